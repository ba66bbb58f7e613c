/*
 * Shows the gateway FAQ as a list of titles, each followed by its answer text. initData fills
 * mLangList with five title/tip pairs from string resources. initView attaches a vertical
 * RecyclerView with a divider built from the same list. MyAdapter turns each entry's isTitle flag
 * into a view type and picks the title or text row layout from it.
 */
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

public class DevGatewayHelpActivity extends ETitleActivity {

    private RecyclerView mRvContent;

    /**
     * Each entry's isTitle is 1 for a heading and 0 for its answer. Entries stay in display order.
     */
    private List<HelpBean> mLangList = new ArrayList<>();

    private MyAdapter mAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_help;
    }

    @Override
    protected void initData() {
        setTitle(R.string.device_tip_add_faq);
        // Each title is added directly before its tip, and the adapter relies on this order to
        // show them in pairs.
        mLangList.add(new HelpBean(1, getString(R.string.gateway_help_title_1)));
        mLangList.add(new HelpBean(0, getString(R.string.gateway_help_tip_1)));
        mLangList.add(new HelpBean(1, getString(R.string.gateway_help_title_2)));
        mLangList.add(new HelpBean(0, getString(R.string.gateway_help_tip_2)));
        mLangList.add(new HelpBean(1, getString(R.string.gateway_help_title_3)));
        mLangList.add(new HelpBean(0, getString(R.string.gateway_help_tip_3)));
        mLangList.add(new HelpBean(1, getString(R.string.gateway_help_title_4)));
        mLangList.add(new HelpBean(0, getString(R.string.gateway_help_tip_4)));
        mLangList.add(new HelpBean(1, getString(R.string.gateway_help_title_5)));
        mLangList.add(new HelpBean(0, getString(R.string.gateway_help_tip_5)));
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_content);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // The divider helper receives the list itself along with a 5 dp spacing argument.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mLangList, false, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 5), 0, 1, 1));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Backed by mLangList, so the list must be filled in initData before initView creates the
     * adapter.
     */
    class MyAdapter extends EBaseRecyclerAdapter<HelpBean> {

        public MyAdapter() {
            super(mLangList);
        }

        @Override
        protected int layoutId(int viewType) {
            // View type 1 means a title row. Any other value falls back to the plain text layout.
            if (viewType == 1) {
                return R.layout.item_help_title;
            }
            return R.layout.item_help_text;
        }

        @Override
        public int getItemViewType(int position) {
            // The isTitle field is returned directly as the view type that layoutId switches on.
            return getItem(position).isTitle;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Both layouts are bound through the same tv_name id, so each row layout must contain
            // that view.
            holder.setText(R.id.tv_name, getItem(position).val);
        }
    }

    /**
     * A single help row, with isTitle as the view type flag and val as the displayed string.
     */
    class HelpBean {
        public int isTitle;
        public String val;

        public HelpBean() {
        }

        public HelpBean(int isTitle, String val) {
            this.isTitle = isTitle;
            this.val = val;
        }
    }
}
