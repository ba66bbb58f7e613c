/*
 * Passes the cloud push SDK's device id to BLPushHelper as the Ali push token. init must run
 * before initCloudChannelLater. initCloudChannelLater gets the CloudPushService, registers it, and
 * copies the device id twice: once before registering and again when registration succeeds.
 * Failures are only logged and never reach the caller.
 */
package com.norvidor.ble.fastcon.light.ui.push.ali;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

public class BLAliHelper {

    private static final String TAG = "PushHelperAli" ;

    public static void init(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
    }

    public static void initCloudChannelLater(Context applicationContext) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.setLogLevel(2);
        // This runs before register, so a device id the SDK already holds reaches BLPushHelper
        // without waiting for the callback.
        applyCachedDeviceId(pushService);
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // The id is read again after registration succeeds, so BLPushHelper gets the id as
                // it stands after registering.
                applyCachedDeviceId(pushService);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                ELogUtils.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * This is for callers that hold no service reference. Any exception from the service lookup is
     * logged, not thrown.
     */
    public static void applyCachedDeviceId() {
        try {
            applyCachedDeviceId(PushServiceFactory.getCloudPushService());
        } catch (Exception e) {
            ELogUtils.w(TAG, "applyCachedDeviceId fail: " + e);
        }
    }

    private static void applyCachedDeviceId(CloudPushService pushService) {
        if (pushService == null) {
            return;
        }
        try {
            String deviceId = pushService.getDeviceId();
            // A null or empty device id makes no setAliToken call, so the token already stored in
            // BLPushHelper stays as it is.
            if (!TextUtils.isEmpty(deviceId)) {
                ELogUtils.d(TAG, "apply cached deviceId: " + deviceId);
                BLPushHelper.getInstance().setAliToken(deviceId);
            }
        } catch (Exception e) {
            ELogUtils.w(TAG, "applyCachedDeviceId fail: " + e);
        }
    }
}
