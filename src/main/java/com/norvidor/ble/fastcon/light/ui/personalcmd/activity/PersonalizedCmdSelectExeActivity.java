package com.norvidor.ble.fastcon.light.ui.personalcmd.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.personalcmd.bean.PersonalizedCmdAction;
import com.norvidor.ble.fastcon.light.ui.personalcmd.helper.PersonalizedCmdCacheHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the devices, groups and scenes a personalised command runs, across rooms and tabs. They go
 * back as new actions (no command yet) in FLAG_SELECTED, in the order they were picked; the
 * command of each is set afterwards on the detail page. Nothing picked returns nothing.
 */
public class PersonalizedCmdSelectExeActivity extends ETitleActivity {

    public static final String FLAG_SELECTED = "FLAG_SELECTED";

    private final List<Object> mDevList   = new ArrayList<>();
    private final List<Object> mGroupList = new ArrayList<>();
    private final List<Object> mSceneList = new ArrayList<>();
    private final List<Object> mDataList  = new ArrayList<>();
    /** Picked targets keyed by "type:id", kept in pick order. */
    private final Map<String, PersonalizedCmdAction> mSelected = new LinkedHashMap<>();

    private RoomInfo      mCurRoom;
    private int           mTag = 0;// 0=dev,1=group,2=scene
    private MyAdapter     mAdapter;
    private TextView      mTvDev;
    private TextView      mTvGroup;
    private TextView      mTvScene;
    private TextView      mTvTip;
    private TextView      mTvRoom;
    private ClickTextView mTvNext;
    private RecyclerView  mRvContent;

    @Override
    protected int provideLayout() {
        return R.layout.activity_cloud_timer_exe;
    }

    @Override
    protected void initData() {
        setTitle(R.string.gateway_timer_execution_add);
        mCurRoom = BLEControlHelper.getInstance().getRoomById(PersonalizedCmdCacheHelper.getCurEditInfo().roomId);
        if (mCurRoom == null) {
            List<RoomInfo> rooms = BLEControlHelper.getInstance().getRoomList();
            mCurRoom = rooms != null && !rooms.isEmpty() ? rooms.get(0) : StorageHelper.roomQueryById(mActivity, 0);
        }
    }

