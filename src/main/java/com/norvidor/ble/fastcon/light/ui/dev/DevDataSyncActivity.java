/*
 * Shows a list of data-sync options for the device passed in FLAG_DEV. The single entry opens
 * DevDataSyncCustomActivity with the same device. The title-bar save button starts an upload of
 * family tags to the IC pad on a new thread and leaves at once. mSettingList is shared by the
 * adapter and the divider decoration, so the two stay the same size.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;

public class DevDataSyncActivity extends ETitleActivity {

    public static final String FLAG_DEV = "FLAG_DEV";
    /**
     * Each entry pairs a label with the click listener that MyAdapter binds to the row.
     */
    private ArrayList<NameValueBean<OnSingleClickListener>> mSettingList = new ArrayList<>();
    private DeviceInfo mDevInfo;
    private TextView mTvTip;
    private RecyclerView mRvContent;
    private MyAdapter mAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);
        // The custom option is the only entry; more rows need only more NameValueBean entries
        // here.
        mSettingList.add(new NameValueBean<>(getString(R.string.scene_chose_type_custom_title), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, DevDataSyncCustomActivity.class)
                        .withParcelable(FLAG_DEV, mDevInfo)
                        .navigation();
            }
        }));
    }

    @Override
    protected void initView() {
        setTitle(R.string.common_sync_data);
        mTvTip = findViewById(R.id.tv_tip);
        mRvContent = findViewById(R.id.rv_content);

        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(R.string.gateway_function_list);

        mAdapter = new MyAdapter();

        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // The decoration is given the same list so that it can place dividers per item.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSettingList, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 10), 0, 5, 5)
        );
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The upload runs off the main thread, and back() follows without waiting, so no
                // success or failure is shown to the user.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        DataUploadHelper.getInstance().uploadFamilyTags2ToICPad(mDevInfo);
                    }
                }.start();
                back();
            }
        });
    }

    /**
     * Binds each NameValueBean: name goes to tv_name, and val becomes the click handler of the
     * whole rl_content row.
     */
    class MyAdapter extends EBaseRecyclerAdapter<NameValueBean<OnSingleClickListener>> {


        public MyAdapter() {
            super(mSettingList, R.layout.item_single_text);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int i) {
            super.onBindViewHolder(holder, i);
            NameValueBean<OnSingleClickListener> data = getItem(i);
            holder.setText(R.id.tv_name, data.name);
            holder.setOnClickListener(R.id.rl_content, data.val);
        }
    }

}
