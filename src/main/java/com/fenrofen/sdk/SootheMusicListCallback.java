/*
 * Relays a soothe music list write. On success, it caches the sent URL and list as one JSON object
 * string in the device parameters, then notifies the caller.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;

// soothe music list callback
public final class SootheMusicListCallback implements IStringResultCallback {
    public final FenrofenUser user;

    public final String url;

    public final BaseJSONArray list;

    public final ISetDeviceParamsCallback callback;

    public SootheMusicListCallback(FenrofenUser user, String url, BaseJSONArray list, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.url = url;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        callback.onFailed(errCode, errMsg);
    }

    @Override
    public void onSuccess(String result) {
        if (user.mDeviceParams != null) {
            // A fresh object is built, so the cached string holds just the two keys url and list,
            // for example {"url":"u","list":[...]}.
            BaseJSONObject obj = new BaseJSONObject();
            obj.put("url", url);
            obj.put("list", list);
            user.mDeviceParams.setSootheMusicList(obj.toString());
        }
        callback.onSuccess();
    }
}
