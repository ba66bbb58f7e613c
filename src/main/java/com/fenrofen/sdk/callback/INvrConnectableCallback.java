package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.NvrConnectableInfo;

public interface INvrConnectableCallback {
    String onError(int i, String str);
    int onSuccess(NvrConnectableInfo nvrConnectableInfo);
}
