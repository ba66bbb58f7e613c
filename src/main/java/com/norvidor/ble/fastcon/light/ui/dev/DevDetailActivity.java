/*
 * Shows a detail screen for either one device or one fixed group, depending on which parcelable
 * extra the launching screen supplied. initData resolves that mode, initView finds the views and
 * hides delete and replace where they are not allowed, and refreshView fills the header. For a
 * device it fills it at once; for a group it first loads the member devices inside a heartbeat
 * task. setListener wires rows that open other screens, plus the delete flow, which branches by
 * kind: camera, video door lock, radar-group member, sensor group or plain group. EventBus change
 * events and the icon-edit result keep mDevInfo and mGroup current and re-run refreshView.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.SimpleCallback;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.VLanGwBean;
import com.norvidor.ble.fastcon.light.bean.VRadarSensorSceneBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.SmartPadMasterHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrCommonUtils;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGroupChange;
import com.norvidor.ble.fastcon.light.ui.group.GroupDetailActivity;
import com.norvidor.ble.fastcon.light.ui.group.GroupMainDevActivity;
import com.norvidor.ble.fastcon.light.ui.replace.ReplaceSelectDevActivity;
import com.norvidor.ble.fastcon.light.ui.sensorgroup.SensorGroupEditActivity;
import com.norvidor.ble.fastcon.light.ui.share.BeanFoundRes;
import com.norvidor.ble.fastcon.light.ui.share.BeanShareDataRes;
import com.norvidor.ble.fastcon.light.ui.share.UdpShareLanGwHelper;
import com.norvidor.ble.fastcon.light.ui.thermostat.ThermostatBindActivity;
import com.norvidor.ble.fastcon.light.ui.udp.UdpMainActivity;
import com.norvidor.ble.fastcon.light.ui.yttnlock.YttnLockHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.websocket.BLWebSocketHelper;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mDevInfo and mGroup select the screen's mode; if both are null after initData the activity
 * finishes, and most later code branches on whether mDevInfo is null.
 */
public class DevDetailActivity extends ETitleActivity {

    /**
     * Intent extra keys: FLAG_DATA carries a DeviceInfo, FLAG_GROUP a FixedGroupInfo, FLAG_FROM
     * the launching class name compared against "DevAddActivity", and FLAG_SHOW_DELETE a boolean
     * that defaults to true when absent.
     */
    public static final String FLAG_DATA       = "FLAG_DATA";
    public static final String FLAG_GROUP      = "FLAG_GROUP";
    public static final String FLAG_FROM       = "FLAG_FROM";
    public static final String FLAG_SHOW_DELETE = "FLAG_SHOW_DELETE";

    /**
     * Replaced in initData by the helper's copy for the same did, and later by matching
     * EventDevChange events; null when the screen shows a group.
     */
    private DeviceInfo     mDevInfo;
    /**
     * Member devices of mGroup, filled in the heartbeat task started by refreshView; only the
     * first entry's type is read, to detect a QM light group.
     */
    protected List<DeviceInfo> mContainDevList = new ArrayList<>();
    /**
     * Group shown when no device was passed; replaced by an EventGroupChange whose fixedId
     * matches.
     */
    private FixedGroupInfo mGroup;
    /**
     * Used to detect the device-add scan flow, where delete and replace are hidden, and forwarded
     * unchanged to DevLocationActivity.
     */
    private String mFromClassName;

    private RecyclerView mRvContent;
    private TextView     mTvDelete;
    private TextView     mTvReplace;
    private TextView     mTvName;
    private TextView     mTvLocation;
    private LinearLayout mLlGroupDevManage;
    private LinearLayout mLlGroupMainDev;
    private ImageView    mIvIcon;
    private LinearLayout mLlUdp;
    private LinearLayout mLlSyncData;
    private LinearLayout mLlThermostatBind;
    private ImageView mIvIconEdit;
    private LinearLayout mLlName;
    private LinearLayout mLlLocation;
    private TextView mTvNameTitle;
    private TextView mTvGidTitle;
    private LinearLayout mLlGid;
    private TextView mTvGid;

