/*
 * Shows a configuration menu for a smart pad device. On start it pulls every mtag from the device,
 * normalizes `common_conf`, refreshes `master_slave_info` and binds the completed list into
 * `SmartPadConfigSession`. The menu rows (master/slave, door intercom, developer) depend on the
 * device type and `mIsSlave`, and are rebuilt after a successful pull and on resume once the
 * session is ready. Save copies the session's mtags, regenerates the derived entries, merges
 * private data, stores the result back in the session and uploads it. The session is cleared when
 * the activity finishes.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.SmartPadConfigSession;
import com.norvidor.ble.fastcon.light.helper.SmartPadDoorIntercomHelper;
import com.norvidor.ble.fastcon.light.helper.SmartPadMasterHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Smart screen param config
 */
public class DevDataSyncCustomActivity extends ETitleActivity {
    /**
     * Intent extra key for the `DeviceInfo` parcelable read in `initData`. Every pull, upload and
     * menu decision uses that device, so callers must supply it.
     */
    public static final String FLAG_DEV = "FLAG_DEV";
    private static final String MTAG_PROJECT_ADDR_INFO = "project_addr_info";

    /**
     * Menu row type codes held in `mMenuList`. The click listener and the adapter both dispatch on
     * these values.
     */
    private static final int TYPE_MASTER_SLAVE = 0;
    private static final int TYPE_DOOR_INTERCOM = 1;
    private static final int TYPE_DEVELOPER = 2;
    /**
     * Mtag names whose values are replaced on upload by the base64-decoded entries from
     * `DataUploadHelper.getPrivateData`.
     */
    private static final String[] PRIVATE_DATA_KEYS = {"devlist", "grouplist", "scenelist", "familyInfo", "vt_scene"};

    private TextView mTvTip;
    private RecyclerView mRvContent;

