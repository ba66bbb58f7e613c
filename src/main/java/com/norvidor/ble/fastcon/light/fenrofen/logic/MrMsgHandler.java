/*
 * Receives MQTT pushes from the camera SDK, with one callback method per kind of message.
 * loginOnOtherDevices tears down the local camera session and the cached login state, and
 * addDeviceSuccess posts OnCameraAddEvent so that listeners can refresh. onFamilyMessage gives a
 * default name to each family item that has none.
 */
package com.norvidor.ble.fastcon.light.fenrofen.logic;

import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.fenrofen.event.OnCameraAddEvent;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.FamilyMqttMsg;
import com.fenrofen.sdk.bean.MqttMsg;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.mqtt.MqttMessageCallback;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles Fenrofen MQTT pushes. Most handlers only log. Events that change app state are posted on
 * EventBus, or the local login is torn down.
 */
public class MrMsgHandler implements MqttMessageCallback {

    public static final String TAG = "MrMsgHandler";

    @Override
    public void otherMessage(int msgId, String msg) {
        ELogUtils.e(TAG, "otherMessage -> " + msg);
    }

    @Override
    public void onFamilyMessage(FamilyMqttMsg familyMqttMsg) {
        // Before any message id check, each item with an empty name is renamed in place to
        // "<user>'s home". The user is the message's own user name for id 212, and the logged-in
        // user's nickname otherwise: a nickname N gives "N's home".
        ELogUtils.e(TAG, "onFamilyMessage -> " + familyMqttMsg.getFamilyMsgId());
        if (familyMqttMsg.getItemList().size() > 0) {
            //为没有名称的家庭设置默认名称
            for (MqttMsg.MsgItem msgItem : familyMqttMsg.getItemList()) {
                if (TextUtils.isEmpty(msgItem.name)) {
                    String userName = familyMqttMsg.getMsgId() == 212 ? familyMqttMsg.getUserName() : FenrofenUser.getInstance().getUserInfo().getNickName();
                    msgItem.name = String.format(Locale.CHINA, "%s's home", userName);
                }
            }
        }

        // Ids 210 to 213, 215 and 216 return here. The renaming above has already been applied to
        // the items for every id.
        if (familyMqttMsg.getMsgId() == 210 ||
                familyMqttMsg.getMsgId() == 211 ||
                familyMqttMsg.getMsgId() == 212 ||
                familyMqttMsg.getMsgId() == 213 ||
                familyMqttMsg.getMsgId() == 215 ||
                familyMqttMsg.getMsgId() == 216) {
            return;
        }
        familyMqttMsg.getMsgId();
    }

    @Override
    public void onCloudServiceDis() {
    }

    /**
     * Called when the account is logged in elsewhere. It disconnects MQTT, removes the SDK's
     * stored user info and clears the cached login state. If the device controller is connected,
     * it also stops that connection; the result of the stop is not acted on.
     */
    @Override
    public void loginOnOtherDevices() {
        ELogUtils.e(TAG, "loginOnOtherDevices - >在其他设备登陆账号");

        FenrofenUser.getInstance().disConnectMqttService();
        FenrofenUser.getInstance().removeUserInfo();
        BLAccountCacheHelper.userInfo().setMrLoginState(null);

        FenrofenDeviceController controller = FenrofenUser.getInstance().getController();
        if (controller != null && controller.isConnected()) {
            controller.stopConnect(new FenrofenDeviceListener() {
                @Override
                public void onSuccess(String successMsg) {

                }

                @Override
                public void onFailed(String msg) {

                }
            });
        }
    }

    @Override
    public void deviceUnbundled() {
        ELogUtils.e(TAG, "deviceUnbundled");
    }

    @Override
    public void onDoorbellCall(String deviceId, boolean isCheckIn) {
        ELogUtils.e(TAG, "onDoorbellCall -> " + deviceId);
    }

    @Override
    public void onVoiceDoorbellCall(String deviceId) {
        ELogUtils.e(TAG, "onVoiceDoorbellCall -> " + deviceId);
    }

    @Override
    public void addDeviceSuccess(String deviceId) {
        ELogUtils.e(TAG, "addDeviceSuccess -> " + deviceId);
        // Only a successful add posts an event; the failure callbacks below only log.
        EventBus.getDefault().post(new OnCameraAddEvent());
    }

    @Override
    public void addDeviceFailed(String deviceId) {
        ELogUtils.e(TAG, "addDeviceFailed -> " + deviceId);
    }

    @Override
    public void addDeviceFailedUnbundled(String deviceId) {
        ELogUtils.e(TAG, "addDeviceFailedUnbundled -> " + deviceId);
    }

    /**
     * Left empty, so this failure kind is neither logged nor posted.
     */
    @Override
    public void addDeviceFailedNoMatchAreas(String deviceId) {
    }

    @Override
    public void onChimeDeviceLimit(String deviceId) {
        ELogUtils.e(TAG, "onChimeDeviceLimit -> " + deviceId);
    }

    @Override
    public void ReceivedDevice(String deviceId) {
        ELogUtils.e(TAG, "ReceivedDevice -> " + deviceId);
    }

    @Override
    public void requestReceivingDevice(String nickName, String wallpaper, String deviceId) {
        ELogUtils.e(TAG, "requestReceivingDevice -> " + nickName);
    }

    @Override
    public void requestReceivingDevice(String nickName, String wallpaper, String deviceId, String msg) {
        ELogUtils.e(TAG, "requestReceivingDevice -> " + nickName);
    }

    @Override
    public void requestShareDevice(String nickName, String wallpaper, String deviceId) {
        ELogUtils.e(TAG, "requestShareDevice -> " + nickName);
    }

    @Override
    public void requestShareDevice(String nickName, String wallpaper, String deviceId, String msg) {
        ELogUtils.e(TAG, "requestShareDevice -> " + nickName);
    }

    /**
     * Sharing cancellations and permission changes are received but produce no effect.
     */
    @Override
    public void onCancelSharingDevice(String deviceId, String nickName) {
    }

    @Override
    public void onPermissionChanged(String deviceId) {
    }
}
