package com.norvidor.ble.fastcon.light.ui.login.ui;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.helper.AccountServerHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the account server region (AccountServerHelper's list). Opened from LoginActivity it just
 * returns there (LoginActivity re-reads the region on resume); opened with FLAG_FROM_LOGIN false,
 * from a screen that wants a login, it goes on to LoginActivity once a region is chosen.
 */
public class SelectServerActivity extends ETitleActivity {

    private final List<ServerInfo> mServerList = new ArrayList<>();
    private boolean mFromLogin;
    private String mCurHost;
    private EBaseRecyclerAdapter<ServerInfo> mAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.activity_select_server;
    }

    @Override
    protected void initData() {
        setTitle(R.string.cloud_server);
        mFromLogin = getIntent().getBooleanExtra("FLAG_FROM_LOGIN", true);
        mServerList.addAll(AccountServerHelper.getInstance().getList());
        // Nothing is marked until the user has settled a region once.
        mCurHost = StorageHelper.isAccountRegionNotSettle() ? null : StorageHelper.readAccountRegion();
    }

    @Override
    protected void initView() {
        RecyclerView rvContent = findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new EBaseRecyclerAdapter<ServerInfo>(mServerList, R.layout.item_select_server) {
            @Override
            public void onBindViewHolder(EBaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ServerInfo info = getItem(position);
                holder.setText(R.id.tv_name, info.name);
                holder.setText(R.id.tv_tip, info.tip == null ? "" : info.tip);
                holder.setVisible(R.id.tv_tip, !TextUtils.isEmpty(info.tip));
                ImageView ivSelect = holder.get(R.id.iv_select);
                ivSelect.setSelected(info.host != null && info.host.equalsIgnoreCase(mCurHost));
            }
        };
        rvContent.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener((position, viewType) -> {
            ServerInfo info = mServerList.get(position);
            mCurHost = info.host;
            mAdapter.notifyDataSetChanged();
            StorageHelper.saveAccountRegion(info.host);
            if (!mFromLogin) {
                EActivityStartHelper.build(mActivity, LoginActivity.class).navigation();
            }
            finish();
        });
    }
}
