/*
 * Creates a new fixed group or renames an existing one, depending on whether a group was passed in
 * the FLAG_DATA extra. For a new group, the user picks one of three kinds (light 1, curtain 2,
 * sensor 7) in a single-select grid. After the trimmed name passes an empty check and a
 * case-insensitive uniqueness check, NewFixedGroupHelper allocates the group, and the flow moves
 * on to sensor setup for kind 7 or to device selection for the others. For a rename, the new name
 * is either saved through StorageHelper before the screen closes, or, when FLAG_AUTO_SAVE is
 * false, returned to the caller as a string result under FLAG_DATA.
 */
package com.norvidor.ble.fastcon.light.ui.group;

import android.app.Activity;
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

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.sensorgroup.SensorGroupEditActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EFilterUtil;
import com.norvidor.ble.fastcon.light.util.EKeyboardUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupEditNameActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";
    public static final String FLAG_AUTO_SAVE = "FLAG_AUTO_SAVE";
    private MyAdapter mAdapter;
    /**
     * Each entry pairs a visible label with the kind value that applyNewGroup receives, so the
     * list order decides which kind is preselected.
     */
    private List<NameValueBean<Integer>> mDataList;
    private ImageView mIvDel;
    private EditText mTvName;
    private TextView mTvReset;
    private FixedGroupInfo mGroupInfo;
    private TextView mTvTitle;
    private RecyclerView mRvContent;
    private boolean mAutoSave;

    @Override
    protected int provideLayout() {
        return R.layout.activity_group_create;
    }

    @Override
    protected void initData() {
        mGroupInfo = getIntent().getParcelableExtra(FLAG_DATA);
        // Saving happens by default when the caller does not pass FLAG_AUTO_SAVE.
        mAutoSave = getIntent().getBooleanExtra(FLAG_AUTO_SAVE, true);

        mDataList = new ArrayList<>();
        mDataList.add(new NameValueBean<>(getString(R.string.dev_type_light), 1));
        mDataList.add(new NameValueBean<>(getString(R.string.device_type_name_curtain), 2));
        mDataList.add(new NameValueBean<>(getString(R.string.device_type_name_sensor), 7));
    }

    @Override
    protected void initView() {
        mTvName = findViewById(R.id.tv_name);
        mIvDel = findViewById(R.id.iv_del);
        mTvReset = findViewById(R.id.tv_reset);
        mTvTitle = findViewById(R.id.tv_title);
        mRvContent = findViewById(R.id.rv_content);

        // With no group, the screen is in create mode: the delete icon is hidden, and the kind
        // title and grid are made visible only in this branch. With a group, the field is
        // prefilled for renaming.
        if(mGroupInfo == null){
            setTitle(R.string.common_create_group);
            mIvDel.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
            mRvContent.setVisibility(View.VISIBLE);
        }else{
            setTitle(R.string.common_change_name);
            mTvName.setText(mGroupInfo.name);
        }

        mAdapter = new MyAdapter(mDataList);
        mRvContent.setLayoutManager(new GridLayoutManager(EAppUtils.getApp(), 3));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mDataList, true, 0, 10, 0, 5, 5));
        mRvContent.setAdapter(mAdapter);

        // Preselects the first kind (light) so the save handler's getSelection().get(0) has an
        // entry even if the user never taps the grid.
        mAdapter.selectPosition(0);

        // Caps names at 16 characters and passes input through the emoji-blocking filter.
        mTvName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), EFilterUtil.getInputFilterProhibitEmoji()});

        mTvReset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Trimming means a name of only spaces counts as empty.
                String name = mTvName.getText().toString().trim();
                if(TextUtils.isEmpty(name)){
                    EToastUtils.show(getString(R.string.toast_name_null));
                    return;
                }
                // the name must not match any other existing group
                boolean conflict = false;
                List<FixedGroupInfo> groupList = StorageHelper.groupQueryAll();
                // Every stored group except the one being renamed is compared ignoring case. For
                // example, if "Kitchen" exists, a new group named "kitchen" is rejected, while
                // renaming "Kitchen" to "KITCHEN" is allowed.
                for (FixedGroupInfo group : groupList) {
                    if ((mGroupInfo == null || group.fixedId != mGroupInfo.fixedId)
                            && group.name.equalsIgnoreCase(name)) {
                        conflict = true;
                    }
                }
                if (conflict) {
                    EAlertUtils.showSimpleDialog(getString(R.string.alert_room_name_conflict), null);
                    return;
                }
                if(mGroupInfo == null){
                    NameValueBean<Integer> item = mAdapter.getSelection().get(0);
                    FixedGroupInfo newGroup = NewFixedGroupHelper.applyNewGroup(name,item.val);
                    // A null result is treated as no free group slot, and the user is told the
                    // group list is full.
                    if(newGroup == null){
                        EToastUtils.show(R.string.group_add_full);
                        return;
                    }
                    // Sensor groups (kind 7) go to SensorGroupEditActivity flagged as new; other
                    // kinds go to device selection with FLAG_ACTION 1. This screen stays on the
                    // back stack either way.
                    if(item.val == 7){
                        EActivityStartHelper.build(mActivity, SensorGroupEditActivity.class)
                                .withParcelable(SensorGroupEditActivity.TAG_SENSOR_GROUP_INFO,newGroup)
                                .withBoolean(SensorGroupEditActivity.TAG_SENSOR_IS_NEW,true)
                                .navigation();
                    }else{
                        EActivityStartHelper.build(mActivity, GroupSelectDevActivity.class)
                                .withParcelable("FLAG_DATA", newGroup)
                                .withInt("FLAG_ACTION", 1)
                                .navigation();
                    }

                }else{
                    // Changes the name on the in-memory copy parceled in from the caller.
                    mGroupInfo.name = name;
                    if(mAutoSave){
                        // The screen stays open when the store reports failure.
                        if(StorageHelper.groupCreateOrUpdate(mGroupInfo)){
                            back();
                        }
                    }else{
                        // Only the name string goes back; the caller applies it to its own group.
                        Intent data = new Intent();
                        data.putExtra(FLAG_DATA, name);
                        setResult(Activity.RESULT_OK, data);
                        back();
                    }
                }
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
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift
                // as text appears.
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
        // Hides the soft keyboard whenever the screen loses focus, as long as the field has been
        // found.
        if(mTvName != null){
            EKeyboardUtils.hideSoftInput(mTvName);
        }
    }

    class MyAdapter extends EBaseRecyclerAdapter<NameValueBean<Integer>> {

        public MyAdapter(List<NameValueBean<Integer>> beans) {
            super(beans, R.layout.item_text_center);

            // The grid acts as a single choice: tapping a kind selects it on its own.
            setAutoSelect(true);
            setSingleSelectMode(true);
            setCanAntiSelect(false);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            NameValueBean bean = getItem(position);
            holder.setText(R.id.tv_name, bean.name);
            // The selected kind shows white text on a yellow rounded background; the others show
            // gray text on white.
            holder.setTextColorRes(R.id.tv_name, isSelected(position) ? R.color.white : R.color.text_music_gray);
            holder.setBackgroundRes(R.id.tv_name, isSelected(position) ? R.drawable.shape_bg_yellow_round : R.drawable.shape_bg_white_round);
        }
    }
}
