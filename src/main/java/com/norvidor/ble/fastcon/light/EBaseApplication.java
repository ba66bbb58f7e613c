/*
 * Application object that sets the app up in its main process only. onCreate always runs init,
 * which does setup that needs no user consent: the native database library, the volume observer,
 * the Flutter bridge, screen metrics, foreground counting, the BLE SDKs and the HTTP and server
 * helpers. It then runs initLater only if the privacy dialog was already accepted. initLater works
 * on a new thread: it opens the current family's database, copies sound assets, starts push and
 * configures the account and IR-code SDKs. After a UUID is ready it sets up crash reporting,
 * request headers, the websocket and a family ID. Static fields share the task executor and the
 * last seen volume with the rest of the app, and screen sizes are published through ESettings.
 */
package com.norvidor.ble.fastcon.light;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.ContentObserver;
import android.graphics.Insets;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowInsets;
import android.view.WindowManager;

import cn.com.broadlink.account.BLAccount;
import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLConfigParam;
import cn.com.broadlink.base.BLFileStorageUtils;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.bleconfig.BLSBLEConfigApi;
import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.util.EConvertUtils;
import cn.com.broadlink.ircode.BLIRCode;
import cn.com.broadlink.sdk.BLLet;

import com.amap.api.location.AMapLocationClient;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.base.EDBHelperManger;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.AccountServerHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.FamilyMemberHelper;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.GatewayOnlineStateHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.OfflineSyncHelper;
import com.norvidor.ble.fastcon.light.helper.PrivacyDialogHelper;
import com.norvidor.ble.fastcon.light.helper.ServerHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.TransferCountdownBubble;
import com.norvidor.ble.fastcon.light.helper.UUIDHelper;
import com.norvidor.ble.fastcon.light.helper.intercom.IntercomManager;
import com.norvidor.ble.fastcon.light.helper.recorder.utils.FileUtils;
import com.norvidor.ble.fastcon.light.helper.recorder.utils.Logger;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrLoginHelper;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrMsgHandler;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventVolumeChange;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.CountryContentProvider;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.ui.push.ali.BLAliHelper;
import com.norvidor.ble.fastcon.light.ui.push.fcm.BLFCMHelper;
import com.norvidor.ble.fastcon.light.ui.push.tools.NotificationUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EAssetUtils;
import com.norvidor.ble.fastcon.light.util.ECrashUtils;
import com.norvidor.ble.fastcon.light.util.ELangUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EMediaSyncUtils;
import com.norvidor.ble.fastcon.light.util.ESettings;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;
import com.norvidor.ble.fastcon.light.websocket.BLWebSocketHelper;
import com.norvidor.ble.fastcon.light.websocket.BLWebSocketService;
import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.tencent.bugly.crashreport.CrashReport;

import io.flutter.app.FlutterApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xmlpull.v1.XmlPullParser;

public class EBaseApplication extends FlutterApplication {
    private static final String TAG = "EBaseApplication";

    /**
     * Number of started activities minus stopped ones. It goes 0→1 when the app comes to the
     * foreground and 1→0 when it goes to the background.
     */
    private int mFinalCount;
    /**
     * Read early in init when consent exists. initLater reads it itself if it is still null.
     */
    private FamilyBean mInitFamilyBean;
    private SettingsContentObserver mSettingsContentObserver;
    private Handler mHandler;

    /**
     * Created in init and null before that. Anything that submits work here, such as the UUID
     * callback in initLater, depends on init having run first.
     */
    public static ExecutorService FULL_TASK_EXECUTOR;

    /**
     * Last music-stream volume seen by getVol. The starting value 5 only matters for the first
     * comparison: if the real volume differs, EventVolumeChange is posted once at startup.
     */
    public static int sCurrentVol = 5; //当前音量
    public static int sMaxVol = 25; //最大音量

