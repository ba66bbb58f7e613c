package com.norvidor.ble.fastcon.light.ui.scan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.helper.ShareDataHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import stubs.cloud.CloudStandIn;

/** Job 46: a share QR picked from the gallery is read, its home data pulled with the QR's did/token, and the own home recognised. */
@RunWith(RobolectricTestRunner.class)
public class CaptureBaseActivityTest {

    @Test
    public void pickedQrImageOfOwnHomeIsPulledAndRecognised() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            StorageHelper.saveRegion(cloud.host());
            StorageHelper.saveGatewayDidToken("famdid01", "famtoken01");
            FamilyBean family = StorageHelper.readCurrentFamilyGlobal();
            family.did = "famdid01";
            StorageHelper.saveCurrentFamilyGlobal(family);
            String shared = ShareDataHelper.generateSingle(false); // what the sharing phone uploaded for token tok1
            List<String> asked = new CopyOnWriteArrayList<>();
            cloud.route("/appsync/group/opendevprivatedata/tmpprivatedata", (query, body) -> {
                JSONObject dev = JSON.parseObject(body).getJSONArray("devList").getJSONObject(0);
                asked.add(query + " " + dev.getString("did") + " " + dev.getString("token"));
                JSONArray list = new JSONArray();
                if ("tok1".equals(dev.getString("token"))) {
                    list.add(new JSONObject().fluentPut("did", "famdid01").fluentPut("dataList",
                            JSON.parseArray("[{\"mtag\":\"family_share\",\"data\":\"" + shared + "\"}]")));
                }
                return new JSONObject().fluentPut("status", 0).fluentPut("data", list).toJSONString();
            });

            String qr = "https://qr.example/share?cloud=app-service-" + cloud.host() + "&did=famdid01&token=tok1";
            BitMatrix m = new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 400, 400);
            BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 400; y++) {
                for (int x = 0; x < 400; x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
            File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share-qr.png");
            ImageIO.write(img, "png", png);

            CaptureBaseActivity scan = Robolectric.buildActivity(CaptureBaseActivity.class).setup().get();
            scan.findViewById(R.id.iv_pick).performClick();
            Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
            shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            String already = scan.getString(R.string.family_already_have);
            for (int i = 0; i < 300 && (ShadowDialog.getLatestDialog() == null // the loading dialog shows first
                    || AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), already) == null); i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertEquals("[action=query&dataver=v1 famdid01 tok1]", asked.toString());
            assertNotNull(AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), already));
        }
    }
}
