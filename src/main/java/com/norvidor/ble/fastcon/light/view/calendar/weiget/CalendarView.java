package com.norvidor.ble.fastcon.light.view.calendar.weiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.view.calendar.bean.DateBean;
import com.norvidor.ble.fastcon.light.view.calendar.listener.OnPagerChangeListener;
import com.norvidor.ble.fastcon.light.view.calendar.listener.OnSingleChooseListener;
import com.norvidor.ble.fastcon.light.view.calendar.utils.CalendarUtil;

import java.util.Calendar;

/** Month grid (6 weeks x 7 days, Sunday first) with single-day choice, paged month by month inside a date range. */
public class CalendarView extends LinearLayout {
    private static final int CHOOSE_COLOR = Color.parseColor("#3B7CFF");
    private int[] mInitDate = CalendarUtil.getCurrentDate();
    private int[] mStart, mEnd, mDisableStart, mDisableEnd, mSingle;
    private int mYear, mMonth;
    private OnPagerChangeListener mPagerListener;
    private OnSingleChooseListener mChooseListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Months outside start..end ("y.m.d") cannot be paged to. */
    public CalendarView setStartEndDate(String start, String end) {
        mStart = CalendarUtil.strToArray(start);
        mEnd = CalendarUtil.strToArray(end);
        return this;
    }

    /** Days outside start..end ("y.m.d") are shown but cannot be chosen. */
    public CalendarView setDisableStartEndDate(String start, String end) {
        mDisableStart = CalendarUtil.strToArray(start);
        mDisableEnd = CalendarUtil.strToArray(end);
        return this;
    }

    /** First month shown, "y.m". */
    public CalendarView setInitDate(String date) {
        mInitDate = CalendarUtil.strToArray(date);
        return this;
    }

    /** Day chosen at start, "y.m.d". */
    public CalendarView setSingleDate(String date) {
        mSingle = CalendarUtil.strToArray(date);
        return this;
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        mPagerListener = listener;
        if (mYear != 0) notifyPage();
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        mChooseListener = listener;
    }

    public void init() {
        show(mInitDate[0], mInitDate[1]);
    }

    public void lastMonth() {
        if (canGo(-1)) show(mMonth == 1 ? mYear - 1 : mYear, mMonth == 1 ? 12 : mMonth - 1);
    }

    public void nextMonth() {
        if (canGo(1)) show(mMonth == 12 ? mYear + 1 : mYear, mMonth == 12 ? 1 : mMonth + 1);
    }

    private boolean canGo(int step) {
        int target = mYear * 12 + mMonth - 1 + step;
        if (step < 0 && mStart != null) return target >= mStart[0] * 12 + mStart[1] - 1;
        if (step > 0 && mEnd != null) return target <= mEnd[0] * 12 + mEnd[1] - 1;
        return true;
    }

    private static int key(int y, int m, int d) {
        return (y * 100 + m) * 100 + d;
    }

    private void show(int year, int month) {
        mYear = year;
        mMonth = month;
        removeAllViews();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                final int day = row * 7 + col - offset + 1;
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(0, 16, 0, 16);
                if (day >= 1 && day <= days) {
                    tv.setText(String.valueOf(day));
                    int k = key(year, month, day);
                    boolean enabled = (mDisableStart == null || k >= key(mDisableStart[0], mDisableStart[1], mDisableStart[2]))
                            && (mDisableEnd == null || k <= key(mDisableEnd[0], mDisableEnd[1], mDisableEnd[2]));
                    tv.setEnabled(enabled);
                    tv.setTextColor(enabled ? Color.BLACK : Color.LTGRAY);
                    if (mSingle != null && k == key(mSingle[0], mSingle[1], mSingle[2])) {
                        tv.setBackgroundColor(CHOOSE_COLOR);
                        tv.setTextColor(Color.WHITE);
                    }
                    tv.setOnClickListener(v -> {
                        mSingle = new int[]{mYear, mMonth, day};
                        show(mYear, mMonth);
                        if (mChooseListener != null) mChooseListener.onSingleChoose(v, new DateBean(mYear, mMonth, day));
                    });
                }
                line.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        notifyPage();
    }

    private void notifyPage() {
        if (mPagerListener == null) return;
        mPagerListener.onPagerChanged(new int[]{mYear, mMonth});
        mPagerListener.onPageSelect(!canGo(-1), !canGo(1));
    }
}
