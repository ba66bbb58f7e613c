/*
 * Renames either a device or a fixed group. The device extra takes precedence whenever both are
 * given. Tapping the reset view validates the trimmed name and rejects names that clash
 * case-insensitively with others, then persists it. The screen closes only when the storage update
 * reports success. The delete icon clears the text, and its visibility follows whether the field
 * is empty.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EFilterUtil;
import com.norvidor.ble.fastcon.light.util.EKeyboardUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DevEditNameActivity extends ETitleActivity {

    /**
     * At least one of these extras must be present. When `FLAG_DATA` carries no device, `initView`
     * reads the group's name directly.
     */
    public final static String FLAG_DATA = "FLAG_DATA";
    public final static String FLAG_GROUP = "FLAG_GROUP";

    private EditText mTvName;
    private TextView mTvReset;
    private ImageView mIvDel;
    private DeviceInfo mDeviceInfo;
    private TextView mTvTip;
    private FixedGroupInfo mGroup;

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_edit_user_name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.common_change_name);
    }

    @Override
    protected void initData() {
        mDeviceInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mGroup = getIntent().getParcelableExtra(FLAG_GROUP);

    }

    @Override
    protected void initView() {
        mTvName = findViewById(R.id.tv_name);
        mIvDel = findViewById(R.id.iv_del);
        mTvReset = findViewById(R.id.tv_reset);
        mTvTip = findViewById(R.id.tv_tip);
        mTvTip.setVisibility(View.GONE);
        if (mDeviceInfo != null) {
            mTvName.setText(mDeviceInfo.name);
        } else {
            mTvName.setText(mGroup.name);
        }
        // Input is limited to 32 characters, and emoji are filtered out.
        mTvName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32), EFilterUtil.getInputFilterProhibitEmoji()});
        mTvReset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // This checks the untrimmed text, so whitespace-only input such as "  " passes and
                // is saved as the trimmed name "".
                if (TextUtils.isEmpty(mTvName.getText())) {
                    EToastUtils.show(getString(R.string.toast_name_null));
                } else {
                    if (mDeviceInfo != null) {
                        String newName = mTvName.getText().toString().trim();
                        boolean exist = false;
                        List<DeviceInfo> list = new ArrayList<>();
                        // Device name conflicts are checked case-insensitively within the same
                        // room. The device itself is excluded by did, so keeping its own name
                        // is allowed.
                        StorageHelper.devQueryByRoom(mDeviceInfo.roomId, list, true);
                        for (DeviceInfo item : list) {
                            // The device's own record is skipped by `did`, so keeping its current
                            // name is allowed. Entries with null names never conflict. Only
                            // devices in the same room are compared.
                            if (!Objects.equals(item.did, mDeviceInfo.did) && item.name != null && item.name.equalsIgnoreCase(newName)) {
                                exist = true;
                            }
                        }
                        if (exist) {
                            EAlertUtils.showSimpleDialog(getString(R.string.alert_device_name_conflict), null);
                            return;
                        }
                        mDeviceInfo.name = newName;
                        // The BLE helper's cached copy, if any, is renamed too, so it matches the
                        // stored device.
                        DeviceInfo cache = BLEControlHelper.getInstance().getCachedDevById(mDeviceInfo.did);
                        if (cache != null) {
                            cache.name = newName;
                        }
                        // Both in-memory names are already changed at this point. If `devUpdate`
                        // returns false the screen simply stays open.
                        if (StorageHelper.devUpdate(mDeviceInfo)) {
                            back();
                        }
                    } else {
                        String newName = mTvName.getText().toString().trim();
                        boolean exist = false;
                        // Group names are checked against all groups, not per room. The group
                        // itself is excluded by `fixedId`.
                        List<FixedGroupInfo> list = StorageHelper.groupQueryAll();
                        for (FixedGroupInfo item : list) {
                            if (item.fixedId != mGroup.fixedId && item.name.equalsIgnoreCase(newName)) {
                                exist = true;
                            }
                        }
                        if (exist) {
                            EAlertUtils.showSimpleDialog(getString(R.string.alert_device_name_conflict), null);
                            return;
                        }
                        mGroup.name = newName;
                        // As with devices, the screen closes only when the store reports success.
                        if (StorageHelper.groupCreateOrUpdate(mGroup)) {
                            back();
                        }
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
                // The delete icon is invisible rather than gone, so it keeps its space in the
                // layout.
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
        // The keyboard is hidden whenever the screen pauses. The null check covers a pause before
        // `initView` has run.
        if (mTvName != null) {
            EKeyboardUtils.hideSoftInput(mTvName);
        }
    }
}
