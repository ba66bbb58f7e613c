/*
 * Loads the current family's linkages from the cloud and keeps the IFTTT ones that belong to the
 * room given in the intent. BLIftttExecutingHelper then splits them into pending single-run rules
 * and expired rule ids, and builds header and action rows from the pending ones. The shared list
 * behind the adapter is refreshed on the UI thread, and afterwards the expired rules are deleted.
 * Tapping an action row caches its rule and opens the detail screen. An EventIftttChanged event
 * for this room, or for -1, reloads the list.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.bean.SimpleCallback;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventIftttChanged;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttActionDevBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttActionGroupBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttActionSceneBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttAPIHelper;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttCacheHelper;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttConvertHelper;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttExecutingHelper;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushResultTempQuery;
import com.norvidor.ble.fastcon.light.ui.push.bean.LinkagesBean;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 即将执行页面 — 以时间轴形式展示该房间下待执行的单次智能，按时间分组展示。
 */
public class IftttExecutingActivity extends ETitleActivity {

    /**
     * A missing extra defaults to room 0.
     */
    public static final String FLAG_ROOM_ID = "FLAG_ROOM_ID";

    private RecyclerView mRvTimeline;
    private int mRoomId;

    /**
     * The adapter gets this same list object in its constructor, so updates must clear and refill
     * it in place rather than replace it.
     */
    private final List<BLIftttExecutingHelper.TimelineItem> mTimelineList = new ArrayList<>();
    private TimelineAdapter mAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.activity_ifttt_executing;
    }

    @Override
    protected void initData() {
        mRoomId = getIntent().getIntExtra(FLAG_ROOM_ID, 0);
        // Registering here is paired with unregistering in onDestroy. Without that, the bus would
        // keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        setTitle("");
        setTitleBackgroundColorRes(R.color.bg_homepage_1);
        mContentLayout.setBackgroundColor(getResources().getColor(R.color.bg_homepage_1));

        mRvTimeline = findViewById(R.id.rv_timeline);
        mAdapter = new TimelineAdapter();
        mRvTimeline.setLayoutManager(new LinearLayoutManager(this));
        mRvTimeline.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int pos, int viewType) {
                // Type 1 rows are time headers and do nothing on tap. Only type 2 action rows open
                // the detail screen.
                if (viewType != 2) {
                    return;
                }
                BLIftttExecutingHelper.TimelineItem item = mAdapter.getItem(pos);
                if (item != null && item.iftttInfo != null) {
                    // 进入智能详情页
                    BLIftttCacheHelper.setCurEditIftttInfo(item.iftttInfo);
                    BLIftttCacheHelper.sFromExecuting = true;
                    EActivityStartHelper.build(mActivity, IftttDetailActivity.class)
                            .withBoolean("FLAG_FROM_EXECUTING", true)
                            .navigation();
                }
            }
        });

        queryList();
    }

    @Override
    protected void setListener() {
    }

    private void queryList() {
        // The dialog is dismissed only in the runOnUiThread block, which both the success branch
        // and the failure branch reach.
        showProgressDialog();
        BLIftttAPIHelper.getInstance().queryCurFamilyLinkageList(
                new SimpleCallback<BLPushResultTempQuery>() {
                    @Override
                    public void onCallback(BLPushResultTempQuery result) {
                        List<IftttInfo> regularIfttts = new ArrayList<>();
                        List<String> expiredOnceRuleIds = new ArrayList<>();
                        // On failure both lists stay empty, so the timeline below is cleared and a
                        // toast shows the error.
                        if (BaseResult.isSuccess(result) && result.linkages != null) {
                            List<IftttInfo> iftttInfos = new ArrayList<>();
                            for (LinkagesBean info : result.linkages) {
                                // Non-IFTTT linkages, conversions that return null, and rules for
                                // other rooms are all dropped before the split.
                                if (!BLIftttConvertHelper.isIftttLinkage(info)) {
                                    continue;
                                }
                                IftttInfo iftttInfo = BLIftttConvertHelper.cloud2App(info);
                                if (iftttInfo != null && iftttInfo.roomId == mRoomId) {
                                    iftttInfos.add(iftttInfo);
                                }
                            }
                            BLIftttExecutingHelper.SplitResult splitResult =
                                    BLIftttExecutingHelper.splitRoomIfttts(iftttInfos);
                            // Only the pending single-run rules reach the timeline. Expired ones
                            // are collected so they can be deleted.
                            regularIfttts.addAll(splitResult.pendingOnceList);
                            expiredOnceRuleIds.addAll(splitResult.expiredOnceRuleIds);
                        } else {
                            EToastUtils.show(EAppUtils.getErrStr(result));
                        }

                        List<BLIftttExecutingHelper.TimelineItem> timelineItems =
                                BLIftttExecutingHelper.buildTimeline(regularIfttts);

                        // The shared list and the adapter are changed only inside runOnUiThread,
                        // whatever thread the callback runs on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                mTimelineList.clear();
                                mTimelineList.addAll(timelineItems);
                                mAdapter.notifyDataSetChanged();
                            }
                        });

                        // 清理已过期的单次智能
                        if (!expiredOnceRuleIds.isEmpty()) {
                            // Deletion runs after the UI update, with a null callback, so its
                            // result is not checked. The expired rules were already left out of
                            // the timeline.
                            BLIftttAPIHelper.getInstance().deleteLinkages(expiredOnceRuleIds, null);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventIftttChanged event) {
        // A room id of -1 acts as a wildcard, so a change anywhere triggers a reload. Main-thread
        // delivery lets queryList show its dialog directly.
        if (event.roomId == mRoomId || event.roomId == -1) {
            queryList();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // ===================== 时间轴适配器 =====================

    private class TimelineAdapter extends EBaseRecyclerAdapter<BLIftttExecutingHelper.TimelineItem> {

        TimelineAdapter() {
            // Binding to mTimelineList makes the refill in queryList visible once
            // notifyDataSetChanged runs.
            super(mTimelineList);
        }

        @Override
        public int getItemViewType(int position) {
            // Each row's type comes from its timeline item: 1 for a header, any other value for an
            // action.
            return getItem(position).viewType;
        }

        @Override
        protected int layoutId(int viewType) {
            if (viewType == 1) {
                return R.layout.item_ifttt_executing_header;
            }
            return R.layout.item_ifttt_executing_action;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            // The base binding runs first, and the fields for this row are set after it.
            super.onBindViewHolder(holder, position);
            BLIftttExecutingHelper.TimelineItem item = getItem(position);
            if (item.viewType == 1) {
                holder.setText(R.id.tv_time, item.timeLabel);
                return;
            }

            // The action's class decides the row content. Devices take their icon from the stored
            // device with that did, groups take it from the group kind, and scenes use a fixed
            // icon. A null desc shows as an empty string.
            if (item.action instanceof IftttActionDevBean) {
                IftttActionDevBean actionDev = (IftttActionDevBean) item.action;
                holder.setImageResource(R.id.iv_icon,
                        BLEControlHelper.parseDevIcon(StorageHelper.devQueryById(actionDev.did)));
                holder.setText(R.id.tv_name, actionDev.dName);
                holder.setText(R.id.tv_desc, actionDev.desc != null ? String.valueOf(actionDev.desc) : "");
            } else if (item.action instanceof IftttActionGroupBean) {
                IftttActionGroupBean actionGroup = (IftttActionGroupBean) item.action;
                holder.setImageResource(R.id.iv_icon, BLEControlHelper.parseGroupIcon(actionGroup.kind));
                holder.setText(R.id.tv_name, actionGroup.gName);
                holder.setText(R.id.tv_desc, actionGroup.desc != null ? String.valueOf(actionGroup.desc) : "");
            } else if (item.action instanceof IftttActionSceneBean) {
                IftttActionSceneBean actionScene = (IftttActionSceneBean) item.action;
                holder.setImageResource(R.id.iv_icon, R.mipmap.icon_auto_scene);
                String desc = actionScene.desc != null ? String.valueOf(actionScene.desc) : "";
                // A scene with no description shows the fallback scene text as its name. The
                // second line always shows that same fallback text.
                holder.setText(R.id.tv_name, TextUtils.isEmpty(desc)
                        ? getString(R.string.ifttt_executing_scene_desc) : desc);
                holder.setText(R.id.tv_desc, R.string.ifttt_executing_scene_desc);
            }
        }
    }
}
