/*
 * Shows a bottom dialog with an hour wheel and a minute wheel for picking a delay, and reports the
 * choice as total minutes. The shorter overload fixes the hour limit at 15. For example, 2 hours
 * and 30 minutes are passed to the callback as 150.
 */
package com.norvidor.ble.fastcon.light.ui.radar;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.blelight.interfaces.SimpleCallback;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RadarSensorDelayTimeSelectorHelper {

    /**
     * Uses 15 as the default upper limit of the hour wheel.
     */
    public static void show(final Activity activity, final int hour, final int min, String title, final SimpleCallback<Integer> simpleCallback) {
        show(activity, hour, min, title, 15, simpleCallback);
    }
    /**
     * span is the highest hour the wheel offers; title is shown as the dialog heading.
     */
    public static void show(final Activity activity, final int hour, final int min, String title, final int span, final SimpleCallback<Integer> simpleCallback) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_select_delay_time, null);
        final TextView tvSave = view.findViewById(R.id.tv_save);
        final TextView tvTitle = view.findViewById(R.id.tv_title);
        final NumberPicker mVWheelHour = view.findViewById(R.id.v_wheel_hour);
        final NumberPicker mVWheelMin = view.findViewById(R.id.v_wheel_min);
        tvTitle.setText(title);
        List<String> data = new ArrayList<>();
        data.add(title);
        mVWheelHour.setMaxValue(span);
        mVWheelHour.setMinValue(0);
        mVWheelHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mVWheelHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ENGLISH, "%d", value);
            }
        });

        mVWheelMin.setMaxValue(59);
        mVWheelMin.setMinValue(0);
        mVWheelMin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mVWheelMin.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ENGLISH, "%d", value);
            }
        });
        // The starting values are brought into range: with span 15, hour 20 starts at 15, and min
        // 75 starts at 15 because 75 % 60 is 15.
        mVWheelHour.setValue(Math.min(hour, span));
        mVWheelMin.setValue(min % 60);
        final Dialog alert = EBottomAlert.createAlert(activity, view);
        tvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (simpleCallback != null){
                    // Converts the wheels to minutes, for example 1 h and 5 min gives 65. With a
                    // null callback, Save only closes the dialog.
                    int sum = mVWheelHour.getValue() * 60 + mVWheelMin.getValue();
                    simpleCallback.onCallback(sum);
                }
                alert.dismiss();
            }
        });
        EBottomAlert.showFullBottom(alert);
    }

}
