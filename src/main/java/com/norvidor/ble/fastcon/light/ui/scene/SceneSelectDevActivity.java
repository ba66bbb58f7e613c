/*
 * Builds the picker a user opens while editing a scene: it lists the devices of one room (or
 * floor), optionally that room's groups, and opens the matching content editor for the chosen
 * item. initData reads the launch extras and initView builds the list; loadRoomData then fills
 * mDevList and mGroupList, and changeSceneTag copies one of them into mDataList, which MyAdapter
 * shows. Panel mode lists trigger devices or sync-bind targets; otherwise devices are grouped
 * under type headings. Tapping a row routes through gotoContentActivity or gotoGroupActivity, and
 * onActivityResult passes a successful result back to the caller.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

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
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.bfcf.SceneContentBfcfActivity;
import com.norvidor.ble.fastcon.light.ui.cyclescene.CycleSceneListActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomSceneChange;
import com.norvidor.ble.fastcon.light.ui.syncbind.SyncBindSelectPanelKeyActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds three modes at once: the panel flag, the sync-bind device and the scene's type. Together
 * these decide which rows appear, which screen a tap opens and whether a result closes this
 * screen.
 */
public class SceneSelectDevActivity extends ETitleActivity {
    /**
     * Intent extra keys. initData reads the same keys as string literals, so a renamed value must
     * also be changed there and in the gotoContentActivity builders.
     */
    public static final String FLAG_IS_PANEL           = "FLAG_IS_PANEL";
    public static final String FLAG_SELECTED_DID_LIST  = "FLAG_SELECTED_DID_LIST";
    public static final String FLAG_SYNC_BIND_DEV      = "FLAG_SYNC_BIND_DEV";
    public static final String FLAG_DATA               = "FLAG_DATA";
    public static final String FLAG_BF_CF_FLAG         = "FLAG_BF_CF_FLAG";
    /**
     * Rows for the device tab. In non-panel mode it mixes String section titles with DeviceInfo
     * rows, and MyAdapter tells them apart by runtime type.
     */
    private             List<Object>     mDevList = new ArrayList<>();
    /**
     * The single list the adapter and the divider decoration hold by reference. It is cleared and
     * refilled in place, never replaced, so both keep seeing the current rows.
     */
    private             List<Object>     mDataList  = new ArrayList<>();
    /**
     * FixedGroupInfo rows for the group tab, loaded for the current room only.
     */
    private             List<Object>     mGroupList = new ArrayList<>();
    private             MyAdapter        mAdapter;
    private             RecyclerView     mRvContent;
    private             RoomInfo         mCurRoom;
    private             TextView         mTvRoom;
    private             TextView         mTvDev;
    private             TextView         mTvGroup;
    private             TextView         mTvNext;
    private             TextView         mTvTip;
    private             LinearLayout     mllTop;
    /**
     * Current tab: 0 shows devices, 1 shows groups. Kept so that a room change reapplies the same
     * tab.
     */
    private             int              mTag       = 0;
    private             boolean          mIsPanel;
    private             RoomSceneInfo    mRoomSceneInfo;
    /**
     * DIDs already chosen by the caller. These rows are hidden and also drive the AC duplicate
     * checks; null or empty means nothing is excluded.
     */
    private             ArrayList<String> mSelectedPanelDidList;
    /**
     * Non-null only when the caller picks a device for key sync binding. This narrows the list,
     * changes the title and tip, and sends taps to the key-selection screen.
     */
    private DeviceInfo mSyncBindDev;

    protected int provideLayout() {
        return R.layout.activity_scene_select_dev;
    }

