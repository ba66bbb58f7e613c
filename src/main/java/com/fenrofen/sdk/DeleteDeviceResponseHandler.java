/*
 * Completes a delete-device request. ResultLogger logs the response's result code and returns it.
 * On success, the locally kept install-guide flags for the device named by tag are removed before
 * the caller is told.
 */
package com.fenrofen.sdk;

import app.http.ResponseCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.utils.MMKVUtil;

/**
 * Handles the delete device response; on result code 1001 clears the install guide
 * flags stored for the device.
 */
public final class DeleteDeviceResponseHandler implements ResponseCallback {
    /**
     * Key suffix that identifies the device whose stored flags are cleared.
     */
    public final String tag;
    public final IResultCallback callback;

    public DeleteDeviceResponseHandler(String tag, IResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void onResponse(ResponseData responseData, int id) {
        int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->deleteDevice:"), "tag");
        if (resultCode == 1001) {
            // All three removals finish before onSuccess, so a caller reacting to success finds no
            // leftover flags. The system property copy is cleared as well as the two MMKV entries.
            MMKVUtil.deleteData("IS_SHOW_BABY_INSTALL_GUIDE_NO_FIRST_" + tag);
            MMKVUtil.deleteData("IS_SHOW_BABY_INSTALL_GUIDE_" + tag);
            System.clearProperty("IS_SHOW_BABY_INSTALL_GUIDE_" + tag);
            callback.onSuccess();
        } else {
            // The error branch reads the code from responseData again rather than using the value
            // returned by the logger.
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }
}
