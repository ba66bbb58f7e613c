/*
 * Registers a new cloud account from an account name, a verification code and a password typed
 * twice. A self-repeating runnable enables the sign-up button only while all four fields are
 * non-empty. The send link requests a code through BLAccountService, and the button checks the
 * password, the confirmation and the account format before calling registerAccount. Each request
 * shows the progress dialog until its callback, is switched between threads by RxThreadSwitcher
 * and is tracked through addDisposable. A successful registration returns to MainActivity.
 */
package com.norvidor.ble.fastcon.light.ui.login.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.broadlink.account.params.BLRegistParam;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.helper.AccountServerHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.login.logic.AccountTools;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountService;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.util.rxjava.RxThreadSwitcher;
import com.norvidor.ble.fastcon.light.view.BLInputTextView;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.VerifyCodeTextView;

import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;

import java.util.Random;
import java.util.concurrent.Callable;

public class AccountRegisterActivity extends ETitleActivity {

    /**
     * Optional extra carrying an account to prefill the email field with.
     */
    public static final String INTENT_KEY_ACCOUNT = "INTENT_KEY_ACCOUNT";

    /**
     * Polling period in milliseconds for the button-enable check.
     */
    private static final int CHECK_LOGIN_ENABLE_GAP = 300;

    private BLAccountService mAccountService;

    private BLProgressDialog mProgressDialog;

    private BLInputTextView mInputEmailView;
    private BLInputTextView mInputPwdView;
    private BLInputTextView mInputPwdView2;
    private Button          mBtnLogin;
    private EditText        mEtCode;
    private VerifyCodeTextView mTvSend;

    private String mAccountFromIntent;

    /**
     * Re-posts itself at the end of each run, so it keeps polling every 300 ms until onPause
     * removes it, and the button follows the fields with at most that delay. Only emptiness is
     * tested here; password format, match and account format are checked on click.
     */
    private final Runnable mCheckInputRunnable = new Runnable() {
        @Override
        public void run() {
            String email = mInputEmailView.getText();
            String pwd   = mInputPwdView.getText();
            boolean enable = !TextUtils.isEmpty(email) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(mInputPwdView2.getText()) && !TextUtils.isEmpty(mEtCode.getText());
            mBtnLogin.setEnabled(enable);
            mHandler.postDelayed(this, CHECK_LOGIN_ENABLE_GAP);
        }
    };


    @Override
    protected int provideLayout() {
        return R.layout.activity_account_register;
    }

    @Override
    protected void initData() {
        mAccountService = new BLAccountService();
        mAccountFromIntent = getIntent().getStringExtra(INTENT_KEY_ACCOUNT);
    }

    @Override
    protected void initView() {
        setTitle(R.string.user_login_sign_up_title);

        mProgressDialog = BLProgressDialog.createDialog(this);

        mInputEmailView = findViewById(R.id.input_view_email);
        mEtCode = findViewById(R.id.et_code);
        mTvSend = findViewById(R.id.tv_send);
        mInputPwdView = findViewById(R.id.input_view_pwd);
        mInputPwdView2 = findViewById(R.id.input_view_pwd2);
        mBtnLogin = findViewById(R.id.btn_login);

        mInputEmailView.setText(mAccountFromIntent);

    }

