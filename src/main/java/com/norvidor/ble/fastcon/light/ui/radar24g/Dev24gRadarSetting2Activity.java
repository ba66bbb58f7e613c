/*
 * An Android screen that views and edits the radar parameters of either one device or one fixed
 * group, chosen by which intent extra is present. initData loads a stored parameter object keyed
 * by the device's did or by "group_" plus the group's fixedId, then builds the option label
 * arrays. initView and refreshView turn that object into sixteen list rows in a fixed order. Each
 * row opens either a pick list or a numeric edit dialog, and writes the new value back into the
 * same shared mRadarParam. The Save button sends the command built from mRadarParam, stores the
 * object under the same key, and closes the screen.
 */
package com.norvidor.ble.fastcon.light.ui.radar24g;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.RadarSettingBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLERadarHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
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

public class Dev24gRadarSetting2Activity extends ETitleActivity {

    /**
     * Intent extra keys: FLAG_DEV carries a DeviceInfo and FLAG_GROUP a FixedGroupInfo, both read
     * as parcelables in initData.
     */
    public static final String FLAG_DEV   = "FLAG_DEV";
    public static final String FLAG_GROUP = "FLAG_GROUP";

    /**
     * When mDevInfo is non-null it wins over mGroupInfo in sendCmd, saveParam and readParam, so
     * the group is only used when no device was passed.
     */
    private DeviceInfo     mDevInfo;
    private FixedGroupInfo mGroupInfo;

    private RecyclerView                                      mRvContent;
    private MyAdapter                                         mAdapter;
    /**
     * Working copy of the radar settings. readParam loads it, row callbacks and showEditDialog
     * change its fields, and Save both sends and stores it.
     */
    private BLERadarHelper.RadarParam mRadarParam;
    /**
     * Backing list of the adapter and of the divider decoration. A row's position here is the
     * index that the click callbacks and showEditDialog use to find it again.
     */
    private List<RadarSettingBean> mSettings              = new ArrayList<>();
    protected List<DeviceInfo> mContainDevList = new ArrayList<>();

    /**
     * Label arrays for the pick-list rows. A parameter's integer value is used directly as the
     * index into its array, so a stored value must lie within that array's bounds.
     */
    private String[]
            radar_par_radar_detected,
            radar_proximity_away,
            radar_level_of_sensitivity,
            radar_indicator,
            radar_exist_enable,
            radar_mov_enable,
            radar_proximity_away_enable,
            radar_area,
            radar_factoryreset,
            radar_find,
            radar_range;


    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    protected void initData() {
        setTitle(R.string.radar_work_setting);

        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);
        mGroupInfo = getIntent().getParcelableExtra(FLAG_GROUP);
        // Must run after both extras are read, because the storage key comes from them;
        // refreshView later reads every field of mRadarParam.
        readParam();
        radar_par_radar_detected = new String[]{
                getString(R.string.radar_par_radar_detected_0),
                getString(R.string.radar_par_radar_detected_1),
                getString(R.string.radar_par_radar_detected_2),
                getString(R.string.radar_par_radar_detected_3),
        };
        radar_proximity_away = new String[]{
                getString(R.string.radar_proximity_away_0),
                getString(R.string.radar_proximity_away_1),
                getString(R.string.radar_proximity_away_2),
        };
        radar_level_of_sensitivity = new String[]{
                getString(R.string.radar_level_of_sensitivity_0),
                getString(R.string.radar_level_of_sensitivity_1),
                getString(R.string.radar_level_of_sensitivity_2),
        };

