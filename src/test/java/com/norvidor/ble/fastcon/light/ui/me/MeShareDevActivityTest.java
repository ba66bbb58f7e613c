package com.norvidor.ble.fastcon.light.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.ShareDataModel;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.ShareDataHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.ui.scan.encoding.BLQrCodeUtils;
import com.norvidor.ble.fastcon.light.ui.share.ShareSelectDeviceActivity;
import com.norvidor.ble.fastcon.light.ui.share.UdpShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.com.broadlink.blelight.jni.BLEUtil;
import stubs.cloud.CloudStandIn;

/** Hand the home over (Me -> transfer): the data goes up to the cloud stand-in as a one-time admin share, its QR shows, the own key is set aside. */
@RunWith(RobolectricTestRunner.class)
public class MeShareDevActivityTest {

    @Test
    public void transferUploadsOneTimeShareAndShowsItsQr() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            StorageHelper.saveRegion(cloud.host());
            DataUploadHelper.getInstance().applyFamilyId(null, null); // as at start-up: the home gets its cloud id
            FamilyBean family = StorageHelper.readCurrentFamilyGlobal();
            String ownKey = StorageHelper.readSelfKey();
            AppTestSupport.storeLight("Desk", 1, 5);

            PausedExecutorService tasks = new PausedExecutorService();
            ShadowPausedAsyncTask.overrideExecutor(tasks); // the QR is made after the screen is laid out, as a real network answers: it takes the view's size
            MeShareDevActivity share = Robolectric.buildActivity(MeShareDevActivity.class,
                    new Intent().putExtra(MeShareDevActivity.TAG_TYPE, 1)).setup().get();
            tasks.runAll();
            Field qrs = MeShareDevActivity.class.getDeclaredField("mQrList");
            qrs.setAccessible(true);
            List<?> shown = (List<?>) qrs.get(share);
            DevTestRadio.waitFor("the QR", () -> !shown.isEmpty() || share.findViewById(R.id.tv_create_qrcode_failed).getVisibility() == View.VISIBLE);
            assertEquals(1, shown.size());
            String qr = BLQrCodeUtils.scanningImage((Bitmap) shown.get(0)).getText();
            assertTrue(qr, qr.startsWith("https://qr.example/share?cloud=app-service-" + cloud.host() + "&did="));
            assertEquals(ownKey, StorageHelper.readShareKey());
            assertTrue(StorageHelper.readSelfKey().isEmpty());

            // as the phone that scans it: the code's did and token give this home, with the admin permission, once
            List<CloudShareHelper.FamilyPrivateDataResult> pulled = new CopyOnWriteArrayList<>();
            CloudShareHelper.pullFamilyPrivateData(qr, pulled::add);
            DevTestRadio.waitFor("the pull", () -> pulled.size() == 1);
            ShareDataModel.ShareDataBean data = ShareDataHelper.parseQr(pulled.get(0).familyData.data);
            assertEquals(family.did, data.getSid());
            assertEquals(family.name, data.getN());
            assertEquals(1, data.getP());
            CloudShareHelper.pullFamilyPrivateData(qr, pulled::add);
            DevTestRadio.waitFor("the second pull", () -> pulled.size() == 2);
            assertNull(pulled.get(1).familyData);
        }
    }

    @Test
    public void padRefusingAuthGetsNoHomeDataAndShareFails() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        int room = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        List<Integer> got = new CopyOnWriteArrayList<>();
        try (DatagramSocket pad = new DatagramSocket(51812, InetAddress.getLoopbackAddress())) {
            new Thread(() -> { // the found pad: it refuses the auth (status 1)
                byte[] buf = new byte[8192];
                try {
                    while (true) {
                        DatagramPacket in = new DatagramPacket(buf, buf.length);
                        pad.receive(in);
                        got.add((buf[4] & 0xFF) | (buf[5] & 0xFF) << 8);
                        if (got.get(got.size() - 1) == 2) {
                            byte[] body = "{\"status\":1}".getBytes(StandardCharsets.UTF_8);
                            byte[] out = new byte[12 + body.length];
                            BLEUtil.package_lan_cmd(3, 0, body, body.length, out);
                            pad.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
                        }
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }, "PadStandIn").start();
            UdpShareHelper.getInstance().setFoundDevIp("127.0.0.1");
            ShareSelectDeviceActivity devices = Robolectric.buildActivity(ShareSelectDeviceActivity.class, new Intent()
                    .putExtra(ShareSelectDeviceActivity.TAG_ROOM, room)
                    .putParcelableArrayListExtra(ShareSelectDeviceActivity.TAG_SCENE_LIST, new ArrayList<>())
                    .putParcelableArrayListExtra(ShareSelectDeviceActivity.TAG_GROUP_LIST, new ArrayList<>())).setup().get();
            SentFrames.click(SentFrames.view(devices, R.id.tv_next_step));
            DevTestRadio.waitFor("the share's end", () -> got.contains(4)
                    || ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_message) != null);
            assertFalse(got.contains(4)); // no share data frame
            assertEquals(app.getString(R.string.share_fail), SentFrames.alertMessage());
        }
    }

    @Test
    public void shareWithoutATypeShowsTheAdminPermissionAndFixedTimes() throws Exception {
        AppTestSupport.startWithFamily();
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService()); // the QR itself is not looked at here
        MeShareDevActivity share = Robolectric.buildActivity(MeShareDevActivity.class,
                new Intent().putExtra(MeShareDevActivity.TAG_TYPE, false)).setup().get(); // as the family page's "add member"
        assertEquals(share.getString(R.string.share_perm_manage),
                ((TextView) share.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(View.GONE, share.findViewById(R.id.rl_time).getVisibility());
    }
}
