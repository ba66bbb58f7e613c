package com.norvidor.ble.fastcon.light.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.floor.FloorManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Rooms are listed and created (a name clash refused), floors are turned on and added. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for the generated layouts, which stack every view
public class RoomManageActivityTest {

    @Test
    public void roomIsCreatedAndFloorsAreAdded() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        RoomManageActivity manage = Robolectric.buildActivity(RoomManageActivity.class).setup().get();
        assertEquals(5, ((ListView) AppTestSupport.view(manage, R.id.lv_room)).getAdapter().getCount());

        AppTestSupport.settle(() -> AppTestSupport.view(manage, R.id.tv_add_room).performClick());
        Intent create = shadowOf(manage).getNextStartedActivity();
        RoomCreateActivity page = Robolectric.buildActivity(RoomCreateActivity.class, create).setup().get();
        ((EditText) AppTestSupport.view(page, R.id.tv_name)).setText("Garage");
        AppTestSupport.settle(() -> AppTestSupport.view(page, R.id.tv_reset).performClick());
        assertTrue(page.isFinishing());
        RoomInfo garage = null;
        for (RoomInfo room : StorageHelper.roomQueryAllNorFloor()) {
            if ("Garage".equals(room.getName())) {
                garage = room;
            }
        }
        assertNotNull(garage);
        assertEquals(22, garage.getId()); // first custom slot of the ground floor

        RoomCreateActivity again = Robolectric.buildActivity(RoomCreateActivity.class, create).setup().get();
        ((EditText) AppTestSupport.view(again, R.id.tv_name)).setText("garage");
        AppTestSupport.settle(() -> AppTestSupport.view(again, R.id.tv_reset).performClick());
        assertEquals(app.getString(R.string.alert_room_name_conflict),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_message)).getText().toString());
        assertEquals(6, StorageHelper.roomQueryAllNorFloor().size());

        // floors: turning floor mode on makes the first floor and opens the floor manager, which adds the next
        RoomManageActivity rooms = Robolectric.buildActivity(RoomManageActivity.class).setup().get();
        AppTestSupport.settle(() -> AppTestSupport.view(rooms, R.id.tv_floor_mode).performClick());
        AppTestSupport.settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_confirm).performClick());
        Intent floors = shadowOf(rooms).getNextStartedActivity();
        assertEquals(FloorManageActivity.class.getName(), floors.getComponent().getClassName());
        FloorManageActivity floorPage = Robolectric.buildActivity(FloorManageActivity.class, floors).setup().get();
        AppTestSupport.settle(() -> AppTestSupport.view(floorPage, R.id.tv_add_floor).performClick());
        List<RoomInfo> floorList = new ArrayList<>();
        StorageHelper.floorQueryAll(floorList);
        assertEquals(2, floorList.size());
        assertEquals(64, floorList.get(1).getId());
        assertNotNull(AppTestSupport.findText(AppTestSupport.row(AppTestSupport.view(floorPage, R.id.rv_content), 1), floorList.get(1).getName()));
        assertNotNull(StorageHelper.roomQueryById(null, 33)); // the new floor's first default room
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
