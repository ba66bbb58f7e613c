package com.fenrofen.sdk;

public class AlarmDeviceListTypeToken {
}
