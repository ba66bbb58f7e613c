package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 13: the light page switches, dims and colours one light (op 2 to its address) or a room's lights (op 3 to the group). */
@RunWith(RobolectricTestRunner.class)
public class DevCtrlActivityTest {

    private final List<String> sent = new CopyOnWriteArrayList<>();

    @Before
    public void listen() {
        BLEFastconHelper.getInstance().setOnBLESendCallback(m -> sent.add(m.get("frame")));
    }

    @After
    public void tearDown() {
        BLEFastconHelper.getInstance().setOnBLESendCallback(null);
    }

    /** The last frame sent with this op code (low nibble of byte 4), as bytes. */
    private byte[] last(int op) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            byte[] f = EConvertUtils.hexStr2Bytes(sent.get(i));
            if ((f[4] & 0x0F) == op) {
                return f;
            }
        }
        throw new AssertionError("no op " + op + " in " + sent);
    }

    @Test
    public void lightPageSendsPowerBrightnessAndColourToTheLightAndKeepsItsState() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo light = AppTestSupport.storeLight("Desk lamp", roomId, 5);
        Intent intent = new Intent(app, DevCtrlActivity.class).putExtra("FLAG_ROOM_ID", roomId).putExtra("FLAG_DEVICE", light);
        DevCtrlActivity page = Robolectric.buildActivity(DevCtrlActivity.class, intent).setup().get();
        AppTestSupport.settle(() -> { });

        AppTestSupport.settle(() -> page.findViewById(R.id.iv_pwr_off).performClick());
        byte[] off = last(2);
        System.out.println("sent: " + sent);
        assertEquals(5, off[5]);
        assertEquals(0, off[6] & 0x80);

        Thread.sleep(150);                                    // the +/- buttons take one tap per 100 ms
        AppTestSupport.settle(() -> page.findViewById(R.id.iv_plus).performClick());
        byte[] brighter = last(2);
        System.out.println("sent: " + sent);
        assertEquals(0x80, brighter[6] & 0x80);               // dimming switches the light on

        ViewGroup classic = page.findViewById(R.id.rv_classic);
        AppTestSupport.settle(() -> classic.getChildAt(1).performClick());  // the blue swatch
        System.out.println("sent: " + sent);
        int blue = ContextCompat.getColor(app, R.color.color_panel_blue);
        DeviceInfo stored = StorageHelper.devQueryById(light.did);
        assertEquals(Color.red(blue), stored.r);
        assertEquals(Color.green(blue), stored.g);
        assertEquals(Color.blue(blue), stored.b);
        assertEquals(5, last(2)[5]);
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }

    @Test
    public void roomPageSendsOneGroupCommand() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo light = AppTestSupport.storeLight("Desk lamp", roomId, 5);
        NewFixedGroupHelper.refreshRoomGroupAdd(List.of(light), roomId);
        FixedGroupInfo group = StorageHelper.groupQueryById(256 + roomId);
        Intent intent = new Intent(app, DevCtrlActivity.class).putExtra("FLAG_ROOM_ID", group.fixedId)
                .putExtra("FLAG_IS_GROUP_CONTROL", true);        // as the room tile opens it
        DevCtrlActivity page = Robolectric.buildActivity(DevCtrlActivity.class, intent).setup().get();
        AppTestSupport.settle(() -> { });

        View off = page.findViewById(R.id.iv_pwr_off);
        AppTestSupport.settle(off::performClick);
        byte[] frame = last(3);                               // group command
        System.out.println("sent: " + sent);
        assertEquals(0x2A, frame[5] & 0xFF);                  // light group type 43050, LE
        assertEquals(0xA8, frame[6] & 0xFF);
        assertEquals(group.fixedId & 0xFF, frame[7] & 0xFF);
        assertEquals(0, frame[8] & 0x80);
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
