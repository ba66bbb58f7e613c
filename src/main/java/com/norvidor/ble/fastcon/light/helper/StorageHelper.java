/*
 * Static storage front for one family's lights. It wraps the device, group, room, floor and scene
 * tables (reached through EDBHelperManger with DBDeviceHelper) and three kinds of key–value
 * storage: the EPreferencesUtils store that switchFamily repoints by family index, a global
 * SharedPreferences file, and a family-list file holding one JSON FamilyBean per id. Write methods
 * usually persist first, then update BLEControlHelper's in-memory device list or the BLSBleLight
 * SDK, then post an EventBus event unless a self-notify or from-add flag suppresses it. The query
 * and write helpers catch and print database exceptions, returning null, false or an empty or
 * partly filled list instead of throwing. Static fields also cache UI color, brightness, power and
 * alert state. Family-scoped reads depend on switchFamily having run first.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.text.TextUtils;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.BLEDeviceInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;
import cn.com.broadlink.ircode.BLIRCode;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseCircleBean;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.FamilyExtendInfo;
import com.norvidor.ble.fastcon.light.bean.RecentColorBean;
import com.norvidor.ble.fastcon.light.bean.SceneBean;
import com.norvidor.ble.fastcon.light.bean.SceneNewBean;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.bean.VBIndBean;
import com.norvidor.ble.fastcon.light.db.DBDeviceHelper;
import com.norvidor.ble.fastcon.light.db.base.EDBHelperManger;
import com.norvidor.ble.fastcon.light.db.dao.BLEDeviceInfoDao;
import com.norvidor.ble.fastcon.light.db.dao.DeviceSceneInfoDao;
import com.norvidor.ble.fastcon.light.db.dao.FixedGroupInfoDao;
import com.norvidor.ble.fastcon.light.db.dao.RoomInfoDao;
import com.norvidor.ble.fastcon.light.db.dao.RoomSceneInfoDao;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper.DidTokenBean;
import com.norvidor.ble.fastcon.light.helper.dev.BLERadarHelper;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventAlert;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevDelete;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFamilyChanged;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFloorChanged;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGroupChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventHostChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventLocChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventMusicStyleChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomListChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomSceneChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventSceneDevChange;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.LocationBean;
import com.norvidor.ble.fastcon.light.ui.push.BLPushAPIHelper;
import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;
import com.norvidor.ble.fastcon.light.util.BLPhoneUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELangUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPreferencesUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

public class StorageHelper {

    /**
     * Number of wallpaper choices. saveWallpaper and readWallpaper both clamp any index outside
     * 0..5 back to 0.
     */
    public static final int WALLPAPER_COUNT = 6;

    /**
     * Written to the global preferences file by saveAiGuideFlag rather than the family-scoped
     * store, so every family shares one value.
     */
    public static final String PREF_AI_GUIDE_SHOWN     = "ai_guide_shown";

    /**
     * Held only in memory. Nothing here persists it, so it is 0 again after a process restart.
     */
    private static int sSendReceiveDebugMode = 0;
    /**
     * SharedPreferences file holding one JSON FamilyBean per family, keyed by family id.
     * readAllFamilyList parses every value in it as a family, so nothing else may be stored here.
     */
    private static final String PREFERENCE_NAME_FAMILY = "PREFERENCE_NAME_FAMILY";
    /**
     * SharedPreferences file for settings shared across families: current family, language,
     * wallpaper, account region, transfer timestamps, Wi-Fi passwords and the AI guide flag.
     * clearGlobal wipes it but writes the account region back.
     */
    private static final String PREFERENCE_NAME_GLOBAL = "PREFERENCE_NAME_GLOBAL";
    /**
     * The share and self keys are read through EPreferencesUtils, so they follow the active
     * family. readKeyInPref reads the same two tags directly from another family's common_pref
     * file.
     */
    private static final String TAG_SHARE_KEY = "TAG_SHARE_KEY";
    private static final String TAG_SELF_KEY = "TAG_SELF_KEY";
    private static final String TAG_SHARE_TIMESTAMP = "TAG_SHARE_TIMESTAMP";
    /**
     * Joined to a family did to make one transfer-start key per family in the global file. For
     * example, did abc gives TAG_TRANSFER_START_TS_abc.
     */
    private static final String TAG_TRANSFER_START_TS_PREFIX = "TAG_TRANSFER_START_TS_";
    private static final String TAG_SHOW_DEFAULT_SCENE_NOT_SUPPORT  = "TAG_SHOW_DEFAULT_SCENE_NOT_SUPPORT";
    private static final String TAG_CYCLE_TIMER_DEFAULT_INTERVAL    = "TAG_CYCLE_TIMER_DEFAULT_INTERVAL";
    private static final String TAG_LIGHT_MODE_CFG                  = "TAG_LIGHT_MODE_CFG";
    private static final String TAG_LAN_GW_SHARE_PORT               = "TAG_LAN_GW_SHARE_PORT";
    private static final String TAG_GATEWAY_DID_TOKEN               = "TAG_GATEWAY_DID_TOKEN";
    private static final String TAG_MUSIC_STYLE                     = "TAG_MUSIC_STYLE";
    private static final String TAG_GROOVE_STYLE                    = "TAG_GROOVE_STYLE";
    private static final String TAG_CURRENT_FLOOR                   = "TAG_CURRENT_FLOOR";
    private static final String TAG_ADD_DEV_CHECKBOX                = "TAG_ADD_DEV_CHECKBOX";
    private static final String TAG_SCENE_SPEED                     = "TAG_SCENE_SPEED";
    private static final String TAG_DAZZLE_SPEED                    = "TAG_DAZZLE_SPEED";
    private static final String TAG_DAZZLE_MODE                     = "TAG_DAZZLE_MODE";
    private static final String TAG_SHARE_TIME                      = "TAG_SHARE_TIME";
    private static final String TAG_SHARE_CODE_TIME                 = "TAG_SHARE_CODE_TIME";
    private static final String TAG_SHARED_TIME_LONG                = "TAG_SHARED_TIME_LONG";
    private static final String TAG_SEARCH_HISTORY                  = "TAG_SEARCH_HISTORY";
    private static final String TAG_ROOM_DEFAULT_GROUP_CHECKED      = "TAG_ROOM_DEFAULT_GROUP_CHECKED";
    private static final String TAG_BFCF_FLAG                       = "TAG_BFCF_FLAG";
    private static final String TAG_SAAS_HOST                       = "TAG_SAAS_HOST";
    private static final String TAG_OFFLINE_PENDING_UPLOAD          = "TAG_OFFLINE_PENDING_UPLOAD";
    private static final String TAG_FAMILY_EXTEND_INFO          = "TAG_FAMILY_EXTEND_INFO";
    private static final String TAG_LANGUAGE                        = "TAG_LANGUAGE";
    private static final String TAG_WALLPAPER                       = "TAG_WALLPAPER";
    /**
     * The stored key text differs from the constant name. Changing either would leave previously
     * saved recent colors unread.
     */
    private static final String TAG_RECENT_COLOR                    = "TAG_RECENT_COLOR_BEAN";

    /**
     * 120 000 ms. isWithinTransferWindow compares the age of the current family's stored transfer
     * start against this value.
     */
    public static final long TRANSFER_WINDOW_MS = 120 * 1000L;

    /**
     * Five minutes. Once the stored transfer start is at least this old, hasTransferFlag removes
     * it, so an abandoned transfer stops counting after that.
     */
    private static final long TRANSFER_FLAG_MAX_TTL_MS = 5 * 60 * 1000L;
    /**
     * Last angle passed to cacheAngle. clearAll restores this same starting value.
     */
    private static float sAngle = 3.925f;
    /**
     * -1 means no cached selection. cacheAngle resets it to -1, so any new angle discards an
     * earlier selection.
     */
    private static int sColorSelection = -1;

    public static float getCachedAngle(){
        return sAngle;
    }

    /**
     * Storing an angle clears the cached selection. A caller that wants both values kept must call
     * cacheColorSelection after this, not before.
     */
    public static void cacheAngle(float rad) {
        sAngle = rad;
        sColorSelection = -1;
    }

    public static int getCachedColorSelection() {
        return sColorSelection;
    }

    public static void cacheColorSelection(int selection) {
        sColorSelection = selection;
    }

    /**
     * Cached RGB components start as white. getCachedColor packs them with Color.rgb, which gives
     * 0xFFFFFFFF (-1 as an int) for the defaults.
     */
    private static int sRed = 255;
    private static int sGreen = 255;
    private static int sBlue = 255;

    public static int getCachedColor() {
        return Color.rgb(sRed, sGreen, sBlue);
    }

    /**
     * No range check is made here. Color.rgb expects each component in 0..255.
     */
    public static void cacheColor(int r, int g, int b) {
        sRed = r;
        sGreen = g;
        sBlue = b;
    }


    /**
     * Cached power state, defaulting to on. Unlike the color values, clearAll does not reset it.
     */
    private static boolean sPwr = true;

    public static void cachePwr(boolean isOn) {
        sPwr = isOn;
    }

    public static boolean getCachedPwr(){
        return sPwr;
    }

    /**
     * Two separate brightness caches, both defaulting to 127. clearAll resets only sLightness;
     * sRgbLightness keeps its value.
     */
    private static int sLightness = 127;
    private static int sRgbLightness = 127;
    public static void cacheLightness(int l) {
        sLightness = l;
    }

    public static void cacheRgbLightness(int v) {
        sRgbLightness = v;
    }

    public static int getCachedLightness() {
        return sLightness;
    }
    public static int getCachedRgbLightness() {
        return sRgbLightness;
    }

    /**
     * Cached color temperature, defaulting to 128. clearAll restores this value.
     */
    private static int sColorTemp = 128;
    public static void cacheColorTemp(int colorTemp) {
        StorageHelper.sColorTemp = colorTemp;
    }

    public static int getCachedColorTemp() {
        return sColorTemp;
    }

    /**
     * Active alerts keyed by their id, which getCachedAlertMsg also uses as a string resource id.
     * Because this is a HashMap, message order does not follow the order in which alerts arrived.
     */
    private static Map<Integer, EventAlert> sEventAlertMap = new HashMap<>();

    public static int getSendReceiveDebugMode() {
        return sSendReceiveDebugMode;
    }

    /**
     * A process-wide setting shared by every caller. It is not persisted.
     */
    public static void setSendReceiveDebugMode(int sSendReceiveDebugMode) {
        StorageHelper.sSendReceiveDebugMode = sSendReceiveDebugMode;
    }

    /**
     * Notifying form: posts EventDevChange after the save.
     */
    public static void devCreateOrUpdate(DeviceInfo dev) {
        devCreateOrUpdate(dev, false);
    }
    /**
     * Saves or replaces one device row. If FlutterHelper holds the same did (ignoring case), it is
     * refreshed with this object, and EventDevChange is posted unless isFromAdd is true. Any
     * exception is printed and swallowed, so callers cannot tell whether the save happened.
     */
    public static void devCreateOrUpdate(DeviceInfo dev, boolean isFromAdd) {
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            blinkDeviceDao.createOrUpdate(dev);
            // Only the device FlutterHelper currently holds is replaced. Saving any other device
            // leaves FlutterHelper untouched.
            if (FlutterHelper.getCurrentDev() != null && dev.did.equalsIgnoreCase(FlutterHelper.getCurrentDev().did)) {
                FlutterHelper.setCurrentDev(dev);
            }
            if (!isFromAdd) {
                EventBus.getDefault().post(new EventDevChange(dev, true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Batch save with no FlutterHelper refresh and no event; callers must post their own change
     * event if views should update. The loop stops at the first failing device, leaving the
     * devices before it saved.
     */
    public static void devCreateOrUpdate(List<DeviceInfo> devList) {
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            for (DeviceInfo dev : devList) {
                blinkDeviceDao.createOrUpdate(dev);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full delete: reloads the SDK device list and posts the change and delete events.
     */
    public static void devDelete(DeviceInfo dev) {
        devDelete(dev, false);
    }
    /**
     * Deletes one device and its dependent rows, then does type-specific cleanup. Gateway children
     * and children of types 44939 and 46013 are deleted too. An rm sub-device is deleted from the
     * SDK and its parent's data reuploaded in the background. For is24g types, a sensor group is
     * updated. With isFromDelete false, the SDK list is reloaded and events posted; push
     * unsubscribe runs either way.
     */
    public static void devDelete(DeviceInfo dev, boolean isFromDelete) {
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            // Groups are read before the delete because doDeleteDev removes this did from every
            // group's containDidList. The is24g branch below needs the old membership to find the
            // sensor group that held the device.
            List<FixedGroupInfo> groupsBeforeDelete = BLEControlHelper.is24g(dev.getType()) ? groupQueryAll() : null;
            // doDeleteDev removes the row, sync-bind references, device-scene rows and group
            // membership, and updates the room group.
            doDeleteDev(blinkDeviceDao,dev);
            if (BLEControlHelper.isGatewayAc(dev)) {
                List<DeviceInfo> devList = BLEControlHelper.getInstance().getDevList();
                for (DeviceInfo device : devList) {
                    // Children are matched by substring: any did containing the parent did
                    // followed by '_' counts, so parent abc removes abc_1 and abc_2. This branch
                    // scans BLEControlHelper's in-memory list, not the table.
                    if (device.did.contains(dev.did + "_")) {
                        doDeleteDev(blinkDeviceDao,device);
                    }
                }
            } else if (dev.getType() == 44939 || dev.getType() == 46013) {
                // Unlike the gateway branch, this reads the table. Each deleted child's rm index
                // is stored at the same position it has in devList; positions of non-matching rows
                // stay 0.
                List<DeviceInfo> devList = blinkDeviceDao.queryForAll();
                final int[] rmIndex = new int[devList.size()];
                for (int i = 0; i < devList.size(); i++) {
                    DeviceInfo rmSubDev = devList.get(i);
                    if (rmSubDev.did.contains(dev.did + "_")) {
                        doDeleteDev(blinkDeviceDao,rmSubDev);
                        rmIndex[i] = rmSubDev.parseRmIndex();
                    }
                }

                // 删除 rm 遥控器的私有扩展自定义红外数据（异步）
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a new thread and only logs the result, so the local delete
                        // neither waits for it nor depends on its outcome.
                        ELogUtils.d("app_rm", "clear rm private data, ret = " + DataUploadHelper.getInstance().clearSubDevInfoToRm(dev,rmIndex));
                    }
                }).start();

            } else if (BLEControlHelper.isRmSubDev(dev.getType())) {
                // The parent row is looked up by the did parsed from this sub-device. If it is
                // gone, the method returns here and skips the SDK reload, the events and the push
                // unsubscribe below.
                final DeviceInfo rmDev = blinkDeviceDao.queryForId(dev.parseRmDid());
                if(rmDev == null) {
                    ELogUtils.w("app_rm", "rmDev is null");
                    return;
                }

                // The SDK delete command goes out for this sub-device's addr before the background
                // upload starts.
                BLSBleLight.controlDeleteDev(0, dev.addr, true, true);

                // 删除 rm 遥控器子设备的扩展自定义红外数据（异步）
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Uploads a freshly constructed RmJsonIrFileBean, serialized to JSON, for
                        // this sub-device's index under the parent. Only the response msg is
                        // logged.
                        ELogUtils.d("app_rm_ac", "clear rm sub private data, ret = " + DataUploadHelper.getInstance().uploadRmSubDevInfo2Family(rmDev, dev.parseRmIndex(), JSON.toJSONString(new RmJsonIrFileBean())).msg);
                    }
                }).start();

            }else if (BLEControlHelper.is24g(dev.getType())){
                // Only reached for is24g types, which are also the only case where
                // groupsBeforeDelete was loaded above.
                FixedGroupInfo fixedGroupInfo;
                List<FixedGroupInfo> groups = groupsBeforeDelete;
                Iterator<FixedGroupInfo> iterator = groups.iterator();
                // This device's own group id is its addr plus 1792; for example, addr 5 gives
                // 1797. That group is skipped, so only another kind-7 group containing the device
                // is handled.
                final int id = dev.addr + 1792;
                while (iterator.hasNext()) {
                    fixedGroupInfo = iterator.next();
                    if (fixedGroupInfo.kind==7&&fixedGroupInfo.fixedId != id&&fixedGroupInfo.containDidList.contains(dev.did)) {
                        // The first did in the group's list is used as the lead sensor. The SDK
                        // call targets that sensor with this device's addr, and the break means
                        // only the first matching group is handled.
                        DeviceInfo leadSenser = devQueryById(fixedGroupInfo.containDidList.get(0));
                        if(leadSenser!=null){
                            BLEFastconHelper.getInstance().controlSensorGroupSet(leadSenser.addr, dev.addr,1,60,true,true);
                        }
                        break;
                    }
                }
            }
            // isFromDelete true lets a caller deleting many devices skip the per-device SDK reload
            // and events and do them once itself.
            if (!isFromDelete) {
                reInitSdkDevList(blinkDeviceDao);
                // 发送设备数据改变的事件
                EventBus.getDefault().post(new EventDevChange(null));
                EventBus.getDefault().post(new EventDevDelete(dev));

                // When the room has no devices left, EventLocChange is posted for it.
                // devQueryByRoom treats roomId 0 as all devices, so for room 0 this fires only
                // when the whole table is empty.
                if (devQueryByRoom(dev.roomId).isEmpty()) {
                    // 发送房间数据改变的事件
                    EventBus.getDefault().post(new EventLocChange(dev.roomId));
                }
            }
            // 发送通知设备从云端取消订阅
            if (BLEControlHelper.hasPush(dev)) {
                // Unsubscribe uses the did saved by saveGatewayDidToken. readGatewayDidToken
                // returns an empty bean rather than null when nothing is stored.
                DidTokenBean didToken = readGatewayDidToken();
                BLPushAPIHelper.getInstance().deleteSubscribe(BLPushHelper.parseSubKey(didToken.did, dev), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both in-memory copies of the device table from the database: BLEControlHelper gets
     * the app rows, and the SDK gets converted copies. It reads whatever is stored at call time,
     * so batch callers should run it after all their deletes.
     */
    private static void reInitSdkDevList(BLEDeviceInfoDao blinkDeviceDao) throws SQLException {
        List<DeviceInfo> devAll = blinkDeviceDao.queryForAll();
        List<BLEDeviceInfo>  sdkDevList = new ArrayList<>();
        for(DeviceInfo dst:devAll){
            sdkDevList.add(DevConvertHelper.appDev2SdkDev(dst));
        }
        BLEControlHelper.getInstance().setDevList(devAll);
        BLSBleLight.initDeviceList(sdkDevList,false);
    }

    /**
     * Batch delete. Skips devices with an empty did, deletes '_' children of gateways and of types
     * 44939 and 46013 using the in-memory list, then reloads the SDK once and posts one
     * EventDevChange and one EventDevDelete carrying the whole list. Unlike the single-device
     * form, it does no rm background cleanup, no sensor-group handling and no push unsubscribe.
     */
    public static void devDelete(List<DeviceInfo> devList) {
        if(devList == null || devList.isEmpty()) {
            return;
        }
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            for (DeviceInfo dev : devList) {
                if (TextUtils.isEmpty(dev.did)) {
                    continue;
                }

                doDeleteDev(blinkDeviceDao,dev);

                // Two independent ifs rather than an else-if chain, so a device matching both
                // checks gets both child scans.
                if (BLEControlHelper.isGatewayAc(dev)) {
                    List<DeviceInfo> acDevList = BLEControlHelper.getInstance().getDevList();
                    for (DeviceInfo device : acDevList) {
                        if (device.did.contains(dev.did + "_")) {
                            doDeleteDev(blinkDeviceDao,device);
                        }
                    }
                }
                if (dev.getType() == 44939 || dev.getType() == 46013) {
                    // BLEControlHelper's list is only rebuilt after this loop, so it still
                    // reflects the devices present before this call.
                    List<DeviceInfo> acDevList = BLEControlHelper.getInstance().getDevList();
                    for (DeviceInfo device : acDevList) {
                        if (device.did.contains(dev.did + "_")) {
                            doDeleteDev(blinkDeviceDao,device);
                        }
                    }
                }

            }
            // One reload for the whole batch, after every row has been removed.
            reInitSdkDevList(blinkDeviceDao);

            // 发送设备数据改变的事件
            EventBus.getDefault().post(new EventDevChange(null));
            EventBus.getDefault().post(new EventDevDelete(devList));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the row first, then dependent data. Sync-bind panels drop this did (relay panels
     * only), its device-scene rows and group memberships are removed, and NewFixedGroupHelper is
     * told with -1 for the device's room. Only the row delete can throw out of here, which leaves
     * the later cleanup undone; the other helpers catch their own errors.
     */
    private static void doDeleteDev(BLEDeviceInfoDao deviceDao, DeviceInfo dev) throws SQLException {

        deviceDao.delete(dev);
        syncBindDeleteByDid(deviceDao,dev);
        deleteDevSceneByDid(dev.did);
        groupDeleteSubDevByDid(dev.did);
        NewFixedGroupHelper.refreshRoomGroupAdd(dev, dev.roomId, -1);
    }

    /**
     * Clears list, then fills it with light-type devices from one room, or from a whole floor when
     * roomId is a floor id, sorted by name. Room 0 is not expanded here, so it matches only rows
     * stored with room id 0.
     */
    public static void devLightQueryByRoom(int roomId, List<DeviceInfo> list){
        list.clear();
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<DeviceInfo> applianceList = new ArrayList<>();
            if(FloorManageHelper.isFloor(roomId)){
                applianceList = blinkDeviceDao.queryForFloor(FloorManageHelper.getFloorId(roomId));
            }else{
                blinkDeviceDao.queryForRoomId(roomId, applianceList);
            }
            for (DeviceInfo dev : applianceList) {
                if(BLEControlHelper.isLight(dev.getType())){
                    list.add(dev);
                }
            }
            sortDev(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to list without clearing it. Non-gateway devices of exactly this room id are added,
     * and the whole list, earlier entries included, is then sorted by name.
     */
    public static void devQueryByRoomSceneExecutable(int roomId, List<DeviceInfo> list){
        try {
            List<DeviceInfo> applianceList = new ArrayList<>();
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            blinkDeviceDao.queryForRoomId(roomId, applianceList);
            for (DeviceInfo dev : applianceList) {
                if(!BLEControlHelper.isGateway(dev.getType())){
                    list.add(dev);
                }
            }
            sortDev(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a new list. Room 0 yields all devices and a floor id yields that floor's devices, as
     * in the three-argument form with hasSubDevice false.
     */
    public static List<DeviceInfo> devQueryByRoom(int roomId){
        ArrayList<DeviceInfo> list = new ArrayList<>();
        devQueryByRoom(roomId,list);
        return list;
    }

    /**
     * Collects every device whose did contains did followed by '_' and orders them by the index
     * parsed from each did. If parsing throws during the sort, the error is printed and the list
     * is returned in whatever order the sort left.
     */
    public static List<DeviceInfo> devQueryRmSubList(String did) {
        List<DeviceInfo> rmSubList = new ArrayList<>();
        List<DeviceInfo> devList = devQueryAll();
        for (DeviceInfo device : devList) {
            if(device.did.contains(did + "_")) {
                rmSubList.add(device);
            }
        }
        try {
            Collections.sort(rmSubList, new Comparator<DeviceInfo>() {
                @Override
                public int compare(DeviceInfo o1, DeviceInfo o2) {
                    // Ascending by parsed rm index; for example, indices 3, 1, 2 come out 1, 2, 3.
                    return o1.parseRmIndex() - o2.parseRmIndex();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rmSubList;
    }

    /**
     * Name-clash check. Returns true when the room (all devices for 0, the floor's devices for a
     * floor id) already has an rm sub-device with this name, ignoring case. A device with a null
     * name never matches.
     */
    public static boolean devQueryRmSubListByRoomAndName(int roomId, String name) {
        List<DeviceInfo> devList = devQueryByRoom(roomId);
        for (DeviceInfo dev : devList) {
            if(dev.name != null && dev.name.equalsIgnoreCase(name) && dev.isRmSubDev()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Filters the room's devices, with the same 0 and floor expansion as devQueryByRoom, down to
     * rm sub-devices, keeping name order.
     */
    public static List<DeviceInfo> devQueryRmSubListByRoom(int roomId) {
        List<DeviceInfo> rmSubList = new ArrayList<>();
        List<DeviceInfo> devList = devQueryByRoom(roomId);
        for (DeviceInfo device : devList) {
            if(device.isRmSubDev()) {
                rmSubList.add(device);
            }
        }
        return rmSubList;
    }

    /**
     * Queries into a temporary list, then replaces the caller's contents with every device that is
     * not a sync-bind panel, keeping the name order from the query.
     */
    public static void devQueryByRoomNorSyncBind(int roomId, List<DeviceInfo> list){
        ArrayList<DeviceInfo> devList = new ArrayList<>();
        devQueryByRoom(roomId,devList, false);
        list.clear();
        for (DeviceInfo dev: devList) {
            if(!BLEControlHelper.isSyncBindPanel(dev.getType())){
                list.add(dev);
            }
        }
    }

    public static void devQueryByRoom(int roomId, List<DeviceInfo> list) {
        devQueryByRoom(roomId, list, false);
    }

    /**
     * With hasSubDevice false, room 0 means every device and a floor id means every device on that
     * floor. With true, roomId goes straight to queryForRoomId, so 0 or a floor id match only rows
     * stored with that exact id.
     */
    public static void devQueryByRoom(int roomId, List<DeviceInfo> list,boolean hasSubDevice) {
        if (!hasSubDevice) {
            if (roomId == 0) {
                devQueryAll(list);
                return;
            }
    
            if (FloorManageHelper.isFloor(roomId)) {
                devQueryByFloor(roomId, list);
                return;
            }
        }
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));

            blinkDeviceDao.queryForRoomId(roomId, list);
            sortDev(list);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * roomId is a floor's room id, converted with getFloorId. The floor's devices are appended
     * without clearing list, then the whole list is sorted by name.
     */
    public static void devQueryByFloor(int roomId, List<DeviceInfo> list) {
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<DeviceInfo> allDevice = blinkDeviceDao.queryForFloor(FloorManageHelper.getFloorId(roomId));
            if(allDevice != null) {
                list.addAll(allDevice);
            }
            sortDev(list);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the devices a room scene can drive: all rows for room 0, a floor's rows, or one
     * room's rows, minus gateways and toggle types.
     */
    public static List<DeviceInfo> devQueryByRoomSceneExecutable(int roomId) {
        List<DeviceInfo> list = new ArrayList<>();
        try {
            List<DeviceInfo> allDevice;
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            allDevice = new ArrayList<>();

            if(roomId == 0) {
                allDevice = blinkDeviceDao.queryForAll();

            } else if(FloorManageHelper.isFloor(roomId)) {
                allDevice = blinkDeviceDao.queryForFloor(FloorManageHelper.getFloorId(roomId));

            } else {
                blinkDeviceDao.queryForRoomId(roomId, allDevice);
            }

            for (DeviceInfo dev : allDevice) {
                if (BLEControlHelper.isGateway(dev.getType())) {
                    continue;
                }
                if (BLEControlHelper.isToggleDevType(dev, false)) {
                    continue;
                }
                list.add(dev);
            }

            // Ordered by the order field, then by createTime; for example, two devices with order
            // 2 fall back to createTime, earlier first.
            Collections.sort(list, new Comparator<DeviceInfo>() {
                @Override
                public int compare(DeviceInfo o1, DeviceInfo o2) {
                    int sub = o1.order - o2.order;
                    if(sub == 0) {
                        return (int) (o1.createTime - o2.createTime);
                    } else {
                        return sub;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }




    /**
     * An empty or null id returns null without touching the database, and a failing query also
     * returns null.
     */
    public static DeviceInfo devQueryById(String id) {
        if(TextUtils.isEmpty(id)) {
            return null;
        }
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            return blinkDeviceDao.queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up a device by its addr field. An exception gives null.
     */
    public static DeviceInfo devQueryByAddr(int addr) {
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            return blinkDeviceDao.queryForAddr(addr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears list and refills it with every light-type device in the table, sorted by name. A null
     * result from the DAO leaves list empty.
     */
    public static void devQueryLightAll(List<DeviceInfo> list) {
        list.clear();
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<DeviceInfo> applianceList = blinkDeviceDao.queryForAll();
            if(applianceList != null){
                for (DeviceInfo dev : applianceList) {
                    if(BLEControlHelper.isLight(dev.getType())){
                        list.add(dev);
                    }
                }
            }
            sortDev(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * type 1 keeps lights, 2 keeps curtains, and any other value leaves list empty. The source
     * rows follow the usual rule: 0 for all devices, a floor id for that floor, otherwise one
     * room.
     */
    public static void devQueryForRoomAndGroupType(int roomId, int type, List<DeviceInfo> list) {
        list.clear();
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<DeviceInfo> applianceList = new ArrayList<>();
            if(roomId == 0) {
                applianceList = blinkDeviceDao.queryForAll();

            } else if(FloorManageHelper.isFloor(roomId)) {
                applianceList = blinkDeviceDao.queryForFloor(FloorManageHelper.getFloorId(roomId));

            }else{
                blinkDeviceDao.queryForRoomId(roomId, applianceList);
            }
            if(applianceList != null){
                switch (type) {
                    case 1:
                        for (DeviceInfo dev : applianceList) {
                            if(BLEControlHelper.isLight(dev.getType())){
                                list.add(dev);
                            }
                        }
                        break;

                    case 2:
                        for (DeviceInfo dev:applianceList){
                            if(BLEControlHelper.isCurtain(dev.getType())){
                                list.add(dev);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            sortDev(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first entry of devQueryGatewayList, or null when there is none. With several
     * gateways, the choice depends on queryForAll's row order.
     */
    public static DeviceInfo devQueryGateway() {
        try {
            List<DeviceInfo> list = devQueryGatewayList();
            if(!list.isEmpty()){
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Narrows by stored type 43981 in the database first, then keeps only the rows
     * BLEControlHelper.isICPad accepts. Returns an empty list on error.
     */
    public static List<DeviceInfo> devQueryToIcPad() {
        List<DeviceInfo> list = new ArrayList<>();
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<DeviceInfo> applianceList = blinkDeviceDao.queryForType(new int[]{43981});
            if(applianceList != null){
                for (DeviceInfo dev : applianceList) {
                    if(BLEControlHelper.isICPad(dev)){
                        list.add(dev);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns the DAO list for three fixed type codes, or null on error. Callers must handle null,
     * unlike devQueryCameras, which returns an empty list.
     */
    public static List<DeviceInfo> devQuerySensorDefault() {
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            return blinkDeviceDao.queryForType(new int[]{43505, 43516, 43808});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the DAO result for the given type codes, or null when the query throws.
     */
    public static List<DeviceInfo> devQueryByType(int[] type) {
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            return blinkDeviceDao.queryForType(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts sync-bind panels (type 44063) whose extend info binds this did. The break counts a
     * panel once even if it lists the did several times; two panels each binding it give 2. If a
     * panel throws while being read, the count reached so far is returned.
     */
    public static int devQuerySyncBindCnt(String did) {
        int syncBindCnt = 0;
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            int[] type = {44063};
            List<DeviceInfo> syncBindSet = blinkDeviceDao.queryForType(type);
            if(syncBindSet != null && !syncBindSet.isEmpty()) {
                for(DeviceInfo bindPanel : syncBindSet) {
                    DevExtendInfoBean extendInfoBean = bindPanel.parseExtendInfo();
                    if(extendInfoBean.bindDevices != null) {
                        for(VBIndBean bindDev: extendInfoBean.bindDevices) {
                            if(bindDev.did.equals(did)) {
                                syncBindCnt++;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return syncBindCnt;
    }

    /**
     * Filters the full table using the DeviceInfo overload of isGateway, while several other
     * filters in this class pass only getType().
     */
    public static List<DeviceInfo> devQueryGatewayList(){
        ArrayList<DeviceInfo> list = new ArrayList<>();
        List<DeviceInfo> devList = devQueryAll();
        for (DeviceInfo device:devList){
            if(BLEControlHelper.isGateway(device)){
                list.add(device);
            }
        }
        return list;
    }

    /**
     * Keeps only gateways whose token is non-empty.
     */
    public static List<DeviceInfo> devQueryGatewayListWithoutAbility(){
        ArrayList<DeviceInfo> list = new ArrayList<>();
        List<DeviceInfo> devList = devQueryAll();
        for (DeviceInfo device:devList){
            if(BLEControlHelper.isGateway(device) && !TextUtils.isEmpty(device.token)){
                list.add(device);
            }
        }
        return list;
    }

    /**
     * Devices of type 44082. Returns an empty list, not null, when the query fails or finds
     * nothing.
     */
    public static List<DeviceInfo> devQueryCameras(){
        List<DeviceInfo> list = new ArrayList<>();
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            int[] types = new int[]{44082};
            List<DeviceInfo> devList = blinkDeviceDao.queryForType(types);
            if(devList != null){
                list.addAll(devList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Clears, then refills, the caller's list. If the query throws, the list stays empty.
     */
    public static void devQueryAll(List<DeviceInfo> list){
        list.clear();
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<DeviceInfo> devList = blinkDeviceDao.queryForAll();
            if(devList != null){
                list.addAll(devList);
            }
            sortDev(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns queryForAll's result directly, unsorted, or a new empty list on error, so loops such
     * as devQueryGatewayList keep working after a failure.
     */
    public static List<DeviceInfo> devQueryAll(){
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            return blinkDeviceDao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Fills list with floor rows from queryAllFloor and sorts them by id ascending. This method
     * does not clear list itself.
     */
    public static void floorQueryAll(List<RoomInfo> list) {
        try {
            RoomInfoDao roomInfoDao = new RoomInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            roomInfoDao.queryAllFloor(list);
            Collections.sort(list, new Comparator<RoomInfo>() {
                @Override
                public int compare(RoomInfo o1, RoomInfo o2) {
                    return o1.getId() - o2.getId();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same query as the list-filling form, returned as a new list; empty on error.
     */
    public static List<RoomInfo> floorQueryAll(){
        ArrayList<RoomInfo> list = new ArrayList<>();
        try {
            RoomInfoDao roomInfoDao = new RoomInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            roomInfoDao.queryAllFloor(list);
            Collections.sort(list, new Comparator<RoomInfo>() {
                @Override
                public int compare(RoomInfo o1, RoomInfo o2) {
                    return o1.getId() - o2.getId();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Removes a floor and everything under it. The floor's room id is converted to a floor id.
     * Devices are read and then deleted, followed by the floor's groups and rooms, their
     * device-scene rows, and its room scenes (removed from the SDK first, then from the table).
     * Posts EventRoomListChange but neither reloads the in-memory device lists nor posts
     * EventDevChange.
     */
    public static void clearFloorByRoomId(int roomId){
        try {
            int floorId = FloorManageHelper.getFloorId(roomId);
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            // Must be read before deleteForFloor; afterwards the dids needed for the device-scene
            // cleanup below would be gone.
            List<DeviceInfo> deviceList = blinkDeviceDao.queryForFloor(floorId);
            blinkDeviceDao.deleteForFloor(floorId);
            FixedGroupInfoDao fixedGroupInfoDao = new FixedGroupInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            fixedGroupInfoDao.deleteForFloor(floorId);
            RoomInfoDao roomInfoDao = new RoomInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            roomInfoDao.deleteForFloor(floorId);
            DeviceSceneInfoDao deviceSceneInfoDao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            if(deviceList != null){
                for (DeviceInfo deviceInfo:deviceList){
                    deviceSceneInfoDao.deleteForDid(deviceInfo.did);
                }
            }
            RoomSceneInfoDao roomSceneInfoDao = new RoomSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            // Scenes are read before their rows are deleted, so each sceneId can still be removed
            // from the SDK.
            List<RoomSceneInfo> list = roomSceneInfoDao.queryForFloor(floorId);
            for (RoomSceneInfo roomSceneInfo : list) {
                BLSBleLight.removeRoomScene(roomSceneInfo.sceneId);
            }
            roomSceneInfoDao.deleteForFloor(floorId);
            EventBus.getDefault().post(new EventRoomListChange());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears list, then fills it with every non-gateway device, sorted by name.
     */
    public static void devQueryAllNorGateway(List<DeviceInfo> list){
        list.clear();
        try {
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<DeviceInfo> devList = blinkDeviceDao.queryForAll();
            if(devList != null){
                for (DeviceInfo dev : devList) {
                    if(!BLEControlHelper.isGateway(dev.getType())){
                        list.add(dev);
                    }
                }
            }
            sortDev(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new name-sorted list of non-gateway devices; empty on error.
     */
    public static List<DeviceInfo> devQueryAllNorGateway(){
        List<DeviceInfo> list = new ArrayList<>();
        try {
            ELogUtils.d("app_main", "11111111111111");
            BLEDeviceInfoDao blinkDeviceDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<DeviceInfo> devList = blinkDeviceDao.queryForAll();
            ELogUtils.d("app_main", "99999999999999----->" + devList.size());
            if(devList != null){
                for (DeviceInfo dev : devList) {
                    if(!BLEControlHelper.isGateway(dev.getType())){
                        list.add(dev);
                    }
                }
            }
            sortDev(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Sorts in place by name with String.compareTo, which is case-sensitive; for example, Zed
     * sorts before apple. A null name makes the comparator throw, and that is caught and printed.
     */
    public static void sortDev(List<DeviceInfo> list){
        try {
            Collections.sort(list, new Comparator<DeviceInfo>() {
                @Override
                public int compare(DeviceInfo o1, DeviceInfo o2) {
                    return o1.name.compareTo(o2.name);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same in-place name ordering as sortDev.
     */
    public static void sortAc(List<DeviceInfo> list){
        try {
            Collections.sort(list, new Comparator<DeviceInfo>() {
                @Override
                public int compare(DeviceInfo o1, DeviceInfo o2) {
                    return o1.name.compareTo(o2.name);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts device-scene rows in place by did, case-sensitive.
     */
    public static void sortSceneDev(List<DeviceSceneInfo> list) {
        try {
            Collections.sort(list, new Comparator<DeviceSceneInfo>() {
                @Override
                public int compare(DeviceSceneInfo o1, DeviceSceneInfo o2) {
                    return o1.did.compareTo(o2.did);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits groups into room groups (per NewFixedGroupHelper.isRoomGroup) and the rest, sorts
     * each part by fixedId ascending, and puts room groups first. For example, user 3, room 9,
     * user 1 become 9, 1, 3.
     */
    public static void sortGroup(List<FixedGroupInfo> list){
        try {
            List<FixedGroupInfo> defaultGroupList = new ArrayList<>();
            List<FixedGroupInfo> userGroupList = new ArrayList<>();
            for (FixedGroupInfo groupInfo : list) {
                if(NewFixedGroupHelper.isRoomGroup(groupInfo)) {
                    defaultGroupList.add(groupInfo);
                } else {
                    userGroupList.add(groupInfo);
                }
            }

            Collections.sort(defaultGroupList, new Comparator<FixedGroupInfo>() {
                @Override
                public int compare(FixedGroupInfo o1, FixedGroupInfo o2) {
                    return o1.fixedId - o2.fixedId;
                }
            });

            Collections.sort(userGroupList, new Comparator<FixedGroupInfo>() {
                @Override
                public int compare(FixedGroupInfo o1, FixedGroupInfo o2) {
                    return o1.fixedId - o2.fixedId;
                }
            });

            // The list must be mutable, because the result replaces its contents in place.
            list.clear();
            list.addAll(defaultGroupList);
            list.addAll(userGroupList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Name sort, then room sort. Collections.sort is stable, so devices within each room stay in
     * name order.
     */
    public static void sortDevAll(List<DeviceInfo> list){
        sortDev(list);
        sortDevRoom(list);
    }


    /**
     * Buckets devices by type in a TreeMap, so types come out in ascending numeric order, and each
     * bucket is sorted by name. For example, types 5, 2, 5 give the type-2 device first, then both
     * type-5 devices by name. A null list is ignored.
     */
    public static void sortDevType(List<DeviceInfo> list){
        Map<Integer, List<DeviceInfo>> map = new TreeMap<>();

        if(list != null) {
            for (DeviceInfo deviceInfo:list){
                int type = deviceInfo.getType();
                if(!map.containsKey(type)){
                    List<DeviceInfo> typeList = new ArrayList<>();
                    typeList.add(deviceInfo);
                    map.put(type,typeList);
                }else{
                    List<DeviceInfo> typeList = map.get(type);
                    typeList.add(deviceInfo);
                }
            }

            list.clear();
            for (List<DeviceInfo> typeList:map.values()){
                sortDev(typeList);
                list.addAll(typeList);
            }
        }
    }

    /**
     * Sorts in place by roomId ascending. Ties keep their current relative order because the sort
     * is stable.
     */
    public static void sortDevRoom(List<DeviceInfo> list){
        try {
            Collections.sort(list, new Comparator<DeviceInfo>() {
                @Override
                public int compare(DeviceInfo o1, DeviceInfo o2) {
                    return o1.roomId - o2.roomId;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按父设备 did 将子设备（did 含 "_"）分组排列，可选在每组前加上父设备
     */
    public static void sortAcAll(List<DeviceInfo> deviceInfoList, boolean hasSub) {
        Map<String, List<DeviceInfo>> rmDataMap = new HashMap<>();
        for (DeviceInfo deviceInfo : deviceInfoList) {
            if(deviceInfo.did != null && deviceInfo.did.contains("_")) {
                // The parent key is the text before the first '_'; for example, abc_2 gives abc.
                // Devices whose did has no '_' are not collected and so are dropped from the
                // result.
                String rmdid = deviceInfo.did.split("_")[0];
                List<DeviceInfo> rms = rmDataMap.get(rmdid);
                if(rms == null) {
                    rms = new ArrayList<>();
                }
                rms.add(deviceInfo);
                rmDataMap.put(rmdid, rms);
            }
        }

        List<DeviceInfo> list = new ArrayList<>();
        // Parents come out in HashMap key order, while each parent's children keep their input
        // order. With hasSub, the parent entry is fetched by did from BLEControlHelper's in-memory
        // list and placed ahead of its children.
        for (String did : rmDataMap.keySet()) {
            if (hasSub){
                DeviceInfo rmDev = BLEControlHelper.getInstance().getDevById(did);
                list.add(rmDev);
            }
            list.addAll(rmDataMap.get(did));
        }

        deviceInfoList.clear();
        deviceInfoList.addAll(list);
    }

    /**
     * Sorts in place by orderInRoom ascending.
     */
    public static void sortScene(List<RoomSceneInfo> list){
        try {
            Collections.sort(list, new Comparator<RoomSceneInfo>() {
                @Override
                public int compare(RoomSceneInfo o1, RoomSceneInfo o2) {
                    return o1.orderInRoom - o2.orderInRoom;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the order of each device through updateOrder and posts a general EventDevChange
     * unless isSelfNotify is set. Unlike devUpdate, the SDK is not told.
     */
    public static void devUpdateList(List<DeviceInfo> list, boolean isSelfNotify){
        if(list != null){
            try {
                BLEDeviceInfoDao dao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
                dao.updateOrder(list);
                if (!isSelfNotify) {
                    EventBus.getDefault().post(new EventDevChange(null));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean devUpdate(DeviceInfo dev) {
        return devUpdate(dev, false);
    }

    /**
     * Saves the row, then pushes the converted device to the SDK with modifyDeviceInfo. Returns
     * true only when both steps succeed. A null dev returns false with no work, and isSelfNotify
     * suppresses EventDevChange.
     */
    public static boolean devUpdate(DeviceInfo dev, boolean isSelfNotify) {
        if(dev == null) {
            return false;
        }
        try {
            BLEDeviceInfoDao dao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            dao.createOrUpdate(dev);
            BLSBleLight.modifyDeviceInfo(DevConvertHelper.appDev2SdkDev(dev));

            if (!isSelfNotify) {
                EventBus.getDefault().post(new EventDevChange(dev, true));
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Stores the order of each group in the list. No event is posted.
     */
    public static void groupUpdateList(List<FixedGroupInfo> list){
        if(list != null){
            try {
                FixedGroupInfoDao fixedGroupInfoDao = new FixedGroupInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
                fixedGroupInfoDao.createOrUpdateOrder(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean groupCreateOrUpdate(FixedGroupInfo info) {
        return groupCreateOrUpdate(info, false);
    }

    /**
     * Saves one group and posts EventGroupChange with it unless isSelfNotify is set. Returns false
     * for null input or when the save throws.
     */
    public static boolean groupCreateOrUpdate(FixedGroupInfo info, boolean isSelfNotify) {
        if(info == null) {
            return false;
        }
        try {
            FixedGroupInfoDao fixedGroupInfoDao = new FixedGroupInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            fixedGroupInfoDao.createOrUpdate(info);

            if (!isSelfNotify) {
                EventBus.getDefault().post(new EventGroupChange(info));
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns every group with room groups first. If queryForAll throws, the empty starting list
     * is returned.
     */
    public static List<FixedGroupInfo> groupQueryAll(){
        List<FixedGroupInfo> list = new ArrayList<>();
        try {
            FixedGroupInfoDao fixedGroupInfoDao = new FixedGroupInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            list = fixedGroupInfoDao.queryForAll();
            sortGroup(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<FixedGroupInfo> groupQueryByRoomId(int roomId) {
        return groupQueryByRoomId(roomId, false);
    }

    /**
     * Drops kind-7 groups from the room's groups. Room 0 and floor ids expand exactly as in
     * groupQueryByRoomId.
     */
    public static List<FixedGroupInfo> groupQueryByRoomIdWithoutDefault(int roomId) {
        List<FixedGroupInfo> userGroupList = new ArrayList<>();
        List<FixedGroupInfo> groupList = groupQueryByRoomId(roomId,false);
        if(groupList != null) {
            for (FixedGroupInfo groupInfo : groupList) {
                if(groupInfo.kind != 7) {
                    userGroupList.add(groupInfo);
                }
            }
        }

        return userGroupList;
    }

    /**
     * With hasSubDevice false, room 0 returns all groups and a floor id returns the floor's
     * groups. Otherwise only groups stored for this exact room id are returned, sorted by
     * sortGroup.
     */
    public static List<FixedGroupInfo> groupQueryByRoomId(int roomId, boolean hasSubDevice) {
        if (!hasSubDevice) {
            if (roomId == 0) {
                return groupQueryAll();
            }

            if (FloorManageHelper.isFloor(roomId)) {
                return groupQueryByFloor(roomId);
            }
        }
        List<FixedGroupInfo> list = new ArrayList<>();
        try {
            FixedGroupInfoDao fixedGroupInfoDao = new FixedGroupInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            list = fixedGroupInfoDao.queryForRoom(roomId);
            sortGroup(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Groups of one kind, sorted by sortGroup. Returns an empty list on error.
     */
    public static List<FixedGroupInfo> groupQueryByKind(int kind){
        List<FixedGroupInfo> list = new ArrayList<>();
        try {
            FixedGroupInfoDao fixedGroupInfoDao = new FixedGroupInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            list = fixedGroupInfoDao.queryForKind(kind);
            sortGroup(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * roomId is a floor's room id, converted with getFloorId before the query.
     */
    public static List<FixedGroupInfo> groupQueryByFloor(int roomId) {
        List<FixedGroupInfo> list = new ArrayList<>();
        try {
            FixedGroupInfoDao fixedGroupInfoDao = new FixedGroupInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<FixedGroupInfo> allGroup = fixedGroupInfoDao.queryForFloor(FloorManageHelper.getFloorId(roomId));
            if(allGroup != null) {
                list.addAll(allGroup);
            }
            sortGroup(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean groupDelete(int groupId) {
        return groupDelete(groupId, false);
    }

    /**
     * Deletes by id and posts EventGroupChange with null unless isSelfNotify is set. Returns false
     * only when the delete throws.
     */
    public static boolean groupDelete(int groupId, boolean isSelfNotify) {
        try {
            FixedGroupInfoDao fixedGroupInfoDao = new FixedGroupInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            fixedGroupInfoDao.deleteById(groupId);
            
            if (!isSelfNotify) {
                EventBus.getDefault().post(new EventGroupChange(null));
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Scans every group, removes the did from each containDidList that holds it, and saves each
     * changed group. Returns true even if no group changed, and false only when the scan throws.
     */
    public static boolean groupDeleteSubDevByDid(String subDid){
        try {
            FixedGroupInfoDao fixedGroupInfoDao = new FixedGroupInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<FixedGroupInfo> allGroup = fixedGroupInfoDao.queryForAll();
            if(allGroup != null){
                for(FixedGroupInfo fixedGroupInfo : allGroup){
                    if(fixedGroupInfo.containDidList.contains(subDid)){
                        // List.remove(Object) removes only the first occurrence, so a did listed
                        // twice in one group keeps one copy.
                        fixedGroupInfo.containDidList.remove(subDid);
                        fixedGroupInfoDao.update(fixedGroupInfo);
                    }
                }
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

//---------- 子设备分组解绑/删除/ 情景关联处理

    public static boolean syncBindDeleteByDid(BLEDeviceInfoDao deviceInfoDao, DeviceInfo dev){
        // Only relay panels are looked for in bind lists; for any other type, or a null dao,
        // nothing happens. Every type-44063 panel that has a bind list gets it rebuilt without
        // this did and saved back, even when nothing was removed. Returns true on every path, so
        // callers cannot detect a failure.
        if(deviceInfoDao != null && BLEControlHelper.isRelayPanel(dev.getType())) {
            try{
                int[] type = {44063};
                List<DeviceInfo> syncBindSet = deviceInfoDao.queryForType(type);
                if(syncBindSet != null && !syncBindSet.isEmpty()){
                    for(DeviceInfo bindPanel : syncBindSet){
                        DevExtendInfoBean extendInfoBean = bindPanel.parseExtendInfo();
                        List<VBIndBean> newBindDevList = new ArrayList<>();
                        if(extendInfoBean.bindDevices != null){
                            for(VBIndBean bindDev: extendInfoBean.bindDevices) {
                                if(!bindDev.did.equals(dev.did)) {
                                    newBindDevList.add(bindDev);
                                }
                            }
                            extendInfoBean.bindDevices = new ArrayList<>(newBindDevList);
                            bindPanel.modifyExtend(extendInfoBean);
                            deviceInfoDao.createOrUpdate(bindPanel);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Looks up one group by id; null when the query throws.
     */
    public static FixedGroupInfo groupQueryById(int groupId){
        try {
            FixedGroupInfoDao fixedGroupInfoDao = new FixedGroupInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            return fixedGroupInfoDao.queryForId(groupId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the saved current floor room id, with hasDev true so rows that are themselves floors
     * are kept.
     */
    public static void roomQueryByFloor(Activity activity, List<RoomInfo> list) {
        roomQueryByFloor(activity,list,readCurrentFloorRoomId(),true);
    }

    /**
     * Builds a room picker list: the all-rooms entry (id 0) first, then the floor's rooms sorted
     * by order. Room 0 is created in the table with the activity's localized name if missing, so
     * activity must be non-null in that case. floorId is a floor's room id, converted by
     * getFloorId. With hasDev false, rows whose id is a floor id are left out.
     */
    public static void roomQueryByFloor(Activity activity, List<RoomInfo> list, int floorId, boolean hasDev) {
        list.clear();
        try {
            RoomInfoDao dao = new RoomInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));

            List<RoomInfo> roomList = new ArrayList<>();
            dao.queryForFloor(FloorManageHelper.getFloorId(floorId),roomList);
            sortRoom(roomList);

            list.clear();
            // Room 0 is added ahead of the sorted floor rooms regardless of its own order value.
            RoomInfo info = dao.queryForId(0);
            if(info == null){
                info = new RoomInfo(0, activity.getString(R.string.device_room_all));
                dao.createOrUpdate(info);
            }

            list.add(info);
            for (RoomInfo roomInfo:roomList){
                if(hasDev){
                    list.add(roomInfo);
                }else{
                    if(!FloorManageHelper.isFloor(roomInfo.getId())){
                        list.add(roomInfo);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts in place by getOrder ascending. There is no catch here, so a comparator failure
     * reaches the caller.
     */
    private static void sortRoom(List<RoomInfo> list){
        Collections.sort(list, new Comparator<RoomInfo>() {
            @Override
            public int compare(RoomInfo o1, RoomInfo o2) {
                return o1.getOrder() - o2.getOrder();
            }
        });
    }

    /**
     * Puts room 0 first (a new, unsaved all-rooms entry if the list has none), then rooms bucketed
     * by getFloorRoomId, each bucket sorted by order. Buckets come out in HashMap key order.
     */
    private static void sortRoomAll(List<RoomInfo> list) {
        if(list == null) {
            return;
        }

        List<RoomInfo> roomList = new ArrayList<>();
        RoomInfo roomInfo = new RoomInfo(0, EAppUtils.getString(R.string.device_room_all));
        Map<Integer, List<RoomInfo>> map = new HashMap<>();

        for (RoomInfo info : list) {
            if(info.getId() == 0) {
                roomInfo = info;
            } else {
                int fId = FloorManageHelper.getFloorRoomId(info.getId());
                if(map.get(fId) == null){
                    List<RoomInfo> rooms = new ArrayList<>();
                    rooms.add(info);
                    map.put(fId,rooms);
                }else{
                    map.get(fId).add(info);
                }
            }
        }

        roomList.add(roomInfo);
        for (int id: map.keySet()) {
            List<RoomInfo> rooms = map.get(id);
            if(rooms != null) {
                sortRoom(rooms);
                roomList.addAll(rooms);
            }
        }

        list.clear();
        list.addAll(roomList);
    }



    /**
     * Room 0 appears once either way. When missing, it is created and added by hand, because
     * roomList was read before the insert; when present, it already comes in roomList. The final
     * sort by order decides its position, so it is not forced to the front.
     */
    public static void roomQueryAllFloor(List<RoomInfo> list){
        try {
            RoomInfoDao dao = new RoomInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));

            List<RoomInfo> roomList = dao.queryForAll();
            sortRoom(roomList);

            list.clear();
            RoomInfo info = dao.queryForId(0);
            if(info == null){
                info = new RoomInfo(0, EAppUtils.getString(R.string.device_room_all));
                dao.createOrUpdate(info);
                list.add(info);
            }
            list.addAll(roomList);
            sortRoom(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every room row, arranged by sortRoomAll: room 0 first, then rooms grouped per floor.
     */
    public static List<RoomInfo> roomQueryAll(){
        List<RoomInfo> list = new ArrayList<>();
        try {
            RoomInfoDao dao = new RoomInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<RoomInfo> allRoom = dao.queryForAll();
            if(allRoom != null){
                list.addAll(allRoom);
            }
            sortRoomAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Rooms other than room 0 and other than floor rows, sorted by order.
     */
    public static List<RoomInfo> roomQueryAllNorFloor(){
        List<RoomInfo> list = new ArrayList<>();
        try {
            RoomInfoDao dao = new RoomInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            for (RoomInfo roomInfo : dao.queryForAll()) {
                if (roomInfo.getId() != 0 && !FloorManageHelper.isFloor(roomInfo.getId())) {
                    list.add(roomInfo);
                }
            }
            sortRoom(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Linear scan by id. A null collection gives false.
     */
    private static boolean hasRoom(int roomId, Collection<RoomInfo> roomList) {
        if(roomList == null) {
            return false;
        }

        for(RoomInfo roomInfo : roomList) {
            if(roomId == roomInfo.getId()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Room 0 gives the all-rooms name, and a negative room type gives the custom-room name.
     * Otherwise the type from FloorManageHelper indexes the default name array; for example, type
     * 2 returns the third name.
     */
    public static String getRoomDefaultName(int roomId) {
        if(roomId == 0) {
            return EAppUtils.getString(R.string.device_room_all);
        }

        int index = FloorManageHelper.getRoomTypeByRoomId(roomId);
        if(index < 0) {
            return EAppUtils.getString(R.string.device_room_custom);
        }

        return getDefaultRoomArray(null)[index];
    }

    /**
     * Twelve fixed names, with index 0 being all-rooms. Strings come from the given activity, else
     * the top activity, else EAppUtils.getString when no activity is available.
     */
    public static String[] getDefaultRoomArray(Activity activity){
        String[] roomArray = new String[12];
        if(activity == null) {
            activity = EAppUtils.getTopActivity();
        }

        if(activity == null) {
            roomArray[0] = EAppUtils.getString(R.string.device_room_all);
            roomArray[1] = EAppUtils.getString(R.string.device_room_keting);
            roomArray[2] = EAppUtils.getString(R.string.device_room_zhuwo);
            roomArray[3] = EAppUtils.getString(R.string.device_room_ciwo);
            roomArray[4] = EAppUtils.getString(R.string.device_room_canting);
            roomArray[5] = EAppUtils.getString(R.string.device_room_shufang);
            roomArray[6] = EAppUtils.getString(R.string.device_room_kefang);
            roomArray[7] = EAppUtils.getString(R.string.device_room_yangtai);
            roomArray[8] = EAppUtils.getString(R.string.device_room_chufang);
            roomArray[9] = EAppUtils.getString(R.string.device_room_weisheng);
            roomArray[10] = EAppUtils.getString(R.string.device_room_xuanguan);
            roomArray[11] = EAppUtils.getString(R.string.device_room_tingyuan);
            return roomArray;
        }

        roomArray[0] = activity.getString(R.string.device_room_all);
        roomArray[1] = activity.getString(R.string.device_room_keting);
        roomArray[2] = activity.getString(R.string.device_room_zhuwo);
        roomArray[3] = activity.getString(R.string.device_room_ciwo);
        roomArray[4] = activity.getString(R.string.device_room_canting);
        roomArray[5] = activity.getString(R.string.device_room_shufang);
        roomArray[6] = activity.getString(R.string.device_room_kefang);
        roomArray[7] = activity.getString(R.string.device_room_yangtai);
        roomArray[8] = activity.getString(R.string.device_room_chufang);
        roomArray[9] = activity.getString(R.string.device_room_weisheng);
        roomArray[10] = activity.getString(R.string.device_room_xuanguan);
        roomArray[11] = activity.getString(R.string.device_room_tingyuan);
        return roomArray;
    }

    /**
     * The first six names of getDefaultRoomArray, in the same order. roomCreateDefault uses them
     * to create rooms 0 to 5.
     */
    public static String[] getDefaultRoomArrayForFamily(Activity activity){
        String[] roomArray = new String[6];
        if(activity == null) {
            activity = EAppUtils.getTopActivity();
        }

        if(activity == null) {
            roomArray[0] = EAppUtils.getString(R.string.device_room_all);
            roomArray[1] = EAppUtils.getString(R.string.device_room_keting);
            roomArray[2] = EAppUtils.getString(R.string.device_room_zhuwo);
            roomArray[3] = EAppUtils.getString(R.string.device_room_ciwo);
            roomArray[4] = EAppUtils.getString(R.string.device_room_canting);
            roomArray[5] = EAppUtils.getString(R.string.device_room_shufang);
            return roomArray;
        }

        roomArray[0] = activity.getString(R.string.device_room_all);
        roomArray[1] = activity.getString(R.string.device_room_keting);
        roomArray[2] = activity.getString(R.string.device_room_zhuwo);
        roomArray[3] = activity.getString(R.string.device_room_ciwo);
        roomArray[4] = activity.getString(R.string.device_room_canting);
        roomArray[5] = activity.getString(R.string.device_room_shufang);
        return roomArray;
    }

    /**
     * Seven default floor names, in order from the first floor to the seventh.
     */
    public static List<String> getDefaultFloorNameList(){
        List<String> floorNameList = new ArrayList<>();
        floorNameList.add(EAppUtils.getString(R.string.floor_name_1f));
        floorNameList.add(EAppUtils.getString(R.string.floor_name_2f));
        floorNameList.add(EAppUtils.getString(R.string.floor_name_3f));
        floorNameList.add(EAppUtils.getString(R.string.floor_name_4f));
        floorNameList.add(EAppUtils.getString(R.string.floor_name_5f));
        floorNameList.add(EAppUtils.getString(R.string.floor_name_6f));
        floorNameList.add(EAppUtils.getString(R.string.floor_name_7f));
        return floorNameList;
    }

    /**
     * Returns the list entry with the same id, or roomInfo itself when none matches. Returns null
     * only when either argument is null.
     */
    private static RoomInfo getRoom(List<RoomInfo> roomList, RoomInfo roomInfo) {
        if(roomList == null || roomInfo == null) {
            return null;
        }
        for(RoomInfo room: roomList) {
            if(room.getId() == roomInfo.getId()) {
                return room;
            }
        }
        return roomInfo;
    }

    /**
     * Stores the order of each room through updateOrder and posts EventRoomListChange unless
     * isSelfNotify is set.
     */
    public static void roomUpdateList(List<RoomInfo> list, boolean isSelfNotify){
        if(list != null){
            try {
                RoomInfoDao dao = new RoomInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
                dao.updateOrder(list);
                if (!isSelfNotify) {
                    EventBus.getDefault().post(new EventRoomListChange());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the room changed before saving, then posts both the single-room event and the list
     * event.
     */
    public static void roomUpdate(RoomInfo roomInfo){
        if(roomInfo != null){
            try {
                roomInfo.setChanged(true);
                RoomInfoDao dao = new RoomInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
                dao.createOrUpdate(roomInfo);
                EventBus.getDefault().post(new EventRoomChange(roomInfo));
                EventBus.getDefault().post(new EventRoomListChange());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates rooms 0..5 with the default names. Rows that already use those ids are replaced with
     * fresh RoomInfo objects.
     */
    public static void roomCreateDefault(){
        String[] roomArray = getDefaultRoomArrayForFamily(null);

        try {
            RoomInfoDao dao = new RoomInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            for(int i = 0; i< roomArray.length; i++){
                RoomInfo roomInfo = new RoomInfo(i, roomArray[i]);
                dao.createOrUpdate(roomInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the room. For room types 0..5 on floor type 0, it also seeds default scenes from
     * R.xml.default_room_scene: each item whose room attribute equals roomTpye becomes a type-3
     * scene. Scene ids are roomId*65536 plus the item id; for example, room 7 with item id 2 gives
     * 458754. EventRoomListChange is posted even when no scenes were added.
     */
    public static void roomCreate(int roomTpye, int floorTpye, RoomInfo roomInfo) {
        if (roomInfo != null) {
            try {
                roomInfo.setChanged(true);
                RoomInfoDao dao = new RoomInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
                dao.createOrUpdate(roomInfo);
        
                if(roomTpye <= 5 && floorTpye == 0) {
                    List<RoomSceneInfo> list = new ArrayList<>();
                    XmlResourceParser ps = EAppUtils.getApp().getResources().getXml(R.xml.default_room_scene);
                    // Pull-parser event loop. Attributes are read without a namespace; a missing
                    // id defaults to 1 and a missing order to 0.
                    while (ps.getEventType() != XmlPullParser.END_DOCUMENT) {
                        if (ps.getEventType() == XmlPullParser.START_TAG && ps.getName().equals("item")
                                && ps.getAttributeIntValue(null, "room", 0) == roomTpye) {
                            RoomSceneInfo roomSceneInfo = new RoomSceneInfo();
                            roomSceneInfo.name = EAppUtils.getString(ps.getAttributeResourceValue(null, "name", -1));
                            roomSceneInfo.image = ps.getAttributeValue(null, "icon");
                            
                            roomSceneInfo.roomId = roomInfo.getId();
                            roomSceneInfo.backColor = ps.getAttributeIntValue(null, "id", 1);
                            // backColor holds the item id here, so the scene id and the color
                            // field share the same low part.
                            roomSceneInfo.sceneId = roomSceneInfo.roomId * 65536 + roomSceneInfo.backColor;
                            roomSceneInfo.orderInRoom = ps.getAttributeIntValue(null, "order", 0);
                            roomSceneInfo.type = 3;
                            list.add(roomSceneInfo);
                        }
                        ps.next();
                    }
                
                    // Saved through the list form of updateRoomScene, which calls updateOrder,
                    // does not set isChanged, and posts no EventRoomSceneChange.
                    updateRoomScene(list);
                }
                
                EventBus.getDefault().post(new EventRoomListChange());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    
    /**
     * Deletes the room's devices, then each room scene's device-scene rows and its SDK entry, then
     * the scene rows, then the room itself. The in-memory device lists are not reloaded, and no
     * EventDevChange is posted.
     */
    public static void roomDelete(RoomInfo roomInfo){
        if(roomInfo != null){
            try {
                BLEDeviceInfoDao deviceInfoDao = new BLEDeviceInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
                deviceInfoDao.deleteForRoomId(roomInfo.getId());

                RoomSceneInfoDao roomSceneInfoDao = new RoomSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
                List<RoomSceneInfo> list = new ArrayList<>();
                roomSceneInfoDao.queryForRoomId(roomInfo.getId(), list);
                DeviceSceneInfoDao deviceSceneInfoDao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
                for (RoomSceneInfo roomSceneInfo : list) {
                    deviceSceneInfoDao.deleteForSceneId(roomSceneInfo.sceneId);
                    BLSBleLight.removeRoomScene(roomSceneInfo.sceneId);
                }
                roomSceneInfoDao.deleteForRoomId(roomInfo.getId());

                RoomInfoDao dao = new RoomInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
                dao.deleteById(roomInfo.getId());

                EventBus.getDefault().post(new EventRoomListChange());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static RoomInfo roomQueryById(Activity activity, int roomId) {
        try {
            RoomInfoDao dao = new RoomInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            RoomInfo room = dao.queryForId(roomId);
            // For a missing row with id below 12, returns an unsaved RoomInfo named from the
            // default array at that index. Other missing ids give null.
            if (room == null && roomId < 12) {
                String roomName = getDefaultRoomArray(activity)[roomId];
                room = new RoomInfo(roomId, roomName);
            }
            return room;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serialized with fastjson into the family-scoped store.
     */
    public static void saveRecentColor(List<BaseCircleBean> colorList){
        EPreferencesUtils.putString(EAppUtils.getApp(), TAG_RECENT_COLOR, JSON.toJSONString(colorList));
    }

    public static void loadRecentColor(List<BaseCircleBean> colorList){
        String str = EPreferencesUtils.getString(EAppUtils.getApp(),TAG_RECENT_COLOR);
        colorList.clear();
        // When nothing is stored, parseArray gives null and list is filled with five built-in
        // entries, each pairing an angle with a color resource. A stored value that fails to parse
        // throws out of this method, since there is no catch.
        List<RecentColorBean> list  = JSON.parseArray(str,RecentColorBean.class);
        if(list != null){
            colorList.addAll(list);
        } else {
            colorList.add(new RecentColorBean(0f,EAppUtils.getApp().getColor(R.color.color_common_1)));
            colorList.add(new RecentColorBean(2.25f,EAppUtils.getApp().getColor(R.color.color_common_2)));
            colorList.add(new RecentColorBean(-2.45f,EAppUtils.getApp().getColor(R.color.color_common_3)));
            colorList.add(new RecentColorBean(1.14f,EAppUtils.getApp().getColor(R.color.color_common_4)));
            colorList.add(new RecentColorBean(-1.14f,EAppUtils.getApp().getColor(R.color.color_common_5)));
        }
    }

    /**
     * The user name is the current family's name; saveCurrentFamilyGlobal(String) is the matching
     * writer.
     */
    public static String readUserName() {
        FamilyBean bean = readCurrentFamilyGlobal();
        return bean.name;
    }

    /**
     * Written to the global file so it survives family switches. ELangUtils applies it to the
     * application context before apply() saves it asynchronously.
     */
    public static void saveLang(String curLang) {
        Application app = EAppUtils.getApp(); 
        SharedPreferences.Editor edit = app.getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE).edit();
        edit.putString(TAG_LANGUAGE, curLang);
        ELangUtils.attachBaseContext(app,curLang);
        edit.apply();
    }



    /**
     * Falls back to the phone language, mapping any value containing zh to zh-cn; for example,
     * zh-tw becomes zh-cn while en stays en.
     */
    public static String readLang() {
        String language  = BLPhoneUtils.getLanguage();
        String appLanguage = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE)
                .getString(TAG_LANGUAGE, language.contains("zh") ? "zh-cn" : language);
        ELogUtils.d("app_local", "appLanguage: " + appLanguage);
        return appLanguage;
    }

    /**
     * Out-of-range input is stored as 0; for example, 7 is saved as 0.
     */
    public static void saveWallpaper(int wallpaperIndex) {
        Application app = EAppUtils.getApp();
        int safeIndex = wallpaperIndex;
        if (safeIndex < 0 || safeIndex >= WALLPAPER_COUNT) {
            safeIndex = 0;
        }
        SharedPreferences.Editor editor = app.getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putInt(TAG_WALLPAPER, safeIndex);
        editor.apply();
    }

    /**
     * A stored value outside 0..5 is read back as 0.
     */
    public static int readWallpaper() {
        Application app = EAppUtils.getApp();
        int index = app.getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE)
                .getInt(TAG_WALLPAPER, 0);
        if (index < 0 || index >= WALLPAPER_COUNT) {
            index = 0;
        }
        return index;
    }

    /**
     * Resets the current family's data. The add-device checkbox and region are read before the
     * store is wiped. The in-memory device list, the device database and the SDK list are then
     * cleared, and the checkbox is restored. cleanAllFamily rebuilds a default family; keepRegion
     * alone restores the current family's self key. Finally, cached color, lightness, color
     * temperature and angle are reset.
     */
    public static void clearAll(boolean cleanAllFamily, boolean keepRegion){
        // Both values live in the store that clearAll empties next, so they must be read first.
        boolean isCheckDevAddTip = readDevAddCheckBox();
        String region = readRegion();
        EPreferencesUtils.clearAll(EAppUtils.getApp());
        BLEControlHelper.getInstance().getDevList().clear();
        EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(),DBDeviceHelper.class).cleanDB();
        BLEControlHelper.getInstance().resetSendCnt();
        BLSBleLight.initDeviceList(null);
        setDevAddCheckBox(isCheckDevAddTip);

        if(cleanAllFamily) {
            try {
                if(keepRegion) {
                    List<FamilyBean> familyList = readAllFamilyList();
                    // With keepRegion, the global and family files are cleared only when at most
                    // one family exists, so other families' entries survive.
                    if(familyList.size() <= 1) {
                        clearGlobal();
                    }
                }

                // The saved region is passed only when keepRegion is set; otherwise null is
                // passed.
                EBaseApplication.createDefaultFamily(null, keepRegion ? region : null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if(keepRegion) {
            // 仅仅清理当前家庭
            FamilyBean familyBean = readCurrentFamilyGlobal();
            // Restores the self key from the current family record, because the store wipe above
            // removed it.
            saveSelfKey(familyBean.key, "3");
        }

        sRed = 255;
        sGreen = 255;
        sBlue = 255;
        sLightness = 127;
        sColorTemp = 128;
        sAngle = 3.925f;
    }

    /**
     * Wipes everything: both global files, the shared_prefs and databases directory entries, and
     * the privacy dialog state, then runs clearAll with a new default family and no kept region.
     */
    public static void clearSdcardData() {
        clearGlobal();
        cleanSharedPreference(EAppUtils.getApp());
        cleanDatabases(EAppUtils.getApp());
        PrivacyDialogHelper.resetShowDialog(true);
        clearAll(true, false);
    }

    /**
     * * 清除本应用程序数据，databases目录
     * @param context
     */
    public static void cleanDatabases(Context context) {
        // Path built from the package name under /data/data.
        deleteFilesByDirectory(new File("/data/data/"
                + context.getPackageName() + "/databases"));
    }


    /**
     * 清除本应用程序数据，shared_prefs目录
     * @param context
     */
    public static void cleanSharedPreference(Context context) {
        deleteFilesByDirectory(new File("/data/data/"
                + context.getPackageName() + "/shared_prefs"));
    }


    /**
     * Deletes only the direct entries of the directory. File.delete does not remove a non-empty
     * subdirectory, and each delete's result is ignored.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }       }
    }


    /**
     * Reads another family's keys straight from its store file: common_pref for index 0, otherwise
     * common_pref followed by the index (index 2 reads common_pref2). The share key wins over the
     * self key, and null comes back when neither is set.
     */
    public static String readKeyInPref(FamilyBean bean){
        String preName = "common_pref" + bean.index;
        if (bean.index == 0) {
            preName = "common_pref";
        }
        SharedPreferences preferences = EAppUtils.getApp().getSharedPreferences(preName, Context.MODE_PRIVATE);
        String shareKey = preferences.getString(TAG_SHARE_KEY, null);
        String selfKey = preferences.getString(TAG_SELF_KEY, null);
        if (shareKey != null){
            return shareKey;
        }else {
            return selfKey;
        }
    }

    private static final String TAG_FAMILY_QR_STRING = "TAG_FAMILY_QR_STRING";
    private static final String  TAG_FAMILY_CURRENT = "TAG_FAMILY_CURRENT";
    private static final String TAG_FAMILY_UPDATE_TIME = "TAG_FAMILY_UPDATE_TIME";

    /**
     * Returns an empty string when no QR string is stored.
     */
    public static String readFamilyQrString() {
        return EPreferencesUtils.getString(EAppUtils.getApp(), TAG_FAMILY_QR_STRING,"");
    }

    /**
     * Stored as text. readFamilyUpdateTime returns "0" when none is saved.
     */
    public static void saveFamilyUpdateTime(String datetime) {
        ELogUtils.d("app_upd_session", "\uD83D\uDC47" + "：" + datetime);
        EPreferencesUtils.putString(EAppUtils.getApp(), TAG_FAMILY_UPDATE_TIME, datetime);
    }

    public static String readFamilyUpdateTime() {
        String time =  EPreferencesUtils.getString(EAppUtils.getApp(), TAG_FAMILY_UPDATE_TIME, "0");
        ELogUtils.d("app_upd_session", "\uD83D\uDC46" + "：" + time);
        return time;
    }


    public static void saveIftttCurCity(LocationBean city) {
        EPreferencesUtils.putString(EAppUtils.getApp(), TAG_IFTTT_CUR_CITY, JSON.toJSONString(city));
    }

    /**
     * No saved city gives an empty string, which parses to null.
     */
    public static LocationBean readIftttCurCity() {
        String str = EPreferencesUtils.getString(EAppUtils.getApp(),TAG_IFTTT_CUR_CITY,"");
        return JSON.parseObject(str,LocationBean.class);
    }

    /**
     * Generates four random bytes, stores their hex form as the self key and returns it.
     */
    public static String genNewSelfKey() {
        byte[] randomKeyBytes = new byte[4];
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < randomKeyBytes.length; i++) {
            // Each draw is 1..999 and the byte cast keeps the low eight bits; for example, 300
            // becomes 44 (0x2C).
            randomKeyBytes[i] = (byte) ((random.nextInt(999))+1);
        }
        String newKey = EConvertUtils.bytes2HexStr(randomKeyBytes);
        ELogUtils.i("app_key", "new key generated");
        EPreferencesUtils.putString(EAppUtils.getApp(), TAG_SELF_KEY, newKey);
        return newKey;
    }

    /**
     * from is only a log label naming the calling path.
     */
    public static void saveSelfKey(String selfKey, String from) {
        ELogUtils.i("app_key", from + ", saveSelfKey");
        EPreferencesUtils.putString(EAppUtils.getApp(), TAG_SELF_KEY, selfKey);
    }

    /**
     * Generates and stores a key only when none is stored. An empty string, which
     * applyFamilyRoleKeys writes for a share-key holder, is returned as is.
     */
    public static String readSelfKey() {
        String key = EPreferencesUtils.getString(EAppUtils.getApp(), TAG_SELF_KEY, null);
        if (key != null){
            return key;
        }
        else{
            return StorageHelper.genNewSelfKey();
        }
    }

    public static void saveShareKey(String shareKey, String from) {
        ELogUtils.i("app_key", from + ", saveShareKey");
        EPreferencesUtils.putString(EAppUtils.getApp(), TAG_SHARE_KEY, shareKey);
    }

    /**
     * Returns an empty string when no share key is stored.
     */
    public static String readShareKey() {
        return EPreferencesUtils.getString(EAppUtils.getApp(), TAG_SHARE_KEY, "");
    }

    /**
     * True while a transfer flag is live for the current family, or when a non-empty share key is
     * stored.
     */
    public static boolean isPhoneB(){
        if (hasTransferFlag()) {
            return true;
        }
        String shareKey = EPreferencesUtils.getString(EAppUtils.getApp(), TAG_SHARE_KEY);
        return !TextUtils.isEmpty(shareKey);
    }


    /**
     * Moves a share-key holder back to self-key mode. Returns false while a transfer is pending,
     * or when isPhoneB is false. Otherwise, under FAMILY_SWITCH_LOCK, it takes the share key, else
     * the self key, else the current family's key. That key is saved as the self key, the share
     * key is cleared, and the phone key is reloaded.
     */
    public static boolean restoreAdminIdentity(String from) {
        if (hasTransferFlag()) {
            ELogUtils.w("app_member", "restoreAdminIdentity blocked: transfer pending, from=" + from);
            return false;
        }

        // Since the transfer flag was ruled out just above, isPhoneB here reduces to having a
        // non-empty share key.
        if (!isPhoneB()) {
            return false;
        }

        // Same lock as switchFamily, so keys are not rewritten halfway through a family switch.
        synchronized (EPreferencesUtils.FAMILY_SWITCH_LOCK) {
            String key = readShareKey();
            if (TextUtils.isEmpty(key)) {
                key = readSelfKey();
            }
            if (TextUtils.isEmpty(key)) {
                FamilyBean familyBean = readCurrentFamilyGlobal();
                if (familyBean != null) {
                    key = familyBean.key;
                } else {
                    key = null;
                }
            }

            if (!TextUtils.isEmpty(key)) {
                saveSelfKey(key, from);
            } else {
                ELogUtils.e("app_key", "restoreAdminIdentity no valid key, from=" + from);
            }
            saveShareKey("", from);
        }

        // Runs after the lock is released, once both key slots hold their new values.
        BLEControlHelper.initPhoneKey();
        ELogUtils.w("app_member", "restoreAdminIdentity from=" + from);
        return true;
    }

    /**
     * 保存分享时间戳
     * @param timeStamp
     */
    public static void saveShareTimeStamp(long timeStamp) {
        // Stored in the family-scoped store; readShareTimeStamp returns 0 when absent.
        EPreferencesUtils.putLong(EAppUtils.getApp(), TAG_SHARE_TIMESTAMP, timeStamp);
    }

    public static long readShareTimeStamp() {
        return EPreferencesUtils.getLong(EAppUtils.getApp(), TAG_SHARE_TIMESTAMP, 0);
    }

    // ============ 多设备独立 transferStartTs 存取 ============

    public static void saveTransferStartTs(String did, long ts) {
        // Keyed per family did in the global file, so each family tracks its own transfer. A ts of
        // 0 or less removes the key, which is how clearTransferFlag ends a transfer. An empty did
        // is logged and ignored.
        if (TextUtils.isEmpty(did)) {
            ELogUtils.w("app_transfer", "saveTransferStartTs skip: empty did, ts=" + ts);
            return;
        }
        String key = TAG_TRANSFER_START_TS_PREFIX + did;
        SharedPreferences sp = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (ts <= 0) {
            editor.remove(key);
        } else {
            editor.putLong(key, ts);
        }
        editor.apply();
        ELogUtils.i("app_transfer", "saveTransferStartTs did=" + did + ", ts=" + ts);
    }

    /**
     * Reads only the current family's timestamp, giving 0 when there is no did or no stored value.
     * readCurrentFamilyGlobal may write a default family first.
     */
    public static long readTransferStartTs() {
        FamilyBean currentFamily = readCurrentFamilyGlobal();
        if (currentFamily == null || TextUtils.isEmpty(currentFamily.did)) {
            return 0;
        }
        String key = TAG_TRANSFER_START_TS_PREFIX + currentFamily.did;
        SharedPreferences sp = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    // ============ AI 引导标记 ============

    public static void saveAiGuideFlag(boolean shown) {
        // Global flag, shared by all families.
        SharedPreferences sp = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(PREF_AI_GUIDE_SHOWN, shown);
        editor.apply();
    }

    /**
     * The readCurrentFamilyGlobal result is unused; the call only logs and, when no current family
     * is stored, creates and saves a default one.
     */
    public static boolean readAiGuideFlag() {
        readCurrentFamilyGlobal();
        SharedPreferences sp = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE);
        return sp.getBoolean(PREF_AI_GUIDE_SHOWN, false);
    }

    /**
     * Live only while the stored start is under five minutes old; an expired start is removed as a
     * side effect. For example, a start 4 minutes ago returns true, while one 6 minutes ago is
     * cleared and returns false.
     */
    public static boolean hasTransferFlag() {
        long startTs = readTransferStartTs();
        if (startTs <= 0) {
            return false;
        }
        if (System.currentTimeMillis() - startTs >= TRANSFER_FLAG_MAX_TTL_MS) {
            ELogUtils.w("app_transfer", "hasTransferFlag: ts expired (age=" + (System.currentTimeMillis() - startTs) + "ms), auto clear");
            clearTransferFlag();
            return false;
        }
        return true;
    }

    /**
     * Removes the current family's transfer start by saving 0. Nothing happens when the current
     * family has no did.
     */
    public static void clearTransferFlag() {
        FamilyBean currentFamily = readCurrentFamilyGlobal();
        if (currentFamily != null && !TextUtils.isEmpty(currentFamily.did)) {
            saveTransferStartTs(currentFamily.did, 0);
        }
    }

    /**
     * Read-only two-minute check. Unlike hasTransferFlag, it clears nothing, so between two and
     * five minutes after the start this returns false while hasTransferFlag still returns true.
     */
    public static boolean isWithinTransferWindow() {
        long startTs = readTransferStartTs();
        if (startTs <= 0) {
            return false;
        }
        return (System.currentTimeMillis() - startTs) < TRANSFER_WINDOW_MS;
    }

    /**
     * One key per scene id; for example, scene 12 uses TAG_SCENE_SPEED12.
     */
    public static void saveSceneSpeed(int sceneId, int speed) {
        EPreferencesUtils.putInt(EAppUtils.getApp(), TAG_SCENE_SPEED + sceneId, speed);
    }

    /**
     * Unsaved speeds default to 41 for jump scenes and 11 otherwise.
     */
    public static int readSceneSpeed(SceneBean scene) {
        int def = scene.isJump ? 41 : 11;
        return EPreferencesUtils.getInt(EAppUtils.getApp(), TAG_SCENE_SPEED + scene.id, def);
    }
    
    public static void saveDazzleSpeed(int speed) {
        EPreferencesUtils.putInt(EAppUtils.getApp(), TAG_DAZZLE_SPEED, speed);
    }
    
    /**
     * Defaults to 50 when nothing is stored.
     */
    public static int readDazzleSpeed() {
        return EPreferencesUtils.getInt(EAppUtils.getApp(), TAG_DAZZLE_SPEED, 50);
    }
    
    public static void saveDazzleMode(int dazzleMode) {
        EPreferencesUtils.putInt(EAppUtils.getApp(), TAG_DAZZLE_MODE, dazzleMode);
    }
    
    /**
     * Defaults to 1 when nothing is stored.
     */
    public static int readDazzleMode() {
        return EPreferencesUtils.getInt(EAppUtils.getApp(), TAG_DAZZLE_MODE, 1);
    }


    /**
     * 保存循环模式场景的默认任务间隔时间
     * @param interval
     */
    public static void saveCycleTimerDefaultInterval(int interval) {
        EPreferencesUtils.putInt(EAppUtils.getApp(), TAG_CYCLE_TIMER_DEFAULT_INTERVAL, interval);
    }

    /**
     * 读取循环定时器场景默认任务间隔时间
     * @return
     */
    public static int readCycleTimerDefaultInterval() {
        // Defaults to 5 when nothing is stored.
        return EPreferencesUtils.getInt(EAppUtils.getApp(), TAG_CYCLE_TIMER_DEFAULT_INTERVAL, 5);
    }

    /**
     * One JSON entry per light id. A null argument is ignored.
     */
    public static void saveLightModeCfg(SceneNewBean light) {
        if(light == null) {
            return;
        }

        EPreferencesUtils.putString(EAppUtils.getApp(), TAG_LIGHT_MODE_CFG + light.id, JSON.toJSONString(light));
    }

    /**
     * Returns null when nothing is stored for this id.
     */
    public static SceneNewBean readLightModeCfg(int id) {
        String json = EPreferencesUtils.getString(EAppUtils.getApp(), TAG_LIGHT_MODE_CFG + id, "");
        return JSON.parseObject(json, SceneNewBean.class);
    }

    /**
     * Per-gateway key; defaults to 51812 when nothing is stored for this did.
     */
    public static int readLanGwSharePort(String did) {
        return EPreferencesUtils.getInt(EAppUtils.getApp(), TAG_LAN_GW_SHARE_PORT + did, 51812);
    }

    /**
     * Besides storing the pair as JSON, sets the family id on both BLIRCode and BLSBleLight to
     * this did.
     */
    public static void saveGatewayDidToken(String did, String token){
        ELogUtils.i("app_did_token", "saveGatewayDidToken: " + did);
        BLIRCode.setFamilyId(did);
        BLSBleLight.setFamilyId(did);
        DidTokenBean didTokenBean = new DidTokenBean(did, token);
        EPreferencesUtils.putString(EAppUtils.getApp(), TAG_GATEWAY_DID_TOKEN,JSON.toJSONString(didTokenBean));
    }

    public static DidTokenBean readGatewayDidToken(){
        String str = EPreferencesUtils.getString(EAppUtils.getApp(),TAG_GATEWAY_DID_TOKEN,"");
        DidTokenBean didTokenBean = JSON.parseObject(str,DidTokenBean.class);
        if (didTokenBean != null) {
            // A did longer than 32 characters whose first 32 characters do not convert with
            // hexStr2Bytes is replaced by an empty bean.
            if (didTokenBean.did.length() > 32 && EConvertUtils.hexStr2Bytes(didTokenBean.did.substring(0, 32)) == null) {
                didTokenBean = new DidTokenBean();
            }
            return didTokenBean;
        }
        return new DidTokenBean();
    }

    /**
     * In-memory copy updated by saveMusicStyle. readMusicStyleFromSdcard reads the store, not this
     * field.
     */
    private static int sMusicStyle = 0;
    public static void saveMusicStyle(int style) {
        EPreferencesUtils.putInt(EAppUtils.getApp(), TAG_MUSIC_STYLE, style);
        sMusicStyle = style;
    }
    
    /**
     * Posts EventMusicStyleChange after saving; saveMusicStyle posts nothing.
     */
    public static void saveGrooveStyle(boolean groove) {
        EPreferencesUtils.putBoolean(EAppUtils.getApp(), TAG_GROOVE_STYLE, groove);
        EventBus.getDefault().post(new EventMusicStyleChange());
    }

    public static void saveCurrentFloorRoomId(int floor){
        saveCurrentFloorRoomId(floor, false);
    }

    /**
     * isFamilyChanged picks the event: EventFamilyChanged with clearTitle false, or
     * EventFloorChanged.
     */
    public static void saveCurrentFloorRoomId(int floor, boolean isFamilyChanged){
        EPreferencesUtils.putInt(EAppUtils.getApp(), TAG_CURRENT_FLOOR,floor);
        if(isFamilyChanged) {
            EventBus.getDefault().post(new EventFamilyChanged(null, false));
        } else {
            EventBus.getDefault().post(new EventFloorChanged());
        }

    }

    /**
     * Defaults to 32 when nothing is stored.
     */
    public static int readCurrentFloorRoomId(){
        return EPreferencesUtils.getInt(EAppUtils.getApp(), TAG_CURRENT_FLOOR,32);
    }


    public static void saveShowDefaultSceneNotSupportFlag(boolean b){
        EPreferencesUtils.putBoolean(EAppUtils.getApp(), TAG_SHOW_DEFAULT_SCENE_NOT_SUPPORT,b);
    }


    private static final String TAG_REMOTE_DEBUG = "TAG_REMOTE_DEBUG";

    public static boolean readRemoteDebugEnable() {
        return EPreferencesUtils.getBoolean(EAppUtils.getApp(), TAG_REMOTE_DEBUG, false);
    }
    public static void saveRemoteDebugEnable(boolean enable) {
        EPreferencesUtils.putBoolean(EAppUtils.getApp(), TAG_REMOTE_DEBUG, enable);
    }

    /**
     * Defaults to true, so the notice shows until a false is saved.
     */
    public static boolean readShowDefaultSceneNotSupportFlag(){
        return EPreferencesUtils.getBoolean(EAppUtils.getApp(), TAG_SHOW_DEFAULT_SCENE_NOT_SUPPORT,true);
    }

    private static final String TAG_REGION_ACCOUNT = "TAG_REGION_ACCOUNT";

    /**
     * True when no account region, or an empty one, is stored in the global file.
     */
    public static boolean isAccountRegionNotSettle() {
        SharedPreferences preferences = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE);
        return TextUtils.isEmpty(preferences.getString(TAG_REGION_ACCOUNT, null));
    }

    /**
     * Falls back to AccountServerHelper's default host without saving it.
     */
    public static String readAccountRegion() {
        SharedPreferences preferences = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE);
        String regionHost = preferences.getString(TAG_REGION_ACCOUNT, null);
        if (TextUtils.isEmpty(regionHost)) {
            regionHost = AccountServerHelper.getInstance().getDefault().host;
        }
        ELogUtils.i("app_host_account", "read: " + regionHost);
        return regionHost;
    }
    /**
     * An empty or null region stores the default host, so after any save isAccountRegionNotSettle
     * is false unless that default is itself empty.
     */
    public static void saveAccountRegion(String region) {
        ELogUtils.i("app_host_account", "write: " + region);
        SharedPreferences.Editor edit = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE).edit();
        if (TextUtils.isEmpty(region)) {
            edit.putString(TAG_REGION_ACCOUNT, AccountServerHelper.getInstance().getDefault().host);
        } else {
            edit.putString(TAG_REGION_ACCOUNT, region);
        }
        edit.apply();
    }
    
    private final static String TAG_GLOBAL_RED_POINT = "TAG_GLOBAL_RED_POINT";
    /**
     * Defaults to false.
     */
    public static boolean readRedPoint() {
        return EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE)
                .getBoolean(TAG_GLOBAL_RED_POINT, false);
    }

    public static void saveRedPoint(boolean isShowRedPoint) {
        SharedPreferences.Editor edit = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE).edit();
        edit.putBoolean(TAG_GLOBAL_RED_POINT, isShowRedPoint);
        edit.apply();
    }

    private static final String TAG_REGION = "TAG_REGION";
    private static final String TAG_IFTTT_CUR_CITY = "TAG_IFTTT_CUR_CITY";

    /**
     * Reads the region from the family-scoped store, falling back to ServerHelper's default.
     */
    public static String readRegion() {
        String regionHost = EPreferencesUtils.getString(EAppUtils.getApp(),TAG_REGION,null);
        ELogUtils.i("app_host", "read1: " + regionHost + ", " + EPreferencesUtils.PREFERENCE_NAME);
        if (TextUtils.isEmpty(regionHost)) {
            regionHost = ServerHelper.getInstance().getDefault().host;
        }
        ELogUtils.i("app_host", "read2: " + regionHost);
        // A host that ServerHelper does not know is reset with saveRegion(null), which also
        // updates the SDK and posts EventHostChange.
        if (ServerHelper.getInstance().getByHost(regionHost) == null) {
            saveRegion(null);
            regionHost = ServerHelper.getInstance().getDefault().host;
        }
        return regionHost;
    }

    /**
     * An empty region stores the default host. After saving, ServerHelper's current host and
     * license are sent to the SDK and EventHostChange is posted.
     */
    public static void saveRegion(String region) {
        ELogUtils.i("app_host", "write: " + region + ", " + EPreferencesUtils.PREFERENCE_NAME);
        if (TextUtils.isEmpty(region)) {
            EPreferencesUtils.putString(EAppUtils.getApp(),TAG_REGION,ServerHelper.getInstance().getDefault().host);
        } else {
            EPreferencesUtils.putString(EAppUtils.getApp(),TAG_REGION, region);
        }
        ServerInfo current = ServerHelper.getInstance().getCurrent();
        BLSBleLight.setServerInfo(current.host, current.license);
        EventBus.getDefault().post(new EventHostChange());
    }

    /**
     * Keyed by family id, so saving again with the same id overwrites. apply() writes
     * asynchronously, and the method returns true on every path.
     */
    public static boolean createOrUpdateInFamilyList(FamilyBean familyBean) {
        SharedPreferences.Editor edit = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_FAMILY, Context.MODE_PRIVATE).edit();
        String info = JSON.toJSONString(familyBean);
        edit.putString(familyBean.id, info);
        edit.apply();
        return true;
    }

    /**
     * An unknown id reads an empty string, which parses to null.
     */
    public static FamilyBean readInFamilyList(String id){
        String info = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_FAMILY, Context.MODE_PRIVATE).getString(id, "");
        return JSON.parseObject(info, FamilyBean.class);
    }

    /**
     * Uses commit(), so the return value reports whether the write succeeded.
     */
    public static boolean deleteInFamilyList(FamilyBean familyBean) {
        SharedPreferences.Editor edit = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_FAMILY, Context.MODE_PRIVATE).edit();
        edit.remove(familyBean.id);
        return edit.commit();
    }

    public static List<FamilyBean> readAllFamilyList(){
        return readAllFamilyList(true);
    }

    /**
     * Parses every value in the family file, skipping those that parse to null. When the file is
     * empty and needDefault is set, returns one unsaved default family. The result is sorted by
     * index ascending.
     */
    public static List<FamilyBean> readAllFamilyList(boolean needDefault){
        List<FamilyBean> familyBeanList = new ArrayList<>();
        SharedPreferences preferences = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_FAMILY, Context.MODE_PRIVATE);
        Map<String ,?> all = preferences.getAll();
        if(!all.isEmpty()) {
            for (Object s : all.values()) {
                String json = (String) s;
                FamilyBean familyBean = JSON.parseObject(json, FamilyBean.class);
                if(familyBean != null) {
                    familyBeanList.add(familyBean);
                }
            }
        } else if(needDefault){
            ELogUtils.w("app_family", "readAllFamilyList" + "--> " + "createDefaultFamily");
            FamilyBean familyBean = FamilyBean.createDefault();
            familyBeanList.add(familyBean);
        }

        Collections.sort(familyBeanList, new Comparator<FamilyBean>() {
            @Override
            public int compare(FamilyBean o1, FamilyBean o2) {
                return o1.index - o2.index;
            }
        });
        return familyBeanList;
    }

    public static FamilyBean readCurrentFamilyGlobal(){
        return readCurrentFamilyGlobal(EAppUtils.getApp());
    }

    /**
     * When no current family is stored, creates a default one and saves it as current, but not
     * into the family list.
     */
    public static FamilyBean readCurrentFamilyGlobal(Application app){
        SharedPreferences sharedPreferences = app.getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE);
        String jsonStr = sharedPreferences.getString(TAG_FAMILY_CURRENT,null);
        FamilyBean familyBean;
        if(TextUtils.isEmpty(jsonStr)){
            ELogUtils.w("app_family", "readCurrentFamilyGlobal" + "--> " + "createDefaultFamily");
            familyBean = FamilyBean.createDefault();
            saveCurrentFamilyGlobal(familyBean);
        }else {
            familyBean = JSON.parseObject(jsonStr, FamilyBean.class);
        }
        ELogUtils.w("app_family", "readCurrentFamilyGlobal" + "--> " + familyBean.name + ", " + familyBean.did);
        return familyBean;
    }

    /**
     * Keeps only the account region: it is read, the global file is cleared, and the region is
     * written back, then the family-list file is cleared. Because the read falls back to the
     * default host, an unset region becomes an explicitly stored default.
     */
    public static void clearGlobal() {
        String region = readAccountRegion();

        SharedPreferences.Editor edit = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.apply();

        saveAccountRegion(region);

        SharedPreferences.Editor familyEdit = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_FAMILY, Context.MODE_PRIVATE).edit();
        familyEdit.clear();
        familyEdit.apply();
    }

    /**
     * 保存当前家庭信息
     *
     * @param familyBean 家庭信息
     */
    /** Renames the current family (the name MeEditUserNameActivity edits, read back by readUserName). */
    public static void saveCurrentFamilyGlobal(String name) {
        // Writes the renamed bean to both the family list and the current-family entry, so the two
        // stay in step.
        FamilyBean familyBean = readCurrentFamilyGlobal();
        familyBean.name = name;
        createOrUpdateInFamilyList(familyBean);
        saveCurrentFamilyGlobal(familyBean);
    }

    /**
     * Updates only the current-family entry; the family list is not touched.
     */
    public static void saveCurrentFamilyGlobal(FamilyBean familyBean) {
        SharedPreferences.Editor edit = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE).edit();
        edit.putString(TAG_FAMILY_CURRENT, JSON.toJSONString(familyBean));
        edit.apply();
    }

    /**
     * Decides which key slot holds the family key. A bean without a key takes the share key
     * (ignored for new families) or else the self key. New families, or ones with no stored share
     * key, keep the key as self key with the share key cleared. Otherwise the key goes to the
     * share slot and the self key is emptied; joining with key K stores share K, self empty.
     */
    private static void applyFamilyRoleKeys(FamilyBean familyBean, boolean isCreated) {
        if (TextUtils.isEmpty(familyBean.key)) {
            String shareKey = isCreated ? "" : readShareKey();
            familyBean.key = TextUtils.isEmpty(shareKey) ? readSelfKey() : shareKey;
        }
        if (TextUtils.isEmpty(familyBean.key)) {
            ELogUtils.e("app_key", "applyFamilyRoleKeys empty family key, isNew=" + isCreated);
            return;
        }

        // These reads see the target family's keys, because switchFamily repoints
        // EPreferencesUtils before calling this.
        if (isCreated || TextUtils.isEmpty(readShareKey())) {
            saveSelfKey(familyBean.key, isCreated ? "4_new" : "4");
            saveShareKey("", isCreated ? "4_new" : "4");
        } else {
            saveShareKey(familyBean.key, "4_phoneB");
            saveSelfKey("", "4_phoneB");
        }
    }

    /**
     * Switches the active family. Under FAMILY_SWITCH_LOCK it repoints the store to the family
     * index and stores did and token. BLEControlHelper is re-initialized unless a backup restore
     * runs, and the server is pushed to the SDK. Keys are then settled, the family saved into the
     * list, and the phone key reloaded. The switching flag is cleared in finally, even on failure.
     * createRoom or skipEvent suppress events; otherwise refreshFamily chooses
     * EventRoomListChange(false) over EventFamilyChanged.
     */
    public static void switchFamily(FamilyBean familyBean, boolean refreshFamily, boolean clearTitle, boolean skipEvent, boolean createRoom, boolean saveNewGlobal){
        // The switching flag is raised, and transfer polling stopped, before the lock is taken.
        EPreferencesUtils.setSwitching(true);
        TransferPollingHelper.getInstance().stop();
        synchronized (EPreferencesUtils.FAMILY_SWITCH_LOCK) {
            try {
                // Captured before isNew is cleared below, because applyFamilyRoleKeys needs the
                // original value.
                boolean isCreated = familyBean.isNew;
                // For a new family, the language is read before the switch and written back after
                // it, which also reapplies it through ELangUtils. isNew is cleared on the bean so
                // the later createOrUpdateInFamilyList stores it as not new.
                if (familyBean.isNew) {
                    String lang = readLang();
                    EPreferencesUtils.switchFamily(familyBean.index);
                    saveLang(lang);
                    familyBean.isNew = false;
                } else {
                    EPreferencesUtils.switchFamily(familyBean.index);
                }
                // Also sets the family id on BLIRCode and the SDK.
                saveGatewayDidToken(familyBean.did, familyBean.token);
                BLSBleLight.setFamilyId(familyBean.did);

                // During a backup restore, BLEControlHelper is not re-initialized and the room
                // default group check below is skipped.
                if (!BackupHelper.isRestoring()) {
                    BLEControlHelper.getInstance().init();
                }
                ServerInfo current = ServerHelper.getInstance().getCurrent();
                if (current != null) {
                    BLSBleLight.setServerInfo(current.host, current.license);
                }

                // Must follow the store switch so that key reads and writes land in this family's
                // store.
                applyFamilyRoleKeys(familyBean, isCreated);

                createOrUpdateInFamilyList(familyBean);
                BLEControlHelper.initPhoneKey();

                // The checked flag lives in EPreferencesUtils, which now points at this family's
                // index.
                if (!BackupHelper.isRestoring() && !EPreferencesUtils.getBoolean(EAppUtils.getApp(), TAG_ROOM_DEFAULT_GROUP_CHECKED, false)) {
                    NewFixedGroupHelper.checkRoomDefaultGroup(null, true);
                    EPreferencesUtils.putBoolean(EAppUtils.getApp(), TAG_ROOM_DEFAULT_GROUP_CHECKED, true);
                }

                // With saveNewGlobal false, the stored current-family entry is left as it was.
                if (saveNewGlobal) {
                    saveCurrentFamilyGlobal(familyBean);
                }
            } finally {
                EPreferencesUtils.setSwitching(false);
            }
        }

        // Events are posted after the lock is released.
        if (createRoom) {
            return;
        }
        if(skipEvent) {
            return;
        }
        if(refreshFamily) {
            EventBus.getDefault().post(new EventRoomListChange(false));
        } else {
            EventBus.getDefault().post(new EventFamilyChanged(null, clearTitle));
        }

    }

    /**
     * 检测家庭是否包含单向灯，据此设置发送参数
     */
    public static void checkSinglePhase() {
        List<DeviceInfo> devList = devQueryAll();
        boolean isExistSinglePhase = false;

        for(DeviceInfo dev : devList) {
            if(dev.supportSinglePhase()) {
                isExistSinglePhase = true;
                break;
            }
        }

        // One single-phase device anywhere in the family is enough to switch the whole family to
        // 6000 instead of 3000 for the second send parameter.
        if (isExistSinglePhase) {
            BLEFastconHelper.setSendParam(1, 6000);
            ELogUtils.e("app_single_phase", "has single phase!");
        } else {
            BLEFastconHelper.setSendParam(1, 3000);
            ELogUtils.e("app_single_phase", "no single phase!");
        }
    }

    /**
     * Stored in the global file under ssid_ followed by the SSID. Returns an empty string when
     * absent.
     */
    public static String readWifiPwdGlobal(String ssid){
        return EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE).getString("ssid_"+ssid,"");
    }

    public static void saveWifiPwdGlobal(String ssid, String pwd){
        SharedPreferences.Editor edit = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE).edit();
        edit.putString("ssid_"+ssid, pwd);
        edit.apply();
    }

    /**
     * Collects every ssid_ entry in the global file and strips the prefix; for example, key
     * ssid_Home gives Home. Null values become empty strings.
     */
    public static Map<String, String> readAllWifiPwdGlobal(){
        Map<String, String> map = new HashMap<>();
        SharedPreferences sharedPreferences = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE);
        Map<String, ?> all = sharedPreferences.getAll();
        if (all == null) {
            return map;
        }

        Iterator<? extends Map.Entry<String, ?>> iterator = all.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ?> next = iterator.next();
            String key = next.getKey();
            if (key != null && key.startsWith("ssid_")) {
                Object value = next.getValue();
                if (value == null) {
                    value = "";
                }
                map.put(key.substring("ssid_".length()), String.valueOf(value));
            }
        }
        return map;
    }

    /**
     * Global host entry; an empty string when absent.
     */
    public static String readHostGlobal(){
        return EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE).getString("family_host","");
    }

    public static void saveHostGlobal(String host){
        SharedPreferences.Editor edit = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE).edit();
        edit.putString("family_host", host);
        edit.apply();
    }

    public static void saveShareTime(String shareTime) {
        EPreferencesUtils.putString(EAppUtils.getApp(), TAG_SHARE_TIME, shareTime);
    }

    /**
     * The default 0,0,15 is formatted with Locale.ENGLISH so the digits stay ASCII.
     */
    public static String readShareTime() {
        String defTime = String.format(Locale.ENGLISH, "%d,%d,%d", 0, 0,15);
        return EPreferencesUtils.getString(EAppUtils.getApp(), TAG_SHARE_TIME, defTime);
    }

    public static void saveCodeTime(String codeTime){
        EPreferencesUtils.putString(EAppUtils.getApp(),TAG_SHARE_CODE_TIME,codeTime);
    }

    /**
     * Same default as readShareTime, but stored under its own key.
     */
    public static String readCodeTime(){
        String defTime = String.format(Locale.ENGLISH, "%d,%d,%d", 0, 0,15);
        return EPreferencesUtils.getString(EAppUtils.getApp(), TAG_SHARE_CODE_TIME, defTime);
    }
    
    public static void saveSharedTime(long time) {
        EPreferencesUtils.putLong(EAppUtils.getApp(), TAG_SHARED_TIME_LONG, time);
    }

    /**
     * Returns 0 when nothing is stored.
     */
    public static long readSharedTime() {
        return EPreferencesUtils.getLong(EAppUtils.getApp(), TAG_SHARED_TIME_LONG, 0);
    }

    public static boolean readGrooveStyle(){

        // Defaults to true.
        return EPreferencesUtils.getBoolean(EAppUtils.getApp(), TAG_GROOVE_STYLE,true);
    }

    public static int readMusicStyleFromSdcard(){
        // Reads the stored style, defaulting to 2, rather than the sMusicStyle field.
        return EPreferencesUtils.getInt(EAppUtils.getApp(), TAG_MUSIC_STYLE,2);
    }

    /**
     * Updates the cache with the given alert, then returns the messages of all cached alerts, one
     * per line. An enabled alert is added or replaced by id and a disabled one is removed; null or
     * id 0 leaves the map unchanged.
     */
    public static String getCachedAlertMsg(EventAlert alert){
        if(sEventAlertMap == null) {
            sEventAlertMap = new HashMap<>();
        }

        if(alert != null && alert.id != 0) {
            if(alert.enable){
                sEventAlertMap.put(alert.id, alert);
            }else {
                sEventAlertMap.remove(alert.id);
            }
        }


        StringBuilder sb = new StringBuilder();
        Collection<EventAlert> values = sEventAlertMap.values();

        int index = 0;
        for (EventAlert curAlert:values){
            if(index>0){
                sb.append("\n");
            }

            int resId = curAlert.id;
            // A negative id adds no text but still increments index, so it still causes a line
            // break before the next message.
            if(resId>0){
                sb.append(EAppUtils.getString(resId));
            }
            index++;
        }
        return sb.toString();
    }

    /**
     * Looks up the id in the alert map only; the cache is not changed.
     */
    public static boolean isAlertCached(int alertId){
        return sEventAlertMap.containsKey(alertId);
    }

    /**
     * Returns the removed alert, or null when the id was not cached.
     */
    public static EventAlert delCachedAlert(int alertId){
        return sEventAlertMap.remove(alertId);
    }
    
    public static void setDevAddCheckBox(boolean isCheck){
        EPreferencesUtils.putBoolean(EAppUtils.getApp(),TAG_ADD_DEV_CHECKBOX,isCheck);
    }
    public static boolean readDevAddCheckBox(){
        // Defaults to false. clearAll keeps this value across its wipe.
        return EPreferencesUtils.getBoolean(EAppUtils.getApp(),TAG_ADD_DEV_CHECKBOX,false);
    }
    
    
    /**
     * Replaces list with two unsaved scenes for the room: all on (backColor 1) and all off
     * (backColor 2). Their ids are roomId*65536 plus backColor; for example, room 3 gives 196609
     * and 196610. Commands come from the SDK with a second argument of 128.
     */
    public static void loadDefaultSceneList(Activity activity, int roomId, List<RoomSceneInfo> list){
        list.clear();
        
        RoomSceneInfo allOnSceneInfo = new RoomSceneInfo();
        allOnSceneInfo.name = activity.getString(R.string.common_all_on);
        allOnSceneInfo.image = "icon_scene_all_on";
        allOnSceneInfo.backColor = 1;
        allOnSceneInfo.sceneId = roomId * 65536 + allOnSceneInfo.backColor;
        
        allOnSceneInfo.command = BLSBleLight.generateLightCommandWithState(true, 128);
        
        allOnSceneInfo.orderInRoom = 0;
        allOnSceneInfo.roomId = roomId;
        allOnSceneInfo.type = 0;
        
        RoomSceneInfo allOffSceneInfo = new RoomSceneInfo();
        allOffSceneInfo.name = activity.getString(R.string.common_all_off);
        allOffSceneInfo.image = "icon_scene_all_off";
        allOffSceneInfo.backColor = 2;
        allOffSceneInfo.sceneId = roomId * 65536 + allOffSceneInfo.backColor;
        
        allOffSceneInfo.command = BLSBleLight.generateLightCommandWithState(false, 128);
        
        allOffSceneInfo.orderInRoom = 1;
        allOffSceneInfo.roomId = roomId;
        allOffSceneInfo.type = 0;
        
        list.add(allOnSceneInfo);
        list.add(allOffSceneInfo);
    }
    
    /**
     * A null parameter is replaced by a local list the caller never sees, so callers must pass a
     * non-null list. Scenes with id 245 are left out, and the rest sorted by orderInRoom.
     */
    public static void queryRoomSceneAll(List<RoomSceneInfo> list){
        if(list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }

        try {
            RoomSceneInfoDao dao = new RoomSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<RoomSceneInfo> allList = dao.queryForAll();
            if(allList != null) {
                for (RoomSceneInfo item : allList) {
                    if (item.sceneId != 245) {
                        list.add(item);
                    }
                }
            }
            sortScene(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same filter and ordering as the list-filling form, returned as a new list.
     */
    public static List<RoomSceneInfo> queryRoomSceneAll(){
        List<RoomSceneInfo> list = new ArrayList<>();
        try {
            RoomSceneInfoDao dao = new RoomSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<RoomSceneInfo> allList = dao.queryForAll();
            if(allList != null) {
                for (RoomSceneInfo item : allList) {
                    if (item.sceneId != 245) {
                        list.add(item);
                    }
                }
            }
            sortScene(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * Clears list, then adds this room's scenes except id 245, sorted by orderInRoom.
     */
    public static void queryRoomSceneByRoomId(int roomId, List<RoomSceneInfo> list){
        list.clear();
        try {
            List<RoomSceneInfo> roomList = new ArrayList<>();
            RoomSceneInfoDao dao = new RoomSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            dao.queryForRoomId(roomId, roomList);
    
            for (RoomSceneInfo item : roomList) {
                if (item.sceneId != 245) {
                    list.add(item);
                }
            }
            sortScene(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Looks up by sceneId, not by row id; null on error.
     */
    public static RoomSceneInfo queryRoomSceneById(int sceneId) {
        try {
            RoomSceneInfoDao dao = new RoomSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            return dao.queryForSceneId(sceneId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static boolean updateRoomScene(RoomSceneInfo roomScene) {
        return updateRoomScene(roomScene, false);
    }
    
    /**
     * Null input returns true with no work. isChanged is set before saving, and
     * EventRoomSceneChange is posted unless isSelfNotify is set.
     */
    public static boolean updateRoomScene(RoomSceneInfo roomScene, boolean isSelfNotify){
        if(roomScene == null){
            return true;
        }
        try {
            RoomSceneInfoDao dao = new RoomSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            roomScene.isChanged = true;
            dao.createOrUpdate(roomScene);
            if (!isSelfNotify) {
                EventBus.getDefault().post(new EventRoomSceneChange(roomScene));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Null input returns true. The list goes through updateOrder, without setting isChanged and
     * without posting events.
     */
    public static boolean updateRoomScene(List<RoomSceneInfo> roomSceneList){
        if(roomSceneList == null){
            return true;
        }
        try {
            RoomSceneInfoDao dao = new RoomSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            dao.updateOrder(roomSceneList);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Deletes the scene row, then its device-scene rows, then the SDK copy. A null scene throws,
     * which is caught, and false is returned.
     */
    public static boolean deleteRoomScene(RoomSceneInfo roomScene){
        try {
            RoomSceneInfoDao dao = new RoomSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            dao.delete(roomScene);
            deleteDevScene(roomScene.sceneId);
            BLSBleLight.removeRoomScene(roomScene.sceneId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean createOrUpdateDevScene(DeviceSceneInfo deviceSceneInfo){
        return createOrUpdateDevScene(deviceSceneInfo, true);
    }

    /**
     * Null input returns false. EventSceneDevChange is posted only when isNotify is true; the
     * one-argument form passes true.
     */
    public static boolean createOrUpdateDevScene(DeviceSceneInfo deviceSceneInfo, boolean isNotify) {
        if(deviceSceneInfo == null) {
            return false;
        }
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            dao.createOrUpdate(deviceSceneInfo);

            if (isNotify) {
                EventBus.getDefault().post(new EventSceneDevChange());
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Saves each row in order and posts a single event at the end. A failure stops the loop, keeps
     * earlier rows saved, and returns false.
     */
    public static boolean createOrUpdateDevScene(List<DeviceSceneInfo> deviceSceneInfoList, boolean isNotify) {
        if(deviceSceneInfoList == null) {
            return false;
        }
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            for(DeviceSceneInfo dev: deviceSceneInfoList){
                dao.createOrUpdate(dev);
            }

            if (isNotify) {
                EventBus.getDefault().post(new EventSceneDevChange());
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Deletes every device-scene row for the scene. Returns false only when the delete throws.
     */
    public static boolean deleteDevScene(int sceneId){
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            dao.deleteForSceneId(sceneId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Deletes the scene's rows except those whose device, looked up in BLEControlHelper's
     * in-memory list, is a toggle type.
     */
    public static boolean deleteDevSceneWithoutToggle(int sceneId){
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<DeviceSceneInfo> list = new ArrayList<>();
            dao.queryForSceneId(sceneId, list);
            for(DeviceSceneInfo deviceSceneInfo : list) {
                DeviceInfo dev = BLEControlHelper.getInstance().getDevById(deviceSceneInfo.did);
                if(!BLEControlHelper.isToggleDevType(dev, false)){
                    dao.deleteForRowId(deviceSceneInfo.rowId);
                } 
            }
    
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Deletes every device-scene row of this did, across all scenes.
     */
    public static boolean deleteDevSceneByDid(String did) {
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            dao.deleteForDid(did);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Deletes only the row linking this did to this scene.
     */
    public static boolean deleteDevSceneByDid(String did, int sceneId) {
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            dao.deleteForDidAndSceneId(did, sceneId);
    
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Passes sceneId to the DAO as the key value, not as a scene id.
     */
    public static boolean deleteDevSceneByCycleScene(String did, int sceneId) {
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            dao.deleteForDidAndKey(did, sceneId);
            return true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 切换房间时需要清理之前房间的情景
     * @param deviceInfo
     */
    public static boolean deleteDevSceneByDidAndRoom(DeviceInfo deviceInfo){
        // Returns false without deleting for types 43919 and 44987, and for toggle devices that
        // are not super panels. An empty scene table returns true early.
        if(deviceInfo == null) {
            return false;
        }

        boolean isReset = deviceInfo.getType() == 43919
                || deviceInfo.getType() == 44987;
        boolean isClear = BLEControlHelper.isToggleDevType(deviceInfo, true) && !BLEControlHelper.isSupperPanel(deviceInfo);

        if (isReset || isClear) {
            return false;
        }
        try {
            RoomSceneInfoDao roomSceneDao = new RoomSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<RoomSceneInfo> roomSceneList = roomSceneDao.queryForAll();
            if(roomSceneList == null || roomSceneList.isEmpty()) {
                return true;
            }

            int floorId = FloorManageHelper.getFloorId(deviceInfo.roomId);
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            // Super panels lose every device-scene row. Relay super panels also get default extend
            // info, saved without posting EventDevChange.
            if (BLEControlHelper.isSupperPanel(deviceInfo)){
                dao.deleteForDid(deviceInfo.did);
                if(BLEControlHelper.isRelaySupperPanel(deviceInfo)){
                    deviceInfo.createDefaultExtend();
                    devCreateOrUpdate(deviceInfo,true);
                }
            }else {
                // Other devices keep rows for scenes of their own room, of room 0, and of the room
                // id FloorManageHelper gives for floorId + 2. Rows for every other scene are
                // deleted.
                for (RoomSceneInfo roomSceneInfo : roomSceneList) {
                    if (roomSceneInfo.roomId == deviceInfo.roomId
                            || roomSceneInfo.roomId == 0
                            || roomSceneInfo.roomId == FloorManageHelper.getRoomId(floorId + 2)) {
                        // 本房间、全部房间、同楼层家庭情景 不删除
                        continue;
                    }
                    dao.deleteForDidAndSceneId(deviceInfo.did, roomSceneInfo.sceneId);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Deletes a single device-scene row by its row id.
     */
    public static boolean deleteDevSceneById(int rowId) {
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            dao.deleteForRowId(rowId);
    
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes the rows for this did and section number.
     */
    public static boolean deleteForDidAndNum(String did, int sectionId) {
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            dao.deleteForDidAndNum(did,sectionId);
    
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes the rows for this scene and group id.
     */
    public static boolean deleteSceneDevForSceneIdAndGroupId(int sceneId, int sectionId) {
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            dao.deleteForSceneIdAndGroupId(sceneId,sectionId);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the single row for this did and section, or null on error.
     */
    public static DeviceSceneInfo queryForDidAndNum(String did, int sectionId) {
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            DeviceSceneInfo deviceSceneInfo = dao.queryForDidAndNum(did,sectionId);
    
            return deviceSceneInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns every row for this did and section, or null on error.
     */
    public static List<DeviceSceneInfo> queryListForDidAndNum(String did, int sectionId) {
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<DeviceSceneInfo> deviceScenes = dao.queryListForDidAndNum(did,sectionId);

            return deviceScenes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * hasToogle true keeps toggle-type devices whose row has an empty command; false keeps
     * non-toggle devices whose row has a command. Rows whose device is not in BLEControlHelper's
     * list are dropped, and the result is sorted by did.
     */
    public static boolean queryDevScene(int sceneId, List<DeviceSceneInfo> list, boolean hasToogle) {
        try {
            list.clear();
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<DeviceSceneInfo> allList = new ArrayList<>();
            dao.queryForSceneId(sceneId, allList);
            for(DeviceSceneInfo deviceSceneInfo : allList) {
                DeviceInfo dev = BLEControlHelper.getInstance().getDevById(deviceSceneInfo.did);
                if(dev!=null){
                    if (hasToogle) {
                        if (BLEControlHelper.isToggleDevType(dev, true) && TextUtils.isEmpty(deviceSceneInfo.command)) {
                            list.add(deviceSceneInfo);
                        }
                    }else {
                        if (!BLEControlHelper.isToggleDevType(dev, false) && !TextUtils.isEmpty(deviceSceneInfo.command)) {
                            list.add(deviceSceneInfo);
                        }
                    }
                }

            }
            sortSceneDev(list);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every row for the scene, unfiltered and unsorted; empty on error.
     */
    public static List<DeviceSceneInfo> queryDevScene(int sceneId) {
        List<DeviceSceneInfo> list = new ArrayList<>();
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            dao.queryForSceneId(sceneId, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Rows for one scene that match the given command; empty on error.
     */
    public static List<DeviceSceneInfo> queryDevSceneByRm(int sceneId, String command) {
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            return dao.queryForSceneIdAndRm(sceneId, command);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * A TreeSet, so the scene ids come back unique and ascending; for example, rows in scenes 5,
     * 2, 5 give {2, 5}.
     */
    public static Set<Integer> queryDevSceneByRm(String command) {
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            List<DeviceSceneInfo> deviceSceneList = dao.queryForRm(command);
            Set<Integer> sceneSet = new TreeSet<>();
            for(DeviceSceneInfo scene: deviceSceneList) {
                sceneSet.add(scene.sceneId);
            }
            return sceneSet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new TreeSet<>();
    }

    /**
     * An empty did returns false after clearing list. A null list is replaced locally, so results
     * are lost to the caller.
     */
    public static boolean queryDevScene(String did, List<DeviceSceneInfo> list){
        if(list == null){
            list = new ArrayList<>();
        }else{
            list.clear();
        }
        if(TextUtils.isEmpty(did)){
            return false;
        }
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            dao.queryForDId(did, list);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An empty did returns null without a query.
     */
    public static DeviceSceneInfo queryDevScene(int sceneId, String did) {
        if(TextUtils.isEmpty(did)) {
            return null;
        }

        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            return dao.queryForDidAndSceneId(did, sceneId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null list becomes an empty one, which is still passed to createList.
     */
    public static boolean createDevSceneList(List<DeviceSceneInfo> list){
        if(list == null){
            list = new ArrayList<>();
        }
        try {
            DeviceSceneInfoDao dao = new DeviceSceneInfoDao(EDBHelperManger.getInstance().getHelper(EAppUtils.getApp(), DBDeviceHelper.class));
            dao.createList(list);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void saveSearchHistory(String str){
        EPreferencesUtils.putString(EAppUtils.getApp(), TAG_SEARCH_HISTORY,str);
    }

    /**
     * Returns null when nothing is stored.
     */
    public static String readSearchHistory(){
        return EPreferencesUtils.getString(EAppUtils.getApp(), TAG_SEARCH_HISTORY,null);
    }

    public static void saveBfcfFlag(int flag) {
         EPreferencesUtils.putInt(EAppUtils.getApp(), TAG_BFCF_FLAG, flag);
    }

    public static int readBfcfFlag() {
        // Defaults to 0.
        return EPreferencesUtils.getInt(EAppUtils.getApp(), TAG_BFCF_FLAG, 0);
    }

    /**
     * One JSON entry per did under radar_param_ followed by the did.
     */
    public static void saveRadarParam(String did, BLERadarHelper.RadarParam p) {
        EPreferencesUtils.putString(EAppUtils.getApp(), "radar_param_" + did, JSON.toJSONString(p));
    }

    /**
     * Returns a new default RadarParam instead of null when nothing is stored.
     */
    public static BLERadarHelper.RadarParam readRadarParam(String did){
        BLERadarHelper.RadarParam p = JSON.parseObject(EPreferencesUtils.getString(EAppUtils.getApp(), "radar_param_" + did,""),BLERadarHelper.RadarParam.class);
        return p == null ? new BLERadarHelper.RadarParam() : p;
    }

    private static final String TAG_FAKE_UUID_GLOBAL = "uuid_global";
    /**
     * Global, not per family; an empty string when absent.
     */
    public static String readFakeUUIDGlobal(){
        return EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE).getString(TAG_FAKE_UUID_GLOBAL,"");
    }

    public static void saveFakeUUIDGlobal(String uuid){
        SharedPreferences.Editor edit = EAppUtils.getApp().getSharedPreferences(PREFERENCE_NAME_GLOBAL, Context.MODE_PRIVATE).edit();
        edit.putString(TAG_FAKE_UUID_GLOBAL, uuid);
        edit.apply();
    }

    /**
     * 记忆 Saas 服务器 Host
     * @param host
     */
    public static void saveSaasHost(String host) {
        // Stored in the family-scoped store; readSaasHost returns an empty string when absent.
        EPreferencesUtils.putString(EAppUtils.getApp(), TAG_SAAS_HOST, host);
    }
    
    /**
     * 读取 Saas 服务器 Host
     * @return
     */
    public static String readSaasHost() {
        return EPreferencesUtils.getString(EAppUtils.getApp(), TAG_SAAS_HOST, "");
    }


    /**
     * 保存标记，云端数据未同步
     */
    public static void saveOfflinePendingUpload(boolean pendingUpload) {
        // Kept in the family-scoped store, so each family has its own pending flag.
        EPreferencesUtils.putBoolean(EAppUtils.getApp(), TAG_OFFLINE_PENDING_UPLOAD, pendingUpload);
    }

    /**
     * 查询标记，云端数据是否没有同步
     */
    public static boolean hasOfflinePendingUpload() {
        return EPreferencesUtils.getBoolean(EAppUtils.getApp(), TAG_OFFLINE_PENDING_UPLOAD, false);
    }

    /**
     * Null stores an empty string, which readFamilyExtendInfo turns into null.
     */
    public static void saveFamilyExtendInfo(FamilyExtendInfo info) {
        if (info != null) {
            EPreferencesUtils.putString(EAppUtils.getApp(), TAG_FAMILY_EXTEND_INFO,
                    JSON.toJSONString(info));
        } else {
            EPreferencesUtils.putString(EAppUtils.getApp(), TAG_FAMILY_EXTEND_INFO, "");
        }
    }

    /**
     * Returns null when nothing is stored or when the JSON fails to parse.
     */
    public static FamilyExtendInfo readFamilyExtendInfo() {
        String json = EPreferencesUtils.getString(EAppUtils.getApp(), TAG_FAMILY_EXTEND_INFO, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return JSON.parseObject(json, FamilyExtendInfo.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * False when no extend info is stored or when it cannot be parsed.
     */
    public static boolean isCommunityEnabled() {
        FamilyExtendInfo extendInfo = readFamilyExtendInfo();
        return extendInfo != null && extendInfo.communityflag;
    }
}
