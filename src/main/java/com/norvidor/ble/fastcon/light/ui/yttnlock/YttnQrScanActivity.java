/*
 * Shows a QR code built from the TAG_QR_STR extra. On confirm it chooses the pad the lock should
 * be bound to, then opens YttnAddActivity with the TAG_SEC_CODE extra passed on. The choice is
 * stored in the static YttnLockHelper.sToBindPad, which YttnAddActivity reads after a successful
 * add, so it is set before goNextPage runs.
 */
package com.norvidor.ble.fastcon.light.ui.yttnlock;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.SmartPadMasterHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.scan.encoding.BLQrCodeUtils;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.ESettings;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.List;

/**
 * @description 智能锁二维码页
 */
public class YttnQrScanActivity extends ETitleActivity {

    public static final String  TAG_QR_STR  = "TAG_QR_STR";   // 传递二维码
    /**
     * Passed on unchanged by goNextPage to YttnAddActivity.
     */
    public static final String  TAG_SEC_CODE = "TAG_SEC_CODE"; // 传递二维码解析参数

    private ClickTextView       mBtnCancel; // 取消
    private ClickTextView       mBtnNext;   // 确认

    private ImageView           mQrImg;     // 二维码图

    @Override
    protected int provideLayout() {
        return R.layout.activity_yttn_qr_scan;
    }

    @Override
    protected void initView() {
        setTitle(R.string.camera_operation_schematic);

        mBtnCancel = findViewById(R.id.tv_cancel);
        mBtnNext = findViewById(R.id.tv_ok);
        mQrImg = findViewById(R.id.iv_qrcode);

        String qrCodeStr = getIntent().getStringExtra(TAG_QR_STR);
        // A square image with sides at 80% of P_WIDTH; for a P_WIDTH of 1080 that is 864 by 864.
        Bitmap qrBitmap = BLQrCodeUtils.qrCodeBitmap(qrCodeStr, (int) (ESettings.P_WIDTH * 0.8), (int) (ESettings.P_WIDTH * 0.8), null);
        mQrImg.setImageBitmap(qrBitmap);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showSelectToIcPadDialog();
            }
        });

        mBtnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });
    }

    private void goNextPage() {
        EActivityStartHelper.build(mActivity, YttnAddActivity.class)
                .withString(TAG_SEC_CODE, getIntent().getStringExtra(TAG_SEC_CODE))
                .navigation();
    }

    // 返回：true 已确认绑定、false 无可绑定面板
    private boolean showSelectToIcPadDialog() {
        // 1、已有主面板，则直接确认
        DeviceInfo masterDev = SmartPadMasterHelper.findMasterSmartPad();
        // An existing master pad is used as it is, with no promotion.
        if (masterDev != null) {
            YttnLockHelper.sToBindPad = masterDev;
            goNextPage();
            return true;
        }
        // 2、没有主面板，则选择要升主的面板
        final List<DeviceInfo> padList = StorageHelper.devQueryToIcPad();
        // 2.1、无可选面板，直接跳转下一页
        if (padList.isEmpty()) {
            // With no candidate pads the lock is still added, just without a pad to bind.
            goNextPage();
            return false;
        }
        // 2.2、有且只有一个面板，则直接升级为主面板
        if (padList.size() == 1) {
            // A single candidate is promoted to master without asking the user.
            YttnLockHelper.sToBindPad = padList.get(0);
            SmartPadMasterHelper.promoteSmartPadToMaster(YttnLockHelper.sToBindPad, null);
            goNextPage();
            return true;
        }
        // 2.3、有多个面板，则弹框显示名称，让用户选择要升级主面板的设备
        String[] items = new String[padList.size()];
        // Names are listed in padList order, so the clicked position maps straight back into
        // padList.
        for (int i = 0; i < padList.size(); i++) {
            items[i] = padList.get(i).name;
        }
        BLListAlert.showAlert(mActivity, getString(R.string.alert_bind_yttn_to_pad), items,
                getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(int position) {
                // The chosen pad is stored and promoted before navigating; cancelling the list
                // keeps this page open.
                YttnLockHelper.sToBindPad = padList.get(position);
                SmartPadMasterHelper.promoteSmartPadToMaster(YttnLockHelper.sToBindPad, null);
                goNextPage();
            }
        }, null);
        // Returns true as soon as the list is shown, before the user has picked a pad.
        return true;
    }
}
