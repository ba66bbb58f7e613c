/*
 * Shows and edits the devices tied to the room scene returned by BfcfHelper.getBfcfScene():
 * trigger panels, devices whose stored command contains "|arm" and devices whose command contains
 * "|disarm". initData loads the three lists from StorageHelper, refreshView flattens them into
 * mContentList with title and "add" rows, and MyDevAdapter renders that shared list by each Bean's
 * type. Row clicks open a selector or a per-type editor under a request code, and onActivityResult
 * reloads only the lists that code covers before rebuilding the rows. The done button applies the
 * scene, back() may save it, and when StorageHelper.isPhoneB() is true the screen offers no
 * editing.
 */
package com.norvidor.ble.fastcon.light.ui.bfcf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.VGroupBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.RmCustomDevBtnNameHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.cyclescene.CycleSceneListActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomSceneChange;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentAcActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentCommonRmActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentDryHubActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentFanActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentLightActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentRelayPanelActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentSoundRmActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentTvRmActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneSelectDevActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneTogglePanelActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BfcfDetailActivity extends ETitleActivity {
    /**
     * Request codes passed to navigation(); onActivityResult maps SELECT_PANEL to a trigger reload
     * and SELECT_BF or SELECT_CF to an action-list reload, so each launched screen must use the
     * code of the list it changes.
     */
    public static final int SELECT_PANEL = 0x70;
    public static final int SELECT_BF    = 0x71;
    public static final int SELECT_CF    = 0x72;

    /**
     * Done button; its label and its click both follow StorageHelper.readBfcfFlag().
     */
    private TextView       mTvDone;
    private RecyclerView   mRvPanel;
    private MyDevAdapter   mPanelAdapter;
    /**
     * Action rows whose command contains "|disarm"; filled only by reloadActDev.
     */
    private List<DeviceSceneInfo> mDevCfList        = new ArrayList<>();
    /**
     * Action rows whose command contains "|arm"; filled only by reloadActDev and also the source
     * for queryRmCustomBtnName.
     */
    private List<DeviceSceneInfo> mDevBfList        = new ArrayList<>();
    /**
     * Trigger panel rows for the scene, filled by reloadTriggerDev.
     */
    private List<DeviceSceneInfo> mTogglerList      = new ArrayList<>();
    /**
     * Flat row list shared by reference with MyDevAdapter and the item decoration, so refreshView
     * clears and refills this same instance instead of replacing it.
     */
    private List<Bean>            mContentList      = new ArrayList<>();
    /**
     * Scene all three lists belong to; its sceneId keys every StorageHelper query, so it must be
     * set before either reload method runs.
     */
    private RoomSceneInfo         mRoomSceneInfo;

    /**
     * Gates the save prompt in back(); while false, leaving the screen skips the dialog.
     */
    private boolean               mIsChangeAny      = false;

    @Override
    protected int provideLayout() {
        return R.layout.activity_bfcf_detail;
    }

    @Override
    protected void initData() {
        // The reloads below read mRoomSceneInfo.sceneId, so the scene must be fetched first.
        mRoomSceneInfo   = BfcfHelper.getBfcfScene();

        reloadTriggerDev();
        reloadActDev();
    }

    private void reloadTriggerDev() {
        // Cleared first so that a reload after returning from an editor replaces the rows instead
        // of appending duplicates.
        mTogglerList.clear();
        StorageHelper.queryDevScene(mRoomSceneInfo.sceneId, mTogglerList, true);
    }

    private void reloadActDev() {
        mDevBfList.clear();
        mDevCfList.clear();
        // Queried into a temporary list because one query returns both action kinds, which are
        // then split by the suffix in their command.
        List<DeviceSceneInfo> list = new ArrayList<>();
        StorageHelper.queryDevScene(mRoomSceneInfo.sceneId, list, false);
        for (DeviceSceneInfo devSceneInfo : list) {
            // Entries with a null or empty command are dropped, as are commands holding neither
            // suffix; for example "X|arm" goes to the arm list, "X|disarm" to the disarm list, and
            // "X" to neither.
            if (TextUtils.isEmpty(devSceneInfo.command)) {
                continue;
            }
            if (devSceneInfo.command.contains("|arm")) {
                mDevBfList.add(devSceneInfo);
            } else if (devSceneInfo.command.contains("|disarm")) {
                mDevCfList.add(devSceneInfo);
            }
        }
        // Runs after every action reload, so custom button names are fetched again whenever the
        // arm list changes.
        queryRmCustomBtnName();
    }

    private void queryRmCustomBtnName() {
        // Only arm-list entries are collected, and only those whose did contains "_", whose device
        // is found, and whose type is one of the two listed values; an empty list is still passed
        // to the helper.
        List<String> deviceIdList = new ArrayList<>();
        for (DeviceSceneInfo sceneInfo : mDevBfList) {
            if (sceneInfo.did.contains("_")) {
                DeviceInfo deviceInfo = BLEControlHelper.getInstance().getDevById(sceneInfo.did);
                if (deviceInfo == null) {
                    continue;
                }
                if (deviceInfo.getType() == 45534 || deviceInfo.getType() == 44850) {
                    deviceIdList.add(sceneInfo.did);
                }
            }
        }

        RmCustomDevBtnNameHelper.query(deviceIdList, new SimpleCallback<Boolean>() {
            @Override
            public boolean onCallback(Boolean success) {
                // The adapter may not exist yet, so the refresh is skipped when it is null; on
                // success the redraw is posted to the UI thread through runOnUiThread.
                if (success && mPanelAdapter != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPanelAdapter.notifyDataSetChanged();
                        }
                    });
                }
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        setTitle(R.string.sound_light_alarm_alarm);
        setBodyFullScreen();
        // Kept in the inherited field so BfcfHelper.setScene can show it while the done action
        // runs.
        mLoadingDialog   = BLProgressDialog.createDialog(mActivity);

        mTvDone          = findViewById(R.id.tv_save);
        mRvPanel   = findViewById(R.id.rv_content);
        mPanelAdapter = new MyDevAdapter();

        mRvPanel.setLayoutManager(new LinearLayoutManager(mActivity));
        // The decoration receives mContentList itself, which is why that list object must never be
        // reassigned.
        mRvPanel.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mContentList, true, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 5f), 0, 0, 0));
        mRvPanel.setAdapter(mPanelAdapter);

        // Flag 1 and 2 pick the done label; any other value leaves the label from the layout, and
        // setListener treats it as a plain back.
        int bfcfFlag = StorageHelper.readBfcfFlag();
        switch (bfcfFlag) {
            case 1:
                mTvDone.setText(R.string.sound_light_alarm_bf);
                break;
            case 2:
                mTvDone.setText(R.string.sound_light_alarm_cf);
                break;
        }

        // Builds the rows from the lists loaded in initData; the adapter was attached just above,
        // so the notify inside reaches it.
        refreshView();

        // With isPhoneB() true the done button is hidden and no row click listener is installed,
        // so rows cannot open editors.
        if (StorageHelper.isPhoneB()) {
            mTvDone.setVisibility(View.GONE);
        } else {
            mPanelAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
                @Override
                public void onClick(int position, int action) {
                    // Title and add rows carry a null dev, so sceneInfo is null for them and only
                    // the add actions below use the click.
                    DeviceSceneInfo sceneInfo                                       = mPanelAdapter.getItem(position).dev;
                    // Strip the "|arm" / "|disarm" suffix from the stored command
                    if (sceneInfo != null && !TextUtils.isEmpty(sceneInfo.command)) {
                        // split with limit 2 keeps the text before the first "|", e.g. "abc|arm"
                        // becomes "abc"; the object stays in the list, so the stripped command is
                        // what later binds and editors see until the next reload.
                        sceneInfo.command = sceneInfo.command.split("\\|", 2)[0];
                    }
                    DeviceInfo      deviceInfo                                           = null;
                    switch (action) {
                        case MyDevAdapter.TYPE_TRIGGER:
                            // A trigger whose device is no longer found by id opens nothing.
                            deviceInfo = BLEControlHelper.getInstance().getDevById(sceneInfo.did);
                            if (deviceInfo == null) {
                                break;
                            }
                            // The trigger editor returns under SELECT_PANEL, so only trigger rows
                            // reload afterwards.
                            EActivityStartHelper.build(mActivity, SceneTogglePanelActivity.class)
                                    .withParcelable("FLAG_DATA", deviceInfo)
                                    .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                    .withParcelable("FLAG_PANEL_BTN", sceneInfo)
                                    .navigation(SELECT_PANEL);
                            break;
                        case MyDevAdapter.TYPE_ADD_TRIGGER:
                            gotoSelectPanelActivity();
                            break;
                        case MyDevAdapter.TYPE_ADD_BF:
                            gotoSelectDevActivity(true);
                            break;
                        case MyDevAdapter.TYPE_ADD_CF:
                            gotoSelectDevActivity(false);
                            break;
                        case MyDevAdapter.TYPE_BF:
                        case MyDevAdapter.TYPE_CF:
                            deviceInfo = BLEControlHelper.getInstance().getDevById(sceneInfo.did);
                            if (deviceInfo == null) {
                                break;
                            }
                            // Flag 1 for arm rows and 2 for disarm rows; the same value picks
                            // SELECT_BF or SELECT_CF so onActivityResult reloads the action lists.
                            int bfcfFlag = action == MyDevAdapter.TYPE_BF ? 1 : 2;
                            // Exactly one editor is chosen per device type, checked in this order;
                            // a type that matches no branch opens nothing. A row whose device is
                            // not found by id opens nothing either.
                            if (BLEControlHelper.isLight(deviceInfo.getType())) {
                                EActivityStartHelper.build(mActivity, SceneContentLightActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneInfo)
                                        .withInt("FLAG_BF_CF_FLAG", bfcfFlag)
                                        .navigation(bfcfFlag == 1 ? SELECT_BF : SELECT_CF);
                            } else if (deviceInfo.getType() == 45165) {
                                EActivityStartHelper.build(mActivity, SceneContentDryHubActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneInfo)
                                        .withInt("FLAG_BF_CF_FLAG", bfcfFlag)
                                        .navigation(bfcfFlag == 1 ? SELECT_BF : SELECT_CF);
                            } else if (BLEFastconHelper.isSocket(deviceInfo.getType()) || BLEControlHelper.isRelayPanel(deviceInfo.getType())) {
                                EActivityStartHelper.build(mActivity, SceneContentRelayPanelActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneInfo)
                                        .withInt("FLAG_BF_CF_FLAG", bfcfFlag)
                                        .navigation(bfcfFlag == 1 ? SELECT_BF : SELECT_CF);
                            } else if (BLEControlHelper.isCurtain(deviceInfo.getType())) {
                                // The curtain editor class is not fixed here but chosen by
                                // routinCurtainSceneActivity from the device type.
                                EActivityStartHelper.build(mActivity, BLEControlHelper.routinCurtainSceneActivity(deviceInfo.getType()))
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneInfo)
                                        .withInt("FLAG_BF_CF_FLAG", bfcfFlag)
                                        .navigation(bfcfFlag == 1 ? SELECT_BF : SELECT_CF);
                            } else if (BLEControlHelper.isAc(deviceInfo.getType())) {
                                EActivityStartHelper.build(mActivity, SceneContentAcActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneInfo)
                                        .withInt("FLAG_BF_CF_FLAG", bfcfFlag)
                                        .navigation(bfcfFlag == 1 ? SELECT_BF : SELECT_CF);
                            } else if (deviceInfo.getType() == 44049) {
                                EActivityStartHelper.build(mActivity, SceneContentFanActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneInfo)
                                        .withInt("FLAG_BF_CF_FLAG", bfcfFlag)
                                        .navigation(bfcfFlag == 1 ? SELECT_BF : SELECT_CF);
                            } else if (BLEControlHelper.isGateway(deviceInfo.getType())) {
                                EActivityStartHelper.build(mActivity, CycleSceneListActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneInfo)
                                        .withInt("FLAG_BF_CF_FLAG", bfcfFlag)
                                        .navigation(bfcfFlag == 1 ? SELECT_BF : SELECT_CF);
                            } else if (deviceInfo.getType() == 45558) {
                                EActivityStartHelper.build(mActivity, SceneContentBfcfActivity.class)
                                        .withParcelable("FLAG_DATA", deviceInfo)
                                        .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                        .withParcelable("FLAG_PANEL_BTN", sceneInfo)
                                        .withInt("FLAG_BF_CF_FLAG", bfcfFlag)
                                        .navigation(bfcfFlag == 1 ? SELECT_BF : SELECT_CF);
                            } else if (BLEControlHelper.isRmSubDev(deviceInfo.getType())) {
                                // Remote sub-devices get a second dispatch on exact type: the six
                                // listed types open the TV editor, 45660 the sound editor, and
                                // every other sub-device type the common editor.
                                switch (deviceInfo.getType()) {
                                    case 44843:
                                    case 44844:
                                    case 44845:
                                    case 44847:
                                    case 45657:
                                    case 45661:
                                        EActivityStartHelper.build(mActivity, SceneContentTvRmActivity.class)
                                                .withParcelable("FLAG_DATA", deviceInfo)
                                                .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                                .withParcelable("FLAG_PANEL_BTN", sceneInfo)
                                                .withInt("FLAG_BF_CF_FLAG", bfcfFlag)
                                                .navigation(bfcfFlag == 1 ? SELECT_BF : SELECT_CF);
                                        break;
                                    case 45660:
                                        EActivityStartHelper.build(mActivity, SceneContentSoundRmActivity.class)
                                                .withParcelable("FLAG_DATA", deviceInfo)
                                                .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                                .withParcelable("FLAG_PANEL_BTN", sceneInfo)
                                                .withInt("FLAG_BF_CF_FLAG", bfcfFlag)
                                                .navigation(bfcfFlag == 1 ? SELECT_BF : SELECT_CF);
                                        break;
                                    default:
                                        EActivityStartHelper.build(mActivity, SceneContentCommonRmActivity.class)
                                                .withParcelable("FLAG_DATA", deviceInfo)
                                                .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                                .withParcelable("FLAG_PANEL_BTN", sceneInfo)
                                                .withInt("FLAG_BF_CF_FLAG", bfcfFlag)
                                                .navigation(bfcfFlag == 1 ? SELECT_BF : SELECT_CF);
                                        break;
                                }
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void setListener() {
        // OnSingleClickListener is used so a rapid second tap does not start a second setScene.
        mTvDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The flag is read again at click time rather than reusing the value read in
                // initView.
                int flag = StorageHelper.readBfcfFlag();
                switch (flag) {
                    case 1:
                        // true for flag 1 and false for flag 2; the flag is stored again, a
                        // success toast shown and the screen left only inside the callback, so a
                        // setScene that never calls back keeps the screen open.
                        BfcfHelper.setScene(mLoadingDialog, true, new SimpleCallback<Void>() {
                            @Override
                            public boolean onCallback(Void aVoid) {
                                StorageHelper.saveBfcfFlag(1);
                                EToastUtils.showSuccess();
                                back();
                                return false;
                            }
                        });
                        break;
                    case 2:
                        BfcfHelper.setScene(mLoadingDialog, false, new SimpleCallback<Void>() {
                            @Override
                            public boolean onCallback(Void aVoid) {
                                StorageHelper.saveBfcfFlag(2);
                                EToastUtils.showSuccess();
                                back();
                                return false;
                            }
                        });
                        break;
                    default:
                        // With no flag 1 or 2 the button only leaves, through the same back() path
                        // as the system back.
                        back();
                        break;
                }
            }
        });
    }

    private void gotoSelectDevActivity(boolean isBf) {
        // The dids already in the chosen list are passed so the selector knows the current
        // selection; selecting arm passes only arm dids and selecting disarm only disarm dids.
        ArrayList<String> selectDid = new ArrayList<>();
        for (DeviceSceneInfo sceneInfo : isBf ? mDevBfList : mDevCfList) {
            selectDid.add(sceneInfo.did);
        }
        // FLAG_IS_PANEL false plus the 1 or 2 flag makes this the action selector; the request
        // code matches so the action lists reload on return.
        EActivityStartHelper.build(mActivity, SceneSelectDevActivity.class)
                .withBoolean("FLAG_IS_PANEL", false)
                .withStringArray("FLAG_SELECTED_DID_LIST", selectDid)
                .withParcelable("FLAG_DATA", mRoomSceneInfo)
                .withInt("FLAG_BF_CF_FLAG", isBf ? 1 : 2)
                .navigation(isBf ? SELECT_BF : SELECT_CF);
    }

    private void gotoSelectPanelActivity() {
        // Same selector screen as for actions, but in panel mode and without a selected-did list
        // or flag; returns under SELECT_PANEL.
        EActivityStartHelper.build(mActivity, SceneSelectDevActivity.class)
                .withBoolean("FLAG_IS_PANEL", true)
                .withParcelable("FLAG_DATA", mRoomSceneInfo)
                .navigation(SELECT_PANEL);
    }

    /**
     * Rebuilds the flat list in a fixed order of three sections, each a title row followed by its
     * device rows, or by one add row when that list is empty and isPhoneB() is false; e.g. one
     * trigger and no actions gives TITLE_TRIGGER, TRIGGER, TITLE_BF, ADD_BF, TITLE_CF, ADD_CF.
     */
    private void refreshView() {
        mContentList.clear();
        mContentList.add(new Bean(MyDevAdapter.TYPE_TITLE_TRIGGER));
        // With isPhoneB() true an empty section shows only its title, since the add row is never
        // added.
        if (!mTogglerList.isEmpty() || StorageHelper.isPhoneB()) {
            for (DeviceSceneInfo device : mTogglerList) {
                mContentList.add(new Bean(MyDevAdapter.TYPE_TRIGGER, device));
            }
        } else {
            mContentList.add(new Bean(MyDevAdapter.TYPE_ADD_TRIGGER));
        }

        mContentList.add(new Bean(MyDevAdapter.TYPE_TITLE_BF));
        if (!mDevBfList.isEmpty() || StorageHelper.isPhoneB()) {
            for (DeviceSceneInfo device : mDevBfList) {
                mContentList.add(new Bean(MyDevAdapter.TYPE_BF, device));
            }
        } else {
            mContentList.add(new Bean(MyDevAdapter.TYPE_ADD_BF));
        }

        mContentList.add(new Bean(MyDevAdapter.TYPE_TITLE_CF));
        if (!mDevCfList.isEmpty() || StorageHelper.isPhoneB()) {
            for (DeviceSceneInfo device : mDevCfList) {
                mContentList.add(new Bean(MyDevAdapter.TYPE_CF, device));
            }
        } else {
            mContentList.add(new Bean(MyDevAdapter.TYPE_ADD_CF));
        }

        // A full notify is used because rows of any type may have been inserted or removed.
        mPanelAdapter.notifyDataSetChanged();
    }

    @Override
    protected void back() {
        // This branch finishes without the save prompt and without calling super.back().
        if (StorageHelper.isPhoneB()) {
            finish();
            return;
        }
        // Nothing flagged as changed, so the base class handles leaving as usual.
        if (!mIsChangeAny) {
            super.back();
            return;
        }
        // The positive button saves then finishes; the negative button finishes without saving.
        EAlertUtils.showSimpleDialog(getString(R.string.alert_exit_scene_detail),
                R.string.common_save,
                R.string.common_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishAfterSave();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }
        );
    }

    private void finishAfterSave() {
        // On a failed update only a fail toast is shown and the activity stays open, so the user
        // can retry or cancel.
        if (StorageHelper.updateRoomScene(mRoomSceneInfo)) {
            // The event carries the updated scene so other screens subscribed to
            // EventRoomSceneChange can refresh; it is posted only after a successful update.
            EventBus.getDefault().post(new EventRoomSceneChange(mRoomSceneInfo));
            EToastUtils.showSuccess();
            finish();
        } else {
            EToastUtils.showFail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent is treated as a cancelled pick, so no reload happens; other request
        // codes are ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PANEL && data != null) {
            reloadTriggerDev();
            refreshView();
        } else if ((requestCode == SELECT_BF || requestCode == SELECT_CF) && data != null) {
            reloadActDev();
            refreshView();
        }
    }

    /**
     * One row of mContentList: type is one of the MyDevAdapter TYPE_ constants and dev is set only
     * for trigger, arm and disarm rows.
     */
    static class Bean {
        public int              type;
        public DeviceSceneInfo dev;

        public Bean(int type) {
            this.type = type;
        }

        public Bean(int type, DeviceSceneInfo dev) {
            this.type = type;
            this.dev  = dev;
        }
    }

    /**
     * Renders mContentList, using each Bean's type as the view type; the click listener in
     * initView compares its action against the same TYPE_ constants.
     */
    class MyDevAdapter extends EBaseRecyclerAdapter<Bean> {
        /**
         * The nine values are distinct because each one is a view type as well as the action
         * checked in the row click switch.
         */
        public static final int TYPE_TITLE_TRIGGER = 4;
        public static final int TYPE_TRIGGER       = 2;
        public static final int TYPE_ADD_TRIGGER = 6;

        public static final int TYPE_TITLE_BF = 3;
        public static final int TYPE_BF       = 1;
        public static final int TYPE_ADD_BF = 5;

        public static final int TYPE_TITLE_CF = 8;
        public static final int TYPE_CF       = 9;
        public static final int TYPE_ADD_CF = 7;


        public MyDevAdapter() {
            super(mContentList);
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the Bean's type, so layoutId and onBindViewHolder switch on the
            // same constants.
            return getItem(position).type;
        }

        @Override
        protected int layoutId(int viewType) {
            switch (viewType) {
                case TYPE_TRIGGER:
                    return R.layout.item_single_text;
                case TYPE_BF:
                case TYPE_CF:
                    return R.layout.item_scene_dev;
                case TYPE_TITLE_BF:
                case TYPE_TITLE_CF:
                case TYPE_TITLE_TRIGGER:
                    return R.layout.item_title_scene_add;
                case TYPE_ADD_BF:
                case TYPE_ADD_CF:
                case TYPE_ADD_TRIGGER:
                    return R.layout.item_bottom_scene_add;
                default:
                    // Unknown types get 0, so every Bean type placed in mContentList needs a case
                    // here.
                    return 0;
            }
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holderHelper, int position) {
            // The base bind runs first, then the fields of each row type are filled in.
            super.onBindViewHolder(holderHelper, position);
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case TYPE_BF:
                case TYPE_CF:
                    // The device is looked up by did on every bind; if it is not found, no icon,
                    // name or state is set for the row.
                    DeviceInfo deviceInfo = BLEControlHelper.getInstance().getDevById(getItem(position).dev.did);
                    if (deviceInfo != null) {
                        holderHelper.setImageResource(R.id.iv_icon, deviceInfo.parseIcon());
                        holderHelper.setText(R.id.tv_name, deviceInfo.name);
                        // The state text is derived from the device's did and type together with
                        // the row's stored command.
                        holderHelper.setText(R.id.tv_state, BLEControlHelper.parseDesc(deviceInfo.did, deviceInfo.getType(), getItem(position).dev.command));
                    }
                    break;
                case TYPE_TRIGGER:
                    deviceInfo = BLEControlHelper.getInstance().getDevById(getItem(position).dev.did);
                    if (deviceInfo != null) {
                        // Trigger rows have no separate icon view, so the icon is drawn to the
                        // left of the name text.
                        holderHelper.setTextViewDrawable(R.id.tv_name, deviceInfo.parseIcon(), 0, 0, 0);
                        holderHelper.setText(R.id.tv_name, deviceInfo.name);
                    }
                    // The parsed panel description is the fallback; the lookup below replaces it
                    // with the matching group name when parseVGroup yields one for this row's key.
                    String panelDesc = getItem(position).dev.parsePanelDesc();
                    // Any exception in the lookup, including a device that was not found, is
                    // caught so the fallback text is shown instead.
                    try {
                        VGroupBean vGroupBean = deviceInfo.parseVGroup(true).get(getItem(position).dev.key);
                        panelDesc = vGroupBean.name;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holderHelper.setText(R.id.tv_state, panelDesc);
                    break;
                case TYPE_ADD_BF:
                case TYPE_ADD_CF:
                case TYPE_ADD_TRIGGER:
                    holderHelper.setText(R.id.tv_title, getString(R.string.device_add_device));
                    break;
                case TYPE_TITLE_BF:
                    holderHelper.setText(R.id.tv_title, getString(R.string.sound_light_alarm_bf_action));
                    // The small add icon shows only when the list already has rows, complementing
                    // the add row that refreshView inserts when the list is empty; isPhoneB()
                    // hides it in both cases.
                    holderHelper.setVisible(R.id.iv_add, !StorageHelper.isPhoneB() && !mDevBfList.isEmpty());
                    // The listener is attached on every bind even while the icon is hidden, and it
                    // opens the arm selector.
                    holderHelper.setOnClickListener(R.id.iv_add, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            gotoSelectDevActivity(true);
                        }
                    });
                    break;
                case TYPE_TITLE_CF:
                    holderHelper.setText(R.id.tv_title, getString(R.string.sound_light_alarm_cf_action));
                    holderHelper.setVisible(R.id.iv_add, !StorageHelper.isPhoneB() && !mDevCfList.isEmpty());
                    // Opens the disarm selector, mirroring the arm title row above.
                    holderHelper.setOnClickListener(R.id.iv_add, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            gotoSelectDevActivity(false);
                        }
                    });
                    break;
                case TYPE_TITLE_TRIGGER:
                    holderHelper.setText(R.id.tv_title, getString(R.string.sound_light_alarm_bf_trigger));
                    // Triggers use the same visibility rule, but the icon opens the panel selector
                    // instead of the device selector.
                    holderHelper.setVisible(R.id.iv_add, !StorageHelper.isPhoneB() && !mTogglerList.isEmpty());
                    holderHelper.setOnClickListener(R.id.iv_add, new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View view) {
                            gotoSelectPanelActivity();
                        }
                    });
                    break;
            }
        }
    }
}
