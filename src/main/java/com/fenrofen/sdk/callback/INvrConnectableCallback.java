package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.NvrConnectableInfo;

public interface INvrConnectableCallback {
    void onError(int i, String str);
    void onSuccess(NvrConnectableInfo nvrConnectableInfo);
}
