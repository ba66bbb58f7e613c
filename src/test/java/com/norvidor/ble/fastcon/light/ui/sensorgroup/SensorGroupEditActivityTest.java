package com.norvidor.ble.fastcon.light.ui.sensorgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.group.GroupEditNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A new sensor group: its first radar sensor is the main one; the group id follows its address and is kept on it. */
@RunWith(RobolectricTestRunner.class)
public class SensorGroupEditActivityTest {

    @Test
    public void firstSensorBecomesMainAndGroupIsStored() throws Exception {
        AppTestSupport.startWithFamily();
        int room = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo radar = SentFrames.storeDev("Aisle radar", room, 44619, 51);
        SentFrames.storeDev("Spot", room, 43050, 52); // not a 2.4G sensor: not offered

        GroupEditNameActivity name = Robolectric.buildActivity(GroupEditNameActivity.class).setup().get();
        ((EditText) SentFrames.view(name, R.id.tv_name)).setText("Aisle");
        SentFrames.clickRow(SentFrames.view(name, R.id.rv_content), 2, 0); // kind: sensor
        AppTestSupport.settle(() -> SentFrames.view(name, R.id.tv_reset).performClick());

        SensorGroupEditActivity edit = Robolectric.buildActivity(SensorGroupEditActivity.class,
                shadowOf(name).getNextStartedActivity()).setup().get();
        RecyclerView members = SentFrames.view(edit, R.id.rv_panel);
        SentFrames.clickRow(members, members.getAdapter().getItemCount() - 1, R.id.ll_add);
        ShadowActivity.IntentForResult ask = shadowOf(edit).getNextStartedActivityForResult();
        SensorGroupSelectDevActivity select = Robolectric.buildActivity(SensorGroupSelectDevActivity.class, ask.intent).setup().get();
        RecyclerView sensors = SentFrames.view(select, R.id.rv_scene_fixed);
        assertEquals(1, sensors.getAdapter().getItemCount());
        SentFrames.clickRow(sensors, 0, 0);
        AppTestSupport.settle(() -> SentFrames.view(select, R.id.tv_next).performClick());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        AppTestSupport.settle(() -> shadowOf(edit).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent()));
        AppTestSupport.settle(() -> SentFrames.titleRight(edit).performClick());

        FixedGroupInfo group = StorageHelper.groupQueryById(51 + 1792);
        assertEquals("Aisle", group.name);
        assertEquals(7, group.kind);
        assertEquals(java.util.List.of(radar.did), group.containDidList);
        assertEquals(51 + 1792, StorageHelper.devQueryById(radar.did).parseExtendInfo().group.main);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void renamedNewGroupWithoutMembersClosesWhenSaveIsDeclined() throws Exception {
        AppTestSupport.startWithFamily();
        SensorGroupEditActivity edit = Robolectric.buildActivity(SensorGroupEditActivity.class).setup().get();
        SentFrames.click(SentFrames.view(edit, R.id.rl_name));
        ShadowActivity.IntentForResult ask = shadowOf(edit).getNextStartedActivityForResult();
        AppTestSupport.settle(() -> shadowOf(edit).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("FLAG_DATA", "Hall")));

        SentFrames.click(SentFrames.view(edit, R.id.iv_left));
        AppTestSupport.settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_cancel).performClick());

        assertTrue(AppTestSupport.ERRORS.isEmpty());
        assertTrue(edit.isFinishing());
    }
}
