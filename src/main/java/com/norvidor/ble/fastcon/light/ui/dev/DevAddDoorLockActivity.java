/*
 * Scans Bluetooth LE advertisements for door locks whose names start with either of two prefixes
 * and lists each new lock as a DeviceInfo in a RecyclerView. onResume clears the list and starts
 * scanning, and onPause stops it. The scan callback gets results in one-second batches, filters
 * them by name prefix and signal strength, and skips names already listed. It tags each lock with
 * a type code chosen by its prefix. Tapping a row's add label uses that type code to open either a
 * Flutter screen or the Wi-Fi configuration activity.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.scanner.ExtendedBluetoothDevice;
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
import java.util.concurrent.CopyOnWriteArrayList;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class DevAddDoorLockActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";

    private RecyclerView  mRvContent;
    private TextView      mBtDone;
    private TextView      mTvProgress;
    private TextView      mTvTip;
    /**
     * Holds the discovered locks and backs both the adapter and the divider decoration.
     * Copy-on-write iterators work on a snapshot, so isContain can loop over the list while the
     * scan callback appends to it.
     */
    private final List<DeviceInfo> mSentList    = new CopyOnWriteArrayList<>();
    private       MyAdapter        mAdapter;

    /**
     * Tested before the other prefix. A name starting with this prefix gets type 45127, and one
     * starting with the next gets type 70759.
     */
    public static final String DOOR_LOCK_SSID_PREFIX = "AKOTA";
    public static final String DOOR_LOCK_SSID_PREFIX_MS = "LLM";

    private int mRoomId;

    @Override
    protected int provideLayout() {
        return R.layout.activity_add_dev;
    }

    @Override protected void initData() {
        // Room id that every discovered lock is stamped with. It falls back to 0 when the intent
        // carries no extra.
        mRoomId = getIntent().getIntExtra(FLAG_DATA, 0);
    }

    @Override protected void initView() {
        mRvContent = findViewById(R.id.rv_content);
        mBtDone = findViewById(R.id.bt_done);
        mTvProgress = findViewById(R.id.tv_progress);
        mTvTip = findViewById(R.id.tv_tip);
        mTvTip.setVisibility(View.GONE);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.addItemDecoration(EDividerUtil
                .getDefault(this, mSentList, true, 0, EConvertUtils.dip2px(mApplication, 10.0f), 0,
                        0, 0));
        mRvContent.setAdapter(mAdapter);
        setTitle(R.string.device_add_device);

        // Starts as the searching-rate text followed by "0/0". Scan updates later write the rate
        // text followed by a bare count, for example "3" after three locks.
        mTvProgress.setText(getString(R.string.device_searching_rate) + 0 + "/" + 0);
    }


    @Override protected void setListener() {
        mBtDone.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                back();
            }
        });
    }

    @Override protected void back() {
        // A non-empty list means locks were found but may not have been added yet, so the user
        // confirms before leaving. Only the dialog's positive click finishes the activity.
        if (mSentList.size() > 0) {
            EAlertUtils.showSimpleCancelDialog(getString(R.string.alert_add_dev_not_completed),
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        } else {
            super.back();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Discovery starts over on every resume, for example after returning from a configuration
        // screen. Any lock that is still advertising will appear again.
        mSentList.clear();
        mAdapter.notifyDataSetChanged();
        mTvProgress.setText(getString(R.string.device_searching_rate) + 0 + "/" + 0);

        startScan();
    }

    @Override protected void onPause() {
        super.onPause();
        stopScan();
    }

    /**
     * Deduplication goes by exact, case-sensitive name match in a linear scan. Two locks that
     * advertise the same name therefore show up as a single row.
     */
    private boolean isContain(Collection<DeviceInfo> collection, String ssid) {
        for (DeviceInfo info : collection) {
            if (info.name.equals(ssid)) {
                return true;
            }
        }
        return false;
    }

    protected ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Because startScan sets a non-zero report delay, results are expected through
            // onBatchScanResults. Single results are only passed to the superclass.
            super.onScanResult(callbackType, result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);

            // Every matching lock in a batch is handled
            for (ScanResult scanResult : results) {
                ExtendedBluetoothDevice ebd = findDevice(scanResult, DOOR_LOCK_SSID_PREFIX);
                if (ebd != null) {
                    ELogUtils.i("door_lock", "find ble device: "+ebd.name);

                    // Appends at the end of the list, so the inserted position is always size
                    // minus one.
                    if (!isContain(mSentList, ebd.name)) {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setType(45127);
                        deviceInfo.name = ebd.name;
                        deviceInfo.roomId = mRoomId;
                        // Each lock gets a new key from genRandomHexStr(8) when it is first seen.
                        // A lock that reappears after a resume gets a different key.
                        deviceInfo.key = EAppUtils.genRandomHexStr(8);
                        DevExtendInfoBean bleDev = new DevExtendInfoBean();
                        bleDev.bleName = ebd.name;
                        deviceInfo.modifyExtend(bleDev);
                        mSentList.add(deviceInfo);
                        mAdapter.notifyItemInserted(mSentList.size() - 1);
                        mTvProgress.setText(String.format(Locale.ENGLISH, "%s%d",
                                getString(R.string.device_searching_rate), mSentList.size()));
                    }
                    // Skips the second prefix test once the first prefix has matched.
                    continue;
                }

                ebd = findDevice(scanResult, DOOR_LOCK_SSID_PREFIX_MS);
                if (ebd != null) {
                    ELogUtils.i("door_lock", "find ble device: "+ebd.name);

                    if (!isContain(mSentList, ebd.name)) {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setType(70759);
                        deviceInfo.name = ebd.name;
                        deviceInfo.roomId = mRoomId;
                        deviceInfo.key = EAppUtils.genRandomHexStr(8);
                        DevExtendInfoBean bleDev = new DevExtendInfoBean();
                        bleDev.bleName = ebd.name;
                        deviceInfo.modifyExtend(bleDev);
                        mSentList.add(deviceInfo);
                        mAdapter.notifyItemInserted(mSentList.size() - 1);
                        mTvProgress.setText(String.format(Locale.ENGLISH, "%s%d",
                                getString(R.string.device_searching_rate), mSentList.size()));
                    }
                    continue;
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Scan errors only reach the superclass, and nothing is shown to the user.
            super.onScanFailed(errorCode);
        }

        // Checks run in this order: a missing name, RSSI at or below -90 dBm, a null prefix, then
        // a case-sensitive prefix match. For example, "AKOTA12" at -89 passes, but the same name
        // at -90 is rejected.
        private ExtendedBluetoothDevice findDevice(ScanResult result, String preStr) {
            String name = result.getDevice().getName();
            if (name == null) {
                return null;
            }

            if (result.getRssi() <= -90) {
                return null;
            }

            if (preStr == null) {
                return null;
            }
            if (name.startsWith(preStr)) {
                return new ExtendedBluetoothDevice(result);
            } else {
                return null;
            }
        }
    };

    protected void startScan() {
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        // Non-legacy mode also reports extended advertisements. Hardware batching is turned off,
        // so the one-second batching is done by the library itself.
        ScanSettings settings = new ScanSettings.Builder()
                .setLegacy(false)
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(1000L) //设置回调延时
                .setUseHardwareBatchingIfSupported(false)
                .build();
        // The empty filter list lets every advertiser through, and findDevice does all the
        // filtering.
        scanner.startScan(new ArrayList<>(), settings, scanCallback);
    }

    protected void stopScan() {
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        // Stopping needs the same callback instance that was passed to startScan.
        scanner.stopScan(scanCallback);
    }

    class MyAdapter extends EBaseRecyclerAdapter<DeviceInfo> {
        public MyAdapter() {
            // The adapter wraps mSentList directly, so additions made in the scan callback show up
            // after the notify calls without any copying.
            super(mSentList, R.layout.item_dev_scan);
        }

        @Override public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            final DeviceInfo deviceInfo = getItem(position);
            holder.setText(R.id.tv_name, deviceInfo.name);
            // Each row shows only the add label. The progress bar and the pair label are hidden.
            holder.setText(R.id.tv_ihg_wifi, R.string.common_add);
            holder.setImageResource(R.id.iv_type, deviceInfo.parseIcon());
            holder.setVisible(R.id.progress_bar, false);
            holder.setVisible(R.id.tv_pair, false);
            holder.setVisible(R.id.tv_ihg_wifi, true);

            holder.setOnClickListener(R.id.tv_ihg_wifi, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Routes by the type code set during the scan. Type 45127 passes the whole
                    // DeviceInfo to the Flutter screen. Type 70759 opens DevConfigWifiActivity
                    // with only a configuration tag and the lock's name as strings. Any other type
                    // does nothing.
                    switch (deviceInfo.getType()) {
                        case 45127:
                            FlutterHelper.gotoFlutterActivity(mActivity, deviceInfo);
                            break;

                        case 70759:
                            EActivityStartHelper.build(mActivity, DevConfigWifiActivity.class)
                                    .withString("TAG_CFG_TYPE", "TAG_CFG_TYPE_YTTNlOCK")
                                    .withString("TAG_VIDEO_DOOR_LOCK_MS_NAME", deviceInfo.name)
                                    .navigation();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }
}
