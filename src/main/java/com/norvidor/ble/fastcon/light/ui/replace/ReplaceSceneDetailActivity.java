/*
 * Walks the user through each scene in the intent's list, one at a time, so that the original
 * device's stored scene settings move onto a replacement light. For each scene,
 * refreshCurrentScene loads the stored record for the original device and picks a tab: scene
 * parameters, current device state or exception. It also decodes any stored hex command into the
 * power, brightness and colour controls. Control changes go live to the new device through getCmd
 * and doControl. Saving runs one of two AsyncTasks, which send to the device and wait for a
 * heartbeat from its address (flagged in isOk) before writing the record. mIndex advances after a
 * save or skip, and once it passes the list end the original device is deleted and the done screen
 * opens.
 */
package com.norvidor.ble.fastcon.light.ui.replace;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.ELightProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClick100Listener;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.List;
import java.util.Locale;

/**
 * 替换场景，场景详情页
 */
public class ReplaceSceneDetailActivity extends ETitleActivity {

    /**
     * Intent extra keys: the replacement device, the device being replaced, and the list of room
     * scenes to walk through.
     */
    public static final String FLAG_DEV_NEW        = "FLAG_DEV_NEW";
    public static final String FLAG_DEV_ORG        = "FLAG_DEV_ORG";
    public static final String FLAG_SCENE_INFO_LIST = "FLAG_SCENE_INFO_LIST";

    /**
     * The device being replaced; its did and roomId locate the stored scene records and the room
     * name, and it is deleted when the walk-through ends.
     */
    private DeviceInfo mDevOrg;
    /**
     * The replacement device; its addr is the target of every command and the address the
     * heartbeat callback waits for, and its type drives the control layout.
     */
    private DeviceInfo mDevNew;
    /**
     * Stored scene record of the current scene for the original device, or null if none exists;
     * its did is rewritten to the new device so that a later save stores it under the new device.
     */
    private DeviceSceneInfo mPanelBtn;
    private List<RoomSceneInfo> mSceneInfoList;
    /**
     * The entry of mSceneInfoList at mIndex, set by refreshCurrentScene.
     */
    private RoomSceneInfo mRoomSceneInfo;

    private TextView mTvNext;
    private TextView mTvTip;

    private RelativeLayout mRlSceneInfo;// 场景信息
    private ImageView mIvIcon;
    private TextView  mTvSceneName;
    private TextView  mTvSceneRoom;

    private TextView       mTvParam;// 场景参数/当前设备状态 tab
    private TextView       mTvCurrent;
    private TextView       mTvExcept;
    private LinearLayout   mLlLight;// 场景参数
    private LinearLayout   mRlPwr;
    private ImageView      mIvPwrState;

    private RelativeLayout mRlParams;
    private LinearLayout   mLlLightness;
    private TextView       mTvLightness;
    private ImageView      mIvMin;
    private ImageView      mIvPlus;
    private SeekBar        mSkLightness;

    private LinearLayout   mLlRgbCw;
    private TextView       mTvSingle;
    private LinearLayout   mLlTab;
    private TextView       mTvRgb;
    private TextView       mTvColorTemp;
    private TextView       mTvWhite;
    private TextView       mTvCw;

    private RelativeLayout mLlCw;
    private ImageView      mIvMinCw;
    private ImageView      mIvPlusCw;
    private SeekBar        mSkCw;
    private RelativeLayout mLlRgb;
    private SeekBar        mSkRgb;
    private RelativeLayout mLlWhite;

    private TextView       mTvName;

    private ImageView mIvWarning;
    private TextView  mTvCurrentTip;
    private ClickTextView mBtDone;

    private LinearLayout mLlBottom;

    private LinearLayout mLlCurrent;

    /**
     * Position in mSceneInfoList of the scene on screen; Skip, Next and each successful or ignored
     * save increment it.
     */
    private int mIndex = 0;

    /**
     * Raw brightness sent to the light, in the 0 to 127 range, computed as the device minimum plus
     * the lightness slider progress.
     */
    private int mBrightnessValue = 63;
    private int mMinBrightness  = -1;// 设备支持的最小亮度值

    /**
     * Value sent as the first of the colour-temperature pair; the CW slider shows it inverted, so
     * progress equals 255 minus this value.
     */
    private int mCWValue = 127;

    /**
     * Slider units per percent, set to (127 - minimum) / 100; for a minimum of 10 the slider max
     * is 117 and the step is 1.17.
     */
    private float mBrightnessStep = 0;// 亮度步进值
    /**
     * Brightness as the percentage shown in the text, kept separately from the slider progress and
     * changed by the minus and plus buttons.
     */
    private int   mBrightnessProgress  = 0;// 亮度进度

