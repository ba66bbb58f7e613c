/*
 * Process-wide entry point that sets up the SDK and holds its configuration. Every init overload
 * runs the same steps in the same order. It starts MMKV and imports user data, stores the context,
 * and wires the MQTT handler singleton in as both the MQTT callback holder and the message
 * callback. It then passes credentials or a partner id to FenrofenSmartSdk, starts audio and
 * display setup on a new thread, registers a screen and connectivity receiver, and creates the IoT
 * controller. The setters copy server URLs and debug flags into FenrofenSmartSdk, RequestManager
 * and the player layer, so they change shared static state.
 */
package com.fenrofen.sdk;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.fenrofen.sdk.callback.IMessageCallback;
import com.fenrofen.sdk.mqtt.MqttMessageCallback;
import com.fenrofen.sdk.mqtt.MqttMessageHandler;
import com.fenrofen.sdk.utils.MMKVUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import com.dormelin.DeviceSdkContext;
import com.dormelin.ppsplayer.FenrofenIotLoginStatusListener;
import com.dormelin.ppsplayer.Memng;
import com.dormelin.ppsplayer.fenrofenLog;
import com.tencent.mmkv.MMKV;
import com.vc.audio.MwAudioSdk;

import app.http.ClientHolder;
import app.http.HttpManager;
import app.network.NetworkChangeReceiver;
import app.util.DisplayUtils;

import okhttp3.Call;

public class FenrofenSdk {
    private static FenrofenSdk mInstance;
    private IMessageCallback mCallback;
    private Context mContext;
    private boolean isDebug = false;
    /**
     * Defaults to 2 until setLoginType is called; this class only stores and returns it.
     */
    private int loginType = 2;
    private String configApiServer = "";

    private String configLogServer = "";
    private MqttMessageHandler mqttMessageHandler;

    /**
     * Double-checked lazy creation. The outer test skips the lock once the instance exists, and
     * the inner test stops two threads that both passed the first test from each building an
     * instance.
     */
    public static FenrofenSdk getInstance() {
        if (mInstance == null) {
            synchronized (FenrofenSdk.class) {
                if (mInstance == null) {
                    mInstance = new FenrofenSdk();
                }
            }
        }
        return mInstance;
    }

