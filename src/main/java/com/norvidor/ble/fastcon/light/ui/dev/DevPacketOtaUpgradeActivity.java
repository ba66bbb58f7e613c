/*
 * Drives an OTA upgrade of one device over BLE. The intent supplies the device, the Wi-Fi SSID and
 * password, and the firmware URL; tapping the upgrade button packs all three into a UTF-8 JSON
 * payload, which BLEPacketTransHelper sends to the device's address. The screen moves between
 * three panels (idle, upgrading and success), and the send callbacks update the progress text,
 * switch to success, or toast a failure and return to idle. The mIsUpgrading flag ties these
 * together: it gates progress updates, blocks the back key, and makes onDestroy cancel a send that
 * is still running.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEPacketTransHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * 包管理（OTA）Packet OTA 升级页
 *
 * <p>构造 BLE Packet payload：
 * <pre>{ "ssid": &lt;Wi-Fi  SSID&gt;, "psk": &lt;Wi-Fi 密码&gt;, "url": &lt;升级地址&gt; }</pre>
 * 并通过 BLEPacketTransHelper 下发到设备</p>
 */
public class DevPacketOtaUpgradeActivity extends ETitleActivity {

    /**
     * Intent extra key for the target device, read as a Parcelable DeviceInfo; its addr is where
     * the payload is sent.
     */
    public static final String FLAG_DEV_INFO    = "FLAG_DEV_INFO";
    /** Wi-Fi SSID */
    public static final String FLAG_WIFI_SSID   = "FLAG_WIFI_SSID";
    /** Wi-Fi 密码，为 null 时按空字符串下发 */
    public static final String FLAG_WIFI_PWD    = "FLAG_WIFI_PWD";
    /** 升级固件地址 */
    public static final String FLAG_UPGRADE_URL = "FLAG_UPGRADE_URL";

    private DeviceInfo       mDevInfo;
    private String           mSsid;
    private String           mPwd;
    private String           mUpgradeUrl;
    /** 标记当前是否处于下发中，用于门控回调 / 禁用返回键 */
    private boolean mIsUpgrading = false;

    /**
     * Only one of these three panels is visible at a time: startUpgrade swaps idle for upgrading,
     * onUpgradeSuccess swaps upgrading for success, and restoreIdleState swaps upgrading back to
     * idle.
     */
    private LinearLayout mLlStateIdle;
    private LinearLayout mLlStateUpgrading;
    private LinearLayout mLlStateSuccess;
    private ImageView    mIvLoading;
    private TextView     mTvProgress;
    private TextView     mTvUrlValue;
    private TextView     mTvSsidValue;

