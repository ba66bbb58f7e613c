/*
 * Lets the user edit three radar-light self-check values (minBright, delta, sample) for either one
 * device or a fixed group, then sends them through BLSBleLight and stores them in each affected
 * device's extended info. initData reads the target from the intent and loads the current values
 * through readParam. That has to happen before initView calls refreshView, which reads
 * mRadarParam. The plus and minus icons and the three text fields all write into that one shared
 * mRadarParam. The save text validates every field again, then calls sendCmd and saveParam and
 * closes the screen.
 */
package com.norvidor.ble.fastcon.light.ui.radar;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.broadlink.blelight.BLSBleLight;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.VRadarLightSelfCheckBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class RadarLightSelfCheckSettingActivity extends ETitleActivity {
    /**
     * When mDevInfo is set it takes precedence in readParam, sendCmd and saveParam, and mGroupInfo
     * is used only otherwise.
     */
    private        DeviceInfo                   mDevInfo;
    private        FixedGroupInfo               mGroupInfo;
    /**
     * Member devices of the group, filled by readParam from the stored group. saveParam writes the
     * new values into each of them, and the list stays empty for a single device.
     */
    protected      List<DeviceInfo>             mContainDevList = new ArrayList<>();
    /**
     * Working copy edited by every button, watcher and the save check. For a group it is the first
     * member's stored bean, or a fresh default bean when there is none.
     */
    private        VRadarLightSelfCheckBean     mRadarParam;
    private        ClickTextView                mTvSave;
    private        EditText                     mEtMinBright;
    private        EditText                     mEtDelta;
    private        EditText                     mEtSample;
    private        ImageView                    mIvM1;
    private        ImageView                    mIvP1;
    private        ImageView                    mIvM2;
    private        ImageView                    mIvP2;
    private        ImageView                    mIvM3;
    private        ImageView                    mIvP3;

    /**
     * Intent extra keys under which the caller passes the Parcelable target.
     */
    public final static String FLAG_DEV   = "FLAG_DEV";
    public final static String FLAG_GROUP = "FLAG_GROUP";

    @Override
    protected int provideLayout() {
        return R.layout.activity_self_check_setting;
    }

    @Override
    protected void initData() {
        setTitle(R.string.radar_self_check_param_setting);
        // Either extra may be absent. readParam then replaces the parceled object with the stored
        // copy, so editing starts from persisted data.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);
        mGroupInfo = getIntent().getParcelableExtra(FLAG_GROUP);
        readParam();
    }

    @Override
    protected void initView() {
        mTvSave = findViewById(R.id.tv_save);
        mEtMinBright = findViewById(R.id.et_limit);
        mEtDelta = findViewById(R.id.et_timeout_output);
        mEtSample = findViewById(R.id.et_timeout_filter);
        mIvM1 = findViewById(R.id.iv_m_1);
        mIvP1 = findViewById(R.id.iv_p_1);
        mIvM2 = findViewById(R.id.iv_m_2);
        mIvP2 = findViewById(R.id.iv_p_2);
        mIvM3 = findViewById(R.id.iv_m_3);
        mIvP3 = findViewById(R.id.iv_p_3);
        refreshView();
    }

    private void refreshView() {
        mEtMinBright.setText(String.valueOf(mRadarParam.minBright));
        mEtDelta.setText(String.valueOf(mRadarParam.delta));
        mEtSample.setText(String.valueOf(mRadarParam.sample));
    }

    @Override
    protected void setListener() {
        mIvM1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Minus buttons clamp at a lower bound: minBright stops at 1, delta at 0 and
                // sample at 1. For example, minBright at 1 stays 1 after a press.
                mRadarParam.minBright = Math.max(1, mRadarParam.minBright - 1);
                // setText fires the field's TextWatcher, which parses the same number back, so the
                // field and the bean stay equal.
                mEtMinBright.setText(String.valueOf(mRadarParam.minBright));
            }
        });
        mIvM2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mRadarParam.delta = Math.max(0, mRadarParam.delta - 1);
                mEtDelta.setText(String.valueOf(mRadarParam.delta));
            }
        });
        mIvM3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mRadarParam.sample = Math.max(1, mRadarParam.sample - 1);
                mEtSample.setText(String.valueOf(mRadarParam.sample));
            }
        });
        mIvP1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Plus buttons clamp at an upper bound: 127 for minBright, 100 for delta and 3300
                // for sample. For example, delta at 100 stays 100 after a press.
                mRadarParam.minBright = Math.min(127, mRadarParam.minBright + 1);
                mEtMinBright.setText(String.valueOf(mRadarParam.minBright));
            }
        });
        mIvP2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mRadarParam.delta = Math.min(100, mRadarParam.delta + 1);
                mEtDelta.setText(String.valueOf(mRadarParam.delta));
            }
        });
        mIvP3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mRadarParam.sample = Math.min(3300, mRadarParam.sample + 1);
                mEtSample.setText(String.valueOf(mRadarParam.sample));
            }
        });
        mEtMinBright.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field leaves the previous value in mRadarParam and keeps focus on the
                // field.
                if (TextUtils.isEmpty(mEtMinBright.getText())) {
                    mEtMinBright.requestFocus();
                    return;
                }
                // An out-of-range number is still stored in the bean, and only the focus moves.
                // The save handler rejects it later.
                mRadarParam.minBright = Integer.parseInt(mEtMinBright.getText().toString());
                if (mRadarParam.minBright < 1 || mRadarParam.minBright > 127) {
                    mEtMinBright.requestFocus();
                }
            }
        });

        mEtSample.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mEtSample.getText())) {
                    mEtSample.requestFocus();
                    return;
                }
                mRadarParam.sample = Integer.parseInt(mEtSample.getText().toString());
                // Typed sample values are checked against 0 to 3300, both here and on save.
                if (mRadarParam.sample < 0 || mRadarParam.sample > 3300) {
                    mEtSample.requestFocus();
                }
            }
        });

        mEtDelta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mEtDelta.getText())) {
                    mEtDelta.requestFocus();
                    return;
                }
                mRadarParam.delta = Integer.parseInt(mEtDelta.getText().toString());
                if (mRadarParam.delta < 0 || mRadarParam.delta > 100) {
                    mEtDelta.requestFocus();
                }
            }
        });

        mTvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Checks run in the order minBright, delta, sample. The first empty or
                // out-of-range field gets focus, and nothing is sent or saved. Values are parsed
                // again from the text, because a watcher may have left an out-of-range number in
                // the bean.
                if (TextUtils.isEmpty(mEtMinBright.getText())) {
                    mEtMinBright.requestFocus();
                    return;
                }
                mRadarParam.minBright = Integer.parseInt(mEtMinBright.getText().toString());
                if (mRadarParam.minBright < 1 || mRadarParam.minBright > 127) {
                    mEtMinBright.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(mEtDelta.getText())) {
                    mEtDelta.requestFocus();
                    return;
                }
                mRadarParam.delta = Integer.parseInt(mEtDelta.getText().toString());
                if (mRadarParam.delta < 0 || mRadarParam.delta > 100) {
                    mEtDelta.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(mEtSample.getText())) {
                    mEtSample.requestFocus();
                    return;
                }
                mRadarParam.sample = Integer.parseInt(mEtSample.getText().toString());
                if (mRadarParam.sample < 0 || mRadarParam.sample > 3300) {
                    mEtSample.requestFocus();
                    return;
                }
                // The command goes out before local storage is updated. The success toast and
                // back() follow in every case, since sendCmd returns nothing to check.
                sendCmd();
                saveParam();
                EToastUtils.showSuccess();
                back();
            }
        });
    }

    private void sendCmd() {
        if (mDevInfo != null) {
            // A first argument of 0 goes with a single device's addr, and 1 with the group's
            // fixedId. The trailing flags are passed as true in both branches.
            BLSBleLight.controlSetAdcSelfCheckParam(0, mDevInfo.addr, mRadarParam.minBright, mRadarParam.delta, mRadarParam.sample, true, true);
        } else {
            BLSBleLight.controlSetAdcSelfCheckParam(1, mGroupInfo.fixedId, mRadarParam.minBright, mRadarParam.delta, mRadarParam.sample, true, true);
        }
    }

    private void saveParam() {
        if (mDevInfo != null) {
            // Only radarCheck is replaced on the parsed extend bean before it is written back into
            // the DeviceInfo and stored.
            DevExtendInfoBean devExtendInfoBean = mDevInfo.parseExtendInfo();
            devExtendInfoBean.radarCheck = mRadarParam;
            mDevInfo.modifyExtend(devExtendInfoBean);
            List<DeviceInfo> devList = new ArrayList<>();
            devList.add(mDevInfo);
            // A single device is persisted as a one-element list through the same call the group
            // branch uses.
            StorageHelper.devUpdateList(devList, false);
        } else if (mGroupInfo != null) {
            for (DeviceInfo info : mContainDevList) {
                DevExtendInfoBean devExtendInfoBean = info.parseExtendInfo();
                // Every member gets a reference to the same mRadarParam object, and then all of
                // them are stored in one devUpdateList call.
                devExtendInfoBean.radarCheck = mRadarParam;
                info.modifyExtend(devExtendInfoBean);
            }
            StorageHelper.devUpdateList(mContainDevList, false);
        }
    }

    public void readParam() {
        if (mDevInfo != null) {
            // Reloads the device by did, so the shown values come from storage rather than from
            // the Parcelable copy in the intent.
            mDevInfo = StorageHelper.devQueryById(mDevInfo.did);
            mRadarParam = mDevInfo.parseExtendInfo().radarCheck;
            if (mRadarParam == null) {
                mRadarParam = new VRadarLightSelfCheckBean();
            }
        } else if (mGroupInfo != null) {
            mGroupInfo = StorageHelper.groupQueryById(mGroupInfo.fixedId);
            // Members are looked up from the reloaded group. An empty group falls back to a
            // default bean.
            mContainDevList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
            if (mContainDevList.isEmpty()) {
                mRadarParam = new VRadarLightSelfCheckBean();
                return;
            } else {
                // Only the first member's values are shown. This matches what saveParam produces,
                // since a group save gives every member the same bean.
                mRadarParam = mContainDevList.get(0).parseExtendInfo().radarCheck;
                if (mRadarParam == null) {
                    mRadarParam = new VRadarLightSelfCheckBean();
                }
            }
        }
    }

}
