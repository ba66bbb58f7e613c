/*
 * Takes incoming MQTT message strings through messageArrived, drops expired and recently repeated
 * ones, and routes each message by its msgid to the matching registered listener. Account,
 * sharing, family, doorbell and device-binding msgids go to one MqttMessageCallback, and unknown
 * msgids go to its otherMessage. Msgids 803, 806 and 809 carry an items object whose numbered keys
 * are unpacked into values or beans and pushed to the upgrade, SD-card and refresh listeners.
 * Listeners live in fields on the shared getInstance() object, are set through the setters, and
 * are skipped while null. messageArrived is synchronized, so the duplicate-ID lists and the tag
 * flag only change under the instance lock.
 */
package com.fenrofen.sdk.mqtt;

import com.fenrofen.sdk.FenrofenIotController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.BabyVitalSignsData;
import com.fenrofen.sdk.bean.FenrofenMusic;
import com.fenrofen.sdk.bean.FenrofenMusicBaby;
import com.fenrofen.sdk.bean.RefreshInfo;
import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.callback.IDeviceUpgradeAllPercentCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradePercentCallback;
import com.fenrofen.sdk.callback.IGetRefreshInfoCallback;
import com.fenrofen.sdk.callback.IMessageCallback;
import com.fenrofen.sdk.callback.IRefreshBabyStatusCallback;
import com.fenrofen.sdk.callback.IRefreshFlightCallback;
import com.fenrofen.sdk.callback.IRefreshLaserAndTeaseModeCallback;
import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.callback.IRefreshTempAndHumCallback;
import com.fenrofen.sdk.callback.IRefreshVitalSignDataCallback;
import com.fenrofen.sdk.callback.IRefreshWifiCallback;
import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.MMKVUtil;
import com.fenrofen.sdk.utils.SdkUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 用于处理mqtt消息，更新缓存
 */
public class MqttMessageHandler implements IMessageCallback {

    /**
     * Log tag taken from the runtime class name, so a subclass would log under its own name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Capacity of each duplicate-ID list. With two lists, at most 200 recent pfCompatID values are
     * remembered, and once the first list has filled, never fewer than 100.
     */
    private static final int MAX_ID = 100;
    /**
     * The two lists take turns recording pfCompatID values. When the active list is full, new IDs
     * switch to the other list, which is emptied first if it is also full, so the oldest 100 IDs
     * are dropped in one step.
     */
    private final ArrayList<String> compatIdList1 = new ArrayList<>();
    private final ArrayList<String> compatIdList2 = new ArrayList<>();
    /**
     * Selects which list receives new IDs: 1 for compatIdList1, 2 for compatIdList2. It flips only
     * when the active list reaches MAX_ID.
     */
    private int tag = 1;

    /**
     * Receives every non-device-status message handled here, plus any unmatched msgid through
     * otherMessage.
     */
    private MqttMessageCallback mqttMessageCallback;
    /**
     * Each listener from here down is fed only from the 803, 806 or 809 branches. Each stays null
     * until its setter is called, and a later set replaces the earlier one, so only one listener
     * of each kind is reached.
     */
    private IGetRefreshInfoCallback refreshInfoCallback;
    private IRefreshVitalSignDataCallback refreshVitalSignDataCallback;
    private IRefreshWifiCallback refreshWifiCallback;
    private IRefreshTempAndHumCallback refreshTempAndHumCallback;
    private IRefreshFlightCallback refreshFlightCallback;
    private IRefreshLaserAndTeaseModeCallback refreshLaserAndTeaseModeCallback;
    private IRefreshBabyStatusCallback refreshBabyStatusCallback;
    private IRefreshMusicStatusCallback refreshMusicStatusCallback;
    /**
     * Same interface type as refreshMusicStatusCallback, but it is fed from items key 1050 instead
     * of 1012 and receives FenrofenMusicBaby entries.
     */
    private IRefreshMusicStatusCallback refreshBabyMusicStatusCallback;
    private IDeviceUpgradeAllPercentCallback deviceUpgradeAllPercentCallback;
    private IDeviceUpgradePercentCallback deviceUpgradePercentCallback;
    private ISDCardFormatPercentCallback sDCardFormatPercentCallback;
    private ISDCardInfoCallback sDCardInfoCallback;


