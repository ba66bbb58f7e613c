package com.norvidor.ble.fastcon.light.db.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.base.EDBHelperManger;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The room table (ORMLite, through the app's DB helper) as StorageHelper creates and reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomInfoTest {

    @Test
    public void roomIsStoredWithItsDefaultScenesAndMissingRoomsAreNotSaved() {
        Application app = RuntimeEnvironment.getApplication();
        EAppUtils.init(app);
        EDBHelperManger.getInstance().releaseDBHelper();
        RoomInfo kitchen = new RoomInfo(3, "Kitchen");
        kitchen.setOrder(2);
        StorageHelper.roomCreate(2, 0, kitchen);             // room type 2 (bedroom) on the ground floor
        RoomInfo floorRoom = new RoomInfo(4, "Attic");
        StorageHelper.roomCreate(2, 1, floorRoom);           // not on floor 0: no default scenes

        RoomInfo back = StorageHelper.roomQueryById(null, 3);
        assertEquals("Kitchen", back.getName());
        assertEquals(2, back.getOrder());
        List<Integer> ids = new ArrayList<>();
        for (RoomSceneInfo s : StorageHelper.queryRoomSceneAll()) {
            assertEquals(3, s.roomId);
            ids.add(s.sceneId);
        }
        // scene id = room id * 65536 + the item id of default_room_scene.xml (room 2: items 1..3)
        assertEquals(List.of(3 * 65536 + 1, 3 * 65536 + 2, 3 * 65536 + 3), ids.stream().sorted().toList());

        RoomInfo unsaved = StorageHelper.roomQueryById(null, 5);
        assertEquals(app.getString(R.string.device_room_shufang), unsaved.getName());
        assertNull(StorageHelper.roomQueryById(null, 40));
        for (RoomInfo r : StorageHelper.roomQueryAll()) {
            assertFalse(r.getId() == 5);
        }
    }
}
