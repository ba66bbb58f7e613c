package com.norvidor.ble.fastcon.light.view.calendar.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Header row with the seven weekday names, Sunday first. */
public class WeekView extends LinearLayout {
    private String[] mWeekArray = {"S", "M", "T", "W", "T", "F", "S"};

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        build();
    }

    public void setWeekArray(String[] weekArray) {
        if (weekArray == null || weekArray.length != 7) return;
        mWeekArray = weekArray;
        build();
    }

    private void build() {
        removeAllViews();
        for (String day : mWeekArray) {
            TextView tv = new TextView(getContext());
            tv.setText(day);
            tv.setGravity(Gravity.CENTER);
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