    private Animation mRotateAnim;

    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_packet_ota_upgrade;
    }

    @Override
    protected void initData() {
        mDevInfo        = getIntent().getParcelableExtra(FLAG_DEV_INFO);
        mSsid           = getIntent().getStringExtra(FLAG_WIFI_SSID);
        mPwd            = getIntent().getStringExtra(FLAG_WIFI_PWD);
        mUpgradeUrl     = getIntent().getStringExtra(FLAG_UPGRADE_URL);
        // Without a device or a URL there is nothing to send, so the screen closes; SSID and
        // password may be absent because buildPayload turns null into an empty string.
        if (mDevInfo == null || TextUtils.isEmpty(mUpgradeUrl)) {
            finish();
        }
    }

    @Override
    protected void initView() {
        setTitle(R.string.ota_title);

        mLlStateIdle      = findViewById(R.id.ll_state_idle);
        mLlStateUpgrading = findViewById(R.id.ll_state_upgrading);
        mLlStateSuccess   = findViewById(R.id.ll_state_success);
        mIvLoading        = findViewById(R.id.iv_loading);
        mTvProgress       = findViewById(R.id.tv_progress);
        mTvUrlValue       = findViewById(R.id.tv_url_value);
        mTvSsidValue      = findViewById(R.id.tv_ssid_value);
        TextView btnUpgrade = findViewById(R.id.btn_upgrade);

        mTvUrlValue.setText(mUpgradeUrl);
        mTvSsidValue.setText(mSsid);

        // Loaded once and reused; it is started in startUpgrade and cleared on every exit from the
        // upgrading state and in onDestroy.
        mRotateAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_loading);

        btnUpgrade.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                startUpgrade();
            }
        });
    }

    /** 点击「开始升级」后切换到升级中状态，启动动画并下发升级包 */
    private void startUpgrade() {
        // The flag is set before the send starts, so an early progress callback already passes the
        // gate and the back key is already blocked.
        mIsUpgrading = true;
        mLlStateIdle.setVisibility(View.GONE);
        mLlStateUpgrading.setVisibility(View.VISIBLE);
        mIvLoading.startAnimation(mRotateAnim);
        mTvProgress.setText("0%");

        byte[] payload = buildPayload(mSsid, mPwd, mUpgradeUrl);
        BLEPacketTransHelper.getInstance().sendData(
                0, mDevInfo.addr, 1, payload, false, true,
                new BLEPacketTransHelper.PacketTransCallback() {
                    @Override
                    public void onProgress(final int sent, final int total) {
                        if (!mIsUpgrading) {
                            return;
                        }
                        // Integer percent computed on the callback thread; e.g. sent 3 of total 8
                        // gives 300 / 8 = 37 and the text "37% (3/8)", while a total of 0 gives 0%
                        // instead of a division by zero.
                        final int percent = total > 0 ? (sent * 100) / total : 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread because success, failure or
                                // onDestroy may clear the flag between posting and running, and a
                                // late update must not overwrite the final panel.
                                if (!mIsUpgrading) {
                                    return;
                                }
                                mTvProgress.setText(
                                        String.format(Locale.ENGLISH,
                                                "%d%% (%d/%d)", percent, sent, total));
                            }
                        });
                    }

                    @Override
                    public void onSuccess() {
                        // Both final callbacks move to the UI thread because they change views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onUpgradeSuccess();
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // restoreIdleState clears the flag and shows the idle panel again,
                                // so the user can tap the button to retry.
                                EToastUtils.show(R.string.ota_upgrade_fail);
                                restoreIdleState();
                            }
                        });
                    }
                });
    }

    /** 构造升级包；字段固定 {@code ssid}、{@code psk}、{@code url}，按此顺序输出 */
    private static byte[] buildPayload(String ssid, String psk, String url) {
        // The true argument makes fastjson keep insertion order, so keys come out as ssid, psk,
        // url; e.g. a null SSID and password with URL u give {"ssid":"","psk":"","url":"u"}.
        JSONObject json = new JSONObject(true);
        json.put("ssid", ssid == null ? "" : ssid);
        json.put("psk", psk == null ? "" : psk);
        json.put("url", url == null ? "" : url);
        String s = json.toJSONString();
        // UTF-8 is named explicitly, so non-ASCII SSIDs or passwords encode the same way whatever
        // the platform default charset is.
        return s.getBytes(Charset.forName("UTF-8"));
    }

    private void onUpgradeSuccess() {
        mIsUpgrading = false;
        mIvLoading.clearAnimation();
        mLlStateUpgrading.setVisibility(View.GONE);
        mLlStateSuccess.setVisibility(View.VISIBLE);
    }

    private void restoreIdleState() {
        mIsUpgrading = false;
        mIvLoading.clearAnimation();
        mLlStateUpgrading.setVisibility(View.GONE);
        mLlStateIdle.setVisibility(View.VISIBLE);
    }

    /** 升级中禁止返回键 */
    @Override
    protected void handleBackPressed() {
        // Back is ignored while a send is running and works again once success or failure clears
        // the flag.
        if (mIsUpgrading) {
            return;
        }
        super.handleBackPressed();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onDestroy() {
        // Cancels the helper's transfer only while this screen's send is running; clearing the
        // flag afterwards makes any later progress callback skip its update.
        if (mIsUpgrading) {
            BLEPacketTransHelper.getInstance().cancel();
        }
        mIsUpgrading = false;
        if (mIvLoading != null) {
            mIvLoading.clearAnimation();
        }
        super.onDestroy();
    }
}
