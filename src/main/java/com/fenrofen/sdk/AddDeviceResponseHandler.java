/*
 * Routes an add-device HTTP response to an IAddDeviceCallback. Result code 1001 counts as success
 * and carries the nvrNum read from the JSON body. Any other code goes to onError with the server's
 * error message.
 */
package com.fenrofen.sdk;

import app.http.ResponseCallback;
import com.fenrofen.sdk.callback.IAddDeviceCallback;
import com.fenrofen.sdk.http.ResponseData;

public final class AddDeviceResponseHandler implements ResponseCallback {
    public final IAddDeviceCallback callback;

    public AddDeviceResponseHandler(IAddDeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(ResponseData responseData, int id) {
        int resultCode = responseData.getResultCode();
        // 1001 is the only code treated as success; any other value, such as 1002, takes the error
        // branch.
        if (resultCode == 1001) {
            String nvrNum = responseData.getJsonResult().optString("nvrNum");
            // The third argument is null on this path.
            callback.onSuccess(responseData.getResultCode(), nvrNum, null);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }
}
