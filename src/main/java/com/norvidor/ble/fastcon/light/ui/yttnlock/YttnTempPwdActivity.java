package com.norvidor.ble.fastcon.light.ui.yttnlock;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EKeyboardUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

/**
 * Temporary password of a video door lock: the lock's admin password is sent through the cloud
 * (YttnLockHelper.queryMsTempPwd) and the temporary password that comes back is shown and can be
 * copied.
 */
public class YttnTempPwdActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";

    private DeviceInfo mDeviceInfo;
    private EditText   mEtPwd;
    private Button     mBtnGet;
    private TextView   mTvTempPwd;

    @Override
    protected int provideLayout() {
        return R.layout.activity_yttn_temp_pwd;
    }

    @Override
    protected void initData() {
        mDeviceInfo = getIntent().getParcelableExtra(FLAG_DATA);
    }

    @Override
    protected void initView() {
        setTitle(R.string.yttn_temp_pwd);
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        mEtPwd = findViewById(R.id.et_pwd);
        mBtnGet = findViewById(R.id.btn_get);
        mTvTempPwd = findViewById(R.id.tv_temp_pwd);

        mEtPwd.setHint(R.string.yttn_input_admin_pwd);
        mBtnGet.setText(R.string.yttn_get_temp_pwd);
        mTvTempPwd.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        mBtnGet.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                final String adminPwd = mEtPwd.getText() == null ? "" : mEtPwd.getText().toString().trim();
                if (TextUtils.isEmpty(adminPwd)) {
                    EToastUtils.show(R.string.yttn_input_admin_pwd);
                    return;
                }
                EKeyboardUtils.hideSoftInput(mActivity);
                queryTempPwd(adminPwd);
            }
        });

        mTvTempPwd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                CharSequence pwd = mTvTempPwd.getText();
                if (TextUtils.isEmpty(pwd)) {
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), pwd));
                EToastUtils.show(getString(R.string.common_copy_success));
            }
        });
    }

    private void queryTempPwd(final String adminPwd) {
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<YttnLockHelper.ResQueryTempPwd>() {
            @Override
            public YttnLockHelper.ResQueryTempPwd onExe() {
                return YttnLockHelper.queryMsTempPwd(mDeviceInfo, adminPwd);
            }

            @Override
            public void onResult(YttnLockHelper.ResQueryTempPwd res) {
                if (isFinishing()) {
                    return;
                }
                if (YttnLockHelper.BaseRes.isSuccess(res) && !TextUtils.isEmpty(res.pwd)) {
                    mTvTempPwd.setVisibility(View.VISIBLE);
                    mTvTempPwd.setText(res.pwd);
                } else {
                    mTvTempPwd.setVisibility(View.GONE);
                    EToastUtils.showWarning(res == null ? EAppUtils.getErrStr(-1, null) : EAppUtils.getErrStr(res.result, res.errorMsg));
                }
            }
        });
    }
}
