/*
 * Lets the user choose what one step of a cycle scene runs: a device, a fixed group or a room
 * scene. It then hands the edited BLECycleSceneCommand back to the caller. initData takes the
 * command and its position from the Intent, and loadRoomData fills three cached lists for the
 * current room. changeSceneTag copies one of those lists into mDataList, which MyAdapter shows.
 * Picking a scene returns at once; picking a device or group first writes type and exeId into
 * mCmdBean and opens a content screen. onActivityResult then stores that screen's command string
 * and finishes with RESULT_OK and the unchanged index.
 */
package com.norvidor.ble.fastcon.light.ui.cyclescene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.bean.BLECycleSceneCommand;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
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

public class CycleSceneSelectExeActivity extends ETitleActivity {
    private MyAdapter           mAdapter;
    private TextView            mTvDev;
    private RecyclerView        mRvContent;
    private TextView            mTvScene;
    private TextView            mTvGroup;
    private TextView            mTvTip;
    private TextView            mTvRoom;
    /**
     * Current tab: 0 devices, 1 groups, 2 scenes. This is the same numbering that mCmdBean.type
     * uses, which is why initView can open the tab matching an existing command.
     */
    private int                 mTag        = 0;

    private RoomInfo            mCurRoom;
    /**
     * Per-room caches rebuilt by loadRoomData. They mix String section titles with bean objects,
     * and MyAdapter tells them apart by class.
     */
    private List<Object>        mDevList    = new ArrayList<>();
    private List<Object>        mSceneList  = new ArrayList<>();
    private List<Object>        mGroupList  = new ArrayList<>();
    /**
     * The one list the adapter and the divider decoration both hold. It is only ever cleared and
     * refilled in place, never reassigned, so both keep seeing the current rows.
     */
    private List<Object>        mDataList   = new ArrayList<>();

    /**
     * Key for the incoming command bean and the returned bean. onActivityResult also reads it as a
     * plain String from the content screens' results.
     */
    public static final  String FLAG_COMMAND    = "FLAG_COMMAND";
    public static final  String FLAG_INDEX      = "FLAG_INDEX";
    private ClickTextView       mTvNext;
    private BLECycleSceneCommand mCmdBean;
    /**
     * Returned untouched alongside the command so the caller knows which entry was edited; it
     * defaults to 0 when the Intent has none.
     */
    private int                 mEditIndex      = 0;

