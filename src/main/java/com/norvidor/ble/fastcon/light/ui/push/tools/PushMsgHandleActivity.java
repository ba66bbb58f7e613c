/*
 * Handles a push message in one of two ways: as a dialog over whatever activity is on top, or
 * through this activity, which reads the message ID, title and notify type from its intent and
 * looks the message up in PushMessagePool. Both ways follow the same chain once the user accepts.
 * The message is marked opened, and the chain goes on only when its JSON names the page
 * "yttnControl" and no YttnRealPlayActivity exists. The device is then looked up by its "did"
 * field, and YttnLockHelper.regAndLogin runs through a heartbeat task with a loading dialog.
 * Microphone permission is checked last, and YttnRealPlayActivity is started with the device. In
 * the activity way, mMsgCount counts pending dialogs and finishIfNeed closes the activity once it
 * falls to zero.
 */
package com.norvidor.ble.fastcon.light.ui.push.tools;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.EBaseActivity;
import com.norvidor.ble.fastcon.light.ui.push.bean.PushMessageInfo;
import com.norvidor.ble.fastcon.light.ui.yttnlock.YttnLockHelper;
import com.norvidor.ble.fastcon.light.ui.yttnlock.YttnRealPlayActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;

import java.util.List;

public class PushMsgHandleActivity extends EBaseActivity {

    /**
     * These values come from the INTENT_VALUE extra; handleMsg treats any value other than 1 or 2
     * as 0, the dialog case.
     */
    public static int NOTIFY_TYPE_STATUS = 2;
    public static int NOTIFY_TYPE_SCREEN = 1;
    public static int NOTIFY_TYPE_DIALOG = 0;

    /**
     * Shared across all hosts. It counts foreground dialogs still open, so at most three are
     * stacked at once. Each button decrements it, and so does the host's destruction for a
     * dialog still open.
     */
    private static int sForegroundDialogCount = 0;

    /**
     * Notify type from the latest intent, defaulting to NOTIFY_TYPE_DIALOG when the extra is
     * absent.
     */
    private int mNotifyType;
    private String mMsgTitle;
    /**
     * Dialogs shown by sendDialog and not yet settled; sendDialog raises it up to three and
     * finishIfNeed lowers it, finishing the activity at zero or below.
     */
    private int mMsgCount;
    /**
     * Created once in onCreate and handed to the heartbeat task in jumpPage; dismissed in
     * onDestroy if still showing.
     */
    private BLProgressDialog mLoadingDialog;

    public PushMsgHandleActivity() {
    }

