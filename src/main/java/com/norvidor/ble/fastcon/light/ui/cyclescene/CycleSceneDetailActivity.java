/*
 * Edits one gateway cycle scene: its name, repeat count, forward switch and an ordered list of
 * commands, each with its own interval. The scene comes from the intent, or is created with the
 * given index and name when none is passed. Child screens feed changes back. Command selection and
 * per-row intervals return through onActivityResult, and the repeat count returns through an
 * EventBus event that swaps the whole scene object. The adapter shows mContentList, a copy of
 * mTimerBean.commands that refreshView rebuilds, so edits must reach both lists at the same index.
 * Done converts the scene and sends it to the gateway, and Delete sends its index. Only a status
 * of 0 closes the screen.
 */
package com.norvidor.ble.fastcon.light.ui.cyclescene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.bean.BLECycleSceneCommand;
import cn.com.broadlink.blelight.bean.BLECycleSceneInfo;
import cn.com.broadlink.blelight.bean.BLECycleSceneSetResult;
import cn.com.broadlink.blelight.helper.GatewayCycleSceneHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.CycleSceneConvertHelper;
import com.norvidor.ble.fastcon.light.helper.DevConvertHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventCycleSceneChange;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CycleSceneDetailActivity extends ETitleActivity {
    /**
     * Request codes; each one selects a branch in onActivityResult.
     */
    private static final int CODE_ADD_NEW_CMD = 111;
    private static final int CODE_EDIT_CMD = 112;
    private static final int CODE_SET_INTERVAL = 113;

    public static final String FLAG_TIMER = "FLAG_TIMER";
    public static final String FLAG_DEV = "FLAG_DEV";
    public static final String FLAG_IDX = "FLAG_IDX";
    public static final String FLAG_NAME = "FLAG_NAME";
    private TextView mTvName;
    private LinearLayout mLlName;
    private LinearLayout mLlRepeat;
    private LinearLayout mLlDefaultInterval;
    private TextView mTvDefaultInterval;
    private TextView mTvRepeat;
    private ImageView mIvForward;
    private ImageView mIvAdd;
    private LinearLayout mLlBottom;
    private LinearLayout mLlEmpty;
    private TextView mTvDelete;
    private TextView mTvDone;
    private RecyclerView mRvPanel;
    private MyAdapter mAdapter;
    /**
     * True when no scene was passed in. It switches the title to "add" and hides the delete
     * button.
     */
    private boolean mIsNew = false;
    /**
     * Adapter backing list, kept in the same order as mTimerBean.commands so that one adapter
     * position indexes both.
     */
    private List<BLECycleSceneCommand> mContentList = new ArrayList<>();
    private BLECycleSceneInfo mTimerBean;
    /**
     * Groups of kind 7, loaded once in initData. Binding uses them to show some device commands
     * under a group name.
     */
    private List<FixedGroupInfo> mSensorGroupList = new ArrayList<>();
    private DeviceInfo mGateway;
    private BLProgressDialog mProgressDialog;

    @Override
    protected int provideLayout() {
        return R.layout.activity_cycle_scene_detail;
    }

    @Override
    protected void initData() {
        // Registered here so that onEvent receives the repeat count chosen on
        // CycleSceneCntSettingActivity.
        EventBus.getDefault().register(this);
        mGateway = getIntent().getParcelableExtra(FLAG_DEV);
        mTimerBean = getIntent().getParcelableExtra(FLAG_TIMER);
        // The index is only used when a new scene is created; an existing scene keeps its own idx.
        int idx = getIntent().getIntExtra(FLAG_IDX, 0);
        if (mTimerBean == null) {
            mIsNew = true;
            mTimerBean = new BLECycleSceneInfo();
            mTimerBean.idx = idx;
            String name = getIntent().getStringExtra(FLAG_NAME);
            // A missing name falls back to the default cycle scene title.
            mTimerBean.name = name == null ? getString(R.string.gateway_cycle_scene_title) : name;
        }
        mSensorGroupList.addAll(StorageHelper.groupQueryByKind(7));

    }

    @Override
    protected void initView() {
        mLlName = findViewById(R.id.rl_name);
        mTvName = findViewById(R.id.tv_name);
        mLlRepeat = findViewById(R.id.rl_repeat);
        mLlDefaultInterval = findViewById(R.id.rl_default_interval);
        mTvDefaultInterval = findViewById(R.id.tv_default_interval);
        mTvRepeat = findViewById(R.id.tv_repeat);
        mIvForward = findViewById(R.id.iv_forward);
        mIvAdd = findViewById(R.id.iv_add);
        mLlBottom = findViewById(R.id.ll_bottom);
        mLlEmpty = findViewById(R.id.ll_empty);
        mTvDelete = findViewById(R.id.tv_delete);
        mTvDone = findViewById(R.id.tv_done);
        mRvPanel = findViewById(R.id.rv_panel);
        // This dialog is replaced by a new one on every saveOrDelTimer call.
        mProgressDialog = BLProgressDialog.createDialog(mActivity);

        if (mIsNew) {
            setTitle(R.string.gateway_cycle_scene_add);
            mTvDelete.setVisibility(View.GONE);
        } else {
            setTitle(R.string.gateway_cycle_scene_modify);
        }
        mAdapter = new MyAdapter();
        mRvPanel.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvPanel.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mContentList, true, true, 0,
                EConvertUtils.dip2px(EAppUtils.getApp(), 1), 0, 0, 0));
        mRvPanel.setAdapter(mAdapter);
        // A long press asks for confirmation and then removes the row from both lists at the same
        // position, so later positions stay aligned with mTimerBean.commands.
        mAdapter.setOnItemLongClickListener(new EBaseRecyclerAdapter.OnLongClickListener() {
            @Override
            public boolean onLongClick(int position, int viewType) {
                EAlertUtils.showSimpleCancelDialog(getString(R.string.device_tip_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTimerBean.commands.remove(position);
                        mContentList.remove(position);
                        mAdapter.myNotifyDataSetChange();
                    }
                });
                return false;
            }
        });
        refreshView();
    }

    private void refreshView() {
        // The name is trimmed for display; the name editor stores the trimmed text as well.
        mTvName.setText(mTimerBean.name.trim());
        // cnt 1 means once and cnt 0 means unlimited, matching the values the repeat menu writes.
        mTvRepeat.setText(BLEControlHelper.parseCycleSceneRepeat(mTimerBean.cnt));
        mIvForward.setImageResource(mTimerBean.forward ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
        mContentList.clear();
        // The list is rebuilt from mTimerBean.commands. This is needed after any change to the
        // commands list and after onEvent swaps in a new scene object.
        mContentList.addAll(mTimerBean.commands);
        mAdapter.myNotifyDataSetChange();
    }

    @Override
    protected void setListener() {
        mLlDefaultInterval.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Started without a request code, so no result comes back here. The default
                // interval label is re-read from storage in onResume when this screen returns.
                EActivityStartHelper.build(mActivity, CycleSceneSpanSettingActivity.class)
                        .withBoolean("FLAG_IS_FORWARD", mTimerBean.forward || mGateway.getType() == 10058)
                        .navigation();
            }
        });

        // The toggle only changes the local object; the gateway sees it only when Done sends the
        // scene.
        mIvForward.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mTimerBean.forward = !mTimerBean.forward;
                mIvForward.setImageResource(mTimerBean.forward ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
            }
        });

        mIvAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The add icon and the empty view both start command selection with
                // CODE_ADD_NEW_CMD, whose result is appended at the end.
                EActivityStartHelper.build(mActivity, CycleSceneSelectExeActivity.class).navigation(CODE_ADD_NEW_CMD);
            }
        });

        mLlEmpty.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                EActivityStartHelper.build(mActivity, CycleSceneSelectExeActivity.class).navigation(CODE_ADD_NEW_CMD);
            }
        });

        mLlRepeat.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                String[] menuItems = new String[]{getString(R.string.gateway_timer_once),
                        getString(R.string.gateway_cycle_scene_repeat_unlimited), getString(R.string.device_room_custom)};

                BLListAlert.showAlert(mActivity, menuItems, new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int position) {
                        // Menu position 0 sets cnt 1 and position 1 sets cnt 0, each updating the
                        // label at once. Custom opens the count wheel, which reports back through
                        // EventBus rather than a result.
                        switch (position) {
                            case 0:
                                mTimerBean.cnt = 1;
                                mTvRepeat.setText(BLEControlHelper.parseCycleSceneRepeat(mTimerBean.cnt));
                                break;
                            case 1:
                                mTimerBean.cnt = 0;
                                mTvRepeat.setText(BLEControlHelper.parseCycleSceneRepeat(mTimerBean.cnt));
                                break;
                            default:
                                EActivityStartHelper.build(mActivity, CycleSceneCntSettingActivity.class)
                                        .withParcelable(CycleSceneCntSettingActivity.FLAG_TIMER, mTimerBean)
                                        .navigation();
                                break;

                        }
                    }
                });
            }
        });

        mTvDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                saveOrDelTimer(false);
            }
        });

        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                EAlertUtils.showSimpleCancelDialog(getString(R.string.gateway_cycle_scene_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveOrDelTimer(true);
                    }
                });
            }
        });

        mLlName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                EEditAlert.show(mActivity, getString(R.string.common_change_name), mTimerBean.name, 32, "", new SimpleCallback<String>() {
                    @Override
                    public boolean onCallback(String data) {
                        if (TextUtils.isEmpty(data)) {
                            EToastUtils.show(getString(R.string.toast_name_null));
                            return false;
                        }
                        // The limit counts UTF-8 bytes, not characters. For example, 11 characters
                        // of 3 bytes each make 33 bytes and are rejected. The check runs on the
                        // untrimmed input, while the stored name is trimmed.
                        int nameLen = data.getBytes(StandardCharsets.UTF_8).length;
                        ELogUtils.i("jyq_cloud_timer", "name len: " + nameLen);
                        if (nameLen > 32) {
                            EToastUtils.show(getString(R.string.gateway_timer_name_long));
                            return false;
                        }
                        mTimerBean.name = data.trim();
                        mTvName.setText(mTimerBean.name);
                        return true;
                    }
                });
            }
        });
    }

    /**
     * isDelete true sends a delete by idx. False validates the commands and then sends the whole
     * converted scene with addOrUpdate. Both paths share one result callback.
     */
    private void saveOrDelTimer(boolean isDelete) {
        if (!isDelete) {
            // The minimum interval is enforced only when forward is on or the gateway type is
            // 10058, the same condition passed as FLAG_IS_FORWARD. The first command below 3 shows
            // the error and aborts before any progress dialog appears.
            if (mTimerBean.forward || mGateway.getType() == 10058) {
                for (BLECycleSceneCommand command : mTimerBean.commands) {
                    // The interval is read unsigned, so a stored short of -1 counts as 65535 and
                    // passes.
                    if (Short.toUnsignedInt(command.interval) < 3) {
                        EAlertUtils.showSimpleDialog(getString(R.string.gateway_cycle_scene_interval_error, 300), null);
                        return;
                    }
                }
            }
        }

        // A fresh dialog is created per request; the callback dismisses this instance.
        mProgressDialog = BLProgressDialog.createDialog(mActivity);
        mProgressDialog.show();
        cn.com.broadlink.blelight.bean.SimpleCallback callback = new cn.com.broadlink.blelight.bean.SimpleCallback<BLECycleSceneSetResult>() {
            @Override
            public void onCallback(BLECycleSceneSetResult data) {
                mProgressDialog.dismiss();
                // On a non-zero status the screen stays open with an error toast built from status
                // and msg, so the user can retry.
                if (data.status == 0) {
                    if (isDelete) {
                        // Locally stored device scenes tied to this cycle scene index are removed
                        // only after the gateway has confirmed the delete.
                        StorageHelper.deleteDevSceneByCycleScene(mGateway.did, mTimerBean.idx);
                    }
                    back();
                } else {
                    EToastUtils.show(EAppUtils.getErrStr(data.status, data.msg));
                }
            }
        };
        if (isDelete) {
            GatewayCycleSceneHelper.delete(DevConvertHelper.appDev2SdkDev(mGateway), mTimerBean.idx, callback);
        } else {
            GatewayCycleSceneHelper.addOrUpdate(DevConvertHelper.appDev2SdkDev(mGateway), CycleSceneConvertHelper.app2Sdk(mTimerBean), callback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a default changed on the span screen shows up when the user
        // returns.
        mTvDefaultInterval.setText(BLEControlHelper.ms2Time((short) StorageHelper.readCycleTimerDefaultInterval()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == CODE_ADD_NEW_CMD) {
            BLECycleSceneCommand result = data.getParcelableExtra("FLAG_COMMAND");
            mTimerBean.commands.add(result);
            refreshView();
        } else if (requestCode == CODE_EDIT_CMD) {
            BLECycleSceneCommand result = data.getParcelableExtra("FLAG_COMMAND");
            // A missing index yields -1, which appends the command instead of replacing one.
            int index = data.getIntExtra("FLAG_INDEX", -1);
            if (index >= 0) {
                mTimerBean.commands.set(index, result);
            } else {
                mTimerBean.commands.add(result);
            }
            refreshView();
        } else if (requestCode == CODE_SET_INTERVAL) {
            // The interval arrives as an int and is narrowed to a short. Because it is later read
            // back with Short.toUnsignedInt, a value such as 40000 is stored as -25536 and still
            // shows as 40000.
            int time = data.getIntExtra("FLAG_DATA", 0);
            int pos = data.getIntExtra("FLAG_INDEX", 0);
            // An invalid position throws out of range here and is caught, so only the log is
            // affected.
            try {
                short interval = (short) time;
                // Both lists are updated so that they stay aligned, and only the changed row is
                // redrawn.
                mContentList.get(pos).interval = interval;
                mTimerBean.commands.get(pos).interval = interval;
                mAdapter.notifyItemChanged(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Binds each BLECycleSceneCommand in mContentList to a row with name, description, icon and
     * interval, plus click targets for editing.
     */
    class MyAdapter extends EBaseRecyclerAdapter<BLECycleSceneCommand> {
        public MyAdapter() {
            super(mContentList, R.layout.item_cycle_scene_cmd);
        }

        @SuppressLint("NotifyDataSetChanged")
        public void myNotifyDataSetChange() {
            notifyDataSetChanged();
            if (mContentList.isEmpty()) {
                mLlEmpty.setVisibility(View.VISIBLE);
            } else {
                mLlEmpty.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull EBaseViewHolder holder, @SuppressLint("RecyclerView") int position) {
            super.onBindViewHolder(holder, position);
            BLECycleSceneCommand item = getItem(position);
            String name = "";
            CharSequence cmd = "";
            boolean isTypeSupported = false;
            // The type picks the lookup: a device by address, a fixed group by id, or a room scene
            // by id. Any other type leaves name and description empty.
            switch (item.type) {
                case 0:
                    DeviceInfo dev = BLEControlHelper.getInstance().getDevByAddr(item.exeId);
                    if (dev != null) {
                        // A device command that is not a control command, for a device inside a
                        // kind-7 group, is shown under the group's name with the group icon. The
                        // first matching group wins, and an empty group name falls back to the
                        // device name.
                        if (!item.isControlCmd) {
                            for (FixedGroupInfo groups : mSensorGroupList) {
                                if (groups.containDidList != null && groups.containDidList.contains(dev.did)) {
                                    name = groups.name;
                                    if (TextUtils.isEmpty(name)) {
                                        name = dev.name;
                                    }
                                    cmd = BLEControlHelper.parseDesc(44619, item.command);
                                    holder.setImageResource(R.id.iv_left, R.mipmap.icon_sensor_group);
                                    isTypeSupported = true;
                                    break;
                                }
                            }
                        }
                        // Otherwise the device's own name, description and icon are used.
                        if (!isTypeSupported) {
                            name = dev.name;
                            cmd = BLEControlHelper.parseDesc(dev, item.command);
                            holder.setImageResource(R.id.iv_left, dev.parseIcon());
                        }
                    }
                    break;
                case 1:
                    FixedGroupInfo groupInfo = StorageHelper.groupQueryById(item.exeId);
                    // The generic group icon stays when the group is not found or its kind is
                    // neither 1 nor 2.
                    int icon = R.mipmap.icon_group;
                    if (groupInfo != null) {
                        name = groupInfo.name;
                        if (groupInfo.kind == 1) {
                            cmd = BLEControlHelper.parseDesc(43050, item.command);
                            icon = R.mipmap.icon_device_cluster_light;
                        } else if (groupInfo.kind == 2) {
                            cmd = BLEControlHelper.parseDesc(43499, item.command);
                            icon = R.mipmap.icon_device_cluster_curtains;
                        }
                    }
                    holder.setImageResource(R.id.iv_left, icon);
                    break;
                case 2:
                    RoomSceneInfo scene = StorageHelper.queryRoomSceneById(item.exeId);
                    if (scene != null) {
                        name = scene.name;
                        holder.setImageResource(R.id.iv_left, EAppUtils.getMipmapResId(scene.image));
                        // The background drawable name is built from the scene's backColor.
                        int resId = EAppUtils.getDrawableResId("shape_circle_scene_" + scene.backColor);
                        holder.setBackgroundRes(R.id.iv_left, resId);

                        RoomInfo roomInfo = StorageHelper.roomQueryById(null, scene.roomId);
                        // When the scene's room is not found, a fallback string is shown instead
                        // of a room name.
                        if (roomInfo == null) {
                            cmd = getString(R.string.gateway_timer_exe_aviliable);
                        } else {
                            cmd = roomInfo.getName();
                        }
                    }
                    break;
            }


            holder.setText(R.id.tv_name, name);
            holder.setText(R.id.tv_desc, cmd);
            holder.setText(R.id.tv_span, BLEControlHelper.ms2Time(item.interval));
            // A zero interval is drawn in blue and any other value in gray.
            holder.setTextColor(R.id.tv_span, getResources().getColor(item.interval == 0 ? R.color.color_blue : R.color.text_music_gray));


            // The bind-time position is sent as FLAG_INDEX and comes back in the CODE_SET_INTERVAL
            // result, which updates the same row in both lists.
            holder.setOnClickListener(R.id.ll_delay, new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EActivityStartHelper.build(mActivity, CycleSceneSpanSettingActivity.class)
                            .withInt("FLAG_DATA", Short.toUnsignedInt(item.interval))
                            .withInt("FLAG_INDEX", position)
                            .withBoolean("FLAG_IS_FORWARD", mTimerBean.forward || mGateway.getType() == 10058)
                            .navigation(CODE_SET_INTERVAL);
                }
            });

            // Opens command selection with the current command and its position. The CODE_EDIT_CMD
            // result replaces the command at that position.
            holder.setOnClickListener(R.id.rl_content, new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EActivityStartHelper.build(mActivity, CycleSceneSelectExeActivity.class)
                            .withParcelable("FLAG_COMMAND", item)
                            .withInt("FLAG_INDEX", position)
                            .navigation(CODE_EDIT_CMD);
                }
            });
        }


    }

    /**
     * Runs on the main thread. A non-null scene replaces mTimerBean entirely, so its commands list
     * becomes the one later edits and saves use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCycleSceneChange event) {
        if (event.info != null) {
            mTimerBean = event.info;
            refreshView();
        }
    }

}
