// Stand-in for Aliyun mobile push's PushServiceFactory: a local push channel whose device id is made
// once per install (kept in the app's preferences) and handed out on register.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static PushService service;

    public static synchronized void init(Context context) {
        if (service == null) service = new PushService(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) throw new IllegalStateException("PushServiceFactory.init(Context) must be called first");
        return service;
    }

    private static final class PushService implements CloudPushService {
        private final SharedPreferences sp;
        private int logLevel;

        PushService(Context context) {
            sp = context.getSharedPreferences("aliyun_push_stand_in", Context.MODE_PRIVATE);
        }

        @Override
        public void setLogLevel(int level) {
            logLevel = level;
        }

        @Override
        public void register(Context context, final CommonCallback callback) {
            String id;
            synchronized (this) {
                id = sp.getString("deviceId", null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString("deviceId", id).apply();
                }
            }
            if (logLevel >= 2) Log.d("AliyunPush", "registered, deviceId=" + id);
            final String response = "success:" + id;
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(response));
        }

        @Override
        public String getDeviceId() {
            return sp.getString("deviceId", "");
        }
    }
}