    @Override
    protected void initView() {
        mTvDev = findViewById(R.id.tv_left);
        mTvGroup = findViewById(R.id.tv_mid);
        mTvScene = findViewById(R.id.tv_right);
        mTvTip = findViewById(R.id.tv_tip);
        mTvRoom = findViewById(R.id.tv_room);
        mTvNext = findViewById(R.id.tv_next);
        mRvContent = findViewById(R.id.rv_content);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mDataList, false,
                getResources().getColor(R.color.color_divide_line), 1, 0, 1, 1));
        mRvContent.setAdapter(mAdapter);
        loadRoomData();
    }

    @Override
    protected void setListener() {
        mTvDev.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeTag(0);
            }
        });
        mTvGroup.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeTag(1);
            }
        });
        mTvScene.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeTag(2);
            }
        });
        mTvRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                final List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                ArrayList<TopMiddlePopup.Bean> items = new ArrayList<>();
                for (RoomInfo roomInfo : roomList) {
                    items.add(new TopMiddlePopup.Bean(roomInfo.getName(), roomInfo.getId(), 2));
                }
                new TopMiddlePopup(mActivity, items, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int viewType) {
                        mCurRoom = roomList.get(position);
                        loadRoomData();
                    }
                }).show(mTvRoom);
            }
        });
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {
                if (viewType == MyAdapter.TYPE_TITLE) {
                    return;
                }
                PersonalizedCmdAction action = toAction(mAdapter.getItem(position));
                String key = action.type + ":" + action.exeId;
                if (mSelected.remove(key) == null) {
                    mSelected.put(key, action);
                }
                mAdapter.notifyItemChanged(position);
            }
        });
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mSelected.isEmpty()) {
                    back();
                    return;
                }
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra(FLAG_SELECTED, new ArrayList<>(mSelected.values()));
                setResult(RESULT_OK, intent);
                back();
            }
        });
    }

    private PersonalizedCmdAction toAction(Object item) {
        PersonalizedCmdAction action = new PersonalizedCmdAction();
        if (item instanceof DeviceInfo) {
            DeviceInfo dev = (DeviceInfo) item;
            action.type = 0;
            action.exeId = dev.addr;
            action.name = dev.name;
            action.endpointId = EAppUtils.shortDid2Long(dev.did);
        } else if (item instanceof FixedGroupInfo) {
            FixedGroupInfo group = (FixedGroupInfo) item;
            action.type = 1;
            action.exeId = group.fixedId;
            action.name = group.name;
            action.endpointId = String.valueOf(group.fixedId);
        } else {
            RoomSceneInfo scene = (RoomSceneInfo) item;
            action.type = 2;
            action.exeId = scene.sceneId;
            action.name = scene.name;
            action.icon = scene.image;
        }
        return action;
    }

    private boolean isPicked(Object item) {
        PersonalizedCmdAction action = toAction(item);
        return mSelected.containsKey(action.type + ":" + action.exeId);
    }

    private void loadRoomData() {
        mTvRoom.setText(mCurRoom.getName());
        int roomId = mCurRoom.getId();

        mDevList.clear();
        ArrayList<DeviceInfo> devs = new ArrayList<>();
        StorageHelper.devQueryByRoom(roomId, devs);
        ArrayList<DeviceInfo> usable = new ArrayList<>();
        for (DeviceInfo dev : devs) {
            if (hasCommandPage(dev.getType())) {
                usable.add(dev);
            }
        }
        StorageHelper.sortDevAll(usable);
        mDevList.addAll(usable);

        mGroupList.clear();
        for (FixedGroupInfo group : StorageHelper.groupQueryByRoomId(roomId, false)) {
            // Only light and curtain groups have a command page on the detail screen.
            if (group.kind == 1 || group.kind == 2) {
                mGroupList.add(group);
            }
        }

        mSceneList.clear();
        ArrayList<RoomSceneInfo> scenes = new ArrayList<>();
        StorageHelper.queryRoomSceneByRoomId(roomId, scenes);
        if (!scenes.isEmpty()) {
            mSceneList.add(getString(R.string.tab_scene));
            mSceneList.addAll(scenes);
        }
        changeTag(mTag);
    }

    /** The device kinds the detail page can open a command page for (PersonalizedCmdDetailActivity.gotoDevContent). */
    private boolean hasCommandPage(int type) {
        return type == 44987 || type == 45739 || type == 45035 || type == 44571 || type == 45165
                || BLEControlHelper.is24g(type) || BLEControlHelper.isLight(type)
                || BLEFastconHelper.isSocket(type) || BLEControlHelper.isRelayPanel(type)
                || BLEFastconHelper.isCurtain(type) || BLEControlHelper.isAc(type)
                || BLEControlHelper.isFan(type) || BLEControlHelper.isRmSubDev(type);
    }

    private void changeTag(int tag) {
        mTag = tag;
        mTvDev.setSelected(tag == 0);
        mTvGroup.setSelected(tag == 1);
        mTvScene.setSelected(tag == 2);
        mDataList.clear();
        if (tag == 1) {
            mTvTip.setText(R.string.tip_scene_select_group);
            mDataList.addAll(mGroupList);
        } else if (tag == 2) {
            mTvTip.setText(R.string.tip_scene_select_scene);
            mDataList.addAll(mSceneList);
        } else {
            mTvTip.setText(R.string.tip_scene_select_dev);
            mDataList.addAll(mDevList);
        }
        mAdapter.notifyDataSetChanged();
    }

    class MyAdapter extends EBaseRecyclerAdapter<Object> {
        static final int TYPE_ITEM  = 1;
        static final int TYPE_TITLE = 2;

        MyAdapter() {
            super(mDataList);
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) instanceof String ? TYPE_TITLE : TYPE_ITEM;
        }

        @Override
        protected int layoutId(int viewType) {
            return viewType == TYPE_TITLE ? R.layout.item_room_detail_title : R.layout.item_single_text_simple;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Object item = getItem(position);
            if (item instanceof String) {
                holder.setText(R.id.tv_hint, (String) item);
                return;
            }
            String name = item instanceof DeviceInfo ? ((DeviceInfo) item).name
                    : item instanceof FixedGroupInfo ? ((FixedGroupInfo) item).name : ((RoomSceneInfo) item).name;
            holder.setText(R.id.tv_name, name);
            holder.setTextViewDrawable(R.id.tv_state, 0, 0,
                    isPicked(item) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor, 0);
        }
    }
}
