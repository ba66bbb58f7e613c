/*
 * Screen for linking the app with a voice assistant, chosen by the TAG_VOICE_TYPE extra, with
 * Alexa used when the extra is missing. initView sets the texts and images for that assistant and
 * checks whether the assistant's app supports app-to-app linking. It enables the link button only
 * if the app does and at least one BLE device is known. For Alexa it also queries the current link
 * state in the background. The link button either unlinks or starts app-to-app linking, depending
 * on its current text. A code returned to the running instance arrives through onNewIntent and is
 * passed to VoiceSkillHelper to finish linking.
 */
package com.norvidor.ble.fastcon.light.ui.voice;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.VoiceSkillHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.io.IOException;

public class VoiceBindActivity extends ETitleActivity {

    /**
     * Extra key naming the assistant. Its value is compared case-insensitively with the alexa
     * constant, and any other value is handled as Google.
     */
    public static final String TAG_VOICE_TYPE = "TAG_VOICE_TYPE";
    public static final String THIRD_TYPE_GOOGLE = "google";//谷歌语音标识
    public static final String THIRD_TYPE_ALEXA = "alexa";//亚马逊标识
    private ImageView mImgRequire;
    private TextView mTvDevTip;
    private ImageView mImgDevTip;
    private Button mBtnLink;
    private TextView mTvDownload;
    private String mThirdType;
    /**
     * Set in initView for the Google type. It stays null when no app-to-app capable app is found,
     * which also keeps the link button disabled.
     */
    private String mGoogleHomePackageName = null;

    @Override
    protected int provideLayout() {
        return R.layout.activity_third_party_voice_bind;
    }

    @Override
    protected void initData() {
        mThirdType = getIntent().getStringExtra(TAG_VOICE_TYPE);
        // The fallback means mThirdType is never null after initData.
        if (mThirdType == null){
            mThirdType = THIRD_TYPE_ALEXA;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent(intent);
    }

    private void intent(Intent intent) {
        // app2app
        String retCode = VoiceSkillHelper.parseAlexaAppReturnCode(intent);
        // Only a non-null return code starts the linking call; any other new intent changes
        // nothing.
        if (retCode != null) {
            VoiceSkillHelper.alexaApp2AppAccountLinking(mActivity, retCode);
        }
    }

    @Override
    protected void initView() {
        // Created first because both background tasks, starting with the status query below,
        // receive this dialog.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        mImgRequire = findViewById(R.id.img_require);
        mTvDevTip = findViewById(R.id.tv_dev_tip);
        mImgDevTip = findViewById(R.id.img_dev_tip);
        mBtnLink = findViewById(R.id.btn_link);
        mTvDownload = findViewById(R.id.tv_download);
        // Whether the link button may be enabled. It is first set from app support, then cleared
        // when there are no devices.
        boolean bound = false;
        if (THIRD_TYPE_ALEXA.equalsIgnoreCase(mThirdType)) {
            setTitle(getString(R.string.common_third_party_bind_title,getString(R.string.voice_alexa)));
            mImgRequire.setImageResource(R.mipmap.pic_alexa_app);
            mTvDownload.setText(getString(R.string.common_third_party_button_download_app,getString(R.string.voice_alexa)));
            //是否支持App2App的方式
            bound = VoiceSkillHelper.alexaAppSupportAppToApp(this);
            //首次查询状态
            queryAlexaAppLinkingStatus();
        } else {
            setTitle(getString(R.string.common_third_party_bind_title,getString(R.string.voice_google)));
            mImgRequire.setImageResource(R.mipmap.pic_service_google);
            mTvDownload.setText(getString(R.string.common_third_party_button_download_app,getString(R.string.voice_google)));
            mGoogleHomePackageName = VoiceSkillHelper.googleHomeAppSupportAppToApp(this);
            bound = mGoogleHomePackageName != null;
        }
        // Checked after the assistant branch, so an empty device list overrides app support.
        if (BLEControlHelper.getInstance().getDevList().isEmpty()){
            mTvDevTip.setText(getString(R.string.common_third_party_no_device));
            mImgDevTip.setImageResource(R.mipmap.pic_service_nodevice);
            // linking needs at least one device
            bound = false;
        }else {
            mTvDevTip.setText(getString(R.string.common_third_party_device));
            mImgDevTip.setImageResource(R.mipmap.pic_service_device);
        }
        // For Alexa, the background status query may later enable the button and relabel it untie,
        // even if this line disabled it.
        mBtnLink.setEnabled(bound);
    }

    @Override
    protected void setListener() {
        mBtnLink.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The button text, not a separate flag, records whether a link exists.
                // queryAlexaAppLinkingStatus and unLink switch it between the untie and link
                // strings.
                if (mBtnLink.getText().equals(getString(R.string.device_untie))){
                    unLink();
                }else {
                    app2appLink();
                }
            }
        });

        mTvDownload.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Failures such as no app handling market URIs are caught and only printed,
                // leaving the screen unchanged.
                try {
                    // Uses the same alexa test as the rest of the class; any other type opens the
                    // other assistant's store page.
                    String packageName = "";
                    if (THIRD_TYPE_ALEXA.equalsIgnoreCase(mThirdType)){
                        packageName = "com.amazon.dee.app";
                    }else {
                        packageName = "com.google.android.apps.home";
                    }
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reached when the button text is not the untie string. The Google call needs the package name
     * found in initView.
     */
    private void app2appLink(){
        if (THIRD_TYPE_ALEXA.equalsIgnoreCase(mThirdType)){
            //Alexa App 2 App
            VoiceSkillHelper.toAlexaApp(this);
        }else {
            VoiceSkillHelper.toGoogleApp(this,mGoogleHomePackageName);
        }
    }

    private void onLinkingCompleted(boolean flag) {
        if (flag) {
            EAlertUtils.showSimpleDialog(getString(R.string.common_alexa_flip_success_headline), null);
        } else {
            EAlertUtils.showSimpleDialog(getString(R.string.common_alexa_flip_pop_up_failed), null);
        }

    }

    /**
     * Runs the status query through BLEHeartBeatTaskHelper with the loading dialog. onExe returns
     * the query result, or -3 after an IOException.
     */
    private void queryAlexaAppLinkingStatus(){
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<Integer>() {
            @Override
            public Integer onExe() {
                try {
                    return VoiceSkillHelper.alexaLinkStatusQuery();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return -3;
            }

            @Override
            public void onResult(Integer result) {
                // Only result 1 changes the page: the button is enabled and relabelled untie,
                // which sends the next click to unLink. A result of -3 or any other value leaves
                // the state set by initView.
                if (result == 1){
                    mBtnLink.setEnabled(true);
                    mBtnLink.setText(R.string.device_untie);
                }
            }
        });
    }

    /**
     * Unlinks through the same background helper; onExe returns -3 after an IOException.
     */
    private void unLink(){
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<Integer>() {
            @Override
            public Integer onExe() {
                try {
                    return VoiceSkillHelper.alexaLinkUnbind();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return -3;
            }

            @Override
            public void onResult(Integer result) {
                // Result 0 restores the link label, so the next click runs app2appLink again. Any
                // other value is shown as a warning; for example, an IOException shows "code -3".
                if (result == 0){
                    EToastUtils.showSuccess();
                    mBtnLink.setEnabled(true);
                    mBtnLink.setText(R.string.common_third_party_button_link);
                }else {
                    EToastUtils.showWarning("code " + result);
                }
            }
        });
    }
}
