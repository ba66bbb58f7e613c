package com.norvidor.ble.fastcon.light.helper.intercom;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.CommunityIntercomApiHelper;
import com.norvidor.ble.fastcon.light.helper.SmartPadMasterHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.util.List;

/**
 * Starts the app side of the door intercom for a logged-in user: asks the cloud for the family pad's
 * FRE info (client id, SIP server, media ids), hands it to the intercom SDK with the pad as its
 * device, routes SDK messages to IntercomCallController, and brings the SDK network up and down.
 */
public final class IntercomManager {
    private static final String TAG = "IntercomManager";
    private static volatile IntercomManager sInstance;
    private volatile boolean mStarted;
    private volatile boolean mStarting;
    private Object mPendingStart;

    private IntercomManager() {
    }

    public static IntercomManager getInstance() {
        if (sInstance == null) {
            synchronized (IntercomManager.class) {
                if (sInstance == null) {
                    sInstance = new IntercomManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** The pad that relays the door station: the master smart pad, else the first IC pad. */
    private static DeviceInfo findIntercomPad() {
        DeviceInfo pad = SmartPadMasterHelper.findMasterSmartPad();
        if (pad == null) {
            List<DeviceInfo> pads = StorageHelper.devQueryToIcPad();
            pad = pads.isEmpty() ? null : pads.get(0);
        }
        return pad;
    }

    /** Does nothing while a start is running or when the family has no intercom pad. */
    public synchronized void start(Context context) {
        if (mStarted || mStarting) {
            return;
        }
        final DeviceInfo pad = findIntercomPad();
        if (pad == null) {
            ELogUtils.d(TAG, "start skipped: no intercom pad");
            return;
        }
        mStarting = true;
        final Object token = new Object();
        mPendingStart = token;
        IntercomSdkManager.getInstance().setCallBack(new IntercomSdkManager.ComUploadCallback() {
            @Override
            public void onUpload(String eventJson) {
                IntercomCallController.getInstance().onSdkMessage(eventJson);
            }
        });
        CommunityIntercomApiHelper.queryFreInfo(pad, BLPushHelper.getInstance().getPushUid(),
                new CommunityIntercomApiHelper.FreInfoCallback() {
                    @Override
                    public void onResult(CommunityIntercomApiHelper.FreInfoResult result) {
                        synchronized (IntercomManager.this) {
                            if (mPendingStart != token) {
                                return;
                            }
                            mPendingStart = null;
                            onFreInfo(pad, result);
                        }
                    }
                });
    }

    private synchronized void onFreInfo(DeviceInfo pad, CommunityIntercomApiHelper.FreInfoResult result) {
        mStarting = false;
        if (result == null || !result.isValid()) {
            ELogUtils.w(TAG, "FRE info unavailable: " + (result == null ? null : result.msg));
            return;
        }
        JSONObject conf = new JSONObject();
        conf.put("clientid", result.clientid);
        conf.put("sipservaddr", result.sipservaddr);
        conf.put("audioid", result.audioid);
        conf.put("videoid", result.videoid);
        IntercomSdkManager sdk = IntercomSdkManager.getInstance();
        if (!sdk.startAppIntercom(conf.toJSONString())) {
            return;
        }
        JSONObject dev = new JSONObject();
        dev.put("mac", EAppUtils.did2Mac(pad.did));
        dev.put("did", EAppUtils.shortDid2Long(pad.did));
        dev.put("name", pad.name);
        sdk.addDevice(dev.toJSONString());
        mStarted = sdk.startAppNetwork();
    }

    public void restartNetwork() {
        IntercomSdkManager.getInstance().stopAppNetwork();
        IntercomSdkManager.getInstance().startAppNetwork();
    }

    /** On logout: ends any call and takes the SDK network and devices down. */
    public synchronized void stop() {
        endCall();
        if (mStarted) {
            IntercomSdkManager.getInstance().stopAppNetwork();
            IntercomSdkManager.getInstance().clrDevice();
        }
        mStarted = false;
        mStarting = false;
        mPendingStart = null;
    }

    /** The app went to the background: a ringing or running talk is ended. */
    public void onEnterBackground() {
        endCall();
    }

    private static void endCall() {
        IntercomCallController controller = IntercomCallController.getInstance();
        if (controller.isCalling() || controller.isAccepted()) {
            controller.hangup(null);
        }
    }
}
