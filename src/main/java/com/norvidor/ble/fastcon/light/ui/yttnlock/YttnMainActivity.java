/*
 * Control page for a lock whose DeviceInfo arrives as a parcelable under FLAG_DATA. On opening it
 * runs YttnLockHelper.regAndLogin through a heartbeat task with a loading dialog, and on failure
 * it shows a dialog that leaves the page. The state text leads to the real-play page after
 * checking microphone permission. The title-bar icon opens device details, and a
 * temporary-password entry, made visible for one device type only, opens its own page. Each target
 * receives the same DeviceInfo under FLAG_DATA.
 */
package com.norvidor.ble.fastcon.light.ui.yttnlock;

import android.Manifest;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevDetailActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

/**
 * @description 小草智能锁控制页
 */
public class YttnMainActivity extends ETitleActivity {

    /**
     * Shared extra key, used to read the device here and to pass it on to the detail,
     * temp-password and real-play pages.
     */
    public static final String FLAG_DATA = "FLAG_DATA";

    private DeviceInfo     mDeviceInfo;
    private TextView       mTvState;
    private LinearLayout   mLlTempPwd;

    @Override
    protected int provideLayout() {
        return R.layout.activity_yttn_main;
    }

    @Override
    protected void initData() {
        mDeviceInfo = getIntent().getParcelableExtra(FLAG_DATA);
    }

    @Override
    protected void initView() {
        // Relies on mDeviceInfo having been read in initData.
        setTitle(mDeviceInfo.name);
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);

        mTvState = findViewById(R.id.tv_state);
        mLlTempPwd = findViewById(R.id.ll_temp_pwd);
        // Only type 70759 gets the temporary-password entry made visible here; other types keep
        // the layout's own visibility.
        if (mDeviceInfo.getType() == 70759) {
            mLlTempPwd.setVisibility(View.VISIBLE);
        }

        BLEHeartBeatTaskHelper.sendNorHeartbeat(mLoadingDialog, new BLEHeartBeatTaskHelper.Callback() {

            @Override
            public boolean onExe() {
                // 注册并登录
                boolean ret = YttnLockHelper.regAndLogin(false);
                // The flag returned by regAndLogin decides whether the failure dialog appears.
                return ret;
            }

            @Override
            public void onResult(boolean isSuccess) {
                if (!isSuccess) {
                    EAlertUtils.showSimpleDialog(getString(R.string.tip_yttn_login_fail), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Without a login the page can't be used, so confirming the dialog
                            // leaves it.
                            back();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void setListener() {
        setRightImgOnClickListener(R.mipmap.icon_more, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                        .withParcelable(FLAG_DATA, mDeviceInfo)
                        .navigation();
            }
        });

        mTvState.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                checkRecordPermAndGoNextPage();
            }
        });

        mLlTempPwd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, YttnTempPwdActivity.class)
                        .withParcelable(FLAG_DATA, mDeviceInfo)
                        .navigation();
            }
        });
    }

    private void checkRecordPermAndGoNextPage() {
        // With RECORD_AUDIO already granted, the live page opens at once; otherwise the user is
        // first asked through an explanation dialog.
        if (EPermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            // 麦克风有权限
            EActivityStartHelper.build(mActivity, YttnRealPlayActivity.class)
                    .withParcelable(FLAG_DATA, mDeviceInfo)
                    .navigation();
        } else {
            // 麦克风没权限
            EAlertUtils.showSimpleCancelDialog(null, EAppUtils.getString(R.string.yttn_alert_perm_mic),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The microphone group is requested only after the user confirms the
                            // explanation; cancelling only shows the warning.
                            EPermissionUtils.permission(Manifest.permission_group.MICROPHONE)
                                    .callback(new EPermissionUtils.SimpleCallback() {
                                        @Override
                                        public void onGranted() {
                                            // 申请麦克风有权限，继续跳转
                                            EActivityStartHelper.build(mActivity, YttnRealPlayActivity.class)
                                                    .withParcelable(FLAG_DATA, mDeviceInfo)
                                                    .navigation();
                                        }

                                        @Override
                                        public void onDenied() {
                                            // Denied: shows the same warning text as the cancel
                                            // button, and the page stays open.
                                            EToastUtils.showWarning(EAppUtils.getString(R.string.yttn_alert_perm_mic));
                                        }
                                    })
                                    .request();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EToastUtils.showWarning(EAppUtils.getString(R.string.yttn_alert_perm_mic));
                        }
                    });
        }
    }
}
