package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.me.MeVoiceServiceActivity;
import com.norvidor.ble.fastcon.light.view.BLInputTextView;

import cn.com.broadlink.bleconfig.BLSBLEConfigApi;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Wi-Fi gateway: the phone's Wi-Fi settings go out over BLE; the gateway's answers show its progress and add it. */
@RunWith(RobolectricTestRunner.class)
public class DevAddGatewayActivityTest {
    private static final int GATEWAY = 43500;

    /** Reassembles the config frames on air ([2][count][whitened: 0xD0|index, total, chunk]) into the sent text. */
    private static String configOnAir() {
        byte[][] chunks = null;
        for (int round = 0; round < 40; round++) {
            AdvertiseData data = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser()).getLastAdvertisingData();
            byte[] wire = data.getManufacturerSpecificData().get(0xFFF0);
            byte[] f = new byte[wire.length - 2];
            for (int i = 0; i < f.length; i++) {
                f[i] = (byte) (wire[i + 2] ^ ((0x5A + 0x1D * i) & 0xFF));
            }
            assertEquals(0xD0, f[0] & 0xF0);
            chunks = chunks == null ? new byte[f[1]][] : chunks;
            chunks[f[0] & 0x0F] = Arrays.copyOfRange(f, 2, f.length);
            if (!Arrays.asList(chunks).contains(null)) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BLSBLEConfigApi.getSendIntervalInMs()));
        }
        StringBuilder text = new StringBuilder();
        for (byte[] c : chunks) {
            text.append(new String(c, StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    /** A gateway's config answer: [0xCA][type LE][state][error][MAC 6][token]. */
    private static void answer(int state, String mac, String token) throws Exception {
        String hex = String.format("ca%02x%02x%02x00%s%s", GATEWAY & 0xFF, GATEWAY >> 8, state, mac, token == null ? "" : token);
        byte[] payload = new byte[hex.length() / 2];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] adv = new byte[4 + payload.length];
        adv[0] = (byte) (3 + payload.length);
        adv[1] = (byte) 0xFF;
        adv[2] = (byte) 0xF0;
        adv[3] = (byte) 0xFF;
        System.arraycopy(payload, 0, adv, 4, payload.length);
        Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        parse.setAccessible(true);
        BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
        ScanResult r = new ScanResult(a.getRemoteDevice("C8:F7:42:A1:B2:C3"), (ScanRecord) parse.invoke(null, adv), -50, 0L);
        for (ScanCallback cb : new ArrayList<>(shadowOf(a.getBluetoothLeScanner()).getScanCallbacks())) {
            cb.onScanResult(1, r);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiSettingsAreSentAndTheAnsweringGatewayIsAdded() throws Exception {
        AppTestSupport.startWithFamily();
        DevConfigWifiActivity wifi = Robolectric.buildActivity(DevConfigWifiActivity.class).setup().get();
        ((EditText) wifi.findViewById(R.id.ssid_text)).setText("HomeNet");
        ((BLInputTextView) wifi.findViewById(R.id.input_password)).setText("secret123");
        wifi.findViewById(R.id.btn_next).performClick();
        Intent next = DevTestRadio.started(wifi, DevAddGatewayActivity.class);
        assertEquals("HomeNet", next.getStringExtra("TAG_WIFI_SSID"));
        assertEquals("secret123", StorageHelper.readWifiPwdGlobal("HomeNet"));   // offered again next time

        ActivityController<DevAddGatewayActivity> ctl = Robolectric.buildActivity(DevAddGatewayActivity.class, next).setup();
        DevAddGatewayActivity gw = ctl.get();
        String sent = configOnAir();
        assertTrue(sent, sent.contains("\"ssid\":\"HomeNet\"") && sent.contains("\"pwd\":\"secret123\""));

        TextView progress = gw.findViewById(R.id.tv_progress);
        answer(2, "c8f742a1b2c3", null);                 // found, joining the Wi-Fi
        assertTrue(progress.getText().toString().endsWith("0/1"));
        assertNotNull(AppTestSupport.findText(gw.findViewById(R.id.rv_content), gw.getString(R.string.config_gateway_step2)));
        assertNull(StorageHelper.devQueryById("c8f742a1b2c3"));

        answer(4, "c8f742a1b2c3", "0a0b0c0d");           // connected, with its token
        assertTrue(progress.getText().toString().endsWith("1/1"));
        assertFalse(BLSBLEConfigApi.isDeviceConfigSending());
        DeviceInfo stored = StorageHelper.devQueryById("c8f742a1b2c3");
        assertNotNull(stored);
        assertEquals("0a0b0c0d", stored.token);
        assertEquals(GATEWAY, stored.getType());

        gw.findViewById(R.id.bt_done).performClick();     // a gateway was added: voice services are offered
        assertTrue(DevTestRadio.started(gw, MeVoiceServiceActivity.class).getBooleanExtra("FLAG_IS_FROM_ADD", false));
        ctl.pause().stop().destroy();                        // closes the config scan
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }

    @Test
    public void gatewayFirstHeardConnectedIsAdded() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        Intent next = new Intent(app, DevAddGatewayActivity.class).putExtra("TAG_WIFI_SSID", "HomeNet")
                .putExtra("TAG_WIFI_PWD", "secret123");
        ActivityController<DevAddGatewayActivity> ctl = Robolectric.buildActivity(DevAddGatewayActivity.class, next).setup();
        answer(4, "c8f742a1b2c5", "0a0b0c0d");           // its first answer heard: connected, with its token
        DeviceInfo stored = StorageHelper.devQueryById("c8f742a1b2c5");
        assertNotNull(stored);
        assertEquals("0a0b0c0d", stored.token);
        ctl.pause().stop().destroy();
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }

    @Test
    public void wifiPageRefusesBadSettingsAndIotGatewayCountsOnlyAtState5() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        shadowOf(app).grantPermissions(Manifest.permission.NEARBY_WIFI_DEVICES);
        DevConfigWifiActivity wifi = Robolectric.buildActivity(DevConfigWifiActivity.class).setup().get();
        ((EditText) wifi.findViewById(R.id.ssid_text)).setText("HomeNet");
        ((BLInputTextView) wifi.findViewById(R.id.input_password)).setText("short");  // WPA needs 8-64
        wifi.findViewById(R.id.btn_next).performClick();
        assertNull(shadowOf(wifi).getNextStartedActivity());
        assertEquals("", StorageHelper.readWifiPwdGlobal("HomeNet"));

        Intent next = new Intent(app, DevAddGatewayActivity.class).putExtra("TAG_WIFI_SSID", "HomeNet")
                .putExtra("TAG_WIFI_PWD", "");                      // an open network
        ActivityController<DevAddGatewayActivity> ctl = Robolectric.buildActivity(DevAddGatewayActivity.class, next).setup();
        DevAddGatewayActivity gw = ctl.get();
        TextView progress = gw.findViewById(R.id.tv_progress);
        List<String> sent = new CopyOnWriteArrayList<>();
        BLEFastconHelper.getInstance().setOnBLESendCallback(m -> sent.add(m.get("frame")));
        answer(2, "c8f742a1b2c4", null);
        answer(4, "c8f742a1b2c4", "deadbeaf01");       // IoT gateway: gets a short address first
        BLEFastconHelper.getInstance().setOnBLESendCallback(null);
        assertTrue(progress.getText().toString().endsWith("0/1"));
        assertNull(StorageHelper.devQueryById("c8f742a1b2c4"));
        String setAddr = sent.stream().filter(f -> f.endsWith("c8f742a1b2c4")).findFirst().orElseThrow();
        assertEquals("0102", setAddr.substring(10, 14));          // broadcast: set address, then the address
        answer(5, "c8f742a1b2c4", "deadbeaf01");
        assertTrue(progress.getText().toString().endsWith("1/1"));
        assertEquals(Integer.parseInt(setAddr.substring(14, 18), 16), StorageHelper.devQueryById("c8f742a1b2c4").addr);
        ctl.pause().stop().destroy();
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
