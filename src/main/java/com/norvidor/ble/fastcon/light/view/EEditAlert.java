/*
 * Shows a modal, centred text-entry dialog and reports the entered string through a callback.
 * Every shorter show overload fills in defaults (no description, no length limit, plain text
 * input) and ends in the eight-argument show, which wires the views and listeners. The button
 * beside the field is visible only while the field holds text, and tapping it empties the field.
 * Confirm dismisses the dialog and then passes the text; cancel only dismisses.
 */
package com.norvidor.ble.fastcon.light.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.util.EKeyboardUtils;

public class EEditAlert {

    /**
     * Uses no description and a maxLen of 0, which leaves the length unlimited, then continues
     * into the description overload below, so input is plain text.
     */
    public static Dialog show(Activity context, String title, String pwd, String hint, SimpleCallback<String> callback) {
        return show(context, title, null, pwd, 0, hint, callback);
    }

    public static Dialog show(Activity context, String title, String pwd, int maxLen, String hint, SimpleCallback<String> callback) {
        return show(context, title, null, pwd, maxLen, hint, false, callback);
    }

    /**
     * isPwd only picks the keyboard type: true gives numeric input and false gives plain text.
     */
    public static Dialog show(Activity context, String title, String pwd, int maxLen, String hint, boolean isPwd, SimpleCallback<String> callback) {
        return show(context, title, null, pwd, maxLen, hint, isPwd ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT, callback);
    }

    public static Dialog show(Activity context, String title, String pwd, int maxLen, String hint, int inputType, SimpleCallback<String> callback) {
        return show(context, title, null, pwd, maxLen, hint, inputType, callback);

    }

    public static Dialog show(Activity context, String title, String desc, String pwd, int maxLen, String hint, SimpleCallback<String> callback) {
        return show(context, title, desc, pwd, maxLen, hint, false, callback);
    }

    public static Dialog show(Activity context, String title, String desc, String pwd, int maxLen, String hint, boolean isPwd, SimpleCallback<String> callback) {
        return show(context, title, desc, pwd, maxLen, hint, isPwd ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT, callback);
    }

    public static Dialog show(Activity context, String title, String desc, String text, int maxLen,  String hint, int inputType, SimpleCallback<String> callback) {
        Dialog dialog = new Dialog(context, R.style.EditAlertDialog);
        dialog.setContentView(R.layout.dialog_edit_text);
        // The back key and outside taps do not close the dialog, so it ends only through the
        // cancel or confirm button.
        dialog.setCancelable(false);
        TextView titleTv = dialog.findViewById(R.id.tv_title);
        TextView descTv = dialog.findViewById(R.id.tv_desc);
        EditText et = dialog.findViewById(R.id.et_pwd);
        ImageButton eyeBtn = dialog.findViewById(R.id.iv_eye);
        TextView cancelBtn = dialog.findViewById(R.id.btn_cancel);
        TextView confirmBtn = dialog.findViewById(R.id.btn_confirm);
        titleTv.setText(title);
        if (!TextUtils.isEmpty(desc)) {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(desc);
        }
        et.setText(text);
        et.setHint(hint);
        et.setInputType(inputType);
        et.requestFocus();
        // setFilters replaces the whole filter list, so a positive maxLen such as 6 caps input at
        // 6 characters; 0 or less leaves the filters untouched.
        if(maxLen > 0){
            et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLen)});
        }
        // Guarded because text may be null or empty. The cursor goes after the last character, for
        // example index 4 for "1234", and the clear button starts visible.
        if (!TextUtils.isEmpty(text)) {
            eyeBtn.setVisibility(View.VISIBLE);
            et.setSelection(text.length());
        }
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear button in step with the field: it is shown while at least one
                // character is present and gone once the field is empty.
                eyeBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        eyeBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Clearing the text triggers afterTextChanged, which then hides this button.
                et.setText(null);
            }
        });
        cancelBtn.setText(context.getString(R.string.common_cancel));
        confirmBtn.setText(context.getString(R.string.common_sure));
        cancelBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EKeyboardUtils.hideSoftInput(et);
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The keyboard is hidden and the dialog dismissed before the callback runs, so the
                // callback sees a closed dialog while et still holds the text to read.
                EKeyboardUtils.hideSoftInput(et);
                dialog.dismiss();
                if (callback != null) {
                    Editable pwdE = et.getText();
                    // An empty string is used when getText returns null, so the callback never
                    // receives null.
                    callback.onCallback(pwdE == null ? "" : pwdE.toString());
                }
            }
        });
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The cast truncates, so a 1080 px wide screen gives 842 px.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.78); // 宽度
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            // Asks for the soft keyboard to open with the window, together with the focus
            // requested on the field above.
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialog.show();
        return dialog;
    }
}
