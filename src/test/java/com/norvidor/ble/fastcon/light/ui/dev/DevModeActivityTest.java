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
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.fsl.FslModeActivity;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** From the light page, a preset mode runs on the light at its speed, and the microphone mode is saved and sent; an FSL light's page offers the FSL modes. */
@RunWith(RobolectricTestRunner.class)
public class DevModeActivityTest {

    private final List<String> sent = new CopyOnWriteArrayList<>();

    @Before
    public void listen() {
        BLEFastconHelper.getInstance().setOnBLESendCallback(m -> sent.add(m.get("frame")));
    }

    @After
    public void tearDown() {
        BLEFastconHelper.getInstance().setOnBLESendCallback(null);
    }

    /** The last single-device command (op 2) sent, from the address on, after the page's short send delay. */
    private String cmd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ((Integer.parseInt(sent.get(i).substring(8, 10), 16) & 0x0F) == 2) {
                return sent.get(i).substring(10);
            }
        }
        throw new AssertionError("no op 2 in " + sent);
    }

    @Test
    public void presetModeAndMicModeAreSentToTheLight() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo light = AppTestSupport.storeLight("Bulb", roomId, 5);
        Intent intent = new Intent(app, DevCtrlActivity.class).putExtra("FLAG_ROOM_ID", roomId).putExtra("FLAG_DEVICE", light);
        DevCtrlActivity ctrl = Robolectric.buildActivity(DevCtrlActivity.class, intent).setup().get();
        AppTestSupport.settle(() -> { });

        ctrl.findViewById(R.id.rl_mode).performClick();
        DevModeActivity modes = Robolectric.buildActivity(DevModeActivity.class,
                DevTestRadio.started(ctrl, DevModeActivity.class)).setup().get();
        AppTestSupport.settle(() -> { });
        View fade = DevTestRadio.row(modes.findViewById(R.id.rv_content), app.getString(R.string.light_mode_seven_fade));
        AppTestSupport.settle(fade::performClick);
        // to the light (op 2, address 5): 0x40 | speed 11 (a fade's default), then the seven colour steps
        assertEquals("054b02040106050307", cmd());
        AppTestSupport.settle(() -> modes.findViewById(R.id.iv_plus).performClick());
        assertEquals("054c02040106050307", cmd());   // one step faster
        modes.finish();

        // a strip with effects (ability byte 3, bit 2) and a microphone (byte 4, bit 2)
        DeviceInfo strip = new DeviceInfo("Strip", roomId, 43050);
        strip.did = "000000000006";
        strip.addr = 6;
        strip.version = "1.0.4.67108864.0";
        strip.createDefaultExtend();
        StorageHelper.devCreateOrUpdate(strip);
        BLEControlHelper.getInstance().initDevList(true);
        DevCtrlActivity stripPage = Robolectric.buildActivity(DevCtrlActivity.class, new Intent(app, DevCtrlActivity.class)
                .putExtra("FLAG_ROOM_ID", roomId).putExtra("FLAG_DEVICE", strip)).setup().get();
        assertEquals(View.VISIBLE, stripPage.findViewById(R.id.rl_mic).getVisibility());
        stripPage.findViewById(R.id.rl_mic).performClick();
        DevMicSettingActivity mic = Robolectric.buildActivity(DevMicSettingActivity.class,
                DevTestRadio.started(stripPage, DevMicSettingActivity.class)).setup().get();
        AppTestSupport.settle(() -> { });
        mic.findViewById(R.id.ll_mic).performClick();             // microphone on
        View groove = DevTestRadio.row(mic.findViewById(R.id.rv_content), app.getString(R.string.light_mic_groove_2));
        AppTestSupport.settle(groove::performClick);
        AppTestSupport.settle(() -> mic.findViewById(R.id.tv_right).performClick());  // save
        String micCmd = cmd();
        assertEquals("06", micCmd.substring(0, 2));
        assertEquals("e2", micCmd.substring(2, 4));
        assertEquals("0102", micCmd.substring(14, 18));            // on, rhythm style 2
        assertEquals(1, StorageHelper.devQueryById(strip.did).parseExtendInfo().lightDazzle.mic_enable);
        assertEquals(2, StorageHelper.devQueryById(strip.did).parseExtendInfo().lightDazzle.mic_type);
        assertTrue(mic.isFinishing());
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }

    @Test
    public void fslLightTileOpensItsLightPageWhoseModesAreTheFslModes() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        DevCtrlActivity page = AppTestSupport.openFromTile("Ceiling", 45648, 7, DevCtrlActivity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_mode).getVisibility());

        AppTestSupport.settle(() -> page.findViewById(R.id.rl_mode).performClick());
        FslModeActivity modes = Robolectric.buildActivity(FslModeActivity.class,
                DevTestRadio.started(page, FslModeActivity.class)).setup().get();
        View first = DevTestRadio.row(modes.findViewById(R.id.rv_content), app.getString(R.string.fsl_cct_mode1));
        AppTestSupport.settle(first::performClick);
        // sent in two segments: pass-through 0x2E, unicast (0) to address 7, the FSL command head 55aa ...
        String frame = sent.get(sent.size() - 1);
        assertTrue(frame, frame.contains("0c2e0000000701000755aa"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        frame = sent.get(sent.size() - 1);
        assertTrue(frame, frame.contains("03000100"));            // ... then old pattern set (03), pattern 0
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
