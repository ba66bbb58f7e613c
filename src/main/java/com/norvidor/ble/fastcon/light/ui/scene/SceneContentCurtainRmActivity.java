/*
 * Lets the user pick one of three curtain actions (rows 0 and 1 send a percent command of 100 or
 * 0, row 2 sends a stop/motor command) for a scene, targeting either a single device or a fixed
 * group, and then writes it over BLE and into local storage. initData builds the row list and
 * registers a heartbeat callback, initView preselects the row encoded in any incoming command, and
 * the title check button either hands the hex command back to the caller or starts a background
 * task. The tasks and the heartbeat callback share the volatile isOk flag: each device task clears
 * it, resends, and polls it to detect the device's acknowledgement. Deleting a stored scene goes
 * through DeleteDevSceneTask or a direct storage delete, depending on the intent flags.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.SceneGetDevStatusHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLECurtainHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ELightProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥控窗帘
 */
@Deprecated
public class SceneContentCurtainRmActivity extends ETitleActivity {

    public static final String         FLAG_DATA            = "FLAG_DATA";
    public static final String         FLAG_SCENE           = "FLAG_SCENE";
    public static final String         FLAG_PANEL_BTN       = "FLAG_PANEL_BTN";
    public static final String         FLAG_COMMAND         = "FLAG_COMMAND";
    public static final String         FLAG_GROUP           = "FLAG_GROUP";

