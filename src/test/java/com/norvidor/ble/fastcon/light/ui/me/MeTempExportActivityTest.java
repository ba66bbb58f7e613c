package com.norvidor.ble.fastcon.light.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.scan.encoding.BLQrCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.cloud.CloudStandIn;

/** Job 48: the site list (temporary export) is uploaded as factory_info, shown as text and as a QR for the uploaded token. */
@RunWith(RobolectricTestRunner.class)
public class MeTempExportActivityTest {

    @Test
    public void generateUploadsTheSiteListAndShowsItsQr() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            List<String> uploads = new CopyOnWriteArrayList<>();
            cloud.route("/appsync/group/opendevprivatedata/tmpprivatedata", (query, body) -> {
                uploads.add(query + "\n" + body);
                return "{\"status\":0,\"msg\":\"ok\",\"data\":[{\"did\":\"tmpdid\",\"token\":\"tmptok\"}]}";
            });
            StorageHelper.saveRegion(cloud.host());
            AppTestSupport.storeLight("Desk", 1, 5);

            MeTempExportActivity export = Robolectric.buildActivity(MeTempExportActivity.class).setup().get();
            export.findViewById(R.id.tv_generate).performClick();
            Intent next = shadowOf(export).getNextStartedActivity();
            assertEquals(MeTempShareQrActivity.class.getName(), next.getComponent().getClassName());
            MeTempShareQrActivity qr = Robolectric.buildActivity(MeTempShareQrActivity.class, next).setup().get();
            TextView code = qr.findViewById(R.id.tv_auth_code);
            for (int i = 0; i < 300 && code.getText().length() == 0; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertEquals(1, uploads.size());
            assertTrue(uploads.get(0), uploads.get(0).startsWith("action=add&dataver=v1\n"));
            JSONObject item = JSON.parseArray(uploads.get(0).substring(uploads.get(0).indexOf('\n') + 1))
                    .getJSONObject(0).getJSONArray("dataList").getJSONObject(0);
            assertEquals("factory_info", item.getString("mtag"));
            JSONObject sent = JSON.parseObject(new String(Base64.decode(item.getString("data"), Base64.DEFAULT), "UTF-8"));
            assertEquals(sent, JSON.parseObject(code.getText().toString()));
            assertEquals(StorageHelper.readCurrentFamilyGlobal().name, sent.getString("name"));
            assertTrue(sent.toJSONString(), sent.toJSONString().contains("Desk"));
            Bitmap shown = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
            assertEquals("https://qr.example/share?cloud=app-service-" + cloud.host() + "&did=tmpdid&token=tmptok",
                    BLQrCodeUtils.scanningImage(shown).getText());
        }
    }
}
