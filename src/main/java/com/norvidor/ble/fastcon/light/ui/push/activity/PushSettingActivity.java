/*
 * Lists two fixed settings entries, each pairing a label with a SimpleCallback that runs on tap.
 * One entry opens the system notification settings for this app and the other opens
 * PushDevSettingActivity. initData fills mLangList before initView builds the adapter over it. A
 * click runs the tapped entry's callback with a null argument.
 */
package com.norvidor.ble.fastcon.light.ui.push.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.bean.SimpleCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class PushSettingActivity extends ETitleActivity {

    private RecyclerView         mRvContent;
    private MyAdapter            mAdapter;
    private TextView             mTvTip;
    /**
     * Holds exactly the two entries added in initData; no other code changes it.
     */
    private List<SettingBean>    mLangList = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    protected void initData() {
        setTitle(R.string.common_message_push_setting);
        mLangList.clear();
        mLangList.add(new SettingBean(getString(R.string.common_message_push_permission), new SimpleCallback<Void>() {
            @Override
            public void onCallback(Void unused) {
                goSystemSettingPage();
            }
        }));
        mLangList.add(new SettingBean(getString(R.string.common_message_push_support), new SimpleCallback<Void>() {
            @Override
            public void onCallback(Void unused) {
                EActivityStartHelper.build(mActivity, PushDevSettingActivity.class).navigation();
            }
        }));
    }

    /**
     * On API 26 and above this opens the app's notification settings, passing the package name as
     * an extra; below that it opens the app details page via a package: URI. If starting the first
     * intent throws, for example because no activity handles the action, it falls back to the app
     * details page.
     */
    private void goSystemSettingPage() {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= 26) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
            } else {
                //其他版本跳转到系统设置界面
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_content);
        mTvTip = findViewById(R.id.tv_tip);
        // INVISIBLE rather than GONE keeps the tip's space in the layout while hiding its text.
        mTvTip.setVisibility(View.INVISIBLE);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mLangList, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 5.0F), 0, 7, 7));
        mRvContent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int clickType) {
                // The click type is not checked, so any click on a row runs that row's action;
                // null is passed because the callback type is Void.
                mAdapter.getItem(position).callback.onCallback(null);
            }
        });
    }

    @Override
    protected void setListener() {
    }

    class MyAdapter extends EBaseRecyclerAdapter<SettingBean> {

        public MyAdapter() {
            super(mLangList, R.layout.item_single_text);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).name);
            // Every row shows the same go-to-settings label on the right; only the name varies.
            holder.setText(R.id.tv_state, getString(R.string.common_go_setting));
        }
    }

    /**
     * A row label plus the action to run when the row is tapped.
     */
    public static class SettingBean {
        public String                name;
        public SimpleCallback<Void> callback;

        public SettingBean(String name, SimpleCallback<Void> callback) {
            this.name = name;
            this.callback = callback;
        }
    }

}
