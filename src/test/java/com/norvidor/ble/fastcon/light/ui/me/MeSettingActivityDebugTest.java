package com.norvidor.ble.fastcon.light.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.LogHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.dev.DevPullActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

/** Hidden debug rows (11 taps on the device count), BLE send debug dialog, "find device by upload". */
@RunWith(RobolectricTestRunner.class)
public class MeSettingActivityDebugTest {

    @Test
    public void elevenTapsRevealDebugThatShowsEachSentFrame() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        DeviceInfo light = AppTestSupport.storeLight("Desk", 1, 5);
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        AppTestSupport.settle(() -> { });
        RecyclerView list = AppTestSupport.view(settings, R.id.rv_content);
        assertNull(rowNamed(list, app.getString(R.string.ble_dbug_send_receive)));

        View count = rowNamed(list, app.getString(R.string.me_family_dev_cnt));
        for (int i = 0; i < 11; i++) {
            count.findViewById(R.id.rl_content).performClick();
        }
        AppTestSupport.settle(() -> { });
        assertEquals(-1, StorageHelper.getSendReceiveDebugMode());
        rowNamed(list, app.getString(R.string.ble_dbug_send_receive)).performClick();
        AppTestSupport.settle(() -> { });
        assertEquals(1, StorageHelper.getSendReceiveDebugMode());
        assertTrue(new String(Files.readAllBytes(LogHelper.getCurrentLogFile(app).toPath()))
                .contains("FamilyName: " + StorageHelper.readCurrentFamilyGlobal().name));

        AppTestSupport.settle(() -> BLEControlHelper.getInstance().controlLightSingle(light, true));
        Dialog debug = ShadowDialog.getLatestDialog();
        assertTrue(debug.isShowing());
        byte[] onAir = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser()).getLastAdvertisingData()
                .getManufacturerSpecificData().get(0xFFF0);
        debug.findViewById(R.id.tv_yes).performClick(); // saves the shown send frame into the log
        assertFalse(debug.isShowing());
        assertTrue(new String(Files.readAllBytes(LogHelper.getCurrentLogFile(app).toPath()))
                .contains(EConvertUtils.bytes2HexStr(onAir)));

        // receive debug: one gateway push carries two frames, handed on from the web socket's thread
        rowNamed(list, app.getString(R.string.ble_dbug_receive)).performClick();
        AppTestSupport.settle(() -> { });
        Dialog receive = ShadowDialog.getLatestDialog();
        Thread relay = new Thread(() -> {
            BLEFastconHelper.getInstance().parseReceivePackage("gw", onAir);
            BLEFastconHelper.getInstance().parseReceivePackage("gw", onAir);
        });
        relay.start();
        relay.join();
        AppTestSupport.settle(() -> { });
        // saves the first frame, selected as it arrived (found by text: the rows repeat the button's id)
        AppTestSupport.findText(receive.getWindow().getDecorView(), app.getString(R.string.common_save)).performClick();
        assertTrue(new String(Files.readAllBytes(LogHelper.getCurrentLogFile(app).toPath()))
                .contains(app.getString(R.string.receive_data)));

        // a send from a page's own worker thread (as the FSL panel settings send) shows its frame too
        Thread send = new Thread(() -> BLSBleLight.controlByPassWithAddr(light.addr, new byte[]{1}, true, true));
        send.start();
        send.join();
        AppTestSupport.settle(() -> { });
        assertTrue(AppTestSupport.ERRORS.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        rowNamed(list, app.getString(R.string.find_device_by_upload)).performClick();
        assertEquals(DevPullActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The settings row showing this name (the generated row layout is taller than the screen, so rows are scrolled to one by one). */
    private static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = AppTestSupport.row(list, i);
            if (AppTestSupport.findText(row, name) != null) {
                return row;
            }
        }
        return null;
    }
}
