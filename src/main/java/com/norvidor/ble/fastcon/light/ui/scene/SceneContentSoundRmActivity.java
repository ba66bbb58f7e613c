/*
 * Lets the user pick one of nine remote-control keys as a scene action for a device, then either
 * hands the chosen command back to the caller or writes it to the device over BLE and stores it
 * locally. Each key view carries a tag. getCmd turns a tag into a one-byte command, and
 * initViewBySceneCommand maps a stored one-byte command back to a tag to preselect that key. The
 * key icons are redrawn whenever the selection (mBtnTag) or the pulled IR profile (mProfile)
 * changes, because both decide how each icon looks. Device saves and deletes run in AsyncTasks
 * that, unless FLAG_BF_CF_FLAG skips them, send BLE commands and poll the volatile isOk flag,
 * which the heartbeat callback set in initData raises when the target device answers.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.app.Activity;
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
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器场景编辑
 */
public class SceneContentSoundRmActivity extends ETitleActivity {

    /**
     * Intent extra keys: FLAG_DATA carries the DeviceInfo and FLAG_SCENE the RoomSceneInfo.
     * FLAG_COMMAND is read from the incoming intent and is also written into the result of
     * onClickSave.
     */
    public static final String FLAG_DATA              = "FLAG_DATA";
    public static final String FLAG_SCENE             = "FLAG_SCENE";
    /**
     * 命令
     */
    public static final String FLAG_COMMAND           = "FLAG_COMMAND";

    /**
     * Key for the DeviceSceneInfo being edited; when it is absent and no command was passed in, a
     * save creates a new record and the delete button is hidden.
     */
    public static final String FLAG_PANEL_BTN = "FLAG_PANEL_BTN";

    private DeviceInfo                     mDevInfo;
    private LinearLayout                   mLlTop;
    /**
     * Written by the heartbeat callback and read by the background tasks on another thread, hence
     * volatile; each task resets it in onPreExecute before sending.
     */
    private volatile boolean               isOk        = false;
    private TextView                       mTvDelete;
    private TextView                       mTvNext;
    private RoomSceneInfo                  mRoomSceneInfo;

    /**
     * mHasInitCommand true means the caller supplied a command and wants the chosen one returned
     * instead of sent to the device; mPersonalCmdEdit makes the delete button return a delete
     * result.
     */
    private boolean                        mHasInitCommand   = false;
    private boolean                        mPersonalCmdEdit  = false;
    private String                         mInitCommand;

    /**
     * Stays null until the pull succeeds, and while it is null hasCode treats every tag as
     * learned.
     */
    private RmJsonIrFileBean mProfile;
    /**
     * Tag of the selected key; null or empty means nothing is selected, which makes onClickSave
     * refuse to save.
     */
    private String                         mBtnTag       = null;
    private List<ClickImageView>           mBtnList;
    private DeviceSceneInfo mPanelBtn;
    private ClickImageView                 mBtPwr;
    private ClickImageView                 mBtOk;
    private ClickImageView                 mBtUp;
    private ClickImageView                 mBtDown;
    private ClickImageView                 mBtLeft;
    private ClickImageView                 mBtRight;
    private ClickImageView                 mBtVolUp;
    private ClickImageView                 mBtVolDown;
    private ClickImageView                 mBtMute;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_test_sound;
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
        mHasInitCommand = getIntent().getBooleanExtra("FLAG_FROM_COMMAND", false);
        mPersonalCmdEdit = getIntent().getBooleanExtra("FLAG_PERSONAL_CMD_EDIT", false);

