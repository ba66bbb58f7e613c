/*
 * Edits one personalized command: its name, icon, room and an ordered list of actions, each
 * carrying a delay that runs before it. initData takes the command from PersonalizedCmdCacheHelper
 * and brings its intervals to one form. initView binds the actions to a drag-sortable list.
 * Pickers and editors opened from the listeners report back through onActivityResult, which
 * changes mInfo.actions directly and then notifies the adapter. Saving checks the name, encodes
 * the actions with PersonalizedCmdExecCodec and sends an update; on success it writes mInfo back
 * to the cache and posts EventPersonalCmdChanged. Deleting calls the API and clears the cache.
 * After every change to the list, the first action's interval is reset to -1 and unset later
 * intervals get 200 ms.
 */
package com.norvidor.ble.fastcon.light.ui.personalcmd.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.bean.SimpleCallback;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import com.alibaba.fastjson.JSONArray;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.NewSceneHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventPersonalCmdChanged;
import com.norvidor.ble.fastcon.light.ui.ifttt.activity.IftttSpanSettingActivity;
import com.norvidor.ble.fastcon.light.ui.personalcmd.bean.PersonalizedCmdAction;
import com.norvidor.ble.fastcon.light.ui.personalcmd.bean.PersonalizedCmdInfo;
import com.norvidor.ble.fastcon.light.ui.personalcmd.helper.PersonalizedCmdApiHelper;
import com.norvidor.ble.fastcon.light.ui.personalcmd.helper.PersonalizedCmdCacheHelper;
import com.norvidor.ble.fastcon.light.ui.personalcmd.helper.PersonalizedCmdExecCodec;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContent24gRadarSensorActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentAcActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentCommonRmActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentCurtainActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentDongleActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentDoorMaglevActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentDryHubActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentFanActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentIllumSensorActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentLightActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentRelayPanelActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentSoundRmActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentTvRmActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.SwipeMenuLayout;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the command being edited in mInfo. The action adapter is built on mInfo.actions, so each
 * handler changes that list and then notifies the adapter.
 */
public class PersonalizedCmdDetailActivity extends ETitleActivity {

    /**
     * Request codes that tell onActivityResult which screen replied: action selection, interval
     * setting, or one action's content editor. Only their distinctness matters.
     */
    private static final int REQ_SELECT    = 1001;
    private static final int REQ_INTERVAL  = 1002;
    private static final int REQ_CONTENT   = 1003;

    private EditText mEtName;
    private TextView mTvRoom;
    private FrameLayout mFlIcon;
    private ImageView mIvIcon;

    private ImageView mIvAdd;
    private TextView mTvDelete;
    private RelativeLayout mRlRoom;
    private RecyclerView mRvActions;

    /**
     * Command under edit. initData replaces a null action list and an empty image, so later code
     * reads both without null checks.
     */
    private PersonalizedCmdInfo mInfo;
    private ActionAdapter mAdapter;

    /**
     * At most one icon dialog is kept; dismissIconDialog closes it and drops the reference.
     */
    private Dialog mIconDialog;
    /**
     * Icon names that back IconAdapter; an adapter position indexes straight into this list.
     */
    private List<String> mIconList;
    /** 正在编辑的 action 下标（-1 表示无） */
    private int mEditActionIndex = -1;

    @Override
    protected int provideLayout() {
        return R.layout.activity_personalized_cmd_detail;
    }

    @Override
    protected void initData() {
        hideTitleBar();
        setStatusBarLightStyle(false);

        // The cache must already hold a command when this screen starts; a null result would throw
        // on the next line.
        mInfo = PersonalizedCmdCacheHelper.getCurEditInfo();
        if (mInfo.actions == null) {
            mInfo.actions = new ArrayList<>();
        }
        // Default icon name, also used by refreshCmdIcon when a name has no matching resource.
        if (TextUtils.isEmpty(mInfo.image)) {
            mInfo.image = "icon_scene_custom";
        }
        // Order matters. Migration shifts the stored values first. Defaults then fill unset
        // intervals from index 1, and the first action is finally forced to -1. With actions whose
        // after-style intervals are [300, 500, 800], the result is [-1, 300, 500].
        migrateIntervalAfterToBefore();
        applyDefaultIntervals();
        normalizeFirstInterval();
        initIconList();
    }

    private void initIconList() {
        mIconList = NewSceneHelper.getSelectableSceneIcons();
    }

