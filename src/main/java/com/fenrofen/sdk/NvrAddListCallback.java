/*
 * Converts a string property value into an NVR add-result list with JsonUtil. It delivers that
 * list, or the error, to the callback of the owning RefreshStatusTask.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringPropertyCallback;
import com.fenrofen.sdk.utils.JsonUtil;

public final class NvrAddListCallback implements IStringPropertyCallback {
    public final RefreshStatusTask owner;

    public NvrAddListCallback(RefreshStatusTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String value) {
        owner.callback.onSuccess(JsonUtil.getNvrAddResultList(value));
    }

    @Override
    public void onError(int apiCode, String message) {
        owner.callback.onError(apiCode, message);
    }
}
