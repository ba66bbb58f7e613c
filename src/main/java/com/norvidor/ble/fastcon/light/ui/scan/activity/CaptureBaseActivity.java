/*
 * Runs a camera barcode scanner and sends each decoded text into one of several import flows. The
 * camera opens once the preview surface exists: either from doOnResume or from surfaceCreated.
 * CaptureActivityHandler then feeds live results through handleDecode into onDealQR, and an image
 * picked from storage is decoded by BLQrCodeUtils and enters onDealQR the same way. onDealQR picks
 * a flow from the text's shape: an AI ingest hand-off, an HTTP or raw TCP upload of local family
 * data, a cloud family share pull, or adding a smart pad from JSON. Most flows that keep the
 * screen open end in a dialog whose button calls restartPreviewAfterDelay to scan again. The
 * fields handler, cameraManager and hasSurface are shared by the lifecycle and surface callbacks,
 * so the order in which they are set and cleared matters.
 */
package com.norvidor.ble.fastcon.light.ui.scan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ShareDataModel;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.SmartPadBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.ShareDataHelper;
import com.norvidor.ble.fastcon.light.helper.SmartPadMasterHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.UUIDHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGotoDevPage;
import com.norvidor.ble.fastcon.light.ui.scan.camera.CameraManager;
import com.norvidor.ble.fastcon.light.ui.scan.encoding.BLQrCodeUtils;
import com.norvidor.ble.fastcon.light.ui.scan.pick.PictureSelectHelper;
import com.norvidor.ble.fastcon.light.ui.yttnlock.YttnLockHelper;
import com.norvidor.ble.fastcon.light.util.BLNetworkUtils;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly.
 */

public class CaptureBaseActivity extends ETitleActivity implements SurfaceHolder.Callback {

    private static final String TAG = CaptureBaseActivity.class.getSimpleName();

    /**
     * 智能面板上报后查询私有化数据的最大重试次数。
     */
    private static final int SMART_PAD_PRIVATE_DATA_MAX_RETRY = 20;

    /**
     * Intent extra flag. When it is true, every non-empty scanned text goes straight to
     * handleVoiceUiOrAiIngestQr, and none of the other parsing in onDealQR runs.
     */
    public static final String EXTRA_FOR_AI_INGEST = "extra_for_ai_ingest";

    /**
     * Created anew on every resume in doOnResume and closed in onPause. initCamera, the viewfinder
     * and the ambient light manager all use the same instance while the screen is resumed.
     */
    private CameraManager cameraManager;
    /**
     * Drives the decode loop. It is null whenever the camera is not running, and then
     * restartPreviewAfterDelay does nothing and decodeOrStoreSavedBitmap only stores the result.
     */
    private CaptureActivityHandler handler;
    /**
     * True from surfaceCreated until surfaceDestroyed. doOnResume uses it to choose between
     * opening the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Created once in initData. The timer and beep manager are paused or closed in onPause and
     * brought back in doOnResume, and the light manager is started against each new camera
     * manager.
     */
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;
    /**
     * Rebuilt on every resume as the union of the 1D, QR, Data Matrix, Aztec and PDF417 sets and
     * passed to the decode handler.
     */
    private Collection<BarcodeFormat> decodeFormats;
    /**
     * A decode result held until a handler exists. decodeOrStoreSavedBitmap sends it and clears
     * it.
     */
    private Result savedResultToShow;
    private Button mBtnBottomHint;
    private SurfaceView mScanInputView;
    private TextView mTvScanHint;
    private ViewfinderView mViewfinderView;
    private ImageView mIvPick;
    /**
     * Checks read permission, lets the user pick an image and reports its path through the
     * listener set in setListener. onActivityResult must forward results to it for that to work.
     */
    private PictureSelectHelper mPictureSelectHelper;
    /**
     * Permission settings dialog. Nothing in this class ever resets it, so each activity instance
     * shows at most one, and checkPerm stops asking once it exists.
     */
    private AlertDialog mTipDialog;
    /**
     * Progress indicator shared by the smart pad add, cloud share pull and heartbeat upload flows.
     * It is dismissed through dismissProgressSafely from callbacks and once more in onDestroy.
     */
    private BLProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Keeps the display on while the camera preview runs, because scanning can take a while
        // without touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setBodyFullScreen();
        setLeftImg(R.mipmap.icon_white_back);
        setBackGone();
        // Binds the views and creates the progress dialog. The back control stays hidden until the
        // viewfinder reports that its first draw is done.
        initView();
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initData() {
        // Starts false so the first resume registers the surface callback and waits for
        // surfaceCreated. Objects that depend on the camera are made later, in doOnResume.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);
        mPictureSelectHelper = new PictureSelectHelper(this);


    }

    @Override
    protected void initView() {
        mViewfinderView = findViewById(R.id.viewfinder_view);
        mScanInputView = findViewById(R.id.capture_view);
        mTvScanHint = findViewById(R.id.tv_scan_hint);
        mBtnBottomHint = findViewById(R.id.btn_input);
        mIvPick = findViewById(R.id.iv_pick);
        mProgressDialog = BLProgressDialog.createDialog(this);

    }