        if (mDevInfo != null) {
            setTitle(getString(R.string.title_dev_state));
            // The callback only flags success for heartbeats from this device's address, and it
            // stays registered until onDestroy clears it.
            BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
                @Override
                public void onCallback(int addr, int len, String hex) {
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
        mLlTop = findViewById(R.id.ll_top);
        // Zero-size layout params collapse the top bar on this screen.
        mLlTop.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        mLlTop = findViewById(R.id.ll_top);
        mBtPwr = findViewById(R.id.bt_pwr);
        mBtOk = findViewById(R.id.bt_ok);
        mBtUp = findViewById(R.id.bt_up);
        mBtDown = findViewById(R.id.bt_down);
        mBtLeft = findViewById(R.id.bt_left);
        mBtRight = findViewById(R.id.bt_right);
        mBtVolUp = findViewById(R.id.bt_vol_up);
        mBtVolDown = findViewById(R.id.bt_vol_down);
        mBtMute = findViewById(R.id.bt_mute);

        // All nine keys go into one list so selection refreshes and listener setup can loop over
        // them; this first pass runs before any profile exists, so every key is drawn as learned.
        mBtnList = new ArrayList<>(16);
        mBtnList.add(mBtPwr);
        mBtnList.add(mBtOk);
        mBtnList.add(mBtUp);
        mBtnList.add(mBtDown);
        mBtnList.add(mBtLeft);
        mBtnList.add(mBtRight);
        mBtnList.add(mBtVolUp);
        mBtnList.add(mBtVolDown);
        mBtnList.add(mBtMute);

        for (ClickImageView bt : mBtnList){
            initBtnViewByIrCodeFile(bt);
        }
        // The lower button is restyled as a red delete button, and the other button is hidden.
        mTvDelete.setTextColor(getResources().getColor(R.color.text_red));
        mTvDelete.setBackgroundResource(R.drawable.selector_ripple_stroke_red);
        mTvDelete.setText(R.string.device_delete_device);
        mTvNext.setVisibility(View.GONE);

        setRightImgOnClickListener(R.mipmap.icon_title_check, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                onClickSave();
            }
        });

        // With a passed-in command, the delete button stays only for personal command edits;
        // otherwise it stays only when an existing panel record is being edited. Either way the
        // stored command preselects a key.
        if (mHasInitCommand) {
            initViewBySceneCommand(mInitCommand);
            if (!mPersonalCmdEdit) {
                mTvDelete.setVisibility(View.GONE);
            }
        }else {
            if (mPanelBtn == null) {
                mTvDelete.setVisibility(View.GONE);
                initViewBySceneCommand(null);
            }else {
                initViewBySceneCommand(mPanelBtn.command);
            }
        }

