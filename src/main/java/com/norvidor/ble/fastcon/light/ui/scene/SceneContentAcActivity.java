/*
 * Lets the user pick an air conditioner's power, mode, temperature and fan speed for a scene
 * entry. It then either hands the encoded command back to the caller or sends it to the device
 * over BLE and stores it. Intent extras pick the path: with FLAG_FROM_COMMAND set, the edited
 * command returns as a hex result; otherwise SaveSceneTask or DeleteDevSceneTask talks to the
 * device and waits for its heartbeat. The device's ability bits pick the mode list and temperature
 * range before any command is parsed into mAcStatus, which every control listener then edits in
 * place. A global heartbeat callback and the volatile isOk flag link the device's replies to the
 * background retry loops.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.DevUploadDataHelper;
import com.norvidor.ble.fastcon.light.helper.SceneGetDevStatusHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLEAcHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.Locale;

/**
 * The screen's state lives in mAcStatus; the views only mirror it, and getCmd encodes it when the
 * user confirms.
 */
public class SceneContentAcActivity extends ETitleActivity {

    /**
     * Intent extra keys; FLAG_COMMAND is also the key of the hex command returned in the result
     * Intent.
     */
    public static final String FLAG_DATA          = "FLAG_DATA";
    public static final String FLAG_SCENE         = "FLAG_SCENE";
    public static final String FLAG_PANEL_BTN     = "FLAG_PANEL_BTN";
    public static final String FLAG_COMMAND       = "FLAG_COMMAND";

    private DeviceInfo            mDevInfo;
    private RoomSceneInfo         mRoomSceneInfo;
    private DeviceSceneInfo       mPanelBtn;
    /**
     * Set by the heartbeat callback when the edited device reports in, and reset by each task
     * before it sends; volatile so the background polling loop sees the write.
     */
    private volatile boolean      isOk            = false;
    private View                  mRlTemp;
    private TextView              mTvDelete;
    private TextView              mTvTip;
    private LinearLayout          mLlPwr;
    private ImageView             mIvPwr;
    private LinearLayout          mLlParam;
    private TextView              mTvTemp;
    private SeekBar               mSkTemp;
    private LinearLayout          mLlMode;
    private TextView              mTvMode;
    private LinearLayout          mLlSpeed;
    private TextView              mTvSpeed;
    /**
     * Static, so the range chosen by initTempLimit is shared by every instance and stays in place
     * when an ability value falls into its default case. The seek bar's position is the
     * temperature minus TEMP_MIN.
     */
    public static int             TEMP_MAX        = 30;

    public static int             TEMP_MIN        = 16;

    /**
     * The edited state, created in initModeList or initViewBySceneCommand and replaced on each
     * parse of a command.
     */
    private BLEAcHelper.BLESceneAcStatus mAcStatus;
    /**
     * Parallel arrays: index i pairs a display name with the mode value written into
     * mAcStatus.mode.
     */
    private String[]              mModeNameArr;
    private int[]                 mModeValueArr;

