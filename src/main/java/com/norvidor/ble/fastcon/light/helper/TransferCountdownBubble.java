/*
 * Shows a countdown bubble on whichever activity is in front while a transfer start timestamp is
 * stored, and resolves the transfer once its 120-second window has passed. install registers the
 * singleton for activity lifecycle callbacks. A resume records the activity and starts a
 * self-rescheduling tick on the main looper, and a pause stops the tick and removes the bubble.
 * Each tick reads the stored start time and then adds or updates the bubble, removes it, or, after
 * expiry, runs finalizeTransfer. The finalize step pulls family private data and, under
 * FAMILY_SWITCH_LOCK, moves the self and share keys according to this member's permission,
 * broadcasting EventFamilyChanged only on a confirmed switch or rollback.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.broadlink.blelight.util.EConvertUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.FamilyMemberBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFamilyChanged;
import com.norvidor.ble.fastcon.light.util.EPreferencesUtils;
import com.norvidor.ble.fastcon.light.util.ESettings;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * TransferCountdownBubble
 * <p>
 * 全局转移倒计时气泡：
 * - 仅在 transferStartTs 存在时显示，并跟随 Activity 自动挂载/卸载。
 * - finalize（只管 phoneB）：
 * - 用 privatedata 中自身成员的权限确认结果：
 * a) 明确 demoted(0)：切回 phoneB，清理标记并广播。
 * b) 明确 still admin(1)：回切 phoneA，清 shareKey 并清标记，广播。
 * c) 网络失败/无结果（权限为 null 或其他值）：保持 phoneB，重启 TransferPollingHelper。
 */
public class TransferCountdownBubble implements Application.ActivityLifecycleCallbacks {

    /**
     * Ticks every 500 ms while the bubble is counting, and every 1000 ms while idle or after
     * expiry.
     */
    private static final long TICK_INTERVAL_MS = 500L;
    private static final long IDLE_INTERVAL_MS = 1000L;
    private static final String TAG = "app_transfer";

