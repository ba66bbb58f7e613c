package com.fenrofen.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A per-install device id: made once at random and kept in the app's preferences. */
public class DeviceUuidFactory {
    private static final String PREFS = "device_id.xml";
    private static final String KEY = "device_id";
    private static UUID uuid;

    public DeviceUuidFactory(Context context) {
        synchronized (DeviceUuidFactory.class) {
            if (uuid != null) return;
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = sp.getString(KEY, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString(KEY, id).apply();
            }
            uuid = UUID.fromString(id);
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
