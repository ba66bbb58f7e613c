/*
 * Lists nearby mesh devices that answer a broadcast status query, sorted by signal strength, and
 * lets the user open, rename or locate each one. Pressing the title's right button clears the
 * list, restarts a periodic timer that restarts the BLE receive service, and sends one query. Each
 * RSSI report from the library callback is posted to the main thread, matched by address against
 * the locally stored devices, and merged into mSentList. A refresh runnable redraws the list and
 * count 200 ms after the latest change. The callback is set in onResume and cleared in onPause,
 * and renaming turns receiving off until the next scan press.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevStateRssiCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class DevPullActivity extends ETitleActivity {
    public static final String FLAG_DATA = "FLAG_DATA";
    /**
     * One row of the list. Name, did and roomId are copied from the stored device, and rssi and
     * updateTimestamp are rewritten on every report; updateData passes zero for switch count,
     * brightness, energy and work time here, so those fields stay 0.
     */
    public static class UploadDevBean {   //上传设备码数据
        public int address; // 设备地址
        public String name;
        public String did;
        public int switchCnt; //开关状态上传次数
        public int brightness;  //灯亮度
        public int energy;  //耗电量
        public int workTime; //耗电时间
        public int roomId;
        public int rssi;
        public long updateTimestamp;  //更新时间戳

        /**
         * Used for new rows; all metric fields start at 0 until update is called.
         */
        public UploadDevBean(int address, String name, String did,  int roomId) {
            this.address = address;
            this.name = name;
            this.did = did;
            this.roomId = roomId;
        }
        /**
         * Leaves roomId, rssi and updateTimestamp at 0.
         */
        public UploadDevBean(int address, String name, String did, int switchCnt, int energy, int workTime, int brightness) {
            this.address = address;
            this.name = name;
            this.did = did;
            this.switchCnt = switchCnt;
            this.energy = energy;
            this.workTime = workTime;
            this.brightness = brightness;
        }

        /**
         * Overwrites all six fields with no merging, so a report replaces earlier values.
         */
        public void update(int rssi, long timestamp, int switchCnt, int energy, int workTime, int brightness) {
            this.rssi = rssi;
            this.updateTimestamp = timestamp;
            this.switchCnt = switchCnt;
            this.energy = energy;
            this.workTime = workTime;
            this.brightness = brightness;
        }
    }

    /**
     * Backs both the adapter and the divider decoration as the same list instance; it is changed
     * only while holding its own lock and is kept sorted by rssi, strongest first.
     */
    private final List<UploadDevBean> mSentList = new ArrayList<>(); //已发送码表
    private MyAdapter mAdapter;
    /**
     * Loaded once in initData and used as the address lookup table; reports from addresses not in
     * it never become rows.
     */
    private final List<DeviceInfo> mAllDevList = new ArrayList<>();
    private RecyclerView mRvContent;
    private TextView mTvProgress;
    private TextView mTvTx;
    /**
     * Indexed by mTxPower: 0 high, 1 mid, 2 low.
     */
    private String[] mTxPwrArray;
    /**
     * The library TX mode is 2 minus this index, so the default 2 (low) sets mode 0.
     */
    private int mTxPower = 2;
    private int mSendSetting = 1;
    private final AtomicBoolean mSendFlag = new AtomicBoolean(true);  //发送码流
    private final AtomicBoolean mReceiveFlag = new AtomicBoolean(true);  //接收码流
    /**
     * Replaced on every scan press and cancelled in onDestroy.
     */
    private Timer mScanResetTimer;

    @Override
    protected int provideLayout() {
        return R.layout.activity_pull_dev;
    }

    @Override
    protected void initData() {
        // mTxPwrArray must be filled before initView reads mTxPwrArray[mTxPower].
        StorageHelper.devQueryAll(mAllDevList);
        mTxPwrArray = new String[]{
            getString(R.string.common_high),
            getString(R.string.common_mid),
            getString(R.string.common_low),
        };
    }

    /**
     * Both branches go through the same RSSI setter, so passing false detaches this screen's
     * callback.
     */
    protected void initCallback(boolean isAdd) {
        if(isAdd){
            BLSBleLight.setOnDevStateRssiCallback(mDevStateCallback);
        }else{
            // Clears with the same RSSI setter used on add, so the callback is removed on onPause.
            BLSBleLight.setOnDevStateRssiCallback(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on every resume; onDestroy stops it with the delayed variant.
        BLSBleLight.startBleReceiveService();
        initCallback(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        initCallback(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the library TX mode back to 3 on exit, then stops the receive service and the
        // restart timer.
        BLEFastconHelper.getInstance().setBleTxMode(3);
        BLSBleLight.stopBleReceiveServiceDelay();
        stopScanResetTimer();
    }

    /**
     * Skips sending when mSendFlag is false.
     */
    private void doSendTriggerCmd(){
        if(!mSendFlag.get()){
            ELogUtils.w("jyq_pull", "mSendFlag is false, skip send cmd");
            return;
        }
        // The send parameters are (1, 1000) only for this one query and are left at (1, 3000)
        // afterwards.
        BLEFastconHelper.setSendParam(1, 1000);
        BLSBleLight.queryDeviceStatusWithAddrs(null, (byte)0, false);
        BLEFastconHelper.setSendParam(1, 3000);
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_content);
        mTvProgress = findViewById(R.id.tv_progress);
        mTvTx = findViewById(R.id.tv_tx);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(this, mSentList, true, 0, EConvertUtils.dip2px(mApplication, 10), 0, 0, 0));
        mRvContent.setAdapter(mAdapter);
        setTitle(R.string.find_device_by_upload);

        //更新数据
        mTvProgress.setText(getString(R.string.device_fmt_count, 0));
        mTvTx.setText(mTxPwrArray[mTxPower]);
        // Applies the initial power choice; with mTxPower 2 this sends mode 0.
        BLEFastconHelper.getInstance().setBleTxMode(2-mTxPower);
    }

    @Override
    protected void setListener() {
        setRightOnClickListener(R.string.find_device_by_upload, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                //开始接收，重置扫描定时器，清空列表并发送查询指令
                synchronized (mSentList) {
                    // All steps run under the list lock so updateData cannot add a row between the
                    // clear and the new query. The refresh posted after 200 ms shows the empty
                    // list and a count of 0 before replies arrive.
                    startScanResetTimer();
                    mReceiveFlag.set(true);
                    mSentList.clear();
                    mHandler.removeCallbacks(mUpdateRunnable);
                    mHandler.postDelayed(mUpdateRunnable, 200);
                    doSendTriggerCmd();
                }
            }
        });

        mTvTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BLListAlert.showAlert(mActivity, mTxPwrArray, new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int index) {
                        // Maps the picked index to mode 2 - index, so picking low (index 2) sets
                        // mode 0 and picking high (index 0) sets mode 2.
                        if(index==0 || index==1 || index==2){
                            BLEFastconHelper.getInstance().setBleTxMode(2-index);
                            mTxPower = index;
                            mSendFlag.set(true);
                        }
                        mTvTx.setText(mTxPwrArray[index]);
                    }
                });
            }
        });
    }

    private void gotoDevCtrlPage(DeviceInfo dev) {
        // Non-light devices are ignored without any message.
        if (!BLEControlHelper.isLight(dev.getType())) {
            return;
        }
        EActivityStartHelper.build(mActivity, DevCtrlActivity.class)
                .withInt("FLAG_ROOM_ID", dev.roomId)
                .withParcelable("FLAG_DEVICE", dev)
                .navigation();
    }

    //修改名称
    private boolean doEditName(final UploadDevBean dev, final int positon) {
        // Cancels the pending refresh and stops receiving before the dialog opens, so rows are not
        // re-sorted and positon still points at this row when notifyItemChanged runs. Receiving
        // stays off after the dialog closes until the scan button is pressed again, and the method
        // always returns false.
        mHandler.removeCallbacks(mUpdateRunnable);
        mReceiveFlag.set(false);
        if (dev == null) {
            return false;
        }
        final DeviceInfo devInfo = getDevByAddress(dev.address);
        if(devInfo==null){
            return false;
        }

        // Empty names are rejected with a toast.
        EEditAlert.show(mActivity, getString(R.string.common_change_name), devInfo.name, "", new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String data) {
                boolean isConflict = false;
                if (TextUtils.isEmpty(data)) {
                    EToastUtils.show(getString(R.string.toast_name_null));
                    return true;
                }

                // Compares against BLEControlHelper's list without case, skipping the device
                // itself by did; for example renaming to "lamp" conflicts with another device
                // named "Lamp".
                for (DeviceInfo dev : BLEControlHelper.getInstance().getDevList()) {
                    if (!dev.did.equals(devInfo.did) && dev.name.equalsIgnoreCase(data)) {
                        isConflict = true;
                    }
                }

                if (isConflict) {
                    EAlertUtils.showSimpleDialog(getString(R.string.alert_device_name_conflict), null);
                    return true;
                }

                devInfo.name = data;
                // Only after storage succeeds are the row name and the mAllDevList entry with the
                // same did updated, and the single row redrawn.
                if(StorageHelper.devUpdate(devInfo)){
                    EToastUtils.showSuccess();
                    dev.name = data;
                    for(DeviceInfo tDev : mAllDevList){
                        if(tDev.did.equals(devInfo.did)){tDev.name = data; break;}
                    }
                    mAdapter.notifyItemChanged(positon);
                }
                return false;
            }
        });
        return false;
    }

    /**
     * Linear scan returning the first device with this address, or null when none matches.
     */
    private DeviceInfo getDevByAddress(int addr){
        for(DeviceInfo dev : mAllDevList){
            if(dev.addr==addr){
                return dev;
            }
        }
        return null;
    }

    /**
     * Reads mSentList directly, so notifyDataSetChanged shows whatever the list holds at that
     * moment.
     */
    class MyAdapter extends EBaseRecyclerAdapter<UploadDevBean> {

        public MyAdapter() {
            super(mSentList, R.layout.item_dev_pull);
        }

        @Override
        public void onBindViewHolder(final EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final UploadDevBean deviceInfo = getItem(position);

            holder.setText(R.id.tv_name, deviceInfo.name);
            holder.setText(R.id.tv_rssi, "rssi: "+deviceInfo.rssi);

            holder.setOnClickListener(R.id.ll_left, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    DeviceInfo dev = getDevByAddress(deviceInfo.address);
                    if (dev != null) {
                        gotoDevCtrlPage(dev);
                    }
                }
            });
            holder.setOnLongClickListener(R.id.ll_left, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Uses the holder's current adapter position at click time, not the bound
                    // position, because re-sorting can move the row.
                    return doEditName(deviceInfo, holder.getAdapterPosition());
                }
            });
            holder.setOnClickListener(R.id.tv_locate, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Sends the row's address and roomId to controlSetGroupAddr.
                    BLEControlHelper.getInstance().controlSetGroupAddr(deviceInfo.address, deviceInfo.roomId);
                }
            });
        }
    }

    /**
     * Runs on whatever thread the library calls it from; packetSeq and data are ignored, and only
     * addr and rssi reach the list.
     */
    private final OnDevStateRssiCallback mDevStateCallback = new OnDevStateRssiCallback() {
        @Override
        public void onCallback(int addr, int packetSeq, byte[] data, int rssi) {
            if(!mReceiveFlag.get()){
                ELogUtils.w("jyq_pull", "mReceiveFlag is false, skip receive");
                return;
            }
            // Reports with rssi 0 are dropped and never add or update a row.
            if(rssi==0){
                ELogUtils.w("jyq_pull", "rssi==0, skip receive");
                return;
            }
            // All list writes happen in updateData on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Parameter order is brightness, energy, workTime, switchCnt, all passed as 0.
                    updateData(addr, rssi,0,0,0,0);
                }
            });
        }
    };

    /**
     * Runs on the main thread. It updates or adds one row, re-sorts, then asks for a UI
     * refresh, so every list change happens under the mSentList lock.
     */
    private void updateData(int addr, int rssi, int brightness, int energy, int workTime, int switchCnt){
        synchronized (mSentList) {
            boolean exist = false;
            for (UploadDevBean bean : mSentList) {
                if (bean.address == addr) {
                    bean.update(rssi, System.currentTimeMillis(), switchCnt, energy, workTime, brightness);
                    exist = true;
                    break;
                }
            }
            // An address missing from mAllDevList is dropped, so only stored devices are listed.
            if (!exist) {
                DeviceInfo dev = getDevByAddress(addr);
                if (dev != null) {
                    UploadDevBean bean = new UploadDevBean(addr, dev.name, dev.did, dev.roomId);
                    bean.update(rssi, System.currentTimeMillis(), switchCnt, energy, workTime, brightness);
                    mSentList.add(bean);
                }
            }
            try {
                // Descending by rssi: for -40 and -70, compare gives -70 - (-40) = -30, so the -40
                // row comes first.
                Collections.sort(mSentList, new Comparator<UploadDevBean>() {
                    @Override
                    public int compare(UploadDevBean dev1, UploadDevBean dev2) {
                        return dev2.rssi - dev1.rssi;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Debounces redraws: a burst of reports 50 ms apart causes one refresh, 200 ms after
            // the last.
            mHandler.removeCallbacks(mUpdateRunnable);
            mHandler.postDelayed(mUpdateRunnable, 200);
        }
    }


    //更新数据
    private final Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads mSentList on the main thread, where all writers also run.
            mAdapter.notifyDataSetChanged();
            // The count shown is the row count at refresh time.
            mTvProgress.setText(getString(R.string.device_fmt_count, mSentList.size()));
        }
    };

    private void stopScanResetTimer(){
        // The field is not cleared, so startScanResetTimer simply replaces it.
        if(mScanResetTimer!=null){
            mScanResetTimer.cancel();
        }
    }

    private void startScanResetTimer(){
        // Cancelling the previous timer keeps a single restart schedule across repeated presses.
        if(mScanResetTimer!=null){
            mScanResetTimer.cancel();
        }

        mScanResetTimer = new Timer();
        // First run comes 5 s after the press, then every 15 minutes (900,000 ms). It runs on the
        // Timer's own thread, so the 1 s sleep between stop and start does not block the UI.
        mScanResetTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e("jyq_pull", "重启扫描");
                BLSBleLight.stopBleReceiveService();
                SystemClock.sleep(1000);
                BLSBleLight.startBleReceiveService();
            }
        }, 5000, 15*60*1000 );
    }
}
