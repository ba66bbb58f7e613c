package com.norvidor.ble.fastcon.light.ui.radar;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.RadarSettingBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.VRadarLightWorkSettingBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All radar work parameters of a radar light (FLAG_DEV) or of a fixed group of them (FLAG_GROUP);
 * saved to the extend info of the device(s) and sent with controlSet24gRadarWorkParam.
 */
public class RadarLightWorkSettingActivity extends ETitleActivity {

    public static final String FLAG_DEV   = "FLAG_DEV";
    public static final String FLAG_GROUP = "FLAG_GROUP";

    /** Row positions; the light switch row is picked from a list, the others are typed in. */
    private static final int ROW_MODE = 0, ROW_LIGHT = 1, ROW_HZ = 2, ROW_RADAR_LIMIT = 3, ROW_HIGH = 4,
            ROW_FILTER = 5, ROW_CLOSE_FILTER = 6, ROW_ADV = 7, ROW_SEND = 8, ROW_LIGHT_LIMIT = 9;
    /** Largest value of each row (hz has 3 bits; radar threshold 0-1023, light threshold 0-65535 as in Dev24gRadarSettingActivity). */
    private static final int[] ROW_MAX = {255, 1, 7, 1023, 65535, 65535, 65535, 255, 255, 65535};

    private final List<RadarSettingBean> mSettings = new ArrayList<>();
    private RecyclerView mRvContent;
    private MyAdapter    mAdapter;

