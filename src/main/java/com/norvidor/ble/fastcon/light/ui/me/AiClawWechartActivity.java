/*
 * Binds the account through a scanned QR code and lets the user undo that binding. Each onResume
 * fetches a code on FULL_TASK_EXECUTOR. The result selects one of three views: the bound view, the
 * QR image with a countdown to its expiry plus polling, or the expired view. Polling is a chain:
 * mPollRunnable starts a PollBindInfoTask, and that task's onPostExecute posts the runnable again,
 * so only one query is in flight at a time. mPolling gates both ends of the chain and is cleared
 * on pause, on expiry and once bound. After the user confirms, unbinding runs in the background
 * and reloads the QR code when it succeeds.
 */
package com.norvidor.ble.fastcon.light.ui.me;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.AiClawWechartApiHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.io.OutputStream;

public class AiClawWechartActivity extends ETitleActivity {

    /**
     * Gap between the end of one bind query and the start of the next, 3 s.
     */
    private static final long POLL_INTERVAL_MS = 3000;

    // Views
    private LinearLayout mLlNotBoundContainer;
    private LinearLayout mLlBoundContainer;
    private LinearLayout mLlQrcodeSuccess;
    private LinearLayout mLlQrcodeExpired;
    private LinearLayout mLlSaveQrcode;
    private ProgressBar  mPbLoading;
    private ImageView    mIvQrcode;
    private TextView     mTvCountdown;
    private TextView     mTvRefresh;
    private TextView     mTvUnbind;

