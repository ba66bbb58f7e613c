/*
 * Walks the replacement of one stored light device by another through four steps: short address,
 * room, groups and parameter settings. Each step's progress is shown as a row in a list. The
 * original and replacement DeviceInfo arrive as intent extras, and initView starts the address
 * step. Each step is queued through BLEHeartBeatTaskHelper; its onExe sends the radio commands and
 * its onResult updates the row and calls the next step, so the steps always run in order. Only a
 * failed address step stops the chain. A failed row offers a retry that restarts the chain from
 * that row. The last result reveals the next button.
 */
package com.norvidor.ble.fastcon.light.ui.replace;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.VRadarSensorSceneBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLELightDazzleHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class ReplaceDetailActivity extends ETitleActivity {
    /**
     * Intent extra keys for the original and replacement devices, also forwarded unchanged to
     * ReplaceSceneActivity.
     */
    public static final  String                    FLAG_DEV_ORG  = "FLAG_DEV_ORG";
    public static final  String                    FLAG_DEV_NEW  = "FLAG_DEV_NEW";
    private              DeviceInfo                mDevOrg;
    private              DeviceInfo                mDevNew;
    /**
     * The replacement's address as it was before the address step overwrites mDevNew.addr with the
     * original's address; the group and parameter steps use it to reach or describe the
     * replacement at its former address.
     */
    private              int                       mNewAddr      = 0;
    private              RecyclerView              mRvContent;
    private              TextView                  mTvNext;
    private              List<ReplaceStepBean>     mStepList;
    private              MyAdapter                 mAdapter;
    /**
     * Set only in the address step's result callback and read in onDestroy; volatile makes that
     * write visible whichever thread runs the callback.
     */
    private volatile     boolean                   mAddrReplaceSucc = false;

    /**
     * One row of the progress list; state holds one of the four STATE_ constants and starts as
     * STATE_INIT (0) because int fields default to zero.
     */
    private static class ReplaceStepBean {
        public static final int STATE_INIT = 0;
        public static final int STATE_DOING = 1;
        public static final int STATE_DONE = 2;
        public static final int STATE_FAIL = 3;

        public ReplaceStepBean(String name, String val) {
            this.name = name;
            this.val = val;
        }

        public String                           name;
        /**
         * Value shown beside the label; null or empty hides it, as for the group and parameter
         * rows.
         */
        public String                           val;
        public int                           state;
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_replace_detail;
    }

    @Override
    protected void initData() {
        // Both extras are required: a missing replacement throws on the next line, and a missing
        // original throws while building the first row.
        mDevOrg = getIntent().getParcelableExtra(FLAG_DEV_ORG);
        mDevNew = getIntent().getParcelableExtra(FLAG_DEV_NEW);
        mNewAddr = mDevNew.addr;

        // Row order is fixed: 0 address, 1 room, 2 groups, 3 parameters. notifyStepState calls and
        // the retry switch use these indexes, so reordering rows breaks both.
        mStepList = new ArrayList<>();
        mStepList.add(new ReplaceStepBean(getString(R.string.device_addr), String.valueOf(mDevOrg.addr)));
        RoomInfo roomInfo = StorageHelper.roomQueryById(mActivity, mDevOrg.roomId);
        mStepList.add(new ReplaceStepBean(getString(R.string.common_room), roomInfo != null ? roomInfo.getName() : null));
        mStepList.add(new ReplaceStepBean(getString(R.string.device_type_name_group), null));
        mStepList.add(new ReplaceStepBean(getString(R.string.device_replace_param_setting), null));

        // Paired with stopReceive in onDestroy, so receiving stays active for the whole
        // replacement.
        BLEHeartBeatTaskHelper.startReceive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BLEHeartBeatTaskHelper.stopReceive();

        // The original record is removed only if the latest address attempt succeeded, because
        // only then does the replacement record carry the original's address, name and flags.
        if (mAddrReplaceSucc) {
            StorageHelper.devDelete(mDevOrg);
        }
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_scene_fixed);
        mTvNext = findViewById(R.id.tv_next);

        setTitle(getString(R.string.device_replace_title));
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // The divider decoration is given the same step list that backs the adapter.
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(),
                                             mStepList, false, false,
                                             getColor(R.color.color_divide_line), 2, 0, 0, 0));
        mRvContent.setAdapter(mAdapter);

        // Hidden until the parameter step reports a result. The chain starts here, after the
        // adapter is attached, because every step calls notifyItemChanged on it.
        mTvNext.setVisibility(View.GONE);
        replaceAddr();
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // For types where BLEControlHelper.is24g is true, the scene screen is skipped: the
                // original record is deleted, the done screen opens and this screen closes. For
                // other types the original and replacement go to ReplaceSceneActivity, and this
                // screen stays open.
                if (BLEControlHelper.is24g(mDevOrg.getType())) {
                    StorageHelper.devDelete(mDevOrg);
                    EActivityStartHelper.build(mActivity, ReplaceDoneActivity.class).navigation();
                    back();
                    return;
                }
                gotoNextActivity();
            }
        });
    }

    /**
     * Binds each ReplaceStepBean to a row and turns its state into the icon, spinner or retry
     * button.
     */
    class MyAdapter extends EBaseRecyclerAdapter<ReplaceStepBean> {
        public MyAdapter() {
            super(mStepList, R.layout.item_dev_replace);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ReplaceStepBean item = getItem(holder.getAdapterPosition());
            holder.setText(R.id.tv_name, item.name);
            holder.setText(R.id.tv_room, item.val);
            // Rows whose value is null, such as the group and parameter rows or a room that was
            // not found, show only their label.
            holder.setVisible(R.id.tv_room, !TextUtils.isEmpty(item.val));

            // Each branch sets the text, visibility, drawable, background, spinner and listener of
            // the state view, because recycled holders keep whatever the previous row set. INIT
            // shows nothing, DOING shows only the spinner, DONE shows the select icon, and FAIL
            // shows a retry button.
            switch (item.state) {
                case ReplaceStepBean.STATE_INIT: {
                    holder.setText(R.id.tv_state, null);
                    holder.setVisible(R.id.tv_state, false);
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0, R.mipmap.icon_select, 0);
                    holder.setBackgroundRes(R.id.tv_state, 0);
                    holder.setVisible(R.id.progress_bar, false);
                    // Clears any retry listener left on a recycled view.
                    holder.setOnClickListener(R.id.tv_state, null);
                }
                break;
                case ReplaceStepBean.STATE_DOING: {
                    holder.setText(R.id.tv_state, null);
                    holder.setVisible(R.id.tv_state, false);
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0, R.mipmap.icon_select, 0);
                    holder.setBackgroundRes(R.id.tv_state, 0);
                    holder.setVisible(R.id.progress_bar, true);
                    holder.setOnClickListener(R.id.tv_state, null);
                }
                break;
                case ReplaceStepBean.STATE_DONE: {
                    holder.setText(R.id.tv_state, null);
                    holder.setVisible(R.id.tv_state, true);
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0, R.mipmap.icon_select, 0);
                    holder.setBackgroundRes(R.id.tv_state, 0);
                    holder.setVisible(R.id.progress_bar, false);
                    holder.setOnClickListener(R.id.tv_state, null);
                }
                break;
                case ReplaceStepBean.STATE_FAIL: {
                    holder.setText(R.id.tv_state, R.string.common_retry);
                    holder.setVisible(R.id.tv_state, true);
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0, 0, 0);
                    holder.setBackgroundRes(R.id.tv_state, R.drawable.shape_bg_yellow_round_200);
                    holder.setVisible(R.id.progress_bar, false);
                    // Retry reruns the failed step, and because each step calls the next, every
                    // later step runs again too; for example, retrying the room row also redoes
                    // groups and parameters.
                    holder.setOnClickListener(R.id.tv_state, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            // The position is read at click time, so it matches the row even after
                            // the holder has been rebound.
                            int viewPos = holder.getAdapterPosition();
                            switch (viewPos) {
                                case 0: {
                                    replaceAddr();
                                }
                                break;
                                case 1: {
                                    replaceRoom();
                                }
                                break;
                                case 2: {
                                    replaceGroup();
                                }
                                break;
                                case 3: {
                                    replaceParamSetting();
                                }
                                break;
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * pos must be 0 to 3. Only that row is rebound, so the other rows keep their displayed state.
     */
    private void notifyStepState(int pos, int state) {
        mStepList.get(pos).state = state;
        mAdapter.notifyItemChanged(pos);
    }

    /**
     * By this point mDevNew carries the original's address, name, flags, room and extend info, so
     * the next screen receives the updated replacement.
     */
    private void gotoNextActivity() {
        EActivityStartHelper.build(mActivity, ReplaceSceneActivity.class)
                .withParcelable(FLAG_DEV_ORG, mDevOrg)
                .withParcelable(FLAG_DEV_NEW, mDevNew)
                .navigation();
    }

    private void replaceAddr() {
        // Cleared before every attempt, so onDestroy deletes the original only when the most
        // recent attempt succeeded.
        mAddrReplaceSucc = false;
        notifyStepState(0, ReplaceStepBean.STATE_DOING);
        BLEHeartBeatTaskHelper.send(mDevOrg,
                null,
                new BLEHeartBeatTaskHelper.Callback() {
                    @Override
                    public boolean onExe() {
                        // Assigns the original's short address to the replacement, which is
                        // identified by its did; the boolean result decides which branch onResult
                        // takes.
                        return BLEFastconHelper.getInstance().controlSetShortAddr(mDevNew.did, mDevOrg.addr);
                    }

                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // 重绑成功,更新数据库,更新屏蔽设备和音频传输
                            mAddrReplaceSucc = true;
                            // Address, ignore flag, audio edit flag and name are copied before
                            // saving, so the replacement record stands in for the original from
                            // here on.
                            mDevNew.addr = mDevOrg.addr;
                            mDevNew.ignore = mDevOrg.ignore;
                            mDevNew.audioEditFlag = mDevOrg.audioEditFlag;
                            mDevNew.name = mDevOrg.name;
                            StorageHelper.devUpdate(mDevNew, true);
                            notifyStepState(0, ReplaceStepBean.STATE_DONE);
                            // The room step starts only after success. On failure the chain waits
                            // for the retry button.
                            replaceRoom();
                        }
                        else {
                            // Because nothing follows a failed address step, the room, group and
                            // parameter rows stay in their current state.
                            notifyStepState(0, ReplaceStepBean.STATE_FAIL);
                        }
                    }
                });
    }

    private void replaceRoom() {
        // Rows 2 and 3 are reset because this step always chains into them, including when it runs
        // as a retry.
        notifyStepState(1, ReplaceStepBean.STATE_DOING);
        notifyStepState(2, ReplaceStepBean.STATE_INIT);
        notifyStepState(3, ReplaceStepBean.STATE_INIT);
        BLEHeartBeatTaskHelper.send(mDevNew,
                null,
                new BLEHeartBeatTaskHelper.Callback() {
                    @Override
                    public boolean onExe() {
                        // Uses the original's address, which the replacement now answers to after
                        // the address step, together with the original's room id.
                        return BLEFastconHelper.getInstance().controlSetGroupAddr(mDevOrg.addr, mDevOrg.roomId);
                    }

                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // The old room id is kept so refreshRoomGroupAdd can move the
                            // replacement from its previous room group into the original's room
                            // group.
                            int             oldRoomId = mDevNew.roomId;
                            mDevNew.roomId = mDevOrg.roomId;
                            StorageHelper.devUpdate(mDevNew, true);
                            NewFixedGroupHelper.refreshRoomGroupAdd(mDevNew, oldRoomId, mDevNew.roomId);
                            notifyStepState(1, ReplaceStepBean.STATE_DONE);
                        }
                        else {
                            notifyStepState(1, ReplaceStepBean.STATE_FAIL);
                        }

                        // The group step runs whether or not the room step succeeded, so one
                        // failed room command does not block the rest.
                        replaceGroup();
                    }
                });
    }

    private void replaceGroup() {
        notifyStepState(2, ReplaceStepBean.STATE_DOING);
        notifyStepState(3, ReplaceStepBean.STATE_INIT);

        BLEHeartBeatTaskHelper.sendNorHeartbeat(null,
                new BLEHeartBeatTaskHelper.Callback() {
                    @Override
                    public boolean onExe() {
                        // Types where is24g is true keep kind 7 groups as ordered did lists, in
                        // which index 0 has a special role. All other types rebuild their non-room
                        // fixed groups through BLSBleLight.
                        boolean is24g = BLEControlHelper.is24g(mDevOrg.getType());
                        if (is24g) {
                            {
                                // If a kind 7 group is stored under the id built from the
                                // replacement's former address plus 0x700, its member list is
                                // emptied and saved.
                                FixedGroupInfo nullGroup = StorageHelper.groupQueryById(mNewAddr + 0x700);
                                if (nullGroup != null && nullGroup.kind == 7) {
                                    nullGroup.containDidList.clear();
                                    StorageHelper.groupCreateOrUpdate(nullGroup);
                                }
                            }
                            // Set when any group re-sends a radar scene for the original address;
                            // if none does, the scene saved in the original's extend info is
                            // replayed after the loop.
                            boolean                    needRadarScene = false;
                            List<FixedGroupInfo> list           = StorageHelper.groupQueryAll();
                            for (FixedGroupInfo groupInfo : list) {
                                if (groupInfo.kind != 7) {
                                    continue;
                                }
                                // If the replacement is already in this group and the original is
                                // too, the original is dropped so one entry remains. If the
                                // original is absent, the replacement is dropped from the group
                                // instead.
                                if (groupInfo.containDidList.contains(mDevNew.did)) {
                                    //分组内group-sensor1-sensor2，sensor1不需要删除
                                    if (groupInfo.containDidList.contains(mDevOrg.did)) {
                                        groupInfo.containDidList.remove(mDevOrg.did);
                                    }
                                    else {
                                        groupInfo.containDidList.remove(mDevNew.did);
                                    }
                                }
                                else if (groupInfo.containDidList.contains(mDevOrg.did)) {
                                    // The replacement takes the original's exact position; for
                                    // example, [A, org, C] becomes [A, new, C], and indexOrg is 1.
                                    int indexOrg = groupInfo.containDidList.indexOf(mDevOrg.did);
                                    groupInfo.containDidList.remove(mDevOrg.did);
                                    groupInfo.containDidList.add(indexOrg, mDevNew.did);
                                    // Index 0 means the replacement is now the group's leading
                                    // device. In that case each other member gets the sensor group
                                    // command three times, 300 ms apart, using the original's
                                    // address.
                                    if (indexOrg == 0) {
                                        // 重新设置分组联动配置（取消联动）
                                        if (groupInfo.containDidList.size() > 1) {
                                            // Resolved from the list after the swap; the loop
                                            // starts at 1 to skip the leading device.
                                            ArrayList<DeviceInfo> memberDevs = NewFixedGroupHelper.getContainDevList(groupInfo);
                                            for (int i = 1; i < memberDevs.size(); i++) {
                                                DeviceInfo devInfo = memberDevs.get(i);
                                                for (int j = 0; j < 3; j++) {
                                                    BLEFastconHelper.getInstance().controlSensorGroupSet(mDevOrg.addr, devInfo.addr, 0, 60, true, true);
                                                    SystemClock.sleep(300);
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        // 重新下发雷达联动（联动分组的第一个设备）
                                        DeviceInfo devInfo = StorageHelper.devQueryById(groupInfo.containDidList.get(0));
                                        // high_sceneId packs the original's address into the upper
                                        // 16 bits and the leading device's address into the lower
                                        // 16; for example, original 5 and leader 3 give 0x50003,
                                        // which is 327683.
                                        if (devInfo != null) {
                                            needRadarScene = true;
                                            VRadarSensorSceneBean sceneBean = new VRadarSensorSceneBean();
                                            sceneBean.onoff = 90;
                                            sceneBean.delay_time1 = 1;
                                            sceneBean.delay_time2 = 0;
                                            sceneBean.mid_sceneId = 0;
                                            sceneBean.low_sceneId = 0;
                                            sceneBean.high_sceneId = (mDevOrg.addr << 16) | devInfo.addr;
                                            for (int i = 0; i < 5; i++) {
                                                // Sent five times, 300 ms apart, addressed to the
                                                // original record, whose address the replacement now
                                                // holds.
                                                BLEControlHelper.getInstance().controlSet24gRadarParam(mDevOrg, sceneBean, false);
                                                SystemClock.sleep(300);
                                            }
                                        }
                                    }
                                }
                                // Every kind 7 group is saved, whether or not it changed.
                                StorageHelper.groupCreateOrUpdate(groupInfo);
                            }
                            if (!needRadarScene) {
                                // parseExtendInfo's result is used without a null check; only a
                                // non-null radarScene triggers the replay.
                                DevExtendInfoBean bean = mDevOrg.parseExtendInfo();
                                if (bean.radarScene != null) {
                                    for (int i = 0; i < 5; i++) {
                                        // Replays the stored scene fields to the original's
                                        // address five times, 300 ms apart.
                                        BLEFastconHelper.getInstance().controlSet24gRadarParam(0, mDevOrg.addr,
                                                bean.radarScene.onoff,
                                                bean.radarScene.high_sceneId,
                                                bean.radarScene.delay_time1,
                                                bean.radarScene.mid_sceneId,
                                                bean.radarScene.delay_time2,
                                                bean.radarScene.low_sceneId);
                                        SystemClock.sleep(300);
                                    }
                                }
                            }
                        }
                        else {
                            //当前的分组
                            List<FixedGroupInfo> list = StorageHelper.groupQueryAll();
                            for (FixedGroupInfo groupInfo : list) {
                                // Room groups are skipped because the room step has already
                                // handled them.
                                if (NewFixedGroupHelper.isRoomGroup(groupInfo)) {
                                    continue;
                                }

                                // Member records are resolved before the did list changes, so they
                                // describe the group as it was.
                                ArrayList<DeviceInfo> memberDevs = NewFixedGroupHelper.getContainDevList(groupInfo);
                                if (groupInfo.containDidList.contains(mDevNew.did)) {
                                    // Holds the member addresses before the change. The
                                    // replacement's slot gets mNewAddr because its record now
                                    // shows the original's address; for example, members X at 4
                                    // and the replacement with mNewAddr 9 give [4, 9].
                                    int[] oldAddrs = new int[groupInfo.containDidList.size()];
                                    for (int i = 0; i < memberDevs.size(); i++) {
                                        if (mDevNew.did.equals(memberDevs.get(i).did)) {
                                            oldAddrs[i] = mNewAddr;
                                        }
                                        else {
                                            oldAddrs[i] = memberDevs.get(i).addr;
                                        }
                                    }
                                    //分组内group-new-org，new不需要删除
                                    if (groupInfo.containDidList.contains(mDevOrg.did)) {
                                        groupInfo.containDidList.remove(mDevOrg.did);
                                    }
                                    else {
                                        groupInfo.containDidList.remove(mDevNew.did);
                                    }
                                    int[] newAddrs = new int[1];
                                    newAddrs[0] = mNewAddr;

                                    // Passes the replacement's former address alone together with
                                    // the group's previous member addresses. A positive return is
                                    // waited out in milliseconds before the next group is handled.
                                    int delay = BLSBleLight.removeFixGroupWithGroupId(groupInfo.fixedId, newAddrs, oldAddrs);
                                    if(delay>0){
                                        SystemClock.sleep(delay);
                                    }
                                }
                                else if (groupInfo.containDidList.contains(mDevOrg.did)) {
                                    // Unlike kind 7 groups, the replacement is appended at the end
                                    // rather than placed where the original was.
                                    groupInfo.containDidList.remove(mDevOrg.did);
                                    groupInfo.containDidList.add(mDevNew.did);
                                    // The array is sized from the did list after the swap, which
                                    // has the same size as before, and filled from the member
                                    // records resolved before the swap. The group is then
                                    // regenerated under the same fixedId.
                                    int[] oldAddrs = new int[groupInfo.containDidList.size()];
                                    for (int i = 0; i < memberDevs.size(); i++) {
                                        if (mDevNew.did.equals(memberDevs.get(i).did)) {
                                            oldAddrs[i] = mNewAddr;
                                        }
                                        else {
                                            oldAddrs[i] = memberDevs.get(i).addr;
                                        }
                                    }
                                    int delay = BLSBleLight.generateFixedGroupWithGroupId(groupInfo.fixedId, oldAddrs);
                                    if(delay>0){
                                        SystemClock.sleep(delay);
                                    }
                                }
                                // Every non-room group is saved, whether or not it changed.
                                StorageHelper.groupCreateOrUpdate(groupInfo);
                            }
                        }

                        // Always true, so the group row never shows FAIL and the parameter step
                        // always follows.
                        return true;
                    }

                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            notifyStepState(2, ReplaceStepBean.STATE_DONE);
                        }
                        else {
                            notifyStepState(2, ReplaceStepBean.STATE_FAIL);
                        }
                        // Runs whatever the group result was.
                        replaceParamSetting();
                    }
                });
    }

    private void replaceParamSetting() {
        notifyStepState(3, ReplaceStepBean.STATE_DOING);
        BLEHeartBeatTaskHelper.sendNorHeartbeat(null,
                new BLEHeartBeatTaskHelper.Callback() {
                    @Override
                    public boolean onExe() {

                        // 先设置二合一主从，防止丢弃新设备扩展信息后导致配置丢失
                        DevExtendInfoBean newExtendBean = mDevNew.parseExtendInfo();
                        // Read from the replacement's own extend info before it is overwritten.
                        // Only the low byte of main is sent; for example, 300 % 256 gives 44. The
                        // command goes five times to the replacement's former address.
                        if (newExtendBean.group != null && newExtendBean.group.main != 0) {
                            for (int j = 0; j < 5; j++) {
                                BLEFastconHelper.getInstance()
                                        .controlSetGroupMainDev(mNewAddr, newExtendBean.group.main % 256, false,
                                                false, true);
                                SystemClock.sleep(300);
                            }
                        }
                        // 保存新设备的扩展信息
                        mDevNew.extendInfo = mDevOrg.extendInfo;
                        StorageHelper.devUpdate(mDevNew, true);
                        // 设置新设备
                        DevExtendInfoBean devBean = mDevNew.parseExtendInfo();

                        if (devBean.lightDazzle != null) {
                            // The dazzle fields are turned into one message that is sent five
                            // times, 300 ms apart.
                            String message = BLELightDazzleHelper.dazzleMode(false, devBean.lightDazzle.beads_type,
                                    devBean.lightDazzle.beads_speed, devBean.lightDazzle.beads_number,
                                    devBean.lightDazzle.ic_type, devBean.lightDazzle.beads_sort);
                            for (int i = 0; i < 5; i++) {
                                BLSBleLight.controlWithDevice(mDevOrg.addr, message);
                                SystemClock.sleep(300);
                            }
                        }
                        if (devBean.light != null) {
                            for (int i = 0; i < 5; i++) {
                                // Each of the five rounds sends config lock (true when config_lock
                                // is above 0), slow rise and power cut, 300 ms apart: 15 commands
                                // and about 4.5 seconds in total.
                                BLEFastconHelper.getInstance()
                                        .controlLightCfgLock(0, mDevOrg.addr, devBean.light.config_lock > 0, false,
                                                true);
                                SystemClock.sleep(300);
                                BLEFastconHelper.getInstance()
                                        .controlLightSlowRise(0, 0, mDevOrg.addr, devBean.light.slow_rise, false,
                                                true);
                                SystemClock.sleep(300);
                                BLEFastconHelper.getInstance()
                                        .controlLightPwrCut(0, mDevOrg.addr, devBean.light.pwr_cut, false, true);
                                SystemClock.sleep(300);
                            }
                        }
                        if (devBean.group != null && devBean.group.main != 0) {
                            for (int j = 0; j < 5; j++) {
                                // The same main-device command as above, now aimed at the
                                // original's address with the original's main value and the first
                                // flag set to true.
                                BLEFastconHelper.getInstance()
                                        .controlSetGroupMainDev(mDevOrg.addr, devBean.group.main % 256, true, false,
                                                true);
                                SystemClock.sleep(300);
                            }
                        }

                        if (devBean.radar != null) {
                            for (int j = 0; j < 5; j++) {
                                // The radar fields are sent five times, 300 ms apart.
                                BLEFastconHelper.getInstance()
                                        .controlSetCarPartRadarParam(0, mDevOrg.addr, devBean.radar.onoff,
                                                devBean.radar.bri_high, devBean.radar.bri_low,
                                                devBean.radar.nobody_keep_time, devBean.radar.bri_mid,
                                                devBean.radar.bri_mid_timeout);
                                SystemClock.sleep(300);
                            }
                        }

                        // Always true, so row 3 can only reach DONE through this path.
                        return true;
                    }

                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            notifyStepState(3, ReplaceStepBean.STATE_DONE);
                        }
                        else {
                            notifyStepState(3, ReplaceStepBean.STATE_FAIL);
                        }
                        // Shown after either result, so the flow can continue even when the
                        // parameter step failed.
                        mTvNext.setVisibility(View.VISIBLE);
                    }
                });
    }
}
