package com.norvidor.ble.fastcon.light.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyExtendInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubs.cloud.CloudStandIn;

/**
 * The Devices tab shows the family, its status chips (light and panel counts, the home's weather, its
 * temperature and humidity), its room tabs and tiles; a tile's quick "on" sends the group command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for the generated layouts, which stack every view
public class DevFragmentTest {

    @Test
    public void deviceTabShowsRoomsAndTilesAndQuickOnSendsGroupCommand() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            // the weather service, played here: the weather of the city it is asked about
            cloud.route("/base/weather/v1/query", (query, body) -> body.contains("\"citycode\":\"1881\"")
                    ? "{\"weather\":{\"weather\":[{\"id\":800,\"icon\":\"01d\"}],\"main\":{\"temp\":21.6,\"humidity\":55}}}" : "{}");
            showsTheHome(AppTestSupport.startWithFamily(cloud), cloud);
        }
    }

    @Test
    public void bulkDeleteThatDropsRoomsLeavesOnlyTheRemainingRoomsPages() throws Exception {
        AppTestSupport.startWithFamily();
        List<RoomInfo> all = StorageHelper.roomQueryAllNorFloor();
        List<DeviceInfo> lights = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            lights.add(AppTestSupport.storeLight("Lamp " + i, all.get(i).getId(), i + 1));
        }
        MainActivity main = openDevicesTab();
        Fragment dev = main.getSupportFragmentManager().findFragmentByTag("TAB_CTRL");
        ViewPager rooms = dev.getView().findViewById(R.id.vp_device);
        assertEquals(5, rooms.getAdapter().getCount()); // "all" and the four rooms
        AppTestSupport.settle(() -> rooms.setCurrentItem(2, false));
        // the batch delete empties three of the rooms, the shown one among them; then a light comes to one again
        AppTestSupport.settle(() -> StorageHelper.devDelete(lights.subList(1, 4)));
        assertEquals(2, rooms.getAdapter().getCount());
        assertEquals(roomTitles(rooms), livePageRooms(dev));
        AppTestSupport.settle(() -> AppTestSupport.storeLight("Lamp 5", all.get(1).getId(), 5));
        assertEquals(3, rooms.getAdapter().getCount());
        assertEquals(roomTitles(rooms), livePageRooms(dev));
    }

    /** Starts the main screen and taps its devices tab. */
    private static MainActivity openDevicesTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup menu = main.findViewById(R.id.ll_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View tab = menu.getChildAt(i);
            if ("TAB_CTRL".equals(tab.getTag())) {
                AppTestSupport.settle(tab::performClick);
            }
        }
        return main;
    }

    private static Set<String> roomTitles(ViewPager rooms) {
        Set<String> titles = new TreeSet<>();
        for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
            titles.add(rooms.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    /** The rooms of the pager's live pages (at most the shown page and one either side, here all of them). */
    private static Set<String> livePageRooms(Fragment dev) {
        Set<String> names = new TreeSet<>();
        for (Fragment page : dev.getChildFragmentManager().getFragments()) {
            if (page instanceof DevRoomFragment) {
                names.add(BLEControlHelper.getInstance().getRoomById(page.getArguments().getInt("roomId")).getName());
            }
        }
        return names;
    }

    private static void showsTheHome(EBaseApplication app, CloudStandIn cloud) throws Exception {
        StorageHelper.saveRegion(cloud.host());
        FamilyExtendInfo extend = new FamilyExtendInfo();
        extend.locationinfo = new FamilyExtendInfo.LocationInfo();
        extend.locationinfo.countrycode = "SG";
        extend.locationinfo.citycode = "1881";
        StorageHelper.saveFamilyExtendInfo(extend);
        RoomInfo room = StorageHelper.roomQueryAllNorFloor().get(0);
        DeviceInfo light = AppTestSupport.storeLight("Desk lamp", room.getId(), 5);
        NewFixedGroupHelper.refreshRoomGroupAdd(List.of(light), room.getId());
        FixedGroupInfo group = StorageHelper.groupQueryById(256 + room.getId());
        assertNotNull(group);

        MainActivity main = openDevicesTab();
        View page = main.getSupportFragmentManager().findFragmentByTag("TAB_CTRL").getView();
        assertNotNull(AppTestSupport.findText(page, StorageHelper.readCurrentFamilyGlobal().name));
        // the status chips of both home tabs: one light, no panel, and the home city's weather, asked for once
        for (String tab : new String[]{"TAB_SCENE", "TAB_CTRL"}) {
            View chips = main.getSupportFragmentManager().findFragmentByTag(tab).getView();
            DevTestRadio.waitFor("weather of " + tab, () -> chips.findViewById(R.id.chip_weather).getVisibility() == View.VISIBLE);
            assertEquals(app.getString(R.string.status_device_count, 1), chipValue(chips, R.id.chip_light));
            assertEquals(app.getString(R.string.status_device_count, 0), chipValue(chips, R.id.chip_panel));
            assertEquals(app.getString(R.string.status_weather_sunny), chipValue(chips, R.id.chip_weather));
            // the environment chip: the temperature rounded (21.6 shows as 22) and the humidity
            String env = chipValue(chips, R.id.chip_env);
            assertEquals(app.getString(R.string.status_env_value, 22, 55), env);
            assertTrue(env, env.contains("22") && env.contains("55") && !env.contains("21.6"));
        }
        assertEquals(1, cloud.requests.stream().filter("/base/weather/v1/query"::equals).count());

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

    private static String chipValue(View page, int chip) {
        return ((TextView) page.findViewById(chip).findViewById(R.id.tv_status_value)).getText().toString();
    }
}