    /**
     * The singleton keeps the current activity only through a WeakReference.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile TransferCountdownBubble sInstance;
    private static final int BUBBLE_VIEW_ID = R.id.view_transfer_countdown_bubble;

    /**
     * Bound to the main looper, so ticks and all view changes run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> mCurrentActivity;
    /**
     * Start time of the last finalize check; it throttles checks to one per 30 seconds.
     */
    private long mLastFinalizeAt;
    /**
     * True while a private-data pull is in flight, so expired ticks do not start a second pull.
     */
    private boolean mFinalizing;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tickInternal();
        }
    };

    private TransferCountdownBubble() {
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static TransferCountdownBubble getInstance() {
        if (sInstance == null) {
            synchronized (TransferCountdownBubble.class) {
                if (sInstance == null) {
                    sInstance = new TransferCountdownBubble();
                }
            }
        }
        return sInstance;
    }

    public static void install(Application app) {
        app.registerActivityLifecycleCallbacks(getInstance());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Removing before posting leaves at most one pending tick, so repeated resumes or wakeUp
        // calls never run parallel loops.
        mCurrentActivity = new WeakReference<>(activity);
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The loop stops while no activity is resumed and restarts on the next resume.
        mHandler.removeCallbacks(mTick);
        detach(activity);
        // The reference is cleared only if it still points to the paused activity.
        if (currentActivity() == activity) {
            mCurrentActivity = null;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes the bubble again on destroy in case the activity is torn down without a
        // preceding pause detach.
        detach(activity);
    }

    private void tickInternal() {
        Activity activity = currentActivity();
        // Returning without reposting ends the loop until the next resume or wakeUp.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        long start = StorageHelper.readTransferStartTs();
        long now = System.currentTimeMillis();
        // 转移窗口时长为 120 秒
        long remaining = start > 0 ? (120000L - (now - start)) : -1L;

        // With no transfer pending, the loop keeps polling every second, so a timestamp saved
        // later shows the bubble within about a second.
        if (start <= 0) {
            detach(activity);
            mHandler.postDelayed(mTick, IDLE_INTERVAL_MS);
            return;
        }

        // After expiry, finalize is attempted on every idle tick; its own guards limit how often
        // it actually runs.
        if (remaining <= 0) {
            detach(activity);
            finalizeTransfer();
            mHandler.postDelayed(mTick, IDLE_INTERVAL_MS);
            return;
        }

        ensureAttached(activity, remaining);
        mHandler.postDelayed(mTick, TICK_INTERVAL_MS);
    }

    /**
     * Wake up countdown immediately.
     */
    public void wakeUp() {
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    private void ensureAttached(Activity activity, long remaining) {
        ViewGroup decor = activity.findViewById(android.R.id.content);
        if (decor == null) {
            return;
        }

        // The bubble is found by its fixed id, so each tick reuses the same view instead of adding
        // a new one.
        TextView bubble = decor.findViewById(BUBBLE_VIEW_ID);
        if (bubble == null) {
            bubble = createBubbleView(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.END;
            int margin = EConvertUtils.dip2px(activity, 12f);
            // The top margin adds the status bar height when known, otherwise a second 12 dp
            // margin, keeping the bubble clear of the status bar.
            int offset = ESettings.STATUS_HEIGHT > 0 ? ESettings.STATUS_HEIGHT : margin;
            lp.setMargins(margin, margin + offset, margin, margin);
            decor.addView(bubble, lp);
        } else {
            // Raising an existing bubble keeps it above views added to the content frame after it.
            decor.bringChildToFront(bubble);
        }
        bubble.setText(format(activity, remaining));
    }

    private void detach(Activity activity) {
        if (activity == null) {
            return;
        }
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView instanceof ViewGroup) {
            View bubble = contentView.findViewById(BUBBLE_VIEW_ID);
            if (bubble != null) {
                ViewParent parent = bubble.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(bubble);
                }
            }
        }
    }

    private TextView createBubbleView(Activity activity) {
        TextView textView = new TextView(activity);
        textView.setId(BUBBLE_VIEW_ID);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(12f);
        int paddingH = EConvertUtils.dip2px(activity, 10f);
        int paddingV = EConvertUtils.dip2px(activity, 6f);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setGravity(Gravity.CENTER);

        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(0xCC222222);
        bg.setCornerRadius(EConvertUtils.dip2px(activity, 14f));
        textView.setBackground(bg);
        textView.setElevation(EConvertUtils.dip2px(activity, 4f));
        textView.setClickable(false);
        textView.setFocusable(false);
        return textView;
    }

    private String format(Activity activity, long remainingMs) {
        // Negative values are clamped to zero. Example: 74,500 ms gives 74 s, shown as "01:14".
        long clamp = Math.max(0L, remainingMs);
        long totalSeconds = clamp / 1000L;
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        String time = String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
        try {
            // If the format string cannot be resolved or applied, the bare mm:ss text is shown.
            return activity.getString(R.string.fmt_transfer_countdown, time);
        } catch (Throwable ignore) {
            return time;
        }
    }

    private Activity currentActivity() {
        return mCurrentActivity != null ? mCurrentActivity.get() : null;
    }

    /**
     * finalize（只管 phoneB，确认后处理）：
     * <p>
     * 前台为 MeShareDevActivity 时跳过并清理转移标记；30 秒内不重复触发。
     * 依赖 privatedata 中自身成员的权限结果：
     * 1) demoted(0)：切回 phoneB，清理标记并广播。
     * 2) still admin(1)：回切 phoneA，清 shareKey 并清标记，广播。
     * 3) 网络失败/无结果：保持 phoneB，不清转移标记，重启轮询。
     */
    private void finalizeTransfer() {
        if (mFinalizing) {
            return;
        }
        Activity activity = currentActivity();
        // With MeShareDevActivity in front, the check is skipped and the transfer flag is cleared
        // without contacting the cloud.
        if (activity != null
                && "MeShareDevActivity".equals(activity.getClass().getSimpleName())) {
            ELogUtils.w(TAG, "TransferCountdownBubble finalize skipped: MeShareDevActivity foreground");
            StorageHelper.clearTransferFlag();
            return;
        }
        long nowMs = System.currentTimeMillis();
        // A check that returns without clearing the transfer flag is retried no sooner than 30
        // seconds after the previous attempt.
        if (nowMs - mLastFinalizeAt < 30_000L) {
            return;
        }
        mLastFinalizeAt = nowMs;
        mFinalizing = true;
        ELogUtils.w(TAG, "TransferCountdownBubble finalize: window ended, trigger check");

        CloudShareHelper.pullFamilyPrivateData(null, new SimpleCallback<CloudShareHelper.FamilyPrivateDataResult>() {
            @Override
            public boolean onCallback(CloudShareHelper.FamilyPrivateDataResult result) {
                mFinalizing = false;

                // selfPerm stays null when the result or member list is missing, or when no
                // member's uuid matches this device's member uuid.
                Integer selfPerm = null;
                if (result != null && result.members != null && !result.members.isEmpty()) {
                    String selfUuid = FamilyMemberHelper.getMemUUID();
                    for (FamilyMemberBean m : result.members) {
                        if (m == null || m.uuid == null || selfUuid == null) {
                            continue;
                        }
                        if (m.uuid.equalsIgnoreCase(selfUuid)) {
                            selfPerm = m.permission;
                            break;
                        }
                    }
                }

                boolean transferChanged = false;
                // 修改 selfKey/shareKey/转移标记的逻辑放在这把锁里
                synchronized (EPreferencesUtils.FAMILY_SWITCH_LOCK) {
                    if (selfPerm != null && selfPerm == 0) {
                        // 真正被降级
                        ELogUtils.i(TAG, "TransferCountdownBubble: demotion confirmed, switch to phoneB");
                        // On demotion the self key becomes the share key, falling back to the
                        // current family's key, and the self key is emptied.
                        String shareKey = StorageHelper.readSelfKey();

                        if (TextUtils.isEmpty(shareKey)) {
                            FamilyBean fb = StorageHelper.readCurrentFamilyGlobal();
                            shareKey = fb != null ? fb.key : null;
                        }
                        if (!TextUtils.isEmpty(shareKey)) {
                            StorageHelper.saveShareKey(shareKey, "bubble_finalize_demote");
                        }
                        StorageHelper.saveSelfKey("", "bubble_finalize_demote");
                        StorageHelper.clearTransferFlag();
                        transferChanged = true;

                    } else if (selfPerm != null && selfPerm == 1) {
                        // 明确 still admin
                        ELogUtils.i(TAG, "TransferCountdownBubble: confirmed still admin after window, rollback to phoneA");
                        // On rollback the share key, or the current family key as a fallback,
                        // becomes the self key again, and the share key is emptied.
                        String adminKey = StorageHelper.readShareKey();

                        if (TextUtils.isEmpty(adminKey)) {
                            FamilyBean fb = StorageHelper.readCurrentFamilyGlobal();
                            adminKey = fb != null ? fb.key : null;
                        }
                        if (!TextUtils.isEmpty(adminKey)) {
                            StorageHelper.saveSelfKey(adminKey, "bubble_finalize_rollback");
                        }
                        StorageHelper.saveShareKey("", "bubble_finalize_rollback");
                        StorageHelper.clearTransferFlag();
                        transferChanged = true;

                    } else {
                        // 网络失败或接口未返回正确 permission：保持 phoneB + 继续轮询
                        ELogUtils.w(TAG, "TransferCountdownBubble: network error, keep phoneB & polling, selfPerm=" + selfPerm);
                        // Without a confirmed permission, the same key move as demotion is made,
                        // but the transfer flag is kept, nothing is broadcast and polling
                        // restarts.
                        String shareKey = StorageHelper.readSelfKey();
                        if (TextUtils.isEmpty(shareKey)) {
                            FamilyBean fb = StorageHelper.readCurrentFamilyGlobal();
                            shareKey = fb != null ? fb.key : null;
                        }
                        if (!TextUtils.isEmpty(shareKey)) {
                            StorageHelper.saveShareKey(shareKey, "bubble_finalize_pending");
                        }
                        StorageHelper.saveSelfKey("", "bubble_finalize_pending");
                        TransferPollingHelper.getInstance().start();
                    }
                }

                // 只在切换或回切时广播
                if (transferChanged) {
                    // Listeners are notified only after a confirmed demotion or rollback, never in
                    // the pending case.
                    EventBus.getDefault().post(new EventFamilyChanged(null, true));
                }

                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
