/*
 * Controls the dynamic light effect and speed of a single device or of a group, with effects
 * grouped into category pages that a ViewPager shows. initData loads the saved effect settings,
 * from the device's extend info or from an intent extra, and builds the category list. initView
 * feeds that list to the page adapter and sets the speed bar. Each category page calls sendCmd
 * when an effect is picked, and the speed controls call doControl directly. Both paths end in
 * doControl, which writes the current speed and effect into the shared settings bean and sends a
 * device or group command.
 */
package com.norvidor.ble.fastcon.light.ui.dazzlemode;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.blelight.BLSBleLight;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.bean.VLightDazzleBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLELightDazzleHelper;
import com.norvidor.ble.fastcon.light.ui.adapter.DazzleModeViewPageAdapter;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.tablayout.BLTabLayout;

import java.util.ArrayList;
import java.util.List;

public class DazzleModeActivity extends ETitleActivity {
    public static final String FLAG_DATA          = "FLAG_DATA";
    public static final String FLAG_GROUP         = "FLAG_GROUP";
    /**
     * Range of the speed bar; speeds below 1 are raised to 1 before they are shown or stored.
     */
    public static final int    DAZZLE_SPEED_MIN   = 1;
    public static final int    DAZZLE_SPEED_MAX   = 100;
    public static final String FLAG_CW_MODE       = "FLAG_CW_MODE";
    public static final String FLAG_SETTING = "FLAG_SETTING";
    private List<NameValueBean<Integer>> mCatList = new ArrayList<>();
    private Handler                      mHandler;
    private BLTabLayout           mTlMode;
    private ViewPager  mVpDevice;
    private DazzleModeViewPageAdapter    mRoomViewPagerAdapter;
    private ImageView  mIvMin;
    private TextView   mTvSpeed;
    private RelativeLayout mRlBottom;
    private SeekBar mSkLightness;
    private ImageView  mIvPlus;
    private DeviceInfo mDevInfo;
    private int        mGroupId;
    /**
     * Current speed, kept in step with the seek bar progress and sent as the beads_speed field.
     */
    private int      mJiffies = 50;
    /**
     * Currently chosen effect id; pages call sendCmd to change it.
     */
    private int      mEffectId = 1;
    private VLightDazzleBean mLightDazzleBean;
    /**
     * Set by sendCmd from the page that sent it (true only for the category-99 page) and passed to
     * the command builders.
     */
    private boolean          mIsNewDazzleLight = false;
    private boolean          mIsCwMode         = false;

