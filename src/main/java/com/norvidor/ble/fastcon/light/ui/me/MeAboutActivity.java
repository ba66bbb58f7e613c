package com.norvidor.ble.fastcon.light.ui.me;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.BuildConfig;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.fragment.MeFragment;
import com.norvidor.ble.fastcon.light.ui.h5.H5Activity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * About page: app icon, name and version, with the terms of use and the privacy notice.
 */
public class MeAboutActivity extends ETitleActivity {

    private final List<MeFragment.SettingBean> mSettings = new ArrayList<>();
    private ImageView    mIvIcon;
    private TextView     mTvName;
    private TextView     mTvVersion;
    private RecyclerView mRvContent;
    private MyAdapter    mAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_about;
    }

    @Override
    protected void initData() {
        setTitle(R.string.me_about);
        mSettings.add(new MeFragment.SettingBean(getString(R.string.me_term_of_use), null, 0, new SimpleCallback<Void>() {
            @Override
            public boolean onCallback(Void aVoid) {
                openH5("file:///android_asset/config/app-h5-privacy_policy_term_of_use/index.html", getString(R.string.me_term_of_use));
                return true;
            }
        }));
        mSettings.add(new MeFragment.SettingBean(getString(R.string.me_privacy_notice), null, 0, new SimpleCallback<Void>() {
            @Override
            public boolean onCallback(Void aVoid) {
                openH5(BuildConfig.URL_PRIVACY, getString(R.string.me_privacy_notice));
                return true;
            }
        }));
    }

    @Override
    protected void initView() {
        mIvIcon = findViewById(R.id.iv_icon);
        mTvName = findViewById(R.id.tv_name);
        mTvVersion = findViewById(R.id.tv_version);
        mRvContent = findViewById(R.id.rv_content);

        mIvIcon.setImageResource(R.mipmap.ic_launcher);
        mTvName.setText(EAppUtils.getAppName());
        mTvVersion.setText(getString(R.string.me_about_version) + " " + BuildConfig.VERSION_NAME);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSettings, true, 0, 1, 5, 0, 0));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewId) {
                MeFragment.SettingBean bean = mAdapter.getItem(position);
                if (bean.callback != null) {
                    bean.callback.onCallback(null);
                }
            }
        });
    }

    private void openH5(String url, String title) {
        EActivityStartHelper.build(mActivity, H5Activity.class).withString("FLAG_URL", url)
                .withString("FLAG_TITLE", title).navigation();
    }

    class MyAdapter extends EBaseRecyclerAdapter<MeFragment.SettingBean> {

        MyAdapter() {
            super(mSettings, R.layout.item_single_text);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            MeFragment.SettingBean bean = getItem(position);
            holder.setBackgroundRes(R.id.rl_content, R.drawable.selector_white);
            holder.setText(R.id.tv_name, bean.name);
            holder.setText(R.id.tv_state, bean.val);
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, R.mipmap.icon_arrow_right_gray, 0);
        }
    }
}
