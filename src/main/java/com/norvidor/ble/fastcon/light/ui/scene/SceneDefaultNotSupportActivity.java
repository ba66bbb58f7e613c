/*
 * Shows the devices that cannot take part in a scene or a default scene, grouped under warning
 * headers, with a button that opens the scene's detail screen. initData reads the scene from the
 * intent and two device lists from IntentBigDataHolder, then flattens them into mDevList. Each
 * group is added as a header followed by its devices. initView hands that same list to the adapter
 * and the divider decoration. Header entries are DeviceInfo objects built from a text string, and
 * the adapter draws any row whose did is null as a header.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.IntentBigDataHolder;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneDefaultNotSupportActivity extends ETitleActivity {

    /**
     * Key under which callers place the scene-unsupported device list in IntentBigDataHolder; the
     * two keys below are for the default-unsupported list and the scene extra.
     */
    public static final String TAG_NOT_SUPPORT_SCENE   = "TAG_NOT_SUPPORT_SCENE";
    public static final String TAG_NOT_SUPPORT_DEFAULT = "TAG_NOT_SUPPORT_DEFAULT";
    public static final String TAG_SCENE               = "TAG_SCENE";

    private RecyclerView mRvContent;
    private Button       mBtGoSetting;

    /**
     * Flat list of header and device rows in display order; the adapter and the divider both use
     * this one instance.
     */
    private ArrayList<DeviceInfo> mDevList = new ArrayList<>();
    private MyAdapter             mAdapter;

    private RoomSceneInfo mRoomScene;

    @Override
    protected int provideLayout() {
        return R.layout.activity_default_scene_not_support;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_default_scene_not_support);
    }


    @Override
    protected void initData() {
        mRoomScene = getIntent().getParcelableExtra(TAG_SCENE);
        // The two lists come from IntentBigDataHolder, not the intent, and are cast unchecked; a
        // missing entry gives null, which the checks below treat like an empty list.
        ArrayList<DeviceInfo> notSupportScene = (ArrayList<DeviceInfo>) IntentBigDataHolder.get(TAG_NOT_SUPPORT_SCENE);
        ArrayList<DeviceInfo> notSupportDefault = (ArrayList<DeviceInfo>) IntentBigDataHolder.get(TAG_NOT_SUPPORT_DEFAULT);

        // A header is added only when its group has devices, so an empty or absent list leaves no
        // orphan header. Default-scene devices always come before scene devices.
        if (notSupportDefault != null && !notSupportDefault.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.tip_default_scene_not_support)));
            mDevList.addAll(notSupportDefault);
        }

        if (notSupportScene != null && !notSupportScene.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.tip_scene_not_support)));
            mDevList.addAll(notSupportScene);
        }
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_content);
        mBtGoSetting = findViewById(R.id.bt_go_setting);

        mAdapter = new MyAdapter(mDevList);
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(
                EDividerUtil.getDefault(
                        EAppUtils.getApp(), mDevList, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 3), 0, 5, 5));

        mRvContent.setAdapter(mAdapter);

        // Opens SceneDetailActivity with the same scene that was passed in, then closes this
        // screen so it is not left on the back stack.
        mBtGoSetting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, SceneDetailActivity.class)
                                    .withParcelable(SceneDetailActivity.TAG_SCENE_INFO, mRoomScene)
                                    .navigation();
                back();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    class MyAdapter extends EBaseRecyclerAdapter<DeviceInfo> {

        public static final int TYPE_DEV   = 1;
        public static final int TYPE_TITLE = 2;

        @Override
        public int getItemViewType(int position) {
            DeviceInfo deviceInfo = getItem(position);
            // Row type is chosen only by did: a null did marks a header entry, anything else is a
            // device row.
            return deviceInfo.did == null ? TYPE_TITLE : TYPE_DEV;
        }


        public MyAdapter(List<DeviceInfo> list) {
            super(list);
        }

        @Override
        protected int layoutId(int viewType) {
            switch (viewType) {
                case TYPE_DEV:
                    return R.layout.item_dev_homepage;
                case TYPE_TITLE:
                    return R.layout.item_text;
                // getItemViewType only yields TYPE_DEV or TYPE_TITLE, so this branch is not
                // reached by rows of this list.
                default:
                    return 0;
            }
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Device rows show name and type icon and hide the room label; header rows reuse
            // tv_name for the tip text with a gray warning drawable beside it.
            if (getItemViewType(position) == TYPE_DEV) {
                holder.setText(R.id.tv_name, mBeans.get(position).name);
                holder.setImageResource(R.id.iv_type, mBeans.get(position).parseIcon());
                holder.setVisible(R.id.tv_room, false);
            } else {
                holder.setText(R.id.tv_name, mBeans.get(position).name);
                holder.setTextViewDrawable(R.id.tv_name, R.mipmap.icon_warning_gray, 0, 0, 0);
            }
        }
    }
}
