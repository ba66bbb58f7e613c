/*
 * Edits the scene command for one dongle device, a two-byte value holding a power flag and a mode
 * number, and either returns it to the caller or writes it to the device over BLE and stores it
 * locally. initData reads the intent extras, initView fills the controls from any existing hex
 * command, and the title check button hands the hex back when FLAG_FROM_COMMAND is set or
 * otherwise starts SetGroupAddrTask. The heartbeat callback set in onCreate raises the shared isOk
 * flag when the edited device's address reports. Both background tasks clear that flag before
 * sending and poll it afterwards to decide whether the device answered.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.DevUploadDataHelper;
import com.norvidor.ble.fastcon.light.helper.SceneGetDevStatusHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

/**
 * 场景编辑 dongle 模式
 */
public class SceneContentDongleActivity extends ETitleActivity {

    /**
     * Intent extra keys read in initData; FLAG_COMMAND also carries the edited hex command back in
     * the result intent.
     */
    public static final String         FLAG_DATA              = "FLAG_DATA";
    public static final String         FLAG_SCENE             = "FLAG_SCENE";
    public static final String         FLAG_PANEL_BTN         = "FLAG_PANEL_BTN";
    public static final String         FLAG_COMMAND           = "FLAG_COMMAND";
    public static final String         FLAG_FROM_COMMAND      = "FLAG_FROM_COMMAND";
    private TextView                   mTvTip;

