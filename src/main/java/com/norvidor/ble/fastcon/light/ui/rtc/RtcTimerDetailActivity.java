/*
 * Edits one RTC timer slot on a Bluetooth mesh device and writes it to that device. The device and
 * timer arrive as intent extras, and the time, repeat days, target and name are shown from the
 * timer bean. Child screens for picking the target and the time each return an edited copy of the
 * bean, which replaces the current one and is redrawn. On save, a background task sends the
 * timer's time and then its command to the device. It treats a heartbeat from the device's address
 * as the acknowledgement for each send, then returns the bean to the caller on success.
 */
package com.norvidor.ble.fastcon.light.ui.rtc;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.RmCustomDevBtnNameHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class RtcTimerDetailActivity extends ETitleActivity {

    /**
     * Intent extra keys used in three places: receiving the device and timer here, passing them to
     * the child screens, and returning the saved timer.
     */
    public static final  String FLAG_DEV                 = "FLAG_DEV";
    public static final  String FLAG_TIMER               = "FLAG_TIMER";
    private              DeviceInfo                 mDevInfo;
    private              RtcTimerBean               mTimerBean;
    private              TextView                   mTvTime;
    private              TextView                   mTvRepeat;
    private              LinearLayout               mLlAdd;
    private              RelativeLayout             mRlExeContent;
    private              ImageView                  mIvExeIcon;
    private              TextView                   mTvExeName;
    private              TextView                   mTvExeVal;
    private              TextView                   mTvSave;
    private              RelativeLayout             mRlTime;
    private              TextView                   mTvName, mTvState, mTvRoom;
    private              ConstraintLayout           mLlName;
    private              LinearLayout               mLlAddTime;
    private              RelativeLayout             mRlTimeInside;

    /**
     * Acknowledgement flag shared between the heartbeat callback and the background task. The task
     * clears it before each send and polls it afterwards, so it is an atomic value rather than a
     * plain field.
     */
    private AtomicBoolean mTimerSetOk = new AtomicBoolean(false);


    /**
     * Counts any heartbeat from the device being configured as an acknowledgement, whatever its
     * action or payload. Heartbeats from other addresses are ignored.
     */
    private final OnDevHeartBeatCallback  mHeatBeatCallback  = new OnDevHeartBeatCallback() {

        @Override
        public void onCallback(int addr, int action, String payload) {
            if (addr == mDevInfo.addr) {
                ELogUtils.w("jyq_rtc", "收到心跳");
                mTimerSetOk.set(true);
            }
        }
    };
    @Override
    protected int provideLayout() {
        return R.layout.activity_cloud_timer_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is registered globally in SetTimerTask.onPreExecute. Clearing it here stops
        // it from referencing this activity once it is destroyed.
        BLSBleLight.setOnHeartBeatCallback(null);
    }

    @Override
    protected void initData() {
        // Both extras are required: later code dereferences mTimerBean and mDevInfo without any
        // null check.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);
        mTimerBean = getIntent().getParcelableExtra(FLAG_TIMER);

    }

    /**
     * A timer has no action only when payload is null and both sceneId and groupId are 0. For
     * example, a scene timer with sceneId 5 and a null payload still counts as set. devAddr is not
     * part of this test.
     */
    private boolean isTimeEmpty(){
        return mTimerBean.payload == null && mTimerBean.sceneId == 0 && mTimerBean.groupId == 0;
    }

    @Override
    protected void initView() {
        mTvTime = findViewById(R.id.tv_time);
        mTvRepeat = findViewById(R.id.tv_repeat);
        mLlAdd = findViewById(R.id.ll_add);
        mRlExeContent = findViewById(R.id.rl_exe_content);
        mIvExeIcon = findViewById(R.id.iv_exe_icon);
        mTvExeName = findViewById(R.id.tv_exe_name);
        mTvExeVal = findViewById(R.id.tv_exe_val);
        mTvSave = findViewById(R.id.tv_save);
        mRlTime = findViewById(R.id.rl_time);
        mTvName = findViewById(R.id.tv_name);
        mTvState = findViewById(R.id.tv_state);
        mTvRoom = findViewById(R.id.tv_room);
        mLlName = findViewById(R.id.rl_content);
        mLlAddTime = findViewById(R.id.ll_add_time);
        mRlTimeInside = findViewById(R.id.rl_time_inside);



        mTvName.setText(R.string.gateway_timer_name);

        // Created here but only shown and dismissed by SetTimerTask.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);

        setTitle(mTimerBean.name);
        // The time row is shown directly. The add-time placeholder stays hidden, which is the
        // state setTimer checks before saving.
        mLlAddTime.setVisibility(View.GONE);
        mRlTimeInside.setVisibility(View.VISIBLE);

        refreshView();
        // Runs after refreshView so that, once the query succeeds, the command description can be
        // drawn again from parseCmdDesc.
        queryRmCustomBtnName();
    }

    private void queryRmCustomBtnName() {
        // Collects the did of every RM sub-device returned for room 0 and queries their custom
        // button names in one call.
        List<DeviceInfo> list = StorageHelper.devQueryRmSubListByRoom(0);
        List<String> dids = new ArrayList<String>();
        for (DeviceInfo info : list) {
            dids.add(info.did);
        }
        RmCustomDevBtnNameHelper.query(dids, new SimpleCallback<Boolean>() {

            @Override
            public boolean onCallback(Boolean result) {
                if(result) {
                    // The views are only touched on the UI thread, because this callback is not
                    // tied to it.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mTvExeVal.setText(mTimerBean.parseCmdDesc());
                        }
                    });
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds every visible field from mTimerBean. It is called at start and after each accepted
     * child result. For each target type it looks up the stored device, group or scene, and falls
     * back to the bean's own name when the lookup fails. An empty bean name is filled from the
     * target it finds, so the name shown below comes from the target when the user has not set
     * one.
     */
    private void refreshView() {
        if (isTimeEmpty()) {
            mLlAdd.setVisibility(View.VISIBLE);
            mRlExeContent.setVisibility(View.GONE);
        } else {
            mLlAdd.setVisibility(View.GONE);
            mRlExeContent.setVisibility(View.VISIBLE);
            RoomInfo info = StorageHelper.roomQueryById(mActivity, mTimerBean.roomId);
            if (info != null) {
                mTvRoom.setVisibility(View.VISIBLE);
                mTvRoom.setText(info.getName());
            } else {
                mTvRoom.setVisibility(View.GONE);
            }
            // Type 0 is a single device found by address, type 1 a group and type 2 a scene.
            // SetTimerTask builds its command from the same three types.
            switch (mTimerBean.type) {
                case 0:

                    DeviceInfo devInfo = BLEControlHelper.getInstance().getDevByAddr(mTimerBean.devAddr);

                    if (devInfo != null) {
                        mTvExeName.setText(devInfo.name);
                        if (TextUtils.isEmpty(mTimerBean.name)) {
                            mTimerBean.name = devInfo.name;
                        }

                    } else {
                        mTvExeName.setText(mTimerBean.name);
                    }
                    mTvExeVal.setText(mTimerBean.parseCmdDesc());
                    break;
                case 1:

                    FixedGroupInfo groupInfo = StorageHelper.groupQueryById(mTimerBean.groupId);

                    if (groupInfo != null) {
                        mTvExeName.setText(groupInfo.name);
                        if (TextUtils.isEmpty(mTimerBean.name)) {
                            mTimerBean.name = groupInfo.name;
                        }
                    } else {
                        mTvExeName.setText(mTimerBean.name);
                    }
                    mTvExeVal.setText(mTimerBean.parseCmdDesc());
                    break;

                case 2:

                    RoomSceneInfo sceneInfo = StorageHelper.queryRoomSceneById(mTimerBean.sceneId);
                    if (sceneInfo != null) {
                        mTvExeName.setText(sceneInfo.name);
                        if (TextUtils.isEmpty(mTimerBean.name)) {
                            mTimerBean.name = sceneInfo.name;
                        }
                    } else {
                        mTvExeName.setText(mTimerBean.name);
                    }
                    // Scenes carry no command value, so the value text is cleared. Otherwise a
                    // description from an earlier target would remain on screen.
                    mTvExeVal.setText("");
                    break;

                default:
                    break;
            }
        }

        // Set after the switch so it also picks up a name just filled in from the target.
        mTvState.setText(mTimerBean.name);
        mTvTime.setText(mTimerBean.parseTime());
        mTvRepeat.setText(mTimerBean.parseWeek());

        switch (mTimerBean.type) {
            case 0:

                // A positive icon is treated as a drawable resource id; zero or below falls back
                // to the default for the type.
                mIvExeIcon.setImageResource(mTimerBean.icon > 0 ? mTimerBean.icon : R.mipmap.icon_type_bulb);
                mIvExeIcon.setBackgroundResource(0);
                break;
            case 1:

                mIvExeIcon.setImageResource(mTimerBean.icon > 0 ? mTimerBean.icon : getGroupIcon());
                mIvExeIcon.setBackgroundResource(0);
                break;

            case 2:

                // Only a scene with its own icon gets the circular background. The device and
                // group branches clear the background explicitly.
                if (mTimerBean.icon > 0) {
                    mIvExeIcon.setImageResource(mTimerBean.icon);
                    mIvExeIcon.setBackgroundResource(R.drawable.shape_circle_scene_3);
                } else {
                    mIvExeIcon.setImageResource(R.mipmap.tab_scene);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Uses the same groupKind values, 1 and 2, that SetTimerTask uses to choose the group sceneId;
     * any other kind gets the generic group icon.
     */
    private int getGroupIcon(){
        if (mTimerBean.groupKind == 1) {
            return R.mipmap.icon_device_cluster_light;
        } else if (mTimerBean.groupKind == 2) {
            return R.mipmap.icon_device_cluster_curtains;
        }
        return R.mipmap.icon_group;
    }
    @Override
    protected void setListener() {
        mTvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                setTimer();
            }
        });

        mLlAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Request codes 111, 112 and 113 all return through onActivityResult. Only 113,
                // the time editor, gets extra handling there.
                EActivityStartHelper.build(mActivity, RtcTimerSelectExeActivity.class)
                        .withParcelable(FLAG_TIMER, mTimerBean)
                        .withParcelable(FLAG_DEV, mDevInfo)
                        .navigation(111);
            }
        });

        mRlExeContent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, RtcTimerSelectExeActivity.class)
                        .withParcelable(FLAG_TIMER, mTimerBean)
                        .withParcelable(FLAG_DEV, mDevInfo)
                        .navigation(112);
            }
        });

        mRlTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, RtcTimerTimeActivity.class)
                        .withParcelable(FLAG_TIMER,mTimerBean)
                        .navigation(113);
            }
        });

        mLlName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The dialog is given 32 as its limit, but the callback enforces 32 bytes of
                // UTF-8. It returns true only when the name is accepted and stored.
                EEditAlert.show(mActivity,
                        getString(R.string.common_change_name),
                        mTimerBean.name,
                        32,
                        "",
                        new SimpleCallback<String>() {

                            @Override
                            public boolean onCallback(String name) {
                                if (TextUtils.isEmpty(name)) {
                                    EToastUtils.show(getString(R.string.toast_name_null));
                                    return false;
                                }
                                // Counts bytes, not characters. For example, 11 CJK characters
                                // encode to 33 bytes and are rejected, while 32 ASCII letters are
                                // accepted.
                                int len = name.getBytes(StandardCharsets.UTF_8).length;
                                ELogUtils.i("jyq_cloud_timer", "name len: " + len);
                                if (len > 32) {
                                    EToastUtils.show(getString(R.string.gateway_timer_name_long));
                                    return false;
                                }
                                mTimerBean.name = name;

                                mTvState.setText(mTimerBean.name);
                                return true;
                            }
                        });
            }
        });

    }

    /**
     * Refuses to send while the time placeholder is visible or the timer has no action. Only after
     * both checks does it start the background write.
     */
    private void setTimer(){
        if (mLlAddTime.getVisibility() == View.VISIBLE) {
            EToastUtils.show(getString(R.string.gateway_timer_error_date_empty));
            return;
        }
        if (isTimeEmpty()) {
            EToastUtils.show(getString(R.string.gateway_timer_error_no_execution));
            return;
        }
        // The timer is marked enabled before sending, so the bean returned after a successful
        // write is enabled.
        mTimerBean.enable = true;
        new SetTimerTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on every return from a child screen, including cancels, before the result is
        // checked.
        BLEFastconHelper.getInstance().stopCloseBLETimer();
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        // Replaces the whole bean with the child's edited copy rather than merging fields.
        mTimerBean = data.getParcelableExtra(FLAG_TIMER);
        refreshView();

        if (requestCode == 113) {
            mLlAddTime.setVisibility(View.GONE);
            mRlTimeInside.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onPreExecute runs on the UI thread before doInBackground, so the heartbeat callback is in
     * place before the first send.
     */
    class SetTimerTask extends AsyncTask<Integer, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingDialog.show();
            BLSBleLight.setOnHeartBeatCallback(mHeatBeatCallback);

        }

        @Override
        protected Boolean doInBackground(Integer... integers) {
            // Builds the hex command string for the timer's target type. Types other than 0, 1 and
            // 2 leave it unchanged.
            String rawCmd = "";
            switch (mTimerBean.type) {
                case 0:
                    // When the target is the configured device itself, flag is set to 1 so the
                    // single self-command path below is used with the raw payload. Any other
                    // device gets its payload wrapped in a single-control payload addressed to
                    // devAddr.
                    if (mTimerBean.devAddr == mDevInfo.addr) {
                        mTimerBean.flag = 1;
                        rawCmd = mTimerBean.payload;
                    } else {
                        rawCmd = BLEFastconHelper.getInstance().getSingleControlPayload(mTimerBean.devAddr,
                                EConvertUtils.hexStr2Bytes(mTimerBean.payload));
                    }
                    break;
                case 1:
                    // The group sceneId depends on groupKind and stays 0 for any kind other than 1
                    // or 2.
                    int sceneId = 0;
                    if (mTimerBean.groupKind == 1) {
                        sceneId = 0xa82a; //调光调色组群
                    } else if (mTimerBean.groupKind == 2) {
                        sceneId = 0xa9eb; //电机组群
                    }
                    rawCmd = BLEFastconHelper.getInstance().getGroupControlPayload(mTimerBean.groupId, sceneId, EConvertUtils
                            .hexStr2Bytes(mTimerBean.payload));
                    break;
                case 2:
                    rawCmd = BLEFastconHelper.getInstance().getScenePayload(mTimerBean.sceneId);
                    break;
            }

            boolean ret = false;
            // Holds the indices of command blocks already acknowledged. It lives outside the retry
            // loop, so a later attempt only resends blocks that are still missing.
            TreeSet<Integer> commonIdx = new TreeSet<>();
            // Success flags persist across retries so finished steps are not resent
            boolean timerSet = false;
            boolean cmdSet = false;

            // Up to five attempts. Each send waits at most five polls of 400 ms, which is 2 s, for
            // a heartbeat. So one attempt costs up to 2 s for the time plus 2 s per command send
            // or block.
            for (int j = 0; j < 5; j++) {
                //设置定时时间
                if (!timerSet) {
                    // Cleared before each send so that a heartbeat from an earlier step is not
                    // taken as this step's acknowledgement.
                    mTimerSetOk.set(false);
                    ELogUtils.i("jyq_rtc", String.format(Locale.ENGLISH, "设置定时时间[%d] -> %s",
                            mTimerBean.idx, JSON.toJSONString(mTimerBean.timeInfo)));
                    BLSBleLight.controlRtcTimerSetTime(0,
                            mDevInfo.addr,
                            mTimerBean.idx,
                            mTimerBean.timeInfo,
                            true,
                            true);
                    for (int i = 0; i < 5; i++) {
                        SystemClock.sleep(400);
                        if (mTimerSetOk.get()) {
                            timerSet = true;
                            break;
                        }
                    }
                }

                //设置定时指令
                if (!cmdSet) {
                    // A nonzero flag selects the one-message self command. Otherwise the command
                    // is split into blocks and sent as a multi-part command for other targets.
                    if (mTimerBean.flag != 0) {
                        ELogUtils.i("jyq_rtc", String.format(Locale.ENGLISH, "设置定时自身指令[%d], payload[%s]",
                                mTimerBean.idx, mTimerBean.payload));
                        byte[] cmd = EConvertUtils.hexStr2Bytes(rawCmd);
                        mTimerSetOk.set(false);
                        BLSBleLight.controlRtcTimerCmdSelf(0,
                                mDevInfo.addr,
                                mTimerBean.idx,
                                cmd.length,
                                cmd,
                                true,
                                true);
                        for (int i = 0; i < 5; i++) {
                            SystemClock.sleep(400);
                            if (mTimerSetOk.get()) {
                                cmdSet = true;
                                break;
                            }
                        }
                    } else {
                        byte[] cmds = EConvertUtils.hexStr2Bytes(rawCmd);
                        // Split with 10 as the block size. Each block is sent with the block count
                        // and its own index, for example count 3 with indices 0, 1 and 2.
                        List<byte[]> listTimer = BLEControlHelper.splitByteArray(cmds, 10);
                        ELogUtils.i("jyq_rtc", String
                                .format(Locale.ENGLISH, "设置定时通用指令[%d], payload[%s], rawCmd[%s]",
                                        mTimerBean.idx, mTimerBean.payload, rawCmd));

                        // A block that gets no heartbeat within 2 s does not stop this loop. The
                        // next block is still sent, and the missing one is retried on the next
                        // attempt.
                        for (int i = 0; i < listTimer.size(); i++) {
                            if (!commonIdx.contains(i)) {
                                byte[] cmd = listTimer.get(i);
                                mTimerSetOk.set(false);
                                ELogUtils.i("jyq_rtc",
                                        String.format(Locale.ENGLISH,
                                                "设置定时通用指令Block[%d/%d], blockPayload[%s]",
                                                i,
                                                listTimer.size(),
                                                EConvertUtils.bytes2HexStr(cmd)));
                                BLSBleLight.controlRtcTimerCmdOthers(0,
                                        mDevInfo.addr,
                                        mTimerBean.idx,
                                        listTimer.size(),
                                        i,
                                        cmd.length,
                                        cmd,
                                        true,
                                        true);
                                for (int k = 0; k < 5; k++) {
                                    SystemClock.sleep(400);
                                    if (mTimerSetOk.get()) {
                                        commonIdx.add(i);
                                        // cmdSet becomes true only when every block index has been
                                        // acknowledged, in this attempt or an earlier one.
                                        if (commonIdx.size() == listTimer.size()) {
                                            cmdSet = true;
                                        }
                                        break;
                                    }
                                }
                                // Can only be true after the last missing block is acknowledged,
                                // so this break just ends the loop early.
                                if (cmdSet) {
                                    break;
                                }
                            }
                        }

                    }
                }

                // Success needs both the time and the command acknowledged. If either is still
                // missing after five attempts, the task returns false.
                if (timerSet && cmdSet) {
                    ret = true;
                    break;
                }
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The task can finish after the activity is gone, in which case no dialog or result is
            // touched.
            if (isDestroyed()) {
                return;
            }
            mLoadingDialog.dismiss();
            if (result) {
                Intent intent = new Intent();
                intent.putExtra(FLAG_TIMER, mTimerBean);
                // Returns the bean as sent, including enable, any name filled from the target and
                // the flag chosen above, for the caller to store.
                setResult(RESULT_OK, intent);
                back();
            } else {
                // On failure the activity stays open with the edited bean, so the user can press
                // save again.
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
            }
        }
    }
}
