package com.fenrofen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrMsgHandler;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubs.cloud.CamCloudStandIn;

// The camera SDK's requests (merged FenrofenUser/CloudRecordManager) through app.http to a stand-in API server.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FenrofenUserHttpTest {

    private CamCloudStandIn api;
    private final List<String> results = new CopyOnWriteArrayList<>();

    private final IResultCallback resultCallback = new IResultCallback() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onError(int code, String message) {
            results.add(code + " " + message);
        }
    };

    private final ISetDeviceParamsCallback paramsCallback = new ISetDeviceParamsCallback() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onFailed(int code, String message) {
            results.add(code + " " + message);
        }
    };

    @Before
    public void logIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EAppUtils.init(app);
        FenrofenSdk.init(app, new MrMsgHandler());
        api = new CamCloudStandIn(false);
        AppTestSupport.logInCamera(api, "gw-did-1");
    }

    @After
    public void stop() {
        api.close();
    }

    @Test
    public void pushTokenRequestReachesServerAndResultReachesCaller() throws Exception {
        api.answer("/push/token/put", r -> "{\"resultCode\":\"1001\"}");
        FenrofenUser.getInstance().postPushToken(1, "fcm-1", resultCallback);
        DevTestRadio.waitFor("the result", () -> !results.isEmpty());

        CamCloudStandIn.Req req = api.last("/push/token/put");
        assertEquals("GET", req.method);
        assertEquals("1", req.params().get("type"));
        assertEquals("fcm-1", req.params().get("pushToken"));
        assertEquals("20261213", req.params().get("userID"));
        assertEquals("us", req.params().get("countryCode"));
        assertEquals(FenrofenUser.getInstance().getPhoneType(), req.header("phoneType"));
        assertEquals("ok", results.get(0));
    }

    @Test
    public void requestsAreSignedWithTheUserToken() throws Exception {
        // the IoT info request sent by the login: HMAC-SHA1(userToken) over the sorted "key=value&..." params, Base64
        Map<String, String> params = new TreeMap<>(api.last("/v2/app/config/pf/init").params());
        String signature = params.remove("signature");
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            content.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(FenrofenUser.getInstance().getUserInfo().getUserToken().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = java.util.Base64.getEncoder().encodeToString(mac.doFinal(content.substring(1).getBytes(StandardCharsets.UTF_8)));
        assertEquals("4", params.get("iotType"));
        assertEquals("POST", api.last("/v2/app/config/pf/init").method);
        assertEquals(expected, signature);
    }

    @Test
    public void errorCodesReachTheCallback() throws Exception {
        String[] answers = {"{\"resultCode\":\"1017\"}", null, "{\"resultCode\":\"1023\"}"};
        for (String answer : answers) {
            int before = results.size();
            api.answer("/push/token/put", r -> answer);
            FenrofenUser.getInstance().postPushToken(1, "fcm-1", resultCallback);
            DevTestRadio.waitFor("the result", () -> results.size() > before);
        }
        assertEquals("1017 Incorrect password", results.get(0));
        // HTTP 500: no result code and the SDK's general text
        assertEquals("0 The network or server is busy, please check your network settings.", results.get(1));
        assertEquals("1023 Your account logined in other place, to ensure the security of the account, please login again!",
                results.get(2));
        // 1023 also reaches the app (MrMsgHandler.loginOnOtherDevices), which drops the camera session
        assertNull(FenrofenUser.getInstance().getUserInfo());
    }

    @Test
    public void propertyReadsAnswerWhileNoDeviceParamsAreCached() throws Exception {
        // a camera whose properties the cloud reads (iotType 4), with the pet-feeder features; no params fetched yet
        CameraInfo camera = new CameraInfo();
        camera.setIotType(4);
        camera.setSnNum("sn-1");
        camera.setFood(1);
        camera.setUvd(1);
        FenrofenUser.getInstance().setCameraInfo(camera);
        FenrofenUser.getInstance().setCachedDeviceParams(null);
        api.answer("/fenrofen/app/iot/model/set", r -> "{\"resultCode\":\"1001\"}");
        try {
            FenrofenUser.getInstance().getPetFeedData(paramsCallback); // food shortage and feed plan: two reads
            FenrofenUser.getInstance().getCurrentSootheMusic(paramsCallback);
            DevTestRadio.waitFor("three results", () -> results.size() == 3);
            assertEquals(List.of("ok", "ok", "ok"), results);
        } finally {
            FenrofenUser.getInstance().setCameraInfo(null);
        }
    }

    @Test
    public void aPlaybackSpeedAnswersWhenTheConnectFails() throws Exception {
        // a controller with no camera to connect to: the connect before the speed request fails
        new FenrofenDeviceController().setDevicePlaybackSpeed(0, 2.0, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }

            @Override
            public void onError(int code, String message) {
                results.add(code + " " + message);
            }
        });
        assertEquals(List.of("-1 CameraInfo is null"), results);
    }

    @Test
    public void presetImageUploadFailuresReachTheListener() throws Exception {
        FenrofenDeviceListener listener = new FenrofenDeviceListener() {
            @Override
            public void onFailed(String message) {
                results.add("failed");
            }

            @Override
            public void onSuccess(String key) {
                results.add(key);
            }
        };
        File image = File.createTempFile("preset", ".jpg");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        // the storage token request fails
        api.answer("/v1/app/oss/upload/token/get", r -> null);
        FenrofenUser.getInstance().uploadPresetImage("dev-1", "", image, listener);
        DevTestRadio.waitFor("the token failure", () -> results.size() == 1);
        // the token comes, the storage server refuses the upload
        api.answer("/v1/app/oss/upload/token/get", r -> "{\"resultCode\":\"1001\",\"result\":{\"ak\":\"ak\",\"sk\":\"sk\",\"token\":\"t\","
                + "\"endpoint\":\"" + api.url() + "\",\"bucket\":\"bucket\"}}");
        FenrofenUser.getInstance().uploadPresetImage("dev-1", "", image, listener);
        DevTestRadio.waitFor("the upload failure", () -> results.size() == 2);
        assertEquals(List.of("failed", "failed"), results);
        // the second failure is the storage server's answer to the upload itself
        assertEquals("PUT", api.requests.get(api.requests.size() - 1).method);
    }
}
