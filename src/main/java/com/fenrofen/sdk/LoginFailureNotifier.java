package com.fenrofen.sdk;

// Runnable that forwards a failure message to the listener

public final class LoginFailureNotifier implements Runnable {
    public final String message;
    public final LoginPlayerListener owner;

    public LoginFailureNotifier(LoginPlayerListener loginPlayerListener, String message) {
        this.owner = loginPlayerListener;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.listener.onFailed(this.message);
    }
}
