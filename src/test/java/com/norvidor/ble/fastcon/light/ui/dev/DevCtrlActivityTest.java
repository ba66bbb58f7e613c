package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.view.ringcolorview.RingColorView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The light page switches and dims one light (op 2 to its address) or a room's lights (op 3 to the group); a high-voltage light's tile opens it with its levels. */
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

    /** A tap, then the short send delay the page uses. */
    private static void click(View v) {
        AppTestSupport.settle(v::performClick);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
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
    public void lightPageSendsPowerAndBrightnessToTheLightAndKeepsItsState() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo light = AppTestSupport.storeLight("Desk lamp", roomId, 5);
        Intent intent = new Intent(app, DevCtrlActivity.class).putExtra("FLAG_ROOM_ID", roomId).putExtra("FLAG_DEVICE", light);
        DevCtrlActivity page = Robolectric.buildActivity(DevCtrlActivity.class, intent).setup().get();
        AppTestSupport.settle(() -> { });

        click(page.findViewById(R.id.iv_pwr_off));
        byte[] off = last(2);
        assertEquals(5, off[5]);
        assertEquals(0, off[6] & 0x80);

        click(page.findViewById(R.id.iv_min));
        byte[] dimmer = last(2);
        assertEquals(0x80, dimmer[6] & 0x80);                 // dimming switches the light on

        DeviceInfo stored = StorageHelper.devQueryById(light.did);   // the page keeps what it sent
        assertEquals(1, stored.pwr);
        assertEquals(dimmer[6] & 0x7F, stored.lightness);
        assertEquals(5, last(2)[5]);
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }

    @Test
    public void colourConfigIsSentWithTheLightOn() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo light = SentFrames.storeDev("Strip", roomId, 45510, 6);   // the type with the colour config entry
        Intent intent = new Intent(app, DevCtrlActivity.class).putExtra("FLAG_ROOM_ID", roomId).putExtra("FLAG_DEVICE", light);
        DevCtrlActivity page = Robolectric.buildActivity(DevCtrlActivity.class, intent).setup().get();
        AppTestSupport.settle(() -> { });

        click(page.findViewById(R.id.rl_cfg));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_next));
        byte[] colour = last(2);
        assertEquals(6, colour[5]);
        assertEquals(0x80, colour[6] & 0x80);                 // applying the colour keeps the light on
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

        click(page.findViewById(R.id.iv_pwr_off));
        byte[] frame = last(3);                               // group command
        assertEquals(0x2A, frame[5] & 0xFF);                  // light group type 43050, LE
        assertEquals(0xA8, frame[6] & 0xFF);
        assertEquals(group.fixedId & 0xFF, frame[7] & 0xFF);
        assertEquals(0, frame[8] & 0x80);
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }

    @Test
    public void roomOfDualLampsSendsTheColourPickedOnTheRgbTab() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo lamp = SentFrames.storeDev("Dual lamp", roomId, 43709, 7);   // opens on the RGB tab
        NewFixedGroupHelper.refreshRoomGroupAdd(List.of(lamp), roomId);
        FixedGroupInfo group = StorageHelper.groupQueryById(256 + roomId);
        Intent intent = new Intent(app, DevCtrlActivity.class).putExtra("FLAG_ROOM_ID", group.fixedId)
                .putExtra("FLAG_IS_GROUP_CONTROL", true);
        DevCtrlActivity page = Robolectric.buildActivity(DevCtrlActivity.class, intent).setup().get();
        AppTestSupport.settle(() -> { });

        sent.clear();
        RingColorView ring = page.findViewById(R.id.cp_panel);
        AppTestSupport.settle(() -> ring.setAngle(240, true));   // a drag on the ring ends on blue
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        byte[] frame = last(3);
        assertEquals(group.fixedId & 0xFF, frame[7] & 0xFF);
        assertEquals(0x01, frame[8] & 0xFF);                   // the RGB part's colour: blue, red, green
        assertEquals(0xFF, frame[10] & 0xFF);
        assertEquals(0, frame[11]);
        assertEquals(0, frame[12]);
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }

    @Test
    public void highVoltageLightTileOpensTheLightPageWithItsLevels() throws Exception {
        AppTestSupport.startWithFamily();
        DevCtrlActivity page = AppTestSupport.openFromTile("Porch", 45655, 8, DevCtrlActivity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_highv).getVisibility());
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
