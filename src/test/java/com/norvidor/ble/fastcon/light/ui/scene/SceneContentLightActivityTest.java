package com.norvidor.ble.fastcon.light.ui.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.SceneConvertHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.broadlink.blelight.BLSBleLight;

/** A new scene, from "+" on the Scenes tab, is made and stored; a light's action ("off") is written into the light, and kept once it answers; the scene's page tells one light off and one dimmed, and the off action opens as off. */
@RunWith(RobolectricTestRunner.class)
public class SceneContentLightActivityTest {

    @Test
    public void newSceneGetsLightActionStoredInDevice() throws Exception {
        AppTestSupport.startWithFamily();
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo lamp = SentFrames.storeDev("Desk lamp", roomId, 44060, 62); // a one-channel (W) light
        DeviceInfo light = AppTestSupport.storeLight("Sofa lamp", roomId, 61);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.tapAddMenu(main, "TAB_SCENE", R.string.home_add_scene); // "+" on the Scenes tab
        Intent detail = SentFrames.started(main, SceneDetailActivity.class);
        RoomSceneInfo scene = detail.getParcelableExtra(SceneDetailActivity.TAG_SCENE_INFO);
        assertEquals(1, scene.type);
        assertNotNull(StorageHelper.queryRoomSceneById(scene.sceneId));

        SentFrames sent = SentFrames.listen().answer(61, 1).answer(62, 1); // the lights answer with a heartbeat
        SceneContentLightActivity content = Robolectric.buildActivity(SceneContentLightActivity.class, new Intent()
                .putExtra("FLAG_DATA", light).putExtra("FLAG_SCENE", scene)).setup().get();
        AppTestSupport.settle(() -> SentFrames.view(content, R.id.rl_pwr).performClick()); // off
        AppTestSupport.settle(() -> SentFrames.titleRight(content).performClick());

        byte[] body = sent.last(5); // management: addr, scene-add sub 06, scene id (3 bytes, low first), command
        assertArrayEquals(new byte[]{61, 0x06, (byte) scene.sceneId, (byte) (scene.sceneId >> 8), (byte) (scene.sceneId >> 16), 0x7F},
                Arrays.copyOf(body, 6));
        DeviceSceneInfo stored = StorageHelper.queryDevScene(scene.sceneId, light.did);
        assertEquals("7f", stored.command.toLowerCase());
        assertEquals(Activity.RESULT_OK, shadowOf(content).getResultCode());

        SceneContentLightActivity dim = Robolectric.buildActivity(SceneContentLightActivity.class, new Intent()
                .putExtra("FLAG_DATA", lamp).putExtra("FLAG_SCENE", scene)).setup().get();
        AppTestSupport.settle(() -> SentFrames.view(dim, R.id.iv_min).performClick()); // one step dimmer
        AppTestSupport.settle(() -> SentFrames.titleRight(dim).performClick());
        SceneDetailActivity page = Robolectric.buildActivity(SceneDetailActivity.class, detail).setup().get();
        RecyclerView rows = SentFrames.view(page, R.id.rv_panel);
        List<String> shown = new ArrayList<>(); // rows after the current-state row and the devices' title
        for (int i = 2; i < rows.getAdapter().getItemCount() - 2; i++) {
            View row = SentFrames.row(rows, i);
            shown.add(((TextView) row.findViewById(R.id.tv_name)).getText() + ": " + ((TextView) row.findViewById(R.id.tv_state)).getText());
        }
        assertEquals(Arrays.asList("Sofa lamp: " + content.getString(R.string.common_off), "Desk lamp: " + content.getString(R.string.common_on) + " 49%"), shown);

        AppTestSupport.settle(() -> SentFrames.row(rows, 2).performClick()); // the off light's action opens as off
        SceneContentLightActivity again = Robolectric.buildActivity(SceneContentLightActivity.class,
                SentFrames.started(page, SceneContentLightActivity.class)).setup().get();
        assertEquals(Boolean.FALSE, SentFrames.view(again, R.id.iv_pwr_state).getTag());
    }

    @Test
    public void curtainWithoutRotationTogglesOpenPercentage() throws Exception {
        AppTestSupport.startWithFamily();
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo curtain = SentFrames.storeDev("Blind", roomId, 44111, 63); // a curtain without rotation
        SceneContentCurtainActivity content = Robolectric.buildActivity(SceneContentCurtainActivity.class, new Intent()
                .putExtra("FLAG_DATA", curtain)).setup().get();
        TextView label = SentFrames.view(content, R.id.tv_lightness);
        SentFrames.click(label); // the open-percentage label
        assertEquals(Boolean.TRUE, label.getTag());
    }

