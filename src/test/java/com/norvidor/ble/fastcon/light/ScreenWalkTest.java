package com.norvidor.ble.fastcon.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvidor.ble.fastcon.light.service.MusicService;
import com.norvidor.ble.fastcon.light.ui.AiGuideActivity;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.SplashActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevAddPreActivity;
import com.norvidor.ble.fastcon.light.ui.group.GroupEditNameActivity;
import com.norvidor.ble.fastcon.light.ui.login.ui.LoginActivity;
import com.norvidor.ble.fastcon.light.ui.login.ui.SelectServerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * On a 360 x 740 dp phone, from the launcher by touch: the privacy consent, each tab, the "+" menu, the device adding
 * page, and the server choice that leads to sign-in. On each screen every shown control and text has a size and lies
 * on the screen (or in a list or scroll view), and each touch reaches the control under it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void everyControlOnTheWayInIsOnTheScreenAndTakesATouch() throws Exception {
        EBaseApplication app = AppTestSupport.prepare();
        // a phone binds the music tab's player service; Robolectric hands its binder on only when told
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.settle(() -> { });
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        AiGuideActivity guide = Robolectric.buildActivity(AiGuideActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        View consent = privacy.getWindow().getDecorView();
        checkScreen("privacy dialog", consent);
        touch(consent, privacy.findViewById(R.id.btn_alert_confirm));
        assertFalse(privacy.isShowing());
        checkScreen("AI intro", guide.getWindow().getDecorView());
        guide.finish();

        View window = main.getWindow().getDecorView();
        ViewGroup tabs = main.findViewById(R.id.ll_menu);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            pages.add(showTab(main, tabs.getChildAt(i)));
            checkScreen((String) tabs.getChildAt(i).getTag(), window);
        }

        showTab(main, tabs.getChildAt(0)); // devices: an empty home offers adding a device
        touch(window, pages.get(0).findViewById(R.id.bt_add_dev));
        open(main, DevAddPreActivity.class).finish();
        AppTestSupport.storeLight("Desk lamp", 1, 5); // with a device, "+" opens the menu; its third row creates a group
        showTab(main, tabs.getChildAt(1)); // the devices tab reloads its devices when it is shown again
        showTab(main, tabs.getChildAt(0));
        checkScreen("TAB_CTRL with a light", window);
        touch(window, pages.get(0).findViewById(R.id.iv_menu));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        View menuWindow = menu.getContentView().getRootView();
        checkScreen("+ menu", menuWindow);
        touch(menuWindow, AppTestSupport.row(menu.getContentView().findViewById(R.id.rv_content), 2));
        open(main, GroupEditNameActivity.class).finish();

        showTab(main, tabs.getChildAt(tabs.getChildCount() - 1)); // me: the avatar asks for a server, then signs in
        touch(window, pages.get(pages.size() - 1).findViewById(R.id.iv_icon));
        SelectServerActivity servers = open(main, SelectServerActivity.class);
        touch(servers.getWindow().getDecorView(), AppTestSupport.row(AppTestSupport.view(servers, R.id.rv_content), 0));
        open(servers, LoginActivity.class);
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }

    /** Touches a tab of the bottom bar; its page is the one shown. */
    private static View showTab(Activity main, View tab) throws InterruptedException {
        touch(main.getWindow().getDecorView(), tab);
        Fragment page = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag((String) tab.getTag());
        assertTrue(tab.getTag() + " shown", page != null && page.isVisible());
        return page.getView();
    }

    /** Builds the page that the last touch started from this activity, and checks its screen. */
    private static <T extends Activity> T open(Activity from, Class<T> page) throws InterruptedException {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        T opened = Robolectric.buildActivity(page, started).setup().get();
        AppTestSupport.settle(() -> { });
        checkScreen(page.getSimpleName(), opened.getWindow().getDecorView());
        return opened;
    }

    /** A finger's tap at the middle of the control, dispatched to its window as the phone does, at a finger's pace. */
    private static void touch(View window, View control) throws InterruptedException {
        Thread.sleep(600); // the app's click listeners take one click per 500 ms
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        assertTrue("touch outside the window at " + x + "," + y, x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        long t = SystemClock.uptimeMillis();
        AppTestSupport.settle(() -> {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        });
    }

    /** Prints each shown control and text with its place and size; fails on one that is 0 px, off the screen or covered. */
    private static void checkScreen(String name, View window) {
        List<String> faults = new ArrayList<>();
        StringBuilder out = new StringBuilder(name + " (" + window.getWidth() + "x" + window.getHeight() + "):");
        collect(window, window, false, out, faults);
        System.out.println(out);
        assertTrue(name + ": " + faults, faults.isEmpty());
    }

    /** The view that takes a touch at this window point, as ViewGroup dispatches it: the topmost clickable one. */
    private static View touched(View v, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int[] at = new int[2];
                child.getLocationInWindow(at);
                if (child.getVisibility() == View.VISIBLE && x >= at[0] && y >= at[1] && x < at[0] + child.getWidth() && y < at[1] + child.getHeight()) {
                    View found = touched(child, x, y);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean isOrHolds(View control, View touched) {
        for (View v = touched; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == control) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View v, View window, boolean scrolled, StringBuilder out, List<String> faults) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (text || v.hasOnClickListeners()) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            String id = v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
            String seen = id + (text ? " \"" + ((TextView) v).getText() + "\"" : "") + " [" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + "]";
            out.append("\n  ").append(seen);
            boolean off = at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > window.getWidth() || at[1] + v.getHeight() > window.getHeight();
            View taker = off ? v : touched(window, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
            if (v.getWidth() == 0 || v.getHeight() == 0 || (off && !scrolled)) {
                faults.add(seen);
            } else if (v.hasOnClickListeners() && !isOrHolds(v, taker)) {
                faults.add(seen + " under " + taker);
            }
        }
        if (v instanceof ViewGroup) {
            boolean scrolls = scrolled || v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof RecyclerView
                    || v instanceof AbsListView || v instanceof ViewPager || v instanceof androidx.core.widget.NestedScrollView;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), window, scrolls, out, faults);
            }
        }
    }
}