    @Override
    protected void setListener() {
        // A single-click guard prevents repeated taps. The helper checks read permission before it
        // opens the picker.
        mIvPick.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mPictureSelectHelper.checkPicReadPermiss();
            }
        });
        // The chosen file path is loaded and decoded in scanningImageQrInfo, and then goes through
        // the same onDealQR routing as a live scan.
        mPictureSelectHelper.setOnPictureSelectedLister(new PictureSelectHelper.OnPictureSelectedLister() {
            @Override
            public void onChoose(String picPaths) {
                scanningImageQrInfo(picPaths);
            }

        });

        // Once the viewfinder has drawn, the hint text is placed at the bottom edge of the scan
        // frame (scannerEnd) and the button 60 dp below it. Both become visible along with the
        // back control. Example: scannerEnd of 900 px on a screen with density 3 puts the button's
        // top margin at 900 + 180 = 1080 px.
        mViewfinderView.setOnDrawListenr(new ViewfinderView.OnViewfinderDrawListenr() {
            @Override
            public void onDrawComplete(int end) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvScanHint.getLayoutParams();
                layoutParams.topMargin = getViewfinderView().scannerEnd;
                mTvScanHint.setLayoutParams(layoutParams);
                mTvScanHint.setVisibility(View.VISIBLE);
                layoutParams = (RelativeLayout.LayoutParams) mBtnBottomHint.getLayoutParams();
                layoutParams.topMargin = getViewfinderView().scannerEnd + EConvertUtils.dip2px(CaptureBaseActivity.this, 60);
                mBtnBottomHint.setLayoutParams(layoutParams);
                mBtnBottomHint.setVisibility(View.VISIBLE);
                setBackVisible();
            }
        });
    }

    /**
     * Subclasses override this to change the text over the scan frame. Returning empty keeps
     * whatever text the layout already holds, because initHintView returns early.
     */
    protected String scanHintText() {
        return getString(R.string.common_device_scan_put_qrcode_in_suqare);
    }

    /**
     * Sets the bottom button's text, not the hint above the frame.
     */
    protected void setScanHint(String hint) {
        mBtnBottomHint.setText(hint);
    }

    protected Button getBottomHintView() {
        return mBtnBottomHint;
    }

    /**
     * Runs on every resume, so an override of scanHintText takes effect each time the screen comes
     * back.
     */
    private void initHintView() {
        String hint = scanHintText();
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        mTvScanHint.setText(hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        doOnResume();
    }

    private void doOnResume() {
        // CameraManager must be initialized here, not in onCreate().
        cameraManager = new CameraManager(getApplication());

        // The viewfinder gets the new manager so the frame it draws matches the current camera.
        mViewfinderView.setCameraManager(cameraManager);

        // Cleared so that initCamera builds a fresh CaptureActivityHandler for this camera
        // manager.
        handler = null;

        // Locks the activity to the orientation currently on screen so the display does not rotate
        // while scanning. Any exception from the request is ignored.
        try {
            setRequestedOrientation(getCurrentOrientation());
        } catch (Exception e) {
        }

        // Reloads the beep and vibrate settings, and starts ambient light tracking on the new
        // camera manager.
        beepManager.updatePrefs();
        ambientLightManager.start(cameraManager);

        inactivityTimer.onResume();

        // Starts from an empty set and adds every family listed below, so all these 1D and 2D
        // formats are tried on each frame.
        decodeFormats = EnumSet.noneOf(BarcodeFormat.class);

        decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);

        decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        decodeFormats.addAll(DecodeFormatManager.AZTEC_FORMATS);
        decodeFormats.addAll(DecodeFormatManager.PDF417_FORMATS);

        SurfaceHolder surfaceHolder = mScanInputView.getHolder();

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }
        // The hint text is refreshed last, after the camera path has been chosen.
        initHintView();
    }

    /**
     * Turns the display rotation into a fixed activity orientation. In landscape, rotations 0 and
     * 90 give LANDSCAPE and any other rotation gives REVERSE_LANDSCAPE. In portrait, rotations 0
     * and 270 give PORTRAIT and any other rotation gives REVERSE_PORTRAIT. Example: a portrait
     * configuration at ROTATION_180 returns REVERSE_PORTRAIT.
     */
    private int getCurrentOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_270:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
        }
    }

    /**
     * Tells the decode loop that the last attempt found nothing, so it asks for another frame. It
     * needs the camera running, because handler is used without a null check.
     */
    protected void scanQrCodeFailed() {
        handler.sendEmptyMessage(R.id.decode_failed);
    }

    @Override
    protected void onPause() {
        // The decode thread is stopped and waited for before the camera driver is closed below, so
        // no decode runs against a closed camera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // If the surface was never created, the callback added in doOnResume is removed so a late
        // surfaceCreated cannot open the camera while paused. When the surface exists, the
        // callback stays registered.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = mScanInputView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer, drops cached share data and dismisses the progress dialog so
        // it does not outlive the window.
        inactivityTimer.shutdown();
        ShareDataHelper.clearShareCache();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * With no handler, the result is stored for later, and a null result wipes any stored one.
     * With a handler, a non-null result replaces the stored one, whatever is stored is sent as a
     * decode_succeeded message, and the store is then cleared. initCamera calls it with two nulls,
     * so there it only sends a result saved earlier.
     */
    private void decodeOrStoreSavedBitmap(Bitmap bitmap, Result result) {
        // Bitmap isn't used
        if (handler == null) {
            savedResultToShow = result;
        } else {
            if (result != null) {
                savedResultToShow = result;
            }
            if (savedResultToShow != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, savedResultToShow);
                handler.sendMessage(message);
            }
            savedResultToShow = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here. If hasSurface was false, initCamera then throws
        // IllegalStateException for it.
        if (holder == null) {
            ELogUtils.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Prevents a second open when doOnResume already opened the camera on a surface that still
        // existed.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next resume registers the callback and waits for a new surface instead of
        // using a dead one.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * A valid barcode has been found; its text is handled when it comes from the
     * live scan.
     *
     * @param rawResult The contents of the barcode.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Any decode restarts the inactivity countdown, even when the result is then ignored.
        inactivityTimer.onActivity();

        // Only results that come with a frame bitmap are routed. With a null bitmap the result is
        // dropped, and this method does not restart the preview.
        if (barcode != null) {
            onDealQR(rawResult.getText());
        }
    }


    /**
     * The checks run in this order. Empty text resumes the camera. The AI ingest extra sends any
     * text to the AI hand-off. A hierarchical URI is tested for an AI voice code, then for a type
     * query (HTTP upload), then for sharetype (carpark upload), then for token and did (cloud
     * share pull). A non-hierarchical text containing token, mac and devtp is read as smart pad
     * JSON. Text matching none of these starts no flow and does not restart the preview.
     */
    public void onDealQR(String data) {
        ELogUtils.d("jyq_qr", data);
        if (!TextUtils.isEmpty(data)) {
            Intent intentInput = getIntent();
            if (intentInput != null && getIntent().getBooleanExtra(EXTRA_FOR_AI_INGEST, false)) {
                handleVoiceUiOrAiIngestQr(data);
                return;
            }
            // Uri.parse looks for the first ':' to find a scheme. In a JSON object such as
            // {"token":"t","mac":"m"}, that ':' is not followed by '/', so the text is treated as
            // opaque and lands in the non-hierarchical branch.
            Uri uri = Uri.parse(data);
            if (uri == null) {
                int type = ShareDataHelper.parseQr(mActivity, data, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doOnResume();
                    }
                });
                switch (type) {
                    case 0:
                    case 1:
                    case 3:
                    case 99:
                        beepManager.playBeepSoundAndVibrate();
                        if (type != 0) {
                            int msgId = R.string.share_download_data_error;
                            switch (type) {
                                case 1:
                                case 3:
                                    msgId = R.string.alert_share_qr_code_timeout;
                                    break;
                                case 99:
                                    msgId = R.string.alert_qr_code_not_support;
                                    break;
                            }
                            EAlertUtils.showSimpleDialog(getString(msgId), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    restartPreviewAfterDelay(1000);
                                }
                            });
                        }
                        break;
                    default:
                        doOnResume();
                        break;
                }
            } else {
                // Hierarchical URIs carry query parameters, and those parameters select the flow
                // below.
                if (uri.isHierarchical()) {
                    // AI voice codes are checked first, so a URI with to=voiceUI or a non-empty D
                    // parameter never reaches the upload flows, whatever else it carries.
                    if (isAiVoiceDeviceQr(uri)) {
                        handleVoiceUiOrAiIngestQr(data);
                    } else {
                        String type = uri.getQueryParameter("type");
                        // A type parameter selects an HTTP upload of local data to the scanned
                        // URL. checkAdmin returns true and shows a refusal dialog when this phone
                        // may not do it, and only a false result lets the upload run.
                        if (type != null) {
                            if (!checkAdmin()) {
                                // The upload runs as the heartbeat helper's task, with
                                // mProgressDialog passed in. onExe always returns false and
                                // onResult is empty, so every outcome is reported from inside
                                // onExe.
                                BLEHeartBeatTaskHelper.sendNorHeartbeat(mProgressDialog, new BLEHeartBeatTaskHelper.Callback() {
                                    @Override
                                    public boolean onExe() {
                                        // The parameter is read again inside the callback. A type
                                        // other than design or family keeps the empty JSON object
                                        // as the request body.
                                        String type = uri.getQueryParameter("type");
                                        if (type == null) {
                                            return false;
                                        }
                                        JSONObject jsonObject = new JSONObject();
                                        switch (type) {
                                            case "design":
                                                jsonObject = DataUploadHelper.getSaasDesignUploadInfo();
                                                break;
                                            case "family":
                                                jsonObject = DataUploadHelper.getSaasFamilyUploadInfo();
                                                break;
                                            default:
                                                break;
                                        }
                                        // The request header carries the app UUID, a message id
                                        // built from "saas_" plus the type, and the current
                                        // family's did.
                                        JSONObject header = new JSONObject();
                                        header.put("uuid", UUIDHelper.UUID);
                                        header.put("messageId", BLEControlHelper.genHeaderMsgId("saas_" + type));
                                        header.put("did", StorageHelper.readCurrentFamilyGlobal().did);

                                        try {
                                            // The scanned text itself is the POST address. Success
                                            // means the parsed result has status 0. A null result
                                            // or any other status shows the raw response text in a
                                            // dialog that restarts scanning.
                                            String result = EOkHttpUtils.getInstance().postJson(data, header, jsonObject.toString());
                                            DataUploadHelper.UploadResult uploadResult = JSON.parseObject(result, DataUploadHelper.UploadResult.class);
                                            if (uploadResult != null && uploadResult.status == 0) {
                                                EToastUtils.showSuccess();
                                                beepManager.playBeepSoundAndVibrate();
                                                // back() leaves the scanner after a successful
                                                // upload, so the preview is not restarted on this
                                                // path.
                                                back();
                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        EAlertUtils.showSimpleDialog(result, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                restartPreviewAfterDelay(1000);
                                                            }
                                                        });

                                                    }
                                                });

                                            }
                                        } catch (IOException e) {
                                            // A network failure shows a failure toast and restarts
                                            // the preview one second later.
                                            e.printStackTrace();
                                            EToastUtils.showFail();
                                            restartPreviewAfterDelay(1000);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public void onResult(boolean result) {

                                    }
                                });
                            }
                        } else {
                            // With no type parameter, sharetype selects the carpark upload. Any
                            // other sharetype value falls through the switch without a message or
                            // a preview restart.
                            String shareType = uri.getQueryParameter("sharetype");
                            if (shareType != null) {
                                if (!checkAdmin()) {
                                    // When tcpaddr is present, it must be host:port, and it
                                    // switches the upload from HTTP to a raw TCP request.
                                    String ip = uri.getQueryParameter("tcpaddr");
                                    switch (shareType) {
                                        case "saas_carpark":
                                            BLEHeartBeatTaskHelper.sendNorHeartbeat(mProgressDialog, new BLEHeartBeatTaskHelper.Callback() {
                                                @Override
                                                public boolean onExe() {
                                                    // Gathers this phone's private data for upload. A
                                                    // null wrapper means no gateway was found, and then
                                                    // nothing is sent.
                                                    DataUploadHelper.UploadBeanWrapper uploadBeanWrapper
                                                            = DataUploadHelper.getInstance().getPrivateData(null);
                                                    if (uploadBeanWrapper == null) {
                                                        EToastUtils.show(R.string.tip_no_gateway_found);
                                                        return false;
                                                    }

                                                    String dataStr = JSON.toJSONString(uploadBeanWrapper.uploadBean);
                                                    ELogUtils.w("jyq_share", "sendShareData dataStr = " + dataStr);

                                                    // Passed to postJson as request headers on the HTTP
                                                    // path. On the TCP path it is filled by
                                                    // parseHeaderFromObj.
                                                    DataUploadHelper.UploadHeader header = new DataUploadHelper.UploadHeader();


                                                    // The body is a one-element list holding the upload
                                                    // bean, on both the TCP and the HTTP path.
                                                    ArrayList<Object> list = new ArrayList<>();
                                                    list.add(uploadBeanWrapper.uploadBean);


                                                    if (!TextUtils.isEmpty(ip)) {
                                                        try {
                                                            // Exactly one ':' is accepted. "host:8080" gives
                                                            // host and port 8080, while a bare host, or an
                                                            // address with several colons such as an IPv6
                                                            // literal, shows the unsupported alert. A
                                                            // non-numeric port throws, and the catch below
                                                            // handles it.
                                                            String[] parts = ip.split(":");
                                                            if (parts.length != 2) {
                                                                EToastUtils.show(R.string.alert_qr_code_not_support);
                                                                return false;
                                                            }
                                                            String tcpHost = parts[0];
                                                            int tcpPort = Integer.parseInt(parts[1]);
                                                            // The TCP target must share its first three IPv4
                                                            // parts with the phone's own address. Otherwise a
                                                            // dialog explains the mismatch and restarts scanning
                                                            // on dismissal.
                                                            if (!isInSameLocalNetwork(tcpHost)) {
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        EAlertUtils.showSimpleDialog(getString(R.string.alert_tcp_not_same_network), new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                restartPreviewAfterDelay(1000);
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                                return false;
                                                            }

                                                            // The request path comes from the scanned URI's
                                                            // path, or falls back to the default import path
                                                            // when that is empty. A projectid is appended as a
                                                            // query. Example: an empty path with projectid=7
                                                            // gives /industry/v1/familyinfo/import?projectid=7.
                                                            String projectid = uri.getQueryParameter("projectid");
                                                            String path = uri.getPath();
                                                            if (TextUtils.isEmpty(path)) {
                                                                path = "/industry/v1/familyinfo/import";
                                                            }
                                                            if (!TextUtils.isEmpty(projectid)) {
                                                                path += "?projectid=" + projectid;
                                                            }

                                                            EOkHttpUtils.getInstance().parseHeaderFromObj(header);

                                                            // The TCP payload is a JSON envelope that describes
                                                            // an HTTP-style request: the path, the POST method,
                                                            // headers with the app id and optional projectid,
                                                            // and the list as body.
                                                            JSONObject headersObj = new JSONObject();
                                                            headersObj.put("appid", "com.norvidor.ble");
                                                            if (!TextUtils.isEmpty(projectid)) {
                                                                headersObj.put("projectid", projectid);
                                                            }
                                                            JSONObject wrapper = new JSONObject();
                                                            wrapper.put("path", path);
                                                            wrapper.put("method", "POST");
                                                            wrapper.put("headers", headersObj);
                                                            wrapper.put("body", list);

                                                            // Blocks until the reply is read. It returns null on
                                                            // any connection or I/O error, and null leads to the
                                                            // failure toast further down.
                                                            String result = sendTcpRequest(tcpHost, tcpPort, wrapper.toJSONString());
                                                            if (!TextUtils.isEmpty(result)) {
                                                                JSONObject resultObj = JSON.parseObject(result);
                                                                if (resultObj != null) {
                                                                    Integer topStatus = resultObj.getInteger("status");
                                                                    JSONObject data = resultObj.getJSONObject("data");
                                                                    // Success needs both an outer status of 200 and an
                                                                    // inner data.status of 0. Any other reply shows
                                                                    // data.msg when it is non-empty, and otherwise the
                                                                    // raw reply text.
                                                                    if (topStatus != null && topStatus == 200
                                                                            && data != null
                                                                            && data.getInteger("status") != null && data.getInteger("status") == 0) {
                                                                        // On success, devaddr is resolved and its first
                                                                        // address is stored as the host for later use. A
                                                                        // name that fails to resolve is only logged, and the
                                                                        // flow still reports success.
                                                                        String devaddr = uri.getQueryParameter("devaddr");
                                                                        if (!TextUtils.isEmpty(devaddr)) {
                                                                            try {
                                                                                InetAddress[] inetAddresses = InetAddress.getAllByName(devaddr);
                                                                                if (inetAddresses != null && inetAddresses.length > 0) {
                                                                                    StorageHelper.saveSaasHost(inetAddresses[0].getHostAddress());
                                                                                }
                                                                            } catch (UnknownHostException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                        EToastUtils.showSuccess();
                                                                        beepManager.playBeepSoundAndVibrate();
                                                                        back();
                                                                    } else {
                                                                        String errorMsg = data != null ? data.getString("msg") : null;
                                                                        String finalErrorMsg = !TextUtils.isEmpty(errorMsg) ? errorMsg : result;
                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                EAlertUtils.showSimpleDialog(finalErrorMsg, new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                        restartPreviewAfterDelay(1000);
                                                                                    }
                                                                                });
                                                                            }
                                                                        });
                                                                    }
                                                                } else {
                                                                    // A reply that parses to null JSON is shown as raw
                                                                    // text, again with a restart on dismissal.
                                                                    String finalResult = result;
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            EAlertUtils.showSimpleDialog(finalResult, new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    restartPreviewAfterDelay(1000);
                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                                }
                                                            } else {
                                                                EToastUtils.showFail();
                                                                restartPreviewAfterDelay(1000);
                                                            }
                                                        } catch (Exception e) {
                                                            // Any exception here, including a bad port number or
                                                            // a failed lookup, ends in a failure toast and a
                                                            // restart one second later.
                                                            e.printStackTrace();
                                                            EToastUtils.showFail();
                                                            restartPreviewAfterDelay(1000);
                                                        }
                                                    } else {
                                                        try {
                                                            // Without tcpaddr, the same list is POSTed to the
                                                            // scanned URL with the prepared header. Success is
                                                            // status 0, and it is handled like the TCP case,
                                                            // including saving devaddr.
                                                            String result = EOkHttpUtils.getInstance().postJson(data, header, JSON.toJSONString(list));
                                                            DataUploadHelper.UploadResult uploadResult = JSON.parseObject(result, DataUploadHelper.UploadResult.class);
                                                            if (uploadResult != null && uploadResult.status == 0) {
                                                                String devaddr = uri.getQueryParameter("devaddr");
                                                                if (!TextUtils.isEmpty(devaddr)) {
                                                                    try {
                                                                        InetAddress[] inetAddresses = InetAddress.getAllByName(devaddr);
                                                                        if (inetAddresses != null && inetAddresses.length > 0) {
                                                                            StorageHelper.saveSaasHost(inetAddresses[0].getHostAddress());
                                                                        }
                                                                    } catch (UnknownHostException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                                EToastUtils.showSuccess();
                                                                beepManager.playBeepSoundAndVibrate();
                                                                back();
                                                            } else {
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        EAlertUtils.showSimpleDialog(result, new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                restartPreviewAfterDelay(1000);
                                                                            }
                                                                        });

                                                                    }
                                                                });

                                                            }
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                            EToastUtils.showFail();
                                                            restartPreviewAfterDelay(1000);
                                                        }
                                                    }


                                                    return false;
                                                }

                                                @Override
                                                public void onResult(boolean result) {

                                                }
                                            });

                                            break;
                                        default:
                                            break;
                                    }
                                }


                            } else {
                                // With neither type nor sharetype, a text containing both "token"
                                // and "did" is treated as a cloud share link. The progress dialog
                                // stays up until the pull answers.
                                if (data.contains("token") && data.contains("did")) {
                                    mProgressDialog.show();
                                    CloudShareHelper.pullFamilyPrivateData(data, new SimpleCallback<CloudShareHelper.FamilyPrivateDataResult>() {
                                        @Override
                                        public boolean onCallback(final CloudShareHelper.FamilyPrivateDataResult baseResult) {
                                            // The callback switches to the UI thread before
                                            // touching dialogs, and dismisses progress only while
                                            // the activity is not finishing.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mProgressDialog != null && mActivity != null && !mActivity.isFinishing()) {
                                                        mProgressDialog.dismiss();
                                                    }

                                                    // Status 0 with family data decodes the embedded
                                                    // share payload. Status 0 with an empty payload is
                                                    // reported with the expired-code alert.
                                                    if (baseResult.status == 0) {
                                                        beepManager.playBeepSoundAndVibrate();
                                                        if (baseResult.familyData != null && !TextUtils.isEmpty(baseResult.familyData.data)) {

                                                            ShareDataModel.ShareDataBean qrDataBean = ShareDataHelper.parseQr(baseResult.familyData.data);
                                                            // A p value of 1 marks the shared role as admin. The
                                                            // other fields supply the share time, family did and
                                                            // key, host and name that checkMemUpload needs.
                                                            boolean qrIsAdmin = qrDataBean.getP() == 1;
                                                            long qrShareTime = qrDataBean.getDt();
                                                            String qrFamilyDid = qrDataBean.getSid();
                                                            String qrFamilyToken = qrDataBean.getSkey();
                                                            String qrHost = qrDataBean.getSr();
                                                            String qrFamilyName = qrDataBean.getN();
                                                            // A share of the family that is already current on
                                                            // this phone is refused with a dialog, unless
                                                            // StorageHelper.isPhoneB() is true.
                                                            if (qrFamilyDid != null && qrFamilyDid.equalsIgnoreCase(StorageHelper.readCurrentFamilyGlobal().did) && !StorageHelper.isPhoneB()) {
                                                                EAlertUtils.showSimpleDialog(getString(R.string.family_already_have), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        restartPreviewAfterDelay(1000);
                                                                    }
                                                                });
                                                            } else {
                                                                // The share time is narrowed from long to int before
                                                                // it is passed on.
                                                                checkMemUpload(qrHost, qrFamilyDid, qrFamilyToken, qrIsAdmin, (int) qrShareTime, qrFamilyName, baseResult);
                                                            }
                                                        } else {
                                                            EAlertUtils.showSimpleDialog(getString(R.string.alert_share_qr_code_timeout), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    restartPreviewAfterDelay(1000);
                                                                }
                                                            });
                                                        }
                                                    } else {
                                                        // Status 1 maps to the expired alert and 99 to the
                                                        // unsupported alert. Any other status uses the text
                                                        // built by EAppUtils.getErrStr. Every case restarts
                                                        // scanning after the dialog.
                                                        int msgId;
                                                        String msg;
                                                        switch (baseResult.status) {
                                                            case 1:
                                                                msgId = R.string.alert_share_qr_code_timeout;
                                                                break;
                                                            case 99:
                                                                msgId = R.string.alert_qr_code_not_support;
                                                                break;
                                                            default:
                                                                msgId = -1;
                                                                break;
                                                        }
                                                        if (msgId != -1) {
                                                            msg = getString(msgId);
                                                        } else {
                                                            msg = EAppUtils.getErrStr(baseResult);
                                                        }
                                                        EAlertUtils.showSimpleDialog(msg, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                restartPreviewAfterDelay(1000);
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                            return true;
                                        }
                                    });
                                }
                            }
                        }
                    }
                } else {
                    // Non-hierarchical text counts as a smart pad code only when it contains
                    // "token", "mac" and "devtp". checkAdmin must return false before the text is
                    // parsed.
                    if (data.contains("token") && data.contains("mac") && data.contains("devtp")) {
                        if (!checkAdmin()) {
                            beepManager.playBeepSoundAndVibrate();
                            SmartPadBean smartPadBean = JSON.parseObject(data, SmartPadBean.class);
                            if (smartPadBean != null) {
                                // The MAC must be longer than four characters, and its last four
                                // become the name suffix. For example, mac "A1B2C3D4E5F6" gives
                                // the smart pad type name followed by " E5F6". A shorter MAC shows
                                // no dialog and does not restart the preview.
                                if (smartPadBean.mac.length() > 4) {
                                    String name = getString(R.string.device_type_name_smart_pad) + " " + smartPadBean.mac.substring(smartPadBean.mac.length() - 4);
                                    boolean hasYttn = (smartPadBean.bdevtp != null) && smartPadBean.bdevtp > 0;
                                    // Looks up stored devices of the two listed type codes. Their
                                    // presence, together with bdevtp, decides syncVideoDoorLock.
                                    List<DeviceInfo> devices = StorageHelper.devQueryByType(new int[]{70731, 70759});
                                    //私有化B设备（bdevtp > 0）且本地存在门锁时，才需要同步门锁。
                                    boolean syncVideoDoorLock = hasYttn && devices != null && !devices.isEmpty();
                                    // Confirming adds the pad through doAddSmartPad. Cancelling
                                    // restarts the preview one second later.
                                    EAlertUtils.showSimpleDialog(getString(R.string.alert_qrcode_device_add, name), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            doAddSmartPad(name, smartPadBean, syncVideoDoorLock);

                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            restartPreviewAfterDelay(1000);
                                        }
                                    });
                                }

                            }


                        }
                    }
                }
            }
        } else {
            doOnResume();
        }
    }

    /**
     * Returns true, and shows a refusal dialog that restarts scanning, when
     * StorageHelper.isPhoneB() is true. Callers go ahead only on false, so a true result means the
     * action is blocked.
     */
    private boolean checkAdmin() {
        if (StorageHelper.isPhoneB()) {
            EAlertUtils.showSimpleDialog(getString(R.string.not_admin_invalid_opt), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restartPreviewAfterDelay(1000);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uploads the shared family data together with the QR fields. On failure it offers a retry
     * that calls this method again with the same arguments, so the user can retry any number of
     * times. Success, or cancelling the retry, restarts the preview after one second.
     */
    private void checkMemUpload(final String qrHost, final String qrFamilyDid, final String qrFamilyToken,
                                final boolean qrIsAdmin, final int qrShareTime, final String qrFamilyName, CloudShareHelper.FamilyPrivateDataResult baseResult) {
        CloudShareHelper.uploadMem(baseResult.familyData, qrHost, qrFamilyDid, qrFamilyToken, qrIsAdmin, qrShareTime, new SimpleCallback<Boolean>() {
            @Override
            public boolean onCallback(Boolean result) {
                if (!result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EAlertUtils.showSimpleDialog(getString(R.string.tip_upload_mem_fail), R.string.common_retry, R.string.common_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkMemUpload(qrHost, qrFamilyDid, qrFamilyToken, qrIsAdmin, qrShareTime, qrFamilyName, baseResult);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    restartPreviewAfterDelay(1000);
                                }
                            });
                        }
                    });
                } else {
                    restartPreviewAfterDelay(1000);
                }
                return false;
            }
        });
    }

    /**
     * Builds a DeviceInfo from the scanned JSON, using a freshly generated device address. A pad
     * without bdevtp is stored and the screen closes at once. A pad with bdevtp above 0 is
     * uploaded first and stored only when the upload returns status 0.
     * waitSmartPadCloudReadyThenWrite then finishes the setup.
     */
    private void doAddSmartPad(String name, SmartPadBean smartPadBean, boolean syncVideoDoorLock) {
        final DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.name = name;
        deviceInfo.did = smartPadBean.mac;
        deviceInfo.token = smartPadBean.token;
        deviceInfo.setType(smartPadBean.devtp);
        deviceInfo.addr = BLSBleLight.generateOneDeviceAddr(true);
        //私有化B设备，需要上报IC Pad
        if (smartPadBean.bdevtp != null && smartPadBean.bdevtp > 0) {
            // The bdevtp value is kept as the version string. For example, bdevtp 3 gives version
            // "3".
            deviceInfo.version = String.valueOf(smartPadBean.bdevtp);
            DevExtendInfoBean bean = new DevExtendInfoBean();
            // The extend fields set here are written into the device by modifyExtend before the
            // upload, so the upload carries them.
            bean.openmqtt = "true";
            bean.source = "blegroup";
            bean.hwcode = 10;
            //spaceid 填充为网关 did
            bean.spaceid = StorageHelper.readGatewayDidToken().did;
            //第一个智能面板判定为主面板
            if (StorageHelper.devQueryToIcPad().isEmpty()) {
                bean.master = true;
            }
            deviceInfo.modifyExtend(bean);

            // Progress stays up through the upload, the polling and the lock binding. The failure
            // paths in this method dismiss it through dismissProgressSafely.
            if (mProgressDialog != null) {
                mProgressDialog.show();
            }
            try {
                DataUploadHelper.getInstance().uploadDomain2ToICPad(deviceInfo, new EOkHttpUtils.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        // The response body is read once here. A non-success response, or a body
                        // that is not status 0, reports the problem, and the device is not stored.
                        if (response != null && response.isSuccessful()) {
                            DataUploadHelper.UploadResult result = JSON.parseObject(response.body().string(), DataUploadHelper.UploadResult.class);
                            if (result != null && result.status == 0) {
                                StorageHelper.devCreateOrUpdate(deviceInfo);
                                //上报成功后，轮询 IC Pad 私有化信息，就绪后再写入私有化数据。
                                waitSmartPadCloudReadyThenWrite(deviceInfo, syncVideoDoorLock, SMART_PAD_PRIVATE_DATA_MAX_RETRY);
                            } else {
                                dismissProgressSafely();
                                EToastUtils.showWarning(EAppUtils.getErrStr(result));
                            }
                        } else {
                            dismissProgressSafely();
                            EToastUtils.showFail();
                        }
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        dismissProgressSafely();
                        EToastUtils.showFail();
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while starting the upload are reported the same way as a
                // failed callback.
                e.printStackTrace();
                dismissProgressSafely();
                EToastUtils.showFail();
            }
        } else {//非私有化
            // Without bdevtp, the pad is only stored locally and the screen closes. No upload is
            // made.
            StorageHelper.devCreateOrUpdate(deviceInfo);
            back();
        }
    }

    /**
     * 轮询 IC Pad 私有化信息，查询成功或重试次数用尽后写入私有化数据，每次重试间隔 1 秒。
     */
    private void waitSmartPadCloudReadyThenWrite(final DeviceInfo smartPad, final boolean syncVideoDoorLock,
                                                 final int retryLeft) {
        ELogUtils.d(TAG, "waitSmartPadCloudReady: query private data, retryLeft=" + retryLeft + ", did=" + smartPad.did);
        DataUploadHelper.getInstance().pullAllMTagsFromToICPad(smartPad,
                new SimpleCallback<List<NameValueBean<String>>>() {
                    @Override
                    public boolean onCallback(List<NameValueBean<String>> result) {
                        // Any non-null list counts as ready, even an empty one. Otherwise the
                        // query is retried through mHandler one second later while retryLeft is
                        // above 1. Starting from 20, that gives at most 20 queries and 19 waits
                        // before the data is written anyway.
                        if (result != null) {
                            ELogUtils.d(TAG, "waitSmartPadCloudReady: query success, start write private data. did=" + smartPad.did);
                            writeSmartPadPrivateData(smartPad, syncVideoDoorLock);
                        } else if (retryLeft > 1) {
                            ELogUtils.w(TAG, "waitSmartPadCloudReady: query fail, retry after 1s. nextRetryLeft=" + (retryLeft - 1) + ", did=" + smartPad.did);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    waitSmartPadCloudReadyThenWrite(smartPad, syncVideoDoorLock, retryLeft - 1);
                                }
                            }, 1000);
                        } else {
                            ELogUtils.w(TAG, "waitSmartPadCloudReady: query fail after max retry, write anyway. did=" + smartPad.did);
                            writeSmartPadPrivateData(smartPad, syncVideoDoorLock);
                        }
                        return false;
                    }
                });
    }

    /**
     * 将主面板、从面板及白名单信息同步到 IC Pad。
     */
    private void writeSmartPadPrivateData(final DeviceInfo smartPad, final boolean syncVideoDoorLock) {
        ELogUtils.d(TAG, "writeSmartPadPrivateData: sync master_slave_info to all pads. did=" + smartPad.did);
        // With no master pad, master/slave info is cleared on every pad; otherwise it is pushed to
        // all pads. The third-party whitelist is then synced to the master. These calls run on
        // whichever thread invoked this method.
        if (SmartPadMasterHelper.findMasterSmartPad() == null) {
            SmartPadMasterHelper.clearMasterSlaveInfoOnAllPads();
        } else {
            SmartPadMasterHelper.syncSmartPadMasterSlaveInfo();
        }
        SmartPadMasterHelper.syncThirdWhiteListToMaster();
        // UI work is posted to mHandler and skipped when the activity is finishing or destroyed,
        // because this can run after the user has left.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                    ELogUtils.w(TAG, "writeSmartPadPrivateData: activity finished, skip UI. did=" + smartPad.did);
                    return;
                }
                DeviceInfo masterPad = SmartPadMasterHelper.findMasterSmartPad();
                // Locks are bound only when the sync was requested and a master pad exists. The
                // lock helper's callback shows success and closes the screen whatever Boolean it
                // receives.
                if (syncVideoDoorLock && masterPad != null) {
                    YttnLockHelper.bindAllYttn2ToIcPad(mProgressDialog, masterPad, new SimpleCallback<Boolean>() {
                        @Override
                        public boolean onCallback(Boolean result) {
                            EToastUtils.showSuccess();
                            back();
                            return false;
                        }
                    });
                } else {
                    // A requested lock sync with no master pad is logged and skipped, and the add
                    // still counts as a success.
                    if (syncVideoDoorLock) {
                        ELogUtils.w(TAG, "writeSmartPadPrivateData: no master pad, skip binding locks. did=" + smartPad.did);
                    }
                    dismissProgressSafely();
                    EToastUtils.showSuccess();
                    back();
                }
            }
        });
    }

    /**
     * Posts the dismissal to mHandler so network callbacks can call it from any thread. It is
     * skipped while the activity is finishing.
     */
    private void dismissProgressSafely() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mActivity != null && !mActivity.isFinishing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens the camera on the given surface and creates the decode handler once. A null holder
     * throws, and an already open camera is left as it is. Any open failure leads to the camera
     * permission check, and handler stays null, so no preview starts.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats, null, null, cameraManager);
            }

            // Sends a result that was saved before the handler existed, if there is one.
            decodeOrStoreSavedBitmap(null, null);
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            checkCameraPerm();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            checkCameraPerm();
        }
    }

    /**
     * Uses the camera permission group with its explanation text.
     */
    private void checkCameraPerm() {
        checkPerm(Manifest.permission_group.CAMERA, EAppUtils.getString(R.string.alert_perm_camera));
    }

    private void checkStoragePerm() {
        // On Android 13 and later, no storage check is made here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        checkPerm(Manifest.permission_group.STORAGE, EAppUtils.getString(R.string.alert_perm_storage));
    }

    /**
     * Does nothing when the group is already granted or a settings dialog already exists. During
     * the deny cooldown it goes straight to the settings dialog; otherwise an explanation dialog
     * asks first. Confirming requests the permission and shows the settings dialog on denial.
     * Cancelling records the denial and goes to MainActivity, or simply closes when MainActivity
     * is already on top.
     */
    private void checkPerm(final String permGroup, String msg) {
        if (!EPermissionUtils.isGranted(permGroup)) {
            if (mTipDialog == null) {
                if (EPermissionUtils.isInDenyCooldown(permGroup)) {
                    showPermSettingsDialog(permGroup);
                } else {
                    EAlertUtils.showSimpleDialog(msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EPermissionUtils.permission(permGroup).callback(new EPermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> granted) {
                                }

                                @Override
                                public void onDenied(List<String> deniedForever, List<String> denied) {
                                    showPermSettingsDialog(permGroup);
                                }
                            }).request();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EPermissionUtils.markDenied(permGroup);
                            Activity curActivity = EAppUtils.getTopActivity();
                            if (curActivity != null && !(curActivity instanceof MainActivity)) {
                                // EventGotoDevPage is posted before MainActivity is brought
                                // forward with CLEAR_TOP, which removes the activities above it,
                                // this scanner included.
                                EventBus.getDefault().post(new EventGotoDevPage());
                                EActivityStartHelper.build(curActivity, MainActivity.class)
                                        .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .navigation();
                            } else {
                                back();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the one-time settings dialog, and both of its buttons close the scanner. Only the
     * camera group gets a readable name; any other group shows its raw group string in the title
     * and message.
     */
    private void showPermSettingsDialog(final String permGroup) {
        if (mTipDialog != null) {
            return;
        }

        String permName = permGroup;
        if (Manifest.permission_group.CAMERA.equals(permGroup)) {
            permName = getString(R.string.common_system_camera);
        }
        mTipDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.common_notice_cannot_use, permName))
                .setMessage(getString(R.string.common_notice_open_permis, permName))
                .setPositiveButton(getString(R.string.common_general_button_goto_set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //引导用户到设置中去进行设置
                        EPermissionUtils.launchAppDetailsSettings();
                        // The scanner closes right after the settings page is opened, so the
                        // camera is not retried on return.
                        back();
                    }
                })
                .setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        back();
                    }
                })
                .create();

        mTipDialog.show();
    }

    /**
     * Read by the decode classes. It is null while the camera is not running.
     */
    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public ViewfinderView getViewfinderView() {
        return mViewfinderView;
    }

    public void drawViewfinder() {
        mViewfinderView.drawViewfinder();
    }

    /**
     * Does nothing when the camera is not running. The delayed restart_preview message lets the
     * decode handler begin a new scan. Every flow in this class uses a delay of 1000 ms.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    /**
     * Loads the picked file as a bitmap with both Glide caches skipped, so the file is read fresh
     * each time, and then decodes it. A found code goes through onDealQR like a live scan; no code
     * gives the invalid-code alert.
     */
    private void scanningImageQrInfo(String picPaths) {
        Glide.with(mActivity)
                .asBitmap()
                .load(new File(picPaths))//图片的路径
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        Result result = BLQrCodeUtils.scanningImage(bitmap);
                        if (result != null) {
                            onDealQR(result.getText());
                        } else {
                            invalidQrCode(getString(R.string.common_device_invalid_qrcode_barcode));
                        }
                    }
                });
    }

    /**
     * Every alert shown from here restarts the preview one second after its button is tapped.
     */
    public void showScanQrCodeAlert(String msg) {
        EAlertUtils.showSimpleDialog(msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                restartPreviewAfterDelay(1000);
            }
        });
    }

    public void invalidQrCode(String msg) {
        // An empty message falls back to the generic invalid-code text.
        if (!TextUtils.isEmpty(msg)) {
            showScanQrCodeAlert(msg);
        } else {
            showScanQrCodeAlert(getString(R.string.common_device_invalid_qrcode_barcode));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the picture helper so the chosen image path reaches the
        // listener set in setListener.
        mPictureSelectHelper.onActivityResult(requestCode, resultCode, data, false);
    }

    /**
     * 检查目标IP是否在同一局域网内
     *
     * @param targetIp 目标IP地址
     * @return true 如果在同一网段，false 否则
     */
    private boolean isInSameLocalNetwork(String targetIp) {
        try {
            // An empty local address, for example when the phone has no network, gives false.
            String localIp = BLNetworkUtils.localIp(mActivity);
            if (TextUtils.isEmpty(localIp) || TextUtils.isEmpty(targetIp)) {
                ELogUtils.w("jyq_tcp", "Local IP or target IP is empty. Local: " + localIp + ", Target: " + targetIp);
                return false;
            }

            ELogUtils.d("jyq_tcp", "Checking network: Local IP = " + localIp + ", Target IP = " + targetIp);

            // Both strings must split into exactly four dot-separated parts. The first three parts
            // are compared as text, not as numbers. For example, A.B.C.20 and A.B.C.5 match, while
            // A.B.D.5 does not.
            String[] localParts = localIp.split("\\.");
            String[] targetParts = targetIp.split("\\.");
            if (localParts.length != 4 || targetParts.length != 4) {
                ELogUtils.w("jyq_tcp", "Invalid IP format");
                return false;
            }

            // 检查前三个段是否一致
            boolean result = localParts[0].equals(targetParts[0])
                    && localParts[1].equals(targetParts[1])
                    && localParts[2].equals(targetParts[2]);

            ELogUtils.d("jyq_tcp", "Network check result: " + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            ELogUtils.e("jyq_tcp", "Error checking network: " + e.getMessage());
            // Any exception during the check counts as a different network.
            return false;
        }
    }

    /**
     * Opens a new socket and sends the UTF-8 text in a single write. Reads use a 30 second
     * timeout. Any exception, including a timeout or a refused connection, returns null. The
     * streams and the socket are closed in finally on every path.
     */
    private String sendTcpRequest(String host, int port, String data) {
        Socket socket = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            ELogUtils.d("jyq_tcp", "Connecting to TCP server: " + host + ":" + port);
            socket = new Socket(host, port);
            socket.setSoTimeout(30000);
            out = socket.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            out.flush();
            ELogUtils.d("jyq_tcp", "Sent data: " + data);
            in = socket.getInputStream();
            byte[] buffer = new byte[4096];
            int bytesRead;
            StringBuilder responseBuilder = new StringBuilder();
            // Reading stops at end of stream or at the first read that returns fewer than 4096
            // bytes. For example, a 5000-byte reply that arrives as 4096 and then 904 bytes is
            // read in two rounds.
            while ((bytesRead = in.read(buffer)) != -1) {
                String chunk = new String(buffer, 0, bytesRead, "UTF-8");
                responseBuilder.append(chunk);
                if (bytesRead < buffer.length) {
                    break;
                }
            }
            String response = responseBuilder.toString();
            ELogUtils.d("jyq_tcp", "Received response: " + response);

            return response;
        } catch (Exception e) {
            e.printStackTrace();
            ELogUtils.e("jyq_tcp", "TCP request failed: " + e.getMessage());
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 识别 AI 语音设备二维码。
     */
    private static boolean isAiVoiceDeviceQr(@androidx.annotation.Nullable Uri uri) {
        // A to parameter equal to voiceUI, ignoring case, or any non-empty D parameter marks an AI
        // voice code. For example, ?to=VOICEUI matches and ?D= with an empty value does not.
        if (uri == null) {
            return false;
        }
        if ("voiceUI".equalsIgnoreCase(uri.getQueryParameter("to"))) {
            return true;
        }
        return !TextUtils.isEmpty(uri.getQueryParameter("D"));
    }

    /**
     * Beeps, trims the text and hands it to MainActivity for the AI assistant. Text that is empty
     * after trimming restarts scanning. An unavailable assistant shows the unsupported alert
     * instead.
     */
    private void handleVoiceUiOrAiIngestQr(final String rawQrContent) {
        beepManager.playBeepSoundAndVibrate();
        final String qr = rawQrContent == null ? "" : rawQrContent.trim();
        if (TextUtils.isEmpty(qr)) {
            restartPreviewAfterDelay(1000);
            return;
        }
        if (!FlutterHelper.isAiAssistantAvailable()) {
            EAlertUtils.showSimpleDialog(
                    getString(R.string.alert_qr_code_not_support),
                    (dlg, which) -> restartPreviewAfterDelay(1000));
            return;
        }
        ELogUtils.i("voiceAddDev-scan", "voiceUI qr len=" + qr.length());
        // The trimmed payload is stored in FlutterHelper and the AI add-device flag is cleared
        // before MainActivity is started with open_ai set.
        FlutterHelper.setPendingScanPayload(qr);
        FlutterHelper.sScanAddDeviceForAi = false;

        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("open_ai", true);
        // SINGLE_TOP together with CLEAR_TOP reuses a MainActivity already in the task and drops
        // the activities above it. finish() then closes this scanner as well.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Starts the scanner from whichever activity is currently on top, with no extras, so the AI
     * ingest flag is off.
     */
    public static void navigate() {
        EActivityStartHelper.build(EAppUtils.getTopActivity(), CaptureBaseActivity.class)
                .navigation();
    }
}
