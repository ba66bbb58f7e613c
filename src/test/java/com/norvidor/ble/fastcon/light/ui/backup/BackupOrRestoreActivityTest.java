package com.norvidor.ble.fastcon.light.ui.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.cloud.CloudStandIn;

/** Job 49: back the home up to the account's private data store, lose a device, restore it from the backup. */
@RunWith(RobolectricTestRunner.class)
public class BackupOrRestoreActivityTest {

    @Test
    public void backupTakesAFreeSlotAndRestoreBringsTheDeviceBack() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            cloud.trustInThisJvm(); // before the app makes its first TLS client
            AppTestSupport.startWithFamily();
            trust(cloud);
            Map<String, JSONObject> store = new ConcurrentHashMap<>(); // the user's private data, by mtag
            cloud.route("/appsync/group/userprivatedata", (query, body) -> {
                JSONObject in = JSON.parseObject(body);
                if (query.contains("action=upsert")) {
                    store.put(in.getString("mtag"), in.fluentPut("updatetime", "2026-12-13 15:00:00"));
                    return "{\"status\":0,\"msg\":\"ok\"}";
                }
                JSONArray found = new JSONArray();
                for (Object tag : in.getJSONArray("mtagList")) {
                    if (store.containsKey(tag)) found.add(store.get(tag));
                }
                return new JSONObject().fluentPut("status", 0).fluentPut("data", found).toJSONString();
            });
            StorageHelper.saveAccountRegion(cloud.host());
            StorageHelper.saveGatewayDidToken("famdid01", "famtoken01"); // the family's cloud id, as applyFamilyId leaves it
            DeviceInfo light = AppTestSupport.storeLight("Desk", 1, 5);
            StorageHelper.saveRedPoint(true);

            BackupOrRestoreActivity backup = Robolectric.buildActivity(BackupOrRestoreActivity.class,
                    new Intent().putExtra(BackupOrRestoreActivity.FLAG_IS_BACKUP, true)).setup().get();
            TextView next = AppTestSupport.view(backup, R.id.tv_next); // the screen's own: the list rows repeat tv_next and tv_fail
            DevTestRadio.waitFor("the backup", () -> backup.getString(R.string.common_pop_root).contentEquals(next.getText()));
            assertEquals(backup.getString(R.string.backup_upload_success), ((TextView) AppTestSupport.view(backup, R.id.tv_fail)).getText().toString());
            assertEquals("[ble_families_4]", store.keySet().toString()); // the last free slot of M_TAG_LIST
            assertFalse(StorageHelper.readRedPoint());

            StorageHelper.devDelete(light);
            assertTrue(StorageHelper.devQueryAll().isEmpty());
            BackupOrRestoreActivity restore = Robolectric.buildActivity(BackupOrRestoreActivity.class).setup().get();
            TextView restoreNext = AppTestSupport.view(restore, R.id.tv_next);
            DevTestRadio.waitFor("the restore list", () -> restore.getString(R.string.restore_now).contentEquals(restoreNext.getText()));
            assertTrue(AppTestSupport.visibleTexts(restore).contains(restore.getString(R.string.backup_show_name, 1)));
            restoreNext.performClick();
            DevTestRadio.waitFor("the restore", restore::isFinishing);
            assertEquals("famdid01", StorageHelper.readCurrentFamilyGlobal().did);
            assertEquals("Desk", StorageHelper.devQueryAll().get(0).name);
        }
    }

    /** Trust the stand-in, and let the app's HTTP client (made at app start) pick the trust up. */
    static void trust(CloudStandIn cloud) throws Exception {
        cloud.trustInThisJvm();
        AppTestSupport.renewHttpClient();
    }
}
