package com.norvidor.ble.fastcon.light.ui.login.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.BaseFragment;
import com.norvidor.ble.fastcon.light.ui.login.logic.AccountTools;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountService;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.util.rxjava.RxThreadSwitcher;
import com.norvidor.ble.fastcon.light.view.BLInputTextView;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.VerifyCodeTextView;

/** Sign-in with account and a code sent to it; links back to password sign-in. */
public class LoginFragment2 extends BaseFragment {
    private final BLAccountService mAccountService = new BLAccountService();
    private BLInputTextView mInputAccount;
    private EditText mEtCode;
    private VerifyCodeTextView mTvSend;
    private Button mBtnLogin;
    private View mTvPwdLogin;
    private BLProgressDialog mProgressDialog;

    public static LoginFragment2 getInstance() {
        return new LoginFragment2();
    }

    @Override
    protected int provideLayout() {
        return R.layout.fragment_login_verify;
    }

    @Override
    protected void initView(@NonNull View view) {
        mInputAccount = view.findViewById(R.id.input_view_email);
        mEtCode = view.findViewById(R.id.et_code);
        mTvSend = view.findViewById(R.id.tv_send);
        mBtnLogin = view.findViewById(R.id.btn_login);
        mTvPwdLogin = view.findViewById(R.id.tv_pwd_login);
        mProgressDialog = BLProgressDialog.createDialog(requireActivity());
    }

    @Override
    protected void initData() {
        String last = BLAccountCacheHelper.userInfo().getAccount();
        if (!TextUtils.isEmpty(last)) mInputAccount.setText(last);
    }

    @Override
    protected void addListener() {
        mTvSend.setSendListener(() -> {
            String account = mInputAccount.getText().trim();
            if (!AccountTools.checkAccount(account)) {
                mTvSend.reInitSendState();
                return;
            }
            mTvSend.beginSendCount();
            addDisposable(mAccountService.sendLoginVCode(account)
                    .compose(RxThreadSwitcher.switchSingle())
                    .subscribe((result, throwable) -> EToastUtils.show(result != null && result.succeed()
                            ? R.string.common_send_code_ok : R.string.common_send_code_fail)));
        });
        mBtnLogin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                login();
            }
        });
        mTvPwdLogin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                ((LoginActivity) requireActivity()).showPwrLoginFragment();
            }
        });
    }

    private void login() {
        String account = mInputAccount.getText().trim();
        String code = mEtCode.getText().toString().trim();
        if (!AccountTools.checkAccount(account)) return;
        if (TextUtils.isEmpty(code)) {
            EToastUtils.show(R.string.user_login_error_vscode);
            return;
        }
        mProgressDialog.show();
        addDisposable(mAccountService.loginByVCode(account, code)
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
