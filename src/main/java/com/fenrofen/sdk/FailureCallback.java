package com.fenrofen.sdk;

/** Internal callback invoked when a string network request fails. */
public interface FailureCallback {
    /**
     * Receives only a message string; implementations choose the numeric error code themselves.
     */
    void onFailure(String msg);
}
