/*
 * Shows a bottom sheet with one number wheel and a unit label, over either a numeric range or a
 * list of labels. On save it passes the wheel's value to the callback before dismissing.
 */
package com.norvidor.ble.fastcon.light.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.shawnlin.numberpicker.NumberPicker;

public class EWheelAlert {

    /**
     * min and max bound the wheel and defVal is the starting value; the callback gets the selected
     * number itself.
     */
    public static void show(Activity context, String title, String unit, int min, int max, int defVal, SimpleCallback<Integer> callback) {
        View view = context.getLayoutInflater().inflate(R.layout.view_wheel, null);
        NumberPicker hourWheel = view.findViewById(R.id.wheel_hour);
        TextView unitTv = view.findViewById(R.id.tv_unit);
        TextView confirmBtn = view.findViewById(R.id.tv_save);
        TextView titleTv = view.findViewById(R.id.tv_title);
        titleTv.setText(title);
        unitTv.setText(unit);
        hourWheel.setMaxValue(max);
        hourWheel.setMinValue(min);
        // With max - min of 0 there is no step to move, so scrolling is turned off.
        // For example, min 1 and max 1 stays fixed.
        if(max - min <1){
            hourWheel.setScrollerEnabled(false);
        }
        // Keeps the wheel's inner text field from taking focus, so the value cannot be typed in.
        hourWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourWheel.setValue(defVal);
        Dialog alert = EBottomAlert.createAlert(context, view);
        confirmBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (callback != null) {
                    callback.onCallback(hourWheel.getValue());
                }
                // Dismissal happens even when no callback was given.
                alert.dismiss();
            }
        });
        EBottomAlert.showFullBottom(alert);
    }

    /**
     * The callback receives the index into displayedValues, not the label: for {"Low", "Mid",
     * "High"}, choosing "High" gives 2.
     */
    public static void show(Activity context, String title, String unit, String[] displayedValues, int defPos, SimpleCallback<Integer> callback) {
        View view = context.getLayoutInflater().inflate(R.layout.view_wheel, null);
        NumberPicker hourWheel = view.findViewById(R.id.wheel_hour);
        TextView unitTv = view.findViewById(R.id.tv_unit);
        TextView confirmBtn = view.findViewById(R.id.tv_save);
        TextView titleTv = view.findViewById(R.id.tv_title);
        titleTv.setText(title);
        unitTv.setText(unit);
        hourWheel.setDisplayedValues(displayedValues);
        // Two or more labels give the range 0 to length - 1. With a single label the range is left
        // as it is and scrolling is turned off.
        if(displayedValues.length > 1){
            hourWheel.setMinValue(0);
            hourWheel.setMaxValue(displayedValues.length-1);
        }else{
            hourWheel.setScrollerEnabled(false);
        }
        // defPos is an index into displayedValues, like the returned value.
        hourWheel.setValue(defPos);
        hourWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        Dialog alert = EBottomAlert.createAlert(context, view);
        confirmBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (callback != null) {
                    callback.onCallback(hourWheel.getValue());
                }
                alert.dismiss();
            }
        });
        EBottomAlert.showFullBottom(alert);
    }
}
