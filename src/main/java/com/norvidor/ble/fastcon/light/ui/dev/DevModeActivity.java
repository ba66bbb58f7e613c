/*
 * Shows the light-effect scenes for one device, or for a room or batch of devices, and sends the
 * chosen scene over BLE through BLEControlHelper. initData reads the Intent extras and resolves
 * batch addresses. initView relies on those fields: it works out the capability flags, fills the
 * delay, RGB and cold/warm scene grids from XML resources, and hides the grids that do not apply.
 * A click in one grid clears the selection in the others. RGB and cold/warm scenes share mModeBean
 * and mJiffies with the speed bar, and doControl sends the stored speed. Delay scenes are sent at
 * once, and the ones with ids 0 and 1 can be tuned in a bottom dialog that stores raw slider
 * values.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.app.Dialog;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseSceneBean;
import com.norvidor.ble.fastcon.light.bean.SceneBean;
import com.norvidor.ble.fastcon.light.bean.SceneNewBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClick100Listener;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each grid's click listener also clears the selection in the other grids, so only one scene
 * across the whole screen appears selected at a time.
 */
public class DevModeActivity extends ETitleActivity {

    /**
     * Parcelable DeviceInfo for single-device control; when it is absent the screen sends group
     * commands for a room or batch instead.
     */
    public static final String FLAG_DATA         = "FLAG_DATA";
    /**
     * Light type used to decide RGB support when no device is passed; it defaults to 43050.
     */
    public static final String FLAG_TYPE         = "FLAG_TYPE";
    /**
     * Optional room id; the default of -1 makes getRoomId fall back to RoomCacheHelper.
     */
    public static final String FLAG_ROOM_ID      = "FLAG_ROOM_ID";
    /**
     * Camp mode value: 1 hides the RGB and cold/warm grids, 2 hides the delay-scene grid, and any
     * other value hides neither.
     */
    public static final String FLAG_CAMP_MODE    = "FLAG_CAMP_MODE";
    /**
     * Array of device short addresses; when present, the capability flags are aggregated over
     * these devices instead of the room's devices.
     */
    public static final String FLAG_BATCH = "FLAG_BATCH";
    private DeviceInfo mDevInfo;

    /**
     * Room id from FLAG_ROOM_ID, or -1 when that extra was not given.
     */
    private int mTempGroupId;
    private RecyclerView      mRvContentRgb;
    private RecyclerView      mRvContentNew;
    private ImageView         mIvMin;
    private ImageView         mIvPlus;
    private SeekBar           mSkLightness;
    private TextView          mTvSpeed;
    /**
     * Currently selected RGB or cold/warm scene; null disables the speed controls and turns
     * doControl into a no-op.
     */
    private SceneBean         mModeBean;
    private MyAdapter         mRgbAdapter;
    private MyAdapter         mCwAdapter;
    private MyDelayAdapter    mNewAdapter;
    private TextView          mTvTipRgb;
    private TextView          mTvTipNew;
    private TextView          mTvTipCw;
    private RecyclerView      mRvContentCw;
    private RelativeLayout    mRlBottom;

    private List<SceneBean>    mLangList    = new ArrayList<>();
    private List<SceneBean>    mCwList      = new ArrayList<>();
    private List<SceneNewBean> mNewSceneList = new ArrayList<>();

    /**
     * The capability flags are set in initView before any scene list is loaded, because
     * getSceneBeans reads mIsSupportColorJump while parsing.
     */
    private boolean            mIsSupportColorJump = false;
    private boolean            mIsSupportDelay     = false;
    private boolean            mIsSupportRGB       = false;
    private boolean            mIsSupportCw        = false;
    private boolean            mIsSupportW         = false;

    /**
     * Lowest device brightness used when delay-scene slider values are converted; for groups it is
     * the maximum across the lights that support scene control.
     */
    private int mMinBrightness = 1;

    private int mLightType;
    private int mCampMode;
    private int[] mShortAddArray;

    /**
     * Speed value sent with a scene, normally seek progress + 1, so 1..101 with the bar max of
     * 100.
     */
    private int mJiffies = 1;

    /**
     * Devices resolved from FLAG_BATCH addresses; addresses with no known device are left out.
     */
    private ArrayList<DeviceInfo> mDevList = new ArrayList<DeviceInfo>();

    /**
     * Devices whose capabilities are merged in group mode: the batch list if it is non-empty,
     * otherwise the devices stored for the room.
     */
    private List<DeviceInfo> mRoomDevList = new ArrayList<>();

