package com.norvidor.ble.fastcon.light.ui.rm;

import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 23: a TV remote of the IR hub: each key sends its one-byte key code to the remote sub-device. */
@RunWith(RobolectricTestRunner.class)
public class RmTvActivityTest {

    @Test
    public void keysSendTheirKeyCodes() throws Exception {
        AppTestSupport.startWithFamily();
        DeviceInfo tv = SentFrames.storeDev("Living TV", StorageHelper.roomQueryAllNorFloor().get(0).getId(), 44843, 33);
        SentFrames sent = SentFrames.listen();
        RmTvActivity act = Robolectric.buildActivity(RmTvActivity.class, new Intent().putExtra("FLAG_DATA", tv)).setup().get();

        AppTestSupport.settle(() -> SentFrames.view(act, R.id.bt_pwr).performClick());
        assertArrayEquals(new byte[]{33, 0x01}, sent.last(2)); // "power"
        AppTestSupport.settle(() -> SentFrames.view(act, R.id.bt_vol_up).performClick());
        assertArrayEquals(new byte[]{33, 0x11}, sent.last(2)); // "volume_up"
        AppTestSupport.settle(() -> SentFrames.view(act, R.id.bt_ch_down).performClick());
        assertArrayEquals(new byte[]{33, 0x14}, sent.last(2)); // "channel_down"
    }
}
