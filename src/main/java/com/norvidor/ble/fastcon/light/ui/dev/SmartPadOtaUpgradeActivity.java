/*
 * Drives an over-the-air upgrade of a smart pad device through idle, upgrading and success panels.
 * The button starts a chain of asynchronous calls on SmartPadOtaHelper. First it downloads the
 * packages from the given URL, then it requests upgrade authorisation from the device. After that
 * it polls the device's local version every 5 seconds until those packages are reported installed.
 * mIsUpgrading is the shared gate: every callback re-checks it on the UI thread, so results that
 * arrive after a failure, a success or onDestroy are ignored. Back presses are also swallowed
 * while it is set.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.SmartPadLocalVersionResult;
import com.norvidor.ble.fastcon.light.bean.SmartPadUpgradePackage;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.SmartPadOtaHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class SmartPadOtaUpgradeActivity extends ETitleActivity {

    public static final String FLAG_DEV_INFO = "FLAG_DEV_INFO";
    public static final String FLAG_SERVER_VERSION = "FLAG_SERVER_VERSION";
    public static final String FLAG_LOCAL_VERSION = "FLAG_LOCAL_VERSION";
    public static final String FLAG_UPGRADE_URL = "FLAG_UPGRADE_URL";

    private LinearLayout mLlStateIdle;
    private LinearLayout mLlStateUpgrading;
    private LinearLayout mLlStateSuccess;
    private ImageView mIvLoading;
    private TextView mTvSuccessVersion;

    private DeviceInfo mDevInfo;
    private String mServerVersion;
    private String mLocalVersion;
    private String mUpgradeUrl;

    /**
     * True from the button press until success, failure or destroy; every asynchronous step checks
     * it before touching views or scheduling more work.
     */
    private boolean mIsUpgrading = false;
    private Animation mRotateAnim;
    /**
     * Replaced with the downloaded packages; later used both for the auth request and for the
     * completion check in the poll.
     */
    private List<SmartPadUpgradePackage> mPendingPackages = new ArrayList<>();
    /**
     * Bound to the main looper, so each poll run starts on the UI thread and removeCallbacks can
     * cancel a scheduled one.
     */
    private final Handler mPollHandler = new Handler(Looper.getMainLooper());
    // Polls the device's local version until the pending packages are installed
    private final Runnable mPollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsUpgrading) {
                return;
            }

            // A run only issues the query; the next run is scheduled from inside the response, so
            // at most one query is in flight at a time.
            SmartPadOtaHelper.getInstance().queryLocalVersion(mDevInfo, new SimpleCallback<SmartPadLocalVersionResult>() {
                @Override
                public boolean onCallback(final SmartPadLocalVersionResult local) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the upgrade may have ended or the screen
                            // closed while the query was in flight.
                            if (!mIsUpgrading) {
                                return;
                            }

                            // A null response passes null versions to the completion check rather
                            // than being treated as a failure, so polling simply goes on.
                            String screenVersion = local != null ? local.smartScreenVersion : null;
                            List plugins = local != null ? local.plugins : null;
                            if (SmartPadOtaHelper
                                    .isUpgradeCompleted(mPendingPackages, screenVersion, plugins)) {
                                onUpgradeSuccess();
                                return;
                            }
                            // Not complete yet: polling goes on every 5 seconds with no retry
                            // limit, ending only on success, restoreIdleState or onDestroy.
                            mPollHandler.postDelayed(mPollRunnable, 5000);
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

        // The screen closes when no device was passed, since every helper call needs mDevInfo.
        if (mDevInfo == null) {
            finish();
        }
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
        TextView btnUpgrade = findViewById(R.id.btn_upgrade);
        View vBadge = findViewById(R.id.v_badge);

        tvServerVersion.setText(getString(R.string.ota_latest_version_fmt, mServerVersion));
        tvLocalVersion.setText(getString(R.string.ota_current_version_fmt, mLocalVersion));
        // The badge is always made visible here, whatever the two version strings hold.
        vBadge.setVisibility(View.VISIBLE);

        mRotateAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_loading);

        btnUpgrade.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                startUpgrade();
            }
        });
    }

    private void startUpgrade() {
        // The flag is set before any request starts, so the download callback that follows finds
        // it true unless the screen is destroyed first.
        mIsUpgrading = true;
        mLlStateIdle.setVisibility(View.GONE);
        mLlStateUpgrading.setVisibility(View.VISIBLE);
        mIvLoading.startAnimation(mRotateAnim);

        SmartPadOtaHelper.getInstance().downloadPackages(mUpgradeUrl, new SimpleCallback<List<SmartPadUpgradePackage>>() {
            @Override
            public boolean onCallback(final List<SmartPadUpgradePackage> packages) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ignores a download result that arrives after the screen was destroyed.
                        if (!mIsUpgrading) {
                            return;
                        }
                        // A null or empty download counts as failure: a toast is shown and the
                        // idle panel comes back, so the user can tap again.
                        if (packages == null || packages.isEmpty()) {
                            EToastUtils.show(R.string.ota_upgrade_fail);
                            restoreIdleState();
                            return;
                        }
                        mPendingPackages = packages;
                        requestAuthAndPoll();
                    }
                });
                return true;
            }
        });
    }

    private void requestAuthAndPoll() {
        SmartPadOtaHelper.getInstance().requestUpgradeAuth(mDevInfo, mPendingPackages, new SimpleCallback<Boolean>() {
            @Override
            public boolean onCallback(final Boolean success) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIsUpgrading) {
                            return;
                        }
                        // Boolean.TRUE.equals treats a null result the same as false, so only an
                        // explicit true starts polling.
                        if (Boolean.TRUE.equals(success)) {
                            // The first version check runs 5 seconds after authorisation succeeds,
                            // not immediately.
                            mPollHandler.postDelayed(mPollRunnable, 5000);
                        } else {
                            EToastUtils.show(R.string.ota_upgrade_fail);
                            restoreIdleState();
                        }
                    }
                });
                return true;
            }
        });
    }

    private void onUpgradeSuccess() {
        mIsUpgrading = false;
        // Removes any poll still queued so nothing runs after success.
        mPollHandler.removeCallbacks(mPollRunnable);
        mIvLoading.clearAnimation();
        mLlStateUpgrading.setVisibility(View.GONE);
        mLlStateSuccess.setVisibility(View.VISIBLE);
        // The server version is shown as the device's new current version; it is not read back
        // from the device.
        mTvSuccessVersion.setText(getString(R.string.ota_current_version_fmt, mServerVersion));
    }

    private void restoreIdleState() {
        // Clearing the flag first makes any late download, auth or poll callback return without
        // acting.
        mIsUpgrading = false;
        mPollHandler.removeCallbacks(mPollRunnable);
        mIvLoading.clearAnimation();
        mLlStateUpgrading.setVisibility(View.GONE);
        mLlStateIdle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void handleBackPressed() {
        // Back is ignored while upgrading, so the user cannot leave mid-upgrade through this path.
        if (mIsUpgrading) {
            return;
        }
        super.handleBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag and removing queued polls stops both the poll loop and any pending
        // callbacks from touching this destroyed screen; the null check covers mIvLoading never
        // having been assigned.
        mIsUpgrading = false;
        mPollHandler.removeCallbacks(mPollRunnable);
        if (mIvLoading != null) {
            mIvLoading.clearAnimation();
        }
        super.onDestroy();
    }
}
