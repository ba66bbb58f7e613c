/*
 * Shows the home screen for the current family: a title bar with the family name and add or scan
 * menu, a tab strip and pager with one page per room, optional floor and alert labels, status
 * chips for weather and device counts, and an empty state when no devices or groups exist. Room
 * data flows from BLEControlHelper into mRoomList, which the pager adapter shares, and the
 * selected room is kept in RoomCacheHelper so every screen can restore it. EventBus events for
 * family, floor, room, device, location and alert changes re-run the same refresh steps that
 * onResume uses. The fragment registers for events in onCreate and unregisters in onDestroy.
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
import com.norvidor.ble.fastcon.light.ui.adapter.RoomSceneViewPageAdapter;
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

/**
 * Scene tab: title bar, room tabs, horizontal status chips and a pager
 * with one page per room.
 */
public class SceneFragment extends Fragment {

    // Title bar
    private RelativeLayout mRlTitleBar;
    /**
     * Shows the add menu or the scan action, depending on StorageHelper.isPhoneB(); setupMenuIcon
     * sets which.
     */
    private ImageView  mIvMenu;
    private ImageView  mIvSearch;
    /**
     * Despite its name, holds the current family name (set by loadFamilyName); tapping it opens
     * the family picker.
     */
    private TextView   mTvDate;

    // Room list + setting
    private RelativeLayout mRlRoomList;
    /**
     * Tab strip tied to mVpDevice in initData, so each adapter page gets a tab.
     */
    private BLTabLayout    mTlRoom;
    private ImageView      mIvSetting;

    // Content area
    private FrameLayout mFlDevice;
    private ViewPager   mVpDevice;
    /**
     * Alert banner shown only while EventAlert supplies a non-empty cached message; tapping it
     * opens this app's system settings page.
     */
    private TextView    mTvTopPop;
    /**
     * Current floor label, visible only when floor mode is on and a floor is found in reloadFloor.
     */
    private TextView    mTvFloor;

    // Empty state
    private TextView    mBtAddDev;
    private TextView    mBtQr;
    /**
     * Empty-state container, shown when there are no devices and no groups; checkDevEmpty also
     * uses its null check to tell whether the view exists yet.
     */
    private ScrollView  mSvEmpty;

    // Status bar chips
    private HorizontalScrollView mHsvStatusBar;
    private View mChipEnv, mChipWeather, mChipLight, mChipPanel;
    /**
     * Value text views inside the chips, looked up once in initView so the refresh methods can
     * write to them directly.
     */
    private TextView mTvEnvValue, mTvWeatherValue, mTvLightValue, mTvPanelValue;
    private ImageView mIvWeatherIcon;

    /**
     * Built in initData over mRoomList, so it sees every in-place change to that list after
     * notifyDataSetChanged.
     */
    private RoomSceneViewPageAdapter mRoomViewPagerAdapter;

    /**
     * Shared with the pager adapter and never reassigned; loadRoom only clears and refills it, and
     * onPageSelected indexes it by pager position.
     */
    private List<RoomInfo> mRoomList = new ArrayList<>();

    /**
     * Creates the fragment with an empty arguments bundle; no arguments are read back.
     */
    public static SceneFragment newInstance() {
        SceneFragment fragment = new SceneFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SceneFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists; that is why the handlers check getContext() or view fields first.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dev, container, false);

        // Views must be bound before initData, which sets the adapter on mVpDevice and writes to
        // the other fields.
        initView(rootView);

        initData();

