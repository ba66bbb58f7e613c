package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.view.BLInputTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A paired hub is authorised: its Wi-Fi is chosen, the hub returns its cloud token, which the app keeps. */
@RunWith(RobolectricTestRunner.class)
public class DevAddIhgAuthActivityTest {

    @Test
    public void hubGetsWifiAndItsReturnedTokenIsStored() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        DeviceInfo hub = new DeviceInfo("Hub", StorageHelper.roomQueryAllNorFloor().get(0).getId(), 43500);
        hub.did = "00000000aa07";
        hub.addr = 7;
        StorageHelper.devCreateOrUpdate(hub);

        // the hub's "Wi-Fi" button on the add-device list
        Intent auth = new Intent(app, DevAddIhgAuthActivity.class).putExtra("FLAG_DEV", hub)
                .putExtra("TAG_CFG_TYPE", DevConfigWifiActivity.TAG_CFG_TYPE_IHG);
        DevAddIhgAuthActivity authPage = Robolectric.buildActivity(DevAddIhgAuthActivity.class, auth).setup().get();
        authPage.findViewById(R.id.tv_next).performClick();
        Intent wifiIntent = DevTestRadio.started(authPage, DevConfigWifiActivity.class);
        assertTrue(authPage.isFinishing());

        DevConfigWifiActivity wifi = Robolectric.buildActivity(DevConfigWifiActivity.class, wifiIntent).setup().get();
        ((EditText) wifi.findViewById(R.id.ssid_text)).setText("HomeNet");
        ((BLInputTextView) wifi.findViewById(R.id.input_password)).setText("secret123");
        wifi.findViewById(R.id.btn_next).performClick();
        Intent cfg = DevTestRadio.started(wifi, DevAddIhgActivity.class);
        assertEquals("HomeNet", cfg.getStringExtra("TAG_WIFI_SSID"));
        assertFalse(wifi.isFinishing());                        // waits for the hub's result

        DevAddIhgActivity config = Robolectric.buildActivity(DevAddIhgActivity.class, cfg).setup().get();
        byte[] first = AppTestSupport.lastFrame();              // gateway set-up (sub 0x13) to the hub's address
        int at = (first[4] & 0x0F) == 0x0F ? 7 : 5;             // after the segment header when split
        assertEquals(7, first[at]);
        assertEquals(0x13, first[at + 1]);
        DevTestRadio.report(7, 9, 2, 0);                        // state 2: joining the Wi-Fi
        DevTestRadio.report(7, 8, 0x01, 0x5e, 0xa1, 0x77, 0x42); // token, cloud reached
        assertEquals("5ea17742", StorageHelper.devQueryById(hub.did).token);
        assertTrue(AppTestSupport.visibleTexts(config).contains(app.getString(R.string.common_done)));

        config.findViewById(R.id.bt_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        shadowOf(wifi).receiveResult(cfg, Activity.RESULT_OK, null);
        assertTrue(wifi.isFinishing());
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
