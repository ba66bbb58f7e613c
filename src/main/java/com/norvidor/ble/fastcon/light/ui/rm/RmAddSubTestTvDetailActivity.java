/*
 * Shows a test TV remote for one IR code file, so the user can check whether its codes work on the
 * TV before adding the TV as a sub-device of the RM device. initData reads the JSON file named by
 * FLAG_DATA into mAcProfile. Each key view's tag is then matched against the function names in
 * mAcProfile.functionList, both to pick the key's icon and to find the code sent through
 * RmBLEHelper. Pressing "good" asks for a name and runs onYes, which registers the sub-device on
 * the RM, sends it the IR file, uploads the profile and stores the new DeviceInfo. Pressing "bad"
 * moves on to other screens. Throughout, the RM device, slot index and sub-device type are read
 * from RmBLEHelper's static fields.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.app.Activity;
import android.app.Dialog;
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

public class RmAddSubTestTvDetailActivity extends ETitleActivity {

    /**
     * Intent extra keys: FLAG_DATA holds the path of the JSON IR file, FLAG_TITLE holds the screen
     * title, and FLAG_IS_LAST selects what the "bad" button does.
     */
    public static final String FLAG_DATA = "FLAG_DATA";
    public static final String FLAG_TITLE = "FLAG_TITLE";
    public static final String FLAG_IS_LAST = "FLAG_IS_LAST";
    /**
     * Path of the IR file. It is read here for testing, and read again in onYes by
     * RmBLEHelper.transJsonIrFile to build the bytes sent to the RM.
     */
    private String mSavePath;
    /**
     * Stays false when the caller sends no FLAG_IS_LAST extra. In that case "bad" returns
     * RESULT_CANCELED instead of opening the key pairing screen.
     */
    private boolean mIsLast = false;

    private ClickImageView mBtPwr;
    private ClickImageView mBtSignal;
    private ClickImageView mBtMedia;
    private ClickImageView mBtBack;
    private ClickImageView mBtHome;
    private ClickImageView mBtMenu;
    private ClickImageView mBtOk;
    private ClickImageView mBtUp;
    private ClickImageView mBtDown;
    private ClickImageView mBtLeft;
    private ClickImageView mBtRight;
    private ClickImageView mBtVolUp;
    private ClickImageView mBtVolDown;
    private ClickImageView mBtMute;
    private ClickImageView mBtChUp;
    private ClickImageView mBtChDown;
    private ClickImageView mBtNum;
    /**
     * Holds all 17 key views, so that icons and the shared click listener can be set in one loop
     * each.
     */
    private List<ClickImageView> mBtnList;
    private LinearLayout mLlTop;
    private ImageView mIvClose;
    private TextView mTvGood;
    private TextView mTvBad;
    /**
     * Parsed IR profile. It is null when the file can't be read or parsed, and hasCode checks for
     * that null.
     */
    private RmJsonIrFileBean mAcProfile;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_test_tv;
    }

    @Override
    protected void initData() {
        mSavePath = getIntent().getStringExtra(FLAG_DATA);
        mIsLast = getIntent().getBooleanExtra(FLAG_IS_LAST, false);
        ELogUtils.i("jyq_tv", "mSavePath = " + mSavePath);
        byte[] data = BLFileIOUtils.readFile2BytesByChannel(mSavePath);
        // Returning here skips parsing. A null byte array would make the String constructor throw
        // outside the try block.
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
            // The file is decoded as UTF-8 before fastjson maps it onto RmJsonIrFileBean.
            mAcProfile = JSON.parseObject(new String(data, StandardCharsets.UTF_8), RmJsonIrFileBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This covers both a JSON parse exception and a parse that yields null. The dialog closes
        // the activity. Until it is dismissed, mAcProfile stays null, and getIrCode would fail
        // on it.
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
        // mLoadingDialog is the inherited field that onYes hands to the heartbeat helper, which
        // uses it as the progress dialog during the add sequence.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
    }

    private void initViews() {
        mLlTop = findViewById(R.id.ll_top);
        mIvClose = findViewById(R.id.iv_close);
        mBtPwr = findViewById(R.id.bt_pwr);
        mBtSignal = findViewById(R.id.bt_signal);
        mBtMedia = findViewById(R.id.bt_media);
        mBtBack = findViewById(R.id.bt_back);
        mBtHome = findViewById(R.id.bt_home);
        mBtMenu = findViewById(R.id.bt_menu);
        mBtOk = findViewById(R.id.bt_ok);
        mBtUp = findViewById(R.id.bt_up);
        mBtDown = findViewById(R.id.bt_down);
        mBtLeft = findViewById(R.id.bt_left);
        mBtRight = findViewById(R.id.bt_right);
        mBtVolUp = findViewById(R.id.bt_vol_up);
        mBtVolDown = findViewById(R.id.bt_vol_down);
        mBtMute = findViewById(R.id.bt_mute);
        mBtChUp = findViewById(R.id.bt_ch_up);
        mBtChDown = findViewById(R.id.bt_ch_down);
        mTvGood = findViewById(R.id.tv_good);
        mTvBad = findViewById(R.id.tv_bad);
        mBtNum = findViewById(R.id.bt_num);
        mBtnList = new ArrayList<>(16);
        mBtnList.add(mBtPwr);
        mBtnList.add(mBtSignal);
        mBtnList.add(mBtMedia);
        mBtnList.add(mBtBack);
        mBtnList.add(mBtHome);
        mBtnList.add(mBtMenu);
        mBtnList.add(mBtOk);
        mBtnList.add(mBtUp);
        mBtnList.add(mBtDown);
        mBtnList.add(mBtLeft);
        mBtnList.add(mBtRight);
        mBtnList.add(mBtVolUp);
        mBtnList.add(mBtVolDown);
        mBtnList.add(mBtMute);
        mBtnList.add(mBtChUp);
        mBtnList.add(mBtChDown);
        mBtnList.add(mBtNum);

        // This sub-device type has no signal-source key
        if (RmBLEHelper.mAddSubType == 44844) {
            mBtSignal.setVisibility(View.INVISIBLE);
        }
        // Each key gets an icon chosen by whether the profile has a code for its tag, via
        // getBtnImgByTag and hasCode.
        for (ClickImageView btn : mBtnList) {
            initBtnViewByIrCodeFile(btn);
        }
    }

    @Override
    protected void setListener() {
        OnSingleClickListener listener = new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The tag comes from the layout. String.valueOf turns a missing tag into "null",
                // which matches only a function literally named that way.
                String tag = String.valueOf(v.getTag());
                getIrCode(tag);
            }
        };

        // Every key first gets the code-sending listener. The media and number keys are then given
        // new listeners below, and because setOnClickListener replaces the old one, those two keys
        // open dialogs instead of sending a code.
        for (ClickImageView btn : mBtnList) {
            btn.setOnClickListener(listener);
        }
        mBtMedia.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showMultiMediaDialog();
            }
        });
        mBtNum.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showNumberDialog();
            }
        });
        mIvClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Hides only the top bar. The test keys stay usable.
                mLlTop.setVisibility(View.GONE);
            }
        });
        mTvGood.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The default name is the type name plus the slot index: for type name "TV" and
                // mAddIndex 3 it gives "TV_3". Locale.ENGLISH keeps the digits ASCII whatever the
                // device locale is.
                String defName = String.format(Locale.ENGLISH, "%s_%d", RmBLEHelper.getRmSubTypeName(RmBLEHelper.mAddSubType), RmBLEHelper.mAddIndex);
                EEditAlert.show(mActivity, getString(R.string.common_input_name, RmBLEHelper.getRmSubTypeName(RmBLEHelper.mAddSubType)), defName, null, new SimpleCallback<String>() {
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
                if (mIsLast) {
                    EActivityStartHelper.build(mActivity, RmAddSubKeyPairAddActivity.class).navigation();
                } else {
                    // The caller receives RESULT_CANCELED with an empty Intent, and this screen
                    // closes through back().
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    back();
                }
            }
        });
    }

    private void onYes(String name) {
        // A name already used by a sub-device in the RM's room is refused before any BLE traffic.
        // If mRmDev is null the check is skipped, and onExe stops at its own null check.
        if (RmBLEHelper.mRmDev != null && StorageHelper.devQueryRmSubListByRoomAndName(RmBLEHelper.mRmDev.roomId, name)) {
            EAlertUtils.showSimpleDialog(getString(R.string.alert_device_name_conflict), null);
            return;
        }
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<DeviceInfo>() {
            // Reported in the warning toast. -1 means the add command was rejected or got no
            // reply, -2 means the file conversion failed, -3 means the file transfer failed, -4
            // means the upload gave no result, and any other value is the upload's status. When
            // mRmDev is null it stays 0, so the toast shows "0".
            private int failCode = 0;

            @Override
            public DeviceInfo onExe() {
                if (RmBLEHelper.mRmDev == null) {
                    EToastUtils.show(R.string.flutter_error_dev_not_found);
                    return null;
                }

                DeviceInfo info = new DeviceInfo();
                // The did is the RM's did plus the slot index, e.g. RM did "abc" with index 2
                // gives "abc_2". That ties the sub-device to one RM slot.
                info.did = String.format(Locale.ENGLISH, "%s_%d", RmBLEHelper.mRmDev.did, RmBLEHelper.mAddIndex);
                info.name = name;
                info.setType(RmBLEHelper.mAddSubType);
                // Each attempt generates a fresh device address. The same address is sent to the
                // RM in the add command below and saved in info.
                info.addr = BLSBleLight.generateOneDeviceAddr(false);
                info.roomId = RmBLEHelper.mRmDev.roomId;
                info.version = RmBLEHelper.mRmDev.safeVersion();
                info.createDefaultExtend();

                // Step one tells the RM to create the sub-device at mAddIndex, with the RM
                // sub-type mapped from the device type and with the new address. Only a successful
                // reply within waitRmReturnSync(1000) lets the file transfer start.
                byte[] writeData = BLEControlHelper.getInstance().generateRmAcAddSubDevWithIndex(RmBLEHelper.mAddIndex, BLEFastconHelper.getRmSubTypeByDevType(info.getType()), info.addr);
                RmBLEHelper.writeLinkData(writeData);
                RmSubDevRetInfo retInfo = RmBLEHelper.waitRmReturnSync(1000);
                if (retInfo != null && retInfo.isSuccess()) {
                    byte[] fileData = RmBLEHelper.transJsonIrFile(mSavePath);
                    if (fileData == null) {
                        failCode = -2;
                        ELogUtils.e("jyq_rm_ac", "transJsonIrFile error");
                        return null;
                    }
                    ELogUtils.d("jyq_rm_ac", "irFileData.len = " + fileData.length);
                    // Step two splits the converted file into frames of RmBLEHelper.getFrameSize()
                    // for slot mAddIndex. All frames are written before a single wait for the RM's
                    // reply.
                    byte[][] data = BLEControlHelper.getInstance().generateRmAcSendDataListWithFileData(fileData, RmBLEHelper.getFrameSize(), RmBLEHelper.mAddIndex);
                    RmBLEHelper.writeLinkData(data);
                    RmSubDevRetInfo fileRetInfo = RmBLEHelper.waitRmReturnSync(1000);
                    if (fileRetInfo == null || !fileRetInfo.isSuccess()) {
                        failCode = -3;
                        ELogUtils.e("jyq_rm_ac", "sendIrFileData error");
                        return null;
                    }

                    // Step three uploads the parsed profile, re-serialized with JSON.toJSONString,
                    // rather than the raw file bytes. The local database is written only when the
                    // upload succeeds, so a failed upload leaves no stored device.
                    BaseResult ret = DataUploadHelper.getInstance().uploadRmSubDevInfo2Family(RmBLEHelper.mRmDev, RmBLEHelper.mAddIndex, JSON.toJSONString(mAcProfile));
                    if (BaseResult.isSuccess(ret)) {
                        StorageHelper.devCreateOrUpdate(info);
                    } else {
                        // A null result maps to -4. Otherwise the server's status becomes the fail
                        // code.
                        failCode = ret == null ? -4 : ret.status;
                        ELogUtils.d("jyq_rm_ac", "uploadSubDevInfoToRm ret = " + JSON.toJSONString(ret));
                        return null;
                    }
                    return info;
                } else {
                    failCode = -1;
                    ELogUtils.e("jyq_rm_ac", "addRmSubDevCmd error");
                    return null;
                }
            }

            @Override
            public void onResult(DeviceInfo info) {
                // A non-null info means all three steps succeeded. It is passed on under
                // "FLAG_DATA" to the finish screen.
                if (info != null) {
                    EToastUtils.showSuccess();
                    EActivityStartHelper.build(mActivity, RmAddSubFinishActivity.class)
                            .withParcelable("FLAG_DATA", info)
                            .navigation();
                } else {
                    EToastUtils.showWarning(String.valueOf(failCode));
                }
            }
        });
    }

    /**
     * Every functionList entry whose name equals the tag is sent, so duplicate names send their
     * codes one after another, and an unknown tag sends nothing. Entries with a null function name
     * are skipped.
     */
    public void getIrCode(String tag) {
        for (RmJsonIrFileBean.FunctionListBean b : mAcProfile.functionList) {
            if (b.function != null && b.function.equals(tag)) {
                byte[][] data = BLEFastconHelper.getInstance().generateRmAcSendDataListWithCommand(b.parseByteCode(), RmBLEHelper.getFrameSize(), 2);
                RmBLEHelper.writeLinkData(data);
            }
        }
    }

    /**
     * The icon name depends on whether the profile has a code for the tag, so keys without a code
     * can be drawn differently. The result is 0 when no mipmap of that name exists.
     */
    private int getBtnImgByTag(String tag){
        String imgId = RmBLEHelper.getIconByTag(tag, hasCode(tag), false);
        return EAppUtils.getMipmapResId(imgId);
    }

    /**
     * Returns a color resource id, not a resolved color value: black when a code exists and gray
     * when it doesn't.
     */
    private int getTextColorByTag(String tag){
        int color = hasCode(tag) ? R.color.text_music_black : R.color.text_music_gray;
        return color;
    }

    private boolean hasCode(String tag){
        // Covers an empty or missing tag and a profile that failed to load. Both count as "no
        // code".
        if (TextUtils.isEmpty(tag) || mAcProfile == null) {
            return false;
        }
        boolean hasCode = false;
        // Like getIrCode, this guards b.function against null. An entry with no function name is
        // skipped.
        for (RmJsonIrFileBean.FunctionListBean b : mAcProfile.functionList) {
            if (b.function != null && b.function.equals(tag)) {
                hasCode = true;
                break;
            }
        }
        return hasCode;
    }

    private void initBtnViewByIrCodeFile(ImageView imageView) {
        if (imageView == null
                || imageView.getTag() == null) {
            return;
        }
        int imgId = getBtnImgByTag(String.valueOf(imageView.getTag()));
        // A 0 id keeps the image set in the layout rather than clearing it.
        if (imgId != 0){
            imageView.setImageResource(imgId);
        }
    }

    private void showNumberDialog() {
        // In the three-column grid this lays out 1–9 in three rows, then dot, 0 and back. The null
        // names select the adapter's icon-only layout.
        List<RmBtnInfo> mModeList = new ArrayList<>();
        mModeList.add(new RmBtnInfo(null, getBtnImgByTag("1"), "1"));
        mModeList.add(new RmBtnInfo(null, getBtnImgByTag("2"), "2"));
        mModeList.add(new RmBtnInfo(null, getBtnImgByTag("3"), "3"));
        mModeList.add(new RmBtnInfo(null, getBtnImgByTag("4"), "4"));
        mModeList.add(new RmBtnInfo(null, getBtnImgByTag("5"), "5"));
        mModeList.add(new RmBtnInfo(null, getBtnImgByTag("6"), "6"));
        mModeList.add(new RmBtnInfo(null, getBtnImgByTag("7"), "7"));
        mModeList.add(new RmBtnInfo(null, getBtnImgByTag("8"), "8"));
        mModeList.add(new RmBtnInfo(null, getBtnImgByTag("9"), "9"));
        mModeList.add(new RmBtnInfo(null, getBtnImgByTag("dot"), "dot"));
        mModeList.add(new RmBtnInfo(null, getBtnImgByTag("0"), "0"));
        mModeList.add(new RmBtnInfo(null, getBtnImgByTag("back"), "back"));
        showRmBtnDialog(getString(R.string.rm_title_dialog_number), mModeList);
    }

    private void showMultiMediaDialog() {
        List<RmBtnInfo> mModeList = new ArrayList<>();
        // Media entries have both a label and an icon, which selects the adapter's icon-plus-name
        // layout when the icon resolves to a non-zero id.
        mModeList.add(new RmBtnInfo(getString(R.string.rm_media_kuaitui), getBtnImgByTag("fast_backward"), "fast_backward"));
        mModeList.add(new RmBtnInfo(getString(R.string.rm_media_bofang), getBtnImgByTag("play"), "play"));
        mModeList.add(new RmBtnInfo(getString(R.string.rm_media_kuaijin), getBtnImgByTag("fast_forward"), "fast_forward"));
        mModeList.add(new RmBtnInfo(getString(R.string.rm_media_shangye), getBtnImgByTag("previous"), "previous"));
        mModeList.add(new RmBtnInfo(getString(R.string.rm_media_zanting), getBtnImgByTag("pause"), "pause"));
        mModeList.add(new RmBtnInfo(getString(R.string.rm_media_xiaye), getBtnImgByTag("next"), "next"));
        mModeList.add(new RmBtnInfo(getString(R.string.rm_media_tingzhi), getBtnImgByTag("stop"), "stop"));

        showRmBtnDialog(getString(R.string.rm_title_dialog_media), mModeList);
    }

    private void showRmBtnDialog(String title, final List<RmBtnInfo> mModeList) {
        View view = getLayoutInflater().inflate(R.layout.view_icon_dialog, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        RecyclerView rv = view.findViewById(R.id.rv_groove);
        MyAdapter adapter = new MyAdapter(mModeList);
        // Three columns, which the number pad's twelve entries fill as four rows.
        rv.setLayoutManager(new GridLayoutManager(mActivity, 3));

        rv.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mModeList, false, 0, EConvertUtils.dip2px(mActivity, 15), 0, 1, 1));

        rv.setAdapter(adapter);
        Dialog dialog = EBottomAlert.createAlert(mActivity, view);
        // The adapter and the listener use the same mModeList, so a position always maps to the
        // tapped entry's tag. The dialog stays open after a tap, so several codes can be sent in a
        // row.
        adapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int ViewType) {
                getIrCode(mModeList.get(position).tag);
            }
        });
        EBottomAlert.showFullBottom(dialog);
    }

    /**
     * Binds one of three cell styles from RmBtnInfo. A name with no icon gives a text button, a
     * name with an icon gives an icon with a caption, and an icon with no name gives the icon
     * alone.
     */
    static class MyAdapter extends EBaseRecyclerAdapter<RmBtnInfo> {
        public MyAdapter(List<RmBtnInfo> mList) {
            super(mList, R.layout.item_rm_btn);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            RmBtnInfo info = getItem(position);
            // When icon is 0 and name is null, no branch runs, and the cell keeps whatever
            // visibility its views had from the layout or from an earlier binding of a recycled
            // holder.
            if (info.icon == 0
                && info.name != null) {
                holder.setVisible(R.id.iv_icon, View.GONE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.tv_btn, View.VISIBLE);
                holder.setText(R.id.tv_btn, info.name);
            } else if (info.icon != 0
                && info.name != null){
                holder.setVisible(R.id.iv_icon, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.VISIBLE);
                holder.setVisible(R.id.tv_btn, View.GONE);
                holder.setText(R.id.tv_name, info.name);
                holder.setImageResource(R.id.iv_icon, info.icon);
            } else if (info.icon != 0
                && info.name == null) {
                holder.setVisible(R.id.iv_icon, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.tv_btn, View.GONE);
                holder.setImageResource(R.id.iv_icon, info.icon);
            }
        }
    }

}
