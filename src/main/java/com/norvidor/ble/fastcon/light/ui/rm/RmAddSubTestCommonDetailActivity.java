/*
 * Shows a test screen for a remote-control (RM) sub-device's infrared code file and, once the user
 * confirms it works, registers the sub-device. initData reads the JSON file whose path comes in
 * the intent and parses it into mAcProfile. initView then builds a three-column button grid for
 * the sub-type held in the static RmBLEHelper.mAddSubType. Tapping a button sends the matching
 * function's code over BLE through RmBLEHelper. The "good" answer asks for a name, then adds the
 * sub-device to the gateway, sends the file, uploads the profile and saves the device locally, in
 * that order; the "bad" answer either opens the key-pairing screen or hands a cancel result back.
 * RmBLEHelper.mRmDev, mAddSubType and mAddIndex are shared static state that must be set before
 * this screen starts.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.RmSubDevRetInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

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
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmBtnInfo;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.BLFileIOUtils;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickImageView;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RmAddSubTestCommonDetailActivity extends ETitleActivity {


    private RecyclerView                     mRvContent;
    private MyAdapter                        mModeAdapter;
    /**
     * Backing list shared by reference with the adapter and the divider decoration, so refreshView
     * clears and refills it in place rather than replacing it.
     */
    private final List<RmBtnInfo>            mBtnList        = new ArrayList<>(16);
    /**
     * Path of the JSON IR file from the FLAG_DATA extra; it is read here for testing and read
     * again by transJsonIrFile when the device is saved.
     */
    private String                           mSavePath;
    /**
     * Parsed profile, left null when the file cannot be read or parsed; hasCode then reports false
     * for every tag.
     */
    private RmJsonIrFileBean                 mAcProfile;
    /**
     * Chooses what the "bad" answer does: true opens the key-pairing screen, false cancels back to
     * the caller.
     */
    private boolean                          mIsLast         = false;
    private ImageView                        mIvClose;
    private LinearLayout                     mLlTop;
    private TextView                         mTvGood;
    private TextView                         mTvBad;
    private ImageView                        mIvIcon;
    /**
     * Intent extra keys: the file path, the screen title, and whether this is the last file to
     * test.
     */
    public static final String               FLAG_DATA       = "FLAG_DATA";
    public static final String               FLAG_TITLE      = "FLAG_TITLE";
    public static final String               FLAG_IS_LAST    = "FLAG_IS_LAST";

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_test_common;
    }

    @Override
    protected void initData() {
        // Without FLAG_IS_LAST the screen behaves as if more files follow, so "bad" returns
        // RESULT_CANCELED.
        mSavePath = getIntent().getStringExtra(FLAG_DATA);
        mIsLast = getIntent().getBooleanExtra(FLAG_IS_LAST, false);
        ELogUtils.i("jyq_tv", "mSavePath = " + mSavePath);
        byte[] data = BLFileIOUtils.readFile2BytesByChannel(mSavePath);
        // A missing or unreadable file shows the parse-error dialog; the return skips parsing, and
        // confirming the dialog closes the screen.
        if (data == null) {
            EAlertUtils.showSimpleDialog(getString(R.string.rm_script_parse_error), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }
        try {
            mAcProfile = JSON.parseObject(new String(data, StandardCharsets.UTF_8), RmJsonIrFileBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is the last statement, so no return is needed; the screen stays open until the user
        // confirms the dialog.
        if (mAcProfile == null) {
            EAlertUtils.showSimpleDialog(getString(R.string.rm_script_parse_error), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra(FLAG_TITLE));
        initViews();
        // mLoadingDialog is the inherited progress dialog; onYes later passes it to the heartbeat
        // helper so it shows while the add steps run.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        // Runs before the adapter exists, so refreshView skips its notify step and the adapter
        // starts with the already filled list.
        refreshView();
        mModeAdapter = new MyAdapter(mBtnList);
        // Three columns, so for example the eight drying-rack buttons fill rows of 3, 3 and 2.
        mRvContent.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // The divider helper is given the same button list plus a 15 dp spacing converted to
        // pixels for this screen.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mBtnList, false, 0, EConvertUtils.dip2px(mActivity, 15), 0, 1, 1));
        mRvContent.setAdapter(mModeAdapter);
    }

    private void initViews() {
        mLlTop = findViewById(R.id.ll_top);
        mIvIcon = findViewById(R.id.iv_icon);
        mRvContent = findViewById(R.id.rv_content);
        mIvClose = findViewById(R.id.iv_close);
        mTvGood = findViewById(R.id.tv_good);
        mTvBad = findViewById(R.id.tv_bad);
    }

    /**
     * Rebuilds the buttons for RmBLEHelper.mAddSubType. Each entry holds a label, an icon resource
     * and a tag, and the tag must equal a FunctionListBean.function in the profile for the button
     * to send anything. An unknown sub-type leaves the list empty and the icon unchanged.
     */
    private void refreshView() {
        mBtnList.clear();
        switch (RmBLEHelper.mAddSubType) {
            case 44846:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_fan_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.common_pwr), getBtnImgByTag("power"), "power"));
                mBtnList.add(new RmBtnInfo(getString(R.string.device_ac_speed), getBtnImgByTag("wind_speed"), "wind_speed"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_fan_shake), getBtnImgByTag("oscillating"), "oscillating"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_fan_type), getBtnImgByTag("wind_type"), "wind_type"));
                mBtnList.add(new RmBtnInfo(getString(R.string.device_fun_timer), getBtnImgByTag("timer"), "timer"));
                break;
            case 45663:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_water_heater_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_power), getBtnImgByTag("power"), "power"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_temp_decrease), getBtnImgByTag("temperature_decrease"), "temperature_decrease"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_temp_increase), getBtnImgByTag("temperature_increase"), "temperature_increase"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_keep_warm), getBtnImgByTag("中温保温"), "中温保温"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_order), getBtnImgByTag("预约洗浴"), "预约洗浴"));
                break;
            case 45152:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_light_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.common_on), getBtnImgByTag("on"), "on"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_off), getBtnImgByTag("off"), "off"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_lightness) + "+", getBtnImgByTag("bright"), "bright"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_lightness) + "-", getBtnImgByTag("dim"), "dim"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rmac_external_key), getBtnImgByTag("local_extend"), "local_extend"));
                break;
            case 44849:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_door_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.common_on), getBtnImgByTag("motor_open"), "motor_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_stop), getBtnImgByTag("motor_pause"), "motor_pause"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_off), getBtnImgByTag("motor_close"), "motor_close"));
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
            case 45667:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_sweeper_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_power), getBtnImgByTag("power"), "power"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_automatic), getBtnImgByTag("automatic"), "automatic"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_charge), getBtnImgByTag("charge"), "charge"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_timer), getBtnImgByTag("timer"), "timer"));
                break;
            case 45666://加湿器
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_humidifier_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_power), getBtnImgByTag("power"), "power"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_gear), getBtnImgByTag("position"), "position"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_timer), getBtnImgByTag("timer"), "timer"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_fan_speed), getBtnImgByTag("windspeed"), "windspeed"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_sleep), getBtnImgByTag("sleep"), "sleep"));
                break;
            case 45662://换气机
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_air_evolver_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_power), getBtnImgByTag("power"), "power"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_automatic), getBtnImgByTag("automatic"), "automatic"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_timer), getBtnImgByTag("timer"), "timer"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_fan_speed), getBtnImgByTag("windspeed"), "windspeed"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_sleep), getBtnImgByTag("sleep"), "sleep"));
                break;
            default:
                break;
        }
        // The notify step only matters on later calls once the adapter exists; it is posted to the
        // UI thread in case refreshView is called from elsewhere.
        if (mModeAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mModeAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Asks RmBLEHelper for an icon name based on the tag and on whether the profile has a code for
     * it, then turns that name into a mipmap id. An empty tag gives 0, and the adapter shows a 0
     * icon as a plain text button.
     */
    private int getBtnImgByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return 0;
        }
        return EAppUtils.getMipmapResId(RmBLEHelper.getIconByTag(tag, hasCode(tag), false));
    }

    /**
     * Linear scan of the profile's function list using an exact, case-sensitive match. Entries
     * with a null function are skipped, and a null profile or empty name gives false.
     */
    private boolean hasCode(String function) {
        if (TextUtils.isEmpty(function) || mAcProfile == null) {
            return false;
        }
        for (RmJsonIrFileBean.FunctionListBean functionListBean : mAcProfile.functionList) {
            if (functionListBean.function != null && functionListBean.function.equals(function)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void setListener() {
        new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                getIrCode(String.valueOf(v.getTag()));
            }
        };
        mIvClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Hides the top banner for the rest of this screen's life.
                mLlTop.setVisibility(View.GONE);
            }
        });
        mTvGood.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Default name is the sub-type name, an underscore and the add index; for example
                // "Light" with mAddIndex 2 gives "Light_2". Locale.ENGLISH keeps the digits in
                // ASCII.
                String defName = String.format(Locale.ENGLISH, "%s_%d", RmBLEHelper.getRmSubTypeName(RmBLEHelper.mAddSubType), RmBLEHelper.mAddIndex);
                EEditAlert.show(mActivity, getString(R.string.common_input_name, RmBLEHelper.getRmSubTypeName(RmBLEHelper.mAddSubType)), defName, null, new SimpleCallback<String>() {
                    @Override
                    public boolean onCallback(String str) {
                        onYes(str);
                        return false;
                    }
                });
            }
        });
        mTvBad.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // On the last file, "bad" moves on to pairing keys one by one; otherwise the
                // caller receives RESULT_CANCELED with an empty intent.
                if (mIsLast) {
                    EActivityStartHelper.build(mActivity, RmAddSubKeyPairAddActivity.class).navigation();
                } else {
                    setResult(RESULT_CANCELED, new Intent());
                    back();
                }
            }
        });
    }

    /**
     * Rejects a name already used by a sub-device in the gateway's room. The check only runs when
     * mRmDev is set, and the task re-checks mRmDev itself below.
     */
    private void onYes(final String name) {
        if (RmBLEHelper.mRmDev != null && StorageHelper.devQueryRmSubListByRoomAndName(RmBLEHelper.mRmDev.roomId, name)) {
            EAlertUtils.showSimpleDialog(getString(R.string.alert_device_name_conflict), null);
            return;
        }
        // onExe runs the add steps and returns the new device, or returns null after setting
        // failCode; onResult receives that value and reports it.
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<DeviceInfo>() {

            // Failure reason shown in the warning toast: -1 gateway add failed, -2 file conversion
            // failed, -3 file send failed, -4 the upload returned no result, and any other
            // non-zero value is the server status. It stays 0 when the gateway is missing.
            private int failCode = 0;

            @Override
            public DeviceInfo onExe() {
                if (RmBLEHelper.mRmDev == null) {
                    EToastUtils.show(R.string.flutter_error_dev_not_found);
                    return null;
                }

                //1.生成一个子设备
                DeviceInfo subDev = new DeviceInfo();
                // The sub-device id is the gateway did plus the add index, for example "abc" and
                // index 3 give "abc_3". The same index goes into the gateway command, the file
                // send and the upload, which keeps all three tied to one slot.
                subDev.did = String.format(Locale.ENGLISH, "%s_%d", RmBLEHelper.mRmDev.did, RmBLEHelper.mAddIndex);
                subDev.name = name;
                subDev.setType(RmBLEHelper.mAddSubType);
                // The address generated here is the one sent to the gateway in the add command
                // below.
                subDev.addr = BLSBleLight.generateOneDeviceAddr(false);
                subDev.roomId = RmBLEHelper.mRmDev.roomId;
                subDev.version = RmBLEHelper.mRmDev.safeVersion();
                subDev.createDefaultExtend();

                //2.发送添加子设备网关指令
                RmBLEHelper.writeLinkData(BLEControlHelper.getInstance().generateRmAcAddSubDevWithIndex(RmBLEHelper.mAddIndex,
                        BLEFastconHelper.getRmSubTypeByDevType(subDev.getType()), subDev.addr));
                // Each gateway command waits for a reply with a 1000 timeout before the next step.
                // A missing or unsuccessful reply stops the sequence, so the file is only sent
                // after the add succeeded.
                RmSubDevRetInfo retInfo = RmBLEHelper.waitRmReturnSync(1000);
                if (retInfo == null || !retInfo.isSuccess()) {
                    failCode = -1;
                    ELogUtils.e("jyq_rm_ac", "addRmSubDevCmd error");
                    return null;
                }

                //3.发送文件
                byte[] irFileData = RmBLEHelper.transJsonIrFile(mSavePath);
                if (irFileData == null) {
                    failCode = -2;
                    ELogUtils.e("jyq_rm_ac", "transJsonIrFile error");
                    return null;
                }
                ELogUtils.d("jyq_rm_ac", "irFileData.len = " + irFileData.length);
                // The file data is split by the gateway's frame size and tagged with the same add
                // index as the add command.
                RmBLEHelper.writeLinkData(BLEControlHelper.getInstance().generateRmAcSendDataListWithFileData(irFileData, RmBLEHelper.getFrameSize(), RmBLEHelper.mAddIndex));
                retInfo = RmBLEHelper.waitRmReturnSync(1000);
                if (retInfo == null || !retInfo.isSuccess()) {
                    failCode = -3;
                    ELogUtils.e("jyq_rm_ac", "sendIrFileData error");
                    return null;
                }

                //云端上传设备
                BaseResult baseResult = DataUploadHelper.getInstance().uploadRmSubDevInfo2Family(RmBLEHelper.mRmDev, RmBLEHelper.mAddIndex, JSON.toJSONString(mAcProfile));
                if (!BaseResult.isSuccess(baseResult)) {
                    failCode = baseResult == null ? -4 : baseResult.status;
                    ELogUtils.d("jyq_rm_ac", "uploadSubDevInfoToRm ret = " + JSON.toJSONString(baseResult));
                    return null;
                }

                //本地创建
                StorageHelper.devCreateOrUpdate(subDev);
                return subDev;
            }

            @Override
            public void onResult(DeviceInfo result) {
                // On success the new device is passed as a parcelable under "FLAG_DATA" to the
                // finish screen; on failure only the numeric failCode is shown.
                if (result != null) {
                    EToastUtils.showSuccess();
                    EActivityStartHelper.build(mActivity, RmAddSubFinishActivity.class)
                            .withParcelable("FLAG_DATA", result)
                            .navigation();
                } else {
                    EToastUtils.showWarning(String.valueOf(failCode));
                }
            }
        });
    }

    /**
     * Sends the code of every function entry whose name equals the tag, so duplicate entries are
     * each sent and a tag with no match sends nothing. Each code is split by the gateway's frame
     * size before writing.
     */
    public void getIrCode(String jsonIr) {
        for (RmJsonIrFileBean.FunctionListBean functionListBean : mAcProfile.functionList) {
            if (functionListBean.function != null && functionListBean.function.equals(jsonIr)) {
                RmBLEHelper.writeLinkData(BLEFastconHelper.getInstance().generateRmAcSendDataListWithCommand(functionListBean.parseByteCode(), RmBLEHelper.getFrameSize(), 2));
            }
        }
    }

    /**
     * Grid adapter over mBtnList that binds one button cell and wires it to getIrCode.
     */
    class MyAdapter extends EBaseRecyclerAdapter<RmBtnInfo> {

        public MyAdapter(List<RmBtnInfo> data) {
            super(data, R.layout.item_rm_btn);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            RmBtnInfo item = getItem(position);

            // The click handler captures this position's item, so rebinding a recycled holder
            // replaces it with the current button's tag.
            holder.setOnClickListener(R.id.iv_icon, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    ((ClickImageView) v).clearColorFilter();
                    getIrCode(item.tag);
                }
            });

            // Three layouts: icon 0 with a name shows a text button, an icon with a name shows the
            // icon and a caption, and an icon without a name shows only the icon. A recycled
            // holder keeps its previous state if both are missing.
            if (item.icon == 0 && item.name != null) {
                holder.setVisible(R.id.iv_icon, View.GONE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.tv_btn, View.VISIBLE);
                holder.setText(R.id.tv_btn, item.name);
            } else if (item.icon != 0 && item.name != null) {
                holder.setVisible(R.id.iv_icon, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.VISIBLE);
                holder.setVisible(R.id.tv_btn, View.GONE);
                holder.setText(R.id.tv_name, item.name);
                holder.setImageResource(R.id.iv_icon, item.icon);
            } else if (item.icon != 0 && item.name == null) {
                holder.setVisible(R.id.iv_icon, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.tv_btn, View.GONE);
                holder.setImageResource(R.id.iv_icon, item.icon);
            }
        }
    }
}
