package com.norvidor.ble.fastcon.light.ui.yttnlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.ui.push.fcm.services.BLFCMPushMessagingService;
import com.norvidor.ble.fastcon.light.ui.search.SearchDevOrGroupActivity;
import com.norvidor.ble.fastcon.light.view.BLInputTextView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import stubs.cloud.CloudStandIn;
import stubs.yttn.LockStandIn;

/**
 * Opening a video door lock logs the family in to the lock cloud (register, then login); its state opens the
 * live view, which connects to the lock, sends the microphone to it (talkback), shows its frames and unlocks it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for the generated layouts, which stack every view
public class YttnMainActivityTest {
    private static final String LOCK = "XC00A1B2C3";
    private static final String FAMILY = "00112233445566778899aabbccddeeff";

    /** A family with a video door lock of its own, the microphone allowed. */
    private static EBaseApplication familyWithLock(CloudStandIn cloud) throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily(cloud);
        StorageHelper.saveRegion(cloud.host());
        StorageHelper.saveGatewayDidToken(FAMILY, "0123456789abcdef0123456789abcdef");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DeviceInfo lock = new DeviceInfo("Front door", 1, 70759);
        lock.did = "00000000000009";
        lock.addr = 9;
        lock.extendInfo = "{\"xiaocao_did\":\"" + LOCK + "\"}";
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // a phone's zone with no area part, which the lock SDK's init reads
        StorageHelper.devCreateOrUpdate(lock);
        return app;
    }

    /** A doorbell event pushed while the app is open offers the lock; accepting logs in and opens the live view. */
    @Test
    public void aDoorbellPushOpensTheLiveView() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            EBaseApplication app = familyWithLock(cloud);
            SearchDevOrGroupActivity host = Robolectric.buildActivity(SearchDevOrGroupActivity.class).setup().get();
            Bundle push = new Bundle();
            push.putString("title", "Front door");
            push.putString("msg", "Someone is at the door");
            push.putString("body", "{\"page\":\"yttnControl\",\"did\":\"00000000000009\"}");
            Robolectric.buildService(BLFCMPushMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));

            Dialog offer = ShadowDialog.getLatestDialog();
            assertNotNull(AppTestSupport.findText(offer.getWindow().getDecorView(), "Someone is at the door"));
            AppTestSupport.settle(() -> AppTestSupport.findText(offer.getWindow().getDecorView(), app.getString(R.string.common_sure)).performClick());
            DeviceInfo opened = DevTestRadio.started(host, YttnRealPlayActivity.class).getParcelableExtra(YttnRealPlayActivity.FLAG_DATA);
            assertEquals("00000000000009", opened.did);
            assertNotNull(cloud.yttnUser(FAMILY)[1]); // accepting logged the family in to the lock cloud
        }
    }

    /** The lock's page offers a temporary password: the admin password goes to the lock through the cloud and the one it makes is shown; an empty one is refused. */
    @Test
    public void theLockMakesATemporaryPassword() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            EBaseApplication app = familyWithLock(cloud);
            List<String> asked = new ArrayList<>();
            cloud.route("/device/control/opencontrol/v2/control", (q, body) -> { // the lock, through the cloud
                asked.add(body);
                String data = "{\"params\":[\"doorlock_tmppwd\"],\"vals\":[[{\"idx\":1,\"val\":\"482913\"}]]}";
                return "{\"event\":{\"payload\":{\"status\":0,\"data\":" + JSON.toJSONString(data) + "}}}";
            });
            Intent open = new Intent(app, YttnMainActivity.class).putExtra(YttnMainActivity.FLAG_DATA, StorageHelper.devQueryById("00000000000009"));
            YttnMainActivity[] page = new YttnMainActivity[1];
            AppTestSupport.settle(() -> page[0] = Robolectric.buildActivity(YttnMainActivity.class, open).setup().get());
            page[0].findViewById(R.id.ll_temp_pwd).performClick();
            YttnTempPwdActivity pwd = Robolectric.buildActivity(YttnTempPwdActivity.class,
                    DevTestRadio.started(page[0], YttnTempPwdActivity.class)).setup().get();

            pwd.findViewById(R.id.btn_get).performClick();
            assertEquals(app.getString(R.string.yttn_input_admin_pwd), ShadowToast.getTextOfLatestToast());
            assertTrue(asked.isEmpty());
            ((EditText) pwd.findViewById(R.id.et_pwd)).setText("123456");
            SentFrames.click(pwd.findViewById(R.id.btn_get));
            assertTrue(asked.get(0), asked.get(0).contains("SetRandomPassword") && asked.get(0).contains("\"pwd\":\"123456\""));
            TextView shown = pwd.findViewById(R.id.tv_temp_pwd);
            assertEquals(View.VISIBLE, shown.getVisibility());
            assertEquals("482913", shown.getText().toString());
        }
    }

    @Test
    public void openingTheLockLogsInAndItsStateOpensLiveView() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            EBaseApplication app = familyWithLock(cloud);
            DeviceInfo lock = StorageHelper.devQueryById("00000000000009");
            AppTestSupport.storeLight("Front porch lamp", 1, 5);

            SearchDevOrGroupActivity search = Robolectric.buildActivity(SearchDevOrGroupActivity.class).setup().get();
            ((BLInputTextView) AppTestSupport.view(search, R.id.et_search_content)).setText("front");
            AppTestSupport.settle(() -> AppTestSupport.view(search, R.id.btn_search).performClick());
            RecyclerView results = AppTestSupport.view(search, R.id.rcv_search_product);
            assertEquals(2, results.getAdapter().getItemCount());
            int at = AppTestSupport.findText(AppTestSupport.row(results, 0), "Front door") != null ? 0 : 1;
            View row = AppTestSupport.row(results, at);
            AppTestSupport.settle(row::performClick);

            YttnMainActivity[] page = new YttnMainActivity[1];
            AppTestSupport.settle(() -> page[0] = Robolectric.buildActivity(YttnMainActivity.class,
                    DevTestRadio.started(search, YttnMainActivity.class)).setup().get());
            // the family (its gateway did as space) now has a lock account, and a login handed out its token
            String[] account = cloud.yttnUser(FAMILY);
            assertNotNull(account);
            assertNotNull(account[1]);
            assertEquals(2, cloud.requests.stream().filter("/appsync/group/vthome/yttnlock"::equals).count());
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                assertFalse(d.isShowing() && AppTestSupport.findText(d.getWindow().getDecorView(), app.getString(R.string.tip_yttn_login_fail)) != null);
            }
            assertFalse(page[0].isFinishing());
            assertEquals(View.VISIBLE, page[0].findViewById(R.id.ll_temp_pwd).getVisibility()); // type 70759 has temporary passwords

            AppTestSupport.settle(() -> page[0].findViewById(R.id.tv_state).performClick());
            Intent live = DevTestRadio.started(page[0], YttnRealPlayActivity.class);
            assertEquals(lock.did, ((DeviceInfo) live.getParcelableExtra(YttnRealPlayActivity.FLAG_DATA)).did);

            ActivityController<YttnRealPlayActivity> play = Robolectric.buildActivity(YttnRealPlayActivity.class, live).setup();
            DevTestRadio.waitFor("talkback audio at the lock", () -> LockStandIn.heard(LOCK) > 0);
            View loading = play.get().findViewById(R.id.loading_view);
            assertEquals(View.VISIBLE, loading.getVisibility());
            assertTrue(LockStandIn.send(LOCK, 1, 1, new byte[] {0, 0, 0, 1, 0x65})); // an H.264 key frame from the lock
            DevTestRadio.waitFor("the lock's first frame", () -> loading.getVisibility() == View.GONE);
            assertEquals(View.GONE, play.get().findViewById(R.id.tv_reload).getVisibility());
            AppTestSupport.settle(() -> play.get().findViewById(R.id.tv_unlock).performClick());
            assertEquals(List.of(LOCK), cloud.yttnUnlocks);
            play.get().finish();
            play.pause().stop().destroy();
            DevTestRadio.waitFor("the hang-up", () -> LockStandIn.heard(LOCK) < 0);
            assertTrue(AppTestSupport.ERRORS.isEmpty());
        }
    }
}
