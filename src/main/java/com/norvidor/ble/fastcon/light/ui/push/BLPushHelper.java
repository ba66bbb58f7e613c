/*
 * Keeps the app's push registration and its cloud push rules ("linkages") in step with the locally
 * stored devices, rooms and scenes. A single instance is registered on EventBus, and family,
 * device-change and device-delete events drive the work. setPushUid picks the channel fields
 * (type, system, tag code and token) from the current server host and registers through
 * BLPushAPIHelper.regUser. On success, updatePush first rebuilds the cached lists through
 * refreshData. It then compares cloud rules with the templates each device is expected to have,
 * records rule ids on cached devices, and creates or updates templates and subscriptions. Most
 * steps finish in asynchronous callbacks. mRegSuccess decides whether a device change needs only
 * an update or a full re-registration.
 */
package com.norvidor.ble.fastcon.light.ui.push;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import cn.com.broadlink.blelight.util.EConvertUtils;
import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.SimpleCallback;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.bean.VEnergyBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BackupHelper;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.ServerHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.VoiceSkillHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLEAirSensorHelper;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevDelete;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFamilyChanged;
import com.norvidor.ble.fastcon.light.ui.push.ali.BLAliHelper;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushCommonHeader;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushResultHistoryQuery;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushResultSubscribeQuery;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushResultTempQuery;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushTempInfo;
import com.norvidor.ble.fastcon.light.ui.push.bean.LinkagesBean;
import com.norvidor.ble.fastcon.light.ui.push.bean.SubscribeBean;
import com.norvidor.ble.fastcon.light.ui.push.fcm.BLFCMHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BLPushHelper {

    private static final String TAG = "BLPushHelper";

    /**
     * Preference keys under which each channel's token is saved, so that restorePersistedTokens
     * can reload the tokens after a restart.
     */
    private static final String PREF_ALI_TOKEN = "PREF_PUSH_ALI_TOKEN";
    private static final String PREF_FCM_TOKEN = "PREF_PUSH_FCM_TOKEN";

    /**
     * Last token received from each channel. setPushUid copies one of them into mPushToken,
     * depending on which channel the current server uses.
     */
    private String          mAliToken;
    private String          mFcmToken;

    /**
     * These start with alicloud values and are only overwritten by setPushUid when ServerHelper
     * has a current server. getPushUid joins the type and token, so these defaults decide the uid
     * until then.
     */
    private String          mPushType   = "alicloud";
    private String          mPushToken;
    private String          mPushSystem = "android-alicloud";
    private String          mPushTagCode = "BL_BLE-ali";

    /**
     * Snapshot of the region and gateway did/token taken at the moment regUser last succeeded.
     */
    private String mLastRegHost;
    private String mLastFamilyDid;
    private String mLastFamilyToken;

    /**
     * Maps keys such as "TEMP_TYPE_DOOR" to templates parsed from XML resources. It is null until
     * initTempFromXml runs, and getTempList and getSceneTempList reload it if it is found empty.
     */
    private Map<String, List<BLPushTempInfo>> mTempMap = null;

    /**
     * refreshData swaps in whole new lists instead of editing these in place. A callback that
     * grabbed a reference therefore keeps iterating a stable copy-on-write snapshot while a
     * refresh runs.
     */
    private List<DeviceInfo> mDevList = new CopyOnWriteArrayList<>();
    private List<RoomSceneInfo> mSceneList = new CopyOnWriteArrayList<>();
    private List<RoomInfo> mRoomList = new CopyOnWriteArrayList<>();

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference before
     * construction is visible to other threads.
     */
    private volatile static BLPushHelper instance;

    /**
     * Set only when regUser reports success, and cleared on failure or on a family change.
     * doUpdatePush reads it to choose between a plain updatePush and a fresh registration.
     */
    private boolean mRegSuccess = false;

    /**
     * Registers for events before templates are loaded, so device events may arrive while mTempMap
     * is still being filled. getTempList reloads the map if it finds it empty.
     */
    private BLPushHelper() {
        EventBus.getDefault().register(this);
        initTempFromXml();
    }

    /**
     * Runs on an EventBus background thread. Events whose needUpdatePush is false are only logged.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventDevChange event) {
        ELogUtils.i(TAG, "EventDevChange.needUpdatePush=" + event.needUpdatePush);
        if (event.needUpdatePush) {
            doUpdatePush();
        }
    }

    /**
     * When registration has not succeeded yet, setPushUid is run instead. Its regUser callback
     * calls updatePush itself on success, so the device change is still applied once registration
     * completes.
     */
    public void doUpdatePush() {
        if (mRegSuccess) {
            updatePush();

        } else {
            setPushUid("EventDevChange");
        }
    }

    /**
     * refreshData must come first, because the template and intercom steps read mDevList and rely
     * on its freshly computed pushSubKey and roomName values.
     */
    public void updatePush() {
        refreshData();
        queryAndUpdateTempInCurrentFamily();
        
        // 同步对讲屏的推送规则与订阅
        updateIntercomTemp();
    }

    /**
     * 先查询当前家庭的 linkages，按 subkey+msgtype 匹配已有规则，再更新对讲屏规则并补订阅。
     */
    private void updateIntercomTemp() {
        // Devices for which StorageHelper.isPhoneB() is true do not touch cloud rules. The same
        // guard appears in the other rule-editing paths.
        if (StorageHelper.isPhoneB()) {
            ELogUtils.w(TAG, "updateIntercomTemp ignore because phoneB");
            return;
        }
        if (TextUtils.isEmpty(mPushToken)) {
            ELogUtils.w(TAG, "updateIntercomTemp return, because push token null");
            return;
        }

        // The result is an untyped list that is cast to List<DeviceInfo> inside the callback. The
        // callback captures this list as it was when the query started.
        List screens = StorageHelper.devQueryToIcPad();
        if (screens == null || screens.isEmpty()) {
            return;
        }

        BLPushAPIHelper.getInstance().queryCurFamilyTempList(new SimpleCallback<BLPushResultTempQuery>() {
            @Override
            public void onCallback(BLPushResultTempQuery data) {
                if (!BaseResult.isSuccess(data)) {
                    return;
                }
                // Rules that already exist, keyed by subkey_msgtype, let addOrUpdateIntercomTemp
                // update them in place rather than add duplicates for the same screen and message
                // type.
                Map<String, String> exists = buildIntercomRuleIdMap(data, getIntercomChannelKey());
                BLPushAPIHelper.getInstance().addOrUpdateIntercomTemp(screens, exists, null);

                // 补订阅
                String gwDid = StorageHelper.readGatewayDidToken().did;
                List<String> did2Sub = new ArrayList<>();
                for (DeviceInfo icpad : (List<DeviceInfo>) screens) {
                    if (icpad != null && !TextUtils.isEmpty(icpad.did)) {
                        did2Sub.add(parseSubKey(gwDid, icpad));
                    }
                }
                if (!did2Sub.isEmpty()) {
                    BLPushAPIHelper.getInstance().addSubscribe(did2Sub, null);
                }
            }
        });
    }

    /**
     * Any push type other than "gcm" maps to "alicloud". This substring is what
     * buildIntercomRuleIdMap looks for in a rule's first action data.
     */
    private String getIntercomChannelKey() {
        return "gcm".equals(getPushType()) ? "gcm" : "alicloud";
    }

    /**
     * 构建 rule Map，key = subkey + '_' + msgtype，value = ruleid。
     * 只收录首个事件为 msgtype、且首个 action 数据包含当前渠道的规则。
     */
    private Map<String, String> buildIntercomRuleIdMap(BLPushResultTempQuery result, String channelKey) {
        // Only the first subkey, first event and first action of a linkage are examined. Example:
        // subkeys ["ab12"], first event ikey "msgtype" with ref_value 3, and action data
        // containing "gcm" give the entry "ab12_3" mapped to that ruleid when channelKey is "gcm".
        // A later linkage with the same key overwrites the earlier ruleid.
        Map<String, String> map = new HashMap<>();
        if (result == null || result.linkages == null) return map;
        for (LinkagesBean linkage : result.linkages) {
            if (linkage == null || linkage.subkeys == null || linkage.subkeys.isEmpty()) continue;
            if (linkage.actions == null || linkage.actions.isEmpty()) continue;
            if (linkage.characteristicinfo == null || linkage.characteristicinfo.events == null
                    || linkage.characteristicinfo.events.isEmpty()) continue;
            LinkagesBean.CharacteristicinfoBean.EventsBean event = linkage.characteristicinfo.events.get(0);
            if (event == null || !"msgtype".equalsIgnoreCase(event.ikey)) continue;
            if (event.ref_value == null) continue;
            String data = linkage.actions.get(0).data;
            if (data == null || !data.contains(channelKey)) continue;
            String key = linkage.subkeys.get(0) + "_" + event.ref_value;
            map.put(key, linkage.ruleid);
        }
        return map;
    }

    /**
     * A new family invalidates the registration. Clearing mRegSuccess makes later device changes
     * re-register until regUser succeeds for the new family.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventFamilyChanged event) {
        mRegSuccess = false;
        setPushUid("EventFamilyChanged");
    }

    /**
     * Only devices that pass BLEControlHelper.hasPush, are found in mDevList and carry a non-empty
     * pushRuleId are sent for deletion. A null devList or no qualifying device sends no request
     * and does not refresh.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventDevDelete event) {
        ELogUtils.i(TAG, "EventDevDelete");
        if (event.devList != null) {
            List<DeviceInfo> list = new ArrayList<>();
            // 用缓存中的设备（带 pushRuleId），命中缓存且 pushRuleId 非空才删除云端 temp
            for (DeviceInfo dev : event.devList) {
                if (!BLEControlHelper.hasPush(dev)) continue;
                DeviceInfo cached = getDevFromCache(dev.did);
                if (cached != null && cached.pushRuleId != null && !cached.pushRuleId.isEmpty()) {
                    list.add(cached);
                }
            }
            if (!list.isEmpty()) {
                // updatePush runs after the delete whatever its result, so the caches and cloud
                // rules are reconciled again against the reduced device list.
                BLPushAPIHelper.getInstance().deleteTemp(list, new SimpleCallback<BLPushResultTempQuery>() {
                    @Override
                    public void onCallback(BLPushResultTempQuery data) {
                        updatePush();
                    }
                });
            }
        }
    }

    /**
     * Matches case-insensitively against the current mDevList snapshot and returns the first hit.
     * It returns null when nothing matches.
     */
    private DeviceInfo getDevFromCache(String did) {
        List<DeviceInfo> list = mDevList;
        if (list == null) return null;
        for (DeviceInfo dev : list) {
            if (dev.did.equalsIgnoreCase(did)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Double-checked locking. instance is assigned before restorePersistedTokens runs, so any
     * getInstance call made during the restore (the lock is reentrant for the same thread) gets
     * this object instead of building a second one.
     */
    public static BLPushHelper getInstance() {
        if (instance == null) {
            synchronized (BLPushHelper.class) {
                if (instance == null) {
                    instance = new BLPushHelper();
                    // 恢复已持久化的 token
                    instance.restorePersistedTokens();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized so that refreshes from event threads and network callbacks do not interleave.
     * While a backup restore is in progress it returns early and leaves the previous lists in
     * place.
     */
    public synchronized void refreshData() {
        if (BackupHelper.isRestoring()) {
            ELogUtils.w(TAG, "refreshData ignore because restoring");
            return;
        }
        List<RoomInfo> rooms = new CopyOnWriteArrayList<>();
        rooms.addAll(StorageHelper.roomQueryAll());
        mRoomList = rooms;

        // The gateway did acts as the family id in every device subkey. Changing it changes every
        // pushSubKey on the next refresh.
        String familyId = StorageHelper.readGatewayDidToken().did;
        List<DeviceInfo> list = new CopyOnWriteArrayList<>();
        Set<String> didSet = new HashSet<>();
        List<DeviceInfo> devices = StorageHelper.devQueryAll();
        for (DeviceInfo info : devices) {
            if (BLEControlHelper.hasPush(info)) {
                // 按 did 去重（忽略大小写）
                if (info.did != null) {
                    // Dedup is by lower-cased did. For example "AA01" is kept and a later "aa01"
                    // is skipped. Devices with a null did bypass the check and are always added.
                    if (!didSet.add(info.did.toLowerCase(Locale.US))) {
                        continue;
                    }
                }
                // These assignments modify the DeviceInfo objects returned by
                // StorageHelper.devQueryAll. The room name falls back to the "all rooms" string
                // when roomId has no match in mRoomList.
                info.roomName = queryRoomNameById(info.roomId);
                info.pushSubKey = parseSubKey(familyId, info);
                list.add(info);
            }
        }
        mDevList = list;
        // Scenes are taken as returned by storage without filtering. queryHistory later iterates
        // this list.
        mSceneList = StorageHelper.queryRoomSceneAll();
    }

    /**
     * Clears and refills the map in place. Each call re-reads every listed resource, and each key
     * is filled by its own readTempFromXml call.
     */
    public void initTempFromXml() {
        if (mTempMap == null) {
            mTempMap = new HashMap<>();

        } else {
            mTempMap.clear();
        }

        readTempFromXml(R.xml.push_temp_sensor_door, "TEMP_TYPE_DOOR");
        readTempFromXml(R.xml.push_temp_sensor_water, "TEMP_TYPE_WATER");
        readTempFromXml(R.xml.push_temp_sensor_rain, "TEMP_TYPE_RAIN");
        readTempFromXml(R.xml.push_temp_sensor_mmc, "TEMP_TYPE_MMC");
        readTempFromXml(R.xml.push_temp_sensor_human, "TEMP_TYPE_HUMAN");
        readTempFromXml(R.xml.push_temp_sensor_sos, "TEMP_TYPE_SOS");
        readTempFromXml(R.xml.push_temp_sensor_gas, "TEMP_TYPE_GAS");
        readTempFromXml(R.xml.push_temp_sensor_gas, "TEMP_TYPE_SMOKE");
        readTempFromXml(R.xml.push_temp_sensor_sound_light, "TEMP_TYPE_SOUND_LIGHT");
        readTempFromXml(R.xml.push_temp_sensor_video_lock_yttn, "TEMP_TYPE_YTTN");
        readTempFromXml(R.xml.push_temp_scene, "TEMP_TYPE_SCENE");
        readTempFromXml(R.xml.push_temp_sensor_24g, "TEMP_TYPE_24G");
        readTempFromXml(R.xml.push_temp_sensor_60g, "TEMP_TYPE_60G");
    }

    /**
     * Walks the parser events and turns every <item> start tag into one BLPushTempInfo. Text
     * attributes are resolved through EAppUtils.getStringByResId, and trend_type and ref_value
     * default to 0 when absent. The list is stored only after END_DOCUMENT, so an exception
     * part-way leaves this type without an entry; the exception is only printed.
     */
    private void readTempFromXml(int id, String type) {
        List<BLPushTempInfo> list = new ArrayList<>();
        XmlResourceParser parser = EAppUtils.getApp().getResources().getXml(id);
        try {
            while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG) {
                    String nodeName =parser.getName();
                    if (nodeName.equals("item")) {
                        BLPushTempInfo tempInfo = new BLPushTempInfo();
                        tempInfo.content = EAppUtils.getStringByResId(parser.getAttributeValue(null, "content"));
                        tempInfo.dev_name = EAppUtils.getStringByResId(parser.getAttributeValue(null, "dev_name"));
                        tempInfo.title = EAppUtils.getStringByResId(parser.getAttributeValue(null, "title"));
                        tempInfo.ikey = parser.getAttributeValue(null, "ikey");
                        tempInfo.trend_type = parser.getAttributeIntValue(null, "trend_type", 0);
                        tempInfo.ref_value = parser.getAttributeIntValue(null, "ref_value", 0);
                        list.add(tempInfo);
                    }

                }
                parser.next();
            }
            mTempMap.put(type, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists the token before registering, so it survives a restart. setPushUid ignores the
     * trigger "setFcmToken" when the current host selects the alicloud channel.
     */
    public void setFcmToken(String fcmToken) {
        mFcmToken = fcmToken;
        persistToken(PREF_FCM_TOKEN, fcmToken);
        setPushUid("setFcmToken");
    }

    /**
     * The trigger string "mAliToken" is exactly what setPushUid compares against to skip
     * registration on the gcm channel. Changing either side breaks that check.
     */
    public void setAliToken(String aliToken) {
        mAliToken = aliToken;
        persistToken(PREF_ALI_TOKEN, aliToken);
        setPushUid("mAliToken");
    }

    /**
     * 内存中没有 token 时，从本地持久化中恢复，恢复到任一 token 则重新设置推送 uid。
     */
    public void restorePersistedTokens() {
        try {
            if (TextUtils.isEmpty(mAliToken)) {
                mAliToken = EPreferencesUtils.getString(EAppUtils.getApp(), PREF_ALI_TOKEN, "");
            }
            if (TextUtils.isEmpty(mFcmToken)) {
                mFcmToken = EPreferencesUtils.getString(EAppUtils.getApp(), PREF_FCM_TOKEN, "");
            }
            if (!TextUtils.isEmpty(mAliToken) || !TextUtils.isEmpty(mFcmToken)) {
                ELogUtils.i(TAG, "restorePersistedTokens ali=" + !TextUtils.isEmpty(mAliToken)
                        + ", fcm=" + !TextUtils.isEmpty(mFcmToken));
                setPushUid("restore");
            }
        } catch (Exception e) {
            ELogUtils.w(TAG, "restorePersistedTokens fail: " + e);
        }
    }

    /**
     * 尝试从多个数据源恢复推送 token（内存缓存 → 持久化缓存 → 本地设备 ID 缓存）。
     */
    public boolean tryRecoverPushToken() {
        // mPushToken changes only inside setPushUid. The second stage therefore helps only if a
        // restored token belongs to the currently selected channel. The result reports whether any
        // stage left mPushToken non-empty.
        if (!TextUtils.isEmpty(mPushToken)) return true;
        restorePersistedTokens();
        if (!TextUtils.isEmpty(mPushToken)) return true;
        BLAliHelper.applyCachedDeviceId();
        return !TextUtils.isEmpty(mPushToken);
    }

    /**
     * Empty tokens are never written, so a blank value cannot erase a previously saved one. Write
     * failures are logged only.
     */
    private void persistToken(String key, String value) {
        if (TextUtils.isEmpty(value)) return;
        try {
            EPreferencesUtils.putString(EAppUtils.getApp(), key, value);
        } catch (Exception e) {
            ELogUtils.w(TAG, "persistToken fail: " + e);
        }
    }

    /**
     * Channel choice is a substring test on the server host. For example a host containing "chn"
     * selects alicloud and mAliToken, and any other host selects gcm and mFcmToken. If there is no
     * current server, the previous channel fields are kept. A token setter for the other channel
     * returns before the token check, so it neither retries nor registers.
     */
    public void setPushUid(String triggerFrom) {
        ELogUtils.i(TAG, "setPushUid >> " + triggerFrom);
        ServerInfo serverInfo = ServerHelper.getInstance().getCurrent();
        if (serverInfo != null) {
            BLSBleLight.setServerInfo(serverInfo.host, serverInfo.license);
            if (serverInfo.host.contains("chn")) {
                this.mPushType = "alicloud";
                this.mPushSystem = "android-alicloud";
                this.mPushTagCode = "BL_BLE-ali";
                this.mPushToken = mAliToken;

                if ("setFcmToken".equals(triggerFrom)) {
                    ELogUtils.w(TAG, "setPushUid IGNORE >> " + triggerFrom);
                    return;
                }

            } else {
                this.mPushType = "gcm";
                this.mPushSystem = "android-google";
                this.mPushTagCode = "BL_BLE-google";
                this.mPushToken = mFcmToken;

                if ("mAliToken".equals(triggerFrom)) {
                    ELogUtils.w(TAG, "setPushUid IGNORE >> " + triggerFrom);
                    return;
                }
            }
        }

        // No token for the chosen channel means no registration. Token setup is restarted instead,
        // and mRegSuccess keeps its previous value.
        if (TextUtils.isEmpty(mPushToken)) {
            String type = getPushType();
            ELogUtils.w(TAG, "setPushUid token is null for " + type + ", retrying init");
            retryInitPush();
            return;
        }

        // On success the region and gateway did/token are recorded, then updatePush pushes the
        // current device state. On failure only mRegSuccess is cleared, so the next flagged device
        // change calls setPushUid again.
        BLPushAPIHelper.getInstance().regUser(new SimpleCallback<BaseResult>() {
            @Override
            public void onCallback(BaseResult data) {
                if (BaseResult.isSuccess(data)) {
                    mRegSuccess = true;
                    mLastRegHost = StorageHelper.readRegion();
                    CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
                    mLastFamilyDid = bean.did;
                    mLastFamilyToken = bean.token;
                    updatePush();

                } else {
                    mRegSuccess = false;
                }
            }
        });
    }

    /**
     * Restarts token setup only for the two known channel types. Any other mPushType value does
     * nothing.
     */
    private void retryInitPush() {
        String type = getPushType();
        if ("gcm".equals(type)) {
            ELogUtils.i(TAG, "retryInitPush: retrying FCM token");
            BLFCMHelper.initCloudChannelLater();
        } else if ("alicloud".equals(type)) {
            ELogUtils.i(TAG, "retryInitPush: retrying Ali token");
            BLAliHelper.initCloudChannelLater(EAppUtils.getApp());
        }
    }

    /**
     * The scene stands in as a device whose did is the first 32 characters of SHA1(familyDid +
     * sceneId), so it gets its own subkey. A matching rule must have no "ios" and some
     * "sceneControl" in its actions, and its subkeys must contain that exact subkey. This
     * List.contains test is case-sensitive. Every matching rule sets pushRuleId and sends its own
     * update.
     */
    public static void updateScenePush(RoomSceneInfo info) {
        String did = StorageHelper.readCurrentFamilyGlobal().did;
        String uniqueDid = EEncryptUtils.SHA1(did + info.sceneId).substring(0, 32);

        DeviceInfo sceneDevice = new DeviceInfo();
        sceneDevice.did = uniqueDid;
        String subKeyScene = parseSubKey(did, sceneDevice);

        BLPushAPIHelper.getInstance().queryCurFamilyTempList(new SimpleCallback<BLPushResultTempQuery>() {
            @Override
            public void onCallback(BLPushResultTempQuery data) {
                if (BaseResult.isSuccess(data) && data.linkages != null) {
                    for (LinkagesBean linkage : data.linkages) {
                        String json = JSON.toJSONString(linkage.actions);
                        if (!json.contains("ios") && json.contains("sceneControl")
                                && linkage.subkeys != null && linkage.subkeys.contains(subKeyScene)) {
                            info.pushRuleId = linkage.ruleid;
                            BLPushAPIHelper.getInstance().addOrUpdateSceneTemp(info, null);
                        }
                    }
                }
            }
        });
    }
    /**
     * With trigger set, the first matching scene rule for the current channel is kept and later
     * duplicates are deleted. If none exists, a rule is created and the subkey is subscribed only
     * when creation succeeds. With trigger cleared, only the subscription is removed and the rule
     * stays. The callback receives the subscribe or unsubscribe result, or the failing query or
     * creation result.
     */
    public static void triggerScenePush(RoomSceneInfo scene, boolean trigger, SimpleCallback<BaseResult> callback) {
        String did = StorageHelper.readCurrentFamilyGlobal().did;
        String uniqueDid = EEncryptUtils.SHA1(did + scene.sceneId).substring(0, 32);

        DeviceInfo sceneDevice = new DeviceInfo();
        sceneDevice.did = uniqueDid;
        String subKeyScene = parseSubKey(did, sceneDevice);

        if (trigger) {
            BLPushAPIHelper.getInstance().queryCurFamilyTempList(new SimpleCallback<BLPushResultTempQuery>() {
                @Override
                public void onCallback(BLPushResultTempQuery result) {
                    boolean exist = false;
                    List<LinkagesBean> deleteList = new ArrayList<>();
                    if (BaseResult.isSuccess(result)) {
                        if (result.linkages != null) {
                            for (LinkagesBean linkage : result.linkages) {
                                String json = JSON.toJSONString(linkage.actions);
                                boolean isValid = !json.contains("ios") && json.contains("sceneControl");
                                String curPushType = BLPushHelper.getInstance().getPushType();
                                boolean typeCheck;
                                // Restricts matching to rules whose actions mention the active
                                // channel. An unexpected push type matches rules from any channel.
                                switch (curPushType) {
                                    case "gcm":
                                        typeCheck = json.contains("gcm");
                                        break;
                                    case "alicloud":
                                        typeCheck = json.contains("alicloud");
                                        break;
                                    default:
                                        typeCheck = true;
                                        break;
                                }
                                if (isValid && typeCheck) {
                                    if (linkage.subkeys != null && linkage.subkeys.contains(subKeyScene)) {
                                        // 保留第一条，其余重复的删除
                                        if (!exist) {
                                            exist = true;

                                        } else {
                                            deleteList.add(linkage);
                                        }
                                    }
                                }
                            }
                        }

                        // When a rule already exists it is not updated again here; the subkey is
                        // only subscribed.
                        if (!exist) {
                            BLPushAPIHelper.getInstance().addOrUpdateSceneTemp(scene, new SimpleCallback<BLPushResultTempQuery>() {
                                @Override
                                public void onCallback(BLPushResultTempQuery result) {
                                    if (BaseResult.isSuccess(result)) {
                                        BLPushAPIHelper.getInstance().addSubscribe(subKeyScene, callback);

                                    } else {
                                        if (callback != null) callback.onCallback(result);
                                    }
                                }
                            });

                        } else {
                            BLPushAPIHelper.getInstance().addSubscribe(subKeyScene, callback);
                        }

                        // Duplicates are deleted with a fresh header and no callback, in parallel
                        // with the subscribe request. Their outcome never reaches the caller.
                        if (!deleteList.isEmpty()) {
                            BLPushAPIHelper.getInstance().deleteTempWithLinks(new BLPushCommonHeader(),
                                    StorageHelper.readGatewayDidToken(), deleteList, null);
                        }

                    } else {
                        if (callback != null) callback.onCallback(result);
                    }
                }
            });

        } else {
            BLPushAPIHelper.getInstance().deleteSubscribe(subKeyScene, callback);
        }
    }

    /**
     * Answers whether the cloud holds a subscription for the scene's subkey, compared
     * case-insensitively. A failed query, an empty list or no match all report false. A null
     * callback means no report at all.
     */
    public static void queryScenePush(RoomSceneInfo scene, SimpleCallback<Boolean> callback) {
        String did = StorageHelper.readCurrentFamilyGlobal().did;
        String uniqueDid = EEncryptUtils.SHA1(did + scene.sceneId).substring(0, 32);

        DeviceInfo sceneDevice = new DeviceInfo();
        sceneDevice.did = uniqueDid;
        String subKeyScene = parseSubKey(did, sceneDevice);

        BLPushAPIHelper.getInstance().querySubscribe(new SimpleCallback<BLPushResultSubscribeQuery>() {
            @Override
            public void onCallback(BLPushResultSubscribeQuery data) {
                boolean result = false;
                if (BaseResult.isSuccess(data)) {
                    if (callback != null && data.subList != null) {
                        for (BLPushResultSubscribeQuery.SubListBean bean : data.subList) {
                            if (bean.subkey.equalsIgnoreCase(subKeyScene)) {
                                callback.onCallback(true);
                                return;
                            }
                        }
                    }
                }

                if (callback != null) callback.onCallback(result);
            }
        });
    }

    /**
     * The return value only tells whether a query was started. isPhoneB(), an empty push token or
     * an empty authCode make it return false and report false to the callback. Of the rules whose
     * first action type is "notify", those whose actions mention "ios" or "sceneControl" are
     * deleted. After a successful query the callback reports true even when the delete fails.
     */
    public boolean queryAndDeleteTempInCurrentFamily(String authCode, CloudShareHelper.DidTokenBean didTokenBean, SimpleCallback<Boolean> callback) {
        if (StorageHelper.isPhoneB()) {
            ELogUtils.w(TAG, "queryAndDeleteTempInCurrentFamily ignore because phoneB");
            if (callback != null) callback.onCallback(false);
            return false;
        }

        if (TextUtils.isEmpty(mPushToken)) {
            ELogUtils.w(TAG, "queryAndDeleteTempInCurrentFamily return false, because push token null");
            if (callback != null) callback.onCallback(false);
            return false;
        }

        if (TextUtils.isEmpty(authCode)) {
            ELogUtils.w(TAG, "queryAndDeleteTempInCurrentFamily return false, because authCode null");
            if (callback != null) callback.onCallback(false);
            return false;
        }

        final BLPushCommonHeader header = new BLPushCommonHeader(authCode);
        BLPushAPIHelper.getInstance().queryCurFamilyTempList(header, didTokenBean, new SimpleCallback<BLPushResultTempQuery>() {
            @Override
            public void onCallback(BLPushResultTempQuery result) {
                if (BaseResult.isSuccess(result)) {
                    if (result.linkages == null) {
                        if (callback != null) callback.onCallback(true);
                        return;
                    }

                    List<LinkagesBean> list = new ArrayList<>();
                    for (LinkagesBean link : result.linkages) {
                        if (link.actions != null && !link.actions.isEmpty()) {
                            if (link.actions.get(0).type.equalsIgnoreCase("notify")) {
                                list.add(link);
                            }
                        }
                    }

                    ELogUtils.w(TAG, "http get temp size => " + list.size());
                    List<LinkagesBean> deleteList = new ArrayList<>();
                    for (LinkagesBean link : list) {
                        String json = JSON.toJSONString(link.actions);
                        if (json.contains("ios") || json.contains("sceneControl")) {
                            deleteList.add(link);
                        }
                    }

                    ELogUtils.w(TAG, "to delete temp size => " + deleteList.size());
                    if (deleteList.size() > 0) {
                        // The header object from the query is reused, so it gets a new message id
                        // and a timestamp in whole seconds (e.g. 5,000 ms gives "5") before the
                        // delete request.
                        header.messageId = BLEControlHelper.genHeaderMsgId("ble_push");
                        header.timestamp = String.valueOf(System.currentTimeMillis() / 1000);

                        BLPushAPIHelper.getInstance().deleteTempWithLinks(header, didTokenBean, deleteList, new SimpleCallback<BLPushResultTempQuery>() {
                            @Override
                            public void onCallback(BLPushResultTempQuery result) {
                                if (callback != null) callback.onCallback(true);
                            }
                        });

                    } else {
                        if (callback != null) callback.onCallback(true);
                    }

                } else {
                    if (callback != null) callback.onCallback(false);
                }
            }
        });
        return true;
    }

    /**
     * 查询当前家庭的推送模板，数量与本地期望不一致时先删除后重建。
     */
    private boolean queryAndUpdateTempInCurrentFamily() {
        if (StorageHelper.isPhoneB()) {
            ELogUtils.w(TAG, "queryAndUpdateTempInCurrentFamily ignore because phoneB");
            return false;
        }

        if (TextUtils.isEmpty(mPushToken)) {
            ELogUtils.w(TAG, "queryAndUpdateTempInCurrentFamily return false, because push token null");
            return false;
        }

        BLPushAPIHelper.getInstance().queryCurFamilyTempList(new SimpleCallback<BLPushResultTempQuery>() {
            @Override
            public void onCallback(BLPushResultTempQuery result) {
                if (BaseResult.isSuccess(result)) {
                    int httpSize = result.linkages == null ? 0 : result.linkages.size();
                    int devicesTempSize = 0;
                    int intercomTempSize = 0;
                    for (DeviceInfo dev : mDevList) {
                        if (BLEControlHelper.isICPad(dev)) {
                            // 每个对讲屏按两条规则计
                            devicesTempSize += 2;
                            intercomTempSize += 2;
                            continue;
                        }
                        // Device types with no template list return null here and add nothing to
                        // the expected count.
                        List<BLPushTempInfo> temp = BLPushHelper.getInstance().getTempList(dev);
                        if (temp != null) {
                            devicesTempSize += temp.size();
                        }
                    }
                    ELogUtils.w(TAG, "http get temp size => " + httpSize + ", supposed size => " + devicesTempSize);
                    List<LinkagesBean> list = new ArrayList<>();
                    // On a mismatch, updateDevRuleId keeps only plain sensor rules and also
                    // records their ids. If those do not number expected minus intercom (6 in the
                    // example above), they are all deleted and the rebuild starts from the delete
                    // response. Otherwise the original result is used.
                    if (devicesTempSize != httpSize) {
                        if (result.linkages != null) {
                            for (LinkagesBean link : result.linkages) {
                                if (updateDevRuleId(link)) {
                                    list.add(link);
                                }
                            }
                        }

                        ELogUtils.w(TAG, "http get android temp size => " + list.size());

                        if (list.size() != devicesTempSize - intercomTempSize) {
                            // The delete call gets its own header built from a new auth code from
                            // VoiceSkillHelper, together with the current gateway did/token.
                            String authCode = VoiceSkillHelper.genCode();
                            BLPushCommonHeader header = new BLPushCommonHeader(authCode);
                            CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
                            BLPushAPIHelper.getInstance().deleteTempWithLinks(header, bean, list, new SimpleCallback<BLPushResultTempQuery>() {
                                @Override
                                public void onCallback(BLPushResultTempQuery data) {
                                    afterTempQuery(data);
                                }
                            });

                        } else {
                            afterTempQuery(result);
                        }

                    } else {
                        afterTempQuery(result);
                    }
                }
            }
        });
        return true;
    }

    /**
     * Records rule ids from the given result, subscribes selected devices, then creates or updates
     * templates for every cached device and records the ids returned. A null result or null
     * linkages skip only the first step.
     */
    private void afterTempQuery(BLPushResultTempQuery result) {
        if (result != null) {
            if (result.linkages != null) {
                for (LinkagesBean link : result.linkages) {
                    updateDevRuleId(link);
                }
            }
        }

        List<DeviceInfo> list = new ArrayList<>();
        FamilyBean curFamily = StorageHelper.readCurrentFamilyGlobal();
        // When the family's autoPushSubscribe flag is set, every cached device is a candidate
        // once. The flag is cleared and saved to both the family list and the current family
        // before any request is sent, so a failed subscribe is not retried through this branch.
        if (curFamily != null && curFamily.autoPushSubscribe) {
            curFamily.autoPushSubscribe = false;
            StorageHelper.createOrUpdateInFamilyList(curFamily);
            StorageHelper.saveCurrentFamilyGlobal(curFamily);
            list.addAll(mDevList);

        } else {
            for (DeviceInfo dev : mDevList) {
                // Without the family flag, only devices still lacking a rule id are candidates,
                // including those whose ids clearDevRuleIdBySubKey emptied.
                if (dev.pushRuleId == null || dev.pushRuleId.isEmpty()) {
                    list.add(dev);
                }
            }
        }

        if (!list.isEmpty()) {
            List<String> subKeys = new ArrayList<>();
            for (DeviceInfo dev : list) {
                // Of the candidates, only devices with a subkey and of type 45558 are actually
                // subscribed here.
                if (!TextUtils.isEmpty(dev.pushSubKey) && dev.getType() == 45558) {
                    subKeys.add(dev.pushSubKey);
                }
            }

            if (!subKeys.isEmpty()) {
                BLPushAPIHelper.getInstance().addSubscribe(subKeys, null);
            }
        }

        BLPushAPIHelper.getInstance().addOrUpdateTemp(mDevList, new SimpleCallback<BLPushResultTempQuery>() {
            @Override
            public void onCallback(BLPushResultTempQuery data) {
                if (BaseResult.isSuccess(data)) {
                    if (data.linkages != null) {
                        for (LinkagesBean link : data.linkages) {
                            updateDevRuleId(link);
                        }
                    }
                }
            }
        });
    }

    /**
     * History is queried by id. For each cached device the id is the first 32 characters of
     * SHA256(gatewayDid + addr), or shortDid2Long(did) for video door lock types. Device ids are
     * deduplicated and null ids are skipped. Scene ids reuse the SHA1 scheme of the scene methods
     * with the gateway did and are added without dedup.
     */
    public void queryHistory(int length, SimpleCallback<BLPushResultHistoryQuery> callback) {
        List<String> list = new ArrayList<>();
        String did = StorageHelper.readGatewayDidToken().did;

        // didSet 去重，避免重复的设备 id
        java.util.Set<String> didSet = new java.util.HashSet<>();
        for (DeviceInfo dev : mDevList) {
            String shortDid = EEncryptUtils.SHA256(did + dev.addr).substring(0, 32);
            if (BLEControlHelper.isVideoDoorLock(dev.getType())) {
                shortDid = EAppUtils.shortDid2Long(dev.did);
            }
            if (shortDid != null && didSet.add(shortDid)) {
                list.add(shortDid);
            }
        }

        if (mSceneList != null) {
            for (RoomSceneInfo scene : mSceneList) {
                String uniqueDid = EEncryptUtils.SHA1(did + scene.sceneId).substring(0, 32);
                list.add(uniqueDid);
            }
        }

        BLPushAPIHelper.getInstance().queryHistory(list, length, callback);
    }

    /**
     * Returns one SubscribeBean per distinct subkey, compared lower-cased, each flagged with
     * whether the cloud list contains it. Devices with a null subkey are all included. On a failed
     * query, or when callback or mDevList is null, no callback is made.
     */
    public void querySubscribe(SimpleCallback<List<SubscribeBean>> callback) {
        BLPushAPIHelper.getInstance().querySubscribe(new SimpleCallback<BLPushResultSubscribeQuery>() {
            @Override
            public void onCallback(BLPushResultSubscribeQuery data) {
                if (BaseResult.isSuccess(data)) {
                    if (callback != null && mDevList != null) {
                        List<SubscribeBean> subBean = new ArrayList<>();
                        Set<String> didSet = new HashSet<>();
                        for (DeviceInfo dev : mDevList) {
                            if (dev.pushSubKey != null) {
                                if (!didSet.add(dev.pushSubKey.toLowerCase(Locale.US))) {
                                    continue;
                                }
                            }

                            subBean.add(new SubscribeBean(dev.name, dev.pushSubKey,
                                    dev.roomName, dev.roomId, isContain(data.subList, dev.pushSubKey)));
                        }
                        callback.onCallback(subBean);
                    }
                }
            }
        });
    }

    /**
     * 删除订阅关系，并删除该 subKey 对应的告警推送模板（phoneB 只删订阅）
     */
    public void deleteSubscribeAndTemp(String subKey, SimpleCallback<BaseResult> callback) {
        if (TextUtils.isEmpty(subKey)) {
            if (callback != null) callback.onCallback(null);
            return;
        }

        BLPushAPIHelper.getInstance().deleteSubscribe(subKey, new SimpleCallback<BaseResult>() {
            @Override
            public void onCallback(BaseResult subResult) {
                // Phone B 只删订阅，不动云上 temp
                if (StorageHelper.isPhoneB()) {
                    ELogUtils.w(TAG, "deleteSubscribeAndTemp only del subscribe because phoneB, subKey=" + subKey);
                    if (callback != null) callback.onCallback(subResult);
                    return;
                }

                // 删除涉及 subKey 的全部告警规则
                BLPushAPIHelper.getInstance().queryCurFamilyTempList(new SimpleCallback<BLPushResultTempQuery>() {
                    @Override
                    public void onCallback(BLPushResultTempQuery result) {
                        List<LinkagesBean> deleteList = new ArrayList<>();
                        // A failed rule query leaves deleteList empty, so the caller just gets the
                        // unsubscribe result and no rule ids are cleared.
                        if (BaseResult.isSuccess(result) && result.linkages != null) {
                            for (LinkagesBean link : result.linkages) {
                                if (link.subkeys == null) continue;
                                if (!containsIgnoreCase(link.subkeys, subKey)) continue;
                                // 只删 action type=notify 的规则
                                if (link.actions == null || link.actions.isEmpty()) continue;
                                if (link.actions.get(0).type == null
                                        || !"notify".equalsIgnoreCase(link.actions.get(0).type)) continue;
                                String json = JSON.toJSONString(link.actions);
                                // 跳过 iOS / apnsvoip / sceneControl 的规则
                                if (json.contains("apnsvoip") || json.contains("ios")
                                        || json.contains("sceneControl")) continue;
                                deleteList.add(link);
                            }
                        }

                        ELogUtils.w(TAG, "deleteSubscribeAndTemp, subKey=" + subKey
                                + ", del temp size=" + deleteList.size());

                        if (deleteList.isEmpty()) {
                            if (callback != null) callback.onCallback(subResult);
                            return;
                        }

                        // 云端即将删除，本地 pushRuleId 一并清空
                        clearDevRuleIdBySubKey(subKey);

                        BLPushAPIHelper.getInstance().deleteTempWithLinks(
                                new BLPushCommonHeader(),
                                StorageHelper.readGatewayDidToken(),
                                deleteList,
                                new SimpleCallback<BLPushResultTempQuery>() {
                                    @Override
                                    public void onCallback(BLPushResultTempQuery delData) {
                                        if (callback != null) callback.onCallback(subResult);
                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * The device is looked up in the current mDevList before the subscribe request is sent. Its
     * rules are rebuilt whatever the subscribe result, unless isPhoneB() is true or no cached
     * device has this subkey. The callback always gets the subscribe result. An empty subKey
     * reports null immediately.
     */
    public void addSubscribeAndTemp(String subKey, SimpleCallback<BaseResult> callback) {
        if (TextUtils.isEmpty(subKey)) {
            if (callback != null) callback.onCallback(null);
            return;
        }

        // 订阅后重建规则：对讲屏走 addOrUpdateIntercomTemp，传感器走 addOrUpdateTemp
        DeviceInfo dev = getDevBySubKey(subKey);
        BLPushAPIHelper.getInstance().addSubscribe(subKey, new SimpleCallback<BaseResult>() {
            @Override
            public void onCallback(BaseResult result) {
                // Phone B 只加订阅，不重建规则
                if (StorageHelper.isPhoneB()) {
                    ELogUtils.w(TAG, "addSubscribeAndTemp only add subscribe because phoneB, subKey=" + subKey);
                    if (callback != null) callback.onCallback(result);
                    return;
                }
                if (dev == null) {
                    ELogUtils.w(TAG, "addSubscribeAndTemp, dev not found for subKey=" + subKey);
                    if (callback != null) callback.onCallback(result);
                    return;
                }

                if (BLEControlHelper.isICPad(dev)) {
                    rebuildIntercomTemp(dev, callback, result);
                    return;
                }

                rebuildSensorTemp(dev, callback, result);
            }
        });
    }

    /**
     * The query result is not checked for success. A failed query or null linkages give an empty
     * map, so addOrUpdateIntercomTemp treats every rule for this screen as new.
     */
    private void rebuildIntercomTemp(DeviceInfo dev, SimpleCallback<BaseResult> callback, BaseResult result) {
        // 查询已有规则后，重建该对讲屏的规则
        BLPushAPIHelper.getInstance().queryCurFamilyTempList(new SimpleCallback<BLPushResultTempQuery>() {
            @Override
            public void onCallback(BLPushResultTempQuery qData) {
                Map<String, String> exists = buildIntercomRuleIdMap(qData, getIntercomChannelKey());
                List<DeviceInfo> single = new ArrayList<>();
                single.add(dev);
                BLPushAPIHelper.getInstance().addOrUpdateIntercomTemp(single, exists, new SimpleCallback<BLPushResultTempQuery>() {
                    @Override
                    public void onCallback(BLPushResultTempQuery updData) {
                        if (callback != null) {
                            callback.onCallback(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates or updates templates for this one device and records any returned rule ids. The
     * caller's callback then gets the subscribe result passed in, not the template result.
     */
    private void rebuildSensorTemp(DeviceInfo dev, SimpleCallback<BaseResult> callback, BaseResult result) {
        List<DeviceInfo> single = new ArrayList<>();
        single.add(dev);
        BLPushAPIHelper.getInstance().addOrUpdateTemp(single, new SimpleCallback<BLPushResultTempQuery>() {
            @Override
            public void onCallback(BLPushResultTempQuery data) {
                if (BaseResult.isSuccess(data)) {
                    if (data.linkages != null) {
                        for (LinkagesBean link : data.linkages) {
                            updateDevRuleId(link);
                        }
                    }
                }

                if (callback != null) {
                    callback.onCallback(result);
                }
            }
        });
    }

    /**
     * First cached device whose subkey matches case-insensitively, or null.
     */
    private DeviceInfo getDevBySubKey(String subKey) {
        // 使用 mDevList 的局部快照遍历
        List<DeviceInfo> list = mDevList;
        if (list == null || subKey == null) return null;
        for (DeviceInfo dev : list) {
            if (dev.pushSubKey != null && dev.pushSubKey.equalsIgnoreCase(subKey)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Null-tolerant, case-insensitive membership test. A null list or null target gives false.
     */
    private boolean containsIgnoreCase(List<String> list, String target) {
        if (list == null || target == null) return false;
        for (String s : list) {
            if (target.equalsIgnoreCase(s)) return true;
        }
        return false;
    }

    /**
     * Empties the pushRuleId lists in place instead of nulling them. Every cached device sharing
     * the subkey is affected.
     */
    private void clearDevRuleIdBySubKey(String subKey) {
        // 使用 mDevList 的局部快照遍历
        List<DeviceInfo> list = mDevList;
        if (list == null || subKey == null) return;
        for (DeviceInfo dev : list) {
            if (dev.pushSubKey != null && dev.pushSubKey.equalsIgnoreCase(subKey)) {
                if (dev.pushRuleId != null) {
                    dev.pushRuleId.clear();
                }
            }
        }
    }

    /**
     * Case-insensitive search of the cloud subscription list. Entries with a null subkey are
     * skipped, and a null list gives false.
     */
    private boolean isContain(List<BLPushResultSubscribeQuery.SubListBean> subList, String subkey) {
        if (subList == null) return false;

        for (BLPushResultSubscribeQuery.SubListBean dev : subList) {
            if (dev.subkey != null && dev.subkey.equalsIgnoreCase(subkey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins type and token with an underscore, for example "gcm_tok123". A null token is formatted
     * as "gcm_null".
     */
    public String getPushUid() {
        return String.format(Locale.ENGLISH, "%s_%s", mPushType, mPushToken);
    }

    public String getPushType() {
        return mPushType;
    }

    public String getPushToken() {
        return mPushToken;
    }

    public String getPushSystem() {
        return mPushSystem;
    }

    public String getPushTagCode() {
        return mPushTagCode;
    }

    /**
     * Types 44603 and 45814 get lists built fresh on every call from the device's own data. All
     * other types share cached lists from mTempMap. A returned cached list is the same object
     * stored in the map, so changing it changes what every later caller sees.
     */
    public List<BLPushTempInfo> getTempList(DeviceInfo dev) {
        // parseData must return at least six entries. Each pair uses the ikeys "envtemp",
        // "envhumid" and "envlux", with 0 on the first entry of a pair and 1 on the second. An
        // entry is added only when its exist flag is set, so the list holds 0 to 6 templates.
        if (dev.getType() == 44603) {
            List<BLPushTempInfo> list = new ArrayList<>();
            List<BLEAirSensorHelper.AirSensorData> data = BLEAirSensorHelper.parseData(dev);

            if (data.get(0).exist) {
                BLPushTempInfo info = new BLPushTempInfo(EAppUtils.getString(R.string.message_template_content_temperature_high),
                        EAppUtils.getString(R.string.message_template_temperature_high_warning),
                        "", "envtemp", 0, data.get(0).val);
                list.add(info);
            }

            if (data.get(1).exist) {
                BLPushTempInfo info = new BLPushTempInfo(EAppUtils.getString(R.string.message_template_content_temperature_low),
                        EAppUtils.getString(R.string.message_template_temperature_low_warning),
                        "", "envtemp", 1, data.get(1).val);
                list.add(info);
            }

            if (data.get(2).exist) {
                BLPushTempInfo info = new BLPushTempInfo(EAppUtils.getString(R.string.message_template_content_temperature_humidity_high),
                        EAppUtils.getString(R.string.message_template_temperature_high_humidity_warning),
                        "", "envhumid", 0, data.get(2).val);
                list.add(info);
            }

            if (data.get(3).exist) {
                BLPushTempInfo info = new BLPushTempInfo(EAppUtils.getString(R.string.message_template_content_temperature_humidity_low),
                        EAppUtils.getString(R.string.message_template_temperature_low_humidity_warning),
                        "", "envhumid", 1, data.get(3).val);
                list.add(info);
            }

            if (data.get(4).exist) {
                BLPushTempInfo info = new BLPushTempInfo(EAppUtils.getString(R.string.message_template_content_lux_high),
                        EAppUtils.getString(R.string.message_template_high_lux_warning),
                        "", "envlux", 0, data.get(4).val);
                list.add(info);
            }

            if (data.get(5).exist) {
                BLPushTempInfo info = new BLPushTempInfo(EAppUtils.getString(R.string.message_template_content_lux_low),
                        EAppUtils.getString(R.string.message_template_low_lux_warning),
                        "", "envlux", 1, data.get(5).val);
                list.add(info);
            }
            return list;
        }

        // Templates come from the energy section of the extended info. Voltage, current and power
        // entries are each added only when their check value is above 0, and a missing energy
        // section gives an empty list.
        if (dev.getType() == 45814) {
            List<BLPushTempInfo> list = new ArrayList<>();
            VEnergyBean energyBean = null;
            DevExtendInfoBean bean = dev.parseExtendInfo();
            if (bean != null) {
                energyBean = bean.energy;
            }
            if (energyBean != null) {
                if (energyBean.highVoltageCheck > 0) {
                    BLPushTempInfo info = new BLPushTempInfo(EAppUtils.getString(R.string.message_template_content_voltage_high),
                            EAppUtils.getString(R.string.message_template_voltage_high_warning),
                            "", "volt", 1, energyBean.highVoltage);
                    list.add(info);
                }

                if (energyBean.highCurrentCheck > 0) {
                    BLPushTempInfo info = new BLPushTempInfo(EAppUtils.getString(R.string.message_template_content_current_high),
                            EAppUtils.getString(R.string.message_template_current_high_warning),
                            "", "current", 1, energyBean.highCurrent);
                    list.add(info);
                }

                if (energyBean.highPowerCheck > 0) {
                    BLPushTempInfo info = new BLPushTempInfo(EAppUtils.getString(R.string.message_template_content_power_high),
                            EAppUtils.getString(R.string.message_template_power_high_warning),
                            "", "power", 1, energyBean.highPower);
                    list.add(info);
                }
            }

            return list;
        }

        // Reloads the XML templates if the map was never filled or was left empty.
        if (mTempMap == null || mTempMap.isEmpty()) {
            initTempFromXml();
        }

        int type = dev.getType();
        if (type == 43505) {
            return mTempMap.get("TEMP_TYPE_DOOR");

        } else if (type == 43791) {
            return mTempMap.get("TEMP_TYPE_WATER");

        } else if (type == 45659) {
            return mTempMap.get("TEMP_TYPE_RAIN");

        } else if (type == 43951) {
            return mTempMap.get("TEMP_TYPE_MMC");

        } else if (type == 43808 || type == 43516) {
            return mTempMap.get("TEMP_TYPE_HUMAN");

        } else if (type == 44207 || type == 45836) {
            return mTempMap.get("TEMP_TYPE_SOS");

        } else if (type == 44880) {
            return mTempMap.get("TEMP_TYPE_GAS");

        } else if (type == 44895) {
            return mTempMap.get("TEMP_TYPE_SMOKE");

        } else if (type == 45558) {
            return mTempMap.get("TEMP_TYPE_SOUND_LIGHT");

        } else if (BLEControlHelper.isVideoDoorLock(type)) {
            return mTempMap.get("TEMP_TYPE_YTTN");

        } else if (BLEControlHelper.is60gRadar(type)) {
            return mTempMap.get("TEMP_TYPE_60G");

        } else if (BLEControlHelper.is24g(type)) {
            return mTempMap.get("TEMP_TYPE_24G");
        }

        // Unmatched types get null rather than an empty list. Callers such as
        // queryAndUpdateTempInCurrentFamily treat null as zero templates.
        return null;
    }

    /**
     * Returns the shared scene template list, which is null if that resource failed to parse.
     */
    public List<BLPushTempInfo> getSceneTempList() {
        if (mTempMap == null || mTempMap.isEmpty()) {
            initTempFromXml();
        }
        return mTempMap.get("TEMP_TYPE_SCENE");
    }

    /**
     * The subkey is the hex form of MD5(familyId + did2Mac(did) + addr). The same device therefore
     * gets a different subkey under a different family id, which is why refreshData recomputes it
     * every time.
     */
    public static String parseSubKey(String familyId, DeviceInfo dev) {
        ELogUtils.i(TAG, "parseSubKey.familyId = " + familyId);
        return EConvertUtils.bytes2HexStr(EEncryptUtils.MD5(familyId + EAppUtils.did2Mac(dev.did) + dev.addr));
    }

    /**
     * Linear search of mRoomList. An unmatched id gives the localized "all rooms" string.
     */
    private String queryRoomNameById(int roomId) {
        for (RoomInfo info : mRoomList) {
            if (info.getId() == roomId) {
                return info.getName();
            }
        }

        return EAppUtils.getString(R.string.device_room_all);
    }

    /**
     * Plain sensor rules are attached to the first cached device whose subkey equals the rule's
     * first subkey, ignoring case, and the id is added once. Rules without subkeys, intercom rules
     * and rules whose actions mention "apnsvoip", "ios" or "sceneControl" return false.
     */
    private boolean updateDevRuleId(LinkagesBean link) {
        if (link.subkeys == null || link.subkeys.isEmpty()) {
            return false;

        } else {
            // 带 conditionsinfo.property 的是对讲屏规则，不挂到传感器条目上
            if (link.conditionsinfo != null && link.conditionsinfo.property != null
                    && !link.conditionsinfo.property.isEmpty()) {
                ELogUtils.w(TAG, "LinkagesBean is intercom temp, ignore => " + link.ruleid);
                return false;
            }

            String json = JSON.toJSONString(link.actions);
            if (json.contains("apnsvoip") || json.contains("ios") || json.contains("sceneControl")) {
                ELogUtils.w(TAG, "LinkagesBean is ios temp, ignore => " + link.ruleid);
                return false;
            }

            if (mDevList == null) {
                refreshData();
            }

            for (DeviceInfo dev : mDevList) {
                if (dev.pushSubKey != null && dev.pushSubKey.equalsIgnoreCase(link.subkeys.get(0))) {
                    if (dev.pushRuleId == null) {
                        dev.pushRuleId = new ArrayList<>();
                    }

                    if (!dev.pushRuleId.contains(link.ruleid)) {
                        dev.pushRuleId.add(link.ruleid);
                    }
                    break;
                }
            }
        }
        // True means the rule qualifies as a plain sensor rule, even when no cached device
        // matched. queryAndUpdateTempInCurrentFamily counts and deletes rules on that basis.
        return true;
    }

    /**
     * Returns the raw FCM token whichever channel is currently selected.
     */
    public String getFcmToken() {
        return mFcmToken;
    }
}
