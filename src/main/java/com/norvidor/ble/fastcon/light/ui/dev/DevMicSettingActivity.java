/*
 * Lets the user turn a light's mic mode on or off, pick one of four listed styles and set a
 * sensitivity from 1 to 100, then saves and sends the result when the title bar's save action is
 * tapped. initData reads the device or group from the intent and builds the four style labels.
 * initView restores the device's stored lightDazzle values into the switch, seek bar and list. The
 * listeners from setListener edit mEnable, mSensitivity and the adapter's selection. doControl
 * reads those three back, writes them into the device's extend info, saves the device and sends a
 * BLE command to its address, but does nothing when the screen was opened with only a group.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.VLightDazzleBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLELightMicHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;
import com.norvidor.ble.fastcon.light.view.tablayout.BLTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DevMicSettingActivity extends ETitleActivity {

    /**
     * Intent extra key for a DeviceInfo parcelable; initData replaces it with the device that
     * BLEControlHelper returns for the same did.
     */
    public static final  String FLAG_DATA         = "FLAG_DATA";
    /**
     * Intent extra key for a FixedGroupInfo; initData closes the screen only when both this extra
     * and FLAG_DATA are missing.
     */
    @SuppressWarnings({"SpellCheckingInspection", "unused"})
    public static final  String FLAG_GROUP        = "FLAG_GROUP";
    /**
     * Top of the sensitivity range, also used as the seek bar's max.
     */
    @SuppressWarnings("FieldCanBeLocal")
    public static final  int    DAZZLE_SPEED_MAX  = 100;
    /**
     * Bottom of the sensitivity range; a seek bar progress of 0 is shown and stored as this value.
     */
    @SuppressWarnings("FieldCanBeLocal")
    public static final  int    DAZZLE_SPEED_MIN  = 1;
    /**
     * Starts midway, 1 + (100 - 1) / 2 = 50 with integer division, until a device's stored
     * mic_speed replaces it.
     */
    private              int    mSensitivity      = DAZZLE_SPEED_MIN + (DAZZLE_SPEED_MAX - DAZZLE_SPEED_MIN) / 2;
    /**
     * Row index in mSettings of the chosen style; it is restored from mic_type and preselects that
     * row.
     */
    private              int    mType             = 0;
    /**
     * Switch state, 1 for on and 0 for off; changeViewByPwr treats any value other than 1 as off.
     */
    private              int    mEnable           = 0;

    private FixedGroupInfo mGroup;

    private DeviceInfo mDevInfo;

    /**
     * The device's stored dazzle settings; stays null on a group-only screen, which makes
     * doControl return at once.
     */
    private VLightDazzleBean mLightDazzleBean;

    private BLTabLayout    mTlMode;
    private RelativeLayout mRlBottom;
    private TextView       mTvSpeed;
    private ImageView      mIvMin;
    private ImageView      mIvPlus;
    private SeekBar        mSkLightness;
    private LinearLayout   mLlMic;
    private ImageView      mIvMic;
    private RecyclerView   mRvContent;
    private MyAdapter      mAdapter;
    private TextView       mTvTip1;
    private TextView       mTvTip2;
    /**
     * Style labels in index order; the selected row's position becomes the mic_type sent to the
     * light.
     */
    private List<String>   mSettings = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_mic_setting;
    }

    @Override
    protected void initData() {
        // Either extra may be absent; the screen stays open as long as one of them is present.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mGroup = getIntent().getParcelableExtra(FLAG_GROUP);
        if (mGroup == null && mDevInfo == null) {
            finish();
            return;
        }
        if (mDevInfo != null) {
            // Looks the device up again by did so the values shown and saved come from the device
            // BLEControlHelper holds.
            mDevInfo = BLEControlHelper.getInstance().getDevById(mDevInfo.did);
        }
        // Order matters: rows 0 to 3 map directly to mic_type values 0 to 3.
        mSettings.add(getString(R.string.light_mic_groove_0));
        mSettings.add(getString(R.string.light_mic_groove_1));
        mSettings.add(getString(R.string.light_mic_groove_2));
        mSettings.add(getString(R.string.light_mic_groove_3));
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.light_mic_state));
        mTlMode = findViewById(R.id.tl_mode);
        mRlBottom = findViewById(R.id.rl_bottom);
        mTvSpeed = findViewById(R.id.tv_speed);
        mIvMin = findViewById(R.id.iv_min);
        mIvPlus = findViewById(R.id.iv_plus);
        mSkLightness = findViewById(R.id.sk_lightness);
        mLlMic = findViewById(R.id.ll_mic);
        mIvMic = findViewById(R.id.iv_mic);
        mTvTip1 = findViewById(R.id.tv_tip1);
        mTvTip2 = findViewById(R.id.tv_tip2);

        // Progress runs 0 to 100; the listeners and the restore code raise 0 to DAZZLE_SPEED_MIN.
        mSkLightness.setMax(DAZZLE_SPEED_MAX);
        mRvContent = findViewById(R.id.rv_content);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSettings, true, 0, 1, 5, 0, 0));
        mRvContent.setAdapter(mAdapter);

        // Opened with only a group, the screen keeps its defaults and mLightDazzleBean stays null.
        // A device that has no lightDazzle data starts from a new VLightDazzleBean's defaults.
        if (mDevInfo != null) {
            DevExtendInfoBean extendInfoBean = mDevInfo.parseExtendInfo();
            mLightDazzleBean = extendInfoBean.lightDazzle;
            if (mLightDazzleBean == null) {
                mLightDazzleBean = new VLightDazzleBean();
            }
            if (mLightDazzleBean != null) {
                mEnable = mLightDazzleBean.mic_enable;
                mSensitivity = mLightDazzleBean.mic_speed;
                mType = mLightDazzleBean.mic_type;

                changeViewByPwr();

                // A stored mic_speed of 0 is shown as 1, while mSensitivity keeps 0 until the seek
                // bar listener recomputes it.
                mSkLightness.setProgress(Math.max(DAZZLE_SPEED_MIN, mSensitivity));
                mTvSpeed.setText(String.format(Locale.ENGLISH, "%s %d", getString(R.string.light_mic_sensitivity), Math.max(DAZZLE_SPEED_MIN, mSensitivity)));
                // Any exception from preselecting the stored row is caught and printed so the rest
                // of the screen still loads.
                try {
                    mAdapter.selectPosition(mType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hides the style list, speed controls and tips while mEnable is not 1; hidden values are kept
     * and still saved.
     */
    private void changeViewByPwr(){
        if(mEnable == 1){
            mIvMic.setImageResource(R.mipmap.icon_switch_on);
            mRvContent.setVisibility(View.VISIBLE);
            mRlBottom.setVisibility(View.VISIBLE);
            mTvTip1.setVisibility(View.VISIBLE);
            mTvTip2.setVisibility(View.VISIBLE);
        }else {
            mIvMic.setImageResource(R.mipmap.icon_switch_off);
            mRvContent.setVisibility(View.GONE);
            mRlBottom.setVisibility(View.GONE);
            mTvTip1.setVisibility(View.GONE);
            mTvTip2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // Settings go to the light only on save, followed by leaving the screen; changing the
        // controls sends nothing.
        setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                doControl();
                back();
            }
        });
        mLlMic.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Toggles between 0 and 1, so two taps restore the original state.
                mEnable = (mEnable + 1) % 2;
                changeViewByPwr();
            }
        });
        mSkLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every progress change, including those from setProgress in the buttons,
                // so mSensitivity always follows the bar; progress 0 gives 1.
                mSensitivity = Math.max(DAZZLE_SPEED_MIN, progress);
                mTvSpeed.setText(String.format(Locale.ENGLISH, "%s %d", getString(R.string.light_mic_sensitivity), mSensitivity));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mIvMin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // DAZZLE_SPEED_MIN - 1 is 0, so minus works down to progress 0; from progress 1 it
                // sets progress 0, onProgressChanged then sets mSensitivity to max(1, 0) = 1, and
                // the label shows 1.
                if (mSkLightness.getProgress() > DAZZLE_SPEED_MIN - 1) {
                    mSensitivity--;
                    mSkLightness.setProgress(mSkLightness.getProgress() - 1);
                    mTvSpeed.setText(String.format(Locale.ENGLISH, "%s %d", getString(R.string.light_mic_sensitivity), Math.max(DAZZLE_SPEED_MIN, mSensitivity)));
                }
            }
        });
        mIvPlus.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Stops at the max of 100; the setProgress call fires onProgressChanged, which
                // sets mSensitivity from the new progress.
                if (mSkLightness.getProgress() < mSkLightness.getMax()) {
                    mSensitivity++;
                    mSkLightness.setProgress(mSkLightness.getProgress() + 1);
                    mTvSpeed.setText(String.format(Locale.ENGLISH, "%s %d", getString(R.string.light_mic_sensitivity), Math.max(DAZZLE_SPEED_MIN, mSensitivity)));
                }
            }
        });
    }

    /**
     * Copies the on-screen values into the dazzle bean, stores the bean in the device's extend
     * info, saves the device, then builds the mic command from the same values and sends it to
     * mDevInfo.addr.
     */
    private void doControl() {
        if (mDevInfo == null || mLightDazzleBean == null) {
            return;
        }
        mLightDazzleBean.mic_speed = mSensitivity;
        // In single-select mode the first selected index is the chosen style row.
        mLightDazzleBean.mic_type =  mAdapter.getSelectionIndex().get(0);
        mLightDazzleBean.mic_enable = mEnable;
        // Parses the current extend info so only its lightDazzle is swapped before modifyExtend
        // writes it back.
        DevExtendInfoBean extendInfoBean = mDevInfo.parseExtendInfo();
        extendInfoBean.lightDazzle = mLightDazzleBean;
        mDevInfo.modifyExtend(extendInfoBean);
        StorageHelper.devCreateOrUpdate(mDevInfo);
        // mEnable != 0 turns the int switch state into the boolean the helper takes.
        String param = BLELightMicHelper.lightMicOpen(mEnable != 0, mLightDazzleBean.mic_type, mSensitivity);
        BLSBleLight.controlWithDevice(mDevInfo.addr, param);
    }

    /**
     * Lists the style rows in auto-select and single-select mode, so one row at a time is the
     * chosen mic_type.
     */
    class MyAdapter extends EBaseRecyclerAdapter<String> {

        public MyAdapter() {
            super(mSettings);
            setAutoSelect(true);
            setSingleSelectMode(true);
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.item_single_text;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, mBeans.get(position));
            // Shows the selected icon on the chosen row and the plain icon on the others.
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor, 0);
        }
    }
}
