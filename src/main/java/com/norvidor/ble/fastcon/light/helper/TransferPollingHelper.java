/*
 * Polls every two seconds, for up to sixty seconds, whether the local member has been demoted in
 * the current family. When the asynchronous check reports true, it moves the self key into the
 * share record, clears the self key and the transfer flag, posts a family-changed event and stops.
 * start() records the current family did and posts one Runnable on a main-looper Handler. Each run
 * checks the timeout and then calls checkMemPerm1to0. Its callback either commits, re-posts the
 * same Runnable, or stops if the stored current family no longer matches. stop() resets mRunning,
 * the target did and the pending Runnable, so a later start() begins fresh.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.util.ELogUtils;

import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFamilyChanged;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 家庭转让轮询:
 * 定时通过 {@link FamilyMemberHelper#checkMemPerm1to0(SimpleCallback)} 查询自身是否已被降级.
 * <p>
 * 轮询规则:
 * - 间隔 {@link #INTERVAL_MS} 触发一次;
 * - 最长 {@link #TOTAL_DURATION_MS} 后强制停止;
 * - 检测到已降级后立即:
 * 1) 把自身 key 通过 {@link StorageHelper#saveShareKey} 保存到 share_record;
 * 2) 清空自身 self_key;
 * 3) 清除待转让标记 {@link StorageHelper#clearTransferFlag()};
 * 4) 发送 {@link EventFamilyChanged};
 * 5) 自停.
 * <p>
 * 安全检查:
 * - 手机切换了家庭 → {@link #stop()};
 * - MeShareDevActivity 在前台 → 跳过启动;
 * - 重复调用 start()→ 已运行则忽略.
 */
public class TransferPollingHelper {

    private static final String TAG = "jyq_transfer";

    /** 2 秒轮询间隔 */
    private static final long INTERVAL_MS = 2000;
    /** 60 秒总超时 */
    private static final long TOTAL_DURATION_MS = 60 * 1000;

    /**
     * Volatile so the unsynchronized first null check in getInstance sees a fully built instance.
     */
    private static volatile TransferPollingHelper sInstance;

    /**
     * Bound to the main looper, so each scheduled run starts on the main thread whichever thread
     * called start().
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** 当前是否在轮询 */
    private volatile boolean mRunning = false;
    /** 启动时家庭 did, 用于手机切换家庭时停止 */
    private volatile String mTargetFamilyDid;
    /** 启动时间戳 */
    private long mStartTs;
    /** 当前 Runnable 引用 */
    private Runnable mRunnable;

    private TransferPollingHelper() {
    }

