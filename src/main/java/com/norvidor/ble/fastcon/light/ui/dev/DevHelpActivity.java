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
 * Help for adding and controlling BLE devices: fixed questions and answers, shown as alternating
 * title and text rows (same layout as DevGatewayHelpActivity).
 */
public class DevHelpActivity extends ETitleActivity {

    private static final int[][] HELP = {
            {R.string.dev_help_title_1, R.string.dev_help_tip_1},
            {R.string.dev_help_title_2, R.string.dev_help_tip_2},
            {R.string.dev_help_title_3, R.string.dev_help_tip_3},
            {R.string.dev_help_title_4, R.string.dev_help_tip_4},
            {R.string.dev_help_title_5, R.string.dev_help_tip_5},
    };

    /** Each row is {isTitle, text}: 1 gives a title row, 0 a text row. */
    private final List<Object[]> mList = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_help;
    }

    @Override
    protected void initData() {
        setTitle(R.string.device_tip_add_faq);
        for (int[] item : HELP) {
            mList.add(new Object[]{1, getString(item[0])});
            mList.add(new Object[]{0, getString(item[1])});
        }
    }

    @Override
    protected void initView() {
        RecyclerView rvContent = findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        rvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mList, false, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 5), 0, 1, 1));
        rvContent.setAdapter(new EBaseRecyclerAdapter<Object[]>(mList) {
            @Override
            protected int layoutId(int viewType) {
                return viewType == 1 ? R.layout.item_help_title : R.layout.item_help_text;
            }

            @Override
            public int getItemViewType(int position) {
                return (Integer) getItem(position)[0];
            }

            @Override
            public void onBindViewHolder(EBaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.setText(R.id.tv_name, (String) getItem(position)[1]);
            }
        });
    }

    @Override
    protected void setListener() {
    }
}
