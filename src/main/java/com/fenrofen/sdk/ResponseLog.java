package com.fenrofen.sdk;

public class ResponseLog {
}
