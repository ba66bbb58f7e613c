package com.norvidor.ble.fastcon.light.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.broadlink.ircode.BLIRCode;

import com.norvidor.ble.fastcon.light.bean.BaseResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.cloud.CloudStandIn;

/** An IR code set comes from the cloud through BLIRCode, is decrypted with its random key and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RmIrCodeAPIHelperTest {
    @Test
    public void codeSetIsDownloadedDecryptedAndSaved() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn()) {
            cloud.trustInThisJvm();
            BLIRCode.init("lid", null);
            BLIRCode.initBaseUrl("https://app-service-" + cloud.host());
            String codes = "{\"temp_min\":16,\"temp_max\":30,\"codes\":{\"0\":\"2600ca00\"}}";
            cloud.putIrCode("9", codes);
            File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ircode");
            File saved = new File(dir, "9");

            BaseResult ok = RmIrCodeAPIHelper.getInstance().downloadLua("a1b2", 43756, 12, 9, saved.getPath());
            assertEquals(0, ok.status);
            assertTrue(cloud.requests.contains("/ircode/download"));
            assertEquals(codes, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

            File missing = new File(dir, "10");
            BaseResult none = RmIrCodeAPIHelper.getInstance().downloadLua("a1b2", 43756, 12, 10, missing.getPath());
            assertEquals(-3106, none.status);
            assertFalse(missing.exists());
        }
    }
}
