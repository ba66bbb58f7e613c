/*
 * Shows an editable list of radar sensor parameters for either one device or a fixed group, and
 * sends each change to the hardware as an AT-style text command over the BLE pass-through.
 * readParam loads the stored parameter set into mRadarParam, and refreshView then builds one row
 * per parameter from it, so readParam has to run before refreshView. Each row's click handler
 * opens a list picker, a wheel or a text dialog. It writes the chosen value into both mRadarParam
 * and the row, refreshes that row, and calls sendCmd. sendCmd can first persist the whole
 * parameter set into the extended info of every affected device, then sends the command addressed
 * either to the device or to the group.
 */
package com.norvidor.ble.fastcon.light.ui.radar24g;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.RadarSettingBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.VRadarSensorSettingBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.EWheelAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state is split across mRadarParam (the values sent and saved) and mSettings (what the
 * rows show), and every edit path updates both.
 */
public class Dev24gRadarDevSettingActivity extends ETitleActivity {

    private              RecyclerView               mRvContent;
    private              MyAdapter                  mAdapter;
    /**
     * Row models for the list, in fixed positions 0-18; the adapter and the divider decoration are
     * given this same list instance.
     */
    private              List<RadarSettingBean>     mSettings      = new ArrayList<>();
    /**
     * Set when the screen targets a single device; sendCmd and saveParam check it first and use
     * the group only when it is null.
     */
    private              DeviceInfo                 mDevInfo;
    private              FixedGroupInfo             mGroupInfo;
    /**
     * Members of the target group, filled by readParam; saveParam writes the shared parameter set
     * into each of them.
     */
    protected            List<DeviceInfo>           mContainDevList = new ArrayList<>();
    /**
     * Intent extra keys; initData reads a parcelable DeviceInfo or FixedGroupInfo under these
     * names.
     */
    public static final  String                     FLAG_DEV       = "FLAG_DEV";
    public static final  String                     FLAG_GROUP     = "FLAG_GROUP";
    private              VRadarSensorSettingBean    mRadarParam;
    /**
     * Labels indexed directly by the TAGOUT value, so TAGOUT must be 0, 1 or 2.
     */
    private              String[] mTagoutList = new String[3];
    /**
     * Labels indexed directly by the CALI value, so CALI must be 0 or 1.
     */
    private              String[] mCaliList = new String[2];

    @Override protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override protected void initData() {
        setTitle(R.string.radar_dev_setting);
        // Either extra may be absent; readParam loads the device branch when FLAG_DEV is present,
        // otherwise the group branch.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);
        mGroupInfo = getIntent().getParcelableExtra(FLAG_GROUP);
        // Replaces the parcelled objects with fresh copies from storage and sets mRadarParam,
        // which refreshView needs.
        readParam();
    }

