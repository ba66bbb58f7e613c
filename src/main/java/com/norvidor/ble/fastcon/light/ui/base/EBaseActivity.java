/*
 * Base activity that draws the window edge to edge behind transparent status and navigation bars.
 * Each time content is set, it pads the content root by the navigation-bar inset and applies the
 * wallpaper. It pins the font scale to 1.0, wraps the context with the stored language and routes
 * back presses through handleBackPressed to back. On destroy it releases handler callbacks, Rx
 * subscriptions, BLE sending and any EventBus registration. Subclasses opt out of padding or
 * wallpaper through the should... hooks and choose the padded view through
 * getNavigationPaddingTarget.
 */
package com.norvidor.ble.fastcon.light.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.db.DBDeviceHelper;
import com.norvidor.ble.fastcon.light.db.base.EDBHelperManger;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.me.MeWallpaperActivity;
import com.norvidor.ble.fastcon.light.util.ELangUtils;
import com.norvidor.ble.fastcon.light.util.ESettings;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class EBaseActivity extends AppCompatActivity {

    public EBaseApplication mApplication;
    public Activity mActivity;
    public SystemBarTintManager mSystemBarTintManager;
    private final CompositeDisposable mDisposableContainer = new CompositeDisposable();
    /**
     * Main-thread handler whose pending callbacks and messages are all dropped in onDestroy.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before subclasses set their content, so the window flags are in place before the
        // first layout.
        initSystemBar();
        mApplication = (EBaseApplication) getApplication();
        mActivity = this;
        // The callback is enabled, so every back press, including gestures, goes to
        // handleBackPressed, which subclasses may override; the base version finishes the
        // activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                EBaseActivity.this.handleBackPressed();
            }
        });
    }

    public DBDeviceHelper getHelper() {
        return EDBHelperManger.getInstance().getHelper(this, DBDeviceHelper.class);
    }

    private void initSystemBar() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(getImmersiveSystemUiFlags());
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // Turning off contrast enforcement stops the system from drawing a scrim behind the
        // transparent navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On R and later this lets content draw under the system bars; older versions rely on
            // the LAYOUT_ flags from getImmersiveSystemUiFlags.
            window.setDecorFitsSystemWindows(false);
        }
    }

    protected int getImmersiveSystemUiFlags() {
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26, so older versions get the
        // same flags without it; both sets ask for dark status-bar icons and a layout that extends
        // under the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    /**
     * Uses ESettings.NAVIGATION_HEIGHT when it is positive; otherwise API 35 and later get 25 dp
     * converted by EConvertUtils.dip2px, and earlier versions get 0.
     */
    protected int getNavigationBarInset() {
        if (ESettings.NAVIGATION_HEIGHT > 0) {
            return ESettings.NAVIGATION_HEIGHT;
        }
        if (Build.VERSION.SDK_INT >= 35) {
            return EConvertUtils.dip2px(this, 25.0f);
        }
        return 0;
    }

    protected void applyNavigationBarPadding(View view) {
        if (view == null) {
            return;
        }
        // Captured once outside the listener, so each inset pass sets the original padding plus
        // the inset instead of adding again: with 16 px of original padding and a 48 px bar, every
        // pass gives 64, never 112.
        int bottomPadding = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (target, insets) -> {
            int navigationBarsBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            target.setPadding(target.getPaddingLeft(), target.getPaddingTop(), target.getPaddingRight(), bottomPadding + navigationBarsBottom);
            return insets;
        });
        // Insets are dispatched only to attached views, so a detached view waits until it is
        // attached; the attach listener removes itself, so it requests insets only once.
        if (view.isAttachedToWindow()) {
            ViewCompat.requestApplyInsets(view);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    ViewCompat.requestApplyInsets(v);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    protected View getNavigationPaddingTarget() {
        // android.R.id.content holds what setContentView added; its first child is the layout
        // root, or null if nothing has been set yet.
        View contentView = findViewById(android.R.id.content);
        if (contentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) contentView;
            if (viewGroup.getChildCount() > 0) {
                return viewGroup.getChildAt(0);
            }
        }
        return null;
    }

    protected boolean shouldApplyNavigationBarPaddingToContentRoot() {
        return true;
    }

    protected void applyNavigationBarPaddingToContentRoot() {
        applyNavigationBarPadding(getNavigationPaddingTarget());
    }

    /**
     * Each overload pads and applies the wallpaper only after super has installed the content,
     * since both work on the views that call creates.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (shouldApplyNavigationBarPaddingToContentRoot()) {
            applyNavigationBarPaddingToContentRoot();
        }
        applyWallpaperBackground();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (shouldApplyNavigationBarPaddingToContentRoot()) {
            applyNavigationBarPaddingToContentRoot();
        }
        applyWallpaperBackground();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        if (shouldApplyNavigationBarPaddingToContentRoot()) {
            applyNavigationBarPaddingToContentRoot();
        }
        applyWallpaperBackground();
    }

    protected boolean shouldApplyWallpaperBackground() {
        return true;
    }

    protected void applyWallpaperBackground() {
        if (!shouldApplyWallpaperBackground()) {
            return;
        }
        MeWallpaperActivity.applyToActivity(this);
    }

    protected void back() {
        finish();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Forces a font scale of 1.0 so the system font-size setting does not enlarge text; the
        // check skips updateConfiguration once the shared Resources already hold 1.0.
        if (configuration.fontScale != 1.0f) {
            Configuration newConfig = new Configuration(configuration);
            newConfig.fontScale = 1.0f;
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    protected void handleBackPressed() {
        back();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BLEFastconHelper.getInstance().dismissPermDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wallpaper is applied on every resume as well as in setContentView.
        applyWallpaperBackground();
    }

    protected void addDisposable(Disposable disposable) {
        mDisposableContainer.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mDisposableContainer.clear();
        // stopSending runs on the BLEFastconHelper singleton whenever any activity built on this
        // class is destroyed.
        BLEFastconHelper.getInstance().stopSending();
        // Subclasses may register with EventBus themselves; the check means those that never
        // registered make no unregister call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language read by StorageHelper before any resources
        // load, so strings resolve in that language.
        super.attachBaseContext(ELangUtils.attachBaseContext(newBase, StorageHelper.readLang()));
    }
}
