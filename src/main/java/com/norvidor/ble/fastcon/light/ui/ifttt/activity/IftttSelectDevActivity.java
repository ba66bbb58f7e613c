/*
 * Lets the user pick a device or group from a room as the target of an automation rule, then sends
 * them to the matching editor screen. It runs in one of two modes, chosen by a launch extra. In
 * action mode it lists controllable devices in titled sections plus light and curtain groups,
 * builds an action bean and opens a command editor for a result. In condition mode it lists only
 * sensors and forwards a sensor-state condition bean to the sensor state screen. Editor results
 * are written into the rule cache, and the user is returned to the rule detail screen.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.bfcf.SceneContentBfcfActivity;
import com.norvidor.ble.fastcon.light.ui.cyclescene.CycleSceneListActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttActionDevBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttActionGroupBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttBaseAction;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionSensorStateBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttCacheHelper;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentAcActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentCommonRmActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentCurtainActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentDongleActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentDoorMaglevActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentDryHubActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentFanActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentIllumSensorActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentLightActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentRelayPanelActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentSoundRmActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentTvRmActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class IftttSelectDevActivity extends ETitleActivity {
    /**
     * Boolean launch extra; true selects action mode, while false or absent selects
     * sensor-condition mode.
     */
    public static final String FLAG_DEV_ACTION = "FLAG_DEV_ACTION";
    /**
     * Parcelable launch extra holding the condition bean that sensor mode fills in and passes on.
     */
    public static final String FLAG_SENSOR_STATE = "FLAG_SENSOR_STATE";

    private RecyclerView      mRvContent;
    private TextView          mTvRoom;
    private TextView          mTvNext;
    private TextView          mTvTip;
    private LinearLayout      mllTop;
    private TextView          mTvDev;
    private TextView          mTvGroup;
    private LinearLayout      mLlBottom;
    private RoomInfo          mCurRoom;
    private MyAdapter         mAdapter;
    /**
     * Backing lists: mDevList and mGroupList hold each tab's rows, and mDataList is the one list
     * the adapter and divider decoration read, so it is only ever refilled in place.
     */
    private List<Object>      mDevList   = new ArrayList<>();
    private List<Object>      mGroupList = new ArrayList<>();
    private List<Object>      mDataList  = new ArrayList<>();
    private boolean           mIsAction  = false;
    /**
     * The bean being built by the last row click; onActivityResult casts it back by request code,
     * so it must stay unchanged until the editor returns.
     */
    private IftttBaseAction   mDevAction;
    private IftttConditionSensorStateBean mSensorStateCondition;
    private int               mTag       = 0;  //0:选设备 1:选分组

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_select_dev;
    }

    @Override
    protected void initData() {
        // Only the room is taken from the scene room cache; the mode flags come from the launch
        // intent and must be set before initView reads mIsAction.
        mCurRoom = RoomCacheHelper.getSceneRoomInfo();

        mSensorStateCondition = getIntent().getParcelableExtra(FLAG_SENSOR_STATE);
        mIsAction = getIntent().getBooleanExtra(FLAG_DEV_ACTION, false);
    }

    /**
     * Rebuilds both tab lists for mCurRoom, then redisplays whichever tab is active, so switching
     * rooms keeps the current tab.
     */
    private void loadRoomData() {
        mTvRoom.setText(mCurRoom.getName());

        loadDev();
        loadGroup();
        changeSceneTag(mTag);
    }

    /**
     * 加载设备
     */
    private void loadDev() {
        // The storage query fills the list passed in rather than returning a new one.
        ArrayList<DeviceInfo> devInfos = new ArrayList<>();
        StorageHelper.devQueryByRoom(mCurRoom.getId(), devInfos);
        mDevList.clear();
        // Action mode sorts devices into category buckets; condition mode keeps sensors only.
        if (mIsAction) {
            ArrayList<DeviceInfo> lightList = new ArrayList<>();
            ArrayList<DeviceInfo> panelRelayList = new ArrayList<>();
            ArrayList<DeviceInfo> curtainList = new ArrayList<>();
            ArrayList<DeviceInfo> acList = new ArrayList<>();
            ArrayList<DeviceInfo> rmList = new ArrayList<>();
            ArrayList<DeviceInfo> socketList = new ArrayList<>();
            for (DeviceInfo devInfo : devInfos) {
                // toggle devices are skipped, except type 45814
                if (45814 == devInfo.getType() || !BLEControlHelper.isToggleDevType(devInfo, false)) {
                    // The checks run in order and the first match wins, so a type that passes
                    // several checks lands only in the earliest bucket; types matching none are
                    // dropped.
                    if (BLEControlHelper.isLight(devInfo.getType())) {
                        lightList.add(devInfo);
                    } else if (BLEFastconHelper.isSocket(devInfo.getType())) {
                        socketList.add(devInfo);
                    } else if (BLEControlHelper.isRelayPanelNorTc(devInfo.getType())) {
                        panelRelayList.add(devInfo);
                    } else if (BLEControlHelper.isCurtain(devInfo.getType())) {
                        curtainList.add(devInfo);
                    } else if (43756 == devInfo.getType() ||
                            43919 == devInfo.getType() ||
                            44987 == devInfo.getType()) {
                        acList.add(devInfo);
                    } else if (BLEControlHelper.isHomeAppliance(devInfo, true)) {
                        rmList.add(devInfo);
                    }
                }
            }

            // Each non-empty bucket adds a title string followed by its sorted devices, so the
            // adapter can tell headers from rows by type; e.g. two lights and one curtain give
            // [light title, L1, L2, curtain title, C1], five rows. Sections appear in this fixed
            // order, which is not the bucket check order.
            if (!lightList.isEmpty()) {
                mDevList.add(getString(R.string.dev_type_light));
                StorageHelper.sortDevAll(lightList);
                mDevList.addAll(lightList);
            }

            if (!acList.isEmpty()) {
                mDevList.add(getString(R.string.device_type_name_thermostat));
                StorageHelper.sortAc(acList);
                mDevList.addAll(acList);
            }

            if (!panelRelayList.isEmpty()) {
                mDevList.add(getString(R.string.dev_type_panel_relay));
                StorageHelper.sortDevAll(panelRelayList);
                mDevList.addAll(panelRelayList);
            }
            if (!curtainList.isEmpty()) {
                mDevList.add(getString(R.string.device_type_name_curtain));
                StorageHelper.sortDevAll(curtainList);
                mDevList.addAll(curtainList);
            }
            if (!rmList.isEmpty()) {
                mDevList.add(getString(R.string.device_type_name_living));
                StorageHelper.sortDevAll(rmList);
                mDevList.addAll(rmList);
            }
            if (!socketList.isEmpty()) {
                mDevList.add(getString(R.string.device_type_name_socket));
                StorageHelper.sortDevAll(socketList);
                mDevList.addAll(socketList);
            }
        } else {
            // Sensors are added flat with no section titles and in storage order.
            for (DeviceInfo devInfo : devInfos) {
                if (BLEControlHelper.isSensor(devInfo)) {
                    mDevList.add(devInfo);
                }
            }
        }
        // Shows the device list at once; loadRoomData's later changeSceneTag call swaps in the
        // group list if that tab is active.
        setDevAdapter();
    }

    /**
     * 加载分组
     */
    private void loadGroup() {
        // Groups are collected in both modes, but in sensor mode the tab bar is hidden, so they
        // can only be reached in action mode.
        mGroupList.clear();
        List<FixedGroupInfo> groupInfos = StorageHelper.groupQueryByRoomId(mCurRoom.getId());
        for (FixedGroupInfo groupInfo : groupInfos) {
            // kind 1: light group, kind 2: curtain group
            if (groupInfo.kind == 1 || groupInfo.kind == 2) {
                mGroupList.add(groupInfo);
            }
        }
    }

    /**
     * Records the tab and swaps the adapter data; the tab highlight and tip text are only touched
     * while the tab bar is shown.
     */
    private void changeSceneTag(int tag) {
        mTag = tag;
        switch (tag) {
            case 0: {
                if (mllTop.getVisibility() == View.VISIBLE) {
                    mTvDev.setSelected(true);
                    mTvGroup.setSelected(false);
                    mTvTip.setText(R.string.tip_scene_select_dev);
                }
                setDevAdapter();
            }
            break;

            case 1: {
                if (mllTop.getVisibility() == View.VISIBLE) {
                    mTvDev.setSelected(false);
                    mTvGroup.setSelected(true);
                    mTvTip.setText(R.string.tip_scene_select_group);
                }
                setGroupAdapter();
            }
            break;

            default:
                break;
        }
    }

    /**
     * Copies rather than assigns, because the adapter and divider decoration were built around the
     * mDataList instance.
     */
    private void setDevAdapter() {
        mDataList.clear();
        mDataList.addAll(mDevList);
        mAdapter.notifyDataSetChanged();
    }

    private void setGroupAdapter() {
        mDataList.clear();
        mDataList.addAll(mGroupList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_scene_fixed);
        mTvRoom = findViewById(R.id.tv_room);
        mTvNext = findViewById(R.id.tv_next);
        mTvTip = findViewById(R.id.tv_tip);
        mllTop = findViewById(R.id.ll_tab);
        mTvDev = findViewById(R.id.tv_left);
        mTvGroup = findViewById(R.id.tv_right);
        mLlBottom = findViewById(R.id.ll_bottom);

        setTitle(getString(R.string.device_add_device));

        // The bottom bar is never used here, and the device/group tabs only exist in action mode.
        mLlBottom.setVisibility(View.GONE);
        mllTop.setVisibility(mIsAction ? View.VISIBLE : View.GONE);
        mTvRoom.setText(mCurRoom.getName());

        // The adapter must exist before loadRoomData, since every list load ends in
        // notifyDataSetChanged.
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // The decoration is given mDataList itself so it sees the same rows the adapter shows.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mDataList, false, false,
                getResources().getColor(R.color.color_divide_line), 2, 0, 0, 0));
        mRvContent.setAdapter(mAdapter);

        loadRoomData();
    }

    @Override
    protected void setListener() {
        mTvDev.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeSceneTag(0);
            }
        });

        mTvGroup.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeSceneTag(1);
            }
        });

        mTvRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The popup rows are built in roomList order, so the clicked position indexes
                // roomList directly.
                final List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                List<TopMiddlePopup.Bean> dataList = new ArrayList<>();
                for (RoomInfo roomInfo : roomList) {
                    dataList.add(new TopMiddlePopup.Bean(roomInfo.getName(), roomInfo.getId(), 2));
                }
                new TopMiddlePopup(mActivity, dataList, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int id) {
                        // Picking a room reloads both tabs from storage for that room.
                        mCurRoom = roomList.get(position);
                        loadRoomData();
                    }
                }).show(mTvRoom);
            }
        });
    }

    private void gotoContentActivity(final DeviceInfo devInfo) {
        if (mIsAction) {
            // A fresh device action bean is made per click, holding the device id, name and type
            // that parseDesc later needs.
            mDevAction = new IftttActionDevBean();
            ((IftttActionDevBean) mDevAction).did = devInfo.did;
            ((IftttActionDevBean) mDevAction).dName = devInfo.name;
            ((IftttActionDevBean) mDevAction).type = devInfo.getType();
            // timer devices are edited in the Flutter page
            if (44987 == devInfo.getType()) {
                // Uses request code 114, like the native editors, so its result goes through the
                // same device branch in onActivityResult.
                FlutterHelper.gotoTimerContentFlutterActivity(mActivity, devInfo, ((IftttActionDevBean) mDevAction).cmd, 114);
                return;
            }
            // Every native editor receives the bean's current command, a from-command flag and the
            // device.
            Intent intent = new Intent();
            intent.putExtra("FLAG_COMMAND", ((IftttActionDevBean) mDevAction).cmd);
            intent.putExtra("FLAG_FROM_COMMAND", true);
            intent.putExtra("FLAG_DATA", devInfo);
            // Exact type codes are tested before the broader category helpers, so those specific
            // devices get their own editor even if a helper would also match them.
            if (45739 == devInfo.getType()) {
                intent.setClass(mActivity, SceneContentDongleActivity.class);
            } else if (45035 == devInfo.getType()) {
                intent.setClass(mActivity, SceneContentDoorMaglevActivity.class);
            } else if (44571 == devInfo.getType()) {
                intent.setClass(mActivity, SceneContentIllumSensorActivity.class);
            } else if (BLEControlHelper.isLight(devInfo.getType())) {
                intent.setClass(mActivity, SceneContentLightActivity.class);
            } else if (devInfo.getType() == 45165) {
                intent.setClass(mActivity, SceneContentDryHubActivity.class);
            } else if (BLEFastconHelper.isSocket(devInfo.getType()) || BLEControlHelper.isRelayPanel(devInfo.getType())) {
                intent.setClass(mActivity, SceneContentRelayPanelActivity.class);
            } else if (BLEFastconHelper.isCurtain(devInfo.getType())) {
                intent.setClass(mActivity, BLEControlHelper.routinCurtainSceneActivity(devInfo.getType()));
            } else if (BLEControlHelper.isAc(devInfo.getType())) {
                intent.setClass(mActivity, SceneContentAcActivity.class);
            } else if (BLEControlHelper.isFan(devInfo.getType())) {
                intent.setClass(mActivity, SceneContentFanActivity.class);
            } else if (BLEControlHelper.isGateway(devInfo.getType())) {
                intent.setClass(mActivity, CycleSceneListActivity.class);
            } else if (devInfo.getType() == 45558) {
                intent.setClass(mActivity, SceneContentBfcfActivity.class);
            } else if (BLEControlHelper.isRmSubDev(devInfo.getType())) {
                // Remote sub-devices are split further by exact type: one gets the sound editor, a
                // listed set the TV editor, and the rest the common editor.
                switch (devInfo.getType()) {
                    case 45660:
                        intent.setClass(mActivity, SceneContentSoundRmActivity.class);
                        break;

                    case 44843:
                    case 44844:
                    case 44845:
                    case 44847:
                    case 45657:
                    case 45661:
                        intent.setClass(mActivity, SceneContentTvRmActivity.class);
                        break;

                    default:
                        intent.setClass(mActivity, SceneContentCommonRmActivity.class);
                        break;
                }
            }
            // Request 114 marks a device action, and onActivityResult casts mDevAction to the
            // device bean for it.
            startActivityForResult(intent, 114);
        } else {
            // Condition mode edits the bean from the launch intent in place, adding the device's
            // id, name and product id.
            mSensorStateCondition.did = devInfo.did;
            mSensorStateCondition.dName = devInfo.name;
            mSensorStateCondition.pid = EAppUtils.type2Pid(devInfo.getType());
            // Sets the state key the condition watches for known sensor types; other types keep
            // whatever ikey the incoming bean already had.
            switch (devInfo.getType()) {
                case 43505:
                    mSensorStateCondition.ikey = "doorsensor_status";
                    break;

                case 43516:
                case 43808:
                    mSensorStateCondition.ikey = "pir_detected";
                    break;

                case 43791:
                case 45659:
                    mSensorStateCondition.ikey = "water_detected";
                    break;

                case 44207:
                case 45836:
                    mSensorStateCondition.ikey = "alarm";
                    break;

                default:
                    break;
            }
            // No result is requested here; the sensor state screen takes over both the device and
            // the filled condition.
            EActivityStartHelper.build(mActivity, IftttSensorStateActivity.class)
                    .withParcelable("FLAG_DATA", devInfo)
                    .withParcelable("FLAG_IFTTT", mSensorStateCondition)
                    .navigation();
        }
    }

    /**
     * Mirrors the device path for groups; the bean keeps the group kind so parseDescGroup can
     * describe the command later.
     */
    private void gotoGroupActivity(final FixedGroupInfo groupInfo) {
        mDevAction = new IftttActionGroupBean();
        ((IftttActionGroupBean) mDevAction).groupId = groupInfo.fixedId;
        ((IftttActionGroupBean) mDevAction).kind = groupInfo.kind;
        ((IftttActionGroupBean) mDevAction).gName = groupInfo.name;
        // Only kinds 1 and 2 reach here, since loadGroup filters out the others; both use request
        // code 116.
        if (groupInfo.kind == 1) {
            EActivityStartHelper.build(mActivity, SceneContentLightActivity.class)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .withParcelable("FLAG_GROUP", groupInfo)
                    .navigation(116);
        } else if (groupInfo.kind == 2) {
            EActivityStartHelper.build(mActivity, SceneContentCurtainActivity.class)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .withParcelable("FLAG_GROUP", groupInfo)
                    .navigation(116);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave the cached rule unchanged and keep the user on this
        // screen.
        if (null != data && resultCode == Activity.RESULT_OK) {
            String command = data.getStringExtra("FLAG_COMMAND");
            switch (requestCode) {
                // The command is stored first because the description is parsed from the saved
                // cmd.
                case 114: {
                    ((IftttActionDevBean) mDevAction).cmd = command;
                    mDevAction.desc = BLEControlHelper.parseDesc(((IftttActionDevBean) mDevAction).did, ((IftttActionDevBean) mDevAction).type, ((IftttActionDevBean) mDevAction).cmd);
                    BLIftttCacheHelper.updateAction(mDevAction);
                }
                break;

                // Group results are described from the group kind and command only, with no device
                // id.
                case 116: {
                    ((IftttActionGroupBean) mDevAction).cmd = command;
                    mDevAction.desc = BLEControlHelper.parseDescGroup(((IftttActionGroupBean) mDevAction).kind, command);
                    BLIftttCacheHelper.updateAction(mDevAction);
                }
                break;

                default:
                    break;
            }

            // Runs after any OK result carrying data, whatever the request code; CLEAR_TOP makes
            // Android close the screens stacked above an existing detail screen instead of opening
            // a second one.
            EActivityStartHelper.build(mActivity, IftttDetailActivity.class).addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation();
        }
    }

    /**
     * Shows mixed rows from mDataList: section titles, devices and groups, told apart by the
     * runtime class of each item.
     */
    class MyAdapter extends EBaseRecyclerAdapter<Object> {

        public static final int TYPE_DEV     = 1;
        public static final int TYPE_TITLE   = 2;
        public static final int TYPE_GROUP   = 4;

        public MyAdapter() {
            super(mDataList);
        }

        @Override
        public int getItemViewType(int position) {
            // Strings are section headers from loadDev; unknown objects also fall back to the
            // title type.
            Object obj = getItem(position);
            if (obj instanceof String) {
                return TYPE_TITLE;
            } else if (obj instanceof DeviceInfo) {
                return TYPE_DEV;
            } else if (obj instanceof FixedGroupInfo) {
                return TYPE_GROUP;
            }
            return TYPE_TITLE;
        }

        @Override
        protected int layoutId(int viewType) {
            switch (viewType) {
                case TYPE_DEV:
                case TYPE_GROUP:
                    return R.layout.item_single_text_simple;

                case TYPE_TITLE:
                    return R.layout.item_room_detail_title;

                default:
                    break;
            }
            // Only reached for a view type that getItemViewType never returns.
            return 0;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, final int pos) {
            super.onBindViewHolder(holder, pos);

            final Object obj = getItem(pos);
            switch (getItemViewType(pos)) {
                case TYPE_TITLE: {
                    holder.setText(R.id.tv_hint, (String) obj);
                }
                break;

                case TYPE_DEV: {
                    final DeviceInfo device = (DeviceInfo) obj;
                    holder.setText(R.id.tv_name, device.name);
                    // Shows the selected icon only when the base adapter reports this position as
                    // selected; otherwise the drawable is cleared.
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(pos) ? R.mipmap.icon_selected : 0, 0);
                    RoomInfo roomInfo = BLEControlHelper.getInstance().getRoomById(device.roomId);
                    // Devices whose room cannot be found, or whose room id is 0, show no room
                    // label.
                    if (roomInfo == null || roomInfo.getId() == 0) {
                        holder.setVisible(R.id.tv_room, false);
                    } else {
                        holder.setVisible(R.id.tv_room, true);
                        // When the chosen room is a floor, only the device's own room name is
                        // shown.
                        if (FloorManageHelper.isFloor(mCurRoom.getId())) {
                            holder.setText(R.id.tv_room, roomInfo.getName());
                        } else {
                            RoomInfo floorRoomInfo = FloorManageHelper.getFloorByRoomId(device.roomId); //楼层信息
                            // Otherwise the floor is prefixed when it differs from the device's
                            // room; e.g. floor "F1" and room "Kitchen" give "F1 | Kitchen ".
                            if (floorRoomInfo != null && roomInfo.getId() != floorRoomInfo.getId()) {
                                holder.setText(R.id.tv_room, String.format("%s | %s ", floorRoomInfo.getName(), roomInfo.getName()));
                            } else {
                                holder.setText(R.id.tv_room, roomInfo.getName()); //设备所在区域
                            }
                        }
                    }

                    // Re-set on every bind, so a recycled row always opens the device it currently
                    // shows.
                    holder.setOnClickListener(R.id.rl_content, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            gotoContentActivity(device);
                        }
                    });
                }
                break;

                case TYPE_GROUP: {
                    final FixedGroupInfo groupInfo = (FixedGroupInfo) obj;
                    holder.setText(R.id.tv_name, groupInfo.name);
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(pos) ? R.mipmap.icon_selected : 0, 0);

                    holder.setOnClickListener(R.id.rl_content, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            gotoGroupActivity(groupInfo);
                        }
                    });
                }
                break;

                default:
                    break;
            }
        }
    }
}
