package com.norvidor.ble.fastcon.light.ui.radar60g;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.bean.VRadar60gCustomBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 60G radar settings: each edit goes to the device as a tag-length-value command and is kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class Radar60GConfigActivityTest {

    @Test
    public void indicatorAndDelayTimeAreSentAndStored() throws Exception {
        AppTestSupport.startWithFamily();
        DeviceInfo dev = SentFrames.storeDev("Bath radar", StorageHelper.roomQueryAllNorFloor().get(0).getId(), 45963, 21);
        SentFrames sent = SentFrames.listen();
        Radar60GConfigActivity act = Robolectric.buildActivity(Radar60GConfigActivity.class,
                new Intent().putExtra("FLAG_DEV", dev)).setup().get();
        RecyclerView rows = SentFrames.view(act, R.id.rv_content);

        SentFrames.clickRow(rows, 1, R.id.rl_content); // indicator: on -> off, tag 0x13
        assertArrayEquals(new byte[]{21, 0x13, 0x01, 0x00}, sent.last(2));

        sent.clear();
        SentFrames.clickRow(rows, 6, R.id.rl_content); // delay time, 16-bit little-endian value (tag 0x01)
        SentFrames.typeInDialog("300");
        assertArrayEquals(new byte[]{21, 0x01, 0x02, 0x2C, 0x01}, sent.last(2));

        VRadar60gCustomBean stored = StorageHelper.devQueryById(dev.did).parseExtendInfo().radar60gSet;
        assertFalse(stored.indicator);
        assertEquals(300, stored.delaytime);
    }

    @Test
    public void deviceStatusReportOverridesAndIsStored() throws Exception {
        AppTestSupport.startWithFamily();
        DeviceInfo dev = SentFrames.storeDev("Hall radar", StorageHelper.roomQueryAllNorFloor().get(0).getId(), 45963, 22);
        Radar60GConfigActivity act = Robolectric.buildActivity(Radar60GConfigActivity.class,
                new Intent().putExtra("FLAG_DEV", dev)).setup().get();
        RecyclerView rows = SentFrames.view(act, R.id.rv_content);
        int before = rows.getAdapter().getItemCount();

        // status: lux 100, delay 45 s, detect high 30 / low 5, height 28, fall 160, presence 80, radius 40, lux comp 12,
        // flags: radar on, area 2, self-learning on
        SentFrames.report(22, 0, 100, 0, 45, 0, 30, 5, 28, 160, 80, 40, 12, 0xC1);
        AppTestSupport.settle(() -> { });

        VRadar60gCustomBean stored = StorageHelper.devQueryById(dev.did).parseExtendInfo().radar60gSet;
        assertEquals(45, stored.delaytime);
        assertEquals(2, stored.area);
        assertEquals(160, stored.fall_sensitivity);
        assertEquals(28, stored.install_height);
        assertEquals(true, stored.self_learn_enable);
        assertEquals(before + 1, rows.getAdapter().getItemCount()); // the learn-time row appears
        assertNotNull(AppTestSupport.findText(SentFrames.row(rows, 5), act.getString(R.string.radar_area_2)));
    }
}
