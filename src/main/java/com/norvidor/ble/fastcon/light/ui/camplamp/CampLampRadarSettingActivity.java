/*
 * Shows and edits the radar settings of one camp lamp, or of a batch of them, and sends each
 * change over BLE. initData loads a VCampBean from the single device or from the first batch
 * device found, and refreshView turns that shared bean into a flat list of rows. Each row callback
 * changes one field of mCampBean, passes the matching command to control, and rebuilds the list.
 * control sends to one device address or as a group command to the room id, and then writes
 * mCampBean back into every affected device's stored extend info. MyAdapter draws the same
 * mSettings list.
 */
package com.norvidor.ble.fastcon.light.ui.camplamp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.VCampBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.SelectTimeHmsDialogHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLECampLampHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EDateUtils;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class CampLampRadarSettingActivity extends ETitleActivity {

    /**
     * Intent extra keys: FLAG_DATA holds one DeviceInfo, and FLAG_ROOM_ID and FLAG_BATCH hold a
     * room id and an array of short addresses used when FLAG_DATA is absent.
     */
    public static final String FLAG_DATA     = "FLAG_DATA";
    public static final String FLAG_ROOM_ID     = "FLAG_ROOM_ID";
    public static final String FLAG_BATCH     = "FLAG_BATCH";

    private RecyclerView           mRvContent;
    private MyAdapter              mAdapter;
    private List<SettingItemBean>  mSettings = new ArrayList<>();
    private DeviceInfo             mDeviceInfo;
    private Dialog                 mProgressDialog;
    /**
     * Filled only in batch mode, with the devices whose addresses were found; control's result
     * handler stores the settings into each of them.
     */
    private ArrayList<DeviceInfo> mDevList = new ArrayList<>();
    private int[] mShortAddArray;
    private VCampBean mCampBean;
    /**
     * Labels for the range picker, indexed by radarDistance minus 2.
     */
    private String[] mRadarRange;
    /**
     * Defaults to -1 when the intent has no room id; used only as the group id for batch commands.
     */
    private int mTempGroupId;

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.radar_setting);
    }

    @Override
    protected void initData() {
        mDeviceInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mTempGroupId = getIntent().getIntExtra(FLAG_ROOM_ID, -1);
        mShortAddArray = getIntent().getIntArrayExtra(FLAG_BATCH);
        // A single device takes priority; the batch path runs only when FLAG_DATA is missing.
        if (mDeviceInfo != null) {
            mCampBean = mDeviceInfo.parseExtendInfo().camp;
        } else {
            mDevList.clear();
            if (mShortAddArray != null) {
                // Reloads the helper's device list from storage so getDevByAddr can resolve the
                // passed addresses; addresses with no match are skipped.
                BLEControlHelper.getInstance().setDevList(StorageHelper.devQueryAll());
                for (int addr : mShortAddArray) {
                    DeviceInfo tempDev = BLEControlHelper.getInstance().getDevByAddr(addr);
                    if (tempDev != null) {
                        mDevList.add(tempDev);
                    }
                }
                if (!mDevList.isEmpty()) {
                    // The first found device's settings become the starting state for the whole
                    // batch.
                    mCampBean = mDevList.get(0).parseExtendInfo().camp;
                }
            }
        }

        // Covers a device with no camp info, an empty or unresolved batch, and no extras at all,
        // so later code can read mCampBean without null checks.
        if (mCampBean == null) {
            mCampBean = new VCampBean();
        }

        mRadarRange = new String[3];
        mRadarRange[0] = getString(R.string.radar_inductive_distance_far);
        mRadarRange[1] = getString(R.string.radar_inductive_distance_middle);
        mRadarRange[2] = getString(R.string.radar_inductive_distance_near);

        mProgressDialog = BLProgressDialog.createDialog(mActivity);
        refreshView();
    }


    private void refreshView() {
        // Rows are rebuilt from scratch because which rows exist depends on radarDistance and
        // radarMode.
        mSettings.clear();

        // Power switch: on stores radarDistance 1, off stores 0. Turning it on after a range was
        // chosen drops the range, for example 3 then off gives 0, then on gives 1, and the range
        // row shows no value.
        mSettings.add(new SettingItemBean(getString(R.string.radar_pwr), mCampBean.radarDistance > 0, false, new SimpleCallback<Boolean>() {
            @Override
            public boolean onCallback(Boolean data) {
                mCampBean.radarDistance = data ? 1 : 0;
                control(BLECampLampHelper.radarRangeDistance(mCampBean.radarDistance));
                refreshView();
                return true;
            }
        }));

        // Mode, range and delay rows exist only while the radar is on.
        if (mCampBean.radarDistance > 0) {
            // Header row: with no callback, MyAdapter gives it view type 0.
            mSettings.add(new SettingItemBean(getString(R.string.common_choose_mode)));
            // The three mode switches share radarMode, so they are mutually exclusive. With mode 2
            // set, tapping night light stores 1, and the rebuild shows safe alert off. Switching
            // any of them off stores 0.
            mSettings.add(new SettingItemBean(getString(R.string.radar_night_light), mCampBean.radarMode == 1, false, new SimpleCallback<Boolean>() {
                @Override
                public boolean onCallback(Boolean data) {
                    mCampBean.radarMode = data ? 1 : 0;
                    control(BLECampLampHelper.radarMode(mCampBean.radarMode));
                    refreshView();
                    return true;
                }
            }));

            mSettings.add(new SettingItemBean(getString(R.string.radar_safe_alert), mCampBean.radarMode == 2, false, new SimpleCallback<Boolean>() {
                @Override
                public boolean onCallback(Boolean data) {
                    mCampBean.radarMode = data ? 2 : 0;
                    control(BLECampLampHelper.radarMode(mCampBean.radarMode));
                    refreshView();
                    return true;
                }
            }));


            mSettings.add(new SettingItemBean(getString(R.string.radar_safe_alert_disarm), mCampBean.radarMode == 3, false, new SimpleCallback<Boolean>() {
                @Override
                public boolean onCallback(Boolean data) {
                    mCampBean.radarMode = data ? 3 : 0;
                    control(BLECampLampHelper.radarMode(mCampBean.radarMode));
                    refreshView();
                    return true;
                }
            }));

            // radarDistance: 1 = on without a chosen range, 2..4 = far / middle / near
            mSettings.add(new SettingItemBean(getString(R.string.radar_inductive_distance), mCampBean.radarDistance > 1 ? mRadarRange[mCampBean.radarDistance - 2] : null, true, new SimpleCallback<Boolean>() {
                @Override
                public boolean onCallback(Boolean data) {
                    BLListAlert.showAlert(mActivity, mRadarRange, new BLListAlert.OnItemClickLister() {
                        @Override
                        public void onClick(int position) {
                            // Picking position 1 (middle) stores 3, which the rebuilt row reads
                            // back as mRadarRange[1].
                            mCampBean.radarDistance = position + 2;
                            control(BLECampLampHelper.radarRangeDistance(mCampBean.radarDistance));
                            refreshView();
                        }
                    });
                    return true;
                }
            }));

            // The delay-off row is shown only in night-light mode (radarMode 1).
            if (mCampBean.radarMode == 1) {
                mSettings.add(new SettingItemBean(getString(R.string.radar_delay_light_off), EDateUtils.getHms(mCampBean.radarDelayOff), false, new SimpleCallback<Boolean>() {
                    @Override
                    public boolean onCallback(Boolean data) {
                        // The picker opens at the current radarDelayOff, and the picked value is
                        // stored and formatted by EDateUtils.getHms on the next rebuild.
                        SelectTimeHmsDialogHelper.show(mActivity, mCampBean.radarDelayOff, new cn.com.broadlink.blelight.interfaces.SimpleCallback<Integer>() {
                            @Override
                            public void onCallback(Integer data) {
                                mCampBean.radarDelayOff = data;
                                control(BLECampLampHelper.radarNightLightDelayOff(mCampBean.radarDelayOff));
                                refreshView();
                            }
                        });
                        return true;
                    }
                }));
            }
        }

        // refreshView is first called from initData, while mAdapter is assigned only in initView,
        // so it can still be null. The adapter wraps this same list, so a full refresh is enough
        // to show the new rows.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_tip).setVisibility(View.GONE);

        mRvContent = findViewById(R.id.rv_content);

        mAdapter = new MyAdapter();

        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSettings, true, 0, 1, 5, 0, 0));
        mRvContent.setAdapter(mAdapter);

        // Switch rows call the callback with the inverted switchVal and flip it only if the
        // callback returns true. Other rows with a callback receive null, and header rows have
        // none, so clicking them does nothing.
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int id) {
                SettingItemBean bean = mAdapter.getItem(position);
                if (bean.callback != null) {
                    if (bean.isSwitch) {
                        if (bean.callback.onCallback(!bean.switchVal)) {
                            bean.switchVal = !bean.switchVal;
                            mAdapter.notifyItemChanged(position);
                        }
                    } else {
                        bean.callback.onCallback(null);
                    }
                }
            }
        });

    }

    @Override
    protected void setListener() {

    }

    /**
     * Sends cmd through BLEHeartBeatTaskHelper with the progress dialog. onExe does the actual
     * transmit, and onResult persists the settings.
     */
    private void control(String cmd) {
        BLEHeartBeatTaskHelper.send(mDeviceInfo, mProgressDialog, new BLEHeartBeatTaskHelper.Callback() {
            @Override
            public void onResult(boolean isSuccess) {
                // The same mCampBean object is written into each device's extend info, whatever
                // isSuccess reports.
                if (mDeviceInfo != null) {
                    DevExtendInfoBean bean = mDeviceInfo.parseExtendInfo();
                    bean.camp = mCampBean;
                    mDeviceInfo.modifyExtend(bean);
                    StorageHelper.devUpdate(mDeviceInfo, true);
                } else {
                    for (DeviceInfo devInfo : mDevList) {
                        DevExtendInfoBean bean = devInfo.parseExtendInfo();
                        bean.camp = mCampBean;
                        devInfo.modifyExtend(bean);
                    }

                    // In batch mode all resolved devices are saved in one list update.
                    StorageHelper.devUpdateList(mDevList, true);
                }
            }

            @Override
            public boolean onExe() {
                boolean success = false;
                if (mDeviceInfo != null) {
                    // Single mode addresses the device by its addr; batch mode sends one group
                    // command to mTempGroupId instead of one command per address.
                    success = BLSBleLight.controlWithDevice(mDeviceInfo.addr, cmd);
                } else {
                    success = BLSBleLight.groupControlWithType(43050, mTempGroupId, cmd);
                }
                return success;
            }
        }, 2);
    }

    /**
     * Built on mSettings itself, so refreshView's in-place rebuild shows up once notified.
     */
    class MyAdapter extends EBaseRecyclerAdapter<SettingItemBean> {

        public MyAdapter() {
            super(mSettings);
        }

        @Override
        protected int layoutId(int viewType) {
            if (viewType == 0) {
                return R.layout.item_room_detail_title;
            }
            return R.layout.item_single_text;
        }

        @Override
        public int getItemViewType(int position) {
            SettingItemBean bean = getItem(position);
            if (bean.callback == null) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            SettingItemBean bean = getItem(position);

            if (getItemViewType(position) == 0) {
                holder.setText(R.id.tv_hint, bean.name);
            } else {
                holder.setBackgroundRes(R.id.rl_content, R.drawable.selector_white);

                holder.setText(R.id.tv_name, bean.name);
                // val is null for switch rows and for the range row before a range is chosen.
                holder.setText(R.id.tv_state, bean.val);
                if (bean.isSwitch) {
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0, bean.switchVal ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off, 0);
                } else {
                    // Rows with a callback that are not switches show an arrow; the last branch is
                    // for rows with neither.
                    if (bean.callback != null) {
                        holder.setTextViewDrawable(R.id.tv_state, 0, 0, R.mipmap.icon_arrow_right_gray, 0);
                    } else {
                        holder.setTextViewDrawable(R.id.tv_state, 0, 0, 0, 0);
                    }
                }

                // In refreshView only the range row sets marginTop, which separates it from the
                // mode switches above it.
                if (bean.marginTop) {
                    holder.setViewGroupMargin(R.id.rl_content, 0, 30, 0, 0);
                } else {
                    holder.setViewGroupMargin(R.id.rl_content, 0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * One row in the list. The constructors make a header (name only), a value row with a
     * callback, or a switch row whose state is held in switchVal.
     */
    private static class SettingItemBean {
        public String           name;
        public String           val;
        public boolean          marginTop  = false;
        public SimpleCallback   callback   = null;
        public boolean          isSwitch   = false;
        public boolean          switchVal  = false;

        public SettingItemBean(String name) {
            this.name = name;
        }

        public SettingItemBean(String name, String val, boolean marginTop, SimpleCallback<Boolean> callback) {
            this.name = name;
            this.marginTop = marginTop;
            this.callback = callback;
            this.isSwitch = false;
            this.val = val;
        }

        /**
         * A switch row leaves val null, so the state text stays empty and only the switch icon
         * shows.
         */
        public SettingItemBean(String name, boolean switchVal, boolean marginTop, SimpleCallback<Boolean> callback) {
            this.name = name;
            this.marginTop = marginTop;
            this.callback = callback;
            this.isSwitch = true;
            this.switchVal = switchVal;
        }
    }
}