        // The profile pull runs last, so its redraw keeps the selection made just above.
        doPullAndDisplay();
    }

    /**
     * Preselects the key whose command byte equals the given hex command; anything that does not
     * decode to exactly one byte, such as a four-digit hex string, leaves nothing selected.
     */
    private void initViewBySceneCommand(String sceneCommand){
        ELogUtils.d("jyq_scene", "initViewBySceneCommand: " + sceneCommand);
        byte[] command = EConvertUtils.hexStr2Bytes(sceneCommand);
        if (command == null || command.length != 1) {
            return;
        }
        for (ClickImageView btImageView : mBtnList) {
            byte[] cmdByte = getCmd(String.valueOf(btImageView.getTag()));
            // Comparing the hex strings compares the single bytes; the first matching key wins and
            // the method returns at once.
            if (EConvertUtils.bytes2HexStr(cmdByte).equals(EConvertUtils.bytes2HexStr(command))){
                mBtnTag = String.valueOf(btImageView.getTag());
                for (ClickImageView bt : mBtnList){
                    initBtnViewByIrCodeFile(bt);
                }
                return;
            }
        }

    }

    @Override
    protected void setListener() {
        OnSingleClickListener listener = new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Tapping an unlearned key clears the selection instead of keeping the previous
                // one, so Save then asks for a key; each tap redraws all icons so that only one
                // shows as selected.
                if (!hasCode(String.valueOf(v.getTag()))){
                    EToastUtils.show(mActivity, getString(R.string.rm_key_not_learn));
                    mBtnTag = "";
                }else {
                    mBtnTag = String.valueOf(v.getTag());
                }
                for (ClickImageView bt : mBtnList){
                    initBtnViewByIrCodeFile(bt);
                }
            }
        };

        for (ClickImageView bt : mBtnList){
            bt.setOnClickListener(listener);
        }

        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // For personal command edits, the deletion is only reported back to the caller
                // after confirmation; nothing is sent or removed here.
                if (mPersonalCmdEdit) {
                    SceneGetDevStatusHelper.confirmDeleteCommand(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            setResult(Activity.RESULT_OK, SceneGetDevStatusHelper.createDeleteCommandResult());
                            back();
                        }
                    });
                }else {
                    EAlertUtils.showSimpleCancelDialog(getString(R.string.device_tip_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A nonzero FLAG_BF_CF_FLAG removes the record from local storage
                            // only, with no BLE traffic; otherwise DeleteDevSceneTask first asks
                            // the device to drop the scene.
                            if (getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0) {
                                if (mPanelBtn != null) {
                                    StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                                }
                                EToastUtils.showSuccess();
                                Intent data = new Intent();
                                setResult(Activity.RESULT_OK, data);
                                back();
                                return;
                            }
                            new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                        }
                    });
                }
            }
        });
    }

    private void onClickSave(){
        if (TextUtils.isEmpty(mBtnTag)) {
            EToastUtils.show(R.string.key_sync_chose_key);
            return;
        }
        byte[] cmd = getCmd(mBtnTag);

        // When a command came in, the result is just the hex form of the one-byte command (two hex
        // digits) in FLAG_COMMAND, and no BLE send happens.
        if (mHasInitCommand) {
            String result = EConvertUtils.bytes2HexStr(cmd);
            Intent data = new Intent();
            data.putExtra(FLAG_COMMAND, result);
            setResult(Activity.RESULT_OK, data);
            back();
            return;
        }

        // Without a device, save does nothing past this point.
        if (mDevInfo != null) {
            new SetGroupAddrTask(EConvertUtils.bytes2HexStr(cmd)).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
        }
    }

    /**
     * The icon name depends on the tag, whether it is learned and whether it is selected; a
     * resolved id of 0 is skipped by initBtnViewByIrCodeFile, which leaves the current image.
     */
    private int getBtnImgByTag(String tag) {
        return EAppUtils.getMipmapResId(RmBLEHelper.getIconByTag(tag, hasCode(tag), tag.equals(mBtnTag)));
    }

    /**
     * Black for learned keys, gray for unlearned ones.
     */
    private int getTextColorByTag(String tag) {
        return getResources().getColor(hasCode(tag) ? R.color.black : R.color.text_music_gray);
    }

    private boolean hasCode(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        // Until the profile arrives, every non-empty tag counts as learned; afterwards a tag
        // counts only if a function name in the profile equals it exactly.
        if (mProfile == null) {
            return true;
        }
        for (RmJsonIrFileBean.FunctionListBean beanTmp : mProfile.functionList) {
            if (beanTmp.function.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    private byte[] getCmd(String tag) {
        // The command is always exactly one byte, the BLE type RmBLEHelper gives the tag name,
        // which is the form initViewBySceneCommand expects when mapping back.
        byte[] cmd =  new byte[]{RmBLEHelper.getBleTypeByName(tag)};
        ELogUtils.d("jyq_scene", "saveSceneCommand: " + EConvertUtils.bytes2HexStr(cmd));
        return cmd;
    }

    /**
     * The profile decides which keys count as learned. A null result or one without a function
     * list keeps mProfile null, so all keys stay enabled.
     */
    private void doPullAndDisplay() {
        mLoadingDialog.show();
        DataUploadHelper.getInstance().pullRmSubDevInfoFromFamily(mDevInfo, new SimpleCallback<RmJsonIrFileBean>() {
            @Override
            public boolean onCallback(RmJsonIrFileBean resultObject) {
                // The dialog is dismissed for every result, including failures, which leave
                // mProfile and the icons unchanged.
                mLoadingDialog.dismiss();
                if (resultObject != null && resultObject.functionList != null) {
                    mProfile = resultObject;
                    for (ClickImageView bt : mBtnList){
                        initBtnViewByIrCodeFile(bt);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Views without a tag are ignored.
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

    /**
     * Sends the chosen command for this scene to the device, retrying until the heartbeat callback
     * sets isOk, and stores the command once the device answers.
     */
    class SetGroupAddrTask extends AsyncTask<String, Void, Boolean> {

        private BLProgressDialog mProgressDialog;
        private String cmd;

        public SetGroupAddrTask(String cmd) {
            this.cmd = cmd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
            mProgressDialog.show();
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The bytes are decoded before any suffix is appended, so a suffix only affects the
            // stored text.
            byte[] data = EConvertUtils.hexStr2Bytes(cmd);
            // FLAG_BF_CF_FLAG 1 or 2 appends "|arm" or "|disarm", and any other nonzero value
            // appends nothing; all of these skip BLE, mark success and store at once. Only 0 goes
            // on to send.
            switch (getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0)){
                case 0:
                    break;
                case 1:
                    cmd += "|arm";
                    isOk = true;
                    onSendFinish();
                    return true;
                case 2:
                    cmd += "|disarm";
                    isOk = true;
                    onSendFinish();
                    return true;
                default:
                    isOk = true;
                    onSendFinish();
                    return true;
            }
            // Sending goes ahead if gateway remote debug mode is on without BLE sending, or if the
            // BLE receive service starts; otherwise the task fails.
            if (!((BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE()) || BLSBleLight.startBleReceiveService())) {
                return false;
            }

            // Up to five sends, each followed by up to five 100 ms polls of isOk, so about 500 ms
            // per try and 2.5 s in all; a failed send call ends the task at once.
            for (int i = 0; i < 5; i++) {
                if (!BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, data)) {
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
            // Running out of tries still returns true, so onPostExecute sees isOk false and shows
            // the operation-fail alert instead of the plain failure toast.
            return true;
        }

        /**
         * Runs on the background thread. An existing record gets its command replaced; otherwise a
         * new record links the scene id, the device did and the command, with -1 as the last
         * argument.
         */
        private void onSendFinish(){
            if (mPanelBtn != null) {
                mPanelBtn.command = cmd;
                StorageHelper.createOrUpdateDevScene(mPanelBtn);
            }else {
                StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevInfo.did, cmd, -1));
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // false means the send could not start or a send call failed; true with isOk means
            // confirmed or stored without BLE; true without isOk means no answer came back.
            if (!result) {
                EToastUtils.showFail();
            } else {
                if (isOk) {
                    mProgressDialog.dismiss();
                    EToastUtils.showSuccess();
                    Intent data = new Intent();
                    setResult(Activity.RESULT_OK, data);
                    back();
                } else {
                    BLEControlHelper.getInstance().showOprFailAlert(mActivity);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the BLE receive service the tasks start, using the delayed variant.
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the global heartbeat callback keeps it from referring to this activity after
        // the activity is destroyed.
        BLSBleLight.setOnHeartBeatCallback(null);
    }

    /**
     * Adapter for key choices in a dialog: tapping an item's icon or its text selects that item's
     * tag and dismisses the dialog.
     */
    class MyAdapter extends EBaseRecyclerAdapter<RmBtnInfo> {

        private Dialog dlg;

        public MyAdapter(List<RmBtnInfo> lists, Dialog dlg) {
            super(lists, R.layout.item_rm_btn);
            this.dlg = dlg;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final RmBtnInfo item = getItem(position);

            holder.setOnClickListener(R.id.iv_icon, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    ((ClickImageView) v).clearColorFilter();
                    mBtnTag = item.tag;
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                }
            });

            holder.setOnClickListener(R.id.tv_btn, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    ((ClickTextView) v).clearColorFilter();
                    mBtnTag = item.tag;
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                }
            });

            // Three layouts: a name without an icon shows a text button, an icon with a name shows
            // the icon and a label, and an icon alone shows only the icon; an item with neither
            // changes no visibility.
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
     * Asks the device to delete this scene, retrying until a heartbeat arrives, and removes the
     * local record once the device answers.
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
        protected Boolean doInBackground(String... params) {
            BLSBleLight.startBleReceiveService();
            // Up to five delete sends, each followed by up to nine 100 ms polls, so about 900 ms
            // per try and 4.5 s in all; as in SetGroupAddrTask, running out of tries returns true
            // with isOk false.
            for (int i = 0; i < 5; i++) {
                if (!BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId)) {
                    return false;
                }
                for (int j = 0; j < 9; j++) {
                    SystemClock.sleep(100);
                    if (isOk) {
                        // The local row is removed only after the device answers, and only when a
                        // record was passed in.
                        if (mPanelBtn != null) {
                            StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                        }
                        return true;
                    }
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
            } else {
                if (isOk) {
                    mProgressDialog.dismiss();
                    EToastUtils.showSuccess();
                    Intent data = new Intent();
                    setResult(Activity.RESULT_OK, data);
                    back();
                } else {
                    BLEControlHelper.getInstance().showOprFailAlert(mActivity);
                }
            }
        }
    }
}
