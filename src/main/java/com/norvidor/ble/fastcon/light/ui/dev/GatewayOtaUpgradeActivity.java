package com.norvidor.ble.fastcon.light.ui.dev;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.OtaVersionBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.GatewayOtaHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

/**
 * Gateway Wi-Fi firmware upgrade (same page layout as SmartPadOtaUpgradeActivity). The cloud is
 * asked to push the firmware at FLAG_UPGRADE_URL to the gateway; then the gateway's version is
 * polled every 5 s until it reports the server version, or fails after 5 minutes.
 */
public class GatewayOtaUpgradeActivity extends ETitleActivity {

    public static final String FLAG_DEV_INFO = "FLAG_DEV_INFO";
    public static final String FLAG_SERVER_VERSION = "FLAG_SERVER_VERSION";
    public static final String FLAG_LOCAL_VERSION = "FLAG_LOCAL_VERSION";
    public static final String FLAG_UPGRADE_URL = "FLAG_UPGRADE_URL";

    private static final long POLL_INTERVAL = 5000;
    private static final long UPGRADE_TIMEOUT = 5 * 60 * 1000;

    private LinearLayout mLlStateIdle;
    private LinearLayout mLlStateUpgrading;
    private LinearLayout mLlStateSuccess;
    private ImageView mIvLoading;
    private TextView mTvSuccessVersion;
    private Animation mRotateAnim;

    private DeviceInfo mDevInfo;
    private String mServerVersion;
    private String mLocalVersion;
    private String mUpgradeUrl;

    private boolean mIsUpgrading = false;
    private long mUpgradeStart;
    private final Handler mPollHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsUpgrading) {
                return;
            }
            GatewayOtaHelper.getInstance().queryAsync(mDevInfo, new SimpleCallback<OtaVersionBean>() {
                @Override
                public boolean onCallback(OtaVersionBean bean) {
                    runOnUiThread(() -> {
                        if (!mIsUpgrading) {
                            return;
                        }
                        // While the gateway reboots the query fails; that just means "not yet".
                        if (bean != null && bean.state == 0 && isNewVersion(bean.version)) {
                            onUpgradeSuccess();
                        } else if (SystemClock.elapsedRealtime() - mUpgradeStart > UPGRADE_TIMEOUT) {
                            EToastUtils.show(R.string.ota_upgrade_fail);
                            restoreIdleState();
                        } else {
                            mPollHandler.postDelayed(mPollRunnable, POLL_INTERVAL);
                        }
                    });
                    return true;
                }
            });
        }
    };

    @Override
    protected int provideLayout() {
        return R.layout.activity_smart_pad_ota_upgrade;
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV_INFO);
        mServerVersion = getIntent().getStringExtra(FLAG_SERVER_VERSION);
        mLocalVersion = getIntent().getStringExtra(FLAG_LOCAL_VERSION);
        mUpgradeUrl = getIntent().getStringExtra(FLAG_UPGRADE_URL);
    }

    @Override
    protected void initView() {
        setTitle(R.string.ota_title);
        mLlStateIdle = findViewById(R.id.ll_state_idle);
        mLlStateUpgrading = findViewById(R.id.ll_state_upgrading);
        mLlStateSuccess = findViewById(R.id.ll_state_success);
        mIvLoading = findViewById(R.id.iv_loading);
        mTvSuccessVersion = findViewById(R.id.tv_success_version);
        TextView tvServerVersion = findViewById(R.id.tv_server_version);
        TextView tvLocalVersion = findViewById(R.id.tv_local_version);
        View vBadge = findViewById(R.id.v_badge);

        tvServerVersion.setText(getString(R.string.ota_latest_version_fmt, mServerVersion));
        tvLocalVersion.setText(getString(R.string.ota_current_version_fmt, mLocalVersion));
        vBadge.setVisibility(isNewVersion(mLocalVersion) ? View.GONE : View.VISIBLE);
        mRotateAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_loading);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_upgrade).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                startUpgrade();
            }
        });
    }

    /** True when version is at least the server version (both are whole numbers). */
    private boolean isNewVersion(String version) {
        try {
            return Integer.parseInt(version) >= Integer.parseInt(mServerVersion);
        } catch (NumberFormatException e) {
            return !TextUtils.isEmpty(version) && version.equals(mServerVersion);
        }
    }

    private void startUpgrade() {
        if (mDevInfo == null || TextUtils.isEmpty(mUpgradeUrl)) {
            EToastUtils.show(R.string.ota_upgrade_fail);
            return;
        }
        GatewayOtaHelper.getInstance().performUpgrade(mActivity, mDevInfo, mUpgradeUrl, new GatewayOtaHelper.OtaUiCallback() {
            @Override
            public void onVersionInfoUpdated(OtaVersionBean bean) {
            }

            @Override
            public void onUpgradeSuccess() {
                if (isFinishing()) {
                    return;
                }
                // The cloud accepted the upgrade; the gateway now downloads, flashes and reboots.
                mIsUpgrading = true;
                mUpgradeStart = SystemClock.elapsedRealtime();
                mLlStateIdle.setVisibility(View.GONE);
                mLlStateUpgrading.setVisibility(View.VISIBLE);
                mIvLoading.startAnimation(mRotateAnim);
                mPollHandler.postDelayed(mPollRunnable, POLL_INTERVAL);
            }
        });
    }

    private void onUpgradeSuccess() {
        mIsUpgrading = false;
        mPollHandler.removeCallbacks(mPollRunnable);
        mIvLoading.clearAnimation();
        mLlStateUpgrading.setVisibility(View.GONE);
        mLlStateSuccess.setVisibility(View.VISIBLE);
        mTvSuccessVersion.setText(getString(R.string.ota_current_version_fmt, mServerVersion));
    }

    private void restoreIdleState() {
        mIsUpgrading = false;
        mPollHandler.removeCallbacks(mPollRunnable);
        mIvLoading.clearAnimation();
        mLlStateUpgrading.setVisibility(View.GONE);
        mLlStateIdle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void handleBackPressed() {
        // No leaving while the gateway is flashing.
        if (mIsUpgrading) {
            return;
        }
        super.handleBackPressed();
    }

    @Override
    protected void onDestroy() {
        mIsUpgrading = false;
        mPollHandler.removeCallbacks(mPollRunnable);
        if (mIvLoading != null) {
            mIvLoading.clearAnimation();
        }
        super.onDestroy();
    }
}
