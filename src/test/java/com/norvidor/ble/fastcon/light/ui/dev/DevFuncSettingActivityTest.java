package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A light setting (configuration lock) is kept only once the light has answered the command. */
@RunWith(RobolectricTestRunner.class)
public class DevFuncSettingActivityTest {

    @After
    public void tearDown() {
        BLEFastconHelper.getInstance().setOnBLESendCallback(null);
    }

    private static void choose(DevFuncSettingActivity page, int row) {
        page.findViewById(R.id.ll_config_lock).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        AppTestSupport.settle(() -> list.performItemClick(list.getAdapter().getView(row, null, list), row, row));
    }

    @Test
    public void lockIsStoredWhenTheLightAnswersAndKeptWhenItIsSilent() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        DeviceInfo light = AppTestSupport.storeLight("Desk lamp", StorageHelper.roomQueryAllNorFloor().get(0).getId(), 5);
        light.version = "1.0.1.0.0";                            // ability byte 4, bit 0: configuration lock
        StorageHelper.devCreateOrUpdate(light);
        BLEControlHelper.getInstance().initDevList(true);
        // the light: answers a command sent to it with its heartbeat
        BLEFastconHelper.getInstance().setOnBLESendCallback(sent -> {
            if ("5".equals(sent.get("addr"))) {
                try {
                    DevTestRadio.heartbeat(5, 0);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        Intent intent = new Intent(app, DevFuncSettingActivity.class).putExtra("FLAG_DATA", light);
        DevFuncSettingActivity page = Robolectric.buildActivity(DevFuncSettingActivity.class, intent).setup().get();
        AppTestSupport.settle(() -> { });

        choose(page, 0);                                        // "On"
        assertEquals(1, StorageHelper.devQueryById(light.did).parseExtendInfo().light.config_lock);
        assertEquals(app.getString(R.string.common_on), ((TextView) page.findViewById(R.id.tv_config_lock)).getText().toString());

        BLEFastconHelper.getInstance().setOnBLESendCallback(null);   // the light is out of reach now
        Thread.sleep(600);
        choose(page, 1);                                        // "Off": no answer
        assertEquals(1, StorageHelper.devQueryById(light.did).parseExtendInfo().light.config_lock);
        assertEquals(app.getString(R.string.common_on), ((TextView) page.findViewById(R.id.tv_config_lock)).getText().toString());
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
