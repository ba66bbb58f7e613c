/*
 * Receives Firebase messages and token refreshes. It forwards every displayable message to
 * PushMessageHandler as a title plus a JSON or plain-text string, and it forwards every new token
 * to BLPushHelper. A data payload takes priority: if it yields a title or msg, the notification
 * payload is skipped; otherwise the notification part is still tried.
 */
package com.norvidor.ble.fastcon.light.ui.push.fcm.services;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;
import com.norvidor.ble.fastcon.light.ui.push.tools.PushMessageHandler;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class BLFCMPushMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCMPush";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        ELogUtils.d(TAG, "onMessageReceived from: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            ELogUtils.d(TAG, "Message data payload: " + remoteMessage.getData());

            try {
                String title = remoteMessage.getData().get("title");
                String msg = remoteMessage.getData().get("msg");
                // A body that is not valid JSON throws here, so the catch below logs it and
                // control falls through to the notification payload.
                JSONObject body = JSONObject.parseObject(remoteMessage.getData().get("body"));

                // If both title and msg are empty, this block does nothing, and the notification
                // payload below, if present, is shown instead.
                boolean hasMessage = !TextUtils.isEmpty(title) || !TextUtils.isEmpty(msg);

                if (hasMessage) {
                    // Repacks the fields as {"msg":..., "data":body} so that parseShowMsg can map
                    // them onto PushMessageInfo, whose setData then parses data into msgInfo.
                    JSONObject payload = new JSONObject();
                    payload.put("msg", msg);
                    payload.put("data", body);

                    PushMessageHandler.getInstance().notification(getApplicationContext(), title, payload.toJSONString(), true);
                    // Returning here keeps a message that carries both payloads from being shown
                    // twice.
                    return;
                }
            } catch (Exception e) {
                ELogUtils.w(TAG, "Error processing data message: " + e.getMessage());
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            ELogUtils.d(TAG, "Message notification payload: " + remoteMessage.getNotification().getBody());

            try {
                String title = remoteMessage.getNotification().getTitle();
                String body = remoteMessage.getNotification().getBody();

                // The notification body is passed as raw text; if it is not JSON, parseShowMsg
                // falls back to treating the whole string as msg.
                PushMessageHandler.getInstance().notification(getApplicationContext(), title, body, true);
            } catch (Exception e) {
                ELogUtils.w(TAG, "Error processing notification message: " + e.getMessage());
            }
        }
    }

    /**
     * Called when the FCM registration token is generated or updated.
     */
    @Override
    public void onNewToken(String token) {
        ELogUtils.d(TAG, "Refreshed token: " + token);
        // Goes to the same place as the initial fetch in BLFCMHelper, so the most recent token
        // replaces the one held before.
        BLPushHelper.getInstance().setFcmToken(token);
    }
}
