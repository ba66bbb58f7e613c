/*
 * Edits one slot of a device's timer table and writes the whole table back to the device. The
 * device, the table and the slot index come from the intent, and the user picks hour and minute
 * and toggles power and repeat. Save runs SetTimerTask on a background executor, which registers
 * mOnTimerCallback and resends up to 15 times, polling isOk after each send. The callback sets
 * isOk only when the device reports the edited slot matching what was sent. onPostExecute then
 * returns the reported table to the caller with RESULT_OK, or shows a failure alert.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.BLETimeInfo;
import cn.com.broadlink.blelight.bean.BLETimerAllInfo;
import cn.com.broadlink.blelight.interfaces.OnDevTimerCallback;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EDateUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

public class DevTimerDetailActivity extends ETitleActivity {

    public static final String FLAG_TIMER_ALL = "FLAG_TIMER_ALL";
    public static final String FLAG_TIMER_INDEX = "FLAG_TIMER_INDEX";
    public static final String FLAG_DEV = "FLAG_DEV";

    /**
     * Defaults to slot 0 when the intent has no index.
     */
    private int mIndex = 0;

    private NumberPicker mWheelHour;
    private NumberPicker mWheelMin;

    private ImageView mIvPwr;
    private ImageView mIvRepeat;
    private TextView mTvSave;

    private DeviceInfo mDevInfo;
    private BLETimerAllInfo mTimerAllBean;
    /**
     * The slot being edited; the same object is stored back at mIndex on save and compared with
     * the device's report.
     */
    private BLETimeInfo mTimerBean;

    private BLProgressDialog mProgressDialog;

    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_timer_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.device_fun_timer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the timer callback so later reports no longer reach this screen.
        BLSBleLight.setOnTimerCallback(null);
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);
        mTimerAllBean = getIntent().getParcelableExtra(FLAG_TIMER_ALL);
        mIndex = getIntent().getIntExtra(FLAG_TIMER_INDEX, 0);
        // A null entry at this index is allowed; initView replaces it with a new slot.
        mTimerBean = mTimerAllBean.schedInfoList.get(mIndex);
    }

    @Override
    protected void initView() {
        mWheelHour = findViewById(R.id.wheel_hour);
        mWheelMin = findViewById(R.id.wheel_min);
        mIvPwr = findViewById(R.id.iv_pwr);
        mIvRepeat = findViewById(R.id.iv_repeat);
        mTvSave = findViewById(R.id.tv_save);

        // Hours range 0–23 and minutes 0–59; the initial values are overwritten from mTimerBean
        // below.
        mWheelHour.setMaxValue(23);
        mWheelHour.setMinValue(0);
        mWheelHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelHour.setValue(1);
        mWheelHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // No zero padding, so 5 shows as "5", not "05".
                return String.format(Locale.ENGLISH, "%d", value);
            }
        });

        mWheelMin.setMaxValue(59);
        mWheelMin.setMinValue(0);
        mWheelMin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheelMin.setValue(0);
        mWheelMin.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ENGLISH, "%d", value);
            }
        });

        if (mTimerBean == null) {
            // A new slot starts at the current hour and minute.
            mTimerBean = new BLETimeInfo();
            mTimerBean.hour = EDateUtils.getCurrrentHour();
            mTimerBean.min = EDateUtils.getCurrrentMin();
        }

        mWheelHour.setValue(mTimerBean.hour);
        mWheelMin.setValue(mTimerBean.min);
        mProgressDialog = BLProgressDialog.createDialog(mActivity);

        refreshView();
    }

    @Override
    protected void setListener() {
        mTvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mTimerBean.hour=mWheelHour.getValue();
                mTimerBean.min=mWheelMin.getValue();
                // Saving always enables the slot, whatever its earlier enable value.
                mTimerBean.enable=1;

                // The whole table is sent, not just this slot.
                mTimerAllBean.schedInfoList.set(mIndex, mTimerBean);
                new SetTimerTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
            }
        });

        mIvPwr.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Flips 0 and 1; any other stored value is normalised, for example 2 becomes
                // (2+1)%2 = 1.
                mTimerBean.onoff= (mTimerBean.onoff+1)%2;
                refreshView();
            }
        });

        mIvRepeat.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mTimerBean.repeat= (mTimerBean.repeat+1)%2;
                refreshView();
            }
        });
    }

    private void refreshView() {
        // Only the value 1 shows as on.
        mIvPwr.setImageResource(mTimerBean.onoff == 1 ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
        mIvRepeat.setImageResource(mTimerBean.repeat == 1 ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
    }

    class SetTimerTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Cleared before each run so a confirmation from an earlier save cannot end this one.
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            ELogUtils.w("jyq_timer", "controlLightTimerSet: "+ JSON.toJSONString(mTimerAllBean));
            // Registered before the first send so an early reply is not missed.
            BLSBleLight.setOnTimerCallback(mOnTimerCallback);
            // Each round sends once and then waits up to 10 × 50 ms = 500 ms, so 15 rounds wait at
            // most 7.5 s. A failed send call ends the loop at once. onPostExecute ignores the
            // returned value and decides only by isOk.
            for (int count = 0; count < 15; count++) {
                if (!BLEControlHelper.getInstance().controlLightTimerSet(mTimerAllBean)){
                    return false;
                }
                for (int j = 0; j < 10; j++) {
                    SystemClock.sleep(50);
                    if (isOk) {
                        return null;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            mProgressDialog.dismiss();

            if(isOk){
                Intent intent = new Intent();
                intent.putExtra(FLAG_TIMER_ALL, mTimerAllBean);
                setResult(RESULT_OK, intent);
                back();
            }else {
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
            }
        }
    }

    /**
     * Volatile because the callback thread writes it while the background loop and the main thread
     * read it.
     */
    private volatile boolean isOk = false;
    private final OnDevTimerCallback mOnTimerCallback = new OnDevTimerCallback() {
        @Override
        public void onCallback(int addr, BLETimerAllInfo info) {
            if (info == null){
                return;
            }
            // Reports from other devices are ignored.
            if (addr != mDevInfo.addr) {
                return;
            }

            // A report that holds fewer slots than mIndex gives no slot to check, and the send is
            // retried.
            BLETimeInfo tempBean = mIndex < info.schedInfoList.size() ? info.schedInfoList.get(mIndex) : null;

            // Confirms only when all five fields of the edited slot match what was sent.
            // Once confirmed, takes the device's table as the result, so the caller gets back
            // what the device actually holds.
            if(tempBean != null
                    && tempBean.repeat == mTimerBean.repeat
                    && tempBean.onoff == mTimerBean.onoff
                    && tempBean.enable == mTimerBean.enable
                    && tempBean.hour == mTimerBean.hour
                    && tempBean.min == mTimerBean.min){
                // Assigned before the volatile write to isOk, so any thread that sees isOk true
                // also sees the device's table.
                mTimerAllBean = info;
                isOk = true;
            }
        }
    };
}
