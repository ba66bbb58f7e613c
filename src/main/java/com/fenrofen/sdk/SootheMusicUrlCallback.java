/*
 * On a successful soothe music URL write, the requested URL is wrapped as a one-key JSON object
 * and cached as the current soothe music; errors pass through with their code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

// soothe music URL callback
public final class SootheMusicUrlCallback implements IStringResultCallback {
    public final FenrofenUser user;

    public final String url;

    public final ISetDeviceParamsCallback callback;

    public SootheMusicUrlCallback(FenrofenUser user, String url, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        callback.onFailed(errCode, errMsg);
    }

    @Override
    public void onSuccess(String result) {
        if (user.mDeviceParams != null) {
            // The cached value is a JSON string such as {"url":"u"}, not the bare URL.
            BaseJSONObject obj = new BaseJSONObject();
            obj.put("url", url);
            user.mDeviceParams.setCurrentSootheMusic(obj.toString());
        }
        callback.onSuccess();
    }
}
