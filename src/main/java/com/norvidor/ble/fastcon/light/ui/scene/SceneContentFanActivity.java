/*
 * Edits what one device does in a room scene: either a fan power and speed command, or a marker
 * that the scene keeps the device's current state or treats it as an exception. initData reads the
 * device, scene, panel-button and command extras and registers a heartbeat listener that sets isOk
 * when this device answers. initView decodes any existing two-byte hex command into the power
 * switch and seek bar. Saving either hands the hex command back to the caller, or runs an
 * AsyncTask that sends it over BLE, polls isOk as the acknowledgement and then stores a
 * DeviceSceneInfo. Deleting follows the same send-and-poll pattern.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.DevUploadDataHelper;
import com.norvidor.ble.fastcon.light.helper.SceneGetDevStatusHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.ELightProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClick100Listener;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

/**
 * 风扇参数
 */
public class SceneContentFanActivity extends ETitleActivity {


    /**
     * Intent extra keys. FLAG_COMMAND is read as the initial hex command and is also the key under
     * which onClickSave returns the edited command.
     */
    public static final String FLAG_PANEL_BTN = "FLAG_PANEL_BTN";
    public static final String FLAG_GROUP = "FLAG_GROUP";
    public static final String FLAG_DATA = "FLAG_DATA";
    public static final String FLAG_SCENE = "FLAG_SCENE";
    public static final String FLAG_COMMAND = "FLAG_COMMAND";
    private TextView mTvParam;
    private LinearLayout mLlLight;
    private TextView mTvCurrent;
    private TextView mTvExcept;
    private LinearLayout mLlCurrent;
    private TextView mTvCurrentTip;
    private ClickTextView mBtDone;
    private LinearLayout mRlPwr;
    private ImageView mIvPwrState;
    private RelativeLayout mRlParams;
    private ImageView mIvMin;
    private SeekBar mSkLightness;
    private ImageView mIvPlus;
    private RoomSceneInfo mRoomSceneInfo;
    private TextView mTvLightness;
    /**
     * Raw speed value in 1..127 that getCmd writes as byte 1; the seek bar progress p maps to the
     * value p + getBleLightnessMin().
     */
    private int mBrightnessValue = 1;
    /**
     * Seek bar units per one percent step, used by the minus and plus buttons; with a max of 126
     * it is 1.26.
     */
    private float mBrightnessStep = 0;
    /**
     * Percentage shown in the label, kept in step with mBrightnessValue through
     * BLEControlHelper.getLightProgressFromValue or by the buttons.
     */
    private int mBrightnessProgress = 0;
    private TextView mTvDelete;
    /**
     * Offset added to the byte index when decoding; it stays 0 throughout this class, so the speed
     * is always read from byte 1.
     */
    private int mTag = 0;
    /**
     * Selected tab: 0 parameters, 1 current device state, 2 device exception; onClickSave and
     * SaveRoomSceneTask branch on it.
     */
    private int mSceneTag = 0;
    private DeviceInfo mDevInfo;
    private LinearLayout mLlTab;
    /**
     * Acknowledgement flag written by the heartbeat callback and polled in doInBackground on an
     * executor thread; volatile makes the write visible to that loop. Each task clears it in
     * onPreExecute before sending.
     */
    private volatile boolean isOk = false;
    private String mInitCommand;
    private FixedGroupInfo mGroupInfo;
    private LinearLayout mLlTopTab;
    private View mLlGetCurrent;
    private TextView mTvGetCurrent;
    private DeviceSceneInfo mPanelBtn;
    /**
     * When true, the screen only edits a bare command and returns it to the caller instead of
     * sending it to the device.
     */
    private boolean mHasInitCommand = false;
    /**
     * When true, delete returns a delete-command result instead of removing a stored scene entry.
     */
    private boolean mPersonalCmdEdit = false;

