/*
 * Edits the work parameters of a 2.4G radar light, for either one device or a fixed group, as a
 * four-row list and sends them over BLE when saved. initData takes the device or group from the
 * intent, and readParam reloads it from storage and picks the starting mRadarParam. initView then
 * builds the list, and refreshView fills mSettings from mRadarParam, so readParam must have run
 * first. Each row's click handler edits mRadarParam and the row at the same index in mSettings.
 * The save button passes the edited bean to the device or group path of BLEControlHelper.
 */
package com.norvidor.ble.fastcon.light.ui.radar24g;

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

public class Dev24gRadarSettingActivity extends ETitleActivity {

    /**
     * Intent extra keys: FLAG_DEV carries a DeviceInfo and FLAG_GROUP a FixedGroupInfo; when both
     * are present, readParam and sendCmd use the device.
     */
    public static final String FLAG_DEV = "FLAG_DEV";
    public static final String FLAG_GROUP = "FLAG_GROUP";

    /**
     * Rows in fixed order; a row's position is also the index its click handler and showEditDialog
     * use to update it.
     */
    private List<RadarSettingBean> mSettings = new ArrayList<>();
    private RecyclerView mRvContent;
    private MyAdapter    mAdapter;

    private DeviceInfo mDevInfo;
    private FixedGroupInfo mGroupInfo;
    /**
     * Member devices of the group, filled by readParam and sent with the group in sendCmd; it
     * stays empty in device mode.
     */
    protected List<DeviceInfo> mContainDevList = new ArrayList<>();
    /**
     * Working parameter bean that the dialogs edit in place; when stored settings exist it is the
     * workSet object parsed from the device's extend info.
     */
    private VRadarLightWorkSettingBean mRadarParam;

