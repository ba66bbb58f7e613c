/*
 * Shows a bottom sheet with two number wheels for picking a pair of values, hours and minutes by
 * default. On save it hands them back in a Bundle under the keys "hour" and "min".
 */
package com.norvidor.ble.fastcon.light.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.shawnlin.numberpicker.NumberPicker;

public class ESelectTimeAlert {

    public static void show(Activity context, String title, int h, int m, SimpleCallback<Bundle> callback) {
        show(context, title, h, m, false, 0, callback);
    }

    /**
     * A maxHour of 0 or less keeps the first wheel at 0 to 23. showMinOrSecText only relabels the
     * wheels as minutes and seconds; the Bundle keys stay the same.
     */
    public static void show(Activity context, String title, int h, int m, boolean showMinOrSecText, int maxHour, SimpleCallback<Bundle> callback) {
        View view = context.getLayoutInflater().inflate(R.layout.view_select_time_dialog, null);
        NumberPicker hourWheel = view.findViewById(R.id.wheel_hour);
        NumberPicker minWheel = view.findViewById(R.id.wheel_min);
        TextView confirmBtn = view.findViewById(R.id.tv_save);
        TextView titleTv = view.findViewById(R.id.tv_title);
        titleTv.setText(title);
        if (maxHour > 0) {
            hourWheel.setMaxValue(maxHour);
        } else {
            hourWheel.setMaxValue(23);
        }
        if (showMinOrSecText) {
            view.findViewById(R.id.rl_h).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_m).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_h)).setText(R.string.common_time_min);
            ((TextView) view.findViewById(R.id.tv_m)).setText(R.string.common_time_sec);
        }
        // Ranges are set before setValue, so h and m land within the final bounds. h should lie
        // between 0 and the first wheel's maximum, and m between 0 and 59.
        hourWheel.setMinValue(0);
        minWheel.setMaxValue(59);
        minWheel.setMinValue(0);
        // Blocking descendant focus keeps the wheels' inner text fields from taking focus and
        // opening the keyboard.
        hourWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourWheel.setValue(h);
        minWheel.setValue(m);
        Dialog alert = EBottomAlert.createAlert(context, view);
        confirmBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (callback != null) {
                    Bundle result = new Bundle();
                    result.putInt("hour", hourWheel.getValue());
                    result.putInt("min", minWheel.getValue());
                    callback.onCallback(result);
                }
                // The dialog is dismissed whether or not a callback was given.
                alert.dismiss();
            }
        });
        EBottomAlert.showFullBottom(alert);
    }
}
