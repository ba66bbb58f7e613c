/*
 * Shows and edits the UDP settings of one light device, which arrives as a DeviceInfo under
 * FLAG_DATA; initView and every later query rely on the mDevInfo that initData sets. A gateway
 * starts heartbeat receiving, uploads family info on a background thread and asks the device for
 * its UdpInfo asynchronously. Any other device builds its UdpInfo from the gateway section of its
 * stored extend info. Tapping the server, client or DHCP rows opens UdpParamActivity for mode 1, 2
 * or 3, and a returning activity reloads the device and queries again. Delete clears the setting,
 * retrying as a heartbeat-driven BLE command if the upload fails.
 */
package com.norvidor.ble.fastcon.light.ui.udp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper.UdpInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.Locale;

public class UdpMainActivity extends ETitleActivity {

    /**
     * Request code passed to navigation when opening UdpParamActivity; onActivityResult never
     * checks it, so any returning activity triggers a reload.
     */
    public final static int    CODE_SETTING    = 0x65;
    /**
     * Intent key under which the DeviceInfo is received here and forwarded unchanged to
     * UdpParamActivity.
     */
    public static final String FLAG_DATA       = "FLAG_DATA";
    private DeviceInfo         mDevInfo;
    private LinearLayout       mLlClient;
    private LinearLayout       mLlServer;
    private TextView           mTvServer;
    private TextView           mTvClient;
    private TextView           mTvDelete;
    /**
     * Last known UDP settings: set by doQuery, set to null by delete, and reused by gotoParam only
     * when its mode matches the tapped row.
     */
    private UdpInfo            mUdpInfo;
    /**
     * Shared by the query and delete flows; each callback dismisses it and sets it to null.
     */
    private Dialog             mProgressDialog;
    private LinearLayout       mLlDhcp;
    private TextView           mTvDhcp;


    @Override
    protected int provideLayout() {
        return R.layout.activity_udp_main;
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        // Without a device the screen finishes at once, since every later step reads mDevInfo.
        if (mDevInfo == null) {
            finish();
            return;
        }
        // Swaps the parceled copy for the record BLEControlHelper holds under the same did, so
        // later calls work on that record.
        mDevInfo = BLEControlHelper.getInstance().getDevById(mDevInfo.did);
    }

