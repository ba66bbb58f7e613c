/*
 * Lets the user set a device's backlight brightness or switch the backlight off, sending each
 * change to the device at once over BLE and saving it only on confirm. initData loads the
 * DeviceInfo from storage, and initView reads the stored backlight value into the seek bar, label
 * and power switch. The minus and plus buttons, the seek bar and the switch share
 * mBrightnessProgress, mBrightnessValue and the switch image's tag, and call doControl to push
 * commands. The confirm button writes either the brightness or 0 into the extend info and persists
 * the device.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.broadlink.blelight.BLSBleLight;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClick100Listener;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class DevFuncBackLightSettingActivity extends ETitleActivity {
    /**
     * Intent extra key for the DeviceInfo parcelable. Only its did is used, because the record is
     * then reloaded from storage.
     */
    public static final String FLAG_DATA = "FLAG_DATA";

    private LinearLayout mRlPwr;
    private ImageView mIvPwrState;
    private LinearLayout mLlLightness;
    private TextView mTvLightness;
    private ImageView mIvMin;
    private ImageView mIvPlus;
    private SeekBar mSkLightness;
    private TextView mTvNext;

    private DeviceInfo mDevInfo;

    /**
     * The 7-bit value sent to the device and saved. It is always mMinBrightness plus the seek bar
     * position.
     */
    private int mBrightnessValue = 63;//取值范围[minBrightness, 127]
    private int mMinBrightness = 1;
    /**
     * Seek bar units per displayed step, set in initView to 126 / 100 = 1.26.
     */
    private float mBrightnessStep = 0;
    /**
     * The number shown in the label. The minus and plus buttons move it by one, and it is scaled
     * by mBrightnessStep into a seek bar position.
     */
    private int mBrightnessProgress = 0;

    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_func_backlight_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.device_backlightBright_set);
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        if (mDevInfo != null) {
            // Re-reads the device by did so that the extend info reflects what is stored, not what
            // the intent carried.
            mDevInfo = StorageHelper.devQueryById(mDevInfo.did);
        }
    }

    @Override
    protected void initView() {
        mRlPwr = findViewById(R.id.rl_pwr);
        mIvPwrState = findViewById(R.id.iv_pwr_state);
        mLlLightness = findViewById(R.id.ll_lightness);
        mTvLightness = findViewById(R.id.tv_lightness);
        mIvMin = findViewById(R.id.iv_min);
        mIvPlus = findViewById(R.id.iv_plus);
        mSkLightness = findViewById(R.id.sk_lightness);
        mTvNext = findViewById(R.id.tv_next);

        // A maximum of 126 means mMinBrightness + progress spans 1..127.
        mSkLightness.setMax(127 - mMinBrightness);
        mBrightnessStep = mSkLightness.getMax() / 100f;
        DevExtendInfoBean deb = mDevInfo.parseExtendInfo();
        // Keeps the low 7 bits with a floor of 1, so a stored 0 (off) still gives the seek bar a
        // usable position.
        mBrightnessValue = Math.max(1, deb.backlight & 0x7F);
        mBrightnessProgress = BLEControlHelper.getLightProgressFromValue(mBrightnessValue, mMinBrightness);
        mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, mBrightnessProgress));
        mSkLightness.setProgress(mBrightnessProgress);
        // The tag is set here only when the stored value is 0. Otherwise it stays null, and the
        // switch and confirm handlers treat a null tag as "on".
        if (deb.backlight == 0) {
            changeViewByPwr(false);
        }
    }

    @Override
    protected void setListener() {
        mIvMin.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                // Example: the label shows 50, which becomes 49, and the seek bar is set to
                // (int)(49 * 1.26) = 61, giving a brightness of 1 + 61 = 62. At position 1 or
                // below, the value is pinned to the minimum.
                if (mSkLightness.getProgress() > 1) {
                    mBrightnessProgress--;
                    mSkLightness.setProgress(Math.max(1, (int) (mBrightnessProgress * mBrightnessStep)));
                    int progress = Math.max(1, mBrightnessProgress);
                    mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, progress));
                    if (progress == 1) {
                        mBrightnessValue = mMinBrightness;
                    } else {
                        mBrightnessValue = mMinBrightness + mSkLightness.getProgress();
                    }
                } else {
                    mBrightnessValue = mMinBrightness;
                }
                doControl();
            }
        });
        mIvPlus.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                // Example: the label shows 50, which becomes 51, and the seek bar is set to
                // (int)(51 * 1.26) = 64, giving a brightness of 65. Nothing is sent once the seek
                // bar is at its maximum.
                if (mSkLightness.getProgress() < mSkLightness.getMax()) {
                    mBrightnessProgress++;
                    mSkLightness.setProgress(Math.min(mSkLightness.getMax(), (int) (mBrightnessProgress * mBrightnessStep)));
                    mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, mBrightnessProgress));
                    mBrightnessValue = mMinBrightness + mSkLightness.getProgress();
                    doControl();
                }
            }
        });
        mSkLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // While dragging, only the value and label change. The command goes out once,
                    // in onStopTrackingTouch.
                    mBrightnessValue = mMinBrightness + progress;
                    mBrightnessProgress = BLEControlHelper.getLightProgressFromValue(mBrightnessValue, mMinBrightness);
                    mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, mBrightnessProgress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                doControl();
            }
        });

        mRlPwr.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Boolean isOpen = true;
                // A null tag fails the unboxing and lands in the catch, leaving isOpen true, so
                // the first tap after loading an "on" device turns it off.
                try {
                    isOpen = ((Boolean) mIvPwrState.getTag()).booleanValue();
                } catch (Exception e) {
                }
                changeViewByPwr(!isOpen);
                // Sends 0x80 for on and 0x00 for off, not the current brightness.
                doControl(!isOpen);
            }
        });
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                DevExtendInfoBean deb = mDevInfo.parseExtendInfo();
                try {
                    // A tag of true saves the brightness and false saves 0. A null tag throws and
                    // falls to the catch, which also saves the brightness.
                    if ((Boolean) mIvPwrState.getTag()) {
                        deb.backlight = mBrightnessValue;
                    } else {
                        deb.backlight = 0;
                    }
                } catch (Exception e) {
                    deb.backlight = mBrightnessValue;
                }
                mDevInfo.modifyExtend(deb);
                StorageHelper.devCreateOrUpdate(mDevInfo);
                EToastUtils.showSuccess();
                back();
            }
        });
    }

    /**
     * The switch image's tag doubles as the on/off state that the switch and confirm handlers read
     * back.
     */
    private void changeViewByPwr(boolean isOpen) {
        if (isOpen) {
            mIvPwrState.setTag(true);
            mIvPwrState.setImageResource(R.mipmap.icon_switch_on);
            mLlLightness.setVisibility(View.VISIBLE);
        } else {
            mIvPwrState.setTag(false);
            mIvPwrState.setImageResource(R.mipmap.icon_switch_off);
            mLlLightness.setVisibility(View.GONE);
        }
    }

    private void doControl() {
        if (mDevInfo != null) {
            // Sends the current 1..127 brightness to the device address. Nothing is sent without a
            // loaded device.
            BLSBleLight.controlSetBackLight(mDevInfo.addr, mBrightnessValue);
        }
    }

    private void doControl(boolean isOpen) {
        if (mDevInfo != null) {
            // Sends the on/off command and leaves the stored record untouched until confirm.
            BLSBleLight.controlSetBackLight(mDevInfo.addr, isOpen ? 0x80 : 0x00);
        }
    }
}
