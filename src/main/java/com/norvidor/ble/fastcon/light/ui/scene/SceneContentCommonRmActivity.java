/*
 * Lets the user pick one remote-control key of a device as a scene action, and then either return
 * the encoded command to the caller, or send it to the device over BLE and store it, or delete an
 * existing scene entry. Intent extras supply the device, the scene, an optional stored
 * panel-button record, an initial hex command and mode flags. initView builds the key grid from
 * the device type, preselects the key whose generated command equals the initial command, and
 * pulls the device's function profile, which then recolours the keys or, for two type codes,
 * supplies the key list itself. getCmd turns the chosen key into bytes. The background tasks send
 * the create/update or delete request up to five times and poll the volatile isOk flag, which the
 * heartbeat callback sets when this device answers.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.SceneGetDevStatusHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLECurtainHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmBtnInfo;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickImageView;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneContentCommonRmActivity  extends ETitleActivity {

    /**
     * Intent extra keys for the scene, the device, the initial hex command and the stored
     * panel-button record; FLAG_COMMAND is also the key under which a picked command is returned
     * as the result.
     */
    public static final String FLAG_SCENE = "FLAG_SCENE";
    public static final String FLAG_DATA = "FLAG_DATA";
    public static final String FLAG_COMMAND = "FLAG_COMMAND";
    public static final String FLAG_PANEL_BTN = "FLAG_PANEL_BTN";

    private TextView        mTvDelete;
    private ImageView       mIvIcon;
    private RecyclerView    mRvContent;

    /**
     * Stored scene entry for this device; when present, its command seeds the selection, and it is
     * updated in place on save or removed by row id on delete.
     */
    private DeviceSceneInfo mPanelBtn;
    private RoomSceneInfo mRoomSceneInfo;
    private DeviceInfo      mDevInfo;
    /**
     * Written by the heartbeat callback and polled by the background tasks' sleep loops, so it is
     * volatile and lets those loops see the device's answer; each task resets it to false in
     * onPreExecute.
     */
    private volatile boolean isOk  = false;
    /**
     * Unsigned value (0..255) of the first byte of the initial command, or of the key chosen in
     * the extend dialog; -1 means none, and getTextColorByTag(String) highlights the tag whose BLE
     * type equals it.
     */
    private int mInitCmd = -1;
    private MyAdapter mModeAdapter;
    private List<RmBtnInfo> mBtnList;
    /**
     * When true, confirming only returns the hex command as the activity result; nothing is sent
     * to the device or stored.
     */
    private boolean mHasInitCommand = false;
    /**
     * When true, deleting asks through SceneGetDevStatusHelper and returns its delete result, and
     * the delete button stays visible even in command-picking mode.
     */
    private boolean mPersonalCmdEdit = false;
    private RmBtnInfo mBtnTag = null; //选择的按键
    private String mInitCommand;
    /**
     * Function profile pulled for the device; null until the pull succeeds, and while null hasCode
     * treats every non-empty tag as having a code.
     */
    private RmJsonIrFileBean mProfile;


    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_rm_common;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_dev_state));
    }

    @Override
    protected void initData() {
        // refreshView, getCmd and doPullAndDisplay read mDevInfo's type without checking it, so
        // the screen depends on FLAG_DATA being present.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mRoomSceneInfo = getIntent().getParcelableExtra(FLAG_SCENE);
        mPanelBtn = getIntent().getParcelableExtra(FLAG_PANEL_BTN);
        mInitCommand = getIntent().getStringExtra(FLAG_COMMAND);
        mHasInitCommand = getIntent().getBooleanExtra("FLAG_FROM_COMMAND", false);
        mPersonalCmdEdit = getIntent().getBooleanExtra("FLAG_PERSONAL_CMD_EDIT", false);
        if (mDevInfo != null) {
            setTitle(getString(R.string.title_dev_state));
            // Replaces any heartbeat callback already registered, and onDestroy clears it. A
            // heartbeat from this device's address is taken as the acknowledgement that the send
            // and delete tasks wait for.
            BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
                @Override
                public void onCallback(int addr, int ctrlMode, String exParams) {
                    if (addr == mDevInfo.addr) {
                        isOk = true;
                    }
                }
            });
        }
    }

    @Override
    protected void initView() {
        // The loading dialog must exist before doPullAndDisplay, which shows it at the end of
        // initView.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        mTvDelete = findViewById(R.id.tv_delete);
        mIvIcon = findViewById(R.id.iv_icon);

        mRvContent = findViewById(R.id.rv_content);

        // The same list object backs the adapter and the divider decoration, so it is cleared and
        // refilled in place, never replaced.
        mBtnList = new ArrayList<>(16);
        mModeAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(),mBtnList, false,0,
                EConvertUtils.dip2px(mActivity, 15),0,1,1));
        mRvContent.setAdapter(mModeAdapter);


        // The order matters: refreshView fills mBtnList before initCmd searches it for the key
        // that matches the initial command, and doPullAndDisplay may rebuild the list once the
        // profile arrives.
        refreshView();

        initCmd();

        doPullAndDisplay();

    }

    /**
     * Rebuilds the key list and the device icon from the device type; button images are resolved
     * at build time, so calling it again after the profile loads updates which keys appear to have
     * codes.
     */
    private void refreshView(){
        mBtnList.clear();
        // Each type code picks an icon and a fixed ordered list of keys. The label is a localized
        // string, and the tag drives the icon, the colour and the command lookup.
        switch (mDevInfo.getType()){
            case 45152:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_light_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.common_on), getBtnImgByTag("on"), "on"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_off), getBtnImgByTag("off"), "off"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_lightness) + "+", getBtnImgByTag("bright"), "bright"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_lightness) + "-", getBtnImgByTag("dim"), "dim"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rmac_external_key), getBtnImgByTag("local_extend"), "local_extend"));
                break;

            case 44846:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_fan_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.common_pwr), getBtnImgByTag("power"), "power"));
                mBtnList.add(new RmBtnInfo(getString(R.string.device_ac_speed), getBtnImgByTag("wind_speed"), "wind_speed"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_fan_shake), getBtnImgByTag("oscillating"), "oscillating"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_fan_type), getBtnImgByTag("wind_type"), "wind_type"));
                mBtnList.add(new RmBtnInfo(getString(R.string.device_fun_timer), getBtnImgByTag("timer"), "timer"));
                break;

            case 45669:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_coathanger_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.common_up), getBtnImgByTag("dry_up"), "dry_up"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_pause), getBtnImgByTag("dry_pause"), "dry_pause"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_down), getBtnImgByTag("dry_down"), "dry_down"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_dry_dring), getBtnImgByTag("drying"), "drying"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_dry_air_drying), getBtnImgByTag("airdrying"), "airdrying"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_dry_xiaodu), getBtnImgByTag("sterilize"), "sterilize"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_dry_light_on), getBtnImgByTag("lamp_on"), "lamp_on"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_dry_light_off), getBtnImgByTag("lamp_off"), "lamp_off"));
                break;

            case 45663:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_water_heater_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_power), getBtnImgByTag("power"), "power"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_temp_decrease), getBtnImgByTag("temperature_decrease"), "temperature_decrease"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_temp_increase), getBtnImgByTag("temperature_increase"), "temperature_increase"));
                // These tags are used verbatim as lookup keys for the icon and for
                // RmBLEHelper.getBleTypeByName, so they must match what that helper expects.
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_keep_warm), getBtnImgByTag("中温保温"), "中温保温"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_order), getBtnImgByTag("预约洗浴"), "预约洗浴"));
                break;

            case 45662:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_air_evolver_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_power), getBtnImgByTag("power"), "power"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_automatic), getBtnImgByTag("automatic"), "automatic"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_timer), getBtnImgByTag("timer"), "timer"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_fan_speed), getBtnImgByTag("windspeed"), "windspeed"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_sleep), getBtnImgByTag("sleep"), "sleep"));
                break;

            case 45666:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_humidifier_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_power), getBtnImgByTag("power"), "power"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_gear), getBtnImgByTag("position"), "position"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_timer), getBtnImgByTag("timer"), "timer"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_fan_speed), getBtnImgByTag("windspeed"), "windspeed"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_sleep), getBtnImgByTag("sleep"), "sleep"));
                break;

            case 45667:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_sweeper_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_power), getBtnImgByTag("power"), "power"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_automatic), getBtnImgByTag("automatic"), "automatic"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_charge), getBtnImgByTag("charge"), "charge"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_timer), getBtnImgByTag("timer"), "timer"));
                break;

            case 43680:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_switch_200);
                // Relay labels come from one format string filled with the relay number, giving an
                // open and a close key per relay; other type codes below get fewer relays.
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 1), getBtnImgByTag("switch1_open"), "switch1_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 1), getBtnImgByTag("switch1_close"), "switch1_close"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 2), getBtnImgByTag("switch2_open"), "switch2_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 2), getBtnImgByTag("switch2_close"), "switch2_close"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 3), getBtnImgByTag("switch3_open"), "switch3_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 3), getBtnImgByTag("switch3_close"), "switch3_close"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 4), getBtnImgByTag("switch4_open"), "switch4_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 4), getBtnImgByTag("switch4_close"), "switch4_close"));
                break;

            case 43463:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_switch_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 1), getBtnImgByTag("switch1_open"), "switch1_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 1), getBtnImgByTag("switch1_close"), "switch1_close"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 2), getBtnImgByTag("switch2_open"), "switch2_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 2), getBtnImgByTag("switch2_close"), "switch2_close"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 3), getBtnImgByTag("switch3_open"), "switch3_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 3), getBtnImgByTag("switch3_close"), "switch3_close"));
                break;

            case 43474:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_switch_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 1), getBtnImgByTag("switch1_open"), "switch1_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 1), getBtnImgByTag("switch1_close"), "switch1_close"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 2), getBtnImgByTag("switch2_open"), "switch2_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 2), getBtnImgByTag("switch2_close"), "switch2_close"));
                break;


            case 43525:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_switch_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 1), getBtnImgByTag("switch1_open"), "switch1_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 1), getBtnImgByTag("switch1_close"), "switch1_close"));
                break;

            // Two type codes share one curtain-style key set, and getCmd turns these tags into
            // generated motor commands.
            case 45153:
            case 45995:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_curtain_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_motor_open), getBtnImgByTag("motor_open"), "motor_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_stop), getBtnImgByTag("motor_pause"), "motor_pause"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_motor_close), getBtnImgByTag("motor_close"), "motor_close"));
                break;

            // This key set uses the motor_up and motor_down tags; hasCode maps them to motor_open
            // and motor_close when checking the profile.
            case 45610:
            case 45994:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_volume_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.common_up), getBtnImgByTag("motor_up"), "motor_up"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_stop), getBtnImgByTag("motor_pause"), "motor_pause"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_down), getBtnImgByTag("motor_down"), "motor_down"));
                break;

            // This type uses motor tags but is not in getCmd's motor group, so its commands come
            // from RmBLEHelper.getBleTypeByName rather than genMotorCommand.
            case 44849:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_door_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.common_on), getBtnImgByTag("motor_open"), "motor_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_stop), getBtnImgByTag("motor_pause"), "motor_pause"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_off), getBtnImgByTag("motor_close"), "motor_close"));
                break;

            // No fixed keys for these types: the list stays empty until doPullAndDisplay builds it
            // from the profile's function list.
            case 44850:
            case 45534:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_diy_switch_200);
                break;

            default:
                break;
        }
        // The adapter is null on the first call from initView because it is created after
        // refreshView's list is declared but notified later; the notify is posted to the UI thread
        // whichever thread calls.
        if(mModeAdapter!=null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mModeAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Three cases. In picking mode, the passed command seeds the selection and the delete button
     * is hidden unless personal-command editing. Without a stored entry there is nothing to delete
     * and nothing is preselected. Otherwise, the stored entry's command is preselected.
     */
    private void initCmd() {
            if (mHasInitCommand) {
                initViewBySceneCommand(mInitCommand);
                if (!mPersonalCmdEdit) {
                    hideDeleteBtn();
                }
            } else if (mPanelBtn == null) {
                hideDeleteBtn();
                initViewBySceneCommand(null);
            } else {
                initViewBySceneCommand(mPanelBtn.command);
            }

    }

    /**
     * The parent container is hidden too, so the whole delete row disappears and not just the
     * text.
     */
    private void hideDeleteBtn() {
        mTvDelete.setVisibility(View.GONE);
        if (mTvDelete.getParent() instanceof View) {
            ((View) mTvDelete.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Decodes the hex command and compares it, as a hex string, with getCmd of each key in list
     * order; the first equal key is selected and remembered as mBtnTag. For a command that decodes
     * to null, to two to five bytes, or to six or more bytes without 0xFF second, nothing is
     * selected and mInitCmd is left unchanged.
     */
    private void initViewBySceneCommand(String command) {
        ELogUtils.d("jyq_scene","initViewBySceneCommand: "+command);

        byte[] data = EConvertUtils.hexStr2Bytes(command);
        // Single-byte commands: for example "0A" decodes to one byte, mInitCmd becomes 10, and the
        // key whose getCmd also yields 0A is selected.
        if (data != null && data.length == 1) {
            mInitCmd = data[0] & 0xFF;
            //单发
            for (int i = 0; i < mBtnList.size(); i++) {
                RmBtnInfo btnInfo = mBtnList.get(i);
                String bleCmdStr = EConvertUtils.bytes2HexStr(getCmd(btnInfo));
                if (bleCmdStr.equals(EConvertUtils.bytes2HexStr(data))) {
                    mModeAdapter.selectPosition(i);
                    mBtnTag = btnInfo;
                    return;
                }
            }
        } else if (data != null && data.length > 5 && data[1] == (byte) 0xFF) {
            mInitCmd = data[0] & 0xFF;
            for (int i = 0; i < mBtnList.size(); i++) {
                RmBtnInfo btnInfo = mBtnList.get(i);
                String bleCmdStr = EConvertUtils.bytes2HexStr(getCmd(btnInfo));
                if (bleCmdStr.equals(EConvertUtils.bytes2HexStr(data))) {
                    mModeAdapter.selectPosition(i);
                    mBtnTag = btnInfo;
                    return;
                }
            }
        }
        // Reached when no key matched, so the grid is redrawn without a selection while colours
        // still reflect mInitCmd.
        mModeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        // Confirming requires a chosen key; the command is built from mBtnTag at click time.
        setRightImgOnClickListener(R.mipmap.icon_title_check, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mBtnTag == null) {
                    EToastUtils.show(R.string.key_sync_chose_key);
                    return;
                }
                final byte[] cmd = getCmd(mBtnTag);
                // Picking mode ends here with the hex command as the result, so the caller decides
                // what to do with it.
                if (mHasInitCommand) {
                    String command = EConvertUtils.bytes2HexStr(cmd);
                    Intent data = new Intent();
                    data.putExtra(FLAG_COMMAND, command);
                    setResult(Activity.RESULT_OK, data);
                    back();
                } else if (mDevInfo != null) {
                    String command = EConvertUtils.bytes2HexStr(cmd);
                    // Otherwise the command is sent and stored off the UI thread; nothing happens
                    // if there is no device.
                    new SetGroupAddrTask(command).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            }
        });
        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Personal-command editing returns the helper's delete result instead of touching
                // storage or the device.
                if (mPersonalCmdEdit) {
                    SceneGetDevStatusHelper.confirmDeleteCommand(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            setResult(Activity.RESULT_OK, SceneGetDevStatusHelper.createDeleteCommandResult());
                            back();
                        }
                    });
                } else {
                    EAlertUtils.showSimpleCancelDialog(SceneContentCommonRmActivity.this.getString(R.string.device_tip_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With a non-zero FLAG_BF_CF_FLAG, deleting only removes the local
                            // record and reports success at once; otherwise DeleteDevSceneTask
                            // asks the device first.
                            if (getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0) {
                                if (mPanelBtn != null) {
                                    StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                                }
                                EToastUtils.showSuccess();
                                Intent data = new Intent();
                                SceneContentCommonRmActivity.this.setResult(Activity.RESULT_OK, data);
                                back();
                            } else {
                                new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                            }
                        }
                    });

                }

            }
        });
    }



    /**
     * Only type 45152 has extra keys. For any other type the list stays empty and no dialog opens,
     * which leaves the extend key without effect.
     */
    private void showExtendDialog() {
        List<RmBtnInfo> btnInfos = new ArrayList<>();
        final int type = mDevInfo.getType();
        if (type == 45152) {
            // Each extra key carries a text colour from getTextColorByTag, so the one matching
            // mInitCmd shows in the theme colour.
            btnInfos.add(new RmBtnInfo(getString(R.string.rm_extend_shanshuo), "flash", getTextColorByTag("flash")));
            btnInfos.add(new RmBtnInfo(getString(R.string.rm_extend_pinshan), "strobe", getTextColorByTag("strobe")));
            btnInfos.add(new RmBtnInfo(getString(R.string.rm_extend_jianbian), "fade", getTextColorByTag("fade")));
            btnInfos.add(new RmBtnInfo(getString(R.string.rm_extend_rouhe), "smooth", getTextColorByTag("smooth")));
            btnInfos.add(new RmBtnInfo(getString(R.string.rm_extend_lan), "blue", getTextColorByTag("blue")));
            btnInfos.add(new RmBtnInfo(getString(R.string.rm_extend_huang), "yellow", getTextColorByTag("yellow")));
            btnInfos.add(new RmBtnInfo(getString(R.string.rm_extend_hong), "red", getTextColorByTag("red")));
            btnInfos.add(new RmBtnInfo(getString(R.string.rm_extend_lv), "green", getTextColorByTag("green")));
        }

       if(!btnInfos.isEmpty()) {
           showRmBtnDialog(getString(R.string.rm_title_dialog_extend), btnInfos);
       }
    }

    /**
     * Builds a bottom sheet with a three-column grid of the given keys; the adapter gets the
     * dialog so that a click can close it.
     */
    private void showRmBtnDialog(String title, List<RmBtnInfo> btnInfos) {
        View contentView = getLayoutInflater().inflate(R.layout.view_icon_dialog, null);
        final Dialog dialog = EBottomAlert.createAlert(mActivity, contentView);
        final TextView tvTitle = contentView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        RecyclerView rvGroove = contentView.findViewById(R.id.rv_groove);
        final MyExtendAdapter adapter = new MyExtendAdapter(btnInfos, dialog);
        rvGroove.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rvGroove.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(),btnInfos, false,0,
                EConvertUtils.dip2px(mActivity, 15),0,1,1));
        rvGroove.setAdapter(adapter);
        EBottomAlert.showFullBottom(dialog);
    }





    /**
     * Grid adapter for the extend dialog; picking an item replaces the main selection and
     * dismisses the dialog.
     */
    class MyExtendAdapter extends EBaseRecyclerAdapter<RmBtnInfo>{

        private Dialog dlg;

        public MyExtendAdapter(List<RmBtnInfo> datas, Dialog dlg) {
            super(datas, R.layout.item_rm_btn);
            this.dlg = dlg;
        }

        @Override
        public void onBindViewHolder(final EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final RmBtnInfo item = getItem(position);
            holder.setOnClickListener(R.id.iv_icon, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    doClick((ClickTextView) v, item);
                }
            });
            holder.setOnClickListener(R.id.tv_btn, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    doClick((ClickTextView) v, item);
                }
            });

            // The layout depends on which fields are set: a text-only button with its colour, an
            // icon with a label, or an icon alone. An item with neither an icon nor a name keeps
            // whatever the recycled view showed.
            if(item.icon == 0 && item.name!=null){
                holder.setVisible(R.id.iv_icon, View.GONE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.tv_btn, View.VISIBLE);
                holder.setText(R.id.tv_btn, item.name);
                holder.setTextColor(R.id.tv_btn,item.textColor);
            }else if(item.icon != 0 && item.name!=null){
                holder.setVisible(R.id.iv_icon, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.VISIBLE);
                holder.setVisible(R.id.tv_btn, View.GONE);
                holder.setText(R.id.tv_name, item.name);
                holder.setTextColor(R.id.tv_btn,item.textColor);
                holder.setImageResource(R.id.iv_icon,item.icon);
            }else if(item.icon != 0 && item.name==null){
                holder.setVisible(R.id.iv_icon, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.tv_btn, View.GONE);
                holder.setImageResource(R.id.iv_icon,item.icon);
            }
        }

        /**
         * Choosing an extra key updates mInitCmd as well as mBtnTag, so reopening the dialog
         * highlights it through getTextColorByTag.
         */
        private void doClick(ClickTextView view, RmBtnInfo item){
            view.clearColorFilter();

            mBtnTag = item;
            mInitCmd = RmBLEHelper.getBleTypeByName(item.tag);

            // Clears the grid selection so that the extra key is the only visible choice, while
            // mBtnTag still points to it for confirmation.
            mModeAdapter.selectAll(false);

            if (dlg != null) {
                dlg.dismiss();
            }
        }
    }

    /**
     * Main key grid over mBtnList, set up for one selected item at a time, with no deselect by
     * clicking again.
     */
    class MyAdapter extends EBaseRecyclerAdapter<RmBtnInfo> {

        public MyAdapter() {
            super(mBtnList, R.layout.item_rm_btn);
            setAutoSelect(true);
            setSingleSelectMode(true);
            setCanAntiSelect(false);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final RmBtnInfo item = getItem(position);
            holder.setVisible(R.id.iv_icon, View.VISIBLE);
            holder.setVisible(R.id.tv_name, View.VISIBLE);
            holder.setVisible(R.id.tv_btn, View.GONE);
            holder.setText(R.id.tv_name, item.name);
            // Label colour and icon both follow the current selection state, so a selection change
            // must redraw the item.
            holder.setTextColor(R.id.tv_name, getTextColorByTag(isSelected(position)));
            holder.setImageResource(R.id.iv_icon, getBtnImgByTag(item.tag, isSelected(position)));
            holder.setOnClickListener(R.id.iv_icon, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // The extend key opens the dialog instead of becoming the selection.
                    if(item.tag.equals("local_extend")){
                        showExtendDialog();
                    }else {
                        ClickImageView view = (ClickImageView) v;
                        view.clearColorFilter();
                        // getAdapterPosition is used instead of the bound position so that the
                        // selection stays right if items move after binding.
                        selectPosition(holder.getAdapterPosition());
                        mBtnTag = item;
                    }
                }
            });
        }
    }


    private int getBtnImgByTag(String tag) {
        return getBtnImgByTag(tag, false);
    }

    /**
     * The extend key always has a fixed icon. For other tags, RmBLEHelper picks the icon from the
     * tag, whether it should look active (selected or has a code), and whether it is selected, and
     * the name is resolved to a mipmap id.
     */
    private int getBtnImgByTag(String tag, boolean isSelected) {
        if(tag.equalsIgnoreCase("local_extend")){
            return R.mipmap.icon_rm_tv_default_normal_extend;
        }
        String selectIcon = RmBLEHelper.getIconByTag(tag, isSelected || hasCode(tag), isSelected);
        return EAppUtils.getMipmapResId(selectIcon);
    }

    /**
     * Reports whether the profile defines a function for the tag: an empty tag never has one, and
     * while no profile is loaded every other tag counts as having one.
     */
    private boolean hasCode(String tag) {
        if (TextUtils.isEmpty(tag)
        ) {
            return false;
        }
        if (mProfile == null) {
            return true;
        }

        // Up and down keys are looked up under the open and close function names. For example,
        // "motor_down" is found only if the profile lists "motor_close".
        if (tag.equals("motor_up")) {
            tag = "motor_open";
        } else if (tag.equals("motor_down")) {
            tag = "motor_close";
        }
        for (RmJsonIrFileBean.FunctionListBean itemBean : mProfile.functionList) {
            if (itemBean.function.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Colour for the extend dialog: the theme colour for the tag whose BLE type equals mInitCmd,
     * otherwise black if the profile has the tag and grey if not.
     */
    private int getTextColorByTag(String tag) {
        if (RmBLEHelper.getBleTypeByName(tag) == mInitCmd) {
            return getResources().getColor(R.color.theme_normal);
        } else {
            return getResources().getColor((hasCode(tag) ? R.color.black : R.color.text_music_gray));
        }
    }

    /**
     * Colour for the main grid, based only on selection.
     */
    private int getTextColorByTag(boolean isSelect) {
        return getResources().getColor((isSelect ? R.color.theme_normal : R.color.text_music_black));
    }

    /**
     * Asks the device to remove this scene, retrying until a heartbeat arrives, then removes the
     * stored record.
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
            // The result of starting the receive service is not checked here, unlike in
            // SetGroupAddrTask.
            BLSBleLight.startBleReceiveService();
            // Up to five requests, each followed by nine 100 ms polls of isOk, so about 0.9 s per
            // try and 4.5 s at most; a failed send stops at once with false.
            for (int i = 0; i < 5; i++) {
                if (!BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId)) {
                    return false;
                }
                for (int j = 0; j < 9; j++) {
                    SystemClock.sleep(100);
                    if (isOk) {
                        // The stored record is deleted only after the device answered.
                        if (mPanelBtn != null) {
                            StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                        }
                        return true;
                    }
                }
            }
            // All tries passed without an answer: true is returned with isOk false, so
            // onPostExecute shows the operation-failure alert rather than the generic fail toast.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            mProgressDialog.dismiss();
            // Three outcomes: a send error shows a fail toast, an acknowledged request finishes
            // with RESULT_OK, and an unanswered one shows the failure alert and stays on screen.
            if (!success) {
                EToastUtils.showFail();
            } else {
                if (isOk) {
                    mProgressDialog.dismiss();
                    EToastUtils.showSuccess();
                    Intent data = new Intent();
                    SceneContentCommonRmActivity.this.setResult(Activity.RESULT_OK, data);
                    back();
                } else {
                    BLEControlHelper.getInstance().showOprFailAlert(mActivity);
                }
            }
        }

    }

    /**
     * Sends the chosen command to the device for this scene, or only stores it in
     * before/current-play mode, then saves it locally.
     */
    class SetGroupAddrTask extends AsyncTask<String, Void, Boolean> {
        private BLProgressDialog mProgressDialog;
        private String cmd;

        public SetGroupAddrTask(String command) {
            this.cmd = command;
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
            // The bytes are decoded before any suffix is appended, so "|arm" or "|disarm" ends up
            // only in the stored command string, never in what is sent.
            byte[] cmd = EConvertUtils.hexStr2Bytes(this.cmd);
            boolean needWaitCallback = true;
            // Values 1 and 2 add a suffix, and any other non-zero value stores the command
            // unchanged; in all these cases nothing is sent over BLE.
            int beforeOrCurPlay = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0);
            if (0 != beforeOrCurPlay) {
                //no need to wait for the device callback
                needWaitCallback = false;
                switch (beforeOrCurPlay) {
                    case 1:
                        this.cmd = this.cmd + "|arm";
                        break;
                    case 2:
                        this.cmd = this.cmd + "|disarm";
                        break;
                }
            } else if ((BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE())
                    || BLSBleLight.startBleReceiveService()) {
            } else {
                // Reached only when not in gateway remote-debug mode without BLE sending and the
                // receive service fails to start. In that debug mode, the || short-circuits, so
                // the service is not started.
                return false;
            }
            if (needWaitCallback) {
                // Up to five sends, each followed by five 100 ms polls, so about 2.5 s of waiting
                // at most; the record is saved only once the device answers.
                for (int i = 0; i < 5; i++) {
                    if (!BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, cmd)) {
                        return false;
                    }
                    for (int j = 0; j < 5; j++) {
                        SystemClock.sleep(100);
                        if (isOk) {
                            onSendFinish();
                            return true;
                        }
                    }
                }
                // No answer after all tries: nothing is stored, and with isOk still false
                // onPostExecute shows the failure alert.
                return true;
            } else {
                // isOk is set by hand so that onPostExecute treats the store-only path as a
                // success.
                isOk = true;
                onSendFinish();
                return true;
            }
        }

        /**
         * Runs on the background thread and stores this.cmd, including any arm suffix: the
         * existing entry is updated in place, otherwise a new entry is created for this scene and
         * device.
         */
        private void onSendFinish() {
            if (mPanelBtn != null) {
                mPanelBtn.command = this.cmd;
                StorageHelper.createOrUpdateDevScene(mPanelBtn);
            } else {
                StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevInfo.did, this.cmd, -1));
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            mProgressDialog.dismiss();
            if (!success) {
                EToastUtils.showFail();
            } else {
                if (isOk) {
                    mProgressDialog.dismiss();
                    EToastUtils.showSuccess();
                    Intent data = new Intent();
                    SceneContentCommonRmActivity.this.setResult(Activity.RESULT_OK, data);
                    back();
                } else {
                    BLEControlHelper.getInstance().showOprFailAlert(mActivity);
                }
            }
        }

    }

    /**
     * Builds the bytes for one key by device type: the profile-supplied type byte, a generated
     * motor command, or one byte looked up by tag.
     */
    private byte[] getCmd(RmBtnInfo info) {

        byte[] cmd;
        if(mDevInfo.getType() == 44850
            || mDevInfo.getType() == 45534 ){
            // For the two profile-driven types, the key's own type from the pulled function list
            // is the whole one-byte command.
            cmd = new byte[] {(byte) info.type};
        } else if(mDevInfo.getType() == 45610
                || mDevInfo.getType() == 45153
                || mDevInfo.getType() == 45995
                || mDevInfo.getType() == 45994){
            // Motor types map open or up to mode 1, close or down to mode 2, and pause to mode 3.
            // For example, "motor_pause" gives genMotorCommand(3).
            int mode = 0;
            switch (info.tag){
                case "motor_open":
                case "motor_up":
                    mode = 1;
                    break;
                case "motor_pause":
                    mode = 3;
                    break;
                case "motor_close":
                case "motor_down":
                    mode = 2;
                    break;
                default:
                    mode = -1;
                    break;
            }
            // unknown tags produce no command
            cmd = mode == -1 ? null : BLECurtainHelper.genMotorCommand(mode);
        } else {
            // All other types send one byte that RmBLEHelper derives from the tag name.
            cmd = new byte[]{RmBLEHelper.getBleTypeByName(info.tag)};
        }

        ELogUtils.d("jyq_scene", "saveSceneCommand: " + EConvertUtils.bytes2HexStr(cmd));
        return cmd;
    }

    /**
     * Shows the loading dialog and pulls the device's function profile; the dialog is dismissed as
     * soon as the callback runs, whether or not data arrived.
     */
    private void doPullAndDisplay() {
        mLoadingDialog.show();
        DataUploadHelper.getInstance().pullRmSubDevInfoFromFamily(mDevInfo, new SimpleCallback<RmJsonIrFileBean>() {
            @Override
            public boolean onCallback(RmJsonIrFileBean data) {
                mLoadingDialog.dismiss();
                if (data != null) {
                    if (data.functionList != null) {
                        // The profile is kept only when it has a function list, so hasCode never
                        // iterates a null list.
                        mProfile = data;
                        // Posted to the main handler because it changes mBtnList and the adapter,
                        // which belong to the UI.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //绘制界面
                                if(mDevInfo.getType() == 44850
                                || mDevInfo.getType() == 45534 ){
                                    // For these types, the grid is rebuilt entirely from the
                                    // profile, each function giving a key with its name, tag and
                                    // command type.
                                    mBtnList.clear();
                                    for(RmJsonIrFileBean.FunctionListBean bean: mProfile.functionList){
                                        mBtnList.add(new RmBtnInfo(bean.name, R.mipmap.icon_rm_tv_default_normal_extend, bean.function, bean.type));
                                    }
                                    // initCmd runs again so that the initial command can be
                                    // matched against the keys that now exist.
                                    initCmd();
                                }else {
                                    // Other types keep their fixed keys, but refreshView redraws
                                    // them so that icons reflect hasCode against the loaded
                                    // profile.
                                    refreshView();
                                }
                            }
                        });
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the BLE receive service (after a delay) whenever the screen leaves the foreground.
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the heartbeat callback so that it no longer points at this finished activity or
        // its device.
        BLSBleLight.setOnHeartBeatCallback(null);
    }
}
