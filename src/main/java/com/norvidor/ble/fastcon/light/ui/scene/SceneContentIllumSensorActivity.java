/*
 * Edits what one illuminance sensor device does in a room scene. The user picks a parameter from a
 * list built from the device's stored extended info, or the current-state or exception mode chosen
 * by the panel button's stored command. Intent extras decide the outcome. The screen either
 * returns the chosen hex command to its caller, or sends it over BLE and saves a DeviceSceneInfo
 * record through StorageHelper, or deletes that scene from the device. The background tasks and
 * the heartbeat callback share the volatile isOk flag: each task clears it, resends its command
 * and polls the flag in 100 ms steps until a heartbeat from the device's address sets it.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FlutterDataIllumParam;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.SceneGetDevStatusHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneContentIllumSensorActivity extends ETitleActivity {
    public static final String FLAG_COMMAND = "FLAG_COMMAND";
    public static final String FLAG_DATA = "FLAG_DATA";
    public static final String FLAG_FROM_COMMAND = "FLAG_FROM_COMMAND";
    public static final String FLAG_PANEL_BTN = "FLAG_PANEL_BTN";
    public static final String FLAG_SCENE = "FLAG_SCENE";
    private MyAdapter mAdapter;
    private ClickTextView mBtDone;
    private DeviceInfo mDevInfo;
    private FrameLayout mFlContent;
    private String mInitCommand;
    private LinearLayout mLlCurrent;
    private LinearLayout mLlTopTab;
    private DeviceSceneInfo mPanelBtn;
    private RoomSceneInfo mRoomSceneInfo;
    private RecyclerView mRvContent;
    private TextView mTvCurrent;
    private TextView mTvCurrentTip;
    private TextView mTvDelete;
    private TextView mTvExcept;
    private TextView mTvParam;
    private TextView mTvTip;
    /**
     * Current mode: 0 is the parameter list, 1 saves the device's current state, 2 marks the
     * device as an exception. Only changeSceneTag writes it, and the save tasks branch on it.
     */
    private int mSceneTag = 0;
    /**
     * Volatile because the heartbeat callback writes it while a task's doInBackground polls it on
     * an executor thread; without it the polling loop might not see the write.
     */
    private volatile boolean isOk = false;
    /**
     * Shared by reference with MyAdapter and the divider decoration, so initViewBySceneCommand
     * refills it in place rather than replacing it.
     */
    private List<FlutterDataIllumParam.ListBean> mCmdList = new ArrayList();
    /**
     * When true, saving only hands the selected command back to the caller as a hex string in the
     * result intent; nothing is sent or stored.
     */
    private boolean mHasInitCommand = false;
    /**
     * When true, the delete button stays visible in command mode and deleting returns a
     * delete-command result instead of removing the scene.
     */
    private boolean mPersonalCmdEdit = false;

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_content_relay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_dev_state));
        // A heartbeat from this device confirms that the last command was received
        BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
            @Override
            public void onCallback(int addr, int pid, String did) {
                // Only heartbeats whose address equals this screen's device count; heartbeats from
                // other devices are ignored.
                if (addr == SceneContentIllumSensorActivity.this.mDevInfo.addr) {
                    SceneContentIllumSensorActivity.this.isOk = true;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // mDevInfo and mRoomSceneInfo are used without null checks later (title tip, addresses,
        // scene id), so callers must supply FLAG_DATA, and FLAG_SCENE for any path that sends or
        // stores.
        this.mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        this.mRoomSceneInfo = getIntent().getParcelableExtra(FLAG_SCENE);
        this.mPanelBtn = getIntent().getParcelableExtra(FLAG_PANEL_BTN);
        this.mInitCommand = getIntent().getStringExtra(FLAG_COMMAND);
        this.mHasInitCommand = getIntent().getBooleanExtra(FLAG_FROM_COMMAND, false);
        this.mPersonalCmdEdit = getIntent().getBooleanExtra("FLAG_PERSONAL_CMD_EDIT", false);
    }

    @Override
    protected void initView() {
        this.mTvTip = findViewById(R.id.tv_tip);
        this.mTvDelete = findViewById(R.id.tv_delete);
        this.mRvContent = findViewById(R.id.rv_content);
        this.mTvParam = findViewById(R.id.tv_param);
        this.mTvCurrent = findViewById(R.id.tv_current);
        this.mTvExcept = findViewById(R.id.tv_except);
        this.mLlCurrent = findViewById(R.id.ll_current);
        this.mTvCurrentTip = findViewById(R.id.tv_current_tip);
        this.mBtDone = findViewById(R.id.bt_done);
        this.mLlTopTab = findViewById(R.id.ll_tab_top);
        this.mFlContent = findViewById(R.id.fl_content);
        // Select the parameter mode first so the tab highlight and the title check icon start in a
        // known state before an intent or panel command may override them.
        changeSceneTag(0);
        // The mode tabs are hidden for every entry path, so later calls to changeSceneTag switch
        // the content area without letting the user change tabs.
        hideCurrent();
        View viewGetCurrent = findViewById(R.id.ll_get_current);
        if (viewGetCurrent != null) {
            viewGetCurrent.setVisibility(View.GONE);
        }
        // The tip's format argument is the device name; a missing FLAG_DATA would fail here with a
        // null pointer.
        this.mTvTip.setText(getString(R.string.tip_scene_select_light_param, new Object[]{this.mDevInfo.name}));
        this.mAdapter = new MyAdapter();
        this.mRvContent.setLayoutManager(new LinearLayoutManager(this.mActivity));
        this.mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), this.mCmdList, false, false, getColor(R.color.transparent), 30, 0, 0, 0));
        this.mRvContent.setAdapter(this.mAdapter);
        // Command mode returns as soon as the list is set up, so the panel-button branches below
        // never run for it.
        if (this.mHasInitCommand) {
            this.mLlTopTab.setVisibility(View.GONE);
            changeSceneTag(0);
            initViewBySceneCommand(this.mInitCommand);
            if (!this.mPersonalCmdEdit) {
                hideDeleteBtn();
            }
            this.mTvExcept.setVisibility(View.GONE);
            return;
        }
        // Without a panel button there is no stored record to delete; otherwise its command
        // chooses the mode. The words current, exception and default are matched ignoring case,
        // and any other value is treated as a hex command to preselect.
        DeviceSceneInfo deviceSceneInfo = this.mPanelBtn;
        if (deviceSceneInfo == null) {
            hideDeleteBtn();
            initViewBySceneCommand(null);
        } else if ("current".equalsIgnoreCase(deviceSceneInfo.command)) {
            changeSceneTag(1);
            initViewBySceneCommand(null);
        } else if ("exception".equalsIgnoreCase(this.mPanelBtn.command)) {
            changeSceneTag(2);
            initViewBySceneCommand(null);
        } else if ("default".equalsIgnoreCase(this.mPanelBtn.command)) {
            hideDeleteBtn();
            changeSceneTag(0);
            initViewBySceneCommand(null);
        } else {
            initViewBySceneCommand(this.mPanelBtn.command);
        }
    }

    private void hideDeleteBtn() {
        this.mTvDelete.setVisibility(View.GONE);
        // The parent row is hidden as well so the delete area takes no space; it is only touched
        // when the parent really is a View.
        if (this.mTvDelete.getParent() instanceof View) {
            ((View) this.mTvDelete.getParent()).setVisibility(View.GONE);
        }
    }

    private void hideCurrent() {
        this.mLlTopTab.setVisibility(View.GONE);
        // The cast assumes fl_content sits inside a RelativeLayout in this layout file; another
        // parent type would throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mFlContent.getLayoutParams();
        // The margin grows each time this runs, so calling it twice would shift the content down
        // twice.
        layoutParams.topMargin += 100;
        this.mFlContent.setLayoutParams(layoutParams);
    }

    /**
     * Exactly one of the three tab labels is marked selected. Modes 1 and 2 show the explanation
     * panel and hide the title check icon, so saving then goes through the done button and
     * SaveRoomSceneTask. A tag other than 0, 1 or 2 is stored but changes no view.
     */
    private void changeSceneTag(int tag) {
        this.mSceneTag = tag;
        if (tag != 0) {
            if (tag == 1) {
                this.mTvParam.setSelected(false);
                this.mTvCurrent.setSelected(true);
                this.mTvExcept.setSelected(false);
                this.mRvContent.setVisibility(View.GONE);
                this.mLlCurrent.setVisibility(View.VISIBLE);
                this.mTvCurrentTip.setText(R.string.tip_scene_current_device_status);
                this.mBtDone.setText(R.string.btn_scene_save_current_dev_status);
                setTitleSaveVisible(false);
                return;
            }
            if (tag != 2) {
                return;
            }
            this.mTvParam.setSelected(false);
            this.mTvCurrent.setSelected(false);
            this.mTvExcept.setSelected(true);
            this.mRvContent.setVisibility(View.GONE);
            this.mLlCurrent.setVisibility(View.VISIBLE);
            this.mTvCurrentTip.setText(R.string.scene_exception_type_explain);
            this.mBtDone.setText(R.string.scene_dev_except);
            setTitleSaveVisible(false);
            return;
        }
        this.mTvParam.setSelected(true);
        this.mTvCurrent.setSelected(false);
        this.mTvExcept.setSelected(false);
        this.mRvContent.setVisibility(View.VISIBLE);
        this.mLlCurrent.setVisibility(View.GONE);
        setTitleSaveVisible(true);
    }

    /**
     * The check icon is the only save path for parameter mode, and it calls onClickSave; hiding it
     * leaves the done button as the way to save.
     */
    private void setTitleSaveVisible(boolean visible) {
        if (visible) {
            setRightImgOnClickListener(R.mipmap.icon_title_check, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    SceneContentIllumSensorActivity.this.onClickSave();
                }
            });
        } else {
            setRightGone();
        }
    }

    /**
     * Rebuilds the list from the device's illuminance parameters and preselects any entry whose
     * command bytes, written as hex, equal the given string ignoring case. For example, a stored
     * "0a1b" matches an item whose bytes print as "0A1B". A null command selects nothing, and a
     * null parameter list leaves the list empty.
     */
    private void initViewBySceneCommand(String command) {
        ELogUtils.d("jyq_scene", "initViewBySceneCommand: " + command);
        this.mCmdList.clear();
        FlutterDataIllumParam flutterDataIllumParam = this.mDevInfo.parseExtendInfo().parseLsIllumSensorParam();
        if (flutterDataIllumParam.list != null) {
            this.mCmdList.addAll(flutterDataIllumParam.list);
            if (command != null) {
                for (int i = 0; i < this.mCmdList.size(); i++) {
                    FlutterDataIllumParam.ListBean item = this.mCmdList.get(i);
                    // Every index that matches is passed to selectPosition, not just the first.
                    if (EAppUtils.convertByte2HexStr(item.cmd).equalsIgnoreCase(command)) {
                        this.mAdapter.selectPosition(i);
                    }
                }
            }
        }
    }

    @Override
    protected void setListener() {
        this.mTvParam.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                SceneContentIllumSensorActivity.this.changeSceneTag(0);
            }
        });
        this.mTvCurrent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                SceneContentIllumSensorActivity.this.changeSceneTag(1);
            }
        });
        this.mTvExcept.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                SceneContentIllumSensorActivity.this.changeSceneTag(2);
            }
        });
        this.mBtDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                new SaveRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR, new Void[0]);
            }
        });
        this.mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (SceneContentIllumSensorActivity.this.mPersonalCmdEdit) {
                    SceneGetDevStatusHelper.confirmDeleteCommand(SceneContentIllumSensorActivity.this.mActivity, new Runnable() {
                        @Override
                        public void run() {
                            SceneContentIllumSensorActivity.this.setResult(RESULT_OK, SceneGetDevStatusHelper.createDeleteCommandResult());
                            SceneContentIllumSensorActivity.this.back();
                        }
                    });
                } else {
                    EAlertUtils.showSimpleCancelDialog(SceneContentIllumSensorActivity.this.getString(R.string.device_tip_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (SceneContentIllumSensorActivity.this.getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0) {
                                if (SceneContentIllumSensorActivity.this.mPanelBtn != null) {
                                    StorageHelper.deleteDevSceneById(SceneContentIllumSensorActivity.this.mPanelBtn.rowId);
                                }
                                EToastUtils.showSuccess();
                                Intent intent = new Intent();
                                SceneContentIllumSensorActivity.this.setResult(RESULT_OK, intent);
                                SceneContentIllumSensorActivity.this.back();
                                return;
                            }
                            new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR, new String[0]);
                        }
                    });
                }
            }
        });
    }

    /**
     * Single-select list where a tap selects a row and tapping the selected row again does not
     * clear it, so once a parameter is chosen there is always exactly one.
     */
    class MyAdapter extends EBaseRecyclerAdapter<FlutterDataIllumParam.ListBean> {
        public MyAdapter() {
            super(SceneContentIllumSensorActivity.this.mCmdList, R.layout.item_single_text);
            setAutoSelect(true);
            setSingleSelectMode(true);
            setCanAntiSelect(false);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            // The row is read at the holder's adapter position, and the icon shows the selected or
            // unselected state for that same position.
            viewHolder.setText(R.id.tv_name, getItem(viewHolder.getAdapterPosition()).title);
            viewHolder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(viewHolder.getAdapterPosition()) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor, 0);
        }
    }

    /**
     * Returns the selected item's command bytes after a round trip through a hex string, or null
     * when nothing is selected; the hex form is also logged.
     */
    private byte[] getCmd() {
        byte[] cmd = null;
        List<FlutterDataIllumParam.ListBean> cmdList = this.mAdapter.getSelection();
        if (!cmdList.isEmpty()) {
            cmd = EConvertUtils.hexStr2Bytes(EAppUtils.convertByte2HexStr(cmdList.get(0).cmd));
        }
        ELogUtils.d("jyq_scene", "saveSceneCommand: " + EConvertUtils.bytes2HexStr(cmd));
        return cmd;
    }

    /**
     * In command mode the hex of the selection goes straight back to the caller. Otherwise
     * parameter mode sends and stores it through SetGroupAddrTask, and the other modes only return
     * RESULT_OK.
     */
    private void onClickSave() {
        if (this.mHasInitCommand) {
            String command = EConvertUtils.bytes2HexStr(getCmd());
            Intent intent = new Intent();
            intent.putExtra("FLAG_COMMAND", command);
            setResult(RESULT_OK, intent);
            back();
            return;
        }
        if (this.mSceneTag == 0) {
            byte[] cmd = getCmd();
            new SetGroupAddrTask(EConvertUtils.bytes2HexStr(cmd)).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR, new String[0]);
        } else {
            setResult(RESULT_OK, new Intent());
            back();
        }
    }

    /**
     * Removes the scene from the device over BLE. Each of up to 20 rounds sends the delete
     * command, then polls isOk nine times 100 ms apart, about 0.9 s per round and about 18 s at
     * most in all. The stored panel-button record is deleted only after a heartbeat arrives.
     */
    class DeleteDevSceneTask extends AsyncTask<String, Void, Boolean> {
        private BLProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.mProgressDialog = BLProgressDialog.createDialog(SceneContentIllumSensorActivity.this.mActivity);
            this.mProgressDialog.show();
            // Cleared before the first send so a heartbeat that came earlier cannot count as a
            // reply to this delete.
            SceneContentIllumSensorActivity.this.isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            BLSBleLight.startBleReceiveService();
            for (int i = 0; i < 20; i++) {
                if (!BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(SceneContentIllumSensorActivity.this.mDevInfo.addr, SceneContentIllumSensorActivity.this.mRoomSceneInfo.sceneId)) {
                    // A failed send stops the task at once with false, and onPostExecute then
                    // shows a failure toast.
                    return false;
                }
                for (int j = 0; j < 9; j++) {
                    SystemClock.sleep(100L);
                    if (SceneContentIllumSensorActivity.this.isOk) {
                        if (SceneContentIllumSensorActivity.this.mPanelBtn != null) {
                            StorageHelper.deleteDevSceneById(SceneContentIllumSensorActivity.this.mPanelBtn.rowId);
                        }
                        return true;
                    }
                }
            }
            // Running out of rounds still returns true, so onPostExecute tells this timeout apart
            // from a send failure by reading isOk.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            this.mProgressDialog.dismiss();
            if (!result.booleanValue()) {
                EToastUtils.showFail();
            } else if (SceneContentIllumSensorActivity.this.isOk) {
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                SceneContentIllumSensorActivity.this.setResult(RESULT_OK, intent);
                SceneContentIllumSensorActivity.this.back();
            } else {
                BLEControlHelper.getInstance().showOprFailAlert(SceneContentIllumSensorActivity.this.mActivity);
            }
        }
    }

    /**
     * Saves the current-state (mode 1) or exception (mode 2) setting. It sends one BLE command
     * with no heartbeat check, stores the record with the matching command word, then waits up to
     * 2 s before reporting success.
     */
    class SaveRoomSceneTask extends AsyncTask<Void, Void, Boolean> {
        private BLProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.mProgressDialog = BLProgressDialog.createDialog(SceneContentIllumSensorActivity.this.mActivity);
            this.mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String command = "";
            // The BLE receive service is started unless gateway remote debug mode is on without
            // BLE sending; failing to start it ends the task with false, which closes the dialog
            // and keeps the screen open with no message.
            if ((!BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() || BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE()) && !BLSBleLight.startBleReceiveService()) {
                return false;
            }
            if (SceneContentIllumSensorActivity.this.mSceneTag == 1) {
                // Mode 1 sends an empty parameter payload, and the panel record stores the word
                // "current" instead of a hex command.
                if (!BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(SceneContentIllumSensorActivity.this.mDevInfo.addr, SceneContentIllumSensorActivity.this.mRoomSceneInfo.sceneId, new byte[0])) {
                    return false;
                }
                command = "current";
            } else if (SceneContentIllumSensorActivity.this.mSceneTag == 2) {
                if (!BLEControlHelper.getInstance().panelSceneExceptWithShortAddr(SceneContentIllumSensorActivity.this.mDevInfo.addr, SceneContentIllumSensorActivity.this.mRoomSceneInfo.sceneId)) {
                    return false;
                }
                command = "exception";
            }
            if (SceneContentIllumSensorActivity.this.mPanelBtn != null) {
                SceneContentIllumSensorActivity.this.mPanelBtn.command = command;
                StorageHelper.createOrUpdateDevScene(SceneContentIllumSensorActivity.this.mPanelBtn);
            } else {
                // With no panel button, a new record is created for this scene and device; the
                // last argument is -1.
                StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(SceneContentIllumSensorActivity.this.mRoomSceneInfo.sceneId, SceneContentIllumSensorActivity.this.mDevInfo.did, command, -1));
            }
            int i = 0;
            // Waits up to 20 × 100 ms, and stops early once the activity is gone; both exits
            // return true.
            while (i < 20) {
                SystemClock.sleep(100L);
                if (SceneContentIllumSensorActivity.this.mActivity == null || SceneContentIllumSensorActivity.this.mActivity.isDestroyed()) {
                    return true;
                }
                i++;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            this.mProgressDialog.dismiss();
            if (result.booleanValue()) {
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                SceneContentIllumSensorActivity.this.setResult(RESULT_OK, intent);
                SceneContentIllumSensorActivity.this.back();
            }
        }
    }

    /**
     * Sends the selected parameter command and stores it as the scene's command for this device.
     * Each of up to 10 rounds sends the command and polls isOk nine times at 100 ms, about 9 s at
     * most. The record is stored only after a heartbeat, so a timeout shows the operation-failure
     * alert and stores nothing.
     */
    class SetGroupAddrTask extends AsyncTask<String, Void, Boolean> {
        private String cmd;
        private BLProgressDialog mProgressDialog;

        public SetGroupAddrTask(String cmd) {
            this.cmd = cmd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.mProgressDialog = BLProgressDialog.createDialog(SceneContentIllumSensorActivity.this.mActivity);
            this.mProgressDialog.show();
            SceneContentIllumSensorActivity.this.isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The bytes are taken before any suffix is added to cmd below, so a suffix changes
            // only the stored text, never what is sent.
            byte[] cmdBytes = EConvertUtils.hexStr2Bytes(this.cmd);
            int flag = SceneContentIllumSensorActivity.this.getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0);
            // A nonzero FLAG_BF_CF_FLAG skips BLE entirely. A value of 1 stores the command with
            // "|arm" and 2 with "|disarm", while any other nonzero value stores it unchanged. isOk
            // is forced true so onPostExecute reports success.
            if (flag != 0) {
                if (flag == 1) {
                    this.cmd += "|arm";
                } else if (flag == 2) {
                    this.cmd += "|disarm";
                }
                SceneContentIllumSensorActivity.this.isOk = true;
                onSendFinish();
                return true;
            }
            if ((!BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() || BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE()) && !BLSBleLight.startBleReceiveService()) {
                return false;
            }
            // Each round resends the command, because the loop cannot tell a lost packet from a
            // slow heartbeat.
            for (int i = 0; i < 10; i++) {
                if (!BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(SceneContentIllumSensorActivity.this.mDevInfo.addr, SceneContentIllumSensorActivity.this.mRoomSceneInfo.sceneId, cmdBytes)) {
                    return false;
                }
                for (int j = 0; j < 9; j++) {
                    SystemClock.sleep(100L);
                    if (SceneContentIllumSensorActivity.this.isOk) {
                        onSendFinish();
                        return true;
                    }
                }
            }
            // Reached only when no heartbeat arrived in time; isOk is still false, so
            // onPostExecute shows the failure alert.
            return true;
        }

        /**
         * Writes the command into the existing panel-button record when there is one, or else
         * creates a new record keyed by scene id and device did.
         */
        private void onSendFinish() {
            if (SceneContentIllumSensorActivity.this.mPanelBtn != null) {
                SceneContentIllumSensorActivity.this.mPanelBtn.command = this.cmd;
                StorageHelper.createOrUpdateDevScene(SceneContentIllumSensorActivity.this.mPanelBtn);
                return;
            }
            StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(SceneContentIllumSensorActivity.this.mRoomSceneInfo.sceneId, SceneContentIllumSensorActivity.this.mDevInfo.did, this.cmd, -1));
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            this.mProgressDialog.dismiss();
            // A false result, a send or service-start failure, just closes the dialog with no
            // message.
            if (!result.booleanValue()) {
                return;
            }
            if (SceneContentIllumSensorActivity.this.isOk) {
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                SceneContentIllumSensorActivity.this.setResult(RESULT_OK, intent);
                SceneContentIllumSensorActivity.this.back();
                return;
            }
            BLEControlHelper.getInstance().showOprFailAlert(SceneContentIllumSensorActivity.this.mActivity);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receive service is stopped with a delay when the screen leaves the foreground; each
        // task starts it again before sending.
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the heartbeat callback stops this destroyed activity from being called back and
        // from being held by that callback.
        BLSBleLight.setOnHeartBeatCallback(null);
    }
}