    @Override
    protected int provideLayout() {
        return R.layout.activity_dazzle_mode;
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mGroupId = getIntent().getIntExtra(FLAG_GROUP, 0);
        mIsCwMode = getIntent().getBooleanExtra(FLAG_CW_MODE, false);
        if(mDevInfo != null) {
            // Swaps the passed device for the controller's copy with the same did, so the extend
            // info read next is the current one.
            mDevInfo = BLEControlHelper.getInstance().getDevById(mDevInfo.did);
            DevExtendInfoBean extendInfoBean = mDevInfo.parseExtendInfo();
            mLightDazzleBean = extendInfoBean.lightDazzle;
        }else {
            // Without a device (group control) the starting settings come from the intent instead.
            mLightDazzleBean = getIntent().getParcelableExtra(FLAG_SETTING);
        }
        if(mLightDazzleBean == null) {
            // Falls back to a default bean so the later field reads never meet null.
            mLightDazzleBean = new VLightDazzleBean();
        }
        // CW mode shows a single category with the value 99; otherwise there are nine categories,
        // 0–8, with names taken from resources named "light_dazzle_category_" plus the index.
        if (mIsCwMode) {
            NameValueBean<Integer> nameValueBean = new NameValueBean<>(getString(R.string.light_dazzle_category_0), 99);
            mCatList.add(nameValueBean);
        } else {
            for (int i = 0; i < 9; i++) {
                NameValueBean<Integer> nameValueBean = new NameValueBean<>();
                nameValueBean.name = EAppUtils.getStringByResId("light_dazzle_category_" + i);
                nameValueBean.val = i;
                mCatList.add(nameValueBean);
            }
        }
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.device_fun_pattern));
        mTlMode = findViewById(R.id.tl_mode);
        mRlBottom = findViewById(R.id.rl_bottom);
        mTvSpeed = findViewById(R.id.tv_speed);
        mIvMin = findViewById(R.id.iv_min);
        mIvPlus = findViewById(R.id.iv_plus);
        mSkLightness = findViewById(R.id.sk_lightness);
        mVpDevice = findViewById(R.id.vp_device);

        mSkLightness.setMax(DAZZLE_SPEED_MAX);

        mJiffies = mLightDazzleBean.beads_speed;
        mEffectId = mLightDazzleBean.beads_type;
        // The adapter gets the current effect id, so each page can preselect it if its range holds
        // it.
        mRoomViewPagerAdapter = new DazzleModeViewPageAdapter(getSupportFragmentManager(), mCatList, mEffectId);
        mVpDevice.setAdapter(mRoomViewPagerAdapter);
        // 20 is more than the number of categories, so every category page stays within the
        // retained range.
        mVpDevice.setOffscreenPageLimit(20);
        mTlMode.setupWithViewPager(mVpDevice);

        // A saved speed of 0 is shown as 1.
        mSkLightness.setProgress(Math.max(DAZZLE_SPEED_MIN, mJiffies));
        mTvSpeed.setText(getString(R.string.fmt_seekbar_speed,
                Math.max(DAZZLE_SPEED_MIN, mJiffies)));

        // Created here, so sendCmd must not run before initView.
        mHandler = new Handler();
    }

    @Override
    protected void setListener() {
        mSkLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // SeekBar calls this for programmatic setProgress too, so the minus and plus
                // buttons end up with mJiffies taken from the new progress.
                mJiffies = Math.max(DAZZLE_SPEED_MIN, i);
                mTvSpeed.setText(getString(R.string.fmt_seekbar_speed, mJiffies));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends only when the drag ends, not on every step.
                doControl();
            }
        });
        mIvMin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The change to mJiffies is followed by setProgress; e.g. from progress 1 the
                // press gives mJiffies 0, then the progress callback raises it back to 1.
                if (mSkLightness.getProgress() > 0) {
                    mJiffies--;
                    mSkLightness.setProgress(mSkLightness.getProgress() - 1);
                    mTvSpeed.setText(getString(R.string.fmt_seekbar_speed, Math.max(DAZZLE_SPEED_MIN, mJiffies)));
                    doControl();
                }
            }
        });
        mIvPlus.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mSkLightness.getProgress() < mSkLightness.getMax()) {
                    mJiffies++;
                    mSkLightness.setProgress(mSkLightness.getProgress() + 1);
                    mTvSpeed.setText(getString(R.string.fmt_seekbar_speed, Math.min(DAZZLE_SPEED_MAX, mJiffies)));
                    doControl();
                }
            }
        });
    }

    /**
     * Called by the category pages. Repeated calls within 300 ms cancel the pending send, so fast
     * wheel scrolling sends only the last effect.
     */
    public void sendCmd(int effectId, boolean isNewDazzleLight) {
        mEffectId = effectId;
        mIsNewDazzleLight = isNewDazzleLight;

        mHandler.removeCallbacks(mSendCmdRunnable);
        mHandler.postDelayed(mSendCmdRunnable, 300);
    }

    private Runnable mSendCmdRunnable = new Runnable() {
        @Override
        public void run() {
            doControl();
        }
    };

    private void doControl() {
        // The bean is updated before sending, so the device path stores the same speed and effect
        // it sends.
        mLightDazzleBean.beads_speed = mJiffies;
        mLightDazzleBean.beads_type = mEffectId;
        if (mDevInfo != null) {
            String cmdHex = BLELightDazzleHelper.dazzleMode(
                    mIsNewDazzleLight,
                    mEffectId,
                    mJiffies,
                    mLightDazzleBean.beads_number,
                    mLightDazzleBean.ic_type,
                    mLightDazzleBean.beads_sort
                    );
            // Only the device path saves the settings, into the device's extend info and storage;
            // the group path sends without saving.
            DevExtendInfoBean extendInfoBean = mDevInfo.parseExtendInfo();
            extendInfoBean.lightDazzle = mLightDazzleBean;
            mDevInfo.modifyExtend(extendInfoBean);
            StorageHelper.devCreateOrUpdate(mDevInfo);
            BLSBleLight.controlWithDevice(mDevInfo.addr, cmdHex);
        } else {
            String cmdHex = BLELightDazzleHelper.dazzleModeGroup(
                    mIsNewDazzleLight,
                    mEffectId,
                    mJiffies,
                    mLightDazzleBean.ic_type,
                    mLightDazzleBean.beads_sort
                    );
            // Group command with a fixed type value; unlike the device path it carries no
            // beads_number.
            BLSBleLight.groupControlWithType(43050, mGroupId, cmdHex);
        }
    }

    /**
     * Called by a page that holds the saved effect; the 500 ms delay, posted through mTvTitle,
     * lets the pager finish setup before the page is switched.
     */
    public void initSelectedPage(final int index) {
        mTvTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVpDevice.setCurrentItem(index);
            }
        }, 500);
    }
}
