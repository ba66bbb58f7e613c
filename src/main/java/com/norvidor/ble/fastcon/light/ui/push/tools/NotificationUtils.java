/*
 * Builds and posts local notifications for push messages. Before each notification it ensures the
 * device channel exists on API 26 and above. It then picks a tap target based on whether the app
 * process is alive and wraps that target in a PendingIntent. A static counter gives each
 * notification its own id and request code. parseShowMsg turns the raw push string into a
 * PushMessageInfo, treating text that is not JSON as the message itself.
 */
package com.norvidor.ble.fastcon.light.ui.push.tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.push.bean.PushMessageInfo;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

public class NotificationUtils {

    private static String channelId = "device_notify_channel";
    private static String channelName = "Device Notify";
    private static String channelDescription = "device status changed will show this notification";
    private static int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
    private static int channelLockScreenVisibility = NotificationCompat.VISIBILITY_PRIVATE;
    private static boolean channelEnableVibrate = true;
    /**
     * This counter is both the PendingIntent request code and the notification id, and it rises by
     * one after each post. For example, the first notification uses 0 for both and the next uses
     * 1, so earlier notifications keep their own intents and are not replaced.
     */
    private static int messageId = 0;

    /**
     * The messageId parameter is the pool's UUID key and goes into the intent extras; it shadows
     * the int counter, which is why the counter is always written as NotificationUtils.messageId.
     */
    public static void showNotification(Context context, String title, String messageId, PushMessageInfo msgDataInfo) {

        // Below API 26 this returns null, and NotificationCompat ignores the channel on those
        // versions.
        String channelId = createNotificationChannel(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        Intent notifyIntent;
        // When the app is not running, tapping launches the app's launcher activity with only the
        // message id. Otherwise it opens PushMsgHandleActivity with the title and the status type.
        if (!EAppUtils.isAppaLive(context, "com.norvidor.ble")) {
            ELogUtils.d("PushMessageHandler not isAppaLive");
            notifyIntent = context.getPackageManager().getLaunchIntentForPackage("com.norvidor.ble");
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            notifyIntent.putExtra("INTENT_MESSAGE_ID", messageId);
        } else {
            ELogUtils.d("PushMessageHandler isAppaLive");
            notifyIntent = new Intent(context, PushMsgHandleActivity.class);
            notifyIntent.putExtra("INTENT_MESSAGE_ID", messageId);
            notifyIntent.putExtra("INTENT_TITLE", title);
            notifyIntent.putExtra("INTENT_VALUE", PushMsgHandleActivity.NOTIFY_TYPE_STATUS);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Android 12 and later require an explicit mutability flag, so FLAG_IMMUTABLE is added
        // only there; FLAG_UPDATE_CURRENT refreshes the extras when a request code is reused.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, NotificationUtils.messageId, notifyIntent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                                : PendingIntent.FLAG_UPDATE_CURRENT);

        builder
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.icon_app)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_app))
                .setContentText(msgDataInfo.getMsg())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);
        // Post-increment: the current counter value is posted, and then the counter advances for
        // the next call.
        notificationManager.notify(NotificationUtils.messageId++, builder.build());
    }

    public static String createNotificationChannel(Context context) {

        // NotificationChannels are required for Notifications on O (API 26) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Initializing the channel for a notification on new devices:
            NotificationChannel channel =
                    new NotificationChannel(channelId, channelName, channelImportance);
            channel.setDescription(channelDescription);
            channel.enableVibration(channelEnableVibrate);
            // Android reads this array as alternating off and on durations in milliseconds,
            // starting with an initial delay of 100.
            channel.setVibrationPattern(new long[]{
                    100, 200, 300, 400, 500, 400, 300, 200, 400
            });
            channel.setLockscreenVisibility(channelLockScreenVisibility);

            // Adding the notification channel to the notification manager
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not make a second one, so calling
            // this before every notification is harmless.
            notificationManager.createNotificationChannel(channel);
            return channelId;
        }
        return null;
    }

    /**
     * JSON input with msg and data keys fills those fields through the setters. Plain text such as
     * "Door opened" fails to parse and becomes a bean whose msg is that text and whose data and
     * msgInfo are null.
     */
    public static PushMessageInfo parseShowMsg(String msg) {
        try {
            return JSON.parseObject(msg, PushMessageInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            PushMessageInfo pushMessageINfo = new PushMessageInfo();
            pushMessageINfo.setMsg(msg);
            return pushMessageINfo;
        }
    }

}
