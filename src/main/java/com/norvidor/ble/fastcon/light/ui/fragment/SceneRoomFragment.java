/*
 * Shows one room's scenes, personalized commands and automation rules as three tabs. Only one list
 * is visible at a time, and all three share one empty-state panel and one add button. Scenes are
 * read from local storage through StorageHelper and SensorDefaultSceneHelper. The other two lists
 * are fetched through asynchronous API helpers whose callbacks refill the backing lists, then
 * redraw only if that tab is still current. The chosen tab is kept per room in a static map, and
 * on the automation tab a floating entry counts pending rules, refreshed just after each minute
 * boundary while the tab is shown. EventBus events, registered in onCreate and unregistered in
 * onDestroy, reload the affected lists.
 */
package com.norvidor.ble.fastcon.light.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.NewSceneHelper;
import com.norvidor.ble.fastcon.light.helper.SensorDefaultSceneHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.adapter.HomepageAdapter;
import com.norvidor.ble.fastcon.light.ui.bfcf.BfcfDetailActivity;
import com.norvidor.ble.fastcon.light.ui.bfcf.BfcfHelper;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFamilyChanged;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventIftttChanged;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventPersonalCmdChanged;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomSceneChange;
import com.norvidor.ble.fastcon.light.ui.ifttt.activity.IftttDetailActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.activity.IftttExecutingActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttBaseCondition;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionTimeBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttAPIHelper;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttCacheHelper;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttConvertHelper;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttExecutingHelper;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.NewIftttHelper;
import com.norvidor.ble.fastcon.light.ui.personalcmd.activity.PersonalizedCmdDetailActivity;
import com.norvidor.ble.fastcon.light.ui.personalcmd.bean.PersonalizedCmdInfo;
import com.norvidor.ble.fastcon.light.ui.personalcmd.helper.PersonalizedCmdApiHelper;
import com.norvidor.ble.fastcon.light.ui.personalcmd.helper.PersonalizedCmdCacheHelper;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushResultTempQuery;
import com.norvidor.ble.fastcon.light.ui.push.bean.LinkagesBean;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneRoomFragment extends Fragment {

    private final static String ARG_ROOM_ID = "roomId";
    /** 进程内按 roomId 缓存上次选中 tab */
    private static final Map<Integer, Integer> sSelectedTagByRoom = new HashMap<>();
    /** 「执行中」入口刷新间隔(ms) */
    private static final long EXECUTING_ENTRY_REFRESH_INTERVAL = 60 * 1000;

    /**
     * Stays 0 when no arguments were set. A roomId of 0 is treated as the whole house: the bfcf
     * panel can only show then, and personalized commands are not filtered by room.
     */
    private int mRoomId;

    private RecyclerView mRvContent;
    private RelativeLayout mRlContent;

    /**
     * One empty-state panel, text and add button serve all three tabs. Each update method rewrites
     * the text, button visibility and click listener, so whichever tab rendered last owns them.
     */
    private RelativeLayout mIvSceneEmpty;
    private TextView mTvEmpty;
    private Button mBtAdd;
    private LinearLayout mLlIfttt;
    private RecyclerView mRvIfttt;
    private RecyclerView mRvScene;
    private RelativeLayout mRlScene;
    private TextView mTvAuto;
    private TextView mTvSceneTitle;
    private TextView mTvPersonalCmd;
    private RecyclerView mRvPersonalCmd;
    /** 0：场景 ；1：个性化指令；2：自动化 */
    private int mCurTag = 0;

    /**
     * The adapter and the grid divider decoration both hold this same list object, so it must be
     * cleared and refilled in place and never reassigned. The same holds for mIftttList and
     * mPersonalCmdList.
     */
    private List<Object> mSceneList = new ArrayList<>();
    private HomepageAdapter mSceneAdapter;

    /**
     * Rules shown in the automation list. Rules that BLIftttExecutingHelper puts in its pending
     * group go to mPendingOnceList instead; they are not listed and are only counted in the
     * floating entry.
     */
    private ArrayList<IftttInfo> mIftttList = new ArrayList<>();
    private ArrayList<IftttInfo> mPendingOnceList = new ArrayList<>();
    private BLProgressDialog mProgressDialog;
    private MyIftttAdapter mIftttAdapter;
    /**
     * Null after a successful rule query. After a failed one it holds the error string, which
     * replaces the "no automation" empty text until the next success.
     */
    private String mIftttQueryError;

    private ArrayList<PersonalizedCmdInfo> mPersonalCmdList = new ArrayList<>();
    private MyPersonalCmdAdapter mPersonalCmdAdapter;
    private ImageView mIvMore;
    private RelativeLayout mRlBfcf;
    private TextView mTvBf;
    private TextView mTvCf;
    /** 悬浮「执行中」入口 */
    private View mVIftttExecuting;
    private TextView mTvExecutingCount;
    /**
     * Bound to the main looper, so the runnable below always runs on the UI thread and may touch
     * views directly.
     */
    private final Handler mExecutingRefreshHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after every run, forming a chain that ends once the fragment is detached or
     * the automation tab is left. scheduleExecutingEntryRefresh removes any queued copy first, so
     * at most one run is pending.
     */
    private final Runnable mExecutingRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAdded() || mCurTag != 2) {
                return;
            }
            refreshExecutingEntry();
            scheduleExecutingEntryRefresh();
        }
    };
    private SwipeRefreshLayout mSwipeRefresh;

    /**
     * The room id travels in the arguments bundle, so a fragment recreated by the framework reads
     * the same id back in onCreate.
     */
    public static SceneRoomFragment newInstance(int roomId) {
        SceneRoomFragment fragment = new SceneRoomFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ROOM_ID, roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRoomId = getArguments().getInt(ARG_ROOM_ID);
        }
        // Events can arrive before the view exists or after it is gone, which is why each handler
        // checks getContext and some also check the views.
        EventBus.getDefault().register(this);
        ELogUtils.i("jyq_main", "SceneRoomFragment onCreate---> roomId=" + mRoomId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scene_room, container, false);
        initView(view);
        return view;
    }

    /**
     * Switches the visible tab without loading any data; callers follow it with the matching query
     * or update call. The selected title gets 18sp and the darker color, the others 16sp and the
     * grey color. Example: position 2 enlarges the automation title, shows the rule panel and
     * starts the minute timer. Positions 0 and 1 stop the timer.
     */
    private void changeSceneTag(int position) {
        if (position == 1 && !isPersonalCmdEnabled()) {
            position = 0;
        }
        mCurTag = position;
        sSelectedTagByRoom.put(mRoomId, position);
        mTvSceneTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, position == 0 ? 18 : 16);
        mTvSceneTitle.setTextColor(getResources().getColor(position == 0 ? R.color.text_music_black : R.color.text_music_gray));
        if (isPersonalCmdEnabled()) {
            mTvPersonalCmd.setTextSize(TypedValue.COMPLEX_UNIT_SP, position == 1 ? 18 : 16);
            mTvPersonalCmd.setTextColor(getResources().getColor(position == 1 ? R.color.text_music_black : R.color.text_music_gray));
        }
        mTvAuto.setTextSize(TypedValue.COMPLEX_UNIT_SP, position == 2 ? 18 : 16);
        mTvAuto.setTextColor(getResources().getColor(position == 2 ? R.color.text_music_black : R.color.text_music_gray));

        mRvScene.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        mRvPersonalCmd.setVisibility(position == 1 && isPersonalCmdEnabled() ? View.VISIBLE : View.GONE);
        mLlIfttt.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        // The shared empty panel is hidden on every switch. The data update that callers run next
        // decides whether the new tab shows it again.
        mIvSceneEmpty.setVisibility(View.GONE);
        if (mCurTag == 2) {
            refreshExecutingEntry();
            scheduleExecutingEntryRefresh();
        } else {
            stopExecutingEntryRefresh();
        }
        updateSwipeRefreshEnabled();
    }

    /**
     * Reapplies the tab last chosen for this room, defaulting to 0 on first use. It then loads
     * that tab: commands and rules come from the network, while scenes are already loaded by
     * reloadData.
     */
    private void restoreSceneTag() {
        Integer tag = sSelectedTagByRoom.get(mRoomId);
        if (tag == null) {
            tag = 0;
        }
        // 个性化指令未启用时按普通场景处理
        if (tag == 1 && !isPersonalCmdEnabled()) {
            tag = 0;
        }
        changeSceneTag(tag);
        if (tag == 1) {
            queryPersonalCmdList();
        } else if (tag == 2) {
            queryIftttList();
        } else {
            updateSceneViews();
        }
    }

    /** 清除进程内选中缓存 */
    public static void clearSelectedTags() {
        sSelectedTagByRoom.clear();
    }

    /**
     * Order matters here. Views are looked up first, and setupIfttt creates the progress dialog
     * that the queries show. restoreSceneTag runs only after all adapters exist, so the queries it
     * starts can notify them.
     */
    private void initView(View view) {
        mRvContent = view.findViewById(R.id.rv_content);
        mRlContent = view.findViewById(R.id.rl_content);
        mIvSceneEmpty = view.findViewById(R.id.rv_scene_empty);
        mRlScene = view.findViewById(R.id.rl_scene);
        mTvAuto = view.findViewById(R.id.tv_title_auto);
        mTvSceneTitle = view.findViewById(R.id.tv_title_scene);
        mTvPersonalCmd = view.findViewById(R.id.tv_title_personal_cmd);
        mRvScene = view.findViewById(R.id.rv_scene);
        mRvPersonalCmd = view.findViewById(R.id.rv_personal_cmd);
        if (!isPersonalCmdEnabled()) {
            mTvPersonalCmd.setVisibility(View.GONE);
            mRvPersonalCmd.setVisibility(View.GONE);
        }
        mRvIfttt = view.findViewById(R.id.rv_ifttt);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        mBtAdd = view.findViewById(R.id.bt_add);
        mLlIfttt = view.findViewById(R.id.ll_ifttt);
        mRlBfcf = view.findViewById(R.id.v_bfcf);
        mVIftttExecuting = view.findViewById(R.id.v_ifttt_executing);
        mTvExecutingCount = view.findViewById(R.id.tv_executing_count);
        mTvBf = view.findViewById(R.id.tv_bf);
        mTvCf = view.findViewById(R.id.tv_cf);
        mIvMore = view.findViewById(R.id.iv_more);
        mSwipeRefresh = view.findViewById(R.id.swipe_refresh);
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setColorSchemeResources(R.color.theme_normal);
            mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads only the network-backed tabs, passing true so the
                    // progress dialog stays hidden while the swipe spinner shows progress. The
                    // scene tab just stops the spinner, since its swipe is disabled anyway.
                    if (mCurTag == 1 && isPersonalCmdEnabled()) {
                        queryPersonalCmdList(true);
                    } else if (mCurTag == 2) {
                        queryIftttList(true);
                    } else {
                        stopSwipeRefresh();
                    }
                }
            });
            updateSwipeRefreshEnabled();
        }
        if (mVIftttExecuting != null) {
            mVIftttExecuting.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(getActivity(), IftttExecutingActivity.class)
                            .withInt("FLAG_ROOM_ID", mRoomId)
                            .navigation();
                }
            });
        }
        mSceneAdapter = new HomepageAdapter(mSceneList);
        mRvScene.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // A two-column grid with a 15dp gap, sized against mSceneList itself. This is why the list
        // is changed in place.
        mRvScene.addItemDecoration(EDividerUtil.getGrid(EAppUtils.getApp(), 2, mSceneList, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 15), 0, 0));
        mRvScene.setAdapter(mSceneAdapter);
        //全屋(roomId 为 0)且存在该类型设备时显示
        List<DeviceInfo> bfcfDevList;
        // The device query runs only when roomId is 0, because the && short-circuits. Example:
        // roomId 0 with one stored device of type 45558 shows the panel; roomId 5 hides it without
        // querying.
        boolean isShowBfCfView = mRoomId == 0 && (bfcfDevList = StorageHelper.devQueryByType(new int[]{45558})) != null && !bfcfDevList.isEmpty();
        mRlBfcf.setVisibility(isShowBfCfView ? View.VISIBLE : View.GONE);
        // Runs whether or not the panel is visible, so the two buttons already match the saved
        // flag if the panel later shows.
        refreshBfcfView();

        // Fills mSceneList, while mCurTag is still 0 so the scene views are drawn. restoreSceneTag
        // below may then switch tabs.
        reloadData();
        setupIfttt();
        if (isPersonalCmdEnabled()) {
            setupPersonalCmd();
        }

        mSceneAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int type) {
                // Items are cast to RoomSceneInfo, so the scene list is expected to hold only that
                // type.
                BLEControlHelper.exeScene((RoomSceneInfo) mSceneAdapter.getItem(position));
            }
        });
        mTvAuto.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeSceneTag(2);
                queryIftttList();
            }
        });
        if (isPersonalCmdEnabled()) {
            mTvPersonalCmd.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    changeSceneTag(1);
                    queryPersonalCmdList();
                }
            });
        }
        mTvSceneTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeSceneTag(0);
                updateSceneViews();
            }
        });
        restoreSceneTag();
        mIvMore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(getActivity(), BfcfDetailActivity.class).navigation();
            }
        });
        mTvBf.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Result codes: 1 means success, which saves flag 1 and redraws the buttons; -1
                // means canceled; anything else shows a generic error. The callback returns false
                // in every case.
                BfcfHelper.setBfCfDevState(mProgressDialog, true, new SimpleCallback<Integer>() {
                    @Override
                    public boolean onCallback(Integer code) {
                        if (code == 1) {
                            StorageHelper.saveBfcfFlag(1);
                            refreshBfcfView();
                        } else if (code == -1) {
                            EToastUtils.show(R.string.common_canceled);
                        } else {
                            EToastUtils.show(R.string.common_error_4000);
                        }
                        return false;
                    }
                });
            }
        });
        mTvCf.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Mirrors the handler above, but passes false and saves flag 2 on success.
                BfcfHelper.setBfCfDevState(mProgressDialog, false, new SimpleCallback<Integer>() {
                    @Override
                    public boolean onCallback(Integer code) {
                        if (code == 1) {
                            StorageHelper.saveBfcfFlag(2);
                            refreshBfcfView();
                        } else if (code == -1) {
                            EToastUtils.show(R.string.common_canceled);
                        } else {
                            EToastUtils.show(R.string.common_error_4000);
                        }
                        return false;
                    }
                });
            }
        });

    }

    /**
     * Flag 1 selects the bf button and flag 2 selects the cf button, swapping both labels to
     * match. Any other flag value leaves the buttons as they are.
     */
    private void refreshBfcfView() {
        switch (StorageHelper.readBfcfFlag()) {
            case 1://布ing
                mTvBf.setSelected(true);
                mTvCf.setSelected(false);

                mTvBf.setText(R.string.sound_light_alarm_ybf);
                mTvCf.setText(R.string.sound_light_alarm_cf);
                break;
            case 2://cfing
                mTvBf.setSelected(false);
                mTvCf.setSelected(true);

                mTvBf.setText(R.string.sound_light_alarm_bf);
                mTvCf.setText(R.string.sound_light_alarm_ycf);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the stored scenes for this room into a temporary list. SensorDefaultSceneHelper then
     * builds the final list from that list and the room id, which replaces the contents of
     * mSceneList in place.
     */
    private void getRoomSceneList() {
        ArrayList<RoomSceneInfo> temp = new ArrayList<>();
        StorageHelper.queryRoomSceneByRoomId(mRoomId, temp);

        mSceneList.clear();
        mSceneList.addAll(SensorDefaultSceneHelper.getRoomSceneList(mRoomId, temp));
        updateSceneViews();
    }

    /**
     * Draws only while the scene tab is current. An empty list shows the shared panel, with an add
     * button that starts scene creation. The listener is reset here because the button is shared.
     * When isPhoneB is true the button is INVISIBLE rather than GONE, so it keeps its layout
     * space.
     */
    private void updateSceneViews() {
        if (mCurTag != 0) {
            return;
        }
        if (mSceneList.isEmpty()) {
            mRvScene.setVisibility(View.INVISIBLE);
            mIvSceneEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.no_scene);
            mBtAdd.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    NewSceneHelper.createSceneAndGoNext(getActivity());
                }
            });
            if (!StorageHelper.isPhoneB()) {
                mBtAdd.setVisibility(View.VISIBLE);
            } else {
                mBtAdd.setVisibility(View.INVISIBLE);
            }
        } else {
            mRvScene.setVisibility(View.VISIBLE);
            mIvSceneEmpty.setVisibility(View.GONE);
        }
        if (mSceneAdapter != null) {
            mSceneAdapter.notifyDataSetChanged();
        }
    }

    private void queryIftttList() {
        queryIftttList(false);
    }

    /**
     * fromSwipe suppresses the progress dialog. The callback keeps only linkages that pass
     * isIftttLinkage, convert to a non-null IftttInfo and belong to this room. Example: if A, B
     * and C match and the split puts A in nonOnceList, B in pendingOnceList and C's id in
     * expiredOnceRuleIds, then only A is listed, the entry shows 1, and C is deleted. On failure
     * the lists keep their old contents and the error is stored and toasted.
     */
    private void queryIftttList(final boolean fromSwipe) {
        if (!fromSwipe && mProgressDialog != null) {
            mProgressDialog.show();
        }
        BLIftttAPIHelper.getInstance().queryCurFamilyLinkageList(new cn.com.broadlink.blelight.bean.SimpleCallback<BLPushResultTempQuery>() {
            @Override
            public void onCallback(BLPushResultTempQuery result) {
                if (!fromSwipe && mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                List<String> expiredOnceRuleIds = new ArrayList<>();
                if (BaseResult.isSuccess(result)) {
                    mIftttQueryError = null;
                    List<IftttInfo> roomList = new ArrayList<>();
                    if (result.linkages != null) {
                        for (LinkagesBean bean : result.linkages) {
                            if (!BLIftttConvertHelper.isIftttLinkage(bean)) {
                                continue;
                            }
                            IftttInfo iftttInfo = BLIftttConvertHelper.cloud2App(bean);
                            if (iftttInfo == null) {
                                continue;
                            }
                            if (iftttInfo.roomId == mRoomId) {
                                roomList.add(iftttInfo);
                            }
                        }
                    }
                    BLIftttExecutingHelper.SplitResult split = BLIftttExecutingHelper.splitRoomIfttts(roomList);
                    mIftttList.clear();
                    mIftttList.addAll(split.nonOnceList);
                    mPendingOnceList.clear();
                    mPendingOnceList.addAll(split.pendingOnceList);
                    expiredOnceRuleIds.addAll(split.expiredOnceRuleIds);
                } else {
                    mIftttQueryError = EAppUtils.getErrStr(result);
                    EToastUtils.show(mIftttQueryError);
                }
                updateIftttViews();
                stopSwipeRefresh();
                if (!expiredOnceRuleIds.isEmpty()) {
                    // Deletion starts only after the views are redrawn and is given no callback,
                    // so its outcome does not affect this screen.
                    BLIftttAPIHelper.getInstance().deleteLinkages(expiredOnceRuleIds, null);
                }
            }
        });
    }

    /**
     * The API callback's thread is not fixed here, so the drawing is posted to the UI thread. The
     * tab is checked inside the runnable because the user may have switched tabs before it runs. A
     * stored query error takes the place of the "no automation" text.
     */
    private void updateIftttViews() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCurTag != 2) {
                    return;
                }
                if (mIftttList.isEmpty()) {
                    mRvIfttt.setVisibility(View.INVISIBLE);
                    mIvSceneEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setText(mIftttQueryError != null ? mIftttQueryError : EAppUtils.getString(R.string.no_auto));
                    mBtAdd.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            NewIftttHelper.createAndGoNext(getActivity());
                        }
                    });
                    if (!StorageHelper.isPhoneB()) {
                        mBtAdd.setVisibility(View.VISIBLE);
                    } else {
                        mBtAdd.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mRvIfttt.setVisibility(View.VISIBLE);
                    mIvSceneEmpty.setVisibility(View.GONE);
                }
                refreshExecutingEntry();
                if (mIftttAdapter != null) {
                    mIftttAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Hidden whenever isPhoneB is true. Otherwise BLIftttExecutingHelper prunes mPendingOnceList
     * and returns the ids it found expired, which are deleted remotely without a callback. The
     * count is read only after pruning, so expired rules are never counted. A count of 0 hides the
     * entry.
     */
    private void refreshExecutingEntry() {
        if (mVIftttExecuting == null || mTvExecutingCount == null) {
            return;
        }
        if (StorageHelper.isPhoneB()) {
            mVIftttExecuting.setVisibility(View.GONE);
            return;
        }
        List<String> expiredIds = BLIftttExecutingHelper.pruneExpiredFromPending(mPendingOnceList);
        if (!expiredIds.isEmpty()) {
            BLIftttAPIHelper.getInstance().deleteLinkages(expiredIds, null);
        }
        int count = mPendingOnceList.size();
        if (count > 0) {
            mVIftttExecuting.setVisibility(View.VISIBLE);
            mTvExecutingCount.setText(String.valueOf(count));
        } else {
            mVIftttExecuting.setVisibility(View.GONE);
        }
    }

    /** 在下一个整分钟后 200ms 刷新；不足 1s 时顺延一分钟 */
    private void scheduleExecutingEntryRefresh() {
        mExecutingRefreshHandler.removeCallbacks(mExecutingRefreshRunnable);
        if (!isAdded() || mCurTag != 2) {
            return;
        }
        long nowMs = System.currentTimeMillis();
        // Example: when now % 60000 is 10000, the delay is 50000 + 200 = 50200ms. When it is
        // 59500, the delay is 500 + 200 = 700ms, which is under 1000, so it becomes 60700ms.
        long delayMs = (EXECUTING_ENTRY_REFRESH_INTERVAL
                - (nowMs % EXECUTING_ENTRY_REFRESH_INTERVAL)) + 200L;
        if (delayMs < 1000L) {
            delayMs += EXECUTING_ENTRY_REFRESH_INTERVAL;
        }
        mExecutingRefreshHandler.postDelayed(mExecutingRefreshRunnable, delayMs);
    }

    private void stopExecutingEntryRefresh() {
        mExecutingRefreshHandler.removeCallbacks(mExecutingRefreshRunnable);
    }

    /**
     * Swipe is allowed only on the command tab (while enabled) or the automation tab. Disabling it
     * also clears any spinner still showing.
     */
    private void updateSwipeRefreshEnabled() {
        if (mSwipeRefresh == null) {
            return;
        }
        boolean support = (mCurTag == 1 && isPersonalCmdEnabled()) || mCurTag == 2;
        mSwipeRefresh.setEnabled(support);
        if (!support) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Posted through the activity so it works from any callback thread. It does nothing once the
     * fragment has no activity.
     */
    private void stopSwipeRefresh() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer is stopped in onPause, so it restarts here for the automation tab. The entry
        // is refreshed first, because pending rules may have expired while the fragment was
        // paused.
        if (mCurTag == 2) {
            refreshExecutingEntry();
            scheduleExecutingEntryRefresh();
        }
    }

    @Override
    public void onPause() {
        stopExecutingEntryRefresh();
        super.onPause();
    }

    /**
     * The progress dialog created here is shared by the rule queries, the rule toggles, the
     * command detail fetch and the bfcf buttons. For that reason this must run before any of them.
     */
    private void setupIfttt() {
        mProgressDialog = BLProgressDialog.createDialog(getActivity());
        mIftttAdapter = new MyIftttAdapter();
        mRvIfttt.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvIfttt.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mIftttList, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 10), 0, 1, 1));
        mRvIfttt.setAdapter(mIftttAdapter);
        bindIftttEditListener();
    }

    private void setupPersonalCmd() {
        mPersonalCmdAdapter = new MyPersonalCmdAdapter();
        mRvPersonalCmd.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvPersonalCmd.addItemDecoration(EDividerUtil.getGrid(EAppUtils.getApp(), 2, mPersonalCmdList, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 15), 0, 0));
        mRvPersonalCmd.setAdapter(mPersonalCmdAdapter);
        bindPersonalCmdListener();
    }

    /**
     * Row taps fetch fresh detail before editing instead of using the row object directly.
     */
    private void bindPersonalCmdListener() {
        if (mPersonalCmdAdapter == null) {
            return;
        }
        mPersonalCmdAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int type) {
                PersonalizedCmdInfo info = mPersonalCmdAdapter.getItem(position);
                openPersonalCmdDetail(info);
            }
        });
    }

    /** 进入编辑前先拉取详情，详情缺失的图标和房间沿用列表数据 */
    private void openPersonalCmdDetail(final PersonalizedCmdInfo listInfo) {
        // Example: detail image "icon_scene_custom" with list image "x" gives "x". Both images
        // empty gives "icon_scene_custom". Detail roomId 0 with list roomId 3 gives 3. A null
        // detail or one with an empty id shows an error and opens nothing. Otherwise the merged
        // info is cached through PersonalizedCmdCacheHelper before the detail screen starts.
        if (listInfo == null || TextUtils.isEmpty(listInfo.id)) {
            return;
        }
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        PersonalizedCmdApiHelper.getInstance().queryDetail(listInfo.id, new cn.com.broadlink.blelight.bean.SimpleCallback<PersonalizedCmdInfo>() {
            @Override
            public void onCallback(PersonalizedCmdInfo info) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                if (info == null || TextUtils.isEmpty(info.id)) {
                    EToastUtils.show(R.string.common_error_4000);
                    return;
                }
                if ((TextUtils.isEmpty(info.image) || "icon_scene_custom".equals(info.image))
                        && !TextUtils.isEmpty(listInfo.image)) {
                    info.image = listInfo.image;
                }
                if (info.roomId == 0 && listInfo.roomId != 0) {
                    info.roomId = listInfo.roomId;
                }
                if (TextUtils.isEmpty(info.image)) {
                    info.image = "icon_scene_custom";
                }
                PersonalizedCmdCacheHelper.setCurEditInfo(info);
                EActivityStartHelper.build(getActivity(), PersonalizedCmdDetailActivity.class).navigation();
            }
        });
    }

    private void queryPersonalCmdList() {
        queryPersonalCmdList(false);
    }

    /**
     * The list is cleared at the start of every callback, so a null result leaves the tab empty
     * with an error toast. Filtering: when roomId is 0 every non-null command is kept. Otherwise
     * only commands with a matching roomId are kept; for room 4, commands in rooms 4, 4 and 2
     * leave two.
     */
    private void queryPersonalCmdList(final boolean fromSwipe) {
        if (!isPersonalCmdEnabled()) {
            stopSwipeRefresh();
            return;
        }
        PersonalizedCmdApiHelper.getInstance().queryList(new cn.com.broadlink.blelight.bean.SimpleCallback<List<PersonalizedCmdInfo>>() {
            @Override
            public void onCallback(List<PersonalizedCmdInfo> result) {
                mPersonalCmdList.clear();
                if (result == null) {
                    EToastUtils.show(R.string.common_error_4000);
                } else {
                    for (PersonalizedCmdInfo info : result) {
                        if (info == null) {
                            continue;
                        }
                        if (mRoomId != 0 && info.roomId != mRoomId) {
                            continue;
                        }
                        mPersonalCmdList.add(info);
                    }
                }
                updatePersonalCmdViews();
                stopSwipeRefresh();
            }
        });

    }

    private void updatePersonalCmdViews() {
        if (mCurTag != 1) {
            return;
        }
        // This tab offers no add action, so the shared button is hidden and its earlier listener
        // is dropped.
        mBtAdd.setVisibility(View.INVISIBLE);
        mBtAdd.setOnClickListener(null);
        if (mPersonalCmdList.isEmpty()) {
            mRvPersonalCmd.setVisibility(View.INVISIBLE);
            mIvSceneEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.no_personal_cmd);
        } else {
            mRvPersonalCmd.setVisibility(View.VISIBLE);
            mIvSceneEmpty.setVisibility(View.GONE);
        }
        if (mPersonalCmdAdapter != null) {
            mPersonalCmdAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Always returns true, so every guard on it passes and the command tab and its listeners are
     * always set up.
     */
    private static boolean isPersonalCmdEnabled() {
        return true;
    }

    /**
     * Called again on family change, since isPhoneB may differ afterwards. The tap handler checks
     * isPhoneB once more at click time. It also marks the edit as not coming from the executing
     * screen before caching the rule and opening its detail.
     */
    private void bindIftttEditListener() {
        if (mIftttAdapter == null) {
            return;
        }
        if (!StorageHelper.isPhoneB()) {
            mIftttAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
                @Override
                public void onClick(int position, int type) {
                    if (StorageHelper.isPhoneB()) {
                        return;
                    }
                    BLIftttCacheHelper.sFromExecuting = false;
                    IftttInfo info = mIftttAdapter.getItem(position);
                    BLIftttCacheHelper.setCurEditIftttInfo(info);
                    EActivityStartHelper.build(getActivity(), IftttDetailActivity.class).navigation();
                }
            });
        } else {
            mIftttAdapter.setOnItemClickListener(null);
        }
    }

    private void reloadData() {
        getRoomSceneList();
    }

    @Override
    public void onDestroy() {
        stopExecutingEntryRefresh();
        super.onDestroy();
        ELogUtils.i("jyq_main", "sceneRoomFragment onDestroy---> roomId=" + mRoomId);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reports whether the content list can scroll in the given direction. Returns false before the
     * view is created.
     */
    public boolean canScrollVertically(int direction) {
        return mRvContent != null && mRvContent.canScrollVertically(direction);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFamilyChanged event) {
        // Every room fragment receives this event; those without a created view ignore it.
        if (getContext() == null || mRvContent == null) {
            return;
        }
        // 每个房间 fragment 都会收到，用 roomId 区分日志
        ELogUtils.d("jyq_main", "sceneRoom-EventFamilyChanged --> roomId=" + mRoomId
                + ", isPhoneB=" + StorageHelper.isPhoneB() + ", curTag=" + mCurTag);
        bindIftttEditListener();
        bindPersonalCmdListener();
        // Cached lists are emptied and redrawn at once, so rows from the previous family are not
        // shown while the new queries are in flight.
        mPersonalCmdList.clear();
        mIftttList.clear();
        mPendingOnceList.clear();
        if (mPersonalCmdAdapter != null) {
            mPersonalCmdAdapter.notifyDataSetChanged();
        }
        if (mIftttAdapter != null) {
            mIftttAdapter.notifyDataSetChanged();
        }
        getRoomSceneList();
        // Only the current network tab is re-queried; the other lists fill in when their tab is
        // opened.
        if (mCurTag == 1) {
            queryPersonalCmdList();
        } else if (mCurTag == 2) {
            queryIftttList();
        } else {
            updateSceneViews();
        }
    }

    /**
     * Backed directly by mIftttList, so the adapter shows whatever the query callback last put
     * there.
     */
    class MyIftttAdapter extends EBaseRecyclerAdapter<IftttInfo> {

        public MyIftttAdapter() {
            super(mIftttList, R.layout.item_ifttt_homepage);
        }

        @Override
        public void onBindViewHolder(@NonNull final EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final IftttInfo item = getItem(position);
            holder.setText(R.id.tv_name, item.name);
            int resid = R.mipmap.icon_auto_time;
            // The icon comes from the last time condition: type 0 gives the clock, 1 sunrise and 2
            // sunset. Any other type keeps the previous choice. Example: conditions [time type 2,
            // time type 1] end with the sunrise icon. Rules with no time condition show the clock.
            for (IftttBaseCondition base : item.condition) {
                if (base instanceof IftttConditionTimeBean) {
                    switch (((IftttConditionTimeBean) base).type) {
                        case 0:
                            resid = R.mipmap.icon_auto_time;
                            break;
                        case 1:
                            resid = R.mipmap.icon_auto_sunrise;
                            break;
                        case 2:
                            resid = R.mipmap.icon_auto_sunset;
                            break;
                        default:
                            break;
                    }
                }
            }
            holder.setTextViewDrawable(R.id.tv_desc, resid, 0, 0, 0);
            holder.setImageResource(R.id.iv_icon, item.enable ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
            // 手机 B 禁止操作
            if (!StorageHelper.isPhoneB()) {
                holder.setOnClickListener(R.id.iv_icon, new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        // Checked again at tap time, because a row bound earlier may outlive a
                        // family change.
                        if (StorageHelper.isPhoneB()) {
                            return;
                        }
                        // getAdapterPosition gives the row's position at tap time, not the
                        // position captured when the row was bound.
                        triggerIfttt(item, holder.getAdapterPosition());
                    }
                });
            } else {
                holder.setOnClickListener(R.id.iv_icon, null);
            }
        }

        /**
         * The enable flag is flipped locally before the server call. updateIfttt flips it back if
         * the call fails.
         */
        private void triggerIfttt(final IftttInfo iftttInfo, final int position) {
            iftttInfo.enable = !iftttInfo.enable;
            updateIfttt(iftttInfo, position);
        }

    }

    /**
     * Sends the whole rule with its new enable state. On success only the changed row is redrawn.
     */
    private void updateIfttt(final IftttInfo iftttInfo, final int position) {
        mProgressDialog.show();
        BLIftttAPIHelper.getInstance().addOrUpdateLinkage(iftttInfo, new cn.com.broadlink.blelight.bean.SimpleCallback<BLPushResultTempQuery>() {
            @Override
            public void onCallback(BLPushResultTempQuery result) {
                // Unlike the list query, this callback touches the dialog directly; the row
                // update is skipped once the fragment has no activity.
                mProgressDialog.dismiss();
                if (result != null && BaseResult.isSuccess(result)) {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mIftttAdapter.notifyItemChanged(position);
                        }
                    });
                } else {
                    // Restores the pre-tap state so the local rule matches the server again.
                    iftttInfo.enable = !iftttInfo.enable;
                    EToastUtils.show(EAppUtils.getErrStr(result));
                }
            }
        });
    }

    /**
     * Backed directly by mPersonalCmdList, shown in a two-column grid.
     */
    class MyPersonalCmdAdapter extends EBaseRecyclerAdapter<PersonalizedCmdInfo> {

        public MyPersonalCmdAdapter() {
            super(mPersonalCmdList, R.layout.item_personal_cmd_homepage);
        }

        @Override
        public void onBindViewHolder(@NonNull EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final PersonalizedCmdInfo item = getItem(position);
            String name = item.name;
            holder.setText(R.id.tv_name, name);
            // An empty image name falls back to "icon_scene_custom". getMipmapResId returning 0
            // (no such resource) falls back to the same mipmap. The row background is chosen from
            // the same name.
            String iconName = TextUtils.isEmpty(item.image) ? "icon_scene_custom" : item.image;
            int resId = EAppUtils.getMipmapResId(iconName);
            holder.setImageResource(R.id.iv_icon, resId == 0 ? R.mipmap.icon_scene_custom : resId);
            holder.setVisible(R.id.iv_more, true);
            // The more icon opens the same detail flow as tapping the row, through
            // openPersonalCmdDetail.
            holder.setOnClickListener(R.id.iv_more, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    openPersonalCmdDetail(item);
                }
            });
            holder.setBackgroundRes(
                    R.id.rl_content,
                    HomepageAdapter.getSceneBg(iconName));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomSceneChange event) {
        if (getContext() == null) {
            return;
        }
        // Only the fragment for the scene's room reloads; other rooms ignore the change.
        if (event.roomSceneInfo.roomId == mRoomId) {
            getRoomSceneList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDevChange event) {
        if (getContext() == null) {
            return;
        }
        // The scene list is reloaded only when the event carries no device; events for a single
        // device are ignored here.
        if (event.mDevInfo == null) {
            getRoomSceneList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventIftttChanged event) {
        if (getContext() == null) {
            return;
        }
        // A roomId of -1 reaches every room fragment. With switchToAutoTab the fragment moves to
        // the automation tab and queries with the progress dialog. Otherwise only a fragment
        // already on that tab refreshes, silently, because it passes true.
        boolean match = event.roomId == mRoomId || event.roomId == -1;
        if (!match) {
            return;
        }
        ELogUtils.i("jyq_main", "EventIftttChanged---> roomId=" + mRoomId
                + ", eventRoom=" + event.roomId + ", switchTab=" + event.switchToAutoTab);
        if (event.switchToAutoTab) {
            changeSceneTag(2);
            queryIftttList();
        } else if (mCurTag == 2) {
            queryIftttList(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPersonalCmdChanged event) {
        if (getContext() == null || !isPersonalCmdEnabled()) {
            return;
        }
        // The matching room switches to the command tab and reloads. Other rooms reload only when
        // already on that tab. Unlike rule events, there is no all-rooms id here.
        if (event.roomId == mRoomId) {
            changeSceneTag(1);
            queryPersonalCmdList();
        } else if (mCurTag == 1) {
            queryPersonalCmdList(true);
        }
    }

}
