/*
 * Relays both player outcomes, failure and success, to the listener stored in the field, with the
 * message strings unchanged, and adds no logging, threading or state of its own.
 */
package com.fenrofen.sdk;

import com.dormelin.ppsplayer.CameraPlayerListener;

// Forwards every call to the wrapped CameraPlayerListener
public final class CameraPlayerListenerForwarder implements CameraPlayerListener {
    /**
     * Read on each call, so a null listener fails only when a player callback arrives, not at
     * construction.
     */
    public final CameraPlayerListener listener;

    public CameraPlayerListenerForwarder(CameraPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        listener.PPFailureError(errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        listener.PPSuccessHandler(successMsg);
    }
}