    @Test
    public void newRemoteActionShowsButtonsWithNoneChosen() throws Exception {
        AppTestSupport.startWithFamily();
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo fan = SentFrames.storeDev("Fan remote", roomId, 44846, 64); // a remote-controlled fan
        RoomSceneInfo scene = new RoomSceneInfo();
        scene.type = 1;
        scene.sceneId = 0x000108;
        SceneContentCommonRmActivity content = Robolectric.buildActivity(SceneContentCommonRmActivity.class, new Intent()
                .putExtra("FLAG_DATA", fan).putExtra("FLAG_SCENE", scene)).setup().get(); // a new action: no panel button yet
        RecyclerView buttons = SentFrames.view(content, R.id.rv_content);
        assertEquals(5, buttons.getAdapter().getItemCount());
        assertTrue(((EBaseRecyclerAdapter<?>) buttons.getAdapter()).getSelectionIndex().isEmpty());
    }

    @Test
    public void fanOffActionTurnedOnAgainKeepsASpeed() throws Exception {
        AppTestSupport.startWithFamily();
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo fan = SentFrames.storeDev("Ceiling fan", roomId, 44049, 65);
        SceneContentFanActivity content = Robolectric.buildActivity(SceneContentFanActivity.class, new Intent()
                .putExtra("FLAG_DATA", fan).putExtra("FLAG_COMMAND", "0100") // the saved "off" action
                .putExtra("FLAG_FROM_COMMAND", true)).setup().get();
        SentFrames.click(SentFrames.view(content, R.id.rl_pwr)); // on again
        SentFrames.click(SentFrames.titleRight(content));
        assertEquals("0101", shadowOf(content).getResultIntent().getStringExtra("FLAG_COMMAND"));
    }

    @Test
    public void newSceneNameFollowsTheHighestCustomNumber() throws Exception {
        AppTestSupport.startWithFamily();
        String custom = RuntimeEnvironment.getApplication().getString(R.string.scene_default_custom);
        RoomSceneInfo old = new RoomSceneInfo();
        old.type = 1;
        old.roomId = 0;
        old.sceneId = 0x000107;
        old.name = custom + "3";
        StorageHelper.updateRoomScene(old);
        BLSBleLight.addRoomScene(SceneConvertHelper.app2Sdk(old)); // as the app does with a scene it makes
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.tapAddMenu(main, "TAB_SCENE", R.string.home_add_scene);
        RoomSceneInfo made = SentFrames.started(main, SceneDetailActivity.class).getParcelableExtra(SceneDetailActivity.TAG_SCENE_INFO);
        assertEquals(custom + "4", made.name);
        assertTrue(made.sceneId != old.sceneId);
    }

    @Test
    public void currentStatesOnADefaultSceneKeepTheOtherScenesActions() throws Exception {
        AppTestSupport.startWithFamily();
        List<RoomSceneInfo> defaults = new ArrayList<>(); // the default scenes of the first room that has two
        for (RoomInfo room : StorageHelper.roomQueryAllNorFloor()) {
            defaults.clear();
            for (RoomSceneInfo s : StorageHelper.queryRoomSceneAll()) {
                if (s.roomId == room.getId() && s.type == 3) defaults.add(s);
            }
            if (defaults.size() >= 2) break;
        }
        DeviceInfo light = AppTestSupport.storeLight("Sofa lamp", defaults.get(0).roomId, 61);
        light.version = "1.1.48"; // new enough to join the room's default scenes
        StorageHelper.devCreateOrUpdate(light);
        BLEControlHelper.getInstance().initDevList(false);
        DeviceSceneInfo other = new DeviceSceneInfo(defaults.get(1).sceneId, light.did, "7f", -1); // its action in the second scene
        StorageHelper.createOrUpdateDevScene(other);
        assertEquals(1, other.rowId);

        SentFrames.listen().answer(61, 1);
        SceneDetailActivity page = Robolectric.buildActivity(SceneDetailActivity.class, new Intent()
                .putExtra(SceneDetailActivity.TAG_SCENE_INFO, defaults.get(0))).setup().get();
        RecyclerView rows = SentFrames.view(page, R.id.rv_panel);
        AppTestSupport.settle(() -> SentFrames.clickRow(rows, 0, R.id.bt_done)); // take the devices' current states
        SentFrames.confirmAlert();
        DeviceSceneInfo kept = StorageHelper.queryDevScene(defaults.get(1).sceneId, light.did);
        assertNotNull(kept);
        assertEquals("7f", kept.command);
    }
}
