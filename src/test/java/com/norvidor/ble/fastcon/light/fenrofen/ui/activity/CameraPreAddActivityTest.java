package com.norvidor.ble.fastcon.light.fenrofen.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrCommonUtils;
import com.norvidor.ble.fastcon.light.fenrofen.ui.dialog.CameraQrCodeDialog;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import stubs.cloud.CamCloudStandIn;

// Add IP cameras: the tip screen's Next gets a pairing token from the camera cloud, shows it as a QR
// code, and confirming opens the add screen, which finds the two cameras that joined with that token and stores them.
@RunWith(RobolectricTestRunner.class)
public class CameraPreAddActivityTest {

    @Test
    public void theQrCodesTokenAddsTheCamerasThatJoinedWithIt() throws Exception {
        AppTestSupport.startWithFamily();
        try (CamCloudStandIn api = new CamCloudStandIn(false)) {
            AppTestSupport.logInCamera(api, "gw-did-1");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPreAddActivity.class)
                    .putExtra("INTENT_KEY_SSID", "home-wifi").putExtra("INTENT_KEY_PWD", "secret");
            CameraPreAddActivity activity = Robolectric.buildActivity(CameraPreAddActivity.class, intent).setup().get();

            activity.findViewById(R.id.btn_next).performClick();
            DevTestRadio.waitFor("the QR code", () -> activity.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof CameraQrCodeDialog));
            assertEquals("20261213", api.last("/app/token/get").params().get("userID"));

            CameraQrCodeDialog dialog = (CameraQrCodeDialog) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof CameraQrCodeDialog).findFirst().get();
            assertNotNull(((android.widget.ImageView) dialog.getDialog().findViewById(R.id.iv_qrcode)).getDrawable());
            dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(CameraAddActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("home-wifi", next.getStringExtra("INTENT_KEY_SSID"));
            String token = next.getStringExtra("INTENT_KEY_TOKEN");

            // the two cameras read the QR code and register with its token
            assertTrue(api.cameraJoined(token, "cam-1", "SN00CAMUID0001", "Door"));
            assertTrue(api.cameraJoined(token, "cam-2", "SN00CAMUID0002", "Yard"));
            CameraAddActivity add = Robolectric.buildActivity(CameraAddActivity.class, next).setup().get();
            DevTestRadio.waitFor("the cameras found", () -> add.findViewById(R.id.btn_next).isEnabled());
            AppTestSupport.settle(() -> add.findViewById(R.id.btn_next).performClick());
            DevTestRadio.waitFor("the home page", () -> shadowOf(add).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
            assertEquals(new TreeSet<>(List.of("cam-1", "cam-2")), StorageHelper.devQueryCameras().stream().map(MrCommonUtils::getCameraDid).collect(Collectors.toCollection(TreeSet::new)));
            assertTrue(AppTestSupport.ERRORS.isEmpty());
        }
    }
}
