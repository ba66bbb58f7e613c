/*
 * Lets the user pick a room for one of three things passed in the intent: a device, a fixed group
 * or a linkage rule, checked in that order everywhere the choice matters. Rooms are listed per
 * floor, and the floor label opens a picker that reloads the list. Tapping a room only changes the
 * in-memory roomId; Save then persists it. For most devices, Save runs SetGroupAddrTask, which
 * sends the room over BLE and waits for a heartbeat from the device's address. The heartbeat
 * callback registered in onCreate reports that heartbeat through the shared isOk flag. Cameras,
 * type 0xAC1F and gateways skip that exchange, a group is stored or handed back to the caller, and
 * a linkage rule goes to the linkage cache.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrCommonUtils;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventLocChange;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttCacheHelper;
import com.norvidor.ble.fastcon.light.ui.sensorgroup.SensorGroupEditActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ELightProgressDialog;
import com.norvidor.ble.fastcon.light.view.ESaveProgressDialog;
import com.norvidor.ble.fastcon.light.view.FloorPopup;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 跳转到设备位置界面,可以设置所在房间
 */
public class DevLocationActivity extends ETitleActivity {
    /**
     * Filled by the room query in reloadData and read by both MyAdapter and the divider
     * decoration, so it must stay this same list object.
     */
    private List<RoomInfo>  mLangList = new ArrayList<>();
    /**
     * Intent key for the DeviceInfo being moved.
     */
    public static final String FLAG_DATA    = "FLAG_DATA";
    /**
     * Intent key for the FixedGroupInfo; used only when no device was passed.
     */
    public static final String FLAG_GROUP    = "FLAG_GROUP";
    /**
     * Intent key deciding whether a group is stored here (default true) or returned to the caller
     * unsaved.
     */
    public static final String FLAG_AUTO_SAVE    = "FLAG_AUTO_SAVE";
    /**
     * Intent key for the linkage rule; used only when neither device nor group was passed.
     */
    public static final String FLAG_IFTTT    = "FLAG_IFTTT";

    private DeviceInfo  mDevInfo;

    private RecyclerView      mRvContent;
    private TextView          mTvTip;

    private TextView mTvFloor;
    /**
     * Room id of the floor whose rooms are listed; starts from the stored current floor.
     */
    private int      mCurrentFloor;

    private MyAdapter  mAdapter;
    private Dialog mProgressDialog;
    /**
     * Volatile because the heartbeat callback sets it while the background task polls it from a
     * worker thread.
     */
    private volatile boolean  isOk = false;
    /**
     * Room the device was in before this screen, needed to move it between fixed room groups after
     * a confirmed change.
     */
    private int               mOldRoomId;

