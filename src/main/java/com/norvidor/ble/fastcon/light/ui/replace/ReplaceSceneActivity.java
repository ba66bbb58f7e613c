/*
 * Lists the scenes that the device being replaced belongs to, so the user sees them before
 * continuing. The original device and the new device arrive as Parcelable extras. Every onResume
 * reloads the list inside a heartbeat task that shows a progress dialog. The adapter and the
 * divider decoration share the loaded RoomSceneInfo list, and Next forwards that list with both
 * devices to ReplaceSceneDetailActivity.
 */
package com.norvidor.ble.fastcon.light.ui.replace;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.TreeSet;

public class ReplaceSceneActivity extends ETitleActivity {

    public static final String FLAG_DEV_NEW = "FLAG_DEV_NEW";
    public static final String FLAG_DEV_ORG = "FLAG_DEV_ORG";

    private RecyclerView mRvContent;
    private MyAdapter    mAdapter;

    /**
     * The adapter and the item decoration both hold this list, so it is cleared and refilled in
     * place; the field is final and is never reassigned.
     */
    private final ArrayList<RoomSceneInfo> mSceneList = new ArrayList<>();

    private TextView mTvNext;
    private TextView mTvTipTitle;
    private TextView mTvTip;

    private DeviceInfo mDevOrg;
    private DeviceInfo mDevNew;

    @Override
    protected int provideLayout() {
        return R.layout.activity_replace_detail;
    }

    @Override
    protected void initData() {
        // Both devices must be present, because loadSceneList and the adapter read mDevOrg without
        // a null check.
        mDevOrg = getIntent().getParcelableExtra(FLAG_DEV_ORG);
        mDevNew = getIntent().getParcelableExtra(FLAG_DEV_NEW);
    }

    private void loadSceneList() {
        BLEHeartBeatTaskHelper.sendNorHeartbeat(BLProgressDialog.createDialog(mActivity), new BLEHeartBeatTaskHelper.Callback() {
            @Override
            public boolean onExe() {
                // Clearing first stops repeated resumes from stacking duplicate entries.
                mSceneList.clear();

                ArrayList<DeviceSceneInfo> list = new ArrayList<>();
                StorageHelper.queryDevScene(mDevOrg.did, list);

                // A device can have several rows for the same scene. The TreeSet drops the repeats
                // and gives the ids in ascending order; for example, rows with scene ids 7, 3, 7
                // give the list order 3, 7.
                TreeSet<Integer> sceneId = new TreeSet<>();
                for (DeviceSceneInfo info : list) {
                    sceneId.add(info.sceneId);
                }

                for (Integer id : sceneId) {
                    RoomSceneInfo roomSceneInfo = StorageHelper.queryRoomSceneById(id);
                    // Scene ids with no stored room scene are skipped instead of being shown as
                    // empty rows.
                    if (roomSceneInfo != null) {
                        mSceneList.add(roomSceneInfo);
                    }
                }

                return false;
            }

            @Override
            public void onResult(boolean isSuc) {
                // The list refreshes whether or not the task succeeded, so whatever onExe
                // collected is shown.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up scene changes made on screens opened from here.
        loadSceneList();
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_scene_fixed);
        mTvNext = findViewById(R.id.tv_next);
        mTvTipTitle = findViewById(R.id.tv_tip_title);
        mTvTip = findViewById(R.id.tv_tip);

        setTitle(getString(R.string.device_replace_title));
        mTvTipTitle.setText(R.string.device_replace_scene_title);
        mTvTip.setText(R.string.device_replace_scene_tips);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // Adds transparent spacing of 30 between scene rows. The decoration is given the same
        // mSceneList instance as the adapter.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSceneList, false, false, getColor(R.color.transparent), 30, 0, 0, 0));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                gotoContentActivity();
            }
        });
    }

    private void gotoContentActivity() {
        // The literal keys have the same values as FLAG_DEV_ORG and FLAG_DEV_NEW, and the scene
        // list goes under FLAG_SCENE_INFO_LIST.
        EActivityStartHelper.build(mActivity, ReplaceSceneDetailActivity.class)
                .withParcelable("FLAG_DEV_ORG", mDevOrg)
                .withParcelable("FLAG_DEV_NEW", mDevNew)
                .withParcelableArrayList("FLAG_SCENE_INFO_LIST", mSceneList)
                .navigation();
    }

    class MyAdapter extends EBaseRecyclerAdapter<RoomSceneInfo> {

        public MyAdapter() {
            super(mSceneList, R.layout.item_room_scene);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            RoomSceneInfo bean = getItem(position);

            // The execute control in the shared row layout is hidden, because rows here only
            // display scenes.
            holder.setVisible(R.id.tv_exe, false);

            // The background drawable is looked up by a name built from the scene's colour; for
            // example, backColor 3 resolves shape_circle_scene_3. The icon is looked up by the
            // stored image name.
            holder.setBackgroundRes(R.id.iv_icon, EAppUtils.getDrawableResId("shape_circle_scene_" + getItem(position).backColor));
            holder.setImageResource(R.id.iv_icon, EAppUtils.getMipmapResId(getItem(position).image));
            holder.setText(R.id.tv_name, bean.name);

            // The room label comes from the original device's room, not from the scene's, so every
            // row shows the same room. The label is hidden when that room is not found.
            RoomInfo roomInfo = StorageHelper.roomQueryById(mActivity, mDevOrg.roomId);
            if (roomInfo != null) {
                holder.setVisible(R.id.tv_room, true);
                holder.setText(R.id.tv_room, roomInfo.getName());
            } else {
                holder.setVisible(R.id.tv_room, false);
            }
        }
    }

}
