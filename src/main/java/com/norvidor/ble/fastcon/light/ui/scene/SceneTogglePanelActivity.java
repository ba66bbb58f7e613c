/*
 * Lets the user pick one key, channel or sensor state of the device passed as FLAG_DATA and bind
 * the scene passed as FLAG_SCENE to it, or unbind the key when an existing binding arrives as
 * FLAG_PANEL_BTN. initView builds the selectable list from the device type and its stored group
 * names, and the save button starts SetGroupAddrTask with the selected item's id. The task resends
 * the bind or unbind command over BLE and polls the shared volatile isOk flag. The heartbeat
 * callback registered in onCreate sets that flag when the device at mDevInfo.addr reports back.
 * Once the flag is set, the local device-scene record is updated and the activity returns
 * RESULT_OK.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.PanelBtnBean;
import com.norvidor.ble.fastcon.light.bean.VGroupBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ESaveProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景绑定到面板按键(或传感器状态)
 */

public class SceneTogglePanelActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";
    public static final String FLAG_SCENE = "FLAG_SCENE";
    /**
     * Intent key for an existing DeviceSceneInfo binding; it is also reused as the result extra
     * that carries that binding's rowId after an unbind.
     */
    public static final String FLAG_PANEL_BTN = "FLAG_PANEL_BTN";

    private DeviceInfo        mDevInfo;
    private RoomSceneInfo     mRoomSceneInfo;
    /**
     * Non-null switches the screen into unbind mode: the matching key is preselected and the save
     * button reads as unbind.
     */
    private DeviceSceneInfo   mPanelBtn;
    private RecyclerView      mRvContent;
    private TextView          mTvNext;
    private TextView          mTvTip;
    private TextView          mTvRoom;
    private MyAdapter         mAdapter;
    /**
     * Shared by the adapter and the divider decoration, so it is refilled in place rather than
     * replaced.
     */
    private List<PanelBtnBean> mButtonList = new ArrayList<>();

    /**
     * Written by the heartbeat callback and read by the background retry loop, hence volatile; it
     * is reset in onPreExecute before each attempt.
     */
    private volatile boolean isOk = false;

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_select_dev;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
            @Override
            public void onCallback(int addr, int cmd, String data) {
                // Any heartbeat from this device's address counts as the acknowledgement, whatever
                // its cmd or data.
                if (addr == mDevInfo.addr) {
                    isOk = true;
                }
            }
        });
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mRoomSceneInfo = getIntent().getParcelableExtra(FLAG_SCENE);
        mPanelBtn = getIntent().getParcelableExtra(FLAG_PANEL_BTN);
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_scene_fixed);
        mTvNext = findViewById(R.id.tv_next);
        mTvTip = findViewById(R.id.tv_tip);
        mTvRoom = findViewById(R.id.tv_room);
        findViewById(R.id.ll_tab).setVisibility(View.GONE);
        setTitle(mDevInfo.name);
        mTvNext.setText(getString(R.string.common_save));
        mTvRoom.setVisibility(View.GONE);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(
                EDividerUtil.getDefault(EAppUtils.getApp(), mButtonList, false, false, getColor(R.color.color_divide_line),
                        2, 0, 0, 0)
        );
        mRvContent.setAdapter(mAdapter);

        // 分组
        List<VGroupBean> buttonNames = mDevInfo.parseVGroup(true);
        // The entries always start with index 0, so each PanelBtnBean id equals its list position
        // and later serves as the key or channel number sent to the device.
        mButtonList.clear();
        if (BLEControlHelper.isPanel(mDevInfo.getType()) || BLEControlHelper.isRelaySupperPanel(mDevInfo)) {
            mTvTip.setText(R.string.scene_select_key);
            // Panel types not listed below keep 0, so they get no entries unless the super-panel
            // branch sets a count.
            int num = 0;
            if (mDevInfo.getType() == 0xA9C7 || mDevInfo.getType() == 0xA9C6) {
                num = 3;
            } else if (mDevInfo.getType() == 0xA9D1 || mDevInfo.getType() == 0xA9D0 || mDevInfo.getType() == 0xB2C4 || mDevInfo.getType() == 0xB393) {
                num = 4;
            } else if (mDevInfo.getType() == 0xA9C5 || mDevInfo.getType() == 0xA9C3) {
                num = 6;
            } else if (mDevInfo.getType() == 0xAAD5 || mDevInfo.getType() == 0xAAD6) {
                num = 8;
            }

            // Super panels override the count from the type table, using 4 for two types and the
            // device's own metaPadSupportSceneCnt otherwise; missing names become numbered channel
            // labels.
            if (BLEControlHelper.isSupperPanel(mDevInfo)) {
                mTvTip.setText(R.string.metapad_select_channel);
                num = mDevInfo.getType() == 0xB2C4 || mDevInfo.getType() == 0xB393 ? 4 : mDevInfo.metaPadSupportSceneCnt();
                if (buttonNames.isEmpty()) {
                    for (int i = 0; i < num; i++) {
                        buttonNames.add(new VGroupBean(EAppUtils.getString(R.string.metapad_bind_channel, i + 1)));
                    }
                }
            }
            // Stored names are used where they exist and numbered defaults fill the rest. For
            // example, num 4 with two stored names gives those two names, then the default labels
            // for keys 3 and 4.
            for (int i = 0; i < num; i++) {
                if (i >= buttonNames.size()) {
                    mButtonList.add(new PanelBtnBean(i, EAppUtils.getString(R.string.pannel_key_name, i + 1), 0));
                } else {
                    mButtonList.add(new PanelBtnBean(i, buttonNames.get(i).name, 0));
                }
            }
        } else if (BLEControlHelper.isSensor(mDevInfo)) {
            mTvTip.setText(R.string.choose_sensor_state);
            for (int i = 0; i < buttonNames.size(); i++) {
                mButtonList.add(new PanelBtnBean(i, buttonNames.get(i).name, 0));
            }
        } else if (mDevInfo.getType() == 0xACB1) {
            // 复合传感器控制面板
            mTvTip.setText(R.string.choose_sensor_state);
            List<VGroupBean> sensorNames = mDevInfo.parseExtendInfo().subs;
            // Any list whose length is not exactly four is replaced by four numbered sensor
            // labels, because the loop below indexes sensors 0 to 3.
            if (sensorNames.size() != 4) {
                sensorNames.clear();
                for (int i = 0; i < 4; i++) {
                    sensorNames.add(new VGroupBean(EAppUtils.getString(R.string.device_type_name_sensor) + (i + 1)));
                }
            }
            // Each sensor gets two consecutive entries: i 0 and 1 pair sensor 1 with state names 0
            // and 1, i 2 and 3 pair sensor 2 with states 2 and 3, and so on up to i 7.
            for (int i = 0; i < 8; i++) {
                mButtonList.add(new PanelBtnBean(i, sensorNames.get(i / 2).name + buttonNames.get(i).name, 0));
            }
        }

        // 用于编辑、删除该键的操作
        if (mPanelBtn != null) {
            // The stored key is used directly as the list position, which matches the
            // id-equals-position layout built above.
            mAdapter.selectPosition(mPanelBtn.key);
            mTvNext.setText(getString(R.string.scene_unbind_key));
        } else {
            // New bindings use single selection with the first entry preselected, so the save
            // handler always has one selection to read.
            mAdapter.setAutoSelect(true);
            mAdapter.setSingleSelectMode(true);
            if (mAdapter.getItemCount() > 0) {
                mAdapter.selectPosition(0);
            }
        }
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The selected bean's id is its key or channel index and is handed to the task as
                // the button number.
                new SetGroupAddrTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR, new Integer[]{mAdapter.getSelection().get(0).id});
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the BLE receive service with a delay when the screen leaves the foreground;
        // doInBackground starts it again on the next save.
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callback so later heartbeats no longer reach this activity's isOk flag.
        BLSBleLight.setOnHeartBeatCallback(null);
    }

    class MyAdapter extends EBaseRecyclerAdapter<PanelBtnBean> {

        public MyAdapter() {
            super(mButtonList, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).btnName);
            // Shows the selected icon only on the selected row; other rows get no drawable.
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : 0, 0);
        }

    }

    /**
     * 绑定或解绑面板按键的场景
     */
    @SuppressLint("StaticFieldLeak")
    class SetGroupAddrTask extends AsyncTask<Integer, Void, Boolean> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        private Dialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Devices that need waking get a progress dialog built for their device type; all
            // others get the plain one.
            if (BLEControlHelper.isNeedWakeUp(mDevInfo)) {
                mProgressDialog = ESaveProgressDialog.createDialog(mActivity, mDevInfo.getType());
            } else {
                mProgressDialog = BLProgressDialog.createDialog(mActivity);
            }
            mProgressDialog.show();
            // Cleared before the commands go out, so only a heartbeat received during this task
            // can confirm it.
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // In gateway remote debug mode without BLE sending, the receive service is not
            // started; otherwise it must start, or the task returns false and a failure alert is
            // shown.
            if ((BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE())
                    || BLSBleLight.startBleReceiveService()) {
                // Keeps only the low byte. For example, id 3 gives 3 and id 259 also gives 3.
                int btnPos = params[0] & 0xFF;

                // Unbind path: scenes of type 0 reset the key's stored command, while other types
                // delete the scene id from that key.
                if (mPanelBtn != null) {
                    for (int i = 0; i < 10; i++) {
                        if (mRoomSceneInfo.type == 0) {
                            BLEControlHelper.getInstance().resetSceneCmd2Panel(mDevInfo.addr, mPanelBtn.key);
                        } else {
                            BLEControlHelper.getInstance().controlDeleteScene2PanelBtn(mDevInfo.addr, mRoomSceneInfo.sceneId, mPanelBtn.key);
                        }
                        // Each of the 10 sends waits up to nine 100 ms polls, so about 9 seconds
                        // in total before giving up.
                        for (int j = 0; j < 9; j++) {
                            SystemClock.sleep(100);
                            if (isOk) {
                                // The local record is deleted only after the device has
                                // acknowledged.
                                StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                                return true;
                            }
                        }
                    }
                } else {
                    // Type 0 scenes push their stored hex command to the key, while other types
                    // send just the key index along with the scene id.
                    byte[] cmd = null;
                    if (mRoomSceneInfo.type == 0) {
                        cmd = EConvertUtils.hexStr2Bytes(mRoomSceneInfo.command);
                    } else {
                        cmd = new byte[]{(byte) btnPos};
                    }
                    for (int i = 0; i < 10; i++) {
                        if (mRoomSceneInfo.type == 0) {
                            BLEControlHelper.getInstance().controlUpdateSceneCmd2Panel(mDevInfo.addr, btnPos, cmd);
                        } else {
                            if (BLEControlHelper.isSupperPanel(mDevInfo)) {
                                BLSBleLight.supperPanelBindWithAddr(mDevInfo.addr, btnPos, mRoomSceneInfo.sceneId);
                            } else {
                                BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, cmd);
                            }
                        }
                        for (int j = 0; j < 9; j++) {
                            SystemClock.sleep(100);
                            if (isOk) {
                                // Upserts the local record keyed by device did and key number: an
                                // existing row is pointed at the new scene and loses its command,
                                // otherwise a new row is created.
                                DeviceSceneInfo scene = StorageHelper.queryForDidAndNum(mDevInfo.did, btnPos);
                                if (scene != null) {
                                    scene.sceneId = mRoomSceneInfo.sceneId;
                                    scene.command = null;
                                } else {
                                    scene = new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevInfo.did, null, btnPos);
                                }
                                StorageHelper.createOrUpdateDevScene(scene);
                                return true;
                            }
                        }
                    }
                }
                // Also reached when every retry passes without a heartbeat, so onPostExecute
                // checks isOk to tell success from a timeout.
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Dismissed before any alert or navigation, for every result.
            mProgressDialog.dismiss();
            if (!result) {
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
            } else {
                // Success requires both a started session and an acknowledgement, and only then is
                // RESULT_OK set and the screen closed.
                if (isOk) {
                    EToastUtils.showSuccess();
                    Intent intent = new Intent();
                    if (mPanelBtn != null) {
                        // Only unbinds report the removed rowId so the caller can drop it; bind
                        // results carry an empty intent.
                        intent.putExtra(FLAG_PANEL_BTN, mPanelBtn.rowId);
                    }
                    setResult(Activity.RESULT_OK, intent);
                    back();
                } else {
                    BLEControlHelper.getInstance().showOprFailAlert(mActivity);
                }
            }
        }
    }
}
