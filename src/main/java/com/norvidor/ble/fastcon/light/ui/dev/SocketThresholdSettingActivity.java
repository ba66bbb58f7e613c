/*
 * Lets the user view and edit six alarm thresholds for a socket device (high and low power,
 * voltage and current), stores them in the device's extend info and sends them to the device over
 * BLE. initData loads the device and makes sure an energy bean exists. initView binds each row to
 * a numeric input dialog. An accepted value is written with its enable flag into mEnergyBean,
 * which is the same object as mExtendInfo.energy. saveAndRefresh then persists the device, sends
 * the full threshold command and redraws every row.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.VEnergyBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLESocketElecHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

/**
 * 插座阈值设置页面
 */
public class SocketThresholdSettingActivity extends ETitleActivity {

    /**
     * Intent extra key for a Parcelable DeviceInfo; only its did is used, and the rest is reloaded
     * in initData.
     */
    public static final String FLAG_DEV = "FLAG_DEV";

    private DeviceInfo      mDevInfo;
    private DevExtendInfoBean mExtendInfo;
    /**
     * Shared with mExtendInfo.energy, so every edit made through this field is already inside the
     * extend info that saveAndRefresh stores.
     */
    private VEnergyBean     mEnergyBean;

    private TextView mTvHighPower;
    private TextView mTvLowerPower;
    private TextView mTvHighVoltage;
    private TextView mTvLowerVoltage;
    private TextView mTvHighCurrent;
    private TextView mTvLowerCurrent;

    @Override
    protected int provideLayout() {
        return R.layout.activity_socket_threshold_setting;
    }

    @Override
    protected void initData() {
        // Without the device extra there is nothing to edit, so the activity finishes.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);
        if (mDevInfo == null) {
            finish();
            return;
        }
        // Reloads the device by did so the edits start from the helper's current copy rather than
        // the parcelled snapshot.
        mDevInfo = BLEControlHelper.getInstance().getDevById(mDevInfo.did);
        mExtendInfo = mDevInfo.parseExtendInfo();
        // A device with no saved thresholds gets a fresh bean here, so the click handlers and
        // refreshDisplay never see a null energy object.
        if (mExtendInfo.energy == null) {
            mExtendInfo.energy = new VEnergyBean();
        }
        mEnergyBean = mExtendInfo.energy;
    }

