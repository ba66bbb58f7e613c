/*
 * Screen for editing the scene settings of one radar sensor, or of a group of them, and for
 * showing its live presence and light readings. The settings are a power switch, three scene
 * bindings and two delay times. initData reads a device or a group id from the intent, and
 * initView binds the views and calls refreshView. refreshView loads the parameters into
 * mRadarParams, either from the stored device or from the group's first member; when the device
 * belongs to a kind-7 group, an overlay offers to reload the screen in group mode. The switch, the
 * scene pickers (via onActivityResult) and the delay pickers all write into mRadarParams or the
 * mSceneValue fields and set mIsChangeAny, which back() checks before leaving. doSave sends the
 * result, and the listener started by queryStatus is stopped in onDestroy.
 */
package com.norvidor.ble.fastcon.light.ui.radar24g;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.VRadarSensorSceneBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.DevUploadDataHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.cloudtimer.GatewayMainActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevAddIhgAuthActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevDetailActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevFuncSettingActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGroupChange;
import com.norvidor.ble.fastcon.light.ui.radar.RadarSensorDelayTimeSelectorHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.IntentBigDataHolder;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.CommonPopup;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Radar24gActivity extends ETitleActivity {

    /**
     * Intent extra holding the group id that is read into mRoomId; it is used only when no device
     * is given, and it defaults to 0 when missing.
     */
    public static final String FLAG_ROOM_ID = "FLAG_ROOM_ID";

    /**
     * Intent extra holding the parcelable device; when it is present the screen starts in
     * single-device mode.
     */
    public static final String FLAG_DEVICE = "FLAG_DEVICE";

    private static final String TAB_SETTING = "TAB_SETTING";

    /**
     * Lux boundaries between the dim, soft and bright levels; ILLUM_HYSTERESIS widens each
     * boundary by 20 lux away from the current level, so readings hovering near 50 or 300 do not
     * make the label flicker.
     */
    private static final int ILLUM_THR_DIM_SOFT    = 50;

    private static final int ILLUM_THR_SOFT_BRIGHT = 300;

    private static final int ILLUM_HYSTERESIS      = 20;

    /**
     * Level before any reading has arrived; from it updateIlluminance uses the bare thresholds
     * without hysteresis.
     */
    private static final int ILLUM_LEVEL_NONE      = -1;

    private static final int ILLUM_LEVEL_DIM       = 0;

    private static final int ILLUM_LEVEL_SOFT      = 1;

    private static final int ILLUM_LEVEL_BRIGHT    = 2;

    private TextView         mTvScene1;

    private TextView         mTvScene2;

    private TextView         mTvScene3;

    private TextView         mTvSave;

    private LinearLayout     mLlScene1;

    private LinearLayout     mLlScene2;

    private LinearLayout     mLlScene3;

    private LinearLayout     mLlDelayHigh;

    private TextView         mTvDelayHigh;

    private LinearLayout     mLlDelayMid;

    private TextView         mTvDelayMid;

    /**
     * Power switch image; its tag holds the Boolean on state, which changeViewByPwr writes and the
     * click listener reads back.
     */
    private ImageView        mIvState;             // @formatter:off

    /**
     * Container of the scene and delay rows, hidden while the sensor is switched off.
     */
    private LinearLayout     mLlScenes;


    private LinearLayout     mLlTimeSpanSetting;

    /**
     * Overlay raised when the device belongs to a kind-7 group; its commit button switches the
     * screen to group mode.
     */
    private LinearLayout     mLlSensorGroupEmpty;

    private Button           mBtCommit;


    private TextView mTvCurStatus;
    private TextView mTvCurIlluminance;
    // @formatter:on

    private  int                 mRoomId;

    /**
     * Device whose type, delay limits and uploaded data drive the screen: the intent's device in
     * device mode, or the group's first member in group mode.
     */
    public   DeviceInfo         mMainDev;

    /**
     * Group being edited; it stays null in device mode, and onEvent(EventGroupChange) relies on
     * that.
     */
    protected FixedGroupInfo    mGroupInfo;

    /**
     * Stored device in device mode; clearing it switches to group mode, and doSave and the
     * time-span listener test it for null to choose the group path.
     */
    protected DeviceInfo        mDevInfo;

    /**
     * Last level shown by updateIlluminance, kept between readings so the hysteresis knows which
     * side of a boundary it is on.
     */
    private  int                mIllumLevel = ILLUM_LEVEL_NONE;

    /**
     * Working copy of the radar parameters that every editor writes into and doSave sends; in
     * group mode it is read from the first member only.
     */
    protected VRadarSensorSceneBean mRadarParams;

    /**
     * Group members loaded by refreshView in group mode; it stays empty in device mode.
     */
    protected ArrayList<DeviceInfo> mContainDevList = new ArrayList<>();

    /**
     * Scene ids picked for the high, mid and low slots; refreshScenes overwrites the default of 1,
     * and doSave copies the values into mRadarParams.
     */
    private int mSceneValue1 = 1;

    private int mSceneValue2 = 1;

    private int mSceneValue3 = 1;


    /**
     * Set by every edit and cleared by doSave; back() asks before leaving only while it is true.
     */
    private boolean mIsChangeAny = false;


    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_radar_24g;
    }

    @Override
    protected void initData() {
        // Registering lets the onEvent handlers below receive device and group changes on the main
        // thread.
        EventBus.getDefault().register(this);
        // A null device here sends refreshView down the group path, which looks up mRoomId.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEVICE);
        mRoomId = getIntent().getIntExtra(FLAG_ROOM_ID, 0);
    }

    // @formatter:off
    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        setBodyFullScreen();
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);

        mIvState                  = findViewById(R.id.iv_state);
        mLlTimeSpanSetting        = findViewById(R.id.ll_time_setting);
        mLlSensorGroupEmpty       = findViewById(R.id.ll_sensor_group_empty);
        mBtCommit                 = findViewById(R.id.bt_commit);

        mTvScene1                 = findViewById(R.id.tv_scene_1);
        mTvScene2                 = findViewById(R.id.tv_scene_2);
        mTvScene3                 = findViewById(R.id.tv_scene_3);
        mTvSave                   = findViewById(R.id.tv_next);

        mLlScene1                 = findViewById(R.id.ll_scene_1); // @formatter:off

        mLlScene2                 = findViewById(R.id.ll_scene_2);
        mLlScene3                 = findViewById(R.id.ll_scene_3);
        mLlDelayHigh              = findViewById(R.id.ll_delay_high);
        mTvDelayHigh              = findViewById(R.id.tv_delay_high);
        mLlDelayMid               = findViewById(R.id.ll_delay_mid);
        mTvDelayMid               = findViewById(R.id.tv_delay_mid);
        mLlScenes                 = findViewById(R.id.ll_content);

        mTvCurStatus              = findViewById(R.id.tv_dev_status);
        mTvCurIlluminance         = findViewById(R.id.tv_cur_illuminance);
        // @formatter:on
        refreshView();
    }
    // @formatter:on

    @SuppressLint("SetTextI18n")
    private void refreshView() {
        // The mode comes from mDevInfo. With a device, the stored copy is reloaded and its group
        // membership is checked; without one, group mRoomId is loaded. Every path that does not
        // close the screen sets mRadarParams, the title and the detail menu, then reaches the
        // shared refresh of the switch, scenes and status at the end. This runs a second time when
        // the overlay's button clears mDevInfo.
        if (mDevInfo != null) {
            // The intent's copy is kept as mMainDev before mDevInfo is replaced by the stored
            // record looked up by did.
            mMainDev = mDevInfo;
            mDevInfo = StorageHelper.devQueryById(mDevInfo.did);

            // 判断是否为分组设备
            FixedGroupInfo sensorGroup = null;
            // Takes the first stored group of kind 7 whose member list holds this did; groups with
            // a null list are skipped.
            List<FixedGroupInfo> groupInfos = StorageHelper.groupQueryAll();
            for (FixedGroupInfo group : groupInfos) {
                if (group.kind == 7 && group.containDidList != null && group.containDidList.contains(mDevInfo.did)) {
                    sensorGroup = group;
                    break;
                }
            }
            // A device in such a group still loads its own parameters, but the overlay is raised
            // over them; exceptions while setting the title, parameters or menu are swallowed, so
            // the overlay still appears.
            if (sensorGroup != null) {
                try {
                    setTitle(mDevInfo.name);
                    mRadarParams = mDevInfo.parseExtendInfo().radarScene;

                    // 标题栏
                    setRightImgOnClickListener(R.mipmap.icon_title_detail, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            // isPhoneB users go straight to the detail screen. Others get a popup
                            // whose item positions match the switch below, and the gateway entry
                            // is appended only when supportGateway() is true, so index 3 can be
                            // chosen only for such devices.
                            if (StorageHelper.isPhoneB()) {
                                EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                                        .withParcelable("FLAG_DATA", mDevInfo)
                                        .navigation();
                            } else {
                                List<String> values = new ArrayList<>();
                                values.add(getString(R.string.device_detail));
                                values.add(getString(R.string.curtain_function_setting));
                                values.add(getString(R.string.common_search_history));
                                if (mDevInfo.supportGateway()) {
                                    values.add(getString(R.string.ihg_device_auth));
                                }
                                new CommonPopup(mActivity, values, new EBaseRecyclerAdapter.OnClickListener() {
                                    @Override
                                    public void onClick(int index, int subIndex) {
                                        switch (index) {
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

                                            case 2:
                                                FlutterHelper.gotoSensorHistoryFlutterActivity(mActivity,
                                                        mDevInfo);
                                                break;

                                            case 3: // 飞e站
                                                // With a stored token the gateway screen opens
                                                // directly; without one, the authorisation screen
                                                // opens first.
                                                EActivityStartHelper.build(mActivity, mDevInfo.token != null
                                                                ? GatewayMainActivity.class : DevAddIhgAuthActivity.class)
                                                        .withParcelable("FLAG_DEV", mDevInfo)
                                                        .withString("TAG_CFG_TYPE",
                                                                "TAG_CFG_TYPE_IHG")
                                                        .navigation();
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                }).show(mTvRight);

                            }
                        }
                    });
                } catch (Exception e) {
                }

                mLlSensorGroupEmpty.setVisibility(View.VISIBLE);
                FixedGroupInfo finalSensorGroup = sensorGroup;
                // The captured group takes over: mRoomId becomes its fixedId and mDevInfo is
                // cleared, so the rerun of refreshView takes the group branch and later saves go
                // to the group.
                mBtCommit.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        // The overlay is hidden before the rerun, so the group's parameters show
                        // underneath.
                        mLlSensorGroupEmpty.setVisibility(View.GONE);
                        mRoomId = finalSensorGroup.fixedId;
                        mDevInfo = null;
                        refreshView();
                    }
                });
            } else {
                // A device outside any sensor group reads its parameters from its own extend info,
                // without the try block used in the grouped case.
                mRadarParams = mDevInfo.parseExtendInfo().radarScene;
                setTitle(mDevInfo.name);

                {
                    // 标题栏
                    setRightImgOnClickListener(R.mipmap.icon_title_detail, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            if (StorageHelper.isPhoneB()) {
                                EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                                        .withParcelable("FLAG_DATA", mDevInfo)
                                        .navigation();
                            } else {
                                List<String> values = new ArrayList<>();
                                values.add(getString(R.string.device_detail));
                                values.add(getString(R.string.curtain_function_setting));
                                values.add(getString(R.string.common_search_history));
                                if (mDevInfo.supportGateway()) {
                                    values.add(getString(R.string.ihg_device_auth));
                                }
                                new CommonPopup(mActivity, values, new EBaseRecyclerAdapter.OnClickListener() {
                                    @Override
                                    public void onClick(int index, int subIndex) {
                                        switch (index) {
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

                                            case 2:
                                                FlutterHelper.gotoSensorHistoryFlutterActivity(mActivity,
                                                        mDevInfo);
                                                break;

                                            case 3: // 飞e站
                                                EActivityStartHelper.build(mActivity, mDevInfo.token != null
                                                                ? GatewayMainActivity.class : DevAddIhgAuthActivity.class)
                                                        .withParcelable("FLAG_DEV", mDevInfo)
                                                        .withString("TAG_CFG_TYPE",
                                                                "TAG_CFG_TYPE_IHG")
                                                        .navigation();
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                }).show(mTvRight);
                            }
                        }
                    });
                }
            }
        } else {
            // Group mode: a group that no longer exists closes the screen at once via back(),
            // which goes straight to super.back() because nothing has changed yet.
            mGroupInfo = StorageHelper.groupQueryById(mRoomId);
            if (mGroupInfo == null) {
                back();
                return;
            }

            // A group that is not a room group and has no member ids has nothing to edit here, so
            // its detail screen opens instead and this one closes.
            if (!NewFixedGroupHelper.isRoomGroup(mGroupInfo)
                    && (mGroupInfo.containDidList == null || mGroupInfo.containDidList.isEmpty())) {
                EActivityStartHelper.build(mActivity, DevDetailActivity.class).withParcelable("FLAG_GROUP", mGroupInfo).navigation();
                back();
                return;
            }

            // Same fallback when the member list resolves to no devices, since the parameters are
            // read from the first one.
            mContainDevList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
            if (mContainDevList.isEmpty()) {
                EActivityStartHelper.build(mActivity, DevDetailActivity.class).withParcelable("FLAG_GROUP", mGroupInfo).navigation();
                back();
                return;
            }

            // 以组内 1 个设备为准
            mRadarParams = mContainDevList.get(0).parseExtendInfo().radarScene;
            mMainDev = mContainDevList.get(0);
            setTitle(mGroupInfo.name);

            // 标题栏
            setRightImgOnClickListener(R.mipmap.icon_title_detail, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if (StorageHelper.isPhoneB()) {
                        EActivityStartHelper.build(mActivity, DevDetailActivity.class).withParcelable("FLAG_GROUP", mGroupInfo).navigation();
                    } else {
                        List<String> values = new ArrayList<>();
                        values.add(getString(R.string.common_group_detail));
                        values.add(getString(R.string.curtain_function_setting));
                        new CommonPopup(mActivity, values, new EBaseRecyclerAdapter.OnClickListener() {
                            @Override
                            public void onClick(int index, int subIndex) {
                                switch (index) {
                                    case 0:
                                        EActivityStartHelper.build(mActivity, DevDetailActivity.class).withParcelable("FLAG_GROUP", mGroupInfo).navigation();
                                        break;

                                    case 1:
                                        EActivityStartHelper.build(mActivity, DevFuncSettingActivity.class).withParcelable("FLAG_GROUP", mGroupInfo).navigation();
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }).show(mTvRight);
                    }
                }
            });

        }

        // Shared tail: onoff 1 shows the scene section and any other value hides it; then the
        // scene names, the delays and the live status are refreshed.
        changeViewByPwr(mRadarParams.onoff == 1);

        refreshScenes();
        queryStatus();
    }

    private void queryStatus() {
        // mMainDev stays null only when refreshView left early, and then there is nothing to
        // listen to.
        if (mMainDev == null) {
            return;
        }
        // Light readings are shown only for type 0xB1A5 or for types that is24gRadar2 accepts;
        // other sensors show presence alone.
        boolean isRadar = mMainDev.getType() == 0xB1A5 || BLEControlHelper.is24gRadar2(mMainDev.getType());

        if (mTvCurIlluminance != null) {
            mTvCurIlluminance.setVisibility(isRadar ? View.VISIBLE : View.GONE);
            // Until the first reading arrives, the label shows -- with the bright level name as a
            // placeholder.
            if (isRadar && mIllumLevel == ILLUM_LEVEL_NONE) {
                mTvCurIlluminance.setText(getString(R.string.radar_illum_cur_fmt, "--", getString(R.string.radar_illum_level_bright)));
            }
        }

        // Copied into a final local so the anonymous callback can read it.
        final boolean supportIllum = isRadar;
        // Each uploaded hex string is decoded to bytes. A 1-byte frame carries presence only, an
        // 11-byte frame carries presence plus light, and frames of any other length change
        // nothing.
        DevUploadDataHelper.getInstance().startListen(mMainDev, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String data) {
                byte[] bytes = EConvertUtils.hexStr2Bytes(data);
                if (bytes.length == 1 || bytes.length == 11) {
                    // byte 0=0 无人；1=有人
                    mTvCurStatus.setText(bytes[0] == 0x01 ? R.string.radar_status_1 : R.string.radar_status_0);
                    mTvCurStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, bytes[0] == 0x01 ? R.mipmap.icon_24g_state_1 : R.mipmap.icon_24g_state_0, 0, 0);
                }
                if (supportIllum && bytes.length == 11) {
                    // 字节3-4为光强值 (uint16, LE)
                    int illuminance = ((bytes[4] & 0xFF) << 8) | (bytes[3] & 0xFF);
                    // Example: bytes[3]=0x2C and bytes[4]=0x01 give 0x012C = 300 lux. The & 0xFF
                    // masks stop Java's signed bytes from sign-extending, so the value spans 0 to
                    // 65535.
                    updateIlluminance(illuminance);
                }
                return false;
            }
        });
    }

    /**
     * The new level depends on the previous one: leaving a level needs the reading to pass its
     * boundary by 20 lux. Dim rises only at 70, soft drops below 30 or rises at 320, and bright
     * drops below 280. Example from soft: 310 stays soft, 320 becomes bright, a later 290 stays
     * bright, and 279 returns to soft.
     */
    private void updateIlluminance(int lux) {
        int newLevel;
        switch (mIllumLevel) {
            case ILLUM_LEVEL_BRIGHT:
                // From bright, a large drop can go straight to dim: 25 lux is below 30, so bright
                // becomes dim in one step.
                if (lux < ILLUM_THR_SOFT_BRIGHT - ILLUM_HYSTERESIS) {
                    newLevel = lux < ILLUM_THR_DIM_SOFT - ILLUM_HYSTERESIS ? ILLUM_LEVEL_DIM : ILLUM_LEVEL_SOFT;
                } else {
                    newLevel = ILLUM_LEVEL_BRIGHT;
                }
                break;
            case ILLUM_LEVEL_SOFT:
                if (lux < ILLUM_THR_DIM_SOFT - ILLUM_HYSTERESIS) {
                    newLevel = ILLUM_LEVEL_DIM;
                } else {
                    newLevel = lux < ILLUM_THR_SOFT_BRIGHT + ILLUM_HYSTERESIS ? ILLUM_LEVEL_SOFT : ILLUM_LEVEL_BRIGHT;
                }
                break;
            case ILLUM_LEVEL_DIM:
                // From dim, a jump to 400 lux passes both raised boundaries and lands on bright.
                if (lux < ILLUM_THR_DIM_SOFT + ILLUM_HYSTERESIS) {
                    newLevel = ILLUM_LEVEL_DIM;
                } else {
                    newLevel = lux < ILLUM_THR_SOFT_BRIGHT + ILLUM_HYSTERESIS ? ILLUM_LEVEL_SOFT : ILLUM_LEVEL_BRIGHT;
                }
                break;
            case ILLUM_LEVEL_NONE:
            default:
                // The first reading uses the plain boundaries, so 50 already counts as soft and
                // 300 as bright.
                if (lux < ILLUM_THR_DIM_SOFT) {
                    newLevel = ILLUM_LEVEL_DIM;
                } else if (lux < ILLUM_THR_SOFT_BRIGHT) {
                    newLevel = ILLUM_LEVEL_SOFT;
                } else {
                    newLevel = ILLUM_LEVEL_BRIGHT;
                }
                break;
        }
        // The stored level selects the branch on the next call.
        mIllumLevel = newLevel;

        if (mTvCurIlluminance != null) {
            mTvCurIlluminance.setText(getString(R.string.radar_illum_cur_fmt, String.valueOf(lux), getString(illumLevelNameRes(newLevel))));
        }
    }

    /**
     * Maps a level to its label; NONE falls to the default and reads as bright, which matches the
     * placeholder in queryStatus.
     */
    private int illumLevelNameRes(int level) {
        switch (level) {
            case ILLUM_LEVEL_DIM:
                return R.string.radar_illum_level_dim;
            case ILLUM_LEVEL_SOFT:
                return R.string.radar_illum_level_soft;
            case ILLUM_LEVEL_BRIGHT:
            default:
                return R.string.radar_illum_level_bright;
        }
    }

    /**
     * Shows the bound scene names for the three slots and the two delays. The init calls also
     * reset mSceneValue1..3 from mRadarParams, so a second call discards picks that doSave has not
     * yet copied.
     */
    public void refreshScenes() {
        initBri1(mRadarParams.high_sceneId);
        initBri2(mRadarParams.mid_sceneId);
        initBri3(mRadarParams.low_sceneId);

        // 场景延迟
        if (mTvDelayHigh != null) {
            // Only the null check on the high row guards both rows.
            mTvDelayHigh.setText(formatDelayTime(mRadarParams.delay_time1));
            mTvDelayMid.setText(formatDelayTime(mRadarParams.delay_time2));
        }
    }

    @Override
    protected void setListener() {
        // Flips the switch locally: the previous state comes from the tag, the view shows the
        // opposite, and onoff is stored as 1 for on and 0 for off. Nothing is sent until doSave.
        mIvState.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Boolean isOn = true;
                // The cast is wrapped so that an unexpected tag type leaves isOn at true.
                try {
                    isOn = (Boolean) mIvState.getTag();
                } catch (Exception e) {
                }
                changeViewByPwr(!isOn);
                mRadarParams.onoff = isOn ? 0 : 1;
                mIsChangeAny = true;
            }
        });
        mLlTimeSpanSetting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The time-span screen gets the device in device mode. In group mode the member
                // list goes through IntentBigDataHolder instead of the intent extras, and only the
                // group is attached.
                if (mDevInfo != null) {
                    EActivityStartHelper.build(mActivity, Radar24gTimeSpanSettingActivity.class).withParcelable("FLAG_DEV", mDevInfo).navigation();
                } else {
                    IntentBigDataHolder.put("FLAG_CONTAIN_LIST", mContainDevList);
                    EActivityStartHelper.build(mActivity, Radar24gTimeSpanSettingActivity.class).withParcelable("FLAG_GROUP", mGroupInfo).navigation();
                }
            }
        });
        mTvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                doSave(null);
            }
        });
        // Request codes 111, 222 and 333 tie each scene picker to the high, mid and low slots in
        // onActivityResult; the slot's current id goes along as TAG_SCENE.
        mLlScene1.setOnClickListener(new OnSingleClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, CommonSelectSceneActivity.class)
                        .withBoolean("TAG_MULTI_SELECT", false)
                        .withInt("TAG_SCENE", mSceneValue1)
                        .navigation(111);
            }
        });
        mLlScene2.setOnClickListener(new OnSingleClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, CommonSelectSceneActivity.class)
                        .withBoolean("TAG_MULTI_SELECT", false)
                        .withInt("TAG_SCENE", mSceneValue2)
                        .navigation(222);
            }
        });
        mLlScene3.setOnClickListener(new OnSingleClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, CommonSelectSceneActivity.class)
                        .withBoolean("TAG_MULTI_SELECT", false)
                        .withInt("TAG_SCENE", mSceneValue3)
                        .navigation(333);
            }
        });
        mLlDelayHigh.setOnClickListener(new OnSingleClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void doOnClick(View v) {
                // Delays are held in seconds, so 125 opens the picker at 2 minutes 5 seconds. The
                // upper bound in minutes and the validation flag both come from mMainDev, which in
                // group mode is the first member.
                final int cur = mRadarParams.delay_time1;
                final int maxMinutes = BLEControlHelper.getRadarSensorDelayMaxMinutes(mMainDev);
                final int checkFlag = BLEControlHelper.getRadarSensorDelayCheckFlag(mMainDev);
                RadarSensorDelayTimeSelectorHelper.show(mActivity, cur / 60, cur % 60, getString(R.string.common_delay_setting1), maxMinutes,
                        new cn.com.broadlink.blelight.interfaces.SimpleCallback<Integer>() {
                            @Override
                            public void onCallback(Integer integer) {
                                // A value that fails checkDelayTime for this device is dropped
                                // silently, leaving the stored delay and its label unchanged.
                                if (!BLEControlHelper.checkDelayTime(integer, checkFlag)) {
                                    return;
                                }
                                mRadarParams.delay_time1 = integer;
                                mTvDelayHigh.setText(formatDelayTime(integer));
                                mIsChangeAny = true;
                            }
                        });
            }
        });
        mLlDelayMid.setOnClickListener(new OnSingleClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void doOnClick(View v) {
                final int cur = mRadarParams.delay_time2;
                final int maxMinutes = BLEControlHelper.getRadarSensorDelayMaxMinutes(mMainDev);
                final int checkFlag = BLEControlHelper.getRadarSensorDelayCheckFlag(mMainDev);
                // Same flow for the second delay, under its own title string.
                RadarSensorDelayTimeSelectorHelper.show(mActivity, cur / 60, cur % 60, getString(R.string.common_delay_setting), maxMinutes,
                        new cn.com.broadlink.blelight.interfaces.SimpleCallback<Integer>() {
                            @Override
                            public void onCallback(Integer integer) {
                                if (!BLEControlHelper.checkDelayTime(integer, checkFlag)) {
                                    return;
                                }
                                mRadarParams.delay_time2 = integer;
                                mTvDelayMid.setText(formatDelayTime(integer));
                                mIsChangeAny = true;
                            }
                        });
            }
        });
    }

    /**
     * Renders seconds as zero-padded minutes and seconds with localised unit labels: 125 becomes
     * 02, the minute label, 05, the second label. Locale.ENGLISH keeps the digits ASCII whatever
     * the device locale.
     */
    private String formatDelayTime(Integer delayTime) {
        return String.format(Locale.ENGLISH, "%02d%s%02d%s", delayTime / 60, getString(R.string.common_time_min), delayTime % 60, getString(R.string.common_time_sec));
    }

    /**
     * Copies the three scene picks into mRadarParams, then sends it either to the single device or
     * to the group with its member list. The send's outcome is not awaited: the dialog goes
     * straight to the success message. The callback, when given, is handed to toastShow along with
     * 1000, and back() uses it to finish after saving.
     */
    public void doSave(final cn.com.broadlink.blelight.interfaces.SimpleCallback<Boolean> callback) {
        mRadarParams.high_sceneId = mSceneValue1;
        mRadarParams.mid_sceneId = mSceneValue2;
        mRadarParams.low_sceneId = mSceneValue3;
        if (mDevInfo != null) {
            BLEControlHelper.getInstance().controlSet24gRadarParam(mDevInfo, mRadarParams);
        } else {
            BLEControlHelper.getInstance().controlSet24gRadarParam(mGroupInfo, mContainDevList, mRadarParams);
        }

        BLProgressDialog dialog = BLProgressDialog.createDialog(mActivity, R.string.common_save);
        dialog.show();
        dialog.toastShow(getString(R.string.common_error_0), R.mipmap.icon_success, callback, 1000);
        // Cleared here so a later back() leaves without asking.
        mIsChangeAny = false;
    }

    /**
     * The tag is the switch state that the click listener reads back; mRadarParams.onoff is
     * updated separately by the caller.
     */
    private void changeViewByPwr(boolean isOn) {
        if (isOn) {
            mIvState.setTag(true);
            mIvState.setImageResource(R.mipmap.icon_switch_on);
            mLlScenes.setVisibility(View.VISIBLE);
        } else {
            mIvState.setTag(false);
            mIvState.setImageResource(R.mipmap.icon_switch_off);
            mLlScenes.setVisibility(View.GONE);
        }
    }

    /**
     * Only an event for the same did as the loaded device replaces mDevInfo, so later menu clicks
     * and saves use the new record; mMainDev is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDevChange devChange) {
        if (devChange != null && devChange.mDevInfo != null && mDevInfo != null
                && Objects.equals(devChange.mDevInfo.did, mDevInfo.did)) {
            mDevInfo = devChange.mDevInfo;
            setTitle(mDevInfo.name);
        }
    }

    /**
     * Unlike the device handler, this one compares no ids: in group mode any event carrying a
     * group replaces mGroupInfo and the title, while in device mode mGroupInfo is null and such
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventGroupChange groupChange) {
        if (groupChange != null && groupChange.mGroupInfo != null && mGroupInfo != null) {
            mGroupInfo = groupChange.mGroupInfo;
            setTitle(mGroupInfo.name);
        }
    }

    /**
     * Shows the name of the scene bound to the low slot, or the not-bound text when no scene has
     * that id; a failed lookup is only logged. The id is stored either way, so doSave writes it
     * back unchanged.
     */
    private void initBri3(int mSceneId3) {
        try {
            // @formatter:off
            RoomSceneInfo roomSceneInfo = StorageHelper.queryRoomSceneById(mSceneId3);
            mTvScene3.setText(roomSceneInfo == null ? getString(R.string.common_not_bond) : roomSceneInfo.name);
            // @formatter:on
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSceneValue3 = mSceneId3;
    }

    /**
     * Same as initBri3, for the mid slot.
     */
    private void initBri2(int mSceneId2) {
        try {
            // @formatter:off
            RoomSceneInfo roomSceneInfo = StorageHelper.queryRoomSceneById(mSceneId2);
            mTvScene2.setText(roomSceneInfo == null ? getString(R.string.common_not_bond) : roomSceneInfo.name);
            // @formatter:on
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSceneValue2 = mSceneId2;
    }

    /**
     * Same as initBri3, for the high slot.
     */
    private void initBri1(int mSceneId1) {
        try {
            // @formatter:off
            RoomSceneInfo roomSceneInfo = StorageHelper.queryRoomSceneById(mSceneId1);
            mTvScene1.setText(roomSceneInfo == null ? getString(R.string.common_not_bond) : roomSceneInfo.name);
            // @formatter:on
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSceneValue1 = mSceneId1;
    }

    /**
     * With unsaved edits, a dialog offers save or cancel. Save runs doSave and finishes from its
     * toast callback, while cancel finishes at once and drops the edits; both call finish()
     * directly rather than super.back().
     */
    @Override
    protected void back() {
        if (!mIsChangeAny) {
            super.back();
            return;
        }
        EAlertUtils.showSimpleDialog(getString(R.string.alert_exit_sensor_setting), R.string.common_save, R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doSave(new cn.com.broadlink.blelight.interfaces.SimpleCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean aBoolean) {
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
    }

    /**
     * A picked scene returns in TAG_SCENE. A missing intent or scene is ignored, resultCode is not
     * checked, and request codes other than the three scene slots have no effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            return;
        }
        RoomSceneInfo roomSceneInfo = intent.getParcelableExtra("TAG_SCENE");
        if (roomSceneInfo == null) {
            return;
        }
        // Each request code updates its slot's label and pending id and marks the screen as
        // changed.
        switch (requestCode) {
            case 111:
                initBri1(roomSceneInfo.sceneId);
                mIsChangeAny = true;
                break;
            case 222:
                initBri2(roomSceneInfo.sceneId);
                mIsChangeAny = true;
                break;
            case 333:
                initBri3(roomSceneInfo.sceneId);
                mIsChangeAny = true;
                break;
        }
    }

    /**
     * Stops the upload listener that queryStatus started.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DevUploadDataHelper.getInstance().stopListen();
    }
}
