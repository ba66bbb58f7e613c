/*
 * Sends the Wi-Fi name, password and current server host id (plus, for one device type, the
 * current family's id and token) to a BLE device through BLSBleLight's gateway configuration. It
 * shows progress as four steps and then a success or failure screen. initData reads the intent and
 * builds the config info, the SDK callback and a Handler, and initView then starts the run. The
 * callback never touches views; it posts messages whose arg1 says step or result and whose arg2
 * holds the step number or result code, and the Handler turns them into refreshView or
 * refreshResultView calls. mState, shared by the callback and startConfig, keeps reported states
 * from going backwards.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.BLEGatewayConfigInfo;
import cn.com.broadlink.blelight.interfaces.OnGatewayConfigCallbackV2;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.ServerHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.websocket.BLWebSocketHelper;

public class DevAddIhgActivity extends ETitleActivity {

    public static final String          TAG_WIFI_SSID = "TAG_WIFI_SSID";
    public static final String          TAG_WIFI_PWD  = "TAG_WIFI_PWD";
    public static final String          TAG_DEV       = "FLAG_DEV";
    /**
     * Every message uses what 0, arg1 is MSG_TYPE_STEP or MSG_TYPE_RESULT, and arg2 is the step
     * number or a result code. The Handler treats only arg2 == 1 as success, so MSG_RESULT_FAIL
     * (2) or any other value means failure.
     */
    private final       int             MSG_RESULT_SUCCESS     = 1;
    private final       int             MSG_RESULT_FAIL        = 2;
    private final       int             MSG_TYPE_STEP          = 3;
    private final       int             MSG_TYPE_RESULT        = 4;
    private DeviceInfo                 mDev;
    /**
     * Highest state reported in the current run. startConfig resets it to 0, and onStateResult
     * compares against it to drop late, lower states.
     */
    private int                        mState                 = 0;
    /**
     * Outcome of the last result shown; the done button turns it into RESULT_OK or
     * RESULT_CANCELED.
     */
    private boolean                    mResult;
    private Handler                    mRefreshHandler;
    private String                     mSsid;
    private String                     mPwd;
    private LinearLayout               mOneStepLayout;
    private LinearLayout               mTwoStepLayout;
    private LinearLayout               mThreeStepLayout;
    private LinearLayout               m4StepLayout;
    private ImageView                  mOneStepSuccess;
    private ImageView                  mTwoStepSuccess;
    private ImageView                  mThreeStepSuccess;
    private ImageView                  m4StepSuccess;
    private ProgressBar                mOneStepLoading;
    private ProgressBar                mTwoStepLoading;
    private ProgressBar                mThreeStepLoading;
    private ProgressBar                m4StepLoading;
    private View                       mCenterLineOne;
    private View                       mCenterLineTwo;
    private View                       mCenterLine3;
    private TextView                   mTvStepTwo;
    private TextView                   mTvStep4;
    private TextView                   mTvFindDeviceTitle;
    private TextView                   mTvTip;
    private TextView                   mBtDone;
    private OnGatewayConfigCallbackV2 mDevCallback;
    private BLEGatewayConfigInfo      mGatewayConfigInfo;

    @Override
    protected int provideLayout() {
        return R.layout.activity_config_ihg;
    }

    @Override
    protected void initData() {
        mSsid = getIntent().getStringExtra(TAG_WIFI_SSID);
        mPwd = getIntent().getStringExtra(TAG_WIFI_PWD);
        mDev = getIntent().getParcelableExtra(TAG_DEV);

        // Applies posted progress to the views. A result message such as arg1 4, arg2 2, obj
        // "error -9" shows the failure screen with that text and then stops the configuration; any
        // other arg1 passes arg2 to refreshView as the step.
        mRefreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == MSG_TYPE_RESULT) {
                    String resultMsg = null;
                    if (msg.obj != null) {
                        resultMsg = (String)msg.obj;
                    }
                    refreshResultView(msg.arg2 == 1, resultMsg);
                    stopConfig();
                } else {
                    refreshView(msg.arg2);
                }
            }
        };

        // Built once per screen and reused by every startConfig call; the host id is read from
        // ServerHelper's current server at this moment.
        mGatewayConfigInfo = new BLEGatewayConfigInfo(mSsid,
                                                        mPwd,
                                                        ServerHelper.getInstance().getCurrent().hostId);
        // Only devices of type 0xb462 also get the current family's id and token added to the
        // config.
        if (mDev.getType() == 0xb462) {
            final FamilyBean familyBean = StorageHelper.readCurrentFamilyGlobal();
            mGatewayConfigInfo.setFamilyId(familyBean.did);
            mGatewayConfigInfo.setToken(familyBean.token);
        }
        mDevCallback = new OnGatewayConfigCallbackV2() {

            @Override
            public void onTokenReturn(int result, String deviceId, String token, boolean mqttSuccess) {
                // Stores the returned token and device id on mDev, with the MAC derived from that
                // id, so that StorageHelper.devUpdate saves them on success. This callback reports
                // success only when mqttSuccess is true; otherwise success waits for state 4 in
                // onStateResult.
                mDev.token = token;
                mDev.wifiDid = deviceId;
                mDev.mac = EAppUtils.did2Mac(mDev.wifiDid);
                if (mqttSuccess) {
                    mRefreshHandler.sendMessage(mRefreshHandler.obtainMessage(0, MSG_TYPE_RESULT, MSG_RESULT_SUCCESS));
                }
            }

            @Override
            public void onStateResult(int result, int state, int error) {
                // States must not go backwards. With mState 3, a late state 2 is logged and
                // ignored, while a repeated state 3 is processed again.
                if (mState > state) {
                    ELogUtils.w("jyq_gateway_app", "state < mState, mState:" + mState + ", state:" + state);
                    return;
                }
                mState = state;
                // Any nonzero error ends the run as a failure whatever the state. Only error 0
                // falls through to the state handling below.
                if (error != 0) {
                    mRefreshHandler.sendMessage(mRefreshHandler.obtainMessage(0,
                            MSG_TYPE_RESULT,
                            MSG_RESULT_FAIL,
                            getGatewayErrorMsg(error)));
                } else if (state == 4) {
                    // State 4 with no error ends the run as a success, the same result that
                    // onTokenReturn posts when mqttSuccess is true.
                    mRefreshHandler.sendMessage(mRefreshHandler.obtainMessage(0, MSG_TYPE_RESULT, MSG_RESULT_SUCCESS));
                } else {
                    // Any other error-free state becomes a step update. refreshView acts only on 1
                    // to 4, so a state such as 0 or 5 only hides the done button.
                    mRefreshHandler.sendMessage(mRefreshHandler.obtainMessage(0, MSG_TYPE_STEP, state));
                }
            }

            @Override
            public void onTimeout() {
                // A timeout is reported as a failure with the message for error code -1.
                mRefreshHandler.sendMessage(mRefreshHandler.obtainMessage(0,
                        MSG_TYPE_RESULT,
                        MSG_RESULT_FAIL,
                        getGatewayErrorMsg(-1)));
            }

            // Stop notifications are ignored; the outcome comes only from the three callbacks
            // above.
            @Override
            public void onStopped() {

            }

        };

    }

    /**
     * Maps the SDK's negative error codes to messages, with -2 and -3 sharing one string and -5
     * and -6 another. Any other code, e.g. -9, yields the literal "error -9".
     */
    private String getGatewayErrorMsg(int error) {
        switch (error) {
            case -1:
                return this.getString(R.string.device_add_wifi_error_1);
            case -2:
            case -3:
                return this.getString(R.string.device_add_wifi_error_3);
            case -4:
                return this.getString(R.string.device_add_wifi_error_5);
            case -5:
            case -6:
                return this.getString(R.string.device_add_wifi_error_6);
            case -7:
                return this.getString(R.string.device_add_wifi_error_9);
            default:
                return "error " + error;
        }
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.dev_title_select_net));
        mTvFindDeviceTitle = findViewById(R.id.tv_find_device_title);
        mTvTip = findViewById(R.id.tv_tip);
        mOneStepLayout = findViewById(R.id.one_step_layout);
        mOneStepSuccess = findViewById(R.id.one_step_success);
        mOneStepLoading = findViewById(R.id.one_step_loading);
        mCenterLineOne = findViewById(R.id.center_line_one);

        mTwoStepLayout = findViewById(R.id.two_step_layout);
        mTwoStepSuccess = findViewById(R.id.two_step_success);
        mTwoStepLoading = findViewById(R.id.two_step_loading);
        mTvStepTwo = findViewById(R.id.tv_step_two);
        mCenterLineTwo = findViewById(R.id.center_line_two);

        mThreeStepLayout = findViewById(R.id.three_step_layout);
        mThreeStepSuccess = findViewById(R.id.three_step_success);
        mThreeStepLoading = findViewById(R.id.three_step_loading);

        m4StepLayout = findViewById(R.id.four_step_layout);
        m4StepSuccess = findViewById(R.id.four_step_success);
        m4StepLoading = findViewById(R.id.four_step_loading);
        mCenterLine3 = findViewById(R.id.center_line_three);
        mTvStep4 = findViewById(R.id.tv_step_four);
        mBtDone = findViewById(R.id.bt_done);

        // The title and step-two label depend on whether an SSID was passed. A null or empty one
        // uses the generic pairing texts; otherwise the SSID is placed into the text.
        refreshTip();
        if (TextUtils.isEmpty(mSsid)) {
            mTvStepTwo.setText(R.string.device_pairing_state2);
        } else {
            mTvStepTwo.setText(getString(R.string.common_device_discover_connecting_state_wifi, mSsid));
        }

        // Starting here relies on initData having already built mRefreshHandler,
        // mGatewayConfigInfo and mDevCallback. The BLE receive service started next is stopped
        // again in onDestroy.
        startConfig();
        BLSBleLight.startBleReceiveService();

    }

    /**
     * State n marks steps 1 to n done (check shown, spinner hidden), shows step n+1 loading and
     * hides later steps. For example, state 2 gives steps one and two checked, step three spinning
     * and step four hidden, while state 4 marks all four done. The done button is hidden on every
     * call.
     */
    private void refreshView(int state) {
        mBtDone.setVisibility(View.GONE);
        switch (state) {
            case 1:
                mOneStepLayout.setVisibility(View.VISIBLE);
                mTwoStepLayout.setVisibility(View.VISIBLE);
                mThreeStepLayout.setVisibility(View.GONE);
                m4StepLayout.setVisibility(View.GONE);

                mOneStepSuccess.setVisibility(View.VISIBLE);
                mOneStepLoading.setVisibility(View.GONE);
                mCenterLineOne.setVisibility(View.VISIBLE);

                mTwoStepSuccess.setVisibility(View.GONE);
                mTwoStepLoading.setVisibility(View.VISIBLE);

                break;

            case 2:
                mOneStepLayout.setVisibility(View.VISIBLE);
                mTwoStepLayout.setVisibility(View.VISIBLE);
                mThreeStepLayout.setVisibility(View.VISIBLE);
                m4StepLayout.setVisibility(View.GONE);

                mOneStepSuccess.setVisibility(View.VISIBLE);
                mOneStepLoading.setVisibility(View.GONE);
                mCenterLineOne.setVisibility(View.VISIBLE);

                mTwoStepSuccess.setVisibility(View.VISIBLE);
                mTwoStepLoading.setVisibility(View.GONE);
                mCenterLineTwo.setVisibility(View.VISIBLE);

                mThreeStepSuccess.setVisibility(View.GONE);
                mThreeStepLoading.setVisibility(View.VISIBLE);
                break;
            case 3:
                mOneStepLayout.setVisibility(View.VISIBLE);
                mTwoStepLayout.setVisibility(View.VISIBLE);
                mThreeStepLayout.setVisibility(View.VISIBLE);
                m4StepLayout.setVisibility(View.VISIBLE);

                mOneStepSuccess.setVisibility(View.VISIBLE);
                mOneStepLoading.setVisibility(View.GONE);
                mCenterLineOne.setVisibility(View.VISIBLE);

                mTwoStepSuccess.setVisibility(View.VISIBLE);
                mTwoStepLoading.setVisibility(View.GONE);
                mCenterLineTwo.setVisibility(View.VISIBLE);

                mThreeStepSuccess.setVisibility(View.VISIBLE);
                mThreeStepLoading.setVisibility(View.GONE);
                mCenterLine3.setVisibility(View.VISIBLE);

                m4StepSuccess.setVisibility(View.GONE);
                m4StepLoading.setVisibility(View.VISIBLE);
                break;
            case 4:
                mOneStepLayout.setVisibility(View.VISIBLE);
                mTwoStepLayout.setVisibility(View.VISIBLE);
                mThreeStepLayout.setVisibility(View.VISIBLE);
                m4StepLayout.setVisibility(View.VISIBLE);

                mOneStepSuccess.setVisibility(View.VISIBLE);
                mOneStepLoading.setVisibility(View.GONE);
                mCenterLineOne.setVisibility(View.VISIBLE);

                mTwoStepSuccess.setVisibility(View.VISIBLE);
                mTwoStepLoading.setVisibility(View.GONE);
                mCenterLineTwo.setVisibility(View.VISIBLE);

                mThreeStepSuccess.setVisibility(View.VISIBLE);
                mThreeStepLoading.setVisibility(View.GONE);
                mCenterLine3.setVisibility(View.VISIBLE);

                m4StepSuccess.setVisibility(View.VISIBLE);
                m4StepLoading.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the final screen. All messages use what 0, so removing what 0 first drops any queued
     * step or result, and a late step cannot redraw progress over the result.
     */
    private void refreshResultView(boolean result, String errorMsg) {
        mRefreshHandler.removeMessages(0);
        mResult = result;
        if (!result) {
            mOneStepLayout.setVisibility(View.GONE);
            mTwoStepLayout.setVisibility(View.GONE);
            mThreeStepLayout.setVisibility(View.GONE);
            m4StepLayout.setVisibility(View.GONE);
            mCenterLineOne.setVisibility(View.GONE);
            mCenterLineTwo.setVisibility(View.GONE);
            mCenterLineTwo.setVisibility(View.GONE);
            mCenterLine3.setVisibility(View.GONE);
            mTvFindDeviceTitle.setText(getString(R.string.common_device_discover_connect_fail));
            mTvTip.setText(errorMsg);
            mBtDone.setText(R.string.common_retry);
        } else {
            // On success, mDev is saved with any token, device id and MAC set by onTokenReturn.
            // All four steps are then shown done and a device push is sent over the web socket.
            StorageHelper.devUpdate(mDev);
            refreshView(4);
            refreshTip();
            mTvStep4.setText(R.string.common_device_discover_connecting_state3);
            mBtDone.setText(R.string.common_done);
            BLWebSocketHelper.sendDevPush(true);
        }
        // The button appears for both outcomes; its click handler derives the activity result from
        // mResult.
        mBtDone.setVisibility(View.VISIBLE);
    }

    /**
     * Begins a run. mState 0 lets the callback's ordering check accept the new sequence, queued
     * messages from an earlier run are cleared, and step 1 is shown at once before the SDK reports
     * anything.
     */
    private void startConfig() {
        mState = 0;
        refreshTip();
        mTvTip.setText(R.string.common_device_discover_tip);
        mRefreshHandler.removeMessages(0);
        mRefreshHandler.sendMessage(mRefreshHandler.obtainMessage(0, MSG_TYPE_STEP, 1));
        // Passes the device address, the prepared config, a timeout argument of 150 * 1000 and the
        // shared callback; reaching the timeout arrives as onTimeout.
        BLSBleLight.startGatewayConfigWithAddressV2(mDev.addr, mGatewayConfigInfo, 150 * 1000, mDevCallback);
    }

    private void refreshTip() {
        if (TextUtils.isEmpty(mSsid)) {
            mTvFindDeviceTitle.setText(R.string.device_pairing_title);
        } else {
            mTvFindDeviceTitle.setText(getString(R.string.common_device_discover_connecting, mSsid));
        }
    }

    /**
     * Called after each result message and again from onDestroy.
     */
    private void stopConfig() {
        BLSBleLight.stopGatewayConfig();
    }

    @Override
    protected void onDestroy() {
        // Stops any configuration still running, then the BLE receive service started in initView.
        super.onDestroy();
        stopConfig();
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void setListener() {
        mBtDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Returns RESULT_OK only if the last result was a success, otherwise
                // RESULT_CANCELED, then leaves the screen.
                setResult(mResult ? RESULT_OK : RESULT_CANCELED);
                back();
            }
        });
    }

}
