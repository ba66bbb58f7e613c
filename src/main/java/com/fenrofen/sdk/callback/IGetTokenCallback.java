package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.json.BaseJSONObject;

public interface IGetTokenCallback {
    void onError(int errorCode, String errorMsg);
    void onSuccess(BaseJSONObject baseJSONObject);
    void onSuccess(String token, int network, int cameraConn);
}