        return rootView;
    }

    private void initView(View rootView) {
        // Title bar
        mRlTitleBar = rootView.findViewById(R.id.rl_title_bar);
        mIvMenu     = rootView.findViewById(R.id.iv_menu);
        mIvSearch   = rootView.findViewById(R.id.iv_search);
        // The chips share one layout, so each chip's icon, label and value are found by the same
        // child ids inside that chip's own view.
        mTvDate     = rootView.findViewById(R.id.tv_smile);

        // Room list + setting
        mRlRoomList = rootView.findViewById(R.id.rl_room_list);
        mTlRoom     = rootView.findViewById(R.id.tl_room);
        mIvSetting  = rootView.findViewById(R.id.iv_setting);

        // Content
        mFlDevice  = rootView.findViewById(R.id.fl_device);
        mVpDevice  = rootView.findViewById(R.id.vp_device);
        mTvTopPop  = rootView.findViewById(R.id.tv_top_pop);
        mTvFloor   = rootView.findViewById(R.id.tv_floor);

        // Empty state
        mBtAddDev = rootView.findViewById(R.id.bt_add_dev);
        mBtQr     = rootView.findViewById(R.id.bt_qr);
        mSvEmpty  = rootView.findViewById(R.id.sv_empty);

        // Status chips
        mHsvStatusBar   = rootView.findViewById(R.id.hsv_status_bar);
        mChipEnv        = rootView.findViewById(R.id.chip_env);
        mChipWeather    = rootView.findViewById(R.id.chip_weather);
        mChipLight      = rootView.findViewById(R.id.chip_light);
        mChipPanel      = rootView.findViewById(R.id.chip_panel);
        ((ImageView) mChipEnv.findViewById(R.id.iv_status_icon)).setImageResource(R.mipmap.icon_status_env);
        ((TextView) mChipEnv.findViewById(R.id.tv_status_label)).setText(R.string.status_env);
        mTvEnvValue     = mChipEnv.findViewById(R.id.tv_status_value);
        mIvWeatherIcon  = mChipWeather.findViewById(R.id.iv_status_icon);
        mIvWeatherIcon.setImageResource(R.mipmap.icon_status_weather);
        ((TextView) mChipWeather.findViewById(R.id.tv_status_label)).setText(R.string.status_weather);
        mTvWeatherValue = mChipWeather.findViewById(R.id.tv_status_value);
        ((ImageView) mChipLight.findViewById(R.id.iv_status_icon)).setImageResource(R.mipmap.icon_agg_light);
        ((TextView) mChipLight.findViewById(R.id.tv_status_label)).setText(R.string.status_light);
        mTvLightValue   = mChipLight.findViewById(R.id.tv_status_value);
        ((ImageView) mChipPanel.findViewById(R.id.iv_status_icon)).setImageResource(R.mipmap.icon_agg_panel);
        ((TextView) mChipPanel.findViewById(R.id.tv_status_label)).setText(R.string.status_panel);
        mTvPanelValue   = mChipPanel.findViewById(R.id.tv_status_value);
        // Chip clicks — open aggregate page (1 = lights, 6 = panels)
        mChipLight.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                EActivityStartHelper.build(getActivity(), DevAggActivity.class)
                        .withInt("FLAG_AGG_TYPE", 1)
                        .navigation();
            }
        });
        mChipPanel.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                EActivityStartHelper.build(getActivity(), DevAggActivity.class)
                        .withInt("FLAG_AGG_TYPE", 6)
                        .navigation();
            }
        });

        mTvTopPop.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Opens the system app-details page for this package; NEW_TASK lets the intent
                // start from the application-level package name lookup.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Uri uri = Uri.parse("package:" + EAppUtils.getApp().getPackageName());
                intent.setData(uri);
                getActivity().startActivity(intent);
            }
        });

        mTvDate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down, 0);
        mTvDate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The list is read on each tap, so the popup always shows the current families,
                // and the click index maps straight into that same list.
                List<FamilyBean> familyList = StorageHelper.readAllFamilyList();
                FamilyPopup popup = new FamilyPopup(getActivity(), familyList, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int childPosition) {
                        FamilySwitchHelper.switchFamily(getActivity(), familyList.get(position));
                    }
                });
                popup.show(mTvDate);
            }
        });

        mTvFloor.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // floorQueryAll fills the list passed in; choosing a floor saves its id and
                // updates the label but does not reload rooms here.
                List<RoomInfo> floorList = new ArrayList<>();
                StorageHelper.floorQueryAll(floorList);
                FloorPopup popup = new FloorPopup(getActivity(), floorList, false, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int childPosition) {
                        RoomInfo info = floorList.get(position);
                        StorageHelper.saveCurrentFloorRoomId(info.getId());
                        mTvFloor.setText(info.getName());
                    }
                });
                popup.show(mTvDate);
            }
        });

        mIvSearch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                EActivityStartHelper.build(getActivity(), SearchDevOrGroupActivity.class)
                        .navigation();
            }
        });

        mIvSetting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                EActivityStartHelper.build(getActivity(), RoomManageActivity.class)
                        .navigation();
            }
        });

        mBtAddDev.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                EActivityStartHelper.build(getActivity(), DevAddPreActivity.class)
                        .navigation();
            }
        });

        mBtQr.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                CaptureBaseActivity.navigate();
            }
        });
    }

    /**
     * Repeated on each checkDevEmpty call, so the icon and its click action follow the current
     * isPhoneB() state after a family switch.
     */
    private void setupMenuIcon() {
        if (mIvMenu == null) {
            return;
        }
        if (StorageHelper.isPhoneB()) {
            mIvMenu.setImageResource(R.mipmap.icon_scan);
            mIvMenu.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    CaptureBaseActivity.navigate();
                }
            });
        } else {
            mIvMenu.setImageResource(R.mipmap.icon_dev_add_big);
            mIvMenu.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    AddMenuPopup popup = new AddMenuPopup(getActivity(), new EBaseRecyclerAdapter.OnClickListener() {
                        @Override
                        public void onClick(int position, int childPosition) {
                            // Popup positions map to: add device, new scene, new group, new
                            // automation, scan.
                            switch (position) {
                                case 0:
                                    EActivityStartHelper.build(getActivity(), DevAddPreActivity.class)
                                            .navigation();
                                    break;
                                case 1:
                                    NewSceneHelper.createSceneAndGoNext(getActivity());
                                    break;
                                case 2:
                                    // A null result from applyNewGroup means no group slot is
                                    // left; a toast is shown and the name editor is not opened.
                                    if (NewFixedGroupHelper.applyNewGroup("", 1) == null) {
                                        EToastUtils.show(R.string.group_add_full);
                                        return;
                                    }
                                    EActivityStartHelper.build(getActivity(), GroupEditNameActivity.class)
                                            .navigation();
                                    break;
                                case 3:
                                    NewIftttHelper.createAndGoNext(getActivity());
                                    break;
                                case 4:
                                    CaptureBaseActivity.navigate();
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                    popup.show(mIvMenu);
                }
            });
        }
    }

    private void initData() {
        // The adapter is created before setupWithViewPager so the tab strip builds its tabs from
        // the adapter pages.
        mRoomViewPagerAdapter = new RoomSceneViewPageAdapter(getChildFragmentManager(), mRoomList);

        mVpDevice.setAdapter(mRoomViewPagerAdapter);
        mTlRoom.setupWithViewPager(mVpDevice);

        // reloadFloor ends in loadRoom on most paths, and checkDevEmpty calls loadRoom again when
        // devices or groups exist, so rooms can load twice here.
        setVpListener(true);

        reloadFloor();
        checkDevEmpty();
    }

    /**
     * Lets applyCachedRoomSelection detach the listener while it moves the pager in code, so only
     * user swipes write the room back to RoomCacheHelper.
     */
    private void setVpListener(boolean isRegister){
        if (isRegister){
            mVpDevice.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Saves the swiped-to room with this fragment's hashCode as origin; the
                    // EventRoomSelected handler compares against that code to skip selections
                    // tagged with this fragment.
                    RoomCacheHelper.setRoomInfo(mRoomList.get(position), SceneFragment.this.hashCode());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            mVpDevice.setOnPageChangeListener(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomListLoaded eventRoomListLoaded) {
        loadRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomSelected eventRoomSelected){
        // Selections made elsewhere are applied by reading RoomCacheHelper again, not from the
        // event's own roomInfo.
        if(eventRoomSelected == null || eventRoomSelected.roomInfo == null){
            return;
        }
        if (hashCode() == eventRoomSelected.fromHashCode) {
            ELogUtils.w("jyq_event", "onEvent EventRoomSelected, from current fragment, skip");
            return;
        }
        applyCachedRoomSelection();
    }

    /** Reload rooms and refresh the ViewPager. */
    private void loadRoom() {
        // loadRoom on the helper fills its room list first, and getDevRoomList then returns the
        // result used below.
        BLEControlHelper.getInstance().loadRoom(getActivity());
        List<RoomInfo> newRoomList = BLEControlHelper.getInstance().getDevRoomList();

        // If the room list hasn't changed, just reapply the cached selection
        if (isSameRoomList(mRoomList, newRoomList)) {
            // No adapter refresh is needed when ids and names match in order; only the cached room
            // is re-selected.
            applyCachedRoomSelection();
            return;
        }

        // Replace mRoomList contents without creating a new object so the adapter's
        // reference stays valid
        mRoomList.clear();
        mRoomList.addAll(newRoomList);
        if (mRoomViewPagerAdapter != null) {
            mRoomViewPagerAdapter.notifyDataSetChanged();
        }
        if (mVpDevice != null) {
            // Posting defers the selection until the pager has handled the data change; without a
            // pager it runs at once, where the null check inside returns early.
            mVpDevice.post(this::applyCachedRoomSelection);
        } else {
            applyCachedRoomSelection();
        }
    }

    /**
     * Moves the pager to the room whose id matches RoomCacheHelper's cached id. Example: ids [3,
     * 7, 9] and cached id 7 give index 1; the pager moves only if it is not already on page 1. An
     * id not in the list leaves the pager where it is, and an empty list returns at once.
     */
    private void applyCachedRoomSelection() {
        if (mVpDevice == null || mRoomList == null || mRoomList.isEmpty()) {
            return;
        }

        int cachedRoomId = RoomCacheHelper.getRoomId();
        int targetIndex = -1;
        for (int i = 0; i < mRoomList.size(); i++) {
            if (mRoomList.get(i).getId() == cachedRoomId) {
                targetIndex = i;
                break;
            }
        }

        if (targetIndex >= 0 && mVpDevice.getCurrentItem() != targetIndex) {
            try {
                // The listener is removed so this programmatic move does not fire onPageSelected
                // and write the same room back to the cache.
                setVpListener(false);
                mVpDevice.setCurrentItem(targetIndex, false);
                setVpListener(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists match only when they have the same size and, at each position, the same id and name,
     * with null names equal only to null. Example: [1 "Kitchen", 2 "Hall"] against [1 "Kitchen", 2
     * "Office"] fails at index 1, so a rename forces an adapter refresh. A null list or a null
     * element always counts as changed.
     */
    private boolean isSameRoomList(List<RoomInfo> listA, List<RoomInfo> listB) {
        if (listA == null || listB == null || listA.size() != listB.size()) {
            return false;
        }
        for (int i = 0; i < listA.size(); i++) {
            RoomInfo roomA = listA.get(i);
            RoomInfo roomB = listB.get(i);
            if (roomA == null || roomB == null) {
                return false;
            }
            if (roomA.getId() != roomB.getId()) {
                return false;
            }
            String nameA = roomA.getName();
            String nameB = roomB.getName();
            if (nameA == null ? nameB != null : !nameA.equals(nameB)) {
                return false;
            }
        }
        return true;
    }

    private void checkDevEmpty() {
        // The menu icon is set up before the visibility checks so the empty and non-empty branches
        // both leave it in the right state.
        setupMenuIcon();
        if (mSvEmpty == null) {
            ELogUtils.w("jyq_main", "checkDevEmpty mSvEmpty null");
            return;
        }
        // The screen counts as empty only when there are no devices and no groups; in that case
        // rooms and counts are not loaded.
        if (StorageHelper.devQueryAll().isEmpty() && StorageHelper.groupQueryAll().isEmpty()) {
            mSvEmpty.setVisibility(View.VISIBLE);
            mIvMenu.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.GONE);
            mRlRoomList.setVisibility(View.GONE);
            mFlDevice.setVisibility(View.GONE);
            if (!StorageHelper.isPhoneB()) {
                mBtAddDev.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the add button but keeps its space, so the empty-state layout
                // does not shift when only scanning is offered.
                mBtAddDev.setVisibility(View.INVISIBLE);
            }
        } else {
            // Rooms and chip values are refreshed before the content is shown, so the pager and
            // counts are current when they appear.
            loadRoom();
            updateStatusBar();
            mSvEmpty.setVisibility(View.GONE);
            mIvMenu.setVisibility(View.VISIBLE);
            mIvSearch.setVisibility(View.VISIBLE);
            mRlRoomList.setVisibility(View.VISIBLE);
            mFlDevice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the asynchronous weather request, then counts stored devices synchronously. A type
     * matching isLight is counted as a light only, and the panel checks are tried only for
     * non-lights; other types are not counted. Example: two lights, one panel and one relay panel
     * give 2 and 2.
     */
    private void updateStatusBar() {
        updateWeather();
        // Count devices
        int lightCount = 0, panelCount = 0;
        for (DeviceInfo d : StorageHelper.devQueryAll()) {
            if (BLEControlHelper.isLight(d.getType())) lightCount++;
            else if (BLEControlHelper.isPanel(d.getType()) || BLEControlHelper.isRelayPanel(d.getType())) panelCount++;
        }
        mTvLightValue .setText(getString(R.string.status_device_count, lightCount));
        mTvPanelValue .setText(getString(R.string.status_device_count, panelCount));
    }

    private void updateWeather() {
        if (mChipWeather == null) return;
        WeatherApiHelper.fetchWeatherAsync(new WeatherApiHelper.Callback() {
            @Override
            public void onResult(WeatherApiHelper.WeatherResult result) {
                // The callback can arrive after the fragment is detached; isAdded guards the
                // getString call below, which throws when the fragment has no host.
                if (!isAdded() || mChipWeather == null) return;
                // Without a location or after a failed request, both weather and environment chips
                // are hidden, since the environment values come from the same result.
                if (!result.hasLocation || !result.success) {
                    mChipWeather.setVisibility(View.GONE);
                    if (mChipEnv != null) mChipEnv.setVisibility(View.GONE);
                    return;
                }

                mChipWeather.setVisibility(View.VISIBLE);
                mTvWeatherValue.setText(WeatherCodeHelper.weatherTextRes(result.weatherId));
                mIvWeatherIcon.setImageResource(WeatherCodeHelper.weatherIconRes(result.weatherId));

                // The environment chip needs a real temperature and a non-negative humidity; the
                // temperature is rounded, so 21.6 shows as 22.
                if (mChipEnv != null && mTvEnvValue != null && !Float.isNaN(result.temp)
                        && result.humidity >= 0) {
                    mChipEnv.setVisibility(View.VISIBLE);
                    mTvEnvValue.setText(getString(R.string.status_env_value,
                            Math.round(result.temp), result.humidity));
                } else if (mChipEnv != null) {
                    mChipEnv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so handlers stop before the fragment is gone
        // for good.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        ELogUtils.i("jyq_main", "sceneFragment onResume--->");
        // Runs the same refresh chain used by the family-change handler, then re-applies the
        // cached room, which may have been changed by another screen while this one was paused.
        loadFamilyName();
        checkDevEmpty();
        applyCachedRoomSelection();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again through a fragment transaction, the pager re-syncs to the room other
        // screens may have selected while this one was hidden.
        if (!hidden && isAdded()) {
            applyCachedRoomSelection();
        }
    }

    private void loadFamilyName(){
        if (mTvDate != null) {
            mTvDate.setText(StorageHelper.readCurrentFamilyGlobal().name);
        }
    }

    /**
     * Decides whether the floor label is shown and then reloads rooms. With floor mode off, the
     * label is hidden. If the saved floor id is missing or not a floor, the first floor is saved
     * instead and the method returns right there, leaving the label and room list unchanged on
     * this call. If no floor exists, the label is hidden.
     */
    private void reloadFloor() {
        if (mTvFloor == null) {
            loadRoom();
            return;
        }
        if (!FloorManageHelper.isFloorModeOpen()) {
            mTvFloor.setVisibility(View.GONE);
            loadRoom();
            return;
        }

        RoomInfo floorRoom = StorageHelper.roomQueryById(getActivity(), StorageHelper.readCurrentFloorRoomId());

        if (floorRoom == null || !FloorManageHelper.isFloor(floorRoom.getId())) {
            List<RoomInfo> floorList = StorageHelper.floorQueryAll();
            floorRoom = floorList.isEmpty() ? null : floorList.get(0);
            if (floorRoom != null) {
                StorageHelper.saveCurrentFloorRoomId(floorRoom.getId());
                return;
            }
        }
        if (floorRoom != null) {
            mTvFloor.setVisibility(View.VISIBLE);
            mTvFloor.setText(floorRoom.getName());
        } else {
            mTvFloor.setVisibility(View.GONE);
        }
        loadRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFamilyChanged eventFamilyChanged){
        // A null mSvEmpty means the view has not been created yet, so there is nothing to refresh.
        if(getContext() == null ||mSvEmpty == null){
            return;
        }

        ELogUtils.d("jyq_main", "scene-EventFamilyChanged --> isPhoneB=" + StorageHelper.isPhoneB());

        // Clears SceneRoomFragment's selected tags before the reload, so selections from the
        // previous family are not carried into the new one's room pages.
        SceneRoomFragment.clearSelectedTags();
        loadFamilyName();
        reloadFloor();
        checkDevEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFloorChanged eventFloorChanged){
        if(getContext() == null){
            return;
        }
        ELogUtils.d("jyq_main", "scene-EventFloorChanged -->");
        reloadFloor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomListChange eventRoomListChange) {
        if (getContext() == null) {
            return;
        }
        reloadFloor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAlert eventAlert){
        if(getContext() == null){
            return;
        }

        // The message is read through StorageHelper rather than from the event fields directly;
        // the null check on mTvTopPop follows, so the message is still read before a view exists.
        String alertMsg = StorageHelper.getCachedAlertMsg(eventAlert);
        if(mTvTopPop == null){
            return;
        }
        // An empty or null message hides the banner, so the same event can both show and clear it.
        if(!TextUtils.isEmpty(alertMsg)){
            mTvTopPop.setVisibility(View.VISIBLE);
            mTvTopPop.setText(alertMsg);
        } else {
            mTvTopPop.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDevChange eventDevChange) {

        if(getContext() == null){
            return;
        }
        ELogUtils.d("jyq_main", "SceneFragment EventDevChange -->");
        // Adding or removing devices can switch between the empty state and the room pager, so the
        // full check runs instead of a room reload alone.
        checkDevEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLocChange eventLocChange) {

        if(getContext() == null){
            return;
        }
        ELogUtils.d("jyq_main", "SceneFragment EventLocChange -->");
        // A location change reloads only the room list; loadRoom's comparison decides whether the
        // adapter needs refreshing.
        loadRoom();
    }


}
