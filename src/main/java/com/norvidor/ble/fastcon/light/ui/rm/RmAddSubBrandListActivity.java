/*
 * Lets the user pick an IR brand for an RM sub-device type, or add the sub-device by name alone.
 * On start, queryBrandList asks the IR code service for the brands of the mapped sub-type, keeps
 * them in mBrandList and shows them grouped by initials. A brand picked here or returned from the
 * search screen fetches its match tree, which opens the test screen when it holds a hot IR code.
 * The commit button opens remote pairing for sub-type 43919. For any other type it asks for a
 * name, and onYes registers the sub-device with an empty IR file, uploads and stores it, then
 * opens the finish screen flagged for learning.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.RmSubDevRetInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.ircode.BLIRCode;
import cn.com.broadlink.ircode.result.BLResponseResult;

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
import com.norvidor.ble.fastcon.light.ui.ifttt.view.fastslideview.FastSlideGroupListView;
import com.norvidor.ble.fastcon.light.ui.ifttt.view.fastslideview.FastSlideListView;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmBrandBean;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmBrandBean.BrandBean;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmMatchTreeBean;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class RmAddSubBrandListActivity extends ETitleActivity {

    /**
     * Intent extra key for the sub-type, read into mRmSubType.
     */
    public static final String FLAG_DATA        = "FLAG_DATA";
    /**
     * Stays 0 when the extra is missing; 43919 routes the commit button to remote pairing instead
     * of the name prompt.
     */
    private             int    mRmSubType       = 0;
    private FastSlideGroupListView      mCountryListView;
    private LinearLayout                mLlSearch;
    private ClickTextView               mTvCommit;
    /**
     * Shown while the brand list and match-tree requests run; onYes uses the inherited
     * mLoadingDialog instead.
     */
    private BLProgressDialog            mProgressDialog;
    /**
     * Holds the brands from the last successful query and is handed to the search screen.
     */
    private ArrayList<BrandBean> mBrandList = new ArrayList<>();
    private TextView                    mTvEmpty;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_select_brand;
    }

    @Override
    protected void initData() {
        mRmSubType = getIntent().getIntExtra(FLAG_DATA, 0);
    }

    @Override
    protected void initView() {
        setTitle(R.string.rmac_brand_select);
        mProgressDialog = BLProgressDialog.createDialog(mActivity);
        mCountryListView = findViewById(R.id.fast_slide_list_view);
        mLlSearch = findViewById(R.id.ll_top);
        mTvCommit = findViewById(R.id.tv_commit);
        mTvEmpty = findViewById(R.id.tv_empty);

        // The request starts as soon as the views are bound, using the sub-type mapped by
        // getBrandSubType.
        queryBrandList(RmBLEHelper.getBrandSubType(mRmSubType));
    }

    @Override
    protected void setListener() {

        mTvCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mRmSubType == 43919) {
                    EActivityStartHelper.build(mActivity, RmAddSubRemotePairActivity.class).navigation();
                } else {
                    // An empty name only shows a toast; onYes runs only for a non-empty name.
                    EEditAlert.show(mActivity, getString(R.string.rmac_input_name), "", "", new SimpleCallback<String>() {
                        @Override
                        public boolean onCallback(String s) {
                            if (TextUtils.isEmpty(s)) {
                                EToastUtils.show(mActivity, getString(R.string.common_input_empty));
                                return false;
                            }
                            onYes(s);
                            return false;
                        }
                    });
                }
            }
        });

        mLlSearch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Request code 111 is matched in onActivityResult to pick up the brand chosen
                // there.
                EActivityStartHelper.build(mActivity, RmAddSubBrandSearchActivity.class)
                        .withParcelableArrayList("FLAG_DATA", mBrandList)
                        .navigation(111);
            }
        });
    }

    private void initListView(List<BrandBean> brandList) {

        mCountryListView.setShowScroll(false);
        // Search is case-insensitive on the pinyin, and an empty search matches every brand. For
        // example, pinyin "geli" matches "EL".
        mCountryListView.init(mActivity, dealData(brandList), new FastSlideGroupListView.OnFastSlideDataLister<BrandBean>() {
            @Override
            public String itemText(BrandBean brandBean) {
                return brandBean.parseDisplayName();
            }

            @Override
            public boolean matchSearch(BrandBean brandBean, String searchStr) {
                if (!TextUtils.isEmpty(searchStr)) {
                    return brandBean.parsePinyin().toUpperCase().contains(searchStr.toUpperCase());
                } else {
                    return true;
                }
            }
        });
        mCountryListView.setOnItemClickListener(new FastSlideListView.OnItemClickListener() {
            @Override
            public void onItemClick(FastSlideListView parent, View view, int groupPosition, int childPosition) {
                // Negative child positions are ignored, so only item rows select a brand.
                if (childPosition >= 0) {
                    BrandBean brand = (BrandBean) mCountryListView.getItem(groupPosition, childPosition);
                    selectBrand(brand);
                }
            }
        });
    }

    private void selectBrand(BrandBean brand) {
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mProgressDialog, new BLEHeartBeatTaskHelper.ResultCallback<BLResponseResult>() {
            @Override
            public BLResponseResult onExe() {
                // The match tree is requested by country code, mapped sub-type and brand id.
                return BLIRCode.getMatchTree(RmBLEHelper.getCountryCode(), RmBLEHelper.getBrandSubType(mRmSubType), brand.brandid);
            }

            @Override
            public void onResult(BLResponseResult s) {
                if (s != null && s.succeed()) {
                    RmMatchTreeBean matchTreeBean = JSON.parseObject(s.getResponseBody(), RmMatchTreeBean.class);
                    // Both the hot code and its id must be present; otherwise the user is told the
                    // brand has no IR code and stays on this screen.
                    if (matchTreeBean.hotircode == null || matchTreeBean.hotircode.ircodeid == null) {
                        EToastUtils.show(mActivity, getString(R.string.rmac_brand_no_ircode));
                        return;
                    }
                    EActivityStartHelper.build(mActivity, RmAddSubTestOptListActivity.class)
                            .withParcelable("FLAG_DATA", matchTreeBean)
                            .navigation();
                } else {
                    EToastUtils.showWarning(EAppUtils.getErrStr(s));
                }
            }
        });
    }

    private void queryBrandList(final int type) {
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mProgressDialog, new BLEHeartBeatTaskHelper.ResultCallback<BLResponseResult>() {
            @Override
            public BLResponseResult onExe() {
                return BLIRCode.requestIRCodeDeviceBrands(type);
            }

            @Override
            public void onResult(BLResponseResult s) {
                if (s != null && s.succeed()) {
                    // The list is cleared only after a successful response, so a failed request
                    // keeps the previous brands.
                    RmBrandBean brandBean = JSON.parseObject(s.getResponseBody(), RmBrandBean.class);
                    mBrandList.clear();
                    // A missing brand array shows the empty view and leaves the list view
                    // uninitialised.
                    if (brandBean.brand != null) {
                        mTvEmpty.setVisibility(View.GONE);
                        mBrandList.addAll(brandBean.brand);
                        initListView(brandBean.brand);
                    } else {
                        mTvEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    EToastUtils.showWarning(EAppUtils.getErrStr(s));
                }
            }
        });
    }

    /**
     * Groups brands by initials in a TreeMap, so groups come out sorted by key and each group
     * keeps the input order. For example, A1("A"), B1("B"), A2("A") gives {"A":[A1,A2], "B":[B1]}.
     * Each initials value must be non-null, because a TreeMap with natural ordering rejects null
     * keys.
     */
    private TreeMap<String, ArrayList<BrandBean>> dealData(List<BrandBean> brandList) {

        TreeMap<String, ArrayList<BrandBean>> brandListMap = new TreeMap<>();
        for (BrandBean brandBean : brandList) {
            if (brandListMap.containsKey(brandBean.initials)) {
                brandListMap.get(brandBean.initials).add(brandBean);
            } else {
                ArrayList<BrandBean> tmp = new ArrayList<>();
                tmp.add(brandBean);
                brandListMap.put(brandBean.initials, tmp);
            }
        }
        return brandListMap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A brand chosen on the search screen runs the same match-tree request as a tap in this
        // list.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                BrandBean select = data.getParcelableExtra("FLAG_DATA");
                if (select != null) {
                    selectBrand(select);
                }
            }
        }
    }

    /**
     * Works like the pairing screen's add flow, with three differences: the type comes from
     * RmBLEHelper.mAddSubType, no default extend is created, and no IR file is sent to the hub.
     */
    private void onYes(String name) {

        // When mRmDev is null the name check is skipped, and onExe reports the missing device.
        if (RmBLEHelper.mRmDev != null && StorageHelper.devQueryRmSubListByRoomAndName(RmBLEHelper.mRmDev.roomId, name)) {
            EAlertUtils.showSimpleDialog(getString(R.string.alert_device_name_conflict), null);
            return;
        }

        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<DeviceInfo>() {

            // Shown as the warning text in onResult. -1 means the add command was not
            // acknowledged, -4 means the upload returned null, and any other value is the server
            // status. It stays 0 when no hub is set.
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
                deviceInfo.setType(RmBLEHelper.mAddSubType);
                deviceInfo.addr = BLSBleLight.generateOneDeviceAddr(false);
                deviceInfo.roomId = RmBLEHelper.mRmDev.roomId;
                deviceInfo.version = RmBLEHelper.mRmDev.safeVersion();

                // Registers the sub-device at slot mAddIndex with the sub-type mapped from the
                // device type and the generated address.
                RmBLEHelper.writeLinkData(
                        BLEControlHelper.getInstance().generateRmAcAddSubDevWithIndex(RmBLEHelper.mAddIndex, BLEFastconHelper.getRmSubTypeByDevType(deviceInfo.getType()), deviceInfo.addr));
                RmSubDevRetInfo ret = RmBLEHelper.waitRmReturnSync(1000);

                if (ret != null && ret.isSuccess()) {
                    // An empty IR file is uploaded, so the family record exists before any codes
                    // are learned.
                    RmJsonIrFileBean ircode = new RmJsonIrFileBean();
                    BaseResult uploadRet = DataUploadHelper.getInstance().uploadRmSubDevInfo2Family(RmBLEHelper.mRmDev, RmBLEHelper.mAddIndex, JSON.toJSONString(ircode));
                    if (!BaseResult.isSuccess(uploadRet)) {
                        failCode = uploadRet == null ? -4 : uploadRet.status;
                        ELogUtils.d("jyq_rm_ac", "uploadSubDevInfoToRm ret = " + JSON.toJSONString(uploadRet));
                        return null;
                    }
                    // The device is saved locally only after the hub acknowledged the add and the
                    // upload succeeded.
                    StorageHelper.devCreateOrUpdate(deviceInfo);
                    return deviceInfo;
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
                            .withBoolean("FLAG_LEARN", true)
                            .navigation();
                } else {
                    EToastUtils.showWarning(String.valueOf(failCode));
                }
            }
        });
    }
}
