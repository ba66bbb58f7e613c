package com.fenrofen.sdk;

public class DeviceListTypeToken {
}
