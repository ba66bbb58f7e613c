/*
 * Lists the cycle scenes stored on a gateway, reloading them from the gateway on every resume, and
 * works in one of two modes picked by the intent extras. With no room scene extra it manages the
 * gateway's scenes: a tap opens the detail screen, a long press deletes, the row icon runs a
 * scene, and the bottom button sends index 0. With a room scene it becomes a single-choice picker
 * whose save or delete action is sent to the gateway over BLE. The background task then waits for
 * a heartbeat from the gateway's address. The volatile isOk flag, set by the heartbeat callback
 * and read by the tasks, decides success, the local storage write and RESULT_OK.
 */
package com.norvidor.ble.fastcon.light.ui.cyclescene;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.BLECycleSceneGetDetailResult;
import cn.com.broadlink.blelight.bean.BLECycleSceneGetResult;
import cn.com.broadlink.blelight.bean.BLECycleSceneInfo;
import cn.com.broadlink.blelight.bean.BLECycleSceneSetResult;
import cn.com.broadlink.blelight.bean.SimpleCallback;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.helper.GatewayCycleSceneHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.DevConvertHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class CycleSceneListActivity extends ETitleActivity {

    /**
     * Key for the gateway DeviceInfo. It is needed in every mode, because mGateway is read without
     * null checks in each gateway call and in the heartbeat callback.
     */
    public static final String FLAG_DATA = "FLAG_DATA";

    /**
     * Optional extras: a room scene switches the screen into picker mode, and a panel button
     * record inside picker mode also adds a delete action and a preselected row.
     */
    public static final String FLAG_SCENE = "FLAG_SCENE";
    public static final String FLAG_PANEL_BTN = "FLAG_PANEL_BTN";
    /**
     * Backing list shared with the adapter and the divider decoration, which both hold this same
     * instance, so it is only ever changed in place and then followed by a notify call.
     */
    private final ArrayList<BLECycleSceneInfo> mTimerList = new ArrayList<>();
    private RecyclerView     mRvContent;
    private LinearLayout     mLlEmpty;
    private MyAdapter        mAdapter;
    /**
     * Cap on stored scenes, matching the slot range 1 to 15 searched in gotoAddTimer.
     */
    private int              mMaxCnt   = 15;
    private ClickTextView    mBtAdd;
    private DeviceInfo       mGateway;
    private TextView         mTvEmpty;
    private RoomSceneInfo      mRoomSceneInfo;
    private DeviceSceneInfo    mPanelBtn;
    private TextView           mTvStopExe;
    /**
     * Written on the heartbeat callback and polled by the background tasks, so it is volatile;
     * each task resets it in onPreExecute before sending.
     */
    private volatile boolean isOk = false;
    private BLProgressDialog mProgressDialog;
    private Dialog           mDelDialog;

    @Override
    protected int provideLayout() {
        return R.layout.activity_cloud_timer_list;
    }

    @Override
    protected void initData() {
        mGateway = getIntent().getParcelableExtra(FLAG_DATA);
        mRoomSceneInfo = getIntent().getParcelableExtra(FLAG_SCENE);
        mPanelBtn = getIntent().getParcelableExtra(FLAG_PANEL_BTN);
    }

    @Override
    protected void initView() {
        setTitle(R.string.gateway_cycle_scene_title);
        mRvContent = findViewById(R.id.rv_content);
        mLlEmpty = findViewById(R.id.ll_empty);
        mBtAdd = findViewById(R.id.bt_add);
        mTvEmpty = findViewById(R.id.tv_tip);
        mTvStopExe = findViewById(R.id.tv_next);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mTimerList, true, false, 0, 5, 0, 5, 5));
        mRvContent.setAdapter(mAdapter);

        // On this device type the add button is hidden and the method returns early, so none of
        // the listeners below are attached, in either mode; the list is still loaded in onResume.
        if (StorageHelper.isPhoneB()) {
            mBtAdd.setVisibility(View.GONE);
            return;
        } else {
            mBtAdd.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // The same button doubles as a reload button: onLoadFail sets its text to
                    // common_reload, and the text comparison picks which action runs.
                    if (mBtAdd.getText().toString().equalsIgnoreCase(getString(R.string.common_reload))) {
                        getTimerList();
                    } else {
                        gotoAddTimer();
                    }
                }
            });
        }

        if (mRoomSceneInfo != null) {
            // Replaces the global heartbeat callback; a heartbeat from the gateway's address
            // counts as the acknowledgement the background tasks wait for. It is cleared in
            // onDestroy.
            BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
                @Override
                public void onCallback(int addr, int devId, String mac) {
                    if (addr == mGateway.addr) {
                        isOk = true;
                    }

                }
            });

            mAdapter.setAutoSelect(true);
            mAdapter.setSingleSelectMode(true);
            // In panel button mode the bottom button is restyled into a red delete button that
            // removes the room scene from the gateway.
            if (mPanelBtn != null) {
                mTvStopExe.setText(R.string.device_delete_device);
                mTvStopExe.setTextColor(getColor(R.color.color_btn_red_normal));
                mTvStopExe.setBackgroundResource(R.drawable.shape_btn_stroke_red);
                mTvStopExe.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        EAlertUtils.showSimpleCancelDialog(getString(R.string.device_tip_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                            }
                        });
                    }
                });
            }
        } else {
            // Management mode: tapping a row fetches that scene's full detail before opening the
            // editor.
            mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
                @Override
                public void onClick(int position, int eventCode) {
                    getTimerDetail(mAdapter.getItem(position));
                }
            });

            mAdapter.setOnItemLongClickListener(new EBaseRecyclerAdapter.OnLongClickListener() {
                @Override
                public boolean onLongClick(int position, int eventCode) {
                    // Skips opening a second confirmation while one is already on screen, so
                    // repeated long presses do not stack dialogs.
                    if (mDelDialog == null || !mDelDialog.isShowing()) {
                        mDelDialog = EAlertUtils.showSimpleCancelDialog(getString(R.string.gateway_cycle_scene_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position captured at long-press time is used after
                                // confirmation; deleteTimer reads the item at that index.
                                deleteTimer(position);
                            }
                        });
                    }

                    return true;
                }
            });

            mTvStopExe.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Sends index 0, the same index used for the stop row that picker mode appends
                    // to the list.
                    GatewayCycleSceneHelper.execute(DevConvertHelper.appDev2SdkDev(mGateway), 0, new SimpleCallback<BLECycleSceneSetResult>() {
                        @Override
                        public void onCallback(BLECycleSceneSetResult result) {
                            if (result.status == 0) {
                                EToastUtils.showSuccess();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Linear scan by scene index; the list holds at most mMaxCnt entries.
     */
    private boolean isContain(int idx) {
        for (BLECycleSceneInfo item : mTimerList) {
            if (item.idx == idx) {
                return true;
            }
        }

        return false;
    }

    /**
     * Chooses the lowest unused slot index and a default name one above the highest numeric
     * suffix, then opens the editor for a new scene. Example: stored indexes 1 and 2 give idx 3,
     * and with names title+"1" and title+"4" the new name is title+"5".
     */
    private void gotoAddTimer() {
        if (mTimerList.size() >= mMaxCnt) {
            EToastUtils.show(R.string.gateway_cycle_scene_full);
            return;
        }

        int idx = 0;
        // The size check above ensures at least one slot from 1 to 15 is free when the list holds
        // distinct indexes; otherwise idx stays 0.
        for (int i = 1; i <= 15; i++) {
            if (!isContain(i)) {
                idx = i;
                break;
            }
        }


        int maxNum = 0;
        String title = getString(R.string.gateway_cycle_scene_title);
        for (BLECycleSceneInfo item : mTimerList) {
            // Removes every occurrence of the title and parses what is left, so a name like
            // title+"A" throws and is skipped, leaving maxNum unchanged.
            if (item.name.contains(title)) {
                try {
                    maxNum = Math.max(maxNum, Integer.parseInt(item.name.trim().replace(title, "")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        String name = title + (maxNum + 1);

        EActivityStartHelper.build(mActivity, CycleSceneDetailActivity.class)
                .withParcelable("FLAG_DEV", mGateway)
                .withString("FLAG_NAME", name)
                .withInt("FLAG_IDX", idx)
                .navigation();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here makes changes saved in the detail screen show up when the user returns.
        getTimerList();
    }

    /**
     * Shows a progress dialog, fetches one scene's full data by index, and opens the editor with
     * it; a null result is reported as error -1.
     */
    private void getTimerDetail(BLECycleSceneInfo timer) {
        mProgressDialog = BLProgressDialog.createDialog(mActivity);
        mProgressDialog.show();
        GatewayCycleSceneHelper.getDetail(DevConvertHelper.appDev2SdkDev(mGateway), timer.idx, new SimpleCallback<BLECycleSceneGetDetailResult>() {
            @Override
            public void onCallback(BLECycleSceneGetDetailResult result) {
                mProgressDialog.dismiss();
                if (result == null) {
                    onLoadFail(-1);
                    return;
                }
                if (result.status == 0) {
                    BLECycleSceneInfo data = result.data;
                    // The repeat count is copied from the list entry onto the fetched detail
                    // before it is handed to the editor.
                    data.cnt = timer.cnt;

                    EActivityStartHelper.build(mActivity, CycleSceneDetailActivity.class)
                            .withParcelable("FLAG_DEV", mGateway)
                            .withParcelable("FLAG_TIMER", data)
                            .navigation();
                } else {
                    onLoadFail(result.status);
                }
            }
        });
    }

    private void getTimerList() {
        // Clears and redraws right away, so stale rows vanish while loading and the list stays
        // empty if the request fails.
        mTimerList.clear();
        mAdapter.notifyDataSetChanged();
        mProgressDialog = BLProgressDialog.createDialog(mActivity);
        mProgressDialog.show();
        GatewayCycleSceneHelper.getList(DevConvertHelper.appDev2SdkDev(mGateway), new SimpleCallback<BLECycleSceneGetResult>() {
            @Override
            public void onCallback(BLECycleSceneGetResult result) {
                mProgressDialog.dismiss();
                if (result != null && result.status == 0 && result.list != null) {
                    mTimerList.addAll(result.list);

                    // Picker mode appends a pseudo row with index 0 and the stop label, but only
                    // when the gateway returned at least one scene.
                    if (mRoomSceneInfo != null && !mTimerList.isEmpty()) {
                        mTimerList.add(new BLECycleSceneInfo(0, 0, getString(R.string.gateway_cycle_scene_exe_stop)));
                    }

                    // Preselects the row whose index equals the panel button's stored key; a
                    // negative key means nothing is preselected, and key 0 matches the stop row.
                    if (!mTimerList.isEmpty() && mPanelBtn != null && mPanelBtn.key >= 0) {
                        for (int i = 0; i < mTimerList.size(); i++) {
                            if (mTimerList.get(i).idx == mPanelBtn.key) {
                                mAdapter.selectPosition(i);
                                break;
                            }
                        }
                    }

                    // Switches between the list and empty views and sets the title bar's right
                    // action for the current mode.
                    mAdapter.myNotifyDataSetChange();
                } else {
                    onLoadFail(result != null ? result.status : -1);
                }
            }
        });
    }

    /**
     * Deletes the scene at the given position on the gateway. On success it removes the row and
     * the local device-scene records that point to that index on this gateway; on failure it only
     * shows an error toast.
     */
    private void deleteTimer(int pos) {
        mProgressDialog = BLProgressDialog.createDialog(mActivity);
        mProgressDialog.show();

        BLECycleSceneInfo item = mTimerList.get(pos);
        GatewayCycleSceneHelper.delete(DevConvertHelper.appDev2SdkDev(mGateway), item.idx, new SimpleCallback<BLECycleSceneSetResult>() {
            @Override
            public void onCallback(BLECycleSceneSetResult result) {
                mProgressDialog.dismiss();
                if (result != null && result.status == 0) {
                    mTimerList.remove(pos);
                    mAdapter.myNotifyDataSetChange();

                    StorageHelper.deleteDevSceneByCycleScene(mGateway.did, item.idx);
                } else {
                    EToastUtils.show(R.string.common_error_3001);
                }
            }
        });
    }

    /**
     * Hides the list and shows the error panel. Error -5 shows the not-supported text with no
     * button; any other code shows its error string and turns the add button into reload.
     */
    private void onLoadFail(int err) {
        mRvContent.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.VISIBLE);
        mTvStopExe.setVisibility(View.GONE);

        if (err == -5) {
            mTvEmpty.setText(getString(R.string.gateway_cycle_scene_not_support));
            mBtAdd.setVisibility(View.GONE);
        } else {
            mBtAdd.setVisibility(View.VISIBLE);
            mTvEmpty.setText(EAppUtils.getErrStr(err, null));
            mBtAdd.setText(R.string.common_reload);
        }

        mTvEmpty.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.pic_default_error, 0, 0);
    }

    /**
     * Empty state: the button text goes back to "add", and in picker mode the button is hidden.
     * Otherwise its visibility is left as it was.
     */
    private void onEmpty() {
        mRvContent.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.VISIBLE);
        mTvStopExe.setVisibility(View.GONE);
        mTvEmpty.setText(R.string.gateway_cycle_scene_empty);
        mTvEmpty.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_timer_empty, 0, 0);
        mBtAdd.setText(R.string.gateway_cycle_scene_add);
        if (mRoomSceneInfo != null) {
            mBtAdd.setVisibility(View.GONE);
        }
    }

    /**
     * The bottom button is shown in management mode (stop) and panel button mode (delete), but not
     * in plain room scene picking.
     */
    private void onLoadSuccess() {
        mRvContent.setVisibility(View.VISIBLE);
        mLlEmpty.setVisibility(View.GONE);

        if (mRoomSceneInfo == null || mPanelBtn != null) {
            mTvStopExe.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the BLE receive service that the background tasks start.
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global heartbeat callback so it no longer refers to this activity once it is
        // destroyed.
        BLSBleLight.setOnHeartBeatCallback(null);
    }

    class MyAdapter extends EBaseRecyclerAdapter<BLECycleSceneInfo> {

        public MyAdapter() {
            super(mTimerList, R.layout.item_cycle_scene);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // The item is looked up by adapter position, while the selection icon below uses the
            // bound position.
            BLECycleSceneInfo item = getItem(holder.getAdapterPosition());

            holder.setText(R.id.tv_name, item.name);

            // Index 0 is the stop row, which has no repeat schedule to show.
            if (item.idx == 0) {
                holder.setVisible(R.id.tv_repeat, false);
            } else {
                holder.setVisible(R.id.tv_repeat, true);
                holder.setText(R.id.tv_repeat, BLEControlHelper.parseCycleSceneRepeat(item.cnt));
            }

            // Picker mode shows a selection mark; management mode makes the right icon run that
            // scene on the gateway.
            if (mRoomSceneInfo != null) {
                holder.setImageResource(R.id.iv_right, isSelected(position) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor);
            } else {
                holder.setOnClickListener(R.id.iv_right, new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        GatewayCycleSceneHelper.execute(DevConvertHelper.appDev2SdkDev(mGateway), item.idx, new SimpleCallback<BLECycleSceneSetResult>() {
                            @Override
                            public void onCallback(BLECycleSceneSetResult result) {
                                if (result != null && result.status == 0) {
                                    EToastUtils.showSuccess();
                                }
                            }
                        });
                    }
                });

            }
        }

        /**
         * Refreshes the rows, then updates the empty or list state and the title bar's right
         * button to match mTimerList.
         */
        public void myNotifyDataSetChange() {
            super.notifyDataSetChanged();

            if (mTimerList.isEmpty()) {
                onEmpty();
                setRightGone();
            } else {
                onLoadSuccess();
                if (mRoomSceneInfo != null) {
                    setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {

                            // Single-select mode leaves at most one entry here; with nothing
                            // selected, save does nothing.
                            List<BLECycleSceneInfo> items = mAdapter.getSelection();
                            if (!items.isEmpty()) {
                                BLECycleSceneInfo item = items.get(0);
                                new SetSceneContentTask(item).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                            }
                        }
                    });
                } else {
                    setRightImgOnClickListener(R.mipmap.icon_title_right_add, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            gotoAddTimer();
                        }
                    });
                }
            }
        }
    }

    /**
     * Removes the room scene from the gateway. It sends the delete command up to 5 times and polls
     * isOk every 100 ms, 9 times after each send, which is about 4.5 s in total.
     */
    class DeleteDevSceneTask extends AsyncTask<String, Void, Boolean> {

        private BLProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // The BLE receive service is started unless the gateway is in remote debug mode
            // without BLE sending; if it fails to start, the task ends without sending.
            if (!(BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE())) {
                if (!BLSBleLight.startBleReceiveService()) {
                    return false;
                }
            }

            for (int i = 0; i < 5; i++) {
                if (!BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(mGateway.addr, mRoomSceneInfo.sceneId)) {
                    return false;
                }

                for (int j = 0; j < 9; j++) {
                    SystemClock.sleep(100);
                    if (isOk) {
                        if (mPanelBtn != null) {
                            // The local panel button record is deleted only after the gateway's
                            // heartbeat arrives.
                            StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                        }
                        return true;
                    }

                }
            }

            // When all attempts run out the result is still true, but onPostExecute ignores the
            // result and checks isOk, so the failure toast is shown.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            mProgressDialog.dismiss();
            // Success means a heartbeat arrived; the caller gets RESULT_OK and the screen goes
            // back.
            if (isOk) {
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                back();
            } else {
                EToastUtils.showFail();
            }
        }
    }

    /**
     * Binds the chosen cycle scene to the room scene on the gateway, using the same send-and-wait
     * loop as the delete task, then saves the binding locally.
     */
    class SetSceneContentTask extends AsyncTask<String, Void, Boolean> {

        private BLProgressDialog mProgressDialog;
        private BLECycleSceneInfo item;

        public SetSceneContentTask(BLECycleSceneInfo item) {
            this.item = item;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            if (!(BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE())) {
                if (!BLSBleLight.startBleReceiveService()) {
                    return false;
                }
            }

            // The two-byte payload is 0 followed by the scene index as a byte. Indexes 1 to 15
            // fit, and the stop row sends {0, 0}.
            byte[] content = new byte[]{0, (byte) item.idx};
            for (int i = 0; i < 5; i++) {
                if (!BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mGateway.addr, mRoomSceneInfo.sceneId, content)) {
                    return false;
                }

                for (int j = 0; j < 9; j++) {
                    SystemClock.sleep(100);
                    if (isOk) {
                        // In panel button mode the existing record is updated with the scene's
                        // name and index; otherwise a new record is built from the room scene id,
                        // the gateway did, the name and the index.
                        if (mPanelBtn != null) {
                            mPanelBtn.command = item.name;
                            mPanelBtn.key = item.idx;
                            StorageHelper.createOrUpdateDevScene(mPanelBtn);
                        } else {
                            StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mGateway.did, item.name, item.idx));
                        }

                        return true;
                    }

                }
            }

            // As in the delete task, running out of attempts returns true, and the outcome is
            // decided by isOk in onPostExecute.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            mProgressDialog.dismiss();

            // Success depends on isOk alone, not on the returned Boolean, so an early false return
            // and a timeout both end in the failure toast.
            if (isOk) {
                mProgressDialog.dismiss();
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                back();
            } else {
                EToastUtils.showFail();
            }
        }
    }
}
