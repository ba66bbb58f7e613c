/*
 * Shows and edits one room scene passed in the intent: its name, icon and room, the devices or
 * groups it drives, and the panels or sensors that trigger it. initData splits the stored rows
 * into executed rows and trigger rows and adds in-memory default rows for default sensor scenes.
 * initView then has refreshView flatten them into Bean rows that MyDevAdapter renders. Tapping a
 * row opens an editor picked by device type under the SELECT_DEV, SELECT_PANEL or SELECT_GROUP
 * request code, and onActivityResult reloads the matching list and rebuilds the rows. Two
 * AsyncTasks on EBaseApplication.FULL_TASK_EXECUTOR capture the current device state into the
 * scene or delete it. When StorageHelper.isPhoneB() is true, no edit listeners or add rows are set
 * up and the bottom bar is hidden.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.NewSceneHelper;
import com.norvidor.ble.fastcon.light.helper.RmCustomDevBtnNameHelper;
import com.norvidor.ble.fastcon.light.helper.SensorDefaultSceneHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.bfcf.SceneContentBfcfActivity;
import com.norvidor.ble.fastcon.light.ui.cyclescene.CycleSceneListActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomSceneChange;
import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.On5ClickListener;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class SceneDetailActivity extends ETitleActivity {

    /**
     * Intent extra key under which callers put the RoomSceneInfo parcelable read by initData.
     */
    public static String TAG_SCENE_INFO = "TAG_SCENE_INFO";
    /**
     * Request code for SceneEditNameActivity; its result intent carries the new name under
     * "FLAG_DATA".
     */
    private static final int CODE_CHANGE_NAME = 111;
    /**
     * Request code shared by the device picker and every per-device editor; a result with data
     * reloads the executed rows and the default rows.
     */
    public static final int    SELECT_DEV    = 112;
    /**
     * Request code for the trigger picker and SceneTogglePanelActivity; a result with data
     * re-queries only the trigger rows from storage.
     */
    public static final int    SELECT_PANEL  = 113;
    /**
     * Request code for group editors; onActivityResult handles it exactly like SELECT_DEV.
     */
    public static final int SELECT_GROUP = 114;
    //region UI
    private LinearLayout              mRlName;
    private TextView                  mTvName;
    private TextView                  mTvIcon;
    private TextView                  mTvRoom;
    private LinearLayout              mRlIcon;
    private ImageView                 mIvIcon;
    private LinearLayout              mLlBottom;
    private TextView                  mTvDelete;
    private TextView                  mTvDone;
    private RecyclerView              mRvPanel;
    private List<String>              mIconList;
    private RoomSceneInfo             mRoomSceneInfo;
    /**
     * Executed rows in display order: plain device rows first, then one row per group in ascending
     * group id, then in-memory default rows appended by loadDefaultSceneDevList.
     */
    private List<DeviceSceneInfo>     mDevSceneList   = new ArrayList<>();
    /**
     * Trigger rows, filled by queryDevScene with the true flag and then extended with synthetic
     * sensor rows by loadDefaultSceneTriggerList.
     */
    private List<DeviceSceneInfo>     mPanelSceneList = new ArrayList<>();
    /**
     * Default rows built in memory with command "default" and a rowId set locally to list size
     * plus one; CurrentRoomSceneTask checks this list so it does not delete storage rows by those
     * local ids.
     */
    private List<DeviceSceneInfo>     mDefaultDevRows = new ArrayList<>();
    /**
     * Flat row list behind MyDevAdapter and the divider decoration, both of which hold this same
     * reference, so refreshView clears and refills it in place rather than assigning a new list.
     */
    private List<Bean>                mContentList    = new ArrayList<>();
    private MyDevAdapter              mPanelAdapter;
    private BLProgressDialog          mProgressDialog;
    private ImageView mIvPush;
    //endregion

    //region life
    private boolean mIsChangeAny = false;

    private String mOriginSceneCmd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BLEControlHelper.getInstance().checkLocationPerm();
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_detail;
    }

    @Override
    protected void initData() {
        // With no scene extra the activity shows a toast and calls finish.
        mRoomSceneInfo = getIntent().getParcelableExtra(TAG_SCENE_INFO);
        if (mRoomSceneInfo == null) {
            EToastUtils.show("Scene is null.");
            finish();
        }
        mOriginSceneCmd = mRoomSceneInfo.command;
        mIconList = NewSceneHelper.getSelectableSceneIcons();
        // Order matters here: the executed rows must load before loadDefaultSceneDevList and
        // queryRmCustomBtnName read mDevSceneList, and the stored trigger rows must load before
        // loadDefaultSceneTriggerList so isContain can skip panels that are already stored.
        loadActSceneDevList();
        StorageHelper.queryDevScene(mRoomSceneInfo.sceneId, mPanelSceneList, true);
        loadDefaultSceneDevList();
        loadDefaultSceneTriggerList();
        queryRmCustomBtnName();
    }

    /**
     * Reads the scene's executed rows (false flag) and splits them. Each member device of a group
     * is stored as its own row carrying the groupId. The TreeMap keeps one row per group, the last
     * one put, in ascending group id, while mGroupSubList keeps every member. Example: rows A(g0),
     * B(g5), C(g5), D(g2) give mDevSceneList = [A, D, C], with D for group 2 and C for group 5,
     * and mGroupSubList = [B, C, D].
     */
    private void loadActSceneDevList() {
        List<DeviceSceneInfo> devSceneList = new ArrayList<>();
        StorageHelper.queryDevScene(mRoomSceneInfo.sceneId, devSceneList, false);
        mDevSceneList.clear();
        // The group collections are cleared as well because this method runs again after
        // SELECT_DEV and SELECT_GROUP results; without the clear, old group rows would stay in the
        // map.
        mGroupSet.clear();
        mGroupSubList.clear();
        for (DeviceSceneInfo sceneInfo : devSceneList) {
            if(sceneInfo.groupId != 0) {//添加组
                mGroupSet.put(sceneInfo.groupId, sceneInfo);//通过TreeMap集合自动去重
                mGroupSubList.add(sceneInfo);
            } else {
                mDevSceneList.add(sceneInfo);
            }
        }
        mDevSceneList.addAll(mGroupSet.values());
    }

    /**
     * Asks RmCustomDevBtnNameHelper to load custom button names, then redraws the rows so the
     * descriptions can use those names.
     */
    private void queryRmCustomBtnName() {
        List<String> list = new ArrayList<>();
        for (DeviceSceneInfo sceneInfo : mDevSceneList) {
            // Only dids that contain an underscore are considered, and of those only devices whose
            // type is one of the two codes tested below are sent to the query.
            if (sceneInfo.did.contains("_")) {
                DeviceInfo deviceInfo = BLEControlHelper.getInstance().getDevById(sceneInfo.did);
                if (deviceInfo != null && (deviceInfo.getType() == 0xB1DE || deviceInfo.getType() == 0xAF32)) {
                    list.add(sceneInfo.did);
                }
            }
        }
        // When the callback reports true the list is redrawn through runOnUiThread, so the redraw
        // runs on the main thread whatever thread the callback uses. The null check covers a
        // callback that comes before initView creates the adapter.
        RmCustomDevBtnNameHelper.query(list, new SimpleCallback<Boolean>() {
            @Override
            public boolean onCallback(Boolean b) {
                if (b && mPanelAdapter != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPanelAdapter.notifyDataSetChanged();
                        }
                    });
                }
                return false;
            }
        });
    }

    /**
     * Adds a "default" executed row for each room device the scene would drive by default but that
     * has no stored row yet. This applies only to real default sensor scenes; for any other scene
     * the list is just cleared.
     */
    private void loadDefaultSceneDevList() {
        // Stale default rows are dropped first; mDevSceneList itself was already rebuilt by
        // loadActSceneDevList, so a rerun after a device result cannot duplicate them.
        mDefaultDevRows.clear();
        if (!isRealDefaultSensor()) {
            return;
        }
        List<DeviceInfo> devList = StorageHelper.devQueryByRoom(mRoomSceneInfo.roomId);
        for (DeviceInfo device : devList) {
            final boolean isLightSupport = BLEControlHelper.isSupportDefaultSceneDevType(device.getType()) && device.supportDefaultScene();
            int sceneId = mRoomSceneInfo.sceneId;
            // The low byte of sceneId selects the default scene variant. Example: sceneId 0x1207
            // gives key 0x07, so curtains qualify as well as supported lights, while 0x1205 gives
            // 0x05, so only lights qualify.
            int key = sceneId & 0xFF;
            final boolean isCurtainSupport = BLEControlHelper.isCurtain(device.getType()) && (key == 0x04 || key == 0x07);
            if (!isLightSupport && !isCurtainSupport) {
                continue;
            }
            // A device is skipped if it already has a row of its own or is covered as a member of
            // a stored group row; both lists are compared by did, ignoring case.
            if (!isContain(mDevSceneList, device.did) && !isContain(mGroupSubList, device.did)) {
                DeviceSceneInfo sceneInfo = new DeviceSceneInfo();
                sceneInfo.key = 0;
                sceneInfo.sceneId = mRoomSceneInfo.sceneId;
                sceneInfo.command = "default";
                sceneInfo.did = device.did;
                // The rowId is only a position: with 3 rows already present, the new row gets 4.
                sceneInfo.rowId = mDevSceneList.size() + 1;
                mDevSceneList.add(sceneInfo);
                mDefaultDevRows.add(sceneInfo);
            }
        }
    }

    /**
     * Adds synthetic trigger rows for sensors when the scene is a real default sensor scene. Low
     * byte 0xF0 or 0xF1 counts as floor and 0xF2 or 0xF3 as counter, and each selects its own
     * sensor types. These rows are added only here; a SELECT_PANEL result rebuilds mPanelSceneList
     * from storage alone.
     */
    private void loadDefaultSceneTriggerList() {
        if (!isRealDefaultSensor()) {
            return;
        }
        List<DeviceInfo> devList = StorageHelper.devQuerySensorDefault();
        if (devList == null) {
            return;
        }
        int sceneId = mRoomSceneInfo.sceneId;
        int key = sceneId & 0xFF;
        final boolean isFloor = key == 0xF0 || key == 0xF1;
        final boolean isCounter = key == 0xF2 || key == 0xF3;
        for (DeviceInfo deviceInfo : devList) {
            boolean isDeviceA = deviceInfo.getType() == 0xA9FC || deviceInfo.getType() == 0xAB20;
            boolean isDeviceB = deviceInfo.getType() == 0xA9F1;
            // Counter scenes accept either type-A code. Floor scenes accept the type-B code only
            // when its version mask is above 25 or the scene belongs to a nonzero room, so version
            // 25 in room 0 is left out.
            if ((isCounter && isDeviceA) || (isFloor && isDeviceB &&
                    (deviceInfo.getVersionMask() > 25 || mRoomSceneInfo.roomId != 0))) {
                if (!isContain(mPanelSceneList, deviceInfo.did)) {
                    DeviceSceneInfo sceneInfo = new DeviceSceneInfo();
                    // The parity of the low byte picks the trigger key: 0xF0 and 0xF2 give 0,
                    // while 0xF1 and 0xF3 give 1.
                    sceneInfo.key = key % 2;
                    sceneInfo.sceneId = mRoomSceneInfo.sceneId;
                    sceneInfo.did = deviceInfo.did;
                    sceneInfo.rowId = mPanelSceneList.size() + 1;
                    mPanelSceneList.add(sceneInfo);
                }
            }
        }
    }

    /**
     * True for type 3 scenes that SensorDefaultSceneHelper does not flag as a sensor default
     * scene. It decides whether default rows are added, whether the delete button reads as reset,
     * and whether DeleteRoomSceneTask removes the scene or only its device rows.
     */
    private boolean isRealDefaultSensor() {
        return mRoomSceneInfo.type == 3 && !SensorDefaultSceneHelper
                .isSensorDefaultScene(mRoomSceneInfo.sceneId, mRoomSceneInfo.roomId);
    }

    /**
     * Linear scan that compares dids ignoring case; an empty list gives false. The default-row
     * loops call it once per device, so their cost grows with devices times rows.
     */
    private boolean isContain(List<DeviceSceneInfo> list, String did) {
        for (DeviceSceneInfo sceneInfo : list) {
            if (sceneInfo.did.equalsIgnoreCase(did)) {
                return true;
            }
        }
        return false;
    }
    //endregion

    //region init
    @Override
    protected void initView() {
        mRlName = findViewById(R.id.rl_name);
        mTvName = findViewById(R.id.tv_name);
        mTvIcon = findViewById(R.id.tv_icon);
        mTvRoom = findViewById(R.id.tv_room);
        mRlIcon = findViewById(R.id.rl_icon);
        mIvIcon = findViewById(R.id.iv_icon);
        mLlBottom = findViewById(R.id.ll_bottom);
        mTvDelete = findViewById(R.id.tv_delete);
        mTvDone = findViewById(R.id.tv_done);
        mRvPanel = findViewById(R.id.rv_panel);
        mIvPush = findViewById(R.id.iv_push);
        mProgressDialog = BLProgressDialog.createDialog(mActivity);
        // Sensor default scenes get no delete button at all. Real default sensor scenes keep it
        // but relabelled as reset, and the same task then clears rows instead of removing the
        // scene.
        if (SensorDefaultSceneHelper.isSensorDefaultScene(mRoomSceneInfo.sceneId, mRoomSceneInfo.roomId)) {
            mTvDelete.setVisibility(View.GONE);
        } else if (isRealDefaultSensor()) {
            mTvDelete.setText(R.string.scene_reset);
        }
        mTvName.setText(mRoomSceneInfo.name);
        RoomInfo roomInfo = BLEControlHelper.getInstance().getRoomById(mRoomSceneInfo.roomId);
        if (roomInfo != null) {
            mTvRoom.setText(roomInfo.getName());
        }
        if (!TextUtils.isEmpty(mRoomSceneInfo.image)) {
            mIvIcon.setImageResource(EAppUtils.getMipmapResId(mRoomSceneInfo.image));
        }
        mPanelAdapter = new MyDevAdapter();
        mRvPanel.setLayoutManager(new LinearLayoutManager(mActivity));
        // The decoration gets mContentList by reference so it stays in step with the rows; 5 dp is
        // converted to pixels for the spacing.
        mRvPanel.addItemDecoration(EDividerUtil
                .getDefault(EAppUtils.getApp(), mContentList, true, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 5), 0, 0, 0));
        mRvPanel.setAdapter(mPanelAdapter);
        // Called after setAdapter so the first notifyDataSetChanged reaches a bound adapter.
        refreshView();
        if (!StorageHelper.isPhoneB()) {
            // The click id is compared against MyDevAdapter row types. For the two add rows
            // item.dev is null, and the switch reads it only in the panel and device branches.
            mPanelAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
                @Override
                public void onClick(int position, int id) {
                    Bean item = mPanelAdapter.getItem(position);
                    DeviceSceneInfo sceneDev = item.dev;
                    switch (id) {
                        case MyDevAdapter.TYPE_ADD_DEV: {
                            gotoSelectDevActivity();
                        }break;
                        case MyDevAdapter.TYPE_ADD_PANEL: {
                            gotoSelectPanelActivity();
                        }break;
                        case MyDevAdapter.TYPE_PANEL: {
                            DeviceInfo device = BLEControlHelper.getInstance().getDevById(sceneDev.did);
                            EActivityStartHelper.build(mActivity, SceneTogglePanelActivity.class)
                                    .withParcelable("FLAG_DATA", device)
                                    .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                    .withParcelable("FLAG_PANEL_BTN", sceneDev)
                                    .navigation(SELECT_PANEL);
                        }break;
                        case MyDevAdapter.TYPE_DEV:{
                            // A group row opens the group editor with the row that stands for the
                            // whole group; if the group is no longer stored, the click does
                            // nothing.
                            if (sceneDev.groupId != 0) {
                                FixedGroupInfo groupInfo = StorageHelper.groupQueryById(sceneDev.groupId);
                                if (groupInfo != null) {
                                    gotoGroupActivity(groupInfo, sceneDev);
                                }
                                break;
                            }

                            // Device rows are routed by type, and the first matching branch wins.
                            // For example, a type matched by isFlutterSceneDevType goes to the
                            // Flutter screen even if isLight would also match it. Types that match
                            // no branch open nothing.
                            DeviceInfo deviceInfo = StorageHelper.devQueryById(sceneDev.did);
                            if (BLEControlHelper.isFlutterSceneDevType(deviceInfo.getType())) {//flutter
                                FlutterHelper.gotoSceneContentFlutterActivity(mActivity, deviceInfo, mRoomSceneInfo.sceneId, SELECT_DEV);
                            }
                            else if(45739 == deviceInfo.getType()){
                                EActivityStartHelper.build(mActivity, SceneContentDongleActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneDev)
                                        .navigation(SELECT_DEV);
                            }
                            else if(45035 == deviceInfo.getType()){
                                EActivityStartHelper.build(mActivity, SceneContentDoorMaglevActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneDev)
                                        .navigation(SELECT_DEV);
                            }
                            else if (44571 == deviceInfo.getType()) {
                                EActivityStartHelper.build(mActivity, SceneContentIllumSensorActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneDev)
                                        .navigation(SELECT_DEV);
                            }
                            else if (BLEControlHelper.isLight(deviceInfo.getType())) {
                                EActivityStartHelper.build(mActivity, SceneContentLightActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneDev)
                                        .navigation(SELECT_DEV);
                            }
                            else if (deviceInfo.getType() == 0xB06D) {
                                EActivityStartHelper.build(mActivity, SceneContentDryHubActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneDev)
                                        .navigation(SELECT_DEV);
                            }
                            else if (BLEFastconHelper.isSocket(deviceInfo.getType())
                                    || BLEControlHelper.isRelayPanel(deviceInfo.getType())) {
                                EActivityStartHelper.build(mActivity, SceneContentRelayPanelActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneDev)
                                        .navigation(SELECT_DEV);
                            }
                            else if (BLEControlHelper.isCurtain(deviceInfo.getType())) {
                                // The curtain editor class itself is chosen by
                                // routinCurtainSceneActivity from the device type, not fixed here.
                                EActivityStartHelper.build(mActivity, BLEControlHelper.routinCurtainSceneActivity(deviceInfo.getType()))
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneDev)
                                        .navigation(SELECT_DEV);
                            }
                            else if (BLEControlHelper.isAc(deviceInfo.getType())) {
                                EActivityStartHelper.build(mActivity, SceneContentAcActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneDev)
                                        .navigation(SELECT_DEV);
                            }
                            else if (deviceInfo.getType() == 0xAC11) {
                                EActivityStartHelper.build(mActivity, SceneContentFanActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneDev)
                                        .navigation(SELECT_DEV);
                            } else if (BLEControlHelper.isGateway(deviceInfo.getType())) {
                                // Gateways open CycleSceneListActivity with the same extras as the
                                // other editors.
                                EActivityStartHelper.build(mActivity, CycleSceneListActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneDev)
                                        .navigation(SELECT_DEV);
                            }
                            else if (deviceInfo.getType() == 0xB1F6) {
                                EActivityStartHelper.build(mActivity, SceneContentBfcfActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneDev)
                                        .navigation(SELECT_DEV);
                            } else if (BLEControlHelper.isRmSubDev(deviceInfo.getType())) {
                                // Remote sub-devices: six type codes share the TV editor, one code
                                // gets the sound editor, and every other sub-device type falls to
                                // the common remote editor.
                                switch (deviceInfo.getType()) {
                                    case 0xAF2B:
                                    case 0xAF2C:
                                    case 0xAF2D:
                                    case 0xAF2F:
                                    case 0xB259:
                                    case 0xB25D: {
                                        EActivityStartHelper.build(mActivity, SceneContentTvRmActivity.class)
                                                .withParcelable("FLAG_DATA", deviceInfo)
                                                .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                                .withParcelable("FLAG_PANEL_BTN", sceneDev)
                                                .navigation(SELECT_DEV);
                                    }
                                    break;
                                    case 0xB25C: {
                                        EActivityStartHelper.build(mActivity, SceneContentSoundRmActivity.class)
                                                .withParcelable("FLAG_DATA", deviceInfo)
                                                .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                                .withParcelable("FLAG_PANEL_BTN", sceneDev)
                                                .navigation(SELECT_DEV);
                                    }
                                    break;
                                    default: {
                                        EActivityStartHelper.build(mActivity, SceneContentCommonRmActivity.class)
                                                .withParcelable("FLAG_DATA", deviceInfo)
                                                .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                                .withParcelable("FLAG_PANEL_BTN", sceneDev)
                                                .navigation(SELECT_DEV);
                                    }
                                    break;
                                }
                            }
                        }break;
                    }
                }
            });
            mTvDelete.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // The confirmation text depends on isRealDefaultSensor, matching the reset
                    // label set in initView; only a confirmed dialog starts DeleteRoomSceneTask.
                    EAlertUtils.showSimpleCancelDialog(getString(isRealDefaultSensor() ? R.string.scene_reset_tip : R.string.device_tip_scene),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new DeleteRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                                }
                            });
                }
            });
        } else {
            mLlBottom.setVisibility(View.GONE);
        }
        mIvPush.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The requested state is the opposite of the icon's current selection. The icon
                // only flips on success, so a failed request leaves it unchanged and shows the
                // error text instead.
                boolean toSelect = !mIvPush.isSelected();
                mProgressDialog.show();
                BLPushHelper.triggerScenePush(mRoomSceneInfo, toSelect, new cn.com.broadlink.blelight.bean.SimpleCallback<BaseResult>() {
                    @Override
                    public void onCallback(BaseResult baseResult) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss();
                                if (BaseResult.isSuccess(baseResult)) {
                                    mIvPush.setSelected(toSelect);
                                }else {
                                    EToastUtils.show(EAppUtils.getErrStr(baseResult));
                                }
                            }
                        });
                    }
                });
            }
        });
        // Reads the current push state at start-up, with the progress dialog shown until the
        // callback answers.
        queryPushTrigger();
    }

    private void queryPushTrigger() {
        mProgressDialog.show();
        BLPushHelper.queryScenePush(mRoomSceneInfo, new cn.com.broadlink.blelight.bean.SimpleCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        mIvPush.setSelected(aBoolean);
                    }
                });
            }
        });
    }

    /**
     * One executed row per group, keyed by groupId; put overwrites, so a later member row of the
     * same group replaces an earlier one, and iteration follows ascending group id.
     */
    private Map<Integer, DeviceSceneInfo> mGroupSet = new TreeMap<>();
    /**
     * Every member row of every group, kept so loadDefaultSceneDevList can tell that a device is
     * already driven through its group.
     */
    private List<DeviceSceneInfo> mGroupSubList = new ArrayList<>();
    /**
     * Kind 1 groups open the light editor and kind 2 groups the curtain editor; any other kind
     * opens nothing. Unlike device editors, these get the group under "FLAG_GROUP" and no device
     * under "FLAG_DATA".
     */
    private void gotoGroupActivity(FixedGroupInfo info, DeviceSceneInfo sceneDev) {
        if (info.kind == 1) {
            EActivityStartHelper.build(mActivity, SceneContentLightActivity.class)
                    .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                    .withParcelable("FLAG_GROUP", info)
                    .withParcelable("FLAG_PANEL_BTN", sceneDev)
                    .navigation(SELECT_GROUP);
        } else if (info.kind == 2) {
            EActivityStartHelper.build(mActivity, SceneContentCurtainActivity.class)
                    .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                    .withParcelable("FLAG_GROUP", info)
                    .withParcelable("FLAG_PANEL_BTN", sceneDev)
                    .navigation(SELECT_GROUP);
        }
    }

    @Override
    protected void setListener() {
        // Type 3 scenes are titled with NewSceneHelper's default name for their sceneId instead of
        // the generic scene detail title.
        if (mRoomSceneInfo.type != 3) {
            setTitle(R.string.scene_detail);
        } else {
            setTitle(NewSceneHelper.getDefaultName(mRoomSceneInfo.sceneId));
        }
        // The title's On5ClickListener shows the numeric sceneId in a simple dialog.
        setTitleClickListener(new On5ClickListener() {
            @Override
            public void doOnClick(View v) {
                EAlertUtils.showSimpleDialog(String.valueOf(mRoomSceneInfo.sceneId), null);
            }
        });
        // The compound drawables are removed from the icon and name labels, and no edit listeners
        // are registered.
        if (StorageHelper.isPhoneB()) {
            mTvIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            mTvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mRlIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // The change flag is set as soon as an editor opens, before any choice is
                    // made, so back() asks to save even if the user then picks nothing.
                    mIsChangeAny = true;
                    showIconDialog();
                }
            });
            mRlName.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mIsChangeAny = true;
                    EActivityStartHelper.build(mActivity, SceneEditNameActivity.class)
                            .withParcelable("FLAG_DATA", mRoomSceneInfo)
                            .navigation(CODE_CHANGE_NAME);
                }
            });
        }
        // Saves the scene and posts EventRoomSceneChange; the screen closes only when the update
        // succeeds, and a failure leaves it open without a message.
        mTvDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (StorageHelper.updateRoomScene(mRoomSceneInfo)) {
                    EventBus.getDefault().post(new EventRoomSceneChange(mRoomSceneInfo));
                    EToastUtils.showSuccess();
                    finish();
                }
            }
        });
    }
    //endregion

    //region user setting
    private void gotoSelectDevActivity() {
        // Passes the dids of every executed row, including group rows and in-memory default rows,
        // so the picker knows what is already chosen.
        ArrayList<String> didList = new ArrayList<>();
        for (DeviceSceneInfo sceneInfo : mDevSceneList) {
            didList.add(sceneInfo.did);
        }
        EActivityStartHelper.build(mActivity, SceneSelectDevActivity.class)
                .withBoolean("FLAG_IS_PANEL", false)
                .withStringArray("FLAG_SELECTED_DID_LIST", didList)
                .withParcelable("FLAG_DATA", mRoomSceneInfo)
                .navigation(SELECT_DEV);
    }

    /**
     * The trigger picker gets the scene and the panel flag but no list of already chosen dids.
     */
    private void gotoSelectPanelActivity() {
        EActivityStartHelper.build(mActivity, SceneSelectDevActivity.class)
                .withBoolean("FLAG_IS_PANEL", true)
                .withParcelable("FLAG_DATA", mRoomSceneInfo)
                .navigation(SELECT_PANEL);
    }

    /**
     * Rebuilds the flat row list. Example, when editing is allowed with 2 executed rows and no
     * trigger rows: CURRENT, TITLE_DEV, DEV, DEV, TITLE_PANEL, ADD_PANEL, which is 6 rows. When
     * isPhoneB() is true there are no CURRENT or add rows, so an empty section shows only its
     * title.
     */
    private void refreshView() {
        mContentList.clear();
        if (!StorageHelper.isPhoneB()) {
            mContentList.add(new Bean(MyDevAdapter.TYPE_CURRENT));
        }
        mContentList.add(new Bean(MyDevAdapter.TYPE_TITLE_DEV));
        if (mDevSceneList.isEmpty() && !StorageHelper.isPhoneB()) {
            mContentList.add(new Bean(MyDevAdapter.TYPE_ADD_DEV));
        } else {
            for (DeviceSceneInfo sceneInfo : mDevSceneList) {
                mContentList.add(new Bean(MyDevAdapter.TYPE_DEV, sceneInfo));
            }
        }
        mContentList.add(new Bean(MyDevAdapter.TYPE_TITLE_PANEL));
        if (mPanelSceneList.isEmpty() && !StorageHelper.isPhoneB()) {
            mContentList.add(new Bean(MyDevAdapter.TYPE_ADD_PANEL));
        } else {
            for (DeviceSceneInfo sceneInfo : mPanelSceneList) {
                mContentList.add(new Bean(MyDevAdapter.TYPE_PANEL, sceneInfo));
            }
        }
        mPanelAdapter.notifyDataSetChanged();
    }

    /**
     * Bottom sheet with a 4-column icon grid. The icon that matches the current image is marked,
     * the last icon is marked when the image is empty, and nothing is marked if the image is not
     * in the list. A pick sets mRoomSceneInfo.image in memory only; it is stored by Done or by
     * Save on back.
     */
    private void showIconDialog() {
        View view = getLayoutInflater().inflate(R.layout.view_scene_icon_dialog, null);
        RecyclerView rvBtn = view.findViewById(R.id.rv_groove);
        final MyAdapter adapter = new MyAdapter();
        rvBtn.setLayoutManager(new GridLayoutManager(mActivity, 4));
        rvBtn.setAdapter(adapter);
        final Dialog alert = EBottomAlert.createAlert(mActivity, view);
        if (!TextUtils.isEmpty(mRoomSceneInfo.image)) {
            for (int i = 0; i < mIconList.size(); i++) {
                if (mIconList.get(i).equals(mRoomSceneInfo.image)) {
                    adapter.selectPosition(i);
                    break;
                }
            }
        } else {
            adapter.selectPosition(mIconList.size() - 1);
        }
        adapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int id) {
                adapter.notifyDataSetChanged();
                mRoomSceneInfo.image = mIconList.get(position);
                mIvIcon.setImageResource(EAppUtils.getMipmapResId(mRoomSceneInfo.image));
                alert.dismiss();
            }
        });
        EBottomAlert.showFullBottom(alert);
    }


    /**
     * With edits pending the user chooses Save, which goes through finishAfterSave, or Cancel,
     * which finishes and drops the in-memory name and icon changes. With no edits the base back
     * runs, and when isPhoneB() is true the screen just finishes.
     */
    @Override
    protected void back() {
        if (StorageHelper.isPhoneB()) {
            finish();
        } else {
            if (!mIsChangeAny) {
                super.back();
                return;
            }
            EAlertUtils.showSimpleDialog(getString(R.string.alert_exit_scene_detail), R.string.common_save, R.string.common_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishAfterSave();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        }
    }

    /**
     * Persists the scene and notifies listeners through EventRoomSceneChange before finishing. On
     * failure it shows a fail toast and stays open, so Save can be tried again.
     */
    private void finishAfterSave() {
        if (StorageHelper.updateRoomScene(mRoomSceneInfo)) {
            EventBus.getDefault().post(new EventRoomSceneChange(mRoomSceneInfo));
            EToastUtils.showSuccess();
            finish();
        } else {
            EToastUtils.showFail();
        }
    }

    /**
     * resultCode is not checked: any result with a non-null intent triggers the reload for its
     * request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_CHANGE_NAME && data != null) {
            String name = data.getStringExtra("FLAG_DATA");
            mRoomSceneInfo.name = name;
            mTvName.setText(name);
            // The push entry is updated with the new name right away, while the scene record
            // itself is stored only by Done or Save.
            BLPushHelper.updateScenePush(mRoomSceneInfo);
        } else if (requestCode == SELECT_PANEL && data != null) {
            mPanelSceneList.clear();
            StorageHelper.queryDevScene(mRoomSceneInfo.sceneId, mPanelSceneList, true);
            refreshView();
        } else if ((requestCode == SELECT_DEV || requestCode == SELECT_GROUP) && data != null) {
            // The executed rows load before the default rows because the default pass skips dids
            // already present in those lists.
            loadActSceneDevList();
            loadDefaultSceneDevList();
            refreshView();
        }
    }

    /**
     * One adapter row: type is a MyDevAdapter constant, and dev is set only for TYPE_DEV and
     * TYPE_PANEL rows.
     */
    static class Bean {

        public int type;
        public DeviceSceneInfo dev;

        public Bean(int type) {
            this.type = type;
        }

        public Bean(int type, DeviceSceneInfo dev) {
            this.type = type;
            this.dev = dev;
        }
    }

    /**
     * Uses Bean.type as the view type and maps each type to a layout, returning 0 for unknown
     * types. TYPE_CURRENT is 7 while the other types run 1 to 6.
     */
    class MyDevAdapter extends EBaseRecyclerAdapter<Bean> {

        public static final int TYPE_CURRENT = 7;
        public static final int TYPE_DEV = 1;
        public static final int TYPE_PANEL = 2;
        public static final int TYPE_TITLE_DEV = 3;
        public static final int TYPE_TITLE_PANEL = 4;
        public static final int TYPE_ADD_DEV = 5;
        public static final int TYPE_ADD_PANEL = 6;

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type;
        }

        @Override
        protected int layoutId(int viewType) {
            switch (viewType) {
                case TYPE_DEV: {
                    return R.layout.item_scene_dev;
                }
                case TYPE_PANEL:
                    return R.layout.item_single_text;
                case TYPE_TITLE_DEV:
                case TYPE_TITLE_PANEL:
                    return R.layout.item_title_scene_add;
                case TYPE_ADD_DEV:
                case TYPE_ADD_PANEL:
                    return R.layout.item_bottom_scene_add;
                case TYPE_CURRENT:
                    return R.layout.fragment_scene_content_current_dev;
            }
            return 0;
        }

        public MyDevAdapter() {
            super(mContentList);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            int itemViewType = getItemViewType(position);
            // sceneInfo is null for title, add and current rows; only the TYPE_DEV and TYPE_PANEL
            // branches read it.
            DeviceSceneInfo sceneInfo = getItem(position).dev;
            switch (itemViewType) {
                case TYPE_DEV: {
                    // A group row shows the group's icon and name, but its state text is built
                    // from the device of the row that stands for the group and that row's command.
                    if (sceneInfo.groupId != 0) {
                        FixedGroupInfo groupInfo = StorageHelper.groupQueryById(sceneInfo.groupId);
                        if (groupInfo != null) {
                            DeviceInfo deviceInfo = BLEControlHelper.getInstance().getDevById(sceneInfo.did);
                            holder.setImageResource(R.id.iv_icon, BLEControlHelper.parseGroupIcon(groupInfo.kind));
                            holder.setText(R.id.tv_name, groupInfo.name);
                            holder.setText(R.id.tv_state, BLEControlHelper.parseDesc(deviceInfo, sceneInfo.command));
                        }
                    } else {
                        DeviceInfo deviceInfo = BLEControlHelper.getInstance().getDevById(sceneInfo.did);
                        if (deviceInfo != null) {
                            holder.setImageResource(R.id.iv_icon, deviceInfo.parseIcon());
                            holder.setText(R.id.tv_name, deviceInfo.name);
                            holder.setText(R.id.tv_state, BLEControlHelper.parseDesc(deviceInfo, sceneInfo.command));
                        }
                    }
                }
                break;
                case TYPE_PANEL: {
                    DeviceInfo device = BLEControlHelper.getInstance().getDevById(sceneInfo.did);
                    if (device != null) {
                        holder.setTextViewDrawable(R.id.tv_name, device.parseIcon(), 0, 0, 0);
                        holder.setText(R.id.tv_name, device.name);
                    }
                    // The description starts as parsePanelDesc and is replaced by the name of the
                    // virtual group at index key when that lookup succeeds. Any exception, such as
                    // a null device or an index past the list, keeps the default. Example: key 1
                    // picks the second entry's name.
                    String desc = sceneInfo.parsePanelDesc();
                    try {
                        desc = device.parseVGroup(true).get(sceneInfo.key).name;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.setText(R.id.tv_state, desc);
                }
                break;
                case TYPE_TITLE_DEV: {
                    holder.setText(R.id.tv_title, getString(R.string.tip_scene_select_dev_to_exe));
                    // The title's add icon shows only when the list has rows, because an empty
                    // list already gets its own add row from refreshView.
                    holder.setVisible(R.id.iv_add, !StorageHelper.isPhoneB() && !mDevSceneList.isEmpty());
                    holder.setOnClickListener(R.id.iv_add, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            gotoSelectDevActivity();
                        }
                    });
                }
                break;
                case TYPE_TITLE_PANEL: {
                    holder.setText(R.id.tv_title, getString(R.string.scene_triggered_device));
                    holder.setVisible(R.id.iv_add, !StorageHelper.isPhoneB() && !mPanelSceneList.isEmpty());
                    holder.setOnClickListener(R.id.iv_add, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            gotoSelectPanelActivity();
                        }
                    });
                }
                break;
                case TYPE_ADD_DEV: {
                    holder.setText(R.id.tv_title, getString(R.string.device_add_device));
                }
                break;
                case TYPE_ADD_PANEL: {
                    holder.setText(R.id.tv_title, getString(R.string.scene_add_triggered_device));
                }
                break;
                case TYPE_CURRENT: {
                    // Captures the current device state into the scene. When executed rows already
                    // exist, the user must first confirm that they will be overwritten.
                    holder.setOnClickListener(R.id.bt_done, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            if (!mDevSceneList.isEmpty()) {
                                EAlertUtils.showSimpleCancelDialog(getString(R.string.scene_current_cover), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        new CurrentRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                                    }
                                });
                            } else {
                                new CurrentRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                            }
                        }
                    });
                }
                break;
            }
        }
    }
    //endregion

    //region task
    class CurrentRoomSceneTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        /**
         * Rows for devices that support current-state scenes are deleted from storage, except
         * in-memory default rows; every other row is kept. The command is then sent, and "current"
         * rows are added for each executable room device that supports it, supports room scene
         * mode and is not full. Example: rows [light L, relay R] in a room with lights L and M
         * become [R, L, M]. If the send fails, mDevSceneList already holds only the kept rows.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            List<DeviceSceneInfo> list = new ArrayList<>();
            for (DeviceSceneInfo sceneDev : mDevSceneList) {
                DeviceInfo deviceInfo = BLEControlHelper.getInstance().getDevById(sceneDev.did);
                if (deviceInfo != null && BLEControlHelper
                        .isSupportCurrentSceneDevType(deviceInfo.getType())) {
                    //支持状态预存，删除原记录
                    if (!mDefaultDevRows.contains(sceneDev)) {
                        StorageHelper.deleteDevSceneById(sceneDev.rowId);
                    }
                } else {
                    //不支持则保存
                    list.add(sceneDev);
                }
            }
            mDevSceneList.clear();
            mDevSceneList.addAll(list);
            // First argument 0 with an empty payload, where DeleteRoomSceneTask passes a device
            // addr in the same position for panel deletes.
            if (!BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(0, mRoomSceneInfo
                    .sceneId, new byte[]{})) {
                return false;
            }
            List<DeviceInfo> roomDevs = StorageHelper.devQueryByRoomSceneExecutable(mRoomSceneInfo.roomId);
            List<DeviceSceneInfo> dataList = new ArrayList<>();
            for (DeviceInfo deviceInfo : roomDevs) {
                if (BLEControlHelper
                        .isSupportCurrentSceneDevType(deviceInfo.getType()) && deviceInfo
                        .supportRoomSceneMode() && !BLEControlHelper.isDevSceneFull(deviceInfo)) {
                    DeviceSceneInfo sceneInfo = new DeviceSceneInfo(mRoomSceneInfo.sceneId, deviceInfo.did,
                            "current", -1);
                    dataList.add(sceneInfo);
                }
            }
            mDevSceneList.addAll(dataList);
            // The new rows are stored with the true flag, and the scene record is updated too.
            StorageHelper.createOrUpdateDevScene(dataList, true);
            StorageHelper.updateRoomScene(mRoomSceneInfo);
            // Waits up to 10 × 100 ms, about 1 s, before onPostExecute, checking isDestroyed after
            // each step and stopping early once the activity is gone.
            for (int i = 0; i < 10; i++) {
                SystemClock.sleep(100);
                if (isDestroyed()) {
                    break;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            mProgressDialog.dismiss();
            refreshView();
            if (aBoolean) {
                EToastUtils.showSuccess();
            }
        }
    }
    //endregion

    class MyAdapter extends EBaseRecyclerAdapter<String> {

        /**
         * Shares mIconList with the activity, so a grid position is also the index into the icon
         * names; the marked position gets the selected background.
         */
        public MyAdapter() {
            super(mIconList, R.layout.item_icon);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setImageResource(R.id.iv_icon, EAppUtils.getMipmapResId(mBeans.get(position)));
            holder.setBackgroundRes(R.id.fl_icon_bg, isSelected(position) ? R.drawable.shape_bg_scene_icon_selected : R.drawable.shape_bg_scene_icon);
        }
    }

    class DeleteRoomSceneTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            for (int i = 0; i < 3; i++) {
                if (!BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(0, mRoomSceneInfo.sceneId)) {
                    return false;
                }
                SystemClock.sleep(300);
            }
            for (DeviceSceneInfo sceneInfo : mDevSceneList) {
                DeviceInfo device = StorageHelper.devQueryById(sceneInfo.did);
                if (device == null) {
                    continue;
                }
                if (BLEControlHelper.isSupperPanel(device)) {
                    BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(device.addr, mRoomSceneInfo.sceneId);
                    SystemClock.sleep(500);
                }
            }
            // A real default sensor scene is kept and only its device rows are deleted through
            // deleteDevSceneWithoutToggle; any other scene record is deleted.
            if (!isRealDefaultSensor()) {
                StorageHelper.deleteRoomScene(mRoomSceneInfo);
            } else {
                StorageHelper.deleteDevSceneWithoutToggle(mRoomSceneInfo.sceneId);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            mProgressDialog.dismiss();
            EventBus.getDefault().post(new EventRoomSceneChange(mRoomSceneInfo));
            if (aBoolean) {
                EToastUtils.showSuccess();
                finish();
            } else {
                EToastUtils.showFail();
            }
        }
    }
}
