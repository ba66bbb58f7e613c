/*
 * Sets up Firebase and fetches the current messaging token, passing it to BLPushHelper. init is
 * meant to run before initCloudChannelLater, because the token request goes through
 * FirebaseMessaging, which needs the default Firebase app.
 */
package com.norvidor.ble.fastcon.light.ui.push.fcm;

import android.content.Context;

import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class BLFCMHelper {

    private static final String TAG = "PushHelperFCM";

    public static void init(Context appContext) {
        // firebase messaging
        FirebaseApp.initializeApp(appContext);
    }

    /**
     * The token arrives asynchronously in the listener, not when this method returns.
     */
    public static void initCloudChannelLater() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // On failure the token is only logged, and the value held by BLPushHelper is left
                // untouched.
                if (!task.isSuccessful()) {
                    ELogUtils.w(TAG, "Fetching FCM registration token failed: " + task.getException());
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();

                ELogUtils.d(TAG, "init token success: " + token);
                BLPushHelper.getInstance().setFcmToken(token);
            }
        });
    }
}
