/*
 * Lets the user edit a 2.4G radar sensor scene action for one device or fixed group: a power
 * switch, three scene ids for the high, mid and low slots, and two delay times. A hex command from
 * the intent, or from the panel button's command, is parsed by BLEControlHelper into mRadarParams,
 * which refreshView then paints. The click handlers and scene picker results edit mRadarParams and
 * the mSceneValue fields in place. On save, and only when the screen was opened with
 * FLAG_FROM_COMMAND, the values are re-encoded into a payload for the device or the group's first
 * member and returned as a hex string.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.blelight.interfaces.SimpleCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.VRadarSensorSceneBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.radar.RadarSensorDelayTimeSelectorHelper;
import com.norvidor.ble.fastcon.light.ui.radar24g.CommonSelectSceneActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.Locale;

public class SceneContent24gRadarSensorActivity extends ETitleActivity {

    /**
     * FLAG_COMMAND is both the input key for the hex command and the output key for the rebuilt
     * command that onClickSave returns; FLAG_FROM_COMMAND decides whether the input command is
     * used and whether saving returns one.
     */
    public static final String FLAG_FROM_COMMAND        = "FLAG_FROM_COMMAND";
    public static final String FLAG_DATA                = "FLAG_DATA";
    public static final String FLAG_GROUP               = "FLAG_GROUP";
    public static final String FLAG_COMMAND             = "FLAG_COMMAND";
    public static final String FLAG_SCENE               = "FLAG_SCENE";
    public static final String FLAG_PANEL_BTN           = "FLAG_PANEL_BTN";

    private LinearLayout      mLlContent;
    private TextView          mTvTip;
    private ImageView         mIvState;
    private TextView          mTvScene1;
    private TextView          mTvScene2;
    private TextView          mTvScene3;
    private TextView          mTvSave;
    private LinearLayout      mLlScene1;
    private LinearLayout      mLlScene2;
    private LinearLayout      mLlScene3;
    private LinearLayout      mLlDelayHigh;
    private TextView          mTvDelayHigh;
    private LinearLayout      mLlDelayMid;
    private TextView          mTvDelayMid;
    private DeviceInfo        mDevInfo;
    private FixedGroupInfo    mGroupInfo;
    /**
     * Scene ids for the high, mid and low slots; the default of 1 is overwritten in initView
     * through refreshView and initBri1..3, and getCmd copies these into mRadarParams on save.
     */
    private int               mSceneValue1 = 1;
    private int               mSceneValue2 = 1;
    private int               mSceneValue3 = 1;
    private String            mInitCommand;
    private DeviceSceneInfo   mPanelBtn;
    private boolean           mHasInitCommand;
    /**
     * Working copy of the decoded parameters; initViewBySceneCommand replaces it with the parsed
     * object, so this initial instance only matters until then.
     */
    protected VRadarSensorSceneBean mRadarParams = new VRadarSensorSceneBean();
    private boolean         mPersonalCmdEdit;

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_content_24g_sensor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_dev_state));
    }

    @Override
    protected void initData() {
        // These fields must be filled before initView runs, because initView reads mDevInfo,
        // mGroupInfo, mPanelBtn and the command flags to choose its tip text and command source.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mGroupInfo = getIntent().getParcelableExtra(FLAG_GROUP);
        mPanelBtn = getIntent().getParcelableExtra(FLAG_PANEL_BTN);
        mInitCommand = getIntent().getStringExtra(FLAG_COMMAND);
        mHasInitCommand = getIntent().getBooleanExtra(FLAG_FROM_COMMAND, false);
        mPersonalCmdEdit = getIntent().getBooleanExtra("FLAG_PERSONAL_CMD_EDIT",false);
    }

    @Override
    protected void initView() {
        mTvTip = findViewById(R.id.tv_tip);
        mIvState = findViewById(R.id.iv_state);
        mTvScene1 = findViewById(R.id.tv_scene_1);
        mTvScene2 = findViewById(R.id.tv_scene_2);
        mTvScene3 = findViewById(R.id.tv_scene_3);
        mTvSave = findViewById(R.id.tv_next);
        mLlScene1 = findViewById(R.id.ll_scene_1);
        mLlScene2 = findViewById(R.id.ll_scene_2);
        mLlScene3 = findViewById(R.id.ll_scene_3);
        mLlDelayHigh = findViewById(R.id.ll_delay_high);
        mTvDelayHigh = findViewById(R.id.tv_delay_high);
        mLlDelayMid = findViewById(R.id.ll_delay_mid);
        mTvDelayMid = findViewById(R.id.tv_delay_mid);
        mLlContent = findViewById(R.id.ll_content);
        // The layout's own save button is hidden; saving goes through the title bar check icon
        // instead.
        mTvSave.setVisibility(View.GONE);
        setRightImgOnClickListener(R.mipmap.icon_title_check, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                onClickSave();
            }
        });
        // The tip names the device when one was passed, otherwise the group.
        if (mDevInfo != null) {
            mTvTip.setText(getString(R.string.tip_scene_select_light_param, mDevInfo.name));
        } else {
            mTvTip.setText(getString(R.string.tip_scene_select_light_param, mGroupInfo.name));
        }
        // Starts in the off state so the content stays hidden until refreshView applies the parsed
        // onoff flag.
        changeViewByPwr(false);
        // Command source order: the explicit FLAG_COMMAND string when FLAG_FROM_COMMAND is set,
        // else the panel button's stored command, else null, which is still passed through
        // hexStr2Bytes and parse24gRadarParam.
        if (mHasInitCommand){
            initViewBySceneCommand(mInitCommand);
        }else if (mPanelBtn == null) {
            initViewBySceneCommand(null);
        }else {
            initViewBySceneCommand(mPanelBtn.command);
        }
    }

    /**
     * The ImageView tag holds the power state as a Boolean so the click listener can read it back;
     * INVISIBLE rather than GONE keeps the content's space in the layout while it is hidden.
     */
    private void changeViewByPwr(boolean isOn) {
        if (isOn) {
            mIvState.setTag(true);
            mIvState.setImageResource(R.mipmap.icon_switch_on);
            mLlContent.setVisibility(View.VISIBLE);
        } else {
            mIvState.setTag(false);
            mIvState.setImageResource(R.mipmap.icon_switch_off);
            mLlContent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Decodes the hex command into bytes, replaces mRadarParams with the parsed result, then
     * refreshes every control from it.
     */
    private void initViewBySceneCommand(String mInitCommand) {
        ELogUtils.d("jyq_scene", "initViewBySceneCommand: "+mInitCommand);
        byte[] bytes = EConvertUtils.hexStr2Bytes(mInitCommand);
        mRadarParams = BLEControlHelper.parse24gRadarParam(bytes);
        refreshView();
    }

    /**
     * Only onoff equal to 1 counts as on. initBri1..3 both label the scene rows and store the ids
     * in mSceneValue1..3, which getCmd later reads.
     */
    public void refreshView() {
        changeViewByPwr(mRadarParams.onoff == 1);
        initBri1(mRadarParams.high_sceneId);
        initBri2(mRadarParams.mid_sceneId);
        initBri3(mRadarParams.low_sceneId);
        mTvDelayHigh.setText(formatDelayTime(mRadarParams.delay_time1));
        mTvDelayMid.setText(formatDelayTime(mRadarParams.delay_time2));
    }

    @Override
    protected void setListener() {
        mIvState.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The tag is read back as changeViewByPwr set it; if the cast throws, the state is
                // treated as on, so this click turns it off.
                Boolean isOn;
                try {
                    isOn = (Boolean) mIvState.getTag();
                } catch (Exception e) {
                    isOn = true;
                }
                changeViewByPwr(!isOn);
                // XOR with 1 inverts the old state: was on gives 1 ^ 1 = 0, was off gives 0 ^ 1 =
                // 1, matching the view just switched.
                mRadarParams.onoff = (isOn ? 1 : 0) ^ 1;
            }
        });
        // Each scene row opens a single-select scene picker seeded with the slot's current id;
        // request codes 111, 222 and 333 tell onActivityResult which slot to update.
        mLlScene1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, CommonSelectSceneActivity.class)
                        .withBoolean("TAG_MULTI_SELECT", false)
                        .withInt("TAG_SCENE",mSceneValue1)
                        .navigation(111);
            }
        });
        mLlScene2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, CommonSelectSceneActivity.class)
                        .withBoolean("TAG_MULTI_SELECT", false)
                        .withInt("TAG_SCENE",mSceneValue2)
                        .navigation(222);
            }
        });
        mLlScene3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, CommonSelectSceneActivity.class)
                        .withBoolean("TAG_MULTI_SELECT", false)
                        .withInt("TAG_SCENE",mSceneValue3)
                        .navigation(333);
            }
        });
        mLlDelayHigh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // delay_time1 is held in seconds and split for the picker into minutes and
                // seconds, so 125 becomes 2 and 5. The device from getDelayRangeDev sets the
                // picker's maximum minutes and the flag used to validate the chosen value.
                final int delayTime = mRadarParams.delay_time1;
                DeviceInfo delayRangeDev = getDelayRangeDev();
                final int maxDelayTime = BLEControlHelper.getRadarSensorDelayMaxMinutes(delayRangeDev);
                final int checkDelayTime = BLEControlHelper.getRadarSensorDelayCheckFlag(delayRangeDev);
                RadarSensorDelayTimeSelectorHelper.show(mActivity, (delayTime / 60), (delayTime % 60), getString(R.string.common_delay_setting1), maxDelayTime, new SimpleCallback<Integer>() {
                    @Override
                    public void onCallback(Integer value) {
                        // A value that fails checkDelayTime is dropped, leaving the previous delay
                        // in mRadarParams and on screen.
                        if (!BLEControlHelper.checkDelayTime(value, checkDelayTime)) {
                            return;
                        }
                        mRadarParams.delay_time1 = value;
                        mTvDelayHigh.setText(formatDelayTime(value));

                    }
                });
            }
        });
        mLlDelayMid.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Same flow as the high delay row, but it reads and writes delay_time2 and the mid
                // label.
                final int delayTime = mRadarParams.delay_time2;
                DeviceInfo delayRangeDev = getDelayRangeDev();
                final int maxDelayTime = BLEControlHelper.getRadarSensorDelayMaxMinutes(delayRangeDev);
                final int checkDelayTime = BLEControlHelper.getRadarSensorDelayCheckFlag(delayRangeDev);
                RadarSensorDelayTimeSelectorHelper.show(mActivity, (delayTime / 60), (delayTime % 60), getString(R.string.common_delay_setting), maxDelayTime, new SimpleCallback<Integer>() {
                    @Override
                    public void onCallback(Integer value) {
                        if (!BLEControlHelper.checkDelayTime(value, checkDelayTime)) {
                            return;
                        }
                        mRadarParams.delay_time2 = value;
                        mTvDelayMid.setText(formatDelayTime(value));

                    }
                });
            }
        });
    }

    private void onClickSave() {
        // Only a screen opened with a command returns an encoded result; otherwise RESULT_OK is
        // set with an empty intent. When getCmd returns null the screen stays open and no result
        // is set.
        if (mHasInitCommand) {
            byte[] cmd = getCmd();
            if (cmd == null) {
                return;
            }
            String cmdStr = EConvertUtils.bytes2HexStr(cmd);
            Intent mIntent = new Intent();
            mIntent.putExtra(FLAG_COMMAND, cmdStr);
            setResult(RESULT_OK, mIntent);
            back();
        } else {
            setResult(RESULT_OK, new Intent());
            back();
        }
    }

    /**
     * Picks the device whose limits govern the delay pickers: the given device, else the group's
     * first member looked up in storage, else null; BLEControlHelper receives whatever this
     * returns, null included.
     */
    private DeviceInfo getDelayRangeDev() {
        if (mDevInfo != null) {
            return mDevInfo;
        }
        if (mGroupInfo != null) {
            if (mGroupInfo.containDidList != null && !mGroupInfo.containDidList.isEmpty()) {
                String did = mGroupInfo.containDidList.get(0);
                return StorageHelper.devQueryById(did);
            }
        }
        return null;
    }

    /**
     * Renders seconds as two-digit minutes and seconds with the unit labels, so 125 gives 02, the
     * minute label, 05, the second label; Locale.ENGLISH keeps the digits ASCII whatever the
     * device locale.
     */
    private String formatDelayTime(Integer delayTime) {
        return String.format(Locale.ENGLISH, "%02d%s%02d%s", (delayTime / 60), getString(R.string.common_time_min), (delayTime % 60), getString(R.string.common_time_sec));
    }

    /*获取导出命令*/
    private byte[] getCmd() {
        // The picked scene ids are copied into mRadarParams first, so the payload carries the
        // latest selections rather than the parsed ones. The address comes from the device or, for
        // a group, from its first member found in storage.
        mRadarParams.high_sceneId = mSceneValue1;
        mRadarParams.mid_sceneId = mSceneValue2;
        mRadarParams.low_sceneId = mSceneValue3;
        int addr = 0;
        if (mDevInfo != null) {
            addr = mDevInfo.addr;
        } else {
            if (mGroupInfo.containDidList != null && !mGroupInfo.containDidList.isEmpty()) {
                String did = mGroupInfo.containDidList.get(0);
                DeviceInfo deviceInfo = StorageHelper.devQueryById(did);
                if (deviceInfo != null) {
                    addr = deviceInfo.addr;
                }
            }
        }
        // If no address can be resolved, the command is null and onClickSave returns no result.
        if (addr == 0) return null;
        // This payload is what onClickSave hex-encodes and returns under FLAG_COMMAND.
        byte[] cmd24gRadarParamPayload = BLEControlHelper.getInstance().get24gRadarParamPayload(addr, true, mRadarParams);
        ELogUtils.d("jyq_scene", "saveSceneCommand: " + EConvertUtils.bytes2HexStr(cmd24gRadarParamPayload));
        return cmd24gRadarParamPayload;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: any returned intent carrying a TAG_SCENE object updates the
        // slot matching the request code, and other codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            RoomSceneInfo info = data.getParcelableExtra("TAG_SCENE");
            if (info != null) {
                switch (requestCode) {
                    case 111:
                        initBri1(info.sceneId);
                        break;
                    case 222:
                        initBri2(info.sceneId);
                        break;
                    case 333:
                        initBri3(info.sceneId);
                        break;
                }
            }
        }
    }

    /**
     * Labels slot three with the stored scene's name, or the not-bound text when no scene has that
     * id. A query exception is only printed, and the id is stored either way, so getCmd still
     * sends it.
     */
    private void initBri3(int sceneId3) {
        try {
            RoomSceneInfo roomSceneInfo = StorageHelper.queryRoomSceneById(sceneId3);
            mTvScene3.setText(roomSceneInfo == null ? getString(R.string.common_not_bond) : roomSceneInfo.name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSceneValue3 = sceneId3;
    }

    /**
     * Same as initBri3 for the mid slot: the label falls back to the not-bound text, and
     * mSceneValue2 is set even if the lookup throws.
     */
    private void initBri2(int sceneId2) {
        try {
            RoomSceneInfo roomSceneInfo = StorageHelper.queryRoomSceneById(sceneId2);
            mTvScene2.setText(roomSceneInfo == null ? getString(R.string.common_not_bond) : roomSceneInfo.name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSceneValue2 = sceneId2;
    }

    /**
     * Same as initBri3 for the high slot: the label falls back to the not-bound text, and
     * mSceneValue1 is set even if the lookup throws.
     */
    private void initBri1(int sceneId1) {
        try {
            RoomSceneInfo roomSceneInfo = StorageHelper.queryRoomSceneById(sceneId1);
            mTvScene1.setText(roomSceneInfo == null? getString(R.string.common_not_bond) : roomSceneInfo.name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSceneValue1 = sceneId1;

    }
}
