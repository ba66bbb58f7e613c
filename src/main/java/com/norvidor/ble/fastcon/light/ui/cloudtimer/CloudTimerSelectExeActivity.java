/*
 * Lets the user choose what a cloud timer executes: a device, a fixed group or a scene, all within
 * one room. The timer bean and gateway arrive in the intent, and the starting room comes from the
 * bean. For the current room, device, group and scene lists are loaded into separate buffers, and
 * one of them is copied into the list the adapter shows. Picking a scene returns the edited bean
 * at once. Picking a device or group first writes its fields into the bean, then opens a per-type
 * command screen, and the command that screen returns is stored as the bean's payload before this
 * screen finishes with RESULT_OK.
 */
package com.norvidor.ble.fastcon.light.ui.cloudtimer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.CloudTimerBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.bfcf.SceneContentBfcfActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContent24gRadarSensorActivity;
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
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The same CloudTimerBean instance is edited in place by every click path and is the object
 * returned to the caller, so a field set by an earlier pick stays unless a later path overwrites
 * it.
 */
public class CloudTimerSelectExeActivity extends ETitleActivity {

    /**
     * Extra key for both directions: the incoming timer bean and the bean put into the result
     * intent.
     */
    public static final String FLAG_TIMER = "FLAG_TIMER";
    public static final String FLAG_DEV = "FLAG_DEV";
    /**
     * Request code for device command screens. Group screens use the literal 114, and
     * onActivityResult does not check the code, so both are handled the same way.
     */
    public static final int SELECT_DEV = 112;
    private TextView    mTvDev;
    private TextView    mTvScene;
    private TextView    mTvGroup;
    private TextView    mTvRoom;
    private TextView    mTvTip;
    private RecyclerView mRvContent;
    /**
     * Current tab, kept so that a room change redraws the same tab with the new room's data.
     */
    private int                 mTag       = 0;
    /**
     * The device, scene and group buffers are rebuilt for each room. mDataList is the single list
     * held by both the adapter and the divider decoration, so it is always cleared and refilled
     * rather than replaced.
     */
    private List<Object>        mDevList   = new ArrayList<>();
    private List<Object>        mSceneList = new ArrayList<>();
    private List<Object>        mGroupList = new ArrayList<>();
    private List<Object>        mDataList  = new ArrayList<>();
    private ClickTextView       mTvNext;
    private RoomInfo            mCurRoom;
    private MyAdapter           mAdapter;
    private CloudTimerBean      mTimerBean;
    private DeviceInfo mGateway;

