/*
 * Lets the user pick what to add as a sub-device of the RM held in RmBLEHelper.mRmDev, at slot
 * RmBLEHelper.mAddIndex, and then either hands off to a pairing screen or registers the sub-device
 * directly. initData fills mModelList with model entries for RmBLEHelper.mAddSubType, and for
 * 45153 and 45610 queryBrandList appends brands after them. Picking a brand makes selectBrand
 * replace the list with IR code versions, and picking a version downloads its Lua file and runs
 * addDevice. MyAdapter tells the three kinds of entry apart by class, and the click handler in
 * initView dispatches on that kind. Device and network steps run in BLEHeartBeatTaskHelper
 * callbacks: onExe does the work and returns a DeviceInfo or null, and onResult navigates or shows
 * a failure code.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.RmSubDevRetInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;
import cn.com.broadlink.ircode.BLIRCode;
import cn.com.broadlink.ircode.result.BLResponseResult;
import cn.com.broadlink.sdk.BLLet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.RmIrCodeAPIHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmBrandBean;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.BLFileIOUtils;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RmAddSubCommonActivity extends ETitleActivity {
    private MyAdapter mAdapter;
    private RecyclerView mRvContent;
    private TextView mTvTip;

    /**
     * Mixed list behind the adapter, holding NameValueBean model entries, RmBrandBean.BrandBean
     * brands and BrandIrCodeInfo versions; each entry's runtime class decides its view type and
     * the cast used on bind and click.
     */
    private List<Object> mModelList = new ArrayList<>();

    /**
     * Failure code for the Lua download path, written by downloadIrCodeAndAddDevice and addDevice
     * and shown by the former's onResult. It is -1 when the RM rejects or does not answer the add
     * command, -2 when the IR file transfer fails, -4 when the upload returns null, and otherwise
     * the server status. The callback in onYes keeps its own field of the same name.
     */
    private int failCode = 0;

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    protected void initData() {
        setTitle(R.string.rm_select_model);
        // Clearing first lets queryBrandList call initData again to reset the list to the model
        // entries before appending brands, so entries are not duplicated.
        mModelList.clear();
        // Models offered for the RM sub-device type being added
        switch (RmBLEHelper.mAddSubType) {
            // The value in each NameValueBean becomes the type passed to onYes; 45153 and 45610
            // each give two entries that carry the same value.
            case 45153:
                mModelList.add(new NameValueBean(getString(R.string.rm_motor_aok), 45153));
                mModelList.add(new NameValueBean(getString(R.string.rm_motor_sr), 45153));
                break;
            case 45610:
                mModelList.add(new NameValueBean(getString(R.string.rm_motor_aok), 45610));
                mModelList.add(new NameValueBean(getString(R.string.rm_motor_sr), 45610));
                break;
            // This sub-type lists three entries with their own values 45399, 45401 and 45402,
            // unlike the other cases, whose entries carry the sub-type itself.
            case 43459:
                mModelList.add(new NameValueBean(getString(R.string.device_type_tc_1), 45399));
                mModelList.add(new NameValueBean(getString(R.string.device_type_tc_2), 45401));
                mModelList.add(new NameValueBean(getString(R.string.device_type_tc_3), 45402));
                break;
            case 43951:
                mModelList.add(new NameValueBean(getString(R.string.rmac_sub_temp_meter), 43951));
                break;
            case 45534:
                mModelList.add(new NameValueBean(getString(R.string.rm_433_dev), 45534));
                break;
            case 44850:
                mModelList.add(new NameValueBean(getString(R.string.rm_ir_dev), 44850));
                break;
            // Any other sub-type leaves the list empty, so nothing can be picked.
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_content);
        mTvTip = findViewById(R.id.tv_tip);
        mTvTip.setVisibility(View.INVISIBLE);
        // This dialog is passed to every sendNorHeartbeatForResult call in this class.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mModelList, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 5), 0, 7, 7));
        mRvContent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(final int position, int id) {
                // Dispatches on the same view type MyAdapter derives from the entry's class: 0 for
                // a brand, 1 for a model, 2 for an IR code version.
                int itemViewType = mAdapter.getItemViewType(position);
                switch (itemViewType) {
                    case 0:
                        RmBrandBean.BrandBean item = (RmBrandBean.BrandBean) mAdapter.getItem(position);
                        selectBrand(item);
                        break;
                    case 1:
                        doShowNameDialog(position);
                        break;
                    case 2:
                        // A version entry prompts for a name with an empty default; a non-empty
                        // name starts the download with that entry's brand and IR code ids.
                        final BrandIrCodeInfo irCodeInfo = (BrandIrCodeInfo) mAdapter.getItem(position);
                        EEditAlert.show(mActivity, getString(R.string.rmac_input_name), "", "", new SimpleCallback<String>() {
                            @Override
                            public boolean onCallback(String s) {
                                if (TextUtils.isEmpty(s)) {
                                    EToastUtils.show(mActivity, getString(R.string.common_input_empty));
                                    return false;
                                }
                                downloadIrCodeAndAddDevice(s, irCodeInfo.brandId, irCodeInfo.ircode);
                                return false;
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        // Only the two sub-types that carry model pairs fetch brands, and the request uses the
        // device type id that getBrandSubType maps them to.
        if (RmBLEHelper.mAddSubType == 45153 || RmBLEHelper.mAddSubType == 45610) {
            queryBrandList(RmBLEHelper.getBrandSubType(RmBLEHelper.mAddSubType));
        }
    }

    /**
     * Builds the default name as "<model name>_<index>"; for example, a model named "X" with
     * mAddIndex 2 gives "X_2". The list position is passed on as onYes's motorType. Because
     * queryBrandList resets the list through initData before appending brands, the two 45153 or
     * 45610 models stay at positions 0 and 1, so motorType is 0 or 1.
     */
    private void doShowNameDialog(int position) {
        final NameValueBean nameValue = ((NameValueBean) mAdapter.getItem(position));
        final String defaultName = String.format(Locale.ENGLISH, "%s_%d", nameValue.name, RmBLEHelper.mAddIndex);
        EEditAlert.show(mActivity, getString(R.string.rmac_input_name), defaultName, "", new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String s) {
                if (TextUtils.isEmpty(s)) {
                    EToastUtils.show(mActivity, getString(R.string.common_input_empty));
                    return false;
                }
                onYes(s, (Integer) nameValue.val, position);
                return false;
            }
        });
    }

    /**
     * Rejects a name already used by an RM sub-device in the RM's room; the check runs only when
     * mRmDev is set. It then routes by sub-type: 43459 goes to the Tc pairing screen, and 45153 or
     * 45610 goes to the Aok pairing screen with the motor type. Any other sub-type is added here
     * directly.
     */
    private void onYes(final String name, final int type, int motorType) {
        if (RmBLEHelper.mRmDev != null && StorageHelper.devQueryRmSubListByRoomAndName(RmBLEHelper.mRmDev.roomId, name)) {
            EAlertUtils.showSimpleDialog(getString(R.string.alert_device_name_conflict), null);
            return;
        }
        if (RmBLEHelper.mAddSubType == 43459) {
            EActivityStartHelper.build(mActivity, RmAddSubTcPairActivity.class)
                    .withString("FLAG_NAME", name)
                    .withInt("FLAG_DATA", type)
                    .navigation();
            return;
        }
        if (RmBLEHelper.mAddSubType == 45153 || RmBLEHelper.mAddSubType == 45610) {
            EActivityStartHelper.build(mActivity, RmAddSubAokPairActivity.class)
                    .withString("FLAG_NAME", name)
                    .withInt("FLAG_DATA", type)
                    .withInt("FLAG_MOTOR_TYPE", motorType)
                    .navigation();
            return;
        }
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<DeviceInfo>() {
            // Shadows the activity field, so onResult reads this path's code from here: -1, -4 or
            // the upload status.
            private int failCode = 0;

            @Override
            public DeviceInfo onExe() {
                if (RmBLEHelper.mRmDev == null) {
                    EToastUtils.show(R.string.flutter_error_dev_not_found);
                    return null;
                }

                DeviceInfo devInfo = new DeviceInfo();
                // The did is the RM's did plus the slot index; for example, RM did "abc" at index
                // 3 gives "abc_3".
                devInfo.did = String.format(Locale.ENGLISH, "%s_%d", RmBLEHelper.mRmDev.did, RmBLEHelper.mAddIndex);
                devInfo.name = name;
                devInfo.setType(type);
                // The address is generated locally and sent in the add command, so the RM and the
                // stored DeviceInfo use the same address.
                devInfo.addr = BLSBleLight.generateOneDeviceAddr(false);
                devInfo.roomId = RmBLEHelper.mRmDev.roomId;
                devInfo.version = RmBLEHelper.mRmDev.safeVersion();
                devInfo.createDefaultExtend();

//              添加subDev
                byte[] rmAcAddSubCmd = BLEControlHelper.getInstance().generateRmAcAddSubDevWithIndex(RmBLEHelper.mAddIndex, BLEFastconHelper.getRmSubTypeByDevType(devInfo.getType()), devInfo.addr);
                // The add command carries the slot index, the RM sub-type derived from the device
                // type, and the address. Both a null reply from waitRmReturnSync(1000) and a reply
                // that is not a success count as failure -1.
                RmBLEHelper.writeLinkData(rmAcAddSubCmd);
                RmSubDevRetInfo rmSubDevRetInfo = RmBLEHelper.waitRmReturnSync(1000);
                if (rmSubDevRetInfo == null || !rmSubDevRetInfo.isSuccess()) {
                    failCode = -1;
                    ELogUtils.e("jyq_rm_ac", "addRmSubDevCmd error");
                    return null;
                }

//              云上云数据
                RmJsonIrFileBean rmJsonIrFileBean = new RmJsonIrFileBean();
                // This path has no IR file, so an empty RmJsonIrFileBean serialized to JSON is
                // uploaded for the slot.
                BaseResult result = DataUploadHelper.getInstance().uploadRmSubDevInfo2Family(RmBLEHelper.mRmDev, RmBLEHelper.mAddIndex, JSON.toJSONString(rmJsonIrFileBean));
                if (!BaseResult.isSuccess(result)) {
                    // A null result cannot supply a status, so -4 stands in for it.
                    failCode = result == null ? -4 : result.status;
                    ELogUtils.d("jyq_rm_ac", "uploadSubDevInfoToRm ret = " + JSON.toJSONString(result));
                    return null;
                }
//              本地保存
                StorageHelper.devCreateOrUpdate(devInfo);
                return devInfo;
            }

            @Override
            public void onResult(DeviceInfo deviceInfo) {
                if (deviceInfo != null) {
                    EToastUtils.showSuccess();
                    // RmAddSubFinishActivity treats a present FLAG_DATA as success, and only a
                    // non-null device reaches this branch.
                    EActivityStartHelper.build(mActivity, RmAddSubFinishActivity.class)
                            .withParcelable("FLAG_DATA", deviceInfo)
                            .navigation();
                } else {
                    // The failure code is shown as a raw number.
                    EToastUtils.showWarning(String.valueOf(failCode));
                }
            }
        });
    }

    /**
     * Asks the IR code service for the brands of the given device type id, with the product fixed
     * to "rmmax".
     */
    private void queryBrandList(final int type) {
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<BLResponseResult>() {
            @Override
            public BLResponseResult onExe() {
                JSONObject jo = new JSONObject();
                jo.put("devtypeid", type);
                jo.put("product", "rmmax");
                return BLIRCode.requestIRCodeDeviceBrands(jo.toString());
            }

            @Override
            public void onResult(BLResponseResult result) {
                if (result != null && result.succeed()) {
                    RmBrandBean rmBrandBean = JSON.parseObject(result.getResponseBody(), RmBrandBean.class);
                    if (rmBrandBean.brand != null) {
                        // Resets the list to the model entries so that brands are appended once,
                        // after the models, keeping the models at positions 0 and 1.
                        initData();
                        mModelList.addAll(rmBrandBean.brand);
                        mAdapter.notifyDataSetChanged();
                    }


                } else {
                    EToastUtils.showWarning(EAppUtils.getErrStr(result));
                }
            }
        });
    }

    /**
     * Fetches the IR code versions of a brand using the RM's short did and type. On success it
     * replaces the whole list, models included, with BrandIrCodeInfo entries, so the next click is
     * view type 2.
     */
    private void selectBrand(final RmBrandBean.BrandBean item) {
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<RmIrCodeAPIHelper.ResultBrandIrCodeList>() {
            @Override
            public RmIrCodeAPIHelper.ResultBrandIrCodeList onExe() {
                return RmIrCodeAPIHelper.getInstance().queryBrandIrCodeList(
                        EAppUtils.did2ShortDid(RmBLEHelper.mRmDev.did),
                        RmBLEHelper.mRmDev.getType(),
                        item.brandid
                );
            }

            @Override
            public void onResult(RmIrCodeAPIHelper.ResultBrandIrCodeList result) {
                if (result != null && BaseResult.isSuccess(result)) {
                    if (result.respbody != null && result.respbody.version != null) {
                        mModelList.clear();
                        for (int i = 0; i < result.respbody.version.size(); i++) {
                            RmIrCodeAPIHelper.ResultBrandIrCodeList.RespbodyBean.VersionBean versionBean = result.respbody.version.get(i);
                            // The version label becomes the display name, and versionid becomes
                            // the ircode later used for the download and the file name.
                            mModelList.add(new BrandIrCodeInfo(versionBean.version, versionBean.versionid, versionBean.brandid));
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // With no version list the toast is shown and the current list is left
                        // unchanged.
                        EToastUtils.show(mActivity, getString(R.string.rmac_brand_no_ircode));
                    }


                } else {
                    EToastUtils.showWarning(EAppUtils.getErrStr(result));
                }
            }
        });
    }

    /**
     * Every entry uses item_single_text and only sets tv_name; the view type only picks which
     * field supplies the text.
     */
    class MyAdapter extends EBaseRecyclerAdapter<Object> {

        public MyAdapter() {
            super(mModelList, R.layout.item_single_text);
        }

        @Override
        public int getItemViewType(int position) {
            if (getItem(position) instanceof NameValueBean) {
                return 1;
            } else if (getItem(position) instanceof BrandIrCodeInfo) {
                return 2;
            }
            // Any other class falls to type 0, which onBindViewHolder and the click handler cast
            // to RmBrandBean.BrandBean.
            return 0;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case 0:
                    RmBrandBean.BrandBean item = (RmBrandBean.BrandBean) getItem(position);
                    holder.setText(R.id.tv_name, item.brand);
                    break;
                case 1:
                    NameValueBean nameValue = (NameValueBean) getItem(position);
                    holder.setText(R.id.tv_name, nameValue.name);
                    break;
                case 2:
                    BrandIrCodeInfo irCode = (BrandIrCodeInfo) getItem(position);
                    holder.setText(R.id.tv_name, irCode.name);
                    break;
                default:
                    break;
            }
        }
    }

    private void downloadIrCodeAndAddDevice(final String name, final int brandId, final int irCodeId) {
        // The file is saved in the SDK's IR code directory under the version id; for example,
        // ircode 1024 gives "<dir>/1024.lua".
        final String mSavePath = BLLet.Controller.queryIRCodePath() + File.separator + irCodeId + ".lua";
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<DeviceInfo>() {
            @Override
            public DeviceInfo onExe() {
                BaseResult ret = RmIrCodeAPIHelper.getInstance().downloadLua(EAppUtils.did2ShortDid(RmBLEHelper.mRmDev.did), RmBLEHelper.mRmDev.getType(), brandId, irCodeId, mSavePath);
                if (BaseResult.isSuccess(ret)) {
                    // After a successful download, addDevice does the RM and upload work in the
                    // same onExe and sets the activity's failCode if it fails.
                    return addDevice(name, mSavePath);
                } else {
                    // The download's own status becomes the failure code shown by onResult.
                    failCode = ret.status;
                }
                return null;
            }

            @Override
            public void onResult(DeviceInfo deviceInfo) {
                if (deviceInfo != null) {
                    EActivityStartHelper.build(mActivity, RmAddSubLuaPairActivity.class)
                            .withParcelable("FLAG_DATA", deviceInfo)
                            .navigation();
                    // The Lua pairing screen is started first, and then this selection screen is
                    // closed.
                    back();
                } else {
                    EToastUtils.showWarning(String.valueOf(failCode));
                }

            }
        });
    }

    /**
     * Registers the sub-device for a downloaded Lua file in three steps, each ending the attempt
     * with null on failure: the add command, the file transfer, then the cloud upload. The device
     * type comes from getSpecialRmCurtainType rather than from a model entry.
     */
    private DeviceInfo addDevice(final String name, String mSavePath) {
        if (RmBLEHelper.mRmDev == null) {
            EToastUtils.show(R.string.flutter_error_dev_not_found);
            return null;
        }

        DeviceInfo devInfo = new DeviceInfo();
        devInfo.did = String.format(Locale.ENGLISH, "%s_%d", RmBLEHelper.mRmDev.did, RmBLEHelper.mAddIndex);
        devInfo.name = name;
        devInfo.setType(BLEControlHelper.getSpecialRmCurtainType(RmBLEHelper.mAddSubType));
        devInfo.addr = BLSBleLight.generateOneDeviceAddr(false);
        devInfo.roomId = RmBLEHelper.mRmDev.roomId;
        devInfo.version = RmBLEHelper.mRmDev.safeVersion();
        devInfo.createDefaultExtend();

//      添加subDev
        byte[] rmAcAddSubCmd = BLEControlHelper.getInstance().generateRmAcAddSubDevWithIndex(RmBLEHelper.mAddIndex, BLEFastconHelper.getRmSubTypeByDevType(devInfo.getType()), devInfo.addr);
        RmBLEHelper.writeLinkData(rmAcAddSubCmd);
        RmSubDevRetInfo rmSubDevRetInfo = RmBLEHelper.waitRmReturnSync(1000);
        if (rmSubDevRetInfo == null || !rmSubDevRetInfo.isSuccess()) {
            failCode = -1;
            ELogUtils.e("jyq_rm_ac", "addRmSubDevCmd error");
            return null;
        }

        // Reads back the file that downloadIrCodeAndAddDevice just saved.
        byte[] irFileData = BLFileIOUtils.readFile2BytesByChannel(mSavePath);
        ELogUtils.d("jyq_rm_ac", "irFileData.len = " + irFileData.length);
        //        发送ir文件数据
        byte[][] assignDataCmd = BLEControlHelper.getInstance().generateRmAcSendDataListWithFileData(irFileData, RmBLEHelper.getFrameSize(), RmBLEHelper.mAddIndex);
        RmBLEHelper.writeLinkData(assignDataCmd);
        RmSubDevRetInfo rmRetInfo = RmBLEHelper.waitRmReturnSync(1000);
        if (rmRetInfo == null || !rmRetInfo.isSuccess()) {
            failCode = -2;
            ELogUtils.e("jyq_rm_ac", "sendIrFileData error");
            return null;
        }

//      云上云数据
        BaseResult result = DataUploadHelper.getInstance().uploadRmSubDevInfo2Family(RmBLEHelper.mRmDev, RmBLEHelper.mAddIndex, new String(irFileData));
        if (!BaseResult.isSuccess(result)) {
            failCode = result == null ? -4 : result.status;
            ELogUtils.d("jyq_rm_ac", "uploadSubDevInfoToRm ret = " + JSON.toJSONString(result));
            return null;
        }

        return devInfo;
    }

    @Override
    protected void setListener() {}

    /**
     * One IR code version of a brand: name is the label shown in the list, ircode is the version
     * id used for the download request and file name, and brandId is the brand it belongs to.
     */
    private static class BrandIrCodeInfo {
        public String name;
        public int ircode;
        public int brandId;

        public BrandIrCodeInfo(String name, int ircode, int brandId) {
            this.name = name;
            this.ircode = ircode;
            this.brandId = brandId;
        }
    }
}