    /**
     * Lazily created shared instance. All listener registrations and the duplicate-ID history live
     * on this one object.
     */
    private static MqttMessageHandler mInstance;

    /**
     * Double-checked creation under the class lock, so once created every caller gets the same
     * handler, and callbacks set through one reference are seen by all.
     */
    public static MqttMessageHandler getInstance() {
        if (null == mInstance) {
            synchronized (MqttMessageHandler.class) {
                if (null == mInstance) {
                    mInstance = new MqttMessageHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the listener currently registered by the matching setter, or null when none has been
     * set.
     */
    public IDeviceUpgradeAllPercentCallback getDeviceUpgradeAllPercentCallback() {
        return deviceUpgradeAllPercentCallback;
    }

    public IDeviceUpgradePercentCallback getDeviceUpgradePercentCallback() {
        return deviceUpgradePercentCallback;
    }

    public ISDCardFormatPercentCallback getsDCardFormatPercentCallback() {
        return sDCardFormatPercentCallback;
    }

    /**
     * @param message 接收到新消息状态会回调到这个接口
     */

    @Override
    public synchronized void messageArrived(String message) {
        // The raw payload is logged before the expiry check, so expired and duplicate messages
        // still appear in the log.
        Logger.i(TAG, "message--arrived: " + message);
        // When SdkUtils reports the message as expired, it is neither parsed nor recorded in the
        // duplicate lists, so the same pfCompatID can still pass later.
        if (SdkUtils.isExpiredMqttMessage(message)) return;
        try {
            // A payload that is not valid JSON throws here and ends up in the outer catch, so the
            // message is only logged and dropped.
            BaseJSONObject baseJO = new BaseJSONObject(message);
            // Messages may arrive wrapped in a msg envelope. When present, the inner object
            // replaces the outer one, and every later lookup, including the msgid and the JSON
            // passed to listeners, uses the inner object.
            if (baseJO.has("msg")) {
                baseJO = baseJO.optBaseJSONObject("msg");
            }
            // 按 pfCompatID 过滤重复消息，两个列表交替记录最近收到的 ID
            if (baseJO.has("pfCompatID") && compatIdList1 != null && compatIdList2 != null) {
                String pfCompatID = baseJO.optString("pfCompatID");
                // iotSignID is read only for the log line when a duplicate is filtered.
                int iotSignID = baseJO.optInt("iotSignID");
                // Membership is a linear scan of up to 200 strings. A match ends processing before
                // the msgid switch, so no listener sees the repeated message.
                if (compatIdList1.contains(pfCompatID) || compatIdList2.contains(pfCompatID)) {
                    Logger.i(TAG, "message--filter--" + "iotSignID: " + iotSignID + "; pfCompatID: " + pfCompatID + "; [" + compatIdList1.size() + ", " + compatIdList2.size() + "]");
                    return;
                } else {
                    // Example: IDs A1..A100 fill list1. A101 finds list1 full, so tag becomes 2
                    // and A101 goes into list2, which is empty and not cleared. When list2 holds
                    // 100 and A201 arrives, tag returns to 1, list1 is cleared, and A201 is added,
                    // leaving 101 IDs remembered.
                    if (tag == 1) {
                        if (compatIdList1.size() < MAX_ID) {
                            compatIdList1.add(pfCompatID);
                        } else {
                            tag = 2;
                            // Clearing happens only when the target list is full. On the first
                            // switch list2 is still empty and keeps nothing to clear.
                            if (compatIdList2.size() >= MAX_ID) {
                                compatIdList2.clear();
                            }
                            compatIdList2.add(pfCompatID);
                        }
                    } else if (tag == 2) {
                        if (compatIdList2.size() < MAX_ID) {
                            compatIdList2.add(pfCompatID);
                        } else {
                            tag = 1;
                            if (compatIdList1.size() >= MAX_ID) {
                                compatIdList1.clear();
                            }
                            compatIdList1.add(pfCompatID);
                        }
                    }
                }
            }

            // A missing msgid defaults to 0, which falls to the default branch and reaches
            // otherMessage(0, ...).
            int msgid = baseJO.optInt("msgid", 0);
            switch (msgid) {
                // The device ID and name are taken from a nested data object when one exists,
                // otherwise from the top level. Absent fields become empty strings, so
                // onCancelSharingDevice always gets two non-null strings.
                case 103://分享设备取消的消息类型
                    String shareName = "", shareId = "";
                    if (baseJO.has("data")) {
                        BaseJSONObject data = baseJO.optBaseJSONObject("data");
                        shareName = data.optString("deviceName", "");
                        shareId = data.optString("deviceID", "");
                    } else {
                        shareName = baseJO.optString("deviceName", "");
                        shareId = baseJO.optString("deviceID", "");
                    }
                    if (mqttMessageCallback != null)
                        mqttMessageCallback.onCancelSharingDevice(shareId, shareName);
                    break;
                // The listener is told first. Then the controller is marked disconnected and the
                // cached redirect and IoT data are cleared, so later SDK calls do not reuse this
                // session.
                case 104:
                    if (mqttMessageCallback != null)
                        mqttMessageCallback.loginOnOtherDevices();
                    FenrofenIotController.isConnected = false;
                    FenrofenUser.getInstance().clearRedirectAndFenrofenIotCache();
                    break;
                // Both msgids report a permission change with an empty device name, unlike 183,
                // which supplies the device name.
                case 200:
                case 210:
                    if (mqttMessageCallback != null)
                        mqttMessageCallback.onPermissionChanged("");
                    break;
                // Envelope fields t, msgid and iotType are copied into the data object, and
                // platIot and iotSignID only when present, so the listener gets one flat JSON
                // string. For example, data {"hostKey":"k"} with t=5 and msgid=201 becomes
                // {"hostKey":"k","t":5,"msgid":201,"iotType":...}.
                case 111:
                case 134:
                case 201://门铃
                    BaseJSONObject data = baseJO.optBaseJSONObject("data");
                    data.put("t", baseJO.optLong("t"));
                    data.put("msgid", baseJO.optInt("msgid"));
                    data.put("iotType", baseJO.optInt("iotType"));
                    if (baseJO.has("platIot")) {
                        data.put("platIot", baseJO.optInt("platIot"));
                    }
                    if (baseJO.has("iotSignID")) {
                        data.put("iotSignID", baseJO.optInt("iotSignID"));
                    }
                    // A hostKey that comes back null or empty marks the call as local. Any
                    // non-empty value marks it as not local.
                    String hostKey = data.optString("hostKey");
                    boolean isLocalCall = false;
                    if (hostKey == null || hostKey.equals("")) {
                        isLocalCall = true;
                    }
                    if (mqttMessageCallback != null)
                        mqttMessageCallback.onDoorbellCall(data.toString(), isLocalCall);
                    break;
                // All eight family msgids share one path. JsonUtil.getFamilyMqttMsg converts the
                // whole message object for onFamilyMessage.
                case 224://家庭管理
                case 211:
                case 212:
                case 213:
                case 214:
                case 215:
                case 216:
                case 217:
                    if (mqttMessageCallback != null)
                        mqttMessageCallback.onFamilyMessage(JsonUtil.getFamilyMqttMsg(baseJO));
                    break;
                case 140:
                    if (mqttMessageCallback != null)
                        mqttMessageCallback.deviceUnbundled();
                    break;
                case 177:
                    if (mqttMessageCallback != null)
                        mqttMessageCallback.addDeviceFailedNoMatchAreas(baseJO.toString());
                    break;
                // Only clears the cached redirect and IoT data. No listener is notified for this
                // msgid.
                case 253:
                    FenrofenUser.getInstance().clearRedirectAndFenrofenIotCache();
                    Logger.i("MqttMessageHandler", "handle cache--receive 253");
                    break;
                // The discountPeriod, 0 when absent, is stored as a string under a key made of
                // CLOUD_SERVER_HINT and the current user ID, so each user gets its own entry. A
                // missing period stores "0".
                case 230:
                    long discountPeriod = baseJO.optLong("discountPeriod", 0l);
                    MMKVUtil.setData(MMKVUtil.CLOUD_SERVER_HINT + FenrofenUser.getInstance().getUserInfo().getUserID(), String.valueOf(discountPeriod));
                    if (mqttMessageCallback != null)
                        mqttMessageCallback.onCloudServiceDis();
                    break;
                // Same as 230, but stored under CLOUD_AI_HINT. It reuses the discountPeriod
                // variable declared in the 230 case, which is legal because both cases share the
                // switch block's scope.
                case 231:
                    discountPeriod = baseJO.optLong("discountPeriod", 0l);
                    MMKVUtil.setData(MMKVUtil.CLOUD_AI_HINT + FenrofenUser.getInstance().getUserInfo().getUserID(), String.valueOf(discountPeriod));
                    if (mqttMessageCallback != null)
                        mqttMessageCallback.onCloudServiceDis();
                    break;
                case 170://成功add设备
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.addDeviceSuccess(baseJO.toString());
                    }
                    break;
                case 171://绑定失败
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.addDeviceFailed(baseJO.toString());
                    }
                    break;
                case 172://绑定失败
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.addDeviceFailedUnbundled(baseJO.toString());
                    }
                    break;
                case 173:
                    if (mqttMessageCallback != null)
                        mqttMessageCallback.onChimeDeviceLimit(baseJO.toString());
                    break;
                case 180:
                    if (mqttMessageCallback != null)
                        mqttMessageCallback.ReceivedDevice(baseJO.toString());
                    break;
                // The value stored in deviceId comes from the deviceTypeName field. The
                // four-argument overload is called first, then the three-argument overload without
                // it, so a listener implementing both receives the event twice.
                case 181:
                    shareName = baseJO.optString("shareName", "");
                    String deviceName = baseJO.optString("deviceName", "");
                    String deviceId = baseJO.optString("deviceTypeName", "");
                    String msgID = baseJO.optString("msgID", "");
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.requestReceivingDevice(shareName, deviceName, deviceId, msgID);
                        mqttMessageCallback.requestReceivingDevice(shareName, deviceName, msgID);
                    }
                    break;
                // Same field extraction as 181, and again the four-argument overload is called
                // before the three-argument one.
                case 182:
                    shareName = baseJO.optString("shareName", "");
                    deviceName = baseJO.optString("deviceName", "");
                    deviceId = baseJO.optString("deviceTypeName", "");
                    msgID = baseJO.optString("msgID", "");
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.requestShareDevice(shareName, deviceName, deviceId, msgID);
                        mqttMessageCallback.requestShareDevice(shareName, deviceName, msgID);
                    }
                    break;
                // The device name comes from the data object when one exists, otherwise from the
                // top level. It is then passed to onPermissionChanged.
                case 183:
                    deviceName = baseJO.has("data")
                            ? baseJO.optBaseJSONObject("data").optString("deviceName", "")
                            : baseJO.optString("deviceName", "");
                    if (mqttMessageCallback != null)
                        mqttMessageCallback.onPermissionChanged(deviceName);
                    break;
                // Acts only when items contains 1003. Its value is reported as the percent, and
                // the values under 1001 and 1002 are passed alongside it to the all-percent
                // listener. When both listeners are set, both receive the same percent.
                case 803:
                    BaseJSONObject itemData = baseJO.optBaseJSONObject("items");
                    if (itemData.has("1003")) {
                        BaseJSONObject chime = itemData.optBaseJSONObject("1003");
                        BaseJSONObject chimeStatus = itemData.optBaseJSONObject("1001");
                        BaseJSONObject chimeType = itemData.optBaseJSONObject("1002");
                        int chimeStatus_value = chimeStatus.optInt("value");
                        int chimeType_value = chimeType.optInt("value");
                        int percent = chime.optInt("value");
                        if (deviceUpgradePercentCallback != null) {
                            Logger.i(TAG, "--->upgradeDevicePercent--IOT: " + percent);
                            deviceUpgradePercentCallback.onSuccess(percent);
                        }
                        if (deviceUpgradeAllPercentCallback != null) {
                            Logger.i(TAG, "--->upgradeDevicePercent--IOT: " + percent + "--" + chimeStatus_value + "--" + chimeType_value);
                            deviceUpgradeAllPercentCallback.onSuccess(percent, chimeStatus_value, chimeType_value);
                        }
                    }
                    break;
                // Only the value under items key 1004 is used. It is delivered as the SD-card
                // format percent.
                case 806:
                    BaseJSONObject items = baseJO.optBaseJSONObject("items");
                    if (items.has("1004")) {
                        int formatPercent = items.optBaseJSONObject("1004").optInt("value");
                        if (sDCardFormatPercentCallback != null) {
                            Logger.i(TAG, "--->SDCardFormatPercent--IOT: " + formatPercent);
                            sDCardFormatPercentCallback.onSuccess(formatPercent);
                        }
                    }
                    break;
                // The blocks below each test their own keys independently, so one 809 message can
                // fire several listeners in this order: SD card, refresh info or Wi-Fi,
                // temperature and humidity, vital signs, flight light, music, baby music, laser,
                // and baby sleep status.
                case 809:
                    BaseJSONObject info = baseJO.optBaseJSONObject("items");
                    // SD-card info is built only when all three keys 114, 115 and 116 are present.
                    // Any of them missing skips the SD-card listener for this message.
                    if (info.has("114") && info.has("115") && info.has("116")) {
                        int status;
                        String capacity, remainingCapacity;
                        // Devices with IoT type 2 put plain values under each key. Other types
                        // wrap each value as an object with a value field. Every block below
                        // repeats this split, reading the camera info again each time.
                        if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                            status = info.optInt("114");
                            capacity = info.optString("115");
                            remainingCapacity = info.optString("116");
                        } else {
                            BaseJSONObject jsonObject114 = info.optBaseJSONObject("114");
                            BaseJSONObject jsonObject115 = info.optBaseJSONObject("115");
                            BaseJSONObject jsonObject116 = info.optBaseJSONObject("116");
                            status = jsonObject114.optInt("value");
                            capacity = jsonObject115.optString("value");
                            remainingCapacity = jsonObject116.optString("value");
                        }
                        SDCardInfo sdCardInfo = new SDCardInfo();
                        sdCardInfo.setSdStatus(status);
                        sdCardInfo.setSdCapacity(capacity);
                        sdCardInfo.setSdRemainingCapacity(remainingCapacity);
                        if (sDCardInfoCallback != null) {
                            Logger.i(TAG, "--->getSDCardInfo--IOT: status: " + status + "; capacity: " + capacity + "; remainingCapacity: " + remainingCapacity);
                            sDCardInfoCallback.onSuccess(sdCardInfo);
                        }
                    }

                    // Wi-Fi strength under 1007 gates the whole refresh-info block. Without 1007,
                    // neither refreshInfoCallback nor refreshWifiCallback is called, even if 1010
                    // or 1014 is present.
                    if (info.has("1007")) {
                        RefreshInfo refreshInfo = new RefreshInfo();
                        int wifiStrength;
                        if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                            wifiStrength = info.optInt("1007");
                        } else {
                            BaseJSONObject jsonObject = info.optBaseJSONObject("1007");
                            wifiStrength = jsonObject.optInt("value");
                        }
                        if (info.has("1014")) {
                            int rgbLightStatus;
                            if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                                rgbLightStatus = info.optInt("1014");
                            } else {
                                BaseJSONObject jsonObject = info.optBaseJSONObject("1014");
                                rgbLightStatus = jsonObject.optInt("value");
                            }
                            refreshInfo.setRgbLightStatus(rgbLightStatus);
                        }
                        // Only IoT type 2 reads the SIM index. Other types always store 0 when key
                        // 269 is present.
                        if (info.has("269")) {
                            int simIndex;
                            if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                                simIndex = info.optInt("269");
                            } else {
                                simIndex = 0;
                            }
                            refreshInfo.setSimIndex(simIndex);
                        }
                        // When 1010 is present, a full RefreshInfo with Wi-Fi, light status and
                        // siren timeout goes to refreshInfoCallback, and refreshWifiCallback is
                        // not called. Without 1010, the Wi-Fi listener gets the strength and
                        // refreshInfoCallback gets a RefreshInfo holding Wi-Fi plus any RGB and
                        // SIM values set above.
                        if (info.has("1010")) {
                            int lightStatus, sirenTimeout;
                            if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                                lightStatus = info.optInt("1010");
                                // Siren timeout comes from 1013 even though only 1010 was checked.
                                // For non-type-2 devices, a missing 1013 object yields 0.
                                sirenTimeout = info.optInt("1013");
                            } else {
                                BaseJSONObject jsonObject = info.optBaseJSONObject("1010");
                                lightStatus = jsonObject.optInt("value");
                                jsonObject = info.optBaseJSONObject("1013");
                                sirenTimeout = jsonObject == null ? 0 : jsonObject.optInt("value");
                            }
                            if (refreshInfoCallback != null) {
                                refreshInfo.setWifiStrength(wifiStrength);
                                refreshInfo.setLightStatus(lightStatus);
                                refreshInfo.setSirenTimeout(sirenTimeout);
                                Logger.i(TAG, "--->getRefreshInfo--IOT: wifiStrength: " + wifiStrength + "; lightStatus: " + lightStatus + "; sirenTimeout: " + sirenTimeout);
                                refreshInfoCallback.onSuccess(refreshInfo);
                            }
                        } else {
                            if (refreshWifiCallback != null) {
                                Logger.i(TAG, "--->getWifiStrength--IOT: wifiStrength: " + wifiStrength);
                                refreshWifiCallback.onSuccess(wifiStrength);
                            }
                            if (refreshInfoCallback != null) {
                                refreshInfo.setWifiStrength(wifiStrength);
                                Logger.i(TAG, "--->getRefreshInfo--IOT: wifiStrength: " + wifiStrength);
                                refreshInfoCallback.onSuccess(refreshInfo);
                            }
                        }
                    }

                    // Either key alone triggers this block. For non-type-2 devices, a missing 1008
                    // passes NaN into SdkUtils.getTemperature and a missing 1009 gives humidity 0.
                    // The converted temperature is narrowed to float.
                    if (info.has("1008") || info.has("1009")) {
                        float temp;
                        int hum;
                        if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                            temp = (float) SdkUtils.getTemperature(info.optDouble("1008"));
                            hum = info.optInt("1009");
                        } else {
                            BaseJSONObject jsonObject = info.optBaseJSONObject("1008");
                            temp = (float) SdkUtils.getTemperature(jsonObject == null ? Double.NaN : jsonObject.optDouble("value"));
                            jsonObject = info.optBaseJSONObject("1009");
                            hum = jsonObject == null ? 0 : jsonObject.optInt("value");
                        }
                        if (refreshTempAndHumCallback != null) {
                            Logger.i(TAG, "--->getTemperatureHumidity--IOT: temp: " + temp + "; hum: " + hum);
                            refreshTempAndHumCallback.onSuccess(temp, hum);
                        }
                    }

                    // The 1040 entry holds JSON text, either directly or in its value field, which
                    // is parsed a second time here. A parse failure throws to the outer catch and
                    // skips every block after this one.
                    if (info.has("1040")) {
                        BaseJSONObject jsonObject = null;
                        if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                            jsonObject = new BaseJSONObject(info.optString("1040"));
                        } else {
                            BaseJSONObject info1040 = info.optBaseJSONObject("1040");
                            jsonObject = new BaseJSONObject(info1040.optString("value"));
                        }
                        BabyVitalSignsData babyVitalSignsData = new BabyVitalSignsData();
                        babyVitalSignsData.setSt(jsonObject.optInt("st"));
                        babyVitalSignsData.setDst(jsonObject.optInt("dst"));
                        babyVitalSignsData.setBh(jsonObject.optInt("bh"));
                        // Each element of the bhw and htbw arrays is turned into text and then
                        // into a Double, so [12, 13.5] becomes [12.0, 13.5]. An element that is
                        // not numeric text throws a NumberFormatException, which the outer
                        // JSONException catch does not handle.
                        BaseJSONArray bhwJa = jsonObject.optBaseJSONArray("bhw");
                        ArrayList<Double> bhwList = new ArrayList<>();
                        for (int i = 0; i < bhwJa.length(); i++) {
                            bhwList.add(Double.valueOf(bhwJa.get(i).toString()));
                        }
                        babyVitalSignsData.setBhw(bhwList);
                        babyVitalSignsData.setHtb(jsonObject.optInt("htb"));
                        BaseJSONArray htbwJa = jsonObject.optBaseJSONArray("htbw");
                        ArrayList<Double> htbwList = new ArrayList<>();
                        for (int i = 0; i < htbwJa.length(); i++) {
                            htbwList.add(Double.valueOf(htbwJa.get(i).toString()));
                        }
                        babyVitalSignsData.setHtbw(htbwList);
                        babyVitalSignsData.setBsd(jsonObject.optInt("bsd"));
                        babyVitalSignsData.setBmdd(jsonObject.optInt("bmdd"));
                        if (refreshVitalSignDataCallback != null) {
                            refreshVitalSignDataCallback.onSuccess(babyVitalSignsData);
                        }
                    }

                    // The flight-light listener fires only when 1010 arrives without 1007. When
                    // both are present, the light status was already delivered inside RefreshInfo
                    // above.
                    if (info.has("1010") && !info.has("1007")) {
                        int lightStatus;
                        if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                            lightStatus = info.optInt("1010");
                        } else {
                            BaseJSONObject jsonObject = info.optBaseJSONObject("1010");
                            lightStatus = jsonObject.optInt("value");
                        }
                        if (refreshFlightCallback != null) {
                            Logger.i(TAG, "--->getFlightLightStatus--IOT: lightStatus: " + lightStatus);
                            refreshFlightCallback.onSuccess(lightStatus);
                        }
                    }

                    // The 1012 value is JSON text describing the current track. It is parsed only
                    // when a music listener is registered.
                    if (info.has("1012")) {
                        String musicStatus;
                        if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                            musicStatus = info.optString("1012");
                        } else {
                            musicStatus = info.optBaseJSONObject("1012").optString("value");
                        }
                        if (null != refreshMusicStatusCallback) {
                            Logger.i(TAG, "--->getPlayMusicStatus--IOT: musicStatus: " + musicStatus);
                            // This inner catch reports a parse failure as onFailed(101, ...) and
                            // lets the remaining 809 blocks run. The listener always gets a
                            // one-item list: playing is true only when the value equals 1, and a
                            // missing dlpct gives -1.
                            try {
                                BaseJSONObject baseJSONObject = new BaseJSONObject(musicStatus);
                                BaseJSONArray jsonArray = baseJSONObject.optBaseJSONArray("list");
                                ArrayList<FenrofenMusic> list = new ArrayList<>();
                                String musicID = baseJSONObject.optString("id", "");
                                boolean playing = baseJSONObject.optInt("playing", 0) == 1;
                                int process = baseJSONObject.optInt("dlpct", -1);
                                FenrofenMusic music = new FenrofenMusic();
                                music.setMusicID(musicID);
                                music.setPlaying(playing);
                                music.setDownloadPercent(process);
                                list.add(music);
                                refreshMusicStatusCallback.onSuccess(musicID, playing, list);
                            } catch (JSONException e) {
                                Logger.e(getClass().getName(), e.getMessage());
                                refreshMusicStatusCallback.onFailed(101, "Parse json error");
                            }
                        }
                    }

                    // Same handling as 1012, but for key 1050, delivered to the baby-music
                    // listener. A parse error is also caught locally, so later blocks still run.
                    if (info.has("1050")) {
                        String musicStatus;
                        if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                            musicStatus = info.optString("1050");
                        } else {
                            musicStatus = info.optBaseJSONObject("1050").optString("value");
                        }
                        if (null != refreshBabyMusicStatusCallback) {
                            Logger.i(TAG, "--->getPlayMusicStatus--IOT: musicStatus: " + musicStatus);
                            try {
                                BaseJSONObject baseJSONObject = new BaseJSONObject(musicStatus);
                                ArrayList<FenrofenMusic> list = new ArrayList<>();
                                // For baby music the "url" field is the identifier. It is passed
                                // as the music ID and stored as the URL of a FenrofenMusicBaby.
                                String musicID = baseJSONObject.optString("url", "");
                                boolean playing = baseJSONObject.optInt("playing", 0) == 1;
                                int process = baseJSONObject.optInt("dlpct", -1);
                                FenrofenMusic music = new FenrofenMusicBaby();
                                music.setMusicUrl(musicID);
                                music.setPlaying(playing);
                                music.setDownloadPercent(process);
                                list.add(music);
                                refreshBabyMusicStatusCallback.onSuccess(musicID, playing, list);
                            } catch (JSONException e) {
                                Logger.e(getClass().getName(), e.getMessage());
                                refreshBabyMusicStatusCallback.onFailed(101, "Parse json error");
                            }
                        }
                    }

                    // The laser status from key 291 is reported with -1 as the second argument,
                    // since this message carries no tease-mode value.
                    if (info.has("291")) {
                        int lasStatus;
                        if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                            lasStatus = info.optInt("291");
                        } else {
                            BaseJSONObject laserInfo = info.optBaseJSONObject("291");
                            lasStatus = laserInfo.optInt("value");
                        }
                        if (refreshLaserAndTeaseModeCallback != null) {
                            Logger.i(TAG, "--->getLaserAndTeaseMode--IOT: las: " + lasStatus);
                            refreshLaserAndTeaseModeCallback.onSuccess(lasStatus, -1);
                        }
                    }

                    // The baby sleep status under key 863 reaches refreshBabyStatusCallback.
                    if (info.has("863")) {
                        int baby_sleep_status;
                        if (FenrofenUser.getInstance().getCameraInfo().getIotType() == 2) {
                            baby_sleep_status = info.optInt("863");
                        } else {
                            BaseJSONObject laserInfo = info.optBaseJSONObject("863");
                            baby_sleep_status = laserInfo.optInt("value");
                        }
                        if (refreshBabyStatusCallback != null) {
                            Logger.i(TAG, "--->getLaserAndTeaseMode--IOT: babyStatus: " + baby_sleep_status);
                            refreshBabyStatusCallback.onSuccess(baby_sleep_status);
                        }
                    }
                    break;
                // Every msgid not listed above is handed over unchanged, after any msg unwrapping,
                // together with its numeric id.
                default:
                    if (mqttMessageCallback != null) {
                        mqttMessageCallback.otherMessage(msgid, baseJO.toString());
                    }
                    break;
            }
        } catch (JSONException e) {
            Logger.e(getClass().getName(), e.getMessage());
        }
    }

    /**
     * The setters below each replace the single stored listener of their kind. Passing null stops
     * delivery for that kind, since every call site checks for null first.
     */
    public void setDeviceUpgradeAllPercentCallback(IDeviceUpgradeAllPercentCallback deviceUpgradeAllPercentCallback) {
        this.deviceUpgradeAllPercentCallback = deviceUpgradeAllPercentCallback;
    }

    public void setDeviceUpgradePercentCallback(IDeviceUpgradePercentCallback deviceUpgradePercentCallback) {
        this.deviceUpgradePercentCallback = deviceUpgradePercentCallback;
    }

    /**
     * This listener covers all non-status msgids, including the otherMessage fallback, so
     * replacing it redirects every one of those events.
     */
    public void setMqttMessageCallback(MqttMessageCallback mqttMessageCallback) {
        this.mqttMessageCallback = mqttMessageCallback;
    }

    public void setRefreshBabyMusicStatusCallback(IRefreshMusicStatusCallback refreshBabyMusicStatusCallback) {
        this.refreshBabyMusicStatusCallback = refreshBabyMusicStatusCallback;
    }

    public void setRefreshBabyStatusCallback(IRefreshBabyStatusCallback refreshBabyStatusCallback) {
        this.refreshBabyStatusCallback = refreshBabyStatusCallback;
    }

    public void setRefreshFlightCallback(IRefreshFlightCallback refreshFlightCallback) {
        this.refreshFlightCallback = refreshFlightCallback;
    }

    public void setRefreshInfoCallback(IGetRefreshInfoCallback refreshInfoCallback) {
        this.refreshInfoCallback = refreshInfoCallback;
    }

    public void setRefreshLaserAndTeaseModeCallback(IRefreshLaserAndTeaseModeCallback refreshLaserAndTeaseModeCallback) {
        this.refreshLaserAndTeaseModeCallback = refreshLaserAndTeaseModeCallback;
    }

    public void setRefreshMusicStatusCallback(IRefreshMusicStatusCallback refreshMusicStatusCallback) {
        this.refreshMusicStatusCallback = refreshMusicStatusCallback;
    }

    public void setRefreshTempAndHumCallback(IRefreshTempAndHumCallback refreshTempAndHumCallback) {
        this.refreshTempAndHumCallback = refreshTempAndHumCallback;
    }

    public void setRefreshVitalSignDataCallback(IRefreshVitalSignDataCallback refreshVitalSignDataCallback) {
        this.refreshVitalSignDataCallback = refreshVitalSignDataCallback;
    }

    public void setRefreshWifiCallback(IRefreshWifiCallback refreshWifiCallback) {
        this.refreshWifiCallback = refreshWifiCallback;
    }

    /**
     * Listener for format progress from msgid 806. Its value is also returned by
     * getsDCardFormatPercentCallback.
     */
    public void setSDCardFormatPercentCallback(ISDCardFormatPercentCallback sDCardFormatPercentCallback) {
        this.sDCardFormatPercentCallback = sDCardFormatPercentCallback;
    }

    public void setSDCardInfoCallback(ISDCardInfoCallback sDCardInfoCallback) {
        this.sDCardInfoCallback = sDCardInfoCallback;
    }
}
