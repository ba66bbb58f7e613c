/*
 * Screen shown while a camera joins the network: it advances a progress dial and polls the
 * account's device list until cameras appear, then lists them and lets the user save them as
 * devices. A self-reposting Runnable drives both the dial and the polling, and an OnCameraAddEvent
 * on the EventBus triggers an extra poll at once. The first non-empty list stops the Runnable,
 * ticks the three step boxes and, after a short pause, swaps the config view for the result list.
 * Pressing next converts each found camera to a DeviceInfo, stores the batch and opens
 * MainActivity.
 */
package com.norvidor.ble.fastcon.light.fenrofen.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.fenrofen.event.OnCameraAddEvent;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrCommonUtils;
import com.norvidor.ble.fastcon.light.fenrofen.ui.adapter.CameraAdapter;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.rxjava.RxThreadSwitcher;
import com.norvidor.ble.fastcon.light.view.BLDialProgressView;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.callback.IAddDeviceCallback;
import com.fenrofen.sdk.callback.IDevListCallback;

import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraAddActivity  extends ETitleActivity {

    public final static String TAG = CameraAddActivity.class.getSimpleName();

    private BLDialProgressView mVProgress;
    private CheckBox mCbFind;
    private CheckBox mCbRegister;
    private CheckBox mCbInit;
    private LinearLayout mGroupSuccess;
    private ConstraintLayout mGroupConfig;
    private RecyclerView mRvCamera;
    private CameraAdapter mCameraAdapter;
    private ClickTextView mBtnNext;
    private int mProgressValue;
    private String mToken;
    private String mSsid;
    private String mPassword;
    /**
     * Shared with the adapter and the divider decoration, so it is filled in place and the adapter
     * is notified, rather than the list being replaced.
     */
    private final List<CameraInfo> mDevices = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_camera_add;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mToken = intent.getStringExtra("INTENT_KEY_TOKEN");
        mSsid = intent.getStringExtra("INTENT_KEY_SSID");
        mPassword = intent.getStringExtra("INTENT_KEY_PWD");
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
        // Next stays disabled until a camera list has been shown.
        mBtnNext.setEnabled(false);

        // Starts the poll loop at once; the first tick sets the dial to 1.
        mHandler.post(mProgressRunnable);

        mRvCamera.addItemDecoration(EDividerUtil.getDefault(this, mDevices, false, 0,
                EConvertUtils.dip2px(mApplication, 1), 0, 0, 0));
        mCameraAdapter = new CameraAdapter(mDevices);
        mRvCamera.setHasFixedSize(true);
        mRvCamera.setAdapter(mCameraAdapter);

        // Registered so that an OnCameraAddEvent can trigger an immediate poll.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                save2db();
            }
        });
    }

    // Advances the progress every 2s, polls the device list every other tick, gives up at 100
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // The first tick runs at once and each later one 2 s after the previous. The dial
            // therefore reaches 100 after 198 s, and the tick at 200 s gives up with the fail
            // dialog. The list is fetched on even values, 50 times in all.
            if(mProgressValue == 100) {
                showFailDialog();
                return;
            }
            mProgressValue ++;
            if(mProgressValue % 2 == 0) {
                scanCamera();
            }
            mVProgress.setProgress(mProgressValue);
            mHandler.postDelayed(mProgressRunnable, 2000L);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(OnCameraAddEvent event) {
        scanCamera();
    }

    private void scanCamera() {
        // Any request still in flight is cancelled first, so a timer poll and an event-driven poll
        // do not both deliver results.
        FenrofenUser.getInstance().cancelAllRequest();
        FenrofenUser.getInstance().getDeviceList(new IDevListCallback() {
            @Override
            public void onSuccess(FenrofenDevice fenrofenDevice) {
                List<CameraInfo> deviceList = fenrofenDevice.getAllList();
                ELogUtils.e(TAG, "scanCamera onSuccess -> size = "+deviceList.size());

                // An empty list is not a failure; polling goes on at the next even tick.
                if(!deviceList.isEmpty()) {
                    // The new list replaces the old contents, so the screen shows only the latest
                    // result.
                    mDevices.clear();
                    mDevices.addAll(deviceList);
                    showSuccessView();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ELogUtils.e(TAG, "scanCamera onError -> "+msg);
                // One failed request ends the flow with the dialog, whose button finishes the
                // screen.
                showFailDialog();
            }
        });
    }

    private void save2db() {
        addDisposable(Single.fromCallable(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        List<DeviceInfo> list = new ArrayList<>();
                        for (CameraInfo device : mDevices) {
                            list.add(MrCommonUtils.parse2dev(device));
                        }

                        // An empty list skips the store; otherwise all cameras are written in one
                        // call.
                        if(!list.isEmpty()) {
                            StorageHelper.devCreateOrUpdate(list);
                        }
                        return null;
                    }
                }).compose(RxThreadSwitcher.switchSingle())
                .subscribe(new BiConsumer<Object, Throwable>() {
                    @Override
                    public void accept(Object o, Throwable throwable) throws Exception {
                        EActivityStartHelper.build(CameraAddActivity.this, MainActivity.class).navigation();
                    }
                }));
    }

    private void showSuccessView() {
        // Removing the Runnable and pinning the value at 100 ends polling. The 1.5 s delay lets
        // the full dial and the ticked boxes show before the list replaces them.
        mHandler.removeCallbacks(mProgressRunnable);
        mProgressValue = 100;
        mVProgress.setProgress(100);
        mCbFind.setChecked(true);
        mCbRegister.setChecked(true);
        mCbInit.setChecked(true);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGroupConfig.setVisibility(View.GONE);
                mGroupSuccess.setVisibility(View.VISIBLE);
                mCameraAdapter.notifyDataSetChanged();
                mBtnNext.setEnabled(true);
            }
        }, 1500L);
    }


    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mProgressRunnable);
        super.onDestroy();
    }

    private void showFailDialog() {
        EAlertUtils.showSimpleDialog(getString(R.string.camera_network_add_fail_detail), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
    }

    /**
     * Only logs the code and messages that an add-device request reports.
     */
    private static class AddCallback implements IAddDeviceCallback {

        @Override
        public void onSuccess(int i, String s, String s1) {
            ELogUtils.e(TAG, "addDevice onSuccess -> code = "+i+", s = "+s+", s1 = "+s1);
        }

        @Override
        public void onError(int i, String s) {
            ELogUtils.e(TAG, "addDevice onError -> code = "+i+", s = "+s);
        }
    }

}
