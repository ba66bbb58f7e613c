/*
 * Lets the user try an air-conditioner IR code file on a real unit, then register it as a
 * sub-device of the RM hub held in RmBLEHelper. initData reads a profile from the saved file at
 * mSavePath, builds the mode and speed options the profile allows, and seeds mAcParams. Every
 * power, temperature, mode or speed tap changes mAcParams and calls getIrCode, which looks up the
 * matching code in the file and writes it over the BLE link. The good view asks for a name and
 * runs onYes: add command, file transfer, cloud upload and local save, in that order. The bad view
 * either opens the finish screen or returns RESULT_CANCELED to the caller.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.RmSubDevRetInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.param.controller.BLQueryIRCodeParams;
import cn.com.broadlink.sdk.result.controller.BLIRCodeDataResult;
import cn.com.broadlink.sdk.result.controller.BLIRCodeInfoResult;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLEAcHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmAcProfileBean;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.BLFileIOUtils;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RmAddSubTestAcDetailActivity extends ETitleActivity {


    /**
     * Intent extra keys. FLAG_DATA carries the saved IR file path into this screen, and the same
     * key carries the created DeviceInfo to the finish screen.
     */
    public static final String FLAG_DATA = "FLAG_DATA";
    public static final String FLAG_TITLE = "FLAG_TITLE";
    /**
     * Chooses where the bad view leads: the finish screen when true, back to the caller with
     * RESULT_CANCELED when false.
     */
    public static final String FLAG_IS_LAST = "FLAG_IS_LAST";
    private ClickTextView mTvOn;
    private ClickTextView mTvOff;
    private ImageView mIvMin;
    private TextView mTvTemp;
    private ImageView mIvPlus;
    private RecyclerView mRvMode;
    private RecyclerView mRvSpeed;
    private TextView mTvGood;
    private TextView mTvBad;
    /**
     * The adapters wrap these same list instances, and initView reads their size to preselect the
     * first entry.
     */
    private List<AcBean>   mModeList  = new ArrayList<>();
    private List<AcBean>   mSpeedList = new ArrayList<>();
    private MyAdapter      mModeAdapter;
    private MyAdapter      mSpeedAdapter;
    /**
     * Stays null when the file's info query fails or parses to null; the mode and speed lists then
     * keep every option.
     */
    private RmAcProfileBean mAcProfile;
    /**
     * Current AC state that getIrCode looks up in the file; each control changes one field and
     * then sends the matching code.
     */
    private BLQueryIRCodeParams mAcParams = new BLQueryIRCodeParams();
    private String mSavePath;
    private boolean mIsLast = false;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_test_ac;
    }

    @Override
    protected void initData() {
        mSavePath = getIntent().getStringExtra(FLAG_DATA);
        mIsLast = getIntent().getBooleanExtra(FLAG_IS_LAST, false);

        // The profile is JSON text from the IR library; it supplies the allowed modes and speeds
        // and the temperature range.
        BLIRCodeInfoResult result = BLLet.Controller.queryRMACIRCodeInfomation(mSavePath);
        if (result != null && result.succeed()) {
            mAcProfile = JSON.parseObject(result.getInfomation(), RmAcProfileBean.class);
        }
        // The dialog finishes the screen only when clicked, so the rest of initData still runs
        // with a null profile.
        if(mAcProfile == null){
            EAlertUtils.showSimpleDialog(getString(R.string.rm_script_parse_error), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        // Defaults are power on, mode 1, speed 1 and 26 degrees; a parsed profile replaces the
        // temperature below.
        mAcParams.setState(1);
        mAcParams.setMode(1);
        mAcParams.setSpeed(1);
        mAcParams.setTemperature(26);
        // Array order sets the grid order, so the first value the profile allows becomes the
        // preselected item.
        int[]    modes    = {1,4,2,3,0};
        for (int val : modes) {
            if(mAcProfile == null || mAcProfile.mode.contains(val)){
                mModeList.add(new AcBean(BLEAcHelper.getModeImgRm((byte)val,false),BLEAcHelper.getModeImgRm((byte)val,true),val,getString(BLEAcHelper.getModeStrRm((byte)val))));
            }
        }
        int[]    speeds    = {1,2,3,0};
        for (int val : speeds) {
            if(mAcProfile == null || mAcProfile.speed.contains(val)){
                mSpeedList.add(new AcBean(BLEAcHelper.getSpeedImgRm((byte)val,false),BLEAcHelper.getSpeedImgRm((byte)val,true),val,getString(BLEAcHelper.getSpeedStr((byte)val))));
            }
        }
        if(mAcProfile != null){
            // Integer midpoint of the range, e.g. min 16 and max 31 give 47 / 2 = 23.
            mAcParams.setTemperature((mAcProfile.temp_max + mAcProfile.temp_min)/2);
        }
    }

    @Override
    protected void initView() {

        setTitle(getIntent().getStringExtra(FLAG_TITLE));

        initViews();

        mModeAdapter = new MyAdapter(mModeList);
        mRvMode.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // Two-column grid with 15 dp spacing, converted to pixels for this device.
        mRvMode.addItemDecoration(EDividerUtil.getGrid(EAppUtils.getApp(), 2, mModeList, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 15), 0, EConvertUtils.dip2px(EAppUtils.getApp(), 15)));
        mRvMode.setAdapter(mModeAdapter);
        // Guard for a profile that allows no mode, where there is no item at position 0.
        if (!mModeList.isEmpty()) {
            mModeAdapter.selectPosition(0);
        }
        mSpeedAdapter = new MyAdapter(mSpeedList);
        mRvSpeed.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mRvSpeed.addItemDecoration(EDividerUtil.getGrid(EAppUtils.getApp(), 2, mSpeedList, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 15), 0, EConvertUtils.dip2px(EAppUtils.getApp(), 15)));
        mRvSpeed.setAdapter(mSpeedAdapter);
        if (!mSpeedList.isEmpty()) {
            mSpeedAdapter.selectPosition(0);
        }
        // Shows the starting temperature, either the 26 default or the profile midpoint.
        mTvTemp.setText(String.valueOf(mAcParams.getTemperature()));

        // The base class field is reused by onYes as the progress dialog for the heartbeat task.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        refreshPwrView();
    }

    @Override
    protected void setListener() {
        // Power buttons set state 1 or 0, update the highlight, and send the code at once so the
        // user can see whether the unit reacts.
        mTvOn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mAcParams.setState(1);
                refreshPwrView();
                getIrCode();
            }
        });
        mTvOff.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mAcParams.setState(0);
                refreshPwrView();
                getIrCode();
            }
        });
        mIvMin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Keeps the temperature within the profile's range: at temp_min a tap does nothing
                // and nothing is sent.
                if(mAcParams.getTemperature() <= mAcProfile.temp_min ) {
                    return;
                }
                mAcParams.setTemperature(mAcParams.getTemperature() - 1);
                mTvTemp.setText(String.valueOf(mAcParams.getTemperature()));
                getIrCode();
            }
        });
        mIvPlus.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Same bound at the top: at temp_max the plus tap is ignored.
                if(mAcParams.getTemperature() >= mAcProfile.temp_max ) {
                    return;
                }
                mAcParams.setTemperature(mAcParams.getTemperature() + 1);
                mTvTemp.setText(String.valueOf(mAcParams.getTemperature()));
                getIrCode();
            }
        });
        mTvGood.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Default name is the sub-type name plus the add index, e.g. index 3 gives
                // "<type>_3"; Locale.ENGLISH keeps the digits ASCII.
                String defaultName = String.format(Locale.ENGLISH,"%s_%d",RmBLEHelper.getRmSubTypeName(RmBLEHelper.mAddSubType),RmBLEHelper.mAddIndex);
                EEditAlert.show(mActivity, getString(R.string.common_input_name, RmBLEHelper.getRmSubTypeName(RmBLEHelper.mAddSubType)),defaultName,null, new SimpleCallback<String>() {
                    @Override
                    public boolean onCallback(String s) {
                        onYes(s);
                        return false;
                    }
                });

            }
        });
        mTvBad.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
              // The finish screen opens with no device extra; otherwise the caller gets
              // RESULT_CANCELED and can offer another file.
              if(mIsLast){
                  EActivityStartHelper.build(mActivity,RmAddSubFinishActivity.class).navigation();
              }else{
                  setResult(RESULT_CANCELED,new Intent());
                  back();
              }
            }
        });
        // The item's val becomes the mode sent in the next code.
        mModeAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position,int type) {
                AcBean bean = mModeList.get(position);
                mAcParams.setMode(bean.val);
                getIrCode();
            }
        });
        mSpeedAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position,int type) {
                AcBean bean = mSpeedList.get(position);
                mAcParams.setSpeed(bean.val);
                getIrCode();
            }
        });
    }


    /**
     * Only state 1 counts as on; any other value highlights the off button.
     */
    private void refreshPwrView() {
        if (mAcParams.getState() == 1) {
            mTvOn.setSelected(true);
            mTvOff.setSelected(false);
        } else {
            mTvOn.setSelected(false);
            mTvOff.setSelected(true);
        }
    }

    /**
     * Registers the sub-device under the typed name. It rejects a name already used by an RM
     * sub-device in the hub's room before any link traffic. The work runs in onExe, whose return
     * value is handed to onResult.
     */
    private void onYes(final String input) {
        if (RmBLEHelper.mRmDev != null && StorageHelper.devQueryRmSubListByRoomAndName(RmBLEHelper.mRmDev.roomId, input)) {
            EAlertUtils.showSimpleDialog(getString(R.string.alert_device_name_conflict),null);
            return;
        }
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog,new BLEHeartBeatTaskHelper.ResultCallback<DeviceInfo>() {
            // Reason shown on failure: -1 add command not acknowledged, -2 file transfer not
            // acknowledged, -4 upload returned null, otherwise the server status; stays 0 when the
            // hub is missing.
            private int failCode = 0;
            @Override
            public DeviceInfo onExe() {
                if (RmBLEHelper.mRmDev == null) {
                    EToastUtils.show(R.string.flutter_error_dev_not_found);
                    return null;
                }
                DeviceInfo devInfo = new DeviceInfo();
                // Sub-device id is the hub did plus the add index, e.g. hub "abc" and index 2 give
                // "abc_2".
                devInfo.did = String.format(Locale.ENGLISH, "%s_%d", RmBLEHelper.mRmDev.did, RmBLEHelper.mAddIndex);
                devInfo.name = input;
                // This type also picks the sub type sent in the add command below.
                devInfo.setType(43919);
                devInfo.addr = BLSBleLight.generateOneDeviceAddr(false);
                devInfo.roomId = RmBLEHelper.mRmDev.roomId;
                devInfo.version = RmBLEHelper.mRmDev.safeVersion();
                devInfo.createDefaultExtend();
                // Step one: the hub must acknowledge the add command within the 1000 ms wait
                // before the file is sent; a missing or failed reply ends with -1.
                RmBLEHelper.writeLinkData(BLEControlHelper.getInstance().generateRmAcAddSubDevWithIndex(RmBLEHelper.mAddIndex, BLEFastconHelper.getRmSubTypeByDevType(devInfo.getType()), devInfo.addr));
                RmSubDevRetInfo retInfo = RmBLEHelper.waitRmReturnSync(1000);
                if (retInfo != null && retInfo.isSuccess()) {
                    // The whole IR file is sent in frames of getFrameSize bytes, and the same
                    // bytes are uploaded as UTF-8 text.
                    byte[] irFileData = BLFileIOUtils.readFile2BytesByChannel(mSavePath);
                    ELogUtils.d("dev_rm_ac","irFileData.len = " + irFileData.length);
                    RmBLEHelper.writeLinkData(BLEControlHelper.getInstance().generateRmAcSendDataListWithFileData(irFileData, RmBLEHelper.getFrameSize(), RmBLEHelper.mAddIndex));
                    // Step two waits another 1000 ms for the hub to confirm the file data.
                    retInfo = RmBLEHelper.waitRmReturnSync(1000);
                    if (retInfo != null && retInfo.isSuccess()) {
                        BaseResult ret = DataUploadHelper.getInstance().uploadRmSubDevInfo2Family(RmBLEHelper.mRmDev, RmBLEHelper.mAddIndex,new String(irFileData,StandardCharsets.UTF_8));
                        if (BaseResult.isSuccess(ret)) {
                            // The device is saved locally only after both hub replies and the
                            // upload succeed, so any failure leaves no local record.
                            StorageHelper.devCreateOrUpdate(devInfo);
                            return devInfo;
                        } else {
                            failCode = ret == null ? -4:ret.status;
                            ELogUtils.d("dev_rm_ac","uploadSubDevInfoToRm ret = " + JSON.toJSONString(ret));
                            return null;
                        }
                    }else{
                        failCode = -2;
                        ELogUtils.e("dev_rm_ac","sendIrFileData error");
                    }
                }else{
                    failCode = -1;
                    ELogUtils.e("dev_rm_ac","addRmSubDevCmd error");
                }
                return null;
            }
            @Override
            public void onResult(DeviceInfo result) {
                // On success the finish screen gets the new DeviceInfo; on failure only the
                // failCode number is shown.
                if (result != null) {
                    EToastUtils.showSuccess();
                    EActivityStartHelper.build(mActivity,RmAddSubFinishActivity.class).withParcelable(FLAG_DATA, result).navigation();
                } else {
                    EToastUtils.showWarning(String.valueOf(failCode));
                }
            }
        });
    }

    private void initViews() {
        mTvOn = findViewById(R.id.tv_on);
        mTvOff = findViewById(R.id.tv_off);
        mIvMin = findViewById(R.id.iv_min);
        mTvTemp = findViewById(R.id.tv_temp);
        mIvPlus = findViewById(R.id.iv_plus);
        mRvMode = findViewById(R.id.rv_mode);
        mRvSpeed = findViewById(R.id.rv_speed);
        mTvGood = findViewById(R.id.tv_good);
        mTvBad = findViewById(R.id.tv_bad);
    }


    /**
     * Looks up the code for the current mAcParams in the saved file, converts its hex string to
     * bytes and writes it in frames of getFrameSize. A failed lookup or an empty code sends
     * nothing.
     */
    public void getIrCode() {
        BLIRCodeDataResult result = BLLet.Controller.queryRMACIRCodeData(mSavePath, mAcParams);
        if(result.succeed() && result.getIrcode() != null){
            String ircode = result.getIrcode();
            if (!TextUtils.isEmpty(ircode)) {
                RmBLEHelper.writeLinkData(BLEFastconHelper.getInstance().generateRmAcSendDataListWithCommand(EConvertUtils.hexStr2Bytes(ircode),
                        RmBLEHelper.getFrameSize(), 2));
            }
        }
    }

    /**
     * One grid option. val is the value written into mAcParams as mode or speed, and the two icons
     * are the normal and selected drawables; the constructor takes the normal icon first.
     */
    static class AcBean {
        public int    icon_select;
        public int    icon;
        public int    val;
        public String name;

        public AcBean() {
        }

        public AcBean(int icon,int icon_select, int val, String name) {
            this.icon_select = icon_select;
            this.icon = icon;
            this.val = val;
            this.name = name;
        }
    }


    /**
     * Grid adapter for mode and speed options; single, auto select means a tap moves the highlight
     * to the tapped item.
     */
    class MyAdapter extends EBaseRecyclerAdapter<AcBean> {

        public MyAdapter(List<AcBean> list) {
            super(list);
            setAutoSelect(true);
            setSingleSelectMode(true);
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.item_rm_ac_mode;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the item's icon resource id, so items with different icons get
            // different view types.
            AcBean item = getItem(position);
            return item.icon;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            AcBean item = getItem(position);
            holder.setText(R.id.tv_mode, item.name);
            // A selected item shows its selected icon, a yellow rounded background and white text;
            // the others show the normal icon on gray.
            holder.setTextViewDrawable(R.id.tv_mode, isSelected(position) ? item.icon_select : item.icon, 0, 0, 0);
            holder.setBackgroundRes(R.id.ll_root, isSelected(position) ? R.drawable.shape_bg_yellow_round_200 : R.drawable.shape_bg_round_gray_150);
            holder.setTextColor(R.id.tv_mode,getResources().getColor(isSelected(position) ? R.color.white_all_time : R.color.text_music_black));
        }
    }
}
