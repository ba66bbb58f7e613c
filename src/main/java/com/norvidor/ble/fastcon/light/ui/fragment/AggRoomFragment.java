/*
 * Shows the devices of one room aggregate as a two-column grid, or an empty-state layout when
 * there are none. The factory stores only the aggregate type, room id and an optional kind filter
 * in the arguments. onCreate reads them back and resolves the aggregate through BLEControlHelper,
 * and reloadData resolves it again each time the grid is rebuilt. A header entry offers batch
 * control, sync binding or nothing, depending on the kinds or the type. Tapping a device opens its
 * control page, and a long press offers a rename that is checked against the names in the device's
 * room.
 */
package com.norvidor.ble.fastcon.light.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.AggBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.NewSyncBindHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.adapter.HomepageAdapter;
import com.norvidor.ble.fastcon.light.ui.dev.DevAddPreActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevBatchCtrlSelectActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class AggRoomFragment extends Fragment {

    private static final String ARG_AGG_TYPE = "ARG_AGG_TYPE";
    private static final String ARG_ROOM_ID = "ARG_ROOM_ID";
    private static final String ARG_KINDS = "ARG_KINDS";
    /**
     * Sentinel for "no room", used both in the arguments bundle and in mRoomId. resolveAgg returns
     * null for it, so the fragment shows an empty list with a count of 0.
     */
    private static final int INVALID_ROOM_ID = Integer.MIN_VALUE;

    private int mAggType;
    private int mRoomId = INVALID_ROOM_ID;
    private ArrayList<Integer> mKinds;
    private AggBean mAgg;
    /**
     * The adapter and the grid divider are both handed this same list. reloadData clears and
     * refills it in place instead of replacing it, so both keep seeing the current contents.
     */
    private ArrayList<Object> mDevList = new ArrayList<>();

    private RecyclerView      mRvContent;
    private RelativeLayout    mRlContent;
    private RelativeLayout    mRvEmpty;
    private Button            mBtAdd;
    private TextView          mTvBatchCtrl;
    private TextView          mTvTitleDevice;
    private HomepageAdapter   mAdapter;

    public static AggRoomFragment newInstance(AggBean agg) {
        return newInstance(agg, null);
    }

    /**
     * The AggBean itself is not stored; it is rebuilt from BLEControlHelper when the fragment is
     * created. A null roomInfo stores INVALID_ROOM_ID. A null kinds list is left out of the
     * bundle, so mKinds stays null and the type alone decides what is shown.
     */
    public static AggRoomFragment newInstance(AggBean agg, ArrayList<Integer> kinds) {
        AggRoomFragment fragment = new AggRoomFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_AGG_TYPE, agg.type);
        args.putInt(ARG_ROOM_ID, agg.roomInfo != null ? agg.roomInfo.getId() : INVALID_ROOM_ID);
        if (kinds != null) {
            args.putIntegerArrayList(ARG_KINDS, kinds);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so all state must
     * come from the arguments bundle.
     */
    public AggRoomFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAggType = getArguments().getInt(ARG_AGG_TYPE);
            // The INVALID_ROOM_ID default keeps the sentinel when the key is absent.
            mRoomId = getArguments().getInt(ARG_ROOM_ID, INVALID_ROOM_ID);
            mKinds = getArguments().getIntegerArrayList(ARG_KINDS);
        }
        mAgg = resolveAgg();
    }

    /**
     * A non-empty kinds list takes precedence over mAggType. An empty list falls back to the type,
     * the same as null.
     */
    private AggBean resolveAgg() {
        if (mRoomId == INVALID_ROOM_ID) {
            return null;
        }
        return mKinds != null && !mKinds.isEmpty()
                ? BLEControlHelper.getInstance().getAggBeanByRoom(mKinds, mRoomId)
                : BLEControlHelper.getInstance().getAggBeanByRoom(mAggType, mRoomId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_agg_room, container, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        mRvContent = root.findViewById(R.id.rv_content);
        mRlContent = root.findViewById(R.id.rl_content);
        mRvEmpty = root.findViewById(R.id.rv_empty);
        mBtAdd = root.findViewById(R.id.bt_add);
        mTvBatchCtrl = root.findViewById(R.id.tv_batch_ctrl);
        mTvTitleDevice = root.findViewById(R.id.tv_title_device);

        // This uses the aggregate resolved in onCreate; reloadData overwrites the text after
        // resolving again.
        mTvTitleDevice.setText(getString(R.string.temp_fmt_dev_cnt, mAgg != null ? mAgg.list.size() : 0));
        // 1: batch control entry, 6: sync bind entry, anything else hides it
        switch (resolveBatchType()) {
            case 1:
                mTvBatchCtrl.setVisibility(View.VISIBLE);
                mTvBatchCtrl.setText(R.string.device_batch_ctrl);
                mTvBatchCtrl.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_batch_ctrl, 0, 0, 0);
                mTvBatchCtrl.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        EActivityStartHelper.build(EAppUtils.getTopActivity(), DevBatchCtrlSelectActivity.class)
                                .withInt("FLAG_DATA", 1)
                                .navigation();
                    }
                });
                break;
            case 6:
                mTvBatchCtrl.setVisibility(View.VISIBLE);
                mTvBatchCtrl.setText(R.string.key_sync_title);
                mTvBatchCtrl.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_sync_bind, 0, 0, 0);
                mTvBatchCtrl.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        NewSyncBindHelper.createAndGoNext();
                    }
                });
                break;
            default:
                mTvBatchCtrl.setVisibility(View.GONE);
                break;
        }

        mAdapter = new HomepageAdapter(mDevList);
        // The divider decoration below must be given the same span count, 2, as this layout
        // manager.
        mRvContent.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvContent.addItemDecoration(
                EDividerUtil.getGrid(EAppUtils.getApp(), 2, mDevList, 0,
                        EConvertUtils.dip2px(EAppUtils.getApp(), 15.0F), 0, 0));
        mRvContent.setAdapter(mAdapter);
        // A pool size of 0 for view type 3 means holders of that type are never reused; each one
        // is created fresh.
        mRvContent.getRecycledViewPool().setMaxRecycledViews(3, 0);

        // This must run after mAdapter is assigned, because reloadData calls notifyDataSetChanged
        // on it.
        reloadData();

        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int style) {
                // The cast relies on mDevList holding only entries copied from mAgg.list. The room
                // passed is RoomCacheHelper's current room, not mRoomId.
                DeviceInfo deviceInfo = (DeviceInfo) mAdapter.getItem(position);
                BLEControlHelper.devGotoCtrlPage(getActivity(), deviceInfo, RoomCacheHelper.getRoomId());
            }
        });

        mAdapter.setOnItemLongClickListener(new EBaseRecyclerAdapter.OnLongClickListener() {
            @Override
            public boolean onLongClick(int position, int style) {
                DeviceInfo deviceInfo = (DeviceInfo) mAdapter.getItem(position);
                EEditAlert.show(getActivity(), getString(R.string.common_change_name), deviceInfo.name, "",
                        new SimpleCallback<String>() {
                            @Override
                            public boolean onCallback(String data) {
                                // Returning false reports that no rename happened. The same
                                // applies to the conflict case below.
                                if (TextUtils.isEmpty(data)) {
                                    EToastUtils.show(getString(R.string.toast_name_null));
                                    return false;
                                }
                                List<DeviceInfo> list = new ArrayList<>();
                                // Every device the query returns for the edited device's room is
                                // compared case-insensitively. For example, "lamp" conflicts with
                                // an existing "Lamp". The loop does not stop early; any single
                                // match sets the flag.
                                StorageHelper.devQueryByRoom(deviceInfo.roomId, list, true);
                                boolean conflict = false;
                                for (DeviceInfo info : list) {
                                    if (info.name.equalsIgnoreCase(data)) {
                                        conflict = true;
                                    }
                                }
                                if (conflict) {
                                    EAlertUtils.showSimpleDialog(getString(R.string.alert_device_name_conflict), null);
                                    return false;
                                }
                                // Both the object in the grid and BLEControlHelper's cached copy,
                                // when one exists, get the new name. This happens before
                                // persisting, so the callback returns true even when devUpdate
                                // fails; in that case only the success toast is skipped.
                                deviceInfo.name = data;
                                DeviceInfo dev = BLEControlHelper.getInstance().getCachedDevById(deviceInfo.did);
                                if (dev != null) {
                                    dev.name = data;
                                }
                                if (StorageHelper.devUpdate(deviceInfo)) {
                                    EToastUtils.showSuccess();
                                }
                                return true;
                            }
                        });

                return true;
            }
        });

        mBtAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(getActivity(), DevAddPreActivity.class).navigation();
            }
        });
    }

    /**
     * Worked cases: kinds [1] gives 1. [3] or [6] gives 6. [1, 6] or [2] gives -1, which hides the
     * entry. A null or empty kinds list returns mAggType unchanged, so only types 1 and 6 show an
     * entry.
     */
    private int resolveBatchType() {
        if (mKinds != null && !mKinds.isEmpty()) {
            if (mKinds.size() == 1) {
                int kind = mKinds.get(0);
                if (kind == 1) {
                    return 1;
                }
                if (kind == 6 || kind == 3) {
                    return 6;
                }
            }
            return -1;
        }
        return mAggType;
    }

    /**
     * Exactly one of the empty layout and the content container is visible at a time, chosen by
     * whether mDevList is empty.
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
     * The order matters. The list is refilled before notifyDataSetChanged so the adapter sees the
     * new contents, and the empty view is toggled last, from the refilled list.
     */
    private void reloadData() {
        mAgg = resolveAgg();
        mDevList.clear();
        if (mAgg != null) {
            mDevList.addAll(mAgg.list);
        }
        if (mTvTitleDevice != null) {
            mTvTitleDevice.setText(getString(R.string.temp_fmt_dev_cnt, mAgg != null ? mAgg.list.size() : 0));
        }
        mAdapter.notifyDataSetChanged();
        refreshEmptyView();
    }
}