    private DeviceInfo mDevInfo;
    private MyAdapter mAdapter;
    /**
     * Whether the pad acts as a slave. It is set by `parseIsSlave` after each pull and from the
     * session on resume. It decides whether the door intercom row appears and whether the master
     * row can be tapped.
     */
    private boolean mIsSlave;
    /**
     * The adapter and the divider decoration receive this same list instance, so it is only
     * changed in place and never reassigned.
     */
    private final ArrayList<Integer> mMenuList = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);
    }

    @Override
    protected void initView() {
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        setTitle(R.string.smart_pad_param_config);

        mTvTip = findViewById(R.id.tv_tip);
        mRvContent = findViewById(R.id.rv_content);
        mTvTip.setVisibility(View.GONE);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(
            EDividerUtil.getDefault(EAppUtils.getApp(), mMenuList, true, getResources().getColor(R.color.color_divide_line), 1, 16, 0, 0));
        mRvContent.setAdapter(mAdapter);

        // The menu stays empty until `pullData`'s callback binds the session and calls
        // `rebuildMenu`.
        FlutterHelper.startLocationIfNeeded(mActivity);
        pullData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first pull completes the session is not ready, so nothing is rebuilt.
        // Afterwards, the slave flag held in the session drives the menu each time the screen
        // returns to the foreground.
        if (SmartPadConfigSession.isReady()) {
            mIsSlave = SmartPadConfigSession.isSlave();
            rebuildMenu();
        }
    }

    @Override
    protected void onDestroy() {
        // The session is cleared only when the activity is really finishing, so a destroy without
        // finishing keeps the bound mtags.
        if (isFinishing()) {
            SmartPadConfigSession.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        setRightGone();
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewId) {
                // Positions index `mMenuList`, the list the adapter renders, so the row type here
                // matches what was bound.
                int type = mMenuList.get(position);
                if (type == TYPE_MASTER_SLAVE) {
                    // Only a slave can be promoted. Tapping the row on a master does nothing.
                    if (mIsSlave) {
                        showPromoteDialog();
                    }
                } else if (type == TYPE_DOOR_INTERCOM) {
                    // Sub-screens open only after a pull has bound the session.
                    if (SmartPadConfigSession.isReady()) {
                        EActivityStartHelper.build(mActivity, DevPadDoorIntercomActivity.class).navigation();
                    }
                } else if (type == TYPE_DEVELOPER) {
                    if (SmartPadConfigSession.isReady()) {
                        EActivityStartHelper.build(mActivity, DevPadDeveloperActivity.class).navigation();
                    }
                }
            }
        });
    }

    /**
     * IC pads get the master/slave row, plus door intercom when the pad is a master. Every device
     * gets the developer row. For example, an IC pad acting as slave yields [`TYPE_MASTER_SLAVE`,
     * `TYPE_DEVELOPER`], and a non-IC device yields [`TYPE_DEVELOPER`].
     */
    private void rebuildMenu() {
        mMenuList.clear();
        if (BLEControlHelper.isICPad(mDevInfo)) {
            mMenuList.add(TYPE_MASTER_SLAVE);
            if (!mIsSlave) {
                mMenuList.add(TYPE_DOOR_INTERCOM);
            }
        }
        mMenuList.add(TYPE_DEVELOPER);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called only after a successful pull, so Save never appears before the session holds data.
     * Phone B users get no Save button at all.
     */
    private void showSaveButtonIfAdmin() {
        if (StorageHelper.isPhoneB()) {
            setRightGone();
        } else {
            setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    uploadData();
                }
            });
        }
    }

    /**
     * A null list from the device means failure: a fail toast is shown and the session is left as
     * it was. The callback's work is posted to the UI thread before it touches views or the
     * session.
     */
    private void pullData() {
        mLoadingDialog.show();
        DataUploadHelper.getInstance().pullAllMTagsFromToICPad(mDevInfo, new SimpleCallback<List<NameValueBean<String>>>() {
            @Override
            public boolean onCallback(List<NameValueBean<String>> nameValueBeans) {
                EAppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog.dismiss();
                        if (nameValueBeans != null) {
                            // The slave flag is read before `supplementMasterSlaveInfo` rewrites
                            // `master_slave_info`. This way the flag reflects the device's own
                            // data rather than the locally rebuilt JSON.
                            mIsSlave = parseIsSlave(nameValueBeans);

                            // Ensure common settings have data structure
                            boolean hasCommonConf = false;
                            for (NameValueBean<String> item : nameValueBeans) {
                                if ("common_conf".equals(item.name)) {
                                    hasCommonConf = true;
                                    // Only the first `common_conf` entry is normalized. The loop
                                    // breaks there.
                                    item.val = SmartPadMasterHelper.ensureDefaultCommonSettings(item.val);
                                    break;
                                }
                            }

                            // If common settings don't exist, add empty common settings
                            if (!hasCommonConf) {
                                // A missing `common_conf` is created from an empty string. This
                                // requires the returned list to accept additions.
                                String emptyCommonConf = SmartPadMasterHelper.ensureDefaultCommonSettings("");
                                nameValueBeans.add(new NameValueBean<>("common_conf", emptyCommonConf));
                            }
                            supplementMasterSlaveInfo(nameValueBeans);
                            // Binding happens after both supplements, so the session and the
                            // sub-screens see the completed list.
                            SmartPadConfigSession.bind(mDevInfo, mIsSlave, nameValueBeans);
                            rebuildMenu();
                            showSaveButtonIfAdmin();
                        } else {
                            EToastUtils.showFail();
                        }
                    }
                });
                return false;
            }
        });
    }

    /**
     * Non-admin phones get a warning and no dialog. Otherwise the user confirms, and the device is
     * asked to become master.
     */
    private void showPromoteDialog() {
        if (StorageHelper.isPhoneB()) {
            EToastUtils.showWarning(getString(R.string.not_admin_invalid_opt));
            return;
        }

        EAlertUtils.showSimpleCancelDialog(getString(R.string.smart_pad_promote_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mLoadingDialog.show();
                SmartPadMasterHelper.promoteSmartPadToMaster(mDevInfo, new SimpleCallback<Boolean>() {
                    @Override
                    public boolean onCallback(Boolean result) {
                        EAppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadingDialog != null) {
                                    mLoadingDialog.dismiss();
                                }
                                if (Boolean.TRUE.equals(result)) {
                                    EToastUtils.showSuccess();
                                } else {
                                    EToastUtils.showFail();
                                }
                                // The pull runs again whatever the callback's result. Slave
                                // status and the menu come from fresh device data
                                // rather than from this result.
                                pullData();
                            }
                        });
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Returns the `isslave` value of the first `master_slave_info` entry that is non-empty, parses
     * as JSON and contains that key. A parse failure is logged and scanning continues. For
     * example, "{"isslave":true}" gives true. "{}" falls through to the fallback: slave unless
     * `BLEControlHelper` reports the device as smart pad master.
     */
    private boolean parseIsSlave(List<NameValueBean<String>> mtags) {
        for (NameValueBean<String> item : mtags) {
            if ("master_slave_info".equals(item.name) && !TextUtils.isEmpty(item.val)) {
                try {
                    JSONObject object = JSON.parseObject(item.val);
                    if (object != null && object.containsKey("isslave")) {
                        return object.getBooleanValue("isslave");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return !BLEControlHelper.isSmartPadMaster(mDevInfo);
    }

    /**
     * `new ArrayList<>(…)` copies only references, so the `val` edits below also change beans the
     * session still holds. Removals and additions affect only the copy until `setMTags`.
     */
    private void uploadData() {
        if (!SmartPadConfigSession.isReady()) {
            EToastUtils.showFail();
            return;
        }
        mLoadingDialog.show();
        final ArrayList<NameValueBean<String>> list =
            new ArrayList<>(SmartPadConfigSession.getMTags());
        // Iterating backwards keeps indices valid while removing. Every `master_slave_info` entry
        // is dropped here and re-added below only when a master smart pad exists.
        for (int i = list.size() - 1; i >= 0; i--) {
            if ("master_slave_info".equals(list.get(i).name)) {
                list.remove(i);
            }
        }
        for (NameValueBean<String> item : list) {
            if ("common_conf".equals(item.name)) {
                item.val = SmartPadMasterHelper.ensureDefaultCommonSettings(item.val);
            }
        }
        // Hardcoded door intercom settings are applied only when this device is the smart pad
        // master.
        if (BLEControlHelper.isSmartPadMaster(mDevInfo)) {
            SmartPadDoorIntercomHelper.ensureDoorIntercomHardcodedSettings(list);
        }
        supplementProjectAddrInfo(list);
        supplementThirdWhiteList(list);
        // Without any master smart pad the upload carries no `master_slave_info`, and no
        // master/slave sync is triggered.
        boolean hasMasterSmartPad = SmartPadMasterHelper.findMasterSmartPad() != null;
        if (hasMasterSmartPad) {
            supplementMasterSlaveInfo(list);
            SmartPadMasterHelper.syncSmartPadMasterSlaveInfo(null, mDevInfo.did);
        }

        // For each private sub-bean whose mtag is in `PRIVATE_DATA_KEYS`, the decoded data
        // replaces the first same-named entry's value or is appended as a new entry. The inner
        // `break` stops after the matching key.
        DataUploadHelper.UploadBeanWrapper bean = DataUploadHelper.getInstance().getPrivateData(mDevInfo);
        if (bean != null) {
            for (DataUploadHelper.UploadSubBean sub : bean.uploadBean.dataList) {
                for (String key : PRIVATE_DATA_KEYS) {
                    if (key.equals(sub.mtag)) {
                        boolean merged = false;
                        for (NameValueBean<String> item : list) {
                            if (key.equals(item.name)) {
                                item.val = EEncryptUtils.base64Decode(sub.data);
                                merged = true;
                                break;
                            }
                        }
                        if (!merged) {
                            list.add(new NameValueBean<>(key, EEncryptUtils.base64Decode(sub.data)));
                        }
                        break;
                    }
                }
            }
        }
        // The session takes the new list before the upload starts, so it holds these values
        // whether or not the upload succeeds.
        SmartPadConfigSession.setMTags(list);
        DataUploadHelper.getInstance().uploadAllMTags2ToICPad(mDevInfo, list, new SimpleCallback<BaseResult>() {
            @Override
            public boolean onCallback(BaseResult result) {
                mLoadingDialog.dismiss();
                // Status 0 counts as success and closes the screen. Anything else, including a
                // null result, shows the error string and keeps the screen open for another try.
                if ((result != null) && (result.status == 0)) {
                    EToastUtils.showSuccess();
                    back();
                } else {
                    EToastUtils.showWarning(EAppUtils.getErrStr(result));
                }
                return false;
            }
        });
    }

    /**
     * A non-empty value already on the device is kept. Only an empty entry is filled, and a
     * missing entry is appended. When no local project address JSON exists, the list is left
     * unchanged.
     */
    private void supplementProjectAddrInfo(ArrayList<NameValueBean<String>> list) {
        String projectAddrInfoJson = FlutterHelper.getProjectAddrInfoJson();
        if (TextUtils.isEmpty(projectAddrInfoJson)) {
            return;
        }
        for (NameValueBean<String> item : list) {
            if (MTAG_PROJECT_ADDR_INFO.equals(item.name)) {
                if (TextUtils.isEmpty(item.val)) {
                    item.val = projectAddrInfoJson;
                }
                return;
            }
        }
        list.add(new NameValueBean<>(MTAG_PROJECT_ADDR_INFO, projectAddrInfoJson));
    }

    /**
     * Applies to smart pad masters only. Unlike the project address, an existing
     * `third_white_list` value is always overwritten with the freshly built one.
     */
    private void supplementThirdWhiteList(ArrayList<NameValueBean<String>> list) {
        if (!BLEControlHelper.isSmartPadMaster(mDevInfo)) {
            return;
        }
        String thirdWhiteListJson = SmartPadMasterHelper.buildThirdWhiteList(mDevInfo);
        if (thirdWhiteListJson == null) {
            return;
        }
        for (NameValueBean<String> item : list) {
            if ("third_white_list".equals(item.name)) {
                item.val = thirdWhiteListJson;
                return;
            }
        }
        list.add(new NameValueBean<>("third_white_list", thirdWhiteListJson));
    }

    /**
     * Applies to IC pads only. The existing `master_slave_info` value is replaced, or a new entry
     * is appended. A null build leaves the list unchanged.
     */
    private void supplementMasterSlaveInfo(List<NameValueBean<String>> list) {
        if (!BLEControlHelper.isICPad(mDevInfo)) {
            return;
        }
        String masterSlaveInfoJson = SmartPadMasterHelper.buildMasterSlaveInfoJson(mDevInfo);
        if (masterSlaveInfoJson == null) {
            return;
        }
        for (NameValueBean<String> item : list) {
            if ("master_slave_info".equals(item.name)) {
                item.val = masterSlaveInfoJson;
                return;
            }
        }
        list.add(new NameValueBean<>("master_slave_info", masterSlaveInfoJson));
    }

    /**
     * Renders `mMenuList` directly, so `rebuildMenu`'s `notifyDataSetChanged` is what refreshes
     * the rows.
     */
    class MyAdapter extends EBaseRecyclerAdapter<Integer> {

        MyAdapter() {
            super(mMenuList);
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.item_single_text;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            int type = getItem(position);
            if (type == TYPE_MASTER_SLAVE) {
                holder.setText(R.id.tv_name, getString(R.string.smart_pad_is_master));
                // A slave shows "No" with an arrow, marking the row as tappable for promotion. A
                // master shows "Yes" with no drawable.
                holder.setText(R.id.tv_state, getString(mIsSlave ? R.string.common_no : R.string.common_yes));
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, mIsSlave ? R.mipmap.icon_arrow_right_gray : 0, 0);
            } else if (type == TYPE_DOOR_INTERCOM) {
                holder.setText(R.id.tv_name, getString(R.string.smart_pad_door_intercom_config));
                holder.setText(R.id.tv_state, "");
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, R.mipmap.icon_arrow_right_gray, 0);
            } else if (type == TYPE_DEVELOPER) {
                holder.setText(R.id.tv_name, getString(R.string.smart_pad_developer_settings));
                holder.setText(R.id.tv_state, "");
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, R.mipmap.icon_arrow_right_gray, 0);
            }
        }
    }
}
