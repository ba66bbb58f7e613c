package com.norvidor.ble.fastcon.light.ui.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.helper.AccountServerHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountService;
import com.norvidor.ble.fastcon.light.view.BLInputTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.com.broadlink.account.BLAccount;
import stubs.cloud.CloudStandIn;

/**
 * The server region picker, changing the password (profile -> change password -> mailed code) and deleting the
 * account (profile -> tip -> code check) against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnregisterVerifyActivityTest {
    private static final String USER = "user@example.com";

    @Test
    public void regionPickGoesToLogin() throws Exception {
        AppTestSupport.prepare();
        SelectServerActivity select = Robolectric.buildActivity(SelectServerActivity.class,
                new Intent().putExtra("FLAG_FROM_LOGIN", false)).setup().get();
        ServerInfo second = AccountServerHelper.getInstance().getList().get(1);
        AppTestSupport.settle(() -> { });
        AppTestSupport.rowOf(AppTestSupport.findText(select.getWindow().getDecorView(), select.getString(second.name))).performClick();
        assertEquals(second.host, StorageHelper.readAccountRegion());
        assertEquals(LoginActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
    }

    @Test
    public void deleteNeedsConsentAndTheMailedCode() throws Exception {
        EBaseApplication app = AppTestSupport.prepare();
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            signIn(app, cloud);

            AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
            info.findViewById(R.id.group_del_account).performClick();
            UnregisterTipActivity tip = next(info, UnregisterTipActivity.class);
            assertFalse(tip.findViewById(R.id.btn_next).isEnabled());
            ((CheckBox) tip.findViewById(R.id.cb_agree)).setChecked(true);
            assertTrue(tip.findViewById(R.id.btn_next).isEnabled());
            tip.findViewById(R.id.btn_next).performClick();
            UnregisterVerifyActivity verify = next(tip, UnregisterVerifyActivity.class);

            verify.findViewById(R.id.tv_send).performClick();
            DevTestRadio.waitFor("the code sent", () -> cloud.lastVCode(USER) != null
                    && app.getString(R.string.common_send_code_ok).equals(ShadowToast.getTextOfLatestToast()));
            EditText code = verify.findViewById(R.id.et_code);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertFalse(verify.findViewById(R.id.btn_delete).isEnabled());
            code.setText("wrong");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertTrue(verify.findViewById(R.id.btn_delete).isEnabled());
            verify.findViewById(R.id.btn_delete).performClick();
            DevTestRadio.waitFor("the refusal", () -> app.getString(R.string.user_destroy_fail_tip).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(cloud.hasAccount(USER));
            assertTrue(BLAccountCacheHelper.userInfo().isLogin());

            Thread.sleep(600); // one click per 500 ms
            code.setText(cloud.lastVCode(USER));
            verify.findViewById(R.id.btn_delete).performClick();
            DevTestRadio.waitFor("the logout", () -> !BLAccountCacheHelper.userInfo().isLogin());
            assertFalse(cloud.hasAccount(USER));
            assertEquals(MainActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void passwordIsChangedFromTheProfileWithTheMailedCode() throws Exception {
        EBaseApplication app = AppTestSupport.prepare();
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            signIn(app, cloud);

            AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
            info.findViewById(R.id.group_change_pwd).performClick();
            ChangePasswordActivity change = next(info, ChangePasswordActivity.class);
            BLInputTextView account = change.findViewById(R.id.input_view_email);
            assertEquals(USER, account.getText());               // the signed-in account, read-only
            change.findViewById(R.id.tv_send).performClick();
            DevTestRadio.waitFor("the code sent", () -> cloud.lastVCode(USER) != null
                    && app.getString(R.string.common_send_code_ok).equals(ShadowToast.getTextOfLatestToast()));

            ((EditText) change.findViewById(R.id.et_code)).setText(cloud.lastVCode(USER));
            ((BLInputTextView) change.findViewById(R.id.input_view_pwd)).setText("xyz789");
            ((BLInputTextView) change.findViewById(R.id.input_view_pwd2)).setText("xyz789");
            DevTestRadio.waitFor("confirm enabled", () -> change.findViewById(R.id.btn_login).isEnabled());
            change.findViewById(R.id.btn_login).performClick();
            DevTestRadio.waitFor("the sign-out", () -> !BLAccountCacheHelper.userInfo().isLogin());
            assertEquals(app.getString(R.string.user_management_modify_password_suceed), ShadowToast.getTextOfLatestToast());
            assertTrue(cloud.requests.contains("/account/password/retrieve"));
            assertTrue(new BLAccountService().login(USER, "xyz789").blockingGet().succeed());
        }
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void signIn(EBaseApplication app, CloudStandIn cloud) throws Exception {
        cloud.trustInThisJvm();
        cloud.addAccount(USER, "abc123");
        StorageHelper.saveAccountRegion(cloud.host());
        ServerInfo server = AccountServerHelper.getInstance().getCurrent();
        BLAccount.init(server.companyId, server.licenseId);
        app.initApiUrl("https://app-service-" + server.host);
        assertTrue(new BLAccountService().login(USER, "abc123").blockingGet().succeed());
    }
}
