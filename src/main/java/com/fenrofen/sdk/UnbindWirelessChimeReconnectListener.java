package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import java.util.HashMap;

/**
 * Handles the first connect attempt by starting a fresh connect with the same params; success and
 * failure each continue through a different follow-up listener.
 */
public final class UnbindWirelessChimeReconnectListener implements FenrofenDeviceListener {
    public final String requestValue;
    public final int requestCode;
    public final HashMap connectParams;
    public final FenrofenUser user;
    public final StringResultForwarder forwarder;
    public final CloudRecordManager recordManager;

    public UnbindWirelessChimeReconnectListener(CloudRecordManager recordManager, HashMap connectParams, int requestCode, String extra, String requestValue, FenrofenUser user, StringResultForwarder forwarder) {
        this.recordManager = recordManager;
        this.connectParams = connectParams;
        this.requestCode = requestCode;
        this.requestValue = requestValue;
        this.user = user;
        this.forwarder = forwarder;
    }

    @Override
    public void onSuccess(String message) {
        // connectParams is reused as given, so changes made to the map before this runs reach the
        // second connect.
        FenrofenUser.getInstance().getController().startConnect(this.connectParams, new RetryOnCodeListener(this));
    }

    @Override
    public void onFailed(String message) {
        FenrofenUser.getInstance().getController().startConnect(this.connectParams, new RetryDeviceOnCodeListener(this));
    }
}
