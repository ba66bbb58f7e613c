/*
 * Keeps the state of one door-station intercom call in a process-wide singleton and drives its
 * screens, notification and replies to the intercom SDK. SDK JSON messages enter through
 * onSdkMessage, pushes enter through onIncomingPush, and user actions enter through accept, reject
 * and hangup. All of them update the shared current call id and the calling and accepted flags.
 * The id of the last ended call is remembered so that late ringing or pushes for it are dropped.
 * The incoming and in-call activities register through the bind methods so that a remote cancel or
 * hangup can finish them.
 */
package com.norvidor.ble.fastcon.light.helper.intercom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.community.IncomingCallActivity;
import com.norvidor.ble.fastcon.light.ui.community.VideoIntercomActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 门口机对讲通话流程：振铃 -> 来电界面 -> 接听/拒绝 -> 通话界面 -> 挂断。
 */
public class IntercomCallController {

    public static final String MSG_TYPE_INTERCOM = "intercom";

    /**
     * Events handled on receipt are ringing, cancel, bye and hangup; events sent to the SDK are
     * yes, no and bye.
     */
    public static final String EVENT_RINGING = "ringing";
    public static final String EVENT_YES = "yes";
    public static final String EVENT_NO = "no";
    public static final String EVENT_CANCEL = "cancel";
    public static final String EVENT_BYE = "bye";
    public static final String EVENT_HANGUP = "hangup";

    private static volatile IntercomCallController sInstance;

    /**
     * Empty when no call is active; reset restores the empty value.
     */
    private volatile String mCurrentCallId = "";
    /**
     * Only the most recently ended call id is kept, so a later cancel or hangup replaces it; reset
     * does not clear it.
     */
    private volatile String mCallCancelId = "";
    private volatile boolean mIsCalling;
    private volatile boolean mIsAccepted;
    /**
     * Both ports are zero until accept allocates them, and reset sets them back to zero.
     */
    private int mAudioPort;
    private int mVideoPort;

    /**
     * Weak references let finished activities be collected even if they never unbind.
     */
    private WeakReference<Activity> mIncomingActivityRef;
    private WeakReference<Activity> mCallActivityRef;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static IntercomCallController getInstance() {
        if (sInstance == null) {
            synchronized (IntercomCallController.class) {
                if (sInstance == null) {
                    sInstance = new IntercomCallController();
                }
            }
        }
        return sInstance;
    }

    private IntercomCallController() {
    }

