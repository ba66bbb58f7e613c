/*
 * Hosts the two sign-in fragments and the server picker. Each resume reads the current server,
 * initialises BLAccount and the app's API base URL from it, and sets the title bar's right button
 * to the server name. A server chosen in SelectServerActivity therefore applies as soon as this
 * screen returns. The password fragment is shown first, and the two public show methods swap
 * fragments in a single container.
 */
package com.norvidor.ble.fastcon.light.ui.login.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import cn.com.broadlink.account.BLAccount;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.helper.AccountServerHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class LoginActivity extends ETitleActivity {

    private FragmentManager mFragmentManager;

    @Override
    protected int provideLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitle(R.string.user_cloud_login_title);

        mFragmentManager = getSupportFragmentManager();
        showPwrLoginFragment();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than only at creation, so a server picked in
        // SelectServerActivity takes effect on return.
        refreshHost();
    }

    private void refreshHost() {
        // getCurrent() can return null, as other screens check for, so it is checked here too.
        ServerInfo info = AccountServerHelper.getInstance().getCurrent();
        if (info != null) {
            // 初始化请求接口
            BLAccount.init(info.companyId, info.licenseId);
            // The host is inserted after the "app-service-" prefix. With no current server,
            // neither this call nor BLAccount.init runs, and whatever settings were made earlier
            // stay in effect.
            mApplication.initApiUrl(String.format("https://app-service-%s", info.host));
        }
        // The server picker stays available without a current server, so the user can choose one.
        setRightOnClickListener(info != null ? info.name : R.string.cloud_server, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, SelectServerActivity.class).navigation();
            }
        });
    }

    /**
     * 显示密码登录界面
     */
    public void showPwrLoginFragment() {
        // replace removes whatever fragment the container held, so only one login mode is shown at
        // a time.
        mFragmentManager.beginTransaction().replace(R.id.fragment_container, LoginFragment1.getInstance()).commit();
    }

    /**
     * 显示验证码登录界面
     */
    public void showVerifyLoginFragment() {
        mFragmentManager.beginTransaction().replace(R.id.fragment_container, LoginFragment2.getInstance()).commit();
    }
}
