package com.norvidor.ble.fastcon.light.ui.yttnlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.ui.scan.encoding.BLQrCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the video lock's Wi-Fi settings are shown as a QR code for the lock's camera; "next" goes on to adding it. */
@RunWith(RobolectricTestRunner.class)
public class YttnQrScanActivityTest {

    @Test
    public void wifiConfigIsShownAsQrCodeAndNextCarriesTheSecurityCode() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        String config = "WIFI:S:HomeNet;P:secret123;K:7a61c0;";    // as the cloud returned it to the Wi-Fi page
        Intent intent = new Intent(app, YttnQrScanActivity.class).putExtra("TAG_QR_STR", config).putExtra("TAG_SEC_CODE", "9f3c");
        YttnQrScanActivity page = Robolectric.buildActivity(YttnQrScanActivity.class, intent).setup().get();

        BitmapDrawable shown = (BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_qrcode)).getDrawable();
        assertEquals(config, BLQrCodeUtils.scanningImage(shown.getBitmap()).getText());

        page.findViewById(R.id.tv_ok).performClick();              // no smart pad in the family: straight on
        assertEquals("9f3c", DevTestRadio.started(page, YttnAddActivity.class).getStringExtra("TAG_SEC_CODE"));
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
