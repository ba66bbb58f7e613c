/*
 * Sets the static UUID used as this device's identifier. It first loads, or creates and persists,
 * a random MD5-hex value; then, where the OAID library reports support, it replaces that value
 * with the MD5 of a usable OAID. The callback receives UUID on the success, error, unsupported and
 * exception paths. The second init variant instead sets UUID directly from the MD5 of a given
 * string, without persisting it.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.app.Application;
import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

public class UUIDHelper {

    private static final String TAG = "jyq_uuid";

    /**
     * Volatile because it is rewritten by each init path, including the asynchronous OAID
     * callback, and may be read from other threads.
     */
    public static volatile String UUID;

    private static final String INVALID_OAID = "00000000-0000-0000-0000-000000000000";

    public static void init(Application application, SimpleCallback<String> callback) {
        // The persisted value is loaded first, so every fallback path below has an id to report.
        getFakeUUID();
        try {
            DeviceIdentifier.register(application);
            if (DeviceID.supportedOAID(application)) {
                // Asynchronous: the callback is notified only when one of these two methods runs.
                DeviceID.getOAID(application, new IGetter() {
                    @Override
                    public void onOAIDGetComplete(String oaid) {
                        applyOaid(oaid);
                        notifyBack(callback);
                    }

                    @Override
                    public void onOAIDGetError(Exception error) {
                        ELogUtils.e(TAG, "onOAIDGetError: " + (error == null ? "null" : error.getMessage()));
                        ELogUtils.e(TAG, "fallback uuid -> " + UUID);
                        notifyBack(callback);
                    }
                });
            } else {
                ELogUtils.e(TAG, "not supportedOAID, uuid -> " + UUID);
                notifyBack(callback);
            }
        } catch (Exception e) {
            ELogUtils.e(TAG, "init error: " + e.getMessage());
            ELogUtils.e(TAG, "fallback uuid -> " + UUID);
            notifyBack(callback);
        }
    }

    /**
     * The same source string always yields the same UUID; nothing is stored.
     */
    public static void init(String uuidSrc, SimpleCallback<String> callback) {
        UUID = EEncryptUtils.md5Hex(uuidSrc);
        ELogUtils.e(TAG, "uuid -> " + UUID);
        notifyBack(callback);
    }

    /**
     * OAID 有效时：用 OAID 的 MD5 覆盖之前的 fake UUID
     * <p>
     * OAID 为空 / 全 0 → 保留 fake UUID
     */
    private static void applyOaid(String oaid) {
        if (TextUtils.isEmpty(oaid) || INVALID_OAID.equals(oaid)) {
            ELogUtils.e(TAG, "OAID empty/invalid, keep fake -> " + UUID);
            return;
        }
        // Only a non-empty OAID other than the rejected constant replaces the value loaded by
        // getFakeUUID.
        UUID = EEncryptUtils.md5Hex(oaid);
        ELogUtils.e(TAG, "OAID -> " + UUID);
    }

    private static void notifyBack(SimpleCallback<String> callback) {
        if (callback != null) {
            callback.onCallback(UUID);
        }
    }

    /**
     * 优先读取缓存的 fake UUID，没有才生成并写入
     */
    private static String getFakeUUID() {
        // A new random id is generated and saved only when none is stored, so the value stays the
        // same across launches.
        UUID = StorageHelper.readFakeUUIDGlobal();
        if (TextUtils.isEmpty(UUID)) {
            UUID = EEncryptUtils.md5Hex(java.util.UUID.randomUUID().toString());
            StorageHelper.saveFakeUUIDGlobal(UUID);
        }
        return UUID;
    }

}
