package com.norvidor.ble.fastcon.light.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Job 2: the Devices tab shows the family, its room tabs and tiles; a tile's quick "on" sends the group command. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for the generated layouts, which stack every view
public class DevFragmentTest {

    @Test
    public void deviceTabShowsRoomsAndTilesAndQuickOnSendsGroupCommand() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        RoomInfo room = StorageHelper.roomQueryAllNorFloor().get(0);
        DeviceInfo light = AppTestSupport.storeLight("Desk lamp", room.getId(), 5);
        NewFixedGroupHelper.refreshRoomGroupAdd(List.of(light), room.getId());
        FixedGroupInfo group = StorageHelper.groupQueryById(256 + room.getId());
        assertNotNull(group);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup menu = main.findViewById(R.id.ll_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View tab = menu.getChildAt(i);
            if ("TAB_CTRL".equals(tab.getTag())) {
                AppTestSupport.settle(tab::performClick);
            }
        }
        View page = main.getSupportFragmentManager().findFragmentByTag("TAB_CTRL").getView();
        assertNotNull(AppTestSupport.findText(page, StorageHelper.readCurrentFamilyGlobal().name));

        ViewPager rooms = page.findViewById(R.id.vp_device);
        int index = -1;
        for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
            if (room.getName().contentEquals(rooms.getAdapter().getPageTitle(i))) {
                index = i;
            }
        }
        assertTrue("room tab " + room.getName(), index >= 0);
        final int roomPage = index;
        AppTestSupport.settle(() -> rooms.setCurrentItem(roomPage, false));
        System.out.println("Devices tab shows:\n  " + String.join("\n  ", AppTestSupport.visibleTexts(main)));
        // the room's page: its light group first, then the tile of all its lights
        Fragment roomFragment = (Fragment) rooms.getAdapter().instantiateItem(rooms, roomPage);
        RecyclerView tiles = roomFragment.getView().findViewById(R.id.rv_content);
        assertEquals(2, tiles.getAdapter().getItemCount());
        assertNotNull(AppTestSupport.findText(AppTestSupport.row(tiles, 1), app.getString(R.string.agg_type_light)));
        View tile = AppTestSupport.row(tiles, 0);
        assertNotNull(AppTestSupport.findText(tile, group.name));
        AppTestSupport.settle(() -> tile.findViewById(R.id.tv_on).performClick());
        byte[] frame = AppTestSupport.lastFrame();
        // group command (op 3): light group type 43050 (2a a8), group id, 80 = on
        assertEquals(3, frame[4] & 0x0F);
        assertArrayEquals(new byte[]{0x2A, (byte) 0xA8, (byte) group.fixedId, (byte) 0x80}, Arrays.copyOfRange(frame, 5, 9));
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
