package com.norvidor.ble.fastcon.light.ui.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.cloudtimer.GatewayMainActivityTest;
import com.norvidor.ble.fastcon.light.ui.scan.encoding.BLQrCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.cloud.CloudStandIn;

/** Pick a Matter-capable gateway; its pairing QR and number come from the cloud with the gateway's token, and are shown. */
@RunWith(RobolectricTestRunner.class)
public class MeVoiceMatterGatewaySelectActivityTest {
    private static final String QR = "MT:Y.K9042C00KA0648G00";

    @Test
    public void pickedGatewaysPairingCodeIsShown() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            List<JSONObject> asked = new CopyOnWriteArrayList<>();
            cloud.route("/appfront/v1/vthome/dev/matterqrcode", (q, body) -> {
                asked.add(JSON.parseObject(body));
                return "{\"status\":0,\"data\":{\"matterQrcode\":\"" + QR + "\",\"matterNumcode\":\"34970112332\"}}";
            });
            StorageHelper.saveRegion(cloud.host());
            StorageHelper.saveGatewayDidToken("00112233445566778899aabbccddeeff", "0123456789abcdef0123456789abcdef");
            DeviceInfo gateway = GatewayMainActivityTest.gateway("Matter gateway", 44939, 7);

            MeVoiceMatterGatewaySelectActivity select = Robolectric.buildActivity(MeVoiceMatterGatewaySelectActivity.class).setup().get();
            AppTestSupport.settle(() -> { });
            AppTestSupport.rowOf(AppTestSupport.findText(select.getWindow().getDecorView(), "Matter gateway")).findViewById(R.id.ll_item).performClick();
            Intent next = null;
            for (int i = 0; i < 300 && (next = shadowOf(select).getNextStartedActivity()) == null; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertEquals(1, asked.size());
            assertEquals(DataUploadHelper.getToken(gateway), asked.get(0).getString("token"));
            assertEquals(MeVoiceMatterActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(gateway.did, next.getStringExtra("FLAG_SELECTED_GATEWAY"));

            MeVoiceMatterActivity matter = Robolectric.buildActivity(MeVoiceMatterActivity.class, next).setup().get();
            AppTestSupport.settle(() -> { });
            assertEquals("34970112332", ((TextView) matter.findViewById(R.id.tv_num_code)).getText().toString());
            ImageView qr = matter.findViewById(R.id.iv_qrcode);
            assertEquals(QR, BLQrCodeUtils.scanningImage(((BitmapDrawable) qr.getDrawable()).getBitmap()).getText());
        }
    }
}
