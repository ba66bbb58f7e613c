/*
 * Checks whether a smart-screen device needs an upgrade, fetches its upgrade package list, asks
 * the cloud to authorize the upgrade, and checks whether the upgrade is done. The local version
 * and plugin list come from a cloud private-data query and are decoded by the static parse
 * methods. The cloud version comes from a firmware-version query. queryLocalAndCloud runs these
 * two queries one after the other and merges them into a SmartPadVersionInfo. The async methods
 * report most failures as a null or false callback value instead of throwing. The singleton holds
 * no mutable fields, so calls share only the constants.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.SmartPadCloudVersion;
import com.norvidor.ble.fastcon.light.bean.SmartPadLocalVersionResult;
import com.norvidor.ble.fastcon.light.bean.SmartPadScreenPlugin;
import com.norvidor.ble.fastcon.light.bean.SmartPadUpgradePackage;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtilsV2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 智能屏（SmartPad）OTA 升级逻辑：版本查询、云端包地址获取、升级鉴权等.
 */
public class SmartPadOtaHelper {

    private static final String TAG = "SmartPadOta";

    /**
     * Written once under the class lock in getInstance; volatile lets the unlocked first check see
     * a fully built object.
     */
    private static volatile SmartPadOtaHelper instance;

    public static SmartPadOtaHelper getInstance() {
        if (instance == null) {
            synchronized (SmartPadOtaHelper.class) {
                // Second check inside the lock, so two threads that both passed the first check
                // still create only one instance.
                if (instance == null) {
                    instance = new SmartPadOtaHelper();
                }
            }
        }
        return instance;
    }

    private SmartPadOtaHelper() {
    }

    // 升级轮询间隔
    public static final long POLL_INTERVAL_MS = 5000L;

    // 升级鉴权请求中的 duration
    public static final int UPGRADE_AUTH_DURATION = 36135;

    /**
     * Sent as resourcetype in the cloud version query URL.
     */
    public static final String RESOURCE_TYPE_APP = "smart_screen_app";
    /**
     * Used twice: sent as hwcode in the cloud version query, and read back by parseCloudVersion as
     * the top-level key that holds the versions array. The two uses must stay equal.
     */
    public static final String HWCODE = "43";

    /**
     * Entry name that parseSmartScreenVersion matches, case-sensitively, inside the decoded
     * swversion_table data.
     */
    public static final String PACKAGE_SMARTSCREEN = "smartscreen";
    /**
     * The one package name that isUpgradeCompleted checks against the passed app version instead
     * of the plugin list.
     */
    public static final String PACKAGE_SMART_MIRROR = "cn.net.cloudthink.smartmirror";

    // 云端升级鉴权接口
    public static final String UPGRADE_AUTH_PATH = "/appsync/group/devprivatedata/upgradeauth";

    // 云端私有数据（dataver=v1）中存放智能屏版本信息的 mtag
    public static final String MTAG_SCREEN_PLUGINS = "screen_plugins";
    /**
     * Both mtags are requested together in queryLocalVersion, and parseLocalVersionResult routes
     * them case-insensitively.
     */
    public static final String MTAG_SWVERSION_TABLE = "swversion_table";

    /**
     * Header object passed to postJsonAsync by requestUpgradeAuth; uuid is filled from
     * UUIDHelper.UUID just before the call.
     */
    public static class UpgradeAuthHeader {
        public String uuid;
    }

    /**
     * Merged result of queryLocalAndCloud: the first field and plugins come from the private-data
     * query, the rest from the chosen cloud entry. A side whose query failed leaves its fields
     * untouched.
     */
    public static class SmartPadVersionInfo {
        public String localVersion;
        public String cloudVersion;
        public String upgradeUrl;
        public String hashsign;
        public String hash512;
        /**
         * Starts as an empty list. It is replaced by whatever the local result holds when that
         * query returns a non-null result.
         */
        public List<SmartPadScreenPlugin> plugins = new ArrayList<>();
    }

