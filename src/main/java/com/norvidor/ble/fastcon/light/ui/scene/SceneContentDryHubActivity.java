/*
 * Lets the user pick one of three relay-panel channels for a device within a scene, then either
 * hands the resulting hex command back to the caller or sends it over BLE and stores it. initData
 * reads the intent extras and builds the three channel entries, and initView preselects a channel
 * from any existing command. The check button turns the selection into a command through getCmd,
 * and the delete button removes the scene entry. The two AsyncTasks resend their BLE command while
 * polling the shared volatile isOk flag, which the heartbeat callback sets and each task's
 * onPreExecute clears.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.bean.VGroupBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.SceneGetDevStatusHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLERelayPanelHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneContentDryHubActivity extends ETitleActivity {

    /**
     * Intent extra keys; FLAG_COMMAND carries both the incoming command to preselect and the
     * command returned to the caller.
     */
    public static final String FLAG_DATA = "FLAG_DATA";
    public static final String FLAG_SCENE = "FLAG_SCENE";
    public static final String FLAG_PANEL_BTN = "FLAG_PANEL_BTN";
    public static final String FLAG_COMMAND = "FLAG_COMMAND";

    private DeviceInfo      mDevInfo;
    // 当前选中的设备的场景ID
    private RoomSceneInfo   mRoomSceneInfo;
    private DeviceSceneInfo mPanelBtn;

    /**
     * Always three entries whose value is the channel index 0..2, matching the adapter position
     * later passed to genRelayPanelCommand.
     */
    private List<NameValueBean<Integer>> mKeyList   = new ArrayList<>();
    private MyAdapter                    mAdapter;
    private RecyclerView                 mRvContent;

    /**
     * Volatile because it is written from the heartbeat callback and read in the background loops
     * of both tasks.
     */
    private volatile boolean isOk = false;
    private          String  mInitCommand;

    /**
     * When true the screen only edits and returns a command, without sending anything over BLE.
     */
    private boolean mHasInitCommand = false;
    private TextView mTvTip;

    private boolean mPersonalCmdEdit = false;
    private TextView mTvDelete;

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_content_dry_hub;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_dev_state));

        BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
            @Override
            public void onCallback(int devAddr, int type, String content) {
                // Only a heartbeat from the device being edited counts as an acknowledgment for
                // the running task.
                if (devAddr == mDevInfo.addr) {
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
        mInitCommand = getIntent().getStringExtra(FLAG_COMMAND);
        mHasInitCommand = getIntent().getBooleanExtra("FLAG_FROM_COMMAND", false);
        mPersonalCmdEdit = getIntent().getBooleanExtra("FLAG_PERSONAL_CMD_EDIT", false);

        // Group names label the buttons when present; otherwise channel i gets the numbered
        // default label built from i + 1, so index 2 shows channel 3.
        List<VGroupBean> vGroups = mDevInfo.parseVGroup(false);
        // Exactly three channels are listed; any groups beyond the third are ignored.
        for (int i = 0; i < 3; i++) {
            String name = (vGroups != null && vGroups.size() > i) ? vGroups.get(i).name : getString(R.string.metapad_bind_channel, i + 1);
            mKeyList.add(new NameValueBean<Integer>(name, i));
        }
    }


    @Override
    protected void initView() {
        mTvTip = findViewById(R.id.tv_tip);
        mTvDelete = findViewById(R.id.tv_delete);

        mRvContent = findViewById(R.id.rv_content);

        mTvTip.setText(getString(R.string.tip_scene_select_light_param, mDevInfo.name));

        mAdapter = new MyAdapter(mKeyList);
        // Three columns, so the three channels sit on one row.
        mRvContent.setLayoutManager(new GridLayoutManager(EAppUtils.getApp(), 3));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mKeyList, true, 0, 10, 0, 5, 5));
        mRvContent.setAdapter(mAdapter);

        if (mHasInitCommand) {
            // 已有命令
            initViewBySceneCommand(mInitCommand);
            if (!mPersonalCmdEdit) {
                hideDeleteBtn();
            }
        } else {
            if (mPanelBtn == null) {
                hideDeleteBtn();
                initViewBySceneCommand(null);
            } else {
                // A stored "default" command is treated like no command and selects the first
                // channel.
                if ("default".equalsIgnoreCase(mPanelBtn.command)) {
                    initViewBySceneCommand(null);
                } else {
                    initViewBySceneCommand(mPanelBtn.command);
                }

            }
        }
    }

    private void hideDeleteBtn() {
        mTvDelete.setVisibility(View.GONE);
        // The parent container is hidden as well, so the layout space the button sat in collapses
        // too.
        if (mTvDelete.getParent() instanceof View) {
            ((View) mTvDelete.getParent()).setVisibility(View.GONE);
        }
    }

    private void initViewBySceneCommand(String command) {
        ELogUtils.d("jyq_scene", "initViewBySceneCommand: " + command);
        // For example "0202|arm" splits to "0202" and selects the second channel, while a null
        // command selects the first.
        if (command != null) {

            // Only the three known commands map to a channel button, ignoring any "|" suffix.
            // Any other non-null value leaves nothing preselected, and getCmd then reads the first
            // element of an empty selection.
            switch (command.split("\\|")[0]) {
                case "0101":
                    mAdapter.selectPosition(0);
                    break;
                case "0202":
                    mAdapter.selectPosition(1);
                    break;
                case "0404":
                    mAdapter.selectPosition(2);
                    break;
            }
        } else {
            mAdapter.selectPosition(0);
        }
    }


    @Override
    protected void setListener() {
        setRightImgOnClickListener(R.mipmap.icon_title_check, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Edit-only mode: the hex command goes back through setResult and nothing is sent
                // or stored here.
                if (mHasInitCommand) {
                    String cmd = EConvertUtils.bytes2HexStr(getCmd());
                    Intent intent = new Intent();
                    intent.putExtra(FLAG_COMMAND, cmd);
                    setResult(RESULT_OK, intent);

                    back();
                } else {
                    // Otherwise the command is sent to the device and saved by SetGroupAddrTask.
                    byte[] cmd = getCmd();
                    new SetGroupAddrTask(EConvertUtils.bytes2HexStr(cmd)).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            }
        });

        mTvDelete.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // In personal command edit mode, deleting returns a delete marker result to the
                // caller instead of touching storage or the device.
                if (mPersonalCmdEdit) {
                    SceneGetDevStatusHelper.confirmDeleteCommand(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK, SceneGetDevStatusHelper.createDeleteCommandResult());
                            back();
                        }
                    });
                    return;
                }

                EAlertUtils.showSimpleCancelDialog(getString(R.string.device_tip_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A non-zero flag marks an arm or disarm entry, which is deleted only from
                        // local storage, with no BLE command.
                        int sourceFlag = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0);
                        if (sourceFlag != 0) {
                            // 布防、撤防 也有command， 使用特殊删除方式
                            if (mPanelBtn != null) {
                                StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                            }
                            EToastUtils.showSuccess();
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            back();
                        } else {
                            new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                        }
                    }
                });
            }
        });
    }

    private byte[] getCmd() {
        // The adapter is single-select and cannot deselect, so once initViewBySceneCommand has
        // selected a channel there is exactly one selection to read.
        int selection = mAdapter.getSelectionIndex().get(0);
        byte[] cmd = BLERelayPanelHelper.genRelayPanelCommand(selection, true);
        ELogUtils.d("jyq_scene", "saveSceneCommand: " + EConvertUtils.bytes2HexStr(cmd));
        return cmd;
    }

    private void doControl() {
    }

    /**
     * Tapping an item selects it and replaces the previous selection, and tapping the selected
     * item keeps it selected.
     */
    class MyAdapter extends EBaseRecyclerAdapter<NameValueBean<Integer>> {
        public MyAdapter(List<NameValueBean<Integer>> data) {
            super(data, R.layout.item_text_center);
            setAutoSelect(true);
            setSingleSelectMode(true);
            setCanAntiSelect(false);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).name);
            // The selected channel is drawn as white text on a yellow background, and the others
            // as gray text on white.
            holder.setTextColorRes(R.id.tv_name, isSelected(position) ? R.color.white : R.color.text_music_gray);
            holder.setBackgroundRes(R.id.tv_name, isSelected(position) ? R.drawable.shape_bg_yellow_round : R.drawable.shape_bg_white_round);
        }

        public NameValueBean<Integer> getSelected() {
            return getSelection().get(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stop接收，控制完毕
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global heartbeat callback so it no longer refers to this activity after
        // destruction.
        BLSBleLight.setOnHeartBeatCallback(null);
    }


    /**
     * Sends the create-or-update scene command to the device, waits for a heartbeat
     * acknowledgment, then stores the command.
     */
    class SetGroupAddrTask extends AsyncTask<String, Void, Boolean> {
        private BLProgressDialog mProgressDialog;

        private String cmd;

        public SetGroupAddrTask(String s) {
            this.cmd = s;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
            // Cleared before sending so that only a heartbeat arriving during this task counts as
            // an acknowledgment.
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            byte[] cmdBuff = EConvertUtils.hexStr2Bytes(cmd);
            // Flag 1 appends "|arm" and flag 2 appends "|disarm"; any other non-zero value stores
            // the command unchanged. The command is saved without a BLE send, and isOk is forced
            // true so onPostExecute reports success.
            int sourceFlag = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0);
            if (sourceFlag != 0) {
                switch (sourceFlag) {
                    case 1:
                        cmd += "|arm";
                        break;
                    case 2:
                        cmd += "|disarm";
                        break;
                }
                isOk = true;
                onSendFinish();
                return true;
            }
            // 远程调试且不发送BLE时，无需开启本地接收
            boolean remoteOnly = BLEFastconHelper.getInstance().isGatewayRemoteDebugMode()
                    && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE();
            // In remote-only gateway debug mode the local receive service is not started;
            // otherwise failing to start it aborts with false.
            if (!remoteOnly && !BLSBleLight.startBleReceiveService()) {
                return false;
            }
            // Up to 10 sends, each followed by up to nine 100 ms polls, so roughly 9 s at worst.
            // The task still returns true without an acknowledgment, and onPostExecute then shows
            // the failure alert because isOk stayed false.
            for (int i = 0; i < 10; i++) {
                boolean isCmdOk = BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, cmdBuff);
                // A failed send returns false, and onPostExecute then only dismisses the progress
                // dialog without any message.
                if (!isCmdOk) {
                    return false;
                }
                for (int k = 0; k < 9; k++) {
                    SystemClock.sleep(100);
                    if (isOk) {
                        // 保存
                        onSendFinish();
                        return true;
                    }
                }
            }
            return true;
        }

        /**
         * Updates the command on the existing button record, or creates a record from the scene
         * id, the device did and the command, with -1 as the last argument.
         */
        private void onSendFinish() {
            if (mPanelBtn != null) {
                mPanelBtn.command = cmd;
                StorageHelper.createOrUpdateDevScene(mPanelBtn);
            } else {
                StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(
                        mRoomSceneInfo.sceneId,
                        mDevInfo.did,
                        cmd,
                        -1
                ));
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            if (!result) {
                return;
            }
            // A true result alone does not mean success; isOk decides between closing with
            // RESULT_OK and showing the failure alert.
            if (isOk) {
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                back();
            } else {
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
            }
        }
    }


    /**
     * Sends the delete-scene command up to 20 times with the same 9 x 100 ms polling, roughly 18 s
     * at worst, and removes the local record once acknowledged.
     */
    class DeleteDevSceneTask extends AsyncTask<String, Void, Boolean> {
        private BLProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Unlike SetGroupAddrTask, a failure to start the receive service is not checked here.
            BLSBleLight.startBleReceiveService();
            for (int i = 0; i < 20; i++) {
                boolean isCmdOk = BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId);
                if (!isCmdOk) {
                    return false;
                }
                for (int k = 0; k < 9; k++) {
                    SystemClock.sleep(100);
                    if (isOk) {
                        // delete
                        if (mPanelBtn != null) {
                            StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                        }
                        return true;
                    }
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            if (!result) {
                // Only a failed send reaches this toast; a timeout without acknowledgment returns
                // true and shows the failure alert instead.
                EToastUtils.showFail();
                return;
            }
            if (isOk) {
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                back();
            } else {
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
            }
        }
    }
}
