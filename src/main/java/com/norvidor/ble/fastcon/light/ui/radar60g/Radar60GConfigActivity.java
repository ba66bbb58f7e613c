/*
 * Shows the 60G radar settings of one device as a list of tappable rows and turns each accepted
 * edit into a command for that device. Every row is built from mParam by reloadList; a tap opens a
 * toggle, a choice list or a number dialog. An accepted value goes through sendAndSave, which
 * writes it into mParam with applyTag, sends it over BLE, saves mParam into the device's extend
 * info and rebuilds the list. From onResume until stopListen in onDestroy, status uploads from the
 * device are parsed into mParam the same way, then saved and shown on the UI thread.
 */
package com.norvidor.ble.fastcon.light.ui.radar60g;

import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.RadarSettingBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.VRadar60gCustomBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.DevUploadDataHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLERadar60GHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 60G 毫米波雷达参数设置。
 * <p>{@link #sendAndSave} 完成下发 + 同步 mParam + 持久化。
 */
public class Radar60GConfigActivity extends ETitleActivity {


    /**
     * Intent extra key holding the DeviceInfo parcelable of the radar to configure.
     */
    public static final String FLAG_DEV = "FLAG_DEV";
    /**
     * Backing list shared by the adapter and the divider decoration; reloadList clears and refills
     * this same instance, so it must never be reassigned.
     */
    private final List<RadarSettingBean> mSettings = new ArrayList<>();
    private DeviceInfo mDevInfo;
    /**
     * In-memory copy of the device settings; applyTag and applyStatus change it, and persistParam
     * writes it back into the device record.
     */
    private VRadar60gCustomBean mParam;
    /**
     * Display names indexed by sensitivity level; index 0 to 2 follows the string resources.
     */
    private String[] mSensitivityNames;
    private String[] mAreaNames;
    /**
     * Index 0 is off and index 1 is on, matching the 1/0 values that the toggle rows send.
     */
    private String[] mOnOffNames;
    private RecyclerView mRvContent;
    private MyAdapter mAdapter;
    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    protected void initData() {
        setTitle(R.string.radar_60g_param_setting);
        // The stored record is preferred over the intent copy so that its extend info holds the
        // last saved settings; if the lookup fails, the intent copy is kept.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);
        if (mDevInfo != null) {
            DeviceInfo dbDevice = StorageHelper.devQueryById(mDevInfo.did);
            if (dbDevice != null) {
                mDevInfo = dbDevice;
            }
        }
        // reloadList reads mParam fields directly, so this must be set before any list build.
        mParam = BLERadar60GHelper.parseCustomSet(mDevInfo);
        mSensitivityNames = new String[]{
                getString(R.string.radar_level_of_sensitivity_0),
                getString(R.string.radar_level_of_sensitivity_1),
                getString(R.string.radar_level_of_sensitivity_2),
        };
        mAreaNames = new String[]{
                getString(R.string.radar_area_0),
                getString(R.string.radar_area_1),
                getString(R.string.radar_area_2),
        };
        mOnOffNames = new String[]{getString(R.string.common_off), getString(R.string.common_on)};
    }

    @Override
    protected void initView() {
        TextView tvTip = findViewById(R.id.tv_tip);
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText(R.string.radar_60g_config_delaytime_tip);
        // This screen has no next step, so the shared layout's next button is hidden.
        findViewById(R.id.tv_next).setVisibility(View.GONE);
        mRvContent = findViewById(R.id.rv_content);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // The decoration receives mSettings itself, so it sees the rows that reloadList refills.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSettings, false,
                getResources().getColor(R.color.color_divide_line),
                EConvertUtils.dip2px(EAppUtils.getApp(), 1),
                0, 0, 0));
        mRvContent.setAdapter(mAdapter);
        // Builds the first set of rows from the parsed mParam.
        reloadList();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a device there is nothing to listen to, and no list change could be saved.
        if (mDevInfo == null) {
            return;
        }
        DevUploadDataHelper.getInstance().startListen(mDevInfo, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String value) {
                BLERadar60GHelper.Status status = BLERadar60GHelper.parseStatusHex(value);
                // Uploads that do not parse into a radar status are ignored.
                if (status == null) {
                    return false;
                }
                BLERadar60GHelper.applyStatus(mParam, status);
                persistParam();
                // The list rebuild touches the adapter, so it is posted to the UI thread instead
                // of running in the callback.
                runOnUiThread(() -> reloadList());
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        DevUploadDataHelper.getInstance().stopListen();
        super.onDestroy();
    }

    /**
     * Rows capture the values current at build time, so the list has to be rebuilt after every
     * change; each tag is the dpid later used by applyTag and BLERadar60GHelper.encode.
     * Single-argument beans are section headers.
     */
    private void reloadList() {
        mSettings.clear();

        mSettings.add(new RadarSettingBean(getString(R.string.radar_60g_section_indicator)));
        mSettings.add(toggleItem(getString(R.string.radar_60g_config_indicator), mParam.indicator, 19));

        mSettings.add(new RadarSettingBean(getString(R.string.radar_60g_section_detect)));
        mSettings.add(intItem(getString(R.string.radar_60g_config_report_freq),
                mParam.report_freq, 0, 600,
                getString(R.string.common_time_sec), 2, false));
        // Radius is stored in tenths of a metre: raw 1 to 60 is shown and entered as 0.1 to 6.0 m.
        mSettings.add(meterItem(getString(R.string.radar_60g_config_radius),
                mParam.radius, 1, 60, 13));
        // The area is clamped to 0..2 so that it always indexes mAreaNames.
        mSettings.add(choiceItem(getString(R.string.radar_60g_config_area),
                clamp(mParam.area, 0, 2), mAreaNames, 9));
        mSettings.add(intItem(getString(R.string.radar_60g_config_delaytime),
                mParam.delaytime, 0, 65535,
                getString(R.string.common_time_sec), 1, false));

        mSettings.add(new RadarSettingBean(getString(R.string.radar_60g_section_sensitivity)));
        // Stored sensitivity is a raw value; rawToLevel maps it to an index into
        // mSensitivityNames, and choiceItem maps it back on send.
        mSettings.add(choiceItem(getString(R.string.radar_60g_config_fall_sensitivity),
                BLERadar60GHelper.rawToLevel(mParam.fall_sensitivity), mSensitivityNames, 8));
        mSettings.add(choiceItem(getString(R.string.radar_60g_config_presence_sensitivity),
                BLERadar60GHelper.rawToLevel(mParam.presence_sensitivity), mSensitivityNames, 12));

        mSettings.add(new RadarSettingBean(getString(R.string.radar_60g_section_height)));
        // Raw 20 to 35 tenths gives an install height range of 2.0 to 3.5 m.
        mSettings.add(meterItem(getString(R.string.radar_60g_config_install_height),
                mParam.install_height, 20, 35, 5));
        // cmItem shows the stored value times ten: stored 25 appears as 250 cm, and the accepted
        // input runs from 200 to 350.
        mSettings.add(cmItem(getString(R.string.radar_60g_config_detect_high),
                mParam.detect_high, 20, 35, 3));
        mSettings.add(cmItem(getString(R.string.radar_60g_config_detect_low),
                mParam.detect_low, 0, 20, 4));

        mSettings.add(new RadarSettingBean(getString(R.string.radar_60g_section_lux)));
        mSettings.add(intItem(getString(R.string.radar_60g_config_lux_threshold),
                mParam.lux_threshold, 0, 65535, "lux", 0, false));
        // Lux compensation is also in tenths: raw 1 to 100 is entered as 0.1 to 10.0.
        mSettings.add(compItem(getString(R.string.radar_60g_config_lux_comp),
                mParam.lux_comp, 1, 100, 7));
        mSettings.add(intItem(getString(R.string.radar_60g_config_lux_diff),
                mParam.lux_diff, 1, 250, "", 6, false));

        mSettings.add(new RadarSettingBean(getString(R.string.radar_60g_section_self_learn)));
        mSettings.add(selfLearnSwitchItem());
        // The learning time row exists only while self-learning is on, so toggling it adds or
        // removes this row on the next rebuild.
        if (mParam.self_learn_enable) {
            mSettings.add(intItem(getString(R.string.radar_60g_config_self_learn_time),
                    mParam.self_learn_time, 1, 30,
                    getString(R.string.common_time_min), 18, false));
        }

        // Guards a rebuild that runs before the adapter has been created.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The click sends the inverse of the captured state; this stays correct only because every
     * send rebuilds the list with fresh rows.
     */
    private RadarSettingBean toggleItem(String name, boolean current, int tag) {
        return new RadarSettingBean(name, current ? 1 : 0, mOnOffNames[current ? 1 : 0],
                new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        sendAndSave(tag, current ? 0 : 1);
                    }
                });
    }

    /**
     * Unlike toggleItem, the new state is read from mParam at click time, and it is sent only
     * after the user confirms the dialog.
     */
    private RadarSettingBean selfLearnSwitchItem() {
        boolean current = mParam.self_learn_enable;
        return new RadarSettingBean(getString(R.string.radar_60g_config_self_learn), current ? 1 : 0,
                mOnOffNames[current ? 1 : 0],
                new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        boolean newVal = !mParam.self_learn_enable;
                        EAlertUtils.showSimpleCancelDialog(
                                getString(R.string.radar_60g_config_self_learn),
                                getString(newVal ? R.string.tip_radar_selflearn_on : R.string.tip_radar_selflearn_off),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Self-learning uses dpid 16 and sends 1 for on and 0 for
                                        // off.
                                        sendAndSave(16, newVal ? 1 : 0);
                                    }
                                });
                    }
                });
    }

    /**
     * The index is clamped into the options before use; with three options, index 5 becomes 2 and
     * -1 becomes 0.
     */
    private RadarSettingBean choiceItem(String name, int currentIdx, String[] options, int tag) {
        int safe = clamp(currentIdx, 0, options.length - 1);
        return new RadarSettingBean(name, safe, options[safe], new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The list position chosen by the user is the option index; for tags other than 8
                // and 12 it is sent unchanged, so area index 1 sends 1.
                BLListAlert.showAlert(mActivity, options, getString(R.string.common_cancel),
                        new BLListAlert.OnItemClickLister() {
                            @Override
                            public void onClick(int position) {
                                // 灵敏度项需将档位转换为原始值
                                int wire = (tag == 8 || tag == 12)
                                        ? BLERadar60GHelper.levelToRaw(position) : position;
                                sendAndSave(tag, wire);
                            }
                        });
            }
        });
    }

    /**
     * Shows the stored number as is; the dialog checks the input against min..max and sends it
     * unchanged under tag.
     */
    private RadarSettingBean intItem(String name, int current, int min, int max, String subTitle, int tag, boolean isHex) {
        return new RadarSettingBean(name, current, String.valueOf(current), "", subTitle,
                new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        showIntEdit(name, current, min, max, tag);
                    }
                });
    }

    /**
     * Converts between stored tenths of a metre and a decimal metre entry: stored 25 is shown as
     * "2.5", and an input of "3" is sent as 30.
     */
    private RadarSettingBean meterItem(String name, int currentCm, int minRaw, int maxRaw, int tag) {
        double defaultValue = currentCm / 10.0;
        String showText = formatDecimal(defaultValue);

        RadarSettingBean result;

        return result = new RadarSettingBean(name, currentCm, showText, "",
                        "m",
                        new OnSingleClickListener() {
                            @Override
                            public void doOnClick(View v) {
                                // The hint shows the range in metres, for example "2.0 - 3.5" for
                                // raw 20..35.
                                EEditAlert.show(mActivity, name, formatDecimal(defaultValue), 8,
                                        (minRaw / 10.0) + " - " + (maxRaw / 10.0),
                                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                                        new SimpleCallback<String>() {
                                            @Override
                                            public boolean onCallback(String value) {
                                                // An empty input is refused without sending.
                                                if (TextUtils.isEmpty(value)) {
                                                    return false;
                                                }
                                                try {
                                                    // Input is scaled by ten and rounded to whole
                                                    // tenths, so "2.46" becomes 24.6 and then 25; the
                                                    // range check applies to that rounded raw value.
                                                    int raw = (int) Math.round(Double.parseDouble(value) * 10);
                                                    if (raw < minRaw || raw > maxRaw) {
                                                        // Out-of-range input shows the allowed range and is
                                                        // refused; input that cannot be parsed lands in the
                                                        // catch and is also refused.
                                                        EToastUtils.show((minRaw / 10.0) + " - " + (maxRaw / 10.0) + " m");
                                                        return false;
                                                    }
                                                    sendAndSave(tag, raw);
                                                    return true;
                                                } catch (Exception ignored) {
                                                }
                                                return false;
                                            }
                                        });
                            }
                        });
    }

    /**
     * Lets a caller of showIntEdit take over the accepted value; its boolean is returned to the
     * dialog in place of sendAndSave's result.
     */
    private interface IntConsumer {
        boolean accept(int value);
    }

    /**
     * The user types centimetres, ten times the stored value; showIntEdit first checks
     * minInt*10..maxInt*10, then the lambda divides by ten with Math.round, so 255 becomes 25.5
     * and is rounded to 26 before being sent.
     */
    private RadarSettingBean cmItem(String name, int currentCm, int minInt, int maxInt, int tag) {
        int defaultRaw = currentCm * 10;
        RadarSettingBean result;
        return result = new RadarSettingBean(name, currentCm, String.valueOf(defaultRaw), "",
                        "cm",
                        new OnSingleClickListener() {
                            @Override
                            public void doOnClick(View v) {
                                showIntEdit(name,
                                        defaultRaw,
                                        minInt * 10,
                                        maxInt * 10,
                                        -1, raw -> {
                                            int rounded = Math.round(raw / 10f);
                                            if (rounded < minInt || rounded > maxInt) {
                                                return false;
                                            }
                                            sendAndSave(tag, rounded);
                                            return true;
                                        });
                            }
                        });
    }

    /**
     * Uses the same tenths scaling as meterItem, but out-of-range input is refused without a
     * toast, and the row has no unit.
     */
    private RadarSettingBean compItem(String name, int rawTenths, int minRaw, int maxRaw, int tag) {
        double value = rawTenths / 10.0;
        return new RadarSettingBean(name, rawTenths, formatDecimal(value),
                new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        EEditAlert.show(mActivity, name, formatDecimal(value), 8,
                                (minRaw / 10.0) + " - " + (maxRaw / 10.0),
                                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                                new SimpleCallback<String>() {
                                    @Override
                                    public boolean onCallback(String input) {
                                        if (TextUtils.isEmpty(input)) {
                                            return false;
                                        }
                                        try {
                                            // For example, "10.04" gives 100.4, which rounds to
                                            // 100 and is accepted at the upper bound.
                                            int raw = (int) Math.round(Double.parseDouble(input) * 10);
                                            if (raw < minRaw || raw > maxRaw) {
                                                return false;
                                            }
                                            sendAndSave(tag, raw);
                                            return true;
                                        } catch (Exception ignored) {
                                        }
                                        return false;
                                    }
                                });
                    }
                });
    }

    private void showIntEdit(String title, int currentRaw, int min, int max, int tag) {
        // The number is sent as typed, under tag, with no custom conversion.
        showIntEdit(title, currentRaw, min, max, tag, null);
    }

    /**
     * Accepts whole numbers only: "2.5" throws in parseInt, is caught, and returns false, the same
     * result as empty or out-of-range input.
     */
    private void showIntEdit(String title, int currentRaw, int min, int max, int tag, IntConsumer customConsumer) {
        EEditAlert.show(mActivity, title, String.valueOf(currentRaw), 8,
                min + " - " + max, true,
                new SimpleCallback<String>() {
                    @Override
                    public boolean onCallback(String input) {
                        if (TextUtils.isEmpty(input)) {
                            return false;
                        }
                        try {
                            int value = Integer.parseInt(input);
                            if (value < min || value > max) {
                                // The toast repeats the allowed range, for example "0 - 600" for
                                // the report frequency.
                                EToastUtils.show(min + " - " + max);
                                return false;
                            }
                            // A custom consumer replaces the default send entirely, including the
                            // choice of tag.
                            if (customConsumer != null) {
                                return customConsumer.accept(value);
                            }
                            sendAndSave(tag, value);
                            return true;
                        } catch (Exception ignored) {
                        }
                        return false;
                    }
                });
    }

    /**
     * The order matters: mParam is updated first so that both the saved record and the rebuilt
     * rows carry the new value. Without a device, nothing is changed, sent or saved.
     */
    private void sendAndSave(int dpid, int wireValue) {
        if (mDevInfo == null) {
            return;
        }
        applyTag(dpid, wireValue);
        // The command goes to the device address as the dpid and value encoded by
        // BLERadar60GHelper.
        BLEControlHelper.getInstance().controlDevSingle(mDevInfo.addr, BLERadar60GHelper.encode(dpid, wireValue));
        persistParam();
        reloadList();
    }

    /**
     * Maps each dpid to its mParam field; these cases must match the tags used in reloadList. An
     * unknown dpid leaves mParam unchanged, but sendAndSave still sends it.
     */
    private void applyTag(int dpid, int value) {
        switch (dpid) {
            case 1:
                mParam.delaytime = value;
                break;
            case 13:
                mParam.radius = value;
                break;
            case 9:
                mParam.area = value;
                break;
            case 8:
                mParam.fall_sensitivity = value;
                break;
            case 12:
                mParam.presence_sensitivity = value;
                break;
            case 5:
                mParam.install_height = value;
                break;
            case 3:
                mParam.detect_high = value;
                break;
            case 4:
                mParam.detect_low = value;
                break;
            case 0:
                mParam.lux_threshold = value;
                break;
            case 7:
                mParam.lux_comp = value;
                break;
            case 6:
                mParam.lux_diff = value;
                break;
            case 2:
                mParam.report_freq = value;
                break;
            case 19:
                // Boolean settings are on only for the value 1; any other value means off.
                mParam.indicator = value == 1;
                break;
            case 16:
                mParam.self_learn_enable = value == 1;
                break;
            case 18:
                mParam.self_learn_time = value;
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the radar settings inside the device's extend info and stores the record; if the
     * extend info cannot be parsed, nothing is saved.
     */
    private void persistParam() {
        if (mDevInfo == null) {
            return;
        }
        DevExtendInfoBean devExt = mDevInfo.parseExtendInfo();
        if (devExt == null) {
            return;
        }
        devExt.radar60gSet = mParam;
        mDevInfo.modifyExtend(devExt);
        StorageHelper.devCreateOrUpdate(mDevInfo, false);
    }

    /**
     * Bounds v to min..max: clamp(5, 0, 2) is 2 and clamp(-1, 0, 2) is 0.
     */
    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    /**
     * Values within 0.05 of a whole number print without a decimal, so 2.0 and 2.96 print "2" and
     * "3", while 2.5 prints "2.5"; Locale.ENGLISH keeps a dot as the decimal separator.
     */
    private static String formatDecimal(double v) {
        if (Math.abs(v - Math.round(v)) < 0.05) {
            return String.valueOf(Math.round(v));
        }
        return String.format(Locale.ENGLISH, "%.1f", v);
    }

    /**
     * Binds mSettings into the simple text row layout, treating header beans and setting rows
     * differently.
     */
    class MyAdapter extends EBaseRecyclerAdapter<RadarSettingBean> {
        public MyAdapter() {
            super(mSettings, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            // The base class binds first, then this method sets the row text, click listener and
            // background.
            super.onBindViewHolder(holder, position);
            RadarSettingBean item = getItem(position);
            holder.setText(R.id.tv_name, item.name);
            if (item.header) {
                holder.setVisible(R.id.tv_state, false);
                // Views are recycled, so a header that reuses a setting row's holder must have its
                // click listener and selectable background cleared.
                holder.setOnClickListener(R.id.rl_content, null);
                holder.setBackgroundRes(R.id.rl_content, R.color.transparent);
            } else {
                holder.setVisible(R.id.tv_state, true);
                // The value shown is the description followed by the unit, for example "2.5 m"; an
                // empty description leaves only the unit, with no leading space.
                StringBuilder value = new StringBuilder(item.desc == null ? "" : item.desc);
                if (!TextUtils.isEmpty(item.unit)) {
                    if (value.length() > 0) {
                        value.append(" ");
                    }
                    value.append(item.unit);
                }
                holder.setText(R.id.tv_state, value);
                holder.setOnClickListener(R.id.rl_content, item.clickListener);
                holder.setBackgroundRes(R.id.rl_content, R.drawable.selector_white);
            }
        }
    }
}
