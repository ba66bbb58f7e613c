/*
 * Resets a password with an emailed code, reusing the registration layout with the account field
 * locked and the button relabelled. The same 300 ms polling runnable enables the button once all
 * four fields are filled. The send link requests a retrieval code, and the button checks password
 * format, confirmation match and account format before calling modifyPassword. On success the
 * stored login is cleared and the user is sent back to MainActivity, so the next sign-in uses the
 * new password.
 */
package com.norvidor.ble.fastcon.light.ui.login.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.broadlink.base.BLBaseResult;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.AccountServerHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.login.logic.AccountTools;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountService;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.util.rxjava.RxThreadSwitcher;
import com.norvidor.ble.fastcon.light.view.BLInputTextView;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.VerifyCodeTextView;

import io.reactivex.functions.BiConsumer;

public class ChangePasswordActivity extends ETitleActivity {

    /**
     * Expected extra: the account field is disabled, so this value is the only way it gets filled.
     */
    public static final String INTENT_KEY_ACCOUNT = "INTENT_KEY_ACCOUNT";

    private static final int CHECK_LOGIN_ENABLE_GAP = 300;

    private BLAccountService mAccountService;

    private BLProgressDialog mProgressDialog;

    private BLInputTextView mInputEmailView;
    private BLInputTextView mInputPwdView;
    private BLInputTextView mInputPwdView2;
    private Button          mBtnCommit;
    private EditText        mEtCode;
    private VerifyCodeTextView mTvSend;

    private String mAccountFromIntent;

    /**
     * Same check as on the register screen: it re-posts itself every 300 ms until onPause removes
     * it, and tests only for empty fields.
     */
    private final Runnable mCheckInputRunnable = new Runnable() {
        @Override
        public void run() {
            String email = mInputEmailView.getText();
            String pwd   = mInputPwdView.getText();
            boolean enable = !TextUtils.isEmpty(email) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(mInputPwdView2.getText()) && !TextUtils.isEmpty(mEtCode.getText());
            mBtnCommit.setEnabled(enable);
            mHandler.postDelayed(this, CHECK_LOGIN_ENABLE_GAP);
        }
    };


    @Override
    protected int provideLayout() {
        // The layout is shared with AccountRegisterActivity, so the ids below, including btn_login
        // for the commit button, come from that layout.
        return R.layout.activity_account_register;
    }

    @Override
    protected void initData() {
        mAccountService = new BLAccountService();
        mAccountFromIntent = getIntent().getStringExtra(INTENT_KEY_ACCOUNT);
    }

    @Override
    protected void initView() {
        setTitle(R.string.user_management_modify_password);

        mProgressDialog = BLProgressDialog.createDialog(this);

        mInputEmailView = findViewById(R.id.input_view_email);
        mEtCode = findViewById(R.id.et_code);
        mTvSend = findViewById(R.id.tv_send);
        mInputPwdView = findViewById(R.id.input_view_pwd);
        mInputPwdView2 = findViewById(R.id.input_view_pwd2);
        mBtnCommit = findViewById(R.id.btn_login);

        // Replaces the layout's sign-up label, since the same button commits the new password
        // here.
        mBtnCommit.setText(R.string.common_sure);

        // The account cannot be edited. It comes only from INTENT_KEY_ACCOUNT: the typed account
        // from sign-in, the signed-in account from the profile.
        mInputEmailView.setEnabled(false);
        mInputEmailView.setText(mAccountFromIntent);

    }

    @Override
    protected void setListener() {

        mTvSend.setSendListener(new VerifyCodeTextView.OnSendListener() {
            @Override
            public void onSendClick() {
                String email = mInputEmailView.getText();
                // The account from the intent is validated even though it is read-only; an invalid
                // one only resets the send link.
                if(!AccountTools.checkAccount(email)) {
                    mTvSend.reInitSendState();
                    return;
                }

                // The countdown starts before the request is made, so it runs on even if sending
                // fails.
                mTvSend.beginSendCount();
                sendEmailVCode(email);
            }
        });

        mBtnCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                String password = mInputPwdView.getText();
                String confirmPassword = mInputPwdView2.getText();
                // Same check order as registration: password format first, then match, then
                // account format, which fails without a toast.
                if(!AccountTools.isPassword(password)) {
                    EToastUtils.show(R.string.user_login_error_check_password2);
                    return;
                }

                if(!password.equals(confirmPassword)) {
                    EToastUtils.show(R.string.user_login_error_check_password);
                    return;
                }

                String email = mInputEmailView.getText();
                if(AccountTools.checkAccount(email)) {
                    modifyPassword(email, mEtCode.getText().toString(), mInputPwdView.getText());
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps a single polling chain queued on the handler.
        mHandler.removeCallbacks(mCheckInputRunnable);
        mHandler.postDelayed(mCheckInputRunnable, CHECK_LOGIN_ENABLE_GAP);

        if(AccountServerHelper.isChn()) {
            mInputEmailView.setHint(getString(R.string.user_input_email_phone));
        } else {
            mInputEmailView.setHint(getString(R.string.user_input_email));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mCheckInputRunnable);
    }

    private void sendEmailVCode(String email) {
        mProgressDialog.show();
        // Requests a retrieval code instead of a registration code. The dialog is dismissed in
        // every case, errors only print their trace, and other failures show the server message or
        // a generic send-failure text.
        addDisposable(mAccountService.sendRetrieveVCode(email)
                .compose(RxThreadSwitcher.<BLBaseResult>switchSingle())
                .subscribe(new BiConsumer<BLBaseResult, Throwable>() {
                    @Override
                    public void accept(BLBaseResult result, Throwable throwable) throws Exception {
                        mProgressDialog.dismiss();

                        if(throwable != null) {
                            throwable.printStackTrace();
                            return;
                        }

                        if(result != null && result.succeed()) {
                            EToastUtils.show(R.string.common_send_code_ok);
                        } else if(result != null && !TextUtils.isEmpty(result.getMsg())){
                            EToastUtils.show(result.getMsg());
                        } else {
                            EToastUtils.show(R.string.common_send_code_fail);
                        }

                    }
                }));
    }

    /**
     * Sends the account, code and new password in one call. On success the local login is cleared
     * before the jump to MainActivity, whichever account was signed in. A failure shows the server
     * message or the generic text, and a thrown error reaches that generic branch because its
     * result is null.
     */
    public void modifyPassword(String account, String vCode, String pwd) {
        mProgressDialog.show();
        addDisposable(mAccountService.retrievePassword(account, vCode, pwd)
                .compose(RxThreadSwitcher.<BLBaseResult>switchSingle())
                .subscribe(new BiConsumer<BLBaseResult, Throwable>() {
                    @Override
                    public void accept(BLBaseResult result, Throwable throwable) throws Exception {
                        mProgressDialog.dismiss();
                        if(result != null && result.succeed()) {
                            EToastUtils.show(R.string.user_management_modify_password_suceed);

                            BLAccountCacheHelper.userInfo().loginOut();

                            Intent it = new Intent(ChangePasswordActivity.this, MainActivity.class);
                            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(it);
                        } else if(result != null && !TextUtils.isEmpty(result.getMsg())){
                            EToastUtils.show(result.getMsg());
                        } else {
                            EToastUtils.show(R.string.user_management_modify_password_fail);
                        }
                    }
                }));
    }

}
