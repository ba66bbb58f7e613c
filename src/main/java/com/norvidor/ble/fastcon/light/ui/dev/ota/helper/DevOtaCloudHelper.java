package com.norvidor.ble.fastcon.light.ui.dev.ota.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.ServerHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Cloud side of the BLE device OTA (blocking; called from background tasks): the latest firmware of the device's
 * hardware code from getfwversion, and the download of its zip to DevOtaHelper.getOtaZipFilePath(hwCode).
 */
public class DevOtaCloudHelper {
    private static final String TAG = "DevOtaCloudHelper";
    private static final String RESOURCE_TYPE = "ble_firmware";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    public static class Changelog {
        public String cn;
        public String en;
    }

    public static class OtaVersionInfo {
        public String version;
        public String url;
        public Changelog changelog = new Changelog();
    }

    public static class OtaVersionResult extends BaseResult {
        public OtaVersionInfo data;

        public OtaVersionResult(int status, String msg) {
            super(status, msg);
        }
    }

    private static String baseUrl() {
        return "https://app-service-" + ServerHelper.getInstance().getCurrent().host;
    }

    /** Highest version listed for the device's hw code; status 1 when none or on a network error. */
    public static OtaVersionResult getDevOtaVersion(DeviceInfo dev) {
        String hwCode = String.valueOf(dev.getHwCode());
        String url = String.format(Locale.ENGLISH, "%s/getfwversion?devicetype=%d&resourcetype=%s&hwcode=%s",
                baseUrl(), dev.getType(), RESOURCE_TYPE, hwCode);
        Request.Builder rb = new Request.Builder().url(url).header("devtype", String.valueOf(dev.getType()));
        String mac = TextUtils.isEmpty(dev.mac) ? EAppUtils.did2Mac(dev.did) : dev.mac;
        if (!TextUtils.isEmpty(mac)) rb.header("mac", mac);
        String gatewayDid = BLEControlHelper.getGatewayDid(dev);
        if (!TextUtils.isEmpty(gatewayDid)) rb.header("did", gatewayDid);
        try (Response response = CLIENT.newCall(rb.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return new OtaVersionResult(1, "http " + response.code());
            }
            JSONObject root = JSON.parseObject(response.body().string());
            JSONObject info = root == null ? null : root.getJSONObject(hwCode);
            JSONArray versions = info == null ? null : info.getJSONArray("versions");
            if (versions == null || versions.isEmpty()) return new OtaVersionResult(1, "no version");
            JSONObject best = null;
            long bestNum = Long.MIN_VALUE;
            for (int i = 0; i < versions.size(); i++) {
                JSONObject item = versions.getJSONObject(i);
                if (item == null) continue;
                long v = Long.MIN_VALUE;
                try {
                    v = Long.parseLong(item.getString("version"));
                } catch (Exception ignored) {
                }
                if (best == null || v > bestNum) {
                    best = item;
                    bestNum = v;
                }
            }
            OtaVersionResult result = new OtaVersionResult(0, null);
            result.data = best.toJavaObject(OtaVersionInfo.class);
            if (result.data.changelog == null) result.data.changelog = new Changelog();
            return result;
        } catch (Exception e) {
            ELogUtils.w(TAG, "getDevOtaVersion failed: " + e.getMessage());
            return new OtaVersionResult(1, e.getMessage());
        }
    }

    public static BaseResult downloadOtaZip(OtaVersionInfo info, int hwCode) {
        if (info == null || TextUtils.isEmpty(info.url)) return new BaseResult(1, "no url");
        String url = info.url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = baseUrl() + (url.startsWith("/") ? url : "/" + url);
        }
        return downloadOtaZipFromUrl(url, hwCode);
    }

    /** Downloads the firmware zip, replacing the previous one only when the download completes. */
    public static BaseResult downloadOtaZipFromUrl(String url, int hwCode) {
        File target = new File(DevOtaHelper.getOtaZipFilePath(String.valueOf(hwCode)));
        File part = new File(target.getPath() + ".part");
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) return new BaseResult(1, "http " + response.code());
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            }
            if (target.exists() && !target.delete()) return new BaseResult(1, "cannot replace " + target);
            return part.renameTo(target) ? new BaseResult(0, null) : new BaseResult(1, "rename failed");
        } catch (Exception e) {
            ELogUtils.w(TAG, "download failed: " + e.getMessage());
            part.delete();
            return new BaseResult(1, e.getMessage());
        }
    }
}
