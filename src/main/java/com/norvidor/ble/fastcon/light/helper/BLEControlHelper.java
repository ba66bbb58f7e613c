/*
 * Keeps the app's in-memory device and room lists as a singleton, copies devices and room scenes
 * into the BLSBleLight SDK, and turns UI requests into SDK or BLEFastconHelper control calls. Data
 * flows from StorageHelper into mDevList and mRoomList through init, initDevList and loadRoom,
 * then on into the SDK. It comes back out as per-room AggBean groupings whose scope can be a room,
 * a floor or scope 0 for everything. A static 4-byte broadcast key is chosen from stored keys and
 * pushed to the SDK whenever it is found unset. Permission and Bluetooth checks post EventAlert
 * events or show one shared dialog, while static helpers classify numeric device types and turn
 * stored scene-command hex into text, icons and navigation targets.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.BLEDeviceInfo;
import cn.com.broadlink.blelight.bean.BLERoomSceneInfo;
import cn.com.broadlink.blelight.bean.BLETimeInfo;
import cn.com.broadlink.blelight.bean.BLETimerAllInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.jni.BLEUtil;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.AggBean;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.FlutterDataIllumParam;
import com.norvidor.ble.fastcon.light.bean.SceneNewBean;
import com.norvidor.ble.fastcon.light.bean.VRadarLightBean;
import com.norvidor.ble.fastcon.light.bean.VRadarLightWorkSettingBean;
import com.norvidor.ble.fastcon.light.bean.VRadarSensorSceneBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.dev.BLEAcHelper;
import com.norvidor.ble.fastcon.light.helper.recorder.utils.Logger;
import com.norvidor.ble.fastcon.light.fenrofen.event.OnCameraOpenEvent;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.bfcf.BfcfHelper;
import com.norvidor.ble.fastcon.light.ui.bfcf.BfcfSettingInfo;
import com.norvidor.ble.fastcon.light.ui.cloudtimer.GatewayMainActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevCtrlActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevDetailActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevHelpActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventAlert;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGotoDevPage;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomListChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomListLoaded;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventVolumeChange;
import com.norvidor.ble.fastcon.light.ui.fsl.FslLightHelper;
import com.norvidor.ble.fastcon.light.ui.radar.RadarLightCtrlActivity;
import com.norvidor.ble.fastcon.light.ui.radar24g.Radar24gActivity;
import com.norvidor.ble.fastcon.light.ui.rm.RmMainActivity;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.ui.rtc.RtcTimerListActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentCommonRmActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentCurtainActivity;
import com.norvidor.ble.fastcon.light.ui.syncbind.SyncBindDetailActivity;
import com.norvidor.ble.fastcon.light.ui.yttnlock.YttnMainActivity;
import com.norvidor.ble.fastcon.light.util.BLSpanUtils;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;
import com.norvidor.ble.fastcon.light.util.EPreferencesUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.websocket.BLWebSocketHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description : ble操作工具类
 */
public class BLEControlHelper {

    /**
     * Log tag used by this class's Logger call; the other log calls in the file pass their own
     * literal tags such as "jyq_key" or "jyq_add".
     */
    private static final String TAG = "jyq_helper";
    /**
     * Marker values a scene command string can hold instead of hex; parseDesc matches them
     * case-insensitively before any hex decoding, so "CURRENT" renders the same label as
     * "current".
     */
    public static final String BLE_SCENE_CURRENT = "current";
    public static final String BLE_SCENE_DEFAULT = "default";
    public static final String BLE_SCENE_EXCEPTION = "exception";

    public static final int BLE_ROOM_SCENE_SHORT_ADDRESS_MAX = 255;

    /**
     * One-byte group payloads: 0x80 sets only the power bit with zero lightness and 0x00 clears
     * everything; controlLightGroupPwr sends one of them as hex "80" or "00", the same forms
     * parseDesc renders as plain on and off.
     */
    private static final byte[] CMD_GROUP_LIGHT_ON = new byte[]{(byte) 0x80};
    private static final byte[] CMD_LIGHT_OFF = new byte[]{(byte) 0x00};
    /**
     * Delay-range flags returned by getRadarSensorDelayCheckFlag and consumed by checkDelayTime;
     * flag 1 caps delays below 960 and any other flag value below 3600.
     */
    public static final int RADAR_DELAY_FLAG_16MIN = 1;
    public static final int RADAR_DELAY_FLAG_60MIN = 2;
    public static final int VISUALIZER_CNT = 8;
    public static final int COULD_TYPE_FAMILY_GATEWAY = 43719;
    /**
     * Matched by is60gRadar, which makes isSensor report true and isNeedWakeUp report false for
     * this type.
     */
    public static final int TYPE_SENSOR_RADAR_60G = 45963;
    public static final String BLE_DEV_PID_FAMILY_GATEWAY = "000000000000000000000000c7aa0000";

    /**
     * Cache of stored devices, refilled by initDevList and appended by onAddSucc; the
     * copy-on-write list lets the many loops here iterate a stable snapshot while another thread
     * adds devices, and the final field keeps the list handed out by getDevList the live one.
     */
    private final CopyOnWriteArrayList<DeviceInfo> mDevList = new CopyOnWriteArrayList<>();
    /**
     * Rooms for the current floor view, refilled by loadRoom; its order decides the order of
     * AggBean results built below.
     */
    private List<RoomInfo> mRoomList = new CopyOnWriteArrayList<>();
    /**
     * The permission dialog currently on screen; showPermAlert and showPermAlertAudio both check
     * it so a second alert is dropped while one is showing.
     */
    private Dialog mPermAlertDialog;

    /**
     * Returns the live cache itself, not a copy, so callers see later refills and any change they
     * make is seen by every other reader.
     */
    public List<DeviceInfo> getDevList() {
        return mDevList;
    }

    BLEControlHelper() {
        EventBus.getDefault().register(this);
    }

    public List<RoomInfo> getRoomList() {
        return mRoomList;
    }

