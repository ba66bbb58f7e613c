package com.fenrofen.sdk;

public class RecommendTagListType {
}
