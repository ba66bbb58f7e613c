/*
 * Converts a bare failure message into onFailed(-1, msg) on the callback stored in the given
 * LaserBrightnessCallback.
 */
package com.fenrofen.sdk;

public final class LaserBrightnessFailureForwarder implements FailureCallback {
    public final LaserBrightnessCallback source;
    public LaserBrightnessFailureForwarder(LaserBrightnessCallback source) { this.source = source; }
    @Override
    public void onFailure(String msg) { source.callback.onFailed(-1, msg); }
}
