/*
 * Final step of adding an RM sub-device: the user either names and confirms the new sub-device, or
 * returns to RmMainActivity. On confirm, onYes rejects a name already used in the RM's room, then
 * runs a task under the loading dialog. The task builds a DeviceInfo from the state shared in
 * RmBLEHelper (mRmDev, mAddIndex, mAddSubType) and sends an add-sub-device command to the RM. It
 * then waits for the RM's reply, uploads the sub-device info and saves the device locally.
 * onResult then opens RmAddSubFinishActivity with the saved device, or shows a numeric failure
 * code.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.RmSubDevRetInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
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
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.Locale;

public class RmAddSubKeyPairAddActivity extends ETitleActivity {

    /**
     * Intent extra key under which the newly created DeviceInfo is passed to
     * RmAddSubFinishActivity.
     */
    public final static String FLAG_DATA = "FLAG_DATA";

    private ClickTextView mTvCommit, mTvNo;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_key_pair;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setTitle(R.string.rmac_key_match);
        mTvCommit = findViewById(R.id.tv_commit);
        mTvNo = findViewById(R.id.tv_no);
        // The inherited mLoadingDialog is handed to sendNorHeartbeatForResult in onYes, so it has
        // to exist before the commit button can be tapped.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
    }

    @Override
    protected void setListener() {
        mTvCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // An empty name only shows a toast, and no device is created; any non-empty name
                // goes on to onYes.
                EEditAlert.show(mActivity, getString(R.string.rmac_input_name), "", "", new SimpleCallback<String>() {
                    @Override
                    public boolean onCallback(String name) {
                        if (TextUtils.isEmpty(name)) {
                            EToastUtils.show(mActivity, getString(R.string.common_input_empty));
                        } else {
                            onYes(name);
                        }
                        return false;
                    }
                });
            }
        });

        mTvNo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // With FLAG_ACTIVITY_CLEAR_TOP, if RmMainActivity is already in the back stack,
                // the activities above it are finished, and this add flow is one of them.
                EActivityStartHelper.build(mActivity, RmMainActivity.class)
                        .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation();
            }
        });
    }

    private void onYes(final String name) {
        // A true result from the room-and-name query is treated as a name clash. The check is
        // skipped entirely when mRmDev is null.
        if (RmBLEHelper.mRmDev != null && StorageHelper.devQueryRmSubListByRoomAndName(RmBLEHelper.mRmDev.roomId, name)) {
            EAlertUtils.showSimpleDialog(getString(R.string.alert_device_name_conflict), null);
            return;
        }

        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<DeviceInfo>() {

            // Code shown by onResult on failure: 0 when mRmDev was missing, -1 when the RM gave no
            // reply or a failed one, -4 when the upload returned null, otherwise the upload's own
            // status.
            private int failCode = 0;

            // Returns null at the first failing step and the built device only when every step
            // succeeds; onResult relies on that null to tell the two apart.
            @Override
            public DeviceInfo onExe() {
                // onYes skips its name check when mRmDev is null, so a missing RM is reported
                // here.
                if (RmBLEHelper.mRmDev == null) {
                    EToastUtils.show(R.string.flutter_error_dev_not_found);
                    return null;
                }

                DeviceInfo deviceInfo = new DeviceInfo();
                // The sub-device id is the RM's did joined to the add index, for example did "abc"
                // with mAddIndex 3 gives "abc_3". Locale.ENGLISH keeps the index in plain ASCII
                // digits whatever the phone's locale.
                deviceInfo.did = String.format(Locale.ENGLISH, "%s_%d", RmBLEHelper.mRmDev.did, RmBLEHelper.mAddIndex);
                deviceInfo.name = name;
                deviceInfo.setType(RmBLEHelper.mAddSubType);
                deviceInfo.addr = BLSBleLight.generateOneDeviceAddr(false);
                deviceInfo.roomId = RmBLEHelper.mRmDev.roomId;
                // The sub-device inherits the RM's room and version rather than keeping its own.
                deviceInfo.version = RmBLEHelper.mRmDev.safeVersion();

                // Register the sub-device on the RM and wait for its reply
                RmBLEHelper.writeLinkData(BLEControlHelper.getInstance().generateRmAcAddSubDevWithIndex(
                        RmBLEHelper.mAddIndex, BLEFastconHelper.getRmSubTypeByDevType(deviceInfo.getType()), deviceInfo.addr));
                // The value 1000 is passed as the wait limit; a null result (no reply) and a reply
                // reporting failure are handled the same way.
                RmSubDevRetInfo resultCode = RmBLEHelper.waitRmReturnSync(1000);
                if (resultCode == null || !resultCode.isSuccess()) {
                    failCode = -1;
                    ELogUtils.e("dev_rm_ac", "addRmSubDevCmd error");
                    return null;
                }

                // The upload sends a freshly constructed RmJsonIrFileBean serialized to JSON,
                // along with the RM and the add index.
                BaseResult result = DataUploadHelper.getInstance().uploadRmSubDevInfo2Family(
                        RmBLEHelper.mRmDev,
                        RmBLEHelper.mAddIndex,
                        JSON.toJSONString(new RmJsonIrFileBean()));
                if (!BaseResult.isSuccess(result)) {
                    failCode = result == null ? -4 : result.status;

                    ELogUtils.d("dev_rm_ac", "uploadSubDevInfoToRm ret = " + JSON.toJSONString(result));
                    return null;
                }

                // The device is saved locally only after both the RM and the upload succeed, so a
                // failure at either step leaves no local record.
                StorageHelper.devCreateOrUpdate(deviceInfo);

                return deviceInfo;
            }

            @Override
            public void onResult(DeviceInfo deviceInfo) {
                if (deviceInfo != null) {
                    EToastUtils.showSuccess();
                    EActivityStartHelper.build(mActivity, RmAddSubFinishActivity.class)
                            .withParcelable(FLAG_DATA, deviceInfo)
                            .withBoolean("FLAG_LEARN", true)
                            .navigation();
                } else {
                    // The warning shows only the number, for example "-1" when the RM did not
                    // answer.
                    EToastUtils.showWarning(String.valueOf(failCode));
                }
            }
        });
    }
}
