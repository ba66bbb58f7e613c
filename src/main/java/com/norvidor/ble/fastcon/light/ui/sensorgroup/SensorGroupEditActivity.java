/*
 * Edits one sensor group: the members, and for a new group its name and room. The group comes from
 * the launching intent, or a blank group is built with the default name in the cached current
 * room. The member list, whose first entry is the main sensor, feeds a row list that the adapter
 * draws. While members exist, a timer polls the main sensor and its status replies update the
 * rows. Saving stores the group and points the main sensor's extend info at it. Leaving a new
 * group without saving asks whether to save or to resend settings to each slave.
 */
package com.norvidor.ble.fastcon.light.ui.sensorgroup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevStateCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.VLightMainBean;
import com.norvidor.ble.fastcon.light.bean.VRadarSensorSceneBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLERadarHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevLocationActivity;
import com.norvidor.ble.fastcon.light.ui.group.GroupEditNameActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SensorGroupEditActivity extends ETitleActivity {


    /**
     * Request codes passed to navigation() and matched again in onActivityResult.
     */
    public static final int     CODE_SELECT_DEV = 112;
    public static final int     CODE_SELECT_LOC = 113;
    private static final int    CODE_CHANGE_NAME = 111;
    /**
     * Intent extra keys: the group is read from TAG_SENSOR_GROUP_INFO both at start and in every
     * result intent, so the screens launched from here must return it under this key.
     */
    public static       String TAG_SENSOR_GROUP_INFO = "TAG_SENSOR_GROUP_INFO";
    public static       String TAG_SENSOR_IS_NEW = "TAG_SENSOR_IS_NEW";
    private BLProgressDialog mProgressDialog;

    private LinearLayout mRlName;
    private LinearLayout mRlRoom;
    private RecyclerView mRvContent;
    private FixedGroupInfo mSensorGroup;
    private TextView mTvName;
    private TextView mTvRoom;
    private MyDevAdapter mAdapter;
    private boolean mIsNew = false;
    /**
     * Members of the group in stored order; index 0 is the main sensor. refreshView(true) replaces
     * this list, handleSensorCallback writes status into its entries, and the timer thread reads
     * it.
     */
    private List<DeviceInfo> mSensorListInGroup =  new ArrayList<>();
    /**
     * Backing list of the adapter and the divider decoration. It is cleared and refilled in place,
     * never reassigned, so both keep pointing at the current rows.
     */
    private List<Bean> mContentList = new ArrayList<>();
    /**
     * JSON snapshot of the group taken at the end of initView. back() compares against it to see
     * whether a new group was changed.
     */
    private String mOriginGroupInfo = "";
    private Timer mTimer;

    @Override
    protected int provideLayout() {
        return R.layout.activity_sensor_group_edit;
    }

    @Override
    protected void initData() {
        // With no group extra a fresh group is built and always treated as new, whatever the flag
        // says.
        mSensorGroup = getIntent().getParcelableExtra(TAG_SENSOR_GROUP_INFO);
        mIsNew = getIntent().getBooleanExtra(TAG_SENSOR_IS_NEW, false);
        if (mSensorGroup == null) {
            mSensorGroup = new FixedGroupInfo();
            mSensorGroup.roomId =  RoomCacheHelper.getRoomId();
            mSensorGroup.name = getString(R.string.default_sensor_group_name);
            mSensorGroup.kind = 7;
            mIsNew = true;
        }

    }

    /**
     * Builds rows as title, one row per member, then the add row. With two members that gives four
     * rows, and the main sensor sits at position 1. Passing false keeps the in-memory member
     * objects, so status values written by handleSensorCallback survive the redraw.
     */
    private void refreshView(boolean isLoadFromHelper) {
        if (isLoadFromHelper) {
            mSensorListInGroup = NewFixedGroupHelper.getContainDevList(mSensorGroup);
        }
        mContentList.clear();
        mContentList.add(new Bean(MyDevAdapter.TYPE_TITLE_DEV));
        for (DeviceInfo info : mSensorListInGroup) {
            mContentList.add(new Bean(MyDevAdapter.TYPE_DEV, info));
        }
        mContentList.add(new Bean(MyDevAdapter.TYPE_ADD_DEV));
        // A full refresh is used because the list was rebuilt in place, and row types and counts
        // can change.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        mTvName = findViewById(R.id.tv_name);
        mTvRoom = findViewById(R.id.tv_room);
        mRvContent = findViewById(R.id.rv_panel);
        mRlName = findViewById(R.id.rl_name);
        mRlRoom = findViewById(R.id.rl_room);
        mProgressDialog = BLProgressDialog.createDialog(mActivity);

        mTvName.setText(mSensorGroup.name);
        // The room label stays as laid out when the room id matches no known room.
        RoomInfo room = BLEControlHelper.getInstance().getRoomById(mSensorGroup.roomId);
        if (room != null) {
            mTvRoom.setText(room.getName());
        }
        mAdapter = new MyDevAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mContentList
                , true, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 5f), 0, 0, 0));
        mRvContent.setAdapter(mAdapter);
        // Rows must be built before the snapshot below, and the member list must be loaded before
        // the emptiness check that decides on polling.
        refreshView(true);
        // Name and room can only be edited for a group being created.
        mRlName.setVisibility(mIsNew ? View.VISIBLE : View.GONE);
        mRlRoom.setVisibility(mIsNew ? View.VISIBLE : View.GONE);
        BLEControlHelper.getInstance().checkLocationPerm();
        // The snapshot is taken after initData's defaults are set, so an untouched new group
        // compares equal in back().
        mOriginGroupInfo = JSON.toJSONString(mSensorGroup);
        setTitle(mIsNew ? R.string.common_create_group : R.string.group_device_manage);
        BLEHeartBeatTaskHelper.startReceive();
        // The state callback and the polling timer are set up only if the group already has
        // members when the screen opens.
        if (!mSensorListInGroup.isEmpty()) {
            BLERadarHelper.init();
            BLEFastconHelper.getInstance().setOnDevStateCallback(new OnDevStateCallback() {
                @Override
                public void onCallback(int addr, int type, byte[] bytes) {
                    Log.w("jyq_radar", String.format(Locale.ENGLISH,"onCallback[addr=%d][type=%d]: %s"
                            ,addr,type, EConvertUtils.bytes2HexStr(bytes)));
                    // Every device report passes through here; handleSensorCallback drops reports
                    // that do not come from the main sensor.
                    handleSensorCallback(addr,type,bytes);
                }
            });
            startTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped before the callback is cleared, so no further queries are sent once
        // the reply handler is gone.
        stopTimer();
        BLEHeartBeatTaskHelper.stopReceive();
        // Clears the callback whether or not initView registered one.
        BLEFastconHelper.getInstance().setOnDevStateCallback(null);
    }

    private void handleSensorCallback(int addr, int type, byte[] bytes){
        // Only reports from the main sensor (first in the group) carry the group status
        if (mSensorListInGroup.isEmpty() || addr != mSensorListInGroup.get(0).addr) {
            return;
        }
        // A null result means the data gave no status, and nothing changes then. Otherwise the
        // main sensor is marked online with the master status. Each slave is looked up by its
        // address in slaveStatusList, and a slave with no entry keeps its previous values.
        BLERadarHelper.SensorStatusResult result = BLERadarHelper.dealWithUploadData(type, bytes);
        if (result != null) {
            mSensorListInGroup.get(0).sensorStatus = result.masterStatus;
            mSensorListInGroup.get(0).sensorOnline = 1;
            for (int i=1;i<mSensorListInGroup.size();i++) {
                DeviceInfo info = mSensorListInGroup.get(i);
                BLERadarHelper.SensorStatus status = result.slaveStatusList.get(info.addr);
                if (status != null) {
                    info.sensorStatus = status.status;
                    info.sensorOnline = status.online;
                }
            }
            // false keeps the updated objects rather than reloading them from the group.
            refreshView(false);
        }
    }

    @Override
    protected void back() {
        if (!mIsNew) {
            finish();
            return;
        }
        // Only a changed new group gets the dialog; an unchanged one just finishes.
        if (!JSON.toJSONString(mSensorGroup).equals(mOriginGroupInfo)) {
            EAlertUtils.showSimpleDialog(getString(R.string.alert_exit_sensor_group),R.string.common_save
                    ,R.string.common_cancel
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Save stores the group as the Save button does.
                            finishAfterSave();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel resends group and radar settings to every stored slave before
                            // closing, through the main sensor's address.
                            if (mProgressDialog == null) {
                                mProgressDialog = BLProgressDialog.createDialog(mActivity);
                            }
                            BLEHeartBeatTaskHelper.sendNorHeartbeat(mProgressDialog, new BLEHeartBeatTaskHelper.Callback() {
                                @Override
                                public boolean onExe() {
                                    // With no members there is nothing to resend. If the main
                                    // sensor is no longer stored, the group record is deleted
                                    // instead.
                                    if (mSensorGroup.containDidList.isEmpty()) {
                                        return true;
                                    }
                                    DeviceInfo info = StorageHelper.devQueryById(mSensorGroup.containDidList.get(0));
                                    if (info == null) {
                                        return StorageHelper.groupDelete(mSensorGroup.fixedId);
                                    }
                                    // Index 0 is the main sensor and is skipped. For each stored
                                    // slave, a missing radar scene or an onoff value above 1 is
                                    // replaced by a default scene. Each slave then gets three
                                    // rounds of the group-set call and its radar parameters, with
                                    // 300 ms pauses. That is about 1.8 s per slave, so two slaves
                                    // take about 3.6 s.
                                    for (int index=1;index <mSensorGroup.containDidList.size();index++ ) {
                                        DeviceInfo slaveInfo = StorageHelper.devQueryById(mSensorGroup.containDidList.get(index));
                                        if (slaveInfo != null) {
                                            VRadarSensorSceneBean radarSensorSceneBean = slaveInfo.parseExtendInfo().radarScene;
                                            if (radarSensorSceneBean == null || radarSensorSceneBean.onoff > 1) {
                                                radarSensorSceneBean = new VRadarSensorSceneBean();
                                            }
                                            for (int i=0;i<3;i++) {
                                                BLEFastconHelper.getInstance().controlSensorGroupSet(info.addr,slaveInfo.addr,1
                                                        ,60,true,true);
                                                SystemClock.sleep(300);
                                                BLEControlHelper.getInstance().controlSet24gRadarParam(slaveInfo,radarSensorSceneBean);
                                                SystemClock.sleep(300);
                                            }
                                        }
                                    }
                                    // Slaves that are not found in storage are skipped, and the
                                    // run still reports true.
                                    return true;
                                }

                                @Override
                                public void onResult(boolean b) {
                                    // The screen closes whatever the outcome.
                                    finish();
                                }
                            });
                        }
                    });
            return;
        }
        finish();
    }

    @Override
    protected void setListener() {
        // The Save action exists only for new groups; existing groups store their changes as they
        // happen.
        if (mIsNew) {
            setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    finishAfterSave();
                }
            });
        }
        mRlName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // FLAG_AUTO_SAVE is false here, and the new name comes back under CODE_CHANGE_NAME
                // and is applied in onActivityResult.
                EActivityStartHelper.build(mActivity, GroupEditNameActivity.class)
                        .withParcelable("FLAG_DATA", mSensorGroup)
                        .withBoolean("FLAG_AUTO_SAVE", false)
                        .navigation(CODE_CHANGE_NAME);
            }
        });
        mRlRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The chosen room comes back as a whole group object under CODE_SELECT_LOC.
                EActivityStartHelper.build(mActivity, DevLocationActivity.class)
                        .withParcelable("FLAG_GROUP", mSensorGroup)
                        .withBoolean("FLAG_AUTO_SAVE", false)
                        .navigation(CODE_SELECT_LOC);
            }
        });
    }

    /**
     * With members, the main sensor is looked up. If it is stored, the group id becomes its
     * address plus 1792, so address 5 gives 1797. The group is saved and the main sensor's extend
     * info is made to point at that id. If the main sensor is not stored, nothing is saved and the
     * screen stays open. With no members, nothing is saved and the app returns to the main screen.
     */
    private void finishAfterSave() {
        if (!mSensorGroup.containDidList.isEmpty()) {
            DeviceInfo info = StorageHelper.devQueryById(mSensorGroup.containDidList.get(0));
            if (info != null) {
                // Group id is derived from the main sensor's address
                mSensorGroup.fixedId = info.addr + 1792;
                StorageHelper.groupCreateOrUpdate(mSensorGroup);
                DevExtendInfoBean infoBean = info.parseExtendInfo();
                if (infoBean.group == null) {
                    infoBean.group = new VLightMainBean();
                }
                infoBean.group.main = mSensorGroup.fixedId;
                info.modifyExtend(infoBean);
                StorageHelper.devCreateOrUpdate(info);
                // CLEAR_TOP returns to the existing main screen instead of stacking a new one on
                // top.
                EActivityStartHelper.build(mActivity, MainActivity.class).
                        addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                finish();
            }
            return;
        }
        EActivityStartHelper.build(mActivity, MainActivity.class).
                addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
        finish();
    }

    private void gotoSelectDevActivity() {
        // The picker gets the current group and must return the updated group under
        // TAG_SENSOR_GROUP_INFO.
        EActivityStartHelper.build(mActivity, SensorGroupSelectDevActivity.class)
                .withParcelable("FLAG_DATA", mSensorGroup)
                .navigation(CODE_SELECT_DEV);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any result that carries data is applied, and a null intent is
        // ignored.
        if (requestCode == CODE_CHANGE_NAME && data != null) {
            String name = data.getStringExtra("FLAG_DATA");
            mSensorGroup.name = name;
            mTvName.setText(name);
        } else if (requestCode == CODE_SELECT_DEV && data != null) {
            // The whole group object is replaced and the members are reloaded. Existing groups are
            // stored at once, while new groups wait for Save.
            mSensorGroup = data.getParcelableExtra(TAG_SENSOR_GROUP_INFO);
            refreshView(true);
            if (!mIsNew) {
                StorageHelper.groupCreateOrUpdate(mSensorGroup);
            }
        } else if (requestCode == CODE_SELECT_LOC && data != null) {
            // The group is replaced here but not stored; the room row is only visible for new
            // groups, which are stored on Save.
            mSensorGroup = data.getParcelableExtra(TAG_SENSOR_GROUP_INFO);
            RoomInfo roomInfo = BLEControlHelper.getInstance().getRoomById(mSensorGroup.roomId);
            if (roomInfo != null) {
                mTvRoom.setText(roomInfo.getName());
            }
        }
    }

    /**
     * Row model for the adapter; dev is null for the title and add rows.
     */
    static class Bean {
        public int type;
        public DeviceInfo dev;
        public Bean(int type) {
            this.type = type;
        }

        public Bean(int type, DeviceInfo dev) {
            this.type = type;
            this.dev = dev;
        }
    }

    /**
     * Draws the rows of mContentList, one layout per row type.
     */
    class MyDevAdapter extends EBaseRecyclerAdapter<Bean> {

        public static final int TYPE_TITLE_DEV = 3;
        public static final int TYPE_DEV = 1;
        public static final int TYPE_ADD_DEV = 5;

        public MyDevAdapter() {
            super(mContentList);
        }

        @Override
        protected int layoutId(int viewType) {
            switch (viewType) {
                case TYPE_TITLE_DEV:
                    return R.layout.item_room_detail_title;
                case TYPE_ADD_DEV:
                    return R.layout.item_bottom_scene_add;
                case TYPE_DEV:
                    return R.layout.item_sensor_group;
                default:
                    break;
            }
            // Unknown row types get layout id 0.
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the row's own type value, so layoutId receives one of the three
            // constants.
            Bean bean = getItem(position);
            return bean.type;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            switch (getItemViewType(position)) {
                case TYPE_DEV:
                    final DeviceInfo devInfo = getItem(position).dev;
                    if (devInfo != null) {
                        holder.setText(R.id.tv_name,devInfo.name);
                        // A device with no matching room shows the "all rooms" label.
                        RoomInfo roomInfo = StorageHelper.roomQueryById(null,devInfo.roomId);
                        StringBuilder roomSb = new StringBuilder(roomInfo == null ? getString(R.string.device_room_all) : roomInfo.getName());
                        // A negative status shows only the room. Otherwise 0 appends the no-one
                        // text and any other value the someone text, for example "Hall | "
                        // followed by the no-one string.
                        if (devInfo.sensorStatus >= 0) {
                            roomSb.append(" | ");
                            roomSb.append(devInfo.sensorStatus == 0 ? getString(R.string.common_ir_no_one) : getString(R.string.sensor_state_someone));
                        }
                        holder.setText(R.id.tv_room,roomSb);
                        // Position 1 (right after the title) is the main sensor
                        holder.setText(R.id.tv_main_dev,position == 1 ? getString(R.string. sensor_group_main_dev) : (devInfo.sensorOnline == 0 ? getString(R.string. device_state_offline):getString(R.string. device_state_online)) );
                        // Main sensor badge is yellow; slave online/offline badges are blue.
                        holder.setBackgroundRes(R.id.tv_main_dev,position == 1 ? R.drawable.shape_bg_yellow_top_end : R.drawable.shape_bg_blue_top_end);
                        // A slave badge is hidden while sensorOnline is negative, that is, before
                        // any online value is set.
                        holder.setVisible(R.id.tv_main_dev,position == 1 || devInfo.sensorOnline >= 0);
                        // The main sensor cannot be removed from this list.
                        holder.setVisible(R.id.iv_del,position == 1 ? false :  true);

                        holder.setOnClickListener(R.id.iv_del, new OnSingleClickListener() {
                            @Override
                            public void doOnClick(View view) {
                                EAlertUtils.showSimpleCancelDialog(getString(R.string.device_tip_delete), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Removal is sent through the main sensor first. Only if
                                        // that call succeeds are default radar parameters sent to
                                        // the removed slave, five times 300 ms apart. The slave is
                                        // then dropped from the group whatever that second result
                                        // is. If the main sensor is not stored, tapping confirm
                                        // does nothing.
                                        DeviceInfo mainSensor = StorageHelper.devQueryById(mSensorGroup.containDidList.get(0));
                                        if (mainSensor != null) {
                                            BLEHeartBeatTaskHelper.send(mainSensor,mProgressDialog, new BLEHeartBeatTaskHelper.Callback() {
                                                @Override
                                                public boolean onExe() {
                                                    // The result of this call decides whether the
                                                    // removal goes on or fails with a toast.
                                                    return BLEFastconHelper.getInstance().controlSensorGroupSet(mainSensor.addr,devInfo.addr,1
                                                            ,60,true,true);
                                                }

                                                @Override
                                                public void onResult(boolean b) {
                                                    if (b) {
                                                        BLEHeartBeatTaskHelper.sendNorHeartbeat(mProgressDialog, new BLEHeartBeatTaskHelper.Callback() {
                                                            @Override
                                                            public boolean onExe() {
                                                                VRadarSensorSceneBean radarSensorSceneBean = new VRadarSensorSceneBean();
                                                                for (int i=0;i<5;i++) {
                                                                    BLEControlHelper.getInstance().controlSet24gRadarParam(devInfo,radarSensorSceneBean);
                                                                    SystemClock.sleep(300);
                                                                }
                                                                return true;
                                                            }

                                                            @Override
                                                            public void onResult(boolean b) {
                                                                // Removes by the device id value; existing groups
                                                                // are stored at once, and new ones on Save.
                                                                mSensorGroup.containDidList.remove(devInfo.did);
                                                                refreshView(true);
                                                                if (!mIsNew) {
                                                                    StorageHelper.groupCreateOrUpdate(mSensorGroup);
                                                                }
                                                            }
                                                        });
                                                        return;
                                                    }
                                                    // On failure the member list and the stored group
                                                    // stay unchanged.
                                                    EToastUtils.showFail();
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                    }
                    break;
                case TYPE_ADD_DEV:
                    holder.setText(R.id.tv_title, getString(R.string.device_add_device));
                    holder.setOnClickListener(R.id.ll_add, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            // Opens the device picker; the updated group returns under
                            // CODE_SELECT_DEV.
                            gotoSelectDevActivity();
                        }
                    });
                    break;
                case TYPE_TITLE_DEV:
                    holder.setText(R.id.tv_hint, getString(R.string.common_device_in_group));
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Any earlier timer is cancelled first, so repeated calls never leave two polling loops
     * running.
     */
    private void startTimer() {
        stopTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Polls the main sensor every 2 s, starting after 100 ms, on the timer thread;
                // replies come back through handleSensorCallback. Skips polling while the member
                // list is empty.
                List<DeviceInfo> list = mSensorListInGroup;
                if (!list.isEmpty()) {
                    BLERadarHelper.querySync(list.get(0).addr);
                }
            }
        },100,2000);
    }

    /**
     * Nulling the field lets stopTimer run safely more than once, as it does from both startTimer
     * and onDestroy.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
