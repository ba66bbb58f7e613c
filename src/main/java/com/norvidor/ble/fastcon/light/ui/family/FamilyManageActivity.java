/*
 * Lists the stored families and opens FamilyDetailActivity for a tapped one after switching the
 * database to it. With FLAG_FORCE_SWITCH the switch is silent and nothing is remembered. Otherwise
 * the switch is temporary: the previously current family is kept in mSavedFamily and switched back
 * to in onResume when the user returns. onResume also rereads the family list every time. The add
 * button opens MainActivity when the current family has no did, and otherwise opens
 * FamilyEditNameActivity in create mode.
 */
package com.norvidor.ble.fastcon.light.ui.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.db.base.EDBHelperManger;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyManageActivity extends ETitleActivity {

    public static final String FLAG_FORCE_SWITCH = "force_switch";
    private RecyclerView mRvContent;
    /**
     * One list instance backs both the adapter and the divider decoration; reloadData refills it
     * in place so both keep a valid reference.
     */
    private List<FamilyBean> mFamilyList = new ArrayList<>();
    private MyAdapter mAdapter;
    private TextView mTvTip;

    private boolean mIsCurrentFamilyChanged = false;
    private boolean mForceSwitch = false;
    /**
     * Holds the family that was current before a temporary switch. It is non-null only between an
     * item click and the next onResume.
     */
    private FamilyBean mSavedFamily=null;

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_family_manage));
    }

    @Override
    protected void initData() {
        mForceSwitch = getIntent().getBooleanExtra(FLAG_FORCE_SWITCH, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved family is reread by id, so a family deleted on the detail screen comes back
        // null and no restore happens. The field is then cleared so the restore runs once.
        if (!mForceSwitch) {
            if(mSavedFamily!=null){
                mSavedFamily=StorageHelper.readInFamilyList(mSavedFamily.id);
                if (mSavedFamily!=null){
                    EDBHelperManger.getInstance().switchDatabaseTemp(mSavedFamily, true);
                }
                mSavedFamily=null;
            }
        }
        reloadData();
    }

    private void reloadData() {
        mFamilyList.clear();
        mFamilyList.addAll(StorageHelper.readAllFamilyList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_content);
        mTvTip = findViewById(R.id.tv_tip);
        mTvTip.setText(R.string.family_list);

        mAdapter = new MyAdapter(mFamilyList);
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mFamilyList, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 5),
                0, 7, 7));
        mRvContent.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {
                if(mForceSwitch){
                    // In forced mode the clicked family is switched to with switchDatabaseSilent
                    // and nothing is saved, so onResume leaves it in place.
                    EDBHelperManger.getInstance().switchDatabaseSilent(mAdapter.getItem(position));
                }else {
                    // The current family is captured before the switch so that onResume can switch
                    // back to it.
                    mSavedFamily=StorageHelper.readCurrentFamilyGlobal();
                    EDBHelperManger.getInstance().switchDatabaseTemp(mAdapter.getItem(position), true);
                }
                // The clicked bean is passed under FamilyEditNameActivity's FLAG_DATA key.
                EActivityStartHelper.build(mActivity,FamilyDetailActivity.class)
                        .withParcelable(FamilyEditNameActivity.FLAG_DATA, mAdapter.getItem(position))
                        .navigation();
            }
        });
    }

    @Override
    protected void setListener() {
        setRightImgOnClickListener(R.mipmap.icon_scene_add, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // If the current family has an empty did, the user is routed to MainActivity
                // instead of the create screen.
                if (TextUtils.isEmpty(StorageHelper.readCurrentFamilyGlobal().did)) {
                    EActivityStartHelper.build(mActivity, MainActivity.class).navigation();
                } else {
                    EActivityStartHelper.build(mActivity, FamilyEditNameActivity.class).navigation();
                }
            }
        });
    }

    class MyAdapter extends EBaseRecyclerAdapter<FamilyBean> {

        public MyAdapter(List<FamilyBean> mBeans) {
            super(mBeans, R.layout.item_single_text);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, mBeans.get(position).name);
            holder.setTextViewDrawable(R.id.tv_name, R.mipmap.icon_center_head, 0, 0, 0);
        }
    }
}
