/*
 * Lets the user edit and save a gateway device's UDP settings in one of three modes (server,
 * client or DHCP), starting from the device and UdpInfo passed in the launching intent. The form
 * is filled from the shared mUdpInfo by refreshView, and for one device type the current values
 * are first read back over BLE by a background task that replaces mUdpInfo. On save, the input is
 * checked against the mode's rules and written into mUdpInfo. The settings then go out as a BLE
 * command through the heartbeat helper, as a gateway upload, or both, depending on device type. On
 * success the updated UdpInfo is returned as the activity result. Heartbeat receiving is started
 * in initData and stopped in onDestroy, so the two must stay paired.
 */
package com.norvidor.ble.fastcon.light.ui.udp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevStateCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.VLanGwBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLELanGwUdpCfgHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.BLRegexUtils;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.EWheelAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.Locale;

public class UdpParamActivity extends ETitleActivity {

    /**
     * Intent extra key for the DeviceInfo being configured; only its did is used, to look up the
     * current stored device.
     */
    public static final String FLAG_DATA     = "FLAG_DATA";
    /**
     * Intent extra key for the UdpInfo, used both as input and as the key under which the edited
     * settings are returned in the result intent.
     */
    public static final String FLAG_UDP_INFO = "FLAG_UDP_INFO";

    private LinearLayout mLlServer;
    private EditText     mEtPort;
    private LinearLayout mLlServerShare;
    private EditText     mEtPortShare;
    private LinearLayout mLlClient;
    private EditText     mEtAddress;
    private LinearLayout mLlDns;
    private LinearLayout mLlDhcp;
    private LinearLayout mLlMask;
    private TextView     mTvMask;
    private TextView     mTvMaskDetail;
    private ImageView    mIvDhcp;

    private EditText mEtDns;

    private DeviceInfo   mDevInfo;
    /**
     * Shared settings object: the form fields write into it on save, the DHCP and mask handlers
     * change it at once, and QueryIhgParamTask may replace it entirely with values parsed from the
     * device.
     */
    private DataUploadHelper.UdpInfo mUdpInfo;

    @Override
    protected int provideLayout() {
        return R.layout.activity_udp_param;
    }

    @Override
    protected void initData() {
        // Without a device the screen cannot run, so it closes immediately and skips starting
        // heartbeat receiving.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mUdpInfo = getIntent().getParcelableExtra(FLAG_UDP_INFO);
        if (null == mDevInfo) {
            finish();
            return;
        }
        // Replaces the parcelled copy with the instance held by BLEControlHelper, so the addr,
        // type and extend info used later come from its current record.
        mDevInfo = BLEControlHelper.getInstance().getDevById(mDevInfo.did);
        // Started here and stopped in onDestroy; the save path sends through
        // BLEHeartBeatTaskHelper for some device types.
        BLEHeartBeatTaskHelper.startReceive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BLEHeartBeatTaskHelper.stopReceive();
    }

    @Override
    protected void initView() {
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        mLlServer = findViewById(R.id.ll_server);
        mEtPort = findViewById(R.id.tv_server);
        mLlServerShare = findViewById(R.id.ll_server_share);
        mEtPortShare = findViewById(R.id.tv_server_share);
        mLlClient = findViewById(R.id.ll_client);
        mEtAddress = findViewById(R.id.tv_client);
        mLlDns = findViewById(R.id.ll_dns);
        mLlDhcp = findViewById(R.id.ll_dhcp);
        mLlMask = findViewById(R.id.ll_mask);
        mTvMask = findViewById(R.id.tv_mask);
        mTvMaskDetail = findViewById(R.id.tv_mask_detail);
        mIvDhcp = findViewById(R.id.iv_dhcp);
        mEtDns = findViewById(R.id.et_dns);
        refreshView();
        // Only this device type has its current parameters queried; the form is first filled from
        // the intent values and is refreshed again if the query succeeds.
        if (mDevInfo.getType() == 10058) {
            queryParam();
        }
    }

