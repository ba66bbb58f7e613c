/*
 * Lists the temperature sites of one room, built from its fixed groups and its devices in local
 * storage. onCreate takes the room id from the arguments set by newInstance, and onCreateView
 * binds the list and loads it. reloadData refills mSiteList in place, notifies the adapter and
 * switches between the list and the empty view. Each row shows a two-digit position, the site's
 * name and its kind label, plus a device count for sites whose sitetype is not 0.
 */
package com.norvidor.ble.fastcon.light.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.TempInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TempSiteRoomFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TempSiteRoomFragment extends Fragment {
    private static final String ARG_ROOM_ID = "roomId";

    /**
     * Stays 0 when the fragment has no arguments, since getInt falls back to 0 for a missing key.
     */
    private int mRoomId;

    private RecyclerView       mRvContent;
    private RelativeLayout     mRlContent;
    private RelativeLayout     mRvEmpty;
    private Button             mBtAdd;
    private MyAdapter          mAdapter;
    /**
     * Created once and never reassigned: the adapter and the divider receive it at setup, and
     * reloadData clears and refills it in place.
     */
    private List<TempInfo.RoomListBean.SiteListBean> mSiteList = new ArrayList<>();


    public TempSiteRoomFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param roomId roomId
     * @return A new instance of fragment TempSiteRoomFragment.
     */
    public static TempSiteRoomFragment newInstance(int roomId) {
        TempSiteRoomFragment fragment = new TempSiteRoomFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ROOM_ID, roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRoomId = getArguments().getInt(ARG_ROOM_ID);
        }

        ELogUtils.d("jyq_temp", "TempSiteRoomFragment--onCreate---> roomId=" + mRoomId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dev_room, container, false);
        initView(view);
        return view;
    }

    private void initView(View rootView) {
        mRvContent = rootView.findViewById(R.id.rv_content);
        mRlContent = rootView.findViewById(R.id.rl_content);
        mRvEmpty = rootView.findViewById(R.id.rv_empty);
        mBtAdd = rootView.findViewById(R.id.bt_add);
        mBtAdd.setVisibility(View.GONE);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSiteList , true, 0, EConvertUtils.dip2px(EAppUtils.getApp(),10), 0, 1, 1));
        mRvContent.setAdapter(mAdapter);
        // A pool size of 0 for view type 3 means rows of that type are never kept for reuse.
        mRvContent.getRecycledViewPool().setMaxRecycledViews(3, 0);

        // Loads after the adapter is attached, because reloadData calls notifyDataSetChanged on
        // it.
        reloadData();
    }

    /**
     * Shows the empty view instead of the content only when no site passed the filters in
     * reloadData.
     */
    private void refreshEmptyView() {
        if (mSiteList.isEmpty()) {
            mRvEmpty.setVisibility(View.VISIBLE);
            mRlContent.setVisibility(View.GONE);
        } else {
            mRvEmpty.setVisibility(View.GONE);
            mRlContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears mSiteList and refills it, so calling this again does not duplicate the entries.
     * Fixed groups are listed before devices.
     */
    private void reloadData() {
        ELogUtils.d("jyq_temp", "TempSiteRoomFragment--reloadData---> roomId=" + mRoomId);
        mSiteList.clear();
        List<FixedGroupInfo> info = StorageHelper.groupQueryByRoomId(mRoomId,true);
        for(FixedGroupInfo child : info){
            // Only entries that NewFixedGroupHelper recognises as fixed groups and that are not
            // marked ignore become sites.
            if (NewFixedGroupHelper.isFixGroup(child.fixedId)) {
                if (!child.ignore) {
                    mSiteList.add(new TempInfo.RoomListBean.SiteListBean(child));
                }
            }
        }

        ArrayList<DeviceInfo> sensorList = new ArrayList<>();
        StorageHelper.devQueryByRoom(mRoomId, sensorList,true);
        for (DeviceInfo devInfo : sensorList) {
            if (!devInfo.ignore) {

                // Ignored devices and device types excluded by BLEControlHelper.isTempExclude are
                // left out.
                if (!BLEControlHelper.isTempExclude(devInfo.getType())) {
                    mSiteList.add(new TempInfo.RoomListBean.SiteListBean(devInfo));
                }
            }
        }

        // The adapter is notified before the empty view is refreshed, so both reflect the new
        // list.
        mAdapter.notifyDataSetChanged();
        refreshEmptyView();
    }



    /**
     * Rows are bound from mSiteList, which is passed to the base adapter together with the row
     * layout.
     */
    class MyAdapter extends EBaseRecyclerAdapter<TempInfo.RoomListBean.SiteListBean> {
        public MyAdapter() {
            super(mSiteList, R.layout.item_temp_site);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            TempInfo.RoomListBean.SiteListBean item = getItem(position);
            holder.setText(R.id.tv_name, item.name);

            // One-based and zero-padded to two digits: position 0 shows "01" and position 11 shows
            // "12", while position 99 and beyond widen to three digits.
            holder.setText(R.id.tv_order, String.format(Locale.ENGLISH, "%02d", position + 1));

            // Sitetype 0 shows only the kind name; any other sitetype adds the device count as
            // "kind | count text".
            if (item.sitetype == 0) {
                holder.setText(R.id.tv_state1, BLEControlHelper.getGroupKindNameFromKind(item.sitekind));
            } else {
                holder.setText(R.id.tv_state1, String.format(Locale.ENGLISH, "%s | %s",
                        BLEControlHelper.getGroupKindNameFromKind(item.sitekind),
                        EAppUtils.getString(R.string.temp_fmt_dev_cnt, item.devcnt)));
            }
        }


    }


}