    @Override
    protected int provideLayout() {
        return R.layout.activity_cloud_timer_exe;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.gateway_timer_execution_add);
    }

    @Override
    protected void initData() {
        // A command passed in is edited directly, and the result carries this same object back.
        // Without one, a blank command is created with the stored default interval; the cast to
        // short keeps only the low 16 bits.
        mCmdBean = getIntent().getParcelableExtra(FLAG_COMMAND);
        mEditIndex = getIntent().getIntExtra(FLAG_INDEX, 0);
        if (mCmdBean == null) {
            mCmdBean = new BLECycleSceneCommand();
            mCmdBean.interval = (short) StorageHelper.readCycleTimerDefaultInterval();
        }
        // The screen starts in the room with id 0. loadRoomData reads this room's name and id
        // without a check, so the lookup is expected to return a room.
        mCurRoom = StorageHelper.roomQueryById(mActivity, 0);
    }

    @Override
    protected void initView() {
        mTvDev = findViewById(R.id.tv_left);
        mTvScene = findViewById(R.id.tv_right);
        mTvGroup = findViewById(R.id.tv_mid);
        mTvTip = findViewById(R.id.tv_tip);
        mTvRoom = findViewById(R.id.tv_room);
        mTvNext = findViewById(R.id.tv_next);

        mRvContent = findViewById(R.id.rv_content);

        mAdapter = new MyAdapter(mDataList);
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // The decoration is given mDataList itself, not a copy. It stays in step because the
        // set*Adapter methods change that list in place.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mDataList, false, getColor(R.color.color_divide_line), 1, 0, 1, 1));
        mRvContent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {
                // viewType comes from MyAdapter.getItemViewType. Title rows fall through to
                // default, so tapping a section header does nothing.
                switch (viewType) {
                    case MyAdapter.TYPE_DEV:
                        DeviceInfo dev = (DeviceInfo) mAdapter.getItem(position);
                        gotoContentActivity(dev);
                        break;
                    case MyAdapter.TYPE_SCENE:
                        RoomSceneInfo sceneInfo = (RoomSceneInfo) mAdapter.getItem(position);

                        // A scene needs no further settings, so type 2 and the scene id complete
                        // the command. The result is returned immediately with the same index.
                        mCmdBean.type = 2;
                        mCmdBean.exeId = sceneInfo.sceneId;

                        Intent intent = new Intent();
                        intent.putExtra(FLAG_COMMAND, mCmdBean);
                        intent.putExtra(FLAG_INDEX, mEditIndex);
                        setResult(RESULT_OK, intent);

                        back();
                        break;
                    case MyAdapter.TYPE_GROUP:
                        FixedGroupInfo groupInfo = (FixedGroupInfo) mAdapter.getItem(position);
                        gotoGroupActivity(groupInfo);
                        break;
                    default:
                        break;
                }
            }
        });

        // The three caches are still empty here, so this only selects the tab and tip. The rows
        // appear when loadRoomData calls changeSceneTag again with the same mTag.
        changeSceneTag(mCmdBean.type);

        loadRoomData();
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

            }
        });
        // The three tab labels map to tags 0 (devices), 2 (scenes) and 1 (groups); switching tabs
        // only swaps cached rows and does not query storage.
        mTvDev.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeSceneTag(0);
            }
        });
        mTvScene.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeSceneTag(2);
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
                // The popup's click position is used to index this same roomList. That works
                // because beans is built in the same order, one entry per room.
                List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                ArrayList<TopMiddlePopup.Bean> beans = new ArrayList<>();
                for (RoomInfo roomInfo : roomList) {
                    beans.add(new TopMiddlePopup.Bean(roomInfo.getName(), roomInfo.getId(), 2));
                }
                new TopMiddlePopup(mActivity, beans, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int viewType) {
                        // Switching rooms reloads every cache and keeps the current tab. mCmdBean
                        // is not reset, so a row keeps its checkmark only if its id still equals
                        // exeId.
                        mCurRoom = roomList.get(position);
                        loadRoomData();
                    }
                }).show(mTvRoom);
            }
        });
    }

    /**
     * Shows the room name, rebuilds all three caches from storage, then redraws the current tab.
     * The redraw must come last so it copies the fresh lists.
     */
    private void loadRoomData() {
        mTvRoom.setText(mCurRoom.getName());

        loadDev();
        loadScene();
        loadGroup();

        changeSceneTag(mTag);

    }

    /**
     * Highlights one tab label, sets the matching hint and refills the adapter. A tag outside 0 to
     * 2 is still stored in mTag but changes nothing on screen.
     */
    private void changeSceneTag(int tag) {
        mTag = tag;
        switch (mTag) {
            case 0:
                mTvDev.setSelected(true);
                mTvScene.setSelected(false);
                mTvGroup.setSelected(false);
                mTvTip.setText(R.string.tip_scene_select_dev);
                setDevAdapter();
                break;
            case 1:
                mTvDev.setSelected(false);
                mTvScene.setSelected(false);
                mTvGroup.setSelected(true);
                mTvTip.setText(R.string.tip_scene_select_group);
                setGroupAdapter();
                break;
            case 2:
                mTvDev.setSelected(false);
                mTvScene.setSelected(true);
                mTvGroup.setSelected(false);
                mTvTip.setText(R.string.tip_scene_select_scene);
                setSceneAdapter();
                break;
        }
    }

    /**
     * Each of these three methods replaces the adapter's contents with one cache and redraws every
     * row with notifyDataSetChanged.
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

    private void gotoContentActivity(DeviceInfo dev) {
        // The previous command is only passed on when the same target is edited again
        boolean open = false;
        // open is decided before exeId is overwritten. For example, if exeId is 5 and this
        // device's addr is 5, the old command is passed on; any other address sends null and the
        // screen starts empty.
        if(mCmdBean.exeId == dev.addr) {
            open = true;
        }
        // Type and target are written before any screen opens. If the user then cancels, the bean
        // stays retargeted in memory, but no result is set.
        mCmdBean.type = 0;
        mCmdBean.exeId = dev.addr;
        // Branches are tried in order and the first match wins. Exact type codes are therefore
        // checked before the broader helper predicates, which could also match them.
        if (0xAFBB == dev.getType()) {
            // This path passes the stored command whether or not open is true, unlike the other
            // branches.
            FlutterHelper.gotoTimerContentFlutterActivity(mActivity, dev, mCmdBean.command, 112);
        } else if (BLEControlHelper.is24g(dev.getType())) {
            // 24g devices are marked as non-control commands before their settings screen opens;
            // all device screens report back under request code 112.
            mCmdBean.isControlCmd = false;
            EActivityStartHelper.build(mActivity, SceneContent24gRadarSensorActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", open ? mCmdBean.command : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);

        } else if (0xB2AB == dev.getType()) {
            EActivityStartHelper.build(mActivity, SceneContentDongleActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", open ? mCmdBean.command : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        } else if (0xAFEB == dev.getType()) {
            EActivityStartHelper.build(mActivity, SceneContentDoorMaglevActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", open ? mCmdBean.command : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        } else if (0xAE1B == dev.getType()) {
            EActivityStartHelper.build(mActivity, SceneContentIllumSensorActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", open ? mCmdBean.command : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        } else if (BLEControlHelper.isLight(dev.getType())) {
            EActivityStartHelper.build(mActivity, SceneContentLightActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", open ? mCmdBean.command : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        } else if (dev.getType() == 0xB06D) {
            EActivityStartHelper.build(mActivity, SceneContentDryHubActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", open ? mCmdBean.command : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        } else if (BLEFastconHelper.isSocket(dev.getType()) || BLEControlHelper.isRelayPanel(dev.getType())) {
            EActivityStartHelper.build(mActivity, SceneContentRelayPanelActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", open ? mCmdBean.command : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        } else if (BLEFastconHelper.isCurtain(dev.getType())) {
            // Curtains get the screen class from routinCurtainSceneActivity, and the whole command
            // bean is passed as a Parcelable under FLAG_COMMAND instead of a string.
            EActivityStartHelper.build(mActivity, BLEControlHelper.routinCurtainSceneActivity(dev.getType()))
                    .withParcelable("FLAG_DATA", dev)
                    .withParcelable("FLAG_COMMAND", mCmdBean)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        } else if (BLEControlHelper.isAc(dev.getType())) {
            EActivityStartHelper.build(mActivity, SceneContentAcActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", open ? mCmdBean.command : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        } else if (BLEControlHelper.isFan(dev.getType())) {
            EActivityStartHelper.build(mActivity, SceneContentFanActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", open ? mCmdBean.command : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        } else if (BLEControlHelper.isRmSubDev(dev.getType())) {
            // The six listed sub-device codes share the TV screen, 0xB25C gets the sound screen,
            // and every other RM sub-device uses the common screen. A device matching no outer
            // branch opens nothing, though type and exeId were already set.
            switch (dev.getType()) {
                case 0xAF2B:
                case 0xAF2C:
                case 0xAF2D:
                case 0xAF2F:
                case 0xB259:
                case 0xB25D:
                    EActivityStartHelper.build(mActivity, SceneContentTvRmActivity.class)
                            .withParcelable("FLAG_DATA", dev)
                            .withString("FLAG_COMMAND", open ? mCmdBean.command : null)
                            .withBoolean("FLAG_FROM_COMMAND", true)
                            .navigation(112);
                    break;
                case 0xB25C:
                    EActivityStartHelper.build(mActivity, SceneContentSoundRmActivity.class)
                            .withParcelable("FLAG_DATA", dev)
                            .withString("FLAG_COMMAND", open ? mCmdBean.command : null)
                            .withBoolean("FLAG_FROM_COMMAND", true)
                            .navigation(112);
                    break;
                default:
                    EActivityStartHelper.build(mActivity, SceneContentCommonRmActivity.class)
                            .withParcelable("FLAG_DATA", dev)
                            .withString("FLAG_COMMAND", open ? mCmdBean.command : null)
                            .withBoolean("FLAG_FROM_COMMAND", true)
                            .navigation(112);
                    break;
            }
        }
    }

    /**
     * Same pattern as gotoContentActivity, using the group's fixedId as target with type 1; group
     * screens report back under request code 114.
     */
    private void gotoGroupActivity(FixedGroupInfo groupInfo) {
        boolean open = false;
        if(mCmdBean.exeId == groupInfo.fixedId) {
            open = true;
        }
        mCmdBean.type = 1;
        mCmdBean.exeId = groupInfo.fixedId;

        // Only kinds 1, 2 and 7 open a screen. Any other kind leaves the bean retargeted to the
        // group with nothing opened.
        if (groupInfo.kind == 1) {
            EActivityStartHelper.build(mActivity, SceneContentLightActivity.class)
                    .withParcelable("FLAG_GROUP", groupInfo)
                    .withString("FLAG_COMMAND", open ? mCmdBean.command : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(114);
        } else if (groupInfo.kind == 2) {
            EActivityStartHelper.build(mActivity, SceneContentCurtainActivity.class)
                    .withParcelable("FLAG_GROUP", groupInfo)
                    .withString("FLAG_COMMAND", open ? mCmdBean.command : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(114);
        } else if (groupInfo.kind == 7) {
            // A kind-7 group is stored as a command for its first member device. Type becomes 0
            // and exeId becomes that device's address, while open was computed against the group's
            // fixedId. If the group has no members or the device is not found, nothing opens.
            if (groupInfo.containDidList != null && !groupInfo.containDidList.isEmpty()) {
                String did = groupInfo.containDidList.get(0);
                DeviceInfo deviceInfo = StorageHelper.devQueryById(did);
                if (deviceInfo != null) {
                    mCmdBean.type = 0;
                    mCmdBean.exeId = deviceInfo.addr;
                    mCmdBean.isControlCmd = false;

                    EActivityStartHelper.build(mActivity, SceneContent24gRadarSensorActivity.class)
                            .withParcelable("FLAG_GROUP", groupInfo)
                            .withString("FLAG_COMMAND", open ? mCmdBean.command : null)
                            .withBoolean("FLAG_FROM_COMMAND", true)
                            .navigation(114);
                }
            }
        }
    }

    /**
     * Keeps only groups with at least one member device in the current room, so empty groups never
     * appear as targets.
     */
    private void loadGroup() {
        mGroupList.clear();

        List<FixedGroupInfo> groupInfos = StorageHelper.groupQueryByRoomId(mCurRoom.getId(), false);
        for (FixedGroupInfo groupInfo : groupInfos) {
            if (groupInfo.containDidList != null && !groupInfo.containDidList.isEmpty()) {
                mGroupList.add(groupInfo);
            }
        }
    }
    private void loadScene() {
        mSceneList.clear();

        ArrayList<RoomSceneInfo> roomSceneInfos = new ArrayList<>();
        StorageHelper.queryRoomSceneByRoomId(mCurRoom.getId(), roomSceneInfos);
        // The scene section title is always added, so the scene tab shows a header even when the
        // room has no scenes. Device sections get a title only when they are non-empty.
        mSceneList.add(getString(R.string.tab_scene));
        mSceneList.addAll(roomSceneInfos);
    }

    private void loadDev() {
        mDevList.clear();

        // Gathers members of every kind-7 group in storage, not only this room's. This lets 24g
        // devices already in such a group be left out of the device list below.
        List<String> groupDids = new ArrayList<>();
        {
            List<FixedGroupInfo> fixedGroupInfos = StorageHelper.groupQueryByKind(7);
            for (FixedGroupInfo fixedGroupInfo : fixedGroupInfos) {
                groupDids.addAll(fixedGroupInfo.containDidList);
            }
        }


        ArrayList<DeviceInfo> devList = new ArrayList<>();
        StorageHelper.devQueryByRoom(mCurRoom.getId(), devList);

        ArrayList<DeviceInfo> lightList = new ArrayList<>();
        ArrayList<DeviceInfo> swList = new ArrayList<>();
        ArrayList<DeviceInfo> curtainList = new ArrayList<>();
        ArrayList<DeviceInfo> acList = new ArrayList<>();
        ArrayList<DeviceInfo> skList = new ArrayList<>();
        ArrayList<DeviceInfo> devAllList = new ArrayList<>();
        for (DeviceInfo dev : devList) {
            // Type 0xB2F6 is always kept; any other device is kept only when isToggleDevType
            // returns false. The chain below puts each kept device into the first category it
            // matches and drops devices matching none.
            if (0xB2F6 == dev.getType() || !BLEControlHelper.isToggleDevType(dev, false)) {
                if (BLEControlHelper.isLight(dev.getType())) {
                    lightList.add(dev);
                } else if (BLEControlHelper.isRelayPanelNorSyncBind(dev.getType())) {
                        swList.add(dev);
                } else if (BLEControlHelper.isCurtain(dev.getType())) {
                    curtainList.add(dev);
                } else if (BLEControlHelper.isAc(dev.getType())) {
                    acList.add(dev);
                } else if (BLEFastconHelper.isSocket(dev.getType())) {
                    skList.add(dev);
                } else if (BLEControlHelper.isHomeAppliance(dev, true)) {
                    devAllList.add(dev);
                } else if (BLEControlHelper.is24g(dev.getType()) && !groupDids.contains(dev.did)) {
                    devAllList.add(dev);
                }
            }
        }

        // Sections come out in a fixed order: lights, thermostats, relay panels, curtains,
        // sockets, others. A room with two lights and one AC yields [light title, L1, L2,
        // thermostat title, AC].
        if (!lightList.isEmpty()) {
            mDevList.add(getString(R.string.dev_type_light));
            StorageHelper.sortDevAll(lightList);
            mDevList.addAll(lightList);
        }

        if (!acList.isEmpty()) {
            mDevList.add(getString(R.string.device_type_name_thermostat));
            // Thermostats are ordered with sortAc, while every other section uses sortDevAll.
            StorageHelper.sortAc(acList);
            mDevList.addAll(acList);
        }

        if (!swList.isEmpty()) {
            mDevList.add(getString(R.string.dev_type_panel_relay));
            StorageHelper.sortDevAll(swList);
            mDevList.addAll(swList);
        }

        if (!curtainList.isEmpty()) {
            mDevList.add(getString(R.string.device_type_name_curtain));
            StorageHelper.sortDevAll(curtainList);
            mDevList.addAll(curtainList);
        }

        if (!skList.isEmpty()) {
            mDevList.add(getString(R.string.device_type_name_socket));
            StorageHelper.sortDevAll(skList);
            mDevList.addAll(skList);
        }

        if (!devAllList.isEmpty()) {
            mDevList.add(getString(R.string.device_type_name_living));
            StorageHelper.sortDevAll(devAllList);
            mDevList.addAll(devAllList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || resultCode != RESULT_OK) {
            return;
        }

        // Only the command string comes back from the content screen. Type and exeId were already
        // set before the screen opened, so the bean is complete at this point.
        mCmdBean.command = data.getStringExtra(FLAG_COMMAND);

        Intent intent = new Intent();
        intent.putExtra(FLAG_COMMAND, mCmdBean);
        intent.putExtra(FLAG_INDEX, mEditIndex);
        setResult(RESULT_OK, intent);

        back();
    }

    /**
     * An inner class rather than static, so binding can read mCmdBean to mark the chosen row. Its
     * view-type numbers are separate from the tab tags; TYPE_SCENE is 3 while the scene tab is 2.
     */
    class MyAdapter extends EBaseRecyclerAdapter<Object> {
        public static final int TYPE_DEV    = 1;
        public static final int TYPE_SCENE  = 3;
        public static final int TYPE_GROUP  = 4;
        public final static int TYPE_TITLE  = 2;

        public MyAdapter(List<Object> data) {
            super(data);
        }

        /**
         * The row type follows the element's class. Section titles are plain Strings in the same
         * list, and any unrecognised object is treated as a title.
         */
        @Override
        public int getItemViewType(int position) {
            Object o = getItem(position);
            if (o instanceof String) {
                return TYPE_TITLE;
            } else if (o instanceof DeviceInfo) {
                return TYPE_DEV;
            } else if (o instanceof FixedGroupInfo) {
                return TYPE_GROUP;
            } else if (o instanceof RoomSceneInfo) {
                return TYPE_SCENE;
            }
            return TYPE_TITLE;
        }

        @Override
        protected int layoutId(int viewType) {
            // Device, scene and group rows share one single-text layout, and only titles use the
            // section header layout.
            int res = 0;
            switch (viewType) {
                case TYPE_DEV:
                    res = R.layout.item_single_text_simple;
                    break;
                case TYPE_TITLE:
                    res = R.layout.item_room_detail_title;
                    break;
                case MyAdapter.TYPE_SCENE:
                case MyAdapter.TYPE_GROUP:
                    res = R.layout.item_single_text_simple;
                    break;
                default:
                    break;
            }
            return res;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int itemPosition) {
            super.onBindViewHolder(holder, itemPosition);
            Object item = getItem(itemPosition);
            int itemViewType = getItemViewType(itemPosition);
            switch (itemViewType) {
                case TYPE_DEV:
                    DeviceInfo dev = (DeviceInfo) item;
                    holder.setText(R.id.tv_name, dev.name);
                    // A checkmark is the only selection cue. It appears when exeId equals this
                    // row's address, so it follows the most recent pick and is refreshed whenever
                    // the list is redrawn.
                    boolean selected = mCmdBean.exeId == dev.addr;
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0, selected ? R.mipmap.icon_selected : 0, 0);
                    break;
                case TYPE_TITLE:
                    String title = (String) item;
                    holder.setText(R.id.tv_hint, title);
                    break;
                case TYPE_SCENE:
                    RoomSceneInfo sceneInfo = (RoomSceneInfo) item;
                    holder.setText(R.id.tv_name, sceneInfo.name);

                    // Scenes are matched on sceneId, the same value the click handler stores into
                    // exeId for type 2.
                    selected = mCmdBean.exeId == sceneInfo.sceneId;
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0, selected ? R.mipmap.icon_selected : 0, 0);
                    break;
                case TYPE_GROUP:
                    FixedGroupInfo groupInfo = (FixedGroupInfo) item;
                    holder.setText(R.id.tv_name, groupInfo.name);

                    // Groups are matched on fixedId. A kind-7 group later stored as a device
                    // command therefore loses its mark here, and the mark goes to its device row
                    // instead.
                    selected = mCmdBean.exeId == groupInfo.fixedId;
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0, selected ? R.mipmap.icon_selected : 0, 0);
                    break;
                default:
                    break;
            }
        }
    }
}
