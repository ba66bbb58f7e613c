package com.fenrofen.sdk;

public interface IotResultCallback {
}
