/*
 * Camera player listener whose success and failure handlers both ignore the message they receive.
 */
package com.fenrofen.sdk;

import com.dormelin.ppsplayer.CameraPlayerListener;

/** No-op CameraPlayerListener. */
public final class EmptyCameraPlayerListener implements CameraPlayerListener {
    @Override
    public void PPSuccessHandler(String msg) {}

    @Override
    public void PPFailureError(String msg) {}
}
