/*
 * Shows a bottom dialog with two number wheels, each 0 to 59, for picking a delay as minutes and
 * seconds, and reports the choice as a total number of seconds. show fills the inflated view and
 * wraps it in a dialog from EBottomAlert. Only when the save text is tapped are both wheels read
 * back, the callback called and the dialog dismissed.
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
import java.util.Locale;

public class RadarLightDelayTimeSelectorHelper {

    /**
     * defaultMin and defaultSec are reduced modulo 60 before they are preselected, so 75 opens at
     * 15. callback may be null, in which case saving only closes the dialog.
     */
    public static void show(Activity context, int defaultMin, int defaultSec, String title, SimpleCallback<Integer> callback) {
        View      view  = context.getLayoutInflater().inflate(R.layout.view_select_delay_time, null);
        TextView  mTvSave    = view.findViewById(R.id.tv_save);
        TextView  mTvTitle   = view.findViewById(R.id.tv_title);
        NumberPicker mVWheelHour = view.findViewById(R.id.v_wheel_hour);
        NumberPicker mVWheelMin  = view.findViewById(R.id.v_wheel_min);

        mTvTitle.setText(title);

        ArrayList<String> timeList = new ArrayList<String>();
        timeList.add(title);

        // The wheel held in mVWheelHour carries minutes, not hours: its value is multiplied by 60
        // on save.
        mVWheelHour.setMaxValue(59);
        mVWheelHour.setMinValue(0);
        // Blocking descendant focus keeps the picker's inner child views from taking focus.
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
        mVWheelHour.setValue(defaultMin % 60);
        mVWheelMin.setValue(defaultSec % 60);
        // The dialog is created before the save listener is set because the listener has to
        // dismiss this same instance.
        Dialog alert = EBottomAlert.createAlert(context, view);
        mTvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (callback != null) {
                    int mMin = mVWheelHour.getValue();
                    int mSec = mVWheelMin.getValue();
                    // Example: 2 on the first wheel and 30 on the second give 2 * 60 + 30 = 150
                    // seconds.
                    int time = mMin * 60 + mSec;
                    callback.onCallback(time);
                }
                alert.dismiss();
            }
        });
        EBottomAlert.showFullBottom(alert);
    }

}
