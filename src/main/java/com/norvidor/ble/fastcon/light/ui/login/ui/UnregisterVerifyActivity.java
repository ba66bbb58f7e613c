/*
 * Lets the signed-in user delete their account after confirming with an emailed verification code.
 * The account is read from BLAccountCacheHelper each time a code is sent or a deletion is
 * requested. While the screen is resumed, a self-repeating check enables the delete button only
 * when the code field has text. A successful deletion clears the cached user and returns to
 * MainActivity, and any failure shows a toast.
 */
package com.norvidor.ble.fastcon.light.ui.login.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.broadlink.base.BLBaseResult;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.AccountServerHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountService;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.util.rxjava.RxThreadSwitcher;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.VerifyCodeTextView;

import io.reactivex.functions.BiConsumer;

public class UnregisterVerifyActivity extends ETitleActivity {

    /**
     * Milliseconds between checks of the code field, so the delete button's state trails typing by
     * at most 300 ms.
     */
    private static final int CHECK_LOGIN_ENABLE_GAP = 300;

    private BLProgressDialog    mProgressDialog;
    private BLAccountService    mAccountService;
    private EditText            mEtCode;
    private TextView            mTvEmail;
    private VerifyCodeTextView  mTvSend;
    private Button              mBtnDel;

    @Override
    protected int provideLayout() {
        return R.layout.activity_unregister_verify;
    }

    @Override
    protected void initData() {
        mAccountService = new BLAccountService();
    }

    @Override
    protected void initView() {
        setTitle(R.string.user_destroy_safe_verify);

        mProgressDialog = BLProgressDialog.createDialog(this);

        mEtCode = findViewById(R.id.et_code);
        mTvSend = findViewById(R.id.tv_send);
        mBtnDel = findViewById(R.id.btn_delete);
        mTvEmail = findViewById(R.id.tv_email);
        mTvEmail.setText(BLAccountCacheHelper.userInfo().getAccount());
    }

    @Override
    protected void setListener() {
        mTvSend.setSendListener(new VerifyCodeTextView.OnSendListener() {
            @Override
            public void onSendClick() {
                // The countdown starts before the request returns, so it runs even if sending
                // fails.
                mTvSend.beginSendCount();
                sendEmailVCode(BLAccountCacheHelper.userInfo().getAccount());
            }
        });

        mBtnDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                unregisterAccount(BLAccountCacheHelper.userInfo().getAccount(), mEtCode.getText().toString());
            }
        });
    }

    /**
     * Reposts itself at the end, so once posted it repeats until removed. TextUtils.isEmpty checks
     * only length, so a code of spaces still enables the button.
     */
    private final Runnable mCheckInputRunnable = new Runnable() {
        @Override
        public void run() {
            mBtnDel.setEnabled(!TextUtils.isEmpty(mEtCode.getText()));
            mHandler.postDelayed(mCheckInputRunnable, CHECK_LOGIN_ENABLE_GAP);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Removing before posting keeps repeated onResume calls from starting a second loop.
        mHandler.removeCallbacks(mCheckInputRunnable);
        mHandler.postDelayed(mCheckInputRunnable, CHECK_LOGIN_ENABLE_GAP);
        // The hint names email and phone only when AccountServerHelper reports the China server,
        // and plain email otherwise.
        if (AccountServerHelper.isChn())
            mTvEmail.setHint(getString(R.string.user_input_email_phone));
        else
            mTvEmail.setHint(getString(R.string.user_input_email));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the repeating check while the screen is not visible; onResume starts it again.
        mHandler.removeCallbacks(mCheckInputRunnable);
    }

    private void sendEmailVCode(String email) {
        mProgressDialog.show();
        addDisposable(mAccountService.sendDestoryVCode(email)
                              .compose(RxThreadSwitcher.switchSingle())
                              .subscribe(new BiConsumer<BLBaseResult, Throwable>() {
                                  @Override
                                  public void accept(BLBaseResult blBaseResult, Throwable throwable) throws Exception {
                                      // Dismissed first so the dialog closes on every outcome,
                                      // including errors.
                                      mProgressDialog.dismiss();

                                      // Errors are only logged, so the user gets no toast on this
                                      // path.
                                      if (throwable != null) {
                                          throwable.printStackTrace();
                                          return;
                                      }
                                      // A null result is treated the same as a failed one.
                                      if (blBaseResult != null && blBaseResult.succeed()) {
                                          EToastUtils.show(R.string.common_send_code_ok);
                                      } else {
                                          EToastUtils.show(R.string.common_send_code_fail);
                                      }
                                  }
                              }));
    }

    private void unregisterAccount(String account, String code) {
        mProgressDialog.show();
        addDisposable(mAccountService.deleteAccount(account, code)
                              .compose(RxThreadSwitcher.switchSingle())
                              .subscribe(new BiConsumer<BLBaseResult, Throwable>() {
                                  @Override
                                  public void accept(BLBaseResult blBaseResult, Throwable throwable) throws Exception {
                                      mProgressDialog.dismiss();

                                      // As when sending, an error leaves no toast and the account
                                      // stays untouched.
                                      if (throwable != null) {
                                          throwable.printStackTrace();
                                          return;
                                      }
                                      if (blBaseResult != null && blBaseResult.succeed()) {
                                          EToastUtils.show(R.string.user_destroy_succed_tip);
                                          // The cached user is cleared only after the server
                                          // confirms, and before navigating away.
                                          BLAccountCacheHelper.userInfo().unregister();
                                          Intent intent = new Intent(UnregisterVerifyActivity.this, MainActivity.class);
                                          // CLEAR_TOP with SINGLE_TOP reuses an existing
                                          // MainActivity in the task and finishes the activities
                                          // above it, including this one, instead of stacking a
                                          // new copy.
                                          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                          startActivity(intent);
                                      } else {
                                          EToastUtils.show(R.string.user_destroy_fail_tip);
                                      }
                                  }
                              }));
    }

}
