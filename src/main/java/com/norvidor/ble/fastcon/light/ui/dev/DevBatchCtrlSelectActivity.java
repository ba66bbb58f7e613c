/*
 * Lists the devices of the current room that match a type taken from the launch intent, lets the
 * user tick several of them, then opens a control screen for the chosen ones. initData supplies
 * mCurRoom and mType, and initView relies on both: it builds the list, wires the select-all and
 * batch buttons and loads mRoomDevList through refreshSceneList. The room picker in setListener
 * swaps mCurRoom and reloads the list in place, which the adapter shares by reference. On confirm,
 * a full selection opens whole-room control. A subset whose devices all support temp groups is
 * broadcast as a temporary group under a heartbeat dialog. Any other subset is passed on as a
 * sorted address array, and every path ends with back().
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EListUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DevBatchCtrlSelectActivity extends ETitleActivity {

    /**
     * Intent extra key for the device type; when it is absent initData uses 1, which leads to the
     * DevCtrlActivity branches.
     */
    public static final String FLAG_DATA   = "FLAG_DATA";

    private TextView           mTvRoom;
    private RecyclerView       mRvSceneFixed;
    private TextView           mTvSelectAll;
    private ClickTextView      mTvBatchCtrl;
    /**
     * Multi-select adapter over mRoomDevList; its current selection is what the batch button acts
     * on.
     */
    private MyAdapter mAdapter;

    private RoomInfo           mCurRoom;
    /**
     * Used both as the filter for the storage query and to choose the target screen: 1 opens
     * DevCtrlActivity, any other value opens the Flutter screen.
     */
    private int                mType;

    /**
     * The adapter and the divider decoration get this same instance in initView, so it has to be
     * refilled in place; assigning a new list to the field would leave them showing the old one.
     */
    private ArrayList<DeviceInfo> mRoomDevList = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_batch_select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.device_batch_ctrl));
    }

    @Override
    protected void initData() {
        // initView reads this room's name and id, and refreshSceneList reads its id, so every
        // later step depends on the room cache returning a room here.
        mCurRoom = RoomCacheHelper.getRoomInfo();
        mType = getIntent().getIntExtra(FLAG_DATA, 1);
    }

    private void refreshSceneList() {
        // The query is handed mRoomDevList as its target list; the null check covers a call made
        // before initView has created the adapter.
        StorageHelper.devQueryForRoomAndGroupType(mCurRoom.getId(), mType, mRoomDevList);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        mTvRoom = findViewById(R.id.tv_room);
        mRvSceneFixed = findViewById(R.id.rv_scene_fixed);
        mTvSelectAll = findViewById(R.id.tv_select_all);
        mTvBatchCtrl = findViewById(R.id.tv_batch_ctrl);

        // The adapter receives the same list object that refreshSceneList refills, so
        // notifyDataSetChanged alone is enough to show a new room.
        mAdapter = new MyAdapter(mRoomDevList);

        mRvSceneFixed.setLayoutManager(new LinearLayoutManager(mActivity));
        // The divider also reads mRoomDevList; its 3 dp inset is converted to pixels for the
        // screen density.
        mRvSceneFixed.addItemDecoration(
                EDividerUtil.getDefault(EAppUtils.getApp(), mRoomDevList, true,
                        0,
                        EConvertUtils.dip2px(EAppUtils.getApp(), 3.0F), 0, 1, 1));
        mRvSceneFixed.setAdapter(mAdapter);
        mAdapter.setAutoSelect(true);
        mAdapter.setSingleSelectMode(false);

        mTvSelectAll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // If every row is already selected the tap clears them all; otherwise it selects
                // all. For example, 3 of 5 selected becomes 5 of 5, and 5 of 5 becomes none.
                if (mAdapter.getSelection().size() == mAdapter.getItemCount()) {
                    mAdapter.selectAll(false);
                } else {
                    mAdapter.selectAll(true);
                }
            }
        });

        mTvBatchCtrl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                final List<DeviceInfo> selection = mAdapter.getSelection();
                // An empty selection only shows a toast and leaves the screen as it is.
                if (EListUtils.isEmpty(selection)) {
                    EToastUtils.show(getString(R.string.toast_device_batch_select_null));
                    return;
                } else {
                    // Matching the room's device count counts as whole-room control: type 1 opens
                    // DevCtrlActivity for the room id in group mode, and other types open the
                    // Flutter room-control entry with the room id and 43499. Only counts are
                    // compared.
                    if (selection.size() == mRoomDevList.size()) {
                        if (mType == 1) {
                            EActivityStartHelper.build(mActivity, DevCtrlActivity.class)
                                    .withInt("FLAG_ROOM_ID", mCurRoom.getId())
                                    .withBoolean("FLAG_IS_GROUP_CONTROL", true)
                                    .navigation();
                        } else {
                            FlutterHelper.gotoFlutterActivity(mActivity, new DeviceInfo(getString(R.string
                                            .device_room_control),
                                    mCurRoom.getId(),
                                    43499));
                        }
                        back();
                        return;
                    }

                    // Collects the selected devices' addr values and sorts them in ascending
                    // order, e.g. 12, 3, 7 become [3, 7, 12]; this array is what the temp-group
                    // broadcast and the DevCtrlActivity extras receive.
                    final int[] shortAddArray = new int[selection.size()];
                    for (int i = 0; i < selection.size(); i++) {
                        shortAddArray[i] = selection.get(i).addr;
                    }
                    Arrays.sort(shortAddArray);

                    // Taken only when every selected device supports temp groups; a single device
                    // without support sends the whole selection down the address-list branch.
                    if (isSupportTempGroup(selection)) {
                        //支持temp 组
                        BLEHeartBeatTaskHelper.sendNorHeartbeat(
                                BLProgressDialog.createDialog(mActivity,
                                        R.string.common_loading),
                                new BLEHeartBeatTaskHelper.Callback() {
                                    @Override
                                    public boolean onExe() {
                                        // Broadcasts the list {0} first and pauses 500 ms. It then
                                        // broadcasts the sorted addresses and sleeps for the
                                        // number of milliseconds that call returns.
                                        BLSBleLight.broadcastTempGroupId(new int[]{0});
                                        SystemClock.sleep(500);
                                        SystemClock.sleep(BLSBleLight.broadcastTempGroupId(shortAddArray));
                                        return false;
                                    }

                                    @Override
                                    public void onResult(boolean isSuccess) {
                                        // isSuccess is not checked: the control screen opens and
                                        // the activity goes back whether or not the heartbeat task
                                        // succeeded. Both targets get the fixed id 253 in place of
                                        // the room id.
                                        if (mType == 1) {

                                            EActivityStartHelper.build(mActivity, DevCtrlActivity.class)
                                                    .withInt("FLAG_ROOM_ID", 253)
                                                    .withArray("FLAG_BATCH_DEV_LIST", shortAddArray)
                                                    .withBoolean("FLAG_IS_GROUP_CONTROL", true)
                                                    .navigation();

                                        } else {
                                            FlutterHelper.gotoFlutterActivity(mActivity, new DeviceInfo(getString
                                                            (R.string
                                                            .device_batch_ctrl),
                                                    253,
                                                    43499));
                                        }
                                        back();
                                    }
                                });
                    } else {
                        // Type 1 passes the current room id with group control off, together with
                        // the address array. Other types open the same Flutter room-control entry
                        // as the full-room case, with no addresses.
                        if (mType == 1) {
                            EActivityStartHelper.build(mActivity, DevCtrlActivity.class)
                                    .withInt("FLAG_ROOM_ID", mCurRoom.getId())
                                    .withBoolean("FLAG_IS_GROUP_CONTROL", false)
                                    .withArray("FLAG_BATCH_DEV_LIST", shortAddArray)
                                    .navigation();
                        } else {
                            FlutterHelper.gotoFlutterActivity(mActivity, new DeviceInfo(getString(R.string
                                            .device_room_control),
                                    mCurRoom.getId(),
                                    43499));
                        }
                        back();
                    }
                }
            }
        });

        // Runs after setAdapter so that the first load reaches the adapter through
        // notifyDataSetChanged.
        refreshSceneList();

        // Shows the current room; tapping this label opens the room picker wired in setListener.
        mTvRoom.setText(mCurRoom.getName());
    }

    /**
     * Stops at the first device without temp-group support; an empty list would return true, but
     * the batch handler returns early on an empty selection before it gets here.
     */
    private boolean isSupportTempGroup(List<DeviceInfo> selection) {
        for (DeviceInfo deviceInfo : selection) {
            if (!deviceInfo.supportTempGroup()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void setListener() {
        mTvRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Builds one popup row per room from the control helper's list; the clicked
                // position is used as an index into roomInfos, so the rows follow that list's
                // order.
                final List<RoomInfo> roomInfos = BLEControlHelper.getInstance().getRoomList();
                ArrayList<TopMiddlePopup.Bean> items = new ArrayList<>();
                for (RoomInfo info : roomInfos) {
                    items.add(new TopMiddlePopup.Bean(info.getName(), info.getId(),
                            2));
                }
                TopMiddlePopup popup = new TopMiddlePopup(mActivity, items,
                        new EBaseRecyclerAdapter.OnClickListener() {
                            @Override
                            public void onClick(int position, int viewType) {
                                // Changing the room reloads the device list for the same mType.
                                // The selection is cleared, as it holds the devices of the room
                                // left behind.
                                mCurRoom = roomInfos.get(position);
                                mTvRoom.setText(mCurRoom.getName());
                                mAdapter.selectAll(false);
                                refreshSceneList();
                            }
                        });

                popup.show(mTvRoom);
            }
        });
    }

    /**
     * Binds each DeviceInfo to a single-text row: the name with its parsed icon on the left, and a
     * selected or unselected mark on tv_state.
     */
    class MyAdapter extends EBaseRecyclerAdapter<DeviceInfo> {

        public MyAdapter(List<DeviceInfo> data) {
            super(data, R.layout.item_single_text);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder myViewHolder, int position) {
            super.onBindViewHolder(myViewHolder, position);
            final DeviceInfo bean = mBeans.get(position);
            myViewHolder.setText(R.id.tv_name, bean.name);
            myViewHolder.setTextViewDrawable(R.id.tv_name, bean.parseIcon(), 0, 0, 0);
            // The mark is recomputed from isSelected on every bind, so select-all and room changes
            // show once the adapter redraws the rows.
            myViewHolder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : R
                    .mipmap
                    .icon_select_nor, 0);
        }
    }
}
