package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.NvrConnectableInfo;

public class INvrConnectableCallback {
    public void onError(int i, String str) {}
    public int onSuccess(NvrConnectableInfo nvrConnectableInfo) { return 0; }
}
