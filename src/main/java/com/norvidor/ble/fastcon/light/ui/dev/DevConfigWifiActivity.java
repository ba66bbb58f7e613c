/*
 * Collects a Wi-Fi SSID and password and passes them to the next step. The SSID is prefilled from
 * the current connection once the needed location or nearby-Wi-Fi permission is held, and the
 * password is prefilled from the one saved for that SSID. initData reads intent extras that choose
 * the route. In voice-Wi-Fi mode the credentials go back to Flutter and the screen closes.
 * Otherwise, after a Bluetooth check, the config type picks the next screen: IHG, camera, lock QR,
 * lock pad binding through checkMs, packet OTA, or the default gateway screen. mVoiceWifiReturned
 * keeps Flutter from getting more than one result: success from Next, or "canceled" from back or
 * destroy.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.ServerHelper;
import com.norvidor.ble.fastcon.light.helper.SmartPadMasterHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.fenrofen.ui.activity.CameraPreAddActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.yttnlock.YttnLockHelper;
import com.norvidor.ble.fastcon.light.ui.yttnlock.YttnQrScanActivity;
import com.norvidor.ble.fastcon.light.util.BLNetworkUtils;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EKeyboardUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLInputTextView;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class DevConfigWifiActivity extends ETitleActivity {
    public  static final  String  TAG_DEV          = "FLAG_DEV";
    public  static final  String  TAG_FROM         = "TAG_FROM";
    /**
     * The values below are compared case-insensitively against TAG_CFG_TYPE in the Next handler; a
     * missing or unknown type falls through to the gateway route.
     */
    public static final String TAG_CFG_TYPE = "TAG_CFG_TYPE";
    public static final String TAG_CFG_TYPE_BLE = "TAG_CFG_TYPE_BLE";
    public static final String TAG_CFG_TYPE_IHG = "TAG_CFG_TYPE_IHG";
    public static final String TAG_CFG_TYPE_CAMERA = "TAG_CFG_TYPE_CAMERA";
    public static final String TAG_CFG_TYPE_YTTNlOCK = "TAG_CFG_TYPE_YTTNlOCK";
    public static final String TAG_CFG_TYPE_PACKET_OTA = "TAG_CFG_TYPE_PACKET_OTA";
    // 门锁相关配置
    public static final String TAG_VIDEO_DOOR_LOCK_MS_NAME = "TAG_VIDEO_DOOR_LOCK_MS_NAME";
    public static final  String  TAG_OTA_URL                           = "TAG_OTA_URL";
    /**
     * When the TAG_FROM extra equals this value, the screen only collects credentials for Flutter
     * and starts no device flow.
     */
    public static final String FROM_VOICE_WIFI = "voiceWifiProvision";

    private EditText       mSsidText;
    private ImageView      mChangeWifi;
    private BLInputTextView mInputPassword;
    private ClickTextView  mBtnNext;
    private String         mCfgType;
    private String         mVideoDoorLockMsName;
    private DeviceInfo     mDev;
    private String         mOtaUrl;
    private TextView       mTvTipWifi5g;
    private List<ServerInfo> mServerList = new ArrayList<>();
    private boolean mVoiceWifiCollect;
    /**
     * Set before any result is sent to Flutter, so back handling and onDestroy do not send a
     * second "canceled" after a "success".
     */
    private boolean mVoiceWifiReturned;

    /**
     * The permission prompt is requested at most once per activity instance; without this flag
     * every onResume after a denial would prompt again.
     */
    private boolean mPermissionRequested = false;

    @Override
    protected int provideLayout() {
        return R.layout.activity_smart_config_wifi_info;
    }

    @Override
    protected void onResume() {
        // The SSID is reloaded on every resume, so coming back from the system Wi-Fi settings
        // shows the newly joined network.
        super.onResume();
        if (hasWifiPermission()) {
            loadWifiSSID();
        } else if (!mPermissionRequested) {
            requestWifiPermission();
        }
    }

    /**
     * On API 33 and above both NEARBY_WIFI_DEVICES and fine location must be granted; on API 26 to
     * 32 only fine location; below 26 no runtime check is made and this returns true.
     */
    private boolean hasWifiPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            return EPermissionUtils.isGranted(
                    Manifest.permission.NEARBY_WIFI_DEVICES,
                    Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (Build.VERSION.SDK_INT >= 26) {
            // Android 8.x - 12: fine location required for SSID
            return EPermissionUtils.isGranted(
                    Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return true;
    }

    private void requestWifiPermission() {
        // The flag is set before the request so that resumes during or after the prompt do not
        // start another one. The grant callbacks are empty, so the SSID is filled in by
        // loadWifiSSID on a later onResume once hasWifiPermission passes.
        mPermissionRequested = true;
        if (Build.VERSION.SDK_INT >= 33) {
            EPermissionUtils.permission(
                    Manifest.permission.NEARBY_WIFI_DEVICES,
                    Manifest.permission.ACCESS_FINE_LOCATION
            ).callback(new EPermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onDenied() {
                    EToastUtils.showWarning(getString(R.string.error_need_wifi_permission));
                }
            }).request();
        } else {
            EPermissionUtils.permission(
                    Manifest.permission.ACCESS_FINE_LOCATION
            ).callback(new EPermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onDenied() {
                    EToastUtils.showWarning(getString(R.string.error_need_wifi_permission));
                }
            }).request();
        }
    }

    private void loadWifiSSID() {
        // An empty SSID (for example, not connected to Wi-Fi) leaves the field, the Next button
        // and the 5 GHz tip as they were.
        String wifiSsid = BLNetworkUtils.wifiSSID(mActivity);
        if (!TextUtils.isEmpty(wifiSsid)) {
            mSsidText.setText(wifiSsid);
            mBtnNext.setEnabled(true);
            // Reads the password stored by saveWifiPwdGlobal for this exact SSID in the Next
            // handler; if none is stored, any typed password is kept.
            String wifiPwd = StorageHelper.readWifiPwdGlobal(wifiSsid);
            if (!TextUtils.isEmpty(wifiPwd)) {
                mInputPassword.setText(wifiPwd);
            }
            mTvTipWifi5g.setVisibility(View.GONE);
            mBtnNext.setEnabled(true);
        }
    }

    @Override
    protected void initData() {
        mServerList.addAll(ServerHelper.getInstance().getList());
        // Any missing extra becomes null: a null mCfgType takes the gateway route, and a null
        // mOtaUrl is rejected on the OTA route.
        mDev = getIntent().getParcelableExtra(TAG_DEV);
        mCfgType = getIntent().getStringExtra(TAG_CFG_TYPE);
        mVideoDoorLockMsName = getIntent().getStringExtra(TAG_VIDEO_DOOR_LOCK_MS_NAME);
        mOtaUrl = getIntent().getStringExtra(DevConfigWifiActivity.TAG_OTA_URL);
        // The constant is on the left, so a missing TAG_FROM extra gives false instead of
        // throwing.
        mVoiceWifiCollect = FROM_VOICE_WIFI.equals(getIntent().getStringExtra(TAG_FROM));
    }

    @Override
    protected void initView() {
        // mLoadingDialog is handed to the heartbeat task helpers used by the lock routes.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        mSsidText = findViewById(R.id.ssid_text);
        mChangeWifi = findViewById(R.id.change_wifi);
        mInputPassword = findViewById(R.id.input_password);
        mBtnNext = findViewById(R.id.btn_next);

        mTvTipWifi5g = findViewById(R.id.tv_wifi_5g_tip);


        setTitle(getString(R.string.dev_title_select_net));
        
        setRegion();
        
        //Listen ssid text
        mSsidText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only while the SSID field has text, whether it was typed or
                // filled by loadWifiSSID.
                mBtnNext.setEnabled(!TextUtils.isEmpty(s));

            }
        });

        EKeyboardUtils.hideOnDone(mSsidText);
        EKeyboardUtils.hideOnDone(mInputPassword.getEditText());
    }

    @Override
    protected void setListener() {
        mChangeWifi.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Opens the system Wi-Fi settings; on return, onResume reads the new SSID.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                String ssid = mSsidText.getText().toString();
                String pwd = mInputPassword.getText();
                // SSID: 1-32 characters; password: empty or 8-64 characters.
                if (TextUtils.isEmpty(ssid) || ssid.length() > 32) {
                    EToastUtils.showWarning(getString(R.string.flutter_error_param_invalid));
                    return;
                }
                // An empty password is accepted (open network); otherwise 7 characters such as
                // "abc1234" is rejected, and 8 through 64 pass.
                if (!TextUtils.isEmpty(pwd)) {
                    if (pwd.length() < 8 || pwd.length() > 64) {
                        EToastUtils.showWarning(getString(R.string.error_wifi_pwd_less_than_8));
                        return;
                    }
                }
                // The password is saved before routing, so it is stored even if the Bluetooth
                // check below stops the flow or voice mode returns early; loadWifiSSID prefills it
                // next time.
                StorageHelper.saveWifiPwdGlobal(ssid, pwd);
                if (mVoiceWifiCollect) {
                    // If the current server lookup throws, an empty host is sent to Flutter
                    // instead of failing the return.
                    String host = "";
                    try {
                        host = ServerHelper.getInstance().getCurrent().host;
                    } catch (Throwable ignored) {
                    }
                    // Marked before finish so that onDestroy does not also report "canceled".
                    mVoiceWifiReturned = true;
                    FlutterHelper.completeCollectWifiForProvision("success", ssid, pwd, host);
                    finish();
                    return;
                }
                // Voice mode returns before this check. Here, when Bluetooth is not enabled, the
                // handler stops and the user stays on this screen.
                if (!BLEControlHelper.getInstance().checkBluetoothEnable()) {
                    return;
                }
                if (TAG_CFG_TYPE_IHG.equalsIgnoreCase(mCfgType)) {
                    // This route alone uses startActivityForResult with code 111 and does not
                    // finish; onActivityResult closes this screen only when the IHG screen returns
                    // RESULT_OK.
                    EActivityStartHelper.build(mActivity, DevAddIhgActivity.class)
                        .withString("TAG_WIFI_SSID", ssid)
                        .withString("TAG_WIFI_PWD", pwd)
                        .withParcelable(DevConfigWifiActivity.TAG_DEV, mDev)
                        .navigation(111);
                } else if (TAG_CFG_TYPE_CAMERA.equalsIgnoreCase(mCfgType)) {
                    EActivityStartHelper.build(mActivity, CameraPreAddActivity.class)
                        .withString("INTENT_KEY_SSID", ssid)
                        .withString("INTENT_KEY_PWD", pwd)
                        .navigation();
                    finish();
                } else if (TAG_CFG_TYPE_YTTNlOCK.equalsIgnoreCase(mCfgType)) {
                    if (TextUtils.isEmpty(mVideoDoorLockMsName)) {
                        // Without an MS name, the task registers and logs in and then requests a
                        // Wi-Fi config string. A failed login is turned into a failed ResWifiCfg
                        // that keeps its step, code and message. On success the QR screen gets
                        // configstr and sec_code; on failure the error detail is shown as a toast.
                        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<YttnLockHelper.ResWifiCfg>() {
                            @Override
                            public YttnLockHelper.ResWifiCfg onExe() {
                                YttnLockHelper.BaseRes baseRes = YttnLockHelper.regAndLoginDetail(false);
                                if (!YttnLockHelper.BaseRes.isSuccess(baseRes)) {
                                    return YttnLockHelper.ResWifiCfg.fail(baseRes.failStep, baseRes.result, baseRes.errorMsg);
                                }
                                return YttnLockHelper.getWifiCfgStr(ssid, pwd);
                            }

                            @Override
                            public void onResult(YttnLockHelper.ResWifiCfg result) {
                                if (YttnLockHelper.BaseRes.isSuccess(result)) {
                                    EActivityStartHelper.build(mActivity, YttnQrScanActivity.class)
                                        .withString("TAG_QR_STR", result.configstr)
                                        .withString("TAG_SEC_CODE", result.sec_code)
                                        .navigation();
                                    finish();
                                } else {
                                    EToastUtils.showWarning(YttnLockHelper.BaseRes.formatErrorDetail(result));
                                }
                            }
                        });
                    } else {
                        // With an MS name, a pad is chosen for binding first, and then checkMs
                        // runs.
                        showSelectToIcPadDialog(ssid, pwd);
                    }

                } else if (TAG_CFG_TYPE_PACKET_OTA.equalsIgnoreCase(mCfgType)) {
                    if (TextUtils.isEmpty(mOtaUrl)) {
                        EToastUtils.showWarning("OTA url is empty");
                        return;
                    }
                    EActivityStartHelper.build(mActivity, DevPacketOtaUpgradeActivity.class)
                        .withParcelable("FLAG_DEV_INFO", mDev)
                        .withString("FLAG_WIFI_SSID", ssid)
                        .withString("FLAG_WIFI_PWD", pwd)
                        .withString("FLAG_UPGRADE_URL", mOtaUrl)
                        .navigation();
                    finish();
                } else {
                    EActivityStartHelper.build(mActivity, DevAddGatewayActivity.class)
                        .withString("TAG_WIFI_SSID", ssid)
                        .withString("TAG_WIFI_PWD", pwd)
                        .navigation();
                    finish();
                }
            }
        });
    }

    /**
     * Runs register/login, then createSession, then connblewifiget, stopping at the first failure.
     * A null session is reported as step "createsession", code -1, "Empty response". On success
     * the returned ble_data array and the MS name are passed to DevAddVideoDoorLockMsActivity and
     * this screen closes; on failure a toast shows the formatted error.
     */
    private void checkMs(String ssid, String pwd) {
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<YttnLockHelper.ResConnBleWifiGet>() {
            @Override
            public YttnLockHelper.ResConnBleWifiGet onExe() {
                YttnLockHelper.BaseRes baseRes = YttnLockHelper.regAndLoginDetail(false);
                if (!YttnLockHelper.BaseRes.isSuccess(baseRes)) {
                    return YttnLockHelper.ResConnBleWifiGet.fail(baseRes.failStep, baseRes.result, baseRes.errorMsg);
                }
                YttnLockHelper.BaseRes session = YttnLockHelper.createSession();
                if (!YttnLockHelper.BaseRes.isSuccess(session)) {
                    return YttnLockHelper.ResConnBleWifiGet.fail(
                            session != null ? session.failStep : "createsession",
                            session != null ? session.result : -1,
                            session != null ? session.errorMsg : "Empty response");
                }
                return YttnLockHelper.connblewifiget(ssid, pwd);
            }

            @Override
            public void onResult(YttnLockHelper.ResConnBleWifiGet result) {
                if (YttnLockHelper.BaseRes.isSuccess(result)) {
                    ELogUtils.i("jyq_ms", "ble data: " + JSON.toJSONString(result.body.ble_data));
                    EActivityStartHelper.build(mActivity, DevAddVideoDoorLockMsActivity.class)
                        .withStringArray("TAG_BLE_DATA", result.body.ble_data)
                        .withString(DevConfigWifiActivity.TAG_VIDEO_DOOR_LOCK_MS_NAME, mVideoDoorLockMsName)
                        .navigation();
                    finish();
                } else {
                    EToastUtils.showWarning(YttnLockHelper.BaseRes.formatErrorDetail(result));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code used only by the IHG route.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Picks the pad stored in YttnLockHelper.sToBindPad before checkMs. An existing master pad is
     * used as is. With no pads, checkMs runs without assigning one. A single pad is promoted to
     * master and used. With, say, three pads, a list of their names is shown; choosing one
     * promotes it and runs checkMs, while cancel does nothing. The caller ignores the result,
     * which is false only when no pads are found.
     */
    private boolean showSelectToIcPadDialog(String ssid, String pwd) {
        DeviceInfo master = SmartPadMasterHelper.findMasterSmartPad();
        if (master != null) {
            YttnLockHelper.sToBindPad = master;
            checkMs(ssid, pwd);
            return true;
        }

        final List<DeviceInfo> padList = StorageHelper.devQueryToIcPad();
        if (padList.isEmpty()) {
            checkMs(ssid, pwd);
            return false;
        }
        if (padList.size() == 1) {
            YttnLockHelper.sToBindPad = padList.get(0);
            SmartPadMasterHelper.promoteSmartPadToMaster(YttnLockHelper.sToBindPad, null);
            checkMs(ssid, pwd);
            return true;
        }

        String[] padNames = new String[padList.size()];
        for (int i = 0; i < padList.size(); i++) {
            padNames[i] = padList.get(i).name;
        }
        BLListAlert.showAlert(mActivity, getString(R.string.alert_bind_yttn_to_pad), padNames,
                                getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int position) {
                        YttnLockHelper.sToBindPad = padList.get(position);
                        SmartPadMasterHelper.promoteSmartPadToMaster(YttnLockHelper.sToBindPad, null);
                        checkMs(ssid, pwd);
                    }
                },
                null);

        return true;
    }

    private void setRegion() {
    }

    @Override
    protected void handleBackPressed() {
        // Reports "canceled" to Flutter only if voice mode has not already returned a result.
        if (mVoiceWifiCollect && !mVoiceWifiReturned) {
            mVoiceWifiReturned = true;
            FlutterHelper.completeCollectWifiForProvision("canceled", "", "", "");
        }
        super.handleBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Covers exits that do not pass through handleBackPressed, so Flutter still gets one reply
        // when the screen is destroyed.
        if (mVoiceWifiCollect && !mVoiceWifiReturned) {
            mVoiceWifiReturned = true;
            FlutterHelper.completeCollectWifiForProvision("canceled", "", "", "");
        }
        super.onDestroy();
    }
}