    /**
     * Keeps a room only when storage has at least one device or one group in it; this reads
     * StorageHelper twice per room instead of mDevList, so it reflects stored state even when the
     * cache lags.
     */
    public List<RoomInfo> getDevRoomList() {
        List<RoomInfo> list = new ArrayList<>();
        for (RoomInfo info : mRoomList) {
            if (StorageHelper.devQueryByRoom(info.getId()).isEmpty()
                    && StorageHelper.groupQueryByRoomId(info.getId()).isEmpty()) {
                continue;
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Builds the whole grouping for the type and returns the entry whose room id matches, or null;
     * rooms with no matching devices are never in the list, so null also covers an existing room
     * that is empty for this type. Only types 1 and 6 produce entries.
     */
    public AggBean getAggBeanByRoom(int type, int roomId) {
        List<AggBean> groupList = getAggRoomList(type);
        for (AggBean info : groupList) {
            if (info.roomInfo != null && info.roomInfo.getId() == roomId) {
                return info;
            }
        }
        return null;
    }

    /**
     * Same lookup over several kinds; a null or empty kind list returns null without building
     * anything.
     */
    public AggBean getAggBeanByRoom(List<Integer> typeList, int roomId) {
        if (typeList == null || typeList.isEmpty()) {
            return null;
        }
        List<AggBean> groupList = getAggRoomListByKinds(typeList);
        for (AggBean info : groupList) {
            if (info.roomInfo != null && info.roomInfo.getId() == roomId) {
                return info;
            }
        }
        return null;
    }

    /**
     * Maps a numeric kind to a device predicate: 1 isLight or type 45152, 2 isCurtain, 3
     * isRelayPanel, 4 isAc or isMetaPadAcType, 5 isGateway, 6 isPanel, 7 isSensor, 13 is24g; any
     * other kind matches nothing. Kinds 5 and 7 use the DeviceInfo overloads, so token and
     * extend-info checks apply to them.
     */
    public static boolean isDevMatchKind(DeviceInfo dev, int kind) {
        if (dev == null) {
            return false;
        }
        int devType = dev.getType();
        switch (kind) {
            case 1:
                return isLight(devType) || devType == 45152;
            case 2:
                return isCurtain(devType);
            case 3:
                return isRelayPanel(devType);
            case 4:
                return isAc(devType) || isMetaPadAcType(dev);
            case 5:
                return isGateway(dev);
            case 6:
                return isPanel(devType);
            case 7:
                return isSensor(dev);
            case 13:
                return is24g(devType);
            default:
                return false;
        }
    }

    /**
     * True as soon as one listed kind matches; null entries in the list are skipped, and a null
     * device or a null or empty list gives false.
     */
    public static boolean isDevMatchAnyKind(DeviceInfo dev, List<Integer> kinds) {
        if (dev == null || kinds == null || kinds.isEmpty()) {
            return false;
        }
        for (Integer kind : kinds) {
            if (kind != null && isDevMatchKind(dev, kind)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two passes: first every matching cached device is bucketed by its roomId, then each room in
     * mRoomList collects by scope, sorts and emits one AggBean; rooms that collect nothing are
     * left out, and a null or empty kind list returns an empty list.
     */
    public List<AggBean> getAggRoomListByKinds(List<Integer> kinds) {
        List<AggBean> list = new ArrayList<>();
        if (kinds == null || kinds.isEmpty()) {
            return list;
        }

        // Keyed by DeviceInfo.roomId; each bucket keeps mDevList order until sortDev reorders the
        // collected copy.
        Map<Integer, List<DeviceInfo>> devMap = new HashMap<>();
        for (DeviceInfo info : mDevList) {
            if (!isDevMatchAnyKind(info, kinds)) {
                continue;
            }
            List<DeviceInfo> roomDevList = devMap.get(info.roomId);
            if (roomDevList == null) {
                roomDevList = new ArrayList<>();
                devMap.put(info.roomId, roomDevList);
            }
            roomDevList.add(info);
        }

        // -1 marks a mixed-kind aggregation
        int groupKind = kinds.size() == 1 ? kinds.get(0) : -1;
        // With one kind the label comes from getAggTypeName, so kinds [1] give the light label
        // with kind 1; with [1, 2] the generic device label is used together with kind -1.
        String name = kinds.size() == 1 ? getAggTypeName(kinds.get(0)) : EAppUtils.getString(R.string.common_dev);

        // A device can be collected by its own room, by that room's floor entry and by a scope-0
        // entry, so the same DeviceInfo may appear in several AggBeans.
        for (RoomInfo room : mRoomList) {
            List<DeviceInfo> groupDevList = collectAggDevByScope(devMap, room.getId());
            if (!groupDevList.isEmpty()) {
                StorageHelper.sortDev(groupDevList);
                list.add(new AggBean(name, groupKind, groupDevList, room));
            }
        }

        return list;
    }

    /**
     * Kinds 3 and 6 share the panel label; every kind other than 1, 3 and 6 falls back to the
     * generic device label.
     */
    public static String getAggTypeName(int kind) {
        switch (kind) {
            case 1:
                return EAppUtils.getString(R.string.agg_type_light);
            case 3:
            case 6:
                return EAppUtils.getString(R.string.agg_type_panel);
            default:
                return EAppUtils.getString(R.string.common_dev);
        }
    }

    /**
     * Only types 1 and 6 are handled; any other type leaves all maps empty and returns an empty
     * list. Type 1 gathers lights plus type 45152, and type 6 gathers sync-bind panels and other
     * panels or relay panels in separate maps so the two sets are ordered independently.
     */
    public List<AggBean> getAggRoomList(int type) {
        List<AggBean> list = new ArrayList<>();
        Map<Integer, List<DeviceInfo>> lightMap = new HashMap<>();
        Map<Integer, List<DeviceInfo>> bindPanelMap = new HashMap<>();
        Map<Integer, List<DeviceInfo>> panelMap = new HashMap<>();

        for (DeviceInfo info : mDevList) {
            switch (type) {
                case 1:
                    if (isLight(info.getType()) || info.getType() == 45152) {
                        List<DeviceInfo> roomDevList = lightMap.get(info.roomId);
                        if (roomDevList == null) {
                            roomDevList = new ArrayList<>();
                            lightMap.put(info.roomId, roomDevList);
                        }
                        roomDevList.add(info);
                    }
                    break;
                case 6:
                    // Tested first, and the else-if places a sync-bind panel only in bindPanelMap
                    // even if isPanel or isRelayPanel would also accept its type.
                    if (isSyncBindPanel(info.getType())) {
                        List<DeviceInfo> roomDevList = bindPanelMap.get(info.roomId);
                        if (roomDevList == null) {
                            roomDevList = new ArrayList<>();
                            bindPanelMap.put(info.roomId, roomDevList);
                        }
                        roomDevList.add(info);
                    } else if (isPanel(info.getType()) || isRelayPanel(info.getType())) {
                        List<DeviceInfo> roomDevList = panelMap.get(info.roomId);
                        if (roomDevList == null) {
                            roomDevList = new ArrayList<>();
                            panelMap.put(info.roomId, roomDevList);
                        }
                        roomDevList.add(info);
                    }
                    break;
                default:
                    break;
            }
        }

        for (RoomInfo info : mRoomList) {
            int roomId = info.getId();
            switch (type) {
                case 1:
                    List<DeviceInfo> lightDevList = collectAggDevByScope(lightMap, roomId);
                    if (!lightDevList.isEmpty()) {
                        StorageHelper.sortDev(lightDevList);
                        list.add(new AggBean(getAggTypeName(1), 1, lightDevList, info));
                    }
                    break;
                case 6:
                    // Each scope is collected from both maps separately and each part is sorted on
                    // its own before merging.
                    List<DeviceInfo> barrierPanels = collectAggDevByScope(bindPanelMap, roomId);
                    List<DeviceInfo> normalPanels = collectAggDevByScope(panelMap, roomId);
                    if (!barrierPanels.isEmpty() || !normalPanels.isEmpty()) {
                        StorageHelper.sortDev(barrierPanels);
                        StorageHelper.sortDev(normalPanels);
                        // Sync-bind panels always come before the other panels in the merged list,
                        // whatever order sortDev would give the combined set.
                        List<DeviceInfo> mergedPanelList = new ArrayList<>(barrierPanels);
                        mergedPanelList.addAll(normalPanels);
                        list.add(new AggBean(getAggTypeName(6), 6, mergedPanelList, info));
                    }
                    break;
                default:
                    break;
            }
        }

        return list;
    }

    /**
     * Resolves a scope id to devices: 0 takes every bucket, a floor id takes buckets whose room
     * maps to that floor through FloorManageHelper.getFloorRoomId, and any other id takes the
     * single room bucket. It always returns a fresh list, so callers may sort it without
     * disturbing the map. Example: buckets {3:[a], 4:[b]} with rooms 3 and 4 both on floor 9 give
     * [a, b] for scope 9 in HashMap order, [a] for scope 3 and [a, b] for scope 0.
     */
    private List<DeviceInfo> collectAggDevByScope(Map<Integer, List<DeviceInfo>> devMap, int scopeId) {
        List<DeviceInfo> list = new ArrayList<>();
        if (scopeId == 0) {
            for (List<DeviceInfo> devices : devMap.values()) {
                if (devices != null) {
                    list.addAll(devices);
                }
            }
            return list;
        }
        // Checked after the zero test, so scope 0 never reaches the floor lookup.
        if (FloorManageHelper.isFloor(scopeId)) {
            for (Map.Entry<Integer, List<DeviceInfo>> entry : devMap.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (FloorManageHelper.getFloorRoomId(entry.getKey()) == scopeId) {
                    list.addAll(entry.getValue());
                }
            }
            return list;
        }
        List<DeviceInfo> roomDevList = devMap.get(scopeId);
        if (roomDevList != null) {
            list.addAll(roomDevList);
        }
        return list;
    }

    /**
     * Delegates to BLEFastconHelper, which owns the send counter.
     */
    public void resetSendCnt() {
        BLEFastconHelper.getInstance().resetSendCnt();
    }

    /**
     * Double-checked locking: the unsynchronized read keeps the common path lock-free, and the
     * second check inside the lock stops two threads that both saw null from each building an
     * instance and registering twice with EventBus.
     */
    public static final BLEControlHelper getInstance() {
        if (instance == null) {
            synchronized (BLEControlHelper.class) {
                if (instance == null) {
                    instance = new BLEControlHelper();
                }
            }
        }

        return instance;
    }

    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    private static volatile BLEControlHelper instance;

    /**
     * Pushes stored devices into the SDK first, then rebuilds the SDK's room-scene list from every
     * stored RoomSceneInfo converted by SceneConvertHelper.app2Sdk; addDevice also calls this to
     * resync before retrying a failed address allocation.
     */
    public void init() {
        initDevList(true);

        ArrayList<RoomSceneInfo> sceneList = new ArrayList<>();
        StorageHelper.queryRoomSceneAll(sceneList);

        List<BLERoomSceneInfo> roomSceneList = new ArrayList<>();
        for (RoomSceneInfo info : sceneList) {
            roomSceneList.add(SceneConvertHelper.app2Sdk(info));
        }
        BLSBleLight.initRoomSceneList(roomSceneList);
    }

    /**
     * Loads stored devices into mDevList, stamps each gateway with its cached online state from
     * GatewayOnlineStateHelper before conversion so the SDK copy carries it, then hands the
     * converted list to the SDK along with isStart.
     */
    public void initDevList(boolean isStart) {
        StorageHelper.devQueryAll(mDevList);
        List<BLEDeviceInfo> list = new ArrayList<>();
        for (DeviceInfo info : mDevList) {
            if (isGateway(info)) {
                info.gatewayOnlineState = GatewayOnlineStateHelper.getInstance()
                        .getCachedGwOnlineState(info.did);
            }
            list.add(DevConvertHelper.appDev2SdkDev(info));
        }

        BLSBleLight.initDeviceList(list, isStart);
    }

    /**
     * Replaces the contents in place rather than the reference, so lists earlier returned by
     * getDevList keep tracking the cache.
     */
    public void setDevList(List<DeviceInfo> devList) {
        mDevList.clear();
        mDevList.addAll(devList);
    }

    /**
     * Refills mRoomList in place through StorageHelper.roomQueryByFloor, which takes the activity
     * as its context.
     */
    public void loadRoom(Activity context) {
        StorageHelper.roomQueryByFloor(context, mRoomList);
    }

    /**
     * Searches the cache first and falls back to a storage lookup with a null context when the id
     * is not cached, so rooms outside the current list can still be resolved.
     */
    public RoomInfo getRoomById(int roomId) {
        if (mRoomList != null) {
            for (RoomInfo info : mRoomList) {
                if (info.getId() == roomId) {
                    return info;
                }
            }
        }
        return StorageHelper.roomQueryById(null, roomId);
    }

    /**
     * Queries storage, not the cache, for devices other than gateways.
     */
    public boolean isNoNorGatewayDev() {
        return StorageHelper.devQueryAllNorGateway().isEmpty();
    }

    /**
     * Reloads rooms against whatever activity is on top and only then posts EventRoomListLoaded;
     * with no top activity nothing is reloaded and no loaded event is posted.
     */
    @Subscribe
    public void onEvent(EventRoomListChange data) {
        Activity context = EAppUtils.getTopActivity();
        if (context != null) {
            loadRoom(context);
            EventBus.getDefault().post(new EventRoomListLoaded());
        }
    }

    /**
     * Forwards the volume change to BLEFastconHelper; nothing else in this class reacts to it.
     */
    @Subscribe
    public void onEvent(EventVolumeChange data) {
        Logger.w(TAG, "fft EventVolumeChange");
        BLEFastconHelper.getInstance().onVolumeChange();
    }

    /**
     * The 4-byte control key shared by all the static key code; initPhoneKey and
     * applyKeyToBroadcast replace it and each pushes the new value to the SDK with
     * setBLEControlKey, so the SDK copy follows this field.
     */
    private static byte[] mBroadcastKey;

    /**
     * Runs initPhoneKey lazily when there is no key or the key bytes are all zero, then, if still
     * all zero, tries the current family's key; a valid family key is saved as the self key and
     * applied. The result can still be all zero bytes when no stored key is valid, and callers
     * receive the shared array itself.
     */
    public static byte[] getBroadcastKey() {
        if (mBroadcastKey == null
                || "00000000".equalsIgnoreCase(EConvertUtils.bytes2HexStr(mBroadcastKey))) {
            initPhoneKey();
        }
        if (mBroadcastKey != null && "00000000".equalsIgnoreCase(EConvertUtils.bytes2HexStr(mBroadcastKey))) {
            String familyKey = readFamilyFallbackKey();
            if (isValidHexKey(familyKey)) {
                ELogUtils.e("jyq_key", "getBroadcastKey hit 00000000, fallback to FamilyBean.key");
                StorageHelper.saveSelfKey(familyKey, "8");
                applyKeyToBroadcast(familyKey);
            }
        }
        return mBroadcastKey;
    }

    /**
     * A key is usable only if it decodes to at least four bytes and one of those first four is
     * non-zero; later bytes are ignored, so a key whose first four bytes are zero is rejected
     * whatever follows.
     */
    private static boolean isValidHexKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        byte[] b = EConvertUtils.hexStr2Bytes(key);
        if (b == null || b.length < 4) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (b[i] != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies at most the first four decoded bytes into a fresh array and sends that hex to the
     * SDK; the caller validates with isValidHexKey first, so the decode yields at least four bytes
     * here.
     */
    private static void applyKeyToBroadcast(String key) {
        mBroadcastKey = new byte[4];
        byte[] b = EConvertUtils.hexStr2Bytes(key);
        for (int i = 0; i < Math.min(b.length, 4); i++) {
            mBroadcastKey[i] = b[i];
        }
        BLSBleLight.setBLEControlKey(EConvertUtils.bytes2HexStr(mBroadcastKey));
    }

    /**
     * Any exception or error while reading the family is swallowed and reported as null, so key
     * recovery does not throw to its callers.
     */
    private static String readFamilyFallbackKey() {
        try {
            FamilyBean family = StorageHelper.readCurrentFamilyGlobal();
            if (family != null) {
                return family.key;
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Asks the SDK to broadcast a discovery packet and returns its send result.
     */
    public boolean sendStartScan() {
        return BLSBleLight.sendStartDiscoverPackage();
    }

    /**
     * For a first response, reserves an address through addDevice and fills the ordering fields
     * before sending; orderInAll is size + 1 because the device joins mDevList only later in
     * onAddSucc. A repeat resends with the address already on info. Returns -1 when no address
     * could be reserved, otherwise doSendDiscRes's code.
     */
    public int sendDiscRes(DeviceInfo info, boolean isRepeat) {
        if (!isRepeat) {
            if (addDevice(info)) {
                info.order = info.addr;
                info.orderInAll = mDevList.size() + 1;
                info.createTime = System.currentTimeMillis();
                return doSendDiscRes(info);
            } else {
                return -1;
            }
        } else {
            return doSendDiscRes(info);
        }
    }

    /**
     * Result codes: 0 when the SDK accepted the discovery response, -2 when it refused, -1 when
     * info has no positive address, in which case nothing is sent.
     */
    public int doSendDiscRes(DeviceInfo info) {
        if (info.addr > 0) {
            if (BLSBleLight.sendDiscResWithDevice(DevConvertHelper.appDev2SdkDev(info))) {
                return 0;
            } else {
                return -2;
            }
        } else {
            return -1;
        }
    }

    /**
     * Does nothing for a did already cached. Otherwise it stores the device, caches it and
     * registers it with the SDK, in that order; type 43756 also spawns cnt child entries, and a
     * gateway with a token triggers a websocket device push instead.
     */
    public void onAddSucc(DeviceInfo info, boolean isCloudDev) {
        if (!isContain(info.did)) {
            ELogUtils.e("jyq_add", String.format("onAddSucc: %s", info.toString()));
            info.createDefaultExtend();
            StorageHelper.devCreateOrUpdate(info, isCloudDev);
            mDevList.add(info);

            BLSBleLight.addDevice(DevConvertHelper.appDev2SdkDev(info));

            // Children take consecutive addresses after the parent, matching the cnt + 1 addresses
            // reserved in addDevice. Example: did "X" at address 100 with cnt 2 yields "X_1" at
            // 101 and "X_2" at 102, named with the indoor-unit label and a two-digit index such as
            // "01".
            if (info.getType() == 43756) {
                List<DeviceInfo> list = new ArrayList<>();
                for (int i = 1; i <= info.cnt; i++) {
                    DeviceInfo baby = new DeviceInfo();
                    baby.name = String.format(Locale.ENGLISH, "%s %02d", EAppUtils.getString(R.string.device_type_name_ac_indoor), i);
                    baby.did = String.format(Locale.ENGLISH, "%s_%d", info.did, i);
                    baby.setType(info.getType());
                    baby.addr = info.addr + i;
                    baby.roomId = info.roomId;
                    baby.version = info.safeVersion();
                    list.add(baby);

                    BLSBleLight.addDevice(DevConvertHelper.appDev2SdkDev(baby));
                }
                // Children are added to the cache and stored as one batch after each was
                // registered with the SDK inside the loop.
                mDevList.addAll(list);
                StorageHelper.devCreateOrUpdate(list);
            } else if (isGateway(info) && !TextUtils.isEmpty(info.token)) {
                BLWebSocketHelper.sendDevPush(true);
            }
        }
    }

    /**
     * Reserves an address on info: type 43756 asks for cnt + 1 addresses covering itself and its
     * children, other types ask for one address sized by is4096. On a non-positive result it runs
     * init() to resync the SDK and retries once; if that fails too it toasts the limit message and
     * returns false, leaving info.addr non-positive.
     */
    public boolean addDevice(DeviceInfo info) {
        if (info.getType() == 43756) {
            info.addr = BLSBleLight.acGatewayAppendAddr(info.cnt + 1, false);
        } else {
            info.addr = BLSBleLight.generateOneDeviceAddr(info.is4096());
        }
        ELogUtils.i("jyq_add_dev", String.format(Locale.ENGLISH, "generateOneDeviceAddr---1: did(%s), high(%d), addr(%d)", info.did, info.high, info.addr));
        if (info.addr <= 0) {
            init();
            if (info.getType() == 43756) {
                info.addr = BLSBleLight.acGatewayAppendAddr(info.cnt + 1, false);
            } else {
                info.addr = BLSBleLight.generateOneDeviceAddr(info.is4096());
            }
            ELogUtils.i("jyq_add_dev", String.format(Locale.ENGLISH, "generateOneDeviceAddr---2: did(%s), high(%d), addr(%d)", info.did, info.high, info.addr));
        }
        if (info.addr <= 0) {
            // The toast is posted to the top activity's UI thread, since toasts must run there,
            // and is skipped when that activity is destroyed or finishing.
            Activity context = EAppUtils.getTopActivity();
            if (context != null && !context.isDestroyed() && !context.isFinishing()) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EToastUtils.show(R.string.toast_device_address_reach_max_limit);
                    }
                });
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Linear scan of the cache by did; a null argument never matches.
     */
    public boolean isContain(String did) {
        for (DeviceInfo localDev : mDevList) {
            if (localDev.did.equals(did)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses cmdId 1, which selects no special variant in any type branch.
     */
    public boolean controlLightSingle(DeviceInfo info, int type, int mode) {
        return controlLightSingle(info, type, mode, 1);
    }

    /**
     * type picks the command family and cmdId a variant inside types 1, 2, 3, 4 and 16; the
     * resulting bytes go as hex to the device address with the given mode. Type 2 on FSL-protocol
     * lights leaves this path and returns FslLightHelper's result instead.
     */
    public boolean controlLightSingle(DeviceInfo info, int type, int mode, int cmdId) {
        byte[] cmd = new byte[0];
        switch (type) {
            case 1:
                cmd = cmdId == 7 ? info.parseTogetherRgb() : info.parseRgb();
                break;
            case 2:
                if (isFslProtocolLight(info.getType())) {
                    // Turns cwValue on a 0..255 scale into an inverted percentage: 0 gives 100,
                    // 255 gives 0, and 128 gives round(127 * 100 / 255) = 50.
                    int cwPct = Math.round((255 - info.cwValue) * 100.0f / 255.0f);
                    return FslLightHelper.controlDevCw(info.addr, cwPct);
                }
                // cmdId 12 builds a state command with c = 0, w = cwValue and wc = 255 - cwValue,
                // so the two white channels always sum to 255; the other cmdIds pick DeviceInfo's
                // prebuilt encodings.
                cmd = cmdId == 6 ? info.parseAuxCw()
                        : cmdId == 4 ? info.parseMainCw()
                        : cmdId == 8 ? info.parseTogetherCwCw()
                        : cmdId == 7 ? info.parseTogetherRgb()
                        : cmdId == 12 ? EConvertUtils.hexStr2Bytes(generateLightCommandWithStateNoRate(info.pwr == 1, info.lightness, 0, info.cwValue, 255 - info.cwValue))
                        : info.parseCW();
                break;
            case 3:
                // cmdId 13 repeats the lightness into all three channel arguments; without a
                // matching cmdId the power-or-lightness encoding is used.
                cmd = cmdId == 8 ? info.parseTogetherCwCw()
                        : cmdId == 4 ? info.parseMainCw()
                        : cmdId == 6 ? info.parseAuxCw()
                        : cmdId == 13 ? EConvertUtils.hexStr2Bytes(generateLightCommandWithStateNoRate(info.pwr == 1, info.lightness, info.lightness, info.lightness, info.lightness))
                        : info.parsePwrOrLightness();
                break;
            case 4:
                cmd = cmdId == 8 ? info.parseTogetherCwCw()
                        : cmdId == 4 ? info.parseMainCw()
                        : cmdId == 6 ? info.parseAuxCw()
                        : info.parsePwrOnly();
                break;
            case 5:
                cmd = info.parseRgbPwrOnly();
                break;
            case 6:
                cmd = info.parseRgbPwrOrLightness();
                break;
            case 7:
                cmd = info.parseComposeRgb();
                break;
            case 8:
                cmd = info.parseBothPwrOnly();
                break;
            case 9:
                cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateDimmingLightColdOn(info.lightness));
                break;
            case 10:
                cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateDimmingLightWarmOn(info.lightness));
                break;
            case 11:
                cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateDimmingLightColdWarmOn(info.lightness));
                break;
            case 12:
                cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateNILightStatus(true));
                break;
            case 13:
                cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateNILightStatus(false));
                break;
            case 14:
                cmd = info.parseTogetherRgb();
                break;
            case 15:
                cmd = info.parseWideCw();
                break;
            case 16:
                // Only cmdId 6 changes the payload here; every other cmdId becomes a
                // power-plus-lightness state command.
                cmd = cmdId == 6 ? info.parseAuxCw()
                        : EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightCommandWithState(info.pwr == 1, info.lightness));
                break;
            default:
                break;
        }
        return BLSBleLight.controlWithDevice(info.addr, EConvertUtils.bytes2HexStr(cmd), mode);
    }

    /**
     * Type 43709 uses the all-channel on/off command; every other type gets power with a fixed
     * brightness argument of 127.
     */
    public boolean controlLightSingle(DeviceInfo info, boolean onoff) {
        byte[] bytes = info.getType() != 43709
                ? EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightCommandPwrWithBri(onoff, 127))
                : EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightAllCommandWithState(onoff));
        return controlDevSingle(info.addr, bytes);
    }

    public boolean controlDevSingle(int addr, byte[] cmd) {
        return BLSBleLight.controlWithDevice(addr, EConvertUtils.bytes2HexStr(cmd));
    }

    /**
     * Fires the SDK clear and returns 0 whatever the SDK did.
     */
    public int controlClearRm(int addr) {
        BLSBleLight.controlClearRm(addr);
        return 0;
    }

    public boolean controlExecuteScene(int sceneId) {
        return BLSBleLight.roomSceneControlWithSceneId(sceneId);
    }

    /**
     * Supplies a timeout argument of 2000 to the SDK call.
     */
    public boolean controlCreateOrUpdateScene2DevOrPanel(int devAddr, int sceneId, byte[] cmd) {
        return controlCreateOrUpdateScene2DevOrPanel(devAddr, sceneId, cmd, 2000);
    }

    public boolean panelSceneExceptWithShortAddr(int panelAddr, int sk) {
        return BLSBleLight.pannelSceneExceptWithShortAddr(panelAddr, sk);
    }

    /**
     * A null command returns false without logging or sending.
     */
    public boolean controlCreateOrUpdateScene2DevOrPanel(int devAddr, int sceneId, byte[] cmd, int timeout) {
        if (cmd == null) {
            return false;
        }
        ELogUtils.d("jyq_scene", "saveScene: addr=" + devAddr);
        return BLSBleLight.roomSceneAddWithDeviceAddr(devAddr, sceneId, EConvertUtils.bytes2HexStr(cmd), timeout);
    }

    public boolean controlDeleteScene2DevOrPanel(int devAddr, int sceneId) {
        return BLSBleLight.roomSceneDeleteWithDeviceAddr(devAddr, sceneId);
    }

    public boolean controlUpdateSceneCmd2Panel(int pannelAddr, int sceneId, byte[] cmd) {
        if (cmd == null) {
            return false;
        }
        return BLSBleLight.roomSceneAddWithPannelAddr(pannelAddr, sceneId, EConvertUtils.bytes2HexStr(cmd));
    }

    public boolean controlDeleteScene2PanelBtn(int pannelAddr, int sceneId, int key) {
        return BLSBleLight.pannelSceneDeleteWithShortAddr(pannelAddr, sceneId, key);
    }

    public boolean resetSceneCmd2Panel(int shortAddr, int sceneId) {
        return BLSBleLight.resetSceneCmd2Panel(shortAddr, sceneId);
    }

    /**
     * Sends group on/off with group type 43050 and no delay, using the one-byte payloads defined
     * at the top of the class.
     */
    public boolean controlLightGroupPwr(int group, boolean pwr) {
        return BLSBleLight.groupControlWithType(43050, group, EConvertUtils.bytes2HexStr(pwr ? CMD_GROUP_LIGHT_ON : CMD_LIGHT_OFF), 0);
    }

    public boolean controlLightGroup(int group, byte[] cmd) {
        return controlLightGroup(group, cmd, 0, true);
    }

    /**
     * Routes through BLEFastconHelper with group type 43050 and passes isCheckSpace on; the
     * shorter overload uses zero delay with the check enabled.
     */
    public boolean controlLightGroup(int group, byte[] cmd, int delay, boolean isCheckSpace) {
        return BLEFastconHelper.getInstance().controlLightGroup(43050, group, cmd, delay, true, isCheckSpace);
    }

    public boolean controlGroup(int group, int groupType, byte[] cmd, int delay) {
        return BLSBleLight.groupControlWithType(groupType, group, EConvertUtils.bytes2HexStr(cmd), delay);
    }

    public boolean controlGroup(int group, int groupType, byte[] cmd) {
        return BLSBleLight.groupControlWithType(groupType, group, EConvertUtils.bytes2HexStr(cmd));
    }

    /**
     * Unlike controlLightGroup this skips BLEFastconHelper and calls the SDK group control
     * directly with type 43050.
     */
    public boolean controlLightGroupWithRemote(int group, byte[] cmd, int delay) {
        return BLSBleLight.groupControlWithType(43050, group, EConvertUtils.bytes2HexStr(cmd), delay);
    }

    /**
     * Passes fixed true and false flags to the SDK music control along with the hex payload and
     * delay.
     */
    public boolean controlLightMusic(int group, byte[] cmd, int delay) {
        return BLSBleLight.musicControlWithGroupId(group, EConvertUtils.bytes2HexStr(cmd), delay, true, false);
    }

    public boolean controlLightScene(int group, int id, byte[] cmd) {
        return BLEFastconHelper.getInstance().controlLightScene(group, id, cmd);
    }

    /**
     * Position in getMusicColorCmd's colour cycle; as instance state on the singleton, every
     * caller advances the same sequence.
     */
    private int index = 0;

    /**
     * Holds the pending delayed scene send; each controlLightGroupScene call cancels it, so only
     * the latest scheduled send can still fire.
     */
    private Timer delaySendTimer;

    /**
     * With type >= 0 it first sends a plain group colour built from the scene bytes, then
     * schedules the real scene command 500 ms later and returns true; with a negative type it
     * cancels any pending send and sends the scene at once.
     */
    public boolean controlLightGroupScene(int group, int id, byte[] cmd, int type) {
        if (type >= 0) {
            BLSBleLight.setNeedRemoteCtrl(false);
            byte roomSceneByte = 0;
            // The first byte with any of its low five bits set supplies the preview channels; if
            // no byte qualifies, every channel stays 0.
            for (byte b : cmd) {
                if ((b & 0x1F) > 0) {
                    roomSceneByte = b;
                    break;
                }
            }
            // Bits 4 to 0 map to r, g, b, w and c at 255 or 0. Example: 0x14 (binary 10100) gives
            // r = 255, b = 255 and g = w = c = 0.
            int r = ((roomSceneByte >> 4 & 0x01) == 0) ? 0 : 255;
            int g = ((roomSceneByte >> 3 & 0x01) == 0) ? 0 : 255;
            int b = ((roomSceneByte >> 2 & 0x01) == 0) ? 0 : 255;
            int w = ((roomSceneByte >> 1 & 0x01) == 0) ? 0 : 255;
            int c = ((roomSceneByte >> 0 & 0x01) == 0) ? 0 : 255;
            // Type 0 passes w, b and c as the three colour arguments of the five-argument builder,
            // type 1 passes g and r as temperature and hue, and any other type sends brightness
            // only; all of them use the cached lightness.
            controlLightGroup(group, EConvertUtils.hexStr2Bytes(
                    type == 0 ? generateLightCommandWithState(true, StorageHelper.getCachedLightness(), w, b, c) :
                            (type == 1 ? generateLightCommandWithState(true, StorageHelper.getCachedLightness(), g, r) :
                                    BLSBleLight.generateLightCommandWithState(true, StorageHelper.getCachedLightness()))));
            // Remote control is off only around the preview send and is restored before the scene
            // send is scheduled.
            BLSBleLight.setNeedRemoteCtrl(true);
            if (delaySendTimer != null) {
                delaySendTimer.cancel();
            }
            delaySendTimer = new Timer();
            // Runs on the Timer's own thread, not the caller's; a new Timer is made on each call
            // after the previous one is cancelled.
            delaySendTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    BLEFastconHelper.getInstance().controlLightGroupScene(group, id, cmd);
                }
            }, 500);
            return true;
        } else {
            if (delaySendTimer != null) {
                delaySendTimer.cancel();
            }
            return BLEFastconHelper.getInstance().controlLightGroupScene(group, id, cmd);
        }
    }

    public boolean controlSetShortAddr(String sn, int shortAddr) {
        return BLSBleLight.setShortAddrWithDevice(sn, shortAddr);
    }

    public boolean controlDelayScene(int addr, SceneNewBean sceneNewBean) {
        return BLSBleLight.controlDelaySceneWithDevice(addr, sceneNewBean);
    }

    public boolean controlGroupDelayScene(int group, SceneNewBean sceneNewBean) {
        return BLSBleLight.controlDelaySceneWithGroup(group, sceneNewBean);
    }

    public boolean controlSetGroupAddr(int addr, int fixedId) {
        return BLSBleLight.setGroupAddrWithDevice(addr, fixedId);
    }

    /**
     * Collects addresses in list order and issues one SDK batch command; 3 and 150 are fixed
     * arguments passed straight through.
     */
    public boolean controlLightBatch(List<DeviceInfo> list, byte[] cmd, int delay) {
        int[] addrs = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            addrs[i] = list.get(i).addr;
        }

        return BLSBleLight.bathControlWithDeviceList(addrs, EConvertUtils.bytes2HexStr(cmd), 3, 150, delay);
    }

