package com.fenrofen.sdk;

public class ThreadPoolExecutor {
}
