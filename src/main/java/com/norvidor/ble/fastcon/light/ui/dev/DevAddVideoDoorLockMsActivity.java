/*
 * Runs the pairing screen for a new device: initData builds a DeviceInfo with a random id and
 * reads the name and BLE payload from the intent, then initView starts both a one-second progress
 * ticker and VideoLockMsHelper.startLink. startLink depends on mDevice and mBleData, so initData
 * must run before initView. Step callbacks tick three checkboxes, and the final step shows the
 * success view and may bind the device to a pending pad. If the ticker reaches 100 first, the link
 * task is stopped and a dialog that finishes the activity is shown.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.adapter.HomepageAdapter;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.helper.VideoLockMsHelper;
import com.norvidor.ble.fastcon.light.ui.yttnlock.YttnLockHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLDialProgressView;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DevAddVideoDoorLockMsActivity extends ETitleActivity {
    public static final String TAG                            = DevAddVideoDoorLockMsActivity.class.getSimpleName();
    public static final String TAG_VIDEO_DOOR_LOCK_MS_NAME = "TAG_VIDEO_DOOR_LOCK_MS_NAME";
    public static final String TAG_BLE_DATA               = "TAG_BLE_DATA";

    private int mProgressValue;

    private TextView          mTvTip1;
    private TextView          mTvTip2;
    private TextView          mTvTip3;
    private CheckBox          mCbFind;
    private CheckBox          mCbRegister;
    private CheckBox          mCbInit;
    private BLDialProgressView   mVProgress;
    private ConstraintLayout     mGroupConfig;
    private LinearLayout      mGroupSuccess;
    private RecyclerView      mRvCamera;
    private ClickTextView     mBtnNext;
    private HomepageAdapter   mAdapter;
    private final List<Object> mDevices = new ArrayList<>();

    private DeviceInfo         mDevice;
    private String             mVideoDoorLockMsName;
    private ArrayList<String>   mBleData;

    // Advances the progress once per second; reaching 100 means the link timed out
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mProgressValue == 100) {
                VideoLockMsHelper.stopLinkTask();
                showFailDialog();
                return;
            }
            mProgressValue++;
            mVProgress.setProgress(mProgressValue);
            mHandler.postDelayed(mProgressRunnable, 1000);
        }
    };

    @Override
    protected int provideLayout() {
        return R.layout.activity_camera_add;
    }

    @Override
    protected void initData() {
        mVideoDoorLockMsName = getIntent().getStringExtra(TAG_VIDEO_DOOR_LOCK_MS_NAME);
        mBleData = getIntent().getStringArrayListExtra(TAG_BLE_DATA);
        mLoadingDialog = BLProgressDialog.createDialog(this);
        mDevice = new DeviceInfo();
        // The type code and the broadcast-style address are fixed values passed to the helper
        // unchanged.
        mDevice.setType(70759);
        mDevice.addr = 0xFF;
        // A random 6-byte id is formed with its first byte forced to 0x32; the 12-character hex
        // string becomes the long did, and the MAC is derived from that did, so both stay
        // consistent.
        Random random = new Random();
        byte[] bytes = new byte[6];
        random.nextBytes(bytes);
        bytes[0] = 0x32;
        mDevice.did = EAppUtils.shortDid2Long(EConvertUtils.bytes2HexStr(bytes));
        mDevice.mac = EAppUtils.did2Mac(mDevice.did);
        mDevice.version = "1.0.0.0.0";
        mDevice.createTime = System.currentTimeMillis();
        // The default name is generated only after type and did are set, since genDefaultName
        // receives the whole device.
        mDevice.name = BLEControlHelper.genDefaultName(mDevice);
        mDevice.roomName = mVideoDoorLockMsName;
    }

    @Override
    protected void initView() {
        setTitle(R.string.dev_title_device_distribution_network);
        mGroupConfig = findViewById(R.id.group_config);
        mVProgress = findViewById(R.id.v_progress);
        mCbFind = findViewById(R.id.cb_find);
        mCbRegister = findViewById(R.id.cb_register);
        mCbInit = findViewById(R.id.cb_init);
        mTvTip1 = findViewById(R.id.tv_find);
        mTvTip2 = findViewById(R.id.tv_register);
        mTvTip3 = findViewById(R.id.tv_init);
        mTvTip1.setText(R.string.lock_config_step_1);
        mTvTip2.setText(R.string.lock_config_step_2);
        mTvTip3.setText(R.string.lock_config_step_3);
        mGroupSuccess = findViewById(R.id.group_success);
        mRvCamera = findViewById(R.id.rv_camera);
        mBtnNext = findViewById(R.id.btn_next);
        // Next stays disabled until showSuccessView enables it, so the user cannot leave toward
        // MainActivity while pairing is still running.
        mBtnNext.setEnabled(false);

        mHandler.post(mProgressRunnable);

        // The adapter wraps mDevices itself, so the list is later changed in place and the adapter
        // is notified rather than replaced.
        mRvCamera.addItemDecoration(EDividerUtil.getDefault(this, mDevices, false, 0, EConvertUtils.dip2px(mApplication, 1), 0, 0, 0));
        mAdapter = new HomepageAdapter(mDevices);
        mRvCamera.setHasFixedSize(true);
        mRvCamera.setAdapter(mAdapter);

        startLink();
    }

    @Override
    protected void setListener() {
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, MainActivity.class).navigation();
            }
        });
    }

    private void startLink() {
        // The callback returns false, and the UI work is posted to mHandler so checkbox and list
        // changes go through the activity's handler rather than running directly on whatever
        // thread delivers the status.
        VideoLockMsHelper.startLink(mDevice, mBleData, new SimpleCallback<VideoLockMsHelper.LinkStepStatus>() {
            @Override
            public boolean onCallback(VideoLockMsHelper.LinkStepStatus status) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A nonzero status is ignored here, so a failed step only surfaces when
                        // the progress ticker times out.
                        if (status.result.status == 0) {
                            // Steps 0 to 2 each tick one checkbox, and step 3 means completion;
                            // any other step value does nothing.
                            switch (status.step) {
                                case 0:
                                    mCbFind.setChecked(true);
                                    break;
                                case 1:
                                    mCbRegister.setChecked(true);
                                    break;
                                case 2:
                                    mCbInit.setChecked(true);
                                    break;
                                case 3:
                                    // The list is cleared first so a repeated step 3 still leaves
                                    // exactly one entry.
                                    mDevices.clear();
                                    mDevices.add(mDevice);
                                    showSuccessView();
                                    // Binding happens only when a pad is waiting in the static
                                    // field; its callback shows the success toast without
                                    // inspecting the Boolean result.
                                    if (YttnLockHelper.sToBindPad != null) {
                                        YttnLockHelper.bindYttn2ToIcPad(mLoadingDialog, mDevice, YttnLockHelper.sToBindPad, new SimpleCallback<Boolean>() {
                                            @Override
                                            public boolean onCallback(Boolean b) {
                                                EToastUtils.showSuccess();
                                                return false;
                                            }
                                        });
                                    }
                                    break;
                            }
                        }
                    }
                });
                return false;
            }
        });
    }

    private void showSuccessView() {
        // The ticker is removed before anything else so the timeout dialog cannot appear after
        // success; all three boxes are ticked in case an earlier step callback was never
        // delivered.
        mHandler.removeCallbacks(mProgressRunnable);
        mProgressValue = 100;
        mVProgress.setProgress(mProgressValue);
        mCbFind.setChecked(true);
        mCbRegister.setChecked(true);
        mCbInit.setChecked(true);

        // After a 1.5 second pause the configuration group is hidden, the success group with the
        // device list is shown, and Next is enabled.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGroupConfig.setVisibility(View.GONE);
                mGroupSuccess.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                mBtnNext.setEnabled(true);
            }
        }, 1500);

    }

    private void showFailDialog() {
        // Dismissing the dialog closes the screen, with no retry.
        EAlertUtils.showSimpleDialog(getString(R.string.camera_network_add_fail_detail), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    /**
     * Stopping the link task here ends pairing when the screen goes away, including after the
     * timeout dialog calls finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoLockMsHelper.stopLinkTask();
    }
}
