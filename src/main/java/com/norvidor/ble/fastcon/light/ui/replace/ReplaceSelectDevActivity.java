/*
 * Lets the user choose which existing device takes over from the one being replaced. The original
 * device arrives as an extra. The list shows devices in the chosen room that have the same type
 * and are not the original; it reloads on every resume and whenever a room is picked from the
 * popup. Next checks the candidate against the original's 4096 capability and version mask and
 * rejects a mismatch with a toast unless the type is 2.4G. It then opens ReplaceDetailActivity
 * with both devices.
 */
package com.norvidor.ble.fastcon.light.ui.replace;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevAddActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class ReplaceSelectDevActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";

    private RecyclerView mRvContent;
    private MyAdapter    mAdapter;

    /**
     * The adapter and the divider decoration both hold this list, so it is cleared and refilled
     * rather than reassigned.
     */
    private List<DeviceInfo> mDevList = new ArrayList<>();

    private TextView mTvNext;
    private TextView mTvRoom;
    private RoomInfo mCurRoom;
    private TextView mTvTip;

    private LinearLayout mllTop;

    private DeviceInfo mDevInfo;

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_select_dev;
    }

    @Override
    protected void initData() {
        // The screen starts on the room with id 0. initView and loadRoomData read that room's name
        // without a null check, so the room must exist.
        mCurRoom = StorageHelper.roomQueryById(this, 0);
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
    }

    private void loadRoomData() {
        mTvRoom.setText(mCurRoom.getName());
        loadDev();
    }

    private void loadDev() {
        ArrayList<DeviceInfo> list = new ArrayList<>();
        StorageHelper.devQueryByRoom(mCurRoom.getId(), list, false);
        mDevList.clear();

        for (DeviceInfo info : list) {
            // Only devices of the same type are offered, and the original is excluded by did. For
            // example, in a room holding the original A and same-type devices B and C, the list is
            // B, C.
            boolean isSameType = mDevInfo.getType() == info.getType();
            boolean isSameDev = mDevInfo.did.equals(info.did);
            if (isSameType && !isSameDev) {
                mDevList.add(info);
            }
        }

        // With no candidates Next is hidden, so its click handler, which reads the first
        // selection, cannot run on an empty list. Otherwise the first row is preselected.
        if (mDevList.isEmpty()) {
            mTvNext.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        } else {
            mTvNext.setVisibility(View.VISIBLE);
            mAdapter.selectPosition(0);
        }
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_scene_fixed);
        mTvRoom = findViewById(R.id.tv_room);
        mTvNext = findViewById(R.id.tv_next);
        mTvTip = findViewById(R.id.tv_tip);
        mllTop = findViewById(R.id.ll_tab);

        setTitle(getString(R.string.device_replace_title));
        // The tab row is hidden; only the room picker decides which devices appear.
        mllTop.setVisibility(View.GONE);
        mTvTip.setText(getString(R.string.device_replace_tips));

        mTvRoom.setText(mCurRoom.getName());

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mDevList, false, false, getColor(R.color.color_divide_line), 2, 0, 0, 0));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume lets devices added through the Add screen appear when the user
        // returns.
        loadRoomData();
    }

    @Override
    protected void setListener() {
        setRightOnClickListener(R.string.common_to_add, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Opens DevAddActivity; the list is rebuilt in onResume when this screen comes
                // back.
                EActivityStartHelper.build(mActivity, DevAddActivity.class).navigation();
            }
        });

        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Takes the first selected device. Next becomes visible only in the branch where
                // loadDev has selected row 0.
                DeviceInfo info = mAdapter.getSelection().get(0);
                boolean isCanReplace = true;
                boolean isSameVersion = true;

                // A 4096 original cannot move to a candidate without 4096 support, but a 4096
                // candidate may replace a non-4096 original.
                if (mDevInfo.is4096() && !info.is4096()) {
                    isCanReplace = false;
                }
                // The candidate's version mask must be at least the original's. For example, an
                // original mask of 3 with a candidate mask of 2 fails, while 3 with 5 passes.
                if (mDevInfo.getVersionMask() > info.getVersionMask()) {
                    isSameVersion = false;
                }

                // Either failure blocks the swap only for types that are not 2.4G, so 2.4G
                // originals skip both checks.
                if ((!isCanReplace || !isSameVersion) && !BLEControlHelper.is24g(mDevInfo.getType())) {
                    EToastUtils.show(R.string.device_replace_not_support);
                    return;
                }

                gotoContentActivity(info);
            }
        });

        mTvRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Popup rows are built in roomList order, so the clicked position indexes straight
                // back into roomList.
                final List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                List<TopMiddlePopup.Bean> listPop = new ArrayList<>();
                for (RoomInfo roomInfo : roomList) {
                    listPop.add(new TopMiddlePopup.Bean(roomInfo.getName(), roomInfo.getId(), 2));
                }
                new TopMiddlePopup(mActivity, listPop, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int type) {
                        mCurRoom = roomList.get(position);
                        loadRoomData();
                    }
                }).show(mTvRoom);
            }
        });
    }

    private void gotoContentActivity(DeviceInfo newDev) {
        // Sends the original as FLAG_DEV_ORG and the chosen device as FLAG_DEV_NEW, the same key
        // names ReplaceSceneActivity uses.
        EActivityStartHelper.build(mActivity, ReplaceDetailActivity.class)
                .withParcelable("FLAG_DEV_ORG", mDevInfo)
                .withParcelable("FLAG_DEV_NEW", newDev)
                .navigation();
    }

    class MyAdapter extends EBaseRecyclerAdapter<DeviceInfo> {

        public MyAdapter() {
            super(mDevList, R.layout.item_single_text_simple);

            // These modes control how taps and selectPosition mark rows, and isSelected in
            // onBindViewHolder decides whether the check icon is drawn.
            setAutoSelect(true);
            setSingleSelectMode(true);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int pos) {
            super.onBindViewHolder(holder, pos);
            DeviceInfo bean = getItem(pos);

            holder.setVisible(R.id.iv_icon, true);
            holder.setImageResource(R.id.iv_icon, bean.parseIcon());
            holder.setText(R.id.tv_name, bean.name);
            // Only the selected row shows the check mark at the end of the state text. Other rows
            // clear all drawables so that recycled rows do not keep the mark.
            if (isSelected(pos)) {
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, R.mipmap.icon_selected, 0);
            } else {
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, 0, 0);
            }
            // Outside a floor view, prefix the room name with its floor
            final RoomInfo roomInfo = BLEControlHelper.getInstance().getRoomById(bean.roomId);
            if (roomInfo != null) {
                holder.setVisible(R.id.tv_room, true);
                // FloorManageHelper.isFloor on the current room, not on the device's room, decides
                // which label format is used.
                if (FloorManageHelper.isFloor(mCurRoom.getId())) {
                    holder.setText(R.id.tv_room, roomInfo.getName());
                } else {
                    RoomInfo floor = FloorManageHelper.getFloorByRoomId(bean.roomId);
                    // The floor prefix is skipped when no floor is found or the device sits
                    // directly on the floor. For example, floor Level 1 and room Kitchen give
                    // "Level 1 | Kitchen ".
                    if (floor != null && roomInfo.getId() != floor.getId()) {
                        holder.setText(R.id.tv_room, String.format("%s | %s ", floor.getName(), roomInfo.getName()));
                    } else {
                        holder.setText(R.id.tv_room, roomInfo.getName());
                    }
                }
            } else {
                // Devices whose room is unknown show no room label.
                holder.setVisible(R.id.tv_room, false);
            }
        }
    }
}
