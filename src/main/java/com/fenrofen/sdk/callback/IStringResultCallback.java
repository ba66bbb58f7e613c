/*
 * Generic result callback that gives a String on success, or an error code and message.
 */
package com.fenrofen.sdk.callback;

public interface IStringResultCallback {
    void onSuccess(String result);

    void onError(int error, String errorMsg);
}
