/*
 * Shows the devices that belong to one fixed group and links to the screens that edit it, add to
 * it or show its details. The group comes in through the FLAG_DATA extra. Each onResume reloads
 * the group from storage by its fixedId and refills the shared device list that the adapter reads,
 * so changes made on the launched screens appear on return. Each row gets an icon chosen by the
 * group's kind, a room or floor label chosen from the group and device room ids, and a main-group
 * marker. When StorageHelper.isPhoneB() is true, the edit, add and detail entries are hidden.
 */
package com.norvidor.ble.fastcon.light.ui.group;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevDetailActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";
    private MyAdapter mAdapter;
    /**
     * One list instance is shared with the adapter for the activity's whole life, so refreshes
     * must clear and refill it rather than assign a new list.
     */
    private ArrayList<DeviceInfo> mRoomDevList = new ArrayList<>();
    private RecyclerView mRvSceneFixed;
    private FixedGroupInfo mGroupInfo;
    private LinearLayout mLlAdd;
    private TextView mTvEdit;
    private LinearLayout mLlDetail;

    @Override
    protected int provideLayout() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void initData() {
        // This may be null if the extra is absent; refreshSceneList then finishes the activity
        // instead of loading anything.
        mGroupInfo = getIntent().getParcelableExtra(FLAG_DATA);
        
        setTitle(R.string.common_group_detail);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSceneList();
    }

    private void refreshSceneList() {
        if(mGroupInfo == null){
            finish();
            return;
        }
        // Replaces the passed-in copy with the stored record, so edits saved by
        // GroupSelectDevActivity or DevDetailActivity are picked up.
        mGroupInfo = StorageHelper.groupQueryById(mGroupInfo.fixedId);
        mRoomDevList.clear();
        mRoomDevList.addAll(NewFixedGroupHelper.getContainDevList(mGroupInfo));

        // The adapter is only notified once it has been created.
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        mRvSceneFixed = findViewById(R.id.rv_scene_fixed);
        mLlAdd = findViewById(R.id.ll_add);
        mTvEdit = findViewById(R.id.tv_edit);
        mLlDetail = findViewById(R.id.ll_detail);

        // The adapter gets the same list object that refreshSceneList mutates.
        mAdapter = new MyAdapter(mRoomDevList);

        // The divider decoration also receives the device list, and its 3dp spacing is converted
        // to pixels for the current screen.
        mRvSceneFixed.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvSceneFixed.addItemDecoration(
                EDividerUtil.getDefault(EAppUtils.getApp(), mRoomDevList, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 3f), 0, 1, 1)
        );
        mRvSceneFixed.setAdapter(mAdapter);
        mAdapter.setAutoSelect(true);
        mAdapter.setSingleSelectMode(false);
        // Keeps up to 255 off-screen rows built so scrolling back does not rebind them.
        mRvSceneFixed.setItemViewCacheSize(255);
        mRvSceneFixed.setHasFixedSize(true);
        if(StorageHelper.isPhoneB()){
            mTvEdit.setVisibility(View.GONE);
            mLlAdd.setVisibility(View.GONE);
            mLlDetail.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        mTvEdit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Edit and add open the same device-selection screen with the current group and
                // differ only in the FLAG_ACTION value, 3 here and 2 for add.
                EActivityStartHelper.build(mActivity, GroupSelectDevActivity.class)
                        .withParcelable("FLAG_DATA", mGroupInfo)
                        .withInt("FLAG_ACTION", 3)
                        .navigation();
            }
        });
        mLlAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, GroupSelectDevActivity.class)
                        .withParcelable("FLAG_DATA", mGroupInfo)
                        .withInt("FLAG_ACTION", 2)
                        .navigation();
            }
        });
        mLlDetail.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The detail screen receives the group under FLAG_GROUP rather than FLAG_DATA,
                // plus the caller's name in FLAG_FROM.
                EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                        .withParcelable("FLAG_GROUP", mGroupInfo)
                        .withString("FLAG_FROM", "GroupDetailActivity")
                        .navigation();
            }
        });
    }

    /**
     * Binds one row per device in the group, using the outer activity's mGroupInfo for icon and
     * label choices.
     */
    class MyAdapter extends EBaseRecyclerAdapter<DeviceInfo> {

        public MyAdapter(List<DeviceInfo> beans) {
            super(beans, R.layout.item_dev_homepage);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            DeviceInfo bean = mBeans.get(position);
            holder.setText(R.id.tv_name, bean.name);
            // icon depends on the group's device kind
            switch (mGroupInfo.kind){
                // Kinds other than 1, 2, 3, 5 and 7 set no icon here.
                case 1:
                    holder.setImageResource(R.id.iv_type, bean.parseIcon());
                    break;
                case 2:
                    holder.setImageResource(R.id.iv_type, R.mipmap.icon_curtain);
                    break;
                case 3:
                    holder.setImageResource(R.id.iv_type, R.mipmap.icon_panel);
                    break;
                case 5:
                    holder.setImageResource(R.id.iv_type, R.mipmap.icon_gateway);
                    break;
                case 7:
                    holder.setImageResource(R.id.iv_type, R.mipmap.icon_ir);
                    break;
            }
            // A group roomId of 0 with a device that has a room gives a floor-qualified label, for
            // example "Floor 1 | Kitchen". It falls back to the room name alone when no floor is
            // found or the floor lookup returns the room itself.
            if(mGroupInfo.roomId == 0 && bean.roomId != 0){
                RoomInfo room = BLEControlHelper.getInstance().getRoomById(bean.roomId);
                if(room != null){
                    RoomInfo floor = FloorManageHelper.getFloorByRoomId(bean.roomId);
                    if(floor == null || room.getId() == floor.getId()){
                        holder.setText(R.id.tv_room, String.format("%s", room.getName()));
                    }else {
                        holder.setText(R.id.tv_room, String.format("%s | %s", floor.getName(), room.getName()));
                    }

                }else{
                    holder.setVisible(R.id.tv_room, false);
                }
            }else if(mGroupInfo.roomId == StorageHelper.readCurrentFloorRoomId()){
                RoomInfo room = BLEControlHelper.getInstance().getRoomById(bean.roomId);
                if(room != null){
                    holder.setText(R.id.tv_room, String.format("%s", room.getName()));
                }else{
                    holder.setVisible(R.id.tv_room, false);
                }
            }else{
                holder.setVisible(R.id.tv_room, false);
            }

            DevExtendInfoBean devExtendInfo = bean.parseExtendInfo();
            // Shows the marker only when the device's extend info has a group entry whose main
            // equals this group's fixedId.
            boolean isMainGroup = devExtendInfo.group == null || mGroupInfo.fixedId != devExtendInfo.group.main ? false : true;
            holder.setVisible(R.id.tv_group_main, isMainGroup);
        }
    }
}
