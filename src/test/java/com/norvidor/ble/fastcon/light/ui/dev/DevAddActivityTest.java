package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import cn.com.broadlink.blelight.BLSBleLightTest;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** "Add device" -> light -> the scan finds a new light and an IR hub, the app gives each its own address and room, both confirm. */
@RunWith(RobolectricTestRunner.class)
public class DevAddActivityTest {

    /** Discovery advert of a device not yet in a family: type (LE) and its did. */
    private static byte[] discovery(int type, int... did) {
        byte[] f = new byte[22];
        f[0] = 0x50;
        f[4] = (byte) type;
        f[5] = (byte) (type >> 8);
        f[6] = (byte) (did.length << 4);
        for (int i = 0; i < did.length; i++) {
            f[7 + i] = (byte) did[i];
        }
        return f;
    }

    @After
    public void tearDown() {
        BLEFastconHelper.getInstance().setOnBLESendCallback(null);
    }

    @Test
    public void twoScannedDevicesAreGivenTheirOwnAddressesAndStoredInTheChosenRoomWhenTheyAnswer() throws Exception {
        AppTestSupport.startWithFamily();
        int roomId = RoomCacheHelper.getSceneRoomInfo().getId();
        DevAddPreActivity pre = Robolectric.buildActivity(DevAddPreActivity.class).setup().get();
        View done = pre.findViewById(R.id.bt_done);
        if (!done.isEnabled()) {
            pre.findViewById(R.id.tv_tips).performClick();      // "I have reset the device" tick
        }
        done.performClick();                                     // light is the first, selected entry
        Intent next = DevTestRadio.started(pre, DevAddActivity.class);
        assertEquals(roomId, next.getIntExtra("FLAG_DATA", 0));
        assertTrue(pre.isFinishing());

        ActivityController<DevAddActivity> ctl = Robolectric.buildActivity(DevAddActivity.class, next).setup();
        try {
            pairs(ctl.get(), roomId);
        } finally {
            ctl.pause().stop().destroy();                       // its pairing timer must not outlive the test
        }
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }

    /**
     * The broadcast discovery answer to this did: 01 01, address, group = room, family key, the did, 16 bytes in two
     * segments (index/count 02 then 12), the first starting with the op byte f8 (len 15, op 8). Returns the address.
     */
    private static int answeredAddr(List<String> sent, String did, int roomId) throws Exception {
        String[] answer = new String[1];
        DevTestRadio.waitFor("answer to " + did, () -> {
            for (String first : sent) {
                if (first.startsWith("df02f80101", 8)) {
                    for (String second : sent) {
                        if (second.startsWith(first.substring(0, 8)) && second.startsWith("12", 10)
                                && (first.substring(14) + second.substring(12)).endsWith(did)) {
                            answer[0] = first.substring(14) + second.substring(12);
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        assertEquals(roomId, Integer.parseInt(answer[0].substring(8, 12), 16));
        assertEquals(EConvertUtils.bytes2HexStr(BLEFastconHelper.getInstance().getPhoneKey()), answer[0].substring(12, 20));
        return Integer.parseInt(answer[0].substring(4, 8), 16);
    }

    private static void pairs(DevAddActivity add, int roomId) throws Exception {
        TextView progress = add.findViewById(R.id.tv_progress);
        AppTestSupport.settle(() -> { });
        DevTestRadio.waitFor("receive service", () -> !shadowOf(
                BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        List<String> sent = new CopyOnWriteArrayList<>();
        BLEFastconHelper.getInstance().setOnBLESendCallback(m -> sent.add(m.get("frame")));
        BLSBleLightTest.deliver(discovery(43169, 0xA1, 0xB2, 0xC3, 0xD4, 0xE5, 0xF6));   // an RGBW light
        BLSBleLightTest.deliver(discovery(43169, 0xA1, 0xB2, 0xC3, 0xD4, 0xE5, 0xF6));   // repeated advert: one row
        BLSBleLightTest.deliver(discovery(44939, 0xB1, 0xB2, 0xC3, 0xD4, 0xE5, 0xF6));   // and an IR hub, same session
        DevTestRadio.waitFor("addresses sent", () -> progress.getText().toString().endsWith("0/2"));
        assertNull(StorageHelper.devQueryById("a1b2c3d4e5f6"));   // not stored before the light confirms
        int light = answeredAddr(sent, "a1b2c3d4e5f6", roomId);
        int hub = answeredAddr(sent, "b1b2c3d4e5f6", roomId);
        BLEFastconHelper.getInstance().setOnBLESendCallback(null);
        assertTrue(light + " " + hub, light != hub);             // each new device its own address

        DevTestRadio.heartbeat(light, roomId);
        DevTestRadio.heartbeat(hub, roomId);
        DevTestRadio.waitFor("both confirmed", () -> progress.getText().toString().endsWith("2/2"));
        DeviceInfo stored = StorageHelper.devQueryById("a1b2c3d4e5f6");
        assertNotNull(stored);
        assertEquals(light, stored.addr);
        assertEquals(roomId, stored.roomId);
        assertEquals(43169, stored.getType());
        assertEquals(hub, StorageHelper.devQueryById("b1b2c3d4e5f6").addr);
        System.out.println("Add device shows:\n  " + String.join("\n  ", AppTestSupport.visibleTexts(add)));
        assertNotNull(AppTestSupport.findText(add.findViewById(R.id.rv_content), stored.name));

        AppTestSupport.settle(() -> add.findViewById(R.id.bt_done).performClick());
        assertTrue(add.isFinishing());
    }
}