        // Indicator, exist_enable and proximity_away_enable share the same close/open strings, so
        // value 0 shows the close label and 1 the open label.
        radar_indicator = new String[]{
                getString(R.string.rm_key_motor_close),
                getString(R.string.rm_key_motor_open),
        };
        radar_exist_enable = new String[]{
                getString(R.string.rm_key_motor_close),
                getString(R.string.rm_key_motor_open),
        };
        radar_mov_enable = new String[]{
                getString(R.string.radar_mov_enable_0),
                getString(R.string.radar_mov_enable_1),
        };
        radar_proximity_away_enable = new String[]{
                getString(R.string.rm_key_motor_close),
                getString(R.string.rm_key_motor_open),
        };
        radar_factoryreset = new String[]{
                getString(R.string.radar_factoryreset_0),
                getString(R.string.radar_factoryreset_1),
        };
        radar_find = new String[]{
                getString(R.string.radar_find_0),
                getString(R.string.radar_find_1),
        };
        radar_area = new String[]{
                getString(R.string.radar_area_0),
                getString(R.string.radar_area_1),
                getString(R.string.radar_area_2),
        };
        // Four gear labels for the range row, so range values 0 to 3 map to low, mid, mid2 and
        // high.
        radar_range = new String[]{
                getString(R.string.common_gear_low),
                getString(R.string.common_gear_mid),
                getString(R.string.common_gear_mid2),
                getString(R.string.common_gear_high),
        };
    }

    @Override
    protected void initView() {

        findViewById(R.id.tv_tip).setVisibility(View.GONE);
        mRvContent = findViewById(R.id.rv_content);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // The divider helper is given mSettings as well as a 1 dp line in the divider colour.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSettings, false, getResources().getColor(R.color.color_divide_line), EConvertUtils.dip2px(EAppUtils.getApp(), 1), 0, 0, 0));
        mRvContent.setAdapter(mAdapter);

        // Builds the rows once the adapter exists; refreshView notifies this adapter at its end.
        refreshView();
    }

    /**
     * Rebuilds all rows from mRadarParam. Order matters: the n-th add lands at position n, and the
     * callbacks below hard-code those positions in mSettings.get(n) and notifyItemChanged(n).
     * Inserting or reordering a row without updating those numbers and the switch in
     * showEditDialog would change the wrong row.
     */
    private void refreshView() {
        mSettings.clear();

        // Row 0. The label shown is the array entry at the current value, e.g.
        // par_radar_detected.val of 2 shows radar_par_radar_detected[2].
        mSettings.add(new RadarSettingBean(getString(R.string.radar_par_radar_detected), mRadarParam.par_radar_detected.val, radar_par_radar_detected[mRadarParam.par_radar_detected.val], new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                BLListAlert.showAlert(mActivity, radar_par_radar_detected, getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int val) {
                        // The position picked in the list becomes the parameter value itself. Only
                        // the row's desc text is refreshed here; the value that counts is the one
                        // now in mRadarParam, which Save sends.
                        mRadarParam.par_radar_detected.val = val;
                        mSettings.get(0).desc = radar_par_radar_detected[val];
                        mAdapter.notifyItemChanged(0);
                    }
                });
            }
        }));

        // Row 1, three choices (values 0 to 2), same pick-list pattern as row 0.
        mSettings.add(new RadarSettingBean(getString(R.string.radar_proximity_away), mRadarParam.proximity_away.val, radar_proximity_away[mRadarParam.proximity_away.val], new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                BLListAlert.showAlert(mActivity, radar_proximity_away, getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int val) {
                        mRadarParam.proximity_away.val = val;
                        mSettings.get(1).desc = radar_proximity_away[val];
                        mAdapter.notifyItemChanged(1);
                    }
                });
            }
        }));

        // Row 2, sensitivity level with three choices.
        mSettings.add(new RadarSettingBean(getString(R.string.radar_level_of_sensitivity), mRadarParam.level_of_sensitivity.val, radar_level_of_sensitivity[mRadarParam.level_of_sensitivity.val], new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                BLListAlert.showAlert(mActivity, radar_level_of_sensitivity, getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int val) {
                        mRadarParam.level_of_sensitivity.val = val;
                        mSettings.get(2).desc = radar_level_of_sensitivity[val];
                        mAdapter.notifyItemChanged(2);
                    }
                });
            }
        }));

        // Row 3, the indicator setting as a two-state close/open choice.
        mSettings.add(new RadarSettingBean(getString(R.string.radar_indicator), mRadarParam.indicator.val, radar_indicator[mRadarParam.indicator.val], new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                BLListAlert.showAlert(mActivity, radar_indicator, getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int val) {
                        mRadarParam.indicator.val = val;
                        mSettings.get(3).desc = radar_indicator[val];
                        mAdapter.notifyItemChanged(3);
                    }
                });
            }
        }));

        mSettings.add(new RadarSettingBean(getString(R.string.radar_exist_enable), mRadarParam.exist_enable.val, radar_exist_enable[mRadarParam.exist_enable.val], new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                BLListAlert.showAlert(mActivity, radar_exist_enable, getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int val) {
                        mRadarParam.exist_enable.val = val;
                        mSettings.get(4).desc = radar_exist_enable[val];
                        mAdapter.notifyItemChanged(4);
                    }
                });
            }
        }));

        // Row 5 has its own two labels instead of the shared close/open pair.
        mSettings.add(new RadarSettingBean(getString(R.string.radar_mov_enable), mRadarParam.mov_enable.val, radar_mov_enable[mRadarParam.mov_enable.val], new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                BLListAlert.showAlert(mActivity, radar_mov_enable, getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int val) {
                        mRadarParam.mov_enable.val = val;
                        mSettings.get(5).desc = radar_mov_enable[val];
                        mAdapter.notifyItemChanged(5);
                    }
                });
            }
        }));

        mSettings.add(new RadarSettingBean(getString(R.string.radar_proximity_away_enable), mRadarParam.proximity_away_enable.val, radar_proximity_away_enable[mRadarParam.proximity_away_enable.val], new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                BLListAlert.showAlert(mActivity, radar_proximity_away_enable, getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int val) {
                        mRadarParam.proximity_away_enable.val = val;
                        mSettings.get(6).desc = radar_proximity_away_enable[val];
                        mAdapter.notifyItemChanged(6);
                    }
                });
            }
        }));

        // Row 7, area, with three choices.
        mSettings.add(new RadarSettingBean(getString(R.string.radar_area), mRadarParam.area.val, radar_area[mRadarParam.area.val], new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                BLListAlert.showAlert(mActivity, radar_area, getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int val) {
                        mRadarParam.area.val = val;
                        mSettings.get(7).desc = radar_area[val];
                        mAdapter.notifyItemChanged(7);
                    }
                });
            }
        }));

        // Rows 8 and 9 are two-choice lists like the others. Picking a value only changes
        // mRadarParam; nothing is sent until Save.
        mSettings.add(new RadarSettingBean(getString(R.string.radar_factoryreset), mRadarParam.factoryreset.val, radar_factoryreset[mRadarParam.factoryreset.val], new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                BLListAlert.showAlert(mActivity, radar_factoryreset, getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int val) {
                        mRadarParam.factoryreset.val = val;
                        mSettings.get(8).desc = radar_factoryreset[val];
                        mAdapter.notifyItemChanged(8);
                    }
                });
            }
        }));

        mSettings.add(new RadarSettingBean(getString(R.string.radar_find), mRadarParam.find.val, radar_find[mRadarParam.find.val], new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                BLListAlert.showAlert(mActivity, radar_find, getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int val) {
                        mRadarParam.find.val = val;
                        mSettings.get(9).desc = radar_find[val];
                        mAdapter.notifyItemChanged(9);
                    }
                });
            }
        }));

        // Rows 10 to 13 and 15 are numeric. They pass a range hint string and, except row 12, a
        // unit. A click opens showEditDialog with the row's own position so the switch there can
        // pick the matching field.
        mSettings.add(new RadarSettingBean(getString(R.string.radar_illumination), mRadarParam.illumination.val, String.valueOf(mRadarParam.illumination.val), "0-65535", "lux", new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showEditDialog(10);
            }
        }));

        mSettings.add(new RadarSettingBean(getString(R.string.radar_illumination_variation), mRadarParam.illumination_variation.val, String.valueOf(mRadarParam.illumination_variation.val), "0-100", "lux", new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showEditDialog(11);
            }
        }));

        // Row 12 passes no unit argument, unlike its numeric neighbours.
        mSettings.add(new RadarSettingBean(getString(R.string.radar_compensate_multiple), mRadarParam.compensate_multiple.val, String.valueOf(mRadarParam.compensate_multiple.val), "0-10", new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showEditDialog(12);
            }
        }));

        mSettings.add(new RadarSettingBean(getString(R.string.radar_delaytime), mRadarParam.delaytime.val, String.valueOf(mRadarParam.delaytime.val), "0-3600", "s", new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showEditDialog(13);
            }
        }));

        // Row 14, range, is a pick list of the four gear labels. Its value is therefore 0 to 3,
        // set by list position, not typed in.
        mSettings.add(new RadarSettingBean(getString(R.string.radar_range), mRadarParam.range.val, radar_range[mRadarParam.range.val],  new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                BLListAlert.showAlert(mActivity, radar_range, getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int val) {
                        mRadarParam.range.val = val;
                        mSettings.get(14).desc = radar_range[val];
                        mAdapter.notifyItemChanged(14);
                    }
                });
            }
        }));

        // Row 15, target distance, edited as a number with the cm unit.
        mSettings.add(new RadarSettingBean(getString(R.string.radar_target_distance), mRadarParam.target_distance.val, String.valueOf(mRadarParam.target_distance.val), "0-1000", "cm", new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showEditDialog(15);
            }
        }));


        // A full refresh is needed after clear() and the adds, since every position may have
        // changed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        // Order on Save: the command is sent first, then the same object is stored so the next
        // visit reloads it. The success toast and back() follow right after these calls; this
        // handler neither waits for nor checks any result from the send.
        setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                sendCmd();
                saveParam();
                EToastUtils.showSuccess();
                back();
            }
        });
    }

    /**
     * 设置雷达
     */
    private void sendCmd() {
        // parseCmd turns the current field values into the byte payload for the radar.
        byte[] cmd = mRadarParam.parseCmd();
        if (mDevInfo != null) {
            // First argument 0 targets a single device by its addr.
            BLEFastconHelper.getInstance().controlYedRadarPassThrough(0, mDevInfo.addr, cmd, true);
        } else {
            // First argument 1 targets a group, and % 0x100 keeps only the low byte of fixedId,
            // e.g. fixedId 0x0203 is sent as 0x03.
            BLEFastconHelper.getInstance().controlYedRadarPassThrough(1, mGroupInfo.fixedId % 0x100, cmd, true);
        }
    }

    /**
     * Keys must match readParam exactly: the device's did, or "group_" plus fixedId (fixedId 5
     * gives "group_5"). Otherwise saved settings would not be found on the next load.
     */
    private void saveParam() {
        if (mDevInfo != null) {
            StorageHelper.saveRadarParam(mDevInfo.did, mRadarParam);
        } else if (mGroupInfo != null) {
            StorageHelper.saveRadarParam("group_" + mGroupInfo.fixedId, mRadarParam);

        }
    }
    /**
     * If neither extra was passed, mRadarParam keeps its previous value, null on first load, and
     * refreshView would then dereference it.
     */
    public void readParam() {
        if (mDevInfo != null) {
            mRadarParam = StorageHelper.readRadarParam(mDevInfo.did);
        } else if (mGroupInfo != null) {
            mRadarParam = StorageHelper.readRadarParam("group_" + mGroupInfo.fixedId);
        }
    }

    /**
     * The index both locates the row in mSettings and chooses which mRadarParam field to write in
     * the switch. It must be the row's position as laid out in refreshView. The dialog title joins
     * the row name and its scale text, and starts with the current value as text.
     */
    private void showEditDialog(final int index) {
        final RadarSettingBean item = mSettings.get(index);
        EEditAlert.show(mActivity, item.name + item.scale, String.valueOf(item.val), 5, item.scale, true, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String var) {
                // Empty input is answered with false and nothing is changed.
                if (TextUtils.isEmpty(var)) {
                    return false;
                }

                // The text is parsed as a decimal int and stored as parsed. This method does not
                // compare it with the row's range hint, e.g. "4000" for delay time is kept as
                // 4000.
                int valTemp = Integer.parseInt(var);
                switch (index) {
                    case 10:{
                        mRadarParam.illumination.val = valTemp;
                    }break;
                    case 11:{
                        mRadarParam.illumination_variation.val = valTemp;
                    }break;
                    case 12:{
                        mRadarParam.compensate_multiple.val = valTemp;
                    }break;
                    case 13:{
                        mRadarParam.delaytime.val = valTemp;
                    }break;
                    case 14:{
                        mRadarParam.range.val = valTemp;
                    }break;
                    case 15:{
                        mRadarParam.target_distance.val = valTemp;
                    }break;
                    default:{

                    }break;
                }

                // Unlike the pick-list rows, numeric rows update both the bean's val and desc, so
                // the next dialog for this row opens with the new number.
                item.val = valTemp;
                item.desc = String.valueOf(valTemp);

                mAdapter.notifyItemChanged(index);
                return true;
            }
        });
    }

    /**
     * Binds each RadarSettingBean in mSettings to the simple single-text item layout. The list
     * passed to super is the same one refreshView clears and refills, so notifying this adapter is
     * enough to show changes.
     */
    class MyAdapter extends EBaseRecyclerAdapter<RadarSettingBean> {

        public MyAdapter() {
            super(mSettings, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            RadarSettingBean item = getItem(position);
            holder.setText(R.id.tv_name, item.name);
            // Shown text is desc plus a space and the unit when one exists, e.g. desc "30" with
            // unit "s" shows "30 s", while row 12 shows just its number.
            StringBuilder builder = new StringBuilder(item.desc);
            if (item.unit != null) {
                builder.append(" ");
                builder.append(item.unit);
            }
            holder.setText(R.id.tv_state, builder);
            // Each row gets its own listener from the bean, so a click runs the pick-list or
            // edit-dialog logic set up in refreshView.
            holder.setOnClickListener(R.id.rl_content, item.clickListener);
            holder.setBackgroundRes(R.id.rl_content, R.drawable.selector_white);
        }
    }
}
