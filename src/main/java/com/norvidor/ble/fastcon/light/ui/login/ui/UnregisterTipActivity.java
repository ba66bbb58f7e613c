package com.norvidor.ble.fastcon.light.ui.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

/**
 * First step of account deletion: explains what deleting the account removes. Only after the user
 * ticks the confirmation can they go on to the verification step (UnregisterVerifyActivity).
 */
public class UnregisterTipActivity extends ETitleActivity {

    private TextView mTvAccount;
    private CheckBox mCbAgree;
    private Button   mBtnNext;

    @Override
    protected int provideLayout() {
        return R.layout.activity_unregister_tip;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setTitle(R.string.user_account_delete);
        // What deleting the account removes, in the order of the page.
        TextView tvTitle = findViewById(R.id.tv_content_title);
        TextView tvSubTitle1 = findViewById(R.id.tv_sub_title1);
        TextView tvSubInfo1 = findViewById(R.id.tv_sub_info1);
        TextView tvSubInfo2 = findViewById(R.id.tv_sub_info2);
        TextView tvSubTitle2 = findViewById(R.id.tv_sub_title2);
        TextView tvSubInfo3 = findViewById(R.id.tv_sub_info3);
        tvTitle.setText(R.string.user_destroy_content_title);
        tvSubTitle1.setText(R.string.user_destroy_content_sub_title1);
        tvSubInfo1.setText(R.string.user_destroy_content_sub_info1);
        tvSubInfo2.setText(R.string.user_destroy_content_sub_info2);
        tvSubTitle2.setText(R.string.user_destroy_content_sub_title2);
        tvSubInfo3.setText(R.string.user_destroy_content_sub_info3);
        mTvAccount = findViewById(R.id.tv_email);
        mCbAgree = findViewById(R.id.cb_agree);
        mBtnNext = findViewById(R.id.btn_next);

        mTvAccount.setText(BLAccountCacheHelper.userInfo().getAccount());
        mCbAgree.setText(R.string.user_destroy_safe_tips);
        mBtnNext.setText(R.string.common_next_step);
        mBtnNext.setEnabled(false);
    }

    @Override
    protected void setListener() {
        mCbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBtnNext.setEnabled(isChecked);
            }
        });
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (!mCbAgree.isChecked()) {
                    return;
                }
                EActivityStartHelper.build(mActivity, UnregisterVerifyActivity.class).navigation();
            }
        });
    }
}
