package com.norvidor.ble.fastcon.light.ui.rm;

import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Remotes of the IR hub (a TV remote, a common fan remote): each key sends its one-byte key code to the remote sub-device. */
@RunWith(RobolectricTestRunner.class)
public class RmTvActivityTest {

    @Test
    public void keysSendTheirKeyCodes() throws Exception {
        AppTestSupport.startWithFamily();
        DeviceInfo tv = SentFrames.storeDev("Living TV", StorageHelper.roomQueryAllNorFloor().get(0).getId(), 44843, 33);
        SentFrames sent = SentFrames.listen();
        RmTvActivity act = Robolectric.buildActivity(RmTvActivity.class, new Intent().putExtra("FLAG_DATA", tv)).setup().get();

        SentFrames.click(SentFrames.view(act, R.id.bt_pwr)); // the keys share one 500 ms click throttle
        assertArrayEquals(new byte[]{33, 0x01}, sent.last(2)); // "power"
        SentFrames.click(SentFrames.view(act, R.id.bt_vol_up));
        assertArrayEquals(new byte[]{33, 0x11}, sent.last(2)); // "volume_up"
        SentFrames.click(SentFrames.view(act, R.id.bt_ch_down));
        assertArrayEquals(new byte[]{33, 0x14}, sent.last(2)); // "channel_down"
    }

    @Test
    public void fanKeySendsItsKeyCode() throws Exception {
        AppTestSupport.startWithFamily();
        DeviceInfo fan = SentFrames.storeDev("Fan", StorageHelper.roomQueryAllNorFloor().get(0).getId(), 44846, 34);
        SentFrames sent = SentFrames.listen();
        RmCommonActivity act = Robolectric.buildActivity(RmCommonActivity.class, new Intent().putExtra("FLAG_DATA", fan)).setup().get();

        RecyclerView keys = act.findViewById(R.id.rv_content);
        AppTestSupport.settle(() -> { });
        SentFrames.click(keys.getChildAt(0).findViewById(R.id.iv_icon)); // the first key: "power"
        assertArrayEquals(new byte[]{34, RmBLEHelper.getBleTypeByName("power")}, sent.last(2));
    }
}
