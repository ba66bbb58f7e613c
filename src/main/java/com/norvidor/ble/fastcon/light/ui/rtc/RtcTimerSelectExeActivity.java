/*
 * Lets the user pick what a gateway timer acts on: a device, a fixed group or a scene in a chosen
 * room. The updated RtcTimerBean goes back to the caller under FLAG_TIMER. initData reads the bean
 * and the room it points to. initView then builds one RecyclerView whose list, mDataList,
 * changeSceneTag refills from one of three caches (mDevList, mGroupList, mSceneList); loadRoomData
 * rebuilds all three for mCurRoom. Picking a scene fills in the bean and finishes at once, while
 * picking a device or group opens a command editor for a result, whose command onActivityResult
 * stores as payload before finishing.
 */
package com.norvidor.ble.fastcon.light.ui.rtc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.bfcf.SceneContentBfcfActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentAcActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentCommonRmActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentCurtainActivity;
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

public class RtcTimerSelectExeActivity extends ETitleActivity {

    /**
     * Intent extra keys: FLAG_TIMER carries the RtcTimerBean both in and out of this screen, and
     * FLAG_DEV carries the gateway DeviceInfo in.
     */
    public final static String FLAG_TIMER = "FLAG_TIMER";
    public final static String FLAG_DEV = "FLAG_DEV";
    private RtcTimerBean                 mTimerBean;
    private DeviceInfo                   mGateway;
    private MyAdapter                    mAdapter;
    private RoomInfo                     mCurRoom;
    /**
     * These values also match what the selection handlers write to mTimerBean.type, so the bean's
     * saved type picks the tab the screen opens on.
     */
    private int                          mTag   = 0;//0=dev,1=group,2=scene
    /**
     * Cached rows per tab, rebuilt by loadDev, loadScene and loadGroup; a cache may mix String
     * section titles with data objects, which the adapter tells apart by class.
     */
    private List<Object>                 mDevList    = new ArrayList<>();
    private List<Object>                 mSceneList  = new ArrayList<>();
    private List<Object>                 mGroupList  = new ArrayList<>();
    /**
     * The adapter and the divider decoration are both handed this same list instance, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<Object>                 mDataList  = new ArrayList<>();

    private TextView mTvDev;
    private TextView mTvScene;
    private TextView mTvGroup;
    private TextView mTvTip;
    private ClickTextView mTvNext;
    private TextView mTvRoom;
    private RecyclerView mRvContent;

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
        // mTimerBean must be present, because its roomId is used at once to find the starting
        // room, and mCurRoom must resolve because loadRoomData calls getName on it.
        mTimerBean = getIntent().getParcelableExtra(FLAG_TIMER);
        mGateway = getIntent().getParcelableExtra(FLAG_DEV);
        mCurRoom = StorageHelper.roomQueryById(mActivity, mTimerBean.roomId);
    }

    @Override
    protected void initView() {
        mTvDev=findViewById(R.id.tv_left);
        mTvScene=findViewById(R.id.tv_right);
        mTvGroup=findViewById(R.id.tv_mid);
        mTvTip=findViewById(R.id.tv_tip);
        mTvRoom=findViewById(R.id.tv_room);
        mTvNext=findViewById(R.id.tv_next);
        mRvContent=findViewById(R.id.rv_content);
        mAdapter =new MyAdapter(mDataList);
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(),mDataList,false,getResources().getColor(R.color.color_divide_line),1,0,1,1));
        mRvContent.setAdapter(mAdapter);
        // Clicks are routed by view type; title rows fall to the default case and do nothing.
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener(){
            @Override
            public void onClick(int position, int viewType) {
                switch (viewType) {
                    case MyAdapter.TYPE_DEV:{
                        DeviceInfo deviceInfo = (DeviceInfo) mAdapter.getItem(position);
                        gotoContentActivity(deviceInfo);
                    }
                    break;
                    case MyAdapter.TYPE_GROUP:{
                        FixedGroupInfo fixedGroupInfo = (FixedGroupInfo) mAdapter.getItem(position);
                        gotoGroupActivity(fixedGroupInfo);
                    }
                    break;
                    case MyAdapter.TYPE_SCENE:{
                        RoomSceneInfo sceneInfo = (RoomSceneInfo) mAdapter.getItem(position);
                        // A scene needs no command editor, so the bean is completed here with type
                        // 2 plus scene id, icon resource and room, and is returned to the caller
                        // right away with RESULT_OK.
                        mTimerBean.type = 2;
                        mTimerBean.sceneId = sceneInfo.sceneId;
                        mTimerBean.icon = EAppUtils.getMipmapResId(sceneInfo.image);
                        mTimerBean.roomId = sceneInfo.roomId;
                        Intent intent = new Intent();
                        intent.putExtra(FLAG_TIMER, mTimerBean);
                        setResult(RESULT_OK, intent);
                        back();
                    }
                    break;
                    default:
                    break;
                }
            }
        });
        // This first call only stores mTag and sets the tab highlight from the bean's saved type
        // while the caches are still empty; loadRoomData then fills them and reapplies the same
        // tag, so a timer that already targets a group opens on the group tab.
        changeSceneTag(mTimerBean.type);
        loadRoomData();
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
            }
        });
        // The three tab labels map to tags as follows: tv_left to 0 (devices), tv_mid to 1
        // (groups), tv_right to 2 (scenes).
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
                // The popup rows are built in the same order as roomList, so the clicked position
                // indexes straight back into that list.
                List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                ArrayList<TopMiddlePopup.Bean> items=new ArrayList<>();
                for (RoomInfo roomInfo : roomList) {
                    items.add(new TopMiddlePopup.Bean(roomInfo.getName(),roomInfo.getId(),2));
                }
                TopMiddlePopup popup = new TopMiddlePopup(mActivity, items, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int viewType) {
                        // Switching room rebuilds all three caches and keeps the tab that is
                        // currently shown.
                        mCurRoom = roomList.get(position);
                        loadRoomData();
                    }
                });
                popup.show(mTvRoom);
            }
        });
    }

    /**
     * Order matters here: the caches must be rebuilt before changeSceneTag copies the current
     * tab's cache into mDataList, otherwise the list would keep showing the previous room's rows.
     */
    private void loadRoomData(){
        mTvRoom.setText(mCurRoom.getName());
        loadDev();
        loadScene();
        loadGroup();
        changeSceneTag(mTag);
    }