    @Override protected void initView() {
        findViewById(R.id.tv_tip).setVisibility(View.GONE);
        mRvContent = findViewById(R.id.rv_content);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // The decoration is built from mSettings, which is still empty here; refreshView fills it
        // afterwards.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp()
                , mSettings, false, getResources().getColor(R.color.color_divide_line)
                , EConvertUtils.dip2px(EAppUtils.getApp(), 1), 0, 0, 0));
        mRvContent.setAdapter(mAdapter);
        // The label arrays are filled before refreshView because refreshView reads them to build
        // the descriptions for rows 0 and 16.
        mTagoutList[0] = getString(R.string.radar_dev_setting_tagout_0);
        mTagoutList[1] = getString(R.string.radar_dev_setting_tagout_1);
        mTagoutList[2] = getString(R.string.radar_dev_setting_tagout_2);
        mCaliList[0] = getString(R.string.radar_dev_setting_cali_0);
        mCaliList[1] = getString(R.string.radar_dev_setting_cali_1);
        refreshView();
    }

    @Override protected void setListener() {

    }

    /**
     * Builds four parallel 19-entry lists (name, value, description, range text) indexed by row
     * position, then turns each position into a row. The positions are hard-coded in the click
     * handlers and in showEditDialog's switch: 0 TAGOUT, 1-7 HOLD and MR*, 8 TRITH, 9-15 R* and
     * CFAR, 16 CALI, 17 init, 18 reset. Adding or moving a row means updating every one of these
     * lists and indexes. Rows are appended to mSettings without clearing it, so each call adds
     * another 19 rows.
     */
    private void refreshView() {
        List<String> listName = new ArrayList<>();
        listName.add(getString(R.string.radar_dev_setting_tagout));
        listName.add(getString(R.string.radar_dev_setting_hold));
        listName.add(getString(R.string.radar_dev_setting_mr1));
        listName.add(getString(R.string.radar_dev_setting_mr2));
        listName.add(getString(R.string.radar_dev_setting_mr3));
        listName.add(getString(R.string.radar_dev_setting_mr1th));
        listName.add(getString(R.string.radar_dev_setting_mr2th));
        listName.add(getString(R.string.radar_dev_setting_mr3th));
        listName.add(getString(R.string.radar_dev_setting_trith));
        listName.add(getString(R.string.radar_dev_setting_r1));
        listName.add(getString(R.string.radar_dev_setting_r2));
        listName.add(getString(R.string.radar_dev_setting_r3));
        listName.add(getString(R.string.radar_dev_setting_r1th));
        listName.add(getString(R.string.radar_dev_setting_r2th));
        listName.add(getString(R.string.radar_dev_setting_r3th));
        listName.add(getString(R.string.radar_dev_setting_cfar));
        listName.add(getString(R.string.radar_dev_setting_cali));
        listName.add(getString(R.string.radar_dev_setting_init));
        listName.add(getString(R.string.radar_dev_setting_reset));
        List<Integer> listVal = new ArrayList<>();
        listVal.add(mRadarParam.TAGOUT);
        listVal.add(mRadarParam.HOLD);
        listVal.add(mRadarParam.MR1);
        listVal.add(mRadarParam.MR2);
        listVal.add(mRadarParam.MR3);
        listVal.add(mRadarParam.MR1TH);
        listVal.add(mRadarParam.MR2TH);
        listVal.add(mRadarParam.MR3TH);
        listVal.add(mRadarParam.TRITH);
        listVal.add(mRadarParam.R1);
        listVal.add(mRadarParam.R2);
        listVal.add(mRadarParam.R3);
        listVal.add(mRadarParam.R1TH);
        listVal.add(mRadarParam.R2TH);
        listVal.add(mRadarParam.R3TH);
        listVal.add(mRadarParam.CFAR);
        listVal.add(mRadarParam.CALI);
        // Rows 17 and 18 are actions, not parameters, so their value is 0 and their description
        // and range are empty.
        listVal.add(0);
        listVal.add(0);
        List<String> listDesc = new ArrayList<>();
        // Picker rows show the label for the stored value rather than the number.
        listDesc.add(mTagoutList[mRadarParam.TAGOUT]);
        listDesc.add(String.valueOf(mRadarParam.HOLD));
        listDesc.add(String.valueOf(mRadarParam.MR1));
        listDesc.add(String.valueOf(mRadarParam.MR2));
        listDesc.add(String.valueOf(mRadarParam.MR3));
        listDesc.add(String.valueOf(mRadarParam.MR1TH));
        listDesc.add(String.valueOf(mRadarParam.MR2TH));
        listDesc.add(String.valueOf(mRadarParam.MR3TH));
        listDesc.add(String.valueOf(mRadarParam.TRITH));
        listDesc.add(String.valueOf(mRadarParam.R1));
        listDesc.add(String.valueOf(mRadarParam.R2));
        listDesc.add(String.valueOf(mRadarParam.R3));
        listDesc.add(String.valueOf(mRadarParam.R1TH));
        listDesc.add(String.valueOf(mRadarParam.R2TH));
        listDesc.add(String.valueOf(mRadarParam.R3TH));
        listDesc.add(String.valueOf(mRadarParam.CFAR));
        listDesc.add(mCaliList[mRadarParam.CALI]);
        listDesc.add("");
        listDesc.add("");
        // Range text for each row. Only the rows that open the text dialog receive it, and it is
        // passed through to that dialog.
        List<String> listScale = new ArrayList<>();
        listScale.add("0-2");
        listScale.add("0-6000");
        listScale.add("0-1000");
        listScale.add("0-1000");
        listScale.add("0-1000");
        listScale.add("1-64");
        listScale.add("1-64");
        listScale.add("1-64");
        listScale.add("1-5");
        listScale.add("0-1000");
        listScale.add("0-1000");
        listScale.add("0-1000");
        listScale.add("1-64");
        listScale.add("1-64");
        listScale.add("1-64");
        listScale.add("0-1000");
        listScale.add("0-1");
        listScale.add("");
        listScale.add("");
        for (int i = 0; i < listName.size(); i++) {
            if (i == 0) {
                // TAGOUT row: the list index picked becomes the value. Picking the second label,
                // for example, sets TAGOUT to 1, shows mTagoutList[1] and sends "AT+TAGOUT=1\n".
                mSettings.add(new RadarSettingBean(listName.get(i), listVal.get(i), listDesc.get(i), new OnSingleClickListener() {
                    @Override public void doOnClick(View v) {
                        BLListAlert.showAlert(Dev24gRadarDevSettingActivity.this.mActivity, mTagoutList,
                                getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                                    @Override public void onClick(int position) {
                                        mRadarParam.TAGOUT = position;
                                        mSettings.get(0).val = mRadarParam.TAGOUT;
                                        mSettings.get(0).desc = mTagoutList[mRadarParam.TAGOUT];
                                        mAdapter.notifyItemChanged(0);
                                        String cmd = "AT+TAGOUT=" + position + "\n";
                                        sendCmd(cmd, true);
                                    }
                                });
                    }
                }));
            } else if (i == 8) {
                mSettings.add(new RadarSettingBean(listName.get(i), listVal.get(i), listDesc.get(i), new OnSingleClickListener() {
                    @Override public void doOnClick(View v) {
                        // TRITH row uses a wheel limited to 1-5, starting at the current value,
                        // instead of free text.
                        EWheelAlert.show(mActivity, getString(R.string.radar_dev_setting_trith), null, 1, 5, mRadarParam.TRITH, new SimpleCallback<Integer>() {
                            @Override
                            public boolean onCallback(Integer value) {
                                mRadarParam.TRITH = value;
                                mSettings.get(8).val = mRadarParam.TRITH;
                                mSettings.get(8).desc = String.valueOf(mRadarParam.TRITH);
                                mAdapter.notifyItemChanged(8);
                                String cmd = "AT+TRITH=" + value + "\n";
                                sendCmd(cmd, true);
                                return true;
                            }
                        });
                    }
                }));
            } else if (i == 16) {
                // CALI row follows the same pattern as TAGOUT, with the two calibration labels;
                // choosing index 0 sends "AT+CALI=0\n".
                mSettings.add(new RadarSettingBean(listName.get(i), listVal.get(i), listDesc.get(i), new OnSingleClickListener() {
                    @Override public void doOnClick(View v) {
                        BLListAlert.showAlert(Dev24gRadarDevSettingActivity.this.mActivity, mCaliList,
                                getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                                    @Override public void onClick(int position) {
                                        mRadarParam.CALI = position;
                                        mSettings.get(16).val = mRadarParam.CALI;
                                        mSettings.get(16).desc = mCaliList[mRadarParam.CALI];
                                        mAdapter.notifyItemChanged(16);
                                        String cmd = "AT+CALI=" + position + "\n";
                                        sendCmd(cmd, true);
                                    }
                                });
                    }
                }));
            } else if (i == 17) {
                mSettings.add(new RadarSettingBean(listName.get(i), listVal.get(i), listDesc.get(i), new OnSingleClickListener() {
                    @Override public void doOnClick(View v) {
                        // Init and reset only send a command with isUpdateCache false, so the
                        // stored parameters and the list stay unchanged.
                        String cmd = "AT+INIT=0\n";
                        sendCmd(cmd, false);
                    }
                }));
            } else if (i == 18) {
                mSettings.add(new RadarSettingBean(listName.get(i), listVal.get(i), listDesc.get(i), new OnSingleClickListener() {
                    @Override public void doOnClick(View v) {
                        String cmd = "AT+RESET\n";
                        sendCmd(cmd, false);
                    }
                }));
            } else {
                // The anonymous listener needs an effectively final copy of the loop index to know
                // which row it edits.
                final int finalI = i;
                // Only these generic rows use the constructor that carries the range text.
                mSettings.add(new RadarSettingBean(listName.get(i), listVal.get(i), listDesc.get(i), listScale.get(i), new OnSingleClickListener() {
                    @Override public void doOnClick(View v) {
                        showEditDialog(finalI);
                    }
                }));
            }
        }
    }

    /**
     * Logs the command and, when isUpdateCache is true, saves the current parameter set before
     * sending. Every caller that sets a value passes true; init and reset pass false.
     */
    private void sendCmd(String cmd, boolean isUpdateCache) {
        ELogUtils.i("jyq_radar", "cmd: " + cmd);
        if (isUpdateCache) {
            saveParam();
        }
        // getBytes uses the platform default charset; the commands are plain ASCII text ending in
        // "\n".
        byte[] cmdBytes = cmd.getBytes();
        if (mDevInfo != null) {
            // The first argument is 0 when addressing a device by its addr and 1 when addressing a
            // group.
            BLEFastconHelper.getInstance().controlYedRadarPassThrough(0, mDevInfo.addr, cmdBytes, true);
        } else {
            // Only the low byte of the group id is sent; a fixedId of 300, for example, goes out
            // as 300 % 256 = 44.
            BLEFastconHelper.getInstance().controlYedRadarPassThrough(1, mGroupInfo.fixedId % 256, cmdBytes, true);
        }
    }

    /**
     * Persists the whole mRadarParam, not only the changed field. For a group, every member
     * receives the same object and the list is then written in one batch. An empty member list
     * writes nothing.
     */
    private void saveParam() {
        if (mDevInfo != null) {
            // The extended info is parsed, modified and written back, so its other fields are
            // kept.
            DevExtendInfoBean extendInfo = mDevInfo.parseExtendInfo();
            extendInfo.radarSet = mRadarParam;
            mDevInfo.modifyExtend(extendInfo);
            StorageHelper.devUpdate(mDevInfo, false);
        } else if (mGroupInfo != null) {
            for (DeviceInfo deviceInfo : mContainDevList) {
                DevExtendInfoBean extendInfo = deviceInfo.parseExtendInfo();
                extendInfo.radarSet = mRadarParam;
                deviceInfo.modifyExtend(extendInfo);
            }
            StorageHelper.devUpdateList(mContainDevList, false);
        }
    }

    /**
     * Re-reads the target from storage by id, so the values shown match what is saved rather than
     * the copy passed in the intent. When the stored set is missing, a new VRadarSensorSettingBean
     * is used. If neither a device nor a group was passed, mRadarParam stays unset.
     */
    public void readParam() {
        if (mDevInfo != null) {
            mDevInfo = StorageHelper.devQueryById(mDevInfo.did);
            mRadarParam = mDevInfo.parseExtendInfo().radarSet;
            if (mRadarParam == null) {
                mRadarParam = new VRadarSensorSettingBean();
            }
        } else if (mGroupInfo != null) {
            mGroupInfo = StorageHelper.groupQueryById(mGroupInfo.fixedId);
            // The member list is replaced with the helper's result; saveParam later updates
            // exactly these devices.
            mContainDevList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
            // For a group with no members the defaults are shown, and later saves have nothing to
            // write to.
            if (mContainDevList.isEmpty()) {
                mRadarParam = new VRadarSensorSettingBean();
                return;
            }
            // A group has no stored settings of its own, so the first member's settings stand for
            // the whole group.
            mRadarParam = mContainDevList.get(0).parseExtendInfo().radarSet;
            if (mRadarParam == null) {
                mRadarParam = new VRadarSensorSettingBean();
            }
        }
    }

    /**
     * Handles rows 1-7 and 9-15. The dialog opens prefilled with the row's current value and range
     * text. On confirm it writes the number into the matching mRadarParam field, updates and
     * refreshes the row, and sends "AT+<name>=<value>\n". For example, index 2 with input 300 sets
     * MR1 to 300 and sends "AT+MR1=300\n".
     */
    private void showEditDialog(final int index) {
        final RadarSettingBean item = mSettings.get(index);
        EEditAlert.show(mActivity, item.name, String.valueOf(item.val), 5, item.scale, true, new SimpleCallback<String>() {
            @Override public boolean onCallback(String input) {
                // Empty input returns false without changing any state or sending anything.
                if (TextUtils.isEmpty(input)) {
                    return false;
                }
                // Integer.parseInt throws NumberFormatException if the text is not a whole number.
                int val = Integer.parseInt(input);
                String cmdName = "";
                // The cases mirror the row order built in refreshView; indexes 0, 8 and 16-18
                // never reach here because those rows have their own handlers.
                switch (index) {
                    case 1:
                        mRadarParam.HOLD = val;
                        cmdName = "HOLD";
                        break;
                    case 2:
                        mRadarParam.MR1 = val;
                        cmdName = "MR1";
                        break;
                    case 3:
                        mRadarParam.MR2 = val;
                        cmdName = "MR2";
                        break;
                    case 4:
                        mRadarParam.MR3 = val;
                        cmdName = "MR3";
                        break;
                    case 5:
                        mRadarParam.MR1TH = val;
                        cmdName = "MR1TH";
                        break;
                    case 6:
                        mRadarParam.MR2TH = val;
                        cmdName = "MR2TH";
                        break;
                    case 7:
                        mRadarParam.MR3TH = val;
                        cmdName = "MR3TH";
                        break;
                    case 9:
                        mRadarParam.R1 = val;
                        cmdName = "R1";
                        break;
                    case 10:
                        mRadarParam.R2 = val;
                        cmdName = "R2";
                        break;
                    case 11:
                        mRadarParam.R3 = val;
                        cmdName = "R3";
                        break;
                    case 12:
                        mRadarParam.R1TH = val;
                        cmdName = "R1TH";
                        break;
                    case 13:
                        mRadarParam.R2TH = val;
                        cmdName = "R2TH";
                        break;
                    case 14:
                        mRadarParam.R3TH = val;
                        cmdName = "R3TH";
                        break;
                    case 15:
                        mRadarParam.CFAR = val;
                        cmdName = "CFAR";
                        break;
                }
                // The row's value and description are updated in place, and notifyItemChanged
                // redraws only that position.
                item.val = val;
                item.desc = String.valueOf(val);
                mAdapter.notifyItemChanged(index);

                String cmd = "AT+" + cmdName + "=" + val + "\n";
                sendCmd(cmd, true);
                return true;
            }
        });
    }

    /**
     * Renders mSettings rows; because it holds the same list, in-place edits followed by
     * notifyItemChanged show up on screen.
     */
    class MyAdapter extends EBaseRecyclerAdapter<RadarSettingBean> {

        public MyAdapter() {
            super(mSettings, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Each row shows only the name and desc; val is kept for the dialogs but not
            // displayed.
            RadarSettingBean bean = getItem(position);
            holder.setText(R.id.tv_name, bean.name);
            holder.setText(R.id.tv_state, bean.desc);
            // The row's own listener is bound to the whole row container, so tapping anywhere on
            // the row opens that row's editor.
            holder.setOnClickListener(R.id.rl_content, bean.clickListener);
            holder.setBackgroundRes(R.id.rl_content, R.drawable.selector_white);
        }
    }



}
