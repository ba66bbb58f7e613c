package com.norvidor.ble.fastcon.light.ui.base;

import android.app.Activity;
import android.view.Window;

/** Colours the status bar of an activity's window. */
public class SystemBarTintManager {
    private final Window mWindow;

    public SystemBarTintManager(Activity activity) {
        mWindow = activity.getWindow();
    }

    public void setStatusBarTintColor(int color) {
        mWindow.setStatusBarColor(color);
    }
}
