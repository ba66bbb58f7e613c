package com.norvidor.ble.fastcon.light.fenrofen.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.MosquittoBroker;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IRefreshTempAndHumCallback;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.fenrofen.event.OnCameraAddEvent;
import com.norvidor.ble.fastcon.light.fenrofen.event.OnCameraLoginEvent;
import com.norvidor.ble.fastcon.light.helper.AccountServerHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

import stubs.cloud.CamCloudStandIn;

// Camera account login (MrLoginHelper -> control endpoint -> FenrofenUser -> camera API) and the SDK's MQTT link to
// a local mosquitto: a message on the account's topic reaches MrMsgHandler.
@RunWith(RobolectricTestRunner.class)
public class MrLoginHelperMqttTest {

    static final String CONTROL = "/device/control/opencontrol/v2/control";
    static final long USER_ID = 20261213;

    public static class Events {
        final List<Object> got = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(OnCameraLoginEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(OnCameraAddEvent e) {
            got.add(e);
        }
    }

    private final Events events = new Events();
    private final SSLContext jvmDefault;
    private final String[] trustProps = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
    private final String[] trustValues = new String[3];
    private CamCloudStandIn control, api;
    private MosquittoBroker broker;

    public MrLoginHelperMqttTest() throws Exception {
        jvmDefault = SSLContext.getDefault();
        for (int i = 0; i < 3; i++) trustValues[i] = System.getProperty(trustProps[i]);
    }

    @After
    public void stop() throws Exception {
        EventBus.getDefault().unregister(events);
        FenrofenUser.getInstance().disConnectMqttService();
        for (AutoCloseable c : new AutoCloseable[] {broker, control, api}) {
            if (c != null) c.close();
        }
        SSLContext.setDefault(jvmDefault);
        for (int i = 0; i < 3; i++) {
            if (trustValues[i] == null) System.clearProperty(trustProps[i]);
            else System.setProperty(trustProps[i], trustValues[i]);
        }
    }

    @Test
    public void cameraLoginConnectsMqttAndMessageReachesMrMsgHandler() throws Exception {
        AppTestSupport.startWithFamily(); // initLater: EBaseApplication.initCameraSdk -> FenrofenSdk.init(app, new MrMsgHandler())
        CamCloudStandIn.Tls.get().trustInThisJvm();
        // the app's HTTP client was built in Application.onCreate, before the trust: rebuild it with the stand-in's trust
        AppTestSupport.renewHttpClient();
        EventBus.getDefault().register(events);

        broker = new MosquittoBroker(Map.of("acc-1", "mqtt-sig", "tester", "pw"));
        publishRetained("$bsssvr/iot/" + USER_ID + "/" + USER_ID + "/event/update/accepted",
                "{\"params\":{\"result\":{\"msgid\":170,\"deviceID\":\"cam-1\"}}}");
        api = new CamCloudStandIn(false);
        String signature = platformSignature("7a1700000000");
        api.answer("/v2/app/config/pf/init", r -> "{\"resultCode\":\"1001\",\"result\":{\"pfApi\":{\"mqtt\":{\"host\":\"127.0.0.1\","
                + "\"port\":\"" + broker.port + "\"},\"mqttSignature\":\"mqtt-sig\",\"platform\":{\"domain\":\"127.0.0.1\","
                + "\"expireTime\":\"1700000000\",\"signature\":\"" + signature + "\"}}}}");
        control = new CamCloudStandIn(true);
        control.answer(CONTROL, r -> r.body.contains("useraccount") ? stdData("login", api.signIn("gw-did-1")) : stdData("redirection", api.redirection()));

        // the family's gateway and the (hidden) stand-in account region on the control server's port
        FamilyBean family = StorageHelper.readCurrentFamilyGlobal();
        family.did = "gw-did-1";
        StorageHelper.saveCurrentFamilyGlobal(family);
        ServerInfo server = AccountServerHelper.getInstance().getByHost("standin@127.0.0.1:8443");
        server.host = "standin@127.0.0.1:" + control.port();
        StorageHelper.saveAccountRegion(server.host);

        MrLoginHelper.getInstance().loginMr();
        try {
            DevTestRadio.waitFor("the message", () -> events.got.stream().anyMatch(e -> e instanceof OnCameraAddEvent));
        } catch (AssertionError e) {
            throw new AssertionError("no message: control " + control.requests.size() + ", api " + api.requests.size()
                    + ", events " + events.got + ", broker log:\n" + broker.log());
        }

        assertEquals(2, control.requests.size());
        assertEquals("license=license-placeholder", control.requests.get(1).query);
        assertTrue(control.requests.get(1).body.contains("gw-did-1"));
        assertTrue(events.got.get(0) instanceof OnCameraLoginEvent);
        assertTrue(BLAccountCacheHelper.userInfo().getMrLoginState());
        assertTrue(AppTestSupport.ERRORS.isEmpty());

        // a message that arrives while the stored login time is empty (a login answer with an empty "t") reaches it too
        FenrofenUser.getInstance().getUserInfo().setLoginTime("");
        publishRetained("$bsssvr/iot/" + USER_ID + "/" + USER_ID + "/event/update/accepted",
                "{\"params\":{\"result\":{\"msgid\":170,\"deviceID\":\"cam-2\"}}}");
        DevTestRadio.waitFor("the second message", () -> events.got.stream().filter(e -> e instanceof OnCameraAddEvent).count() == 2);
    }

