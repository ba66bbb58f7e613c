/*
 * Shows the end of adding an RM sub-device: a DeviceInfo passed as FLAG_DATA means success, and
 * its absence means failure. On success the main button returns to RmMainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and then opens the Flutter page for the device, passing FLAG_LEARN
 * (default false). On failure the main button opens a retry screen chosen by
 * RmBLEHelper.mAddSubType. The other button returns to RmMainActivity in both cases.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class RmAddSubFinishActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";
    public static final String FLAG_LEARN = "FLAG_LEARN";

    private boolean mIsSuccess = false;
    private DeviceInfo mDevInfo;

    private TextView mTvResult;
    private ClickTextView mTvYes;
    private ClickTextView mTvNo;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_add_finish;
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        // Success is decided only by whether the intent carried a device.
        mIsSuccess = mDevInfo != null;
    }

    @Override
    protected void initView() {
        setTitle(R.string.device_add_device);
        // The title back control is hidden, and handleBackPressed below is overridden with an
        // empty body; the two buttons are the exits this screen offers.
        setBackGone();
        mTvResult = findViewById(R.id.tv_result);
        mTvYes = findViewById(R.id.tv_yes);
        mTvNo = findViewById(R.id.tv_no);
        if (mIsSuccess) {
            mTvResult.setText(R.string.rmac_add_finish_success);
            mTvResult.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_update_success, 0, 0);
            mTvYes.setText(R.string.rmac_add_finish_use_now);
            mTvYes.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(mActivity, RmMainActivity.class)
                            .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation();
                    // Both starts come from one click: the main screen request first, then the
                    // Flutter page with the learn flag.
                    FlutterHelper.gotoFlutterActivity(mActivity, mDevInfo, getIntent().getBooleanExtra(FLAG_LEARN, false));
                }
            });
        } else {
            mTvResult.setText(R.string.rmac_add_finish_fail);
            mTvResult.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_update_fail, 0, 0);
            // Sub-type 43919 gets the remote-retry text and RmAddSubRemotePairActivity; any other
            // sub-type gets the learn text and RmAddSubKeyPairAddActivity.
            mTvYes.setText(RmBLEHelper.mAddSubType == 43919 ? R.string.rmac_add_finish_try_remote : R.string.rm_remote_learn);
            mTvYes.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(mActivity, RmBLEHelper.mAddSubType == 43919 ? RmAddSubRemotePairActivity.class : RmAddSubKeyPairAddActivity.class)
                            .navigation();
                }
            });
        }

        mTvNo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP returns to an existing RmMainActivity, closing the add
                // screens stacked above it.
                EActivityStartHelper.build(mActivity, RmMainActivity.class)
                        .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation();
            }
        });

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void handleBackPressed() {

    }
}
