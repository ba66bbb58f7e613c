/*
 * Shows video recorded on a camera's SD card for one chosen day. At start it checks the card
 * through the SDK, fetches that day's recordings from the device controller, groups them by start
 * hour for the list adapter, and plays whichever record arrives in an OnPlayRecordEvent. The
 * calendar dialog writes into the shared mHistoryCalendar, and both the query and playback read
 * it. The orientation watcher is enabled only while a record list is shown, and it drives the
 * switch between the portrait layout and a full-screen player. SDK callbacks post every view
 * change through runOnUiThread.
 */
package com.norvidor.ble.fastcon.light.fenrofen.ui.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.base.BLDateUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.fenrofen.event.OnPlayRecordEvent;
import com.norvidor.ble.fastcon.light.fenrofen.logic.OpenSDKUtil;
import com.norvidor.ble.fastcon.light.fenrofen.logic.RecordItemData;
import com.norvidor.ble.fastcon.light.fenrofen.player.BackPlayView;
import com.norvidor.ble.fastcon.light.fenrofen.player.OnPlaybackListener;
import com.norvidor.ble.fastcon.light.fenrofen.player.OnRecordListener;
import com.norvidor.ble.fastcon.light.fenrofen.ui.adapter.HistoryRecordAdapter;
import com.norvidor.ble.fastcon.light.ui.dev.DevDetailActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.calendar.bean.DateBean;
import com.norvidor.ble.fastcon.light.view.calendar.dialog.BLCalendarViewDialog;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.bean.VideoTimeRecord;
import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackPlayActivity extends BaseCameraActivity {

    private ViewGroup mGroupTitleBar;
    private ImageView mIvBack;
    private ImageView mIvRight;
    private TextView  mTvTitle;

    private ViewGroup           mGroupCamera;
    private ViewGroup           mGroupPlayerTop;
    private ImageView           mIvCalendar;
    private ImageView           mIvFullscreen;
    private BackPlayView        mPlayerView;
    private ViewGroup           mGroupPlayerBottom;
    private LinearLayout        mGroupHasHistory;
    private RecyclerView        mRvHistory;
    private ConstraintLayout    mGroupNoHistory;
    private ViewGroup           mGroupEmpty;
    private HistoryRecordAdapter    mRecordAdapter;

    /**
     * Day being browsed, kept in step with mHistoryCalendar and used to preselect the day in the
     * calendar dialog.
     */
    private Date  mQueryHistoryDate;
    /**
     * Holds the chosen year, month and day; the record query reads its fields, and the same object
     * is passed to the player with each record.
     */
    private Calendar mHistoryCalendar;
    /**
     * Record now playing; null until the first selection, then used to ignore a repeated tap on
     * the same record.
     */
    private VideoTimeRecord    mCurrentRecord;

    /**
     * Hour groups backing the adapter; the adapter is built over this same list, so the list is
     * refilled in place rather than replaced.
     */
    private final List<RecordItemData> mDataList   = new ArrayList<>();
    /**
     * Raw records of the last queried day; splitByHour reverses this list in place.
     */
    private final List<VideoTimeRecord>    mRecordList = new ArrayList<>();

    private BLProgressDialog mProgressDialog;

    @Override
    public int provideLayout() {
        return R.layout.activity_backplay;
    }

    @Override
    protected boolean autoConnectCamera() {
        return false;
    }

    @Override
    protected void initView() {
        mGroupTitleBar = findViewById(R.id.rl_title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mIvRight = findViewById(R.id.iv_right);
        mTvTitle = findViewById(R.id.tv_title);

        mGroupCamera = findViewById(R.id.ll_group_camera);
        mGroupPlayerTop = findViewById(R.id.group_player_top);
        mIvCalendar = findViewById(R.id.iv_calendar);
        mPlayerView = findViewById(R.id.player_view);
        mGroupPlayerBottom = findViewById(R.id.group_player_bottom);
        mGroupNoHistory = findViewById(R.id.group_no_history);
        mGroupHasHistory = findViewById(R.id.group_has_history);
        mIvFullscreen = findViewById(R.id.cb_fullscreen);
        mRvHistory = findViewById(R.id.rp_bottom);

        mGroupEmpty = findViewById(R.id.group_empty);

        // The player fills the width, and its height comes from getRatioHeight; this is set before
        // the first layout pass.
        ViewGroup.LayoutParams layoutParams = mPlayerView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = getRatioHeight();
        mPlayerView.setLayoutParams(layoutParams);
        mPlayerView.setOrientationWatcher(mOrientationWatcher);

        mRvHistory.setLayoutManager(new LinearLayoutManager(this));
        mProgressDialog = BLProgressDialog.createDialog(this);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();

        mTvTitle.setText(mDeviceInfo.name);

        // Both the calendar and the query date start at the current moment, so the first query is
        // for today.
        mHistoryCalendar = Calendar.getInstance();
        mQueryHistoryDate = mHistoryCalendar.getTime();

        // The SD card is checked only when the controller is already connected; otherwise nothing
        // is loaded here.
        if (mDeviceController.isConnected()) {
            checkSdCardState();
        }
    }

    @Override
    protected void setListener() {
        initCameraListener();

        mIvBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                handleBackPressed();
            }
        });
        mIvRight.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Playback is paused before the device detail screen opens on top.
                mPlayerView.pausePlay();
                EActivityStartHelper.build(BackPlayActivity.this, DevDetailActivity.class).withParcelable("FLAG_DATA", mDeviceInfo)
                        .navigation();
            }
        });

        mIvFullscreen.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Full screen works by asking the watcher for landscape; doOrientationChanged then
                // rearranges the views.
                mOrientationWatcher.setLandscape();
            }
        });

        mIvCalendar.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                new BLCalendarViewDialog.Builder()
                        .setTile(getString(R.string.camera_select_date))
                        .setYearMonthFormat(getString(R.string.date_select_content))
                        .setWeekDay(new String[] {getString(R.string.date_sunday), getString(R.string.date_monday), getString(R.string.date_tuesday),
                                getString(R.string.date_wednesday), getString(R.string.date_thursday), getString(R.string.date_friday),
                                getString(R.string.date_saturday),})
                        .setSelectTime(BLDateUtils.getStringByFormat(mQueryHistoryDate, "yyyy.MM.dd"))
                        .setStartEndDate(new String[] {"2022.1.1", BLDateUtils.getStringByFormat(new Date(), "yyyy.MM.dd")})
                        .setConfirmText(getString(R.string.common_sure)).setOnCalendarDataChooseListener(new BLCalendarViewDialog.OnCalendarDataChooseListener() {
                    @Override
                    public void onChoose(DateBean bean) {
                        mHistoryCalendar.set(Calendar.YEAR, bean.getSolar()[0]);
                        // getSolar's month is 1-based while Calendar's is 0-based, so March
                        // arrives as 3 and is stored as 2.
                        mHistoryCalendar.set(Calendar.MONTH, bean.getSolar()[1] - 1);
                        mHistoryCalendar.set(Calendar.DAY_OF_MONTH, bean.getSolar()[2]);

                        mQueryHistoryDate = mHistoryCalendar.getTime();
                        // The query runs right away for the new day; mCurrentRecord is left as it
                        // was.
                        getVideoRecordByDay();
                    }
                }).builder().showDialog(getSupportFragmentManager());
            }
        });
    }

    private void initCameraListener() {
        mPlayerView.setPlaybackListener(new OnPlaybackListener() {
            @Override
            public void onPlaybackChanged(boolean playing) {

            }
        });
        mPlayerView.setRecordListener(new OnRecordListener() {
            @Override
            public void onRecord(boolean result) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(OnPlayRecordEvent event) {
        // The first event just takes its record. Later events are compared with compareTo and
        // return when equal, so tapping the record that is playing does not restart it.
        if (mCurrentRecord == null) {
            mCurrentRecord = event.mRecordFile;
        } else {
            if (mCurrentRecord.compareTo(event.mRecordFile) == 0) {
                ELogUtils.e(TAG, "点击同个录像文件");
                return;
            }

            mCurrentRecord = event.mRecordFile;
        }
        startBackPlay(mCurrentRecord);
        mRecordAdapter.notifyPlayChanged(mCurrentRecord);
    }

    private void checkSdCardState() {
        FenrofenUser.getInstance().getSDCardInfo(new ISDCardInfoCallback() {
            @Override
            public void onSuccess(SDCardInfo sdCardInfo) {
                int sdStatus = sdCardInfo.getSdStatus();
                // Any status other than 1 shows the empty view and toasts the raw status code; a
                // failed call does the same with the error code.
                if (sdStatus == 1) {
                    ELogUtils.d(TAG, "checkSdCardState -> sd已插入");
                    getVideoRecordByDay();
                } else {
                    ELogUtils.d(TAG, "checkSdCardState -> sd未插入");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EToastUtils.show("Sdcard error:" + sdStatus);
                            showNoSdcard();
                        }
                    });
                }
            }

            @Override
            public void onFailed(int errorCode, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EToastUtils.show("errorCode:" + errorCode);
                        showNoSdcard();
                    }
                });
            }
        });
    }

    private void getVideoRecordByDay() {
        int year = mHistoryCalendar.get(Calendar.YEAR);
        // Calendar months are 0-based; adding 1 gives the 1-based month the query takes and the
        // log prints, so January's 0 becomes 1.
        int month = mHistoryCalendar.get(Calendar.MONTH) + 1;
        int day = mHistoryCalendar.get(Calendar.DAY_OF_MONTH);
        ELogUtils.d(TAG, "getVideoRecordByDay -> 查询录像日期:" + year + "," + month + "," + day);

        // Shown through runOnUiThread because this method is also called from the SD card
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.show();
            }
        });

        mDeviceController.getPlaybackVideoTimesInDay(year, month, day, 0, new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                    }
                });

                // The list is cleared before refilling, so it holds only the latest day's result.
                List<VideoTimeRecord> list = FenrofenDeviceUtil.getSDCardVideoRecords(json);
                mRecordList.clear();
                mRecordList.addAll(list);
                // For an empty day only the no-history view appears; mDataList and the adapter
                // keep the previous day's groups.
                if (!mRecordList.isEmpty()) {
                    splitByHour(mRecordList, year, month, day);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNoHistory();
                        }
                    });
                }
            }

            @Override
            public void onFailed(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        showNoHistory();
                    }
                });
            }
        });
    }

    private void splitByHour(List<VideoTimeRecord> videoTimeRecordList, int year, int month, int day) {
        ELogUtils.d(TAG, "createListData -> video size:" + videoTimeRecordList.size());
        //按照小时数分组
        List<RecordItemData> groupList = new ArrayList<>();
        RecordItemData recordItem = null;
        // Reverses in place, so mRecordList is reordered too; if the device lists 08:10, 09:05,
        // 09:40, the groups come out as 9 (09:40, 09:05) and then 8 (08:10).
        Collections.reverse(videoTimeRecordList);
        // Starting at -1 makes the first record always open a new group.
        int lastHour = -1;
        String dateStr;

        for (VideoTimeRecord record : videoTimeRecordList) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, day, record.StartHour, record.StartMinute, record.StartSecond);

            int currHour = record.StartHour;
            // A group starts whenever the hour differs from the previous record's, so only
            // neighbouring records merge; hours 9, 8, 9 give three groups, with hour 9 twice.
            if (lastHour != currHour) {
                recordItem = new RecordItemData();
                recordItem.dataList = new ArrayList<>();
                recordItem.dataList.add(record);
                int gapCount = OpenSDKUtil.getGapCount(Calendar.getInstance(), calendar);

                if (gapCount == 0) {
                    // A gap count of 0 gives a title of the hour alone, such as 9:00 with no
                    // leading zero; otherwise the date is prefixed, in the form yyyy-MM-dd 9:00.
                    recordItem.titleTime = currHour + ":00";
                } else {
                    dateStr = BLDateUtils.getStringByFormat(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
                    String[] split = dateStr.split(" ");
                    // Splitting on the space separates the date from the time; if that does not
                    // give two parts, the title falls back to the hour alone.
                    if (split.length == 2) {
                        recordItem.titleTime = split[0] + " " + currHour + ":00";
                    } else {
                        recordItem.titleTime = currHour + ":00";
                    }
                }

                groupList.add(recordItem);
                lastHour = currHour;
            } else {
                if (recordItem != null) {
                    recordItem.dataList.add(record);
                }
            }
        }

        // Grouping runs on the callback's thread, and only the view switch and the list refill
        // happen on the UI thread, so mDataList is changed only there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPlayerUI();
                notifyRecordListData(groupList);
            }
        });
    }

    private void notifyRecordListData(List<RecordItemData> groupList) {
        mDataList.clear();
        mDataList.addAll(groupList);
        // The adapter is created on the first non-empty result and later refreshed with
        // notifyDataSetChanged, which works because it holds mDataList itself.
        if (mRecordAdapter == null) {
            mRecordAdapter = new HistoryRecordAdapter(mDataList);
            mRvHistory.setAdapter(mRecordAdapter);
        } else {
            mRecordAdapter.notifyDataSetChanged();
        }
    }

    private void startBackPlay(VideoTimeRecord record) {
        // Passes the shared calendar, so the player gets whichever day is currently selected along
        // with the record.
        mPlayerView.startPlay(record, mHistoryCalendar);
    }

    private void formatSdcard() {
        FenrofenUser.getInstance().startSDCardFormat(new ISDCardFormatCallback() {
            @Override
            public void onSuccess() {
                ELogUtils.d(TAG, "formatSdcard -> onSuccess");
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                ELogUtils.d(TAG, "formatSdcard -> onFailed ：" + errorMsg);
            }
        });
    }

    private void syncViewState() {
    }

    @Override
    protected void doOrientationChanged() {
        // Portrait brings back the title bar, the top controls and the history list; any other
        // value hides them and makes the player full screen. The surface is resized in both cases
        // after the visibility changes.
        if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mGroupTitleBar.setVisibility(View.VISIBLE);
            mGroupPlayerTop.setVisibility(View.VISIBLE);
            mGroupPlayerBottom.setVisibility(View.VISIBLE);
            syncViewState();
            fullScreen(false);
            mPlayerView.smallScreen();
        } else {
            mGroupTitleBar.setVisibility(View.GONE);
            mGroupPlayerTop.setVisibility(View.GONE);
            mGroupPlayerBottom.setVisibility(View.GONE);
            fullScreen(true);
            mPlayerView.fullScreen();
        }

        resizeSurface(mPlayerView);
    }

    private void showPlayerUI() {
        // Sensor rotation is turned on only here, where records are shown; both empty views
        // disable it, so tilting does nothing there.
        mOrientationWatcher.enable();

        mGroupEmpty.setVisibility(View.GONE);

        mGroupCamera.setVisibility(View.VISIBLE);
        mGroupNoHistory.setVisibility(View.GONE);
        mGroupHasHistory.setVisibility(View.VISIBLE);
    }

    private void showNoSdcard() {
        // The whole camera group is hidden, so neither the player nor the history list is shown
        // without a card.
        mOrientationWatcher.disable();

        mGroupCamera.setVisibility(View.GONE);
        mGroupEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * The camera group stays visible, but the history list is replaced by the no-history view.
     */
    private void showNoHistory() {
        mOrientationWatcher.disable();

        mGroupEmpty.setVisibility(View.GONE);
        mGroupCamera.setVisibility(View.VISIBLE);
        mGroupHasHistory.setVisibility(View.GONE);
        mGroupNoHistory.setVisibility(View.VISIBLE);
    }
}
