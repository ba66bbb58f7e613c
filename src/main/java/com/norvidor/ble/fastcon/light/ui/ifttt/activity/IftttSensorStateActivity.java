/*
 * Builds a single-choice list of trigger options for one device, such as panel keys, channels or
 * sensor states, and writes the chosen one into an IFTTT sensor-state condition. initData reads
 * the device, the preselected index and the condition from the intent. initView needs those
 * values, because the device type decides which branch fills mButtonList. The adapter and the
 * divider decoration both read that shared list. The Next button copies the selected position and
 * label into the condition, remaps them for radar devices, caches the condition and then navigates
 * on.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.PanelBtnBean;
import com.norvidor.ble.fastcon.light.bean.VGroupBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionSensorStateBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttCacheHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class IftttSensorStateActivity extends ETitleActivity {
    
    /**
     * Intent key for the DeviceInfo whose type decides which options are listed; the same key
     * passes the filled condition on to the duration page.
     */
    public static final String FLAG_DATA = "FLAG_DATA";
    
    /**
     * Intent key for the index to preselect; if it is missing, the index is 0.
     */
    public static final String FLAG_PANEL_BTN = "FLAG_PANEL_BTN";
    
    /**
     * Intent key for the sensor-state condition that the Next button fills and caches.
     */
    public static final String FLAG_IFTTT = "FLAG_IFTTT";
    
    private TextView          mTvNext;
    private TextView          mTvTip;
    private TextView          mTvRoom;
    private RecyclerView      mRvContent;
    
    private DeviceInfo        mDevInfo;
    private int               mPanelBtn;
    
    private MyAdapter         mAdapter;
    
    /**
     * Shared by the adapter and the divider decoration. In every branch below, an entry's first
     * argument equals its position, so a selection index is also the entry's own index.
     */
    private List<PanelBtnBean> mButtonList = new ArrayList<>();
    
    private IftttConditionSensorStateBean mSensorStateCondition;
    
    private volatile boolean isOk =false;
    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_select_dev;
    }
    
    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mPanelBtn = getIntent().getIntExtra(FLAG_PANEL_BTN, 0);
        mSensorStateCondition = getIntent().getParcelableExtra(FLAG_IFTTT);
    }
    
    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_scene_fixed);
        mTvNext = findViewById(R.id.tv_next);
        mTvTip = findViewById(R.id.tv_tip);
        mTvRoom = findViewById(R.id.tv_room);
        
        findViewById(R.id.ll_tab).setVisibility(View.GONE);
        
        setTitle(R.string.scene_device_chose_command_tips);
        
        mTvRoom.setVisibility(View.GONE);
        
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mButtonList, false, false, getResources().getColor(R.color.color_divide_line), 2, 0, 0, 0));
        mRvContent.setAdapter(mAdapter);
        
        // Parsed virtual groups give the labels for most branches below. Those branches index into
        // this list directly, so it must hold at least as many entries as they read.
        List<VGroupBean> list = mDevInfo.parseVGroup(true);
        mButtonList.clear();
        if (BLEControlHelper.isPanel(mDevInfo.getType())) {
            mTvTip.setText(R.string.scene_select_key);
            // Known panel types get a fixed number of keys, a super panel uses its own scene
            // count, and any other panel gets no entries.
            int btnTotal = 3;
            if (mDevInfo.getType() == 43463 || mDevInfo.getType() == 43462) {
                btnTotal = 3;
            } else if (mDevInfo.getType() == 43473 || mDevInfo.getType() == 43472) {
                btnTotal = 4;
            } else if (mDevInfo.getType() == 43461 || mDevInfo.getType() == 43459) {
                btnTotal = 6;
            } else if (BLEControlHelper.isSupperPanel(mDevInfo)) {
                mTvTip.setText(R.string.metapad_select_channel);
                btnTotal = mDevInfo.metaPadSupportSceneCnt();
                // When a super panel has no stored groups, numbered placeholder names are added so
                // the loop below has one label per channel.
                if (list.isEmpty()) {
                    for (int i = 0; i < btnTotal; i++) {
                        list.add(new VGroupBean(EAppUtils.getString(R.string.metapad_bind_channel, i + 1)));
                    }
                }
            } else {
                btnTotal = 0;
            }
            // Each key takes its label from the group at the same index, so the list must have at
            // least btnTotal items.
            for (int i = 0; i < btnTotal; i++) {
                mButtonList.add(new PanelBtnBean(i, list.get(i).name, 0));
            }
        } else if (mDevInfo.getType() == 43951) {
            mTvTip.setText(R.string.choose_sensor_state);
            mButtonList.add(new PanelBtnBean(0, getString(R.string.common_high_temperature), 0));
            mButtonList.add(new PanelBtnBean(1, getString(R.string.common_low_temperature), 0));
            mButtonList.add(new PanelBtnBean(2, getString(R.string.common_high_humidity), 0));
            mButtonList.add(new PanelBtnBean(3, getString(R.string.common_low_humidity), 0));
        }else if (BLEControlHelper.is60gRadar(mDevInfo.getType())) {
            mTvTip.setText(R.string.choose_sensor_state);
            // If no groups were parsed, the device's fixed trigger groups are used instead, with
            // one option per group.
            if (list == null || list.isEmpty()) {
                list = mDevInfo.getFixedTriggerVGroups();
            }
            for (int i = 0; i < list.size(); i++) {
                mButtonList.add(new PanelBtnBean(i, list.get(i).name, 0));
            }
        } else if (BLEControlHelper.isSensor(mDevInfo)) {
            mTvTip.setText(R.string.choose_sensor_state);
            // Only two states are offered, labelled by the first two parsed groups, so the list
            // must hold at least two.
            mButtonList.add(new PanelBtnBean(0, list.get(0).name, 0));
            mButtonList.add(new PanelBtnBean(1, list.get(1).name, 0));
        } else if (mDevInfo.getType() == 44209) {
            mTvTip.setText(R.string.choose_sensor_state);
            // Names come from the extend info. Any count other than exactly four is replaced by
            // four numbered default names, so the loop below can always index subs 0 to 3.
            List<VGroupBean> mGroup = mDevInfo.parseExtendInfo().subs;
            if (mGroup.size() != 4) {
                mGroup.clear();
                for (int i = 0; i < 4; i++) {
                    mGroup.add(new VGroupBean(EAppUtils.getString(R.string.device_type_name_sensor) + (i + 1)));
                }
            }
            // two states per sub sensor
            for (int i = 0; i < 8; i++) {
                // Integer division pairs the options with the subs: i=0 and 1 map to sub 0, and
                // i=4 and 5 map to sub 2. Each label joins the sub's name with the state name at
                // list index i, so the list needs eight entries.
                mButtonList.add(new PanelBtnBean(i, mGroup.get(i / 2).name + list.get(i).name, 0));
            }
        }
        mAdapter.setAutoSelect(true);
        mAdapter.setSingleSelectMode(true);
        // A row is preselected only when the list is not empty. A negative extra is clamped to 0.
        if (mAdapter.getItemCount() > 0) {
            mAdapter.selectPosition(Math.max(mPanelBtn, 0));
        }
    }
    
    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Without a selection the button does nothing.
                if (mAdapter.getSelectionIndex().isEmpty()) {
                    return;
                }
                // The row position becomes the command and the row's label becomes the
                // description. For radar devices, applyRadar60gIftttKey then rewrites the command
                // and sets the key.
                mSensorStateCondition.cmd = mAdapter.getSelectionIndex().get(0);
                mSensorStateCondition.desc = mAdapter.getSelection().get(0).btnName;
                if (BLEControlHelper.is60gRadar(mDevInfo.getType())) {
                    applyRadar60gIftttKey(mSensorStateCondition.cmd);
                }
                // An optional condition goes through its own cache update and returns to the
                // detail page with CLEAR_TOP, which drops the pages stacked above it. Other
                // conditions continue to the duration page with the condition attached.
                if (mSensorStateCondition.isOpt) {
                    BLIftttCacheHelper.updateOptCondition(mSensorStateCondition);
                    EActivityStartHelper.build(mActivity, IftttDetailActivity.class)
                            .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation();
                } else {
                    BLIftttCacheHelper.updateCondition(mSensorStateCondition);
                    EActivityStartHelper.build(mActivity, IftttSelectTimeDurationActivity.class)
                            .withParcelable(FLAG_DATA, mSensorStateCondition)
                            .navigation();
                }
            }
        });
    }
    
    /**
     * Maps a radar row to a trigger key and command: 0 gives pir_detected/0, 1 gives
     * pir_detected/1 and 2 gives fall_detected/1. Any other row clears ikey and keeps the row
     * position as cmd.
     */
    private void applyRadar60gIftttKey(int cmd) {
        switch (cmd) {
            case 1:
                mSensorStateCondition.ikey = "pir_detected";
                mSensorStateCondition.cmd = 1;
                break;
            case 2:
                mSensorStateCondition.ikey = "fall_detected";
                mSensorStateCondition.cmd = 1;
                break;
            case 0:
                mSensorStateCondition.ikey = "pir_detected";
                mSensorStateCondition.cmd = 0;
                break;
            default:
                mSensorStateCondition.ikey = null;
                break;
        }
    }
    
    
    /**
     * Binds one text row per mButtonList entry, and selection state is kept by the base adapter.
     */
    class MyAdapter extends EBaseRecyclerAdapter<PanelBtnBean> {
        
        public MyAdapter() {
            super(mButtonList, R.layout.item_single_text_simple);
        }
        
        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).btnName);
            
            // The icon is set whether or not the row is selected, so a recycled row never keeps an
            // old check mark.
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : 0, 0);
        }
    }
}
