/*
 * Lets the user pick several devices of one room and delete them together. The room comes in as a
 * parcelable extra. refreshSceneList loads that room's devices from storage, drops inner AC and
 * video door lock devices, and refills the list that the adapter displays. Select-all toggles the
 * whole selection. Delete asks for confirmation, then runs BatchDeleteTask on a background
 * executor: it sends unbind commands or cloud delete requests for some device types, removes every
 * selected record from storage, and reloads the list when it finishes.
 */
package com.norvidor.ble.fastcon.light.ui.room;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrCommonUtils;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EListUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class RoomDevBatchDeleteActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";

    /**
     * refreshSceneList clears and refills this same instance rather than assigning a new list,
     * because the adapter and the divider decoration were both given this reference in initView.
     */
    private ArrayList<DeviceInfo> mRoomDevList = new ArrayList<>();

    private TextView  mTvRoom;
    private RecyclerView mRvSceneFixed;

    private RoomInfo     mRoomId;
    private MyAdapter   mAdapter;
    private TextView  mTvSelectAll;
    private ClickTextView mTvBatchDelete;

    @Override
    protected int provideLayout() {
        return R.layout.activity_room_dev_batch_delete;
    }

    @Override
    protected void initData() {
        // The RoomInfo passed under FLAG_DATA: its id drives the storage query and its name forms
        // the title.
        mRoomId = getIntent().getParcelableExtra(FLAG_DATA);
        setTitle(mRoomId.getName()+getString(R.string.common_edit));
    }

    /**
     * Rebuilds the list from storage. It runs once at the end of initView, after the adapter
     * exists, and again after each batch delete.
     */
    private void refreshSceneList(){
        ArrayList<DeviceInfo> devs = new ArrayList<>();
        StorageHelper.devQueryByRoomNorSyncBind(mRoomId.getId(), devs);
        mRoomDevList.clear();
        for(DeviceInfo dev : devs){
            // Inner AC units and video door locks are never offered for batch deletion.
            if (!BLEControlHelper.isInnerAc(dev) && !BLEControlHelper.isVideoDoorLock(dev.getType())) {
                mRoomDevList.add(dev);
            }
        }
        if (mAdapter != null) {
            // Selection is cleared before the redraw, because positions shift after a reload and a
            // kept selection could point at different devices.
            mAdapter.selectAll(false);
            mAdapter.notifyDataSetChanged();
        }        
    }

    @Override
    protected void initView() {
        mTvRoom = findViewById(R.id.tv_room);
        mRvSceneFixed = findViewById(R.id.rv_scene_fixed);
        mTvSelectAll = findViewById(R.id.tv_select_all);
        mTvBatchDelete = findViewById(R.id.tv_batch_ctrl);

        mAdapter = new MyAdapter(mRoomDevList);
        mRvSceneFixed.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvSceneFixed.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mRoomDevList, true,
                0,
                EConvertUtils.dip2px(EAppUtils.getApp(), 3.0f), 0,
                1, 1));

        mRvSceneFixed.setAdapter(mAdapter);

        mTvSelectAll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Toggles between all and none. With 3 rows and 2 selected, everything becomes
                // selected; with all 3 selected, the selection is cleared.
                if (mAdapter.getSelection().size() == mAdapter.getItemCount()) {
                    mAdapter.selectAll(false);
                }else {
                    mAdapter.selectAll(true);
                }
            }
        });
        mTvBatchDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                EAlertUtils.showSimpleCancelDialog(getString(R.string.device_tip_delete_batch), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cast requires getSelection to return an ArrayList at runtime.
                        ArrayList<DeviceInfo> selection = (ArrayList<DeviceInfo>) mAdapter.getSelection();
                        // The empty check runs only after the user confirms, so confirming with
                        // nothing selected shows a toast and starts no task.
                        if (EListUtils.isEmpty(selection)) {
                            EToastUtils.show(getString(R.string.toast_device_batch_select_null));
                        }else {
                            // The selection list itself is handed to the task, which both sends
                            // per-device requests and deletes the records.
                            new BatchDeleteTask(selection).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                        }
                    }
                });
                
            }
        });

        refreshSceneList();

    }

    @Override
    protected void setListener() {
    }

    class MyAdapter extends EBaseRecyclerAdapter<DeviceInfo> {

        public final static int TYPE_DEV = 1;
        public final static int TYPE_TITLE = 2;

        @Override
        public int getItemViewType(int position) {
            DeviceInfo data = getItem(position);
            // A row whose did is null is drawn as a plain title row; rows with a did are
            // selectable devices.
            if (data.did == null) {
                return TYPE_TITLE;
            }else {
                return TYPE_DEV;
            }
        }

        @Override
        protected int layoutId(int viewType) {
            switch (viewType) {
                case TYPE_DEV:
                    return R.layout.item_single_text;
                case TYPE_TITLE:
                    return R.layout.item_text;
            }
            // Any other view type falls through to layout id 0.
            return 0;
        }

        public MyAdapter(List<DeviceInfo> dataList) {
            super(dataList, R.layout.item_single_text);
            // Tapping a row toggles its selection, and many rows can be selected at once.
            setAutoSelect(true);
            setSingleSelectMode(false);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int pos) {
            super.onBindViewHolder(holder, pos);
            if (getItemViewType(pos) == TYPE_DEV) {
                holder.setText(R.id.tv_name, mBeans.get(pos).name);
                holder.setTextViewDrawable(R.id.tv_name, mBeans.get(pos).parseIcon(), 0, 0, 0);
                // The right-hand state icon shows whether this position is currently selected.
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(pos) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor, 0);
            } else {
                holder.setText(R.id.tv_name, mBeans.get(pos).name);
            }
        }
    }

    /**
     * Runs the remote clean-up and storage deletion off the main thread, with a progress dialog
     * shown from onPreExecute until onPostExecute.
     */
    class BatchDeleteTask extends AsyncTask<Void, Void, Void> {

        BLProgressDialog mProgressDialog;
        ArrayList<DeviceInfo> delList = new ArrayList<>();

        public BatchDeleteTask(ArrayList<DeviceInfo> selection) {
            this.delList = selection;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for(DeviceInfo dev : delList){
                if (BLEControlHelper.isSyncBindPanel(dev.getType())) {
                    // Sync-bind panels get the unbind command three times, 300 ms apart, which
                    // adds about 900 ms per panel.
                    for (int i = 0; i < 3; i++) {
                        BLEFastconHelper.getInstance().controlVirDevUnBind(0, dev.addr);
                        SystemClock.sleep(300);
                    }
                } else if (44082 == dev.getType()) {
                    ArrayList<String> dids = new ArrayList<>();
                    dids.add(MrCommonUtils.getCameraDid(dev));
                    FenrofenUser.getInstance().deleteDeviceBatch(dids, new IResultCallback() {
                        // Both callbacks are empty, so the storage deletion below happens whatever
                        // the cloud call returns.
                        @Override
                        public void onError(int error_code, String error_msg) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                    // The task pauses 300 ms after issuing the request; it does not wait for the
                    // callback.
                    SystemClock.sleep(300);
                }
            }
            // Every selected device is removed from storage in one call, including types that had
            // no remote step above.
            StorageHelper.devDelete(delList);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The dialog is dismissed only while the activity is still alive.
            if (mProgressDialog != null && mActivity != null && !isFinishing()) {
                mProgressDialog.dismiss();
            }

            refreshSceneList();

        }
    }

}
