package com.norvidor.ble.fastcon.light.ui.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Learning remote keys: learn mode hands the pressed key to the learn screen, which needs the hub link. */
@RunWith(RobolectricTestRunner.class)
public class RmTvKeyPairPreActivityTest {

    @Test
    public void learnModeKeyOpensLearningWhichNeedsTheHubLink() throws Exception {
        AppTestSupport.startWithFamily();
        int room = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo tv = sub("Bed TV", room, 44843, 34);
        SentFrames sent = SentFrames.listen();
        RmTvActivity remote = Robolectric.buildActivity(RmTvActivity.class,
                new Intent().putExtra("FLAG_DATA", tv).putExtra("FLAG_LEARN", true)).setup().get();
        assertEquals(remote.getString(R.string.rm_tip_key_learn), SentFrames.alertMessage());
        SentFrames.confirmAlert();

        AppTestSupport.settle(() -> SentFrames.view(remote, R.id.bt_vol_up).performClick());
        assertNull("learning sends no key", sent.last(2));
        Intent learn = shadowOf(remote).getNextStartedActivity();
        assertEquals(RmTvKeyPairPreActivity.class.getName(), learn.getComponent().getClassName());
        RmJsonIrFileBean.FunctionListBean key = learn.getParcelableExtra("FLAG_TAG");
        assertEquals("volume_up", key.function);
        assertEquals(0x11, key.type);

        RmTvKeyPairPreActivity pre = Robolectric.buildActivity(RmTvKeyPairPreActivity.class, learn).setup().get();
        AppTestSupport.settle(() -> SentFrames.view(pre, R.id.tv_yes).performClick());
        assertEquals(pre.getString(R.string.rm_link_fail_tip), SentFrames.alertMessage());
        assertNull(shadowOf(pre).getNextStartedActivity());
    }

    @Test
    public void rfRemoteFrequencyIsTypedInMhzWithin300To450() throws Exception {
        AppTestSupport.startWithFamily();
        DeviceInfo rf = sub("Gate", StorageHelper.roomQueryAllNorFloor().get(0).getId(), 45153, 35);
        RmTvKeyPairPreActivity pre = Robolectric.buildActivity(RmTvKeyPairPreActivity.class, new Intent()
                .putExtra("FLAG_DATA", rf).putExtra("FLAG_JSON", new RmJsonIrFileBean())).setup().get();
        TextView freq = SentFrames.view(pre, R.id.tv_rf_freq);
        assertEquals(View.VISIBLE, freq.getVisibility());
        SentFrames.click(freq);
        SentFrames.typeInDialog("200");
        assertTrue(freq.getText().toString(), freq.getText().toString().endsWith(pre.getString(R.string.common_not_yet_set)));
        SentFrames.click(freq);
        SentFrames.typeInDialog("433.92");
        assertTrue(freq.getText().toString(), freq.getText().toString().endsWith(" 433.92Mhz"));
    }

    /** A remote of a hub that is not in this family (so no hub link is started). */
    private static DeviceInfo sub(String name, int roomId, int type, int addr) {
        DeviceInfo dev = new DeviceInfo(name, roomId, type);
        dev.did = "c8f7420a1b2c_" + addr % 24;
        dev.addr = addr;
        StorageHelper.devCreateOrUpdate(dev);
        return StorageHelper.devQueryById(dev.did);
    }
}
