package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.dev.ota.helper.DevOtaHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.cloud.CloudStandIn;

/** Job 42: the newest firmware listed for the device's hardware code is offered, and "update" downloads it before the OTA step. */
@RunWith(RobolectricTestRunner.class)
public class DevOtaVersionActivityTest {

    @Test
    public void newestFirmwareIsOfferedAndDownloaded() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            cloud.trustInThisJvm(); // before the app makes its first TLS client
            AppTestSupport.startWithFamily();
            List<String> asked = new CopyOnWriteArrayList<>();
            cloud.route("/getfwversion", (q, body) -> {
                asked.add(q);
                return "{\"7\":{\"versions\":[{\"version\":\"6\",\"url\":\"/fw/6.zip\",\"changelog\":{\"en\":\"Old\"}},"
                        + "{\"version\":\"12\",\"url\":\"/fw/12.zip\",\"changelog\":{\"en\":\"Faster dimming\"}}]}}";
            });
            cloud.route("/fw/12.zip", (q, body) -> "firmware-12");
            StorageHelper.saveRegion(cloud.host());
            DeviceInfo light = new DeviceInfo("Desk", 1, 43050);
            light.did = "00000000000005";
            light.addr = 5;
            light.version = "7.0.5"; // hardware code 7, firmware 5
            StorageHelper.devCreateOrUpdate(light);

            DevOtaVersionActivity ota = Robolectric.buildActivity(DevOtaVersionActivity.class,
                    new Intent().putExtra(DevOtaVersionActivity.FLAG_DATA, light)).setup().get();
            View update = ota.findViewById(R.id.tv_update);
            for (int i = 0; i < 300 && update.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertTrue(asked.get(0), asked.get(0).contains("devicetype=43050") && asked.get(0).contains("hwcode=7"));
            assertEquals("5", ((TextView) ota.findViewById(R.id.tv_ver_current)).getText().toString());
            assertEquals("12", ((TextView) ota.findViewById(R.id.tv_ver_server)).getText().toString());
            assertEquals("Faster dimming", ((TextView) ota.findViewById(R.id.tv_version)).getText().toString());

            update.performClick();
            Intent next = null;
            for (int i = 0; i < 300 && (next = shadowOf(ota).getNextStartedActivity()) == null; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertEquals(DevOtaUpdateActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("firmware-12", new String(Files.readAllBytes(new File(DevOtaHelper.getOtaZipFilePath("7")).toPath())));
        }
    }
}
