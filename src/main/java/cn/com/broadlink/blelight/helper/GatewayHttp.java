package cn.com.broadlink.blelight.helper;

import android.os.Handler;
import android.os.Looper;

import cn.com.broadlink.blelight.bean.BLEDeviceInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to a gateway through the cloud's remote-control service
 * (https://app-service-HOST/device/control/opencontrol/v2/control?license=LICENSE). The answer's event.payload is
 * handed back as JSON; a failed request gives null.
 */
public class GatewayHttp {
    private static final String TAG = "GatewayHttp";
    private static final String URL_REMOTE_CTRL = "/device/control/opencontrol/v2/control?license=";
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    private static String sHost;
    private static String sLicense;
    private static String sUserId;
    private static String sSession;
    private static String sUuid;
    private static String sCompanyId;
    private static String sFamilyId;

    public interface Callback {
        void onResult(JSONObject payload);
    }

    public static void setServer(String host, String license) {
        sHost = host;
        sLicense = license;
    }

    public static void setHeader(String userId, String session, String uuid, String companyId) {
        sUserId = userId;
        sSession = session;
        sUuid = uuid;
        sCompanyId = companyId;
    }

    public static void setFamilyId(String familyId) {
        sFamilyId = familyId;
    }

    /** Base URL; a host given with a scheme (e.g. a local test server) is used as it is. */
    static String url() {
        String base = sHost.startsWith("http://") || sHost.startsWith("https://") ? sHost : "https://app-service-" + sHost;
        return base + URL_REMOTE_CTRL + sLicense;
    }

    /** Sends {name, act, body} to the gateway and calls back on the main thread. */
    public static void request(BLEDeviceInfo gateway, String name, String act, Object body, Callback callback) {
        if (sHost == null || sLicense == null || gateway == null) {
            sMain.post(() -> callback.onResult(null));
            return;
        }
        GatewayRemoteCtrlHelper.Payload payload = new GatewayRemoteCtrlHelper.Payload();
        payload.directive.header.name = name;
        payload.directive.header.messageId = UUID.randomUUID().toString();
        payload.directive.endpoint.endpointId = gateway.did;
        payload.directive.endpoint.devicePairedInfo = gateway.token;
        payload.directive.endpoint.familyId = sFamilyId;
        payload.directive.payload.act = act;
        payload.directive.payload.body = body;
        String json = JSON.toJSONString(payload);
        sExecutor.execute(() -> {
            JSONObject result = post(url(), json);
            sMain.post(() -> callback.onResult(result));
        });
    }

    private static JSONObject post(String url, String json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            if (sUserId != null) {
                conn.setRequestProperty("userid", sUserId);
            }
            if (sSession != null) {
                conn.setRequestProperty("loginsession", sSession);
            }
            if (sUuid != null) {
                conn.setRequestProperty("mid", sUuid);
            }
            if (sCompanyId != null) {
                conn.setRequestProperty("companyid", sCompanyId);
            }
            if (sFamilyId != null) {
                conn.setRequestProperty("familyid", sFamilyId);
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() / 100 != 2) {
                ELogUtils.w(TAG, "http " + conn.getResponseCode());
                return null;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
            }
            JSONObject resp = JSON.parseObject(buf.toString("UTF-8"));
            JSONObject event = resp == null ? null : resp.getJSONObject("event");
            return event == null ? null : event.getJSONObject("payload");
        } catch (Exception e) {
            ELogUtils.w(TAG, "request failed: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
