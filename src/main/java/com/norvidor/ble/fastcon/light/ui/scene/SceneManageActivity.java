/*
 * Lists the scenes of the room returned by RoomCacheHelper.getSceneRoomInfo and lets the user
 * reorder them by drag or delete them after confirmation. It registers on the default EventBus in
 * onCreate. Both edits are saved through StorageHelper and announced as EventRoomSceneChange. That
 * event is also received by this activity, which then reloads mSceneList from storage. The adapter
 * reads mSceneList directly, so every change is made to that one list and followed by
 * notifyDataSetChanged.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomSceneChange;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.dragsortlistview.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneManageActivity extends ETitleActivity {

    private DragSortListView  mLvContent;
    private MyListAdapter     mAdapter;
    private List<RoomSceneInfo> mSceneList = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_manage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setTitle(R.string.manage_scene);
    }

    @Override
    protected void initData() {
        refreshSceneList();
    }

    private void refreshSceneList() {
        // The query fills mSceneList in place. The adapter may not exist yet when this runs from
        // initData, hence the null check before notifying.
        StorageHelper.queryRoomSceneByRoomId(RoomCacheHelper.getSceneRoomInfo().getId(), mSceneList);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        mLvContent = findViewById(R.id.lv_room);
        mAdapter = new MyListAdapter();
        mLvContent.setAdapter(mAdapter);
        mLvContent.setHeightByChildrenCnt();
    }

    @Override
    protected void setListener() {
        mLvContent.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Dropping an item where it started changes nothing, so no storage write or event
                // is made.
                if (from == to) {
                    return;
                }
                // Moves the item by remove-then-insert. For example [A,B,C] with from 0 and to 2
                // becomes [B,C] and then [B,C,A].
                RoomSceneInfo roomScene = mSceneList.get(from);
                mSceneList.remove(roomScene);
                mSceneList.add(to, roomScene);
                mAdapter.notifyDataSetChanged();
                mLvContent.moveCheckState(from, to);

                // Every scene is renumbered 1-based in its new list order and flagged isChanged,
                // then saved in one batch. After [B,C,A] that gives B=1, C=2, A=3.
                for (int i = 0; i < mSceneList.size(); i++) {
                    int num = i + 1;
                    mSceneList.get(i).orderInRoom = num;
                    mSceneList.get(i).isChanged = true;
                }
                StorageHelper.updateRoomScene(mSceneList);
                // A drop needs at least two items, so index 0 exists. The posted event also
                // reaches onEvent below, which reloads the list from storage.
                EventBus.getDefault().post(new EventRoomSceneChange(mSceneList.get(0)));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomSceneChange roomInfo) {
        refreshSceneList();
    }

    class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSceneList.size();
        }

        @Override
        public RoomSceneInfo getItem(int position) {
            return mSceneList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids change whenever items move.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View itemView = convertView;
            // Standard view recycling: a new row is inflated and its views cached in a ViewHolder
            // tag; reused rows take the holder from the tag.
            if (itemView == null) {
                holder = new ViewHolder();
                itemView = getLayoutInflater().inflate(R.layout.item_room_scene_edit, parent, false);
                holder.mTvName = itemView.findViewById(R.id.tv_name);
                holder.mIvDrag = itemView.findViewById(R.id.iv_drag);
                holder.mIvDel = itemView.findViewById(R.id.iv_icon);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) itemView.getTag();
            }

            final RoomSceneInfo item = getItem(position);
            holder.mTvName.setText(item.name);
            // The delete listener is re-bound on every getView, so it always captures the item and
            // position of the row's current binding.
            holder.mIvDel.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EAlertUtils.showSimpleCancelDialog(
                            getString(R.string.device_tip_scene), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // After confirmation the scene is deleted from storage and
                                    // removed from the list by the position captured at bind time.
                                    // The adapter is then refreshed and the change broadcast,
                                    // which makes onEvent reload the list.
                                    StorageHelper.deleteRoomScene(item);
                                    mSceneList.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                    EventBus.getDefault().post(new EventRoomSceneChange(item));
                                }
                            });
                }
            });

            return itemView;
        }

        class ViewHolder {
            TextView  mTvName;
            ImageView mIvDrag;
            ImageView mIvDel;
        }
    }
}
