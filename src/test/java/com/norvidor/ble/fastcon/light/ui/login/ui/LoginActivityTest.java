package com.norvidor.ble.fastcon.light.ui.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.view.BLInputTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.cloud.CloudStandIn;

/** Sign-in with account and password on the login screen, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyPasswordIsRefusedThenSignInStoresTheLogin() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            cloud.trustInThisJvm();
            cloud.addAccount("user@example.com", "abc123");
            StorageHelper.saveAccountRegion(cloud.host());
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            View page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
            ((BLInputTextView) page.findViewById(R.id.input_view_email)).setText("user@example.com");
            BLInputTextView pwd = page.findViewById(R.id.input_view_pwd);
            pwd.setText("");
            page.findViewById(R.id.btn_login).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_login_error_password),
                    ShadowToast.getTextOfLatestToast());
            assertTrue(cloud.requests.isEmpty());

            Thread.sleep(600);                                   // the button takes one click per 500 ms
            pwd.setText("abc123");
            page.findViewById(R.id.btn_login).performClick();
            for (int i = 0; i < 200 && !BLAccountCacheHelper.userInfo().isLogin(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(cloud.requests.contains("/account/login"));
            assertTrue(BLAccountCacheHelper.userInfo().isLogin());
            assertEquals("user@example.com", BLAccountCacheHelper.userInfo().getAccount());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertFalse(BLAccountCacheHelper.userInfo().getUserId().isEmpty());
        }
    }

    @Test
    public void storedServerNotInTheListStillOffersTheServerChoice() {
        StorageHelper.saveAccountRegion("retired.example.com"); // a region this version no longer lists
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View server = activity.findViewById(R.id.tv_right);
        assertEquals(View.VISIBLE, server.getVisibility());
        server.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectServerActivity.class.getName(), next.getComponent().getClassName());
    }
}