    /**
     * Double-checked locking: only the first caller takes the class lock and creates the instance.
     */
    public static TransferPollingHelper getInstance() {
        if (sInstance == null) {
            synchronized (TransferPollingHelper.class) {
                if (sInstance == null) {
                    sInstance = new TransferPollingHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 启动轮询(幂等,已运行则忽略).
     */
    public synchronized void start() {
        if (mRunning) {
            ELogUtils.w(TAG, "TransferPollingHelper already running, skip start.");
            return;
        }
        // The foreground screen is matched by its simple class name string, not by class
        // reference.
        Activity top = EAppUtils.getTopActivity();
        if (top != null && "MeShareDevActivity".equals(top.getClass().getSimpleName())) {
            ELogUtils.w(TAG, "TransferPollingHelper start skip: MeShareDevActivity foreground");
            return;
        }
        FamilyBean cur = StorageHelper.readCurrentFamilyGlobal();
        // This did is compared against the stored current family in every callback; a null or
        // empty did means there is nothing to poll.
        mTargetFamilyDid = (cur != null) ? cur.did : null;
        if (TextUtils.isEmpty(mTargetFamilyDid)) {
            ELogUtils.w(TAG, "TransferPollingHelper start skip: no current family did");
            return;
        }
        mRunning = true;
        // Timing example with instant replies: queries run at about 2s, 4s … 58s, and the run at
        // 60s stops, so there are at most about 29 queries; slower replies stretch each gap and
        // mean fewer queries.
        mStartTs = System.currentTimeMillis();
        ELogUtils.i(TAG, "TransferPollingHelper start for did=" + mTargetFamilyDid);
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // A run already dispatched when stop() executed on another thread exits here.
                if (!mRunning) {
                    return;
                }
                // 超时检查
                if (System.currentTimeMillis() - mStartTs >= TOTAL_DURATION_MS) {
                    ELogUtils.i(TAG, "TransferPollingHelper timeout, stop.");
                    stop();
                    return;
                }
                ELogUtils.i(TAG, "TransferPollingHelper query...");
                FamilyMemberHelper.checkMemPerm1to0(new SimpleCallback<Boolean>() {
                    @Override
                    public boolean onCallback(Boolean demoted) {
                        // 异步回调入口: 进入后再校验一次(用户可能已切换家庭,或 stop() 已被其它路径触发)
                        if (!mRunning) {
                            return false;
                        }
                        FamilyBean cur = StorageHelper.readCurrentFamilyGlobal();
                        String curDid = (cur != null) ? cur.did : null;
                        // A null stored family or a different did both fall into the abandon
                        // branch.
                        if (curDid != null && curDid.equals(mTargetFamilyDid)) {
                            if (Boolean.TRUE.equals(demoted)) {
                                // 检测到已被降级，执行本地转让逻辑
                                ELogUtils.i(TAG, "TransferPollingHelper detected demotion, commit.");
                                // The key moves happen while holding
                                // EPreferencesUtils.FAMILY_SWITCH_LOCK, so other code
                                // synchronizing on that lock never sees them half done.
                                synchronized (EPreferencesUtils.FAMILY_SWITCH_LOCK) {
                                    // (2) 自身 key -> share_record,自身 self_key -> 清空,清除待转让标记
                                    String selfKey = StorageHelper.readSelfKey();
                                    // If the self key is empty, the current family's key is used
                                    // instead; if both are empty, nothing goes to the share
                                    // record, but the self key is still cleared.
                                    if (TextUtils.isEmpty(selfKey)) {
                                        FamilyBean currentFamily = StorageHelper.readCurrentFamilyGlobal();
                                        if (currentFamily != null) {
                                            selfKey = currentFamily.key;
                                        }
                                    }
                                    if (!TextUtils.isEmpty(selfKey)) {
                                        StorageHelper.saveShareKey(selfKey, "transfer_poll");
                                    }
                                    StorageHelper.saveSelfKey("", "transfer_poll");
                                    StorageHelper.clearTransferFlag();
                                }
                                // (3) 发送家庭变更事件
                                EventBus.getDefault().post(new EventFamilyChanged(null, true));
                                // (4) 自停
                                stop();
                                return true;
                            }
                            // 尚未降级,继续轮询
                            if (mRunning) {
                                mHandler.postDelayed(mRunnable, INTERVAL_MS);
                            }
                        } else {
                            ELogUtils.w(TAG, "TransferPollingHelper family switched, abandon. target="
                                    + mTargetFamilyDid + ", now=" + curDid);
                            stop();
                        }
                        return false;
                    }
                });
            }
        };
        // The first query waits one interval rather than running immediately.
        mHandler.postDelayed(mRunnable, INTERVAL_MS);
    }

    /**
     * 停止轮询(幂等).
     */
    public synchronized void stop() {
        // Returning early when both are cleared makes repeated stop() calls harmless.
        if (!mRunning && mRunnable == null) {
            return;
        }
        ELogUtils.i(TAG, "TransferPollingHelper stop");
        mRunning = false;
        mTargetFamilyDid = null;
        if (mRunnable != null) {
            // Only the pending post is cancelled; a query already in flight still calls back, and
            // that callback then sees mRunning false.
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }

    /** 当前是否正在轮询 */
    public boolean isRunning() {
        return mRunning;
    }

}
