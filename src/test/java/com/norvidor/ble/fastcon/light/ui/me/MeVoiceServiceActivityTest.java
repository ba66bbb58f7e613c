package com.norvidor.ble.fastcon.light.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.cloudtimer.GatewayMainActivityTest;
import com.norvidor.ble.fastcon.light.ui.voice.VoiceBindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;

import stubs.cloud.CloudStandIn;

/** Third-party voice services: after the home data is uploaded the skill code (md5(family id) xor token) shows; Alexa opens binding. */
@RunWith(RobolectricTestRunner.class)
public class MeVoiceServiceActivityTest {
    private static final String DID = "00112233445566778899aabbccddeeff";
    private static final String TOKEN = "0123456789abcdef0123456789abcdef";

    @Test
    public void skillCodeShownAfterUploadAndAlexaOpensBinding() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            cloud.route("/appsync/group/opendevprivatedata/privatedata", (query, body) -> { // the upload: the home's did/token entry
                JSONObject home = JSON.parseArray(body).getJSONObject(0);
                JSONObject entry = new JSONObject().fluentPut("did", home.getString("did")).fluentPut("token", home.getString("token"));
                return new JSONObject().fluentPut("status", 0).fluentPut("data", List.of(entry)).toJSONString();
            });
            StorageHelper.saveRegion(cloud.host());
            StorageHelper.saveGatewayDidToken(DID, TOKEN);
            GatewayMainActivityTest.gateway("Hall gateway", 43500, 7);

            MeVoiceServiceActivity voice = Robolectric.buildActivity(MeVoiceServiceActivity.class).setup().get();
            TextView code = AppTestSupport.view(voice, R.id.tv_code); // the screen's own (the rows repeat its ids)
            for (int i = 0; i < 300 && code.getText().length() == 0; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            byte[] md5 = MessageDigest.getInstance("MD5").digest(hex(DID));
            byte[] key = hex(TOKEN);
            for (int i = 0; i < 16; i++) key[i] ^= md5[i];
            String expected = "01000000" + String.format("%032x", new BigInteger(1, key));
            assertEquals(expected, code.getText().toString().toLowerCase());
            voice.findViewById(R.id.ll_copy).performClick();
            ClipboardManager clip = (ClipboardManager) voice.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(code.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());

            View root = voice.getWindow().getDecorView();
            assertNotNull(AppTestSupport.findText(root, voice.getString(R.string.voice_google))); // not a "chn" region
            AppTestSupport.rowOf(AppTestSupport.findText(root, voice.getString(R.string.voice_alexa))).findViewById(R.id.rl_content).performClick();
            Intent bind = shadowOf(voice).getNextStartedActivity();
            assertEquals(VoiceBindActivity.class.getName(), bind.getComponent().getClassName());
            assertEquals("alexa", bind.getStringExtra("TAG_VOICE_TYPE"));
        }
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return out;
    }
}
