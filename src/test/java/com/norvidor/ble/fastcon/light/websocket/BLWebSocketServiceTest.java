package com.norvidor.ble.fastcon.light.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.BLSBleLightTest;
import cn.com.broadlink.blelight.bean.BLEDeviceInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.jni.BLEUtil;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.UUIDHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.cloud.CloudStandIn;

/**
 * A device report pushed by the relay reaches the service's handler and the BLE engine. Needs the stand-in on
 * port 443 and app-service-standin resolving to 127.0.0.1 (surefire -Djdk.net.hosts.file=src/test/resources/standin-hosts).
 */
@RunWith(RobolectricTestRunner.class)
public class BLWebSocketServiceTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void devicePushFromTheRelayReachesTheEngine() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(443)) {
            cloud.trustInThisJvm();
            StorageHelper.saveRegion("standin");
            StorageHelper.saveGatewayDidToken("00000000000000000000000001020304", "tok");
            UUIDHelper.UUID = "u1";
            BLEDeviceInfo dev = new BLEDeviceInfo();
            dev.addr = 9;
            dev.did = "0a0b0c0d0e0f";
            BLSBleLight.initDeviceList(new ArrayList<>(Collections.singletonList(dev)));
            List<Integer> got = new ArrayList<>();
            BLSBleLight.setOnDevStateCallback((addr, seq, data) -> got.add(addr));

            BLWebSocketHelper.sendDevPush(true);
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(start);
            ServiceController<BLWebSocketService> service =
                    Robolectric.buildService(BLWebSocketService.class, start).create().startCommand(0, 1);
            try {
                await(() -> cloud.relay().received.stream().anyMatch(m -> m.contains("\"init\"")));
                assertTrue(cloud.requests.contains("/appsync/apprelay/vthome/geturl"));

                byte[] key = BLEFastconHelper.getInstance().getPhoneKey();
                byte[] frame = BLSBleLightTest.report(key[0] ^ key[2], key[1] ^ key[3], 9, 0, 0xE4);
                byte[] record = new byte[frame.length + 1];
                record[0] = (byte) frame.length;
                byte[] wire = new byte[frame.length];
                BLEUtil.header_encrypt(frame, frame.length, wire);
                System.arraycopy(wire, 0, record, 1, wire.length);
                String receive = "{\"did\":\"" + dev.did + "\",\"fcble\":\"" + Base64.encodeToString(record, Base64.NO_WRAP) + "\"}";
                cloud.relay().push("devpush", "{\"endpointId\":\"gw\",\"payload\":{\"data\":\""
                        + EConvertUtils.bytes2HexStr(receive.getBytes(StandardCharsets.UTF_8)) + "\"}}");
                await(() -> !got.isEmpty());
                assertEquals(Integer.valueOf(9), got.get(0));
                assertEquals("e4", BLSBleLight.queryDeviceInfoWithDid(dev.did).state);
            } finally {
                BLSBleLight.setOnDevStateCallback(null);
                service.destroy();
            }
        }
    }
}
