/*
 * Shows a grid of room names and creates a room on the current floor from the chosen one. initData
 * fills the labels, and initView builds a four-column single-select grid with the last entry, the
 * custom room, selected at the start. The confirm button turns the selected index into a room type
 * through FloorManageHelper.ROOM_TYPE_ARRAY and checks any custom name. It then gets a new room
 * id, stores the room and goes back. The same index reads both mLangList and ROOM_TYPE_ARRAY, so
 * the two must stay in the same order.
 */
package com.norvidor.ble.fastcon.light.ui.room;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EFilterUtil;
import com.norvidor.ble.fastcon.light.util.EKeyboardUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomCreateActivity extends ETitleActivity {

    private MyAdapter   mAdapter;
    private EditText    mTvName;
    private ImageView   mIvDel;
    private TextView    mTvReset;
    private TextView    mTvTip;
    private RecyclerView mRvContent;

    /**
     * The order is fixed by initData; index 11 is the custom entry that the click handler and the
     * initial selection refer to.
     */
    private List<String> mLangList = new ArrayList<>();
    private LinearLayout mLlEditName;

    @Override
    protected int provideLayout() {
        return R.layout.activity_room_create;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.device_room_add);
    }

    @Override
    protected void initData() {
        // Clearing first means a repeated initData call rebuilds the twelve labels rather than
        // appending a second set.
        mLangList.clear();
        mLangList.add(getString(R.string.device_room_keting));
        mLangList.add(getString(R.string.device_room_zhuwo));
        mLangList.add(getString(R.string.device_room_ciwo));
        mLangList.add(getString(R.string.device_room_canting));
        mLangList.add(getString(R.string.device_room_shufang));
        mLangList.add(getString(R.string.device_room_kefang));
        mLangList.add(getString(R.string.device_room_yangtai));
        mLangList.add(getString(R.string.device_room_chufang));
        mLangList.add(getString(R.string.device_room_weisheng));
        mLangList.add(getString(R.string.device_room_xuanguan));
        mLangList.add(getString(R.string.device_room_tingyuan));
        mLangList.add(getString(R.string.device_room_custom));
    }

    @Override
    protected void initView() {
        mTvName = findViewById(R.id.tv_name);
        mIvDel = findViewById(R.id.iv_del);
        mTvReset = findViewById(R.id.tv_reset);
        mTvTip = findViewById(R.id.tv_tip);
        mRvContent = findViewById(R.id.rv_content);
        mLlEditName = findViewById(R.id.ll_edit_name);

        // Names are limited to 32 characters, and emoji are rejected by the shared filter.
        mTvName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32), EFilterUtil.getInputFilterProhibitEmoji()});

        mAdapter = new MyAdapter(mLangList);
        mRvContent.setLayoutManager(new GridLayoutManager(EAppUtils.getApp(), 4));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mLangList, true, 0, 10, 0, 1, 1));
        mRvContent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {
                // The last entry is the custom room, which needs a name input
                if (position == 11) {
                    mLlEditName.setVisibility(View.VISIBLE);
                } else {
                    mLlEditName.setVisibility(View.GONE);
                }
            }
        });
        // Selecting the custom entry up front means the confirm handler always has a selection
        // index to read.
        mAdapter.selectPosition(11);

        mTvReset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The selected grid index picks both the room type here and the default label on
                // the next line.
                int roomType = FloorManageHelper.ROOM_TYPE_ARRAY[mAdapter.getSelectedId()];
                String defaultName = mLangList.get(mAdapter.getSelectedId());
                // Only type 12 takes its name from the text field; every other type uses its grid
                // label.
                if (roomType == 12) {
                    if (TextUtils.isEmpty(mTvName.getText())) {
                        EToastUtils.show(getString(R.string.toast_name_null));
                        return;
                    } else {
                        defaultName = mTvName.getText().toString().trim();
                    }
                    // The name is compared without regard to case against every room
                    // BLEControlHelper holds. Only custom names go through this check.
                    boolean roomRep = false;
                    for (RoomInfo roomInfo : BLEControlHelper.getInstance().getRoomList()) {
                        if (roomInfo.getName().equalsIgnoreCase(defaultName)) {
                            roomRep = true;
                        }
                    }
                    if (roomRep) {
                        EAlertUtils.showSimpleDialog(getString(R.string.alert_room_name_conflict), null);
                        return;
                    }
                }
                // The floor comes from the stored current floor-room id.
                int floorId = FloorManageHelper.getFloorId(StorageHelper.readCurrentFloorRoomId());
                // A result of -1 or -2 means failure and is handled below. The suffix block runs
                // first, but a negative id fails roomId > 10, so phase stays 0.
                int roomId = FloorManageHelper.genNewRoomId(floorId, roomType, BLEControlHelper.getInstance().getRoomList());
                int phase = 0;
                // Additional rooms of a default type get a numeric suffix
                if(roomId > 10 &&  roomType <= 5) {
                    // The phase is how far roomId lies past the base floorId*32 + roomType*2 + 10.
                    // For floor 1 and type 2 the base is 46: roomId 46 gives phase 0 and a "2"
                    // suffix, and 47 gives phase 1 and a "3" suffix. Any other phase leaves the
                    // name unchanged.
                    phase = roomId - (floorId * 32 + roomType * 2 + 10);
                    if(phase == 0) {
                        defaultName += "2";
                    } else if(phase == 1) {
                        defaultName += "3";
                    }
                }
                if (roomId == -1) {
                    EAlertUtils.showSimpleDialog(getString(R.string.alert_room_default_already_existed), null);
                    return;
                }
                if (roomId == -2) {
                    EAlertUtils.showSimpleDialog(getString(R.string.alert_room_max_cnt_reached), null);
                    return;
                }
                RoomInfo roomInfo = new RoomInfo(roomId, defaultName);
                // The type and phase are stored along with the new room, and the screen closes
                // only after this step.
                StorageHelper.roomCreate(roomType, phase, roomInfo);
                back();
            }
        });
    }

    /**
     * Tapping a cell selects it; only one cell is selected at a time, and tapping the selected
     * cell does not clear it.
     */
    class MyAdapter extends EBaseRecyclerAdapter<String> {

        public MyAdapter(List<String> items) {
            super(items, R.layout.item_text_center);
            setAutoSelect(true);
            setSingleSelectMode(true);
            setCanAntiSelect(false);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position));
            // A selected cell shows white text on a yellow rounded background, and the others show
            // gray text on white.
            holder.setTextColorRes(R.id.tv_name, isSelected(position) ? R.color.white : R.color.text_music_gray);
            holder.setBackgroundRes(R.id.tv_name, isSelected(position) ? R.drawable.shape_bg_yellow_round : R.drawable.shape_bg_white_round);
        }

        /**
         * This takes the first entry of the selection list, which in single-select mode is the
         * chosen cell.
         */
        public int getSelectedId() {
            return getSelectionIndex().get(0);
        }
    }

    @Override
    protected void setListener() {
        mTvName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear icon's space, so the layout does not
                // shift while typing.
                if (s.length() == 0) {
                    mIvDel.setVisibility(View.INVISIBLE);
                } else {
                    mIvDel.setVisibility(View.VISIBLE);
                }
            }
        });
        mIvDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Clearing the field fires afterTextChanged with an empty text, which hides this
                // icon again.
                mTvName.setText(null);
            }
        });
        EKeyboardUtils.hideOnDone(mTvName);
    }
}
