package com.fenrofen.sdk;

public final class LogoSwitchFailureForwarder implements FailureCallback {
    public final LogoSwitchStringCallback holder;

    public LogoSwitchFailureForwarder(LogoSwitchStringCallback logoSwitchStringCallback) {
        this.holder = logoSwitchStringCallback;
    }

    /**
     * The failure has only a message, so the holder's callback gets code -1.
     */
    @Override
    public final void onFailure(String errorMsg) {
        this.holder.callback.onFailed(-1, errorMsg);
    }
}
