package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventIftttChanged;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttActionDevBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttActionGroupBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttActionSceneBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionSensorStateBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionTimeBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionTimeSpanBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttAPIHelper;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttCacheHelper;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushResultTempQuery;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.com.broadlink.blelight.bean.SimpleCallback;

/**
 * Automation detail: the rule being edited lives in BLIftttCacheHelper, where the condition and
 * action pickers write their results before they come back here with CLEAR_TOP. Shows name,
 * enable switch, conditions, optional conditions and actions; saves or deletes the rule in the
 * cloud. A tap on a row edits it, a long press removes an optional condition or an action.
 */
public class IftttDetailActivity extends ETitleActivity {

    private static final int REQ_NAME = 101;

    private IftttInfo mIftttInfo;
    private boolean mSaved;

    private TextView mTvName;
    private ImageView mIvEnable;
    private TextView mTvAddConditionOpt;
    private TextView mTvAddAction;
    private TextView mTvDelete;
    private ItemAdapter mConditionAdapter;
    private ItemAdapter mOptAdapter;
    private ItemAdapter mActionAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.activity_ifttt_detail;
    }

    @Override
    protected void initData() {
        mIftttInfo = BLIftttCacheHelper.getCurEditIftttInfo();
        // From here on the pickers return to this page instead of walking on to the next step.
        BLIftttCacheHelper.sNeedAutoGotoConditionPage = false;
        setTitle(TextUtils.isEmpty(mIftttInfo.id) ? getString(R.string.linkage_create) : mIftttInfo.name);
    }

    @Override
    protected void initView() {
        mTvName = findViewById(R.id.tv_name);
        mIvEnable = findViewById(R.id.iv_enable);
        mTvAddConditionOpt = findViewById(R.id.tv_add_condition_opt);
        mTvAddAction = findViewById(R.id.tv_add_action);
        mTvDelete = findViewById(R.id.tv_delete);
        mTvDelete.setVisibility(TextUtils.isEmpty(mIftttInfo.id) ? View.GONE : View.VISIBLE);
        mConditionAdapter = initList(R.id.rv_condition, mIftttInfo.condition);
        mOptAdapter = initList(R.id.rv_condition_opt, mIftttInfo.condition_optional);
        mActionAdapter = initList(R.id.rv_action, mIftttInfo.action);
        refreshView();
    }

    private ItemAdapter initList(int rvId, List<?> list) {
        RecyclerView rv = findViewById(rvId);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.setNestedScrollingEnabled(false);
        ItemAdapter adapter = new ItemAdapter(list);
        rv.setAdapter(adapter);
        return adapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    private void refreshView() {
        mTvName.setText(mIftttInfo.name);
        mIvEnable.setImageResource(mIftttInfo.enable ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
        mConditionAdapter.notifyDataSetChanged();
        mOptAdapter.notifyDataSetChanged();
        mActionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                save();
            }
        });
        mTvName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, IftttEditNameActivity.class)
                        .withParcelable(IftttEditNameActivity.FLAG_DATA, mIftttInfo).navigation(REQ_NAME);
            }
        });
        mIvEnable.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mIftttInfo.enable = !mIftttInfo.enable;
                refreshView();
            }
        });
        mTvAddConditionOpt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, IftttSelectConditionActivity.class)
                        .withInt(IftttSelectConditionActivity.FLAG_TYPE, IftttSelectConditionActivity.TYPE_OPTIONAL_CONDITION).navigation();
            }
        });
        mTvAddAction.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, IftttSelectConditionActivity.class)
                        .withInt(IftttSelectConditionActivity.FLAG_TYPE, IftttSelectConditionActivity.TYPE_ACTION).navigation();
            }
        });
        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EAlertUtils.showSimpleDialog(getString(R.string.linkage_delete_tips), R.string.common_sure, R.string.common_cancel,
                        (dialog, which) -> {
                            showProgressDialog();
                            BLIftttAPIHelper.getInstance().deleteLinkage(mIftttInfo.id, mDoneCallback);
                        }, null);
            }
        });
        mConditionAdapter.setOnItemClickListener((position, viewType) -> editItem(mIftttInfo.condition.get(position)));
        mOptAdapter.setOnItemClickListener((position, viewType) -> editItem(mIftttInfo.condition_optional.get(position)));
        mActionAdapter.setOnItemClickListener((position, viewType) -> editItem(mIftttInfo.action.get(position)));
        mOptAdapter.setOnItemLongClickListener((position, viewType) -> removeItem(mIftttInfo.condition_optional, position));
        mActionAdapter.setOnItemLongClickListener((position, viewType) -> removeItem(mIftttInfo.action, position));
    }

    private boolean removeItem(List<?> list, int position) {
        EAlertUtils.showSimpleDialog(getString(R.string.common_delete_tips), R.string.common_sure, R.string.common_cancel,
                (dialog, which) -> {
                    if (position < list.size()) {
                        list.remove(position);
                        refreshView();
                    }
                }, null);
        return true;
    }

    /** Opens the picker that made the item; it writes back by the item's id and returns here. */
    private void editItem(Object item) {
        if (item instanceof IftttConditionTimeBean) {
            IftttConditionTimeBean time = (IftttConditionTimeBean) item;
            if (time.type == 0) {
                EActivityStartHelper.build(mActivity, IftttTimeActivity.class).withParcelable(IftttTimeActivity.FLAG_TIMER, time).navigation();
            } else {
                EActivityStartHelper.build(mActivity, IftttTimeSunActivity.class).withParcelable(IftttTimeSunActivity.FLAG_DATA, time).navigation();
            }
        } else if (item instanceof IftttConditionTimeSpanBean) {
            EActivityStartHelper.build(mActivity, IftttTimeSpanActivity.class)
                    .withParcelable(IftttTimeSpanActivity.FLAG_DATA, (IftttConditionTimeSpanBean) item).navigation();
        } else if (item instanceof IftttConditionSensorStateBean) {
            EActivityStartHelper.build(mActivity, IftttSelectDevActivity.class)
                    .withParcelable(IftttSelectDevActivity.FLAG_SENSOR_STATE, (IftttConditionSensorStateBean) item).navigation();
        } else if (item instanceof IftttActionSceneBean) {
            EActivityStartHelper.build(mActivity, IftttSelectSceneActivity.class)
                    .withParcelable(IftttSelectSceneActivity.FLAG_DEV_ACTION, (IftttActionSceneBean) item).navigation();
        }
        // Device and group actions are replaced by removing them and adding a new one.
    }

    private void save() {
        if (mIftttInfo.condition.isEmpty() || mIftttInfo.action.isEmpty()) {
            EToastUtils.show(R.string.linkage_need_condition_action);
            return;
        }
        showProgressDialog();
        BLIftttAPIHelper.getInstance().addOrUpdateLinkage(mIftttInfo, mDoneCallback);
    }

    private final SimpleCallback<BLPushResultTempQuery> mDoneCallback = new SimpleCallback<BLPushResultTempQuery>() {
        @Override
        public void onCallback(BLPushResultTempQuery result) {
            runOnUiThread(() -> {
                dismissProgressDialog();
                if (!BaseResult.isSuccess(result)) {
                    EToastUtils.show(EAppUtils.getErrStr(result));
                    return;
                }
                mSaved = true;
                // The home list switches to its automation tab unless the edit came from the
                // "executing soon" page, which reloads itself on this event.
                EventBus.getDefault().post(new EventIftttChanged(mIftttInfo.roomId, !BLIftttCacheHelper.sFromExecuting));
                // A new rule leaves the picker chain below this page; close it too.
                for (Activity activity : new ArrayList<>(EAppUtils.getActivityList())) {
                    if (activity != mActivity && !(activity instanceof IftttExecutingActivity)
                            && activity.getClass().getPackage() == IftttDetailActivity.class.getPackage()) {
                        activity.finish();
                    }
                }
                BLIftttCacheHelper.setCurEditIftttInfo(null);
                finish();
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_NAME && resultCode == RESULT_OK && data != null) {
            String name = data.getStringExtra(IftttEditNameActivity.FLAG_DATA);
            if (!TextUtils.isEmpty(name)) {
                mIftttInfo.name = name;
                refreshView();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cached rule is the list's own object and may hold unsaved edits: reload the list.
        // (CLEAR_TOP from a picker also recreates this page; the reload is then harmless.)
        if (!mSaved && !TextUtils.isEmpty(mIftttInfo.id) && isFinishing()) {
            EventBus.getDefault().post(new EventIftttChanged(mIftttInfo.roomId, false));
        }
    }

    /** One row of a condition or action: icon, title and description. */
    private class ItemAdapter extends EBaseRecyclerAdapter<Object> {

        @SuppressWarnings("unchecked")
        ItemAdapter(List<?> list) {
            super((List<Object>) list, R.layout.item_ifttt_detail);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Object item = getItem(position);
            int icon = R.mipmap.icon_auto_time;
            CharSequence name = "";
            CharSequence desc = "";
            if (item instanceof IftttConditionTimeBean) {
                IftttConditionTimeBean time = (IftttConditionTimeBean) item;
                if (time.type == 0) {
                    name = String.format(Locale.ENGLISH, "%02d:%02d:%02d", time.hour, time.min, time.sec);
                } else {
                    icon = time.type == 1 ? R.mipmap.icon_auto_sunrise : R.mipmap.icon_auto_sunset;
                    name = getString(time.type == 1 ? R.string.linkage_mode_timer_sunrise : R.string.linkage_mode_timer_sunset);
                }
                desc = BLEControlHelper.parseWeekSingle(time.week);
            } else if (item instanceof IftttConditionTimeSpanBean) {
                IftttConditionTimeSpanBean span = (IftttConditionTimeSpanBean) item;
                icon = R.mipmap.icon_auto_time_big;
                name = String.format(Locale.ENGLISH, "%02d:%02d - %02d:%02d", span.hourStart, span.minStart, span.hourEnd, span.minEnd);
                desc = BLEControlHelper.parseWeekSingle(span.week);
            } else if (item instanceof IftttConditionSensorStateBean) {
                IftttConditionSensorStateBean sensor = (IftttConditionSensorStateBean) item;
                icon = BLEControlHelper.parseDevIcon(StorageHelper.devQueryById(sensor.did));
                name = sensor.dName;
                desc = sensor.desc;
            } else if (item instanceof IftttActionDevBean) {
                IftttActionDevBean dev = (IftttActionDevBean) item;
                icon = BLEControlHelper.parseDevIcon(StorageHelper.devQueryById(dev.did));
                name = dev.dName;
                desc = dev.desc;
            } else if (item instanceof IftttActionGroupBean) {
                IftttActionGroupBean group = (IftttActionGroupBean) item;
                icon = BLEControlHelper.parseGroupIcon(group.kind);
                name = group.gName;
                desc = group.desc;
            } else if (item instanceof IftttActionSceneBean) {
                icon = R.mipmap.icon_auto_scene;
                name = ((IftttActionSceneBean) item).desc;
                desc = getString(R.string.ifttt_executing_scene_desc);
            }
            holder.setImageResource(R.id.iv_icon, icon);
            holder.setText(R.id.tv_name, name == null ? "" : name);
            holder.setText(R.id.tv_desc, desc == null ? "" : desc);
        }
    }
}