    /**
     * Device being edited; its addr is both the BLE target and the address heartbeats are matched
     * against, so the intent must supply it.
     */
    private DeviceInfo                 mDevInfo;
    private String                     mInitCommand;
    private DeviceSceneInfo            mPanelBtn;                                           // 选中遥控器当前编辑的按键
    private RoomSceneInfo              mRoomSceneInfo;
    /**
     * When true the screen only returns the command to its caller and never talks to the device.
     */
    private boolean                    mHasInitCommand        = false;
    private boolean mPersonalCmdEdit = false;        // 属于单独灯编辑
    private ImageView mIvPwr;
    private TextView mTvMode;
    private TextView                   mTvDelete;
    /**
     * Mode labels indexed by mode value minus one.
     */
    private String[]                   mDongleModes;
    /**
     * Mode value written into byte 1 of the command; stays 0 until a mode is picked or loaded.
     */
    private int                        mMode                  = 0;

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_content_dongle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_dev_state));

        // Any heartbeat from the edited device's address counts as the acknowledgement for
        // whichever task is currently polling isOk.
        BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
            @Override
            public void onCallback(int addr, int heartBeatType, String data) {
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
        mInitCommand = getIntent().getStringExtra(FLAG_COMMAND);
        mHasInitCommand = getIntent().getBooleanExtra(FLAG_FROM_COMMAND, false);
        // Read through a literal key rather than one of the FLAG_ constants above.
        mPersonalCmdEdit = getIntent().getBooleanExtra("FLAG_PERSONAL_CMD_EDIT", false);
        mDongleModes = new String[] {
            getString(R.string.dongle_mode_1),
            getString(R.string.dongle_mode_2),
            getString(R.string.dongle_mode_3),
            getString(R.string.dongle_mode_4),
        };
    }

    @Override
    protected void initView() {
        mTvTip = findViewById(R.id.tv_tip);
        mTvDelete = findViewById(R.id.tv_delete);
        mIvPwr = findViewById(R.id.iv_pwr);
        mTvMode = findViewById(R.id.tv_mode);
        mLlGetCurrent = findViewById(R.id.ll_get_current);
        mTvGetCurrent = findViewById(R.id.tv_get_current);
        mTvTip.setText(getString(R.string.tip_scene_select_light_param, mDevInfo.name));
        // The get-current row appears only when the helper reports that this device's status can
        // be queried.
        mLlGetCurrent.setVisibility(SceneGetDevStatusHelper.shouldShowGetStatus(mDevInfo, false) ? View.VISIBLE : View.GONE);

        if (mHasInitCommand) {
            initViewBySceneCommand(mInitCommand);
            // Coming from a command, the delete button stays visible only for a single-light edit.
            if (!mPersonalCmdEdit) {
                hideDeleteBtn();
            }
        } else {
            // With no panel button nothing is stored for this device yet, so there is nothing to
            // delete and the null command leaves the controls at their defaults.
            if (mPanelBtn == null) {
                hideDeleteBtn();
                initViewBySceneCommand(null);
            } else {
                initViewBySceneCommand(mPanelBtn.command);
            }
        }
    }

    private void hideDeleteBtn() {
        mTvDelete.setVisibility(View.GONE);
        // The parent container is hidden too, so the button's whole row disappears.
        if (mTvDelete.getParent() instanceof View) {
            ((View) mTvDelete.getParent()).setVisibility(View.GONE);
        }
    }

    private void initViewBySceneCommand(String command) {
        ELogUtils.d("jyq_scene", "initViewBySceneCommand: " + command);
        // Only a four-hex-character (two-byte) command is applied; anything else leaves the
        // controls unchanged. Example: "0102" gives cmd[0]=1 (power selected) and cmd[1]=2,
        // showing mDongleModes[1] and setting mMode to 2.
        if (command == null || command.length() != 4) return;
        byte[] cmd = EConvertUtils.hexStr2Bytes(command);
        mIvPwr.setSelected(cmd[0] == 1);
        // 模式值从 1 开始，未选模式时为 0
        if (cmd[1] >= 1 && cmd[1] <= mDongleModes.length) {
            mTvMode.setText(mDongleModes[cmd[1] - 1]);
        }
        // mMode takes the byte even when it has no label, so an unlisted mode is kept and saved
        // back unchanged while the label is left as it was.
        mMode = cmd[1];
    }

    private TextView mTvGetCurrent;
    private View mLlGetCurrent;

    @Override
    protected void setListener() {
        // Guards against a layout without the get-current text.
        if (mTvGetCurrent != null) {
            mTvGetCurrent.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    queryAndApplyCurrentDeviceStatus();
                }
            });
        }

        mIvPwr.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Only the local selection flips here; getCmd reads it when saving.
                mIvPwr.setSelected(!mIvPwr.isSelected());
            }
        });

        mTvMode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                BLListAlert.showAlert(mActivity, mDongleModes, mTvMode.getText().toString(), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int position) {
                        mTvMode.setText(mDongleModes[position]);
                        // List positions are 0-based, while mode values start at 1 to match the
                        // command encoding.
                        mMode = position + 1;
                    }
                });
            }
        });

        setRightImgOnClickListener(R.mipmap.icon_title_check, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // In command mode the encoded hex goes straight back to the caller with no BLE
                // traffic.
                if (mHasInitCommand) {
                    String command = EConvertUtils.bytes2HexStr(getCmd());
                    Intent intent = new Intent();
                    intent.putExtra(FLAG_COMMAND, command);
                    setResult(RESULT_OK, intent);
                    back();
                } else {
                    byte[] cmd = getCmd();
                    // Otherwise the command is sent to the device off the UI thread, and the
                    // activity closes only after an acknowledgement.
                    new SetGroupAddrTask(EConvertUtils.bytes2HexStr(cmd)).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            }
        });

        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // For a single-light edit nothing is sent; the caller receives the helper's delete
                // result and handles it.
                if (mPersonalCmdEdit) {
                    SceneGetDevStatusHelper.confirmDeleteCommand(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK, SceneGetDevStatusHelper.createDeleteCommandResult());
                            back();
                        }
                    });
                } else {
                    EAlertUtils.showSimpleCancelDialog(getString(R.string.device_tip_delete),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    // Deletion of the device's scene association is sent over BLE
                                    // after the user confirms.
                                    new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                                }
                            });
                }
            }
        });
    }

    /**
     * Byte 0 is 1 when power is selected, else 0, and byte 1 is mMode; for example, power on with
     * mode 3 yields {1, 3}.
     */
    private byte[] getCmd() {
        byte[] cmd = new byte[2];
        cmd[0] = (byte) (mIvPwr.isSelected() ? 1 : 0);
        cmd[1] = (byte) mMode;
        ELogUtils.d("jyq_scene", "saveSceneCommand: " + EConvertUtils.bytes2HexStr(cmd));
        return cmd;
    }

    /**
     * Nothing happens without a device; otherwise a progress dialog stays up until the helper
     * calls back.
     */
    private void queryAndApplyCurrentDeviceStatus() {
        if (mDevInfo == null) {
            return;
        }
        showProgressDialog();
        SceneGetDevStatusHelper.query(this, mDevInfo, new SceneGetDevStatusHelper.OnStatusResult() {
            @Override
            public void onResult(final String commandHex) {
                // The dialog closes on every result, including null, which leaves the controls as
                // they are.
                dismissProgressDialog();
                if (commandHex != null) {
                    // 取状态查询结果的前 4 个十六进制字符作为场景命令
                    final String cmd = commandHex.length() >= 4
                            ? commandHex.substring(0, 4)
                            : commandHex;
                    // A result shorter than four characters is passed through and then rejected by
                    // the length check in initViewBySceneCommand.
                    initViewBySceneCommand(cmd);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops listening for uploads and schedules the BLE receive service to stop; a task
        // started afterwards starts the service again.
        DevUploadDataHelper.getInstance().stopListen();
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DevUploadDataHelper.getInstance().stopListen();
        // Clears the heartbeat callback so it no longer refers to this destroyed activity.
        BLSBleLight.setOnHeartBeatCallback(null);
    }

    /**
     * Sends a delete for mRoomSceneInfo.sceneId to the device and, once acknowledged, removes the
     * stored panel-button row.
     */
    class DeleteDevSceneTask extends AsyncTask<String, Void, Boolean> {

        private BLProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
            // Resetting the flag before sending keeps an earlier heartbeat from counting as this
            // delete's acknowledgement.
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            BLSBleLight.startBleReceiveService();
            // Up to 20 sends, each followed by up to nine 100 ms polls (about 0.9 s), about 18 s
            // of waiting at most. A send the helper reports as failed ends the task at once with
            // false.
            for (int i = 0; i < 20; i++) {
                if (BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId)) {
                    for (int j = 0; j < 9; j++) {
                        SystemClock.sleep(100);
                        if (isOk) {
                            if (mPanelBtn != null) {
                                // The local row is removed only after the device acknowledged, and
                                // only when a panel button was passed in.
                                StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                            }
                            return true;
                        }
                    }
                } else {
                    return false;
                }
            }
            // True here means every send went out but none was acknowledged; onPostExecute tells
            // this apart by isOk and shows the operation-failed alert.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            mProgressDialog.dismiss();
            // False means a send call itself failed, reported with the generic failure toast.
            if (!success) {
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

    /**
     * Writes the edited command for this scene to the device and, after the device acknowledges,
     * saves the device–scene association locally.
     */
    class SetGroupAddrTask extends AsyncTask<String, Void, Boolean> {
        private BLProgressDialog mProgressDialog;
        private String cmd;

        public SetGroupAddrTask(String cmd) {
            this.cmd = cmd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            byte[] cmdByte = EConvertUtils.hexStr2Bytes(cmd);

            // The BLE receive service is started unless gateway remote debug mode is on without
            // BLE sending; if it fails to start, the task returns false.
            if ((BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE())
                    || BLSBleLight.startBleReceiveService()) {
                // Up to 10 sends, each followed by the same nine 100 ms polls for the
                // acknowledgement.
                for (int i = 0; i < 10; i++) {
                    if (BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, cmdByte)) {
                        for (int j = 0; j < 9; j++) {
                            SystemClock.sleep(100);
                            if (isOk) {
                                onSendFinish();
                                return true;
                            }
                        }
                    } else {
                        return false;
                    }
                }
                // Reached when no acknowledgement arrived; onPostExecute sees isOk still false and
                // shows the failure alert.
                return true;
            }
            return false;
        }

        // 保存设备与场景的关联命令
        private void onSendFinish() {
            if (mPanelBtn != null) {
                mPanelBtn.command = cmd;
                StorageHelper.createOrUpdateDevScene(mPanelBtn);
            } else {
                StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevInfo.did, cmd, -1));
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            mProgressDialog.dismiss();
            // A failed send or service start just closes the dialog, without any message.
            if (!success) {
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

    /**
     * Written by the heartbeat callback and by both tasks' onPreExecute, and read in the
     * background polling loops; volatile makes each write visible to the polling thread. Both
     * tasks share this one flag.
     */
    private volatile boolean isOk                  = false;
}
