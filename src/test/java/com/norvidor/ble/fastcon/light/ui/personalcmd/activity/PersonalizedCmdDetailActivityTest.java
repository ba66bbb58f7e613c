package com.norvidor.ble.fastcon.light.ui.personalcmd.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.personalcmd.bean.PersonalizedCmdAction;
import com.norvidor.ble.fastcon.light.ui.personalcmd.bean.PersonalizedCmdInfo;
import com.norvidor.ble.fastcon.light.ui.personalcmd.helper.PersonalizedCmdCacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.com.broadlink.blelight.util.EConvertUtils;
import stubs.cloud.CloudStandIn;

/** A personalised command is saved to the cloud with the BLE frames its actions run (device, pause, scene). */
@RunWith(RobolectricTestRunner.class)
public class PersonalizedCmdDetailActivityTest {

    @Test
    public void savedCommandCarriesItsActionFrames() throws Exception {
        AppTestSupport.startWithFamily();
        DeviceInfo light = AppTestSupport.storeLight("Desk", StorageHelper.roomQueryAllNorFloor().get(0).getId(), 101);
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            SentFrames.useCloud(cloud);
            List<String> bodies = new CopyOnWriteArrayList<>();
            cloud.route("/appfront/v1/intent/claw/custom_instructions/update", (q, body) -> {
                bodies.add(body);
                return "{\"code\":0}";
            });
            PersonalizedCmdInfo info = new PersonalizedCmdInfo();
            info.id = "ins-7";
            info.actions.add(action(0, light.addr, "Desk", "ff"));
            info.actions.add(action(2, 0x020304, "Movie", null));
            PersonalizedCmdCacheHelper.setCurEditInfo(info);

            PersonalizedCmdDetailActivity act = Robolectric.buildActivity(PersonalizedCmdDetailActivity.class).setup().get();
            ((EditText) SentFrames.view(act, R.id.et_name)).setText("Movie time");
            AppTestSupport.settle(() -> SentFrames.view(act, R.id.iv_check).performClick());
            SentFrames.waitFor(act::isFinishing);

            JSONObject sent = JSON.parseObject(bodies.get(0));
            assertEquals("ins-7", sent.getString("instruction_id"));
            assertEquals("Movie time", sent.getString("name"));
            JSONArray cmds = sent.getJSONArray("exec_cmds");
            assertEquals("control", cmds.getJSONObject(0).getString("type"));
            byte[] on = EConvertUtils.hexStr2Bytes(cmds.getJSONObject(0).getString("directiveble"));
            assertEquals((byte) 0x90, on[0]); // relayed (forward) control frame
            assertArrayEquals(new byte[]{0x22, 101, (byte) 0xFF}, Arrays.copyOfRange(on, 4, 7)); // single, addr 101, on
            assertEquals("delay", cmds.getJSONObject(1).getString("type"));
            assertEquals(200, cmds.getJSONObject(1).getIntValue("duration_ms"));
            byte[] scene = EConvertUtils.hexStr2Bytes(cmds.getJSONObject(2).getString("directiveble"));
            assertEquals(4, scene[4] & 0x0F); // scene frame, id low byte first
            assertEquals(0x04, scene[5]);
        }
    }

    @Test
    public void actionOfMissingDeviceIsRefusedBeforeAnyRequest() throws Exception {
        AppTestSupport.startWithFamily();
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            SentFrames.useCloud(cloud);
            PersonalizedCmdInfo info = new PersonalizedCmdInfo();
            info.id = "ins-8";
            info.actions.add(action(0, 77, "Gone lamp", "ff"));
            PersonalizedCmdCacheHelper.setCurEditInfo(info);
            PersonalizedCmdDetailActivity act = Robolectric.buildActivity(PersonalizedCmdDetailActivity.class).setup().get();
            AppTestSupport.settle(() -> SentFrames.view(act, R.id.iv_check).performClick());
            assertEquals("device not found: Gone lamp", ShadowToast.getTextOfLatestToast());
            assertTrue(cloud.requests.isEmpty());
        }
    }

    private static PersonalizedCmdAction action(int type, int exeId, String name, String command) {
        PersonalizedCmdAction a = new PersonalizedCmdAction();
        a.type = type;
        a.exeId = exeId;
        a.name = name;
        a.command = command;
        return a;
    }
}