    /**
     * interval 语义为 after 的数据迁移为 before：每个 interval 整体后移一位，首个置为 -1。
     */
    private void migrateIntervalAfterToBefore() {
        // An intervalAnchor of 1 or more means the data already uses before-semantics, so the
        // shift runs at most once per command.
        if (mInfo.intervalAnchor >= 1) {
            return;
        }
        List<PersonalizedCmdAction> list = mInfo.actions;
        if (list != null && list.size() >= 2) {
            // The old values are copied first because shifting in place would overwrite each value
            // before it moves. Example: [a, b, c] becomes [-1, a, b], and the last action's old
            // value is dropped.
            int[] intervals = new int[list.size()];
            for (int i = 0; i < list.size(); ++i) {
                intervals[i] = list.get(i).intervalMs;
            }
            list.get(0).intervalMs = -1;
            for (int i = 1; i < list.size(); ++i) {
                list.get(i).intervalMs = intervals[i - 1];
            }
        }
        // The anchor is set even for lists shorter than two, which need no shift, so those are not
        // handled again.
        mInfo.intervalAnchor = 1;
    }

    /**
     * Starts at index 1 because the first action has no delay before it. Any later action for
     * which hasInterval() is false gets 200 ms. Example: [-1, unset, 500] becomes [-1, 200, 500].
     * Values that are already set are never changed here.
     */
    private void applyDefaultIntervals() {
        if (mInfo.actions == null) {
            return;
        }
        for (int i = 1; i < mInfo.actions.size(); i++) {
            PersonalizedCmdAction action = mInfo.actions.get(i);
            if (!action.hasInterval()) {
                action.intervalMs = 200;
            }
        }
    }

