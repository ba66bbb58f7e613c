package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.fsl.FslTmFuncSettingActivity;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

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

    @Test
    public void fslPanelPasswordIsSentButNotLoggedInHexAndOtaAutoUpdateSendsOnOrOff() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        DeviceInfo panel = SentFrames.storeDev("Panel", StorageHelper.roomQueryAllNorFloor().get(0).getId(), 45712, 7);
        DevFuncSettingActivity settings = Robolectric.buildActivity(DevFuncSettingActivity.class,
                new Intent(app, DevFuncSettingActivity.class).putExtra("FLAG_DATA", panel)).setup().get();
        SentFrames.click(settings.findViewById(R.id.ll_fsl_tm_setting));
        FslTmFuncSettingActivity page = Robolectric.buildActivity(FslTmFuncSettingActivity.class,
                SentFrames.started(settings, FslTmFuncSettingActivity.class)).setup().get();
        SentFrames sent = SentFrames.listen();
        ShadowLog.clear();

        SentFrames.click(page.findViewById(R.id.ll_wifi_password));
        SentFrames.typeInDialog("pw1234");
        String pwdHex = EConvertUtils.bytes2HexStr("pw1234".getBytes(StandardCharsets.UTF_8)).toUpperCase();
        assertTrue(EConvertUtils.bytes2HexStr(sent.last(BLEFastconHelper.OP_MGMT)).toUpperCase().contains(pwdHex));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.toUpperCase().contains(pwdHex));
        }

        // OTA auto-update: the frame for "On" carries 1, the one for "Off" 0 (data byte before the CRC)
        SentFrames.click(page.findViewById(R.id.ll_ota_auto));
        SentFrames.clickListText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.common_on));
        byte[] on = sent.last(BLEFastconHelper.OP_MGMT);
        SentFrames.click(page.findViewById(R.id.ll_ota_auto));
        SentFrames.clickListText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.common_off));
        byte[] off = sent.last(BLEFastconHelper.OP_MGMT);
        assertEquals(1, on[on.length - 2]);
        assertEquals(0, off[off.length - 2]);
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