    public boolean controlLightTimerGet(int addr) {
        return BLSBleLight.timerQueryWithDevice(addr);
    }

    public boolean controlLightTimerSet(BLETimerAllInfo info) {
        return BLSBleLight.timerSettingWithDevice(info.addr, info);
    }

    /**
     * Four-int overload: the last two arguments are colour temperature and hue with zero RGB,
     * encoded in mode 2; the five-int overload below carries RGB in mode 1, and Java picks between
     * them by argument count.
     */
    public static String generateLightCommandWithState(boolean isPower, int brightness, int temperature, int hue) {
        return BLEFastconHelper.getInstance().genSingleLightCommand(isPower, brightness, 0, 0, 0, temperature, hue, 2);
    }

    /**
     * Variant with three white channels and fixed trailing arguments, used by controlLightSingle's
     * cmdId 12 and 13 paths.
     */
    public static String generateLightCommandWithStateNoRate(boolean isPower, int brightness, int c, int w, int wc) {
        return BLEFastconHelper.getInstance().genSingleLightCommand(isPower, brightness, c, w, wc, 0, 0, true, 255, 1, false, false);
    }

    public static String generateLightCommandWithState(boolean isPower, int brightness, int red, int green, int blue) {
        return BLEFastconHelper.getInstance().genSingleLightCommand(isPower, brightness, red, green, blue, 0, 0, 1);
    }

    /**
     * Reads from storage, so it can return a device that is not in the cache.
     */
    public DeviceInfo getDevById(String did) {
        return StorageHelper.devQueryById(did);
    }

    /**
     * Cache-only lookup; a null did returns null at once instead of scanning.
     */
    public DeviceInfo getCachedDevById(String did) {
        if (did == null) {
            return null;
        }
        for (DeviceInfo localDev : mDevList) {
            if (did.equals(localDev.did)) {
                return localDev;
            }
        }
        return null;
    }

    /**
     * Storage lookup by short address.
     */
    public DeviceInfo getDevByAddr(int addr) {
        return StorageHelper.devQueryByAddr(addr);
    }

    /**
     * Clears devList and refills it with cached devices whose roomId equals roomId exactly, with
     * no floor or scope-0 expansion; it returns true in every case.
     */
    private boolean getRoomDevList(int roomId, List<DeviceInfo> devList) {
        if (devList == null) {
            devList = new ArrayList<>();
        }
        devList.clear();
        for (DeviceInfo info : mDevList) {
            if (info.roomId == roomId) {
                devList.add(info);
            }
        }
        return true;
    }

    /**
     * Under the family-switch lock, starts from a fresh zeroed key and takes the first valid one
     * of share key, self key, then the current family's key, which is then saved as the self key.
     * Whatever results, all zero bytes included, is pushed to the SDK on every call.
     */
    public static void initPhoneKey() {
        // Holding this lock keeps key selection from interleaving with other blocks that hold
        // EPreferencesUtils.FAMILY_SWITCH_LOCK between reading the stored keys and publishing one.
        synchronized (EPreferencesUtils.FAMILY_SWITCH_LOCK) {
            mBroadcastKey = new byte[4];
            String shareKey = StorageHelper.readShareKey();
            String selfKey = StorageHelper.readSelfKey();
            String usedKey = null;
            String keySource = null;
            if (isValidHexKey(shareKey)) {
                usedKey = shareKey;
                keySource = "shareKey";
            } else if (isValidHexKey(selfKey)) {
                usedKey = selfKey;
                keySource = "selfKey";
            }
            if (usedKey == null) {
                String familyKey = readFamilyFallbackKey();
                if (isValidHexKey(familyKey)) {
                    ELogUtils.e("jyq_key", "initPhoneKey invalid, fallback to FamilyBean.key");
                    usedKey = familyKey;
                    keySource = "familyKey";
                    StorageHelper.saveSelfKey(familyKey, "9");
                }
            }
            if (usedKey != null) {
                // Only the first four decoded bytes are used; shorter keys cannot reach here
                // because isValidHexKey demands four.
                byte[] b = EConvertUtils.hexStr2Bytes(usedKey);
                for (int i = 0; i < Math.min(b.length, 4); i++) {
                    mBroadcastKey[i] = b[i];
                }
                Logger.w("jyq_key", String.format("initPhoneKey use %s", keySource));
            } else {
                ELogUtils.e("jyq_key", "initPhoneKey all invalid, keep 00000000");
            }
            BLSBleLight.setBLEControlKey(EConvertUtils.bytes2HexStr(mBroadcastKey));
        }
    }

    /**
     * Same as checkLocationPerm(false), which lets gateway remote-debug mode skip every check.
     */
    public boolean checkLocationPerm() {
        return checkLocationPerm(false);
    }

