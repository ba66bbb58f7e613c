package com.fenrofen.sdk;

import java.util.HashMap;

public class BindChimeStopConnectCallback {
    public BindChimeStopConnectCallback(CloudRecordManager cloudRecordManager, HashMap hashMap, int i, String str, String str1, FenrofenUser fenrofenUser, WirelessChimeBindCallback wirelessChimeBindCallback) {}
}
