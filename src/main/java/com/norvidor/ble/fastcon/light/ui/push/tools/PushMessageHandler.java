/*
 * Routes each incoming push: it stores the parsed message in PushMessagePool under a fresh UUID,
 * then sends it to exactly one handler. Intercom pages go to IntercomCallController and never
 * produce a notification. A yttnControl page while the app is in the foreground opens a dialog.
 * Anything else becomes a lock-screen activity or a system notification, but only when
 * allowNotification is true. The UUID is the key later activities use to fetch the stored message.
 */
package com.norvidor.ble.fastcon.light.ui.push.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.helper.intercom.IntercomCallController;
import com.norvidor.ble.fastcon.light.ui.push.bean.PushMessageInfo;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.util.UUID;

public class PushMessageHandler {
    /**
     * Volatile together with the double-checked lock in getInstance ensures other threads never
     * see a partly built instance.
     */
    private static volatile PushMessageHandler mInstance;

    private PushMessageHandler() {
    }

    public static PushMessageHandler getInstance() {
        if (mInstance == null) {
            synchronized (PushMessageHandler.class) {
                if (mInstance == null) {
                    mInstance = new PushMessageHandler();
                }
            }
        }
        return mInstance;
    }

    public void notification(Context ctx, String title, String msg, boolean allowNotification) {
        String messageId = UUID.randomUUID().toString();
        PushMessageInfo pushMessageInfo = NotificationUtils.parseShowMsg(msg);
        // A push with no body text parses to null; it is kept as an empty message.
        if (pushMessageInfo == null) {
            pushMessageInfo = new PushMessageInfo();
        }
        // Stored before any routing, so the message stays in the pool even on paths that show
        // nothing, including intercom pushes and calls with allowNotification false.
        PushMessagePool.getInstance().putMessage(messageId, pushMessageInfo); // save message

        JSONObject msgData = pushMessageInfo.getMsgInfo();
        boolean isYttnPush = false;

        ELogUtils.d("PushMessageHandler", "notification msgInfo=" + (msgData == null ? "null" : msgData.toJSONString()));
        if (msgData != null) {
            String page = msgData.getString("page");

            // Both page names are matched without regard to case. A hangup or cancel type cancels
            // the call, and any other type, including null, counts as an incoming call. An empty
            // callid makes the push a no-op.
            if ("intercomCall".equalsIgnoreCase(page) || "intercom".equalsIgnoreCase(page)) {
                String callId = msgData.getString("callid");
                String type = msgData.getString("type");
                ELogUtils.d("PushMessageHandler", "intercom push -> type=" + type + ", callid=" + callId);
                if (!TextUtils.isEmpty(callId)) {
                    if ("hangup".equalsIgnoreCase(type) || "cancel".equalsIgnoreCase(type)) {
                        IntercomCallController.getInstance().onRemoteCancel(callId);
                    } else {
                        IntercomCallController.getInstance().onIncomingPush(callId, pushMessageInfo.getMsg());
                    }
                }
                return;
            }

            // In the background, a yttnControl push falls through to the ordinary notification
            // path below.
            isYttnPush = "yttnControl".equalsIgnoreCase(page);
        }

        if (EAppUtils.isAppForeground() && isYttnPush) {
            ELogUtils.d("PushMessageHandler", "foreground yttn dialog: " + messageId + JSON.toJSONString(pushMessageInfo));
            // Starts the activity only when no existing one shows the dialog. FCM delivers on a
            // worker thread, so the dialog is made on the UI thread.
            EAppUtils.runOnUiThread(() -> {
                // showForegroundDialog returns false when no existing activity could show the
                // dialog; only then is a new activity started, with the dialog type.
                if (!PushMsgHandleActivity.showForegroundDialog(title, messageId)) {
                    Intent intent = new Intent(ctx, PushMsgHandleActivity.class);
                    intent.putExtra("INTENT_MESSAGE_ID", messageId);
                    intent.putExtra("INTENT_TITLE", title);
                    intent.putExtra("INTENT_VALUE", PushMsgHandleActivity.NOTIFY_TYPE_DIALOG);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                }
            });
            return;
        }

        if (allowNotification) {
            // The lock-screen activity is used only below API 26 while the screen is locked;
            // everything else becomes a system notification.
            if (EAppUtils.isSceenLock() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                ELogUtils.d("PushMessageHandler ScreenLockMsgActivity");
                Intent intent = new Intent(ctx, ScreenLockMsgActivity.class);
                intent.putExtra("INTENT_MESSAGE_ID", messageId);
                intent.putExtra("INTENT_TITLE", title);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            } else {
                ELogUtils.d("PushMessageHandler showNotificatnion");
                NotificationUtils.showNotification(ctx, title, messageId, pushMessageInfo);
            }
        }
    }
}
