package com.fenrofen.sdk;

public class DevicesRebootCallback {
}
