/*
 * Shows the signed-in account and the current server region, and offers sign-out, password change
 * and account deletion. initData caches the account helper, initView fills the email and region
 * rows from it and from AccountServerHelper, and setListener wires the three actions. Sign-out
 * clears the login through the helper and returns to MainActivity. The other two actions open
 * ChangePasswordActivity with this account, or open UnregisterTipActivity.
 */
package com.norvidor.ble.fastcon.light.ui.login.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.helper.AccountServerHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class AccountInfoActivity extends ETitleActivity {

    /**
     * Taken once in initData. initView and the change-password click both read the account from
     * it, so initData must have run before either of them.
     */
    private BLAccountCacheHelper mUserInfo;


    private View            mBtnExit;
    private TextView        mTvEmail;
    private View            mVChangePwd;
    private View            mVDelAccount;

    /**
     * The whole region row, hidden when no current server is known so that no empty name is shown.
     */
    private LinearLayout    mGroupRegion;
    private TextView        mTvRegion;

    @Override
    protected int provideLayout() {
        return R.layout.activity_account_info;
    }

    @Override
    protected void initData() {
        mUserInfo = BLAccountCacheHelper.userInfo();
    }

    @Override
    protected void initView() {
        setTitle(R.string.user_account_title);
        mBtnExit = findViewById(R.id.btn_exit);
        mTvEmail = findViewById(R.id.tv_email);
        mVChangePwd = findViewById(R.id.group_change_pwd);
        mVDelAccount = findViewById(R.id.group_del_account);
        mGroupRegion = findViewById(R.id.group_region);
        mTvRegion = findViewById(R.id.tv_region);

        mTvEmail.setText(mUserInfo.getAccount());

        ServerInfo server =  AccountServerHelper.getInstance().getCurrent();
        if(server != null) {
            mTvRegion.setText(server.name);
        } else {
            mGroupRegion.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        mBtnExit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Signs out before navigating, so MainActivity is entered with the login already
                // cleared.
                BLAccountCacheHelper.userInfo().loginOut();

			    Intent it = new Intent(AccountInfoActivity.this, MainActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, if MainActivity is already in the task, every
                // activity above it (this one included) is finished and the existing instance
                // receives the intent instead of a new one being created.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			    startActivity(it);

            }
        });


        mVChangePwd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Passes the account under ChangePasswordActivity's own key. That screen shows the
                // account read-only, so this extra is its only source there.
                EActivityStartHelper.build(AccountInfoActivity.this, ChangePasswordActivity.class)
                        .withString(ChangePasswordActivity.INTENT_KEY_ACCOUNT, mUserInfo.getAccount()).navigation();
            }
        });

        mVDelAccount.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(AccountInfoActivity.this, UnregisterTipActivity.class).navigation();
            }
        });

    }
}
