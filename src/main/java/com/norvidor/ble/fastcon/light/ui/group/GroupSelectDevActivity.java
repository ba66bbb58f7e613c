/*
 * Lets the user pick devices to build a fixed group, add more devices to it, or remove devices
 * from it, then sends the matching BLE group commands and stores the result. initData reads the
 * current room, the group and the mode from the intent. initView wires the views and calls
 * refreshDevList, which fills mRoomDevList with candidates; updateDisplayList then copies the ones
 * matching the search text into mDisplayList, which the adapter shares. mCheckedDids holds the
 * selection across searches and is rebuilt from the adapter by syncCheckedDids. The commit button
 * runs SendCmdTask, which edits mGroupInfo.containDidList, sends commands, waits, then saves or
 * deletes the group and navigates away.
 */
package com.norvidor.ble.fastcon.light.ui.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.SimpleCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLECurtainHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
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
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class GroupSelectDevActivity extends ETitleActivity {

    /**
     * Intent keys: FLAG_DATA carries the FixedGroupInfo parcelable and FLAG_ACTION one of the
     * ACTION_* values, read in initData.
     */
    public static final String FLAG_DATA   = "FLAG_DATA";
    public static final String FLAG_ACTION = "FLAG_ACTION";

    /**
     * Modes: create and append list room devices not yet in the group, while delete lists the
     * group's current members.
     */
    public static final int ACTION_CREATE = 1;
    public static final int ACTION_APPEND = 2;
    public static final int ACTION_DELETE = 3;

    private TextView        mTvRoom;
    private EditText        mEtSearch;
    private RecyclerView    mRvSceneFixed;
    private TextView        mTvSelectAll;
    private ClickTextView   mTvBatchCtrl;
    private TextView        mTvStatistics;
    private MyAdapter       mAdapter;
    private RoomInfo        mCurRoom;
    private FixedGroupInfo  mGroupInfo;
    /**
     * mRoomDevList is the full candidate list for the current mode and room. mDisplayList is the
     * subset matching the search, and the adapter holds this same list object, so refilling it in
     * place and notifying is enough to redraw.
     */
    private ArrayList<DeviceInfo> mRoomDevList = new ArrayList<>();
    private ArrayList<DeviceInfo> mDisplayList  = new ArrayList<>();
    private ImageView       mIvSearchClear;

    /** 全量缓存所有已选设备 did，不受搜索过滤影响 */
    private HashSet<String> mCheckedDids = new HashSet<>();

    /**
     * Defaults to create and is overwritten in initData when the intent carries FLAG_ACTION.
     */
    private int                   mAction    = ACTION_CREATE;


    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_batch_select;
    }

    @Override
    protected void initData() {
        mCurRoom   = RoomCacheHelper.getRoomInfo();
        mGroupInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mAction    = getIntent().getIntExtra(FLAG_ACTION, ACTION_CREATE);

        setTitleView();
    }

    private void setTitleView() {
        // Append and delete both show the edit title, and only create shows the add title.
        if( mAction != ACTION_CREATE) {
            setTitle(R.string.common_edit_group_device);
        }else {
            setTitle(R.string.common_add_group_device);
        }
    }

    //刷新群组内设备
    private void refreshDevList() {
        // In create mode the member list is cleared first so filterGroupAbility hides no device as
        // already in the group. Append keeps it so current members are left out of the candidates.
        // Delete shows only the group's members.
        if (mAction == ACTION_CREATE || mAction == ACTION_APPEND) {
            if(mAction == ACTION_CREATE) {
                mGroupInfo.containDidList.clear();
            }
            getDevInSelectedRoom();
        } else if (mAction == ACTION_DELETE) {
            mRoomDevList.clear();
            mRoomDevList.addAll(NewFixedGroupHelper.getContainDevList(mGroupInfo));
        }
        if (mAdapter != null) {
            // A room switch drops the old selection, since those dids are no longer in
            // mRoomDevList and would only inflate the counter.
            mCheckedDids.clear();
            updateDisplayList();
        }
    }

    private void getDevInSelectedRoom(){
        // The query writes into mRoomDevList, which is then narrowed and reordered in place.
        StorageHelper.devQueryForRoomAndGroupType(mCurRoom.getId(), mGroupInfo.kind, mRoomDevList);
        // Keeps only devices that support fixed groups and are not already members of this group.
        filterGroupAbility(mRoomDevList);

        if(mAction == ACTION_APPEND || mAction == ACTION_CREATE) {
            //查找所有群组
            List<FixedGroupInfo> allGroup = StorageHelper.groupQueryAll();
            // 未加入任何群组的设备排在前面，已加入群组的设备排在后面
            List<DeviceInfo> disDev = new ArrayList<>();
            // Stable split: devices in no group come first, then devices in any group, this one or
            // another, each part keeping its order. For example, [A in group X, B, C in X] becomes
            // [B, A, C].
            List<DeviceInfo> enDev = new ArrayList<>();
            for (DeviceInfo device : mRoomDevList) {
                if(isContain(allGroup, device.did)){
                    enDev.add(device);
                } else {
                    disDev.add(device);
                }
            }

            mRoomDevList.clear();
            mRoomDevList.addAll(disDev);
            mRoomDevList.addAll(enDev);
        }
    }

    /**
     * Linear scan over every stored group. Returns true as soon as any group lists the did, so the
     * cost grows with groups times members.
     */
    private boolean isContain(List<FixedGroupInfo> list , String did) {
        for (FixedGroupInfo groupInfo : list) {
            if(groupInfo.containDidList.contains(did)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a filtered copy and refills the given list in place, so callers holding a reference
     * to that list, such as mRoomDevList, see the result.
     */
    private void filterGroupAbility(List<DeviceInfo> infoList) {
        List<DeviceInfo> out = new ArrayList<>();
        for (DeviceInfo device : infoList) {
            if(device.supportFixedGroup() && ! mGroupInfo.containDidList.contains(device.did)) {
                out.add(device);
            }
        }
        infoList.clear();
        infoList.addAll(out);
    }

    /**
     * 校正 mCheckedDids：mDisplayList 是当前搜索结果，先从 mCheckedDids 中移除
     * mDisplayList 中的所有项，再加上 adapter 中已选中的项，得到正确的全量已选集合。
     */
    private void syncCheckedDids() {
        // 找出 mDisplayList 中当前显示的 did
        HashSet<String> displayDids = new HashSet<>();
        // Only dids in the visible list are reset, so hidden selections survive. Example: the
        // cache holds {a,b,c}, the search shows {b,d} and the adapter has d selected. Removing b
        // and d leaves {a,c}, and adding d gives {a,c,d}.
        for (DeviceInfo deviceInfo : mDisplayList) {
            displayDids.add(deviceInfo.did);
        }
        // 从缓存中移除当前显示范围内的项
        mCheckedDids.removeAll(displayDids);
        // 将真正选中的项重新加入
        for (DeviceInfo deviceInfo : mAdapter.getSelection()) {
            mCheckedDids.add(deviceInfo.did);
        }
    }

    /** 根据搜索内容从全量 mRoomDevList 重新构建 mDisplayList，并恢复已选状态 */
    private void updateDisplayList() {
        // Matching is a case-insensitive substring test on the name in the default locale. Devices
        // with a null name never match a non-empty query but are listed when the query is empty.
        String searchStr = mEtSearch.getText().toString().trim();
        mDisplayList.clear();
        if (!TextUtils.isEmpty(searchStr)) {
            String lowerQuery = searchStr.toLowerCase(java.util.Locale.getDefault());
            for (DeviceInfo deviceInfo : mRoomDevList) {
                if (deviceInfo.name != null
                        && deviceInfo.name.toLowerCase(java.util.Locale.getDefault()).contains(lowerQuery)) {
                    mDisplayList.add(deviceInfo);
                }
            }
        } else {
            mDisplayList.addAll(mRoomDevList);
        }
        // 按 mCheckedDids 恢复选中状态
        mAdapter.restoreSelections(mCheckedDids);
        mAdapter.notifyDataSetChanged();

        // Counter is selected over all candidates, not over visible rows, e.g. "… 3/10" while a
        // search shows only 2 rows. Locale.ENGLISH keeps the digits Western.
        mTvStatistics.setText(String.format(Locale.ENGLISH, "%s %d/%d", getString(R.string.common_added_devices),
                mCheckedDids.size(), mRoomDevList.size()));
    }

    /** 从全量 mRoomDevList 中收集所有已选设备，不受搜索过滤影响 */
    private ArrayList<DeviceInfo> getAllCheckedDevices() {
        // The result follows mRoomDevList order, not the order in which devices were ticked.
        ArrayList<DeviceInfo> result = new ArrayList<>();
        for (DeviceInfo deviceInfo : mRoomDevList) {
            if (mCheckedDids.contains(deviceInfo.did)) {
                result.add(deviceInfo);
            }
        }
        return result;
    }

    @Override
    protected void initView() {
        mTvRoom        = findViewById(R.id.tv_room);
        mEtSearch      = findViewById(R.id.et_search);
        mRvSceneFixed  = findViewById(R.id.rv_scene_fixed);
        mTvSelectAll   = findViewById(R.id.tv_select_all);
        mTvBatchCtrl   = findViewById(R.id.tv_batch_ctrl);
        mTvStatistics  = findViewById(R.id.tv_statistics);
        mIvSearchClear = findViewById(R.id.iv_search_clear);

        // Setting empty text fires afterTextChanged, which hides this icon and shows the full list
        // again.
        mIvSearchClear.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mEtSearch.setText("");
            }
        });

        // The adapter and the divider decoration are both given mDisplayList itself, so
        // updateDisplayList changes what they see without creating a new adapter.
        mAdapter = new MyAdapter(mDisplayList);
        mRvSceneFixed.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvSceneFixed.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mDisplayList, true, 0,EConvertUtils.dip2px(EAppUtils.getApp(), 3), 0, 1,1));
        mRvSceneFixed.setAdapter(mAdapter);

        mAdapter.setAutoSelect(true);
        // Multi-select; the listener below keeps the did cache and the counter up to date on each
        // change.
        mAdapter.setSingleSelectMode(false);
        mAdapter.setOnSelectionChangeListener(new EBaseRecyclerAdapter.OnSelectionChangeListener() {
            @Override
            public boolean onChange() {
                syncCheckedDids();
                mTvStatistics.setText(String.format(Locale.ENGLISH, "%s %d/%d", getString(R.string.common_added_devices), mCheckedDids.size(), mRoomDevList.size()));
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // 根据输入内容显示/隐藏清空按钮
                mIvSearchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                updateDisplayList();
            }
        });

        // 通过 mAction 区分界面类型
        switch (mAction) {
            case ACTION_DELETE:
                // 模式 3：删除，隐藏统计文字，按钮文案为"删除设备"
                mTvBatchCtrl.setText(R.string.device_delete_device);
                mTvStatistics.setVisibility(View.GONE);
                break;

            case ACTION_APPEND:
                // 模式 2：添加更多，按钮文案为"保存"，显示统计文字
                mTvBatchCtrl.setText(R.string.common_save);
                mTvStatistics.setVisibility(View.VISIBLE);
                break;

            case ACTION_CREATE:
                // 模式 1：新建，按钮文案为"创建分组"，显示统计文字
                mTvBatchCtrl.setText(R.string.common_create_group);
                mTvStatistics.setVisibility(View.VISIBLE);
                break;
        }

        mTvSelectAll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // 切换全选 / 取消全选
                if (mAdapter.getSelection().size() == mAdapter.getItemCount()) {
                    mAdapter.selectAll(false);
                } else {
                    mAdapter.selectAll(true);
                }
                // 全选/取消全选按钮直接影响 mAdapter，需手动同步到缓存
                syncCheckedDids();
            }
        });

        mTvBatchCtrl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // 同步最新选中状态到缓存
                syncCheckedDids();
                ArrayList<DeviceInfo> selectedList = getAllCheckedDevices();
                if (EListUtils.isEmpty(selectedList)) {
                    EToastUtils.show(getString(R.string.toast_device_batch_select_null));
                    return;
                }

                // 判断是否选择了群组内的所有设备
                if (mAction == ACTION_DELETE && (selectedList.size() >= mGroupInfo.containDidList.size())) {
                    EAlertUtils.showSimpleCancelDialog(getString(R.string.common_sure_to_delete_group),getString(R.string.alert_group_remove_all_device), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doCommit(selectedList);
                        }
                    });
                } else {
                    doCommit(selectedList);
                }
            }
        });

        // 初始加载设备
        refreshDevList();
    }

    /**
     * A new task is made for each commit, since an AsyncTask instance can run only once.
     */
    private void doCommit(ArrayList<DeviceInfo> selectedList){
        SendCmdTask  mSendCmdTask = new SendCmdTask(selectedList);
        mSendCmdTask.executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    @Override
    protected void setListener() {
        // In delete mode the list comes from the group, not a room, so the room label becomes
        // static text with no drawables and no popup.
        if(mAction == ACTION_DELETE) {
            mTvRoom.setText(R.string.common_device_in_group);
            mTvRoom.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        mTvRoom.setText(mCurRoom.getName());
        mTvRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                // Popup rows follow roomList order, so the clicked position indexes straight back
                // into roomList.
                final List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                final List<TopMiddlePopup.Bean> emit = new ArrayList<>();
                for (RoomInfo roomInfo : roomList) {
                    emit.add(new TopMiddlePopup.Bean(roomInfo.getName(), roomInfo.getId(), 2));
                }
                new TopMiddlePopup(mActivity, emit, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int code) {
                        // The chosen room becomes the source for candidates and is written to the
                        // group's roomId before the list is reloaded.
                        mCurRoom = roomList.get(position);
                        mTvRoom.setText(mCurRoom.getName());
                        // The stored roomId comes from the room just picked in the popup.
                        mGroupInfo.roomId = mCurRoom.getId();

                        // 切换房间后刷新数据
                        refreshDevList();
                    }
                }).show(mTvRoom);
            }
        });

    }

    /**
     * Binds one device row. Selection lives in the base adapter's mSelectedMap, keyed by position
     * in mBeans, which here is mDisplayList.
     */
    class MyAdapter extends EBaseRecyclerAdapter<DeviceInfo> {

        public MyAdapter(List<DeviceInfo> mBeans) {
            super(mBeans, R.layout.item_dev_group);
        }

        /**
         * 用 HashSet 记录哪些 did 需要处于选中状态，据此重建 mSelectedMap
         */
        public void restoreSelections(HashSet<String> checkedDids) {
            // Clears every selection, then marks each row whose did is in the set. For example,
            // did b at index 1 of a filtered list is stored under 1.
            mSelectedMap.clear();
            for (int i = 0; i < mBeans.size(); i++) {
                if (checkedDids.contains(mBeans.get(i).did)) {
                    mSelectedMap.put(i, mBeans.get(i));
                }
            }
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder helper, int position) {
            super.onBindViewHolder(helper, position);
            final DeviceInfo dev = mBeans.get(position);

            helper.setText(R.id.tv_name, dev.name);
            helper.setImageResource(R.id.iv_type, dev.parseIcon());
            helper.setImageResource(R.id.iv_chose_right, isSelected(position) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor);

            // 根据 mAction 控制 rl_light / rl_curtain 显隐
            if (mAction == ACTION_DELETE) {
                // Removal mode hides the per-device control rows. Otherwise lights get the light
                // row and curtains the curtain row.
                helper.setVisible(R.id.rl_light, false);
                helper.setVisible(R.id.rl_curtain, false);
            } else {
                helper.setVisible(R.id.rl_light, BLEControlHelper.isLight(dev.getType()));
                helper.setVisible(R.id.rl_curtain, BLEControlHelper.isCurtain(dev.getType()));
            }

            // Label is "floor | room" when both are found, else the one that is found. When
            // neither is found the text is not set by this method.
            RoomInfo floorInfo = FloorManageHelper.getFloorByRoomId(dev.roomId);
            RoomInfo roomInfo = BLEControlHelper.getInstance().getRoomById(dev.roomId);
            if(floorInfo != null) {
                if(roomInfo != null) {
                    helper.setText(R.id.tv_room, String.format("%s | %s" ,floorInfo.getName(), roomInfo.getName()));
                } else {
                    helper.setText(R.id.tv_room, floorInfo.getName());
                }
            } else if(roomInfo != null) {
                helper.setText(R.id.tv_room, roomInfo.getName());
            }

            //定位
            helper.setOnClickListener(R.id.tv_locate, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Locate sends the device's address with its own roomId, not the group's.
                    BLEControlHelper.getInstance().controlSetGroupAddr(dev.addr, dev.roomId);
                }
            });
            helper.setOnClickListener(R.id.tv_close, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Close, open and pause send motor commands 2, 1 and 3 to this device alone,
                    // outside the group.
                    BLEControlHelper.getInstance().controlDevSingle(dev.addr , BLECurtainHelper.genMotorCommand(2));
                }
            });

            helper.setOnClickListener(R.id.tv_open, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    BLEControlHelper.getInstance().controlDevSingle(dev.addr , BLECurtainHelper.genMotorCommand(1));
                }
            });
            helper.setOnClickListener(R.id.tv_pause, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    BLEControlHelper.getInstance().controlDevSingle(dev.addr , BLECurtainHelper.genMotorCommand(3));
                }
            });
        }
    }

    /**
     * Runs the BLE group update behind a progress dialog. sendTime is the value returned by the
     * BLSBleLight calls and is used as a wait in milliseconds. A value of zero or less makes
     * onPostExecute close the dialog without storing anything.
     */
    class SendCmdTask extends AsyncTask<Void, Void, Boolean> {

        private BLProgressDialog mProgressDialog;
        private ArrayList<DeviceInfo> selected;
        private int sendTime = 0;

        public SendCmdTask(ArrayList<DeviceInfo> selected) {
            this.selected = selected;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Create rebuilds the member list from the selection alone. Each member's did and
            // address are taken from the same index, so the two lists stay aligned.
            if (mAction == ACTION_CREATE) {
                mGroupInfo.containDidList.clear();
                int[] addrList = new int [selected.size()];
                for (int i = 0 ; i < selected.size() ; i++) {
                    addrList[i] = selected.get(i).addr;
                    mGroupInfo.containDidList.add(selected.get(i).did);
                }
                //先清空
                BLSBleLight.generateFixedGroupWithGroupId(mGroupInfo.fixedId, new int[]{0x0000});
                //等待清除执行
                SystemClock.sleep(500);
                //在添加
                sendTime = BLSBleLight.generateFixedGroupWithGroupId(mGroupInfo.fixedId, addrList);

            } else if (mAction == ACTION_APPEND) {
                // Adds only dids not already present, so picking a current member twice cannot
                // duplicate it.
                for (int i = 0 ; i < selected.size() ; i++) {

                    if(!mGroupInfo.containDidList.contains(selected.get(i).did)) {
                        mGroupInfo.containDidList.add(selected.get(i).did);
                    }
                }
                //重新合并发送
                int[] addrList = new int[mGroupInfo.containDidList.size()];
                ArrayList<DeviceInfo> containList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
                for (int i = 0; i < containList.size(); i++) {
                    addrList[i] = containList.get(i).addr;
                }
                sendTime = BLSBleLight.generateFixedGroupWithGroupId(mGroupInfo.fixedId, addrList);
            } else if (mAction == ACTION_DELETE){
                //重新合并发送
                int[] addrList = new int[mGroupInfo.containDidList.size()];
                ArrayList<DeviceInfo> containList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
                for (int i = 0; i < containList.size(); i++) {
                    addrList[i] = containList.get(i).addr;
                }

                // Removed dids leave the in-memory member list here. The removed addresses are
                // sent together with the pre-removal list.
                int[] addrRemoveList = new int [selected.size()];
                for (int i = 0 ; i < selected.size() ; i++) {
                    mGroupInfo.containDidList.remove(selected.get(i).did);
                    addrRemoveList[i] = selected.get(i).addr;
                }

                sendTime = BLSBleLight.removeFixGroupWithGroupId(mGroupInfo.fixedId, addrRemoveList, addrList);

                // For each removed device whose stored extra info names this group as main, the
                // command is sent five times 400 ms apart, about 2 s per device. It passes fixedId
                // % 256, e.g. 300 becomes 44. The group field is then cleared and the device
                // saved.
                for (DeviceInfo deviceInfo : selected) {
                    DevExtendInfoBean parseExtendInfo = deviceInfo.parseExtendInfo();
                    if(parseExtendInfo.group != null && parseExtendInfo.group.main == mGroupInfo.fixedId) {
                        for (int i = 0 ; i < 5 ; i++) {
                            BLEFastconHelper.getInstance().controlSetGroupMainDev(deviceInfo.addr, mGroupInfo.fixedId % 256, false, false, true);
                            SystemClock.sleep(400);
                        }
                        parseExtendInfo.group = null;
                        deviceInfo.modifyExtend(parseExtendInfo);
                        //更新dev
                        StorageHelper.devUpdate(deviceInfo, true);
                    }
                }
            }

            // Waits on the background thread for the reported send time before the success toast
            // appears.
            if(sendTime > 0) {
                SystemClock.sleep(sendTime);
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Nothing is saved when no send time was reported. Otherwise the success toast is
            // shown and the callback stores the result.
            if(sendTime <= 0) {
                mProgressDialog.dismiss();
            } else {
                mProgressDialog.toastShow(getString(R.string.common_exe_success), R.mipmap.icon_success, new SimpleCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean value) {
                        if(mAction == ACTION_CREATE) {
                            // A new group returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP,
                            // but only if the save succeeds.
                            if (StorageHelper.groupCreateOrUpdate(mGroupInfo)) {
                                EActivityStartHelper.build(mActivity, MainActivity.class).addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                            }
                        } else if(mAction == ACTION_DELETE && mGroupInfo.containDidList.size() == 0) {
                            // An emptied group is deleted by fixedId instead of being saved.
                            if (StorageHelper.groupDelete(mGroupInfo.fixedId)) {
                                EActivityStartHelper.build(mActivity, MainActivity.class).navigation();
                            }
                        } else {
                            // Append, and deletes that leave members, save the group and go back
                            // to the previous screen.
                            if(StorageHelper.groupCreateOrUpdate(mGroupInfo)) {
                                back();
                            }
                        }
                    }
                });
            }
        }
    }
}
