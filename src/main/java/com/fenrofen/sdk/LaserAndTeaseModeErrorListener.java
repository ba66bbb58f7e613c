package com.fenrofen.sdk;

/** Error listener — forwards failure to callback with code -1. */
public final class LaserAndTeaseModeErrorListener implements FailureCallback {
    public final LaserAndTeaseModeParser holder;

    public LaserAndTeaseModeErrorListener(LaserAndTeaseModeParser holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String msg) {
        // The listener carries no code, so -1 marks every failure from this path.
        holder.callback.onFailed(-1, msg);
    }
}
