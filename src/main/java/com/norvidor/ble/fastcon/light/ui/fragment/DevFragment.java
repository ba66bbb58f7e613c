/*
 * Renders the device home page: a family-name header, an optional floor selector, room tabs backed
 * by a ViewPager, an empty-state view when there are no devices and no groups, and a status strip
 * of weather, environment, light and panel chips. The visible room page is kept in step with
 * RoomCacheHelper. Swiping writes the chosen room, tagged with this fragment's hashCode, and
 * applyCachedRoomSelection reads the cached room id back and moves the pager to it. EventBus
 * subscriptions, registered in onCreate and removed in onDestroy, drive reloads. Family, floor and
 * room-list events go through reloadFloor, which usually ends in loadRoom, and device events go
 * through checkDevEmpty.
 */
package com.norvidor.ble.fastcon.light.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.FamilySwitchHelper;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.NewSceneHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.WeatherApiHelper;
import com.norvidor.ble.fastcon.light.helper.WeatherCodeHelper;
import com.norvidor.ble.fastcon.light.ui.adapter.RoomDevViewPageAdapter;
import com.norvidor.ble.fastcon.light.ui.dev.DevAddPreActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevAggActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventAlert;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFamilyChanged;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFloorChanged;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventLocChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomListChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomListLoaded;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomSelected;
import com.norvidor.ble.fastcon.light.ui.group.GroupEditNameActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.NewIftttHelper;
import com.norvidor.ble.fastcon.light.ui.room.RoomManageActivity;
import com.norvidor.ble.fastcon.light.ui.scan.activity.CaptureBaseActivity;
import com.norvidor.ble.fastcon.light.ui.search.SearchDevOrGroupActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.AddMenuPopup;
import com.norvidor.ble.fastcon.light.view.FamilyPopup;
import com.norvidor.ble.fastcon.light.view.FloorPopup;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.tablayout.BLTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Despite its name, this view shows the current family name and opens the family picker when
     * tapped.
     */
    private TextView               mTvDate;
    private FrameLayout            mFlDevice;
    private TextView               mTvTopPop;
    private RelativeLayout         mRlTitleBar;
    private RelativeLayout         mRlRoomList;
    private BLTabLayout            mTlRoom;
    private ViewPager              mVpDevice;
    private RoomDevViewPageAdapter mRoomViewPagerAdapter;
    private ScrollView             mSvEmpty;
    private TextView               mTvFloor;
    private TextView               mBtAddDev;
    private TextView               mBtQr;
    private ImageView              mIvMenu;
    private ImageView              mIvSearch;
    private ImageView              mIvSetting;

    // B 小品模式 - 顶部状态栏
    private HorizontalScrollView mHsvStatusBar;
    private View                 mChipEnv;
    private View                 mChipWeather;
    private View                 mChipLight;
    private View                 mChipPanel;
    private ImageView            mIvWeatherIcon;
    private TextView             mTvEnvValue;
    private TextView             mTvWeatherValue;
    private TextView             mTvLightValue;
    private TextView             mTvPanelValue;

    /**
     * This same list instance is handed to the pager adapter in initData. loadRoom clears and
     * refills it in place, so replacing the reference instead would leave the adapter reading a
     * stale list.
     */
    private List<RoomInfo>         mRoomList = new ArrayList<>();

    public DevFragment() {
        // Required empty public constructor
    }

    /**
     * Putting the values in the arguments Bundle lets them be restored when the system recreates
     * the fragment through the empty constructor.
     */
    public static DevFragment newInstance(String param1, String param2) {
        DevFragment fragment = new DevFragment();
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
        // Registration lives in onCreate rather than onCreateView, so events can arrive while no
        // view exists; the handlers guard with isAdded or null checks for that reason.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ELogUtils.i("jyq_main", "devFragment onResume--->");
        // Order matters here: checkDevEmpty calls loadRoom when devices exist, so the room list is
        // current before the cached selection is applied to it.
        loadFamilyName();
        checkDevEmpty();
        applyCachedRoomSelection();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again through a hide/show transaction, onResume does not run,
        // so the cached room is re-applied here instead.
        if (!hidden && isAdded()) {
            applyCachedRoomSelection();
        }
    }

    private void loadFamilyName() {
        if (mTvDate != null) {
            // The stored current family is dereferenced directly, so readCurrentFamilyGlobal is
            // expected to return a non-null bean.
            String name = StorageHelper.readCurrentFamilyGlobal().name;
            mTvDate.setText(name);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData wires the adapter into mVpDevice and
        // mTlRoom, which are found in initView.
        View rootView = inflater.inflate(R.layout.fragment_dev, container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View rootView) {
        mRlTitleBar = rootView.findViewById(R.id.rl_title_bar);
        mIvMenu = rootView.findViewById(R.id.iv_menu);
        mIvSearch = rootView.findViewById(R.id.iv_search);
        mTvDate = rootView.findViewById(R.id.tv_smile);
        mRlRoomList = rootView.findViewById(R.id.rl_room_list);
        mTlRoom = rootView.findViewById(R.id.tl_room);
        mIvSetting = rootView.findViewById(R.id.iv_setting);
        mFlDevice = rootView.findViewById(R.id.fl_device);
        mVpDevice = rootView.findViewById(R.id.vp_device);
        mTvTopPop = rootView.findViewById(R.id.tv_top_pop);
        mTvFloor = rootView.findViewById(R.id.tv_floor);
        mBtAddDev = rootView.findViewById(R.id.bt_add_dev);
        mBtQr = rootView.findViewById(R.id.bt_qr);
        mSvEmpty = rootView.findViewById(R.id.sv_empty);

        // B 小品模式 - 顶部状态栏（4 色块）
        mHsvStatusBar = rootView.findViewById(R.id.hsv_status_bar);
        mChipEnv = rootView.findViewById(R.id.chip_env);
        mChipWeather = rootView.findViewById(R.id.chip_weather);
        mChipLight = rootView.findViewById(R.id.chip_light);
        mChipPanel = rootView.findViewById(R.id.chip_panel);

        // 初始化四个 include 内的图标和标签
        ((ImageView) mChipEnv.findViewById(R.id.iv_status_icon)).setImageResource(R.mipmap.icon_status_env);
        ((TextView) mChipEnv.findViewById(R.id.tv_status_label)).setText(R.string.status_env);
        mTvEnvValue = mChipEnv.findViewById(R.id.tv_status_value);

        // The weather icon view is kept because each weather result replaces this default icon.
        mIvWeatherIcon = mChipWeather.findViewById(R.id.iv_status_icon);
        mIvWeatherIcon.setImageResource(R.mipmap.icon_status_weather);
        ((TextView) mChipWeather.findViewById(R.id.tv_status_label)).setText(R.string.status_weather);
        mTvWeatherValue = mChipWeather.findViewById(R.id.tv_status_value);

        ((ImageView) mChipLight.findViewById(R.id.iv_status_icon)).setImageResource(R.mipmap.icon_agg_light);
        ((TextView) mChipLight.findViewById(R.id.tv_status_label)).setText(R.string.status_light);
        mTvLightValue = mChipLight.findViewById(R.id.tv_status_value);

        ((ImageView) mChipPanel.findViewById(R.id.iv_status_icon)).setImageResource(R.mipmap.icon_agg_panel);
        ((TextView) mChipPanel.findViewById(R.id.tv_status_label)).setText(R.string.status_panel);
        mTvPanelValue = mChipPanel.findViewById(R.id.tv_status_value);

        // FLAG_AGG_TYPE - 灯=1 (Light), 面板=6 (Panel)
        mChipLight.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(getActivity(), DevAggActivity.class)
                        .withInt("FLAG_AGG_TYPE", 1)
                        .navigation();
            }
        });
        mChipPanel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(getActivity(), DevAggActivity.class)
                        .withInt("FLAG_AGG_TYPE", 6)
                        .navigation();
            }
        });

        // 顶部 topPop 点击直接跳到应用详情页授权界面
        mTvTopPop.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Opens the system app-details settings screen for this package. NEW_TASK lets the
                // settings screen start in its own task.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("package:" + EAppUtils.getApp().getPackageName()));
                getActivity().startActivity(intent);
            }
        });

        mTvDate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down, 0);
        mTvDate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The list is captured as final so the popup callback indexes the same list the
                // popup was built from; pos maps straight to an entry.
                final List<FamilyBean> familyList = StorageHelper.readAllFamilyList();
                new FamilyPopup(getActivity(), familyList, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int pos, int flag) {
                        FamilyBean bean = familyList.get(pos);
                        FamilySwitchHelper.switchFamily(getActivity(), bean);
                    }
                }).show(mTvDate);
            }
        });

        mTvFloor.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // floorQueryAll fills the passed list. The callback saves the picked floor's id
                // and updates the label from that same list.
                final List<RoomInfo> floorList = new ArrayList<>();
                StorageHelper.floorQueryAll(floorList);
                new FloorPopup(getActivity(), floorList, false, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int pos, int flag) {
                        RoomInfo roomInfo = floorList.get(pos);
                        StorageHelper.saveCurrentFloorRoomId(roomInfo.getId());
                        mTvFloor.setText(roomInfo.getName());
                    }
                }).show(mTvDate);
            }
        });

        mIvSearch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(getActivity(), SearchDevOrGroupActivity.class)
                        .navigation();
            }
        });

        mIvSetting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(getActivity(), RoomManageActivity.class)
                        .navigation();
            }
        });

        mBtAddDev.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(getActivity(), DevAddPreActivity.class)
                        .navigation();
            }
        });
        mBtQr.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                CaptureBaseActivity.navigate();
            }
        });
    }

    /**
     * This runs on every checkDevEmpty, so the icon and its click listener follow the current
     * isPhoneB value, which can change after a family switch. Each call replaces the previous
     * listener rather than adding another.
     */
    private void setupMenuIcon() {
        if (mIvMenu == null) return;
        if (StorageHelper.isPhoneB()) {
            mIvMenu.setImageResource(R.mipmap.icon_scan);
            mIvMenu.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    CaptureBaseActivity.navigate();
                }
            });
        } else {
            mIvMenu.setImageResource(R.mipmap.icon_dev_add_big);
            mIvMenu.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    new AddMenuPopup(getActivity(), new EBaseRecyclerAdapter.OnClickListener() {
                        @Override
                        public void onClick(int position, int flag) {
                            switch (position) {
                                case 0:
                                    // 添加设备
                                    EActivityStartHelper.build(getActivity(), DevAddPreActivity.class)
                                            .navigation();
                                    break;
                                case 1:
                                    // 添加场景
                                    NewSceneHelper.createSceneAndGoNext(getActivity());
                                    break;
                                case 2:
                                    // 添加群组
                                    if (NewFixedGroupHelper.applyNewGroup("", 1) == null) {
                                        EToastUtils.show(R.string.group_add_full);
                                        return;
                                    }
                                    EActivityStartHelper.build(getActivity(), GroupEditNameActivity.class)
                                            .navigation();
                                    break;
                                case 3:
                                    // 添加自动化
                                    NewIftttHelper.createAndGoNext(getActivity());
                                    break;
                                case 4:
                                    // 扫码
                                    CaptureBaseActivity.navigate();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show(mIvMenu);
                }
            });
        }
    }

    private void initData() {
        // The child fragment manager nests the per-room page fragments inside this fragment, so
        // they follow its lifecycle.
        mRoomViewPagerAdapter = new RoomDevViewPageAdapter(getChildFragmentManager(), mRoomList);
        mVpDevice.setAdapter(mRoomViewPagerAdapter);
        mTlRoom.setupWithViewPager(mVpDevice);
        // The listener is attached before reloadFloor and loadRoom fill the pager, so page changes
        // from then on write the selected room to the cache.
        setVpListener(true);
        // reloadFloor() 内部会按需调用 loadRoom()
        reloadFloor();
        checkDevEmpty();
    }

    private void setVpListener(boolean isEnable) {
        if (isEnable) {
            // 用 hashCode 打上 fromHashCode，让本 fragment 自己广播的
            // EventRoomSelected 在 onEvent 内被识别并 skip，避免没必要的
            // setCurrentItem 抖动
            mVpDevice.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // position comes from the pager, whose adapter was built on mRoomList, so it
                    // indexes that list. The hashCode tag lets onEvent(EventRoomSelected)
                    // recognise and ignore this fragment's own broadcast.
                    RoomCacheHelper.setRoomInfo(
                            mRoomList.get(position),
                            DevFragment.this.hashCode());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            // Passing null detaches the listener, so a programmatic setCurrentItem does not call
            // onPageSelected and write the cache back.
            mVpDevice.setOnPageChangeListener(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomListLoaded event) {
        // A freshly loaded room list is rebuilt and compared in loadRoom, which then re-applies
        // the cached selection.
        loadRoom();
    }

    /**
     * 房间被选中后跳到缓存的 roomId 标签；通过 {@code fromHashCode} 跳过
     * 自己广播的事件（避免抖动）。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomSelected event) {
        // Events without a room are dropped; the skip below only compares the sender tag.
        if (event == null || event.roomInfo == null) return;
        if (this.hashCode() == event.fromHashCode) {
            ELogUtils.w("jyq_event", "onEvent EventRoomSelected, from current fragment, skip");
            return;
        }
        applyCachedRoomSelection();
    }

    private void loadRoom() {
        // The helper rebuilds its room list first, then the result is compared by id and name.
        // Only a real difference clears mRoomList and rebuilds the pages. For example, old [1
        // "Living", 2 "Bed"] against new [1 "Living", 2 "Bedroom"] differs by name, so the adapter
        // is notified.
        BLEControlHelper.getInstance().loadRoom(getActivity());
        List<RoomInfo> checkRoomList = BLEControlHelper.getInstance().getDevRoomList();
        if (!isSameRoomList(mRoomList, checkRoomList)) {
            mRoomList.clear();
            mRoomList.addAll(checkRoomList);
            if (mRoomViewPagerAdapter != null){
                mRoomViewPagerAdapter.notifyDataSetChanged();
            }
            if (mVpDevice != null) {
                // Posting defers the page jump until the pager has handled notifyDataSetChanged,
                // so the new page count is in place when setCurrentItem runs.
                mVpDevice.post(this::applyCachedRoomSelection);
            } else {
                applyCachedRoomSelection();
            }
            return;
        }
        // Even when the list is unchanged, the cached room may have changed elsewhere, so the
        // selection is still re-applied.
        applyCachedRoomSelection();
    }

    private void applyCachedRoomSelection() {
        // VP 未建立时跳过
        if (mVpDevice == null || mRoomList == null || mRoomList.isEmpty()) {
            return;
        }
        // A linear search finds the page for the cached room id. With ids [3, 7, 9] and a cached
        // id of 7, pageIndex becomes 1. An id not in the list leaves -1, and the pager stays where
        // it is.
        int targetRoomId = RoomCacheHelper.getRoomId();
        int pageIndex = -1;
        for (int i = 0; i < mRoomList.size(); i++) {
            if (mRoomList.get(i).getId() == targetRoomId) {
                pageIndex = i;
                break;
            }
        }
        if (pageIndex < 0) {
            return;
        }
        // Skipping when already on the target page avoids detaching and re-attaching the listener
        // for nothing.
        if (mVpDevice.getCurrentItem() != pageIndex) {
            try {
                // 切页时暂时卸掉监听，避免回写缓存
                setVpListener(false);
                // false jumps without the smooth-scroll animation.
                mVpDevice.setCurrentItem(pageIndex, false);
                setVpListener(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order-sensitive comparison: the same rooms in a different order count as different, so tabs
     * get rebuilt. A null list or a null element also returns false, which forces a refresh.
     */
    private boolean isSameRoomList(List<RoomInfo> oldList, List<RoomInfo> newList) {
        if (oldList == null || newList == null) {
            return false;
        }
        if (oldList.size() != newList.size()) {
            return false;
        }
        for (int i = 0; i < oldList.size(); i++) {
            RoomInfo oldRoom = oldList.get(i);
            RoomInfo newRoom = newList.get(i);
            if (oldRoom == null || newRoom == null) {
                return false;
            }
            if (oldRoom.getId() != newRoom.getId()) {
                return false;
            }
            // Null-safe name check: two null names match, while null against a non-null name does
            // not.
            if (oldRoom.getName() == null ? newRoom.getName() != null
                    : !oldRoom.getName().equals(newRoom.getName())) {
                return false;
            }
        }
        return true;
    }

    private void checkDevEmpty() {
        // The menu icon is set before visibility is decided, so it already matches the current
        // mode when shown.
        setupMenuIcon();
        // The empty state needs both devices and groups to be empty. A family with only groups
        // still shows the room pages.
        if (StorageHelper.devQueryAll().isEmpty() && StorageHelper.groupQueryAll().isEmpty()) {
            mSvEmpty.setVisibility(View.VISIBLE);
            mIvMenu.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.GONE);
            mRlRoomList.setVisibility(View.GONE);
            mFlDevice.setVisibility(View.GONE);

            // B 小品模式隐藏添加按钮
            if (!StorageHelper.isPhoneB()) {
                mBtAddDev.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's layout space, so the empty-state layout does not
                // shift in this mode.
                mBtAddDev.setVisibility(View.INVISIBLE);
            }
        } else {
            // Rooms and status counts are refreshed only in the non-empty branch. The empty branch
            // leaves them as they were and just hides them.
            loadRoom();
            updateStatusBar();
            mSvEmpty.setVisibility(View.GONE);
            mIvMenu.setVisibility(View.VISIBLE);
            mIvSearch.setVisibility(View.VISIBLE);
            mRlRoomList.setVisibility(View.VISIBLE);
            mFlDevice.setVisibility(View.VISIBLE);
        }
    }

    // B 小品模式：更新状态栏显示（天气 / 灯 / 面板）
    private void updateStatusBar() {
        updateWeather();
        // Each device is counted at most once: the light test runs first, so a type matching both
        // light and panel counts as a light. Types matching neither are not counted.
        List<DeviceInfo> devList = StorageHelper.devQueryAll();
        int lightCount = 0;
        int panelCount = 0;
        for (DeviceInfo dev : devList) {
            if (BLEControlHelper.isLight(dev.getType())) {
                lightCount++;
            } else if (BLEControlHelper.isPanel(dev.getType()) || BLEControlHelper.isRelayPanel(dev.getType())) {
                panelCount++;
            }
        }
        // The counts go through a format string, so R.string.status_device_count is expected to
        // take one integer argument.
        mTvLightValue.setText(getString(R.string.status_device_count, lightCount));
        mTvPanelValue.setText(getString(R.string.status_device_count, panelCount));
    }

    private void updateWeather() {
        if (mChipWeather == null) return;
        // The result arrives asynchronously. The callback checks isAdded first because getString
        // needs an attached fragment, and the fragment may be detached by then.
        WeatherApiHelper.fetchWeatherAsync(new WeatherApiHelper.Callback() {
            @Override
            public void onResult(WeatherApiHelper.WeatherResult result) {
                if (!isAdded() || mChipWeather == null) return;
                // Both flags must be true to show weather. Otherwise both the weather and the
                // environment chips are hidden.
                if (result.hasLocation && result.success) {
                    mChipWeather.setVisibility(View.VISIBLE);
                    mTvWeatherValue.setText(WeatherCodeHelper.weatherTextRes(result.weatherId));
                    mIvWeatherIcon.setImageResource(WeatherCodeHelper.weatherIconRes(result.weatherId));
                    // 环境色块：天气结果中的 temp + humidity
                    if (mChipEnv != null && mTvEnvValue != null
                            && !Float.isNaN(result.temp) && result.humidity >= 0) {
                        mChipEnv.setVisibility(View.VISIBLE);
                        int tempRound = Math.round(result.temp);
                        mTvEnvValue.setText(getString(R.string.status_env_value, tempRound, result.humidity));
                    } else if (mChipEnv != null) {
                        mChipEnv.setVisibility(View.GONE);
                    }
                } else {
                    mChipWeather.setVisibility(View.GONE);
                    if (mChipEnv != null) mChipEnv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. Until this runs, handlers may fire after the view
        // is destroyed, which is why they check views for null.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resolves which floor to show before loading rooms. With no floor view, or with floor mode
     * off, it skips straight to loadRoom.
     */
    private void reloadFloor() {
        if (mTvFloor == null){
            loadRoom();
            return;
        }
        if (!FloorManageHelper.isFloorModeOpen()){
            mTvFloor.setVisibility(View.GONE);
            loadRoom();
            return;
        }
        // The saved floor id is looked up as a room. If the room is missing or is no longer a
        // floor, the first floor from floorQueryAll is chosen and saved.
        RoomInfo selectFloorInfo = StorageHelper.roomQueryById(getActivity(), StorageHelper.readCurrentFloorRoomId());
        if (selectFloorInfo == null || !FloorManageHelper.isFloor(selectFloorInfo.getId())){
            List<RoomInfo> floorList = StorageHelper.floorQueryAll();
            // An empty floor list leaves no floor selected, and the label is hidden below.
            if (floorList.isEmpty()){
                selectFloorInfo = null;
            }else {
                selectFloorInfo = floorList.get(0);
            }
            if (selectFloorInfo != null){
                StorageHelper.saveCurrentFloorRoomId(selectFloorInfo.getId());
                return;
            }
        }
        if (selectFloorInfo != null){
            mTvFloor.setVisibility(View.VISIBLE);
            mTvFloor.setText(selectFloorInfo.getName());
        }else {
            mTvFloor.setVisibility(View.GONE);
        }
        loadRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFamilyChanged event) {
        // A missing context or a not-yet-created view means the fragment is detached or has no
        // view. checkDevEmpty touches views, so both cases are skipped.
        if (getContext() == null) return;
        if (mSvEmpty == null) return;
        ELogUtils.d("jyq_main", "dev-EventFamilyChanged --> isPhoneB=" + StorageHelper.isPhoneB());
        loadFamilyName();
        // reloadFloor runs before checkDevEmpty, so the new family's floor is stored before the
        // rooms are compared and the empty state is decided.
        reloadFloor();
        checkDevEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFloorChanged event) {
        ELogUtils.d("jyq_main", "dev-EventFloorChanged -->");
        reloadFloor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomListChange event) {
        reloadFloor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAlert event) {
        // The cached message is read before the view check. A null or empty message hides the bar,
        // since TextUtils.isEmpty covers both cases.
        String msg = StorageHelper.getCachedAlertMsg(event);
        if (mTvTopPop == null) return;
        if (!TextUtils.isEmpty(msg)) {
            mTvTopPop.setVisibility(View.VISIBLE);
            mTvTopPop.setText(msg);
        } else {
            mTvTopPop.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDevChange event) {
        // Device changes can be posted while the fragment is not attached. checkDevEmpty touches
        // views and storage state, so those events are ignored.
        if (!isAdded()) return;
        checkDevEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLocChange event) {
        if (!isAdded()) return;
        ELogUtils.d("jyq_main", "DevFragment EventLocChange -->");
        // A location change only reloads the rooms; the empty state and the status strip stay as
        // they were.
        loadRoom();
    }
}
