package com.norvidor.ble.fastcon.light.ui.dev;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Help page of the rhythm ("groove") editor DevGrooveEditActivity: how lights follow the music, in
 * one style for all lights or with lights spread over the frequency channels. Shown like
 * DevGatewayHelpActivity, as title and text rows.
 */
public class DevGrooveEditHelpActivity extends ETitleActivity {

    private final List<HelpBean> mHelpList = new ArrayList<>();
    private RecyclerView mRvContent;
    private MyAdapter    mAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_help;
    }

    @Override
    protected void initData() {
        setTitle(R.string.device_tip_add_faq);
        mHelpList.add(new HelpBean(1, getString(R.string.title_music_groove)));
        mHelpList.add(new HelpBean(0, getString(R.string.tip_music_groove)));
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_content);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mHelpList, false, 0,
                EConvertUtils.dip2px(EAppUtils.getApp(), 5), 0, 1, 1));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
    }

    class MyAdapter extends EBaseRecyclerAdapter<HelpBean> {

        MyAdapter() {
            super(mHelpList);
        }

        @Override
        protected int layoutId(int viewType) {
            return viewType == 1 ? R.layout.item_help_title : R.layout.item_help_text;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).isTitle;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).val);
        }
    }

    static class HelpBean {
        final int    isTitle;
        final String val;

        HelpBean(int isTitle, String val) {
            this.isTitle = isTitle;
            this.val = val;
        }
    }
}
