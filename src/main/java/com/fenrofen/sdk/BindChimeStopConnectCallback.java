package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import java.util.HashMap;

/**
 * Runs once the current P2P connection is stopped (whatever its outcome) and then binds the
 * wireless chime through the cloud. connectParams holds the online-mode flags of this bind.
 */
public final class BindChimeStopConnectCallback implements FenrofenDeviceListener {
    public final CloudRecordManager manager;
    public final HashMap connectParams;
    public final int iotType;
    public final String awsThingName;
    public final String snNum;
    public final FenrofenUser user;
    public final IStringResultCallback callback;

    public BindChimeStopConnectCallback(CloudRecordManager manager, HashMap connectParams, int iotType, String awsThingName,
                                        String snNum, FenrofenUser user, IStringResultCallback callback) {
        this.manager = manager;
        this.connectParams = connectParams;
        this.iotType = iotType;
        this.awsThingName = awsThingName;
        this.snNum = snNum;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String msg) {
        manager.bindWirelessChime(iotType, user, callback, snNum);
    }

    @Override
    public void onFailed(String msg) {
        // A failed stop leaves no connection in the way either, so the bind still goes ahead.
        manager.bindWirelessChime(iotType, user, callback, snNum);
    }
}
