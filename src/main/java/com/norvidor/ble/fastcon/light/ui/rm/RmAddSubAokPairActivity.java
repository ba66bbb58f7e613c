/*
 * Pairs a motor-type sub-device to the RM hub held in RmBLEHelper.mRmDev. initData picks a command
 * list: generateAokCommand when the motor type is 0, generateSrCommand otherwise. The confirm
 * button sends the first command over the link and then asks the user whether the motor rolled. On
 * yes, onYes registers the sub-device at RmBLEHelper.mAddIndex, sends an IR file built by
 * genIrFile from the remaining commands, uploads it to the family, stores the DeviceInfo locally
 * and opens the finish screen. Leaving the screen sends a study stop to the hub first.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.RmSubDevRetInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;
import cn.com.broadlink.ircode.result.BLResponseResult;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RmAddSubAokPairActivity extends ETitleActivity {

    /**
     * Intent extra key for the device type; initData falls back to 45153 when it is absent.
     */
    public static final String FLAG_DATA       = "FLAG_DATA";
    public static final String FLAG_MOTOR_TYPE = "FLAG_MOTOR_TYPE";
    public static final String FLAG_NAME       = "FLAG_NAME";

    private TextView      mTvTip;
    private ClickTextView mTvYes;
    /**
     * Index 0 is the pairing command and indices 1 to 3 are read by genIrFile, so the list needs
     * at least four entries.
     */
    private List<String>  mAokCmd    = new ArrayList<>();
    /**
     * 0 selects the AOK command set; any other value selects the SR set.
     */
    private int           mMotorType = 0;

    private int    mType;
    private String mName;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_tc_pair;
    }

    @Override
    protected void initData() {
        // The type decides the function names in genIrFile: 45153 and 45995 get open/close, every
        // other type gets up/down.
        mType = getIntent().getIntExtra(FLAG_DATA, 45153);
        mMotorType = getIntent().getIntExtra(FLAG_MOTOR_TYPE, 0);
        mName = getIntent().getStringExtra(FLAG_NAME);
        if (mMotorType == 0) {
            mAokCmd = BLSBleLight.generateAokCommand();
        } else {
            mAokCmd = BLSBleLight.generateSrCommand();
        }
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.common_pair));
        mTvYes = findViewById(R.id.tv_yes);
        mTvTip = findViewById(R.id.tv_tip);
        // Both heartbeat tasks in this screen show this inherited dialog while onExe runs.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        mTvTip.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_rm_add_aok, 0, 0);
        mTvTip.setText(R.string.tip_rm_add_aok);
    }

    @Override
    protected void setListener() {
        mTvYes.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                sendWaitPair();
            }
        });
    }

    private void sendWaitPair() {
        // onExe does the link work and its return value is passed to onResult.
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<BLResponseResult>() {

            @Override
            public BLResponseResult onExe() {

                // Only the pairing command at index 0 is framed and written here; the other
                // commands go to the hub later inside the IR file.
                RmBLEHelper.writeLinkData(
                        BLEFastconHelper.getInstance().generateRmAcSendDataListWithCommand(EConvertUtils.hexStr2Bytes(mAokCmd.get(0)), RmBLEHelper.getFrameSize(), 6));
                // The reply is not inspected and the result is always built with status 0. Whether
                // pairing worked is left to the user's answer in the next dialog.
                RmBLEHelper.waitRmReturnSync(1000);
                BLResponseResult result = new BLResponseResult();
                result.setStatus(0);
                return result;
            }

            @Override
            public void onResult(BLResponseResult s) {
                if (s != null && s.succeed()) {
                    EAlertUtils.showSimpleDialog(getString(R.string.tip_rm_add_aok_roll), getString(R.string.common_yes), getString(R.string.common_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Uses the name and type taken from the intent, not values typed on
                            // this screen.
                            onYes(mName, mType);
                        }
                    }, null);
                } else {
                    EToastUtils.showWarning(EAppUtils.getErrStr(s));
                }
            }
        });
    }

    @Override
    protected void back() {
        EAlertUtils.showSimpleCancelDialog(getString(R.string.rmac_add_pre_back), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tells the hub to stop the study session before the screen closes; cancelling the
                // dialog keeps the screen open.
                RmBLEHelper.sendRmAcStudyStop();
                finish();
            }
        });
    }

    private void onYes(String name, int type) {

        // The name check needs mRmDev.roomId, so it runs only when a hub is set; a missing hub is
        // reported by the null check inside onExe.
        if (RmBLEHelper.mRmDev != null && StorageHelper.devQueryRmSubListByRoomAndName(RmBLEHelper.mRmDev.roomId, name)) {
            EAlertUtils.showSimpleDialog(getString(R.string.alert_device_name_conflict), null);
            return;
        }

        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<DeviceInfo>() {

            // Shown as the warning text in onResult. -1 means the add command was not
            // acknowledged, -2 means the IR file was not acknowledged, -4 means the upload
            // returned null, and any other value is the server status. It stays 0 when no hub is
            // set.
            private int failCode = 0;

            @Override
            public DeviceInfo onExe() {
                if (RmBLEHelper.mRmDev == null) {
                    EToastUtils.show(R.string.flutter_error_dev_not_found);
                    return null;
                }
                DeviceInfo deviceInfo = new DeviceInfo();
                // The id joins the hub id and the slot index; hub did "abc" with mAddIndex 2 gives
                // "abc_2".
                deviceInfo.did = String.format(Locale.ENGLISH, "%s_%d", RmBLEHelper.mRmDev.did, RmBLEHelper.mAddIndex);
                deviceInfo.name = name;
                deviceInfo.setType(type);
                deviceInfo.addr = BLSBleLight.generateOneDeviceAddr(false);
                deviceInfo.roomId = RmBLEHelper.mRmDev.roomId;
                deviceInfo.version = RmBLEHelper.mRmDev.safeVersion();
                deviceInfo.createDefaultExtend();

                // Registers the sub-device at the hub slot mAddIndex, with the sub-type mapped
                // from the device type and the freshly generated address.
                RmBLEHelper.writeLinkData(
                        BLEControlHelper.getInstance().generateRmAcAddSubDevWithIndex(RmBLEHelper.mAddIndex, BLEFastconHelper.getRmSubTypeByDevType(deviceInfo.getType()), deviceInfo.addr));
                RmSubDevRetInfo ret = RmBLEHelper.waitRmReturnSync(1000);

                if (ret != null && ret.isSuccess()) {
                    // The IR file is built and sent only after the hub acknowledges the add.
                    RmJsonIrFileBean ircode = genIrFile();
                    byte[] irFileData = RmBLEHelper.transJsonIrContent(ircode);
                    ELogUtils.d("jyq_rm_ac", "irFileData.len = " + irFileData.length);

                    RmBLEHelper.writeLinkData(BLEControlHelper.getInstance()
                            .generateRmAcSendDataListWithFileData(irFileData, RmBLEHelper.getFrameSize(), RmBLEHelper.mAddIndex));
                    ret = RmBLEHelper.waitRmReturnSync(1000);
                    if (ret != null && ret.isSuccess()) {
                        // Uploads the same JSON that was sent to the hub, so the family copy
                        // matches the hub.
                        BaseResult uploadRet = DataUploadHelper.getInstance().uploadRmSubDevInfo2Family(RmBLEHelper.mRmDev, RmBLEHelper.mAddIndex, JSON.toJSONString(ircode));
                        if (!BaseResult.isSuccess(uploadRet)) {
                            failCode = uploadRet == null ? -4 : uploadRet.status;
                            ELogUtils.d("jyq_rm_ac", "uploadSubDevInfoToRm ret = " + JSON.toJSONString(uploadRet));
                            return null;
                        }
                        // The device is saved locally only after both hub steps and the upload
                        // have succeeded.
                        StorageHelper.devCreateOrUpdate(deviceInfo);
                        return deviceInfo;
                    } else {
                        failCode = -2;
                        ELogUtils.e("jyq_rm_ac", "sendIrFileData error");
                    }
                } else {
                    failCode = -1;
                    ELogUtils.e("jyq_rm_ac", "addRmSubDevCmd error");
                }
                return null;
            }

            @Override
            public void onResult(DeviceInfo s) {
                if (s != null) {
                    EToastUtils.showSuccess();
                    EActivityStartHelper.build(mActivity, RmAddSubFinishActivity.class)
                            .withParcelable("FLAG_DATA", s)
                            .navigation();
                } else {
                    EToastUtils.showWarning(String.valueOf(failCode));
                }
            }
        });
    }

    /**
     * Builds three functions: open or up, close or down, then pause. Each function carries the
     * bytes of the next command in mAokCmd as unsigned ints.
     */
    private RmJsonIrFileBean genIrFile() {
        RmJsonIrFileBean irFileBean = new RmJsonIrFileBean();
        List<String> alias = new ArrayList<>();
        alias.add((mType == 45153 || mType == 45995) ? "motor_open" : "motor_up");
        alias.add((mType == 45153 || mType == 45995) ? "motor_close" : "motor_down");
        alias.add("motor_pause");
        // index 0 holds the pairing command, the function commands follow it
        int cmdIdx = 0;
        for (int i = 0; i < alias.size(); i++) {
            String name = alias.get(i);
            // The pre-increment skips the pairing command: i=0 reads index 1 and i=2 reads index
            // 3.
            byte[] data = EConvertUtils.hexStr2Bytes(mAokCmd.get(++cmdIdx));
            int[] codeData = new int[data.length];
            for (int j = 0; j < data.length; j++) {
                // Masking turns a signed byte into 0..255; the byte 0xFF, which Java holds as -1,
                // becomes 255.
                codeData[j] = data[j] & 0xFF;
            }
            irFileBean.functionList.add(new RmJsonIrFileBean.FunctionListBean(name, name, RmBLEHelper.getBleTypeByName(name), codeData));
        }
        return irFileBean;
    }
}
