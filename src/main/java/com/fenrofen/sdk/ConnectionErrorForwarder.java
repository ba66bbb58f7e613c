/*
 * Turns a code-less failure message into an onFailed call on the SoundLightAlarmPlanCallback
 * parent's callback, always with code -1.
 */
package com.fenrofen.sdk;

public final class ConnectionErrorForwarder implements FailureCallback {
    public final SoundLightAlarmPlanCallback parent;

    public ConnectionErrorForwarder(SoundLightAlarmPlanCallback soundLightAlarmPlanCallback) {
        this.parent = soundLightAlarmPlanCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.parent.callback.onFailed(-1, msg);
    }
}
