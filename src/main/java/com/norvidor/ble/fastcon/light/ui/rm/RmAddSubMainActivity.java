/*
 * Lets the user pick which kind of sub-device to add to the RM passed in under FLAG_DATA. initData
 * fills mDataList with SubBean entries, each a type code, an icon and a label. It adds the
 * temperature-meter entry only when the RM has a sensor and no such sub-device yet, and the 433
 * entry unless the RM's type is 46013. initView shows the entries in a masked three-column grid
 * and starts an RmBLEHelper link to the RM. Link status 0 unmasks the grid and routes clicks by
 * type after storing it in RmBLEHelper.mAddSubType; status 1 shows the failure. onDestroy stops
 * the link task.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class RmAddSubMainActivity extends ETitleActivity {

    public final static String FLAG_DATA = "FLAG_DATA";

    private RecyclerView mRvContent;
    private MyAdapter mAdapter;
    private TextView mTvState;
    private ProgressBar mProgressBar;
    private ImageView mIvState;
    private TextView mTvLinkFail;

    private DeviceInfo mDevInfo;

    /**
     * The adapter and the grid divider both receive this same list object, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<SubBean> mDataList = new ArrayList<>();

    class MyAdapter extends EBaseRecyclerAdapter<SubBean> {

        /**
         * Stays false until the link reports success; setEnable calls notifyDataSetChanged so
         * every visible cell rebinds and updates its mask.
         */
        private boolean enable = false;

        public void setEnable(boolean enable) {
            this.enable = enable;
            notifyDataSetChanged();
        }

        public boolean isEnable() {
            return enable;
        }

        public MyAdapter() {
            super(mDataList);
        }

        @Override
        protected int layoutId(@SuppressWarnings("unused") int viewType) {
            return R.layout.item_rm_sub;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Every property is set on each bind so a recycled cell never keeps another item's
            // icon, label or mask state.
            holder.setBackgroundRes(R.id.rl_content, R.drawable.shape_account_country_code_search_bar_bg);
            holder.setImageResource(R.id.iv_icon, getItem(position).icon);
            holder.setText(R.id.tv_name, getItem(position).name);
            // The mask covers each cell while the adapter is not enabled, that is, until the RM
            // link succeeds.
            holder.setVisible(R.id.v_mask, !enable);
        }
    }

    class SubBean {
        public int type;
        public int icon;
        public String name;
        /**
         * Set true only through the four-argument constructor, which initData uses for the 433
         * entry.
         */
        public boolean is433;

        public SubBean(int type, int icon, String name) {
            this.type = type;
            this.icon = icon;
            this.name = name;
        }

        public SubBean(int type, int icon, String name, boolean is433) {
            this.type = type;
            this.icon = icon;
            this.name = name;
            this.is433 = is433;
        }

        public SubBean() {

        }
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_add_sub_main;
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        // Clearing first means a repeated initData rebuilds the list instead of appending
        // duplicate entries.
        mDataList.clear();

        mDataList.add(new SubBean(43919, R.mipmap.icon_device_rm_ac_200, getString(R.string.rmac_sub_ac)));
        mDataList.add(new SubBean(44843, R.mipmap.icon_device_rm_tv_200, getString(R.string.rmac_sub_tv)));
        mDataList.add(new SubBean(44844, R.mipmap.icon_device_rm_box_200, getString(R.string.rmac_sub_box)));
        mDataList.add(new SubBean(45657, R.mipmap.icon_device_rm_tv_box_200, getString(R.string.rmac_sub_znhz)));
        mDataList.add(new SubBean(44845, R.mipmap.icon_device_rm_projectors_200, getString(R.string.rmac_sub_projector)));
        mDataList.add(new SubBean(44847, R.mipmap.icon_device_rm_dvd_200, getString(R.string.rmac_sub_dvd)));

        mDataList.add(new SubBean(45660, R.mipmap.icon_device_rm_audio_200, getString(R.string.rmac_sub_sound)));
        mDataList.add(new SubBean(45661, R.mipmap.icon_device_rm_amplifier_200, getString(R.string.rmac_sub_gf)));

        mDataList.add(new SubBean(45153, R.mipmap.icon_device_rm_curtain_200, getString(R.string.rmac_sub_curtain)));
        mDataList.add(new SubBean(45610, R.mipmap.icon_device_rm_volume_200, getString(R.string.rmac_sub_volume)));
        mDataList.add(new SubBean(43459, R.mipmap.icon_device_rm_switch_200, getString(R.string.rmac_sub_relay_panel)));

        mDataList.add(new SubBean(45152, R.mipmap.icon_device_rm_light_200, getString(R.string.rmac_sub_light)));
        mDataList.add(new SubBean(44849, R.mipmap.icon_device_rm_door_200, getString(R.string.rmac_sub_door)));
        mDataList.add(new SubBean(44846, R.mipmap.icon_device_rm_fan_200, getString(R.string.rmac_sub_fan)));
        mDataList.add(new SubBean(45669, R.mipmap.icon_device_rm_coathanger_200, getString(R.string.rmac_sub_lyj)));
        mDataList.add(new SubBean(45662, R.mipmap.icon_device_rm_air_evolver_200, getString(R.string.rmac_sub_kqjhq)));
        mDataList.add(new SubBean(45663, R.mipmap.icon_device_rm_water_heater_200, getString(R.string.rmac_sub_rsq)));
        mDataList.add(new SubBean(45666, R.mipmap.icon_device_rm_humidifier_200, getString(R.string.rmac_sub_jsq)));

        // A temperature meter is only offered if the RM has a sensor and none was added yet
        boolean hasTemp = false;
        // Stored sub-devices of this RM, looked up by its did; the loop stops at the first one
        // with the temperature-meter type code.
        List<DeviceInfo> rmSubList = StorageHelper.devQueryRmSubList(mDevInfo.did);
        for (DeviceInfo subDev : rmSubList) {
            if (subDev.getType() == 43951) {
                hasTemp = true;
                break;
            }
        }

        // Example: with mCurrentRmHasTempSensor true and a stored sub-device of type 43951,
        // hasTemp is true and the entry is left out. With the sensor flag false, the entry is
        // never offered.
        if (RmBLEHelper.mCurrentRmHasTempSensor && !hasTemp) {
            mDataList.add(new SubBean(43951, R.mipmap.icon_device_rm_humiture_200, getString(R.string.rmac_sub_temp_meter)));
        }

        mDataList.add(new SubBean(45667, R.mipmap.icon_device_rm_sweeper_200, getString(R.string.rmac_sub_sdjqr)));
        mDataList.add(new SubBean(44850, R.mipmap.icon_device_rm_diy_switch_200, getString(R.string.rm_ir_dev)));
        // RMs whose type is 46013 get no 433 entry; every other RM type gets it as the last item.
        if (mDevInfo.getType() != 46013) {
            mDataList.add(new SubBean(45534, R.mipmap.icon_device_rm_diy_switch_200, getString(R.string.rm_433_dev), true));
        }
    }

    @Override
    protected void initView() {
        setTitle(R.string.rmac_title_main);
        mRvContent = findViewById(R.id.rv_content);
        mTvState = findViewById(R.id.tv_state);
        mProgressBar = findViewById(R.id.progress_bar);
        mIvState = findViewById(R.id.iv_state);
        mTvLinkFail = findViewById(R.id.tv_link_fail);

        mAdapter = new MyAdapter();
        // The column count of 3 here matches the 3 given to the divider, which adds 15 dp gaps in
        // two of its spacing slots.
        mRvContent.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvContent.addItemDecoration(
                EDividerUtil.getGrid(EAppUtils.getApp(), 3, mDataList, 0,
                        EConvertUtils.dip2px(EAppUtils.getApp(), 15),
                        0,
                        EConvertUtils.dip2px(EAppUtils.getApp(), 15)));
        mRvContent.setAdapter(mAdapter);


        // The status callback may be called more than once. Its view updates are posted through
        // runOnUiThread so they run on the main thread whatever thread delivers the status.
        RmBLEHelper.startLink(mDevInfo, new SimpleCallback<RmBLEHelper.LinkStepStatus>() {
            @Override
            public boolean onCallback(RmBLEHelper.LinkStepStatus status) {
                // Once the screen is finishing or destroyed, no views are touched and true is
                // returned instead of the usual false.
                if (isFinishing() || isDestroyed())
                    return true;
                runOnUiThread(() -> {
                    // Status 0 means the link succeeded and 1 means it failed; any other status
                    // leaves the screen unchanged.
                    switch (status.result.status) {
                        case 0:
                            mProgressBar.setVisibility(View.GONE);
                            mIvState.setVisibility(View.VISIBLE);
                            mIvState.setImageResource(R.mipmap.icon_bt_connect_success);
                            mTvLinkFail.setVisibility(View.GONE);

                            mTvState.setText(R.string.rmac_bt_connect_success);
                            mTvState.setTextColor(getResources().getColor(R.color.text_green));

                            // Unmasking comes together with setting the click listener below, so
                            // entries become tappable only after a successful link; a later status
                            // 0 replaces the listener.
                            mAdapter.setEnable(true);

                            mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
                                @Override
                                public void onClick(int position, int id) {
                                    SubBean item = mAdapter.getItem(position);
                                    // The chosen type is stored in shared state before navigating.
                                    // RmAddSubKeyPairAddActivity later reads mAddSubType to set
                                    // the new device's type.
                                    RmBLEHelper.mAddSubType = item.type;
                                    // Every type added in initData has a case here. Types sent to
                                    // RmAddSubPreActivity also receive the type as the int extra
                                    // "FLAG_DATA", while RmAddSubCommonActivity gets no extra and
                                    // has only mAddSubType to go on.
                                    switch (item.type) {
                                        case 43919:
                                        case 44843:
                                        case 44844:
                                        case 45657:
                                        case 44845:
                                        case 44847:
                                        case 45660:
                                        case 44849:
                                        case 44846:
                                        case 44848:
                                            EActivityStartHelper.build(mActivity, RmAddSubPreActivity.class)
                                                    .withInt("FLAG_DATA", item.type)
                                                    .navigation();
                                            break;
                                        case 44850:
                                            EActivityStartHelper.build(mActivity, RmAddSubCommonActivity.class)
                                                    .navigation();
                                            break;
                                        case 45661:
                                        case 45669:
                                        case 45662:
                                        case 45663:
                                        case 45664:
                                            EActivityStartHelper.build(mActivity, RmAddSubPreActivity.class)
                                                    .withInt("FLAG_DATA", item.type)
                                                    .navigation();
                                            break;
                                        case 45152:
                                            EActivityStartHelper.build(mActivity, RmAddSubPreActivity.class)
                                                    .withInt("FLAG_DATA", item.type)
                                                    .navigation();
                                            break;
                                        case 45153:
                                        case 45610:
                                        case 43951:
                                        case 45534:
                                        case 43459:
                                            EActivityStartHelper.build(mActivity, RmAddSubCommonActivity.class)
                                                    .navigation();
                                            break;
                                        case 45666:
                                        case 45667:
                                        case 45668:
                                            EActivityStartHelper.build(mActivity, RmAddSubPreActivity.class)
                                                    .withInt("FLAG_DATA", item.type)
                                                    .navigation();
                                            break;

                                    }
                                }
                            });
                            break;
                        case 1:
                            mProgressBar.setVisibility(View.GONE);
                            mIvState.setVisibility(View.VISIBLE);
                            mIvState.setImageResource(R.mipmap.icon_bt_connect_fail);
                            mTvState.setText(R.string.rmac_bt_connect_fail);
                            mTvLinkFail.setVisibility(View.VISIBLE);
                            mTvState.setTextColor(getResources().getColor(R.color.text_red));
                            // Shows the link failure's own message next to the red failure state.
                            EToastUtils.show(status.result.msg);
                            break;
                    }
                });
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the link task started in initView once the screen is destroyed.
        RmBLEHelper.stopLinkTask();
    }

    @Override
    protected void setListener() {
    }
}
