/*
 * Edits the radar self-learning parameters of one light or of a fixed group, sends them over the
 * Fastcon BLE helper and stores them in each device's extended info. initData loads a
 * VRadarLightSelfLearnBean from storage into mSelfLearnParam. Every control (steppers, wheel
 * dialogs, the mode switch, the recover action) then edits that single in-memory bean and mirrors
 * it into the text fields. Nothing reaches the lights or the database until Save, which sends the
 * bean and then persists it; Clear and the hidden has-human button send commands without touching
 * the stored bean.
 */
package com.norvidor.ble.fastcon.light.ui.radar;

import android.content.DialogInterface;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.VRadarLightSelfLearnBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPreferencesUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.EWheelAlert;
import com.norvidor.ble.fastcon.light.view.On5ClickListener;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A device or a group is chosen by which intent extra is present; the device path is always
 * checked first.
 */
public class RadarLightSelfLearnSettingActivity extends ETitleActivity {


    /**
     * Intent extra keys: FLAG_DEV carries a DeviceInfo and FLAG_GROUP a FixedGroupInfo. The Clear
     * and Save handlers fall into the group branch whenever no device was given, so one of the two
     * must be supplied.
     */
    public static final String FLAG_DEV   = "FLAG_DEV";
    public static final String FLAG_GROUP = "FLAG_GROUP";


    private EditText mEtPwr;


    private EditText mEtTtl;


    private EditText mEtWeight;


    private EditText mEtTimeout;


    private ClickTextView mTvSave;


    private ClickTextView mTvClear;


    private ClickTextView mTvHasHuman;


    /**
     * Working copy shared by every listener and dialog; replaced wholesale by readSelfLearnParam
     * and by the recover action.
     */
    private VRadarLightSelfLearnBean mSelfLearnParam;


    private ImageView  mIvMode;
    private LinearLayout mLlMode;
    private ImageView    mIvM1;
    private ImageView    mIvP1;
    private ImageView    mIvM2;
    private ImageView    mIvP2;
    private ImageView    mIvM3;
    private ImageView    mIvP3;
    private ImageView    mIvM4;
    private ImageView    mIvP4;
    /**
     * Selectable transmit powers in dBm, in ascending order; the stepper moves through this array
     * by index rather than by value.
     */
    private String[]     mTxPwr   = new String[]{"-20", "-15", "-10", "-6", "-5", "-3", "0", "3", "4", "5", "10"};
    /**
     * Index into mTxPwr of the current power; the initial 6 points at "0" and is kept when
     * refreshView finds no matching entry.
     */
    private int          mTxIndex = 6;
    private DeviceInfo   mDevInfo;
    private FixedGroupInfo mGroupInfo;
    /**
     * Member devices of the group, filled only in group mode and written back together by
     * saveSelfLearnParam.
     */
    protected List<DeviceInfo> mContainDevList = new ArrayList<>();
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;


