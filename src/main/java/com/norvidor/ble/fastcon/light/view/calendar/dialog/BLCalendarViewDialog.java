/*
 * Bottom sheet date picker for one day, set up through its Builder. When the view is inflated,
 * refreshView applies the title, confirm text, week labels and click handlers, then
 * initCalendarView sets the allowed range and the first selected day from dot-separated date
 * strings. Each tap on a day replaces the stored DateBean, and confirming passes it to the
 * builder's listener and closes the sheet. Prev and next buttons page the calendar by month, and
 * the pager listener updates the month label and the arrow icons.
 */
package com.norvidor.ble.fastcon.light.view.calendar.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.view.BaseBottomSheetDialogFragment;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.calendar.bean.DateBean;
import com.norvidor.ble.fastcon.light.view.calendar.listener.OnPagerChangeListener;
import com.norvidor.ble.fastcon.light.view.calendar.listener.OnSingleChooseListener;
import com.norvidor.ble.fastcon.light.view.calendar.utils.CalendarUtil;
import com.norvidor.ble.fastcon.light.view.calendar.weiget.CalendarView;
import com.norvidor.ble.fastcon.light.view.calendar.weiget.WeekView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 时间选择器
 */
public class BLCalendarViewDialog extends BaseBottomSheetDialogFragment {

    private ImageView mIvClose;
    private TextView mTvTitle;
    private TextView mTvOk;

    private ImageView mIvLastMonth, mIvNextMonth;
    private TextView mTvCurMonth;
    private WeekView mWeekView;
    private CalendarView mCalendarView;
    private DateBean mSelectDateBean;
    private BLCalendarViewDialog.Builder mBuilder;

    /**
     * All settings are read from the builder when initView runs, so changes to it after that are
     * not shown.
     */
    public BLCalendarViewDialog(BLCalendarViewDialog.Builder builder){
        mBuilder = builder;
    }

    /**
     * Used when the system recreates the dialog; it then shows with default settings.
     */
    public BLCalendarViewDialog(){
        this(new BLCalendarViewDialog.Builder());
    }

    @Override
    protected void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {
        // Not hideable, so the sheet cannot be dragged away; it closes through the close and
        // confirm buttons.
        behavior.setHideable(false);
    }

    @Override
    protected int getInflateResourceId() {
        return R.layout.dialog_calendar_view;
    }

    @Override
    protected void initView(View rootView) {
        mIvClose = rootView.findViewById(R.id.iv_close);

        mTvOk = rootView.findViewById(R.id.tv_ok);

        mIvLastMonth = rootView.findViewById(R.id.iv_last_month);
        mIvNextMonth = rootView.findViewById(R.id.iv_next_month);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvCurMonth = rootView.findViewById(R.id.tv_cur_month);


        mWeekView = rootView.findViewById(R.id.weekview);
        mCalendarView = rootView.findViewById(R.id.calendar);
        // refreshView registers the pager listener before initCalendarView configures and
        // initializes the calendar.
        refreshView();
        initCalendarView();
    }

