/*
 * Watches the default network and, once it has a validated internet connection, reconciles changes
 * made offline with the cloud copy of the family data. Connectivity callbacks re-check the state
 * at once and again after 500 ms, and a switch to available schedules the recovery flow 2 seconds
 * later. That flow pulls cloud data and compares its update time with the stored one. It then
 * clears the pending flag, uploads local data, or asks the user to keep local or cloud data.
 * mSyncInFlight blocks overlapping runs and is reset through finishSync when a run ends. init must
 * run before state is tracked, and destroy unregisters the callback.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventOfflineSyncChanged;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 离线修改后的网络恢复自动同步助手
 * <p>
 * 功能：
 * 1. 监听网络恢复事件
 * 2. 检查离线期间是否有修改
 * 3. 拉取云端数据并检查版本冲突
 * 4. 有冲突时弹窗让用户选择
 */
public class OfflineSyncHelper {

    private static final String TAG = "offline_sync";

    private static volatile OfflineSyncHelper instance;

    /**
     * All delayed work is posted to the main looper, so the state re-check and the recovery flow
     * run on the UI thread whichever thread the network callback comes on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ConnectivityManager mConnectivityManager;
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private boolean mIsNetworkAvailable = false;
    /**
     * True from the start of a recovery run until finishSync. It is volatile because the upload
     * and apply worker threads write it while the main thread reads it.
     */
    private volatile boolean mSyncInFlight = false;
    /**
     * Set when the user picks either dialog button, so the dismiss handler can tell a real choice
     * from a plain dismissal.
     */
    private volatile boolean mConflictActionStarted = false;
    private final Runnable mRefreshStateRunnable = new Runnable() {
        @Override
        public void run() {
            updateNetworkState();
        }
    };
    private final Runnable mRecoverRunnable = new Runnable() {
        @Override
        public void run() {
            onNetworkRecovered();
        }
    };

    private OfflineSyncHelper() {
    }

