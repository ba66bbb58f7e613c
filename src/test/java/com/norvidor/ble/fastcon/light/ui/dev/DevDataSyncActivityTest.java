package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.cloud.CloudStandIn;

/** "Sync data" of a smart pad uploads the home's data into the pad's cloud record with the pad's token, then marks the pad. */
@RunWith(RobolectricTestRunner.class)
public class DevDataSyncActivityTest {

    @Test
    public void saveUploadsTheHomeIntoThePadsRecord() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            List<JSONObject> uploads = new CopyOnWriteArrayList<>();
            List<String> padDid = new CopyOnWriteArrayList<>();
            cloud.route("/appsync/group/opendevprivatedata/privatedata", (q, body) -> {
                JSONObject record = JSON.parseArray(body).getJSONObject(0);
                if (padDid.contains(record.getString("did"))) uploads.add(record); // storing devices also uploads the family's own record
                return "{\"status\":0,\"msg\":\"ok\"}";
            });
            StorageHelper.saveRegion(cloud.host());
            StorageHelper.saveGatewayDidToken("00112233445566778899aabbccddeeff", "0123456789abcdef0123456789abcdef");
            DeviceInfo pad = new DeviceInfo("Hall pad", 1, 43981);
            pad.did = "0000000000000b";
            pad.addr = 11;
            pad.version = "45525";
            pad.token = "00112233445566778899aabbccddeeff";
            StorageHelper.devCreateOrUpdate(pad);
            padDid.add(BLEControlHelper.getGatewayDid(pad));
            AppTestSupport.storeLight("Desk", 1, 5);

            DevDataSyncActivity sync = Robolectric.buildActivity(DevDataSyncActivity.class,
                    new Intent().putExtra(DevDataSyncActivity.FLAG_DEV, pad)).setup().get();
            AppTestSupport.settle(() -> sync.findViewById(com.norvidor.ble.fastcon.light.R.id.tv_right).performClick());
            for (int i = 0; i < 300 && !StorageHelper.devQueryById(pad.did).isChanged; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertTrue(sync.isFinishing());
            assertEquals(1, uploads.size());
            assertEquals(DataUploadHelper.getToken(pad), uploads.get(0).getString("token"));
            assertNotNull(uploads.get(0).getString("pid"));
            assertTrue(StorageHelper.devQueryById(pad.did).isChanged);
        }
    }
}
