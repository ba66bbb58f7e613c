package com.norvidor.ble.fastcon.light.ui.me;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.LangBean;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.SplashActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * App language picker. The choice is stored with StorageHelper.saveLang and the app is restarted
 * from SplashActivity in a new task, so every screen is built again with the new locale.
 */
public class MeLanguageActivity extends ETitleActivity {

    private final List<LangBean> mLangList = new ArrayList<>();
    private RecyclerView mRvContent;
    private MyAdapter    mAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    protected void initData() {
        setTitle(R.string.me_language);
        // Same ids and names as the language row of MeSettingActivity.
        mLangList.add(new LangBean("en", getString(R.string.me_lang_english)));
        mLangList.add(new LangBean("zh-cn", getString(R.string.me_lang_chinese)));
        mLangList.add(new LangBean("zh-tw", getString(R.string.me_lang_zh_tw)));
        mLangList.add(new LangBean("ru", getString(R.string.me_lang_ru)));
        mLangList.add(new LangBean("tr", getString(R.string.me_lang_tr)));
        mLangList.add(new LangBean("de", getString(R.string.me_lang_de)));
        mLangList.add(new LangBean("it", getString(R.string.me_lang_it)));
        mLangList.add(new LangBean("ja", getString(R.string.me_lang_ja)));
        mLangList.add(new LangBean("fr", getString(R.string.me_lang_fr)));
        mLangList.add(new LangBean("th", getString(R.string.me_lang_th)));
        mLangList.add(new LangBean("pt", getString(R.string.me_lang_pt)));
        mLangList.add(new LangBean("es", getString(R.string.me_lang_es)));
        mLangList.add(new LangBean("ko", getString(R.string.me_lang_ko)));
        mLangList.add(new LangBean("ar", getString(R.string.me_lang_ar)));
        mLangList.add(new LangBean("hi", getString(R.string.me_lang_hi)));
        mLangList.add(new LangBean("mr", getString(R.string.me_lang_mr)));
        mLangList.add(new LangBean("gu", getString(R.string.me_lang_gu)));
        mLangList.add(new LangBean("ta", getString(R.string.me_lang_ta)));
        mLangList.add(new LangBean("te", getString(R.string.me_lang_te)));
        mLangList.add(new LangBean("kn", getString(R.string.me_lang_kn)));
        mLangList.add(new LangBean("bn", getString(R.string.me_lang_bn)));
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_tip).setVisibility(View.GONE);
        mRvContent = findViewById(R.id.rv_content);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mLangList, false,
                getResources().getColor(R.color.color_divide_line), 1, 0, 1, 1));
        mRvContent.setAdapter(mAdapter);
        String curLang = StorageHelper.readLang();
        for (int i = 0; i < mLangList.size(); i++) {
            if (mLangList.get(i).id.equalsIgnoreCase(curLang)) {
                mAdapter.selectPosition(i);
                break;
            }
        }
    }

    @Override
    protected void setListener() {
        setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                List<LangBean> selection = mAdapter.getSelection();
                if (selection.isEmpty() || selection.get(0).id.equalsIgnoreCase(StorageHelper.readLang())) {
                    back();
                    return;
                }
                StorageHelper.saveLang(selection.get(0).id);
                EActivityStartHelper.build(mActivity, SplashActivity.class)
                        .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
                finish();
            }
        });
    }

    class MyAdapter extends EBaseRecyclerAdapter<LangBean> {

        MyAdapter() {
            super(mLangList, R.layout.item_single_text_simple);
            setAutoSelect(true);
            setSingleSelectMode(true);
            setCanAntiSelect(false);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).val);
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_select_right : 0, 0);
        }
    }
}
