/*
 * Keeps the smart pads returned by StorageHelper.devQueryToIcPad in agreement about which one is
 * master. It does this by storing a master flag in each device's extend info and writing custom
 * MTAG values to the pads through DataUploadHelper. findMasterSmartPad reads the flag, and
 * promoteSmartPadToMaster rewrites it before pushing third_white_list and master_slave_info.
 * Deleting a pad clears its MTAGs, and if it was master, the first other pad is promoted.
 * common_conf text, in key=value lines, gets missing default keys merged in.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.ui.yttnlock.YttnLockHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能平板 Master 相关辅助
 * 封装 master_slave_info、common_conf、third_white_list 等自定义 MTAG 与默认值填充
 */
public class SmartPadMasterHelper {

    /**
     * These MTAG names are the keys written to pads; clearSmartPadPrivateData blanks all five
     * together.
     */
    public static final String MTAG_MASTER_SLAVE_INFO = "master_slave_info";
    public static final String MTAG_PROJECT_ADDR_INFO = "project_addr_info";
    public static final String MTAG_COMMON_CONF = "common_conf";
    public static final String MTAG_DIFF_CONF = "diff_conf";
    public static final String MTAG_THIRD_WHITE_LIST = "third_white_list";

    /**
     * In master_slave_info this key holds a boolean that is true when the receiving pad is not the
     * master.
     */
    private static final String KEY_ISSLAVE = "isslave";
    private static final String VALUE_MASTER = "master";
    private static final String VALUE_SLAVE = "slave";

    /** common_conf 的默认键值 */
    private static final String[][] DEFAULT_COMMON_SETTINGS = new String[][]{
            {"wakeup_multi_screen", "false"},
            {"broadlink_intercom_type", "2"},
            {"intercom_package", "com.norvidor.intercom"},
    };

    // ===================== master_slave_info =====================

    /**
     * 同步 master_slave_info 到所有已配网的智能平板
     */
    public static void syncSmartPadMasterSlaveInfo() {
        syncSmartPadMasterSlaveInfo(null);
    }

    /**
     * 同步 master_slave_info（以指定设备为 master）
     */
    public static void syncSmartPadMasterSlaveInfo(DeviceInfo master) {
        syncSmartPadMasterSlaveInfo(master, null);
    }

    /**
     * 同步 master_slave_info
     *
     * @param master  可选，指定 master 设备；为空时查找当前 master
     * @param skipDid 可选，不写入的设备 did
     */
    public static void syncSmartPadMasterSlaveInfo(DeviceInfo master, String skipDid) {
        // With no pads there is no recipient and no master to resolve, so nothing is written.
        List<DeviceInfo> pads = StorageHelper.devQueryToIcPad();
        if (pads == null || pads.isEmpty()) {
            return;
        }

        // An explicit master with a non-empty did wins; otherwise the first pad flagged master in
        // storage is used.
        String masterDid = master != null ? master.did : null;
        if (TextUtils.isEmpty(masterDid)) {
            DeviceInfo found = findMasterSmartPad();
            masterDid = found != null ? found.did : null;
        }
        if (TextUtils.isEmpty(masterDid)) {
            ELogUtils.d("SmartPadMaster", "no master found, skip sync master_slave_info");
            return;
        }

        for (DeviceInfo pad : pads) {
            // skipDid lets a promotion after deletion avoid writing to the deleted pad if storage
            // still returns it.
            if (!TextUtils.isEmpty(skipDid) && skipDid.equals(pad.did)) {
                continue;
            }
            // Each pad gets its own object because only the isslave value differs between
            // recipients.
            JSONObject masterSlaveObj = buildMasterSlaveInfo(pad, pads, masterDid);
            if (masterSlaveObj != null) {
                DataUploadHelper.getInstance().uploadMtagToSmartPad(pad, MTAG_MASTER_SLAVE_INFO, masterSlaveObj, null);
            }
        }
    }

    /**
     * 清空所有智能平板（网关）的 master_slave_info
     */
    public static void clearMasterSlaveInfoOnAllPads() {
        List<DeviceInfo> pads = StorageHelper.devQueryToIcPad();
        if (pads == null || pads.isEmpty()) {
            return;
        }
        ELogUtils.d("SmartPadMaster", "clear master_slave_info on all pads");
        for (DeviceInfo pad : pads) {
            // An empty string replaces the value instead of a JSON object.
            DataUploadHelper.getInstance().uploadMtagToSmartPad(pad, MTAG_MASTER_SLAVE_INFO,
                    "", null);
        }
    }

    /**
     * 构建单个智能平板的 master_slave_info JSON 对象
     */
    public static JSONObject buildMasterSlaveInfo(DeviceInfo gateway) {
        // This public overload resolves the master and the pad list from storage itself.
        if (gateway == null || !BLEControlHelper.isICPad(gateway)) {
            return null;
        }
        DeviceInfo master = findMasterSmartPad();
        String masterDid = master != null ? master.did : null;
        List<DeviceInfo> pads = StorageHelper.devQueryToIcPad();
        return buildMasterSlaveInfo(gateway, pads, masterDid);
    }

