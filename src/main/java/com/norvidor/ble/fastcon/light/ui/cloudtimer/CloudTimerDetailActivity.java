/*
 * Creates or edits one gateway timer and saves it to the gateway. initData reads the gateway, an
 * optional timer and the existing timer list from the intent, and sets mTimerBean, mIsNew and
 * mIsNormalPad, which every later step reads. refreshView draws the bean's target, command text,
 * time, repeat days and icon. Each row opens a sub-screen with the current bean, and
 * onActivityResult swaps in the bean it returns. Saving uploads the whole rebuilt timer list to a
 * plain pad through DataUploadHelper, or sends a single add or modify through GatewayTimerHelper
 * for any other gateway.
 */
package com.norvidor.ble.fastcon.light.ui.cloudtimer;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.BLEGWTimerInfo;
import cn.com.broadlink.blelight.bean.BLEGWTimerSetResult;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.helper.GatewayTimerHelper;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.CloudTimerBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.CloudTimerConvertHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.DevConvertHelper;
import com.norvidor.ble.fastcon.light.helper.RmCustomDevBtnNameHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CloudTimerDetailActivity extends ETitleActivity {
    /**
     * Intent extra keys. FLAG_TIMER also carries the edited bean back from the sub-screens,
     * because onActivityResult reads the same key.
     */
    public static final       String      FLAG_TIMER      = "FLAG_TIMER";
    public static final       String      FLAG_DEV        = "FLAG_DEV";
    public static final       String      FLAG_TIMER_LIST = "FLAG_TIMER_LIST";
    public static final       String      FLAG_NAME       = "FLAG_NAME";
    private                   LinearLayout mLlAddTime;
    private                   LinearLayout mLlAdd;
    private                   ImageView   mIvExeIcon;
    private                   TextView    mTvTime;
    private                   TextView    mTvRepeat;
    private                   TextView    mTvSave;
    private                   TextView    mTvExeName;
    private                   TextView    mTvExeVal;
    private                   ImageView   mIvExeRight;
    private                   RelativeLayout mRlExeContent;
    private                   TextView    mTvState;
    private                   TextView    mTvName;
    private                   TextView    mTvRoom;
    private                   RelativeLayout mRlTimeInside;
    private                   RelativeLayout mRlTime;
    private                   ConstraintLayout mLlName;
    private                   ImageView   mIvRight;

    /**
     * Working copy of the timer being edited; every sub-screen result replaces it as a whole
     * rather than merging fields.
     */
    private                    CloudTimerBean      mTimerBean;
    private                    DeviceInfo          mGateway;
    /**
     * True when no timer came in the intent; it picks the title, the add versus modify call, and
     * whether the plain-pad list is appended to or patched.
     */
    private                    boolean             mIsNew          = false;
    private                    BLProgressDialog    mProgressDialog;
    /**
     * Timers already on the gateway, as passed in the intent; the plain-pad save rebuilds its
     * upload from this list.
     */
    private                    ArrayList<CloudTimerBean>  mTimerList;
    /**
     * Reset in initData; true only for a smart-pad gateway with an empty version string.
     */
    private                    boolean             mIsNormalPad    = true;

    @Override
    protected int provideLayout() {
        return R.layout.activity_cloud_timer_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the timer callback held by BLSBleLight when this screen is destroyed.
        BLSBleLight.setOnTimerCallback(null);
    }

    @Override
    protected void initData() {
        mGateway = getIntent().getParcelableExtra(FLAG_DEV);
        mTimerBean = getIntent().getParcelableExtra(FLAG_TIMER);
        mTimerList = getIntent().getParcelableArrayListExtra(FLAG_TIMER_LIST);
        // mGateway is dereferenced here, so the FLAG_DEV extra has to be present. A smart-pad type
        // with a null or empty version counts as a plain pad; every other gateway takes the SDK
        // add/modify path.
        mIsNormalPad = BLEFastconHelper.isSmartPad(mGateway.getType()) && TextUtils.isEmpty(mGateway.version);
        if (mTimerBean == null) {
            mIsNew = true;
            mTimerBean = new CloudTimerBean();
            String name = getIntent().getStringExtra(FLAG_NAME);
            // Falls back to the generic timer label when the caller passes no name.
            mTimerBean.name = name == null ? getString(R.string.device_fun_timer) : name;
            // 配置普通面板闹钟id
            if(mIsNormalPad){
                // A new timer on a plain pad gets a local id in the range 0 to 99999, taken from
                // this thread's CPU time in milliseconds and moved past any id already in the list.
                // An edit later matches timers by this id, so it must not be shared.
                int id = (int)(SystemClock.currentThreadTimeMillis() % 100000);
                // Steps upward until it finds an id no listed timer uses, wrapping 99999 back to
                // 0. For example, a thread time of 123456 ms gives 23456; if 23456 is taken, 23457
                // is tried next.
                while (isTimerIdUsed(id)) {
                    id = (id + 1) % 100000;
                }
                mTimerBean.id = id;
            }
        }
    }

    /**
     * Linear scan of mTimerList by id; a null list means no id is taken.
     */
    private boolean isTimerIdUsed(int id) {
        if (mTimerList == null) {
            return false;
        }
        for (CloudTimerBean timer : mTimerList) {
            if (timer.id == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Despite its name, this checks the action, not the time: true when the bean has no payload,
     * no scene id and no group id. refreshView uses it to show the add prompt, and setTimer uses
     * it to refuse saving.
     */
    private boolean isTimeEmpty() {
        return mTimerBean.payload == null && mTimerBean.sceneId == 0 && mTimerBean.groupId == 0;
    }

    @Override
    protected void initView() {
        mIvRight = findViewById(R.id.iv_right);
        mTvTime = findViewById(R.id.tv_time);
        mTvRepeat = findViewById(R.id.tv_repeat);
        this.mLlAdd = findViewById(R.id.ll_add);
        mRlExeContent = findViewById(R.id.rl_exe_content);
        mIvExeIcon = findViewById(R.id.iv_exe_icon);
        mIvExeRight = findViewById(R.id.iv_exe_right);
        mTvExeName = findViewById(R.id.tv_exe_name);
        mTvExeVal = findViewById(R.id.tv_exe_val);
        mTvSave = findViewById(R.id.tv_save);
        mRlTime = findViewById(R.id.rl_time);
        mTvName = findViewById(R.id.tv_name);
        this.mTvState = findViewById(R.id.tv_state);
        this.mTvRoom = this.findViewById(R.id.tv_room);
        this.mLlName = this.findViewById(R.id.rl_content);
        this.mLlAddTime = this.findViewById(R.id.ll_add_time);
        this.mRlTimeInside = this.findViewById(R.id.rl_time_inside);
        this.mTvName.setText(R.string.gateway_timer_name);
        mProgressDialog = BLProgressDialog.createDialog(mActivity);

        // A new timer shows the "add time" prompt in place of the time row until a time comes back
        // with request 113. setTimer refuses to save while that prompt is visible.
        if (mIsNew) {
            this.setTitle(R.string.gateway_timer_add);
            this.mLlAddTime.setVisibility(View.VISIBLE);
            this.mRlTimeInside.setVisibility(View.GONE);
        } else {
            this.setTitle(R.string.device_fun_timer);
            this.mLlAddTime.setVisibility(View.GONE);
            this.mRlTimeInside.setVisibility(View.VISIBLE);
        }
        this.refreshView();
        this.queryRmCustomBtnName();
    }

    /**
     * Collects the ids of the sub-devices returned for room 0 and asks RmCustomDevBtnNameHelper to
     * load their custom button names. On success the command text is redrawn on the UI thread,
     * since the callback may not arrive on it.
     */
    private void queryRmCustomBtnName() {
        List<DeviceInfo> list = StorageHelper.devQueryRmSubListByRoom(0);
        List<String> devIdList = new ArrayList<>();
        for (DeviceInfo info : list) {
            devIdList.add(info.did);
        }
        RmCustomDevBtnNameHelper.query(devIdList, new SimpleCallback<Boolean>() {
            @Override
            public boolean onCallback(Boolean isSuccess) {
                if (isSuccess) {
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
     * Shows the add prompt when no action is set; otherwise shows the target's room, name and
     * command text. The header, time and repeat text and the icon are then set in both cases.
     */
    private void refreshView() {
        if (isTimeEmpty()) {
            mLlAdd.setVisibility(View.VISIBLE);
            mRlExeContent.setVisibility(View.GONE);
        } else {
            mLlAdd.setVisibility(View.GONE);
            mRlExeContent.setVisibility(View.VISIBLE);

            // The room label is hidden when the bean's roomId matches no stored room.
            RoomInfo roomInfo = StorageHelper.roomQueryById(mActivity, mTimerBean.roomId);
            if (roomInfo != null) {
                mTvRoom.setVisibility(View.VISIBLE);
                mTvRoom.setText(roomInfo.getName());
            } else {
                mTvRoom.setVisibility(View.GONE);
            }

            // Type 0 is a device, unless groupKind is 7, where it is looked up as a group. Type 1
            // is a group and type 2 is a scene, which has no command text. When the lookup fails,
            // the bean's own name is shown. When the bean's name is empty, the target's name is
            // copied into it, so that name is what gets saved.
            switch (mTimerBean.type) {
                case 0:
                    if (mTimerBean.groupKind == 7) {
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
                    } else {
                        DeviceInfo deviceInfo = BLEControlHelper.getInstance().getDevByAddr(mTimerBean.devAddr);
                        if (deviceInfo != null) {
                            mTvExeName.setText(deviceInfo.name);
                            if (TextUtils.isEmpty(mTimerBean.name)) {
                                mTimerBean.name = deviceInfo.name;
                            }
                        } else {
                            mTvExeName.setText(mTimerBean.name);
                        }
                        mTvExeVal.setText(mTimerBean.parseCmdDesc());
                    }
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
                    if(sceneInfo != null){
                        mTvExeName.setText(sceneInfo.name);
                        if (TextUtils.isEmpty(mTimerBean.name)) {
                            mTimerBean.name = sceneInfo.name;
                        }
                    }else{
                        mTvExeName.setText(mTimerBean.name);
                    }
                    mTvExeVal.setText("");
                    break;
                default:
                    break;
            }
        }
        // Set after the switch so that a name just copied from the target shows in the header.
        mTvState.setText(mTimerBean.name);
        mTvTime.setText(mTimerBean.parseTime());
        mTvRepeat.setText(mTimerBean.parseWeek());

        // A positive bean icon is used ahead of the type's default. Only a scene with its own icon
        // gets the circle background. The scene default icon leaves the current background
        // unchanged, while the other types clear it. Type 3 always uses the cycle icon.
        switch (mTimerBean.type) {
            case 0:
                mIvExeIcon.setImageResource((mTimerBean.icon > 0 ? mTimerBean.icon : R.mipmap.icon_type_bulb));
                mIvExeIcon.setBackgroundResource(0);
                break;
            case 1:
                mIvExeIcon.setImageResource((mTimerBean.icon > 0 ? mTimerBean.icon : getGroupIcon()));
                mIvExeIcon.setBackgroundResource(0);
                break;
            case 2:
                if(mTimerBean.icon > 0){
                    mIvExeIcon.setImageResource(mTimerBean.icon);
                    mIvExeIcon.setBackgroundResource(R.drawable.shape_circle_scene_3);
                } else {
                    mIvExeIcon.setImageResource(R.mipmap.tab_scene);
                }
                break;
            case 3:
                mIvExeIcon.setImageResource(R.mipmap.icon_gateway_cycle_mde);
                mIvExeIcon.setBackgroundResource(0);
                break;
            default:
                break;
        }
    }

    /**
     * groupKind 1 maps to the light cluster icon, 2 to the curtain cluster icon, and any other
     * kind to the generic group icon.
     */
    private int getGroupIcon() {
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
        this.mLlAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Request codes: 111 picks an action from the add prompt, 112 changes the current
                // action, and 113 picks the time. onActivityResult treats only 113 specially; 111
                // and 112 both just replace the bean.
                EActivityStartHelper
                        .build(mActivity, CloudTimerSelectExeActivity.class)
                        .withParcelable(FLAG_TIMER, mTimerBean)
                        .withParcelable(FLAG_DEV, mGateway)
                        .navigation(111);
            }
        });
        this.mRlExeContent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper
                        .build(mActivity, CloudTimerSelectExeActivity.class)
                        .withParcelable(FLAG_TIMER, mTimerBean)
                        .withParcelable(FLAG_DEV, mGateway)
                        .navigation(112);
            }
        });
        this.mRlTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper
                        .build(mActivity, CloudTimerTimeActivity.class)
                        .withParcelable(FLAG_TIMER, mTimerBean)
                        .navigation(113);
            }
        });
        this.mLlName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The 32 passed to the dialog is checked again below as a UTF-8 byte count. For
                // example, 11 characters of three bytes each make 33 bytes and are rejected. The
                // callback returns false on an empty or too-long name and true once the name is
                // applied.
                EEditAlert.show(mActivity, getString(R.string.common_change_name), mTimerBean.name, 32, "", new SimpleCallback<String>() {
                    @Override
                    public boolean onCallback(String name) {
                        if (TextUtils.isEmpty(name)) {
                            EToastUtils.show(getString(R.string.toast_name_null));
                            return false;
                        }
                        int lens = name.getBytes(StandardCharsets.UTF_8).length;
                        ELogUtils.i("jyq_cloud_timer", "name len: " + lens);
                        if (lens > 32) {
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
     * Refuses to save while no time or no action has been chosen, then shows a fresh progress
     * dialog before starting the upload.
     */
    private void setTimer() {
        if (mLlAddTime.getVisibility() == View.VISIBLE) {
            EToastUtils.show(getString(R.string.gateway_timer_error_date_empty));
            return;
        }
        if (isTimeEmpty()) {
            EToastUtils.show(getString(R.string.gateway_timer_error_no_execution));
            return;
        }
        mProgressDialog = BLProgressDialog.createDialog(mActivity);
        mProgressDialog.show();
        // Used only on the SDK path. Success needs status 0 and a non-null idlist; any other
        // result shows the error text built from the status and message. The dialog is dismissed
        // in both cases.
        cn.com.broadlink.blelight.bean.SimpleCallback<BLEGWTimerSetResult> simpleCallback = new cn.com.broadlink.blelight.bean.SimpleCallback<BLEGWTimerSetResult>() {
            @Override
            public void onCallback(BLEGWTimerSetResult bleGwTimerSetResult) {
                mProgressDialog.dismiss();
                if (bleGwTimerSetResult.status == 0 && bleGwTimerSetResult.idlist != null) {
                    EToastUtils.showSuccess();
                    back();
                } else {
                    EToastUtils.show(EAppUtils.getErrStr(bleGwTimerSetResult.status, bleGwTimerSetResult.msg));
                }
            }
        };

        // The saved timer is always stored as enabled, whatever state it had before, and the flag
        // is set before conversion so the SDK object carries it.
        mTimerBean.enable = true;
        BLEGWTimerInfo gwTimerInfo = CloudTimerConvertHelper.app2Sdk(mTimerBean);

        // 普通面板走自己协议设置闹钟
        if(mIsNormalPad){
            List<BLEGWTimerInfo> list = new ArrayList<>();
            if(mIsNew){
                // 原来的闹钟
                for(CloudTimerBean timer:mTimerList){
                    list.add(CloudTimerConvertHelper.app2Sdk(timer));
                }
                // 新的闹钟
                list.add(gwTimerInfo);
            }else{
                // 修改的闹钟
                for(CloudTimerBean timer : mTimerList){
                    if(timer.id == mTimerBean.id){
                        list.add(gwTimerInfo);
                    }else{
                        list.add(CloudTimerConvertHelper.app2Sdk(timer));
                    }
                }
            }
            // On success the data is pushed to the cloud before leaving the screen; on failure a
            // generic 3001 error is shown and the screen stays open.
            DataUploadHelper.getInstance().uploadTimer2SmartPad(mGateway, list, new SimpleCallback<Boolean>() {
                @Override
                public boolean onCallback(Boolean isSuccess) {
                    mProgressDialog.dismiss();
                    if(isSuccess){
                        EToastUtils.showSuccess();
                        DataUploadHelper.getInstance().uploadToCloud();
                        back();
                    }else{
                        EToastUtils.show(R.string.common_error_3001);
                    }
                    return false;
                }
            });
        }else{
            // Other gateways take a single add or modify call with the converted device, and the
            // result is handled by simpleCallback.
            if (mIsNew) {
                GatewayTimerHelper.addTimer(DevConvertHelper.appDev2SdkDev(mGateway), gwTimerInfo, simpleCallback);
            } else {
                GatewayTimerHelper.modifyTimer(DevConvertHelper.appDev2SdkDev(mGateway), gwTimerInfo, simpleCallback);
            }
        }

    }

    /**
     * Acts only on RESULT_OK with a data intent, and replaces the whole bean, so each sub-screen
     * must return the full timer under FLAG_TIMER. A returned time (113) also swaps the add-time
     * prompt for the time row, which unblocks saving.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            mTimerBean = data.getParcelableExtra(FLAG_TIMER);
            refreshView();
            if (requestCode == 113) {
                mLlAddTime.setVisibility(View.GONE);
                mRlTimeInside.setVisibility(View.VISIBLE);
            }
        }
    }
}
