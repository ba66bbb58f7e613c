/*
 * Pairs a sub-device of one of three type codes through the RM controller and then registers it.
 * initData reads the type and name and generates a command list sized by the type's relay key
 * count. Tapping yes sends the first command in the AC data framing. If the user confirms in the
 * follow-up dialog, onYes adds the sub-device to the controller at RmBLEHelper.mAddIndex and sends
 * it a JSON IR file built by genIrFile from the remaining commands. It then uploads that file to
 * the family and saves the DeviceInfo locally. Both device tasks run through
 * BLEHeartBeatTaskHelper with the same loading dialog.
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

public class RmAddSubTcPairActivity extends ETitleActivity {

    public static final String FLAG_NAME = "FLAG_NAME";
    public static final String FLAG_DATA = "FLAG_DATA";
    private int          mTcType;
    private String       mName;
    /**
     * initData fills this list; sendWaitPair reads entry 0 and genIrFile reads the entries from 1
     * on.
     */
    private List<String> mTcCmd = new ArrayList<>();
    private ClickTextView mTvYes;
    private TextView      mTvTip;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_tc_pair;
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 45399, a type handled by both switch statements. mTcType
        // must be set before initView and genIrFile read it, or they fall to their no-match paths.
        mTcType = getIntent().getIntExtra(FLAG_DATA, 45399);
        mName = getIntent().getStringExtra(FLAG_NAME);
        // The list length follows the type's key count. genIrFile needs at least one more entry
        // than its name list: for 45401, the 6 names read indices 1 to 6, so 7 entries are needed.
        mTcCmd = BLSBleLight.generateTCCommandWithCount(BLEFastconHelper.getRelayKeyCnt(mTcType));
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.common_pair));
        mTvYes = findViewById(R.id.tv_yes);
        mTvTip = findViewById(R.id.tv_tip);
        // The same dialog instance is handed to both heartbeat tasks in this class as their
        // progress dialog.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);

        // Any other type code leaves the tip without a top image.
        switch (mTcType){
            case 45399:
                mTvTip.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_rm_tc_pair1, 0, 0);
                break;
            case 45401:
                mTvTip.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_rm_tc_pair2, 0, 0);
                break;
            case 45402:
                mTvTip.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_rm_tc_pair3, 0, 0);
                break;
        }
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
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog,new BLEHeartBeatTaskHelper.ResultCallback<BLResponseResult>() {
            @Override
            public BLResponseResult onExe() {
                // Only the pairing code is converted here; the function codes reach the controller
                // later inside the IR file.
                byte[] cmds = EConvertUtils.hexStr2Bytes(mTcCmd.get(0));
                //用AC指令格式发送测试码，下发数据
                RmBLEHelper.writeLinkData(BLEFastconHelper.getInstance().generateRmAcSendDataListWithCommand(cmds, RmBLEHelper.getFrameSize(), 6));
                //等待返回
                RmBLEHelper.waitRmReturnSync(1000);
                // The reply of waitRmReturnSync is discarded, so this step returns status 0
                // whether or not the controller answered. The user's answer in the dialog decides
                // whether to continue.
                BLResponseResult result = new BLResponseResult();
                result.setStatus(0);
                return result;
            }

            @Override
            public void onResult(BLResponseResult ret) {
                if(ret != null && ret.succeed()){
                    // Choosing yes continues to onYes with the stored name and type. The no button
                    // has a null listener and leaves the screen as it is.
                    EAlertUtils.showSimpleDialog(getString(R.string.tip_tc_stop_wink), getString(R.string.common_yes), getString(R.string.common_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //配对成功
                            onYes(mName,mTcType);
                        }
                    }, null);
                } else {
                    EToastUtils.showWarning(EAppUtils.getErrStr(ret));
                }
            }
        });
    }

    @Override
    protected void back() {
        // Every back press asks first. Confirming sends the stop-learning command and finishes
        // without calling super.back().
        EAlertUtils.showSimpleCancelDialog(getString(R.string.rmac_add_pre_back), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RmBLEHelper.sendRmAcStudyStop();
                finish();
            }
        });
    }

    /**
     * 添加设备
     * 下发红外码
     * 上传家庭
     * 保存数据库
     */
    private void onYes(final String name, final int type) {
        // The name clash check within the controller's room runs before the task starts. It is
        // skipped when mRmDev is null, a case onExe then stops on.
        if (RmBLEHelper.mRmDev != null && StorageHelper.devQueryRmSubListByRoomAndName(RmBLEHelper.mRmDev.roomId, name)) {
            EAlertUtils.showSimpleDialog(getString(R.string.alert_device_name_conflict), null);
            return;
        }
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<DeviceInfo>() {
            // This field lives in the callback object so onExe can set it and onResult can show
            // it. -1 means the add command failed, -2 that the IR file was not accepted and -4
            // that the upload returned null; any other value is the upload status. It stays 0 when
            // mRmDev is null.
            private int failCode = 0; //错误码

            @Override
            public DeviceInfo onExe() {
                if (RmBLEHelper.mRmDev == null) {
                    EToastUtils.show(R.string.flutter_error_dev_not_found);
                    return null;
                }
                DeviceInfo deviceInfo = new DeviceInfo();
                // The sub-device id is the controller id plus the slot index: did "a1" with
                // mAddIndex 2 gives "a1_2". Locale.ENGLISH keeps the formatted digits ASCII.
                deviceInfo.did = String.format(Locale.ENGLISH, "%s_%d", RmBLEHelper.mRmDev.did, RmBLEHelper.mAddIndex);
                deviceInfo.name = name;
                deviceInfo.setType(type);
                deviceInfo.addr = BLSBleLight.generateOneDeviceAddr(false);
                deviceInfo.roomId = RmBLEHelper.mRmDev.roomId;
                deviceInfo.version = RmBLEHelper.mRmDev.safeVersion(); //直接用控制板的
                deviceInfo.createDefaultExtend();
                // Registers the sub-device in slot mAddIndex, with the sub-type mapped from its
                // device type and the freshly generated address. The later file send targets the
                // same index.
                RmBLEHelper.writeLinkData(BLEControlHelper.getInstance().generateRmAcAddSubDevWithIndex(RmBLEHelper.mAddIndex, BLEFastconHelper.getRmSubTypeByDevType(deviceInfo.getType()), deviceInfo.addr));
                RmSubDevRetInfo retInfo = RmBLEHelper.waitRmReturnSync(1000);
                // Each step runs only after the previous one reported success within 1000 ms. A
                // failure therefore stops before anything is uploaded or saved.
                if (retInfo != null && retInfo.isSuccess()) {
                    //生成修改文件
                    RmJsonIrFileBean rmJsonIrFileBean = genIrFile();
                    //把文件下发给红外设备
                    byte[] irFileData = RmBLEHelper.transJsonIrContent(rmJsonIrFileBean);
                    ELogUtils.d("jyq_rm_ac", "irFileData.len = " + irFileData.length);
                    RmBLEHelper.writeLinkData(BLEControlHelper.getInstance().generateRmAcSendDataListWithFileData(irFileData, RmBLEHelper.getFrameSize(), RmBLEHelper.mAddIndex));
                    RmSubDevRetInfo retFileInfo = RmBLEHelper.waitRmReturnSync(1000);
                    if (retFileInfo != null && retFileInfo.isSuccess()) {
                        // The uploaded JSON comes from the same bean that was converted into
                        // irFileData, so the family copy matches what the controller received.
                        BaseResult resultRet = DataUploadHelper.getInstance().uploadRmSubDevInfo2Family(RmBLEHelper.mRmDev, RmBLEHelper.mAddIndex, JSON.toJSONString(rmJsonIrFileBean));
                        if (BaseResult.isSuccess(resultRet)) {
                            //存这个子设备的信息
                            StorageHelper.devCreateOrUpdate(deviceInfo);
                            return deviceInfo;
                        } else {
                            failCode = resultRet == null ? -4 : resultRet.status;
                            ELogUtils.d("jyq_rm_ac", "uploadSubDevInfoToRm ret = " + JSON.toJSONString(resultRet));
                        }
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
            public void onResult(DeviceInfo deviceInfo) {
                if (deviceInfo != null) {
                    EToastUtils.showSuccess();
                    EActivityStartHelper.build(mActivity, RmAddSubFinishActivity.class).withParcelable("FLAG_DATA", deviceInfo).navigation();
                } else {
                    // Only the numeric code is shown, for example -2 when the IR file was
                    // rejected.
                    EToastUtils.showWarning(String.valueOf(failCode));
                }
            }
        });
    }

    private RmJsonIrFileBean genIrFile() {
        RmJsonIrFileBean rmJsonIrFileBean = new RmJsonIrFileBean();
        List<String> nameList = new ArrayList<>();
        // The name list grows with the type: 4 names for 45399, 6 for 45401 and 8 for 45402. An
        // unlisted type yields an empty function list.
        switch (mTcType){
            case 45399:{
                nameList.add("switch1_open");
                nameList.add("switch1_close");
                nameList.add("switch_all_open");
                nameList.add("switch_all_close");
            }
            break;
            case 45401:{
                nameList.add("switch1_open");
                nameList.add("switch1_close");
                nameList.add("switch2_open");
                nameList.add("switch2_close");
                nameList.add("switch_all_open");
                nameList.add("switch_all_close");
            }
            break;
            case 45402:{
                nameList.add("switch1_open");
                nameList.add("switch1_close");
                nameList.add("switch2_open");
                nameList.add("switch2_close");
                nameList.add("switch3_open");
                nameList.add("switch3_close");
                nameList.add("switch_all_open");
                nameList.add("switch_all_close");
            }
            break;
        }
        // index 0 of mTcCmd is the pairing code, function codes follow it
        for (int i = 0; i < nameList.size(); i++) {
            String name = nameList.get(i);
            byte[] irs_codes = EConvertUtils.hexStr2Bytes(mTcCmd.get(i + 1));
            int[] irIntArr = new int[irs_codes.length];
            for (int a = 0; a < irs_codes.length; a++) {
                // Masks each signed byte to 0..255, so the byte -1 (0xFF) becomes 255 instead of
                // -1.
                irIntArr[a] = irs_codes[a] & 0xff;
            }
            // The name is passed as both of the first two arguments, and its BLE type is looked up
            // from the name.
            rmJsonIrFileBean.functionList.add(new RmJsonIrFileBean.FunctionListBean(name, name,
                    RmBLEHelper.getBleTypeByName(name), irIntArr));
        }
        return rmJsonIrFileBean;
    }

}