    /**
     * Compared with "DevAddActivity" in onPause to keep the BLE receive service running for that
     * caller.
     */
    private String            mFromClassName;
    private FixedGroupInfo    mGroup;
    private boolean           mAutoSave;
    private IftttInfo         mIftterInfo;

    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_loc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy clears it.
        BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
            @Override
            public void onCallback(int addr, int type, String data) {
                // Only a heartbeat whose address matches this device'data addr counts. Heartbeats
                // from other devices in the mesh must not mark the move as confirmed.
                if (mDevInfo != null && addr == mDevInfo.addr) {
                    isOk = true;
                }
            }
        });
    }

    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mFromClassName = getIntent().getStringExtra("FLAG_FROM");
        mCurrentFloor = StorageHelper.readCurrentFloorRoomId();
        mGroup = getIntent().getParcelableExtra(FLAG_GROUP);
        // A missing extra means true, so a group is saved directly unless the caller opts out.
        mAutoSave = getIntent().getBooleanExtra(FLAG_AUTO_SAVE,true);
        mIftterInfo = getIntent().getParcelableExtra(FLAG_IFTTT);
        if (mDevInfo != null) {
            // Captured before any room tap can overwrite mDevInfo.roomId.
            mOldRoomId = mDevInfo.roomId;
            setTitle(R.string.device_location);
        }else if(mGroup != null){
            setTitle(R.string.group_location);
        }else if(mIftterInfo != null){
            setTitle(R.string.linkage_location);
        }
    }

    /**
     * Copies the chosen room onto the controller's cached DeviceInfo with the same did; does
     * nothing when no device was passed or no cached entry exists.
     */
    private void syncDevRoomToCache(){
        if (null != mDevInfo){
            DeviceInfo cacheInfo = BLEControlHelper.getInstance().getCachedDevById(mDevInfo.did);
            if (null != cacheInfo){
                cacheInfo.roomId = mDevInfo.roomId;
            }
        }
    }

    /**
     * Refills the room list for mCurrentFloor; group selection passes true to the query, device
     * and linkage selection pass false.
     */
    private void reloadData() {
    //保存的房间Id为多层房间ID
        if (mGroup != null){
            StorageHelper.roomQueryByFloor(mActivity,mLangList, mCurrentFloor,true);
        }else {
            StorageHelper.roomQueryByFloor(mActivity,mLangList, mCurrentFloor,false);
        }
        // The floor name is only refreshed when floor mode is on, matching the label's visibility
        // set in initView.
        if (FloorManageHelper.isFloorModeOpen()){
            RoomInfo floor = StorageHelper.roomQueryById(mActivity,mCurrentFloor);
            if (floor != null){
                mTvFloor.setText(floor.getName());
            }
        }

        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_content);
        mTvTip = findViewById(R.id.tv_tip);
        mTvFloor = findViewById(R.id.tv_floor);

        mTvTip.setText(R.string.device_select_room);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // The divider decoration is built over mLangList, so it follows the same refills as the
        // adapter.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mLangList, true, true, getColor(R.color.color_divide_line), 2, 0, 0, 0));
        mRvContent.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int id) {
                // Only the selected entity's roomId changes; nothing is persisted until Save, and
                // the redraw moves the check mark.
                if (mDevInfo != null) {
                    mDevInfo.roomId = mAdapter.getItem(position).getId();
                }else if (mGroup != null){
                    mGroup.roomId = mAdapter.getItem(position).getId();
                }else if (mIftterInfo != null){
                    mIftterInfo.roomId = mAdapter.getItem(position).getId();
                }
                mAdapter.notifyDataSetChanged();
            }
        });


        // The progress dialog type follows the device: wake-up devices get the save dialog, lights
        // get a dialog with two actions, and everything else gets a plain progress dialog.
        if (mDevInfo != null) {
            if (BLEControlHelper.isNeedWakeUp(mDevInfo)) {
                mProgressDialog = ESaveProgressDialog.createDialog(mActivity, mDevInfo.getType());
            } else if (BLEControlHelper.isLight(mDevInfo.getType())
            ){
                mProgressDialog = ELightProgressDialog.createDialog(mActivity, new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        // This action accepts the move without a heartbeat: it persists the room,
                        // removes the device's scenes, updates fixed room groups and leaves.
                        mProgressDialog.dismiss();
                        syncDevRoomToCache();
                        StorageHelper.devUpdate(mDevInfo);
                        //设备移动位置后、删除设备相关的情景
                        StorageHelper.deleteDevSceneByDidAndRoom(mDevInfo);
                        NewFixedGroupHelper.refreshRoomGroupAdd(mDevInfo, mOldRoomId, mDevInfo.roomId);
                        back();
                    }
                }, new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        mProgressDialog.dismiss();
                        // A fresh task instance is required because an AsyncTask can only be
                        // executed once.
                        new SetGroupAddrTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                    }
                });
            } else {
                mProgressDialog = BLProgressDialog.createDialog(mActivity);
            }
        }

        // With floor mode off, the label is hidden and the list shows whatever the stored floor id
        // yields.
        boolean openFlag = FloorManageHelper.isFloorModeOpen();
        mTvFloor.setVisibility(openFlag?View.VISIBLE:View.GONE);
        mTvFloor.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The floor list is queried fresh on each tap so the picker reflects current
                // storage.
                final List<RoomInfo> floorList = new ArrayList<>();
                StorageHelper.floorQueryAll(floorList);
                FloorPopup popup = new FloorPopup(mActivity,floorList,true, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void   onClick(int position, int id) {
                        RoomInfo info = floorList.get(position);
                        // Persisted so the next screen that reads the current floor starts on the
                        // one chosen here.
                        StorageHelper.saveCurrentFloorRoomId(info.getId());
                        mCurrentFloor = info.getId();
                        reloadData();
                    }
                });
                popup.show(mTvFloor);

            }
        });
    }

    @Override
    protected void setListener() {
        setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mDevInfo != null) {

                    // Except for cameras, type 0xAC1F and gateways, the move is refused when any
                    // device in the target room has the same name, compared case-insensitively.
                    if(!MrCommonUtils.checkCameraDevice(mDevInfo)
                        && mDevInfo.getType() != 0xAC1F
                        && !BLEControlHelper.isGateway(mDevInfo.getType())){
                        List<DeviceInfo> currentList = new ArrayList<>();
                        StorageHelper.devQueryByRoom(mDevInfo.roomId,currentList,true);

                        boolean flag = false;
                        for (DeviceInfo info: currentList){
                            if (info.name.equalsIgnoreCase(mDevInfo.name)){
                                flag = true;
                            }
                        }
                        if (flag){
                            EAlertUtils.showSimpleDialog(getString(R.string.alert_device_move_name_conflict),null);
                            return;
                        }

                    }
                    // These types are not sent a BLE command; the room is only written to the
                    // cache and database, without the scene cleanup or group refresh of the other
                    // path.
                    if (MrCommonUtils.checkCameraDevice(mDevInfo)
                            || mDevInfo.getType() == 0xAC1F
                            || BLEControlHelper.isGateway(mDevInfo.getType())) {
                        syncDevRoomToCache();
                        StorageHelper.devUpdate(mDevInfo);
                        back();
                    } else {
                        new SetGroupAddrTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                    }

                }else if (mGroup != null){
                    // With auto-save off, the edited group goes back to the caller under
                    // TAG_SENSOR_GROUP_INFO without being stored.
                    if (!mAutoSave) {
                        Intent intent = new Intent();
                        intent.putExtra(SensorGroupEditActivity.TAG_SENSOR_GROUP_INFO, mGroup);
                        setResult(RESULT_OK, intent);
                        back();
                    } else {
                        boolean bResult = StorageHelper.groupCreateOrUpdate(mGroup);
                        // If storing fails, the screen stays open so the user can retry.
                        if (bResult) {
                            back();
                        }
                    }
                }else if (mIftterInfo != null){
                    // The edited rule is handed over through the linkage cache; the result carries
                    // no data.
                    BLIftttCacheHelper.setCurEditIftttInfo(mIftterInfo);
                    setResult(RESULT_OK);
                    back();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from other screens.
        reloadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!"DevAddActivity".equals(mFromClassName)){
            BLSBleLight.stopBleReceiveServiceDelay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the callback stops heartbeats from reaching this destroyed activity.
        BLSBleLight.setOnHeartBeatCallback(null);
    }

    /**
     * Lists rooms and shows the state marker on the row whose id equals the selected entity's
     * roomId.
     */
    class MyAdapter extends EBaseRecyclerAdapter<RoomInfo> {
        public MyAdapter() {
            super(mLangList, R.layout.item_location);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).getName());

            if (mDevInfo != null) {
                holder.setVisible(R.id.tv_state, getItem(position).getId() == mDevInfo.roomId);
            }else if (mGroup != null){
                holder.setVisible(R.id.tv_state, getItem(position).getId() == mGroup.roomId);
            }else if(mIftterInfo != null){
                holder.setVisible(R.id.tv_state, getItem(position).getId() == mIftterInfo.roomId);
            }
        }
    }

    /**
     * Sends the new room to the device and waits for confirmation; the outcome shown is decided by
     * isOk, not by the returned Boolean.
     */
    class SetGroupAddrTask extends AsyncTask<Integer, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Reset before sending so only a heartbeat from this run can confirm the move.
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(Integer... integers) {
            // Beacons, smart pads, RM sub-devices (type and instance flag both true), sync-bind
            // panels and single-control OEM devices skip the heartbeat exchange and fall through
            // to the direct update below.
            if (!BLEFastconHelper.isBeaconDev(mDevInfo.getType())
                    && !BLEFastconHelper.isSmartPad(mDevInfo.getType())
                    && ((!(BLEControlHelper.isRmSubDev(mDevInfo.getType()) && mDevInfo.isRmSubDev())))
                    && !BLEControlHelper.isSyncBindPanel(mDevInfo.getType())
                    && !BLEControlHelper.isOemOnlySingleCtrlDev(mDevInfo.getType())) {

                // 网关远程调试且不走蓝牙时无需启动蓝牙接收服务
                if (!(BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE())
                        && !BLSBleLight.startBleReceiveService()) {
                    return false;
                }

                // Up to 5 sends, each followed by 9 polls 100 ms apart, so about 900 ms of waiting
                // per send and about 4.5 s in the worst case. A failed send aborts at once.
                for (int i = 0; i < 5; i++) {
                    boolean bResult = BLEControlHelper.getInstance().controlSetGroupAddr(mDevInfo.addr, mDevInfo.roomId);
                    if (!bResult) {
                        return false;
                    }
                    for (int j = 0; j < 9; j++) {
                        SystemClock.sleep(100);
                        if (isOk) {
                            // On confirmation: notify listeners of the new room, update cache and
                            // database, drop the device's scenes and move it from the old room's
                            // fixed group to the new one.
                            EventBus.getDefault().post(new EventLocChange(mDevInfo.roomId));
                            syncDevRoomToCache();
                            StorageHelper.devUpdate(mDevInfo);
                            //设备移动位置后、删除设备相关的情景
                            StorageHelper.deleteDevSceneByDidAndRoom(mDevInfo);
                            NewFixedGroupHelper.refreshRoomGroupAdd(mDevInfo, mOldRoomId, mDevInfo.roomId);
                            return true;
                        }
                    }
                }
                // Five sends without a matching heartbeat leave isOk false, so the failure view is
                // shown.
                return false;
            }

            if (BLEControlHelper.isSyncBindPanel(mDevInfo.getType())){
                // Sync-bind panels are sent the command once, without checking the result or
                // waiting for a heartbeat.
                BLEControlHelper.getInstance().controlSetGroupAddr(mDevInfo.addr, mDevInfo.roomId);
            }

            EventBus.getDefault().post(new EventLocChange(mDevInfo.roomId));
            // Set by hand so onPostExecute treats this path as a success.
            isOk = true;
            syncDevRoomToCache();
            StorageHelper.devUpdate(mDevInfo);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (isOk) {
                mProgressDialog.dismiss();
                back();
            } else {
                // The light dialog stays open in its fail view, offering its save-anyway and retry
                // actions; other dialogs close. The failure alert appears in both cases.
                if (mProgressDialog instanceof ELightProgressDialog) {
                    ((ELightProgressDialog) mProgressDialog).showFailView(true);
                } else {
                    mProgressDialog.dismiss();
                }
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
            }
        }
    }
}
