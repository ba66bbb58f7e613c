/*
 * Turns a Matter QR string and numeric pairing code into an on-screen code for a BLE gateway, and
 * tracks whether that gateway's Matter function is off or bound. initData finds the gateway,
 * registers a state callback that only passes replies from that gateway, and checks the gateway's
 * firmware. While the screen is resumed, a Timer polls the gateway every 3 s. Replies go through
 * the callback, are posted to mHandler, and switch between the not-connected panel and the bound
 * panel. Two runnables on the same handler share flags with this path: a 60 s timeout that turns
 * the button into Retry, and a 10 s grace period after enabling during which "off" replies are
 * ignored.
 */
package com.norvidor.ble.fastcon.light.ui.me;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnAlexaStateCallback;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.OtaVersionBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.GatewayOtaHelper;
import com.norvidor.ble.fastcon.light.helper.MatterAPIHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.GatewayOtaUpgradeActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MeVoiceMatterActivity extends ETitleActivity {

    private static final String TAG = "MeVoiceMatterActivity";

    /**
     * Intent keys. FLAG_FROM_DEVICE_SETTING set to true hides the gateway selector. FLAG_QR_CODE
     * and FLAG_NUM_CODE carry the QR content and numeric code shown when the screen opens.
     */
    public static final String FLAG_FROM_DEVICE_SETTING = "FLAG_FROM_DEVICE_SETTING";
    public static final String FLAG_QR_CODE = "FLAG_QR_CODE";
    public static final String FLAG_NUM_CODE = "FLAG_NUM_CODE";

    private LinearLayout mLlGatewaySelector;
    private ImageView mIvGatewayIcon;
    private TextView mTvGatewayName;
    private LinearLayout mLlNotConnectedContainer;
    private LinearLayout mBtnEnableMatter;
    private TextView mTvEnableText;
    private View mPbConnecting;
    private ImageView mIvQrCode;
    private TextView mTvNumCode;
    private LinearLayout mLlCopyCode;
    private LinearLayout mLlSaveQrCode;
    private LinearLayout mLlQrCodeSuccess;
    private LinearLayout mLlQrCodeError;
    private TextView mTvRefresh;
    private LinearLayout mLlBoundState;
    private TextView mTvExitMatter;

    /**
     * Stays null when neither the intent id nor the type lookup finds a device. In that case the
     * callback, the BLE service and the firmware check are never started, and every method that
     * sends to the gateway returns early.
     */
    private DeviceInfo mSelectedGateway;
    private String mSelectedGatewayDid;
    private boolean mFromDeviceSetting = false;
    /**
     * Both start from the intent and are replaced only when refreshMatterCode succeeds.
     * mPairingCode is what copyPairingCode puts on the clipboard.
     */
    private String mQrCodeString;
    private String mPairingCode;
    /**
     * Owned by this activity and recycled both before it is replaced and in onDestroy, so any user
     * must check isRecycled, as saveQrCodeToGallery does.
     */
    private Bitmap mQrCodeBitmap;
    /**
     * Non-null only while polling. startQueryMatterStateTimer cancels any earlier Timer first, so
     * at most one poller runs.
     */
    private Timer mTimer;

    /**
     * Side length in pixels for both width and height, so generateQrCode fills 576 * 576 = 331,776
     * pixels.
     */
    private static final int QR_CODE_SIZE = 576;

    /**
     * The upgrade dialog appears when the gateway's reported version string, parsed as an int, is
     * below this number.
     */
    private static final int MIN_FIRMWARE_VERSION = 62327;

    /**
     * True from connectMatter until the bound or not-connected panel is shown or the grace period
     * ends. While it is true, state 2 replies are dropped, so the button stays on Connecting
     * instead of flipping back to Enable.
     */
    private boolean mIsConnecting = false;

    /**
     * Milliseconds (10 s) before mConnectGraceRunnable clears mIsConnecting.
     */
    private static final long CONNECT_GRACE_PERIOD = 10000;

    /**
     * Set only by the query timeout. It is cleared when polling restarts or when any state reply
     * arrives. While it is true, the enable button retries the query instead of opening the enable
     * dialog.
     */
    private boolean mQueryTimedOut = false;

    /**
     * 60 s. With a 500 ms start delay and a 3 s period, about 20 queries go out before the timeout
     * fires if no reply arrives.
     */
    private static final long QUERY_TIMEOUT = 60000;
    
    /**
     * Only clears the flag and leaves the button alone. The next state 2 reply is what brings
     * Enable back.
     */
    private final Runnable mConnectGraceRunnable = new Runnable() {
        @Override
        public void run() {
            mIsConnecting = false;
        }
    };

    /**
     * Fires on mHandler when no state reply has arrived within QUERY_TIMEOUT, stopping polling and
     * offering Retry. It is removed on pause, on destroy, on every reply and on every restart.
     */
    private final Runnable mQueryTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mQueryTimedOut = true;
            stopTimer();
            setButtonRetry();
        }
    };

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_voice_matter;
    }

    @Override
    protected void initData() {
        // The gateway id key is a string literal shared with navigateToGatewaySelect, not one of
        // the FLAG constants above.
        mSelectedGatewayDid = getIntent().getStringExtra("FLAG_SELECTED_GATEWAY");
        mQrCodeString = getIntent().getStringExtra(FLAG_QR_CODE);
        mPairingCode = getIntent().getStringExtra(FLAG_NUM_CODE);
        mFromDeviceSetting = getIntent().getBooleanExtra(FLAG_FROM_DEVICE_SETTING, false);

        // 从数据库获取网关信息
        if (!TextUtils.isEmpty(mSelectedGatewayDid)) {
            mSelectedGateway = StorageHelper.devQueryById(mSelectedGatewayDid);
        }

        // 如果无法获取，取第一个网关设备
        if (mSelectedGateway == null) {
            // Fallback: take the first stored device whose type is in this list. If there is none,
            // mSelectedGateway stays null and the block below is skipped.
            List<DeviceInfo> gatewayList = StorageHelper.devQueryByType(new int[]{44939, 46013});
            if (gatewayList != null && !gatewayList.isEmpty()) {
                mSelectedGateway = gatewayList.get(0);
            }
        }

        // 设置回调监听
        if (mSelectedGateway != null) {
            // The helper holds a single callback, so this replaces any earlier one. onDestroy sets
            // it back to null. Replies for other gateway addresses or other types are dropped
            // here.
            BLEFastconHelper.getInstance().setOnAlexaStateCallback(new OnAlexaStateCallback() {
                @Override
                public void onCallback(int addr, final int state, final int type) {
                    // type 1 为 Matter
                    if (addr == mSelectedGateway.addr && type == 1) {
                        // Posting through mHandler means state changes run in order with the grace
                        // and timeout runnables on the same handler.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onMatterStateChanged(state);
                            }
                        });
                    }
                }
            });
            // Paired with stopBleReceiveServiceDelay in onDestroy.
            BLSBleLight.startBleReceiveService();

            checkFirmwareVersion();
        }
    }

    @Override
    protected void initView() {
        mLoadingDialog = BLProgressDialog.createDialog(this);
        setTitle(R.string.matter_pairing_code_title);

        // 网关选择器
        mLlGatewaySelector = findViewById(R.id.ll_gateway_selector);
        mIvGatewayIcon = findViewById(R.id.iv_gateway_icon);
        mTvGatewayName = findViewById(R.id.tv_gateway_name);

        // 未连接状态容器
        mLlNotConnectedContainer = findViewById(R.id.ll_not_connected_container);
        mBtnEnableMatter = findViewById(R.id.btn_enable_matter);
        mTvEnableText = findViewById(R.id.tv_enable_text);
        mPbConnecting = findViewById(R.id.pb_connecting);

        // 二维码相关
        mIvQrCode = findViewById(R.id.iv_qrcode);
        mTvNumCode = findViewById(R.id.tv_num_code);
        mLlCopyCode = findViewById(R.id.ll_copy_code);
        mLlSaveQrCode = findViewById(R.id.ll_save_qrcode);
        mLlQrCodeSuccess = findViewById(R.id.ll_qrcode_success);
        mLlQrCodeError = findViewById(R.id.ll_qrcode_error);
        mTvRefresh = findViewById(R.id.tv_refresh);

        // 已绑定状态区域
        mLlBoundState = findViewById(R.id.ll_bound_state);
        mTvExitMatter = findViewById(R.id.tv_exit_matter);

        // 初始化UI
        setupGatewaySelector();
        
        // 默认显示未连接状态
        mLlNotConnectedContainer.setVisibility(View.VISIBLE);
        mLlBoundState.setVisibility(View.GONE);
        // The button shows Querying and stays disabled until the first reply or the timeout.
        // onResume starts the polling that ends this state.
        setButtonQuerying();  // 初始状态为查询中

        // 显示二维码
        displayQrCode(mQrCodeString, mPairingCode);
    }

    /**
     * The selector is hidden when the screen is opened from device settings or when no gateway
     * exists. Otherwise it shows the gateway's name and icon and opens the selection screen.
     */
    private void setupGatewaySelector() {
        if (mFromDeviceSetting || mSelectedGateway == null) {
            mLlGatewaySelector.setVisibility(View.GONE);
        } else {
            mLlGatewaySelector.setVisibility(View.VISIBLE);
            mTvGatewayName.setText(mSelectedGateway.name);
            mIvGatewayIcon.setImageResource(mSelectedGateway.parseIcon());
        }
    }

    private void navigateToGatewaySelect() {
        EActivityStartHelper.build(mActivity, MeVoiceMatterGatewaySelectActivity.class)
                .withString("FLAG_SELECTED_GATEWAY", mSelectedGatewayDid)
                .navigation();
        // Finishing tears this screen down, along with its timer and callback, instead of leaving
        // it under the selection screen.
        finish();
    }

    @Override
    protected void setListener() {
        mLlGatewaySelector.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                navigateToGatewaySelect();
            }
        });

        mLlCopyCode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                copyPairingCode();
            }
        });

        mLlSaveQrCode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                saveQrCodeToGallery();
            }
        });

        mTvRefresh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                refreshMatterCode();
            }
        });

        mTvExitMatter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showExitConfirmDialog();
            }
        });

        mBtnEnableMatter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The button is disabled while querying or connecting, so a click only happens in
                // the Enable or Retry state. mQueryTimedOut tells the two apart.
                if (mQueryTimedOut) {
                    retryQueryMatterState();
                } else {
                    showEnableConfirmDialog();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume restarts polling, which also restarts the 60 s timeout and clears the
        // timed-out flag.
        startQueryMatterStateTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
        // Polling and its timeout stop while paused. A pending grace runnable is left in place and
        // still clears mIsConnecting.
        mHandler.removeCallbacks(mQueryTimeoutRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        mHandler.removeCallbacks(mConnectGraceRunnable);
        mHandler.removeCallbacks(mQueryTimeoutRunnable);
        // Drops the singleton helper's reference, so later replies no longer reach this activity.
        BLEFastconHelper.getInstance().setOnAlexaStateCallback(null);
        BLSBleLight.stopBleReceiveServiceDelay();
        
        // 释放Bitmap资源
        if (mQrCodeBitmap != null && !mQrCodeBitmap.isRecycled()) {
            mQrCodeBitmap.recycle();
            mQrCodeBitmap = null;
        }
    }

    private void checkFirmwareVersion() {
        // The version query is asynchronous. The result is handled on the UI thread below.
        GatewayOtaHelper.getInstance().queryAsync(mSelectedGateway, new SimpleCallback<OtaVersionBean>() {
            @Override
            public boolean onCallback(final OtaVersionBean otaVersionBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply can arrive after the screen has closed, and no dialog is shown
                        // then.
                        if (!isFinishing() && !isDestroyed()) {
                            // Only a state 0 reply with a non-empty version is checked. For
                            // example, "62326" shows the dialog, "62327" does not, and a
                            // non-numeric string is logged and ignored.
                            if (otaVersionBean != null && otaVersionBean.state == 0) {
                                if (!TextUtils.isEmpty(otaVersionBean.version)) {
                                    try {
                                        int version = Integer.parseInt(otaVersionBean.version);
                                        if (version < MIN_FIRMWARE_VERSION) {
                                            showMatterUpgradeDialog(mSelectedGateway, otaVersionBean);
                                        }
                                    } catch (NumberFormatException e) {
                                        ELogUtils.e(TAG, "Parse firmware version failed: " + e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                });
                return true;
            }
        });
    }

    private void showMatterUpgradeDialog(final DeviceInfo devInfo, final OtaVersionBean otaVersionBean) {
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_matter_upgrade, null);
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(dialogView)
                .setCancelable(true)
                .create();
        View btnCancel = dialogView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel closes both the dialog and this screen through back().
                back();
            }
        });
        View btnUpgrade = dialogView.findViewById(R.id.btn_upgrade);
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // When serverversion is null, both the server version and the URL are passed as
                // null to the upgrade screen.
                String serverVersion = otaVersionBean.serverversion != null ? otaVersionBean.serverversion.version : null;
                String upgradeUrl = otaVersionBean.serverversion != null ? otaVersionBean.serverversion.url : null;
                EActivityStartHelper.build(mActivity, GatewayOtaUpgradeActivity.class)
                        .withParcelable("FLAG_DEV_INFO", devInfo)
                        .withString("FLAG_SERVER_VERSION", serverVersion)
                        .withString("FLAG_LOCAL_VERSION", otaVersionBean.version)
                        .withString("FLAG_UPGRADE_URL", upgradeUrl)
                        .navigation();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void startQueryMatterStateTimer() {
        if (mSelectedGateway == null) {
            return;
        }
        // Cancelling the old Timer before creating a new one keeps polls from doubling up when
        // resume or retry runs again.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mQueryTimedOut = false;
        mTimer = new Timer();
        // 500ms后开始，每3秒执行一次查询
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // type=1 查询Matter状态
                BLSBleLight.controlQuerySoundState(mSelectedGateway.addr, 1);
            }
        }, 500, 3000);
        // 启动超时计时器
        mHandler.removeCallbacks(mQueryTimeoutRunnable);
        // Restarts the 60 s window from now. The removeCallbacks just above prevents two pending
        // timeouts.
        mHandler.postDelayed(mQueryTimeoutRunnable, QUERY_TIMEOUT);
    }

    /**
     * Stops only the Timer. The timeout runnable must be removed separately, as onPause and
     * onDestroy do.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void onMatterStateChanged(int state) {
        // Any reply from this gateway cancels the timeout, even a state value that neither case
        // handles. Such a value changes no view, and polling keeps running. For example, a state 2
        // reply 4 s after connectMatter is ignored, while a state 3 reply at any time shows the
        // bound panel.
        mHandler.removeCallbacks(mQueryTimeoutRunnable);
        mQueryTimedOut = false;
        switch (state) {
            case 2:
                if (!mIsConnecting) {
                    showNotConnectedState();
                }
                break;
            case 3:
                showBoundState();
                break;
        }
    }

    /**
     * Resets the button to Enable and clears mIsConnecting. exitMatterPlatform also calls this
     * without waiting for the gateway.
     */
    private void showNotConnectedState() {
        mLlNotConnectedContainer.setVisibility(View.VISIBLE);
        mLlBoundState.setVisibility(View.GONE);
        setButtonNormal();
        mIsConnecting = false;
    }

    private void showBoundState() {
        mLlNotConnectedContainer.setVisibility(View.GONE);
        mLlBoundState.setVisibility(View.VISIBLE);
        mIsConnecting = false;
        // The bound state confirms the connection, so the pending grace reset is no longer needed.
        mHandler.removeCallbacks(mConnectGraceRunnable);
    }

    private void setButtonNormal() {
        mBtnEnableMatter.setBackgroundResource(R.drawable.shape_matter_enable_btn);
        mTvEnableText.setText(R.string.matter_enable);
        mTvEnableText.setTextColor(0xFFFFFFFF);
        mPbConnecting.setVisibility(View.GONE);
        mBtnEnableMatter.setEnabled(true);
    }

    private void setButtonConnecting() {
        mBtnEnableMatter.setBackgroundResource(R.drawable.shape_matter_enable_btn_loading);
        mTvEnableText.setText(R.string.matter_connecting_short);
        mTvEnableText.setTextColor(0xFF3578F6);
        mPbConnecting.setVisibility(View.VISIBLE);
        mBtnEnableMatter.setEnabled(false);
    }

    /**
     * Looks the same as Connecting (loading background, spinner, disabled) and differs only in the
     * text.
     */
    private void setButtonQuerying() {
        mBtnEnableMatter.setBackgroundResource(R.drawable.shape_matter_enable_btn_loading);
        mTvEnableText.setText(R.string.matter_querying_short);
        mTvEnableText.setTextColor(0xFF3578F6);
        mPbConnecting.setVisibility(View.VISIBLE);
        mBtnEnableMatter.setEnabled(false);
    }

    /**
     * Same look as Normal but labelled Retry. Combined with mQueryTimedOut, a click restarts
     * polling instead of enabling Matter.
     */
    private void setButtonRetry() {
        mBtnEnableMatter.setBackgroundResource(R.drawable.shape_matter_enable_btn);
        mTvEnableText.setText(R.string.common_retry);
        mTvEnableText.setTextColor(0xFFFFFFFF);
        mPbConnecting.setVisibility(View.GONE);
        mBtnEnableMatter.setEnabled(true);
    }

    private void showEnableConfirmDialog() {
        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.matter_notice_bar_text)
                .setPositiveButton(R.string.common_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        connectMatter();
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    private void retryQueryMatterState() {
        // Switches back to Querying before polling restarts, so the button is disabled until a
        // reply or the next timeout.
        setButtonQuerying();
        startQueryMatterStateTimer();
    }

    private void connectMatter() {
        if (mSelectedGateway == null) {
            return;
        }
        // 标记为连接中状态
        mIsConnecting = true;
        // 更新按钮状态
        setButtonConnecting();
        // 使用控制指令打开Matter板块
        BLSBleLight.controlSetSoundState(mSelectedGateway.addr, 1, 1);
        // 使用传入的二维码内容显示二维码
        displayQrCode(mQrCodeString, mPairingCode);
        // 延迟自动重置连接标志
        mHandler.removeCallbacks(mConnectGraceRunnable);
        // Restarting the grace period here avoids an older pending reset ending it early. After 10
        // s, state 2 replies can show the Enable button again.
        mHandler.postDelayed(mConnectGraceRunnable, CONNECT_GRACE_PERIOD);
    }

    private void displayQrCode(String qrCodeString, String pairingCode) {
        // Empty content shows the error panel and leaves mPairingCode untouched. Otherwise
        // mPairingCode takes the argument even if it is empty, and copy then reports that the code
        // is not ready.
        if (TextUtils.isEmpty(qrCodeString)) {
            showQrCodeErrorState();
            return;
        }

        mPairingCode = pairingCode;

        // 释放之前的Bitmap资源
        if (mQrCodeBitmap != null && !mQrCodeBitmap.isRecycled()) {
            // The previous bitmap is recycled before a new one is made. If generation fails, the
            // field becomes null and the error panel is shown.
            mQrCodeBitmap.recycle();
        }

        // 生成二维码
        mQrCodeBitmap = generateQrCode(qrCodeString, QR_CODE_SIZE);

        if (mQrCodeBitmap != null) {
            mIvQrCode.setImageBitmap(mQrCodeBitmap);
            // 显示配对码
            if (!TextUtils.isEmpty(pairingCode)) {
                // The numeric code row appears only when a code exists, independently of the QR
                // image.
                mTvNumCode.setText(pairingCode);
                mTvNumCode.setVisibility(View.VISIBLE);
            } else {
                mTvNumCode.setVisibility(View.GONE);
            }
            showQrCodeSuccessState();
        } else {
            showQrCodeErrorState();
        }
    }

    private void refreshMatterCode() {
        // Without a gateway the error panel shows straight away, with no loading dialog.
        if (mSelectedGateway == null) {
            showQrCodeErrorState();
            return;
        }
        mLoadingDialog.show();
        MatterAPIHelper.getInstance().queryQr(mSelectedGateway,
                new cn.com.broadlink.blelight.bean.SimpleCallback<MatterAPIHelper.MatterResult>() {
            @Override
            public void onCallback(final MatterAPIHelper.MatterResult qrResult) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog.dismiss();
                        // On failure the old strings are kept, but the error panel replaces the
                        // code view.
                        if (BaseResult.isSuccess(qrResult)) {
                            // The fields are updated before display, so copy and save use the new
                            // code.
                            mQrCodeString = qrResult.qr;
                            mPairingCode = qrResult.numcode;
                            displayQrCode(mQrCodeString, mPairingCode);
                        } else {
                            showQrCodeErrorState();
                        }
                    }
                });
            }
        });
    }

    private void showQrCodeSuccessState() {
        mLlQrCodeSuccess.setVisibility(View.VISIBLE);
        mLlQrCodeError.setVisibility(View.GONE);
    }

    private void showQrCodeErrorState() {
        mLlQrCodeSuccess.setVisibility(View.GONE);
        mLlQrCodeError.setVisibility(View.VISIBLE);
    }

    private void showExitConfirmDialog() {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.matter_exit_confirm_title)
                .setMessage(R.string.matter_exit_confirm_message)
                .setPositiveButton(R.string.common_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitMatterPlatform();
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    private void exitMatterPlatform() {
        if (mSelectedGateway == null) {
            return;
        }
        // The same command as connectMatter but with 0 as the second argument. The UI switches to
        // not-connected at once. If polling is still running and the gateway still reports state
        // 3, the next reply shows the bound panel again.
        BLSBleLight.controlSetSoundState(mSelectedGateway.addr, 0, 1);
        showNotConnectedState();
    }

    private void copyPairingCode() {
        if (TextUtils.isEmpty(mPairingCode)) {
            EToastUtils.show(getString(R.string.matter_code_not_ready));
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip label is the app name, and the copied text is only the numeric pairing
            // code.
            ClipData clip = ClipData.newPlainText(getString(R.string.app_name), mPairingCode);
            clipboard.setPrimaryClip(clip);
            EToastUtils.show(getString(R.string.common_copy_success));
        }
    }

    private void saveQrCodeToGallery() {
        // Stops early when there is no image yet or the image has already been recycled.
        if (mQrCodeBitmap == null || mQrCodeBitmap.isRecycled()) {
            EToastUtils.show(getString(R.string.matter_qrcode_not_ready));
            return;
        }
        
        // 在后台线程中执行保存操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Saving runs on a new thread and reads mQrCodeBitmap when that thread runs. The
                // result toast goes back through runOnUiThread.
                final boolean success = saveImageToGallery(mQrCodeBitmap);
                
                // 在UI线程中显示结果
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            EToastUtils.show(getString(R.string.matter_save_success));
                        } else {
                            EToastUtils.show(getString(R.string.matter_save_failed));
                        }
                    }
                });
            }
        }).start();
    }

    private boolean saveImageToGallery(Bitmap bitmap) {
        // A millisecond timestamp keeps the file names of repeated saves distinct.
        String fileName = "matter_qrcode_" + System.currentTimeMillis() + ".png";
        
        try {
            // Below Android 10 the file is written directly into the public Pictures directory.
            // From Android 10 on, a MediaStore row is inserted under Pictures and the image is
            // written through its URI.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Android 10 以下
                File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The result of mkdirs is not checked. If the directory is missing, the
                // FileOutputStream throws a FileNotFoundException (an IOException), which is
                // caught below and returns false.
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }
                File imageFile = new File(picturesDir, fileName);
                try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    return true;
                }
            } else {
                // Android 10 及以上
                ContentResolver resolver = getContentResolver();
                // RELATIVE_PATH places the image under Pictures without a direct file path.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A null URI or a null output stream falls through to the final return false.
                if (uri != null) {
                    try (OutputStream fos = resolver.openOutputStream(uri)) {
                        if (fos != null) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            return true;
                        }
                    }
                }
            }
        } catch (IOException e) {
            ELogUtils.e(TAG, "Save QR code failed: " + e.getMessage());
        }
        return false;
    }

    /**
     * Empty content returns null. Otherwise ZXing encodes a size x size QR with UTF-8 text and a
     * one-module margin. The pixels are filled row by row, so (x=3, y=2) at size 576 goes to index
     * 2*576+3 = 1155. Set modules become opaque black and the rest opaque white, copied into an
     * ARGB_8888 bitmap. A WriterException is logged and returns null.
     */
    private Bitmap generateQrCode(String content, int size) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);

            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);

            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            ELogUtils.e(TAG, "Generate QR code failed: " + e.getMessage());
            return null;
        }
    }
}
