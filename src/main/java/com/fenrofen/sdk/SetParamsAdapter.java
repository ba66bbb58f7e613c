package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Adapts a string-result callback to ISetDeviceParamsCallback. Errors keep their code and message.
 */
public final class SetParamsAdapter implements IStringResultCallback {

    // Instance variable to hold a reference to the ISetDeviceParamsCallback, which is the callback used to handle
    // success and failure messages from the parameter-setting operation.
    public final ISetDeviceParamsCallback callback;

    // Constructor to initialize the SetParamsAdapter with the provided ISetDeviceParamsCallback.
    // The callback parameter is used for handling success or failure of the parameter-setting action.
    public SetParamsAdapter(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    // Overridden method to handle the error case.
    // When an error occurs during the parameter-setting operation, this method is triggered.
    // It passes the error code and message back to the callback's onFailed method.
    @Override
    public final void onError(int code, String message) {
        this.callback.onFailed(code, message);
    }

    // Overridden method to handle the success case.
    // If the parameter-setting operation is successful, this method is invoked.
    // It calls the onSuccess method of the callback to notify that the operation was successful.
    @Override
    public final void onSuccess(String result) {
        // The response body is discarded; success carries no data.
        callback.onSuccess();
    }
}
