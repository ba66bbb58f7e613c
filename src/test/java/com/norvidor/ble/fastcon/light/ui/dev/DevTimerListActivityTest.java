package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A light's own timers are read from the light; a switched timer counts only once the light reports it back. */
@RunWith(RobolectricTestRunner.class)
public class DevTimerListActivityTest {

    @Test
    public void timersAreReadAndSwitchNeedsDeviceConfirmation() throws Exception {
        AppTestSupport.startWithFamily();
        DeviceInfo light = AppTestSupport.storeLight("Porch", StorageHelper.roomQueryAllNorFloor().get(0).getId(), 81);
        // timer report: 2 slots; slot 0 enabled "on" 07:30, slot 1 disabled "off" 22:00
        SentFrames sent = SentFrames.listen().answer(81, 2, 2, 0, 0x03, 7, 30, 1, 0x00, 22, 0);
        DevTimerListActivity act = Robolectric.buildActivity(DevTimerListActivity.class,
                new Intent().putExtra("FLAG_DATA", light)).setup().get();
        AppTestSupport.settle(() -> { });
        RecyclerView rows = SentFrames.view(act, R.id.rv_content);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertNotNull(AppTestSupport.findText(SentFrames.row(rows, 0), "07:30"));
        assertNotNull(AppTestSupport.findText(SentFrames.row(rows, 1), "22:00"));

        SentFrames.clickRow(rows, 1, R.id.iv_switch); // the light keeps reporting slot 1 disabled
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(act.getString(R.string.device_opr_fail_tip), SentFrames.alertMessage());

        ShadowDialog.getLatestDialog().dismiss();
        sent.answer(81, 2, 2, 0, 0x03, 7, 30, 1, 0x01, 22, 0);
        sent.clear();
        SentFrames.clickRow(rows, 1, R.id.iv_switch);
        // timer sub 0x0A, set, 2 slots: index, enable | on << 1 | repeat << 2, hour, minute
        assertArrayEquals(new byte[]{81, 0x0A, 0x01, 2, 0, 0x03, 7, 30, 1, 0x01, 22, 0}, sent.last(5));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
