/*
 * Direct light control shown while the radar setting is off: on and off buttons, a brightness seek
 * bar with minus and plus steps, and a timer row. The device, group and member list come from the
 * RadarLightCtrlActivity host; only the room id is read from the arguments. Brightness is kept in
 * three linked values: seek bar progress (0..127), the percentage shown in the text, and
 * mBrightnessValue, which is sent to the light. Every control ends in doControlDev, which stores
 * the new brightness and sends a BLE command to the device or to the room group.
 */
package com.norvidor.ble.fastcon.light.ui.radar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.dev.DevTimerListActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClick100Listener;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RadarLightCtrlFragment extends Fragment {

    private static final String ARG_PARAM_DEV = "device";
    /**
     * Room id key; this is the only argument onCreate reads back.
     */
    private static final String ARG_PARAM2 = "roomId";

    private DeviceInfo mDevInfo;
    private FixedGroupInfo mGroupInfo;

    private SeekBar mSkLightness;
    private ImageView mIvPwrOn;
    private ImageView mIvPwrOff;
    private ImageView mIvMin;
    private ImageView mIvPlus;
    private TextView mTvLightness;
    /**
     * Raw level sent to the light, always the minimum plus the seek bar progress.
     */
    private int mBrightnessValue = 5;
    /**
     * Seek bar units per one percent, max / 100 (for example, 127 / 100 = 1.27). It is set in
     * initBri1.
     */
    private float mBrightnessStep = 0;
    /**
     * Percentage shown in the text, kept apart from progress so the minus and plus buttons step in
     * whole percents.
     */
    private int mBrightnessProgress = 0;
    private ConstraintLayout mRlContent;
    private int mRoomId;

    private TextView mTvName;

    //能力开关
    private boolean mIsCtrlSupportTimer = true;
    private boolean mIsCtrlSupportSlowChange = true;

    /**
     * The device is put in the arguments as a parcelable, but onCreate takes mDevInfo from the
     * host activity.
     */
    public static RadarLightCtrlFragment newInstance(DeviceInfo mUnit, int roomId) {
        RadarLightCtrlFragment fragment = new RadarLightCtrlFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_DEV, mUnit);
        args.putInt(ARG_PARAM2, roomId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Casts the host to RadarLightCtrlActivity, so this fragment only works inside that
        // activity. It holds the same device and group objects, so lightness changes made here
        // appear on the activity's objects too.
        mDevInfo = ((RadarLightCtrlActivity) getActivity()).mDevInfo;
        mGroupInfo = ((RadarLightCtrlActivity) getActivity()).mGroupInfo;
        if (getArguments() != null) {
            mRoomId = getArguments().getInt(ARG_PARAM2);
        }

        ELogUtils.d("jyq_ability", "mIsCtrlSupportTimer: " + mIsCtrlSupportTimer);
        ELogUtils.d("jyq_ability", "mIsCtrlSupportSlowChange: " + mIsCtrlSupportSlowChange);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_light_ctrl, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        mSkLightness = view.findViewById(R.id.sk_lightness);
        mIvPwrOn = view.findViewById(R.id.iv_pwr_on);
        mIvPwrOff = view.findViewById(R.id.iv_pwr_off);
        mIvMin = view.findViewById(R.id.iv_min);
        mIvPlus = view.findViewById(R.id.iv_plus);
        mTvLightness = view.findViewById(R.id.tv_lightness);
        mRlContent = view.findViewById(R.id.rl_content);

        mTvName = view.findViewById(R.id.tv_name);

        mTvName.setText(R.string.device_fun_timer);

        // The timer row starts hidden, and nothing in this class shows it again.
        mRlContent.setVisibility(View.GONE);

        refreshView();

        setListener();
    }

    /**
     * The brightness comes from the device, or else from the group's first member, or else
     * defaults to 50 when the group has no members.
     */
    private void refreshView() {
        if (mDevInfo != null) {
            initBri1(mDevInfo.lightness);
        } else {
            List<DeviceInfo> containDevList = ((RadarLightCtrlActivity) getActivity()).mContainDevList;
            if (containDevList != null && !containDevList.isEmpty()) {
                initBri1(containDevList.get(0).lightness);
            } else {
                initBri1(50);
            }
        }
    }

    /**
     * Maps a raw level onto the seek bar and the percentage. With a minimum of 0, max is 127 and
     * the step is 1.27. For example, bri 64 gives progress 64 and a percentage of ceil(6400 / 127)
     * = ceil(50.39) = 51.
     */
    private void initBri1(int bri) {
        mSkLightness.setMax(127 - getBleLightnessMin());
        mBrightnessStep = (float) mSkLightness.getMax() / 100;

        // Levels below the minimum are clamped to progress 0.
        int percent = Math.max(0, bri - getBleLightnessMin());
        mSkLightness.setProgress(percent);

        // Rounding up means any non-zero progress shows at least 1%: progress 1 gives ceil(0.79) =
        // 1.
        mBrightnessProgress = (int) Math.max(0, Math.ceil((float) percent * 100 / mSkLightness.getMax()));
        mTvLightness.setText(getString(R.string.fmt_full_lightness, mBrightnessProgress));
        mBrightnessValue = bri;
    }

    protected void setListener() {
        mRlContent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The timer list opens only if the location permission check passes.
                if (BLEControlHelper.getInstance().checkLocationPerm()) {
                    EActivityStartHelper.build(getActivity(), DevTimerListActivity.class)
                            .withParcelable("FLAG_DATA", mDevInfo)
                            .navigation();
                }
            }
        });

        mIvPwrOn.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                // ctrlType 4 is used for on and off and carries the last stored brightness; 3 is
                // used for brightness changes.
                doControlDev(true, 4);
            }
        });

        mIvPwrOff.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                doControlDev(false, 4);
            }
        });

        mIvMin.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                // Lowers the percentage by one and converts back through the step. For example,
                // 51% becomes 50%, and round(50 × 1.27) = round(63.5) = 64 gives progress 64 and
                // level 64.
                if (mSkLightness.getProgress() > 0) {
                    mBrightnessProgress--;
                    mSkLightness.setProgress(Math.max(0, Math.round((float) mBrightnessProgress * mBrightnessStep)));
                    mBrightnessValue = getBleLightnessMin() + mSkLightness.getProgress();
                } else {
                    // Already at the bottom: the level is pinned to the minimum, and a command is
                    // still sent below.
                    mBrightnessValue = getBleLightnessMin();
                }
                mTvLightness.setText(getString(R.string.fmt_full_lightness, Math.max(0, mBrightnessProgress)));

                doControlDev(true, 3);
            }
        });
        mIvPlus.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                //点击加号时，值超过最大值时的处理
                if (mSkLightness.getProgress() < mSkLightness.getMax()) {
                    // For example, 50% becomes 51%, and round(51 × 1.27) = round(64.77) = 65,
                    // capped at max. When progress is already at max, nothing is sent.
                    mBrightnessProgress++;
                    mSkLightness.setProgress(Math.min(mSkLightness.getMax(), Math.round((float) mBrightnessProgress * mBrightnessStep)));
                    mTvLightness.setText(getString(R.string.fmt_full_lightness, mBrightnessProgress));
                    mBrightnessValue = getBleLightnessMin() + mSkLightness.getProgress();

                    doControlDev(true, 3);
                }
            }
        });

        mSkLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags recompute the values. setProgress calls from initBri1 and the
                // buttons arrive with fromUser false, so they keep their own percentage.
                if (fromUser) {
                    mBrightnessValue = getBleLightnessMin() + progress;
                    mBrightnessProgress = (int) Math.max(0, Math.ceil((float) progress * 100 / mSkLightness.getMax()));
                    mTvLightness.setText(getString(R.string.fmt_full_lightness, mBrightnessProgress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The command is sent once, when the drag ends, not on every progress change.
                doControlDev(true, 3);
            }
        });
    }

    /**
     * The minimum raw level is 0, so the raw level equals the progress and the seek bar max is
     * 127.
     */
    private int getBleLightnessMin() {
        return 0;
    }

    private void doControlDev(boolean pwrOn, int ctrlType) {
        ELogUtils.d("jyq_new_batch", "##----> groupId: " + mRoomId);
        // The last argument sent is 0 for ctrlType 1 and diffValue otherwise. The callers here
        // pass 3 or 4, so it is 100.
        int diffValue = 100;

        // Device mode stores both lightness and pwr before sending, so refreshView shows them the
        // next time it runs.
        if (mDevInfo != null) {
            mDevInfo.lightness = mBrightnessValue;
            mDevInfo.pwr = pwrOn ? 1 : 0;
            StorageHelper.devUpdate(mDevInfo);

            BLEControlHelper.getInstance().controlLightSingle(mDevInfo, ctrlType, 1 == ctrlType ? 0 : diffValue);
        } else {
            // Group mode stores only each member's lightness. The power state travels solely in
            // the command that getCmd builds for mRoomId.
            for (DeviceInfo subUnit : ((RadarLightCtrlActivity) getActivity()).mContainDevList) {
                subUnit.lightness = mBrightnessValue;
                StorageHelper.devUpdate(subUnit);
            }

            BLEControlHelper.getInstance().controlLightGroupWithRemote(mRoomId, BLEControlHelper.getCmd(pwrOn, mBrightnessValue, ctrlType, false), 1 == ctrlType ? 0 : diffValue);
        }
    }
}
