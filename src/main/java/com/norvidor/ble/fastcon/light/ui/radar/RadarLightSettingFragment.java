/*
 * Edits a radar light's three brightness levels (high, mid, low) and two delay times, using the
 * hosting RadarLightCtrlActivity's shared mRadarParams as both source and destination. On view
 * creation the fragment reads the current values into three seekbar rows, each with minus and plus
 * buttons. Delay edits are written straight into mRadarParams. Brightness edits stay in the
 * fragment's fields and are sent as live lightness previews, and they reach mRadarParams only when
 * doSave runs. Every method that calls getActivity() casts it, so the fragment must be attached to
 * a RadarLightCtrlActivity, and mIsChangeAny records edits made since the last save.
 */
package com.norvidor.ble.fastcon.light.ui.radar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.broadlink.blelight.interfaces.SimpleCallback;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClick100Listener;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.Locale;

/**
 * Each of the three brightness rows keeps its state in a triple of fields: a raw device value, a
 * seekbar-units-per-percent step and a displayed percent. The suffix 2 marks the mid row and the
 * suffix 3 marks the low row.
 */
public class RadarLightSettingFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its device and id arguments.
     */
    private static final String ARG_PARAM1 = "device";
    private static final String ARG_PARAM2 = "roomId";
    private TextView        mTvLightness;
    private ImageView       mIvMin;
    private ImageView       mIvPlus;
    private SeekBar         mSkLightness;

    /**
     * Raw brightness for the high level, in device units; the initial 76 is replaced by initBri1
     * before any listener can fire.
     */
    private int                 mBrightnessValue = 76;
    /**
     * Seekbar units per one displayed percent, computed as max / 100; with max 127 this is 1.27.
     */
    private float               mBrightnessStep          = 0.0f;
    /**
     * Percentage shown in the label, kept separately so the plus and minus buttons move in
     * whole-percent steps.
     */
    private int                 mBrightnessProgress      = 0;
    private LinearLayout   mLlDelayHigh;
    private TextView       mTvDelayHigh;
    /**
     * Mid-level counterpart of mBrightnessValue, overwritten by initBri2.
     */
    private int                 mBrightnessValue2 = 1;
    private float               mBrightnessStep2          = 0.0f;
    private int                 mBrightnessProgress2      = 0;
    private TextView             mTvLightness2;
    private ImageView            mIvMin2;
    private ImageView            mIvPlus2;
    private SeekBar              mSkLightness2;
    private LinearLayout         mLlDelayMid;
    private TextView             mTvDelayMid;
    /**
     * Low-level counterpart of mBrightnessValue, overwritten by initBri3.
     */
    private  int                  mBrightnessValue3 = 1;
    private float               mBrightnessStep3          = 0.0f;
    private int                 mBrightnessProgress3      = 0;
    private TextView             mTvLightness3;
    private ImageView            mIvMin3;
    private ImageView            mIvPlus3;
    private SeekBar              mSkLightness3;
    private TextView        mTvSave;
    /**
     * Set by every delay edit and every brightness command, and cleared by doSave; the host can
     * read it through isChangeAny to tell whether edits are unsaved.
     */
    private boolean         mIsChangeAny      = false;

    public boolean isChangeAny() {
        return mIsChangeAny;
    }

    public RadarLightSettingFragment() {
    }

    /**
     * Packs the device as a Parcelable and the int id into the fragment arguments; a public
     * factory like this keeps the empty constructor that the framework needs for re-creation.
     */
    public static RadarLightSettingFragment newInstance(DeviceInfo device, int groupId) {
        RadarLightSettingFragment fragment = new RadarLightSettingFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, device);
        args.putInt(ARG_PARAM2, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_sensor_setting, container, false);

        // initView must run before setListener, because the listeners are attached to the view
        // fields that initView looks up.
        initView(contentView);
        setListener();

        return contentView;
    }

    private void initView(View contentView) {
        mTvLightness = contentView.findViewById(R.id.tv_lightness);
        mIvMin = contentView.findViewById(R.id.iv_min);
        mIvPlus = contentView.findViewById(R.id.iv_plus);
        mSkLightness = contentView.findViewById(R.id.sk_lightness);
        mTvLightness2 = contentView.findViewById(R.id.tv_lightness_2);
        mIvMin2 = contentView.findViewById(R.id.iv_min_2);
        mIvPlus2 = contentView.findViewById(R.id.iv_plus_2);
        mSkLightness2 = contentView.findViewById(R.id.sk_lightness_2);
        mTvLightness3 = contentView.findViewById(R.id.tv_lightness_3);
        mIvMin3 = contentView.findViewById(R.id.iv_min_3);
        mIvPlus3 = contentView.findViewById(R.id.iv_plus_3);
        mSkLightness3 = contentView.findViewById(R.id.sk_lightness_3);
        mTvSave = contentView.findViewById(R.id.tv_next);
        mLlDelayHigh = contentView.findViewById(R.id.ll_delay_high);
        mTvDelayHigh =  contentView.findViewById(R.id.tv_delay_high);
        mLlDelayMid = contentView.findViewById(R.id.ll_delay_mid);
        mTvDelayMid = contentView.findViewById(R.id.tv_delay_mid);
        refreshView();
    }

    /**
     * Reads high, mid and low brightness and both delays from the activity's mRadarParams; this
     * throws if the fragment is detached or hosted by any other activity.
     */
    private void refreshView() {
        initBri1(((RadarLightCtrlActivity)getActivity()).mRadarParams.bri_high);
        initBri2(((RadarLightCtrlActivity)getActivity()).mRadarParams.bri_mid);
        initBri3(((RadarLightCtrlActivity)getActivity()).mRadarParams.bri_low);
        mTvDelayHigh.setText(formatDelayTime(((RadarLightCtrlActivity)getActivity()).mRadarParams.nobody_keep_time));
        mTvDelayMid.setText(formatDelayTime(((RadarLightCtrlActivity)getActivity()).mRadarParams.bri_mid_timeout));
    }

    /**
     * Same mapping as initBri1, applied to the low-level row and its label format.
     */
    private void initBri3(int bright) {
        mSkLightness3.setMax(127 - getBleLightnessMin());
        mBrightnessStep3 = mSkLightness3.getMax()/ 100f;
        int cur = Math.max(0, bright - getBleLightnessMin());
        mSkLightness3.setProgress(cur);
        mBrightnessProgress3 = (int) Math.max(0, Math.ceil(100f * cur /  mSkLightness3.getMax()));

        mTvLightness3.setText(getString(R.string.fmt_tiny_lightness, mBrightnessProgress3));

        mBrightnessValue3 = bright;
    }

    /**
     * Same mapping as initBri1, applied to the mid-level row and its label format.
     */
    private void initBri2(int bright) {
        mSkLightness2.setMax(127 - getBleLightnessMin());
        mBrightnessStep2 = mSkLightness2.getMax()/ 100f;
        int cur = Math.max(0, bright - getBleLightnessMin());
        mSkLightness2.setProgress(cur);
        mBrightnessProgress2 = (int) Math.max(0, Math.ceil(100f * cur /  mSkLightness2.getMax()));

        mTvLightness2.setText(getString(R.string.fmt_mid_lightness, mBrightnessProgress2));

        mBrightnessValue2 = bright;
    }

    /**
     * Maps a raw brightness onto the seekbar and a percentage. With min 0 the max is 127 and the
     * step is 1.27; bright 64 gives progress 64 and percent ceil(100 * 64 / 127) = ceil(50.39) =
     * 51. Values below the minimum become progress 0. The raw value itself is kept so an unchanged
     * save sends it back as it was.
     */
    private void initBri1(int bright) {
        mSkLightness.setMax(127 - getBleLightnessMin());
        mBrightnessStep = mSkLightness.getMax()/ 100f;
        int cur = Math.max(0, bright - getBleLightnessMin());
        mSkLightness.setProgress(cur);
        mBrightnessProgress = (int) Math.max(0, Math.ceil(100f * cur /  mSkLightness.getMax()));

        mTvLightness.setText(getString(R.string.fmt_full_lightness, mBrightnessProgress));

        mBrightnessValue = bright;
    }

    protected void setListener() {
        mTvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                doSave(null);
            }
        });

        mLlDelayHigh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The delay is held in seconds and is split into whole minutes and remaining
                // seconds for the picker; for example, 125 opens as 2 and 5.
                int time = ((RadarLightCtrlActivity)getActivity()).mRadarParams.nobody_keep_time;
                RadarLightDelayTimeSelectorHelper.show(getActivity(), time / 60, time % 60, getString(R.string.common_delay_setting1), new SimpleCallback<Integer>() {
                    @Override
                    public void onCallback(Integer delay) {
                        // If the helper rejects the picked delay, the callback returns before
                        // anything is stored, so neither the params nor the label change.
                        if (!BLEControlHelper.checkDelayTime(delay, 1)) {
                            return;
                        }
                        ((RadarLightCtrlActivity)getActivity()).mRadarParams.nobody_keep_time = delay;
                        mTvDelayHigh.setText(formatDelayTime(delay));
                        mIsChangeAny = true;
                    }
                });
            }
        });
        mLlDelayMid.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The mid-level timeout uses the same minute/second split and validation as the
                // hold time above; only the target field and the title string differ.
                int time = ((RadarLightCtrlActivity)getActivity()).mRadarParams.bri_mid_timeout;
                RadarLightDelayTimeSelectorHelper.show(getActivity(), time / 60, time % 60, getString(R.string.common_delay_setting), new SimpleCallback<Integer>() {
                    @Override
                    public void onCallback(Integer delay) {
                        if (!BLEControlHelper.checkDelayTime(delay, 1)) {
                            return;
                        }
                        ((RadarLightCtrlActivity)getActivity()).mRadarParams.bri_mid_timeout = delay;

                        mTvDelayMid.setText(formatDelayTime(delay));
                        mIsChangeAny = true;
                    }
                });
            }
        });


        // The minus button steps the percent down by one and converts it back to seekbar units.
        // For example, percent 51 becomes 50, 50 * 1.27 = 63.5 rounds to 64, and the raw value
        // becomes 64. When the bar is already at 0, the value is pinned to the minimum and the
        // command is still sent.
        mIvMin.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                if (mSkLightness.getProgress() > 0) {
                    mBrightnessProgress--;
                    mSkLightness.setProgress(Math.max(0, Math.round( mBrightnessProgress * mBrightnessStep)));

                    mTvLightness.setText(getString(R.string.fmt_full_lightness, Math.max(0, mBrightnessProgress)));
                    mBrightnessValue = getBleLightnessMin() + mSkLightness.getProgress();
                }else {
                    mBrightnessValue = getBleLightnessMin() ;
                }
                doControlDev( mBrightnessValue);
            }
        });

        // The plus button steps the percent up by one, and the seekbar position is capped at max.
        // Here the command is sent even when the bar is already full, which repeats the current
        // value.
        mIvPlus.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                if (mSkLightness.getProgress() < mSkLightness.getMax()) {
                    mBrightnessProgress++;
                    mSkLightness.setProgress(Math.min( mSkLightness.getMax(), Math.round(mBrightnessProgress * mBrightnessStep)));

                    mTvLightness.setText(getString(R.string.fmt_full_lightness, mBrightnessProgress));
                    mBrightnessValue = getBleLightnessMin() + mSkLightness.getProgress();
                }
                doControlDev( mBrightnessValue);
            }
        });

        mSkLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the value and the label; the calls to setProgress from
                // the init methods and the buttons report fromUser false, so they do not recompute
                // the percent from the rounded position.
                if (fromUser) {
                    mBrightnessValue = getBleLightnessMin() + progress;
                    mBrightnessProgress = (int) Math.max(0, Math.ceil(100f * progress /  mSkLightness.getMax()));
                    mTvLightness.setText(getString(R.string.fmt_full_lightness, mBrightnessProgress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The device command is sent once, when the drag is released, rather than on every
            // progress step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                doControlDev( mBrightnessValue);
            }
        });

        // Mid-row minus button; it follows the same steps and the same pin-to-minimum branch as
        // the high row.
        mIvMin2.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                if (mSkLightness2.getProgress() > 0) {
                    mBrightnessProgress2--;
                    mSkLightness2.setProgress(Math.max(0, Math.round( mBrightnessProgress2 * mBrightnessStep2)));

                    mTvLightness2.setText(getString(R.string.fmt_mid_lightness, Math.max(0, mBrightnessProgress2)));
                    mBrightnessValue2 = getBleLightnessMin() + mSkLightness2.getProgress();
                }else {
                    mBrightnessValue2 = getBleLightnessMin() ;
                }
                doControlDev( mBrightnessValue2);
            }
        });

        // Unlike the high row, the mid-row plus button sends a command only when the bar was below
        // max, so a press on a full bar does nothing.
        mIvPlus2.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                if (mSkLightness2.getProgress() < mSkLightness2.getMax()) {
                    mBrightnessProgress2++;
                    mSkLightness2.setProgress(Math.min( mSkLightness2.getMax(), Math.round(mBrightnessProgress2 * mBrightnessStep2)));

                    mTvLightness2.setText(getString(R.string.fmt_mid_lightness, mBrightnessProgress2));
                    mBrightnessValue2 = getBleLightnessMin() + mSkLightness2.getProgress();
                    doControlDev( mBrightnessValue2);
                }
            }
        });

        // Mid-row seekbar; it updates only on user drags and sends the command when the drag is
        // released.
        mSkLightness2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mBrightnessValue2 = getBleLightnessMin() + progress;
                    mBrightnessProgress2 = (int) Math.max(0, Math.ceil(100f * progress /  mSkLightness2.getMax()));
                    mTvLightness2.setText(getString(R.string.fmt_mid_lightness, mBrightnessProgress2));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                doControlDev( mBrightnessValue2);
            }
        });

        // Low-row minus button; it works the same way as the high and mid rows.
        mIvMin3.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                if (mSkLightness3.getProgress() > 0) {
                    mBrightnessProgress3--;
                    mSkLightness3.setProgress(Math.max(0, Math.round( mBrightnessProgress3 * mBrightnessStep3)));

                    mTvLightness3.setText(getString(R.string.fmt_tiny_lightness, Math.max(0, mBrightnessProgress3)));
                    mBrightnessValue3 = getBleLightnessMin() + mSkLightness3.getProgress();
                }else {
                    mBrightnessValue3 = getBleLightnessMin() ;
                }
                doControlDev( mBrightnessValue3);
            }
        });

        // Low-row plus button; like the mid row, it sends a command only when the bar was below
        // max.
        mIvPlus3.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                if (mSkLightness3.getProgress() < mSkLightness3.getMax()) {
                    mBrightnessProgress3++;
                    mSkLightness3.setProgress(Math.min( mSkLightness3.getMax(), Math.round(mBrightnessProgress3 * mBrightnessStep3)));

                    mTvLightness3.setText(getString(R.string.fmt_tiny_lightness, mBrightnessProgress3));
                    mBrightnessValue3 = getBleLightnessMin() + mSkLightness3.getProgress();
                    doControlDev( mBrightnessValue3);
                }
            }
        });

        // Low-row seekbar; it updates only on user drags and sends the command when the drag is
        // released.
        mSkLightness3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mBrightnessValue3 = getBleLightnessMin() + progress;
                    mBrightnessProgress3 = (int) Math.max(0, Math.ceil(100f * progress /  mSkLightness3.getMax()));
                    mTvLightness3.setText(getString(R.string.fmt_tiny_lightness, mBrightnessProgress3));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                doControlDev( mBrightnessValue3);
            }
        });

    }

    /**
     * Builds a zero-padded minutes-then-seconds label from a count of seconds; 125 becomes "02" +
     * minute unit + "05" + second unit. Locale.ENGLISH keeps the digits ASCII whatever the device
     * locale.
     */
    private String formatDelayTime(Integer delay) {
        return String.format(Locale.ENGLISH, "%02d%s%02d%s", delay / 60, getString(R.string.common_time_min), delay % 60, getString(R.string.common_time_sec));
    }

    /**
     * Copies the three brightness values into the shared params, sets onoff to 1 and sends the
     * whole parameter set. It goes to the single device when mDevInfo is set, and otherwise to the
     * group together with its contained device list. The success dialog is shown right after the
     * send call returns, and callback is handed to that dialog; the save button passes null.
     * Clearing mIsChangeAny marks the current values as saved.
     */
    public void doSave(final SimpleCallback<Boolean> callback) {
        ((RadarLightCtrlActivity)getActivity()).mRadarParams.onoff = 1;
        ((RadarLightCtrlActivity)getActivity()).mRadarParams.bri_high = mBrightnessValue;
        ((RadarLightCtrlActivity)getActivity()).mRadarParams.bri_mid = mBrightnessValue2;
        ((RadarLightCtrlActivity)getActivity()).mRadarParams.bri_low = mBrightnessValue3;

        if (((RadarLightCtrlActivity)getActivity()).mDevInfo != null) {
            BLEControlHelper.getInstance().controlSetCarPartRadarParam(((RadarLightCtrlActivity)getActivity()).mDevInfo, ((RadarLightCtrlActivity)getActivity()).mRadarParams);
        } else {
            BLEControlHelper.getInstance().controlSetCarPartRadarParam(((RadarLightCtrlActivity)getActivity()).mGroupInfo, ((RadarLightCtrlActivity)getActivity()).mContainDevList, ((RadarLightCtrlActivity)getActivity()).mRadarParams);
        }
        BLProgressDialog dialog = BLProgressDialog.createDialog(getActivity(), R.string.common_save);
        dialog.show();
        dialog.toastShow(getString(R.string.common_error_0),  R.mipmap.icon_success, callback, 1000);
        mIsChangeAny = false;
    }

    /**
     * Sends a live brightness preview. It acts only on a single device: for a group, nothing is
     * sent, but the change flag is still set. The preview writes lightness and pwr into the
     * activity's shared DeviceInfo object before issuing the command.
     */
    private  void doControlDev(int value) {
        mIsChangeAny = true;
        DeviceInfo deviceInfo = ((RadarLightCtrlActivity)getActivity()).mDevInfo;
        if (deviceInfo != null) {
            deviceInfo.lightness = value;
            deviceInfo.pwr = 1;
            BLEControlHelper.getInstance().controlLightSingle(deviceInfo, 16, 100);
        }
    }

    /**
     * Returns a fixed 0, so every seekbar spans 0 to 127 and a raw brightness equals the seekbar
     * position.
     */
    private int getBleLightnessMin() {
        return 0;
    }
}
