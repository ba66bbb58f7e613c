/*
 * Shows the scenes of one room, with a button on each row that runs that scene through
 * BLEControlHelper.exeScene. refreshSceneList refills the shared mRoomSceneList from storage for
 * mCurRoom, puts the count in the title and notifies the adapter. It runs from initData, after a
 * room is picked in the popup, and on each EventRoomSceneChange, delivered on the main thread
 * through EventBus. When StorageHelper.isPhoneB() is true, no add button or row-tap handler is set
 * and the manage link is hidden. Otherwise they open the add, detail and manage screens.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomSceneChange;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneAllActivity extends ETitleActivity {

    private TextView mTvRoom;
    private TextView mTvManage;
    private RelativeLayout mRlContent;
    private TextView mTvSceneFixed;
    private TextView mTvSceneCustom;
    private RecyclerView mRvSceneFixed;
    private MyAdapter mAdapter;
    /**
     * Room whose scenes are listed. It starts as the room cached in RoomCacheHelper and changes
     * only through the room popup.
     */
    private RoomInfo mCurRoom;
    /**
     * Passed to both the adapter and the divider decoration, so a refill is visible to both
     * without rebuilding them.
     */
    private ArrayList<RoomSceneInfo> mRoomSceneList = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_all;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        mCurRoom = RoomCacheHelper.getRoomInfo();
        refreshSceneList();
    }

    private void refreshSceneList() {
        StorageHelper.queryRoomSceneByRoomId(mCurRoom.getId(), mRoomSceneList);
        setTitle(getString(R.string.scene_header_all_scene, mRoomSceneList.size()));
        // mAdapter is null until initView creates it. A refresh before that only fills the list,
        // which the new adapter then reads.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        mTvRoom = findViewById(R.id.tv_room);
        mTvManage = findViewById(R.id.tv_manage);
        mRlContent = findViewById(R.id.rl_content);
        mTvSceneFixed = findViewById(R.id.tv_scene_fixed);
        mTvSceneCustom = findViewById(R.id.tv_scene_custom);
        mRvSceneFixed = findViewById(R.id.rv_scene_fixed);
        mAdapter = new MyAdapter(mRoomSceneList);
        mRvSceneFixed.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvSceneFixed.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mRoomSceneList, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 3), 0, 1, 1));
        mRvSceneFixed.setAdapter(mAdapter);
        // Shows the cached room's name directly, the same room initData copied into mCurRoom.
        mTvRoom.setText(RoomCacheHelper.getRoomInfo().getName());
        if(!StorageHelper.isPhoneB()) {
            mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
                @Override
                public void onClick(int position, int viewType) {
                    EActivityStartHelper.build(mActivity, SceneDetailActivity.class).withParcelable(SceneDetailActivity.TAG_SCENE_INFO, mAdapter.getItem(position)).navigation();
                }
            });
        }
    }

    @Override
    protected void setListener() {
        if(!StorageHelper.isPhoneB()) {
            setRightImgOnClickListener(R.mipmap.icon_title_right_add, new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EActivityStartHelper.build(mActivity, SceneAddActivity.class).navigation();
                }
            });
        }
        if (StorageHelper.isPhoneB()) {
            mTvManage.setVisibility(View.GONE);
        }
        // The listener is attached even when the view was just set GONE, so it is only reachable
        // when visible.
        mTvManage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                EActivityStartHelper.build(mActivity, SceneManageActivity.class).navigation();
            }
        });

        mTvRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                ArrayList<TopMiddlePopup.Bean> allRoom = new ArrayList<>();
                // The popup entries are built in the same order as roomList, so the clicked
                // position indexes roomList directly at selection time.
                for (RoomInfo roomInfo : roomList) {
                    allRoom.add(new TopMiddlePopup.Bean(roomInfo.getName(), roomInfo.getId(), 2));
                }
                new TopMiddlePopup(mActivity, allRoom, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int viewType) {
                        mCurRoom = roomList.get(position);
                        mTvRoom.setText(mCurRoom.getName());
                        // Caches the new room, tagged with this activity's hashCode, before
                        // refreshing, so later getRoomInfo() calls return it.
                        RoomCacheHelper.setRoomInfo(mCurRoom, SceneAllActivity.this.hashCode());
                        refreshSceneList();
                    }
                }).show(mTvRoom);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomSceneChange event) {
        refreshSceneList();
    }


    class MyAdapter extends EBaseRecyclerAdapter<RoomSceneInfo> {
        public MyAdapter(List<RoomSceneInfo> beans) {
            super(beans, R.layout.item_room_scene);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, mBeans.get(position).name);
            CharSequence type = "";
            // Type 0 rows get a description parsed from the scene's stored command. Codes 1 and 2
            // get the same labels the add screen uses, and any other code leaves the label empty.
            switch (mBeans.get(position).type) {
                case 0:
                    type = BLEControlHelper.parseDesc(43050, mBeans.get(position).command);
                    break;
                case 1:
                    type = getString(R.string.scene_type_custom);
                    break;
                case 2:
                    type = getString(R.string.scene_type_current_device);
                    break;
                default:
                    break;
            }
            holder.setText(R.id.tv_room, type);
            // backColor selects a drawable by name. A backColor of 10 becomes
            // shape_circle_scene_10, and the image string is resolved as a mipmap the same way.
            holder.setBackgroundRes(R.id.iv_icon, EAppUtils.getDrawableResId("shape_circle_scene_"+getItem(position).backColor));
            holder.setImageResource(R.id.iv_icon, EAppUtils.getMipmapResId(getItem(position).image));
            // position is captured when the row is bound. The notifyDataSetChanged in
            // refreshSceneList rebinds rows, so the button follows the refilled list.
            holder.setOnClickListener(R.id.tv_exe, new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    BLEControlHelper.exeScene(getItem(position));
                }
            });
        }
    }
}
