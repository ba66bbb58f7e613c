package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IIntegerPropertyCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;

/**
 * Handles the result of an operation that expects an integer property, processes the success or error response,
 * and invokes the corresponding callback.
 */
public final class IntegerPropertyCallback implements IStringResultCallback {

    // Callback to handle the result of the request
    public final IIntegerPropertyCallback callback;

    // Key associated with the property value in the response
    public final String key;

    // Constructor to initialize the callback and key
    public IntegerPropertyCallback(String key, IIntegerPropertyCallback callback) {
        this.callback = callback;
        // On success, the key is looked up in each response by JsonUtil.getIntegerPropertyValue,
        // and whatever it returns is passed to onSuccess as is. Errors pass through unchanged.
        this.key = key;
    }

    // Handles error responses from the request
    @Override
    public final void onError(int errorCode, String errorMessage) {
        this.callback.onError(errorCode, errorMessage);
    }

    // Handles success response and extracts the integer value based on the provided key
    @Override
    public final void onSuccess(String responseString) {
        // Extract the integer property value from the response string using the key
        int value = JsonUtil.getIntegerPropertyValue(responseString, this.key);

        // Notify the callback with the extracted integer value
        this.callback.onSuccess(value);
    }
}