    @Override
    public void onCreate() {
        super.onCreate();
        // Secondary processes of the same app also create this Application. They skip all setup so
        // SDKs and databases are not initialised twice.
        if (isCurProcess(this)) {
            ELogUtils.w(TAG, "onCreate()");
            //初始化一些操作
            init();
            // Without prior consent, only the consent-free setup in init runs here.
            if (PrivacyDialogHelper.isHasShowDialog()) {
                //已同意隐私协议，初始化第三方SDK等
                initLater(false);
            }
        } else {
            ELogUtils.w(TAG, "onCreate()--ignore");
        }
    }

    public void init() {
        mHandler = new Handler();
        // The native library must be loaded before any helper below, or initLater, opens the
        // encrypted database.
        System.loadLibrary("sqlcipher");
        registerVolumeChangeReceiver();
        FlutterHelper.init(this);
        initAppInfo();
        registerLifecycleCallback();
        TransferCountdownBubble.install(this);

        // Unbounded cached pool. Threads are created on demand and reused when idle.
        FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();

        EAppUtils.init(this);
        // 初始化错误统计
        ECrashUtils.init();
        getVol();

        BLSBleLight.init(this, false);
        BLSBleLight.setShowDialogWhenPermInvalid(false);
        BLSBLEConfigApi.init(this);

        EOkHttpUtils.getInstance().init();
        //early init
        DataUploadHelper.getInstance().init();
        OfflineSyncHelper.getInstance().init(this);
        //服务器信息
        ServerHelper.getInstance().init();
        // Only reads the stored family after consent. Otherwise mInitFamilyBean stays null and
        // initLater reads it later.
        if (PrivacyDialogHelper.isHasShowDialog()) {
            mInitFamilyBean = StorageHelper.readCurrentFamilyGlobal(this);
        }
    }

