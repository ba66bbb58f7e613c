package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import cn.com.broadlink.blelight.util.EConvertUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14: from the light page, a preset mode runs on the light at its speed, and the microphone mode is saved and sent. */
@RunWith(RobolectricTestRunner.class)
public class DevModeActivityTest {

    private static String cmd() {
        return EConvertUtils.bytes2HexStr(AppTestSupport.lastFrame()).substring(10);   // from the address on
    }

    @Test
    public void presetModeAndMicModeAreSentToTheLight() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo light = AppTestSupport.storeLight("Strip", roomId, 5);
        light.version = "1.0.4.0.0";                          // ability byte 4, bit 2: microphone
        StorageHelper.devCreateOrUpdate(light);
        Intent intent = new Intent(app, DevCtrlActivity.class).putExtra("FLAG_ROOM_ID", roomId).putExtra("FLAG_DEVICE", light);
        DevCtrlActivity ctrl = Robolectric.buildActivity(DevCtrlActivity.class, intent).setup().get();
        AppTestSupport.settle(() -> { });

        ctrl.findViewById(R.id.rl_mode).performClick();
        DevModeActivity modes = Robolectric.buildActivity(DevModeActivity.class,
                DevTestRadio.started(ctrl, DevModeActivity.class)).setup().get();
        AppTestSupport.settle(() -> { });
        View fade = AppTestSupport.rowOf(AppTestSupport.findText(modes.findViewById(R.id.rv_content),
                app.getString(R.string.light_mode_seven_fade)));
        AppTestSupport.settle(fade::performClick);
        // to the light (op 2, address 5): 0x40 | speed 11 (a fade's default), then the seven colour steps
        assertEquals("054b02040106050307", cmd());
        AppTestSupport.settle(() -> modes.findViewById(R.id.iv_plus).performClick());
        assertEquals("054c02040106050307", cmd());   // one step faster
        modes.finish();

        assertEquals(View.VISIBLE, ctrl.findViewById(R.id.rl_mic).getVisibility());
        ctrl.findViewById(R.id.rl_mic).performClick();
        DevMicSettingActivity mic = Robolectric.buildActivity(DevMicSettingActivity.class,
                DevTestRadio.started(ctrl, DevMicSettingActivity.class)).setup().get();
        AppTestSupport.settle(() -> { });
        System.out.println("Mic shows:\n  " + String.join("\n  ", AppTestSupport.visibleTexts(mic)));
        mic.findViewById(R.id.ll_mic).performClick();             // microphone on
        View groove = AppTestSupport.rowOf(AppTestSupport.findText(mic.findViewById(R.id.rv_content),
                app.getString(R.string.light_mic_groove_2)));
        AppTestSupport.settle(groove::performClick);
        AppTestSupport.settle(() -> mic.findViewById(R.id.tv_right).performClick());  // save
        String sent = cmd();
        assertEquals("05", sent.substring(0, 2));
        assertEquals("e2", sent.substring(2, 4));
        assertEquals("0102", sent.substring(14, 18));            // on, rhythm style 2
        assertEquals(1, StorageHelper.devQueryById(light.did).parseExtendInfo().lightDazzle.mic_enable);
        assertEquals(2, StorageHelper.devQueryById(light.did).parseExtendInfo().lightDazzle.mic_type);
        assertTrue(mic.isFinishing());
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
