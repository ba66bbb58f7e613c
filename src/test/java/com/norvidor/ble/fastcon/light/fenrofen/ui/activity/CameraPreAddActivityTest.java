package com.norvidor.ble.fastcon.light.fenrofen.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenrofen.sdk.CamCloudStandIn;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.fenrofen.ui.dialog.CameraQrCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Job 12, add an IP camera: the tip screen's Next gets a pairing token from the camera cloud, shows it as a QR
// code, and confirming opens the add screen with token and Wi-Fi.
@RunWith(RobolectricTestRunner.class)
public class CameraPreAddActivityTest {

    @Test
    public void nextShowsPairingQrCodeAndConfirmOpensCameraAdd() throws Exception {
        AppTestSupport.startWithFamily();
        try (CamCloudStandIn api = new CamCloudStandIn(false)) {
            api.logInCamera("tok-1");
            api.answer("/app/token/get", r -> "{\"resultCode\":\"1001\",\"token\":\"pair-tok\"}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPreAddActivity.class)
                    .putExtra("INTENT_KEY_SSID", "home-wifi").putExtra("INTENT_KEY_PWD", "secret");
            CameraPreAddActivity activity = Robolectric.buildActivity(CameraPreAddActivity.class, intent).setup().get();

            activity.findViewById(R.id.btn_next).performClick();
            CamCloudStandIn.idleUntil(() -> activity.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof CameraQrCodeDialog), 10000);
            assertEquals("20261213", api.last("/app/token/get").params().get("userID"));

            CameraQrCodeDialog dialog = (CameraQrCodeDialog) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof CameraQrCodeDialog).findFirst().get();
            assertNotNull(((android.widget.ImageView) dialog.getDialog().findViewById(R.id.iv_qrcode)).getDrawable());
            dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(CameraAddActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("pair-tok", next.getStringExtra("INTENT_KEY_TOKEN"));
            assertEquals("home-wifi", next.getStringExtra("INTENT_KEY_SSID"));
            assertTrue(AppTestSupport.ERRORS.isEmpty());
        }
    }
}
