package com.norvidor.ble.fastcon.light.ui.rtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

/** The RTC timers stored in a light are fetched one report each and listed by id once all ids of the mask are in. */
@RunWith(RobolectricTestRunner.class)
public class RtcTimerListActivityTest {

    @Test
    public void timersReportedByTheLightAreListedInIdOrder() throws Exception {
        AppTestSupport.startWithFamily();
        DeviceInfo light = AppTestSupport.storeLight("Porch", StorageHelper.roomQueryAllNorFloor().get(0).getId(), 81);
        // the light answers a fetch with one report per timer: id, status (1 = on), flag, yy, mm, dd, week, hh, mi, ss,
        // then the ids of all stored timers
        SentFrames sent = SentFrames.listen().answer(81, 7, 5, 0, 0, 26, 12, 13, 0, 22, 0, 0, 3, 5)
                .alsoAnswer(81, 7, 3, 1, 0, 26, 12, 13, 0, 7, 30, 0, 3, 5);
        RtcTimerListActivity act = Robolectric.buildActivity(RtcTimerListActivity.class,
                new Intent().putExtra("FLAG_DATA", light)).setup().get();
        RecyclerView rows = SentFrames.view(act, R.id.rv_content);
        String timer = act.getString(R.string.device_fun_timer);
        SentFrames.waitFor(() -> rows.getAdapter().getItemCount() == 2
                && AppTestSupport.findText(SentFrames.row(rows, 0), timer + ": 07:30:00") != null);
        assertNotNull(AppTestSupport.findText(SentFrames.row(rows, 1), timer + ": 22:00:00"));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertArrayEquals(new byte[]{81, 0x0B, 0x00, 0}, sent.last(5)); // RTC sub, get, from id 0: one fetch was enough
        assertEquals(1, sent.all().size());
    }

    @Test
    public void timerWithShortGroupCommandStillOpens() throws Exception {
        AppTestSupport.startWithFamily();
        DeviceInfo light = AppTestSupport.storeLight("Porch", StorageHelper.roomQueryAllNorFloor().get(0).getId(), 81);
        SentFrames sent = SentFrames.listen().answer(81, 7, 3, 1, 0, 26, 12, 13, 0, 7, 30, 0, 3); // one timer, id 3, flag 0
        // asked for timer 3's command (RTC sub 0B, get command 01), the light sends it in one fragment (seq 1 = one in
        // all): id 3, fragment 0, then a 7-byte command whose byte 4 (0x23) says group control
        byte[] key = BLEFastconHelper.getInstance().getPhoneKey();
        int[] data = {3, 0, 0x00, 0x00, 0x00, 0x00, 0x23, 0x2A, 0xA8};
        byte[] r = new byte[22];
        r[0] = 0x40;
        r[1] = 1;
        r[2] = (byte) (key[0] ^ key[2]);
        r[3] = (byte) (key[1] ^ key[3]);
        r[4] = 81;
        r[5] = 5; // RTC command report
        r[6] = (byte) (data.length << 4);
        for (int i = 0; i < data.length; i++) {
            r[7 + i] = (byte) data[i];
        }
        BLEFastconHelper.getInstance().setOnBLESendCallback(map -> {
            sent.onCallback(map);
            byte[] f = EConvertUtils.hexStr2Bytes(map.get("frame"));
            if ((f[4] & 0x0F) == 5 && f[6] == 0x0B && f[7] == 0x01) {
                SentFrames.deliver(r);
            }
        });
        RtcTimerListActivity act = Robolectric.buildActivity(RtcTimerListActivity.class,
                new Intent().putExtra("FLAG_DATA", light)).setup().get();
        RecyclerView rows = SentFrames.view(act, R.id.rv_content);
        SentFrames.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        SentFrames.clickRow(rows, 0, 0);
        SentFrames.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertNotNull(SentFrames.started(act, RtcTimerDetailActivity.class));
    }
}
