/*
 * Screen that controls a radar light, either as one device passed in the intent or, when no device
 * is given, as a room group looked up by room id. On every resume refreshView reloads the radar
 * parameters from the device or from the group's first member, then sets the title and the detail
 * menu. The power switch state picks one of two fragments: the settings fragment when on, the
 * control fragment when off. Tapping the switch flips mRadarParams.onoff and sends it over BLE to
 * the device or the group. EventBus device and group change events replace the held objects. The
 * fragments read mDevInfo, mGroupInfo and mContainDevList straight from this activity. Leaving the
 * screen asks whether to save unsaved changes in the settings fragment.
 */
package com.norvidor.ble.fastcon.light.ui.radar;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.broadlink.blelight.interfaces.SimpleCallback;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.VRadarLightBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevDetailActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevFuncSettingActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGroupChange;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.view.CommonPopup;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadarLightCtrlActivity extends ETitleActivity {

    /**
     * Intent extra key for the parcelable DeviceInfo; when it is missing, the screen runs in group
     * mode.
     */
    public static final String FLAG_DEVICE = "FLAG_DEVICE";
    /**
     * Intent extra key for the room id, which defaults to 0. The id is used to find the group in
     * group mode and is also handed to both fragments.
     */
    public static final String FLAG_ROOM_ID = "FLAG_ROOM_ID";

    /**
     * A non-null mDevInfo selects device mode. mGroupInfo is only looked up when mDevInfo is null,
     * so in device mode it stays null.
     */
    protected DeviceInfo mDevInfo;
    protected FixedGroupInfo mGroupInfo;
    /**
     * Radar parameters that the power switch edits and sends. They are re-read from the stored
     * extend info on every refreshView, so local edits are replaced on resume.
     */
    protected VRadarLightBean mRadarParams;
    /**
     * Member devices of the group, which stay empty in device mode. The control fragment reads
     * this list for its group brightness and group commands.
     */
    protected List<DeviceInfo> mContainDevList = new ArrayList<>();

    /**
     * Power switch. Its tag holds the Boolean state written by changeViewByPwr and read back by
     * the click handler.
     */
    private ImageView mIvState;
    /**
     * Row that opens the time span screen. It is hidden in group mode.
     */
    private LinearLayout mLlTimeSpanSetting;

    private int mRoomId;

    /**
     * Both tab names are used as fragment tags in the FragmentManager and as keys in
     * switchFragment.
     */
    private static final String TAB_CTRL = "TAB_CTRL";
    private static final String TAB_SETTING = "TAB_SETTING";
    private RadarLightCtrlFragment mCtrlFragment;
    private RadarLightSettingFragment mSettingFragment;
    /**
     * Fragment currently shown; the next switch hides it.
     */
    private Fragment mCurFragment;

    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_radar_24g_qlm;
    }

    @Override
    protected void initData() {
        // Registered before any view setup, so EventDevChange and EventGroupChange events can
        // replace mDevInfo and mGroupInfo. The handlers run on the main thread.
        EventBus.getDefault().register(this);
        // May be null, which puts the whole screen into group mode.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEVICE);
        mRoomId = getIntent().getIntExtra(FLAG_ROOM_ID, 0);
    }

    @Override
    protected void initView() {
        mIvState = findViewById(R.id.iv_state);
        mLlTimeSpanSetting = findViewById(R.id.ll_time_setting);

        // The time span screen is opened with the device only, so in group mode the row is hidden.
        if (mDevInfo == null) {
            mLlTimeSpanSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onResume, so it runs again each time the screen returns from the detail or
     * function setting screens. It uses whatever mDevInfo or mGroupInfo the events have set by
     * then, and ends by showing the fragment that matches the stored power state.
     */
    private void refreshView() {
        if (mDevInfo != null) {
            mRadarParams = mDevInfo.parseExtendInfo().radar;

            setTitle(mDevInfo.name);
            setRightImgOnClickListener(R.mipmap.icon_title_detail, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // On this phone type the detail screen opens directly, without the two-item
                    // menu.
                    if (StorageHelper.isPhoneB()) {
                        EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                                .withParcelable("FLAG_DATA", mDevInfo)
                                .navigation();
                        return;
                    }
                    List<String> strs = new ArrayList<>();
                    strs.add(getString(R.string.device_detail));
                    strs.add(getString(R.string.curtain_function_setting));
                    // Popup positions follow the order of strs above: 0 opens the detail screen, 1
                    // opens the function setting screen.
                    CommonPopup popNormal = new CommonPopup(mActivity, strs, new EBaseRecyclerAdapter.OnClickListener() {
                        @Override
                        public void onClick(int position, int subPosition) {
                            switch (position) {
                                case 0:
                                    EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                                            .withParcelable("FLAG_DATA", mDevInfo)
                                            .navigation();
                                    break;
                                case 1:
                                    EActivityStartHelper.build(mActivity, DevFuncSettingActivity.class)
                                            .withParcelable("FLAG_DATA", mDevInfo)
                                            .navigation();
                                    break;
                            }
                        }
                    });
                    popNormal.show(mTvRight);
                }
            });

        } else {
            // When isRoomGroup(mRoomId, 1) holds, the stored group id is the room id plus 0x100
            // (for example, room 3 is looked up as group 259). Otherwise the room id is used as
            // is.
            if (NewFixedGroupHelper.isRoomGroup(mRoomId, 1)) {
                mGroupInfo = StorageHelper.groupQueryById(mRoomId + 0x100);
            } else {
                mGroupInfo = StorageHelper.groupQueryById(mRoomId);
            }

            // With no stored group there is no source for the radar state, so the screen leaves
            // through the overridden back() and skips the code below.
            if (mGroupInfo == null) {
                back();
                return;
            }

            mContainDevList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
            // A group without members has nothing to read radar parameters from. The group detail
            // screen is opened instead, and this screen is closed.
            if (mContainDevList.isEmpty()) {
                EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                        .withParcelable("FLAG_GROUP", mGroupInfo)
                        .navigation();
                back();
                return;
            }

            // The group's radar state is taken from its first member only.
            mRadarParams = mContainDevList.get(0).parseExtendInfo().radar;

            setTitle(mGroupInfo.name);
            setRightImgOnClickListener(R.mipmap.icon_title_detail, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    List<String> strs = new ArrayList<>();
                    strs.add(getString(R.string.common_group_detail));
                    strs.add(getString(R.string.curtain_function_setting));
                    CommonPopup popNormal = new CommonPopup(mActivity, strs, new EBaseRecyclerAdapter.OnClickListener() {
                        @Override
                        public void onClick(int position, int subPosition) {
                            switch (position) {
                                case 0:
                                    EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                                            .withParcelable("FLAG_GROUP", mGroupInfo)
                                            .navigation();
                                    break;
                                case 1:
                                    EActivityStartHelper.build(mActivity, DevFuncSettingActivity.class)
                                            .withParcelable("FLAG_GROUP", mGroupInfo)
                                            .navigation();
                                    break;
                            }
                        }
                    });
                    popNormal.show(mTvRight);
                }
            });
        }

        // onoff == 1 means on; any other value shows the off state and the control fragment.
        boolean isPwrOn = mRadarParams.onoff == 1;
        changeViewByPwr(isPwrOn);
    }

    @Override
    protected void setListener() {
        mIvState.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // If the cast throws, isPwrOn keeps its default of true.
                Boolean isPwrOn = true;
                try {
                    isPwrOn = (Boolean) mIvState.getTag();
                } catch (Exception ignored) {

                }

                // The view and fragment flip first; the new value is written and sent afterwards.
                changeViewByPwr(!isPwrOn);

                // Stores the opposite of the old state: a switch that was on sends 0, one that was
                // off sends 1.
                mRadarParams.onoff = isPwrOn ? 0 : 1;

                // Device mode sends to the single device. Group mode sends to the group together
                // with its member list.
                if (mDevInfo != null) {
                    BLEControlHelper.getInstance().controlSetCarPartRadarParam(mDevInfo, mRadarParams);
                } else {
                    BLEControlHelper.getInstance().controlSetCarPartRadarParam(mGroupInfo, mContainDevList, mRadarParams);
                }
            }
        });

        mLlTimeSpanSetting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Passes mDevInfo. The row is only visible when it is non-null.
                EActivityStartHelper.build(mActivity, RadarLightTimeSpanSettingActivity.class)
                        .withParcelable("FLAG_DEV", mDevInfo)
                        .navigation();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshing on every resume, not only in initView, means the stored radar parameters and
        // title are re-read after returning from other screens.
        refreshView();
    }

    /**
     * Keeps the switch tag, the icon and the shown fragment in step. The tag must be set here
     * because the click handler reads it to decide the next state.
     */
    private void changeViewByPwr(boolean isPwrOn) {
        if (isPwrOn) {
            mIvState.setTag(true);
            mIvState.setImageResource(R.mipmap.icon_switch_on);
            switchFragment(RadarLightCtrlActivity.TAB_SETTING);
        } else {
            mIvState.setTag(false);
            mIvState.setImageResource(R.mipmap.icon_switch_off);
            switchFragment(RadarLightCtrlActivity.TAB_CTRL);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDevChange event) {
        if (event != null) {
            // Replaces the held device only when the event's did matches. The new data shows on
            // the next refreshView.
            if (event.mDevInfo != null && mDevInfo != null && Objects.equals(event.mDevInfo.did, mDevInfo.did)) {
                mDevInfo = event.mDevInfo;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventGroupChange event) {
        if (event != null) {
            // In group mode any non-null group event replaces mGroupInfo, with no id check. In
            // device mode mGroupInfo is null, so the event is ignored.
            if (event.mGroupInfo != null && mGroupInfo != null) {
                mGroupInfo = event.mGroupInfo;
            }
        }
    }

    //切换fragment
    private void switchFragment(String tabName) {
        // Reuses a fragment already added under the tab's tag, or else creates it and adds it to
        // fl_content. It then hides the current fragment and shows the target, all in one
        // transaction.
        FragmentManager childFm = getSupportFragmentManager();
        FragmentTransaction childFt = childFm.beginTransaction();
        Fragment hideFragment = null;
        switch (tabName) {
            case TAB_CTRL:
                // Looking up by tag finds a fragment added earlier, so switching back and forth
                // never adds a second copy.
                mCtrlFragment = (RadarLightCtrlFragment) childFm.findFragmentByTag(tabName);
                hideFragment = mCtrlFragment;
                // A newly added fragment is visible without show(), so hideFragment stays null and
                // the show step is skipped.
                if (null == hideFragment) {
                    mCtrlFragment = RadarLightCtrlFragment.newInstance(mDevInfo, mRoomId);
                    childFt.add(R.id.fl_content, mCtrlFragment, tabName);
                    hideFragment = null;
                }
                break;
            case TAB_SETTING:
                mSettingFragment = (RadarLightSettingFragment) childFm.findFragmentByTag(tabName);
                hideFragment = mSettingFragment;
                if (null == hideFragment) {
                    mSettingFragment = RadarLightSettingFragment.newInstance(mDevInfo, mRoomId);
                    childFt.add(R.id.fl_content, mSettingFragment, tabName);
                    hideFragment = null;
                }
                break;
        }
        // If the target is already current, it is hidden and then shown in the same transaction,
        // so it ends up visible.
        if (null != mCurFragment) {
            childFt.hide(mCurFragment);
        }

        if (null != hideFragment) {
            childFt.show(hideFragment);
        }
        // commit() runs later, but mCurFragment is set right away so the next switch hides the
        // correct fragment.
        childFt.commit();

        if (tabName.equals(TAB_CTRL)) {
            mCurFragment = mCtrlFragment;
        } else if (tabName.equals(TAB_SETTING)) {
            mCurFragment = mSettingFragment;
        }
    }

    @Override
    protected void back() {
        // With unsaved changes in the settings fragment, a dialog offers two choices. Save runs
        // doSave and finishes once its callback fires. Cancel finishes without saving. Without
        // changes, the normal back path runs.
        if (mSettingFragment != null && mSettingFragment.isChangeAny()) {
            EAlertUtils.showSimpleDialog(getString(R.string.alert_exit_sensor_setting), R.string.common_save, R.string.common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish waits for doSave's callback, and the Boolean result is not checked,
                    // so the screen closes whether or not the save succeeded.
                    mSettingFragment.doSave(new SimpleCallback<Boolean>() {
                        @Override
                        public void onCallback(Boolean data) {
                            finish();
                        }
                    });
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            super.back();
        }
    }
}
