/*
 * Shows and changes a camera's function settings: lens on or off (sleep mode), the indicator LED,
 * and motion-detection sensitivity. It also links to the record and image setting screens. Each
 * time the screen resumes it reads the device parameters from the shared FenrofenUser SDK
 * instance, sets the switch icons and label, and caches the lens and LED states in fields. A
 * toggle click sends the opposite of the cached state and flips the cache only when the SDK
 * reports success, so the icon follows the device. Most SDK callbacks post back to the UI thread
 * with runOnUiThread before touching views.
 */
package com.norvidor.ble.fastcon.light.fenrofen.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class CameraFuncSettingActivity extends ETitleActivity {

    /**
     * Intent extra key under which a DeviceInfo parcel arrives here and is forwarded to the
     * sub-screens.
     */
    public static final String FLAG_DATA = "FLAG_DATA";

    /**
     * Device record looked up again by id in initData; it stays null when the intent carries no
     * extra.
     */
    private DeviceInfo mDevInfo;
    private LinearLayout mLlRecordManage;
    private LinearLayout mLlImageSetting;
    private LinearLayout mLlLensSwitch;
    private ImageView mIvLensSwitch;
    private LinearLayout mLlIndicatorLight;
    private ImageView mIvIndicatorLight;
    private LinearLayout mLlMotionDetect;
    private TextView mTvMotionDetect;

    /**
     * Four labels: index 0 means detection is off, and indices 1 to 3 stand for sensitivity grades
     * 0 to 2.
     */
    private String[] mMotionDetectList;
    /**
     * Last known LED state, from the latest read or successful toggle; the next click sends its
     * opposite.
     */
    private boolean mIsLed;
    /**
     * True when the device reported sleep mode 0; the next lens click sends the opposite mode.
     */
    private boolean mIsLensOpen;

    @Override
    protected int provideLayout() {
        return R.layout.activity_camera_func_setting;
    }

    @Override
    protected void initData() {
        // Only the did of the parcel is used; the record is replaced with the helper's current
        // entry for that id.
        if ((mDevInfo = getIntent().getParcelableExtra(FLAG_DATA)) != null) {
            mDevInfo = BLEControlHelper.getInstance().getDevById(mDevInfo.did);
        }
        // off, then low / mid / high sensitivity
        mMotionDetectList = new String[]{getString(R.string.common_off), getString(R.string.common_sensitivity_low),
                getString(R.string.common_sensitivity_mid), getString(R.string.common_sensitivity_high)};
    }

    @Override
    protected void initView() {
        setTitle(R.string.curtain_function_setting);
        mLlRecordManage = (LinearLayout) findViewById(R.id.ll_record_manage);
        mLlImageSetting = (LinearLayout) findViewById(R.id.ll_image_setting);

        mLlLensSwitch = (LinearLayout) findViewById(R.id.ll_lens_switch);
        mIvLensSwitch = (ImageView) findViewById(R.id.iv_lens_switch);

        mLlIndicatorLight = (LinearLayout) findViewById(R.id.ll_indicator_light);
        mIvIndicatorLight = (ImageView) findViewById(R.id.iv_indicator_light);

        mLlMotionDetect = (LinearLayout) findViewById(R.id.ll_motion_detect);
        mTvMotionDetect = (TextView) findViewById(R.id.tv_motion_detect);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so changes made in the sub-screens or elsewhere show up on
        // return.
        FenrofenUser.getInstance().getDeviceParams(new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Sleep mode 0 means the lens is open; any other value counts as closed.
                        mIsLensOpen = deviceParams.getSleepMode() == 0;
                        mIvLensSwitch.setImageResource(mIsLensOpen ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                        // Any nonzero LED flag counts as on.
                        mIsLed = deviceParams.getLedEnable() != 0;
                        mIvIndicatorLight.setImageResource(mIsLed ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                        int sensitivity = deviceParams.getMotionDetEnable();
                        int grade = deviceParams.getMotionDetSensitivity();
                        // The enable flag picks the label: 0 shows "off" whatever the grade;
                        // otherwise the grade shifts by one, e.g. grade 2 gives index 3, the high
                        // label.
                        if (sensitivity == 0) {
                            mTvMotionDetect.setText(mMotionDetectList[0]);
                        } else {
                            mTvMotionDetect.setText(mMotionDetectList[grade + 1]);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EToastUtils.show(errorMessage);
                    }
                });

            }
        });
    }

    @Override
    protected void setListener() {

        // Both sub-screens receive the same DeviceInfo under the shared FLAG_DATA key.
        mLlRecordManage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, CameraRecordSettingActivity.class)
                        .withParcelable(FLAG_DATA, mDevInfo)
                        .navigation();
            }
        });

        mLlImageSetting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, CameraImageSettingActivity.class)
                        .withParcelable(FLAG_DATA, mDevInfo)
                        .navigation();
            }
        });

        mIvLensSwitch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Sends sleep mode 1 while the lens is open (to close it) and 0 while closed; the
                // flag and icon change only in onSuccess, so a failure leaves them as they were
                // and shows the SDK message.
                FenrofenUser.getInstance().setSleepMode(mIsLensOpen ? 1 : 0, new ISetDeviceParamsCallback() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                mIsLensOpen = !mIsLensOpen;
                                mIvLensSwitch.setImageResource(mIsLensOpen ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EToastUtils.show(msg);
                            }
                        });
                    }
                });
            }
        });

        mIvIndicatorLight.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                // Sends 0 while the LED is on and 1 while off, with the same flip-on-success rule
                // as the lens switch.
                FenrofenUser.getInstance().setLED(mIsLed ? 0 : 1, new ISetDeviceParamsCallback() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIsLed = !mIsLed;
                                mIvIndicatorLight.setImageResource(mIsLed ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EToastUtils.show(msg);
                            }
                        });

                    }
                });

            }
        });

        mLlMotionDetect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                BLListAlert.showAlert(mActivity, mMotionDetectList, new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int position) {

                        // Maps the list position back to the SDK pair, the inverse of the mapping
                        // in onResume: position 0 gives enable 0 and grade 0, and position 3 gives
                        // enable 1 and grade 2.
                        int sensitivity = position == 0 ? 0 : 1;
                        int grade = position == 0 ? 0 : position - 1;
                        FenrofenUser.getInstance().setMotionDetection(sensitivity, grade, new ISetDeviceParamsCallback() {
                            @Override
                            public void onSuccess() {
                                // Human tracking is switched on for any non-off choice and off for
                                // position 0. It is sent only after motion detection succeeds, and
                                // the label update below does not wait for its result.
                                FenrofenUser.getInstance().setHumanTrack(position == 0 ? 0 : 1, new ISetDeviceParamsCallback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onFailed(int code, String msg) {

                                    }
                                });
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The label is set from the chosen position rather than by
                                        // reading the device again.
                                        mTvMotionDetect.setText(mMotionDetectList[position]);
                                    }
                                });
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                EToastUtils.show(msg);
                            }
                        });
                    }
                });

            }
        });

    }
}