    public static OfflineSyncHelper getInstance() {
        if (instance == null) {
            synchronized (OfflineSyncHelper.class) {
                if (instance == null) {
                    instance = new OfflineSyncHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化并注册网络监听
     */
    public void init(Context context) {
        // If getSystemService gives null, registration is skipped and each connectivity check
        // reports false.
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        registerNetworkCallback();
    }

    public boolean isNetworkAvailable() {
        return mIsNetworkAvailable;
    }

    public boolean isNetworkConnected() {
        return isNetworkConnected(mConnectivityManager);
    }

    /**
     * Counts as connected only when there is an active network whose capabilities include both
     * internet and validated. A network that is up but not yet validated reports false.
     */
    public static boolean isNetworkConnected(ConnectivityManager connectivityManager) {
        if (connectivityManager == null) {
            return false;
        }
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        return isNetworkValidated(networkCapabilities);
    }

    private static boolean isNetworkValidated(NetworkCapabilities networkCapabilities) {
        return networkCapabilities != null
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * 标记离线修改
     */
    public void markOfflinePending() {
        // The flag lives in StorageHelper, so onNetworkRecovered reads it fresh each time, and the
        // event lets listeners refresh.
        StorageHelper.saveOfflinePendingUpload(true);
        ELogUtils.i(TAG, "markOfflinePending: offline change recorded");
        EventBus.getDefault().post(new EventOfflineSyncChanged());
    }

    /**
     * 清除离线修改标记
     */
    public void clearOfflinePending() {
        StorageHelper.saveOfflinePendingUpload(false);
        ELogUtils.i(TAG, "clearOfflinePending: offline flag cleared");
        EventBus.getDefault().post(new EventOfflineSyncChanged());
    }

    /**
     * 是否有待同步的离线修改
     */
    public boolean hasOfflinePending() {
        return StorageHelper.hasOfflinePendingUpload();
    }

    private void registerNetworkCallback() {
        if (mConnectivityManager == null) {
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        // All three callbacks just trigger a re-check, since validation may arrive through
        // onCapabilitiesChanged after onAvailable.
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                ELogUtils.d(TAG, "Network is available");
                refreshNetworkState();
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                refreshNetworkState();
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                ELogUtils.d(TAG, "Network is lost");
                refreshNetworkState();
            }
        };
        // Follows the system default network. The state is also read once right away, so
        // mIsNetworkAvailable is correct before any callback arrives.
        mConnectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
        updateNetworkState();
    }

    /**
     * Checks now and again 500 ms later. Because removeCallbacks keeps only the newest pending
     * re-check, a burst of callbacks ends with one delayed check after the last one.
     */
    private void refreshNetworkState() {
        updateNetworkState();
        mMainHandler.removeCallbacks(mRefreshStateRunnable);
        mMainHandler.postDelayed(mRefreshStateRunnable, 500);
    }

    /**
     * On a change, posts the event and cancels any pending recovery, and only a switch to
     * available schedules a new one 2000 ms later. For example, becoming available at t=0 queues
     * recovery for t=2000, and losing the network at t=1200 removes it.
     */
    private void updateNetworkState() {
        boolean newState = isNetworkConnected();
        if (mIsNetworkAvailable != newState) {
            mIsNetworkAvailable = newState;
            EventBus.getDefault().post(new EventOfflineSyncChanged());
            mMainHandler.removeCallbacks(mRecoverRunnable);
            if (mIsNetworkAvailable) {
                mMainHandler.postDelayed(mRecoverRunnable, 2000);
            }
        }
    }

    /**
     * Resets both flags so the next recovery can start. It is called where a sync ends and by
     * destroy.
     */
    private void finishSync() {
        mSyncInFlight = false;
        mConflictActionStarted = false;
    }

    /**
     * 网络恢复后的处理流程
     */
    private void onNetworkRecovered() {
        //同步正在进行中的话,先丢弃本次访问
        if (mSyncInFlight) {
            ELogUtils.d(TAG, "onNetworkRecovered: sync in flight, skip");
            return;
        }
        if (!hasOfflinePending()) {
            ELogUtils.d(TAG, "onNetworkRecovered: no offline pending, skip");
            return;
        }
        if (!isNetworkConnected()) {
            ELogUtils.d(TAG, "onNetworkRecovered: network lost again, skip");
            return;
        }
        // Set before the asynchronous pull, so a recovery that fires in the meantime is skipped by
        // the check above.
        mSyncInFlight = true;
        // The current family did is captured so the callback can detect a family switch during the
        // pull and leave the pending flag alone.
        String familyDid = StorageHelper.readGatewayDidToken().did;
        ELogUtils.i(TAG, "onNetworkRecovered: has offline pending, start sync check");
        //拉取一次家庭信息
        CloudShareHelper.pullFamilyPrivateData(null, new SimpleCallback<CloudShareHelper.FamilyPrivateDataResult>() {
            @Override
            public boolean onCallback(CloudShareHelper.FamilyPrivateDataResult result) {
                //再次判断是否切换了家庭
                if (!TextUtils.equals(familyDid, StorageHelper.readGatewayDidToken().did)) {
                    ELogUtils.w(TAG, "onNetworkRecovered: family switched, keep pending");
                    finishSync();
                    return false;
                }
                // A null result, a non-zero status or missing family data keeps the pending flag,
                // so a later recovery can try again.
                if (result == null || result.status != 0 || result.familyData == null) {
                    ELogUtils.w(TAG, "onNetworkRecovered: pull failed or no family data, keep pending");
                    finishSync();
                    return false;
                }
                //对比拉取的云端家庭信息,是否和本地已有信息的更新时间相同
                String cloudUpdateTime = result.familyData.updateTime;
                String localUpdateTime = StorageHelper.readFamilyUpdateTime();
                boolean phoneB = StorageHelper.isPhoneB();
                ELogUtils.i(TAG, "onNetworkRecovered: cloudUpdateTime=" + cloudUpdateTime + ", localUpdateTime=" + localUpdateTime + ", phoneB=" + phoneB);
                //表明从上次拉取开始,没有其他端修改过信息
                if (TextUtils.equals(cloudUpdateTime, localUpdateTime)) {
                    if (phoneB) {
                        clearOfflinePending();
                        finishSync();
                    } else {
                        doUploadLocalData();
                    }
                }
                //云端数据更新时间已经变了, 合并或采用
                else {
                    //弹窗确认
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showConflictDialog(result, phoneB);
                        }
                    });
                }
                return false;
            }
        });
    }

    /**
     * 展示合并和采用选择弹窗
     *
     * @param cloudResult 云端数据
     */
    private void showConflictDialog(CloudShareHelper.FamilyPrivateDataResult cloudResult, boolean phoneB) {
        Activity activity = EAppUtils.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            ELogUtils.w(TAG, "showConflictDialog: no top activity, keep pending");
            finishSync();
            return;
        }
        // Cleared before showing, so a choice from an earlier dialog cannot count as an answer to
        // this one.
        mConflictActionStarted = false;
        Dialog dialog = EAlertUtils.showSimpleDialog(
                EAppUtils.getString(R.string.offline_sync_conflict_title),
                EAppUtils.getString(R.string.offline_sync_conflict_message),
                EAppUtils.getString(R.string.offline_sync_use_local),
                EAppUtils.getString(R.string.offline_sync_use_cloud),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 采用本地：上传自己的而不用云端的
                        mConflictActionStarted = true;
                        if (phoneB) {
                            clearOfflinePending();
                            finishSync();
                        } else {
                            doUploadLocalData();
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 采用云端：将云端的应用到本地
                        mConflictActionStarted = true;
                        doApplyCloudData(cloudResult);
                    }
                });
        if (dialog == null) {
            ELogUtils.w(TAG, "showConflictDialog: dialog is null, keep pending");
            finishSync();
            return;
        }
        // Posting the check to the main handler lets a button handler set mConflictActionStarted
        // first. A dismissal from a button press then leaves the sync running, and only a
        // dismissal without a choice ends it here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mConflictActionStarted) {
                            ELogUtils.w(TAG, "showConflictDialog: dismissed without choice, keep pending");
                            finishSync();
                        }
                    }
                });
            }
        });
    }

    /**
     * 执行数据上报
     */
    private void doUploadLocalData() {
        // Runs the upload on a new thread. A return of zero clears the pending flag and any other
        // value keeps it, and the finally block ends the sync even if uploadToCloud throws.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = DataUploadHelper.getInstance().uploadToCloud();
                    if (ret == 0) {
                        clearOfflinePending();
                        ELogUtils.i(TAG, "doUploadLocalData: success");
                    } else {
                        ELogUtils.w(TAG, "doUploadLocalData: failed, ret=" + ret + ", keep pending and local updateTime");
                    }
                } finally {
                    finishSync();
                }
            }
        }).start();
    }

    /**
     * 应用云端数据到本地
     */
    private void doApplyCloudData(CloudShareHelper.FamilyPrivateDataResult cloudResult) {
        if (cloudResult.familyData == null || TextUtils.isEmpty(cloudResult.familyData.data)) {
            ELogUtils.w(TAG, "doApplyCloudData: cloud data is empty, keep pending");
            finishSync();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cloud update time is passed along with the data. Zero clears the flag,
                    // any other value keeps it, and the finally block ends the sync in both cases.
                    int ret = ShareDataHelper.applySingle(
                            cloudResult.familyData.data,
                            false,
                            false,
                            cloudResult.familyData.updateTime
                    );
                    if (ret == 0) {
                        clearOfflinePending();
                        ELogUtils.i(TAG, "doApplyCloudData: applied cloud data");
                    } else {
                        ELogUtils.w(TAG, "doApplyCloudData: apply failed, ret=" + ret + ", keep pending");
                    }
                } finally {
                    finishSync();
                }
            }
        }).start();
    }

    /**
     * 销毁资源
     */
    public void destroy() {
        // Removes queued re-checks and recovery runs so none fire after teardown. Unregistering is
        // skipped when init never created a callback.
        mMainHandler.removeCallbacks(mRefreshStateRunnable);
        mMainHandler.removeCallbacks(mRecoverRunnable);
        finishSync();
        if (mConnectivityManager != null && mNetworkCallback != null) {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        }
    }


}
