/*
 * Logs the raw result of the WeChat user-info request and passes it to onSuccess. Every response
 * is treated as success whatever its result code, and onError is not called here.
 */
package com.fenrofen.sdk;

import app.http.ResponseCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.utils.Logger;

public final class WeChatUserInfoCallback implements ResponseCallback {
    public final IStringResultCallback callback;

    public WeChatUserInfoCallback(CloudRecordManager manager, IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(ResponseData responseData, int id) {
        Logger.i("UserRequestManager", "--->getWeChartUserInfo:" + responseData.getResult());
        callback.onSuccess(responseData.getResult());
    }
}