    public static void init(Context context, MqttMessageCallback mqttMessageCallback) {
        MMKV.initialize(context);
        MMKVUtil.importFenrofenUser(context);
        getInstance().setContext(context);
        getInstance().setMqttMessageHandler(MqttMessageHandler.getInstance());
        getInstance().getMqttMessageHandler().setMqttMessageCallback(mqttMessageCallback);
        // The handler becomes the IMessageCallback too, so getCallback returns the same
        // MqttMessageHandler singleton that holds the MQTT callback.
        getInstance().setCallback(getInstance().getMqttMessageHandler());
        // In this overload the key and secret come from SdkUtils, not from the caller.
        String appkey = SdkUtils.getAppkey();
        String appSecret = SdkUtils.getAppSecret();
        FenrofenSmartSdk.init(context, appkey, appSecret);
        FenrofenUser.getInstance();
        // The check runs after FenrofenSmartSdk.init has stored the values. An empty key or secret
        // throws here, so the audio thread, the receiver and the IoT controller are never set up,
        // but the context and handler wiring above remain in place.
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(appSecret)) {
            throw new RuntimeException("appkey and appSecret cannot be null ");
        }
        // Audio SDK init and display-density reading run on a separate thread, so init returns
        // without waiting. Code that uses audio right after init can therefore run before that
        // setup has finished.
        new Thread(() -> {
            MwAudioSdk.sdkInit(context, new EmptyAudioListener());
            DisplayUtils.readDisplayDensity(context);
        }).start();
        initFenrofenReceiver(context);
        FenrofenIotController.getInstance();
    }

    /**
     * Registers a new NetworkChangeReceiver on the given context for screen on, screen off and
     * connectivity-change broadcasts. Each init call registers another one.
     */
    private static void initFenrofenReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(new NetworkChangeReceiver(), intentFilter);
    }

    /**
     * Same sequence as the two-argument overload, but it takes the key and secret from the caller
     * and uses KeyAudioInitListener for the audio result.
     */
    public static void init(Context context, String appKey, String appSecret, MqttMessageCallback mqttMessageCallback) {
        MMKV.initialize(context);
        MMKVUtil.importFenrofenUser(context);
        getInstance().setContext(context);
        getInstance().setMqttMessageHandler(MqttMessageHandler.getInstance());
        getInstance().getMqttMessageHandler().setMqttMessageCallback(mqttMessageCallback);
        getInstance().setCallback(getInstance().getMqttMessageHandler());
        FenrofenSmartSdk.init(context, appKey, appSecret);
        FenrofenUser.getInstance();
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            throw new RuntimeException("appkey and appSecret cannot be null ");
        }
        new Thread(() -> {
            MwAudioSdk.sdkInit(context, new KeyAudioInitListener());
            DisplayUtils.readDisplayDensity(context);
        }).start();
        initFenrofenReceiver(context);
        FenrofenIotController.getInstance();
    }

    /**
     * Partner id init; it has no key or secret check, and FenrofenSmartSdk records the id and sets
     * the init type to 1.
     */
    public static void init(Context context, int partnerId, MqttMessageCallback mqttMessageCallback) {
        MMKV.initialize(context);
        MMKVUtil.importFenrofenUser(context);
        getInstance().setContext(context);
        getInstance().setMqttMessageHandler(MqttMessageHandler.getInstance());
        getInstance().getMqttMessageHandler().setMqttMessageCallback(mqttMessageCallback);
        getInstance().setCallback(getInstance().getMqttMessageHandler());
        FenrofenSmartSdk.init(context, partnerId);
        FenrofenUser.getInstance();
        new Thread(() -> {
            // The audio result goes to PartnerAudioInitListener in this overload.
            MwAudioSdk.sdkInit(context, new PartnerAudioInitListener());
            DisplayUtils.readDisplayDensity(context);
        }).start();
        initFenrofenReceiver(context);
        FenrofenIotController.getInstance();
    }

    public Context getContext() {
        return this.mContext;
    }

    public MqttMessageHandler getMqttMessageHandler() {
        return this.mqttMessageHandler;
    }

    public void setContext(Context context) {
        this.mContext = context;
        // DeviceSdkContext gets the same context, so the player layer uses the one set here.
        DeviceSdkContext.getInstance().setContext(this.mContext);
    }

    public void setMqttMessageHandler(MqttMessageHandler mqttMessageHandler) {
        this.mqttMessageHandler = mqttMessageHandler;
    }

    public void setCallback(IMessageCallback iMessageCallback) {
        this.mCallback = iMessageCallback;
    }

    /**
     * Debug also flows into Memng and DeviceSdkContext, and sets the log level to 1 when on and 4
     * when off.
     */
    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
        Memng.setDebug(isDebug);
        DeviceSdkContext.getInstance().setDebug(isDebug);
        if (isDebug) {
            fenrofenLog.getInstance().setlevel(1);
        } else {
            fenrofenLog.getInstance().setlevel(4);
        }
    }

    public void setConfigApiServer(String apiServer) {
        this.configApiServer = apiServer;
        // FenrofenSmartSdk.apiServer takes the value even when it is empty, but the RequestManager
        // URLs change only for a non-empty value. For example, setConfigApiServer("") keeps the
        // earlier RequestManager URLs.
        FenrofenSmartSdk.apiServer = apiServer;
        if (!TextUtils.isEmpty(this.configApiServer)) {
            String server = this.configApiServer;
            RequestManager.baseUrl = server;
            RequestManager.apiBaseUrl = server;
        }
    }

    public void setPrivateCloudUrl(String url) {
        // Unlike setConfigApiServer, this sets both RequestManager URLs with no empty check and
        // leaves configApiServer unchanged. Whichever of the two runs last decides the URLs.
        RequestManager.baseUrl = url;
        RequestManager.apiBaseUrl = url;
    }

    public void setConfigLogServer(String logServer) {
        this.configLogServer = logServer;
        // Kept in two places: here for getConfigLogServer, and in FenrofenSmartSdk.logServer.
        FenrofenSmartSdk.logServer = logServer;
    }

    public IMessageCallback getCallback() {
        return this.mCallback;
    }

    public boolean isDebug() {
        return this.isDebug;
    }

    public void setSupportFenrofenIot(boolean isSupportFenrofenIot) {
        FenrofenSmartSdk.isSupportFenrofenIot = isSupportFenrofenIot;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return this.loginType;
    }

    /**
     * Cancels every call held by the shared OkHttp client's dispatcher, queued calls first and
     * then running ones. Each loop walks the list as it was when that loop started.
     */
    public void cancelAllRequest() {
        ClientHolder clientHolder = HttpManager.INSTANCE;
        for (Call call : clientHolder.getClient().dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : clientHolder.getClient().dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    public void cancelRequestByTag(Object tag) {
        // A null tag returns at once and is never passed to cancelByTag.
        if (tag == null) {
            return;
        }
        HttpManager.INSTANCE.cancelByTag(tag);
    }

    public void setSpeakerOn(boolean speakerOn) {
        // A new SpeakerOutputListener receives the result of each call.
        MwAudioSdk.setPlayoutSpeaker(speakerOn, new SpeakerOutputListener());
    }

    public String getConfigApiServer() {
        return this.configApiServer;
    }

    public String getConfigLogServer() {
        return this.configLogServer;
    }

    public void setFenrofenIotLoginStatusListener(FenrofenIotLoginStatusListener fenrofenIotLoginStatusListener) {
        // Forwarded to the FenrofenIotController singleton; this class does not keep the listener.
        FenrofenIotController.getInstance().setFenrofenIotLoginStatusListener(fenrofenIotLoginStatusListener);
    }
}
