/*
 * Creates a new family or renames an existing one, depending on whether a FamilyBean arrived under
 * FLAG_DATA. initData reads that extra and the server list. initView builds the 16-character name
 * field and a three-column single-select server grid, whose preselection is decided first by
 * position and then by the phone's country string. The confirm click rejects empty or duplicate
 * names against the stored families. Creation then requests an id on the chosen server's host
 * inside a heartbeat task, while renaming saves locally. Both successful paths end in logoutMr,
 * which returns to MainActivity.
 */
package com.norvidor.ble.fastcon.light.ui.family;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.ServerHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrLoginHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFamilyChanged;
import com.norvidor.ble.fastcon.light.util.BLPhoneUtils;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EFilterUtil;
import com.norvidor.ble.fastcon.light.util.EKeyboardUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FamilyEditNameActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";
    private EditText mTvName;
    private ImageView mIvDel;
    private TextView mTvReset;
    private RecyclerView mRvContent;
    private FamilyBean mFamilyInfo;
    private MyAdapter mAdapter;
    private List<ServerInfo> mServerList;
    private TextView mTvTip;
    private TextView mTvTitle;

    @Override
    protected int provideLayout() {
        return R.layout.activity_family_create;
    }

    @Override
    protected void initData() {
        // A null extra means create mode; a non-null bean is the family to rename, and in that
        // case initView also hides the server tips, title and grid.
        mFamilyInfo = getIntent().getParcelableExtra(FLAG_DATA);
        if (mFamilyInfo == null) {
            setTitle(getString(R.string.title_create_family));
        } else {
            setTitle(getString(R.string.common_change_name));
        }
        mServerList = ServerHelper.getInstance().getList();
    }

    @Override
    protected void initView() {
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        mTvName = findViewById(R.id.tv_name);
        mIvDel = findViewById(R.id.iv_del);
        mTvReset = findViewById(R.id.tv_reset);
        mTvTip = findViewById(R.id.tv_tip);
        mTvTitle = findViewById(R.id.tv_title);
        mRvContent = findViewById(R.id.rv_content);

        // Caps the name at 16 characters and adds the project's emoji-blocking filter; both
        // filters apply to typed and pasted text.
        mTvName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16),EFilterUtil.getInputFilterProhibitEmoji()});
        if (mFamilyInfo != null) {
            mTvName.setText(mFamilyInfo.name);
            mTvTip.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
            mRvContent.setVisibility(View.GONE);
        }

        mAdapter = new MyAdapter(mServerList);
        mRvContent.setLayoutManager(new GridLayoutManager(EAppUtils.getApp(),3));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(),mServerList,true,0,30,10,5,5));
        mRvContent.setAdapter(mAdapter);
        //init selected
        if (mServerList.size() > 2) {
            mAdapter.selectPosition(2);
        } else if (!mServerList.isEmpty()) {
            mAdapter.selectPosition(0);
        }
        // A non-empty country string overrides the default. The first server whose parseLocal list
        // contains it is selected, and the loop breaks, so any later matching servers are ignored.
        String strong = BLPhoneUtils.getCountryStrong();
        ELogUtils.d("jyq_local","country: "+strong);
        if (!TextUtils.isEmpty(strong)){
            for (int i = 0; i < mServerList.size(); i++) {
                List<String> localList = mServerList.get(i).parseLocal();
                ELogUtils.d("jyq_local","localList: "+ JSON.toJSONString(localList));
                if (localList.contains(strong)){
                    mAdapter.selectPosition(i);
                    break;
                }
            }
        }

        mTvReset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (TextUtils.isEmpty(mTvName.getText())) {
                    EToastUtils.show(getString(R.string.toast_name_null));
                    return;
                }
                String name = mTvName.getText().toString().trim();
                // maxIndex ends as the highest index among all stored families, so a new family
                // gets maxIndex + 1; stored indices 1 and 3 give 4, and no stored families give 1.
                int maxIndex = 0;
                boolean isNameFind = false;
                List<FamilyBean> list = StorageHelper.readAllFamilyList();
                for (FamilyBean itemBean : list) {
                    maxIndex = Math.max(maxIndex, itemBean.index);
                    // In rename mode the family's own entry is skipped, so keeping its current
                    // name is not a conflict. Comparisons ignore case, so "Home" clashes with an
                    // existing "home".
                    if (mFamilyInfo != null && itemBean.id.equalsIgnoreCase(mFamilyInfo.id)) {
                    } else {
                        //name conflict
                        if (itemBean.name.equalsIgnoreCase(name)) {
                            isNameFind = true;
                        }
                    }
                }
                //show name tip and return
                if (isNameFind) {
                    EAlertUtils.showSimpleDialog(getString(R.string.alert_room_name_conflict), null);
                    return;
                }

                //create
                if (mFamilyInfo == null) {
                    final FamilyBean familyBean = new FamilyBean(maxIndex + 1, name, null, true);
                    BLEHeartBeatTaskHelper.sendNorHeartbeat(mLoadingDialog, new BLEHeartBeatTaskHelper.Callback() {
                        // The host is read when the callback object is built, at click time on the
                        // UI thread, so the server selected at that moment is used even though
                        // onExe runs later.
                        private final String host=mAdapter.getSelected().host;
                        @Override
                        public boolean onExe() {
                            // A return of 0 from applyFamilyId counts as success, and only then is
                            // the default family set up on the same host. The flag becomes onExe's
                            // result.
                            boolean flag = (DataUploadHelper.getInstance().applyFamilyId(familyBean, host) == 0);
                            if (flag) {
                                FloorManageHelper.createDefaultFamily(familyBean, host);
                            }
                            return flag;
                        }

                        @Override
                        public void onResult(boolean result) {
                            // On success the user is logged out of MR and sent home; on failure an
                            // error dialog is shown and the screen stays open for another try.
                            if (result) {
                                logoutMr();
                            } else {
                                EAlertUtils.showSimpleDialog(getString(R.string.common_error_49001), null);
                            }
                        }
                    });
                } else {
                    // Renaming mutates the bean passed in and writes it back to the stored family
                    // list. If it is the active family, matched by key, the global current copy is
                    // also replaced and EventFamilyChanged is posted so other screens pick up the
                    // new name.
                    mFamilyInfo.name = name;
                    StorageHelper.createOrUpdateInFamilyList(mFamilyInfo);
                    if (mFamilyInfo.key.equals(StorageHelper.readCurrentFamilyGlobal().key)) {
                        StorageHelper.saveCurrentFamilyGlobal(mFamilyInfo);
                        EventBus.getDefault().post(new EventFamilyChanged(mFamilyInfo));
                    }
                    logoutMr();
                }
            }
        });
    }

    /**
     * Navigation happens inside the logout callback, so MainActivity only starts after logoutMr
     * reports back. The Integer result is ignored, and navigation happens whatever it is.
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities stacked above an existing MainActivity.
     */
    private void logoutMr() {
        //退出MR再回主页
        MrLoginHelper.getInstance().logoutMr(new SimpleCallback<Integer>() {
            @Override
            public boolean onCallback(Integer integer) {
                EActivityStartHelper.build(mActivity, MainActivity.class).addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                return false;
            }
        });


    }

    @Override
    protected void setListener() {
        mTvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the delete icon's space, so the text field does
                // not shift as it empties.
                mIvDel.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        mIvDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mTvName.setText(null);
            }
        });
        EKeyboardUtils.hideOnDone(mTvName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mTvName is only assigned in initView, so the null check guards a pause that comes before
        // the views are bound.
        if (mTvName != null) {
            EKeyboardUtils.hideSoftInput(mTvName);
        }
    }

    class MyAdapter extends EBaseRecyclerAdapter<ServerInfo> {

        /**
         * Returns the first selected server; the create path reads its host and depends on a
         * selection existing.
         */
        public ServerInfo getSelected() {
            return getSelection().get(0);
        }

        public MyAdapter(List<ServerInfo> mBeans) {
            super(mBeans, R.layout.item_text_center);
            setAutoSelect(true);
            setSingleSelectMode(true);
            setCanAntiSelect(false);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).name);
            // The selected server shows white text on a yellow round background, and the others
            // show gray text on white.
            holder.setTextColorRes(R.id.tv_name, isSelected(position) ? R.color.white : R.color.text_music_gray);
            holder.setBackgroundRes(R.id.tv_name, isSelected(position) ? R.drawable.shape_bg_yellow_round : R.drawable.shape_bg_white_round);
        }
    }
}