    // State
    private Bitmap            mQrcodeBitmap;
    private CountDownTimer    mCountDownTimer;
    /**
     * Checked both before a query starts and when its result arrives, so stopping during an
     * in-flight query also drops that query's result.
     */
    private volatile boolean  mPolling;
    /**
     * Bound to the main looper, so the runnable runs and starts its tasks on the UI thread.
     */
    private final Handler     mHandler     = new Handler(Looper.getMainLooper());
    private final Runnable    mPollRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against a callback that was already queued when polling stopped or the
            // activity began finishing.
            if (mPolling && !isFinishing()) {
                new PollBindInfoTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
            }
        }
    };

    @Override
    protected int provideLayout() {
        return R.layout.activity_ai_claw_wechart;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setTitle(R.string.ai_claw_wechart_title);

        mLlNotBoundContainer = findViewById(R.id.ll_not_bound_container);
        mLlBoundContainer = findViewById(R.id.ll_bound_container);
        mLlQrcodeSuccess = findViewById(R.id.ll_qrcode_success);
        mLlQrcodeExpired = findViewById(R.id.ll_qrcode_expired);
        mLlSaveQrcode = findViewById(R.id.ll_save_qrcode);
        mPbLoading = findViewById(R.id.pb_loading);
        mIvQrcode = findViewById(R.id.iv_qrcode);
        mTvCountdown = findViewById(R.id.tv_countdown);
        mTvRefresh = findViewById(R.id.tv_refresh);
        mTvUnbind = findViewById(R.id.tv_unbind);
    }

    @Override
    protected void setListener() {
        mTvRefresh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                loadQrCode();
            }
        });

        mLlSaveQrcode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                saveQrCodeToGallery();
            }
        });

        mTvUnbind.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                confirmUnbind();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen fetches a fresh code and countdown.
        // onPause stopped polling but leaves the countdown running.
        loadQrCode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPolling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPolling();
        // Cancelling keeps onTick and onFinish from touching views after destruction.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    // --- QR Code Loading ---

    private void loadQrCode() {
        showLoading();
        new LoadQrCodeTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    private void showLoading() {
        mLlNotBoundContainer.setVisibility(View.VISIBLE);
        mLlBoundContainer.setVisibility(View.GONE);
        mLlQrcodeSuccess.setVisibility(View.GONE);
        mLlQrcodeExpired.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.VISIBLE);
    }

    private void showQrCode(AiClawWechartApiHelper.QrCodeResult result) {
        mPbLoading.setVisibility(View.GONE);
        mLlNotBoundContainer.setVisibility(View.VISIBLE);
        mLlBoundContainer.setVisibility(View.GONE);
        mLlQrcodeSuccess.setVisibility(View.VISIBLE);
        mLlQrcodeExpired.setVisibility(View.GONE);

        // A null string leaves the previous image in place, but the countdown and polling still
        // start.
        if (result.qrcodeBase64 != null) {
            try {
                byte[] imageBytes = Base64.decode(result.qrcodeBase64, Base64.DEFAULT);
                mQrcodeBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                mIvQrcode.setImageBitmap(mQrcodeBitmap);
            }
            catch (Exception e) {
                // Malformed Base64 makes decode throw, which goes to the expired view without
                // starting the countdown or polling.
                showExpired();
                return;
            }
        }

        startCountdown(result.expiresAt);
        startPolling();
    }

    private void showBound() {
        // Stopping first means a queued poll or a late result cannot undo the bound view.
        stopPolling();
        mPbLoading.setVisibility(View.GONE);
        mLlNotBoundContainer.setVisibility(View.GONE);
        mLlBoundContainer.setVisibility(View.VISIBLE);
    }

    // --- Polling ---

    private void startPolling() {
        mPolling = true;
        mHandler.postDelayed(mPollRunnable, POLL_INTERVAL_MS);
    }

    private void stopPolling() {
        mPolling = false;
        mHandler.removeCallbacks(mPollRunnable);
    }

    /**
     * Container visibility is left alone. From the loading state, the expired view therefore
     * appears inside the not-bound container that showLoading made visible.
     */
    private void showExpired() {
        stopPolling();
        mPbLoading.setVisibility(View.GONE);
        mLlQrcodeSuccess.setVisibility(View.GONE);
        mLlQrcodeExpired.setVisibility(View.VISIBLE);
    }

    // --- Countdown ---

    private void startCountdown(long expiresAt) {
        // Cancelling the old timer keeps two timers from writing the text and both firing
        // showExpired.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // expiresAt is read as seconds since the epoch. An expiry 125 s ahead gives about 125000
        // ms. A time already past shows the expired view at once.
        long remainingMs = expiresAt * 1000 - System.currentTimeMillis();
        if (remainingMs <= 0) {
            showExpired();
            return;
        }

        mCountDownTimer = new CountDownTimer(remainingMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. For example, 125999 ms gives 125 s, which shows as 2
                // minutes 5 seconds.
                long totalSeconds = millisUntilFinished / 1000;
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;
                mTvCountdown.setText(getString(R.string.ai_claw_wechart_countdown, minutes, seconds));
            }

            @Override
            public void onFinish() {
                showExpired();
            }
        }.start();
    }

    // --- Save QR Code ---

    private void saveQrCodeToGallery() {
        if (mQrcodeBitmap == null) {
            EToastUtils.show(getString(R.string.ai_claw_wechart_no_qrcode));
            return;
        }

        try {
            ContentValues values = new ContentValues();
            // The current time in the name gives each save a separate file. RELATIVE_PATH puts it
            // under Pictures/BLEThings in shared storage.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "wechat_lobster_qrcode_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/BLEThings");

            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // If insert returns null, the method ends without any toast.
            if (uri != null) {
                OutputStream os = getContentResolver().openOutputStream(uri);
                if (os != null) {
                    mQrcodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.flush();
                    os.close();
                }
                EToastUtils.show(getString(R.string.ai_claw_wechart_save_success));
            }
        }
        catch (Exception e) {
            // Any exception from insert, open, compress or close lands here and shows the failed
            // toast.
            EToastUtils.show(getString(R.string.ai_claw_wechart_save_failed));
        }
    }

    // --- Unbind ---

    private void confirmUnbind() {
        // Only the first listener starts unbinding; the second does nothing.
        EAlertUtils.showSimpleDialog(
                getString(R.string.ai_claw_wechart_unbind_confirm),
                (dialog, which) -> {
                    new UnbindTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                },
                (dialog, which) -> {
                }
        );
    }

    // --- AsyncTasks ---

    class LoadQrCodeTask extends AsyncTask<Void, Void, AiClawWechartApiHelper.QrCodeResult> {

        @Override
        protected AiClawWechartApiHelper.QrCodeResult doInBackground(Void... voids) {
            return AiClawWechartApiHelper.requestQrCode();
        }

        @Override
        protected void onPostExecute(AiClawWechartApiHelper.QrCodeResult result) {
            // The activity may have started finishing while the request ran; in that case the
            // result is ignored.
            if (isFinishing()) {
                return;
            }

            // Code 0 means the request succeeded. An account that is already bound skips the QR
            // code entirely. Any other code shows the expired view and, if present, the server's
            // message.
            if (result.code == 0) {
                if (result.alreadyBound) {
                    showBound();
                }
                else {
                    showQrCode(result);
                }
            }
            else {
                showExpired();
                if (result.msg != null) {
                    EToastUtils.show(result.msg);
                }
            }
        }
    }

    class PollBindInfoTask extends AsyncTask<Void, Void, AiClawWechartApiHelper.BindInfoResult> {

        @Override
        protected AiClawWechartApiHelper.BindInfoResult doInBackground(Void... voids) {
            return AiClawWechartApiHelper.queryBindInfo();
        }

        @Override
        protected void onPostExecute(AiClawWechartApiHelper.BindInfoResult result) {
            // Returning without reposting ends the chain, so stopping polling mid-query takes
            // effect here.
            if (isFinishing() || !mPolling) {
                return;
            }

            // Only status 0 together with bound ends polling; every other result, including
            // errors, schedules another query.
            if (result.status == 0 && result.bound) {
                showBound();
            }
            else {
                // Continue polling
                mHandler.postDelayed(mPollRunnable, POLL_INTERVAL_MS);
            }
        }
    }

    class UnbindTask extends AsyncTask<Void, Void, AiClawWechartApiHelper.UnbindResult> {

        /**
         * One dialog per task, created in onPreExecute on the UI thread.
         */
        private BLProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
        }

        @Override
        protected AiClawWechartApiHelper.UnbindResult doInBackground(Void... voids) {
            return AiClawWechartApiHelper.unbind();
        }

        @Override
        protected void onPostExecute(AiClawWechartApiHelper.UnbindResult result) {
            // Dismissed before the finishing check so the dialog closes even when the result is
            // ignored.
            mProgressDialog.dismiss();
            if (isFinishing()) {
                return;
            }

            if (result.code == 0) {
                EToastUtils.show(getString(R.string.ai_claw_wechart_unbind_success));
                // Reloading after a successful unbind shows a new code for binding again.
                loadQrCode();
            }
            else {
                EToastUtils.show(result.msg != null ? result.msg : getString(R.string.device_opr_fail_tip));
            }
        }
    }
}
