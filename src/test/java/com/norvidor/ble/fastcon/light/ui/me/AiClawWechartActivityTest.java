package com.norvidor.ble.fastcon.light.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.cloud.CloudStandIn;

/**
 * WeChat binding: the screen asks the cloud (app-service.example, port 443 via standin-hosts) for a QR code
 * made for this family's gateway, shows it, and shows "bound" once the cloud reports the binding.
 */
@RunWith(RobolectricTestRunner.class)
public class AiClawWechartActivityTest {
    private static final String DID = "00112233445566778899aabbccddeeff";
    private static final String TOKEN = "0123456789abcdef0123456789abcdef";
    private static final String PATH = "/appfront/v1/intent/wechat";

    @Test
    public void qrCodeForTheGatewayIsShownThenBound() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(443)) {
            EBaseApplication app = AppTestSupport.startWithFamily(cloud);
            StorageHelper.saveGatewayDidToken(DID, TOKEN);
            BLAccountCacheHelper.userInfo().login("uid1", "user@example.com", "user", "", "", "", "session1", 1, "1");
            // the cloud makes a QR code for the screen named in the request and knows the binding once it was asked for
            cloud.route(PATH + "/qrcode", (q, body) -> {
                String screen = new String(Base64.getDecoder().decode(header(cloud, "/qrcode", "x-wechat-screen-b64")), StandardCharsets.UTF_8);
                return new JSONObject().fluentPut("code", 0).fluentPut("data", new JSONObject()
                        .fluentPut("already_bound", false).fluentPut("bind_id", JSON.parseObject(screen).getString("did"))
                        .fluentPut("qrcode_base64", png()).fluentPut("expires_at", System.currentTimeMillis() / 1000 + 300)).toJSONString();
            });
            cloud.route(PATH + "/bindinfo", (q, body) -> new JSONObject().fluentPut("status", 0).fluentPut("data",
                    new JSONObject().fluentPut("bound", cloud.requests.contains(PATH + "/qrcode"))
                            .fluentPut("account_id", header(cloud, "/bindinfo", "userid"))).toJSONString());

            MeVoiceServiceActivity voice = Robolectric.buildActivity(MeVoiceServiceActivity.class,
                    new Intent(app, MeVoiceServiceActivity.class).putExtra(MeVoiceServiceActivity.FLAG_ONLY_WECHAT_CLAW, true)).setup().get();
            AppTestSupport.rowOf(AppTestSupport.findText(voice.getWindow().getDecorView(), voice.getString(R.string.ai_claw_wechart_title)))
                    .findViewById(R.id.rl_content).performClick();
            AiClawWechartActivity claw = Robolectric.buildActivity(AiClawWechartActivity.class,
                    DevTestRadio.started(voice, AiClawWechartActivity.class)).setup().get();

            DevTestRadio.waitFor("QR code", () -> claw.findViewById(R.id.ll_qrcode_success).getVisibility() == View.VISIBLE);
            assertNotNull(((ImageView) claw.findViewById(R.id.iv_qrcode)).getDrawable());
            assertEquals("uid1", header(cloud, "/qrcode", "userid"));
            assertEquals("session1", header(cloud, "/qrcode", "loginsession"));
            assertEquals(DID, header(cloud, "/qrcode", "familyid"));
            JSONObject screen = JSON.parseObject(new String(Base64.getDecoder().decode(header(cloud, "/qrcode", "x-wechat-screen-b64")), StandardCharsets.UTF_8));
            assertEquals(DID, screen.getString("did"));
            byte[] md5 = MessageDigest.getInstance("MD5").digest(hex(DID));
            byte[] key = hex(TOKEN);
            for (int i = 0; i < 16; i++) key[i] ^= md5[i];
            assertEquals("01000000" + String.format("%032x", new BigInteger(1, key)), screen.getString("aeskey").toLowerCase());

            DevTestRadio.waitFor("bound", () -> claw.findViewById(R.id.ll_bound_container).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, claw.findViewById(R.id.ll_not_bound_container).getVisibility());
            assertEquals("uid1", header(cloud, "/bindinfo", "userid"));
            assertTrue(AppTestSupport.ERRORS.isEmpty());
        }
    }

    private static String header(CloudStandIn cloud, String path, String name) {
        Map<String, java.util.List<String>> h = cloud.headers.get(PATH + path);
        return h == null || h.get(name) == null ? null : h.get(name).get(0);
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    private static String png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
