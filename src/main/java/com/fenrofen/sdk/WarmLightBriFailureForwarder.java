/*
 * Reports a warm light brightness failure to the WarmLightBriCallback's inner callback with the
 * fixed code -1.
 */
package com.fenrofen.sdk;

public final class WarmLightBriFailureForwarder implements FailureCallback {
    public final WarmLightBriCallback source;
    public WarmLightBriFailureForwarder(WarmLightBriCallback source) { this.source = source; }
    @Override
    public void onFailure(String msg) { source.callback.onFailed(-1, msg); }
}
