package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import java.util.HashMap;

/**
 * Connects a second time with the same params whatever the first result was; only the listener
 * used for the reply differs.
 */
public final class FormatSdcardReconnectListener implements FenrofenDeviceListener {

    public final IStringResultCallback callback;
    public final String key;
    public final HashMap params;

    public FormatSdcardReconnectListener(HashMap params, String key, IStringResultCallback callback) {
        this.params = params;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void onFailed(String errorMsg) {
        // After a failed first connect, FormatSdcardListener decides from the error code whether
        // the format still runs.
        FenrofenUser.getInstance().getController().startConnect(params, new FormatSdcardListener(this));
    }

    @Override
    public final void onSuccess(String successMsg) {
        FenrofenUser.getInstance().getController().startConnect(params, new SdcardFormatListener(this));
    }
}
