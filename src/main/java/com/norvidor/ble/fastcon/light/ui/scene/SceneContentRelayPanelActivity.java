/*
 * Lets the user choose what one relay-panel device does when a room scene runs, then stores that
 * choice as a scene entry. Launch extras supply the device, the scene, an optional stored
 * panel-button entry and an optional command to edit. initView then picks one of three tabs (relay
 * parameters, current status, exception) and fills the relay list from a two-byte hex command: the
 * first byte selects relays and the second gives their on/off states. Saving either hands the hex
 * command back to the caller, or runs an AsyncTask that sends it over BLE, waits for the device
 * heartbeat to set the shared volatile isOk flag, and then writes the entry through StorageHelper.
 * Deleting follows the same send-and-wait pattern.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.VGroupBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.DevUploadDataHelper;
import com.norvidor.ble.fastcon.light.helper.SceneGetDevStatusHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLERelayPanelHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SceneContentRelayPanelActivity extends ETitleActivity {

    /**
     * The four FLAG_ constants are intent extra keys. FLAG_FROM_COMMAND, FLAG_PERSONAL_CMD_EDIT
     * and FLAG_BF_CF_FLAG are read as literal strings instead.
     */
    public static final String FLAG_DATA = "FLAG_DATA";
    public static final String FLAG_SCENE = "FLAG_SCENE";
    public static final String FLAG_PANEL_BTN = "FLAG_PANEL_BTN";
    public static final String FLAG_COMMAND = "FLAG_COMMAND";

    private DeviceInfo mDevInfo;
    private RoomSceneInfo mRoomSceneInfo;
    private DeviceSceneInfo mPanelBtn;
    private int mSceneTag = 0; // TAB: 0 参数控制, 1 当前设备状态, 2设备异常
    /**
     * Hex command handed in by the caller. It is used only when mHasInitCommand is set, and in
     * that case saving returns the edited command instead of sending it.
     */
    private String mInitCommand;
    private boolean mHasInitCommand = false;
    /**
     * When true (meaningful only together with mHasInitCommand), the delete button stays visible
     * and deleting returns a delete result through SceneGetDevStatusHelper instead of touching
     * storage.
     */
    private boolean mPersonalCmdEdit = false;
    /**
     * Set true by the heartbeat callback when the edited device answers, and reset to false before
     * each send or delete task. It is volatile because the callback writes it while the tasks'
     * background threads poll it.
     */
    private volatile boolean isOk = false;
    /**
     * This same list instance is the adapter's data and the divider's data, so clearing and
     * refilling it changes what the RecyclerView shows. Index i is relay i.
     */
    private List<BLERelayPanelHelper.RelayState> mCmdList = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * All-off mode, reachable only for the device type isBaBath tests. While it is on, the relay
     * list is hidden and getCmd emits the all-relays-off command.
     */
    private boolean mAllOffEnabled = false;

    private TextView mTvTip;
    private TextView mTvDelete;
    private RecyclerView mRvContent;
    private TextView mTvParam;
    private TextView mTvCurrent;
    private TextView mTvExcept;
    private LinearLayout mLlCurrent;
    private TextView mTvCurrentTip;
    private ClickTextView mBtDone;
    private LinearLayout mLlTopTab;
    private FrameLayout mFlContent;
    private LinearLayout mLlAllOff;
    private ImageView mIvAllOffSwitch;
    private View mLlGetCurrent;
    private TextView mTvGetCurrent;

    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_content_relay;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(getString(R.string.title_dev_state));
        // Any heartbeat whose addr matches the edited device marks the pending send or delete as
        // acknowledged. onDestroy clears this callback.
        BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {
            @Override
            public void onCallback(int addr, int aty_key_flg, String channel) {
                if (addr == mDevInfo.addr) {
                    isOk = true;
                }
            }
        });
    }

    /**
     * initView and the tasks dereference mDevInfo without checks, and the tasks read
     * mRoomSceneInfo.sceneId, so callers must supply both extras.
     */
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mRoomSceneInfo = getIntent().getParcelableExtra(FLAG_SCENE);
        mPanelBtn = getIntent().getParcelableExtra(FLAG_PANEL_BTN);
        mInitCommand = getIntent().getStringExtra(FLAG_COMMAND);
        mHasInitCommand = getIntent().getBooleanExtra("FLAG_FROM_COMMAND", false);
        mPersonalCmdEdit = getIntent().getBooleanExtra("FLAG_PERSONAL_CMD_EDIT", false);
    }

    protected void initView() {
        mTvTip = findViewById(R.id.tv_tip);
        mTvDelete = findViewById(R.id.tv_delete);
        mRvContent = findViewById(R.id.rv_content);
        mTvParam = findViewById(R.id.tv_param);
        mTvCurrent = findViewById(R.id.tv_current);
        mTvExcept = findViewById(R.id.tv_except);
        mLlCurrent = findViewById(R.id.ll_current);
        mTvCurrentTip = findViewById(R.id.tv_current_tip);
        mBtDone = findViewById(R.id.bt_done);
        mLlTopTab = findViewById(R.id.ll_tab_top);
        mFlContent = findViewById(R.id.fl_content);
        mLlAllOff = findViewById(R.id.ll_all_off);
        mIvAllOffSwitch = findViewById(R.id.iv_all_off_switch);
        mLlGetCurrent = findViewById(R.id.ll_get_current);
        mTvGetCurrent = findViewById(R.id.tv_get_current);

        // Called before mAdapter exists. changeSceneTag does not touch the adapter, so this only
        // sets tab highlighting and view visibility.
        changeSceneTag(0);

        // A non-zero FLAG_BF_CF_FLAG marks a sub-device whose save and delete skip BLE entirely;
        // see SetGroupAddrTask and the delete dialog.
        boolean isBfCfSubDevice = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0;
        mLlGetCurrent.setVisibility(SceneGetDevStatusHelper.shouldShowGetStatus(mDevInfo, isBfCfSubDevice) ? View.VISIBLE : View.GONE);

        // The tab bar is hidden for RM sub-device types.
        if (BLEControlHelper.isRmSubDev(mDevInfo.getType())) {
            hideCurrent();
        }
        // The all-off switch is offered only for the type isBaBath matches. Each click flips
        // mAllOffEnabled along with the list's visibility.
        if (isBaBath()) {
            mLlAllOff.setVisibility(View.VISIBLE);
            mLlAllOff.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    setAllOffEnabled(!mAllOffEnabled);
                }
            });
        }
        mTvTip.setText(getString(R.string.tip_scene_select_light_param, mDevInfo.name));

        // The adapter is created before initViewBySceneCommand runs, so that method can mark
        // selections through it.
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mCmdList, false, false, getColor(R.color.transparent), 30, 0, 0, 0));
        mRvContent.setAdapter(mAdapter);

        // Editing a passed-in command hides the tabs and shows only the parameter view. Saving
        // then returns the command in FLAG_COMMAND.
        if (mHasInitCommand) {
            mLlTopTab.setVisibility(View.GONE);
            changeSceneTag(0);
            initViewBySceneCommand(mInitCommand);
            if (!mPersonalCmdEdit) {
                hideDeleteBtn();
            }
            mTvExcept.setVisibility(View.GONE);
            return;
        }

        // With no stored panel-button entry there is nothing to delete, so the list starts from
        // defaults with relay 0 selected.
        if (mPanelBtn == null) {
            hideDeleteBtn();
            initViewBySceneCommand(null);
            return;
        }
        // The stored command is either a keyword (current, exception or default, compared ignoring
        // case) or a hex relay command, which is parsed into the list.
        if ("current".equalsIgnoreCase(mPanelBtn.command)) {
            changeSceneTag(1);
            initViewBySceneCommand(null);
        } else if ("exception".equalsIgnoreCase(mPanelBtn.command)) {
            changeSceneTag(2);
            initViewBySceneCommand(null);
        } else if ("default".equalsIgnoreCase(mPanelBtn.command)) {
            hideDeleteBtn();
            changeSceneTag(0);
            initViewBySceneCommand(null);
        } else {
            initViewBySceneCommand(mPanelBtn.command);
        }
    }

    /**
     * Also hides the parent container, so the empty delete row takes no space.
     */
    private void hideDeleteBtn() {
        mTvDelete.setVisibility(View.GONE);
        if (mTvDelete.getParent() instanceof View) {
            ((View) mTvDelete.getParent()).setVisibility(View.GONE);
        }
    }

    private boolean isBaBath() {
        return mDevInfo != null && mDevInfo.getType() == 0xB376;
    }

    /**
     * Keeps the switch icon and the list's visibility in step with the flag. The null checks cover
     * views that are not bound yet.
     */
    private void setAllOffEnabled(boolean allOffEnabled) {
        mAllOffEnabled = allOffEnabled;
        if (mIvAllOffSwitch != null) {
            mIvAllOffSwitch.setImageResource(allOffEnabled ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
        }
        if (mRvContent != null) {
            mRvContent.setVisibility(allOffEnabled ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Adds 100 to the content's top margin in place of the hidden tab bar. The cast requires
     * fl_content's layout params to be RelativeLayout ones.
     */
    private void hideCurrent() {
        mLlTopTab.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFlContent.getLayoutParams();
        params.topMargin += 100;
        mFlContent.setLayoutParams(params);
    }

    /**
     * Only tab 0 shows the relay list and the title check button. Tabs 1 and 2 show the
     * explanation panel with mBtDone, whose text depends on the tab. Values other than 0 to 2
     * store the tag but change no views.
     */
    private void changeSceneTag(int tag) {
        mSceneTag = tag;
        if (mSceneTag == 0) {
            mTvParam.setSelected(true);
            mTvCurrent.setSelected(false);
            mTvExcept.setSelected(false);
            // On the parameter tab the list stays hidden while all-off mode is on.
            mRvContent.setVisibility(isBaBath() && mAllOffEnabled ? View.GONE : View.VISIBLE);
            mLlCurrent.setVisibility(View.GONE);
            refreshGetCurrentVisibility();
            setTitleSaveVisible(true);
        } else if (mSceneTag == 1) {
            mTvParam.setSelected(false);
            mTvCurrent.setSelected(true);
            mTvExcept.setSelected(false);
            mRvContent.setVisibility(View.GONE);
            mLlCurrent.setVisibility(View.VISIBLE);
            if (mLlGetCurrent != null) {
                mLlGetCurrent.setVisibility(View.GONE);
            }
            mTvCurrentTip.setText(R.string.tip_scene_current_device_status);
            mBtDone.setText(R.string.btn_scene_save_current_dev_status);
            setTitleSaveVisible(false);
        } else if (mSceneTag == 2) {
            mTvParam.setSelected(false);
            mTvCurrent.setSelected(false);
            mTvExcept.setSelected(true);
            mRvContent.setVisibility(View.GONE);
            mLlCurrent.setVisibility(View.VISIBLE);
            if (mLlGetCurrent != null) {
                mLlGetCurrent.setVisibility(View.GONE);
            }
            mTvCurrentTip.setText(R.string.scene_exception_type_explain);
            mBtDone.setText(R.string.scene_dev_except);
            setTitleSaveVisible(false);
        }
    }

    /**
     * The get-status entry shows only on tab 0, and only when SceneGetDevStatusHelper allows it
     * for this device.
     */
    private void refreshGetCurrentVisibility() {
        if (mLlGetCurrent == null) {
            return;
        }
        boolean isBfCfSubDevice = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0;
        mLlGetCurrent.setVisibility(mSceneTag == 0
                && SceneGetDevStatusHelper.shouldShowGetStatus(mDevInfo, isBfCfSubDevice) ? View.VISIBLE : View.GONE);
    }

    private void setTitleSaveVisible(boolean visible) {
        if (visible) {
            setRightImgOnClickListener(R.mipmap.icon_title_check, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    onClickSave();
                }
            });
        } else {
            setRightGone();
        }
    }

    /**
     * Rebuilds mCmdList from a hex command. A null or empty decoded array gives one unselected,
     * off entry per relay, with relay 0 selected. Two bytes give selection bits in byte 0 and
     * state bits in byte 1. Any other length leaves the list empty.
     */
    private void initViewBySceneCommand(String cmd) {
        ELogUtils.d("jyq_scene", "initViewBySceneCommand: " + cmd);
        mCmdList.clear();
        // Relay names come from the device's virtual groups. Indexing groupBeans by relay number
        // requires at least getRelayKeyCnt entries.
        List<VGroupBean> groupBeans = mDevInfo.parseVGroup(false);
        int cnt = BLEControlHelper.getRelayKeyCnt(mDevInfo.getType());
        byte[] four = EConvertUtils.hexStr2Bytes(cmd);
        if (four == null || four.length <= 0) {
            for (int i = 0; i < cnt; i++) {
                mCmdList.add(new BLERelayPanelHelper.RelayState(groupBeans.get(i).name, false, i));
            }
            if (mAdapter != null && cnt > 0) {
                mAdapter.selectPosition(0);
            }
        } else if (four.length == 2) {
            // FF00 is the stored form of all-off for this type. The list is built with every relay
            // off, the switch is turned on, and no selections are applied.
            if (isBaBath() && four[0] == (byte) 0xFF && four[1] == 0x00) {
                for (int i = 0; i < cnt; i++) {
                    mCmdList.add(new BLERelayPanelHelper.RelayState(groupBeans.get(i).name, false, i));
                }
                setAllOffEnabled(true);
                return;
            }
            boolean[] check = new boolean[cnt];
            for (int i = 0; i < cnt; i++) {
                mCmdList.add(new BLERelayPanelHelper.RelayState(groupBeans.get(i).name, ((four[1] & 1 << i) > 0), i));
                if ((four[0] & (1 << i)) > 0) {
                    check[i] = true;
                }
            }

            if (mAdapter != null) {
                // selectPosition is called only where the adapter's current selection for relay i
                // differs from bit i of byte 0.
                for (int i = 0; i < cnt; i++) {
                    if (mAdapter.isSelected(i) != check[i]) {
                        mAdapter.selectPosition(i);
                    }
                }
            }
        }
    }

    protected void setListener() {
        if (mTvGetCurrent != null) {
            mTvGetCurrent.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    queryAndApplyCurrentDeviceStatus();
                }
            });
        }
        mTvParam.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeSceneTag(0);
            }
        });
        mTvCurrent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeSceneTag(1);
            }
        });
        mTvExcept.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeSceneTag(2);
            }
        });

        // Saves the current-status or exception choice through SaveRoomSceneTask. What that task
        // sends depends on mSceneTag at the time it runs.
        mBtDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                new SaveRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
            }
        });
        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Personal-command edits are deleted by the caller: this only confirms and returns
                // a delete result.
                if (mPersonalCmdEdit) {
                    SceneGetDevStatusHelper.confirmDeleteCommand(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK, SceneGetDevStatusHelper.createDeleteCommandResult());
                            back();
                        }
                    });
                    return;
                }
                EAlertUtils.showSimpleCancelDialog(getString(R.string.device_tip_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sub-devices flagged by FLAG_BF_CF_FLAG are deleted from local storage
                        // only, with no BLE command.
                        boolean isBfCfSubDevice = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0;
                        if (isBfCfSubDevice) {
                            if (mPanelBtn != null) {
                                StorageHelper.deleteDevSceneById(mPanelBtn.rowId);
                            }
                            EToastUtils.showSuccess();
                            Intent mIntent = new Intent();
                            setResult(RESULT_OK, mIntent);
                            back();
                            return;
                        }
                        // Other devices receive the delete over BLE, and the task waits for a
                        // heartbeat.
                        new DeleteDevSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                    }
                });
            }
        });
    }

    /**
     * Builds the bytes to save. In all-off mode that is the all-off command. Otherwise the
     * selected RelayStates, in list order, are passed to genRelayPanelCommand, and unselected
     * relays are left out.
     */
    private byte[] getCmd() {
        if (isBaBath() && mAllOffEnabled) {
            byte[] allOffCmd = BLERelayPanelHelper.genRelayPanelAllCommand(false);
            ELogUtils.d("jyq_scene", "saveSceneCommand(allOff): " + EConvertUtils.bytes2HexStr(allOffCmd));
            return allOffCmd;
        }
        List<BLERelayPanelHelper.RelayState> relayStates = new ArrayList<>();
        for (int i = 0; i < mCmdList.size(); i++) {
            if (mAdapter.isSelected(i)) {
                relayStates.add(mCmdList.get(i));
            }
        }
        byte[] cmd = BLERelayPanelHelper.genRelayPanelCommand(relayStates);
        ELogUtils.d("jyq_scene", "saveSceneCommand: " + EConvertUtils.bytes2HexStr(cmd));
        return cmd;
    }

    /**
     * Refuses an empty selection unless all-off mode supplies the command.
     */
    private void onClickSave() {
        if (mAdapter.getSelection().isEmpty()
                && !(isBaBath() && mAllOffEnabled)) {
            EToastUtils.show(R.string.tip_select_cmd_none);
            return;
        }
        // Command-edit mode never sends anything: the hex string goes back to the caller.
        if (mHasInitCommand) {
            String command = EConvertUtils.bytes2HexStr(getCmd());
            Intent intent = new Intent();
            intent.putExtra(FLAG_COMMAND, command);
            setResult(RESULT_OK, intent);
            back();
            return;
        }

        // Tab 0 sends the relay command. On the other tabs this only closes with RESULT_OK.
        if (mSceneTag == 0) {
            byte[] cmd = getCmd();
            new SetGroupAddrTask(EConvertUtils.bytes2HexStr(cmd)).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
        } else {
            setResult(RESULT_OK, new Intent());
            back();
        }
    }

    /**
     * Replaces the list with the device's live relay states and marks every relay selected.
     */
    private void queryAndApplyCurrentDeviceStatus() {
        if (mDevInfo == null) {
            return;
        }
        showProgressDialog();
        SceneGetDevStatusHelper.query(this, mDevInfo, new SceneGetDevStatusHelper.OnStatusResult() {
            @Override
            public void onResult(String sceneCommand) {
                dismissProgressDialog();
                // A null result leaves the list as it was.
                if (sceneCommand == null) {
                    return;
                }
                byte[] statusBytes = EConvertUtils.hexStr2Bytes(sceneCommand);
                if (statusBytes == null || statusBytes.length < 2) {
                    EToastUtils.show(R.string.common_error_1004);
                    return;
                }
                int cnt = BLEControlHelper.getRelayKeyCnt(mDevInfo.getType());
                // Example: 3 relays give (1<<3)-1 = 0x07. With status byte 1 = 0x05 the applied
                // command is 0705, so all three relays are selected and relays 0 and 2 are on.
                // Eight or more relays cap the mask at 0xFF.
                int selectMask = cnt >= 8 ? 0xFF : ((1 << cnt) - 1);
                String applyCommand = String.format(Locale.ENGLISH, "%02X%02X",
                        selectMask & 0xFF,
                        statusBytes[1] & 0xFF);
                initViewBySceneCommand(applyCommand);
                if (mAdapter != null) {
                    // Needed because initViewBySceneCommand refills mCmdList without notifying the
                    // adapter.
                    mAdapter.notifyDataSetChanged();
                }
                // Switches back to the parameter tab so the applied states are visible.
                if (mSceneTag != 0) {
                    changeSceneTag(0);
                }
            }
        });
    }

    /**
     * Stops listening for device uploads and schedules the BLE receive service to stop. The tasks
     * start the service again through startBleReceiveService.
     */
    protected void onPause() {
        super.onPause();
        DevUploadDataHelper.getInstance().stopListen();
        BLSBleLight.stopBleReceiveServiceDelay();
    }

    /**
     * Clearing the heartbeat callback stops heartbeats from reaching this activity after it is
     * destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        DevUploadDataHelper.getInstance().stopListen();
        BLSBleLight.setOnHeartBeatCallback(null);
    }

    private void doControl(int position, boolean isOn) {
        // 禁用在设置项面板控制设备
    }


    /**
     * Relay rows. The tv_name icon shows whether the relay is part of the scene, and tv_state
     * shows the on/off state to store.
     */
    class MyAdapter extends EBaseRecyclerAdapter<BLERelayPanelHelper.RelayState> {

        public MyAdapter() {
            super(mCmdList, R.layout.item_relay_panel);
        }

        @Override
        public void onBindViewHolder(final EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(holder.getAdapterPosition()).name);
            holder.setTextViewDrawable(R.id.tv_name, 0, 0,
                    isSelected(holder.getAdapterPosition()) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor, 0);
            holder.setTextViewDrawable(R.id.tv_state, 0, 0,
                    getItem(holder.getAdapterPosition()).state ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off, 0);
            holder.setOnClickListener(R.id.tv_name, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    int pos = holder.getAdapterPosition();
                    // For the isBaBath type, rows 1 to 4 form one exclusive group. A click clears
                    // every selected row in 1 to 4 and resets its state to off, then selects the
                    // clicked row unless it was already selected. Clicking the selected row
                    // therefore clears the whole group.
                    if (isBaBath() && pos >= 1 && pos <= 4) {
                        boolean selectedBefore = isSelected(pos);
                        for (int i = 1; i <= 4 && i < mCmdList.size(); i++) {
                            if (mSelectedMap.remove(i) != null) {
                                getItem(i).state = false;
                            }
                        }
                        if (!selectedBefore) {
                            mSelectedMap.put(pos, getItem(pos));
                        }
                        notifyDataSetChanged();
                        return;
                    }
                    // Other rows go through selectPosition. A row that ends up unselected also has
                    // its state reset to off, so no stale on state remains for it.
                    boolean before = isSelected(pos);
                    selectPosition(pos);
                    if (before && !isSelected(pos)) {
                        getItem(pos).state = false;
                    }
                    notifyItemChanged(pos);
                }
            });
            holder.setOnClickListener(R.id.tv_state, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // The state can be toggled only on rows that are selected.
                    if (!getSelectionIndex().contains(holder.getAdapterPosition())) {
                        return;
                    }
                    getItem(holder.getAdapterPosition()).state = !getItem(holder.getAdapterPosition()).state;
                    notifyItemChanged(holder.getAdapterPosition());
                    doControl(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()).state);
                }
            });
        }
    }

    /**
     * Sends the tab-0 relay command and stores it once the device acknowledges it.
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
            // Cleared before sending, so only a heartbeat that arrives after this point counts.
            isOk = false;
        }

        @Override
        protected Boolean doInBackground(String... args) {
            byte[] cmdBytes = EConvertUtils.hexStr2Bytes(cmd);
            boolean isBfCfSubDevice = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0) != 0;
            // Sub-device path with no BLE: the stored command gets |arm for flag 1 or |disarm for
            // flag 2 (other non-zero values add nothing) and is saved at once.
            if (isBfCfSubDevice) {
                int flag = getIntent().getIntExtra("FLAG_BF_CF_FLAG", 0);
                if (flag == 1) {
                    cmd = cmd + "|arm";
                } else if (flag == 2) {
                    cmd = cmd + "|disarm";
                }
                isOk = true;
                onSendFinish();
                return true;
            }

            // Proceeds in gateway remote debug mode without BLE sending, or when the BLE receive
            // service starts. Otherwise it returns false.
            if ((BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE()) || BLSBleLight.startBleReceiveService()) {
                // Up to 10 sends, each followed by up to 9 × 100 ms of polling isOk, so about 9 s
                // at most. A failed send call returns false. Running out of tries returns true
                // with isOk still false, which onPostExecute reports as an operation failure.
                for (int j = 0; j < 10; j++) {
                    if (!BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, cmdBytes)) {
                        return false;
                    }
                    for (int i = 0; i < 9; i++) {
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
         * Runs on the background thread, and cmd may already carry the arm/disarm suffix. Updates
         * the existing entry or creates a new one, with click type 0xFF for device type 0xB2F6 and
         * -1 otherwise.
         */
        private void onSendFinish() {
            if (mPanelBtn != null) {
                mPanelBtn.command = cmd;
                StorageHelper.createOrUpdateDevScene(mPanelBtn);
            } else {
                int clickType = mDevInfo.getType() == 0xB2F6 ? 0XFF : -1;
                StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevInfo.did, cmd, clickType));
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // A false result closes the dialog without any message.
            if (!result) {
                return;
            }
            if (isOk) {
                EToastUtils.showSuccess();
                Intent mIntent = new Intent();
                setResult(RESULT_OK, mIntent);
                back();
            } else {
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
            }
        }
    }

    /**
     * Sends and stores the tab 1 (current) or tab 2 (exception) choice.
     */
    class SaveRoomSceneTask extends AsyncTask<Void, Void, Boolean> {
        private BLProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if ((BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE()) || BLSBleLight.startBleReceiveService()) {
                String cmd = "";
                // Tab 1 sends a scene with an empty payload and stores the keyword current. Tab 2
                // sends the exception command and stores exception. On tab 0 cmd stays empty and
                // nothing is sent before storing.
                if (mSceneTag == 1) {
                    // current
                    cmd = "current";
                    if (!BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId, new byte[0])) {
                        return false;
                    }
                } else if (mSceneTag == 2) {
                    // exception
                    cmd = "exception";
                    if (!BLEControlHelper.getInstance().panelSceneExceptWithShortAddr(mDevInfo.addr, mRoomSceneInfo.sceneId)) {
                        return false;
                    }
                }
                // Stored without waiting for any heartbeat.
                if (mPanelBtn != null) {
                    mPanelBtn.command = cmd;
                    StorageHelper.createOrUpdateDevScene(mPanelBtn);
                } else {
                    StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(mRoomSceneInfo.sceneId, mDevInfo.did, cmd, -1));
                }
                // Fixed wait of up to 2 s (20 × 100 ms) before reporting success, ending early
                // once the activity is gone.
                for (int i = 0; i < 20; i++) {
                    SystemClock.sleep(100);
                    if (mActivity == null || mActivity.isDestroyed()) {
                        return true;
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // A false result closes the dialog without any message.
            if (result) {
                EToastUtils.showSuccess();
                Intent mIntent = new Intent();
                setResult(RESULT_OK, mIntent);
                back();
            }
        }
    }

    /**
     * Deletes the scene on the device over BLE, then removes the stored row once the device
     * acknowledges.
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
        protected Boolean doInBackground(String... args) {
            BLSBleLight.startBleReceiveService();
            // Up to 20 delete sends, each followed by up to 900 ms of polling. The local row is
            // removed only after a heartbeat arrives.
            for (int j = 0; j < 20; j++) {
                if (!BLEControlHelper.getInstance().controlDeleteScene2DevOrPanel(mDevInfo.addr, mRoomSceneInfo.sceneId)) {
                    return false;
                }
                for (int i = 0; i < 9; i++) {
                    SystemClock.sleep(100);
                    if (isOk) {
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
            // A failed send call shows a failure toast. A true result without a heartbeat shows
            // the operation-failure alert instead.
            if (!result) {
                EToastUtils.showFail();
                return;
            }
            if (isOk) {
                EToastUtils.showSuccess();
                Intent mIntent = new Intent();
                setResult(RESULT_OK, mIntent);
                back();
            } else {
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
            }
        }
    }


}
