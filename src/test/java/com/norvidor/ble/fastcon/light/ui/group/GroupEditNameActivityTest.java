package com.norvidor.ble.fastcon.light.ui.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A new light group, from "+" on the Devices tab: named, its lights chosen; each light is told its group id, and the group is stored. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditNameActivityTest {

    @Test
    public void newGroupJoinsChosenLightsAndIsStored() throws Exception {
        AppTestSupport.startWithFamily();
        int room = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        List<DeviceInfo> lights = new ArrayList<>();
        for (int addr : new int[]{41, 42}) {
            DeviceInfo d = SentFrames.storeDev("Spot " + addr, room, 43050, addr);
            d.version = "1.0.60"; // fixed groups need firmware 0x36 or later
            StorageHelper.devCreateOrUpdate(d);
            lights.add(d);
        }
        SentFrames.storeDev("Old spot", room, 43050, 43); // no version: cannot join fixed groups
        SentFrames sent = SentFrames.listen();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.tapAddMenu(main, "TAB_CTRL", R.string.common_create_group); // "+" on the Devices tab
        GroupEditNameActivity name = Robolectric.buildActivity(GroupEditNameActivity.class,
                SentFrames.started(main, GroupEditNameActivity.class)).setup().get();
        ((EditText) SentFrames.view(name, R.id.tv_name)).setText("Desk spots");
        AppTestSupport.settle(() -> SentFrames.view(name, R.id.tv_reset).performClick());
        Intent next = shadowOf(name).getNextStartedActivity();
        FixedGroupInfo group = next.getParcelableExtra("FLAG_DATA");
        assertEquals("Desk spots", group.name);
        assertEquals(1, group.kind);

        GroupSelectDevActivity select = Robolectric.buildActivity(GroupSelectDevActivity.class, next).setup().get();
        AppTestSupport.settle(() -> SentFrames.view(select, R.id.tv_select_all).performClick());
        AppTestSupport.settle(() -> SentFrames.view(select, R.id.tv_batch_ctrl).performClick());

        List<String> joins = new ArrayList<>();
        for (byte[] f : sent.all()) {
            if ((f[4] & 0x0F) == 5 && f[6] == 0x04 && f[7] == 1) { // management, fixed-group sub, join
                joins.add(f[5] + ":" + (f[8] & 0xFF));
            }
        }
        assertEquals(Arrays.asList("41:" + group.fixedId % 256, "42:" + group.fixedId % 256), joins);
        FixedGroupInfo stored = StorageHelper.groupQueryById(group.fixedId);
        assertEquals("Desk spots", stored.name);
        assertArrayEquals(new Object[]{lights.get(0).did, lights.get(1).did}, stored.containDidList.toArray());
    }

    @Test
    public void nameOfAnotherGroupIsRefusedWhateverItsCase() throws Exception {
        AppTestSupport.startWithFamily();
        FixedGroupInfo taken = new FixedGroupInfo();
        taken.name = "Desk spots";
        taken.kind = 1;
        taken.fixedId = 300;
        StorageHelper.groupCreateOrUpdate(taken);

        GroupEditNameActivity name = Robolectric.buildActivity(GroupEditNameActivity.class).setup().get();
        ((EditText) SentFrames.view(name, R.id.tv_name)).setText("desk SPOTS");
        AppTestSupport.settle(() -> SentFrames.view(name, R.id.tv_reset).performClick());
        assertEquals(name.getString(R.string.alert_room_name_conflict), SentFrames.alertMessage());
        assertNull(shadowOf(name).getNextStartedActivity());

        GroupEditNameActivity rename = Robolectric.buildActivity(GroupEditNameActivity.class,
                new Intent().putExtra("FLAG_DATA", taken)).setup().get(); // renaming itself is no conflict
        ((EditText) SentFrames.view(rename, R.id.tv_name)).setText("DESK spots");
        AppTestSupport.settle(() -> SentFrames.view(rename, R.id.tv_reset).performClick());
        assertEquals("DESK spots", StorageHelper.groupQueryById(300).name);
    }
}
