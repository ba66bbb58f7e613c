/*
 * Lists every button of a panel device together with the scene bound to it, and opens the scene
 * picker for a tapped button. On each resume, refreshData rebuilds mButtonList: for each button
 * index it looks up the device's binding by did and index, then the room scene, then that scene's
 * room. The adapter and the divider decoration share mButtonList as one list object, so it is
 * cleared and refilled in place and then the adapter is notified. Because the list is rebuilt on
 * resume, a binding changed in the picker shows up on return.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.PanelBtnBean;
import com.norvidor.ble.fastcon.light.bean.VGroupBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.radar24g.CommonSelectSceneActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommonPanelSelectSceneActivity extends ETitleActivity {
    public static final String TAG_DEV = "TAG_DEV";
    private DeviceInfo mDevice;
    private TextView mTvTip;
    private RecyclerView mRvContent;
    private List<PanelBtnBean> mButtonList = new ArrayList<>();
    private MyAdapter mAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title is set after super.onCreate has run.
        setTitle(R.string.tab_scene);
    }

    @Override
    protected void initData() {
        // refreshData dereferences mDevice without a check, so this extra must be present.
        mDevice = getIntent().getParcelableExtra(TAG_DEV);
    }

    private void refreshData() {
        mButtonList.clear();
        List<VGroupBean> btns = mDevice.parseVGroup(true);
        for (int i = 0; i < btns.size(); i++) {
            // The binding is found by button index, so a button's identity here is its position in
            // the parsed list.
            DeviceSceneInfo deviceSceneInfo = StorageHelper.queryForDidAndNum(mDevice.did, i);
            if (deviceSceneInfo != null) {
                RoomSceneInfo roomSceneInfo = StorageHelper.queryRoomSceneById(deviceSceneInfo.sceneId);
                // A binding whose scene no longer exists is shown as unbound, so every button
                // keeps its row.
                if (roomSceneInfo != null) {
                    RoomInfo roomInfo = StorageHelper.roomQueryById(null, roomSceneInfo.roomId);
                    if (roomInfo != null) {
                        // With both names found, the label reads room and scene joined by a bar,
                        // for example a room "Kitchen" with a scene "Dinner" gives
                        // "Kitchen|Dinner".
                        mButtonList.add(new PanelBtnBean(i, btns.get(i).name, roomSceneInfo.sceneId, String.format(Locale.ENGLISH, "%s|%s", roomInfo.getName(), roomSceneInfo.name)));
                    } else {
                        // If the scene's room no longer exists, only the scene name is shown.
                        mButtonList.add(new PanelBtnBean(i, btns.get(i).name, roomSceneInfo.sceneId, roomSceneInfo.name));
                    }
                } else {
                    // A sceneId of 0 marks a button that has no usable binding.
                    mButtonList.add(new PanelBtnBean(i, btns.get(i).name, 0));
                }
            } else {
                mButtonList.add(new PanelBtnBean(i, btns.get(i).name, 0));
            }
        }
        // refreshData notifies the adapter only once initView has created it.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void initView() {
        mTvTip = findViewById(R.id.tv_tip);
        mRvContent = findViewById(R.id.rv_content);
        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(R.string.select_scene);
        mRvContent.setBackgroundResource(R.drawable.shape_bg_white_round);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // The decoration gets the same mButtonList object as the adapter, so the list must be
        // refilled in place and never reassigned.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mButtonList, true, getResources().getColor(R.color.color_divide_line), 1, 10, 1, 1));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        // A tap opens the single-select scene picker and passes the device, the button index and
        // the scene currently bound to it (0 when unbound).
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {
                // position is the adapter row, which equals the button's index because every
                // button gets a row.
                EActivityStartHelper
                        .build(mActivity, CommonSelectSceneActivity.class)
                        .withBoolean("TAG_MULTI_SELECT", false)
                        .withParcelable("TAG_DEV", mDevice)
                        .withInt("TAG_KEY", position)
                        .withInt("TAG_SCENE", mAdapter.getItem(position).sceneId)
                        .navigation();
            }
        });
    }

    class MyAdapter extends EBaseRecyclerAdapter<PanelBtnBean> {
        public MyAdapter() {
            super(mButtonList, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).btnName);
            // The state column shows the bound scene label built in refreshData.
            holder.setText(R.id.tv_state, getItem(position).sceneName);
        }
    }
}
