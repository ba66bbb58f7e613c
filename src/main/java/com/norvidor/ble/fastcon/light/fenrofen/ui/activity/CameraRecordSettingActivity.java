/*
 * Shows and changes a camera's SD-card recording settings through the FenrofenUser singleton. On
 * every resume it fetches the device parameters, then either fills the record-type switches and
 * capacity text or shows a status message with the disabling overlay. Tapping a switch sends the
 * chosen type together with the cached duration. Confirming a reset starts a format and polls its
 * progress once a second on a Timer until it reaches 100 or a poll fails. SDK callbacks move all
 * view work onto the UI thread, and mTimer is shared by startTimer, stopTimer and onDestroy.
 */
package com.norvidor.ble.fastcon.light.fenrofen.ui.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CameraRecordSettingActivity extends ETitleActivity {

    /**
     * Intent extra key under which the caller puts a parcelable DeviceInfo, read back in initData.
     */
    public static final String FLAG_DATA = "FLAG_DATA";

    private DeviceInfo mDevInfo;

    private LinearLayout mLlTypeWholeDay;
    private LinearLayout mLlTypeEvent;
    private LinearLayout mLlSdcardCapacity;
    private TextView     mTvSdcardCapacity;
    private LinearLayout mLlDisable;
    private LinearLayout mLlSdcardReset;
    private ImageView    mIvTypeWholeDay;
    private ImageView    mIvTypeEvent;
    private TextView     mTvReset;

    private Timer mTimer;
    /**
     * Duration from the last successful parameter fetch. Each type change sends it back unchanged
     * so that only the record type changes; it stays 0 if no fetch has succeeded yet.
     */
    private int   mDuration;

    @Override
    protected int provideLayout() {
        return R.layout.activity_camera_record_setting;
    }

    @Override
    protected void initData() {
        // A missing extra leaves mDevInfo null and skips the lookup below.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        if (mDevInfo != null) {
            // The parcelled copy only supplies did; the helper's stored record for that id
            // replaces it and may itself be null.
            mDevInfo = BLEControlHelper.getInstance().getDevById(mDevInfo.did);
        }
    }

    @Override
    protected void initView() {
        // The setListener code dereferences these views, so they must be assigned before it runs.
        setTitle(R.string.camera_record_manage);
        mLlTypeWholeDay = findViewById(R.id.ll_type_whole_day);
        mLlTypeEvent = findViewById(R.id.ll_type_event);
        mLlSdcardCapacity = findViewById(R.id.ll_sdcard_capacity);
        mTvSdcardCapacity = findViewById(R.id.tv_sdcard_capacity);
        mLlSdcardReset = findViewById(R.id.ll_sdcard_reset);
        mIvTypeWholeDay = findViewById(R.id.iv_type_whole_day);
        mIvTypeEvent = findViewById(R.id.iv_type_event);
        mLlDisable = findViewById(R.id.ll_disable);
        mTvReset = findViewById(R.id.tv_reset);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried on each resume, not once, so the screen shows the current card state when the
        // user returns, for example after a format has finished.
        FenrofenUser.getInstance().getDeviceParams(new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                // Read on the callback thread before switching threads; only the view updates
                // below need the UI thread.
                mDuration = deviceParams.getSdRecordDuration();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The overlay is hidden first and shown again only in the non-writable
                        // branch, so a card that becomes writable clears a previous disabled
                        // state.
                        mLlDisable.setVisibility(View.GONE);
                        int sdStatus = deviceParams.getSdStatus();
                        if (sdStatus == 1) {  //可写
                            int type = deviceParams.getSdRecordType();
                            // Only type 0 turns the event switch on; any other value, such as 1 or
                            // 2, turns the whole-day switch on.
                            if (type == 0) {    //事件录像
                                mIvTypeWholeDay.setImageResource(R.mipmap.icon_switch_off);
                                mIvTypeEvent.setImageResource(R.mipmap.icon_switch_on);
                            } else {
                                //全天候录像
                                mIvTypeWholeDay.setImageResource(R.mipmap.icon_switch_on);
                                mIvTypeEvent.setImageResource(R.mipmap.icon_switch_off);
                            }

                            String sdCapacity = deviceParams.getSdCapacity();
                            mTvSdcardCapacity.setText(sdCapacity);
                            // The reset row is offered only when the card status is writable.
                            mLlSdcardReset.setVisibility(View.VISIBLE);
                        } else {
                            mLlDisable.setVisibility(View.VISIBLE);
                            mLlSdcardReset.setVisibility(View.GONE);
                            // Each known non-writable status picks its own message; any unlisted
                            // code, for example 7 or -1, falls through to the generic
                            // unknown-error text.
                            switch (sdStatus) {
                                case 0://无sd卡
                                    mTvSdcardCapacity.setText(R.string.camera_no_sdcard);
                                    break;
                                case 2: //sd卡信息错误
                                    mTvSdcardCapacity.setText(R.string.camera_sd_info_error);
                                    break;
                                case 3: //正在格式化
                                    mTvSdcardCapacity.setText(R.string.camera_sd_is_formattimg);
                                    break;
                                case 5://正在读sd卡
                                    mTvSdcardCapacity.setText(R.string.camera_sd_is_reading);
                                    break;
                                case 4: //sd卡不支持
                                    mTvSdcardCapacity.setText(R.string.camera_sd_not_support);
                                    break;
                                case 6://sd卡空间不足
                                    mTvSdcardCapacity.setText(R.string.camera_sd_no_space);
                                    break;
                                default: //其他错误
                                    mTvSdcardCapacity.setText(R.string.camera_sd_unknow);
                                    break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed fetch is shown the same as having no card, with the overlay on
                        // and reset hidden.
                        EToastUtils.show(errorMsg);
                        mLlDisable.setVisibility(View.VISIBLE);
                        mTvSdcardCapacity.setText(R.string.camera_no_sdcard);
                        mLlSdcardReset.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    protected void setListener() {
        // Registering a listener makes the overlay clickable, so taps on it are consumed and do
        // nothing.
        mLlDisable.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
            }
        });
        mIvTypeEvent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Type 0 here matches the type value 0 that onResume shows as event recording. The
                // icons change only after the device confirms, so a failure leaves the old
                // selection displayed.
                FenrofenUser.getInstance().setPlaybackRecordVideo(0, mDuration, new ISetDeviceParamsCallback() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIvTypeWholeDay.setImageResource(R.mipmap.icon_switch_off);
                                mIvTypeEvent.setImageResource(R.mipmap.icon_switch_on);
                            }
                        });

                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EToastUtils.show(msg);
                            }
                        });
                    }
                });
            }
        });
        mIvTypeWholeDay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Type 1 selects whole-day recording, which onResume shows for any nonzero type.
                FenrofenUser.getInstance().setPlaybackRecordVideo(1, mDuration, new ISetDeviceParamsCallback() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIvTypeWholeDay.setImageResource(R.mipmap.icon_switch_on);
                                mIvTypeEvent.setImageResource(R.mipmap.icon_switch_off);
                            }
                        });

                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EToastUtils.show(msg);
                            }
                        });
                    }
                });
            }
        });
        mLlSdcardReset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Formatting starts only when the user confirms the dialog; cancelling sends
                // nothing.
                EAlertUtils.showSimpleCancelDialog(getString(R.string.camera_sd_format_alert_msg), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FenrofenUser.getInstance().startSDCardFormat(new ISDCardFormatCallback() {
                            @Override
                            public void onSuccess() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLlDisable.setVisibility(View.VISIBLE);
                                    }
                                });
                                // Called on the callback thread without switching, since
                                // scheduling a Timer does not need the UI thread.
                                startTimer();
                            }

                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clears any progress text that is left from an earlier
                                        // format.
                                        mTvReset.setText(null);
                                        EToastUtils.show(errorMsg);
                                    }
                                });
                            }
                        });

                    }
                });

            }
        });
    }

    private void startTimer() {
        // Cancels any earlier timer first, so a repeated reset leaves only one poll loop running.
        stopTimer();
        mTimer = new Timer();
        // Each tick sends one progress request from the Timer's background thread, so every view
        // change in the callbacks goes through runOnUiThread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                FenrofenUser.getInstance().getSDCardFormatPercent(new ISDCardFormatPercentCallback() {
                    @Override
                    public void onSuccess(int percent) {   //0-100
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For example, 100 shows the format label followed directly by the
                                // done text with no separator and ends polling, while 42 shows
                                // "42%".
                                if (percent >= 100) {
                                    mTvReset.setText(String.format(Locale.ENGLISH, "%s%s", getString(R.string.camera_sd_format), getString(R.string.common_done)));
                                    mLlDisable.setVisibility(View.GONE);
                                    stopTimer();
                                } else {
                                    mTvReset.setText(String.format(Locale.ENGLISH, "%s%%", percent));
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // A failed poll ends the loop and restores the screen the same way as
                        // completion does, but clears the text instead of reporting done.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EToastUtils.show(errorMsg);
                                mLlDisable.setVisibility(View.GONE);
                                mTvReset.setText(null);
                                stopTimer();
                            }
                        });

                    }
                });
            }
        }, 100, 1000);
    }

    /**
     * Timer.cancel discards any scheduled runs and may be called more than once, so calling this
     * from several paths has no further effect.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling so no new progress requests are sent after the activity is destroyed.
        stopTimer();
    }
}
