/*
 * Lets the user pick one TV remote key as the command a scene sends to an infrared device, then
 * either hands that command back to the caller or writes it to the device over BLE and stores it.
 * Intent extras choose the mode: with "FLAG_FROM_COMMAND" set, the chosen key's one-byte code goes
 * back as hex in the result; otherwise SetGroupAddrTask sends it and saves a DeviceSceneInfo. The
 * chosen key lives in mBtnTag, which grid clicks, the extend dialog and save all share. The IR
 * profile in mProfile decides which keys count as learned. A heartbeat callback sets the volatile
 * isOk flag, and the background tasks poll it to confirm the device answered.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.SceneGetDevStatusHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmBtnInfo;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickImageView;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneContentTvRmActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";

    /**
     * Extra key used twice: initData reads the starting hex command from it, and onClickSave puts
     * the chosen hex command under it in the result intent.
     */
    public static final String FLAG_COMMAND = "FLAG_COMMAND";

    public static final String FLAG_PANEL_BTN = "FLAG_PANEL_BTN";

    public static final String FLAG_SCENE = "FLAG_SCENE";

    private LinearLayout mLlTop;

    private ClickImageView mBtPwr;

    private ClickImageView mBtSignal;

    private ClickImageView mBtMedia;

    private ClickImageView mBtBack;

    private ClickImageView mBtHome;

    private ClickImageView mBtMenu;

    private ClickImageView mBtOk;

    private ClickImageView mBtUp;

    private ClickImageView mBtDown;

    private ClickImageView mBtLeft;

    private ClickImageView mBtRight;

    private ClickImageView mBtVolUp;

    private ClickImageView mBtVolDown;

    private ClickImageView mBtMute;

    private ClickImageView mBtChUp;

    private ClickImageView mBtChDown;

    private ClickImageView mBtNum;

    private ClickImageView mBtExtend;

    /**
     * The keys whose selection this screen tracks and redraws; media, num and extend are not in
     * it, so they never get highlighted or matched against a command.
     */
    private List<ClickImageView> mBtnList;

    private TextView mTvDelete;

    private TextView mTvNext;

    private RoomSceneInfo mRoomSceneInfo;

    private DeviceInfo mDevInfo;

    private DeviceSceneInfo mPanelBtn;

    /**
     * Set by the heartbeat callback, which may run off the worker thread, and polled by the
     * background tasks; volatile so the polling loop sees the write.
     */
    private volatile boolean isOk = false;

    /**
     * Hex command to preselect; used only when mHasInitCommand is true.
     */
    private String mInitCommand;

    private boolean mHasInitCommand = false;

    /**
     * Stays null until a profile with a function list arrives; while null, hasCode treats every
     * key as learned.
     */
    private RmJsonIrFileBean mProfile;

    /**
     * 个人控制命令编辑
     */
    private boolean mPersonalCmdEdit = false;

    /**
     * Tag of the chosen key; null or empty means nothing is chosen and save refuses. It may also
     * hold an extend-dialog tag such as "exit", which is not in mBtnList.
     */
    private String mBtnTag = null;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_test_tv;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_dev_state));
    }

    @Override
    protected void initData() {
        // Each extra may be absent and then stays null; mDevInfo is needed by both background
        // tasks and by the profile pull.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mRoomSceneInfo = getIntent().getParcelableExtra(FLAG_SCENE);
        mPanelBtn = getIntent().getParcelableExtra(FLAG_PANEL_BTN);
        mInitCommand = getIntent().getStringExtra(FLAG_COMMAND);
        mHasInitCommand = getIntent().getBooleanExtra("FLAG_FROM_COMMAND", false);
        mPersonalCmdEdit = getIntent().getBooleanExtra("FLAG_PERSONAL_CMD_EDIT", false);

        if (mDevInfo != null) {
            setTitle(getString(R.string.title_dev_state));
            // The heartbeat callback is a single global slot, so registering here replaces any
            // earlier listener; onDestroy clears it.
            BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
                @Override
                public void onCallback(int addr, int type, String data) {
                    // Only heartbeats from the device being edited count as confirmation;
                    // heartbeats from other addresses are ignored.
                    if (addr == mDevInfo.addr) {
                        isOk = true;
                    }
                }
            });
        }
    }

    @Override
    protected void initView() {

        mLoadingDialog = BLProgressDialog.createDialog(mActivity);

        mTvNext = findViewById(R.id.tv_bad);
        mTvDelete = findViewById(R.id.tv_good);

        mBtPwr = findViewById(R.id.bt_pwr);
        mBtSignal = findViewById(R.id.bt_signal);
        mBtMedia = findViewById(R.id.bt_media);
        mBtBack = findViewById(R.id.bt_back);
        mBtHome = findViewById(R.id.bt_home);
        mBtMenu = findViewById(R.id.bt_menu);
        mBtOk = findViewById(R.id.bt_ok);
        mBtUp = findViewById(R.id.bt_up);
        mBtDown = findViewById(R.id.bt_down);
        mBtLeft = findViewById(R.id.bt_left);
        mBtRight = findViewById(R.id.bt_right);
        mBtVolUp = findViewById(R.id.bt_vol_up);
        mBtVolDown = findViewById(R.id.bt_vol_down);
        mBtMute = findViewById(R.id.bt_mute);
        mBtChUp = findViewById(R.id.bt_ch_up);
        mBtChDown = findViewById(R.id.bt_ch_down);
        mBtNum = findViewById(R.id.bt_num);
        mBtExtend = findViewById(R.id.bt_extend);

        mLlTop = findViewById(R.id.ll_top);

        // Zero width and height collapse the top bar while it stays in the layout.
        mLlTop.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));

        // Fifteen keys are added, so the capacity of 16 never needs to grow.
        mBtnList = new ArrayList<>(16);
        mBtnList.add(mBtPwr);
        mBtnList.add(mBtSignal);
        mBtnList.add(mBtBack);
        mBtnList.add(mBtHome);
        mBtnList.add(mBtMenu);
        mBtnList.add(mBtOk);
        mBtnList.add(mBtUp);
        mBtnList.add(mBtDown);
        mBtnList.add(mBtLeft);
        mBtnList.add(mBtRight);
        mBtnList.add(mBtVolUp);
        mBtnList.add(mBtVolDown);
        mBtnList.add(mBtMute);
        mBtnList.add(mBtChUp);
        mBtnList.add(mBtChDown);

        // Keys this screen does not offer are hidden but still take up their space, so the grid
        // keeps its shape.
        mBtSignal.setVisibility(View.INVISIBLE);
        mBtNum.setVisibility(View.INVISIBLE);
        mBtMedia.setVisibility(View.INVISIBLE);

        mTvDelete.setTextColor(getResources().getColor(R.color.text_red));
        mTvDelete.setBackgroundResource(R.drawable.selector_ripple_stroke_red);
        mTvDelete.setText(R.string.device_delete_device);

        // The "tv_bad" view is the next button; it is not used here.
        mTvNext.setVisibility(View.GONE);

        setRightImgOnClickListener(R.mipmap.icon_title_check, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                onClickSave();
            }
        });

        // In command mode the caller supplies the command, and delete appears only for personal
        // command editing; otherwise an existing panel button supplies the command, and with no
        // panel button there is nothing saved yet to delete.
        if (mHasInitCommand) {
            initViewBySceneCommand(mInitCommand);
            if (!mPersonalCmdEdit) {
                mTvDelete.setVisibility(View.GONE);
            }
        } else {
            if (mPanelBtn == null) {
                mTvDelete.setVisibility(View.GONE);
                initViewBySceneCommand(null);

            } else {
                initViewBySceneCommand(mPanelBtn.command);
            }

        }

        // Runs last so the redraw it triggers sees the selection set above.
        doPullAndDisplay();
    }

    private void initViewBySceneCommand(String command) {
        ELogUtils.d("jyq_scene", "initViewBySceneCommand: " + command);

        // Scene commands here are exactly one byte; null, unparsable or longer input returns early
        // and leaves nothing selected.
        byte[] cmdByte = EConvertUtils.hexStr2Bytes(command);
        if (cmdByte == null || cmdByte.length != 1) {
            return;
        }

        // Compares each key's one-byte code as hex text; for example the command "0A" selects the
        // key whose name maps to byte 0x0A. Extend-dialog keys are not checked, so their commands
        // preselect nothing.
        for (ClickImageView tabSelector : mBtnList) {
            byte[] bytes = getCmd(String.valueOf(tabSelector.getTag()));
            String keyHex = EConvertUtils.bytes2HexStr(bytes);
            String cmdHex = EConvertUtils.bytes2HexStr(cmdByte);
            if (keyHex.equals(cmdHex)) {
                mBtnTag = String.valueOf(tabSelector.getTag());

                // Only refresh the buttons when the command matches one of them
                for (ClickImageView btn : mBtnList) {
                    // Redraws every key so the highlighted icon moves to the match.
                    initBtnViewByIrCodeFile(btn);
                }
                return;
            }
        }

    }

    @Override
    protected void setListener() {

        OnSingleClickListener onClickListener = new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Tapping a key missing from the profile clears the choice to "", so save then
                // asks the user to pick a key.
                if (!hasCode(String.valueOf(v.getTag()))) {
                    EToastUtils.show(mActivity, getString(R.string.rm_key_not_learn));
                    mBtnTag = "";
                } else {
                    mBtnTag = String.valueOf(v.getTag());
                }

                // Every key is redrawn because the icon depends on both learned state and whether
                // it is the chosen one.
                for (ClickImageView tabSelector : mBtnList) {
                    initBtnViewByIrCodeFile(tabSelector);
                }
            }
        };

        for (ClickImageView btn : mBtnList) {
            btn.setOnClickListener(onClickListener);
        }

        mBtExtend.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showExtendDialog();
            }
        });

        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Personal command editing deletes nothing on the device; it hands the caller a
                // delete result and closes.
                if (mPersonalCmdEdit) {
                    SceneGetDevStatusHelper.confirmDeleteCommand(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK, SceneGetDevStatusHelper.createDeleteCommandResult());
                            back();
                        }
                    });

                } else {
                    EAlertUtils.showSimpleCancelDialog(getString(R.string.device_tip_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A nonzero "FLAG_BF_CF_FLAG" means the command was never sent to the
                            // device, so only the local row is removed; otherwise the delete goes
                            // over BLE first.
                            if (getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0) {
                                if (mPanelBtn  != null) {
                                    StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                                }
                                EToastUtils.showSuccess();
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                back();
                            } else {
                                new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                            }
                        }
                    });
                }
            }
        });
    }

    private void onClickSave() {
        // Catches both null and the "" set by tapping an unlearned key.
        if (TextUtils.isEmpty(mBtnTag)) {
            EToastUtils.show(R.string.key_sync_chose_key);
            return;
        }

        // The tag becomes its single BLE type byte, which is sent as hex text.
        byte[] cmd = getCmd(mBtnTag);

        // Command mode returns the hex command without any BLE traffic.
        if (mHasInitCommand) {
            String commandStr = EConvertUtils.bytes2HexStr(cmd);
            Intent intent = new Intent();
            intent.putExtra(FLAG_COMMAND, commandStr);
            setResult(RESULT_OK, intent);
            back();
        } else {
            // Without a target device the save does nothing.
            if (mDevInfo != null) {
                new SetGroupAddrTask(EConvertUtils.bytes2HexStr(cmd)).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
            }
        }
    }

    private void showExtendDialog() {
        // Extra keys not on the main grid; each label is black if learned and gray if not, using
        // the same hasCode rule.
        List<RmBtnInfo> list = new ArrayList<>();
        list.add(new RmBtnInfo(getString(R.string.rm_extend_tuichu), "exit", getTextColorByTag("exit")));
        list.add(new RmBtnInfo(getString(R.string.rm_extend_lan), "blue", getTextColorByTag("blue")));
        list.add(new RmBtnInfo(getString(R.string.rm_extend_huang), "yellow", getTextColorByTag("yellow")));
        list.add(new RmBtnInfo(getString(R.string.rm_extend_hong), "red", getTextColorByTag("red")));
        list.add(new RmBtnInfo(getString(R.string.rm_extend_lv), "green", getTextColorByTag("green")));
        list.add(new RmBtnInfo(getString(R.string.rm_extend_bangzhu), "help", getTextColorByTag("help")));
        list.add(new RmBtnInfo(getString(R.string.rm_key_screen), "screen", getTextColorByTag("screen")));
        list.add(new RmBtnInfo(getString(R.string.rm_extend_jiemuzhinan), "guide", getTextColorByTag("guide")));

        showRmBtnDialog(getString(R.string.rm_title_dialog_extend), list);
    }

    private int getBtnImgByTag(String tag) {
        // The helper gives an icon name from the tag, its learned state and whether it is the
        // chosen key; the name is turned into a mipmap id, and initBtnViewByIrCodeFile skips a
        // result of 0.
        return EAppUtils.getMipmapResId(RmBLEHelper.getIconByTag(tag, hasCode(tag), tag.equals(mBtnTag)));
    }

    private int getTextColorByTag(String tag) {
        return getResources().getColor(hasCode(tag) ? R.color.black : R.color.text_music_gray);
    }

    /**
     * Empty tags are never learned; with no profile yet every tag is; otherwise the tag must
     * exactly match one function name in the profile list.
     */
    private boolean hasCode(String functionCode) {
        if (TextUtils.isEmpty(functionCode)) {
            return false;
        }

        if (mProfile == null) {
            return true;
        }

        for (RmJsonIrFileBean.FunctionListBean bean : mProfile.functionList) {
            if (bean.function.equals(functionCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Grid cell for the extend dialog; tapping either the icon or the text button stores the
     * item's tag as the chosen key and closes the dialog.
     */
    class MyAdapter extends EBaseRecyclerAdapter<RmBtnInfo> {

        private Dialog dlg;

        public MyAdapter(List<RmBtnInfo> data, Dialog dlg) {
            super(data, R.layout.item_rm_btn);
            this.dlg = dlg;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            RmBtnInfo item = getItem(position);

            holder.setOnClickListener(R.id.iv_icon, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    ((ClickImageView)v).clearColorFilter();
                    mBtnTag = item.tag;

                    if (dlg != null) {
                        dlg.dismiss();
                    }
                }
            });

            holder.setOnClickListener(R.id.tv_btn, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    ((ClickTextView)v).clearColorFilter();
                    mBtnTag = item.tag;

                    if (dlg != null) {
                        dlg.dismiss();
                    }
                }
            });

            // Three layouts: a text-only button, an icon with a label below, or a bare icon. The
            // items built in showExtendDialog have names, so whether they take the first or second
            // layout depends on their icon value.
            if (item.icon == 0 && item.name != null) {
                holder.setVisible(R.id.iv_icon, View.GONE);
                holder.setVisible(R.id.tv_name, View.GONE);

                holder.setVisible(R.id.tv_btn, View.VISIBLE);
                holder.setText(R.id.tv_btn, item.name);
                holder.setTextColor(R.id.tv_btn, item.textColor);
            } else if (item.icon != 0 && item.name != null) {
                holder.setVisible(R.id.iv_icon, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.VISIBLE);
                holder.setVisible(R.id.tv_btn, View.GONE);
                holder.setText(R.id.tv_name, item.name);
                holder.setTextColor(R.id.tv_btn, item.textColor);
                holder.setImageResource(R.id.iv_icon, item.icon);
            } else if (item.icon != 0 && item.name == null) {
                holder.setVisible(R.id.iv_icon, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.tv_btn, View.GONE);
                holder.setImageResource(R.id.iv_icon, item.icon);
            }
        }
    }

    /**
     * The dialog shows the items in three columns with 15dp spacing and fills the bottom of the
     * screen.
     */
    private void showRmBtnDialog(String title, final List<RmBtnInfo> list) {
        View view = getLayoutInflater().inflate(R.layout.view_icon_dialog, null);
        Dialog bottomAlert = EBottomAlert.createAlert(mActivity, view);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        RecyclerView recyclerViewGroove = view.findViewById(R.id.rv_groove);
        MyAdapter myAdapter = new MyAdapter(list, bottomAlert);

        recyclerViewGroove.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerViewGroove.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), list, false, 0, EConvertUtils.dip2px(mActivity, 15), 0, 1, 1));
        recyclerViewGroove.setAdapter(myAdapter);

        EBottomAlert.showFullBottom(bottomAlert);
    }


    /**
     * The whole command is one byte taken from the helper's name-to-type table.
     */
    private byte[] getCmd(String name) {
        byte[] cmd = new byte[1];
        cmd[0] = RmBLEHelper.getBleTypeByName(name);
        ELogUtils.d("jyq_scene", "saveSceneCommand: " + EConvertUtils.bytes2HexStr(cmd));
        return cmd;
    }


    /**
     * Sends the chosen command to the device as this scene's content, waits for a heartbeat to
     * confirm, then saves the command locally.
     */
    class SetGroupAddrTask extends AsyncTask<String, Void, Boolean> {

        private String cmd;
        private BLProgressDialog mProgressDialog;

        public SetGroupAddrTask(String cmd) {
            this.cmd = cmd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
            mProgressDialog.show();
            // Cleared before sending so a heartbeat from before this send cannot count as
            // confirmation.
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // The receive service is needed for heartbeats, except in gateway remote debug mode
            // when BLE sending is off; if it fails to start, the task reports failure.
            if (!(BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE())) {
                if (!BLSBleLight.startBleReceiveService()) {
                    return false;
                }
            }

            byte[] data = EConvertUtils.hexStr2Bytes(cmd);
            // A nonzero flag skips BLE: 1 stores the hex with "|arm" added and 2 with "|disarm"
            // (for example "0A|arm"), other values keep the plain hex, and the step counts as
            // confirmed.
            int flag = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0);
            if (flag != 0) {
                switch (flag) {
                    case 1:
                        cmd = cmd + "|arm";
                        break;
                    case 2:
                        cmd = cmd + "|disarm";
                        break;
                }

                isOk = true;
                onSendFinish();
            } else {
                // Up to five sends, each followed by up to five 100 ms polls of isOk, so at most
                // about 2.5 s of waiting. A send the helper rejects ends the task with false; five
                // sends with no heartbeat return true with isOk still false.
                for (int i = 0; i < 5; i++) {
                    if (BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, data)) {
                        boolean isQuit = false;
                        for (int j = 0; j < 5; j++) {
                            SystemClock.sleep(100);
                            if (isOk) {
                                isQuit = true;
                                break;
                            }
                        }
                        if (isQuit) {
                            onSendFinish();
                            break;
                        }
                    } else {
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * Runs on the worker thread; it updates the existing panel button's command, or creates a
         * new row for this scene and device with -1 as the last argument.
         */
        private void onSendFinish() {
            if (mPanelBtn != null) {
                mPanelBtn.command = cmd;
                StorageHelper.createOrUpdateDevScene(mPanelBtn);
            } else {
                StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevInfo.did, cmd, -1));
            }
        }

        /**
         * false means the BLE send or service start failed; true with no heartbeat shows the
         * operation-failed alert and keeps the screen open.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            if (!result) {
                EToastUtils.showFail();
                return;
            }

            if (isOk) {
                mProgressDialog.dismiss();
                EToastUtils.showSuccess();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                back();
            } else {
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
            }
        }
    }

    /**
     * Tells the device to drop this scene, waits for a heartbeat, and only then removes the saved
     * panel-button row.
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
            BLSBleLight.startBleReceiveService();

            // Up to five delete sends, each followed by up to nine 100 ms polls, so at most about
            // 4.5 s of waiting; a rejected send returns false at once.
            for (int i = 0; i < 5; i++) {
                if (BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId)) {
                    boolean isQuit = false;
                    for (int j = 0; j < 9; j++) {
                        SystemClock.sleep(100);
                        if (isOk) {
                            isQuit = true;
                            break;
                        }
                    }

                    // The local row is removed only once the device has confirmed, so an
                    // unconfirmed delete leaves storage as it was.
                    if (isQuit) {
                        if (mPanelBtn != null) {
                            StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                        }
                        break;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            if (!result) {
                EToastUtils.showFail();
                return;
            }

            // Same result handling as the save task: success closes with RESULT_OK, a missing
            // heartbeat shows the failure alert.
            if (isOk) {
                mProgressDialog.dismiss();
                EToastUtils.showSuccess();

                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                back();
            } else {
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
            }
        }
    }

    /**
     * Loads this device's IR profile from the family data; the loading dialog stays up until the
     * callback runs.
     */
    private void doPullAndDisplay() {
        mLoadingDialog.show();
        DataUploadHelper.getInstance().pullRmSubDevInfoFromFamily(mDevInfo, new SimpleCallback<RmJsonIrFileBean>() {
            @Override
            public boolean onCallback(RmJsonIrFileBean bean) {
                mLoadingDialog.dismiss();

                // A null profile, or one without a function list, keeps the loading state, where
                // every key counts as learned.
                if (bean != null && bean.functionList != null) {
                    mProfile = bean;

                    for (ClickImageView tabSelector : mBtnList) {
                        initBtnViewByIrCodeFile(tabSelector);
                    }
                }

                return false;
            }
        });


    }

    /**
     * Keys without a tag are left as they are; otherwise the icon shows learned and chosen state.
     */
    private void initBtnViewByIrCodeFile(ImageView btnView) {
        if (btnView == null || btnView.getTag() == null) {
            return;
        }

        int btnImg = getBtnImgByTag(String.valueOf(btnView.getTag()));
        if (btnImg != 0) {
            btnView.setImageResource(btnImg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The delayed stop lets a BLE exchange still in flight finish after the screen leaves the
        // foreground.
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global heartbeat slot so it no longer refers to this activity after it is
        // gone.
        BLSBleLight.setOnHeartBeatCallback(null);
    }

}
