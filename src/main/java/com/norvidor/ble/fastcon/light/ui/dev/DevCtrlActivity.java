/*
 * Drives the control screen for one BLE light or for a set of lights (a fixed group, a room group,
 * a room or an explicit address batch). initData reads the intent extras and initView wires the
 * widgets. initView then calls either initDevData, which reloads the single device from storage,
 * or initGroupData, which sends a heartbeat, collects the devices and merges their abilities in
 * parseTypeByFunc. Both paths end in initViewAfterDataInited, which sizes the seekbars and lets
 * initViewByType and changeComposeLightTag pick the visible panels. Listeners edit the shared
 * fields mBrightnessValue, mCWValue, mRgb and mAngle, and then call doControlDev, which remaps the
 * control kind for the current mComposeLightTag, saves state and sends through BLEControlHelper,
 * BLSBleLight or getCmd.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseCircleBean;
import com.norvidor.ble.fastcon.light.bean.ClassicCwBean;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.RecentColorBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.VCampBean;
import com.norvidor.ble.fastcon.light.bean.VHighVBean;
import com.norvidor.ble.fastcon.light.bean.VLightDazzleBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.ColorHelper;
import com.norvidor.ble.fastcon.light.helper.DevUploadDataHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLECampLampHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLECoexistenceLightHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLEHighVLightHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLELightFanHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.camplamp.CampLampRadarSettingActivity;
import com.norvidor.ble.fastcon.light.ui.cloudtimer.GatewayMainActivity;
import com.norvidor.ble.fastcon.light.ui.dazzlemode.DazzleModeActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGroupChange;
import com.norvidor.ble.fastcon.light.ui.fsl.FslLightHelper;
import com.norvidor.ble.fastcon.light.ui.fsl.FslModeActivity;
import com.norvidor.ble.fastcon.light.ui.highv.HighVHelper;
import com.norvidor.ble.fastcon.light.ui.radar.RadarLightCtrlActivity;
import com.norvidor.ble.fastcon.light.ui.rtc.RtcTimerListActivity;
import com.norvidor.ble.fastcon.light.util.BLSpanUtils;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.CommonPopup;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClick100Listener;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;
import com.norvidor.ble.fastcon.light.view.ringcolorview.RingColorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevCtrlActivity extends ETitleActivity {

    /**
     * Passed as the throttle argument of every BLEControlHelper and BLSBleLight send here.
     * doControlDev picks SLOW_CHANGE_THROTTLE only for non-immediate, non-power-only sends to
     * slow-change capable targets, and passes 0 for immediate colour sends.
     */
    public static final int COMMON_THROTTLE      = 100;              // 普通限流间隔
    public static final int SLOW_CHANGE_THROTTLE = 300;              // 慢变限流间隔
    private static final boolean SHOW_WIDE_CW = false;// 隐藏宽白控制功能:默认false

    /**
     * Control kinds understood by doControlDev and getCmd. When mComposeLightTag is 0,
     * doControlDev turns COLOR, PWR_AND_LIGHTNESS and PWR_ONLY into RGB_COLOR,
     * RGB_PWR_AND_LIGHTNESS and RGB_PWR_ONLY. When the tag is 10, it turns PWR_AND_LIGHTNESS and
     * CW into CW_RGB.
     */
    public static final int CTRL_TYPE_COLOR                = 1;    // 彩光
    public static final int CTRL_TYPE_CW                   = 2;    // 白
    public static final int CTRL_TYPE_PWR_AND_LIGHTNESS    = 3;    // 电源+亮度
    public static final int CTRL_TYPE_PWR_ONLY             = 4;    // 电源
    public static final int CTRL_TYPE_RGB_PWR_ONLY         = 5;    // 彩光电源
    public static final int CTRL_TYPE_RGB_PWR_AND_LIGHTNESS= 6;    // 彩光电源+亮度
    public static final int CTRL_TYPE_RGB_COLOR            = 7;    // 彩光
    public static final int CTRL_TYPE_PWR_BOTH             = 8;    // 全开关
    public static final int CTRL_TYPE_COLD                 = 9;    // 单冷
    public static final int CTRL_TYPE_WARM                 = 10;   // 单暖
    public static final int CTRL_TYPE_COLD_WARM            = 11;   // 冷暖
    public static final int CTRL_TYPE_NI_ON                = 12;   // 小夜灯开
    public static final int CTRL_TYPE_NI_OFF               = 13;   // 小夜灯关
    public static final int CTRL_TYPE_CW_RGB               = 14;   // 冷暖 + 彩光
    public static final int CTRL_TYPE_WIDE_CW              = 15;   // 宽白
    public static final int CTRL_TYPE_PWR_AND_LIGHTNESS_PURE = 16; // 电源+亮度

    /**
     * Intent extra keys read in initData. A parcelable DeviceInfo under FLAG_DEVICE selects
     * single-device mode. Without it, the address array or the room id decides which devices
     * initGroupData collects, and FLAG_IS_GROUP_CONTROL decides between room-addressed and
     * per-device batch sends.
     */
    public  static final String FLAG_DEVICE                 = "FLAG_DEVICE";
    public  static final String FLAG_ROOM_ID               = "FLAG_ROOM_ID";
    public  static final String FLAG_IS_GROUP_CONTROL       = "FLAG_IS_GROUP_CONTROL";
    public  static final String FLAG_BATCH_DEV_LIST         = "FLAG_BATCH_DEV_LIST";
    /**
     * Maps the 0..255 cw seekbar progress to the shown colour temperature as 100 * ceil(progress /
     * 255 * (CW_MAX - CW_MIN) + CW_MIN). Progress 0 shows 2700, progress 255 shows 6500, and
     * progress 128 gives ceil(46.07) = 47, shown as 4700. CW_RATE is also the aux brightness
     * ceiling and its starting value.
     */
    public static final int    CW_MIN       = 27;
    public static final int    CW_MAX      = 65;
    public static final int    CW_RATE      = 100;
    /**
     * mSkCwWide gets a max of WIDE_CW_MAX - WIDE_CW_MIN = 90, and its label shows (progress +
     * WIDE_CW_MIN) * 100, so progress 0 reads 1000 and progress 90 reads 10000.
     */
    public static final int WIDE_CW_MIN = 10;       // 宽白-最小值
    public static final int WIDE_CW_MAX = 100;      // 宽白-最大值

    /**
     * Set only by newLongPressTimer, which cancels any previous timer first, so at most one repeat
     * timer runs. A single click on the same buttons, any ACTION_UP in dispatchTouchEvent, and
     * onPause all cancel it and set it to null. It is volatile because TimerTask threads read it.
     */
    private volatile Timer mLongPressTimer;                         // 增减的长按定时器


    private LinearLayout mLlColors;
    private RingColorView mCpPanel;

    /**
     * The classic and latest colour grids work as a pair. Picking in one clears the selection in
     * the other, and the ring listener rewrites the selected latest slot with the new colour.
     */
    private RecyclerView mRvClassic;
    private RecyclerView mRvLatest;
    private MyAdapter mClassicAdapter;
    private MyAdapter mLatestAdapter;


    private ImageView mIvPwrOn;
    private ImageView mIvPwrOff;

    private ImageView mIvMin;
    private ImageView mIvPlus;
    private SeekBar mSkLightness;
    private TextView mTvLightness;

    private RelativeLayout mRlRgb;
    private RelativeLayout mLlCw;
    private ImageView mIvBgBulb;
    private ImageView mIvMinCw;
    private ImageView mIvPlusCw;
    private SeekBar mSkCw;
    private TextView mTvCw;

    private ImageView mIvRotateLeft;
    private ImageView mIvRotateRight;

    private LinearLayout mLlTab;
    private TextView mTvTabRgb;
    private TextView mTvTabCw;
    private TextView mTvTabMid;

    private RelativeLayout mLlCompose;
    private RelativeLayout mRlBottomOnOff;
    private ClickTextView mTvOn;
    private ClickTextView mTvOff;
    private RelativeLayout mRlMode;
    private RelativeLayout mRlTimer;
    private RelativeLayout mRlMic;

    private TextView mTvLatest;
    private TextView mTvClassic;

    private RelativeLayout mRlCfg;
    private RelativeLayout mRlNiLight;
    private TextView mTvNiOn;
    private TextView mTvNiOff;

    private LinearLayout mLlWCw;
    private TextView mTvCold;
    private TextView mTvColdWarm;
    private TextView mTvWarm;

    private RelativeLayout mLlFan;
    private TextView mTvDelayOff;
    private ClickTextView mTvFanAllOn;
    private ClickTextView mTvFanAllOff;
    private View mVFanDivide1;
    private ClickTextView mTvFanOn;
    private ClickTextView mTvFanOff;
    private ClickTextView mTvFanReverse;
    private ClickTextView mTvFanForward;
    private SeekBar mSkFanSpeed;
    private TextView mTvFanSpeed;
    private ImageView mIvMinFan;
    private ImageView mIvPlusFan;
    private LinearLayout mLlCwRgb;
    private SeekBar mSkRgb;
    private TextView mTvLightnessAux;
    private ImageView mIvMinAux;
    private ImageView mIvPlusAux;
    private SeekBar mSkLightnessAux;
    private RelativeLayout mLlCwWide;
    private SeekBar mSkCwWide;

    private RelativeLayout mRlCampLampTop;
    private RelativeLayout mLlCampLampBottom;
    private LinearLayout mLlCampLampSun;
    private ImageView mIvCampLampSunSwitch;
    private TextView mTvCampLampBattery;
    private RelativeLayout mRlCampTimer;
    private RelativeLayout mRlCampMode;
    private RelativeLayout mRlCampGroove;
    private RelativeLayout mRlCampRadar;
    private NestedScrollView mScRoot;
    private LinearLayout mLlHighV;
    private ConstraintLayout mClHighV;
    private TextView mTvHighV;
    private TextView mTvHighVType;
    private RecyclerView mRvHighV;
    /**
     * Holds the five percentage labels shown by HighVAdapter, which keeps this same list instance.
     * mHighVType is the current preset of a type-45655 light, read from the device extend info and
     * replaced from the list alert.
     */
    private HighVAdapter mHighVAdapter;
    private List<String> mHighVList = new ArrayList<>();
    private HighVHelper.HighVBean mHighVType;
    
    
    private MyAdapter                    mCwClassicAdapter;
    private RecyclerView                 mRvCwClassic;
    /**
     * Only used when mDevInfo is null. true sends to the room id through
     * controlLightGroupWithRemote, and false sends to each device in mDevList through
     * controlLightBatch.
     */
    private boolean                      mIsGroupControl            = false;
    /**
     * Non-null means single-device mode for the whole screen. initDevData reloads it from storage
     * by did, and an EventDevChange carrying the same did replaces it.
     */
    private DeviceInfo                   mDevInfo;
    private FixedGroupInfo               mFixedGroupInfo;
    private VCampBean                    mCampBean;
    /**
     * The devices under control in group or batch mode, filled in initGroupData. Its first entry
     * supplies the shown state, doControlDev edits these models in memory, and onDestroy writes
     * the list back to storage.
     */
    private ArrayList<DeviceInfo>        mDevList                   = new ArrayList<>();
    private List<BaseCircleBean>         mColorClassicList          = new ArrayList<>(); // 「经典」数据源
    private List<BaseCircleBean>         mColorLatestList           = new ArrayList<>(); // 「最新」数据源
    private List<BaseCircleBean>         mCWClassicList             = new ArrayList<>(); // 「经典」cw

    /**
     * An int colour whose Color.red, green and blue are 0, 0 and 255 until a device, the cache or
     * the colour ring supplies one. getCmd and doControlDev read its channels at every send.
     */
    private int   mRgb                    = 0xff;     // 手机端显示的RGB
    private float mAngle                  = 0f;       // 手机端显示的角度
    private boolean mIsPhoneBShowTimer     = true;    // 订阅棒是否显示定时功能, 默认显示
    private boolean mShowTimer             = true;    // 是否显示定时功能, 默认显示
    /**
     * Device type code that selects panels in initViewByType, commands in getCmd and special cases
     * such as 44483, 44493 and 45655. It comes from the device, or from parseTypeByFunc for a
     * group.
     */
    private int     mLightType             = 43050;   // 默认类型: 组合灯
    private boolean mIsAllRgbType          = false;   // 是否全为彩灯（非组合灯）
    /**
     * Raw BLE brightness. The seekbar shows it minus getBleLightnessMin and is capped at 127 minus
     * that minimum. getCmd masks it with 0x7F when it packs a colour frame.
     */
    private int     mBrightnessValue       = 5;       // 设备亮度值
    private int     mBrightnessValueAux    = CW_RATE;     // 辅助亮度值, 范围 : 0-100
    /**
     * The cw seekbar progress is 255 - mCWValue. A value of 255 therefore sits at progress 0 and
     * shows 2700, and 0 sits at progress 255 and shows 6500.
     */
    private int     mCWValue               = 0;       // [0-255]
    private int     mCWProgressWide        = 0;       // [0-90] 宽白进度
    /**
     * Starts as the FLAG_BATCH_DEV_LIST extra, which may be null. initGroupData rebuilds it,
     * sorted, from the devices actually found. It is handed to DevModeActivity and
     * CampLampRadarSettingActivity.
     */
    private int     mShortAddArray[];
    private int     mRoomId;

    /**
     * mBrightnessProgress is the stepped display value moved by the plus and minus buttons.
     * mBrightnessStep is the seekbar max / 100, so each step moves the seekbar about one percent.
     * With a minimum of 1, the max is 126 and the step 1.26, so progress 50 puts the seekbar at 63
     * and the brightness at 64.
     */
    private int     mBrightnessProgress    = 0;
    private float   mBrightnessStep        = 0f;       // 亮度控制步长
    private float   mCwStep                = 0f;       // 白光控制步长
    private boolean mIsCtrlSupportTimer    = true;     // 无设备时,控制器是否支持定时功能
    private boolean mIsCtrlSupportSlowChange = true;
    /**
     * Filled lazily by getBleLightnessMin. Any value at or below 0, including this initial -1,
     * makes the next call compute it again.
     */
    private int     mMinBrightness         = -1;       // 最小亮度
    private boolean mIsSupportScene        = true;   // 无设备时,控制器是否支持情景模式
    private int     mComposeLightTag       = -1;       // -1: 无, 其余取值见 changeComposeLightTag

    /**
     * For a single device these flags are copied from DeviceInfo. In group mode, parseTypeByFunc
     * sets the positive abilities if any device has them, while mIsAllDazzleLight, mIsAllQLM,
     * mSupportFan and the timer and slow-change flags start true and are cleared as soon as one
     * device lacks the ability.
     */
    private boolean mSupportConfigLock      = false;
    private boolean mSupportSlowRise        = false;
    private boolean mSupportAtomSwitch      = false;
    private boolean mSupportPwrCut          = false;
    private boolean mSupportDazzleMode      = false;
    /**
     * parseTypeByFunc only ever clears this flag, so with a false start the mic entry stays hidden
     * in group mode.
     */
    private boolean mSupportMic             = false;
    private boolean mSupportRemoteController = false;
    private boolean mIsAllDazzleLight        = true;
    private boolean mIsAllQLM                = true;
    private VLightDazzleBean mLightDazzleBean = null;

    private boolean mSupportFan              = true;
    private boolean mSupportRtcTimer         = false;
    private boolean mIsAllCampLamp           = true;


    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_ctrl;
    }

    /**
     * Builds the raw command for group and batch sends from the shared fields mBrightnessValue,
     * mCWValue, mRgb, mBrightnessValueAux and mCWProgressWide. The control kind is chosen by
     * doControlDev, and mComposeLightTag picks among helper encodings. isBatchCtrl picks the batch
     * form of the BLSBleLight commands for controlLightBatch. Before returning, it saves
     * lightness, colour temperature and colour to StorageHelper.
     */
    public byte[] getCmd(boolean pwr, int type, boolean isBatchCtrl) {
        int lightness = mBrightnessValue;
        int cw = mCWValue;
        // The channels are taken unscaled, since multiplying by 1f and casting back leaves each
        // 0..255 value unchanged.
        int red = (int) (Color.red(mRgb) * 1f);
        int green = (int) (Color.green(mRgb) * 1f);
        int blue = (int) (Color.blue(mRgb) * 1f);

        // Starts empty, so a type with no case here returns a zero-length command.
        byte[] buf = new byte[0];
        switch (type) {
            // Tag 8 drives both lamps with the same cw twice, tag 4 the main lamp, tag 6 the aux
            // lamp, and tag 13 repeats the lightness in all four arguments. Any other tag falls
            // back to the plain BLSBleLight power-and-lightness command.
            case CTRL_TYPE_PWR_AND_LIGHTNESS:
                if (mComposeLightTag == 8) {
                    buf = EConvertUtils.hexStr2Bytes(BLECoexistenceLightHelper.togetherCwCw(pwr, lightness, cw, cw));
                } else if (mComposeLightTag == 4) {
                    buf = EConvertUtils.hexStr2Bytes(BLECoexistenceLightHelper.mainCw(pwr, lightness, cw));
                } else if (mComposeLightTag == 6) {
                    buf = EConvertUtils.hexStr2Bytes(BLECoexistenceLightHelper.auxCw(pwr, lightness, cw));
                } else if (mComposeLightTag == 13) {
                    buf = EConvertUtils.hexStr2Bytes(
                            BLEControlHelper.generateLightCommandWithStateNoRate(pwr, lightness, lightness, lightness, lightness));
                } else {
                    if (isBatchCtrl) {
                        buf = EConvertUtils.hexStr2Bytes(
                                BLSBleLight.generateBatchLightCommandWithState(pwr, lightness));
                    } else {
                        buf = EConvertUtils.hexStr2Bytes(
                                BLSBleLight.generateLightCommandWithState(pwr, lightness));
                    }
                }
                break;
            case CTRL_TYPE_PWR_ONLY:
                if (mComposeLightTag == 8) {
                    EConvertUtils.hexStr2Bytes(BLECoexistenceLightHelper.togetherCwCw(pwr, lightness, cw, cw));
                } else if (mComposeLightTag == 4) {
                    EConvertUtils.hexStr2Bytes(BLECoexistenceLightHelper.mainCw(pwr, lightness, cw));
                } else if (mComposeLightTag == 6) {
                    EConvertUtils.hexStr2Bytes(BLECoexistenceLightHelper.auxCw(pwr, lightness, cw));
                }
                // The command actually returned for power-only is the BLSBleLight one. The batch
                // form carries only the power state, while the single form also carries the
                // current lightness.
                if (isBatchCtrl) {
                    buf = EConvertUtils.hexStr2Bytes(
                            BLSBleLight.generateBatchLightCommandWithState(pwr));
                } else {
                    buf = EConvertUtils.hexStr2Bytes(
                            BLSBleLight.generateLightCommandPwrWithBri(pwr, lightness));
                }
                break;
            // These three RGB_* kinds are reached only through doControlDev's remapping when
            // mComposeLightTag is 0. They use the compose command family.
            case CTRL_TYPE_RGB_PWR_ONLY:
                buf = EConvertUtils.hexStr2Bytes(
                        BLSBleLight.generateComposeCommandWithState(pwr));
                break;
            case CTRL_TYPE_RGB_PWR_AND_LIGHTNESS:
                buf = EConvertUtils.hexStr2Bytes(
                        BLSBleLight.generateComposeCommandWithState(pwr, lightness));
                break;
            case CTRL_TYPE_RGB_COLOR:
                buf = EConvertUtils.hexStr2Bytes(
                        BLSBleLight.generateComposeCommandWithState(red, green, blue));
                break;
            // Tag 7 mixes the colour with white using the aux brightness, and tag 12 uses the
            // no-rate variant with 0 in its third argument. The default passes cw and its
            // complement, so cw 200 sends 200 and 55.
            case CTRL_TYPE_CW:
                if (mComposeLightTag == 8) {
                    buf = EConvertUtils.hexStr2Bytes(BLECoexistenceLightHelper.togetherCwCw(pwr, lightness, cw, cw));
                } else if (mComposeLightTag == 7) {
                    buf = EConvertUtils.hexStr2Bytes(
                            BLECoexistenceLightHelper.togetherCwRgb(pwr, lightness, red, green, blue, cw, mBrightnessValueAux));
                } else if (mComposeLightTag == 6) {
                    buf = EConvertUtils.hexStr2Bytes(BLECoexistenceLightHelper.auxCw(pwr, lightness, cw));
                } else if (mComposeLightTag == 4) {
                    buf = EConvertUtils.hexStr2Bytes(BLECoexistenceLightHelper.mainCw(pwr, lightness, cw));
                } else if (mComposeLightTag == 12) {
                    buf = EConvertUtils.hexStr2Bytes(BLEControlHelper
                            .generateLightCommandWithStateNoRate(pwr, lightness, 0, cw, 255 - cw));
                } else {
                    buf = EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(pwr, lightness, cw, 255 - cw));
                }
                break;
            case CTRL_TYPE_COLOR:
                // This branch returns straight away, so it skips the state caching at the end of
                // getCmd.
                if (mComposeLightTag == 7) { // 彩灯+白灯组合
                    return EConvertUtils.hexStr2Bytes(
                            BLECoexistenceLightHelper.togetherCwRgb(pwr, lightness, red, green, blue, cw, mBrightnessValueAux));
                } else { // 单彩灯
                    buf = new byte[6];
                    // Byte 0 packs power into the top bit and lightness into the low 7 bits. Power
                    // on at lightness 100 gives 0x80 + 100 = 0xE4.
                    buf[0] = (byte) ((pwr ? 0x80 : 0) + (lightness & 0x7F));

                    // Equal channels mean a grey or white pick. Only an all-RGB 43168 group sends
                    // full RGB. Every other type sends zero RGB with 127 in bytes 4 and 5.
                    if (blue == red && red == green) {
                        if (mLightType == 43168 && mIsAllRgbType) {
                            buf[1] = (byte) 0xff;
                            buf[2] = (byte) 0xff;
                            buf[3] = (byte) 0xff;
                            buf[4] = 0;
                            buf[5] = 0;
                        } else {
                            buf[1] = 0;
                            buf[2] = 0;
                            buf[3] = 0;
                            buf[4] = (byte) 127;
                            buf[5] = (byte) 127;
                        }
                    } else {
                        // The channel order on the wire is blue, red, green, unlike the red,
                        // green, blue order of mRgb.
                        buf[1] = (byte) blue;
                        buf[2] = (byte) red;
                        buf[3] = (byte) green;
                        buf[4] = 0;
                        buf[5] = 0;
                    }

                    // Scales the three colour bytes so they sum to about 255, whatever the picked
                    // brightness. Red 255, green 128, blue 0 sum to 383, giving a rate of 0.666,
                    // so red goes out as 169 and green as 85. The full-white branch becomes 85 on
                    // each channel.
                    int b = buf[1] & 0xFF;
                    int r = buf[2] & 0xFF;
                    int g = buf[3] & 0xFF;
                    float rate = 255.0f / (b + r + g);
                    buf[1] = (byte) (b * rate);
                    buf[2] = (byte) (r * rate);
                    buf[3] = (byte) (g * rate);
                }

                break;
            case CTRL_TYPE_COLD:
                buf = EConvertUtils.hexStr2Bytes(BLSBleLight.generateDimmingLightColdOn(lightness));
                break;
            case CTRL_TYPE_WARM:
                buf = EConvertUtils.hexStr2Bytes(BLSBleLight.generateDimmingLightWarmOn(lightness));
                break;
            case CTRL_TYPE_COLD_WARM:
                buf = EConvertUtils.hexStr2Bytes(BLSBleLight.generateDimmingLightColdWarmOn(lightness));
                break;
            case CTRL_TYPE_PWR_BOTH:
                buf = EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightAllCommandWithState(pwr));
                break;
            case CTRL_TYPE_NI_ON:
                buf = EConvertUtils.hexStr2Bytes(BLSBleLight.generateNILightStatus(true));
                break;
            case CTRL_TYPE_NI_OFF:
                buf = EConvertUtils.hexStr2Bytes(BLSBleLight.generateNILightStatus(false));
                break;
            case CTRL_TYPE_CW_RGB:
                buf = EConvertUtils.hexStr2Bytes(
                        BLECoexistenceLightHelper.togetherCwRgb(true, lightness, red, green, blue, cw, mBrightnessValueAux));
                break;
          case CTRL_TYPE_WIDE_CW:
                buf = EConvertUtils.hexStr2Bytes(BLECoexistenceLightHelper.wideCw(lightness, mCWProgressWide));
                break;
        }

        // Colour-tab lightness (tag 0) and white lightness are cached separately, matching the two
        // reads in changeComposeLightTag. Colour temperature and colour are cached every time.
        if (mComposeLightTag == 0) {
            StorageHelper.cacheRgbLightness(lightness);
        } else {
            StorageHelper.cacheLightness(lightness);
        }
        StorageHelper.cacheColorTemp(cw);
        StorageHelper.cacheColor(red, green, blue);
        return buf;
    }
    
    /**
     * Records the tab tag, toggles the tab highlights and panels, and reloads mBrightnessValue for
     * that tab. The value comes from the device, otherwise the first group member, otherwise the
     * cache, and it is rgbLightness only for tag 0. Tags 2 and 3 swap the light and fan areas, and
     * tags 9, 10, 12 and 13 keep the current brightness. -1 matches no case and only
     * resynchronises the brightness widgets below.
     */
    private void changeComposeLightTag(int tag) {
        mComposeLightTag = tag;
        switch (tag) {
            case 0://彩光
                mTvTabRgb.setSelected(true);
                mTvTabCw.setSelected(false);
                mRlRgb.setVisibility(View.VISIBLE);
                mLlColors.setVisibility(View.VISIBLE);
                mLlCw.setVisibility(View.GONE);
                mTvCw.setVisibility(View.GONE);
                mIvBgBulb.setVisibility(View.GONE);
                if (mDevInfo != null) {
                    mBrightnessValue = mDevInfo.rgbLightness;
                } else {
                    if (!mDevList.isEmpty()) {
                        mBrightnessValue = mDevList.get(0).rgbLightness;
                    } else {
                        mBrightnessValue = StorageHelper.getCachedRgbLightness();
                    }
                }
                break;
            case 1://白光
                mTvTabRgb.setSelected(false);
                mTvTabCw.setSelected(true);
                mRlRgb.setVisibility(View.GONE);
                mLlColors.setVisibility(View.GONE);
                mLlCw.setVisibility(View.VISIBLE);
                mTvCw.setVisibility(View.VISIBLE);
                mIvBgBulb.setVisibility(View.VISIBLE);
                if (mDevInfo != null) {
                    mBrightnessValue = mDevInfo.lightness;
                } else {
                    if (!mDevList.isEmpty()) {
                        mBrightnessValue = mDevList.get(0).lightness;
                    } else {
                        mBrightnessValue = StorageHelper.getCachedLightness();
                    }
                }
                break;
            case 2://灯光
                // Tags 2 and 3 relabel the tabs as light and fan, and hide the whole scroll area
                // while the fan panel is shown.
                mTvTabRgb.setText(R.string.dev_type_light);
                mTvTabCw.setText(R.string.device_type_name_fans);
                mTvTabRgb.setSelected(true);
                mTvTabCw.setSelected(false);
                mScRoot.setVisibility(View.VISIBLE);
                mLlCompose.setVisibility(View.VISIBLE);
                mLlFan.setVisibility(View.GONE);
                break;
            case 3://风扇
                mTvTabRgb.setText(R.string.dev_type_light);
                mTvTabCw.setText(R.string.device_type_name_fans);
                mTvTabRgb.setSelected(false);
                mTvTabCw.setSelected(true);
                mScRoot.setVisibility(View.GONE);
                mLlCompose.setVisibility(View.GONE);
                mLlFan.setVisibility(View.VISIBLE);
                break;
            case 4://主灯
                mTvTabRgb.setSelected(true);
                mTvTabMid.setSelected(false);
                mTvTabCw.setSelected(false);
                mRlRgb.setVisibility(View.GONE);
                mLlColors.setVisibility(View.GONE);
                mLlCw.setVisibility(View.VISIBLE);
                mTvCw.setVisibility(View.VISIBLE);
                mIvBgBulb.setVisibility(View.VISIBLE);
                if (mDevInfo != null) {
                    mBrightnessValue = mDevInfo.lightness;
                } else {
                    if (!mDevList.isEmpty()) {
                        mBrightnessValue = mDevList.get(0).lightness;
                    } else {
                        mBrightnessValue = StorageHelper.getCachedLightness();
                    }
                }
                break;
            case 5://辅助彩光
                mTvTabRgb.setSelected(false);
                mTvTabMid.setSelected(true);
                mTvTabCw.setSelected(false);
                mRlRgb.setVisibility(View.VISIBLE);
                mLlColors.setVisibility(View.VISIBLE);
                mLlCw.setVisibility(View.GONE);
                mTvCw.setVisibility(View.GONE);
                mIvBgBulb.setVisibility(View.GONE);
                if (mDevInfo != null) {
                    mBrightnessValue = mDevInfo.lightness;
                } else {
                    if (!mDevList.isEmpty()) {
                        mBrightnessValue = mDevList.get(0).lightness;
                    } else {
                        mBrightnessValue = StorageHelper.getCachedLightness();
                    }
                }
                break;
            case 6://辅助灯
                mTvTabRgb.setSelected(false);
                mTvTabMid.setSelected(true);
                mTvTabCw.setSelected(false);
                mRlRgb.setVisibility(View.GONE);
                mLlColors.setVisibility(View.GONE);
                mLlCw.setVisibility(View.VISIBLE);
                mTvCw.setVisibility(View.VISIBLE);
                mIvBgBulb.setVisibility(View.VISIBLE);
                if (mDevInfo != null) {
                    mBrightnessValue = mDevInfo.lightness;
                } else {
                    if (!mDevList.isEmpty()) {
                        mBrightnessValue = mDevList.get(0).lightness;
                    } else {
                        mBrightnessValue = StorageHelper.getCachedLightness();
                    }
                }
                break;
            case 7://彩光 +冷暖
                mTvTabRgb.setSelected(false);
                mTvTabMid.setSelected(false);
                mTvTabCw.setSelected(true);
                mRlRgb.setVisibility(View.VISIBLE);
                mLlColors.setVisibility(View.VISIBLE);
                mLlCw.setVisibility(View.VISIBLE);
                mTvCw.setVisibility(View.VISIBLE);
                mIvBgBulb.setVisibility(View.GONE);
                if (mDevInfo != null) {
                    mBrightnessValue = mDevInfo.lightness;
                } else {
                    if (!mDevList.isEmpty()) {
                        mBrightnessValue = mDevList.get(0).lightness;
                    } else {
                        mBrightnessValue = StorageHelper.getCachedLightness();
                    }
                }
                break;
            case 8://主辅灯一起
                mTvTabRgb.setSelected(false);
                mTvTabMid.setSelected(false);
                mTvTabCw.setSelected(true);
                mRlRgb.setVisibility(View.GONE);
                mLlColors.setVisibility(View.GONE);
                mLlCw.setVisibility(View.VISIBLE);
                mTvCw.setVisibility(View.VISIBLE);
                mIvBgBulb.setVisibility(View.VISIBLE);
                if (mDevInfo != null) {
                    mBrightnessValue = mDevInfo.lightness;
                } else {
                    if (!mDevList.isEmpty()) {
                        mBrightnessValue = mDevList.get(0).lightness;
                    } else {
                        mBrightnessValue = StorageHelper.getCachedLightness();
                    }
                }
                break;
            // The wide-white tag swaps the aux colour row for the wide cw slider and hides the
            // normal cw slider together with its label.
            case 9://宽白
                mTvTabRgb.setSelected(false);
                mTvTabCw.setSelected(true);
                mLlCwRgb.setVisibility(View.GONE);
                mLlCwWide.setVisibility(View.VISIBLE);
                mLlCw.setVisibility(View.GONE);
                mTvCw.setVisibility(View.GONE);
                break;
            case 10://白光 + 辅助彩光
                mTvTabRgb.setSelected(true);
                mTvTabCw.setSelected(false);
                mLlCwRgb.setVisibility(View.VISIBLE);
                mLlCwWide.setVisibility(View.GONE);
                mLlCw.setVisibility(View.VISIBLE);
                mTvCw.setVisibility(View.VISIBLE);
                break;
            case 11://彩光
                mTvTabRgb.setSelected(true);
                mTvTabMid.setSelected(false);
                mTvTabCw.setSelected(false);
                mRlRgb.setVisibility(View.VISIBLE);
                mLlColors.setVisibility(View.VISIBLE);
                mLlCw.setVisibility(View.GONE);
                mTvCw.setVisibility(View.GONE);
                mIvBgBulb.setVisibility(View.GONE);
                if (mDevInfo != null) {
                    mBrightnessValue = mDevInfo.lightness;
                } else {
                    if (!mDevList.isEmpty()) {
                        mBrightnessValue = mDevList.get(0).lightness;
                    } else {
                        mBrightnessValue = StorageHelper.getCachedLightness();
                    }
                }
                break;
            case 12://白光
                mTvTabRgb.setSelected(false);
                mTvTabMid.setSelected(true);
                mTvTabCw.setSelected(false);
                mRlRgb.setVisibility(View.GONE);
                mLlColors.setVisibility(View.GONE);
                mLlCw.setVisibility(View.VISIBLE);
                mTvCw.setVisibility(View.VISIBLE);
                mIvBgBulb.setVisibility(View.VISIBLE);
                break;
            case 13://智能灯
                mTvTabRgb.setSelected(false);
                mTvTabMid.setSelected(false);
                mTvTabCw.setSelected(true);
                mRlRgb.setVisibility(View.GONE);
                mLlColors.setVisibility(View.GONE);
                mLlCw.setVisibility(View.GONE);
                mTvCw.setVisibility(View.GONE);
                mIvBgBulb.setVisibility(View.VISIBLE);
                break;
        }
        // Resynchronises the seekbar and label with whatever brightness the tab loaded. With a
        // minimum of 1 and a brightness of 64, the seekbar lands at 63.
        int showProgress = Math.max(0, mBrightnessValue - getBleLightnessMin());
        mSkLightness.setProgress(showProgress);
        mBrightnessProgress = BLEControlHelper
                .getLightProgressFromValue(mBrightnessValue, getBleLightnessMin(), getShowMinBrightness());
        mTvLightness.setText(getLightnessDisplay(R.string.fmt_seekbar_lightness, mBrightnessProgress));
    }
    
    /**
     * The timer entry needs the feature switch, the phone-B setting when that mode is on, and
     * classic or RTC timer support. It also needs a single device, so group screens never show it.
     */
    private boolean isShowTimer() {
        return mShowTimer
                && (!StorageHelper.isPhoneB() || mIsPhoneBShowTimer)
                && (mIsCtrlSupportTimer || mSupportRtcTimer)
                && mDevInfo != null;
    }

    /**
     * Merges the abilities of every device in mDevList into the support flags and picks one
     * mLightType for the group. The int result is always 0, so callers use the fields it sets.
     */
    private int parseTypeByFunc() {
        boolean isAllSameType = true;
        int sameType = 0;
        boolean hasDRGB = false;
        boolean hasOnlyCw = false;
        boolean hasDCW = false;
        boolean hasW = false;
        boolean hasAnyLightFunc = false;

        // The first device seeds sameType, and any later device with a different type marks the
        // group as mixed.
        for (DeviceInfo dev: mDevList) {
            if (sameType == 0) {
                sameType = dev.getType();
            } else {
                if (sameType != dev.getType()) {
                    isAllSameType = false;
                }
            }

            if (!BLEFastconHelper.isQMLight(dev.getType())) {
                mIsAllQLM = false;
            }
            if (dev.supportPwrCut()) {
                mSupportPwrCut = true;
            }
            if (dev.supportSlowRise()) {
                mSupportSlowRise = true;
            }
            if (dev.supportAtomSwitch()) {
                mSupportAtomSwitch = true;
            }
            if (dev.supportCfgLock()) {
                mSupportConfigLock = true;
            }
            if (dev.supportDazzle()) {
                mSupportDazzleMode = true;
            } else {
                mIsAllDazzleLight = false;
            }
            if (dev.supportController()) {
                mSupportRemoteController = true;
            }
            // The helper predicates are checked first. Only types they do not match fall into the
            // explicit switch that sets the colour, cw, dual-cw and white flags.
            if (BLEFastconHelper.isLightRGBCW(dev.getType())) {
                hasDRGB = true;
                hasOnlyCw = true;
                hasW = true;
            } else if (BLEFastconHelper.isLightCW(dev.getType())) {
                hasOnlyCw = true;
            } else if (BLEFastconHelper.isLightW(dev.getType())) {
                hasW = true;
            } else {
                switch (dev.getType()) {
                    case 43049:
                    case 43759:
                        hasW = true;
                        break;
                    case 43050:
                    case 44235:
                    case 44483:
                    case 45510:
                    case 45712:
                        hasOnlyCw = true;
                        hasDRGB = true;
                        hasW = true;
                        break;
                    case 43168:
                        hasDRGB = true;
                        break;
                    case 43169:
                        hasDRGB = true;
                        hasW = true;
                        break;
                    case 43709:
                        hasDCW = true;
                        break;
                    case 43745:
                    case 43754:
                    case 44495:
                    case 45648:
                        hasOnlyCw = true;
                        break;
                    case 44493:
                        hasOnlyCw = true;
                        hasDRGB = true;
                        break;
                    default:
                        break;
                }
            }

            // Timer, slow change, mic and fan are kept only if every device supports them, because
            // one device without the ability clears the flag.
            if (!dev.supportTimer()) {
                mIsCtrlSupportTimer = false;
            }
            if(!dev.supportColorSwitch()){
                mIsCtrlSupportSlowChange =false;
            }
            if(!dev.supportMicOpen()) {
                mSupportMic = false;
            }

            if(!dev.supportFanLight()) {
                mSupportFan = false;
            }

            // 情景模式, 判断任何一个设备支持即可
            if (dev.supportSceneControl() || dev.supportCwSwitch() || dev.supportWhiteMode()) {
                // The scene entry needs just one device with a scene, cw-switch or white-mode
                // ability.
                hasAnyLightFunc = true;
            }
        }

        // A uniform group keeps its own type, and 43168 also sets mIsAllRgbType, which getCmd uses
        // for white. A mixed group starts from 43049 and is upgraded by the flags. For example,
        // colour plus cw without dual-cw gives 43050, and colour alone gives 43168.
        if (isAllSameType) {
            mLightType = sameType;
            if (sameType == 43168)
            {
                mIsAllRgbType = true;
            }
        } else {
            mLightType = 43049;
            if (hasDCW) {
                if (hasDRGB) {
                    mLightType = 43050; // 组合灯
                } else {
                    mLightType = 43051;
                }
            } else if (hasOnlyCw && hasDRGB && hasW) {
                mLightType = 43050; // 组合灯
            } else if (hasDRGB && hasOnlyCw) {
                mLightType = 43050; // 组合灯
            } else if (hasDRGB && hasW) {
                mLightType = 43169;
            } else if (hasDRGB) {
                mLightType = 43168;
            } else if (hasOnlyCw) {
                mLightType = 43051;
            }
        }

        // Scenes stay off for batch control (mIsGroupControl false) whatever the devices support.
        mIsSupportScene =  mIsGroupControl && (hasAnyLightFunc || BLEControlHelper.isSupportRgb(mLightType));
        return 0;
    }

    /**
     * Shows the panels for a device type and sets the starting tab. Helper-classified RGBCW, CW
     * and white types return early, so they skip the fan check at the end. Explicit codes are
     * handled in the switch, and any unlisted code leaves the layout as inflated.
     */
    private void initViewByType(int type) {
        if (BLEFastconHelper.isLightRGBCW(type)) {
            mLlCw.setVisibility(View.VISIBLE);
            mRvCwClassic.setVisibility(View.GONE);
            mRlRgb.setVisibility(View.VISIBLE);
            mLlColors.setVisibility(View.VISIBLE);
            mIvBgBulb.setVisibility(View.GONE);
            mTvCw.setVisibility(View.VISIBLE);
            mRlNiLight.setVisibility(View.GONE);
            mLlWCw.setVisibility(View.GONE);
            mLlCompose.setBackgroundColor(Color.TRANSPARENT);
            mRlBottomOnOff.setVisibility(View.GONE);
            mLlTab.setVisibility(View.GONE);

            // -1 selects no tab and only refreshes the brightness widgets.
            changeComposeLightTag(-1);
            return;
        }

        if (BLEFastconHelper.isLightCW(type)) {
            mLlCw.setVisibility(View.VISIBLE);
            mIvBgBulb.setVisibility(View.VISIBLE);
            mLlColors.setVisibility(View.GONE);
            mRlRgb.setVisibility(View.GONE);
            mTvCw.setVisibility(View.VISIBLE);
            mRlNiLight.setVisibility(View.GONE);
            mLlWCw.setVisibility(View.GONE);
            changeComposeLightTag(-1);
            mLlCompose.setBackgroundColor(Color.TRANSPARENT);
            mRlBottomOnOff.setVisibility(View.GONE);
            mLlTab.setVisibility(View.GONE);
            return;
        }

        // 45655 is kept out of the plain white-light path so that it reaches its own case, which
        // also shows the high-voltage preset panel.
        if (BLEFastconHelper.isLightW(type) && type!= 45655) { // 单色灯
            mIvBgBulb.setVisibility(View.VISIBLE);
            mLlCw.setVisibility(View.GONE);
            mLlColors.setVisibility(View.GONE);
            mRlRgb.setVisibility(View.GONE);
            mTvCw.setVisibility(View.GONE);
            mRlNiLight.setVisibility(View.GONE);
            mLlWCw.setVisibility(View.GONE);
            changeComposeLightTag(-1);
            mLlCompose.setBackgroundColor(Color.TRANSPARENT);
            mRlBottomOnOff.setVisibility(View.GONE);
            mLlTab.setVisibility(View.GONE);
            return;
        }

        switch (type) {
            case 44060:
            case 44601:
            case 44876:
            case 45559:
                mIvBgBulb.setVisibility(View.VISIBLE);
                mLlCw.setVisibility(View.GONE);
                mLlColors.setVisibility(View.GONE);
                mRlRgb.setVisibility(View.GONE);
                mTvCw.setVisibility(View.GONE);
                mRlNiLight.setVisibility(View.GONE);
                mLlWCw.setVisibility(View.GONE);
                changeComposeLightTag(-1);
                mLlCompose.setBackgroundColor(Color.TRANSPARENT);
                mRlBottomOnOff.setVisibility(View.GONE);
                mLlTab.setVisibility(View.GONE);
                break;

            // Same as the plain dimmable layout but with the night-light on/off row shown.
            case 43759: // 带小夜灯
                mIvBgBulb.setVisibility(View.VISIBLE);
                mLlCw.setVisibility(View.GONE);
                mLlColors.setVisibility(View.GONE);
                mRlRgb.setVisibility(View.GONE);
                mTvCw.setVisibility(View.GONE);
                mRlNiLight.setVisibility(View.VISIBLE);
                mLlWCw.setVisibility(View.GONE);
                changeComposeLightTag(-1);
                mLlCompose.setBackgroundColor(Color.TRANSPARENT);
                mRlBottomOnOff.setVisibility(View.GONE);
                mLlTab.setVisibility(View.GONE);
                break;
            
            // Shows the tab bar and the bottom all-on/off row, and opens on tag 0. Later sends are
            // therefore remapped to the RGB command kinds until the user switches tabs.
            case 43709:
                mRlNiLight.setVisibility(View.GONE);
                mLlWCw.setVisibility(View.GONE);
                mRlBottomOnOff.setVisibility(View.VISIBLE);
                mLlTab.setVisibility(View.VISIBLE);
                changeComposeLightTag(0);
                break;
            case 43168:
            case 43169:
                mLlColors.setVisibility(View.VISIBLE);
                mRlRgb.setVisibility(View.VISIBLE);
                mLlCw.setVisibility(View.GONE);
                mIvBgBulb.setVisibility(View.GONE);
                mTvCw.setVisibility(View.GONE);
                mRlNiLight.setVisibility(View.GONE);
                mLlWCw.setVisibility(View.GONE);
                mLlCompose.setBackgroundColor(Color.TRANSPARENT);
                mRlBottomOnOff.setVisibility(View.GONE);
                mLlTab.setVisibility(View.GONE);
                changeComposeLightTag(-1);
              break;
            case 44235:
            case 45510:
                mLlCw.setVisibility(View.VISIBLE);
                mRvCwClassic.setVisibility(View.GONE);
                mRlRgb.setVisibility(View.VISIBLE);
                mLlColors.setVisibility(View.VISIBLE);
                mIvBgBulb.setVisibility(View.GONE);
                mTvCw.setVisibility(View.VISIBLE);
                mRlNiLight.setVisibility(View.GONE);
                mLlWCw.setVisibility(View.GONE);
                mLlCompose.setBackgroundColor(Color.TRANSPARENT);
                mRlBottomOnOff.setVisibility(View.GONE);
                mLlTab.setVisibility(View.GONE);
                changeComposeLightTag(-1);
                break;
            // Camp lamp layout. It hides the compose area and the recent colours, and shows the
            // camp top and bottom bars. The camp timer is shown only for a single device.
            case 44483: // 露营灯
                mLlCw.setVisibility(View.VISIBLE);
                mRvCwClassic.setVisibility(View.GONE);
                mRlRgb.setVisibility(View.VISIBLE);
                mLlColors.setVisibility(View.VISIBLE);
                mIvBgBulb.setVisibility(View.GONE);
                mTvCw.setVisibility(View.VISIBLE);
                mRlNiLight.setVisibility(View.GONE);
                mLlWCw.setVisibility(View.GONE);
                mLlCompose.setVisibility(View.GONE);
                mLlTab.setVisibility(View.INVISIBLE);
                mRlCampLampTop.setVisibility(View.VISIBLE);
                mLlCampLampBottom.setVisibility(View.VISIBLE);
                mTvLatest.setVisibility(View.GONE);
                mRvLatest.setVisibility(View.GONE);
                if (mDevInfo == null) {
                    mRlCampTimer.setVisibility(View.GONE);
                }
                changeComposeLightTag(-1);
                break;
            case 43745:
                mIvBgBulb.setVisibility(View.VISIBLE);
                mLlCw.setVisibility(View.GONE);
                mLlColors.setVisibility(View.GONE);
                mRlRgb.setVisibility(View.GONE);
                mTvCw.setVisibility(View.GONE);
                mRlNiLight.setVisibility(View.GONE);
                mLlWCw.setVisibility(View.VISIBLE);
                changeComposeLightTag(-1);
                mLlCompose.setBackgroundColor(Color.TRANSPARENT);
                mRlBottomOnOff.setVisibility(View.GONE);
                mLlTab.setVisibility(View.GONE);
                break;
            case 43754:
                mLlCw.setVisibility(View.VISIBLE);
                mIvBgBulb.setVisibility(View.VISIBLE);
                mLlColors.setVisibility(View.GONE);
                mRlRgb.setVisibility(View.GONE);
                mTvCw.setVisibility(View.VISIBLE);
                mRlNiLight.setVisibility(View.VISIBLE);
                mLlWCw.setVisibility(View.GONE);
                changeComposeLightTag(-1);
                mLlCompose.setBackgroundColor(Color.TRANSPARENT);
                mRlBottomOnOff.setVisibility(View.GONE);
                mLlTab.setVisibility(View.GONE);
                break;
            // Opens on tag 10, which shows the aux colour row. doControlDev then turns lightness
            // and cw sends into CW_RGB.
            case 44493: // cw + 辅助rgb
                mLlCw.setVisibility(View.VISIBLE);
                mIvBgBulb.setVisibility(View.VISIBLE);
                mLlColors.setVisibility(View.GONE);
                mRlRgb.setVisibility(View.GONE);
                mTvCw.setVisibility(View.VISIBLE);
                mRlNiLight.setVisibility(View.GONE);
                mLlWCw.setVisibility(View.GONE);
                mLlCompose.setBackgroundColor(Color.TRANSPARENT);
                mRlBottomOnOff.setVisibility(View.GONE);
                changeComposeLightTag(10);
                mLlTab.setVisibility(View.GONE);
                break;
            // Three tabs labelled colour, CCT and smart. The screen opens on tag 11.
            case 44935:
                mRlNiLight.setVisibility(View.GONE);
                mLlTab.setVisibility(View.VISIBLE);
                mTvTabMid.setVisibility(View.VISIBLE);
                mLlWCw.setVisibility(View.GONE);
                mTvTabRgb.setText(R.string.device_type_name_rgb_light);
                mTvTabMid.setText(R.string.device_type_name_cct_light);
                mTvTabCw.setText(R.string.device_type_name_smart_light);
                mRlBottomOnOff.setVisibility(View.GONE);
                changeComposeLightTag(11);
                break;
            // Three tabs for main, aux and together. The screen opens on tag 4, the main lamp.
            case 44495: // 主副光
                mRlNiLight.setVisibility(View.GONE);
                mLlTab.setVisibility(View.VISIBLE);
                mTvTabMid.setVisibility(View.VISIBLE);
                mLlWCw.setVisibility(View.GONE);
                mTvTabRgb.setText(mLightType == 44495
                        ? R.string.device_light_main : R.string.device_type_name_cct_light);
                mTvTabMid.setText(mLightType == 44495
                        ? R.string.device_light_aux : R.string.device_type_name_rgb_light);
                mTvTabCw.setText(R.string.device_light_together);
                mRlBottomOnOff.setVisibility(View.GONE);
                changeComposeLightTag(4);
                break;
            case 45648:
                mIvBgBulb.setVisibility(View.VISIBLE);
                mLlCw.setVisibility(View.VISIBLE);
                mLlColors.setVisibility(View.GONE);
                mRlRgb.setVisibility(View.GONE);
                mTvCw.setVisibility(View.VISIBLE);
                mRlNiLight.setVisibility(View.GONE);
                mLlWCw.setVisibility(View.GONE);
                changeComposeLightTag(-1);
                mLlCompose.setBackgroundColor(Color.TRANSPARENT);
                mRlBottomOnOff.setVisibility(View.GONE);
                mLlTab.setVisibility(View.GONE);
                break;
            // The high-voltage type shows the five-step preset grid and the preset type row in
            // place of colour and cw.
            case 45655: // 高压灯
                mIvBgBulb.setVisibility(View.VISIBLE);
                mLlCw.setVisibility(View.GONE);
                mLlColors.setVisibility(View.GONE);
                mRlRgb.setVisibility(View.GONE);
                mTvCw.setVisibility(View.GONE);
                mRlNiLight.setVisibility(View.GONE);
                mLlWCw.setVisibility(View.GONE);
                changeComposeLightTag(-1);
                mLlCompose.setBackgroundColor(Color.TRANSPARENT);
                mRlBottomOnOff.setVisibility(View.GONE);
                mLlTab.setVisibility(View.GONE);
                mLlHighV.setVisibility(View.VISIBLE);
                break;
        }
        // Fan-capable lights get the tab bar and open on the light tab, even after a switch case
        // picked another tab.
        if (mSupportFan) {
            mLlTab.setVisibility(View.VISIBLE);
            changeComposeLightTag(2);
        }
    }

    /**
     * Only moves the highlight among the cold, warm and cold-warm buttons. Any other tag leaves
     * them unchanged.
     */
    private void changeWCWTag(int tag) {
        switch (tag) {
            case CTRL_TYPE_WARM:
                mTvCold.setSelected(false);
                mTvWarm.setSelected(true);
                mTvColdWarm.setSelected(false);
                break;
            case CTRL_TYPE_COLD:
                mTvCold.setSelected(true);
                mTvWarm.setSelected(false);
                mTvColdWarm.setSelected(false);
                break;
            case CTRL_TYPE_COLD_WARM:
                mTvCold.setSelected(false);
                mTvWarm.setSelected(false);
                mTvColdWarm.setSelected(true);
                break;
        }
    }

    /**
     * Reads the extras and builds the fixed palettes before initView runs. It registers for
     * EventBus here, and onDestroy unregisters.
     */
    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEVICE);

        // Five classic colour presets, each marked fixed so the adapter shows the spin icon on
        // them.
        mColorClassicList.add(new RecentColorBean(getResources().getColor(R.color.white), true));
        mColorClassicList.add(new RecentColorBean(getResources().getColor(R.color.color_panel_blue), true));
        mColorClassicList.add(new RecentColorBean(getResources().getColor(R.color.color_panel_purple), true));
        mColorClassicList.add(new RecentColorBean(getResources().getColor(R.color.color_panel_brow), true));
        mColorClassicList.add(new RecentColorBean(getResources().getColor(R.color.color_panel_pink), true));

        // Each preset's first value becomes mCWValue when tapped. 0x7f gives seekbar progress 128,
        // which shows 4700.
        mCWClassicList.add(new ClassicCwBean(0xff, getResources().getColor(R.color.color_panel_cw1), true));
        mCWClassicList.add(new ClassicCwBean(0xc8, getResources().getColor(R.color.color_panel_cw2), true));
        mCWClassicList.add(new ClassicCwBean(0x7f, getResources().getColor(R.color.color_panel_cw3), true));
        mCWClassicList.add(new ClassicCwBean(0x37, getResources().getColor(R.color.color_panel_cw4), true));
        mCWClassicList.add(new ClassicCwBean(0x00, getResources().getColor(R.color.color_panel_cw5), true));

        // The labels match the percentages that the grid click maps by index (0, 25, 50, 75, 100).
        mHighVList.clear();
        mHighVList.add("0%");
        mHighVList.add("25%");
        mHighVList.add("50%");
        mHighVList.add("75%");
        mHighVList.add("100%");

        // The address array may be null, in which case initGroupData looks devices up from the
        // room id.
        mShortAddArray = getIntent().getIntArrayExtra(FLAG_BATCH_DEV_LIST);
        mRoomId = getIntent().getIntExtra(FLAG_ROOM_ID, 0);
        mIsGroupControl = getIntent().getBooleanExtra(FLAG_IS_GROUP_CONTROL, false);

        EventBus.getDefault().register(this);
    }

    /**
     * findViews must run first because setupViews and initViews use the fields it fills.
     */
    @Override
    protected void initView() {
        findViews();
        setupViews();
        initViews();
    }



    /**
     * Binds every widget field from the inflated layout. Panels missing from the layout would
     * leave null fields that later visibility calls use.
     */
    private void findViews() {
        mCpPanel = findViewById(R.id.cp_panel);

        mTvLatest = findViewById(R.id.tv_latest);
        mRvLatest = findViewById(R.id.rv_latest);

        mTvClassic = findViewById(R.id.tv_classic);
        mRvClassic = findViewById(R.id.rv_classic);
        mRvCwClassic = findViewById(R.id.rv_cw_classic);

        mSkLightness = findViewById(R.id.sk_lightness);

        mScRoot = findViewById(R.id.sc_root);

        mIvRotateLeft = findViewById(R.id.iv_rotate_left);
        mIvRotateRight = findViewById(R.id.iv_rotate_right);
        mIvPwrOn = findViewById(R.id.iv_pwr_on);
        mIvPwrOff = findViewById(R.id.iv_pwr_off);
        mIvMin = findViewById(R.id.iv_min);
        mIvPlus = findViewById(R.id.iv_plus);

        mRlRgb = findViewById(R.id.rl_rgb);
        mIvBgBulb = findViewById(R.id.iv_bg_bulb);
        mLlCw = findViewById(R.id.ll_cw);
        mIvMinCw = findViewById(R.id.iv_min_cw);
        mIvPlusCw = findViewById(R.id.iv_plus_cw);
        mSkCw = findViewById(R.id.sk_cw);
        mLlColors = findViewById(R.id.ll_colors);
        mTvLightness = findViewById(R.id.tv_lightness);
        mTvCw = findViewById(R.id.tv_cw);

        mLlTab = findViewById(R.id.ll_tab);
        mTvTabRgb = findViewById(R.id.tv_tab_rgb);
        mTvTabCw = findViewById(R.id.tv_tab_cw);
        mTvTabMid = findViewById(R.id.tv_mid);

        mLlCompose = findViewById(R.id.ll_compose);
        mRlBottomOnOff = findViewById(R.id.rl_light);
        mTvOn = findViewById(R.id.tv_on);
        mTvOff = findViewById(R.id.tv_off);
        mRlMode = findViewById(R.id.rl_mode);
        mRlTimer = findViewById(R.id.rl_timer);
        mRlMic = findViewById(R.id.rl_mic);

        mRlCfg = findViewById(R.id.rl_cfg);

        mRlNiLight = findViewById(R.id.rl_ni_light);
        mTvNiOn = findViewById(R.id.tv_ni_on);
        mTvNiOff = findViewById(R.id.tv_ni_off);

        mLlWCw = findViewById(R.id.ll_w_cw);
        mTvCold = findViewById(R.id.tv_cold);
        mTvColdWarm = findViewById(R.id.tv_cold_warm);
        mTvWarm = findViewById(R.id.tv_warm);

        mLlFan = findViewById(R.id.ll_fan);
        mTvDelayOff = findViewById(R.id.tv_delay_off);
        mTvFanAllOn = findViewById(R.id.tv_fan_all_on);
        mTvFanAllOff = findViewById(R.id.tv_fan_all_off);
        mVFanDivide1 = findViewById(R.id.v_fan_divide1);
        mTvFanOn = findViewById(R.id.tv_fan_on);
        mTvFanOff = findViewById(R.id.tv_fan_off);
        mTvFanReverse = findViewById(R.id.tv_fan_reverse);
        mTvFanForward = findViewById(R.id.tv_fan_forward);
        mTvFanSpeed = findViewById(R.id.tv_fan_speed);
        mIvMinFan = findViewById(R.id.iv_min_fan);
        mIvPlusFan = findViewById(R.id.iv_plus_fan);
        mSkFanSpeed = findViewById(R.id.sk_fan_speed);

        mLlCwRgb = findViewById(R.id.ll_cw_rgb);
        mSkRgb = findViewById(R.id.sk_rgb);
        mTvLightnessAux = findViewById(R.id.tv_lightness_aux);
        mIvMinAux = findViewById(R.id.iv_min_aux);
        mIvPlusAux = findViewById(R.id.iv_plus_aux);
        mSkLightnessAux = findViewById(R.id.sk_lightness_aux);

        mLlCwWide = findViewById(R.id.ll_cw_wide);
        mSkCwWide = findViewById(R.id.sk_cw_wide);

        mRlCampLampTop = findViewById(R.id.rl_camp_lamp_top);
        mLlCampLampSun = findViewById(R.id.ll_camp_lamp_sun);
        mIvCampLampSunSwitch = findViewById(R.id.iv_camp_lamp_sun_switch);
        mTvCampLampBattery = findViewById(R.id.tv_camp_lamp_battery);
        mLlCampLampBottom = findViewById(R.id.ll_camp_lamp_bottom);
        mRlCampTimer = findViewById(R.id.rl_camp_timer);
        mRlCampMode = findViewById(R.id.rl_camp_mode);
        mRlCampGroove = findViewById(R.id.rl_camp_groove);
        mRlCampRadar = findViewById(R.id.rl_camp_radar);

        mLlHighV  = findViewById(R.id.ll_highv);
        mClHighV  = findViewById(R.id.cl_highv);
        mTvHighV  = findViewById(R.id.tv_name);
        mTvHighVType = findViewById(R.id.tv_state);
        mRvHighV = findViewById(R.id.rv_highv);

    }

    private void setupViews() {
        // While the finger is on the colour ring, the scroll view is told not to intercept, so
        // vertical drags turn the ring instead of scrolling. Returning false leaves the event to
        // the ring itself.
        mCpPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mScRoot.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        mScRoot.requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }
        });
        // At this point mIsCtrlSupportSlowChange still holds its field value, because initViews,
        // which loads device abilities, runs after setupViews.
        mCpPanel.setSlowChange(mIsCtrlSupportSlowChange);
        mClassicAdapter = new MyAdapter(mColorClassicList);

        // Five columns match the five presets in each palette.
        mRvClassic.setLayoutManager(new GridLayoutManager(EAppUtils.getApp() ,5));
        mRvClassic.setAdapter(mClassicAdapter);

        mLatestAdapter = new MyAdapter(mColorLatestList);
        mRvLatest.setLayoutManager(new GridLayoutManager(EAppUtils.getApp(), 5));
        mRvLatest.setAdapter(mLatestAdapter);

        mCwClassicAdapter = new MyAdapter(mCWClassicList);
        mRvCwClassic.setLayoutManager(new GridLayoutManager(EAppUtils.getApp(), 5));
        mRvCwClassic.setAdapter(mCwClassicAdapter);

        mHighVAdapter = new HighVAdapter();
        mRvHighV.setLayoutManager(new GridLayoutManager(EAppUtils.getApp(), 5));
        mRvHighV.setAdapter(mHighVAdapter);

        // 加载「最近」数据
        StorageHelper.loadRecentColor(mColorLatestList);
        // StorageHelper was given the same list instance that mLatestAdapter holds, so whatever it
        // loaded is what that grid shows.
        mClassicAdapter.clearColor();
        mClassicAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int v, int position) {
                // selectColor both marks the item and sends its colour.
                mClassicAdapter.selectColor(v);
                mLatestAdapter.clearColor();
                // Classic picks are cached as index + 5, so 5..9 means classic and 0..4 means
                // latest. initViewAfterDataInited decodes this, but its > 0 check skips a cached
                // 0.
                StorageHelper.cacheColorSelection(v + 5);

                BaseCircleBean bean = mColorClassicList.get(v);
                float angle = ((RecentColorBean) bean).angle;
                // An angle of 999 leaves the ring where it is. Any other angle moves it without
                // firing a colour change, since the colour was already sent.
                if (angle != 999) {
                    mCpPanel.setAngle(angle, false);
                }
            }
        });
        mLatestAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int v, int position) {
                mLatestAdapter.selectColor(v);
                mClassicAdapter.clearColor();
                StorageHelper.cacheColorSelection(v);

                BaseCircleBean bean = mColorLatestList.get(v);
                float angle = ((RecentColorBean) bean).angle;
                if (angle != 999) {
                    mCpPanel.setAngle(angle, false);
                }
            }
        });
        
        mCwClassicAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int v, int position) {
                // Picking a white preset clears both colour grids, because one send cannot be
                // colour and white at once.
                mCwClassicAdapter.selectColor(v);
                mClassicAdapter.clearColor();
                mLatestAdapter.clearColor();
            }
        });

        mHighVAdapter.setOnItemClickListener((EBaseRecyclerAdapter.OnClickListener) (v, position) -> {
            // Maps the tapped index to a percentage and then to raw brightness ceil(p * 127 /
            // 100). 25% gives ceil(31.75) = 32, 75% gives 96 and 100% gives 127. For type 45655
            // the minimum is 0, so the seekbar shows the raw value.
            int[] highVArr = new int[] {0, 25, 50, 75, 100};
            mBrightnessValue = (int) Math.ceil((highVArr[v]*127)/100.0f);
            int showProgress = Math.max(0, mBrightnessValue - getBleLightnessMin());
            mSkLightness.setProgress(showProgress);
            doControlDev(true,CTRL_TYPE_PWR_AND_LIGHTNESS);
        });
    }

    /**
     * The intent's device decides the mode. A single device loads synchronously, and a group loads
     * after a heartbeat.
     */
    private void initViews() {
        if (mDevInfo != null) {
            initDevData();
        } else {
            initGroupData();
        }
    }

    /**
     * Reloads the device by did so the shown state is the stored one, not the intent's copy. It
     * then copies every ability flag and derives scene support from cw-switch, scene, RGB or
     * white-mode ability.
     */
    private void initDevData() {
            mDevInfo = StorageHelper.devQueryById(mDevInfo.did);
            setTitle(mDevInfo.name);
            mLightType = mDevInfo.getType();

            mIsSupportScene = mDevInfo.supportCwSwitch()
                    || mDevInfo.supportSceneControl()
                    || BLEControlHelper.isSupportRgb(mDevInfo.getType())
                    || mDevInfo.supportWhiteMode();
            mIsCtrlSupportTimer = mDevInfo.supportTimer();
            mIsCtrlSupportSlowChange = mDevInfo.supportColorSwitch();
            mSupportPwrCut = mDevInfo.supportPwrCut();
            mSupportSlowRise = mDevInfo.supportSlowRise();
            mSupportAtomSwitch = mDevInfo.supportAtomSwitch();
            mSupportConfigLock = mDevInfo.supportCfgLock();
            mSupportDazzleMode = mDevInfo.supportDazzle();

            mSupportMic = mDevInfo.supportMicOpen();
            mSupportRemoteController = mDevInfo.supportController();

            mSupportFan = mDevInfo.supportFanLight();
            mSupportRtcTimer = mDevInfo.supportRtcTimer();

            // Captured once. The title menu gets the function-setting entry if any listed ability
            // is present or the type is 45712, and never in phone-B mode.
            final boolean showFuncSetting = !StorageHelper.isPhoneB() && (mSupportPwrCut
              || mSupportSlowRise
              || mSupportAtomSwitch
              || mSupportConfigLock
              || mSupportDazzleMode
              || mSupportMic
              || mSupportRemoteController
              || mSupportRtcTimer
              || mLightType == 45712
            );

            setRightImgOnClickListener(R.mipmap.icon_title_detail, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if (showFuncSetting) {
                        List<String> dataList = new ArrayList<>();
                        dataList.add(getString(R.string.device_detail));
                        dataList.add(getString(R.string.curtain_function_setting));
                      // The third entry exists only for gateway-capable devices, so index 2 below
                      // can only be tapped when it was added.
                      if (mDevInfo.supportGateway()) {
                        dataList.add(getString(R.string.ihg_device_auth));
                      }
                        CommonPopup filterPopup = new CommonPopup(mActivity, dataList, new EBaseRecyclerAdapter.OnClickListener() {
                            @Override
                            public void onClick(int v, int position) {
                                switch (v) {
                                    case 0:
                                        EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                                                .withParcelable("FLAG_DATA", mDevInfo)
                                                .navigation();
                                        break;
                                    case 1:
                                        EActivityStartHelper.build(mActivity, DevFuncSettingActivity.class)
                                                .withParcelable("FLAG_DATA", mDevInfo)
                                                .navigation();
                                        break;
                                  case 2:
                                    // A device that already has a token opens the gateway screen,
                                    // and one without opens the auth flow.
                                    EActivityStartHelper.build(mActivity, mDevInfo.token != null ? GatewayMainActivity.class
                                        : DevAddIhgAuthActivity.class)
                                      .withParcelable("FLAG_DEV", mDevInfo)
                                      .withString("TAG_CFG_TYPE", "TAG_CFG_TYPE_IHG")
                                      .navigation();
                                    break;
                                }
                            }
                        });

                        filterPopup.show(mTvRight);
                    } else {
                        EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                                .withParcelable("FLAG_DATA", mDevInfo)
                                .navigation();
                    }
                }
            });

            // 同步属性: 亮度,色温,颜色,角度
            mBrightnessValue = mDevInfo.lightness;
            // The seekbars are not set here. initViewAfterDataInited reads these fields to place
            // them.
            mCWValue = mDevInfo.cwValue;

        // Color.rgb gives an opaque colour, so the stored channels round-trip through Color.red,
        // green and blue at the next send.
        mRgb = Color.rgb(mDevInfo.r, mDevInfo.g, mDevInfo.b);
        mCpPanel.setAngle(mDevInfo.colorAngle, false);

        boolean isPwrOn = mDevInfo.pwr == 1;
        refreshPwrUI(isPwrOn);

        // Kept for the camp lamp bar and the solar toggle.
        VCampBean vCampBean = mDevInfo.parseExtendInfo().camp;
        mCampBean = vCampBean;
        initViewAfterDataInited();
    }

    /**
     * Shows a loading dialog while BLEHeartBeatTaskHelper runs onExe to collect the devices, then
     * onResult finishes setup. Every screen state that depends on the device list is set up in
     * onResult.
     */
    private void initGroupData() {
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);

        BLEHeartBeatTaskHelper.sendNorHeartbeat(mLoadingDialog, new BLEHeartBeatTaskHelper.Callback() {
            @Override
            public boolean onExe() {
                mDevList.clear();
                // An explicit address batch is resolved through BLEControlHelper after its device
                // list is refreshed from storage. Addresses with no matching device are skipped.
                if (mShortAddArray != null) {
                    BLEControlHelper.getInstance().setDevList(StorageHelper.devQueryAll());

                    for (int addr : mShortAddArray) {
                        DeviceInfo devByAddr = BLEControlHelper.getInstance().getDevByAddr(addr);
                        if (devByAddr != null) {
                            mDevList.add(devByAddr);
                        }
                    }
                } else {
                    // A fixed group uses its member list. A room group switches mRoomId to the
                    // group's room and uses its members, falling back to a plain room query if the
                    // group record is missing. Anything else is a room query.
                    if (NewFixedGroupHelper.isFixGroup(mRoomId)) {
                        mFixedGroupInfo = StorageHelper.groupQueryById(mRoomId);
                        mDevList.addAll(NewFixedGroupHelper.getContainDevList(mFixedGroupInfo));
                    } else if (NewFixedGroupHelper.isRoomGroup(mRoomId, 1)) {
                        mFixedGroupInfo = StorageHelper.groupQueryById(mRoomId);
                        if (mFixedGroupInfo != null) {
                            mRoomId = mFixedGroupInfo.roomId;
                            mDevList.addAll(NewFixedGroupHelper.getContainDevList(mFixedGroupInfo));
                        } else {
                            StorageHelper.devQueryByRoom(mRoomId, mDevList);
                        }
                    } else {
                        StorageHelper.devQueryByRoom(mRoomId, mDevList);
                    }
                }
                return false;
            }

            @Override
            public void onResult(boolean isAllSuccess) {
                // An empty list gets a fresh camp bean so camp views have something to read.
                if (!mDevList.isEmpty()) {
                    DeviceInfo deviceInfo = mDevList.get(0);
                    mCampBean = deviceInfo.parseExtendInfo().camp;
                } else {
                    mCampBean = new VCampBean();
                }

                // Rebuilds the address array from the devices actually found, sorted, so it
                // matches mDevList even when some requested addresses were dropped.
                mShortAddArray = new int[mDevList.size()];
                for (int i = 0; i < mDevList.size(); i++) {
                    mShortAddArray[i] = mDevList.get(i).addr;
                }
                Arrays.sort(mShortAddArray);

                // 判断灯类型, 更新UI
                parseTypeByFunc();
                // A group made only of radar lights is handed to RadarLightCtrlActivity, and this
                // screen is closed.
                if (mIsAllQLM) {
                    EActivityStartHelper.build(mActivity, RadarLightCtrlActivity.class)
                            .withInt("FLAG_ROOM_ID", mRoomId)
                            .navigation();
                    back();
                }

                // For an all-dazzle group, the settings come from the device with the most beads.
                // With 60 and 120 beads, the 120-bead device wins, and ties keep the earlier
                // device. An empty list runs no loop, leaves dazzleDevice null and keeps
                // mLightDazzleBean null.
                if (mIsAllDazzleLight) {
                    int totalBead = 0;
                    DeviceInfo dazzleDevice = null;
                    for (DeviceInfo deviceInfo : mDevList) {
                        if (dazzleDevice == null) {
                            dazzleDevice = deviceInfo;
                            totalBead = dazzleDevice.parseExtendInfo().lightDazzle.beads_number;
                        } else {
                            VLightDazzleBean lightDazzle =
                                    deviceInfo.parseExtendInfo().lightDazzle;
                            if (lightDazzle.beads_number > totalBead) {
                                dazzleDevice = deviceInfo;
                                totalBead = lightDazzle.beads_number;
                            }
                        }
                    }
                    if (dazzleDevice != null) {
                        mLightDazzleBean = dazzleDevice.parseExtendInfo().lightDazzle;
                    }
                }

                // Room id 253 gets the batch-control title. Other titles are set only when a group
                // record was found.
                if (mRoomId == 253) {
                    setTitle(getString(R.string.device_batch_ctrl));
                } else {
                    String title = null;
                    if (mFixedGroupInfo != null) {
                        parseTypeByFunc();
                        // Fixed groups get a generic title and a menu whose entries open group
                        // detail or function settings with the group record.
                        if (NewFixedGroupHelper.isFixGroup(mFixedGroupInfo.fixedId)) {
                            setTitle(getString(R.string.device_group_control));
                            setRightImgOnClickListener(R.mipmap.icon_title_detail, new OnSingleClickListener() {
                                @Override
                                public void doOnClick(View v) {
                                    if (true) {
                                        List<String> dataList = new ArrayList<>();
                                        dataList.add(getString(R.string.common_group_detail));
                                        dataList.add(getString(R.string.curtain_function_setting));
                                        CommonPopup filterPopup = new CommonPopup(DevCtrlActivity.this, dataList, new EBaseRecyclerAdapter.OnClickListener() {
                                            @Override
                                            public void onClick(int v, int position) {
                                                switch (v) {
                                                    case 0:
                                                        EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                                                                .withParcelable("FLAG_GROUP", mFixedGroupInfo)
                                                                .navigation();
                                                        break;
                                                    case 1:
                                                        EActivityStartHelper.build(mActivity, DevFuncSettingActivity.class)
                                                                .withParcelable("FLAG_GROUP", mFixedGroupInfo)
                                                                .navigation();
                                                        break;
                                                }
                                            }
                                        });

                                        filterPopup.show(mTvRight);
                                    } else {
                                        EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                                                .withParcelable("FLAG_GROUP", mFixedGroupInfo)
                                                .navigation();
                                    }
                                }
                            });
                        } else if (NewFixedGroupHelper.isRoomGroup(mFixedGroupInfo)) {
                            // Room groups show the group name, and their screens are opened with
                            // an extra FLAG_FROM marker.
                            setTitle(mFixedGroupInfo.name);
                            setRightImgOnClickListener(R.mipmap.icon_title_detail, new OnSingleClickListener() {
                                @Override
                                public void doOnClick(View v) {
                                    if (true) {
                                        List<String> dataList = new ArrayList<>();
                                        dataList.add(getString(R.string.common_group_detail));
                                        dataList.add(getString(R.string.curtain_function_setting));
                                        CommonPopup filterPopup = new CommonPopup(mActivity, dataList, new EBaseRecyclerAdapter.OnClickListener() {
                                            @Override
                                            public void onClick(int v, int position) {
                                                switch (v) {
                                                    case 0:
                                                        EActivityStartHelper.build(DevCtrlActivity.this, DevDetailActivity.class)
                                                                .withParcelable("FLAG_GROUP", mFixedGroupInfo)
                                                                .withString("FLAG_FROM", "DevAddActivity")
                                                                .navigation();
                                                        break;
                                                    case 1:
                                                        EActivityStartHelper.build(mActivity, DevFuncSettingActivity.class)
                                                                .withParcelable("FLAG_GROUP", mFixedGroupInfo)
                                                                .withString("FLAG_FROM", "DevAddActivity")
                                                                .navigation();
                                                        break;
                                                }
                                            }
                                        });

                                        filterPopup.show(mTvRight);
                                    } else {
                                        EActivityStartHelper.build(DevCtrlActivity.this, DevDetailActivity.class)
                                                .withParcelable("FLAG_GROUP", mFixedGroupInfo)
                                                .withString("FLAG_FROM", "DevAddActivity")
                                                .navigation();
                                    }
                                }
                            });
                        } else {
                            // Other records fall back to the room name. Group control without a
                            // usable name shows the room-control title, and batch control shows
                            // the batch title.
                            RoomInfo roomInfo = StorageHelper.roomQueryById(mActivity, mRoomId);
                            if (roomInfo != null) {
                                title = roomInfo.getName();
                            }

                            if (mIsGroupControl) {
                                if (mRoomId == 0 || TextUtils.isEmpty(title)) {
                                    title = getString(R.string.device_room_control);
                                }
                            } else {
                                title = getString(R.string.device_batch_ctrl);
                            }
                            setTitle(title);
                        }

                    }
                }


                // The first device stands for the whole group's shown state. With no devices, the
                // last cached values are shown instead.
                if (!mDevList.isEmpty()) {
                    DeviceInfo deviceInfo = mDevList.get(0);
                    mBrightnessValue = deviceInfo.lightness;
                    mCWValue = deviceInfo.cwValue;

                    mRgb = Color.rgb(deviceInfo.r, deviceInfo.g, deviceInfo.b);
                    mCpPanel.setAngle(deviceInfo.colorAngle, false);

                    boolean isPwrOn = deviceInfo.pwr == 1;
                    refreshPwrUI(isPwrOn);
                } else {
                    mBrightnessValue = StorageHelper.getCachedLightness();
                    mCWValue = StorageHelper.getCachedColorTemp();

                    mCpPanel.setAngle(StorageHelper.getCachedAngle(), false);
                    mRgb = StorageHelper.getCachedColor();
                    refreshPwrUI(StorageHelper.getCachedPwr());
                }

                // Runs only after the list and abilities are known, because it depends on
                // mLightType and the support flags.
                initViewAfterDataInited();
            }
        });
    }

    private void initViewAfterDataInited() {
        // 定时按钮 & 情景按钮
        if (!(mIsSupportScene || BLEControlHelper.isFslProtocolLight(mLightType)) || mLightType == 45655) {
            // The mode entry needs scene support or the FSL protocol, and is hidden for 45655 in
            // every case.
            mRlMode.setVisibility(View.GONE);
        }
        if (!isShowTimer()) {
            mRlTimer.setVisibility(View.GONE);
        }


        // 仅该类型单设备显示颜色配置入口
        if(mDevInfo == null || mDevInfo.getType() != 45510) {
            // The colour-configuration entry, and with it showHslDialog, is reachable only for a
            // single 45510 device. That dialog reads mDevInfo directly.
            mRlCfg.setVisibility(View.GONE);
        }
        mRlCfg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showHslDialog();
            }
        });

        // The seekbar spans only the usable raw range. A minimum of 1 gives a max of 126 and a
        // step of 1.26.
        mSkLightness.setMax(127 - getBleLightnessMin());
        mBrightnessStep = mSkLightness.getMax() / 100f;

        int showProgress = Math.max(0, mBrightnessValue - getBleLightnessMin());
        mSkLightness.setProgress(showProgress);
        mBrightnessProgress = BLEControlHelper
                .getLightProgressFromValue(mBrightnessValue, getBleLightnessMin(), getShowMinBrightness());
        mTvLightness.setText(getLightnessDisplay(R.string.fmt_seekbar_lightness, mBrightnessProgress));

        // A max of 255 gives a 2.55 step per plus or minus press. mCWValue 55 gives progress 200
        // and ceil(56.8) = 57, shown as 5700.
        mSkCw.setMax(255);
        mCwStep = mSkCw.getMax() / 100f;
        int cwProgress = Math.max(0, 255 - mCWValue);
        mSkCw.setProgress(cwProgress);
        mTvCw.setText(getLightnessDisplay(R.string.fmt_seekbar_cw,
                100 * ((int) Math.ceil((cwProgress * 1.0f / 255f) * (CW_MAX - CW_MIN) + CW_MIN))));

        mSkCwWide.setMax(WIDE_CW_MAX - WIDE_CW_MIN);

        // 44493 restores aux brightness from the cached RGB lightness, capped at 100. The hue of
        // mRgb, in degrees, becomes the aux colour slider position.
        if (mLightType == 44493) {
            mBrightnessValueAux = Math.min(CW_RATE, StorageHelper.getCachedRgbLightness());
            mSkLightnessAux.setMax(CW_RATE);

            mSkLightnessAux.setProgress(Math.max(0, mBrightnessValueAux));
            mTvLightnessAux.setText(getLightnessDisplay(R.string.fmt_seekbar_lightness_aux, mBrightnessValueAux));

            float[] hsv = new float[3];
            Color.colorToHSV(mRgb, hsv);
            int progress = (int) hsv[0];
            mSkRgb.setProgress(progress);
        }

        // 选中彩灯
        if (mRgb == -1) {
            // -1 is opaque white, which matches the first classic preset.
            mClassicAdapter.selectPosition(0);
        }
        // Decodes the cached selection written by the grid clicks. 1..4 selects in the latest grid
        // and 5..9 selects classic index minus 5.
        int colorSelection = StorageHelper.getCachedColorSelection();
        if (colorSelection > 0) {
            if (colorSelection < 5) {
                mLatestAdapter.selectPosition(colorSelection);
            } else if (colorSelection < 10) {
                mClassicAdapter.selectPosition(colorSelection - 5);
            }
        }

        // The fan speed label starts at 50 regardless of the device, since no fan speed is read
        // back.
        mTvFanSpeed.setText(getLightnessDisplay(R.string.fmt_seekbar_fan_speed, 50));
        mRlMic.setVisibility(mSupportMic ? View.VISIBLE : View.GONE);

        // Runs after the seekbar max and min are set, because changeComposeLightTag places the
        // brightness seekbar using them.
        initViewByType(mLightType);

        if(mLightType == 44483) {
            refreshCampLampView();
        }

        // Reads the preset type from the device's extend info, or from the first group member. The
        // list alert is preselected at id - 1, since ids map to positions with position + 1.
        if (mLightType == 45655) {
            DeviceInfo devInfo = mDevInfo != null ? mDevInfo : mDevList.get(0);
            mHighVType = HighVHelper.getTypeById(devInfo.parseExtendInfo().hdset.type);
            mTvHighV.setText(R.string.highv_type_name);
            mTvHighVType.setText(mHighVType.name);

            mClHighV.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    String[] alertList = HighVHelper.getTypeNameArr();
                    BLListAlert.showAlert(mActivity, alertList, mHighVType.id - 1, getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                        @Override
                        public void onClick(int position) {
                            // Sends the new preset, then writes it into each affected device's
                            // extend info and saves it, so the next open shows it.
                            mHighVType = HighVHelper.getTypeById(position + 1);
                            mTvHighVType.setText(mHighVType.name);
                            if (mDevInfo != null) {
                                BLEHighVLightHelper.controlDev(mDevInfo.addr, mHighVType);
                                DevExtendInfoBean devExtendInfoBean = mDevInfo.parseExtendInfo();
                                devExtendInfoBean.hdset = new VHighVBean(mHighVType.id);
                                mDevInfo.modifyExtend(devExtendInfoBean);
                                StorageHelper.devUpdate(mDevInfo, true);
                            } else {
                                BLEHighVLightHelper.controlGroup(mRoomId, mHighVType);
                                for (DeviceInfo deviceInfo : mDevList) {
                                    DevExtendInfoBean devExtendInfoBean = deviceInfo.parseExtendInfo();
                                    devExtendInfoBean.hdset = new VHighVBean(mHighVType.id);
                                    deviceInfo.modifyExtend(devExtendInfoBean);
                                }
                                StorageHelper.devUpdateList(mDevList, true);
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Only refreshes the title after a device or group change event. The panels are not rebuilt.
     */
    private void refreshView() {
        if (mDevInfo != null) {
            setTitle(mDevInfo.name);
        } else if (mFixedGroupInfo != null) {
            if (NewFixedGroupHelper.isRoomGroup(mFixedGroupInfo)) {
                setTitle(mFixedGroupInfo.name);
            } else {
                RoomInfo roomInfo = StorageHelper.roomQueryById(mActivity, mRoomId);
                String title = null;
                if (roomInfo != null) {
                    title = roomInfo.getName();
                }

                if (mIsGroupControl) {
                    if (mRoomId == 0 || TextUtils.isEmpty(title)) {
                        title = getString(R.string.device_room_control);
                    }
                } else {
                    title = getString(R.string.device_batch_ctrl);
                }
                setTitle(title);
            }
        }
    }

    /**
     * Stops any running long-press repeat so it cannot keep sending while the screen is in the
     * background.
     */
    @Override protected void onPause() {
        super.onPause();
        removeLongPressTimer();
    }

    private void removeLongPressTimer() {
        if (mLongPressTimer != null) {
            mLongPressTimer.cancel();
            mLongPressTimer = null;
        }
    }

    @Override
    protected void setListener() {
        // Camp lamp listeners are attached only if mLightType is already 44483 when this runs.
        if(mLightType == 44483) {
            mRlCampTimer.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if (BLEControlHelper.getInstance().checkLocationPerm()) {
                        EActivityStartHelper.build(mActivity, DevTimerListActivity.class)
                                .withParcelable("FLAG_DATA", mDevInfo)
                                .navigation();
                    }
                }
            });
            // Mode and groove open the same mode screen with FLAG_CAMP_MODE set to 2 or 1.
            mRlCampMode.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(mActivity, DevModeActivity.class)
                            .withParcelable("FLAG_DATA", mDevInfo)
                            .withInt("FLAG_TYPE", mLightType)
                            .withInt("FLAG_ROOM_ID", mRoomId)
                            .withArray("FLAG_BATCH", mShortAddArray)
                            .withInt("FLAG_CAMP_MODE", 2)
                            .navigation();
                }
            });
            mRlCampGroove.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(mActivity, DevModeActivity.class)
                            .withParcelable("FLAG_DATA", mDevInfo)
                            .withInt("FLAG_TYPE", mLightType)
                            .withInt("FLAG_ROOM_ID", mRoomId)
                            .withArray("FLAG_BATCH", mShortAddArray)
                            .withInt("FLAG_CAMP_MODE", 1)
                            .navigation();
                }
            });
            mRlCampRadar.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(mActivity, CampLampRadarSettingActivity.class)
                            .withParcelable("FLAG_DATA", mDevInfo)
                            .withInt("FLAG_ROOM_ID", mRoomId)
                            .withArray("FLAG_BATCH", mShortAddArray)
                            .navigation();
                }
            });
            mIvCampLampSunSwitch.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                   // The solar flag flips in memory in every case. The command is sent, stored and
                   // shown only for a single device.
                   mCampBean.solar = !mCampBean.solar;
                    if(mDevInfo != null) {
                        BLSBleLight.controlWithDevice(mDevInfo.addr, BLECampLampHelper.radarSolarEnable(mCampBean.solar));
                        DevExtendInfoBean devExtendInfoBean = mDevInfo.parseExtendInfo();
                        devExtendInfoBean.camp = mCampBean;
                        mDevInfo.modifyExtend(devExtendInfoBean);
                        StorageHelper.devUpdate(mDevInfo, true);

                        mIvCampLampSunSwitch.setImageResource(mCampBean.solar ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                    }
                }
            });
        }
        // Each fan button sends its prebuilt command through controlFan, which picks single, room
        // or batch addressing.
        mTvFanAllOn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                controlFan(BLELightFanHelper.allSwitch(true));
            }
        });
        mTvFanAllOff.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                controlFan(BLELightFanHelper.allSwitch(false));
            }
        });
        mTvFanOn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                controlFan(BLELightFanHelper.fanSwitch(true));
            }
        });
        mTvFanOff.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                controlFan(BLELightFanHelper.fanSwitch(false));
            }
        });
        mTvFanForward.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                controlFan(BLELightFanHelper.fanRotateDir(true));
            }
        });
        mTvFanReverse.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                controlFan(BLELightFanHelper.fanRotateDir(false));
            }
        });
        mTvDelayOff.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showFanDelayDialog();
            }
        });

        // The label follows the finger, and the speed is sent only once, on release.
        mSkFanSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mTvFanSpeed.setText(getLightnessDisplay(R.string.fmt_seekbar_fan_speed, progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                controlFan(BLELightFanHelper.fanSpeed(seekBar.getProgress()));
            }
        });

        // Each white-mode button sends first and then updates the highlight.
        mTvCold.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                doControlDev(true, CTRL_TYPE_COLD);
                changeWCWTag(CTRL_TYPE_COLD);
            }
        });
        mTvWarm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                doControlDev(true, CTRL_TYPE_WARM);
                changeWCWTag(CTRL_TYPE_WARM);
            }
        });
        mTvColdWarm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                doControlDev(true, CTRL_TYPE_COLD_WARM);
                changeWCWTag(CTRL_TYPE_COLD_WARM);
            }
        });

        mTvNiOn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                doControlDev(true, CTRL_TYPE_NI_ON);
            }
        });
        mTvNiOff.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                doControlDev(true, CTRL_TYPE_NI_OFF);
            }
        });
        // The bottom row switches every channel through the PWR_BOTH command.
        mTvOn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                doControlDev(true,CTRL_TYPE_PWR_BOTH);
            }
        });
        mTvOff.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                doControlDev(false,CTRL_TYPE_PWR_BOTH);
            }
        });
        // A group goes to the dazzle screen if all its members are dazzle lights, then to the FSL
        // screen, then to the generic mode screen. A single device is checked in the same order.
        // FLAG_CW_MODE is set when tab 12 or 13 is active.
        mRlMode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mDevInfo == null) {
                    if (mIsAllDazzleLight) {
                        EActivityStartHelper.build(mActivity, DazzleModeActivity.class)
                                .withInt("FLAG_GROUP", mRoomId)
                                .withParcelable("FLAG_SETTING", mLightDazzleBean)
                                .withBoolean("FLAG_CW_MODE",
                                        (mComposeLightTag == 12
                                                || mComposeLightTag == 13))
                                .navigation();
                    } else if (BLEControlHelper.isFslProtocolLight(mLightType)) {
                        EActivityStartHelper.build(mActivity, FslModeActivity.class)
                                .withInt("FLAG_ROOM_ID", mRoomId)
                                .navigation();
                    } else {
                        EActivityStartHelper.build(mActivity, DevModeActivity.class)
                                .withInt("FLAG_TYPE", mLightType)
                                .withInt("FLAG_ROOM_ID", mRoomId)
                                .withArray("FLAG_BATCH", mShortAddArray)
                                .navigation();
                    }
                } else {
                    if (mDevInfo.supportDazzle()) {
                        EActivityStartHelper.build(mActivity, DazzleModeActivity.class)
                                .withParcelable("FLAG_DATA", mDevInfo)
                                .withBoolean("FLAG_CW_MODE",
                                        (mComposeLightTag == 12
                                                || mComposeLightTag == 13))
                                .navigation();
                    } else if (BLEControlHelper.isFslProtocolLight(mLightType)) {
                        EActivityStartHelper.build(mActivity, FslModeActivity.class)
                                .withParcelable("FLAG_DATA", mDevInfo)
                                .navigation();
                    } else {
                        EActivityStartHelper.build(mActivity, DevModeActivity.class)
                                .withParcelable("FLAG_DATA", mDevInfo)
                                .withInt("FLAG_TYPE", mLightType)
                                .withInt("FLAG_ROOM_ID", mRoomId)
                                .withArray("FLAG_BATCH", mShortAddArray)
                                .navigation();
                    }
                }
            }
        });
        // RTC-capable devices open the RTC timer list, and the others open the classic one. Both
        // need the location permission check to pass.
        mRlTimer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (BLEControlHelper.getInstance().checkLocationPerm()) {
                    EActivityStartHelper.build(mActivity,
                            mSupportRtcTimer ? RtcTimerListActivity.class : DevTimerListActivity.class)
                            .withParcelable("FLAG_DATA", mDevInfo)
                            .navigation();
                }
            }
        });
        mRlMic.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, DevMicSettingActivity.class)
                        .withParcelable("FLAG_DATA", mDevInfo)
                        .navigation();
            }
        });
        
        // Three-tab types map left, right and middle to tags: 44493 uses 10, 9 and 5, 44495 uses
        // 4, 8 and 6, and 44935 uses 11, 13 and 12.
        if (mLightType == 44493 || mLightType == 44495
            || mLightType == 44935) {
            mTvTabRgb.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    switch (mLightType) {
                        case 44493:
                            changeComposeLightTag(10);
                            break;
                        case 44495:
                            changeComposeLightTag(4);
                            break;
                        case 44935:
                            changeComposeLightTag(11);
                            break;
                    }
                }
            });
            mTvTabCw.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    switch (mLightType) {
                        case 44493:
                            changeComposeLightTag(9);
                            break;
                        case 44495:
                            changeComposeLightTag(8);
                            break;
                        case 44935:
                            changeComposeLightTag(13);
                            break;
                    }
                }
            });
            mTvTabMid.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    switch (mLightType) {
                        case 44493:
                            changeComposeLightTag(5);
                            break;
                        case 44495:
                            changeComposeLightTag(6);
                            break;
                        case 44935:
                            changeComposeLightTag(12);
                            break;
                    }
                }
            });
        } else {
            // Two-tab types switch light and fan when a fan is present, and otherwise switch
            // colour (0) and white (1).
            mTvTabRgb.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if(mSupportFan) {
                        changeComposeLightTag(2);
                    } else {
                        changeComposeLightTag(0);
                    }
                }
            });
            mTvTabCw.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if(mSupportFan) {
                        changeComposeLightTag(3);
                    } else {
                        changeComposeLightTag(1);
                    }
                }
            });
        }

        // Ring changes are handled in order on the UI thread: the selected recent slot is
        // overwritten and saved, then the colour is sent.
        mCpPanel.setOnMultiChangeListener(new RingColorView.OnMultiChangeListener() {
            @Override
            public void colorChanged(final int rgb, final float angle, final boolean isAction) {
                ELogUtils.w("jyq_angle", String.format("color=%x, angle=%f", rgb, angle));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A selected latest slot is overwritten with the new angle and colour and
                        // saved, so the recent list tracks the ring.
                        int selectedIndex = mLatestAdapter.getSelectedIndex();
                        if (selectedIndex >= 0) {
                            mColorLatestList.set(selectedIndex, new RecentColorBean(angle, rgb));
                            StorageHelper.saveRecentColor(mColorLatestList);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLatestAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        // The fields must be set before controlColor, since doControlDev reads
                        // mRgb and mAngle. isAction asks for an immediate, unthrottled send.
                        mAngle = angle;
                        mRgb = rgb;
                        controlColor(isAction);
                    }
                });
            }
        });
        // A plain tap also cancels any long-press repeat that is still running.
        mIvPwrOn.setOnClickListener(new OnSingleClick100Listener() {
            @Override public void doOnClick(View v) {
                doControlDev(true, CTRL_TYPE_PWR_ONLY);
                removeLongPressTimer();
            }
        });
        mIvPwrOff.setOnClickListener(new OnSingleClick100Listener() {
            @Override public void doOnClick(View v) {
                doControlDev(false, CTRL_TYPE_PWR_ONLY);
                removeLongPressTimer();
            }
        });
        // A tap turns the ring one degree, and the ring's listener then sends the colour.
        mIvRotateRight.setOnClickListener(new OnSingleClick100Listener() {
            @Override public void doOnClick(View v) {
                mCpPanel.rotateOneDegree(false);
                removeLongPressTimer();
            }
        });
        mIvRotateLeft.setOnClickListener(new OnSingleClick100Listener() {
            @Override public void doOnClick(View v) {
                mCpPanel.rotateOneDegree(true);
                removeLongPressTimer();
            }
        });
        // Steps the display value down by one and maps it back through mBrightnessStep. With a
        // minimum of 1, progress 50 becomes 49, the seekbar goes to (int) 61.74 = 61 and the
        // brightness to 62. At the floor, the brightness is pinned to the raw minimum.
        mIvMin.setOnClickListener(new OnSingleClick100Listener() {
            @Override public void doOnClick(View v) {
                removeLongPressTimer();
                if (mSkLightness.getProgress() > getShowMinBrightness()) {
                    mBrightnessProgress --;
                    mSkLightness.setProgress(Math.max(getShowMinBrightness(), (int) (mBrightnessProgress * mBrightnessStep)));
                    int showProgress = Math.max(getShowMinBrightness(), mBrightnessProgress);
                    mTvLightness.setText(getLightnessDisplay(R.string.fmt_seekbar_lightness, showProgress));
                    if (showProgress == getShowMinBrightness()) {
                        mBrightnessValue = getBleLightnessMin();
                    } else {
                        mBrightnessValue = getBleLightnessMin() + mSkLightness.getProgress();
                    }
                } else {
                    mBrightnessValue = getBleLightnessMin();
                    mTvLightness.setText(getLightnessDisplay(R.string.fmt_seekbar_lightness, getShowMinBrightness()));
                }

                doControlDev(true, CTRL_TYPE_PWR_AND_LIGHTNESS);
            }
        });
        // Steps up the same way. Progress 50 becomes 51, the seekbar (int) 64.26 = 64 and the
        // brightness 65. At the seekbar max nothing is sent.
        mIvPlus.setOnClickListener(new OnSingleClick100Listener() {
            @Override public void doOnClick(View v) {
                removeLongPressTimer();
                if (mSkLightness.getProgress() < mSkLightness.getMax()) {
                    mBrightnessProgress++;
                    mSkLightness.setProgress(Math.min(mSkLightness.getMax(), (int) (mBrightnessProgress * mBrightnessStep)));
                    mTvLightness.setText(getLightnessDisplay(R.string.fmt_seekbar_lightness, mBrightnessProgress));
                    mBrightnessValue = getBleLightnessMin() + mSkLightness.getProgress();
                    doControlDev(true, CTRL_TYPE_PWR_AND_LIGHTNESS);
                }
            }
        });
        // Moves the seekbar down by one rounded 2.55 step. 200 becomes round(197.45) = 197, which
        // gives mCWValue 58 and a label of 5700. A manual change also clears the white preset
        // selection.
        mIvMinCw.setOnClickListener(new OnSingleClick100Listener() {
            @Override public void doOnClick(View v) {
                removeLongPressTimer();
                if (mSkCw.getProgress() > 0) {
                    int cw = Math.max(0, Math.round(mSkCw.getProgress() - mCwStep));
                    mSkCw.setProgress(cw);
                    mCWValue = 255 - cw;
                    mTvCw.setText(getLightnessDisplay(R.string.fmt_seekbar_cw,
                            100 * ((int) Math.ceil((cw * 1.0f / 255f) * (CW_MAX - CW_MIN) + CW_MIN))));
                    doControlDev(true, CTRL_TYPE_CW);
                    mCwClassicAdapter.clearColor();
                }
            }
        });
        mIvPlusCw.setOnClickListener(new OnSingleClick100Listener() {
            @Override public void doOnClick(View v) {
                removeLongPressTimer();
                if (mSkCw.getProgress() < mSkCw.getMax()) {
                    int cw = Math.min(mSkCw.getMax(), Math.round(mSkCw.getProgress() + mCwStep));
                    mSkCw.setProgress(cw);
                    mCWValue = 255 - cw;
                    mTvCw.setText(getLightnessDisplay(R.string.fmt_seekbar_cw,
                            100 * ((int) Math.ceil((cw * 1.0f / 255f) * (CW_MAX - CW_MIN) + CW_MIN))));
                    doControlDev(true, CTRL_TYPE_CW);
                    mCwClassicAdapter.clearColor();
                }
            }
        });

        // Dragging only updates the value and label. The command goes out once, when the finger
        // lifts.
        mSkLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mBrightnessValue = getBleLightnessMin() + progress;
                    mBrightnessProgress = BLEControlHelper
                            .getLightProgressFromValue(mBrightnessValue, getBleLightnessMin(), getShowMinBrightness());
                    mTvLightness.setText(getLightnessDisplay(R.string.fmt_seekbar_lightness, mBrightnessProgress));
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                doControlDev(true, CTRL_TYPE_PWR_AND_LIGHTNESS);
            }
        });
        // Same pattern for cw: the value follows the drag, and the send and preset clearing happen
        // on release.
        mSkCw.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mCWValue = 255 - progress;
                    mTvCw.setText(getLightnessDisplay(R.string.fmt_seekbar_cw,
                            100 * ((int) Math.ceil((progress * 1.0f / 255f) * (CW_MAX - CW_MIN) + CW_MIN))));
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                doControlDev(true, CTRL_TYPE_CW);
                mCwClassicAdapter.clearColor();
            }
        });

        setAuxRgbClicker();
        setLongClickListener();
    }

    private void setAuxRgbClicker() {
        // 辅助灯光强度
        mIvMinAux.setOnClickListener(new OnSingleClick100Listener() {
            // Floors at 0. The aux value is cached as the RGB lightness, which is where
            // initViewAfterDataInited restores it from.
            @Override
            public void doOnClick(View v) {
                int low = 0;
                if (mSkLightnessAux.getProgress() > low) {
                    mBrightnessValueAux--;
                } else {
                    mBrightnessValueAux = low;
                }
                mSkLightnessAux.setProgress(mBrightnessValueAux);
                mTvLightnessAux.setText(getLightnessDisplay(R.string.fmt_seekbar_lightness_aux, mBrightnessValueAux));
                StorageHelper.cacheRgbLightness(mBrightnessValueAux);
                doControlDev(true, CTRL_TYPE_PWR_AND_LIGHTNESS);
            }
        });
        mIvPlusAux.setOnClickListener(new OnSingleClick100Listener() {
            @Override
            public void doOnClick(View v) {
                // Capped at the aux seekbar max, which is 100.
                if (mSkLightnessAux.getProgress() < mSkLightnessAux.getMax()) {
                    mBrightnessValueAux++;
                    mSkLightnessAux.setProgress(mBrightnessValueAux);
                    mTvLightnessAux.setText(getLightnessDisplay(R.string.fmt_seekbar_lightness_aux, mBrightnessValueAux));
                    StorageHelper.cacheRgbLightness(mBrightnessValueAux);
                    doControlDev(true, CTRL_TYPE_PWR_AND_LIGHTNESS);
                }
            }
        });

        mSkLightnessAux.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mBrightnessValueAux = progress;
                    mTvLightnessAux.setText(getLightnessDisplay(R.string.fmt_seekbar_lightness_aux, mBrightnessValueAux));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                StorageHelper.cacheRgbLightness(mBrightnessValueAux);
                doControlDev(true, CTRL_TYPE_PWR_AND_LIGHTNESS);
            }
        });

        // 辅助灯彩光
        mSkRgb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress is only read on release, so dragging sends nothing.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 进度作为色相, 饱和度与亮度取最大
                float[] hsv = new float[]{
                        mSkRgb.getProgress(),
                        1,
                        1
                };
                // Treats the slider as a hue in degrees at full saturation and value, so 120
                // becomes pure green. The result is sent as CW_RGB.
                mRgb = Color.HSVToColor(hsv);
                doControlDev(true, CTRL_TYPE_CW_RGB);
            }
        });

        // 宽白色温
        mSkCwWide.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Unlike the other sliders, this one also updates on programmatic changes. Only the
            // release sends.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mCWProgressWide = progress;
                mTvCw.setText(getLightnessDisplay(R.string.fmt_seekbar_cw, ((mCWProgressWide + WIDE_CW_MIN) * 100)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                doControlDev(true, CTRL_TYPE_WIDE_CW);
            }
        });
    }

    /**
     * Each long press starts a fresh timer that fires at once and then every 300 ms, posting every
     * step to the UI thread. Returning true consumes the long press so the tap handler does not
     * also run on release.
     */
    private void setLongClickListener() {
        mIvRotateRight.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                newLongPressTimer();
                mLongPressTimer.schedule(new TimerTask() {
                    @Override public void run() {
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                mCpPanel.rotateOneDegree(false);
                            }
                        });
                    }
                }, 0, 300);
                return true;
            }
        });
        mIvRotateLeft.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                newLongPressTimer();
                mLongPressTimer.schedule(new TimerTask() {
                    @Override public void run() {
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                mCpPanel.rotateOneDegree(true);
                            }
                        });
                    }
                }, 0, 300);
                return true;
            }
        });
        mIvMin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                newLongPressTimer();
                mLongPressTimer.schedule(new TimerTask() {
                    @Override public void run() {
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                // Same step as the single minus tap, repeated until release or
                                // until the floor pins the brightness to the minimum.
                                if (mSkLightness.getProgress() > getShowMinBrightness()) {
                                    mBrightnessProgress--;
                                    mSkLightness.setProgress(Math.max(getShowMinBrightness(), (int) (mBrightnessProgress * mBrightnessStep)));
                                    mTvLightness.setText(getLightnessDisplay(R.string.fmt_seekbar_lightness, mBrightnessProgress));
                                    mBrightnessValue = getBleLightnessMin() + mSkLightness.getProgress();
                                } else {
                                    mBrightnessValue = getBleLightnessMin();
                                    mTvLightness.setText(getLightnessDisplay(R.string.fmt_seekbar_lightness, getShowMinBrightness()));
                                }

                                doControlDev(true, CTRL_TYPE_PWR_AND_LIGHTNESS);
                            }
                        });
                    }
                }, 0, 300);
                return true;
            }
        });
        mIvPlus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                newLongPressTimer();
                mLongPressTimer.schedule(new TimerTask() {
                    @Override public void run() {
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                // Stops sending once the seekbar reaches its max, but the timer
                                // keeps firing until it is cancelled.
                                if (mSkLightness.getProgress() < mSkLightness.getMax()) {
                                    mBrightnessProgress++;
                                    mSkLightness.setProgress(Math.min(mSkLightness.getMax(), (int) (mBrightnessProgress * mBrightnessStep)));
                                    mTvLightness.setText(getLightnessDisplay(R.string.fmt_seekbar_lightness, mBrightnessProgress));
                                    mBrightnessValue = getBleLightnessMin() + mSkLightness.getProgress();
                                    doControlDev(true, CTRL_TYPE_PWR_AND_LIGHTNESS);
                                }
                            }
                        });
                    }
                }, 0, 300);
                return true;
            }
        });
        mIvMinCw.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                newLongPressTimer();
                mLongPressTimer.schedule(new TimerTask() {
                    @Override public void run() {
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                // Repeats the cw step every 300 ms while held.
                                if (mSkCw.getProgress() > 0) {
                                    int cw = Math.max(0, Math.round(mSkCw.getProgress() - mCwStep));
                                    mSkCw.setProgress(cw);
                                    mCWValue = 255 - cw;
                                    mTvCw.setText(getLightnessDisplay(R.string.fmt_seekbar_cw,
                                            100 * ((int) Math.ceil((cw * 1.0f / 255f) * (CW_MAX - CW_MIN) + CW_MIN))));
                                    doControlDev(true, CTRL_TYPE_CW);
                                }
                            }
                        });
                    }
                }, 0, 300);
                return true;
            }
        });
        mIvPlusCw.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                newLongPressTimer();
                mLongPressTimer.schedule(new TimerTask() {
                    @Override public void run() {
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                if (mSkCw.getProgress() < mSkCw.getMax()) {
                                    int cw = Math.min(mSkCw.getMax(), Math.round(mSkCw.getProgress() + mCwStep));
                                    mSkCw.setProgress(cw);
                                    mCWValue = 255 - cw;
                                    mTvCw.setText(getLightnessDisplay(R.string.fmt_seekbar_cw,
                                            100 * ((int) Math.ceil((cw * 1.0f / 255f) * (CW_MAX - CW_MIN) + CW_MIN))));
                                    doControlDev(true, CTRL_TYPE_CW);
                                }
                            }
                        });
                    }
                }, 0, 300);
                return true;
            }
        });
    }

    /**
     * Cancels the old timer first, so two repeats never run together.
     */
    private void newLongPressTimer() {
        removeLongPressTimer();
        mLongPressTimer = new Timer();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any finger lift anywhere on the screen ends a repeat. This works because the
        // long-pressed view may not get its own up event. The event still goes on to normal
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            ELogUtils.d("jyq_touch", "onTouchEvent.ACTION_UP");
            removeLongPressTimer();
        }
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * The display floor is 0 when the raw minimum is 0, and 1 otherwise.
     */
    private int getShowMinBrightness() {
        return getBleLightnessMin() == 0 ? 0 : 1;
    }
    
    private int getBleLightnessMin() {
        // 44493 and 45655 use the full range from 0. Other types use the device's own minimum, or
        // the largest minimum in the group with a floor of 1, so devices with minimums of 3 and 5
        // give 5.
        if (mLightType == 44493 || mLightType == 45655) {
            return 0;
        }
        if (mMinBrightness <= 0) {
            if (mDevInfo != null) {
                mMinBrightness = mDevInfo.minBrightness();
            } else {
                int minBright = 1;
                for (DeviceInfo deviceInfo : mDevList) {
                    minBright = Math.max(minBright, deviceInfo.minBrightness());
                }
                mMinBrightness = minBright;
            }
        }
        ELogUtils.w("jyq_min_lightness", ":" + mMinBrightness);
        return mMinBrightness;
    }


    /**
     * Ignores events for other devices (did compared case-insensitively) and for group screens,
     * then refreshes the title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDevChange eventMsg) {
        if (eventMsg == null || eventMsg.mDevInfo == null || mDevInfo == null
                || !mDevInfo.did.equalsIgnoreCase(eventMsg.mDevInfo.did)) {
            return;
        }
        mDevInfo = eventMsg.mDevInfo;
        refreshView();
    }

    /**
     * Replaces the device list with the event's group members for any group event, then refreshes
     * the title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventGroupChange eventMsg) {
        if (eventMsg == null || eventMsg.mGroupInfo == null) {
            return;
        }
        mDevList.clear();
        mDevList.addAll(NewFixedGroupHelper.getContainDevList(eventMsg.mGroupInfo));
        refreshView();
    }

    // 控制颜色
    private void controlColor(boolean immediately) {
        doControlDev(true, CTRL_TYPE_COLOR, immediately);
    }

    /**
     * Marks the power buttons first, then sends immediately.
     */
    private void doControlDev(boolean pwr, int type) {
        refreshPwrUI(pwr);
        doControlDev(pwr, type, true);
    }

    private void refreshPwrUI(boolean pwr) {
        mIvPwrOn.setSelected(pwr);
        mIvPwrOff.setSelected(!pwr);
    }

    /**
     * A single device takes the hex string command directly. A group or batch gets it converted to
     * bytes and addressed by room id or by device list.
     */
    private void controlFan(String cmd) {
        if (mDevInfo == null) {
            if(mIsGroupControl) {
                BLEControlHelper.getInstance().controlLightGroupWithRemote(mRoomId, EConvertUtils.hexStr2Bytes(cmd), COMMON_THROTTLE);
            } else {
                BLEControlHelper.getInstance().controlLightBatch(mDevList, EConvertUtils.hexStr2Bytes(cmd), COMMON_THROTTLE);
            }
        } else {
            BLSBleLight.controlWithDevice(mDevInfo.addr, cmd, COMMON_THROTTLE);
        }
    }

    /**
     * Central send path. It remaps the control kind for the current tab, caches state, updates the
     * device models and sends. Throttling is 300 ms only for slow-change targets on non-immediate,
     * non-power-only sends. Otherwise immediate colour sends get 0 ms and everything else 100 ms.
     */
    private void doControlDev(final boolean pwr, final int type, final boolean sendNow) {
        final boolean isNeedThrottle = mIsCtrlSupportSlowChange && !sendNow && type != CTRL_TYPE_PWR_ONLY;
        ELogUtils.d("jyq_ability", "##----> doControlDev isNeedThrottle: " + isNeedThrottle);
        ELogUtils.d("jyq_new_batch", "##----> groupId: " + mRoomId);
        final int sendCtrlType;
        // On the colour tab (tag 0), the generic kinds are swapped for their compose (RGB)
        // equivalents. On tag 10, lightness and cw sends become combined CW_RGB sends.
        if (mComposeLightTag == 0) {
            switch (type) {
                case CTRL_TYPE_COLOR:
                    sendCtrlType = CTRL_TYPE_RGB_COLOR;
                    break;
                case CTRL_TYPE_PWR_AND_LIGHTNESS:
                    sendCtrlType = CTRL_TYPE_RGB_PWR_AND_LIGHTNESS;
                    break;
                case CTRL_TYPE_PWR_ONLY:
                    sendCtrlType = CTRL_TYPE_RGB_PWR_ONLY;
                    break;
                default:
                    sendCtrlType = type;
                    break;
            }
        } else {
            if (mComposeLightTag == 10) {
                if (CTRL_TYPE_PWR_AND_LIGHTNESS == type || CTRL_TYPE_CW == type) {
                    sendCtrlType = CTRL_TYPE_CW_RGB;
                } else {
                    sendCtrlType = type;
                }
            } else {
                sendCtrlType = type;
            }
        }

        // Cached even before sending, so group screens with no devices later restore these values.
        StorageHelper.cachePwr(pwr);
        StorageHelper.cacheColor(Color.red(mRgb), Color.green(mRgb), Color.blue(mRgb));
        StorageHelper.cacheColorTemp(mCWValue);
        // Updates and saves the single device's model, then lets BLEControlHelper build and send
        // the command with the tab tag. The non-immediate path turns remote control off around the
        // send and back on afterwards.
        if (mDevInfo != null) {
            mDevInfo.auxRgbLightness = mBrightnessValueAux;
            mDevInfo.wideCwProgress = mCWProgressWide;
            mDevInfo.r = Color.red(mRgb);
            mDevInfo.g = Color.green(mRgb);
            mDevInfo.b = Color.blue(mRgb);
            mDevInfo.cwValue = mCWValue;
            mDevInfo.colorAngle = mAngle;

            // All-power updates both power fields. Otherwise only the colour or the white fields
            // change, depending on whether the colour tab is active.
            if (sendCtrlType == CTRL_TYPE_PWR_BOTH) {
                mDevInfo.pwr = pwr ? 1 : 0;
                mDevInfo.rgbPwr = pwr ? 1 : 0;
            } else {
                if (mComposeLightTag == 0) {
                    StorageHelper.cacheRgbLightness(mBrightnessValue);
                    mDevInfo.rgbLightness = mBrightnessValue;
                    mDevInfo.rgbPwr = pwr ? 1 : 0;
                } else {
                    StorageHelper.cacheLightness(mBrightnessValue);
                    mDevInfo.lightness = mBrightnessValue;
                    mDevInfo.pwr = pwr ? 1 : 0;
                }
            }

            StorageHelper.devUpdate(mDevInfo, true);
            if (!sendNow) {
                BLSBleLight.setNeedRemoteCtrl(false);
                BLEControlHelper.getInstance().controlLightSingle(mDevInfo, sendCtrlType,
                        isNeedThrottle ? SLOW_CHANGE_THROTTLE : COMMON_THROTTLE,mComposeLightTag);
                BLSBleLight.setNeedRemoteCtrl(true);

            } else {
                BLEControlHelper.getInstance().controlLightSingle(mDevInfo, sendCtrlType,
                        isNeedThrottle ? SLOW_CHANGE_THROTTLE : CTRL_TYPE_COLOR == sendCtrlType ? 0 : COMMON_THROTTLE,mComposeLightTag);
            }
            return;
        }

        // Group and batch commands are built here by getCmd. The isBatchCtrl flag matches the
        // controlLightBatch route.
        if (!sendNow) {
            BLSBleLight.setNeedRemoteCtrl(false);
            if (mIsGroupControl) {
                BLEControlHelper.getInstance().controlLightGroupWithRemote(mRoomId,
                          getCmd(pwr, sendCtrlType, false),
                          isNeedThrottle ? SLOW_CHANGE_THROTTLE : COMMON_THROTTLE);
            } else {
                BLEControlHelper.getInstance().controlLightBatch(mDevList,
                          getCmd(pwr, sendCtrlType,true),
                          isNeedThrottle ? SLOW_CHANGE_THROTTLE : COMMON_THROTTLE);
            }
            BLSBleLight.setNeedRemoteCtrl(true);
        } else {
            // FSL新协议,兼容灯组冷暖控制
            if (sendCtrlType == CTRL_TYPE_CW && BLEControlHelper.isFslProtocolLight(mLightType)) {
                // FSL lights get cw as a 0..100 percentage, round((255 - cw) * 100 / 255), so cw
                // 55 sends 78. This path returns before the in-memory models below are updated.
                int progress = Math.round(((255 - mCWValue) * 100f / 255));
                FslLightHelper.controlGroupCw(mRoomId, progress);
                return;
            }
          if (mIsGroupControl) {
              BLEControlHelper.getInstance().controlLightGroupWithRemote(mRoomId,
                  getCmd(pwr, sendCtrlType, false),
                  isNeedThrottle ? SLOW_CHANGE_THROTTLE : CTRL_TYPE_COLOR == sendCtrlType ? 0 : COMMON_THROTTLE);
          } else {
              BLEControlHelper.getInstance().controlLightBatch(mDevList,
                  getCmd(pwr, sendCtrlType,true),
                  isNeedThrottle ? SLOW_CHANGE_THROTTLE : CTRL_TYPE_COLOR == sendCtrlType ? 0 : COMMON_THROTTLE);
          }
        }

        // Mirrors the sent state into the member models. They are written to storage in onDestroy.
        for (DeviceInfo deviceInfo : mDevList) {
            deviceInfo.r = Color.red(mRgb);
            deviceInfo.g = Color.green(mRgb);
            deviceInfo.b = Color.blue(mRgb);
            deviceInfo.cwValue = mCWValue;
            deviceInfo.colorAngle = mAngle;

            if (sendCtrlType == CTRL_TYPE_PWR_BOTH) {
                deviceInfo.pwr = pwr ? 1 : 0;
                deviceInfo.rgbPwr = pwr ? 1 : 0;
            } else {
                if (mComposeLightTag == 0) {
                    deviceInfo.rgbLightness = mBrightnessValue;
                    deviceInfo.rgbPwr = pwr ? 1 : 0;
                } else {
                    deviceInfo.lightness = mBrightnessValue;
                    deviceInfo.pwr = pwr ? 1 : 0;
                }

            }

        }

    }

    /**
     * Single-select grid of colour or white presets. Selecting an item sends its value through the
     * activity's shared fields.
     */
    class MyAdapter extends EBaseRecyclerAdapter<BaseCircleBean> {
        public MyAdapter(List<BaseCircleBean> list) {
            super(list, R.layout.item_color_circle);
            setSingleSelectMode(true);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            BaseCircleBean item = getItem(position);
            View tvInner = holder.get(R.id.tv_inner);
            View tvOuter = holder.get(R.id.tv_outer);
            holder.setVisible(R.id.iv_spin, item.isFixed);
            // White gets the other spin icon, presumably for contrast.
            holder.setImageResource(R.id.iv_spin, item.color == Color.WHITE ? R.mipmap.icon_spin2 : R.mipmap.icon_spin);
            ((GradientDrawable) tvInner.getBackground()).setColor(item.color);
            if (isSelected(position)) {
                tvOuter.setVisibility(View.VISIBLE);
            } else {
                tvOuter.setVisibility(View.GONE);
            }
        }
        /**
         * Colour beans set mRgb and send at once. White beans set mCWValue, send as CW, and move
         * the cw seekbar and label to match, so 0xc8 gives progress 55 and a label of 3600.
         */
        public void selectColor(int position) {
            selectPosition(position);
            if (getItem(position) instanceof RecentColorBean) {
                mRgb = getItem(position).color;
                controlColor(true);
            } else if (getItem(position) instanceof ClassicCwBean) {
                mCWValue = ((ClassicCwBean) getItem(position)).w;
                doControlDev(true, CTRL_TYPE_CW);
                int cw = Math.max(0, 255 - mCWValue);
                mSkCw.setProgress(cw);
                mTvCw.setText(getLightnessDisplay(R.string.fmt_seekbar_cw,
                        100 * ((int) Math.ceil((cw * 1.0f / 255f) * (CW_MAX - CW_MIN) + CW_MIN))));
            }
        }


        public void clearColor() {
            selectAll(false);
        }

        /**
         * Returns the first selected index, or -1 when nothing is selected. The ring listener uses
         * -1 to skip rewriting a recent slot.
         */
        public int getSelectedIndex() {
            List<Integer> selections = getSelectionIndex();
            if (selections == null || selections.isEmpty()) {
                return -1;
            }
            return selections.get(0);
        }
    }

    /**
     * Plain text grid for the fan delay choices.
     */
    static class FanDelayAdapter extends EBaseRecyclerAdapter<String> {
        public FanDelayAdapter(List<String> list) {
            super(list, R.layout.item_text_center);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position));
            holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_btn_stroke_gray_11dp);
        }
    }

    /**
     * Offers eight fixed delays and a custom entry. A fixed delay is sent through controlFan. The
     * custom entry opens the time picker with request code 110, whose result arrives in
     * onActivityResult.
     */
    private void showFanDelayDialog() {
        List<String> dataList = new ArrayList<>();
        dataList.add("1" + getString(R.string.common_time_min));
        dataList.add("3" + getString(R.string.common_time_min));
        dataList.add("5" + getString(R.string.common_time_min));
        dataList.add("10" + getString(R.string.common_time_min));
        dataList.add("15" + getString(R.string.common_time_min));
        dataList.add("30" + getString(R.string.common_time_min));
        dataList.add("1" + getString(R.string.common_time_h));
        dataList.add("2" + getString(R.string.common_time_h));
        dataList.add(getString(R.string.device_room_custom));

        View view = getLayoutInflater().inflate(R.layout.view_icon_dialog, null);
        RecyclerView rvGroove = view.findViewById(R.id.rv_groove);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.common_fan_time_off);

        FanDelayAdapter adapter = new FanDelayAdapter(dataList);
        rvGroove.setLayoutManager(new GridLayoutManager(mActivity, 3));
        int divide = EConvertUtils.dip2px(mActivity, 15);
        rvGroove.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), dataList,
                true, 0, divide, 0, 5, 5));
        rvGroove.setAdapter(adapter);
        Dialog alert = EBottomAlert.createAlert(mActivity, view);
        adapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int v, int position) {
                // The custom choice leaves time at -1, so only the picker runs. The dialog closes
                // in every case.
                int time = -1;
                switch (v) {
                    case 0:
                        time = 1;
                        break;
                    case 1:
                        time = 3;
                        break;
                    case 2:
                        time = 5;
                        break;
                    case 3:
                        time = 10;
                        break;
                    case 4:
                        time = 15;
                        break;
                    case 5:
                        time = 30;
                        break;
                    case 6:
                        time = 60;
                        break;
                    case 7:
                        time = 120;
                        break;
                    case 8:
                         EActivityStartHelper.build(mActivity, CommonSelectTimeActivity.class)
                                .withInt("FLAG_TIME_MIN", 30)
                                .withInt("FLAG_TIME_LIMIT", 4 * 60)
                                .navigation(110);
                        break;
                }

                if(time >0) {
                    controlFan(BLELightFanHelper.fanDelayOff(time));
                }
                alert.dismiss();
            }
        });
        EBottomAlert.showFullBottom(alert);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the picked minutes, or 10 if the result has no FLAG_TIME_MIN.
        if(requestCode == 110 && data !=null) {
            controlFan(BLELightFanHelper.fanDelayOff(data.getIntExtra("FLAG_TIME_MIN", 10)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens only when mDevInfo is already set after super.onCreate returns.
        if (mDevInfo != null) {
            startListen();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops status listening and saves the group models on a background thread, then
        // unregisters from EventBus.
        DevUploadDataHelper.getInstance().stopListen();
        if (mDevList != null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    StorageHelper.devUpdateList(mDevList, true);
                }
            }.start();
        }
        EventBus.getDefault().unregister(this);
    }

    private void startListen() {
        // FSL protocol lights get no status listening. Callbacks are moved to the UI thread
        // because they update widgets.
        if (mDevInfo != null && !BLEControlHelper.isFslProtocolLight(mLightType)) {
            DevUploadDataHelper.getInstance().startListen(mDevInfo, new SimpleCallback<String>() {
                @Override
                public boolean onCallback(final String data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mLightType == 44483) {
                                // For a camp lamp, the upload replaces the camp bean, is saved
                                // into the device's extend info and redraws the camp bar.
                                mCampBean = BLECampLampHelper.parseStatus(data);

                                DevExtendInfoBean devExtendInfoBean = mDevInfo.parseExtendInfo();
                                devExtendInfoBean.camp = mCampBean;
                                mDevInfo.modifyExtend(devExtendInfoBean);
                                StorageHelper.devUpdate(mDevInfo, true);

                                refreshCampLampView();
                            } else {
                                // Missing keys default to -1 and the checks need values above 0,
                                // so a reported lightness, cw or colour of 0 does not change the
                                // screen. Power falls back to on.
                                Bundle bundle = BLEControlHelper.parseLightState(data);
                                boolean pwr = bundle.getBoolean("pwr", true);

                                int lightness = bundle.getInt("lightness", -1);
                                int cwValue = bundle.getInt("w", -1);
                                int rgbValue = bundle.getInt("rgb", -1);

                                refreshPwrUI(pwr);
                                if (lightness > 0) {
                                    mBrightnessValue = lightness;
                                    int showProgress = Math.max(0, mBrightnessValue - getBleLightnessMin());
                                    mSkLightness.setProgress(showProgress);
                                    mBrightnessProgress = BLEControlHelper
                                            .getLightProgressFromValue(mBrightnessValue, getBleLightnessMin(), getShowMinBrightness());
                                    mTvLightness.setText(getLightnessDisplay(R.string.fmt_seekbar_lightness, mBrightnessProgress));
                                }
                                if (cwValue > 0) {
                                    mCWValue = cwValue;
                                    int cw = Math.max(0, 255 - mCWValue);
                                    mSkCw.setProgress(cw);
                                    mTvCw.setText(getLightnessDisplay(R.string.fmt_seekbar_cw,
                                            100 * ((int) Math.ceil((cw * 1.0f / 255f) * (CW_MAX - CW_MIN) + CW_MIN))));
                                }

                                if (rgbValue > 0) {
                                    mRgb = rgbValue;
                                }
                            }
                        }
                    });
                    return false;
                }
            });
        }
    }

    private void refreshCampLampView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIvCampLampSunSwitch.setImageResource(mCampBean.solar ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);

                // Status 0 picks icon and colour by level: up to 5 is low and red, up to 37 is 25
                // and yellow, below 70 is 50 and blue, and anything else is 100 and green.
                // Statuses 1 and 2 show the charging icon with the same colour bands. So 37 shows
                // yellow and 70 shows green.
                int battery = 0;
                int color = 0;
                switch(mCampBean.batteryStatus) {
                    case 0:
                        if(mCampBean.battery <= 5) {
                            battery = R.mipmap.icon_battery_low;
                            color = R.color.battery_red;
                        } else if(mCampBean.battery <= 37) {
                            battery = R.mipmap.icon_battery_25;
                            color = R.color.battery_yellow;
                        } else if(mCampBean.battery < 70) {
                            battery = R.mipmap.icon_battery_50;
                            color = R.color.battery_blue;
                        } else {
                            battery = R.mipmap.icon_battery_100;
                            color = R.color.battery_green;
                        }
                        break;
                    case 1:
                    case 2:
                        battery = R.mipmap.icon_battery_charge;
                        if(mCampBean.battery <= 5) {
                            color = R.color.battery_red;
                        } else if(mCampBean.battery <= 37) {
                            color = R.color.battery_yellow;
                        } else if(mCampBean.battery < 70) {
                            color = R.color.battery_blue;
                        } else {
                            color = R.color.battery_green;
                        }
                        break;
                }
                mTvCampLampBattery.setText(mCampBean.battery + "%");
                mTvCampLampBattery.setTextColor(getResources().getColor(color));
                mTvCampLampBattery.setCompoundDrawablesWithIntrinsicBounds(battery, 0, 0 ,0);
            }
        });
    }

    /**
     * Starts the BLE scan every time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BLEFastconHelper.getInstance().startScanBLEDevices();
    }

    /**
     * Formats the value, clamped at 0, into the string resource. If the text contains a bullet
     * past its first character, the part after the bullet is appended as a separate span with the
     * black foreground colour.
     */
    private CharSequence getLightnessDisplay(int formatRes, int value) {
        String format = getString(formatRes, Math.max(0, value));
        CharSequence display = format;
        final String splitFlag = "\u2022";
        int splitIndex = format.indexOf(splitFlag);
        if (splitIndex > 0) {
            display = new BLSpanUtils()
                    .append(format.substring(0, splitIndex + 1))
                    .append(format.substring(splitIndex + 1))
                    .setForegroundColor(getResources().getColor(R.color.black))
                    .create();
        }
        return display;
    }

    /**
     * Each row ties a seekbar to one HslBean. The seekbar counts steps of rate, so its max is (max
     * - min) / rate and val = min + progress * rate. The CCT row (1000..20000, rate 100) has max
     * 190, and progress 50 gives 6000.
     */
    class HSLAdapter extends EBaseRecyclerAdapter<HslBean> {
        public HSLAdapter(List<HslBean> list) {
            super(list, R.layout.item_light_hsl);
        }

        @Override
        public void onBindViewHolder(final EBaseViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            final HslBean item = getItem(position);
            holder.setText(R.id.tv_name, item.name);
            holder.setText(R.id.tv_val, String.valueOf(item.val));
            final SeekBar sk = (SeekBar) holder.get(R.id.sk_lightness);
            Drawable drawable = ContextCompat.getDrawable(DevCtrlActivity.this.mActivity, item.bgSk);
            // Insets the track image 12 px top and bottom so it draws thinner than the thumb.
            sk.setProgressDrawable(new InsetDrawable(drawable, 0, 12, 0, 12));
            sk.setMax((item.max - item.min) / item.rate);
            sk.setProgress((item.val - item.min) / item.rate);
            sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    item.val = item.min + progress * item.rate;
                    holder.setText(R.id.tv_val, String.valueOf(item.val));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // The minus and plus buttons move the seekbar by one step, and onProgressChanged then
            // updates val and the label.
            holder.setOnClickListener(R.id.iv_min, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if (item.val > item.min) {
                        sk.setProgress(sk.getProgress() - 1);
                    }
                }
            });

            holder.setOnClickListener(R.id.iv_plus, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if (item.val < item.max) {
                        sk.setProgress(sk.getProgress() + 1);
                    }
                }
            });
        }
    }

    /**
     * Mutable setting row. The adapter writes val directly, and the dialog's send button reads it.
     * rate defaults to 1.
     */
    static class HslBean {
        public String id;
        public String name;
        public int val, min, max;
        public int rate = 1;
        public int bgSk;

        public HslBean(String id, String name, int val, int min, int max, int bgSk) {
            this.id = id;
            this.name = name;
            this.val = val;
            this.min = min;
            this.max = max;
            this.bgSk = bgSk;
        }

        public HslBean(String id, String name, int val, int min, int max, int bgSk, int rate) {
            this.id = id;
            this.name = name;
            this.val = val;
            this.min = min;
            this.max = max;
            this.bgSk = bgSk;
            this.rate = rate;
        }
    }

    /**
     * Three-tab dialog for direct RGB+C+W, hue/saturation and CCT/DUV colour. The lists are built
     * once per dialog, so values survive tab switches. Next sends a 6-byte frame for the active
     * tab to the single device: power bit plus the device's lightness, then blue, red, green, then
     * two extra bytes.
     */
    private void showHslDialog() {
        // An AtomicInteger and a one-element array let the anonymous listeners change the tab
        // index and the adapter.
        final AtomicInteger tabIndex = new AtomicInteger(0);

        final List<HslBean> listRGB = new ArrayList<>();
        final List<HslBean> listHSL = new ArrayList<>();
        final List<HslBean> listCCT = new ArrayList<>();
        listRGB.add(new HslBean("r", "R", 0, 0, 255, R.mipmap.bg_rgb_r));
        listRGB.add(new HslBean("g", "G", 0, 0, 255, R.mipmap.bg_rgb_g));
        listRGB.add(new HslBean("b", "B", 0, 0, 255, R.mipmap.bg_rgb_b));
        listRGB.add(new HslBean("c", "C", 0, 0, 255, R.mipmap.bg_rgb_c));
        listRGB.add(new HslBean("w", "W", 0, 0, 255, R.mipmap.bg_rgb_w));

        listHSL.add(new HslBean("sx", getString(R.string.hsl_sx), 0, 0, 360, R.mipmap.bg_hsl_sx));
          listHSL.add(new HslBean("bhd", getString(R.string.hsl_bhd), 0, 0, 100, R.mipmap.bg_hsl_bhd));

        listCCT.add(new HslBean("sw", getString(R.string.common_color_temp), 1000, 1000, 20000, R.mipmap.bg_cct, 100));
        listCCT.add(new HslBean("duv", "DUV", 0, -1, 1, R.mipmap.bg_duv));

        final HSLAdapter[] mModeAdapter = new HSLAdapter[]{null};
        View view = getLayoutInflater().inflate(R.layout.view_light_hsl_dialog, null);
        final Dialog alert = EBottomAlert.createAlert(mActivity, view);

        final AppCompatTextView mTv1 = view.findViewById(R.id.tv_1);
        final AppCompatTextView mTv2 = view.findViewById(R.id.tv_2);
        final AppCompatTextView mTv3 = view.findViewById(R.id.tv_3);
        final RecyclerView mRvContent = view.findViewById(R.id.rv_content);
        final ClickTextView mTvCancelDialog = view.findViewById(R.id.tv_cacel);
        final ClickTextView mTvNext = view.findViewById(R.id.tv_next);

        mTvCancelDialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                alert.dismiss();
            }
        });
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                alert.dismiss();
                // Unused bytes stay 0. The HSL tab fills only bytes 1..3, so bytes 4 and 5 go out
                // as 0.
                byte[] b = new byte[6];
                switch (tabIndex.get()) {
                    case 0:
                        b[0] = (byte) (0x80 | (mDevInfo.lightness & 0x7f));
                        // RGB tab order: blue, red, green, then W and C, which is the reverse of
                        // their list order.
                        b[1] = (byte) listRGB.get(2).val;
                        b[2] = (byte) listRGB.get(0).val;
                        b[3] = (byte) listRGB.get(1).val;
                        b[4] = (byte) listRGB.get(4).val;
                        b[5] = (byte) listRGB.get(3).val;
                        break;
                    case 1:
                        // Brightness is fixed at 100 here, so only hue and saturation come from
                        // the sliders.
                        int[] hsb =
                                ColorHelper.hsbToRgb(listHSL.get(0).val, listHSL.get(1).val, 100.0f);
                        b[0] = (byte) (0x80 | (mDevInfo.lightness & 0x7f));
                        b[1] = (byte) hsb[2];
                        b[2] = (byte) hsb[0];
                        b[3] = (byte) hsb[1];
                        break;
                    case 2:
                        // cct2Rgb returns five values. Its first three are placed in the same
                        // blue, red, green order and the last two go into bytes 4 and 5.
                        int[] rgbCw = ColorHelper
                                .cct2Rgb(listCCT.get(0).val, listCCT.get(1).val);
                        b[0] = (byte) (0x80 | (mDevInfo.lightness & 0x7f));
                        b[1] = (byte) rgbCw[2];
                        b[2] = (byte) rgbCw[0];
                        b[3] = (byte) rgbCw[1];
                        b[4] = (byte) rgbCw[3];
                        b[5] = (byte) rgbCw[4];
                        break;
                }
                BLEControlHelper.getInstance().controlDevSingle(mDevInfo.addr, b);
            }
        });

        mTv1.setSelected(true);
        mTv1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_tab_bottom);
        mTv1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                tabIndex.set(0);
                mTv1.setSelected(true);
                mTv2.setSelected(false);
                mTv3.setSelected(false);
                mTv1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_tab_bottom);
                mTv2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                mTv3.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                mModeAdapter[0] = new HSLAdapter(listRGB);
                mRvContent.setAdapter(mModeAdapter[0]);
            }
        });
        mTv2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                tabIndex.set(1);
                mTv1.setSelected(false);
                mTv2.setSelected(true);
                mTv3.setSelected(false);
                mTv1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                mTv2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_tab_bottom);
                mTv3.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                mModeAdapter[0] = new HSLAdapter(listHSL);
                mRvContent.setAdapter(mModeAdapter[0]);
            }
        });
        mTv3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                tabIndex.set(2);
                mTv1.setSelected(false);
                mTv2.setSelected(false);
                mTv3.setSelected(true);
                mTv1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                mTv2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                mTv3.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_tab_bottom);
                mModeAdapter[0] = new HSLAdapter(listCCT);
                mRvContent.setAdapter(mModeAdapter[0]);
            }
        });

        mModeAdapter[0] = new HSLAdapter(listRGB);
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.setAdapter(mModeAdapter[0]);
        EBottomAlert.showFullBottom(alert);
    }

    /**
     * Shares the activity's mHighVList instance, so changes to that list show after a notify.
     */
    class HighVAdapter extends EBaseRecyclerAdapter<String> {

        public HighVAdapter() {
            super(DevCtrlActivity.this.mHighVList, R.layout.item_highv);
        }

        @Override public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position));
        }
    }
}