    /**
     * Provide layout int.
     *
     * @return the int
     */
    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_content_fan;
    }

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_dev_state));
    }

    /**
     * Init data.
     */
    @Override
    protected void initData() {
        // The device extra is required; the scene info is used for its sceneId by every send and
        // store path.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mRoomSceneInfo = getIntent().getParcelableExtra(FLAG_SCENE);
        mPanelBtn = getIntent().getParcelableExtra(FLAG_PANEL_BTN);
        mInitCommand = getIntent().getStringExtra(FLAG_COMMAND);
        mGroupInfo = getIntent().getParcelableExtra(FLAG_GROUP);
        mHasInitCommand = getIntent().getBooleanExtra("FLAG_FROM_COMMAND", false);
        mPersonalCmdEdit = getIntent().getBooleanExtra("FLAG_PERSONAL_CMD_EDIT", false);
        if (mDevInfo != null) {
            // Only heartbeats are used as the reply to scene writes; the listener is replaced with
            // null in onDestroy.
            BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
                @Override
                public void onCallback(final int addr, final int type, final String data) {
                    // Heartbeats from other devices are ignored, so only this device's address can
                    // complete a pending task.
                    if (addr == mDevInfo.addr) {
                        isOk = true;
                    }
                }
            });
        } else {
            back();
        }
    }

    /**
     * Init view.
     */
    @Override
    protected void initView() {
        mRlPwr = findViewById(R.id.rl_pwr);
        mIvPwrState = findViewById(R.id.iv_pwr_state);
        mTvLightness = findViewById(R.id.tv_lightness);
        mIvMin = findViewById(R.id.iv_min);
        mIvPlus = findViewById(R.id.iv_plus);
        mSkLightness = findViewById(R.id.sk_lightness);
        mLlTab = findViewById(R.id.ll_tab);

        mTvDelete = findViewById(R.id.tv_delete);

        mRlParams = findViewById(R.id.rl_params);

        mTvParam = findViewById(R.id.tv_param);
        mTvCurrent = findViewById(R.id.tv_current);
        mTvExcept = findViewById(R.id.tv_except);
        mLlLight = findViewById(R.id.ll_light);
        mLlCurrent = findViewById(R.id.ll_current);
        mTvCurrentTip = findViewById(R.id.tv_current_tip);
        mBtDone = findViewById(R.id.bt_done);
        mLlTopTab = findViewById(R.id.ll_tab_top);
        mLlGetCurrent = findViewById(R.id.ll_get_current);
        mTvGetCurrent = findViewById(R.id.tv_get_current);

        // Selects the parameters tab first; the branches below may switch to another tab.
        changeSceneTag(0);

        // A non-zero FLAG_BF_CF_FLAG hides the tabs; SetSceneContentTask later turns the same
        // value into an "|arm" or "|disarm" suffix and skips BLE entirely.
        boolean bf_df = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0;
        mLlTopTab.setVisibility(bf_df ? View.GONE : View.VISIBLE);

        // The get-current-status link is offered only when the helper allows it for this device
        // and the screen is not editing a group.
        mLlGetCurrent.setVisibility(
                SceneGetDevStatusHelper.shouldShowGetStatus(mDevInfo, bf_df) && mGroupInfo == null
                        ? View.VISIBLE
                        : View.GONE
        );
        // 127 minus the minimum of 1 gives a max of 126, so progress 0..126 covers the values
        // 1..127, the same 7-bit range the decoder's 0x7f mask allows.
        mSkLightness.setMax(127 - getBleLightnessMin());
        // Example: 126 / 100 = 1.26 seek bar units per percent.
        mBrightnessStep = mSkLightness.getMax() / (float) 100;

        // Command-edit mode hides the tabs and decodes the passed command; the panel-button
        // markers below are not consulted.
        if (mHasInitCommand) {
            mLlTopTab.setVisibility(View.GONE);
            changeSceneTag(0);
            initViewBySceneCommand(mInitCommand);

            // In this mode the delete row stays visible only when a personal command is being
            // edited.
            if (!mPersonalCmdEdit) {
                hideDeleteBtn();
            }
        } else {
            // No stored entry means a new setting: there is nothing to delete, and the controls
            // start at their defaults.
            if (mPanelBtn == null) {
                hideDeleteBtn();
                initViewBySceneCommand(null);
            } else if ("current".equalsIgnoreCase(mPanelBtn.command)) {
                changeSceneTag(1);
                initViewBySceneCommand(null);

            } else if ("exception".equalsIgnoreCase(mPanelBtn.command)) {
                changeSceneTag(2);
                initViewBySceneCommand(null);

            } else if ("default".equalsIgnoreCase(mPanelBtn.command)) {
                changeSceneTag(0);
                hideDeleteBtn();
                initViewBySceneCommand(null);

            } else {
                initViewBySceneCommand(mPanelBtn.command);
            }


            // Devices without exception support lose the third tab, and the current-state tab
            // takes the right-hand end background.
            if (!mDevInfo.supportRoomSceneExcept()) {
                mTvExcept.setVisibility(View.GONE);
                mTvCurrent.setBackgroundResource(R.drawable.selector_scene_right);
            }
        }
    }


    /**
     * Change view by pwr.
     *
     * @param isOpen the is open
     */
    private void changeViewByPwr(boolean isOpen) {
        // The Boolean tag on the power icon holds the on/off state that getCmd and the power click
        // read back; turning off also hides the speed controls.
        if (isOpen) {
            mIvPwrState.setTag(true);
            mIvPwrState.setImageResource(R.mipmap.icon_switch_on);
            mRlParams.setVisibility(View.VISIBLE);
        } else {
            mIvPwrState.setTag(false);
            mIvPwrState.setImageResource(R.mipmap.icon_switch_off);
            mRlParams.setVisibility(View.GONE);
        }
    }

    /**
     * 切换参数、当前设备状态、设备异常三个选项卡
     *
     * @param tag 0 参数，1 当前设备状态，2 设备异常
     */
    private void changeSceneTag(int tag) {
        // Only tab 0 shows the title check button; tabs 1 and 2 are saved through mBtDone, which
        // starts SaveRoomSceneTask. An unknown tag is stored but leaves the views unchanged.
        mSceneTag = tag;

        switch (tag) {
            case 0:
                mTvParam.setSelected(true);
                mTvCurrent.setSelected(false);
                mTvExcept.setSelected(false);
                mLlLight.setVisibility(View.VISIBLE);
                mLlCurrent.setVisibility(View.GONE);
                setTitleSaveVisible(true);
                break;
            case 1:
                mTvParam.setSelected(false);
                mTvCurrent.setSelected(true);
                mTvExcept.setSelected(false);
                mLlLight.setVisibility(View.GONE);
                mLlCurrent.setVisibility(View.VISIBLE);
                mTvCurrentTip.setText(R.string.tip_scene_current_device_status);
                mBtDone.setText(R.string.btn_scene_save_current_dev_status);
                setTitleSaveVisible(false);
                break;
            case 2:
                mTvParam.setSelected(false);
                mTvCurrent.setSelected(false);
                mTvExcept.setSelected(true);
                mLlLight.setVisibility(View.GONE);
                mLlCurrent.setVisibility(View.VISIBLE);
                mTvCurrentTip.setText(R.string.scene_exception_type_explain);
                mBtDone.setText(R.string.scene_dev_except);
                setTitleSaveVisible(false);
                break;
            default:
                break;
        }
    }

    /**
     * 设置标题栏保存按钮的显示/隐藏
     *
     * @param show true显示，false隐藏
     */
    private void setTitleSaveVisible(boolean show) {
        if (show) {
            // The check icon saves through onClickSave, which either returns the command or starts
            // SetSceneContentTask.
            setRightImgOnClickListener(R.mipmap.icon_title_check, new OnSingleClickListener() {
                @Override
                public void doOnClick(final View v) {
                    onClickSave();
                }
            });
        } else {
            setRightGone();
        }
    }

    private void hideDeleteBtn() {
        mTvDelete.setVisibility(View.GONE);
        // The parent container is hidden too, so the whole delete row disappears and not just its
        // text.
        if (mTvDelete.getParent() instanceof View) {
            ((View) mTvDelete.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化界面与命令对应的参数和控件状态
     *
     * @param cmd 命令
     */
    private void initViewBySceneCommand(final String cmd) {
        ELogUtils.d("tmk_scene", "initViewBySceneCommand: " + cmd);
        // Any string other than a two-byte hex command falls back to initCmdNone.
        byte[] cmdBytes = EConvertUtils.hexStr2Bytes(cmd);

        // Null or empty input leaves the power state as it was and only resets the speed controls.
        if (cmdBytes == null || cmdBytes.length <= 0) {
            initCmdNone();
        } else {
            // Exactly two bytes, the length getCmd produces, are accepted; every other length gets
            // the defaults.
            if (cmdBytes.length != 2) {
                initCmdNone();
                return;
            }

            // Decodes a two-byte command: byte 0 is the leading byte that getCmd always writes as
            // 0x01, and byte 1 + mTag is the speed byte. mTag is never reassigned in the shown
            // code, so byte 1 is read. The mask keeps the value within 0..127, and the value is
            // floored at the minimum so that an off command still leaves a usable speed.
            mBrightnessValue = Math.max(getBleLightnessMin(), cmdBytes[1 + mTag] & 0x7f);

            // Example: byte 1 = 0x40 gives value 64 and progress 63. A high bit is masked off, so
            // 0x85 gives value 5 and progress 4.
            int progress = Math.max(0, mBrightnessValue - getBleLightnessMin());
            mBrightnessProgress = BLEControlHelper.getLightProgressFromValue(mBrightnessValue, getBleLightnessMin());
            mTvLightness.setText(getString(R.string.fmt_seekbar_fan_speed, mBrightnessProgress));
            // Power follows the raw byte rather than the floored value: "0100" floors to value 1
            // but switches the fan off, and the seek bar keeps its earlier position.
            if (cmdBytes[1 + mTag] != 0) {
                changeViewByPwr(true);
                mSkLightness.setProgress(progress);
            } else {
                changeViewByPwr(false);
            }
        }
    }

    /**
     * 无命令时初始化控件的状态
     */
    private void initCmdNone() {
        // Midpoint defaults: progress 63 of 126, label 50 percent, value 63. The power icon is not
        // touched, so its tag may still be unset.
        mSkLightness.setProgress(63);
        mBrightnessProgress = 50;
        mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, mBrightnessProgress));
        mBrightnessValue = 63;
    }

    /**
     * Sets listener.
     */
    @Override
    protected void setListener() {
        // A status query fills the parameters tab from the device's reply (see
        // queryAndApplyCurrentDeviceStatus).
        if (mTvGetCurrent != null) {
            mTvGetCurrent.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(final View v) {
                    queryAndApplyCurrentDeviceStatus();
                }
            });
        }
        mTvParam.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View view) {
                changeSceneTag(0);
            }
        });
        mTvCurrent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View view) {
                changeSceneTag(1);
            }
        });
        mTvExcept.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View view) {
                changeSceneTag(2);
            }
        });

        // Used by tabs 1 and 2 to store the "current" or "exception" marker for this device and
        // scene.
        mBtDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                new SaveRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
            }
        });
        // 删除当前场景
        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                // A personal command is deleted by returning a result to the caller; nothing is
                // sent or removed from storage here.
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
                    public void onClick(final DialogInterface dialog, final int which) {
                        // In arm/disarm mode the stored entry is removed locally with no BLE
                        // exchange; otherwise DeleteDevSceneTask sends the delete and waits for a
                        // heartbeat.
                        boolean bf_df = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0;
                        if (bf_df) {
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
        mIvMin.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(final View v) {
                // Steps down one percent and recomputes the progress. Example: 50 becomes 49, 49 ×
                // 1.26 = 61.74 rounds to 62, value 63. At progress 1 or below the value is pinned
                // to the minimum instead.
                if (mSkLightness.getProgress() > 1) {
                    mBrightnessProgress--;
                    mSkLightness.setProgress(Math.max(1, Math.round(mBrightnessProgress * mBrightnessStep)));
                    mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, Math.max(1, mBrightnessProgress)));
                    mBrightnessValue = getBleLightnessMin() + mSkLightness.getProgress();
                } else {
                    mBrightnessValue = getBleLightnessMin();
                }
                doControl();
            }
        });
        mIvPlus.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(final View v) {
                // Steps up one percent while below max. Example: 50 becomes 51, 51 × 1.26 = 64.26
                // rounds to 64, value 65.
                if (mSkLightness.getProgress() < mSkLightness.getMax()) {
                    mBrightnessProgress++;
                    mSkLightness.setProgress(Math.min(mSkLightness.getMax(), Math.round(mBrightnessProgress * mBrightnessStep)));
                    mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, mBrightnessProgress));
                    mBrightnessValue = getBleLightnessMin() + mSkLightness.getProgress();
                    doControl();
                }
            }
        });
        mSkLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Only drags update the value; calls to setProgress from the buttons or the
                // decoder report fromUser false and are ignored here.
                if (fromUser) {
                    mBrightnessValue = getBleLightnessMin() + progress;
                    mBrightnessProgress = BLEControlHelper.getLightProgressFromValue(mBrightnessValue, getBleLightnessMin());
                    mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, mBrightnessProgress));
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                // Called once per drag, when the finger lifts.
                doControl();
            }
        });

        mRlPwr.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View view) {
                // An unset tag unboxes from null and throws; the catch keeps the default true, so
                // the first tap on a fresh screen switches the fan off.
                boolean tag = true;
                try {
                    tag = (boolean) mIvPwrState.getTag();
                } catch (Exception e) {
                }
                changeViewByPwr(!tag);
                doControl();
            }
        });

    }

    /**
     * Gets cmd.
     *
     * @return the cmd
     */
    private byte[] getCmd() {
        // Byte 0 is always 0x01. When power is off, byte 1 keeps Java's zero fill, which the
        // decoder reads back as off.
        byte[] bytes = new byte[2];
        boolean tag = true;
        try {
            // Same fallback as the power toggle: an unset tag counts as on.
            tag = (boolean) mIvPwrState.getTag();
        } catch (Exception e) {
        }
        bytes[0] = 0x01;
        if (tag) {
            // The value never exceeds 127, so the cast to a signed byte does not wrap. Example: on
            // at 65 gives {0x01, 0x41}.
            bytes[1] = (byte) mBrightnessValue;
        }
        ELogUtils.d("tmk_scene", "saveSceneCommand: " + EConvertUtils.bytes2HexStr(bytes));
        return bytes;
    }

    /**
     * On click save.
     */
    private void onClickSave() {
        Intent intent = new Intent();
        // Command-edit mode returns the hex string under FLAG_COMMAND and closes without any BLE
        // traffic.
        if (mHasInitCommand) {
            String cmd = EConvertUtils.bytes2HexStr(getCmd());
            Intent data = new Intent();
            data.putExtra(FLAG_COMMAND, cmd);
            setResult(RESULT_OK, data);
            back();
            return;
        }
        // Tab 0 sends the command to the device; the other tabs close with RESULT_OK.
        if (mSceneTag == 0) {
            byte[] cmd = getCmd();
            new SetSceneContentTask(EConvertUtils.bytes2HexStr(cmd)).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
        } else {
            setResult(RESULT_OK, intent);
            back();
        }
    }

    private void queryAndApplyCurrentDeviceStatus() {
        if (mDevInfo == null) {
            return;
        }
        // The dialog is dismissed in the callback before the null check, so a failed query still
        // clears it.
        showProgressDialog();
        SceneGetDevStatusHelper.query(this, mDevInfo, new SceneGetDevStatusHelper.OnStatusResult() {
            @Override
            public void onResult(final String command) {
                dismissProgressDialog();
                if (command == null) {
                    return;
                }
                // Keeps the first four hex characters, which is two bytes, the only length
                // initViewBySceneCommand decodes. It then moves to tab 0 so the decoded speed is
                // shown.
                initViewBySceneCommand(command.length() >= 4 ? command.substring(0, 4) : command);
                if (mSceneTag != 0) {
                    changeSceneTag(0);
                }
            }
        });
    }

    /**
     * 底层下发命令及处理应答
     */
    class SetSceneContentTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Sends one scene command and waits for a heartbeat, then stores the command against the
         * panel button or a new device scene row.
         */
        private ELightProgressDialog mProgressDialog;
        private String cmd;

        /**
         * Instantiates a new Set scene content task.
         *
         * @param cmd the cmd
         */
        public SetSceneContentTask(final String cmd) {
            this.cmd = cmd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first listener gives up but still stores the command locally and closes. The
            // second retries with a fresh task and the same command.
            mProgressDialog = ELightProgressDialog.createDialog(mActivity, new OnSingleClickListener() {
                @Override
                public void doOnClick(final View view) {
                    mProgressDialog.dismiss();
                    onSendFinish();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    back();
                }
            }, new OnSingleClickListener() {
                @Override
                public void doOnClick(final View v) {
                    mProgressDialog.dismiss();
                    new SetSceneContentTask(cmd).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            });
            mProgressDialog.show();
            // Cleared on the UI thread before the send, so a heartbeat that arrived earlier cannot
            // count as this send's reply.
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The bytes are decoded before any arm/disarm suffix is appended to cmd.
            byte[] cmds = EConvertUtils.hexStr2Bytes(cmd);
            boolean bf_df = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0;
            if (bf_df) {
                // Flag 1 stores "<hex>|arm" and flag 2 stores "<hex>|disarm". isOk is forced true,
                // so onPostExecute reports success without contacting the device.
                switch (getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0)) {
                    case 1:
                        cmd += "|arm";
                        break;
                    case 2:
                        cmd += "|disarm";
                        break;
                    default:
                        break;
                }
                isOk = true;
                onSendFinish();
                return true;
            }

            // Continues when gateway remote debug mode is on without BLE sending, or when the BLE
            // receive service starts; otherwise the task fails at once.
            if ((BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() &&
                    !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE())
                    || BLSBleLight.startBleReceiveService()) {
            } else {
                return false;
            }
            // Up to 5 sends. After each one, up to 9 polls of 100 ms (about 0.9 s) wait for the
            // heartbeat, about 4.5 s in total. A send that returns false aborts the task.
            for (int i = 0; i < 5; i++) {
                boolean ret = BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(
                        mDevInfo.addr, mRoomSceneInfo.sceneId, cmds);
                if (!ret) {
                    return false;
                }
                for (int j = 0; j < 9; j++) {
                    SystemClock.sleep(100);
                    if (isOk) {
                        onSendFinish();
                        return true;
                    }
                }
            }
            // Running out of attempts returns true with isOk still false, and onPostExecute then
            // shows the fail view.
            return true;
        }

        /**
         * Updates the existing panel-button row's command, or creates a new DeviceSceneInfo for
         * this scene and device id.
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
            // Success requires both a true result and a received heartbeat; either failing shows
            // the retry/give-up view.
            if (result) {
                if (isOk) {
                    mProgressDialog.dismiss();
                    EToastUtils.showSuccess();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    back();
                } else {
                    mProgressDialog.showFailView(true);
                }
            } else {
                mProgressDialog.showFailView(true);
            }
        }

    }

    /**
     * 保存当前设备状态或设备异常
     */
    class SaveRoomSceneTask extends AsyncTask<Void, Void, Boolean> {
        private ELightProgressDialog mProgressDialog;
        /**
         * Set when the task is constructed from the tab selected at that moment, so the give-up
         * path stores the matching marker.
         */
        private String cmd = mSceneTag == 1 ? "current" : (mSceneTag == 2 ? "exception" : "");

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ELightProgressDialog.createDialog(mActivity, new OnSingleClickListener() {
                @Override
                public void doOnClick(final View view) {
                    // Giving up still stores the "current" or "exception" marker locally, even
                    // if the send failed.
                    mProgressDialog.dismiss();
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
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    back();
                }
            }, new OnSingleClickListener() {
                @Override
                public void doOnClick(final View v) {
                    mProgressDialog.dismiss();
                    new SaveRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            });
            mProgressDialog.show();

            // Cleared before sending so only a reply to this request is counted.
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if ((BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() &&
                    !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE())
                    || BLSBleLight.startBleReceiveService()) {
            } else {
                return false;
            }


            // Tab 1 sends a scene write with an empty payload; tab 2 sends the exception request.
            // Any other tab sends nothing and only waits.
            if (mSceneTag == 1) {
                boolean ret = BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, new byte[0]);
                if (ret) {
                    cmd = "current";
                } else {
                    return false;
                }
            } else if (mSceneTag == 2) {
                boolean ret = BLEControlHelper.getInstance().panelSceneExceptWithShortAddr(mDevInfo.addr, mRoomSceneInfo.sceneId);
                if (ret) {
                    cmd = "exception";
                } else {
                    return false;
                }
            }


            // A single send followed by up to 40 polls of 100 ms, about 4 s. The marker is stored
            // only after the heartbeat; a timeout returns false.
            for (int i = 0; i < 40; i++) {
                SystemClock.sleep(100);
                if (isOk) {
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
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                back();
            } else {
                mProgressDialog.showFailView(true);
            }
        }
    }

    /**
     * 删除设备的场景内容
     */
    class DeleteDevSceneTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Deletes this device's scene content over BLE and, once the device replies, removes the
         * stored panel-button row.
         */
        private ELightProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Giving up removes the stored row and closes only when a panel button exists;
            // otherwise the dialog closes and the screen stays open.
            mProgressDialog = ELightProgressDialog.createDialog(mActivity, new OnSingleClickListener() {
                @Override
                public void doOnClick(final View view) {
                    mProgressDialog.dismiss();
                    if (mPanelBtn != null) {
                        StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        back();
                    }
                }
            }, new OnSingleClickListener() {
                @Override
                public void doOnClick(final View v) {
                    mProgressDialog.dismiss();
                    new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);

                }
            });
            mProgressDialog.show();
            // Cleared so that only a heartbeat after the delete request completes the task.
            isOk = false;

        }

        @Override
        protected Boolean doInBackground(String... params) {
            if ((BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() &&
                    !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE())
                    || BLSBleLight.startBleReceiveService()) {
            } else {
                return false;
            }
            // Same pattern as SetSceneContentTask: up to 5 sends, each followed by up to 9 polls
            // of 100 ms. A failed send aborts the task.
            for (int i = 0; i < 5; i++) {
                boolean ret = BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId);
                if (!ret) {
                    return false;
                }

                for (int j = 0; j < 9; j++) {
                    SystemClock.sleep(100);
                    if (isOk) {
                        if (mPanelBtn != null) {
                            StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                        }
                        return true;
                    }
                }
            }
            // Returns true after a timeout, but onPostExecute still shows the fail view because
            // isOk is false.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                if (isOk) {
                    mProgressDialog.dismiss();
                    EToastUtils.showSuccess();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    back();
                } else {
                    mProgressDialog.showFailView(true);
                }
            } else {
                mProgressDialog.showFailView(true);
            }
        }

    }

    /**
     * On pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The receive service is stopped with a delay; each task starts it again through
        // startBleReceiveService before sending.
        DevUploadDataHelper.getInstance().stopListen();
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    /**
     * On destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DevUploadDataHelper.getInstance().stopListen();
        // Unregisters the heartbeat listener installed in initData, so later heartbeats no longer
        // change this screen's isOk.
        BLSBleLight.setOnHeartBeatCallback(null);
    }

    /**
     * Lower bound of the speed value; the seek bar range, the decoding floor and every
     * progress-to-value step are offset by it.
     */
    private int getBleLightnessMin() {
        return 1;
    }

    private void doControl() {
    }
}