    /**
     * Consent-dependent setup. The third-party SDKs start on the calling thread, and the rest runs
     * on a new thread in the order below, because later steps rely on the database and servers
     * configured earlier.
     */
    public void initLater(final boolean isFirstFamily) {
        initAMap();
        initCameraSdk();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //当前家庭，数据库等必须初始化
                if (isFirstFamily) {
                    // First family: a default family is created, which sets up its data instead of
                    // switching to a stored one.
                    FloorManageHelper.createDefaultFamily(null, null);
                } else {
                    // Covers the case where init ran before consent, so no family was read yet.
                    if (mInitFamilyBean == null) {
                        mInitFamilyBean = StorageHelper.readCurrentFamilyGlobal();
                    }
                    EDBHelperManger.getInstance().switchDatabase(mInitFamilyBean, false, true, true);
                }
                //复制音频文件到手机
                copyMp3Assert();
                //初始化推送
                initPush();
                //创建房间默认组
                NewFixedGroupHelper.checkRoomDefaultGroup(null, true);
                // Account-bound SDKs are configured only when an account server is selected. With
                // none, login restore and the BLAccount setup are skipped entirely.
                ServerInfo current = AccountServerHelper.getInstance().getCurrent();
                if (current != null) {
                    initBLet(current);
                    BLAccount.init(current.companyId, current.licenseId);
                    // The base URL is the account server's host behind a fixed scheme and
                    // "app-service-" prefix, and it is applied to every endpoint group in
                    // initApiUrl.
                    initApiUrl(String.format("https://app-service-%s", current.host));
                    BLAccount.addLoginListener(BLIRCode.getLoginListener());
                    BLIRCode.init(current.licenseId, null);
                    // Uses the did stored for the gateway token, which may still be empty until
                    // applyFamilyId below succeeds.
                    BLIRCode.setFamilyId(StorageHelper.readGatewayDidToken().did);
                    initAppLogin();
                }
                // Unlike the block above, this uses ServerHelper's current server and runs even
                // when no account server is set.
                initIrCodeApiUrl(String.format("https://app-service-%s", ServerHelper.getInstance().getCurrent().host));
                //恢复上次设置的语言
                ELangUtils.attachBaseContext(EBaseApplication.this.getApplicationContext(), StorageHelper.readLang());
                //初始化国家数据
                CountryContentProvider.getInstance().initData(null);
                //初始化UUID, 就绪后进一步初始化第三方SDK
                UUIDHelper.init(EBaseApplication.this, new SimpleCallback<String>() {
                    // Called once the UUID is known. Everything here needs that id: crash
                    // reporting, the request headers and the websocket connection.
                    @Override
                    public boolean onCallback(String s) {
                        ELogUtils.d("jyq_id", FamilyMemberHelper.getPhoneName());
                        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
                        CrashReport.setDeviceId(EBaseApplication.this, s);
                        CrashReport.setDeviceModel(EBaseApplication.this, FamilyMemberHelper.getPhoneName());
                        CrashReport.setUserId(BLAccountCacheHelper.userInfo().getUserId());

                        ServerInfo accountServer = AccountServerHelper.getInstance().getCurrent();
                        if (accountServer != null) {
                            // The user id, session, UUID and company id are attached to the BLE
                            // SDK's HTTP requests, but only when an account server exists.
                            BLSBleLight.setHttpHeaderParam(BLAccountCacheHelper.userInfo().getUserId(),
                                    BLAccountCacheHelper.userInfo().getSession(), UUIDHelper.UUID,
                                    accountServer.companyId);
                        }

                        //UUID获取成功后才连接webSocket
                        if (!BLWebSocketService.isRunning()) {
                            // Opens the websocket only if the service is not already running, so
                            // it does not start twice alongside the foreground path in
                            // onActivityStarted.
                            BLWebSocketHelper.sendDevPush(true);
                        }

                        //当前家庭还没有ID时，申请家庭ID
                        if (TextUtils.isEmpty(StorageHelper.readCurrentFamilyGlobal().did)) {
                            // The family ID request runs on the shared executor so the UUID
                            // callback itself returns at once.
                            FULL_TASK_EXECUTOR.execute(new Runnable() {
                                @Override
                                public void run() {
                                    int ret = DataUploadHelper.getInstance().applyFamilyId(null, null);
                                    ELogUtils.w("jyq_main", "applyFamilyId after uuid ready, ret: " + ret);
                                    // A return of 0 means the ID was applied. The IR-code SDK is
                                    // then given the did that was just stored; any other code
                                    // leaves it as it was.
                                    if (ret == 0) {
                                        BLIRCode.setFamilyId(StorageHelper.readGatewayDidToken().did);
                                    }
                                }
                            });
                        }
                        return true;
                    }
                });
            }
        }).start();
    }

    /**
     * Passes the selected server's license and log-level settings to BLLet, then turns off the BLE
     * SDK's native logging.
     */
    private void initBLet(ServerInfo current) {
        BLConfigParam configParam = new BLConfigParam();
        configParam.put("CONTROLLER_LOG_LEVEL", "4");
        configParam.put("CONTROLLER_JNI_LOG_LEVEL", "4");
        BLLet.init(this, current.license, "", configParam);
        BLSBleLight.enableJniLog(false);
    }

    /**
     * Tells the location SDK that its privacy notice was shown and accepted. This runs only from
     * initLater, which follows consent.
     */
    private void initAMap() {
        //高德地图 隐私合规设置
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
    }

    /**
     * The SDK is initialised with the message handler first; only then are its instance and user
     * object used to set the debug flag and connect to MQTT.
     */
    private void initCameraSdk() {
        FenrofenSdk.init(this, new MrMsgHandler());
        FenrofenSdk.getInstance().setDebug(BuildConfig.DEBUG);
        FenrofenUser.getInstance().connectMqttServer(this);
    }

    /**
     * The notification channel is created before either push SDK starts, so their notifications
     * have a channel to post to.
     */
    public void initPush() {
        // 创建通知渠道
        NotificationUtils.createNotificationChannel(this);
        // 初始化阿里云推送
        BLAliHelper.init(this);
        BLAliHelper.initCloudChannelLater(this);
        // FCM推送
        BLFCMHelper.init(this);
        BLFCMHelper.initCloudChannelLater();
    }

    /**
     * 当前设备变动时同步给Flutter
     *
     * @param event 设备改变事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventDevChange event) {
        // Delivered on a background thread under ThreadMode.BACKGROUND. Events without device info
        // are ignored.
        if (event.mDevInfo != null) {
            FlutterHelper.setCurrentDev(event.mDevInfo);
        }
    }

    /**
     * Screen metrics and the base directory are filled in before the other init steps.
     */
    protected void initAppInfo() {
        queryPhoneWindowInfo();
        initBaseDirectory(this);
    }

    /**
     * Points five API groups at one base URL, so all of them follow a server change together.
     */
    public void initApiUrl(String url) {
        BLApiUrls.Family.setPrivateUrlBase(url);
        BLApiUrls.Family.setUrlBase(url);
        BLApiUrls.Account.setUrlBase(url);
        BLApiUrls.APPFront.setUrlBase(url);
        BLApiUrls.APPManager.setUrlBase(url);
    }

    public void initIrCodeApiUrl(String url) {
        BLIRCode.initBaseUrl(url);
    }

    /**
     * With a cached login, the session is restored locally without a network login. The MR login
     * runs either way.
     */
    private void initAppLogin() {
        if (BLAccountCacheHelper.userInfo().isLogin()) {
            BLLoginResult blLoginResult = new BLLoginResult();
            blLoginResult.setLoginsession(BLAccountCacheHelper.userInfo().getSession());
            blLoginResult.setUserid(BLAccountCacheHelper.userInfo().getUserId());
            BLAccount.localLogin(blLoginResult);
        }
        MrLoginHelper.getInstance().loginMr();
    }

    /**
     * Builds <root>/Android/data/<package>. Root is external storage when it is mounted and the
     * cache dir otherwise, so the same relative layout is kept, e.g.
     * <cacheDir>/Android/data/<package>.
     */
    protected void initBaseDirectory(Context context) {
        String rootPath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            rootPath = Environment.getExternalStorageDirectory().getPath();
        } else {
            rootPath = context.getCacheDir().getAbsolutePath();
        }
        // Android/data/{applicationId}
        File androidData = new File(new File(rootPath, "Android"), "data");
        File appDataDir = new File(androidData, context.getPackageName());
        appDataDir.mkdirs();
        ESettings.BASE_PATH = appDataDir.getAbsolutePath();
        BLFileStorageUtils.initFilePath(context, null);
    }

    private void queryPhoneWindowInfo() {
        ESettings.P_HEIGHT = getResources().getDisplayMetrics().heightPixels;
        ESettings.P_WIDTH = getResources().getDisplayMetrics().widthPixels;
        // Stores the longer side as height so the values do not depend on orientation. For
        // example, a landscape 2400×1080 reading is stored as height 2400, width 1080.
        if (ESettings.P_HEIGHT < ESettings.P_WIDTH) {
            int temp = ESettings.P_HEIGHT;
            ESettings.P_HEIGHT = ESettings.P_WIDTH;
            ESettings.P_WIDTH = temp;
        }
        ESettings.STATUS_HEIGHT = getStatusBarHeight();
        ESettings.NAVIGATION_HEIGHT = getNavigationBarHeight();
        ELogUtils.d("jyq_phone", String.format(Locale.ENGLISH, "status[%d], navigation[%d]", EConvertUtils.px2dip(this, ESettings.STATUS_HEIGHT), EConvertUtils.px2dip(this, ESettings.NAVIGATION_HEIGHT)));
    }

    private int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Takes the largest of three sources, so the result is never below 30dp: the 30dp floor, the
     * top inset on Android 11+ (navigation bars plus display cutout, ignoring visibility), and the
     * framework status_bar_height dimen.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = EConvertUtils.dip2px(this, 30);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets insets = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getCurrentWindowMetrics()
                    .getWindowInsets()
                    .getInsetsIgnoringVisibility(
                            WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
            // A null inset keeps the current value.
            statusBarHeight = Math.max(statusBarHeight, insets == null ? statusBarHeight : insets.top);
        }
        try {
            // Reads the framework's internal status_bar_height resource id by reflection. Any
            // failure falls through to the catch and keeps the height found so far.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(String.valueOf(clazz.getField("status_bar_height").get(object)));
            statusBarHeight = Math.max(statusBarHeight, getResources().getDimensionPixelSize(height));
        } catch (Exception e) {
            // 反射获取失败时沿用已有高度
        }
        return statusBarHeight;
    }

    /**
     * Foreground/background is found by counting start/stop callbacks across all activities.
     * Moving between activities keeps the count above 0, so no switch is reported.
     */
    private void registerLifecycleCallback() {
        //监听前后台切换
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                mFinalCount++;
                //如果mFinalCount ==1，说明是从后台到前台
                if (mFinalCount == 1) {
                    ELogUtils.w("jyq_lifecycle", "回到前台");
                    ServerInfo current = ServerHelper.getInstance().getCurrent();
                    if (current != null) {
                        BLSBleLight.setServerInfo(current.host, current.license);
                    }
                    GatewayOnlineStateHelper.getInstance().start("回到前台");
                    if (!BLWebSocketService.isRunning()) {
                        //UUID未就绪，不允许建立ws
                        if (UUIDHelper.UUID == null) {
                            ELogUtils.w("jyq_lifecycle", "WebSocket服务跳过：UUID 未就绪");
                            return;
                        }
                        ELogUtils.w("jyq_lifecycle", "WebSocket服务已关闭，重新启动");
                        BLWebSocketHelper.sendDevPush(true);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                mFinalCount--;
                //如果mFinalCount ==0，说明是程序真正进入了后台
                if (mFinalCount == 0) {
                    ELogUtils.w("jyq_lifecycle", "进入后台");
                    GatewayOnlineStateHelper.getInstance().stop();
                    //进入后台，结束语音对讲
                    IntercomManager.getInstance().onEnterBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 复制音效数据到手机公共目录
     */
    public void copyMp3Assert() {
        // Target folder is Music/<application id>/ on external storage. The trailing slash lets
        // "mp3" be appended for the scan below.
        String path = String.format(Locale.getDefault(), "%s/Music/%s/", Environment.getExternalStorageDirectory().getAbsolutePath(), BuildConfig.APPLICATION_ID);
        // A failed mkdir is only logged; releasing the assets is still attempted.
        if (!FileUtils.createOrExistsDir(path)) {
            Logger.e("jyq_mp3", "文件夹创建失败：%s", path);
        }
        EAssetUtils.releaseAssets(EAppUtils.getApp(), "mp3", path);
        //通知媒体库扫描文件夹
        EMediaSyncUtils.mediaScan(this, new File(path + "mp3"), null);
    }

    private void unregisterVolumeChangeReceiver() {
        getContentResolver().unregisterContentObserver(mSettingsContentObserver);
    }

    //监听系统设置变化以获取音量变化
    private void registerVolumeChangeReceiver() {
        // Listens on all of Settings.System with descendants, so any system setting change calls
        // getVol. getVol then decides whether the volume actually changed.
        mSettingsContentObserver = new SettingsContentObserver(this, new Handler());
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
                mSettingsContentObserver);
    }

    //拿现在音量值
    private void getVol() {
        // Reads the music stream only. Other streams never update sCurrentVol or sMaxVol.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Compares against the previous stored value, so unrelated settings changes post nothing.
        if (currentVolume != sCurrentVol) {
            EventBus.getDefault().post(new EventVolumeChange());

            //外放声音大小改变
            ELogUtils.i("jyq_fft_vol", "maxVolume:" + sMaxVol + ", currVolume:" + sCurrentVol);
        }
        sCurrentVol = currentVolume;
        sMaxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Inner observer bound to this Application. onChange re-reads the volume on the Handler passed
     * in.
     */
    public class SettingsContentObserver extends ContentObserver {

        Context context;

        public SettingsContentObserver(Context c, Handler handler) {
            super(handler);
            context = c;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            getVol();
        }
    }

    /**
     * Runs the synchronous version on a new thread and returns at once.
     */
    public static void createDefaultRoomScene(final int floorId, final boolean containFloorSelf) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                createDefaultRoomSceneSync(floorId, containFloorSelf);
            }
        }.start();
    }

    /**
     * Builds all-on and all-off (scene ids 1 and 2, room 0) plus the entries of
     * default_room_scene.xml, then writes them in one updateRoomScene call. Any exception during
     * parsing skips the write entirely.
     */
    public static void createDefaultRoomSceneSync(int floorId, boolean containFloorSelf) {
        List<RoomSceneInfo> allOnOff = new ArrayList<>();
        RoomSceneInfo on = new RoomSceneInfo();
        on.name = EAppUtils.getString(R.string.common_all_on);
        on.image = "icon_scene_all_on";
        on.roomId = 0;//全局不写入对应房间
        on.backColor = 1;
        on.sceneId = 1;
        on.orderInRoom = 1;
        on.type = 3;
        RoomSceneInfo off = new RoomSceneInfo();
        off.name = EAppUtils.getString(R.string.common_all_off);
        off.image = "icon_scene_all_off";
        off.roomId = 0;//全局不写入对应房间
        off.backColor = 2;
        off.sceneId = 2;
        off.orderInRoom = 2;
        off.type = 3;
        allOnOff.add(on);
        allOnOff.add(off);
        RoomSceneInfo other;
        XmlResourceParser parser = EAppUtils.getApp().getResources().getXml(R.xml.default_room_scene);
        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                // Only <item> start tags become scenes; every other event is stepped over.
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    int index = parser.getAttributeIntValue(null, "room", 0);
                    other = new RoomSceneInfo();
                    if (index == 0) {//楼层自身的场景
                        // Items with room 0 belong to the floor itself and are skipped unless
                        // containFloorSelf is set.
                        if (!containFloorSelf) {
                            parser.next();
                            continue;
                        }
                        // The floor's own id is what room index 32 would get. With floorId 2 it is
                        // 32×3 = 96, after the rooms 65..95.
                        other.roomId = 32 * (floorId + 1);
                    } else {
                        // With floorId 2 and room 3, roomId = 32×2+3 = 67.
                        other.roomId = 32 * floorId + index;
                    }
                    //在应用内翻译
                    other.name = EAppUtils.getString(parser.getAttributeResourceValue(null, "name",-1));
                    other.image = parser.getAttributeValue(null, "icon");
                    other.backColor = parser.getAttributeIntValue(null, "id", 1);
                    // The room id goes in the upper 16 bits and the item id in the lower. Room 67
                    // with id 4 gives 67×65536+4 = 4390916.
                    other.sceneId = other.roomId*65536+other.backColor;
                    other.orderInRoom = parser.getAttributeIntValue(null, "order", 0);
                    other.type = 3;
                    allOnOff.add(other);
                }
                parser.next();
            }
            StorageHelper.updateRoomScene(allOnOff);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs FloorManageHelper.createDefaultFamily on a new thread, so callers do not block.
     */
    public static void createDefaultFamily(final FamilyBean oldFamilyInfo, final String filePath) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                FloorManageHelper.createDefaultFamily(oldFamilyInfo, filePath);
            }
        }.start();
    }

    /**
     * 避免多进程导致多次执行初始化
     */
    public static boolean isCurProcess(Context context) {
        String processName = getCurProcessName(context);
        ELogUtils.w(TAG, BuildConfig.APPLICATION_ID + " <-> " + processName);
        // Only a process whose name equals the application id counts. A null name from
        // getCurProcessName yields false.
        return BuildConfig.APPLICATION_ID.equals(processName);
    }

    /**
     * Finds the running-process entry whose pid matches this process.
     */
    private static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // No entry matched this pid.
        return null;
    }
}
