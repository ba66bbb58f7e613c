/*
 * Shows the devices and fixed groups of one room, given by the room id passed to newInstance, in a
 * two-column grid, with an empty-state view when nothing is listed. reloadData queries storage and
 * sorts devices into groups, sync-bind panels, other devices and two aggregate tiles for lights
 * and panels. It also deletes default room groups that no longer have matching devices, then swaps
 * the new list into mDevList on the UI thread. EventBus events for device, group, family and
 * gateway changes trigger a reload or an in-place item update; registration starts in onCreate and
 * ends in onDestroy. Taps open control pages, and long presses open rename dialogs unless
 * StorageHelper.isPhoneB() is true.
 */
package com.norvidor.ble.fastcon.light.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.AggBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.adapter.HomepageAdapter;
import com.norvidor.ble.fastcon.light.ui.dev.DevAddPreActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevAggActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFamilyChanged;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGatewayOnlineStateChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGroupChange;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevRoomFragment extends Fragment {

    private static final String ARG_ROOM_ID = "roomId";

    /**
     * Room whose content is shown; it stays 0 when the fragment has no arguments, and 0 also turns
     * off stale-group cleanup.
     */
    private int mRoomId;
    private HomepageAdapter mAdapter;
    private RecyclerView mRvContent;
    private RelativeLayout mRvEmpty;
    private RelativeLayout mRlContent;
    private Button mBtAdd;

    /**
     * Holds FixedGroupInfo, DeviceInfo and AggBean objects; it is cleared and refilled only inside
     * the UI-thread runnable posted by reloadData.
     */
    private ArrayList<Object> mDevList = new ArrayList<>();

    /**
     * The id goes into the arguments bundle rather than a field, so it is restored along with the
     * fragment; onCreate reads it back.
     */
    public static DevRoomFragment newInstance(int roomId) {
        DevRoomFragment fragment = new DevRoomFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ROOM_ID, roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mRoomId = getArguments().getInt(ARG_ROOM_ID);
        }
        // Registration lasts until onDestroy, so events can arrive while no view exists; the
        // isAdded and mRvContent checks in the handlers guard that window.
        EventBus.getDefault().register(this);
        ELogUtils.d("jyq_main", "DevRoomFragment--onCreate---> roomId=" + this.mRoomId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dev_room, container, false);
        initView(view);
        return view;
    }

    private void initView(View rootView) {
        mRvContent = rootView.findViewById(R.id.rv_content);
        mRlContent = rootView.findViewById(R.id.rl_content);
        mRvEmpty = rootView.findViewById(R.id.rv_empty);
        mBtAdd = rootView.findViewById(R.id.bt_add);
        mAdapter = new HomepageAdapter(mDevList);
        // The grid decoration below is built for the same span count of 2, with a 15 dp spacing
        // value.
        mRvContent.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        RecyclerView.ItemDecoration dividerItemDecoration = EDividerUtil.getGrid(EAppUtils.getApp(), 2, mDevList, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 15.0F), 0, 0);
        mRvContent.addItemDecoration(dividerItemDecoration);
        mRvContent.setAdapter(mAdapter);
        // The pool keeps zero recycled holders for view type 3, the group tiles, so each group
        // tile that scrolls in gets a newly created holder.
        mRvContent.getRecycledViewPool().setMaxRecycledViews(3, 0);
        // mAdapter must already be assigned here, because the runnable posted by reloadData calls
        // notifyDataSetChanged on it.
        reloadData();
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {
                // View type decides the cast: 1 is treated as DeviceInfo, 3 as FixedGroupInfo and
                // 4 as AggBean, and a mismatch would throw ClassCastException. Other view types do
                // nothing on tap.
                if (viewType == 1) {
                    DeviceInfo deviceInfo = (DeviceInfo) mAdapter.getItem(position);
                    BLEControlHelper.devGotoCtrlPage(getActivity(), deviceInfo, mRoomId);
                } else if (viewType == 3) {
                    FixedGroupInfo groupInfo = (FixedGroupInfo) mAdapter.getItem(position);
                    BLEControlHelper.groupGotoCtrlPage(getActivity(), groupInfo, mRoomId);
                } else if (viewType == 4) {
                    AggBean aggBean = (AggBean) mAdapter.getItem(position);
                    EActivityStartHelper.build(getActivity(), DevAggActivity.class)
                            .withInt("FLAG_AGG_TYPE", aggBean.type)
                            .navigation();
                }
            }
        });
        bindEditListener();
        mBtAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // While isPhoneB() is true the add button does nothing.
                if (StorageHelper.isPhoneB()) {
                    return;
                }
                EActivityStartHelper.build(getActivity(), DevAddPreActivity.class)
                        .navigation();
            }
        });
    }

    /**
     * Sets or clears the long-press rename handler from the current isPhoneB() value; it runs from
     * initView and again on EventFamilyChanged, so the handler follows that flag when it changes.
     */
    private void bindEditListener() {
        if (mAdapter == null) return;
        if (!StorageHelper.isPhoneB()) {
            mAdapter.setOnItemLongClickListener(new EBaseRecyclerAdapter.OnLongClickListener() {
                @Override
                public boolean onLongClick(int position, int viewType) {
                    // The flag is checked again at press time because it may have changed since
                    // binding; returning true still consumes the long press.
                    if (StorageHelper.isPhoneB()) {
                        return true;
                    }
                    if (viewType == 1) {
                        DeviceInfo deviceInfo = (DeviceInfo) mAdapter.getItem(position);
                        EEditAlert.show(getActivity(), getString(R.string.common_change_name), deviceInfo.name, "", new SimpleCallback<String>() {
                            @Override
                            public boolean onCallback(String s) {
                                // Empty input is refused with a toast and false is returned before
                                // storage is touched.
                                if (TextUtils.isEmpty(s)) {
                                    EToastUtils.show(getString(R.string.toast_name_null));
                                    return false;
                                }
                                List<DeviceInfo> deviceInfos = new ArrayList<>();
                                // The name check covers only devices in the renamed device's own
                                // room and ignores case. For example, with "Lamp" already in the
                                // room, entering "lamp" is refused. Devices with a null name are
                                // skipped.
                                StorageHelper.devQueryByRoom(deviceInfo.roomId, deviceInfos, true);
                                boolean isExist = false;
                                for (DeviceInfo data : deviceInfos) {
                                    if (data.name == null) {
                                        continue;
                                    }
                                    if (data.name.equalsIgnoreCase(s)) {
                                        isExist = true;
                                    }
                                }
                                if (isExist) {
                                    EAlertUtils.showSimpleDialog(getString(R.string.alert_device_name_conflict), null);
                                    return false;
                                }
                                deviceInfo.name = s;
                                // The copy cached by BLEControlHelper is renamed too, so it
                                // carries the same name as the stored record.
                                DeviceInfo cacheDev = BLEControlHelper.getInstance().getCachedDevById(deviceInfo.did);
                                if (cacheDev != null) {
                                    cacheDev.name = s;
                                }
                                // The success toast depends on the storage result, but true is
                                // returned either way once the name has passed both checks.
                                boolean success = StorageHelper.devUpdate(deviceInfo);
                                if (success) {
                                    EToastUtils.showSuccess();
                                }
                                return true;
                            }
                        });
                    } else if (viewType == 3) {
                        FixedGroupInfo groupInfo = (FixedGroupInfo) mAdapter.getItem(position);
                        EEditAlert.show(getActivity(), getString(R.string.common_change_name), groupInfo.name, "", new SimpleCallback<String>() {
                            @Override
                            public boolean onCallback(String s) {
                                if (TextUtils.isEmpty(s)) {
                                    EToastUtils.show(getString(R.string.toast_name_null));
                                    return false;
                                }
                                boolean isExist = false;
                                // Unlike the device case, group names are checked against every
                                // stored group, not just this room's. The group being renamed is
                                // excluded by fixedId, so re-entering its own name in a different
                                // case passes.
                                List<FixedGroupInfo> groupInfos = StorageHelper.groupQueryAll();
                                for (FixedGroupInfo data : groupInfos) {
                                    if (data.fixedId != groupInfo.fixedId) {
                                        if (data.name.equalsIgnoreCase(s)) {
                                            isExist = true;
                                        }
                                    }
                                }
                                if (isExist) {
                                    EAlertUtils.showSimpleDialog(getString(R.string.alert_room_name_conflict), null);
                                    return false;
                                }
                                groupInfo.name = s;
                                boolean success = StorageHelper.groupCreateOrUpdate(groupInfo);
                                if (success) {
                                    EToastUtils.showSuccess();
                                }
                                return true;
                            }
                        });
                    }
                    return true;
                }
            });
        } else {
            // With the listener cleared, a long press no longer offers renaming.
            mAdapter.setOnItemLongClickListener(null);
        }
    }

    /**
     * Shows the empty view and hides the content when mDevList has no items, and does the reverse
     * otherwise.
     */
    private void refreshEmptyView() {
        if (mDevList.isEmpty()) {
            mRvEmpty.setVisibility(View.VISIBLE);
            mRlContent.setVisibility(View.GONE);
        } else {
            mRvEmpty.setVisibility(View.GONE);
            mRlContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posted on a background thread, so reloadData builds the new items off the main thread and
     * posts the mDevList update, adapter notify and empty view refresh to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventDevChange event) {
        if (!isAdded()) return;
        // A null mDevInfo always reloads; an event naming a device in another room is ignored.
        if (event.mDevInfo != null && event.mDevInfo.roomId != mRoomId) return;
        ELogUtils.d("jyq_main", "DevRoomFragment--EventGroupChange");
        reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventGroupChange event) {
        // Runs on the main thread, so the storage queries in reloadData also run there. There is
        // no room filter, so any group change reloads.
        if (!isAdded()) return;
        ELogUtils.d("jyq_main", "DevRoomFragment--EventGroupChange");
        reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFamilyChanged eventFamilyChanged) {
        if (!isAdded()) return;
        // mRvContent is null until onCreateView has run; reloading earlier would reach a null
        // adapter and null views in the posted runnable.
        if (null == mRvContent) return;
        ELogUtils.d("jyq_main", "DevRoomFragment--EventFamilyChanged roomId=" + mRoomId + ", isPhoneB=" + StorageHelper.isPhoneB());
        // Rebinding first makes long-press renaming match the current isPhoneB() value before the
        // list is rebuilt.
        bindEditListener();
        reloadData();
        refreshEmptyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventGatewayOnlineStateChange event) {
        ELogUtils.d("jyq_gateway", "222 EventGatewayOnlineStateChange->did: " + event.mDevInfo.did + " state: " + event.state);
        if (!isAdded()) return;
        // Only top-level DeviceInfo items are searched, so devices held inside an AggBean are not
        // updated here. The first device whose did matches, ignoring case, is changed in place,
        // and only that position is redrawn.
        for (int i = 0; i < mDevList.size(); i++) {
            Object object = mDevList.get(i);
            if (object instanceof DeviceInfo) {
                DeviceInfo deviceInfo = (DeviceInfo) object;
                if (deviceInfo.did.equalsIgnoreCase(event.mDevInfo.did)) {
                    deviceInfo.gatewayOnlineState = event.state;
                    if (mAdapter != null) {
                        mAdapter.notifyItemChanged(i);
                    }
                    return;
                }
            }
        }
    }

    /**
     * It can be called from a background thread via EventDevChange. Queries, sorting and
     * stale-group deletion run on the calling thread, and only the swap into mDevList is posted to
     * the UI thread.
     */
    private void reloadData() {
        ELogUtils.d("jyq_main", "DevRoomFragment--reloadData---> roomId=" + mRoomId);
        ArrayList<DeviceInfo> devAll = new ArrayList<>();
        StorageHelper.devQueryByRoom(mRoomId, devAll, false);
        List<FixedGroupInfo> groupAll = StorageHelper.groupQueryByRoomId(mRoomId, true);
        ArrayList<DeviceInfo> syncPanelAll = new ArrayList<>();
        ArrayList<DeviceInfo> lightAll = new ArrayList<>();
        ArrayList<DeviceInfo> panelAll = new ArrayList<>();
        ArrayList<DeviceInfo> otherAll = new ArrayList<>();
        // Each device lands in the first category it matches: light (or type 0xB060), then
        // sync-bind panel, then panel or relay panel, then other.
        for (DeviceInfo data : devAll) {
            if (BLEControlHelper.isLight(data.getType()) || data.getType() == 0xB060) {
                lightAll.add(data);
            } else if (BLEControlHelper.isSyncBindPanel(data.getType())) {
                syncPanelAll.add(data);
            } else if (BLEControlHelper.isPanel(data.getType()) || BLEControlHelper.isRelayPanel(data.getType())) {
                panelAll.add(data);
            } else {
                // Devices whose type name is "unknown" are dropped from display unless
                // isRmSubDev() is true.
                if ("unknown".equals(BLEControlHelper.getTypeName(data))) {
                    if (!data.isRmSubDev()) {
                        continue;
                    }
                }

                otherAll.add(data);
            }
        }
        // 清除本房间中没有对应设备的残留默认群组
        removeStaleRoomDefaultGroups(devAll, groupAll);

        // The final order is groups, sync-bind panels, sorted other devices, the light tile, then
        // the panel tile. For example, one group, one sync-bind panel, one panel, two lights and
        // one other device give five items. They are the group, the sync panel, the other device,
        // a light tile holding two lights, and a panel tile holding the sync panel and the panel.
        // Sync-bind panels therefore appear both as their own tiles and inside the panel tile.
        final ArrayList<Object> newList = new ArrayList<>();
        newList.addAll(groupAll);
        newList.addAll(syncPanelAll);
        StorageHelper.sortDev(otherAll);
        newList.addAll(otherAll);
        // Lights are sorted with sortDevAll, while other devices and panels use sortDev.
        StorageHelper.sortDevAll(lightAll);
        ArrayList<DeviceInfo> allPanel = new ArrayList<>(syncPanelAll);
        StorageHelper.sortDev(panelAll);
        allPanel.addAll(panelAll);
        // Each aggregate tile is added only when it holds at least one device.
        if (!lightAll.isEmpty()) {
            AggBean lightAgg = new AggBean(getString(R.string.agg_type_light), 1, lightAll);
            newList.add(lightAgg);
        }
        if (!allPanel.isEmpty()) {
            AggBean panelAgg = new AggBean(getString(R.string.agg_type_panel), 6, allPanel);
            newList.add(panelAgg);
        }

        // The new lists stay local until here, so mDevList and the adapter change only on the UI
        // thread.
        EAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDevList.clear();
                mDevList.addAll(newList);
                mAdapter.notifyDataSetChanged();
                refreshEmptyView();
            }
        });
    }

    /**
     * 构建当前房间设备分类时，同步删除没有对应设备的默认房间群组。
     */
    private void removeStaleRoomDefaultGroups(List<DeviceInfo> roomDeviceAll, List<FixedGroupInfo> roomGroupAll) {
        // Nothing is removed for room id 0, for ids that FloorManageHelper.isFloor accepts, or
        // when the room has no groups.
        if (roomGroupAll == null || roomGroupAll.isEmpty() || mRoomId == 0 || FloorManageHelper.isFloor(mRoomId)) {
            return;
        }

        // The flags come from every device in the room, including ones dropped from display as
        // "unknown". Curtains that isRmSubDev accepts do not count toward hasCurtain.
        boolean hasLight = false;
        boolean hasCurtain = false;
        boolean has24g = false;
        for (DeviceInfo deviceInfo : roomDeviceAll) {
            if (BLEControlHelper.isLight(deviceInfo.getType())) {
                hasLight = true;
            } else if (BLEControlHelper.isCurtain(deviceInfo.getType()) && !BLEControlHelper.isRmSubDev(deviceInfo.getType())) {
                hasCurtain = true;
            } else if (BLEControlHelper.is24g(deviceInfo.getType())) {
                has24g = true;
            }
        }

        // Removing through the iterator keeps groupAll in step with storage; reloadData adds
        // groupAll to the shown list right after this returns.
        Iterator<FixedGroupInfo> iterator = roomGroupAll.iterator();
        while (iterator.hasNext()) {
            FixedGroupInfo groupInfo = iterator.next();
            // 仅处理属于本房间的房间默认群组
            if (!NewFixedGroupHelper.isRoomGroup(groupInfo) || groupInfo.roomId != mRoomId) {
                continue;
            }

            // Kind 1 is paired with hasLight, kind 2 with hasCurtain and kind 13 with has24g;
            // groups of any other kind are never removed. For example, in a room holding only
            // curtains, a kind 1 group is deleted and a kind 2 group is kept.
            boolean staleLightGroup = groupInfo.kind == 1 && !hasLight;
            boolean staleCurtainGroup = groupInfo.kind == 2 && !hasCurtain;
            boolean stale24gGroup = groupInfo.kind == 13 && !has24g;
            if (!staleLightGroup && !staleCurtainGroup && !stale24gGroup) {
                continue;
            }

            ELogUtils.w("jyq_group", "remove stale room default group: fixedId=" + groupInfo.fixedId
                    + ", roomId=" + mRoomId + ", kind=" + groupInfo.kind);
            StorageHelper.groupDelete(groupInfo.fixedId, true);
            iterator.remove();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it EventBus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns false until the view exists. Otherwise it asks the grid whether it can scroll in the
     * given direction, where negative means up and positive means down.
     */
    public boolean canScrollVertically(int scrollOrientation) {
        return null != mRvContent && mRvContent.canScrollVertically(scrollOrientation);
    }
}
