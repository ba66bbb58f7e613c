/*
 * Lists the devices of one room, leaving out any did passed in FLAG_EXCLUDE_DIDS, and returns the
 * tapped device to the caller under FLAG_RESULT. It opens on the room with id 0. Tapping the room
 * label opens a popup of rooms from BLEControlHelper, and choosing one replaces mCurRoom and
 * reloads the label and list through loadRoomData and loadDev.
 */
package com.norvidor.ble.fastcon.light.ui.thermostat;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThermostatBindSelectDevActivity extends ETitleActivity {

    public static final String          FLAG_RESULT      = "FLAG_RESULT";
    /**
     * Intent extra key for the dids to hide, read as an ArrayList of strings.
     */
    public static final String          FLAG_EXCLUDE_DIDS = "FLAG_EXCLUDE_DIDS";
    private             RoomInfo        mCurRoom;
    private             TextView        mTvRoom;
    private             RecyclerView    mRvDevList;
    /**
     * Filtered devices of mCurRoom; the adapter and divider decoration hold this list, so loadDev
     * refills it in place.
     */
    private             List<DeviceInfo>  mDevList      = new ArrayList<>();
    private             MyAdapter       mAdapter;
    /**
     * Kept as a set so each listed device's did is checked with one lookup.
     */
    private             Set<String>     mExcludeDids     = new HashSet<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_thermostat_bind_select_dev;
    }

    @Override
    protected void initData() {
        ArrayList<String> exclude = getIntent().getStringArrayListExtra(FLAG_EXCLUDE_DIDS);
        if (exclude != null) {
            mExcludeDids.addAll(exclude);
        }
        // The list first shows the room with id 0; initView then draws its label and devices.
        mCurRoom = StorageHelper.roomQueryById(this, 0);
    }

    @Override
    protected void initView() {
        setTitle(R.string.thermostat_bind_add);
        mRvDevList = findViewById(R.id.rv_dev_list);
        mTvRoom = findViewById(R.id.tv_room);
        mAdapter = new MyAdapter();
        mRvDevList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvDevList.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mDevList, false, false, getResources().getColor(R.color.color_divide_line), 2, 0, 0, 0));
        mRvDevList.setAdapter(mAdapter);
        // Must follow the adapter assignment, since loadDev notifies mAdapter.
        loadRoomData();
    }

    @Override
    protected void setListener() {
        mTvRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                ArrayList<TopMiddlePopup.Bean> beanList = new ArrayList<>();
                for (RoomInfo roomInfo : roomList) {
                    beanList.add(new TopMiddlePopup.Bean(roomInfo.getName(), roomInfo.getId(), 2));
                }
                TopMiddlePopup popup = new TopMiddlePopup(mActivity, beanList, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int value) {
                        // position indexes the roomList fetched when the popup opened, the same
                        // list the popup rows were built from, so the two stay aligned.
                        mCurRoom = roomList.get(position);
                        loadRoomData();
                    }
                });
                popup.show(mTvRoom);
            }
        });
    }

    /**
     * Every room change goes through here, so the label and list always match mCurRoom, which must
     * be non-null.
     */
    private void loadRoomData() {
        mTvRoom.setText(mCurRoom.getName());
        loadDev();
    }

    private void loadDev() {
        ArrayList<DeviceInfo> devList = new ArrayList<>();
        // Devices are queried into a fresh list first, then copied into mDevList without any
        // excluded did, so the edited device and devices already bound never appear.
        StorageHelper.devQueryByRoom(mCurRoom.getId(), devList, false);
        mDevList.clear();
        for (DeviceInfo dev : devList) {
            if (!mExcludeDids.contains(dev.did)) {
                mDevList.add(dev);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    class MyAdapter extends EBaseRecyclerAdapter<DeviceInfo> {

        public MyAdapter() {
            super(mDevList, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            DeviceInfo deviceInfo = getItem(position);
            holder.setVisible(R.id.iv_icon, true);
            holder.setImageResource(R.id.iv_icon, deviceInfo.parseIcon());
            holder.setText(R.id.tv_name, deviceInfo.name);
            // The room label is hidden when the device's room id matches no stored room.
            RoomInfo info = StorageHelper.roomQueryById(null, deviceInfo.roomId);
            if (info != null) {
                holder.setVisible(R.id.tv_room, true);
                holder.setText(R.id.tv_room, info.getName());
            } else {
                holder.setVisible(R.id.tv_room, false);
            }
            // Clears all four compound drawables on tv_state for every bound row.
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, 0, 0);
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    // Sends the tapped device back as a parcelable with RESULT_OK and closes. This
                    // is the only place in this class that sets a result, so leaving any other way
                    // gives the caller null data.
                    Intent result = new Intent();
                    result.putExtra(FLAG_RESULT, deviceInfo);
                    setResult(RESULT_OK, result);
                    finish();
                }
            });
        }
    }

}
