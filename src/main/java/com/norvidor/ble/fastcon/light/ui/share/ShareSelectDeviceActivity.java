/*
 * Lets the user pick devices in one room to share, then runs the share exchange through the
 * UdpShareHelper singleton. The room id, scene list and group list arrive as intent extras.
 * reloadData sorts the room's stored devices into titled sections in mDevList, which MyAdapter
 * shows as a selectable list. Pressing the next-step view sends an auth request. Only after auth
 * succeeds does it send the payload that UdpShareDataHelper builds from the room, the scenes, the
 * selected devices and the groups. The auth-failure and success paths clear the helper's callbacks
 * and stop its receive thread and send timer, and onDestroy stops the thread and clears the fail
 * callback again.
 */
package com.norvidor.ble.fastcon.light.ui.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.SimpleCallback;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.me.MeShareDevActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareSelectDeviceActivity extends ETitleActivity {

    /**
     * Intent extra keys. ShareSelectGroupActivity fills all three when it starts this screen, and
     * it reads its own incoming scene list under TAG_SCENE_LIST.
     */
    public static final String TAG_ROOM = "TAG_ROOM";
    public static final String TAG_SCENE_LIST = "TAG_SCENE_LIST";
    public static final String TAG_GROUP_LIST = "TAG_GROUP_LIST";

    /**
     * Rows for the list: for each non-empty section, a title entry followed by that section's
     * devices. reloadData clears and refills this same object instead of replacing it.
     */
    private ArrayList<DeviceInfo> mDevList = new ArrayList<>();

    private ArrayList<RoomSceneInfo> mRoomSceneList = new ArrayList<>();

    private ArrayList<FixedGroupInfo> mGroupList = new ArrayList<>();

    private TextView mTvTip;

    private RecyclerView mRvContent;

    private TextView mTvNextStep;

    private TextView mTvPreStep;

    private TextView mTvSelectAll;

    private MyAdapter       mAdapter;
    private BLProgressDialog mProgressDialog;

    private int mRoomId;

    @Override
    protected int provideLayout() {
        return R.layout.activity_share_select_scene;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_share_select_device);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops receiving and detaches the fail callback, so the singleton no longer holds a
        // handler that touches this activity's dialog after the activity is destroyed.
        UdpShareHelper.getInstance().stopReceiveThread();
        UdpShareHelper.getInstance().setShareFailCallback(null);
    }

    @Override
    protected void initData() {
        // A missing room extra yields 0, which is then used both for the device query in
        // reloadData and for the room lookup on next step.
        mRoomId = getIntent().getIntExtra(TAG_ROOM, 0);
        mRoomSceneList = getIntent().getParcelableArrayListExtra(TAG_SCENE_LIST);
        mGroupList = getIntent().getParcelableArrayListExtra(TAG_GROUP_LIST);
    }

    @Override
    protected void initView() {
        mTvTip = findViewById(R.id.tv_tip);
        mRvContent = findViewById(R.id.rv_content);
        mTvPreStep = findViewById(R.id.tv_pre_step);
        mTvNextStep = findViewById(R.id.tv_next_step);
        mTvSelectAll = findViewById(R.id.tv_select_all);

        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(R.string.tip_share_select_device);
        mTvNextStep.setText(R.string.common_done);

        mRvContent.setBackgroundResource(R.drawable.shape_bg_white_round);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // The divider receives the same mDevList object that reloadData clears and refills just
        // below, so it is empty at this point.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mDevList, true, getColor(R.color.color_divide_line), 1, 10, 1, 1));
        mRvContent.setAdapter(mAdapter);
        mAdapter.setAutoSelect(true);
        // Fills mDevList from storage and calls notifyDataSetChanged, so mAdapter must already
        // exist and mRoomId must already be set.
        reloadData();

        mProgressDialog = BLProgressDialog.createDialog(mActivity);
    }

    @Override
    protected void setListener() {
        mTvSelectAll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Works as a toggle. When the selection count equals getItemCount, which also
                // counts the section title rows, everything is deselected; any other count selects
                // all.
                if (mAdapter.getSelection().size() == mAdapter.getItemCount()) {
                    mAdapter.selectAll(false);
                } else {
                    mAdapter.selectAll(true);
                }
            }
        });

        mTvPreStep.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });

        mTvNextStep.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                List<DeviceInfo> selection = mAdapter.getSelection();
                // Skip section title rows, which have no did
                List<DeviceInfo> realDevList = new ArrayList<>();
                for (DeviceInfo deviceInfo : selection) {
                    if (deviceInfo.did != null) {
                        realDevList.add(deviceInfo);
                    }
                }
                // Looked up now and captured by the callbacks below, for the payload built only
                // after auth succeeds.
                RoomInfo roomInfo = StorageHelper.roomQueryById(mActivity, mRoomId);
                // One dialog stays up through auth and sync; later steps change its text, turn it
                // into the success toast, or dismiss it.
                mProgressDialog.show(getString(R.string.common_auth));

                // Started before sendAuth. Auth failure and share success stop it again, and
                // onDestroy stops it as well.
                UdpShareHelper.getInstance().startReceiveThread();
                // One instance serves both timeout and failure. It is registered on the singleton,
                // and it is also called directly when auth fails.
                final UdpShareHelper.ShareFailCallback failCallback = new UdpShareHelper.ShareFailCallback() {
                    @Override
                    public void onTimeout() {
                        // Each handler moves to the UI thread, because it dismisses the dialog and
                        // shows a new one, whatever thread UdpShareHelper calls it from.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.share_timeout), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // With CLEAR_TOP, a MainActivity already in the task is
                                        // brought forward and the activities above it are
                                        // finished, which closes this screen and the earlier share
                                        // screens.
                                        EActivityStartHelper.build(mActivity, MainActivity.class).addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.share_fail), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EActivityStartHelper.build(mActivity, MainActivity.class).addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                                    }
                                });
                            }
                        });
                    }
                };
                // Registered after the receive thread starts and before sendAuth, so a timeout or
                // failure during auth reaches failCallback.
                UdpShareHelper.getInstance().setShareFailCallback(failCallback);
                UdpShareHelper.getInstance().sendAuth(new UdpShareHelper.AuthCallback() {
                    @Override
                    public void onAuth(boolean success) {
                        // A failed auth ends the flow here; only a successful auth moves on to
                        // sending the share data.
                        if (!success) {
                            // Callbacks are detached and the thread and timer stopped before the
                            // failure is reported, so no later reply or timeout reaches this
                            // screen after the dialog shows.
                            UdpShareHelper.getInstance().setAuthCallback(null);
                            UdpShareHelper.getInstance().setShareFailCallback(null);
                            UdpShareHelper.getInstance().stopReceiveThread();
                            UdpShareHelper.getInstance().stopSendTimer();
                            // Called directly rather than by the helper, so an auth failure ends
                            // in the same dialog and navigation as a failure the helper reports.
                            failCallback.onFail();
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Swaps the auth text for the synchronizing text on the same
                                // dialog.
                                mProgressDialog.show(getString(R.string.common_synchronizing));
                            }
                        });
                        // The auth callback is detached once auth has succeeded, before the share
                        // data goes out.
                        UdpShareHelper.getInstance().setAuthCallback(null);
                        // The payload combines the room looked up above, the scene and group lists
                        // from the intent, and only the real device rows in realDevList.
                        UdpShareHelper.getInstance().sendShareData(UdpShareDataHelper.generate(roomInfo, mRoomSceneList, realDevList, mGroupList), new UdpShareHelper.ShareDataCallback() {
                            @Override
                            public void onShareDataRes(BeanShareDataRes beanShareDataRes) {
                                // On success, the same state is torn down as on auth failure, plus
                                // the data callback, before the UI is touched.
                                UdpShareHelper.getInstance().setShareFailCallback(null);
                                UdpShareHelper.getInstance().setShareDataCallback(null);
                                UdpShareHelper.getInstance().stopReceiveThread();
                                UdpShareHelper.getInstance().stopSendTimer();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // When the success toast finishes, this screen goes back.
                                        // Then each remaining share step and MeShareDevActivity in
                                        // the activity list is finished, which closes the whole
                                        // share flow.
                                        mProgressDialog.toastShow(getString(R.string.share_sync_success), R.mipmap.icon_success, new SimpleCallback<Boolean>() {
                                            @Override
                                            public void onCallback(Boolean o) {
                                                back();
                                                for (Activity activity : EAppUtils.getActivityList()) {
                                                    if (activity instanceof ShareSelectLocationActivity
                                                            || activity instanceof ShareSelectSceneActivity
                                                            || activity instanceof ShareSelectGroupActivity
                                                            || activity instanceof MeShareDevActivity) {
                                                        activity.finish();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });

                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Queries the room's devices and puts each into the bucket of the first type check it matches.
     * For each non-empty bucket it appends a title row and that bucket's devices, in a fixed
     * order: lights, thermostats, scene panels, relay panels, gateways, curtains, sockets,
     * sensors. A device that matches no check is left out. For example, two lights and one curtain
     * give five rows: the light title, two lights, the curtain title, the curtain.
     */
    private void reloadData() {
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        StorageHelper.devQueryByRoom(mRoomId, devices);
        mDevList.clear();
        ArrayList<DeviceInfo> lightList = new ArrayList<>();
        ArrayList<DeviceInfo> panelList = new ArrayList<>();
        ArrayList<DeviceInfo> relayPanelList = new ArrayList<>();
        ArrayList<DeviceInfo> curtainList = new ArrayList<>();
        ArrayList<DeviceInfo> gatewayList = new ArrayList<>();
        ArrayList<DeviceInfo> type43516List = new ArrayList<>();
        ArrayList<DeviceInfo> type43505List = new ArrayList<>();
        ArrayList<DeviceInfo> otherList = new ArrayList<>();
        ArrayList<DeviceInfo> type43791List = new ArrayList<>();
        ArrayList<DeviceInfo> type43951List = new ArrayList<>();
        ArrayList<DeviceInfo> acList = new ArrayList<>();
        ArrayList<DeviceInfo> type43992List = new ArrayList<>();
        ArrayList<DeviceInfo> socketList = new ArrayList<>();
        ArrayList<DeviceInfo> type44207List = new ArrayList<>();
        ArrayList<DeviceInfo> type44209List = new ArrayList<>();

        // The order of checks matters: a type that satisfies more than one predicate lands only in
        // the earliest matching bucket.
        for (DeviceInfo deviceInfo : devices) {
            if (BLEControlHelper.isLight(deviceInfo.getType())) {
                lightList.add(deviceInfo);
            } else if (BLEControlHelper.isPanel(deviceInfo.getType())) {
                panelList.add(deviceInfo);
            } else if (BLEControlHelper.isRelayPanel(deviceInfo.getType())) {
                relayPanelList.add(deviceInfo);
            } else if (BLEControlHelper.isCurtain(deviceInfo.getType())) {
                curtainList.add(deviceInfo);
            } else if (BLEControlHelper.isGateway(deviceInfo.getType())) {
                gatewayList.add(deviceInfo);
            } else if (BLEFastconHelper.isSocket(deviceInfo.getType())) {
                socketList.add(deviceInfo);
            } else if (deviceInfo.getType() == 43505) {
                type43505List.add(deviceInfo);
            } else if (deviceInfo.getType() == 43516) {
                type43516List.add(deviceInfo);
            } else if (deviceInfo.getType() == 43808 || BLEControlHelper.is24g(deviceInfo.getType()) || BLEControlHelper.is60gRadar(deviceInfo.getType())) {
                otherList.add(deviceInfo);
            } else if (deviceInfo.getType() == 43791 || deviceInfo.getType() == 45659) {
                type43791List.add(deviceInfo);
            } else if (deviceInfo.getType() == 43951) {
                type43951List.add(deviceInfo);
            } else if (BLEControlHelper.isAc(deviceInfo.getType())) {
                acList.add(deviceInfo);
            } else if (deviceInfo.getType() == 43992) {
                type43992List.add(deviceInfo);
            } else if (deviceInfo.getType() == 44207 || deviceInfo.getType() == 45836) {
                type44207List.add(deviceInfo);
            } else if (deviceInfo.getType() == 44209) {
                type44209List.add(deviceInfo);
            }
        }

        if (!lightList.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.dev_type_light)));
            mDevList.addAll(lightList);
        }

        if (!acList.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.device_type_name_thermostat)));
            mDevList.addAll(acList);
        }

        // This section merges two buckets and is the only one sorted. Each bucket is sorted with
        // sortDevAll on its own, so all panelList rows come before all type43992List rows.
        if (!panelList.isEmpty() || !type43992List.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.dev_type_panel_scene)));
            StorageHelper.sortDevAll(panelList);
            StorageHelper.sortDevAll(type43992List);
            mDevList.addAll(panelList);
            mDevList.addAll(type43992List);
        }

        if (!relayPanelList.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.dev_type_panel_relay)));
            mDevList.addAll(relayPanelList);
        }

        if (!gatewayList.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.device_type_name_gateway)));
            mDevList.addAll(gatewayList);
        }

        if (!curtainList.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.device_type_name_curtain)));
            mDevList.addAll(curtainList);
        }

        if (!socketList.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.device_type_name_socket)));
            mDevList.addAll(socketList);
        }

        // All remaining buckets share one sensor title. Their rows follow the bucket order below
        // rather than one merged sort.
        if (!type43505List.isEmpty() || !type43516List.isEmpty() || !otherList.isEmpty() || !type43791List.isEmpty() || !type43951List.isEmpty() || !type44207List.isEmpty() || !type44209List.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.device_type_name_sensor)));
            mDevList.addAll(type43505List);
            mDevList.addAll(type43516List);
            mDevList.addAll(otherList);
            mDevList.addAll(type43791List);
            mDevList.addAll(type43951List);
            mDevList.addAll(type44207List);
            mDevList.addAll(type44209List);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows title rows and device rows in one list, choosing the layout from the view type.
     */
    class MyAdapter extends EBaseRecyclerAdapter<DeviceInfo> {

        public static final int TYPE_TITLE = 2;
        public static final int TYPE_DEV   = 1;

        @Override
        public int getItemViewType(int position) {
            // Section title rows carry no did
            DeviceInfo deviceInfo = getItem(position);
            return deviceInfo.did == null ? TYPE_TITLE : TYPE_DEV;
        }

        @Override
        protected int layoutId(int viewType) {
            switch (viewType) {
                case TYPE_TITLE:
                    return R.layout.item_text;
                case TYPE_DEV:
                    return R.layout.item_single_text_simple;
                default:
                    // Any other view type returns 0, but getItemViewType only ever produces the
                    // two types above.
                    return 0;
            }
        }

        /**
         * Passes mDevList as the adapter data. At construction it is still empty, and reloadData
         * fills it and then calls notifyDataSetChanged.
         */
        public MyAdapter() {
            super(mDevList);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Device rows show the name and pass the selected icon only for selected positions, 0
            // for the rest. Title rows show just the name, in gray.
            if (getItemViewType(position) == TYPE_DEV) {
                holder.setText(R.id.tv_name, getItem(position).name);
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : 0, 0);
            } else {
                holder.setText(R.id.tv_name, mBeans.get(position).name);
                holder.setTextColorRes(R.id.tv_name, R.color.text_music_gray);
            }
        }
    }
}
