package com.norvidor.ble.fastcon.light.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.norvidor.ble.fastcon.light.R;

/** Bottom sheet dialog holding a caller-built content view. */
public class EBottomAlert {

    /** Makes (but does not show) a cancelable bottom dialog around contentView. */
    public static Dialog createAlert(Context context, View contentView) {
        Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /** Shows the dialog pinned to the bottom edge at full screen width. */
    public static void showFullBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dialog.show();
    }
}
