/*
 * Shows a two-column grid of lighting scene modes and, when one is tapped, sends that mode's scene
 * command through FslLightHelper. initData reads the target from the intent and fills the mode
 * list, and initView builds the grid and the click handler on top of that list. ModeBean carries
 * each entry's label, image, scene number and whether it uses the newer scene frame. A device
 * passed in the intent takes priority; otherwise the group id from the intent is used.
 */
package com.norvidor.ble.fastcon.light.ui.fsl;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 图案页面
 */
public class FslModeActivity extends ETitleActivity {

    /**
     * Intent extra holding the DeviceInfo parcel; when it is present, taps control that one
     * device.
     */
    public static final String FLAG_DATA     = "FLAG_DATA";
    /**
     * Intent extra holding the group id. It is read with a default of -1 and used only when no
     * device was passed.
     */
    public static final String FLAG_ROOM_ID  = "FLAG_ROOM_ID";
    private RecyclerView mRvContent;

    /**
     * Grid entries in display order, filled by initData and handed to both the adapter and the
     * grid divider.
     */
    private List<ModeBean>                mLangList = new ArrayList<>();
    private MyAdapter                     mAdapter;
    private int                           mGroupId;
    private DeviceInfo                    mDevInfo;
    private TextView                      mTvTip;


    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        // If this extra is missing the id is -1, and when no device is set either, its low byte
        // 0xFF becomes the group header byte.
        mGroupId = getIntent().getIntExtra(FLAG_ROOM_ID, -1);

        setTitle(R.string.device_fun_pattern);

        mLangList.clear();
        // These four use the three-argument constructor, so isNew stays false and their scene
        // numbers 0 to 3 go out in the older scene frame.
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode1), R.mipmap.icon_fsl_mode_1, 0));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode2), R.mipmap.icon_fsl_mode_2, 1));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode3), R.mipmap.icon_fsl_mode_3, 2));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode4), R.mipmap.icon_fsl_mode_4, 3));

        // The new-style entries set isNew to true. Their scene number is the third argument, not
        // the list position, so position 4 sends scene 0.
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode_new_0), R.mipmap.fsl_cct_mode_new_0, 0, true));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode_new_1), R.mipmap.fsl_cct_mode_new_1, 1, true));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode_new_2), R.mipmap.fsl_cct_mode_new_2, 2, true));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode_new_3), R.mipmap.fsl_cct_mode_new_3, 3, true));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode_new_4), R.mipmap.fsl_cct_mode_new_4, 4, true));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode_new_5), R.mipmap.fsl_cct_mode_new_5, 5, true));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode_new_6), R.mipmap.fsl_cct_mode_new_6, 6, true));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode_new_7), R.mipmap.fsl_cct_mode_new_7, 7, true));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode_new_8), R.mipmap.fsl_cct_mode_new_8, 8, true));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode_new_9), R.mipmap.fsl_cct_mode_new_9, 9, true));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode_new_10), R.mipmap.fsl_cct_mode_new_10, 10, true));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode_new_11), R.mipmap.fsl_cct_mode_new_11, 11, true));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode_new_12), R.mipmap.fsl_cct_mode_new_12, 12, true));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode_new_13), R.mipmap.fsl_cct_mode_new_13, 13, true));
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode_new_14), R.mipmap.fsl_cct_mode_new_14, 14, true));
        // This sixteenth new-style entry sends scene number 19 rather than continuing the sequence
        // with 15.
        mLangList.add(new ModeBean(getString(R.string.fsl_cct_mode_new_15), R.mipmap.fsl_cct_mode_new_15, 19, true));
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_content);

        mTvTip = findViewById(R.id.tv_tip);
        mTvTip.setVisibility(View.INVISIBLE);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mRvContent.addItemDecoration(EDividerUtil.getGrid(
                EAppUtils.getApp(),
                2,
                mLangList,
                0,
                EConvertUtils.dip2px(EAppUtils.getApp(), 15.0F),
                0,
                EConvertUtils.dip2px(EAppUtils.getApp(), 15.0F)
        ));
        mRvContent.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {

                ModeBean item = mAdapter.getItem(position);
                // A device from the intent wins over the group id. The tapped entry's own scene
                // number and isNew flag choose the frame, not its position.
                if (mDevInfo != null) {
                    FslLightHelper.controlDevScene(mDevInfo.addr, item.id, item.isNew);
                } else {
                    FslLightHelper.controlGroupScene(mGroupId, item.id, item.isNew);
                }

            }
        });
    }

    @Override
    protected void setListener() {
    }

    /**
     * Adapter over mLangList using the card layout, with auto-select and single-select turned on
     * in its base class.
     */
    class MyAdapter extends EBaseRecyclerAdapter<ModeBean> {

        public MyAdapter() {
            super(mLangList, R.layout.item_card);
            setAutoSelect(true);
            setSingleSelectMode(true);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            ModeBean item = getItem(position);
            holder.setText(R.id.tv_name, item.name);
            holder.setBackgroundRes(R.id.fl_center, item.icon);
            // The label background is set on every bind: the yellow stroke when the position is
            // selected, resource 0 otherwise. Because of this, a reused view drops an earlier
            // highlight.
            holder.setBackgroundRes(R.id.tv_name, isSelected(position) ? R.drawable.shape_btn_stroke_yellow : 0);
        }
    }

    /**
     * One grid entry: its label, its background image resource, the scene number sent to the
     * light, and whether the newer scene frame is used.
     */
    static class ModeBean {
        public int icon;
        public String name;
        public int id;
        public boolean isNew;

        public ModeBean(String name, int icon, int id) {
            this.name = name;
            this.icon = icon;
            this.id = id;
        }

        public ModeBean(String name, int icon, int id, boolean isNew) {
            this.name = name;
            this.icon = icon;
            this.id = id;
            this.isNew = isNew;
        }
    }
}