    @Override
    protected void initView() {
        setTitle(R.string.socket_threshold_setting);

        mTvHighPower = findViewById(R.id.tv_high_power);
        mTvLowerPower = findViewById(R.id.tv_lower_power);
        mTvHighVoltage = findViewById(R.id.tv_high_voltage);
        mTvLowerVoltage = findViewById(R.id.tv_lower_voltage);
        mTvHighCurrent = findViewById(R.id.tv_high_current);
        mTvLowerCurrent = findViewById(R.id.tv_lower_current);

        // Draws the stored values before the rows become clickable.
        refreshDisplay();

        findViewById(R.id.ll_high_power).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Power accepts 0 to 6000. Entering 0 or leaving the field empty clears the enable
                // flag, so the row shows the range text and the command sends -1 for this limit.
                showThresholdDialog(getString(R.string.threshold_high_power), getString(R.string.threshold_power_hint),
                        String.valueOf(mEnergyBean.highPower), 0, 6000, new SimpleCallback<Integer>() {
                            @Override
                            public boolean onCallback(Integer value) {
                                mEnergyBean.highPower = value;
                                // The enable flag is derived from the value only; there is no
                                // separate switch in this screen.
                                mEnergyBean.highPowerCheck = value > 0 ? 1 : 0;
                                saveAndRefresh();
                                return true;
                            }
                        });
            }
        });

        findViewById(R.id.ll_lower_power).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showThresholdDialog(getString(R.string.threshold_lower_power), getString(R.string.threshold_power_hint),
                        String.valueOf(mEnergyBean.lowerPower), 0, 6000, new SimpleCallback<Integer>() {
                            @Override
                            public boolean onCallback(Integer value) {
                                mEnergyBean.lowerPower = value;
                                mEnergyBean.lowerPowerCheck = value > 0 ? 1 : 0;
                                saveAndRefresh();
                                return true;
                            }
                        });
            }
        });

        findViewById(R.id.ll_high_voltage).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Voltage accepts 0 to 255 V in whole volts; the command scales it, so 230 is sent
                // as 2300.
                showThresholdDialog(getString(R.string.threshold_high_voltage),
                        getString(R.string.threshold_voltage_hint), String.valueOf(mEnergyBean.highVoltage), 0, 255,
                        new SimpleCallback<Integer>() {
                            @Override
                            public boolean onCallback(Integer value) {
                                mEnergyBean.highVoltage = value;
                                mEnergyBean.highVoltageCheck = value > 0 ? 1 : 0;
                                saveAndRefresh();
                                return true;
                            }
                        });
            }
        });

        findViewById(R.id.ll_lower_voltage).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showThresholdDialog(getString(R.string.threshold_lower_voltage),
                        getString(R.string.threshold_voltage_hint), String.valueOf(mEnergyBean.lowerVoltage), 0, 255,
                        new SimpleCallback<Integer>() {
                            @Override
                            public boolean onCallback(Integer value) {
                                mEnergyBean.lowerVoltage = value;
                                mEnergyBean.lowerVoltageCheck = value > 0 ? 1 : 0;
                                saveAndRefresh();
                                return true;
                            }
                        });
            }
        });

        findViewById(R.id.ll_high_current).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Current is entered in mA and accepts 0 to 16000; it is sent unscaled.
                showThresholdDialog(getString(R.string.threshold_high_current),
                        getString(R.string.threshold_current_hint), String.valueOf(mEnergyBean.highCurrent), 0, 16000,
                        new SimpleCallback<Integer>() {
                            @Override
                            public boolean onCallback(Integer value) {
                                mEnergyBean.highCurrent = value;
                                mEnergyBean.highCurrentCheck = value > 0 ? 1 : 0;
                                saveAndRefresh();
                                return true;
                            }
                        });
            }
        });

        findViewById(R.id.ll_lower_current).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showThresholdDialog(getString(R.string.threshold_lower_current),
                        getString(R.string.threshold_current_hint), String.valueOf(mEnergyBean.lowerCurrent), 0, 16000,
                        new SimpleCallback<Integer>() {
                            @Override
                            public boolean onCallback(Integer value) {
                                mEnergyBean.lowerCurrent = value;
                                mEnergyBean.lowerCurrentCheck = value > 0 ? 1 : 0;
                                saveAndRefresh();
                                return true;
                            }
                        });
            }
        });
    }

    /**
     * Left empty because initView already attaches every row listener.
     */
    @Override
    protected void setListener() {

    }

    /**
     * 刷新显示
     */
    private void refreshDisplay() {
        // Each row shows the value with its unit when its flag is set, for example 1500W, and
        // otherwise the range text for that quantity.
        mTvHighPower.setText(mEnergyBean.highPowerCheck > 0 ? mEnergyBean.highPower + "W" : getString(R.string.threshold_power_range));
        mTvLowerPower.setText(mEnergyBean.lowerPowerCheck > 0 ? mEnergyBean.lowerPower + "W" : getString(R.string.threshold_power_range));
        mTvHighVoltage.setText(mEnergyBean.highVoltageCheck > 0 ? mEnergyBean.highVoltage + "V" : getString(R.string.threshold_voltage_range));
        mTvLowerVoltage.setText(mEnergyBean.lowerVoltageCheck > 0 ? mEnergyBean.lowerVoltage + "V" : getString(R.string.threshold_voltage_range));
        mTvHighCurrent.setText(mEnergyBean.highCurrentCheck > 0 ? mEnergyBean.highCurrent + "mA" : getString(R.string.threshold_current_range));
        mTvLowerCurrent.setText(mEnergyBean.lowerCurrentCheck > 0 ? mEnergyBean.lowerCurrent + "mA" : getString(R.string.threshold_current_range));
    }

    /**
     * 保存阈值并下发BLE命令
     */
    private void saveAndRefresh() {
        // 保存到扩展信息
        mExtendInfo.energy = mEnergyBean;
        // The extend info is written into the device before devCreateOrUpdate, so the stored
        // record carries the new thresholds.
        mDevInfo.modifyExtend(mExtendInfo);
        StorageHelper.devCreateOrUpdate(mDevInfo, true);

        // 通过BLE下发阈值命令 - 启用时传入有效值，否则传-1
        byte[] thresholdCmd = BLESocketElecHelper.genThresholdCommand(
                mEnergyBean.highCurrentCheck > 0 ? mEnergyBean.highCurrent : -1,
                mEnergyBean.lowerCurrentCheck > 0 ? mEnergyBean.lowerCurrent : -1,
                mEnergyBean.highVoltageCheck > 0 ? mEnergyBean.highVoltage * 10 : -1,
                mEnergyBean.lowerVoltageCheck > 0 ? mEnergyBean.lowerVoltage * 10 : -1,
                mEnergyBean.highPowerCheck > 0 ? mEnergyBean.highPower : -1,
                mEnergyBean.lowerPowerCheck > 0 ? mEnergyBean.lowerPower : -1
        );
        // thresholdCmd always carries all six limits, not just the edited one, in the order high
        // and low current, voltage times ten, then power; a disabled limit is sent as -1. The
        // bytes are hex-encoded and sent to the device's address.
        BLSBleLight.passThroughControlWithAddr(mDevInfo.addr, EConvertUtils.bytes2HexStr(thresholdCmd), true);

        // The display is redrawn only after storing and sending, from the same bean that was sent.
        refreshDisplay();
    }

    /**
     * 显示阈值输入对话框
     */
    private void showThresholdDialog(String title, String hint, String currentValue, int min, int max,
            SimpleCallback<Integer> callback) {
        // A stored 0 means disabled, so the field opens blank instead of showing 0.
        String value = "0".equals(currentValue) ? "" : currentValue;
        EEditAlert.show(mActivity, title, value, 0, hint, true, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String inputValue) {
                // An empty submission is treated as 0, which disables that threshold, and the
                // dialog result is true.
                if (TextUtils.isEmpty(inputValue)) {
                    callback.onCallback(0);
                    return true;
                }
                try {
                    // Non-numeric text, or a number too large for an int, throws
                    // NumberFormatException and lands in the catch below with the same hint toast.
                    int input = Integer.parseInt(inputValue);
                    // Bounds are inclusive. For example, -5 or 6001 for power shows the hint and
                    // returns false without calling the callback, so the bean is left unchanged.
                    if (input < min || input > max) {
                        EToastUtils.show(hint);
                        return false;
                    }
                    // The boolean returned by the caller's callback is ignored; a valid value
                    // always yields true.
                    callback.onCallback(input);
                    return true;
                } catch (NumberFormatException e) {
                    EToastUtils.show(hint);
                    return false;
                }
            }
        });
    }
}
