package com.fenrofen.sdk;

public class MessageListTypeToken {
}