    @Override
    protected void initView() {
        mEtName = findViewById(R.id.et_name);
        mTvRoom = findViewById(R.id.tv_room);
        mFlIcon = findViewById(R.id.fl_icon);
        mIvIcon = findViewById(R.id.iv_icon);

        mIvAdd = findViewById(R.id.iv_add);
        mTvDelete = findViewById(R.id.tv_delete);
        mRlRoom = findViewById(R.id.rl_room);
        mRvActions = findViewById(R.id.rv_actions);

        TextView tvNavTitle = findViewById(R.id.tv_nav_title);
        ImageView ivBack = findViewById(R.id.iv_back);
        ImageView ivCheck = findViewById(R.id.iv_check);

        tvNavTitle.setVisibility(View.GONE);
        // The name field shows the stored name. saveAndFinish reads the name back from this field,
        // not from mInfo.
        mEtName.setText(mInfo.name);

        refreshCmdIcon();
        refreshRoomName();

        // The adapter shares mInfo.actions, so the swaps, removals and appends below act on the
        // list it displays.
        mAdapter = new ActionAdapter(mInfo.actions);
        mRvActions.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvActions.setAdapter(mAdapter);
        // Long-press drag moves rows vertically only. Swipe flags are 0, so onSwiped has nothing
        // to do.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                // getAdapterPosition returns -1 while the adapter is updating; refusing the move
                // then avoids indexing out of bounds.
                if (from < 0 || to < 0) {
                    return false;
                }
                // The backing list is swapped before the adapter is notified, so the data and the
                // shown rows stay in the same order throughout the drag.
                Collections.swap(mInfo.actions, from, to);
                mAdapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Runs once the drag ends. An action dragged into first place loses its delay (set
                // to -1). An action that moved off index 0 gets the 200 ms default if
                // hasInterval() reports none. A full rebind follows because whether the interval
                // pill shows depends on position.
                super.clearView(recyclerView, viewHolder);
                applyDefaultIntervals();
                normalizeFirstInterval();
                mAdapter.notifyDataSetChanged();
            }
        }).attachToRecyclerView(mRvActions);

        ivBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });
        ivCheck.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                saveAndFinish();
            }
        });

        // 未保存过的指令不展示删除和保存按钮
        mTvDelete.setVisibility(TextUtils.isEmpty(mInfo.id) ? View.GONE : View.VISIBLE);
        // Both delete and check are hidden for a command without an id, since saveAndFinish and
        // delete both reject one.
        if (TextUtils.isEmpty(mInfo.id)) {
            ivCheck.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        mFlIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showIconDialog();
            }
        });
        mIvAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Opens the action picker; the chosen actions come back under FLAG_SELECTED with
                // REQ_SELECT.
                EActivityStartHelper.build(mActivity, PersonalizedCmdSelectExeActivity.class)
                    .navigation(REQ_SELECT);
            }
        });

        mRlRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The popup entries are built in the same order as the room list, so a clicked
                // position indexes that list directly.
                List<RoomInfo> list = BLEControlHelper.getInstance().getRoomList();
                ArrayList<TopMiddlePopup.Bean> beans = new ArrayList<>();
                for (RoomInfo info : list) {
                    beans.add(new TopMiddlePopup.Bean(info.getName(), info.getId(), 2));
                }
                new TopMiddlePopup(mActivity, beans, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int itemType) {
                        // Only the local roomId changes here; the server sees it on the next save.
                        mInfo.roomId = list.get(position).getId();
                        refreshRoomName();
                    }
                }).show(mTvRoom);
            }
        });
        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Guard for a command without an id, matching the hidden delete button.
                if (TextUtils.isEmpty(mInfo.id)) {
                    return;
                }
                // Deletion runs only from the dialog's click listener, after the user confirms.
                EAlertUtils.showSimpleCancelDialog(getString(R.string.personal_cmd_delete_confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doDeleteInstruction();
                        }
                    });
            }
        });
    }

    /**
     * Shows progress, then calls the delete API. Only an explicit TRUE counts as success, so a
     * null result takes the error branch. On success it posts the room-scoped change event, clears
     * the edit cache and leaves the screen.
     */
    private void doDeleteInstruction() {
        if (TextUtils.isEmpty(mInfo.id)) {
            return;
        }
        showProgressDialog();
        PersonalizedCmdApiHelper.getInstance().delete(mInfo.id, new SimpleCallback<Boolean>() {
            @Override
            public void onCallback(Boolean data) {
                dismissProgressDialog();
                if (Boolean.TRUE.equals(data)) {
                    EventBus.getDefault().post(new EventPersonalCmdChanged(mInfo.roomId));
                    PersonalizedCmdCacheHelper.clear();
                    back();
                } else {
                    EToastUtils.show(R.string.common_error_4000);
                }
            }
        });
    }

    private void refreshRoomName() {
        // Guards calls made before initView has bound the view.
        if (mTvRoom == null) {
            return;
        }
        RoomInfo roomInfo = BLEControlHelper.getInstance().getRoomById(mInfo.roomId);
        // When no room matches mInfo.roomId, the label falls back to the all-rooms string.
        mTvRoom.setText(roomInfo != null ? roomInfo.getName() : getString(R.string.device_room_all));
    }

    /**
     * Saving needs a server id. Validation, interval normalization and encoding must all pass
     * before any network call is made, and each failure shows a toast and stays on the screen.
     */
    private void saveAndFinish() {
        if (TextUtils.isEmpty(mInfo.id)) {
            EToastUtils.show(R.string.common_error_4000);
            return;
        }

        // Name check, traced. "Room-1" trims to "Room-1" and normalizes to "Room1"; the two
        // differ, so the invalid-characters toast shows. An empty field falls back to the
        // default-name string. A name of only dropped characters, such as "--", is non-empty but
        // normalizes to empty, so it gets the name-null toast without trying the default.
        String rawName = mEtName.getText() == null ? "" : mEtName.getText().toString();
        String name = rawName.trim();
        String normalized = sceneNormalizeName(name);
        if (TextUtils.isEmpty(normalized)) {
            if (TextUtils.isEmpty(name)) {
                normalized = sceneNormalizeName(getString(R.string.personal_cmd_default_name));
            }
            if (TextUtils.isEmpty(normalized)) {
                EToastUtils.show(R.string.toast_name_null);
                return;
            }
        } else if (!name.equals(normalized)) {
            EToastUtils.show(R.string.toast_name_contains_emoji);
            return;
        }
        mInfo.name = normalized;
        if (TextUtils.isEmpty(mInfo.image)) {
            mInfo.image = "icon_scene_custom";
        }

        // Intervals are normalized again just before encoding, so the encoded list follows the
        // same first-is -1 rule as the screen.
        applyDefaultIntervals();
        normalizeFirstInterval();
        StringBuilder err = new StringBuilder();
        // A null result means encoding failed. The codec may write a reason into err, which is
        // shown when present; otherwise a generic error shows.
        JSONArray execCmds = PersonalizedCmdExecCodec.assembleExecCmds(mInfo.actions, err);
        if (execCmds == null) {
            if (err.length() > 0) {
                EToastUtils.show(err.toString());
            } else {
                EToastUtils.show(R.string.common_error_4000);
            }
            return;
        }

        RoomInfo room = BLEControlHelper.getInstance().getRoomById(mInfo.roomId);
        // An empty room name is sent when roomId is 0 or the room is not found locally.
        String roomName = (mInfo.roomId != 0 && room != null) ? room.getName() : "";

        showProgressDialog();
        PersonalizedCmdApiHelper.getInstance().update(
            mInfo.id,
            mInfo.name,
            mInfo.image,
            mInfo.roomId,
            roomName,
            execCmds,
            new SimpleCallback<Boolean>() {
                @Override
                public void onCallback(Boolean data) {
                    dismissProgressDialog();
                    if (Boolean.TRUE.equals(data)) {
                        // The saved state goes back into the edit cache before the event is
                        // posted, so listeners that read the cache see the new values.
                        PersonalizedCmdCacheHelper.setCurEditInfo(mInfo);
                        EventBus.getDefault().post(new EventPersonalCmdChanged(mInfo.roomId));
                        back();
                    } else {
                        EToastUtils.show(R.string.common_error_4000);
                    }
                }
            });
    }

    /**
     * Walks the trimmed string by code point, so a surrogate pair is tested and kept as one unit.
     * It keeps spaces, ASCII letters and digits, and every code point at or above U+4E00, where
     * the CJK Unified Ideographs block begins. All else is dropped, including inner punctuation.
     * Example: " a_b c " becomes "ab c". Null gives "".
     */
    static String sceneNormalizeName(String name) {
        if (name == null) {
            return "";
        }
        String trimmed = name.trim();
        StringBuilder sb = new StringBuilder(trimmed.length());
        int index = 0;
        while (index < trimmed.length()) {
            int codePoint = trimmed.codePointAt(index);
            index += Character.charCount(codePoint);
            if (codePoint >= 0x4E00
                || codePoint == ' '
                || (codePoint >= 'a' && codePoint <= 'z')
                || (codePoint >= '0' && codePoint <= '9')
                || (codePoint >= 'A' && codePoint <= 'Z')) {
                sb.appendCodePoint(codePoint);
            }
        }
        return sb.toString();
    }

    /**
     * A -1 on the first action marks that no delay comes before it. The adapter hides its interval
     * pill, and openIntervalSetting rejects index 0.
     */
    private void normalizeFirstInterval() {
        if (mInfo.actions == null || mInfo.actions.isEmpty()) {
            return;
        }
        mInfo.actions.get(0).intervalMs = -1;
    }

    private void refreshCmdIcon() {
        // A resource id of 0 means the name matched no mipmap, so the default scene icon is shown.
        int res = EAppUtils.getMipmapResId(mInfo.image);
        mIvIcon.setImageResource(res != 0 ? res : R.mipmap.icon_scene_custom);
    }

    /**
     * Builds a new dialog on each open, with a four-column icon grid. The current icon is
     * preselected by name. If the name is not in the list, no cell is preselected.
     */
    private void showIconDialog() {
        dismissIconDialog();
        View viewDialogIcon = getLayoutInflater().inflate(R.layout.view_scene_icon_dialog, null);
        RecyclerView recyclerView = viewDialogIcon.findViewById(R.id.rv_groove);
        IconAdapter iconAdapter = new IconAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        recyclerView.setAdapter(iconAdapter);
        mIconDialog = EBottomAlert.createAlert(mActivity, viewDialogIcon);

        if (!TextUtils.isEmpty(mInfo.image)) {
            for (int i = 0; i < mIconList.size(); ++i) {
                if (mIconList.get(i).equals(mInfo.image)) {
                    iconAdapter.selectPosition(i);
                    break;
                }
            }
        } else {
            iconAdapter.selectPosition(mIconList.size() - 1);
        }

        iconAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int itemType) {
                // Stores the chosen name, updates the header icon and closes the dialog; the
                // choice is kept only in mInfo until saved.
                iconAdapter.notifyDataSetChanged();
                mInfo.image = mIconList.get(position);
                refreshCmdIcon();
                dismissIconDialog();
            }
        });

        EBottomAlert.showFullBottom(mIconDialog);
    }

    private void dismissIconDialog() {
        // The reference is cleared after dismissing, so the next showIconDialog starts fresh and
        // onDestroy leaves no window attached to a finished activity.
        if (mIconDialog != null) {
            if (mIconDialog.isShowing()) {
                mIconDialog.dismiss();
            }
            mIconDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        dismissIconDialog();
        super.onDestroy();
    }

    private void openIntervalSetting(int index) {
        // Index 0 is rejected because the first action has no delay, and out-of-range indexes are
        // ignored.
        if (index <= 0 || index >= mInfo.actions.size()) {
            return;
        }
        PersonalizedCmdAction action = mInfo.actions.get(index);
        int presetMs = action.hasInterval() ? action.intervalMs : 200;
        // The setting screen works in 100 ms units, and integer division drops the rest. A preset
        // of 250 ms is sent as 2 and comes back as 200 ms; 1500 ms is sent as 15 and comes back
        // unchanged. The index is passed along so the reply can find its row.
        int data = Math.max(presetMs / 100, 0);
        EActivityStartHelper.build(mActivity, IftttSpanSettingActivity.class)
                .withInt("FLAG_DATA", data)
                .withInt("FLAG_INDEX", index)
                .navigation(REQ_INTERVAL);
    }

    /**
     * Chooses the row icon by action type: 2 looks up a room scene by exeId, 1 looks up a group,
     * and any other type treats exeId as a device address. A lookup that finds nothing falls back
     * to a fixed icon for that type.
     */
    private int resolveActionIcon(PersonalizedCmdAction action) {
        if (action.type == 2) {
            RoomSceneInfo scene = StorageHelper.queryRoomSceneById(action.exeId);
            if (scene != null) {
                int res = EAppUtils.getMipmapResId(scene.image);
                return res != 0 ? res : R.mipmap.icon_scene_custom;
            }
            return R.mipmap.icon_scene_custom;
        }
        if (action.type == 1) {
            FixedGroupInfo g = StorageHelper.groupQueryById(action.exeId);
            if (g != null) {
                return parseGroupIcon(g);
            }
            return R.mipmap.icon_group;
        }
        DeviceInfo dev = BLEControlHelper.getInstance().getDevByAddr(action.exeId);
        if (dev != null) {
            return dev.parseIcon();
        }
        return R.mipmap.icon_light;
    }

    private int parseGroupIcon(FixedGroupInfo group) {
        // Kinds 7 and 13 share one icon, and any kind not listed gets the generic group icon.
        switch (group.kind) {
            case 1:
                return R.mipmap.icon_device_cluster_light;
            case 2:
                return R.mipmap.icon_device_cluster_curtains;
            case 7:
            case 13:
                return R.mipmap.icon_sensor_group;
            default:
                return R.mipmap.icon_group;
        }
    }

    /**
     * Priority: scene actions show nothing. A stored statusDesc is used unless it equals the unset
     * text. An empty command shows unset. Otherwise a description is parsed from the command. A
     * group's parsed text is returned even if empty, while an empty device result becomes unset,
     * as does any failed lookup.
     */
    private CharSequence resolveActionDesc(PersonalizedCmdAction action) {
        if (action.type == 2) {
            return "";
        }
        if (!TextUtils.isEmpty(action.statusDesc) && !getString(R.string.personal_cmd_status_unset).equals(action.statusDesc)) {
            return action.statusDesc;
        }
        if (TextUtils.isEmpty(action.command)) {
            return getString(R.string.personal_cmd_status_unset);
        }
        if (action.type == 1) {
            FixedGroupInfo g = StorageHelper.groupQueryById(action.exeId);
            if (g != null) {
                CharSequence desc = BLEControlHelper.parseDescGroup(g.kind, action.command);
                return desc;
            }
        } else {
            DeviceInfo dev = BLEControlHelper.getInstance().getDevByAddr(action.exeId);
            if (dev != null) {
                CharSequence desc = BLEControlHelper.parseDesc(dev, action.command);
                return TextUtils.isEmpty(desc) ? getString(R.string.personal_cmd_status_unset) : desc;
            }
        }
        return getString(R.string.personal_cmd_status_unset);
    }

    private void openContentEdit(int position) {
        // The index is recorded before dispatch so the REQ_CONTENT reply knows which action to
        // update or remove. Scene actions open no editor.
        mEditActionIndex = position;
        PersonalizedCmdAction action = mInfo.actions.get(position);
        if (action.type == 2) {
            return;
        }

        if (action.type == 1) {
            FixedGroupInfo group = StorageHelper.groupQueryById(action.exeId);
            if (group != null) {
                gotoGroupContent(group, action);
                return;
            }
            // The group or device is no longer known locally, so there is nothing to edit with.
            EToastUtils.show(R.string.common_error_4000);
            return;
        }

        DeviceInfo dev = BLEControlHelper.getInstance().getDevByAddr(action.exeId);
        if (dev != null) {
            gotoDevContent(dev, action);
            return;
        }
        EToastUtils.show(R.string.common_error_4000);
    }

    /**
     * Picks an editor by device type; the first matching branch wins, so the specific type checks
     * placed before isLight and the others take precedence. Each editor gets the device, the
     * current command and two flags for personalized-command editing, and replies with
     * REQ_CONTENT. A type matching no branch opens nothing.
     */
    private void gotoDevContent(DeviceInfo dev, PersonalizedCmdAction action) {
        if (44987 == dev.getType()) {
            // This type is handed to FlutterHelper, not to a native editor, but it still replies
            // under REQ_CONTENT.
            FlutterHelper.gotoTimerContentFlutterActivity(mActivity, dev, action.command, REQ_CONTENT);
        } else if (BLEControlHelper.is24g(dev.getType())) {
            EActivityStartHelper.build(mActivity, SceneContent24gRadarSensorActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", action.command)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .withBoolean("FLAG_PERSONAL_CMD_EDIT", true)
                    .navigation(REQ_CONTENT);
        } else if (45739 == dev.getType()) {
            EActivityStartHelper.build(mActivity, SceneContentDongleActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", action.command)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .withBoolean("FLAG_PERSONAL_CMD_EDIT", true)
                    .navigation(REQ_CONTENT);
        } else if (45035 == dev.getType()) {
            EActivityStartHelper.build(mActivity, SceneContentDoorMaglevActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", action.command)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .withBoolean("FLAG_PERSONAL_CMD_EDIT", true)
                    .navigation(REQ_CONTENT);
        } else if (44571 == dev.getType()) {
            EActivityStartHelper.build(mActivity, SceneContentIllumSensorActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", action.command)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .withBoolean("FLAG_PERSONAL_CMD_EDIT", true)
                    .navigation(REQ_CONTENT);
        } else if (BLEControlHelper.isLight(dev.getType())) {
            EActivityStartHelper.build(mActivity, SceneContentLightActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", action.command)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .withBoolean("FLAG_PERSONAL_CMD_EDIT", true)
                    .navigation(REQ_CONTENT);
        } else if (45165 == dev.getType()) {
            EActivityStartHelper.build(mActivity, SceneContentDryHubActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", action.command)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .withBoolean("FLAG_PERSONAL_CMD_EDIT", true)
                    .navigation(REQ_CONTENT);
        } else if (BLEFastconHelper.isSocket(dev.getType()) || BLEControlHelper.isRelayPanel(dev.getType())) {
            EActivityStartHelper.build(mActivity, SceneContentRelayPanelActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", action.command)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .withBoolean("FLAG_PERSONAL_CMD_EDIT", true)
                    .navigation(REQ_CONTENT);
        } else if (BLEFastconHelper.isCurtain(dev.getType())) {
            // The curtain editor class is chosen per device type by
            // BLEControlHelper.routinCurtainSceneActivity.
            EActivityStartHelper.build(mActivity, BLEControlHelper.routinCurtainSceneActivity(dev.getType()))
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", action.command)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .withBoolean("FLAG_PERSONAL_CMD_EDIT", true)
                    .navigation(REQ_CONTENT);
        } else if (BLEControlHelper.isAc(dev.getType())) {
            EActivityStartHelper.build(mActivity, SceneContentAcActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", action.command)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .withBoolean("FLAG_PERSONAL_CMD_EDIT", true)
                    .navigation(REQ_CONTENT);
        } else if (BLEControlHelper.isFan(dev.getType())) {
            EActivityStartHelper.build(mActivity, SceneContentFanActivity.class)
                    .withParcelable("FLAG_DATA", dev)
                    .withString("FLAG_COMMAND", action.command)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .withBoolean("FLAG_PERSONAL_CMD_EDIT", true)
                    .navigation(REQ_CONTENT);
        } else if (BLEControlHelper.isRmSubDev(dev.getType())) {
            // Among sub-devices passing isRmSubDev, the six listed types open the TV editor and
            // one type opens the sound editor. All others open the common editor.
            switch (dev.getType()) {
                case 44843:
                case 44844:
                case 44845:
                case 44847:
                case 45657:
                case 45661:
                    EActivityStartHelper.build(mActivity, SceneContentTvRmActivity.class)
                            .withParcelable("FLAG_DATA", dev)
                            .withString("FLAG_COMMAND", action.command)
                            .withBoolean("FLAG_FROM_COMMAND", true)
                            .withBoolean("FLAG_PERSONAL_CMD_EDIT", true)
                            .navigation(REQ_CONTENT);
                    break;
                case 45660:
                    EActivityStartHelper.build(mActivity, SceneContentSoundRmActivity.class)
                            .withParcelable("FLAG_DATA", dev)
                            .withString("FLAG_COMMAND", action.command)
                            .withBoolean("FLAG_FROM_COMMAND", true)
                            .withBoolean("FLAG_PERSONAL_CMD_EDIT", true)
                            .navigation(REQ_CONTENT);
                    break;
                default:
                    EActivityStartHelper.build(mActivity, SceneContentCommonRmActivity.class)
                            .withParcelable("FLAG_DATA", dev)
                            .withString("FLAG_COMMAND", action.command)
                            .withBoolean("FLAG_FROM_COMMAND", true)
                            .withBoolean("FLAG_PERSONAL_CMD_EDIT", true)
                            .navigation(REQ_CONTENT);
                    break;
            }
        }
    }

    /**
     * Groups are passed as FLAG_GROUP, not FLAG_DATA. Only kinds 1 and 2 have an editor here;
     * other kinds open nothing.
     */
    private void gotoGroupContent(FixedGroupInfo group, PersonalizedCmdAction action) {
        if (group.kind == 1) {
            EActivityStartHelper.build(mActivity, SceneContentLightActivity.class)
                    .withParcelable("FLAG_GROUP", group)
                    .withString("FLAG_COMMAND", action.command)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .withBoolean("FLAG_PERSONAL_CMD_EDIT", true)
                    .navigation(REQ_CONTENT);
        } else if (group.kind == 2) {
            EActivityStartHelper.build(mActivity, SceneContentCurtainActivity.class)
                    .withParcelable("FLAG_GROUP", group)
                    .withString("FLAG_COMMAND", action.command)
                    .withBoolean("FLAG_FROM_COMMAND", true)
                    .withBoolean("FLAG_PERSONAL_CMD_EDIT", true)
                    .navigation(REQ_CONTENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and replies without data leave the command unchanged, and
        // mEditActionIndex is kept as it was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQ_SELECT) {
            ArrayList<PersonalizedCmdAction> selected = data.getParcelableArrayListExtra("FLAG_SELECTED");
            if (selected != null && !selected.isEmpty()) {
                // New actions are appended to the end. For example, adding two to an empty list
                // gives the first -1 and the second 200 ms if it has no interval.
                mInfo.actions.addAll(selected);
                applyDefaultIntervals();
                normalizeFirstInterval();
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQ_INTERVAL) {
            // The index is checked again because the list may have changed while the setting
            // screen was open; index 0 is still never given a delay.
            int index = data.getIntExtra("FLAG_INDEX", -1);
            int intervalData = data.getIntExtra("FLAG_DATA", 0);
            if (index > 0 && index < mInfo.actions.size()) {
                // Converts back from 100 ms units, so a reply of 3 stores 300 ms.
                mInfo.actions.get(index).intervalMs = intervalData * 100;
                mAdapter.notifyItemChanged(index);
            }
        } else if (requestCode == REQ_CONTENT) {
            // 用户在详情页点击删除按钮，将该动作移除
            boolean deletePick = data.getBooleanExtra("FLAG_DELETE_COMMAND", false);
            if (deletePick) {
                // Removing an action can shift another into first place, so the intervals are
                // normalized and the whole list rebound.
                if (mEditActionIndex >= 0 && mEditActionIndex < mInfo.actions.size()) {
                    mInfo.actions.remove(mEditActionIndex);
                    applyDefaultIntervals();
                    normalizeFirstInterval();
                    mAdapter.notifyDataSetChanged();
                }
                mEditActionIndex = -1;
                return;
            }

            // 用户在详情页修改动作指令
            if (mEditActionIndex >= 0 && mEditActionIndex < mInfo.actions.size()) {
                // statusDesc is cleared and rebuilt below from the new command, and directiveble
                // is cleared with it. Only type 1 (group) and type 0 (device) rebuild a
                // description; for other types it stays null.
                String newCmd = data.getStringExtra("FLAG_COMMAND");
                PersonalizedCmdAction action = mInfo.actions.get(mEditActionIndex);
                action.command = newCmd;
                action.directiveble = null;
                action.statusDesc = null;
                if (action.type == 1) {
                    FixedGroupInfo g = StorageHelper.groupQueryById(action.exeId);
                    if (g != null && !TextUtils.isEmpty(newCmd)) {
                        CharSequence desc = BLEControlHelper.parseDescGroup(g.kind, newCmd);
                        if (!TextUtils.isEmpty(desc)) {
                            action.statusDesc = desc.toString();
                        }
                    }
                } else if (action.type == 0) {
                    DeviceInfo dev = BLEControlHelper.getInstance().getDevByAddr(action.exeId);
                    if (dev != null && !TextUtils.isEmpty(newCmd)) {
                        CharSequence desc = BLEControlHelper.parseDesc(dev, newCmd);
                        if (!TextUtils.isEmpty(desc)) {
                            action.statusDesc = desc.toString();
                        }
                    }
                }
                mAdapter.notifyItemChanged(mEditActionIndex);
            }
            // Reset so a later reply cannot act on an index that drags or removals have made
            // stale.
            mEditActionIndex = -1;
        }
    }

    // --------------------------- 图标选择 ---------------------------

    class IconAdapter extends EBaseRecyclerAdapter<String> {

        /**
         * Reads mIconList when constructed, so initIconList must have run first; initData does
         * this.
         */
        public IconAdapter() {
            super(mIconList, R.layout.item_icon);
        }

        @Override
        public void onBindViewHolder(final EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setImageResource(R.id.iv_icon, EAppUtils.getMipmapResId(mBeans.get(position)));
            // isSelected reflects the position set through selectPosition.
            holder.setBackgroundRes(R.id.fl_icon_bg,
                isSelected(position) ? R.drawable.shape_bg_scene_icon_selected : R.drawable.shape_bg_scene_icon
            );
        }
    }

    // --------------------------- 动作列表 ---------------------------

    class ActionAdapter extends EBaseRecyclerAdapter<PersonalizedCmdAction> {

        public ActionAdapter(List<PersonalizedCmdAction> data) {
            super(data, R.layout.item_personal_cmd_exe);
        }

        @Override
        public void onBindViewHolder(final EBaseViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            PersonalizedCmdAction action = getItem(position);
            holder.setText(R.id.tv_name, action.name);
            holder.setText(R.id.tv_desc, resolveActionDesc(action));
            holder.setImageResource(R.id.iv_icon, resolveActionIcon(action));

            // The interval pill appears only from the second row on. An unset interval shows the
            // same 200 ms default that applyDefaultIntervals would store.
            boolean showInterval = position > 0;
            holder.get(R.id.ll_interval).setVisibility(showInterval ? View.VISIBLE : View.GONE);
            if (showInterval) {
                TextView tvInterval = holder.get(R.id.tv_interval);
                int ms = action.hasInterval() ? action.intervalMs : 200;
                tvInterval.setText(getString(R.string.common_time_span) + BLEControlHelper.ms2Time(ms));
                holder.setOnClickListener(R.id.ll_interval_pill, new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        // The position is read at click time, not captured at bind, because drags
                        // call notifyItemMoved without rebinding, which leaves a bound position
                        // stale.
                        openIntervalSetting(holder.getAdapterPosition());
                    }
                });
            }

            holder.setOnClickListener(R.id.rl_content, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    openContentEdit(holder.getAdapterPosition());
                }
            });

            holder.setOnClickListener(R.id.fl_delete, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // After removal the intervals are normalized, so if the first row was removed,
                    // the new first action gets -1.
                    int pos = holder.getAdapterPosition();
                    if (pos >= 0 && pos < mInfo.actions.size()) {
                        mInfo.actions.remove(pos);
                        applyDefaultIntervals();
                        normalizeFirstInterval();
                        notifyDataSetChanged();
                    }
                }
            });

            // Recycled rows are bound with their swipe menu closed, so one item's open menu does
            // not show on another.
            SwipeMenuLayout swipe = holder.get(R.id.swipe_layout);
            if (swipe != null) {
                swipe.closeMenu();
            }
        }
    }
}