    private String                mInitCommand;
    /**
     * Read from the FLAG_FROM_COMMAND extra, not from whether FLAG_COMMAND is present; it makes
     * the confirm button return a result and changes how commands are parsed and encoded.
     */
    private boolean               mHasInitCommand = false;
    private boolean               mPersonalCmdEdit = false;
    private View                  mLlGetCurrent;
    private TextView              mTvGetCurrent;

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_content_ac;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_dev_state));

        // Registered globally on the BLE library and cleared in onDestroy. It reads mDevInfo when
        // called, so it uses the copy reloaded in onResume.
        BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
            @Override
            public void onCallback(int addr, int pir, String ipAddr) {
                if (addr == mDevInfo.addr) {
                    isOk = true;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Device, scene and panel-button records arrive as Parcelables; mPanelBtn is null for a
        // new entry, which initView uses to hide deletion.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mRoomSceneInfo = getIntent().getParcelableExtra(FLAG_SCENE);
        mPanelBtn = getIntent().getParcelableExtra(FLAG_PANEL_BTN);
        mInitCommand = getIntent().getStringExtra(FLAG_COMMAND);
        mHasInitCommand = getIntent().getBooleanExtra("FLAG_FROM_COMMAND", false);
        mPersonalCmdEdit = getIntent().getBooleanExtra("FLAG_PERSONAL_CMD_EDIT", false);
    }

    @Override
    protected void initView() {
        mTvTip = findViewById(R.id.tv_tip);
        mTvDelete = findViewById(R.id.tv_delete);
        mLlPwr = findViewById(R.id.ll_pwr);
        mIvPwr = findViewById(R.id.iv_pwr);
        mLlParam = findViewById(R.id.ll_param);
        mTvTemp = findViewById(R.id.tv_temp);
        mSkTemp = findViewById(R.id.sk_temp);
        mLlMode = findViewById(R.id.ll_mode);
        mTvMode = findViewById(R.id.tv_mode);
        mLlSpeed = findViewById(R.id.ll_speed);
        mTvSpeed = findViewById(R.id.tv_speed);
        mRlTemp = findViewById(R.id.rl_temp);
        mLlGetCurrent = findViewById(R.id.ll_get_current);
        mTvGetCurrent = findViewById(R.id.tv_get_current);

        mTvTip.setText(getString(R.string.tip_scene_select_light_param,mDevInfo.name));
        // A non-zero FLAG_BF_CF_FLAG also makes save and delete work on local storage only,
        // without any BLE traffic.
        boolean hasBfCf = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0;
        if (mLlGetCurrent != null) {
            mLlGetCurrent.setVisibility(SceneGetDevStatusHelper.shouldShowGetStatus(mDevInfo, hasBfCf) ? View.VISIBLE : View.GONE);
        }
        setupTempSeekBarStyle();

        // Must run before initViewBySceneCommand: it fills mModeValueArr, which the parser uses as
        // a fallback mode, and it may disable the mode row so a fixed mode survives the parse.
        initContentByAbility();
        // Three entry paths: an edited command passed in (speed row hidden), a new entry with no
        // panel button (nothing to delete, defaults shown), or an existing panel button whose
        // stored command is loaded.
        if (mHasInitCommand) {
            if (!mPersonalCmdEdit) {
                hideDeleteBtn();
            }
            mLlSpeed.setVisibility(View.GONE);
            initViewBySceneCommand(mInitCommand);
        } else if (null == mPanelBtn) {
            hideDeleteBtn();
            initViewBySceneCommand(null);
        } else {
            initViewBySceneCommand(mPanelBtn.command);
        }
    }

    /**
     * Hides the parent too, so the empty row takes no space.
     */
    private void hideDeleteBtn() {
        mTvDelete.setVisibility(View.GONE);
        if (mTvDelete.getParent() instanceof View) {
            ((View) mTvDelete.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Paints the full five-colour gradient as the track background and puts a transparent clipped
     * layer on the progress id, so the bar shows the same gradient at any progress; corners use a
     * 49 dp radius. The thumb is tinted white by both a colour filter and a tint list, has offset
     * 0, and split track is off so the track runs unbroken under it.
     */
    private void setupTempSeekBarStyle() {
        if (mSkTemp == null) {
            return;
        }
        float radius = getResources().getDisplayMetrics().density * 49;
        GradientDrawable progress = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        0xFF6A2EFF,
                        0xFF21AFFF,
                        0xFF00E7F5,
                        0xFFE6E325,
                        0xFFFF8C00
                });
        progress.setCornerRadius(radius);

        GradientDrawable progressClip = new GradientDrawable();
        progressClip.setColor(Color.TRANSPARENT);
        progressClip.setCornerRadius(radius);

        ClipDrawable clipDrawable = new ClipDrawable(progressClip, Gravity.START, ClipDrawable.HORIZONTAL);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{progress, clipDrawable});
        // The layer ids tell the SeekBar which layer is the background and which one its progress
        // clips.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        mSkTemp.setProgressDrawable(layerDrawable);

        Drawable thumb = getResources().getDrawable(R.mipmap.icon_seekbar_thumb_ring).mutate();
        thumb.clearColorFilter();
        thumb.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        ColorStateList thumbTint = ColorStateList.valueOf(Color.WHITE);
        thumb.setTintList(thumbTint);
        mSkTemp.setThumbTintList(thumbTint);
        mSkTemp.setThumb(thumb);
        mSkTemp.setThumbOffset(0);
        mSkTemp.setSplitTrack(false);
    }

    /**
     * Only the two listed device types, when isRmSubDev is false, read ability bits: the low
     * nibble of ability 1 picks the mode list and the high nibble the temperature range. For
     * example, ability 0x46 gives mode ability 6 (heat and fan) and temperature ability 4 (5 to 35
     * degrees). Other devices get the full five-mode list and the 16 to 30 range.
     */
    private void initContentByAbility() {
        if ((mDevInfo.getType() == 0xAB8F
                        || mDevInfo.getType() == 0xAFBB)
                && !mDevInfo.isRmSubDev()) {
            int modeAbility = (mDevInfo.getVersionAbility1() & 0xF);
            int tempAbility = (mDevInfo.getVersionAbility1() & 0xF0) >> 4;
            initModeList(modeAbility);
            initTempLimit(tempAbility);
        } else {
            mModeNameArr = new String[] {
                    getString(R.string.device_ac_auto), getString(R.string.device_ac_mode_cold),
                    getString(R.string.device_ac_mode_dewet), getString(R.string.device_ac_mode_wind),
                    getString(R.string.device_ac_mode_hot)
            };
            // Values pair by index with the names above: auto 0, cold 2, dewet 8, wind 4, hot 1.
            mModeValueArr = new int[] {0, 2, 8, 4, 1};
            initTempLimit(0);
        }
    }

    /**
     * Rebuilds mAcStatus from a hex command and refreshes every control from it; it also applies
     * live status from queryAndApplyCurrentDeviceStatus.
     */
    private void initViewBySceneCommand(String command) {
        BLEAcHelper.BLESceneAcStatus prevStatus = mAcStatus;
        mAcStatus = new BLEAcHelper.BLESceneAcStatus();
        // A disabled mode row means initModeList fixed a single mode; carrying it over keeps that
        // mode when the command holds none.
        if (prevStatus != null && !mLlMode.isEnabled()) {
            mAcStatus.mode = prevStatus.mode;
        }
        ELogUtils.d("jyq_scene", "initViewBySceneCommand: " + command);

        byte[] cmdArr = EConvertUtils.hexStr2Bytes(command);
        // A null or empty byte array leaves the new status as constructed. The length checks below
        // count hex characters, two per byte.
        if (null != cmdArr && cmdArr.length > 0) {
            // scene command only 3 bytes
            if (mHasInitCommand && BLEControlHelper.isWaterAc(mDevInfo)
                    && !TextUtils.isEmpty(command)
                    && command.length() == 6) {
                // The water AC form reads only power, from the third byte and without masking:
                // "000001" gives power 1.
                mAcStatus.pwr = cmdArr[2];
            }
            // scene command can be 4 bytes or 9 bytes
            else if (!TextUtils.isEmpty(command) && command.length() == 8) {
                // Four-byte layout in the order power, mode, temperature, speed: "01021A02" gives
                // power 1, mode 2, 26 degrees and speed 2.
                mAcStatus.pwr = (cmdArr[0] & 0xFF);
                mAcStatus.mode = (cmdArr[1] & 0xFF);
                mAcStatus.temperature = (cmdArr[2] & 0xFF);
                mAcStatus.speed = (cmdArr[3] & 0xFF);
            } else if (!TextUtils.isEmpty(command) && command.length() == 18) {
                // Nine-byte layout: power, mode and temperature sit at bytes 2, 5 and 8; speed is
                // not carried and is not set here.
                mAcStatus.pwr = (cmdArr[2] & 0xFF);
                mAcStatus.mode = (cmdArr[5] & 0xFF);
                mAcStatus.temperature = (cmdArr[8] & 0xFF);
            } else {
                // Any other non-empty length selects the first mode in the current list.
                mAcStatus.mode = mModeValueArr[0];
            }
        }

        mIvPwr.setImageResource(mAcStatus.pwr == 0 ? R.mipmap.icon_switch_off : R.mipmap.icon_switch_on);
        mLlParam.setVisibility(mAcStatus.pwr == 0 ? View.GONE : View.VISIBLE);
        // Raises a temperature below the range to TEMP_MIN; with the default range a parsed 10
        // becomes 16 and shows at progress 0.
        mAcStatus.temperature = Math.max(mAcStatus.temperature, TEMP_MIN);
        // The English locale keeps the digits in the label ASCII.
        mTvTemp.setText(String.format(Locale.ENGLISH, "%d℃", mAcStatus.temperature));
        // SeekBar clamps progress to its max, so a temperature above TEMP_MAX puts the thumb at
        // the end while the label still shows the stored value.
        mSkTemp.setProgress(mAcStatus.temperature - TEMP_MIN);
        mTvMode.setText(BLEAcHelper.getModeStr((byte) mAcStatus.mode));
        mTvMode.setCompoundDrawablesRelativeWithIntrinsicBounds(BLEAcHelper.getModeImg((byte) mAcStatus.mode), 0, 0, 0);
        mTvSpeed.setText(BLEAcHelper.getSpeedStr((byte) mAcStatus.speed));
        mTvSpeed.setCompoundDrawablesRelativeWithIntrinsicBounds(BLEAcHelper.getSpeedImg((byte) mAcStatus.speed), 0, 0, 0);
    }

    @Override
    protected void setListener() {
        // The get-current row is optional in the layout, hence the null checks.
        if (mTvGetCurrent != null) {
            mTvGetCurrent.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    queryAndApplyCurrentDeviceStatus();
                }
            });
        }
        mLlMode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Falls back to the first entry when the current mode is not in the list.
                int selectIndex = 0;
                for (int i = 0; i < mModeValueArr.length; i++) {
                    if (mModeValueArr[i] == mAcStatus.mode) {
                        selectIndex = i;
                        break;
                    }
                }
                BLListAlert.showAlert(mActivity, mModeNameArr, selectIndex,
                        getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                            @Override
                            public void onClick(int index) {
                                mAcStatus.mode = mModeValueArr[index];
                                mTvMode.setText(BLEAcHelper.getModeStr((byte) mAcStatus.mode));
                                mTvMode.setCompoundDrawablesRelativeWithIntrinsicBounds(BLEAcHelper.getModeImg((byte) mAcStatus.mode), 0, 0, 0);
                            }
                        });
            }
        });
        mLlSpeed.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                String[] speedArr = new String[] {
                        getString(R.string.device_ac_auto), getString(R.string.device_ac_speed_low),
                        getString(R.string.device_ac_speed_medium), getString(R.string.device_ac_speed_high)
                };
                // Speed doubles as the list index: 0 auto, 1 low, 2 medium, 3 high.
                BLListAlert.showAlert(mActivity, speedArr, mAcStatus.speed,
                        getString(R.string.common_cancel),
                        new BLListAlert.OnItemClickLister() {
                            @Override
                            public void onClick(int index) {
                                mAcStatus.speed = index;
                                mTvSpeed.setText(BLEAcHelper.getSpeedStr((byte) mAcStatus.speed));
                                mTvSpeed.setCompoundDrawablesRelativeWithIntrinsicBounds(BLEAcHelper.getSpeedImg((byte) mAcStatus.speed), 0, 0, 0);
                            }
                        });
            }
        });
        mIvPwr.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Toggles between 0 and 1.
                mAcStatus.pwr = (mAcStatus.pwr + 1) % 2;
                mIvPwr.setImageResource(mAcStatus.pwr == 0 ? R.mipmap.icon_switch_off : R.mipmap.icon_switch_on);
                // water AC commands only carry the power state, so parameters stay hidden
                if (mHasInitCommand && BLEControlHelper.isWaterAc(mDevInfo)) {
                    mLlParam.setVisibility(View.GONE);
                } else {
                    mLlParam.setVisibility(mAcStatus.pwr == 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
        mSkTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is offset from TEMP_MIN: with the 16 to 30 range, progress 10 means
                // 26℃.
                mAcStatus.temperature = TEMP_MIN + i;
                mTvTemp.setText(String.format(Locale.ENGLISH, "%d℃", mAcStatus.temperature));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        setRightImgOnClickListener(R.mipmap.icon_title_check, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // With an edited command the hex result goes back to the caller and nothing is
                // sent; otherwise SaveSceneTask sends it to the device and stores it.
                byte[] finalCmdArr = getCmd();
                if (mHasInitCommand) {
                    String hexCmdStr = EConvertUtils.bytes2HexStr(finalCmdArr);
                    Intent intent = new Intent();
                    intent.putExtra(FLAG_COMMAND, hexCmdStr);
                    setResult(Activity.RESULT_OK, intent);
                    back();
                } else {
                    new SaveSceneTask(EConvertUtils.bytes2HexStr(finalCmdArr)).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            }
        });
        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Personal-command editing returns a delete marker to the caller instead of
                // touching storage or the device.
                if (mPersonalCmdEdit) {
                    SceneGetDevStatusHelper.confirmDeleteCommand(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            setResult(Activity.RESULT_OK, SceneGetDevStatusHelper.createDeleteCommandResult());
                            back();
                        }
                    });
                } else {
                    EAlertUtils.showSimpleCancelDialog(getString(R.string.device_tip_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With FLAG_BF_CF_FLAG set, only the stored row is removed; otherwise
                            // DeleteDevSceneTask asks the device first.
                            if(getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0) {
                                if (null != mPanelBtn) {
                                    StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                                }
                                EToastUtils.showSuccess();
                                Intent intent = new Intent();
                                setResult(Activity.RESULT_OK, intent);
                                back();
                            }else {
                                new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the static range for the ability value and sizes the seek bar to the span: ability 2
     * gives 16 to 35 and a max of 19. Values not listed keep the previous range but still resize
     * the bar to it.
     */
    private void initTempLimit(int tempAbility) {
        switch (tempAbility) {
            case 0:
                TEMP_MIN = 16;
                TEMP_MAX = 30;
                break;
            case 2:
                TEMP_MIN = 16;
                TEMP_MAX = 35;
                break;
            case 4:
                TEMP_MIN = 5;
                TEMP_MAX = 35;
                break;
            case 6:
                TEMP_MIN = 5;
                TEMP_MAX = 45;
                break;
            case 8:
                TEMP_MIN = 22;
                TEMP_MAX = 45;
                break;
            default:
                break;
        }
        mSkTemp.setMax(TEMP_MAX - TEMP_MIN);
    }

    /**
     * Picks names and values for the mode picker from the low ability nibble. Abilities 2 and 3
     * offer a single mode, so that mode is written straight into mAcStatus and the row is
     * disabled, which initViewBySceneCommand then preserves.
     */
    private void initModeList(int modeAbility) {
        switch (modeAbility) {
            case 2:
                mModeNameArr = new String[] {
                        getString(R.string.device_ac_mode_hot)
                };
                mModeValueArr = new int[] {1};
                break;
            case 3:
                mModeNameArr = new String[] {
                        getString(R.string.device_ac_mode_wind)
                };
                mModeValueArr = new int[] {4};
                break;
            case 6:
                mModeNameArr = new String[] {
                        getString(R.string.device_ac_mode_hot), getString(R.string.device_ac_mode_wind)
                };
                mModeValueArr = new int[] {1, 4};
                break;
            case 8:
                mModeNameArr = new String[] {
                        getString(R.string.device_ac_mode_cold), getString(R.string.device_ac_mode_wind),
                        getString(R.string.device_ac_mode_hot)
                };
                mModeValueArr = new int[] {2, 4, 1};
                break;
            default:
                mModeNameArr = new String[] {
                        getString(R.string.device_ac_auto), getString(R.string.device_ac_mode_cold),
                        getString(R.string.device_ac_mode_dewet), getString(R.string.device_ac_mode_wind),
                        getString(R.string.device_ac_mode_hot)
                };
                mModeValueArr = new int[] {0, 2, 8, 4, 1};
                break;
        }
        // status is not created yet when called from initView
        if (mAcStatus == null) {
            mAcStatus = new BLEAcHelper.BLESceneAcStatus();
        }
        switch (modeAbility) {
            case 2:
                mTvMode.setText(R.string.device_ac_mode_hot);
                mAcStatus.mode = 1;
                mTvMode.setCompoundDrawablesRelativeWithIntrinsicBounds(BLEAcHelper.getModeImg((byte) mAcStatus.mode), 0, 0, 0);
                mLlMode.setEnabled(false);
                break;
            case 3:
                mTvMode.setText(R.string.device_ac_mode_wind);
                mAcStatus.mode = 4;
                mTvMode.setCompoundDrawablesRelativeWithIntrinsicBounds(BLEAcHelper.getModeImg((byte) mAcStatus.mode), 0, 0, 0);
                mLlMode.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Three encodings: a water AC in command-edit mode sends only power through genCommandWithType
     * with type 0, other devices in that mode use the TLV form, and scene saves use
     * genCommandWithStatus.
     */
    private byte[] getCmd() {
        byte[] finalCmdArr;
        if (mHasInitCommand) {
            if (BLEControlHelper.isWaterAc(mDevInfo)) {
                // water AC: only the power state
                finalCmdArr = BLEAcHelper.genCommandWithType(0, mAcStatus.pwr);
            } else {
                finalCmdArr = BLEAcHelper.genCommandWithStatusTlv(mAcStatus);
            }
        } else {
            finalCmdArr = BLEAcHelper.genCommandWithStatus(mAcStatus);
        }
        ELogUtils.d("jyq_scene", "saveSceneCommand: " + EConvertUtils.bytes2HexStr(finalCmdArr));
        return finalCmdArr;
    }

    /**
     * Shows a progress dialog while SceneGetDevStatusHelper queries the device; a null result just
     * closes the dialog.
     */
    private void queryAndApplyCurrentDeviceStatus() {
        if (mDevInfo == null) {
            return;
        }
        showProgressDialog();
        SceneGetDevStatusHelper.query(this, mDevInfo, new SceneGetDevStatusHelper.OnStatusResult() {
            @Override
            public void onResult(String statusCommand) {
                dismissProgressDialog();
                if (statusCommand == null) {
                    return;
                }
                // Trims the reply to the longest length the parser knows, 18 or 8 hex characters,
                // so a 20-character reply uses the nine-byte layout and a 10-character one the
                // four-byte layout; shorter replies pass through unchanged.
                if (statusCommand.length() >= 18) {
                    initViewBySceneCommand(statusCommand.substring(0, 18));
                } else if (statusCommand.length() >= 8) {
                    initViewBySceneCommand(statusCommand.substring(0, 8));
                } else {
                    initViewBySceneCommand(statusCommand);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the device from storage by did, so heartbeat matching and the tasks use the
        // stored record.
        mDevInfo = StorageHelper.devQueryById(mDevInfo.did);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops listening and schedules the BLE receive service to stop while the screen is in the
        // background; the tasks start the service again when they run.
        DevUploadDataHelper.getInstance().stopListen();
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DevUploadDataHelper.getInstance().stopListen();
        // Clears the global heartbeat callback so it no longer refers to this activity.
        BLSBleLight.setOnHeartBeatCallback(null);
    }

    /**
     * Removes the scene from the device. It retries the send up to 20 times and, after each
     * accepted send, polls the heartbeat flag nine times at 100 ms, so it waits about 18 s at
     * most.
     */
    class DeleteDevSceneTask extends AsyncTask<String, Void, Boolean> {
        private BLProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity, R.string.common_save);
            mProgressDialog.show();
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            BLSBleLight.startBleReceiveService();
            for (int retry = 0; retry < 20; retry++) {
                if (BLEControlHelper.getInstance()
                        .controlDeleteScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId)) {
                    for (int i = 0; i < 9; i++) {
                        SystemClock.sleep(100);
                        if (isOk) {
                            if (mPanelBtn != null) {
                                // The local row is removed only once the device has answered.
                                StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                            }
                            return true;
                        }
                    }
                } else {
                    // A send that fails returns false at once, which closes the dialog without any
                    // message.
                    return false;
                }
            }
            // After all retries without a heartbeat the result is true but isOk is false, so
            // onPostExecute shows the failure alert.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // False means the send itself failed; true with isOk false means no heartbeat arrived.
            if (!result) {
                return;
            }
            if (isOk) {
                mProgressDialog.dismiss();
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                back();
            } else {
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
            }
        }
    }

    /**
     * Sends the scene command for this scene id to the device, waits for its heartbeat the same
     * way DeleteDevSceneTask does, and then stores the command locally.
     */
    class SaveSceneTask extends AsyncTask<String, Void, Boolean> {

        private BLProgressDialog mProgressDialog;
        private String           cmd;

        public SaveSceneTask(String cmd) {
            this.cmd = cmd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity, R.string.common_save);
            mProgressDialog.show();
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Decoded before the suffix below is added, so the device never sees it; only the
            // stored command carries it.
            byte[] commandArr = EConvertUtils.hexStr2Bytes(cmd);
            int bfCfFlag = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0);
            // With a non-zero FLAG_BF_CF_FLAG nothing is sent: 1 appends "|arm", 2 appends
            // "|disarm", other non-zero values store the bare command, and the result counts as a
            // success.
            if (bfCfFlag != 0) {
                if (bfCfFlag == 1) {
                    cmd += "|arm";
                } else if (bfCfFlag == 2) {
                    cmd += "|disarm";
                }
                isOk = true;
                onSendFinish();
                return true;
            }

            // Sending goes ahead either when gateway remote debug mode is on without BLE sending,
            // which skips the receive service, or when the BLE receive service starts.
            if ((BLEFastconHelper.getInstance().isGatewayRemoteDebugMode()
                    && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE())
                    || BLSBleLight.startBleReceiveService()) {
                for (int retry = 0; retry < 20; retry++) {
                    if (BLEControlHelper.getInstance()
                            .controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, commandArr)) {
                        for (int i = 0; i < 9; i++) {
                            SystemClock.sleep(100);
                            if (isOk) {
                                onSendFinish();
                                return true;
                            }
                        }
                    } else {
                        return false;
                    }
                }
                // As in DeleteDevSceneTask, exhausting the retries returns true with isOk false,
                // which leads to the failure alert.
                return true;
            } else {
                return false;
            }
        }

        /**
         * Runs on the background thread. It updates the existing panel button's command, or
         * creates a new row for this scene and device with -1 as the last constructor argument.
         */
        private void onSendFinish(){
            if (null != mPanelBtn) {
                mPanelBtn.command = cmd;
                StorageHelper.createOrUpdateDevScene(mPanelBtn);
            } else {
                StorageHelper.createOrUpdateDevScene(
                        new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevInfo.did,
                                cmd, -1));
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            if (!result) {
                return;
            }
            // isOk is true both after a heartbeat and on the storage-only FLAG_BF_CF_FLAG path.
            if (isOk) {
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                back();
            } else {
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
            }
        }
    }
}
