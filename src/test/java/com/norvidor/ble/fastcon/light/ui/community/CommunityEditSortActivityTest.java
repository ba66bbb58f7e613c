package com.norvidor.ble.fastcon.light.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyExtendInfo;
import com.norvidor.ble.fastcon.light.helper.CommunityServiceManager;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.cloudtimer.GatewayMainActivityTest;
import com.norvidor.ble.fastcon.light.ui.h5.H5Activity;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Community services: the user's own "frequent" choice is saved, and services open their page with the home's credentials. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h1600dp") // every service laid out
public class CommunityEditSortActivityTest {

    /** A signed-in user whose home belongs to community project p1. */
    static void signedInToCommunity() {
        BLAccountCacheHelper.userInfo().login("uid1", "user@example.com", "user", "", "", "", "session1", 1, "1");
        FamilyExtendInfo community = new FamilyExtendInfo();
        community.projectid = "p1";
        community.authcode = "auth1";
        StorageHelper.saveFamilyExtendInfo(community);
    }

    @Test
    public void frequentChoiceIsSavedAndServicesOpen() throws Exception {
        AppTestSupport.startWithFamily();
        signedInToCommunity();

        CommunityEditSortActivity edit = Robolectric.buildActivity(CommunityEditSortActivity.class).setup().get();
        AppTestSupport.settle(() -> { });
        View root = edit.getWindow().getDecorView();
        AppTestSupport.rowOf(AppTestSupport.findText(root, edit.getString(R.string.community_repair))).findViewById(R.id.iv_badge).performClick();
        AppTestSupport.settle(() -> { });
        AppTestSupport.rowOf(AppTestSupport.findText(root, edit.getString(R.string.community_elevator))).findViewById(R.id.iv_badge).performClick();
        edit.findViewById(R.id.tv_right).performClick();
        assertEquals(Arrays.asList("report", "property_fee", "visitor", "announcement", "express", "club", "elevator"),
                CommunityServiceManager.getFrequentServiceIds());

        CommunityMoreActivity more = Robolectric.buildActivity(CommunityMoreActivity.class).setup().get();
        AppTestSupport.settle(() -> { });
        Field list = CommunityMoreActivity.class.getDeclaredField("mRvFrequent"); // item layouts reuse the id
        list.setAccessible(true);
        RecyclerView frequent = (RecyclerView) list.get(more);
        assertEquals(6, frequent.getAdapter().getItemCount()); // "announcement" is no service of the grid, so it is not shown
        frequent.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(more).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("FLAG_URL");
        assertTrue(url, url.contains("community-message?tab=community-announce&projectid=p1&authcode=auth1&userid=uid1&loginsession=session1"));
        frequent.scrollToPosition(5);
        GatewayMainActivityTest.laidOut(frequent).findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(ElevatorControlActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}
