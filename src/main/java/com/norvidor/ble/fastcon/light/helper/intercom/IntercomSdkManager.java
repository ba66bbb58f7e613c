package com.norvidor.ble.fastcon.light.helper.intercom;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.util.ELogUtils;

import sdk.Sdk;

/**
 * Thin wrapper around the intercom SDK ({@code sdk.Sdk}).
 *
 * <p>All SDK calls are serialized through {@link #mGoLock}. Upload callbacks
 * coming back from the SDK are dispatched to the main thread so the UI can
 * update without forcing every subscriber to do their own marshalling.
 *
 * <p>Callers build the JSON payloads themselves and hand them through this
 * manager.
 */
public final class IntercomSdkManager {

    private static final String TAG = "IntercomSdk";

    /**
     * Receives the SDK's uploaded events. Invoked on the main thread.
     */
    public interface ComUploadCallback {
        void onUpload(String eventJson);
    }

    private static volatile IntercomSdkManager sInstance;

    public static IntercomSdkManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (sInstance == null) {
            synchronized (IntercomSdkManager.class) {
                if (sInstance == null) {
                    sInstance = new IntercomSdkManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Shared lock that serializes calls into the SDK.
     */
    private final Object mGoLock = new Object();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private volatile ComUploadCallback mCallback;
    private volatile boolean mCallbackRegistered;

    private IntercomSdkManager() {}

    /**
     * Start the SDK with the given configuration JSON. Every call grabs
     * {@link #mGoLock}.
     */
    public boolean startAppIntercom(String iotConfJson) {
        // Null or empty config is rejected before taking the lock or calling the SDK.
        if (TextUtils.isEmpty(iotConfJson)) return false;
        synchronized (mGoLock) {
            // Any Throwable from the SDK is logged and turned into false, so callers never see an
            // exception, only the boolean result.
            try {
                boolean r = Sdk.startAppIntercom(iotConfJson);
                ELogUtils.d(TAG, "startAppIntercom ret=" + r + ", cfg=" + iotConfJson);
                return r;
            } catch (Throwable t) {
                ELogUtils.e(TAG, "startAppIntercom error: " + t.getMessage());
                return false;
            }
        }
    }

    public boolean startAppNetwork() {
        synchronized (mGoLock) {
            try {
                boolean r = Sdk.startAppNetwork();
                ELogUtils.d(TAG, "startAppNetwork ret=" + r);
                return r;
            } catch (Throwable t) {
                ELogUtils.e(TAG, "startAppNetwork error: " + t.getMessage());
                return false;
            }
        }
    }

    public boolean stopAppNetwork() {
        synchronized (mGoLock) {
            try {
                boolean r = Sdk.stopAppNetwork();
                ELogUtils.d(TAG, "stopAppNetwork ret=" + r);
                return r;
            } catch (Throwable t) {
                ELogUtils.e(TAG, "stopAppNetwork error: " + t.getMessage());
                return false;
            }
        }
    }

    public boolean addDevice(String devJson) {
        if (TextUtils.isEmpty(devJson)) return false;
        synchronized (mGoLock) {
            try {
                boolean r = Sdk.addDevice(devJson);
                ELogUtils.d(TAG, "addDevice ret=" + r + ", dev=" + devJson);
                return r;
            } catch (Throwable t) {
                ELogUtils.e(TAG, "addDevice error: " + t.getMessage());
                return false;
            }
        }
    }

    public boolean delDevice(String mac) {
        if (TextUtils.isEmpty(mac)) return false;
        synchronized (mGoLock) {
            try {
                boolean r = Sdk.delDevice(mac);
                ELogUtils.d(TAG, "delDevice ret=" + r + ", dev=" + mac);
                return r;
            } catch (Throwable t) {
                ELogUtils.e(TAG, "delDevice error: " + t.getMessage());
                return false;
            }
        }
    }

    /**
     * Unlike the other calls there is no result here; failures only show up in the log.
     */
    public void clrDevice() {
        synchronized (mGoLock) {
            try {
                Sdk.clrDevice();
                ELogUtils.d(TAG, "clrDevice");
            } catch (Throwable t) {
                ELogUtils.e(TAG, "clrDevice error: " + t.getMessage());
            }
        }
    }

    /**
     * Empty events are dropped silently; nothing is returned either way.
     */
    public void downEventNotify(String eventJson) {
        if (TextUtils.isEmpty(eventJson)) return;
        synchronized (mGoLock) {
            try {
                // Logged before the SDK call, so the payload is recorded even when the call
                // throws.
                ELogUtils.d(TAG, "downEventNotify: " + eventJson);
                Sdk.downEventNotify(eventJson);
            } catch (Throwable t) {
                ELogUtils.e(TAG, "downEventNotify error: " + t.getMessage());
            }
        }
    }

    /**
     * Register a callback for SDK upload events. The registration with the
     * SDK only happens once; subsequent calls just swap out the listener.
     * Listener invocations are dispatched to the main thread (safe to
     * update UI directly inside {@link ComUploadCallback#onUpload}).
     */
    public void setCallBack(ComUploadCallback cb) {
        // Always keep the latest listener, even after registration happened.
        mCallback = cb;
        // The flag is read outside the lock, so two first calls can both pass it and register with
        // the SDK twice; the listener field is already updated either way.
        if (mCallbackRegistered) return;
        synchronized (mGoLock) {
            try {
                Sdk.setCallBack(data -> {
                    mMainHandler.post(() -> {
                        // Read the field when the posted task runs, not when the SDK fired, so an
                        // event queued before a listener swap goes to the newest listener, and to
                        // none if it was set to null.
                        ComUploadCallback current = mCallback;
                        if (current != null && !TextUtils.isEmpty(data)) {
                            try {
                                current.onUpload(data);
                            } catch (Throwable t) {
                                ELogUtils.e(TAG, "onUpload error: " + t.getMessage());
                            }
                        }
                    });
                    // The SDK callback needs a return value; the real work is posted to the main
                    // thread, so this returns right away with an empty string.
                    return "";
                });
                // Set only after the SDK accepted the callback, so a failed registration is
                // retried on the next setCallBack call.
                mCallbackRegistered = true;
                ELogUtils.d(TAG, "setCallBack registered");
            } catch (Throwable t) {
                ELogUtils.e(TAG, "setCallBack error: " + t.getMessage());
            }
        }
    }

}