    private final int mMinShow = 1;

    /**
     * An explicit non-negative room id from the Intent takes priority over the cached current
     * room.
     */
    private int getRoomId() {
        if (mTempGroupId >= 0) {
            return mTempGroupId;
        } else {
            return RoomCacheHelper.getRoomId();
        }
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_mode;
    }

    @Override
    protected void initData() {
        // Without FLAG_DATA, mDevInfo stays null and every later branch uses group control.
        mDevInfo = this.getIntent().getParcelableExtra(FLAG_DATA);
        mLightType = this.getIntent().getIntExtra(FLAG_TYPE, 43050);
        mTempGroupId = getIntent().getIntExtra(FLAG_ROOM_ID, -1);
        mCampMode = getIntent().getIntExtra(FLAG_CAMP_MODE, 0);
        mShortAddArray = getIntent().getIntArrayExtra(FLAG_BATCH);
        // Cleared first so a second call does not duplicate devices.
        mDevList.clear();
        if(mShortAddArray != null){
            // The helper's device list is refreshed from storage before lookup, so getDevByAddr
            // can find devices by their stored addresses.
            BLEControlHelper.getInstance().setDevList(StorageHelper.devQueryAll());
            for(int addr : mShortAddArray){
                DeviceInfo device = BLEControlHelper.getInstance().getDevByAddr(addr);
                if(device != null){
                    mDevList.add(device);
                }
            }
        }
    }

    /**
     * Replaces the RGB scene list with the entries parsed from scene_rgb.
     */
    public void loadSceneList() {
        mLangList.clear();
        mLangList.addAll(getSceneBeans(R.xml.scene_rgb));
    }

    /**
     * Replaces the cold/warm list with scene_cw entries; appendSceneList must run after this so
     * the white scenes are not cleared.
     */
    public void loadCwSceneList() {
        mCwList.clear();
        mCwList.addAll(getSceneBeans(R.xml.scene_cw));
    }

    /**
     * Appends the white-only scenes to mCwList without clearing it, so the cold/warm grid shows
     * cold/warm scenes first and then white scenes.
     */
    public void appendSceneList() {
        mCwList.addAll(getSceneBeans(R.xml.scene_w));
    }

