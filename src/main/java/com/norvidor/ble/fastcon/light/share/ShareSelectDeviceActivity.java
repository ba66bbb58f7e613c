/*
 * Final step of the share flow. It lists one room's devices, grouped under title rows by type,
 * lets the user pick some, and sends them along with the scenes chosen earlier. The room id and
 * scene list arrive in the intent. On done, the UdpShareHelper singleton is driven in order: the
 * receive thread starts, a failure callback is set and auth is sent. On the auth reply, the share
 * data built by UdpShareDataHelper is sent. A data reply clears the helper state and closes the
 * flow's other screens; a timeout or failure shows an alert and returns to MainActivity.
 */
package com.norvidor.ble.fastcon.light.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.interfaces.SimpleCallback;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.me.MeShareDevActivity;
import com.norvidor.ble.fastcon.light.ui.share.BeanShareDataRes;
import com.norvidor.ble.fastcon.light.ui.share.UdpShareDataHelper;
import com.norvidor.ble.fastcon.light.ui.share.UdpShareHelper;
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

    public static final String TAG_ROOM       = "TAG_ROOM";
    public static final String TAG_FAMILY     = "TAG_FAMILY";
    public static final String TAG_SCENE_LIST = "TAG_SCENE_LIST";


    private TextView    mTvTip;
    private RecyclerView mRvContent;
    private TextView    mTvPreStep;
    private TextView    mTvNextStep;
    private TextView    mTvSelectAll;
    private MyAdapter   mAdapter;
    private int mRoomId;
    /**
     * Holds title rows and device rows in display order. The adapter and the divider decoration
     * both hold this same instance, so it is only ever cleared and refilled, never reassigned.
     */
    private ArrayList<DeviceInfo>    mDevList       = new ArrayList<>();
    /**
     * Replaced in initData by the intent's list. getParcelableArrayListExtra returns null if the
     * extra is absent, but the scene step always supplies a non-empty list.
     */
    private ArrayList<RoomSceneInfo> mRoomSceneList = new ArrayList<>();

    private BLProgressDialog mProgressDialog;

    @Override
    protected int provideLayout() {
        // This is the same layout as the scene step; this screen also uses the layout's select-all
        // view.
        return R.layout.activity_share_select_scene;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_share_select_device);
    }

    @Override
    protected void initData() {
        // The room id defaults to 0 when the extra is absent; reloadData queries devices by this
        // id.
        mRoomId = getIntent().getIntExtra(TAG_ROOM, 0);
        mRoomSceneList = getIntent().getParcelableArrayListExtra(TAG_SCENE_LIST);
    }

    @Override
    protected void initView() {
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        mTvPreStep = (TextView) findViewById(R.id.tv_pre_step);
        mTvNextStep = (TextView) findViewById(R.id.tv_next_step);
        mTvSelectAll = (TextView) findViewById(R.id.tv_select_all);

        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(R.string.tip_share_select_device);

        // The next-step button reads as done because this screen starts the share itself.
        mTvNextStep.setText(R.string.common_done);

        mRvContent.setBackgroundResource(R.drawable.shape_bg_white_round);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // The divider is built over mDevList itself, so it sees the rows reloadData adds later.
        RecyclerView.ItemDecoration itemDecoration = EDividerUtil.getDefault(EAppUtils.getApp(), mDevList, true, getColor(R.color.color_divide_line), 1, 10, 1, 1);
        mRvContent.addItemDecoration(itemDecoration);
        mRvContent.setAdapter(mAdapter);
        mAdapter.setAutoSelect(true);
        // reloadData reads mRoomId, so initData must have run before this point.
        reloadData();

        mProgressDialog = BLProgressDialog.createDialog(mActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the receive thread if the user leaves while a share is still pending. The success
        // path stops it as well.
        UdpShareHelper.getInstance().stopReceiveThread();
    }

    @Override
    protected void setListener() {
        mTvSelectAll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The comparison counts title rows too. With 2 titles and 5 devices (7 items),
                // only a full selection of all 7 clears everything; any smaller selection selects
                // all 7.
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
                List<DeviceInfo> realDevList = new ArrayList<>();
                // Title rows can be in the selection, for example after select-all. They carry a
                // null did, so only real devices pass this filter.
                for (DeviceInfo deviceInfo : selection) {
                    if (deviceInfo.did != null) {
                        realDevList.add(deviceInfo);
                    }
                }
                // Loaded here so the nested callbacks can capture it when building the share data.
                RoomInfo roomInfo = StorageHelper.roomQueryById(mActivity, mRoomId);

                mProgressDialog.show(getString(R.string.common_auth));
                // The receive thread runs from here until the data reply or onDestroy stops it.
                UdpShareHelper.getInstance().startReceiveThread();
                // Timeout and failure are handled the same way: the dialog is dismissed and an
                // alert is shown. Its OK button opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP,
                // which finishes the share screens stacked above an existing MainActivity.
                UdpShareHelper.getInstance().setShareFailCallback(new UdpShareHelper.ShareFailCallback() {
                    @Override
                    public void onTimeout() {
                        // Dialog work must run on the UI thread, so the helper's callback hands it
                        // over with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.share_timeout), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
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
                });
                // Auth is sent only after the failure callback is in place. The reply switches the
                // dialog text and then starts the data step.
                UdpShareHelper.getInstance().sendAuth(new UdpShareHelper.AuthCallback() {
                    @Override
                    public void onAuth(boolean success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.show(getString(R.string.common_synchronizing));
                            }
                        });

                        // The auth callback is detached before the data goes out, so this handler
                        // ends its role at this point.
                        UdpShareHelper.getInstance().setAuthCallback(null);
                        // The share payload combines the room, the scenes from the previous step
                        // and the filtered devices, with an empty list passed as the fourth
                        // argument.
                        UdpShareHelper.getInstance().sendShareData(UdpShareDataHelper.generate(roomInfo, mRoomSceneList, realDevList, new ArrayList<>()), new UdpShareHelper.ShareDataCallback() {
                            @Override
                            public void onShareDataRes(BeanShareDataRes res) {
                                // Both callbacks are detached and the thread and timer stopped
                                // before any UI work, so the exchange is torn down as soon as the
                                // first data reply arrives.
                                UdpShareHelper.getInstance().setShareFailCallback(null);
                                UdpShareHelper.getInstance().setShareDataCallback(null);
                                UdpShareHelper.getInstance().stopReceiveThread();
                                UdpShareHelper.getInstance().stopSendTimer();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The success toast's callback closes this screen. It then
                                        // finishes every open location, scene and MeShareDev
                                        // activity, so the whole share flow is dismissed.
                                        mProgressDialog.toastShow(getString(R.string.share_sync_success), R.mipmap.icon_success, new SimpleCallback<Boolean>() {
                                            @Override
                                            public void onCallback(Boolean param) {
                                                back();
                                                List<Activity> list =EAppUtils.getActivityList();
                                                for (Activity activity : list) {
                                                    if (activity instanceof ShareSelectLocationActivity || activity instanceof ShareSelectSceneActivity||activity instanceof MeShareDevActivity) {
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
     * 重新加载数据
     */
    private void reloadData() {
        // Devices are bucketed by the first matching check, in this order: light, panel, relay
        // panel, curtain, gateway, then the exact type codes. A type that matches none of the
        // checks is not listed.
        ArrayList<DeviceInfo> queryDevList = new ArrayList<>();
        StorageHelper.devQueryByRoom(mRoomId, queryDevList);
        mDevList.clear();
        ArrayList<DeviceInfo> lightDevList = new ArrayList<>();
        ArrayList<DeviceInfo> panelDevList = new ArrayList<>();
        ArrayList<DeviceInfo> relayPanelDevList = new ArrayList<>();
        ArrayList<DeviceInfo> curtainDevList = new ArrayList<>();
        ArrayList<DeviceInfo> gatewayDevList = new ArrayList<>();
        ArrayList<DeviceInfo> sensorDevList43516 = new ArrayList<>();
        ArrayList<DeviceInfo> sensorDevList43505 = new ArrayList<>();
        ArrayList<DeviceInfo> sensorDevList43808 = new ArrayList<>();
        ArrayList<DeviceInfo> sensorDevList43791 = new ArrayList<>();
        ArrayList<DeviceInfo> acDevList = new ArrayList<>();
        for (DeviceInfo deviceInfo : queryDevList) {
            if (BLEControlHelper.isLight(deviceInfo.getType())) {
                lightDevList.add(deviceInfo);
                continue;
            }
            if (BLEControlHelper.isPanel(deviceInfo.getType())) {
                panelDevList.add(deviceInfo);
                continue;
            }
            if (BLEControlHelper.isRelayPanel(deviceInfo.getType())) {
                relayPanelDevList.add(deviceInfo);
                continue;
            }

            if (BLEControlHelper.isCurtain(deviceInfo.getType())) {
                curtainDevList.add(deviceInfo);
                continue;
            }
            if (BLEControlHelper.isGateway(deviceInfo.getType())) {
                gatewayDevList.add(deviceInfo);
                continue;
            }
            if (deviceInfo.getType() == 43505) {
                sensorDevList43505.add(deviceInfo);
                continue;
            }

            if (deviceInfo.getType() == 43516) {
                sensorDevList43516.add(deviceInfo);
                continue;
            }
            if (deviceInfo.getType() == 43808) {
                sensorDevList43808.add(deviceInfo);
                continue;
            }
            if (deviceInfo.getType() == 43791) {
                sensorDevList43791.add(deviceInfo);
                continue;
            }
            if (deviceInfo.getType() == 43756) {
                // Type 43756 goes to the AC group, which is shown right after lights even though
                // it is tested last.
                acDevList.add(deviceInfo);
            }
        }
        // Each non-empty group gets a header DeviceInfo built from a name only. Its did is
        // expected to be null, which is how the adapter and the done handler tell headers apart.
        // For example, a light L1 and a curtain C1 produce [light title, L1, curtain title, C1].
        if (!lightDevList.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.dev_type_light)));
            mDevList.addAll(lightDevList);
        }
        if (!acDevList.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.device_type_name_ac)));
            mDevList.addAll(acDevList);
        }

        if (!panelDevList.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.dev_type_panel_scene)));
            mDevList.addAll(panelDevList);
        }
        if (!relayPanelDevList.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.dev_type_panel_relay)));
            mDevList.addAll(relayPanelDevList);
        }

        if (!gatewayDevList.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.device_type_name_gateway)));
            mDevList.addAll(gatewayDevList);
        }

        if (!curtainDevList.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.device_type_name_curtain)));
            mDevList.addAll(curtainDevList);
        }

        // The four sensor codes share one header and are appended in order 43505, 43516, 43808,
        // 43791. So a 43516 device is listed after a 43505 device even if it was queried first.
        if (!sensorDevList43505.isEmpty() || !sensorDevList43516.isEmpty() || !sensorDevList43808.isEmpty() || !sensorDevList43791.isEmpty()) {
            mDevList.add(new DeviceInfo(getString(R.string.device_type_name_sensor)));
            mDevList.addAll(sensorDevList43505);
            mDevList.addAll(sensorDevList43516);
            mDevList.addAll(sensorDevList43808);
            mDevList.addAll(sensorDevList43791);
        }
        // The list was refilled in place, so a full refresh is enough for the adapter to pick up
        // the new rows.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter picks the row type from a null did. Title rows use the plain text layout; device
     * rows use the layout with a selection indicator.
     */
    class MyAdapter extends EBaseRecyclerAdapter<DeviceInfo> {

        public static final int TYPE_DEV   = 1;
        public static final int TYPE_TITLE = 2;


        public MyAdapter() {
            super(mDevList);
        }

        @Override
        public int getItemViewType(int position) {
            DeviceInfo item = getItem(position);
            if (item.did == null) {
                return TYPE_TITLE;
            } else {
                return TYPE_DEV;
            }
        }

        @Override
        protected int layoutId(int viewType) {
            switch (viewType) {
                case TYPE_DEV:
                    return R.layout.item_single_text_simple;
                case TYPE_TITLE:
                    return R.layout.item_text;
            }
            // Only the two types above are produced by getItemViewType, so this fallback is not
            // reached.
            return 0;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (getItemViewType(position) == TYPE_DEV) {
                holder.setText(R.id.tv_name, getItem(position).name);
                // The selected icon appears only while the row is selected; 0 in the other slots
                // means no drawable.
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : 0, 0);
            } else {
                holder.setText(R.id.tv_name, mBeans.get(position).name);
                // Title rows show only their group name in gray and never show a selection mark.
                holder.setTextColorRes(R.id.tv_name, R.color.text_music_gray);
            }
        }


    }
}
