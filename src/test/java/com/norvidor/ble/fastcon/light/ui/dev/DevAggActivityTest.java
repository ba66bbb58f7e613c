package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The home screen's "lights" chip opens all lights, one page per room that has one; a tile's quick "on" drives that light. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for the generated layouts, which stack every view
public class DevAggActivityTest {

    @Test
    public void allLightsArePagedByRoomAndControlled() throws Exception {
        AppTestSupport.startWithFamily();
        List<RoomInfo> rooms = StorageHelper.roomQueryAllNorFloor();
        AppTestSupport.storeLight("Desk lamp", rooms.get(0).getId(), 5);
        AppTestSupport.storeLight("Ceiling light", rooms.get(1).getId(), 6);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup menu = AppTestSupport.view(main, R.id.ll_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View tab = menu.getChildAt(i);
            if ("TAB_CTRL".equals(tab.getTag())) {
                AppTestSupport.settle(tab::performClick);
            }
        }
        View home = main.getSupportFragmentManager().findFragmentByTag("TAB_CTRL").getView();
        AppTestSupport.settle(() -> home.findViewById(R.id.chip_light).performClick());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DevAggActivity.class.getName(), intent.getComponent().getClassName());

        DevAggActivity agg = Robolectric.buildActivity(DevAggActivity.class, intent).setup().get();
        AppTestSupport.settle(() -> { });
        ViewPager pager = AppTestSupport.view(agg, R.id.vp_device);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertTrue(titles.toString(), titles.contains(rooms.get(0).getName()) && titles.contains(rooms.get(1).getName()));
        assertFalse(titles.contains(rooms.get(2).getName()));

        final int page = titles.indexOf(rooms.get(1).getName());
        AppTestSupport.settle(() -> pager.setCurrentItem(page, false));
        System.out.println("All lights shows:\n  " + String.join("\n  ", AppTestSupport.visibleTexts(agg)));
        RecyclerView tiles = ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView().findViewById(R.id.rv_content);
        assertEquals(1, tiles.getAdapter().getItemCount());
        View tile = AppTestSupport.row(tiles, 0);
        assertNotNull(AppTestSupport.findText(tile, "Ceiling light"));
        AppTestSupport.settle(() -> tile.findViewById(R.id.tv_on).performClick());
        byte[] frame = AppTestSupport.lastFrame();
        assertEquals(2, frame[4] & 0x0F); // single device
        assertEquals(6, frame[5]);
        assertEquals((byte) 0xFF, frame[6]); // on, full brightness
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }

    @Test
    public void batchSelectionIsClearedWhenTheRoomChanges() throws Exception {
        AppTestSupport.startWithFamily();
        List<RoomInfo> rooms = StorageHelper.roomQueryAllNorFloor();
        SentFrames.storeDev("Desk lamp", rooms.get(0).getId(), 43050, 31);
        SentFrames.storeDev("Floor lamp", rooms.get(0).getId(), 43050, 32);
        SentFrames.storeDev("Ceiling light", rooms.get(1).getId(), 43050, 41);
        SentFrames.storeDev("Wall light", rooms.get(1).getId(), 43050, 42);
        RoomCacheHelper.setRoomInfo(rooms.get(0), 0);
        try {
            DevBatchCtrlSelectActivity select = Robolectric.buildActivity(DevBatchCtrlSelectActivity.class,
                    new Intent().putExtra(DevBatchCtrlSelectActivity.FLAG_DATA, 1)).setup().get();
            AppTestSupport.settle(() -> { });
            RecyclerView list = AppTestSupport.view(select, R.id.rv_scene_fixed);
            View desk = AppTestSupport.row(list, 0);
            AppTestSupport.settle(desk::performClick);                 // the desk lamp, in the first room

            BLEControlHelper.getInstance().loadRoom(select);            // the room list, as the home screen loads it
            SentFrames.click(SentFrames.view(select, R.id.tv_room));   // on to the second room
            RecyclerView roomRows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.rv_content);
            for (int i = 0; i < roomRows.getAdapter().getItemCount(); i++) {
                View row = SentFrames.row(roomRows, i);
                if (AppTestSupport.findText(row, rooms.get(1).getName()) != null) {
                    AppTestSupport.settle(row::performClick);
                }
            }
            assertEquals(rooms.get(1).getName(), ((TextView) SentFrames.view(select, R.id.tv_room)).getText().toString());
            AppTestSupport.settle(() -> SentFrames.view(select, R.id.tv_batch_ctrl).performClick());
            assertNull(shadowOf(select).getNextStartedActivity());   // the desk lamp left behind is not controlled
            assertEquals(select.getString(R.string.toast_device_batch_select_null), ShadowToast.getTextOfLatestToast());
        } finally {
            RoomCacheHelper.setRoomInfo(null, 0);
        }
    }
}
