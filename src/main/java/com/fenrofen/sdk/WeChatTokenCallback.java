package com.fenrofen.sdk;

import app.http.ResponseCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.utils.Logger;

/**
 * Callback listener for handling the WeChat token response from the server.
 */
public final class WeChatTokenCallback implements ResponseCallback {

    // Callback that receives the token result
    public final IStringResultCallback callback;

    /**
     * Constructor to initialize the WeChatTokenCallback.
     * @param cloudRecordManager Request manager that issued the request.
     * @param stringResultCallback Callback to handle the string result.
     */
    public WeChatTokenCallback(CloudRecordManager cloudRecordManager, IStringResultCallback stringResultCallback) {
        // Only the callback is kept; the manager argument is not stored. onResponse forwards the
        // result to onSuccess whatever the response code.
        this.callback = stringResultCallback;
    }

    /**
     * Method triggered upon receiving a response from the server.
     * @param responseData Response data containing the result of the request.
     * @param code Response code.
     */
    @Override
    public final void onResponse(ResponseData responseData, int code) {
        // Log the response result (WeChat token)
        Logger.i("UserRequestManager", "--->getWeChartToken:" + responseData.getResult());

        // Pass the result back to the callback
        this.callback.onSuccess(responseData.getResult());
    }
}
