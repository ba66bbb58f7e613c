package com.norvidor.ble.fastcon.light.ui.yttnlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.dev.DevConfigWifiActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.ui.scan.encoding.BLQrCodeUtils;
import com.norvidor.ble.fastcon.light.view.BLInputTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import stubs.cloud.CloudStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The lock cloud turns the Wi-Fi settings into a code that is shown as a QR code for the lock's camera; once
 * the lock has joined with it, the adding page adds it to the cloud and the home.
 */
@RunWith(RobolectricTestRunner.class)
public class YttnQrScanActivityTest {

    @Test
    public void wifiSettingsBecomeAQrCodeAndTheLockThatJoinsIsAdded() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            EBaseApplication app = AppTestSupport.startWithFamily(cloud);
            StorageHelper.saveRegion(cloud.host());
            StorageHelper.saveGatewayDidToken("00112233445566778899aabbccddeeff", "0123456789abcdef0123456789abcdef");
            Intent start = new Intent(app, DevConfigWifiActivity.class)
                    .putExtra(DevConfigWifiActivity.TAG_CFG_TYPE, DevConfigWifiActivity.TAG_CFG_TYPE_YTTNlOCK);
            DevConfigWifiActivity wifi = Robolectric.buildActivity(DevConfigWifiActivity.class, start).setup().get();
            ((EditText) wifi.findViewById(R.id.ssid_text)).setText("HomeNet");
            ((BLInputTextView) wifi.findViewById(R.id.input_password)).setText("secret123");
            AppTestSupport.settle(() -> wifi.findViewById(R.id.btn_next).performClick());

            YttnQrScanActivity page = Robolectric.buildActivity(YttnQrScanActivity.class,
                    DevTestRadio.started(wifi, YttnQrScanActivity.class)).setup().get();
            BitmapDrawable shown = (BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_qrcode)).getDrawable();
            String code = BLQrCodeUtils.scanningImage(shown.getBitmap()).getText();
            assertTrue(code, code.contains("HomeNet") && code.contains("secret123"));

            page.findViewById(R.id.tv_ok).performClick();              // no smart pad in the family: straight on
            Intent add = DevTestRadio.started(page, YttnAddActivity.class);
            cloud.yttnLockJoined(add.getStringExtra("TAG_SEC_CODE"), "XC00A1B2C3");
            ActivityController<YttnAddActivity> adding = Robolectric.buildActivity(YttnAddActivity.class, add).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the page asks every ten seconds
            AppTestSupport.settle(() -> { });
            assertEquals(List.of("XC00A1B2C3"), cloud.yttnAdded);
            List<DeviceInfo> locks = StorageHelper.devQueryByType(new int[] {70731});
            assertEquals(1, locks.size());
            assertEquals("XC00A1B2C3", locks.get(0).parseExtendInfo().xiaocao_did);
            adding.pause().stop().destroy();
            assertTrue(AppTestSupport.ERRORS.isEmpty());
        }
    }
}
