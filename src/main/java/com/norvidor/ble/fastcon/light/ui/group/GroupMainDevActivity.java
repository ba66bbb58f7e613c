/*
 * Lets the user choose which member device of a fixed group acts as that group's main controller
 * device, or clear the choice. On each resume the group is reloaded from storage by id and its
 * members are filtered to devices that support a group main device; the device whose extend info
 * already names this group is preselected. Save either clears the mark from current main devices
 * over BLE and in storage, or runs SetMainDevTask. That task clears another main device, sends the
 * set command and waits for a heartbeat from the chosen address as confirmation. Success returns
 * RESULT_OK to the caller.
 */
package com.norvidor.ble.fastcon.light.ui.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.VLightMainBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ELightProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupMainDevActivity extends ETitleActivity {

    /**
     * Intent extra key; the caller must put a Parcelable FixedGroupInfo under it, otherwise
     * refreshSceneList finishes the activity on the first resume.
     */
    public static final  String                FLAG_DATA      = "FLAG_DATA";
    /**
     * Shared with the adapter and the divider decoration, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<DeviceInfo> mRoomDevList = new ArrayList<>();
    private              RecyclerView          mRvSceneFixed;
    private              LinearLayout          mLlAdd;
    private              TextView              mTvEdit;
    private              LinearLayout          mLlDetail;
    private              MyAdapter             mAdapter;
    /**
     * Re-queried from storage by fixedId on every resume; its fixedId is what device extend info
     * group.main is compared against throughout.
     */
    private              FixedGroupInfo        mGroupInfo;
    /**
     * Handed to the heartbeat helper while main marks are being cleared.
     */
    private              BLProgressDialog      mProgressDialog;

    @Override
    protected int provideLayout() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void initData() {
        //拿到传入的分组信息
        mGroupInfo = getIntent().getParcelableExtra(FLAG_DATA);
        setTitle(R.string.group_main_device);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes the list and the preselected device follow whatever is
        // stored when the user returns to this screen.
        refreshSceneList();
    }

    private void refreshSceneList() {
        // Without the intent extra there is no group id to query, so the screen closes.
        if (mGroupInfo == null) {
            finish();
            return;
        }
        mGroupInfo = StorageHelper.groupQueryById(mGroupInfo.fixedId);
        // Cleared in place so the adapter and the decoration keep pointing at the same list.
        mRoomDevList.clear();
        List<DeviceInfo> containDevList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
        //添加支持主控的设备
        for (DeviceInfo deviceInfo : containDevList) {
            // Only devices that support a group main device are offered as choices.
            if (deviceInfo.supportGroupMainDev()) {
                mRoomDevList.add(deviceInfo);
            }
        }
        // The adapter is built in initView; the check skips the UI update if the list is refreshed
        // before the adapter exists.
        if (mAdapter != null) {
            for (int i = 0; i < mRoomDevList.size(); i++) {
                DevExtendInfoBean devExtendInfoBean = mRoomDevList.get(i).parseExtendInfo();
                // Example: with group fixedId 12, the first device whose group.main is 12 gets
                // selected and the method returns, so notifyDataSetChanged below runs only when no
                // listed device is this group's main.
                if (devExtendInfoBean.group != null && mGroupInfo.fixedId == devExtendInfoBean.group.main) {
                    mAdapter.selectPosition(i);
                    return;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        mRvSceneFixed = findViewById(R.id.rv_scene_fixed);
        mLlAdd = findViewById(R.id.ll_add);
        mTvEdit = findViewById(R.id.tv_edit);
        mLlDetail = findViewById(R.id.ll_detail);
        //adapter
        mAdapter = new MyAdapter(mRoomDevList);
        mRvSceneFixed.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvSceneFixed.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mRoomDevList, true, 0, EConvertUtils.dip2px(EAppUtils
                .getApp(), 3.0F), 0, 1, 1));
        mRvSceneFixed.setAdapter(mAdapter);
        mAdapter.setAutoSelect(true);
        // Save reads only the first entry of getSelection, which matches single-select mode.
        mAdapter.setSingleSelectMode(true);
        mRvSceneFixed.setItemViewCacheSize(255);
        mRvSceneFixed.setHasFixedSize(true);

        // The shared group layout is reused here only for its list, so the add, edit and detail
        // parts are hidden.
        mLlAdd.setVisibility(View.GONE);
        mTvEdit.setVisibility(View.GONE);
        mLlDetail.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        // The right title button saves the current choice.
        setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                //去掉主控制灯
                if (mAdapter.getSelection().isEmpty()) {
                    mProgressDialog = BLProgressDialog.createDialog(mActivity);
                    BLEHeartBeatTaskHelper.sendNorHeartbeat(mProgressDialog, new BLEHeartBeatTaskHelper.Callback() {

                        @Override
                        public boolean onExe() {
                            for (DeviceInfo deviceInfo : mRoomDevList) {
                                DevExtendInfoBean devExtendInfoBean = deviceInfo.parseExtendInfo();
                                if (devExtendInfoBean.group != null && devExtendInfoBean.group.main == mGroupInfo.fixedId) {
                                    // The clear command is sent five times, 300 ms apart, with no
                                    // reply checked; the local record is cleared afterwards either
                                    // way.
                                    for (int i = 0; i < 5; i++) {
                                        // The group id is reduced to 0–255 for the command, e.g.
                                        // fixedId 300 is sent as 44.
                                        BLEFastconHelper.getInstance().controlSetGroupMainDev(deviceInfo.addr, mGroupInfo.fixedId % 256, false, false, true);
                                        SystemClock.sleep(300);
                                    }
                                    // Setting group to null removes this device's main mark before
                                    // it is written back to storage.
                                    devExtendInfoBean.group = null;
                                    deviceInfo.modifyExtend(devExtendInfoBean);
                                    StorageHelper.devUpdate(deviceInfo, true);
                                }
                            }
                            return true;
                        }

                        @Override
                        public void onResult(boolean t) {
                            //跳转返回
                            Intent intent = new Intent();
                            // An empty result intent only tells the caller that something was
                            // saved.
                            setResult(Activity.RESULT_OK, intent);
                            back();
                        }
                    });
                } else {
                    DeviceInfo deviceInfo = mAdapter.getSelection().get(0);
                    DevExtendInfoBean devExtendInfoBean = deviceInfo.parseExtendInfo();
                    // Proceeds directly when the device is not a main device of any group (group
                    // null or main 0) or is already this group's main. Example: a device with main
                    // 7 chosen for group 12 triggers the conflict dialog first.
                    if (devExtendInfoBean.group == null || devExtendInfoBean.group.main == 0 || devExtendInfoBean.group.main == mGroupInfo.fixedId) {
                        new SetMainDevTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                    } else {
                        EAlertUtils.showSimpleCancelDialog(null, getString(R.string.group_main_device_conflict), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the conflict takes the device over for this group.
                                new SetMainDevTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                            }
                        }, null);
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the BLE receive service that SetMainDevTask starts in doInBackground.
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the heartbeat callback registered by SetMainDevTask so it no longer refers to this
        // activity.
        BLSBleLight.setOnHeartBeatCallback(null);

    }

    /***
     * 适配器
     */
    class MyAdapter extends EBaseRecyclerAdapter<DeviceInfo> {

        public MyAdapter(List<DeviceInfo> mBeans) {
            super(mBeans, R.layout.item_dev_homepage);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            DeviceInfo deviceInfo = mBeans.get(position);
            //名称
            holder.setText(R.id.tv_name, deviceInfo.name);
            //图标
            switch (mGroupInfo.kind) {
                case 1://灯
                    holder.setImageResource(R.id.iv_type, deviceInfo.parseIcon());
                    break;
                case 2: //窗帘
                    holder.setImageResource(R.id.iv_type, R.mipmap.icon_curtain);
                    break;
                case 3://面板
                    holder.setImageResource(R.id.iv_type, R.mipmap.icon_panel);
                    break;
                case 7://红外转发器
                    holder.setImageResource(R.id.iv_type, R.mipmap.icon_ir);
                    break;
                case 5://网关
                    holder.setImageResource(R.id.iv_type, R.mipmap.icon_gateway);
                    break;
            }

            // A group with no room holding a device that has a room shows "floor | room", e.g.
            // "Floor 1 | Kitchen"; the floor part is left out when no floor is found or its id
            // equals the room's id.
            if (mGroupInfo.roomId == 0 && deviceInfo.roomId != 0) {
                //设备房间不为空,但是分组房间为空的时候(说明是总控分组，设备还有房间),设置设备名称+房间+楼层
                //存在房间
                RoomInfo roomInfo = BLEControlHelper.getInstance().getRoomById(deviceInfo.roomId);
                if (roomInfo != null) {
                    RoomInfo floorInfo = FloorManageHelper.getFloorByRoomId(deviceInfo.roomId);
                    if (floorInfo != null && roomInfo.getId() != floorInfo.getId()) {
                        holder.setText(R.id.tv_room, String.format("%s | %s", floorInfo.getName(), roomInfo.getName()));
                    } else {
                        holder.setText(R.id.tv_room, String.format("%s", roomInfo.getName()));
                    }
                } else {
                    holder.setVisible(R.id.tv_room, false);
                }
            } else if (mGroupInfo.roomId == StorageHelper.readCurrentFloorRoomId()) {
                //所在房间是总控则填写默认总控房间名称
                RoomInfo roomInfo = BLEControlHelper.getInstance().getRoomById(deviceInfo.roomId);
                if (roomInfo != null) {
                    holder.setText(R.id.tv_room, String.format("%s", roomInfo.getName()));
                } else {
                    holder.setVisible(R.id.tv_room, false);
                }
            } else {
                //隐藏
                holder.setVisible(R.id.tv_room, false);
            }
            holder.setVisible(R.id.iv_select, true);
            //选择
            holder.setImageResource(R.id.iv_select, isSelected(position) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor);
            DevExtendInfoBean devExtendInfoBean = deviceInfo.parseExtendInfo();
            boolean isGroupMain = false;
            // Marks the device that is currently this group's main device according to its stored
            // extend info.
            if (devExtendInfoBean.group != null && mGroupInfo.fixedId == devExtendInfoBean.group.main) {
                isGroupMain = true;
            }
            holder.setVisible(R.id.tv_group_main, isGroupMain);
        }
    }

    /**
     * Assigns the selected device as main device of mGroupInfo: onPreExecute shows the progress
     * dialog and registers the heartbeat listener, doInBackground sends the commands and polls for
     * confirmation, and onPostExecute either closes the screen or shows the failure view.
     */
    class SetMainDevTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Its first button saves the device as main locally without device confirmation; its
         * second button retries.
         */
        private ELightProgressDialog mProgressDialog;

        private DeviceInfo mDevInfo;
        /**
         * Volatile because the heartbeat callback writes it while doInBackground polls it.
         */
        private volatile boolean      isOk = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ELightProgressDialog.createDialog(mActivity, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    // Saves the main mark locally through devCreateOrUpdate even though no
                    // heartbeat confirmed the change.
                    DevExtendInfoBean devExtendInfoBean = mDevInfo.parseExtendInfo();
                    if (devExtendInfoBean.group == null) {
                        devExtendInfoBean.group = new VLightMainBean();
                    }
                    devExtendInfoBean.group.main = mGroupInfo.fixedId;
                    mDevInfo.modifyExtend(devExtendInfoBean);
                    StorageHelper.devCreateOrUpdate(mDevInfo);
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    back();
                }
            }, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    //重试
                    new SetMainDevTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            });
            mProgressDialog.show();

            // Read on the UI thread before doInBackground starts, and also used by the heartbeat
            // callback.
            mDevInfo = mAdapter.getSelection().get(0);
            BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {

                @Override
                public void onCallback(int addr, int virtual, String data) {
                    // Any heartbeat from the selected device's address counts as confirmation; the
                    // data string is not inspected.
                    if (addr == mDevInfo.addr) {
                        isOk = true;
                    }
                }
            });
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Commands are sent only in gateway remote debug mode without BLE sending, or once the
            // BLE receive service starts; otherwise the task returns false at once.
            if ((BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE())
                    || BLSBleLight.startBleReceiveService()) {
                //1.去掉其余设备的主控
                for (DeviceInfo deviceInfo : mRoomDevList) {
                    // The selected device keeps its mark and is skipped by did.
                    if (mDevInfo.did.equals(deviceInfo.did)) {
                        continue;
                    }
                    DevExtendInfoBean devExtendInfoBean = deviceInfo.parseExtendInfo();
                    if (devExtendInfoBean.group != null && devExtendInfoBean.group.main == mGroupInfo.fixedId) {
                        for (int i = 0; i < 5; i++) {
                            BLEFastconHelper.getInstance().controlSetGroupMainDev(deviceInfo.addr, mGroupInfo.fixedId % 256, false, false, true);
                            SystemClock.sleep(300);
                        }
                        devExtendInfoBean.group = null;
                        deviceInfo.modifyExtend(devExtendInfoBean);
                        StorageHelper.devUpdate(deviceInfo, true);
                        // Stops after the first other device found as this group's main, so at
                        // most one device is cleared per save.
                        break;
                    }
                }

                //2.设置当前控制灯
                for (int i = 0; i < 5; i++) {
                    if (BLEFastconHelper.getInstance().controlSetGroupMainDev(mDevInfo.addr, mGroupInfo.fixedId % 256, true, false, true)) {
                        for (int j = 0; j < 9; j++) {
                            SystemClock.sleep(100);
                            // isOk is never reset between attempts, so a heartbeat received at any
                            // time since onPreExecute confirms the change.
                            if (isOk) {
                                DevExtendInfoBean devExtendInfoBean = mDevInfo.parseExtendInfo();
                                if (devExtendInfoBean.group == null) {
                                    devExtendInfoBean.group = new VLightMainBean();
                                }
                                devExtendInfoBean.group.main = mGroupInfo.fixedId;
                                mDevInfo.modifyExtend(devExtendInfoBean);
                                // The main mark is stored only after confirmation; without it the
                                // failure view offers saving it anyway or retrying.
                                StorageHelper.devUpdate(mDevInfo, true);
                                return true;
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                EToastUtils.showSuccess();
                //跳转返回
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                back();
            } else {
                // Shows the failure view; its buttons are the force-save and retry listeners given
                // in onPreExecute.
                mProgressDialog.showFailView(true);
            }
        }
    }
}
