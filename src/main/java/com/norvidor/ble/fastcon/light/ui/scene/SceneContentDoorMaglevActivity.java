/*
 * Edits a door device's scene action as three one-byte settings: switch, work mode and lock. Each
 * setting can also be left as "none" with the code 0xFF. initData reads the device, scene, panel
 * button and any starting command from the intent, and initView decodes that command into the
 * three fields; picker dialogs then change the fields and redraw their labels. Saving either
 * returns the three-byte command to the caller or sends it over BLE with SetGroupAddrTask and
 * stores it once the device answers. Both background tasks clear the volatile isOk flag and then
 * poll it, and the heartbeat callback registered in onCreate sets it.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.SceneGetDevStatusHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class SceneContentDoorMaglevActivity extends ETitleActivity {

    /**
     * Intent extra keys. FLAG_COMMAND is read as the starting command and is also the extra under
     * which the edited command is returned to the caller.
     */
    public static final String FLAG_DATA = "FLAG_DATA";
    public static final String FLAG_SCENE = "FLAG_SCENE";
    public static final String FLAG_PANEL_BTN = "FLAG_PANEL_BTN";
    public static final String FLAG_COMMAND = "FLAG_COMMAND";
    public static final String FLAG_FROM_COMMAND = "FLAG_FROM_COMMAND";

    /**
     * 0xFF is the "none" code in all three groups. It is the last entry of each value table below,
     * and indexOf relies on that position as its fallback.
     */
    public static final int DOOR_SWITCH_CLOSE = 0;
    public static final int DOOR_SWITCH_OPEN = 1;
    public static final int DOOR_SWITCH_NONE = 0xFF;

    public static final int DOOR_MODE_AUTO = 0;
    public static final int DOOR_MODE_CLOSE = 1;
    public static final int DOOR_MODE_OPEN = 2;
    public static final int DOOR_MODE_NONE = 0xFF;

    public static final int DOOR_LOCK_UNLOCK = 0;
    public static final int DOOR_LOCK_LOCK = 1;
    public static final int DOOR_LOCK_NONE = 0xFF;

    /**
     * Value tables are matched to the name arrays built in initData by position, so each table
     * must keep the same length and order as its names.
     */
    private final int[] mSwitchValues = {
            DOOR_SWITCH_CLOSE,
            DOOR_SWITCH_OPEN,
            DOOR_SWITCH_NONE
    };

    private final int[] mModeValues = {
            DOOR_MODE_AUTO,
            DOOR_MODE_CLOSE,
            DOOR_MODE_OPEN,
            DOOR_MODE_NONE
    };

    private final int[] mLockValues = {
            DOOR_LOCK_UNLOCK,
            DOOR_LOCK_LOCK,
            DOOR_LOCK_NONE
    };

    private DeviceInfo mDevInfo;
    private RoomSceneInfo mRoomSceneInfo;
    private DeviceSceneInfo mPanelBtn;
    private String mInitCommand;

    private TextView mTvDelete;
    private View mLlSwitch;
    private View mLlMode;
    private View mLlLock;
    private TextView mTvSwitch;
    private TextView mTvMode;
    private TextView mTvLock;
    private String[] mSwitchNames;
    private String[] mModeNames;
    private String[] mLockNames;

    /**
     * Written by the heartbeat callback and read by the polling loops in the background tasks,
     * hence volatile. Each task resets it to false before sending.
     */
    private volatile boolean isOk = false;
    /**
     * When true, the command came from the caller and is handed back through setResult instead of
     * being sent to the device.
     */
    private boolean mHasInitCommand = false;
    private boolean mPersonalCmdEdit = false;

    /**
     * All three fields start at their "none" code until initViewBySceneCommand fills them.
     */
    private int mDoorSwitch = DOOR_SWITCH_NONE;
    private int mDoorMode = DOOR_MODE_NONE;
    private int mDoorLock = DOOR_LOCK_NONE;

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_content_door_maglev;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no device was passed, no heartbeat callback is registered here, so isOk can only be
        // changed by the tasks resetting it.
        if (mDevInfo != null) {
            setTitle(mDevInfo.name);
            // A heartbeat from the target device confirms the last command was applied
            BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
                @Override
                public void onCallback(int addr, int type, String data) {
                    if (addr == mDevInfo.addr) {
                        isOk = true;
                    }
                }
            });
        } else {
            setTitle(getString(R.string.title_dev_state));
        }
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mRoomSceneInfo = getIntent().getParcelableExtra(FLAG_SCENE);
        mPanelBtn = getIntent().getParcelableExtra(FLAG_PANEL_BTN);
        mInitCommand = getIntent().getStringExtra(FLAG_COMMAND);
        // Only this flag, not whether FLAG_COMMAND is present, decides the caller-owned command
        // mode used by initView and onClickSave.
        mHasInitCommand = getIntent().getBooleanExtra(FLAG_FROM_COMMAND, false);
        mPersonalCmdEdit = getIntent().getBooleanExtra("FLAG_PERSONAL_CMD_EDIT", false);
        mSwitchNames = new String[]{
                getString(R.string.common_door_close),
                getString(R.string.common_door_open),
                getString(R.string.door_scene_none)
        };
        mModeNames = new String[]{
                getString(R.string.door_work_mode_auto),
                getString(R.string.door_work_mode_normal_close),
                getString(R.string.door_work_mode_normal_open),
                getString(R.string.door_scene_none)
        };
        mLockNames = new String[]{
                getString(R.string.door_lock_control_unlock),
                getString(R.string.door_lock_control_lock),
                getString(R.string.door_scene_none)
        };
    }

    @Override
    protected void initView() {
        mTvDelete = findViewById(R.id.tv_delete);
        mLlSwitch = findViewById(R.id.ll_switch);
        mLlMode = findViewById(R.id.ll_mode);
        mLlLock = findViewById(R.id.ll_lock);
        mTvSwitch = findViewById(R.id.tv_switch);
        mTvMode = findViewById(R.id.tv_mode);
        mTvLock = findViewById(R.id.tv_lock);
        setRightImgOnClickListener(R.mipmap.icon_title_check, new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                onClickSave();
            }
        });
        // Three entry cases. A caller-supplied command shows delete only in personal edit mode. No
        // panel button means a new action with every field set to none. An existing panel button
        // shows delete and loads its stored command.
        if (mHasInitCommand) {
            initViewBySceneCommand(mInitCommand);
            if (mPersonalCmdEdit) {
                showDeleteBtn();
            } else {
                hideDeleteBtn();
            }
        } else if (mPanelBtn == null) {
            hideDeleteBtn();
            initViewBySceneCommand(null);
        } else {
            showDeleteBtn();
            initViewBySceneCommand(mPanelBtn.command);
        }
        refreshView();
    }

    private void hideDeleteBtn() {
        mTvDelete.setVisibility(View.GONE);
        // The parent container is hidden as well, so no empty space is left where the delete
        // button was.
        if (mTvDelete.getParent() instanceof View) {
            ((View) mTvDelete.getParent()).setVisibility(View.GONE);
        }
    }

    private void showDeleteBtn() {
        mTvDelete.setVisibility(View.VISIBLE);
        if (mTvDelete.getParent() instanceof View) {
            ((View) mTvDelete.getParent()).setVisibility(View.VISIBLE);
        }
    }

    // Command layout: byte 0 = switch, byte 1 = mode, byte 2 = lock
    private void initViewBySceneCommand(String command) {
        ELogUtils.d("jyq_scene", "doorMaglev initViewBySceneCommand: " + command);
        // Resetting first means an empty, unparsable or too-short command leaves all three
        // settings at none.
        mDoorSwitch = DOOR_SWITCH_NONE;
        mDoorMode = DOOR_MODE_NONE;
        mDoorLock = DOOR_LOCK_NONE;
        if (!TextUtils.isEmpty(command)) {
            byte[] cmd = EConvertUtils.hexStr2Bytes(command);
            // Only the first three bytes are used and any extra bytes are ignored. For example,
            // bytes 01, 00, FF give switch open, mode auto and lock none. The & 0xFF turns the
            // signed byte -1 back into 255 so it matches the NONE constants.
            if (cmd != null && cmd.length >= 3) {
                mDoorSwitch = cmd[0] & 0xFF;
                mDoorMode = cmd[1] & 0xFF;
                mDoorLock = cmd[2] & 0xFF;
            }
        }
    }

    private void refreshView() {
        mTvSwitch.setText(nameOf(mSwitchValues, mSwitchNames, mDoorSwitch));
        mTvMode.setText(nameOf(mModeValues, mModeNames, mDoorMode));
        mTvLock.setText(nameOf(mLockValues, mLockNames, mDoorLock));
    }

    /**
     * Linear lookup of a code's label. A code missing from the table, such as a mode byte of 05
     * from a stored command, shows the "none" label instead of failing.
     */
    private String nameOf(int[] values, String[] names, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return names[i];
            }
        }
        return getString(R.string.door_scene_none);
    }

    /**
     * Returns the picker row to preselect. An unknown code falls back to the last row, which is
     * the "none" entry. For example, mode 05 preselects row 3 of the four mode rows.
     */
    private int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return values.length - 1;
    }

    @Override
    protected void setListener() {
        mLlSwitch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                BLListAlert.showAlert(mActivity, mSwitchNames, indexOf(mSwitchValues, mDoorSwitch), getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int position) {
                        // A position outside the table leaves the current value and labels
                        // unchanged.
                        if (position >= 0 && position < mSwitchValues.length) {
                            mDoorSwitch = mSwitchValues[position];
                            refreshView();
                        }
                    }
                });
            }
        });
        mLlMode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                BLListAlert.showAlert(mActivity, mModeNames, indexOf(mModeValues, mDoorMode), getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int position) {
                        if (position >= 0 && position < mModeValues.length) {
                            mDoorMode = mModeValues[position];
                            refreshView();
                        }
                    }
                });
            }
        });
        mLlLock.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                BLListAlert.showAlert(mActivity, mLockNames, indexOf(mLockValues, mDoorLock), getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int position) {
                        if (position >= 0 && position < mLockValues.length) {
                            mDoorLock = mLockValues[position];
                            refreshView();
                        }
                    }
                });
            }
        });
        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // In personal command editing nothing is sent to the device; the caller receives a
                // delete result after the user confirms.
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
                        // Runs on the application's shared executor, so deletion retries and
                        // sleeps happen off the UI thread.
                        new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                    }
                });
            }
        });
    }

    private void onClickSave() {
        // Three save paths: return the hex command to the caller, send it to the device when both
        // scene and device are known, or show a failure toast.
        String cmd = EConvertUtils.bytes2HexStr(getCmd());
        if (mHasInitCommand) {
            Intent intent = new Intent();
            intent.putExtra(FLAG_COMMAND, cmd);
            setResult(RESULT_OK, intent);
            back();
        } else if (mRoomSceneInfo != null && mDevInfo != null) {
            new SetGroupAddrTask(cmd).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
        } else {
            EToastUtils.showFail();
        }
    }

    private byte[] getCmd() {
        byte[] cmd = new byte[3];
        // Casting 255 to byte stores the bit pattern 0xFF. initViewBySceneCommand reverses this
        // with & 0xFF, so a saved command round-trips unchanged.
        cmd[0] = (byte) mDoorSwitch;
        cmd[1] = (byte) mDoorMode;
        cmd[2] = (byte) mDoorLock;
        ELogUtils.d("jyq_scene", "doorMaglev saveSceneCommand: " + EConvertUtils.bytes2HexStr(cmd));
        return cmd;
    }

    class SetGroupAddrTask extends AsyncTask<String, Void, Boolean> {

        /**
         * The hex string as built by onClickSave. It is decoded again for sending and stored as-is
         * on success.
         */
        private final String cmd;

        private BLProgressDialog mProgressDialog;

        public SetGroupAddrTask(String cmd) {
            this.cmd = cmd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
            // Cleared before sending, so a heartbeat that arrived earlier cannot count as
            // confirmation of this command.
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            byte[] cmd = EConvertUtils.hexStr2Bytes(this.cmd);
            // A false result here or from a failed send makes onPostExecute close the dialog
            // without any message.
            if (!BLSBleLight.startBleReceiveService()) {
                return false;
            }
            // Resend the command until the device answers with a heartbeat
            for (int i = 0; i < 10; i++) {
                if (!BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, cmd)) {
                    return false;
                }
                // Each attempt waits up to nine 100 ms checks, so ten attempts allow about nine
                // seconds of waiting in all.
                for (int j = 0; j < 9; j++) {
                    SystemClock.sleep(100);
                    if (isOk) {
                        // Storage is updated on the worker thread before returning, so the scene
                        // is saved only after the device has answered.
                        onSendFinish();
                        return true;
                    }
                }
            }
            // Returns true even when no heartbeat came. onPostExecute then relies on isOk to tell
            // success from timeout.
            return true;
        }

        private void onSendFinish() {
            if (mPanelBtn != null) {
                // Updates the panel button object passed in through the intent and saves it again.
                mPanelBtn.command = cmd;
                StorageHelper.createOrUpdateDevScene(mPanelBtn);
            } else {
                // With no existing panel button, a new record is created for this scene and
                // device, with -1 as its last argument.
                StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevInfo.did, cmd, -1));
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            mProgressDialog.dismiss();
            if (!aBoolean) {
                return;
            }
            // Success closes the screen with RESULT_OK. A timeout shows the shared
            // operation-failed alert and keeps the screen open for another try.
            if (isOk) {
                EToastUtils.showSuccess();
                setResult(RESULT_OK, new Intent());
                back();
            } else {
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
            }
        }
    }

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
            // The return value is ignored here, unlike in SetGroupAddrTask, so deletion is
            // attempted even if the receive service did not start.
            BLSBleLight.startBleReceiveService();
            // Twenty attempts of up to nine 100 ms checks each allow about eighteen seconds before
            // the task gives up.
            for (int i = 0; i < 20; i++) {
                if (!BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId)) {
                    return false;
                }
                for (int j = 0; j < 9; j++) {
                    SystemClock.sleep(100);
                    if (isOk) {
                        if (mPanelBtn != null) {
                            // The local row is removed only for an existing panel button and only
                            // after the device confirms with a heartbeat.
                            StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                        }
                        return true;
                    }
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            mProgressDialog.dismiss();
            // Unlike the save task, a send failure here shows a failure toast.
            if (!aBoolean) {
                EToastUtils.showFail();
                return;
            }
            if (isOk) {
                EToastUtils.showSuccess();
                setResult(RESULT_OK, new Intent());
                back();
            } else {
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global heartbeat callback so heartbeats no longer reach this activity or set
        // isOk after it is destroyed.
        BLSBleLight.setOnHeartBeatCallback(null);
    }
}
