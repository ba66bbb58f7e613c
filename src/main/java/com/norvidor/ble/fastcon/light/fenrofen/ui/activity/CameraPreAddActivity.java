/*
 * First step of adding a camera. The screen shows a tip, and on Next it fetches a token from the
 * SDK and shows CameraQrCodeDialog built from that token and the Wi-Fi SSID and password from the
 * intent. When the dialog confirms, CameraAddActivity opens with the token and the same
 * credentials under intent keys.
 */
package com.norvidor.ble.fastcon.light.fenrofen.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.fenrofen.ui.dialog.CameraQrCodeDialog;
import com.norvidor.ble.fastcon.light.fenrofen.ui.listener.OnOperationListener;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IGetTokenCallback;

public class CameraPreAddActivity extends ETitleActivity {

    private ClickTextView mBtnNext;
    /**
     * SSID and password from the previous screen under INTENT_KEY_SSID and INTENT_KEY_PWD; null if
     * absent. They are passed unchanged to the dialog and the next screen.
     */
    private String mSsid;
    private String mPassword;
    private AppCompatImageView mIvTip;

    @Override
    protected int provideLayout() {
        return R.layout.activity_camera_add_tip;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mSsid = intent.getStringExtra("INTENT_KEY_SSID");
        mPassword = intent.getStringExtra("INTENT_KEY_PWD");
    }

    @Override
    protected void initView() {
        setTitle(R.string.camera_operation_schematic);
        mIvTip = findViewById(R.id.iv_tip);
        mBtnNext = findViewById(R.id.btn_next);
    }

    @Override
    protected void setListener() {
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // A new token is fetched on every tap; the network and cameraConn values it
                // reports are not used. On error only the message is shown.
                FenrofenUser.getInstance().getToken(new IGetTokenCallback() {
                    @Override
                    public void onSuccess(String token, int network, int cameraConn) {
                        CameraQrCodeDialog.getInstance(token, mSsid, mPassword)
                                .setOperationListener(new ScanQrcodeListener())
                                .showDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        EToastUtils.show(errorMsg);
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending SDK requests so callbacks do not reach a destroyed activity. This cancels
        // all requests on the shared FenrofenUser instance, not only those from this screen.
        FenrofenUser.getInstance().cancelAllRequest();
    }

    private class ScanQrcodeListener implements OnOperationListener {

        @Override
        public void onConfirm(String token) {

            // The token forwarded here is the one the dialog hands back in onConfirm.
            EActivityStartHelper.build(mActivity, CameraAddActivity.class)
                    .withString("INTENT_KEY_TOKEN", token)
                    .withString("INTENT_KEY_SSID", mSsid)
                    .withString("INTENT_KEY_PWD", mPassword)
                    .navigation();
        }

        /**
         * Cancelling the dialog leaves the user on this screen with no further action.
         */
        @Override
        public void onCancel() {

        }
    }

}
