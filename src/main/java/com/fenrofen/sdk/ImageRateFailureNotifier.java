/*
 * Reports a failure message through the image-rate callback's inner callback as a failed result
 * with the fixed code -1.
 */
package com.fenrofen.sdk;

public final class ImageRateFailureNotifier implements FailureCallback {

    public final UserImageRateCallback imageRateCallback;

    public ImageRateFailureNotifier(UserImageRateCallback imageRateCallback) {
        this.imageRateCallback = imageRateCallback;
    }

    @Override
    public void onFailure(String msg) {
        imageRateCallback.callback.onFailed(-1, msg);
    }
}
