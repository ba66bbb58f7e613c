/*
 * Middle step of the share flow. It loads the scenes of the room whose id arrives in the intent
 * and shows them as a selectable list. It then requires at least one pick before opening the
 * device step with the room id and the chosen scenes.
 */
package com.norvidor.ble.fastcon.light.share;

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
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareSelectSceneActivity extends ETitleActivity {

    public static final String TAG_ROOM   = "TAG_ROOM";
    public static final String TAG_FAMILY = "TAG_FAMILY";


    private TextView    mTvTip;
    private RecyclerView mRvContent;
    private TextView    mTvPreStep;
    private TextView    mTvNextStep;
    private MyAdapter   mAdapter;
    private int mRoomId;
    /**
     * StorageHelper fills this list in place. The adapter and the divider are created over the
     * same instance afterwards, so no change notification is needed.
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
        // The room id defaults to 0 when the extra is absent and is passed on unchanged to the
        // device step.
        mRoomId = getIntent().getIntExtra(TAG_ROOM, 0);
        StorageHelper.queryRoomSceneByRoomId(mRoomId, mRoomSceneList);
    }

    @Override
    protected void initView() {
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        mTvPreStep = (TextView) findViewById(R.id.tv_pre_step);
        mTvNextStep = (TextView) findViewById(R.id.tv_next_step);

        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(R.string.tip_share_select_scene);

        mRvContent.setBackgroundResource(R.drawable.shape_bg_white_round);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        RecyclerView.ItemDecoration itemDecoration = EDividerUtil.getDefault(EAppUtils.getApp(), mRoomSceneList, true, getColor(R.color.color_divide_line), 1, 10, 1, 1);
        mRvContent.addItemDecoration(itemDecoration);
        mRvContent.setAdapter(mAdapter);
        // With auto-select on, the adapter tracks the selection that the next button reads.
        mAdapter.setAutoSelect(true);
    }

    @Override
    protected void setListener() {

        mTvPreStep.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });

        mTvNextStep.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                List<RoomSceneInfo> selection = mAdapter.getSelection();
                // An empty selection stops here with a toast, so the device step always receives
                // at least one scene.
                if (selection.isEmpty()) {
                    EToastUtils.show(getString(R.string.toast_select_scene_null));
                    return;
                }
                EActivityStartHelper.build(mActivity, ShareSelectDeviceActivity.class)
                                    .withInt(ShareSelectDeviceActivity.TAG_ROOM, mRoomId)
                                    .withParcelableArrayList(ShareSelectDeviceActivity.TAG_SCENE_LIST, (ArrayList<? extends Parcelable>) selection)
                                    .navigation();

            }
        });
    }

    class MyAdapter extends EBaseRecyclerAdapter<RoomSceneInfo> {

        public MyAdapter() {
            // A single row layout serves every item, since this list has no title rows.
            super(mRoomSceneList, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).name);
            // The selected icon appears only on selected rows; 0 in the other slots means no
            // drawable.
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : 0, 0);
        }


    }
}