    /**
     * Returns true with no checks in gateway remote-debug mode unless that mode also sends BLE or
     * checkAlways is set. Otherwise Bluetooth must be on and pads pass without permission checks;
     * missing permissions open a prompt and return false at once, and the grant arrives later
     * through callbacks, so the caller only learns of it on a later call.
     */
    public boolean checkLocationPerm(boolean checkAlways) {
        boolean checkDeviceMode = !checkAlways && BLEFastconHelper.getInstance().isGatewayRemoteDebugMode()
                && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE();
        if (checkDeviceMode) {
            return true;
        }
        if (!checkBluetoothEnable()) {
            return false;
        }
        if (EAppUtils.isPad(EAppUtils.getApp())) {
            return true;
        }
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // From Android 12 (API 31) the runtime Bluetooth scan, connect and advertise permissions
        // are requested alongside location; the API 33 branch requests the same set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                };
            }
        }
        if (!EPermissionUtils.isGranted(permissions)) {
            // Copied into an effectively final local because the anonymous listeners below capture
            // it.
            String[] tempPermissions = permissions;
            EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.NSBluetoothPeripheralUsageDescription),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EPermissionUtils.permission(tempPermissions).callback(new EPermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    // Even on grant this calls showPermAlert with showDialog
                                    // false, which only posts an EventAlert for the location
                                    // message instead of showing a dialog.
                                    showPermAlert(R.string.alert_perm_location, getPermSettingIntent(), false);
                                }

                                @Override
                                public void onDenied() {
                                    showPermAlert(R.string.alert_perm_location, getPermSettingIntent());
                                }
                            }).request();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the prompt posts EventGotoDevPage and returns to
                            // MainActivity with CLEAR_TOP, unless MainActivity is already on top
                            // or there is no top activity.
                            Activity activity = EAppUtils.getTopActivity();
                            if (activity != null && !(activity instanceof MainActivity)) {
                                EventBus.getDefault().post(new EventGotoDevPage());
                                EActivityStartHelper.build(activity, MainActivity.class)
                                        .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .navigation();
                            }
                        }
                    });
            return false;
        }
        // Permissions are granted here, so the final answer depends only on location services
        // being on.
        return checkLocationEnable();
    }

    /**
     * Always posts a non-dialog EventAlert for the location permission first, then, when neither
     * GPS nor network location is enabled, shows a dialog that opens the location settings and
     * returns false.
     */
    private boolean checkLocationEnable() {
        showPermAlert(R.string.alert_perm_location, getPermSettingIntent(), false);
        if (!isLocServiceEnable(EAppUtils.getApp())) {
            showPermAlert(R.string.alert_location_disabled, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return false;
        }
        return true;
    }

    /**
     * 判断定位服务是否开启.
     */
    public boolean isLocServiceEnable(Context context) {
        // A missing LocationManager counts as disabled; either the GPS or the network provider
        // being enabled is enough.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * Shows the Bluetooth alert with isCancelAction false, so cancelling it does not navigate
     * anywhere.
     */
    public boolean checkBluetoothEnable() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            showPermAlert(R.string.alert_ble_close_title, new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), true, false);
            return false;
        }
        return true;
    }

    /**
     * Points at this app's details page in system settings, where permissions can be granted by
     * hand.
     */
    public Intent getPermSettingIntent() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", EAppUtils.getAppPackageName(), null));
        return intent;
    }

    /**
     * Defaults to showing a dialog whose cancel button navigates back.
     */
    public void showPermAlert(final int resId, final Intent intent) {
        showPermAlert(resId, intent, true);
    }

    public void showPermAlert(final int resId, final Intent intent, boolean showDialog) {
        showPermAlert(resId, intent, showDialog, true);
    }

    /**
     * With showDialog false it only posts EventAlert with a false third argument. Otherwise it
     * drops the alert when no activity is on top, or when MainActivity is on top and StorageHelper
     * already has this alert cached, and builds the dialog on the UI thread.
     */
    public void showPermAlert(final int resId, final Intent intent, boolean showDialog, final boolean isCancelAction) {
        if (!showDialog) {
            EventBus.getDefault().post(new EventAlert(resId, EAppUtils.getString(resId), false));
            return;
        }
        final Activity context = EAppUtils.getTopActivity();
        if (context == null || (context instanceof MainActivity && StorageHelper.isAlertCached(resId))) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only one permission dialog is shown at a time; a request arriving while one is
                // showing is logged and dropped.
                if (mPermAlertDialog != null && mPermAlertDialog.isShowing()) {
                    ELogUtils.e("jyq_dialog", "mPermAlertDialog is showing already, escape. ");
                    return;
                }
                // The confirm button reads "go to settings" when an intent is given and "sure"
                // otherwise.
                mPermAlertDialog = EAlertUtils.showSimpleDialog(EAppUtils.getString(resId), intent == null ? R.string.common_sure : R.string.common_go_setting, R.string.common_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (intent != null) {
                                    // NEW_TASK is needed because the activity is started from the
                                    // application context, not from an activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    EAppUtils.getApp().startActivity(intent);
                                } else {
                                    EventBus.getDefault().post(new EventAlert(resId, EAppUtils.getString(resId)));
                                }
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel side effects run only when isCancelAction is set: post
                                // EventGotoDevPage and EventAlert, then go back to MainActivity
                                // unless the dialog's activity already is MainActivity.
                                if (isCancelAction) {
                                    EventBus.getDefault().post(new EventGotoDevPage());
                                    EventBus.getDefault().post(new EventAlert(resId, EAppUtils.getString(resId)));
                                    if (!(context instanceof MainActivity)) {
                                        EActivityStartHelper.build(context, MainActivity.class)
                                                .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                .navigation();
                                    }
                                }
                            }
                        });

                if (mPermAlertDialog != null) {
                    // Non-cancelable, so the user has to press one of the two buttons.
                    mPermAlertDialog.setCancelable(false);
                }
            }
        });
    }

    /**
     * Microphone variant: without showDialog it only posts an EventAlert; otherwise it shares
     * mPermAlertDialog with showPermAlert, so a location or Bluetooth dialog on screen suppresses
     * this one. Unlike showPermAlert it does not switch to the UI thread itself.
     */
    public void showPermAlertAudio(boolean showDialog) {
        if (!showDialog) {
            EventBus.getDefault().post(new EventAlert(R.string.alert_perm_mic, EAppUtils.getString(R.string.alert_perm_mic), false));
            return;
        }
        if (mPermAlertDialog == null || !mPermAlertDialog.isShowing()) {
            mPermAlertDialog = EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.alert_perm_mic), R.string.common_go_setting, R.string.common_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = getPermSettingIntent();
                            if (intent != null) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                EAppUtils.getApp().startActivity(intent);
                            } else {
                                EventBus.getDefault().post(new EventGotoDevPage());
                                EventBus.getDefault().post(new EventAlert(R.string.alert_perm_mic, EAppUtils.getString(R.string.alert_perm_mic)));
                            }
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling posts the same two events as showPermAlert's cancel but
                            // does not navigate.
                            EventBus.getDefault().post(new EventGotoDevPage());
                            EventBus.getDefault().post(new EventAlert(R.string.alert_perm_mic, EAppUtils.getString(R.string.alert_perm_mic)));
                        }
                    });

            if (mPermAlertDialog != null) {
                mPermAlertDialog.setCancelable(false);
            }
        }
    }

    /**
     * The first button opens DevHelpActivity from the given context; the second has no listener
     * and just dismisses.
     */
    public void showOprFailAlert(Activity context) {
        EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.common_exe_fail),
                EAppUtils.getString(R.string.device_opr_fail_tip),
                R.string.common_third_party_help,
                R.string.common_sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EActivityStartHelper.build(context, DevHelpActivity.class)
                                .navigation();
                    }
                }, null
        );
    }

    /**
     * Builds a 6-byte music colour frame: byte 0 is ctrl plus 0x80 when pwr is set, bytes 1 to 3
     * hold blue, red and green in that order, and bytes 4 and 5 are zero. Example: ctrl 0x20, pwr
     * true and next colour 0xFFFF00 give A0 00 FF FF 00 00.
     */
    public byte[] getMusicColorCmd(int ctrl, boolean pwr) {
        byte[] cmd = new byte[6];
        int[] rgb = new int[]{
                0xFF0000,
                0xFFFF00,
                0x00FF00,
                0x00FFFF,
                0x0000FF,
                0xFF00FF
        };
        // The modulo picks one of six colours; index then advances by one until it reaches 6, at
        // which point it is reset to 0.
        int _index = index % 6;
        int color = rgb[_index];
        if (index >= 6) {
            index = 0;
        } else {
            index++;
        }

        ctrl = ctrl + (pwr ? 0x80 : 0x00);
        cmd[0] = (byte) ctrl;
        cmd[1] = (byte) Color.blue(color);
        cmd[2] = (byte) Color.red(color);
        cmd[3] = (byte) Color.green(color);
        cmd[4] = (byte) 0;
        cmd[5] = (byte) 0;

        return cmd;
    }

    /**
     * Appends the last four characters of did to the type name, so did must be at least four
     * characters long or substring throws. Example: a did ending in "a1b2" gives "<type name>
     * a1b2".
     */
    public static String genDefaultName(DeviceInfo dev) {
        if (dev == null) {
            return null;
        }
        return getTypeName(dev) + " " + dev.did.substring(dev.did.length() - 4);
    }

    /**
     * SDK light categories are tested before the table, so a type they cover never reaches its
     * case below; unknown types fall back to BLEFastconHelper.getTypeName. Most branches read
     * resources through the top activity, which must not be null, while some use
     * EAppUtils.getString.
     */
    public static String getTypeName(DeviceInfo dev) {
        if (BLEFastconHelper.isLightRGBCW(dev.getType())) {
            return EAppUtils.getTopActivity().getString(R.string.device_type_name_rgbcw_light);
        } else if (BLEFastconHelper.isLightCW(dev.getType())) {
            return EAppUtils.getTopActivity().getString(R.string.device_type_name_cct_light);
        } else if (BLEFastconHelper.isLightW(dev.getType())) {
            return EAppUtils.getTopActivity().getString(R.string.device_type_name_smart_light);
        }
        switch (dev.getType()) {
            case 10058:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_gateway_ihg);
            case 21025:
            case 44939:
                return EAppUtils.getString(R.string.device_type_rmac);
            case 43168:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_rgb_light);
            case 43169:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_rgbw_light);
            case 43459:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_panel_six_wifi);
            case 43461:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_panel_six_line);
            case 43462:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_panel_three_wifi);
            case 43463:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_panel_three_line);
            case 43472:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_panel_four_wifi);
            case 43473:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_panel_four_line);
            case 43474:
            case 45746:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_panel_two_wifi);
            case 43499:
            case 44111:
            case 44724:
            case 44725:
            case 44726:
            case 45153:
            case 45610:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_curtain);
            case 43500:
            case 44602:
            case 45106:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_gateway);
            case 43505:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_sensor_door);
            case 43516:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_sensor_ir);
            case 43518:
            case 44199:
            case 44211:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_meta_pad);
            case 43525:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_panel_one_wifi);
            case 43680:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_panel_four_relay);
            case 43709:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_compose_light);
            case 43733:
            case 43734:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_panel_eight_line);
            case 43745:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_w_cw_light);
            case 43754:
            case 43759:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_negative_ions_light);
            case 43756:
                // One type, two names: cnt > 0 marks a unit with child entries (see onAddSucc),
                // which gets the gateway label.
                return EAppUtils.getTopActivity().getString(dev.cnt > 0 ? R.string.device_type_name_ac_gateway : R.string.device_type_name_ac);
            case 43791:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_water);
            case 43808:
            case 44619:
            case 45477:
            case 46055:
            case 46228:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_sensor_radar);
            case 43919:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_thermostat);
            case 43951:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_sensor_wsd);
            case 43981:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_smart_pad);
            case 43990:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_tv_backlight);
            case 43992:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_card_power);
            case 44007:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_drying_rack);
            case 44049:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_fan);
            case 44060:
            case 44601:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_smart_light);
            case 44063:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_switch_key_sync);
            case 44082:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_camera);
            case 44112:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_curtain_roller);
            case 44113:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_curtain_dream);
            case 44164:
            case 44165:
            case 44166:
            case 44167:
            case 44180:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_smart_plugs);
            case 44181:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_smart_socket);
            case 44207:
            case 45836:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_sos_alarm);
            case 44209:
            case 45165:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_controbox);
            case 44235:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_hexagon_light);
            case 44243:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_common_motor);
            case 44274:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_beacon);
            case 44493:
            case 44495:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_cct_light);
            case 44606:
                return EAppUtils.getTopActivity().getString(R.string.device_type_relay_curtain_1);
            case 44607:
                return EAppUtils.getTopActivity().getString(R.string.device_type_relay_curtain_2);
            case 44935:
                return EAppUtils.getTopActivity().getString(R.string.device_type_dazzle_strip);
            case 44987:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_thermostat1);
            case 45510:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_rgbcw_light);
            case 45558:
                return EAppUtils.getString(R.string.device_type_alarm_sound_light);
            case 45648:
                return EAppUtils.getString(R.string.dev_type_fsl_cct_1);
            case 45655:
                return EAppUtils.getString(R.string.device_type_light_w_high_v);
            case 45659:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_sensor_rain);
            case 45733:
                return EAppUtils.getString(R.string.device_type_garage_door);
            case 45739:
                return EAppUtils.getString(R.string.device_type_name_light_control_box);
            case 45764:
            case 45971:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_knob);
            case 45767:
                return EAppUtils.getString(R.string.device_type_garage_door_1);
            case 45798:
                return EAppUtils.getString(R.string.device_type_timer);
            case 45814:
                return EAppUtils.getString(R.string.device_type_socket_1_elec);
            case 45853:
                return EAppUtils.getString(R.string.device_type_name_sig_relay);
            case 45942:
                return EAppUtils.getString(R.string.device_type_ba_bath);
            case 45943:
                return EAppUtils.getString(R.string.device_type_ba_cooler);
            case 45950:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_curtain_dua);
            case 45963:
                return EAppUtils.getTopActivity().getString(R.string.device_type_name_sensor_radar_60g);
            case 46013:
                return EAppUtils.getString(R.string.device_type_rm_mini);
            case 46060:
                return EAppUtils.getString(R.string.device_type_universal_controller);
            case 46061:
                return EAppUtils.getString(R.string.device_type_air_curtain);
            case 46110:
                return EAppUtils.getString(R.string.device_type_security_valve);
            case 46178:
                return EAppUtils.getString(R.string.device_type_magic_wand);
            case 70731:
            case 70759:
                return EAppUtils.getString(R.string.doorbell_device_name);
            case 70806:
                return EAppUtils.getString(R.string.device_type_lifting_desk);
            default:
                return BLEFastconHelper.getTypeName(dev.getType());
        }
    }

    /**
     * 包含场景保存功能的设备类型判断
     */
    public static boolean isSupportCurrentSceneDevType(int type) {
        return isLight(type) || isCurtain(type) && !isRmSubDev(type)
                || isRelayPanel(type) && !isRmSubDev(type)
                || type == 45814;
    }

    /**
     * 包含默认场景保存功能的设备类型判断
     */
    public static boolean isSupportDefaultSceneDevType(int type) {
        // Same shape as the current-scene check without curtains, so curtains support current
        // scenes but not default scenes.
        return isLight(type)
                || isRelayPanel(type) && !isRmSubDev(type)
                || type == 45814;
    }

    /**
     * Panels, sensors other than 45814, and type 44209 always count; relay panels that support
     * super-panel mode count only when checkRelaySupperPanel is true.
     */
    public static boolean isToggleDevType(DeviceInfo dev, boolean checkRelaySupperPanel) {
        return isPanel(dev.getType()) || isSensor(dev) && dev.getType() != 45814 || dev.getType() == 44209 || (checkRelaySupperPanel && isRelaySupperPanel(dev));
    }

    /**
     * Either in the SDK's own list or a relay panel whose DeviceInfo reports super-panel support;
     * null gives false.
     */
    public static boolean isSupperPanel(DeviceInfo dev) {
        if (dev == null) {
            return false;
        }
        return BLEFastconHelper.isSupperPanel(dev.getType())
                || isRelaySupperPanel(dev);
    }

    public static boolean isRelaySupperPanel(DeviceInfo dev) {
        if (dev == null) {
            return false;
        }
        return dev.supportSupperPanel();
    }

    /**
     * 校验联动设置的时候对面板的要求
     */
    public static boolean isCouplingSupperPanel(DeviceInfo dev) {
        // Only types 43518 and 44199 qualify by type, plus relay panels that report super-panel
        // support; null is rejected.
        if (dev == null) {
            return false;
        }
        return dev.getType() == 43518 || dev.getType() == 44199 || isRelaySupperPanel(dev);
    }

    /**
     * 60G radars are exempt before the SDK is asked; other devices are converted and decided by
     * BLEFastconHelper.isNeedWakeUp.
     */
    public static boolean isNeedWakeUp(DeviceInfo dev) {
        if (dev != null
                && is60gRadar(dev.getType())) {
            return false;
        }
        return BLEFastconHelper.isNeedWakeUp(DevConvertHelper.appDev2SdkDev(dev));
    }

    public static boolean isPanel(int type) {
        return BLEFastconHelper.isPanel(type);
    }

    /**
     * Differs from isRelayPanel by accepting sockets and by not adding types 45399, 45401 and
     * 45402.
     */
    public static boolean isRelayPanelOrSocket(int type) {
        return BLEFastconHelper.isRelayPanel(type)
                || BLEFastconHelper.isSocket(type)
                || isRelayCurtainPanel(type);
    }

    /**
     * SDK relay panels, relay curtain panels and three more types; the grouping, scene-support and
     * parseDesc paths all lean on this wider set.
     */
    public static boolean isRelayPanel(int type) {
        return BLEFastconHelper.isRelayPanel(type)
                || isRelayCurtainPanel(type)
                || type == 45399 || type == 45401 || type == 45402;
    }

    /**
     * SDK relay panels without types 45399, 45401 and 45402, plus relay curtain panels.
     */
    public static boolean isRelayPanelNorTc(int type) {
        return (BLEFastconHelper.isRelayPanel(type)
                && type != 45399
                && type != 45401
                && type != 45402)
                || isRelayCurtainPanel(type);
    }

    public static boolean isRelayPanelPure(int type) {
        return BLEFastconHelper.isRelayPanel(type);
    }

    /**
     * Type 43919 that is not an RM sub-device and whose versionAbility1 low nibble equals 8; 0x18
     * passes, 0x0C does not.
     */
    public static boolean isWaterAc(DeviceInfo dev) {
        return dev.getType() == 43919 && !dev.isRmSubDev() && (dev.getVersionAbility1() & 0xf) == 0x08;
    }

    /**
     * SDK relay panels with the sync-bind panel type excluded.
     */
    public static boolean isRelayPanelNorSyncBind(int type) {
        return BLEFastconHelper.isRelayPanel(type) && type != 44063;
    }

    public static boolean isOemOnlySingleCtrlDev(int type) {
        return isVideoDoorLock(type)
                || type == 45035
                || type == 45733
                || type == 45127;
    }

    public static boolean isLight(int type) {
        return BLEFastconHelper.isLight(type);
    }

    /**
     * Types 44619 and 45477, plus the two types accepted by is24gRadar2.
     */
    public static boolean is24g(int devType) {
        return devType == 44619 || devType == 45477 || is24gRadar2(devType);
    }

    /**
     * Adds the 60G radar type to the SDK's sensor list.
     */
    public static boolean isSensor(int type) {
        return BLEFastconHelper.isSensor(type) || is60gRadar(type);
    }

    /**
     * Type 44571 set up with illum devType 0 is not a sensor; isSceneExecutable accepts exactly
     * that setup, so such a device is treated as controllable instead.
     */
    public static boolean isSensor(DeviceInfo dev) {
        if (dev.getType() == 44571 && dev.parseExtendInfo().parseLsIllumSensorParam().devType == 0) {
            return false;
        }
        return isSensor(dev.getType());
    }

    /**
     * 是否可以添加到场景中，及用户控制按钮
     */
    public static boolean isSceneExecutable(DeviceInfo dev) {
        // Any one predicate is enough; isHomeAppliance runs in its simple mode, and
        // parseExtendInfo is reached only for type 44571.
        return isGateway(dev.getType())
                || (dev.getType() == 44571 && dev.parseExtendInfo().parseLsIllumSensorParam().devType == 0)
                || isLight(dev.getType())
                || BLEFastconHelper.isSocket(dev.getType())
                || isRelayPanel(dev.getType())
                || isCurtain(dev.getType())
                || isAc(dev.getType())
                || isHomeAppliance(dev, true)
                || isFlutterSceneDevType(dev.getType());
    }

    /**
     * 包含推送的传感器的特殊处理
     */
    public static boolean hasPush(DeviceInfo dev) {
        // For push, sensors count except 45652 and 44571. The && on 44619 binds only to the
        // version-mask test, so type 44619 passes that clause only with getVersionMask() >= 70,
        // while the other listed types and IC pads pass outright.
        int type = dev.getType();
        return (isSensor(type)
                && type != 45652
                && type != 44571)
                || type == 45477
                || is24gRadar2(type)
                || type == 44619
                    && dev.getVersionMask() >= 70
                || type == 70731 || type == 70759
                || type == 45558
                || type == 44603
                || type == 45814
                || isICPad(dev);
    }

    /**
     * SDK curtains plus two RM curtain types and the counterparts getSpecialRmCurtainType maps
     * them to.
     */
    public static boolean isCurtain(int type) {
        return BLEFastconHelper.isCurtain(type)
                || 45153 == type
                || 45610 == type
                || 45995 == type
                || 45994 == type;
    }

    public static boolean isGateway(int type) {
        return BLEFastconHelper.isGateway(type);
    }

    /**
     * SDK gateways except types 44939 and 46013.
     */
    public static boolean isGatewayNoRm(int type) {
        return BLEFastconHelper.isGateway(type)
                && type != 44939
                && type != 46013;
    }

    /**
     * Type-based gateways, devices that support gateway mode and hold a non-empty token, and IC
     * pads all count.
     */
    public static boolean isGateway(DeviceInfo dev) {
        return isGateway(dev.getType()) ||
                (dev.supportGateway() &&
                        !TextUtils.isEmpty(dev.token))
                || isICPad(dev);
    }

    /**
     * Type 43981 qualifies when its version string is exactly "45525" or its extend info has
     * openmqtt "true" in any letter case.
     */
    public static boolean isICPad(DeviceInfo dev) {
        return dev.getType() == 43981
                && (String.valueOf(45525).equals(dev.version)
                || "true".equalsIgnoreCase(dev.parseExtendInfo().openmqtt));
    }

    /**
     * Boolean.TRUE.equals treats a null master flag as false.
     */
    public static boolean isSmartPadMaster(DeviceInfo dev) {
        return isICPad(dev)
                && Boolean.TRUE.equals(dev.parseExtendInfo().master);
    }

    /**
     * 判断是否为网关和智能面板
     */
    public static boolean isGatewayOrSmartPad(DeviceInfo dev) {
        // Adds SDK smart pads to the gateway test, so a smart pad with no token still counts.
        return isGateway(dev)
               || BLEFastconHelper.isSmartPad(dev.getType());
    }

    /**
     * Type gateways, SDK smart pads and type 44602; devGotoCtrlPage uses it after its earlier type
     * checks have had their turn.
     */
    public static boolean isTempExclude(int type) {
        return isGateway(type)
                || BLEFastconHelper.isSmartPad(type)
                || type == 44602;
    }

    /**
     * 判断是否为空调
     */
    public static boolean isAc(int type) {
        return BLEFastconHelper.isAc(type);
    }

    /**
     * Two fixed lists: the simple mode, used by isSceneExecutable, covers RM sub-devices and a few
     * single types; the full mode adds smart pads, beacons and other types but does not list
     * 45558, 45739, 46061, 46110 or 70806 itself.
     */
    public static boolean isHomeAppliance(DeviceInfo dev, boolean isSimpleMode) {
        int type = dev.getType();
        if (isSimpleMode) {
            return isRmSubDev(type)
                    || 45558 == type
                    || 45739 == type
                    || type == 46061
                    || type == 46110
                    || type == 70806
                    || type == 45035;
        } else {
            return BLEFastconHelper.isSmartPad(type)
                    || isRmSubDev(type)
                    || BLEFastconHelper.isBeaconDev(type)
                    || type == 44049
                    || type == 43990
                    || type == 44313
                    || type == 44602
                    || type == 44007
                    || type == 45127
                    || type == 45035
                    || type == 45522
                    || type == 44603
                    || type == 45853;
        }
    }

    /**
     * cnt == 0 marks the single indoor unit and cnt > 0 the gateway unit that carries children;
     * both are type 43756.
     */
    public static boolean isInnerAc(DeviceInfo dev) {
        if (dev == null) {
            return false;
        }
        return dev.getType() == 43756 && dev.cnt == 0;
    }
    public static boolean isGatewayAc(DeviceInfo dev) {
        if (dev == null) {
            return false;
        }
        return dev.getType() == 43756 && dev.cnt > 0;
    }

    /**
     * Both thermostat types plus an indoor-unit 43756.
     */
    public static boolean isMetaPadAcType(DeviceInfo dev) {
        if (dev == null) {
            return false;
        }
        return dev.getType() == 43919 || dev.getType() == 44987 || isInnerAc(dev);
    }

    /**
     * 获取场景排序值
     */
    public static int appendSceneOrder(int roomId) {
        // Returns one past the last scene's orderInRoom, which is the next free slot only if
        // StorageHelper returns the room's scenes in ascending order; an empty room yields 0.
        ArrayList<RoomSceneInfo> sceneList = new ArrayList<>();
        StorageHelper.queryRoomSceneByRoomId(roomId, sceneList);
        if (sceneList.isEmpty()) {
            return 0;
        } else {
            return sceneList.get(sceneList.size() - 1).orderInRoom + 1;
        }
    }

    /**
     * Type 0 sends the stored command as a light group payload to the group whose id is the room
     * id; types 1 to 3 run the SDK scene by sceneId; any other type sends nothing and shows no
     * toast.
     */
    public static void exeScene(RoomSceneInfo scene) {
        switch (scene.type) {
            case 0:
                getInstance().controlLightGroup(scene.roomId, EConvertUtils.hexStr2Bytes(scene.command));
                EToastUtils.showSuccess();
                break;
            case 1:
            case 2:
            case 3:
                getInstance().controlExecuteScene(scene.sceneId);
                EToastUtils.showSuccess();
                break;
        }

    }

    /**
     * One byte: pwr is any non-zero value and lightness the low seven bits, left out for exactly
     * "80" where on carries no lightness; "C0" gives pwr true, lightness 64. Six or more bytes:
     * lightness as before, then "w" from byte 4 when bytes 1 to 3 are zero, otherwise "rgb" with
     * red from byte 2, green from byte 3 and blue from byte 1. Other lengths return an empty
     * bundle.
     */
    public static Bundle parseLightState(String state) {
        Bundle bundle = new Bundle();
        byte[] data = EConvertUtils.hexStr2Bytes(state);
        if (data.length == 1) {
            bundle.putBoolean("pwr", data[0] != 0);
            int lightness = data[0] & 0x7F;
            if (!state.equals("80")) {
                bundle.putInt("lightness", lightness);
            }
        } else if (data.length >= 6) {
            bundle.putBoolean("pwr", data[0] != 0);
            bundle.putInt("lightness", data[0] & 0x7F);
            if (data[1] == 0 && data[2] == 0 && data[3] == 0) {
                bundle.putInt("w", data[4] & 0xFF);
            } else {
                bundle.putInt("rgb", Color.rgb(data[2] & 0xFF, data[3] & 0xFF, data[1] & 0xFF));
            }
        }
        return bundle;
    }

    /**
     * Custom RM buttons look up a name from the whole cmd parsed as a hex int, so cmd must be
     * plain hex there; type 44571 matches titles stored in its extend info; everything else,
     * including an unmatched 44571 command, goes to the type-only parser.
     */
    public static CharSequence parseDesc(DeviceInfo dev, String cmd) {
        if (dev.getType() == 45534
                || dev.getType() == 44850) {
            return RmCustomDevBtnNameHelper.getBtnName(dev.did, Integer.parseInt(cmd, 16));
        } else if (44571 == dev.getType()) {
            for (FlutterDataIllumParam.ListBean bean : dev.parseExtendInfo().parseLsIllumSensorParam().list) {
                if (EAppUtils.convertByte2HexStr(bean.cmd).equalsIgnoreCase(cmd)) {
                    return bean.title;
                }
            }
        }
        return parseDesc(dev.getType(), cmd);
    }

    /**
     * Same as the DeviceInfo overload, but for type 44571 it loads the device by did from storage;
     * a missing device falls through to the type-only parser.
     */
    public static CharSequence parseDesc(String did, int devType, String cmd) {
        if (devType == 45534
                || devType == 44850) {
            return RmCustomDevBtnNameHelper.getBtnName(did, Integer.parseInt(cmd, 16));
        } else if (44571 == devType) {
            DeviceInfo dev = StorageHelper.devQueryById(did);
            if (dev != null) {
                for (FlutterDataIllumParam.ListBean bean : dev.parseExtendInfo().parseLsIllumSensorParam().list) {
                    if (EAppUtils.convertByte2HexStr(bean.cmd).equalsIgnoreCase(cmd)) {
                        return bean.title;
                    }
                }
            }
        }
        return parseDesc(devType, cmd);
    }

    /**
     * Maps a group kind to one device type so group scenes render like device scenes: 1 as 43050,
     * 2 as 43499, 7 and 13 as 44619, anything else as 0.
     */
    public static CharSequence parseDescGroup(int groupKind, String cmd) {
        int devType;
        if (groupKind == 1) {
            devType = 43050;
        } else if (groupKind == 2) {
            devType = 43499;
        } else if (groupKind == 7 || groupKind == 13) {
            devType = 44619;
        } else {
            devType = 0;
        }
        return parseDesc(devType, cmd);
    }

    /**
     * Marker strings and empty input are resolved before any decoding, gateways get the raw string
     * back, and for other types only the hex before the first '|' is decoded and rendered by
     * category; any shape a branch does not recognise yields "".
     */
    public static CharSequence parseDesc(int devType, String cmd) {
        if (TextUtils.isEmpty(cmd)) {
            return "";
        } else if (cmd.equalsIgnoreCase(BLE_SCENE_CURRENT)) {
            return EAppUtils.getString(R.string.scene_type_current_device);
        } else if (cmd.equalsIgnoreCase(BLE_SCENE_EXCEPTION)) {
            return EAppUtils.getString(R.string.scene_dev_except);
        } else if (cmd.equalsIgnoreCase(BLE_SCENE_DEFAULT)) {
            return EAppUtils.getString(R.string.common_unset);
        } else if (isGateway(devType)) {
            return cmd;
        }

        // Example: "C0|extra" decodes only "C0".
        String splitHex = cmd.split("\\|", 2)[0];
        byte[] data = EConvertUtils.hexStr2Bytes(splitHex);
        // hexStr2Bytes returning null ends rendering with an empty string.
        if (data == null) {
            return "";
        }

        if (isLight(devType)) {
            if (data.length == 1) {
                // For one-byte light commands, a clear high bit is off. A high bit with lightness 0
                // is plain on; otherwise on with a percentage, so 0xFF shows 100% and 0xC0 shows 50%.
                if ((data[0] & 0x80) == 0) {
                    return String.format("%s", EAppUtils.getString(R.string.common_off));
                }

                int lightness = data[0] & 0x7F;
                if (lightness == 0) {
                    return String.format("%s", EAppUtils.getString(R.string.common_on));
                } else {
                    return String.format(Locale.ENGLISH, "%s %d%%", EAppUtils.getString(R.string.common_on), getLightProgressFromValue(lightness));
                }
            } else if (data.length == 6) {
                // Colour temperature is ceil(27 + 38 * (255 - byte4) / 255) hundreds of kelvin:
                // byte4 255 gives 2700k, 0 gives 6500k, and 128 gives ceil(45.93) = 46, shown as
                // 4600k.
                int lightness = data[0] & 0x7F;
                if (data[1] == 0 && data[2] == 0 && data[3] == 0) {
                    int temp = (int) Math.ceil(27 + 38 * ((255 - (data[4] & 0xFF)) * 1.0f / 255));
                    return String.format(Locale.ENGLISH, "%s %d%% %s", EAppUtils.getString(R.string.common_on), getLightProgressFromValue(lightness), String.format(Locale.ENGLISH, "%dk", temp * 100));
                } else {
                    // Coloured scenes render the percentage followed by a dot tinted with the
                    // scene colour, red from byte 2, green from byte 3 and blue from byte 1.
                    int color = Color.argb(255, data[2] & 0xFF, data[3] & 0xFF, data[1] & 0xFF);
                    CharSequence desc = String.format(Locale.ENGLISH, "%s %d%% ", EAppUtils.getString(R.string.common_on), getLightProgressFromValue(lightness));
                    return new BLSpanUtils().append(desc).append(EAppUtils.getString(R.string.char_round_point)).setForegroundColor(color).create();
                }
            }
        } else if (isRelayPanelOrSocket(devType)) {
            // For each key i, bit i of byte 0 says whether the scene sets that key and bit i of
            // byte 1 gives its state; keys not set are left out. Example with three keys, byte 0 =
            // 0b101 and byte 1 = 0b001: key 1 on and key 3 off, joined by a comma.
            int keyCnt = getRelayKeyCnt(devType);
            StringBuilder sb = new StringBuilder();
            int index = 0;
            for (int i = 0; i < keyCnt; i++) {
                int onoff = (data[0] & (1 << i)) != 0 ? 1 : 0;
                int wh = (data[1] & (1 << i)) != 0 ? 1 : 0;
                if (onoff != 0) {
                    if (index > 0) {
                        sb.append(",");
                    }
                    String name;
                    // Sockets label keys as numbered lines; panels use the numbered key format.
                    if (BLEFastconHelper.isSocket(devType)) {
                        name = EAppUtils.getString(R.string.socket_line) + (i + 1);
                    } else {
                        name = EAppUtils.getString(R.string.pannel_key_name, i + 1);
                    }
                    sb.append(name).append(":").append(EAppUtils.getString(wh == 0 ? R.string.common_off : R.string.common_on));
                    index++;
                }
            }
            return sb.toString();
        } else if (isCurtain(devType)) {
            // Curtain scenes need at least six bytes. Byte 0 zero means a position scene: rotating
            // types show bytes 1 and 3 as two percentages, others show byte 1, or byte 3 when byte
            // 1 is 0xFF. A non-zero byte 0 is a motor action 1 to 5 whose labels differ for types
            // 45610 and 45994; other action codes yield "".
            if (data.length > 5) {
                if (data[0] == 0) {
                    if (isCurtainHasRotate(devType)) {
                        return String.format(Locale.ENGLISH, "%d%%, %d%%", data[1], data[3]);
                    } else {
                        if (data[1] == -1) {
                            return String.format(Locale.ENGLISH, "%d%%", data[3]);
                        } else {
                            return String.format(Locale.ENGLISH, "%d%%", data[1]);
                        }
                    }
                } else if (devType == 45610 || devType == 45994) {
                    switch (data[0] & 0xFF) {
                        case 0x01:
                            return EAppUtils.getString(R.string.cmd_motor_up);
                        case 0x02:
                            return EAppUtils.getString(R.string.cmd_motor_down);
                        case 0x03:
                            return EAppUtils.getString(R.string.cmd_stop);
                        case 0x04:
                            return EAppUtils.getString(R.string.cmd_motor_forward);
                        case 0x05:
                            return EAppUtils.getString(R.string.cmd_motor_reverse);
                    }
                } else {
                    switch (data[0] & 0xFF) {
                        case 0x01:
                            return EAppUtils.getString(R.string.cmd_motor_open);
                        case 0x02:
                            return EAppUtils.getString(R.string.cmd_motor_close);
                        case 0x03:
                            return EAppUtils.getString(R.string.cmd_stop);
                        case 0x04:
                            return EAppUtils.getString(R.string.cmd_motor_forward);
                        case 0x05:
                            return EAppUtils.getString(R.string.cmd_motor_reverse);
                    }
                }

            }
        } else if (isAc(devType)) {
            // The TLV test runs first for 44987, so a six-byte TLV payload starting 00 01 is read
            // as TLV rather than as the six-byte scene form.
            if (devType == 44987 && isThermostat1TlvCmd(data)) {
                return parseThermostat1TlvDesc(data);
            }
            // Length picks the layout: 4 bytes are power, mode, temperature and speed; 3 bytes use
            // only byte 2 as on or off; 9 bytes carry power, mode and temperature at offsets 2, 5
            // and 8 with no wind speed.
            if (data.length == 4) {
                BLEAcHelper.BLESceneAcStatus bleSceneAcStatus = new BLEAcHelper.BLESceneAcStatus();
                bleSceneAcStatus.pwr = data[0] & 0xFF;
                bleSceneAcStatus.mode = data[1] & 0xFF;
                bleSceneAcStatus.temperature = data[2] & 0xFF;
                bleSceneAcStatus.speed = data[3] & 0xFF;
                return bleSceneAcStatus.parseDesc();
            } else if (data.length == 3) {
                if (data[2] == 0) {
                    return EAppUtils.getString(R.string.common_off);
                } else {
                    return EAppUtils.getString(R.string.common_on);
                }
            } else if (data.length == 6 && devType == 44987) {
                return parseThermostat1SceneDesc(data);
            } else if (data.length == 9) {
                BLEAcHelper.BLESceneAcStatus bleSceneAcStatus = new BLEAcHelper.BLESceneAcStatus();
                bleSceneAcStatus.pwr = data[2] & 0xFF;
                bleSceneAcStatus.mode = data[5] & 0xFF;
                bleSceneAcStatus.temperature = data[8] & 0xFF;
                return bleSceneAcStatus.parseDescNoWind();
            }
        } else if (isFan(devType)) {
            // Two-byte fan payload: byte 1 zero is off, otherwise its low seven bits minus one
            // become a percentage; 0x40 gives 63, and floor(63 * 100 / 127) = 49%.
            if (data.length == 2) {
                if (data[1] == 0) {
                    return EAppUtils.getString(R.string.common_off);
                } else {
                    return String.format(Locale.ENGLISH, "%s, %s", EAppUtils.getString(R.string.common_on),
                            EAppUtils.getString(R.string.fmt_seekbar_fan_speed,
                                    getLightProgressFromValue(Math.max(0, (data[1] & 0x7F) - 1))));
                }
            }
        } else if (isRmSubDev(devType)) {
            // RM sub-devices name the command from the whole cmd parsed as hex, not just the part
            // before '|'.
            return RmBLEHelper.getCmdNameByBleType(devType, Integer.parseInt(cmd, 16));
        } else if (devType == 45558) {//声光报警器
            // The decoded bytes are turned back into hex for BfcfHelper, which supplies the time,
            // volume and brightness parts of the text.
            BfcfSettingInfo settingInfo = BfcfHelper.parse(EConvertUtils.bytes2HexStr(data));
            return String.format(Locale.ENGLISH, "%s%s, %s%d%%, %s%d%%",
                    EAppUtils.getString(R.string.sound_light_alarm_time), settingInfo.parseDescTime(),
                    EAppUtils.getString(R.string.sound_light_alarm_volume), settingInfo.alarmVolume,
                    EAppUtils.getString(R.string.sound_light_alarm_brightness), settingInfo.alarmBrightness);
        } else if (is24g(devType)) {
            VRadarSensorSceneBean parsed = parse24gRadarParam(data);
            return parsed.toString();
        } else if (devType == 45739) {
            if (data.length != 2) {
                return "";
            }
            String[] nameWorkMode = new String[]{EAppUtils.getString(R.string.dongle_mode_1), EAppUtils.getString(R.string.dongle_mode_2), EAppUtils.getString(R.string.dongle_mode_3), EAppUtils.getString(R.string.dongle_mode_4)};
            return String.format(Locale.ENGLISH, "%s, %s", EAppUtils.getString(data[0] == 1 ? R.string.common_on : R.string.common_off),
                    nameWorkMode[Math.max(0, data[1] - 1)]);
        } else if (devType == 45035) {
            if (data.length < 3) {
                return "";
            }
            return parseDoorMaglevDesc(data[0] & 0xFF, data[1] & 0xFF, data[2] & 0xFF);
        }

        return "";
    }

    /**
     * A TLV payload is a whole number of three-byte records whose first record has id 0 and second
     * byte 1.
     */
    private static boolean isThermostat1TlvCmd(byte[] data) {
        return data != null && data.length >= 3 && (data.length % 3 == 0)
                && (data[0] & 0xFF) == 0x00 && (data[1] & 0xFF) == 1;
    }

    /**
     * Reads records as (id, ignored byte, value), and a later record with the same id overwrites
     * an earlier one. Command value 2 or 3 describes floor heating, 4 or 5 the new-wind part, 0 is
     * off, and any other value is rendered as an AC state. Example: 00 01 03 04 01 1C gives
     * command 3 with floor 28, rendered as the floor-heating label and 28℃.
     */
    public static String parseThermostat1TlvDesc(byte[] data) {
        if (!isThermostat1TlvCmd(data)) {
            return "";
        }
        Integer cmd = null;
        Integer wind = null;
        Integer floor = null;
        Integer mode = null;
        Integer temperature = null;
        for (int i = 0; i + 2 < data.length; i += 3) {
            int id = data[i] & 0xFF;
            int value = data[i + 2] & 0xFF;
            switch (id) {
                case 0:
                    cmd = value;
                    break;
                case 1:
                    mode = value;
                    break;
                case 2:
                    temperature = value;
                    break;
                case 3:
                    wind = value;
                    break;
                case 4:
                    floor = value;
                    break;
            }
        }

        if (cmd == null) {
            return "";
        }
        if (cmd == 2 || cmd == 3) {
            String floorDesc;
            if (cmd == 2) {
                floorDesc = EAppUtils.getString(R.string.common_off);
            } else if (floor != null) {
                floorDesc = String.format(Locale.ENGLISH, "%d℃", floor);
            } else {
                floorDesc = EAppUtils.getString(R.string.common_on);
            }
            return EAppUtils.getString(R.string.device_type_name_floor_heating) + " " + floorDesc;
        }
        if (cmd == 4 || cmd == 5) {
            String windDesc;
            if (cmd == 4) {
                windDesc = EAppUtils.getString(R.string.common_off);
            } else if (wind != null) {
                int speed = 0;
                // Wind values 0x10, 0x20 and 0x30 become speed 1 to 3; any other value maps to
                // speed 0.
                switch (wind & 0xFF) {
                    case 0x10:
                        speed = 1;
                        break;
                    case 0x20:
                        speed = 2;
                        break;
                    case 0x30:
                        speed = 3;
                        break;
                }
                windDesc = EAppUtils.getString(R.string.common_on) + " " + EAppUtils.getString(BLEAcHelper.getSpeedStr((byte) speed));
            } else {
                windDesc = EAppUtils.getString(R.string.common_on);
            }
            return EAppUtils.getString(R.string.device_type_name_new_wind) + " " + windDesc;
        }
        if (cmd == 0) {
            return EAppUtils.getString(R.string.common_off);
        }

        // The AC text depends on which records were supplied: mode and wind give the full form,
        // mode alone the form without wind, wind or temperature alone the form without mode, and
        // none of them a plain "on". The AC speed uses the wind value's low nibble.
        BLEAcHelper.BLESceneAcStatus bleSceneAcStatus = new BLEAcHelper.BLESceneAcStatus();
        bleSceneAcStatus.pwr = 1;
        if (mode != null) {
            bleSceneAcStatus.mode = mode;
        }
        if (temperature != null) {
            bleSceneAcStatus.temperature = temperature;
        }
        if (wind != null) {
            bleSceneAcStatus.speed = wind & 0x0F;
        }
        if (mode != null && wind != null) {
            return bleSceneAcStatus.parseDesc();
        }
        if (mode != null) {
            return bleSceneAcStatus.parseDescNoWind();
        }
        if (wind != null || temperature != null) {
            return bleSceneAcStatus.parseDescNoMode();
        }
        return EAppUtils.getString(R.string.common_on);
    }

    /**
     * Byte 0 flags which parts the scene carries (0x10 AC, 0x20 floor heating, 0x40 new wind) and
     * whether each is on (0x01, 0x02, 0x04); byte 1 low nibble is AC mode, byte 2 AC temperature,
     * byte 3 low nibble AC speed and high nibble wind speed, byte 4 floor temperature. With more
     * than one part each is prefixed by its label and a colon; byte 0 = 0x32 gives AC powered off
     * plus floor heating at byte 4's temperature, two labelled parts joined by ", ".
     */
    public static String parseThermostat1SceneDesc(byte[] data) {
        if (data == null || data.length < 6) {
            return "";
        }
        int cmd = data[0] & 0xFF;
        boolean acOn = (cmd & 0x10) != 0;
        boolean floorOn = (cmd & 0x20) != 0;
        boolean windOn = (cmd & 0x40) != 0;
        if (!acOn && !floorOn && !windOn) {
            return EAppUtils.getString(R.string.common_off);
        }

        List<String> parts = new ArrayList<>();
        int onCnt = (acOn ? 1 : 0) + (floorOn ? 1 : 0) + (windOn ? 1 : 0);
        if (acOn) {
            BLEAcHelper.BLESceneAcStatus bleSceneAcStatus = new BLEAcHelper.BLESceneAcStatus();
            bleSceneAcStatus.pwr = (cmd & 0x01) != 0 ? 1 : 0;
            bleSceneAcStatus.mode = data[1] & 0x0F;
            bleSceneAcStatus.temperature = data[2] & 0xFF;
            bleSceneAcStatus.speed = data[3] & 0x0F;
            String acDesc = bleSceneAcStatus.parseDesc();
            if (onCnt > 1) {
                parts.add(EAppUtils.getString(R.string.thermostat_product_type_ac) + ":" + acDesc);
            } else {
                parts.add(acDesc);
            }
        }
        if (floorOn) {
            String floorDesc = (cmd & 0x02) != 0
                    ? String.format(Locale.ENGLISH, "%d℃", data[4] & 0xFF)
                    : EAppUtils.getString(R.string.common_off);
            if (onCnt > 1) {
                parts.add(EAppUtils.getString(R.string.device_type_name_floor_heating) + ":" + floorDesc);
            } else {
                parts.add(EAppUtils.getString(R.string.device_type_name_floor_heating) + " " + floorDesc);
            }
        }
        if (windOn) {
            String windDesc;
            if ((cmd & 0x04) != 0) {
                int speed = 0;
                switch (data[3] & 0xF0) {
                    case 0x10:
                        speed = 1;
                        break;
                    case 0x20:
                        speed = 2;
                        break;
                    case 0x30:
                        speed = 3;
                        break;
                }
                windDesc = EAppUtils.getString(R.string.common_on) + " " + EAppUtils.getString(BLEAcHelper.getSpeedStr((byte) speed));
            } else {
                windDesc = EAppUtils.getString(R.string.common_off);
            }
            if (onCnt > 1) {
                parts.add(EAppUtils.getString(R.string.device_type_name_new_wind) + ":" + windDesc);
            } else {
                parts.add(EAppUtils.getString(R.string.device_type_name_new_wind) + " " + windDesc);
            }
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(parts.get(i));
        }
        return sb.toString();
    }

    /**
     * Each argument maps its known values to a label and anything else to the "none" label; the
     * three labels are joined with ", ".
     */
    public static String parseDoorMaglevDesc(int doorStatus, int maglevMode, int lockStatus) {
        String doorDesc;
        switch (doorStatus) {
            case 0:
                doorDesc = EAppUtils.getString(R.string.common_door_close);
                break;
            case 1:
                doorDesc = EAppUtils.getString(R.string.common_door_open);
                break;
            default:
                doorDesc = EAppUtils.getString(R.string.door_scene_none);
                break;
        }

        String maglevDesc;
        switch (maglevMode) {
            case 0:
                maglevDesc = EAppUtils.getString(R.string.door_work_mode_auto);
                break;
            case 1:
                maglevDesc = EAppUtils.getString(R.string.door_work_mode_normal_close);
                break;
            case 2:
                maglevDesc = EAppUtils.getString(R.string.door_work_mode_normal_open);
                break;
            default:
                maglevDesc = EAppUtils.getString(R.string.door_scene_none);
                break;
        }

        String lockDesc;
        switch (lockStatus) {
            case 0:
                lockDesc = EAppUtils.getString(R.string.door_lock_control_unlock);
                break;
            case 1:
                lockDesc = EAppUtils.getString(R.string.door_lock_control_lock);
                break;
            default:
                lockDesc = EAppUtils.getString(R.string.door_scene_none);
                break;
        }

        return String.format(Locale.ENGLISH, "%s, %s, %s", doorDesc, maglevDesc, lockDesc);
    }

    public static int getRelayKeyCnt(int devType) {
        return BLEFastconHelper.getRelayKeyCnt(devType);
    }

    public static int getLightProgressFromValue(int value) {
        return getLightProgressFromValue(value, 0);
    }

    /**
     * Scales a value between min and 127 to a floored percentage that is never below 1: 64 with
     * min 0 gives floor(50.39) = 50, 0 gives 1, and 70 with min 10 gives floor(51.28) = 51.
     */
    public static int getLightProgressFromValue(int value, int min) {
        return (int) Math.max(1, Math.floor((value - min) * 100.0F / (127 - min)));
    }

    /**
     * Same scaling with a caller-chosen floor instead of 1, so passing 0 lets a zero value show as
     * 0%.
     */
    public static int getLightProgressFromValue(int value, int min, int mimLimit) {
        return (int) Math.max(mimLimit, Math.floor((value - min) * 100.0F / (127 - min)));
    }

    /**
     * repeat 1 picks the repeat label and any other value single; onoff 1 picks the on command and
     * any other value off.
     */
    public static String parseTimerDesc(BLETimeInfo timeInfo) {
        return String.format("%s, %s",
                EAppUtils.getString(timeInfo.repeat == 1 ? R.string.device_timer_mode_repeat : R.string.device_timer_mode_single),
                EAppUtils.getString(timeInfo.onoff == 1 ? R.string.device_timer_cmd_on : R.string.device_timer_cmd_off));
    }

    /**
     * Toggle types, RM sub-devices and type 10058 are never full. Otherwise stored scenes are
     * counted against sceneCntLimit; a gateway AC counts the parent did plus each child "<did>_1"
     * to "<did>_<cnt>", first cutting any "_" suffix from did, so parent "X" with cnt 2 queries X,
     * X_1 and X_2.
     */
    public static boolean isDevSceneFull(DeviceInfo dev) {
        if (dev == null
                || isToggleDevType(dev, false)
                || isRmSubDev(dev.getType())
                || dev.getType() == 10058
        ) {
            return false;
        }
        ArrayList<DeviceSceneInfo> btnList = new ArrayList<>();
        if (isGatewayAc(dev)) {
            String gateWayDid = dev.did;
            if (dev.did.contains("_")) {
                String[] didArray = dev.did.split("_");
                gateWayDid = didArray[0];
            }
            for (int i = 0; i <= dev.cnt; i++) {
                ArrayList<DeviceSceneInfo> tempList = new ArrayList<>();
                if (i == 0) {
                    StorageHelper.queryDevScene(gateWayDid, tempList);
                } else {
                    StorageHelper.queryDevScene(String.format(Locale.ENGLISH, "%s_%d", gateWayDid, i), tempList);
                }
                btnList.addAll(tempList);

            }
            Log.i("jyq_limit", "ac gateway: " + JSON.toJSONString(btnList));
        } else {
            StorageHelper.queryDevScene(dev.did, btnList);
            Log.i("jyq_limit", "btnList: " + JSON.toJSONString(btnList));
        }
        return btnList.size() >= dev.sceneCntLimit();
    }

    /**
     * Only relay panels can be full, at four or more stored sync bindings.
     */
    public static boolean isDevSyncBindFull(DeviceInfo dev) {
        if (dev == null || !isRelayPanel(dev.getType())) {
            return false;
        }
        int cnt = StorageHelper.devQuerySyncBindCnt(dev.did);
        return cnt >= 4;
    }

    /**
     * Returns "used/limit", such as "3/<limit>", from the same counting as isDevSceneFull, or null
     * for device kinds that have no limit.
     */
    public static String parseDevSceneCntLimit(DeviceInfo dev) {
        if (dev == null
                || isToggleDevType(dev, false)
                || isRmSubDev(dev.getType())
                || dev.getType() == 10058
        ) {
            return null;
        }
        if (isRmSubDev(dev.getType())) {
            return StorageHelper.queryDevSceneByRm(dev.parseRmDid()).size() + "/10";
        }

        ArrayList<DeviceSceneInfo> list = new ArrayList<>();
        if (isGatewayAc(dev)) {
            String gateWayDid = dev.did;
            if (dev.did.contains("_")) {
                String[] didArray = dev.did.split("_");
                gateWayDid = didArray[0];
            }
            for (int i = 0; i <= dev.cnt; i++) {
                ArrayList<DeviceSceneInfo> tempList = new ArrayList<>();
                if (i == 0) {
                    StorageHelper.queryDevScene(gateWayDid, tempList);
                } else {
                    StorageHelper.queryDevScene(String.format(Locale.ENGLISH, "%s_%d", gateWayDid, i), tempList);
                }
                list.addAll(tempList);

            }
            Log.i("jyq_limit", "ac gateway: " + JSON.toJSONString(list));
        } else {
            StorageHelper.queryDevScene(dev.did, list);
            Log.i("jyq_limit", "btnList: " + JSON.toJSONString(list));
        }
        return list.size() + "/" + dev.sceneCntLimit();
    }

    /**
     * 是否允许再添加该类型场景
     */
    public static boolean isRmSceneFull(String did, int subDevType) {
        // Full when this sub-device type already has eight or more scenes on the RM, checked
        // first, or when the set returned for the whole RM holds ten or more entries.
        List<DeviceSceneInfo> list = StorageHelper.queryDevSceneByRm(subDevType, did);
        if (list.size() >= 8) {
            return true;
        }
        Set<Integer> listAll = StorageHelper.queryDevSceneByRm(did);
        return listAll.size() >= 10;
    }

    /**
     * 获取以时分秒显示的时间
     */
    public static String s2Time(int second) {
        // Non-positive input shows the not-set label; zero parts are skipped, so 3725 gives 1h
        // 2min 5s and 3600 gives just 1h, with unit text from resources.
        int minute = second / 60;
        int hour = minute / 60;
        int minutePart = minute % 60;
        int secondPart = second % 60;
        if (second <= 0) {
            return EAppUtils.getString(R.string.common_not_yet_set);
        } else {
            StringBuilder sb = new StringBuilder();
            if (hour > 0) {
                sb.append(hour).append(EAppUtils.getString(R.string.common_time_h));
            }
            if (minutePart > 0) {
                sb.append(minutePart).append(EAppUtils.getString(R.string.common_time_min));
            }
            if (secondPart > 0) {
                sb.append(secondPart).append(EAppUtils.getString(R.string.common_time_sec));
            }
            return sb.toString();
        }
    }

    /**
     * 获取以时分秒显示的时间
     */
    public static String ms2Time(int ms) {
        // Hours are not wrapped but minutes and seconds are: 3723500 gives 1h 2min 3s 500ms;
        // non-positive input shows the not-set label.
        int hour = ms / 3600000;
        int minute = ms / 60000 % 60;
        int second = ms / 1000 % 60;
        int msPart = ms % 1000;
        if (ms <= 0) {
            return EAppUtils.getString(R.string.common_not_yet_set);
        } else {
            StringBuilder sb = new StringBuilder();
            if (hour > 0) {
                sb.append(hour).append(EAppUtils.getString(R.string.common_time_h));
            }
            if (minute > 0) {
                sb.append(minute).append(EAppUtils.getString(R.string.common_time_min));
            }
            if (second > 0) {
                sb.append(second).append(EAppUtils.getString(R.string.common_time_sec));
            }
            if (msPart > 0) {
                sb.append(msPart).append(EAppUtils.getString(R.string.common_time_mil_sec));
            }
            return sb.toString();
        }
    }

    /**
     * Prefers wifiDid when set, otherwise did, and expands the result with shortDid2Long; null
     * gives null.
     */
    public static String getGatewayDid(DeviceInfo dev) {
        if (dev == null) {
            return null;
        }
        String did = !TextUtils.isEmpty(dev.wifiDid) ? dev.wifiDid : dev.did;
        return EAppUtils.shortDid2Long(did);
    }

    /**
     * 0 means unlimited, 1 once, and any other value is shown as a count.
     */
    public static String parseCycleSceneRepeat(int repeat) {
        if (repeat == 0) {
            return EAppUtils.getString(R.string.gateway_cycle_scene_repeat_unlimited);
        } else if (repeat == 1) {
            return EAppUtils.getString(R.string.gateway_timer_once);
        } else {
            return EAppUtils.getString(R.string.gateway_cycle_scene_repeat_times, repeat);
        }
    }

    /**
     * 获取以时分秒显示的时间,时间单位s/10
     */
    public static String ms2Time(short s) {
        // The short holds tenths of a second read as unsigned, and minutes are not split into
        // hours: 755 gives 1min 15s 500ms, and -1 reads as 65535, giving 109min 13s 500ms.
        int ms = 100 * Short.toUnsignedInt(s);
        int minute = ms / 60000;
        int temp = ms % 60000;
        int second = temp / 1000;
        int msPart = temp % 1000;
        if (ms <= 0) {
            return EAppUtils.getString(R.string.common_not_yet_set);
        } else {
            StringBuilder sb = new StringBuilder();
            if (minute > 0) {
                sb.append(minute).append(EAppUtils.getString(R.string.common_time_min));
            }
            if (second > 0) {
                sb.append(second).append(EAppUtils.getString(R.string.common_time_sec));
            }
            if (msPart > 0) {
                sb.append(msPart).append(EAppUtils.getString(R.string.common_time_mil_sec));
            }
            return sb.toString();
        }
    }

    /**
     * A null group is treated as type 43049; otherwise the type follows from the group's member
     * devices via parseTypeByFunc.
     */
    public static int parseGroupType(FixedGroupInfo group) {
        if (group == null) {
            return 43049;
        }

        List<DeviceInfo> devList = NewFixedGroupHelper.getContainDevList(group);
        return parseTypeByFunc(devList);
    }

    /**
     * Scans members for capability flags, then takes the first rule that fits: all compose, all
     * negative-ion, all W/CW, any compose (43050 with RGB, else 43051), then RGB, CW and white
     * combinations down to 43049. A null list gives 43050, and an empty list leaves every "all"
     * flag true and so gives 43709. Example: [43709, 43168] has compose and RGB, giving 43050;
     * [43168, 43169] gives 43169.
     */
    public static int parseTypeByFunc(List<DeviceInfo> devs) {
        if (devs == null) {
            return 43050;
        } else {
            boolean isAllCompose = true;
            boolean isAllNegativeIons = true;
            boolean isAllWCw = true;
            boolean hasNegativeIonsCw = false;
            boolean hasCompose = false;
            boolean hasCW = false;
            boolean hasRGB = false;
            boolean hasWhite = false;
            for (DeviceInfo d : devs) {
                if (BLEFastconHelper.isLightRGBCW(d.getType())) {
                    hasCW = true;
                    hasRGB = true;
                    hasWhite = true;
                    isAllCompose = false;
                    isAllNegativeIons = false;
                    isAllWCw = false;
                } else if (BLEFastconHelper.isLightCW(d.getType())) {
                    hasCW = true;
                    isAllCompose = false;
                    isAllNegativeIons = false;
                    isAllWCw = false;
                } else if (BLEFastconHelper.isLightW(d.getType())) {
                    hasWhite = true;
                    isAllCompose = false;
                    isAllNegativeIons = false;
                    isAllWCw = false;
                } else {
                    switch (d.getType()) {
                        case 43168:
                        case 44935:
                            hasRGB = true;
                            isAllCompose = false;
                            isAllNegativeIons = false;
                            isAllWCw = false;
                            break;
                        case 43169:
                            hasRGB = true;
                            hasWhite = true;
                            isAllCompose = false;
                            isAllNegativeIons = false;
                            isAllWCw = false;
                            break;
                        case 43709:
                            hasCompose = true;
                            isAllNegativeIons = false;
                            isAllWCw = false;
                            break;
                        case 43745:
                            hasCW = true;
                            isAllCompose = false;
                            isAllNegativeIons = false;
                            break;
                        case 43754:
                            hasNegativeIonsCw = true;
                            hasCW = true;
                            isAllCompose = false;
                            isAllWCw = false;
                            break;
                        case 43759:
                            hasWhite = true;
                            isAllCompose = false;
                            isAllWCw = false;
                            break;
                        case 44235:
                        case 45510:
                        case 45712:
                            hasCW = true;
                            hasRGB = true;
                            hasWhite = true;
                            isAllCompose = false;
                            isAllNegativeIons = false;
                            isAllWCw = false;
                            break;
                        default:
                            isAllCompose = false;
                            isAllNegativeIons = false;
                            isAllWCw = false;
                            break;
                    }
                }
            }
            if (isAllCompose) {
                return 43709;
            } else if (isAllNegativeIons) {
                return hasNegativeIonsCw ? 43754 : 43759;
            } else if (isAllWCw) {
                return 43745;
            } else if (hasCompose) {
                return hasRGB ? 43050 : 43051;
            }
            else if (hasCW && hasRGB && hasWhite) {
                return 43050;
            }
            else if (hasRGB && hasCW) {
                return 43050;
            }
            else if (hasRGB && hasWhite) {
                return 43169;
            }
            else if (hasRGB) {
                return 43168;
            }
            else if (hasCW) {
                return 43051;
            }
            else {
                return 43049;
            }
        }
    }

    /**
     * 根据状态获取协议控制指令
     *
     * @param isPwr   是否开灯
     * @param lightnessIn 要调亮度
     * @param mode    模式 1为RGB  2为CW 3为W 4为pwr 5为双色
     */
    public static byte[] getCmd(boolean isPwr, int lightnessIn, int mode, boolean isBatch) {
        // Modes 6 to 13 add compose, all-channel, dimming and generateNILightStatus builders to
        // the documented ones; isBatch matters only for modes 3 and 4, and an unknown mode returns
        // an empty array.
        byte[] cmd = new byte[]{};
        switch (mode) {
            case 1:
                // Example: on with lightness 64 gives 0x40 + 0x80 = 0xC0, so the frame is C0 00 00
                // 00 7F 7F.
                int ctrlRgb = (lightnessIn & 0x7F) + (isPwr ? 0x80 : 0x00);
                cmd = new byte[]{(byte) ctrlRgb, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x7f, (byte) 0x7f};
                break;
            case 2:
                cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightCommandWithState(isPwr, lightnessIn, 127, 128));
                break;
            case 3:
                cmd = isBatch ?
                        EConvertUtils.hexStr2Bytes(BLSBleLight.generateBatchLightCommandWithState(isPwr, lightnessIn))
                        : EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightCommandWithState(isPwr, lightnessIn));
                break;
            case 4:
                cmd = isBatch ?
                        EConvertUtils.hexStr2Bytes(BLSBleLight.generateBatchLightCommandWithState(isPwr))
                        : EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightCommandWithState(isPwr));
                break;
            case 5:
                cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateComposeCommandWithState(isPwr));
                break;
            case 6:
                cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateComposeCommandWithState(isPwr, lightnessIn));
                break;
            case 7:
                cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateComposeCommandWithState(127, 127, 127));
                break;
            case 8:
                cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightAllCommandWithState(isPwr));
                break;
            case 9:
                cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateDimmingLightColdOn(lightnessIn));
                break;
            case 10:
                cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateDimmingLightWarmOn(lightnessIn));
                break;
            case 11:
                cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateDimmingLightColdWarmOn(lightnessIn));
                break;
            case 12:
                cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateNILightStatus(true));
                break;
            case 13:
                cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateNILightStatus(false));
                break;
            default:
                break;
        }

        // Runs for every mode, unknown ones included: lightness is cached as given, and the cached
        // colour temperature and colour are reset to 127.
        StorageHelper.cacheLightness(lightnessIn);
        StorageHelper.cacheColorTemp(127);
        StorageHelper.cacheColor(127, 127, 127);
        return cmd;
    }

    /**
     * Stores the parameters in the device's extend info and persists them before sending, so the
     * saved state changes even when the send fails; target kind 0 addresses a single device by
     * addr.
     */
    public boolean controlSetCarPartRadarParam(DeviceInfo dev, VRadarLightBean lightParam) {
        DevExtendInfoBean extendInfo = dev.parseExtendInfo();
        extendInfo.radar = lightParam;
        dev.modifyExtend(extendInfo);
        StorageHelper.devUpdate(dev);

        return BLEFastconHelper.getInstance().controlSetCarPartRadarParam(0, dev.addr,
                lightParam.onoff, lightParam.bri_high, lightParam.bri_low, lightParam.nobody_keep_time,
                lightParam.bri_mid, lightParam.bri_mid_timeout);
    }

    /**
     * Persists the parameters on every member, then sends once with target kind 1 and the group's
     * fixedId, used whole here rather than reduced % 256 as in the 2.4G methods.
     */
    public boolean controlSetCarPartRadarParam(FixedGroupInfo group, List<DeviceInfo> devList,
                                               VRadarLightBean lightParam) {
        for (DeviceInfo dev : devList) {
            DevExtendInfoBean extendInfo = dev.parseExtendInfo();
            extendInfo.radar = lightParam;
            dev.modifyExtend(extendInfo);
            StorageHelper.devUpdate(dev);
        }

        return BLEFastconHelper.getInstance().controlSetCarPartRadarParam(1, group.fixedId,
                lightParam.onoff, lightParam.bri_high, lightParam.bri_low, lightParam.nobody_keep_time,
                lightParam.bri_mid, lightParam.bri_mid_timeout);
    }

    /**
     * Saves and sends without zeroing scene ids.
     */
    public boolean controlSet24gRadarParam(DeviceInfo dev, VRadarSensorSceneBean param) {
        return controlSet24gRadarParam(dev, param, true, false);
    }

    public boolean controlSet24gRadarParam(DeviceInfo dev, VRadarSensorSceneBean param, boolean save) {
        return controlSet24gRadarParam(dev, param, save, false);
    }

    /**
     * With offReset0 and onoff 0, all three scene ids are sent as 0 while the saved parameters
     * keep the originals.
     */
    public boolean controlSet24gRadarParam(DeviceInfo dev, VRadarSensorSceneBean param, boolean save, boolean offReset0) {
        if (save) {
            DevExtendInfoBean extendInfo = dev.parseExtendInfo();
            extendInfo.radarScene = param;
            dev.modifyExtend(extendInfo);
            StorageHelper.devUpdate(dev);
        }

        int sk_high = param.onoff == 0 && offReset0 ? 0 : param.high_sceneId;
        int sk_mid = param.onoff == 0 && offReset0 ? 0 : param.mid_sceneId;
        int sk_low = param.onoff == 0 && offReset0 ? 0 : param.low_sceneId;

        return BLEFastconHelper.getInstance().controlSet24gRadarParam(0, dev.addr,
                param.onoff, sk_high, param.delay_time1, sk_mid, param.delay_time2, sk_low);
    }

    /**
     * Builds the same payload controlSet24gRadarParam would send for a single device, without
     * saving or sending it.
     */
    public byte[] get24gRadarParamPayload(int devAddr, boolean offReset0, VRadarSensorSceneBean param) {
        int sk_high = param.onoff == 0 && offReset0 ? 0 : param.high_sceneId;
        int sk_mid = param.onoff == 0 && offReset0 ? 0 : param.mid_sceneId;
        int sk_low = param.onoff == 0 && offReset0 ? 0 : param.low_sceneId;
        return get24gRadarParamPayload(0, devAddr, param.onoff,
                sk_high, param.delay_time1, sk_mid, param.delay_time2, sk_low);
    }

    /**
     * Each scene id is split into bits 16 to 23 and bits 0 to 7, and bits 8 to 15 are dropped,
     * matching parse24gRadarParam, which rebuilds ids as high << 16 plus low; 0x010005 becomes
     * 0x01 and 0x05. The 18-byte buffer is cut to the length the packer reports.
     */
    private byte[] get24gRadarParamPayload(int group_or_power_type, int addr, int onoff, int high_scene, int delay_time1, int mid_scene, int delay_time2, int low_scene) {
        byte[] buffer = new byte[18];
        int length = BLEUtil.package_24g_radar_param(group_or_power_type, addr, onoff,
                ((high_scene >> 16) & 0xFF), (high_scene & 0xFF), delay_time1,
                ((mid_scene >> 16) & 0xFF), (mid_scene & 0xFF), delay_time2,
                ((low_scene >> 16) & 0xFF), (low_scene & 0xFF), buffer);
        return Arrays.copyOfRange(buffer, 0, length);
    }

    /**
     * The radar default group saves the parameters on every member when a list is given and sends
     * once to fixedId % 256, so 300 becomes 44. Any other group sends to its first device only,
     * saving it and zeroing scene ids when off; an empty or null list returns false.
     */
    public boolean controlSet24gRadarParam(FixedGroupInfo group, List<DeviceInfo> devList, VRadarSensorSceneBean param) {
        if (NewFixedGroupHelper.isRadarDefaultGroup(group)) {
            if (devList != null) {
                for (DeviceInfo dev : devList) {
                    DevExtendInfoBean extendInfo = dev.parseExtendInfo();
                    extendInfo.radarScene = param;
                    dev.modifyExtend(extendInfo);
                }
                StorageHelper.devUpdateList(devList, false);
            }

            return BLEFastconHelper.getInstance().controlSet24gRadarParam(1, group.fixedId % 256,
                    param.onoff, param.high_sceneId, param.delay_time1, param.mid_sceneId, param
                            .delay_time2, param.low_sceneId);
        } else {
            if (devList != null && !devList.isEmpty()) {
                return controlSet24gRadarParam(devList.get(0), param, true, true);
            }
            return false;
        }
    }

    /**
     * hz is shifted to bit 5 and up and OR-ed into lightSwitch, so lightSwitch 1 with hz 2 sends 1
     * | 64 = 65; the two trailing true flags are passed unchanged.
     */
    public boolean controlSet24gRadarWorkParam(DeviceInfo dev, VRadarLightWorkSettingBean param, boolean save) {
        if (save) {
            DevExtendInfoBean extendInfo = dev.parseExtendInfo();
            extendInfo.workSet = param;
            dev.modifyExtend(extendInfo);
            StorageHelper.devUpdate(dev);
        }

        return BLEFastconHelper.getInstance().controlCarParkRadarParam(0, dev.addr,
                param.workMode, param.lightSwitch | (param.hz << 5), param.radarLimitSet, param.highMS, param.filterMS,
                param.advertiseCount, param.sendCount, param.lightLimitSet, param.closeFilterMS, true, true);
    }

    /**
     * Group form of the work settings: saving iterates devList, which must be non-null when save
     * is true, then one send goes to fixedId % 256.
     */
    public boolean controlSet24gRadarWorkParam(FixedGroupInfo group, List<DeviceInfo> devList, VRadarLightWorkSettingBean param, boolean save) {
        if (save) {
            for (DeviceInfo dev : devList) {
                DevExtendInfoBean extendInfo = dev.parseExtendInfo();
                extendInfo.workSet = param;
                dev.modifyExtend(extendInfo);
            }
            StorageHelper.devUpdateList(devList, false);
        }

        return BLEFastconHelper.getInstance().controlCarParkRadarParam(1, group.fixedId % 256,
                param.workMode, param.lightSwitch | (param.hz << 5), param.radarLimitSet, param.highMS, param.filterMS,
                param.advertiseCount, param.sendCount, param.lightLimitSet, param.closeFilterMS, true, true);
    }

    /**
     * Label and group suffix are joined with no separator; unknown kinds append the kind number to
     * the generic device label.
     */
    public static String getGroupKindNameFromKind(int groupKind) {
        String name;
        switch (groupKind) {
            case 1:
                name = String.format(Locale.ENGLISH, "%s%s", EAppUtils.getString(R.string.dev_type_light),
                        EAppUtils.getString(R.string.device_type_name_group));
                break;
            case 2:
                name = String.format(Locale.ENGLISH, "%s%s", EAppUtils.getString(R.string.device_type_name_curtain),
                        EAppUtils.getString(R.string.device_type_name_group));
                break;
            case 3:
                name = String.format(Locale.ENGLISH, "%s%s", EAppUtils.getString(R.string.common_pwr),
                        EAppUtils.getString(R.string.device_type_name_group));
                break;
            case 13:
                name = String.format(Locale.ENGLISH, "%s%s", EAppUtils.getString(R.string.dev_type_radar_24g),
                        EAppUtils.getString(R.string.device_type_name_group));
                break;
            default:
                name = EAppUtils.getString(R.string.common_dev) + groupKind;
                break;
        }
        return name;
    }

    /**
     * Sorts the caller's array in place. Null or empty means once, any seven entries mean every
     * day, {0, 6} the weekend and {1..5} working days; otherwise names come from resources
     * "common_week_0" to "common_week_6" joined by commas, so entries must lie in 0 to 6.
     */
    public static String parseWeekSingle(int[] day) {
        if (day == null || day.length == 0) {
            return EAppUtils.getString(R.string.gateway_timer_once);
        }

        if (day.length == 7) {
            return EAppUtils.getString(R.string.common_week_everyday);
        } else {
            Arrays.sort(day);
            if (day.length == 2 && day[0] == 0 && day[1] == 6) {
                return EAppUtils.getString(R.string.common_week_weekend);
            } else if (day.length == 5 && day[0] == 1 && day[1] == 2 && day[2] == 3 && day[3] == 4 && day[4] == 5) {
                return EAppUtils.getString(R.string.common_week_working);
            } else {
                String[] weekString = new String[7];
                for (int i = 0; i < weekString.length; i++) {
                    weekString[i] = EAppUtils.getStringByResId("common_week_" + i);
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < day.length; i++) {
                    if (i != 0) {
                        sb.append(",");
                    }
                    sb.append(weekString[day[i]]);
                }
                return sb.toString();
            }
        }
    }

    /**
     * Mirrors getAggRoomList's types: lights give 1, panels and relay panels 6, anything else 0.
     */
    public static int getAggType(int devType) {
        if (isLight(devType)) {
            return 1;
        } else if (isPanel(devType) || isRelayPanel(devType)) {
            return 6;
        } else {
            return 0;
        }
    }

    /**
     * Kinds 7 and 13 share the sensor-group icon; unknown kinds get the generic group icon.
     */
    public static int parseGroupIcon(int groupKind) {
        int resId;
        switch (groupKind) {
            case 1:
                resId = R.mipmap.icon_device_cluster_light;
                break;
            case 2:
                resId = R.mipmap.icon_device_cluster_curtains;
                break;
            case 7:
            case 13:
                resId = R.mipmap.icon_sensor_group;
                break;
            default:
                resId = R.mipmap.icon_group;
                break;
        }
        return resId;
    }

    /**
     * Order: a named icon that resolves to a non-zero mipmap id, RTC-capable light icons, the
     * smart-pad master icon, RM sub-device icons, SDK light categories, then the type table with
     * the generic panel icon as default. A null device gets the colour-light icon, and an RM
     * sub-device type missing from its table returns 0, meaning no icon.
     */
    public static int parseDevIcon(DeviceInfo dev) {
        if (dev == null) {
            return R.mipmap.icon_device_light_color;
        }
        if (!TextUtils.isEmpty(dev.iconRes)) {
            int resId = EAppUtils.getMipmapResId(dev.iconRes);
            if (resId != 0) {
                return resId;
            }
        }
        // RTC lights pick rgb, cw or w icons by SDK category first, then by an explicit table,
        // defaulting to the w icon.
        if (isLight(dev.getType()) && dev.supportRtcTimer()) {
            if (BLEFastconHelper.isLightRGBCW(dev.getType())) {
                return R.mipmap.icon_rtc_light_rgb;
            } else if (BLEFastconHelper.isLightCW(dev.getType())) {
                return R.mipmap.icon_rtc_light_cw;
            } else if (BLEFastconHelper.isLightW(dev.getType())) {
                return R.mipmap.icon_rtc_light_w;
            } else {
                switch (dev.getType()) {
                    case 43168:
                    case 43169:
                    case 43709:
                    case 44493:
                    case 44935:
                    case 45712:
                        return R.mipmap.icon_rtc_light_rgb;
                    case 43745:
                    case 43754:
                    case 44495:
                    case 45648:
                        return R.mipmap.icon_rtc_light_cw;
                    default:
                        return R.mipmap.icon_rtc_light_w;
                }
            }
        }

        if (isSmartPadMaster(dev)) {
            return R.mipmap.icon_toic_pad_main;
        }

        if (dev.isRmSubDev()) {
            switch (dev.getType()) {
                case 43463:
                case 43474:
                case 43525:
                case 43680:
                case 45399:
                case 45401:
                case 45402:
                    return R.mipmap.icon_device_rm_switch;
                case 43919:
                    return R.mipmap.icon_device_rm_ac;
                case 43951:
                    return R.mipmap.icon_device_rm_humiture;
                case 44843:
                    return R.mipmap.icon_device_rm_tv;
                case 44844:
                    return R.mipmap.icon_device_box;
                case 44845:
                    return R.mipmap.icon_device_rm_projectors;
                case 44846:
                    return R.mipmap.icon_device_rm_fan;
                case 44847:
                    return R.mipmap.icon_device_rm_dvd;
                case 44849:
                    return R.mipmap.icon_device_rm_door;
                case 44850:
                case 45534:
                    return R.mipmap.icon_device_rm_diy_switch;
                case 45152:
                    return R.mipmap.icon_device_rm_light;
                case 45153:
                case 45995:
                    return R.mipmap.icon_device_rm_curtain;
                case 45610:
                case 45994:
                    return R.mipmap.icon_device_rm_volume;
                case 45657:
                    return R.mipmap.icon_device_rm_tv_box;
                case 45660:
                    return R.mipmap.icon_device_rm_audio;
                case 45661:
                    return R.mipmap.icon_device_rm_amplifier;
                case 45662:
                    return R.mipmap.icon_device_rm_air_evolver;
                case 45663:
                    return R.mipmap.icon_device_rm_water_heater;
                case 45664:
                    return R.mipmap.icon_device_rm_cameras;
                case 45666:
                    return R.mipmap.icon_device_rm_humidifier;
                case 45667:
                    return R.mipmap.icon_device_rm_sweeper;
                case 45669:
                    return R.mipmap.icon_device_rm_coathanger;
                default:
                    return 0;
            }
        }

        if (BLEFastconHelper.isLightRGBCW(dev.getType())) {
            return R.mipmap.icon_device_light_color;
        } else if (BLEFastconHelper.isLightCW(dev.getType())) {
            return R.mipmap.icon_device_light_hot;
        } else if (BLEFastconHelper.isLightW(dev.getType())) {
            return R.mipmap.icon_device_light_cold;
        }
        switch (dev.getType()) {
            case 10058:
                return R.mipmap.icon_device_ihg;
            case 21025:
            case 44939:
                return R.mipmap.icon_device_rm;
            case 43168:
            case 43169:
            case 43709:
            case 44493:
            case 44935:
            case 45712:
                return R.mipmap.icon_device_light_color;
            case 43459:
            case 43461:
            case 43518:
            case 44199:
            case 44211:
            case 45942:
                return R.mipmap.icon_panel_6;
            case 43462:
            case 43463:
                return R.mipmap.icon_panel_3;
            case 43472:
            case 43473:
            case 43680:
                return R.mipmap.icon_panel_4;
            case 43474:
            case 45943:
                return R.mipmap.icon_panel_2;
            case 43499:
            case 44111:
            case 44726:
                return R.mipmap.icon_curtain;
            case 43500:
            case 45106:
                return R.mipmap.icon_gateway;
            case 43505:
                return R.mipmap.icon_door;
            case 43516:
                return R.mipmap.icon_radar;
            case 43525:
                return R.mipmap.icon_panel_1;
            case 43733:
            case 43734:
                return R.mipmap.icon_panel_8;
            case 43745:
            case 43754:
            case 44495:
                return R.mipmap.icon_device_light_hot;
            case 43756:
                return dev.cnt > 0 ? R.mipmap.icon_ac_gateway : R.mipmap.icon_ac_sub;
            case 43759:
            case 44876:
            case 45559:
            case 45655:
            case 45776:
                return R.mipmap.icon_device_light_cold;
            case 43791:
                return R.mipmap.icon_sensor_water;
            case 43808:
            case 44619:
            case 45477:
            case 46055:
            case 46228:
                return R.mipmap.icon_ir;
            case 43919:
                return R.mipmap.icon_device_ac_50;
            case 43951:
            case 44274:
                return R.mipmap.icon_sensor_mmc;
            case 43981:
            case 45525:
                return R.mipmap.icon_device_inchscreen;
            case 43990:
                return R.mipmap.icon_tv_backlight;
            case 43992:
                return R.mipmap.icon_card_power;
            case 44007:
                return R.mipmap.icon_drying_rack;
            case 44049:
                return R.mipmap.icon_fan;
            case 44063:
                return R.mipmap.icon_sync_panel;
            case 44082:
                return R.mipmap.icon_device_camera2;
            case 44112:
            case 44724:
                return R.mipmap.icon_device_curtains_volume;
            case 44113:
            case 44725:
                return R.mipmap.icon_device_curtains_dream;
            case 44164:
                return R.mipmap.icon_device_socket4;
            case 44165:
            case 45495:
                return R.mipmap.icon_device_socket5;
            case 44166:
                return R.mipmap.icon_device_socket6;
            case 44167:
                return R.mipmap.icon_device_socket3;
            case 44180:
                return R.mipmap.icon_device_socket2;
            case 44181:
            case 45124:
                return R.mipmap.icon_device_socket;
            case 44207:
            case 45836:
                return R.mipmap.icon_device_sos;
            case 44209:
            case 45165:
                return R.mipmap.icon_device_controbox;
            case 44235:
                return R.mipmap.icon_device_hexagonallamp;
            case 44243:
                return R.mipmap.icon_device_electricmachinery;
            case 44571:
            case 45652:
                return R.mipmap.icon_device_light_sensor;
            case 44603:
                return R.mipmap.icon_device_air_butler;
            case 44880:
                return R.mipmap.icon_device_gas;
            case 44895:
                return R.mipmap.icon_device_smoke_sensor;
            case 44987:
                return R.mipmap.icon_device_thermostat;
            case 45035:
                return R.mipmap.icon_device_door_maglev;
            case 45127:
                return R.mipmap.icon_device_door_lock;
            case 45510:
                return R.mipmap.icon_device_downlight;
            case 45558:
                return R.mipmap.icon_device_alarm_sound_light;
            case 45648:
                return R.mipmap.icon_device_fsl_cct_1;
            case 45659:
                return R.mipmap.icon_device_rain_50;
            case 45733:
                return R.mipmap.icon_device_depot;
            case 45739:
                return R.mipmap.icon_device_lightbox_50;
            case 45764:
                return R.mipmap.icon_device_panels4_knob;
            case 45767:
                return R.mipmap.icon_device_breaker;
            case 45798:
                return R.mipmap.icon_device_timebox;
            case 45814:
                return R.mipmap.icon_device_socket3_50;
            case 45853:
                return R.mipmap.icon_gateway;
            case 45950:
                return R.mipmap.icon_device_curtains2_open_50;
            case 45963:
                return R.mipmap.icon_device_radar60_50;
            case 45971:
                return R.mipmap.icon_device_knobs_50;
            case 46060:
                return R.mipmap.icon_device_485_50;
            case 46061:
                return R.mipmap.icon_device_trend_50;
            case 46110:
                return R.mipmap.icon_device_security_valve_50;
            case 46178:
                return R.mipmap.icon_device_magic_wand_50;
            case 70731:
            case 70759:
                return R.mipmap.icon_device_door_bell;
            case 70806:
                return R.mipmap.icon_device_lift_desc_50;
            default:
                return R.mipmap.icon_panel;
        }
    }

    /**
     * Zero maps to the close label and any other value to open.
     */
    public static String getPwrStr(int pwr) {
        return EAppUtils.getString(pwr == 0 ? R.string.rm_key_motor_close : R.string.rm_key_motor_open);
    }

    /**
     * Message ids combine a fixed build tag, the caller's tag and the current millisecond, so two
     * calls with the same tag in the same millisecond produce the same id.
     */
    public static String genHeaderMsgId(String tag) {
        return String.format(Locale.ENGLISH, "android-%s-%s-%s", "5.2.0-bl_oversea_comm-4279ce483", tag, System.currentTimeMillis());
    }

    /**
     * The RM curtain types and their counterparts open the common RM scene page; 43499 and every
     * other type use the curtain scene page.
     */
    public static Class routinCurtainSceneActivity(int devType) {
        switch (devType) {
            case 43499:
                return SceneContentCurtainActivity.class;
            case 45153:
            case 45610:
            case 45994:
            case 45995:
                return SceneContentCommonRmActivity.class;
            default:
                return SceneContentCurtainActivity.class;
        }
    }

    /**
     * Room groups and groups listing member dids open a page by kind: 1 the light control page in
     * group mode keyed by fixedId, 2 the Flutter page with a synthetic 43499 DeviceInfo, 7 and 13
     * the 2.4G radar page; other kinds open nothing. Groups with no members open the detail page
     * instead.
     */
    public static void groupGotoCtrlPage(Activity activity, FixedGroupInfo group, int roomId) {
        if (NewFixedGroupHelper.isRoomGroup(group) || (group.containDidList != null && !group.containDidList.isEmpty())) {
            if (group.kind == 1) {
                EActivityStartHelper.build(activity, DevCtrlActivity.class)
                        .withInt("FLAG_ROOM_ID", group.fixedId)
                        .withBoolean("FLAG_IS_GROUP_CONTROL", true)
                        .navigation();
            } else if (group.kind == 2) {
                FlutterHelper.gotoFlutterActivity(activity, new DeviceInfo(group.name, group.fixedId, 43499));
            } else if (group.kind == 7 || group.kind == 13) {
                EActivityStartHelper.build(activity, Radar24gActivity.class)
                        .withInt("FLAG_ROOM_ID", roomId)
                        .withInt("FLAG_ROOM_ID", group.fixedId)
                        .navigation();
            }
        } else {
            EActivityStartHelper.build(activity, DevDetailActivity.class).withParcelable("FLAG_GROUP", group).navigation();
        }
    }

    /**
     * Checks run in a fixed order and the first match wins, so a type accepted by several
     * predicates goes to the earliest page; an RM type, for one, never reaches the light page. The
     * camera type posts an event instead of opening a page, and unmatched types go to the Flutter
     * page.
     */
    public static void devGotoCtrlPage(Activity activity, DeviceInfo dev, int roomId) {
        if (dev.getType() == 45798) {
            EActivityStartHelper.build(activity, RtcTimerListActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withBoolean("FLAG_NEED_RECEIVE_SERVICE", true)
                    .navigation();
        } else if (dev.getType() == 44602 || dev.getType() == 45853) {
            EActivityStartHelper.build(activity, DevDetailActivity.class).withParcelable("FLAG_DATA", dev).navigation();
        } else if (BLEFastconHelper.isRm(dev.getType())) {
            EActivityStartHelper.build(activity, RmMainActivity.class).withParcelable("FLAG_DATA", dev).navigation();
        } else if (BLEFastconHelper.isQMLight(dev.getType())) {
            EActivityStartHelper.build(activity, RadarLightCtrlActivity.class)
                    .withInt("FLAG_ROOM_ID", roomId)
                    .withParcelable("FLAG_DEVICE", dev)
                    .navigation();
        } else if (is24g(dev.getType())) {
            EActivityStartHelper.build(activity, Radar24gActivity.class)
                    .withInt("FLAG_ROOM_ID", roomId)
                    .withParcelable("FLAG_DEVICE", dev)
                    .navigation();
        } else if (isLight(dev.getType()) || isFslProtocolLight(dev.getType()) || isHighVLight(dev.getType())) {
            EActivityStartHelper.build(activity, DevCtrlActivity.class)
                    .withInt("FLAG_ROOM_ID", roomId)
                    .withParcelable("FLAG_DEVICE", dev)
                    .navigation();
        } else if (isTempExclude(dev.getType())) {
            // IC pads go to Flutter; for other such types StorageHelper.isPhoneB chooses the
            // detail page over the gateway page.
            if (isICPad(dev)) {
                FlutterHelper.gotoFlutterActivity(activity, dev);
            } else if (StorageHelper.isPhoneB()) {
                EActivityStartHelper.build(activity, DevDetailActivity.class).withParcelable("FLAG_DATA", dev).navigation();
            } else {
                EActivityStartHelper.build(activity, GatewayMainActivity.class).withParcelable("FLAG_DEV", dev).navigation();
            }
        } else if (isSyncBindPanel(dev.getType())) {
            EActivityStartHelper.build(activity, SyncBindDetailActivity.class).withParcelable(SyncBindDetailActivity.TAG_DEV, dev).navigation();
        } else if (44082 == dev.getType()) {
            EventBus.getDefault().post(new OnCameraOpenEvent(dev));
        } else if (isVideoDoorLock(dev.getType())) {
            EActivityStartHelper.build(activity, YttnMainActivity.class).withParcelable("FLAG_DATA", dev).navigation();
        } else if (44313 == dev.getType()) {
            // no control page for this type
        } else {
            FlutterHelper.gotoFlutterActivity(activity, dev);
        }
    }

    /**
     * 根据媒体库文件数据生成红外数据列表
     */
    public byte[][] generateRmAcSendDataListWithFileData(byte[] fileData, int devAddr, int stepId) {
        // Step id 24 is sent to the SDK as 0 and every other step is passed unchanged;
        // generateRmAcAddSubDevWithIndex applies the same mapping.
        return BLEFastconHelper.getInstance().generateRmAcSendDataListWithFileData(fileData, devAddr, stepId == 24 ? 0 : stepId);
    }

    /**
     * 根据媒体库文件数据生成红外头
     */
    public byte[] generateRmAcAddSubDevWithIndex(int stepId, int devAddr, int index) {
        return BLEFastconHelper.getInstance().generateRmAcAddSubDevWithIndex(stepId == 24 ? 0 : stepId, devAddr, index);
    }

    /**
     * Cuts the array into consecutive copies of segmentSize bytes with a shorter last piece: 10
     * bytes in 4s give 4, 4 and 2. Null, empty or a non-positive size gives an empty list.
     */
    public static List<byte[]> splitByteArray(byte[] byteArray, int segmentSize) {
        List<byte[]> segments = new ArrayList<>();
        if (byteArray == null || byteArray.length == 0 || segmentSize <= 0) {
            return segments;
        }
        for (int start = 0; start < byteArray.length; start += segmentSize) {
            // This is the exclusive end index for the copy, capped at the array length.
            int length = Math.min(byteArray.length, start + segmentSize);
            byte[] segment = Arrays.copyOfRange(byteArray, start, length);
            segments.add(segment);
        }
        return segments;
    }

    /**
     * Needs at least 15 bytes, skips a 4-byte header and reads the next 11: onoff, three scene ids
     * as high byte << 16 plus low byte, and two delays stored low byte first, so delay bytes 2C 01
     * give 300. Shorter buffers return the bean with its default values.
     */
    public static VRadarSensorSceneBean parse24gRadarParam(byte[] buffer) {
        VRadarSensorSceneBean param = new VRadarSensorSceneBean();
        int RADAR_SENSOR_V1_5_PROTO_LEN = 15;//设置雷达传感器的协议长度
        if (buffer.length >= RADAR_SENSOR_V1_5_PROTO_LEN) {
            byte[] bytes = Arrays.copyOfRange(buffer, 4, RADAR_SENSOR_V1_5_PROTO_LEN);
            param.onoff = bytes[0] & 0xFF;
            param.high_sceneId = ((bytes[1] & 0xFF) << 16) + (bytes[2] & 0xFF);
            param.delay_time1 = ((bytes[4] & 0xFF) << 8) + (bytes[3] & 0xFF);
            param.mid_sceneId = ((bytes[5] & 0xFF) << 16) + (bytes[6] & 0xFF);
            param.delay_time2 = ((bytes[8] & 0xFF) << 8) + (bytes[7] & 0xFF);
            param.low_sceneId = ((bytes[9] & 0xFF) << 16) + (bytes[10] & 0xFF);
        }
        return param;
    }

    /**
     * 雷达传感器可设延迟时长区分标识 1 16分钟 2 60分钟
     */
    public static boolean isRadarSensorExtendedDelayRange(DeviceInfo dev) {
        // Hardware code 83 or above selects the longer delay range; null is false.
        return dev != null && dev.getHwCode() >= 83;
    }

    public static int getRadarSensorDelayCheckFlag(DeviceInfo dev) {
        return isRadarSensorExtendedDelayRange(dev) ? RADAR_DELAY_FLAG_60MIN : RADAR_DELAY_FLAG_16MIN;
    }

    /**
     * Returns 59 or 15, the largest minute counts whose value times 60 stays below the 3600 and
     * 960 caps in checkDelayTime.
     */
    public static int getRadarSensorDelayMaxMinutes(DeviceInfo dev) {
        return isRadarSensorExtendedDelayRange(dev) ? 59 : 15;
    }

    /**
     * Zero is rejected under every flag; flag 1 rejects 960 and above, any other flag 3600 and
     * above, each with its own toast. Example: 959 passes under flag 1 and 960 fails.
     */
    public static boolean checkDelayTime(int delayTime, int radarDelayFlag) {
        switch (radarDelayFlag) {
            case RADAR_DELAY_FLAG_16MIN: {
                if (delayTime == 0 || delayTime >= 60 * 16) {
                    EToastUtils.show(EAppUtils.getString(R.string.toast_err_time_1_16));
                    return false;
                }
                break;
            }
            default: {
                if (delayTime == 0 || delayTime >= 60 * 60) {
                    EToastUtils.show(EAppUtils.getString(R.string.toast_err_time_1_600));
                    return false;
                }
                break;
            }
        }
        return true;
    }

    /**
     * 45153 maps to 45995 and 45610 to 45994; any other type gives 0.
     */
    public static int getSpecialRmCurtainType(int type) {
        switch (type) {
            case 45153:
                return 45995;
            case 45610:
                return 45994;
        }
        return 0;
    }

    public static boolean is24gRadar2(int type) {
        return type == 46055 || type == 46228;
    }

    public static boolean is60gRadar(int type) {
        return type == TYPE_SENSOR_RADAR_60G;
    }

    /**
     * Types whose curtain scenes carry a second position, shown by parseDesc as two percentages.
     */
    public static boolean isCurtainHasRotate(int type) {
        return type == 44113 || type == 44725 || type == 45950;
    }

    public static boolean isCurtainNoLimit(int type) {
        return type == 44113
                || type == 44111
                || type == 44243
                || type == 45153
                || type == 45610
                || type == 45995
                || type == 45994
                || type == 45950;
    }

    public static boolean isFan(int type) {
        return type == 44049;
    }

    /**
     * Types that isSceneExecutable accepts through this check of their own.
     */
    public static boolean isFlutterSceneDevType(int type) {
        return type == 44987
                || type == 46061
                || type == 46110
                || type == 70806;
    }

    public static boolean isFslProtocolLight(int type) {
        return type == 45648;
    }

    public static boolean isHighVLight(int type) {
        return type == 45655;
    }

    public static boolean isMagicWand(int type) {
        return type == 46178;
    }

    public static boolean isRelayCurtainPanel(int type) {
        return type == 44606 || type == 44607;
    }

    /**
     * Used by the scene, icon and appliance checks; it includes the special RM curtain types 45995
     * and 45994 alongside their base types.
     */
    public static boolean isRmSubDev(int type) {
        return type == 43919
                || type == 44843
                || type == 44844
                || type == 45153
                || type == 45610
                || type == 43459
                || type == 44846
                || type == 45152
                || type == 44850
                || type == 45534
                || type == 45399
                || type == 45401
                || type == 45402
                || type == 44847
                || type == 45661
                || type == 45660
                || type == 45657
                || type == 45667
                || type == 45666
                || type == 45663
                || type == 45662
                || type == 45669
                || type == 44849
                || type == 44848
                || type == 44845
                || type == 45664
                || type == 43951
                || type == 45668
                || type == 45995
                || type == 45994
                ;
    }

    public static boolean isSupportCarPark(int type) {
        return type == 44876
                || type == 45559
                || type == 45776
                || type == 44601;
    }

    /**
     * Includes 43050, a type parseTypeByFunc returns for mixed groups, so group types can be
     * tested here too.
     */
    public static boolean isSupportRgb(int type) {
        return type == 43168
                || type == 43050
                || type == 43169
                || type == 43709
                || type == 44935
                || type == 45712
                ;
    }

    /**
     * Used by getAggRoomList to put these panels first and by devGotoCtrlPage to open the
     * sync-bind page.
     */
    public static boolean isSyncBindPanel(int type) {
        return type == 44063;
    }

    public static boolean isVideoDoorLock(int type) {
        return type == 70731 || type == 70759;
    }

}
