package com.norvidor.ble.fastcon.light.helper.intercom;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.community.IncomingCallActivity;

/**
 * The single "incoming door call" notification; tapping it (or its full-screen intent) opens the incoming call page.
 */
public final class IntercomNotificationHelper {
    private static final String CHANNEL_ID = "intercom_call";
    private static final int NOTIFY_ID = 0x1C0;

    private IntercomNotificationHelper() {
    }

    public static void showIncomingCall(Context context, String callId, String contentText) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        String title = context.getString(R.string.message_template_video_intercom_call_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, IncomingCallActivity.class);
        intent.putExtra(IncomingCallActivity.EXTRA_CALL_ID, callId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(context, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_app)
                .setContentTitle(title)
                .setContentText(contentText)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true)
                .setAutoCancel(true)
                .setContentIntent(pi)
                .setFullScreenIntent(pi, true);
        nm.notify(NOTIFY_ID, builder.build());
    }

    public static void cancel(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFY_ID);
        }
    }
}
