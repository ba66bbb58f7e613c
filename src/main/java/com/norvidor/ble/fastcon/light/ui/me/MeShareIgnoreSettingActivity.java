/*
 * Lets the user mark which scenes, groups and devices of one room are ignored, in a list with one
 * collapsible header row per non-empty section. getData reads the current room's entries from
 * StorageHelper into three source lists and flattens them into mContentList, which both the
 * adapter and the divider decoration read. fold removes or reinserts one section's rows in that
 * list. Row taps, select-all and room switches change the ignore flags on the shared entity
 * objects, and doSave writes all three lists back and posts an EventDevChange.
 */
package com.norvidor.ble.fastcon.light.ui.me;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MeShareIgnoreSettingActivity extends ETitleActivity {

    private RecyclerView mRvContent;
    private ClickTextView mTvNext;
    private MyAdapter mAdapter;
    /**
     * Holds the non-gateway devices of the current room. The row Beans built by getData and fold
     * wrap these same objects, so a flag set through a row is also seen here and is stored by
     * doSave.
     */
    private List<DeviceInfo> mDevList = new ArrayList<>();
    private List<RoomSceneInfo> mSceneList = new ArrayList<>();
    private List<FixedGroupInfo> mGroupList = new ArrayList<>();
    private TextView mTvRoom;
    private ClickTextView mTvSaveAsTemp;
    private RoomInfo mCurRoom;
    /**
     * The adapter and the divider decoration were given this list object. It is only cleared and
     * refilled, never reassigned, so both keep seeing the current rows: a header Bean followed by
     * its rows for each non-empty section.
     */
    private List<Bean> mContentList = new ArrayList<>();
    private TextView mTvTip;

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_share_ignore_setting;
    }

    @Override
    protected void initData() {
        // getData and initView both call methods on mCurRoom, so this lookup has to yield a room
        // before either of them runs.
        mCurRoom = StorageHelper.roomQueryById(null, 0);
        getData();
    }

    private void getData() {
        // The list is rebuilt from nothing, so every header Bean is new and any folded section
        // comes back unfolded.
        mContentList.clear();
        List<DeviceInfo> list = new ArrayList<>();
        StorageHelper.devQueryByRoom(mCurRoom.getId(), list);
        mDevList.clear();
        for (DeviceInfo deviceInfo : list) {
            // Gateways are left out here, so they also stay out of the device count, select-all
            // and the saved device list.
            if (!BLEControlHelper.isGateway(deviceInfo.getType())) {
                mDevList.add(deviceInfo);
            }
        }

        mSceneList.clear();
        ArrayList<RoomSceneInfo> sceneInfoList = new ArrayList<>();
        StorageHelper.queryRoomSceneByRoomId(mCurRoom.getId(), sceneInfoList);
        // scenes of type 3 are skipped when the room has no devices
        for (RoomSceneInfo info : sceneInfoList) {
            if (info.type == 3 && mDevList.isEmpty()) {
                continue;
            }
            mSceneList.add(info);
        }

        // This list is replaced by the one StorageHelper returns, while the other two source lists
        // are cleared and refilled.
        mGroupList = StorageHelper.groupQueryByRoomId(mCurRoom.getId(), false);

        // Sections are appended in the order scene, group, device. An empty section gets no
        // header, so fold only sees headers whose list has entries.
        if (!mSceneList.isEmpty()) {
            mContentList.add(new Bean(MyAdapter.TYPE_SCENE));
            //排序
            StorageHelper.sortScene(mSceneList);
            for (RoomSceneInfo roomSceneInfo : mSceneList) {
                mContentList.add(new Bean(roomSceneInfo));
            }
        }

        if (!mGroupList.isEmpty()) {
            mContentList.add(new Bean(MyAdapter.TYPE_GROUP));
            //排序
            StorageHelper.sortGroup(mGroupList);
            for (FixedGroupInfo group : mGroupList) {
                mContentList.add(new Bean(group));
            }
        }
        if (!mDevList.isEmpty()) {
            mContentList.add(new Bean(MyAdapter.TYPE_DEV));
            //排序
            StorageHelper.sortDevAll(mDevList);
            for (DeviceInfo deviceInfo : mDevList) {
                mContentList.add(new Bean(deviceInfo));
            }
        }
    }

    /**
     * Collapses (fold true) or expands one section, where type is TYPE_DEV, TYPE_SCENE or
     * TYPE_GROUP and matches both the row Bean type and the header's tipType. Folding keeps every
     * Bean whose type differs, which keeps all headers because they have type TYPE_TITLE;
     * unfolding reinserts the section's source list right after its header. Example: [scene
     * header, s1, s2, group header, g1] folded on TYPE_SCENE gives [scene header, group header,
     * g1]; unfolding finds the header at 0 and puts s1 at 1 and s2 at 2.
     */
    private void fold(int type, boolean fold) {
        switch (type) {
            case MyAdapter.TYPE_DEV:
                if (!mDevList.isEmpty()) {
                    if (fold) {
                        List<Bean> newList = new ArrayList<>();
                        for (Bean bean : mContentList) {
                            if (bean.type != type) {
                                newList.add(bean);
                            }
                        }
                        mContentList.clear();
                        mContentList.addAll(newList);
                    } else {
                        // Ends as the index of the last header with this tipType. It stays 0 if no
                        // such header exists, and then the rows go in after the first entry.
                        int pos = 0;
                        for (int i = 0; i < mContentList.size(); i++) {
                            Bean bean = mContentList.get(i);
                            if (bean.tipType == type) {
                                pos = i;
                            }
                        }
                        for (int i = 0; i < mDevList.size(); i++) {
                            DeviceInfo info = mDevList.get(i);
                            // The new Beans wrap the same source objects, so ignore flags changed
                            // before the fold survive it.
                            mContentList.add(pos + 1 + i, new Bean(info));
                        }
                    }
                }
                break;
            case MyAdapter.TYPE_SCENE:
                if (!mSceneList.isEmpty()) {
                    if (fold) {
                        List<Bean> newList = new ArrayList<>();
                        for (Bean bean : mContentList) {
                            if (bean.type != type) {
                                newList.add(bean);
                            }
                        }
                        mContentList.clear();
                        mContentList.addAll(newList);
                    } else {
                        int pos = 0;
                        for (int i = 0; i < mContentList.size(); i++) {
                            Bean bean = mContentList.get(i);
                            if (bean.tipType == type) {
                                pos = i;
                            }
                        }
                        for (int i = 0; i < mSceneList.size(); i++) {
                            RoomSceneInfo info = mSceneList.get(i);
                            mContentList.add(pos + 1 + i, new Bean(info));
                        }
                    }
                }
                break;
            case MyAdapter.TYPE_GROUP:
                if (!mGroupList.isEmpty()) {
                    if (fold) {
                        List<Bean> newList = new ArrayList<>();
                        for (Bean bean : mContentList) {
                            if (bean.type != type) {
                                newList.add(bean);
                            }
                        }
                        mContentList.clear();
                        mContentList.addAll(newList);
                    } else {
                        int pos = 0;
                        for (int i = 0; i < mContentList.size(); i++) {
                            Bean bean = mContentList.get(i);
                            if (bean.tipType == type) {
                                pos = i;
                            }
                        }
                        for (int i = 0; i < mGroupList.size(); i++) {
                            FixedGroupInfo info = mGroupList.get(i);
                            mContentList.add(pos + 1 + i, new Bean(info));
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Refreshes even when the section was empty or the type unknown and nothing changed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_scene_fixed);
        mTvRoom = findViewById(R.id.tv_room);
        mTvNext = findViewById(R.id.tv_next);
        mTvSaveAsTemp = findViewById(R.id.tv_save_temp);
        mTvTip = findViewById(R.id.tv_tip);

        setTitle(R.string.voice_sync_title);

        mTvTip.setText(R.string.voice_sync_tip);

        mTvRoom.setText(mCurRoom.getName());

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(mApplication, mContentList, false, false, getColor(R.color.color_divide_line), 2, 10, 0, 0));
        mRvContent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int subPosition) {
            }
        });
    }

    @Override
    protected void setListener() {
        mTvSaveAsTemp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // doSave writes the flags to storage and posts the change event before the export
                // screen is started.
                doSave();
                EActivityStartHelper.build(mActivity, MeTempExportActivity.class).navigation();
            }
        });
        setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                doSave();
                back();
            }
        });
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int subPosition) {
                // A header Bean carries no entity, so a tap on a header toggles nothing and only
                // refreshes the list.
                Bean bean = mAdapter.getItem(position);
                if (bean.deviceInfo != null) {
                    // The row wraps the object from mDevList, so the loop below normally finds
                    // that same object. It also copies the flag to any other entry with an equal
                    // did. Scenes and groups match on their numeric ids with ==.
                    bean.deviceInfo.ignore = !bean.deviceInfo.ignore;
                    for (DeviceInfo info : mDevList) {
                        if (info.did.equals(bean.deviceInfo.did)) {
                            info.ignore = bean.deviceInfo.ignore;
                        }
                    }
                } else if (bean.sceneInfo != null) {
                    bean.sceneInfo.ignore = !bean.sceneInfo.ignore;
                    for (RoomSceneInfo info : mSceneList) {
                        if (info.sceneId == bean.sceneInfo.sceneId) {
                            info.ignore = bean.sceneInfo.ignore;
                        }
                    }
                } else if (bean.groupInfo != null) {
                    bean.groupInfo.ignore = !bean.groupInfo.ignore;
                    for (FixedGroupInfo info : mGroupList) {
                        if (info.fixedId == bean.groupInfo.fixedId) {
                            info.ignore = bean.groupInfo.ignore;
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        mTvRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                List<RoomInfo> roomList = StorageHelper.roomQueryAll();
                ArrayList<TopMiddlePopup.Bean> list = new ArrayList<>();
                for (RoomInfo roomInfo : roomList) {
                    list.add(new TopMiddlePopup.Bean(roomInfo.getName(), roomInfo.getId(), 2));
                }
                TopMiddlePopup popup = new TopMiddlePopup(mActivity, list, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int subPosition) {
                        // The popup entries were built in roomList order, so position indexes
                        // roomList directly.
                        mCurRoom = roomList.get(position);
                        mTvRoom.setText(mCurRoom.getName());
                        // Stores the edits made for the previous room before getData reloads the
                        // lists for the new one. Unlike doSave, no EventDevChange is posted here.
                        StorageHelper.devCreateOrUpdate(mDevList);
                        StorageHelper.updateRoomScene(mSceneList);
                        StorageHelper.groupUpdateList(mGroupList);
                        getData();
                        mAdapter.notifyDataSetChanged();
                    }
                });
                popup.show(mTvRoom);
            }
        });
    }

    private void doSave() {
        StorageHelper.devCreateOrUpdate(mDevList);
        StorageHelper.updateRoomScene(mSceneList);
        StorageHelper.groupUpdateList(mGroupList);
        // Posted only after all three lists have been written, with a null argument.
        EventBus.getDefault().post(new EventDevChange(null));
    }

    /**
     * Maps each Bean to a view by its type. Headers use the title layout, and device, group and
     * scene rows share one single-text layout.
     */
    class MyAdapter extends EBaseRecyclerAdapter<Bean> {

        /**
         * These values double as the Bean.type and Bean.tipType codes used by getData and fold.
         */
        public static final int TYPE_TITLE = 1;
        public static final int TYPE_DEV = 2;
        public static final int TYPE_SCENE = 3;
        public static final int TYPE_GROUP = 4;

        public MyAdapter() {
            super(mContentList);
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type;
        }

        @Override
        protected int layoutId(int viewType) {
            switch (viewType) {
                case TYPE_TITLE:
                    return R.layout.item_share_setting_title;
                case TYPE_DEV:
                case TYPE_GROUP:
                case TYPE_SCENE:
                    return R.layout.item_single_text_simple;
                default:
                    break;
            }
            // An unknown view type yields layout id 0.
            return 0;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Bean bean = getItem(position);
            switch (getItemViewType(position)) {
                case TYPE_TITLE:
                    int resId = 0;
                    int iconId = 0;
                    String countStr = "";
                    switch (bean.tipType) {
                        case TYPE_DEV:
                            resId = R.string.common_dev;
                            // Counts come from the full source lists, so a folded section still
                            // shows its total.
                            countStr = getString(R.string.voice_sync_device_count, mDevList.size());
                            iconId = R.mipmap.icon_share_dev;
                            break;
                        case TYPE_SCENE:
                            resId = R.string.metapad_scene_title;
                            countStr = getString(R.string.voice_sync_scene_count, mSceneList.size());
                            iconId = R.mipmap.icon_share_scene;
                            break;
                        case TYPE_GROUP:
                            resId = R.string.device_type_name_group;
                            countStr = getString(R.string.voice_sync_group_count, mGroupList.size());
                            iconId = R.mipmap.icon_share_group;
                            break;
                        default:
                            break;
                    }
                    holder.setText(R.id.tv_name, getString(resId));
                    holder.setText(R.id.tv_cnt, countStr);
                    holder.setImageResource(R.id.iv_icon, iconId);
                    holder.setImageResource(R.id.iv_arrow, bean.fold ? R.mipmap.icon_arrow_up_small : R.mipmap.icon_arrow_down_small);
                    holder.setOnClickListener(R.id.tv_select_all, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            // If any row of this section in the adapter's list is ignored, every
                            // entry becomes un-ignored; otherwise every entry becomes ignored.
                            // Example: three devices with one ignored give ignore = false for all
                            // three, and a second tap finds none ignored and sets all three to
                            // true.
                            boolean ignore = true;
                            if (bean.tipType == TYPE_DEV) {
                                for (Bean row : mBeans) {
                                    if (row.deviceInfo != null && row.deviceInfo.ignore) {
                                        ignore = false;
                                        break;
                                    }
                                }
                                for (Bean row : mBeans) {
                                    if (row.deviceInfo != null) {
                                        row.deviceInfo.ignore = ignore;
                                    }
                                }
                                // The source list is set too, so rows hidden by a fold also get
                                // the new flag, and doSave stores it.
                                for (DeviceInfo info : mDevList) {
                                    info.ignore = ignore;
                                }
                            } else if (bean.tipType == TYPE_SCENE) {
                                for (Bean row : mBeans) {
                                    if (row.sceneInfo != null && row.sceneInfo.ignore) {
                                        ignore = false;
                                        break;
                                    }
                                }
                                for (Bean row : mBeans) {
                                    if (row.sceneInfo != null) {
                                        row.sceneInfo.ignore = ignore;
                                    }
                                }
                                for (RoomSceneInfo roomSceneInfo : mSceneList) {
                                    roomSceneInfo.ignore = ignore;
                                }
                            } else if (bean.tipType == TYPE_GROUP) {
                                for (Bean row : mBeans) {
                                    if (row.groupInfo != null && row.groupInfo.ignore) {
                                        ignore = false;
                                        break;
                                    }
                                }
                                for (Bean row : mBeans) {
                                    if (row.groupInfo != null) {
                                        row.groupInfo.ignore = ignore;
                                    }
                                }
                                for (FixedGroupInfo groupInfo : mGroupList) {
                                    groupInfo.ignore = ignore;
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });
                    holder.setOnClickListener(R.id.iv_arrow, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            // The fold state lives on the header Bean, so it is lost whenever
                            // getData rebuilds the list.
                            bean.fold = !bean.fold;
                            fold(bean.tipType, bean.fold);
                        }
                    });
                    break;
                case TYPE_DEV:
                    holder.setText(R.id.tv_name, bean.deviceInfo.name);
                    // An ignored entry shows the unselected icon, so a tick means the entry is not
                    // ignored.
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0, bean.deviceInfo.ignore ? R.mipmap.icon_select_nor : R.mipmap.icon_selected, 0);
                    // Only the last row of the whole list gets the rounded bottom background. The
                    // last row of an earlier section gets the plain one.
                    if (position == getItemCount() - 1) {
                        holder.setBackgroundRes(R.id.rl_content, R.drawable.shape_bg_white_round_bottom);
                    } else {
                        holder.setBackgroundRes(R.id.rl_content, R.drawable.shape_white_pure);
                    }
                    break;
                case TYPE_GROUP:
                    holder.setText(R.id.tv_name, bean.groupInfo.name);
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0, bean.groupInfo.ignore ? R.mipmap.icon_select_nor : R.mipmap.icon_selected, 0);
                    if (position == getItemCount() - 1) {
                        holder.setBackgroundRes(R.id.rl_content, R.drawable.shape_bg_white_round_bottom);
                    } else {
                        holder.setBackgroundRes(R.id.rl_content, R.drawable.shape_white_pure);
                    }
                    break;
                case TYPE_SCENE:
                    holder.setText(R.id.tv_name, bean.sceneInfo.name);
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0, bean.sceneInfo.ignore ? R.mipmap.icon_select_nor : R.mipmap.icon_selected, 0);
                    if (position == getItemCount() - 1) {
                        holder.setBackgroundRes(R.id.rl_content, R.drawable.shape_bg_white_round_bottom);
                    } else {
                        holder.setBackgroundRes(R.id.rl_content, R.drawable.shape_white_pure);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One row of mContentList. It is a header when type is TYPE_TITLE, with the section code in
     * tipType. Otherwise it is a content row whose constructor set only the entity field that
     * matches type.
     */
    static class Bean {
        public int type;
        public int tipType;
        public DeviceInfo deviceInfo;
        public RoomSceneInfo sceneInfo;
        public FixedGroupInfo groupInfo;
        public boolean fold = false;

        /**
         * The argument is the section code and is stored in tipType, while type is always
         * TYPE_TITLE.
         */
        public Bean(int type) {
            this.type = MyAdapter.TYPE_TITLE;
            this.tipType = type;
        }

        public Bean(DeviceInfo info) {
            this.type = MyAdapter.TYPE_DEV;
            this.deviceInfo = info;
        }

        public Bean(FixedGroupInfo info) {
            this.type = MyAdapter.TYPE_GROUP;
            this.groupInfo = info;
        }

        public Bean(RoomSceneInfo info) {
            this.type = MyAdapter.TYPE_SCENE;
            this.sceneInfo = info;
        }
    }
}
