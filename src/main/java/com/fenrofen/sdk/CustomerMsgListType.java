package com.fenrofen.sdk;

public class CustomerMsgListType {
}
