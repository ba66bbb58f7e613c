/*
 * Lets the user pick scenes of a room, either as the result of the screen or to bind a scene to
 * one key of a device. The list comes from local storage for the current scene room, and the room
 * can be switched from the title bar popup. When the intent carries a device, Next binds the first
 * selected scene to key mKey over BLE and Delete unbinds mBoundSceneId, and the local
 * DeviceSceneInfo records are updated on success. Without a device, the selection, or an empty
 * RoomSceneInfo for Delete, is returned through setResult. Heartbeat receiving is started only
 * when a device is present and is stopped on destroy.
 */
package com.norvidor.ble.fastcon.light.ui.radar24g;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ESaveProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonSelectSceneActivity extends ETitleActivity {

    /**
     * Intent extra keys. TAG_SCENE carries the bound scene id on the way in and the chosen scene
     * or scenes in the result.
     */
    public static final String TAG_DEV = "TAG_DEV";
    public static final String TAG_KEY = "TAG_KEY";
    public static final String TAG_SCENE = "TAG_SCENE";
    public static final String TAG_MULTI_SELECT = "TAG_MULTI_SELECT";
    private TextView mTvTip;
    private RecyclerView mRvContent;
    private TextView mTvNextStep;
    private TextView mTvUnbind;
    private TextView mTvSelectAll;
    /**
     * The same list object backs the adapter and the divider decoration, so it is refilled in
     * place through StorageHelper.queryRoomSceneByRoomId rather than replaced.
     */
    private ArrayList<RoomSceneInfo> mRoomSceneList = new ArrayList<>();
    private MyAdapter mAdapter;
    private RoomInfo mCurRoom;
    private boolean mIsMultiSelect = false;
    private DeviceInfo mDevice;
    private int mKey;
    /**
     * 0 means no scene is bound yet; the preselection loop in initView skips that case.
     */
    private int mBoundSceneId;
    private Dialog mProgressDialog;

    @Override
    protected int provideLayout() {
        return R.layout.activity_common_select_scene;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.select_scene);
    }

    @Override
    protected void initData() {
        // initView reads mRoomSceneList and mBoundSceneId, so this loading must run before it.
        mCurRoom = RoomCacheHelper.getSceneRoomInfo();
        StorageHelper.queryRoomSceneByRoomId(mCurRoom.getId(), mRoomSceneList);

        mIsMultiSelect = getIntent().getBooleanExtra(TAG_MULTI_SELECT, false);
        mDevice = getIntent().getParcelableExtra(TAG_DEV);
        mKey = getIntent().getIntExtra(TAG_KEY, 0);
        mBoundSceneId = getIntent().getIntExtra(TAG_SCENE, 0);

        // Heartbeat receiving is needed only for the BLE bind path; onDestroy stops it whether or
        // not it was started.
        if (mDevice != null) {
            BLEHeartBeatTaskHelper.startReceive();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BLEHeartBeatTaskHelper.stopReceive();
    }

    @Override
    protected void initView() {
        mTvTip = findViewById(R.id.tv_tip);
        mRvContent = findViewById(R.id.rv_content);
        mTvNextStep = findViewById(R.id.tv_next_step);
        mTvUnbind = findViewById(R.id.tv_delete);
        mTvSelectAll = findViewById(R.id.tv_select_all);

        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(R.string.select_scene);
        mRvContent.setBackgroundResource(R.drawable.shape_bg_white_round);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mRoomSceneList, true, getResources().getColor(R.color.color_divide_line), 1, 10, 1, 1));
        mRvContent.setAdapter(mAdapter);
        mAdapter.setAutoSelect(true);
        // Multi-select shows the Select All button; single-select hides it.
        if (mIsMultiSelect) {
            mAdapter.setSingleSelectMode(false);
            mTvSelectAll.setVisibility(View.VISIBLE);
        } else {
            mAdapter.setSingleSelectMode(true);
            mTvSelectAll.setVisibility(View.GONE);
        }

        // Preselects the first scene whose id equals the bound one and shows Delete only then, so
        // Delete stays hidden if the bound scene is not in this room's list.
        for (int i = 0; i < mRoomSceneList.size(); i++) {
            if (mBoundSceneId != 0 && mRoomSceneList.get(i).sceneId == mBoundSceneId) {
                mAdapter.selectPosition(i);
                mTvUnbind.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    protected void setListener() {
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setTextColor(getResources().getColor(R.color.black));
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvRight.setTypeface(null, Typeface.BOLD);
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down, 0);
        mTvRight.setText(mCurRoom.getName());
        mTvRight.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The popup is built in the same order as roomList, so the clicked position
                // indexes roomList directly.
                List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                ArrayList<TopMiddlePopup.Bean> list = new ArrayList<>();
                for (RoomInfo item : roomList) {
                    list.add(new TopMiddlePopup.Bean(item.getName(), item.getId(), 2));
                }
                TopMiddlePopup popup = new TopMiddlePopup(mActivity, list, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int type) {
                        mCurRoom = roomList.get(position);
                        mTvRight.setText(mCurRoom.getName());
                        // Switching rooms refills the shared list and redraws it, and the title
                        // shows the new room name.
                        StorageHelper.queryRoomSceneByRoomId(mCurRoom.getId(), mRoomSceneList);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                popup.show(mTvRight);
            }
        });
        mTvSelectAll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Acts as a toggle: with 5 rows and all 5 selected it clears the selection, and
                // with 3 of 5 selected it selects all.
                int size = mAdapter.getSelection().size();
                if (size == mAdapter.getItemCount()) {
                    mAdapter.selectAll(false);
                } else {
                    mAdapter.selectAll(true);
                }
            }
        });
        mTvNextStep.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                List<RoomSceneInfo> selection = mAdapter.getSelection();
                // Next does nothing until at least one scene is selected.
                if (selection.isEmpty()) {
                    return;
                }
                if (mDevice != null) {
                    // In device mode only the first selected scene is bound, even when
                    // multi-select is on.
                    bindScene(selection.get(0).sceneId, true);
                } else {
                    Intent intent = new Intent();
                    if (mIsMultiSelect) {
                        // The cast holds only while getSelection returns an ArrayList instance.
                        intent.putParcelableArrayListExtra(TAG_SCENE, (ArrayList<? extends Parcelable>) selection);
                    } else {
                        intent.putExtra(TAG_SCENE, selection.get(0));
                    }
                    setResult(RESULT_OK, intent);
                    back();
                }
            }
        });
        mTvUnbind.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mDevice != null) {
                    bindScene(mBoundSceneId, false);
                } else {
                    Intent intent = new Intent();
                    // Without a device, unbinding is reported as a result holding a new, empty
                    // RoomSceneInfo.
                    intent.putExtra(TAG_SCENE, new RoomSceneInfo());
                    setResult(RESULT_OK, intent);
                    back();
                }
            }
        });
    }

    /**
     * Opens a wake-up style progress dialog when the device needs waking, otherwise a plain one.
     * BLEHeartBeatTaskHelper.send then takes the device, the dialog and the callback: onExe issues
     * the BLE command and onResult handles its outcome.
     */
    private void bindScene(final int sceneId, final boolean isBind) {
        if (BLEControlHelper.isNeedWakeUp(mDevice)) {
            mProgressDialog = ESaveProgressDialog.createDialog(mActivity, mDevice.getType());
        } else {
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
        }
        BLEHeartBeatTaskHelper.send(mDevice, mProgressDialog, new BLEHeartBeatTaskHelper.Callback() {

            @Override
            public boolean onExe() {
                // There are four commands, chosen by bind or unbind and by whether the device is a
                // super panel. Note that the super panel delete takes sceneId before mKey, and the
                // room delete takes no key.
                if (isBind) {
                    if (BLEControlHelper.isSupperPanel(mDevice)) {
                        return BLSBleLight.supperPanelBindWithAddr(mDevice.addr, mKey, sceneId);
                    } else {
                        return BLSBleLight.roomSceneAddWithPannelAddr(mDevice.addr, mKey, sceneId);
                    }
                } else {
                    if (BLEControlHelper.isSupperPanel(mDevice)) {
                        return BLSBleLight.pannelSceneDeleteWithShortAddr(mDevice.addr, sceneId, mKey);
                    } else {
                        return BLSBleLight.roomSceneDeleteWithDeviceAddr(mDevice.addr, sceneId);
                    }
                }
            }

            @Override
            public void onResult(boolean result) {
                if (result) {
                    if (isBind) {
                        // On bind, the record for this device and key is reused if present, with
                        // its command cleared; otherwise a new one is created, so one key keeps a
                        // single record.
                        DeviceSceneInfo deviceSceneInfo = StorageHelper.queryForDidAndNum(mDevice.did, mKey);
                        if (deviceSceneInfo != null) {
                            deviceSceneInfo.sceneId = sceneId;
                            deviceSceneInfo.command = null;
                        } else {
                            deviceSceneInfo = new DeviceSceneInfo(sceneId, mDevice.did, null, mKey);
                        }
                        StorageHelper.createOrUpdateDevScene(deviceSceneInfo);
                    } else {
                        // Unbind removes the stored link by device did and scene id.
                        StorageHelper.deleteDevSceneByDid(mDevice.did, sceneId);
                    }

                    EToastUtils.showSuccess();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    back();
                } else {
                    // On failure an alert is shown and the screen stays open, so the user can
                    // retry.
                    BLEControlHelper.getInstance().showOprFailAlert(mActivity);
                }
            }
        });
    }

    /**
     * Lists scene names from mRoomSceneList with a check icon on selected rows; because it shares
     * that list, notifyDataSetChanged after a requery shows the new room's scenes.
     */
    class MyAdapter extends EBaseRecyclerAdapter<RoomSceneInfo> {

        public MyAdapter() {
            super(mRoomSceneList, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).name);
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : 0, 0);
        }
    }
}
