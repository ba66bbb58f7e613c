package com.fenrofen.sdk;

public class IotResultCallback {
}
