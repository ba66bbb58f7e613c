package com.norvidor.ble.fastcon.light.ui.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.FamilyMemberBean;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.FamilyMemberHelper;
import com.norvidor.ble.fastcon.light.helper.ServerHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.cloud.CloudStandIn;

/** Families created (the cloud gives the id), listed, opened (each with its own database, its members from the cloud), renamed and deleted through their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for the generated layouts, which stack every view
public class FamilyManageActivityTest {

    @Test
    public void familiesAreCreatedListedOpenedRenamedAndDeleted() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            StorageHelper.saveRegion(cloud.host());
            DataUploadHelper.getInstance().applyFamilyId(null, null); // as at start-up: the home gets its cloud id
            FamilyBean home = StorageHelper.readCurrentFamilyGlobal();
            ServerHelper.getInstance().getByHost(cloud.host()).showInUI = true; // the stand-in region offered in the create screen

            // the add button of the family list opens the create screen
            FamilyManageActivity first = Robolectric.buildActivity(FamilyManageActivity.class).setup().get();
            AppTestSupport.settle(() -> AppTestSupport.view(first, R.id.tv_right).performClick());
            Intent create = shadowOf(first).getNextStartedActivity();
            assertEquals(FamilyEditNameActivity.class.getName(), create.getComponent().getClassName());
            FamilyEditNameActivity add = Robolectric.buildActivity(FamilyEditNameActivity.class, create).setup().get();
            RecyclerView servers = AppTestSupport.view(add, R.id.rv_content);
            View standin = AppTestSupport.row(servers, servers.getAdapter().getItemCount() - 1);
            AppTestSupport.settle(standin::performClick);
            // an empty name is refused before the cloud is asked
            AppTestSupport.settle(() -> AppTestSupport.view(add, R.id.tv_reset).performClick());
            assertEquals(add.getString(R.string.toast_name_null), ShadowToast.getTextOfLatestToast());
            assertEquals(1, cloud.privateDataDids().size());
            assertEquals(1, StorageHelper.readAllFamilyList(false).size());
            Thread.sleep(600); // the button takes one click per 500 ms
            ((EditText) AppTestSupport.view(add, R.id.tv_name)).setText("Office");
            AppTestSupport.settle(() -> AppTestSupport.view(add, R.id.tv_reset).performClick());
            FamilyBean office = StorageHelper.readCurrentFamilyGlobal(); // the new family, now current
            assertEquals("Office", office.name);
            assertTrue(cloud.privateDataDids().contains(office.did)); // its id is the one the cloud gave
            assertEquals(cloud.host(), StorageHelper.readRegion());
            assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
            AppTestSupport.storeLight("Office lamp", 1, 7);

            FamilyManageActivity manage = Robolectric.buildActivity(FamilyManageActivity.class).setup().get();
            AppTestSupport.settle(() -> { });
            RecyclerView list = AppTestSupport.view(manage, R.id.rv_content);
            assertEquals(2, list.getAdapter().getItemCount()); // by index: home, office
            assertNotNull(AppTestSupport.findText(AppTestSupport.row(list, 1), "Office"));
            // opening the first family switches to its own database: the office lamp is not in it
            View homeRow = AppTestSupport.row(list, 0);
            assertNotNull(AppTestSupport.findText(homeRow, home.name));
            AppTestSupport.settle(homeRow::performClick);
            Intent detail = shadowOf(manage).getNextStartedActivity();
            assertEquals(FamilyDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertTrue(StorageHelper.devQueryAll().isEmpty());

            Intent rename = new Intent().putExtra(FamilyEditNameActivity.FLAG_DATA, StorageHelper.readInFamilyList(home.id));
            FamilyEditNameActivity edit = Robolectric.buildActivity(FamilyEditNameActivity.class, rename).setup().get();
            ((EditText) AppTestSupport.view(edit, R.id.tv_name)).setText("Office");
            AppTestSupport.settle(() -> AppTestSupport.view(edit, R.id.tv_reset).performClick());
            assertEquals(home.name, StorageHelper.readInFamilyList(home.id).name); // name clash refused
            ShadowDialog.getLatestDialog().dismiss();
            Thread.sleep(600); // the button takes one click per 500 ms
            ((EditText) AppTestSupport.view(edit, R.id.tv_name)).setText("Cottage");
            AppTestSupport.settle(() -> AppTestSupport.view(edit, R.id.tv_reset).performClick());
            assertEquals("Cottage", StorageHelper.readInFamilyList(home.id).name);

            // the home's members on the cloud, as the admin's list upload leaves them: this phone and a guest who joined
            FamilyMemberBean self = new FamilyMemberBean();
            self.name = FamilyMemberHelper.getPhoneName();
            self.uuid = FamilyMemberHelper.getMemUUID();
            self.permission = 1;
            FamilyMemberBean guest = new FamilyMemberBean();
            guest.name = "Guest phone";
            guest.uuid = "guest-uuid";
            List<BaseResult> sent = new CopyOnWriteArrayList<>();
            DataUploadHelper.getInstance().uploadFamilyMember(cloud.host(), new ArrayList<>(Arrays.asList(self, guest)), home.did, home.token, sent::add);
            DevTestRadio.waitFor("the member upload", () -> sent.size() == 1);
            assertEquals(0, sent.get(0).status);
            FamilyDetailActivity del = Robolectric.buildActivity(FamilyDetailActivity.class, detail).setup().get();
            TextView members = AppTestSupport.view(del, R.id.tv_member);
            DevTestRadio.waitFor("the member list", () -> del.getString(R.string.fmt_family_member_cnt, 2).contentEquals(members.getText()));
            RecyclerView memberList = AppTestSupport.view(del, R.id.rv_member); // below the screen's end: its second row is bound here
            RecyclerView.ViewHolder guestRow = memberList.getAdapter().createViewHolder(memberList, memberList.getAdapter().getItemViewType(1));
            memberList.getAdapter().bindViewHolder(guestRow, 1);
            assertNotNull(AppTestSupport.findText(guestRow.itemView, "Guest phone"));
            // a room added while the screen is open (as the room screens do) shows in its room count
            RecyclerView settings = AppTestSupport.view(del, R.id.rv_content);
            int rooms = StorageHelper.roomQueryAllNorFloor().size();
            assertNotNull(AppTestSupport.findText(DevTestRadio.row(settings, del.getString(R.string.device_title_room_manage)), String.valueOf(rooms)));
            AppTestSupport.settle(() -> StorageHelper.roomCreate(2, 0, new RoomInfo(31, "Attic")));
            assertNotNull(AppTestSupport.findText(settings, String.valueOf(rooms + 1)));
            AppTestSupport.settle(() -> AppTestSupport.view(del, R.id.tv_delete).performClick());
            AppTestSupport.settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_confirm).performClick());
            for (int i = 0; i < 300 && !del.isFinishing(); i++) { // the home has a cloud id: its push rules are asked about first
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            AppTestSupport.settle(() -> { });
            List<FamilyBean> left = StorageHelper.readAllFamilyList(false);
            assertEquals(1, left.size());
            assertEquals(office.id, left.get(0).id);
            assertEquals("Office lamp", StorageHelper.devQueryAll().get(0).name);
            assertTrue(AppTestSupport.ERRORS.isEmpty());
        }
    }

    @Test
    public void memberEditsTheCloudDoesNotTakeKeepTheScreenOpen() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            StorageHelper.saveRegion(cloud.host());
            DataUploadHelper.getInstance().applyFamilyId(null, null); // the home gets its cloud id
            List<String> uploads = new CopyOnWriteArrayList<>();
            cloud.route("/appsync/group/opendevprivatedata/privatedata", (q, body) -> { // the cloud now refuses the home's uploads
                uploads.add(body);
                return "{\"status\":-1005,\"msg\":\"token error\"}";
            });
            FamilyMemberBean guest = new FamilyMemberBean();
            guest.name = "Guest phone";
            guest.uuid = "guest-uuid";
            FamilyMemDetailActivity detail = Robolectric.buildActivity(FamilyMemDetailActivity.class,
                    new Intent().putExtra(FamilyMemDetailActivity.FLAG_DATA, guest)).setup().get();

            AppTestSupport.settle(() -> AppTestSupport.view(detail, R.id.tv_right).performClick()); // save
            Dialog progress = ShadowDialog.getLatestDialog();
            DevTestRadio.waitFor("the refused upload", () -> uploads.size() == 1 && !progress.isShowing());
            AppTestSupport.settle(() -> { });
            assertFalse(detail.isFinishing()); // the edits stay on the screen, to save again
            assertEquals(detail.getString(R.string.common_error_timeout),
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString());

            AppTestSupport.settle(() -> AppTestSupport.view(detail, R.id.tv_delete).performClick()); // remove
            AppTestSupport.settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_confirm).performClick());
            Dialog removing = ShadowDialog.getLatestDialog();
            DevTestRadio.waitFor("the refused removal", () -> uploads.size() == 2 && !removing.isShowing());
            AppTestSupport.settle(() -> { });
            assertFalse(detail.isFinishing());
            assertEquals(0, guest.permission); // still a member: a later save does not remove it
        }
    }
}
