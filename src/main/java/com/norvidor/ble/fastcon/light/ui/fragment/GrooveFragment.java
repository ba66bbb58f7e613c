/*
 * Turns live microphone audio into light-control commands for the selected room or fixed group.
 * The shared recorder delivers FFT frames to updateVisualizer, which converts each frame into a
 * 9-byte command, pushes it onto mCmdStack and draws the wave on the AudioView. A Timer started by
 * startSendEngine runs every throttleTime ms on its own thread. Each tick sends the newest command
 * that differs from the last one, and after colorChangeCnt ticks it sends a colour command
 * instead. Show/hide, resume/pause and EventBus events start and stop recording through doOnResume
 * and doOnPause, and room or style changes rebuild the timer.
 */
package com.norvidor.ble.fastcon.light.ui.fragment;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.recorder.RecordConfig;
import com.norvidor.ble.fastcon.light.helper.recorder.RecordHelper;
import com.norvidor.ble.fastcon.light.helper.recorder.RecordManager;
import com.norvidor.ble.fastcon.light.helper.recorder.listener.RecordFftDataListener;
import com.norvidor.ble.fastcon.light.helper.recorder.listener.RecordResultListener;
import com.norvidor.ble.fastcon.light.helper.recorder.listener.RecordStateListener;
import com.norvidor.ble.fastcon.light.helper.recorder.utils.Logger;
import com.norvidor.ble.fastcon.light.ui.dev.DevGrooveEditActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventMusicStyleChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventPauseAudioRecord;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomListLoaded;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomSelected;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;
import com.norvidor.ble.fastcon.light.view.AudioView;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GrooveFragment extends Fragment {


    private static final String TAG = "GrooveFragment";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * One recorder instance is shared process-wide, so the listeners set here replace any set
     * elsewhere.
     */
    private final RecordManager recordManager = RecordManager.getInstance();

    private String mParam1;
    private String mParam2;

    private AudioView mVAudio;
    private ImageView mIvSetting;
    private TextView mTvTitle;
    private byte[] mMusicData = new byte[8];
    private long mTimeStamp = 0;

    /**
     * Filled from StorageHelper in onCreateView and on each title tap, and refilled from
     * BLEControlHelper when EventRoomListLoaded arrives.
     */
    private List<RoomInfo> mRoomList = new ArrayList<>(); //房间列表
    /**
     * Its id is the target of every send, so startSendEngine must only run once this is non-null.
     */
    private RoomInfo mCurRoom = null;

    private Handler mHandler;

    private static final int SEND_GAP = 300;

    private int mSendCnt = 0;
    /**
     * updateVisualizer on the recorder callback thread is the only producer, and the timer thread
     * is the only consumer. Stack is a synchronized Vector, so single push and pop calls don't
     * interleave.
     */
    private Stack<byte[]> mCmdStack = new Stack<>();
    private Timer mSendTimer = null;


    /**
     * Used both as the timer period, fixed when the timer is scheduled, and as the time unit in
     * the colour-change test.
     */
    private int throttleTime = 100;
    /**
     * Number of timer ticks between colour commands, compared through timeGap in the timer task.
     */
    private int colorChangeCnt = 5;
    /**
     * Written into byte 8 of every command built in updateVisualizer.
     */
    private byte slowChangeSpeed = 0;

    /**
     * type 2 marks a room entry and type 1 a fixed group, which the settings button checks to pass
     * FLAG_IS_FIXED_GROUP.
     */
    private TopMiddlePopup.Bean mSelectedRoomOrGroup = null;
    /**
     * Copy of the last sent command, read and written only on the timer thread, and used to drop
     * repeats.
     */
    private byte[] mLastCommand = null;



    public static GrooveFragment newInstance(String param1, String param2) {
        GrooveFragment fragment = new GrooveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public GrooveFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so events also
        // arrive while the view is hidden.
        EventBus.getDefault().register(this);
        // Created in onCreate on the main thread, so the delayed start runnable runs there.
        mHandler = new Handler();
        // Only sets up the recorder and listeners; recording itself starts later in doOnResume.
        initRecord();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groove, container, false);
        initView(view);
        // The list is loaded here so the title popup has data. The send engine starts only if a
        // cached room exists.
        StorageHelper.roomQueryByFloor(getActivity(), mRoomList);

        mCurRoom = RoomCacheHelper.getRoomInfo();
        if (mCurRoom != null) {
            mTvTitle.setText(mCurRoom.getName());
            startSendEngine();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkPerm();
    }

    private void initView(View view) {
        mVAudio = view.findViewById(R.id.v_audio);
        mTvTitle = view.findViewById(R.id.tv_title);
        mIvSetting = view.findViewById(R.id.iv_setting);
        mTvStyle = view.findViewById(R.id.tv_style);

        mIvSetting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Without location permission the editor is not opened and recording keeps
                // running.
                if (!BLEControlHelper.getInstance().checkLocationPerm()) {
                    return;
                }
                final boolean isGroup = mSelectedRoomOrGroup != null && mSelectedRoomOrGroup.type == 1;
                EActivityStartHelper.build(getActivity(), DevGrooveEditActivity.class)
                                    .withBoolean("FLAG_IS_FIXED_GROUP", isGroup)
                                    .withParcelable("TAG_ROOM", mCurRoom).navigation();
                // Recording stops while the editor activity is in front.
                doOnPause();
            }
        });


        mTvTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The popup lists each room followed by the fixed groups belonging to it, rebuilt
                // from storage on every tap.
                StorageHelper.roomQueryByFloor(getActivity(), mRoomList);
                List<FixedGroupInfo> groupList = StorageHelper.groupQueryAll();
                List<TopMiddlePopup.Bean> devList = new ArrayList<>();
                for (RoomInfo roomInfo : mRoomList) {
                    devList.add(new TopMiddlePopup.Bean(roomInfo.getName(), roomInfo.getId(), 2));
                    devList.addAll(NewFixedGroupHelper.getGroupInRoom(groupList, roomInfo.getId()));
                }
                new TopMiddlePopup(getActivity(), devList, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int extra) {
                        mSelectedRoomOrGroup = devList.get(position);
                        // A room entry is resolved to its full RoomInfo by id. If no id matches,
                        // mCurRoom keeps its previous value.
                        if (mSelectedRoomOrGroup.type == 2) {
                            for (RoomInfo roomInfo : mRoomList) {
                                if (roomInfo.getId() == mSelectedRoomOrGroup.id) {
                                    mCurRoom = roomInfo;
                                    break;
                                }
                            }
                        } else {
                            // A group is wrapped in a RoomInfo holding the group's id and name, so
                            // the send engine addresses it through the same getId path.
                            mCurRoom = new RoomInfo(mSelectedRoomOrGroup.id, mSelectedRoomOrGroup.name);
                        }

                        if (mTvTitle != null) {
                            mTvTitle.setText(mCurRoom.getName()
                            );
                        }
                        // Restarts the timer so sends go to the new target id.
                        startSendEngine();
                    }
                }).show(mTvTitle);
            }
        });

        mStyleArray = new String[]{getString(R.string.music_type_rock), getString(R.string.music_type_jazz), getString(R.string.music_type_classical),};
        // The stored style index picks from the three entries, 0 rock, 1 jazz and 2 classical,
        // matching the cases in startSendEngine.
        mTvStyle.setText(mStyleArray[StorageHelper.readMusicStyleFromSdcard()]);

        mTvStyle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                BLListAlert.showAlert(
                        getActivity(),
                        getString(R.string.music_type_change_tips),
                        mStyleArray,
                        EAppUtils.getTopActivity().getString(R.string.common_cancel),
                        new BLListAlert.OnItemClickLister() {
                            @Override
                            public void onClick(int selectIndex) {
                                // The index is persisted first because startSendEngine re-reads it
                                // when this fragment receives the EventMusicStyleChange posted
                                // next.
                                StorageHelper.saveMusicStyle(selectIndex);
                                mTvStyle.setText(mStyleArray[selectIndex]);
                                EventBus.getDefault().post(new EventMusicStyleChange());
                            }
                        },
                        null
                );
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start is gated on visibility; show/hide transitions are handled separately in
        // onHiddenChanged.
        if (isVisible()) {
            doOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isVisible()) {
            doOnPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopSendEngine();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.w(TAG, "onHiddenChanged %s", hidden);
        super.onHiddenChanged(hidden);
        // Fragments toggled with show/hide get no onResume/onPause, so recording is started and
        // stopped here.
        if (!hidden) {
            doOnResume();
        } else {
            doOnPause();
        }
    }

    private Runnable mStartRecodingRunnable;

    private void doOnPause() {
        // Cancels a start still waiting in its 500 ms delay, so a quick hide after show never
        // begins recording.
        mHandler.removeCallbacks(mStartRecodingRunnable);
        // Removing the FFT listener detaches updateVisualizer, the only producer for mCmdStack.
        // The send timer keeps ticking but receives no new commands.
        initRecordEvent(false);
        // The state is read before stop(), because afterwards it no longer reports RECORDING.
        boolean wasRecording = recordManager.getState() == RecordHelper.RecordState.RECORDING;
        recordManager.stop();
        Logger.w(TAG, "doOnPause %s", recordManager.getState());
        if (wasRecording && mCurRoom != null) {
            // Sends an all-zero music command to the current room, but only if the recorder
            // reported RECORDING before stop().
            BLEControlHelper.getInstance().controlLightMusic(mCurRoom.getId(), EConvertUtils.hexStr2Bytes("000000000000000000"),0);
        }
    }

    private void doOnResume() {
        // A new runnable is built on each call so doOnPause can cancel the pending one through
        // this field.
        mStartRecodingRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.w(TAG, "doOnResume %s", recordManager.getState());
                initRecordEvent(true);
                recordManager.start();
                // Resetting the counter restarts the colour cycle, so music commands come first
                // after resuming.
                mSendCnt = 0;
                checkPerm();
            }
        };
        // Recording starts 500 ms later on the main thread rather than immediately.
        mHandler.postDelayed(mStartRecodingRunnable, 500);
    }

    private void initRecord() {
        // Context comes from the application, not the activity, because the recorder is a
        // singleton.
        recordManager.init(EAppUtils.getApp(), false);
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV);
        initRecordEvent(true);
    }

    private void initRecordEvent(boolean enable) {
        // Only the FFT listener is removed; the state and result listeners stay set.
        if (!enable) {
            recordManager.setRecordFftDataListener(null);
            return;
        }

        recordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                Logger.i(TAG, "onStateChange %s", state.name());
            }

            @Override
            public void onError(String error) {
                Logger.i(TAG, "onError %s", error);
                // Any recorder error stops recording; doOnResume is the path that starts it again.
                recordManager.stop();
            }
        });

        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
            }
        });

        recordManager.setRecordFftDataListener(new RecordFftDataListener() {
            @Override
            public void onFftData(final byte[] data) {
                // skip frames whose byte sum is zero
                int sum = 0;
                // Bytes are signed, so a frame such as {3, -3} also sums to zero and is skipped,
                // just like an all-zero frame.
                for (byte b : data) {
                    sum += b;
                }
                if (sum == 0) {
                    return;
                }
                updateVisualizer(data);
            }
        });
    }

    private void checkPerm() {
        // Runtime permission requests exist only from API 23; on older versions the manifest grant
        // is assumed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!EPermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                EPermissionUtils.permission(Manifest.permission_group.MICROPHONE).callback(new EPermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        BLEControlHelper.getInstance().showPermAlertAudio(false);
                    }

                    @Override
                    public void onDenied() {
                        BLEControlHelper.getInstance().showPermAlertAudio(true);
                    }
                }).request();
            }
        }
    }


    /**
     * No thread mode is given, so this runs on the poster's thread.
     */
    @Subscribe
    public void onEvent(EventRoomListLoaded event) {
        loadRoom();
    }

    @Subscribe
    public void onEvent(EventPauseAudioRecord event) {
        // Lets other screens stop recording through EventBus; it runs on the poster's thread, and
        // removeCallbacks is callable from any thread.
        doOnPause();
    }

    private void loadRoom() {
        // Replaces the whole list, dropping entries loaded from StorageHelper.
        mRoomList.clear();
        mRoomList.addAll(BLEControlHelper.getInstance().getRoomList());
    }

    private TextView mTvStyle;
    private String[] mStyleArray;

    /**
     * Delivered on the main thread because it touches mTvTitle; null events or rooms are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomSelected event) {
        if (event == null || event.roomInfo == null) {
            return;
        }
        mCurRoom = event.roomInfo;
        if(null != mTvTitle) {
            mTvTitle.setText(mCurRoom.getName());
        }
        startSendEngine();
    }

    @Subscribe
    public void onEvent(EventMusicStyleChange event) {
        ELogUtils.d("jyq_style", "EventMusicStyleChange");
        // Without a room there is no id to send to, so the engine is not started.
        if (mCurRoom == null) {
            return;
        }
        startSendEngine();
    }


    private void startSendEngine() {
        // Cancels any previous timer first, so only one timer sends at a time.
        stopSendEngine();
        // The stored groove-style flag and the room id configure BLEFastconHelper before any FFT
        // frame is parsed.
        boolean isInlineMode = StorageHelper.readGrooveStyle();
        BLEFastconHelper.getInstance().initFftParam(mCurRoom.getId(), isInlineMode);
        int style = StorageHelper.readMusicStyleFromSdcard();

        switch (style) {
            case 0: // rock
                slowChangeSpeed = 0;
                throttleTime = 200;
                colorChangeCnt = 10;
                break;
            case 1: // jazz
                slowChangeSpeed = 0;
                throttleTime = 300;
                colorChangeCnt = 7;
                break;
            case 2: // classical
                slowChangeSpeed = 2;
                throttleTime = 300;
                colorChangeCnt = 17;
                break;
            // Unknown style indexes keep the values from the previous start, or the field defaults
            // 100 ms, 5 ticks and speed 0 on first use.
            default:
                break;
        }


        Log.w("jyq_music", String.format("startSendEngine---> slowChangeSpeed[%d], throttleTime[%d], colorChangeCnt[%d]", slowChangeSpeed, throttleTime, colorChangeCnt));

        mSendCnt = 0;
        mSendTimer = new Timer();
        // Runs on the Timer's own background thread every throttleTime ms, starting immediately.
        mSendTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!mCmdStack.isEmpty()) {
                    byte[] cmd = null;
                    try {
                        // Example for jazz with 300 ms and 7 ticks: counts 0 to 6 give 0 to 1800,
                        // below the threshold of 2100, so music is sent. Count 7 gives 2100, so
                        // the colour command goes out.
                        int timeGap = mSendCnt * throttleTime;

                        // hashCode() here belongs to the TimerTask, so the log shows which timer
                        // instance is ticking.
                        Log.w("jyq_music", String.format("[%s]---------->timeGap[%d], mSendCnt[%d], throttleTime[%d]", hashCode(), timeGap, mSendCnt, throttleTime));

                        if (timeGap < (throttleTime * colorChangeCnt)) {
                            // send the newest command that differs from the last one sent
                            while (!mCmdStack.isEmpty()) {
                                // Newest frames are popped first. Frames equal to mLastCommand are
                                // skipped until one differs or the stack runs out.
                                cmd = mCmdStack.pop();
                                if (!isCommandTheSame(cmd)) {
                                    BLEControlHelper.getInstance().controlLightMusic(mCurRoom.getId(), cmd, 0);
                                    mLastCommand = Arrays.copyOf(cmd, cmd.length);
                                    ELogUtils.w("jyq_music" , String.format("controlLightMusic ->%s" , EConvertUtils.bytes2HexStr(cmd)));
                                    break;
                                }
                            }

                        } else {
                            // The colour command goes out through controlLightGroup instead of the
                            // music path. The counter then resets to 0 and the increment below
                            // makes it 1, so later cycles send 1 fewer music tick.
                            byte[] colorCmd = BLEControlHelper.getInstance().getMusicColorCmd(0, true);
                            BLEControlHelper.getInstance().controlLightGroup(mCurRoom.getId(), colorCmd, 0, false);
                            mSendCnt = 0;
                        }

                    } catch (EmptyStackException e) {
                        e.printStackTrace();
                    }

                    // Older frames left on the stack are discarded, so each tick acts on at most
                    // one fresh command.
                    mCmdStack.clear();
                }
                // Counts every tick, including ticks with an empty stack. The colour command then
                // fires on the first non-empty tick at or after colorChangeCnt.
                mSendCnt++;
            }
        }, 0, throttleTime);
    }

    private void stopSendEngine() {
        Log.w("jyq_music", "stopSendEngine " + mSendCnt);
        if (mSendTimer != null) {
            // After cancel no further ticks start. Clearing the field lets the next
            // startSendEngine schedule a new Timer.
            mSendTimer.cancel();
            mSendTimer = null;
        }
    }

    /**
     * Returns false when nothing has been sent yet; otherwise it compares byte by byte over the
     * new command's length. Both commands are 9 bytes when built by updateVisualizer.
     */
    private boolean isCommandTheSame(byte[] command) {
        if (mLastCommand == null) {
            return false;
        }

        for (int i = 0; i < command.length; i++) {
            if (command[i] != mLastCommand[i]) {
                return false;
            }
        }

        return true;
    }

    private void updateVisualizer(final byte[] fft) {

        // Called on the recorder's thread; frames arriving while the fragment is detached are
        // dropped before anything is queued.
        if (getActivity() == null) {
            return;
        }

        // The parser fills the buffer from the FFT frame. Byte 8 is then overwritten with the
        // current style's slowChangeSpeed, so a style change applies to new frames.
        byte[] params = new byte[9];
        BLEFastconHelper.getInstance().parseDataFromFft(fft, params);
        params[8] = slowChangeSpeed;
        mCmdStack.push(params);

        try {
            // AudioView may only be touched on the main thread, so the raw FFT frame is posted
            // there.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    mVAudio.setWaveData(fft);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
