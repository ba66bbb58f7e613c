/*
 * Loads an IR code profile from the JSON file whose path arrives in the intent and shows a remote
 * pad of nine buttons whose icons reflect which functions the profile has codes for. Tapping a
 * button looks up entries whose function matches the button's view tag and sends their byte codes
 * over the BLE link so the user can test the target. "Good" asks for a name, then registers the
 * sub-device on the remote, sends it the IR file, uploads the profile and stores the device
 * locally. "Bad" either opens the key-pairing screen or returns RESULT_CANCELED. The parent
 * remote, slot index and sub-type are read from shared static fields on RmBLEHelper.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.app.Activity;
import android.app.Dialog;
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
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RmAddSubTestSoundDetailActivity extends ETitleActivity {

    /**
     * FLAG_TITLE becomes the screen title.
     */
    public static final String FLAG_TITLE   = "FLAG_TITLE";
    /**
     * FLAG_DATA carries the filesystem path of the JSON IR file.
     */
    public static final String FLAG_DATA    = "FLAG_DATA";
    /**
     * FLAG_IS_LAST decides what the "Bad" button does.
     */
    public static final String FLAG_IS_LAST = "FLAG_IS_LAST";

    /**
     * Kept after parsing because onYes converts the same file again through transJsonIrFile.
     */
    private String mSavePath;
    private boolean mIsLast = false;

    /**
     * Stays null when the file is missing or fails to parse; hasCode then reports no code for
     * every tag. It is also serialized back to JSON for the upload step.
     */
    private RmJsonIrFileBean mAcProfile;
    private LinearLayout     mLlTop;
    private ImageView        mIvClose;
    private TextView         mTvGood;
    private TextView         mTvBad;
    /**
     * Holds all nine pad buttons so icon setup and click wiring can both loop over one list; 16 is
     * only the initial capacity.
     */
    private List<ClickImageView> mBtnList;
    private ClickImageView   mBtPwr;
    private ClickImageView   mBtOk;
    private ClickImageView   mBtUp;
    private ClickImageView   mBtDown;
    private ClickImageView   mBtLeft;
    private ClickImageView   mBtRight;
    private ClickImageView   mBtVolUp;
    private ClickImageView   mBtVolDown;
    private ClickImageView   mBtMute;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_test_sound;
    }

    @Override
    protected void initData() {
        mSavePath = getIntent().getStringExtra(FLAG_DATA);
        mIsLast = getIntent().getBooleanExtra(FLAG_IS_LAST, false);
        ELogUtils.i("jyq_tv", "mSavePath = " + mSavePath);

        // A null read shows an error dialog that finishes the activity on confirmation, and the
        // early return skips parsing.
        byte[] bytes = BLFileIOUtils.readFile2BytesByChannel(mSavePath);
        if (bytes == null) {
            EAlertUtils.showSimpleDialog(getString(R.string.rm_script_parse_error), (dialog, which) -> finish());
            return;
        }
        // A parse exception is swallowed and leaves mAcProfile null, so the check below covers
        // both a thrown error and a null result.
        try {
            mAcProfile = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), RmJsonIrFileBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAcProfile == null) {
            EAlertUtils.showSimpleDialog(getString(R.string.rm_script_parse_error), (dialog, which) -> finish());
        }
    }

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra(FLAG_TITLE));
        initViews();
        // This inherited loading dialog is passed to the heartbeat helper in onYes, which receives
        // it while the add sequence runs.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
    }

    private void initViews() {
        mLlTop = findViewById(R.id.ll_top);
        mIvClose = findViewById(R.id.iv_close);

        mBtPwr = findViewById(R.id.bt_pwr);
        mBtOk = findViewById(R.id.bt_ok);
        mBtUp = findViewById(R.id.bt_up);
        mBtDown = findViewById(R.id.bt_down);
        mBtLeft = findViewById(R.id.bt_left);
        mBtRight = findViewById(R.id.bt_right);

        mBtVolUp = findViewById(R.id.bt_vol_up);
        mBtVolDown = findViewById(R.id.bt_vol_down);
        mBtMute = findViewById(R.id.bt_mute);

        mTvGood = findViewById(R.id.tv_good);
        mTvBad = findViewById(R.id.tv_bad);

        mBtnList = new ArrayList<>(16);
        mBtnList.add(mBtPwr);
        mBtnList.add(mBtOk);
        mBtnList.add(mBtUp);
        mBtnList.add(mBtDown);
        mBtnList.add(mBtLeft);
        mBtnList.add(mBtRight);

        mBtnList.add(mBtVolUp);
        mBtnList.add(mBtVolDown);
        mBtnList.add(mBtMute);

        //遍历所有按键，去匹配有对应红外码的默认图标显示
        for (ClickImageView it : mBtnList) {
            initBtnViewByIrCodeFile(it);
        }
    }

    @Override
    protected void setListener() {
        // One listener serves every pad button; it reads the button's view tag at click time and
        // uses it as the function name to look up.
        OnSingleClickListener listener = new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                getIrCode(String.valueOf(v.getTag()));
            }
        };

        for (ClickImageView it : mBtnList) {
            it.setOnClickListener(listener);
        }
        mIvClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Close only hides the top banner; the pad stays usable.
                mLlTop.setVisibility(View.GONE);
            }
        });
        mTvGood.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The default name joins the sub-type name and the slot index, e.g. a type name
                // "X" with mAddIndex 3 gives "X_3".
                String defaultName = String.format(Locale.ENGLISH, "%s_%d", RmBLEHelper.getRmSubTypeName(RmBLEHelper.mAddSubType), RmBLEHelper.mAddIndex);
                EEditAlert.show(mActivity, getString(R.string.common_input_name, RmBLEHelper.getRmSubTypeName(RmBLEHelper.mAddSubType)), defaultName, null, new SimpleCallback<String>() {
                    @Override
                    public boolean onCallback(String data) {
                        onYes(data);
                        return false;
                    }
                });
            }
        });

        mTvBad.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // When this is the last candidate file, the flow moves on to manual key pairing;
                // otherwise RESULT_CANCELED tells the caller this file was rejected.
                if (mIsLast) {
                    EActivityStartHelper.build(mActivity, RmAddSubKeyPairAddActivity.class).navigation();
                } else {
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    back();
                }
            }
        });
    }

    private void onYes(String input) {
        // The name-conflict lookup is scoped to the parent remote's room and is skipped entirely
        // when no parent remote is set.
        if (RmBLEHelper.mRmDev != null && StorageHelper.devQueryRmSubListByRoomAndName(RmBLEHelper.mRmDev.roomId, input)) {
            EAlertUtils.showSimpleDialog(getString(R.string.alert_device_name_conflict), null);
            return;
        }
        // onExe returns either the created device or null, and that value reaches onResult. Each
        // failed step records failCode and returns null, so later steps never run after a failure.
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<DeviceInfo>() {
            // -1 means the add command failed, -2 the file conversion failed, -3 the file transfer
            // failed, -4 the upload returned null, and any other nonzero value is the server
            // status. It stays 0 when the parent remote is missing.
            private int failCode = 0;

            @Override
            public DeviceInfo onExe() {
                if (RmBLEHelper.mRmDev == null) {
                    EToastUtils.show(R.string.flutter_error_dev_not_found);
                    return null;
                }

                final DeviceInfo info = new DeviceInfo();
                // The child id is the parent id plus the slot index, e.g. parent "abc" with index
                // 2 gives "abc_2".
                info.did = String.format(Locale.ENGLISH, "%s_%d", RmBLEHelper.mRmDev.did, RmBLEHelper.mAddIndex);
                info.name = input;
                info.setType(RmBLEHelper.mAddSubType);
                // A fresh address is generated here and sent in the add command, so the remote and
                // the local record share it.
                info.addr = BLSBleLight.generateOneDeviceAddr(false);
                info.roomId = RmBLEHelper.mRmDev.roomId;
                info.version = RmBLEHelper.mRmDev.safeVersion();
                info.createDefaultExtend();

                // 添加ac子设备
                RmBLEHelper.writeLinkData(BLEControlHelper.getInstance().generateRmAcAddSubDevWithIndex(RmBLEHelper.mAddIndex, BLEFastconHelper.getRmSubTypeByDevType(info.getType()), info.addr));
                // A null reply means nothing arrived within the 1000 wait limit; both that case
                // and a non-success reply abort the sequence.
                RmSubDevRetInfo addRetInfo = RmBLEHelper.waitRmReturnSync(1000);
                if (addRetInfo == null || !addRetInfo.isSuccess()) {
                    failCode = -1;
                    ELogUtils.e("jyq_rm_ac", "addRmSubDevCmd error");
                    return null;
                }

                // 发送红外码文件
                byte[] irFileData = RmBLEHelper.transJsonIrFile(mSavePath);
                // The file is converted again from mSavePath rather than from the parsed
                // mAcProfile.
                if (irFileData == null) {
                    failCode = -2;
                    ELogUtils.e("jyq_rm_ac", "transJsonIrFile error");
                    return null;
                }
                ELogUtils.d("jyq_rm_ac", "irFileData.len = " + irFileData.length);
                // The converted file is split by the link's frame size and addressed to the same
                // slot index that was used when adding.
                RmBLEHelper.writeLinkData(BLEControlHelper.getInstance().generateRmAcSendDataListWithFileData(irFileData, RmBLEHelper.getFrameSize(), RmBLEHelper.mAddIndex));
                RmSubDevRetInfo fileRetInfo = RmBLEHelper.waitRmReturnSync(1000);
                if (fileRetInfo == null || !fileRetInfo.isSuccess()) {
                    failCode = -3;
                    ELogUtils.e("jyq_rm_ac", "sendIrFileData error");
                    return null;
                }

                // 上传子设备信息到家庭
                BaseResult ret = DataUploadHelper.getInstance().uploadRmSubDevInfo2Family(RmBLEHelper.mRmDev, RmBLEHelper.mAddIndex, JSON.toJSONString(mAcProfile));
                // BaseResult.isSuccess handles a null result here, so ret is only dereferenced for
                // status after ruling out null.
                if (!BaseResult.isSuccess(ret)) {
                    failCode = ret == null ? -4 : ret.status;
                    ELogUtils.d("jyq_rm_ac", "uploadSubDevInfoToRm ret = " + JSON.toJSONString(ret));
                    return null;
                }

                //保存子机信息到数据库
                StorageHelper.devCreateOrUpdate(info);
                // Reached only after all three remote steps succeeded, so an earlier failure
                // leaves no local record behind.
                return info;
            }

            @Override
            public void onResult(DeviceInfo result) {
                // On success the new device is handed to the finish screen as a parcelable under
                // "FLAG_DATA".
                if (result != null) {
                    EToastUtils.showSuccess();
                    EActivityStartHelper.build(mActivity, RmAddSubFinishActivity.class)
                            .withParcelable("FLAG_DATA", result).navigation();
                } else {
                    // The warning shows only the numeric failCode, e.g. "-3" when the file
                    // transfer failed.
                    EToastUtils.showWarning(String.valueOf(failCode));
                }
            }
        });
    }

    /**
     * Every entry whose function equals the tag is sent, so duplicate entries transmit more than
     * once, and entries without a function are skipped. The value 2 is passed to the command
     * generator unchanged.
     */
    public void getIrCode(String function) {
        for (RmJsonIrFileBean.FunctionListBean it : mAcProfile.functionList) {
            if (it.function == null) continue;
            if (it.function.equals(function)) {
                RmBLEHelper.writeLinkData(BLEFastconHelper.getInstance().generateRmAcSendDataListWithCommand(it.parseByteCode(), RmBLEHelper.getFrameSize(), 2));
            }
        }
    }

    /**
     * The icon name depends on both the tag and whether the profile has a code for it, and it is
     * resolved to a mipmap id; 0 means no resource was found.
     */
    private int getBtnImgByTag(String btnTag) {
        return EAppUtils.getMipmapResId(RmBLEHelper.getIconByTag(btnTag, hasCode(btnTag), false));
    }

    /**
     * An empty tag or a missing profile yields false; otherwise the first entry whose function
     * equals the tag yields true.
     */
    private boolean hasCode(String btnTag) {
        if (TextUtils.isEmpty(btnTag) || mAcProfile == null) {
            return false;
        }
        for (RmJsonIrFileBean.FunctionListBean it : mAcProfile.functionList) {
            if (btnTag.equals(it.function)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Untagged buttons are skipped, and the layout's own image is kept when getBtnImgByTag returns
     * 0.
     */
    private void initBtnViewByIrCodeFile(ImageView btn) {
        if (btn == null || btn.getTag() == null) {
            return;
        }

        String tag = String.valueOf(btn.getTag());
        int resId = getBtnImgByTag(tag);
        if (resId != 0) {
            btn.setImageResource(resId);
        }
    }

    /**
     * Builds a bottom dialog with a three-column grid of buttons; tapping an item sends the IR
     * code for its tag and leaves the dialog open, so several codes can be tried in a row.
     */
    private void showRmBtnDialog(String title, final List<RmBtnInfo> mModeList) {
        View contentView = getLayoutInflater().inflate(R.layout.view_icon_dialog, null);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        RecyclerView rvGroove = contentView.findViewById(R.id.rv_groove);
        MyAdapter modeAdapter = new MyAdapter(mModeList);
        GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
        rvGroove.setLayoutManager(manager);
        // The 15dp spacing is converted to pixels for the divider decoration.
        RecyclerView.ItemDecoration itemDecoration = EDividerUtil.getDefault(EAppUtils.getApp(), mModeList,
                false, 0, EConvertUtils.dip2px(mActivity, 15), 0, 1, 1);
        rvGroove.addItemDecoration(itemDecoration);
        rvGroove.setAdapter(modeAdapter);

        final Dialog dialog = EBottomAlert.createAlert(mActivity, contentView);
        modeAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {
                RmBtnInfo itemData = mModeList.get(position);
                getIrCode(itemData.tag);
            }
        });
        EBottomAlert.showFullBottom(dialog);
    }


    /**
     * Binds each RmBtnInfo in one of three styles, chosen from whether it has an icon resource and
     * a name.
     */
    static class MyAdapter extends EBaseRecyclerAdapter<RmBtnInfo> {

        public MyAdapter(List<RmBtnInfo> list) {
            super(list, R.layout.item_rm_btn);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            RmBtnInfo data = getItem(position);

            // A name without an icon shows a text-only button, an icon with a name shows the icon
            // with a caption, and an icon alone shows just the icon. With neither set, no branch
            // runs and the recycled holder keeps its earlier visibility.
            if (data.icon == 0 && data.name != null) {
                holder.setVisible(R.id.iv_icon, View.GONE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.tv_btn, View.VISIBLE);
                holder.setText(R.id.tv_btn, data.name);
            } else if (data.icon != 0 && data.name != null) {
                holder.setVisible(R.id.iv_icon, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.VISIBLE);
                holder.setVisible(R.id.tv_btn, View.GONE);
                holder.setText(R.id.tv_name, data.name);
                holder.setImageResource(R.id.iv_icon, data.icon);
            } else if (data.icon != 0 && data.name == null) {
                holder.setVisible(R.id.iv_icon, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.tv_btn, View.GONE);
                holder.setImageResource(R.id.iv_icon, data.icon);
            }
        }
    }
}