    /**
     * The room comes from RoomCacheHelper rather than the intent, so the caller must have cached
     * the scene room before starting this screen.
     */
    protected void initData() {
        mCurRoom = RoomCacheHelper.getSceneRoomInfo();
        mIsPanel = this.getIntent().getBooleanExtra("FLAG_IS_PANEL", false);
        mSelectedPanelDidList = this.getIntent().getStringArrayListExtra("FLAG_SELECTED_DID_LIST");
        mRoomSceneInfo = this.getIntent().getParcelableExtra("FLAG_DATA");
        mSyncBindDev = this.getIntent().getParcelableExtra(FLAG_SYNC_BIND_DEV);
    }

    /**
     * Exact, case-sensitive DID match. It returns false for a null or empty list, so loadDev then
     * hides no device.
     */
    private boolean isInSelectedList(String did){
        if (mSelectedPanelDidList == null || mSelectedPanelDidList.isEmpty()){
            return false;
        }
        for (String selectDid : mSelectedPanelDidList){
            if (selectDid.equals(did)){
                return true;
            }
        }
        return false;
    }

    /**
     * Substring match: for example, a selected DID "abc_1" contains "abc", so a gateway AC with
     * DID "abc" counts as already used once one of its inner units is chosen.
     */
    private boolean isContainInnerAc(String did){
        for (String selectDid : mSelectedPanelDidList){
            if (selectDid.contains(did)){
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive whole-DID match. The caller passes an inner unit's DID cut at the first
     * "_", so "abc_2" becomes "abc" and is hidden when "ABC" was already selected.
     */
    private boolean isContainGatewayAc(String did){
        for (String selectDid : mSelectedPanelDidList){
            if (selectDid.equalsIgnoreCase(did)){
                return true;
            }
        }
        return false;
    }

    /**
     * Reloads both lists for mCurRoom, then re-runs changeSceneTag so the visible tab picks up the
     * new data. It runs on first show and after every room change in the popup.
     */
    private void loadRoomData() {
        mTvRoom.setText(mCurRoom.getName());
        loadDev();
        loadGroup();
        changeSceneTag(mTag);
    }

    /**
     * Queries the room's devices and rebuilds mDevList from scratch. The filtering depends on
     * mIsPanel and mSyncBindDev, and already-selected DIDs are skipped first in both modes.
     */
    private void loadDev() {
        ArrayList<DeviceInfo> deviceInfoList = new ArrayList();
        StorageHelper.devQueryByRoom(mCurRoom.getId(), deviceInfoList);
        mDevList.clear();
        // Panel mode adds no section titles, so every row here is a DeviceInfo.
        if (mIsPanel) {
            for (DeviceInfo deviceInfo : deviceInfoList) {
                if (isInSelectedList(deviceInfo.did)){
                    continue;
                }
                // For sync binding, a device must be a pure relay panel, be in the current room or
                // on the same floor as it, and report sync-bind support. All other devices are
                // left out.
                if (mSyncBindDev != null) {
                    if (BLEControlHelper.isRelayPanelPure(deviceInfo.getType())) {
                        if (mCurRoom.getId() == deviceInfo.roomId || FloorManageHelper.isSameFloor(deviceInfo.roomId, mCurRoom.getId())) {
                            if (deviceInfo.supportSyncBind()) {
                                mDevList.add(deviceInfo);
                            }
                        }
                    }
                } else {
                    if (44571 == deviceInfo.getType() && deviceInfo.parseExtendInfo().parseLsIllumSensorParam().devType == 1) { //光感开关类型直接加入列表
                        mDevList.add(deviceInfo);
                    } else if (BLEControlHelper.isToggleDevType(deviceInfo, true)) { //非开关设备，不添加
                        if (mCurRoom.getId() == deviceInfo.roomId || FloorManageHelper.isSameFloor(deviceInfo.roomId, mCurRoom.getId())) {
                            if (BLEControlHelper.isSupperPanel(deviceInfo)) { //超级面板只加端口数量大于0，小于等于0不添加
                                if (deviceInfo.metaPadSupportSceneCnt() > 0) {
                                    mDevList.add(deviceInfo);
                                }
                            } else {
                                mDevList.add(deviceInfo);
                            }
                        }
                    }
                }
            }
        } else {
            // One bucket per section. Buckets are sorted and added after the loop, so section
            // order follows the if blocks below, not query order.
            List<DeviceInfo> lightList   = new ArrayList<>();
            List<DeviceInfo> panelList   = new ArrayList<>();
            List<DeviceInfo> curtainList = new ArrayList<>();
            ArrayList<DeviceInfo> acList = new ArrayList<>();
            List<DeviceInfo> livingList = new ArrayList<>();
            List<DeviceInfo> gwList = new ArrayList<>();
            List<DeviceInfo> socketList = new ArrayList<>();
            for (DeviceInfo info : deviceInfoList) {
                if (isInSelectedList(info.did)){
                    continue;
                }
                // Gateways skip the type filter below, so they are listed even when they are
                // toggle devices or lack room-scene support.
                if (BLEControlHelper.isGateway(info.getType())) {
                    gwList.add(info);
                    continue;
                } else if (info.getType() == 44571 && info.parseExtendInfo().parseLsIllumSensorParam().devType == 0) { //光感对象灯归入生活家电
                    livingList.add(info);
                }
                // Types 45558 and 45814 are exempt from this drop rule. A device that fails it
                // matches no bucket and is never listed. A type 44571 row put in livingList above
                // has no continue, so it also goes through these checks.
                if (45558 != info.getType() && 45814 != info.getType()
                        && (BLEControlHelper.isToggleDevType(info, false) || !info.supportRoomSceneMode())) {
                    //开关类或不支持房间场景模式的设备不添加进分类列表
                } else if (BLEControlHelper.isLight(info.getType())) {
                    lightList.add(info);
                } else if (BLEFastconHelper.isSocket(info.getType())) {
                    socketList.add(info);
                } else if (BLEControlHelper.isRelayPanel(info.getType())) {
                    panelList.add(info);
                } else if (BLEControlHelper.isCurtain(info.getType())) {
                    curtainList.add(info);
                } else if (43756 == info.getType()) {
                    //空调伴侣，过滤已选中的设备
                    if (BLEControlHelper.isGatewayAc(info)){
                        // The AC with this DID is hidden once any selected DID contains its DID,
                        // using the substring rule of isContainInnerAc.
                        if (!isContainInnerAc(info.did)){
                            acList.add(info);
                        }
                    }else {
                        // Inner units compare only the part of their DID before the first "_"
                        // against the selected list.
                        if (!isContainGatewayAc(info.did.split("_")[0])){
                            acList.add(info);
                        }
                    }
                } else if (BLEControlHelper.isAc(info.getType())) {
                    acList.add(info);
                } else if (BLEControlHelper.isHomeAppliance(info, true)) {
                    livingList.add(info);
                }
            }
            // A heading string is added only for a non-empty bucket, so no empty section appears.
            // Each section is sorted on its own before it is appended.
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

            if (!panelList.isEmpty()) {
                mDevList.add(getString(R.string.dev_type_panel_relay));
                StorageHelper.sortDevAll(panelList);
                mDevList.addAll(panelList);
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

            if (!gwList.isEmpty()) {
                mDevList.add(getString(R.string.device_type_name_gateway));
                StorageHelper.sortDevAll(gwList);
                mDevList.addAll(gwList);
            }

            if (!livingList.isEmpty()) {
                mDevList.add(getString(R.string.device_type_name_living));
                // TreeMap keeps IR sub-devices grouped by parent DID in sorted key order. They are
                // appended after all non-IR living devices.
                Map<String, List<DeviceInfo>> rmSubList = new TreeMap<>();

                for (DeviceInfo deviceInfo : livingList) {
                    // A missing map entry gets a new list, and put stores it; for an existing
                    // entry put stores the same list again.
                    if (deviceInfo.isRmSubDev()) {
                        //红外子设备，先添加到子设备列表中，待获取了父设备的场景满后就改变
                        String rmDid   = deviceInfo.parseRmDid();
                        List<DeviceInfo> infoList = rmSubList.get(rmDid);
                        if (infoList == null) {
                            infoList = new ArrayList<>();
                        }
                        infoList.add(deviceInfo);
                        rmSubList.put(rmDid, infoList);
                    } else {
                        mDevList.add(deviceInfo);
                    }
                }

                for (String rmDid : rmSubList.keySet()) {
                    // The scene-full state is asked once per parent and stamped on every child,
                    // which the adapter then shows as full and makes untappable. This reads
                    // mRoomSceneInfo.sceneId, so non-panel mode needs FLAG_DATA whenever IR
                    // sub-devices are present.
                    boolean full = BLEControlHelper.isRmSceneFull(rmDid, mRoomSceneInfo.sceneId);
                    List<DeviceInfo> infoList = rmSubList.get(rmDid);
                    for (DeviceInfo deviceInfo : infoList) {
                        deviceInfo.isRmSceneFull = full;
                    }
                    StorageHelper.sortDevAll(infoList);
                    mDevList.addAll(infoList);
                }
            }
        }
    }

    /**
     * Groups get no filtering or sorting here; they appear in the order StorageHelper returns
     * them.
     */
    private void loadGroup() {
        mGroupList.clear();
        mGroupList.addAll(StorageHelper.groupQueryByRoomId(mCurRoom.getId()));
    }

    /**
     * Sets mTag and reloads the adapter from the matching cache. Tag values other than 0 and 1
     * change only mTag.
     */
    private void changeSceneTag(int tag) {
        mTag = tag;
        switch (tag) {
            case 0:
                // In panel mode the tab row is GONE, so the tab highlight and tip are left as
                // initView set them, including the sync-bind tip.
                if (mllTop.getVisibility() == View.VISIBLE) {
                    mTvDev.setSelected(true);
                    mTvGroup.setSelected(false);
                    mTvTip.setText(R.string.tip_scene_select_dev);
                }
                setDevAdapter();
                break;
            case 1:
                if (mllTop.getVisibility() == View.VISIBLE) {
                    mTvDev.setSelected(false);
                    mTvGroup.setSelected(true);
                    mTvTip.setText(R.string.tip_scene_select_group);
                }
                setGroupAdapter();
                break;
        }

    }

    /**
     * Both swaps copy the cached list into mDataList and refresh the whole adapter, so the
     * recycler's selection markers are redrawn for the new rows.
     */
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
     * Uses mIsPanel, mSyncBindDev, mRoomSceneInfo and mCurRoom, which initData sets, so initData
     * has to run first.
     */
    protected void initView() {
        mRvContent = findViewById(R.id.rv_scene_fixed);
        mTvRoom = findViewById(R.id.tv_room);
        mTvNext = findViewById(R.id.tv_next);
        mTvTip = findViewById(R.id.tv_tip);
        mTvDev = findViewById(R.id.tv_left);
        mTvGroup = findViewById(R.id.tv_right);
        mllTop = findViewById(R.id.ll_tab);
        // Panel without a sync device gives scene_add_triggered_device, panel with one gives
        // key_sync_add_device, and any non-panel case gives device_add_device.
        setTitle(getString(mIsPanel
                ? mSyncBindDev == null ? R.string.scene_add_triggered_device : R.string.key_sync_add_device
                : R.string.device_add_device));
        // Hiding the tabs in panel mode also means the group list can never be shown there.
        mllTop.setVisibility(mIsPanel ? View.GONE : View.VISIBLE);
        mTvTip.setText(getString(mIsPanel && mSyncBindDev != null ? R.string.key_sync_add_device_tips: R.string.tip_scene_select_dev));
        mTvRoom.setText(mCurRoom.getName());
        // The adapter is attached before loadRoomData, because changeSceneTag calls
        // notifyDataSetChanged on it.
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mDataList, false, false, getColor(R.color.color_divide_line), 2, 0, 0, 0));
        mRvContent.setAdapter(mAdapter);
        // A scene of type 0 hides the back action and turns the next button into Done. Every other
        // case hides that button, so its click handler runs only for type 0 scenes.
        if (mRoomSceneInfo != null && mRoomSceneInfo.type == 0) {
            setBackGone();
            mTvNext.setText(R.string.common_done);
            // The room picker is hidden when the scene already has a room; roomId 0 leaves it
            // available.
            if (mRoomSceneInfo.roomId != 0) {
                mTvRoom.setVisibility(View.GONE);
            }
        } else {
            mTvNext.setVisibility(View.GONE);
        }
        loadRoomData();
    }

    /**
     * Tab clicks only change the tag. Room and next clicks work on shared state: mCurRoom and the
     * adapter selection.
     */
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

        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // In panel mode Done saves the scene as edited by the child screens. Success posts
                // EventRoomSceneChange before closing, so listeners see the update, and failure
                // keeps the screen open.
                if (mIsPanel && mRoomSceneInfo.type == 0) {
                    boolean flag = StorageHelper.updateRoomScene(mRoomSceneInfo);
                    if (flag) {
                        EventBus.getDefault().post(new EventRoomSceneChange(mRoomSceneInfo));
                        EToastUtils.showSuccess();
                        back();
                    } else {
                        EToastUtils.showFail();
                    }
                } else {
                    // Only the first selected item is used. A full device shows a toast and opens
                    // nothing, like the no-op click on its row.
                    if (!mAdapter.getSelection().isEmpty()) {
                        Object object = mAdapter.getSelection().get(0);
                        if (object instanceof DeviceInfo) {
                            DeviceInfo info = (DeviceInfo) object;
                            if (BLEControlHelper.isDevSceneFull(info)) {
                                EToastUtils.show(R.string.device_scene_is_full);
                            } else {
                                gotoContentActivity(info);
                            }
                        } else if (object instanceof FixedGroupInfo) {
                            FixedGroupInfo info = (FixedGroupInfo) object;
                            gotoGroupActivity(info);
                        }
                    }
                }
            }
        });

        mTvRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Popup positions match roomList indices, because the beans are built in the same
                // order. The chosen pos therefore indexes roomList directly.
                final List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                ArrayList<TopMiddlePopup.Bean> list = new ArrayList<>();
                for (RoomInfo info : roomList) {
                    list.add(new TopMiddlePopup.Bean(info.getName(), info.getId(), 2));
                }
                new TopMiddlePopup(mActivity, list, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int pos, int extra) {
                        // Changing room replaces mCurRoom and reloads both lists while keeping the
                        // current tab.
                        mCurRoom = roomList.get(pos);
                        loadRoomData();
                    }
                }).show(mTvRoom);
            }
        });

    }

    /**
     * Picks the editor for a device. Non-panel branches are tried in order, so a type that matches
     * several checks goes to the first one. A type that matches none opens nothing.
     */
    private void gotoContentActivity(DeviceInfo info) {
        if (mIsPanel) {
            // The sync-bind flow hands the device and the sync source to the key screen and closes
            // this one right away, without waiting for a result.
            if (mSyncBindDev != null) {
                EActivityStartHelper.build(mActivity, SyncBindSelectPanelKeyActivity.class)
                        .withParcelable(FLAG_DATA, info)
                        .withParcelable(FLAG_SYNC_BIND_DEV, mSyncBindDev)
                        .navigation();
                back();
                return;
            }
            // Request code 113 is used only for the toggle panel screen; device editors use 112
            // and groups use 114.
            EActivityStartHelper.build(mActivity, SceneTogglePanelActivity.class)
                    .withParcelable("FLAG_DATA", info)
                    .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                    .navigation(113);
        } else {
            // Each editor except the Flutter one gets the caller's FLAG_BF_CF_FLAG, passed on with
            // a default of 0 when absent.
            if (BLEControlHelper.isFlutterSceneDevType(info.getType())) {
                FlutterHelper.gotoSceneContentFlutterActivity(mActivity, info, mRoomSceneInfo.sceneId, 112);
            } else if (45739 == info.getType()) {
                EActivityStartHelper.build(mActivity, SceneContentDongleActivity.class)
                        .withParcelable("FLAG_DATA", info)
                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                        .navigation(112);
            } else if (45035 == info.getType()) {
                EActivityStartHelper.build(mActivity, SceneContentDoorMaglevActivity.class)
                        .withParcelable("FLAG_DATA", info)
                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                        .withInt("FLAG_BF_CF_FLAG", getIntent().getIntExtra(FLAG_BF_CF_FLAG, 0))
                        .navigation(112);
            } else if (44571 == info.getType()) {
                EActivityStartHelper.build(mActivity, SceneContentIllumSensorActivity.class)
                        .withParcelable("FLAG_DATA", info)
                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                        .withInt("FLAG_BF_CF_FLAG", getIntent().getIntExtra(FLAG_BF_CF_FLAG, 0))
                        .navigation(112);
            } else if (info.getType() == 45165) {
                EActivityStartHelper.build(mActivity, SceneContentDryHubActivity.class)
                        .withParcelable("FLAG_DATA", info)
                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                        .withInt("FLAG_BF_CF_FLAG", getIntent().getIntExtra(FLAG_BF_CF_FLAG, 0))
                        .navigation(112);
            } else if (BLEControlHelper.isLight(info.getType())) {
                EActivityStartHelper.build(mActivity, SceneContentLightActivity.class)
                        .withParcelable("FLAG_DATA", info)
                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                        .withInt("FLAG_BF_CF_FLAG", getIntent().getIntExtra(FLAG_BF_CF_FLAG, 0))
                        .navigation(112);
            } else if (BLEFastconHelper.isSocket(info.getType()) || BLEControlHelper.isRelayPanel(info.getType())) {
                //面板和插座都是一样的开关界面
                EActivityStartHelper.build(mActivity, SceneContentRelayPanelActivity.class)
                        .withParcelable("FLAG_DATA", info)
                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                        .withInt("FLAG_BF_CF_FLAG", getIntent().getIntExtra(FLAG_BF_CF_FLAG, 0))
                        .navigation(112);
            } else if (BLEFastconHelper.isCurtain(info.getType())) {
                EActivityStartHelper.build(mActivity, BLEControlHelper.routinCurtainSceneActivity(info.getType()))
                        .withParcelable("FLAG_DATA", info)
                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                        .withInt("FLAG_BF_CF_FLAG", getIntent().getIntExtra(FLAG_BF_CF_FLAG, 0))
                        .navigation(112);
            } else if (BLEControlHelper.isAc(info.getType())) {
                EActivityStartHelper.build(mActivity, SceneContentAcActivity.class)
                        .withParcelable("FLAG_DATA", info)
                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                        .withInt("FLAG_BF_CF_FLAG", getIntent().getIntExtra(FLAG_BF_CF_FLAG, 0))
                        .navigation(112);
            } else if (BLEControlHelper.isFan(info.getType())) {
                EActivityStartHelper.build(mActivity, SceneContentFanActivity.class)
                        .withParcelable("FLAG_DATA", info)
                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                        .withInt("FLAG_BF_CF_FLAG", getIntent().getIntExtra(FLAG_BF_CF_FLAG, 0))
                        .navigation(112);
            } else if (BLEControlHelper.isGateway(info.getType())) {
                //网关
                EActivityStartHelper.build(mActivity, CycleSceneListActivity.class)
                        .withParcelable("FLAG_DATA", info)
                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                        .withInt("FLAG_BF_CF_FLAG", getIntent().getIntExtra(FLAG_BF_CF_FLAG, 0))
                        .navigation(112);
            }else if (45558 == info.getType()){
                EActivityStartHelper.build(mActivity, SceneContentBfcfActivity.class)
                        .withParcelable("FLAG_DATA", info)
                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                        .withInt("FLAG_BF_CF_FLAG", getIntent().getIntExtra(FLAG_BF_CF_FLAG, 0))
                        .navigation(112);
            } else if (BLEControlHelper.isRmSubDev(info.getType())) {
                // IR sub-devices split three ways: six listed types go to the TV screen, 45660
                // goes to the sound screen, and any other sub-type goes to the common screen.
                switch (info.getType()) {
                    case 44843:
                    case 44844:
                    case 44845:
                    case 44847:
                    case 45657:
                    case 45661:
                        EActivityStartHelper.build(mActivity, SceneContentTvRmActivity.class)
                                .withParcelable("FLAG_DATA", info)
                                .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                .withInt("FLAG_BF_CF_FLAG", getIntent().getIntExtra(FLAG_BF_CF_FLAG, 0))
                                .navigation(112);
                        break;
                    case 45660:
                        EActivityStartHelper.build(mActivity, SceneContentSoundRmActivity.class)
                                .withParcelable("FLAG_DATA", info)
                                .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                .withInt("FLAG_BF_CF_FLAG", getIntent().getIntExtra(FLAG_BF_CF_FLAG, 0))
                                .navigation(112);
                        break;
                    default:
                        EActivityStartHelper.build(mActivity, SceneContentCommonRmActivity.class)
                                .withParcelable("FLAG_DATA", info)
                                .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                .withInt("FLAG_BF_CF_FLAG", getIntent().getIntExtra(FLAG_BF_CF_FLAG, 0))
                                .navigation(112);
                }
            }
        }
    }

    /**
     * Only group kinds 1 and 2 have editors; any other kind makes a tap do nothing. Groups send
     * FLAG_GROUP in place of FLAG_DATA.
     */
    private void gotoGroupActivity(FixedGroupInfo info) {
        if (info.kind == 1) {
            EActivityStartHelper.build(mActivity, SceneContentLightActivity.class)
                    .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                    .withParcelable("FLAG_GROUP", info)
                    .withInt("FLAG_BF_CF_FLAG", getIntent().getIntExtra(FLAG_BF_CF_FLAG, 0))
                    .navigation(114);
        } else if (info.kind == 2) {
            EActivityStartHelper.build(mActivity, SceneContentCurtainActivity.class)
                    .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                    .withParcelable("FLAG_GROUP", info)
                    .withInt("FLAG_BF_CF_FLAG", getIntent().getIntExtra(FLAG_BF_CF_FLAG, 0))
                    .navigation(114);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Outside a panel scene of type 0, a successful child result is passed up unchanged and
        // this screen closes. A panel type 0 scene stays open, so more devices can be added before
        // Done saves. The check reads mRoomSceneInfo.type whenever mIsPanel is true.
        if (!mIsPanel || (mRoomSceneInfo.type != 0)) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                back();
            }
        }
    }

    /**
     * Adapter over mDataList that renders three row kinds from mixed objects and wires each row's
     * tap to the activity's navigation methods.
     */
    class MyAdapter extends EBaseRecyclerAdapter<Object> {
        public static final int TYPE_DEV = 1;
        public static final int TYPE_TITLE = 2;
        public static final int TYPE_GROUP = 4;

        public MyAdapter() {
            super(SceneSelectDevActivity.this.mDataList);
        }

        @Override
        public int getItemViewType(int position) {
            // Any object that is not a String, DeviceInfo or FixedGroupInfo falls back to the
            // title type. onBindViewHolder would then fail its String cast.
            Object object = getItem(position);
            if (object instanceof String) {
                return TYPE_TITLE;
            } else if (object instanceof DeviceInfo) {
                return TYPE_DEV;
            } else if (object instanceof FixedGroupInfo) {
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
            }
            // 0 is returned only for a view type this adapter never produces.
            return 0;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            final Object object = getItem(position);
            switch (getItemViewType(position)) {
                case TYPE_DEV:
                    final DeviceInfo devInfo = (DeviceInfo) object;
                    holder.setText(R.id.tv_name, devInfo.name);
                    // The check icon shows when the base adapter reports the position as selected.
                    // The text set on the next line is overwritten by the branches below.
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : 0, 0);
                    holder.setText(R.id.tv_state, devInfo.isRmSceneFull ? getString(R.string.device_scene_is_full) : null);
                    // Room label rules: it is hidden for an unknown room or room id 0. A floor
                    // view shows the room alone, and a room view shows "floor | room " when the
                    // device's floor differs from its room.
                    RoomInfo  curRoom = BLEControlHelper.getInstance().getRoomById(devInfo.roomId);
                    if (curRoom == null || curRoom.getId() == 0) {
                        holder.setVisible(R.id.tv_room, false);
                    } else {
                        holder.setVisible(R.id.tv_room, true);
                        if (FloorManageHelper.isFloor(mCurRoom.getId())) {
                            holder.setText(R.id.tv_room, curRoom.getName());
                        } else {
                            RoomInfo floor = FloorManageHelper.getFloorByRoomId(devInfo.roomId);
                            if (floor != null && curRoom.getId() != floor.getId()) {
                                holder.setText(R.id.tv_room, String.format("%s | %s ", floor.getName(), curRoom.getName()));
                            } else {
                                holder.setText(R.id.tv_room, curRoom.getName());
                            }
                        }
                    }

                    // In sync-bind mode only the sync-bind capacity matters; scene-full state is
                    // not checked here.
                    if (mSyncBindDev != null){
                        if (BLEControlHelper.isDevSyncBindFull(devInfo)){
                            holder.setText(R.id.tv_state, R.string.key_sync_bind_full);
                            holder.setOnClickListener(R.id.rl_content, new OnSingleClickListener() {
                                @Override
                                public void doOnClick(View v) {
                                }
                            });
                        } else {
                            holder.setText(R.id.tv_state, "");
                            // Only rows that are not full get a working click handler. Rows are
                            // recycled, so a full row is given a handler that does nothing.
                            holder.setOnClickListener(R.id.rl_content, new OnSingleClickListener() {
                                @Override
                                public void doOnClick(View v) {
                                    gotoContentActivity(devInfo);
                                }
                            });
                        }
                    } else {
                        // A device is blocked either by its IR parent's full flag, set in loadDev,
                        // or by its own scene-full check.
                        if (devInfo.isRmSceneFull || BLEControlHelper.isDevSceneFull(devInfo)) {
                            holder.setText(R.id.tv_state, R.string.device_scene_is_full);
                            holder.setOnClickListener(R.id.rl_content, new OnSingleClickListener() {
                                @Override
                                public void doOnClick(View v) {
                                }
                            });
                        } else {
                            holder.setText(R.id.tv_state, "");
                            holder.setOnClickListener(R.id.rl_content, new OnSingleClickListener() {
                                @Override
                                public void doOnClick(View v) {
                                    gotoContentActivity(devInfo);
                                }
                            });
                        }
                    }
                    break;
                case TYPE_GROUP:
                    final FixedGroupInfo groupInfo = (FixedGroupInfo) object;
                    holder.setText(R.id.tv_name, groupInfo.name);
                    // Group rows have no full check; every tap opens the group editor.
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : 0, 0);
                    holder.setOnClickListener(R.id.rl_content, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            gotoGroupActivity(groupInfo);
                        }
                    });
                    break;
                case TYPE_TITLE:
                    // Title rows are the section headings that loadDev adds as localized strings.
                    String title = (String) object;
                    holder.setText(R.id.tv_hint, title);
                    break;
            }
        }
    }
}