    /**
     * Walks the parser events and builds one SceneBean per item tag. A parse error is caught and
     * the beans read so far are still returned.
     */
    private List<SceneBean> getSceneBeans(int resId) {
        XmlResourceParser xml = this.getResources().getXml(resId);
        List<SceneBean> list = new ArrayList<>();
        int jump = 0;
        try {
            while (xml.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlResourceParser.START_TAG) {
                    if (xml.getName().equals("item")) {
                        SceneBean bean = new SceneBean();
                        bean.name = xml.getAttributeResourceValue(null, "name", -1);
                        bean.icon = xml.getAttributeResourceValue(null, "icon", -1);
                        bean.id = xml.getAttributeIntValue(null, "id", 0);
                        bean.isJump = xml.getAttributeBooleanValue(null, "isJump", false);
                        // Items whose mode attribute has fewer than three characters are skipped;
                        // the parser is advanced before continue, otherwise the loop would read
                        // the same tag forever.
                        String colorAbility = xml.getAttributeValue(null, "mode");
                        if(colorAbility.length() < 3){
                            xml.next();
                            continue;
                        }
                        // The first three characters are dropped and the rest is padded to an even
                        // length so it converts to whole bytes, e.g. a remainder of "123" becomes
                        // "0123", which is two bytes.
                        colorAbility = colorAbility.substring(3);
                        if (colorAbility.length() % 2 == 1) {
                            colorAbility = "0" + colorAbility;
                        }
                        bean.mode = EConvertUtils.hexStr2Bytes(colorAbility);
                        if (bean.mode != null && bean.mode.length > 0) {
                            // With color-jump support the first mode byte gets 0xc0 added for jump
                            // scenes and 0x40 for others; e.g. a first byte of 0x01 becomes 0xC1
                            // or 0x41. Byte addition wraps on overflow.
                            if (mIsSupportColorJump) {
                                jump = bean.isJump ? 0xc0 : 0x40;
                            } else {
                                jump = 0;
                            }
                            bean.mode[0] += jump;
                        }
                        ELogUtils.i("jyq_color_jump", "colorAbility-> " + colorAbility + ", " + jump);
                        list.add(bean);
                    }
                }
                xml.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Ids 0 and 1 are taken from the saved configuration when one exists; otherwise, and for every
     * other id, the defaults come from the XML attributes.
     */
    public void loadNewSceneList() {
        mNewSceneList.clear();
        XmlResourceParser xml = this.getResources().getXml(R.xml.scene_new);
        try {
            while (xml.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlResourceParser.START_TAG) {
                    if (xml.getName().equals("item")) {
                        int id = xml.getAttributeIntValue(null, "id", 0);
                        if (id == 0 || id == 1) {
                            SceneNewBean bean = StorageHelper.readLightModeCfg(id);
                            if (bean != null) {
                                // A saved id 1 entry has its start replaced by mMinBrightness, so
                                // mMinBrightness must be computed before this runs, as initView
                                // does.
                                if (id == 1) {
                                    bean.start = mMinBrightness;
                                }
                                mNewSceneList.add(bean);
                            } else {
                                genNewSceneItem(xml, id);
                            }
                        } else {
                            genNewSceneItem(xml, id);
                        }
                    }
                }
                xml.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing numeric attributes default to 0 and missing resource attributes to -1; the bean is
     * appended to mNewSceneList.
     */
    private void genNewSceneItem(XmlResourceParser xml, int id) {
        SceneNewBean bean = new SceneNewBean();
        bean.id = id;
        bean.name = xml.getAttributeResourceValue(null, "name", -1);
        bean.icon = xml.getAttributeResourceValue(null, "icon", -1);
        bean.time = xml.getAttributeIntValue(null, "time", 0);
        bean.start = xml.getAttributeIntValue(null, "start", 0);
        bean.interval = xml.getAttributeIntValue(null, "interval", 0);
        bean.step = xml.getAttributeIntValue(null, "step", 0);
        bean.count = xml.getAttributeIntValue(null, "count", 0);
        bean.cold = xml.getAttributeIntValue(null, "cold", 0);
        bean.warm = xml.getAttributeIntValue(null, "warm", 0);
        mNewSceneList.add(bean);
    }

    @Override
    protected void initView() {
        setTitle(R.string.device_fun_pattern);

        mTvTipRgb = this.findViewById(R.id.tv_tip);
        mTvTipNew = this.findViewById(R.id.tv_tip1);
        mTvTipCw = this.findViewById(R.id.tv_tip_cw);
        mRvContentRgb = this.findViewById(R.id.rv_content);
        mRvContentNew = this.findViewById(R.id.rv_content1);
        mRvContentCw = this.findViewById(R.id.rv_content_cw);
        mIvMin = this.findViewById(R.id.iv_min);
        mIvPlus = this.findViewById(R.id.iv_plus);
        mSkLightness = this.findViewById(R.id.sk_lightness);
        mTvSpeed = this.findViewById(R.id.tv_speed);
        mRlBottom = this.findViewById(R.id.rl_bottom);

        // Speed progress therefore runs from 0 to 100.
        mSkLightness.setMax(100);

        mIsSupportDelay = mDevInfo != null && mDevInfo.supportSceneControl();

        if (mDevInfo != null) {
            // A single device counts as RGB unless it is white-only, cold/warm-only, or one of the
            // listed types.
            mIsSupportRGB = !BLEFastconHelper.isLightW(mDevInfo.getType()) && !BLEFastconHelper.isLightCW(mDevInfo.getType())
                    && mDevInfo.getType() != 44601 && mDevInfo.getType() != 44060
                    && mDevInfo.getType() != 44495 ;
            // Cold/warm scenes need both the device's CW switch flag and a type that is CW, RGBCW
            // or one of the listed types.
            mIsSupportCw = mDevInfo.supportCwSwitch() && (BLEFastconHelper.isLightCW(mDevInfo.getType()) || (BLEFastconHelper.isLightRGBCW(mDevInfo.getType())
                    || mDevInfo.getType() == 43709 || mDevInfo.getType() == 44495
            || mDevInfo.getType() == 44493)) ;
            mMinBrightness = mDevInfo.minBrightness();
            mIsSupportW = mDevInfo.supportWhiteMode();
            mIsSupportColorJump = mDevInfo.supportColorJump();
        } else {
            // In group mode RGB support comes only from FLAG_TYPE. The other flags start false and
            // are set below if any light supports them.
            mIsSupportRGB = BLEFastconHelper.isLightRGBCW(mLightType)
                    || mLightType == 43168
                    || mLightType == 43169
                    || mLightType == 44493
                    || mLightType == 44483
                    || mLightType == 43709;
            mIsSupportDelay = false;
            mIsSupportCw = false;
            mIsSupportW = false;
            // Color jump starts true and stays true only if every light in the list supports it,
            // because the jump bit is added once for all devices.
            mIsSupportColorJump = true;
            mRoomDevList.clear();
            if(mDevList != null && !mDevList.isEmpty()){
                mRoomDevList.addAll(mDevList);
            }else{
                StorageHelper.devQueryByRoom(getRoomId(), mRoomDevList);
            }
            for (DeviceInfo devInfo : mRoomDevList) {
                // Devices that are not lights do not affect the capabilities.
                if(!BLEControlHelper.isLight(devInfo.getType())) continue;
                if (devInfo.supportSceneControl()) {
                    mIsSupportDelay = true;
                    mMinBrightness = Math.max(mMinBrightness, devInfo.minBrightness());
                }
                if (devInfo.supportCwSwitch()) {
                    mIsSupportCw = true;
                }
                if (devInfo.supportWhiteMode()) {
                    mIsSupportW = true;
                }
                if(!devInfo.supportColorJump()){
                    mIsSupportColorJump = false;
                }
            }
        }

        // The delay grid needs delay-scene support and is hidden in camp mode 2.
        if (mIsSupportDelay && mCampMode != 2) {
            loadNewSceneList();
            mNewAdapter = new MyDelayAdapter(mNewSceneList);
            mRvContentNew.setLayoutManager(new GridLayoutManager(EAppUtils.getApp(), 2));
            mRvContentNew.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mNewSceneList, true, 0, 20, 3, 5, 5));
            mRvContentNew.setAdapter(mNewAdapter);
            mNewAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {

                @Override
                public void onClick(int position, int viewType) {
                    //clear other seletion
                    setSpeedView(null);
                    if (mRgbAdapter != null) {
                        mRgbAdapter.selectAll(false);
                    }
                    if (mCwAdapter != null) {
                        mCwAdapter.selectAll(false);
                    }

                    // getSendBean converts the configurable scenes (ids 0 and 1) from slider form
                    // to device values before sending.
                    SceneNewBean bean = mNewAdapter.getItem(position);
                    if (mDevInfo != null) {
                        BLEControlHelper.getInstance()
                            .controlDelayScene(mDevInfo.addr, getSendBean(bean));
                    } else {
                        BLEControlHelper.getInstance()
                            .controlGroupDelayScene(getRoomId(), getSendBean(bean));
                    }
                }
            });
        } else {
            mTvTipNew.setVisibility(View.GONE);
            mRvContentNew.setVisibility(View.GONE);
        }

        if (mCampMode != 1) {
            if (mIsSupportRGB) {
                loadSceneList();
                mRgbAdapter = new MyAdapter(mLangList);
                mRvContentRgb.setLayoutManager(new GridLayoutManager(EAppUtils.getApp(), 2));
                mRvContentRgb
                        .addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mLangList, true, 0, 20, 3, 5, 5));
                mRvContentRgb.setAdapter(mRgbAdapter);
                setupAdapter(mRgbAdapter, 0);
            }
            // One cold/warm grid serves both capabilities: cold/warm scenes first, then white
            // scenes appended after them.
            if (mIsSupportCw || mIsSupportW) {
                if (mIsSupportCw) {
                    loadCwSceneList();
                }
                if (mIsSupportW) {
                    appendSceneList();
                }
                mCwAdapter = new MyAdapter(mCwList);
                mRvContentCw.setLayoutManager(new GridLayoutManager(EAppUtils.getApp(), 2));
                mRvContentCw.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mCwList, true, 0, 20, 3, 5, 5));
                mRvContentCw.setAdapter(mCwAdapter);
                // Index 1 tells the shared click handler that this is the cold/warm grid, so it
                // clears the RGB grid.
                setupAdapter(mCwAdapter, 1);
            }
            if (!mIsSupportRGB) {
                mTvTipRgb.setVisibility(View.GONE);
                mRvContentRgb.setVisibility(View.GONE);
            }
            if (!mIsSupportCw && !mIsSupportW) {
                mTvTipCw.setVisibility(View.GONE);
                mRvContentCw.setVisibility(View.GONE);
            }
        } else {
            mTvTipRgb.setVisibility(View.GONE);
            mRvContentRgb.setVisibility(View.GONE);
            mTvTipCw.setVisibility(View.GONE);
            mRvContentCw.setVisibility(View.GONE);
        }

        // The speed controls start disabled until an RGB or cold/warm scene is selected.
        setSpeedView(null);

        tvLightnessStart = this.findViewById(R.id.tv_lightness_start);
        skLightness = this.findViewById(R.id.sk_lightness);
        tvLightnessEnd = this.findViewById(R.id.tv_lightness_end);
        skLightnessEnd = this.findViewById(R.id.sk_lightness_end);
        tvCnt = findViewById(R.id.tv_cnt);
    }

    /**
     * adapterIndex 0 means the RGB grid and 1 the cold/warm grid. A click clears the delay grid
     * and the other grid, then selects and sends the scene.
     */
    private void setupAdapter(MyAdapter myAdapter, final int adapterIndex) {

        myAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {

            @Override
            public void onClick(int position, int viewType) {
                //clear other seletion
                if (mNewAdapter != null) {
                    mNewAdapter.selectAll(false);
                }
                if (adapterIndex == 0) {
                    if (mCwAdapter != null) {
                        mCwAdapter.selectAll(false);
                    }
                } else if (adapterIndex == 1) {
                    if (mRgbAdapter != null) {
                        mRgbAdapter.selectAll(false);
                    }
                }

                // setSpeedView must run first: it sets mModeBean and loads that scene's stored
                // speed into mJiffies, which doControl then sends.
                setSpeedView((SceneBean) myAdapter.getItem(position));
                doControl();
            }
        });
    }

    @Override
    protected void setListener() {
        boolean supportColorTimer = mDevInfo != null && mDevInfo.supportColorTimer();

        mSkLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 50 gives mJiffies 51 and shows 50; progress 0 still shows 1
                // because of the clamp.
                mJiffies = progress + 1;
                mTvSpeed.setText(getString(R.string.fmt_seekbar_speed, Math.max(1, progress * 100 / mSkLightness.getMax())));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The command is sent only when the drag ends, not at every progress step.
                doControl();
            }
        });

        mIvMin.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View view) {
                // Example: from progress 10 (mJiffies 11) mJiffies becomes 10 and progress 9; the
                // progress listener sets mJiffies back to 10. The guard keeps progress at 1 or
                // more.
                if (mSkLightness.getProgress() > 1) {

                    mJiffies--;
                    mSkLightness.setProgress(Math.max(1, mJiffies - 1));
                    mTvSpeed.setText(getString(R.string.fmt_seekbar_speed, Math.max(1, mJiffies - 1)));
                    doControl();
                }
            }
        });

        mIvPlus.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View view) {
                // The step is 2 when progress is 0 and 1 otherwise. The new progress is mJiffies -
                // 1, at least 1, and the result is sent immediately.
                if (mSkLightness.getProgress() < mSkLightness.getMax()) {
                    if (mSkLightness.getProgress() == 0) {
                        mJiffies += 2;
                    } else {
                        mJiffies++;
                    }
                    mSkLightness.setProgress(Math.max(1, mJiffies - 1));
                    mTvSpeed.setText(getString(R.string.fmt_seekbar_speed, Math.max(1, mJiffies - 1)));
                    doControl();
                }
            }
        });
    }

    /**
     * With null the bottom bar is grayed out, disabled and reset to 0. With a scene, the stored
     * speed s sets progress to max(0, s - 1); e.g. s = 30 gives progress 29, shown as 29.
     */
    private void setSpeedView(SceneBean mode) {
        mModeBean = mode;
        if (mModeBean == null) {
            mRlBottom.setForeground(new ColorDrawable(getResources().getColor(R.color.transparent_gray)));
            mSkLightness.setEnabled(false);
            mIvMin.setEnabled(false);
            mIvPlus.setEnabled(false);
            mSkLightness.setProgress(0);
            mTvSpeed.setText(getString(R.string.device_mode_speed) + " " + getString(R.string.common_no_support));
        } else {
            mRlBottom.setForeground(null);
            mSkLightness.setEnabled(true);
            mIvMin.setEnabled(true);
            mIvPlus.setEnabled(true);
            int def = Math.max(0, StorageHelper.readSceneSpeed(mModeBean) - 1);
            mSkLightness.setProgress(def);
            mTvSpeed.setText(getString(R.string.fmt_seekbar_speed, Math.max(1, def * 100 / mSkLightness.getMax())));

            // Assigned after setProgress so the stored speed overrides the progress + 1 that the
            // seek listener just wrote.
            mJiffies = StorageHelper.readSceneSpeed(mModeBean);
        }
    }

    /**
     * The speed is saved per scene id before any inversion. Jump scenes invert it when color jump
     * is supported: mJiffies 1 sends 102 and 101 sends 2.
     */
    private void doControl() {
        if (mModeBean == null) return;
        StorageHelper.saveSceneSpeed(mModeBean.id, mJiffies);
        int speed= mJiffies;
        if(mModeBean.isJump && mIsSupportColorJump){
            //jump mode支持速度修改
            speed = 103 - mJiffies;
        }
        ELogUtils.i("jyq_mode", String.format(Locale.ENGLISH, "Bean=%s, jiffies=%d", getString(
                        mModeBean.name), speed));
        // Scene ids of 3000 and above give group type 2, ids from 2000 to 2999 give 1, and lower
        // ids give 0; only the group command takes this value.
        int groupType = 0;
        if(mModeBean.id >= 3000){
            groupType = 2;
        }else if(mModeBean.id >= 2000){
            groupType = 1;
        }
        if (mDevInfo == null) {
            BLEControlHelper.getInstance().controlLightGroupScene(getRoomId(), speed, mModeBean.mode, groupType);
        } else {
            BLEControlHelper.getInstance().controlLightScene(mDevInfo.addr, speed, mModeBean.mode);
        }
    }

    /**
     * Single-select adapter shared by the RGB and cold/warm grids. The selected item shows black
     * text and a selected background.
     */
    class MyAdapter extends EBaseRecyclerAdapter<BaseSceneBean> {

        public MyAdapter(List<? extends BaseSceneBean> mList) {
            super((List<BaseSceneBean>) mList, R.layout.item_dev_mode);
            this.setAutoSelect(true);
            this.setSingleSelectMode(true);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).name);
            holder.setTextColorRes(R.id.tv_name, isSelected(position) ? R.color.text_music_black : R.color.text_music_gray);
            holder.setImageResource(R.id.iv_icon, getItem(position).icon);
            holder.setSelect(R.id.rl_content, isSelected(position));
        }

        public BaseSceneBean getSelectedMode() {
            List<BaseSceneBean> selection = this.getSelection();
            return selection.get(0);
        }
    }

    /**
     * Single-select adapter for delay scenes. The first two positions also show a settings icon
     * that opens showCfgDialog for that bean.
     */
    class MyDelayAdapter extends EBaseRecyclerAdapter<SceneNewBean> {

        public MyDelayAdapter(List<? extends SceneNewBean> mList) {
            super((List<SceneNewBean>) mList, R.layout.item_dev_mode);
            this.setAutoSelect(true);
            this.setSingleSelectMode(true);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            final SceneNewBean bean = getItem(position);
            holder.setText(R.id.tv_name, bean.name);
            holder.setTextColorRes(R.id.tv_name, isSelected(position) ? R.color.text_music_black : R.color.text_music_gray);
            holder.setImageResource(R.id.iv_icon, bean.icon);
            holder.setSelect(R.id.rl_content, isSelected(position));
            // The settings icon goes by position, so it matches the configurable ids 0 and 1 only
            // when those items come first in scene_new.
            if (position == 0 || position == 1) {
                holder.setVisible(R.id.iv_cfg, View.VISIBLE);
                holder.setOnClickListener(R.id.iv_cfg, new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        showCfgDialog(bean);
                    }
                });
            } else {
                holder.setVisible(R.id.iv_cfg, View.GONE);
            }
        }

        public SceneNewBean getSelectedMode() {
            List<SceneNewBean> selection = this.getSelection();
            return selection.get(0);
        }
    }

    /**
     * Fills the dialog from the bean's stored slider values: start, end, cold/warm and the
     * step-count picker. Save converts them to device values, sends them, and then stores the raw
     * values again.
     */
    private void showCfgDialog(final SceneNewBean bean) {

        if (bean == null) {
            return;
        }

        View view = this.getLayoutInflater().inflate(R.layout.view_light_mode_cfg_dialog, null);
        final NumberPicker numberPicker = view.findViewById(R.id.wheel_count);
        TextView tvShort = view.findViewById(R.id.tv_save);
        final TextView tvCnt = view.findViewById(R.id.tv_cnt);
        final TextView tvLightnessStart = view.findViewById(R.id.tv_lightness_start);
        final SeekBar skLightness = view.findViewById(R.id.sk_lightness);
        final TextView tvLightnessEnd = view.findViewById(R.id.tv_lightness_end);
        final SeekBar skLightnessEnd = view.findViewById(R.id.sk_lightness_end);
        ImageView ivMin = view.findViewById(R.id.iv_min);
        ImageView ivPlus = view.findViewById(R.id.iv_plus);
        ImageView ivMinEnd = view.findViewById(R.id.iv_min_end);
        ImageView ivPlusEnd = view.findViewById(R.id.iv_plus_end);

        // The start slider runs 0..99 and its label shows progress + 1, so 1..100; the end slider
        // runs 0..100.
        skLightness.setMax(99);
        skLightnessEnd.setMax(100);

        // Here bean.start and bean.interval hold raw slider positions as stored by save2Sdcard,
        // not device brightness.
        int progressStart = bean.start;
        tvLightnessStart.setText(getString(R.string.light_mode_cfg_lightness_start_fmt, progressStart + 1));
        skLightness.setProgress(progressStart);

        int progressEnd = bean.interval;
        tvLightnessEnd.setText(getString(R.string.light_mode_cfg_lightness_end_fmt, progressEnd));
        skLightnessEnd.setProgress(progressEnd);

        // Each +/- button moves its slider by one within 0..max; the slider's change listener then
        // updates the label.
        ivMin.setOnClickListener(new OnSingleClick100Listener() {

            @Override
            public void doOnClick(View view) {
                if (skLightness.getProgress() > 0) {
                    skLightness.setProgress(skLightness.getProgress() - 1);
                }
            }
        });

        ivPlus.setOnClickListener(new OnSingleClick100Listener() {

            @Override
            public void doOnClick(View view) {
                if (skLightness.getProgress() < skLightness.getMax()) {
                    skLightness.setProgress(skLightness.getProgress() + 1);
                }
            }
        });

        ivMinEnd.setOnClickListener(new OnSingleClick100Listener() {

            @Override
            public void doOnClick(View view) {
                if (skLightnessEnd.getProgress() > 0) {
                    skLightnessEnd.setProgress(skLightnessEnd.getProgress() - 1);
                }
            }
        });

        ivPlusEnd.setOnClickListener(new OnSingleClick100Listener() {

            @Override
            public void doOnClick(View view) {
                if (skLightnessEnd.getProgress() < skLightnessEnd.getMax()) {
                    skLightnessEnd.setProgress(skLightnessEnd.getProgress() + 1);
                }
            }
        });

        skLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvLightnessStart.setText(getString(R.string.light_mode_cfg_lightness_start_fmt, progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        skLightnessEnd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvLightnessEnd.setText(getString(R.string.light_mode_cfg_lightness_end_fmt, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final ImageView mIvMinCw = view.findViewById(R.id.iv_min_cw);
        final ImageView mIvPlusCw = view.findViewById(R.id.iv_plus_cw);
        final SeekBar mSkCw = view.findViewById(R.id.sk_cw);
        final TextView mTvCw = view.findViewById(R.id.tv_cw);

        mSkCw.setMax(255);
        // The buttons move the slider by 2.55 per press, rounded; e.g. 100 becomes round(102.55) =
        // 103.
        final float mCwStep = mSkCw.getMax() / 100.0f;

        // The slider is the complement of warm, clamped at 0 if warm exceeds 255.
        int cwProgress = Math.max(0, 255 - bean.warm);
        mSkCw.setProgress(cwProgress);
        // Label example: progress 0 shows 2700, 255 shows 6500, and 128 shows ceil(46.07) * 100 =
        // 4700.
        mTvCw.setText(getString(R.string.fmt_seekbar_cw, (int) (Math.ceil(cwProgress * 1.0f / 255 * 38 + 27)) * 100));

        mIvMinCw.setOnClickListener(new OnSingleClick100Listener() {

            @Override
            public void doOnClick(View view) {
                if (mSkCw.getProgress() > 0) {
                    mSkCw.setProgress(Math.max(0, Math.round(mSkCw.getProgress() - mCwStep)));
                }
            }
        });

        mIvPlusCw.setOnClickListener(new OnSingleClick100Listener() {

            @Override
            public void doOnClick(View view) {
                if (mSkCw.getProgress() < mSkCw.getMax()) {
                    mSkCw.setProgress(Math.min(mSkCw.getMax(), Math.round(mSkCw.getProgress() + mCwStep)));
                }
            }
        });

        mSkCw.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 0(暖)-255(冷)   bcd (27-65) * 100
                bean.warm = 255 - progress;
                // bean.warm changes as the slider moves, before Save is pressed.
                mTvCw.setText(getString(R.string.fmt_seekbar_cw, (int) (Math.ceil(progress * 1.0f / 255 * 38 + 27) * 100)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                tvCnt.setText(getString(R.string.light_mode_cfg_step_cnt_fmt, newVal));
            }
        });

        // Keeps the picker's inner text field from taking focus, so the value changes only by
        // scrolling.
        numberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // bean.count holds the raw picker value stored by save2Sdcard.
        numberPicker.setValue(bean.count);
        tvCnt.setText(getString(R.string.light_mode_cfg_step_cnt_fmt, bean.count));
        final Dialog alert = EBottomAlert.createAlert(mActivity, view);
        EBottomAlert.showFullBottom(alert);

        tvShort.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                alert.dismiss();
                // Maps the start slider 0..99 onto mMinBrightness..127 and the end slider 0..100
                // onto 0..127. Example with min 1: start 49 gives 62 + 1 = 63 and end 100 gives
                // 127, so count is 64 and picker value 10 gives interval 600 / 64 = 9.
                float factor = (127 - mMinBrightness) / 99.0f;
                int start = (int) (skLightness.getProgress() * factor) + mMinBrightness;
                int end = (int) (skLightnessEnd.getProgress() * 1.27f);
                bean.start = start;
                // Step is -1 when the ramp dims and +1 otherwise; count is the number of steps,
                // and the picker value times 60 is spread over them, with a minimum of 1.
                bean.step = start > end ? -1 : 1;
                bean.count = Math.abs(end - start);
                bean.interval = Math.max(1, numberPicker.getValue() * 60/ Math.max(1, bean.count));
                // Cold is the complement of warm, so the two always add up to 255.
                bean.cold = 255 - bean.warm;

                if (mDevInfo != null) {
                    BLEControlHelper.getInstance().controlDelayScene(mDevInfo.addr, bean);
                } else {
                    BLEControlHelper.getInstance().controlGroupDelayScene(getRoomId(), bean);
                }
                // Runs after sending and overwrites the converted fields with raw slider values,
                // so the bean in the list is back in the form that getSendBean and this dialog
                // expect.
                save2Sdcard(skLightness, skLightnessEnd, bean, numberPicker);
            }
        });
    }

    /**
     * Stores raw UI positions rather than device values: start is the start slider, interval the
     * end slider and count the picker value. The step direction is set by comparing the two raw
     * slider values.
     */
    private void save2Sdcard(SeekBar skLightness, SeekBar skLightnessEnd, SceneNewBean sceneNewBean, NumberPicker numberPicker) {
        int start = skLightness.getProgress();
        int interval = skLightnessEnd.getProgress();
        sceneNewBean.start = start;
        sceneNewBean.step = start > interval ? -1 : 1;
        sceneNewBean.count =  numberPicker.getValue();
        sceneNewBean.interval = interval;

        StorageHelper.saveLightModeCfg(sceneNewBean);
    }

    /**
     * Beans other than ids 0 and 1 are sent unchanged. Those two are converted into a new bean
     * with the same formula as the dialog's Save, so the listed bean keeps its slider form.
     */
    private SceneNewBean getSendBean(SceneNewBean bean){
        if(bean.id != 0 && bean.id != 1){
            return bean;
        }
        SceneNewBean sendBean = new SceneNewBean();
        float factor = (127 - mMinBrightness) / 99.0f;
        int start = (int) (bean.start * factor) + mMinBrightness;
        // For example, an end slider value of 50 maps to (int) 63.5 = 63.
        int end = (int) (bean.interval * 1.27f);// 0~127
        sendBean.start = start;
        sendBean.step = start > end ? -1 : 1;
        sendBean.count = Math.abs(end - start);
        // Example: a picker value of 5 over 40 steps gives 300 / 40 = 7.
        sendBean.interval = Math.max(1, bean.count * 60 / Math.max(1, sendBean.count));
        sendBean.cold = bean.cold;
        sendBean.warm = bean.warm;
        return sendBean;
    }

    /**
     * Set in initView from the activity layout; showCfgDialog declares locals with the same names
     * that point to the dialog's own views.
     */
    private SeekBar skLightnessEnd;
    private TextView tvCnt;
    private TextView tvLightnessEnd;
    private SeekBar skLightness;
    private TextView tvLightnessStart;

}
