/*
 * Starts an IOT server login with the stored token: it optionally logs out temporarily, registers
 * listeners with the IOT singleton, reports status 3, and then calls the login.
 */
package com.fenrofen.sdk;

import com.dormelin.ppsplayer.fenrofenIot;

/**
 * Runnable that performs the actual IOT login, optionally logging out temporarily first.
 */
public final class IotLoginRunnable implements Runnable {

    public final FenrofenIotController controller;
    public final boolean logoutFirst;
    public final String loginToken;

    public IotLoginRunnable(FenrofenIotController controller, boolean logoutFirst, String loginToken) {
        this.controller = controller;
        this.logoutFirst = logoutFirst;
        this.loginToken = loginToken;
    }

    @Override
    public synchronized void run() {
        if (logoutFirst) {
            // The empty completion callback means nothing here waits on the logout; login proceeds
            // once the call returns.
            controller.logoutTemporary(() -> {
            });
        }
        // Registers the static FenrofenIotController.instance, which need not be the controller
        // field, and does so before iotServerLogin so the listeners are in place when the login
        // starts.
        fenrofenIot.getInstance().setFenrofenIotListener(FenrofenIotController.instance);
        if (controller.loginStatusListener != null) {
            controller.loginStatusListener.onFenrofenIotLoginStatusListener(3);
        }
        if (controller.loginStatusListener != null) {
            fenrofenIot.getInstance().setFenrofenIotLoginStatusListener(controller.loginStatusListener);
        }
        fenrofenIot.getInstance().iotServerLogin(loginToken);
    }
}
