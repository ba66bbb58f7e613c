/*
 * Shows a grid of remote-control buttons for one sub-device and either sends each pressed button's
 * command over BLE or, in learn mode, opens the key-pairing screen for it. The device arrives
 * through the launching intent, and its type code picks a fixed button set, or for two codes a set
 * read from the downloaded IR profile. The profile (mProfile) is fetched once through
 * DataUploadHelper and is replaced whenever an EventRmKeyPairSuccess event arrives. Each time it
 * changes, refreshView rebuilds mBtnList so that icons show which keys have codes. Learn mode is
 * entered from the title-bar menu or the FLAG_LEARN extra, and back() leaves it.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLECurtainHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevDetailActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRmKeyPairSuccess;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmBtnInfo;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickImageView;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.CommonPopup;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RmCommonActivity extends ETitleActivity {

    /**
     * Intent extra key for the DeviceInfo parcelable. The same key passes the device on to
     * DevDetailActivity and RmTvKeyPairPreActivity.
     */
    public static final String FLAG_DATA    = "FLAG_DATA";
    /**
     * Boolean intent extra that opens the screen straight into learn mode. In that case back()
     * closes the screen instead of returning to normal mode.
     */
    public static final String FLAG_LEARN   = "FLAG_LEARN";

    private       DeviceInfo        mDeviceInfo;
    /**
     * The one list instance that MyAdapter displays. It is final and only ever cleared and
     * refilled in place, so the adapter's reference stays valid and notifyDataSetChanged is enough
     * to show new contents.
     */
    private final List<RmBtnInfo>   mBtnList       = new ArrayList<>(16);
    private       ImageView         mIvIcon;
    private       RecyclerView      mRvContent;
    private       MyAdapter         mModeAdapter;
    /**
     * True after the user picks the learn entry from the menu. back() resets it to false.
     */
    private       boolean           mIsLearnMode   = false;
    private       boolean           mIsInitLearn   = false;
    /**
     * Cleared by refreshView for the four motor type codes. When false, the menu button goes
     * straight to device details and offers no learn entry.
     */
    private       boolean           mIsSupportLearn = true;
    /**
     * The IR profile, which stays null until the pull in initBtnState succeeds or a pairing event
     * supplies one. While it is null, every key is treated as having a code.
     */
    private RmJsonIrFileBean mProfile;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_common;
    }

    @Override
    protected void initData() {
        mDeviceInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mIsInitLearn = getIntent().getBooleanExtra(FLAG_LEARN, false);
        if (mDeviceInfo == null) {
            finish();
            return;
        }
        // Stores the device's parsed index in RmBLEHelper's static field, which is shared with the
        // helper's other users, before any command or pairing screen can run.
        RmBLEHelper.mAddIndex = mDeviceInfo.parseRmIndex();
    }

    /**
     * Rebuilds mBtnList and the header icon from the device type code. Each RmBtnInfo carries a
     * label, an icon chosen by getBtnImgByTag (which depends on the current mode and profile), and
     * a tag that sendCmd later turns into a payload. A type code with no case leaves the list
     * empty.
     */
    private void refreshView() {
        mBtnList.clear();
        switch (mDeviceInfo.getType()) {
            // 风扇
            case 44846:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_fan_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.common_pwr), getBtnImgByTag("power"), "power"));
                mBtnList.add(new RmBtnInfo(getString(R.string.device_ac_speed), getBtnImgByTag("wind_speed"), "wind_speed"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_fan_shake), getBtnImgByTag("oscillating"), "oscillating"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_fan_type), getBtnImgByTag("wind_type"), "wind_type"));
                mBtnList.add(new RmBtnInfo(getString(R.string.device_fun_timer), getBtnImgByTag("timer"), "timer"));
                break;
            // 门
            case 44849:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_door_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.common_on), getBtnImgByTag("motor_open"), "motor_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_stop), getBtnImgByTag("motor_pause"), "motor_pause"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_off), getBtnImgByTag("motor_close"), "motor_close"));
                break;
            // 衣架
            case 45669:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_coathanger_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.common_up), getBtnImgByTag("dry_up"), "dry_up"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_pause), getBtnImgByTag("dry_pause"), "dry_pause"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_down), getBtnImgByTag("dry_down"), "dry_down"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_dry_dring), getBtnImgByTag("drying"), "drying"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_dry_air_drying), getBtnImgByTag("airdrying"), "airdrying"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_dry_xiaodu), getBtnImgByTag("sterilize"), "sterilize"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_dry_light_on), getBtnImgByTag("lamp_on"), "lamp_on"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_dry_light_off), getBtnImgByTag("lamp_off"), "lamp_off"));
                break;
            // These four codes differ only in how many open/close pairs they add: 43525 adds one
            // pair, 43474 two, 43463 three and 43680 four. Each pair's tags are numbered
            // switchN_open and switchN_close.
            case 43525:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_switch_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 1), getBtnImgByTag("switch1_open"), "switch1_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 1), getBtnImgByTag("switch1_close"), "switch1_close"));
                break;
            case 43474:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_switch_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 1), getBtnImgByTag("switch1_open"), "switch1_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 1), getBtnImgByTag("switch1_close"), "switch1_close"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 2), getBtnImgByTag("switch2_open"), "switch2_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 2), getBtnImgByTag("switch2_close"), "switch2_close"));
                break;
            case 43463:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_switch_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 1), getBtnImgByTag("switch1_open"), "switch1_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 1), getBtnImgByTag("switch1_close"), "switch1_close"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 2), getBtnImgByTag("switch2_open"), "switch2_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 2), getBtnImgByTag("switch2_close"), "switch2_close"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 3), getBtnImgByTag("switch3_open"), "switch3_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 3), getBtnImgByTag("switch3_close"), "switch3_close"));
                break;
            case 43680:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_switch_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 1), getBtnImgByTag("switch1_open"), "switch1_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 1), getBtnImgByTag("switch1_close"), "switch1_close"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 2), getBtnImgByTag("switch2_open"), "switch2_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 2), getBtnImgByTag("switch2_close"), "switch2_close"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 3), getBtnImgByTag("switch3_open"), "switch3_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 3), getBtnImgByTag("switch3_close"), "switch3_close"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_open, 4), getBtnImgByTag("switch4_open"), "switch4_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.fmt_relay_close, 4), getBtnImgByTag("switch4_close"), "switch4_close"));
                break;
            // 窗帘
            case 45153:
            case 45995:
                // The motor types send fixed BLE motor commands in sendCmd rather than learned
                // codes, so learning is switched off for them.
                mIsSupportLearn = false;
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_curtain_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_motor_open), getBtnImgByTag("motor_open"), "motor_open"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_stop), getBtnImgByTag("motor_pause"), "motor_pause"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_motor_close), getBtnImgByTag("motor_close"), "motor_close"));
                break;
            // 卷帘
            case 45610:
            case 45994:
                mIsSupportLearn = false;
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_volume_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.common_up), getBtnImgByTag("motor_up"), "motor_up"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_stop), getBtnImgByTag("motor_pause"), "motor_pause"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_down), getBtnImgByTag("motor_down"), "motor_down"));
                break;
            // 空气净化器
            case 45662:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_air_evolver_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_power), getBtnImgByTag("power"), "power"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_automatic), getBtnImgByTag("automatic"), "automatic"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_timer), getBtnImgByTag("timer"), "timer"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_fan_speed), getBtnImgByTag("windspeed"), "windspeed"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_sleep), getBtnImgByTag("sleep"), "sleep"));
                break;
            // 加湿器
            case 45666:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_humidifier_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_power), getBtnImgByTag("power"), "power"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_gear), getBtnImgByTag("position"), "position"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_timer), getBtnImgByTag("timer"), "timer"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_fan_speed), getBtnImgByTag("windspeed"), "windspeed"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_sleep), getBtnImgByTag("sleep"), "sleep"));
                break;
            // 热水器
            case 45663:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_water_heater_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_power), getBtnImgByTag("power"), "power"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_temp_decrease), getBtnImgByTag("temperature_decrease"), "temperature_decrease"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_temp_increase), getBtnImgByTag("temperature_increase"), "temperature_increase"));
                // These two tags are used verbatim as lookup keys by getBtnImgByTag,
                // RmBLEHelper.getBleTypeByName and getKeyNameByTag, so they must keep exactly
                // these characters.
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_keep_warm), getBtnImgByTag("中温保温"), "中温保温"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_order), getBtnImgByTag("预约洗浴"), "预约洗浴"));
                break;
            // 扫地机
            case 45667:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_sweeper_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_power), getBtnImgByTag("power"), "power"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_automatic), getBtnImgByTag("automatic"), "automatic"));
                mBtnList.add(new RmBtnInfo(getString(R.string.rm_charge), getBtnImgByTag("charge"), "charge"));
                mBtnList.add(new RmBtnInfo(getString(R.string.cmd_timer), getBtnImgByTag("timer"), "timer"));
                break;
            // 电灯
            case 45152:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_light_200);
                mBtnList.add(new RmBtnInfo(getString(R.string.common_on), getBtnImgByTag("on"), "on"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_off), getBtnImgByTag("off"), "off"));
                // Brightness up and down share one label string, told apart by the appended + or
                // -.
                mBtnList.add(new RmBtnInfo(getString(R.string.common_lightness) + "+", getBtnImgByTag("bright"), "bright"));
                mBtnList.add(new RmBtnInfo(getString(R.string.common_lightness) + "-", getBtnImgByTag("dim"), "dim"));
                // The local_extend tag does not send anything itself. sendCmd opens the
                // extra-effects dialog from showExtendDialog instead.
                mBtnList.add(new RmBtnInfo(getString(R.string.rmac_external_key), getBtnImgByTag("local_extend"), "local_extend"));
                break;
            // 自定义按键，按键取自红外文件
            case 44850:
            case 45534:
                mIvIcon.setImageResource(R.mipmap.icon_device_rm_diy_switch_200);
                // For these two codes the buttons come from the profile's function list rather
                // than from a fixed set.
                getBtnFromFile();
                break;
        }
        // Skipped on the first call from initView, because the adapter is created only after the
        // list is filled. Later calls may come from the profile-download callback, so the notify
        // is posted to the UI thread.
        if (mModeAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mModeAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Makes one button per function-list entry, all with the same default icon. Each button keeps
     * the entry's function as its tag and the entry's type, which sendCmd sends as the payload
     * byte. With no profile or no list, the normal-mode grid is empty.
     */
    private void getBtnFromFile() {
        mBtnList.clear();
        if (mProfile != null && mProfile.functionList!=null) {
            for (RmJsonIrFileBean.FunctionListBean bean : mProfile.functionList) {
                mBtnList.add(new RmBtnInfo(bean.name, R.mipmap.icon_rm_tv_default_normal_extend, bean.function, bean.type));
            }
        }
        // Learn mode appends an add tile. Its extend_add tag makes sendCmd ask for a name and
        // create a new key.
        if (mIsLearnMode) {
            mBtnList.add(new RmBtnInfo(getString(R.string.common_add), R.mipmap.icon_extend_add, "extend_add"));
        }
        if (mModeAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mModeAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void initView() {
        // Must run before any pairing screen can post EventRmKeyPairSuccess, or onEvent would miss
        // the updated profile.
        EventBus.getDefault().register(this);
        // Created before initBtnState, which shows this dialog while the profile is pulled.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        setTitle(mIsInitLearn ? getString(R.string.rm_key_learn) : mDeviceInfo.name);
        // The views must be found before refreshView, which sets the header icon.
        initViews();
        // Passing false means a failed first download is silent. The buttons then stay built with
        // a null profile, so every key looks as if it has a code.
        initBtnState(false);
        refreshView();

        // Built after the first refreshView, so it wraps the already-filled mBtnList. Three
        // columns, with a 15 dp spacing passed to the divider.
        mModeAdapter = new MyAdapter(mBtnList);
        mRvContent.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mBtnList, false, 0, EConvertUtils.dip2px(mActivity, 15), 0, 1, 1));
        mRvContent.setAdapter(mModeAdapter);
    }

    /**
     * Pulls the profile only when none is loaded yet, and otherwise just redraws the grid. From
     * the learn menu it is called with true: a failed pull there shows an error dialog whose
     * button calls back(), which returns the screen to normal mode.
     */
    private void initBtnState(boolean showAlertWhenFail) {
        if (mProfile == null) {
            mLoadingDialog.show();
            DataUploadHelper.getInstance().pullRmSubDevInfoFromFamily(mDeviceInfo, new SimpleCallback<RmJsonIrFileBean>() {
                @Override
                public boolean onCallback(RmJsonIrFileBean bean) {
                    mLoadingDialog.dismiss();
                    if (bean != null) {
                        mProfile = bean;
                        refreshView();
                    } else {
                        if (showAlertWhenFail) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EAlertUtils.showSimpleDialog(getString(R.string.rm_script_parse_error), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            back();
                                        }
                                    });
                                }
                            });
                        }
                    }

                    // The callback always returns false, whether the pull succeeded or not.
                    return false;
                }
            });
        } else {
            refreshView();
        }
    }

    private void initViews() {
        mIvIcon = findViewById(R.id.iv_icon);
        mRvContent = findViewById(R.id.rv_content);
    }

    @Override
    protected void setListener() {
        setRightClickListener();
    }

    /**
     * Installs the menu button action. back() calls this again because entering learn mode hides
     * the button with setRightGone.
     */
    private void setRightClickListener() {
        setRightImgOnClickListener(R.mipmap.icon_more, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The two-entry popup appears only if the device type allows learning and
                // StorageHelper.isPhoneB() is false. Otherwise the button opens device details
                // directly.
                if (mIsSupportLearn && !StorageHelper.isPhoneB()) {
                    List<String> list = new ArrayList<>();
                    list.add(getString(R.string.device_detail));
                    list.add(getString(R.string.rm_key_learn));
                    CommonPopup popup = new CommonPopup(mActivity, list, new EBaseRecyclerAdapter.OnClickListener() {
                        @Override
                        public void onClick(int position, int id) {
                            switch (position) {
                                case 0:
                                    EActivityStartHelper.build(mActivity, DevDetailActivity.class).withParcelable(FLAG_DATA, mDeviceInfo).navigation();
                                    break;
                                case 1:
                                    // The mode flag is set before initBtnState, so the refreshView
                                    // it triggers computes learn-mode icons and adds the add tile
                                    // for file-driven types.
                                    mIsLearnMode = true;
                                    initBtnState(true);
                                    setRightGone();
                                    setTitle(R.string.rm_key_learn);
                                    break;
                            }
                        }
                    });
                    popup.show(mTvRight);
                } else {
                    EActivityStartHelper.build(mActivity, DevDetailActivity.class).withParcelable(FLAG_DATA, mDeviceInfo).navigation();
                }

            }
        });
    }

    /**
     * Picks a button icon resource for a tag. An empty tag gives 0, which the adapters treat as a
     * text-only button. In normal mode, code presence comes from hasCode, which maps motor_up and
     * motor_down onto motor_open and motor_close. In learn mode the tag must match a profile
     * function exactly. For example, with a profile that lists only motor_open, motor_up counts as
     * coded in normal mode but not in learn mode.
     */
    private int getBtnImgByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return 0;
        }

        if (tag.equalsIgnoreCase("local_extend")) {
            return R.mipmap.icon_rm_tv_default_normal_extend;
        }

        boolean hasCode;
        if (!mIsLearnMode && !mIsInitLearn) {
            hasCode = hasCode(tag);
        } else {
            // 没有红外文件时按已有码显示
            hasCode = mProfile == null;
            if (mProfile != null) {
                for (RmJsonIrFileBean.FunctionListBean bean : mProfile.functionList) {
                    if (bean.function != null && bean.function.equals(tag)) {
                        hasCode = true;
                        break;
                    }
                }
            }
        }

        // RmBLEHelper.getIconByTag returns a mipmap name, which EAppUtils turns into a resource
        // id.
        return EAppUtils.getMipmapResId(RmBLEHelper.getIconByTag(tag, hasCode, false));
    }

    /**
     * Reports whether the profile has a code for the tag. With no profile it answers true, so
     * nothing is greyed out before the profile loads.
     */
    private boolean hasCode(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        if (mProfile == null) {
            return true;
        } else {
            // Up/down motor tags are checked against the open/close entries. For example, a
            // profile holding motor_close makes motor_down count as coded.
            String mappingTag = tag;
            if (tag.equals("motor_up")) {
                mappingTag = "motor_open";
            } else if (tag.equals("motor_down")) {
                mappingTag = "motor_close";
            }
            for (RmJsonIrFileBean.FunctionListBean bean : mProfile.functionList) {
                if (bean.function != null && bean.function.equals(mappingTag)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Dispatches a button press. The extend_add and local_extend tags open dialogs. In normal mode
     * any other tag becomes a BLE payload that is sent to the device address. In either learn mode
     * the press instead opens the pairing screen for that key with the current profile.
     */
    public void sendCmd(RmBtnInfo rmBtnInfo) {
        ELogUtils.i("rm_cmd", "sendCmd: " + JSON.toJSONString(rmBtnInfo));
        if (rmBtnInfo.tag.equals("extend_add")) {
            EEditAlert.show(mActivity, getString(R.string.rmac_input_name), "", "", new SimpleCallback<String>() {
                @Override
                public boolean onCallback(String s) {
                    if (TextUtils.isEmpty(s)) {
                        EToastUtils.show(mActivity, getString(R.string.common_input_empty));
                        return false;
                    }
                    // When no profile has loaded, a fresh one is created so the new key can be
                    // added to it.
                    if (mProfile == null) {
                        mProfile = new RmJsonIrFileBean();
                    }
                    // The new key's type is one past the current list size. For example, three
                    // existing functions give type 4, which the file-driven branch below later
                    // sends as the byte 0x04.
                    int type = mProfile.functionList.size() + 1;
                    RmJsonIrFileBean.FunctionListBean bean = new RmJsonIrFileBean.FunctionListBean("extend", s, type, null);
                    // The key is added to mProfile before the pairing screen opens, and that
                    // screen receives the same profile together with the new key.
                    mProfile.functionList.add(bean);
                    EActivityStartHelper.build(mActivity, RmTvKeyPairPreActivity.class).withParcelable("FLAG_TAG", bean).withParcelable("FLAG_JSON", mProfile).withParcelable(FLAG_DATA, mDeviceInfo).navigation();
                    // Returns false both after the empty-name toast and after opening the pairing
                    // screen.
                    return false;
                }
            });
        } else if (rmBtnInfo.tag.equals("local_extend")) {
            showExtendDialog();
        } else {
            if (!mIsLearnMode && !mIsInitLearn) {
                byte[] payload = null;
                if (mDeviceInfo.getType() == 44850 || mDeviceInfo.getType() == 45534) {
                    // File-driven types send the button's type as one byte, which keeps only its
                    // low 8 bits. For example, type 260 is sent as 0x04.
                    payload = new byte[]{(byte) rmBtnInfo.type};
                } else if (mDeviceInfo.getType() == 45153 || mDeviceInfo.getType() == 45610
                        || mDeviceInfo.getType() == 45995 || mDeviceInfo.getType() == 45994) {
                    // 电机命令：1 开/上，2 关/下，3 停
                    switch (rmBtnInfo.tag) {
                        case "motor_open":
                        case "motor_up":
                            payload = BLECurtainHelper.genMotorCommand(1);
                            break;
                        case "motor_pause":
                            payload = BLECurtainHelper.genMotorCommand(3);
                            break;
                        case "motor_close":
                        case "motor_down":
                            payload = BLECurtainHelper.genMotorCommand(2);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Fixed-layout types map the tag to a single command byte through
                    // RmBLEHelper.getBleTypeByName.
                    payload = new byte[]{RmBLEHelper.getBleTypeByName(rmBtnInfo.tag)};
                }
                BLEControlHelper.getInstance().controlDevSingle(mDeviceInfo.addr, payload);
            } else {
                // The key name comes from RmBLEHelper.getKeyNameByTag rather than from the button
                // label. mProfile can still be null here if the pull failed.
                RmJsonIrFileBean.FunctionListBean bean = new RmJsonIrFileBean.FunctionListBean(rmBtnInfo.tag, RmBLEHelper.getKeyNameByTag(rmBtnInfo.tag), rmBtnInfo.type, null);

                EActivityStartHelper.build(mActivity, RmTvKeyPairPreActivity.class).withParcelable("FLAG_TAG", bean).withParcelable("FLAG_JSON", mProfile).withParcelable(FLAG_DATA, mDeviceInfo).navigation();
            }
        }
    }

    /**
     * Only type 45152 has extra effects. Each of the eight entries is text with a colour from
     * getTextColorByTag, and sendCmd sends each through the getBleTypeByName path. For any other
     * type the list stays empty and no dialog appears.
     */
    private void showExtendDialog() {
        List<RmBtnInfo> list = new ArrayList<>();
        if (mDeviceInfo.getType() == 45152) {
            list.add(new RmBtnInfo(getString(R.string.rm_extend_shanshuo), "flash", getTextColorByTag("flash")));
            list.add(new RmBtnInfo(getString(R.string.rm_extend_pinshan), "strobe", getTextColorByTag("strobe")));
            list.add(new RmBtnInfo(getString(R.string.rm_extend_jianbian), "fade", getTextColorByTag("fade")));
            list.add(new RmBtnInfo(getString(R.string.rm_extend_rouhe), "smooth", getTextColorByTag("smooth")));
            list.add(new RmBtnInfo(getString(R.string.rm_extend_lan), "blue", getTextColorByTag("blue")));
            list.add(new RmBtnInfo(getString(R.string.rm_extend_huang), "yellow", getTextColorByTag("yellow")));
            list.add(new RmBtnInfo(getString(R.string.rm_extend_hong), "red", getTextColorByTag("red")));
            list.add(new RmBtnInfo(getString(R.string.rm_extend_lv), "green", getTextColorByTag("green")));

        }
        if (!list.isEmpty()) {
            showRmBtnDialog(getString(R.string.rm_title_dialog_extend), list);
        }

    }

    /**
     * In both modes a key without a code is grey. A coded key is drawn in the theme colour in
     * learn mode and in black otherwise. With no profile, hasCode is true, so nothing is grey.
     */
    private int getTextColorByTag(String tag) {
        if (mIsLearnMode) {
            return getResources().getColor(hasCode(tag) ? R.color.theme_normal : R.color.text_music_gray);
        } else {
            return getResources().getColor(hasCode(tag) ? R.color.black : R.color.text_music_gray);
        }
    }

    /**
     * Opens a bottom sheet whose three-column grid uses MyExtendAdapter. The dialog is passed to
     * the adapter so that a press can close it.
     */
    private void showRmBtnDialog(String title, List<RmBtnInfo> list) {
        View view = getLayoutInflater().inflate(R.layout.view_icon_dialog, null);
        Dialog dlg = EBottomAlert.createAlert(mActivity, view);

        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        RecyclerView rv = view.findViewById(R.id.rv_groove);
        MyExtendAdapter adapter = new MyExtendAdapter(list, dlg);
        rv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rv.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), list, false, 0, EConvertUtils.dip2px(mActivity, 15), 0, 1, 1));
        rv.setAdapter(adapter);

        EBottomAlert.showFullBottom(dlg);
    }

    /**
     * Grid adapter for the extra-effects sheet. Both the icon and the text button send the
     * command. The sheet closes only in learn mode, because that press moves on to the pairing
     * screen; in normal mode it stays open so several effects can be sent in a row.
     */
    class MyExtendAdapter extends EBaseRecyclerAdapter<RmBtnInfo> {

        private Dialog dlg;
        public MyExtendAdapter(List<RmBtnInfo> list,Dialog dlg) {
            super(list, R.layout.item_rm_btn);
            this.dlg = dlg;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            RmBtnInfo item = getItem(position);

            holder.setOnClickListener(R.id.iv_icon, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    ((ClickImageView) v).clearColorFilter();

                    sendCmd(item);
                    if (dlg != null && mIsLearnMode) {
                        dlg.dismiss();
                    }
                }
            });
            holder.setOnClickListener(R.id.tv_btn, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    ((ClickTextView) v).clearColorFilter();

                    sendCmd(item);
                    if (dlg != null && mIsLearnMode) {
                        dlg.dismiss();
                    }
                }
            });
            // One of three layouts is chosen from icon and name. A zero icon with a name gives a
            // text button, an icon with a name gives an icon with a label, and an icon without a
            // name gives the icon alone.
            if (item.icon == 0 && item.name != null) {
                holder.setVisible(R.id.iv_icon, View.GONE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.tv_btn, View.VISIBLE);
                holder.setText(R.id.tv_btn, item.name);
                holder.setTextColor(R.id.tv_btn, item.textColor);
            } else if (item.icon != 0 && item.name != null) {
                holder.setVisible(R.id.iv_icon, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.VISIBLE);
                holder.setVisible(R.id.tv_btn, View.GONE);
                holder.setText(R.id.tv_name, item.name);
                holder.setTextColor(R.id.tv_btn, item.textColor);
                holder.setImageResource(R.id.iv_icon, item.icon);
            } else if (item.icon != 0 && item.name == null) {
                holder.setVisible(R.id.iv_icon, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.tv_btn, View.GONE);
                holder.setImageResource(R.id.iv_icon, item.icon);
            }
        }
    }

    /**
     * Adapter for the main grid. It uses the same three layouts as the sheet, but only the icon is
     * clickable and no text colour is applied.
     */
    class MyAdapter extends EBaseRecyclerAdapter<RmBtnInfo> {

        public MyAdapter(List<RmBtnInfo> list) {
            super(list, R.layout.item_rm_btn);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            RmBtnInfo item = getItem(position);

            holder.setOnClickListener(R.id.iv_icon, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    ((ClickImageView) v).clearColorFilter();

                    sendCmd(item);
                }
            });

            if (item.icon == 0 && item.name != null) {
                holder.setVisible(R.id.iv_icon, View.GONE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.tv_btn, View.VISIBLE);
                holder.setText(R.id.tv_btn, item.name);
            } else if (item.icon != 0 && item.name != null) {
                holder.setVisible(R.id.iv_icon, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.VISIBLE);
                holder.setVisible(R.id.tv_btn, View.GONE);
                holder.setText(R.id.tv_name, item.name);
                holder.setImageResource(R.id.iv_icon, item.icon);
            } else if (item.icon != 0 && item.name == null) {
                holder.setVisible(R.id.iv_icon, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.tv_btn, View.GONE);
                holder.setImageResource(R.id.iv_icon, item.icon);
            }

        }
    }

    @Override
    protected void back() {
        if (mIsLearnMode && !mIsInitLearn) {
            mIsLearnMode = false;
            setTitle(mDeviceInfo.name);
            setRightClickListener();
            refreshView();
        } else {
            super.back();
        }
    }

    /**
     * Delivered on the main thread once a key is paired. The new profile is always stored, but the
     * grid is rebuilt right away only in learn mode or for file-driven types. Other fixed types
     * pick up the change at their next refreshView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRmKeyPairSuccess success) {
        mProfile = success.mProfile;
        if (mIsLearnMode || mIsInitLearn || mDeviceInfo.getType() == 44850
                 || mDeviceInfo.getType() == 45534) {
            refreshView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the link task that RmBLEHelper manages, after the base class's teardown.
        RmBLEHelper.stopLinkTask();
    }
}