    @Override
    protected void setListener() {

        mTvSend.setSendListener(new VerifyCodeTextView.OnSendListener() {
            @Override
            public void onSendClick() {
                String email = mInputEmailView.getText();
                // An invalid account resets the send link so it can be tapped again, and no
                // request is sent.
                if(!AccountTools.checkAccount(email)) {
                    mTvSend.reInitSendState();
                    return;
                }

                // The countdown starts before the request is made, so it keeps running even if
                // sending then fails.
                mTvSend.beginSendCount();
                sendEmailVCode(email);
            }
        });

        mBtnLogin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                String password = mInputPwdView.getText();
                String confirmPassword = mInputPwdView2.getText();
                // Checks run in a fixed order: password format, then match with the confirmation,
                // then account format. The first two failures each show their own toast, while a
                // bad account just stops without a message.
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
                    // The code is passed as text. The password is read again from the first field,
                    // which at this point equals confirmPassword.
                    registerAccount(email, mEtCode.getText().toString(), mInputPwdView.getText());
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first guarantees that only one polling chain is queued on the handler at a
        // time.
        mHandler.removeCallbacks(mCheckInputRunnable);
        mHandler.postDelayed(mCheckInputRunnable, CHECK_LOGIN_ENABLE_GAP);
        // Read on every resume, so the hint follows whatever region is current when the screen
        // comes back.
        if(AccountServerHelper.isChn()) {
            mInputEmailView.setHint(getString(R.string.user_input_email_phone));
        } else {
            mInputEmailView.setHint(getString(R.string.user_input_email));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while the screen is paused; onResume starts it again.
        mHandler.removeCallbacks(mCheckInputRunnable);
    }

    private void sendEmailVCode(String email) {
        mProgressDialog.show();

        // The dialog is dismissed in every case. An error only prints its trace. A success shows
        // the sent message, and a failure shows the server's message if it has one, otherwise a
        // generic send-failure text.
        addDisposable(mAccountService.sendRegVCode(email)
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
     * Looks up the account on the current region's host in a background Single, then registers
     * only when the answer passes succeed(). With no current region the callable returns null,
     * which RxJava 2 turns into an error, so the callback gets a null result and only dismisses
     * the dialog.
     */
    private void checkAccountExit(final String email) {
        mProgressDialog.show();
        addDisposable(Single.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {

                ServerInfo region = AccountServerHelper.getInstance().getCurrent();
                if(region == null) {
                    return null;
                }

                BLBaseResult result = mAccountService.accountExist(region.host, region.companyId, email);
                // 确定账户不存在返回-1008
                if(result != null && result.getStatus() == -1008){
                    // The callback goes on to registration only when succeed() holds for this
                    // possibly rewritten result; any other non-null result shows
                    // user_login_error_3.
                    result.setStatus(0);
                }
                return result;
            }
        })
        .compose(RxThreadSwitcher.<BLBaseResult>switchSingle())
        .subscribe(new BiConsumer<BLBaseResult, Throwable>() {
            @Override
            public void accept(BLBaseResult result, Throwable throwable) throws Exception {
                mProgressDialog.dismiss();
                if(result != null) {
                    if (result.succeed()) {
                        registerAccount(email, mEtCode.getText().toString(), mInputPwdView.getText());
                    } else {
                        EToastUtils.show(R.string.user_login_error_3);
                    }
                }
            }
        }));
    }

    /**
     * Builds the request with a random nickname and the fixed country code, then sends it with no
     * second argument. On success it shows a toast and returns to MainActivity with the same flags
     * as sign-out. Otherwise it shows the server message when one is present, else
     * user_register_fail. A thrown error arrives with a null result, so it lands in that generic
     * branch.
     */
    public void registerAccount(String account, String vCode, String pwd) {
        mProgressDialog.show();
        BLRegistParam registParam = new BLRegistParam();
        registParam.setPhoneOrEmail(account);
        registParam.setNickname(getRandomNickName());
        registParam.setPassword(pwd);
        registParam.setCode(vCode);
        registParam.setCountrycode("86");
        addDisposable(mAccountService.regist(registParam, null)
                .compose(RxThreadSwitcher.<BLLoginResult>switchSingle())
                .subscribe(new BiConsumer<BLLoginResult, Throwable>() {
                    @Override
                    public void accept(BLLoginResult result, Throwable throwable) throws Exception {
                        mProgressDialog.dismiss();
                        if(result != null && result.succeed()) {
                            EToastUtils.show(R.string.user_login_success);

                            Intent it = new Intent(AccountRegisterActivity.this, MainActivity.class);
                            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(it);
                        } else if(result != null && !TextUtils.isEmpty(result.getMsg())){
                            EToastUtils.show(result.getMsg());
                        } else {
                            EToastUtils.show(R.string.user_register_fail);
                        }
                    }
                }));
    }

    /**
     * Appends five characters after "user_00", each a lowercase letter (97 to 122 are 'a' to 'z')
     * or a single digit with even odds, for example "user_00k4q7b".
     */
    private String getRandomNickName(){
        final StringBuffer stringBuffer = new StringBuffer();
        Random random = new Random();
        int j = 5;
        for (int i = 0; i <j ; i++) {
            // nextInt(2) yields only 0 or 1, so this test is a coin flip between a letter and a
            // digit.
            if (random.nextInt(2) % 2 == 0) {
                int temp = random.nextInt(26) + 97;
                stringBuffer.append((char) temp);
            } else {
                stringBuffer.append(random.nextInt(10));
            }
        }
        return "user_00" + stringBuffer;
    }
}
