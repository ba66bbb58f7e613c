/*
 * Runs the app's home screen: a bottom tab bar built from an XML menu resource, with one fragment
 * per tab that the FragmentManager shows and hides, plus a separate AI icon whose press-and-drag
 * gesture drives voice capture. onResume re-runs the permission, family-membership, transfer and
 * alert checks, and it registers with EventBus until onPause. onCreate and onNewIntent send
 * incoming intents (the AI open flag, notification extras, deep-link URIs) to light, room and
 * scene commands. A default-network callback and the offline-sync state drive a status banner.
 * Camera-open events poll until a player screen can be started.
 */
package com.norvidor.ble.fastcon.light.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.FamilyMemberBean;
import com.norvidor.ble.fastcon.light.bean.MenuBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.base.EDBHelperManger;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.FamilyMemberHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.GatewayOnlineStateHelper;
import com.norvidor.ble.fastcon.light.helper.OfflineSyncHelper;
import com.norvidor.ble.fastcon.light.helper.PrivacyDialogHelper;
import com.norvidor.ble.fastcon.light.helper.ServerHelper;
import com.norvidor.ble.fastcon.light.helper.ShareDataHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.TransferPollingHelper;
import com.norvidor.ble.fastcon.light.helper.UUIDHelper;
import com.norvidor.ble.fastcon.light.helper.intercom.IntercomManager;
import com.norvidor.ble.fastcon.light.fenrofen.event.OnCameraLoginEvent;
import com.norvidor.ble.fastcon.light.fenrofen.event.OnCameraOpenEvent;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrCommonUtils;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrLoginHelper;
import com.norvidor.ble.fastcon.light.fenrofen.ui.activity.RealPlayActivity;
import com.norvidor.ble.fastcon.light.ui.base.EBaseActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevDetailActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventAlert;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFamilyChanged;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGotoDevPage;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventOfflineSyncChanged;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRedPoint;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomListChange;
import com.norvidor.ble.fastcon.light.ui.family.FamilyManageActivity;
import com.norvidor.ble.fastcon.light.ui.fragment.CommunityFragment;
import com.norvidor.ble.fastcon.light.ui.fragment.DevFragment;
import com.norvidor.ble.fastcon.light.ui.fragment.MeFragment;
import com.norvidor.ble.fastcon.light.ui.fragment.MusicFragment2;
import com.norvidor.ble.fastcon.light.ui.fragment.SceneFragment;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.ui.me.MeWallpaperActivity;
import com.norvidor.ble.fastcon.light.ui.push.bean.PushMessageInfo;
import com.norvidor.ble.fastcon.light.ui.push.tools.NotificationUtils;
import com.norvidor.ble.fastcon.light.ui.push.tools.PushMessagePool;
import com.norvidor.ble.fastcon.light.ui.push.tools.PushMsgHandleActivity;
import com.norvidor.ble.fastcon.light.ui.scan.activity.CaptureBaseActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;
import com.norvidor.ble.fastcon.light.util.EPreferencesUtils;
import com.norvidor.ble.fastcon.light.util.ESettings;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.util.LogcatHelper;
import com.norvidor.ble.fastcon.light.util.rxjava.RxThreadSwitcher;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.GoogleAssistantTipAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.websocket.BLWebSocketHelper;
import com.fenrofen.sdk.FenrofenIotController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.callback.IDevListCallback;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends EBaseActivity {

    /**
     * Boolean intent extra. When it is true, handleIntent removes it, opens the AI dialog and
     * returns without looking at notification or deep-link data.
     */
    public static final String EXTRA_OPEN_AI = "open_ai";

    /**
     * Tab identifiers. They must equal the tag attribute of the items in the app_table XML,
     * because initMenu copies that attribute into each menu view's tag and switchFragment compares
     * it with these strings. They also serve as FragmentManager tags.
     */
    private final static String TAB_CTRL  = "TAB_CTRL";
    private final static String TAB_SCENE = "TAB_SCENE";
    private final static String TAB_MUSIC = "TAB_MUSIC";
    private final static String TAB_COMMUNITY = "TAB_COMMUNITY";
    private final static String TAB_ME    = "TAB_ME";
    /**
     * Never maps to a fragment. Its menu entry goes into mFlAiTab, and switchFragment returns at
     * once for it.
     */
    private final static String TAB_AI    = "TAB_AI";
    /**
     * Bundle key under which onSaveInstanceState stores mTag and onRestoreInstanceState reads it
     * back.
     */
    private static final String TAB_STORE_KEY = "currentTab" + "-savedInstanceState";

    private final static int MAX_RESTART_COUNT = 2;
    private final static long RESTART_RESET_INTERVAL_MS = 5000;
    private static long sLastRestartTime = 0;
    private static int sRestartCount = 0;
    private static String sLastRestartFamilyId = "";

    /**
     * Fragment now shown. switchFragment hides it before showing the next one. It stays null until
     * the first switchFragment call, which onResume guarantees.
     */
    private Fragment     mCurFragment;
    private DevFragment    mCtrlFragment;
    private SceneFragment  mSceneFragment;
    private MusicFragment2  mMusicFragment;
    private CommunityFragment mCommunityFragment;
    private MeFragment     mMeFragment;
    /**
     * Selected tab id. It starts on the scene tab, survives recreation through the saved state,
     * and switchFragment overwrites it on every switch.
     */
    private String mTag = TAB_SCENE;
    private ImageView mIvLogcat;
    private LinearLayout mLlMenu;
    private FrameLayout mFlAiTab;
    private LinearLayout mLlRemoteDebugPop;
    private ImageView mIvClose;

    private ImageView mIvHomeWallpaper;

    /**
     * Created on the first camera-open event and reused by later ones. cancelOpenCamera only
     * dismisses it.
     */
    private BLProgressDialog mConnectDialog;
    /**
     * Latest camera list from checkCameraStatus. openCamera searches it, and each refresh replaces
     * its contents whole.
     */
    private final List<CameraInfo> mCameraList = new ArrayList<>();

    /**
     * Set by onRestoreInstanceState so that the first onResume reopens the saved tab even when no
     * devices or groups exist. onResume clears it after that one use.
     */
    private boolean mIsFromRestore = false;

    /**
     * True while a system permission request started from checkPerm is pending. It keeps repeated
     * onResume calls from stacking a second rationale dialog.
     */
    private boolean mIsRequestingPerm = false;
    /**
     * Repeating alert recheck started by onEvent(EventAlert). Each non-empty alert event replaces
     * it, and onDestroy cancels it.
     */
    private Timer mTimer;

    private final LogcatHelper mLogcatHelper = new LogcatHelper();

    /**
     * State for the AI icon gesture. A press that stays within touch slop and is released before
     * the long-press timeout counts as a click. A long press opens the AI dialog in voice mode and
     * sets mAiVoiceGestureActive, after which vertical drags are forwarded until release.
     */
    private View mAiIconView;
    /**
     * Set once the long-press runnable has run in the current gesture, so that the release is not
     * also treated as a click.
     */
    private boolean mAiLongPressHandled;
    private boolean mAiVoiceGestureActive;
    /**
     * Set when the finger leaves the slop circle before activation. After that the gesture can
     * become neither a click nor a long press.
     */
    private boolean mAiVoiceMovedBeyondSlop;
    /**
     * Raw screen coordinates of ACTION_DOWN. Drags are measured from here, so the offsets stay
     * correct when dispatchTouchEvent feeds in moves from outside the icon.
     */
    private float mAiVoiceDownRawX;
    private float mAiVoiceDownRawY;
    /**
     * A single instance, so removeCallbacks cancels exactly the pending long-press post.
     */
    private final Runnable mAiLongPressRunnable = this::onAiIconLongPress;

    /**
     * Offline banner strip and its label. updateOfflineBannerVisibility always toggles them
     * together.
     */
    private View mNetworkOfflineStatus;
    private TextView mTvNetworkOffline;

    private android.net.ConnectivityManager mConnectivityManager;

    /**
     * Kept so that unregisterNetworkCallback can pass the same callback object that was
     * registered.
     */
    private android.net.ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * Subscription of the 2 s camera-open poll. cancelOpenCamera disposes it and sets it back to
     * null.
     */
    private Disposable mOpenCameraInterval;

    /**
     * Posted from onResume 1 s after checkPerm returns true. A successful time-sync broadcast also
     * dismisses the permission dialog; a failed one leaves it showing.
     */
    final Runnable mBroadcastAppTimeSyncRunnable = new Runnable() {
        @Override
        public void run() {
            boolean ret = BLEFastconHelper.getInstance().broadcastAppTimeSync(false);
            if (ret) {
                BLEFastconHelper.getInstance().dismissPermDialog();
            }
        }
    };

    /**
     * Posted by checkCameraStatus 300 ms after it finds the camera account not logged in. If the
     * login state is still unset it calls loginMr; otherwise it schedules itself again 2 s later.
     */
    private final Runnable mMrLoginAgain = new Runnable() {
        @Override
        public void run() {
            if (!BLAccountCacheHelper.userInfo().getMrLoginState()) {
                MrLoginHelper.getInstance().loginMr();
            } else {
                mHandler.postDelayed(mMrLoginAgain, 2000L);
            }
        }
    };

    private HandlerThread mHandlerThread;

    protected Handler mWrokHandler;

    /**
     * Lazily filled caches for the deep-link name lookups. Each is loaded from StorageHelper on
     * first use, and this class never resets them, so lookups see the data as it was at that first
     * load.
     */
    private List<DeviceInfo> mDevList = null;
    private List<FixedGroupInfo> mGroupList = null;
    private List<RoomInfo> mRoomList = null;
    private List<RoomSceneInfo> mSceneList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On recreation, the AI engine is prepared synchronously, and before super.onCreate, which
        // is where the framework restores saved fragments and state.
        if (savedInstanceState != null) {
            FlutterHelper.ensureAiEngineSync(this);
        }
        super.onCreate(savedInstanceState);
        ELogUtils.d("app_main", "onCreate");
        setContentView(R.layout.activity_main);
        initView();
        mHandlerThread = new HandlerThread("WorkThread");
        mHandlerThread.start();
        boolean showGuide = StorageHelper.readAiGuideFlag();// AI 引导标识
        boolean showDialog = PrivacyDialogHelper.isHasShowDialog();// 弹窗标识
        // AI导航处理
        if ((!"zh-cn".equalsIgnoreCase(StorageHelper.readLang()) && !"en".equalsIgnoreCase(StorageHelper.readLang())) ||
                showGuide) {
            // Reached when the stored language is neither zh-cn nor en, or when the guide flag is
            // set. If the privacy dialog was never shown, agreeing runs the deferred app init and
            // starts the device push, and refusing exits the app. On that path the launch intent
            // is not handled.
            if (!showDialog) {
                PrivacyDialogHelper.showPrivacyDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mApplication.initLater(true);
                        BLWebSocketHelper.sendDevPush(true);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EAppUtils.exitApp();
                    }
                });
            } else {
                // Privacy terms already accepted: start the device push and handle the launch
                // intent now.
                BLWebSocketHelper.sendDevPush(true);
                handleIntent(getIntent());
            }
        } else {
            // The language is zh-cn or en and the guide flag is unset. The guide screen always
            // opens, and the intent is handled first only when the privacy dialog was already
            // accepted.
            if (showDialog) {
                BLWebSocketHelper.sendDevPush(true);
                handleIntent(getIntent());
            }
            EActivityStartHelper.build(this, AiGuideActivity.class).navigation();
        }
        // Preheat waits until the decor view has run its posted work after attaching, then a
        // further 300 ms, which keeps it out of the first frame.
        getWindow().getDecorView().post(() -> mHandler.postDelayed(() -> FlutterHelper.preheatAiEngine(MainActivity.this), 300L));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存当前选中的 Fragment 的标识符
        outState.putString(TAB_STORE_KEY, mTag);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing or empty value leaves mTag unchanged and mIsFromRestore false, so onResume
        // falls back to its device-based choice.
        String currentTab = savedInstanceState.getString(TAB_STORE_KEY);
        if (!TextUtils.isEmpty(currentTab)) {
            mTag = currentTab;
            mIsFromRestore = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ELogUtils.d("app_main", "onNewIntent");
        // Rebuilds the IR code service base from the host ServerHelper reports now, then routes
        // the new intent through handleIntent just like the launch intent.
        mApplication.initIrCodeApiUrl(String.format("https://app-service-%s", ServerHelper.getInstance().getCurrent().host));
        handleIntent(intent);
    }

    private void initView() {
        mLlMenu = findViewById(R.id.ll_menu);
        mFlAiTab = findViewById(R.id.fl_ai_tab);
        mLlRemoteDebugPop = findViewById(R.id.ll_top_remote_debug);
        mIvClose = findViewById(R.id.iv_close);
        mIvHomeWallpaper = findViewById(R.id.iv_home_wallpaper);
        mNetworkOfflineStatus = findViewById(R.id.v_network_offline_status);
        mTvNetworkOffline = findViewById(R.id.tv_network_offline);
        // Sizes the offline banner to the status bar height so it covers exactly that strip.
        mNetworkOfflineStatus.getLayoutParams().height = ESettings.STATUS_HEIGHT;
        mNetworkOfflineStatus.setLayoutParams(mNetworkOfflineStatus.getLayoutParams());
        // Registered only after both banner views are found, because registration calls
        // updateOfflineBannerVisibility at once, and that method dereferences them.
        registerNetworkCallback();

        setupNavSafeArea();
        applyHomeWallpaper();

        mIvLogcat = findViewById(R.id.iv_logcat);
        mIvLogcat.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                toggleLogcat();
            }
        });

        mIvClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Confirming turns gateway remote-debug mode off and hides the pop. Cancelling
                // leaves both unchanged.
                EAlertUtils.showSimpleCancelDialog(getString(R.string.remote_debug_close_title), getString(R.string.remote_debug_close_msg), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BLEFastconHelper.getInstance().setGatewayRemoteDebugMode(false);//关闭远程调试
                        mLlRemoteDebugPop.setVisibility(View.GONE);
                    }
                });
            }
        });
        setPopTopMargin();
    }

    private void setPopTopMargin() {
        // Adds the status bar height to the margin the layout declared. initView calls this once;
        // a second call would add the height again.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLlRemoteDebugPop.getLayoutParams();
        layoutParams.topMargin += ESettings.STATUS_HEIGHT;
        mLlRemoteDebugPop.setLayoutParams(layoutParams);
    }

    /**
     * Clears both containers first, so the menu can be rebuilt from a fresh list on every onResume
     * or family change without duplicate items. The AI entry goes into its own container with no
     * label or view tag, and that container is shown only when the list contains the entry. Every
     * other entry becomes an equal-width tab whose view tag holds the tab id.
     */
    private void initMenuViews(List<MenuBean> list) {
        mLlMenu.removeAllViews();
        if (mFlAiTab != null) {
            mFlAiTab.removeAllViews();
            mFlAiTab.setVisibility(View.GONE);
        }
        for (MenuBean bean : list) {
            if (TAB_AI.equals(bean.getTag())) {
                if (mFlAiTab == null) {
                    continue;
                }
                // Inflated against its parent for layout params but with attachToRoot false, then
                // added explicitly below.
                View view = LayoutInflater.from(this).inflate(R.layout.item_icon_ai, mFlAiTab, false);
                ImageView ivMenu = view.findViewById(R.id.iv_icon);
                ivMenu.setImageResource(bean.getIcon());
                view.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        FlutterHelper.showAiDialog(MainActivity.this);
                    }
                });
                mAiIconView = view;
                // The touch listener consumes every event it handles. The click listener above
                // therefore runs only through performClick on a short tap.
                view.setOnTouchListener(this::onAiIconTouch);
                mFlAiTab.addView(view);
                mFlAiTab.setVisibility(View.VISIBLE);
            } else {
                View view = LayoutInflater.from(this).inflate(R.layout.item_menu_layout, null); // 加载单个 item 布局
                ImageView ivMenu = view.findViewById(R.id.iv_me);
                TextView tvMenu = view.findViewById(R.id.tv_me);
                ivMenu.setImageResource(bean.getIcon());
                tvMenu.setText(getString(bean.getText()));
                view.setTag(bean.getTag()); // 设置标签
                view.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        // A tap on the already selected tab does nothing, which avoids a redundant
                        // fragment transaction.
                        if (!ivMenu.isSelected()) {
                            String tag = String.valueOf(view.getTag());
                            switchFragment(tag);
                        }
                    }
                });
                // 设置权重为 1，均分
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, // 宽度为 0（由权重决定）
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                params.weight = 1f;
                mLlMenu.addView(view, params);
            }
        }
        // Must run after all items are added, because the red point lives on the last tab item.
        refreshRedPoint();
        // Reapplies the selection highlight, since the freshly inflated views start unselected.
        switchMenu(mTag);
    }

    /**
     * Marks as selected exactly the item whose tag equals tag, setting the item, its icon and its
     * label, and clears every other item. The null check skips any child without the icon view.
     */
    private void switchMenu(String tag) {
        for (int i = 0; i < mLlMenu.getChildCount(); i++) {
            View itemView = mLlMenu.getChildAt(i);
            ImageView ivMenu = itemView.findViewById(R.id.iv_me);
            TextView tvMenu = itemView.findViewById(R.id.tv_me);
            if (ivMenu != null) {
                boolean select = String.valueOf(itemView.getTag()).equals(tag);
                itemView.setSelected(select);
                ivMenu.setSelected(select);
                tvMenu.setSelected(select);
            }
        }
    }

    /**
     * DOWN records the position, resets the flags, arms the long-press post and returns true so
     * the rest of the gesture comes here. MOVE before activation disarms the post once the squared
     * distance exceeds the squared slop: with slop 24, a move of 15 by 20 gives 625 > 576. After
     * activation, MOVE forwards the drag. UP either finishes voice capture or, if the finger
     * neither moved nor long-pressed, performs the click. CANCEL only disarms the post.
     */
    private boolean onAiIconTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        int slop = ViewConfiguration.get(this).getScaledTouchSlop();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mAiVoiceDownRawX = event.getRawX();
                mAiVoiceDownRawY = event.getRawY();
                mAiVoiceMovedBeyondSlop = false;
                mAiVoiceGestureActive = false;
                mAiLongPressHandled = false;
                view.removeCallbacks(mAiLongPressRunnable);
                // Removing first ensures at most one pending long-press post per gesture.
                view.postDelayed(mAiLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mAiVoiceGestureActive) {
                    float dx = event.getRawX() - mAiVoiceDownRawX;
                    float dy = event.getRawY() - mAiVoiceDownRawY;
                    if (dx * dx + dy * dy > slop * slop) {
                        mAiVoiceMovedBeyondSlop = true;
                        view.removeCallbacks(mAiLongPressRunnable);
                    }
                } else {
                    dispatchAiVoiceDrag(event.getRawY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                view.removeCallbacks(mAiLongPressRunnable);
                if (mAiVoiceGestureActive) {
                    finishAiVoiceGesture(event.getRawY());
                } else if (!mAiVoiceMovedBeyondSlop && !mAiLongPressHandled) {
                    view.performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                view.removeCallbacks(mAiLongPressRunnable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Runs from the delayed post. It does nothing if the gesture was already promoted, moved away
     * or handled. The handled flag is set before asking for the dialog, so even when showAiDialog
     * returns false the release is not treated as a click. Only a true return turns on drag
     * forwarding and touch passthrough.
     */
    private void onAiIconLongPress() {
        if (mAiVoiceGestureActive || mAiVoiceMovedBeyondSlop || mAiLongPressHandled) {
            return;
        }
        mAiLongPressHandled = true;
        if (FlutterHelper.showAiDialog(this, true)) {
            mAiVoiceGestureActive = true;
            FlutterHelper.setAiVoiceTouchPassthrough(true);
        }
    }

    /**
     * Sends the vertical offset from the press point. Negative values mean the finger is now above
     * where it went down.
     */
    private void dispatchAiVoiceDrag(float rawY) {
        FlutterHelper.updateVoiceCaptureDrag(rawY - mAiVoiceDownRawY);
    }

    /**
     * Ends an active voice gesture exactly once. The threshold is -80 dp in pixels, which is -240
     * on a density-3 screen. Releasing 300 px above the press point gives -300 < -240, so
     * endVoiceCapture gets true; releasing 100 px up passes false. Passthrough is switched off in
     * both cases.
     */
    private void finishAiVoiceGesture(float rawY) {
        if (!mAiVoiceGestureActive) {
            return;
        }
        mAiVoiceGestureActive = false;
        float deltaY = rawY - mAiVoiceDownRawY;
        float dismissThreshold = -80f * getResources().getDisplayMetrics().density;
        FlutterHelper.endVoiceCapture(deltaY < dismissThreshold);
        FlutterHelper.setAiVoiceTouchPassthrough(false);
    }

    /**
     * Public so other code can abort the gesture. It clears all three flags, cancels any pending
     * long-press post and disables passthrough, without calling endVoiceCapture.
     */
    public void resetAiVoiceGestureState() {
        mAiVoiceGestureActive = false;
        mAiLongPressHandled = false;
        mAiVoiceMovedBeyondSlop = false;
        if (mAiIconView != null) {
            mAiIconView.removeCallbacks(mAiLongPressRunnable);
        }
        FlutterHelper.setAiVoiceTouchPassthrough(false);
    }

    /**
     * While a voice gesture is active, moves and the release are taken at the activity level and
     * consumed. The drag keeps tracking after the finger leaves the icon, and no other view
     * receives those events. CANCEL is swallowed without ending the gesture. In any other state,
     * events follow normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAiVoiceGestureActive) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                dispatchAiVoiceDrag(ev.getRawY());
                return true;
            }
            if (action == MotionEvent.ACTION_UP) {
                if (mAiIconView != null) {
                    mAiIconView.removeCallbacks(mAiLongPressRunnable);
                }
                finishAiVoiceGesture(ev.getRawY());
                return true;
            }
            if (action == MotionEvent.ACTION_CANCEL) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reuses the instance the FragmentManager already holds under the tag, including one the
     * system re-created after a restore, and adds a new one only when none exists. A newly added
     * fragment is visible by default, so show() is needed only for an existing, possibly hidden
     * one. Each tab field is reassigned on every call, so it always points at the live instance.
     */
    private void switchFragment(String tag) {
        if (TAB_AI.equals(tag)) {
            return;
        }
        ELogUtils.i("app_main", "switchFragment " + tag);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = null;
        if (tag.equals(TAB_CTRL)) {
            fragment = fm.findFragmentByTag(tag);
            mCtrlFragment = (DevFragment) fragment;
            if (fragment == null) {
                mCtrlFragment = DevFragment.newInstance(null, null);
                transaction.add(R.id.fl_content, mCtrlFragment, tag);
            }
        } else if (tag.equals(TAB_SCENE)) {
            fragment = fm.findFragmentByTag(tag);
            mSceneFragment = (SceneFragment) fragment;
            if (fragment == null) {
                mSceneFragment = SceneFragment.newInstance();
                transaction.add(R.id.fl_content, mSceneFragment, tag);
            }
        } else if (tag.equals(TAB_MUSIC)) {
            fragment = fm.findFragmentByTag(tag);
            mMusicFragment = (MusicFragment2) fragment;
            if (fragment == null) {
                mMusicFragment = MusicFragment2.newInstance(null, null);
                transaction.add(R.id.fl_content, mMusicFragment, tag);
            }
        } else if (tag.equals(TAB_COMMUNITY)) {
            fragment = fm.findFragmentByTag(tag);
            mCommunityFragment = (CommunityFragment) fragment;
            if (fragment == null) {
                mCommunityFragment = CommunityFragment.newInstance();
                transaction.add(R.id.fl_content, mCommunityFragment, tag);
            }
        } else if (tag.equals(TAB_ME)) {
            fragment = fm.findFragmentByTag(tag);
            mMeFragment = (MeFragment) fragment;
            if (fragment == null) {
                mMeFragment = MeFragment.newInstance(null, null);
                transaction.add(R.id.fl_content, mMeFragment, tag);
            }
        }
        // Hiding instead of removing keeps each tab's fragment and view state alive between
        // switches.
        if (mCurFragment != null) {
            transaction.hide(mCurFragment);
        }
        if (fragment != null) {
            transaction.show(fragment);
        }
        // commit() only schedules the transaction; it runs later on the main thread.
        transaction.commit();
        // mCurFragment is taken from the per-tab field, not from fragment, because fragment is
        // null when the tab was just created.
        if (tag.equals(TAB_CTRL)) {
            mCurFragment = mCtrlFragment;
        } else if (tag.equals(TAB_MUSIC)) {
            mCurFragment = mMusicFragment;
        } else if (tag.equals(TAB_COMMUNITY)) {
            mCurFragment = mCommunityFragment;
        } else if (tag.equals(TAB_ME)) {
            mCurFragment = mMeFragment;
        } else if (tag.equals(TAB_SCENE)) {
            mCurFragment = mSceneFragment;
        }
        mTag = tag;
        switchMenu(tag);
        // Posted so the padding update runs after the queued transaction, by which time the new
        // fragment may have a view.
        mHandler.post(() -> updateOfflineBannerVisibility());
    }

    /**
     * Builds the tab list from the app_table XML, where each item element supplies a label
     * resource, an icon resource and a tag. A missing resource attribute yields -1. initMenuViews
     * runs inside the try, so any parse or inflate failure is only printed and stops the rebuild
     * at that point.
     */
    public void initMenu() {
        List<MenuBean> list = new ArrayList<>();
        XmlResourceParser xmlParser = null;
        try {
            boolean communityEnabled = StorageHelper.isCommunityEnabled();
            xmlParser = getResources().getXml(R.xml.app_table);
            while (xmlParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xmlParser.getEventType() == XmlResourceParser.START_TAG) {
                    String name = xmlParser.getName();
                    if (name.equals("item")) {
                        MenuBean bean = new MenuBean();
                        bean.setText(xmlParser.getAttributeResourceValue(null, "name", -1));
                        bean.setIcon(xmlParser.getAttributeResourceValue(null, "icon", -1));
                        bean.setTag(xmlParser.getAttributeValue(null, "tag"));
                        // The AI item is dropped unless the stored language is zh-cn or en.
                        if (TAB_AI.equals(bean.getTag())
                                && !"zh-cn".equalsIgnoreCase(StorageHelper.readLang())
                                && !"en".equalsIgnoreCase(StorageHelper.readLang())) {
                            // Advancing here is required. continue skips the next() at the bottom
                            // of the loop, and without this call the parser would stay on this tag
                            // forever.
                            xmlParser.next();
                            continue;
                        }
                        // When community is enabled, the music item is turned into the community
                        // tab in the same slot, so the two never appear together.
                        if (communityEnabled && TAB_MUSIC.equals(bean.getTag())) {
                            bean.setText(R.string.tab_community);
                            bean.setIcon(R.drawable.selector_community);
                            bean.setTag(TAB_COMMUNITY);
                        }
                        list.add(bean);
                    }
                }
                xmlParser.next();
            }
            initMenuViews(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every return to the screen. It reapplies the wallpaper, rebuilds the menu, makes
     * sure a fragment is shown, and (re)starts intercom for logged-in users. Once privacy terms
     * are accepted, it also runs the permission, transfer and membership checks. EventBus
     * registration here pairs with unregister in onPause; EventBus rejects a second registration
     * of the same subscriber, so the two calls must stay matched.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ELogUtils.d("app_main", "onResume");
        applyHomeWallpaper();
        initMenu();

        // First resume only. A restored tab, or any stored device or group, keeps mTag; otherwise
        // the scene tab opens.
        if (mCurFragment == null) {
            if (mIsFromRestore || !StorageHelper.devQueryAll().isEmpty() || !StorageHelper.groupQueryAll().isEmpty()) {
                mIsFromRestore = false;
                switchFragment(mTag);
            } else {
                switchFragment(TAB_SCENE);
            }
        }
        // By this point mCurFragment is set, because switchFragment assigns it synchronously even
        // though the transaction itself is deferred.
        mCurFragment.onResume();

        if (BLAccountCacheHelper.userInfo().isLogin()) {
            // An intercom that is already running only restarts its network, so returning to the
            // screen never starts it twice.
            if (IntercomManager.getInstance().isStarted()) {
                IntercomManager.getInstance().restartNetwork();
            } else {
                IntercomManager.getInstance().start(MainActivity.this);
            }
        }

        if (PrivacyDialogHelper.isHasShowDialog()) {
            // 尝试从本地成员信息中恢复管理员身份
            if (FamilyMemberHelper.tryRestoreAdminFromMemberCache()) {
                EventBus.getDefault().post(new EventFamilyChanged(null, false));
            }
            // The time sync is scheduled only when checkPerm returns true. Removing first leaves
            // at most one pending post after rapid resumes.
            if (checkPerm()) {
                mHandler.removeCallbacks(mBroadcastAppTimeSyncRunnable);
                mHandler.postDelayed(mBroadcastAppTimeSyncRunnable, 1000L);
            }
            // Resumes transfer polling when a transfer flag is stored but the poller is not
            // running.
            if (StorageHelper.hasTransferFlag() && !TransferPollingHelper.getInstance().isRunning()) {
                TransferPollingHelper.getInstance().start();
            }
            checkMemPerm();
        }

        // 远程调试弹窗
        mLlRemoteDebugPop.setVisibility(BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE() ? View.VISIBLE : View.GONE);
        // 订阅EventBus
        EventBus.getDefault().register(this);
        // 录制日志控制
        updateLogcatButtonVisibility();
        // 若缓存有弹窗但运行时权限已满足，清除缓存并刷新弹窗
        recheckAlertPermissions();
        GatewayOnlineStateHelper.getInstance().start("首页OnResume");
        StorageHelper.checkSinglePhase();
        // Refreshes the banner, since network or pending-sync state may have changed while the
        // screen was paused.
        updateOfflineBannerVisibility();
    }

    // 在后台线程把当前家庭 id 同步给网关
    private void uploadFamilyId2Gateway() {
        // Each call starts a fresh thread; concurrent calls are not merged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataUploadHelper.getInstance().uploadFamilyId2Gateway();
            }
        }).start();
    }


    /**
     * The callback works through these cases in order: a changed family is discarded; a key
     * mismatch stops processing; then a missing self entry, removal (permission 2), an expired
     * share (permission 0 with a past validTime), a sole non-admin member, a role mismatch with
     * key migration, or an expired transfer flag. After that, a controlled phone may apply newer
     * cloud data. Last come the camera check, the gateway upload and the community-tab refresh.
     * Every early return skips that final step.
     */
    private void checkMemPerm() {
        // 捕获拉取时的家庭快照，回调到达时与当前状态核对
        final EDBHelperManger.FamilySnapshot snap = EDBHelperManger.snapshotFamily();
        CloudShareHelper.pullFamilyPrivateData(null, new SimpleCallback<CloudShareHelper.FamilyPrivateDataResult>() {
            @Override
            public boolean onCallback(CloudShareHelper.FamilyPrivateDataResult result) {
                // 防护1：家庭已切换，丢弃过期回调
                if (EDBHelperManger.isStale(snap)) {
                    ELogUtils.w("app_member", "pullFamilyPrivateData callback discarded: family switched (did=" + snap.did + ", gen=" + snap.generation + ")");
                    return false;
                }
                // When the key parsed from the cloud data and the current broadcast key are both
                // present and differ, the mismatch is logged. In the branch below, only the camera
                // check and gateway upload run, and all member handling is skipped.
                if (result != null && result.familyData != null) {
                    String phoneKey = ShareDataHelper.parsePhoneKey(result.familyData.data);
                    String reKey = EConvertUtils.bytes2HexStr(BLEControlHelper.getBroadcastKey());
                    if (!TextUtils.isEmpty(phoneKey) && !TextUtils.isEmpty(reKey) && !reKey.equalsIgnoreCase(phoneKey)) {
                        ELogUtils.e("app_pull", String.format(Locale.ENGLISH, "pull private data http return, key not match, private[%s], cur[%s]", phoneKey, reKey));
                        if (!"00000000".equals(reKey)) {
                            checkCameraStatus();
                            uploadFamilyId2Gateway();
                            return false;
                        }
                    }
                }

                // Finds this phone's entry by member UUID, ignoring case.
                FamilyMemberBean selfMember = null;
                if (result != null && result.members != null && !result.members.isEmpty()) {
                    for (FamilyMemberBean member : result.members) {
                        // Waits for UUIDHelper.UUID to become non-null, at most 20 polls of 500 ms
                        // (about 10 s), before comparing. Once it is set, later members pass
                        // through without sleeping.
                        for (int count = 0; count < 20; count++) {
                            if (UUIDHelper.UUID != null) {
                                break;
                            }
                            SystemClock.sleep(500L);
                        }
                        if (member.uuid != null && member.uuid.equalsIgnoreCase(FamilyMemberHelper.getMemUUID())) {
                            selfMember = member;
                            ELogUtils.w("app_member", "selfMember.cloud = " + JSON.toJSONString(selfMember));
                            break;
                        }
                    }

                    if (selfMember == null) {
                        // 云端成员列表中没有本机：无转让标记时上传自身信息
                        ELogUtils.w("app_member", "selfMember == null, memList-> " + JSON.toJSONString(result.members));
                        if (!StorageHelper.hasTransferFlag()) {
                            // Uploads self as admin when this phone is not phone B, together with
                            // the stored shared time.
                            FamilyMemberHelper.uploadSelf(null, !StorageHelper.isPhoneB(), StorageHelper.readSharedTime(), null);
                        } else {
                            ELogUtils.w("app_member", "skip uploadSelf: selfMember==null but transfer pending");
                        }
                    } else {
                        // 云端权限为 2：本机已被移出家庭，弹窗提示
                        if (selfMember != null && selfMember.permission == 2) {
                            // The dialog is built on the UI thread through runOnUiThread. Its two
                            // buttons lead to scanning a share code or to family management with
                            // force_switch set.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EAlertUtils.showSimpleDialog(getString(R.string.fmt_family_member_removed, StorageHelper.readCurrentFamilyGlobal().name),
                                            getString(R.string.common_share_qrcode_scan),
                                            getString(R.string.title_family_manage), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    CaptureBaseActivity.navigate();
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    EActivityStartHelper.build(mActivity, FamilyManageActivity.class)
                                                            .withBoolean("force_switch", true)
                                                            .navigation();
                                                }
                                            });
                                }
                            });
                            return false;
                        }

                        // check invalid
                        if (selfMember != null && selfMember.permission == 0
                                && selfMember.validTime > 0
                                && selfMember.validTime * 1000L < System.currentTimeMillis()) {
                            // validTime is multiplied by 1000 and compared with the millisecond
                            // clock, so it is held in seconds; 1000 becomes 1,000,000 ms. A
                            // validTime of 0 or less never counts as expired.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EAlertUtils.showSimpleDialog(getString(R.string.me_share_device_invalid),
                                            getString(R.string.common_share_qrcode_scan),
                                            getString(R.string.title_family_manage), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    CaptureBaseActivity.navigate();
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    EActivityStartHelper.build(mActivity, FamilyManageActivity
                                                            .class).withBoolean("force_switch", true).navigation();
                                                }
                                            });
                                }
                            });
                            return false;
                        }

                        // check is admin
                        boolean localIsAdmin = !StorageHelper.isPhoneB();
                        boolean remoteIsAdmin = (selfMember != null && selfMember.permission == 1);

                        // For a non-admin, the cloud expiry is written locally on every check.
                        if (!remoteIsAdmin) {
                            StorageHelper.saveSharedTime(selfMember.validTime);
                        }

                        // 防护2：家庭只有自己且是被控端时转回管理员；有转让标记时不恢复
                        if (result.members.size() == 1 && !remoteIsAdmin && !StorageHelper.hasTransferFlag()) {
                            ELogUtils.w("app_member", "sole member is control, restore admin");
                            // Only when the restore succeeds is the shared time reset to 0, this
                            // phone uploaded as admin, and the family change posted. Either way
                            // the callback stops here.
                            if (StorageHelper.restoreAdminIdentity("checkMemPerm_sole_control")) {
                                StorageHelper.saveSharedTime(0);
                                FamilyMemberHelper.uploadSelf(null, true, 0, null);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new EventFamilyChanged(null, false));
                                        // 通知 AI 引擎家庭变化
                                        FlutterHelper.notifyAiEngineFamilyChanged();
                                    }
                                });
                            }
                            return false;
                        }

                        // 身份变更
                        if (localIsAdmin != remoteIsAdmin) {
                            // Role mismatch has two outcomes. If a transfer is pending and the
                            // cloud still lists this phone as admin, the local demoted state is
                            // kept. Otherwise the local keys are moved to match the remote role
                            // and a family change with restart is posted.
                            ELogUtils.w("app_member", "localIsAdmin != remoteIsAdmin");
                            ELogUtils.w("app_member", "selfMember.local.admin = " + localIsAdmin);

                            // 转让窗口期内远端仍为管理员：保持本机被控端身份，继续轮询转让结果
                            if (selfMember != null && selfMember.permission == 1
                                    && StorageHelper.isWithinTransferWindow()) {
                                // Under the family-switch lock, the admin key (or the current
                                // family's key when none is stored) becomes the share key and the
                                // admin key is cleared. This phone stays a member while the poller
                                // waits for the transfer result.
                                synchronized (EPreferencesUtils.FAMILY_SWITCH_LOCK) {
                                    String selfKey = StorageHelper.readSelfKey();
                                    if (TextUtils.isEmpty(selfKey)) {
                                        FamilyBean sharedCurrent = StorageHelper.readCurrentFamilyGlobal();
                                        selfKey = sharedCurrent != null ? sharedCurrent.key : null;
                                    }
                                    if (!TextUtils.isEmpty(selfKey)) {
                                        StorageHelper.saveShareKey(selfKey, "transfer_pending_keep_demoted");
                                    }
                                    // 清空 selfKey
                                    StorageHelper.saveSelfKey("", "transfer_pending_keep_demoted");
                                }
                                ELogUtils.w("app_member", "skip rollback: transfer pending, keep phoneB");
                                TransferPollingHelper.getInstance().start();
                                return false;
                            }

                            // 按远端角色迁移本地 key
                            synchronized (EPreferencesUtils.FAMILY_SWITCH_LOCK) {
                                // Keys move under the same lock as above, so a concurrent family
                                // switch never sees a half-moved pair. Promotion copies the share
                                // key, falling back to the current family key, into the self key
                                // and clears the share key; demotion does the reverse. If no key
                                // is found, only the clearing happens and an error is logged. The
                                // transfer flag is cleared in both cases.
                                if (selfMember != null && selfMember.permission == 1) {
                                    // 角色变更为管理员：shareKey 迁移到 selfKey
                                    String preKey = StorageHelper.readShareKey();
                                    if (TextUtils.isEmpty(preKey)) {
                                        FamilyBean sharedCurrent = StorageHelper.readCurrentFamilyGlobal();
                                        preKey = sharedCurrent != null ? sharedCurrent.key : null;
                                    }
                                    if (!TextUtils.isEmpty(preKey)) {
                                        StorageHelper.saveSelfKey(preKey, "5");
                                    } else {
                                        ELogUtils.e("app_key", "role change to admin, but no valid key to copy into selfKey");
                                    }
                                    StorageHelper.saveShareKey("", "5");
                                } else {
                                    // 角色变更为普通成员：selfKey 迁移到 shareKey
                                    String preKey = StorageHelper.readSelfKey();
                                    if (TextUtils.isEmpty(preKey)) {
                                        FamilyBean sharedCurrent = StorageHelper.readCurrentFamilyGlobal();
                                        preKey = sharedCurrent != null ? sharedCurrent.key : null;
                                    }
                                    if (!TextUtils.isEmpty(preKey)) {
                                        StorageHelper.saveShareKey(preKey, "6");
                                    } else {
                                        ELogUtils.e("app_key", "role change to member, but no valid key to copy into shareKey");
                                    }
                                    StorageHelper.saveSelfKey("", "6");
                                }
                                // 角色变更后清除转让标记
                                StorageHelper.clearTransferFlag();
                            }
                            // After migration, the stored expiry follows the cloud entry, or 0
                            // without one.
                            StorageHelper.saveSharedTime(selfMember != null ? selfMember.validTime : 0L);

                            // needRestart true makes the main-thread EventFamilyChanged handler
                            // finish the other screens and run refreshForFamilyChanged.
                            EventBus.getDefault().post(new EventFamilyChanged(null, true));
                            return false;
                        } else {
                            ELogUtils.w("app_member", "localIsAdmin == remoteIsAdmin");

                            // 转让标记已过期：远端已降级时清除标记
                            if (StorageHelper.hasTransferFlag() && !StorageHelper.isWithinTransferWindow()) {
                                // An expired transfer flag is cleared only when the cloud already
                                // shows this phone as a plain member. While the cloud still shows
                                // it as admin, the flag stays.
                                if (selfMember != null && selfMember.permission == 0) {
                                    StorageHelper.clearTransferFlag();
                                } else {
                                    // 远端仍是管理员：保留标记
                                    ELogUtils.w("app_member", "keep transfer flag: expired but remote still admin");
                                }
                            }
                        }
                    }
                } else if (result != null && result.status == 0
                        && (result.members == null || result.members.isEmpty())) {
                    // 云端成员列表为空：无转让标记时恢复管理员身份并上传自身
                    if (!StorageHelper.hasTransferFlag()) {
                        // Reached when the cloud answered with status 0 and no members. Without a
                        // pending transfer, this phone restores admin identity and uploads itself
                        // as admin; the upload happens even when the restore reports no change.
                        if (StorageHelper.restoreAdminIdentity("checkMemPerm_empty_members")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new EventFamilyChanged(null, false));
                                    // 通知 AI 引擎家庭变化
                                    FlutterHelper.notifyAiEngineFamilyChanged();
                                }
                            });
                        }
                        FamilyMemberHelper.uploadSelf(null, true, StorageHelper.readSharedTime(), null);
                    } else {
                        ELogUtils.w("app_member", "skip empty-members restore: transfer pending");
                    }
                }

                // The pending-upload check comes first. When it hits, only the camera check and
                // gateway upload follow, and cloud data is not applied.
                if (StorageHelper.isPhoneB() && result != null && result.familyData != null) {
                    // 防护3：有离线待同步数据时，跳过云端数据自动同步
                    if (OfflineSyncHelper.getInstance().hasOfflinePending()) {
                        ELogUtils.w("app_member", "has offline pending upload, skip auto-sync from cloud");
                        checkCameraStatus();
                        uploadFamilyId2Gateway();
                        return false;
                    }
                    CloudShareHelper.DownloadResult.DataBean.DataListBean familyShare = result.familyData;
                    try {
                        // Cloud data is applied only when its updateTime exceeds the local one by
                        // more than 3,000,000 and differs from
                        // FamilyMemberHelper.sCachedUpdateTime. For example, cloud 5000000 and
                        // local 1000000 give 4000000, which applies and returns early, skipping
                        // the camera and gateway steps. A non-numeric time is printed and nothing
                        // is applied.
                        long compare = Long.parseLong(familyShare.updateTime) - Long.parseLong(StorageHelper.readFamilyUpdateTime());
                        ELogUtils.w("app_member", "familyShare.updateTime=" + familyShare.updateTime + ",  " + "local" + "" +
                                ".uploadTime=" + StorageHelper.readFamilyUpdateTime() + ", compare=" + compare);
                        if (compare > 3000000 && !familyShare.updateTime.equals(FamilyMemberHelper.sCachedUpdateTime)) {
                            EToastUtils.show(R.string.family_data_update);
                            ShareDataHelper.applySingle(familyShare.data, false, false, familyShare.updateTime);
                            return false;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                checkCameraStatus();
                uploadFamilyId2Gateway();
                // 云端下发社区标志动态刷新 Tab
                if (result != null && result.extendInfo != null) {
                    // The tab bar is rebuilt only when the cloud flag disagrees with what the menu
                    // views show. A user on the music or community tab is then moved to the tab
                    // that now occupies that slot.
                    boolean cloudCommunity = result.extendInfo.communityflag;
                    runOnUiThread(() -> {
                        boolean hasCommunityTab = false;
                        for (int i = 0; i < mLlMenu.getChildCount(); i++) {
                            View child = mLlMenu.getChildAt(i);
                            if (child.getTag() != null && TAB_COMMUNITY.equals(child.getTag().toString())) {
                                hasCommunityTab = true;
                                break;
                            }
                        }
                        if (cloudCommunity != hasCommunityTab) {
                            initMenu();
                            if (cloudCommunity && TAB_MUSIC.equals(mTag)) {
                                switchFragment(TAB_COMMUNITY);
                            } else if (!cloudCommunity && TAB_COMMUNITY.equals(mTag)) {
                                switchFragment(TAB_MUSIC);
                            }
                        }
                    });
                }
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes the BLE permission state and the phone key on every call. On tablets the
     * per-command permission check stays off; on phones it is off only while checkPermission runs
     * and is then turned back on. It returns false when no devices or groups exist or when the
     * rationale dialog is shown, and true otherwise, including when permissions are missing but a
     * request is in flight or was denied before.
     */
    private boolean checkPerm() {
        ELogUtils.d("app_main", "checkPerm");
        if (EAppUtils.isPad(mApplication)) {
            BLEFastconHelper.getInstance().setCheckPermBeforeSendCmd(false);
            BLSBleLight.checkPermission();
            BLEControlHelper.initPhoneKey();
        } else {
            BLEFastconHelper.getInstance().setCheckPermBeforeSendCmd(false);
            BLSBleLight.checkPermission();
            BLEFastconHelper.getInstance().setCheckPermBeforeSendCmd(true);
            BLEControlHelper.initPhoneKey();
        }

        // With no devices or groups, nothing is requested and onResume schedules no time sync.
        if (StorageHelper.devQueryAll().isEmpty() && StorageHelper.groupQueryAll().isEmpty()) {
            return false;
        }

        // The permission set grows with the API level: location only below Android 12 (S), plus
        // Bluetooth scan, connect and advertise from S, plus notifications from Android 13
        // (TIRAMISU).
        String[] perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest
                .permission.ACCESS_COARSE_LOCATION};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            perms = new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                perms = new String[]{
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.POST_NOTIFICATIONS};
            }
        }
        // The dialog appears only when something is missing, no request is in flight and the user
        // has never denied. A denial stores bl_prem_user_deny, after which this dialog is never
        // shown again.
        if (!EPermissionUtils.isGranted(perms) && !mIsRequestingPerm
                && !EPreferencesUtils.getBoolean(mActivity, "bl_prem_user_deny", false)) {
            final String[] finalPerms = perms;
            EAlertUtils.showSimpleCancelDialog(getString(R.string.NSBluetoothPeripheralUsageDescription), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mIsRequestingPerm = true;
                    EPermissionUtils.permission(finalPerms).callback(new EPermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            mIsRequestingPerm = false;
                        }

                        @Override
                        public void onDenied() {
                            mIsRequestingPerm = false;
                            EPreferencesUtils.putBoolean(mActivity, "bl_prem_user_deny", true);
                        }
                    }).request();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * 重新检测权限与系统状态；已满足条件的弹窗从缓存中移除
     */
    private void recheckAlertPermissions() {
        // Checks storage (READ_MEDIA_AUDIO from Android 13, READ_EXTERNAL_STORAGE before),
        // microphone, coarse location, the Bluetooth switch and the location service. One
        // EventAlert with id 0 is posted only if at least one alert was removed.
        // onEvent(EventAlert) ignores id 0, so this post never starts a timer.
        boolean changed = false;
        // 存储：媒体音频/外部存储权限已授予时移除
        if (StorageHelper.isAlertCached(R.string.alert_perm_storage)) {
            String storagePerm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_AUDIO
                    : Manifest.permission.READ_EXTERNAL_STORAGE;
            if (EPermissionUtils.isGranted(storagePerm)) {
                StorageHelper.delCachedAlert(R.string.alert_perm_storage);
                changed = true;
            }
        }
        // 麦克风
        if (StorageHelper.isAlertCached(R.string.alert_perm_mic)
                && EPermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            StorageHelper.delCachedAlert(R.string.alert_perm_mic);
            changed = true;
        }
        // 定位
        if (StorageHelper.isAlertCached(R.string.alert_perm_location)
                && EPermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            StorageHelper.delCachedAlert(R.string.alert_perm_location);
            changed = true;
        }
        // 蓝牙开关
        if (StorageHelper.isAlertCached(R.string.alert_ble_close_title)) {
            // getDefaultAdapter returns null on devices without Bluetooth, which is why it is
            // checked.
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (btAdapter != null && btAdapter.isEnabled()) {
                StorageHelper.delCachedAlert(R.string.alert_ble_close_title);
                changed = true;
            }
        }
        // 位置服务开关
        if (StorageHelper.isAlertCached(R.string.alert_location_disabled)
                && BLEControlHelper.getInstance().isLocServiceEnable(EAppUtils.getApp())) {
            StorageHelper.delCachedAlert(R.string.alert_location_disabled);
            changed = true;
        }
        if (changed) {
            EventBus.getDefault().post(new EventAlert(0, null));
        }
    }


    /**
     * 检查摄像头状态
     */
    private void checkCameraStatus() {
        // When the camera account is logged in, this reconnects the controller if it is
        // disconnected and refreshes the camera list into mCameraList; list errors are ignored.
        // Otherwise it schedules mMrLoginAgain 300 ms later, removing any pending copy first so
        // repeated calls leave only one.
        if (BLAccountCacheHelper.userInfo().getMrLoginState()) {
            if (!FenrofenIotController.isConnected) {
                FenrofenIotController.getInstance().reconnect();
            }

            FenrofenUser.getInstance().getDeviceList(new IDevListCallback() {
                @Override
                public void onSuccess(FenrofenDevice devBean) {
                    checkCameraChange(devBean.getAllList());
                }

                @Override
                public void onError(int code, String error) {

                }
            });
        } else {
            mHandler.removeCallbacks(mMrLoginAgain);
            mHandler.postDelayed(mMrLoginAgain, 300L);
        }
    }

    /**
     * Replaces mCameraList with the new list, which openCamera searches, then posts EventDevChange
     * once the Single finishes so device screens redraw.
     */
    private void checkCameraChange(List<CameraInfo> cameraList) {
        mCameraList.clear();
        mCameraList.addAll(cameraList);
        addDisposable(Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean isDataChange = false;
                return isDataChange;
            }
        }).compose(RxThreadSwitcher.switchSingle()).subscribe(new BiConsumer<Boolean, Throwable>() {
            @Override
            public void accept(Boolean isDataChange, Throwable throwable) throws Exception {
                // 摄像机列表更新后，通知重刷界面
                EventBus.getDefault().post(new EventDevChange(null, false, false));
            }
        }));
    }


    @Override
    protected void onDestroy() {
        // Releases what this screen acquired: the AI engine if needed, the network callback
        // registered in initView, the alert timer and any running log capture.
        super.onDestroy();
        FlutterHelper.releaseAiEngineIfNeeded();
        unregisterNetworkCallback();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mLogcatHelper.isRunning()) {
            mLogcatHelper.stop();
        }
        ELogUtils.d("app_main", "onDestroy");
    }


    @Subscribe
    public void onEvent(EventGotoDevPage eventGotoDevPage) {
        switchFragment(TAB_SCENE);
    }

    /**
     * A room list change rebuilds the tab bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomListChange event) {
        initMenu();
    }

    /**
     * Only family changes without a bean are handled. Every other activity is finished so the home
     * screen is left alone, and the AI engine is notified. With needRestart, the screen refreshes
     * in place instead of being recreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFamilyChanged event) {
        ELogUtils.d("app_main", "EventFamilyChanged -->");
        if (event.familyBean == null) {
            List<Activity> activityList = EAppUtils.getActivityList();
            for (Activity activity : activityList) {
                if (activity instanceof MainActivity) {
                    continue;
                }
                activity.finish();  // 不是首页的统一关闭
            }
            // 通知 AI 引擎家庭变化
            FlutterHelper.notifyAiEngineFamilyChanged();
            if (event.needRestart) {
                ELogUtils.d("app_main", "EventFamilyChanged no-restart refresh");
                refreshForFamilyChanged();
            }
        }
    }

    /**
     * Re-runs the per-family setup without recreating the activity: menu, device push, gateway
     * online polling, camera list, intercom, and transfer polling when a transfer flag is stored.
     */
    private void refreshForFamilyChanged() {
        initMenu();
        BLWebSocketHelper.sendDevPush(true);
        GatewayOnlineStateHelper.getInstance().start("切换家庭");
        checkCameraStatus();
        if (BLAccountCacheHelper.userInfo().isLogin()) {
            if (IntercomManager.getInstance().isStarted()) {
                IntercomManager.getInstance().restartNetwork();
            } else {
                IntercomManager.getInstance().start(MainActivity.this);
            }
        }
        if (StorageHelper.hasTransferFlag() && !TransferPollingHelper.getInstance().isRunning()) {
            TransferPollingHelper.getInstance().start();
        }
        // 切换家庭后通知 AI 引擎
        FlutterHelper.notifyAiEngineFamilyChanged();
    }

    /**
     * Id 0 is the refresh event that this class posts, and it is ignored here. For any other id,
     * an empty cached message cancels the timer. Otherwise the timer is replaced with one that
     * fires at once and then every 3000 ms; while the app is in the foreground, each run removes
     * cached alerts whose condition is now met and posts a refresh.
     */
    @Subscribe
    public void onEvent(EventAlert event) {
        if (event.id != 0) {
            String cachedAlertMsg = StorageHelper.getCachedAlertMsg(event);
            if (TextUtils.isEmpty(cachedAlertMsg)) {
                if (mTimer != null) {
                    mTimer.cancel();
                }
            } else {
                if (mTimer != null) {
                    mTimer.cancel();
                }
                // A fresh Timer is needed because a java.util.Timer that has been cancelled cannot
                // schedule further tasks.
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (EAppUtils.isAppForeground()) {
                            if (StorageHelper.isAlertCached(R.string.alert_perm_storage) && EPermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                StorageHelper.delCachedAlert(R.string.alert_perm_storage);
                            }
                            if (StorageHelper.isAlertCached(R.string.alert_perm_mic) && EPermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                                StorageHelper.delCachedAlert(R.string.alert_perm_mic);
                            }
                            if (StorageHelper.isAlertCached(R.string.alert_perm_location) && EPermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                StorageHelper.delCachedAlert(R.string.alert_perm_location);
                            }
                            if (StorageHelper.isAlertCached(R.string.alert_ble_close_title) && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                                StorageHelper.delCachedAlert(R.string.alert_ble_close_title);
                            }
                            if (StorageHelper.isAlertCached(R.string.alert_location_disabled) && BLEControlHelper.getInstance().isLocServiceEnable(EAppUtils.getApp())) {
                                StorageHelper.delCachedAlert(R.string.alert_location_disabled);
                            }
                            EventBus.getDefault().post(new EventAlert(0, null));
                        }
                    }
                }, 0, 3000);
            }
        }
    }


    /**
     * Cancels any earlier poll, shows the connecting dialog and polls every 2 s. Ticks count from
     * 0, and the first arrives after 2 s. While the camera account is logged in, each tick tries
     * openCamera. Tick 10, about 22 s in, gives up and dismisses the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OnCameraOpenEvent event) {
        cancelOpenCamera();

        if (mConnectDialog == null) {
            mConnectDialog = BLProgressDialog.createDialog(this, R.string.camera_connecting);
        }
        mConnectDialog.show();
        mOpenCameraInterval = Observable.interval(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long num) throws Exception {
                        if (num == 10) {
                            cancelOpenCamera();
                            return;
                        }
                        if (!BLAccountCacheHelper.userInfo().getMrLoginState()) {
                            return;
                        }
                        openCamera(event.deviceInfo);
                    }
                });
    }

    /**
     * A camera login refreshes the camera list that openCamera searches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnCameraLoginEvent event) {
        checkCameraStatus();
    }

    /**
     * Matches the device to a camera in mCameraList by device id. A match starts the live player,
     * but only once the controller reports a non-empty device status; until then the poll keeps
     * trying. No match ends the poll, shows an error toast and opens the device detail screen.
     */
    private void openCamera(DeviceInfo deviceInfo) {
        CameraInfo cameraInfo = null;
        for (CameraInfo info : mCameraList) {
            if (info.getDeviceID().equals(MrCommonUtils.getCameraDid(deviceInfo))) {
                cameraInfo = info;
                break;
            }
        }
        if (cameraInfo != null) {
            if (FenrofenIotController.getInstance().queryDeviceStatus().isEmpty()) {
                return;
            }
            cancelOpenCamera();
            EActivityStartHelper.build(this, RealPlayActivity.class)
                    .withParcelable("INTENT_KEY_DEV", deviceInfo)
                    .withSerializable("INTENT_KEY_CAMERA", cameraInfo)
                    .navigation();

        } else {
            cancelOpenCamera();
            EToastUtils.show(getString(R.string.common_error_4012));
            EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                    .withParcelable("FLAG_DATA", deviceInfo)
                    .navigation();
        }
    }

    /**
     * May be called more than once: it dismisses the dialog, disposes the poll only if it is still
     * active, and then clears the reference.
     */
    private void cancelOpenCamera() {
        if (mConnectDialog != null) {
            mConnectDialog.dismiss();
        }
        if (mOpenCameraInterval != null && !mOpenCameraInterval.isDisposed()) {
            mOpenCameraInterval.dispose();
            mOpenCameraInterval = null;
        }
    }

    /**
     * Only the last tab item carries the red point. With an empty menu, getChildAt returns null
     * and nothing is updated.
     */
    private void refreshRedPoint() {
        View itemView = mLlMenu.getChildAt(mLlMenu.getChildCount() - 1);
        if (itemView != null) {
            ImageView redPoint = itemView.findViewById(R.id.iv_red_point);
            if (redPoint != null) {
                redPoint.setVisibility(StorageHelper.readRedPoint() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRedPoint event) {
        refreshRedPoint();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOfflineSyncChanged event) {
        updateOfflineBannerVisibility();
    }

    /**
     * A name from all_light_array yields a new group with kind 1 and room 0, so fixedId = 1 * 256
     * + 0 = 256. handleIntent sends fixedId % 256, which is 0 here; a stored group with fixedId
     * 259 would send 3. Other names match stored groups ignoring case, and the first match wins.
     * Returns null when nothing matches.
     */
    private FixedGroupInfo getGroupByName(String name) {
        String[] names = getResources().getStringArray(R.array.all_light_array);
        for (String allName : names) {
            if (allName.equalsIgnoreCase(name)) {
                FixedGroupInfo group = new FixedGroupInfo();
                group.kind = 1;
                group.roomId = 0;
                group.fixedId = group.kind * 256 + group.roomId;
                return group;
            }
        }
        if (mGroupList == null) {
            mGroupList = StorageHelper.groupQueryAll();
        }
        for (FixedGroupInfo group : mGroupList) {
            if (group.name.equalsIgnoreCase(name)) {
                return group;
            }
        }
        return null;
    }

    /**
     * The first device in the cached list whose name matches, ignoring case; null when none does.
     */
    private DeviceInfo getDevByName(String name) {
        if (mDevList == null) {
            mDevList = StorageHelper.devQueryAll();
        }
        for (DeviceInfo dev : mDevList) {
            if (dev.name.equalsIgnoreCase(name)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Names in all_room_array return a new RoomInfo built from (0, "") before any stored room is
     * searched. Otherwise the first stored room whose name matches, ignoring case, is returned, or
     * null.
     */
    private RoomInfo getRoomByName(String name) {
        String[] names = getResources().getStringArray(R.array.all_room_array);
        for (String allName : names) {
            if (allName.equalsIgnoreCase(name)) {
                return new RoomInfo(0, "");
            }
        }
        if (mRoomList == null) {
            mRoomList = StorageHelper.roomQueryAll();
        }
        for (RoomInfo room : mRoomList) {
            if (room.getName().equalsIgnoreCase(name)) {
                return room;
            }
        }
        return null;
    }

    /**
     * Returns the first scene whose name matches, ignoring case. With roomId above 0 the scene
     * must also belong to that room; 0 or less accepts a scene in any room.
     */
    private RoomSceneInfo getSceneByName(String name, int roomId) {
        if (mSceneList == null) {
            mSceneList = StorageHelper.queryRoomSceneAll();
        }
        for (RoomSceneInfo scene : mSceneList) {
            if (scene.name.equalsIgnoreCase(name)) {
                if (roomId > 0) {
                    if (scene.roomId == roomId) {
                        return scene;
                    }
                } else {
                    return scene;
                }
            }
        }
        return null;
    }

    /**
     * Handle FCM notification click - process notification data when user clicks system notification
     */
    private void handleFcmNotificationClick(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        String title = intent.getStringExtra("title");
        String msg = intent.getStringExtra("msg");
        String body = intent.getStringExtra("body");

        // When both title and msg are empty, the extras are not treated as a notification payload.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(msg)) {
            return;
        }

        ELogUtils.d("app_main", "handleFcmNotificationClick: title=" + title + ", msg=" + msg);

        try {
            // Parse push data from intent
            JSONObject pushJson = new JSONObject();
            pushJson.put("msg", msg);
            // body is parsed as a JSON object. A parse failure is caught below, and in that case
            // the extras stay in the intent.
            JSONObject dataJson = JSONObject.parseObject(body);
            pushJson.put("data", dataJson);
            String content = pushJson.toJSONString();

            // Store the message and start PushMsgHandleActivity to handle navigation
            String messageId = java.util.UUID.randomUUID().toString();
            PushMessageInfo pushMessageInfo = NotificationUtils.parseShowMsg(content);
            PushMessagePool.getInstance().putMessage(messageId, pushMessageInfo);

            Intent pushIntent = new Intent(this, PushMsgHandleActivity.class);
            pushIntent.putExtra("INTENT_MESSAGE_ID", messageId);
            pushIntent.putExtra("INTENT_TITLE", title);
            pushIntent.putExtra("INTENT_VALUE", PushMsgHandleActivity.NOTIFY_TYPE_STATUS);
            startActivity(pushIntent);

            // Clear the intent extras to prevent re-processing
            intent.removeExtra("title");
            intent.removeExtra("msg");
            intent.removeExtra("body");
        } catch (Exception e) {
            ELogUtils.w("app_main", "handleFcmNotificationClick error: " + e.getMessage());
        }
    }

    /**
     * Handles at most one kind of request per call. The open_ai flag wins and returns. Otherwise
     * notification extras are processed, and then, if the intent carries a data URI, its path
     * selects a light, room or scene command. Any non-null path shows the tip alert first, even
     * one that matches no case.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // 带 open_ai 标记时打开 AI 窗口
        if (intent.getBooleanExtra(EXTRA_OPEN_AI, false)) {
            // The flag is removed from the intent so the same Intent object does not open the
            // dialog again if it is handled a second time.
            intent.removeExtra(EXTRA_OPEN_AI);
            mHandler.post(() -> FlutterHelper.showAiDialog(this));
            return;
        }

        // Handle FCM notification click
        handleFcmNotificationClick(intent);

        // Handle Google Assistant deep link intents
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        ELogUtils.w("app_google_assistant", "handleIntent: " + uri.toString());

        // light_name takes priority over room_name for light commands. Scene commands use
        // scene_name, with room_name as an optional filter.
        String lightName = uri.getQueryParameter("light_name");
        String roomName = uri.getQueryParameter("room_name");
        String sceneName = uri.getQueryParameter("scene_name");
        String uriPath = uri.getPath();
        if (uriPath == null) {
            return;
        }
        GoogleAssistantTipAlert.show(mActivity);
        switch (uriPath) {
            // The four light cases differ only in the payload string they send. Lookup order is
            // group name, then device name, then room name, but the room is tried only when no
            // light_name was given. A light_name that matches nothing does not fall back to
            // room_name, and every miss ends in the not-found toast.
            case "/light/on":
                if (lightName != null) {
                    FixedGroupInfo group = getGroupByName(lightName);
                    if (group != null) {
                        // Groups are addressed by fixedId % 256, rooms by room id, and devices by
                        // address.
                        BLSBleLight.groupControlWithType(43050, group.fixedId % 256, "80");
                        return;
                    }
                    DeviceInfo dev = getDevByName(lightName);
                    if (dev != null) {
                        BLSBleLight.controlWithDevice(dev.addr, "80");
                        return;
                    }
                } else if (roomName != null) {
                    RoomInfo room = getRoomByName(roomName);
                    if (room != null) {
                        BLSBleLight.groupControlWithType(43050, room.getId(), "80");
                        return;
                    }
                }
                EToastUtils.show(getString(R.string.common_dev_not_found));
                break;
            case "/light/off":
                if (lightName != null) {
                    FixedGroupInfo group = getGroupByName(lightName);
                    if (group != null) {
                        BLSBleLight.groupControlWithType(43050, group.fixedId % 256, "00");
                        return;
                    }
                    DeviceInfo dev = getDevByName(lightName);
                    if (dev != null) {
                        BLSBleLight.controlWithDevice(dev.addr, "00");
                        return;
                    }
                } else if (roomName != null) {
                    RoomInfo room = getRoomByName(roomName);
                    if (room != null) {
                        BLSBleLight.groupControlWithType(43050, room.getId(), "00");
                        return;
                    }
                }
                EToastUtils.show(getString(R.string.common_dev_not_found));
                break;
            case "/light/up":
                if (lightName != null) {
                    FixedGroupInfo group = getGroupByName(lightName);
                    if (group != null) {
                        BLSBleLight.groupControlWithType(43050, group.fixedId % 256, "8800000000000a");
                        return;
                    }
                    DeviceInfo dev = getDevByName(lightName);
                    if (dev != null) {
                        BLSBleLight.controlWithDevice(dev.addr, "8800000000000a");
                        return;
                    }
                } else if (roomName != null) {
                    RoomInfo room = getRoomByName(roomName);
                    if (room != null) {
                        BLSBleLight.groupControlWithType(43050, room.getId(), "8800000000000a");
                        return;
                    }
                }
                EToastUtils.show(getString(R.string.common_dev_not_found));
                break;
            case "/light/down":
                if (lightName != null) {
                    FixedGroupInfo group = getGroupByName(lightName);
                    if (group != null) {
                        BLSBleLight.groupControlWithType(43050, group.fixedId % 256, "880000000000f6");
                        return;
                    }
                    DeviceInfo dev = getDevByName(lightName);
                    if (dev != null) {
                        BLSBleLight.controlWithDevice(dev.addr, "880000000000f6");
                        return;
                    }
                } else if (roomName != null) {
                    RoomInfo room = getRoomByName(roomName);
                    if (room != null) {
                        BLSBleLight.groupControlWithType(43050, room.getId(), "880000000000f6");
                        return;
                    }
                }
                EToastUtils.show(getString(R.string.common_dev_not_found));
                break;
            // A room_name that matches no room skips the scene lookup and leads to the not-found
            // toast. Without room_name, id 0 lets getSceneByName accept a scene in any room.
            case "/scene/exe":
                if (sceneName != null) {
                    RoomInfo room = roomName != null ? getRoomByName(roomName) : null;
                    int id = room != null ? room.getId() : 0;
                    RoomSceneInfo scene = (roomName == null || room != null) ? getSceneByName(sceneName, id) : null;
                    if (scene != null) {
                        BLSBleLight.roomSceneControlWithSceneId(scene.sceneId);
                        return;
                    }
                }
                EToastUtils.show(getString(R.string.common_scene_not_found));
                break;
            default:
                break;
        }
    }

    /**
     * 底部导航条安全区高度跟随系统导航栏 inset
     */
    private void setupNavSafeArea() {
        // The listener sets the placeholder height only when the bottom inset changes, and returns
        // the insets unconsumed so other views still receive them. Insets are requested at once if
        // the view is attached; otherwise they are requested on attach, and that attach listener
        // removes itself after the first use.
        View navSafeView = findViewById(R.id.v_nav_safe);
        if (navSafeView == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(navSafeView, (v, insets) -> {
            int bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp != null && lp.height != bottom) {
                lp.height = bottom;
                v.setLayoutParams(lp);
            }
            return insets;
        });
        if (navSafeView.isAttachedToWindow()) {
            ViewCompat.requestApplyInsets(navSafeView);
            return;
        }
        navSafeView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                ViewCompat.requestApplyInsets(view);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * The resource id last applied is kept in the view's tag under the view's own id. Repeated
     * onResume calls therefore skip reloading the same image and reapplying it to the window,
     * while a changed choice updates both.
     */
    private void applyHomeWallpaper() {
        if (mIvHomeWallpaper == null) {
            return;
        }
        int wallpaperResId = MeWallpaperActivity.getCurrentWallpaperRes();
        Object currentTag = mIvHomeWallpaper.getTag(R.id.iv_home_wallpaper);
        if (currentTag instanceof Integer && (Integer) currentTag == wallpaperResId) {
            return;
        }
        mIvHomeWallpaper.setImageResource(wallpaperResId);
        mIvHomeWallpaper.setTag(R.id.iv_home_wallpaper, wallpaperResId);
        MeWallpaperActivity.applyToWindow(this);
    }

    /**
     * 控制录制日志按钮显隐（受日志开关控制）
     */
    private void updateLogcatButtonVisibility() {
        // Reads the logcat_enabled preference on every resume. When it is off, the button is
        // hidden and any running capture is stopped. The button background always shows whether
        // capture is running.
        boolean enabled = EPreferencesUtils.getBoolean(this, "logcat_enabled", false);
        mIvLogcat.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (!enabled && mLogcatHelper.isRunning()) {
            mLogcatHelper.stop();
        }
        mIvLogcat.setBackgroundResource(mLogcatHelper.isRunning()
                ? R.drawable.shape_circle_logcat_recording
                : R.drawable.shape_circle_logcat);
    }

    /**
     * 切换日志记录状态
     */
    private void toggleLogcat() {
        // Stopping returns the captured file, which is offered for sharing only if it exists.
        if (mLogcatHelper.isRunning()) {
            File logFile = mLogcatHelper.stop();
            mIvLogcat.setBackgroundResource(R.drawable.shape_circle_logcat);
            EToastUtils.show(getString(R.string.logcat_stop));
            if (logFile != null && logFile.exists()) {
                shareLogFile(logFile);
            }
        } else {
            mLogcatHelper.start(this);
            mIvLogcat.setBackgroundResource(R.drawable.shape_circle_logcat_recording);
            EToastUtils.show(getString(R.string.logcat_recording));
        }
    }

    /**
     * 弹出系统分享对话框
     */
    private void shareLogFile(File logFile) {
        // FileProvider.getUriForFile needs this authority to match a provider declared for the
        // app, and the file must lie under a path that provider exposes. The read-grant flag lets
        // the receiving app open the URI.
        Uri uri = FileProvider.getUriForFile(this,
                "com.norvidor.ble", logFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.logcat_share_title)));
        EToastUtils.show(getString(R.string.logcat_file_path, logFile.getAbsolutePath()));
    }

    /**
     * The banner shows when there is no network or when offline changes are still waiting to
     * upload, and the content padding follows it.
     */
    private void updateOfflineBannerVisibility() {
        boolean show = !OfflineSyncHelper.getInstance().isNetworkConnected()
                || OfflineSyncHelper.getInstance().hasOfflinePending();
        mNetworkOfflineStatus.setVisibility(show ? View.VISIBLE : View.GONE);
        mTvNetworkOffline.setVisibility(show ? View.VISIBLE : View.GONE);
        updateHomeContentTopPadding(show);
    }

    /**
     * The fragment view's original top padding is saved once in a view tag, so showing and hiding
     * the banner always starts from that value instead of compounding. With the banner shown, the
     * padding shrinks by the status bar height, clamped at 0: original 120 with status 72 gives
     * 48, and original 50 gives 0. Hiding restores the original. Does nothing until the current
     * fragment has a view.
     */
    private void updateHomeContentTopPadding(boolean bannerVisible) {
        View contentView = mCurFragment != null ? mCurFragment.getView() : null;
        if (contentView == null) {
            return;
        }
        Object tag = contentView.getTag(R.id.tag_fragment_origin_padding_top);
        int originTopPadding = tag instanceof Integer
                ? (Integer) tag
                : contentView.getPaddingTop();
        if (!(tag instanceof Integer)) {
            contentView.setTag(R.id.tag_fragment_origin_padding_top, originTopPadding);
        }
        int targetTopPadding = bannerVisible
                ? Math.max(0, originTopPadding - ESettings.STATUS_HEIGHT)
                : originTopPadding;
        if (contentView.getPaddingTop() != targetTopPadding) {
            contentView.setPadding(
                    contentView.getPaddingLeft(),
                    targetTopPadding,
                    contentView.getPaddingRight(),
                    contentView.getPaddingBottom()
            );
        }
    }

    /**
     * Tracks the default network and refreshes the banner on each change. Called once from
     * initView and undone by unregisterNetworkCallback in onDestroy; it returns early without the
     * system service.
     */
    private void registerNetworkCallback() {
        mConnectivityManager = (android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return;
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();

        // ConnectivityManager delivers these callbacks off the main thread, so each one hands off
        // to refreshOfflineBannerVisibility.
        mNetworkCallback = new android.net.ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                refreshOfflineBannerVisibility();
            }

            @Override
            public void onLost(Network network) {
                refreshOfflineBannerVisibility();
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                refreshOfflineBannerVisibility();
            }
        };

        mConnectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
        updateOfflineBannerVisibility();
    }

    /**
     * Updates on the UI thread now and once more 500 ms later, which covers helper state that
     * settles shortly after the callback.
     */
    private void refreshOfflineBannerVisibility() {
        runOnUiThread(() -> {
            updateOfflineBannerVisibility();
            mHandler.postDelayed(() -> updateOfflineBannerVisibility(), 500L);
        });
    }

    private void unregisterNetworkCallback() {
        if (mConnectivityManager != null && mNetworkCallback != null) {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        }
    }

    /**
     * Only logs; no views are rebuilt when a configuration change arrives here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ELogUtils.e("app_main", "onConfigurationChanged");
    }

    /**
     * The base-class wallpaper background is turned off because this screen shows its own
     * wallpaper image view.
     */
    @Override
    protected boolean shouldApplyWallpaperBackground() {
        return false;
    }

    /**
     * 内容根布局不叠加导航栏 inset，底部留白由 v_nav_safe 占位处理
     */
    @Override
    protected boolean shouldApplyNavigationBarPaddingToContentRoot() {
        return false;
    }
}
