package com.fenrofen.sdk;

public final class UserPhotoNumFailureForwarder implements FailureCallback {
    public final UserPhotoNumCallback callback;

    public UserPhotoNumFailureForwarder(UserPhotoNumCallback callback) {
        this.callback = callback;
    }

    /**
     * The failure carries no code, so -1 is passed with the message.
     */
    @Override
    public final void onFailure(String errorMsg) {
        callback.callback.onFailed(-1, errorMsg);
    }
}
