/*
 * Maps a message-only failure to the holder's settings callback as code -1, fetching
 * holder.callback each time it fires.
 */
package com.fenrofen.sdk;

public final class ScheduleSettingsFailureHandler implements FailureCallback {
    public final ScheduleSettingsCallback holder;

    public ScheduleSettingsFailureHandler(ScheduleSettingsCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        holder.callback.onFailed(-1, errorMsg);
    }
}