    @Override protected int provideLayout() {
        return R.layout.activity_cloud_timer_exe;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.gateway_timer_execution_add);
    }

    @Override protected void initData() {
        // Precondition: the intent must carry a FLAG_TIMER bean, because its roomId is read on the
        // next statement.
        mTimerBean = getIntent().getParcelableExtra(FLAG_TIMER);
        mGateway = getIntent().getParcelableExtra(FLAG_DEV);
        // The starting room comes from the timer's roomId. A timer with no matching room starts
        // on the first stored room instead.
        mCurRoom = StorageHelper.roomQueryById(mActivity, mTimerBean.roomId);
        // With no stored rooms at all, mCurRoom stays null, loadRoomData returns early and every
        // tab stays empty.
        if (mCurRoom == null) {
            List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
            if (roomList != null && !roomList.isEmpty()) {
                mCurRoom = roomList.get(0);
            }
        }
    }

    @Override protected void initView() {
        mTvDev = findViewById(R.id.tv_left);
        mTvScene = findViewById(R.id.tv_right);
        mTvGroup = findViewById(R.id.tv_mid);
        mTvTip = findViewById(R.id.tv_tip);
        mTvRoom = findViewById(R.id.tv_room);
        mTvNext = findViewById(R.id.tv_next);
        mRvContent = findViewById(R.id.rv_content);
        mAdapter = new MyAdapter(mDataList);
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // The divider gets the same mDataList reference as the adapter; this is why the
        // set*Adapter methods mutate that list in place.
        mRvContent.addItemDecoration(
                EDividerUtil.getDefault(EAppUtils.getApp(), mDataList, false, getColor(R.color.color_divide_line), 1, 0,
                        1, 1));
        mRvContent.setAdapter(mAdapter);
        // Clicks dispatch on the row's view type. Title rows match no case, so tapping a section
        // header does nothing.
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override public void onClick(int pos, int type) {
                switch (type) {
                    case MyAdapter.TYPE_DEV:
                        DeviceInfo info = (DeviceInfo) mAdapter.getItem(pos);
                        gotoContentActivity(info);
                        break;
                    case MyAdapter.TYPE_SCENE:
                        RoomSceneInfo sceneInfo = (RoomSceneInfo) mAdapter.getItem(pos);
                        // A scene needs no command screen: the bean becomes type 2 with the
                        // scene's id, icon and room, and it is returned immediately with its
                        // payload left unchanged.
                        mTimerBean.type = 2;
                        mTimerBean.sceneId = sceneInfo.sceneId;
                        mTimerBean.icon = EAppUtils.getMipmapResId(sceneInfo.image);
                        mTimerBean.roomId = sceneInfo.roomId;
                        Intent intent = new Intent();
                        intent.putExtra(FLAG_TIMER, mTimerBean);
                        setResult(RESULT_OK, intent);
                        back();
                        break;
                    case MyAdapter.TYPE_GROUP:
                        FixedGroupInfo groupInfo = (FixedGroupInfo) mAdapter.getItem(pos);
                        gotoGroupActivity(groupInfo);
                        break;
                }
            }
        });
        // The initial tab follows the bean's type, which uses the same 0/1/2 numbering as the
        // tabs. At this point the buffers are still empty; loadRoomData then reapplies mTag after
        // loading. A type outside 0–2 matches no case, so no tab is selected.
        changeSceneTag(mTimerBean.type);
        loadRoomData();
    }

    @Override protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
            }
        });
        mTvDev.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                changeSceneTag(0);
            }
        });
        mTvScene.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                changeSceneTag(2);
            }
        });
        mTvGroup.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                changeSceneTag(1);
            }
        });
        mTvRoom.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                // Popup positions map one-to-one onto this list's order, so the list is captured
                // and indexed by pos in the callback.
                final List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                ArrayList<TopMiddlePopup.Bean> beans = new ArrayList<>();
                for (RoomInfo roomInfo : roomList) {
                    beans.add(new TopMiddlePopup.Bean(roomInfo.getName(), roomInfo.getId(),
                            2));
                }
                new TopMiddlePopup(mActivity, beans, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override public void onClick(int pos, int type) {
                        // Picking a room reloads all three buffers and keeps the current tab.
                        mCurRoom = roomList.get(pos);
                        loadRoomData();
                    }
                }).show(mTvRoom);
            }
        });
    }

    /**
     * The three buffers are loaded first and the tag is applied afterwards, because mDataList only
     * copies a buffer inside changeSceneTag; without that last call the old room's rows would stay
     * visible.
     */
    private void loadRoomData() {
        if (mCurRoom == null) {
            return;
        }
        mTvRoom.setText(mCurRoom.getName());
        loadDev();
        loadScene();
        loadGroup();
        changeSceneTag(mTag);
    }

    // 0: devices, 1: groups, 2: scenes
    private void changeSceneTag(int tag) {
        // mTag is stored even when it matches no case below; in that case views and list are left
        // as they were.
        mTag = tag;
        switch (mTag) {
            case 0:
                mTvDev.setSelected(true);
                mTvScene.setSelected(false);
                mTvGroup.setSelected(false);
                mTvTip.setText(R.string.tip_scene_select_dev);
                setDevAdapter();
                break;
            case 2:
                mTvDev.setSelected(false);
                mTvScene.setSelected(true);
                mTvGroup.setSelected(false);
                mTvTip.setText(R.string.tip_scene_select_scene);
                setSceneAdapter();
                break;
            case 1:
                mTvDev.setSelected(false);
                mTvScene.setSelected(false);
                mTvGroup.setSelected(true);
                mTvTip.setText(R.string.tip_scene_select_group);
                setGroupAdapter();
                break;
        }
    }

    /**
     * Each set*Adapter method copies one buffer into the shared display list and redraws the whole
     * list.
     */
    private void setSceneAdapter() {
        mDataList.clear();
        mDataList.addAll(mSceneList);
        mAdapter.notifyDataSetChanged();
    }

    private void setGroupAdapter() {
        mDataList.clear();
        mDataList.addAll(mGroupList);
        mAdapter.notifyDataSetChanged();
    }

    private void setDevAdapter() {
        mDataList.clear();
        mDataList.addAll(mDevList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * isSameDev is taken before devAddr is overwritten. The old payload is passed to the command
     * screen only when the same device is re-picked; for example, with a bean devAddr of 5,
     * tapping device 5 sends the stored command, while tapping device 7 sends null so the screen
     * starts fresh. The bean is fully filled here, so the result handler only has to add the
     * payload.
     */
    private void gotoContentActivity(DeviceInfo info) {
        boolean isSameDev = mTimerBean.devAddr == info.addr;
        mTimerBean.icon = info.parseIcon();
        mTimerBean.type = 0;
        mTimerBean.devType = info.getType();
        mTimerBean.devAddr = info.addr;
        mTimerBean.roomId = info.roomId;
        mTimerBean.devDid = info.did;
        // Reset first so that a 24g pick made earlier cannot leave the flag set for another device
        // type.
        mTimerBean.notControlPayload = false;
        // The branches are tested in order and the first match wins, so the exact type codes are
        // checked before the broader predicates that could also match them. This Flutter path
        // always passes the stored payload, whether or not the device is the same one.
        if (0xAFBB == info.getType()) {
            FlutterHelper.gotoTimerContentFlutterActivity(mActivity, info, mTimerBean.payload,
                    SELECT_DEV);
        } else if (BLEControlHelper.is24g(info.getType())) {
            // This is the only device branch that sets notControlPayload to true.
            mTimerBean.notControlPayload = true;
            EActivityStartHelper.build(mActivity, SceneContent24gRadarSensorActivity.class)
                    .withParcelable("FLAG_DATA", info).withString(
                    "FLAG_COMMAND", isSameDev ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true).navigation(SELECT_DEV);
        } else if (0xB2AB == info.getType()) {
            EActivityStartHelper.build(mActivity, SceneContentDongleActivity.class)
                    .withParcelable("FLAG_DATA", info).withString(
                    "FLAG_COMMAND", isSameDev ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true).navigation(SELECT_DEV);
        } else if (0xAFEB == info.getType()) {  // 智能门铺
            EActivityStartHelper.build(mActivity, SceneContentDoorMaglevActivity.class)
                    .withParcelable("FLAG_DATA", info).withString(
                    "FLAG_COMMAND", isSameDev ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true).navigation(SELECT_DEV);
        } else if (0xAE1B == info.getType()) {  // 照度传感器
            EActivityStartHelper.build(mActivity, SceneContentIllumSensorActivity.class)
                    .withParcelable("FLAG_DATA", info).withString(
                    "FLAG_COMMAND", isSameDev ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true).navigation(SELECT_DEV);
        } else if (BLEControlHelper.isLight(info.getType())) {
            EActivityStartHelper.build(mActivity, SceneContentLightActivity.class)
                    .withParcelable("FLAG_DATA", info).withString(
                    "FLAG_COMMAND", isSameDev ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true).navigation(SELECT_DEV);
        } else if (info.getType() == 0xB06D) {
            EActivityStartHelper.build(mActivity, SceneContentDryHubActivity.class)
                    .withParcelable("FLAG_DATA", info).withString(
                    "FLAG_COMMAND", isSameDev ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true).navigation(SELECT_DEV);
        } else if (BLEFastconHelper.isSocket(info.getType()) || BLEControlHelper.isRelayPanel(
                info.getType())) {
            EActivityStartHelper.build(mActivity, SceneContentRelayPanelActivity.class)
                    .withParcelable("FLAG_DATA", info).withString(
                    "FLAG_COMMAND", isSameDev ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true).navigation(SELECT_DEV);
        } else if (BLEFastconHelper.isCurtain(info.getType())) {
            // The curtain screen class is chosen by the helper from the device type instead of
            // being fixed here.
            EActivityStartHelper.build(mActivity,
                            BLEControlHelper.routinCurtainSceneActivity(info.getType()))
                    .withParcelable("FLAG_DATA", info).withString(
                    "FLAG_COMMAND", isSameDev ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true).navigation(SELECT_DEV);
        } else if (BLEControlHelper.isAc(info.getType())) {
            EActivityStartHelper.build(mActivity, SceneContentAcActivity.class)
                    .withParcelable("FLAG_DATA", info).withString(
                    "FLAG_COMMAND", isSameDev ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true).navigation(SELECT_DEV);
        } else if (BLEControlHelper.isFan(info.getType())) {
            EActivityStartHelper.build(mActivity, SceneContentFanActivity.class)
                    .withParcelable("FLAG_DATA", info).withString(
                    "FLAG_COMMAND", isSameDev ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true).navigation(SELECT_DEV);
        } else if (info.getType() == 0xB1F6) {
            EActivityStartHelper.build(mActivity, SceneContentBfcfActivity.class)
                    .withParcelable("FLAG_DATA", info).withString(
                    "FLAG_COMMAND", isSameDev ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true).navigation(SELECT_DEV);
        } else if (BLEControlHelper.isRmSubDev(info.getType())) {
            switch (info.getType()) {
                case 0xAF2B:
                case 0xAF2C:
                case 0xAF2D:
                case 0xAF2F:
                case 0xB259:
                case 0xB25D:
                    EActivityStartHelper.build(mActivity, SceneContentTvRmActivity.class)
                            .withParcelable("FLAG_DATA", info).withString(
                            "FLAG_COMMAND", isSameDev ? mTimerBean.payload : null)
                            .withBoolean("FLAG_FROM_COMMAND", true)
                            .navigation(SELECT_DEV);
                    break;
                case 0xB25C:
                    EActivityStartHelper.build(mActivity, SceneContentSoundRmActivity.class)
                            .withParcelable("FLAG_DATA", info).withString(
                            "FLAG_COMMAND", isSameDev ? mTimerBean.payload : null)
                            .withBoolean("FLAG_FROM_COMMAND", true)
                            .navigation(SELECT_DEV);
                    break;
                default:
                    EActivityStartHelper.build(mActivity, SceneContentCommonRmActivity.class)
                            .withParcelable("FLAG_DATA", info).withString(
                            "FLAG_COMMAND", isSameDev ? mTimerBean.payload : null)
                            .withBoolean("FLAG_FROM_COMMAND", true)
                            .navigation(SELECT_DEV);
                    break;
            }
        }
    }

    /**
     * Works like gotoContentActivity, but compares group ids, so the stored payload is passed only
     * when the same group is picked again. Kind 1 opens the light screen and kind 2 the curtain
     * screen. For any kind other than 1, 2 or 7, the bean is already changed but no screen opens.
     */
    private void gotoGroupActivity(FixedGroupInfo info) {
        boolean isSameGroup = mTimerBean.groupId == info.fixedId;
        mTimerBean.type = 1;
        mTimerBean.groupId = info.fixedId;
        mTimerBean.roomId = info.roomId;
        mTimerBean.groupKind = info.kind;
        if (info.kind == 1) {
            EActivityStartHelper.build(mActivity, SceneContentLightActivity.class)
                    .withParcelable("FLAG_GROUP", info).withString(
                    "FLAG_COMMAND", isSameGroup ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(114);
        } else if (info.kind == 2) {
            EActivityStartHelper.build(mActivity, SceneContentCurtainActivity.class)
                    .withParcelable("FLAG_GROUP", info).withString(
                    "FLAG_COMMAND", isSameGroup ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(114);
        } else if (info.kind == 7) {
            // For kind 7, the bean's type, group id and kind are already set before this guard.
            // loadGroup only lists groups with devices, so the guard matters only for other
            // callers.
            if (info.containDidList == null || info.containDidList.isEmpty()) {
                return;
            }
            // A sensor group is stored as a device timer (type 0) built from its first member, but
            // it also keeps groupId and groupKind, so the group row shows as selected on return.
            String did = info.containDidList.get(0);
            DeviceInfo devInfo = StorageHelper.devQueryById(did);
            if (devInfo != null) {
                mTimerBean.icon = R.mipmap.icon_sensor_group;
                mTimerBean.type = 0;
                mTimerBean.devType = devInfo.getType();
                mTimerBean.devAddr = devInfo.addr;
                mTimerBean.roomId = devInfo.roomId;
                mTimerBean.devDid = devInfo.did;
                mTimerBean.notControlPayload = true;
                mTimerBean.groupId = info.fixedId;
                mTimerBean.groupKind = info.kind;
                // This uses the 24g sensor screen with the group parcelable, and does so only when
                // the first member is found in storage; otherwise nothing opens.
                EActivityStartHelper.build(mActivity, SceneContent24gRadarSensorActivity.class)
                        .withParcelable("FLAG_GROUP", info).withString(
                        "FLAG_COMMAND", isSameGroup ? mTimerBean.payload : null)
                        .withBoolean("FLAG_FROM_COMMAND", true)
                        .navigation(114);
            }
        }
    }

    /**
     * Keeps only groups that list at least one device, so empty groups never appear as choices.
     */
    private void loadGroup() {
        mGroupList.clear();
        List<FixedGroupInfo> groupList = StorageHelper.groupQueryByRoomId(mCurRoom.getId(), false);
        for (FixedGroupInfo info : groupList) {
            if (info.containDidList != null && !info.containDidList.isEmpty()) {
                mGroupList.add(info);
            }
        }
    }

    private void loadScene() {
        mSceneList.clear();
        ArrayList<RoomSceneInfo> datas = new ArrayList<>();
        // The query fills the passed list instead of returning one.
        StorageHelper.queryRoomSceneByRoomId(mCurRoom.getId(), datas);
        // The string header goes first; the adapter shows any String item as a title row.
        mSceneList.add(getString(R.string.tab_scene));
        mSceneList.addAll(datas);
    }

    /**
     * Groups devices of the current room into sections. It also gathers the dids of all kind-7
     * groups from groupQueryByKind, which takes no room id, and assumes each of those groups has a
     * non-null containDidList.
     */
    private void loadDev() {
        mDevList.clear();
        List<String> didList = new ArrayList<>();
        List<FixedGroupInfo> infos = StorageHelper.groupQueryByKind(7);
        for (FixedGroupInfo groupInfo : infos) {
            didList.addAll(groupInfo.containDidList);
        }
        ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();
        StorageHelper.devQueryByRoom(mCurRoom.getId(), deviceInfos);
        List<DeviceInfo> lightList = new ArrayList<>();
        List<DeviceInfo> relayList = new ArrayList<>();
        List<DeviceInfo> curtainList = new ArrayList<>();
        List<DeviceInfo> acList = new ArrayList<>();
        List<DeviceInfo> homeApplianceList = new ArrayList<>();
        List<DeviceInfo> socketList = new ArrayList<>();
        for (DeviceInfo info : deviceInfos) {
            // A device is kept if it has the type 0xB2F6 or if the toggle check returns false.
            // Each kept device then goes into the first category it matches, so a type that fits
            // two predicates lands only in the earlier one.
            if (0xB2F6 == info.getType() || !BLEControlHelper.isToggleDevType(info, false)) {
                if (BLEControlHelper.isLight(info.getType())) {
                    lightList.add(info);
                } else if (BLEControlHelper.isRelayPanelNorSyncBind(info.getType())) {
                    relayList.add(info);
                } else if (BLEControlHelper.isCurtain(info.getType())) {
                    curtainList.add(info);
                } else if (BLEControlHelper.isAc(info.getType())) {
                    acList.add(info);
                } else if (BLEFastconHelper.isSocket(info.getType())) {
                    socketList.add(info);
                } else if (BLEControlHelper.isHomeAppliance(info, true)) {
                    homeApplianceList.add(info);
                } else {
                    // sensors already in a sensor group are picked through the group
                    if (BLEControlHelper.is24g(info.getType())) {
                        if (!didList.contains(info.did)) {
                            homeApplianceList.add(info);
                        }
                    }
                }
            }
        }
        // Sections are appended in a fixed order (light, thermostat, relay panel, curtain, socket,
        // living), and each has a header only when it is non-empty. For example, a room with two
        // lights and one thermostat yields header, light, light, header, thermostat: five rows.
        if (!lightList.isEmpty()) {
            mDevList.add(getString(R.string.dev_type_light));
            StorageHelper.sortDevAll(lightList);
            mDevList.addAll(lightList);
        }
        if (!acList.isEmpty()) {
            mDevList.add(getString(R.string.device_type_name_thermostat));
            // Thermostats use their own sort; every other section uses sortDevAll.
            StorageHelper.sortAc(acList);
            mDevList.addAll(acList);
        }
        if (!relayList.isEmpty()) {
            mDevList.add(getString(R.string.dev_type_panel_relay));
            StorageHelper.sortDevAll(relayList);
            mDevList.addAll(relayList);
        }
        if (!curtainList.isEmpty()) {
            mDevList.add(getString(R.string.device_type_name_curtain));
            StorageHelper.sortDevAll(curtainList);
            mDevList.addAll(curtainList);
        }
        if (!socketList.isEmpty()) {
            mDevList.add(getString(R.string.device_type_name_socket));
            StorageHelper.sortDevAll(socketList);
            mDevList.addAll(socketList);
        }
        if (!homeApplianceList.isEmpty()) {
            mDevList.add(getString(R.string.device_type_name_living));
            StorageHelper.sortDevAll(homeApplianceList);
            mDevList.addAll(homeApplianceList);
        }
    }

    /**
     * Any RESULT_OK with data is treated the same, whatever the request code. The returned
     * FLAG_COMMAND becomes the payload, and the bean, already filled by the click path, goes back
     * to the caller. On cancel this screen stays open, but the bean keeps the fields set by the
     * click.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this check, a cancelled command screen would finish this one and overwrite the
        // payload with null.
        if (data != null && resultCode == RESULT_OK) {
            mTimerBean.payload = data.getStringExtra("FLAG_COMMAND");
            Intent intent = new Intent();
            intent.putExtra(FLAG_TIMER, mTimerBean);
            setResult(RESULT_OK, intent);
            back();
        }
    }

    /**
     * Mixes title strings with device, group and scene objects in one list, and picks each row's
     * view type from the item's runtime class.
     */
    class MyAdapter extends EBaseRecyclerAdapter<Object> {

        public static final int TYPE_TITLE = 2;
        public static final int TYPE_DEV   = 1;
        public static final int TYPE_SCENE = 3;
        public static final int TYPE_GROUP = 4;

        public MyAdapter(List<Object> datas) {
            super(datas);
        }

        /**
         * Items of any other class fall back to the title type.
         */
        @Override public int getItemViewType(int position) {
            Object obj = getItem(position);
            int type;
            if (obj instanceof String) {
                type = TYPE_TITLE;
            } else if (obj instanceof DeviceInfo) {
                type = TYPE_DEV;
            } else if (obj instanceof FixedGroupInfo) {
                type = TYPE_GROUP;
            } else if (obj instanceof RoomSceneInfo) {
                type = TYPE_SCENE;
            } else {
                type = TYPE_TITLE;
            }
            return type;
        }

        /**
         * Devices, scenes and groups share one single-text layout; only titles use a different
         * one.
         */
        @Override protected int layoutId(int viewType) {
            int id = 0;
            switch (viewType) {
                case TYPE_TITLE:
                    id = R.layout.item_room_detail_title;
                    break;
                case TYPE_DEV:
                case TYPE_SCENE:
                case TYPE_GROUP:
                    id = R.layout.item_single_text_simple;
                    break;
            }
            return id;
        }

        /**
         * The selection mark compares each row's id with the id in the bean. Since a pick updates
         * only the fields of its own type, rows of another tab can also stay marked from an
         * earlier selection.
         */
        @Override public void onBindViewHolder(final EBaseViewHolder holder, int pos) {
            super.onBindViewHolder(holder, pos);
            Object data = getItem(pos);
            int itemViewType = getItemViewType(pos);
            switch (itemViewType) {
                case TYPE_SCENE:
                    RoomSceneInfo sceneInfo = (RoomSceneInfo) data;
                    holder.setText(R.id.tv_name, sceneInfo.name);
                    boolean isSelected = mTimerBean.sceneId == sceneInfo.sceneId;
                    // The mark goes in the end drawable slot of tv_state; resource 0 clears it for
                    // rows that are not selected.
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0,
                            isSelected ? R.mipmap.icon_selected : 0, 0);
                    break;
                case TYPE_DEV:
                    DeviceInfo info = (DeviceInfo) data;
                    holder.setText(R.id.tv_name, info.name);
                    isSelected = mTimerBean.devAddr == info.addr;
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0,
                            isSelected ? R.mipmap.icon_selected : 0, 0);
                    break;
                case TYPE_GROUP:
                    FixedGroupInfo groupInfo = (FixedGroupInfo) data;
                    holder.setText(R.id.tv_name, groupInfo.name);
                    isSelected = mTimerBean.groupId == groupInfo.fixedId;
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0,
                            isSelected ? R.mipmap.icon_selected : 0, 0);
                    break;
                // Title rows bind only their text into tv_hint and are not clickable choices.
                case TYPE_TITLE:
                    String title = (String) data;
                    holder.setText(R.id.tv_hint, title);
                    break;
            }
        }
    }
}
