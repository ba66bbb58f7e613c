/*
 * Shows the rooms of the current floor: a header row for the first room the floor query returns,
 * and below it a drag-sortable list of the other rooms whose id is non-zero and which are not
 * floors. reloadData rebuilds that list from StorageHelper on every resume and after a floor is
 * picked. MyListAdapter renders the list and queries a device count for each row. Dragging
 * rewrites every room's order and saves the whole list, and a room-change event renames entries in
 * place. When StorageHelper.isPhoneB() is true, the add-room and floor controls are hidden.
 */
package com.norvidor.ble.fastcon.light.ui.room;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomChange;
import com.norvidor.ble.fastcon.light.ui.floor.FloorManageActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.FloorPopup;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.OnSingleItemClickListener;
import com.norvidor.ble.fastcon.light.view.dragsortlistview.DragSortListView;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomManageActivity extends ETitleActivity {
    /**
     * Copy of the first room from the floor query; it fills the header row and is passed to
     * RoomDetailActivity when the header is tapped.
     */
    private RoomInfo                mAllRoom;
    private TextView                mTvName;
    private TextView                mTvDev;
    private TextView                mTvFloorMode;
    private TextView                mTvFloorDevCnt;
    private TextView                mTvFloor;
    private DragSortListView        mLvRoom;
    private TextView                mTvAddRoom;
    private RelativeLayout          mRlContent;
    /**
     * Rooms below the header, in display order; the adapter, item click and drop handlers all
     * index into this one list, so positions must stay aligned with it.
     */
    private List<RoomInfo>          mLangList  = new ArrayList<>();
    private MyListAdapter           mRoomAdapter;
    /**
     * Id of the floor whose rooms are shown; read from storage, and written back there when a
     * floor is picked.
     */
    private int                     mCurrentFloor;

    @Override
    protected int provideLayout() {
        return R.layout.activity_room_manage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.device_title_room_manage);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCurrentFloor = StorageHelper.readCurrentFloorRoomId();
        reloadData();
    }

    @Override
    protected void initData() {
        mCurrentFloor = StorageHelper.readCurrentFloorRoomId();
    }

    /**
     * Fills a fresh list for the current floor, takes its first entry as the header room, and
     * keeps only the rest with non-zero ids that are not floors. The adapter and mTvFloorMode are
     * null-checked, but the header texts below are set without a guard.
     */
    private void reloadData() {
        List<RoomInfo> list = new ArrayList<>();
        StorageHelper.roomQueryByFloor(mActivity, list, mCurrentFloor, false);
        BLEControlHelper.getInstance().init();
        try{
            mAllRoom = list.get(0).clone();
            // Clearing comes after the clone, so if the clone throws, the previous list stays as
            // it was.
            mLangList.clear();
            for(RoomInfo roomInfo : list){
                if(roomInfo.getId() != 0 && !FloorManageHelper.isFloor(roomInfo.getId())){
                    mLangList.add(roomInfo);
                }
            }
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        if(mRoomAdapter != null){
            mRoomAdapter.notifyDataSetChanged();
            mLvRoom.setHeightByChildrenCnt();
        }
        if(mTvFloorMode != null){
            // The floor-mode entry shows only when isPhoneB is false, floor mode is still off, and
            // every device supports floors.
            mTvFloorMode.setVisibility((StorageHelper.isPhoneB() || FloorManageHelper.isFloorModeOpen() || !FloorManageHelper.isAllDevSupportFloor()) ? View.GONE : View.VISIBLE);
        }
        mTvName.setText(mAllRoom.getName());
        mTvDev.setText(getString(R.string.device_fmt_count, getDevCntInRoom(mAllRoom.getId())));
        // Floor device count and floor name are refreshed only in floor mode; otherwise those
        // views keep whatever they held.
        if(FloorManageHelper.isFloorModeOpen()){
            mTvFloorDevCnt.setText(getString(R.string.device_fmt_count, getDevCntInRoom(mCurrentFloor)));
            RoomInfo roomInfo = StorageHelper.roomQueryById(mActivity, mCurrentFloor);
            if(roomInfo != null){
                mTvFloor.setText(roomInfo.getName());
            }
        }
    }

    @Override
    protected void initView() {
        mLvRoom = findViewById(R.id.lv_room);
        mRlContent = findViewById(R.id.rl_content);
        mTvName = findViewById(R.id.tv_name);
        mTvDev = findViewById(R.id.tv_dev);
        mTvFloorMode = findViewById(R.id.tv_floor_mode);
        mTvFloorDevCnt = findViewById(R.id.tv_floor_dev_cnt);
        mTvAddRoom = findViewById(R.id.tv_add_room);
        mTvFloor = findViewById(R.id.tv_floor);
        mRoomAdapter = new MyListAdapter();
        mLvRoom.setAdapter(mRoomAdapter);
        // Sets the list height from its row count; reloadData repeats this after each data change.
        mLvRoom.setHeightByChildrenCnt();
        // In the isPhoneB case the add and floor controls are hidden and their click handlers are
        // never set, though mTvFloorMode still gets a listener in setListener.
        if(StorageHelper.isPhoneB()){
            mTvFloorMode.setVisibility(View.GONE);
            mTvFloorDevCnt.setVisibility(View.GONE);
            mTvFloor.setVisibility(View.GONE);
            mTvAddRoom.setVisibility(View.GONE);
        }else{
            boolean isFloorModeOpen = FloorManageHelper.isFloorModeOpen();
            mTvFloorMode.setVisibility(isFloorModeOpen ? View.GONE : View.VISIBLE);
            mTvFloorDevCnt.setVisibility(isFloorModeOpen ? View.VISIBLE : View.GONE);
            mTvFloor.setVisibility(isFloorModeOpen ? View.VISIBLE : View.GONE);
            mTvFloor.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    final List<RoomInfo> floorList = new ArrayList<>();
                    StorageHelper.floorQueryAll(floorList);
                    new FloorPopup(mActivity, floorList, false, new EBaseRecyclerAdapter.OnClickListener() {
                        @Override
                        public void onClick(int position, int viewType) {
                            // Saving the picked floor before reloading keeps onResume, which
                            // re-reads storage, on the same floor.
                            RoomInfo roomInfo = floorList.get(position);
                            StorageHelper.saveCurrentFloorRoomId(roomInfo.getId());
                            mCurrentFloor = roomInfo.getId();
                            reloadData();
                        }
                    }).show(mTvFloor);
                }
            });
            mTvAddRoom.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(mActivity, RoomCreateActivity.class).navigation();
                }
            });
        }
    }

    @Override
    protected void setListener() {
        mTvFloorMode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Confirming builds a RoomInfo from 32 and the 1F name, creates it as a floor,
                // checks its default group, opens floor management and closes this screen.
                EAlertUtils.showSimpleCancelDialog(getString(R.string.alert_open_floor_title), getString(R.string.alert_open_floor_msg) + getString(R.string.floor_name_1f), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RoomInfo allFloor = new RoomInfo(32, EAppUtils.getString(R.string.floor_name_1f));
                        FloorManageHelper.createFloor(allFloor);
                        NewFixedGroupHelper.checkRoomDefaultGroup(allFloor, false);
                        EActivityStartHelper.build(mActivity, FloorManageActivity.class).navigation();
                        back();
                    }
                });
            }
        });
        mRlContent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // A header tap passes the cloned header room under the FLAG_DATA key.
                EActivityStartHelper.build(mActivity, RoomDetailActivity.class).withParcelable("FLAG_DATA", mAllRoom).navigation();
            }
        });
        mLvRoom.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position maps straight into mLangList, matching the adapter's getItem.
                EActivityStartHelper.build(mActivity, RoomDetailActivity.class).withParcelable("FLAG_DATA", mLangList.get(position)).navigation();
            }
        });
        mLvRoom.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                //不能调换位置的名字
                if(mLangList.get(from).getId() == 0 || mLangList.get(to).getId() == 0){
                    mLvRoom.cancelDrag();
                }else if(from != to){
                    // Moves the item, then renumbers every room's order from 1 in list order and
                    // saves the whole list. Example: dragging A from 0 to 2 in [A, B, C] gives [B,
                    // C, A], with orders B=1, C=2, A=3.
                    RoomInfo item = mLangList.get(from);
                    mLangList.remove(item);
                    mLangList.add(to, item);
                    mRoomAdapter.notifyDataSetChanged();
                    mLvRoom.moveCheckState(from, to);
                    for(int i = 0; i < mLangList.size(); i++){
                        mLangList.get(i).setOrder(i + 1);
                    }
                    StorageHelper.roomUpdateList(mLangList, false);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomChange event) {
        for(RoomInfo bean : mLangList){
            if(bean.getId() == event.mRoomInfo.getId()){
                bean.setName(event.mRoomInfo.getName());
            }
        }
        mRoomAdapter.notifyDataSetChanged();
    }

    /**
     * Queries storage on every call, so the adapter runs one device query per row each time a row
     * is bound.
     */
    private int getDevCntInRoom(int roomId) {
        return StorageHelper.devQueryByRoom(roomId).size();
    }

    class MyListAdapter extends BaseAdapter {

        public MyListAdapter() {
        }

        @Override
        public int getCount() {
            return mLangList.size();
        }

        @Override
        public RoomInfo getItem(int position) {
            return mLangList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they shift when rows are dragged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;

            // Recycled rows reuse their ViewHolder tag; only new rows inflate item_room_dev and
            // look up their child views.
            if(convertView == null){
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_room_dev, parent, false);
                viewHolder.mTvName = view.findViewById(R.id.tv_name);
                viewHolder.mTvDev = view.findViewById(R.id.tv_dev);
                viewHolder.mIvDrag = view.findViewById(R.id.iv_drag);
                view.setTag(viewHolder);
            }else{
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mTvName.setText(getItem(position).getName());
            viewHolder.mTvDev.setText(getString(R.string.device_fmt_count, getDevCntInRoom(getItem(position).getId())));
            return view;
        }

        /**
         * Holds a row's looked-up child views so that recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView  mTvName;
            TextView  mTvDev;
            ImageView mIvDrag;

        }
    }
}
