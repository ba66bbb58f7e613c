/*
 * Builds the function-settings screen for one device or one fixed group, both received as intent
 * extras. initData reads the extras and derives the capability flags: from the device directly, or
 * later from the group's members. initView binds every row and hands off to initDevData or
 * initGroupData, which reveal only the rows whose flags or type codes match. The click handlers on
 * those rows send BLE or gateway commands, write the new value into the stored extended info and
 * update the row's label. For Alexa, smoke-sensor and air-outlet devices, onResume starts a
 * 3-second polling timer whose replies reach views through callbacks registered in initData.
 * onPause and onDestroy cancel that timer.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.BLECycleSceneGetResult;
import cn.com.broadlink.blelight.bean.BLECycleSceneInfo;
import cn.com.broadlink.blelight.bean.BLEGWTimerGetResult;
import cn.com.broadlink.blelight.bean.BLEGWTimerInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.helper.GatewayCycleSceneHelper;
import cn.com.broadlink.blelight.helper.GatewayTimerHelper;
import cn.com.broadlink.blelight.interfaces.OnAlexaStateCallback;
import cn.com.broadlink.blelight.interfaces.OnDevStateCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.CloudTimerBean;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.VAirOutletBean;
import com.norvidor.ble.fastcon.light.bean.VEnergyBean;
import com.norvidor.ble.fastcon.light.bean.VGroupBean;
import com.norvidor.ble.fastcon.light.bean.VLightBean;
import com.norvidor.ble.fastcon.light.bean.VLightDazzleBean;
import com.norvidor.ble.fastcon.light.bean.VRadar24gCustomBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.CloudTimerConvertHelper;
import com.norvidor.ble.fastcon.light.helper.DevConvertHelper;
import com.norvidor.ble.fastcon.light.helper.MatterAPIHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.NewSyncBindHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLEAirOutletHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLELightDazzleHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLERadar60GHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLERelayPanelHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLESmokeSensorHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLESocketElecHelper;
import com.norvidor.ble.fastcon.light.ui.airsensor.AirSensorSetThresholdActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGroupChange;
import com.norvidor.ble.fastcon.light.ui.fsl.FslTmFuncSettingActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.NewIftttHelper;
import com.norvidor.ble.fastcon.light.ui.me.MeContactUsActivity;
import com.norvidor.ble.fastcon.light.ui.me.MeVoiceMatterActivity;
import com.norvidor.ble.fastcon.light.ui.radar.RadarLightSelfCheckSettingActivity;
import com.norvidor.ble.fastcon.light.ui.radar.RadarLightSelfLearnSettingActivity;
import com.norvidor.ble.fastcon.light.ui.radar.RadarLightWorkSettingActivity;
import com.norvidor.ble.fastcon.light.ui.radar24g.Dev24gRadarSetting3Activity;
import com.norvidor.ble.fastcon.light.ui.radar24g.Radar24gTimeSpanSettingActivity;
import com.norvidor.ble.fastcon.light.ui.radar60g.Radar60GConfigActivity;
import com.norvidor.ble.fastcon.light.ui.rtc.RtcTimerListActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.util.IntentBigDataHolder;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

//设置
public class DevFuncSettingActivity extends ETitleActivity {

    /**
     * Intent key for the DeviceInfo being configured. Sibling pages such as backlight, RTC timer,
     * the FSL TM page and the firmware page receive the device under this same key, while radar,
     * socket and 60G pages receive it under "FLAG_DEV".
     */
    public static final String FLAG_DATA        = "FLAG_DATA";
    /**
     * Intent key for the FixedGroupInfo when a group is configured. initData finishes the activity
     * when neither this nor FLAG_DATA is present, and initView uses the group only when no device
     * came in.
     */
    public static final String FLAG_GROUP       = "FLAG_GROUP";

    private LinearLayout mLlAlexaEnable;
    private LinearLayout mLlMicEnable;
    private TextView     mTvAlexaState;
    private LinearLayout mLlBacklight;
    private TextView     mTvBacklight;
    private LinearLayout mLlClearRm;
    private LinearLayout mLlGwAuth;
    private TextView     mTvGwAuth;
    private LinearLayout mLlConfigLock;
    private TextView mTvConfigLock;
    private LinearLayout mLlPwrCut;
    private TextView     mTvPwrCut;
    private LinearLayout mLlAtomSwitch;
    private TextView     mTvLdSwitch;
    private LinearLayout mLlSlowRise;
    private TextView     mTvSlowRise;
    private TextView     mTvTipParamSet;
    private LinearLayout mLlDazzleMode;
    private LinearLayout mLlNumber;
    private LinearLayout mLlIcType;
    private LinearLayout mLlRgbSort;
    private TextView     mTvNumber;
    private TextView mTvIcType;
    private TextView     mTvRgbSort;
    private TextView mTvMicState;
    /**
     * Labels for the Alexa row, indexed by state value: 0 off, 1 on, 2 clear. Both the list choice
     * sent to the device and the state reported back by the Alexa callback index this array, so
     * its order must match the device's state numbering.
     */
    private String[] mAlexaOptions = null;
    /**
     * Capability flags. Each one gates a single row. For a device they are set once in initData.
     * For a group they start false and are switched on in initGroupData whenever any member
     * supports the feature.
     */
    private boolean mSupportAlexa          = false;
    private boolean mSupportMic            = false;
    private boolean mSupportBackLight      = false;
    private boolean mSupportGwAuth         = false;
    private boolean mSupportRemoteController  = false;
    private boolean mSupportConfigLock         = false;
    private boolean mSupportSlowRise         = false;
    private boolean mSupportAtomSwitch         = false;
    private boolean mSupportPwrCut         = false;
    private boolean mSupportPwrCutFull     = false;

    /**
     * Maps a raw slow-rise value, which is also the wheel index, to the seconds shown: 0→0, 1→1,
     * 2→2, 3→3, 4→6. Keys must stay contiguous from 0 because showWheelDialog fills its labels
     * with get(i) for i below the map size.
     */
    private Map<Integer, Integer> mSlowRiseTimeMap     = new HashMap<>();

    private LinearLayout                     mLlCloudAir;
    private DeviceInfo                       mDevInfo;
    /**
     * Holds at most one polling timer. Every start method cancels the previous one before
     * scheduling, and stopTimer cancels it and clears the field so a later onResume starts fresh.
     */
    private Timer                            mTimer;
    private MyAdapter                        mAdapter;
    private RecyclerView                     mRvContent;
    private LinearLayout                     mLlCloudAirScene;
    private LinearLayout                     mLlCloudAirParam;
    private LinearLayout                     mLlRelayPanel;
    private LinearLayout                     mLlRelayPanelSyncBind;
    private LinearLayout                     mLlRadarWorkTime;
    private LinearLayout                     mLlRadar1;
    private LinearLayout                     mLlRadar2;
    private LinearLayout                     mLlRadarLightSelfLearn;
    private LinearLayout                     mLlRadarLightSelfCheck;
    private LinearLayout                     mLlLocateDev; //定位设备
    private LinearLayout                     mLlLinkage;
    private LinearLayout                     mLlRtcTimer;
    private LinearLayout                     mLlTempUnit;
    private TextView                         mTvTempUnit;
    private boolean mSupportDazzleMode     = false;
    private boolean mSupportRadarSetting   = false;
    private boolean mSupportRadarSelfCheck = false;
    private boolean mSupportRadarSelfLearn = false;
    private boolean mSupportRadarWorkTime  = false;
    private boolean   mSupportRtcTimer   = false;
    private LinearLayout mLlRadarRestore;
    private TextView     mTvRadarRestore;
    private LinearLayout mLlRadarLocate;
    private TextView     mTvRadarLocate;
    private LinearLayout mLlSmokeSensorSelfCheck;
    private LinearLayout mLlSmokeSensorSelfCheckResult;
    private TextView     mTvSmokeSensorSelfCheckResult;
    private boolean      mSupport24gRadarSetting2 = false;
    private LinearLayout mLlSingleFire;
    private TextView     mTvSingleFire;
    private LinearLayout mLlMatter;
    private LinearLayout mLlGwClone;

    // 60GHz雷达
    private boolean mSupport60gRadar = false;

    // 插座相关
    private LinearLayout mLlSocketEnergy;
    private LinearLayout mLlSocketThreshold;
    private TextView     mTvSocketThreshold;
    private LinearLayout mLlSocketChildLock;
    private ImageView    mIvSocketChildLock;
    private LinearLayout mLlSocketIndicator;
    private ImageView    mIvSocketIndicator;
    private LinearLayout mLlSocketEnergyReset;

    // 气流轨迹（机型 46061）
    private LinearLayout mLlTrendDistance;
    private TextView     mTvTrendDistance;
    private LinearLayout mLlTrendCeiling;
    private TextView     mTvTrendCeiling;
    /**
     * Raw install-distance and ceiling values for the air-outlet device (type 0xB3ED). They are
     * 1-based positions in the 21-entry distance and 9-entry ceiling pickers. These defaults of 11
     * and 6 stay in force when the device has no stored airOutletSet.
     */
    private int          mTrendDistanceRaw = 11;
    private int          mTrendCeilingRaw  = 6;

    private LinearLayout mLlFslTm;
    private LinearLayout mLlFslTmSetting;

    /**
     * Dazzle parameters edited in place by the IC-type, RGB-order and bead-count handlers.
     * saveDazzleParam stores the whole object and resends it.
     */
    private VLightDazzleBean mLightDazzleBean;
    private String[] mIcTypeArray  = null;
    private String[] mRgbSortArray = null;

    private FixedGroupInfo mGroup;
    /**
     * Members of mGroup, filled in initGroupData's onExe. The list drives the OR of capability
     * flags, the choice of representative member, the per-member extended-info writes and the
     * clear-remote loop. It is also handed to the time-span page through IntentBigDataHolder.
     */
    private ArrayList<DeviceInfo> mGroupContainDevList = new ArrayList<>();

    /**
     * Power-cut labels. Label i always pairs with device value mPwrCutFull[i], both when a stored
     * value is shown and when a choice is sent.
     */
    private String[] mPwrCutFullArray = null;
    private int[]    mPwrCutFull      = null;
    /**
     * Two-label variant shown when the full power-cut option is not supported. Its indexes still
     * resolve through mPwrCutFull, so choosing the second entry sends mPwrCutFull[1], which is 1.
     */
    private String[] mPwrCutArray     = null;

    /**
     * Backing list of the relay-panel key adapter, one RelayState per key. Its names are replaced
     * in place when a key is renamed.
     */
    private List<BLERelayPanelHelper.RelayState> mCmdList = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_func_setting;
    }

    @Override
    protected void initData() {
        // Both extras are read. When a device is present initView configures it and ignores any
        // group, so the group path runs only for a group-only intent.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mGroup   = getIntent().getParcelableExtra(FLAG_GROUP);
        if (mGroup == null && mDevInfo == null) {
            finish();
            return;
        }

        // Rebuilt on every initData so the five entries are always the contiguous keys 0..4 that
        // the wheel dialog relies on.
        mSlowRiseTimeMap.clear();
        mSlowRiseTimeMap.put(0, 0);
        mSlowRiseTimeMap.put(1, 1);
        mSlowRiseTimeMap.put(2, 2);
        mSlowRiseTimeMap.put(3, 3);
        mSlowRiseTimeMap.put(4, 6);

        mIcTypeArray = getResources().getStringArray(R.array.light_dazzle_ic_list);
        mRgbSortArray = getResources().getStringArray(R.array.light_dazzle_rgb_list);
        mAlexaOptions = new String[]{getString(R.string.common_off), getString(R.string.common_on), getString(R.string.common_clear)};
        mPwrCutFullArray = new String[]{getString(R.string.light_pwr_cut_on), getString(R.string.light_pwr_cut_enable), getString(R.string.light_pwr_cut_off)};
        // Power-cut value table. Sockets and relay panels use {2, 1, 3}, while lights and groups
        // (no device) use {0, 1, 3}. For example, picking the first option on a socket sends 2,
        // and on a light it sends 0.
        mPwrCutFull      = mDevInfo == null ? new int[]{0, 1, 3} : ((BLEFastconHelper.isSocket(mDevInfo.getType()) || BLEFastconHelper.isRelayPanel(mDevInfo.getType())) ? new int[]{2,1,3} : new int[]{0, 1, 3});
        mPwrCutArray     = new String[]{getString(R.string.light_pwr_cut_on), getString(R.string.light_pwr_cut_enable)};

        // Remote-controller sub-devices skip this block, so every capability flag stays false for
        // them. For other devices the intent copy is swapped for the instance cached under the
        // same did, so the flags and later edits work on the latest stored state.
        if (mDevInfo != null && !BLEControlHelper.isRmSubDev(mDevInfo.getType())) {
            mDevInfo = BLEControlHelper.getInstance().getDevById(mDevInfo.did);
            mSupportAlexa = mDevInfo.supportAlexaEnable();
            mSupportBackLight = mDevInfo.supportBackLight();

            mSupportRemoteController = mDevInfo.supportController();
            mSupportMic = mDevInfo.supportMicOpen();
            mSupportConfigLock = mDevInfo.supportCfgLock();
            mSupportRtcTimer = mDevInfo.supportRtcTimer();
            mSupportPwrCut = mDevInfo.supportPwrCut();
            mSupportPwrCutFull = mDevInfo.supportPwrCutFull();

            // Slow rise, atom switch and dazzle are read only for light types. For other types
            // these three rows stay hidden even if the device reports support.
            if (BLEControlHelper.isLight(mDevInfo.getType())) {
                mSupportSlowRise = mDevInfo.supportSlowRise();
                mSupportAtomSwitch = mDevInfo.supportAtomSwitch();
                mSupportDazzleMode = mDevInfo.supportDazzle();
            }

            if (BLEControlHelper.is24gRadar2(mDevInfo.getType())) {
                mSupportRadarSetting = true;
            }

            // QM radar lights all get the radar work page. Self-learn is added for types 44876,
            // 45776 and 45559, and self-check for 45559 only. initGroupData repeats the same type
            // rules per member, so the two places must be changed together.
            if (BLEFastconHelper.isQMLight(mDevInfo.getType())) {
                mSupportRadarSetting = true;
                if (mDevInfo.getType() == 44876 || mDevInfo.getType() == 45776 || mDevInfo.getType() == 45559) {
                    mSupportRadarSelfLearn = true;
                }
                if (mDevInfo.getType() == 45559) {
                    mSupportRadarSelfCheck = true;
                }
            }

            if (BLEControlHelper.is24g(mDevInfo.getType())) {
                mSupportRadarWorkTime = true;
            }

            // Type 45477 unlocks the third 24G radar settings page plus the locate and
            // factory-restore rows.
            if (45477 == (mDevInfo.getType())) {
                mSupport24gRadarSetting2 = true;
            }

            if (BLEControlHelper.is60gRadar(mDevInfo.getType())) {
                mSupport60gRadar = true;
            }
        }

        // mSupportAlexa is only set in the device branch above, so mDevInfo is non-null whenever
        // this callback is registered and read.
        if (isAlexaShow()) {
            BLEFastconHelper.getInstance().setOnAlexaStateCallback(new OnAlexaStateCallback() {
                @Override
                public void onCallback(int addr, final int state, final int type) {
                    // Reports for other addresses are ignored. Only report type 0 changes the
                    // label, and the update is posted through mHandler because the view must be
                    // touched on the main thread. The state value indexes mAlexaOptions directly.
                    if (addr == mDevInfo.addr) {
                        try {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (type == 0) {
                                        mTvAlexaState.setText(mAlexaOptions[state]);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        // Registered only for the two smoke or gas sensor types. The reports it parses are
        // prompted by the status query that startQuerySmokeSensorStateTimer sends every 3 seconds.
        if (isSmokeSensorShow()) {
            BLEFastconHelper.getInstance().setOnDevStateCallback(new OnDevStateCallback() {
                @Override
                public void onCallback(int addr, int value, final byte[] data) {
                    // The first byte of the payload is the self-check result code. Codes this
                    // switch does not know are shown as their raw number. The callback updates the
                    // view on the main thread through mHandler.
                    if (addr == mDevInfo.addr && data != null && data.length > 0) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                        switch (data[0]) {
                            case 0:
                                mTvSmokeSensorSelfCheckResult.setText(getString(R.string.sensor_normal));
                                break;
                            case 1:
                                mTvSmokeSensorSelfCheckResult.setText(getString(mDevInfo.getType() == 44895 ?
                                        R.string.common_smoke_alarm : R.string.sensor_gas_alarm));
                                break;
                            case 2:
                                mTvSmokeSensorSelfCheckResult.setText(getString(R.string.sensor_broken_alarm));
                                break;
                            case 3:
                                mTvSmokeSensorSelfCheckResult.setText(getString(R.string.sensor_self_check));
                                break;
                            default:
                                mTvSmokeSensorSelfCheckResult.setText(String.valueOf(data[0]));
                                break;
                        }
                            }
                        });
                    }
                }
            });
        }

        BLEHeartBeatTaskHelper.startReceive();
    }

    /**
     * True only when the device branch of initData found Alexa support. Together with the two
     * checks below it selects which polling timer onResume starts and whether onPause and
     * onDestroy need to clean up.
     */
    private boolean isAlexaShow() {
        return mSupportAlexa;
    }

    /**
     * Shows the Matter entry only for devices whose type BLEFastconHelper.isRm accepts. Groups
     * never qualify because mDevInfo is null for them.
     */
    private boolean isMatterShow() {
        return mDevInfo != null && BLEFastconHelper.isRm(mDevInfo.getType());
    }

    /**
     * Type 44895 reports smoke, and 44880 reports gas according to the alarm label the callback
     * picks for code 1.
     */
    private boolean isSmokeSensorShow() {
        return mDevInfo != null && (mDevInfo.getType() == 44895 || mDevInfo.getType() == 44880);
    }

    /**
     * 0xB3ED is decimal 46061. When this matches, initDevData shows only the two air-outlet rows
     * and returns.
     */
    private boolean isTrendShow() {
        return mDevInfo != null && mDevInfo.getType() == 0xB3ED;
    }

    @Override
    protected void initView() {
        // Created before the row setup so every handler can pass the same dialog to
        // BLEHeartBeatTaskHelper.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        setTitle(R.string.curtain_function_setting);
        mLlClearRm = findViewById(R.id.ll_clear_rm);
        mLlAlexaEnable = findViewById(R.id.ll_alexa_enable);
        mLlMicEnable = findViewById(R.id.ll_mic);
        mTvAlexaState = findViewById(R.id.tv_alexa_state);
        mLlBacklight = findViewById(R.id.ll_backlight);
        mTvBacklight = findViewById(R.id.tv_backlight);
        mLlGwAuth = findViewById(R.id.ll_gw_auth);
        mTvGwAuth = findViewById(R.id.tv_gw_auth);

        mLlConfigLock = findViewById(R.id.ll_config_lock);
        mTvConfigLock = findViewById(R.id.tv_config_lock);

        mLlPwrCut = findViewById(R.id.ll_pwr_cut);
        mTvPwrCut = findViewById(R.id.tv_pwr_cut);

        mLlAtomSwitch = findViewById(R.id.ll_ld_switch);
        mTvLdSwitch = findViewById(R.id.tv_ld_switch);

        mLlSlowRise = findViewById(R.id.ll_slow_rise);
        mTvSlowRise = findViewById(R.id.tv_slow_rise);

        mTvTipParamSet = findViewById(R.id.tv_param_setting);

        mLlDazzleMode = findViewById(R.id.ll_dazzle_param);
        mLlNumber = findViewById(R.id.ll_number);
        mLlIcType = findViewById(R.id.ll_ic);
        mLlRgbSort = findViewById(R.id.ll_rgb_sort);
        mTvNumber = findViewById(R.id.tv_number);
        mTvIcType = findViewById(R.id.tv_ic);
        mTvRgbSort = findViewById(R.id.tv_rgb_sort);
        mTvMicState = findViewById(R.id.tv_mic);

        mLlCloudAir = findViewById(R.id.ll_cloud_air);
        mLlCloudAirScene = findViewById(R.id.ll_cloud_air_scene);
        mLlCloudAirParam = findViewById(R.id.ll_cloud_air_param);

        mLlRelayPanel = findViewById(R.id.ll_relay_panel);
        mLlRelayPanelSyncBind = findViewById(R.id.ll_sync_bind);

        mLlRadarWorkTime = findViewById(R.id.ll_time_setting);
        mLlRadar1 = findViewById(R.id.ll_radar1);
        mLlRadar2 = findViewById(R.id.ll_radar2);
        mLlRadarLightSelfLearn = findViewById(R.id.ll_radar_light_self_learn);
        mLlRadarLightSelfCheck = findViewById(R.id.ll_radar_light_self_check);
        mRvContent = findViewById(R.id.rv_content);
        mLlLocateDev = findViewById(R.id.ll_locate);
        mLlLinkage = findViewById(R.id.ll_auto);
        mLlRtcTimer = findViewById(R.id.ll_rtc_timer);

        mLlTempUnit = findViewById(R.id.ll_temp_unit);
        mTvTempUnit = findViewById(R.id.tv_temp_unit);

        mLlRadarRestore = findViewById(R.id.ll_radar_restore);
        mTvRadarRestore = findViewById(R.id.tv_sensor_restore);
        mLlRadarLocate = findViewById(R.id.ll_radar_locate);
        mTvRadarLocate = findViewById(R.id.tv_sensor_locate);

        mLlSmokeSensorSelfCheck = findViewById(R.id.ll_smoke_sensor_self_check);
        mLlSmokeSensorSelfCheckResult = findViewById(R.id.ll_smoke_sensor_self_check_result);
        mTvSmokeSensorSelfCheckResult = findViewById(R.id.tv_smoke_sensor_self_check_result);

        mLlSingleFire = findViewById(R.id.ll_single_fire);
        mTvSingleFire = findViewById(R.id.tv_single_fire);

        mLlMatter = findViewById(R.id.ll_matter);

        mLlGwClone = findViewById(R.id.ll_gw_clone);

        mLlSocketEnergy = findViewById(R.id.ll_socket_energy);
        mLlSocketThreshold = findViewById(R.id.ll_socket_threshold);
        mTvSocketThreshold = findViewById(R.id.tv_socket_threshold);
        mLlSocketChildLock = findViewById(R.id.ll_socket_child_lock);
        mIvSocketChildLock = findViewById(R.id.iv_socket_child_lock);
        mLlSocketIndicator = findViewById(R.id.ll_socket_indicator);
        mIvSocketIndicator = findViewById(R.id.iv_socket_indicator);
        mLlSocketEnergyReset = findViewById(R.id.ll_socket_energy_reset);

        mLlTrendDistance = findViewById(R.id.ll_trend_distance);
        mTvTrendDistance = findViewById(R.id.tv_trend_distance);
        mLlTrendCeiling = findViewById(R.id.ll_trend_ceiling);
        mTvTrendCeiling = findViewById(R.id.tv_trend_ceiling);

        mLlFslTm = findViewById(R.id.ll_fsl_tm);
        mLlFslTmSetting = findViewById(R.id.ll_fsl_tm_setting);

        // Device setup takes precedence. initData has already finished the activity when both
        // extras are missing, so one of these two branches always runs.
        if (mDevInfo != null) {
            initDevData();
        } else if (mGroup != null) {
            initGroupData();
        }
    }

    /**
     * Group setup runs in two phases: onExe loads the member list, and onResult derives the flags
     * and binds the rows. All group writes send one group-addressed command and then copy the
     * value into every member's stored info.
     */
    private void initGroupData() {
        BLEHeartBeatTaskHelper.sendNorHeartbeat(mLoadingDialog, new BLEHeartBeatTaskHelper.Callback() {
            @Override
            public boolean onExe() {
                // onExe returns false after loading. onResult never checks isSuccess, so the rows
                // are built from whatever members were loaded.
                mGroupContainDevList = NewFixedGroupHelper.getContainDevList(mGroup);
                return false;
            }

            @Override
            public void onResult(boolean isSuccess) {
                // A flag turns on when any single member supports the feature. For example, one
                // slow-rise light in a group of five plain lights is enough to show the slow-rise
                // row for the whole group.
                for (DeviceInfo subInfo : mGroupContainDevList) {
                    if (subInfo.supportPwrCut()) {
                        mSupportPwrCut = true;
                    }
                    if (subInfo.supportPwrCutFull()) {
                        mSupportPwrCutFull = true;
                    }
                    if (subInfo.supportSlowRise()) {
                        mSupportSlowRise = true;
                    }
                    if (subInfo.supportAtomSwitch()) {
                        mSupportAtomSwitch = true;
                    }
                    if (subInfo.supportCfgLock()) {
                        mSupportConfigLock = true;
                    }
                    if (subInfo.supportDazzle()) {
                        mSupportDazzleMode = true;
                    }

                    if (subInfo.supportMicOpen()) {
                        mSupportMic = true;
                    }

                    if (subInfo.supportController()) {
                        mSupportRemoteController = true;
                    }

                    if (BLEControlHelper.is24gRadar2(subInfo.getType())) {
                        mSupportRadarSetting = true;
                    }

                    if (BLEFastconHelper.isQMLight(subInfo.getType())) {
                        mSupportRadarSetting = true;
                        if (subInfo.getType() == 44876 || subInfo.getType() == 45776 || subInfo.getType() == 45559) {
                            mSupportRadarSelfLearn = true;
                        }
                        if (subInfo.getType() == 45559) {
                            mSupportRadarSelfCheck = true;
                        }
                    }

                    if (BLEControlHelper.is24g(subInfo.getType())) {
                        mSupportRadarWorkTime = true;
                    }

                    if (45477 == (subInfo.getType())) {
                        mSupport24gRadarSetting2 = true;
                    }
                }

                // Radar default groups show only their radar rows and skip the clear-remote, lock,
                // slow-rise and power-cut rows below.
                if (NewFixedGroupHelper.isRadarDefaultGroup(mGroup)) {
                    showRadar24gRoomGroupSettings();
                    return;
                }
                // The representative member supplies the initial labels. It is the first member
                // whose extended info names this group as its main group.
                DeviceInfo maxRssiDevInfo = null;
                DevExtendInfoBean extendInfoBean = null;
                for (DeviceInfo subInfo : mGroupContainDevList) {
                    DevExtendInfoBean devExtendInfoBean = subInfo.parseExtendInfo();
                    if (devExtendInfoBean.group != null && mGroup.fixedId == devExtendInfoBean.group.main) {
                        maxRssiDevInfo  = subInfo;
                        extendInfoBean = devExtendInfoBean;
                        break;
                    }
                }
                // When no member claims the group as main, the first member stands in. With an
                // empty member list both stay null, and the rows still appear but keep their
                // layout-default labels.
                if (maxRssiDevInfo == null && !mGroupContainDevList.isEmpty()) {
                    maxRssiDevInfo  = mGroupContainDevList.get(0);
                    extendInfoBean = maxRssiDevInfo.parseExtendInfo();
                }

                // The clear-remote row is shown for every non-radar group, without checking
                // mSupportRemoteController.
                mLlClearRm.setVisibility(View.VISIBLE);
                mLlClearRm.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        EAlertUtils.showSimpleCancelDialog(getString(R.string.device_tip_clean_rm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BLEHeartBeatTaskHelper.sendCancelAble(mLoadingDialog, new BLEHeartBeatTaskHelper.CancelableCallback() {
                                    @Override
                                    public boolean onExe() {
                                        // Members are cleared one by one, with a 1-second pause
                                        // after each send. The dialog shows progress as
                                        // "done/total": with three members it reads 1/3, 2/3 and
                                        // 3/3, taking about three seconds.
                                        for (int i = 0; i < mGroupContainDevList.size(); i++) {
                                            int finalI = i;
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mLoadingDialog.setMessage(String.format(Locale.ENGLISH, "%d/%d", finalI + 1, mGroupContainDevList.size()));
                                                }
                                            });
                                            BLEControlHelper.getInstance().controlClearRm(mGroupContainDevList.get(i).addr);
                                            // When mySleep returns true the loop ends with false,
                                            // so the remaining members never receive the clear
                                            // command.
                                            if (mySleep(1000)) {
                                                return false;
                                            }
                                        }
                                        return true;
                                    }

                                    @Override
                                    public void onResult(boolean isSuccess) {
                                        if (isSuccess) {
                                            EToastUtils.showSuccess();
                                        } else {
                                            EToastUtils.showWarning(getString(R.string.common_canceled));
                                        }
                                    }
                                });
                            }
                        });
                    }
                });

                // The group radar rows pass the group under FLAG_GROUP, while the device rows in
                // initDevData pass the device under "FLAG_DEV".
                if (mSupportRadarSetting) {
                    mLlRadar2.setVisibility(View.VISIBLE);
                    mLlRadar2.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            EActivityStartHelper.build(mActivity, RadarLightWorkSettingActivity.class).withParcelable(FLAG_GROUP,
                                    mGroup).navigation();
                        }
                    });
                }

                if (mSupportRadarSelfLearn) {
                    mLlRadarLightSelfLearn.setVisibility(View.VISIBLE);
                    mLlRadarLightSelfLearn.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            EActivityStartHelper.build(mActivity, RadarLightSelfLearnSettingActivity.class).withParcelable(FLAG_GROUP,
                                    mGroup).navigation();
                        }
                    });
                }

                if (mSupportRadarSelfCheck) {
                    mLlRadarLightSelfCheck.setVisibility(View.VISIBLE);
                    mLlRadarLightSelfCheck.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            EActivityStartHelper.build(mActivity, RadarLightSelfCheckSettingActivity.class).withParcelable(
                                    FLAG_GROUP, mGroup).navigation();
                        }
                    });
                }

                if (mSupportRadarWorkTime) {
                    mLlRadarWorkTime.setVisibility(View.VISIBLE);
                    mLlRadarWorkTime.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            // The member list is stored before navigation so the time-span page
                            // can read it without parceling it into the intent.
                            IntentBigDataHolder.put("FLAG_CONTAIN_LIST", mGroupContainDevList);
                            EActivityStartHelper.build(mActivity, Radar24gTimeSpanSettingActivity.class).withParcelable(FLAG_GROUP,
                                    mGroup).navigation();
                        }
                    });
                }

                if (mSupport24gRadarSetting2) {
                    mLlRadar1.setVisibility(View.VISIBLE);
                    mLlRadar1.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            EActivityStartHelper.build(mActivity, Dev24gRadarSetting3Activity.class).withParcelable(FLAG_GROUP,
                                    mGroup).navigation();
                        }
                    });
                    mLlRadarLocate.setVisibility(View.VISIBLE);
                    mTvRadarLocate.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            EAlertUtils.showSimpleCancelDialog(getString(R.string.common_find_device), getString(R.string.tip_sensor_locate), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The command goes to each member of type 45477. The group
                                    // path only reaches this row when a member has that type.
                                    for (DeviceInfo subInfo : mGroupContainDevList) {
                                        if (subInfo.getType() != 45477) {
                                            continue;
                                        }
                                        // A member without stored radar custom settings gets a
                                        // default VRadar24gCustomBean, so a command is still built
                                        // for it.
                                        VRadar24gCustomBean vRadar24gCustomBean = subInfo.parseExtendInfo().customSet;
                                        if (vRadar24gCustomBean == null) {
                                            vRadar24gCustomBean = new VRadar24gCustomBean();
                                        }
                                        // parseCmd(1, 0) builds the locate command. The restore
                                        // row below differs only in using parseCmd(0, 1).
                                        byte[] pan = vRadar24gCustomBean.parseCmd(1, 0);
                                        BLEFastconHelper.getInstance().controlYedRadarPassThrough(0, subInfo.addr, pan, true);
                                    }
                                }
                            });
                        }
                    });

                    mLlRadarRestore.setVisibility(View.VISIBLE);
                    mTvRadarRestore.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            EAlertUtils.showSimpleCancelDialog(getString(R.string.radar_factoryreset), getString(R.string.tip_sensor_restore), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    for (DeviceInfo subInfo : mGroupContainDevList) {
                                        if (subInfo.getType() != 45477) {
                                            continue;
                                        }
                                        VRadar24gCustomBean vRadar24gCustomBean = subInfo.parseExtendInfo().customSet;
                                        if (vRadar24gCustomBean == null) {
                                            vRadar24gCustomBean = new VRadar24gCustomBean();
                                        }
                                        byte[] pan = vRadar24gCustomBean.parseCmd(0, 1);
                                        BLEFastconHelper.getInstance().controlYedRadarPassThrough(0, subInfo.addr, pan, true);
                                    }
                                }
                            });
                        }
                    });
                }

                if (mSupportConfigLock) {
                    mLlConfigLock.setVisibility(View.VISIBLE);
                    mTvTipParamSet.setVisibility(View.VISIBLE);
                    // The label comes from the representative member. When there is none, or it
                    // has no light section, the layout's default text stays.
                    if (extendInfoBean != null && extendInfoBean.light != null) {
                        mTvConfigLock.setText(extendInfoBean.light.config_lock > 0 ? R.string.common_on : R.string.common_off);
                    }
                    mLlConfigLock.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            showEnableDialog(new SimpleCallback<Boolean>() {
                                @Override
                                public boolean onCallback(final Boolean enable) {
                                    // The group is addressed by passing 1 and the group id reduced
                                    // modulo 256; a fixedId of 300 goes out as 44. The command's
                                    // return value is not checked, and the stored values and label
                                    // change immediately.
                                    BLEFastconHelper.getInstance().controlLightCfgLock(1, mGroup.fixedId % 256, enable, false, true);
                                    for (DeviceInfo deviceInfo : mGroupContainDevList) {
                                        DevExtendInfoBean devExtendInfoBean = deviceInfo.parseExtendInfo();
                                        if (devExtendInfoBean.light == null) {
                                            devExtendInfoBean.light = new VLightBean();
                                        }
                                        // Every member is given the same value, even members that
                                        // do not support the lock, so the stored group state stays
                                        // uniform.
                                        devExtendInfoBean.light.config_lock =  (enable ? 1 : 0);
                                        deviceInfo.modifyExtend(devExtendInfoBean);
                                    }
                                    // All members are saved in one batch. EventGroupChange is then
                                    // posted so other screens showing this group can refresh.
                                    StorageHelper.devUpdateList(mGroupContainDevList, true);
                                    EventBus.getDefault().post(new EventGroupChange(mGroup));
                                    mTvConfigLock.setText(enable ? R.string.common_on : R.string.common_off);
                                    return true;
                                }
                            });
                        }
                    });
                }

                if (mSupportSlowRise) {
                    mLlSlowRise.setVisibility(View.VISIBLE);
                    mTvTipParamSet.setVisibility(View.VISIBLE);
                    // The wheel starts at index 1 when the representative has no light data.
                    // Otherwise it starts at the stored raw value, which also picks the label
                    // through mSlowRiseTimeMap.
                    int slowRise = 1;
                    if (extendInfoBean != null && extendInfoBean.light != null) {
                        slowRise = extendInfoBean.light.slow_rise;
                        mTvSlowRise.setText(String.valueOf(mSlowRiseTimeMap.get(slowRise)));
                    }
                    int finalSlowRise = slowRise;
                    mLlSlowRise.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            showWheelDialog(null, getString(R.string.common_time_sec), finalSlowRise, new SimpleCallback<Integer>() {
                                @Override
                                public boolean onCallback(final Integer slowRise) {
                                    // The wheel index is sent as the raw slow-rise value. Choosing
                                    // the entry labelled "6" sends 4, stores 4 and shows
                                    // mSlowRiseTimeMap.get(4) = 6.
                                    BLEFastconHelper.getInstance().controlLightSlowRise(1, 43050, mGroup.fixedId % 256, slowRise,
                                            false, true);
                                    for (DeviceInfo deviceInfo : mGroupContainDevList) {
                                        DevExtendInfoBean devExtendInfoBean = deviceInfo.parseExtendInfo();
                                        if (devExtendInfoBean.light == null) {
                                            devExtendInfoBean.light = new VLightBean();
                                        }
                                        devExtendInfoBean.light.slow_rise = slowRise;
                                        deviceInfo.modifyExtend(devExtendInfoBean);
                                    }
                                    StorageHelper.devUpdateList(mGroupContainDevList, true);
                                    EventBus.getDefault().post(new EventGroupChange(mGroup));
                                    mTvSlowRise.setText(String.valueOf(mSlowRiseTimeMap.get(slowRise)));
                                    return true;
                                }
                            });
                        }
                    });
                }

                if (mSupportPwrCut) {
                    mLlPwrCut.setVisibility(View.VISIBLE);
                    mTvTipParamSet.setVisibility(View.VISIBLE);
                    if (extendInfoBean != null && extendInfoBean.light != null) {
                        // Searches the value table for the stored pwr_cut to find its label. A
                        // stored value missing from mPwrCutFull leaves the label unchanged.
                        for (int i = 0; i < mPwrCutFull.length; i++) {
                            if (extendInfoBean.light.pwr_cut == mPwrCutFull[i]) {
                                mTvPwrCut.setText(mPwrCutFullArray[i]);
                                break;
                            }
                        }
                    }
                    mLlPwrCut.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            showPwrDialog(new SimpleCallback<Integer>() {
                                @Override
                                public boolean onCallback(final Integer index) {
                                    // The dialog index is turned into the device value through
                                    // mPwrCutFull, so for a group index 0 sends 0 and index 2
                                    // sends 3.
                                    BLEFastconHelper.getInstance().controlLightPwrCut(1, mGroup.fixedId % 256, mPwrCutFull[index],
                                            false, true);
                                    for (DeviceInfo deviceInfo : mGroupContainDevList) {
                                        DevExtendInfoBean devExtendInfoBean = deviceInfo.parseExtendInfo();
                                        if (devExtendInfoBean.light == null) {
                                            devExtendInfoBean.light = new VLightBean();
                                        }
                                        devExtendInfoBean.light.pwr_cut = mPwrCutFull[index];
                                        deviceInfo.modifyExtend(devExtendInfoBean);
                                    }
                                    StorageHelper.devUpdateList(mGroupContainDevList, true);
                                    EventBus.getDefault().post(new EventGroupChange(mGroup));
                                    mTvPwrCut.setText(mPwrCutFullArray[index]);
                                    return true;
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Fills the single-device rows. The air-outlet type and type 45712 each show only their own
     * section and return before any other row is considered.
     */
    private void initDevData() {
        if (isTrendShow()) {
            showTrendSettings();
            return;
        }
        if (mDevInfo.getType() == 45712) {
            showFslTmSettings();
            return;
        }
        // The automation row is shown only for devices that isSceneExecutable accepts.
        if (BLEControlHelper.isSceneExecutable(mDevInfo)) {
            mLlLinkage.setVisibility(View.VISIBLE);
            mLlLinkage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    NewIftttHelper.createAndGoNext(mActivity);
                }
            });
        }

        // Only makes the cloud-air section visible. Its scene and threshold listeners are attached
        // unconditionally further down.
        if (mDevInfo.getType() == 44603) {
            mLlCloudAir.setVisibility(View.VISIBLE);
        }

        // 单火模式（硬件码 8）
        if (mDevInfo.getHwCode() == 8) {
            mLlSingleFire.setVisibility(View.VISIBLE);
            mLlSingleFire.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    // The list position is sent as the mode: 0 for normal and 1 for single-fire.
                    // Success is reported only through a toast, and no stored field is updated.
                    final String[] items = {getString(R.string.normal_mode), getString(R.string.single_fire_mode)};
                    BLListAlert.showAlert(mActivity, items, new BLListAlert.OnItemClickLister() {
                        @Override
                        public void onClick(final int which) {
                            BLEHeartBeatTaskHelper.send(mDevInfo, mLoadingDialog, new BLEHeartBeatTaskHelper.Callback() {
                                @Override
                                public boolean onExe() {
                                    return BLSBleLight.controlSetSingleFireMode(0, mDevInfo.addr, which, true, true);
                                }

                                @Override
                                public void onResult(boolean isSuccess) {
                                    if (isSuccess) {
                                        EToastUtils.showSuccess();
                                    } else {
                                        EToastUtils.showFail();
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }

        if (BLEControlHelper.isRelayPanel(mDevInfo.getType())) {
            mLlRelayPanel.setVisibility(View.VISIBLE);
            // Sync-bind is offered only for panels that are not remote sub-devices and that report
            // sync-bind support.
            mLlRelayPanelSyncBind.setVisibility((!mDevInfo.isRmSubDev() && mDevInfo.supportSyncBind()) ? View.VISIBLE : View.GONE);

            mAdapter = new MyAdapter();
            mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
            mRvContent.setAdapter(mAdapter);

            List<VGroupBean> vGroups = mDevInfo.parseVGroup(false);
            int keyCnt = BLEControlHelper.getRelayKeyCnt(mDevInfo.getType());
            // Stored key names are used only when at least one exists per key. For example, a
            // 3-key panel with only 2 stored names falls back to the default names "key 1" to "key
            // 3", each created with index 0 instead of its position.
            if (vGroups == null || vGroups.size() < keyCnt) {
                for (int i = 0; i < keyCnt; i++) {
                    mCmdList.add(new BLERelayPanelHelper.RelayState(getString(R.string.pannel_key_name, (i + 1)), false, 0));
                }
            } else {
                for (int i = 0; i < keyCnt; i++) {
                    mCmdList.add(new BLERelayPanelHelper.RelayState(vGroups.get(i).name, false, i));
                }
            }

            mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
                @Override
                public void onClick(final int position, int viewType) {
                    BLERelayPanelHelper.RelayState bean = mAdapter.getItem(position);

                    // Renaming a key edits the stored vGroups list. An empty name shows a toast
                    // and is rejected.
                    EEditAlert.show(mActivity, getString(R.string.common_change_name), bean.name, "", new SimpleCallback<String>() {
                        @Override
                        public boolean onCallback(String name) {
                            if (TextUtils.isEmpty(name)) {
                                EToastUtils.show(getString(R.string.toast_name_null));
                                return false;
                            }

                            DevExtendInfoBean devExtendInfoBean = mDevInfo.parseExtendInfo();

                            List<VGroupBean> vGroups = devExtendInfoBean.vGroups;
                            int keyCnt = BLEControlHelper.getRelayKeyCnt(mDevInfo.getType());
                            // A short or missing vGroups list is rebuilt in full. The new name
                            // goes in at the clicked position, and every other key gets its
                            // default name, so the stored list always has exactly keyCnt entries
                            // afterward.
                            if (vGroups == null || vGroups.size() < keyCnt) {
                                vGroups = new ArrayList<>();
                                for (int i = 0; i < keyCnt; i++) {
                                    if(i == position) {
                                        vGroups.add(new VGroupBean(name));
                                    } else {
                                        vGroups.add(new VGroupBean(getString(R.string.pannel_key_name, (i + 1))));
                                    }
                                }
                                devExtendInfoBean.vGroups = vGroups;
                            } else {
                                vGroups.get(position).name = name;
                            }
                            mDevInfo.modifyExtend(devExtendInfoBean);
                            // The list entry and the adapter row change only when the save
                            // succeeds. The callback returns true either way.
                            if (StorageHelper.devUpdate(mDevInfo)) {
                                mCmdList.get(position).name = name;
                                mAdapter.notifyItemChanged(position);
                                EToastUtils.showSuccess();
                            }

                            return true;
                        }
                    });
                }
            });
        }

        // The device radar pages receive mDevInfo under "FLAG_DEV", unlike the group paths, which
        // use FLAG_GROUP.
        if (mSupportRadarSetting) {
            mLlRadar2.setVisibility(View.VISIBLE);
            mLlRadar2.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EActivityStartHelper.build(mActivity, RadarLightWorkSettingActivity.class).withParcelable("FLAG_DEV", mDevInfo).navigation();
                }
            });
        }

        if (mSupportRadarSelfLearn) {
            mLlRadarLightSelfLearn.setVisibility(View.VISIBLE);
            mLlRadarLightSelfLearn.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EActivityStartHelper.build(mActivity, RadarLightSelfLearnSettingActivity.class).withParcelable("FLAG_DEV", mDevInfo).navigation();
                }
            });
        }

        if (mSupportRadarSelfCheck) {
            mLlRadarLightSelfCheck.setVisibility(View.VISIBLE);
            mLlRadarLightSelfCheck.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EActivityStartHelper.build(mActivity, RadarLightSelfCheckSettingActivity.class).withParcelable("FLAG_DEV", mDevInfo).navigation();
                }
            });
        }

        if (mSupportRadarWorkTime) {
            mLlRadarWorkTime.setVisibility(View.VISIBLE);
            mLlRadarWorkTime.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EActivityStartHelper.build(mActivity, Radar24gTimeSpanSettingActivity.class).withParcelable("FLAG_DEV", mDevInfo).navigation();
                }
            });
        }

        if (mSupport24gRadarSetting2) {
            mLlRadar1.setVisibility(View.VISIBLE);
            mLlRadar1.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EActivityStartHelper.build(mActivity, Dev24gRadarSetting3Activity.class).withParcelable("FLAG_DEV", mDevInfo).navigation();
                }
            });
            mLlRadarLocate.setVisibility(View.VISIBLE);
            mTvRadarLocate.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EAlertUtils.showSimpleCancelDialog(getString(R.string.common_find_device), getString(R.string.tip_sensor_locate), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The command is built from the stored radar settings, or from a
                            // default bean when none are stored. Nothing is saved back after
                            // sending.
                            DevExtendInfoBean devExtendInfoBean = mDevInfo.parseExtendInfo();
                            VRadar24gCustomBean vRadar24gCustomBean = devExtendInfoBean.customSet;
                            if (vRadar24gCustomBean == null) {
                                vRadar24gCustomBean = new VRadar24gCustomBean();
                            }
                            vRadar24gCustomBean.self_learn_enable = 0;//自学习不开启
                            // The restore handler below builds its command the same way but with
                            // parseCmd(0, 1) in place of (1, 0).
                            byte[] pan = vRadar24gCustomBean.parseCmd(1, 0);
                            BLEFastconHelper.getInstance().controlYedRadarPassThrough(0, mDevInfo.addr, pan, true);
                        }
                    });
                }
            });
            mLlRadarRestore.setVisibility(View.VISIBLE);
            mTvRadarRestore.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EAlertUtils.showSimpleCancelDialog(getString(R.string.radar_factoryreset), getString(R.string.tip_sensor_restore), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DevExtendInfoBean devExtendInfoBean = mDevInfo.parseExtendInfo();
                            VRadar24gCustomBean vRadar24gCustomBean = devExtendInfoBean.customSet;
                            if (vRadar24gCustomBean == null) {
                                vRadar24gCustomBean = new VRadar24gCustomBean();
                            }
                            vRadar24gCustomBean.self_learn_enable = 0;//自学习不开启
                            byte[] pan = vRadar24gCustomBean.parseCmd(0, 1);
                            BLEFastconHelper.getInstance().controlYedRadarPassThrough(0, mDevInfo.addr, pan, true);
                        }
                    });
                }
            });
        }

        // 60G radars reuse the mLlRadar1 and mLlRadarRestore rows. If a type also matched the
        // 45477 rule, these listeners would replace the ones set just above.
        if (mSupport60gRadar) {
            showRadar60gSettings();
        }

        // The locate row is offered for every light type. Confirming calls setShortAddrWithDevice
        // with the device's did and address, and no success or failure is shown.
        if (BLEControlHelper.isLight(mDevInfo.getType())) {
            mLlLocateDev.setVisibility(View.VISIBLE);
            mLlLocateDev.setVisibility(View.VISIBLE);
            mLlLocateDev.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EAlertUtils.showSimpleDialog(getString(R.string.tip_locate_device), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BLSBleLight.setShortAddrWithDevice(mDevInfo.did, mDevInfo.addr);
                        }
                    });
                }
            });
        }

        // These three listeners are attached for every device. They can only fire when their rows
        // were made visible earlier in this method.
        mLlRelayPanelSyncBind.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                NewSyncBindHelper.createAndGoNext();
            }
        });

        mLlCloudAirScene.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                EActivityStartHelper.build(mActivity, CommonPanelSelectSceneActivity.class).withParcelable(
                        "TAG_DEV", mDevInfo).navigation();
            }
        });

        mLlCloudAirParam.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                EActivityStartHelper.build(mActivity, AirSensorSetThresholdActivity.class).withParcelable(
                        "TAG_DEV", mDevInfo).navigation();
            }
        });

        if (mSupportAlexa) {
            mLlAlexaEnable.setVisibility(View.VISIBLE);
            mLlAlexaEnable.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {

                    BLListAlert.showAlert(mActivity, mAlexaOptions, getString(R.string.voice_alexa_connect_title), new BLListAlert.OnItemClickLister() {
                        @Override
                        public void onClick(final int which) {
                            BLEHeartBeatTaskHelper.send(mDevInfo, mLoadingDialog, new BLEHeartBeatTaskHelper.Callback() {
                                @Override
                                public boolean onExe() {
                                    // The list position is sent as the Alexa state. On success the
                                    // label shows the same position's text, matching the state
                                    // numbering that the Alexa callback reads.
                                    return BLSBleLight.controlSetAlexaState(mDevInfo.addr, which);
                                }

                                @Override
                                public void onResult(boolean isSuccess) {
                                    if (isSuccess) {
                                        EToastUtils.showSuccess();
                                        mTvAlexaState.setText(mAlexaOptions[which]);
                                    } else {
                                        EToastUtils.showFail();
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }

        if (mSupportBackLight) {
            mLlBacklight.setVisibility(View.VISIBLE);
            mLlBacklight.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    // Backlight options are on a separate page, which receives the device under
                    // FLAG_DATA.
                    EActivityStartHelper.build(mActivity, DevFuncBackLightSettingActivity.class).withParcelable(FLAG_DATA,
                            mDevInfo).navigation();
                }
            });
        }

        if (mSupportRemoteController) {
            mLlClearRm.setVisibility(View.VISIBLE);
            mLlClearRm.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EAlertUtils.showSimpleCancelDialog(getString(R.string.device_tip_clean_rm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For a single device, the clear-remote command is sent once. Unlike
                            // the group loop, it shows no progress and reports no result.
                            BLEControlHelper.getInstance().controlClearRm(mDevInfo.addr);
                        }
                    });
                }
            });
        }

        // This parsed copy is shared by the config-lock, slow-rise, power-cut and socket handlers.
        // Each success mutates it, so changes made in one handler carry into the others. The light
        // handlers write their field into a freshly parsed copy so settings saved elsewhere stay.
        DevExtendInfoBean devExtendInfoBean = mDevInfo.parseExtendInfo();

        if (mSupportConfigLock) {
            mLlConfigLock.setVisibility(View.VISIBLE);
            mTvTipParamSet.setVisibility(View.VISIBLE);
            if (devExtendInfoBean.light != null) {
                mTvConfigLock.setText(devExtendInfoBean.light.config_lock > 0 ? R.string.common_on : R.string.common_off);
            }
            mLlConfigLock.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    showEnableDialog(new SimpleCallback<Boolean>() {
                        @Override
                        public boolean onCallback(final Boolean enable) {
                            BLEHeartBeatTaskHelper.send(mDevInfo, mLoadingDialog, new BLEHeartBeatTaskHelper.Callback() {
                                @Override
                                public boolean onExe() {
                                    // The result of the lock command is returned from onExe, and
                                    // onResult updates the stored value and label only when
                                    // isSuccess is true.
                                    return BLEFastconHelper.getInstance().controlLightCfgLock(0, mDevInfo.addr, enable, false, true);
                                }

                                @Override
                                public void onResult(boolean isSuccess) {
                                    if (isSuccess) {
                                        EToastUtils.showSuccess();
                                        if (devExtendInfoBean.light == null) {
                                            devExtendInfoBean.light = new VLightBean();
                                        }
                                        devExtendInfoBean.light.config_lock = (enable ? 1 : 0);
                                        DevExtendInfoBean latestInfo = mDevInfo.parseExtendInfo();
                                        if (latestInfo.light == null) {
                                            latestInfo.light = new VLightBean();
                                        }
                                        latestInfo.light.config_lock = devExtendInfoBean.light.config_lock;
                                        mDevInfo.modifyExtend(latestInfo);
                                        StorageHelper.devCreateOrUpdate(mDevInfo, true);
                                        mTvConfigLock.setText(devExtendInfoBean.light.config_lock > 0 ? R.string.common_on : R.string.common_off);
                                    } else {
                                        EToastUtils.showFail();
                                    }
                                }
                            });
                            return true;
                        }
                    });
                }
            });
        }

        if (mSupportSlowRise) {
            mLlSlowRise.setVisibility(View.VISIBLE);
            mTvTipParamSet.setVisibility(View.VISIBLE);
            if (devExtendInfoBean.light != null) {
                mTvSlowRise.setText(String.valueOf(mSlowRiseTimeMap.get(devExtendInfoBean.light.slow_rise)));
            }
            mLlSlowRise.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    // The wheel starts at the stored raw slow-rise value, or at index 0 when no
                    // light data is stored yet.
                    showWheelDialog(null, getString(R.string.common_time_sec), devExtendInfoBean.light == null ? 0 : devExtendInfoBean.light.slow_rise,  new SimpleCallback<Integer>() {
                        @Override
                        public boolean onCallback(final Integer number) {
                            BLEHeartBeatTaskHelper.sendNorHeartbeat(mLoadingDialog, new BLEHeartBeatTaskHelper.Callback() {
                                @Override
                                public boolean onExe() {
                                    // The device is addressed by passing 0, 0 and its address.
                                    // After the send, onExe waits 1500 ms before returning the
                                    // command's result.
                                    boolean res = BLEFastconHelper.getInstance().controlLightSlowRise(0, 0, mDevInfo.addr,
                                            number, false, true);
                                    SystemClock.sleep(1500);
                                    return res;
                                }

                                @Override
                                public void onResult(boolean isSuccess) {
                                    if (isSuccess) {
                                        EToastUtils.showSuccess();
                                        if (devExtendInfoBean.light == null) {
                                            devExtendInfoBean.light = new VLightBean();
                                        }
                                        devExtendInfoBean.light.slow_rise = number;
                                        DevExtendInfoBean latestInfo = mDevInfo.parseExtendInfo();
                                        if (latestInfo.light == null) {
                                            latestInfo.light = new VLightBean();
                                        }
                                        latestInfo.light.slow_rise = devExtendInfoBean.light.slow_rise;
                                        mDevInfo.modifyExtend(latestInfo);
                                        StorageHelper.devCreateOrUpdate(mDevInfo, true);
                                        mTvSlowRise.setText(String.valueOf(mSlowRiseTimeMap.get(devExtendInfoBean.light.slow_rise)));
                                    } else {
                                        EToastUtils.showFail();
                                    }
                                }
                            });
                            return true;
                        }
                    });
                }
            });
        }

        if (mSupportPwrCut) {
            mLlPwrCut.setVisibility(View.VISIBLE);
            mTvTipParamSet.setVisibility(View.VISIBLE);
            if (devExtendInfoBean.light != null) {
                // Same lookup as the group path. The stored pwr_cut is matched against mPwrCutFull
                // to pick the label, and an unmatched value leaves the label as it is.
                for (int i = 0; i < mPwrCutFull.length; i++) {
                    if (devExtendInfoBean.light.pwr_cut == mPwrCutFull[i]) {
                        mTvPwrCut.setText(mPwrCutFullArray[i]);
                        break;
                    }
                }
            }
            mLlPwrCut.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    showPwrDialog(new SimpleCallback<Integer>() {
                        @Override
                        public boolean onCallback(final Integer index) {
                            BLEHeartBeatTaskHelper.send(mDevInfo, mLoadingDialog, new BLEHeartBeatTaskHelper.Callback() {
                                @Override
                                public boolean onExe() {
                                    // mPwrCutFull[index] turns the chosen position into the device
                                    // value. On a socket the first option sends 2.
                                    return BLEFastconHelper.getInstance().controlLightPwrCut(0, mDevInfo.addr, mPwrCutFull[index],
                                            false, true);
                                }

                                @Override
                                public void onResult(boolean isSuccess) {
                                    if (isSuccess) {
                                        EToastUtils.showSuccess();
                                        if (devExtendInfoBean.light == null) {
                                            devExtendInfoBean.light = new VLightBean();
                                        }
                                        devExtendInfoBean.light.pwr_cut = mPwrCutFull[index];
                                        DevExtendInfoBean latestInfo = mDevInfo.parseExtendInfo();
                                        if (latestInfo.light == null) {
                                            latestInfo.light = new VLightBean();
                                        }
                                        latestInfo.light.pwr_cut = devExtendInfoBean.light.pwr_cut;
                                        mDevInfo.modifyExtend(latestInfo);
                                        StorageHelper.devCreateOrUpdate(mDevInfo, true);
                                        mTvPwrCut.setText(mPwrCutFullArray[index]);
                                    } else {
                                        EToastUtils.showFail();
                                    }
                                }
                            });
                            return true;
                        }
                    });
                }
            });
        }

        if (mSupportDazzleMode) {
            mLlDazzleMode.setVisibility(View.VISIBLE);
            // Read from a fresh parse instead of the shared copy above, so this bean is separate
            // from the one the lock, slow-rise and power-cut handlers change.
            mLightDazzleBean = mDevInfo.parseExtendInfo().lightDazzle;
            if (mLightDazzleBean != null) {
                // Stored ic_type or beads_sort values outside the label arrays would throw here.
                // The catch keeps setup going, leaving the rest of this block's labels unset.
                try {
                    mTvNumber.setText(String.valueOf(mLightDazzleBean.beads_number));
                    mTvIcType.setText(mIcTypeArray[mLightDazzleBean.ic_type]);
                    mTvRgbSort.setText(mRgbSortArray[mLightDazzleBean.beads_sort]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A default bean is created when nothing is stored yet, so the first edit saves a
            // complete object.
            if (mLightDazzleBean == null) {
                mLightDazzleBean = new VLightDazzleBean();
            }

            mLlIcType.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    BLListAlert.showAlert(mActivity, mIcTypeArray, new BLListAlert.OnItemClickLister() {
                        @Override
                        public void onClick(int which) {
                            // mLightDazzleBean is created above when nothing is stored yet, so
                            // these handlers always have a bean to write to.
                            mLightDazzleBean.ic_type = which;
                            mTvIcType.setText(mIcTypeArray[which]);
                            saveDazzleParam();
                        }
                    });
                }
            });

            mLlRgbSort.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    BLListAlert.showAlert(mActivity, mRgbSortArray, new BLListAlert.OnItemClickLister() {
                        @Override
                        public void onClick(int which) {
                            mLightDazzleBean.beads_sort = which;
                            mTvRgbSort.setText(mRgbSortArray[which]);
                            saveDazzleParam();
                        }
                    });
                }
            });

            mLlNumber.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EEditAlert.show(mActivity, getString(R.string.light_beads_number_chose), String.valueOf(
                                    mLightDazzleBean.beads_number), 0, getString(R.string.light_dazzle_lamp_count_input), true,
                            new SimpleCallback<String>() {
                                @Override
                                public boolean onCallback(String number) {
                                    if (TextUtils.isEmpty(number)) {
                                        EToastUtils.show(getString(R.string.light_dazzle_lamp_count_input));
                                        return false;
                                    }

                                    // Blank input is caught above, but only blank input is checked
                                    // before the text is parsed as an integer.
                                    int num = Integer.parseInt(number);

                                    // Only bead counts from 10 to 1000 inclusive are accepted. For
                                    // example, 8 or 1200 shows the input hint and returns false
                                    // without saving or sending anything.
                                    if (num >= 10 && num <= 1000) {
                                        mLightDazzleBean.beads_number = num;

                                        mTvNumber.setText(String.valueOf(mLightDazzleBean.beads_number));

                                        saveDazzleParam();
                                    } else {
                                        EToastUtils.show(getString(R.string.light_dazzle_lamp_count_input));
                                        return false;
                                    }

                                    return true;
                                }
                            });
                }
            });
        }

        // Type 45798 is left out even when it reports RTC timer support.
        if (mSupportRtcTimer && mDevInfo.getType() != 45798) {
            mLlRtcTimer.setVisibility(View.VISIBLE);
            mLlRtcTimer.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(mActivity, RtcTimerListActivity.class).withParcelable(FLAG_DATA, mDevInfo).navigation();
                }
            });
        }

        // Temperature-unit row for type 0xABAF. Any stored unit other than 2 is shown as Celsius,
        // including when no unit is stored.
        if (mDevInfo.getType() == 0xABAF) {
            mLlTempUnit.setVisibility(View.VISIBLE);
            mTvTempUnit.setText(getString(mDevInfo.parseExtendInfo().parseTempUnit() != 2 ? R.string.celsius : R.string.fahrenheit));
            mLlTempUnit.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    String[] units = new String[]{
                            getString(R.string.celsius),
                            getString(R.string.fahrenheit)
                    };
                    BLListAlert.showAlert(mActivity, units, new BLListAlert.OnItemClickLister() {
                        @Override
                        public void onClick(int which) {
                            DevExtendInfoBean devExtendInfoBean = mDevInfo.parseExtendInfo();
                            // Stores the list position plus one: Celsius is stored as 1 and
                            // Fahrenheit as 2, matching the "!= 2" test used for the initial
                            // label. Only the stored value changes; no command is sent to the
                            // device.
                            devExtendInfoBean.updateTempUnit(which + 1);
                            mDevInfo.modifyExtend(devExtendInfoBean);
                            StorageHelper.devCreateOrUpdate(mDevInfo, true);
                            mTvTempUnit.setText(units[which]);
                        }
                    });
                }
            });
        }

        if (mDevInfo.getType() == 44895 || mDevInfo.getType() == 44880) {
            mLlSmokeSensorSelfCheck.setVisibility(View.VISIBLE);
            mLlSmokeSensorSelfCheckResult.setVisibility(View.VISIBLE);
            mLlSmokeSensorSelfCheck.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    // Sends the self-check command and nothing else. The result appears later,
                    // when the polled status report reaches the OnDevStateCallback registered in
                    // initData.
                    BLSBleLight.controlWithDevice(mDevInfo.addr, BLESmokeSensorHelper.genSelfCheckCommand());
                }
            });
        }

        if (mDevInfo.getType() == 45814) {
            // The shared parsed copy is passed in, so socket edits are saved on top of any lock or
            // power-cut changes made earlier on this screen.
            initSocketEnergySettings(devExtendInfoBean);
        }

        if (isMatterShow()) {
            showMatterEntry();
        }

        // 网关：复制配置入口
        if (BLEControlHelper.isGateway(mDevInfo.getType()) && mDevInfo.getType() != 44602) {
            // Type 44602 is a gateway that gets no clone entry.
            showGwCloneEntry();
        }
    }

    /**
     * Sets up the socket's energy rows, all working on one VEnergyBean taken from the given
     * extended info. A missing energy section is created first, so every handler below has a bean
     * to change.
     */
    private void initSocketEnergySettings(final DevExtendInfoBean devExtendInfoBean) {
        mLlSocketEnergy.setVisibility(View.VISIBLE);
        if (devExtendInfoBean.energy == null) {
            devExtendInfoBean.energy = new VEnergyBean();
        }
        final VEnergyBean energyBean = devExtendInfoBean.energy;

        // The row reads "set" when any of the six power, voltage or current limits is above zero.
        // The limits themselves are edited on SocketThresholdSettingActivity.
        boolean thresholdSet = energyBean.highPowerCheck > 0
                || energyBean.lowerPowerCheck > 0
                || energyBean.highVoltageCheck > 0
                || energyBean.lowerVoltageCheck > 0
                || energyBean.highCurrentCheck > 0
                || energyBean.lowerCurrentCheck > 0;
        mTvSocketThreshold.setText(thresholdSet ? R.string.socket_threshold_set : R.string.socket_threshold_not_set);
        mLlSocketThreshold.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                EActivityStartHelper.build(mActivity, SocketThresholdSettingActivity.class).withParcelable("FLAG_DEV", mDevInfo).navigation();
            }
        });

        // 童锁
        mIvSocketChildLock.setImageResource(energyBean.child > 0 ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
        mLlSocketChildLock.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showEnableDialog(new SimpleCallback<Boolean>() {
                    @Override
                    public boolean onCallback(Boolean enable) {
                        energyBean.child = enable ? 1 : 0;
                        // The full-setting command carries both the child-lock and indicator flags
                        // plus a reset flag (false here). Toggling the child lock therefore
                        // resends the current indicator state unchanged. The send result is not
                        // checked before the change is saved.
                        BLSBleLight.passThroughControlWithAddr(mDevInfo.addr,
                                EConvertUtils.bytes2HexStr(BLESocketElecHelper.genFullSettingCommand(
                                        energyBean.child > 0, energyBean.light > 0, false)), true);
                        mIvSocketChildLock.setImageResource(energyBean.child > 0 ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                        devExtendInfoBean.energy = energyBean;
                        mDevInfo.modifyExtend(devExtendInfoBean);
                        StorageHelper.devCreateOrUpdate(mDevInfo, true);
                        return true;
                    }
                });
            }
        });

        // 指示灯
        mIvSocketIndicator.setImageResource(energyBean.light > 0 ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
        mLlSocketIndicator.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showEnableDialog(new SimpleCallback<Boolean>() {
                    @Override
                    public boolean onCallback(Boolean enable) {
                        energyBean.light = enable ? 1 : 0;
                        // Same full-setting command as the child-lock row, with the indicator flag
                        // changed and the child-lock flag resent as it is.
                        BLSBleLight.passThroughControlWithAddr(mDevInfo.addr,
                                EConvertUtils.bytes2HexStr(BLESocketElecHelper.genFullSettingCommand(
                                        energyBean.child > 0, energyBean.light > 0, false)), true);
                        mIvSocketIndicator.setImageResource(energyBean.light > 0 ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                        devExtendInfoBean.energy = energyBean;
                        mDevInfo.modifyExtend(devExtendInfoBean);
                        StorageHelper.devCreateOrUpdate(mDevInfo, true);
                        return true;
                    }
                });
            }
        });

        // 电量重置
        mLlSocketEnergyReset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                EAlertUtils.showSimpleCancelDialog(getString(R.string.socket_energy_reset_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The reset uses the same full-setting command with the reset flag
                                // true, keeping the current child-lock and indicator values. The
                                // success toast is shown right after sending, and nothing is
                                // saved.
                                BLSBleLight.passThroughControlWithAddr(mDevInfo.addr,
                                        EConvertUtils.bytes2HexStr(BLESocketElecHelper.genFullSettingCommand(
                                                energyBean.child > 0, energyBean.light > 0, true)), true);
                                EToastUtils.showSuccess();
                            }
                        });
            }
        });
    }

    /**
     * Retitles the reused mLlRadar1 row for 60G radars, but only when its first child is a
     * TextView.
     */
    private void showRadar60gSettings() {
        if (mLlRadar1.getChildCount() > 0 && mLlRadar1.getChildAt(0) instanceof TextView) {
            ((TextView) mLlRadar1.getChildAt(0)).setText(R.string.radar_60g_param_setting);
        }
        mLlRadar1.setVisibility(View.VISIBLE);
        mLlRadar1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                EActivityStartHelper.build(mActivity, Radar60GConfigActivity.class).withParcelable("FLAG_DEV", mDevInfo).navigation();
            }
        });

        mLlRadarRestore.setVisibility(View.VISIBLE);
        mTvRadarRestore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                EAlertUtils.showSimpleCancelDialog(getString(R.string.radar_factoryreset), getString(R.string.tip_sensor_restore), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After the factory-reset command is sent, the stored 60G and custom radar
                        // settings are cleared, so the config page no longer shows values from
                        // before the reset.
                        BLEControlHelper.getInstance().controlDevSingle(mDevInfo.addr, BLERadar60GHelper.encode(17, 1));
                        DevExtendInfoBean devExtendInfoBean = mDevInfo.parseExtendInfo();
                        devExtendInfoBean.radar60gSet = null;
                        devExtendInfoBean.customSet = null;
                        mDevInfo.modifyExtend(devExtendInfoBean);
                        StorageHelper.devCreateOrUpdate(mDevInfo, false);
                        EToastUtils.showSuccess();
                    }
                });
            }
        });
    }

    /**
     * Reduced row set for radar default groups: work time, radar work page and the third 24G
     * settings page. All three get the group under FLAG_GROUP.
     */
    private void showRadar24gRoomGroupSettings() {
        if (mSupportRadarWorkTime) {
            mLlRadarWorkTime.setVisibility(View.VISIBLE);
            mLlRadarWorkTime.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    IntentBigDataHolder.put("FLAG_CONTAIN_LIST", mGroupContainDevList);
                    EActivityStartHelper.build(mActivity, Radar24gTimeSpanSettingActivity.class).withParcelable(FLAG_GROUP,
                            mGroup).navigation();
                }
            });
        }

        if (mSupportRadarSetting) {
            mLlRadar2.setVisibility(View.VISIBLE);
            mLlRadar2.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EActivityStartHelper.build(mActivity, RadarLightWorkSettingActivity.class).withParcelable(FLAG_GROUP,
                            mGroup).navigation();
                }
            });
        }

        if (mSupport24gRadarSetting2) {
            mLlRadar1.setVisibility(View.VISIBLE);
            mLlRadar1.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EActivityStartHelper.build(mActivity, Dev24gRadarSetting3Activity.class).withParcelable(FLAG_GROUP,
                            mGroup).navigation();
                }
            });
        }
    }

    private void showFslTmSettings() {
        // The outer row is shown, but the click listener sits on the inner mLlFslTmSetting view.
        mLlFslTm.setVisibility(View.VISIBLE);
        mLlFslTmSetting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                EActivityStartHelper.build(mActivity, FslTmFuncSettingActivity.class).withParcelable(FLAG_DATA, mDevInfo).navigation();
            }
        });
    }

    // ---------- 气流轨迹 ----------

    private void showTrendSettings() {
        // Loads the stored distance and ceiling, clamped by the helper, into the raw fields before
        // building labels. With nothing stored, the defaults 11 and 6 are shown.
        mLlTrendDistance.setVisibility(View.VISIBLE);
        mLlTrendCeiling.setVisibility(View.VISIBLE);

        DevExtendInfoBean extendInfoBean = mDevInfo.parseExtendInfo();
        VAirOutletBean snap = extendInfoBean.airOutletSet;
        if (snap != null) {
            mTrendDistanceRaw = BLEAirOutletHelper.clampDistance(snap.distance);
            mTrendCeilingRaw = BLEAirOutletHelper.clampCeiling(snap.ceiling);
        }
        updateTrendTexts();

        mLlTrendDistance.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showTrendDistanceDialog();
            }
        });
        mLlTrendCeiling.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showTrendCeilingDialog();
            }
        });
    }

    /**
     * Converts both raw values to metres through BLEAirOutletHelper and shows them with the shared
     * meter format.
     */
    private void updateTrendTexts() {
        if (mTvTrendDistance != null) {
            mTvTrendDistance.setText(getString(R.string.trend_meter_format,
                    formatMeter(BLEAirOutletHelper.distanceRawToMeter(mTrendDistanceRaw))));
        }
        if (mTvTrendCeiling != null) {
            mTvTrendCeiling.setText(getString(R.string.trend_meter_format,
                    formatMeter(BLEAirOutletHelper.ceilingRawToMeter(mTrendCeilingRaw))));
        }
    }

    /**
     * Whole metres are printed without decimals and all others with one decimal: 3.0 becomes "3"
     * and 2.5 becomes "2.5". Locale.ENGLISH keeps the decimal point a dot whatever the device
     * locale.
     */
    private String formatMeter(float meter) {
        return meter == Math.rint(meter) ? String.valueOf((int) meter)
                : String.format(Locale.ENGLISH, "%.1f", meter);
    }

    private void showTrendDistanceDialog() {
        // There is one entry for each raw distance 1 to 21. Entry i shows the metres for raw value
        // i + 1.
        String[] items = new String[21];
        for (int i = 0; i < items.length; i++) {
            items[i] = getString(R.string.trend_meter_format,
                    formatMeter(BLEAirOutletHelper.distanceRawToMeter(i + 1)));
        }
        // The raw value is 1-based and the picker index is 0-based. A stored raw of 11 preselects
        // index 10.
        int checked = BLEAirOutletHelper.clampDistance(mTrendDistanceRaw) - 1;
        showTrendWheelDialog(getString(R.string.trend_distance_setting), items, checked, new SimpleCallback<Integer>() {
            @Override
            public boolean onCallback(Integer value) {
                // The picked index is converted back to a raw value by adding one. The current
                // ceiling is sent with it, because the install command always carries both values.
                sendTrendInstallSetting(value + 1, mTrendCeilingRaw);
                return true;
            }
        });
    }

    private void showTrendCeilingDialog() {
        // There is one entry for each raw ceiling 1 to 9. The default raw value 6 preselects index
        // 5.
        String[] items = new String[9];
        for (int i = 0; i < items.length; i++) {
            items[i] = getString(R.string.trend_meter_format,
                    formatMeter(BLEAirOutletHelper.ceilingRawToMeter(i + 1)));
        }
        int checked = BLEAirOutletHelper.clampCeiling(mTrendCeilingRaw) - 1;
        showTrendWheelDialog(getString(R.string.trend_ceiling_setting), items, checked, new SimpleCallback<Integer>() {
            @Override
            public boolean onCallback(Integer value) {
                sendTrendInstallSetting(mTrendDistanceRaw, value + 1);
                return true;
            }
        });
    }

    /**
     * Clamps both values, sends the install command, then updates the fields, labels and storage.
     * The success toast does not depend on any command result.
     */
    private void sendTrendInstallSetting(int distanceRaw, int ceilingRaw) {
        distanceRaw = BLEAirOutletHelper.clampDistance(distanceRaw);
        ceilingRaw = BLEAirOutletHelper.clampCeiling(ceilingRaw);
        BLSBleLight.controlWithDevice(mDevInfo.addr,
                BLEAirOutletHelper.genInstallSettingCommand(distanceRaw, ceilingRaw));
        mTrendDistanceRaw = distanceRaw;
        mTrendCeilingRaw = ceilingRaw;
        updateTrendTexts();
        saveTrendSettings();
        EToastUtils.showSuccess();
    }

    private void saveTrendSettings() {
        if (mDevInfo == null) {
            return;
        }
        DevExtendInfoBean extendInfoBean = mDevInfo.parseExtendInfo();
        // Writes only when the stored pair differs from the current one or nothing is stored yet,
        // so re-picking the same values causes no storage write.
        if (extendInfoBean.airOutletSet == null || extendInfoBean.airOutletSet.distance != mTrendDistanceRaw
                || extendInfoBean.airOutletSet.ceiling != mTrendCeilingRaw) {
            if (extendInfoBean.airOutletSet == null) {
                extendInfoBean.airOutletSet = new VAirOutletBean();
            }
            extendInfoBean.airOutletSet.distance = mTrendDistanceRaw;
            extendInfoBean.airOutletSet.ceiling = mTrendCeilingRaw;
            mDevInfo.modifyExtend(extendInfoBean);
            StorageHelper.devCreateOrUpdate(mDevInfo, true);
        }
    }

    /**
     * A wheel dialog that shows arbitrary labels. The callback receives the picked index, not a
     * label.
     */
    private void showTrendWheelDialog(String title, String[] items, int checked, final SimpleCallback<Integer> callback) {
        View view = getLayoutInflater().inflate(R.layout.view_wheel_dialog, null);
        final NumberPicker numberPicker = view.findViewById(R.id.wheel_count);
        TextView tvSave = view.findViewById(R.id.tv_save);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        final TextView tvUnit = view.findViewById(R.id.tv_unit);
        tvTitle.setText(title);
        tvUnit.setText("");

        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(items.length - 1);
        numberPicker.setDisplayedValues(items);
        // The preselected index is clamped into 0..items.length−1. For example, a checked value of
        // −1 starts at 0 and 30 on the 21-entry distance list starts at 20.
        numberPicker.setValue(Math.max(0, Math.min(items.length - 1, checked)));
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        final Dialog alert = EBottomAlert.createAlert(mActivity, view);

        tvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (callback != null) {
                    callback.onCallback(numberPicker.getValue());
                }
                alert.dismiss();
            }
        });

        EBottomAlert.showFullBottom(alert);
    }

    // ---------- 网关复制 ----------

    private void showGwCloneEntry() {
        // Clicking starts the source queries. Only when both succeed does the clone selection page
        // open.
        mLlGwClone.setVisibility(View.VISIBLE);
        mLlGwClone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                querySourceGatewayData();
            }
        });
    }

    /**
     * Starts two independent gateway queries, one for timers and one for cycle scenes. Each
     * callback records its data and status, marks itself done and calls checkSourceQueryComplete.
     * Only the call that finds both done goes on.
     */
    private void querySourceGatewayData() {
        showProgressDialog();
        // 加载源网关的定时器和循环任务
        final ArrayList<CloudTimerBean> srcTimerList = new ArrayList<>();
        final ArrayList<BLECycleSceneInfo> srcCycleSceneList = new ArrayList<>();
        // One-element arrays let the anonymous callbacks change these values, since locals they
        // capture must be effectively final.
        final boolean[] timerDone = {false};
        final boolean[] cycleSceneDone = {false};
        final int[] timerStatus = {0};
        final int[] cycleSceneStatus = {0};

        // 查询定时器列表
        GatewayTimerHelper.getTimerList(DevConvertHelper.appDev2SdkDev(mDevInfo), new cn.com.broadlink.blelight.bean.SimpleCallback<BLEGWTimerGetResult>() {
            @Override
            public void onCallback(BLEGWTimerGetResult timerGetResult) {
                if (timerGetResult != null && timerGetResult.status == 0 && timerGetResult.timerlist != null) {
                    for (BLEGWTimerInfo timerInfo : timerGetResult.timerlist) {
                        srcTimerList.add(CloudTimerConvertHelper.sdk2App(timerInfo));
                    }
                } else {
                    // A null result is recorded as status −1. A result with status 0 but no timer
                    // list keeps status 0 and counts as success with an empty list.
                    timerStatus[0] = timerGetResult != null ? timerGetResult.status : -1;
                }
                timerDone[0] = true;
                checkSourceQueryComplete(timerDone[0], cycleSceneDone[0], timerStatus[0], cycleSceneStatus[0],
                        srcTimerList, srcCycleSceneList);
            }
        });

        // 查询循环任务列表
        GatewayCycleSceneHelper.getList(DevConvertHelper.appDev2SdkDev(mDevInfo), new cn.com.broadlink.blelight.bean.SimpleCallback<BLECycleSceneGetResult>() {
            @Override
            public void onCallback(BLECycleSceneGetResult cycleSceneGetResult) {
                if (cycleSceneGetResult != null && cycleSceneGetResult.status == 0 && cycleSceneGetResult.list != null) {
                    srcCycleSceneList.addAll(cycleSceneGetResult.list);
                } else {
                    cycleSceneStatus[0] = cycleSceneGetResult != null ? cycleSceneGetResult.status : -1;
                }
                cycleSceneDone[0] = true;
                checkSourceQueryComplete(timerDone[0], cycleSceneDone[0], timerStatus[0], cycleSceneStatus[0],
                        srcTimerList, srcCycleSceneList);
            }
        });
    }

    /**
     * Does nothing until both queries have reported. It then switches to the main thread to close
     * the progress dialog and either show an error or open the clone page with both lists.
     */
    private void checkSourceQueryComplete(boolean timerDone, boolean cycleSceneDone,
                                          final int timerStatus, final int cycleSceneStatus,
                                          final ArrayList<CloudTimerBean> srcTimerList,
                                          final ArrayList<BLECycleSceneInfo> srcCycleSceneList) {
        if (timerDone && cycleSceneDone) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    // 任一指令失败，提示错误
                    if (timerStatus != 0 || cycleSceneStatus != 0) {
                        // The timer status wins when both queries failed. Timer 0 with cycle-scene
                        // 5 shows "(5)", and timer −1 with cycle-scene 5 shows "(−1)".
                        int failCode = timerStatus != 0 ? timerStatus : cycleSceneStatus;
                        EToastUtils.show(getString(R.string.gw_clone_query_fail) + " (" + failCode + ")");
                        return;
                    }
                    EActivityStartHelper.build(mActivity, GwCloneSelectActivity.class)
                            .withParcelable("FLAG_SRC_GATEWAY", mDevInfo)
                            .withParcelableArrayList("FLAG_SRC_TIMER_LIST", srcTimerList)
                            .withParcelableArrayList("FLAG_SRC_CYCLE_SCENE_LIST", srcCycleSceneList)
                            .navigation();
                }
            });
        }
    }

    // ---------- Matter ----------

    private void showMatterEntry() {
        // Clicking fetches the Matter QR data first. The QR page opens only after a successful
        // reply.
        mLlMatter.setVisibility(View.VISIBLE);
        mLlMatter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // 先请求二维码信息，成功后再跳转到二维码页面
                queryMatterQrAndNavigate(mDevInfo);
            }
        });
    }

    /**
     * 请求 Matter 二维码，成功后跳转到二维码页面，失败则提示并可跳转联系我们
     */
    private void queryMatterQrAndNavigate(final DeviceInfo devInfo) {
        // Creates the loading dialog if it is missing, so this request can run even without the
        // one made in initView.
        if (mLoadingDialog == null) {
            mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        }
        mLoadingDialog.show();

        MatterAPIHelper.getInstance().queryQr(devInfo, new cn.com.broadlink.blelight.bean.SimpleCallback<MatterAPIHelper.MatterResult>() {
            @Override
            public void onCallback(final MatterAPIHelper.MatterResult baseResult) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog.dismiss();
                        if (BaseResult.isSuccess(baseResult)) {
                            // 请求成功，跳转到二维码页面
                            EActivityStartHelper.build(mActivity, MeVoiceMatterActivity.class)
                                    .withString("FLAG_SELECTED_GATEWAY", devInfo.did)
                                    .withString("FLAG_QR_CODE", baseResult.qr)
                                    .withString("FLAG_NUM_CODE", baseResult.numcode)
                                    .withBoolean("FLAG_FROM_DEVICE_SETTING", true)
                                    .navigation();
                        } else {
                            // 请求失败，显示提示框
                            String codeInfo = baseResult == null ? "" : String.format(Locale.ENGLISH, "code(%d)", baseResult.status);
                            // The failure text ends with "code(N)" using the reply status, or with
                            // nothing when the reply is null. Confirming the dialog opens the
                            // contact page.
                            EAlertUtils.showSimpleCancelDialog(getString(R.string.matter_qrcode_load_failed) + codeInfo, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EActivityStartHelper.build(mActivity, MeContactUsActivity.class).navigation();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示 Matter 版本升级提示弹窗
     */
    @SuppressWarnings("unused")
    private void showMatterUpgradeDialog(final DeviceInfo devInfo) {
        // Upgrade prompt: Cancel only closes the dialog, while Upgrade closes it and opens the
        // firmware page with the device under FLAG_DATA.
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_matter_upgrade, null);
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(dialogView)
                .setCancelable(true)
                .create();

        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.btn_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 跳转到固件升级页面
                EActivityStartHelper.build(mActivity, DevOtaVersionActivity.class)
                        .withParcelable(FLAG_DATA, devInfo)
                        .navigation();
            }
        });

        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // The window is only available once the dialog has been shown, so the transparent
            // background is set after show().
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    protected void onResume() {
        // At most one polling timer runs, chosen in this order: Alexa, then smoke sensor, then air
        // outlet. A device matching more than one gets only the first.
        super.onResume();
        if (isAlexaShow()) {
            startQueryAlexaStateTimer();
        } else if (isSmokeSensorShow()) {
            startQuerySmokeSensorStateTimer();
        } else if (isTrendShow()) {
            startQueryTrendStateTimer();
        }
    }

    @Override
    protected void onPause() {
        // Stops polling while the screen is hidden. onResume starts it again.
        super.onPause();
        if (!isAlexaShow() && !isSmokeSensorShow() && !isTrendShow()) {
            return;
        }
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        // Beyond stopping the timer, this clears both BLE callbacks registered in initData and
        // stops the heartbeat receiving started there.
        super.onDestroy();
        if (!isAlexaShow() && !isSmokeSensorShow() && !isTrendShow()) {
            return;
        }
        stopTimer();
        BLEFastconHelper.getInstance().setOnAlexaStateCallback(null);
        BLEFastconHelper.getInstance().setOnDevStateCallback(null);
        BLEHeartBeatTaskHelper.stopReceive();
    }

    /**
     * Queries the Alexa state 500 ms after starting, then every 3000 ms. Replies arrive through
     * the OnAlexaStateCallback registered in initData.
     */
    private void startQueryAlexaStateTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                BLSBleLight.controlQuerySoundState(mDevInfo.addr, 0);
            }
        }, 500, 3000);
    }

    /**
     * Polls the sensor's status on the same 500 ms and 3000 ms schedule. Replies are shown by the
     * OnDevStateCallback registered in initData.
     */
    private void startQuerySmokeSensorStateTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                BLSBleLight.queryDeviceStatusWithAddrs(new int[]{mDevInfo.addr});
            }
        }, 500, 3000);
    }

    /**
     * Polls the air-outlet device's status on the same schedule as the sensor timer.
     */
    private void startQueryTrendStateTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                BLSBleLight.queryDeviceStatusWithAddrs(new int[]{mDevInfo.addr});
            }
        }, 500, 3000);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void setListener() {

    }

    /**
     * Stores mLightDazzleBean into a freshly parsed copy of the extended info, so other sections
     * saved in the meantime are kept. It then sends the whole dazzle setting with doControl.
     */
    public void saveDazzleParam() {
        if (mDevInfo != null) {
            DevExtendInfoBean devExtendInfoBean = mDevInfo.parseExtendInfo();
            devExtendInfoBean.lightDazzle = mLightDazzleBean;
            mDevInfo.modifyExtend(devExtendInfoBean);
            StorageHelper.devCreateOrUpdate(mDevInfo);
            doControl();
        }
    }

    private void doControl() {
        // The command always carries every dazzle field (type, speed, bead count, IC type and bead
        // order), so one edit resends the others at their current values.
        String pan = BLELightDazzleHelper.dazzleMode(false, mLightDazzleBean.beads_type, mLightDazzleBean.beads_speed, mLightDazzleBean.beads_number, mLightDazzleBean.ic_type, mLightDazzleBean.beads_sort);
        BLSBleLight.controlWithDevice(mDevInfo.addr, pan);
    }

    /**
     * On/off picker: position 0 (On) gives true and position 1 (Off) gives false.
     */
    private void showEnableDialog(final SimpleCallback<Boolean> callback) {
        final String[] options = new String[]{
                getString(R.string.common_on),
                getString(R.string.common_off)
        };
        BLListAlert.showAlert(mActivity, options, new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(int which) {
                if (callback != null) {
                    callback.onCallback(which == 0);
                }
            }
        });
    }

    /**
     * Shows three options when full power cut is supported and two otherwise. The callback
     * receives the list position, which callers map through mPwrCutFull.
     */
    private void showPwrDialog(final SimpleCallback<Integer> callback) {
        BLListAlert.showAlert(mActivity, mSupportPwrCutFull ? mPwrCutFullArray : mPwrCutArray, new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(int which) {
                if (callback != null) {
                    callback.onCallback(which);
                }
            }
        });
    }

    /**
     * Shows each integer as a label and returns the chosen value itself, not its position. For
     * example, with {5, 10} picking the second entry returns 10.
     */
    private void showNumberDialog(final int[] list, final SimpleCallback<Integer> callback) {
        String[] values = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            values[i] = String.valueOf(list[i]);
        }

        BLListAlert.showAlert(mActivity, values, new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(int which) {
                if (callback != null) {
                    callback.onCallback(list[which]);
                }
            }
        });
    }

    /**
     * Slow-rise picker whose labels come from mSlowRiseTimeMap. The returned value is the picker
     * index, which is the raw value sent to devices.
     */
    private void showWheelDialog(String title, String unit, int checked, final SimpleCallback<Integer> callback) {
        View view = getLayoutInflater().inflate(R.layout.view_wheel_dialog, null);

        final NumberPicker numberPicker = view.findViewById(R.id.wheel_count);
        TextView tvSave = view.findViewById(R.id.tv_save);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvUnit = view.findViewById(R.id.tv_unit);
        tvTitle.setText(title);
        tvUnit.setText(unit);

        // Labels are read as get(0) to get(size−1), giving "0,1,2,3,6". This depends on the map
        // keys being exactly 0..4.
        int length = mSlowRiseTimeMap.keySet().size();
        String[] array = new String[length];
        for (int i = 0; i < mSlowRiseTimeMap.values().size(); i++) {
            array[i] = String.valueOf(mSlowRiseTimeMap.get(i));
        }
        numberPicker.setDisplayedValues(array);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(length - 1);
        // checked must lie within 0..4. Callers pass a stored raw slow-rise value, or 0 or 1 when
        // none is stored.
        numberPicker.setValue(checked);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        final Dialog alert = EBottomAlert.createAlert(mActivity, view);
        tvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (callback != null) {
                    callback.onCallback(numberPicker.getValue());
                }
                alert.dismiss();
            }
        });
        EBottomAlert.showFullBottom(alert);
    }

    /**
     * Relay key list bound to mCmdList. Each row shows the key's default label next to its current
     * custom name.
     */
    class MyAdapter extends EBaseRecyclerAdapter<BLERelayPanelHelper.RelayState> {
        public MyAdapter() {
            super(mCmdList, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setBackgroundRes(R.id.rl_content, R.drawable.shape_divide_line_white);
            // The left label is always the default "key n" text for position + 1. The right label
            // shows the RelayState name, which a rename updates.
            holder.setText(R.id.tv_name, getString(R.string.pannel_key_name, (position + 1)));
            BLERelayPanelHelper.RelayState bean = getItem(holder.getAdapterPosition());
            holder.setText(R.id.tv_state, bean.name);
        }
    }

}
