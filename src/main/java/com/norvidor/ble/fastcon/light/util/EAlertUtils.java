/*
 * Builds modal alert dialogs over the current top activity from the dialog_alert_simple layout.
 * The many overloads only fill in defaults (the common_sure and common_cancel labels and null
 * callbacks) and pass everything on to the six-argument showSimpleDialog, while
 * showSimpleTriDialog adds a neutral button. showToastDialog wraps a one-button dialog with a
 * one-second auto-dismiss driven by the static sDismissTimer, which all its calls share. When no
 * activity is on top, the message is shown as a toast instead and null is returned, so callers
 * must accept a null Dialog.
 */
package com.norvidor.ble.fastcon.light.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc: Alert工具
 */
public class EAlertUtils {
    
    /**
     * Timer of the latest showToastDialog call; each new call cancels the previous timer, and a
     * confirm tap cancels and clears it, so at most one auto-dismiss is pending at a time.
     */
    private static Timer sDismissTimer;
    
    public static Dialog showToastDialog(String msg, final DialogInterface.OnClickListener callback) {
        // The confirm listener cancels the pending timer before forwarding the tap, so the timeout
        // cannot run the callback a second time; showSimpleDialog's own listener has already
        // dismissed the dialog by then.
        final Dialog alertDialog = showSimpleDialog(msg, EAppUtils.getTopActivityOrApp().getString(R.string.common_sure), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (sDismissTimer != null) {
                    sDismissTimer.cancel();
                    sDismissTimer = null;
                }
                if (callback != null) {
                    callback.onClick(dialog, which);
                }
            }
        }, null);
        // Cancelling the earlier timer means an earlier toast dialog still on screen no longer
        // closes by itself; only its confirm button closes it.
        if (sDismissTimer != null) {
            sDismissTimer.cancel();
        }
        sDismissTimer = new Timer();
        // Fires on the Timer thread one second later and hands the dismiss and the callback to
        // the UI thread; alertDialog is null when no top activity existed.
        sDismissTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                EAppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        if (callback != null) {
                            // The timeout passes which = 0, whereas a tap passes BUTTON_POSITIVE
                            // (-1), which lets the callback tell the two apart.
                            callback.onClick(alertDialog, 0);
                        }
                    }
                });
            }
        }, 1000);
        // Null when no top activity existed; the timer still runs, and the callback still fires
        // after one second with a null dialog.
        return alertDialog;
    }

    /**
     * Single confirm button labelled common_sure; with no cancel text, the cancel button is never
     * made visible.
     */
    public static Dialog showSimpleDialog(String msg, final DialogInterface.OnClickListener yesCallback) {
        return showSimpleDialog(msg, EAppUtils.getTopActivityOrApp().getString(R.string.common_sure), null, yesCallback, null);
    }

    /**
     * Adds a common_cancel button whose tap only dismisses, because no cancel callback is passed.
     */
    public static Dialog showSimpleCancelDialog(String msg, final DialogInterface.OnClickListener yesCallback) {
        return showSimpleDialog(msg, EAppUtils.getTopActivityOrApp().getString(R.string.common_sure), EAppUtils.getTopActivityOrApp().getString(R.string.common_cancel), yesCallback, null);
    }

    /**
     * Two buttons, each with its own callback and default label, and no title.
     */
    public static Dialog showSimpleDialog(String msg, final DialogInterface.OnClickListener yesCallback, final DialogInterface.OnClickListener noCallback) {
        return showSimpleDialog(msg, EAppUtils.getTopActivityOrApp().getString(R.string.common_sure), EAppUtils.getTopActivityOrApp().getString(R.string.common_cancel), yesCallback, noCallback);
    }

    /**
     * Titled two-button form whose cancel only dismisses.
     */
    public static Dialog showSimpleCancelDialog(String title, String msg, final DialogInterface.OnClickListener yesCallback) {
        return showSimpleDialog(title, msg, EAppUtils.getTopActivityOrApp().getString(R.string.common_sure), EAppUtils.getTopActivityOrApp().getString(R.string.common_cancel), yesCallback, null);
    }

    public static Dialog showSimpleCancelDialog(String title, String msg, final DialogInterface.OnClickListener yesCallback, final DialogInterface.OnClickListener noCallback) {
        return showSimpleDialog(title, msg, EAppUtils.getTopActivityOrApp().getString(R.string.common_sure), EAppUtils.getTopActivityOrApp().getString(R.string.common_cancel), yesCallback, noCallback);
    }

    /**
     * Single-button form whose confirm label is a string resource id.
     */
    public static Dialog showSimpleDialog(String msg, int confirmTextRes, final DialogInterface.OnClickListener yesCallback) {
        return showSimpleDialog(msg, EAppUtils.getTopActivityOrApp().getString( confirmTextRes), null, yesCallback, null);
    }

    /**
     * Titled single-button form with the default confirm label.
     */
    public static Dialog showSimpleDialog(String title, String msg, final DialogInterface.OnClickListener yesCallback) {
        return showSimpleDialog(title, msg, EAppUtils.getTopActivityOrApp().getString(R.string.common_sure), null, yesCallback, null);
    }

    /**
     * Both labels are resource ids, resolved to strings before delegating.
     */
    public static Dialog showSimpleDialog(String msg, int confirmTextRes, int cancelTextRes, final DialogInterface.OnClickListener yesCallback, final DialogInterface.OnClickListener noCallback) {
        return showSimpleDialog(msg, EAppUtils.getTopActivityOrApp().getString( confirmTextRes), EAppUtils.getTopActivityOrApp().getString( cancelTextRes), yesCallback, noCallback);
    }

    /**
     * Titled form that takes both labels as resource ids.
     */
    public static Dialog showSimpleDialog(String title, String msg, int confirmTextRes, int cancelTextRes, final DialogInterface.OnClickListener yesCallback, final DialogInterface.OnClickListener noCallback) {
        return showSimpleDialog(title, msg, EAppUtils.getTopActivityOrApp().getString( confirmTextRes), EAppUtils.getTopActivityOrApp().getString( cancelTextRes), yesCallback, noCallback);
    }

    /**
     * Passes a null title, so the title view is never made visible.
     */
    public static Dialog showSimpleDialog(String msg, String confirmText, String cancelText, final DialogInterface.OnClickListener yesCallback, final DialogInterface.OnClickListener noCallback) {
        return showSimpleDialog(null, msg, confirmText, cancelText, yesCallback, noCallback);
    }
    
    public static Dialog showSimpleDialog(String title, String msg, String confirmText, String cancelText, final DialogInterface.OnClickListener yesCallback, final DialogInterface.OnClickListener noCallback) {
        // Without a top activity there is no window to host the dialog, so the message becomes a
        // toast, null is returned and no callback is ever invoked.
        final Activity topActivity = EAppUtils.getTopActivity();
        if (topActivity == null) {
            EToastUtils.show(msg);
            return null;
        }
        final Dialog dialog = new Dialog(topActivity, R.style.EditAlertDialog);
        dialog.setContentView(R.layout.dialog_alert_simple);
        // Back presses and outside touches cannot dismiss it, so it closes through a button tap or
        // through code holding the returned Dialog.
        dialog.setCancelable(false);
        TextView tvTitle = dialog.findViewById(R.id.tv_alert_title);
        TextView tvMessage = dialog.findViewById(R.id.tv_alert_message);
        TextView btnCancel = dialog.findViewById(R.id.btn_alert_cancel);
        TextView btnConfirm = dialog.findViewById(R.id.btn_alert_confirm);
        View v1 = dialog.findViewById(R.id.view_btn_gap);
        // The title view is made visible only for non-empty text; otherwise it stays as the layout
        // defines it.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        tvMessage.setText(msg);
        btnConfirm.setText(confirmText);
        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Dismisses before invoking the callback, so the callback runs with this dialog
                // already closing and may open another one.
                dialog.dismiss();
                if (yesCallback != null) {
                    yesCallback.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        // The cancel button and its divider view_btn_gap appear together only when cancelText is
        // non-empty; otherwise the dialog shows the confirm button alone.
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setVisibility(View.VISIBLE);
            v1.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
            btnCancel.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    dialog.dismiss();
                    if (noCallback != null) {
                        noCallback.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
        }
        // Width becomes 78% of the screen width, truncated (1080 px gives 842 px), centred; this
        // is skipped when the dialog has no window.
        Window win = dialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams lpWin = win.getAttributes();
            int width = (int) (topActivity.getResources().getDisplayMetrics().widthPixels * 0.78);
            lpWin.width = width;
            lpWin.gravity = Gravity.CENTER;
            win.setAttributes(lpWin);
        }
        dialog.show();
        return dialog;
    }
    
    /**
     * Same layout and rules as showSimpleDialog plus a neutral button; the three taps report
     * BUTTON_POSITIVE, BUTTON_NEUTRAL and BUTTON_NEGATIVE, each after dismissing.
     */
    public static Dialog showSimpleTriDialog(String title, String msg, String confirmText, String neutralText, String cancelText, final DialogInterface.OnClickListener yesCallback, final DialogInterface.OnClickListener midCallback, final DialogInterface.OnClickListener noCallback) {
        final Activity topActivity = EAppUtils.getTopActivity();
        if (topActivity == null) {
            EToastUtils.show(msg);
            return null;
        }
        final Dialog dialog = new Dialog(topActivity, R.style.EditAlertDialog);
        dialog.setContentView(R.layout.dialog_alert_simple);
        dialog.setCancelable(false);
        TextView tvTitle = dialog.findViewById(R.id.tv_alert_title);
        TextView tvMessage = dialog.findViewById(R.id.tv_alert_message);
        TextView btnCancel = dialog.findViewById(R.id.btn_alert_cancel);
        TextView btnConfirm = dialog.findViewById(R.id.btn_alert_confirm);
        TextView btnNeutral = dialog.findViewById(R.id.btn_alert_neutral);
        View v1 = dialog.findViewById(R.id.view_btn_gap);
        View v2 = dialog.findViewById(R.id.view_btn_gap2);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        tvMessage.setText(msg);
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setVisibility(View.VISIBLE);
            v1.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
            btnCancel.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    dialog.dismiss();
                    if (noCallback != null) {
                        noCallback.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
        }
        btnConfirm.setText(confirmText);
        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dialog.dismiss();
                if (yesCallback != null) {
                    yesCallback.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        // The neutral button and its divider view_btn_gap2 appear only for non-empty neutralText,
        // so with both optional texts empty this is a one-button dialog.
        if (!TextUtils.isEmpty(neutralText)) {
            btnNeutral.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
            btnNeutral.setText(neutralText);
            btnNeutral.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    dialog.dismiss();
                    if (midCallback != null) {
                        midCallback.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                }
            });
        }
        // Same 78% centred sizing as showSimpleDialog.
        Window win = dialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams lpWin = win.getAttributes();
            int width = (int) (topActivity.getResources().getDisplayMetrics().widthPixels * 0.78);
            lpWin.width = width;
            lpWin.gravity = Gravity.CENTER;
            win.setAttributes(lpWin);
        }
        dialog.show();
        return dialog;
    }
}
