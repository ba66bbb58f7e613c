/*
 * Handles the network token lookup. On success it reports the token and opens a native session
 * with it. On error, if offline mode is on and the device SN has a non-empty offline token, it
 * opens the session with that token and sets mState.connected; otherwise the connection fails.
 * Opening a session is followed by an MTU request, whose result starts receiving. Both entry
 * points return early when no device is stored.
 */
package com.fenrofen.sdk.ble;

import android.text.TextUtils;

import com.fenrofen.ble.MrNativeBle;
import com.fenrofen.sdk.LogUtils;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.Logger;

/**
 *
 * 从网络获取的 token 结果回调 <br>
 * 包括成功和失败处理<br>
 *
 */
public final class TokenResultCallback implements IStringResultCallback {

    public final FenrofenBleCommon common;

    public TokenResultCallback(FenrofenBleCommon common) {
        this.common = common;
    }

    /**
     * 处理 token 结果
     *
     * @param isDegrade 是否使用降级方案（离线token）
     * @param token 设备token
     */
    public void handleToken(boolean isDegrade, String token) {
        if (common.mState.bleDevice == null) {
            Logger.i("ble-log", "[DEVICE NULL]");
            return;
        }
        if (!isDegrade) {
            // 直接使用接口返回的 token
            if (null == common.mState.token && null != common.mStateCallback) {
                LogUtils.logConcat("callback Token=", token, "ble-log");
                common.mStateCallback.tokenCallback(token);
            }
        } else {
            // 使用离线 token
            common.mState.connected = true;
        }

        // 创建 BLE 会话
        common.mState.lastIndex = MrNativeBle.createSession(token);
        common.requestMtu();
    }

    @Override
    public void onError(int code, String msg) {
        if (common.mState.bleDevice == null) {
            Logger.i("ble-log", "[DEVICE NULL]");
            return;
        }
        // Here degrade means the connection will fail, unlike isDegrade in handleToken. For
        // example, with offline mode off it stays true, and connectFail gets the original msg.
        boolean degrade = true;
        String token = null;
        if (common.enableOfflineMode) {
            token = MrNativeBle.getOfflineDeviceToken(common.mState.fenrofenDevice.getSn());
            if (!TextUtils.isEmpty(token)) {
                degrade = false;
            } else {
                msg = "getOfflineDeviceToken err!";
            }
        }

        if (degrade) {
            common.connectFail(msg);
        } else {
            handleToken(true, token);
        }
    }

    @Override
    public void onSuccess(String token) {
        handleToken(false, token);
    }
}
