package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Rhythm channels: a light moved to channel 1 gets an address of that channel (addr % 8 == 1) once it confirms it. */
@RunWith(RobolectricTestRunner.class)
public class DevGrooveEditActivityTest {

    @After
    public void tearDown() {
        BLEFastconHelper.getInstance().setOnBLESendCallback(null);
    }

    @Test
    public void lightMovedToAChannelTakesItsNewAddressWhenItAnswersFromIt() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo light = AppTestSupport.storeLight("Strip", roomId, 5);
        NewFixedGroupHelper.refreshRoomGroupAdd(List.of(light), roomId);
        FixedGroupInfo group = StorageHelper.groupQueryById(256 + roomId);
        // the light: a broadcast (op 8) naming its did gives it a new address, from which it then answers
        BLEFastconHelper.getInstance().setOnBLESendCallback(sent -> {
            String f = sent.get("frame");
            if (f.endsWith(light.did) && (Integer.parseInt(f.substring(8, 10), 16) & 0x0F) == 8) {
                try {
                    DevTestRadio.heartbeat(Integer.parseInt(f.substring(f.length() - 16, f.length() - 12), 16), roomId);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        // the music tab's settings icon opens this page for the room's group
        Intent intent = new Intent(app, DevGrooveEditActivity.class).putExtra("FLAG_GROUP", group);
        DevGrooveEditActivity page = Robolectric.buildActivity(DevGrooveEditActivity.class, intent).setup().get();
        View row = DevTestRadio.row(page.findViewById(R.id.rv_others), "Strip");   // not yet on a channel
        AppTestSupport.settle(row::performClick);                                      // onto channel 1 (shown first)

        DeviceInfo stored = StorageHelper.devQueryById(light.did);
        assertEquals(1, stored.addr);                                                  // first free address with addr % 8 == 1
        assertEquals(1, stored.audioEditFlag);
        assertNotNull(AppTestSupport.findText(page.findViewById(R.id.rv_current), "Strip"));
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
