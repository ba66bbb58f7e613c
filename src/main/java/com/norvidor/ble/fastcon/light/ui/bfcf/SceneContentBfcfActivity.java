/*
 * Edits one device's alarm setting inside a scene, which has three rows: time, volume and
 * brightness. A command string is parsed into the shared mBfcfSettingInfo, shown through mLangList
 * and MyAdapter, changed by the three dialogs, and turned back into a command when Next is tapped.
 * If the FLAG_FROM_COMMAND extra is true, the new command is only returned to the caller as the
 * FLAG_COMMAND result. Otherwise SetSceneContentTask may send it to the device over BLE and then
 * stores it as a device scene record. Delete sends a scene-delete command twice and removes any
 * stored record.
 */
package com.norvidor.ble.fastcon.light.ui.bfcf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ESelectTimeAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneContentBfcfActivity extends ETitleActivity {

    /**
     * Intent extra keys. FLAG_COMMAND is read on launch and is also the key of the result in
     * command mode.
     */
    public final static String FLAG_DATA = "FLAG_DATA";
    public final static String FLAG_SCENE = "FLAG_SCENE";
    public final static String FLAG_PANEL_BTN = "FLAG_PANEL_BTN";
    public static final String FLAG_COMMAND = "FLAG_COMMAND";

    private DeviceInfo mDevInfo;

    private RecyclerView mRvContent;

    /**
     * Backs both the adapter and the divider decoration, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<NameValueBean<String>> mLangList = new ArrayList<NameValueBean<String>>();

    /**
     * Stored scene record for this device, or null when none exists; it decides whether Delete is
     * shown and whether saving updates or creates a record.
     */
    private DeviceSceneInfo mPanelBtn;

    private TextView mTvNext;

    private TextView mTvDelete;

    /**
     * Supplies the sceneId used for both the BLE calls and new records.
     */
    private RoomSceneInfo mRoomSceneInfo;

    private MyAdapter mAdapter;

    /**
     * Used only when mHasInitCommand is true.
     */
    private String mInitCommand;

    /**
     * Read from a literal key that is not one of the constants above.
     */
    private boolean mHasInitCommand = false;

    /**
     * Shared by the dialogs, refreshView and the Next button; initViewBySceneCommand replaces the
     * whole object.
     */
    private BfcfSettingInfo mBfcfSettingInfo = new BfcfSettingInfo();

    @Override
    protected int provideLayout() {
        return R.layout.activity_content_bfcf;
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mRoomSceneInfo = getIntent().getParcelableExtra(FLAG_SCENE);
        mPanelBtn = getIntent().getParcelableExtra(FLAG_PANEL_BTN);
        mInitCommand = getIntent().getStringExtra(FLAG_COMMAND);
        mHasInitCommand = getIntent().getBooleanExtra("FLAG_FROM_COMMAND", false);
    }

    @Override
    protected void initView() {
        // FLAG_DATA must be supplied, because a null device makes this line throw.
        setTitle(mDevInfo.name);
        mRvContent = findViewById(R.id.rv_content);
        mTvNext = findViewById(R.id.tv_next);
        mTvDelete = findViewById(R.id.tv_delete);

        mTvNext.setVisibility(View.VISIBLE);
        mRvContent.setBackgroundResource(R.drawable.shape_bg_white_round);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(),
                mLangList, false, Color.GRAY, 1, 0, 1, 1));
        mRvContent.setAdapter(mAdapter);

        // There are three ways to start: command mode parses the passed command with Delete
        // hidden; no stored record starts from parse(null) with Delete hidden; a stored record
        // parses its command and keeps Delete visible.
        if (mHasInitCommand){
            initViewBySceneCommand(mInitCommand);
            mTvDelete.setVisibility(View.GONE);
        } else {
            if (mPanelBtn == null) {
                initViewBySceneCommand(null);
                mTvDelete.setVisibility(View.GONE);
            } else {
                initViewBySceneCommand(mPanelBtn.command);
            }
        }

        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {
                // Positions follow the row order built in refreshView, so reordering rows there
                // must be mirrored here.
                switch (position) {
                    case 0:
                        showTimeDialog();
                        break;
                    case 1:
                        showVolumeDialog();
                        break;
                    case 2:
                        showBrightnessDialog();
                        break;
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Built from whatever the dialogs have left in mBfcfSettingInfo.
                String command = BfcfHelper.generate(mBfcfSettingInfo);
                // In command mode nothing is sent to the device or stored; the caller receives the
                // command string.
                if (mHasInitCommand){
                    Intent intent = new Intent();
                    intent.putExtra(FLAG_COMMAND, command);
                    setResult(RESULT_OK, intent);
                    back();
                } else {
                    new SetSceneContentTask(command).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            }
        });

        mTvDelete.setOnClickListener(new OnSingleClickListener() {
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

    private void initViewBySceneCommand(String sceneCommand) {
        ELogUtils.d("jyq_scene", "initViewBySceneCommand: " + sceneCommand);
        // Any edits made before this call are discarded because the object is replaced.
        mBfcfSettingInfo = BfcfHelper.parse(sceneCommand);
        refreshView();
    }

    private void refreshView() {
        // The row order fixed here gives 0 = time, 1 = volume, 2 = brightness.
        mLangList.clear();
        mLangList.add(new NameValueBean<String>(getString(R.string.sound_light_alarm_time), mBfcfSettingInfo.parseDescTime()));
        // The value is shown with a literal "/%" suffix, for example 50 becomes "50/%".
        mLangList.add(new NameValueBean<String>(getString(R.string.sound_light_alarm_volume), mBfcfSettingInfo.alarmVolume + "/%"));
        mLangList.add(new NameValueBean<String>(getString(R.string.sound_light_alarm_brightness), mBfcfSettingInfo.alarmBrightness + "/%"));
        mAdapter.notifyDataSetChanged();
    }

    private void showTimeDialog() {
        // alarmTime is kept in minutes and split for the picker; for example 95 gives hour 1 and
        // minute 35.
        ESelectTimeAlert.show(mActivity, getString(R.string.sound_light_alarm_time),
                (mBfcfSettingInfo.alarmTime / 60), (mBfcfSettingInfo.alarmTime % 60), true, 30, new SimpleCallback<Bundle>() {
                    @Override
                    public boolean onCallback(Bundle result) {
                        // For example 2 hours 15 minutes gives 135; anything above 1800 minutes is
                        // rejected with a toast and leaves the setting unchanged.
                        int totalTime = result.getInt("hour") * 60 + result.getInt("min");
                        if (totalTime > 30 * 60) {
                            EToastUtils.show(R.string.sound_light_alarm_time_limit);
                        } else {
                            mBfcfSettingInfo.alarmTime = totalTime;
                            refreshView();
                        }
                        return false;
                    }
                });

    }

    private void showVolumeDialog() {
        ProgressSelectorHelper.show(mActivity, mBfcfSettingInfo.alarmVolume,
                getString(R.string.sound_light_alarm_volume), new cn.com.broadlink.blelight.interfaces.SimpleCallback<Integer>() {
                    @Override
                    public void onCallback(Integer result) {
                        // The picker's value is stored without any range check in this class.
                        mBfcfSettingInfo.alarmVolume = result;
                        refreshView();
                    }
                });
    }

    private void showBrightnessDialog() {
        ProgressSelectorHelper.show(mActivity, mBfcfSettingInfo.alarmBrightness,
                getString(R.string.sound_light_alarm_brightness), new cn.com.broadlink.blelight.interfaces.SimpleCallback<Integer>() {
                    @Override
                    public void onCallback(Integer result) {
                        mBfcfSettingInfo.alarmBrightness = result;
                        refreshView();
                    }
                });
    }

    /**
     * Binds each NameValueBean to a label and value cell of the shared mLangList.
     */
    class MyAdapter extends EBaseRecyclerAdapter<NameValueBean<String>> {

        public MyAdapter() {
            super(mLangList, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            NameValueBean<String> langInfo = getItem(position);
            holder.setText(R.id.tv_name, langInfo.name);
            holder.setText(R.id.tv_state, langInfo.val);
        }
    }

    /**
     * Applies the command built by Next: it may send it over BLE, then saves it to storage, all
     * off the main thread behind a progress dialog.
     */
    class SetSceneContentTask extends AsyncTask<String, Void, Boolean> {

        private String cmd;
        private BLProgressDialog mProgressDialog;

        public SetSceneContentTask(String cmd) {
            super();
            this.cmd = cmd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Converted before any suffix is appended, so the BLE path sends only the hex command
            // itself.
            byte[] commandArr = EConvertUtils.hexStr2Bytes(cmd);
             // With flag 1 or 2 only a text suffix is added to the stored command and nothing is
             // sent; any other value, including a missing extra, sends the scene and waits 3
             // seconds.
             int abcdType = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0);
             switch (abcdType){
                case 1:
                    cmd = cmd + "|arm";
                    break;
                case 2:
                    cmd = cmd + "|disarm";
                    break;
                default:
                    // Needs both mDevInfo and mRoomSceneInfo to be non-null.
                    BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, commandArr);
                    SystemClock.sleep(3000);
                    break;
            }
            // An existing record is updated in place with the possibly suffixed command; otherwise
            // a new record is created for this scene and device.
            if (mPanelBtn != null) {
                mPanelBtn.command = cmd;
                StorageHelper.createOrUpdateDevScene(mPanelBtn);
            } else {
                StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevInfo.did, cmd, -1));
            }
            // The result is always true, so onPostExecute does not branch on it.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Closes the dialog opened in onPreExecute, then reports success and finishes with
            // RESULT_OK.
            mProgressDialog.dismiss();
            EToastUtils.showSuccess();
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            back();
        }
    }

    /**
     * Removes this device's scene: it sends the delete command over BLE, then drops the stored
     * record.
     */
    class DeleteDevSceneTask extends AsyncTask<String, Void, Boolean> {

        private BLProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // The delete command is sent twice, one second apart, and no reply is checked.
            for (int i = 0; i < 2; i++) {
                BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId);
                SystemClock.sleep(1000);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            mProgressDialog.dismiss();
            // The local record is removed on the main thread after the BLE sends; if none was
            // stored, only the device command was sent.
            if (mPanelBtn != null) {
                StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
            }
            EToastUtils.showSuccess();
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            back();
        }
    }

}