    @Override protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override protected void initData() {
        setTitle(R.string.radar_work_setting);
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);
        mGroupInfo = getIntent().getParcelableExtra(FLAG_GROUP);
        readParam();
    }

    @Override protected void initView() {
        findViewById(R.id.tv_tip).setVisibility(View.GONE);
        mRvContent = findViewById(R.id.rv_content);
        mAdapter = new MyAdapter();

        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSettings,
                false, getResources().getColor(R.color.color_divide_line),
                EConvertUtils.dip2px(EAppUtils.getApp(), 1), 0, 0, 0));
        mRvContent.setAdapter(mAdapter);
        refreshView();
    }

    private void refreshView() {
        // Row 0 holds the light sensor power value; its dialog offers the labels in mLight.
        mSettings.add(new RadarSettingBean(getString(R.string.radar_light_sensor_pwr), mRadarParam.lightSwitch,
                BLEControlHelper.getPwrStr(mRadarParam.lightSwitch), new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                BLListAlert.showAlert(mActivity, mLight, getString(R.string.common_cancel),
                        new BLListAlert.OnItemClickLister() {
                            @Override public void onClick(int index) {
                                // The chosen list index becomes the value directly (0 or 1),
                                // matching the order of mLight; any other index keeps the old
                                // value, but the row is still redrawn.
                                switch (index) {
                                    case 0:
                                        mRadarParam.lightSwitch = 0;
                                        break;
                                    case 1:
                                        mRadarParam.lightSwitch = 1;
                                }
                                mSettings.get(0).val = mRadarParam.lightSwitch;
                                mSettings.get(0).desc = BLEControlHelper.getPwrStr(mRadarParam.lightSwitch);
                                mAdapter.notifyItemChanged(0);
                            }
                        });
            }
        }));
        // Rows 1 to 3 carry a range hint that showEditDialog passes to the input dialog; the
        // number given to showEditDialog must equal this row's position.
        mSettings.add(new RadarSettingBean(getString(R.string.radar_has_human_send_cnt), mRadarParam.advertiseCount,
                String.valueOf(mRadarParam.advertiseCount), "0-255", new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                showEditDialog(1);
            }
        }));
        mSettings.add(new RadarSettingBean(getString(R.string.radar_each_package_cnt), mRadarParam.sendCount,
                String.valueOf(mRadarParam.sendCount), "0-255", new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                showEditDialog(2);
            }
        }));
        mSettings.add(new RadarSettingBean(getString(R.string.radar_light_sensor_hold), mRadarParam.lightLimitSet,
                String.valueOf(mRadarParam.lightLimitSet), "0-65535", new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                showEditDialog(3);
            }
        }));
    }

    /**
     * Labels for the power options, listed in value order, so list index i stands for value i.
     */
    private String[] mLight = new String[] {
            BLEControlHelper.getPwrStr(0),
            BLEControlHelper.getPwrStr(1),
    };

    @Override
    protected void setListener() {
        // The success toast and back() follow the send call directly in this handler, so the page
        // closes with whatever mRadarParam holds at that moment.
        setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                sendCmd();
                EToastUtils.showSuccess();
                back();
            }
        });
    }

    /**
     * A non-null mDevInfo selects the single-device call; otherwise the group and its member list
     * from readParam are used.
     */
    private void sendCmd() {
        if (mDevInfo != null) {
            BLEControlHelper.getInstance().controlSet24gRadarWorkParam(mDevInfo, mRadarParam, true);
        } else {
            BLEControlHelper.getInstance().controlSet24gRadarWorkParam(mGroupInfo, mContainDevList, mRadarParam, true);
        }
    }

    public void readParam() {
        VRadarLightWorkSettingBean radarLightSettingBean;
        VRadarLightWorkSettingBean radarLightWorkSettingBean;
        if (mDevInfo != null) {
            // Replaces the copy from the intent with the stored record, so the settings shown are
            // the latest saved ones.
            mDevInfo = StorageHelper.devQueryById(mDevInfo.did);
            radarLightSettingBean = mDevInfo.parseExtendInfo().workSet;
            if (radarLightSettingBean != null) {
                mRadarParam = radarLightSettingBean;
            } else {
                mRadarParam = new VRadarLightWorkSettingBean();
                return;
            }
        } else if (mGroupInfo != null) {
            mGroupInfo = StorageHelper.groupQueryById(mGroupInfo.fixedId);
            mContainDevList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
            // A group with no members gets a default bean, and sendCmd will pass an empty member
            // list.
            if (mContainDevList.isEmpty()) {
                mRadarParam = new VRadarLightWorkSettingBean();
                return;
            }
            // The first member's settings stand in for the whole group; for a group of A and B,
            // A's values are shown and then sent to both on save.
            radarLightWorkSettingBean = mContainDevList.get(0).parseExtendInfo().workSet;
            if (radarLightWorkSettingBean != null) {
                mRadarParam = radarLightWorkSettingBean;
            } else {
                mRadarParam = new VRadarLightWorkSettingBean();
            }
        }
    }

    /**
     * The dialog opens with the row's current value and range hint. Empty input returns false and
     * changes nothing. Otherwise the text is parsed and written to the field picked by index. For
     * example, entering "300" on row 3 sets lightLimitSet to 300, and row 3 then shows "300".
     */
    private void showEditDialog(final int index) {
        final RadarSettingBean item = mSettings.get(index);
        EEditAlert.show(mActivity, item.name, String.valueOf(item.val),
                5, item.scale, true, new SimpleCallback<String>() {
                    @Override public boolean onCallback(String value) {
                        if (TextUtils.isEmpty(value)) {
                            return false;
                        }
                        int val = Integer.parseInt(value);
                        switch (index) {
                            case 1:
                                mRadarParam.advertiseCount = val;
                                break;
                            case 2:
                                mRadarParam.sendCount = val;
                                break;
                            case 3:
                                mRadarParam.lightLimitSet = val;
                        }
                        item.val = val;
                        item.desc = String.valueOf(val);
                        mAdapter.notifyItemChanged(index);
                        return true;
                    }
                });
    }

    /**
     * Binds each RadarSettingBean's name, text and click listener onto the shared single-text row
     * layout; it reads the same mSettings list the activity mutates.
     */
    class MyAdapter extends EBaseRecyclerAdapter<RadarSettingBean> {
        public MyAdapter() {
            super(mSettings, R.layout.item_single_text_simple);
        }

        @Override public void onBindViewHolder(EBaseViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            final RadarSettingBean item = getItem(position);
            holder.setText(R.id.tv_name, item.name);
            holder.setText(R.id.tv_state, item.desc);
            holder.setOnClickListener(R.id.rl_content, item.clickListener);
            holder.setBackgroundRes(R.id.rl_content, R.drawable.selector_white);
        }
    }
}
