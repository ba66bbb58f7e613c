package com.norvidor.ble.fastcon.light.ui.floor;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the family's floors with their device counts. A tap renames the floor, a long press
 * deletes an empty floor (never the last one), and the add button creates the next free floor
 * (ids 32..192) with its default rooms, scenes and room groups.
 */
public class FloorManageActivity extends ETitleActivity {

    private final List<RoomInfo> mFloorList = new ArrayList<>();
    private final List<Integer> mDevCntList = new ArrayList<>();
    private EBaseRecyclerAdapter<RoomInfo> mAdapter;
    private TextView mTvAddFloor;

    @Override
    protected int provideLayout() {
        return R.layout.activity_floor_manage;
    }

    @Override
    protected void initData() {
        setTitle(R.string.floor_manage_title);
    }

    @Override
    protected void initView() {
        mTvAddFloor = findViewById(R.id.tv_add_floor);
        mTvAddFloor.setVisibility(StorageHelper.isPhoneB() ? View.GONE : View.VISIBLE);
        RecyclerView rvContent = findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new EBaseRecyclerAdapter<RoomInfo>(mFloorList, R.layout.item_floor_manage) {
            @Override
            public void onBindViewHolder(EBaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.setText(R.id.tv_name, getItem(position).getName());
                holder.setText(R.id.tv_dev, getString(R.string.device_fmt_count, mDevCntList.get(position)));
            }
        };
        rvContent.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener((position, viewType) -> {
            if (StorageHelper.isPhoneB()) {
                return;
            }
            EActivityStartHelper.build(mActivity, FloorEditNameActivity.class)
                    .withParcelable(FloorEditNameActivity.FLAG_DATA, mFloorList.get(position))
                    .navigation();
        });
        mAdapter.setOnItemLongClickListener((position, viewType) -> {
            if (!StorageHelper.isPhoneB()) {
                deleteFloor(mFloorList.get(position), mDevCntList.get(position));
            }
            return true;
        });
        mTvAddFloor.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                addFloor();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadData();
    }

    private void reloadData() {
        StorageHelper.floorQueryAll(mFloorList);
        mDevCntList.clear();
        List<DeviceInfo> devList = new ArrayList<>();
        for (RoomInfo floor : mFloorList) {
            devList.clear();
            StorageHelper.devQueryByFloor(floor.getId(), devList);
            mDevCntList.add(devList.size());
        }
        mAdapter.notifyDataSetChanged();
    }

    private void addFloor() {
        if (mFloorList.size() >= FloorManageHelper.FLOOR_MAX_CNT) {
            EToastUtils.show(R.string.floor_max_cnt_reached);
            return;
        }
        // The first free floor slot; slot i (1..6) is floor id GROUP_ID_ARRAY[i] named "iF".
        List<String> names = StorageHelper.getDefaultFloorNameList();
        for (int i = 1; i < FloorManageHelper.GROUP_ID_ARRAY.length; i++) {
            int floorId = FloorManageHelper.getRoomId(i);
            if (!FloorManageHelper.isRoomIdUsed(floorId, mFloorList)) {
                RoomInfo floor = new RoomInfo(floorId, names.get(i - 1));
                // The floor row, its default rooms and their scenes; the all-on/off scenes exist already.
                FloorManageHelper.createFloor(floor, false, true);
                NewFixedGroupHelper.checkRoomDefaultGroup(floor, false);
                reloadData();
                return;
            }
        }
    }

    private void deleteFloor(RoomInfo floor, int devCnt) {
        if (mFloorList.size() <= 1) {
            EAlertUtils.showSimpleDialog(getString(R.string.floor_delete_tips_last), null);
            return;
        }
        if (devCnt > 0) {
            EAlertUtils.showSimpleDialog(getString(R.string.floor_delete_tips_has_dev), null);
            return;
        }
        EAlertUtils.showSimpleDialog(getString(R.string.floor_delete_tips), R.string.common_sure, R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes the floor row with its rooms, groups and scenes.
                FloorManageHelper.clearFloorByRoomId(floor.getId());
                reloadData();
                if (StorageHelper.readCurrentFloorRoomId() == floor.getId() && !mFloorList.isEmpty()) {
                    RoomCacheHelper.setRoomInfoWhenSwitchFloor(mActivity, mFloorList.get(0));
                }
            }
        }, null);
    }
}