    @Override
    protected int provideLayout() {
        return R.layout.activity_self_learn_setting;
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.title_self_learn_setting));

        // Both extras are read, but only the stored copy fetched by readSelfLearnParam is used
        // afterwards.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);
        mGroupInfo = getIntent().getParcelableExtra(FLAG_GROUP);

        readSelfLearnParam();
    }


    @Override
    protected void initView() {
        mEtPwr = findViewById(R.id.et_name);
        mEtTtl = findViewById(R.id.et_cmd);
        mEtWeight = findViewById(R.id.et_time);
        mEtTimeout = findViewById(R.id.et_retry);
        mTvSave = findViewById(R.id.tv_save);
        mTvClear = findViewById(R.id.tv_clear);
        mTvHasHuman = findViewById(R.id.tv_has_human);

        mIvMode = findViewById(R.id.iv_mode);
        mLlMode = findViewById(R.id.ll_mode);
        mIvM1 = findViewById(R.id.iv_m_1);
        mIvP1 = findViewById(R.id.iv_p_1);
        mIvM2 = findViewById(R.id.iv_m_2);
        mIvP2 = findViewById(R.id.iv_p_2);
        mIvM3 = findViewById(R.id.iv_m_3);
        mIvP3 = findViewById(R.id.iv_p_3);
        mIvM4 = findViewById(R.id.iv_m_4);
        mIvP4 = findViewById(R.id.iv_p_4);
        mTv1 = findViewById(R.id.tv_1);
        mTv2 = findViewById(R.id.tv_2);
        mTv3 = findViewById(R.id.tv_3);
        mTv4 = findViewById(R.id.tv_4);


        // A fresh bean supplies the factory values shown as hints beside each field.
        VRadarLightSelfLearnBean defaultBean = new VRadarLightSelfLearnBean();
        mTv1.setText(getString(R.string.default_fmt, String.valueOf(defaultBean.tx_pwr)));
        mTv2.setText(getString(R.string.default_fmt,String.valueOf(defaultBean.ttl)));
        mTv3.setText(getString(R.string.default_fmt,String.valueOf(defaultBean.weight_scale)));
        mTv4.setText(getString(R.string.default_fmt,String.valueOf(defaultBean.timeout)));


        // Needs mSelfLearnParam to be loaded already, since refreshView reads it without a null
        // check.
        refreshView();

        mEtPwr.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showTxPwrDialog();
            }
        });

        mEtTtl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showTtlDialog();
            }
        });

        mEtWeight.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showWeightDialog();
            }
        });

        mEtTimeout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showTimeoutDialog();
            }
        });

        mLlMode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Only the local bean flips; the device sees the new state when Save sends it as 1
                // or 0.
                mSelfLearnParam.enable = !mSelfLearnParam.enable;
                mIvMode.setImageResource(mSelfLearnParam.enable ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
            }
        });

    }


    /**
     * Copies the bean into the fields and re-syncs mTxIndex so the power steppers start from the
     * shown value.
     */
    private void refreshView() {
        mEtWeight.setText(String.valueOf(mSelfLearnParam.weight_scale));
        mEtTimeout.setText(String.valueOf(mSelfLearnParam.timeout));
        mEtTtl.setText(String.valueOf(mSelfLearnParam.ttl));

        mIvMode.setImageResource(mSelfLearnParam.enable ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
        String power = String.valueOf(mSelfLearnParam.tx_pwr);
        mEtPwr.setText(power);
        // Matches by string, e.g. tx_pwr -5 gives "-5" and index 4; a power not in the list leaves
        // mTxIndex unchanged.
        for (int i = 0; i < mTxPwr.length; i++) {
            if(power.equals(mTxPwr[i])){
                mTxIndex = i;
                break;
            }

        }
    }


    /**
     * Writes the bean into the radarLearn slot of the extended info and saves it: one device in
     * device mode, every member in group mode.
     */
    private void saveSelfLearnParam() {
        if (mDevInfo != null) {
            DevExtendInfoBean extendInfoBean = mDevInfo.parseExtendInfo();
            extendInfoBean.radarLearn = mSelfLearnParam;
            mDevInfo.modifyExtend(extendInfoBean);
            StorageHelper.devUpdate(mDevInfo);
        } else if (mGroupInfo != null) {
            DevExtendInfoBean extendInfoBean = null;
            // The same bean instance is stored into every member device, so all of them end up
            // with identical parameters.
            for (DeviceInfo containDeviceInfo : mContainDevList) {
                extendInfoBean = containDeviceInfo.parseExtendInfo();
                extendInfoBean.radarLearn = mSelfLearnParam;

                containDeviceInfo.modifyExtend(extendInfoBean);
            }
            StorageHelper.devUpdateList(mContainDevList,false);

        }
    }

    /**
     * Reloads from storage by id so the screen starts from persisted values rather than the copy
     * inside the intent.
     */
    public void readSelfLearnParam() {
        if (mDevInfo != null) {
            mDevInfo = StorageHelper.devQueryById(mDevInfo.did);
            mSelfLearnParam = mDevInfo.parseExtendInfo().radarLearn;
            // Devices that never saved parameters get the defaults of a new bean.
            if (mSelfLearnParam == null) {
                mSelfLearnParam = new VRadarLightSelfLearnBean();
            }

        } else if (mGroupInfo != null) {
            mGroupInfo = StorageHelper.groupQueryById(mGroupInfo.fixedId);
            mContainDevList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
            // An empty group still gets a default bean so the UI can render; mContainDevList stays
            // empty and Save writes nothing.
            if (mContainDevList.isEmpty()) {
                mSelfLearnParam = new VRadarLightSelfLearnBean();
                return;
            }
            // The first member's parameters stand in for the whole group, which matches how
            // saveSelfLearnParam writes one bean to all members.
            DeviceInfo deviceInfo = mContainDevList.get(0);
            mSelfLearnParam = deviceInfo.parseExtendInfo().radarLearn;
            if (mSelfLearnParam == null) {
                mSelfLearnParam = new VRadarLightSelfLearnBean();
            }

        }

    }

    @Override
    protected void setListener() {

        mIvM1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Steps down one entry and clamps at index 0; the value is parsed back from the
                // array, e.g. index 6 to 5 gives tx_pwr 3 to -3? No: index 6 is "0", index 5 is
                // "-3", so tx_pwr becomes -3.
                mTxIndex = Math.max(0,  mTxIndex-1);
                mSelfLearnParam.tx_pwr = Integer.parseInt(mTxPwr[mTxIndex]);
                mEtPwr.setText(mTxPwr[mTxIndex]);
            }
        });

        mIvM2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The minus and plus steppers keep ttl in 1..6, weight_scale in 1..10 and timeout
                // in 1..255, the same ranges the wheel dialogs offer.
                mSelfLearnParam.ttl = Math.max(1, mSelfLearnParam.ttl-1);
                mEtTtl.setText(String.valueOf(mSelfLearnParam.ttl));
            }
        });

        mIvM3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mSelfLearnParam.weight_scale = Math.max(1, mSelfLearnParam.weight_scale-1);
                mEtWeight.setText(String.valueOf(mSelfLearnParam.weight_scale));
            }
        });

        mIvM4.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mSelfLearnParam.timeout = Math.max(1,  mSelfLearnParam.timeout-1);
                mEtTimeout.setText(String.valueOf(mSelfLearnParam.timeout));
            }
        });
        mIvP1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // 10 is the last index of the eleven-entry mTxPwr array, so the plus stepper stops
                // at "10".
                mTxIndex = Math.min(10,  mTxIndex+1);
                mSelfLearnParam.tx_pwr = Integer.parseInt(mTxPwr[mTxIndex]);
                mEtPwr.setText(mTxPwr[mTxIndex]);
            }
        });

        mIvP2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mSelfLearnParam.ttl = Math.min(6,  mSelfLearnParam.ttl+1);
                mEtTtl.setText(String.valueOf(mSelfLearnParam.ttl));
            }
        });

        mIvP3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mSelfLearnParam.weight_scale = Math.min(10, mSelfLearnParam.weight_scale+1);
                mEtWeight.setText(String.valueOf(mSelfLearnParam.weight_scale));
            }
        });

        mIvP4.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mSelfLearnParam.timeout = Math.min(255, mSelfLearnParam.timeout+1);
                mEtTimeout.setText(String.valueOf(mSelfLearnParam.timeout));
            }
        });


        // Recover resets only the screen to default values; the devices and storage keep the old
        // ones unless Save follows.
        setRightOnClickListener(getString(R.string.common_recover), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EAlertUtils.showSimpleCancelDialog(getString(R.string.tip_param_recovery), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelfLearnParam = new VRadarLightSelfLearnBean();
                        refreshView();
                    }
                });

            }
        });

        // The title's On5ClickListener callback is the only place that makes the has-human button
        // visible.
        mTvTitle.setOnClickListener(new On5ClickListener() {
            @Override
            public void doOnClick(View v) {
                mTvHasHuman.setVisibility(View.VISIBLE);
            }
        });

        mTvHasHuman.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // A four-byte identifier is kept in preferences as hex under "hasHumanMac", so
                // repeated taps reuse the same bytes.
                byte[] mac = new byte[4];
                String macStr = EPreferencesUtils.getString(EAppUtils.getApp(), "hasHumanMac", "");
                if (TextUtils.isEmpty(macStr)) {
                    String androidID = Settings.System.getString(EAppUtils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
                    // With an ID of at least eight characters, its last eight are converted by
                    // hexStr2Bytes; otherwise each of the four bytes comes from Random.
                    if(androidID==null||androidID.length()<8){

                        for (int i = 0; i < 4; i++) {
                            mac[i] = (byte) (new java.util.Random().nextInt(999) + 1);
                        }
                    }else{
                        mac = EConvertUtils.hexStr2Bytes(androidID.substring(androidID.length()-8));
                    }



                    // Stored only on first creation; later taps take the else branch and decode
                    // the saved hex.
                    EPreferencesUtils.putString(EAppUtils.getApp(), "hasHumanMac", EConvertUtils.bytes2HexStr(mac));
                }else{
                    mac = EConvertUtils.hexStr2Bytes(macStr);
                }
                ELogUtils.d("dbg_mac:" +EConvertUtils.bytes2HexStr(mac));
                // Sends with the helper's current mSendCnt and the ttl currently on screen, even
                // if it has not been saved.
                BLEFastconHelper.getInstance().controlCarParkHasHuman(mac, BLEFastconHelper.getInstance().mSendCnt, mSelfLearnParam.ttl, true);
            }
        });

        mTvClear.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EAlertUtils.showSimpleCancelDialog(getString(R.string.tip_self_learn_setting_clear), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The first argument selects the target: 0 with the device address, 1 with
                        // the group fixedId. The stored bean is left as it is.
                        if (mDevInfo != null) {
                            BLEFastconHelper.getInstance().controlCarParkSelfLearnParamClear(0, mDevInfo.addr, true, true);
                        } else{
                            BLEFastconHelper.getInstance().controlCarParkSelfLearnParamClear(1, mGroupInfo.fixedId, true,true);

                        }
                        EToastUtils.showSuccess();


                    }
                });

            }
        });

        mTvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Any empty field aborts the save with a toast before anything is sent or stored.
                if(TextUtils.isEmpty(mEtPwr.getText())
                        ||TextUtils.isEmpty(mEtTtl.getText())
                        ||TextUtils.isEmpty(mEtWeight.getText())
                        ||TextUtils.isEmpty(mEtTimeout.getText())){


                    EToastUtils.show(getString(R.string.tip_all_param_not_null));
                    return;

                }

                    // The text fields, not the bean, are the source at save time, so the bean is
                    // rebuilt from what is displayed.
                    mSelfLearnParam.tx_pwr = Integer.parseInt(mEtPwr.getText().toString());
                    mSelfLearnParam.ttl =  Integer.parseInt(mEtTtl.getText().toString());
                    mSelfLearnParam.weight_scale =  Integer.parseInt(mEtWeight.getText().toString());
                    mSelfLearnParam.timeout =  Integer.parseInt(mEtTimeout.getText().toString());

                    // Same 0/device address or 1/group fixedId target choice as Clear; enable is
                    // sent as 1 or 0 and power goes through getTxPwr.
                    if (mDevInfo != null) {
                        BLEFastconHelper.getInstance().controlCarParkSelfLearnParam(0, mDevInfo.addr, mSelfLearnParam.enable ? 1 : 0, getTxPwr(), mSelfLearnParam.ttl, mSelfLearnParam.weight_scale, mSelfLearnParam.timeout, true, true);
                    } else {
                        BLEFastconHelper.getInstance().controlCarParkSelfLearnParam(1, mGroupInfo.fixedId, mSelfLearnParam.enable ? 1 : 0, getTxPwr(), mSelfLearnParam.ttl, mSelfLearnParam.weight_scale, mSelfLearnParam.timeout, true, true);
                    }
                // Persisting follows the send, and the screen closes right after.
                saveSelfLearnParam();

                EToastUtils.showSuccess();
                back();

            }
        });
    }

    /**
     * Maps the displayed power to the value sent: 10 is sent as 128, e.g. tx_pwr 10 gives 128,
     * while -20 to 5 pass through unchanged.
     */
    private int getTxPwr() {
        if(mSelfLearnParam.tx_pwr==10){
            return 128;
        }else{
            return mSelfLearnParam.tx_pwr;
        }
    }


    private void showTxPwrDialog() {
        // Unlike refreshView, a power not in the list opens the wheel at index 0 ("-20").
        int index = 0;
        for (int i = 0; i < mTxPwr.length; i++) {
            if(String.valueOf(mSelfLearnParam.tx_pwr).equals(mTxPwr[i])){
                index = i;
                break;
            }

        }
        EWheelAlert.show(mActivity, getString(R.string.self_learn_power), "dbm", mTxPwr, index, new SimpleCallback<Integer>() {
            @Override
            public boolean onCallback(Integer position) {
                // The wheel returns a position in mTxPwr, which also becomes the stepper index so
                // both controls stay in step.
                mTxIndex = position;
                mSelfLearnParam.tx_pwr = Integer.parseInt(mTxPwr[position]);
                mEtPwr.setText(String.valueOf(mSelfLearnParam.tx_pwr));

                return true;
            }
        });
    }

    private void showTtlDialog() {
        String unit = null;
        // Wheel covers 1..6 with the current ttl preselected and no unit label.
        EWheelAlert.show(mActivity, getString(R.string.self_learn_leap), unit, 1, 6, mSelfLearnParam.ttl, new SimpleCallback<Integer>() {
            @Override
            public boolean onCallback(Integer position) {
                mSelfLearnParam.ttl = position;
                mEtTtl.setText(String.valueOf(mSelfLearnParam.ttl));

                return true;
            }
        });
    }

    private void showWeightDialog() {
        String unit = null;
        // Wheel covers 1..10 for weight_scale, matching the stepper bounds.
        EWheelAlert.show(mActivity, getString(R.string.self_learn_heavy), unit, 1, 10, mSelfLearnParam.weight_scale, new SimpleCallback<Integer>() {
            @Override
            public boolean onCallback(Integer position) {
                mSelfLearnParam.weight_scale = position;
                mEtWeight.setText(String.valueOf(mSelfLearnParam.weight_scale));

                return true;
            }
        });
    }

    private void showTimeoutDialog() {
        // Wheel covers 1..255 seconds for timeout, matching the stepper bounds.
        EWheelAlert.show(mActivity, getString(R.string.self_learn_timeout), getString(R.string.common_time_sec), 1, 255, mSelfLearnParam.timeout, new SimpleCallback<Integer>() {
            @Override
            public boolean onCallback(Integer position) {
                mSelfLearnParam.timeout = position;
                mEtTimeout.setText(String.valueOf(mSelfLearnParam.timeout));
                return true;
            }
        });
    }


}
