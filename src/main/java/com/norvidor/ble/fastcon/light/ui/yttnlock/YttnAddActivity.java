/*
 * Provisions a smart lock from a security code passed in by the QR page. It first builds a fresh
 * DeviceInfo locally. A one-second timer then drives a simulated progress dial and, on every tenth
 * tick, asks YttnLockHelper to find and register the lock. A successful attempt stores the device,
 * syncs the third-party whitelist, shows the device list and binds the lock to the pad the QR page
 * left in YttnLockHelper.sToBindPad; if the dial reaches 100 without success, a dialog ends the
 * activity.
 */
package com.norvidor.ble.fastcon.light.ui.yttnlock;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.SmartPadMasterHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.adapter.HomepageAdapter;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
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

/**
 * @description 小草智能锁配网页
 */
public class YttnAddActivity extends ETitleActivity {

    public static final String TAG = "YttnAddActivity";

    private ConstraintLayout     mGroupConfig;     // 配网页
    private BLDialProgressView   mVProgress;       // 进度
    private CheckBox             mCbFind;          // 指示灯-查询设备在线
    private CheckBox             mCbRegister;      // 指示灯-注册
    private CheckBox             mCbInit;          // 指示灯-初始化设备状态

    /**
     * Counts timer ticks from 0 to 100, one per second; showSuccessView also forces it to 100 so
     * the dial shows full.
     */
    private int                  mProgressValue;   // 进度条计时器
    private LinearLayout         mGroupSuccess;    // 配置成功展示页
    private RecyclerView         mRvCamera;        // 设备列表

    private ClickTextView        mBtnNext;         // 下一步按钮
    private HomepageAdapter      mAdapter;         //  设备列表适配器

    /**
     * Backs both the adapter and the divider decoration; after a success it holds only mDevice.
     */
    private final List<Object>   mDevices = new ArrayList<>();

    /**
     * Security code from the QR page's TAG_SEC_CODE extra, used for both the lookup and the add
     * request.
     */
    private String               mSecCode;

    private DeviceInfo           mDevice;          // 锁设备信息

    @Override
    protected int provideLayout() {
        return R.layout.activity_camera_add;
    }

    @Override
    protected void initData() {
        mLoadingDialog = BLProgressDialog.createDialog(this);

        mSecCode = getIntent().getStringExtra(YttnQrScanActivity.TAG_SEC_CODE);

        // The lock record is built here, before any network call, so addDev receives a DeviceInfo
        // with type, address, did, mac, version and name already set.
        mDevice = new DeviceInfo();
        mDevice.setType(70731);
        int addr = 0xFF;
        mDevice.addr = addr;

        Random random = new Random();
        byte[] bytes = new byte[6];
        random.nextBytes(bytes);
        // Six random bytes become the did; the first byte is forced to 0x32, so only the other
        // five vary.
        bytes[0] = 0x32;    // 首字节固定0x32

        String hexStr = EConvertUtils.bytes2HexStr(bytes);
        // The did comes from the hex form of the bytes and the mac from the did, so both change
        // each time this page is opened.
        mDevice.did = EAppUtils.shortDid2Long(hexStr);

        mDevice.mac = EAppUtils.did2Mac(mDevice.did);
        mDevice.version = "1.0.0.0.0";
        mDevice.createTime = System.currentTimeMillis();
        // The name is generated last, after type and ids are filled in.
        mDevice.name = BLEControlHelper.genDefaultName(mDevice);
    }