    private static JSONObject buildMasterSlaveInfo(DeviceInfo gateway, List<DeviceInfo> allPads, String masterDid) {
        if (gateway == null || allPads == null) {
            return null;
        }
        // The fastjson ordered flag keeps keys in pad order, with isslave appended last.
        JSONObject info = new JSONObject(true);
        for (DeviceInfo pad : allPads) {
            // Keys come from getGatewayDid, not did; with pads A and B and masterDid equal to B's
            // did, A receives {gw(A):"slave", gw(B):"master", isslave:true}.
            boolean isMaster = !TextUtils.isEmpty(masterDid)
                    && pad.did != null && pad.did.equals(masterDid);
            info.put(BLEControlHelper.getGatewayDid(pad), isMaster ? VALUE_MASTER : VALUE_SLAVE);
        }
        // When masterDid is empty, every pad is listed as slave and isslave is true.
        boolean selfIsMaster = !TextUtils.isEmpty(masterDid)
                && gateway.did != null && gateway.did.equals(masterDid);
        info.put(KEY_ISSLAVE, !selfIsMaster);
        return info;
    }

    public static String buildMasterSlaveInfoJson(DeviceInfo gateway) {
        JSONObject obj = buildMasterSlaveInfo(gateway);
        return obj != null ? obj.toJSONString() : null;
    }

    // ===================== Master 标记与晋升 =====================

    /**
     * 查找当前第一台 master 智能平板；若无则返回 null
     */
    public static DeviceInfo findMasterSmartPad() {
        // The first match in storage order wins, so several flagged pads still yield one master.
        for (DeviceInfo pad : StorageHelper.devQueryToIcPad()) {
            if (BLEControlHelper.isSmartPadMaster(pad)) {
                return pad;
            }
        }
        return null;
    }

    /**
     * 将指定智能平板标记为唯一 master 并同步关联数据
     */
    public static void promoteSmartPadToMaster(DeviceInfo newMaster, SimpleCallback<Boolean> callback) {
        promoteSmartPadToMaster(newMaster, callback, null);
    }

    /**
     * skipDid is the did of a pad being deleted; it is neither demoted nor sent master_slave_info.
     */
    private static void promoteSmartPadToMaster(DeviceInfo newMaster, SimpleCallback<Boolean> callback, String skipDid) {
        if (newMaster == null || !BLEControlHelper.isICPad(newMaster)) {
            if (callback != null) {
                callback.onCallback(false);
            }
            return;
        }

        // 清除旧 master 标记
        List<DeviceInfo> pads = StorageHelper.devQueryToIcPad();
        for (DeviceInfo pad : pads) {
            // Pads with a null did are not skipped and can still be demoted.
            if (pad.did != null && (pad.did.equals(newMaster.did) || pad.did.equals(skipDid))) {
                continue;
            }
            if (BLEControlHelper.isSmartPadMaster(pad)) {
                // A demoted pad loses its flag, is persisted, and has its whitelist replaced by an
                // empty array, so only the master keeps locks listed.
                DevExtendInfoBean bean = pad.parseExtendInfo();
                bean.master = null;
                pad.modifyExtend(bean);
                StorageHelper.devUpdate(pad, true);
                DataUploadHelper.getInstance().uploadMtagToSmartPad(pad, MTAG_THIRD_WHITE_LIST, "[]", null);
            }
        }

        // The new flag is set after the others are cleared, leaving one flagged pad besides any
        // skipped one.
        DevExtendInfoBean bean = newMaster.parseExtendInfo();
        bean.master = true;
        newMaster.modifyExtend(bean);
        StorageHelper.devUpdate(newMaster, false);

        String whiteListJson = buildThirdWhiteList(newMaster);
        if (whiteListJson != null) {
            DataUploadHelper.getInstance().uploadMtagToSmartPad(newMaster, MTAG_THIRD_WHITE_LIST, whiteListJson, null);
        }
        // master_slave_info is sent after the flags are saved; passing newMaster avoids a lookup
        // that could find a different pad.
        syncSmartPadMasterSlaveInfo(newMaster, skipDid);
        if (callback != null) {
            // Reports true once the upload calls return; each passes a null callback, so no upload
            // result is awaited.
            callback.onCallback(true);
        }
    }

    /**
     * 删除智能平板后清理自定义 MTAG；若删除的是 master，则晋升另一台为 master
     */
    public static void handleSmartPadDeleted(DeviceInfo deletedPad) {
        if (deletedPad == null || !BLEControlHelper.isICPad(deletedPad)) {
            return;
        }
        // The private MTAGs are cleared whether or not the deleted pad was master.
        clearSmartPadPrivateData(deletedPad);
        // The master flag is read from the deleted object's own extend info, not from storage.
        if (!Boolean.TRUE.equals(deletedPad.parseExtendInfo().master)) {
            return;
        }
        List<DeviceInfo> remaining = StorageHelper.devQueryToIcPad();
        if (remaining == null || remaining.isEmpty()) {
            return;
        }
        DeviceInfo newMaster = null;
        // The first remaining pad in storage order, other than the deleted one, becomes master.
        for (DeviceInfo pad : remaining) {
            if (pad.did != null && pad.did.equals(deletedPad.did)) {
                continue;
            }
            newMaster = pad;
            break;
        }
        if (newMaster == null) {
            return;
        }
        ELogUtils.d("SmartPadMaster", "master smart pad deleted, promote: " + newMaster.did);
        // Passing the deleted did as skipDid keeps it out of demotion and out of the
        // master_slave_info sync.
        promoteSmartPadToMaster(newMaster, null, deletedPad.did);
    }

