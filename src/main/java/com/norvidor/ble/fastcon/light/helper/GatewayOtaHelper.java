/*
 * Talks to the app service over HTTPS to read a gateway's firmware version and to order a firmware
 * upgrade from a given URL, with a blocking and a callback form of each. Every request posts a
 * JSON directive built from nested beans to the same firmware endpoint, whose address is rebuilt
 * on each call from the currently selected server's host and license. Only the header name and the
 * payload tell the query and the upgrade apart. checkAndPromptUpgrade chains the async query to an
 * upgrade prompt on the UI thread, and performUpgrade wraps the async upgrade with a progress
 * dialog and a result toast. Replies are reduced to an OtaVersionBean with a state code, or to a
 * short result string.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.OtaVersionBean;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.GatewayOtaBottomSheetDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class GatewayOtaHelper {

    /**
     * Path and query prefix placed after the host. The license is concatenated straight after
     * "license=" with no encoding applied here.
     */
    private static final String URL_OTA = "/device/control/opencontrol/v2/firmware?license=";
    /**
     * Volatile so that a thread seeing a non-null instance through the unlocked first check also
     * sees it fully constructed.
     */
    private volatile static GatewayOtaHelper instance;

    /**
     * Lazy singleton using double-checked locking. The second null check inside the lock stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static GatewayOtaHelper getInstance() {
        if (instance == null) {
            synchronized (DataUploadHelper.class) {
                if (instance == null) {
                    instance = new GatewayOtaHelper();
                }
            }
        }
        return instance;
    }

    private GatewayOtaHelper() {

    }

    public void init() {

    }

    /**
     * Runs queryAsync and, back on the UI thread, hands a state-0 result to callback. The upgrade
     * prompt is shown only when the server version is numerically greater than the installed one,
     * and the user has not ignored that server version for devInfo.did. The activity must also be
     * an AppCompatActivity so that a support FragmentManager exists. Results with any other state
     * are dropped without notice to the caller.
     */
    public void checkAndPromptUpgrade(Activity activity, DeviceInfo devInfo, OtaUiCallback callback) {
        queryAsync(devInfo, new SimpleCallback<OtaVersionBean>() {
            @Override
            public boolean onCallback(OtaVersionBean otaVersionBean) {
                // The query result can arrive on a network thread, while the dialog and the UI
                // callback must run on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result for an activity that is being torn down, so no callback
                        // or fragment transaction reaches it.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        // State 0 is the only state that carries usable version fields. Error
                        // states from queryAsync (server status, payload status, -1 on transport
                        // failure, -9000 for no usable reply) never reach the callback or the
                        // dialog.
                        if (otaVersionBean != null && otaVersionBean.state == 0) {
                            if (callback != null) {
                                callback.onVersionInfoUpdated(otaVersionBean);
                            }
                            try {
                                // Versions are compared as whole integers. For example, a server
                                // version of "105" against an installed "104" prompts, and equal
                                // values do not. A value such as "1.0.5", or a null version
                                // string, makes parseInt throw NumberFormatException, which is
                                // caught below, so no dialog appears.
                                if (otaVersionBean.serverversion != null
                                        && Integer.parseInt(otaVersionBean.serverversion.version) > Integer.parseInt(otaVersionBean.version)
                                        && !GatewayOtaBottomSheetDialog.isVersionIgnored(activity, devInfo.did, otaVersionBean.serverversion.version)
                                        && activity instanceof AppCompatActivity) {
                                    GatewayOtaBottomSheetDialog dialog = GatewayOtaBottomSheetDialog.newInstance(devInfo, otaVersionBean.serverversion.version,
                                            otaVersionBean.version, otaVersionBean.serverversion.url);
                                    dialog.showDialog(((AppCompatActivity) activity).getSupportFragmentManager());
                                }
                            } catch (NumberFormatException ignored) {
                                ignored.printStackTrace();
                            }
                        }
                    }
                });
                return true;
            }
        });
    }

    /**
     * Shows a progress dialog, then runs upgradeAsync. Both branches dismiss the dialog on the UI
     * thread. Only a result equal to "success", ignoring case, reaches callback.onUpgradeSuccess.
     * Every other string, whether a server error code or a transport failure, ends in the same
     * generic error toast, and the callback learns nothing of it.
     */
    public void performUpgrade(Activity activity, DeviceInfo info, String url, OtaUiCallback callback) {
        BLProgressDialog progressDialog = BLProgressDialog.createDialog(activity, R.string.gateway_set_sync);
        progressDialog.show();
        upgradeAsync(info, url, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String s) {
                if (s.equalsIgnoreCase("success")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            if (callback != null) {
                                callback.onUpgradeSuccess();
                            }
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            EToastUtils.show(R.string.common_error_3001);
                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * Returns the reply directly, so it waits for the network and belongs off the main thread. A
     * non-zero top-level status becomes the state. A payload with a non-empty version gives state
     * 0. A payload without a version takes the payload's own status. Anything else gives -9000.
     */
    public OtaVersionBean query(DeviceInfo info) {
        OtaVersionBean otaVersionBean = new OtaVersionBean();
        ServerInfo current = ServerHelper.getInstance().getCurrent();
        String server = String.format("https://app-service-%s%s%s", current.host, URL_OTA, current.license);
        try {
            String response = EOkHttpUtils.getInstance().postJson(server, JSON.toJSONString(new QueryBean(info)));
            if (response != null) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    // getIntValue yields 0 for an absent key, so a reply without a status field is
                    // treated as success and parsing continues.
                    int status = jsonObject.getIntValue("status");
                    if (status != 0) {
                        otaVersionBean.msg = "error code from server: " + status;
                        otaVersionBean.state = status;
                        return otaVersionBean;
                    }
                    JSONObject eventObject = jsonObject.getJSONObject("event");
                    if (eventObject != null) {
                        JSONObject payloadObject = eventObject.getJSONObject("payload");
                        if (payloadObject != null) {
                            otaVersionBean.msg = payloadObject.getString("message");
                            otaVersionBean.version = payloadObject.getString("version");
                            // A non-empty version wins over any payload status. For example,
                            // payload {"version":"104","status":3} still gives state 0.
                            if (!TextUtils.isEmpty(otaVersionBean.version)) {
                                otaVersionBean.state = 0;
                                return otaVersionBean;
                            }
                            // With no version present, the payload status becomes the state, and
                            // msg keeps the payload message read above.
                            otaVersionBean.state = payloadObject.getInteger("status");
                            return otaVersionBean;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a null response, a reply that is not a JSON object, a missing event or
        // payload, or any exception inside the try.
        otaVersionBean.msg = "server not data return";
        otaVersionBean.state = -9000;
        return otaVersionBean;
    }

    /**
     * Callback form of query, with different precedence. Here a non-zero payload status is checked
     * first. A successful payload is bound whole into an OtaVersionBean, so serverversion and the
     * other fields come from matching payload keys. Error beans carry "server: " plus the message.
     * Transport failure gives -1. An exception thrown while starting the request is only logged,
     * and the callback is not invoked.
     */
    public void queryAsync(DeviceInfo info, SimpleCallback<OtaVersionBean> callback) {
        ServerInfo current = ServerHelper.getInstance().getCurrent();
        String server = String.format("https://app-service-%s%s%s", current.host, URL_OTA, current.license);
        try {
            EOkHttpUtils.getInstance().postJsonAsync(server, JSON.toJSONString(new QueryBean(info)), new EOkHttpUtils.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    if (callback != null) {
                        // The body can be read only once, so it is pulled into a string before any
                        // checks.
                        String bodyStr = response.body().string();
                        // As in query, a reply that is empty, not JSON or without a payload ends
                        // as -9000 below rather than throwing or leaving the callback uncalled.
                        if (JSON.isValidObject(bodyStr)) {
                            JSONObject jsonObject = JSON.parseObject(bodyStr);
                            if (jsonObject != null) {
                                int status = jsonObject.getIntValue("status");
                                // The top-level message is used only to build the error text when
                                // status is non-zero.
                                String message = jsonObject.getString("message");
                                if (status != 0) {
                                    callback.onCallback(new OtaVersionBean(status, "server: " + message));
                                    return;
                                }
                                JSONObject eventObject = jsonObject.getJSONObject("event");
                                if (eventObject != null) {
                                    JSONObject payloadObject = eventObject.getJSONObject("payload");
                                    if (payloadObject != null) {
                                        // getIntValue treats a missing payload status as 0, so a
                                        // payload with no status field is deserialized as a
                                        // successful version result.
                                        int payloadStatus = payloadObject.getIntValue("status");
                                        String payloadMessage = payloadObject.getString("message");
                                        if (payloadStatus != 0) {
                                            callback.onCallback(new OtaVersionBean(payloadStatus, "server: " + payloadMessage));
                                        } else {
                                            // Round-trips the payload through its JSON text so
                                            // fastjson binds keys to OtaVersionBean fields by
                                            // name.
                                            OtaVersionBean bean = JSON.parseObject(payloadObject.toString(), OtaVersionBean.class);
                                            callback.onCallback(bean);
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                        callback.onCallback(new OtaVersionBean(-9000, "server not data return"));
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    if (callback != null) {
                        // -1 tells a transport failure apart from the -9000 used for an unusable
                        // reply, even though the message text is the same.
                        callback.onCallback(new OtaVersionBean(-1, "server not data return"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Blocking variant. Only a parsed reply with top-level status 0 gives "success"; a non-zero
     * status gives its error string, and a null body, unparsable JSON or an exception give
     * "server not data return".
     */
    public String upgrade(DeviceInfo info, String url) {
        ServerInfo current = ServerHelper.getInstance().getCurrent();
        String server = String.format("https://app-service-%s%s%s", current.host, URL_OTA, current.license);
        try {
            String response = EOkHttpUtils.getInstance().postJson(server, JSON.toJSONString(new UpgradeBean(info, url)));
            if (response != null) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    // As in query, a missing status field reads as 0 and so produces "success".
                    int status = jsonObject.getIntValue("status");
                    if (status != 0) {
                        return "error code from server: " + status;
                    }
                    return "success";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "server not data return";
    }

    /**
     * Callback form of upgrade. A transport failure and an unusable reply both produce "server not
     * data return". An exception while starting the request passes the exception's message
     * instead.
     */
    public void upgradeAsync(DeviceInfo info, String url, SimpleCallback<String> callback) {
        ServerInfo current = ServerHelper.getInstance().getCurrent();
        String server = String.format("https://app-service-%s%s%s", current.host, URL_OTA, current.license);
        try {
            EOkHttpUtils.getInstance().postJsonAsync(server, JSON.toJSONString(new UpgradeBean(info, url)), new EOkHttpUtils.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    if (callback != null) {
                        String bodyStr = response.body().string();
                        // An empty or non-JSON reply ends as "server not data return" below
                        // rather than throwing or leaving the callback uncalled.
                        if (JSON.isValidObject(bodyStr)) {
                            JSONObject jsonObject = JSON.parseObject(bodyStr);
                            if (jsonObject != null) {
                                // A reply without a status field counts as status 0, that is,
                                // success.
                                int status = jsonObject.getIntValue("status");
                                if (status != 0) {
                                    callback.onCallback("error code from server: " + status);
                                    return;
                                }
                                callback.onCallback("success");
                                return;
                            }
                        }
                        callback.onCallback("server not data return");
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    if (callback != null) {
                        callback.onCallback("server not data return");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onCallback(e.getMessage());
            }
        }
    }

    /**
     * Serialized by fastjson into
     * {"directive":{"endpoint":…,"header":…,"payload":{"getServerVersion":true}}}. Field names are
     * the wire keys, so renaming a public field changes the request the server receives.
     */
    public static class QueryBean {
        public DirectiveBean directive;

        public QueryBean(DeviceInfo info) {
            this.directive = new DirectiveBean(info);
        }

        public static class DirectiveBean {
            public EndpointBean endpoint;
            public HeaderBean header;
            public PayloadBean payload;

            public DirectiveBean(DeviceInfo info) {
                endpoint = new EndpointBean(info);
                header = new HeaderBean();
                payload = new PayloadBean();
            }

            public static class EndpointBean {
                public DevicePairedInfoBean devicePairedInfo;
                public String endpointId;

                public EndpointBean(DeviceInfo info) {
                    this.devicePairedInfo = new DevicePairedInfoBean(info);
                    // endpointId uses the gateway did from BLEControlHelper, not info.did, and
                    // matches devicePairedInfo.did.
                    this.endpointId = BLEControlHelper.getGatewayDid(info);
                }

                public static class DevicePairedInfoBean {
                    public String cookie;
                    public String did;
                    public String pid;
                    public String mac;

                    /**
                     * did, pid and mac are assigned first because the cookie JSON below copies
                     * them from these fields. Reordering would put nulls into the cookie.
                     */
                    public DevicePairedInfoBean(DeviceInfo info) {
                        this.did = BLEControlHelper.getGatewayDid(info);
                        this.pid = EAppUtils.type2Pid(info.getType());
                        this.mac = info.mac;
                        JSONObject jsonDevice = new JSONObject();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("aeskey", info.token);
                        jsonObject.put("id", 1);
                        jsonObject.put("did", this.did);
                        jsonObject.put("mac", this.mac);
                        jsonObject.put("pid", this.pid);
                        jsonObject.put("devtype", info.getType());
                        jsonDevice.put("device", jsonObject);
                        // The cookie is Base64 of
                        // {"device":{"aeskey":token,"id":1,"did":…,"mac":…,"pid":…,"devtype":type}}.
                        // NO_WRAP keeps the encoded text free of line breaks inside the JSON
                        // string.
                        this.cookie = Base64.encodeToString(jsonDevice.toString().getBytes(), Base64.NO_WRAP);
                    }
                }
            }

            public static class HeaderBean {
                public String interfaceVersion = "2";
                public String name = "QueryVersion";
                public String namespace = "DNA.ManagerControl";
                /**
                 * The message id is generated when the header is constructed, and each query call
                 * builds a new QueryBean.
                 */
                public String messageId = BLEControlHelper.genHeaderMsgId("gateway_ota_query");
            }

            public static class PayloadBean {
                /**
                 * A boxed Boolean, serialized as true. The reply's serverversion is what
                 * checkAndPromptUpgrade compares against the installed version.
                 */
                public Boolean getServerVersion = true;
            }
        }

    }

    /**
     * Same directive shape as QueryBean, with two additions. The endpoint also carries a plain
     * CookieBean object next to the Base64 cookie string. The payload names the firmware URL to
     * install.
     */
    public static class UpgradeBean {
        public UpgradeBean.DirectiveBean directive;

        public UpgradeBean(DeviceInfo info, String url) {
            this.directive = new UpgradeBean.DirectiveBean(info, url);
        }

        public static class DirectiveBean {
            public UpgradeBean.DirectiveBean.EndpointBean endpoint;
            public UpgradeBean.DirectiveBean.HeaderBean header;
            public UpgradeBean.DirectiveBean.PayloadBean payload;

            public DirectiveBean(DeviceInfo info, String url) {
                endpoint = new UpgradeBean.DirectiveBean.EndpointBean(info);
                payload = new UpgradeBean.DirectiveBean.PayloadBean(url);
                header = new UpgradeBean.DirectiveBean.HeaderBean();
            }

            public static class EndpointBean {
                public DevicePairedInfoBean devicePairedInfo;
                public String endpointId;
                public CookieBean cookie;

                public EndpointBean(DeviceInfo info) {
                    this.devicePairedInfo = new DevicePairedInfoBean(info);
                    this.endpointId = BLEControlHelper.getGatewayDid(info);
                    // This cookie is a JSON object holding only the gateway did and pid, separate
                    // from the encoded string in devicePairedInfo.cookie.
                    this.cookie = new CookieBean(info);
                }

                public static class CookieBean {
                    public String did;
                    public String pid;

                    public CookieBean(DeviceInfo info) {
                        this.did = BLEControlHelper.getGatewayDid(info);
                        this.pid = EAppUtils.type2Pid(info.getType());
                    }
                }

                /**
                 * Duplicates QueryBean's DevicePairedInfoBean field for field. Any change to the
                 * cookie contents has to be made in both places to keep the two requests
                 * consistent.
                 */
                public static class DevicePairedInfoBean {
                    public String cookie;
                    public String did;
                    public String pid;
                    public String mac;

                    public DevicePairedInfoBean(DeviceInfo info) {
                        this.did = BLEControlHelper.getGatewayDid(info);
                        this.pid = EAppUtils.type2Pid(info.getType());
                        this.mac = info.mac;
                        JSONObject jsonDevice = new JSONObject();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("aeskey", info.token);
                        jsonObject.put("id", 1);
                        jsonObject.put("did", this.did);
                        jsonObject.put("mac", this.mac);
                        jsonObject.put("pid", this.pid);
                        jsonObject.put("devtype", info.getType());
                        jsonDevice.put("device", jsonObject);
                        this.cookie = Base64.encodeToString(jsonDevice.toString().getBytes(), Base64.NO_WRAP);
                    }
                }
            }

            public static class PayloadBean {
                public String type = "FIRMWARE";
                public String url;

                /**
                 * The URL is passed through unchanged. The prompt built in checkAndPromptUpgrade
                 * receives serverversion.url from the query reply.
                 */
                public PayloadBean(String url) {
                    this.url = url;
                }
            }

            public static class HeaderBean {
                public String interfaceVersion = "2";
                public String name = "OTAUpgrade";
                public String namespace = "DNA.ManagerControl";
                /**
                 * Distinct name and message-id tag from the query header. Together with the
                 * payload, this is what tells the server to upgrade rather than report versions.
                 */
                public String messageId = BLEControlHelper.genHeaderMsgId("gateway_ota_upgrade");
            }
        }

    }

    /**
     * Both methods are invoked through runOnUiThread. onVersionInfoUpdated fires for every state-0
     * query result, even when no newer version exists. onUpgradeSuccess fires only after a
     * "success" upgrade reply.
     */
    public interface OtaUiCallback {
        void onVersionInfoUpdated(OtaVersionBean bean);

        void onUpgradeSuccess();
    }
}
