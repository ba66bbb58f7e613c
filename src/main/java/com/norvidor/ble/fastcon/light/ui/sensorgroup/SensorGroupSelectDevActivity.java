/*
 * Lists the 2.4G devices in a chosen room that belong to no sensor group and lets the user pick
 * one to add to the sensor group received in the intent. initData gathers every device id already
 * held by a kind 7 group, and loadDev filters the room's devices against that list. Saving an
 * empty group just appends the pick. Otherwise the group's first device is told to link the pick,
 * and the pick is then sent radar parameters. After that, done returns the updated group as the
 * activity result. Heartbeat receiving runs from initView until onDestroy.
 */
package com.norvidor.ble.fastcon.light.ui.sensorgroup;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.VRadarSensorSceneBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevAddActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class SensorGroupSelectDevActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";

    private RoomInfo mCurRoom;
    private FixedGroupInfo mSensorGroup;
    private RecyclerView mRvContent;
    private TextView mTvRoom;
    private TextView mTvNext;
    private TextView mTvTip;
    private LinearLayout mllTop;
    private MyAdapter mAdapter;
    /**
     * This list is passed to the adapter and to the divider decoration, so it is cleared and
     * refilled in place and never reassigned.
     */
    private List<DeviceInfo> mDevList = new ArrayList<>();
    private BLProgressDialog mProgressDialog;
    /**
     * Device ids to hide from the list; only contains is used on it, so duplicate entries do no
     * harm.
     */
    private List<String> mAllSensorGroupContainDevList = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_select_dev;
    }

    @Override
    protected void initData() {
        // The screen starts on the room with id 0; initView reads mCurRoom, so it relies on this
        // running first.
        mCurRoom = StorageHelper.roomQueryById(this, 0);
        // A group missing from the intent would fail below when its containDidList is read.
        mSensorGroup = getIntent().getParcelableExtra(FLAG_DATA);

        // Clearing first keeps a repeated call from piling up the same ids twice.
        mAllSensorGroupContainDevList.clear();
        List<FixedGroupInfo> allGroup = StorageHelper.groupQueryAll();
        for (FixedGroupInfo groupInfo : allGroup) {
            // kind 7: sensor group
            if (groupInfo.kind == 7){
                mAllSensorGroupContainDevList.addAll(groupInfo.containDidList);
            }
        }
        // The edited group's own members are excluded too, even if it is not yet stored as a kind
        // 7 group.
        mAllSensorGroupContainDevList.addAll(mSensorGroup.containDidList);
    }

    private void loadRoomData() {
        mTvRoom.setText(mCurRoom.getName());
        loadDev();
    }

    /**
     * Rebuilds mDevList from the current room. For example, device A is 2.4G and ungrouped, B is
     * 2.4G and already in a group, and C is not 2.4G: only A is kept.
     */
    private void loadDev() {

        List<DeviceInfo> allDev = new ArrayList<>();
        StorageHelper.devQueryByRoom(mCurRoom.getId(), allDev, false);

        mDevList.clear();
        for (DeviceInfo deviceInfo : allDev) {
            if (BLEControlHelper.is24g(deviceInfo.getType()) && !mAllSensorGroupContainDevList.contains(deviceInfo.did)){
                mDevList.add(deviceInfo);
            }
        }

        // With nothing to pick, the save button is hidden, so its click handler cannot run on an
        // empty list.
        if (mDevList.isEmpty()){
            mTvNext.setVisibility(View.GONE);
        }else {
            mTvNext.setVisibility(View.VISIBLE);
            mTvNext.setText(R.string.common_save);
        }
        // The adapter holds the same list object, so it only needs to be notified.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_scene_fixed);
        mTvRoom = findViewById(R.id.tv_room);
        mTvNext = findViewById(R.id.tv_next);
        mTvTip = findViewById(R.id.tv_tip);
        mllTop = findViewById(R.id.ll_tab);
        setTitle(getString(R.string.device_add_device));
        mllTop.setVisibility(View.GONE);
        mTvTip.setText(getString(R.string.tip_scene_select_dev));
        mTvRoom.setText(mCurRoom.getName());

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mDevList, false, false,
                getResources().getColor(R.color.color_divide_line), 2, 0, 0, 0));
        mRvContent.setAdapter(mAdapter);

        mProgressDialog = BLProgressDialog.createDialog(mActivity);
        // Paired with stopReceive in onDestroy.
        BLEHeartBeatTaskHelper.startReceive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BLEHeartBeatTaskHelper.stopReceive();
    }

    /**
     * Reloading on every resume makes devices added through DevAddActivity appear when the user
     * comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRoomData();
    }

    @Override
    protected void setListener() {

        setRightOnClickListener(R.string.common_to_add, new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                EActivityStartHelper.build(mActivity, DevAddActivity.class).navigation();
            }
        });

        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Single select mode keeps the selection at one item at most; with nothing
                // selected the click does nothing.
                if (!mAdapter.getSelection().isEmpty()){
                    DeviceInfo mineSensor = mAdapter.getSelection().get(0);

                    // The first device added to an empty group becomes its main sensor, so no link
                    // command is needed.
                    if (mSensorGroup.containDidList.isEmpty()){
                        done(mineSensor);
                        return;
                    }
                    // The group's first id is treated as the main sensor; if storage no longer has
                    // that device, the click does nothing.
                    DeviceInfo mainSensor = StorageHelper.devQueryById(mSensorGroup.containDidList.get(0));
                    if (mainSensor != null){
                        BLEHeartBeatTaskHelper.send(mainSensor, mProgressDialog, new BLEHeartBeatTaskHelper.Callback() {
                            @Override
                            public boolean onExe() {
                                // Links the chosen sensor's address to the main sensor's address
                                // through the main sensor.
                                return BLEFastconHelper.getInstance().controlSensorGroupSet(mainSensor.addr, mineSensor.addr, 0, 60, true, true);
                            }

                            @Override
                            public void onResult(boolean isSuccess) {
                                if (isSuccess){
                                    BLEHeartBeatTaskHelper.sendNorHeartbeat(mProgressDialog, new BLEHeartBeatTaskHelper.Callback() {
                                        @Override
                                        public boolean onExe() {
                                            VRadarSensorSceneBean sceneBean = new VRadarSensorSceneBean();
                                            sceneBean.onoff = 90;
                                            sceneBean.delay_time1 = 1;
                                            sceneBean.delay_time2 = 0;
                                            sceneBean.mid_sceneId = 0;
                                            sceneBean.low_sceneId = 0;
                                            // Packs both addresses: the chosen sensor in the upper
                                            // 16 bits and the main sensor in the lower 16. For
                                            // example, 0x0012 and 0x0003 give 0x00120003. Each
                                            // address must fit in 16 bits for the halves to stay
                                            // apart.
                                            sceneBean.high_sceneId = (mineSensor.addr << 16) | mainSensor.addr;
                                            // The parameters are sent five times, 300 ms apart, so
                                            // this step blocks for about 1.5 s.
                                            for (int i = 0; i < 5; i++) {
                                                BLEControlHelper.getInstance().controlSet24gRadarParam(mineSensor, sceneBean, false);
                                                SystemClock.sleep(300);
                                            }
                                            return true;
                                        }

                                        @Override
                                        public void onResult(boolean isSuccess) {
                                            // The group is updated whatever this second step
                                            // reports; only the link step's result decides between
                                            // saving and a failure toast.
                                            done(mineSensor);
                                        }
                                    });
                                }else {
                                    // On failure the group stays unchanged and the screen stays
                                    // open.
                                    EToastUtils.showFail();
                                }
                            }
                        });
                    }
                }
            }
        });

        //选择房间
        mTvRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Popup entries are built in roomList order, so the clicked position indexes
                // straight back into roomList.
                List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                final List<TopMiddlePopup.Bean> list = new ArrayList<>();
                for (RoomInfo roomInfo : roomList) {
                    list.add(new TopMiddlePopup.Bean(roomInfo.getName(), roomInfo.getId(), 2));
                }
                TopMiddlePopup editPopup = new TopMiddlePopup(mActivity, list, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int id) {
                        mCurRoom = roomList.get(position);
                        loadRoomData();
                    }
                });
                editPopup.show(mTvRoom);
            }
        });
    }

    /**
     * Appends the chosen device to the group object taken from the intent and hands it back under
     * SensorGroupEditActivity's key before closing.
     */
    private void done(DeviceInfo mineSensor) {
        mSensorGroup.containDidList.add(mineSensor.did);
        Intent intent = new Intent();
        intent.putExtra(SensorGroupEditActivity.TAG_SENSOR_GROUP_INFO, mSensorGroup);
        setResult(RESULT_OK, intent);
        back();
    }

    /**
     * Rows are bound from mDevList with auto select in single select mode, so tapping a row
     * replaces the previous choice.
     */
    class MyAdapter extends EBaseRecyclerAdapter<DeviceInfo> {

        public MyAdapter() {
            super(mDevList, R.layout.item_single_text_simple);
            setAutoSelect(true);
            setSingleSelectMode(true);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            DeviceInfo deviceInfo = getItem(position);

            holder.setVisible(R.id.iv_icon, true);
            holder.setImageResource(R.id.iv_icon, deviceInfo.parseIcon());
            holder.setText(R.id.tv_name, deviceInfo.name);
            // The tick icon sits on the right of the state text, and only for the selected row.
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : 0, 0);
        }
    }
}
