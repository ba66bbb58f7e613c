/*
 * Lets the user choose one key of the source device (relay panel keys, or two states when it is a
 * sensor) and binds the target device to it, or removes an existing binding, over BLE. initData
 * reads both devices and an optional existing binding from the intent, and initView builds the
 * single-select list and preselects a row. Save or Delete starts a background task that resends
 * the command and polls isOk, which the heartbeat callback sets when the source device's address
 * reports in. On success the target's bind list in its extend info is rewritten and stored, and
 * the screen closes.
 */
package com.norvidor.ble.fastcon.light.ui.syncbind;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.PanelBtnBean;
import com.norvidor.ble.fastcon.light.bean.VBIndBean;
import com.norvidor.ble.fastcon.light.bean.VGroupBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SyncBindSelectPanelKeyActivity extends ETitleActivity {

    /**
     * Intent extra keys: FLAG_DATA carries the source device whose keys are listed, FLAG_PANEL_BTN
     * an existing binding (its presence enables Delete), and FLAG_SYNC_BIND_DEV the device whose
     * extend info holds the bind list.
     */
    public static final  String      FLAG_DATA = "FLAG_DATA";
    public static final  String      FLAG_PANEL_BTN = "FLAG_PANEL_BTN";
    public static final  String      FLAG_SYNC_BIND_DEV = "FLAG_SYNC_BIND_DEV";

    private RecyclerView             mRvContent;

    private TextView                 mTvNext;
    private TextView                 mTvDel;

    /**
     * Backs both the adapter and the divider decoration, so it is refilled in place rather than
     * replaced.
     */
    private List<PanelBtnBean> mButtonList = new ArrayList<>();
    private MyAdapter          mAdapter;
    private DeviceInfo         mDevInfo;
    private TextView           mTvTip;
    private TextView           mTvRoom;
    private VBIndBean          mPanelBtn;
    private DeviceInfo         mSyncBindDev;
    /**
     * Written on the heartbeat callback thread and read by the background tasks, hence volatile.
     * Each task clears it before sending.
     */
    private volatile boolean   isOk;

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_select_dev;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any heartbeat from the source device's address counts as the acknowledgement. The null
        // check drops heartbeats that arrive before initData has loaded mDevInfo.
        BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
            @Override
            public void onCallback(int addr, int gId, String s) {
                if (mDevInfo == null || addr != mDevInfo.addr) {
                    return ;
                }

                isOk = true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tasks start the receive service themselves, so it is stopped when the screen leaves
        // the foreground.
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the callback so that heartbeats no longer reach a destroyed activity.
        BLSBleLight.setOnHeartBeatCallback(null);
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mPanelBtn = getIntent().getParcelableExtra(FLAG_PANEL_BTN);
        mSyncBindDev = getIntent().getParcelableExtra(FLAG_SYNC_BIND_DEV);
    }


    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_scene_fixed);
        mTvNext = findViewById(R.id.tv_next);
        mTvDel = findViewById(R.id.tv_delete);
        mTvTip = findViewById(R.id.tv_tip);
        mTvRoom = findViewById(R.id.tv_room);
        findViewById(R.id.ll_tab).setVisibility(View.GONE);
        setTitle(R.string.key_sync_add_device);
        mTvNext.setText(getString(R.string.common_save));
        mTvRoom.setVisibility(View.GONE);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mButtonList, false, false, getColor(R.color.color_divide_line), 2, 0, 0, 0));
        mRvContent.setAdapter(mAdapter);

        // Row names come from these groups. The list needs at least relayKeyCnt entries for a
        // relay panel, or two for a sensor, or get throws.
        List<VGroupBean> groupList = mDevInfo.parseVGroup(false);
        mButtonList.clear();
        // If the device is neither type, the list stays empty and no row is preselected.
        if (BLEControlHelper.isRelayPanel(mDevInfo.getType())) {
            mTvTip.setText(R.string.scene_select_key);
            int relayKeyCnt = BLEControlHelper.getRelayKeyCnt(mDevInfo.getType());
            for (int i = 0; i < relayKeyCnt; i++) {
                // The row id equals the key index, and that id is what is sent as the key when
                // binding.
                mButtonList.add(new PanelBtnBean(i, groupList.get(i).name, 0));
            }
        }
        else if (BLEControlHelper.isSensor(mDevInfo)) {
            mTvTip.setText(R.string.choose_sensor_state);
            mButtonList.add(new PanelBtnBean(0, groupList.get(0).name, 0));
            mButtonList.add(new PanelBtnBean(1, groupList.get(1).name, 0));
        }

        // Auto-select plus single-select mode keeps exactly one row chosen once a position is set.
        mAdapter.setAutoSelect(true);
        mAdapter.setSingleSelectMode(true);
        if (mPanelBtn != null) {
            // Uses the stored key as a row position, which works because row i has id i. For
            // example, key 2 selects the third row.
            mAdapter.selectPosition(mPanelBtn.key);

            mTvDel.setVisibility(View.VISIBLE);
            mTvDel.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    if (mSyncBindDev == null) {
                        return;
                    }

                    EAlertUtils.showSimpleCancelDialog(getString(R.string.key_sync_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new DeleteSyncBindTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                        }
                    });
                }
            });

        }
        else {
            // For a new binding the first row is chosen by default.
            if (mAdapter.getItemCount() > 0) {
                mAdapter.selectPosition(0);
            }
        }
    }


    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                if (mSyncBindDev == null) {
                    return ;
                }

                // Passes the selected row's id, which is the key index, as the task's only
                // parameter.
                new AddSyncBindTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR, mAdapter.getSelection().get(0).id);

            }
        });

    }

    class MyAdapter extends EBaseRecyclerAdapter<PanelBtnBean> {

        public MyAdapter() {
            super(mButtonList, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            holder.setText(R.id.tv_name, getItem(position).btnName);
            // Only the selected row shows the check icon as a right-hand drawable.
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : 0, 0);
        }
    }


    /**
     * Sends the unbind command for the source/target address pair and, once acknowledged, drops
     * the source from the target's stored bind list.
     */
    class DeleteSyncBindTask extends AsyncTask<Void, Void, Boolean> {

        private Dialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Cleared before sending so that a heartbeat received earlier cannot count as this
            // command's acknowledgement.
            isOk = false;
            // Gateway remote debug mode without BLE sending: the BLE receive service is not started
            if (BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE()) {
                // ignore
            }
            else if (!BLSBleLight.startBleReceiveService()) {
                return false;
            }

            // Gives the receive service time to come up before the first send.
            SystemClock.sleep(300);
            // Each of up to 30 rounds resends the command, then polls isOk 9 times at 100 ms. That
            // is about 30 × 0.9 s = 27 s, plus the 300 ms start delay, before giving up. A failed
            // send aborts at once.
            for (int i = 0; i < 30; i++) {
                if (!BLEFastconHelper.getInstance().controlVirDevUnBind(mDevInfo.addr, mSyncBindDev.addr)) {
                    return false;
                }

                for (int j = 0; j < 9; j++) {
                    SystemClock.sleep(100);
                    if (isOk) {
                        DevExtendInfoBean devExtendInfoBean = mSyncBindDev.parseExtendInfo();
                        if (devExtendInfoBean.bindDevices == null) {
                            devExtendInfoBean.bindDevices = new ArrayList<>();
                        }
                        // Rebuilds the list without every entry whose did matches the source, so
                        // duplicate entries are removed as well.
                        List<VBIndBean> bindDevices = new ArrayList<>();
                        for (VBIndBean bindDev : devExtendInfoBean.bindDevices) {
                            if (!mDevInfo.did.equals(bindDev.did)) {
                                bindDevices.add(bindDev);
                            }
                        }
                        devExtendInfoBean.bindDevices = new ArrayList<>(bindDevices);
                        // The change is stored in the target's extend info and written through
                        // StorageHelper before success is reported.
                        mSyncBindDev.modifyExtend(devExtendInfoBean);
                        StorageHelper.devUpdate(mSyncBindDev);
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // A failed send and a timeout both end in the same timeout message. Only success
            // closes the screen.
            mProgressDialog.dismiss();
            if (success) {
                EToastUtils.showSuccess();
                finish();
            }
            else {
                EAlertUtils.showSimpleDialog(getString(R.string.common_error_timeout), null);
            }
        }
    }

    /**
     * Takes the chosen key index as its single parameter and binds the target device, in its room,
     * to that key of the source device.
     */
    class AddSyncBindTask extends AsyncTask<Integer, Void, Boolean> {

        private Dialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... integers) {
            // Same handshake as the delete task: clear the flag, start the receive service unless
            // gateway remote debug mode runs without BLE sending, then resend and poll.
            isOk = false;
            // Gateway remote debug mode without BLE sending: the BLE receive service is not started
            if (BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE()) {
                // ignore
            }
            else if (!BLSBleLight.startBleReceiveService()) {
                return false;
            }

            SystemClock.sleep(300);
            for (int i = 0; i < 30; i++) {
                // The target's roomId is sent along with both addresses and the key.
                if (!BLEFastconHelper.getInstance().controlVirDevBind(mDevInfo.addr, integers[0],
                        mSyncBindDev.addr, mSyncBindDev.roomId)) {
                    return false;
                }

                for (int j = 0; j < 9; j++) {
                    SystemClock.sleep(100);
                    if (isOk) {
                        DevExtendInfoBean devExtendInfoBean = mSyncBindDev.parseExtendInfo();
                        if (devExtendInfoBean.bindDevices == null) {
                            devExtendInfoBean.bindDevices = new ArrayList<>();
                        }
                        boolean bindered = false;
                        // Keeps at most one entry per source did. For example, if the list holds
                        // the source with key 0, binding key 2 changes that entry to 2 instead of
                        // adding a second one.
                        for (VBIndBean item : devExtendInfoBean.bindDevices) {
                            if (mDevInfo.did.equals(item.did)) {
                                item.key = integers[0];
                                bindered = true;
                                break;
                            }
                        }
                        if (!bindered) {
                            // Appends a new entry only when no entry for the source device exists
                            // yet.
                            devExtendInfoBean.bindDevices.add(new VBIndBean(mDevInfo.did, integers[0]));
                        }
                        mSyncBindDev.modifyExtend(devExtendInfoBean);
                        StorageHelper.devUpdate(mSyncBindDev);
                        return true;
                    }
                }
            }


            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // On success, shows a toast and returns to the previous screen. Otherwise the dialog
            // stays open so the user can retry.
            mProgressDialog.dismiss();
            if (success) {
                EToastUtils.showSuccess();
                finish();
            }
            else {
                EAlertUtils.showSimpleDialog(getString(R.string.common_error_timeout), null);
            }
        }
    }


}