    /**
     * Fills the form from mUdpInfo and shows only the rows that apply to its mode; it runs at
     * start and again after a successful query. Rows are only hidden or shown as listed here, so a
     * mode value outside 1 to 3 leaves the layout's default visibility.
     */
    private void refreshView() {
        mEtAddress.setText(mUdpInfo.address);
        // A port of 0 or less leaves the port field empty rather than showing a number, while the
        // share port is always written out, even when it is 0.
        if (mUdpInfo.port > 0) {
            mEtPort.setText(String.valueOf(mUdpInfo.port));
        }
        mEtPortShare.setText(String.valueOf(mUdpInfo.sharePort));
        switch (mUdpInfo.mode) {
            case 1: // server
                setTitle(R.string.udp_as_server);
                mLlClient.setVisibility(View.GONE);
                break;
            case 2: // client
                setTitle(R.string.udp_as_client);
                mLlServerShare.setVisibility(View.GONE);
                // Client mode may take its address from a stored SaaS host instead of the UdpInfo
                // address, overwriting the text set just above.
                checkSaasHost();
                break;
            case 3: // dhcp
                setTitle(R.string.udp_as_dhcp);
                mLlServerShare.setVisibility(View.GONE);
                mLlDns.setVisibility(View.VISIBLE);
                mLlMask.setVisibility(View.VISIBLE);
                mLlDhcp.setVisibility(View.VISIBLE);
                mLlServer.setVisibility(View.GONE);
                mEtDns.setText(mUdpInfo.mainDns);
                mIvDhcp.setImageResource(mUdpInfo.dhcpEnable == 0x01 ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                mTvMask.setText(String.valueOf(mUdpInfo.maskCIDR));
                mTvMaskDetail.setText(cidrToNetmask(mUdpInfo.maskCIDR));
                // With DHCP on, the device gets its address, DNS and mask automatically, so those
                // three rows are hidden. These lines override the VISIBLE settings made earlier in
                // this case.
                mLlClient.setVisibility(mUdpInfo.dhcpEnable == 0x01 ? View.GONE : View.VISIBLE);
                mLlDns.setVisibility(mUdpInfo.dhcpEnable == 0x01 ? View.GONE : View.VISIBLE);
                mLlMask.setVisibility(mUdpInfo.dhcpEnable == 0x01 ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a dotted netmask by shifting a 32-bit run of ones left by the host-bit count. For
     * cidr 24: 0xFFFFFFFF << 8 masked to 32 bits gives 0xFFFFFF00, which prints as 255.255.255.0.
     * The long type lets cidr 0 work: a shift of 32 followed by the mask yields 0, giving 0.0.0.0.
     * An int shift by 32 would instead shift by 0.
     */
    private String cidrToNetmask(int cidr) {
        if (cidr < 0 || cidr > 32) {
            throw new IllegalArgumentException("CIDR must be between 0 and 32");
        }
        long mask = (0xFFFFFFFFL << (32 - cidr)) & 0xFFFFFFFFL;
        return String.format(Locale.ENGLISH, "%d.%d.%d.%d",
                (mask >>> 24) & 0xFF,
                (mask >>> 16) & 0xFF,
                (mask >>> 8) & 0xFF,
                mask & 0xFF);
    }

    @Override
    protected void setListener() {
        mLlDhcp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Flips between 0x01 (on) and 0x00 (off), updating the switch icon and the same
                // row visibility rules that refreshView applies.
                mUdpInfo.dhcpEnable = mUdpInfo.dhcpEnable == 0x01 ? 0x00 : 0x01;
                mIvDhcp.setImageResource(mUdpInfo.dhcpEnable == 0x01 ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                mLlClient.setVisibility(mUdpInfo.dhcpEnable == 0x01 ? View.GONE : View.VISIBLE);
                mLlDns.setVisibility(mUdpInfo.dhcpEnable == 0x01 ? View.GONE : View.VISIBLE);
                mLlMask.setVisibility(mUdpInfo.dhcpEnable == 0x01 ? View.GONE : View.VISIBLE);
            }
        });
        mTvMask.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The wheel lets the user pick a prefix length from 1 to 32, starting at the
                // current maskCIDR. The chosen value is stored in mUdpInfo at once, not only on
                // save.
                EWheelAlert.show(mActivity, getString(R.string.dhcp_mask),
                        "", 1, 32,
                        mUdpInfo.maskCIDR, new SimpleCallback<Integer>() {
                            @Override
                            public boolean onCallback(Integer cidr) {
                                mTvMask.setText(String.valueOf(cidr));
                                mUdpInfo.maskCIDR = cidr;
                                mTvMask.setText(String.valueOf(mUdpInfo.maskCIDR));
                                mTvMaskDetail.setText(cidrToNetmask(mUdpInfo.maskCIDR));
                                return false;
                            }
                        });
            }
        });
        setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // DHCP mode checks address, DNS and mask only when DHCP is off, because with DHCP
                // on those values are hidden and not entered. Each failed check shows a toast,
                // focuses the offending field and aborts the save.
                if (mUdpInfo.mode == 3) {
                    if (mUdpInfo.dhcpEnable == 0x00) {
                        if (!BLRegexUtils.isIP(mEtAddress.getText())) {
                            EToastUtils.show(R.string.udp_error_ip_input_error);
                            mEtAddress.requestFocus();
                            return;
                        }
                        mUdpInfo.address = mEtAddress.getText().toString();
                        if (!BLRegexUtils.isIP(mEtDns.getText())) {
                            EToastUtils.show(R.string.udp_error_ip_input_error);
                            mEtDns.requestFocus();
                            return;
                        }
                        mUdpInfo.mainDns = mEtDns.getText().toString();
                        // A mask of 0 can still arrive from the intent or a query even though the
                        // wheel only offers 1 to 32, so it is rejected here.
                        if (mUdpInfo.maskCIDR == 0) {
                            EToastUtils.show(R.string.udp_error_mask);
                            mTvMask.requestFocus();
                            return;
                        }
                    }
                } else {
                    // Server and client modes both need a port between 8000 and 65535. Empty,
                    // non-numeric and out-of-range input all end in the same port error dialog.
                    // mUdpInfo.port is assigned before the range check, so a rejected value stays
                    // in mUdpInfo.
                    if (TextUtils.isEmpty(mEtPort.getText())) {
                        onPortInputError();
                        return;
                    }
                    try {
                        mUdpInfo.port = Integer.parseInt(mEtPort.getText().toString());
                        if (mUdpInfo.port < 8000 || mUdpInfo.port > 65535) {
                            onPortInputError();
                            return;
                        }
                    } catch (NumberFormatException e) {
                        onPortInputError();
                        return;
                    }
                    if (mUdpInfo.mode == 2) {
                        if (!BLRegexUtils.isIP(mEtAddress.getText())) {
                            EToastUtils.show(R.string.udp_error_ip_input_error);
                            return;
                        }
                        mUdpInfo.address = mEtAddress.getText().toString();
                    }
                    // The share port row is hidden in client mode by refreshView, so this block
                    // only runs in server mode.
                    if (mLlServerShare.getVisibility() == View.VISIBLE) {
                        try {
                            mUdpInfo.sharePort = Integer.parseInt(mEtPortShare.getText().toString());
                            if (mUdpInfo.sharePort < 8000 || mUdpInfo.sharePort > 65535) {
                                onPortInputError();
                                return;
                            }
                        } catch (NumberFormatException e) {
                            onPortInputError();
                            return;
                        }
                    }
                }
                // Shown before any sending starts; the heartbeat helper receives the dialog, and
                // the upload callbacks dismiss it.
                if (mLoadingDialog != null) {
                    mLoadingDialog.show();
                }
                // These two device types are written over BLE first. Any other type only has its
                // settings uploaded to the gateway.
                if (mDevInfo.getType() == 44602
                        || mDevInfo.getType() == 10058) {
                    // onExe builds the mode's command from mUdpInfo and sends it to the device
                    // address, returning whether the send succeeded. onResult then gets that
                    // outcome. The trailing 3 is passed straight to BLEHeartBeatTaskHelper.send.
                    BLEHeartBeatTaskHelper.send(mDevInfo, mLoadingDialog, new BLEHeartBeatTaskHelper.Callback() {
                        @Override
                        public boolean onExe() {
                            boolean res = false;
                            switch (mUdpInfo.mode) {
                                case 3:
                                    // DHCP mode sends address, DNS, DHCP flag and mask. Client
                                    // mode sends port and address, and server mode sends port and
                                    // share port. Any other mode sends nothing and reports false.
                                    res = BLEControlHelper.getInstance().controlDevSingle(mDevInfo.addr,
                                            BLELanGwUdpCfgHelper.dhcpMode(
                                                    mUdpInfo.address,
                                                    mUdpInfo.mainDns,
                                                    mUdpInfo.dhcpEnable,
                                                    mUdpInfo.maskCIDR));
                                    break;
                                case 2:
                                    res = BLEControlHelper.getInstance().controlDevSingle(mDevInfo.addr,
                                            BLELanGwUdpCfgHelper.clientMode(mUdpInfo.port, mUdpInfo.address));
                                    break;
                                case 1:
                                    res = BLEControlHelper.getInstance().controlDevSingle(mDevInfo.addr,
                                            BLELanGwUdpCfgHelper.serverMode(mUdpInfo.port, mUdpInfo.sharePort));
                                    break;
                            }
                            return res;
                        }

                        @Override
                        public void onResult(boolean success) {
                            if (!success) {
                                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
                                return;
                            }
                            // For this type, success over BLE is final: the settings are copied
                            // into a fresh VLanGwBean in the device's extend info and stored
                            // locally, with no gateway upload.
                            if (mDevInfo.getType() == 44602) {
                                DevExtendInfoBean bean = mDevInfo.parseExtendInfo();
                                bean.gateway = new VLanGwBean();
                                bean.gateway.address = mUdpInfo.address;
                                bean.gateway.port = mUdpInfo.port;
                                bean.gateway.mode = mUdpInfo.mode;
                                bean.gateway.sharePort = mUdpInfo.sharePort;
                                mDevInfo.modifyExtend(bean);
                                StorageHelper.devUpdate(mDevInfo, false);
                                onSuccess();
                            } else {
                                // The other BLE type also needs a gateway upload after the BLE
                                // write succeeds, so the loading dialog is shown again for it.
                                if (mLoadingDialog != null) {
                                    mLoadingDialog.show();
                                }
                                DataUploadHelper.getInstance().uploadUdpInfoToGateway(mDevInfo, mUdpInfo, new SimpleCallback<BaseResult>() {
                                    @Override
                                    public boolean onCallback(BaseResult baseResult) {
                                        if (mLoadingDialog != null) {
                                            mLoadingDialog.dismiss();
                                        }
                                        if (BaseResult.isSuccess(baseResult)) {
                                            onSuccess();
                                        } else {
                                            EToastUtils.show(EAppUtils.getErrStr(baseResult));
                                        }
                                        return true;
                                    }
                                });
                            }
                        }
                    }, 3);
                } else {
                    DataUploadHelper.getInstance().uploadUdpInfoToGateway(mDevInfo, mUdpInfo, new SimpleCallback<BaseResult>() {
                        @Override
                        public boolean onCallback(BaseResult baseResult) {
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                            if (BaseResult.isSuccess(baseResult)) {
                                onSuccess();
                            } else {
                                EToastUtils.show(EAppUtils.getErrStr(baseResult));
                            }
                            return true;
                        }
                    });
                }
            }
        });
    }

    /**
     * Hands mUdpInfo back under FLAG_UDP_INFO with RESULT_OK so the caller can pick up the saved
     * settings, then leaves the screen.
     */
    private void onSuccess() {
        EToastUtils.showSuccess();
        Intent intent = new Intent();
        intent.putExtra(FLAG_UDP_INFO, mUdpInfo);
        setResult(Activity.RESULT_OK, intent);
        back();
    }

    /**
     * Used for both the main port and the share port, but the dialog's button always moves focus
     * to the main port field.
     */
    private void onPortInputError() {
        EAlertUtils.showSimpleDialog(getString(R.string.udp_error_port_invalid), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mEtPort.requestFocus();
            }
        });
    }

    /**
     * Uses a stored SaaS host once: it fills the address field, then clears the stored value so
     * later opens of client mode fall back to the UdpInfo address.
     */
    private void checkSaasHost() {
        String host = StorageHelper.readSaasHost();
        if (!TextUtils.isEmpty(host)) {
            mEtAddress.setText(host);
            StorageHelper.saveSaasHost(null);
        }
    }

    private void queryParam() {
        new QueryIhgParamTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * Reads the device's current UDP or DHCP settings over BLE. A state callback waits for a reply
     * from this device's address, and the query is resent until a reply arrives or the attempts
     * run out.
     */
    class QueryIhgParamTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Set from the device-state callback and polled by the send loop in doInBackground.
         */
        boolean mIsLoadSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            BLEFastconHelper.getInstance().setOnDevStateCallback(new OnDevStateCallback() {
                @Override
                public void onCallback(int addr, int i, byte[] bytes) {
                    Log.w("jyq_dev_status", String.format(Locale.ENGLISH, "onCallback[addr=%d]: %s", addr, EConvertUtils.bytes2HexStr(bytes)));
                    // Replies from other device addresses are only logged. A matching reply is
                    // parsed according to the current mode, and for DHCP mode the parsed object
                    // replaces mUdpInfo wholesale.
                    if (addr == mDevInfo.addr) {
                        if (mUdpInfo.mode == 3) {
                            mUdpInfo = BLELanGwUdpCfgHelper.parseDhcp(bytes);
                        } else {
                            mUdpInfo = BLELanGwUdpCfgHelper.parseMode(mUdpInfo.mode, bytes);
                        }
                        mIsLoadSuccess = true;
                    }
                }
            });
            byte[] cmd = mUdpInfo.mode == 3 ?
                    BLELanGwUdpCfgHelper.queryIhgDhcp() : BLELanGwUdpCfgHelper.queryIhgMode();
            // Sends the query up to 8 times and polls 10 times at 50 ms after each send. That
            // gives about 500 ms per attempt and roughly 4 seconds in total before reporting
            // failure.
            for (int i = 0; i < 8; i++) {
                BLEControlHelper.getInstance().controlDevSingle(mDevInfo.addr, cmd);
                for (int j = 0; j < 10; j++) {
                    SystemClock.sleep(50);
                    if (mIsLoadSuccess) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            mLoadingDialog.dismiss();
            // Clears the device-state callback through BLSBleLight so replies no longer go to this
            // task, whether or not the query succeeded.
            BLSBleLight.setOnDevStateCallback(null);
            if (!success) {
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
                return;
            }
            // Repaints the form from the mUdpInfo that the callback replaced. On failure the
            // intent values stay on screen and an operation-failed alert is shown.
            refreshView();
        }
    }
}