    /**
     * Shared by the group-member load, sensor-group deletion and the UDP sync; foundUpdTarget
     * always builds a new one, while the other two create one only when none exists yet.
     */
    private BLProgressDialog mProgressDialog;

    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_detail;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets edits made on screens opened from here, such as renaming or
        // relocating, come back as events that refresh this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mGroup = getIntent().getParcelableExtra(FLAG_GROUP);
        // With neither extra there is nothing to show, so the screen closes before any view work.
        if (mGroup == null && mDevInfo == null) {
            finish();
            return;
        }
        if (mDevInfo != null) {
            // The parcel passed in may be an older snapshot, so the helper's current object for
            // the same did is used instead.
            mDevInfo = BLEControlHelper.getInstance().getDevById(mDevInfo.did);
        }
        // A missing extra leaves this null; initView compares with "DevAddActivity".equals(...),
        // so null simply means not in scan mode.
        mFromClassName = getIntent().getStringExtra(FLAG_FROM);
    }

    @Override
    protected void initView() {
        mTvName = findViewById(R.id.tv_name);
        mRvContent = findViewById(R.id.rv_content);
        mTvDelete = findViewById(R.id.tv_delete);
        mTvReplace = findViewById(R.id.tv_replace);
        mTvName = findViewById(R.id.tv_name);
        mTvLocation = findViewById(R.id.tv_ver_server);
        mLlName = findViewById(R.id.ll_name);
        mLlLocation = findViewById(R.id.ll_location);
        mTvNameTitle = findViewById(R.id.tv_name_title);
        mTvGidTitle = findViewById(R.id.tv_title_gid);
        mLlGid = findViewById(R.id.ll_gid);
        mTvGid = findViewById(R.id.tv_gid);
        mLlGroupDevManage = findViewById(R.id.ll_group_dev_manage);
        mLlGroupMainDev = findViewById(R.id.ll_group_main_dev);
        mIvIcon = findViewById(R.id.iv_icon);
        mLlUdp = findViewById(R.id.ll_udp);
        mLlSyncData = findViewById(R.id.ll_share_data);
        mLlThermostatBind = findViewById(R.id.ll_thermostat_bind);
        mIvIconEdit = findViewById(R.id.iv_edit_icon);

        // True only for room groups, which this screen never lets the user delete or replace.
        boolean homeFlag = false;
        if (mGroup != null) {
            homeFlag = NewFixedGroupHelper.isRoomGroup(mGroup);
        }

        // 判断是否要显示删除和替换按钮
        boolean innerAc = BLEControlHelper.isInnerAc(mDevInfo);
        boolean scanMode = "DevAddActivity".equals(mFromClassName);
        boolean showDel = getIntent().getBooleanExtra(FLAG_SHOW_DELETE, true);
        // Any one condition hides both buttons: StorageHelper.isPhoneB(), opened from
        // DevAddActivity, the caller passing FLAG_SHOW_DELETE false, a room group, or an inner AC
        // device. refreshView may additionally hide replace for some devices and for every group.
        if (StorageHelper.isPhoneB() || scanMode || !showDel || homeFlag || innerAc) {
            mTvDelete.setVisibility(View.GONE);
            mTvReplace.setVisibility(View.GONE);
        }

        // First fill of the header; refreshView runs again on each matching change event.
        refreshView();

    }

    /**
     * Must be safe to repeat, since events call it again: the device branch fills views
     * synchronously, while the group branch reloads members through a heartbeat task and fills
     * views in its onResult.
     */
    private void refreshView() {
        // Same guard as in initData, repeated because this method is also reached from event
        // handlers.
        if (mGroup == null && mDevInfo == null) {
            finish();
            return;
        }
        if (mDevInfo != null) {

            setTitle(R.string.device_detail);

            mIvIcon.setImageResource(mDevInfo.parseIcon());
            // Icon editing is offered only for light types: the edit marker is shown and a tap
            // opens DevLightIconEditActivity with request code 111, whose result onActivityResult
            // handles. For other types the listener is set to null, clearing any listener from an
            // earlier refresh.
            mIvIconEdit.setVisibility(BLEControlHelper.isLight(mDevInfo.getType()) ? View.VISIBLE : View.GONE);
            mIvIcon.setOnClickListener(BLEControlHelper.isLight(mDevInfo.getType()) ? new OnSingleClickListener() {
                @Override
                public void doOnClick(final View v) {
                    EActivityStartHelper.build(mActivity, DevLightIconEditActivity.class)
                            .navigation(111);
                }
            } : null);
            mTvName.setText(mDevInfo.name);
            // If the room id no longer resolves, the location text keeps whatever it showed
            // before.
            RoomInfo room = StorageHelper.roomQueryById(mActivity, mDevInfo.roomId);
            if (room != null) {
                mTvLocation.setText(room.getName());
            }
            // The listener reads mDevInfo at click time, so a device replaced by a later change
            // event is the one passed to DevParamInfoActivity.
            mLlGid.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(final View v) {
                    if (mDevInfo != null) {
                        EActivityStartHelper.build(mActivity, DevParamInfoActivity.class)
                                .withParcelable("FLAG_DATA", mDevInfo)
                                .navigation();
                    } else {
                        EActivityStartHelper.build(mActivity, DevParamInfoActivity.class)
                                .withParcelable("FLAG_GROUP", mGroup)
                                .navigation();
                    }
                }
            });

            // Replace stays offered only for types where isLight or is24g holds; for example, a
            // non-light, non-is24g sensor type hides the button here even if initView left it
            // visible.
            if (!BLEControlHelper.isLight(mDevInfo.getType()) && !BLEControlHelper
                    .is24g(mDevInfo.getType())) {
                mTvReplace.setVisibility(View.GONE);
            }

        } else {
            // 获取组内的灯
            if (mProgressDialog == null) {
                // Created once and reused across refreshes and by doDeleteSensorGroup.
                mProgressDialog = BLProgressDialog.createDialog(mActivity);
            }
            // onExe loads the group's member devices into mContainDevList; onResult then builds
            // the group header and reads that list, so the QM light check below sees the freshly
            // loaded members.
            BLEHeartBeatTaskHelper.sendNorHeartbeat(mProgressDialog, new BLEHeartBeatTaskHelper.Callback() {
                @Override
                public boolean onExe() {
                    mContainDevList = NewFixedGroupHelper.getContainDevList(mGroup);
                    return false;
                }

                @Override
                public void onResult(boolean success) {

                    // Groups never offer replace, whatever initView decided.
                    mTvReplace.setVisibility(View.GONE);

                    setTitle(R.string.common_group_detail);
                    mIvIcon.setImageResource(mGroup.parseIcon());
                    mTvNameTitle.setText(R.string.common_room_name);
                    mTvGidTitle.setText(R.string.group_id);
                    mTvDelete.setText(R.string.common_delete_group);
                    // In group mode the id row shows the group's fixedId and gets no click
                    // listener, so its trailing drawable is cleared below.
                    mTvGid.setText(String.valueOf(mGroup.fixedId));
                    mTvGid.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    mTvName.setText(mGroup.name);

                    RoomInfo room = StorageHelper.roomQueryById(mActivity, mGroup.roomId);
                    if (room != null) {
                        mTvLocation.setText(room.getName());
                    }

                    // Member and main-device management rows are shown only for non-room groups,
                    // and only when isPhoneB() is false.
                    if (!NewFixedGroupHelper.isRoomGroup(mGroup) && !StorageHelper.isPhoneB()) {
                        // 房间分组不能管理组内设备和主设备
                        mLlGroupDevManage.setVisibility(View.VISIBLE);
                        mLlGroupDevManage.setOnClickListener(new OnSingleClickListener() {
                            @Override public void doOnClick(final View v) {
                                // Kind 7 groups are edited in SensorGroupEditActivity and return
                                // before the generic group screen opens.
                                if (mGroup.kind == 7) {
                                    EActivityStartHelper.build(mActivity, SensorGroupEditActivity.class)
                                            .withParcelable(SensorGroupEditActivity.TAG_SENSOR_GROUP_INFO, mGroup)
                                            .navigation();
                                    return;
                                }
                                EActivityStartHelper.build(mActivity, GroupDetailActivity.class)
                                        .withParcelable("FLAG_DATA", mGroup)
                                        .navigation();
                            }
                        });

                        // The group counts as a QM light group from its first member's type alone;
                        // an empty member list never counts.
                        boolean qmLightGroup = false;
                        if (!mContainDevList.isEmpty() && BLEFastconHelper.isQMLight(mContainDevList.get(0).getType()))
                        {
                            qmLightGroup = true;
                        }

                        // The main-device row is offered only when the group is neither kind 7 nor
                        // a QM light group.
                        if (mGroup.kind != 7 && !qmLightGroup) {
                            mLlGroupMainDev.setVisibility(View.VISIBLE);
                            mLlGroupMainDev.setOnClickListener(new OnSingleClickListener() {
                                @Override
                                public void doOnClick(final View v) {
                                    EActivityStartHelper.build(mActivity, GroupMainDevActivity.class)
                                            .withParcelable("FLAG_DATA", mGroup)
                                            .navigation();
                                }
                            });
                        }
                    }
                }
            });

        }
    }

    /**
     * Wires device-only rows first (UDP, data sync, thermostat binding), then the location, name,
     * replace and delete actions shared by both modes.
     */
    @Override
    protected void setListener() {
        if (mDevInfo != null) {
            if (!StorageHelper.isPhoneB()) {
                // The UDP row needs the device not to be an IC pad and to be either a gateway or
                // type 0xae3a; an IC pad of type 0xae3a gets no UDP row but still gets the sync
                // row below.
                if (!BLEControlHelper.isICPad(mDevInfo) && (BLEControlHelper.isGateway(mDevInfo) || 0xae3a == mDevInfo.getType())) {
                    mLlUdp.setVisibility(View.VISIBLE);
                    mLlUdp.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(final View v) {
                            EActivityStartHelper.build(mActivity, UdpMainActivity.class)
                                    .withParcelable("FLAG_DATA", mDevInfo)
                                    .navigation();
                        }
                    });
                }
            }
            // This check sits outside the isPhoneB() test, so type 0xae3a shows the sync row for
            // every role. A tap on an IC pad opens DevDataSyncActivity under the "FLAG_DEV" key;
            // any other device runs the LAN discovery and sync in foundUpdTarget.
            if (0xae3a == mDevInfo.getType()) {
                mLlSyncData.setVisibility(View.VISIBLE);
                mLlSyncData.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(final View v) {
                        if (BLEControlHelper.isICPad(mDevInfo)) {
                            EActivityStartHelper.build(mActivity, DevDataSyncActivity.class)
                                    .withParcelable("FLAG_DEV", mDevInfo)
                                    .navigation();
                        } else {
                            foundUpdTarget();
                        }
                    }
                });
            }

            // Only type 0xafbb gets the row opening ThermostatBindActivity.
            if (0xafbb == mDevInfo.getType()) {
                mLlThermostatBind.setVisibility(View.VISIBLE);
                mLlThermostatBind.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(final View v) {
                        EActivityStartHelper.build(mActivity, ThermostatBindActivity.class)
                                .withParcelable("FLAG_DATA", mDevInfo)
                                .navigation();
                    }
                });
            }

        }

        // Location is editable for a non-room group, or for a device that is not a gateway AC. For
        // example, a room group gives groupLocatable false, and devLocatable false because
        // mDevInfo is null, so the drawable is cleared and no listener is set.
        boolean isGatewayAc = BLEControlHelper.isGatewayAc(mDevInfo);
        boolean groupLocatable = mGroup != null && !NewFixedGroupHelper.isRoomGroup(mGroup);
        boolean devLocatable = mDevInfo != null && !isGatewayAc;

        if (StorageHelper.isPhoneB() || (!groupLocatable && !devLocatable)) {
            mTvLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mLlLocation.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(final View v) {
                    // Navigation happens only when checkLocationPerm returns true; otherwise this
                    // click does nothing further here.
                    if (BLEControlHelper.getInstance().checkLocationPerm()) {
                        if (mDevInfo!= null) {
                            EActivityStartHelper.build(mActivity, DevLocationActivity.class)
                                    .withParcelable("FLAG_DATA", mDevInfo)
                                    .withString("FLAG_FROM", mFromClassName)
                                    .navigation();
                        } else {
                            EActivityStartHelper.build(mActivity, DevLocationActivity.class)
                                    .withParcelable("FLAG_GROUP", mGroup)
                                    .withString("FLAG_FROM", mFromClassName)
                                    .navigation();
                        }
                    }
                }
            });
        }

        // With isPhoneB() true, the name is read-only: its drawable is cleared and no listener is
        // attached.
        if (StorageHelper.isPhoneB()) {
            mTvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mLlName.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(final View v) {
                    if (mDevInfo != null) {
                        EActivityStartHelper.build(mActivity, DevEditNameActivity.class)
                                .withParcelable("FLAG_DATA", mDevInfo)
                                .navigation();
                    } else {
                        EActivityStartHelper.build(mActivity, DevEditNameActivity.class)
                                .withParcelable("FLAG_GROUP", mGroup)
                                .navigation();
                    }
                }
            });
        }
        // The listener is always attached but only reachable while the button is visible, which
        // excludes groups and the cases hidden in initView and refreshView.
        mTvReplace.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                EActivityStartHelper.build(mActivity, ReplaceSelectDevActivity.class)
                        .withParcelable("FLAG_DATA", mDevInfo)
                        .navigation();
            }
        });
        // The confirmation text depends on the mode: group deletion versus device deletion.
        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                EAlertUtils.showSimpleDialog(
                        getString(mGroup != null ? R.string.common_sure_to_delete_group : R.string.device_tip_delete),
                        R.string.common_sure, R.string.common_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // 确定删除
                                if (mDevInfo != null) {

                                    // Checks run in this order: camera, video door lock,
                                    // radar-group member, then plain device. Each of the first
                                    // three returns, so the plain devDelete path below is skipped
                                    // for them.
                                    if (MrCommonUtils.checkCameraDevice(mDevInfo)) {
                                        // 删除摄像头
                                        DevDetailActivity.this.deleteCamera();
                                        return;
                                    }
                                    if (BLEControlHelper.isVideoDoorLock(mDevInfo.getType())) {
                                        // 删除小草门锁
                                        DevDetailActivity.this.deleteYttn();
                                        return;
                                    }

                                    // A nonzero ext.group.main marks a device belonging to the
                                    // group with that id. If the group is found, the whole group
                                    // is dismantled with deleteDev true, which removes the group's
                                    // first member record after the radar resets. If not, only
                                    // this device's record is removed.
                                    DevExtendInfoBean ext = mDevInfo.parseExtendInfo();
                                    if (ext.group != null && ext.group.main != 0) {
                                        // 删除雷达组子设备
                                        FixedGroupInfo subGroup = StorageHelper.groupQueryById(ext.group.main);
                                        if (subGroup != null) {
                                            DevDetailActivity.this.doDeleteSensorGroup(subGroup, true);
                                        } else {
                                            StorageHelper.devDelete(mDevInfo);
                                            EActivityStartHelper.build(mActivity, MainActivity.class)
                                                    .navigation();
                                        }

                                        return;
                                    }

                                    // Plain device: remove the record and let SmartPadMasterHelper
                                    // react. If this was a gateway and no gateway remains stored,
                                    // remote debug mode and the device push are both switched off
                                    // before returning to MainActivity.
                                    StorageHelper.devDelete(mDevInfo);
                                    SmartPadMasterHelper.handleSmartPadDeleted(mDevInfo);
                                    if (BLEControlHelper.isGateway(mDevInfo) && StorageHelper
                                            .devQueryGateway() == null) {
                                        BLEFastconHelper.getInstance().setGatewayRemoteDebugMode(false);
                                        BLWebSocketHelper.sendDevPush(false);
                                    }
                                    EActivityStartHelper.build(mActivity, MainActivity.class)
                                            .navigation();
                                } else {
                                    // 删除传感器组
                                    if (mGroup.kind == 7) {
                                        // Sensor groups are dismantled with deleteDev false, so no
                                        // device record is removed, only the group.
                                        DevDetailActivity.this.doDeleteSensorGroup(mGroup, false);
                                        return;
                                    }
                                    // 删除组
                                    int[] didList = new int[mGroup.containDidList.size()];
                                    // Member addresses, not dids, are sorted ascending and passed
                                    // as both arrays to removeFixGroupWithGroupId; for example,
                                    // members with addr 12, 5 and 9 are sent as [5, 9, 12].
                                    ArrayList<DeviceInfo> devList = NewFixedGroupHelper.getContainDevList(mGroup);
                                    for (int i = 0; i < devList.size(); i++) {
                                        didList[i] = devList.get(i).addr;
                                    }
                                    Arrays.sort(didList);
                                    // 先删除组
                                    int result = BLSBleLight
                                            .removeFixGroupWithGroupId(mGroup.fixedId, didList, didList);
                                    // A result of -1 abandons the deletion silently and keeps the
                                    // stored group. Any other result is handed to toastShow, whose
                                    // callback deletes the stored group and goes to MainActivity
                                    // only if that delete succeeds.
                                    if (result == -1) {
                                        return;
                                    }
                                    BLProgressDialog progressDialog = BLProgressDialog
                                            .createDialog(mActivity, R.string.common_loading);
                                    progressDialog.show();
                                    progressDialog.toastShow(null, R.mipmap.icon_success, new SimpleCallback<Boolean>() {
                                        @Override
                                        public void onCallback(final Boolean aBoolean) {

                                            if (StorageHelper.groupDelete(mGroup.fixedId)) {
                                                EActivityStartHelper.build(mActivity, MainActivity.class)
                                                        .navigation();
                                            }
                                        }
                                    }, result);

                                }
                            }
                        }, null);
            }
        });
    }

    /**
     * Treats the first id in group.containDidList as the main device and the rest as subordinate
     * radars. It resets each subordinate over BLE, then removes the group record, and with
     * deleteDev also removes the main device's record.
     */
    private void doDeleteSensorGroup(final FixedGroupInfo group, final boolean deleteDev) {
        // With no members there is nothing to reset over BLE, so only the stored group is removed.
        if (group.containDidList.isEmpty() ) {
            // 直接删组
            if (StorageHelper.groupDelete(group.fixedId)) {
                EActivityStartHelper.build(mActivity, MainActivity.class)
                        .navigation();
            }
            return;
        }
        // 删除设备
        if (mProgressDialog == null) {
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
        }
        DeviceInfo mainDev = StorageHelper.devQueryById(group.containDidList.get(0));
        // Without the main device's record, there is no address to pair with the subordinates, so
        // the group record is deleted directly.
        if (mainDev == null) {
            // 直接删组
            if (StorageHelper.groupDelete(group.fixedId)) {
                EActivityStartHelper.build(mActivity, MainActivity.class)
                        .navigation();
            }
            return;
        }
        BLEHeartBeatTaskHelper.sendNorHeartbeat(mProgressDialog, new BLEHeartBeatTaskHelper.Callback() {
            @Override
            public boolean onExe() {
                // Starts at index 1 to skip the main device; subordinates missing from storage are
                // skipped.
                for (int i = 1; i < group.containDidList.size(); i++) {
                    DeviceInfo dev = StorageHelper.devQueryById(group.containDidList.get(i));
                    if (dev != null) {
                        VRadarSensorSceneBean devDefaultScene = new VRadarSensorSceneBean();
                        // Each subordinate gets three rounds of the group-set command followed by
                        // default radar parameters, with 300 ms after each send. That is about 1.8
                        // s per subordinate, so a main device with two radars blocks onExe for
                        // about 3.6 s.
                        for (int j=0;j<3;j++) {
                            BLEFastconHelper.getInstance()
                                    .controlSensorGroupSet(mainDev.addr, dev.addr, 1, 60, true, true);
                            SystemClock.sleep(300);
                            BLEControlHelper.getInstance().controlSet24gRadarParam(dev, devDefaultScene, false);
                            SystemClock.sleep(300);
                        }
                    }
                }

                return true;
            }

            @Override
            public void onResult(final boolean success) {
                // success is not consulted: record deletion and navigation follow whether or not
                // the BLE sends got through.
                if (deleteDev) {
                    StorageHelper.devDelete(mainDev);
                }
                if (StorageHelper.groupDelete(group.fixedId)) {
                    EActivityStartHelper.build(mActivity, MainActivity.class)
                            .navigation();
                }
            }
        });
    }

    /**
     * Deletes the camera through the cloud SDK using a one-element batch holding its camera did.
     * The local record is removed only in onSuccess; onError only shows the message and keeps the
     * device. Both callbacks hop to the UI thread because they touch the dialog and start
     * activities.
     */
    private void deleteCamera() {
        BLProgressDialog pd = BLProgressDialog.createDialog(this);
        pd.show();
        ArrayList<String> list = new ArrayList<String>();
        list.add(MrCommonUtils.getCameraDid(mDevInfo));
        FenrofenUser.getInstance().deleteDeviceBatch(list, new IResultCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        StorageHelper.devDelete(mDevInfo);
                        EActivityStartHelper.build(mActivity, MainActivity.class)
                                .navigation();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        EToastUtils.show(error);
                    }
                });
            }
        });
    }

    /**
     * onExe asks YttnLockHelper.devDev to remove the lock identified by the xiaocao_did in the
     * device's extend info, and returns the response to onResult. On success the record is
     * removed, the third-party white list is synced to the master and the app returns to
     * MainActivity; otherwise a failure dialog is shown and the device kept.
     */
    private void deleteYttn() {
        BLProgressDialog pd = BLProgressDialog.createDialog(this);
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(pd, new BLEHeartBeatTaskHelper.ResultCallback<YttnLockHelper.BaseRes>() {

            @Override
            public YttnLockHelper.BaseRes onExe() {
                return YttnLockHelper.devDev(mDevInfo.parseExtendInfo().xiaocao_did);
            }

            @Override
            public void onResult(final YttnLockHelper.BaseRes obj) {
                if (YttnLockHelper.BaseRes.isSuccess(obj)) {
                    StorageHelper.devDelete(mDevInfo);
                    SmartPadMasterHelper.syncThirdWhiteListToMaster();
                    EActivityStartHelper.build(mActivity, MainActivity.class)
                            .navigation();
                } else {
                    EAlertUtils.showSimpleDialog(getString(R.string.yttn_del_fail), null);
                }
            }
        });
    }

    /**
     * Matches the device by did ignoring case. Events without a device, or arriving while the
     * screen shows a group, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventDevChange event) {
        if (event != null && event.mDevInfo != null && mDevInfo != null) {
            if (mDevInfo.did.equalsIgnoreCase(event.mDevInfo.did)) {
                mDevInfo = event.mDevInfo;
                refreshView();
            }
        }
    }

    /**
     * refreshView re-runs the heartbeat task in group mode, so each matching group event also
     * reloads the member list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventGroupChange event) {
        // Only a change event for the group shown on this screen replaces it.
        if (event != null && event.mGroupInfo != null && mGroup != null
                && mGroup.fixedId == event.mGroupInfo.fixedId) {
            mGroup = event.mGroupInfo;
            refreshView();
        }
    }

    /**
     * Handles the icon chosen in DevLightIconEditActivity with request 111. Neither requestCode
     * nor resultCode is checked: any returned intent's "TAG_ICON" string becomes iconRes, is
     * persisted with devUpdate, and redraws the icon.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String newId = data.getStringExtra("TAG_ICON");
            if (mDevInfo != null) {
                mDevInfo.iconRes = newId;
                StorageHelper.devUpdate(mDevInfo);
                mIvIcon.setImageResource(mDevInfo.parseIcon());
            }
        }
    }

    /**
     * Both failure paths dismiss the shared progress dialog and show a message on the UI thread.
     * The callback is cleared after a successful share and in onDestroy.
     */
    protected void registerFailCallback() {
        UdpShareLanGwHelper.getInstance().setShareFailCallback(new UdpShareLanGwHelper.ShareFailCallback() {
            @Override
            public void onTimeout() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.share_timeout), null);
                    }
                });

            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.share_fail), null);
                    }
                });

            }
        });
    }

    /**
     * Discovers the LAN gateway over UDP, then shares data with it. A new progress dialog is
     * shown, and cancelling it stops every UDP operation. The helper is initialised on the
     * gateway's share port and the failure callback registered before the find broadcast. Each
     * discovered device whose mac appears inside mDevInfo.did triggers a share-data send.
     */
    private void foundUpdTarget() {

        mProgressDialog = BLProgressDialog.createDialog(mActivity);
        mProgressDialog.setCancelCallback(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(final DialogInterface dialog) {
                UdpShareLanGwHelper.getInstance().stopEverything();
            }
        });
        mProgressDialog.show(getString(R.string.device_hint_scanning));

        VLanGwBean gw = mDevInfo.parseExtendInfo().gateway;
        // Without stored gateway info, a fresh VLanGwBean supplies its default sharePort.
        if (gw == null) {
            gw = new VLanGwBean();
        }
        UdpShareLanGwHelper.getInstance().init(gw.sharePort);
        registerFailCallback();
        UdpShareLanGwHelper.getInstance().sendFindDev(new UdpShareLanGwHelper.DevFoundCallback() {
            @Override
            public void onDevFound(final BeanFoundRes devInfo) {
                // The match is a substring test of the reported mac within this device's did;
                // non-matching responses are ignored.
                if (mDevInfo.did.contains(devInfo.mac)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.setMessage(getString(R.string.common_synchronizing));
                        }
                    });
                    // The share is sent from the discovery callback itself; only the dialog text
                    // change is posted to the UI thread.
                    UdpShareLanGwHelper.getInstance()
                            .sendShareData(new UdpShareLanGwHelper.ShareDataCallback() {
                                @Override
                                public void onShareDataRes(final BeanShareDataRes info) {
                                    // Cleared first so that a later timeout or failure from the
                                    // helper cannot pop an error dialog after the success toast.
                                    UdpShareLanGwHelper.getInstance().setShareFailCallback(null);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mProgressDialog.toastShow(getString(R.string.share_sync_success), R.mipmap.icon_success, null);
                                        }
                                    });
                                }
                            });
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared helper instance's failure callback, whose runnables touch this
        // activity's dialog, so it is not invoked after destruction.
        UdpShareLanGwHelper.getInstance().setShareFailCallback(null);
    }
}
