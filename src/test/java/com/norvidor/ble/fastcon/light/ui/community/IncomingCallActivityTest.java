package com.norvidor.ble.fastcon.light.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.intercom.IntercomManager;
import com.norvidor.ble.fastcon.light.ui.me.MeContactUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import sdk.Sdk;
import stubs.cloud.CloudStandIn;

/** The intercom joins with the pad's SIP settings; a door-station call rings, is answered with RTP ports, and hung up. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallActivityTest {

    @Test
    public void doorCallRingsIsAnsweredAndEnds() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            EBaseApplication app = AppTestSupport.startWithFamily(cloud);
            String fre = "{\"params\":[\"clientid\",\"sipservaddr\",\"audioid\",\"videoid\"],\"vals\":[[{\"idx\":1,\"val\":\"client7\"}],"
                    + "[{\"idx\":2,\"val\":\"127.0.0.1:5060\"}],[{\"idx\":3,\"val\":\"a7\"}],[{\"idx\":4,\"val\":\"v7\"}]]}";
            cloud.route("/device/control/opencontrol/v2/control", (q, body) -> new JSONObject().fluentPut("event", new JSONObject()
                    .fluentPut("payload", new JSONObject().fluentPut("status", 0).fluentPut("data", fre))).toJSONString());
            StorageHelper.saveRegion(cloud.host());
            DeviceInfo pad = new DeviceInfo("Hall pad", 1, 43981);
            pad.did = "0000000000000b";
            pad.addr = 11;
            pad.version = "45525";
            StorageHelper.devCreateOrUpdate(pad);
            MeContactUsActivity shown = Robolectric.buildActivity(MeContactUsActivity.class).setup().get(); // app in front

            IntercomManager.getInstance().start(shown);
            for (int i = 0; i < 300 && !IntercomManager.getInstance().isStarted(); i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertEquals(1, Sdk.devices().size());

            Sdk.upload("{\"msgtype\":\"intercom\",\"data\":{\"event\":\"ringing\",\"callid\":\"call-1\"}}");
            shadowOf(Looper.getMainLooper()).idle();
            Intent ring = shadowOf(app).getNextStartedActivity();
            assertEquals(IncomingCallActivity.class.getName(), ring.getComponent().getClassName());
            IncomingCallActivity incoming = Robolectric.buildActivity(IncomingCallActivity.class, ring).setup().get();
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO); // the user allows the microphone
            incoming.findViewById(R.id.btn_accept).performClick();
            List<String> sent = Sdk.sentEvents();
            JSONObject yes = JSON.parseObject(sent.get(sent.size() - 1));
            assertEquals("yes", yes.getString("event"));
            assertEquals("call-1", yes.getString("callid"));
            Intent call = shadowOf(incoming).getNextStartedActivity();
            assertEquals(VideoIntercomActivity.class.getName(), call.getComponent().getClassName());
            String sdp = new String(Files.readAllBytes(new File(call.getStringExtra("extra_sdp_path")).toPath()));
            assertTrue(sdp, sdp.contains("m=audio " + yes.getIntValue("audioport")) && sdp.contains("m=video " + yes.getIntValue("videoport")));

            // the door station rings again for the answered call: yes goes again with the same ports, no second ring screen
            int sentBefore = Sdk.sentEvents().size();
            Sdk.upload("{\"msgtype\":\"intercom\",\"data\":{\"event\":\"ringing\",\"callid\":\"call-1\"}}");
            shadowOf(Looper.getMainLooper()).idle();
            sent = Sdk.sentEvents();
            assertEquals(sentBefore + 1, sent.size());
            assertEquals(yes, JSON.parseObject(sent.get(sent.size() - 1)));
            assertNull(shadowOf(app).getNextStartedActivity());

            Sdk.upload("{\"msgtype\":\"intercom\",\"data\":{\"event\":\"hangup\",\"callid\":\"call-1\"}}");
            shadowOf(Looper.getMainLooper()).idle();
            sent = Sdk.sentEvents();
            assertEquals("bye", JSON.parseObject(sent.get(sent.size() - 1)).getString("event"));
            IntercomManager.getInstance().stop();
        }
    }
}
