package com.fenrofen.sdk;

public class RequestParams {
}