    private float mCwStep = 0;// 冷暖步进值

    private int mTag = 0;// 设备参数控制 0：rgb 1：cw 2：w

    private int mSceneTag = 0;// 0：场景参数 1：当前设备状态 2：场景异常

    /**
     * Set by the heartbeat callback on a reply from the new device's address. Each save task
     * clears it before sending and then polls it from a background thread, so it is volatile.
     */
    private volatile boolean isOk = false;

    /**
     * Replaced by the new device's type in initData before any view logic reads it.
     */
    private int mLightType = 43050;

    @Override
    protected int provideLayout() {
        return R.layout.activity_replace_scene_detail;
    }

    @Override
    protected void initData() {
        // These extras must be present; mDevNew is dereferenced at once, and every later step uses
        // both devices.
        mDevOrg = getIntent().getParcelableExtra(FLAG_DEV_ORG);
        mDevNew = getIntent().getParcelableExtra(FLAG_DEV_NEW);
        mLightType = mDevNew.getType();
        mSceneInfoList = getIntent().getParcelableArrayListExtra(FLAG_SCENE_INFO_LIST);

        // With no scene list there is nothing to migrate, so the flow jumps straight to the
        // finishing step.
        if (mSceneInfoList == null) {
            gotoContentActivity();
        }

        // 监听灯控制回复的回调
        BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
            @Override
            public void onCallback(int addr, int deviceType, String heartBeat) {
                // Only heartbeats from the new light count as an acknowledgement; replies from any
                // other address are ignored.
                if (addr == mDevNew.addr) {
                    isOk = true;
                }
            }
        });
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.device_replace_scene_title));
        mTvNext = findViewById(R.id.tv_next);

        mTvTip = findViewById(R.id.tv_tip);
        mRlSceneInfo = findViewById(R.id.rl_scene_info);
        mIvIcon = findViewById(R.id.iv_icon);
        mTvSceneName = findViewById(R.id.tv_scene_name);
        mTvSceneRoom = findViewById(R.id.tv_scene_room);
        mTvParam = findViewById(R.id.tv_param);
        mTvCurrent = findViewById(R.id.tv_current);
        mTvExcept = findViewById(R.id.tv_except);
        mLlLight = findViewById(R.id.ll_light);
        mRlPwr = findViewById(R.id.rl_pwr);
        mIvPwrState = findViewById(R.id.iv_pwr_state);

        mRlParams = findViewById(R.id.rl_params);
        mLlLightness = findViewById(R.id.ll_lightness);
        mTvLightness = findViewById(R.id.tv_lightness);
        mIvMin = findViewById(R.id.iv_min);
        mIvPlus = findViewById(R.id.iv_plus);
        mSkLightness = findViewById(R.id.sk_lightness);

        mLlRgbCw = findViewById(R.id.ll_rgb_cw);
        mTvSingle = findViewById(R.id.tv_single);
        mLlTab = findViewById(R.id.ll_tab);
        mTvRgb = findViewById(R.id.tv_rgb);
        mTvWhite = findViewById(R.id.tv_white);
        mTvCw = findViewById(R.id.tv_cw);

        mLlCw = findViewById(R.id.ll_cw);
        mIvMinCw = findViewById(R.id.iv_min_cw);
        mIvPlusCw = findViewById(R.id.iv_plus_cw);
        mSkCw = findViewById(R.id.sk_cw);

        mLlRgb = findViewById(R.id.ll_rgb);
        mSkRgb = findViewById(R.id.sk_rgb);

        mLlWhite = findViewById(R.id.ll_white);

        mTvName = findViewById(R.id.tv_name);

        mIvWarning = findViewById(R.id.iv_warning);
        mTvCurrentTip = findViewById(R.id.tv_current_tip);
        mBtDone = findViewById(R.id.bt_done);

        mLlBottom = findViewById(R.id.ll_bottom);
        mLlCurrent = findViewById(R.id.ll_current);

        // This view serves as the colour-temperature tab alongside the RGB and white tabs.
        mTvColorTemp = findViewById(R.id.tv_current_device);

        refreshCurrentScene();
    }

    private void refreshCurrentScene() {
        // Past the last scene, the replacement is finished: the old device record is deleted and
        // the done screen opens.
        if (mIndex >= mSceneInfoList.size()) {
            gotoContentActivity();
        } else {
            mRoomSceneInfo = mSceneInfoList.get(mIndex);
            mPanelBtn = StorageHelper.queryDevScene(mRoomSceneInfo.sceneId, mDevOrg.did);
            if (mPanelBtn != null) {
                // The record is re-pointed at the new device in memory only; it is persisted under
                // the new did when one of the save tasks writes it.
                mPanelBtn.did = mDevNew.did;
            }

            mTvTip.setText(getString(R.string.device_replace_scene_confirm_msg, mIndex + 1, mSceneInfoList.size()));

            mIvIcon.setBackgroundResource(EAppUtils.getDrawableResId("shape_circle_scene_" + mRoomSceneInfo.backColor));
            mIvIcon.setImageResource(EAppUtils.getMipmapResId(mRoomSceneInfo.image));

            mTvSceneName.setText(mRoomSceneInfo.name);

            // The room label comes from the original device's room, not from the scene.
            RoomInfo mRoom = StorageHelper.roomQueryById(mActivity, mDevOrg.roomId);
            if (mRoom != null) {
                mTvSceneRoom.setVisibility(View.VISIBLE);
                mTvSceneRoom.setText(mRoom.getName());
            } else {
                mTvSceneRoom.setVisibility(View.GONE);
            }

            if (mPanelBtn == null) {
                changeSceneTag(0);
                initViewBySceneCommand(null);
            } else {
                // The stored command is either a keyword selecting a tab or a hex payload.
                // "current" and "exception" select tabs 1 and 2. "default", or no record at all,
                // gives tab 0 with default brightness. Any other text is decoded as light
                // parameters, and the tab stays as it was.
                if ("current".equalsIgnoreCase(mPanelBtn.command)) {
                    changeSceneTag(1);
                    initViewBySceneCommand(null);
                } else if ("exception".equalsIgnoreCase(mPanelBtn.command)) {
                    changeSceneTag(2);
                    initViewBySceneCommand(null);
                } else if ("default".equalsIgnoreCase(mPanelBtn.command)) {
                    changeSceneTag(0);
                    initViewBySceneCommand(null);
                } else {
                    initViewBySceneCommand(mPanelBtn.command);
                }
            }

            // When the new device cannot hold an exception scene, that tab is hidden and the
            // current-state tab takes the right-end background so the tab row still looks closed.
            if (!mDevNew.supportRoomSceneExcept()) {
                mTvExcept.setVisibility(View.GONE);
                mTvCurrent.setBackgroundResource(R.drawable.selector_scene_right);
            }

            // The slider covers only the range above the device minimum, so progress 0 equals the
            // minimum raw brightness and full progress equals 127.
            mSkLightness.setMax(127 - getBleLightnessMin());// 设备支持的最小灯光值
            // Worked example: a minimum of 10 gives a max of 117 and a step of 1.17 slider units
            // per percent; the CW slider's max of 255 gives a step of 2.55.
            mBrightnessStep = mSkLightness.getMax() / 100.0f;
            mSkCw.setMax(255);
            mCwStep = mSkCw.getMax() / 100.0f;

            // Runs after the command decode, so the changeTag call inside it decides which colour
            // tab is shown.
            initViewByType();
        }
    }

    /**
     * The Boolean tag on the power icon is the power state that getCmd and the power toggle read
     * back, so it must be updated together with the icon.
     */
    private void changeViewByPwr(boolean isOn) {
        if (isOn) {
            mIvPwrState.setTag(true);
            mIvPwrState.setImageResource(R.mipmap.icon_switch_on);
            mRlParams.setVisibility(View.VISIBLE);
        } else {
            mIvPwrState.setTag(false);
            mIvPwrState.setImageResource(R.mipmap.icon_switch_off);
            mRlParams.setVisibility(View.GONE);
        }
    }

    // 0：场景参数 1：当前设备状态 2：场景异常
    private void changeSceneTag(int sceneTag) {
        // Tab 0 shows the parameter editor and the Next button; tabs 1 and 2 share the
        // current-state panel, differing only in the tip and button text, and hide Next so that
        // saving goes through the Done button.
        mSceneTag = sceneTag;
        switch (sceneTag) {
            case 0: {// 场景参数
                mTvParam.setSelected(true);
                mTvCurrent.setSelected(false);
                mTvExcept.setSelected(false);

                mLlLight.setVisibility(View.VISIBLE);
                mLlCurrent.setVisibility(View.GONE);

                mTvNext.setVisibility(View.VISIBLE);
            }
            break;
            case 1: {// 当前设备状态
                mTvParam.setSelected(false);
                mTvCurrent.setSelected(true);
                mTvExcept.setSelected(false);

                mLlLight.setVisibility(View.GONE);
                mLlCurrent.setVisibility(View.VISIBLE);

                mTvCurrentTip.setText(R.string.tip_scene_current_device_status);
                mBtDone.setText(R.string.btn_scene_save_current_dev_status);

                mTvNext.setVisibility(View.GONE);
            }
            break;
            case 2: {// 场景异常
                mTvParam.setSelected(false);
                mTvCurrent.setSelected(false);
                mTvExcept.setSelected(true);

                mLlLight.setVisibility(View.GONE);
                mLlCurrent.setVisibility(View.VISIBLE);

                mTvCurrentTip.setText(R.string.scene_exception_type_explain);
                mBtDone.setText(R.string.scene_dev_except);
                mTvNext.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Reads the minimum from the device each call and also caches it in mMinBrightness; the
     * callers all pass it straight into their arithmetic.
     */
    private int getBleLightnessMin() {
        mMinBrightness = mDevNew.minBrightness();
        ELogUtils.w("jyq_min_lightness", ":" + mMinBrightness);
        return mMinBrightness;
    }

    private void initViewBySceneCommand(String command) {
        ELogUtils.d("jyq_scene", "initViewBySceneCommand: " + command);
        // Payload layout as decoded here: byte 0 is brightness with its top bit masked off. A
        // 1-byte payload is plain brightness and power. A 6-byte payload adds colour bytes 1 to 3
        // and a colour-temperature byte 4.
        if (!TextUtils.isEmpty(command)) {
            byte[] commandByte = EConvertUtils.hexStr2Bytes(command);
            mBrightnessValue = commandByte[0] & 0x7F;
            // Brightness is clamped to at least 1. Example: byte 0x50 gives 80, and with a minimum
            // of 10 the slider progress is 70.
            mBrightnessValue = Math.max(1, mBrightnessValue);
            int progress = Math.max(1, mBrightnessValue - getBleLightnessMin());

            mBrightnessProgress = BLEControlHelper.getLightProgressFromValue(mBrightnessValue, getBleLightnessMin());
            mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, mBrightnessProgress));
            if (commandByte.length == 1) {
                mSkLightness.setProgress(progress);

                // Java bytes are signed, so the light shows as on only for 0x01 to 0x7F; zero or
                // any byte with the top bit set shows it as off.
                if (commandByte[0] > 0) {
                    changeViewByPwr(true);
                } else {
                    changeViewByPwr(false);
                }
            } else if (commandByte.length == 6) {
                changeViewByPwr(true);

                mSkLightness.setProgress(progress);
                // All-zero colour bytes mean colour-temperature mode: byte 4 becomes mCWValue and
                // the slider shows 255 minus it, so a stored 200 gives progress 55.
                if (commandByte[1] == 0x00 && commandByte[2] == 0x00 && commandByte[3] == 0x00) {
                    changeTag(1);
                    mCWValue = commandByte[4] & 0xFF;
                    mSkCw.setProgress(255 - mCWValue);
                } else {
                    // The colour is rebuilt with byte 2 as red, byte 3 as green and byte 1 as
                    // blue, then reduced to its HSV hue in degrees, which becomes the RGB slider
                    // progress.
                    int rgb = Color.argb(255, commandByte[2] & 0xFF, commandByte[3] & 0xFF, commandByte[1] & 0xFF);
                    float[] hsv = new float[3];
                    Color.colorToHSV(rgb, hsv);

                    changeTag(0);
                    int hue = (int) hsv[0];
                    mSkRgb.setProgress(hue);
                    mSkCw.setProgress(255 - mCWValue);
                }
            }
        } else {
            // With no payload the editor starts at slider 63, shown as 50 percent, and raw
            // brightness 63.
            mSkLightness.setProgress(63);
            mBrightnessProgress = 50;
            mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, mBrightnessProgress));
            mBrightnessValue = 63;

            mSkCw.setProgress(255 - mCWValue);
        }

    }

    @Override
    protected void setListener() {
        mTvParam.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The three tab buttons only switch the view; nothing is sent or saved until Next
                // or Done is pressed.
                changeSceneTag(0);
            }
        });
        mTvCurrent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeSceneTag(1);
            }
        });
        mTvExcept.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeSceneTag(2);
            }
        });

        // Done is reachable only on tabs 1 and 2, whose panel holds it; saving sends a
        // keyword-based scene rather than parameters.
        mBtDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // 保存场景
                new SaveRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
            }
        });


        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent mIntent = new Intent();

                // On the parameter tab, Next sends the edited command as the scene content and
                // advances only after the task's result. On any other tab it moves to the next
                // scene without saving.
                if (mSceneTag == 0) {
                    byte[] mByte = getCmd();
                    new SetSceneContentTask(EConvertUtils.bytes2HexStr(mByte)).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                } else {
                    mIndex++;
                    refreshCurrentScene();
                }

            }
        });


        mIvMinCw.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mSkCw.getProgress() > 0) {
                    // The step is truncated to an int: progress 100 minus 2.55 gives 97.45, stored
                    // as 97, which is then sent straight to the light.
                    mSkCw.setProgress((int) Math.max(0, mSkCw.getProgress() - mCwStep));
                    doControl();
                }
            }
        });
        mIvPlusCw.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mSkCw.getProgress() < mSkCw.getMax()) {
                    mSkCw.setProgress((int) Math.min(mSkCw.getMax(), mSkCw.getProgress() + mCwStep));
                    doControl();
                }
            }
        });

        // The buttons move the percentage by one and derive the slider position from it, rather
        // than stepping the slider directly. Example with a minimum of 10: 50 goes to 49, slider
        // int(49 * 1.17) = 57, raw brightness 67.
        mIvMin.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                if (mSkLightness.getProgress() > 1) {
                    mBrightnessProgress--;
                    mSkLightness.setProgress((int) Math.max(1, mBrightnessProgress * mBrightnessStep));

                    int lightness = Math.max(1, mBrightnessProgress);
                    mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, lightness));

                    // At 1 percent, raw brightness snaps to the device minimum rather than minimum
                    // plus the clamped slider value.
                    if (lightness == 1) {
                        mBrightnessValue = getBleLightnessMin();
                    } else {
                        mBrightnessValue = getBleLightnessMin() + mSkLightness.getProgress();
                    }
                } else {
                    // Already at the bottom: raw brightness is forced to the minimum and still
                    // sent, so pressing minus re-applies the lowest level.
                    mBrightnessValue = getBleLightnessMin();
                }
                doControl();
            }
        });

        mIvPlus.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                if (mSkLightness.getProgress() < mSkLightness.getMax()) {
                    mBrightnessProgress++;
                    // Example with a minimum of 10: 50 goes to 51, slider min(117, int(59.67)) =
                    // 59, raw brightness 69.
                    mSkLightness.setProgress((int) Math.min(mSkLightness.getMax(), mBrightnessProgress * mBrightnessStep));
                    mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, mBrightnessProgress));
                    mBrightnessValue = getBleLightnessMin() + mSkLightness.getProgress();
                    doControl();
                }
            }
        });

        mSkLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Slider drags recompute both the raw value and the shown percentage, but the
                    // light is only commanded when the drag ends.
                    mBrightnessValue = getBleLightnessMin() + progress;
                    mBrightnessProgress = BLEControlHelper.getLightProgressFromValue(mBrightnessValue, getBleLightnessMin());
                    mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, mBrightnessProgress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                doControl();
            }
        });


        mSkCw.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The CW slider is inverted relative to mCWValue. The label maps progress 0 to 255
                // onto 27 to 65, rounds up and multiplies by 100; progress 128 gives ceil(46.07) =
                // 47, shown as 4700.
                mCWValue = 255 - progress;
                mTvCw.setText(getString(R.string.fmt_seekbar_cw, (int) Math.ceil((progress * 1.0f / 255 * 38 + 27)) * 100));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                doControl();
            }
        });

        mSkRgb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The RGB slider's progress is used directly as an HSV hue in degrees.
                refreshRgbText(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                doControl();
            }
        });

        mRlPwr.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Before the first power update the tag is unset; unboxing a null tag throws,
                // which is caught, so the state defaults to on and a first tap turns the light
                // off.
                boolean isPwrOn = true;
                try {
                    isPwrOn = (boolean) mIvPwrState.getTag();
                } catch (Exception ignored) {
                }

                changeViewByPwr(!isPwrOn);
                doControl();
            }
        });

        mTvRgb.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeTag(0);
            }
        });

        mTvColorTemp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeTag(1);
            }
        });

        mTvWhite.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Only the white tab sends a command on selection; the RGB and colour-temperature
                // tabs wait for a slider change.
                changeTag(2);
                doControl();
            }
        });

        // Skip advances without storing anything for the current scene.
        setRightOnClickListener(R.string.common_skip, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mIndex++;
                refreshCurrentScene();
            }
        });
    }

    private void gotoContentActivity() {
        // Runs once the walk-through ends: the original device's record is removed before the done
        // screen opens and this screen closes.
        StorageHelper.devDelete(mDevOrg);
        EActivityStartHelper.build(mActivity, ReplaceDoneActivity.class).navigation();
        back();
    }

    private void doControl() {
        // Sends the live preview to the new device only; nothing is stored.
        BLEControlHelper.getInstance().controlDevSingle(mDevNew.addr, getCmd());
    }

    private byte[] getCmd() {
        byte[] mParams = new byte[1];
        boolean isPwrOn = true;
        try {
            isPwrOn = (boolean) mIvPwrState.getTag();
        } catch (Exception ignored) {
        }

        // The colour sent is the slider hue at full saturation and value, so the colour commands
        // carry one pure colour per hue.
        int rgb = Color.HSVToColor(new float[]{mSkRgb.getProgress(), 1, 1});

        // Power off ignores the colour controls and sends only the off state with brightness 127.
        if (!isPwrOn) {// 关灯控制
            mParams = EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightCommandWithState(isPwrOn, 127));
        } else {
            // The command is chosen first by the helper's type family checks and then by explicit
            // type codes. Types matched by none of them leave the initial one-byte array.
            if (BLEFastconHelper.isLightRGBCW(mLightType)) {
                // | tag=0     | 应向终端下发:        | bright , r    , g    , b |
                // | tag=1     | 应向终端下发:        | bright , 0x00 , 0x00 , 0x00 , yellow , white |
                if (mTag == 0) {
                    mParams = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(isPwrOn, mBrightnessValue, Color.red(rgb), Color.green(rgb), Color.blue(rgb)));
                } else {
                    // Any tag other than 0, the white tab included, sends the colour-temperature
                    // pair, whose two values always sum to 255.
                    mParams = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(isPwrOn, mBrightnessValue, mCWValue, 255 - mCWValue));
                }
            } else if (BLEFastconHelper.isLightCW(mLightType)) { // 冷暖
                mParams = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(isPwrOn, mBrightnessValue, mCWValue, 255 - mCWValue));
            } else if (BLEFastconHelper.isLightW(mLightType)) { // 温白
                mParams = EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightCommandWithState(isPwrOn, mBrightnessValue));
            } else {
                switch (mLightType) {
                    case 43168: {
                        mParams = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(isPwrOn, mBrightnessValue, Color.red(rgb), Color.green(rgb), Color.blue(rgb)));
                        break;
                    }
                    case 43169: {
                        if (mTag == 0) {
                            mParams = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(isPwrOn, mBrightnessValue, Color.red(rgb), Color.green(rgb), Color.blue(rgb)));
                        } else {
                            // For this type, the non-RGB tab sends a fixed 127/127 pair regardless
                            // of the CW slider.
                            mParams = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(isPwrOn, mBrightnessValue, 127, 127));
                        }

                        break;
                    }
                    case 44060:
                    case 44601:
                        mParams = EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightCommandWithState(isPwrOn, mBrightnessValue));
                        break;
                    case 44235:
                    case 45510: {
                        if (mTag == 0) {
                            mParams = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(isPwrOn, mBrightnessValue, Color.red(rgb), Color.green(rgb), Color.blue(rgb)));
                        } else {
                            mParams = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(isPwrOn, mBrightnessValue, mCWValue, 255 - mCWValue));
                        }

                        break;
                    }
                }
            }
        }

        // The same bytes serve as the live control command and, hex-encoded, as the stored scene
        // content for tab 0.
        ELogUtils.d("jyq_scene", "saveSceneCommand: " + EConvertUtils.bytes2HexStr(mParams));
        return mParams;
    }

    /**
     * mTag chooses the branch in getCmd, so switching tabs changes what the next command sends as
     * well as the visible controls. mTvCw is reused as the readout for both colour modes.
     */
    private void changeTag(int tag) {
        mTag = tag;

        switch (tag) {
            case 0: {// 彩光
                mTvRgb.setSelected(true);
                mTvColorTemp.setSelected(false);
                mTvWhite.setSelected(false);
                mLlRgb.setVisibility(View.VISIBLE);
                mLlCw.setVisibility(View.GONE);
                mLlWhite.setVisibility(View.GONE);
                mTvCw.setVisibility(View.VISIBLE);

                refreshRgbText(mSkRgb.getProgress());
                break;
            }

            case 1: {// 冷暖
                mTvRgb.setSelected(false);
                mTvColorTemp.setSelected(true);
                mTvWhite.setSelected(false);
                mLlRgb.setVisibility(View.GONE);
                mLlCw.setVisibility(View.VISIBLE);
                mLlWhite.setVisibility(View.GONE);
                mTvCw.setVisibility(View.VISIBLE);

                // Uses the same formula as the CW slider listener, with 255 - mCWValue standing in
                // for the progress.
                mTvCw.setText(getString(R.string.fmt_seekbar_cw, (int) Math.ceil((255 - mCWValue) * 1.0f / 255 * 38 + 27) * 100));
                break;
            }

            case 2: {// 白光
                mTvRgb.setSelected(false);
                mTvColorTemp.setSelected(false);
                mTvWhite.setSelected(true);
                mLlRgb.setVisibility(View.GONE);
                mLlCw.setVisibility(View.GONE);
                mLlWhite.setVisibility(View.VISIBLE);
                mTvCw.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Normalises the pure hue's components to sum to about 255 for display. Hue 0 gives R:255 G:0
     * B:0; hue 60 gives (255, 255, 0) with a factor of 0.5, shown as R:127 G:127 B:0.
     */
    private void refreshRgbText(int progress) {
        int rgb = Color.HSVToColor(new float[]{progress, 1, 1});
        int float_b = Color.blue(rgb);
        int float_r = Color.red(rgb);
        int float_g = Color.green(rgb);
        // The sum is never zero, because full saturation and value always leave at least one
        // component at 255.
        float float_f = 255.0f / (float_b + float_r + float_g);
        mTvCw.setText(String.format(Locale.ENGLISH, "R:%d G:%d B:%d", (int) (float_r * float_f), (int) (float_g * float_f), (int) (float_b * float_f)));
    }

    /**
     * Decides which colour controls the new device's type shows: the family checks run first, then
     * specific type codes. Types that show no colour section keep only power and brightness.
     */
    private void initViewByType() {
        if (BLEFastconHelper.isLightRGBCW(mLightType)) {
            mLlRgbCw.setVisibility(View.VISIBLE);
            mTvSingle.setVisibility(View.GONE);
            mLlTab.setVisibility(View.VISIBLE);
            mTvWhite.setVisibility(View.GONE);
            mTvColorTemp.setVisibility(View.VISIBLE);

            changeTag(0);
        } else if (BLEFastconHelper.isLightCW(mLightType)) {
            mLlRgbCw.setVisibility(View.VISIBLE);
            mTvSingle.setVisibility(View.VISIBLE);
            mLlTab.setVisibility(View.GONE);
            mTvSingle.setText(getString(R.string.common_color_temp));
            changeTag(1);
        } else if (BLEFastconHelper.isLightW(mLightType)) {
            mLlRgbCw.setVisibility(View.GONE);
        } else {
            switch (mLightType) {
                case 43168: {
                    mLlRgbCw.setVisibility(View.VISIBLE);
                    mTvSingle.setVisibility(View.VISIBLE);
                    mLlTab.setVisibility(View.GONE);
                    mTvSingle.setText(getString(R.string.common_rgb));
                    changeTag(0);
                    break;
                }

                case 43169: {
                    mLlRgbCw.setVisibility(View.VISIBLE);
                    mTvSingle.setVisibility(View.GONE);
                    mLlTab.setVisibility(View.VISIBLE);
                    mTvWhite.setVisibility(View.VISIBLE);
                    mTvColorTemp.setVisibility(View.GONE);
                    changeTag(0);
                    break;
                }

                case 43709:
                case 44235:
                case 45510: {
                    mLlRgbCw.setVisibility(View.VISIBLE);
                    mTvSingle.setVisibility(View.GONE);
                    mLlTab.setVisibility(View.VISIBLE);
                    mTvWhite.setVisibility(View.GONE);
                    mTvColorTemp.setVisibility(View.VISIBLE);

                    changeTag(0);
                    break;
                }

                case 43754: {
                    mLlRgbCw.setVisibility(View.VISIBLE);
                    mTvSingle.setVisibility(View.VISIBLE);
                    mLlTab.setVisibility(View.GONE);
                    mTvSingle.setText(getString(R.string.common_color_temp));
                    changeTag(1);
                    break;
                }

                case 43759:
                case 44060:
                case 44601: {
                    mLlRgbCw.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the BLE receive service, with a delay, when the screen leaves the foreground; the
        // save tasks start it again before sending.
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the library-wide heartbeat callback so it no longer writes isOk for this finished
        // screen.
        BLSBleLight.setOnHeartBeatCallback(null);
    }

    /**
     * Saves the keyword scenes chosen on tabs 1 and 2. It sends the matching command to the new
     * device, then polls isOk for about four seconds before storing the record and advancing.
     */
    class SaveRoomSceneTask extends AsyncTask<Void, Void, Boolean> {
        private ELightProgressDialog mProgressDialog;
        private String cmd = "";


        /**
         * The dialog takes two listeners. The first stores cmd locally without confirmation and
         * moves on. The second dismisses the dialog and starts a new task that repeats the whole
         * send.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ELightProgressDialog.createDialog(mActivity, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    if (mPanelBtn == null) {
                        StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevNew.did, cmd, -1));
                    } else {
                        mPanelBtn.command = cmd;
                        StorageHelper.createOrUpdateDevScene(mPanelBtn);
                    }

                    mIndex++;
                    refreshCurrentScene();
                }
            }, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    new SaveRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            });
            mProgressDialog.show();

            // isOk is cleared before the send, so only a heartbeat arriving after this point
            // counts as an acknowledgement.
            isOk = false;
            // cmd is preset from the tab so that the first listener stores the right keyword even
            // if the background step fails before assigning it.
            cmd = mSceneTag == 1 ? "current" : (mSceneTag == 2 ? "exception" : "");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Since && binds tighter than ||, sending proceeds either in gateway remote-debug mode
            // without BLE sending, or when the BLE receive service starts.
            if (BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE()
                    || BLSBleLight.startBleReceiveService()) {

                if (mSceneTag == 1) {
                    // Tab 1 sends an empty payload, which this code stores as "current"; tab 2
                    // sends the exception command, stored as "exception".
                    if (BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevNew.addr, mRoomSceneInfo.sceneId, new byte[0])) {
                        cmd = "current";
                    } else {
                        // 场景创建失败
                        return false;
                    }
                } else if (mSceneTag == 2) {
                    if (BLEControlHelper.getInstance().panelSceneExceptWithShortAddr(mDevNew.addr, mRoomSceneInfo.sceneId)) {
                        cmd = "exception";
                    } else {
                        // 场景创建失败
                        return false;
                    }
                }

                // Polls 40 times at 100 ms, about four seconds, for the new device's heartbeat;
                // the database is written only on an acknowledgement.
                for (int i = 0; i < 40; i++) {
                    SystemClock.sleep(100);
                    if (isOk) {
                        if (mPanelBtn == null) {
                            StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevNew.did, cmd, -1));
                        } else {
                            mPanelBtn.command = cmd;
                            StorageHelper.createOrUpdateDevScene(mPanelBtn);
                        }

                        return true;
                    }
                }
            }
            return false;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success it advances to the next scene; on failure it leaves the dialog open on
            // its fail view, where the two listeners offer the store-anyway and retry choices.
            if (result) {
                mProgressDialog.dismiss();
                EToastUtils.showSuccess();
                mIndex++;
                refreshCurrentScene();
            } else {
                mProgressDialog.showFailView(true);
            }
        }
    }

    /**
     * Sends the hex parameter command built from the editor as the scene content, storing the hex
     * string itself as the record's command once the new device answers.
     */
    class SetSceneContentTask extends AsyncTask<String, Void, Boolean> {
        private ELightProgressDialog mProgressDialog;
        private String cmd;

        public SetSceneContentTask(String command) {
            this.cmd = command;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ELightProgressDialog.createDialog(mActivity, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    if (mPanelBtn == null) {
                        StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevNew.did, cmd, -1));
                    } else {
                        mPanelBtn.command = cmd;
                        StorageHelper.createOrUpdateDevScene(mPanelBtn);
                    }

                    mIndex++;
                    refreshCurrentScene();
                }
            }, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    new SetSceneContentTask(cmd).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            });
            mProgressDialog.show();

            // Cleared before sending so that an earlier heartbeat does not count as a reply to
            // this scene.
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            if (BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE()
                    || BLSBleLight.startBleReceiveService()) {

                byte[] value = EConvertUtils.hexStr2Bytes(cmd);
                // Up to five rounds: each sends the scene and then polls isOk nine times at 100
                // ms; a failed send aborts at once with false.
                for (int i = 0; i < 5; i++) {

                    if (!BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevNew.addr, mRoomSceneInfo.sceneId, value)) {
                        // 场景创建失败
                        return false;
                    }

                    for (int j = 0; j < 9; j++) {

                        SystemClock.sleep(100);
                        if (isOk) {
                            if (mPanelBtn == null) {
                                StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevNew.did, cmd, -1));
                            } else {
                                mPanelBtn.command = cmd;
                                StorageHelper.createOrUpdateDevScene(mPanelBtn);
                            }

                            return true;
                        }
                    }
                }
                // When all rounds pass without an acknowledgement the method still returns true,
                // and onPostExecute rechecks isOk, so that case shows the failure view.
                return true;
            }
            return false;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!result) {
                mProgressDialog.showFailView(true);
            } else {
                // Success needs both a true result and a received heartbeat; only then does the
                // flow advance to the next scene.
                if (isOk) {
                    mProgressDialog.dismiss();
                    EToastUtils.showSuccess();
                    mIndex++;
                    refreshCurrentScene();
                } else {
                    mProgressDialog.showFailView(true);
                }
            }

        }
    }
}
