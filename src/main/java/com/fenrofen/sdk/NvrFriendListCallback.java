/*
 * Turns an HTTP response into a device's friend list. Result code 1001 counts as success, and the
 * nvrShareList array is parsed into friend entries.
 */
package com.fenrofen.sdk;

import app.http.ResponseCallback;
import com.fenrofen.sdk.bean.ShareFriendInfo;
import com.fenrofen.sdk.callback.IQueryFriendListForDeviceCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.utils.JsonUtil;

import java.util.ArrayList;

public final class NvrFriendListCallback implements ResponseCallback {
    public final IQueryFriendListForDeviceCallback callback;

    public NvrFriendListCallback(IQueryFriendListForDeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(ResponseData response, int reqCode) {
        if (response.getResultCode() == 1001) {
            ArrayList<ShareFriendInfo> friendInfoList = JsonUtil.getNvrFriendInfos(response.getJsonResult().optBaseJSONArray("nvrShareList"));
            this.callback.onSuccess(friendInfoList);
        } else {
            // Any code other than 1001 is passed to the caller together with the response's error
            // message.
            this.callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }
}
