/*
 * Configures gateways over Bluetooth with the Wi-Fi SSID and password passed in the intent, and
 * lists each gateway found along with its progress. initView builds the config and starts the
 * receive service and a config run with a timeout. Each result is handed to the UI thread, where a
 * new gateway is appended to mSentList and its state and token are updated; on success it is
 * registered through BLEControlHelper. The adapter draws rows straight from mSentList, so every
 * change there is followed by a notify call. If the run times out with nothing found, the fail
 * dialog appears, and leaving through back or Done goes to the voice service screen when at least
 * one gateway succeeded.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.bleconfig.BLSBLEConfigApi;
import cn.com.broadlink.bleconfig.bean.BLEConfigCallbackInfo;
import cn.com.broadlink.bleconfig.bean.BLEConfigInfoV2;
import cn.com.broadlink.bleconfig.interfaces.OnBLEConfigCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.ServerHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.me.MeVoiceServiceActivity;
import com.norvidor.ble.fastcon.light.util.BLSpanUtils;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class DevAddGatewayActivity extends ETitleActivity {

    /**
     * Intent extra keys read in initData; the starting screen must put the Wi-Fi SSID and password
     * under these keys.
     */
    public static final String TAG_WIFI_SSID           = "TAG_WIFI_SSID";
    public static final String TAG_WIFI_PWD            = "TAG_WIFI_PWD";
    private RecyclerView       mRvContent;
    private MyAdapter          mAdapter;
    private TextView           mBtDone;
    /**
     * Gateways found in this session, in arrival order. The adapter is built on this same list, so
     * it is only changed inside runOnUiThread and each change is followed by notifyDataSetChanged.
     */
    private List<DeviceInfo>   mSentList               = new ArrayList<>();
    /**
     * Created on the first failure and kept, so later failures re-show this one dialog rather than
     * stacking new ones.
     */
    private Dialog             mFailDialog             = null;
    private String             mSsid;
    private String             mPwd;
    private TextView           mTvProgress;
    private TextView           mTvTip;
    private Handler mHandler;

    @Override
    protected int provideLayout() {
        return R.layout.activity_add_dev;
    }

    @Override
    protected void initData() {
        mHandler = new Handler();
        mSsid = getIntent().getStringExtra(TAG_WIFI_SSID);
        mPwd = getIntent().getStringExtra(TAG_WIFI_PWD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both the config run and the receive service that initView started; showFailDialog
        // stops them the same way.
        BLSBLEConfigApi.stopDeviceConfig();
        BLSBLEConfigApi.stopBleReceiveService();
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_content);
        mBtDone = findViewById(R.id.bt_done);
        mTvProgress = findViewById(R.id.tv_progress);
        mTvTip = findViewById(R.id.tv_tip);

        // The tip is the plain hint, five spaces, then an underlined, bold, coloured FAQ link that
        // opens DevGatewayHelpActivity. LinkMovementMethod is what lets the ClickableSpan receive
        // taps, and the transparent highlight hides the tap highlight.
        SpannableStringBuilder builder = new BLSpanUtils()
                .append(getString(R.string.tip_dev_pwr_off_on_when_not_found))
                .appendSpace(5)
                .append(getString(R.string.device_tip_add_faq))
                .setUnderline()
                .setBold()
                .setForegroundColor(getColor(R.color.color_btn_light_normal))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        EActivityStartHelper.build(mActivity, DevGatewayHelpActivity.class)
                                .navigation();
                    }
                })
                .create();
        mTvTip.setText(builder);
        mTvTip.setMovementMethod(LinkMovementMethod.getInstance());
        mTvTip.setHighlightColor(getColor(android.R.color.transparent));


        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(this, mSentList, true, 0, EConvertUtils.dip2px(mApplication, 10.0F), 0, 0, 0));
        mRvContent.setAdapter(mAdapter);

        setTitle(R.string.device_add_device);

        // Shows zero of zero until the first gateway arrives; refreshFoundInfo rewrites it in the
        // same "prefix found/total" form.
        mTvProgress.setText(String.format("%s0/0", getString(R.string.device_searching_rate)));

        // The config carries the SSID, the password and the current server's hostId, and its
        // family key is the broadcast key as a hex string.
        BLEConfigInfoV2 config = new BLEConfigInfoV2(
                mSsid,
                mPwd,
                ServerHelper.getInstance().getCurrent().hostId
        );
        config.setFamilyKey(EConvertUtils.bytes2HexStr(BLEControlHelper.getBroadcastKey()));
        BLSBLEConfigApi.startBleReceiveService();
        // The run lasts 120000 ms, that is 120 seconds, after which onTimeout is called.
        BLSBLEConfigApi.startDeviceConfigWithInfoV2(
                config,
                120000L,
                new OnBLEConfigCallback() {
                    @Override
                    public void onConfigResult(BLEConfigCallbackInfo bleConfigCallbackInfo) {

                        // Only gateway types are handled, so other device types in the results are
                        // dropped. A gateway already in storage under this MAC is skipped before
                        // anything touches the UI.
                        if (BLEControlHelper.isGateway(bleConfigCallbackInfo.getType())) {
                            String did = bleConfigCallbackInfo.getMac();
                            DeviceInfo db = StorageHelper.devQueryById(did);
                            if (db != null) {
                                ELogUtils.e("jyq_ble_config", "this gateway already added, skip it :" + did);
                                return;
                            }
                            // All list and view changes go through runOnUiThread, so mSentList and
                            // the adapter are only touched on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DeviceInfo info = isContain(mSentList, bleConfigCallbackInfo.getMac());
                                    int state = bleConfigCallbackInfo.getState();
                                    if (info == null) {
                                        // A new entry starts at configState 0, so its row shows
                                        // the first step text. addr starts at 0xFF, and the
                                        // version is fixed to "1.0.0".
                                        DeviceInfo devInfo = new DeviceInfo();
                                        devInfo.setType(bleConfigCallbackInfo.getType());
                                        devInfo.did = did;
                                        devInfo.mac = EAppUtils.did2Mac(devInfo.did);
                                        devInfo.configState = 0;
                                        devInfo.token = bleConfigCallbackInfo.getToken();
                                        devInfo.name = BLEControlHelper.genDefaultName(devInfo);
                                        devInfo.addr = 0xFF;
                                        devInfo.version = "1.0.0";
                                        mSentList.add(devInfo);
                                        mAdapter.notifyDataSetChanged();
                                        refreshFoundInfo();
                                        info = devInfo;
                                    }
                                        if (info.did.endsWith(bleConfigCallbackInfo.getMac())) {
                                            // The token is taken from the callback again at state
                                            // 4, so the token check below sees the value reported
                                            // at that state.
                                            if (state == 4) {
                                                info.token = bleConfigCallbackInfo.getToken();
                                            }
                                            ELogUtils.i("jyq_gw", String.format(Locale.ENGLISH, "gateway-----> state(%d), token(%s), callback.token(%s)", state, info.token, bleConfigCallbackInfo.getToken()));
                                            // An error code that comes with state 4 is not treated
                                            // as a failure. Any other non-zero error code replaces
                                            // configState: for example state 2 with error -3 sets
                                            // configState to -3, and the adapter then shows the
                                            // fail icon and the fail dialog.
                                            boolean isCmdFinishState = (state == 4) && bleConfigCallbackInfo.getErrCode() != 0;
                                            if (bleConfigCallbackInfo.getErrCode() != 0 && !isCmdFinishState) {
                                                info.configState = bleConfigCallbackInfo.getErrCode();
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                // Tokens that start with "deadbeaf" follow a
                                                // two-step path: the device is registered at state 4
                                                // and succeeds at state 5. Any other non-null token
                                                // succeeds at state 4.
                                                boolean iot = info.token != null && info.token.startsWith("deadbeaf");
                                                // Work here runs only when the state changes, so a
                                                // repeated callback with the same state skips ahead
                                                // to the address re-send. With a null token the row
                                                // is redrawn but nothing is registered and
                                                // stopSendCmd is not called.
                                                if (state != info.configState) {
                                                    info.configState = state;
                                                    mAdapter.notifyDataSetChanged();
                                                    if (info.token == null) {
                                                        return;
                                                    }
                                                    BLSBLEConfigApi.stopSendCmd();
                                                    if (iot) {
                                                        if (state == 4) {
                                                            // If addDevice fails, addr is set back to 0xFF,
                                                            // which keeps the re-send below from running for
                                                            // this gateway.
                                                            boolean ret = BLEControlHelper.getInstance().addDevice(info);
                                                            if (ret) {
                                                                ret = BLEControlHelper.getInstance().controlSetShortAddr(info.did, info.addr);
                                                                ELogUtils.i("jyq_gw", String.format(Locale.ENGLISH, "controlSetShortAddr-1----> did(%s), addr(%d), ret(%s)", info.did, info.addr, ret));
                                                            } else {
                                                                info.addr = 0xFF;
                                                                ELogUtils.e("jyq_gw", String.format(Locale.ENGLISH, "controlSetShortAddr-----> did(%s) apply address fail!", info.did));
                                                            }
                                                        } else if (state == 5) {
                                                            whenAddSuccess(info);
                                                        }
                                                    } else {
                                                        ELogUtils.w("jyq_gw", "old gateway !!!");
                                                        // configState has just been set to state, so this is
                                                        // state 4 for a token without the prefix.
                                                        if (info.configState == 4) {
                                                            whenAddSuccess(info);
                                                        }
                                                    }
                                                }
                                                // This also runs on callbacks whose state did not
                                                // change. On the first state 4 callback for a
                                                // prefixed token, both addDevice and the first
                                                // controlSetShortAddr run, and then this block sends
                                                // the address again because configState is now 4.
                                                // Every later state 4 callback sends it once more.
                                                if (iot && info.addr != 0xFF && info.configState == 4) {
                                                    boolean ret = BLEControlHelper.getInstance().controlSetShortAddr(info.did, info.addr);
                                                    ELogUtils.w("jyq_gw", String.format(Locale.ENGLISH, "controlSetShortAddr-2----> did(%s), addr(%d), ret(%s)", info.did, info.addr, ret));
                                                }
                                            }
                                        }
                                }
                            });
                        }
                    }

                    @Override
                    public void onStopped() { }

                    @Override
                    public void onTimeout() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With no rows, the fail dialog stops the run and offers to leave.
                                // Otherwise the adapter switches to timeout mode, and unfinished
                                // rows show the fail icon.
                                if (mAdapter.getItemCount() == 0) {
                                    showFailDialog();
                                } else {
                                    mAdapter.setTimeout(true);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * refreshFoundInfo already counts this entry, because configState was set before this call.
     * The order fields come from the current device list size: with 3 devices, order is 3 and
     * orderInAll is 4.
     */
    private void whenAddSuccess(DeviceInfo info) {
        refreshFoundInfo();
        info.order = BLEControlHelper.getInstance().getDevList().size();
        info.orderInAll = BLEControlHelper.getInstance().getDevList().size() + 1;
        info.createTime = System.currentTimeMillis();
        BLEControlHelper.getInstance().onAddSucc(info, false);
    }

    /**
     * Config and the receive service are stopped before the dialog appears. The first listener
     * goes back to DevConfigWifiActivity and the second to MainActivity. Both call super.back()
     * directly, which skips this class's back override and its voice service redirect.
     */
    private void showFailDialog() {
        BLSBLEConfigApi.stopDeviceConfig();
        BLSBLEConfigApi.stopBleReceiveService();
        if (mFailDialog == null) {
            mFailDialog = EAlertUtils.showSimpleCancelDialog(
                    getString(R.string.device_add_wifi_error_timeout),
                    getString(R.string.device_add_wifi_error_device_timeout),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EActivityStartHelper.build(mActivity, DevConfigWifiActivity.class)
                                    .navigation();
                            DevAddGatewayActivity.super.back();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EActivityStartHelper.build(mActivity, MainActivity.class)
                                    .navigation();
                            DevAddGatewayActivity.super.back();
                        }
                    }
            );
        } else if (!mFailDialog.isShowing()) {
            mFailDialog.show();
        }
    }

    /**
     * Matches when a stored did ends with the given string and returns the first such entry. It
     * returns null when none match or the collection is empty.
     */
    private DeviceInfo isContain(Collection<DeviceInfo> collection, String did) {
        for (DeviceInfo dev : collection) {
            if (dev.did.endsWith(did)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Counts entries that pass isConfigSuccess against all found entries; one success out of three
     * shows the prefix followed by "1/3".
     */
    private void refreshFoundInfo() {
        int foundCount = 0;
        for (DeviceInfo record : mSentList) {
            // 配完网
            if (isConfigSuccess(record)) {
                foundCount++;
            }
        }
        mTvProgress.setText(String.format(Locale.ENGLISH, "%s%d/%d",
                getString(R.string.device_searching_rate), foundCount, mSentList.size()));
    }


    @Override
    protected void setListener() {
        // Done goes through the overridden back, so it redirects when any gateway succeeded.
        mBtDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });
    }

    /**
     * A null token never counts as success. A token with the "deadbeaf" prefix needs configState
     * 5, and any other token needs configState 4; for example a prefixed token at state 4 returns
     * false.
     */
    private boolean isConfigSuccess(DeviceInfo info) {
        boolean isIOTGatewayConfigFlag = info.token != null && info.token.startsWith("deadbeaf");
        boolean isMeshOldDevTokenSuccessState = !isIOTGatewayConfigFlag && info.token != null && info.configState == 4;
        boolean isIOTGatewayTokenSuccessState = isIOTGatewayConfigFlag && info.configState == 5;

        // 配完网
        return isMeshOldDevTokenSuccessState || isIOTGatewayTokenSuccessState;
    }

    /**
     * If any entry succeeded, this opens MeVoiceServiceActivity with FLAG_IS_FROM_ADD set to true
     * and returns without the normal back. Otherwise it falls through to the normal back.
     */
    @Override
    protected void back() {
        for (DeviceInfo record : mSentList) {
            if (isConfigSuccess(record)) {
                EActivityStartHelper.build(mActivity, MeVoiceServiceActivity.class)
                        .withBoolean("FLAG_IS_FROM_ADD", true)
                        .navigation();
                return;
            }
        }

        super.back();
    }

    /**
     * Rows are drawn from mSentList. isTimeout switches every row from step display to a final
     * success or fail display.
     */
    class MyAdapter extends EBaseRecyclerAdapter<DeviceInfo> {

        private boolean isTimeout = false;

        public boolean isTimeout() {
            return isTimeout;
        }

        /**
         * Rebinds every row so the timeout display is applied at once.
         */
        public void setTimeout(boolean timeout) {
            isTimeout = timeout;
            notifyDataSetChanged();
        }

        public MyAdapter() {
            super(mSentList, R.layout.item_dev_gateway);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            DeviceInfo devInfo = mBeans.get(position);
            holder.setText(R.id.tv_name, devInfo.name);
            holder.setImageResource(R.id.iv_type, devInfo.parseIcon());
            holder.setVisible(R.id.tv_pair, true);
            // In timeout mode the spinner is hidden. A successful row keeps whatever text it was
            // last bound with, while any other row gets the fail icon and calls showFailDialog.
            if (isTimeout) {
                holder.setVisible(R.id.progress_bar, false);
                if (isConfigSuccess(devInfo)) {
                    return;
                }
                holder.setTextViewDrawable(R.id.tv_pair, R.mipmap.icon_fail_small, 0, 0, 0);
                showFailDialog();
                return;
            }
            // Negative values come from error codes stored by the result callback.
            if (devInfo.configState < 0) {
                holder.setVisible(R.id.progress_bar, false);
                holder.setTextViewDrawable(R.id.tv_pair, R.mipmap.icon_fail_small, 0, 0, 0);
                showFailDialog();
                return;
            }

            // States 0 and 1 show step one, 2 shows step two and 3 shows step three, all with a
            // spinner. State 4 is final only for tokens without the prefix; a prefixed token stays
            // on step three until state 5. Values with no case set no text.
            switch (devInfo.configState) {
                case 0:
                case 1:
                    holder.setVisible(R.id.progress_bar, true);
                    holder.setText(R.id.tv_pair, getString(R.string.config_gateway_step1));
                    break;
                case 2:
                    holder.setVisible(R.id.progress_bar, true);
                    holder.setText(R.id.tv_pair, getString(R.string.config_gateway_step2));
                    break;
                case 3:
                    holder.setVisible(R.id.progress_bar, true);
                    holder.setText(R.id.tv_pair, getString(R.string.config_gateway_step3));
                    break;
                case 4:
                    if (devInfo.token != null && devInfo.token.startsWith("deadbeaf")) {
                        holder.setVisible(R.id.progress_bar, true);
                        holder.setText(R.id.tv_pair, getString(R.string.config_gateway_step3));
                    } else {
                        holder.setVisible(R.id.progress_bar, false);
                        holder.setText(R.id.tv_pair, getString(R.string.config_gateway_step4));
                        holder.setTextViewDrawable(R.id.tv_pair, R.mipmap.icon_succ_small, 0, 0, 0);
                    }
                    break;
                case 5:
                    holder.setVisible(R.id.progress_bar, false);
                    holder.setText(R.id.tv_pair, getString(R.string.config_gateway_step4));
                    holder.setTextViewDrawable(R.id.tv_pair, R.mipmap.icon_succ_small, 0, 0, 0);
                    break;
            }
        }
    }
}
