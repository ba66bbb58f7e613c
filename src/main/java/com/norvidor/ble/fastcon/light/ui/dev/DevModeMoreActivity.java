/*
 * Adjusts the speed of one scene mode, either for a single light or for all lights of the current
 * room. initData takes the device, the SceneBean and a color-jump flag from the intent. initView
 * restores the saved speed into a 0 to 100 seek bar whose progress is speed minus 1, and the
 * listeners keep mCWValue at progress + 1. doControl saves mCWValue under the mode's id and sends
 * it, inverted for jump modes, to the device address or, with no device, to the room group.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SceneBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class DevModeMoreActivity extends ETitleActivity {

    /**
     * Optional extra; without a device the command goes to the current room's group.
     */
    public static final String FLAG_DEV             = "FLAG_DEV";
    /**
     * Required extra: initData reads its name straight away for the title.
     */
    public static final String FLAG_MODE            = "FLAG_MODE";
    /**
     * When true, modes whose isJump is set get the inverted speed value.
     */
    public static final String FLAG_COLOR_JUMP      = "FLAG_COLOR_JUMP";


    private DeviceInfo          mDevInfo;
    private SceneBean           mModeBean;

    private ImageView           mIvMin;
    private ImageView           mIvPlus;
    private SeekBar             mSkLightness;
    private TextView            mTvSpeed;
    /**
     * Speed saved and sent, kept one above seek bar progress, so slider values span 1 to 101.
     */
    private int                 mCWValue            = 1;
    private boolean mSupportColorJump = false;

    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_mode_more;
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);
        mModeBean = getIntent().getParcelableExtra(FLAG_MODE);
        mSupportColorJump = getIntent().getBooleanExtra(FLAG_COLOR_JUMP,false);
        setTitle(mModeBean.name);
    }

    @Override
    protected void initView() {
        mIvMin = findViewById(R.id.iv_min);
        mIvPlus = findViewById(R.id.iv_plus);
        mSkLightness = findViewById(R.id.sk_lightness);
        mTvSpeed = findViewById(R.id.tv_speed);

        mSkLightness.setMax(100);
        // Stored speed 1 to 101 maps to progress 0 to 100; a stored 50 gives progress 49 and, with
        // max 100, a label of 49.
        int progress = StorageHelper.readSceneSpeed(mModeBean);
        progress = Math.max(0, progress - 1);
        mSkLightness.setProgress(progress);
        mTvSpeed.setText(getString(R.string.fmt_seekbar_speed, Math.max(1,
                progress * 100 / mSkLightness.getMax())));
        // mCWValue takes the stored value itself rather than progress + 1.
        mCWValue = StorageHelper.readSceneSpeed(mModeBean);
    }

    @Override
    protected void setListener() {
        mSkLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives 1 and progress 100 gives 101; with max 100 the label equals
                // progress, raised to 1 at 0.
                mCWValue = progress+1;
                mTvSpeed.setText(getString(R.string.fmt_seekbar_speed, Math.max(1,
                        progress * 100 / mSkLightness.getMax())));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends only when the drag ends, not on each intermediate step.
                doControl();
            }
        });
        mIvMin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The buttons go no lower than progress 1; from progress 2 (mCWValue 3) it sets
                // progress 1 and the listener resets mCWValue to 2.
                if (mSkLightness.getProgress() > 1) {
                    mCWValue--;
                    mSkLightness.setProgress(Math.max(1, mCWValue - 1));
                    mTvSpeed.setText(getString(R.string.fmt_seekbar_speed, Math.max(1, mCWValue - 1)));
                    doControl();
                }
            }
        });
        mIvPlus.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mSkLightness.getProgress() < mSkLightness.getMax()) {
                    // From progress 0 (mCWValue 1) the step is 2, so progress becomes 2 and the
                    // listener sets mCWValue to 3.
                    if (mSkLightness.getProgress() == 0) {
                        mCWValue += 2;
                    } else {
                        mCWValue++;
                    }
                    mSkLightness.setProgress(Math.max(1, mCWValue - 1));
                    mTvSpeed.setText(getString(R.string.fmt_seekbar_speed, Math.max(1, mCWValue - 1)));
                    doControl();
                }
            }
        });
    }

    private void doControl() {
        // The speed is saved under the mode's id before sending.
        StorageHelper.saveSceneSpeed(mModeBean.id,mCWValue);
        int updateValue = mCWValue;
        //如果是颜色跳变，计算另一个值
        if(mModeBean.isJump && mSupportColorJump){
            // 3 becomes 100 and 101 becomes 2.
            updateValue = 103 - mCWValue;
        }
        if (mDevInfo == null) {
            // Uses the room id from RoomCacheHelper as the group target.
            BLEFastconHelper.getInstance().controlLightGroupScene(RoomCacheHelper.getRoomId(), updateValue, mModeBean.mode);
        } else {
            BLEFastconHelper.getInstance().controlLightScene(mDevInfo.addr, updateValue, mModeBean.mode);
        }
    }
}
