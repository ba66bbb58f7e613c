/*
 * Base screen for camera views: it sets up the window, reads the device and camera from the
 * launching Intent, and calls the subclass hooks initView, initData and setListener in that order.
 * When autoConnectCamera returns true, the screen builds a FenrofenDeviceController, publishes it
 * with the camera on the FenrofenUser singleton, connects, and on destroy stops and releases it.
 * Otherwise it borrows the controller already held by FenrofenUser. A ScreenOrientationWatcher
 * follows rotation, and changes reach subclasses through doOrientationChanged.
 */
package com.norvidor.ble.fastcon.light.fenrofen.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.fenrofen.player.CameraAbility;
import com.norvidor.ble.fastcon.light.fenrofen.player.ScreenOrientationWatcher;
import com.norvidor.ble.fastcon.light.util.EKeyboardUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseCameraActivity extends AppCompatActivity {

    public static final String INTENT_KEY_CAMERA = "INTENT_KEY_CAMERA";
    public static final String INTENT_KEY_DEV = "INTENT_KEY_DEV";
    protected final String TAG = getClass().getSimpleName();
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Height-to-width factor for the portrait video area: a 1080 px wide screen gives (int)(1080 *
     * 0.5625) = 607 px. It is static and not final, so a change affects every screen built on this
     * class.
     */
    protected static float REAL_RATIO = 0.5625f;

    protected DeviceInfo mDeviceInfo;
    protected CameraInfo mCameraInfo;
    protected CameraAbility mCameraAbility;
    protected DisplayMetrics mMetric;

    /**
     * Only updated in onConfigurationChanged, so resizeSurface treats the screen as portrait until
     * the first configuration change arrives.
     */
    protected int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    protected FenrofenDeviceController mDeviceController;

    /**
     * Keeps the choice made through switchOrientation, so onStart does not re-enable a watcher a
     * subclass has turned off.
     */
    private boolean mOrientationEnable = true;
    protected ScreenOrientationWatcher mOrientationWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The layout and the display metrics are ready before initView runs, so findViewById,
        // getRatioHeight and resizeSurface work there.
        setContentView(provideLayout());

        mMetric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mMetric);

        mOrientationWatcher = new ScreenOrientationWatcher(this);
        mOrientationWatcher.enable();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPressed();
            }
        });

        initView();
        initData();
        setListener();
    }

    public abstract int provideLayout();

    protected void initData() {
        Intent intent = getIntent();
        mDeviceInfo = intent.getParcelableExtra(INTENT_KEY_DEV);
        mCameraInfo = (CameraInfo) intent.getSerializableExtra(INTENT_KEY_CAMERA);

        // Without a camera extra no controller is assigned and mDeviceController stays null.
        if(mCameraInfo != null) {
            // Only a screen that connects on its own creates a controller and publishes it on
            // FenrofenUser; other screens reuse that shared controller.
            if(autoConnectCamera()) {
                mDeviceController = new FenrofenDeviceController();
                mDeviceController.setCameraInfo(mCameraInfo);
                FenrofenUser.getInstance().setCameraInfo(mCameraInfo);
                FenrofenUser.getInstance().setController(mDeviceController);
                connectDevice();
            } else {
                mDeviceController = FenrofenUser.getInstance().getController();
            }
        }
    }

    /**
     * Read in both initData and onDestroy, so it must give the same answer for the whole life of
     * the screen. Otherwise a screen could stop a controller it does not own, or leave its own one
     * connected.
     */
    abstract protected boolean autoConnectCamera();

    private void connectDevice() {
        mDeviceController.startConnect(new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String msg) {
                ELogUtils.e(TAG, "connectDevice success -> " + msg);

                // Results are posted to the main thread, and initCameraAbility runs first so
                // mCameraAbility is ready when onConnectResult(true) reaches the subclass.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initCameraAbility();
                        onConnectResult(true);
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                ELogUtils.e(TAG, "connectDevice fail -> " + msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onConnectResult(false);
                    }
                });
            }
        });
    }

    /**
     * Empty hook, called on the main thread with the outcome of connectDevice.
     */
    protected void onConnectResult(boolean connectSuccess) {

    }

    /**
     * getInstance returns a shared instance, which is re-initialised here with this screen's
     * camera.
     */
    protected void initCameraAbility() {
        mCameraAbility = CameraAbility.getInstance();
        mCameraAbility.init(mCameraInfo);
    }

    abstract protected void initView();


    protected void setListener() {
    }

    protected int getRatioHeight() {
        return (int) (mMetric.widthPixels * REAL_RATIO) ;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        mOrientation = newConfig.orientation;
        ELogUtils.d(getClass().getSimpleName(), "onConfigurationChanged -> orientation = " + mOrientation);
        doOrientationChanged();
        super.onConfigurationChanged(newConfig);
    }

    abstract protected void doOrientationChanged();

    /**
     * The saved flag is also checked in onStart and onStop, so a disabled watcher stays off across
     * those cycles.
     */
    protected void switchOrientation(boolean enable) {
        mOrientationEnable = enable;
        if (mOrientationEnable) {
            mOrientationWatcher.enable();
        } else {
            mOrientationWatcher.disable();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(mOrientationEnable) {
            mOrientationWatcher.enable();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mOrientationEnable) {
            mOrientationWatcher.disable();
        }
    }

    protected void handleBackPressed() {
        // In any non-portrait orientation, back first returns the screen to portrait. Only a back
        // press in portrait can finish the screen, and then only if checkFinish allows it.
        if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            mOrientationWatcher.setPortrait();
        } else {
            if(checkFinish()) {
                finish();
            }
        }
    }

    protected boolean checkFinish() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ELogUtils.e(TAG, "onDestroy");

        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Only the screen that created the controller tears it down. The controller is released
        // whether stopping succeeds or fails.
        if(autoConnectCamera() && mCameraInfo != null) {
            mDeviceController.stopConnect(new FenrofenDeviceListener() {
                @Override
                public void onSuccess(String msg) {
                    ELogUtils.e(TAG, "stopConnect onSuccess -> " + msg);
                    mDeviceController.release();
                }

                @Override
                public void onFailed(String msg) {
                    ELogUtils.e(TAG, "stopConnect onFailed -> " + msg);
                    mDeviceController.release();
                }
            });
        }
    }

    /**
     * 关闭输入法
     */
    public void closeInputMethod() {
        EKeyboardUtils.hideSoftInput(this);
    }

    protected void resizeSurface(View surface) {
        ELogUtils.d(getClass().getSimpleName(), "resizeSurface");

        ViewGroup.LayoutParams params = surface.getLayoutParams();
        // Portrait uses the full screen width and a height of width times REAL_RATIO. Other
        // orientations let the surface fill its parent.
        if(mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = mMetric.widthPixels;
            params.height = (int) (mMetric.widthPixels * REAL_RATIO);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        surface.setLayoutParams(params);
    }

    protected void fullScreen(boolean enable) {

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets or clears only the fullscreen bit and leaves the other window flags as they were.
        if (enable) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(params);
    }
}
