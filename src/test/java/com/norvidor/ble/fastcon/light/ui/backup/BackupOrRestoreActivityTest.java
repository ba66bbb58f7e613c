package com.norvidor.ble.fastcon.light.ui.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.cloud.CloudStandIn;

/** Back a home with two lights up to the account's private data store on the cloud stand-in, change the home, restore it from the backup. */
@RunWith(RobolectricTestRunner.class)
public class BackupOrRestoreActivityTest {

    @Test
    public void backupTakesAFreeSlotAndRestoreBringsTheHomeBack() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            BLAccountCacheHelper.userInfo().login("uid1", "user@example.com", "user", "", "", "", "session1", 1, "1");
            StorageHelper.saveAccountRegion(cloud.host());
            StorageHelper.saveRegion(cloud.host());
            DataUploadHelper.getInstance().applyFamilyId(null, null); // as at start-up: the home gets its cloud id
            String did = StorageHelper.readCurrentFamilyGlobal().did;
            DeviceInfo desk = AppTestSupport.storeLight("Desk", 1, 5);
            DeviceInfo hall = AppTestSupport.storeLight("Hall", 1, 6);
            StorageHelper.saveRedPoint(true);

            BackupOrRestoreActivity backup = Robolectric.buildActivity(BackupOrRestoreActivity.class,
                    new Intent().putExtra(BackupOrRestoreActivity.FLAG_IS_BACKUP, true)).setup().get();
            TextView next = AppTestSupport.view(backup, R.id.tv_next); // the screen's own: the list rows repeat tv_next and tv_fail
            DevTestRadio.waitFor("the backup", () -> backup.getString(R.string.common_pop_root).contentEquals(next.getText()));
            assertEquals(backup.getString(R.string.backup_upload_success), ((TextView) AppTestSupport.view(backup, R.id.tv_fail)).getText().toString());
            assertFalse(StorageHelper.readRedPoint());

            desk.name = "Study";
            StorageHelper.devUpdate(desk);
            StorageHelper.devDelete(hall);
            AppTestSupport.storeLight("Porch", 1, 7);
            BackupOrRestoreActivity restore = Robolectric.buildActivity(BackupOrRestoreActivity.class).setup().get();
            TextView restoreNext = AppTestSupport.view(restore, R.id.tv_next);
            DevTestRadio.waitFor("the restore list", () -> restore.getString(R.string.restore_now).contentEquals(restoreNext.getText()));
            assertTrue(AppTestSupport.visibleTexts(restore).contains(restore.getString(R.string.backup_show_name, 1)));
            restoreNext.performClick();
            DevTestRadio.waitFor("the restore", restore::isFinishing);
            assertEquals(did, StorageHelper.readCurrentFamilyGlobal().did);
            List<String> names = new ArrayList<>();
            for (DeviceInfo dev : StorageHelper.devQueryAll()) names.add(dev.name);
            Collections.sort(names);
            assertEquals("[Desk, Hall]", names.toString());
        }
    }
}
