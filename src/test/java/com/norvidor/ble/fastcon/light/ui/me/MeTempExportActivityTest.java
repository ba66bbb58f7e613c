package com.norvidor.ble.fastcon.light.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.scan.encoding.BLQrCodeUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtilsV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.cloud.CloudStandIn;

/** The site list (temporary export) is stored as factory_info in the cloud's temporary store, shown as text and as a QR for its did and token. */
@RunWith(RobolectricTestRunner.class)
public class MeTempExportActivityTest {

    @Test
    public void generateUploadsTheSiteListAndShowsItsQr() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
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
            Bitmap shown = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
            Uri read = Uri.parse(BLQrCodeUtils.scanningImage(shown).getText());
            assertEquals("app-service-" + cloud.host(), read.getQueryParameter("cloud"));
            // as the reader of the code: the cloud's temporary store holds the shown site list under the code's did and token
            String answer = EOkHttpUtilsV2.getInstance().postJson("https://" + read.getQueryParameter("cloud")
                    + "/appsync/group/opendevprivatedata/tmpprivatedata?action=query&dataver=v1", 5,
                    JSON.toJSONString(new CloudShareHelper.DownloadParam(read.getQueryParameter("did"), read.getQueryParameter("token"))));
            JSONObject item = JSON.parseObject(answer).getJSONArray("data").getJSONObject(0).getJSONArray("dataList").getJSONObject(0);
            assertEquals("factory_info", item.getString("mtag"));
            JSONObject sent = JSON.parseObject(new String(Base64.decode(item.getString("data"), Base64.DEFAULT), "UTF-8"));
            assertEquals(sent, JSON.parseObject(code.getText().toString()));
            assertEquals(StorageHelper.readCurrentFamilyGlobal().name, sent.getString("name"));
            assertTrue(sent.toJSONString(), sent.toJSONString().contains("Desk"));
        }
    }
}