    @Override
    protected void initView() {
        setTitle(R.string.dev_title_device_distribution_network);

        mGroupConfig = findViewById(R.id.group_config);
        mVProgress = findViewById(R.id.v_progress);
        mCbFind = findViewById(R.id.cb_find);
        mCbRegister = findViewById(R.id.cb_register);
        mCbInit = findViewById(R.id.cb_init);
        mGroupSuccess = findViewById(R.id.group_success);
        mRvCamera = findViewById(R.id.rv_camera);

        mBtnNext = findViewById(R.id.btn_next);
        // Enabled again only in the delayed step of showSuccessView, so the main page can't be
        // reached from here before provisioning succeeds.
        mBtnNext.setEnabled(false);

        // 模拟进度条
        mHandler.post(mProgressRunnable);

        // 设备分割线
        mRvCamera.addItemDecoration(EDividerUtil.getDefault(this, mDevices, false,
                        0,
                EConvertUtils.dip2px(mApplication, 1.0f),
                        0,
                        0,
                        0));
        mAdapter = new HomepageAdapter(mDevices);
        mRvCamera.setHasFixedSize(true);
        mRvCamera.setAdapter(mAdapter);
    }

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked before incrementing, so the tick that reaches 100 still scans once and the
            // failure shows one second later; that gives ten scans over about 100 seconds.
            if (mProgressValue == 100) {
                // 进度满100，仍没有扫描到设备，则显示失败提示
                showFailDialog();
                return;
            }

            mProgressValue++;

            // Scans at ticks 10, 20, up to 100, so every ten seconds rather than on every tick.
            if (mProgressValue % 10 == 0) {
                scanCamera();
            }
            mVProgress.setProgress(mProgressValue);
            // Re-posts itself; the chain ends only by returning at 100 or through removeCallbacks
            // in showSuccessView.
            mHandler.postDelayed(mProgressRunnable, 1000);
        }
    };

    @Override
    protected void setListener() {
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(YttnAddActivity.this, MainActivity.class).navigation();
            }
        });
    }

    private void scanCamera() {
        // Each attempt stands alone; onExe does the lookup and add and returns whether the lock
        // was registered, and onResult reacts to that outcome.
        BLEHeartBeatTaskHelper.sendNorHeartbeat(null, new BLEHeartBeatTaskHelper.Callback() {

            @Override
            public boolean onExe() {
                // 查询小草xiaocao_did
                String xiaocao_did = YttnLockHelper.queryWifiCfgSn(mSecCode);
                // No xiaocao_did yet means the lock has not been found; returning false leaves the
                // timer running for the next attempt.
                if (xiaocao_did != null) {
                    YttnLockHelper.BaseRes res = YttnLockHelper.addDev(mSecCode, xiaocao_did, mDevice);
                    boolean success = YttnLockHelper.BaseRes.isSuccess(res);
                    if (success) {
                        // 配网成功，记录xiaocao_did
                        DevExtendInfoBean extendInfo = new DevExtendInfoBean();
                        extendInfo.xiaocao_did = xiaocao_did;
                        extendInfo.location = YttnLockHelper.getYttnCountryCode();
                        mDevice.modifyExtend(extendInfo);
                        StorageHelper.devUpdate(mDevice);
                        // 同步第三方白名单到主面板
                        SmartPadMasterHelper.syncThirdWhiteListToMaster();
                    }
                    return success;
                }
                return false;
            }

            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    // 扫描到设备
                    mDevices.clear();
                    mDevices.add(mDevice);
                    showSuccessView();

                    // 绑定到已选择的面板
                    if (YttnLockHelper.sToBindPad != null) {
                        // sToBindPad is set by the QR page before this activity starts; when it is
                        // null the lock is added without any binding.
                        YttnLockHelper.bindYttn2ToIcPad(mLoadingDialog, mDevice, YttnLockHelper.sToBindPad, new SimpleCallback<Boolean>() {
                            @Override
                            public boolean onCallback(Boolean ret) {
                                // The toast is shown whatever value ret has.
                                EToastUtils.showSuccess();
                                return false;
                            }
                        });
                    }
                }
            }
        });
    }

    private void showSuccessView() {
        // Stops the timer first so no later tick can start a scan or the fail dialog.
        mHandler.removeCallbacks(mProgressRunnable);
        mProgressValue = 100;
        mVProgress.setProgress(mProgressValue);
        mCbFind.setChecked(true);
        mCbRegister.setChecked(true);
        mCbInit.setChecked(true);

        // The 1.5 s delay keeps the full dial and checked indicators visible before the success
        // list replaces the config view.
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
        EAlertUtils.showSimpleDialog(getString(R.string.camera_network_add_fail_detail),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Either dialog button closes the page.
                        finish();
                    }
                });
    }

}