    /**
     * Expects a message shaped like
     * {"msgtype":"intercom","data":{"event":"ringing","callid":"c1"}}. An empty message, bad JSON,
     * another msgtype, missing data or an empty event or callid is dropped, with a log line only
     * for bad JSON.
     */
    public void onSdkMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        JSONObject root;
        try {
            root = JSON.parseObject(message);
        } catch (Exception e) {
            ELogUtils.e("IntercomCall", "parse message error: " + e.getMessage());
            return;
        }
        if (root == null || !MSG_TYPE_INTERCOM.equals(root.getString("msgtype"))) {
            return;
        }
        JSONObject data = root.getJSONObject("data");
        if (data == null) {
            return;
        }
        String event = data.getString("event");
        String callId = data.getString("callid");
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(callId)) {
            return;
        }
        ELogUtils.d("IntercomCall", "intercom event=" + event + ", callid=" + callId);
        switch (event) {
            case EVENT_RINGING:
                handleRinging(callId);
                break;
            // The remote side ended the call, so nothing is sent back; the id is remembered,
            // screens are closed and state is cleared.
            case EVENT_CANCEL:
            case EVENT_BYE:
                mCallCancelId = callId;
                closeAllCallUi();
                reset();
                break;
            // A hangup is answered with bye before the same teardown as cancel.
            case EVENT_HANGUP:
                downEventNotify(EVENT_BYE, callId, 0, 0);
                mCallCancelId = callId;
                closeAllCallUi();
                reset();
                break;
            default:
                ELogUtils.w("IntercomCall", "unknown intercom event: " + event);
                break;
        }
    }

    private void handleRinging(String callId) {
        // Repeated ringing for the active call: if it was already accepted, yes is resent with the
        // same ports; if it is still ringing, it is ignored.
        if ((mIsCalling || mIsAccepted) && callId.equals(mCurrentCallId)) {
            if (mIsAccepted) {
                downEventNotify(EVENT_YES, callId, mAudioPort, mVideoPort);
            }
            return;
        }
        if (callId.equals(mCallCancelId)) {
            return;
        }
        startIncomingCall(callId);
    }

    /**
     * 由推送触发来电 UI。
     */
    public void onIncomingPush(String callId) {
        onIncomingPush(callId, null);
    }

    public void onIncomingPush(String callId, String contentText) {
        ELogUtils.d("IntercomCall", "onIncomingPush callid=" + callId
                + ", cancelId=" + mCallCancelId
                + ", calling=" + mIsCalling
                + ", curId=" + mCurrentCallId);
        if (TextUtils.isEmpty(callId)) {
            return;
        }
        // The canceled check runs before the duplicate check, so a push for an ended call is never
        // shown again.
        if (callId.equals(mCallCancelId)) {
            ELogUtils.w("IntercomCall", "onIncomingPush ignored: already canceled");
            return;
        }
        // When a push duplicates the current call, only the notification text of a still-ringing
        // call is refreshed, and only if new text was supplied.
        if ((mIsCalling || mIsAccepted) && callId.equals(mCurrentCallId)) {
            if (mIsCalling && !TextUtils.isEmpty(contentText)) {
                ELogUtils.d("IntercomCall", "onIncomingPush already ringing, refresh notification text");
                IntercomNotificationHelper.showIncomingCall(EAppUtils.getApp(), callId, contentText);
            } else {
                ELogUtils.w("IntercomCall", "onIncomingPush ignored: already ringing same call");
            }
            return;
        }
        startIncomingCall(callId, contentText);
    }

    private void startIncomingCall(String callId) {
        // Ringing from the SDK carries no text, so the default call text from resources is used.
        String content = EAppUtils.getString(R.string.message_template_video_intercom_call_content);
        startIncomingCall(callId, content);
    }

    /**
     * State is set before any UI starts so the screen sees the new id through getCurrentCallId.
     * The incoming screen opens only in the foreground, while the notification is always shown.
     */
    private void startIncomingCall(String callId, String contentText) {
        mCurrentCallId = callId;
        mIsCalling = true;
        mIsAccepted = false;

        Context context = EAppUtils.getApp();
        boolean foreground = EAppUtils.isAppForeground();
        ELogUtils.d("IntercomCall", "startIncomingCall callid=" + callId
                + ", foreground=" + foreground);
        if (foreground) {
            Intent intent = new Intent(context, IncomingCallActivity.class);
            intent.putExtra("extra_call_id", callId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                ELogUtils.e("IntercomCall", "startActivity failed: " + e.getMessage());
            }
        }
        IntercomNotificationHelper.showIncomingCall(context, callId, contentText);
    }

    /**
     * An empty callId falls back to the current call, and a second accept is ignored. Ports are
     * allocated and the SDP file written before yes is sent with those ports, and only then does
     * the call screen open with the SDP path. The audio port is passed as excluded when allocating
     * the video port.
     */
    public void accept(Activity activity, String callId) {
        if (TextUtils.isEmpty(callId)) {
            callId = mCurrentCallId;
        }
        if (TextUtils.isEmpty(callId) || mIsAccepted) {
            return;
        }
        mIsAccepted = true;
        mIsCalling = false;
        mCurrentCallId = callId;

        IntercomNotificationHelper.cancel(EAppUtils.getApp());

        Context context = activity != null ? activity : EAppUtils.getApp();
        String sdpPath = IntercomMediaUtils.getSdpFilePath(context);
        mAudioPort = IntercomMediaUtils.allocateEvenPort(null);
        Set<Integer> exclude = new HashSet<>();
        exclude.add(mAudioPort);
        mVideoPort = IntercomMediaUtils.allocateEvenPort(exclude);
        IntercomMediaUtils.writeSdpFile(sdpPath, mAudioPort, mVideoPort);

        downEventNotify(EVENT_YES, callId, mAudioPort, mVideoPort);

        Intent intent = new Intent(context, VideoIntercomActivity.class);
        intent.putExtra("extra_call_id", callId);
        intent.putExtra("extra_sdp_path", sdpPath);
        // Android requires NEW_TASK when an activity is started from the application context
        // rather than from an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sends no and clears state but does not call closeAllCallUi; finishing the incoming screen is
     * left to the caller.
     */
    public void reject(String callId) {
        if (TextUtils.isEmpty(callId)) {
            callId = mCurrentCallId;
        }
        if (TextUtils.isEmpty(callId)) {
            return;
        }
        mCallCancelId = callId;
        downEventNotify(EVENT_NO, callId, 0, 0);
        reset();
    }

    public void onRemoteCancel(String callId) {
        if (TextUtils.isEmpty(callId)) {
            callId = mCurrentCallId;
        }
        if (TextUtils.isEmpty(callId)) {
            return;
        }
        // Once the same call is accepted, a remote cancel is ignored; the call then ends through
        // bye, hangup or a local hangup.
        if (mIsAccepted && callId.equals(mCurrentCallId)) {
            ELogUtils.w("IntercomCall", "onRemoteCancel ignored: call already accepted, callid=" + callId);
            return;
        }
        mCallCancelId = callId;
        closeAllCallUi();
        reset();
    }

    public void hangup(String callId) {
        if (TextUtils.isEmpty(callId)) {
            callId = mCurrentCallId;
        }
        if (TextUtils.isEmpty(callId)) {
            return;
        }
        // The id is recorded before reset clears the current id, so a late ringing for this call
        // stays ignored.
        mCallCancelId = callId;
        downEventNotify(EVENT_BYE, callId, 0, 0);
        reset();
    }

    /**
     * Ports are included only for yes, e.g.
     * {"callid":"c1","event":"yes","audioport":a,"videoport":v}; no and bye carry only the callid
     * and event.
     */
    private void downEventNotify(String event, String callId, int audioPort, int videoPort) {
        JSONObject data = new JSONObject();
        data.put("callid", callId);
        data.put("event", event);
        if (EVENT_YES.equals(event)) {
            data.put("audioport", audioPort);
            data.put("videoport", videoPort);
        }
        IntercomSdkManager.getInstance().downEventNotify(data.toJSONString());
    }

    private void closeAllCallUi() {
        finishActivity(mIncomingActivityRef);
        finishActivity(mCallActivityRef);
        mIncomingActivityRef = null;
        mCallActivityRef = null;
    }

    private void finishActivity(WeakReference<Activity> ref) {
        if (ref != null) {
            Activity activity = ref.get();
            // Activities that are already finishing are skipped so finish is not called twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * mCallCancelId is deliberately left untouched so the ended id keeps being filtered after
     * reset.
     */
    private void reset() {
        IntercomNotificationHelper.cancel(EAppUtils.getApp());
        mIsCalling = false;
        mIsAccepted = false;
        mCurrentCallId = "";
        mAudioPort = 0;
        mVideoPort = 0;
    }

    public void bindIncomingActivity(Activity activity) {
        mIncomingActivityRef = new WeakReference<>(activity);
    }

    public void unbindIncomingActivity(Activity activity) {
        // Identity comparison means an older activity unbinding late does not clear a newer one
        // that has already bound.
        if (mIncomingActivityRef != null && mIncomingActivityRef.get() == activity) {
            mIncomingActivityRef = null;
        }
    }

    public void bindCallActivity(Activity activity) {
        mCallActivityRef = new WeakReference<>(activity);
    }

    public void unbindCallActivity(Activity activity) {
        if (mCallActivityRef != null && mCallActivityRef.get() == activity) {
            mCallActivityRef = null;
        }
    }

    public String getCurrentCallId() {
        return mCurrentCallId;
    }

    public boolean isCalling() {
        return mIsCalling;
    }

    public boolean isAccepted() {
        return mIsAccepted;
    }
}
