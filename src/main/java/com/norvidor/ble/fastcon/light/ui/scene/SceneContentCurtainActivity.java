/*
 * Lets the user choose what a curtain device or a fixed group does when a room scene runs, then
 * sends that choice over BLE and stores it, or hands it back to the caller. initData reads the
 * device, scene, panel-button record, initial hex command and group from the intent. initView
 * picks one of three modes from the stored command: slider parameters, current state or exception.
 * It also loads the sliders from a hex command. Saving either returns the hex string (editor mode)
 * or starts an AsyncTask that sends the scene and writes DeviceSceneInfo rows through
 * StorageHelper. Those tasks share the volatile isOk flag, which the heartbeat callback sets when
 * the target device answers.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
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
import com.norvidor.ble.fastcon.light.bean.VCurtainBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.DevUploadDataHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.SceneGetDevStatusHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLECurtainHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.ELightProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Its fields are filled by the initData and initView hooks of ETitleActivity, and the listeners,
 * the save paths and the inner tasks all read them.
 */
public class SceneContentCurtainActivity extends ETitleActivity {

    /**
     * Intent extra keys for the device, room scene, stored panel-button entry, initial hex command
     * and fixed group; FLAG_COMMAND is also the key under which an edited command is returned to
     * the caller.
     */
    public static final String FLAG_DATA         = "FLAG_DATA";
    public static final String FLAG_SCENE        = "FLAG_SCENE";
    public static final String FLAG_PANEL_BTN    = "FLAG_PANEL_BTN";
    public static final String FLAG_COMMAND      = "FLAG_COMMAND";
    public static final String FLAG_GROUP        = "FLAG_GROUP";

    private RoomSceneInfo      mRoomSceneInfo;
    private DeviceInfo         mDevInfo;
    /**
     * Stored scene entry for this target. Its command holds "current", "exception", "default" or a
     * hex command, and null means no entry exists yet, so there is nothing to delete.
     */
    private DeviceSceneInfo    mPanelBtn;
    private FixedGroupInfo     mGroupInfo;
    /**
     * 0 means slider parameters, 1 means save the current device state, 2 means exception; set
     * only through changeSceneTag and read by the save paths.
     */
    private int                mSceneTag         = 0;

