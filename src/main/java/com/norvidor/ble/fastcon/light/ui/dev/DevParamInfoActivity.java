/*
 * Shows one device's parameters as name and value rows in a RecyclerView and copies them to the
 * clipboard as pretty-printed JSON. initData finds the device named in the intent and fills
 * mLangList. Camera devices get their rows from the Fenrofen SDK's async params call, and other
 * devices get them from stored DeviceInfo fields. initView builds the adapter over that same list,
 * and for IC pads and gateways it inserts a WiFi version row later, once an async version lookup
 * answers. Rows that carry a click listener show an arrow and open OTA or upgrade screens. The
 * copy button builds its JSON separately and reuses the WiFi version kept from that lookup.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.OtaVersionBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.GatewayOtaHelper;
import com.norvidor.ble.fastcon.light.helper.SmartPadOtaHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrCommonUtils;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnMultiClickListener;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DevParamInfoActivity extends ETitleActivity {

    /**
     * Intent extra keys; either or both may be set, and the activity finishes when both are
     * missing. FLAG_DATA is also used as the key when DeviceInfo is passed on to
     * DevOtaVersionActivity.
     */
    public static final String FLAG_GROUP    = "FLAG_GROUP";
    public static final String FLAG_DATA     = "FLAG_DATA";
    /**
     * Replaced in initData by the copy BLEControlHelper holds for the same did; stays null when
     * only a group was passed, which leaves the list empty and makes the copy button return at
     * once.
     */
    private DeviceInfo         mDevInfo;
    /**
     * Only checked for presence; no rows are built from the group.
     */
    private FixedGroupInfo     mGroup;
    private TextView           mTvCopy;
    private RecyclerView       mRvContent;
    private MyAdapter          mAdapter;
    /**
     * Backing rows shared by the adapter and the divider decoration; rows added after binding only
     * appear through the notify calls that follow each add.
     */
    private List<DevSettingBean> mLangList = new ArrayList<>();
    /**
     * Set only by the async version callbacks in initView, so it is null if copy is tapped before
     * they answer; the gateway branch of the copy handler adds the WiFi version only when this is
     * non-null.
     */
    private String mWifiVersion;

    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_param;
    }

    @Override
    protected void initData() {
        // getParcelableExtra yields null for a missing extra, which the check below relies on.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mGroup = getIntent().getParcelableExtra(FLAG_GROUP);
        if (null == mGroup && null == mDevInfo) {
            finish();
            return;
        }

        if (mDevInfo != null) {
            // Looks the device up again by did so the rows show the helper's current data; if no
            // device is found the null check below stops row building.
            mDevInfo = BLEControlHelper.getInstance().getDevById(mDevInfo.did);
        }
        if (mDevInfo == null) {
            return;
        }

        // Camera devices take their values from the Fenrofen SDK rather than from DeviceInfo
        // fields.
        if (MrCommonUtils.checkCameraDevice(mDevInfo)) {
            // Rows are added only when this call answers, so the list starts empty and is filled
            // later.
            FenrofenUser.getInstance().getDeviceParams(new IGetDeviceParamsCallback() {
                @Override
                public void onSuccess(DeviceParams deviceParams) {
                    // Moves to the UI thread before touching the list and adapter, which
                    // RecyclerView requires.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CameraInfo cameraInfo = FenrofenUser.getInstance().getCameraInfo();
                            mLangList.add(new DevSettingBean(getString(R.string.device_mac), deviceParams.getMac()));
                            mLangList.add(new DevSettingBean(getString(R.string.device_did), MrCommonUtils.generaDid(cameraInfo)));
                            mLangList.add(new DevSettingBean(getString(R.string.device_type), String.valueOf(mDevInfo.getType())));
                            mLangList.add(new DevSettingBean(getString(R.string.camera_info_virtual_id), cameraInfo.getDeviceID()));
                            mLangList.add(new DevSettingBean(getString(R.string.common_time_zone), deviceParams.getTimeZone()));
                            mLangList.add(new DevSettingBean(getString(R.string.gateway_cloud_sync), cameraInfo.getFirmID()));
                            mLangList.add(new DevSettingBean(getString(R.string.device_version), cameraInfo.getDeviceVersionID()));
                            mLangList.add(new DevSettingBean(getString(R.string.device_wfii_name), deviceParams.getWifiName()));
                            mLangList.add(new DevSettingBean(getString(R.string.device_addr), deviceParams.getIp()));
                            // Strength is formatted as a percent, for example 73 becomes "73%";
                            // Locale.ENGLISH keeps ASCII digits whatever the phone language is.
                            mLangList.add(new DevSettingBean(getString(R.string.common_signal_rssi),
                                    String.format(Locale.ENGLISH, "%d%%", deviceParams.getWifiStrength())));
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onFailed(int code, String message) {
                    // Falls back to four rows from the cached CameraInfo; unlike onSuccess this
                    // body has no runOnUiThread wrapper.
                    CameraInfo cameraInfo = FenrofenUser.getInstance().getCameraInfo();
                    mLangList.add(new DevSettingBean(getString(R.string.device_did), MrCommonUtils.generaDid(cameraInfo)));
                    mLangList.add(new DevSettingBean(getString(R.string.device_type), String.valueOf(mDevInfo.getType())));
                    mLangList.add(new DevSettingBean(getString(R.string.gateway_cloud_sync), cameraInfo.getFirmID()));
                    mLangList.add(new DevSettingBean(getString(R.string.device_version), cameraInfo.getDeviceVersionID()));
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // The MAC row is clickable only for gateways, and non-gateways pass null so the row
            // shows no arrow; OnMultiClickListener is constructed with 10, passed as is.
            mLangList.add(new DevSettingBean(getString(R.string.device_mac), EAppUtils.did2Mac(mDevInfo.did),
                    !BLEControlHelper.isGateway(mDevInfo.getType()) ? null : new OnMultiClickListener(10) {
                        @Override
                        public void doOnClick(View v) {
                            // Asks for a firmware URL; empty input does nothing, and the callback
                            // returns true either way.
                            EEditAlert.show(mActivity, getString(R.string.gateway_set_sync), null,
                                    getString(R.string.firmware_upgrade_input_url), new SimpleCallback<String>() {
                                        @Override
                                        public boolean onCallback(String data) {
                                            if (!TextUtils.isEmpty(data)) {
                                                // Hardware code 17 goes to DevConfigWifiActivity in
                                                // packet OTA mode with the URL, while every other
                                                // gateway is upgraded directly through
                                                // GatewayOtaHelper.
                                                if (mDevInfo.getHwCode() == 17) {
                                                    EActivityStartHelper.build(mActivity, DevConfigWifiActivity.class)
                                                            .withString("TAG_CFG_TYPE", "TAG_CFG_TYPE_PACKET_OTA")
                                                            .withParcelable("FLAG_DEV", mDevInfo)
                                                            .withString("TAG_OTA_URL", data)
                                                            .navigation();
                                                } else {
                                                    GatewayOtaHelper.getInstance().performUpgrade(mActivity, mDevInfo, data,
                                                            new GatewayOtaHelper.OtaUiCallback() {
                                                                @Override
                                                                public void onUpgradeSuccess() {
                                                                    EAlertUtils.showSimpleDialog(getString(R.string.tip_gateway_update), null);
                                                                }

                                                                @Override
                                                                public void onVersionInfoUpdated(OtaVersionBean versionBean) {
                                                                }
                                                            });
                                                }
                                            }
                                            return true;
                                        }
                                    });
                        }
                    }));
            // Type 10058 shows its wifiDid here instead of did, and both are expanded through
            // shortDid2LongLocal.
            mLangList.add(new DevSettingBean(getString(R.string.device_did),
                    EAppUtils.shortDid2LongLocal(10058 == mDevInfo.getType() ? mDevInfo.wifiDid : mDevInfo.did)));
            mLangList.add(new DevSettingBean(getString(R.string.device_type), String.valueOf(mDevInfo.getType())));
            mLangList.add(new DevSettingBean(getString(R.string.device_addr), String.valueOf(mDevInfo.addr)));
            // Gateways other than type 10058 get a BLE version row with no listener; every other
            // device, type 10058 included, gets a version row that opens the OTA screen only when
            // supportOta() is true.
            if (BLEControlHelper.isGateway(mDevInfo) && mDevInfo.getType() != 10058) {
                // 设置界面BLE的升级版本（蓝牙OTA）
                mLangList.add(new DevSettingBean(getString(R.string.device_version_ble), String.valueOf(mDevInfo.version), null));
            } else {
                OnSingleClickListener otaClickListener = null;
                if (mDevInfo.supportOta()) {
                    otaClickListener = new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            EActivityStartHelper.build(mActivity, DevOtaVersionActivity.class)
                                    .withParcelable(FLAG_DATA, mDevInfo)
                                    .navigation();
                        }
                    };
                }
                mLangList.add(new DevSettingBean(getString(R.string.device_version), String.valueOf(mDevInfo.version), otaClickListener));
            }
            // The scene limit row is added only when the parser returns a non-null text.
            String limit = BLEControlHelper.parseDevSceneCntLimit(mDevInfo);
            if (limit != null) {
                mLangList.add(new DevSettingBean(getString(R.string.device_scene_cnt_limit), limit));
            }
            // Video door locks also show the third-party id from their parsed extend info.
            if (BLEControlHelper.isVideoDoorLock(mDevInfo.getType())) {
                mLangList.add(new DevSettingBean(getString(R.string.common_third_party_id), mDevInfo.parseExtendInfo().xiaocao_did));
            }
        }
    }

    @Override
    protected void initView() {
        setTitle(R.string.device_detail);
        mRvContent = findViewById(R.id.rv_content);
        mTvCopy = findViewById(R.id.tv_copy);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mLangList,
                false, getColor(R.color.color_divide_line), 2, 0, 15, 0));
        mRvContent.setAdapter(mAdapter);


        // 异步更新 WiFi 版本
        if (mDevInfo != null && BLEControlHelper.isICPad(mDevInfo)) {
            // IC pad path: the WiFi version comes from a local-and-cloud query, and the early
            // return below keeps the gateway path from also running.
            SmartPadOtaHelper.getInstance().queryLocalAndCloud(mDevInfo, new SimpleCallback<SmartPadOtaHelper.SmartPadVersionInfo>() {
                @Override
                public boolean onCallback(SmartPadOtaHelper.SmartPadVersionInfo info) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the result if the activity is finishing or destroyed or the
                            // query gave no info, so no row is added to a dead screen.
                            if (isFinishing() || isDestroyed() || info == null) return;

                            String localVersion = info.localVersion;
                            String serverVersion = info.cloudVersion;
                            String upgradeUrl = info.upgradeUrl;

                            mWifiVersion = localVersion;

                            // Computed once here and captured by the listener, so a tap uses the
                            // comparison made when the row was built.
                            boolean hasNewVersion = SmartPadOtaHelper.needUpgrade(localVersion, serverVersion);

                            DevSettingBean wifiBean = new DevSettingBean(
                                    getString(R.string.device_version_wifi),
                                    localVersion != null ? localVersion : "-",
                                    new OnSingleClickListener() {
                                        @Override
                                        public void doOnClick(View v) {
                                            if (hasNewVersion) {
                                                 EActivityStartHelper.build(mActivity, SmartPadOtaUpgradeActivity.class)
                                                .withParcelable("FLAG_DEV_INFO", mDevInfo)
                                                .withString("FLAG_SERVER_VERSION", serverVersion)
                                                .withString("FLAG_LOCAL_VERSION", localVersion)
                                                .withString("FLAG_UPGRADE_URL", upgradeUrl)
                                                .navigation();
                                            } else {
                                                EToastUtils.show(R.string.ota_already_latest);
                                            }
                                        }
                                    });

                            // 插入到 Index 5 或者末尾
                            int insertPos = Math.min(5, mLangList.size());
                            mLangList.add(insertPos, wifiBean);
                            mAdapter.notifyItemInserted(insertPos);
                        }
                    });
                    return true;
                }
            });
            return;
        }

        // 异步更新 WiFi 版本
        if (mDevInfo != null && BLEControlHelper.isGateway(mDevInfo)) {
            // Gateway path: the callback both reports version info and handles the success prompt;
            // this body has no runOnUiThread wrapper or finishing check.
            GatewayOtaHelper.getInstance().checkAndPromptUpgrade(mActivity, mDevInfo, new GatewayOtaHelper.OtaUiCallback() {
                @Override
                public void onVersionInfoUpdated(OtaVersionBean versionBean) {
                    // versionBean.version is the gateway's current WiFi firmware version, also
                    // kept for the copy handler.
                    String wifiVersion = versionBean.version;
                    mWifiVersion = wifiVersion;
                    // The server version and URL stay null when the response has no serverversion,
                    // which leaves hasNewVersion false.
                    String serverVersion = versionBean.serverversion != null ? versionBean.serverversion.version : null;
                    String upgradeUrl = versionBean.serverversion != null ? versionBean.serverversion.url : null;

                    boolean hasNewVersion = false;
                    if (serverVersion != null) {
                        try {
                            // Versions are compared as integers, for example "105" against "112"
                            // means a new version exists. A non-numeric or null version throws
                            // NumberFormatException and leaves the flag false.
                            int currentVer = Integer.parseInt(wifiVersion);
                            int serverVer = Integer.parseInt(serverVersion);
                            if (serverVer > currentVer) {
                                hasNewVersion = true;
                            }
                        } catch (NumberFormatException e) {
                            // Ignore
                        }
                    }
                    // Copied into a final local so the anonymous listener can capture it.
                    boolean finalHasNewVersion = hasNewVersion;
                    DevSettingBean wifiBean = new DevSettingBean(
                            getString(R.string.device_version_wifi),
                            wifiVersion,
                            new OnSingleClickListener() {
                                @Override
                                public void doOnClick(View v) {
                                    if (finalHasNewVersion) {
                                        EActivityStartHelper.build(mActivity, GatewayOtaUpgradeActivity.class)
                                                .withParcelable("FLAG_DEV_INFO", mDevInfo)
                                                .withString("FLAG_SERVER_VERSION", serverVersion)
                                                .withString("FLAG_LOCAL_VERSION", wifiVersion)
                                                .withString("FLAG_UPGRADE_URL", upgradeUrl)
                                                .navigation();
                                    } else {
                                        EToastUtils.show(R.string.ota_already_latest);
                                    }
                                }
                            });
                    
                    // 这里插入到第6位 (Index 5)
                    mLangList.add(5, wifiBean);
                    // Uses a fixed index 5, which needs at least five rows already in the list;
                    // List.add throws for a larger index. A non-camera gateway has MAC, DID, type,
                    // address and version rows, so index 5 is the end of the list.
                    mAdapter.notifyItemInserted(5);
                }

                @Override
                public void onUpgradeSuccess() {
                    // Shown when GatewayOtaHelper reports that an upgrade it started succeeded.
                    EAlertUtils.showSimpleDialog(getString(R.string.tip_gateway_update), null);
                }
            });
        }
    }

    @Override
    protected void setListener() {
        mTvCopy.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // No device, which happens when only a group was passed, so there is nothing to
                // copy.
                if (mDevInfo == null) {
                    return;
                }
                JSONObject json = new JSONObject();
                // The room name is looked up twice, once for the null test and once for the name,
                // and is null when no room matches.
                json.put(getString(R.string.scene_room), StorageHelper.roomQueryById(null, mDevInfo.roomId) != null
                        ? StorageHelper.roomQueryById(null, mDevInfo.roomId).getName() : null);
                // Keys are localized label strings, so the JSON keys change with the app language;
                // "Id" is appended to the room label.
                json.put(getString(R.string.common_room) + "Id", mDevInfo.roomId);
                if (MrCommonUtils.checkCameraDevice(mDevInfo)) {
                    // The camera branch fetches parameters anew instead of reading the displayed
                    // rows, so the clipboard holds current values.
                    FenrofenUser.getInstance().getDeviceParams(new IGetDeviceParamsCallback() {
                        @Override
                        public void onSuccess(DeviceParams deviceParams) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CameraInfo cameraInfo = FenrofenUser.getInstance().getCameraInfo();
                                    // Puts the same room id again; this only overwrites the key
                                    // set above with an equal value.
                                    json.put(getString(R.string.common_room) + "Id", mDevInfo.roomId);
                                    json.put(getString(R.string.device_mac), deviceParams.getMac());
                                    json.put(getString(R.string.device_did), MrCommonUtils.generaDid(cameraInfo));
                                    json.put(getString(R.string.device_type), String.valueOf(mDevInfo.getType()));
                                    json.put(getString(R.string.camera_info_virtual_id), cameraInfo.getDeviceID());
                                    json.put(getString(R.string.common_time_zone), deviceParams.getTimeZone());
                                    json.put(getString(R.string.gateway_cloud_sync), cameraInfo.getFirmID());
                                    json.put(getString(R.string.device_version), cameraInfo.getDeviceVersionID());
                                    json.put(getString(R.string.device_wfii_name), deviceParams.getWifiName());
                                    json.put(getString(R.string.device_addr), deviceParams.getIp());
                                    json.put(getString(R.string.common_signal_rssi), String.format(Locale.ENGLISH, "%d%%", deviceParams.getWifiStrength()));
                                    // toJSONString with true produces indented output, which is
                                    // easier to read when pasted.
                                    putTextIntoClip(JSON.toJSONString(json, true));
                                }
                            });
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            // When the params call fails, only the SDK's cached camera info is
                            // copied, together with the room keys.
                            CameraInfo cameraInfo = FenrofenUser.getInstance().getCameraInfo();
                            json.put(getString(R.string.device_did), MrCommonUtils.generaDid(cameraInfo));
                            json.put(getString(R.string.device_type), String.valueOf(mDevInfo.getType()));
                            json.put(getString(R.string.gateway_cloud_sync), cameraInfo.getFirmID());
                            json.put(getString(R.string.device_version), cameraInfo.getDeviceVersionID());
                            putTextIntoClip(JSON.toJSONString(json, true));
                        }
                    });
                } else {
                    // Gateways export the BLE version and, once known, the WiFi version; other
                    // devices export a single version.
                    if (BLEControlHelper.isGateway(mDevInfo)) {
                        json.put(getString(R.string.device_version_ble), mDevInfo.version);
                        if (mWifiVersion != null) {
                            json.put(getString(R.string.device_version_wifi), mWifiVersion);
                        }
                    } else {
                        json.put(getString(R.string.device_version), mDevInfo.version);
                    }
                    json.put(getString(R.string.device_addr), mDevInfo.addr);
                    // "Did" and "Mac" are literal keys, unlike the localized labels around them;
                    // Did comes from getGatewayDid, not from the displayed DID row.
                    json.put("Did", BLEControlHelper.getGatewayDid(mDevInfo));
                    json.put("Mac", EAppUtils.did2Mac(mDevInfo.did));
                    json.put(getString(R.string.device_name), mDevInfo.name);
                    json.put(getString(R.string.device_type), mDevInfo.getType());
                    json.put(getString(R.string.common_third_party_id), mDevInfo.parseExtendInfo().xiaocao_did);
                    // Non-camera data is copied at once without any async call.
                    putTextIntoClip(JSON.toJSONString(json, true));
                }
            }
        });
    }

    /**
     * Puts plain text on the system clipboard with the app name as the clip label, then toasts
     * success.
     */
    public void putTextIntoClip(String value) {
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), value));
        EToastUtils.show(getString(R.string.common_copy_success));
    }

    /**
     * Binds each DevSettingBean to a single-text row layout, reading from the list passed to the
     * base constructor.
     */
    class MyAdapter extends EBaseRecyclerAdapter<DevSettingBean> {

        public MyAdapter() {
            super(mLangList, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            // The base binding runs first so the text and drawables set below are the final ones.
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, mBeans.get(position).name);
            holder.setText(R.id.tv_state, mBeans.get(position).value);
            TextView nameView = (TextView) holder.get(R.id.tv_name);
            TextView stateView = (TextView) holder.get(R.id.tv_state);
            // Drawables are reset on every bind because ViewHolders are recycled; only rows with a
            // listener get the right arrow on the value view.
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            stateView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    mBeans.get(position).clickListener != null ? R.mipmap.icon_arrow_right_gray : 0, 0);
            // A click listener is attached only for rows that carry one.
            if (mBeans.get(position).clickListener != null) {
                holder.setOnClickListener(R.id.rl_content, mBeans.get(position).clickListener);
            }
        }
    }

    /**
     * One displayed row with a label, a value and an optional click action; a null clickListener
     * marks the row as not clickable.
     */
    static class DevSettingBean {
        public String              name;
        public String              value;
        public View.OnClickListener clickListener;

        public DevSettingBean(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public DevSettingBean(String name, String value, View.OnClickListener clickListener) {
            this.name = name;
            this.value = value;
            this.clickListener = clickListener;
        }

        @NonNull
        @Override
        public String toString() {
            // Formats the row as "name: value" followed by a newline, for example "Type: 5\n".
            return name + ": " + value + "\n";
        }
    }
}
