/*
 * Edits the smart panel's list of name/value entries held by SmartPadConfigSession. The entries
 * are copied into mSettingList with the common_conf row first, the other rows after it, and a
 * trailing String that the adapter shows as the add button. Tapping the add row or an entry opens
 * a bottom dialog to add or edit; long-pressing an entry and confirming clears its value but keeps
 * the row. The save button runs persistToSession, which passes the entries to
 * SmartPadConfigSession.setMTags, and then closes the screen. If the session is not ready when the
 * screen opens, it closes at once.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.helper.SmartPadConfigSession;
import com.norvidor.ble.fastcon.light.helper.SmartPadMasterHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;

/**
 * 智能面板开发者设置：编辑 mTag 列表
 */
public class DevPadDeveloperActivity extends ETitleActivity {

    private RecyclerView mRvContent;

    /**
     * Mixed list shared by the adapter and the divider: NameValueBean<String> entries followed by
     * one String for the add row; new entries are inserted before that String, so it stays last.
     */
    private final ArrayList<Object> mSettingList = new ArrayList<>();
    private MyAdapter  mAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    protected void initData() {
        if (!SmartPadConfigSession.isReady()) {
            EToastUtils.showFail();
            finish();
        }
    }

    @Override
    protected void initView() {
        // Returns early when the session is not ready and leaves mAdapter null, which setListener
        // checks for.
        if (!SmartPadConfigSession.isReady()) {
            return;
        }
        setTitle(R.string.smart_pad_developer_settings);
        findViewById(R.id.tv_tip).setVisibility(View.GONE);
        mRvContent = findViewById(R.id.rv_content);
        // The list is filled before the adapter and divider are created because both are given
        // mSettingList.
        rebuildListFromSession();
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSettingList, true,
                getResources().getColor(R.color.color_divide_line), 1, 16, 0, 0));
        mRvContent.setAdapter(mAdapter);

        setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Edits are written to SmartPadConfigSession only by this call, and the screen
                // closes after it.
                persistToSession();
                EToastUtils.showSuccess();
                finish();
            }
        });
    }

    @Override
    protected void setListener() {
        if (mAdapter == null) {
            return;
        }

        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {
                // View type 0 is the add row, which opens the dialog in add mode with a new empty
                // entry; type 1 edits the tapped entry in place with its name locked.
                switch (viewType) {
                    case 0:
                        NameValueBean mTag = new NameValueBean();
                        showRmBtnDialog(mTag, position, true);
                        break;
                    case 1:
                        NameValueBean nameValueBean = (NameValueBean) mAdapter.getItem(position);
                        showRmBtnDialog(nameValueBean, position, false);
                        break;
                    default:
                        break;
                }
            }
        });

        mAdapter.setOnItemLongClickListener(new EBaseRecyclerAdapter.OnLongClickListener() {
            @Override
            public boolean onLongClick(final int position, int viewType) {
                switch (viewType) {
                    case 1:
                        EAlertUtils.showSimpleCancelDialog(getString(R.string.mtag_tip_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The value is cleared rather than the row removed, so the name
                                // stays; the row then shows the cleared label and is saved with an
                                // empty value.
                                NameValueBean nv = (NameValueBean) mAdapter.getItem(position);
                                nv.val = "";
                                mAdapter.notifyItemChanged(position);
                            }
                        });
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void rebuildListFromSession() {
        mSettingList.clear();
        ArrayList<NameValueBean<String>> list = SmartPadConfigSession.getMTags();
        NameValueBean<String> commonRow = null;
        ArrayList<NameValueBean<String>> otherRows = new ArrayList<>();
        // A common_conf entry is taken out and given default settings through
        // ensureDefaultCommonSettings; if several exist, only the last is kept, and the others are
        // left out of the screen list and so out of what save writes.
        for (NameValueBean<String> nv : list) {
            if ("common_conf".equals(nv.name)) {
                commonRow = nv;
                commonRow.val = SmartPadMasterHelper.ensureDefaultCommonSettings(commonRow.val);
            } else {
                otherRows.add(nv);
            }
        }
        // When the session has no common_conf entry, one is built from defaults, so the screen
        // always shows it as the first row.
        if (commonRow == null) {
            commonRow = new NameValueBean<>("common_conf",
                    SmartPadMasterHelper.ensureDefaultCommonSettings(""));
            list.add(0, commonRow);
        }
        mSettingList.add(commonRow);
        mSettingList.addAll(otherRows);
        // The add row is appended last; MyAdapter recognises it because it is a String.
        mSettingList.add(getString(R.string.common_add));
    }

    private void persistToSession() {
        ArrayList<NameValueBean<String>> out = new ArrayList<>();
        for (Object o : mSettingList) {
            if (o instanceof NameValueBean) {
                NameValueBean<String> nv = (NameValueBean<String>) o;
                if ("common_conf".equals(nv.name)) {
                    // Defaults are applied again on save because the user may have edited or
                    // cleared the common_conf value in the dialog.
                    nv.val = SmartPadMasterHelper.ensureDefaultCommonSettings(nv.val);
                }
                out.add(nv);
            }
        }
        // The trailing String is skipped by the instanceof check, so only entries are saved, in
        // the order shown on screen.
        SmartPadConfigSession.setMTags(out);
    }

    private String displayName(NameValueBean<String> nv) {
        // common_conf is shown under a translated label; every other entry shows its raw name.
        if ("common_conf".equals(nv.name)) {
            return getString(R.string.smart_pad_common_conf);
        }
        return nv.name;
    }

    /**
     * One dialog serves both add and edit. In add mode the name is editable and must be non-empty
     * and unique. In edit mode the bean already in the list is changed in place, so only the row
     * at position needs a redraw.
     */
    private void showRmBtnDialog(NameValueBean<String> mTag, final int position, final boolean isAdd) {
        View contentView = getLayoutInflater().inflate(R.layout.view_alert_edit_text1, null);
        final Dialog alert = EBottomAlert.createAlert(mActivity, contentView);
        EditText etName = contentView.findViewById(R.id.et_name);
        EditText etValue = contentView.findViewById(R.id.et_value);
        Button btSave = contentView.findViewById(R.id.bt_save);
        etName.setText(mTag.name);
        etValue.setText(mTag.val);
        etName.setEnabled(isAdd);

        btSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (isAdd) {
                    if (TextUtils.isEmpty(etName.getText())) {
                        EToastUtils.show(getString(R.string.toast_name_null));
                        return;
                    }
                    mTag.name = etName.getText().toString().trim();
                    for (Object o : mSettingList) {
                        if (o instanceof NameValueBean) {
                            NameValueBean<String> it = (NameValueBean<String>) o;
                            // Names are compared without regard to case against every entry,
                            // common_conf included, so e.g. COMMON_CONF is rejected as existing.
                            if (mTag.name.equalsIgnoreCase(it.name)) {
                                EToastUtils.show(getString(R.string.common_name_exist));
                                return;
                            }
                        }
                    }
                }
                if (etValue.getText() == null) {
                    mTag.val = "";
                } else {
                    mTag.val = etValue.getText().toString().trim();
                }
                if (isAdd) {
                    // 插入到末尾「添加」行之前
                    mSettingList.add(mSettingList.size() - 1, mTag);
                    // After the insert the new entry sits at index size - 2; e.g. with
                    // common_conf, A, B and the add row (size 4), it goes in at index 3, the size
                    // becomes 5, and 5 - 2 = 3 is notified.
                    mAdapter.notifyItemInserted(mSettingList.size() - 2);
                } else {
                    mAdapter.notifyItemChanged(position);
                }
                alert.dismiss();
            }
        });

        applyInputWindow(alert);
        EBottomAlert.showFullBottom(alert);
        // Applied again after showing, so the window ends with these full-screen attributes and
        // keyboard mode whatever showFullBottom set.
        applyInputWindow(alert);
    }

    private void applyInputWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // The keyboard is shown when the dialog opens and the window resizes to make room for it;
        // match-parent size with zero decor padding makes the sheet fill the screen.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
    }

    class MyAdapter extends EBaseRecyclerAdapter<Object> {

        MyAdapter() {
            super(mSettingList);
        }

        @Override
        public int getItemViewType(int position) {
            // The only String in the list is the add row, so type 0 means add and type 1 means an
            // entry; the click handlers in setListener rely on the same numbers.
            return getItem(position) instanceof String ? 0 : 1;
        }

        @Override
        protected int layoutId(int i) {
            return i == 0 ? R.layout.item_bottom_scene_add : R.layout.item_single_text;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (getItemViewType(position) == 0) {
                holder.setText(R.id.tv_title, getString(R.string.common_add));
            } else {
                NameValueBean<String> item = (NameValueBean<String>) getItem(position);
                holder.setText(R.id.tv_name, displayName(item));
                // An entry with an empty value, e.g. one cleared by a long-press, shows the
                // cleared label; the value itself is never displayed in the row.
                if (TextUtils.isEmpty(item.val)) {
                    holder.setText(R.id.tv_state, getString(R.string.mtag_cleared));
                } else {
                    holder.setText(R.id.tv_state, getString(R.string.smart_pad_mtag_already_entered));
                }
            }
        }
    }
}