    /**
     * 清空目标网关上的全部自定义 MTAG
     */
    public static void clearSmartPadPrivateData(DeviceInfo gateway) {
        if (gateway == null || !BLEControlHelper.isICPad(gateway)) {
            return;
        }
        String[] mtags = new String[]{
                MTAG_MASTER_SLAVE_INFO,
                MTAG_PROJECT_ADDR_INFO,
                MTAG_COMMON_CONF,
                MTAG_DIFF_CONF,
                MTAG_THIRD_WHITE_LIST,
        };
        // Every MTAG is paired with an empty value and sent in a single call.
        List<NameValueBean<String>> items = new ArrayList<>();
        for (String key : mtags) {
            items.add(new NameValueBean<>(key, ""));
        }
        DataUploadHelper.getInstance().uploadAllMTags2ToICPad(gateway, items, null);
    }

    // ===================== common_conf 默认值 =====================

    /**
     * 确保 common_conf 包含默认键值对（不覆盖已有键）
     */
    public static String ensureDefaultCommonSettings(String existingCommonConf) {
        // LinkedHashMap keeps the existing keys' order, so defaults are appended after them.
        Map<String, String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(existingCommonConf)) {
            // Handles both LF and CRLF line endings.
            String[] lines = existingCommonConf.split("\\r?\\n");
            for (String line : lines) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                int idx = line.indexOf('=');
                // Lines without '=' or with nothing before it are dropped; a repeated key keeps
                // its first position but takes the last value.
                if (idx <= 0) {
                    continue;
                }
                // Only the first '=' splits the line, so a value may itself contain '='.
                String key = line.substring(0, idx).trim();
                String val = line.substring(idx + 1).trim();
                map.put(key, val);
            }
        }
        // Example: "a=1\nwakeup_multi_screen=true" becomes
        // "a=1\nwakeup_multi_screen=true\nbroadlink_intercom_type=2\nintercom_package=com.norvidor.intercom".
        for (String[] kv : DEFAULT_COMMON_SETTINGS) {
            if (!map.containsKey(kv[0])) {
                map.put(kv[0], kv[1]);
            }
        }
        // Output is joined with LF only and has no trailing newline; empty or null input yields
        // just the three defaults.
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!first) {
                sb.append("\n");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
            first = false;
        }
        return sb.toString();
    }

    // ===================== third_white_list =====================

    /**
     * 将 third_white_list 同步到当前 master 智能平板
     */
    public static void syncThirdWhiteListToMaster() {
        // Without a master pad, nothing is sent.
        DeviceInfo master = findMasterSmartPad();
        if (master == null) {
            return;
        }
        String json = buildThirdWhiteList(master);
        if (json != null) {
            DataUploadHelper.getInstance().uploadMtagToSmartPad(master, MTAG_THIRD_WHITE_LIST, json, null);
        }
    }

    /**
     * 构建 master 视角的 third_white_list JSON，包含所有已绑定 xiaocao_did 的锁设备
     */
    public static String buildThirdWhiteList(DeviceInfo master) {
        if (master == null || !BLEControlHelper.isICPad(master)) {
            return null;
        }
        // Only devices of these two type codes are considered for the list.
        int[] lockTypes = new int[]{70731, 70759};
        List<DeviceInfo> devices = StorageHelper.devQueryByType(lockTypes);
        JSONArray array = new JSONArray();
        if (devices != null) {
            // The master's did is converted once and used as gatewayId in every item.
            String gatewayId = EAppUtils.shortDid2Long(master.did);
            for (DeviceInfo device : devices) {
                DevExtendInfoBean bean = device.parseExtendInfo();
                // Locks without a bound xiaocao_did are left out.
                if (TextUtils.isEmpty(bean.xiaocao_did)) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("did", EAppUtils.shortDid2Long(device.did));
                item.put("pid", EAppUtils.type2Pid(device.getType()));
                JSONObject extraInfo = new JSONObject();
                String location = bean.location;
                // An empty location falls back to getYttnCountryCode; a result that is empty or
                // "cn" in any case omits the location key.
                if (TextUtils.isEmpty(location)) {
                    location = YttnLockHelper.getYttnCountryCode();
                }
                if (!TextUtils.isEmpty(location) && !"cn".equalsIgnoreCase(location)) {
                    extraInfo.put("location", location);
                }
                extraInfo.put("gatewayId", gatewayId);
                extraInfo.put("thirdid", bean.xiaocao_did);
                item.put("extra_info", extraInfo);
                array.add(item);
            }
        }
        // With no qualifying devices this is "[]"; null is returned only for a null or non-pad
        // master.
        return array.toJSONString();
    }
}