    private DeviceInfo       mDevInfo;
    private FixedGroupInfo   mGroupInfo;
    private List<DeviceInfo> mContainDevList = new ArrayList<>();
    private VRadarLightWorkSettingBean mRadarParam;

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    protected void initData() {
        setTitle(R.string.radar_work_setting);
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);
        mGroupInfo = getIntent().getParcelableExtra(FLAG_GROUP);
        readParam();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_tip).setVisibility(View.GONE);
        mRvContent = findViewById(R.id.rv_content);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSettings, false,
                getResources().getColor(R.color.color_divide_line), EConvertUtils.dip2px(EAppUtils.getApp(), 1), 0, 0, 0));
        mRvContent.setAdapter(mAdapter);
        refreshView();
    }

    @Override
    protected void setListener() {
        setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mDevInfo != null) {
                    BLEControlHelper.getInstance().controlSet24gRadarWorkParam(mDevInfo, mRadarParam, true);
                } else if (mGroupInfo != null) {
                    BLEControlHelper.getInstance().controlSet24gRadarWorkParam(mGroupInfo, mContainDevList, mRadarParam, true);
                }
                EToastUtils.showSuccess();
                back();
            }
        });
    }

    /** Reads the stored settings of the device, or of the first member of the group; defaults otherwise. */
    private void readParam() {
        VRadarLightWorkSettingBean stored = null;
        if (mDevInfo != null) {
            DeviceInfo dev = StorageHelper.devQueryById(mDevInfo.did);
            if (dev != null) {
                mDevInfo = dev;
            }
            stored = mDevInfo.parseExtendInfo().workSet;
        } else if (mGroupInfo != null) {
            FixedGroupInfo group = StorageHelper.groupQueryById(mGroupInfo.fixedId);
            if (group != null) {
                mGroupInfo = group;
            }
            mContainDevList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
            if (!mContainDevList.isEmpty()) {
                stored = mContainDevList.get(0).parseExtendInfo().workSet;
            }
        }
        mRadarParam = stored != null ? stored : new VRadarLightWorkSettingBean();
    }

    private void refreshView() {
        mSettings.clear();
        addRow(ROW_MODE, R.string.radar_work_mode, null, null);
        addRow(ROW_LIGHT, R.string.radar_light_sensor_pwr, null, null);
        addRow(ROW_HZ, R.string.radar_sample_rate, null, null);
        addRow(ROW_RADAR_LIMIT, R.string.radar_sensitivity_limit, null, getString(R.string.tip_radar_threshold_0_1023));
        addRow(ROW_HIGH, R.string.radar_high_hold_time, "ms", getString(R.string.tip_radar_timeout_0_65535));
        addRow(ROW_FILTER, R.string.radar_filter_time, "ms", getString(R.string.tip_radar_timeout_0_65535));
        addRow(ROW_CLOSE_FILTER, R.string.radar_close_filter_time, "ms", getString(R.string.tip_radar_timeout_0_65535));
        addRow(ROW_ADV, R.string.radar_has_human_send_cnt, null, getString(R.string.tip_input_broadcast));
        addRow(ROW_SEND, R.string.radar_each_package_cnt, null, getString(R.string.tip_input_package_cnt));
        addRow(ROW_LIGHT_LIMIT, R.string.radar_light_sensor_hold, null, getString(R.string.tip_input_light_threshold));
        mAdapter.notifyDataSetChanged();
    }

    /** hint: the input hint of the edit dialog; the value range is used when there is none. */
    private void addRow(final int row, int nameRes, String unit, String hint) {
        int val = getVal(row);
        String desc = row == ROW_LIGHT ? BLEControlHelper.getPwrStr(val) : String.valueOf(val);
        mSettings.add(new RadarSettingBean(getString(nameRes), val, desc, hint != null ? hint : "0-" + ROW_MAX[row], unit, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (row == ROW_LIGHT) {
                    showLightSwitchDialog();
                } else {
                    showEditDialog(row);
                }
            }
        }));
    }

    private void showLightSwitchDialog() {
        String[] items = {BLEControlHelper.getPwrStr(0), BLEControlHelper.getPwrStr(1)};
        BLListAlert.showAlert(mActivity, items, getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(int index) {
                updateRow(ROW_LIGHT, index);
            }
        });
    }

    private void showEditDialog(final int row) {
        final RadarSettingBean item = mSettings.get(row);
        EEditAlert.show(mActivity, item.name, String.valueOf(item.val), 5, item.scale, true, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String value) {
                if (TextUtils.isEmpty(value)) {
                    return false;
                }
                int val;
                try {
                    val = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    val = -1;
                }
                if (val < 0 || val > ROW_MAX[row]) {
                    EToastUtils.show(getString(R.string.tip_param_out_of_range) + " 0-" + ROW_MAX[row]);
                    return false;
                }
                updateRow(row, val);
                return true;
            }
        });
    }

    private void updateRow(int row, int val) {
        setVal(row, val);
        RadarSettingBean item = mSettings.get(row);
        item.val = val;
        item.desc = row == ROW_LIGHT ? BLEControlHelper.getPwrStr(val) : String.valueOf(val);
        mAdapter.notifyItemChanged(row);
    }

    private int getVal(int row) {
        switch (row) {
            case ROW_MODE: return mRadarParam.workMode;
            case ROW_LIGHT: return mRadarParam.lightSwitch;
            case ROW_HZ: return mRadarParam.hz;
            case ROW_RADAR_LIMIT: return mRadarParam.radarLimitSet;
            case ROW_HIGH: return mRadarParam.highMS;
            case ROW_FILTER: return mRadarParam.filterMS;
            case ROW_CLOSE_FILTER: return mRadarParam.closeFilterMS;
            case ROW_ADV: return mRadarParam.advertiseCount;
            case ROW_SEND: return mRadarParam.sendCount;
            default: return mRadarParam.lightLimitSet;
        }
    }

    private void setVal(int row, int val) {
        switch (row) {
            case ROW_MODE: mRadarParam.workMode = val; break;
            case ROW_LIGHT: mRadarParam.lightSwitch = val; break;
            case ROW_HZ: mRadarParam.hz = val; break;
            case ROW_RADAR_LIMIT: mRadarParam.radarLimitSet = val; break;
            case ROW_HIGH: mRadarParam.highMS = val; break;
            case ROW_FILTER: mRadarParam.filterMS = val; break;
            case ROW_CLOSE_FILTER: mRadarParam.closeFilterMS = val; break;
            case ROW_ADV: mRadarParam.advertiseCount = val; break;
            case ROW_SEND: mRadarParam.sendCount = val; break;
            default: mRadarParam.lightLimitSet = val; break;
        }
    }

    class MyAdapter extends EBaseRecyclerAdapter<RadarSettingBean> {
        MyAdapter() {
            super(mSettings, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            RadarSettingBean item = getItem(position);
            holder.setText(R.id.tv_name, item.name);
            holder.setText(R.id.tv_state, item.unit == null ? item.desc : item.desc + " " + item.unit);
            holder.setOnClickListener(R.id.rl_content, item.clickListener);
            holder.setBackgroundRes(R.id.rl_content, R.drawable.selector_white);
        }
    }
}
