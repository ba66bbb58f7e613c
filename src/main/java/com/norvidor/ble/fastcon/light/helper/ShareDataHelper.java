/*
 * Exports the current family (rooms, floors, devices, device scenes, room scenes, fixed groups,
 * keys and gateway credentials) as a protobuf payload, runs it through the native header_encrypt
 * routine, and Base64-encodes it for sharing. The reverse path goes through the same routine
 * before parsing, then rebuilds database rows and replaces the local family with them. generate
 * splits one payload into URL frames for QR codes. parseQr(Activity, ...) collects those frames in
 * a static cache keyed by frame index and guarded by a random batch key, and calls apply once
 * every frame has arrived. doApplyQr builds the entity lists and picks or creates the family.
 * doApply switches the database, stores keys and rows, and restarts the app unless this is a
 * forced replace.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.broadlink.blelight.jni.BLEUtil;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ShareDataModel;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.base.EDBHelperManger;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrLoginHelper;
import com.norvidor.ble.fastcon.light.ui.SplashActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFamilyChanged;
import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPreferencesUtils;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShareDataHelper {

    public static final int TIMEOUT = 900;
    /**
     * Payload version written into every export. On import only the first dotted component is
     * compared against it, and a higher major number is refused with code 99.
     */
    public static final String VER = "6.0.0";
    /**
     * Maximum number of Base64 characters carried by one QR frame; generate slices the payload
     * into chunks of this size.
     */
    private static final int FRAME_SIZE = 1000;

    public static final String PREFIX_WEI_XIN = "https://share.example/qr/join";

    public static final int MAX_LOCAL_DEV_CNT = 256;

    /**
     * Builds the full family payload and returns it encrypted and Base64-encoded, or "" when no
     * rooms or floors exist. With newLogic the payload is flagged P=1 and carries no expiry.
     * Otherwise an expiry is computed from the stored share duration, unless a backup is running.
     */
    public static String generateSingle(boolean newLogic) {
        List<DeviceInfo> deviceInfoAllList = new ArrayList<>();
        StorageHelper.devQueryAll(deviceInfoAllList);

        ArrayList<RoomInfo> roomInfoAllList = new ArrayList<>();
        StorageHelper.roomQueryAllFloor(roomInfoAllList);
        // With no rooms the payload would be empty, so "" is returned and generate then produces
        // zero frames.
        if (roomInfoAllList.isEmpty()) {
            return "";
        }

        List<RoomSceneInfo> roomSceneInfoAllList = new ArrayList<>();
        StorageHelper.queryRoomSceneAll(roomSceneInfoAllList);

        long expireTime = 0;
        if (!newLogic && !BackupHelper.isBackingUp()) {
            String shareTime = StorageHelper.readShareTime();
            long sharedTime = StorageHelper.readSharedTime();
            // The stored share duration has the form "day,hour,min". For example, "1,2,30" gives
            // now + 86400 + 7200 + 1800 = now + 95400 seconds. A malformed value leaves expireTime
            // at 0. With no duration set, the previously stored absolute shared time is reused.
            if (!TextUtils.isEmpty(shareTime)) {
                String[] split = shareTime.split(",");
                if (split.length == 3) {
                    try {
                        int day = Integer.parseInt(split[0]);
                        int hour = Integer.parseInt(split[1]);
                        int min = Integer.parseInt(split[2]);
                        long time = System.currentTimeMillis() / 1000;
                        expireTime = time + day * 24 * 3600 + hour * 3600 + min * 60;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                expireTime = sharedTime;
            }
        }

        // T is the export time in seconds and Dt is the expiry. K is the broadcast key as a hex
        // string, and on import it is matched case-insensitively against existing family keys.
        ShareDataModel.ShareDataBean.Builder shareBuilder = ShareDataModel.ShareDataBean.newBuilder()
                .setT(System.currentTimeMillis() / 1000)
                .setDt(expireTime)
                .setV(VER)
                .setSr(StorageHelper.readRegion())
                .setN(StorageHelper.readUserName())//家庭名称
                .setP(newLogic ? 1 : 0)
                .setK(EConvertUtils.bytes2HexStr(BLEControlHelper.getBroadcastKey()));

        if (StorageHelper.readCurrentFamilyGlobal().alexaCode != null) {
            shareBuilder.setAlcd(StorageHelper.readCurrentFamilyGlobal().alexaCode);
        }
        // Gateway did and token are exported only as a pair; a half-filled record is left out so
        // the receiver never gets one without the other.
        CloudShareHelper.DidTokenBean didTokenBean = StorageHelper.readGatewayDidToken();
        if(didTokenBean != null) {
            if(didTokenBean.did != null && didTokenBean.token != null) {
                shareBuilder.setSid(didTokenBean.did);
                shareBuilder.setSkey(didTokenBean.token);
            }
        }

        for (RoomInfo roomInfo : roomInfoAllList) {
            ShareDataModel.RsBean.Builder rsBuilder = ShareDataModel.RsBean.newBuilder();
            rsBuilder.setN(roomInfo.getName());
            rsBuilder.setId(roomInfo.getId());

            List<DeviceInfo> devInfoList = new ArrayList<>();
            // Floors carry no devices. devInfoList stays empty for them, which also drops their
            // type-3 scenes further down.
            if (!FloorManageHelper.isFloor(roomInfo.getId())) {
                StorageHelper.devQueryByRoom(roomInfo.getId(), devInfoList, true);
                for (DeviceInfo devInfo : devInfoList) {
                    ShareDataModel.DevsBean.Builder devsBuilder = ShareDataModel.DevsBean.newBuilder();
                    devsBuilder.setA(devInfo.addr);
                    devsBuilder.setT(devInfo.getType());
                    devsBuilder.setOa(devInfo.orderInAll);
                    devsBuilder.setOr(devInfo.order);
                    devsBuilder.setSub(devInfo.cnt);
                    devsBuilder.setIg(devInfo.ignore ? 1 : 0);
                    if (!TextUtils.isEmpty(devInfo.name)) {
                        devsBuilder.setN(devInfo.name);
                    }
                    if (!TextUtils.isEmpty(devInfo.did)) {
                        devsBuilder.setD(devInfo.did);
                    }
                    if (!TextUtils.isEmpty(devInfo.version)) {
                        devsBuilder.setV(devInfo.version);
                    }
                    if (!TextUtils.isEmpty(devInfo.wifiDid)) {
                        devsBuilder.setWd(devInfo.wifiDid);
                    }
                    // The token is preferred over the key; both travel in the same K field. On
                    // import, a K of exactly 8 characters is treated as a key and anything else as
                    // a token.
                    if (!TextUtils.isEmpty(devInfo.token)) {
                        devsBuilder.setK(devInfo.token);
                    } else if (!TextUtils.isEmpty(devInfo.key)) {
                        devsBuilder.setK(devInfo.key);
                    }
                    if (!TextUtils.isEmpty(devInfo.extendInfo)) {
                        devsBuilder.setE(devInfo.extendInfo);
                    }
                    if (!TextUtils.isEmpty(devInfo.iconRes)) {
                        // The "icon_device_" prefix is stripped to shorten the payload. doApplyQr
                        // adds it back when the short name has no matching mipmap resource.
                        devsBuilder.setIc(devInfo.iconRes.replace("icon_device_", ""));
                    }

                    List<DeviceSceneInfo> devSceneInfoList = new ArrayList<>();
                    StorageHelper.queryDevScene(devInfo.did, devSceneInfoList);
                    for (DeviceSceneInfo dInfo : devSceneInfoList) {
                        ShareDataModel.DSceneBean.Builder dsBuilder = ShareDataModel.DSceneBean.newBuilder();
                        dsBuilder.setSid(dInfo.sceneId);
                        if (dInfo.command != null) {
                            dsBuilder.setCmd(dInfo.command);
                        }
                        dsBuilder.setKey(dInfo.key);
                        dsBuilder.setGid(dInfo.groupId);
                        devsBuilder.addDs(dsBuilder);
                    }

                    rsBuilder.addDevs(devsBuilder);
                }
            }

            List<RoomSceneInfo> sceneList = new ArrayList<>();
            StorageHelper.queryRoomSceneByRoomId(roomInfo.getId(), sceneList);
            for (RoomSceneInfo sceneInfo : sceneList) {
                // Type-3 scenes are exported only for rooms that contributed at least one device.
                // For floors and empty rooms they are skipped.
                if (sceneInfo.type == 3) {
                    if (devInfoList.isEmpty()) {
                        continue;
                    }
                }
                ShareDataModel.RSceneBean.Builder rsceneBuilder = ShareDataModel.RSceneBean.newBuilder();
                rsceneBuilder.setB(sceneInfo.backColor);
                if (!TextUtils.isEmpty(sceneInfo.command)) {
                    rsceneBuilder.setCmd(sceneInfo.command);
                }
                if (!TextUtils.isEmpty(sceneInfo.name)) {
                    rsceneBuilder.setN(sceneInfo.name);
                }
                rsceneBuilder.setI(sceneInfo.image);
                rsceneBuilder.setOr(sceneInfo.orderInRoom);
                rsceneBuilder.setRid(sceneInfo.roomId);
                rsceneBuilder.setSid(sceneInfo.sceneId);
                rsceneBuilder.setT(sceneInfo.type);
                rsceneBuilder.setIg(sceneInfo.ignore ? 1 : 0);
                rsBuilder.addScenes(rsceneBuilder);
            }
            List<FixedGroupInfo> groupInfoList = StorageHelper.groupQueryByRoomId(roomInfo.getId(), true);
            for (FixedGroupInfo groupInfo : groupInfoList) {
                ShareDataModel.GroupBean.Builder groupBuilder = ShareDataModel.GroupBean.newBuilder();
                groupBuilder.setN(groupInfo.name);
                // Only the low byte of fixedId is sent. For example, 517 (2*256+5) travels as 5
                // with kind 2, and import rebuilds 2*256+5 for ids below 193.
                groupBuilder.setGid(groupInfo.fixedId & 0xFF);
                groupBuilder.setT(groupInfo.kind);
                groupBuilder.setRid(groupInfo.roomId);
                groupBuilder.addAllDids(groupInfo.containDidList);
                groupBuilder.setIg(groupInfo.ignore ? 1 : 0);
                rsBuilder.addGroups(groupBuilder);
            }

            shareBuilder.addRs(rsBuilder);
        }

        return encryptBase64(shareBuilder.build());
    }

    /**
     * Splits the encoded payload into frames of FRAME_SIZE characters, each wrapped in a URL that
     * carries data, total, index and a shared random value. For example, 2500 characters give
     * total = ceil(2.5) = 3 frames covering [0,1000), [1000,2000) and [2000,2500). An empty
     * payload gives an empty list.
     */
    public static List<String> generate(boolean newLogic) {
        List<String> list = new ArrayList<>();
        String base64 = generateSingle(newLogic);
        // Every frame of one export carries the same value (0 to 9999, from the clock). parseQr
        // uses it to reject frames that belong to another batch.
        int randomKey = (int) (System.currentTimeMillis() % 10000);
        int total = (int) Math.ceil(base64.length() * 1f / FRAME_SIZE);

        for (int i = 0; i < total; i++) {
            String data = base64.substring(i * FRAME_SIZE, Math.min((i + 1) * FRAME_SIZE, base64.length()));
            String qrcodeStr = PREFIX_WEI_XIN + "?" + "data=" + data + PREFIX_TOTAL + total + PREFIX_INDEX + i + PREFIX_RANDOM + randomKey;
            list.add(qrcodeStr);
        }
        return list;
    }

    /**
     * Serializes the protobuf, passes the bytes through BLEUtil.header_encrypt into a buffer of
     * the same length, and returns Base64 without line wraps. Returns null for null input.
     */
    public static String encryptBase64(ShareDataModel.ShareDataBean shareData) {
        if (shareData == null) {
            return null;
        }
        byte[] data = shareData.toByteArray();
        byte[] dataEncry = new byte[data.length];

        ELogUtils.d("app_share", String.format("proto[%d]", data.length));

        BLEUtil.header_encrypt(data, data.length, dataEncry);
        ELogUtils.d("app_share", "encrypt: " + EConvertUtils.bytes2HexStr(dataEncry));

        String base64Data = Base64.encodeToString(dataEncry, Base64.NO_WRAP);
        ELogUtils.d("app_share", String.format("base64[%d] %s", base64Data.length(), base64Data));
        return base64Data;
    }

    private static final String PREFIX_INDEX = "&index=";
    private static final String PREFIX_TOTAL = "&total=";
    private static final String PREFIX_RANDOM = "&random=";

    /**
     * Frames received so far, keyed by index. Filled by parseQr, joined in index order by apply,
     * emptied by clearShareCache.
     */
    private static Map<Integer, String> sShareDataCache = new HashMap<>();
    /**
     * Batch value of the frames in the cache. It is taken from the first frame that arrives while
     * the cache is empty.
     */
    private static String sRandomKey = "";

    public static void clearShareCache() {
        if (sShareDataCache != null) {
            sShareDataCache.clear();
        }
    }

    /**
     * Handles one scanned QR string and returns 0 while frames are still missing or after a
     * successful import. Other results are: 2 on any exception, 4 when the frame's random value
     * differs from the batch being collected, 5 when the URI is null, or whatever apply or
     * applySingle returns. A frame without a numeric total and index is imported at once as a
     * single own payload.
     */
    public static int parseQr(final Activity activity, String value, final DialogInterface.OnClickListener onCancelCallback) {
        try {
            String base64 = value;
            ELogUtils.d("app_share", String.format("base64[%d] %s", base64.length(), base64));
            Uri uri = Uri.parse(value);
            if (uri == null) {
                return 5;
            }
            // Base64 uses '+', so any space in the received data parameter is mapped back to '+'
            // before decoding.
            base64 = uri.getQueryParameter("data").replaceAll(" ", "+");
            ELogUtils.d("app_share", String.format("base64 data [%d] %s", base64.length(), base64));

            int total, index;
            try {
                total = Integer.parseInt(uri.getQueryParameter("total"));
                index = Integer.parseInt(uri.getQueryParameter("index"));
            } catch (NumberFormatException e) {
                // single-frame code without total/index
                e.printStackTrace();
                return applySingle(base64, false, true, "0");
            }
            String randomKey = uri.getQueryParameter("random");

            // An empty cache starts a new batch: the random value of this frame becomes the key
            // that every later frame must match.
            if (sShareDataCache == null || sShareDataCache.isEmpty()) {
                sShareDataCache = new HashMap<>();
                sRandomKey = randomKey;
            }

            if (!sRandomKey.equals(randomKey)) {
                return 4;
            }
            // A new index is stored. If the cache still has fewer entries than total, the user is
            // told which frame (index + 1) of total was read. Once the count reaches total, the
            // frames are assembled and applied.
            if (!sShareDataCache.containsKey(index)) {
                sShareDataCache.put(index, base64);
                if (sShareDataCache.size() < total) {
                    EAlertUtils.showToastDialog(activity.getString(R.string.common_share_member_scan_join, index + 1, total), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // The cancel callback runs on the UI thread, because the dialog's
                            // click listener may fire elsewhere.
                            if (onCancelCallback != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onCancelCallback.onClick(dialog, which);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    return apply();
                }
            } else {
                // An index that is already cached is not stored again; the user is only shown the
                // repeat notice.
                EAlertUtils.showToastDialog(activity.getString(R.string.common_share_member_scan_join_repeat), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (onCancelCallback != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onCancelCallback.onClick(dialog, which);
                                }
                            });
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
        return 0;
    }

    /**
     * Linear search of roomInfoList for a room id. doApplyQr uses it so a room id repeated in the
     * payload yields one RoomInfo, while the devices, groups and scenes of every repeat are still
     * collected.
     */
    private static boolean isContains(final List<RoomInfo> roomInfoList, int rid) {
        boolean flag = false;
        for (RoomInfo r : roomInfoList) {
            if (r.getId() == rid) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Joins the cached frames in ascending index order, so scan order does not matter, then
     * decodes the result and imports it as the user's own data. Called only once the cache size
     * has reached the frame total.
     */
    public static int apply() {
        StringBuilder strBuilder = new StringBuilder();

        List<Integer> keyList = new ArrayList<>(sShareDataCache.keySet());
        Collections.sort(keyList);
        for (int key : keyList) {
            strBuilder.append(sShareDataCache.get(key));
        }

        byte[] data = Base64.decode(strBuilder.toString(), Base64.NO_WRAP);
        return doApplyQr(data, false, true, "0", false);
    }

    /**
     * Decodes and runs header_encrypt on a single payload and returns only its K field. Returns ""
     * if the bytes do not parse as a ShareDataBean.
     */
    public static String parsePhoneKey(String base64Code) {
        byte[] valueDecode = Base64.decode(base64Code, Base64.NO_WRAP);
        byte[] data = new byte[valueDecode.length];
        BLEUtil.header_encrypt(valueDecode, valueDecode.length, data);

        ELogUtils.d("app_share", String.format("proto[%d]", data.length));
        try {
            ShareDataModel.ShareDataBean shareData = ShareDataModel.ShareDataBean.parseFrom(data);
            return shareData.getK();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Shorthand for the five-argument form with isBackgroundAuth false.
     */
    public static int applySingle(String base64Code, boolean isForceReplace, boolean isOwn, String updateTime) {
        return applySingle(base64Code, isForceReplace, isOwn, updateTime, false);
    }

    /**
     * Decodes the Base64 text and imports it with the given flags. The result codes are those of
     * doApplyQr.
     */
    public static int applySingle(String base64Code, boolean isForceReplace, boolean isOwn, String updateTime, boolean isBackgroundAuth) {
        return doApplyQr(Base64.decode(base64Code, Base64.NO_WRAP), isForceReplace, isOwn, updateTime, isBackgroundAuth);
    }

    /**
     * Decodes, runs header_encrypt and parses a payload without applying it. Returns null when
     * protobuf parsing fails.
     */
    public static ShareDataModel.ShareDataBean parseQr(String base64Code) {
        byte[] value = Base64.decode(base64Code, Base64.NO_WRAP);
        byte[] data = new byte[value.length];
        BLEUtil.header_encrypt(value, value.length, data);
        ShareDataModel.ShareDataBean shareData = null;
        try {
            shareData = ShareDataModel.ShareDataBean.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return shareData;
    }

    /**
     * Runs the payload bytes back through header_encrypt, parses them, and converts every room
     * entry into RoomInfo, DeviceInfo, DeviceSceneInfo, FixedGroupInfo and RoomSceneInfo lists. It
     * then finds the family whose key equals K, or creates a new one, and hands everything to
     * doApply. Returns 99 for a newer major version, 98 when a background import lacks gateway
     * credentials, and 2 on any exception.
     */
    private static int doApplyQr(byte[] data, boolean isForceReplace, boolean isOwn, String updateTime, boolean isBackgroundAuth) {
        try {
            List<RoomInfo> roomInfoList = new ArrayList<>();
            List<DeviceInfo> devInfoList = new ArrayList<>();
            List<RoomSceneInfo> sceneInfoList = new ArrayList<>();
            List<DeviceSceneInfo> dSceneInfoList = new ArrayList<>();
            List<FixedGroupInfo> groupInfoList = new ArrayList<>();

            ELogUtils.d("app_share", "decrypt: " + EConvertUtils.bytes2HexStr(data));
            byte[] dataDec = new byte[data.length];
            BLEUtil.header_encrypt(data, data.length, dataDec);

            ELogUtils.d("app_share", String.format("proto[%d]", dataDec.length));

            ShareDataModel.ShareDataBean shareData = ShareDataModel.ShareDataBean.parseFrom(dataDec);
            // Only the major number is compared. A payload "7.1" parses to [7,1], and since 7 > 6
            // it is refused. Lower or equal majors are accepted whatever their minor parts.
            int[] ver = parseVersionCode(shareData.getV());
            int[] localVer = parseVersionCode(VER);
            if (ver[0] > localVer[0]) {
                return 99;
            }

            // A background import needs both gateway sid and skey. Without them the family is
            // skipped with code 98 before anything is written.
            if (isBackgroundAuth && (TextUtils.isEmpty(shareData.getSid()) || TextUtils.isEmpty(shareData.getSkey()))) {
                ELogUtils.e("app_share", shareData.getN() + " familyid == null, skip");
                return 98;
            }

            List<ShareDataModel.RsBean> rsBeanList = shareData.getRsList();

            int roomSize = rsBeanList.size();
            for (int i = 0; i < roomSize; i++) {
                ShareDataModel.RsBean rsBean = rsBeanList.get(i);
                List<ShareDataModel.DevsBean> devsBeanList = rsBean.getDevsList();
                for (int j = 0; j < devsBeanList.size(); j++) {
                    ShareDataModel.DevsBean devsBean = devsBeanList.get(j);
                    DeviceInfo devInfo = new DeviceInfo();
                    devInfo.addr = devsBean.getA();
                    devInfo.setType(devsBean.getT());
                    // The device id is shortened, and the MAC below is derived from that shortened
                    // did, so both stay consistent with the local format.
                    devInfo.did = EAppUtils.did2ShortDid(devsBean.getD());
                    devInfo.order = devsBean.getOr();
                    devInfo.orderInAll = devsBean.getOa();
                    devInfo.version = devsBean.getV() == null ? "" : devsBean.getV();
                    devInfo.roomId = rsBean.getId();
                    if (devsBean.getK() != null) {
                        // Mirrors the export: an 8-character K becomes the key with the token
                        // cleared; any other length becomes the token with the key cleared.
                        if (devsBean.getK().length() == 8) {
                            devInfo.key = devsBean.getK();
                            devInfo.token = null;
                        } else {
                            devInfo.token = devsBean.getK();
                            devInfo.key = null;
                        }
                    }
                    devInfo.extendInfo = devsBean.getE();
                    if (TextUtils.isEmpty(devInfo.extendInfo)) {
                        devInfo.createDefaultExtend();
                    }

                    devInfo.cnt = devsBean.getSub();
                    devInfo.wifiDid = devsBean.getWd();
                    devInfo.ignore = devsBean.getIg() == 1;

                    devInfo.mac = EAppUtils.did2Mac(devInfo.did);
                    String icon = devsBean.getIc();
                    // Icon lookup tries the name as given. If there is no resource and the name
                    // lacks the prefix, it tries "icon_device_" + name: "bulb" becomes
                    // "icon_device_bulb" when that resource exists. Otherwise the icon is set to
                    // null. A non-empty name that resolves directly is kept unchanged.
                    if (!TextUtils.isEmpty(icon)) {
                        if (EAppUtils.getMipmapResId(icon) == 0) {
                            if (!icon.startsWith("icon_device_")) {
                                icon = "icon_device_" + icon;
                                if (EAppUtils.getMipmapResId(icon) == 0) {
                                    icon = null;
                                }
                            } else {
                                icon = null;
                            }
                        }
                        devInfo.iconRes = icon;
                    }

                    // A device without a shared name gets the generated default name for its type
                    // and address.
                    if (TextUtils.isEmpty(devsBean.getN())) {
                        devInfo.name = BLEControlHelper.genDefaultName(devInfo);
                    } else {
                        devInfo.name = devsBean.getN();
                    }

                    int devSceneInfoSize = devsBean.getDsCount();
                    for (int k = 0; k < devSceneInfoSize; k++) {
                        DeviceSceneInfo dSceneInfo = new DeviceSceneInfo();
                        dSceneInfo.key = devsBean.getDs(k).getKey();
                        dSceneInfo.sceneId = devsBean.getDs(k).getSid();
                        dSceneInfo.command = devsBean.getDs(k).getCmd();
                        dSceneInfo.groupId = devsBean.getDs(k).getGid();
                        dSceneInfo.did = devInfo.did;
                        // Row ids run 1, 2, 3… across all devices of the payload, not per device,
                        // because they come from the size of the shared list.
                        dSceneInfo.rowId = dSceneInfoList.size() + 1;
                        dSceneInfoList.add(dSceneInfo);
                    }

                    devInfoList.add(devInfo);
                }

                List<ShareDataModel.GroupBean> groupBeans = rsBean.getGroupsList();
                for (int j = 0; j < groupBeans.size(); j++) {
                    ShareDataModel.GroupBean groupBean = groupBeans.get(j);
                    FixedGroupInfo groupInfo = new FixedGroupInfo();
                    groupInfo.kind = groupBean.getT();
                    groupInfo.name = groupBean.getN();
                    groupInfo.roomId = groupBean.getRid();
                    groupInfo.ignore = groupBean.getIg() == 1;
                    // Group ids below 193 were stored as a low byte and are rebuilt with the kind
                    // in the high part. For example, kind 2 and gid 5 give 517. Ids of 193 and
                    // above are used as they are.
                    if (groupBean.getGid() < 193) {
                        groupInfo.fixedId = groupInfo.kind * 256 + groupBean.getGid();
                    } else {
                        groupInfo.fixedId = groupBean.getGid();
                    }
                    if (groupBean.getDidsList() != null) {
                        groupInfo.containDidList.addAll(groupBean.getDidsList());
                    }
                    groupInfoList.add(groupInfo);
                }

                List<ShareDataModel.RSceneBean> rsceneBeanList = rsBean.getScenesList();
                for (ShareDataModel.RSceneBean rsceneBean : rsceneBeanList) {

                    RoomSceneInfo roomSceneInfo = new RoomSceneInfo();
                    roomSceneInfo.command = rsceneBean.getCmd();
                    roomSceneInfo.type = rsceneBean.getT();
                    roomSceneInfo.roomId = rsceneBean.getRid();
                    roomSceneInfo.image = rsceneBean.getI();
                    roomSceneInfo.sceneId = rsceneBean.getSid();
                    roomSceneInfo.orderInRoom = rsceneBean.getOr();
                    roomSceneInfo.backColor = rsceneBean.getB();
                    roomSceneInfo.name = rsceneBean.getN();
                    roomSceneInfo.ignore = rsceneBean.getIg() == 1;
                    // Imported room scenes are flagged as changed so they are stored as modified
                    // rows.
                    roomSceneInfo.isChanged = true;

                    sceneInfoList.add(roomSceneInfo);
                }

                if (!isContains(roomInfoList, rsBean.getId())) {
                    RoomInfo roomInfo = new RoomInfo();
                    roomInfo.setId(rsBean.getId());
                    // Room 0 gets order -99 so it sorts before everything else, floors get 0, and
                    // other rooms keep their position in the payload (index i of their first
                    // occurrence).
                    if (rsBean.getId() == 0) {
                        roomInfo.setOrder(-99);
                    } else if (FloorManageHelper.isFloor(rsBean.getId())) {
                        roomInfo.setOrder(0);
                    } else {
                        roomInfo.setOrder(i);
                    }
                    if (!TextUtils.isEmpty(rsBean.getN())) {
                        roomInfo.setName(rsBean.getN());
                        roomInfo.setChanged(true);
                    } else {
                        roomInfo.setName(StorageHelper.getRoomDefaultName(rsBean.getId()));
                    }
                    roomInfoList.add(roomInfo);
                }
            }

            // maxIndex tracks the highest existing family index. For example, indexes 1 and 3 give
            // a new family index 4, and an empty list gives 1.
            List<FamilyBean> familyList = StorageHelper.readAllFamilyList(false);
            int maxIndex = 0;
            for (FamilyBean family : familyList) {
                maxIndex = Math.max(maxIndex, family.index);

                // A family with the same key (case ignored) is reused and its name, gateway
                // credentials and alexa code are refreshed from the payload, so the existing
                // family is replaced instead of duplicated.
                if (shareData.getK().equalsIgnoreCase(family.key)) {
                    family.name = shareData.getN();
                    family.did = shareData.getSid();
                    family.token = shareData.getSkey();
                    family.alexaCode = shareData.getAlcd();
                    return doApply(shareData, roomInfoList, devInfoList, groupInfoList, family, sceneInfoList, dSceneInfoList, isForceReplace, isOwn, updateTime);
                }
            }

            FamilyBean familyBean = new FamilyBean(maxIndex + 1, shareData.getN(), shareData.getK());
            familyBean.autoPushSubscribe = true;
            familyBean.did = shareData.getSid();
            familyBean.token = shareData.getSkey();
            familyBean.alexaCode = shareData.getAlcd();
            return doApply(shareData, roomInfoList, devInfoList, groupInfoList, familyBean, sceneInfoList, dSceneInfoList, isForceReplace, isOwn, updateTime);
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Makes the parsed data the current family. It switches to that family's database, wipes the
     * stored data, records keys and share times, writes the new rows, recreates default scenes and
     * groups, and, unless isForceReplace, reinitializes BLE and restarts at the splash screen.
     * Returns 0 on success, or 2 when received data names a different gateway.
     */
    private static int doApply(ShareDataModel.ShareDataBean shareData, List<RoomInfo> roomInfoList, List<DeviceInfo> devInfoList,
                               List<FixedGroupInfo> groupInfoList,
                               FamilyBean data, List<RoomSceneInfo> roomSceneInfoList, List<DeviceSceneInfo> devSceneInfoList,
                               boolean isForceReplace, boolean isOwn, String updateTime) {
        // Only data received from another user (not own, not forced) is checked here; own or
        // forced imports skip the gateway comparison.
        if (!isOwn && !isForceReplace && data != null) {
            // 收到的共享数据
            String shareDoorLockDid = data.did;
            // 获取当前数据库的数据
            CloudShareHelper.DidTokenBean fromStorage =
                    StorageHelper.readGatewayDidToken();
            String dbDoorLockDid = fromStorage == null ? null : fromStorage.did;
            // TextUtils.equals treats two nulls as equal, so data without a gateway is still
            // accepted when none is stored locally.
            if (!TextUtils.equals(shareDoorLockDid, dbDoorLockDid)) {
                // 当前收到的共享数据与数据库里面的did 不一致，则直接丢弃这次消息。
                ELogUtils.w("app_family", "doApply discarded stale share data, data.did=" + shareDoorLockDid + ", current.did=" + dbDoorLockDid);
                return 2;
            }
        }

        StorageHelper.saveCurrentFamilyGlobal(data);
        EDBHelperManger.getInstance().switchDatabase(data, true, false, false, true, true);

        // isPhoneB is read before clearAll so the key decision below is based on the state from
        // before the wipe.
        boolean isPhoneB = StorageHelper.isPhoneB();
        StorageHelper.clearAll(false, false);
        StorageHelper.saveShareTimeStamp(shareData.getT());
        StorageHelper.saveFamilyUpdateTime(updateTime);

        // Keys, share time and region are written under the family-switch lock, so code that
        // synchronizes on the same lock sees them together with the re-derived phone key.
        // initPhoneKey runs last so it reads the keys just saved.
        synchronized (EPreferencesUtils.FAMILY_SWITCH_LOCK) {
            if (isOwn) {
                // For own data, P=0 (classic export) keeps K as the share key along with its
                // expiry. P=1 (newLogic) stores K as the self key with no expiry.
                if (shareData.getP() == 0) {
                    StorageHelper.saveShareKey(shareData.getK(), "1");
                    StorageHelper.saveSelfKey("", "1b");
                    StorageHelper.saveSharedTime(shareData.getDt());
                } else {
                    StorageHelper.saveSelfKey(shareData.getK(), "1");
                    StorageHelper.saveShareKey("", "1b");
                    StorageHelper.saveSharedTime(0);
                }
            } else {
                // For received data, K stays a share key, with the sender's expiry, when a
                // transfer flag is set or this phone was already phone B. Otherwise it is adopted
                // as the self key with no expiry.
                if (StorageHelper.hasTransferFlag()) {
                    StorageHelper.saveShareKey(shareData.getK(), "2_transfer_pending");
                    StorageHelper.saveSelfKey("", "2b_transfer_pending");
                    StorageHelper.saveSharedTime(shareData.getDt());
                } else if (isPhoneB) {
                    StorageHelper.saveShareKey(shareData.getK(), "2_keep_phoneB");
                    StorageHelper.saveSelfKey("", "2b_keep_phoneB");
                    StorageHelper.saveSharedTime(shareData.getDt());
                } else {
                    StorageHelper.saveSelfKey(shareData.getK(), "2");
                    StorageHelper.saveShareKey("", "2b");
                    StorageHelper.saveSharedTime(0);
                }
            }
            StorageHelper.saveRegion(shareData.getSr());
            BLEControlHelper.initPhoneKey();
        }
        // A restore always clears the shared expiry, whichever branch set it above.
        if (BackupHelper.isRestoring()) {
            StorageHelper.saveSharedTime(0);
        }

        StorageHelper.roomUpdateList(roomInfoList, true);
        StorageHelper.devUpdateList(devInfoList, true);

        StorageHelper.createDevSceneList(devSceneInfoList);
        List<RoomInfo> floorList = new ArrayList<>();
        StorageHelper.floorQueryAll(floorList);
        for (RoomInfo floor : floorList) {
            // Default scenes are created for every floor, and then for room 0. The second flag
            // passed is true only when at least one floor exists.
            EBaseApplication.createDefaultRoomSceneSync(FloorManageHelper.getFloorId(floor.getId()), true);
        }
        EBaseApplication.createDefaultRoomSceneSync(0, !floorList.isEmpty());

        if (groupInfoList != null) {
            StorageHelper.groupUpdateList(groupInfoList);
        }
        StorageHelper.updateRoomScene(roomSceneInfoList);

        //创建默认的场景
        EBaseApplication.createDefaultRoomSceneSync(0, false);
        StorageHelper.saveGatewayDidToken(shareData.getSid(), shareData.getSkey());
        StorageHelper.updateRoomScene(roomSceneInfoList);

        NewFixedGroupHelper.checkRoomDefaultGroup(null, true);

        if (!isForceReplace) {
            BLEControlHelper.getInstance().init();

            // Starts above every possible room id and keeps the lowest floor id found in the
            // payload. That floor becomes the current one; if there is no floor, the stored value
            // is left unchanged.
            int minFloor = 256;
            for (RoomInfo floorRoom : roomInfoList) {
                if (FloorManageHelper.isFloor(floorRoom.getId())) {
                    minFloor = Math.min(minFloor, floorRoom.getId());
                }
            }
            if (minFloor < 256) {
                StorageHelper.saveCurrentFloorRoomId(minFloor);
            }

            BLPushHelper.getInstance().setPushUid("shareFamily");
            try {
                // The splash screen is started in a fresh task after logout completes. If logoutMr
                // throws, it is started immediately, so the app still restarts either way.
                MrLoginHelper.getInstance().logoutMr(new SimpleCallback<Integer>() {
                    @Override
                    public boolean onCallback(Integer data) {
                        EActivityStartHelper.build(EAppUtils.getTopActivity(), SplashActivity.class)
                                .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
                        return false;
                    }
                });
            } catch (Exception e) {
                EActivityStartHelper.build(EAppUtils.getTopActivity(), SplashActivity.class)
                        .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
            }

            // Subscribers are told the family changed. This happens only on the non-forced path,
            // as does the restart.
            EventBus.getDefault().post(new EventFamilyChanged(null, true));

        }

        // Reached only after a full import. The frame cache and batch are reset so the next scan
        // starts a new batch.
        clearShareCache();

        return 0;
    }

    /**
     * Splits a dotted version into integers, for example "6.0.0" gives [6,0,0] and "7.1" gives
     * [7,1]. An empty string or any non-numeric part gives [0,0,0], so an unreadable payload
     * version never counts as newer.
     */
    public static int[] parseVersionCode(String v) {
        if (TextUtils.isEmpty(v)) {
            return new int[]{0, 0, 0};
        }
        try {
            String[] split = v.split("\\.");
            int[] ver = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                ver[i] = Integer.parseInt(split[i]);
            }
            return ver;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return new int[]{0, 0, 0};
        }
    }

}
