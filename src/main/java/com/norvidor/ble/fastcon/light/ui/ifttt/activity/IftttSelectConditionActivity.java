/*
 * Lists the kinds of linkage condition or action a user can pick, then opens the screen that edits
 * the chosen kind. initData reads the intent extras and fills mSettingList according to the
 * requested mode, and initView hands that same list to both the adapter and the divider
 * decoration, so those entries are the rows that appear. A tap goes to the click listener, which
 * uses the mode and the tapped row position to create a fresh bean and start the next activity
 * with it.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.os.Parcelable;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttActionSceneBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionSensorStateBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionTimeBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionTimeSpanBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttViewBean;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联动条件或动作的类型
 */
public class IftttSelectConditionActivity extends ETitleActivity {

    /**
     * Intent key for the incoming Parcelable condition or action; some branches reuse it to pass
     * the newly created bean onward.
     */
    public static final String FLAG_DATA   = "FLAG_DATA";
    /**
     * Intent key for the int mode; when it is absent, initData falls back to TYPE_CONDITION.
     */
    public static final String FLAG_TYPE   = "FLAG_TYPE";

    /**
     * The mode values decide both which rows initData builds and how onClick handles each row
     * position.
     */
    public static final int    TYPE_CONDITION          = 0;
    public static final int    TYPE_ACTION             = 1;
    public static final int    TYPE_OPTIONAL_CONDITION = 2;

    private TextView     mTvTop;
    private TextView     mTvTip;
    private RecyclerView mRvContent;
    private MyAdapter    mAdapter;
    /**
     * The adapter and the divider decoration are given this list object itself, so its contents at
     * bind time are what they see.
     */
    private List<IftttViewBean> mSettingList = new ArrayList<>();

    private int mType = TYPE_CONDITION;
    /**
     * Starts as the incoming extra and is replaced by the bean created when a row is tapped.
     */
    private Parcelable mActionOrCondition;
    /**
     * True when no Parcelable arrived under FLAG_DATA.
     */
    private boolean mIsNew = false;

    @Override
    protected int provideLayout() {
        return R.layout.activity_ifttt_select_condition;
    }

    @Override
    protected void initData() {
        mActionOrCondition = getIntent().getParcelableExtra(FLAG_DATA);
        mIsNew = mActionOrCondition == null;
        mType = getIntent().getIntExtra(FLAG_TYPE, TYPE_CONDITION);

        // Clearing first keeps rows from being added twice if initData runs again.
        mSettingList.clear();
        // An unrecognised mode matches no case and leaves the list empty, so no rows are shown.
        switch (mType){
            case TYPE_CONDITION:
                mSettingList.add(new IftttViewBean(R.mipmap.icon_auto_time_big, getString(R.string.linkage_mode_timer), getString(R.string.linkage_mode_timer_desc)));
                break;
            case TYPE_ACTION:
                mSettingList.add(new IftttViewBean(R.mipmap.icon_auto_devices_trig, getString(R.string.linkage_action_device), getString(R.string.linkage_action_device_desc)));
                mSettingList.add(new IftttViewBean(R.mipmap.icon_auto_scene, getString(R.string.linkage_action_scene), getString(R.string.linkage_action_scene_desc)));
                break;
            case TYPE_OPTIONAL_CONDITION:
                mSettingList.add(new IftttViewBean(R.mipmap.icon_auto_time_big, getString(R.string.linkage_condition_timer), getString(R.string.linkage_condition_timer_desc)));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        mTvTop = findViewById(R.id.tv_top);
        mTvTip = findViewById(R.id.tv_tip);
        mRvContent = findViewById(R.id.rv_content);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // The divider decoration receives mSettingList as well, so it works over the same rows as
        // the adapter.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSettingList, true, false, 0, 5, 0, 5, 5));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int childPosition) {
                // Row positions follow the insertion order in initData; for example, in
                // TYPE_ACTION position 0 is the device row and position 1 is the scene row.
                switch (mType){
                    case TYPE_CONDITION:
                        if (position == 0) {
                            mActionOrCondition = new IftttConditionTimeBean();
                            EActivityStartHelper.build(mActivity, IftttSelectTimeTypeActivity.class).withParcelable(FLAG_DATA, mActionOrCondition).navigation();
                        }else if (position == 1) {
                            // The false argument here and the true argument in the
                            // optional-condition branch are the only difference between the two
                            // sensor-state beans sent to the same device screen.
                            mActionOrCondition = new IftttConditionSensorStateBean(false);
                            EActivityStartHelper.build(mActivity, IftttSelectDevActivity.class).withParcelable("FLAG_SENSOR_STATE", mActionOrCondition).navigation();
                        }
                        break;
                    case TYPE_ACTION:
                        if (position == 0) {
                            // A device action sends only a boolean flag and creates no bean, so
                            // mActionOrCondition keeps its previous value.
                            EActivityStartHelper.build(mActivity, IftttSelectDevActivity.class).withBoolean("FLAG_DEV_ACTION", true).navigation();
                        }else if (position == 1) {
                            mActionOrCondition = new IftttActionSceneBean();
                            // The scene bean is passed under the "FLAG_DEV_ACTION" key rather than
                            // FLAG_DATA, so the scene screen must read that key.
                            EActivityStartHelper.build(mActivity, IftttSelectSceneActivity.class).withParcelable("FLAG_DEV_ACTION", mActionOrCondition).navigation();
                        }
                        break;
                    case TYPE_OPTIONAL_CONDITION:
                        if (position == 0) {
                            mActionOrCondition = new IftttConditionTimeSpanBean();
                            EActivityStartHelper.build(mActivity, IftttTimeSpanActivity.class).withParcelable(FLAG_DATA, mActionOrCondition).navigation();
                        }else if (position == 1) {
                            mActionOrCondition = new IftttConditionSensorStateBean(true);
                            EActivityStartHelper.build(mActivity, IftttSelectDevActivity.class).withParcelable("FLAG_SENSOR_STATE", mActionOrCondition).navigation();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 类型
     */
    class MyAdapter extends EBaseRecyclerAdapter<IftttViewBean> {

        /**
         * Passes mSettingList itself, so rows added to it by initData are the items the adapter
         * shows.
         */
        public MyAdapter() {
            super(mSettingList, R.layout.item_ifttt_condition);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            // The base binding runs first, then each row's name, description and icon are set from
            // the IftttViewBean at that position.
            super.onBindViewHolder(holder, position);
            IftttViewBean itemInfo = getItem(position);
            holder.setText(R.id.tv_time_name, itemInfo.name);
            holder.setText(R.id.tv_time_desc, itemInfo.desc);
            holder.setImageResource(R.id.iv_time, itemInfo.iconRes);
        }
    }
}
