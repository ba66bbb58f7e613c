package com.norvidor.ble.fastcon.light.fenrofen.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fenrofen.sdk.CamCloudStandIn;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// Job 57, camera live view: opening a camera tile's screen connects through the SDK's controller; with no
// camera answering, the screen reports the failed connection.
@RunWith(RobolectricTestRunner.class)
public class RealPlayActivityTest {

    @Test
    public void liveViewConnectsThroughTheSdkAndReportsAnUnreachableCamera() throws Exception {
        AppTestSupport.startWithFamily();
        CameraInfo camera = new CameraInfo();
        camera.setDeviceID("cam-1");
        camera.setSnNum("SN0000000000000001");
        camera.setDeviceName("Door");
        DeviceInfo device = new DeviceInfo();
        device.name = "Camera Door";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealPlayActivity.class)
                .putExtra(BaseCameraActivity.INTENT_KEY_DEV, device).putExtra(BaseCameraActivity.INTENT_KEY_CAMERA, camera);
        RealPlayActivity activity = Robolectric.buildActivity(RealPlayActivity.class, intent).setup().get();

        assertEquals("Camera Door", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertSame(activity.mDeviceController, FenrofenUser.getInstance().getController());
        String fail = activity.getString(R.string.camera_connect_fail);
        CamCloudStandIn.idleUntil(() -> fail.equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
