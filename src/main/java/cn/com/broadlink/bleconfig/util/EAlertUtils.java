/*
 * Shows a two-button AlertDialog on the current top activity. Every overload resolves its button
 * texts and then calls the String-based version, which builds the dialog. When the top context is
 * not an Activity, no dialog can be shown, so the message appears as a toast and null is returned.
 */
package cn.com.broadlink.bleconfig.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;

public class EAlertUtils {

    public static AlertDialog showSimpleDialog(String msg, final DialogInterface.OnClickListener onClickListener) {
        // Passes null cancel text and a null cancel listener, so only the confirm button has a
        // label and a handler.
        return showSimpleDialog(msg, "OK", null, onClickListener, null);
    }

    public static AlertDialog showSimpleDialog(String msg, int confirmRes, final DialogInterface.OnClickListener onClickListener) {
        // Looks up the resource through the top activity or the Application, whichever EAppUtils
        // returns.
        return showSimpleDialog(msg, EAppUtils.getTopActivityOrApp().getString(confirmRes), null, onClickListener, null);
    }

    public static AlertDialog showSimpleDialog(String msg, int confirmRes, int cancelRes,
                                               final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnClickListener onCancelClickListener) {
        return showSimpleDialog(msg, EAppUtils.getTopActivityOrApp().getString(confirmRes),
                EAppUtils.getTopActivityOrApp().getString(cancelRes), onClickListener, onCancelClickListener);
    }

    public static AlertDialog showSimpleDialog(String msg, String confirmStr, String cancelStr,
                                               final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnClickListener onCancelClickListener) {
        // This may be the Application rather than an Activity, which is why the instanceof check
        // follows.
        Context context = EAppUtils.getTopActivityOrApp();
        if (context instanceof Activity) {
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setPositiveButton(confirmStr, onClickListener)
                    .setNegativeButton(cancelStr, onCancelClickListener)
                    .setCancelable(false)
                    .create();
            // getButton returns null until the dialog is shown, so the button colours are set only
            // after show.
            alertDialog.show();
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            return alertDialog;
        } else {
            // Without an activity a dialog cannot be shown, fall back to a toast
            EToastUtils.show(msg);
        }
        // Reached only on the toast path; callers must handle a null dialog.
        return null;
    }
}
