/*
 * Turns a message-only failure into onFailed on the callback held by the given
 * AovModeSettingCallback, always passing -1 as the error code.
 */
package com.fenrofen.sdk;

public final class AovModeFailureForwarder implements FailureCallback {
    public final AovModeSettingCallback source;
    public AovModeFailureForwarder(AovModeSettingCallback source) { this.source = source; }
    @Override
    public void onFailure(String msg) { source.callback.onFailed(-1, msg); }
}
