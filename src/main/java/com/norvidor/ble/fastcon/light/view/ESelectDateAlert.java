/*
 * Shows a full-width bottom sheet with a date picker preset from a millisecond time, and returns
 * the chosen day as milliseconds through the callback when the save button is tapped.
 */
package com.norvidor.ble.fastcon.light.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;

import java.util.Calendar;

public class ESelectDateAlert {

    public static void show(Activity context, String title, long timeMillis, SimpleCallback<Long> callback) {
        View view = context.getLayoutInflater().inflate(R.layout.view_select_date_dialog, null);
        DatePicker datePicker = view.findViewById(R.id.date_picker);
        TextView confirmBtn = view.findViewById(R.id.tv_save);
        TextView titleTv = view.findViewById(R.id.tv_title);
        titleTv.setText(title);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Calendar months are zero based, as DatePicker expects, so they pass through unchanged.
        datePicker.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),null);
        Dialog alert = EBottomAlert.createAlert(context, view);
        confirmBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (callback != null) {
                    // clear() resets every field, so the returned value is midnight at the start
                    // of the chosen day in the calendar's time zone, and the time of day from
                    // timeMillis is dropped.
                    calendar.clear();
                    calendar.set(Calendar.YEAR, datePicker.getYear());
                    calendar.set(Calendar.MONTH, datePicker.getMonth());
                    calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                    callback.onCallback(calendar.getTimeInMillis());
                }
                alert.dismiss();
            }
        });
        EBottomAlert.showFullBottom(alert);
    }
}
