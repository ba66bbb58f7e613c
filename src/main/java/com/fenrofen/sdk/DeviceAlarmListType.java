package com.fenrofen.sdk;

public class DeviceAlarmListType {
}
