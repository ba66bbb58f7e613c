package com.norvidor.ble.fastcon.light.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.broadlink.blelight.BLSBleLight;

/** Tapping a scene tile on the Scenes tab runs it: a device scene by its id, a light scene as a room group command. */
@RunWith(RobolectricTestRunner.class)
public class SceneFragmentTest {

    @Test
    public void tappingSceneTilesRunsThem() throws Exception {
        AppTestSupport.startWithFamily();
        RoomInfo room = StorageHelper.roomQueryAllNorFloor().get(0);
        AppTestSupport.storeLight("Sofa lamp", room.getId(), 30); // the tab shows rooms that have devices
        StorageHelper.updateRoomScene(scene(room.getId(), "Movie night", 1, 0x020304, null));
        StorageHelper.updateRoomScene(scene(room.getId(), "Soft glow", 0, room.getId() * 65536 + 9,
                BLSBleLight.generateLightCommandWithState(true, 40)));
        SentFrames sent = SentFrames.listen();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup menu = SentFrames.view(main, R.id.ll_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View tab = menu.getChildAt(i);
            if ("TAB_SCENE".equals(tab.getTag())) {
                AppTestSupport.settle(tab::performClick);
            }
        }
        ViewPager rooms = main.getSupportFragmentManager().findFragmentByTag("TAB_SCENE").getView().findViewById(R.id.vp_device);
        int index = -1;
        java.util.List<CharSequence> titles = new java.util.ArrayList<>();
        for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
            titles.add(rooms.getAdapter().getPageTitle(i));
            if (room.getName().contentEquals(rooms.getAdapter().getPageTitle(i))) {
                index = i;
            }
        }
        assertTrue("room tab " + room.getName() + " in " + titles, index >= 0);
        final int roomPage = index;
        AppTestSupport.settle(() -> rooms.setCurrentItem(roomPage, false));

        clickScene(rooms, room.getId(), "Movie night");
        assertArrayEquals(new byte[]{0x04, 0x03, 0x02}, sent.last(4)); // scene frame: id, low byte first

        clickScene(rooms, room.getId(), "Soft glow");
        byte[] group = sent.last(3); // light group type 43050, the room's group, the stored command
        assertEquals(room.getId(), group[2] & 0xFF);
        assertEquals((byte) (0x80 | 40), group[3]);
    }

    /** Taps the tile of the named scene on the room's page. */
    private static void clickScene(ViewPager rooms, int roomId, String name) {
        for (int p = 0; p < rooms.getChildCount(); p++) {
            RecyclerView tiles = SentFrames.view(rooms.getChildAt(p), R.id.rv_scene);
            EBaseRecyclerAdapter<?> adapter = (EBaseRecyclerAdapter<?>) tiles.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof RoomSceneInfo && ((RoomSceneInfo) item).roomId == roomId && name.equals(((RoomSceneInfo) item).name)) {
                    SentFrames.clickRow(tiles, i, 0);
                    return;
                }
            }
        }
        throw new AssertionError("no tile " + name);
    }

    private static RoomSceneInfo scene(int roomId, String name, int type, int id, String command) {
        RoomSceneInfo s = new RoomSceneInfo();
        s.roomId = roomId;
        s.name = name;
        s.type = type;
        s.sceneId = id;
        s.command = command;
        s.image = "icon_scene_all_on";
        return s;
    }
}