    /**
     * Tags 0, 1 and 2 update the three tab highlights, the tip text and the visible rows; any
     * other value only stores mTag and leaves the screen as it was.
     */
    private void changeSceneTag(int tag){
        mTag = tag;
        switch (tag){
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
            case 0:
                mTvDev.setSelected(true);
                mTvScene.setSelected(false);
                mTvGroup.setSelected(false);
                mTvTip.setText(R.string.tip_scene_select_dev);
                setDevAdapter();
                break;
            default:
                break;
        }
    }

    /**
     * Each of these setters copies one cache into mDataList and redraws the whole list, so the
     * caches themselves are never bound to the adapter directly.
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
    private void setDevAdapter(){
        mDataList.clear();
        mDataList.addAll(mDevList);
        mAdapter.notifyDataSetChanged();
    }


    /***********************************调转*******************************************/
    private void gotoContentActivity(DeviceInfo sceneDev){
        // the saved command is only passed on when the same device is picked again
        boolean isSame = mTimerBean.devAddr == sceneDev.addr;
        // The bean is rewritten before a screen is chosen, and isSame above was read from the old
        // devAddr, so it has to stay ahead of these writes. These fields remain on mTimerBean even
        // if the editor returns without RESULT_OK, and the list's check marks follow them.
        mTimerBean.icon = sceneDev.parseIcon();
        mTimerBean.type=0;
        mTimerBean.devType = sceneDev.getType();
        mTimerBean.devAddr=sceneDev.addr;
        mTimerBean.roomId=sceneDev.roomId;
        mTimerBean.devDid = sceneDev.did;
        // Branches are tested in this order and the first match wins, so a type that satisfies
        // more than one helper opens the earlier screen. Each editor is started with request code
        // 112 and gets the device plus FLAG_FROM_COMMAND set to true; a type matching no branch
        // updates the bean but opens nothing.
        if(44987 == sceneDev.getType()){
            // This branch hands the saved payload to the Flutter screen directly, without the
            // isSame check that the other branches apply.
            FlutterHelper.gotoTimerContentFlutterActivity(mActivity, sceneDev,mTimerBean.payload, 112);
        }else if(45035 == sceneDev.getType()){
            EActivityStartHelper.build(mActivity, SceneContentDoorMaglevActivity.class)
                    .withParcelable("FLAG_DATA", sceneDev)
                    .withString("FLAG_COMMAND", isSame ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        }else if(44571 == sceneDev.getType()){
            EActivityStartHelper.build(mActivity, SceneContentIllumSensorActivity.class)
                    .withParcelable("FLAG_DATA", sceneDev)
                    .withString("FLAG_COMMAND", isSame ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        }else if(BLEControlHelper.isLight(sceneDev.getType())){
            EActivityStartHelper.build(mActivity, SceneContentLightActivity.class)
                    .withParcelable("FLAG_DATA", sceneDev)
                    .withString("FLAG_COMMAND", isSame ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        }else if(sceneDev.getType() == 45165){
            EActivityStartHelper.build(mActivity, SceneContentDryHubActivity.class)
                    .withParcelable("FLAG_DATA", sceneDev)
                    .withString("FLAG_COMMAND", isSame ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        }else if(BLEFastconHelper.isSocket(sceneDev.getType()) || BLEControlHelper.isRelayPanel(sceneDev.getType())){
            EActivityStartHelper.build(mActivity, SceneContentRelayPanelActivity.class)
                    .withParcelable("FLAG_DATA", sceneDev)
                    .withString("FLAG_COMMAND", isSame ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        }else if(BLEFastconHelper.isCurtain(sceneDev.getType())){
            // For curtains the target class is chosen by
            // BLEControlHelper.routinCurtainSceneActivity from the device type rather than being a
            // fixed class.
            EActivityStartHelper.build(mActivity, BLEControlHelper.routinCurtainSceneActivity(sceneDev.getType()))
                    .withParcelable("FLAG_DATA", sceneDev)
                    .withString("FLAG_COMMAND", isSame ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        }else if(BLEControlHelper.isAc(sceneDev.getType())){
            EActivityStartHelper.build(mActivity, SceneContentAcActivity.class)
                    .withParcelable("FLAG_DATA", sceneDev)
                    .withString("FLAG_COMMAND", isSame ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        }else if(BLEControlHelper.isFan(sceneDev.getType())){
            EActivityStartHelper.build(mActivity, SceneContentFanActivity.class)
                    .withParcelable("FLAG_DATA", sceneDev)
                    .withString("FLAG_COMMAND", isSame ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        }else if(sceneDev.getType() == 45558){
            EActivityStartHelper.build(mActivity, SceneContentBfcfActivity.class)
                    .withParcelable("FLAG_DATA", sceneDev)
                    .withString("FLAG_COMMAND", isSame ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(112);
        }else if(BLEControlHelper.isRmSubDev(sceneDev.getType())){
            // Remote sub-devices are split once more by exact type: six listed types open the TV
            // remote editor, one opens the sound remote editor, and any other remote type falls to
            // the common remote editor.
            switch (sceneDev.getType()) {
                case 44843:
                case 44844:
                case 44845:
                case 44847:
                case 45657:
                case 45661:
                    EActivityStartHelper.build(mActivity, SceneContentTvRmActivity.class)
                            .withParcelable("FLAG_DATA", sceneDev)
                            .withString("FLAG_COMMAND", isSame ? mTimerBean.payload : null)
                            .withBoolean("FLAG_FROM_COMMAND", true)
                            .navigation(112);
                    break;
                case 45660:
                    EActivityStartHelper.build(mActivity, SceneContentSoundRmActivity.class)
                            .withParcelable("FLAG_DATA", sceneDev)
                            .withString("FLAG_COMMAND", isSame ? mTimerBean.payload : null)
                            .withBoolean("FLAG_FROM_COMMAND", true)
                            .navigation(112);
                    break;
                default:
                    EActivityStartHelper.build(mActivity, SceneContentCommonRmActivity.class)
                            .withParcelable("FLAG_DATA", sceneDev)
                            .withString("FLAG_COMMAND", isSame ? mTimerBean.payload : null)
                            .withBoolean("FLAG_FROM_COMMAND", true)
                            .navigation(112);
                    break;
            }
        }
    }

    private void gotoGroupActivity(FixedGroupInfo info) {
        // As with devices, isSame must be read before groupId is overwritten, since it decides
        // whether the stored payload is offered to the editor.
        boolean isSame = mTimerBean.groupId == info.fixedId;
        mTimerBean.type=1;
        mTimerBean.groupId=info.fixedId;
        mTimerBean.roomId=info.roomId;
        mTimerBean.groupKind=info.kind;
        // Groups open their editor with request code 114 and the group under FLAG_GROUP. Kind 1
        // uses the light editor and kind 2 the curtain editor, while any other kind updates the
        // bean and opens nothing.
        if (info.kind == 1) {
            EActivityStartHelper.build(mActivity, SceneContentLightActivity.class)
                    .withParcelable("FLAG_GROUP", info)
                    .withString("FLAG_COMMAND", isSame ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(114);
        } else if (info.kind == 2) {
            EActivityStartHelper.build(mActivity, SceneContentCurtainActivity.class)
                    .withParcelable("FLAG_GROUP", info)
                    .withString("FLAG_COMMAND", isSame ? mTimerBean.payload : null)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .navigation(114);
        }
    }

    /**
     * Group rows get no section title row, unlike the device and scene tabs.
     */
    private void loadGroup(){
        mGroupList.clear();
        mGroupList.addAll(StorageHelper.groupQueryByRoomId(mCurRoom.getId(), false));
    }

    /**
     * The scene tab always starts with one title row, even when the room has no scenes, so an
     * empty room shows just that title.
     */
    private void loadScene(){
        mSceneList.clear();
        ArrayList<RoomSceneInfo> tempList = new ArrayList<>();
        StorageHelper.queryRoomSceneByRoomId(mCurRoom.getId(), tempList);
        mSceneList.add(getString(R.string.tab_scene));
        mSceneList.addAll(tempList);
    }

    /**
     * Devices are sorted into six buckets, and each non-empty bucket adds a title row followed by
     * its sorted devices. For example, a room with two lights and one socket yields five rows:
     * light title, light, light, socket title, socket.
     */
    private void loadDev() {
        mDevList.clear();
        ArrayList<DeviceInfo> devList = new ArrayList<>();
        StorageHelper.devQueryByRoom(mCurRoom.getId(), devList);
        //分类
        ArrayList<DeviceInfo> lightList = new ArrayList<>();
        ArrayList<DeviceInfo> panelList = new ArrayList<>();
        ArrayList<DeviceInfo> windowList = new ArrayList<>();
        ArrayList<DeviceInfo> acList = new ArrayList<>();
        ArrayList<DeviceInfo> onlyTwoLiveList = new ArrayList<>();
        ArrayList<DeviceInfo> socketList = new ArrayList<>();
        for (DeviceInfo deviceInfo : devList) {
            // A device is kept only if its type is 45814 or isToggleDevType reports false. The
            // else-if chain then files it under the first category it matches, and a device
            // matching none of them is not listed.
            if (45814 == deviceInfo.getType() || !BLEControlHelper.isToggleDevType(deviceInfo, false)) {
                if (BLEControlHelper.isLight(deviceInfo.getType())) {
                    lightList.add(deviceInfo);
                } else if (BLEControlHelper.isRelayPanelNorSyncBind(deviceInfo.getType())) {
                    panelList.add(deviceInfo);
                } else if (BLEControlHelper.isCurtain(deviceInfo.getType())) {
                    windowList.add(deviceInfo);
                } else if (BLEControlHelper.isAc(deviceInfo.getType())) {
                    acList.add(deviceInfo);
                } else if (BLEFastconHelper.isSocket(deviceInfo.getType())) {
                    socketList.add(deviceInfo);
                }  else if (BLEControlHelper.isHomeAppliance(deviceInfo, true)) {
                    onlyTwoLiveList.add(deviceInfo);
                }
            }
        }

        // Sections are appended in a fixed order, independent of the order of the checks above:
        // lights, thermostats, relay panels, curtains, sockets, then home appliances. Thermostats
        // are sorted with sortAc and the rest with sortDevAll.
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
        if (!windowList.isEmpty()) {
            mDevList.add(getString(R.string.device_type_name_curtain));
            StorageHelper.sortDevAll(windowList);
            mDevList.addAll(windowList);
        }
        if (!socketList.isEmpty()) {
            mDevList.add(getString(R.string.device_type_name_socket));
            StorageHelper.sortDevAll(socketList);
            mDevList.addAll(socketList);
        }
        if (!onlyTwoLiveList.isEmpty()) {
            mDevList.add(getString(R.string.device_type_name_living));
            StorageHelper.sortDevAll(onlyTwoLiveList);
            mDevList.addAll(onlyTwoLiveList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so a RESULT_OK from the device editor (112) or the group
        // editor (114) is handled alike. The returned FLAG_COMMAND becomes the payload, and the
        // bean, already filled in before the editor opened, goes back to the caller. A cancelled
        // editor, or one that returns no data, leaves this screen open.
        if(data != null && resultCode == RESULT_OK){
            mTimerBean.payload = data.getStringExtra("FLAG_COMMAND");
            Intent intent = new Intent();
            intent.putExtra(FLAG_TIMER, mTimerBean);
            setResult(RESULT_OK, intent);
            back();
        }
    }

    /**
     * Rows are typed by the class of each list item; the constants only need to be distinct from
     * each other, and their values imply no order.
     */
    class MyAdapter extends EBaseRecyclerAdapter<Object>{

        public static final int TYPE_TITLE = 2 ;
        public static final int TYPE_DEV   = 1 ;
        public static final int TYPE_GROUP = 4 ;
        public static final int TYPE_SCENE = 3 ;

        @Override
        public int getItemViewType(int position) {
            // Strings are section titles, and an item of any class not listed below is also
            // treated as a title.
            Object item = getItem(position);
            if (item instanceof String) {
                return TYPE_TITLE;
            }
            if (item instanceof DeviceInfo) {
                return TYPE_DEV;
            }
            if (item instanceof FixedGroupInfo) {
                return TYPE_GROUP;
            }
            if (item instanceof RoomSceneInfo) {
                return TYPE_SCENE;
            }
            return TYPE_TITLE;
        }

        public MyAdapter(List<Object> data) {
            super(data);
        }

        @Override
        protected int layoutId(int viewType) {
            switch (viewType) {
                case TYPE_DEV:
                case TYPE_GROUP:
                case TYPE_SCENE:
                    return R.layout.item_single_text_simple;
                case TYPE_TITLE:
                    return R.layout.item_room_detail_title;
                default:
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Object item = getItem(position);
            int itemType = getItemViewType(position);
            // Each data row shows a check mark when its id equals the matching field on
            // mTimerBean. The three comparisons are independent, so an id left on the bean from an
            // earlier choice can mark a row on another tab as well.
            boolean isSelect = false;
            switch (itemType) {
                case TYPE_DEV: {
                    DeviceInfo deviceInfo = (DeviceInfo) item;
                    holder.setText(R.id.tv_name, deviceInfo.name);
                    isSelect = mTimerBean.devAddr  == deviceInfo.addr;
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0,
                            isSelect ? R.mipmap.icon_selected : 0, 0);
                    break;
                }
                case TYPE_GROUP: {
                    FixedGroupInfo fixedGroupInfo = (FixedGroupInfo) item;
                    holder.setText(R.id.tv_name, fixedGroupInfo.name);
                    isSelect = mTimerBean.groupId == fixedGroupInfo.fixedId;
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0,
                            isSelect ? R.mipmap.icon_selected : 0, 0);
                    break;
                }
                case TYPE_SCENE:
                    RoomSceneInfo roomSceneInfo = (RoomSceneInfo) item;
                    holder.setText(R.id.tv_name, roomSceneInfo.name);
                    isSelect = mTimerBean.sceneId == roomSceneInfo.sceneId;
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0,
                            isSelect ? R.mipmap.icon_selected : 0, 0);
                    break;
                case TYPE_TITLE:
                    // Title rows put their text in tv_hint rather than tv_name, matching the
                    // separate title layout returned by layoutId.
                    holder.setText(R.id.tv_hint, ((String) item));
                    break;
                default:
            }
        }
    }
}
