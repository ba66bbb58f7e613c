package com.norvidor.ble.fastcon.light.ui.radar24g;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.bean.VRadarSensorSceneBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A 2.4G radar sensor switched off on its page and saved: stored on the device and sent as its radar parameters. */
@RunWith(RobolectricTestRunner.class)
public class Radar24gActivityTest {

    @Test
    public void switchOffAndSaveStoresAndSendsRadarParams() throws Exception {
        AppTestSupport.startWithFamily();
        int room = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo dev = SentFrames.storeDev("Door radar", room, 44619, 12);
        SentFrames sent = SentFrames.listen();
        Radar24gActivity act = Robolectric.buildActivity(Radar24gActivity.class,
                new Intent().putExtra("FLAG_DEVICE", dev).putExtra("FLAG_ROOM_ID", room)).setup().get();
        assertEquals(1, StorageHelper.devQueryById(dev.did).parseExtendInfo().radarScene.onoff);

        AppTestSupport.settle(() -> SentFrames.view(act, R.id.iv_state).performClick());
        AppTestSupport.settle(() -> SentFrames.view(act, R.id.tv_next).performClick());

        assertEquals(0, StorageHelper.devQueryById(dev.did).parseExtendInfo().radarScene.onoff);
        byte[] body = sent.last(5); // management frame: addr, radar sub 0x0F, 0x02 = 2.4G scene parameters
        assertEquals(12, body[0]);
        assertEquals(0x0F, body[1]);
        assertEquals(0x02, body[2]);
    }

    @Test
    public void presenceAndIlluminanceFollowReportsWithHysteresis() throws Exception {
        AppTestSupport.startWithFamily();
        int room = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo dev = SentFrames.storeDev("Desk radar", room, 45477, 13);
        Radar24gActivity act = Robolectric.buildActivity(Radar24gActivity.class,
                new Intent().putExtra("FLAG_DEVICE", dev).putExtra("FLAG_ROOM_ID", room)).setup().get();
        TextView status = SentFrames.view(act, R.id.tv_dev_status);
        TextView light = SentFrames.view(act, R.id.tv_cur_illuminance);

        int[] lux = {300, 290, 270, 25};
        int[] level = {R.string.radar_illum_level_bright, R.string.radar_illum_level_bright, // 290: still above 300 - 20
                R.string.radar_illum_level_soft, R.string.radar_illum_level_dim};
        for (int i = 0; i < lux.length; i++) {
            int present = i % 2 == 0 ? 1 : 0;
            AppTestSupport.settle(() -> { });
            SentFrames.report(13, 0, present, 0, 0, lux[i] & 0xFF, lux[i] >> 8, 0, 0, 0, 0, 0, 0); // 11-byte state
            AppTestSupport.settle(() -> { });
            assertEquals(act.getString(present == 1 ? R.string.radar_status_1 : R.string.radar_status_0), status.getText().toString());
            assertEquals(act.getString(R.string.radar_illum_cur_fmt, String.valueOf(lux[i]), act.getString(level[i])),
                    light.getText().toString());
        }
    }

    @Test
    public void pickedSceneGoesToItsSlotOnlyOnSave() throws Exception {
        AppTestSupport.startWithFamily();
        int room = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo dev = SentFrames.storeDev("Stair radar", room, 44619, 14);
        RoomSceneInfo scene = new RoomSceneInfo();
        scene.type = 1;
        scene.roomId = room;
        scene.sceneId = 0x030009;
        scene.name = "Night path";
        StorageHelper.updateRoomScene(scene);
        Radar24gActivity act = Robolectric.buildActivity(Radar24gActivity.class,
                new Intent().putExtra("FLAG_DEVICE", dev).putExtra("FLAG_ROOM_ID", room)).setup().get();

        AppTestSupport.settle(() -> SentFrames.view(act, R.id.ll_scene_2).performClick());
        ShadowActivity.IntentForResult ask = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(CommonSelectSceneActivity.class.getName(), ask.intent.getComponent().getClassName());
        AppTestSupport.settle(() -> shadowOf(act).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("TAG_SCENE", scene)));
        assertEquals("Night path", ((TextView) SentFrames.view(act, R.id.tv_scene_2)).getText().toString());
        assertEquals(0, StorageHelper.devQueryById(dev.did).parseExtendInfo().radarScene.mid_sceneId);

        AppTestSupport.settle(() -> SentFrames.view(act, R.id.tv_next).performClick());
        VRadarSensorSceneBean saved = StorageHelper.devQueryById(dev.did).parseExtendInfo().radarScene;
        assertEquals(0x030009, saved.mid_sceneId);
        assertEquals(0, saved.high_sceneId);
    }

    @Test
    public void anotherDevicesUpdateDoesNotRedirectTheSave() throws Exception {
        AppTestSupport.startWithFamily();
        int room = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo dev = SentFrames.storeDev("Hall radar", room, 44619, 15);
        DeviceInfo other = SentFrames.storeDev("Porch radar", room, 44619, 16);
        Radar24gActivity act = Robolectric.buildActivity(Radar24gActivity.class,
                new Intent().putExtra("FLAG_DEVICE", dev).putExtra("FLAG_ROOM_ID", room)).setup().get();

        other.name = "Porch radar 2";
        AppTestSupport.settle(() -> StorageHelper.devUpdate(other)); // the other radar renamed meanwhile
        SentFrames sent = SentFrames.listen();
        AppTestSupport.settle(() -> SentFrames.view(act, R.id.tv_next).performClick());

        assertEquals(15, sent.last(5)[0]); // sent to this page's radar, not the other one
    }
}
