/*
 * Player listener that hands every success and failure string unchanged to another player
 * listener, with no thread switch and no handling of its own.
 */
package com.fenrofen.sdk;

import com.dormelin.ppsplayer.CameraPlayerListener;

public final class PlayerListenerDelegate implements CameraPlayerListener {
    public final CameraPlayerListener delegate;
    public PlayerListenerDelegate(CameraPlayerListener delegate) { this.delegate = delegate; }

    @Override
    public final void PPFailureError(String jsonData) { delegate.PPFailureError(jsonData); }

    @Override
    public final void PPSuccessHandler(String jsonData) { delegate.PPSuccessHandler(jsonData); }
}
