package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import org.json.JSONException;

/**
 * Second-stage connect listener created by {@link ConnectListener} when its connect attempt fails.
 *
 * <p>On success, or on a failure whose error code is {@code -25}, it calls
 * {@link CloudRecordManager#queryRecords} again; any other error code is forwarded to the original
 * callback as a {@code -1} failure.</p>
 */
public final class ConnectRetryListener implements FenrofenDeviceListener {
    public final ConnectListener task;

    public ConnectRetryListener(ConnectListener task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String data) {
        task.handler.bindWirelessChime(task.index, task.user, task.callback, task.sessionKey);
    }

    @Override
    public void onFailed(String msg) {
        int code = -1;
        try {
            BaseJSONObject jRet = new BaseJSONObject(msg);
            // If msg is not JSON, code stays -1 and the failure is forwarded.
            code = jRet.optInt("code", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Error code -25 from the connect attempt is treated like a success and triggers the
        // record query anyway; any other code, including -1 from unparseable JSON, fails the
        // caller.
        if (code == -25) {
            task.handler.bindWirelessChime(task.index, task.user, task.callback, task.sessionKey);
        } else {
            task.callback.callback.onFailed(-1, msg);
        }
    }
}
