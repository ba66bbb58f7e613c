/*
 * Lists the fixed groups stored for one room so the user can pick which to share, then hands the
 * choice to ShareSelectDeviceActivity. The room id and the scene list come in as intent extras,
 * and the groups are queried from StorageHelper by that room id. On next step, the selection, the
 * room id and the unchanged scene list are passed on under ShareSelectDeviceActivity's keys.
 */
package com.norvidor.ble.fastcon.light.ui.share;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareSelectGroupActivity extends ETitleActivity {

    public static final String TAG_FAMILY = "TAG_FAMILY";
    public static final String TAG_ROOM   = "TAG_ROOM";
    /**
     * Reassigned in initData. The adapter and divider take the list object this field holds when
     * initView builds them, so initData must run first for them to see the room's groups.
     */
    private List<FixedGroupInfo> mGroupList = new ArrayList<>();

    private TextView mTvTip;

    private RecyclerView mRvContent;

    private TextView mTvNextStep;

    private TextView mTvPreStep;

    private TextView mTvSelectAll;

    private MyAdapter mAdapter;

    private ArrayList<RoomSceneInfo> mRoomSceneList = new ArrayList<>();

    private int mRoomId;

    @Override
    protected int provideLayout() {
        return R.layout.activity_share_select_scene;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_share_select_group);
    }

    @Override
    protected void initData() {
        // A missing extra yields room 0, which is both the group query key here and the value
        // forwarded to the device step.
        mRoomId = getIntent().getIntExtra(TAG_ROOM, 0);
        mGroupList = StorageHelper.groupQueryByRoomId(mRoomId);
        // Read under ShareSelectDeviceActivity's key, so the screen that starts this one must use
        // that same key. The list is passed on without changes.
        mRoomSceneList = getIntent().getParcelableArrayListExtra(ShareSelectDeviceActivity.TAG_SCENE_LIST);
    }

    @Override
    protected void initView() {
        mTvTip = findViewById(R.id.tv_tip);
        mRvContent = findViewById(R.id.rv_content);
        mTvPreStep = findViewById(R.id.tv_pre_step);
        mTvNextStep = findViewById(R.id.tv_next_step);
        mTvSelectAll = findViewById(R.id.tv_select_all);

        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(R.string.tip_share_select_group);

        mRvContent.setBackgroundResource(R.drawable.shape_bg_white_round);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mGroupList, true, getColor(R.color.color_divide_line), 1, 10, 1, 1));
        mRvContent.setAdapter(mAdapter);
        mAdapter.setAutoSelect(true);
    }

    @Override
    protected void setListener() {
        mTvSelectAll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Works as a toggle: when every group is selected, the selection is cleared; any
                // other count selects every group.
                if (mAdapter.getSelection().size() == mAdapter.getItemCount()) {
                    mAdapter.selectAll(false);
                } else {
                    mAdapter.selectAll(true);
                }
            }
        });

        mTvPreStep.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });

        mTvNextStep.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                List<FixedGroupInfo> selection = mAdapter.getSelection();
                // The cast requires getSelection to return an ArrayList at runtime, because the
                // groups travel as a parcelable array list extra. The device step reads all three
                // extras in its initData.
                EActivityStartHelper.build(mActivity, ShareSelectDeviceActivity.class)
                        .withInt(ShareSelectDeviceActivity.TAG_ROOM, mRoomId)
                        .withParcelableArrayList(ShareSelectDeviceActivity.TAG_GROUP_LIST, (ArrayList<? extends Parcelable>) selection)
                        .withParcelableArrayList(ShareSelectDeviceActivity.TAG_SCENE_LIST, mRoomSceneList)
                        .navigation();
            }
        });
    }

    /**
     * One row per group with a single layout, bound straight from the position in mGroupList.
     */
    class MyAdapter extends EBaseRecyclerAdapter<FixedGroupInfo> {

        public MyAdapter() {
            super(mGroupList, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).name);
            // Passes the selected icon only for selected positions and 0 for the rest, so the icon
            // follows the current selection.
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : 0, 0);
        }
    }
}
