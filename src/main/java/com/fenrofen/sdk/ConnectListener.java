package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import java.util.HashMap;

/**
 * P2P connect listener that starts another connection on both success and failure paths.
 *
 * <p>On success: starts a connection that reports to {@link DeviceRequestListener}.
 * On failure: starts a connection that reports to {@link ConnectRetryListener}.</p>
 */
public final class ConnectListener implements FenrofenDeviceListener {
    public final CloudRecordManager handler;
    public final int index;
    public final String sessionKey;
    public final FenrofenUser user;
    public final SetDeviceParamsForwarder callback;
    public final HashMap params;

    /**
     * did is accepted but not stored.
     */
    public ConnectListener(CloudRecordManager handler, HashMap params, int index, String did, String sessionKey, FenrofenUser user, SetDeviceParamsForwarder callback) {
        this.handler = handler;
        this.params = params;
        this.index = index;
        this.sessionKey = sessionKey;
        this.user = user;
        this.callback = callback;
    }

    /**
     * Both outcomes start a second connect with the same params; only the listener differs.
     */
    @Override
    public void onSuccess(String data) {
        FenrofenUser.getInstance().getController().startConnect(this.params, new DeviceRequestListener(this));
    }

    /**
     * The retry listener treats -25 as recoverable and queries records anyway.
     */
    @Override
    public void onFailed(String msg) {
        FenrofenUser.getInstance().getController().startConnect(this.params, new ConnectRetryListener(this));
    }
}
