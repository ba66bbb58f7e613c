package com.norvidor.ble.fastcon.light.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.scan.encoding.BLQrCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.cloud.CloudStandIn;

/** Job 47: hand the home over (Me -> transfer): the data goes up as a one-time share, its QR shows, the own key is set aside. */
@RunWith(RobolectricTestRunner.class)
public class MeShareDevActivityTest {

    @Test
    public void transferUploadsOneTimeShareAndShowsItsQr() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            Map<String, String> shares = new ConcurrentHashMap<>(); // query -> uploaded params
            CountDownLatch drawn = new CountDownLatch(1);
            cloud.route("/appsync/group/opendevprivatedata/tmpprivatedata", (query, body) -> {
                shares.put(query, body);
                try {
                    drawn.await(10, TimeUnit.SECONDS); // answers after the screen is laid out, as a real network does: the QR takes the view's size
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return "{\"status\":0,\"msg\":\"ok\",\"data\":[{\"did\":\"famdid01\",\"token\":\"tok" + shares.size() + "\"}]}";
            });
            StorageHelper.saveRegion(cloud.host());
            FamilyBean family = StorageHelper.readCurrentFamilyGlobal();
            family.did = "famdid01";
            StorageHelper.saveCurrentFamilyGlobal(family);
            String ownKey = StorageHelper.readSelfKey();
            AppTestSupport.storeLight("Desk", 1, 5);

            MeShareDevActivity share = Robolectric.buildActivity(MeShareDevActivity.class,
                    new Intent().putExtra(MeShareDevActivity.TAG_TYPE, 1)).setup().get();
            drawn.countDown();
            Field qrs = MeShareDevActivity.class.getDeclaredField("mQrList");
            qrs.setAccessible(true);
            List<?> shown = (List<?>) qrs.get(share);
            for (int i = 0; i < 300 && shown.isEmpty() && share.findViewById(R.id.tv_create_qrcode_failed).getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertEquals("[action=add&dataver=v1&onetime=true]", shares.keySet().toString());
            JSONObject item = JSON.parseArray(shares.values().iterator().next()).getJSONObject(0).getJSONArray("dataList").getJSONObject(0);
            assertEquals(2, item.getIntValue("validTime"));
            assertEquals("family_share", item.getString("mtag"));

            assertEquals(1, shown.size());
            assertEquals("https://qr.example/share?cloud=app-service-" + cloud.host() + "&did=famdid01&token=tok1",
                    BLQrCodeUtils.scanningImage((Bitmap) shown.get(0)).getText());
            assertEquals(ownKey, StorageHelper.readShareKey());
            assertTrue(StorageHelper.readSelfKey().isEmpty());
        }
    }
}