    private        RecyclerView        mRvContent;
    private        DeviceInfo          mDevInfo;
    private        RoomSceneInfo       mRoomSceneInfo;
    private        DeviceSceneInfo     mPanelBtn;
    private        MyAdapter           mAdapter;
    private        TextView            mTvTip;
    private        FixedGroupInfo      mGroupInfo;
    /**
     * Hex command passed in by the caller; it is only decoded for preselection when
     * mHasInitCommand is set.
     */
    private        String              mInitCommand;
    /**
     * Set from the heartbeat callback thread when the target device answers, and polled from the
     * background task thread, hence volatile. Each device task resets it to false in onPreExecute
     * before sending.
     */
    private volatile boolean           isOk                 = false;
    private TextView               mTvDelete;
    /**
     * True when opened from a command list; the chosen command is then returned as an activity
     * result rather than sent or stored.
     */
    private boolean                mHasInitCommand      = false;
    /**
     * Keeps the delete button visible in command-list mode, and makes it return a delete result
     * instead of touching storage or the device.
     */
    private boolean                mPersonalCmdEdit     = false;
    /**
     * Row values 0, 1 and 2 match the positions getCmd switches on, so the order of the adds here
     * must stay in step with that switch.
     */
    private List<NameValueBean<Integer>> mCmdList     = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_content_curtain_rm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_dev_state));
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mRoomSceneInfo = getIntent().getParcelableExtra(FLAG_SCENE);
        mPanelBtn = getIntent().getParcelableExtra(FLAG_PANEL_BTN);
        mInitCommand = getIntent().getStringExtra(FLAG_COMMAND);
        mGroupInfo = getIntent().getParcelableExtra(FLAG_GROUP);
        mHasInitCommand = getIntent().getBooleanExtra("FLAG_FROM_COMMAND", false);
        mPersonalCmdEdit = getIntent().getBooleanExtra("FLAG_PERSONAL_CMD_EDIT", false);
        // A device takes precedence over a group when both extras are present; with neither, the
        // list stays empty.
        if (mDevInfo != null) {
            setTitle(getString(R.string.title_dev_state));
            // Any heartbeat from the chosen device's address counts as acknowledgement of the last
            // scene command; heartbeats from other addresses are ignored.
            BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
                @Override
                public void onCallback(int addr, int type, String content) {
                    if(addr == mDevInfo.addr){
                        isOk = true;
                    }
                }
            });
            // For device type 45610 the first two rows use the full-up/full-down labels; every
            // other type and every group uses the on/off labels.
            mCmdList.add(new NameValueBean(getString(mDevInfo.getType() == 45610 ? R.string.coath_full_up : R.string.common_all_on), 0));
            mCmdList.add(new NameValueBean(getString(mDevInfo.getType() == 45610 ? R.string.coath_full_down : R.string.common_all_off), 1));
            mCmdList.add(new NameValueBean(getString(R.string.common_stop), 2));
        } else if (mGroupInfo != null) {
            setTitle(getString(R.string.device_type_name_group));
            mCmdList.add(new NameValueBean(getString(R.string.common_all_on), 0));
            mCmdList.add(new NameValueBean(getString(R.string.common_all_off), 1));
            mCmdList.add(new NameValueBean(getString(R.string.common_stop), 2));
        }
    }

    @Override
    protected void initView() {
        mTvTip = findViewById(R.id.tv_tip);
        mTvDelete = findViewById(R.id.tv_delete);
        mRvContent = findViewById(R.id.rv_content);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mCmdList, false, false,
                getResources().getColor(R.color.color_divide_line), 0, 0, 0,
                0));
        mRvContent.setAdapter(mAdapter);
        // Row 0 is selected by default, so getCmd has a selection even if the incoming command
        // cannot be decoded.
        mAdapter.selectPosition(0);
        if(mDevInfo != null){
            mTvTip.setText(getString(R.string.tip_scene_select_light_param, mDevInfo.name));
        }else if(mGroupInfo != null){
            mTvTip.setText(getString(R.string.tip_scene_select_light_param, mGroupInfo.name));
        }else{
            mTvTip.setVisibility(View.GONE);
        }
        // The delete button is hidden when a command-list entry is edited without personal edit
        // mode, and when there is no stored panel button to delete; only an existing mPanelBtn or
        // a personal edit keeps it.
        if (mHasInitCommand) {
            initViewBySceneCommand(mInitCommand);//命令列表点击修改
            if (!mPersonalCmdEdit) {
                hideDeleteBtn();
            }
        } else if(mPanelBtn == null){
            hideDeleteBtn();
            initViewBySceneCommand(null);
        }else {
            initViewBySceneCommand(mPanelBtn.command);
        }
    }

    private void hideDeleteBtn() {
        mTvDelete.setVisibility(View.GONE);
        // The parent container is hidden too so that no empty space is left where the button was.
        if(mTvDelete.getParent() instanceof View){
            ((View)mTvDelete.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Maps a stored command back onto a row using byte 1 of a 6-byte command: -1 selects row 2
     * (stop), 0 selects row 1, and any other value selects row 0. For example, a command whose
     * second byte is 0 preselects the off/full-down row. Input that does not decode to exactly 6
     * bytes leaves the current selection unchanged.
     */
    private void initViewBySceneCommand(String command) {
        ELogUtils.d("jyq_scene", "initViewBySceneCommand: "+command);
        byte[] commandBytes = EConvertUtils.hexStr2Bytes(command);
        if (commandBytes != null && commandBytes.length == 6) {
            byte order = commandBytes[1];
            if(order == -1){
                mAdapter.selectPosition(2);
            } else if(order == 0){
                mAdapter.selectPosition(1);
            }else{
                mAdapter.selectPosition(0);
            }
        }
    }

    @Override
    protected void setListener() {
        setRightImgOnClickListener(R.mipmap.icon_title_check, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // getCmd returns null only when nothing is selected, in which case the user is
                // asked to choose a key.
                byte[] command = getCmd();
                if (command == null) {
                    EToastUtils.show(R.string.key_sync_chose_key);
                    return;
                }

                // Command-list mode only returns the hex string to the caller; nothing is sent or
                // stored here.
                if (mHasInitCommand) {//命令列表点击修改
                    String cmdStr = EConvertUtils.bytes2HexStr(command);
                    Intent intent = new Intent();
                    intent.putExtra(FLAG_COMMAND, cmdStr);
                    setResult(RESULT_OK, intent);
                    back();

                } else if (mDevInfo != null) {
                    // A single device is written with acknowledgement polling, while a group is
                    // written without waiting for any heartbeat.
                    new SetGroupAddrTask(EConvertUtils.bytes2HexStr(command)).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                } else if(mGroupInfo != null){
                    new SetSceneContentGroupTask(EConvertUtils.bytes2HexStr(command)).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            }
        });
        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // In personal edit mode, deletion is signalled to the caller through the result
                // intent instead of being performed here.
                if (mPersonalCmdEdit) {//界面下方的 个人面板按钮的删除按钮
                    SceneGetDevStatusHelper.confirmDeleteCommand(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK, SceneGetDevStatusHelper.createDeleteCommandResult());
                            back();
                        }
                    });
                    return;
                }
                EAlertUtils.showSimpleCancelDialog(getString(R.string.device_tip_delete), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a nonzero arm/disarm flag, the scene is removed from local storage
                        // only and no BLE delete is sent; success is reported even when mPanelBtn
                        // is null and nothing is deleted.
                        if(getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0){
                            if (mPanelBtn != null) {
                                StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                            }
                            EToastUtils.showSuccess();
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            back();
                            return;
                        }
                        new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                    }
                });
            }
        });
    }

    /**
     * Turns the single selected row into command bytes: row 0 gives a 100 percent command, row 1 a
     * 0 percent command, row 2 a motor command with argument 3. Only the first selected index is
     * read, which relies on the adapter being in single-select mode.
     */
    private byte[] getCmd() {
        List<Integer> selectionIndex = mAdapter.getSelectionIndex();
        if (selectionIndex.isEmpty()) {
            return null;
        }

        byte[] comm = null;
        Integer value = selectionIndex.get(0);
        switch (value) {
            case 0:
                comm = BLECurtainHelper.genPercentCommand(100);
                break;
            case 2:
                comm = BLECurtainHelper.genMotorCommand(3);
                break;
            case 1:
                comm = BLECurtainHelper.genPercentCommand(0);
                break;
        }
        ELogUtils.d("jyq_scene", "saveSceneCommand: "+EConvertUtils.bytes2HexStr(comm));
        return comm;
    }


    /**
     * Single-select list over mCmdList; a check drawable marks the selected row, and mAdapter's
     * selection is what getCmd reads.
     */
    class MyAdapter extends EBaseRecyclerAdapter<NameValueBean<Integer>> {

        public MyAdapter() {
            super(mCmdList, R.layout.item_single_text_simple);
            setAutoSelect(true);
            setSingleSelectMode(true);
            setCanAntiSelect(false);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Uses the holder's adapter position rather than the bound position argument for both
            // the label and the check mark.
            holder.setText(R.id.tv_name, getItem(holder.getAdapterPosition()).name);
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(holder.getAdapterPosition()) ? R.mipmap.icon_select_right : 0, 0);
        }

    }


    class DeleteDevSceneTask extends AsyncTask<String, Void, Boolean> {

        private ELightProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first dialog button accepts the result without an acknowledgement: it removes
            // the local record and leaves, but only when mPanelBtn exists. The second button
            // retries with a fresh task, which clears isOk again in its own onPreExecute.
            mProgressDialog = ELightProgressDialog.createDialog(mActivity, R.string.dialog_is_curtain_flashed, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    if (mPanelBtn != null) {
                        StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        back();
                    }
                }
            }, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            });
            mProgressDialog.show();
            // Cleared after the dialog is shown and before doInBackground starts, so an earlier
            // heartbeat cannot count as this delete's acknowledgement.
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Its return value is ignored here, unlike in SetGroupAddrTask, so the delete is sent
            // even if the receive service does not start.
            BLSBleLight.startBleReceiveService();

            // Group targets have no device address, so each member device is sent the delete and
            // no acknowledgement is awaited, as when the group scene is written.
            if (mDevInfo == null) {
                for (DeviceInfo deviceInfo : NewFixedGroupHelper.getContainDevList(mGroupInfo)) {
                    // A single failed send aborts the loop, so members after it never receive the
                    // delete and the local records are not removed.
                    if (!(BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(deviceInfo.addr, mRoomSceneInfo.sceneId))) {
                        return false;
                    }
                }
                // A group save stores one record per member, all tagged with the group's id.
                StorageHelper.deleteSceneDevForSceneIdAndGroupId(mRoomSceneInfo.sceneId, mGroupInfo.fixedId);
                isOk = true;
                return true;
            }

            // Up to 5 sends, each followed by up to 9 polls of 100 ms, so about 4.5 seconds of
            // waiting at most before giving up. The local record is removed only once a heartbeat
            // has set isOk.
            for (int i = 0; i < 5; i++) {
                if (!(BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId))) {
                    return false;
                }


                for (int j = 0; j < 9; j++) {
                    SystemClock.sleep(100);

                    if (isOk) {
                        if (mPanelBtn != null) {
                            StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                        }
                        return true;
                    }
                }
            }

            // Reaching here means no acknowledgement arrived; true is still returned, and
            // onPostExecute shows the failure view because the shared flag remains false.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isOk) {
            super.onPostExecute(isOk);
            if (!isOk) {
                mProgressDialog.showFailView(true);

            } else {
                if (SceneContentCurtainRmActivity.this.isOk) {
                    mProgressDialog.dismiss();
                    EToastUtils.showSuccess();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    back();
                } else {
                    mProgressDialog.showFailView(true);
                }
            }
        }
    }

    /**
     * Writes the scene command to every device in mGroupInfo without waiting for heartbeats, then
     * stores it locally. Any failed send makes doInBackground return false, and nothing is stored
     * in that case.
     */
    class SetSceneContentGroupTask extends AsyncTask<String, Void, Boolean> {

        private BLProgressDialog mProgressDialog;
        private String           cmd;

        public SetSceneContentGroupTask(String cmd) {
            this.cmd = cmd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            byte[] commandBytes = EConvertUtils.hexStr2Bytes(cmd);
            List<DeviceInfo> containDevList = NewFixedGroupHelper.getContainDevList(mGroupInfo);
            // When the group belongs to a different room than the scene, each member is written by
            // unicast. With 3 members that is 15 sends and about 4.5 seconds of sleeps.
            if (mGroupInfo.roomId != mRoomSceneInfo.roomId) {
                for (DeviceInfo deviceInfo : containDevList) {
                    for (int h = 0; h < 5; h++) {
                        if (!(BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(deviceInfo.addr, mRoomSceneInfo.sceneId, commandBytes))) {
                            return false;
                        }
                        SystemClock.sleep(300);
                    }
                }
            } else {
                if (NewFixedGroupHelper.isRoomGroup(mGroupInfo)) {//区域分组直接发送单播
                    for (DeviceInfo deviceInfo : containDevList) {
                        for (int h = 0; h < 5; h++) {
                            if (!(BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(deviceInfo.addr, mRoomSceneInfo.sceneId, commandBytes))) {
                                return false;
                            }
                            SystemClock.sleep(300);
                        }
                    }
                } else {
                    // Devices that cannot take a group scene are collected first, so that they can
                    // be unicast after the group-wide command.
                    List<DeviceInfo> noGroupSceneList = new ArrayList<>();
                    for (DeviceInfo deviceInfo : containDevList) {
                        if (!deviceInfo.supportGroupScene()) {
                            noGroupSceneList.add(deviceInfo);
                        }
                    }
                    for (int h = 0; h < 5; h++) {
                        // The group-wide command is repeated 5 times at 300 ms intervals, passing
                        // the fixed group id, the constant 43499 and the scene id.
                        if (!(BLSBleLight.controlRoomSceneAddFixGroup(mGroupInfo.fixedId, 43499, mRoomSceneInfo.sceneId, commandBytes))) {
                            return false;
                        }
                        SystemClock.sleep(300);
                    }
                    for (DeviceInfo deviceInfo : noGroupSceneList) {
                        for (int h = 0; h < 5; h++) {
                            if (!(BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(deviceInfo.addr, mRoomSceneInfo.sceneId, commandBytes))) {
                                return false;
                            }
                            SystemClock.sleep(300);
                        }
                    }
                }
            }

            // The arm/disarm suffix is added after the BLE writes, so it appears only in the
            // stored command string and not in the bytes that were sent.
            int bf_cf_flag = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0);
            switch (bf_cf_flag) {
                case 1://布防
                    cmd += "|arm";
                    break;
                case 2://撤防
                    cmd += "|disarm";
                    break;
            }

            // An existing panel button just has its command replaced. Otherwise, one record per
            // member is built with the group's fixedId attached, and members for which
            // isDevSceneFull is true get no record.
            if (mPanelBtn != null) {
                mPanelBtn.command = cmd;
                StorageHelper.createOrUpdateDevScene(mPanelBtn);
            } else {
                List<DeviceSceneInfo> arrayList = new ArrayList<>();
                for (DeviceInfo deviceInfo : containDevList) {
                    if (BLEControlHelper.isDevSceneFull(deviceInfo)) {
                        continue;
                    }
                    DeviceSceneInfo deviceSceneInfo = StorageHelper.queryDevScene(mRoomSceneInfo.sceneId, deviceInfo.did);
                    DeviceSceneInfo devSceneInfo = new DeviceSceneInfo(mRoomSceneInfo.sceneId, deviceInfo.did, cmd, -1, mGroupInfo.fixedId);
                    // An older record for the same scene and device is deleted first, so the batch
                    // save cannot leave two entries for that device.
                    if(deviceSceneInfo != null){
                        StorageHelper.deleteDevSceneByDid(deviceInfo.did, mRoomSceneInfo.sceneId);
                    }
                    arrayList.add(devSceneInfo);
                }
                StorageHelper.createOrUpdateDevScene(arrayList, true);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isOk) {
            super.onPostExecute(isOk);
            if (isOk) {

                mProgressDialog.dismiss();
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                back();
            } else {
                mProgressDialog.dismiss();
                EToastUtils.showFail();
            }
        }
    }

    class SetGroupAddrTask extends AsyncTask<String, Void, Boolean> {

        private ELightProgressDialog mProgressDialog;
        private String               cmd;

        public SetGroupAddrTask(String cmd) {
            this.cmd = cmd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first button accepts the result without an acknowledgement: it stores the
            // command and leaves as if the write had succeeded. The second retries with the same
            // hex string, which may already carry an arm/disarm suffix from an earlier run.
            mProgressDialog = ELightProgressDialog.createDialog(mActivity, R.string.dialog_is_curtain_flashed, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    onSendFinish();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    back();
                }
            }, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mProgressDialog.dismiss();
                    new SetGroupAddrTask(cmd).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            });
            mProgressDialog.show();
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            byte[] commandBytes = EConvertUtils.hexStr2Bytes(cmd);

            // With a nonzero arm/disarm flag, nothing is sent to the device: the suffixed command
            // is stored and isOk is forced true, so onPostExecute reports success.
            int bf_cf_flag = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0);
            if (bf_cf_flag != 0) {
                switch (bf_cf_flag) {
                    case 1://布防
                        cmd += "|arm";
                        break;
                    case 2://撤防
                        cmd += "|disarm";
                        break;
                }
                isOk = true;
                onSendFinish();
                return true;
            }

            // In gateway remote debug mode without BLE sending, the local receive service is not
            // needed; otherwise a failed service start returns false with no send.
            final boolean isGateRemoteConnect = BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE();
            if (isGateRemoteConnect || BLSBleLight.startBleReceiveService()) {
                // Up to 5 sends, each followed by up to 5 polls of 100 ms, so the wait is about
                // 2.5 seconds at most. The command is stored only once a heartbeat has set isOk.
                for (int i = 0; i < 5; i++) {
                    if (!(BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, commandBytes))) {
                        return false;
                    }

                    for (int j = 0; j < 5; j++) {
                        SystemClock.sleep(100);
                        if (isOk) {
                            onSendFinish();
                            return true;
                        }
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * Stores the current cmd, including any arm/disarm suffix: an existing panel button is
         * updated in place, otherwise a new device record is created for the scene with -1 as its
         * fourth field.
         */
        private void onSendFinish() {
            if (mPanelBtn != null) {
                mPanelBtn.command = cmd;
                StorageHelper.createOrUpdateDevScene(mPanelBtn);
            } else {
                StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevInfo.did, cmd, -1));
            }
        }

        @Override
        protected void onPostExecute(Boolean isOk) {
            super.onPostExecute(isOk);
            // Same rule as the delete task: false means a send failed or the service did not
            // start, and true with the shared flag still false means no heartbeat arrived.
            if (!isOk) {
                mProgressDialog.showFailView(true);

            } else {
                if (SceneContentCurtainRmActivity.this.isOk) {
                    mProgressDialog.dismiss();
                    EToastUtils.showSuccess();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    back();
                } else {
                    mProgressDialog.showFailView(true);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receive service is stopped on pause, after a delay, and a running task does not
        // restart it.
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the callback no longer refers to this activity's mDevInfo after the activity
        // is destroyed.
        BLSBleLight.setOnHeartBeatCallback(null);
    }
}
