/*
 * Shows a bottom dialog for editing one radar work-time span, with hour and minute wheels that
 * edit either the start or the end of the given BLEWorkTimeInfo, depending on which tab is active.
 * The wheel listeners write straight into that object and redraw a summary text. Save or delete
 * sets enable to 1 or 0 and runs SendCmdTask. That task copies the edited span into the matching
 * entry of the full radar info by index, sets onOff to 1 and posts an EventBus event carrying the
 * whole info. It then shows a success toast that closes the dialog through a callback.
 */
package com.norvidor.ble.fastcon.light.ui.radar24g;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.blelight.bean.BLERadar24GAllInfo;
import cn.com.broadlink.blelight.bean.BLEWorkTimeInfo;
import cn.com.broadlink.blelight.interfaces.SimpleCallback;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class Radar24gTimeSpanSettingHelper {

    /**
     * Selects which half of the span the wheels edit: true for start, false for end. It is static,
     * so every dialog opened through show shares it, and it is set in show and in setState.
     */
    private static boolean isStart = true;

    public static void show(final Activity activity, final BLEWorkTimeInfo timeSetting,
                            final BLERadar24GAllInfo timerAllInfo) {
        // A null span returns before anything is inflated, so no dialog appears.
        if (timeSetting == null) {
            return;
        }
        View inflate = activity.getLayoutInflater()
                .inflate(R.layout.view_time_span_setting, null);

        TextView mTvVal = inflate.findViewById(R.id.tv_val);
        TextView mTvStart = inflate.findViewById(R.id.tv_start);
        TextView mTvStop = inflate.findViewById(R.id.tv_stop);
        TextView mTvSave = inflate.findViewById(R.id.tv_save);
        TextView mTvDelete = inflate.findViewById(R.id.tv_delete);

        NumberPicker mVWheelHour = inflate.findViewById(R.id.v_wheel_hour);
        NumberPicker mVWheelMin = inflate.findViewById(R.id.v_wheel_min);

        // Hours run 0 to 23 and minutes 0 to 59. The formatter prints plain digits in the English
        // locale, so 5 shows as "5", not "05".
        mVWheelHour.setMaxValue(23);
        mVWheelHour.setMinValue(0);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // wheels change only by scrolling.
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

        // Each dialog opens on the start tab, with the wheels loaded from the start hour and
        // minute.
        isStart = true;
        setState(activity, mTvStart, mTvStop, true);

        mVWheelHour.setValue(timeSetting.hourStart);
        mVWheelMin.setValue(timeSetting.minStart);
        refreshView(timeSetting, mTvVal);

        mTvStart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Loads the stored start time into the wheels and marks the start tab active, so
                // later wheel moves write to hourStart and minStart.
                mVWheelHour.setValue(timeSetting.hourStart);
                mVWheelMin.setValue(timeSetting.minStart);
                setState(activity, mTvStart, mTvStop, true);
            }
        });
        mTvStop.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Same as the start tab, but loads hourEnd and minEnd and routes later wheel moves
                // to the end fields.
                mVWheelHour.setValue(timeSetting.hourEnd);
                mVWheelMin.setValue(timeSetting.minEnd);
                setState(activity, mTvStart, mTvStop, false);
            }
        });
        mVWheelHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Writes the new value into whichever half isStart selects. For example, on the
                // end tab, turning the wheel to 7 sets hourEnd to 7, and then the summary is
                // redrawn.
                if (isStart) {
                    timeSetting.hourStart = newVal;
                } else {
                    timeSetting.hourEnd = newVal;
                }
                refreshView(timeSetting, mTvVal);
            }
        });
        mVWheelMin.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (isStart) {
                    timeSetting.minStart = newVal;
                } else {
                    timeSetting.minEnd = newVal;
                }
                refreshView(timeSetting, mTvVal);
            }
        });

        Dialog alert = EBottomAlert.createAlert(activity, inflate);

        // Shared by save and delete, and it only dismisses the dialog, whatever value it receives.
        final SimpleCallback<Boolean> callback = new SimpleCallback<Boolean>() {
            @Override
            public void onCallback(Boolean object) {
                alert.dismiss();
            }
        };

        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Delete keeps the chosen times but marks the span disabled with enable 0, then
                // sends it the same way as save.
                timeSetting.enable = 0;
                new SendCmdTask(activity, timeSetting, callback, timerAllInfo).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
            }
        });
        mTvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                timeSetting.enable = 1;
                new SendCmdTask(activity, timeSetting, callback, timerAllInfo).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
            }
        });

        EBottomAlert.showFullBottom(alert);
    }

    private static void refreshView(BLEWorkTimeInfo timeSetting, TextView mTvVal) {
        // The summary comes from the span's own parseTime, so it reflects both halves after every
        // wheel change.
        mTvVal.setText(timeSetting.parseTime());
    }

    /**
     * Merges the edited span into the full radar info off the UI thread and announces the change.
     * It sends no device command itself; the change leaves through the EventBus event.
     */
    private static class SendCmdTask extends AsyncTask<Void, Void, Boolean> {

        private Activity activity;
        private SimpleCallback<Boolean> callback;
        private BLProgressDialog mProgressDialog;
        private BLEWorkTimeInfo timeSetting;
        private BLERadar24GAllInfo timerAllInfo;

        public SendCmdTask(Activity activity, BLEWorkTimeInfo timeSetting,
                           SimpleCallback<Boolean> callback, BLERadar24GAllInfo timerAllInfo) {
            this.activity = activity;
            this.timeSetting = timeSetting;
            this.callback = callback;
            this.timerAllInfo = timerAllInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is created on the UI thread before the background work and stays
            // up until onPostExecute hands it the success toast.
            mProgressDialog = BLProgressDialog.createDialog(activity);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Every entry whose index equals the edited span's index gets its enable flag and
            // times. If no entry matches, the list is unchanged, but the event is still posted.
            for (BLEWorkTimeInfo info : timerAllInfo.schedInfoList) {
                if (info.index == this.timeSetting.index) {
                    info.enable = this.timeSetting.enable;
                    info.minStart = this.timeSetting.minStart;
                    info.hourStart = this.timeSetting.hourStart;
                    info.minEnd = this.timeSetting.minEnd;
                    info.hourEnd = this.timeSetting.hourEnd;
                }
            }

            // onOff is set to 1 on every run, including after a delete.
            timerAllInfo.onOff = 1;
            // Posted from the background thread; each subscriber's thread mode decides where it is
            // handled.
            EventBus.getDefault().post(new EventRadar24gTimeSpanSettingChanged(timerAllInfo));
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!result) {
                mProgressDialog.dismiss();
                if (callback != null) {
                    callback.onCallback(false);
                }
                return;
            }
            // Passes the dismiss callback and 500 to the progress dialog's toast, so closing the
            // editing dialog is left to that toast.
            mProgressDialog.toastShow(activity.getString(R.string.common_exe_success), R.mipmap.icon_success, this.callback, 500);
        }
    }

    /**
     * Stores the active tab in the shared flag and highlights it: the active label gets the theme
     * colour at 18sp, the other gets light gray at 14sp.
     */
    private static void setState(Activity activity, TextView mTvStart, TextView mTvStop, boolean isStart) {
        Radar24gTimeSpanSettingHelper.isStart = isStart;
        mTvStart.setTextColor(activity.getResources().getColor(
                isStart ? R.color.theme_normal : R.color.text_gray_light));
        mTvStop.setTextColor(activity.getResources().getColor(
                !isStart ? R.color.theme_normal : R.color.text_gray_light));
        mTvStart.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                isStart ? 18 : 14);
        mTvStop.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                isStart ? 14 : 18);
    }
}
