/*
 * Edits what one light or one fixed group does in a room scene, or a bare light command when the
 * caller asks for one back. initData reads the intent and fixes mLightType, from the device or
 * from its group members through parseTypeByFunc, and initView shows the matching controls and
 * loads a starting hex command. While the user edits, doControl sends getCmd's bytes as a live
 * preview. Saving either returns the hex string through setResult or runs one of the AsyncTask
 * classes, which send over BLE and then write DeviceSceneInfo rows through StorageHelper. The
 * single-device tasks reset the volatile isOk flag and poll it until this device's heartbeat
 * callback sets it.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewOutlineProvider;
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
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.DevUploadDataHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.SceneGetDevStatusHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.ELightProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClick100Listener;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SceneContentLightActivity extends ETitleActivity {

    /**
     * Device to edit. When it is present, initData, doControl, onClickSave and the delete listener
     * all pick the device branch before the FLAG_GROUP one.
     */
    public static final String FLAG_DATA               = "FLAG_DATA";
    /**
     * Hex light command that is loaded when FLAG_FROM_COMMAND is true, and also the key under
     * which onClickSave returns the edited command in that mode.
     */
    public static final String FLAG_COMMAND            = "FLAG_COMMAND";
    /**
     * Room scene whose sceneId every save and delete task sends, and whose roomId the group save
     * compares with the group's room.
     */
    public static final String FLAG_SCENE              = "FLAG_SCENE";
    /**
     * Stored per-device scene row. Its command text ("current", "exception", "default" or hex)
     * picks the starting state in initView, and the tasks update or delete this row by its rowId.
     */
    public static final String FLAG_PANEL_BTN          = "FLAG_PANEL_BTN";
    public static final String FLAG_GROUP              = "FLAG_GROUP";
    /**
     * True puts the screen in command-editor mode: onClickSave puts the hex in the result instead
     * of sending anything to devices.
     */
    public static final String FLAG_FROM_COMMAND       = "FLAG_FROM_COMMAND";
    public static final String FLAG_DELETE_COMMAND     = "FLAG_DELETE_COMMAND";
    /**
     * Only read in command-editor mode: it keeps the delete button visible, and delete then
     * returns SceneGetDevStatusHelper's delete result after a confirmation.
     */
    public static final String FLAG_PERSONAL_CMD_EDIT  = "FLAG_PERSONAL_CMD_EDIT";

    /**
     * Single target device; null means group mode, and getBleLightnessMin uses that null to choose
     * the group minimum of 1.
     */
    private DeviceInfo        mDevInfo;
    private RoomSceneInfo     mRoomSceneInfo;
    private DeviceSceneInfo   mPanelBtn;
    private FixedGroupInfo    mGroupInfo;
    private LinearLayout      mRlPwr;
    private ImageView         mIvPwrState;
    private LinearLayout      mLlLightness;
    private TextView          mTvLightness;
    private ImageView         mIvMin;
    private ImageView         mIvPlus;
    private SeekBar           mSkLightness;
    private LinearLayout      mLlRgbCw;
    private TextView          mTvSingle;
    private LinearLayout      mLlTab;
    private TextView          mTvRgb;
    private TextView          mTvColorTemp;
    private TextView          mTvWhite;
    private RelativeLayout    mLlCw;
    private ImageView         mIvMinCw;
    private ImageView         mIvPlusCw;
    private SeekBar           mSkCw;
    private RelativeLayout    mLlRgb;
    private SeekBar           mSkRgb;
    private RelativeLayout    mLlWhite;
    private TextView          mTvName;
    private TextView          mTvTip;
    private TextView          mTvDelete;
    private View              mRlParams;
    private TextView          mTvParam;
    private TextView          mTvCurrent;
    private TextView          mTvExcept;
    private LinearLayout      mLlLight;
    private LinearLayout      mLlCurrent;
    private TextView          mTvCurrentTip;
    private ClickTextView     mBtDone;
    private LinearLayout      mLlTopTab;
    private TextView          mTvGetCurrent;
    private View              mLlGetCurrent;
    private View              mVColorPreview;
    private TextView          mTvCw;

    /**
     * Raw brightness put into commands, in the 7-bit range taken from cmd[0] & 0x7f; edits keep it
     * equal to the minimum plus the lightness slider progress.
     */
    private int               mBrightnessValue      = 63;
    /**
     * Rewritten on every getBleLightnessMin call and holds -1 only until the first call; the code
     * always calls the method rather than reading this field.
     */
    private int               mMinBrightness        = -1;
    /**
     * First white channel sent in commands; the second is 255 minus this. The CW slider is
     * inverted, so progress = 255 - mCWValue, e.g. value 200 gives progress 55.
     */
    private int               mCWValue              = 127;
    /**
     * Slider units per displayed percent, e.g. a minimum of 1 gives max 126 and a step of 1.26.
     */
    private float             mBrightnessStep       = 0;
    /**
     * Percentage shown in the lightness text; the +/- buttons move it by one and derive the slider
     * position from it.
     */
    private int               mBrightnessProgress   = 0;
    /**
     * CW slider units per button press: 255 / 100 = 2.55, truncated to int when applied.
     */
    private float             mCwStep               = 0;
    /**
     * getCmd sends RGB only when this is 0; 1 and 2 both send the two white channels, except for
     * type 43169, whose White tab sends a fixed 127/127 pair.
     */
    private int               mTag                  = 0;  //0.RGB    1.CW   2.W
    /**
     * onClickSave saves parameters only for 0; SaveRoomSceneTask sends and stores "current" for 1
     * and "exception" for 2.
     */
    private int               mSceneTag             = 0;  //0.params 1.current device status 2.except
    /**
     * Set by the heartbeat callback on another thread and polled by the tasks' background loops,
     * so it is volatile. The tasks clear it in onPreExecute so that only a heartbeat received
     * after the send counts as an acknowledgement.
     */
    private volatile boolean  isOk                  = false;
    private boolean mHasInitCommand   = false;
    private boolean mPersonalCmdEdit  = false;
    private String            mInitCommand;
    /**
     * Light type that drives initViewByType and getCmd; 43050 stays in use when neither a device
     * nor a group was passed.
     */
    private int               mLightType            = 43050;

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_content_light;
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mRoomSceneInfo = getIntent().getParcelableExtra(FLAG_SCENE);
        mPanelBtn = getIntent().getParcelableExtra(FLAG_PANEL_BTN);
        mInitCommand = getIntent().getStringExtra(FLAG_COMMAND);
        mGroupInfo = getIntent().getParcelableExtra(SceneContentLightActivity.FLAG_GROUP);
        mHasInitCommand = getIntent().getBooleanExtra(FLAG_FROM_COMMAND, false);
        mPersonalCmdEdit = getIntent().getBooleanExtra(FLAG_PERSONAL_CMD_EDIT, false);
        // Device mode takes the type from the device and registers the heartbeat listener that
        // serves as the save and delete acknowledgement; group mode registers none, so the group
        // tasks never wait for isOk.
        if (mDevInfo != null) {
            setTitle(getString(R.string.title_dev_state));
            mLightType = mDevInfo.getType();
            // The listener is set on BLSBleLight rather than on this instance; onDestroy sets it
            // back to null. Heartbeats from any other address are ignored.
            BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
                @Override
                public void onCallback(int addr, int state, String data) {
                    if (addr == mDevInfo.addr){
                        isOk = true;
                    }
                }
            });
        }else if (mGroupInfo != null) {
            setTitle(getString(R.string.device_type_name_group));
            // A group has no single type, so one is derived from the mix of member types; getCmd
            // and initViewByType then treat the group like a light of that type.
            mLightType = parseTypeByFunc();
        }
    }

    @Override
    protected void initView() {
        mRlPwr = this.findViewById(R.id.rl_pwr);
        mIvPwrState = this.findViewById(R.id.iv_pwr_state);
        mLlLightness = this.findViewById(R.id.ll_lightness);
        mTvLightness = this.findViewById(R.id.tv_lightness);
        mIvMin = this.findViewById(R.id.iv_min);
        mIvPlus = this.findViewById(R.id.iv_plus);
        mSkLightness = this.findViewById(R.id.sk_lightness);
        mLlRgbCw = this.findViewById(R.id.ll_rgb_cw);
        mTvSingle = this.findViewById(R.id.tv_single);
        mLlTab = this.findViewById(R.id.ll_tab);
        mTvRgb = this.findViewById(R.id.tv_rgb);
        mTvColorTemp = this.findViewById(R.id.tv_current_device);
        mTvWhite = this.findViewById(R.id.tv_white);
        mLlCw = this.findViewById(R.id.ll_cw);
        mIvMinCw = this.findViewById(R.id.iv_min_cw);
        mIvPlusCw = this.findViewById(R.id.iv_plus_cw);
        mSkCw = this.findViewById(R.id.sk_cw);
        mLlRgb = this.findViewById(R.id.ll_rgb);
        mSkRgb = this.findViewById(R.id.sk_rgb);
        mLlWhite = this.findViewById(R.id.ll_white);
        mTvName = this.findViewById(R.id.tv_name);
        mTvTip = this.findViewById(R.id.tv_tip);
        mTvDelete = this.findViewById(R.id.tv_delete);
        mRlParams = this.findViewById(R.id.rl_params);
        mTvParam = this.findViewById(R.id.tv_param);
        mTvCurrent = this.findViewById(R.id.tv_current);
        mTvExcept = this.findViewById(R.id.tv_except);
        mLlLight = this.findViewById(R.id.ll_light);
        mLlCurrent = this.findViewById(R.id.ll_current);
        mTvCurrentTip = this.findViewById(R.id.tv_current_tip);
        mBtDone = this.findViewById(R.id.bt_done);
        mLlTopTab = this.findViewById(R.id.ll_tab_top);
        mTvGetCurrent = this.findViewById(R.id.tv_get_current);
        mLlGetCurrent = this.findViewById(R.id.ll_get_current);
        mVColorPreview = this.findViewById(R.id.v_color_preview);
        mTvCw = this.findViewById(R.id.tv_cw);

        // The slider only covers values above the device minimum: with a minimum of 1 it runs
        // 0..126, and the sent brightness is the minimum plus progress, at most 127.
        mSkLightness.setMax(127 - getBleLightnessMin());
        // Lets the +/- buttons move in whole percent, e.g. 50% maps to slider position int(50 *
        // 1.26) = 63.
        mBrightnessStep = mSkLightness.getMax() / 100f;
        mSkCw.setMax(255);
        mCwStep = mSkCw.getMax() / 100f;
        clearSeekBarThumbTint(mSkCw);
        clearSeekBarThumbTint(mSkRgb);
        // Clips the hue track image to a pill shape whose corner radius is half the view height.
        ImageView rgbTrack = this.findViewById(R.id.iv_rgb_track);
        if (rgbTrack != null) {
            rgbTrack.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int height = view.getHeight();
                    outline.setRoundRect(0, 0, view.getWidth(), height, height / 2f);
                }
            });
            rgbTrack.setClipToOutline(true);
        }
        mLlTopTab.setVisibility(View.GONE);
        setStyle(getResources().getColor(R.color.text_music_black),getResources().getColor(R.color.bg_homepage_1));
        if (mDevInfo != null) {
            mTvTip.setText(mDevInfo.name);
        }else if (mGroupInfo != null) {
            mTvTip.setText(mGroupInfo.name);
        }
        // A nonzero FLAG_BF_CF_FLAG marks an arm/disarm scene; the save and delete code then
        // stores only locally and sends nothing over BLE.
        boolean isBfCfScene = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0;
        // The "get current status" row needs a real device, so it stays hidden in group mode
        // whatever the helper says.
        mLlGetCurrent.setVisibility(SceneGetDevStatusHelper.shouldShowGetStatus(mDevInfo, isBfCfScene) && mGroupInfo == null ? View.VISIBLE : View.GONE);

        // Must run before the command is applied: initViewBySceneCommand can call changeTag
        // afterwards and override the default tab chosen here, for example for a stored white
        // command.
        initViewByType();
        // Command-editor mode starts on the parameters tab. Nothing stored can be deleted here, so
        // delete stays visible only for personal commands.
        if (mHasInitCommand) {
            changeSceneTag(0);
            initViewBySceneCommand(mInitCommand);
            if (!mPersonalCmdEdit) {
                hideDeleteBtn();
            }
        }else {
            // No stored row yet, so there is nothing to delete and the sliders take their
            // defaults.
            if (mPanelBtn == null) {
                hideDeleteBtn();
                initViewBySceneCommand(null);
            }else {
                // Keywords in the stored command are matched without regard to case; any other
                // text is parsed as a hex light command further down.
                if ("current".equalsIgnoreCase(mPanelBtn.command)) {
                    changeSceneTag(1);
                    initViewBySceneCommand(null);
                }else if ("exception".equalsIgnoreCase(mPanelBtn.command)) {
                    changeSceneTag(2);
                    initViewBySceneCommand(null);
                }else if("default".equalsIgnoreCase(mPanelBtn.command)){
                    hideDeleteBtn();
                    // For types 44495 and 44493 the "default" entry hides the parameters tab and
                    // restyles the current-status tab as the left end of the tab strip.
                    if (mLightType == 44495 || mLightType == 44493) {
                        mTvParam.setVisibility(View.GONE);
                        mTvCurrent.setBackgroundResource(R.drawable.selector_scene_left);
                        changeSceneTag(1);
                    }else {
                        changeSceneTag(0);
                    }
                    initViewBySceneCommand(null);
                }else {
                    initViewBySceneCommand(mPanelBtn.command);
                }
            }
            // Devices that cannot be excepted from a room scene lose the exception tab, and the
            // current-status tab becomes the right end.
            if (mDevInfo != null && !mDevInfo.supportRoomSceneExcept()) {
                mTvExcept.setVisibility(View.GONE);
                mTvCurrent.setBackgroundResource(R.drawable.selector_scene_right);
            }
        }
    }

    /**
     * Also hides the parent container so that no empty bar is left behind; the instanceof check
     * skips a parent that is not a View.
     */
    private void hideDeleteBtn() {
        mTvDelete.setVisibility(View.GONE);
        if (mTvDelete.getParent() instanceof View) {
            ((View) mTvDelete.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * The power state lives as a Boolean tag on mIvPwrState, which the power click listener and
     * getCmd read back. Off hides every parameter control.
     */
    private void changeViewByPwr(boolean pwr) {
        if (pwr) {
            mIvPwrState.setTag(true);
            mIvPwrState.setImageResource(R.mipmap.icon_switch_on);
            mRlParams.setVisibility(View.VISIBLE);
        }else {
            mIvPwrState.setTag(false);
            mIvPwrState.setImageResource(R.mipmap.icon_switch_off);
            mRlParams.setVisibility(View.GONE);
        }
    }

    /**
     * Tab 0 shows the light editor and puts the title check button (onClickSave) in place. Tabs 1
     * and 2 show the status pane, whose done button runs SaveRoomSceneTask, and remove the title
     * button, so each tab has exactly one save path.
     */
    private void changeSceneTag(int tag) {
        mSceneTag = tag;
        switch (tag) {
            case 0:
                mTvParam.setSelected(true);
                mTvCurrent.setSelected(false);
                mTvExcept.setSelected(false);
                mLlLight.setVisibility(View.VISIBLE);
                mLlCurrent.setVisibility(View.GONE);
                setTitleSaveVisible(true);
                break;
            case 1:
                mTvParam.setSelected(false);
                mTvCurrent.setSelected(true);
                mTvExcept.setSelected(false);
                mLlLight.setVisibility(View.GONE);
                mLlCurrent.setVisibility(View.VISIBLE);
                mTvCurrentTip.setText(R.string.tip_scene_current_device_status);
                mBtDone.setText(R.string.btn_scene_save_current_dev_status);
                setTitleSaveVisible(false);
                break;
            case 2:
                mTvParam.setSelected(false);
                mTvCurrent.setSelected(false);
                mTvExcept.setSelected(true);
                mLlLight.setVisibility(View.GONE);
                mLlCurrent.setVisibility(View.VISIBLE);
                mTvCurrentTip.setText(R.string.scene_exception_type_explain);
                mBtDone.setText(R.string.scene_dev_except);
                setTitleSaveVisible(false);
                break;
            default:
                break;
        }
    }

    private void setTitleSaveVisible(boolean visible) {
        if (visible) {
            setRightImgOnClickListener(R.mipmap.icon_title_check, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    onClickSave();
                }
            });
        }else {
            setRightGone();
        }
    }

    /**
     * Group mode uses a minimum of 1, and a device reports its own minimum. Each call also
     * refreshes mMinBrightness and writes a log line.
     */
    private int getBleLightnessMin() {
        if (mDevInfo== null) { //group
            mMinBrightness = 1;
        }else {
            mMinBrightness = mDevInfo.minBrightness();
            ELogUtils.w("jyq_min_lightness", ":" + mMinBrightness);
        }
        return mMinBrightness;
    }

    /**
     * Accepts two layouts. One byte: power in bit 7, brightness in the low 7 bits. Six bytes:
     * brightness, then blue, red, green, then the first white channel. Any other non-empty length
     * changes nothing. Example: "C0" gives brightness 0x40 = 64, power on, and with a minimum of 1
     * slider position 63.
     */
    private void initViewBySceneCommand(String command) {
        ELogUtils.d("jyq_scene", "initViewBySceneCommand: " + command);
        byte[] cmd = EConvertUtils.hexStr2Bytes(command);
        if (cmd != null && cmd.length > 0) {
            // Brightness 0 is raised to 1, so a stored 0x00 or 0x80 still shows a non-zero level.
            mBrightnessValue = Math.max(1, (cmd[0] & 0x7f));//min brightness = 1
            // The slider position also never drops below 1, even when the stored value equals the
            // device minimum.
            int val = Math.max(1, mBrightnessValue - getBleLightnessMin());
            mBrightnessProgress = BLEControlHelper.getLightProgressFromValue(mBrightnessValue, getBleLightnessMin());
            setBrightnessText(mBrightnessProgress);
            if (cmd.length == 1) {
                mSkLightness.setProgress(val);
                // Power is the high bit, as generateLightCommandWithState writes it, so the
                // saved "off" command 0x7F shows the light as off.
                if ((cmd[0] & 0x80) != 0) {
                    changeViewByPwr(true);
                }else {
                    changeViewByPwr(false);
                }
                changeSceneTag(0);
            }else if (cmd.length == 6) {
                changeViewByPwr(true);
                mSkLightness.setProgress(val);
                // All three colour bytes zero means a white scene: type 43169 opens its White tab,
                // every other type opens colour temperature. Example: byte 4 = 0xC8 sets mCWValue
                // 200 and slider 55.
                if (cmd[1] == 0 && cmd[2] == 0 && cmd[3] == 0) {
                    mCWValue = (cmd[4] & 0xff);
                    mSkCw.setProgress(255 - mCWValue);
                    changeTag(mLightType == 43169 ? 2 : 1);
                    changeSceneTag(0);
                }else {
                    // Byte order is blue, red, green. Example: 00 FF 00 gives pure red, hue 0, so
                    // the hue slider is set to 0.
                    int rgb = Color.argb(0xff, cmd[2] & 0xff, cmd[3] & 0xff, cmd[1] & 0xff);
                    float[] hsb = new float[3];
                    Color.colorToHSV(rgb, hsb);
                    int hue = (int) hsb[0];
                    mSkRgb.setProgress(hue);
                    // In a colour command mCWValue keeps its current value (127 by default, so the
                    // CW slider shows 128).
                    mSkCw.setProgress(255 - mCWValue);
                    refreshRgbText(hue);
                    changeSceneTag(0);
                }
            }
        }else {
            // Defaults when there is no command: slider and brightness value 63, shown as 50%, CW
            // slider at 255 - 127 = 128.
            mSkLightness.setProgress(63);
            mBrightnessProgress = 50;
            setBrightnessText(mBrightnessProgress);
            mBrightnessValue = 63;
            mSkCw.setProgress(255 - mCWValue);
            changeSceneTag(0);
        }
    }

    @Override
    protected void setListener() {
        mTvParam.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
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
        // The done button exists only in the status pane, so this task runs for the current-status
        // and exception tabs.
        if (mBtDone != null) {
            mBtDone.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    new SaveRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            });
        }
        mTvGetCurrent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                queryAndApplyCurrentDeviceStatus();
            }
        });
        // Personal-command mode returns a delete result to the caller without touching storage.
        // Every other case asks first in a cancel dialog.
        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mPersonalCmdEdit) {
                    SceneGetDevStatusHelper.confirmDeleteCommand(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            setResult(android.app.Activity.RESULT_OK, SceneGetDevStatusHelper.createDeleteCommandResult());
                            back();
                        }
                    });
                    return;
                }
                EAlertUtils.showSimpleCancelDialog(getString(R.string.device_tip_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Arm/disarm scenes exist only in local storage, so only the stored row is
                        // removed, without any BLE traffic.
                        if (getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0) {
                            if (mPanelBtn != null) {
                                StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                            }
                            EToastUtils.showSuccess();
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            back();
                            return;
                        }
                        // The device task waits for a heartbeat acknowledgement; the group task
                        // sends blindly and always reports success.
                        if (mDevInfo != null){
                            new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                        }else {
                            new DeleteGroupSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                        }
                    }
                });
            }
        });
        // Steps by 2.55 units truncated to int, e.g. 128 becomes int(125.45) = 125. The new value
        // is sent straight away as a preview.
        mIvMinCw.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mSkCw.getProgress() > 0) {
                    mSkCw.setProgress((Math.max(0, (int)(mSkCw.getProgress() - mCwStep))));
                    doControl();
                }
            }
        });
        // Same step upwards, clamped at the slider max of 255.
        mIvPlusCw.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mSkCw.getProgress() < mSkCw.getMax()) {
                    mSkCw.setProgress((Math.min(mSkCw.getMax(), (int)(mSkCw.getProgress() + mCwStep))));
                    doControl();
                }
            }
        });
        // Works in whole percent. With a minimum of 1 and step 1.26, 50% drops to 49%, the slider
        // to int(61.74) = 61, and the value to 1 + 61 = 62. At 1%, or when the slider is already
        // at 1, the value snaps to the bare minimum. A command is sent in every case.
        mIvMin.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                if (mSkLightness.getProgress() > 1) {
                    mBrightnessProgress--;
                    mSkLightness.setProgress(Math.max(1, (int)(mBrightnessProgress*mBrightnessStep)));
                    int progress = Math.max(1, mBrightnessProgress);
                    setBrightnessText(progress);
                    if (progress==1){
                        mBrightnessValue = getBleLightnessMin();
                    }else {
                        mBrightnessValue = getBleLightnessMin() + mSkLightness.getProgress();
                    }
                }else {
                    mBrightnessValue = getBleLightnessMin();
                }
                doControl();
            }
        });
        // Mirror of the minus button, but it sends only while the slider is below max. Example:
        // 50% becomes 51%, the slider int(64.26) = 64, the value 65.
        mIvPlus.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                if (mSkLightness.getProgress() < mSkLightness.getMax()) {
                    mBrightnessProgress++;
                    mSkLightness.setProgress((Math.min(mSkLightness.getMax(), (int)(mBrightnessProgress*mBrightnessStep))));
                    setBrightnessText(mBrightnessProgress);
                    mBrightnessValue =  getBleLightnessMin() + mSkLightness.getProgress();
                    doControl();
                }
            }
        });
        // Dragging derives the percentage from the raw value rather than from the step. Nothing is
        // sent until release, so one command goes out per drag.
        mSkLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mBrightnessValue = progress + getBleLightnessMin();
                    mBrightnessProgress = BLEControlHelper.getLightProgressFromValue(mBrightnessValue, getBleLightnessMin());
                    setBrightnessText(mBrightnessProgress);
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
                // Runs for changes made in code too, with no fromUser check, so every setProgress
                // call in this class keeps mCWValue equal to 255 - progress.
                mCWValue = 255 - progress;
                refreshCwPreview(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                doControl();
            }
        });
        // Only the preview swatch follows the drag; getCmd reads the hue straight from the slider
        // when the drag ends.
        mSkRgb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
                // A missing or non-Boolean tag counts as on: unboxing null throws inside the try,
                // so the first click turns the light off.
                boolean oldVal = true;
                try {
                    oldVal = (Boolean)mIvPwrState.getTag();
                }catch (Exception ignored) {
                }
                changeViewByPwr(!oldVal);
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
        // Only the White tab sends straight away, since it has no slider whose release would send;
        // the RGB and colour-temperature tabs wait for a slider change.
        mTvWhite.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeTag(2);
                doControl();
            }
        });
    }

    /**
     * Live preview only; nothing is stored. The group is addressed by fixedId with type 43050
     * whatever type parseTypeByFunc derived.
     */
    private void doControl() {
        if (mDevInfo != null) {
            BLEControlHelper.getInstance().controlDevSingle(mDevInfo.addr, getCmd());
        }else if (mGroupInfo != null) {
            BLEControlHelper.getInstance().controlGroup(mGroupInfo.fixedId, 43050, getCmd());
        }
    }

    /**
     * Builds the command from what the screen shows. The result is both the live preview and the
     * saved scene content, so initViewBySceneCommand must be able to read back the one-byte and
     * six-byte forms made here.
     */
    private byte[] getCmd() {
        byte[] cmd = new byte[1];
        // Read with the same fallback as the power click listener: a missing tag means on.
        boolean pwr = true;
        try {
            pwr = (Boolean)mIvPwrState.getTag();
        }catch (Exception ignored) {
        }
        // Hue at full saturation and value, e.g. hue 120 gives 0xFF00FF00, so red 0, green 255,
        // blue 0.
        int color = Color.HSVToColor(new float[]{ mSkRgb.getProgress(), 1f, 1f});
        // Off ignores type and mode and sends the one-byte form with brightness 127 and power
        // false.
        if (!pwr) {
            cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightCommandWithState(pwr, 127));
        }else {
            // For RGBCW lights, tab 0 sends RGB and the other tabs send both white channels, e.g.
            // mCWValue 200 sends 200 and 55.
            if (BLEFastconHelper.isLightRGBCW(mLightType)) {
                if (mTag == 0) {
                    cmd = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(pwr, mBrightnessValue, Color.red(color), Color.green(color), Color.blue(color)));
                }else {
                    cmd = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(pwr, mBrightnessValue, mCWValue, 255 - mCWValue));
                }
            }else if (BLEFastconHelper.isLightCW(mLightType)) {
                // Colour-temperature lights always send the two white channels, whatever mTag is.
                cmd = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(pwr, mBrightnessValue, mCWValue, 255 - mCWValue));
            }else if (BLEFastconHelper.isLightW(mLightType)) {
                // White-only lights send only power and brightness, the one-byte form.
                cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightCommandWithState(pwr, mBrightnessValue));
            } else {
                // Types outside the helper's three families are handled by number. A type not
                // listed here returns the initial one-byte zero array.
                switch (mLightType) {
                    case 44235:
                    case 44493:
                    case 45510:
                        if (mTag == 0) {
                            cmd = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(pwr, mBrightnessValue, Color.red(color), Color.green(color), Color.blue(color)));
                        }else {
                            cmd = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(pwr, mBrightnessValue, mCWValue, 255 - mCWValue));
                        }
                        break;
                    case 43169:
                        if (mTag == 0) {
                            cmd = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(pwr, mBrightnessValue, Color.red(color), Color.green(color), Color.blue(color)));
                        }else {
                            // On type 43169 the non-RGB tab sends a fixed 127/127 white pair, not
                            // the CW slider value.
                            cmd = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(pwr, mBrightnessValue, 127, 127));
                        }
                        break;
                    case 43754:
                    case 44495:
                        cmd = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(pwr, mBrightnessValue, mCWValue, 255 - mCWValue));
                        break;
                    case 44060:
                    case 44601:
                        cmd = EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightCommandWithState(pwr, mBrightnessValue));
                        break;
                    case 43168:
                    case 44935:
                        cmd = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(pwr, mBrightnessValue, Color.red(color), Color.green(color), Color.blue(color)));
                        break;
                    default:
                        break;
                }
            }
        }
        ELogUtils.d("jyq_scene", "saveSceneCommand: " + EConvertUtils.bytes2HexStr(cmd));
        return cmd;
    }

    /**
     * Command-editor mode returns the hex string whatever the tab. On the parameters tab the
     * matching device or group task is started. For tabs 1 and 2, which remove the title button in
     * changeSceneTag, it just returns RESULT_OK.
     */
    private void onClickSave() {
        Intent intent = new Intent();
        if (mHasInitCommand) {
            byte[] cmd = getCmd();
            String command = EConvertUtils.bytes2HexStr(cmd);
            intent = new Intent();
            intent.putExtra(SceneContentLightActivity.FLAG_COMMAND, command);
            setResult(android.app.Activity.RESULT_OK, intent);
            back();
        }else {
            if (mSceneTag == 0) {
                byte[] cmd = getCmd();
                //save scene
                if (mDevInfo != null) {
                    new SetSceneContentTask(EConvertUtils.bytes2HexStr(cmd)).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }else if (mGroupInfo != null){
                    new SetSceneContentGroupTask(EConvertUtils.bytes2HexStr(cmd)).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            }else {
                setResult(android.app.Activity.RESULT_OK, intent);
                back();
            }
        }
    }

    /**
     * Writes one scene command to one device, waits for its heartbeat, and then stores the hex
     * command in the scene row.
     */
    class SetSceneContentTask extends AsyncTask<String, Void, Boolean> {

        private String           cmd;
        private ELightProgressDialog mProgressDialog;

        public SetSceneContentTask(String cmd) {
            this.cmd = cmd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first dialog listener stores the command locally and leaves without an
            // acknowledgement; the second starts a fresh task with the same command.
            mProgressDialog = ELightProgressDialog.createDialog(mActivity, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    onSendFinish();
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    back();
                }
            }, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    new SetSceneContentTask(cmd).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            });
            mProgressDialog.show();
            // Cleared before doInBackground starts, so that a heartbeat from before this send
            // cannot count as the acknowledgement.
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            byte[] cmdByte = EConvertUtils.hexStr2Bytes(cmd);
            // Arm/disarm scenes are marked by a suffix on the stored string. isOk is set here so
            // that onPostExecute reports success with no device contact.
            int bfCfFlag = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0);
            // Arm/disarm scenes are only stored locally
            if (bfCfFlag != 0) {
                if (bfCfFlag == 1) {
                    cmd = cmd+"|arm";
                }else if (bfCfFlag == 2){
                    cmd = cmd+"|disarm";
                }
                isOk = true;
                onSendFinish();
                return true;
            }
            boolean isSuccess = false;
            // Needs either gateway remote-debug mode with BLE sending off, or a BLE receive
            // service that starts; otherwise the save fails at once.
            if (((BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE()) || BLSBleLight.startBleReceiveService())) {
                // Up to five sends. After each accepted send the loop polls isOk nine times at 100
                // ms, about 0.9 s. A rejected send ends the task with false.
                int try_count = 5;
                for (int try_index = 0; try_index < try_count; try_index++) {
                    isSuccess = BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, cmdByte);
                    if (isSuccess) {
                        for (int i = 0; i < 9; i++) {
                            SystemClock.sleep(100);
                            if (isOk) {
                                onSendFinish();
                                return true;
                            }
                        }
                    }else {
                        return false;
                    }
                }
            }else {
                return false;
            }
            // Reached after five sends with no acknowledgement. isOk is still false, so
            // onPostExecute shows the failure view even though true is returned.
            return true;
        }

        /**
         * Runs on the background thread. It writes cmd, with any arm/disarm suffix, into the
         * existing panel row or into a new row for this scene and device.
         */
        private void onSendFinish() {
            if (mPanelBtn != null) {
                mPanelBtn.command = cmd;
                StorageHelper.createOrUpdateDevScene(mPanelBtn);
            }else {
                StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevInfo.did, cmd, -1));
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (!aBoolean) {
                mProgressDialog.showFailView(true);
            }else {
                // Success needs both the true return and a heartbeat; the timeout path reaches the
                // failure view here.
                if (isOk) {
                    mProgressDialog.dismiss();
                    EToastUtils.showSuccess();
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    back();
                }else {
                    mProgressDialog.showFailView(true);
                }
            }
        }
    }

    /**
     * Pushes one scene command to a group's members and stores it without waiting for any
     * heartbeat. The first send that fails aborts the whole task, and storage is not touched.
     */
    class SetSceneContentGroupTask extends AsyncTask<String, Void, Boolean> {

        private String           cmd;
        private BLProgressDialog mProgressDialog;

        public SetSceneContentGroupTask(String cmd) {
            this.cmd = cmd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The raw bytes go out without any arm/disarm suffix; only the stored string gets one
            // further down.
            byte[] cmdByte = EConvertUtils.hexStr2Bytes(cmd);
            ArrayList<DeviceInfo> devList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
            // try_count is a repeat count: every member gets the command five times, 300 ms apart,
            // so four members take at least 20 sends and about 6 s.
            if (mGroupInfo.roomId != mRoomSceneInfo.roomId) {//跨房间场景
                int try_count = 5;
                for (DeviceInfo dev : devList) {
                    for (int try_index = 0; try_index < try_count; try_index++) {
                        boolean success = BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(dev.addr, mRoomSceneInfo.sceneId, cmdByte);
                        if (success) {
                            SystemClock.sleep(300);
                        }else {
                            return false;
                        }
                    }
                }
            }else {
                if (NewFixedGroupHelper.isRoomGroup(mGroupInfo)) { //房间所有成员设备创建场景
                    for (DeviceInfo dev : devList) {
                        int try_count = 5;
                        for (int try_index = 0; try_index < try_count; try_index++) {
                            boolean success = BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(dev.addr, mRoomSceneInfo.sceneId, cmdByte);
                            if (success) {
                                SystemClock.sleep(300);
                            }else {
                                return false;
                            }
                        }
                    }
                }else {
                    // Members that fail supportGroupScene() are collected to be written one by one
                    // after the fixed-group broadcast, which is itself repeated five times.
                    ArrayList<DeviceInfo> panels = new ArrayList<>();
                    for (DeviceInfo dev : devList) {
                        if (!dev.supportGroupScene()) {
                            panels.add(dev);
                        }
                    }
                    //先给群组内所有设备创建场景
                    int try_count = 5;
                    for (int try_index = 0; try_index < try_count; try_index++) {
                        boolean success = BLSBleLight.controlRoomSceneAddFixGroup(mGroupInfo.fixedId, 43050, mRoomSceneInfo.sceneId, cmdByte);
                        if (success) {
                            SystemClock.sleep(300);
                        }else {
                            return false;
                        }
                    }
                    for (DeviceInfo panel : panels ) {
                        for (int try_index = 0; try_index < try_count; try_index++) {
                            boolean success = BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(panel.addr, mRoomSceneInfo.sceneId, cmdByte);
                            if (success) {
                                SystemClock.sleep(300);
                            }else {
                                return false;
                            }
                        }
                    }
                }
            }
            // The suffix is added after sending, so devices get plain bytes and only the stored
            // command says arm or disarm.
            if (getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0) {
                if (getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) == 1) {
                    cmd = cmd+"|arm";
                }else if (getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) == 2){
                    cmd = cmd+"|disarm";
                }
            }
            // An existing panel row gets the command. Otherwise each member with room left in its
            // scene table gets a new row tagged with the group fixedId, replacing any older row
            // for this scene.
            if (mPanelBtn != null) {
                mPanelBtn.command = cmd;
                StorageHelper.createOrUpdateDevScene(mPanelBtn);
            }else {
                List<DeviceSceneInfo> sceneList = new ArrayList<>();
                for (DeviceInfo dev : devList) {
                   if (!BLEControlHelper.isDevSceneFull(dev)) {
                       DeviceSceneInfo oldScene = StorageHelper.queryDevScene(mRoomSceneInfo.sceneId, dev.did);
                       DeviceSceneInfo newScene = new DeviceSceneInfo(mRoomSceneInfo.sceneId, dev.did, cmd, -1, mGroupInfo.fixedId);
                       if (oldScene != null) {
                           StorageHelper.deleteDevSceneByDid(dev.did, mRoomSceneInfo.sceneId);
                       }
                       sceneList.add(newScene);
                   }
                }
                // The rows are written in one batch after the loop; members whose scene table is
                // full are left without a row.
                StorageHelper.createOrUpdateDevScene(sceneList, true);
            }
            return true;
        }

        /**
         * Success here means only that every send was accepted.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                mProgressDialog.dismiss();
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                back();
            }else {
                mProgressDialog.dismiss();
                EToastUtils.showFail();
            }
        }
    }

    /**
     * Removes a group's scene from the devices and then from local storage, sending blindly and
     * always reporting success.
     */
    class DeleteGroupSceneTask extends AsyncTask<String, Void, Boolean> {

        private BLProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ArrayList<DeviceInfo> devList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
            ArrayList<DeviceInfo> panels = new ArrayList<>();
            for (DeviceInfo dev : devList) {
                if (!dev.supportGroupScene()) {
                    panels.add(dev);
                }
            }
            // Three fixed-group delete broadcasts with type 43499, 500 ms apart, whose results are
            // ignored.
            int try_count = 3;
            for (int try_index = 0; try_index < try_count; try_index++) {
                BLSBleLight.controlRoomSceneDeleteFixGroup(mGroupInfo.fixedId, 43499, mRoomSceneInfo.sceneId);
                SystemClock.sleep(500);
            }
            // Members that do not support group scenes are cleared one by one, 1 s apart, also
            // without checking results.
            for (DeviceInfo panel : panels ) {
                BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(panel.addr, mRoomSceneInfo.sceneId);
                SystemClock.sleep(1000);
            }
            // Needs mPanelBtn. This holds because the delete button is hidden whenever mPanelBtn
            // is null, outside personal-command mode, which returns before reaching this task.
            StorageHelper.deleteSceneDevForSceneIdAndGroupId(mPanelBtn.sceneId, mGroupInfo.fixedId);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            mProgressDialog.dismiss();
            EToastUtils.showSuccess();
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            back();
        }
    }

    /**
     * Switches the visible colour section and its preview for 0 = RGB, 1 = colour temperature, 2 =
     * white. Nothing is sent here.
     */
    private void changeTag(int tag) {
        mTag = tag;
        switch (tag) {
            case 0:
                mTvRgb.setSelected(true);
                mTvColorTemp.setSelected(false);
                mTvWhite.setSelected(false);
                mLlRgb.setVisibility(View.VISIBLE);
                mLlCw.setVisibility(View.GONE);
                mLlWhite.setVisibility(View.GONE);
                mTvSingle.setText(R.string.common_color);
                refreshRgbText(mSkRgb.getProgress());
                break;
            case 1:
                mTvRgb.setSelected(false);
                mTvColorTemp.setSelected(true);
                mTvWhite.setSelected(false);
                mLlRgb.setVisibility(View.GONE);
                mLlCw.setVisibility(View.VISIBLE);
                mLlWhite.setVisibility(View.GONE);
                mTvSingle.setText(R.string.common_color_temp);
                refreshCwPreview(mSkCw.getProgress());
                break;
            case 2:
                mTvRgb.setSelected(false);
                mTvColorTemp.setSelected(false);
                mTvWhite.setSelected(true);
                mLlRgb.setVisibility(View.GONE);
                mLlCw.setVisibility(View.GONE);
                mLlWhite.setVisibility(View.VISIBLE);
                mTvSingle.setText(R.string.common_white_light);
                refreshWhitePreview();
                break;
            default:
                break;
        }
    }

    /**
     * The swatch shows the slider hue at full saturation and value; it does not show brightness.
     */
    private void refreshRgbText(int hue) {
        int cmd = Color.HSVToColor(new float[]{ hue, 1f, 1f});
        setColorPreviewVisible(true);
        setColorPreview(cmd);
    }

    /**
     * Colour-temperature mode swaps the swatch for a Kelvin label.
     */
    private void refreshCwPreview(int progress) {
        setColorPreviewVisible(false);
        if (mTvCw == null) {
            return;
        }
        // Maps 0..255 onto 2700..6500 K and rounds up to the next 100 K: 0 gives 2700K, 128 gives
        // ceil(46.08) = 47, so 4700K, and 255 gives 6500K.
        int colorTemp = (int) Math.ceil((27 + progress * 1f / 255 * 38) ) * 100;
        mTvCw.setText(String.format(Locale.ENGLISH, "%dK", colorTemp));
    }

    private void refreshWhitePreview() {
        setColorPreviewVisible(true);
        setColorPreview(Color.WHITE);
    }

    /**
     * The swatch and the Kelvin label share one spot, so exactly one of them shows.
     */
    private void setColorPreviewVisible(boolean visible) {
        if (mVColorPreview != null) {
            mVColorPreview.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (mTvCw != null) {
            mTvCw.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    private void setColorPreview(int color) {
        if (mVColorPreview != null) {
            // mutate() gives the view its own copy of the drawable's state, so the colour does not
            // leak into other views that use the same background resource.
            Drawable background = mVColorPreview.getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background.mutate()).setColor(color);
            }
        }
    }

    /**
     * Example: 50 shows as "50%". Locale.ENGLISH keeps the digits ASCII in every locale.
     */
    private void setBrightnessText(int progress) {
        mTvLightness.setText(String.format(Locale.ENGLISH, "%d%%", progress));
    }

    /**
     * Replaces the thumb with a mutated copy of the ring icon, tinted white through both a colour
     * filter and a tint list, so the seek bar's own thumb tint cannot recolour it.
     */
    private void clearSeekBarThumbTint(SeekBar seekBar) {
        if (seekBar == null) {
            return;
        }
        Drawable thumb = getResources().getDrawable(R.mipmap.icon_seekbar_thumb_ring).mutate();
        // 清除现有的着色
        thumb.clearColorFilter();
        // 设置着色模式为 SRC_IN：只保留图形部分，背景透明
        thumb.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        ColorStateList colorStateList = ColorStateList.valueOf(Color.WHITE);
        thumb.setTintList(colorStateList);
        seekBar.setThumbTintList(colorStateList);
        seekBar.setThumb(thumb);
        // Offset 0 keeps the thumb from reaching past the ends of the track.
        seekBar.setThumbOffset(0);
    }

    /**
     * Device mode only. The progress dialog closes on any result, but a null status leaves the
     * screen unchanged.
     */
    private void queryAndApplyCurrentDeviceStatus() {
        if (mDevInfo == null) {
            return;
        }
        showProgressDialog();
        SceneGetDevStatusHelper.query(this, mDevInfo, new SceneGetDevStatusHelper.OnStatusResult() {
            @Override
            public void onResult(String status) {
                dismissProgressDialog();
                if (status != null) {
                    applyUploadedLightStatus(status);
                }
            }
        });
    }

    /**
     * Fills the editor from a reported status string, for the user to save. It changes only the
     * view and the fields and sends nothing to the light.
     */
    private void applyUploadedLightStatus(String heartState) {
        Bundle data = BLEControlHelper.parseLightState(heartState);
        // A status with no power entry counts as on.
        changeViewByPwr(data.getBoolean("pwr", true));

        // A negative value means no lightness was reported. Otherwise the value is floored at 1
        // and the slider at 0, e.g. lightness 64 with minimum 1 gives slider 63.
        int lightness = data.getInt("lightness", -1);
        if (lightness >= 0) {
            mBrightnessValue = Math.max(1, lightness);
            mSkLightness.setProgress(Math.max(0, mBrightnessValue - getBleLightnessMin()));
            mBrightnessProgress = BLEControlHelper.getLightProgressFromValue(mBrightnessValue, getBleLightnessMin());
            setBrightnessText(mBrightnessProgress);
        }

        // A white reading wins over colour and opens the colour-temperature tab. An rgb of 0
        // counts as no colour, so the tab stays as it was.
        int warm = data.getInt("w", -1);
        int rgb = data.getInt("rgb", -1);
        if (warm >= 0) {
            mCWValue = warm;
            mSkCw.setProgress(Math.max(0, 255 - mCWValue));
            changeTag(1);
        }else if (rgb > 0) {
            float[] hsb = new float[3];
            Color.colorToHSV(rgb, hsb);
            int hue = (int) hsb[0];
            mSkRgb.setProgress(hue);
            changeTag(0);
        }
    }

    /**
     * Picks one type that every member of the group can follow. The all* flags start true and are
     * cleared by any member of another type; the has* flags collect the features the members
     * offer. An empty group keeps allRgbcw and returns 43709.
     */
    private int parseTypeByFunc() {
        boolean allRgbcw = true;   // every member is type 43709
        boolean allCtCw = true;    // every member is type 43754 or 43759
        boolean allCw = true;      // every member is type 43745
        boolean hasCtCw = false;
        boolean special = false;
        boolean hasRgb = false;
        boolean hasCw = false;
        boolean hasW = false;
        // The same member list that the save task addresses, so the derived type matches the
        // devices that will get the command.
        ArrayList<DeviceInfo> devList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
        for (DeviceInfo dev : devList) {
            if (BLEFastconHelper.isLightRGBCW(dev.getType())) {
                allRgbcw = false;
                allCtCw = false;
                allCw = false;
                hasCw = true;
                hasRgb = true;
                hasW = true;
            }else if (BLEFastconHelper.isLightCW(dev.getType())) {
                allRgbcw = false;
                allCtCw = false;
                allCw = false;
                hasCw = true;
            }else if (BLEFastconHelper.isLightW(dev.getType())) {
                allRgbcw = false;
                allCtCw = false;
                allCw = false;
                hasW = true;
            }else {
                // Members that fail the three helper checks are sorted by their exact type number.
                switch (dev.getType()) {
                    case 43168:
                    case 44493:
                    case 44935:
                        allRgbcw = false;
                        allCtCw = false;
                        allCw = false;
                        hasRgb = true;
                        break;
                    case 43169:
                        allRgbcw = false;
                        allCtCw = false;
                        allCw = false;
                        hasRgb = true;
                        hasW = true;
                        break;
                    case 43709:
                        allCtCw = false;
                        allCw = false;
                        special = true;
                        break;
                    case 43745:
                        allRgbcw = false;
                        allCtCw = false;
                        hasCw = true;
                        break;
                    case 43754:
                        allRgbcw = false;
                        allCw = false;
                        hasCtCw = true;
                        hasCw = true;
                        break;
                    case 43759:
                        allRgbcw = false;
                        allCw = false;
                        hasW = true;
                        break;
                    case 44235:
                    case 45510:
                        allRgbcw = false;
                        allCtCw = false;
                        allCw = false;
                        hasCw = true;
                        hasRgb = true;
                        hasW = true;
                        break;
                    case 44495:
                        allRgbcw = false;
                        allCtCw = false;
                        allCw = false;
                        hasCw = true;
                        break;
                    default:
                        allRgbcw = false;
                        allCtCw = false;
                        allCw = false;
                        break;
                }
            }
        }
        // Uniform groups keep their member type. Mixed groups start at 43049. With a 43709 member
        // they get 43050 if any member has RGB, else 43051. Otherwise RGB with colour temperature
        // gives 43050, RGB with white 43169, RGB alone 43168, colour temperature alone 43051.
        int type;
        if (allRgbcw) {
            type = 43709;
        }else if (allCtCw) {
            // An all-43754/43759 group gets 43754 if at least one member is 43754, otherwise
            // 43759.
            type = hasCtCw ? 43754 : 43759;
        }else if (allCw) {
            type = 43745;
        }else {
            type = 43049;
            // Example of the rest: one 43168 and one 43745 clear all three all* flags and set
            // hasRgb and hasCw, so the result is 43050.
            if (special) {
                if (hasRgb) {
                    type = 43050;
                }else {
                    type = 43051;
                }
            }else if (hasRgb && hasCw && hasW) {
                type = 43050;
            }else if (hasRgb && hasCw) {
                type = 43050;
            }else if (hasRgb && hasW) {
                type = 43169;
            }else if (hasRgb) {
                type = 43168;
            }else if (hasCw) {
                type = 43051;
            }
        }
        return type;
    }

    /**
     * Shows the colour controls allowed by mLightType and picks a first tab. White-only types get
     * brightness alone. Types not listed keep the layout's own visibility.
     */
    private void initViewByType() {
        if (BLEFastconHelper.isLightRGBCW(mLightType)) {
            mLlRgbCw.setVisibility(View.VISIBLE);
            mTvSingle.setVisibility(View.VISIBLE);
            mLlTab.setVisibility(View.VISIBLE);
            mTvWhite.setVisibility(View.GONE);
            mTvColorTemp.setVisibility(View.VISIBLE);
            changeTag(0);
        }else if (BLEFastconHelper.isLightCW(mLightType)) {
            mLlRgbCw.setVisibility(View.VISIBLE);
            mTvSingle.setVisibility(View.VISIBLE);
            mLlTab.setVisibility(View.GONE);
            changeTag(1);
        }else if (BLEFastconHelper.isLightW(mLightType)) {
            mLlRgbCw.setVisibility(View.GONE);
        }else {
            switch (mLightType) {
                case 43168:
                case 44493:
                case 44935:
                    mLlRgbCw.setVisibility(View.VISIBLE);
                    mTvSingle.setVisibility(View.VISIBLE);
                    mLlTab.setVisibility(View.GONE);
                    changeTag(0);
                    break;
                // Type 43169 offers a White tab instead of colour temperature, which matches
                // getCmd's fixed 127/127 pair for that type.
                case 43169:
                    mLlRgbCw.setVisibility(View.VISIBLE);
                    mTvSingle.setVisibility(View.VISIBLE);
                    mLlTab.setVisibility(View.VISIBLE);
                    mTvWhite.setVisibility(View.VISIBLE);
                    mTvColorTemp.setVisibility(View.GONE);
                    changeTag(0);
                    break;
                case 43709:
                case 44235:
                case 45510:
                    mLlRgbCw.setVisibility(View.VISIBLE);
                    mTvSingle.setVisibility(View.VISIBLE);
                    mLlTab.setVisibility(View.VISIBLE);
                    mTvWhite.setVisibility(View.GONE);
                    mTvColorTemp.setVisibility(View.VISIBLE);
                    changeTag(0);
                    break;
                case 43754:
                    mLlRgbCw.setVisibility(View.VISIBLE);
                    mTvSingle.setVisibility(View.VISIBLE);
                    mLlTab.setVisibility(View.GONE);
                    changeTag(1);
                    break;
                // These types show only power and brightness, like the white-only family.
                case 43759:
                case 44060:
                case 44601:
					mLlRgbCw.setVisibility(View.GONE);
					break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops listening for uploaded data and schedules the BLE receive service to stop; the
        // tasks start that service again through startBleReceiveService when they run.
        DevUploadDataHelper.getInstance().stopListen();
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DevUploadDataHelper.getInstance().stopListen();
        // Removes the listener on BLSBleLight so that it no longer points at this finished
        // activity.
        BLSBleLight.setOnHeartBeatCallback(null);
    }

    /**
     * Deletes the scene from one device, waits for its heartbeat, and then drops the stored row.
     */
    class DeleteDevSceneTask extends AsyncTask<String, Void, Boolean> {

        private ELightProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first dialog listener removes the stored row and leaves without a device
            // acknowledgement, but only if a row exists; the second starts a fresh delete task.
            mProgressDialog = ELightProgressDialog.createDialog(mActivity, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    if (mPanelBtn != null) {
                        StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        back();
                    }
                }
            }, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            });
            mProgressDialog.show();
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isSuccess = false;
            if (((BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE()) || BLSBleLight.startBleReceiveService())) {
                int try_count = 5;
                // Same pattern as the save task: up to five sends, nine 100 ms polls after each,
                // and an immediate false on a rejected send.
                for (int try_index = 0; try_index < try_count; try_index++) {
                    isSuccess = BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId);
                    if (isSuccess) {
                        for (int i = 0; i < 9; i++) {
                            SystemClock.sleep(100);
                            if (isOk) {
                                if (mPanelBtn != null) {
                                    StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                                }
                                return true;
                            }
                        }
                    }else {
                        return isSuccess;
                    }
                }
            }else {
                return false;
            }
            // Five sends without an acknowledgement end here with true. isOk is still false, so
            // onPostExecute shows the failure view.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (!aBoolean) {
                mProgressDialog.showFailView(true);
            }else {
                if (isOk) {
                    mProgressDialog.dismiss();
                    EToastUtils.showSuccess();
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    back();
                }else {
                    mProgressDialog.showFailView(true);
                }
            }
        }
    }

    /**
     * Stores "current" or "exception" for the device in the room scene after the device confirms
     * with a heartbeat.
     */
    class SaveRoomSceneTask extends AsyncTask<Void, Void, Boolean> {

        private ELightProgressDialog mProgressDialog;
        /**
         * The field is set when the task object is built, so a retry picks up the tab that is
         * selected at that moment.
         */
        private String cmd = mSceneTag == 1 ? "current" : (mSceneTag == 2 ? "exception" : "");

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first dialog listener stores the keyword without device confirmation, in the
            // panel row or in a new row, and finishes.
            mProgressDialog = ELightProgressDialog.createDialog(mActivity, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    if (mPanelBtn != null) {
                        mPanelBtn.command = cmd;
                        StorageHelper.createOrUpdateDevScene(mPanelBtn);
                    }else {
                        StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevInfo.did, cmd, -1));
                    }
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    back();
                }
            }, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    new SaveRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            });
            mProgressDialog.show();
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isSuccess = false;
            if (((BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE()) || BLSBleLight.startBleReceiveService())) {
                // "current" sends an empty command payload and "exception" uses the panel
                // exception call. Either rejected send ends the task at once.
                if (mSceneTag == 1) {
                    isSuccess = BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, new byte[0]);
                    if (isSuccess) {
                        cmd = "current";
                    }else {
                        return false;
                    }
                }else if (mSceneTag == 2) {
                    isSuccess = BLEControlHelper.getInstance().panelSceneExceptWithShortAddr(mDevInfo.addr, mRoomSceneInfo.sceneId);
                    if (isSuccess) {
                        cmd = "exception";
                    }
                    else {
                        return false;
                    }
                }
                // Waits up to 40 × 100 ms = 4 s for this device's heartbeat. The keyword is stored
                // only after that heartbeat arrives.
                for (int i = 0; i < 40; i++) {
                    SystemClock.sleep(100);
                    if (isOk) {
                        if (mPanelBtn != null) {
                            mPanelBtn.command = cmd;
                            StorageHelper.createOrUpdateDevScene(mPanelBtn);
                        }else {
                            StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevInfo.did, cmd, -1));
                        }
                        return true;
                    }
                }
            }else {
                return false;
            }
            // The wait ran out with no heartbeat, so the task fails and onPostExecute shows the
            // failure view.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (!aBoolean) {
                mProgressDialog.showFailView(true);
            }else {
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                back();
            }
        }
    }
}
