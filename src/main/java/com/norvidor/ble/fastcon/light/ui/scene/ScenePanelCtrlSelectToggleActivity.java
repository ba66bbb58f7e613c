/*
 * Lets the user pick one saved scene from a room and bind it to a button on a panel device. Scenes
 * for the current scene room are loaded from storage into a single-select list with the first row
 * preselected, and a popup lets the user switch rooms. Saving runs a background task that starts
 * BLE receiving, sends the scene command prefixed with the button id, and polls a volatile flag
 * that the heartbeat callback registered in onCreate sets when the target device's address reports
 * in. On confirmation the binding is stored and the screen closes; on timeout a failure alert is
 * shown.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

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
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class ScenePanelCtrlSelectToggleActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";
    public static final String FLAG_PANEL_BTN = "FLAG_PANEL_BTN";
    private RecyclerView mRvContent;
    private MyAdapter mAdapter;
    private List<RoomSceneInfo> mDevList = new ArrayList<>();
    private DeviceInfo mDevInfo;
    private PanelBtnBean mPanelBtnInfo;
    private RoomInfo mCurRoom;
    private TextView mTvRoom;
    private ClickTextView mTvNext;
    private TextView mTvTip;
    /**
     * Written on the heartbeat callback's thread and read by the background polling loop, so
     * volatile keeps the write visible across threads; reset to false before each save attempt.
     */
    private volatile boolean isOk = false;

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_select_dev;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any heartbeat whose address matches the target device marks the pending write as
        // confirmed; the callback is cleared again in onDestroy.
        BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
            @Override
            public void onCallback(int addr, int onOff, String color) {
                if (addr == mDevInfo.addr) {
                    isOk = true;
                }
            }
        });
    }

    @Override
    protected void initData() {
        mCurRoom = RoomCacheHelper.getSceneRoomInfo();
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mPanelBtnInfo = getIntent().getParcelableExtra(FLAG_PANEL_BTN);
        getDevList();
    }

    private void getDevList() {
        // The shared mDevList is passed rather than replaced, since the adapter and the divider
        // decoration were both built with this same list object.
        StorageHelper.queryRoomSceneByRoomId(mCurRoom.getId(), mDevList);
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_scene_fixed);
        mTvRoom = findViewById(R.id.tv_room);
        mTvNext = findViewById(R.id.tv_next);
        mTvTip = findViewById(R.id.tv_tip);
        setTitle(mPanelBtnInfo.btnName);
        mTvNext.setText(R.string.common_save);
        mTvTip.setText(R.string.tip_panel_select_btn_scene);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mDevList, false, false, getColor(R.color.color_divide_line),
                2, 0, 0, 0));
        mRvContent.setAdapter(mAdapter);
        // Single-select mode with row 0 preselected lets Save work without a tap whenever the room
        // has at least one scene.
        mAdapter.setAutoSelect(true);
        mAdapter.setSingleSelectMode(true);
        if (mAdapter.getItemCount() > 0) {
            mAdapter.selectPosition(0);
        }
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Empty when the current room has no scenes, so Save then does nothing.
                if (mAdapter.getSelection().isEmpty()) {
                    return;
                }

                RoomSceneInfo roomSceneInfo = mAdapter.getSelection().get(0);
                // Runs on EBaseApplication.FULL_TASK_EXECUTOR instead of the default AsyncTask
                // executor.
                new SetGroupAddrTask(roomSceneInfo).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
            }
        });

        mTvRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                final List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                ArrayList<TopMiddlePopup.Bean> dlist = new ArrayList<>();
                for (RoomInfo roomInfo : roomList) {
                    dlist.add(new TopMiddlePopup.Bean(roomInfo.getName(), roomInfo.getId(), 2));
                }
                new TopMiddlePopup(mActivity,
                        dlist, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int id) {
                        // position indexes roomList directly because dlist was built from it in
                        // the same order.
                        mCurRoom = roomList.get(position);
                        mTvRoom.setText(mCurRoom.getName());
                        // Reloads the shared list, redraws it, then reselects the first scene of
                        // the new room.
                        getDevList();
                        mAdapter.notifyDataSetChanged();
                        if (mAdapter.getItemCount() > 0) {
                            mAdapter.selectPosition(0);
                        }
                    }
                }).show(mTvRoom);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that comes back is forwarded with RESULT_OK and the screen closes, whatever
        // the request or result code.
        setResult(RESULT_OK, data);
        back();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Counterpart to startBleReceiveService in the save task.
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global heartbeat callback so it no longer refers to this finished activity.
        BLSBleLight.setOnHeartBeatCallback(null);
    }

    class MyAdapter extends EBaseRecyclerAdapter<RoomSceneInfo> {
        public MyAdapter() {
            super(mDevList, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).name);
            // Only the selected row shows the check icon, placed in the right-hand drawable slot.
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : 0, 0);
        }
    }

    class SetGroupAddrTask extends AsyncTask<Integer, Void, Boolean> {

        private BLProgressDialog mProgressDialog;
        private RoomSceneInfo roomSceneInfo;

        public SetGroupAddrTask(RoomSceneInfo roomSceneInfo) {
            this.roomSceneInfo = roomSceneInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
            // Discards any heartbeat seen earlier so that only one arriving during this attempt
            // counts.
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            boolean isSuccess = false;
            // In gateway remote debug mode without BLE sending, the local receive service is not
            // started and the send proceeds as though it had been.
            if (BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() &&
                    !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE()) {
                isSuccess = true;
            } else {
                isSuccess = BLSBleLight.startBleReceiveService();
            }

            int tryCount = 0;
            if (isSuccess) {
                // Prefix the scene command with the panel button id
                byte[] bytes = EConvertUtils.hexStr2Bytes(roomSceneInfo.command);
                // Payload is one button-id byte followed by the command bytes; only the low 8 bits
                // of the id are kept, so id 0x105 with command bytes {0x10, 0x20} gives {0x05,
                // 0x10, 0x20}.
                byte[] temp = new byte[bytes.length + 1];
                temp[0] = (byte)(mPanelBtnInfo.id & 0xff);
                for (int i = 0; i < bytes.length; i++) {
                    temp[i + 1] = bytes[i];
                }
                // Each round sends once, then checks isOk 9 times at 100 ms intervals (about 0.9
                // s); after 10 rounds the loop gives up, about 9 s in total.
                while (true) {
                    isSuccess = BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, roomSceneInfo.sceneId, temp);
                    if (!isSuccess) {
                        // A failed send ends the task at once with false, so onPostExecute only
                        // dismisses the dialog.
                        return isSuccess;
                    } else {
                        for (int i = 0; i < 9; i++) {
                            SystemClock.sleep(100L);
                            if (isOk) {
                                // The binding is stored only after the device has confirmed with a
                                // heartbeat.
                                StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(roomSceneInfo.sceneId, mDevInfo.did,
                                        roomSceneInfo.command, mPanelBtnInfo.id));
                                return true;
                            }
                        }
                        tryCount++;
                        if (tryCount >= 10) {
                            break;
                        }
                    }
                }
                // Returns true on timeout too; onPostExecute tells confirmation from timeout by
                // isOk, not by this result.
                return true;
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            mProgressDialog.dismiss();

            // false means the receive service failed to start or a send failed; no alert is shown
            // in that case.
            if(!success) {
                return;
            }

            // isOk is read again here, so a heartbeat that arrives after the loop ends but before
            // this check still counts as success.
            if (isOk) {
                EToastUtils.showSuccess();
                back();
            } else {
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
            }
        }
    }
}
