/*
 * Pairing screen for a sub-device whose DeviceInfo arrives under FLAG_DATA. Tapping yes sends a
 * fixed pair command to that device's address and keeps the loading dialog up for 5 seconds. It
 * then asks whether the device reacted, and a yes saves the device and opens
 * RmAddSubFinishActivity. Pressing back asks for confirmation before the screen finishes.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class RmAddSubLuaPairActivity extends ETitleActivity {

    public final static String FLAG_DATA = "FLAG_DATA";

    private ClickTextView mTvYes;
    private TextView mTvTip;

    private DeviceInfo mLuaDev;

    /**
     * Hex string, converted to bytes each time the command is sent.
     */
    private String mPairCmd = "000030000000";

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_tc_pair;
    }

    @Override
    protected void initData() {
        // Read once here; sendWaitPair takes its address from it and onYes saves it.
        mLuaDev = getIntent().getParcelableExtra(FLAG_DATA);
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.common_pair));
        mTvYes = findViewById(R.id.tv_yes);
        mTvTip = findViewById(R.id.tv_tip);

        mLoadingDialog = BLProgressDialog.createDialog(mActivity, R.string.hint_pair_ing);

        mTvTip.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_rm_add_aok, 0, 0);
        mTvTip.setText(R.string.tip_rm_add_aok);
    }

    @Override
    protected void setListener() {
        mTvYes.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                sendWaitPair();
            }
        });
    }

    private void sendWaitPair() {
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<Boolean>() {
            @Override
            public Boolean onExe() {
                boolean result = BLEControlHelper.getInstance().controlDevSingle(mLuaDev.addr, EConvertUtils.hexStr2Bytes(mPairCmd));
                // The 5000 ms pause keeps the loading dialog up after sending, so the user is
                // asked only once the device has had time to react.
                SystemClock.sleep(5000);
                return result;
            }

            @Override
            public void onResult(@SuppressWarnings("unused") Boolean result) {
                // Ask the user whether the device reacted, whatever the send result was
                EAlertUtils.showSimpleDialog(getString(R.string.tip_rm_add_aok_roll),
                        getString(R.string.common_yes), getString(R.string.common_no),
                        (dialog, which) -> onYes(), null);
            }
        });
    }

    @Override
    protected void back() {
        // Back does not close the screen directly; only the confirm action of this dialog calls
        // finish.
        EAlertUtils.showSimpleCancelDialog(getString(R.string.rmac_add_pre_back), (dialog, which) -> finish());
    }

    private void onYes() {
        // The device is saved only here, after the user confirms it reacted, so answering no
        // leaves nothing stored.
        StorageHelper.devCreateOrUpdate(mLuaDev);

        EActivityStartHelper.build(mActivity, RmAddSubFinishActivity.class)
                .withParcelable(FLAG_DATA, mLuaDev)
                .navigation();
    }
}
