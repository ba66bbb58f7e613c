/*
 * Shows the device's song list and a playback panel, passing each user action to a bound
 * MusicService binder and reflecting its callbacks back into the views. onViewCreated binds the
 * service, and once it connects, onServiceConnected installs a callback. That callback's onPlay
 * updates the title, the highlighted row and the seek bar, and starts a once-per-second progress
 * refresh. Before acting, each playback control goes through checkSongList, which asks for
 * microphone and storage permissions and refuses while the list is empty. The selected room in
 * mCurRoom is shared by the title popup, EventBus room events, the groove editor launch and
 * doOnPause, which sends a light command to that room when it pauses playback.
 */
package com.norvidor.ble.fastcon.light.ui.fragment;

import android.Manifest.permission;
import android.Manifest.permission_group;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.Mp3Bean;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.MusicHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.service.MusicService;
import com.norvidor.ble.fastcon.light.ui.dev.DevGrooveEditActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventMediaScanFinish;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventMusicStyleChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomListLoaded;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomSelected;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;
import com.norvidor.ble.fastcon.light.view.AudioWaveView;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicFragment extends Fragment {

    private static final String TAG              = "MusicFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private RelativeLayout  mRlPlayPanel;
    private TextView        mTvSongName;
    private TextView        mTvSongArt;
    private SeekBar         mSkSong;
    private TextView        mTvSongProgress;
    private TextView        mTvSongTime;
    private AudioWaveView   mIvGroove;
    private ImageView       mIvSongPre;
    private ImageView       mIvPlay;
    private ImageView       mIvSongNext;
    private TextView        mTvStyle;
    private ImageView       mIvSongMode;
    private RecyclerView    mRvContent;
    private TextView        mTvTitle;
    private ImageView       mIvSetting;

    /**
     * Backs both the adapter, which receives this list in its constructor, and the divider
     * decoration. refreshSongList clears and refills it in place so both keep seeing the same
     * reference.
     */
    private List<MySongWrapperBean> mDevList       = new ArrayList<>();
    private MyAdapter mAdapter;
    private List<RoomInfo> mRoomList = new ArrayList<>();
    private RoomInfo mCurRoom = null;
    /**
     * Last entry picked in the title popup. Its type decides whether the groove editor opens in
     * fixed-group mode. It stays null until the user picks one, and null is treated as not a
     * group.
     */
    private TopMiddlePopup.Bean mSelectedRoomOrGroup = null;

    private Mp3Bean             mCurrentMp3       = null;
    /**
     * Null until the service connects. The runnable and doOnPause test for that, while click
     * handlers call it once checkSongList passes.
     */
    private MusicService.MyBinder myBinder;
    private Intent                mServiceIntent;
    private Handler               handler;
    private String[] mStyleArray;
    private Timer mTimer;

    private ServiceConnection     connection        = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the bound service to hand back a MusicService.MyBinder; any other
            // IBinder throws ClassCastException here.
            myBinder = (MusicService.MyBinder) service;

            myBinder.setPlayCallback(new MusicService.EPlayCallback() {
                @Override
                public void onPlayStateChange(boolean isPlaying) {
                    if(isPlaying) {
                        mIvGroove.startAnim();
                    } else {
                        mIvGroove.stopAnim();
                    }
                }

                @Override
                public int getRoomId() {
                    // Read at call time, so the service always gets whatever room or group is
                    // selected at that moment.
                    return mCurRoom.getId();
                }

                @Override
                public void onPlay(Mp3Bean mp3Bean, int position) {
                    mCurrentMp3 = mp3Bean;
                    mTvSongName.setText(mp3Bean.title);
                    mTvSongArt.setText(mp3Bean.artist);
                    // setChecked clears every row and marks this one, so position must be a valid
                    // index into mDevList.
                    mAdapter.setChecked(position);

                    mIvPlay.setImageResource(R.mipmap.icon_music_pause);

                    // Starts the progress loop; the runnable reposts itself every second from then
                    // on.
                    handler.post(runnable);
                    // getProgress serves as the track length. The runnable also subtracts the play
                    // position from it, so both values share the same unit.
                    mSkSong.setMax(myBinder.getProgress());
                    mSkSong.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if(!checkSongList()) {
                                return;
                            }
                            // The runnable's own setProgress also fires this listener. Without the
                            // fromUser test, every tick would seek to the position it just read.
                            if (fromUser) {
                                myBinder.seekToPosition(seekBar.getProgress());
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private Runnable              runnable          = new Runnable() {
        @Override
        public void run() {
            // Ticks before the service connects do nothing and are not rescheduled.
            if(myBinder == null ) {
                return;
            }
            mSkSong.setProgress(myBinder.getPlayPosition());
            // SimpleDateFormat treats a Number as milliseconds, so a position of 83000 is shown as
            // 1:23.
            mTvSongProgress.setText(String.format("%s", mTimeFmt.format(myBinder.getPlayPosition())));
            // Shows the remaining time. For example, a length of 200000 and a position of 83000
            // leave 117000, shown as 1:57.
            mTvSongTime.setText(String.format("%s", mTimeFmt.format(myBinder.getProgress() - myBinder.getPlayPosition())));
            // Keeps rescheduling itself; only onDestroy removes it from the handler.
            handler.postDelayed(runnable, 1000);
        }
    };
    /**
     * The pattern has no hour field, so lengths of an hour or more drop the hours: 3725000 ms is
     * shown as 2:05.
     */
    private SimpleDateFormat      mTimeFmt = new SimpleDateFormat("m:ss");

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MusicFragment.
     */
    public static MusicFragment newInstance(String param1, String param2) {
        // The two strings travel in the arguments Bundle and are read back in onCreate, so they
        // survive the fragment being recreated.
        MusicFragment fragment = new MusicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // UTC keeps millisecond counts from being shifted by the device's time zone offset when
        // formatted as m:ss.
        mTimeFmt.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Registered from onCreate to onDestroy, so events can arrive before the view exists; the
        // media-scan handler checks mAdapter for that case.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        // The views must be looked up here because onViewCreated writes to mTvTitle right after.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created on the main thread, so the progress runnable updates views on that thread.
        handler = new Handler();
        mServiceIntent = new Intent(getContext(), MusicService.class);
        // BIND_AUTO_CREATE starts the service if needed. The connection arrives asynchronously, so
        // myBinder is still null for some time after this call.
        getActivity().bindService(mServiceIntent, connection, Context.BIND_AUTO_CREATE);

        StorageHelper.roomQueryByFloor(getActivity(), mRoomList);
        // If no cached room exists, mCurRoom stays null and the title keeps its layout text until
        // a room is chosen.
        RoomInfo roomInfo = RoomCacheHelper.getRoomInfo();
        mCurRoom = roomInfo;
        if (roomInfo != null) {
            mTvTitle.setText(roomInfo.getName());
        }
    }

    private void initView(View view) {
        mRlPlayPanel = view.findViewById(R.id.rl_play_panel);
        mTvSongName = view.findViewById(R.id.tv_song_name);
        mTvSongArt = view.findViewById(R.id.tv_song_art);
        mSkSong = view.findViewById(R.id.sk_song);
        mTvSongProgress = view.findViewById(R.id.tv_song_progress);
        mTvSongTime = view.findViewById(R.id.tv_song_time);
        mIvGroove = view.findViewById(R.id.iv_groove);
        mIvSongPre = view.findViewById(R.id.iv_song_pre);
        mIvPlay = view.findViewById(R.id.iv_play);
        mIvSongNext = view.findViewById(R.id.iv_song_next);
        mTvStyle = view.findViewById(R.id.tv_style);
        mIvSongMode = view.findViewById(R.id.iv_song_mode);
        mRvContent = view.findViewById(R.id.rv_content);
        mTvTitle = view.findViewById(R.id.tv_title);
        mIvSetting = view.findViewById(R.id.iv_setting);

        // The stored style is an index into this array (0 rock, 1 jazz, 2 classical), so any value
        // outside 0..2 makes the lookup throw ArrayIndexOutOfBoundsException.
        mStyleArray = new String[]{getString(R.string.music_type_rock), getString(R.string.music_type_jazz), getString(R.string.music_type_classical)};
        mTvStyle.setText(mStyleArray[StorageHelper.readMusicStyleFromSdcard()]);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The decoration receives mDevList itself, so it follows later refills without being
        // rebuilt.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mDevList, true,
                getActivity().getResources().getColor(R.color.color_divide_line), EConvertUtils
                        .dip2px(EAppUtils.getApp(), 1f), 15, 0, 0));
        mRvContent.setAdapter(mAdapter);

        // Runs after the adapter is attached because it calls notifyDataSetChanged and fills the
        // panel labels.
        refreshSongList();

        mIvSetting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (!BLEControlHelper.getInstance().checkLocationPerm()) {
                    return;
                }
                // With no popup selection, the editor opens in room mode with mCurRoom.
                boolean isGroup = false;
                // type 1 marks a fixed group entry in the room/group popup
                if (mSelectedRoomOrGroup != null && mSelectedRoomOrGroup.type == 1) {
                    isGroup = true;
                }
                EActivityStartHelper.build(getActivity(), DevGrooveEditActivity.class)
                        .withBoolean("FLAG_IS_FIXED_GROUP", isGroup)
                        .withParcelable("TAG_ROOM", mCurRoom)
                        .navigation();

                // Opening the editor stops playback here and, if music was playing, sends the
                // light command in doOnPause.
                doOnPause();
            }
        });

        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {
                if(!checkSongList()) {
                    return;
                }
                // Only requests playback by adapter position; the row highlight changes later,
                // when the service reports onPlay.
                myBinder.playMusic(position);

            }
        });

        mIvSongNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if(!checkSongList()){
                    return;
                }
                myBinder.nextMusic();
            }
        });

        mIvSongPre.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if(!checkSongList()){
                    return;
                }
                myBinder.preciousMusic();
            }
        });

        mIvPlay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if(!checkSongList()){
                    return;
                }
                // The icon is switched before the binder call so it shows the action the next tap
                // will perform.
                if (myBinder.isPlaying()) {
                    mIvPlay.setImageResource(R.mipmap.icon_music_play);
                    myBinder.pauseMusic();
                } else {
                    mIvPlay.setImageResource(R.mipmap.icon_music_pause);
                    myBinder.playMusic();
                }
            }
        });

        mIvSongMode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if(!checkSongList()){
                    return;
                }
                // changeMode returns the new mode and the icon follows it; any value other than 0,
                // 1 or 2 leaves the icon unchanged.
                int mode = myBinder.changeMode();
                switch (mode) {
                    case 0:
                        mIvSongMode.setImageResource(R.mipmap.icon_music_recycle);
                        break;
                    case 1:
                        mIvSongMode.setImageResource(R.mipmap.icon_music_recycle_one);
                        break;
                    case 2:
                        mIvSongMode.setImageResource(R.mipmap.icon_music_radom);
                        break;
                }
            }
        });

        mTvTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Rooms and groups are reloaded each time the popup opens, so it reflects the
                // latest stored data.
                StorageHelper.roomQueryByFloor(getActivity(), mRoomList);
                List<FixedGroupInfo> groupList = StorageHelper.groupQueryAll();
                List<TopMiddlePopup.Bean> devList = new ArrayList<>();
                // The popup is built as each room followed by its groups. For rooms A and B, where
                // A has two groups, the entries are A, group, group, B.
                for (RoomInfo roomInfo : mRoomList) {
                    // type 2 marks a room entry
                    devList.add(new TopMiddlePopup.Bean(roomInfo.getName(), roomInfo.getId(), 2));
                    devList.addAll(NewFixedGroupHelper.getGroupInRoom(groupList, roomInfo.getId()));
                }
                new TopMiddlePopup(getActivity(), devList, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int viewType) {
                        mSelectedRoomOrGroup = devList.get(position);
                        // For a room entry the matching RoomInfo is taken from mRoomList; if no id
                        // matches, mCurRoom keeps its previous value.
                        if(mSelectedRoomOrGroup.type == 2) {
                            for (RoomInfo room : mRoomList) {
                                if (room.getId() == mSelectedRoomOrGroup.id) {
                                    mCurRoom = room;
                                    break;
                                }
                            }
                        }else {
                            // A group is wrapped in a new RoomInfo carrying the group's id and
                            // name. Later calls such as getRoomId, controlLightMusic and the
                            // editor extra therefore receive the group id.
                            mCurRoom = new RoomInfo(mSelectedRoomOrGroup.id, mSelectedRoomOrGroup.name);
                        }
                        if(mTvTitle != null) {
                            mTvTitle.setText(mCurRoom.getName());
                        }
                    }
                }).show(mTvTitle);
            }
        });

        mTvStyle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                BLListAlert.showAlert(getActivity(), getString(R.string.music_type_change_tips),
                        mStyleArray, EAppUtils.getTopActivity().getString(R.string.common_cancel),
                        new BLListAlert.OnItemClickLister() {
                            @Override
                            public void onClick(int index) {
                                // Saves the chosen index, shows its label, and notifies other
                                // subscribers through EventMusicStyleChange.
                                StorageHelper.saveMusicStyle(index);
                                mTvStyle.setText(mStyleArray[index]);
                                EventBus.getDefault().post(new EventMusicStyleChange());
                            }
                        }, null);
            }
        });
    }

    private void refreshSongList() {
        mDevList.clear();
        for (Mp3Bean mp3Bean : MusicHelper.getMp3InfoList(EAppUtils.getApp())) {
            // A row starts highlighted only when its id matches the song last reported by onPlay;
            // before any playback, no row is highlighted.
            mDevList.add(new MySongWrapperBean(mp3Bean, mCurrentMp3 != null && mCurrentMp3.id == mp3Bean.id));
        }
        mAdapter.notifyDataSetChanged();
        // The panel always shows the first song's details after a refresh, whatever song is
        // current; an empty list leaves the labels unchanged.
        if(!mDevList.isEmpty()) {
            mTvSongName.setText(mDevList.get(0).mp3Bean.title);
            mTvSongArt.setText(mDevList.get(0).mp3Bean.artist);
            mTvSongTime.setText(MusicHelper.formatTime(mDevList.get(0).mp3Bean.duration));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The music is closed only if the service ever connected, but the unbind always runs
        // because bindService was called in onViewCreated.
        if(myBinder != null ) {
            myBinder.closeMusic();
        }
        getActivity().unbindService(connection);
        // Stops the self-reposting progress loop so it no longer touches the views after
        // destruction.
        handler.removeCallbacks(runnable);
        stopTimer();
        EventBus.getDefault().unregister(this);
    }

    class MyAdapter extends EBaseRecyclerAdapter<MySongWrapperBean> {

        /**
         * Set by setChecked to the last highlighted position.
         */
        int mCurPos = 0;
        public MyAdapter() {
            super(mDevList, R.layout.item_song);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_song_name, mBeans.get(position).mp3Bean.title);
            holder.setText(R.id.tv_song_art, mBeans.get(position).mp3Bean.artist);
            holder.setText(R.id.tv_state, MusicHelper.formatTime(mBeans.get(position).mp3Bean.duration));

            // Highlighted rows switch all three texts to the theme colour and use the yellow
            // background below.
            holder.setTextColorRes(R.id.tv_song_name, getItem(position).checked ? R.color.theme_normal:R.color.text_music_black);
            holder.setTextColorRes(R.id.tv_song_art, getItem(position).checked ? R.color.theme_normal:R.color.text_music_gray);
            holder.setTextColorRes(R.id.tv_state, getItem(position).checked ? R.color.theme_normal:R.color.text_music_black);

            holder.setBackgroundRes(R.id.rl_content, getItem(position).checked ? R.drawable.selector_music_yellow:R.drawable.selector_white);

            // The built-in marker is visible only for songs flagged isBuildIn.
            holder.setVisible(R.id.tv_build_in,getItem(position).mp3Bean.isBuildIn);
        }

        public void setChecked(int position) {
            mCurPos = position;
            for(MySongWrapperBean bean : mBeans) {
                bean.checked = false;
            }
            // getItem(position) has to be in range, or the highlight update fails after every flag
            // has already been cleared.
            getItem(position).checked = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Pairs a song with its highlight flag so selection can be drawn without changing the Mp3Bean.
     */
    static class MySongWrapperBean {
        public Mp3Bean mp3Bean;

        public boolean checked = false;

        public MySongWrapperBean(Mp3Bean bean) {
            mp3Bean = bean;
        }

        public MySongWrapperBean(Mp3Bean bean, boolean checked) {
            mp3Bean = bean;
            this.checked = checked;
        }
    }

    private boolean checkSongList() {
        // checkStorage returns true when a permission was missing and a request was started. The
        // action is then dropped, and the user has to tap again after granting.
        if(checkStorage()) {
            return false;
        }
        if(mDevList == null || mDevList.isEmpty()) {
            return false;
        }
        return true;
    }

    private void startTimer() {
        // Cancels any earlier timer first, so repeated calls never leave two timers running.
        stopTimer();
        mTimer = new Timer();
        // Runs on the Timer's own thread, first after 100 ms and then every 1000 ms. While the
        // list is empty it calls copyMp3Assert on each tick, and it cancels itself once the list
        // has entries, for example after EventMediaScanFinish refills it.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("jyq_music", "startTimer: ");
                if(mDevList == null || mDevList.isEmpty()) {
                    ((EBaseApplication)EAppUtils.getApp()).copyMp3Assert();
                }else {
                    stopTimer();
                }
            }
        }, 100, 1000);
    }

    private void stopTimer(){
        if(mTimer != null) {
            // Timer.cancel may be called more than once, so calling stopTimer on an already
            // cancelled timer does nothing.
            mTimer.cancel();
        }
    }

    private void showPermAlert() {
        BLEControlHelper.getInstance().showPermAlertAudio(true);
    }

    private boolean checkStorage() {
        // Runtime permission requests apply only from API 23; below that, the method returns false
        // and playback goes ahead.
        if (Build.VERSION.SDK_INT >= 23) {
            // Microphone comes first; storage is checked only once microphone is granted, because
            // each branch returns.
            if (!EPermissionUtils.isGranted(permission.RECORD_AUDIO)) {
                EPermissionUtils.permission(permission_group.MICROPHONE).callback(new EPermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        BLEControlHelper.getInstance().showPermAlertAudio(false);
                        startTimer();
                    }

                    @Override
                    public void onDenied() {
                        BLEControlHelper.getInstance().showPermAlertAudio(true);
                    }
                }).request();
                // Returns at once; the user's answer arrives later through the callback, which
                // starts the timer on grant.
                return true;
            }
            if (!EPermissionUtils.isGranted(permission.READ_EXTERNAL_STORAGE)) {
                EPermissionUtils.permission(permission_group.STORAGE).callback(new EPermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        BLEControlHelper.getInstance().showPermAlert(R.string.alert_perm_storage, BLEControlHelper.getInstance().getPermSettingIntent(), false);
                    }

                    @Override
                    public void onDenied() {
                        BLEControlHelper.getInstance().showPermAlert(R.string.alert_perm_storage, BLEControlHelper.getInstance().getPermSettingIntent(), true);
                    }
                }).request();
                // Unlike the microphone branch, the timer starts right after the request, without
                // waiting for the answer.
                startTimer();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only when visible; show and hide transactions are handled in onHiddenChanged
        // instead.
        if(isVisible()) {
            doOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only if the fragment is already hidden at this point.
        if(!isVisible()) {
            doOnPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires for show and hide transactions, which do not always pass through onResume or
        // onPause.
        if(!hidden) {
            doOnResume();
        }else {
            doOnPause();
        }
    }

    private void doOnPause() {
        if (myBinder == null) {
            return;
        }
        // Only active playback is paused, so pausing twice or pausing while stopped sends no light
        // command.
        if (myBinder.isPlaying()) {
            mIvPlay.setImageResource(R.mipmap.icon_music_play);
            myBinder.pauseMusic();
            Log.d(TAG, "doOnPause: " + myBinder.getProgress());
            // Sends a fixed payload with mode 0 to the current room or group. This runs only when
            // playback was actually stopped. It is skipped when mCurRoom is not set.
            if (mCurRoom != null) {
                BLEControlHelper.getInstance().controlLightMusic(mCurRoom.getId(), EConvertUtils.hexStr2Bytes("000000000000000000"), 0);
            }
        }
    }

    private void doOnResume() {
        // Resuming only re-checks permissions; playback is not restarted.
        checkStorage();
    }

    @Subscribe
    public void onEvent(EventRoomListLoaded event) {
        loadRoom();
    }

    private void loadRoom() {
        mRoomList.clear();
        // The list is refilled in place, so the popup handlers still iterate the same mRoomList
        // object.
        mRoomList.addAll(BLEControlHelper.getInstance().getRoomList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomSelected event) {
        // Events with no room are ignored, so mCurRoom is never set to null here.
        if (event == null || event.roomInfo == null) {
            return;
        }
        RoomInfo info = event.roomInfo;
        mCurRoom = info;
        if (mTvTitle != null) {
            mTvTitle.setText(info.getName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMediaScanFinish event) {
        ELogUtils.d("jyq_mp3", "MusicFragment.onEvent");
        // mAdapter is null until the view is built; in that case the list is filled when initView
        // calls refreshSongList.
        if (mAdapter == null) {
            return;
        }
        refreshSongList();
    }
}