    private void refreshView() {
        if (mBuilder.mWeekDay!=null){
            mWeekView.setWeekArray(mBuilder.mWeekDay);
        }
        if (mBuilder.mTitle!=null){
            mTvTitle.setText(mBuilder.mTitle);
        }
        if (mBuilder.mConfirm!=null){
            mTvOk.setText(mBuilder.mConfirm);
        }
        mTvOk.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {

                // The listener is skipped when no date was parsed, but the sheet is dismissed
                // either way.
                if (mBuilder.mOnCalendarDataChooseListener!=null&&mSelectDateBean!=null){
                    mBuilder.mOnCalendarDataChooseListener.onChoose(mSelectDateBean);
                }
                dismiss();
            }
        });
        mIvClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                dismiss();
            }
        });
        mIvLastMonth.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mCalendarView.lastMonth();
            }
        });
        mIvNextMonth.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mCalendarView.nextMonth();
            }
        });

        mCalendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                try {
                    // The format receives the first two entries of the pager date; if it is null
                    // the label is left unchanged.
                    if (mBuilder.mSelectMonthFormat!=null){
                        mTvCurMonth.setText( String.format(mBuilder.mSelectMonthFormat, date[0], date[1]));
                    }
                }catch (Exception e){
                    // A format that String.format rejects falls back to two values joined by a
                    // dot.
                    mTvCurMonth.setText( String.format("%1s.%2s", date[0], date[1]));
                }
            }

            @Override
            public void onPageSelect(boolean isLastPageDisable, boolean isNextPageDisable) {
                // Swaps each arrow to its disabled icon when the calendar reports no page in that
                // direction.
                mIvLastMonth.setImageResource(isLastPageDisable? R.mipmap.icon_last_month_disable: R.mipmap.icon_last_month);
                mIvNextMonth.setImageResource(isNextPageDisable? R.mipmap.icon_next_month_disable: R.mipmap.icon_next_month);

            }
        });
    }

    private void initCalendarView() {
        // The range is applied only when exactly two strings are given; any exception leaves the
        // calendar without a range.
        if (mBuilder.mStartEndTime!=null&&mBuilder.mStartEndTime.length==2){
            try {
                String[] startParts = mBuilder.mStartEndTime[0].split("\\.");
                String[] endParts = mBuilder.mStartEndTime[1].split("\\.");
                mCalendarView.setDisableStartEndDate(mBuilder.mStartEndTime[0], mBuilder.mStartEndTime[1])
                        .setStartEndDate(mBuilder.mStartEndTime[0], mBuilder.mStartEndTime[1]);
            }catch (Exception e){

            }

        }
        if (mBuilder.mSelectTime!=null){
            try {
                // mSelectTime must hold at least three dot-separated parts: the first two pick the
                // month shown first and the whole string is the preselected day. On an exception
                // mSelectDateBean stays null, so confirming calls no listener.
                String[] temps = mBuilder.mSelectTime.split("\\.");
                mCalendarView.setInitDate(temps[0] + "." + temps[1])
                        .setSingleDate(mBuilder.mSelectTime)
                        .init();
                int[] preset = CalendarUtil.strToArray(mBuilder.mSelectTime);
                mSelectDateBean = new DateBean(preset[0], preset[1], preset[2]);

            }catch (Exception e){
                ELogUtils.e(BLCalendarViewDialog.class.getSimpleName(),e.getMessage(),e);
            }

        }else {
            // Without a preset, today's date is both the shown month and the selected day.
            int[] currentDate = CalendarUtil.getCurrentDate();
            mCalendarView.setInitDate(currentDate[0] + "." + currentDate[1])
                    .setSingleDate(currentDate[0] + "." + currentDate[1] + "." + currentDate[2])
                    .init();
            mSelectDateBean = new DateBean(currentDate[0], currentDate[1], currentDate[2]);
        }

        if (mCalendarView!=null){
            mCalendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
                @Override
                public void onSingleChoose(View view, final DateBean date) {

                    // Keeps only the last picked date; confirming passes it on, and confirming
                    // without picking reports the day selected at start.
                    mSelectDateBean = date;
                }
            });

        }

    }

    @Override
    protected void initData() {
        super.initData();
        getArguments();
    }




    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Collects optional settings; each setter returns this for chaining, and unset text fields
     * keep the layout's defaults.
     */
    public static class Builder{
        private String mTitle;
        private String mConfirm;
        /**
         * Passed to String.format with two arguments from the pager date.
         */
        private String mSelectMonthFormat; //选择月格式
        /**
         * Expects a start and an end date string, used for both the enabled and the displayed
         * range.
         */
        private String[] mStartEndTime;
        private String mSelectTime;
        private String[] mWeekDay;

        private OnCalendarDataChooseListener mOnCalendarDataChooseListener;

        public BLCalendarViewDialog.Builder setYearMonthFormat(String format){
            mSelectMonthFormat = format;
            return this;
        }

        public BLCalendarViewDialog.Builder setWeekDay(String[] weekDay){
            mWeekDay = weekDay;
            return this;
        }


        public BLCalendarViewDialog.Builder setTile(String tile){
            mTitle = tile;
            return this;
        }

        public BLCalendarViewDialog.Builder setConfirmText(String text){
            mConfirm = text;
            return this;
        }

        public BLCalendarViewDialog.Builder setStartEndDate(String[] startEndTime){
            mStartEndTime = startEndTime;
            return this;
        }

        public BLCalendarViewDialog.Builder setOnCalendarDataChooseListener(OnCalendarDataChooseListener listener){
            mOnCalendarDataChooseListener = listener;
            return this;
        }

        public BLCalendarViewDialog.Builder setSelectTime(String time){
            mSelectTime = time;
            return this;
        }
        /**
         * Creates the dialog holding this builder, so later setter calls on it still reach the
         * dialog until its view is built.
         */
        public BLCalendarViewDialog builder(){
            return new BLCalendarViewDialog(this);
        }



    }

    /**
     * Called at most once per confirm tap, with the last day chosen or the one preselected at
     * start.
     */
    public interface OnCalendarDataChooseListener{
        void onChoose(DateBean dateBean);

    }
}
