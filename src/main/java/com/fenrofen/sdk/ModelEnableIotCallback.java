package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/** IoT result of a smart-detection model switch, handed to the detection-setting callback. */
public final class ModelEnableIotCallback implements IStringResultCallback {
    public final SmartDetectionSettingCallback owner;

    public ModelEnableIotCallback(SmartDetectionSettingCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String result) {
        owner.onSuccess(result);
    }

    @Override
    public void onError(int code, String msg) {
        owner.callback.onFailed(code, msg);
    }
}
