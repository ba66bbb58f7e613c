package com.norvidor.ble.fastcon.light.ui.scan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.db.base.EDBHelperManger;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.cloud.CloudStandIn;

/** A home shared through the cloud stand-in is joined from another family by picking its share QR from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class CaptureBaseActivityTest {

    @Test
    public void pickedShareQrJoinsTheSharedHome() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            StorageHelper.saveRegion(cloud.host());
            // as at start-up: the home gets its cloud id; the uploads that these start end before the share is made
            AppTestSupport.settle(() -> DataUploadHelper.getInstance().applyFamilyId(null, null));
            FamilyBean home = StorageHelper.readCurrentFamilyGlobal();
            AppTestSupport.settle(() -> AppTestSupport.storeLight("Desk", 1, 5));
            CloudShareHelper.UploadResult shared = CloudShareHelper.upload(true, false, 15); // the admin share, as the share screen uploads it
            String qr = CloudShareHelper.genQrString(shared.data.get(0), false);

            // the phone is in another family now, as FamilyEditNameActivity creates one, and holds the home no more
            FamilyBean office = new FamilyBean(2, "Office", null, true);
            assertEquals(0, DataUploadHelper.getInstance().applyFamilyId(office, cloud.host()));
            FloorManageHelper.createDefaultFamily(office, cloud.host());
            EDBHelperManger.getInstance().deleteDatabase(home);
            assertEquals("[Office]", names(StorageHelper.readAllFamilyList(false)));
            assertTrue(StorageHelper.devQueryAll().isEmpty());

            BitMatrix m = new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 400, 400);
            BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 400; y++) {
                for (int x = 0; x < 400; x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
            File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share-qr.png");
            ImageIO.write(img, "png", png);

            CaptureBaseActivity scan = Robolectric.buildActivity(CaptureBaseActivity.class).setup().get();
            scan.findViewById(R.id.iv_pick).performClick();
            Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
            shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            DevTestRadio.waitFor("the join", () -> home.token.equals(StorageHelper.readGatewayDidToken().token) && !StorageHelper.devQueryAll().isEmpty());
            assertEquals(home.did, StorageHelper.readCurrentFamilyGlobal().did);
            assertEquals(home.name, StorageHelper.readCurrentFamilyGlobal().name);
            assertEquals("[Office, " + home.name + "]", names(StorageHelper.readAllFamilyList(false)));
            assertEquals("Desk", StorageHelper.devQueryAll().get(0).name);
        }
    }

    private static String names(List<FamilyBean> families) {
        List<String> names = new ArrayList<>();
        for (FamilyBean family : families) names.add(family.name);
        return names.toString();
    }
}
