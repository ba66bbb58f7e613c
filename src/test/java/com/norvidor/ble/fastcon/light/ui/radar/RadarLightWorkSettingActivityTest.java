package com.norvidor.ble.fastcon.light.ui.radar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.VRadarLightBean;
import com.norvidor.ble.fastcon.light.bean.VRadarLightWorkSettingBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.dev.DevFuncSettingActivity;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** A radar light's tile opens its page, whose settings show self-learn and self-check; a typed sample rate is saved on the device and sent in the radar command. */
@RunWith(RobolectricTestRunner.class)
public class RadarLightWorkSettingActivityTest {

    @Test
    public void savedWorkSettingsAreStoredAndSent() throws Exception {
        AppTestSupport.startWithFamily();
        RadarLightCtrlActivity radar = AppTestSupport.openFromTile("Hall radar", 45559, 9, RadarLightCtrlActivity.class);
        AppTestSupport.settle(() -> SentFrames.titleRight(radar).performClick());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        SentFrames.clickRow(SentFrames.view(menu.getContentView(), R.id.rv_content), 1, 0); // function settings
        DevFuncSettingActivity settings = Robolectric.buildActivity(DevFuncSettingActivity.class,
                SentFrames.started(radar, DevFuncSettingActivity.class)).setup().get();
        AppTestSupport.settle(() -> { });
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_radar_light_self_learn).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_radar_light_self_check).getVisibility()); // 45559 only
        AppTestSupport.settle(() -> settings.findViewById(R.id.ll_radar2).performClick());
        SentFrames sent = SentFrames.listen();
        RadarLightWorkSettingActivity act = Robolectric.buildActivity(RadarLightWorkSettingActivity.class,
                SentFrames.started(settings, RadarLightWorkSettingActivity.class)).setup().get();
        RecyclerView rows = SentFrames.view(act, R.id.rv_content);
        SentFrames.clickRow(rows, 2, R.id.rl_content); // sample rate
        SentFrames.typeInDialog("8"); // out of 0-7: refused
        SentFrames.clickRow(rows, 2, R.id.rl_content);
        SentFrames.typeInDialog("3");
        SentFrames.clickRow(rows, 3, R.id.rl_content); // radar threshold, 0-1023
        SentFrames.typeInDialog("600");
        AppTestSupport.settle(() -> SentFrames.titleRight(act).performClick());

        VRadarLightWorkSettingBean saved = StorageHelper.devQueryById("000000000009").parseExtendInfo().workSet;
        assertEquals(3, saved.hz);
        byte[] body = sent.last(5); // management frame to the device: addr, radar sub, then 04 + params
        assertEquals(9, body[0]);
        // mode 0, light switch 0 | hz 3 << 5, threshold 600, high 300 ms, filter 0, adv 6, send 2, light limit 0, close filter 800 ms
        assertArrayEquals(new byte[]{0x04, 0, 0x60, 0x02, 0x58, 0x01, 0x2C, 0, 0, 6, 2, 0, 0, 0x03, 0x20},
                Arrays.copyOfRange(body, 2, 17));
        assertTrue(act.isFinishing());
    }

    @Test
    public void groupSettingsGoToGroupAddressAndAllMembers() throws Exception {
        AppTestSupport.startWithFamily();
        int room = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo a = SentFrames.storeDev("Radar A", room, 45559, 10);
        DeviceInfo b = SentFrames.storeDev("Radar B", room, 45559, 11);
        FixedGroupInfo group = new FixedGroupInfo();
        group.name = "Corridor";
        group.kind = 1;
        group.fixedId = 261; // group address 261 % 256 = 5
        group.containDidList.add(a.did);
        group.containDidList.add(b.did);
        StorageHelper.groupCreateOrUpdate(group);
        SentFrames sent = SentFrames.listen();
        RadarLightWorkSettingActivity act = Robolectric.buildActivity(RadarLightWorkSettingActivity.class,
                new Intent().putExtra("FLAG_GROUP", group)).setup().get();
        SentFrames.clickRow(SentFrames.view(act, R.id.rv_content), 0, R.id.rl_content); // work mode
        SentFrames.typeInDialog("2");
        AppTestSupport.settle(() -> SentFrames.titleRight(act).performClick());

        byte[] body = sent.last(6); // management to a group: group address, radar sub, 04, mode
        assertArrayEquals(new byte[]{5, 0x0F, 0x04, 2}, Arrays.copyOf(body, 4));
        assertEquals(2, StorageHelper.devQueryById(a.did).parseExtendInfo().workSet.workMode);
        assertEquals(2, StorageHelper.devQueryById(b.did).parseExtendInfo().workSet.workMode);
    }

    @Test
    public void selfCheckWithAnEmptiedFieldWaitsThenIsStoredOnTheDevice() throws Exception {
        AppTestSupport.startWithFamily();
        DeviceInfo dev = SentFrames.storeDev("Stair radar", StorageHelper.roomQueryAllNorFloor().get(0).getId(), 45559, 12);
        RadarLightSelfCheckSettingActivity act = Robolectric.buildActivity(RadarLightSelfCheckSettingActivity.class,
                new Intent().putExtra("FLAG_DEV", dev)).setup().get();
        EditText delta = SentFrames.view(act, R.id.et_timeout_output);
        delta.setText("");
        SentFrames.click(SentFrames.view(act, R.id.tv_save));
        assertFalse(act.isFinishing()); // waits for the emptied field
        delta.setText("37");
        SentFrames.click(SentFrames.view(act, R.id.tv_save));

        assertEquals(37, StorageHelper.devQueryById(dev.did).parseExtendInfo().radarCheck.delta);
    }

    @Test
    public void delayOfFifteenMinutesOpensItsWheelAtFifteen() throws Exception {
        AppTestSupport.startWithFamily();
        int room = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo dev = SentFrames.storeDev("Porch radar", room, 45559, 13);
        DevExtendInfoBean ext = dev.parseExtendInfo();
        ext.radar = new VRadarLightBean();
        ext.radar.nobody_keep_time = 15 * 60;
        dev.modifyExtend(ext);
        StorageHelper.devCreateOrUpdate(dev);
        RadarLightCtrlActivity act = Robolectric.buildActivity(RadarLightCtrlActivity.class,
                new Intent().putExtra("FLAG_DEVICE", dev).putExtra("FLAG_ROOM_ID", room)).setup().get();
        AppTestSupport.settle(() -> { });

        SentFrames.click(SentFrames.view(act, R.id.ll_delay_high));
        NumberPicker minutes = ShadowDialog.getLatestDialog().findViewById(R.id.v_wheel_hour);
        assertEquals(15, minutes.getValue());
    }

    @Test
    public void plusStepsFromThePowerPickedOnTheWheel() throws Exception {
        AppTestSupport.startWithFamily();
        DeviceInfo dev = SentFrames.storeDev("Garage radar", StorageHelper.roomQueryAllNorFloor().get(0).getId(), 45559, 14);
        RadarLightSelfLearnSettingActivity act = Robolectric.buildActivity(RadarLightSelfLearnSettingActivity.class,
                new Intent().putExtra("FLAG_DEV", dev)).setup().get();
        SentFrames.click(SentFrames.view(act, R.id.et_name)); // transmit power
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.wheel_hour)).setValue(0); // -20 dBm
        AppTestSupport.settle(() -> wheel.findViewById(R.id.tv_save).performClick());
        SentFrames.click(SentFrames.view(act, R.id.iv_p_1));

        assertEquals("-15", ((EditText) SentFrames.view(act, R.id.et_name)).getText().toString());
        SentFrames.click(SentFrames.view(act, R.id.tv_save));
        assertEquals(-15, StorageHelper.devQueryById(dev.did).parseExtendInfo().radarLearn.tx_pwr);
    }

    @Test
    public void timeSpansTheRadarReportsThroughTheGatewayAreShown() throws Exception {
        AppTestSupport.startWithFamily();
        DeviceInfo dev = SentFrames.storeDev("Yard radar", StorageHelper.roomQueryAllNorFloor().get(0).getId(), 45559, 17);
        dev.createDefaultExtend(); // as a newly added device has it
        SentFrames.listen(); // no answer at first: the page shows the stored spans
        RadarLightTimeSpanSettingActivity act = Robolectric.buildActivity(RadarLightTimeSpanSettingActivity.class,
                new Intent().putExtra("FLAG_DEV", dev)).setup().get();
        AppTestSupport.settle(() -> { });
        // then the radar's work-time report arrives on the gateway connection's thread:
        // out brightness 80, on, span 1 on 07:05-18:30, span 2 off
        Thread relay = new Thread(() -> SentFrames.report(17, 3, 80, 1, 0, 1, 7, 5, 18, 30, 1, 0, 0, 0, 0, 0));
        relay.start();
        relay.join();
        AppTestSupport.settle(() -> { });

        assertEquals("[]", AppTestSupport.ERRORS.toString());
        TextView span1 = SentFrames.row(SentFrames.view(act, R.id.rv_content), 0).findViewById(R.id.tv_state);
        assertEquals("07:05-18:30", span1.getText().toString());
    }

    @Test
    public void anotherDevicesUpdateDoesNotRedirectTheSwitch() throws Exception {
        AppTestSupport.startWithFamily();
        int room = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo dev = SentFrames.storeDev("Hall radar", room, 45559, 15);
        DeviceInfo other = SentFrames.storeDev("Porch radar", room, 45559, 16);
        RadarLightCtrlActivity act = Robolectric.buildActivity(RadarLightCtrlActivity.class,
                new Intent().putExtra("FLAG_DEVICE", dev).putExtra("FLAG_ROOM_ID", room)).setup().get();

        other.name = "Porch radar 2";
        AppTestSupport.settle(() -> StorageHelper.devUpdate(other)); // the other radar renamed meanwhile
        SentFrames sent = SentFrames.listen();
        SentFrames.click(SentFrames.view(act, R.id.iv_state));

        assertEquals(15, sent.last(5)[0]); // sent to this page's radar, not the other one
    }
}
