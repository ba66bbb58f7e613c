package com.norvidor.ble.fastcon.light.ui.syncbind;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.bean.VBIndBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.scene.SceneSelectDevActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Binding a relay panel's key to a sync-bind panel: the key is written into the panel, and kept once it answers. */
@RunWith(RobolectricTestRunner.class)
public class SyncBindSelectPanelKeyActivityTest {

    @Test
    public void panelKeyIsBoundAndStored() throws Exception {
        AppTestSupport.startWithFamily();
        int room = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo sync = SentFrames.storeDev("Sync panel", room, 44063, 71);
        DeviceInfo relay = SentFrames.storeDev("Hall panel", room, 43680, 72);

        SyncBindDetailActivity detail = Robolectric.buildActivity(SyncBindDetailActivity.class,
                new Intent().putExtra(SyncBindDetailActivity.TAG_DEV, sync)).setup().get();
        RecyclerView rows = SentFrames.view(detail, R.id.rv_panel);
        assertEquals(1, rows.getAdapter().getItemCount()); // only the "add panel" row
        SentFrames.clickRow(rows, 0, 0);
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(SceneSelectDevActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("FLAG_IS_PANEL", false));

        SentFrames sent = SentFrames.listen().answer(72, 1); // the relay panel answers with a heartbeat
        SyncBindSelectPanelKeyActivity keys = Robolectric.buildActivity(SyncBindSelectPanelKeyActivity.class, new Intent()
                .putExtra("FLAG_DATA", relay).putExtra("FLAG_SYNC_BIND_DEV", sync)).setup().get();
        RecyclerView keyRows = SentFrames.view(keys, R.id.rv_scene_fixed);
        assertEquals(4, keyRows.getAdapter().getItemCount());
        SentFrames.clickRow(keyRows, 2, 0);
        AppTestSupport.settle(() -> SentFrames.view(keys, R.id.tv_next).performClick());

        // management to the relay panel: virtual-bind sub 0x11, bind, key 2, sync panel addr (2 bytes), its room
        assertArrayEquals(new byte[]{72, 0x11, 0x01, 2, 0, 71, (byte) room}, sent.last(5));
        List<VBIndBean> bound = StorageHelper.devQueryById(sync.did).parseExtendInfo().bindDevices;
        assertNotNull(bound);
        assertEquals(relay.did, bound.get(0).did);
        assertEquals(2, bound.get(0).key);
        assertTrue(keys.isFinishing());
    }

    @Test
    public void silentPanelTimesOutAndNothingIsBound() throws Exception {
        AppTestSupport.startWithFamily();
        int room = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo sync = SentFrames.storeDev("Sync panel", room, 44063, 73);
        DeviceInfo relay = SentFrames.storeDev("Far panel", room, 43680, 74);
        SentFrames sent = SentFrames.listen(); // no answer from the relay panel
        SyncBindSelectPanelKeyActivity keys = Robolectric.buildActivity(SyncBindSelectPanelKeyActivity.class, new Intent()
                .putExtra("FLAG_DATA", relay).putExtra("FLAG_SYNC_BIND_DEV", sync)).setup().get();
        AppTestSupport.settle(() -> SentFrames.view(keys, R.id.tv_next).performClick());

        int tries = 0;
        for (byte[] f : sent.all()) {
            tries += (f[4] & 0x0F) == 5 && f[5] == 74 && f[6] == 0x11 ? 1 : 0; // bind commands to the far panel
        }
        assertEquals(30, tries);
        assertEquals(keys.getString(R.string.common_error_timeout), SentFrames.alertMessage());
        List<VBIndBean> bound = StorageHelper.devQueryById(sync.did).parseExtendInfo().bindDevices;
        assertTrue(String.valueOf(bound), bound == null || bound.isEmpty());
        assertTrue(!keys.isFinishing());
    }
}