    private String                mInitCommand;
    private TextView              mTvTip;
    private TextView              mTvDelete;
    private TextView              mTvLightness;
    private TextView              mTvCurrent;
    private TextView              mTvParam;
    private TextView              mTvExcept;
    private LinearLayout          mLlLight;
    private LinearLayout          mLlCurrent;
    private TextView              mTvCurrentTip;
    private ClickTextView         mBtDone;
    private LinearLayout          mLlTopTab;
    private SeekBar               mSkRotate;
    private TextView              mTvRotate;
    private RelativeLayout        mRlRotate;
    /**
     * Written by the heartbeat callback and read by background task threads, hence volatile; each
     * sending task resets it to false in onPreExecute so an earlier heartbeat is not taken as an
     * answer.
     */
    private volatile boolean      isOk             = false;
    /**
     * When true the screen only edits a command and hands it back through setResult; nothing is
     * sent or stored.
     */
    private boolean               mHasInitCommand  = false;
    /**
     * In editor mode this keeps the delete button and makes delete return a delete result instead
     * of touching storage.
     */
    private boolean               mPersonalCmdEdit = false;
    private SeekBar               mSkLightness;
    private View                  mLlGetCurrent;
    private TextView              mTvGetCurrent;

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_content_curtain;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_dev_state));
    }


    @Override
    protected void initData() {
        // Any of these extras may be absent and come back null; later code treats the target as a
        // device when mDevInfo is set and checks mGroupInfo only otherwise.
        this.mDevInfo = this.getIntent().getParcelableExtra(FLAG_DATA);
        this.mRoomSceneInfo = this.getIntent().getParcelableExtra(FLAG_SCENE);
        this.mPanelBtn = this.getIntent().getParcelableExtra(FLAG_PANEL_BTN);
        this.mInitCommand = this.getIntent().getStringExtra(FLAG_COMMAND);
        this.mGroupInfo = this.getIntent().getParcelableExtra(FLAG_GROUP);
        this.mHasInitCommand = this.getIntent().getBooleanExtra("FLAG_FROM_COMMAND", false);
        this.mPersonalCmdEdit = this.getIntent().getBooleanExtra("FLAG_PERSONAL_CMD_EDIT", false);
        if (mDevInfo != null) {
            this.setTitle(this.getString(R.string.title_dev_state));
            // The callback is set on BLSBleLight for the whole app and cleared in onDestroy;
            // heartbeats from any other address are ignored, so isOk means only that this curtain
            // answered.
            BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
                @Override
                public void onCallback(int bleAddr, int lightType, String major) {
                    if (bleAddr == mDevInfo.addr) {
                        isOk = true;
                    }
                }
            });
        } else if (mGroupInfo != null) {
            this.setTitle(this.getString(R.string.device_type_name_group));
        }
    }

    @Override
    protected void initView() {
        this.mTvTip = this.findViewById(R.id.tv_tip);
        this.mTvDelete = this.findViewById(R.id.tv_delete);
        this.mTvLightness = this.findViewById(R.id.tv_lightness);
        this.mSkLightness = this.findViewById(R.id.sk_lightness);
        this.mTvParam = this.findViewById(R.id.tv_param);
        this.mTvCurrent = this.findViewById(R.id.tv_current);
        this.mTvExcept = this.findViewById(R.id.tv_except);
        this.mLlLight = this.findViewById(R.id.ll_light);
        this.mLlCurrent = this.findViewById(R.id.ll_current);
        this.mTvCurrentTip = this.findViewById(R.id.tv_current_tip);
        this.mBtDone = this.findViewById(R.id.bt_done);
        this.mLlTopTab = this.findViewById(R.id.ll_tab_top);
        this.mSkRotate = this.findViewById(R.id.sk_rotate);
        this.mTvRotate = this.findViewById(R.id.tv_rotate);
        this.mRlRotate = this.findViewById(R.id.rl_rotate);
        this.mLlGetCurrent = this.findViewById(R.id.ll_get_current);
        this.mTvGetCurrent = this.findViewById(R.id.tv_get_current);
        // Starting in parameter mode sets up the title check button before the intent decides on
        // another mode.
        changeSceneTag(0);

        // A non-zero FLAG_BF_CF_FLAG hides the mode tabs; the save tasks read the same extra, and
        // its values 1 and 2 add "|arm" or "|disarm" to the stored command.
        boolean hideTab = this.getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0;
        this.mLlTopTab.setVisibility(hideTab ? View.GONE : View.VISIBLE);
        // The get-current row can appear only for a single device, never for a group, and only
        // when the helper allows it for this device and tab state.
        this.mLlGetCurrent.setVisibility(SceneGetDevStatusHelper.shouldShowGetStatus(mDevInfo, hideTab) && mGroupInfo == null ? View.VISIBLE : View.GONE);

        // Starts true, so with neither a device nor a group both options are still marked selected
        // below.
        boolean rotateVisible = true;
        if (this.mDevInfo != null) {
            this.mTvTip.setText(this.getString(R.string.tip_scene_select_light_param, mDevInfo.name));
            rotateVisible = BLEControlHelper.isCurtainHasRotate(mDevInfo.getType());
            this.mRlRotate.setVisibility(rotateVisible ? View.VISIBLE : View.GONE);

        } else if (this.mGroupInfo != null) {
            this.mTvTip.setText(this.getString(R.string.tip_scene_select_light_param, mGroupInfo.name));
            // The rotation row appears for a group only if every member supports rotation; one
            // member without it hides the row for the whole group, while an empty group keeps it
            // visible.
            List<DeviceInfo> devList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
            for (DeviceInfo info : devList) {
                if (!BLEControlHelper.isCurtainHasRotate(info.getType())) {
                    rotateVisible = false;
                    break;
                }
            }
            this.mRlRotate.setVisibility(rotateVisible ? View.VISIBLE : View.GONE);

        } else {
            this.mTvTip.setVisibility(View.GONE);
        }
        // Marking both options selected gives both views a Boolean tag, which getCmd and
        // onClickSave unbox whenever the rotation row is visible, and makes a fresh command carry
        // both position and rotation.
        if (rotateVisible) {
            changeSelection(0, true);
            changeSelection(1, true);
        }

        // Editor mode hides the tabs, loads the sliders from the passed command and returns before
        // the stored panel entry is read.
        if (mHasInitCommand) {
            this.mLlTopTab.setVisibility(View.GONE);
            changeSceneTag(0);
            this.initViewBySceneCommand(mInitCommand);
            if (!this.mPersonalCmdEdit) {
                this.hideDeleteBtn();
            }
            return;
        }

        if (this.mGroupInfo != null) {
            this.mLlTopTab.setVisibility(View.GONE);

        }

        // With no stored entry this is a new scene item: there is nothing to delete and the
        // sliders keep their values.
        if (this.mPanelBtn == null) {
            this.hideDeleteBtn();
            this.initViewBySceneCommand(null);
            return;
        }

        // The stored keywords are matched case-insensitively; "default" is treated like no entry,
        // and any other string is read as a hex command in parameter mode.
        if ("current".equalsIgnoreCase(this.mPanelBtn.command)) {
            changeSceneTag(1);
        } else if ("exception".equalsIgnoreCase(this.mPanelBtn.command)) {
            changeSceneTag(2);
        } else if ("default".equalsIgnoreCase(this.mPanelBtn.command)) {
            changeSceneTag(0);
            this.hideDeleteBtn();
            this.initViewBySceneCommand(null);
        } else {
            this.initViewBySceneCommand(this.mPanelBtn.command);
        }


    }

    /**
     * Hiding the parent as well removes the delete button's container instead of leaving an empty
     * row.
     */
    private void hideDeleteBtn() {
        this.mTvDelete.setVisibility(View.GONE);
        if (mTvDelete.getParent() instanceof View) {
            ((View)this.mTvDelete.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 is the open-percentage option and 1 the rotation option. The Boolean kept as the
     * view's tag is the real selection state, and the icon only mirrors it; other positions are
     * ignored.
     */
    private void changeSelection(int position, boolean isSelect) {
        switch (position) {
            case 0:
                this.mTvLightness.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isSelect ? R.mipmap.icon_selected : R.mipmap.icon_select_nor, 0);
                this.mTvLightness.setTag(isSelect);
                break;
            case 1:
                this.mTvRotate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isSelect ? R.mipmap.icon_selected : R.mipmap.icon_select_nor, 0);
                this.mTvRotate.setTag(isSelect);
                break;
        }
    }

    /**
     * Modes 1 and 2 share the mLlCurrent panel and differ only in tip text and button label. Only
     * mode 0 shows the title check button, so slider values are saved through onClickSave and the
     * other modes through mBtDone. An unknown tag is stored but changes no views.
     */
    private void changeSceneTag(int sceneTag) {
        this.mSceneTag = sceneTag;
        switch (sceneTag) {
            case 0:
                this.mTvParam.setSelected(true);
                this.mTvCurrent.setSelected(false);
                this.mTvExcept.setSelected(false);
                this.mLlLight.setVisibility(View.VISIBLE);
                this.mLlCurrent.setVisibility(View.GONE);
                setTitleSaveVisible(true);
                break;
            case 1:
                this.mTvParam.setSelected(false);
                this.mTvCurrent.setSelected(true);
                this.mTvExcept.setSelected(false);
                this.mLlLight.setVisibility(View.GONE);
                this.mLlCurrent.setVisibility(View.VISIBLE);
                this.mTvCurrentTip.setText(R.string.tip_scene_current_device_status);
                this.mBtDone.setText(R.string.btn_scene_save_current_dev_status);
                setTitleSaveVisible(false);
                break;
            case 2:
                this.mTvParam.setSelected(false);
                this.mTvCurrent.setSelected(false);
                this.mTvExcept.setSelected(true);
                this.mLlLight.setVisibility(View.GONE);
                this.mLlCurrent.setVisibility(View.VISIBLE);
                this.mTvCurrentTip.setText(R.string.scene_exception_type_explain);
                this.mBtDone.setText(R.string.scene_dev_except);
                setTitleSaveVisible(false);
                break;
            default:
                break;
        }
    }

    /**
     * The check icon is wired to onClickSave when shown and removed otherwise.
     */
    private void setTitleSaveVisible(boolean visible) {
        if (visible) {
            this.setRightImgOnClickListener(R.mipmap.icon_title_check, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    onClickSave();
                }
            });
        } else {
            this.setRightGone();
        }
    }

    /**
     * Reads byte 1 of the command as the open percentage and byte 3 as the rotation, and a value
     * of 0xFF in either byte marks that part as left out. For example, bytes {x, 0x32, x, 0xFF, x,
     * x} set the open slider to 50 and deselect rotation.
     */
    private void initViewBySceneCommand(String sceneCommand) {
        ELogUtils.d("jyq_scene", "initViewBySceneCommand: " + sceneCommand);
        byte[] buf = EConvertUtils.hexStr2Bytes(sceneCommand);
        if (buf != null && buf.length > 0) {
            // A command of one byte leaves the sliders unchanged, and one of five bytes or fewer
            // (a percent-only command) leaves both selection flags as they were.
            if (buf.length > 1) {
                mSkLightness.setProgress(buf[1]);
            }
            if (buf.length > 5) {
                // A 0xFF byte is -1 as a signed Java byte, and SeekBar clamps that to its minimum.
                mSkRotate.setProgress(buf[3]);
                boolean lightVisible = (buf[1] & 0xFF) != 0xFF;
                boolean rotateVisible = (buf[3] & 0xFF) != 0xFF;
                changeSelection(0, lightVisible);
                changeSelection(1, rotateVisible);
            }
        }
        // Labels are rebuilt from the slider progress, so they show the decoded values or, with no
        // usable command, the existing ones.
        this.mTvLightness.setText(String.format(Locale.ENGLISH, "%s%d%%", this.getString(R.string.device_open_percentage), this.mSkLightness.getProgress()));
        this.mTvRotate.setText(String.format(Locale.ENGLISH, "%s%d%%", this.getString(R.string.curtain_rotate_degree), this.mSkRotate.getProgress()));
    }

    @Override
    protected void setListener() {
        if (this.mTvGetCurrent != null) {
            this.mTvGetCurrent.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    queryAndApplyCurrentDeviceStatus();
                }
            });
        }
        this.mTvLightness.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // A tag that is not Boolean.TRUE counts as unselected, so the first tap selects
                // the option.
                changeSelection(0, !Boolean.TRUE.equals(mTvLightness.getTag()));
            }
        });
        this.mTvRotate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeSelection(1, !(boolean) mTvRotate.getTag());
            }
        });
        this.mTvParam.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeSceneTag(0);
            }
        });
        this.mTvCurrent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeSceneTag(1);
            }
        });
        this.mTvExcept.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeSceneTag(2);
            }
        });
        this.mBtDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // SaveRoomSceneTask acts on mSceneTag, so this button saves the current-state or
                // exception mode that is showing.
                new SaveRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);

            }
        });
        this.mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // In personal-command editing the delete only confirms and returns a delete result
                // to the caller; no stored row or device is touched here.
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
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // With a non-zero flag only the local row is removed and no BLE message is
                        // sent. Otherwise a task sends the removal first, to the device if there
                        // is one and to the group if not.
                        boolean hideTab = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0;
                        if (hideTab) {
                            if (mPanelBtn != null) {
                                StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                            }
                            EToastUtils.showSuccess();
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            back();
                        } else {
                            if (mDevInfo != null) {
                                new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                            } else {
                                new DeleteGroupSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                            }
                        }
                    }
                });

            }
        });
        // The label is updated only for user drags because programmatic setProgress calls are
        // followed by a label update in initViewBySceneCommand.
        this.mSkLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean isUser) {
                if (isUser) {
                    mTvLightness.setText(String.format(Locale.ENGLISH, "%s%d%%", getString(R.string.device_open_percentage), mSkLightness.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                doControl();
            }
        });
        this.mSkRotate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean isUser) {
                if (isUser) {
                    mTvRotate.setText(String.format(Locale.ENGLISH, "%s%d%%", getString(R.string.curtain_rotate_degree), mSkRotate.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                doControl();
            }
        });

    }

    /**
     * Works only for a single device. A returned command is loaded into the sliders and the screen
     * switches to parameter mode so the user can save it; a null result just closes the progress
     * dialog.
     */
    private void queryAndApplyCurrentDeviceStatus() {
        if (mDevInfo == null) {
            return;
        }
        showProgressDialog();
        SceneGetDevStatusHelper.query(this, mDevInfo, new SceneGetDevStatusHelper.OnStatusResult() {
            @Override
            public void onResult(String command) {
                dismissProgressDialog();
                if (command != null) {
                    initViewBySceneCommand(command);
                    if (mSceneTag != 0) {
                        changeSceneTag(0);
                    }
                }
            }
        });
    }

    /**
     * When the rotation row is visible, the day-and-night command is built with both slider values
     * and both selection flags; otherwise only the open percentage is sent. The row's visibility,
     * not the device type, decides which form is built.
     */
    private byte[] getCmd() {
        byte[] buf;
        boolean lightnessSelected;
        if (this.mRlRotate.getVisibility() == View.VISIBLE) {
            lightnessSelected = (boolean) this.mTvLightness.getTag();
            boolean rotateSelected = (boolean) this.mTvRotate.getTag();
            buf  = BLECurtainHelper.genDayAndNightCommand(mSkLightness.getProgress(), mSkRotate.getProgress(), lightnessSelected, rotateSelected);
        } else {
            buf = BLECurtainHelper.genPercentCommand(mSkLightness.getProgress());
        }
        ELogUtils.d("jyq_scene", "saveSceneCommand: " + EConvertUtils.bytes2HexStr(buf));
        return buf;
    }

    private void onClickSave() {
        // With rotation available, saving with both options unchecked is refused, because the
        // command would carry neither value.
        if (this.mRlRotate.getVisibility() == View.VISIBLE) {
            boolean lightnessSelected = (boolean) this.mTvLightness.getTag();
            boolean rotateSelected = (boolean) this.mTvRotate.getTag();
            if (!lightnessSelected && !rotateSelected) {
                EToastUtils.showWarning(getString(R.string.tip_select_cmd_none));
                return;
            }
        }
        byte[] cmd = this.getCmd();
        // Editor mode ends here, returning the hex string under FLAG_COMMAND with nothing sent or
        // stored.
        if (mHasInitCommand) {
            String commandString = EConvertUtils.bytes2HexStr(cmd);
            Intent intent = new Intent();
            intent.putExtra(FLAG_COMMAND, commandString);
            setResult(RESULT_OK, intent);
            back();
            return;
        }
        // Parameter mode sends to the device through SetGroupAddrTask or to the group through
        // SetSceneContentGroupTask, and with neither target nothing happens. Other modes finish
        // with RESULT_OK without sending or storing.
        if (this.mSceneTag == 0) {
            if (this.mDevInfo != null) {
                new SetGroupAddrTask(EConvertUtils.bytes2HexStr(cmd)).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
            } else if (mGroupInfo != null) {
                new SetSceneContentGroupTask(EConvertUtils.bytes2HexStr(cmd)).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
            }

        } else {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            back();
        }

    }

    /**
     * For curtains that need travel limits, the device is reloaded from storage on every resume,
     * so limits set on the settings screen are seen when the user comes back. A missing limit
     * record is replaced by a VCurtainBean for the device type, and if the up or down limit is not
     * set the user is offered the settings screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.mDevInfo != null && !BLEControlHelper.isCurtainNoLimit(mDevInfo.getType())) {
            mDevInfo = StorageHelper.devQueryById(mDevInfo.did);
            VCurtainBean bean = mDevInfo.parseExtendInfo().curtainLimit;
            if (bean == null) {
                bean = new VCurtainBean(mDevInfo.getType());
            }
            if (!bean.up || !bean.down) {
                EAlertUtils.showSimpleDialog(this.getString(R.string.alert_curtail_limit_msg), R.string.common_go_setting, R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        FlutterHelper.gotoSceneFlutterActivity(mActivity, mDevInfo);
                    }
                }, null);
            }
        }
    }

    /**
     * Stops listening for uploads and asks the BLE receive service to stop after a delay; the
     * sending tasks start the service again before they send.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DevUploadDataHelper.getInstance().stopListen();
        BLSBleLight.stopBleReceiveServiceDelay();

    }

    /**
     * Clears the shared heartbeat callback so it no longer refers to this activity or its isOk
     * flag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DevUploadDataHelper.getInstance().stopListen();
        BLSBleLight.setOnHeartBeatCallback(null);

    }

    private void doControl() {

    }

    /**
     * Sends a scene delete to a single device and waits for its heartbeat. The dialog's first
     * listener removes the local row and closes without confirmation, and the second starts a
     * fresh attempt.
     */
    class DeleteDevSceneTask extends AsyncTask<String, Void, Boolean> {

        private ELightProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.mProgressDialog = ELightProgressDialog.createDialog(mActivity, R.string.dialog_is_curtain_flashed, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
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
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            });
            this.mProgressDialog.show();
            // isOk is reset after the dialog is shown and before doInBackground starts sending.
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            BLSBleLight.startBleReceiveService();
            // Up to 5 send rounds, each followed by up to 9 polls 100 ms apart, about 0.9 s per
            // round. The first heartbeat removes the local row and succeeds, and a failed send
            // returns false at once. After 5 rounds without a heartbeat it returns true with isOk
            // still false.
            for (int i = 0; i < 5; i++) {
                if (BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId)) {
                    for (int j = 0; j < 9; j++) {
                        SystemClock.sleep(100);
                        if (isOk) {
                            if (mPanelBtn != null) {
                                StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                            }
                            return true;
                        }
                    }
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // false means a send failed and true with isOk false means no heartbeat came; both
            // leave the dialog showing its failure view, where its listeners offer retry or a
            // local-only delete.
            if (!isSuccess) {
                this.mProgressDialog.showFailView(true);
                return;
            }
            if (isOk) {
                mProgressDialog.dismiss();
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                back();
            } else {
                this.mProgressDialog.showFailView(true);
            }
        }
    }

    /**
     * Mode 1 sends a create-or-update with empty content and stores "current"; mode 2 sends the
     * exception command and stores "exception". Both address mDevInfo, so they need a single
     * device.
     */
    class SaveRoomSceneTask extends AsyncTask<Void, Void, Boolean> {

        private BLProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The BLE receive service is started except in gateway remote debug mode without BLE
            // sending; if it fails to start, the task ends before anything is stored.
            if (!BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() || BLEFastconHelper
                    .getInstance().isGatewayRemoteDebugModeSendBLE()) {
                if (!BLSBleLight.startBleReceiveService()) {
                    return false;
                }
            }
            String command = "";
            if (mSceneTag == 1) {
                if (BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, new byte[0])) {
                    command = "current";
                } else {
                    return false;
                }
            } else if (mSceneTag == 2) {
                if (BLEControlHelper.getInstance().panelSceneExceptWithShortAddr(mDevInfo.addr, mRoomSceneInfo.sceneId)) {
                    command = "exception";
                } else {
                    return false;
                }
            }
            // An existing entry is updated in place; otherwise a new row is created for this scene
            // and device.
            if (mPanelBtn != null) {
                mPanelBtn.command = command;
                StorageHelper.createOrUpdateDevScene(mPanelBtn);
            } else {
                DeviceSceneInfo sceneInfo = new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevInfo.did,
                        command, -1);
                StorageHelper.createOrUpdateDevScene(sceneInfo);
            }

            // Waits about 2 s (20 polls of 100 ms) after storing, stopping early if the activity
            // is gone; the result is true either way.
            for (int i = 0; i < 20; i++) {
                SystemClock.sleep(100);
                if (mActivity == null || mActivity.isDestroyed()) {
                    return true;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // On failure the dialog simply closes with no message and the screen stays open.
            mProgressDialog.dismiss();
            if (isSuccess) {
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                back();
            }
        }
    }

    /**
     * Removes a scene from a fixed group and always reports success. The group delete is sent 3
     * times, 500 ms apart, without checking results. Members that do not support group scenes then
     * get their own delete, 1 s apart, and finally the local rows for this scene and group are
     * removed.
     */
    class DeleteGroupSceneTask extends AsyncTask<String, Void, Boolean> {

        private BLProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.mProgressDialog = BLProgressDialog.createDialog(mActivity);
            this.mProgressDialog.show();
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The members that cannot take a group scene are collected before sending, so they get
            // their own delete after the group broadcasts.
            List<DeviceInfo> devList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
            ArrayList<DeviceInfo> groupNotSupportDevList = new ArrayList<>();
            for (DeviceInfo dev : devList) {
                if (!dev.supportGroupScene()) {
                    groupNotSupportDevList.add(dev);
                }
            }
            for (int i = 0; i < 3; i++) {
                BLSBleLight.controlRoomSceneDeleteFixGroup(mGroupInfo.fixedId,
                        43499,
                        mRoomSceneInfo.sceneId);
                SystemClock.sleep(500);

            }
            for (DeviceInfo dev : groupNotSupportDevList) {
                BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(dev.addr, mRoomSceneInfo.sceneId);
                SystemClock.sleep(1000);
            }
            StorageHelper.deleteSceneDevForSceneIdAndGroupId(mPanelBtn.sceneId, mGroupInfo.fixedId);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            this.mProgressDialog.dismiss();
            EToastUtils.showSuccess();
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            back();
        }
    }

    /**
     * Writes the scene content to every member of a fixed group and then stores rows for it. The
     * branch taken depends on whether the group is in another room, is a room group, or is a fixed
     * group of this room.
     */
    class SetSceneContentGroupTask extends AsyncTask<String, Void, Boolean> {

        private BLProgressDialog mProgressDialog;
        private String           cmd;

        public SetSceneContentGroupTask(String cmd) {
            this.cmd = cmd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
        }


        @Override
        protected Boolean doInBackground(String... strings) {
            byte[] sceneContent = EConvertUtils.hexStr2Bytes(cmd);
            List<DeviceInfo> devList = NewFixedGroupHelper.getContainDevList(mGroupInfo);

            if (mGroupInfo.roomId != mRoomSceneInfo.roomId) {//其它房间的固定分组
                // Each device gets 5 sends 300 ms apart, so a three-device group takes 15 sends
                // and at least 4.5 s. Any failed send aborts the task with false, leaving earlier
                // devices already written and no rows stored.
                for (DeviceInfo dev : devList) {
                    for (int i = 0; i < 5; i++) {
                        if (BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(dev.addr, mRoomSceneInfo.sceneId, sceneContent)) {
                            SystemClock.sleep(300);
                        } else {
                            return false;
                        }
                    }
                }
            } else {//本房间的固定分组
                if (NewFixedGroupHelper.isRoomGroup(mGroupInfo)) {//房间
                    for (DeviceInfo dev : devList) {
                        for (int i = 0; i < 5; i++) {
                            if (BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(dev.addr, mRoomSceneInfo.sceneId, sceneContent)) {
                                SystemClock.sleep(300);
                            } else {
                                return false;
                            }
                        }
                    }
                } else {//固定分组
                    // For a fixed group of this room the group command goes out 5 times, and then
                    // only members that do not support group scenes get their own sends.
                    ArrayList<DeviceInfo> groupNotSupportDevList = new ArrayList<>();
                    for (DeviceInfo dev : devList) {
                        if (!dev.supportGroupScene()) {
                            groupNotSupportDevList.add(dev);
                        }
                    }
                    for (int i = 0; i < 5; i++) {
                        if (BLSBleLight.controlRoomSceneAddFixGroup(mGroupInfo.fixedId, 43499, mRoomSceneInfo.sceneId, sceneContent)) {
                            SystemClock.sleep(300);
                        } else {
                            return false;
                        }
                    }
                    for (DeviceInfo dev : groupNotSupportDevList) {
                        for (int i = 0; i < 5; i++) {
                            if (BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(dev.addr, mRoomSceneInfo.sceneId, sceneContent)) {
                                SystemClock.sleep(300);
                            } else {
                                return false;
                            }
                        }
                    }
                }
            }
            // The suffix is added after sending, so devices receive the plain hex while the stored
            // command carries "|arm" or "|disarm".
            int arm = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0);
            switch (arm) {
                case 1:
                    cmd = cmd + "|arm";
                    break;
                case 2:
                    cmd = cmd + "|disarm";
                    break;
            }

            //数据库处理
            if (mPanelBtn != null) {
                mPanelBtn.command = cmd;
                StorageHelper.createOrUpdateDevScene(mPanelBtn);
            } else {
                // Without an existing entry, one row is made per member, tagged with the group's
                // fixedId. Members whose scene storage is full are skipped, and an old row for the
                // same scene and device is deleted first so the batch save does not leave a
                // duplicate.
                List<DeviceSceneInfo> sceneDevList = new ArrayList<>();
                for (DeviceInfo dev : devList) {
                    if (BLEControlHelper.isDevSceneFull(dev)) {
                        continue;
                    }
                    DeviceSceneInfo oldSceneInfo = StorageHelper.queryDevScene(mRoomSceneInfo.sceneId, dev.did);
                    DeviceSceneInfo sceneInfo = new DeviceSceneInfo(mRoomSceneInfo.sceneId, dev.did, cmd,
                            -1, mGroupInfo.fixedId);
                    if (oldSceneInfo != null) {
                        StorageHelper.deleteDevSceneByDid(dev.did, mRoomSceneInfo.sceneId);
                    }
                    sceneDevList.add(sceneInfo);
                }
                StorageHelper.createOrUpdateDevScene(sceneDevList, true);
            }
            return true;

        }



        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            mProgressDialog.dismiss();
            if (isSuccess) {
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                back();
            } else {
                EToastUtils.showFail();
            }
        }
    }

    //窗帘灌码
    class SetGroupAddrTask extends AsyncTask<String, Void, Boolean> {

        private ELightProgressDialog mProgressDialog;
        private String               cmd;

        public SetGroupAddrTask(String cmd) {
            this.cmd = cmd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.mProgressDialog = ELightProgressDialog.createDialog(mActivity, R.string.dialog_is_curtain_flashed, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    onSendFinish();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    back();
                }
            }, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    new SetGroupAddrTask(cmd).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            });
            this.mProgressDialog.show();
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            byte[] sceneContent = EConvertUtils.hexStr2Bytes(cmd);

            // A flag of 1 or 2 skips sending: the suffixed command is stored and counted as
            // success at once. Other non-zero values do the same without a suffix. Only 0 sends
            // over BLE.
            int arm = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0);
            switch (arm) {
                case 1:
                    cmd = cmd + "|arm";
                    break;
                case 2:
                    cmd = cmd + "|disarm";
                    break;
                case 0:
                    if (!BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() || BLEFastconHelper
                            .getInstance().isGatewayRemoteDebugModeSendBLE()) {
                        if (!BLSBleLight.startBleReceiveService()) {
                            return false;
                        }
                    }
                    // Up to 5 sends, each followed by up to 5 polls 100 ms apart. A heartbeat
                    // stores the command and succeeds, and a failed send returns false. After 5
                    // rounds without an answer it returns true with isOk false, which shows the
                    // failure view and stores nothing.
                    for (int i = 0; i < 5; i++) {
                        if (BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, sceneContent)) {
                            for (int j = 0; j < 5; j++) {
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
                    return true;
                default:
                    break;
            }
            //非绑码

            isOk = true;
            onSendFinish();
            return true;
        }

        /**
         * Called on the background thread after a heartbeat or a non-zero flag, and on the UI
         * thread from the dialog's first listener; it updates the existing entry or creates a new
         * row.
         */
        private void onSendFinish() {
            if (mPanelBtn != null) {
                mPanelBtn.command = cmd;
                StorageHelper.createOrUpdateDevScene(mPanelBtn);
            } else {
                DeviceSceneInfo sceneInfo = new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevInfo.did,
                        cmd, -1);
                StorageHelper.createOrUpdateDevScene(sceneInfo);
            }
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // The retry in the failure view passes cmd, which is still unsuffixed because only the
            // flag-0 path can fail.
            if (!isSuccess) {
                this.mProgressDialog.showFailView(true);
                return;
            }
            if (isOk) {
                this.mProgressDialog.dismiss();
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                back();
            } else {
                this.mProgressDialog.showFailView(true);
            }
        }
    }


}