    @Test
    public void aPropertyReportWithTheHumidityAloneReachesItsListener() throws Exception {
        AppTestSupport.startWithFamily(); // initLater: FenrofenSdk.init, whose message handler takes the MQTT messages
        CameraInfo camera = new CameraInfo();
        camera.setIotType(3);
        FenrofenUser.getInstance().setCameraInfo(camera);
        List<Integer> humidity = new CopyOnWriteArrayList<>();
        FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshTempAndHumCallback(new IRefreshTempAndHumCallback() {
            public void onFailed(int code, String msg) {
            }

            public void onSuccess(float temp, float hum) {
            }

            public void onSuccess(float temp, int hum) {
                humidity.add(hum);
            }
        });
        try {
            // the camera's property report (msgid 809) carries item 1009 without 1008
            FenrofenSdk.getInstance().getCallback().messageArrived("{\"msgid\":809,\"items\":{\"1009\":{\"value\":45}}}");
            assertEquals(List.of(45), humidity);
        } finally {
            FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshTempAndHumCallback(null);
            FenrofenUser.getInstance().setCameraInfo(null);
        }
    }

    /** The control endpoint's answer: event.payload.data = BLStdData JSON with one Base64 value. */
    public static String stdData(String param, String json) {
        String data = "{\"params\":[\"" + param + "\"],\"vals\":[[{\"idx\":1,\"val\":\""
                + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)) + "\"}]]}";
        return "{\"event\":{\"payload\":{\"data\":\"" + data.replace("\"", "\\\"") + "\"}}}";
    }

    /** The platform signature: the MQTT access id/key, AES under the first 16 chars of Base64(userID + partnerId + "a" + expireTime). */
    static String platformSignature(String partnerAndExpiry) throws Exception {
        Base64.Encoder b64 = Base64.getEncoder().withoutPadding();
        byte[] key = b64.encodeToString((USER_ID + partnerAndExpiry).getBytes(StandardCharsets.UTF_8)).substring(0, 16).getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        String access = b64.encodeToString("{\"accessid\":\"acc-1\",\"accesskey\":\"key-1\"}".getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(c.doFinal(access.getBytes(StandardCharsets.UTF_8)));
    }

    private void publishRetained(String topic, String message) throws Exception {
        MqttClient client = new MqttClient("ssl://127.0.0.1:" + broker.port, "tester", new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName("tester");
        options.setPassword("pw".toCharArray());
        options.setSocketFactory(CamCloudStandIn.Tls.get().client.getSocketFactory());
        client.connect(options);
        client.publish(topic, message.getBytes(StandardCharsets.UTF_8), 1, true);
        client.disconnect();
        client.close();
    }
}