    /**
     * 显示应用前台弹框
     * @param messageId 消息 ID
     */
    public static boolean showForegroundDialog(String title, final String messageId) {
        // Returns false when there is no usable host on top, the host is this activity, or the
        // message is missing or has empty text, so the caller can deliver it another way. Returns
        // true when the dialog was shown, when a real-play screen suppressed it, or when three
        // dialogs were already stacked.
        final Activity host = EAppUtils.getTopActivity();
        if(host == null || host.isFinishing() || host instanceof PushMsgHandleActivity) {
            return false;
        }
        // An open real-play screen makes the message count as handled, and no dialog is shown.
        if(isYttnRealPlayShowing()) {
            return true;
        }
        PushMessageInfo messageInfo = PushMessagePool.getInstance().getMessage(messageId);
        if(messageInfo == null || TextUtils.isEmpty(messageInfo.getMsg())) {
            return false;
        }
        // Example: with three dialogs open, a fourth message returns true without showing
        // anything, and the count stays at 3.
        if(sForegroundDialogCount >= 3) {
            return true;
        }
        // Raised before showing; each button lowers it again.
        sForegroundDialogCount++;
        final Dialog dialog = EAlertUtils.showSimpleCancelDialog(title, messageInfo.getMsg(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sForegroundDialogCount--;
                // The host captured when the dialog was built is passed on, so the real-play
                // screen is started from that host.
                acceptYttnCall(host, messageId);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sForegroundDialogCount--;
            }
        });
        // A dialog still open when its host is destroyed (e.g. on rotation) goes with the host,
        // with no button pressed, so its count is given back here.
        if (host instanceof LifecycleOwner) {
            ((LifecycleOwner) host).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    if (dialog.isShowing()) {
                        sForegroundDialogCount--;
                    }
                }
            });
        }
        return true;
    }

    /**
     * Scans every activity the app tracks and returns true if any of them is a
     * YttnRealPlayActivity, so a second real-play screen is not opened.
     */
    private static boolean isYttnRealPlayShowing() {
        List<Activity> activityList = EAppUtils.getActivityList();
        for(Activity activity : activityList) {
            if (activity instanceof YttnRealPlayActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static counterpart of jumpPage for the dialog shown over another activity: every guard just
     * returns, since there is no activity of this class to close.
     */
    private static void acceptYttnCall(final Activity host, String messageId) {
        if(host == null || host.isFinishing()) {
            return;
        }
        final PushMessageInfo messageInfo = PushMessagePool.getInstance().getMessage(messageId);
        if (messageInfo == null) {
            return;
        }
        // Marked as opened before the page check, so messages that lead nowhere still count as
        // opened.
        PushMessagePool.getInstance().setOpenMessage(messageId);
        JSONObject jsonObject = messageInfo.getMsgInfo();
        // Only JSON whose page equals yttnControl, ignoring case, leads to the real-play screen;
        // the device ID comes from its did field.
        if (jsonObject == null || !("yttnControl".equalsIgnoreCase(jsonObject.getString("page")))) {
            return;
        }
        if(isYttnRealPlayShowing()) {
            return;
        }
        final DeviceInfo yttnDev = StorageHelper.devQueryById(jsonObject.getString("did"));
        if (yttnDev == null) {
            return;
        }
        // A fresh loading dialog on the host, since the static path has no mLoadingDialog.
        BLProgressDialog loadingDialog = BLProgressDialog.createDialog(host);
        // onResult gets a success flag; the host is checked again there because it may have
        // finished while the task ran.
        BLEHeartBeatTaskHelper.sendNorHeartbeat(loadingDialog, new BLEHeartBeatTaskHelper.Callback() {
            @Override
            public boolean onExe() {
                return YttnLockHelper.regAndLogin(true);
            }

            @Override
            public void onResult(boolean success) {
                if(host.isFinishing()) {
                    return;
                }

                if (!success) {
                    EAlertUtils.showSimpleDialog(host.getString(R.string.tip_yttn_login_fail), null);
                    return;
                }
                PushMsgHandleActivity.checkRecordPermAndStart(host, yttnDev);
            }
        });
    }

    /**
     * Starts real play at once when RECORD_AUDIO is granted. Otherwise an explanation dialog comes
     * first, and only its confirm button requests the microphone group; denial or cancel shows a
     * warning toast, and nothing starts.
     */
    private static void checkRecordPermAndStart(final Activity host, final DeviceInfo deviceInfo) {
        if(host == null || host.isFinishing() || deviceInfo == null) {
            return;
        }
        if(EPermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            startRealPlay(host, deviceInfo);
        } else {
            EAlertUtils.showSimpleCancelDialog(null, EAppUtils.getString(R.string.yttn_alert_perm_mic), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EPermissionUtils.permission("android.permission-group.MICROPHONE")
                            .callback(new EPermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    startRealPlay(host, deviceInfo);
                                }

                                @Override
                                public void onDenied() {
                                    EToastUtils.showWarning(EAppUtils.getString(R.string.yttn_alert_perm_mic));
                                }
                            }).request();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EToastUtils.showWarning(EAppUtils.getString(R.string.yttn_alert_perm_mic));
                }
            });
        }
    }

    /**
     * Passes the device to YttnRealPlayActivity under the FLAG_DATA key.
     */
    private static void startRealPlay(Activity activity, DeviceInfo info) {
        if(activity == null || activity.isFinishing() || info == null) {
            return;
        }
        EActivityStartHelper.build(activity, YttnRealPlayActivity.class).withParcelable("FLAG_DATA", info).navigation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initIntentData, because jumpPage may hand it to the heartbeat task during
        // that same call.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        initIntentData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this instance and its mMsgCount, so a new dialog adds to the count
        // instead of resetting it.
        initIntentData(intent);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so a loading dialog that is still showing does not outlive the activity's
        // window.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    public void initIntentData(Intent intent) {
        String messageId = intent.getStringExtra("INTENT_MESSAGE_ID");
        mMsgTitle = intent.getStringExtra("INTENT_TITLE");
        mNotifyType = intent.getIntExtra("INTENT_VALUE", NOTIFY_TYPE_DIALOG);
        PushMessageInfo messageInfo = PushMessagePool.getInstance().getMessage(messageId);
        ELogUtils.d("PushMsgHandleActivity: " + messageId + JSON.toJSONString(messageInfo));
        // Finishes only when the title is empty and the message is also missing or has empty text;
        // a title alone is enough to go on, with messageInfo possibly null.
        if (TextUtils.isEmpty(mMsgTitle) && (messageInfo == null || TextUtils.isEmpty(messageInfo.getMsg()))) {
            finish();
            return;
        }
        handleMsg(messageId, messageInfo);
    }

    /**
     * 处理消息
     */
    private void handleMsg(String messageId, PushMessageInfo msgInfo) {
        // Example: INTENT_VALUE 1 (screen) or 2 (status) goes straight to jumpPage, while 0, a
        // missing extra or any other number such as 5 shows a dialog.
        int notifyType = NOTIFY_TYPE_DIALOG;
        if (mNotifyType == NOTIFY_TYPE_STATUS || mNotifyType == NOTIFY_TYPE_SCREEN) {
            notifyType = mNotifyType;
        }
        if (notifyType == NOTIFY_TYPE_DIALOG) {
            sendDialog(messageId, msgInfo);
        } else {
            jumpPage(messageId);
        }
    }

    /**
     * 弹框
     */
    private void sendDialog(final String messageId, PushMessageInfo msgInfo) {
        // At most three dialogs per instance; a fourth message is dropped and mMsgCount stays at
        // 3. Confirm goes on to jumpPage, while cancel finishes the activity directly, without
        // going through finishIfNeed.
        if (mMsgCount < 3) {
            mMsgCount++;
            EAlertUtils.showSimpleCancelDialog(mMsgTitle, msgInfo == null ? null : msgInfo.getMsg(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    jumpPage(messageId);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        }
    }

    private void jumpPage(String messageId) {
        // The message is looked up again by ID rather than reusing the one from initIntentData.
        final PushMessageInfo messageInfo = PushMessagePool.getInstance().getMessage(messageId);
        if (messageInfo == null) {
            // A missing message finishes the activity outright, whatever mMsgCount is.
            finish();
            return;
        }
        PushMessagePool.getInstance().setOpenMessage(messageId);
        JSONObject jsonObject = messageInfo.getMsgInfo();
        if (jsonObject == null || !("yttnControl".equalsIgnoreCase(jsonObject.getString("page")))) {
            // Messages for any other page are only marked opened; finishIfNeed closes the activity
            // once no other dialog is pending.
            finishIfNeed();
            return;
        }
        // Same scan as isYttnRealPlayShowing; an open real-play screen finishes this activity
        // outright.
        boolean isYttnRealPlayShowing = false;
        List<Activity> activityList = EAppUtils.getActivityList();
        for(Activity activity : activityList) {
            if (activity instanceof YttnRealPlayActivity) {
                isYttnRealPlayShowing = true;
                break;
            }
        }
        if(isYttnRealPlayShowing) {
            finish();
            return;
        }
        final DeviceInfo yttnDev = StorageHelper.devQueryById(jsonObject.getString("did"));
        if (yttnDev == null) {
            finishIfNeed();
            return;
        }
        BLEHeartBeatTaskHelper.sendNorHeartbeat(mLoadingDialog, new BLEHeartBeatTaskHelper.Callback() {
            @Override
            public boolean onExe() {
                return YttnLockHelper.regAndLogin(true);
            }

            @Override
            public void onResult(boolean success) {
                // If the activity is finishing or destroyed when the result comes back, only the
                // count is settled.
                if(isFinishing() || isDestroyed()) {
                    finishIfNeed();
                    return;
                }

                if (!success) {
                    // The activity stays until the failure dialog's button is pressed, which then
                    // settles the count.
                    EAlertUtils.showSimpleDialog(getString(R.string.tip_yttn_login_fail), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishIfNeed();
                        }
                    });
                    return;
                }

                checkRecordPermAndGoNextPage(yttnDev);
            }
        });
    }

    /**
     * Example: confirming two dialogs leaves mMsgCount at 2. The first path to end brings it to 1
     * and keeps the activity, and the second brings it to 0 and finishes. On the screen path no
     * dialog raised it, so it goes from 0 to -1 and finishes.
     */
    private void finishIfNeed() {
        mMsgCount--;
        if(mMsgCount <= 0 && !isFinishing()) {
            finish();
        }
    }

    /**
     * Each outcome (already granted, granted on request, denied, or cancelled) ends in one
     * finishIfNeed call, so the count is settled on every path.
     */
    private void checkRecordPermAndGoNextPage(final DeviceInfo deviceInfo) {
        if(EPermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            startRealPlay(deviceInfo);
            finishIfNeed();
        } else {
            EAlertUtils.showSimpleCancelDialog(null, EAppUtils.getString(R.string.yttn_alert_perm_mic), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EPermissionUtils.permission("android.permission-group.MICROPHONE")
                            .callback(new EPermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    startRealPlay(deviceInfo);
                                    finishIfNeed();
                                }

                                @Override
                                public void onDenied() {
                                    EToastUtils.showWarning(EAppUtils.getString(R.string.yttn_alert_perm_mic));
                                    finishIfNeed();
                                }
                            }).request();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EToastUtils.showWarning(EAppUtils.getString(R.string.yttn_alert_perm_mic));
                    finishIfNeed();
                }
            });
        }
    }

    /**
     * Returns without starting when this activity is finishing or destroyed; callers still call
     * finishIfNeed afterwards.
     */
    private void startRealPlay(DeviceInfo info) {
        if(isFinishing() || isDestroyed() || info == null) {
            return;
        }
        EActivityStartHelper.build(mActivity, YttnRealPlayActivity.class).withParcelable("FLAG_DATA", info).navigation();
    }
}