    /**
     * 云端是否存在新版本：云端 version 大于本地 version 即需要升级。
     */
    public static boolean needUpgrade(String local, String cloud) {
        // Numeric rather than string comparison: local "9" and cloud "10" gives true, while "1.2"
        // or any non-integer hits the catch and gives false, as does an empty value.
        try {
            if (TextUtils.isEmpty(local) || TextUtils.isEmpty(cloud)) {
                return false;
            }
            return Integer.parseInt(cloud) > Integer.parseInt(local);
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    /**
     * 查询智能屏本地版本信息（包含 smartscreen 本地版本号 + 插件列表）。
     *
     * 数据来源为云端私有数据（dataver=v1），mtag 分别为 screen_plugins（插件列表）和
     * swversion_table（包含 smartscreen 本地版本号）。请求需要已保存的家庭 did/token。
     */
    public void queryLocalVersion(DeviceInfo device, SimpleCallback<SmartPadLocalVersionResult> callback) {
        if (device == null) {
            if (callback != null) {
                callback.onCallback(null);
            }
            return;
        }
        // The host part here comes from StorageHelper.readRegion, while the other requests in this
        // class use ServerHelper's current host.
        String url = String.format(Locale.ENGLISH, "https://app-service-%s%s",
                StorageHelper.readRegion(),
                "/appsync/group/opendevprivatedata/privatedata?action=query&dataver=v1");
        try {
            // Any exception while reading the stored family data or building and sending the
            // request lands in the outer catch, which reports null.
            CloudShareHelper.DidTokenBean familyInfo = StorageHelper.readGatewayDidToken();
            if (TextUtils.isEmpty(familyInfo.did) || TextUtils.isEmpty(familyInfo.token)) {
                ELogUtils.w(TAG, "queryLocalVersion: family token is null");
                if (callback != null) {
                    callback.onCallback(null);
                }
                return;
            }
            // The device's pid, gateway did and token go into the request body; the stored family
            // did goes into the DownloadHeader as fid.
            String pid = EAppUtils.type2Pid(device.getType());
            String gatewayDid = BLEControlHelper.getGatewayDid(device);
            String token = DataUploadHelper.getToken(device);
            String fid = familyInfo.did;
            // Both mtags are fetched in one request and come back in the same dataList, which
            // parseLocalVersionResult splits by mtag.
            DataUploadHelper.DownloadParam param = new DataUploadHelper.DownloadParam(pid, gatewayDid, token,
                    Arrays.asList(MTAG_SWVERSION_TABLE, MTAG_SCREEN_PLUGINS));
            EOkHttpUtilsV2.getInstance().postJsonAsync(url, 5,
                    new DataUploadHelper.DownloadHeader(fid), JSON.toJSONString(param), new EOkHttpUtilsV2.HttpCallback() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            DataUploadHelper.DownloadResult result =
                                    EOkHttpUtils.parseObject(response, DataUploadHelper.DownloadResult.class);
                            // Only the first data entry is used. A non-zero status, an empty data
                            // list or a missing dataList all count as no result.
                            if (result == null || result.status != 0 || result.data == null
                                    || result.data.isEmpty() || result.data.get(0).dataList == null) {
                                if (callback != null) {
                                    callback.onCallback(null);
                                }
                                return;
                            }
                            if (callback != null) {
                                // parseLocalVersionResult never returns null, so on success the
                                // caller always gets an object, though its fields may be unset.
                                callback.onCallback(parseLocalVersionResult(result.data.get(0).dataList));
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            ELogUtils.w(TAG, "queryLocalVersion failed: " + (e != null ? e.getMessage() : "null"));
                            if (callback != null) {
                                callback.onCallback(null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onCallback(null);
            }
        }
    }

    /**
     * 查询云端最新版本信息。versions 数组有多条时取 version 数值最大的一条；
     * 数组为空或无有效记录时返回 null。
     */
    public void queryCloudVersion(DeviceInfo device, SimpleCallback<SmartPadCloudVersion> callback) {
        if (device == null) {
            if (callback != null) {
                callback.onCallback(null);
            }
            return;
        }
        // 优先使用 device.mac，为空时由 did 推导 MAC。
        String url = String.format(Locale.ENGLISH,
                "https://app-service-%s/getfwversion?devicetype=%d&resourcetype=%s&hwcode=%s",
                ServerHelper.getInstance().getCurrent().host, device.getType(), RESOURCE_TYPE_APP, HWCODE);
        // mac and did are added only when non-empty; devtype is always sent.
        HashMap<String, String> header = new HashMap<>();
        String gatewayDid = BLEControlHelper.getGatewayDid(device);
        String mac = device.mac;
        // Falls back to a MAC derived from the device did when the stored mac is empty.
        if (TextUtils.isEmpty(mac)) {
            mac = EAppUtils.did2Mac(device.did);
        }
        if (!TextUtils.isEmpty(mac)) {
            header.put("mac", mac);
        }
        if (!TextUtils.isEmpty(gatewayDid)) {
            header.put("did", gatewayDid);
        }
        header.put("devtype", String.valueOf(device.getType()));
        EOkHttpUtilsV2.getInstance().getAsync(url, 10, header, null, new EOkHttpUtilsV2.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // With no callback the body is never read and the response is simply dropped.
                if (callback == null) {
                    return;
                }
                try {
                    if (response == null || response.body() == null) {
                        callback.onCallback(null);
                        return;
                    }
                    // An OkHttp response body can be read only once, so the string is taken here
                    // and then passed to the parser.
                    String json = response.body().string();
                    // parseCloudVersion catches its own parse errors and returns null, so
                    // malformed JSON reaches the caller as null.
                    callback.onCallback(parseCloudVersion(json));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(null);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                ELogUtils.w(TAG, "queryCloudVersion failed: " + (e != null ? e.getMessage() : "null"));
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }

    /**
     * 一次性完成"本地版本 + 云端版本"查询，并合并为 {@link SmartPadVersionInfo} 回调。
     */
    public void queryLocalAndCloud(DeviceInfo device, SimpleCallback<SmartPadVersionInfo> callback) {
        // The cloud query starts only inside the local callback and runs whatever the local result
        // was. The caller's callback therefore fires once, after both requests, which run in
        // sequence rather than in parallel.
        queryLocalVersion(device, new SimpleCallback<SmartPadLocalVersionResult>() {
            @Override
            public boolean onCallback(SmartPadLocalVersionResult local) {
                queryCloudVersion(device, new SimpleCallback<SmartPadCloudVersion>() {
                    @Override
                    public boolean onCallback(SmartPadCloudVersion cloudVersion) {
                        if (callback != null) {
                            // info is always non-null. If both queries failed it holds only the
                            // default empty plugin list.
                            SmartPadVersionInfo info = new SmartPadVersionInfo();
                            if (local != null) {
                                info.localVersion = local.smartScreenVersion;
                                info.plugins = local.plugins;
                            }
                            if (cloudVersion != null) {
                                info.cloudVersion = cloudVersion.version;
                                info.upgradeUrl = cloudVersion.url;
                                info.hashsign = cloudVersion.hashsign;
                                info.hash512 = cloudVersion.hash512;
                            }
                            callback.onCallback(info);
                        }
                        return true;
                    }
                });
                return true;
            }
        });
    }

    public String resolveDownloadUrl(String url) {
        // Null or empty input comes back unchanged, so downloadPackages' emptiness check rejects
        // it.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // The prefix check is case-sensitive, so an upper-case scheme is treated as a relative
        // path and gets the base prefixed.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String baseUrl = "https://app-service-" + ServerHelper.getInstance().getCurrent().host;
        // One leading slash is dropped and exactly one slash is used for the join. Both "/a/b" and
        // "a/b" therefore end up as the base followed by "/a/b".
        String path = url.startsWith("/") ? url.substring(1) : url;
        return baseUrl.endsWith("/") ? baseUrl + path : baseUrl + "/" + path;
    }

    /**
     * 根据云端返回的 url 拉取升级包列表（JSON 数组）。
     * <p>
     * 云端 url 既可能是完整的 http(s) 地址，也可能是相对路径。
     * 相对路径时使用 app-service-{host} 作为前缀拼接完整地址后再拉取。
     */
    public void downloadPackages(String url, SimpleCallback<List<SmartPadUpgradePackage>> callback) {
        String finalUrl = resolveDownloadUrl(url);
        if (TextUtils.isEmpty(finalUrl)) {
            if (callback != null) {
                callback.onCallback(null);
            }
            return;
        }
        EOkHttpUtilsV2.getInstance().getAsync(finalUrl, 15, null, null, new EOkHttpUtilsV2.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                if (callback == null) {
                    return;
                }
                try {
                    if (response == null || response.body() == null) {
                        callback.onCallback(null);
                        return;
                    }
                    String json = response.body().string();
                    // The body must be a JSON array of package objects. Anything else throws into
                    // the catch below and reports null.
                    List<SmartPadUpgradePackage> packages = JSON.parseArray(json, SmartPadUpgradePackage.class);
                    callback.onCallback(packages);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(null);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                ELogUtils.w(TAG, "downloadPackages failed: " + (e != null ? e.getMessage() : "null"));
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }

    /**
     * 请求云端对智能屏升级包的鉴权（/appsync/group/devprivatedata/upgradeauth）。
     *
     * 请求体：
     * <pre>
     * { "did":     网关 did,
     *   "pid":     设备类型对应的 pid,
     *   "token":   设备 token,
     *   "duration":36135,
     *   "packages":[待升级的包, ...] }
     * </pre>
     * 请求头带 uuid。
     */
    public void requestUpgradeAuth(DeviceInfo device, List<SmartPadUpgradePackage> packages,
                                   SimpleCallback<Boolean> callback) {
        // Nothing is sent for a null device or an empty package list; the caller just gets false.
        if (device == null || packages == null || packages.isEmpty()) {
            if (callback != null) {
                callback.onCallback(false);
            }
            return;
        }
        String url = String.format(Locale.ENGLISH, "https://app-service-%s%s",
                ServerHelper.getInstance().getCurrent().host, UPGRADE_AUTH_PATH);
        JSONObject body = new JSONObject();
        // Gateway did, pid and token are derived from the device the same way as in
        // queryLocalVersion.
        body.put("did", BLEControlHelper.getGatewayDid(device));
        body.put("pid", EAppUtils.type2Pid(device.getType()));
        body.put("token", DataUploadHelper.getToken(device));
        body.put("duration", UPGRADE_AUTH_DURATION);
        // The package objects are serialized by fastjson only when toJSONString is called below,
        // so later changes to the list before that call are included.
        body.put("packages", packages);

        UpgradeAuthHeader header = new UpgradeAuthHeader();
        header.uuid = UUIDHelper.UUID;
        try {
            // This catch covers postJsonAsync throwing before the request is queued; asynchronous
            // failures arrive in failed() instead.
            EOkHttpUtilsV2.getInstance().postJsonAsync(url, 15, header, body.toJSONString(),
                    new EOkHttpUtilsV2.HttpCallback() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            // ok stays false if parsing throws, so the caller always gets an
                            // answer, never silence.
                            boolean ok = false;
                            try {
                                BaseResult result = EOkHttpUtils.parseObject(response, BaseResult.class);
                                ok = result != null && result.status == 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (callback != null) {
                                callback.onCallback(ok);
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            ELogUtils.w(TAG, "requestUpgradeAuth failed: " + (e != null ? e.getMessage() : "null"));
                            if (callback != null) {
                                callback.onCallback(false);
                            }
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onCallback(false);
            }
        }
    }

    /**
     * 判断设备当前版本是否已覆盖所有需要升级的包。
     *
     * @param packages          需要处理的升级包
     * @param currentAppVersion 当前 SmartMirror 版本号
     * @param al                设备上报的插件版本列表
     * @return true 表示所有包的版本均已匹配；否则为 false
     */
    public static boolean isUpgradeCompleted(List<SmartPadUpgradePackage> packages,
                                             String currentAppVersion,
                                             List<SmartPadScreenPlugin> al) {
        // An empty or null package list counts as not completed, not as trivially done.
        if (packages == null || packages.isEmpty()) {
            return false;
        }
        // Maps plugin name to reported version. If a name appears twice, the later entry wins.
        // Entries with an empty name are ignored.
        Map<String, String> pluginVersions = new HashMap<>();
        if (al != null) {
            for (SmartPadScreenPlugin p : al) {
                if (p != null && !TextUtils.isEmpty(p.plugin_name)) {
                    pluginVersions.put(p.plugin_name, p.version);
                }
            }
        }
        for (SmartPadUpgradePackage spup : packages) {
            // A null package or one without a name makes the whole check fail at once.
            if (spup == null || TextUtils.isEmpty(spup.packagename)) {
                return false;
            }
            String cur;
            if (PACKAGE_SMART_MIRROR.equals(spup.packagename)) {
                cur = currentAppVersion;
            } else {
                cur = pluginVersions.get(spup.packagename);
            }
            // Exact string equality with versioncode: "12" matches only "12", not "12.0" or "012".
            // A package missing from the reported plugins gives null and fails.
            if (cur == null || !cur.equals(spup.versioncode)) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------
    // 解析方法
    // ------------------------------------------------------------------

    public static SmartPadLocalVersionResult parseLocalVersionResult(List<DataUploadHelper.DownloadResult.DataBean.DataListBean> dataList) {
        // Always returns this object, even for null input, so callers need no null check on the
        // result itself.
        SmartPadLocalVersionResult result = new SmartPadLocalVersionResult();
        if (dataList == null) {
            return result;
        }
        for (DataUploadHelper.DownloadResult.DataBean.DataListBean item : dataList) {
            // Entries without an mtag or payload are skipped rather than clearing fields already
            // set.
            if (item == null || TextUtils.isEmpty(item.mtag) || TextUtils.isEmpty(item.data)) {
                continue;
            }
            // The payload is base64-encoded JSON and is decoded before either parser sees it.
            String decoded = EEncryptUtils.base64Decode(item.data);
            // The mtag match ignores case. If an mtag repeats, the later entry overwrites the
            // earlier one.
            if (MTAG_SWVERSION_TABLE.equalsIgnoreCase(item.mtag)) {
                result.smartScreenVersion = parseSmartScreenVersion(decoded);
            } else if (MTAG_SCREEN_PLUGINS.equalsIgnoreCase(item.mtag)) {
                result.plugins = parseScreenPlugins(decoded);
            }
        }
        return result;
    }

    public static String parseSmartScreenVersion(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = JSON.parseObject(json);
            if (obj == null) {
                return null;
            }
            // Expects an object whose "package" array holds entries with name and version fields.
            JSONArray packages = obj.getJSONArray("package");
            if (packages == null) {
                return null;
            }
            for (int i = 0; i < packages.size(); i++) {
                JSONObject item = packages.getJSONObject(i);
                if (item == null) {
                    continue;
                }
                // Returns the version of the first entry whose name matches exactly; later matches
                // are ignored.
                if (PACKAGE_SMARTSCREEN.equals(item.getString("name"))) {
                    return item.getString("version");
                }
            }
        } catch (Exception e) {
            // Malformed JSON, or a "package" field that is not an array, ends here and yields
            // null.
            e.printStackTrace();
        }
        return null;
    }

    public static List<SmartPadScreenPlugin> parseScreenPlugins(String json) {
        List<SmartPadScreenPlugin> plugins = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return plugins;
        }
        try {
            // Expects a top-level JSON array of objects carrying plugin_name and version.
            JSONArray arr = JSON.parseArray(json);
            if (arr == null) {
                return plugins;
            }
            for (int i = 0; i < arr.size(); i++) {
                JSONObject item = arr.getJSONObject(i);
                if (item == null) {
                    continue;
                }
                String name = item.getString("plugin_name");
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // String.valueOf turns a numeric version such as 12 into "12". This matters
                // because isUpgradeCompleted compares versions as strings.
                Object versionObj = item.get("version");
                String version = versionObj == null ? null : String.valueOf(versionObj);
                plugins.add(new SmartPadScreenPlugin(name, version));
            }
        } catch (Exception e) {
            // Plugins parsed before an exception, for example a non-object element, stay in the
            // returned list.
            e.printStackTrace();
        }
        return plugins;
    }

    public static SmartPadCloudVersion parseCloudVersion(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = JSON.parseObject(json);
            if (root == null) {
                return null;
            }
            // The versions array sits under the key equal to HWCODE, the same value sent in the
            // query URL.
            JSONObject pidInfo = root.getJSONObject(HWCODE);
            if (pidInfo == null) {
                return null;
            }
            JSONArray versions = pidInfo.getJSONArray("versions");
            if (versions == null || versions.isEmpty()) {
                return null;
            }
            // 多条时选 version 数值最大者。
            JSONObject best = null;
            int bestVersionNum = Integer.MIN_VALUE;
            for (int i = 0; i < versions.size(); i++) {
                JSONObject item = versions.getJSONObject(i);
                if (item == null) {
                    continue;
                }
                // A version that is missing or not an integer is ranked as Integer.MIN_VALUE.
                int v = Integer.MIN_VALUE;
                try {
                    v = Integer.parseInt(item.getString("version"));
                } catch (Exception ignored) {
                }
                // Keeps the first item, then replaces it only on a strictly larger number. For
                // versions "3", "x", "7", "x" is ranked lowest and "7" wins. For "5", "5", the
                // first is kept. If every version is unparsable, the first non-null item is
                // returned.
                if (best == null || v > bestVersionNum) {
                    best = item;
                    bestVersionNum = v;
                }
            }
            if (best == null) {
                return null;
            }
            SmartPadCloudVersion result = new SmartPadCloudVersion();
            // The chosen entry's fields are copied as raw strings, so version is the text form,
            // not the parsed number.
            result.version = best.getString("version");
            result.url = best.getString("url");
            result.hashsign = best.getString("hashsign");
            result.hash512 = best.getString("hash512");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
