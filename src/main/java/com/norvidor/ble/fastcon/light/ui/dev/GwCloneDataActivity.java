/*
 * Lets the user pick timers and cycle scenes read from a source gateway and copy them to a target
 * gateway, then shows per-item progress and a result panel. Gateways and lists arrive as intent
 * extras in initData, initView builds one checkable row per item tagged with its key, and clicks
 * fill two selection sets. startCloneProcess turns the selections into work lists and status maps,
 * enterCopyMode switches the UI, and three chained runners send one request at a time: timer
 * modifies, then timer adds, then cycle scenes. Failed rows get a retry button that re-runs that
 * single item, and checkAllComplete shows the success panel once every item has succeeded.
 * mIsCancelled, set by the stop dialog and onDestroy, makes pending callbacks return without
 * touching state.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.broadlink.blelight.bean.BLECycleSceneGetDetailResult;
import cn.com.broadlink.blelight.bean.BLECycleSceneInfo;
import cn.com.broadlink.blelight.bean.BLECycleSceneSetResult;
import cn.com.broadlink.blelight.bean.BLEGWTimerInfo;
import cn.com.broadlink.blelight.bean.BLEGWTimerSetResult;
import cn.com.broadlink.blelight.bean.SimpleCallback;
import cn.com.broadlink.blelight.helper.GatewayCycleSceneHelper;
import cn.com.broadlink.blelight.helper.GatewayTimerHelper;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.CloudTimerBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.CloudTimerConvertHelper;
import com.norvidor.ble.fastcon.light.helper.CycleSceneConvertHelper;
import com.norvidor.ble.fastcon.light.helper.DevConvertHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GwCloneDataActivity extends ETitleActivity {

    /**
     * Intent extra keys read in initData. The two gateway extras are required, and the activity
     * finishes without them. The three list extras are optional and default to empty lists.
     * FLAG_TARGET_TIMER_LIST is used only to tell which selected timers already exist on the
     * target.
     */
    public static final String FLAG_SRC_GATEWAY = "FLAG_SRC_GATEWAY";
    public static final String FLAG_TARGET_GATEWAY = "FLAG_TARGET_GATEWAY";
    public static final String FLAG_SRC_TIMER_LIST = "FLAG_SRC_TIMER_LIST";
    public static final String FLAG_SRC_CYCLE_SCENE_LIST = "FLAG_SRC_CYCLE_SCENE_LIST";
    public static final String FLAG_TARGET_TIMER_LIST = "FLAG_TARGET_TIMER_LIST";

    // item status
    private static final int STATUS_PENDING = 0;
    /**
     * Per-item state during a run, stored in mTimerStatus and mCycleStatus. startCloneProcess sets
     * PENDING, a runner sets LOADING while its request is outstanding, and the callback sets
     * SUCCESS or FAILED. checkAllComplete waits while any item is PENDING or LOADING.
     */
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_SUCCESS = 2;
    private static final int STATUS_FAILED = 3;

    // data
    private DeviceInfo mSrcGateway;
    /**
     * Only the source and target gateways are converted with appDev2SdkDev for each request. Cycle
     * scene details are read from the source, while every timer and scene write goes to the
     * target.
     */
    private DeviceInfo mTargetGateway;
    private ArrayList<CloudTimerBean> mSrcTimerList;
    private ArrayList<BLECycleSceneInfo> mSrcCycleSceneList;
    /**
     * Timers already on the target. startCloneProcess compares their ids with the selected source
     * timers to choose between modifyTimer and addTimer.
     */
    private ArrayList<CloudTimerBean> mTargetTimerList;

    // data — expanded states (two-section model: timer + cycle scene)
    private boolean mTimerExpanded = true;
    /**
     * Expansion flags for the two sections. They only change on header taps outside copy mode, and
     * enterCopyMode forces both back to true.
     */
    private boolean mCycleExpanded = true;
    /**
     * Selection is keyed by CloudTimerBean.id for timers and by BLECycleSceneInfo.idx for scenes.
     * Row tags hold the same keys, so the sets and the rows can be matched without list positions.
     */
    private final Set<Integer> mSelectedTimerIds = new HashSet<>();
    private final Set<Integer> mSelectedCycleIdxs = new HashSet<>();

    // copy state
    private boolean mIsCopying = false;
    /**
     * Set when the user confirms stop or the activity is destroyed. Every runner checks it on
     * entry and again in its callbacks, so no further item is started or updated after cancelling.
     */
    private boolean mIsCancelled = false;
    /**
     * Keys are the items chosen for the current run, and values are STATUS_* codes. The map sizes
     * are shown as the transferring counts, and their emptiness decides which sections stay
     * visible in copy mode.
     */
    private final Map<Integer, Integer> mTimerStatus = new HashMap<>();
    private final Map<Integer, Integer> mCycleStatus = new HashMap<>();
    /**
     * Ids of selected timers that were absent on the target. retryTimerItem reads it to retry a
     * failed timer with addTimer rather than modifyTimer.
     */
    private final Set<Integer> mTimerIdsToAdd = new HashSet<>();
    /**
     * Work lists filled by startCloneProcess in source-list order. The chained runners walk them
     * by index.
     */
    private ArrayList<CloudTimerBean> mTimersToUpdate = new ArrayList<>();
    private ArrayList<CloudTimerBean> mTimersToAdd = new ArrayList<>();
    private ArrayList<BLECycleSceneInfo> mCyclesToCopy = new ArrayList<>();

    // views
    private LinearLayout mLlMainContent;
    private TextView mTvHint;
    private LinearLayout mLlTimerSection;
    private LinearLayout mLlTimerList;
    private TextView mTvTimerCount;
    private TextView mTvTimerSelectAll;
    private ImageView mIvTimerExpand;
    private LinearLayout mLlCycleSection;
    private LinearLayout mLlCycleList;
    private TextView mTvCycleCount;
    private TextView mTvCycleSelectAll;
    private ImageView mIvCycleExpand;
    private TextView mBtnCopy;
    private LinearLayout mLlResult;
    private ImageView mIvResultIcon;
    private TextView mTvResultTitle;
    private TextView mTvResultDetail;
    private TextView mBtnResult;

    /**
     * Drives the five-second result countdown. It is kept in a field so a new countdown, a button
     * tap or onDestroy can cancel the running one.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected int provideLayout() {
        return R.layout.activity_gw_clone_data;
    }

    @Override
    protected void initData() {
        // Both gateways are parcelables. If either is missing, the screen has nothing to copy
        // between and closes at once.
        mSrcGateway = getIntent().getParcelableExtra(FLAG_SRC_GATEWAY);
        mTargetGateway = getIntent().getParcelableExtra(FLAG_TARGET_GATEWAY);
        mSrcTimerList = getIntent().getParcelableArrayListExtra(FLAG_SRC_TIMER_LIST);
        mSrcCycleSceneList = getIntent().getParcelableArrayListExtra(FLAG_SRC_CYCLE_SCENE_LIST);
        mTargetTimerList = getIntent().getParcelableArrayListExtra(FLAG_TARGET_TIMER_LIST);

        if (mSrcGateway == null || mTargetGateway == null) {
            finish();
            return;
        }
        // Null lists become empty lists, so the build, select-all and clone code can iterate and
        // call size() without null checks.
        if (mSrcTimerList == null) {
            mSrcTimerList = new ArrayList<>();
        }
        if (mSrcCycleSceneList == null) {
            mSrcCycleSceneList = new ArrayList<>();
        }
        if (mTargetTimerList == null) {
            mTargetTimerList = new ArrayList<>();
        }
    }

    @Override
    protected void initView() {
        setTitle(R.string.gw_clone_title);

        mLlMainContent = findViewById(R.id.ll_main_content);
        mTvHint = findViewById(R.id.tv_hint);
        mLlTimerSection = findViewById(R.id.ll_timer_section);
        mLlTimerList = findViewById(R.id.ll_timer_list);
        mTvTimerCount = findViewById(R.id.tv_timer_count);
        mTvTimerSelectAll = findViewById(R.id.tv_timer_select_all);
        mIvTimerExpand = findViewById(R.id.iv_timer_expand);
        mLlCycleSection = findViewById(R.id.ll_cycle_section);
        mLlCycleList = findViewById(R.id.ll_cycle_list);
        mTvCycleCount = findViewById(R.id.tv_cycle_count);
        mTvCycleSelectAll = findViewById(R.id.tv_cycle_select_all);
        mIvCycleExpand = findViewById(R.id.iv_cycle_expand);
        mBtnCopy = findViewById(R.id.btn_copy);
        mLlResult = findViewById(R.id.ll_result);
        mIvResultIcon = findViewById(R.id.iv_result_icon);
        mTvResultTitle = findViewById(R.id.tv_result_title);
        mTvResultDetail = findViewById(R.id.tv_result_detail);
        mBtnResult = findViewById(R.id.btn_result);

        // The hint is formatted with the source gateway's name and the copy button with the
        // target's, so the user sees the direction of the copy.
        mTvHint.setText(getString(R.string.gw_clone_select_data_hint, mSrcGateway.name));
        mBtnCopy.setText(getString(R.string.gw_clone_copy_to, mTargetGateway.name));

        // Each section hides itself when its source list is empty, so a gateway with only timers
        // shows only the timer section.
        buildTimerSection();
        buildCycleSection();
    }

    @Override
    protected void setListener() {
        // Timer section header expand/collapse
        findViewById(R.id.ll_timer_header).setOnClickListener(new OnSingleClickListener() {
            // Header taps are ignored while copying, because enterCopyMode hides the arrows and
            // keeps both lists expanded to show progress.
            @Override
            public void doOnClick(View v) {
                if (mIsCopying) return;
                mTimerExpanded = !mTimerExpanded;
                mLlTimerList.setVisibility(mTimerExpanded ? View.VISIBLE : View.GONE);
                mIvTimerExpand.setImageResource(mTimerExpanded ? R.mipmap.icon_arrow_up_small : R.mipmap.icon_arrow_down_small);
            }
        });

        // Cycle section header expand/collapse
        findViewById(R.id.ll_cycle_header).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mIsCopying) return;
                mCycleExpanded = !mCycleExpanded;
                mLlCycleList.setVisibility(mCycleExpanded ? View.VISIBLE : View.GONE);
                mIvCycleExpand.setImageResource(mCycleExpanded ? R.mipmap.icon_arrow_up_small : R.mipmap.icon_arrow_down_small);
            }
        });

        mTvTimerSelectAll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Toggles between all and none. When the selection size already equals the list
                // size, everything is cleared. Otherwise every source id is added, for example
                // with 2 of 5 selected, the tap selects all 5. The rows are then repainted from
                // the set.
                if (mSelectedTimerIds.size() == mSrcTimerList.size()) {
                    mSelectedTimerIds.clear();
                } else {
                    for (CloudTimerBean bean : mSrcTimerList) {
                        mSelectedTimerIds.add(bean.id);
                    }
                }
                refreshTimerCheckboxes();
                updateTimerCount();
            }
        });

        mTvCycleSelectAll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Same all-or-none toggle as for timers, keyed by scene idx.
                if (mSelectedCycleIdxs.size() == mSrcCycleSceneList.size()) {
                    mSelectedCycleIdxs.clear();
                } else {
                    for (BLECycleSceneInfo bean : mSrcCycleSceneList) {
                        mSelectedCycleIdxs.add(bean.idx);
                    }
                }
                refreshCycleCheckboxes();
                updateCycleCount();
            }
        });

        // The same button starts the copy and, once enterCopyMode has relabelled it, asks whether
        // to stop.
        mBtnCopy.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mIsCopying) {
                    showStopConfirmDialog();
                } else {
                    startCloneProcess();
                }
            }
        });
    }

    /**
     * Inflates one row per source timer into mLlTimerList and tags it with the timer id.
     * refreshTimerCheckboxes, enterCopyMode and updateItemStatus use the tag to find rows later.
     * removeAllViews keeps a rebuild from duplicating rows.
     */
    private void buildTimerSection() {
        if (mSrcTimerList.isEmpty()) {
            mLlTimerSection.setVisibility(View.GONE);
            return;
        }

        mLlTimerSection.setVisibility(View.VISIBLE);
        mLlTimerList.removeAllViews();
        for (final CloudTimerBean timer : mSrcTimerList) {
            View itemView = LayoutInflater.from(GwCloneDataActivity.this).inflate(R.layout.item_gw_clone_timer, mLlTimerList, false);
            itemView.setTag(timer.id);

            TextView tvName = itemView.findViewById(R.id.tv_name);
            TextView tvDesc = itemView.findViewById(R.id.tv_desc);
            ImageView ivCheck = itemView.findViewById(R.id.iv_check);

            tvName.setText(timer.parseDisplayName());
            // The description joins the bean's formatted time and weekday text with a separator,
            // for example a time followed by " | " and the repeat days.
            tvDesc.setText(timer.parseTime() + " | " + timer.parseWeek());
            ivCheck.setImageResource(mSelectedTimerIds.contains(timer.id) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored during a copy, because the check icon in each row is then
                    // reused to show success and the selection must not change mid-run.
                    if (mIsCopying) return;
                    if (mSelectedTimerIds.contains(timer.id)) {
                        mSelectedTimerIds.remove(timer.id);
                    } else {
                        mSelectedTimerIds.add(timer.id);
                    }
                    // Only this row's icon is repainted here. A full refreshTimerCheckboxes pass
                    // is needed only after select-all.
                    ivCheck.setImageResource(mSelectedTimerIds.contains(timer.id) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor);
                    updateTimerCount();
                }
            });

            mLlTimerList.addView(itemView);
        }
        updateTimerCount();
    }

    /**
     * Builds the cycle scene rows the same way, reusing the timer row layout, with each row tagged
     * by scene idx instead of timer id.
     */
    private void buildCycleSection() {
        if (mSrcCycleSceneList.isEmpty()) {
            mLlCycleSection.setVisibility(View.GONE);
            return;
        }

        mLlCycleSection.setVisibility(View.VISIBLE);
        mLlCycleList.removeAllViews();
        for (final BLECycleSceneInfo scene : mSrcCycleSceneList) {
            View itemView = LayoutInflater.from(GwCloneDataActivity.this).inflate(R.layout.item_gw_clone_timer, mLlCycleList, false);
            itemView.setTag(scene.idx);

            TextView tvName = itemView.findViewById(R.id.tv_name);
            TextView tvDesc = itemView.findViewById(R.id.tv_desc);
            ImageView ivCheck = itemView.findViewById(R.id.iv_check);

            tvName.setText(scene.name);
            // The repeat text comes from BLEControlHelper.parseCycleSceneRepeat applied to
            // scene.cnt, prefixed with the localized repeat label.
            tvDesc.setText(getString(R.string.gateway_timer_repeat) + ": " + BLEControlHelper.parseCycleSceneRepeat(scene.cnt));
            ivCheck.setImageResource(mSelectedCycleIdxs.contains(scene.idx) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsCopying) return;
                    if (mSelectedCycleIdxs.contains(scene.idx)) {
                        mSelectedCycleIdxs.remove(scene.idx);
                    } else {
                        mSelectedCycleIdxs.add(scene.idx);
                    }
                    ivCheck.setImageResource(mSelectedCycleIdxs.contains(scene.idx) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor);
                    updateCycleCount();
                }
            });

            mLlCycleList.addView(itemView);
        }
        updateCycleCount();
    }

    /**
     * Repaints every timer row's check icon from mSelectedTimerIds by reading back the id stored
     * in each row's tag. The tag holds a boxed Integer, so the cast unboxes it.
     */
    private void refreshTimerCheckboxes() {
        for (int i = 0; i < mLlTimerList.getChildCount(); i++) {
            View child = mLlTimerList.getChildAt(i);
            int timerId = (int) child.getTag();
            ImageView ivCheck = child.findViewById(R.id.iv_check);
            ivCheck.setImageResource(mSelectedTimerIds.contains(timerId) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor);
        }
    }

    private void refreshCycleCheckboxes() {
        for (int i = 0; i < mLlCycleList.getChildCount(); i++) {
            View child = mLlCycleList.getChildAt(i);
            int sceneIdx = (int) child.getTag();
            ImageView ivCheck = child.findViewById(R.id.iv_check);
            ivCheck.setImageResource(mSelectedCycleIdxs.contains(sceneIdx) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor);
        }
    }

    /**
     * Header text has three cases. During a copy it shows how many timers are in the run. With no
     * selection it shows the total, and otherwise the total and the selected count, for example 5
     * total with 2 selected.
     */
    private void updateTimerCount() {
        if (mIsCopying) {
            mTvTimerCount.setText(getString(R.string.gw_clone_transferring, mTimerStatus.size()));
        } else if (mSelectedTimerIds.isEmpty()) {
            mTvTimerCount.setText(getString(R.string.gw_clone_total_records, mSrcTimerList.size()));
        } else {
            mTvTimerCount.setText(getString(R.string.gw_clone_selected_records, mSrcTimerList.size(), mSelectedTimerIds.size()));
        }
    }

    private void updateCycleCount() {
        if (mIsCopying) {
            mTvCycleCount.setText(getString(R.string.gw_clone_transferring, mCycleStatus.size()));
        } else if (mSelectedCycleIdxs.isEmpty()) {
            mTvCycleCount.setText(getString(R.string.gw_clone_total_records, mSrcCycleSceneList.size()));
        } else {
            mTvCycleCount.setText(getString(R.string.gw_clone_selected_records, mSrcCycleSceneList.size(), mSelectedCycleIdxs.size()));
        }
    }

    // transition to copy/progress mode
    private void enterCopyMode() {
        // Must run after startCloneProcess has filled the status maps, because the section hiding
        // below reads them. It locks selection by setting mIsCopying, hides the select-all and
        // expand controls, and forces both lists open so every selected row's progress is visible.
        mIsCopying = true;
        mIsCancelled = false;
        mTvTimerSelectAll.setVisibility(View.GONE);
        mTvCycleSelectAll.setVisibility(View.GONE);
        mIvTimerExpand.setVisibility(View.GONE);
        mIvCycleExpand.setVisibility(View.GONE);
        mTimerExpanded = true;
        mCycleExpanded = true;
        mLlTimerList.setVisibility(View.VISIBLE);
        mLlCycleList.setVisibility(View.VISIBLE);

        // hide unselected items within each list and remove empty sections
        for (int i = 0; i < mLlTimerList.getChildCount(); i++) {
            // Unselected rows are hidden rather than removed. Their views and tags stay in place,
            // so updateItemStatus can still walk the whole list.
            View child = mLlTimerList.getChildAt(i);
            int timerId = (int) child.getTag();
            child.setVisibility(mSelectedTimerIds.contains(timerId) ? View.VISIBLE : View.GONE);
        }
        for (int i = 0; i < mLlCycleList.getChildCount(); i++) {
            View child = mLlCycleList.getChildAt(i);
            int sceneIdx = (int) child.getTag();
            child.setVisibility(mSelectedCycleIdxs.contains(sceneIdx) ? View.VISIBLE : View.GONE);
        }
        // An empty status map means nothing in that section was selected, so the whole section is
        // hidden. For example, a run with only cycle scenes shows no timer section.
        if (mTimerStatus.isEmpty()) {
            mLlTimerSection.setVisibility(View.GONE);
        }
        if (mCycleStatus.isEmpty()) {
            mLlCycleSection.setVisibility(View.GONE);
        }

        updateTimerCount();
        updateCycleCount();
        mBtnCopy.setText(R.string.gw_clone_stop_copy);
        mBtnCopy.setBackgroundResource(R.drawable.shape_bg_round_red_border);
        // The button turns into a red-bordered stop button. The literal is an ARGB color with full
        // alpha.
        mBtnCopy.setTextColor(0xFFFF4929);
    }

    /**
     * Records the new status in the matching map, then finds the row whose tag equals itemId and
     * switches its widgets. LOADING shows the spinner, SUCCESS shows the success icon in the check
     * slot, and FAILED shows the retry text. Timer ids and scene idxs live in separate maps and
     * lists, so equal numbers do not collide. PENDING changes only the map.
     */
    private void updateItemStatus(int itemId, int status, boolean itemIsTimer) {
        if (itemIsTimer) {
            mTimerStatus.put(itemId, status);
        } else {
            mCycleStatus.put(itemId, status);
        }
        LinearLayout list = itemIsTimer ? mLlTimerList : mLlCycleList;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            int currentId = (int) child.getTag();
            if (currentId == itemId) {
                ProgressBar pbLoading = child.findViewById(R.id.pb_loading);
                ImageView ivCheck = child.findViewById(R.id.iv_check);
                TextView tvRetry = child.findViewById(R.id.tv_retry);

                if (status == STATUS_LOADING) {
                    pbLoading.setVisibility(View.VISIBLE);
                    ivCheck.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.GONE);
                } else if (status == STATUS_SUCCESS) {
                    pbLoading.setVisibility(View.GONE);
                    ivCheck.setVisibility(View.VISIBLE);
                    ivCheck.setImageResource(R.drawable.ic_clone_success);
                    tvRetry.setVisibility(View.GONE);
                } else if (status == STATUS_FAILED) {
                    pbLoading.setVisibility(View.GONE);
                    ivCheck.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.VISIBLE);
                    // The retry listener is set again on each failure and replaces the previous
                    // one. It re-runs just this item through retryTimerItem or retryCycleItem and
                    // not the whole chain.
                    tvRetry.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            if (itemIsTimer) {
                                retryTimerItem(itemId);
                            } else {
                                retryCycleItem(itemId);
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Does nothing when neither section has a selection. Otherwise it resets all per-run lists and
     * maps, so a second run starts clean.
     */
    private void startCloneProcess() {
        if (mSelectedTimerIds.isEmpty() && mSelectedCycleIdxs.isEmpty()) return;

        // dedup: split timers into update list (already on target) and add list (new to target)
        Set<Integer> targetTimerIds = new HashSet<>();
        for (CloudTimerBean tBean : mTargetTimerList) {
            targetTimerIds.add(tBean.id);
        }

        mTimersToUpdate.clear();
        mTimersToAdd.clear();
        mCyclesToCopy.clear();
        mTimerIdsToAdd.clear();
        mTimerStatus.clear();
        mCycleStatus.clear();

        for (CloudTimerBean bean : mSrcTimerList) {
            if (mSelectedTimerIds.contains(bean.id)) {
                if (targetTimerIds.contains(bean.id)) {
                    mTimersToUpdate.add(bean);
                } else {
                    mTimersToAdd.add(bean);
                    mTimerIdsToAdd.add(bean.id);
                }
                mTimerStatus.put(bean.id, STATUS_PENDING);
            }
        }
        for (BLECycleSceneInfo bean : mSrcCycleSceneList) {
            if (mSelectedCycleIdxs.contains(bean.idx)) {
                mCyclesToCopy.add(bean);
                mCycleStatus.put(bean.idx, STATUS_PENDING);
            }
        }

        // Copy mode is entered after the maps are filled, then the chain starts with modifies. The
        // add chain and the cycle chain follow from within the runners.
        enterCopyMode();
        executeModifyChain(0, 0);
    }

    /**
     * Sends one modifyTimer at a time. The next index starts only from the previous callback, so
     * requests to the gateway never overlap. Past the end, or when cancelled, it hands over to
     * executeAddChain(0, 0), which in turn falls through to the cycle chain and checkAllComplete.
     */
    private void executeModifyChain(final int index, final int retryCount) {
        if (mIsCancelled || index >= mTimersToUpdate.size()) {
            executeAddChain(0, 0);
            return;
        }
        final CloudTimerBean timer = mTimersToUpdate.get(index);
        updateItemStatus(timer.id, STATUS_LOADING, true);

        BLEGWTimerInfo sdkTimer = CloudTimerConvertHelper.app2Sdk(timer);
        // The app's DeviceInfo and timer bean are converted to their SDK forms for every request,
        // and the callback receives a BLEGWTimerSetResult in which status 0 means success.
        GatewayTimerHelper.modifyTimer(DevConvertHelper.appDev2SdkDev(mTargetGateway), sdkTimer, new SimpleCallback<BLEGWTimerSetResult>() {
            @Override
            public void onCallback(final BLEGWTimerSetResult result) {
                // The result is handled through mHandler before status maps or row views are
                // touched.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsCancelled) return;
                        if (result != null && result.status == 0) {
                            updateItemStatus(timer.id, STATUS_SUCCESS, true);
                            executeModifyChain(index + 1, 0);
                        } else if (retryCount < 1) {
                            executeModifyChain(index, retryCount + 1);
                        } else {
                            updateItemStatus(timer.id, STATUS_FAILED, true);
                            executeModifyChain(index + 1, 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same serial pattern as executeModifyChain, but it creates timers that were absent on the
     * target. When done or cancelled it starts the cycle scene chain.
     */
    private void executeAddChain(final int index, final int retryCount) {
        if (mIsCancelled || index >= mTimersToAdd.size()) {
            executeCycleChain(0, 0);
            return;
        }
        final CloudTimerBean timer = mTimersToAdd.get(index);
        updateItemStatus(timer.id, STATUS_LOADING, true);

        BLEGWTimerInfo sdkTimer = CloudTimerConvertHelper.app2Sdk(timer);
        GatewayTimerHelper.addTimer(DevConvertHelper.appDev2SdkDev(mTargetGateway), sdkTimer, new SimpleCallback<BLEGWTimerSetResult>() {
            @Override
            public void onCallback(final BLEGWTimerSetResult result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsCancelled) return;
                        if (result != null && result.status == 0) {
                            updateItemStatus(timer.id, STATUS_SUCCESS, true);
                            executeAddChain(index + 1, 0);
                        } else if (retryCount < 1) {
                            executeAddChain(index, retryCount + 1);
                        } else {
                            updateItemStatus(timer.id, STATUS_FAILED, true);
                            executeAddChain(index + 1, 0);
                        }
                    }
                });
            }
        });
    }

    // 串行执行周期场景复制
    private void executeCycleChain(final int index, final int retryCount) {
        // The last stage. Reaching the end of the list, or being cancelled, calls
        // checkAllComplete.
        if (mIsCancelled || index >= mCyclesToCopy.size()) {
            checkAllComplete();
            return;
        }
        final BLECycleSceneInfo scene = mCyclesToCopy.get(index);
        updateItemStatus(scene.idx, STATUS_LOADING, false);

        // Each scene takes two requests. Full detail is read by idx from the source gateway,
        // converted by CycleSceneConvertHelper, and written with addOrUpdate to the target. A
        // failed read and a failed write use the same retry budget of one extra attempt.
        GatewayCycleSceneHelper.getDetail(DevConvertHelper.appDev2SdkDev(mSrcGateway), scene.idx, new SimpleCallback<BLECycleSceneGetDetailResult>() {
            @Override
            public void onCallback(final BLECycleSceneGetDetailResult result) {
                // This check runs directly in the getDetail callback. A cancel that happens
                // between the read and the write still stops the write.
                if (mIsCancelled) return;
                // A read counts as successful only with status 0 and non-null data. Anything else
                // goes to the retry branch below.
                if (result != null && result.status == 0 && result.data != null) {
                    GatewayCycleSceneHelper.addOrUpdate(DevConvertHelper.appDev2SdkDev(mTargetGateway),
                            CycleSceneConvertHelper.app2Sdk(result.data), new SimpleCallback<BLECycleSceneSetResult>() {
                                @Override
                                public void onCallback(final BLECycleSceneSetResult setResult) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mIsCancelled) return;
                                            if (setResult != null && setResult.status == 0) {
                                                updateItemStatus(scene.idx, STATUS_SUCCESS, false);
                                                executeCycleChain(index + 1, 0);
                                            } else if (retryCount < 1) {
                                                executeCycleChain(index, retryCount + 1);
                                            } else {
                                                updateItemStatus(scene.idx, STATUS_FAILED, false);
                                                executeCycleChain(index + 1, 0);
                                            }
                                        }
                                    });
                                }
                            });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsCancelled) return;
                            if (retryCount < 1) {
                                executeCycleChain(index, retryCount + 1);
                            } else {
                                updateItemStatus(scene.idx, STATUS_FAILED, false);
                                executeCycleChain(index + 1, 0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Single-item version of the timer chain, used by the retry button. It has the same
     * two-attempt rule, and isAdd chooses addTimer or modifyTimer. Instead of advancing to a next
     * index, it ends in checkAllComplete, so a retried row that succeeds can complete the run.
     */
    private void executeTimerOp(final CloudTimerBean timer, final boolean isAdd, final int retryCount) {
        updateItemStatus(timer.id, STATUS_LOADING, true);
        BLEGWTimerInfo sdkTimer = CloudTimerConvertHelper.app2Sdk(timer);
        SimpleCallback<BLEGWTimerSetResult> callback = new SimpleCallback<BLEGWTimerSetResult>() {
            @Override
            public void onCallback(final BLEGWTimerSetResult result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsCancelled) return;
                        if (result != null && result.status == 0) {
                            updateItemStatus(timer.id, STATUS_SUCCESS, true);
                            checkAllComplete();
                        } else if (retryCount < 1) {
                            executeTimerOp(timer, isAdd, retryCount + 1);
                        } else {
                            updateItemStatus(timer.id, STATUS_FAILED, true);
                            checkAllComplete();
                        }
                    }
                });
            }
        };
        // The retry path keeps the original add-or-modify decision made in startCloneProcess,
        // passed in through isAdd.
        if (isAdd) {
            GatewayTimerHelper.addTimer(DevConvertHelper.appDev2SdkDev(mTargetGateway), sdkTimer, callback);
        } else {
            GatewayTimerHelper.modifyTimer(DevConvertHelper.appDev2SdkDev(mTargetGateway), sdkTimer, callback);
        }
    }

    /**
     * Single-item version of the cycle scene chain for the retry button. It does the same source
     * read and target write with one extra attempt, then calls checkAllComplete instead of moving
     * on.
     */
    private void executeCycleSceneCopy(final BLECycleSceneInfo scene, final int retryCount) {
        updateItemStatus(scene.idx, STATUS_LOADING, false);
        GatewayCycleSceneHelper.getDetail(DevConvertHelper.appDev2SdkDev(mSrcGateway), scene.idx, new SimpleCallback<BLECycleSceneGetDetailResult>() {
            @Override
            public void onCallback(final BLECycleSceneGetDetailResult result) {
                if (mIsCancelled) return;
                if (result != null && result.status == 0 && result.data != null) {
                    GatewayCycleSceneHelper.addOrUpdate(DevConvertHelper.appDev2SdkDev(mTargetGateway),
                            CycleSceneConvertHelper.app2Sdk(result.data), new SimpleCallback<BLECycleSceneSetResult>() {
                                @Override
                                public void onCallback(final BLECycleSceneSetResult setResult) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mIsCancelled) return;
                                            if (setResult != null && setResult.status == 0) {
                                                updateItemStatus(scene.idx, STATUS_SUCCESS, false);
                                                checkAllComplete();
                                            } else if (retryCount < 1) {
                                                executeCycleSceneCopy(scene, retryCount + 1);
                                            } else {
                                                updateItemStatus(scene.idx, STATUS_FAILED, false);
                                                checkAllComplete();
                                            }
                                        }
                                    });
                                }
                            });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsCancelled) return;
                            if (retryCount < 1) {
                                executeCycleSceneCopy(scene, retryCount + 1);
                            } else {
                                updateItemStatus(scene.idx, STATUS_FAILED, false);
                                checkAllComplete();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Finds the source timer whose id matches the failed row and re-runs it with a fresh retry
     * budget. If the id is no longer in the source list, the tap does nothing.
     */
    private void retryTimerItem(int itemId) {
        CloudTimerBean bean = null;
        for (CloudTimerBean b : mSrcTimerList) {
            if (b.id == itemId) { bean = b; break; }
        }
        if (bean == null) return;
        executeTimerOp(bean, mTimerIdsToAdd.contains(itemId), 0);
    }

    /**
     * Looks the scene up by idx in the source list and restarts its read and write with a fresh
     * retry budget.
     */
    private void retryCycleItem(int itemId) {
        BLECycleSceneInfo bean = null;
        for (BLECycleSceneInfo b : mSrcCycleSceneList) {
            if (b.idx == itemId) { bean = b; break; }
        }
        if (bean == null) return;
        executeCycleSceneCopy(bean, 0);
    }

    /**
     * The first two passes return while any item is still PENDING or LOADING, so a retry finishing
     * while others are in flight does not end the run early. The next passes look for any FAILED
     * item, and the cycle pass is skipped once a timer failure is found.
     */
    private void checkAllComplete() {
        for (Integer status : mTimerStatus.values()) {
            if (status == STATUS_LOADING || status == STATUS_PENDING) return;
        }
        for (Integer status : mCycleStatus.values()) {
            if (status == STATUS_LOADING || status == STATUS_PENDING) return;
        }

        boolean allSuccess = true;
        for (Integer status : mTimerStatus.values()) {
            if (status == STATUS_FAILED) {
                allSuccess = false;
                break;
            }
        }
        if (allSuccess) {
            for (Integer status : mCycleStatus.values()) {
                if (status == STATUS_FAILED) {
                    allSuccess = false;
                    break;
                }
            }
        }

        // failed items stay on the list with their retry buttons
        if (allSuccess) {
            showResult(true, null);
        }
    }

    /**
     * Confirming sets mIsCancelled before finishing, so callbacks still in flight return without
     * updating rows of a closing screen.
     */
    private void showStopConfirmDialog() {
        EAlertUtils.showSimpleDialog(
                getString(R.string.gw_clone_stop_confirm),
                getString(R.string.gw_clone_stop),
                getString(R.string.common_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mIsCancelled = true;
                        finish();
                    }
                },
                null
        );
    }

    /**
     * Replaces the selection and progress content with the result panel and starts a countdown
     * that performs the panel's action automatically. A success goes home. A failure shows
     * errorDesc only when it is non-null and later returns to the list.
     */
    private void showResult(final boolean isSuccess, String errorDesc) {
        mLlMainContent.setVisibility(View.GONE);
        mLlResult.setVisibility(View.VISIBLE);

        if (isSuccess) {
            mIvResultIcon.setImageResource(R.mipmap.icon_tip_success);
            mTvResultTitle.setText(R.string.gw_clone_sync_success);
            mTvResultDetail.setVisibility(View.GONE);
            startCountDown(true);
        } else {
            mIvResultIcon.setImageResource(R.mipmap.icon_tip_error);
            mTvResultTitle.setText(R.string.gw_clone_sync_fail);
            if (errorDesc != null) {
                mTvResultDetail.setVisibility(View.VISIBLE);
                mTvResultDetail.setText(errorDesc);
            }
            startCountDown(false);
        }
    }

    /**
     * Any earlier countdown is cancelled first, so two timers never race to fire the action.
     * Tapping the button cancels the countdown and runs the same action at once.
     */
    private void startCountDown(final boolean isSuccess) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // Five seconds in total with a tick every second. Each tick relabels the button with the
        // seconds left.
        mCountDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so the +1 rounds a partial second up. For example,
                // 3400 ms left gives 3 + 1 = 4.
                int seconds = (int) (millisUntilFinished / 1000) + 1;
                if (isSuccess) {
                    mBtnResult.setText(getString(R.string.gw_clone_back_home, seconds));
                } else {
                    mBtnResult.setText(getString(R.string.gw_clone_retry, seconds));
                }
            }

            @Override
            public void onFinish() {
                if (isSuccess) {
                    finishToHome();
                } else {
                    retryClone();
                }
            }
        };

        mBtnResult.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                if (isSuccess) {
                    finishToHome();
                } else {
                    retryClone();
                }
            }
        });

        mCountDownTimer.start();
    }

    /**
     * Opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so an existing MainActivity in the task
     * comes to the front and the activities above it, this one included, are closed.
     */
    private void finishToHome() {
        EActivityStartHelper.build(mActivity, MainActivity.class)
                .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();
    }

    /**
     * Only swaps the result panel back for the list. The status maps, copy mode and row states
     * stay as they were.
     */
    private void retryClone() {
        mLlResult.setVisibility(View.GONE);
        mLlMainContent.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the run cancelled so any callback still queued returns early, and stops the
        // countdown so its onFinish cannot navigate after the screen is gone.
        mIsCancelled = true;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    protected void back() {
        if (mIsCopying) {
            showStopConfirmDialog();
        } else {
            super.back();
        }
    }
}
