/*
 * Shows the scenes stored for one room as a multi-select list and forwards the chosen ones to
 * group selection. The room id arrives in the launching intent under TAG_ROOM. initData uses it to
 * fill mRoomSceneList from storage, and initView hands that same list object to both the adapter
 * and the divider decoration. Select all switches between all and none, and Next step sends the
 * room id plus the selected scenes as a parcelable list to ShareSelectGroupActivity.
 */
package com.norvidor.ble.fastcon.light.ui.share;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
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

/**
 * Description : 选择空间下的场景
 */
public class ShareSelectSceneActivity extends ETitleActivity {

    /**
     * Intent key for the room id; the location step sets it, and this screen reuses it when it
     * starts the group step.
     */
    public static final String TAG_ROOM = "TAG_ROOM";
    public static final String TAG_FAMILY = "TAG_FAMILY";

    private TextView mTvTip;
    private RecyclerView mRvContent;

    /**
     * Room whose scenes are listed; it is 0 when the intent has no TAG_ROOM extra, since 0 is the
     * default given to getIntExtra.
     */
    private int    mRoomId;

    private TextView mTvPreStep;
    private TextView mTvNextStep;

    private TextView mTvSelectAll;

    private MyAdapter mAdapter;

    /**
     * Backing list shared by reference with MyAdapter and the divider decoration, so it is filled
     * in place rather than replaced.
     */
    private ArrayList<RoomSceneInfo> mRoomSceneList = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_share_select_scene;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_share_select_scene);
    }

    @Override
    protected void initData() {

        mRoomId = getIntent().getIntExtra(TAG_ROOM, 0);

        // The query writes into the existing list instead of returning a new one, which keeps the
        // reference held by the adapter and decoration valid.
        StorageHelper.queryRoomSceneByRoomId(mRoomId, mRoomSceneList);

    }

    @Override
    protected void initView() {
        mTvTip = findViewById(R.id.tv_tip);
        mRvContent = findViewById(R.id.rv_content);
        mTvPreStep = findViewById(R.id.tv_pre_step);
        mTvNextStep = findViewById(R.id.tv_next_step);
        mTvSelectAll = findViewById(R.id.tv_select_all);

        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(R.string.tip_share_select_scene);

        mRvContent.setBackgroundResource(R.drawable.shape_bg_white_round);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mRoomSceneList,true,getColor(R.color.color_divide_line),1, 10, 1,1));
        mRvContent.setAdapter(mAdapter);
        mAdapter.setAutoSelect(true);
    }

    @Override
    protected void setListener() {

        mTvSelectAll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // With 3 of 5 rows selected, all 5 get selected; with 5 of 5, all are cleared.
                // With an empty list, 0 equals 0, so the clear branch runs.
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

                // The selection is read at click time and is passed on even when it is empty.
                List<RoomSceneInfo> selection = mAdapter.getSelection();

                // The parcelable extra takes an ArrayList, so the selection is cast to one and
                // stored under the literal "TAG_SCENE_LIST" key, which the receiving screen must
                // read by that exact name; the room id travels under TAG_ROOM.
                EActivityStartHelper.build(mActivity, ShareSelectGroupActivity.class)
                        .withInt(ShareSelectSceneActivity.TAG_ROOM, mRoomId)
                        .withParcelableArrayList("TAG_SCENE_LIST", (ArrayList<? extends Parcelable>) selection)
                        .navigation();
            }
        });
    }

    /**
     * Adapter over mRoomSceneList that shows each scene's name and a tick on selected rows, using
     * the single-text row layout.
     */
    class MyAdapter extends EBaseRecyclerAdapter<RoomSceneInfo> {

        public MyAdapter() {
            super(mRoomSceneList, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).name);

            // Only selected rows get the selected icon in the third drawable slot; other slots and
            // unselected rows get 0, so rebinding a row after its selection changes adds or
            // removes the tick.
            holder.setTextViewDrawable(R.id.tv_state,0,0, isSelected(position)?R.mipmap.icon_selected:0,0);
        }
    }

}