    /**
     * Runs the family upload off the UI thread; its outcome is not observed here.
     */
    private void checkAndUplaod() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataUploadHelper.getInstance().uploadFamilyInfoToGateway(mDevInfo);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs for every device type, although receiving was only started for gateways.
        BLEHeartBeatTaskHelper.stopReceive();
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.udp_title));

        mLlServer = findViewById(R.id.ll_server);
        mTvServer = findViewById(R.id.tv_server);

        mLlClient = findViewById(R.id.ll_client);
        mTvClient = findViewById(R.id.tv_client);

        mTvDelete = findViewById(R.id.tv_delete);

        mLlDhcp = findViewById(R.id.ll_dhcp);
        mTvDhcp = findViewById(R.id.tv_dhcp);

        // the DHCP option is shown only for this device type
        if (mDevInfo.getType() == 10058) {
            mLlDhcp.setVisibility(View.VISIBLE);
        }

        if (BLEControlHelper.isGateway(mDevInfo)) {
            BLEHeartBeatTaskHelper.startReceive();
            checkAndUplaod();
        }
        else {
            // Only gateways offer the delete action.
            mTvDelete.setVisibility(View.GONE);
        }
        doQuery();
    }


    private void doQuery() {
        if (BLEControlHelper.isGateway(mDevInfo)) {
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
            // The gateway is asked for its settings; the view is filled only when the callback
            // delivers them.
            DataUploadHelper.getInstance().queryUdpInfo(mDevInfo, new SimpleCallback<UdpInfo>() {
                @Override
                public boolean onCallback(final UdpInfo udpInfo) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    // A null result leaves mUdpInfo and the views as they were.
                    if (udpInfo != null) {
                        mUdpInfo = udpInfo;
                        // refreshView touches views, so it is posted to the UI thread rather than
                        // run directly in the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshView(udpInfo);
                            }
                        });
                    }
                    return true;
                }
            });
        }
        else {
            // Non-gateway devices hold no live query; without a gateway section the fresh UdpInfo
            // keeps its default field values.
            mUdpInfo = new UdpInfo();
            DevExtendInfoBean devExtendInfo = mDevInfo.parseExtendInfo();
            if (devExtendInfo.gateway != null) {
                mUdpInfo.address = devExtendInfo.gateway.address;
                mUdpInfo.port = devExtendInfo.gateway.port;
                mUdpInfo.mode = devExtendInfo.gateway.mode;
                mUdpInfo.sharePort = devExtendInfo.gateway.sharePort;
            }
            refreshView(mUdpInfo);
        }
    }

    private void gotoParam(int mode) {
        UdpInfo udpInfo = null;
        // Example: the current mode is 2 and the user taps the server row (mode 1), so a blank
        // UdpInfo is sent and the server screen does not open with the client's address; tapping
        // the client row instead reuses mUdpInfo.
        if (mUdpInfo != null && mUdpInfo.mode == mode) {
            udpInfo = mUdpInfo;
        }
        else {
            udpInfo = new UdpInfo();
        }
        udpInfo.mode = mode;
        EActivityStartHelper.build(mActivity, UdpParamActivity.class).withParcelable(FLAG_DATA, mDevInfo)
                .withParcelable("FLAG_UDP_INFO", udpInfo).navigation(CODE_SETTING);
    }

    private void refreshView(UdpInfo udpInfo) {
        // mode: 1 = server, 2 = client, 3 = DHCP
        switch (udpInfo.mode) {
        case 1:
            mLlClient.setEnabled(true);
            mLlServer.setEnabled(true);
            // Locale.ENGLISH keeps ASCII digits in every locale, so port 9000 shows as "9000".
            mTvServer.setText(String.format(Locale.ENGLISH, "%d", udpInfo.port));
            mTvClient.setText(null);
            break;
        case 2:
            mLlClient.setEnabled(true);
            mLlServer.setEnabled(true);
            // Address A with port 9000 shows as "A: 9000"; the server text is cleared so only one
            // mode appears set.
            mTvClient.setText(String.format(Locale.ENGLISH, "%s: %d", udpInfo.address, udpInfo.port));
            mTvServer.setText(null);
            break;
        // The DHCP row shows only the address, not the port; modes 1 and 2 never clear this text.
        case 3:
            mLlClient.setEnabled(true);
            mLlServer.setEnabled(true);
            mTvDhcp.setText(String.format(Locale.ENGLISH, "%s", udpInfo.address));
            mTvClient.setText(null);
            mTvServer.setText(null);
            break;
        // Any other mode changes nothing on screen.
        default:
            break;
        }
    }

    @Override
    protected void setListener() {
        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EAlertUtils.showSimpleCancelDialog(getString(R.string.udp_tip_delete_setting),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // mUdpInfo is set to null before the upload, so the call receives null as
                        // the settings, and gotoParam then starts each row blank until doQuery
                        // refills it.
                        mUdpInfo = null;
                        mProgressDialog = BLProgressDialog.createDialog(mActivity);
                        mProgressDialog.show();
                        DataUploadHelper.getInstance().uploadUdpInfoToGateway(mDevInfo, mUdpInfo, new SimpleCallback<BaseResult>() {
                            @Override
                            public boolean onCallback(final BaseResult result) {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                    mProgressDialog = null;
                                }
                                // On success the screen closes with a success toast.
                                if (BaseResult.isSuccess(result)) {
                                    EToastUtils.showSuccess();
                                    back();
                                }
                                else {
                                    // On failure the same reset is retried over BLE through the
                                    // heartbeat helper, which runs onExe and reports through
                                    // onResult.
                                    BLEHeartBeatTaskHelper.send(mDevInfo, mProgressDialog, new BLEHeartBeatTaskHelper.Callback() {
                                        @Override
                                        public boolean onExe() {
                                            // Sends the device's addr with zero for every other
                                            // numeric argument and true as the final flag.
                                            return BLEFastconHelper.getInstance().controlSetGatewayUdpParam(0, mDevInfo.addr, 0, 0, 0, true);
                                        }
                                        @Override
                                        public void onResult(boolean success) {
                                            if (success) {
                                                EToastUtils.showSuccess();
                                                back();
                                            }
                                            else {
                                                // The error text comes from the original upload
                                                // result, not from the BLE attempt.
                                                EToastUtils.show(EAppUtils.getErrStr(result));
                                            }
                                        }
                                    });
                                }
                                return true;
                            }
                        });
                    }
                });
            }
        });
        mLlServer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Server settings use mode 1; the client and DHCP rows below use 2 and 3, matching
                // refreshView.
                gotoParam(1);
            }
        });

        mLlClient.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                gotoParam(2);
            }
        });

        mLlDhcp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                gotoParam(3);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The device is reloaded from StorageHelper, unlike initData, and this runs for every
        // request and result code, including a cancelled screen.
        mDevInfo = StorageHelper.devQueryById(mDevInfo.did);
        doQuery();
    }

}
