/*
 * Shows the rooms as tabs over a ViewPager whose pages come from RoomTempSiteViewPageAdapter, and
 * the generate button opens MeTempShareQrActivity. initView finds the views and then calls
 * getData, which attaches the adapter and tab layout and then fills the room list.
 */
package com.norvidor.ble.fastcon.light.ui.me;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.ui.adapter.RoomTempSiteViewPageAdapter;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.tablayout.BLTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MeTempExportActivity extends ETitleActivity {

    private BLTabLayout mTlRoom;
    private ViewPager mVpDevice;
    private TextView mTvGenerate;
    /**
     * The pager adapter gets this list by reference, and loadRoom refills it in place instead of
     * replacing it.
     */
    private List<RoomInfo> mRoomList = new ArrayList<>();
    private RoomTempSiteViewPageAdapter mRoomViewPagerAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.activity_temp_export;
    }

    @Override
    protected void initData() {

    }

    private void getData() {
        // The adapter is built on the list while it is still empty; loadRoom fills it afterwards.
        mRoomViewPagerAdapter = new RoomTempSiteViewPageAdapter(getSupportFragmentManager(), mRoomList);
        mVpDevice.setAdapter(mRoomViewPagerAdapter);
        mTlRoom.setupWithViewPager(mVpDevice);
        loadRoom();
    }

    private void loadRoom() {
        mRoomList.clear();
        // Asks BLEControlHelper to load the rooms, then copies its room list.
        BLEControlHelper.getInstance().loadRoom(mActivity);
        mRoomList.addAll(BLEControlHelper.getInstance().getRoomList());
        // On the getData path the adapter already exists, so the pager is refreshed with the
        // loaded rooms.
        if (mRoomViewPagerAdapter != null) {
            mRoomViewPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.temp_list));
        mTlRoom = findViewById(R.id.tl_room);
        mVpDevice = findViewById(R.id.vp_device);
        mTvGenerate = findViewById(R.id.tv_generate);

        // getData uses the views found above, so it has to run after them.
        getData();
    }

    @Override
    protected void setListener() {
        mTvGenerate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                EActivityStartHelper.build(mActivity, MeTempShareQrActivity.class).navigation();
            }
        });
    }
}
