/*
 * Bridges the native Android app and its Flutter screens. It creates Flutter engines from one
 * shared engine group, puts the same method-channel handler on each engine, and sends Dart calls
 * on to storage, BLE control, navigation and provisioning helpers, replying with JSON strings that
 * carry a state code and a message. There are two kinds of engine: a long-lived cached
 * AI-assistant engine shown inside a dialog fragment, and per-device engines keyed by a route name
 * and rebuilt on each open. Static fields hold the shared state: the current device (read by
 * initEngine and by many handlers), the route of the last opened engine, the AI dialog flags and
 * session number, and a cached location and address that is pushed to the AI engine. init must run
 * before any engine is built, and callers must set the current device before an engine is created;
 * location comes from the map SDK first, with LocationManager and Geocoder as a fallback.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.OtaVersionBean;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.VCurtainBean;
import com.norvidor.ble.fastcon.light.bean.VGroupBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.dev.BLERadar60GHelper;
import com.norvidor.ble.fastcon.light.fenrofen.event.OnCameraOpenEvent;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.cloudtimer.GatewayMainActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevAddActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevAddIhgActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevAddIhgAuthActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevAggActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevConfigWifiActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevCtrlActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevDataSyncCustomActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevDetailActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevFuncSettingActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGatewayDelete;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventIftttChanged;
import com.norvidor.ble.fastcon.light.ui.flutter.AiAssistantDialogFragment;
import com.norvidor.ble.fastcon.light.ui.flutter.MyFlutterActivity;
import com.norvidor.ble.fastcon.light.ui.group.GroupDetailActivity;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.ui.login.ui.LoginActivity;
import com.norvidor.ble.fastcon.light.ui.login.ui.SelectServerActivity;
import com.norvidor.ble.fastcon.light.ui.push.BLPushAPIHelper;
import com.norvidor.ble.fastcon.light.ui.radar.RadarLightCtrlActivity;
import com.norvidor.ble.fastcon.light.ui.radar24g.Radar24gActivity;
import com.norvidor.ble.fastcon.light.ui.rm.RmCommonActivity;
import com.norvidor.ble.fastcon.light.ui.rm.RmSoundActivity;
import com.norvidor.ble.fastcon.light.ui.rm.RmTvActivity;
import com.norvidor.ble.fastcon.light.ui.scan.activity.CaptureBaseActivity;
import com.norvidor.ble.fastcon.light.ui.syncbind.SyncBindDetailActivity;
import com.norvidor.ble.fastcon.light.util.BLNetworkUtils;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;

import io.flutter.FlutterInjector;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Used only through static members. Its state lives in static fields spread through the body, and
 * several of them are declared after the methods that use them, e.g. sIsAI, sRouterName and the
 * address fields near getRouterName.
 */
public class FlutterHelper {
    /**
     * Device the Flutter side is working on. The goto methods set it before an engine is created,
     * and initEngine, onResume, getDeviceInfo with an empty did, getBleSearchInfo and
     * getSceneListInRoom read it. Handlers that save a device whose did matches it
     * case-insensitively swap in the saved copy, so Flutter reads fresh data. showAiDialog clears
     * it.
     */
    private static DeviceInfo sCurrentDev;
    /**
     * Group that every engine here is created from. It stays null until init runs, and
     * ensureAiEngineSync does nothing while it is null.
     */
    public static FlutterEngineGroup sEngineGroup;

    /**
     * One channel name is used on every engine, the AI one and the per-device ones alike. Both the
     * handler installed by initMethodChannel and every native-to-Dart invokeMethod call go through
     * it.
     */
    private static final String METHOD_CHANNEL_NATIVE = "com.norvidor.flutterPanel/device";
    /**
     * Loaded by reflection in attachFlutterSoundToEngine, so the app still runs when the plugin
     * class is absent; the ClassNotFoundException this causes there is ignored.
     */
    private static final String FLUTTER_SOUND_PLUGIN_CLASS = "xyz.canardoux.fluttersound.FlutterSound";

    public static void init(Application app) {
        // Must run once before any engine is built, because every creation path calls
        // createAndRunEngine on the group made here.
        sEngineGroup = new FlutterEngineGroup(app);
        EventBus.getDefault().register(app);
    }

    public static void gotoAiPage(Activity context) throws Exception {
        // Only activities that can host fragments open the dialog; for any other activity type the
        // call does nothing.
        if (context instanceof FragmentActivity){
            showAiDialog((FragmentActivity) context);
        }
    }

    /**
     * One value with three roles: the FlutterEngineCache key, the Dart entrypoint function name,
     * and the value of sRouterName while the AI engine is the current route.
     */
    public static final String AI_ENGINE_ID = "ai_assistant";

    /**
     * Dim used when the dialog is not in overlay mode. Overlay mode uses 0 instead;
     * applyAiDialogDim picks between the two.
     */
    private static final float AI_DIALOG_DIM_AMOUNT = 0.35f;

    /** 语音入口打开 AI 弹窗后，待通知 Flutter 直接进入录音。 */
    private static volatile boolean sPendingStartVoiceCapture = false;

    /** 语音入口 Overlay 模式：弹窗以 0% 遮罩展示（透出后方原生界面）。 */
    private static volatile boolean sAiOverlayOnlyMode = false;

    /**
     * 录音期间是否让触摸穿透 AI Dialog，直接交给 Activity 语音栏。
     * 默认 false：录音页接管所有触摸。
     */
    private static volatile boolean sAiVoiceTouchPassthrough = false;

    /**
     * Held weakly so a closed prompt can be collected. It lets the next call see whether this
     * prompt is still on screen, which avoids stacking a second one.
     */
    private static WeakReference<Dialog> sAiLoginTipDialog;

    /** 待交给 AI Flutter 的扫码载荷。 */
    private static volatile String sPendingScanPayload = null;

    /**
     * Set to true by the scanAddDevice case in nativeNavigation just before the scan activity
     * opens. Nothing in this class clears it.
     */
    public static volatile boolean sScanAddDeviceForAi;

