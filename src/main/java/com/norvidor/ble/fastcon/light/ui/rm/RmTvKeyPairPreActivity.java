/*
 * Prepares a key-learning session for a remote sub-device. It shows and lets the user edit the
 * profile's frequency, and it opens the device's BLE link if one is not already open. The continue
 * button either warns that the link is down and offers to relink, or routes onward. When the
 * device needs a frequency scan and none is set, it goes to the scan screen; otherwise it goes to
 * the learning screen. The device, the learned function and the profile are forwarded to the next
 * screen.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class RmTvKeyPairPreActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";
    public static final String FLAG_TAG = "FLAG_TAG";
    public static final String FLAG_JSON = "FLAG_JSON";

    private AppCompatTextView mTvFreq;
    private RmJsonIrFileBean mProfile;
    private ClickTextView mTvYes;
    private DeviceInfo mDeviceInfo;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_tv_key_pair_pre;
    }

    @Override
    protected void initData() {
        mDeviceInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mProfile = getIntent().getParcelableExtra(FLAG_JSON);
    }

    @Override
    protected void initView() {

        setTitle(R.string.rm_key_learn);
        mLoadingDialog = BLProgressDialog.createDialog(mActivity, R.string.rmac_bt_searching);
        mTvYes = findViewById(R.id.tv_yes);
        mTvFreq = findViewById(R.id.tv_rf_freq);

        // The frequency row exists only for devices that need a frequency scan.
        if (RmBLEHelper.needsFreqScan(mDeviceInfo)) {
            mTvFreq.setVisibility(View.VISIBLE);
            refreshFreqView();
        }

        // Links automatically on entry; the continue button checks the link again.
        if (!RmBLEHelper.isLinked()) {
            startBLELink();
        }
    }

    /**
     * Editing is allowed only when no frequency is set or the set value counts as RF. The arrow
     * icon and clickability both follow that rule.
     */
    private void refreshFreqView() {
        mTvFreq.setText(String.format(Locale.ENGLISH, "%s %s", getString(R.string.current_rf_freq_param), getDisplayFreq()));

        boolean enable = true;
        int rmFreq = mProfile.freq;
        if (rmFreq != 0 && !RmBLEHelper.isRfFreq(rmFreq)) {
            enable = false;
        }

        mTvFreq.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, enable ? R.mipmap.icon_gray_right : 0, 0);
        mTvFreq.setClickable(enable);
    }

    @Override
    protected void setListener() {

        mTvFreq.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                int rmFreq = mProfile.freq;
                // The same rule refreshFreqView uses, repeated here as a guard on the tap itself.
                if (rmFreq != 0 && !RmBLEHelper.isRfFreq(rmFreq)) {
                    return;
                }

                String content;
                if (mProfile.freq == 0) {
                    content = getString(R.string.common_not_yet_set);
                } else {
                    content = formatMhz(mProfile.freq);
                }

                EEditAlert.show(mActivity, getString(R.string.title_set_freq_param), content,
                        0, "",
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        new SimpleCallback<String>() {
                            @Override
                            public boolean onCallback(String content) {
                                // Empty input clears the frequency back to unset (0).
                                if (TextUtils.isEmpty(content)) {
                                    mProfile.freq = 0;
                                    refreshFreqView();
                                    return false;
                                }

                                try {
                                    float power = Float.parseFloat(content);
                                    // Input is in MHz and must lie in 300–450. It is stored in
                                    // kHz, so 315.5 becomes 315500. Non-numeric input is caught,
                                    // and the value stays unchanged.
                                    if (power < 300 || power > 450) {
                                        EToastUtils.showWarning(getString(R.string.title_set_freq_param));
                                        return false;
                                    }

                                    mProfile.freq = (int) (power * 1000);
                                    refreshFreqView();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }
                        });
            }
        });

        // Refreshes again when the row is visible, so its text and clickability reflect the
        // profile once the listener is attached.
        if (mTvFreq.getVisibility() == View.VISIBLE) {
            refreshFreqView();
        }

        mTvYes.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (!RmBLEHelper.isLinked()) {
                    EAlertUtils.showSimpleCancelDialog(getString(R.string.rm_link_fail_tip), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startBLELink();
                        }
                    });
                    return;
                }

                // With no frequency set on a device that needs one, the user is sent to scan for
                // it first.
                if (RmBLEHelper.needsFreqScan(mDeviceInfo) && mProfile.freq == 0) {
                    EActivityStartHelper
                            .build(mActivity, RmTvKeyScanFreqActivity.class)
                            .withParcelable(RmTvKeyPairActivity.FLAG_TAG, getIntent().getParcelableExtra(RmTvKeyPairActivity.FLAG_TAG))
                            .withParcelable(FLAG_JSON, getIntent().getParcelableExtra(FLAG_JSON))
                            .withParcelable(RmTvKeyPairActivity.FLAG_DATA, mDeviceInfo)
                            .navigation();

                } else
                    EActivityStartHelper
                            .build(mActivity, RmTvKeyPairActivity.class)
                            .withParcelable(RmTvKeyPairActivity.FLAG_TAG, getIntent().getParcelableExtra(RmTvKeyPairActivity.FLAG_TAG))
                            .withParcelable(FLAG_JSON, getIntent().getParcelableExtra(FLAG_JSON))
                            .withParcelable(RmTvKeyPairActivity.FLAG_DATA, mDeviceInfo)
                            .navigation();
            }
        });
    }

    /**
     * 0 shows as unset. RF values show in MHz with two decimals, so 433920 becomes 433.92Mhz. Any
     * other value shows raw with Khz.
     */
    private String getDisplayFreq() {
        if (mProfile.freq == 0) {
            return getString(R.string.common_not_yet_set);
        }

        if (RmBLEHelper.isRfFreq(mProfile.freq)) {
            return formatMhz(mProfile.freq) + "Mhz";
        }

        return mProfile.freq + "Khz";
    }

    /**
     * Divides kHz by 1000 to two decimal places with half-up rounding, so 315000 becomes 315.00.
     */
    private String formatMhz(int freq) {
        return new BigDecimal(freq)
                .divide(new BigDecimal(1000), 2, RoundingMode.HALF_UP)
                .toString();
    }

    private void startBLELink() {
        // The link targets the remote device named by the sub-device's id. If it is not stored,
        // linking is skipped and no loading dialog appears.
        DeviceInfo rmDev = StorageHelper.devQueryById(mDeviceInfo.parseRmDid());
        if (rmDev == null) {
            ELogUtils.w("jyq_rm", "rmDev is null");
            return;
        }
        mLoadingDialog.show();

        RmBLEHelper.startLink(rmDev, new SimpleCallback<RmBLEHelper.LinkStepStatus>() {
            @Override
            public boolean onCallback(RmBLEHelper.LinkStepStatus t) {
                // Once the screen is finishing or destroyed, the callback returns true and leaves
                // the dialog untouched. Otherwise the first reported step dismisses the loading
                // dialog.
                if (RmTvKeyPairPreActivity.this.isFinishing() || RmTvKeyPairPreActivity.this.isDestroyed()) {
                    return true;
                }

                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                return false;
            }
        });
    }
}
