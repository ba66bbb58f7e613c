package com.fenrofen.sdk;

/** Error listener — forwards failure to callback with code -1. */
public final class RoiInfoErrorListener implements FailureCallback {
    public final RoiInfoStringCallback holder;

    public RoiInfoErrorListener(RoiInfoStringCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String msg) {
        // The listener carries no code, so every failure is reported as -1.
        holder.callback.onFailed(-1, msg);
    }
}
