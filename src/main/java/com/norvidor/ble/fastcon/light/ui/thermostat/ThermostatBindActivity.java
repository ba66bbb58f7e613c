/*
 * Lets the user view, add and remove up to 16 bindings stored on the device passed in FLAG_DATA.
 * initData copies the saved bindings from the device's extend info into mBindList, and refreshView
 * turns that list into adapter rows. The add row opens ThermostatBindSelectDevActivity. The device
 * it returns goes through a product-type dialog, and then doBindDevice sends the command through
 * BLEHeartBeatTaskHelper. After a successful bind or unbind, the code changes mBindList, persists
 * it with saveBindList, then rebuilds the rows, always in that order.
 */
package com.norvidor.ble.fastcon.light.ui.thermostat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.VThermostatBindBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLEThermostatBindHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThermostatBindActivity extends ETitleActivity {

    /**
     * Intent extra key for the parcelable DeviceInfo whose binding list this screen edits.
     */
    public static final String   FLAG_DATA         = "FLAG_DATA";
    /**
     * Request code for the device picker; onActivityResult only reacts to results tagged with it.
     */
    private static final int     CODE_SELECT_DEV   = 200;
    private              DeviceInfo mDevInfo;
    private BLProgressDialog   mProgressDialog;
    private RecyclerView       mRvPanel;
    /**
     * Row model shown by the adapter and also handed to the divider decoration, so refreshView
     * refills this same list object instead of replacing it.
     */
    private List<Bean>         mContentList       = new ArrayList<>();
    /**
     * Bindings of mDevInfo as saved in its extend info; every successful bind or unbind changes
     * this list before it is persisted and the rows are rebuilt from it.
     */
    private List<VThermostatBindBean> mBindList = new ArrayList<>();
    private BindAdapter mAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.activity_thermostat_bind;
    }

    @Override
    protected void initData() {
        DeviceInfo intentData = getIntent().getParcelableExtra(FLAG_DATA);
        // Closes the screen when no device was passed, since every later step reads mDevInfo.
        if (intentData == null) {
            finish();
            return;
        }
        mDevInfo = intentData;
        DevExtendInfoBean extendInfoBean = mDevInfo.parseExtendInfo();
        // A device with no bindings stores null here, matching what saveBindList writes for an
        // empty list.
        if (extendInfoBean.thermostatBinds != null) {
            mBindList.addAll(extendInfoBean.thermostatBinds);
        }
    }

    @Override
    protected void initView() {
        setTitle(R.string.thermostat_bind_title);
        mRvPanel = findViewById(R.id.rv_panel);
        mProgressDialog = BLProgressDialog.createDialog(mActivity);
        mAdapter = new BindAdapter();
        mRvPanel.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvPanel.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mContentList, true, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 5), 0, 0, 0));
        mRvPanel.setAdapter(mAdapter);
        // Must run after mAdapter is assigned, because refreshView ends with notifyDataSetChanged
        // on it.
        refreshView();
    }

    @Override
    protected void setListener() {

    }

    /**
     * Rebuilds rows as one title, one row per binding in list order, then the add row. Each
     * binding's device is looked up from storage again and may be null, in which case the adapter
     * shows the did instead. Example: 16 bindings give 17 rows and no add row.
     */
    private void refreshView() {
        mContentList.clear();
        mContentList.add(new Bean(BindAdapter.TYPE_TITLE));
        for (VThermostatBindBean bindDevice : mBindList) {
            DeviceInfo device = StorageHelper.devQueryById(bindDevice.did);
            mContentList.add(new Bean(BindAdapter.TYPE_DEV, bindDevice, device));
        }
        // 最多16个
        if (mBindList.size() < 16) {
            mContentList.add(new Bean(BindAdapter.TYPE_ADD));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the lowest slot from 0 to 15 that no binding uses. Example: used indexes {0, 1, 3}
     * give 2. With all sixteen taken it returns -1, which doBindDevice turns into a limit toast.
     */
    private int findNextAvailableIndex() {
        Set<Integer> usedIndexSet = new HashSet<>();
        for (VThermostatBindBean bind : mBindList) {
            usedIndexSet.add(bind.index);
        }
        for (int i = 0; i <= 15; i++) {
            if (!usedIndexSet.contains(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Dids the picker must hide: the edited device itself and every device already bound, so this
     * screen never offers a device twice or offers the device itself.
     */
    private ArrayList<String> getExcludeDidList() {
        ArrayList<String> list = new ArrayList<>();
        list.add(mDevInfo.did);
        for (VThermostatBindBean bind : mBindList) {
            list.add(bind.did);
        }
        return list;
    }

    private void saveBindList() {
        // Re-parsing the extend info from mDevInfo means only thermostatBinds is replaced on the
        // bean that is written back.
        DevExtendInfoBean extendInfoBean = mDevInfo.parseExtendInfo();
        // An empty list is stored as null; otherwise a copy is stored, so the saved bean does not
        // share mBindList.
        extendInfoBean.thermostatBinds = mBindList.isEmpty() ? null : new ArrayList<>(mBindList);
        mDevInfo.modifyExtend(extendInfoBean);
        StorageHelper.devCreateOrUpdate(mDevInfo);
    }

    private void doBindDevice(DeviceInfo targetDev, int productType) {
        // The slot is chosen before sending, and the same value is sent to the device and saved in
        // the new binding.
        int bindIndex = findNextAvailableIndex();
        if (bindIndex < 0) {
            EToastUtils.show(getString(R.string.thermostat_bind_max_tip));
            return;
        }
        BLEHeartBeatTaskHelper.sendNorHeartbeat(mProgressDialog, new BLEHeartBeatTaskHelper.Callback() {
            @Override
            public boolean onExe() {
                // The bind command is sent three times, 300 ms apart, and onExe returns true after
                // the sends without reading any reply.
                for (int i = 0; i < 3; i++) {
                    BLEThermostatBindHelper.bind(mDevInfo.addr, productType, bindIndex,
                            targetDev.roomId, targetDev.addr, targetDev.getType());
                    SystemClock.sleep(300);
                }
                return true;
            }

            @Override
            public void onResult(boolean isSuccess) {
                // Local state changes only on success; on failure the binding list and rows stay
                // as they were.
                if (isSuccess) {
                    mBindList.add(new VThermostatBindBean(targetDev.did, bindIndex, targetDev.getType(), productType));
                    saveBindList();
                    refreshView();
                } else {
                    EToastUtils.showFail();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without choosing sets no result, so data is null and nothing happens.
        if (requestCode == CODE_SELECT_DEV && data != null) {
            DeviceInfo selectDev = data.getParcelableExtra(ThermostatBindSelectDevActivity.FLAG_RESULT);
            if (selectDev != null) {
                // The chosen device is bound only after a product type is picked in the dialog.
                showProductTypeDialog(selectDev);
            }
        }
    }

    private void showProductTypeDialog(DeviceInfo targetDev) {
        // Names and values are parallel arrays: the tapped row index selects the value at the same
        // position, and that value becomes the productType that is sent and saved.
        String[] typeNames = BLEThermostatBindHelper.getProductTypeNames();
        int[] typeValues = BLEThermostatBindHelper.getProductTypeValues();
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.thermostat_bind_select_type)
                .setItems(typeNames, (dialog, which) -> doBindDevice(targetDev, typeValues[which]))
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    private void doUnbindDevice(VThermostatBindBean bindThermostatDevice) {
        BLEHeartBeatTaskHelper.sendNorHeartbeat(mProgressDialog, new BLEHeartBeatTaskHelper.Callback() {
            @Override
            public boolean onExe() {
                DeviceInfo bindDev = StorageHelper.devQueryById(bindThermostatDevice.did);
                // If the bound device is no longer in storage, the edited device's own room id is
                // sent instead.
                int roomId = bindDev == null ? mDevInfo.roomId : bindDev.roomId;
                // Sent three times, 300 ms apart, like the bind, using the index, product type and
                // device type saved at bind time.
                for (int i = 0; i < 3; i++) {
                    BLEThermostatBindHelper.unbind(mDevInfo.addr, bindThermostatDevice.productType,
                            bindThermostatDevice.index, roomId, bindThermostatDevice.devType);
                    SystemClock.sleep(300);
                }
                return true;
            }

            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    // Removes the same bean object the row was built from, then persists and
                    // redraws.
                    mBindList.remove(bindThermostatDevice);
                    saveBindList();
                    refreshView();
                } else {
                    EToastUtils.showFail();
                }
            }
        });
    }

    /**
     * Adapter over mContentList; each Bean's type picks the row layout and how the row is filled.
     */
    class BindAdapter extends EBaseRecyclerAdapter<Bean> {

        /**
         * Row type codes; they are only compared with Bean.type, so they just need distinct
         * values.
         */
        public static final int TYPE_TITLE = 3;
        public static final int TYPE_DEV   = 1;
        public static final int TYPE_ADD   = 5;

        public BindAdapter() {
            super(mContentList);
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type;
        }

        @Override
        protected int layoutId(int type) {
            switch (type) {
                case TYPE_DEV:
                    return R.layout.item_thermostat_bind;
                case TYPE_TITLE:
                    return R.layout.item_room_detail_title;
                case TYPE_ADD:
                    return R.layout.item_bottom_scene_add;
            }
            // Unknown types get 0; refreshView only ever adds the three types above.
            return 0;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            switch (getItemViewType(position)) {
                case TYPE_DEV: {
                    Bean bean = getItem(position);
                    VThermostatBindBean bindDev = bean.bindBean;
                    DeviceInfo dev = bean.dev;
                    // dev is null when the bound did has no stored device; the row then shows the
                    // raw did and leaves out the room.
                    if (dev != null) {
                        holder.setText(R.id.tv_name, dev.name);
                        RoomInfo roomInfo = StorageHelper.roomQueryById(null, dev.roomId);
                        // A device whose room id matches no room is labelled with the all-rooms
                        // string.
                        String roomStr = roomInfo == null ? getString(R.string.device_room_all) : roomInfo.getName();
                        String prodTypeName = BLEThermostatBindHelper.getProductTypeName(bindDev.productType);
                        holder.setText(R.id.tv_room, roomStr + " | " + prodTypeName + " | index: " + bindDev.index);
                    } else {
                        String prodTypeName = BLEThermostatBindHelper.getProductTypeName(bindDev.productType);
                        holder.setText(R.id.tv_name, bindDev.did);
                        holder.setText(R.id.tv_room, prodTypeName + " | index: " + bindDev.index);
                    }
                    holder.setOnClickListener(R.id.iv_del, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            // Unbinding waits for confirmation in a dialog; bindDev is the bean
                            // captured for this row.
                            EAlertUtils.showSimpleCancelDialog(getString(R.string.thermostat_bind_unbind_confirm), (dialog, which) -> {
                                doUnbindDevice(bindDev);
                            });
                        }
                    });
                }
                break;
                case TYPE_TITLE:
                    holder.setText(R.id.tv_hint, getString(R.string.thermostat_bind_title));
                    break;
                case TYPE_ADD:
                    holder.setText(R.id.tv_title, getString(R.string.thermostat_bind_add));
                    holder.setOnClickListener(R.id.ll_add, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            // Opens the picker with the exclude list; its result returns through
                            // onActivityResult under CODE_SELECT_DEV.
                            EActivityStartHelper.build(mActivity, ThermostatBindSelectDevActivity.class)
                                    .withStringArray(ThermostatBindSelectDevActivity.FLAG_EXCLUDE_DIDS, getExcludeDidList())
                                    .navigation(CODE_SELECT_DEV);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One list row: type selects the view, while bindBean and dev are set only for TYPE_DEV rows,
     * and dev can still be null there.
     */
    static class Bean {
        public int                    type;
        public VThermostatBindBean    bindBean;
        public DeviceInfo          dev;

        public Bean(int type) {
            this.type = type;
        }

        public Bean(int type, VThermostatBindBean bindBean, DeviceInfo dev) {
            this.type = type;
            this.bindBean = bindBean;
            this.dev = dev;
        }
    }

}
