/*
 * Shows one family member as a list of setting rows and lets the user rename it, change its valid
 * time, save it or remove it. initData reads the member from the intent, builds the rows and adds
 * a Save button when editing is allowed. initView reads that member too, so initData must run
 * first; it then creates the adapter and progress dialog and hides the delete button. setListener
 * wires removal and row clicks. Edits change mMemberInfo in place and reach the server only when
 * Save or removal uploads it through FamilyMemberHelper.uploadMember.
 */
package com.norvidor.ble.fastcon.light.ui.family;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.FamilyMemberBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.helper.FamilyMemberHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.fragment.MeFragment;
import com.norvidor.ble.fastcon.light.ui.me.MeShareDevTimeActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemDetailActivity extends ETitleActivity {

    /**
     * Intent extra key under which callers pass the FamilyMemberBean to show.
     */
    public static final String FLAG_DATA     = "FLAG_DATA";

    private FamilyMemberBean                 mMemberInfo;
    /**
     * Rows shown by the adapter; later code reaches them by fixed index, so the add order in
     * initData must stay: 0 name, 1 UUID, 2 permission, 3 valid time.
     */
    private List<MeFragment.SettingBean> mSettings        = new ArrayList<>();
    private MyAdapter                        mSettingAdapter;
    private RecyclerView                     mRvContent;
    private BLProgressDialog                 mProgressDialog;
    private TextView                         mTvDelete;

    @Override
    protected int provideLayout() {
        return R.layout.activity_family_mem_detail;
    }

    @Override
    protected void initData() {
        mMemberInfo = getIntent().getParcelableExtra(FLAG_DATA);

        // Phone B may edit only its own entry, while any other device may edit every member, so
        // showEdit is false only for phone B viewing someone else.
        boolean isPhoneB = StorageHelper.isPhoneB();
        boolean isMyself = FamilyMemberHelper.getMemUUID().equalsIgnoreCase(mMemberInfo.uuid);
        boolean showEdit = true;
        if(isPhoneB && !isMyself) {
            showEdit = false;
        }
        if(showEdit){
            // Save uploads the whole bean with every local edit made so far, and the button is
            // only added when showEdit holds.
            setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.show();
                    FamilyMemberHelper.uploadMember(mMemberInfo, new SimpleCallback<BaseResult>() {
                        @Override
                        public boolean onCallback(BaseResult baseResult) {
                            // A failed upload keeps the screen open with the edits, so the user can
                            // save again.
                            mProgressDialog.dismiss();
                            if (!BaseResult.isSuccess(baseResult)) {
                                EToastUtils.showFail();
                                return false;
                            }
                            EToastUtils.showSuccess();
                            back();
                            return false;
                        }
                    });
                }
            });
        }

        mSettings.clear();
        // A null callback makes a row read-only, because the adapter then shows no arrow and the
        // click listener skips it; the name row gets one only when showEdit is true.
        mSettings.add(new MeFragment.SettingBean(getString(R.string.common_name), mMemberInfo.name,
                !showEdit ? null : new SimpleCallback<Void>() {
                    @Override
                    public boolean onCallback(Void data) {
                        // The alert is prefilled with the member's current name.
                        EEditAlert.show(mActivity, getString(R.string.common_change_name), mMemberInfo.name, FamilyMemberHelper.getPhoneName(), new SimpleCallback<String>() {
                            @Override
                            public boolean onCallback(String name) {
                                // An empty name shows a toast and leaves both the bean and the row
                                // unchanged.
                                if (TextUtils.isEmpty(name)) {
                                    EToastUtils.show(getString(R.string.toast_name_null));
                                    return false;
                                } else {
                                    // Bean and row 0 are updated together so the list shows the
                                    // new name at once; nothing is uploaded until Save.
                                    mMemberInfo.name = name;
                                    mSettings.get(0).val = name;
                                    mSettingAdapter.notifyItemChanged(0);
                                }
                                return true;
                            }
                        });
                        return true;
                    }
                }));
        // The UUID row is always read-only.
        mSettings.add(new MeFragment.SettingBean( "UUID", mMemberInfo.uuid,null));

        new SimpleCallback<Void>(){
            @Override
            public boolean onCallback(Void data) {
                String[] permissionItems = {getString(R.string.share_perm_manage), getString(R.string.share_perm_control)};
                BLListAlert.showAlert(mActivity, permissionItems, getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int index) {
                        switch (index) {
                            case 0:
                                mMemberInfo.permission = 1;
                                break;
                            case 1:
                                mMemberInfo.permission = 0;
                                break;
                            default:
                                break;
                        }
                        mSettings.get(2).val = mMemberInfo.parsePermission();
                        mSettingAdapter.notifyItemChanged(2);
                    }
                });
                return true;
            }
        };
        // The permission row gets no callback, so it is read-only on this screen.
        mSettings.add(new MeFragment.SettingBean(getString(R.string.family_permission), mMemberInfo.parsePermission() ,null));
        // Valid time is editable only when the device is not phone B and the entry is not the
        // user's own. This is stricter than the name row: on another device a user can rename
        // themselves but cannot change their own valid time.
        mSettings.add(new MeFragment.SettingBean(getString(R.string.family_permission_valid_time), mMemberInfo.parseValidTime()+"", !isPhoneB && !isMyself ? new SimpleCallback<Void>() {
            @Override
            public boolean onCallback(Void data) {

                // Request code 111 ties this launch to the branch in onActivityResult that writes
                // the chosen time back.
                EActivityStartHelper.build(mActivity, MeShareDevTimeActivity.class)
                        .withInt(MeShareDevTimeActivity.TAG_TYPE, 2)
                        .withString(MeShareDevTimeActivity.TAG_TITLE, getString(R.string.family_permission_valid_time))
                        .withString(MeShareDevTimeActivity.TAG_TIME, mMemberInfo.parseValidTimeSimple())
                        .navigation(111);

                return true;
            }
        }: null));
        // When the adapter does not exist yet it will pick up mSettings on creation; when it does,
        // the rebuilt rows are redrawn here.
        if (mSettingAdapter != null) {
            mSettingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.family_member_manage));

        mRvContent = findViewById(R.id.rv_content);
        mTvDelete = findViewById(R.id.tv_delete);
        mSettingAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(),mSettings,true,0, EConvertUtils.dip2px(EAppUtils.getApp(),10),0,1,1));
        mRvContent.setAdapter(mSettingAdapter);
        mProgressDialog = BLProgressDialog.createDialog(mActivity);

        // Only a device other than phone B can remove members, and never its own entry.
        boolean isMyself = FamilyMemberHelper.getMemUUID().equalsIgnoreCase(mMemberInfo.uuid);
        if(StorageHelper.isPhoneB() || isMyself){
            mTvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EAlertUtils.showSimpleCancelDialog(getString(R.string.family_memeber_remove), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mProgressDialog.show();
                        // permission 2 marks the member as removed
                        final int permission = mMemberInfo.permission;
                        mMemberInfo.permission=2;
                        FamilyMemberHelper.uploadMember(mMemberInfo, new SimpleCallback<BaseResult>() {
                            @Override
                            public boolean onCallback(BaseResult baseResult) {
                                mProgressDialog.dismiss();
                                // Not removed: the member keeps its permission, so a later save does not remove it.
                                if (!BaseResult.isSuccess(baseResult)) {
                                    mMemberInfo.permission = permission;
                                    EToastUtils.showFail();
                                    return false;
                                }
                                EToastUtils.showSuccess();
                                // On success the screen closes, since the member is gone.
                                back();
                                return false;
                            }
                        });
                    }
                });
            }
        });

        mSettingAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewId) {
                // Row callbacks take no data and are always called with null; rows without a
                // callback ignore the click.
                if (mSettingAdapter.getItem(position).callback != null) {
                    mSettingAdapter.getItem(position).callback.onCallback(null);
                }
            }
        });
    }

    /**
     * Binds each SettingBean to item_single_text: label with optional icon on the left, value on
     * the right.
     */
    class MyAdapter extends EBaseRecyclerAdapter<MeFragment.SettingBean> {

        public MyAdapter() {
            super(mSettings, R.layout.item_single_text);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            holder.setText(R.id.tv_name, getItem(position).name);
            holder.setTextViewDrawable(R.id.tv_name, getItem(position).icon, 0, 0, 0);
            holder.setText(R.id.tv_state, getItem(position).val);
            // The arrow marks clickable rows. The else branch clears it, because a recycled view
            // may still carry the arrow from an earlier row.
            if (getItem(position).callback != null) {
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, R.mipmap.icon_arrow_right_gray, 0);
            } else {
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, 0, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the time picker started with request code 111 is handled; a cancelled result or one
        // without data leaves the valid time unchanged.
        if (requestCode == 111) {
            if(resultCode == RESULT_OK && data != null){
                mMemberInfo.validTime = data.getLongExtra(MeShareDevTimeActivity.TAG_TYPE,0);
                // Row 3 is refreshed with the member's newly formatted valid time.
                mSettings.get(3).val = (String) mMemberInfo.parseValidTime();
                mSettingAdapter.notifyItemChanged(3);
            }
        }
    }
}
