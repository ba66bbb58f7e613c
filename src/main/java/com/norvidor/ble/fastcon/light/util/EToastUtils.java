/*
 * Shows short toasts, either as plain text or as a centered custom layout with an icon above the
 * message, on the UI thread of a given or top activity. Every show path first cancels the toast
 * held in one static field and then stores the new one there, so a new toast cuts off the previous
 * one.
 */
package com.norvidor.ble.fastcon.light.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvidor.ble.fastcon.light.R;

/**
 * 吐司相关
 */
public final class EToastUtils {

    /**
     * Holds the most recently created toast for cancel to act on; it is written only inside
     * runnables posted to the UI thread.
     */
    private static Toast mToast;

    /**
     * 吐司显示
     */
    public static void show(int resId) {
        show(EAppUtils.getTopActivity(), resId);
    }

    public static void show(String msg) {
        show(EAppUtils.getTopActivity(), msg);
    }

    public static void show(final Context context, int resId) {
        if (context == null) return;
        show(context, context.getString(resId));
    }

    public static void show(final Context context, final String msg) {
        cancel();
        // A non-Activity context, such as an application context, or null shows nothing, because
        // the toast can only be posted through runOnUiThread.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    mToast.show();
                }
            });
        }
    }

    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Both presets reuse the custom layout; the failure preset shows the timeout message with the
     * fail icon.
     */
    public static void showSuccess() {
        showCustom(R.string.common_exe_success, R.mipmap.icon_success);
    }

    public static void showFail() {
        showCustom(R.string.common_error_timeout, R.mipmap.icon_fail);
    }

    public static void showWarning(String msg) {
        showCustom(msg, R.mipmap.icon_fail);
    }

    public static void showCustom(int resId, int iconDrawable) {
        showCustom(EAppUtils.getString(resId), iconDrawable);
    }

    public static void showCustom(final String msg, final int iconDrawable) {
        cancel();
        // Unlike show, this always uses the top activity and quietly does nothing when there is
        // none.
        final Activity context = EAppUtils.getTopActivity();
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View v = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
                    TextView tvMsg = v.findViewById(R.id.tv_msg);
                    tvMsg.setText(msg);
                    // Giving the icon only as the top drawable places it above the text and leaves
                    // the other sides empty.
                    tvMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, iconDrawable, 0, 0);
                    mToast = new Toast(context);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.setDuration(Toast.LENGTH_SHORT);
                    mToast.setView(v);
                    mToast.show();
                }
            });
        }
    }
}
