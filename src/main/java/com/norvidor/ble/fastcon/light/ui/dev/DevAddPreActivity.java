/*
 * Lists the device categories a user can add, shows an instruction text and picture for the picked
 * category, and on confirmation opens the pairing screen for that category in the room chosen from
 * the title-bar pill. initView builds the menu labels and wires the adapter. When the current
 * family has no did, it also starts a heartbeat task that may later insert a camera entry, and it
 * restores the saved acknowledgement checkbox. setListener then attaches the click handlers and
 * shows the tip for the first item. Categories are identified everywhere by their localized label
 * strings, so the menu, the tip switch and the routing switch must all use the same string
 * resources.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrLoginHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DevAddPreActivity extends ETitleActivity {
    private RecyclerView mRvMenu;
    private MyAdapter mAdapter;
    private ImageView mIvAddTip;
    private TextView mTvAddTip;
    private ClickTextView mBtDone;
    private TextView mTvTips;
    /**
     * Menu labels in display order. The adapter wraps this same list, so inserting into it and
     * calling notifyDataSetChanged is enough to show a new row.
     */
    private List<String> mMenu;

    /**
     * Room whose id is passed to the door-lock and generic add screens. It starts as the cached
     * scene room and is replaced by each pick from the room popup.
     */
    private RoomInfo mCurRoom;

    @Override
    protected int provideLayout() {
        return R.layout.activity_add_dev_pre;
    }

    @Override
    protected void initView() {
        // The dialog is created before the heartbeat call below because that call receives it.
        mLoadingDialog = BLProgressDialog.createDialog(this);

        setTitle(R.string.device_add_device);
        mTvTips = findViewById(R.id.tv_tips);
        mBtDone = findViewById(R.id.bt_done);
        mRvMenu = findViewById(R.id.rv_menu);
        mTvAddTip = findViewById(R.id.tv_add_tip);
        mIvAddTip = findViewById(R.id.iv_add_tip);

        mMenu = new ArrayList<>();
        mMenu.add(getString(R.string.dev_type_light));
        mMenu.add(getString(R.string.dev_type_panel));
        mMenu.add(getString(R.string.device_type_name_socket));
        mMenu.add(getString(R.string.device_type_name_curtain));
        mMenu.add(getString(R.string.device_type_name_sensor));

        // When the current family already has a non-empty did, the camera entry is added up front,
        // right after sensor. Otherwise it can only appear through the heartbeat result further
        // down.
        if (!TextUtils.isEmpty(StorageHelper.readCurrentFamilyGlobal().did)) {
            mMenu.add(getString(R.string.device_type_name_camera));
        }

        // 占位用于发送心跳包动态加上去的
        mMenu.add(getString(R.string.device_type_name_rm));
        mMenu.add(getString(R.string.device_type_name_gateway));
        mMenu.add(getString(R.string.device_type_name_door_lock));
        mMenu.add(getString(R.string.doorbell_device_name));
        mMenu.add(getString(R.string.device_type_name_universal));

        // This mirrors the check above, so at most one of the two paths can add the camera entry
        // during initView.
        if (TextUtils.isEmpty(StorageHelper.readCurrentFamilyGlobal().did)) {
            BLEHeartBeatTaskHelper.sendNorHeartbeat(mLoadingDialog, new BLEHeartBeatTaskHelper.Callback() {
                @Override
                public boolean onExe() {
                    // onExe reports success only when applyFamilyId returns exactly 0. Any other
                    // code counts as failure, and the camera entry is not added.
                    int result = DataUploadHelper.getInstance().applyFamilyId(null, null, false);
                    return result == 0;
                }

                @Override
                public void onResult(boolean result) {
                    // The contains check prevents a duplicate camera row if the entry is already
                    // present.
                    if (result && !mMenu.contains(getString(R.string.device_type_name_camera))) {
                        // 在传感器之后加上摄像头
                        int index = mMenu.indexOf(getString(R.string.device_type_name_sensor));
                        // Example: with light, panel, socket, curtain and sensor at indices 0 to
                        // 4, sensor is found at 4, so the camera goes to 5. The rm label and every
                        // entry after it move down by one.
                        mMenu.add(index + 1, getString(R.string.device_type_name_camera));
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        // The adapter is built over mMenu itself rather than a copy. This keeps the heartbeat
        // callback's insertion and this adapter in sync.
        mAdapter = new MyAdapter(mMenu);

        mRvMenu.setLayoutManager(new LinearLayoutManager(this));
        mRvMenu.setAdapter(mAdapter);

        // The saved checkbox value decides whether the done button starts enabled.
        setCheckBoxState(StorageHelper.readDevAddCheckBox());
        BLEControlHelper.getInstance().checkLocationPerm();

        mCurRoom = RoomCacheHelper.getSceneRoomInfo();
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setTextColor(ContextCompat.getColor(this, R.color.theme_normal));
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvRight.setTypeface(null, Typeface.BOLD);
        mTvRight.setGravity(Gravity.CENTER_VERTICAL);
        mTvRight.setBackgroundResource(R.drawable.shape_add_dev_room_pill);
        mTvRight.setElevation(6f);
        mTvRight.setCompoundDrawablePadding(dp(2));
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_nav_expand, 0);
        mTvRight.setPadding(dp(10), dp(3), dp(10), dp(3));
        // The height is forced only when the title view already has layout params. Otherwise the
        // padding and pill background alone set its size.
        ViewGroup.LayoutParams lp = mTvRight.getLayoutParams();
        if (lp != null) {
            lp.height = dp(38);
            mTvRight.setLayoutParams(lp);
        }
        mTvRight.setText(mCurRoom.getName());
        mTvRight.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The room list is read at click time, so each popup shows the current rooms. The
                // captured roomList is reused in the callback, which means popup positions map
                // one-to-one onto it.
                List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                ArrayList<TopMiddlePopup.Bean> beans = new ArrayList<>();
                for (RoomInfo roomInfo : roomList) {
                    beans.add(new TopMiddlePopup.Bean(roomInfo.getName(), roomInfo.getId(), 2));
                }
                new TopMiddlePopup(mActivity, beans, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int id) {
                        // The position is an index into the same roomList used to build the beans,
                        // so the picked entry matches the row the user tapped.
                        mCurRoom = roomList.get(position);
                        mTvRight.setText(mCurRoom.getName());
                    }
                }).show(mTvRight);
            }
        });
    }

    @Override
    protected void setListener() {
        mTvTips.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // There is no separate checkbox field. The done button's enabled state is the
                // checkbox state, so a tap flips whatever the button currently shows.
                boolean isSelected = mBtDone.isEnabled();
                setCheckBoxState(!isSelected);
            }
        });

        mBtDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The selection is compared against string resources, so an unrecognized label
                // falls through to the generic add screen in the final else.
                String selectedMode = mAdapter.getSelectedMode();
                boolean isRm = TextUtils.equals(selectedMode, getString(R.string.device_type_name_rm));
                // The permission check takes the rm flag into account. If it fails, nothing is
                // opened and the activity stays open.
                if (!BLEControlHelper.getInstance().checkLocationPerm(isRm)) {
                    return;
                }
                if (TextUtils.equals(selectedMode, getString(R.string.device_type_name_gateway))) {
                    EActivityStartHelper.build(mActivity, DevConfigWifiActivity.class)
                            .navigation();
                } else if (TextUtils.equals(selectedMode, getString(R.string.device_type_name_door_lock))) {
                    EActivityStartHelper.build(mActivity, DevAddDoorLockActivity.class)
                            .withInt("FLAG_DATA", mCurRoom.getId())
                            .navigation();
                } else if (TextUtils.equals(selectedMode, getString(R.string.doorbell_device_name))) {
                    EActivityStartHelper.build(mActivity, DevConfigWifiActivity.class)
                            .withString("TAG_CFG_TYPE", "TAG_CFG_TYPE_YTTNlOCK")
                            .navigation();
                } else if (TextUtils.equals(selectedMode, getString(R.string.device_type_name_camera))) {
                    // For the camera entry, the configuration screen opens only when the cached
                    // user is in a logged-in state. Otherwise a login is attempted and no screen
                    // is opened.
                    if (BLAccountCacheHelper.userInfo().getMrLoginState()) {
                        EActivityStartHelper.build(mActivity, DevConfigWifiActivity.class)
                                .withString("TAG_CFG_TYPE", "TAG_CFG_TYPE_CAMERA")
                                .navigation();
                    } else {
                        MrLoginHelper.getInstance().loginMr(); // 如果没登录先尝试登录
                    }
                } else {
                    // Every category without a dedicated branch, including rm, goes to
                    // DevAddActivity with the current room id.
                    EActivityStartHelper helper = EActivityStartHelper.build(mActivity, DevAddActivity.class)
                            .withInt("FLAG_DATA", mCurRoom.getId());
                    if (isRm) {
                        // device types shown when adding an RM
                        ArrayList<Integer> filterList = new ArrayList<>();
                        filterList.add(44939);
                        filterList.add(46013);
                        filterList.add(21025);
                        helper.withIntArray("mFilterTypeList", filterList);
                    }
                    helper.navigation();
                }
                // This runs after every branch that passed the permission check, including the
                // login-only camera branch, so the picker always closes there.
                finish();
            }
        });

        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int pos, int viewId) {
                updateTipForType(mMenu.get(pos));
            }
        });

        // Position 0 matches the adapter's initial selection, so the tip and the highlighted row
        // agree on first display.
        updateTipForType(mMenu.get(0));
    }

    /**
     * Maps a category label to its step text and picture. A label with no matching branch leaves
     * the previous tip unchanged.
     */
    private void updateTipForType(String type) {
        if (TextUtils.equals(type, getString(R.string.dev_type_light))) {
            mTvAddTip.setText(R.string.device_add_step_light);
            mIvAddTip.setImageResource(R.mipmap.icon_add_2);
        } else if (TextUtils.equals(type, getString(R.string.dev_type_panel))) {
            mTvAddTip.setText(R.string.device_add_step_panel);
            mIvAddTip.setImageResource(R.mipmap.icon_add_panel);
        } else if (TextUtils.equals(type, getString(R.string.device_type_name_socket))) {
            mTvAddTip.setText(R.string.tip_add_strip);
            mIvAddTip.setImageResource(R.mipmap.icon_add_strip);
        } else if (TextUtils.equals(type, getString(R.string.device_type_name_curtain))) {
            mTvAddTip.setText(R.string.device_add_step_curtain);
            mIvAddTip.setImageResource(R.mipmap.icon_add_curtain);
        } else if (TextUtils.equals(type, getString(R.string.device_type_name_sensor))) {
            mTvAddTip.setText(R.string.device_add_step_sensor);
            mIvAddTip.setImageResource(R.mipmap.icon_add_sensor);
        } else if (TextUtils.equals(type, getString(R.string.device_type_name_camera))) {
            mTvAddTip.setText(R.string.device_add_step_camera);
            mIvAddTip.setImageResource(R.mipmap.pic_camera_tip1);
        } else if (TextUtils.equals(type, getString(R.string.device_type_name_rm))) {
            mTvAddTip.setText(R.string.device_add_step_rm);
            mIvAddTip.setImageResource(R.mipmap.icon_add_rm);
        } else if (TextUtils.equals(type, getString(R.string.device_type_name_gateway))) {
            mTvAddTip.setText(R.string.device_add_step_gateway);
            mIvAddTip.setImageResource(R.mipmap.icon_add_gateway);
        } else if (TextUtils.equals(type, getString(R.string.device_type_name_door_lock))) {
            mTvAddTip.setText(R.string.tip_add_door_lock);
            mIvAddTip.setImageResource(R.mipmap.icon_door_lock);
        } else if (TextUtils.equals(type, getString(R.string.doorbell_device_name))) {
            mTvAddTip.setText(R.string.doorbell_pair_tip);
            mIvAddTip.setImageResource(R.mipmap.icon_pair_door_bell);
        } else if (TextUtils.equals(type, getString(R.string.device_type_name_universal))) {
            mTvAddTip.setText(R.string.device_add_step_universal);
            mIvAddTip.setImageResource(R.mipmap.icon_add_universe);
        }
    }


    @Override
    protected void initData() {

    }

    /**
     * Single-choice list adapter whose binding restyles rows according to their selection state.
     */
    class MyAdapter extends EBaseRecyclerAdapter<String> {

        public MyAdapter(List<String> data) {
            super(data, R.layout.item_add_dev_menu);
            // These settings keep exactly one row selected: auto select on tap, single-selection
            // mode, no deselecting the current row, and row 0 preselected.
            setAutoSelect(true);
            setSingleSelectMode(true);
            setCanAntiSelect(false);
            selectPosition(0);
        }

        public String getSelectedMode() {
            // Takes the first selection entry. This relies on the constructor's settings, which
            // keep one row selected at all times.
            return getSelection().get(0);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // Selected rows are shown in the theme colour at 14sp bold on white with the indicator
            // visible. Other rows are grey at 12sp normal on a transparent background with the
            // indicator hidden.
            boolean isSelect = isSelected(position);
            holder.setText(R.id.tv_name, getItem(position));
            holder.setTextColorRes(R.id.tv_name, isSelect ? R.color.theme_normal : R.color.text_music_gray);
            TextView tvName = (TextView) holder.get(R.id.tv_name);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelect ? 14 : 12);
            tvName.setTypeface(null, isSelect ? Typeface.BOLD : Typeface.NORMAL);
            holder.setBackgroundColor(R.id.rl_content, isSelect ? Color.WHITE : Color.TRANSPARENT);
            View line = holder.get(R.id.v_indicator);
            // This guard keeps binding working if the item layout lacks the indicator view.
            if (line != null) {
                line.setVisibility(isSelect ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Updates the icon and text colour and enables or disables the done button so the button
     * matches the checkbox.
     */
    private void setCheckBoxState(boolean isSelected) {
        if (!isSelected) {
            mTvTips.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_select_nor, 0, 0, 0);
            mTvTips.setTextColor(getColor(R.color.text_music_gray));
            mBtDone.setEnabled(false);
        } else {
            mTvTips.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_selected, 0, 0, 0);
            mTvTips.setTextColor(getColor(R.color.theme_normal));
            mBtDone.setEnabled(true);
        }
        // The value is saved on every change, including the restore call in initView, so the next
        // visit starts in the same state.
        StorageHelper.setDevAddCheckBox(isSelected);
    }

    /**
     * Converts density-independent pixels using the display metrics and truncates the result with
     * the int cast. For example, at density 2.75, dp(38) gives 104.5, which becomes 104 px.
     */
    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
