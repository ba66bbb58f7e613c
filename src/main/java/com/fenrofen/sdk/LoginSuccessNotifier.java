package com.fenrofen.sdk;

/**
 * Delivers a success message to the owner's listener, for use where the call must happen from a
 * Runnable.
 */
public final class LoginSuccessNotifier implements Runnable {
    public final String msg;
    public final LoginPlayerListener owner;

    public LoginSuccessNotifier(LoginPlayerListener loginPlayerListener, String msg) {
        this.owner = loginPlayerListener;
        this.msg = msg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.listener.onSuccess(this.msg);
    }
}
