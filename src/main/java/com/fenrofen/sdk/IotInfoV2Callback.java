package com.fenrofen.sdk;

public class IotInfoV2Callback {
}
