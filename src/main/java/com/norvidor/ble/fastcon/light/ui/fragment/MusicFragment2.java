/*
 * Runs a music screen that binds to MusicService for playback, shows music styles from
 * CloudMusicHelper plus a local default entry, and offers three fixed groove styles and a
 * microphone "groove" dialog. onCreateView builds the views and listeners through initView.
 * onViewCreated then binds the service, loads rooms and resolves the current room and title. Every
 * playback control goes through myBinder, which exists only after onServiceConnected; its play
 * callback fills the song panel and starts a one-second ticker for the seek bar. The room picked
 * in the title popup or sent by EventRoomSelected is kept in mCurRoom, which the service reads
 * through getRoomId. onDestroy stops music, unbinds, stops the ticker and unregisters from
 * EventBus.
 */
package com.norvidor.ble.fastcon.light.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.CloudMusicStyleResult;
import com.norvidor.ble.fastcon.light.bean.Mp3Bean;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.CloudMusicHelper;
import com.norvidor.ble.fastcon.light.helper.GrooveHelper;
import com.norvidor.ble.fastcon.light.helper.MusicHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.service.MusicService;
import com.norvidor.ble.fastcon.light.ui.dev.DevGrooveEditActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventAlert;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGotoDevPage;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventMusicStyleChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomListLoaded;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomSelected;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;
import com.norvidor.ble.fastcon.light.view.AudioView;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MusicFragment2#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MusicFragment2 extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private RecyclerView mRvMusicStyle;
    private RecyclerView mRvGrooveStyle;
    private TextView mTvTitle;
    private ImageView mIvSetting;
    private ImageButton mBtGroove;

    private MyMusicStyleAdapter mMusicStyleAdapter;
    private MyGrooveStyleAdapter myGrooveStyleAdapter;

    /**
     * Filled by StorageHelper.roomQueryByFloor in onViewCreated and refilled in place by loadRoom;
     * searched by id when a popup entry of type 2 is chosen.
     */
    private List<RoomInfo> mRoomList = new ArrayList<>();
    /**
     * Current room, first taken from RoomCacheHelper in onViewCreated. The play callback's
     * getRoomId, doOnPause and showGrooveDialog all read its id, so it must be set before playback
     * starts or the groove dialog opens.
     */
    private RoomInfo mCurRoom = null;

    private Intent mServiceIntent;

    /**
     * 顶部选中可控列表
     */
    private TopMiddlePopup.Bean mSelectedRoomOrGroup = null;
    private static final String TAG = "MusicFragment";

    //进度条1
    private SeekBar mSkSong;
    //显示当前正在播放歌曲的进度
    private TextView mTvSongProgress;
    //显示当前正在播放歌曲的剩余时长
    private TextView mTvSongTime;
    //显示当前正在播放歌曲的名称
    private TextView mTvSongName;
    //显示当前正在播放歌曲的作者
    private TextView mTvSongArt;
    private ImageView mIvSongPre;
    private ImageView mIvPlay;
    private ImageView mIvSongNext;
    private ImageView mIvSongMode;
    //播放面板
    private RelativeLayout mRlPlayPanel;
    private ImageView mIvSongList;

    /**
     * Set in onPlay and compared by url in showCurrentSongListDialog to mark the playing song.
     */
    private Mp3Bean mCurrentMp3 = null;

    /**
     * MyMusicStyleAdapter is built on this same list object, so refreshSongList clears and refills
     * it in place rather than assigning a new list.
     */
    private List<CloudMusicStyleResult.DataBean.MusicBean> mMusicStyleList = new ArrayList<>();
    /**
     * Replaced whole by CloudMusicHelper results. MySongAdapter takes the list current at its
     * construction, which works because showCurrentSongListDialog builds a new adapter every time
     * it opens.
     */
    private List<Mp3Bean> mMusicPlayList = new ArrayList<>();


    /**
     * Holds name and mipmap resource id pairs. The selected index is what StorageHelper saves, so
     * entry order decides what a stored index means.
     */
    private List<NameValueBean<Integer>> mGrooveStyleList = new ArrayList<>();

    /**
     * Stays null until onServiceConnected. The control listeners check only checkSongList before
     * using it, while the ticker and doOnPause check it for null.
     */
    private MusicService.MyBinder myBinder;

    private BLProgressDialog mProgressDialog = null;

    public MusicFragment2() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MusicFragment2.
     */
    public static MusicFragment2 newInstance(String param1, String param2) {
        // Passes the two strings through the arguments Bundle so they survive the fragment being
        // recreated.
        MusicFragment2 fragment = new MusicFragment2();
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
        // Registration here is paired with unregister in onDestroy. Both @Subscribe handlers below
        // depend on it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_music2, container, false);
        // initView runs before onViewCreated, so handler, mCurRoom and the progress dialog are not
        // yet assigned here. The listeners it installs use them only when they fire later.
        initView(view);
        return view;
    }

    private Handler handler;
    private Timer mTimer;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A Handler built without a Looper uses the calling thread's Looper, which is the main
        // thread here, so the ticker updates views on the UI thread.
        handler = new Handler();
        mServiceIntent = new Intent(getContext(), MusicService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The binder arrives
        // asynchronously in connection.onServiceConnected.
        getActivity().bindService(mServiceIntent, connection, Context.BIND_AUTO_CREATE);
        StorageHelper.roomQueryByFloor(getActivity(), mRoomList);
        // The room must be read before refreshTitleName, which returns without doing anything
        // while mCurRoom is null.
        mCurRoom = RoomCacheHelper.getRoomInfo();
        refreshTitleName();
        // Only checks and requests the storage or media permission; the song lists themselves come
        // from refreshSongList.
        scanMusicList();
        mProgressDialog = BLProgressDialog.createDialog(getActivity());
    }


    /**
     * Picks READ_MEDIA_AUDIO on API 33 (TIRAMISU) and above and READ_EXTERNAL_STORAGE below it. If
     * the permission is granted nothing happens. Otherwise an explanation dialog appears:
     * confirming requests the permission, while cancelling or a denial posts an EventAlert with
     * the storage message.
     */
    private void scanMusicList() {
        String perm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (!EPermissionUtils.isGranted(perm)) {
            String msg = EAppUtils.getString(R.string.alert_perm_storage);
            EAlertUtils.showSimpleCancelDialog(null, msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EPermissionUtils.permission(perm)
                            .callback(new EPermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {

                                }

                                @Override
                                public void onDenied() {
                                    EventBus.getDefault().post(new EventAlert(R.string.alert_perm_storage, EAppUtils.getString(R.string.alert_perm_storage)));
                                }
                            })
                            .request();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new EventAlert(R.string.alert_perm_storage, EAppUtils.getString(R.string.alert_perm_storage)));
                }
            });
        }
    }

    private void refreshTitleName() {
        if (mCurRoom != null) {
            // The fixed group is looked up at the room id plus 256; for room id 3 that is group
            // 259.
            FixedGroupInfo groupInfo = StorageHelper.groupQueryById(mCurRoom.getId() + 256);
            if (groupInfo != null) {
                mTvTitle.setText(groupInfo.name);
                // The Bean keeps the group's fixedId, which the setting button later passes to
                // groupQueryById to open the editor.
                mSelectedRoomOrGroup = new TopMiddlePopup.Bean(groupInfo.name, groupInfo.fixedId, 1);
            } else {
                mTvTitle.setText(R.string.tab_music);
                // Without a group, the title falls back to the generic tab text and the Bean id is
                // 0. The setting button then opens the editor only if groupQueryById(0) finds a
                // group.
                mSelectedRoomOrGroup = new TopMiddlePopup.Bean(mCurRoom.getName(), 0, 1);
            }
        }
    }


    private void initView(View view) {
        mRlPlayPanel = view.findViewById(R.id.rl_play_panel);
        mTvSongName = view.findViewById(R.id.tv_song_name);
        mTvSongArt = view.findViewById(R.id.tv_song_art);
        mSkSong = view.findViewById(R.id.sk_song);
        mTvSongProgress = view.findViewById(R.id.tv_song_progress);
        mTvSongTime = view.findViewById(R.id.tv_song_time);
        mIvSongPre = view.findViewById(R.id.iv_song_pre);
        mIvPlay = view.findViewById(R.id.iv_play);
        mIvSongNext = view.findViewById(R.id.iv_song_next);
        mIvSongMode = view.findViewById(R.id.iv_song_mode);
        mRvMusicStyle = view.findViewById(R.id.rv_content);
        mTvTitle = view.findViewById(R.id.tv_title);
        mIvSetting = view.findViewById(R.id.iv_setting);
        mBtGroove = view.findViewById(R.id.bt_groove);
        mRvGrooveStyle = view.findViewById(R.id.rv_groove_style);
        mIvSongList = view.findViewById(R.id.iv_song_list);

        // Index 0 is rock, 1 jazz and 2 classical; stored style positions map onto this order.
        mGrooveStyleList.add(new NameValueBean<Integer>(getString(R.string.music_type_rock), R.mipmap.bg_rock));
        mGrooveStyleList.add(new NameValueBean<Integer>(getString(R.string.music_type_jazz), R.mipmap.bg_jazz));
        mGrooveStyleList.add(new NameValueBean<Integer>(getString(R.string.music_type_classical), R.mipmap.bg_classic));

        mMusicStyleAdapter = new MyMusicStyleAdapter();
        mRvMusicStyle.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // Adds 15 dp of spacing between the horizontally scrolling style cards.
        mRvMusicStyle.addItemDecoration(EDividerUtil.getHorizon(EAppUtils.getApp(), EConvertUtils.dip2px(EAppUtils.getApp(), 15)));
        mRvMusicStyle.setAdapter(mMusicStyleAdapter);

        myGrooveStyleAdapter = new MyGrooveStyleAdapter();
        mRvGrooveStyle.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Lays out the groove grid in three columns with 15 dp spacing and the list given for item
        // counting.
        mRvGrooveStyle.addItemDecoration(EDividerUtil.getGrid(EAppUtils.getApp(), 3, mGrooveStyleList, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 15), 0, EConvertUtils.dip2px(EAppUtils.getApp(), 15)));
        mRvGrooveStyle.setAdapter(myGrooveStyleAdapter);
        // Restores the saved groove position before the grid first binds, so the stored style
        // shows as selected.
        myGrooveStyleAdapter.selectPosition(StorageHelper.readMusicStyleFromSdcard());
        // Asynchronous: the style list stays empty until the cloud callback fills it.
        refreshSongList();
        // Called here only for its side effect: it shows the title arrow when groups of kind 1
        // exist and hides it otherwise.
        refreshTitleView();

        mIvSetting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The group editor opens only when location permission passes and the selected id
                // matches a stored group. doOnPause then stops playback, because the fragment is
                // left running behind the editor.
                if (BLEControlHelper.getInstance().checkLocationPerm()) {
                    FixedGroupInfo groupInfo = StorageHelper.groupQueryById(mSelectedRoomOrGroup.id);
                    if (groupInfo != null) {
                        EActivityStartHelper.build(getActivity(), DevGrooveEditActivity.class)
                                .withParcelable("FLAG_GROUP", groupInfo)
                                .navigation();
                        doOnPause();
                    }
                }
            }
        });

        mIvSongList.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showCurrentSongListDialog();
            }
        });

        mMusicStyleAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int type) {
                // Choosing a style makes its songs the current play list in CloudMusicHelper and
                // stores the returned list for the controls and the song dialog.
                mMusicPlayList = CloudMusicHelper.setCurrentMp3List(mMusicStyleList.get(position));
                showCurrentSongListDialog();
            }
        });
        myGrooveStyleAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int type) {
                // Saves the tapped position and then posts EventMusicStyleChange so subscribers
                // re-read the style.
                StorageHelper.saveMusicStyle(position);
                EventBus.getDefault().post(new EventMusicStyleChange());
            }
        });

        mIvSongNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Without a loaded play list the binder is not called at all.
                if (!checkSongList()) {
                    return;
                }
                myBinder.nextMusic();
            }
        });


        mIvSongPre.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                if (!checkSongList()) {
                    return;
                }
                myBinder.preciousMusic();
            }
        });

        mIvPlay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                if (!checkSongList()) {
                    return;
                }
                // The icon changes before the binder call. On play it shows pause at once, and
                // checkRecordPermission2play sets it back to play if microphone permission is
                // missing.
                if (myBinder.isPlaying()) {
                    mIvPlay.setImageResource(R.mipmap.icon_music_play);
                    myBinder.pauseMusic();
                } else {
                    mIvPlay.setImageResource(R.mipmap.icon_music_pause);
                    // -1 asks the binder to resume or start the current song rather than a given
                    // index.
                    checkRecordPermission2play(-1);
                }
            }
        });
        mIvSongMode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                if (!checkSongList()) {
                    return;
                }
                // changeMode returns the new mode: 0, 1 and 2 select the recycle, recycle-one and
                // random icons, and any other value leaves the icon as it is.
                int mode = myBinder.changeMode();
                if (mode == 0) {
                    mIvSongMode.setImageResource(R.mipmap.icon_music_recycle);
                } else if (mode == 1) {
                    mIvSongMode.setImageResource(R.mipmap.icon_music_recycle_one);
                } else if (mode == 2) {
                    mIvSongMode.setImageResource(R.mipmap.icon_music_radom);
                }
            }
        });

        mTvTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Rebuilds the kind-1 group list on each tap; null means there are no groups, so
                // no popup is shown.
                final ArrayList<TopMiddlePopup.Bean> devList = refreshTitleView();
                if (devList == null) {
                    return;
                }
                TopMiddlePopup findPopup = new TopMiddlePopup(getActivity(), devList, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int type) {
                        // Every Bean from refreshTitleView has type 1, so the else branch runs and
                        // mCurRoom becomes a new RoomInfo carrying the group's fixedId. For type 2
                        // the room list is searched by id, and mCurRoom keeps its old value if
                        // nothing matches.
                        mSelectedRoomOrGroup = devList.get(position);
                        if (mSelectedRoomOrGroup.type == 2) {
                            for (RoomInfo roomInfo : mRoomList) {
                                if (roomInfo.getId() == mSelectedRoomOrGroup.id) {
                                    mCurRoom = roomInfo;
                                    break;
                                }
                            }
                        } else {
                            mCurRoom = new RoomInfo(mSelectedRoomOrGroup.id, mSelectedRoomOrGroup.name);
                        }
                        if (mTvTitle != null) {
                            mTvTitle.setText(mCurRoom.getName());
                        }
                        // Tells subscribers that the target changed so the current style is
                        // applied to it.
                        EventBus.getDefault().post(new EventMusicStyleChange());
                    }
                });
                findPopup.show(mTvTitle);
            }
        });
        mBtGroove.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showGrooveDialog();
            }
        });
    }

    /**
     * Playback needs RECORD_AUDIO. In this fragment it is reached only from the play button with
     * -1; the song dialog calls playMusic(position) directly. If permission is missing, the icon
     * is reset and a dialog offers to request the microphone group. A grant does not start
     * playback, so the user presses play again. Cancelling or a denial posts EventGotoDevPage and
     * an EventAlert.
     */
    private void checkRecordPermission2play(final int playPosition) {
        if (EPermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            if (playPosition == -1) {
                myBinder.playMusic();
            } else {
                myBinder.playMusic(playPosition);
            }
        } else {
            mIvPlay.setImageResource(R.mipmap.icon_music_play);
            EAlertUtils.showSimpleCancelDialog(null, EAppUtils.getString(R.string.alert_perm_mic), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EPermissionUtils.permission(Manifest.permission_group.MICROPHONE)
                            .callback(new EPermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    BLEControlHelper.getInstance().showPermAlertAudio(false);
                                }

                                @Override
                                public void onDenied() {
                                    EventBus.getDefault().post(new EventGotoDevPage());
                                    EventBus.getDefault().post(new EventAlert(R.string.alert_perm_mic, EAppUtils.getString(R.string.alert_perm_mic)));
                                }
                            })
                            .request();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new EventGotoDevPage());
                    EventBus.getDefault().post(new EventAlert(R.string.alert_perm_mic, EAppUtils.getString(R.string.alert_perm_mic)));
                }
            });
        }
    }

    /**
     * Collects groups of kind 1 as popup entries of type 1 and sets the title's end arrow to
     * match. It returns null when there are none, which callers take as "no popup".
     */
    private ArrayList<TopMiddlePopup.Bean> refreshTitleView() {
        ArrayList<TopMiddlePopup.Bean> devList = new ArrayList<>();
        List<FixedGroupInfo> groupList = StorageHelper.groupQueryAll();
        for (FixedGroupInfo fixedGroupInfo : groupList) {
            if (fixedGroupInfo.kind == 1) {
                devList.add(new TopMiddlePopup.Bean(fixedGroupInfo.name, fixedGroupInfo.fixedId, 1));
            }
        }
        if (devList.isEmpty()) {
            // Removing every compound drawable hides the arrow, so the title no longer looks
            // tappable.
            mTvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            return null;
        }
        mTvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_homepage_arrow_white_right, 0);
        return devList;
    }

    /**
     * On success the list is rebuilt with a local "default" style first and the cloud styles after
     * it. On failure it stays empty after the clear. The play list is reloaded from
     * CloudMusicHelper either way.
     */
    private void refreshSongList() {
        CloudMusicHelper.queryMusicStyleAsync(mProgressDialog, new SimpleCallback<CloudMusicStyleResult>() {
            @Override
            public boolean onCallback(CloudMusicStyleResult result) {
                mMusicStyleList.clear();
                if (BaseResult.isSuccess(result)) {
                    // The local entry's musiclist gets one empty MusiclistBean per local MP3 found
                    // by MusicHelper. Only its size is used, to show the song count on the card;
                    // for 12 local files the card shows 12.
                    CloudMusicStyleResult.DataBean.MusicBean musicBeanLocal = new CloudMusicStyleResult.DataBean.MusicBean();
                    musicBeanLocal.emotion = EAppUtils.getString(R.string.common_default);
                    musicBeanLocal.musiclist = new ArrayList<>();
                    List<Mp3Bean> mp3List = MusicHelper.getMp3InfoList(EAppUtils.getApp());
                    for (Mp3Bean mp3Bean : mp3List) {
                        musicBeanLocal.musiclist.add(new CloudMusicStyleResult.DataBean.MusicBean.MusiclistBean());
                    }
                    mMusicStyleList.add(musicBeanLocal);
                    mMusicStyleList.addAll(result.data.music);
                }

                mMusicPlayList = CloudMusicHelper.getCurrentMp3List();

                FragmentActivity activity = getActivity();
                // isAdded is checked before posting and again inside the Runnable, because the
                // fragment can detach between posting and running; notifyDataSetChanged is run on
                // the UI thread.
                if (activity != null && isAdded()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (isAdded() && mMusicStyleAdapter != null) {
                                mMusicStyleAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                return false;
            }
        });
    }

    /**
     * Music is closed through the binder while it is still bound, then the service is unbound. The
     * ticker is removed so it stops touching views every second, and EventBus registration is
     * ended.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //将服务停止
        if (myBinder != null) {
            myBinder.closeMusic();
        }
        //进行解绑
        getActivity().unbindService(connection);
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * True only for a non-null, non-empty play list; it gates every control and the seek listener.
     */
    private boolean checkSongList() {
        return mMusicPlayList != null && !mMusicPlayList.isEmpty();
    }

    /**
     * Casting to MusicService.MyBinder works because the binder comes from the local service.
     * onServiceDisconnected does nothing, so myBinder keeps its last value.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder = (MusicService.MyBinder) service;
            myBinder.setPlayCallback(new MusicService.EPlayCallback() {
                @Override
                public int getRoomId() {
                    // The service asks through this callback, so a room change in this fragment
                    // reaches it without rebinding.
                    return mCurRoom.getId();
                }

                @Override
                public void onPlay(Mp3Bean currentSong, int position) {
                    // Stored so the song dialog can mark the playing entry by its url.
                    mCurrentMp3 = currentSong;
                    mTvSongName.setText(currentSong.parseName());
                    mTvSongArt.setText(currentSong.artist);
                    mIvPlay.setImageResource(R.mipmap.icon_music_pause);
                    // 播放的时候启动runnable
                    handler.removeCallbacks(runnable);
                    handler.post(runnable);
                    //获取歌曲总时长，拖动条最大值
                    mSkSong.setMax(myBinder.getProgress());
                    //设置拖动条拖动监听事件
                    mSkSong.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            if (!checkSongList()) {
                                return;
                            }
                            // The ticker's own setProgress also calls this listener, with fromUser
                            // false. The check keeps the ticker from seeking the player every
                            // second.
                            if (fromUser) {
                                //跳转指定到播放位置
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

                @Override
                public void onPlayStateChange(boolean isPlaying) {

                }
            });
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Runs every 1000 ms until removed in onDestroy or restarted in onPlay; while myBinder is null
     * it returns without rescheduling. Elapsed and remaining times are milliseconds. For a 215000
     * ms song at 65000 ms it shows 1:05 and 2:30.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (myBinder == null)
                return;
            int currentProgress = myBinder.getPlayPosition();
            mSkSong.setProgress(currentProgress);
            mTvSongProgress.setText(mTimeFmt.format(currentProgress));
            // 剩余时长为毫秒数，按 m:ss 格式显示
            int realTime = myBinder.getProgress() - currentProgress;

            mTvSongTime.setText(mTimeFmt.format(realTime));
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * The m field is minute-of-hour, so a length of an hour or more wraps: 3700000 ms shows as
     * 1:40.
     */
    private SimpleDateFormat mTimeFmt = new SimpleDateFormat("m:ss", Locale.ENGLISH);

    {
        // Initializers run in the order written, so mTimeFmt exists here. UTC makes a millisecond
        // count format as a plain duration; a local zone offset such as +5:30 would shift the
        // minutes.
        mTimeFmt.setTimeZone(TimeZone.getTimeZone("UTC"));
    }


    /**
     * Builds a bottom sheet over the current play list and marks the first entry whose url equals
     * the playing song's. Tapping an entry plays it by index and closes the sheet.
     */
    private void showCurrentSongListDialog() {
        final View view = getLayoutInflater().inflate(R.layout.view_icon_dialog, null);
        RecyclerView mRvGooveLabel = view.findViewById(R.id.rv_groove);
        TextView mTvName = view.findViewById(R.id.tv_title);
        mTvName.setText(R.string.common_music_list);
        MySongAdapter mySongAdapter = new MySongAdapter();
        mRvGooveLabel.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider setup also receives the play list that the adapter shows.
        mRvGooveLabel.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mMusicPlayList,
                false, 0, 5, 0, 1, 1));
        mRvGooveLabel.setAdapter(mySongAdapter);
        final Dialog alert = EBottomAlert.createAlert(getActivity(), view);
        for (int i = 0; i < mMusicPlayList.size(); i++) {
            if (mMusicPlayList.get(i).url != null && mCurrentMp3 != null && mMusicPlayList.get(i).url.equals(mCurrentMp3.url)) {
                mySongAdapter.selectPosition(i);
                break;
            }
        }
        mySongAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int type) {
                myBinder.playMusic(position);
                alert.dismiss();
            }
        });
        EBottomAlert.showFullBottom(alert);
    }


    private void showGrooveDialog() {
        // GrooveHelper.checkPerm gates the dialog; when it fails, nothing is shown.
        if (!GrooveHelper.getInstance().checkPerm()) {
            return;
        }
        final View view = getLayoutInflater().inflate(R.layout.view_groove_dialog, null);
        TextView mTvToggle = view.findViewById(R.id.tv_toggle);
        ImageView mIvClose = view.findViewById(R.id.iv_close);
        AudioView mVAudio = view.findViewById(R.id.v_audio);

        final Dialog alert = EBottomAlert.createAlert(getActivity(), view);
        // The sheet cannot be cancelled, so it closes only through the close button, which pauses
        // GrooveHelper recording first.
        alert.setCancelable(false);

        // GrooveHelper sends to the room selected now; a later room change needs the dialog to be
        // reopened.
        GrooveHelper.getInstance().setCurRoom(mCurRoom);
        GrooveHelper.getInstance().setFttDataCallback(new SimpleCallback<byte[]>() {
            @Override
            public boolean onCallback(byte[] fftData) {
                // Each FFT frame from GrooveHelper is drawn directly by the AudioView.
                mVAudio.setWaveData(fftData);
                return false;
            }
        });
        mTvToggle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The label is switched together with the recording state, so it always names the
                // next action.
                if (GrooveHelper.getInstance().isRecording()) {
                    GrooveHelper.getInstance().doOnPause();
                    mTvToggle.setText(R.string.common_start);
                } else {
                    GrooveHelper.getInstance().doOnResume();
                    mTvToggle.setText(R.string.common_end);
                }
            }
        });
        mIvClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                GrooveHelper.getInstance().doOnPause();
                alert.dismiss();
            }
        });
        EBottomAlert.showFullBottom(alert);
    }

    @Override
    public void onResume() {
        super.onResume();
        // doOnResume is empty, so this check does nothing yet.
        if (isVisible()) {
            doOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // doOnPause runs here only when isVisible() returns false. Otherwise pausing is left to
        // onHiddenChanged and the setting button.
        if (!isVisible()) {
            doOnPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With hide and show transactions, hiding the fragment pauses playback and showing it
        // calls the empty doOnResume.
        if (!hidden) {
            doOnResume();
        } else {
            doOnPause();
        }
    }

    private void doOnResume() {

    }

    /**
     * Acts only when the binder exists and is playing. It resets the icon, pauses, logs the song
     * length and then sends nine zero bytes with 0 to controlLightMusic for the current room.
     */
    private void doOnPause() {
        if (myBinder != null && myBinder.isPlaying()) {
            mIvPlay.setImageResource(R.mipmap.icon_music_play);
            myBinder.pauseMusic();
            //测量加载歌曲的时长
            Log.d(TAG, "doOnPause: " + myBinder.getProgress());
            BLEControlHelper.getInstance().controlLightMusic(mCurRoom.getId(), EConvertUtils.hexStr2Bytes("000000000000000000"), 0);
        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread and refills mRoomList in place.
     */
    @Subscribe
    public void onEvent(EventRoomListLoaded event) {
        loadRoom();
    }

    private void loadRoom() {
        mRoomList.clear();
        mRoomList.addAll(BLEControlHelper.getInstance().getRoomList());
    }

    /**
     * Runs on the main thread and only while attached to a context; it switches the room and
     * rebuilds the title and selected Bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomSelected event) {
        if (getContext() != null && event != null && event.roomInfo != null) {
            mCurRoom = event.roomInfo;
            refreshTitleName();
        }
    }

    /**
     * Built on mMusicStyleList itself, so refreshSongList's in-place rebuild plus
     * notifyDataSetChanged is enough to refresh the cards.
     */
    class MyMusicStyleAdapter extends EBaseRecyclerAdapter<CloudMusicStyleResult.DataBean.MusicBean> {

        public MyMusicStyleAdapter() {
            super(mMusicStyleList, R.layout.item_music_style);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            CloudMusicStyleResult.DataBean.MusicBean bean = mBeans.get(position);
            ImageView ivIcon = (ImageView) holder.get(R.id.iv_bg);
            // Cover art gets 20 dp rounded corners; without a pic the default cover is loaded, and
            // on error or while loading the same default is shown.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(cn.com.broadlink.blelight.util.EConvertUtils.dip2px(getContext(), 20)));
            if (bean.pic != null) {
                Glide.with(getContext()).load(CloudMusicHelper.getFullUrl(bean.pic))
                        .placeholder(R.mipmap.bg_music_default)
                        .error(R.mipmap.bg_music_default)
                        .apply(requestOptions).into(ivIcon);
            } else {
                Glide.with(getContext())
                        .load(R.mipmap.bg_music_default)
                        .apply(requestOptions).into(ivIcon);
            }
            holder.setText(R.id.tv_title, bean.parseEmotion());
            // The count is musiclist.size(), which for the local default entry equals the number
            // of local MP3 files.
            holder.setText(R.id.tv_cnt, getString(R.string.fmt_music_song_cnt, bean.musiclist.size()));
        }
    }

    /**
     * Auto-select with single-select mode and no deselect keeps exactly the tapped style marked;
     * tapping it again keeps it selected.
     */
    class MyGrooveStyleAdapter extends EBaseRecyclerAdapter<NameValueBean<Integer>> {

        public MyGrooveStyleAdapter() {
            super(mGrooveStyleList, R.layout.item_groove_style);
            setAutoSelect(true);
            setSingleSelectMode(true);
            setCanAntiSelect(false);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            NameValueBean<Integer> bean = mBeans.get(position);
            ImageView ivIcon = (ImageView) holder.get(R.id.iv_bg);
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(cn.com.broadlink.blelight.util.EConvertUtils.dip2px(getContext(), 23)));
            // bean.val is a mipmap resource id, loaded by Glide with 23 dp rounded corners.
            Glide.with(getContext()).load(bean.val).apply(requestOptions).into(ivIcon);
            holder.setText(R.id.tv_title, bean.name);
            // The selected item gets the stroked background and theme text colour; the others get
            // a transparent background and white text.
            holder.setBackgroundRes(R.id.tv_title, isSelected(position) ? R.drawable.shape_trans_strock : R.color.transparent);
            holder.setTextColor(R.id.tv_title, getResources().getColor(isSelected(position) ? R.color.theme_normal : R.color.white_all_time));
        }
    }


    /**
     * Auto-select without deselect marks the tapped song; showCurrentSongListDialog preselects the
     * playing one.
     */
    class MySongAdapter extends EBaseRecyclerAdapter<Mp3Bean> {

        public MySongAdapter() {
            super(mMusicPlayList, R.layout.item_single_text_simple);
            setAutoSelect(true);
            setCanAntiSelect(false);
        }


        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).parseName());
            // A selected row shows the right-side check icon; 0 removes any drawable from other
            // rows.
            holder.setTextViewDrawable(R.id.tv_state, isSelected(position) ? R.mipmap.icon_select_right : 0, 0, 0, 0);
        }
    }


}
