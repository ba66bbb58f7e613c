package com.fenrofen.sdk;

public class TopicMsgListType {
}
