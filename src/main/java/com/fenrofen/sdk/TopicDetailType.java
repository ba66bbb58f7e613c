package com.fenrofen.sdk;

public class TopicDetailType {
}
