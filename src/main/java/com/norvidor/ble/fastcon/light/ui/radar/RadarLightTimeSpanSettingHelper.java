/*
 * Shows a bottom dialog for editing the start and end time of one radar light work period, then
 * hands the edited period back to the rest of the app. The hour and minute wheels write into
 * timeSetting as they turn, and the static isStart flag decides whether they write the start or
 * the end pair. Save and Delete set enable to 1 or 0 and run SendCmdTask. SendCmdTask copies the
 * edited fields into the matching entry of timerAllInfo.schedInfoList and posts the whole
 * timerAllInfo on EventBus. When the task finishes, a success toast is shown and the shared
 * callback dismisses the dialog.
 */
package com.norvidor.ble.fastcon.light.ui.radar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.blelight.bean.BLEWorkTimeInfo;
import cn.com.broadlink.blelight.bean.BLEWorkTimerAllInfo;
import cn.com.broadlink.blelight.interfaces.SimpleCallback;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class RadarLightTimeSpanSettingHelper {

    /**
     * True while the Start label is active, so wheel changes go to hourStart/minStart; false
     * routes them to hourEnd/minEnd. It is static, so it is shared by every dialog this helper
     * opens, and show resets it to true each time.
     */
    private static boolean isStart = true;

    public static void show(final Activity activity, final BLEWorkTimeInfo timeSetting, final BLEWorkTimerAllInfo timerAllInfo) {
        // With no period to edit, nothing is inflated or shown.
        if (timeSetting == null) {
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.view_time_span_setting, null);
        final TextView mTvVal = view.findViewById(R.id.tv_val);
        final TextView mTvStart = view.findViewById(R.id.tv_start);
        final TextView mTvStop = view.findViewById(R.id.tv_stop);
        TextView tvSave = view.findViewById(R.id.tv_save);
        TextView tvDelete = view.findViewById(R.id.tv_delete);
        final NumberPicker mVWheelHour = view.findViewById(R.id.v_wheel_hour);
        final NumberPicker mVWheelMin = view.findViewById(R.id.v_wheel_min);

        // The hour wheel covers 0..23 and the minute wheel below covers 0..59, matching the ranges
        // of a clock time.
        mVWheelHour.setMaxValue(23);
        mVWheelHour.setMinValue(0);
        // Blocks focus from reaching the picker's child views, so the value is only changed by
        // scrolling the wheel.
        mVWheelHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mVWheelHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Plain decimal with an English locale keeps the digits ASCII on any device
                // language, so 5 shows as "5", not "05".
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

        // The dialog always opens on the start time, whatever side was active in an earlier
        // dialog.
        isStart = true;
        setState(activity, mTvStart, mTvStop, true);
        mVWheelHour.setValue(timeSetting.hourStart);
        mVWheelMin.setValue(timeSetting.minStart);
        refreshView(timeSetting, mTvVal);
        // Tapping Start loads the stored start time into the wheels and makes later wheel changes
        // edit the start pair.
        mTvStart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mVWheelHour.setValue(timeSetting.hourStart);
                mVWheelMin.setValue(timeSetting.minStart);
                setState(activity, mTvStart, mTvStop, true);
            }
        });

        mTvStop.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Tapping Stop does the same for the end time; because the wheels are shared, the
                // values they show must be swapped whenever the active side changes.
                mVWheelHour.setValue(timeSetting.hourEnd);
                mVWheelMin.setValue(timeSetting.minEnd);
                setState(activity, mTvStart, mTvStop, false);
            }
        });

        mVWheelHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The edit is applied to timeSetting at once, not on Save, so the caller's object
                // already holds the change even if the dialog is closed another way.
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

        // The dialog is created before the callback so that the callback can capture it and
        // dismiss it once the command completes.
        final Dialog alert = EBottomAlert.createAlert(activity, view);
        final SimpleCallback<Boolean> callback = new SimpleCallback<Boolean>() {
            @Override
            public void onCallback(Boolean event) {
                alert.dismiss();
            }
        };
        tvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Delete keeps the edited times and only clears enable, so the matching schedule
                // entry is turned off rather than removed from the list.
                timeSetting.enable = 0;
                new SendCmdTask(activity, timeSetting, callback, timerAllInfo).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
            }
        });
        tvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                timeSetting.enable = 1;
                new SendCmdTask(activity, timeSetting, callback, timerAllInfo).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
            }
        });
        EBottomAlert.showFullBottom(alert);
    }

    /**
     * Redraws the summary label from timeSetting.parseTime() after every wheel change.
     */
    private static void refreshView(BLEWorkTimeInfo timeSetting, TextView holder) {
        holder.setText(timeSetting.parseTime());
    }

    /**
     * Records which side is being edited and highlights that label in the theme colour at 18sp,
     * dimming the other to gray at 14sp.
     */
    private static void setState(Activity activity, TextView mTvStart, TextView mTvStop, boolean isStart) {
        RadarLightTimeSpanSettingHelper.isStart = isStart;
        mTvStart.setTextColor(activity.getResources().getColor(isStart ? R.color.theme_normal : R.color.text_gray_light));
        mTvStop.setTextColor(activity.getResources().getColor(isStart ? R.color.text_gray_light : R.color.theme_normal));
        mTvStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, isStart ? 18 : 14);
        mTvStop.setTextSize(TypedValue.COMPLEX_UNIT_SP, isStart ? 14 : 18);
    }

    /**
     * Runs the save off the UI thread. A progress dialog is opened before the work starts, and the
     * outcome is reported afterwards through the callback passed in.
     */
    private static class SendCmdTask extends AsyncTask<Void, Void, Boolean> {
        private BLProgressDialog mProgressDialog;
        private Activity activity;
        private BLEWorkTimeInfo timeSetting;
        private SimpleCallback<Boolean> callback;
        private BLEWorkTimerAllInfo timerAllInfo;

        public SendCmdTask(Activity activity, BLEWorkTimeInfo timeSetting, SimpleCallback<Boolean> callback, BLEWorkTimerAllInfo timerAllInfo) {
            this.activity = activity;
            this.timeSetting = timeSetting;
            this.callback = callback;
            this.timerAllInfo = timerAllInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the progress dialog can be created and
            // shown here.
            mProgressDialog = BLProgressDialog.createDialog(activity);
            mProgressDialog.show();
        }

        @SuppressLint("WrongThread")
        @Override
        protected Boolean doInBackground(Void... voids) {
            // Entries are matched by index. Every entry with that index is overwritten, and if
            // none matches, the list is left as it was but the event is still posted.
            for (BLEWorkTimeInfo item : timerAllInfo.schedInfoList) {
                if (item.index == timeSetting.index) {
                    item.enable = timeSetting.enable;
                    item.minStart = timeSetting.minStart;
                    item.hourStart = timeSetting.hourStart;
                    item.minEnd = timeSetting.minEnd;
                    item.hourEnd = timeSetting.hourEnd;
                }
            }
            // lcTime is reinitialised and its res set to 1 before the whole timerAllInfo is
            // posted.
            timerAllInfo.lcTime.init();
            timerAllInfo.lcTime.res = 1;
            // The event is posted from the background thread, so subscribers that use the default
            // EventBus thread mode receive it on that thread.
            EventBus.getDefault().post(new EventRadarLightTimeSpanSettingChanged(timerAllInfo));
            // This always returns true, so onPostExecute takes the success branch.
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
            } else {
                // The callback goes to toastShow together with the success text and icon, and that
                // callback is what dismisses the bottom dialog.
                mProgressDialog.toastShow(activity.getString(R.string.common_exe_success), R.mipmap.icon_success, callback, 500);
            }
        }
    }
}
