package com.norvidor.ble.fastcon.light.ui.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.cloudtimer.GatewayMainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.com.broadlink.blelight.util.EConvertUtils;
import stubs.cloud.CloudStandIn;

/** The gateway's LAN UDP setting is read from its cloud record; deleting it clears the gateway over BLE and in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class UdpMainActivityTest {

    @Test
    public void clientSettingShownAndDeleteClearsIt() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            String kept = Base64.encodeToString("{\"mode\":2,\"address\":\"192.168.1.20\",\"port\":8000}".getBytes(), Base64.NO_WRAP);
            List<JSONObject> udpWrites = new CopyOnWriteArrayList<>();
            cloud.route("/appsync/group/opendevprivatedata/privatedata", (q, body) -> {
                if (q.contains("action=query")) {
                    return "{\"status\":0,\"data\":[{\"dataList\":[{\"mtag\":\"udp_service\",\"data\":\"" + kept + "\"}]}]}";
                }
                JSONObject entry = JSON.parseArray(body).getJSONObject(0);
                if ("udp_service".equals(entry.getJSONArray("dataList").getJSONObject(0).getString("mtag"))) udpWrites.add(entry);
                return "{\"status\":0,\"msg\":\"ok\"}";
            });
            StorageHelper.saveRegion(cloud.host());
            StorageHelper.saveGatewayDidToken("00112233445566778899aabbccddeeff", "0123456789abcdef0123456789abcdef");
            DeviceInfo gateway = GatewayMainActivityTest.gateway("Hall gateway", 43500, 7);

            UdpMainActivity udp = Robolectric.buildActivity(UdpMainActivity.class,
                    new Intent().putExtra(UdpMainActivity.FLAG_DATA, gateway)).setup().get();
            TextView clientRow = udp.findViewById(R.id.tv_client);
            for (int i = 0; i < 300 && clientRow.getText().length() == 0; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertEquals("192.168.1.20: 8000", clientRow.getText().toString());
            assertEquals("", ((TextView) udp.findViewById(R.id.tv_server)).getText().toString());
            udp.findViewById(R.id.ll_server).performClick(); // another mode starts from an empty setting
            DataUploadHelper.UdpInfo server = shadowOf(udp).getNextStartedActivity().getParcelableExtra("FLAG_UDP_INFO");
            assertEquals(1, server.mode);
            assertNull(server.address);

            udp.findViewById(R.id.tv_delete).performClick();
            AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), udp.getString(R.string.common_sure)).performClick();
            for (int i = 0; i < 300 && !udp.isFinishing(); i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertTrue(udp.isFinishing());
            assertTrue(EConvertUtils.bytes2HexStr(AppTestSupport.lastFrame()).endsWith("0100000000000000")); // mode 0, port 0, ip 0
            JSONObject cleared = udpWrites.get(udpWrites.size() - 1);
            assertEquals(DataUploadHelper.getToken(gateway), cleared.getString("token"));
            assertNull(cleared.getJSONArray("dataList").getJSONObject(0).getString("data"));
        }
    }
}
