/*
 * A centered, non-cancelable modal that shows a progress indicator with an optional message and
 * can turn itself into a brief result toast. Instances come only from the createDialog factories,
 * which set the layout that setMessage and toastShow search by id. show is skipped when the owning
 * Activity is finishing, and dismiss is also skipped when it is destroyed, so no window is added
 * or removed for an Activity that is going away. toastShow swaps the spinner for a state icon,
 * then dismisses after a delay and reports true to the callback.
 */
package com.norvidor.ble.fastcon.light.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.blelight.interfaces.SimpleCallback;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

public class BLProgressDialog extends Dialog {

    /**
     * The construction Context, kept so show and dismiss can check the Activity's state.
     */
    private Context mContext;

    private BLProgressDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    private BLProgressDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Back presses and outside taps are both disabled until setCancelCallback supplies a listener.
     * A null or empty message leaves the message view as the layout defines it.
     */
    public static BLProgressDialog createDialog(Context context, String message) {
        BLProgressDialog dialog = new BLProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.layout_progress_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER; //设置显示位置居中
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(message)) {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setVisibility(View.VISIBLE);
            txt.setText(message);
        }
        dialog.setCancelable(false);
        return dialog;
    }

    public static BLProgressDialog createDialog(Context context) {
        return createDialog(context, EAppUtils.getString(R.string.common_loading));
    }

    public static BLProgressDialog createDialog(Context context, int messageId) {
        return createDialog(context, context.getString(messageId));
    }

    public void setMessage(int id) {
        setMessage(getContext().getString(id));
    }

    /**
     * Empty text is ignored rather than clearing the current message.
     */
    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setVisibility(View.VISIBLE);
            txt.setText(message);
        }
    }

    public void show(String message) {
        setMessage(message);
        show();
    }

    @Override
    public void show() {
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            if (((Activity) mContext).isDestroyed()) {
                return;
            }
        }
        super.dismiss();
    }

    /**
     * Passing null makes the dialog non-cancelable again; a listener lets a back press cancel the
     * dialog and call that listener.
     */
    public void setCancelCallback(DialogInterface.OnCancelListener listener) {
        setCancelable(listener != null);
        setOnCancelListener(listener);
    }

    public void toastShow(String message, int stateIcon, final SimpleCallback<Boolean> callback) {
        toastShow(message, stateIcon, callback, 1500);
    }

    /**
     * Outside taps become able to cancel the dialog. A stateIcon of 0 keeps the spinner and only
     * replaces the text; a non-zero icon hides the progress bar and shows the icon with the
     * message. The Handler binds to the calling thread's Looper, so this must run on a thread that
     * has one; the short overload waits 1500 ms.
     */
    public void toastShow(String message, int stateIcon, final SimpleCallback<Boolean> callback, int delayMillis) {
        setCanceledOnTouchOutside(true);
        TextView messageTv = findViewById(R.id.message);
        ImageView stateImageView = findViewById(R.id.state_icon);
        if (TextUtils.isEmpty(message)) {
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setText(message);
        }
        if (stateIcon != 0) {
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            stateImageView.setVisibility(View.VISIBLE);
            messageTv.setVisibility(View.VISIBLE);
            stateImageView.setImageResource(stateIcon);
        }
        // The callback fires right after dismiss() whether or not the override actually closed the
        // window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (callback != null) {
                    callback.onCallback(true);
                }
                if (mContext instanceof Activity) {
                    if (((Activity) mContext).isFinishing()) {
                        return;
                    }
                    if (((Activity) mContext).isDestroyed()) {
                        return;
                    }
                }

            }
        }, delayMillis);
    }
}