    /** MainActivity 等处异步预热 AI 引擎（不 attach View）。 */
    public static void preheatAiEngine(Context context) {
        if (context == null) return;
        // Fast exit when the engine is already cached. The same check is repeated inside the
        // posted runnable, because ensureAiEngineSync may create the engine between posting and
        // running.
        if (FlutterEngineCache.getInstance().get(AI_ENGINE_ID) != null) return;
        final Application app = EAppUtils.getApp();
        // Creation is deferred to the main looper, so this method returns before the Dart side
        // starts.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (FlutterEngineCache.getInstance().get(AI_ENGINE_ID) != null) return;
            try {
                // Routing state is switched to the AI engine before initEngine runs. A failure is
                // only logged and leaves the cache empty, so openAiDialogInternal will try again
                // synchronously through ensureAiEngineSync.
                sIsAI = true;
                sRouterName = AI_ENGINE_ID;
                DartExecutor.DartEntrypoint entrypoint = new DartExecutor.DartEntrypoint(
                        FlutterInjector.instance().flutterLoader().findAppBundlePath(), AI_ENGINE_ID);
                FlutterEngine engine = sEngineGroup.createAndRunEngine(app, entrypoint);
                initEngine(engine);
                FlutterEngineCache.getInstance().put(AI_ENGINE_ID, engine);
                ELogUtils.d("jyq_flutter", "preheatAiEngine done");
            } catch (Throwable e) {
                ELogUtils.e("jyq_flutter", "preheatAiEngine failed: " + e.getMessage());
            }
        });
    }

    /** 同步创建 AI 引擎（已存在则跳过），供弹窗 attach。 */
    public static void ensureAiEngineSync(Context context) {
        // Returns without creating anything until init has built the group. Callers detect this by
        // checking the cache afterwards, as openAiDialogInternal does.
        if (sEngineGroup == null) return;
        if (FlutterEngineCache.getInstance().get(AI_ENGINE_ID) != null) return;
        try {
            sIsAI = true;
            sRouterName = AI_ENGINE_ID;
            // Uses the application context so the engine does not hold the calling activity; a
            // null context falls back to the app object.
            Context appCtx = context != null ? context.getApplicationContext() : EAppUtils.getApp();
            DartExecutor.DartEntrypoint entrypoint = new DartExecutor.DartEntrypoint(
                    FlutterInjector.instance().flutterLoader().findAppBundlePath(), AI_ENGINE_ID);
            // Runs the AI entrypoint on the calling thread. initEngine installs the channel
            // handler, and the engine is then cached so later lookups by AI_ENGINE_ID find it.
            FlutterEngine engine = sEngineGroup.createAndRunEngine(appCtx, entrypoint);
            initEngine(engine);
            FlutterEngineCache.getInstance().put(AI_ENGINE_ID, engine);
            ELogUtils.d("jyq_flutter", "ensureAiEngineSync done");
        } catch (Throwable e) {
            ELogUtils.e("jyq_flutter", "ensureAiEngineSync failed: " + e.getMessage());
        }
    }

    /** 打开 AI 弹窗。 */
    public static void showAiDialog(FragmentActivity activity) {
        showAiDialog(activity, false);
    }

    /**
     * 打开 AI 弹窗：未登录时提示登录，无网络时提示错误，无 familyId 时先申请。
     * startVoiceCapture=true 时以 Overlay 模式打开并进入录音。
     */
    public static boolean showAiDialog(FragmentActivity activity, boolean startVoiceCapture) {
        // Returns true when a dialog was shown or reused. It also returns true when a family id
        // request was started, in which case the dialog opens later from that request's callback.
        // False means a prompt, an error or a permission check stopped the open.
        if (activity == null) return false;

        // Clears the current device so initEngine, if it builds the AI engine here, does not start
        // status listening for a device.
        sCurrentDev = null;

        if (!BLAccountCacheHelper.userInfo().isLogin()) {
            // Only one login prompt at a time: while a prompt is still showing, this call returns
            // false without adding another.
            Dialog existing = sAiLoginTipDialog != null ? sAiLoginTipDialog.get() : null;
            if (existing != null && existing.isShowing()) return false;
            Dialog dialog = EAlertUtils.showSimpleDialog(
                    activity.getString(R.string.ai_account_login_tips),
                    activity.getString(R.string.user_cloud_login_title),
                    activity.getString(R.string.common_cancel),
                    (clickedDialog, which) -> {
                        // Users whose account region is not yet chosen go to server selection
                        // first; all others go straight to login.
                        if (StorageHelper.isAccountRegionNotSettle()) {
                            EActivityStartHelper.build(activity, SelectServerActivity.class)
                                    .withBoolean("FLAG_FROM_LOGIN", false)
                                    .navigation();
                        } else {
                            EActivityStartHelper.build(activity, LoginActivity.class).navigation();
                        }
                    },
                    null);
            if (dialog != null) sAiLoginTipDialog = new WeakReference<>(dialog);
            return false;
        }

        // The gates run in this order: login, network, location permission, then family id. The
        // first one that fails decides the outcome, and only the family id gate goes on
        // asynchronously.
        if (!BLNetworkUtils.checkNetwork(activity)) {
            String msg = activity.getString(R.string.common_error_3001);
            EAlertUtils.showSimpleDialog(msg, null);
            return false;
        }

        if (!BLEControlHelper.getInstance().checkLocationPerm(false)) {
            return false;
        }

        // An empty gateway did means no family id yet. The id request runs asynchronously, and
        // this method reports true before the dialog exists.
        if (TextUtils.isEmpty(StorageHelper.readGatewayDidToken().did)) {
            ensureFamilyIdThenShowAi(activity, startVoiceCapture);
            return true;
        }

        return openAiDialogInternal(activity, startVoiceCapture);
    }

    /**
     * True while a family id request started by showAiDialog is running. Only onResult resets it,
     * so a request that never reaches onResult would block all later taps.
     */
    private static volatile boolean sApplyingFamilyIdForAi = false;

    /** 无 familyId 时先申请，成功后再打开弹窗。 */
    private static void ensureFamilyIdThenShowAi(FragmentActivity host, boolean startVoiceCapture) {
        if (host.isFinishing() || host.isDestroyed()) return;
        // Stops a second request while one is in flight; the tap is logged and dropped.
        if (sApplyingFamilyIdForAi) {
            ELogUtils.w("jyq_flutter", "showAiDialog applyFamilyId already in progress");
            return;
        }
        sApplyingFamilyIdForAi = true;
        // Gets a progress dialog and the callback pair. onExe does the blocking work and returns a
        // boolean, and onResult reacts to that boolean.
        BLEHeartBeatTaskHelper.sendNorHeartbeat(BLProgressDialog.createDialog(host),
                new BLEHeartBeatTaskHelper.Callback() {
                    @Override
                    public boolean onExe() {
                        // 最多等待约 10 秒 UUID 就绪
                        for (int i = 0; i < 20 && UUIDHelper.UUID == null; i++) {
                            // Sleeping blocks whichever thread runs onExe. Running this callback
                            // on the main thread would therefore freeze the UI for up to the full
                            // wait.
                            SystemClock.sleep(500);
                        }
                        if (UUIDHelper.UUID == null) {
                            ELogUtils.e("jyq_flutter", "showAiDialog applyFamilyId skip: UUID not ready");
                            return false;
                        }
                        // Rechecks before applying, because another path may have stored a family
                        // id while this one waited for the UUID.
                        if (!TextUtils.isEmpty(StorageHelper.readGatewayDidToken().did)) {
                            ELogUtils.i("jyq_flutter", "showAiDialog familyId already present, skip apply");
                            return true;
                        }
                        // The return code is only logged. Success is judged by whether a gateway
                        // did is now stored, so an apply that reports an error but still stores an
                        // id counts as success.
                        int ret = DataUploadHelper.getInstance().applyFamilyId(null, null, false);
                        boolean ok = !TextUtils.isEmpty(StorageHelper.readGatewayDidToken().did);
                        ELogUtils.w("jyq_flutter", "showAiDialog applyFamilyId ret=" + ret + ", hasFamilyId=" + ok);
                        return ok;
                    }

                    @Override
                    public void onResult(boolean success) {
                        // Cleared first, so a later tap can retry even when the host activity has
                        // gone away.
                        sApplyingFamilyIdForAi = false;
                        if (host.isFinishing() || host.isDestroyed()) return;
                        // Needs both a true result and a stored did; if either is missing, a
                        // generic error is shown instead of the dialog.
                        if (!success || TextUtils.isEmpty(StorageHelper.readGatewayDidToken().did)) {
                            String msg = host.getString(R.string.common_error_1001);
                            EAlertUtils.showSimpleDialog(msg, null);
                            return;
                        }
                        openAiDialogInternal(host, startVoiceCapture);
                    }
                });
    }

    /** 建立 AI 引擎并以 AiAssistantDialogFragment 承载。 */
    private static boolean openAiDialogInternal(FragmentActivity activity, boolean startVoiceCapture) {
        // Rejects a finishing or destroyed host, because a fragment cannot be shown on it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;

        sIsAI = true;
        sRouterName = AI_ENGINE_ID;

        // Builds the engine synchronously if preheating has not finished. A cache entry that is
        // still missing afterwards means creation failed, and nothing is shown.
        ensureAiEngineSync(activity);
        if (FlutterEngineCache.getInstance().get(AI_ENGINE_ID) == null) {
            ELogUtils.e("jyq_flutter", "showAiDialog create engine failed");
            return false;
        }

        // 语音入口：Overlay 模式（0% 遮罩）+ pending startVoiceCapture
        if (startVoiceCapture) {
            // Both flags are set before the dialog exists. The pending flag is read back through
            // getPendingStartVoiceCapture or pushed by
            // deliverPendingStartVoiceCaptureToFlutterIfNeeded, and the overlay flag decides the
            // dim in applyAiDialogDim.
            sPendingStartVoiceCapture = true;
            sAiOverlayOnlyMode = true;
            ELogUtils.i("jyq_flutter",
                    "pending startVoiceCapture=true overlayOnly=true");
        }
        // Location is started on every open. The call returns at once when an address is already
        // cached or a client is running.
        startAiLocationIfNeeded(activity);

        // Tells the provisioning manager that the AI UI is up; onAiDialogShown repeats this when
        // the dialog actually appears.
        DeviceAddBleProvisionManager.getInstance().onAiUiOpened();

        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment existing = fm.findFragmentByTag("AiAssistantDialog");
        // A fragment found under the tag is either a dialog that is still visible, which is
        // reused, or a stale fragment whose dialog is gone, which is removed. Removing it keeps
        // show below from adding a second fragment under the same tag.
        if (existing instanceof DialogFragment) {
            DialogFragment old = (DialogFragment) existing;
            Dialog oldDialog = old.getDialog();
            // In the reuse case onAiDialogShown does not fire again, so pending scan and voice
            // requests are delivered here directly. For a voice open the dim is reapplied, because
            // the overlay flag has just been set.
            if (oldDialog != null && oldDialog.isShowing() && !old.isRemoving()) {
                if (startVoiceCapture) {
                    applyAiDialogDim(oldDialog.getWindow());
                }
                deliverPendingScanPayloadToFlutterIfNeeded();
                deliverPendingStartVoiceCaptureToFlutterIfNeeded();
                return true;
            }
            try {
                old.dismissAllowingStateLoss();
            } catch (Throwable ignored) {
            }
            try {
                // commitNow makes the removal finish before the new fragment is added under the
                // same tag. The state-loss variants allow this even after the activity has saved
                // its state.
                fm.beginTransaction().remove(existing).commitNowAllowingStateLoss();
            } catch (Throwable e) {
                ELogUtils.e("jyq_flutter", "showAiDialog remove stale failed: " + e.getMessage());
            }
        }

        try {
            // Each new fragment gets a fresh session number. For example, if dialog 3 is replaced
            // by dialog 4, a late dismissal from dialog 3 is logged and ignored by
            // onAiDialogDismissed.
            sAiDialogSession++;
            AiAssistantDialogFragment dialog = new AiAssistantDialogFragment();
            dialog.bindSession(sAiDialogSession);
            dialog.show(fm, "AiAssistantDialog");
            return true;
        } catch (Throwable e) {
            // Undoes the voice flags when showing fails, so the next normal open is neither
            // undimmed nor told to start recording.
            if (startVoiceCapture) {
                sPendingStartVoiceCapture = false;
                sAiOverlayOnlyMode = false;
            }
            ELogUtils.e("jyq_flutter", "showAiDialog show failed: " + e.getMessage());
            return false;
        }
    }

    // ============== AI Dialog Dim 动态控制 ==============

    /** 当前 AI Dialog 实例的会话号；用于忽略过期的 dismiss 回调。 */
    private static int sAiDialogSession = 0;

    public static int currentAiDialogSession() {
        return sAiDialogSession;
    }

    /**
     * AI 弹窗显示后回调：重新绑定 flutter_sound 并派发 viewWillAppear。
     */
    public static void onAiDialogShown() {
        // The flutter_sound singleton channel may still point at a device engine opened in the
        // meantime. It is pointed back at the AI engine before any voice use.
        reAttachFlutterSoundToAiEngine();
        DeviceAddBleProvisionManager.getInstance().onAiUiOpened();
        // Does nothing more when the AI engine has been released; the provisioning notice and the
        // flutter_sound step above still run.
        FlutterEngine engine = FlutterEngineCache.getInstance().get(AI_ENGINE_ID);
        if (engine == null) return;
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(),
                METHOD_CHANNEL_NATIVE);
        // viewWillAppear carries the overlay flag, followed by the cached address if there is one.
        // The two deliver helpers post runnables of their own, so their calls reach Dart after
        // these. Any exception is swallowed.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                channel.invokeMethod("viewWillAppear", sAiOverlayOnlyMode);
                if (!TextUtils.isEmpty(sAddress)) {
                    channel.invokeMethod("addressUpdate", sAddress);
                }
                deliverPendingScanPayloadToFlutterIfNeeded();
                deliverPendingStartVoiceCaptureToFlutterIfNeeded();
            } catch (Throwable ignore) {
            }
        });
    }

    /** 设置待交给 AI Flutter 的扫码载荷。 */
    public static void setPendingScanPayload(String payload) {
        // Null clears any pending payload. Otherwise the trimmed text replaces what was stored, so
        // only the latest scan is kept.
        if (payload == null) {
            sPendingScanPayload = null;
            return;
        }
        sPendingScanPayload = payload.trim();
        ELogUtils.i("voiceAddDev-scan",
                "setPending len=" + (sPendingScanPayload != null ? sPendingScanPayload.length() : 0));
    }

    /** 取出后立即清空，避免重复推送。 */
    public static String consumePendingScanPayload() {
        // Read-then-clear, so this getter hands out each payload at most once.
        String v = sPendingScanPayload;
        sPendingScanPayload = null;
        return v;
    }

    /**
     * 在主线程调用 AI 引擎的指定 method。
     */
    public static void invokeAiEngine(String method, JSONObject args) {
        // Does nothing but log when the AI engine is not cached. The call is posted to the main
        // looper because Flutter channels must be invoked on the platform thread, so callers may
        // be on any thread.
        FlutterEngine engine = FlutterEngineCache.getInstance().get(AI_ENGINE_ID);
        if (engine == null) {
            ELogUtils.w("voiceWifiProvision", "invokeAiEngine skip, no engine method=" + method);
            return;
        }
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(),
                METHOD_CHANNEL_NATIVE);
        Object value = args != null ? args : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                channel.invokeMethod(method, value);
            } catch (Throwable e) {
                ELogUtils.e("voiceWifiProvision", "invokeAiEngine " + method + " fail: " + e.getMessage());
            }
        });
    }

    /** 若有 pending 扫码载荷则推送给 AI Flutter。 */
    public static void deliverPendingScanPayloadToFlutterIfNeeded() {
        // Does not clear the payload. It stays until consumePendingScanPayload or
        // setPendingScanPayload(null) runs, so Flutter may get it both from this push and from
        // getPendingScanPayload.
        String payload = sPendingScanPayload;
        if (TextUtils.isEmpty(payload)) return;
        FlutterEngine engine = FlutterEngineCache.getInstance().get(AI_ENGINE_ID);
        if (engine == null) return;
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(),
                METHOD_CHANNEL_NATIVE);
        JSONObject o = new JSONObject();
        // Wrapped under scan_payload, the same key that the getPendingScanPayload reply uses.
        o.put("scan_payload", payload);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                channel.invokeMethod("pendingScanPayload", o);
                ELogUtils.i("voiceAddDev-scan", "deliverPending to Flutter ok");
            } catch (Throwable e) {
                ELogUtils.e("voiceAddDev-scan", "deliverPending fail: " + e.getMessage());
            }
        });
    }

    /** Flutter getPendingStartVoiceCapture 调用：取出后清空。 */
    public static boolean consumePendingStartVoiceCapture() {
        boolean v = sPendingStartVoiceCapture;
        // Cleared as it is read, so only one getPendingStartVoiceCapture call sees true for each
        // voice open.
        sPendingStartVoiceCapture = false;
        return v;
    }

    /** 若有 pending 录音请求则通知 AI Flutter；payload.overlayOnly 表示是否为 Overlay 模式。 */
    public static void deliverPendingStartVoiceCaptureToFlutterIfNeeded() {
        // Does not clear the flag either. Flutter sees it as pending until it calls
        // getPendingStartVoiceCapture.
        if (!sPendingStartVoiceCapture) return;
        FlutterEngine engine = FlutterEngineCache.getInstance().get(AI_ENGINE_ID);
        if (engine == null) return;
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(),
                METHOD_CHANNEL_NATIVE);
        JSONObject o = new JSONObject();
        // overlayOnly is copied into the payload when the runnable is built, not when it runs.
        o.put("overlayOnly", sAiOverlayOnlyMode);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                channel.invokeMethod("startVoiceCapture", o);
                ELogUtils.i("jyq_flutter",
                        "deliver startVoiceCapture to Flutter ok overlayOnly=" + sAiOverlayOnlyMode);
            } catch (Throwable e) {
                ELogUtils.e("jyq_flutter", "deliver startVoiceCapture fail: " + e.getMessage());
            }
        });
    }

    public static boolean isAiOverlayOnlyMode() {
        return sAiOverlayOnlyMode;
    }

    /** 清除 overlay 语音模式。refreshDim=true 时刷新已显示弹窗的 dim。 */
    public static void clearAiOverlayOnlyMode(boolean refreshDim) {
        // Turning overlay mode off lets applyAiDialogDim bring back the normal 0.35 dim the next
        // time it runs; with refreshDim false, the showing dialog keeps its current dim.
        sAiOverlayOnlyMode = false;
        if (refreshDim) applyAiDialogDimToShowingDialog();
    }

    /** 按当前 {@link #sAiOverlayOnlyMode} 给弹窗 window 设置 dim。 */
    public static void applyAiDialogDim(Window win) {
        if (win == null) return;
        // Overlay mode removes the dim flag and sets the amount to 0, so the native screen behind
        // stays fully visible. Otherwise the flag is added and the amount set to
        // AI_DIALOG_DIM_AMOUNT.
        if (sAiOverlayOnlyMode) {
            win.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            win.setDimAmount(0f);
        } else {
            win.addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            win.setDimAmount(AI_DIALOG_DIM_AMOUNT);
        }
    }

    /** 对已展示的 AI Dialog Window 刷新 dim。 */
    private static void applyAiDialogDimToShowingDialog() {
        // Finds the dialog through the top activity's fragment manager. It does nothing when the
        // activity hosting the AI dialog is not the top activity, or when the top activity cannot
        // host fragments.
        Activity top = EAppUtils.getTopActivity();
        if (!(top instanceof FragmentActivity)) return;
        Fragment f = ((FragmentActivity) top).getSupportFragmentManager()
                .findFragmentByTag("AiAssistantDialog");
        if (!(f instanceof AiAssistantDialogFragment)) return;
        Dialog d = ((AiAssistantDialogFragment) f).getDialog();
        if (d != null) applyAiDialogDim(d.getWindow());
    }

    /** 语音录音中触摸穿透：true 表示触摸交给上层 Activity 语音栏，false 由 Dialog 接管。 */
    public static void setAiVoiceTouchPassthrough(boolean enable) {
        // The flag is stored first, so a dialog shown later picks it up through
        // applyAiVoiceTouchPassthrough. It is then applied to any dialog already showing.
        sAiVoiceTouchPassthrough = enable;
        applyAiVoiceTouchPassthroughToShowingDialog();
        ELogUtils.i("jyq_flutter", "aiVoiceTouchPassthrough=" + enable);
    }

    public static boolean isAiVoiceTouchPassthrough() {
        return sAiVoiceTouchPassthrough;
    }

    public static void applyAiVoiceTouchPassthroughToShowingDialog() {
        // Same lookup as applyAiDialogDimToShowingDialog, so it only reaches a dialog on the top
        // activity.
        Activity top = EAppUtils.getTopActivity();
        if (!(top instanceof FragmentActivity)) return;
        Fragment f = ((FragmentActivity) top).getSupportFragmentManager()
                .findFragmentByTag("AiAssistantDialog");
        if (!(f instanceof AiAssistantDialogFragment)) return;
        Dialog d = ((AiAssistantDialogFragment) f).getDialog();
        if (d != null) applyAiVoiceTouchPassthrough(d.getWindow());
    }

    public static void applyAiVoiceTouchPassthrough(Window win) {
        if (win == null) return;
        // FLAG_NOT_TOUCHABLE makes the dialog window ignore touches, so they fall through to the
        // activity window behind it; clearing the flag gives touches back to the dialog.
        if (sAiVoiceTouchPassthrough) {
            win.addFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            win.clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /** 录音中拖动：把位移同步给 AI Flutter。 */
    public static void updateVoiceCaptureDrag(float dy) {
        // Unlike most senders here, this invokes the channel directly without posting to the main
        // looper, so it must be called on the main thread.
        FlutterEngine engine = FlutterEngineCache.getInstance().get(AI_ENGINE_ID);
        if (engine == null) return;
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(),
                METHOD_CHANNEL_NATIVE);
        JSONObject o = new JSONObject();
        o.put("dy", dy);
        try {
            channel.invokeMethod("voiceCaptureDrag", o);
        } catch (Throwable e) {
            ELogUtils.e("jyq_flutter", "voiceCaptureDrag fail: " + e.getMessage());
        }
    }

    /** 语音录音结束（松手 / 取消），通知 AI Flutter。 */
    public static void endVoiceCapture(boolean cancel) {
        // Passthrough is turned off first, so the dialog takes touches again once recording stops.
        setAiVoiceTouchPassthrough(false);

        // Captured before posting, so the value sent matches the mode at release time even if the
        // dialog is dismissed before the runnable runs.
        final boolean overlayOnly = sAiOverlayOnlyMode;

        FlutterEngine engine = FlutterEngineCache.getInstance().get(AI_ENGINE_ID);
        // With no engine, nothing on the Dart side can end recording. An overlay-mode dialog is
        // therefore closed directly, and a normally shown dialog stays open.
        if (engine == null) {
            // 无引擎时 Overlay 模式下直接关闭弹窗
            if (cancel && overlayOnly) {
                dismissAiDialogQuietly();
            } else if (!cancel && overlayOnly) {
                dismissAiDialogQuietly();
            }
            return;
        }
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(),
                METHOD_CHANNEL_NATIVE);
        JSONObject o = new JSONObject();
        o.put("cancel", cancel);
        o.put("overlayOnly", overlayOnly);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                channel.invokeMethod("endVoiceCapture", o);
                ELogUtils.i("jyq_flutter", "endVoiceCapture cancel=" + cancel + " overlayOnly=" + overlayOnly);
            } catch (Throwable e) {
                ELogUtils.e("jyq_flutter", "endVoiceCapture fail: " + e.getMessage());
            }
        });
    }

    /** 关闭 AI 弹窗并清除 overlay / 触摸穿透状态。 */
    public static void dismissAiDialogQuietly() {
        // Flags are reset before the lookup, so they are cleared even when no dialog is found on
        // the top activity.
        sAiOverlayOnlyMode = false;
        sAiVoiceTouchPassthrough = false;
        Activity top = EAppUtils.getTopActivity();
        if (!(top instanceof FragmentActivity)) return;
        Fragment f = ((FragmentActivity) top).getSupportFragmentManager()
                .findFragmentByTag("AiAssistantDialog");
        if (f instanceof DialogFragment) {
            try {
                ((DialogFragment) f).dismissAllowingStateLoss();
            } catch (Throwable ignored) {
            }
        }
    }

    /** 当前语言是否允许使用 AI 助手。 */
    public static boolean isAiLanguageAllowed() {
        String lang = StorageHelper.readLang();
        // Matches exactly two stored language codes, ignoring case; any other value, including
        // null, gives false.
        return "zh-cn".equalsIgnoreCase(lang) || "en".equalsIgnoreCase(lang);
    }

    /** 等同于 {@link #isAiLanguageAllowed()}。 */
    public static boolean isAiAssistantAvailable() {
        return isAiLanguageAllowed();
    }

    /** Dialog dismiss 回调：引擎保留缓存；过期 session 直接忽略。 */
    public static void onAiDialogDismissed(int session) {
        // Only the current session's dismissal resets state. This keeps an old fragment's late
        // callback from clearing the flags set for the dialog that replaced it.
        if (session != sAiDialogSession) {
            ELogUtils.i("jyq_flutter",
                    "onAiDialogDismissed ignore stale session=" + session
                            + " current=" + sAiDialogSession);
            return;
        }
        sAiOverlayOnlyMode = false;
        sAiVoiceTouchPassthrough = false;
        Activity top = EAppUtils.getTopActivity();
        // MainActivity keeps its own voice gesture state, and it is reset here so the next press
        // starts clean.
        if (top instanceof MainActivity) {
            ((MainActivity) top).resetAiVoiceGestureState();
        }

        // The engine stays cached for the next open; Flutter is only sent viewWillDisappear.
        FlutterEngine engine = FlutterEngineCache.getInstance().get(AI_ENGINE_ID);
        if (engine != null) {
            MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(),
                    METHOD_CHANNEL_NATIVE);
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    channel.invokeMethod("viewWillDisappear", false);
                } catch (Throwable ignore) {
                }
            });
        }

        // The provisioning manager is told the AI UI closed before the consume check.
        // consumeNeedHomeRefresh then decides whether a home refresh queued during the session
        // runs now.
        DeviceAddBleProvisionManager.getInstance().onAiUiClosed();
        EventBus.getDefault().post(new EventIftttChanged(-1, false));
        if (DeviceAddBleProvisionManager.getInstance().consumeNeedHomeRefresh()) {
            refreshHomeDevicesAfterAiAdd();
        }
    }

    /** AI 添加设备后拉取家庭私有数据并刷新首页设备列表。 */
    public static void refreshHomeDevicesAfterAiAdd() {
        ELogUtils.i("voiceAddDev-bridge", "refresh home devices after AI add");
        try {
            // The work happens in the pull callback. Data is applied only when status is 0 and
            // data is non-empty, and BLE control is re-initialised only when applySingle returns
            // 0. EventDevChange is posted both in the callback and in the outer catch, so
            // listeners refresh whether the pull worked or not.
            CloudShareHelper.pullFamilyPrivateData(null,
                    new SimpleCallback<CloudShareHelper.FamilyPrivateDataResult>() {
                        @Override
                        public boolean onCallback(CloudShareHelper.FamilyPrivateDataResult result) {
                            try {
                                if (result != null && result.status == 0
                                        && result.familyData != null
                                        && !TextUtils.isEmpty(result.familyData.data)) {
                                    int applyCode = ShareDataHelper.applySingle(
                                            result.familyData.data, true, false,
                                            result.familyData.updateTime);
                                    ELogUtils.i("voiceAddDev-bridge",
                                            "apply family private data code=" + applyCode
                                                    + " updateTime=" + result.familyData.updateTime);
                                    if (applyCode == 0) {
                                        try {
                                            BLEControlHelper.getInstance().init();
                                        } catch (Throwable ignore) {
                                        }
                                    }
                                } else {
                                    ELogUtils.w("voiceAddDev-bridge",
                                            "pull family skip apply status="
                                                    + (result != null ? result.status : -1));
                                }
                            } catch (Throwable e) {
                                ELogUtils.w("voiceAddDev-bridge", "apply family fail: " + e.getMessage());
                            }
                            EventBus.getDefault().post(new EventDevChange(null, false, false));
                            return false;
                        }
                    });
        } catch (Throwable e) {
            ELogUtils.w("voiceAddDev-bridge", "pull family fail: " + e.getMessage());
            EventBus.getDefault().post(new EventDevChange(null, false, false));
        }
    }

    /** 解析 call 的第一个参数为 JSON；失败返回空对象。 */
    private static JSONObject parseCallBody(MethodCall call) {
        try {
            // Expects arguments to be a list whose first element is a JSON string. A non-list, an
            // empty list, a null first item or bad JSON all give an empty object, so getString
            // then returns null and getIntValue returns 0.
            ArrayList arguments = (ArrayList) call.arguments;
            if (arguments != null && !arguments.isEmpty() && arguments.get(0) != null) {
                return JSON.parseObject((String) arguments.get(0));
            }
        } catch (Throwable ignored) {
        }
        return new JSONObject();
    }

    private static void refreshAndFindDeviceForWifiProvision(MethodChannel.Result result, MethodCall call) {
        // The lookup keys are read before the pull, so they are fixed for the asynchronous
        // callback. Missing numbers become 0, which findDeviceForWifiProvision treats as not
        // given.
        final JSONObject body = parseCallBody(call);
        final String mac = body.getString("mac");
        final String did = body.getString("d");
        final int shortAddr = body.getIntValue("shortaddr");
        final int addr = body.getIntValue("a");
        try {
            CloudShareHelper.pullFamilyPrivateData(null,
                    new SimpleCallback<CloudShareHelper.FamilyPrivateDataResult>() {
                        @Override
                        public boolean onCallback(CloudShareHelper.FamilyPrivateDataResult pullResult) {
                            // Records whether local data was refreshed. The lookup below runs even
                            // when it is false, using whatever data is already stored.
                            boolean applyOk = false;
                            try {
                                if (pullResult != null && pullResult.status == 0
                                        && pullResult.familyData != null
                                        && !TextUtils.isEmpty(pullResult.familyData.data)) {
                                    int applyCode = ShareDataHelper.applySingle(
                                            pullResult.familyData.data, true, false,
                                            pullResult.familyData.updateTime);
                                    applyOk = (applyCode == 0);
                                    if (applyCode == 0) {
                                        try {
                                            BLEControlHelper.getInstance().init();
                                        } catch (Throwable ignore) {
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                ELogUtils.w("voiceWifiProvision", "apply family fail: " + e.getMessage());
                            }
                            final DeviceInfo device =
                                    findDeviceForWifiProvision(mac, did, shortAddr, addr);
                            final boolean familySyncOk = applyOk;
                            // The reply is posted to the main looper because the pull callback's
                            // thread is not fixed here. No device after a failed sync gives
                            // ERR_OPT_FAIL with a refresh message, no device after a good sync
                            // gives ERR_NO_DEV_FOUND, and a found device gives its JSON.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (device == null) {
                                    if (!familySyncOk) {
                                        result.success(genResultJS(ERR_OPT_FAIL,
                                                EAppUtils.getString(R.string.voice_wifi_family_refresh_fail))
                                                .toJSONString());
                                        return;
                                    }
                                    result.success(genResultJS(ERR_NO_DEV_FOUND,
                                            EAppUtils.getString(R.string.flutter_error_dev_not_found))
                                            .toJSONString());
                                    return;
                                }
                                result.success(genSuccessResultJS(deviceToWifiProvisionJson(device)));
                            });
                            return false;
                        }
                    });
        } catch (Throwable e) {
            ELogUtils.w("voiceWifiProvision", "refreshAndFind fail: " + e.getMessage());
            // A pull that throws synchronously still gets a reply, carrying the exception text, or
            // fail when the text is null.
            result.success(genResultJS(ERR_OPT_FAIL,
                    e.getMessage() != null ? e.getMessage() : "fail").toJSONString());
        }
    }

    private static JSONObject deviceToWifiProvisionJson(DeviceInfo device) {
        // addr goes out under both addr and a, and did goes out raw under did and normalized by
        // normalizeMac under d. wd and k fall back to empty strings, so those two keys always hold
        // strings.
        JSONObject data = new JSONObject();
        data.put("did", device.did);
        data.put("addr", device.addr);
        data.put("a", device.addr);
        data.put("d", VoiceWifiProvisionManager.normalizeMac(device.did));
        data.put("wd", device.wifiDid == null ? "" : device.wifiDid);
        data.put("k", device.token != null ? device.token : "");
        data.put("t", device.getType());
        data.put("isLineIhg", device.isLineIhg());
        return data;
    }

    /**
     * 先按地址查找；否则按 mac 在全部设备中匹配：优先完整命中，其次一方以另一方结尾。
     */
    static DeviceInfo findDeviceForWifiProvision(String mac, String did,
                                                 int shortAddr, int addrFromFlutter) {
        // A positive shortaddr wins; otherwise Flutter's a value is tried. For example, shortaddr
        // 0 with a 25 looks up address 25, and both at 0 skip the address lookup.
        if (shortAddr <= 0) shortAddr = addrFromFlutter;
        if (shortAddr > 0) {
            DeviceInfo byAddr = StorageHelper.devQueryByAddr(shortAddr);
            if (byAddr != null) return byAddr;
        }
        // mac is preferred over did as the text to match. If both are empty, or normalize to
        // empty, the method returns null without scanning.
        String target = VoiceWifiProvisionManager.normalizeMac(
                TextUtils.isEmpty(mac) ? did : mac);
        if (TextUtils.isEmpty(target)) return null;
        List<DeviceInfo> all = StorageHelper.devQueryAll();
        if (all == null) return null;
        DeviceInfo exact = null;
        DeviceInfo sibling = null;
        for (DeviceInfo d : all) {
            if (d == null) continue;
            // Each device offers four candidates: did, mac, wifiDid and the mac derived from did,
            // all normalized. Empty candidates are skipped.
            String[] candidates = {
                    VoiceWifiProvisionManager.normalizeMac(d.did),
                    VoiceWifiProvisionManager.normalizeMac(d.mac),
                    VoiceWifiProvisionManager.normalizeMac(d.wifiDid),
                    VoiceWifiProvisionManager.normalizeMac(EAppUtils.did2Mac(d.did))
            };
            for (String cand : candidates) {
                if (TextUtils.isEmpty(cand)) continue;
                // An exact match ends both loops. A suffix match in either direction only records
                // the device and scanning goes on, so when no exact match exists the last suffix
                // match seen is returned. For example, target A1B2C3 against candidate 00A1B2C3 is
                // a suffix match, and against A1B2C3 it is exact.
                if (cand.equals(target)) {
                    exact = d;
                    break;
                }
                if (cand.endsWith(target) || target.endsWith(cand)) {
                    sibling = d;
                }
            }
            if (exact != null) break;
        }
        return exact != null ? exact : sibling;
    }

    private static void getCachedWifi(MethodChannel.Result result) {
        Activity top = EAppUtils.getTopActivity();
        String currSsid = top == null ? "" : BLNetworkUtils.wifiSSID(top);
        Map<String, String> savedMap = StorageHelper.readAllWifiPwdGlobal();
        JSONObject data = new JSONObject();
        // The current SSID is used only when a password is saved for it. Otherwise the first saved
        // entry in the map's iteration order is used, and an empty map leaves ssid and password
        // out of the reply.
        if (!TextUtils.isEmpty(currSsid) && savedMap.containsKey(currSsid)) {
            data.put("ssid", currSsid);
            data.put("password", savedMap.get(currSsid));
        } else if (!savedMap.isEmpty()) {
            Map.Entry<String, String> first = savedMap.entrySet().iterator().next();
            data.put("ssid", first.getKey());
            data.put("password", first.getValue() != null ? first.getValue() : "");
        }
        // host comes from the current server when it has one, otherwise from the stored global
        // host.
        ServerInfo current = ServerHelper.getInstance().getCurrent();
        if (current != null && !TextUtils.isEmpty(current.host)) {
            data.put("host", current.host);
        } else {
            data.put("host", StorageHelper.readHostGlobal());
        }
        result.success(genSuccessResultJS(data));
    }

    /**
     * The pending Flutter reply for collectWifiForProvision. At most one is held at a time, and
     * completeCollectWifiForProvision answers it once.
     */
    private static MethodChannel.Result sCollectWifiResult;
    /**
     * Stops completeCollectWifiForProvision from answering twice, for example when the page
     * reports both a confirm and a cancel.
     */
    private static boolean sCollectWifiCompleted;

    private static void collectWifiForProvision(MethodChannel.Result result) {
        Activity top = EAppUtils.getTopActivity();
        // Without a foreground activity the page cannot be opened, so the call fails at once.
        if (top == null) {
            result.success(genResultJS(ERR_OPT_FAIL,
                    EAppUtils.getString(R.string.common_exe_fail)).toJSONString());
            return;
        }
        // A new request first answers the previous pending one with canceled; an unanswered
        // MethodChannel reply would leave that Dart future waiting forever.
        if (sCollectWifiResult != null) {
            completeCollectWifiForProvision("canceled", "", "", "");
        }
        // The reply is stored and the done flag cleared before navigating. The page later calls
        // completeCollectWifiForProvision with its result.
        sCollectWifiResult = result;
        sCollectWifiCompleted = false;
        EActivityStartHelper.build(top, DevConfigWifiActivity.class)
                .withString("TAG_FROM", "voiceWifiProvision")
                .navigation();
    }

    /** 采集页确认/取消时调用，把结果回传给 Flutter（只回传一次）。 */
    public static void completeCollectWifiForProvision(String status, String ssid, String password, String host) {
        // The flag and the stored reply are cleared before replying, so a second call, or a call
        // with nothing pending, does nothing. A null status is sent as canceled, the password
        // defaults to empty, and ssid and host are left out when empty.
        if (sCollectWifiCompleted) return;
        sCollectWifiCompleted = true;
        MethodChannel.Result result = sCollectWifiResult;
        sCollectWifiResult = null;
        if (result == null) return;
        JSONObject data = new JSONObject();
        data.put("status", status == null ? "canceled" : status);
        if (!TextUtils.isEmpty(ssid)) data.put("ssid", ssid);
        data.put("password", password == null ? "" : password);
        if (!TextUtils.isEmpty(host)) data.put("host", host);
        try {
            result.success(genSuccessResultJS(data));
        } catch (Throwable e) {
            ELogUtils.w("voiceWifiProvision", "completeCollect fail: " + e.getMessage());
        }
    }

    private static void startWifiProvision(MethodChannel.Result result, MethodCall call) {
        JSONObject args = parseCallBody(call);
        String runId = args.getString("runId");
        int addr = args.getIntValue("addr");
        String ssid = args.getString("ssid");
        String password = args.getString("password");
        String did = args.getString("did");
        // runId and a positive addr are both required. A missing addr reads as 0 from
        // parseCallBody and is rejected.
        if (TextUtils.isEmpty(runId) || addr <= 0) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID,
                    EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }
        // Lookup order is the address, then the short form of did, then did as given; the first
        // hit is used.
        DeviceInfo dev = StorageHelper.devQueryByAddr(addr);
        if (dev == null && !TextUtils.isEmpty(did)) {
            dev = StorageHelper.devQueryById(EAppUtils.did2ShortDid(did));
            if (dev == null) dev = StorageHelper.devQueryById(did);
        }
        if (dev == null) {
            result.success(genResultJS(ERR_NO_DEV_FOUND,
                    EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
            return;
        }
        // Replies success as soon as the run is started; the reply does not wait for provisioning
        // to finish.
        VoiceWifiProvisionManager.getInstance().start(runId, dev, ssid, password);
        result.success(genSuccessResultJS(null));
    }

    /** 请求 AI Flutter 关闭弹窗；无引擎或调用失败时直接 dismiss。 */
    public static void requestAiClose(DialogFragment fragment) {
        // Flutter is asked to close its sheet. The fragment is dismissed directly only when there
        // is no engine or the invoke throws; a null fragment is skipped in both cases.
        FlutterEngine engine = FlutterEngineCache.getInstance().get(AI_ENGINE_ID);
        if (engine == null) {
            if (fragment != null) {
                try {
                    fragment.dismissAllowingStateLoss();
                } catch (Throwable ignored) {
                }
            }
            return;
        }
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), METHOD_CHANNEL_NATIVE);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                channel.invokeMethod("closeSheet", null);
            } catch (Throwable e) {
                if (fragment != null) {
                    try {
                        fragment.dismissAllowingStateLoss();
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
    }

    /** 停止定位、清空地址缓存并销毁 AI 引擎。 */
    public static void releaseAiEngineIfNeeded() {
        // Both location sources are stopped and every cached address field is cleared, so the next
        // open starts a new location run.
        stopAiLocation();
        stopSystemLocation();
        sAddress = null;
        sAddrCountry = null;
        sAddrProvince = null;
        sAddrCity = null;
        sAddrDetail = null;
        FlutterEngine engine = FlutterEngineCache.getInstance().get(AI_ENGINE_ID);
        if (engine != null) {
            try {
                // The handler is removed before destroy. The cache entry is removed even if either
                // step throws.
                new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), METHOD_CHANNEL_NATIVE)
                        .setMethodCallHandler(null);
                engine.destroy();
            } catch (Throwable ignored) {
            }
            FlutterEngineCache.getInstance().remove(AI_ENGINE_ID);
        }
        // Routing state is reset only when it still points at the AI engine, which leaves a device
        // engine's route untouched.
        if (AI_ENGINE_ID.equals(sRouterName)) {
            sIsAI = false;
            sRouterName = null;
        }
    }

    /**
     * 家庭切换后通知 AI Flutter（familyChanged）。
     */
    public static void notifyAiEngineFamilyChanged() {
        // Skips with a debug log when the engine is not built yet; otherwise familyChanged is
        // posted to the main looper.
        FlutterEngine engine = FlutterEngineCache.getInstance().get(AI_ENGINE_ID);
        if (engine == null) {
            ELogUtils.d("jyq_flutter", "notifyAiEngineFamilyChanged skip: engine not ready");
            return;
        }
        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), METHOD_CHANNEL_NATIVE);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                channel.invokeMethod("familyChanged", null);
                ELogUtils.d("jyq_flutter", "notifyAiEngineFamilyChanged sent");
            } catch (Throwable e) {
                ELogUtils.e("jyq_flutter", "notifyAiEngineFamilyChanged failed: " + e.getMessage());
            }
        });
    }

    /** 尝试预先发起 AI 定位。 */
    public static void startLocationIfNeeded(Context context) {
        // A null context returns here, before startAiLocationIfNeeded can dereference it.
        if (context == null) return;
        startAiLocationIfNeeded(context);
    }

    /**
     * 把定位得到的 country/province/city/detailaddr 构造成 json 串；
     * 省/市/详细地址都为空时返回 null。
     */
    public static String getProjectAddrInfoJson() {
        // Country alone is not enough: with a country set but province, city and detail all empty,
        // the method returns null. Any missing part becomes an empty string.
        if (TextUtils.isEmpty(sAddrProvince) && TextUtils.isEmpty(sAddrCity) && TextUtils.isEmpty(sAddrDetail)) return null;
        JSONObject o = new JSONObject();
        o.put("country",    sAddrCountry != null ? sAddrCountry : "");
        o.put("province",   sAddrProvince != null ? sAddrProvince : "");
        o.put("city",       sAddrCity != null ? sAddrCity : "");
        o.put("detailaddr", sAddrDetail != null ? sAddrDetail : "");
        return o.toJSONString();
    }

    private static void startAiLocationIfNeeded(Context context) {
        // 已在定位或已有地址时不再启动
        if (sLocationClient != null) return;
        // release clears both the client and the address, so a later call can start a new run.
        if (!TextUtils.isEmpty(sAddress)) return;

        if (!EPermissionUtils.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
            // 没有权限走一次授权回调：授予 -> 定位；拒绝 -> 跳过。
            final Context appCtx = context.getApplicationContext();
            EPermissionUtils.permission("android.permission.ACCESS_FINE_LOCATION")
                    .callback(new EPermissionUtils.SimpleCallback() {
                        @Override public void onGranted() { doStartAiLocation(appCtx); }
                        @Override public void onDenied() { ELogUtils.d("AMap", "用户未授予精确定位权限，跳过 AI 定位"); }
                    })
                    .request();
            return;
        }

        // 已授权：直接发起定位
        doStartAiLocation(context.getApplicationContext());
    }

    /** 发起高德单次定位；拿到省/市/区后写入地址缓存，失败时走系统定位兜底。 */
    private static void doStartAiLocation(Context appCtx) {
        // Rechecked because the permission callback may arrive after another path has started a
        // client or stored an address.
        if (sLocationClient != null || !TextUtils.isEmpty(sAddress)) return;
        try {
            AMapLocationClient client = new AMapLocationClient(appCtx.getApplicationContext());
            // Stored before the options are set, so the guards see a run in progress. If setup
            // throws, the catch clears it through stopAiLocation.
            sLocationClient = client;
            AMapLocationClientOption opt = new AMapLocationClientOption();
            // One fix in high-accuracy mode with reverse geocoding, and an 8000 ms HTTP timeout
            // for the address lookup.
            opt.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            opt.setOnceLocation(true);
            opt.setNeedAddress(true);
            opt.setHttpTimeOut(8000);
            client.setLocationOption(opt);
            final Context locCtx = appCtx.getApplicationContext();
            client.setLocationListener((AMapLocation loc) -> {
                // Success needs error code 0 and at least a province or a city. A fix that has
                // neither counts as failure and goes to the system fallback.
                if (loc != null && loc.getErrorCode() == 0 && (!TextUtils.isEmpty(loc.getProvince()) || !TextUtils.isEmpty(loc.getCity()))) {
                    ELogUtils.d("AMap", "定位成功: " + loc.getLatitude() + "," + loc.getLongitude() + " 地址:" + loc.getAddress());
                    String district = loc.getDistrict() == null ? "" : loc.getDistrict();
                    // Detail is the AOI name if present, then the POI name, then street plus
                    // number. For example, no AOI or POI with street Main St and number 12 gives
                    // Main St12.
                    String detail = !TextUtils.isEmpty(loc.getAoiName()) ? loc.getAoiName()
                            : (!TextUtils.isEmpty(loc.getPoiName()) ? loc.getPoiName()
                            : (loc.getStreet() == null ? "" : loc.getStreet())
                                    + (loc.getStreetNum() == null ? "" : loc.getStreetNum()));
                    // 坐标系非 WGS84 时，由 applyAddress 按 GCJ-02 换算回 WGS84
                    boolean wgs84 = false;
                    try {
                        // The coordinate type is compared ignoring case. Any other value, or an
                        // exception, leaves wgs84 false, so applyAddress converts the coordinates.
                        wgs84 = "WGS84".equalsIgnoreCase(loc.getCoordType());
                    } catch (Throwable ignore) {}
                    applyAddress(loc.getCountry(), loc.getProvince(), loc.getCity(), district, detail,
                            loc.getLatitude(), loc.getLongitude(), wgs84);
                    // Stopped after the first callback in both branches, since one fix is enough.
                    stopAiLocation();
                } else {
                    if (loc != null) {
                        ELogUtils.e("AMap", "定位失败/无省市区, 错误码:" + loc.getErrorCode()
                                + " 错误信息:" + loc.getErrorInfo() + "，尝试系统定位兜底");
                    }
                    stopAiLocation();
                    // 高德失败或未给省市区：走系统定位兜底
                    startSystemLocationFallback(locCtx);
                }
            });
            client.startLocation();
        } catch (Throwable e) {
            ELogUtils.e("jyq_flutter", "startAiLocationIfNeeded failed: " + e.getMessage());
            stopAiLocation();
        }
    }

    private static void stopAiLocation() {
        // Stops and destroys the client, then clears the field that the start guards read. It does
        // nothing when no client exists.
        if (sLocationClient != null) {
            try { sLocationClient.stopLocation(); sLocationClient.onDestroy(); } catch (Throwable ignore) {}
            sLocationClient = null;
        }
    }

    /** 缓存一份地址并推送给 AI Flutter。
     *  @param wgs84 true=传入经纬度已是 WGS84，直接使用；
     *               false=传入经纬度是 GCJ-02，先换算回 WGS84 再缓存。 */
    private static void applyAddress(String country, String province, String city, String district, String detail, double lat, double lon, boolean wgs84) {
        // Null parts become empty strings. district and detail are joined into one detail field,
        // and the display address joins province, city and that detail. For example, province P,
        // city C, district D and detail Z give PCDZ; the country is kept apart and is not part of
        // the address.
        sAddrCountry  = country  == null ? "" : country;
        sAddrProvince = province == null ? "" : province;
        sAddrCity     = city     == null ? "" : city;
        sAddrDetail   = (district == null ? "" : district) + (detail == null ? "" : detail);
        String address = sAddrProvince + sAddrCity + sAddrDetail;

        double reportLat = lat;
        double reportLon = lon;
        // GCJ-02 input is converted here, so both location paths store WGS84 latitude and
        // longitude.
        if (!wgs84) {
            double[] wgs = gcj02ToWgs84(lat, lon);
            reportLat = wgs[0];
            reportLon = wgs[1];
        }

        JSONObject o = new JSONObject();
        o.put("latitude",  reportLat);
        o.put("longitude", reportLon);
        o.put("address",   address);
        // This JSON is what getHomeInfo and onAiDialogShown send. Once it is non-empty it also
        // stops further location runs.
        sAddress = o.toJSONString();

        FlutterEngine engine = FlutterEngineCache.getInstance().get(AI_ENGINE_ID);
        // Pushed at once when the AI engine exists; otherwise onAiDialogShown sends it on the next
        // open.
        if (engine != null) {
            MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), METHOD_CHANNEL_NATIVE);
            final String payload = sAddress;
            new Handler(Looper.getMainLooper()).post(() -> {
                try { channel.invokeMethod("addressUpdate", payload); } catch (Throwable ignored) {}
            });
        }
    }

    /**
     * Constants of the GCJ-02 offset formula used by gcj02ToWgs84; changing them shifts every
     * converted coordinate.
     */
    private static final double GCJ_A = 6378245.0;
    private static final double GCJ_EE = 0.00669342162296594323;

    /** GCJ-02 -> WGS84，国外坐标原样返回 */
    private static double[] gcj02ToWgs84(double lat, double lon) {
        // Points outside the outOfChina box are returned unchanged. Inside it, the offset is
        // evaluated at the given point (shifted by 105 in longitude and 35 in latitude), scaled
        // into degrees using the latitude's radii of curvature, and subtracted. This single step
        // gives an approximate inverse, not an exact one.
        if (outOfChina(lat, lon)) return new double[]{lat, lon};
        double dLat = transformGcjLat(lon - 105.0, lat - 35.0);
        double dLon = transformGcjLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic  = Math.sin(radLat);
        magic = 1 - GCJ_EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / ((GCJ_A * (1 - GCJ_EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = dLon * 180.0 / (GCJ_A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{ lat - dLat, lon - dLon };
    }
    private static double transformGcjLat(double x, double y) {
        // Polynomial plus sine terms in x (longitude minus 105) and y (latitude minus 35), with
        // each sine group weighted by 2/3. Only the last two groups differ from transformGcjLon,
        // since these use sines of y.
        double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return r;
    }
    private static double transformGcjLon(double x, double y) {
        // Same shape as transformGcjLat, but with its own polynomial and sines of x only.
        double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return r;
    }

    /**
     * True from the start of a fallback run until stopSystemLocation runs; it keeps a second
     * fallback from starting alongside the first.
     */
    private static volatile boolean sSystemLocating = false;
    /**
     * The listener and the timeout below form one unit. stopSystemLocation cancels the timeout,
     * unregisters the listener, then nulls all three fields.
     */
    private static LocationListener sFallbackListener;
    private static Handler sFallbackTimeoutHandler;
    private static Runnable sFallbackTimeoutRunnable;

    /**
     * 10 s limit on waiting for a system fix when no last-known location exists.
     */
    private static final long SYSTEM_LOCATION_TIMEOUT = 10000L;

    /** 高德未给省市区时的兜底：系统定位（WGS84），省市区由 Geocoder 反查。 */
    private static void startSystemLocationFallback(Context context) {
        if (context == null) return;
        if (sSystemLocating) return;
        if (!TextUtils.isEmpty(sAddress)) return;
        // A missing fine-location permission ends the fallback silently; it never asks for the
        // permission itself.
        if (!EPermissionUtils.isGranted("android.permission.ACCESS_FINE_LOCATION")) return;

        final Context appCtx = context.getApplicationContext();
        final LocationManager lm = (LocationManager) appCtx.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return;
        // Set before the last-known branch as well, so reverseGeocodeAsync must end with
        // stopSystemLocation to clear it; it does so on the main thread after applying the
        // address.
        sSystemLocating = true;

        // 1) 优先 last-known
        Location last = getBestLastKnown(lm);
        // A last-known fix of any age is accepted; the newest one across enabled providers is
        // used.
        if (last != null) {
            ELogUtils.d("AMap", "系统定位 last-known: " + last.getLatitude() + "," + last.getLongitude());
            reverseGeocodeAsync(appCtx, last);
            return;
        }

        // 2) 无 last-known：请求定位更新，SYSTEM_LOCATION_TIMEOUT 后超时放弃
        try {
            // Both providers feed this one listener. The first update stops all updates before
            // geocoding, so later updates from the other provider are not handled.
            sFallbackListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location loc) {
                    ELogUtils.d("AMap", "系统定位单次更新: " + loc.getLatitude() + "," + loc.getLongitude());
                    stopSystemLocation();
                    reverseGeocodeAsync(appCtx, loc);
                }
                @Override public void onStatusChanged(String provider, int status, Bundle extras) {}
                @Override public void onProviderEnabled(String provider) {}
                @Override public void onProviderDisabled(String provider) {}
            };
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // 同时订阅 network + gps
            boolean provided = false;
            // Only enabled providers are requested; with neither enabled, the run ends at once.
            if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, sFallbackListener, Looper.getMainLooper());
                provided = true;
            }
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, sFallbackListener, Looper.getMainLooper());
                provided = true;
            }
            if (!provided) {
                ELogUtils.e("AMap", "系统定位无可用 provider，放弃兜底");
                stopSystemLocation();
                return;
            }
            // After 10 s without a fix the timeout stops the listener, and no address is applied.
            sFallbackTimeoutHandler = mainHandler;
            sFallbackTimeoutRunnable = () -> {
                ELogUtils.e("AMap", "系统定位超时，放弃兜底");
                stopSystemLocation();
            };
            mainHandler.postDelayed(sFallbackTimeoutRunnable, SYSTEM_LOCATION_TIMEOUT);
        } catch (Throwable e) {
            ELogUtils.e("jyq_flutter", "startSystemLocationFallback failed: " + e.getMessage());
            stopSystemLocation();
        }
    }

    /** 取已启用 provider 中最新的一次定位。 */
    private static Location getBestLastKnown(LocationManager lm) {
        // Keeps the fix with the latest time. Errors, such as a missing permission, end the search
        // with whatever was found so far.
        Location best = null;
        try {
            for (String p : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (Throwable ignored) {}
        return best;
    }

    private static void reverseGeocodeAsync(Context ctx, Location loc) {
        // A null location ends the run, so sSystemLocating is cleared.
        if (loc == null) { stopSystemLocation(); return; }
        final double lat = loc.getLatitude();
        final double lon = loc.getLongitude();
        // Geocoder lookups block, so they run on a separate thread named ai-geocoder, and the
        // results go back to the main looper.
        new Thread(() -> {
            String country = "", province = "", city = "", district = "", detail = "";
            try {
                if (Geocoder.isPresent()) {
                    List<Address> list = new Geocoder(ctx, Locale.getDefault()).getFromLocation(lat, lon, 1);
                    if (list != null && !list.isEmpty()) {
                        Address a = list.get(0);
                        country = a.getCountryName();
                        province = a.getAdminArea();
                        // city falls back to the sub-admin area when locality is empty, and
                        // district does the same when sub-locality is empty. detail prefers the
                        // thoroughfare, then the feature name.
                        city = a.getLocality();
                        if (TextUtils.isEmpty(city)) city = a.getSubAdminArea();
                        district = a.getSubLocality();
                        if (TextUtils.isEmpty(district)) district = a.getSubAdminArea();
                        detail = (a.getThoroughfare() != null) ? a.getThoroughfare() : "";
                        if (TextUtils.isEmpty(detail) && !TextUtils.isEmpty(a.getFeatureName())) detail = a.getFeatureName();
                    }
                }
            } catch (Throwable e) {
                ELogUtils.e("AMap", "Geocoder 逆地理失败: " + e.getMessage());
            }
            // When country, province and city are all empty (no geocoder, no result, or an error),
            // the country falls back to the default locale's display country.
            final String fCountry = TextUtils.isEmpty(country) && TextUtils.isEmpty(province) && TextUtils.isEmpty(city)
                    ? Locale.getDefault().getDisplayCountry() : country;
            final String fProvince = province, fCity = city, fDistrict = district, fDetail = detail;
            new Handler(Looper.getMainLooper()).post(() -> {
                // wgs84=true：系统定位返回 WGS84 坐标，不做换算
                applyAddress(fCountry, fProvince, fCity, fDistrict, fDetail, lat, lon, true);
                ELogUtils.d("AMap", "系统定位逆地理成功: " + sAddress);
                stopSystemLocation();
            });
        }, "ai-geocoder").start();
    }

    private static void stopSystemLocation() {
        // Cancels the timeout, unregisters the listener through the app's LocationManager, and
        // clears the running flag. Each step allows state that is already cleared, so repeated
        // calls do nothing more.
        if (sFallbackTimeoutHandler != null && sFallbackTimeoutRunnable != null) {
            sFallbackTimeoutHandler.removeCallbacks(sFallbackTimeoutRunnable);
        }
        sFallbackTimeoutHandler = null;
        sFallbackTimeoutRunnable = null;
        if (sFallbackListener != null) {
            try {
                LocationManager lm = (LocationManager) EAppUtils.getApp().getSystemService(Context.LOCATION_SERVICE);
                if (lm != null) lm.removeUpdates(sFallbackListener);
            } catch (Throwable ignore) {}
            sFallbackListener = null;
        }
        sSystemLocating = false;
    }

    public static void gotoFlutterActivity(Activity context, DeviceInfo dev) {
        gotoFlutterActivity(context, dev, false);
    }

    public static void gotoFlutterActivity(Activity context, DeviceInfo dev, boolean isLearn) {
        // sIsAI is cleared first, so getRouterName below builds a device route rather than the AI
        // id.
        sIsAI = false;
        if (dev == null) {
            EToastUtils.show(context.getString(R.string.no_dev));
            return;
        }

        // Remote sub-devices go to native remote pages unless their type is in the excluded set;
        // excluded types go on to the Flutter route. Inside this branch, one group of types opens
        // the TV page, one type opens the sound page, and the rest open the common page; only the
        // TV and common pages get the learn flag.
        if (dev.isRmSubDev()
                && dev.getType() != 43951
                && dev.getType() != 43919
                && dev.getType() != 43459
                && dev.getType() != 45399
                && dev.getType() != 45401
                && dev.getType() != 45402) {
            if (dev.getType() == 44843
                    || dev.getType() == 44844
                    || dev.getType() == 45657
                    || dev.getType() == 44847
                    || dev.getType() == 44845
                    || dev.getType() == 45661) {
                EActivityStartHelper.build(context, RmTvActivity.class)
                        .withParcelable("FLAG_DATA", dev)
                        .withBoolean("FLAG_LEARN", isLearn)
                        .navigation();
            } else if (dev.getType() == 45660) {
                EActivityStartHelper.build(context, RmSoundActivity.class)
                        .withParcelable("FLAG_DATA", dev)
                        .navigation();
            } else {
                EActivityStartHelper.build(context, RmCommonActivity.class)
                        .withParcelable("FLAG_DATA", dev)
                        .withBoolean("FLAG_LEARN", isLearn)
                        .navigation();
            }
            return;
        }

        String flutterType = BLEControlHelper.getTypeName(dev);
        // Types without a Flutter panel name show an unsupported toast and open nothing.
        if ("unknown".equals(flutterType)) {
            EToastUtils.show(R.string.common_no_support);
            return;
        }

        // 重新从数据库查询设备数据
        DeviceInfo device = StorageHelper.devQueryById(dev.did);
        // The stored record is preferred over the passed object, so the engine sees saved data.
        // The passed object is used when the device is not in storage.
        sCurrentDev = device == null ? dev : device;
        // Order matters: both fields are set before doGotoFlutterActivity, because initEngine
        // reads sCurrentDev while building the engine and onResume falls back to sRouterName.
        sRouterName = getRouterName();
        doGotoFlutterActivity(context, sRouterName);
    }

    public static void gotoSceneFlutterActivity(Activity context, DeviceInfo dev) {
        // The route is device_<type>, e.g. type 100 gives device_100. Unlike gotoFlutterActivity,
        // this neither reloads the device nor clears sIsAI.
        sCurrentDev = dev;
        sRouterName = String.format(Locale.ENGLISH, "device_%d", sCurrentDev.getType());
        doGotoFlutterActivity(context, sRouterName);
    }

    public static void gotoSceneContentFlutterActivity(Activity context, DeviceInfo dev, int flutterSceneId, int requestCode) {
        sCurrentDev = dev;
        // The scene id is stored on the device, so dev2JsonObj reports it as targetSceneId. The
        // timer command is cleared so an earlier timer edit is not echoed back.
        dev.flutterSceneId = flutterSceneId;
        dev.flutterTimerCommand = null;
        sRouterName = String.format(Locale.ENGLISH, "scene_%d", sCurrentDev.getType());
        doGotoFlutterActivity(context, sRouterName, requestCode);
    }

    /** Flutter 编辑定时器动作：打开 timer_{type} 引擎。 */
    public static void gotoTimerContentFlutterActivity(Activity context, DeviceInfo dev, String timerCommand, int requestCode) {
        sCurrentDev = dev;
        // The scene id is reset to 0 so dev2JsonObj leaves out targetSceneId, and the command is
        // kept so it goes out as timerCommand.
        dev.flutterSceneId = 0;
        dev.flutterTimerCommand = timerCommand;
        sRouterName = String.format(Locale.ENGLISH, "timer_%d", sCurrentDev.getType());
        doGotoFlutterActivity(context, sRouterName, requestCode);
    }

    /** Flutter 传感器历史记录页。 */
    public static void gotoSensorHistoryFlutterActivity(Activity context, DeviceInfo dev) {
        sCurrentDev = dev;
        // A fixed route name that does not depend on the device type, so only one such engine is
        // cached at a time.
        sRouterName = "sensor_history";
        doGotoFlutterActivity(context, sRouterName);
    }

    /** Flutter 门锁临时密码管理页。 */
    public static void gotoDoorLockTempPwdFlutterActivity(Activity context, DeviceInfo dev) {
        sCurrentDev = dev;
        // sRouterName is not updated here; onResume takes the engine id from the activity itself.
        doGotoFlutterActivity(context, "device_lock_temp_password");
    }

    private static void doGotoFlutterActivity(Activity context, String routerName) {
        doGotoFlutterActivity(context, routerName, 0);
    }

    private static void doGotoFlutterActivity(Activity context, String routerName, int requestCode) {
        // An engine already cached under the same route is torn down first, so each open starts
        // with fresh Dart state and a fresh handler.
        FlutterEngine engine = FlutterEngineCache.getInstance().get(routerName);
        if (engine != null) {
            try {
                new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), METHOD_CHANNEL_NATIVE).setMethodCallHandler(null);
                engine.destroy();
            } catch (Throwable ignored) {
            }
            FlutterEngineCache.getInstance().remove(routerName);
        }
        DartExecutor.DartEntrypoint entrypoint = new DartExecutor.DartEntrypoint(
                FlutterInjector.instance().flutterLoader().findAppBundlePath(), routerName);
        // Uses the application context. initEngine reads sCurrentDev at this moment to decide
        // whether to start status listening.
        engine = sEngineGroup.createAndRunEngine(EAppUtils.getApp(), entrypoint);
        initEngine(engine);
        FlutterEngineCache.getInstance().put(routerName, engine);
        // destroyEngineWithActivity(true) ties the engine's life to the activity, so
        // onFlutterActivityDestroy only has to clear the handler and the cache entry.
        Intent intent = MyFlutterActivity.withCachedEngine(routerName).destroyEngineWithActivity(true).build(context);
        // A requestCode of 0 means no result is expected. Any other value lets the setResult call
        // in backToNative reach the caller.
        if (requestCode != 0) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void onResume(Activity context) {
        // The engine id comes from the resumed activity when it is a MyFlutterActivity, otherwise
        // from sRouterName; with neither, nothing is done.
        String attachedEngineId = null;
        if (context instanceof MyFlutterActivity) {
            attachedEngineId = ((MyFlutterActivity) context).getCachedEngineId();
        }
        if (TextUtils.isEmpty(attachedEngineId)) attachedEngineId = sRouterName; // sRouterName 是跳转时记录的引擎 key

        if (TextUtils.isEmpty(attachedEngineId)) return;

        // AI 引擎：把 flutter_sound 重新指回 AI 引擎
        boolean isAiEngine = AI_ENGINE_ID.equals(attachedEngineId);
        if (isAiEngine) {
            reAttachFlutterSoundToAiEngine();
        }

        // A device engine with no current device has nothing to listen to, so only the AI engine
        // carries on without one.
        if (sCurrentDev == null && !isAiEngine) return;

        FlutterEngine engine = FlutterEngineCache.getInstance().get(attachedEngineId);
        if (engine == null) return;

        MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), METHOD_CHANNEL_NATIVE);

        DeviceInfo listenDev = sCurrentDev;
        if (listenDev != null && !isAiEngine) {
            // For this type, the extend info's flutterData names a bindDid. When that device
            // exists, its reports are the ones listened to, while the pad and panel check below
            // still uses sCurrentDev. Parse errors keep the original device.
            if (45733 == listenDev.getType()) {
                try {
                    String bindDid = JSON.parseObject(sCurrentDev.parseExtendInfo().flutterData).getString("bindDid");
                    DeviceInfo bindDev = StorageHelper.devQueryById(bindDid);
                    if (null != bindDev) {
                        ELogUtils.d("jyq_flutter","bindDev-->" + bindDev.name);
                        listenDev = bindDev;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Pads and panels get no status forwarding. Every other device forwards each report as
            // deviceStatus on the activity's UI thread.
            if (!BLEControlHelper.isICPad(sCurrentDev) && !BLEControlHelper.isPanel(sCurrentDev.getType())) {
                // 监听设备状态上报并转发给 Flutter
                DevUploadDataHelper.getInstance().startListen(listenDev, new SimpleCallback<String>() {
                    @Override
                    public boolean onCallback(String jsonData) {
                        if (context != null) {
                            context.runOnUiThread(() -> channel.invokeMethod("deviceStatus", jsonData));
                        }
                        return false;
                    }
                });
            }
        }
        // Always sends false here, for the AI engine too; only onAiDialogShown sends the actual
        // overlay flag.
        channel.invokeMethod("viewWillAppear", false);
    }

    public static void destroyFlutterActivity(String routerName) {
        // Only drops the cache entry; the engine is not destroyed, and its handler stays set.
        FlutterEngineCache.getInstance().remove(routerName);
    }

    /**
     * 该引擎是否需要独占 flutter_sound 单例插件的 channel。
     */
    public static boolean engineNeedsFlutterSound(String routerName) {
        // Only this one route claims the flutter_sound channel. A page that needs the plugin must
        // be added here, or claimFlutterSoundOwnership and syncFlutterSoundOwnership will refuse
        // it.
        return "device_43981".equals(routerName);
    }

    /**
     * 通过反射调用 flutter_sound 插件的 attachFlauto()，把其 channel 指向指定 routerName 的引擎。
     * 未集成 flutter_sound 时安静跳过。
     */
    public static boolean attachFlutterSoundToEngine(String routerName) {
        // Returns false for an empty id, an engine not in the cache, or a plugin not registered on
        // that engine. attachFlauto is looked up by name and called with no arguments.
        if (TextUtils.isEmpty(routerName)) return false;
        FlutterEngine engine = FlutterEngineCache.getInstance().get(routerName);
        if (engine == null) return false;
        try {
            Class<? extends FlutterPlugin> pluginCls = Class.forName(FLUTTER_SOUND_PLUGIN_CLASS).asSubclass(FlutterPlugin.class);
            FlutterPlugin plugin = engine.getPlugins().get(pluginCls);
            if (plugin == null) return false;
            java.lang.reflect.Method attachMethod = pluginCls.getMethod("attachFlauto");
            attachMethod.invoke(plugin);
            ELogUtils.d("jyq_flutter", "attachFlutterSoundToEngine 已把 flutter_sound 单例 channel 指向 " + routerName);
            return true;
        } catch (ClassNotFoundException ignore) {
            // 未集成 flutter_sound，安静跳过
        } catch (Throwable e) {
            ELogUtils.e("jyq_flutter", "attachFlutterSoundToEngine(" + routerName + ") 失败: " + e.getMessage());
        }
        return false;
    }

    /**
     * 把 flutter_sound 的 channel 重新指回 AI 引擎。
     */
    public static void reAttachFlutterSoundToAiEngine() {
        attachFlutterSoundToEngine(AI_ENGINE_ID);
    }

    /**
     * 需要 flutter_sound 的页面把 channel 切到自己的引擎；其余情况都指回 AI 引擎。
     */
    public static void syncFlutterSoundOwnership(String routerName) {
        if (TextUtils.isEmpty(routerName)) return;
        // Every route not listed in engineNeedsFlutterSound hands the channel back to the AI
        // engine; that call does nothing when the AI engine is not cached.
        if (engineNeedsFlutterSound(routerName)) {
            attachFlutterSoundToEngine(routerName);
        } else {
            reAttachFlutterSoundToAiEngine();
        }
    }

    /**
     * FlutterActivity 销毁时：
     * <ul>
     *   <li>AI 引擎：只把 flutter_sound 指回 AI 引擎，不销毁引擎</li>
     *   <li>其他引擎：解除 handler 并从 FlutterEngineCache 移除</li>
     * </ul>
     */
    public static void onFlutterActivityDestroy(String attachedEngineId) {
        // Status listening stops for any engine, the AI one included.
        DevUploadDataHelper.getInstance().stopListen();

        if (AI_ENGINE_ID.equals(attachedEngineId)) {
            reAttachFlutterSoundToAiEngine();
            return;
        }

        // A non-AI engine loses its handler and its cache entry; the engine itself is destroyed
        // along with its activity.
        if (!TextUtils.isEmpty(attachedEngineId)) {
            FlutterEngine engine = FlutterEngineCache.getInstance().get(attachedEngineId);
            if (engine != null) {
                try {
                    new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), METHOD_CHANNEL_NATIVE).setMethodCallHandler(null);
                } catch (Throwable ignored) {
                }
            }
            FlutterEngineCache.getInstance().remove(attachedEngineId);
        }

        // 销毁的是当前记录的路由时：AI 引擎仍在则切回 AI，否则清空
        if (!TextUtils.isEmpty(attachedEngineId) && attachedEngineId.equals(sRouterName)) {
            // Runs only when the destroyed engine was the current route. The route then falls back
            // to the AI engine if it is still cached, and to none otherwise.
            if (FlutterEngineCache.getInstance().get(AI_ENGINE_ID) != null) {
                sIsAI = true;
                sRouterName = AI_ENGINE_ID;
            } else {
                sIsAI = false;
                sRouterName = null;
            }
        }

        // flutter_sound is handed back to the AI engine whenever that engine exists, since the
        // destroyed page may have held it.
        if (FlutterEngineCache.getInstance().get(AI_ENGINE_ID) != null) {
            reAttachFlutterSoundToAiEngine();
        }
    }

    private static void initEngine(FlutterEngine engine) {
        // Every engine gets the same handler. Status listening starts only when a current device
        // of the listed kinds exists, and its reports are forwarded as deviceStatus through this
        // engine's channel; with a null current device it is skipped.
        MethodChannel _channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), METHOD_CHANNEL_NATIVE);
        initMethodChannel(_channel);
        if (sCurrentDev != null
                && (BLEFastconHelper.isBeaconDev(sCurrentDev.getType())
                || BLEControlHelper.isRelayPanelOrSocket(sCurrentDev.getType())
                || BLEFastconHelper.isAc(sCurrentDev.getType())
                || BLEFastconHelper.isCurtain(sCurrentDev.getType())
                || 44603 == sCurrentDev.getType())) {
            // 这些类型的设备需要监听状态上报
            DevUploadDataHelper.getInstance().startListen(sCurrentDev, new SimpleCallback<String>() {
                @Override
                public boolean onCallback(String jsonData) {
                    _channel.invokeMethod("deviceStatus", jsonData);
                    return false;
                }
            });
        }
    }

    /**
     * True while the AI engine is the current route; getRouterName returns AI_ENGINE_ID while it
     * is set.
     */
    private static boolean sIsAI;
    /**
     * Cache key of the last engine routed to. onResume and claimFlutterSoundOwnership fall back to
     * it when the activity does not report its own engine id.
     */
    private static String sRouterName;

    // AI助手地址相关
    private static AMapLocationClient sLocationClient;
    /**
     * Once non-empty, it also stops new location runs. Only releaseAiEngineIfNeeded clears it.
     */
    private static String sAddress; // json: {latitude, longitude, address}
    // 结构化地址，由 getProjectAddrInfoJson 打包
    private static String sAddrCountry;
    private static String sAddrProvince;
    private static String sAddrCity;
    private static String sAddrDetail; // 区/街道/POI 合并
    private static String getRouterName() {
        // Needs a non-null sCurrentDev when not in AI mode; for example, type 100 gives
        // device_100.
        if (sIsAI) {
            return AI_ENGINE_ID;
        } else {
            return String.format(Locale.ENGLISH, "device_%d", sCurrentDev.getType());
        }
    }

    /**
     * Codes placed in the state field of error replies; genSuccessResultJS uses 0 for success.
     */
    public static final int ERR_FLUTTER_PARAM_INVALID = -6000;
    public static final int ERR_NO_DEV_FOUND = -6001;
    public static final int ERR_NO_SCENE_FOUND = -6002;
    public static final int ERR_OPT_FAIL = -6003;
    public static final int ERR_NAME_ALREADY_EXIST = -6004;

    private static void initMethodChannel(MethodChannel methodChannel) {
        // Dispatches on the method name. Handlers answer through result.success with a body whose
        // state field holds 0 or an error code, rather than through result.error, so Dart has to
        // read state to detect a failure.
        methodChannel.setMethodCallHandler((call, result) -> {
            ELogUtils.d("jyq_flutter", "MethodChannel-->" + call.method);
            switch (call.method) {
                case "getCachedWifi" -> getCachedWifi(result);
                case "collectWifiForProvision" -> collectWifiForProvision(result);
                case "startWifiProvision" -> startWifiProvision(result, call);
                case "stopWifiProvision" -> {
                    // Replies success whether or not a run with that id existed.
                    JSONObject args = parseCallBody(call);
                    VoiceWifiProvisionManager.getInstance().stop(args.getString("runId"));
                    result.success(genSuccessResultJS(null));
                }
                case "refreshAndFindDeviceForWifiProvision" -> refreshAndFindDeviceForWifiProvision(result, call);

                case "beginDeviceAddBleProvision" -> {
                    try {
                        // Parsed inline rather than through parseCallBody, so a missing body
                        // passes null to beginSession instead of an empty object, and a parse
                        // error comes back as ERR_OPT_FAIL.
                        ArrayList list = call.arguments != null ? (ArrayList) call.arguments : null;
                        JSONObject req = (list != null && !list.isEmpty() && list.get(0) != null)
                                ? JSON.parseObject((String) list.get(0)) : null;
                        ELogUtils.i("voiceAddDev-bridge",
                                "beginSession req=" + (req != null ? req.toJSONString() : "null"));
                        DeviceAddBleProvisionManager.getInstance().beginSession(req);
                        result.success(genSuccessResultJS(null));
                    } catch (Throwable e) {
                        ELogUtils.e("voiceAddDev-bridge", "beginSession fail: " + e.getMessage());
                        result.success(genResultJS(ERR_OPT_FAIL, e.getMessage() != null
                                ? e.getMessage() : "fail").toJSONString());
                    }
                }

                case "refreshHomeDevicesAfterAiAdd" -> {
                    DeviceAddBleProvisionManager.getInstance().markNeedHomeRefresh();
                    refreshHomeDevicesAfterAiAdd();
                    DeviceAddBleProvisionManager.getInstance().markNeedHomeRefresh();
                    result.success(genSuccessResultJS(null));
                }

                case "endDeviceAddBleProvision" -> {
                    ELogUtils.i("voiceAddDev-bridge", "endSession");
                    DeviceAddBleProvisionManager.getInstance().endSession();
                    result.success(genSuccessResultJS(null));
                }

                // Flutter 声明要占用 flutter_sound channel
                case "claimFlutterSoundOwnership" -> {
                    // 以当前顶层 MyFlutterActivity 的引擎为准，没有时用 sRouterName
                    String attached = null;
                    // Only engines listed in engineNeedsFlutterSound can take the channel. The
                    // reply is success even when the claim did not happen; the outcome is only
                    // logged.
                    Activity top = EAppUtils.getTopActivity();
                    if (top instanceof MyFlutterActivity) {
                        attached = ((MyFlutterActivity) top).getCachedEngineId();
                    }
                    if (TextUtils.isEmpty(attached)) attached = sRouterName;
                    boolean ok = false;
                    if (!TextUtils.isEmpty(attached) && engineNeedsFlutterSound(attached)) {
                        ok = attachFlutterSoundToEngine(attached);
                    }
                    ELogUtils.d("jyq_flutter", "claimFlutterSoundOwnership engine=" + attached + " ok=" + ok);
                    result.success(genSuccessResultJS(null));
                }

                case "roomSceneControl" -> roomSceneControl(result, call);
                case "deviceControl" -> deviceControl(result, call);
                case "roomControl" -> roomControl(result, call);
                case "getSceneListInRoom" -> getSceneListInRoom(result, call);
                case "getDeviceListInRoom" -> getDeviceListInRoom(result, call);
                case "getDeviceGroupListInRoom" -> getDeviceGroupListInRoom(result, call);
                case "getHomeInfo" -> getHomeInfo(result);
                case "getDeviceInfo" -> getDeviceInfo(result, call);
                case "nativeNavigation" -> nativeNavigation(result, call);
                case "backToNative" -> backToNative(result, call);
                case "modifyDeviceName" -> modifyDeviceName(result, call);
                case "modifyDeviceRoom" -> {
                    FlutterCallbackHelper.getInstance().modifyDeviceRoom(result, call);
                }
                case "removeDevice" -> removeDevice(result, call);
                case "queryNotifyPushList" -> queryNotifyPushList(result, call);
                case "modifyPanelKeyName" -> modifyPanelKeyName(result, call);
                case "setPanelKeyNameSyncToDevice" -> {
                    FlutterCallbackHelper.getInstance().setPanelKeyNameSyncToDevice(result, call);
                }
                case "modifySensorHubLineName" -> modifySensorHubLineName(result, call);
                case "modifyCurtainLimit" -> modifyCurtainLimit(result, call);
                case "sensorRecoverTime" -> {
                    FlutterCallbackHelper.getInstance().sensorRecoverTime(result, call);
                }
                case "queryDeviceFirmwareVersion" -> queryDeviceFirmwareVersion(result, call);
                case "queryDeviceCloudAuthCode" -> {
                    FlutterCallbackHelper.getInstance().genGatewayCloudCode(result, call);
                }
                case "updateDeviceFirmwareVersion" -> updateDeviceFirmwareVersion(result, call);
                case "controlDataFragmentTransmit" -> controlDataFragmentTransmit(result, call);
                case "backlightBright" -> backlightBright(result, call);
                case "cleanRemoteController" -> cleanRemoteController(result, call);
                case "addNewDevice" -> addNewDevice(result, call);
                case "getBleSearchInfo" -> getBleSearchInfo(result, call);
                case "clearDeviceBindScenes" -> clearDeviceBindScenes(result, call);
                case "sendBleCommand" -> sendBleCommand(result, call);
                case "modifyDeviceType" -> modifyDeviceType(result, call);
                case "controlLoopSendWithDevice" -> controlLoopSendWithDevice(result, call);
                case "queryDeviceUploadState" -> queryDeviceUploadState(result, call);
                case "saveFlutterPassThroughData" -> saveFlutterPassThroughData(result, call);
                // Both of these return the stored wallpaper value as a plain string, not wrapped
                // in a state object.
                case "getWallpaperIndex" -> result.success( String.valueOf(StorageHelper.readWallpaper()) );
                case "getWallpaperPath" -> result.success( String.valueOf(StorageHelper.readWallpaper()) );
                case "unbindSceneIdToPannelButton" -> {
                    FlutterCallbackHelper.getInstance().unbindSceneIdToPanelButton(result, call);
                }
                case "bindSceneIdToPannelButton" -> {
                    FlutterCallbackHelper.getInstance().bindSceneIdToPanelButton(result, call);
                }
                case "unbindGroupIdFromPannelButton" -> {
                    FlutterCallbackHelper.getInstance().unbindGroupIdFromPanelButton(result, call);
                }
                case "bindGroupIdToPannelButton" -> {
                    FlutterCallbackHelper.getInstance().bindMetaPad2Group(result, call);
                }
                case "unbindDeviceIdFromPannelButton" -> {
                    FlutterCallbackHelper.getInstance().unbindDeviceIdFromPanelButton(result, call);
                }
                case "bindDeviceIdToPannelButton" -> {
                    FlutterCallbackHelper.getInstance().bindMetaPad2Dev(result, call);
                }
                case "bindSceneIdToDevice" -> {
                    FlutterCallbackHelper.getInstance().bindSceneIdToDevice(result, call);
                }
                case "getPendingScanPayload" -> {
                    // Consumed here, so a second call returns {} without scan_payload.
                    String payload = consumePendingScanPayload();
                    JSONObject o = new JSONObject();
                    if (!TextUtils.isEmpty(payload)) {
                        o.put("scan_payload", payload);
                    }
                    ELogUtils.i("voiceAddDev-scan",
                            "consumePending len=" + (payload != null ? payload.length() : 0));
                    result.success(o.toJSONString());
                }
                // Flutter 查询待触发的录音标记
                case "getPendingStartVoiceCapture" -> {
                    // Also consumed. overlayOnly is reported as it stands, since the overlay flag
                    // is cleared separately.
                    boolean pending = consumePendingStartVoiceCapture();
                    JSONObject o = new JSONObject();
                    o.put("pending", pending);
                    o.put("overlayOnly", sAiOverlayOnlyMode);
                    ELogUtils.i("jyq_flutter", "consumePendingStartVoiceCapture=" + pending
                            + " overlayOnly=" + sAiOverlayOnlyMode);
                    result.success(o.toJSONString());
                }
                // 从 Overlay 模式切换为正常显示 AI 对话
                case "revealAiChatFromOverlay" -> {
                    // Clears overlay mode and re-dims the showing dialog, turning the transparent
                    // voice overlay into the normal dimmed chat.
                    clearAiOverlayOnlyMode(true);
                    result.success(genSuccessResultJS(null));
                }

                default -> {
                    result.success("Can not find method: (call.method)");
                }
            }
        });
    }

    public static DeviceInfo getCurrentDev() {
        return sCurrentDev;
    }

    public static void setCurrentDev(DeviceInfo dev) {
        sCurrentDev = dev;
    }

    /**
     * 生成带 state / msg 的返回值
     */
    public static JSONObject genResultJS(int state, String msg) {
        // Returns the object, not a string; callers call toJSONString before replying.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("state", state);
        jsonObject.put("msg", msg);
        return jsonObject;
    }

    public static String genSuccessResultJS(JSONObject jsonObject) {
        // Adds state 0 and the success message to the given object, overwriting any state or msg
        // keys it already has, and returns the string. Null gives a body with only those two keys.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        jsonObject.put("state", 0);
        jsonObject.put("msg", EAppUtils.getString(R.string.common_error_0));
        return jsonObject.toJSONString();
    }

    public static String getStrArg(MethodCall call, String key) {
        // Like the other get*Arg helpers, it expects arguments to be a list whose first element is
        // a JSON object string, and it parses that string again on every call. A missing key gives
        // an empty string here, null from getListArg, an empty object from getJSONArg, -1 from
        // getIntArg and false from getBooleanArg.
        ArrayList argsArray = (ArrayList) call.arguments;
        // Get the first argument from the list (arguments is a list)
        String paramString = (String) argsArray.get(0);
        JSONObject fm = JSON.parseObject(paramString);
        if (fm.containsKey(key)) {
            return fm.getString(key);
        }
        return "";
    }

    public static <T> List<T> getListArg(MethodCall call, String key, Class<T> type) {
        ArrayList argsArray = (ArrayList) call.arguments;
        // Get the first argument from the list (arguments is a list)
        String paramString = (String) argsArray.get(0);
        JSONObject fm = JSON.parseObject(paramString);
        if (fm.containsKey(key)) {
            // The value is read back as a string and parsed as an array of the given type; for
            // example, did ["a","b"] gives a two-item list.
            return JSON.parseArray(fm.getString(key), type);
        }
        return null;
    }

    public static JSONObject getJSONArg(MethodCall call, String key) {
        ArrayList argsArray = (ArrayList) call.arguments;
        // Get the first argument from the list (arguments is a list)
        String paramString = (String) argsArray.get(0);
        JSONObject fm = JSON.parseObject(paramString);
        if (fm.containsKey(key)) {
            // The nested value is read as a string and parsed again into its own JSON object.
            return JSON.parseObject(fm.getString(key));
        }
        return new JSONObject();
    }

    public static int getIntArg(MethodCall call, String key) {
        ArrayList argsArray = (ArrayList) call.arguments;
        // Get the first argument from the list (arguments is a list)
        String paramString = (String) argsArray.get(0);
        JSONObject fm = JSON.parseObject(paramString);
        if (fm.containsKey(key)) {
            // A missing key gives -1, which roomSceneControl, getSceneListInRoom and
            // nativeNavigation's group handling treat as not given.
            return fm.getIntValue(key);
        }
        return -1;
    }

    public static boolean getBooleanArg(MethodCall call, String key) {
        ArrayList argsArray = (ArrayList) call.arguments;
        // Get the first argument from the list (arguments is a list)
        String paramString = (String) argsArray.get(0);
        JSONObject fm = JSON.parseObject(paramString);
        if (fm.containsKey(key)) {
            return fm.getBoolean(key);
        }
        return false;
    }

    private static void getDeviceInfo(MethodChannel.Result result, MethodCall call) {
        String did = getStrArg(call, "did");
        JSONObject jsonObject;

        // An empty did returns the current device. A null current device gives a success reply
        // with only state and msg.
        if (TextUtils.isEmpty(did)) {
            jsonObject = dev2JsonObj(sCurrentDev);
        } else {
            DeviceInfo queryDev = StorageHelper.devQueryById(did);
            if (queryDev == null) {
                result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
                return;
            }
            jsonObject = dev2JsonObj(queryDev);
        }

        result.success(genSuccessResultJS(jsonObject));
    }

    private static JSONObject dev2JsonObj(DeviceInfo dev) {
        if (dev == null) {
            return new JSONObject();
        }
        JSONObject devObj = new JSONObject();
        devObj.put("did", dev.did);
        devObj.put("name", dev.name);
        devObj.put("version", dev.safeVersion());
        devObj.put("type", dev.getType());
        devObj.put("addr", dev.addr);
        devObj.put("roomId", dev.roomId);
        devObj.put("mac", EAppUtils.did2Mac(dev.did));
        devObj.put("extendInfo", dev.extendInfo);
        devObj.put("subCount", dev.cnt);
        devObj.put("version", dev.safeVersion());
        // endpointId and productId are derived from did and type by EAppUtils. wifi_mac and aeskey
        // appear only when they are set.
        devObj.put("endpointId", EAppUtils.shortDid2Long(dev.did));
        devObj.put("productId", EAppUtils.type2Pid(dev.getType()));

        if (!TextUtils.isEmpty(dev.wifiDid)) {
            devObj.put("wifi_mac", dev.wifiDid);
        }
        if (!TextUtils.isEmpty(dev.token)) {
            devObj.put("aeskey", dev.token);
        }

        // 编辑场景时携带目标场景 id
        if (dev.flutterSceneId > 0) {
            devObj.put("targetSceneId", dev.flutterSceneId);
        }
        // 编辑定时器动作时携带定时器命令，方便 Flutter 回显
        if (!TextUtils.isEmpty(dev.flutterTimerCommand)) {
            devObj.put("timerCommand", dev.flutterTimerCommand);
        }

        // 超级面板可绑定的各类数量
        JSONObject bindObj = new JSONObject();
        // Super panels report their bindable counts per category; all other devices report zeros,
        // so the bind object always has the same six keys.
        if (!TextUtils.isEmpty(dev.did) && BLEControlHelper.isSupperPanel(dev)) {
            int scene = dev.metaPadSupportSceneCnt();
            int light = dev.metaPadSupportLightCnt();
            int curtain = dev.metaPadSupportCurtainCnt();
            int switchCnt = dev.metaPadSupportSwitchCnt();
            int ac = dev.metaPadSupportAcCnt();
            int gw = dev.metaPadSupportGWCnt();
            bindObj.put("scene", scene);
            bindObj.put("light", light);
            bindObj.put("curtain", curtain);
            bindObj.put("switch", switchCnt);
            bindObj.put("thermostat", ac);
            bindObj.put("gateway", gw);
        } else {
            bindObj.put("scene", 0);
            bindObj.put("light", 0);
            bindObj.put("curtain", 0);
            bindObj.put("switch", 0);
            bindObj.put("thermostat", 0);
            bindObj.put("gateway", 0);
        }

        devObj.put("bind", bindObj);

        JSONObject abilityObj = new JSONObject();
        abilityObj.put("backlight", dev.supportBackLight());
        abilityObj.put("lowpower", dev.supportLowPower());
        abilityObj.put("ability1", dev.getVersionAbility1());
        abilityObj.put("ability2", dev.getVersionAbility2());
        // gateway is also true for magic wand types, even without supportGateway.
        abilityObj.put("gateway", dev.supportGateway() || BLEControlHelper.isMagicWand(dev.getType()));

        devObj.put("ability", abilityObj);

        ArrayList<DeviceSceneInfo> sceneList = new ArrayList<>();
        // The device's scenes and all room scenes are loaded once, and the room list is searched
        // for each manual scene.
        StorageHelper.queryDevScene(dev.did, sceneList);
        ArrayList<RoomSceneInfo> roomSceneList = new ArrayList<>();
        StorageHelper.queryRoomSceneAll(roomSceneList);

        JSONArray sceneArray = new JSONArray();
        Set<Integer> keySet = new HashSet<>();

        for (int i = 0; i < sceneList.size(); i += 1) {
            DeviceSceneInfo scene = sceneList.get(i);
            // Only the first row for each key is kept, in query order.
            if (!keySet.contains(scene.key)) {
                keySet.add(scene.key);
            } else {
                // 同一个 key 只取第一条
                continue;
            }
            JSONObject sceneObj = new JSONObject();

            // sceneId packs three bytes: l is bits 0 to 7, h bits 8 to 15 and n bits 16 to 23. For
            // example, 0x030201 gives l 1, h 2 and n 3.
            int l = scene.sceneId & 0x0000FF;
            int h = scene.sceneId & 0x00FF00;
            int n = scene.sceneId & 0xFF0000;

            h = h >> 8;
            n = n >> 16;

            // h 0 marks a manual scene. It is named after the room scene with the same id, with
            // its room name added when that room exists.
            if (h == 0) { // 手动场景
                RoomSceneInfo roomSceneInfo = getBySceneId(roomSceneList, scene.sceneId);
                if (roomSceneInfo != null) {
                    RoomInfo roomInfo = StorageHelper.roomQueryById(null, roomSceneInfo.roomId);
                    if (roomInfo != null) {
                        sceneObj.put("name", String.format("%s | %s", roomSceneInfo.name, roomInfo.getName()));
                        sceneObj.put("roomId", roomSceneInfo.roomId);
                    } else {
                        sceneObj.put("name", roomSceneInfo.name);
                    }
                }
            } else {
                // With h set and l 0 this is a fixed-group scene; with l set it is a key-bound
                // scene whose command names the bound device.
                if (l == 0) { // 固定组场景
                    if (NewFixedGroupHelper.isFixGroup(n)) { // 新固定组
                        try {
                            // New fixed groups store the group id in command as a decimal string.
                            // A non-numeric command throws, and the scene is sent without a name.
                            FixedGroupInfo fixedGroupInfo = StorageHelper.groupQueryById(Integer.parseInt(scene.command));
                            if (fixedGroupInfo != null) {
                                RoomInfo roomInfo = StorageHelper.roomQueryById(null, fixedGroupInfo.roomId);
                                if (roomInfo != null) {
                                    sceneObj.put("name", String.format("%s | %s", fixedGroupInfo.name, roomInfo.getName()));
                                    sceneObj.put("roomId", fixedGroupInfo.roomId);
                                } else {
                                    sceneObj.put("name", fixedGroupInfo.name);
                                }
                                sceneObj.put("fixedId", fixedGroupInfo.fixedId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Older groups derive the id as h * 256 + n and use n as the room id. For
                        // example, h 2 and n 3 give group 515 in room 3, and the name is set only
                        // when both are found.
                        FixedGroupInfo fixedGroupInfo = StorageHelper.groupQueryById(h * 256 + n);
                        RoomInfo roomInfo = StorageHelper.roomQueryById(null, n);
                        if (fixedGroupInfo != null && roomInfo != null) {
                            sceneObj.put("name", String.format("%s | %s", fixedGroupInfo.name, roomInfo.getName()));
                        }
                    }
                } else { // 按键绑定场景
                    if (scene.command != null) {
                        // command is split on |. The first part is the bound device's did, and the
                        // optional second part is a key bit mask whose log2 gives the index, shown
                        // one-based; for example, 8 gives index 3 and key 4.
                        String[] commandList = scene.command.split("\\|");
                        DeviceInfo bindDev = StorageHelper.devQueryById(commandList[0]);
                        if ( bindDev != null ) {
                            if (commandList.length > 1) {
                                int index = (int) (Math.log(Integer.parseInt(commandList[1])) / Math.log(2));
                                sceneObj.put("name", String.format("%s | %s", bindDev.name, EAppUtils.getString(R.string.pannel_key_name, index + 1)));
                                sceneObj.put("roomId", bindDev.roomId);
                            } else {
                                sceneObj.put("name", bindDev.name);
                            }
                            sceneObj.put("bindDid", bindDev.did);
                        }
                    }
                }
            }

            // These three keys are set for every scene, including those whose name lookup failed.
            sceneObj.put("sceneId", scene.sceneId);
            sceneObj.put("key", scene.key);
            sceneObj.put("command", scene.command == null ? "" : scene.command);
            sceneArray.add(sceneObj);
        }

        devObj.put("scenes", sceneArray);

        return devObj;
    }

    private static RoomSceneInfo getBySceneId(List<RoomSceneInfo> sceneList, int sceneId) {
        // Linear search returning the first match, or null when none has that id.
        for (RoomSceneInfo scene : sceneList) {
            if (scene.sceneId == sceneId) {
                return scene;
            }
        }
        return null;
    }

    private static void getHomeInfo(MethodChannel.Result result) {
        JSONObject jsonObject = new JSONObject();
        // isShare is 1 on a shared-family phone. host is built from a fixed prefix plus the stored
        // region, and address is the cached location JSON, which stays null until a location run
        // succeeds.
        jsonObject.put("isShare", StorageHelper.isPhoneB() ? 1 : 0);
        jsonObject.put("name", StorageHelper.readUserName());
        jsonObject.put("language", StorageHelper.readLang());
        jsonObject.put("bleToken", StorageHelper.readCurrentFamilyGlobal().key);
        CloudShareHelper.DidTokenBean didTokenBean = StorageHelper.readGatewayDidToken();
        jsonObject.put("familyId", didTokenBean.did);
        jsonObject.put("familyToken", didTokenBean.token);
        jsonObject.put("host", String.format("https://app-service-%s", StorageHelper.readRegion()));
        jsonObject.put("currentFloorRoomId", StorageHelper.readCurrentFloorRoomId());
        jsonObject.put("address", sAddress);
        jsonObject.put("userid", BLAccountCacheHelper.userInfo().getUserId());
        jsonObject.put("loginsession", BLAccountCacheHelper.userInfo().getSession());
        ServerInfo svr = ServerHelper.getInstance().getCurrent();
        // lid is empty when no current server is known.
        jsonObject.put("lid", svr != null ? svr.licenseId : "");

        List<RoomInfo> roomInfos = new ArrayList<>();
        // Lists rooms across all floors; each room sends only its name and id.
        StorageHelper.roomQueryAllFloor(roomInfos);
        JSONArray array = new JSONArray();
        for (RoomInfo r : roomInfos) {
            JSONObject o = new JSONObject();
            o.put("name", r.getName());
            o.put("roomId", r.getId());
            array.add(o);
        }
        jsonObject.put("rooms", array);

        result.success(genSuccessResultJS(jsonObject));
    }

    private static void modifyDeviceName(MethodChannel.Result result, MethodCall call) {
        String did = getStrArg(call, "did");
        String name = getStrArg(call, "name");

        // The name must be non-empty. did is not checked here; an empty did simply finds no
        // device.
        if (TextUtils.isEmpty(name)) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }

        DeviceInfo dev = StorageHelper.devQueryById(did);
        if (dev == null) {
            result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
            return;
        }
        boolean eqName = false;
        List<DeviceInfo> devList = BLEControlHelper.getInstance().getDevList();
        // The duplicate check runs over the in-memory list, comparing names ignoring case and
        // skipping the device itself. For example, renaming to lamp while another device is called
        // Lamp is rejected.
        for (DeviceInfo deviceInfo : devList) {
            eqName |= !deviceInfo.did.equals(did) && deviceInfo.name.equalsIgnoreCase(name);
        }
        if (eqName) {
            result.success(genResultJS(ERR_NAME_ALREADY_EXIST, EAppUtils.getString(R.string.alert_device_name_conflict)).toJSONString());
            return;
        }
        dev.name = name;
        boolean ok = StorageHelper.devUpdate(dev);
        if (ok) {
            // The shared current device is replaced by the saved copy, so later getDeviceInfo
            // calls without a did see the new name.
            if (sCurrentDev != null && dev.did.equalsIgnoreCase(sCurrentDev.did)) {
                sCurrentDev = dev;
            }
            result.success(genSuccessResultJS(null));
        } else {
            result.success(genResultJS(ERR_OPT_FAIL, EAppUtils.getString(R.string.common_exe_fail)));
        }
    }

    private static void removeDevice(MethodChannel.Result result, MethodCall call) {
        String did = getStrArg(call, "did");

        if (TextUtils.isEmpty(did)) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }

        DeviceInfo dev = StorageHelper.devQueryById(did);
        if (dev == null) {
            result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
            return;
        }
        List<DeviceInfo> devInfos = new ArrayList<>();
        devInfos.add(dev);
        // The storage delete comes first. Then the smart pad master is told, video door locks
        // trigger a whitelist sync, and gateways post EventGatewayDelete.
        StorageHelper.devDelete(devInfos);
        SmartPadMasterHelper.handleSmartPadDeleted(dev);

        // 删除视频门锁时同步白名单
        if (BLEControlHelper.isVideoDoorLock(dev.getType())) {
            SmartPadMasterHelper.syncThirdWhiteListToMaster();
        }

        if (BLEControlHelper.isGateway(dev)) {
            EventBus.getDefault().post(new EventGatewayDelete(dev));
        }

        result.success(genSuccessResultJS(null));
    }


    private static void modifyPanelKeyName(MethodChannel.Result result, MethodCall call) {
        String did = getStrArg(call, "did");
        String keyName = getStrArg(call, "name");
        // key is the index into vGroups, and an index at or past its size is rejected; for
        // example, three groups accept keys 0 to 2.
        int keyIndex = getIntArg(call, "key");

        if (TextUtils.isEmpty(did)) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }

        DeviceInfo dev = StorageHelper.devQueryById(did);
        if (dev == null) {
            result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
            return;
        }

        DevExtendInfoBean devExtendInfo = dev.parseExtendInfo();
        List<VGroupBean> vLists = devExtendInfo.vGroups;

        if (keyIndex < vLists.size()) {
            VGroupBean vGroupBean = vLists.get(keyIndex);
            vGroupBean.name = keyName;
        } else {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)));
            return;
        }
        // The edited bean is written back into the device and saved, and sCurrentDev is swapped
        // when it is the same device.
        dev.modifyExtend(devExtendInfo);
        StorageHelper.devCreateOrUpdate(dev);

        if (sCurrentDev != null && dev.did.equalsIgnoreCase(sCurrentDev.did)) {
            sCurrentDev = dev;
        }

        result.success(genSuccessResultJS(null));
    }

    private static void modifySensorHubLineName(MethodChannel.Result result, MethodCall call) {
        String did = getStrArg(call, "did");
        String keyName = getStrArg(call, "name");
        int keyIndex = getIntArg(call, "key");

        if (TextUtils.isEmpty(did)) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }

        DeviceInfo dev = StorageHelper.devQueryById(did);
        if (dev == null) {
            result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
            return;
        }

        DevExtendInfoBean devExtendInfo = dev.parseExtendInfo();
        // Same flow as modifyPanelKeyName, but edits the subs list instead of vGroups.
        List<VGroupBean> vLists = devExtendInfo.subs;

        if (keyIndex < vLists.size()) {
            VGroupBean vGroupBean = vLists.get(keyIndex);
            vGroupBean.name = keyName;
        } else {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)));
            return;
        }
        dev.modifyExtend(devExtendInfo);
        StorageHelper.devCreateOrUpdate(dev);

        if (sCurrentDev != null && dev.did.equalsIgnoreCase(sCurrentDev.did)) {
            sCurrentDev = dev;
        }

        result.success(genSuccessResultJS(null));
    }


    private static void modifyCurtainLimit(MethodChannel.Result result, MethodCall call) {
        String did = getStrArg(call, "did");

        boolean up = getBooleanArg(call, "up");
        boolean down = getBooleanArg(call, "down");
        int index = getIntArg(call, "index");

        if (TextUtils.isEmpty(did)) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }

        DeviceInfo dev = StorageHelper.devQueryById(did);
        if (dev == null) {
            result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
            return;
        }

        DevExtendInfoBean devExtendInfo = dev.parseExtendInfo();
        // index 1 edits the second limit; any other value, including a missing index read as -1,
        // edits the first. A missing limit bean is created for the device type before the flags
        // are set, and a missing up or down reads as false.
        if (index == 1) {
            if (devExtendInfo.curtainLimit2 == null) {
                devExtendInfo.curtainLimit2 = new VCurtainBean(dev.getType());
            }
            devExtendInfo.curtainLimit2.up = up;
            devExtendInfo.curtainLimit2.down = down;
        } else {
            if (devExtendInfo.curtainLimit == null) {
                devExtendInfo.curtainLimit = new VCurtainBean(dev.getType());
            }
            devExtendInfo.curtainLimit.up = up;
            devExtendInfo.curtainLimit.down = down;
        }

        dev.modifyExtend(devExtendInfo);
        StorageHelper.devCreateOrUpdate(dev);

        if (sCurrentDev != null && dev.did.equalsIgnoreCase(sCurrentDev.did)) {
            sCurrentDev = dev;
        }

        result.success(genSuccessResultJS(null));
    }

    private static void deviceControl(MethodChannel.Result result, MethodCall call) {
        String did = getStrArg(call, "did");
        String command = getStrArg(call, "command");

        if (TextUtils.isEmpty(did)) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }

        DeviceInfo dev = StorageHelper.devQueryById(did);
        if (dev == null) {
            result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
            return;
        }
        ELogUtils.w("jyq_flutter", String.format(Locale.ENGLISH, "deviceControl: did=%s, address=%d", did, dev.addr));

        // command is a hex string turned into bytes and sent to the device address; the reply does
        // not wait for the device.
        BLEControlHelper.getInstance().controlDevSingle(dev.addr, EConvertUtils.hexStr2Bytes(command));
        result.success(genSuccessResultJS(null));
    }

    private static void roomControl(MethodChannel.Result result, MethodCall call) {
        String command = getStrArg(call, "command");
        int targetType = getIntArg(call, "type");
        int roomId = getIntArg(call, "roomId");

        if (TextUtils.isEmpty(command)) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }

        // roomId and type come through getIntArg, so a missing one is passed on as -1.
        BLEControlHelper.getInstance().controlGroup(roomId, targetType, EConvertUtils.hexStr2Bytes(command));
        result.success(genSuccessResultJS(null));
    }

    private static void getSceneListInRoom(MethodChannel.Result result, MethodCall call) {
        int roomId = getIntArg(call, "roomId");

        ArrayList<RoomSceneInfo> sceneInfos = new ArrayList<>();
        // A negative roomId, including a missing one, returns every room scene without filtering.
        if (roomId < 0) {
            StorageHelper.queryRoomSceneAll(sceneInfos);
        } else {
            ArrayList<RoomSceneInfo> tmpSceneList = new ArrayList<>();
            StorageHelper.queryRoomSceneByRoomId(roomId, tmpSceneList);
            for (RoomSceneInfo scene : tmpSceneList) {
                // Type 0 scenes are kept only when they belong to the current device's room, or
                // when there is no current device. Scenes of other types are always kept.
                if (scene.type == 0) {
                    if (sCurrentDev == null || scene.roomId == sCurrentDev.roomId) {
                        sceneInfos.add(scene);
                    }
                } else {
                    sceneInfos.add(scene);
                }
            }
        }

        JSONObject jsonObject = new JSONObject();
        JSONArray sceneArray = new JSONArray();

        for (RoomSceneInfo dev : sceneInfos) {
            JSONObject devObj = new JSONObject();
            devObj.put("name", dev.name);
            devObj.put("sceneId", dev.sceneId);
            sceneArray.add(devObj);
        }

        jsonObject.put("scenes", sceneArray);
        result.success(genSuccessResultJS(jsonObject));
    }

    private static void getDeviceListInRoom(MethodChannel.Result result, MethodCall call) {
        int roomId = getIntArg(call, "roomId");
        int filterType = getIntArg(call, "kind"); // 1=灯，2=窗帘，3=继电器面板，4=空调，7=类型 43505
        ArrayList<DeviceInfo> devList = new ArrayList<>();
        StorageHelper.devQueryByRoom(roomId, devList);
        ArrayList<DeviceInfo> filterResult = new ArrayList<>();
        for (DeviceInfo dev : devList) {
            // Any kind other than the listed ones, including a missing one, matches nothing, so
            // the list comes back empty.
            switch (filterType) {
                case 1:
                    if (BLEControlHelper.isLight(dev.getType())) {
                        filterResult.add(dev);
                    }
                    break;
                case 2:
                    if (BLEControlHelper.isCurtain(dev.getType())) {
                        filterResult.add(dev);
                    }
                    break;
                case 3:
                    if (BLEControlHelper.isRelayPanel(dev.getType())) {
                        filterResult.add(dev);
                    }
                    break;
                case 4:
                    if (BLEControlHelper.isMetaPadAcType(dev)) {
                        filterResult.add(dev);
                    }
                    break;
                case 7:
                    if (43505 == dev.getType()) {
                        filterResult.add(dev);
                    }
                    break;
            }
        }
        // 判断房间路径是否要拼接楼层
        boolean isOpenFloor = FloorManageHelper.isFloorModeOpen();

        JSONObject jsonObject = new JSONObject();
        JSONArray devArray = new JSONArray();

        for (DeviceInfo dev : filterResult) {
            JSONObject devObj = new JSONObject();
            devObj.put("name", dev.name);
            devObj.put("did", dev.did);
            devObj.put("type", dev.getType());
            devObj.put("addr", dev.addr);
            devObj.put("version", dev.safeVersion());

            // The room name gets the floor name in front when floor mode is on and a floor is
            // found, giving for example Floor 1 | Kitchen.
            RoomInfo roomInfo = BLEControlHelper.getInstance().getRoomById(dev.roomId);
            String roomName = roomInfo.getName();
            if (isOpenFloor) {
                RoomInfo floorInfo = FloorManageHelper.getFloorByRoomId(dev.roomId);
                if (floorInfo != null) {
                    roomName = String.format(Locale.ENGLISH, "%s | %s", floorInfo.getName(), roomInfo.getName());
                }
            }
            devObj.put("room", roomName);
            devArray.add(devObj);
        }

        jsonObject.put("devs", devArray);
        result.success(genSuccessResultJS(jsonObject));
    }

    private static void getDeviceGroupListInRoom(MethodChannel.Result result, MethodCall call) {
        int roomId = getIntArg(call, "roomId");
        int filterType = getIntArg(call, "kind");// 1=灯，2=窗帘
        List<FixedGroupInfo> devList = StorageHelper.groupQueryByRoomId(roomId);
        ArrayList<FixedGroupInfo> filterResult = new ArrayList<>();
        for (FixedGroupInfo dev : devList) {
            // A group is kept only when its kind equals the requested kind exactly; a missing kind
            // reads as -1.
            if (dev.kind == filterType) {
                filterResult.add(dev);
            }
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray devArray = new JSONArray();

        for (FixedGroupInfo dev : filterResult) {
            JSONObject devObj = new JSONObject();
            devObj.put("name", dev.name);
            devObj.put("roomId", dev.roomId);
            devObj.put("kind", dev.kind);
            devObj.put("fixedId", dev.fixedId);
            devArray.add(devObj);
        }

        jsonObject.put("devs", devArray);
        result.success(genSuccessResultJS(jsonObject));
    }

    private static void backToNative(MethodChannel.Result result, MethodCall call) {
        // Three cases, checked in order. root returns to MainActivity and clears the stack above
        // it; an AI dialog on the top activity is dismissed; a top FlutterActivity finishes with
        // RESULT_OK and FLAG_COMMAND. Any other top activity only gets a success reply.
        boolean isTop = getBooleanArg(call, "root");
        String command = getStrArg(call, "command");

        Activity top = EAppUtils.getTopActivity();
        if (top == null) {
            result.success(genResultJS(ERR_OPT_FAIL, EAppUtils.getString(R.string.common_exe_fail)));
            return;
        }
        if (isTop) {
            EActivityStartHelper.build(top, MainActivity.class)
                    .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation();
            result.success(genSuccessResultJS(null));
            return;
        }
        // AI 弹窗存在时：关闭弹窗，而不是 setResult/finish
        if (top instanceof FragmentActivity) {
            Fragment f = ((FragmentActivity) top)
                    .getSupportFragmentManager()
                    .findFragmentByTag("AiAssistantDialog");
            if (f instanceof DialogFragment) {
                try { ((DialogFragment) f).dismissAllowingStateLoss(); } catch (Throwable ignore) {}
                result.success(genSuccessResultJS(null));
                return;
            }
        }
        if (top instanceof FlutterActivity) { // FlutterActivity是当前页直接返回
            Intent intent = new Intent();
            intent.putExtra("FLAG_COMMAND", command);
            top.setResult(Activity.RESULT_OK, intent);
            top.finish();
        }
        result.success(genSuccessResultJS(null));
    }

    private static void nativeNavigation(MethodChannel.Result result, MethodCall call) {
        Activity top = EAppUtils.getTopActivity();
        if (top == null) {
            result.success(genResultJS(ERR_OPT_FAIL, EAppUtils.getString(R.string.common_exe_fail)));
            return;
        }

        String page = getStrArg(call, "name");
        JSONObject param = getJSONArg(call, "param");

        // groupId stays -1 when param has no groupId: getInteger then returns null, unboxing it
        // throws, and the catch swallows the exception.
        int groupId = -1;

        try {
            groupId = param.getInteger("groupId");
        } catch (Exception ignore) {
        }
        String did = param.getString("did");
        // The device is looked up once from the short form of did, and each case checks did and
        // the device as it needs.
        DeviceInfo dev = StorageHelper.devQueryById(EAppUtils.did2ShortDid(did));
        switch (page) {
            case "deviceDetail":
                boolean canDelete = true;
                if (param.containsKey("canDelete")) {
                    canDelete = param.getBoolean("canDelete");
                }
                EActivityStartHelper.build(top, DevDetailActivity.class)
                        .withParcelable("FLAG_DATA", dev)
                        .withBoolean("FLAG_SHOW_DELETE", canDelete)
                        .navigation();
                break;
            case "deviceParamSetting":
                if (TextUtils.isEmpty(did)) {
                    result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
                    return;
                }

                if (dev == null) {
                    result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
                    return;
                }
                EActivityStartHelper.build(top, DevFuncSettingActivity.class)
                        .withParcelable("FLAG_DATA", dev)
                        .navigation();
                break;
            case "deviceAuthExplain":
                if (TextUtils.isEmpty(did)) {
                    result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
                    return;
                }

                if (dev == null) {
                    result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
                    return;
                }
                // A device with a token that is not a magic wand opens the gateway page; any other
                // device opens the auth page.
                boolean isDetail = dev.token != null && !BLEControlHelper.isMagicWand(dev.getType());
                Class activity = isDetail ? GatewayMainActivity.class : DevAddIhgAuthActivity.class;
                EActivityStartHelper.build(top, activity)
                        .withParcelable("FLAG_DEV", dev)
                        .withString("TAG_CFG_TYPE", "TAG_CFG_TYPE_IHG")
                        .navigation();
                break;
            case "deviceKindDevs":
                // Needs both roomId and a non-empty kinds array; for example, kinds [1,2] opens
                // the aggregate page for those two kinds in that room.
                if (param.containsKey("roomId") && param.containsKey("kinds")) {
                    int roomId = param.getIntValue("roomId");
                    JSONArray kindArray = param.getJSONArray("kinds");
                    ArrayList<Integer> kinds = new ArrayList<>();
                    if (kindArray != null) {
                        for (int i = 0; i < kindArray.size(); i++) {
                            kinds.add(kindArray.getIntValue(i));
                        }
                    }
                    if (kinds.isEmpty()) {
                        result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
                        return;
                    }
                    EActivityStartHelper.build(top, DevAggActivity.class)
                            .withIntArray("FLAG_KINDS", kinds)
                            .withInt("FLAG_ROOM_ID", roomId)
                            .navigation();
                    break;
                }
                result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
                return;
            case "groupEditPage":
                FixedGroupInfo groupInfo = StorageHelper.groupQueryById(groupId);
                EActivityStartHelper.build(top, GroupDetailActivity.class)
                        .withParcelable("FLAG_DATA", groupInfo)
                        .withString("FLAG_FROM", top.getClass().getSimpleName())
                        .navigation();
                break;
            case "groupMoreDetail":
                FixedGroupInfo moreDetailGroup = StorageHelper.groupQueryById(groupId);
                EActivityStartHelper.build(top, DevDetailActivity.class)
                        .withParcelable("FLAG_GROUP", moreDetailGroup)
                        .withString("FLAG_FROM", "GroupDetailActivity")
                        .navigation();
                break;
            case "deviceAddWifiInput":
                if (TextUtils.isEmpty(did)) {
                    result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
                    return;
                }

                if (dev == null) {
                    result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
                    return;
                }
                EActivityStartHelper.build(top, DevConfigWifiActivity.class)
                        .withParcelable("FLAG_DEV", dev)
                        .withString("TAG_CFG_TYPE", "TAG_CFG_TYPE_IHG")
                        .navigation();
                break;
            case "deviceSingleSearch":
                String ssid = param.getString("ssid");
                String pwd = param.getString("password");
                if (TextUtils.isEmpty(did)) {
                    result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
                    return;
                }

                if (dev == null) {
                    result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
                    return;
                }
                EActivityStartHelper.build(top, DevAddIhgActivity.class)
                        .withParcelable("FLAG_DEV", dev)
                        .withString("TAG_WIFI_SSID", ssid)
                        .withString("TAG_WIFI_PWD", pwd)
                        .navigation();
                break;
            case "rmCommonLearn":
                if (dev == null) {
                    result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
                    return;
                }
                if (dev.getType() == 44843
                        || dev.getType() == 44844
                        || dev.getType() == 44845
                        || dev.getType() == 45657
                        || dev.getType() == 44847
                        || dev.getType() == 45661) {
                    EActivityStartHelper.build(top, RmTvActivity.class)
                            .withParcelable("FLAG_DATA", dev)
                            .withBoolean("FLAG_LEARN", true)
                            .navigation();
                } else if ( dev.getType() == 45660 ) {
                    EActivityStartHelper.build(top, RmSoundActivity.class)
                            .withParcelable("FLAG_DATA", dev)
                            .withBoolean("FLAG_LEARN", true)
                            .navigation();
                } else {
                    EActivityStartHelper.build(top, RmCommonActivity.class)
                            .withParcelable("FLAG_DATA", dev)
                            .withBoolean("FLAG_LEARN", true)
                            .navigation();
                }
                return;
            case "deviceControl":
                if (TextUtils.isEmpty(did) && groupId == -1) {
                    result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
                    return;
                }

                if (!TextUtils.isEmpty(did)) {
                    if (dev == null) {
                        result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
                        return;
                    }
                    // Type checks run in this order and the first match wins, so a type that
                    // matches several checks opens the page of the earliest one.
                    if ( dev.getType() == 44602) {
                        EActivityStartHelper.build(top, DevDetailActivity.class)
                                .withParcelable("FLAG_DATA", dev)
                                .navigation();
                    } else if (BLEFastconHelper.isQMLight(dev.getType())) {
                        EActivityStartHelper.build(top, RadarLightCtrlActivity.class)
                                .withInt("FLAG_ROOM_ID", dev.roomId)
                                .withParcelable("FLAG_DEVICE", dev)
                                .navigation();
                    } else if (BLEControlHelper.is24g(dev.getType())) {
                        EActivityStartHelper.build(top, Radar24gActivity.class)
                                .withInt("FLAG_ROOM_ID", dev.roomId)
                                .withParcelable("FLAG_DEVICE", dev)
                                .navigation();
                    } else if (BLEControlHelper.isLight(dev.getType())) {
                        EActivityStartHelper.build(top, DevCtrlActivity.class)
                                .withInt("FLAG_ROOM_ID", dev.roomId)
                                .withParcelable("FLAG_DEVICE", dev)
                                .navigation();
                    } else if (BLEControlHelper.isTempExclude(dev.getType())) {
                        // 手机A进入网关页, 手机B进入设备详情
                        if (!StorageHelper.isPhoneB()) {
                            EActivityStartHelper.build(top, GatewayMainActivity.class)
                                    .withParcelable("FLAG_DEV", dev)
                                    .navigation();
                        } else {
                            EActivityStartHelper.build(top, DevDetailActivity.class)
                                    .withParcelable("FLAG_DATA", dev)
                                    .navigation();
                        }
                    } else if (BLEControlHelper.isSyncBindPanel(dev.getType())) {
                        EActivityStartHelper.build(top, SyncBindDetailActivity.class)
                                .withParcelable(SyncBindDetailActivity.TAG_DEV, dev)
                                .navigation();
                    } else if(44082 == dev.getType()){
                        EventBus.getDefault().post(new OnCameraOpenEvent(dev));
                    } else if (44313 == dev.getType()) {
                        return;
                    } else {
                        gotoFlutterActivity(top, dev);
                    }
                } else {
                    FixedGroupInfo fixedGroupInfo = StorageHelper.groupQueryById(groupId);
                    if (fixedGroupInfo == null) {
                        result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
                        return;
                    }

                    // Room groups and groups with devices open by kind: 1 opens light group
                    // control, 2 a Flutter page with a device built from the group, and 7 and 13
                    // the 24G page. Any other kind opens nothing; groups with no devices open the
                    // detail page.
                    if (NewFixedGroupHelper.isRoomGroup(fixedGroupInfo) || (fixedGroupInfo.containDidList != null && !fixedGroupInfo.containDidList.isEmpty())) {
                        switch (fixedGroupInfo.kind) {
                            case 1:
                                EActivityStartHelper.build(top, DevCtrlActivity.class)
                                        .withInt("FLAG_ROOM_ID", fixedGroupInfo.fixedId)
                                        .withBoolean("FLAG_IS_GROUP_CONTROL", true)
                                        .navigation();
                                break;
                            case 2:
                                DeviceInfo deviceInfo = new DeviceInfo(fixedGroupInfo.name, fixedGroupInfo.fixedId, 43499);
                                gotoFlutterActivity(top, deviceInfo);
                                break;
                            case 13:
                            case 7:
                                EActivityStartHelper.build(top, Radar24gActivity.class)
                                        .withInt("FLAG_ROOM_ID", fixedGroupInfo.roomId)
                                        .withInt("FLAG_ROOM_ID", fixedGroupInfo.fixedId)
                                        .navigation();
                                break;
                        }
                    } else {
                        EActivityStartHelper.build(top, DevDetailActivity.class)
                                .withParcelable("FLAG_GROUP", fixedGroupInfo)
                                .navigation();
                    }
                }
                break;
            case "padShare":
                if (TextUtils.isEmpty(did)) {
                    result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
                    return;
                }

                if (dev == null) {
                    result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
                    return;
                }
                EActivityStartHelper.build(top, DevDataSyncCustomActivity.class)
                        .withParcelable("FLAG_DEV", dev)
                        .navigation();
                break;
            case "accountLogin":
                // Logs the user out before opening the login or server-selection page.
                BLAccountCacheHelper.userInfo().loginOut();
                if (StorageHelper.isAccountRegionNotSettle()) {
                    EActivityStartHelper.build(top, SelectServerActivity.class)
                            .withBoolean("FLAG_FROM_LOGIN", false).navigation();
                } else {
                    EActivityStartHelper.build(top, LoginActivity.class).navigation();
                }
                result.success(genSuccessResultJS(null));
                return;
            case "searchAddDevice":
                EActivityStartHelper.build(top, DevAddActivity.class).navigation();
                result.success(genSuccessResultJS(null));
                return;
            case "scanAddDevice":
                // 扫码添加设备，结果交给 AI 处理
                sScanAddDeviceForAi = true;
                // The flag is set before the scanner opens, so its result goes to AI ingest.
                EActivityStartHelper.build(top, CaptureBaseActivity.class).withBoolean("extra_for_ai_ingest", true).navigation();
                result.success(genSuccessResultJS(null));
                return;
            default:
                result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.common_no_support)).toJSONString());
                return;
        }
        // Cases that end with break reach this shared success reply.
        result.success(genSuccessResultJS(null));
    }

    private static void queryDeviceFirmwareVersion(MethodChannel.Result result, MethodCall call) {
        String did = getStrArg(call, "did");

        if (TextUtils.isEmpty(did)) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }

        DeviceInfo dev = StorageHelper.devQueryById(did);
        if (dev == null) {
            result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
            return;
        }
        ELogUtils.w("jyq_flutter", String.format(Locale.ENGLISH, "deviceControl: did=%s, address=%d", did, dev.addr));

        // Replies only when a top activity exists, posting to its UI thread. The version bean is
        // sent serialized as it is, not wrapped in state and msg.
        GatewayOtaHelper.getInstance().queryAsync(dev, new SimpleCallback<OtaVersionBean>() {
            @Override
            public boolean onCallback(OtaVersionBean vd) {
                // 回调线程不确定
                Activity top = EAppUtils.getTopActivity();
                if (top != null) {
                    top.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            result.success(JSON.toJSONString(vd));
                        }
                    });
                }
                return true;
            }
        });
    }

    private static void updateDeviceFirmwareVersion(MethodChannel.Result result, MethodCall call) {
        String did = getStrArg(call, "did");
        String url = getStrArg(call, "url");

        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(url)) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }

        DeviceInfo dev = StorageHelper.devQueryById(did);
        if (dev == null) {
            result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
            return;
        }
        ELogUtils.w("jyq_flutter", String.format(Locale.ENGLISH, "deviceControl: did=%s, address=%d", did, dev.addr));

        GatewayOtaHelper.getInstance().upgradeAsync(dev, url, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String msg) {
                // 回调线程不确定
                Activity top = EAppUtils.getTopActivity();
                if (top != null) {
                    top.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The text success, in any case, counts as success; any other text is
                            // returned with state 3001.
                            if (msg.equalsIgnoreCase("success")) {
                                result.success(genSuccessResultJS(null));
                            } else {
                                result.success(genResultJS(3001, msg));
                            }
                        }
                    });
                }
                return true;
            }
        });
    }

    private static void backlightBright(MethodChannel.Result result, MethodCall call) {
        String did = getStrArg(call, "did");
        int bright = getIntArg(call, "bright");

        if (TextUtils.isEmpty(did)) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }

        DeviceInfo dev = StorageHelper.devQueryById(did);
        if (dev == null) {
            result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
            return;
        }
        ELogUtils.w("jyq_flutter", String.format(Locale.ENGLISH, "backlightBright: did=%s, address=%d", did, dev.addr));

        // The level is saved into the extend info even if sending fails; the reply reflects only
        // the send result.
        boolean ok = BLSBleLight.controlSetBackLight(dev.addr, bright);

        DevExtendInfoBean devExtendInfo = dev.parseExtendInfo();
        devExtendInfo.backlight = bright;
        dev.modifyExtend(devExtendInfo);
        StorageHelper.devCreateOrUpdate(dev);

        if (sCurrentDev != null && dev.did.equalsIgnoreCase(sCurrentDev.did)) {
            sCurrentDev = dev;
        }
        result.success(ok ? genSuccessResultJS(null) : genResultJS(-1, "send fail"));
    }

    private static void cleanRemoteController(MethodChannel.Result result, MethodCall call) {
        String did = getStrArg(call, "did");

        if (TextUtils.isEmpty(did)) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }

        DeviceInfo dev = StorageHelper.devQueryById(did);
        if (dev == null) {
            result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
            return;
        }

        boolean ok = BLSBleLight.controlClearRm(dev.addr);
        result.success(ok ? genSuccessResultJS(null) : genResultJS(-1, "send fail"));
    }

    private static void queryNotifyPushList(MethodChannel.Result result, MethodCall call) {
        List<String> dids = getListArg(call, "did", String.class);

        if (dids == null) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }

        // The push API's raw response string is passed straight through; only null becomes a
        // send-fail object.
        BLPushAPIHelper.getInstance().queryHistoryOrg(dids, 0, new cn.com.broadlink.blelight.bean.SimpleCallback<String>() {
            @Override
            public void onCallback(String js) {
                if (js == null) {
                    result.success(genResultJS(-1, "send fail"));
                    return;
                }
                result.success(js);
            }
        });
    }

    private static void queryDeviceUploadState(MethodChannel.Result result, MethodCall call) {
        String did = getStrArg(call, "did");

        if (TextUtils.isEmpty(did)) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }

        // Looks the device up in the in-memory list rather than in storage.
        DeviceInfo dev = BLEControlHelper.getInstance().getDevById(did);
        if (dev == null) {
            result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
            return;
        }

        // The callback's hex string goes out under hex in a success reply.
        DevUploadDataHelper.getInstance().clearAndSingleQuery(dev, 3000, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String hex) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("hex", hex);
                result.success(genSuccessResultJS(jsonObject));
                return true;
            }
        });
    }

    private static void saveFlutterPassThroughData(MethodChannel.Result result, MethodCall call) {
        String did = getStrArg(call, "did");
        String data = getStrArg(call, "data");
        String key = getStrArg(call, "key");

        if (TextUtils.isEmpty(did)) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }
        DeviceInfo dev = StorageHelper.devQueryById(did);
        if (dev == null) {
            result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
            return;
        }

        DevExtendInfoBean extendBean = dev.parseExtendInfo();
        // There are three write paths. No key writes flutterData, customSet on a 60G radar merges
        // into radar60gSet, and any other key sets the DevExtendInfoBean field of that name by
        // reflection.
        if (extendBean != null) {
            if (TextUtils.isEmpty(key)) {
                // 未指定 key：直接写到 flutterData 字段
                extendBean.flutterData = data;
            } else if ("customSet".equals(key) && BLEControlHelper.is60gRadar(dev.getType())) {
                // 60G 雷达定制项：与当前值合并后写入 radar60gSet
                extendBean.radar60gSet = BLERadar60GHelper.mergeCustomSet(BLERadar60GHelper.parseCustomSet(dev), data);
            } else {
                try {
                    Field field = DevExtendInfoBean.class.getDeclaredField(key);
                    field.setAccessible(true);

                    // Values are converted by field type: String as is, int or Integer through
                    // parseInt, boolean or Boolean through parseBoolean, anything else through
                    // JSON into the field's generic type. For example, an int field given 50 gets
                    // 50, while abc throws, and the call fails with nothing saved.
                    Class<?> fieldType = field.getType();
                    if (fieldType == String.class) {
                        field.set(extendBean, data);
                    } else if (fieldType == int.class || fieldType == Integer.class) {
                        field.set(extendBean, Integer.parseInt(data));
                    } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                        field.set(extendBean, Boolean.parseBoolean(data));
                    } else {
                        // 其他类型按 JSON 解析
                        field.set(extendBean, JSON.parseObject(data, field.getGenericType()));
                    }
                } catch (Exception e) {
                    ELogUtils.e("jyq_flutter", "saveFlutterPassThroughData set field failed: " + e.getMessage());
                    result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
                    return;
                }
            }

            dev.modifyExtend(extendBean);
            // Saved through the two-argument form with false, as modifyDeviceType does; most other
            // handlers use the one-argument form.
            StorageHelper.devCreateOrUpdate(dev, false);
            if (sCurrentDev != null && dev.did.equalsIgnoreCase(sCurrentDev.did)) {
                sCurrentDev = dev;
            }
            result.success(genSuccessResultJS(null));
        } else {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)));
        }
    }

    private static void roomSceneControl(MethodChannel.Result result, MethodCall call) {
        int sceneId = getIntArg(call, "sceneId");

        // -1 means the sceneId key was missing.
        if (sceneId == -1) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }

        BLEControlHelper.getInstance().controlExecuteScene(sceneId);
        result.success(genSuccessResultJS(null));
    }

    private static void addNewDevice(MethodChannel.Result result, MethodCall call) {
        // Builds a record from the arguments without validation: missing strings become empty and
        // a missing addr or type becomes -1. The new record becomes the current device.
        DeviceInfo dev = new DeviceInfo();

        dev.did = getStrArg(call, "did");
        dev.name = getStrArg(call, "name");
        dev.version = getStrArg(call, "version") == null ? "" : getStrArg(call, "version");
        dev.key = getStrArg(call, "key");
        dev.addr = getIntArg(call, "addr");
        dev.setType(getIntArg(call, "type"));
        dev.extendInfo = getStrArg(call, "extend");

        StorageHelper.devCreateOrUpdate(dev);
        sCurrentDev = dev;

        result.success(genSuccessResultJS(null));
    }

    private static void getBleSearchInfo(MethodChannel.Result result, MethodCall call) {
        JSONObject jsonObject = new JSONObject();

        // Without a current device the reply has only state and msg; otherwise bleName comes from
        // the extend info and bleToken from the device key.
        if (sCurrentDev != null) {
            DevExtendInfoBean exBean = sCurrentDev.parseExtendInfo();
            jsonObject.put("bleName", exBean.bleName);
            jsonObject.put("bleToken", sCurrentDev.key);
        }

        result.success(genSuccessResultJS(jsonObject));
    }

    private static void clearDeviceBindScenes(MethodChannel.Result result, MethodCall call) {
        JSONObject jsonObject = new JSONObject();

        String did = getStrArg(call, "did");
        // Deletes every scene bound to the did; the reply does not say whether any existed.
        StorageHelper.deleteDevSceneByDid(did);
        result.success(genSuccessResultJS(null));
    }

    private static void sendBleCommand(MethodChannel.Result result, MethodCall call) {
        JSONObject jsonObject = new JSONObject();

        String command = getStrArg(call, "command");
        // The first 8 hex characters are the 4-byte head and the rest is content, so at least 10
        // are needed for one content byte. For example, head 12000000 has low nibble 2 in its
        // first byte, so isSup is true; 26 content characters are 13 bytes, over 12, so
        // isMorePacket is true.
        if (TextUtils.isEmpty(command) || command.length() < 10) {
            result.success(genResultJS(-1, "send fail"));
            return;
        }
        byte[] head = EConvertUtils.hexStr2Bytes(command.substring(0, 8));
        byte[] content = EConvertUtils.hexStr2Bytes(command.substring(8));
        boolean isSup = (head[0] & 0x0F) > 0;
        boolean isMorePacket = content.length > 12;
        BLEFastconHelper.getInstance().sendFullFrame(head, content, isMorePacket, isSup);
        result.success(genSuccessResultJS(null));
    }

    private static void modifyDeviceType(MethodChannel.Result result, MethodCall call) {
        String did = getStrArg(call, "did");
        int type = getIntArg(call, "type");
        int fpid = getIntArg(call, "fpid");

        if (TextUtils.isEmpty(did)) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }
        DeviceInfo dev = StorageHelper.devQueryById(did);
        if (dev == null) {
            result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
            return;
        }

        DevExtendInfoBean devExtendInfoBean = dev.parseExtendInfo();
        if (devExtendInfoBean != null) {
            // The old type is kept as fpid when Flutter sends none; for example, type 100 changed
            // to 200 without fpid stores fpid 100. The reply echoes the fpid argument as received,
            // which is -1 in that case.
            devExtendInfoBean.fpid = fpid == -1 ? dev.getType() : fpid;
            dev.modifyExtend(devExtendInfoBean);
            dev.setType(type);
            StorageHelper.devCreateOrUpdate(dev, false);

            if (sCurrentDev != null && dev.did.equalsIgnoreCase(sCurrentDev.did)) {
                sCurrentDev = dev;
            }
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("did", did);
            jsonObject.put("type", type);
            jsonObject.put("fpid", fpid);

            result.success(genSuccessResultJS(jsonObject));
        } else {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)));
        }
    }

    private static void controlLoopSendWithDevice(MethodChannel.Result result, MethodCall call) {
        String did = getStrArg(call, "did");
        // 03 is put in front and all spaces are removed; for example, 0A 0B becomes 030A0B, which
        // is sent with sub type 0x39.
        String command = "03" + getStrArg(call, "command");
        command = command.replace(" ", "");

        if (TextUtils.isEmpty(did)) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }
        DeviceInfo dev = StorageHelper.devQueryById(did);
        if (dev == null) {
            result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
            return;
        }
        BLEFastconHelper.getInstance().controlWithSubType(0, dev.addr, 0x39, command, true, true);
        result.success(genSuccessResultJS(null));
    }

    private static void controlDataFragmentTransmit(MethodChannel.Result result, MethodCall call) {
        String did = getStrArg(call, "did");
        String command = getStrArg(call, "data");
        // Spaces are removed before hex decoding, and dataType is passed as the transfer subtype.
        // The reply waits for onSuccess or onFailed, and progress updates are ignored.
        command = command.replace(" ", "");
        int subtype = getIntArg(call, "dataType");

        if (TextUtils.isEmpty(did)) {
            result.success(genResultJS(ERR_FLUTTER_PARAM_INVALID, EAppUtils.getString(R.string.flutter_error_param_invalid)).toJSONString());
            return;
        }
        DeviceInfo dev = StorageHelper.devQueryById(did);
        if (dev == null) {
            result.success(genResultJS(ERR_NO_DEV_FOUND, EAppUtils.getString(R.string.flutter_error_dev_not_found)).toJSONString());
            return;
        }

        byte[] buff = EConvertUtils.hexStr2Bytes(command);

        BLEPacketTransHelper.getInstance().sendData(0, dev.addr, subtype, buff, false, true, new BLEPacketTransHelper.PacketTransCallback() {
            @Override
            public void onSuccess() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("did", did);
                result.success(genSuccessResultJS(jsonObject));
            }

            @Override
            public void onProgress(int max, int progress) {
            }

            @Override
            public void onFailed(int type) {
                result.success(genResultJS(-1004, EAppUtils.getString(R.string.common_error_1004)).toJSONString());
            }
        });
    }

    private static boolean outOfChina(double lat, double lon) {
        // A rough longitude and latitude bounding box. Points outside it skip the GCJ-02
        // conversion.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }
}
