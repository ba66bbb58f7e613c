package com.norvidor.ble.fastcon.light.ui.login.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.BaseFragment;
import com.norvidor.ble.fastcon.light.ui.login.logic.AccountTools;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountService;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.util.rxjava.RxThreadSwitcher;
import com.norvidor.ble.fastcon.light.view.BLInputTextView;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

/** Sign-in with account and password; links to registration, password reset and code sign-in. */
public class LoginFragment1 extends BaseFragment {
    private final BLAccountService mAccountService = new BLAccountService();
    private BLInputTextView mInputAccount, mInputPwd;
    private Button mBtnLogin;
    private View mTvForget, mTvRegister, mTvCodeLogin;
    private BLProgressDialog mProgressDialog;

    public static LoginFragment1 getInstance() {
        return new LoginFragment1();
    }

    @Override
    protected int provideLayout() {
        return R.layout.fragment_login_pwd;
    }

    @Override
    protected void initView(@NonNull View view) {
        mInputAccount = view.findViewById(R.id.input_view_email);
        mInputPwd = view.findViewById(R.id.input_view_pwd);
        mBtnLogin = view.findViewById(R.id.btn_login);
        mTvForget = view.findViewById(R.id.tv_forget_pwd);
        mTvRegister = view.findViewById(R.id.tv_register);
        mTvCodeLogin = view.findViewById(R.id.tv_code_login);
        mProgressDialog = BLProgressDialog.createDialog(requireActivity());
    }

    @Override
    protected void initData() {
        String last = BLAccountCacheHelper.userInfo().getAccount();
        if (!TextUtils.isEmpty(last)) mInputAccount.setText(last);
    }

    @Override
    protected void addListener() {
        mBtnLogin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                login();
            }
        });
        mTvForget.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(requireActivity(), ChangePasswordActivity.class)
                        .withString(ChangePasswordActivity.INTENT_KEY_ACCOUNT, mInputAccount.getText()).navigation();
            }
        });
        mTvRegister.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(requireActivity(), AccountRegisterActivity.class)
                        .withString(AccountRegisterActivity.INTENT_KEY_ACCOUNT, mInputAccount.getText()).navigation();
            }
        });
        mTvCodeLogin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                ((LoginActivity) requireActivity()).showVerifyLoginFragment();
            }
        });
    }

    private void login() {
        String account = mInputAccount.getText().trim();
        String pwd = mInputPwd.getText();
        if (!AccountTools.checkAccount(account)) return;
        if (TextUtils.isEmpty(pwd)) {
            EToastUtils.show(R.string.user_login_error_password);
            return;
        }
        mProgressDialog.show();
        addDisposable(mAccountService.login(account, pwd)
                .compose(RxThreadSwitcher.switchSingle())
                .subscribe((result, throwable) -> {
                    mProgressDialog.dismiss();
                    if (result != null && result.succeed()) {
                        EToastUtils.show(R.string.user_login_success);
                        Intent it = new Intent(requireActivity(), MainActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(it);
                    } else if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                        EToastUtils.show(result.getMsg());
                    } else {
                        EToastUtils.show(R.string.user_login_error_exception);
                    }
                }));
    }
}
