/*
 * Shows one virtual sync-bind device with its name, its room and the panel keys bound to it, all
 * read from the device's extended info. refreshView rebuilds the bound-key list and the adapter
 * rows from mDevice. It runs once at setup and again whenever an EventDevChange arrives on the
 * main thread, so the screen follows any device change posted as that event. When
 * StorageHelper.isPhoneB() is true the screen is read-only: there is no bottom bar, no row, name
 * or room click handling, and no add row. Deleting sends the unbind command from a background task
 * before removing the stored device, and leaving a new device that has no bindings deletes it.
 */
package com.norvidor.ble.fastcon.light.ui.syncbind;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.VBIndBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevEditNameActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevLocationActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.scene.SceneSelectDevActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 虚框绑定详情
 */
public class SyncBindDetailActivity extends ETitleActivity {

    /**
     * Intent extra keys. TAG_NEW is read as a boolean that back() uses to decide whether an
     * unbound device is discarded, and TAG_DEV carries the DeviceInfo shown here.
     */
    public static String TAG_NEW = "TAG_NEW";
    public static String TAG_DEV = "TAG_DEV";

    private LinearLayout mRlName;
    private LinearLayout mRlRoom;
    private TextView mTvName;
    private TextView mTvRoom;
    private LinearLayout mLlBottom;
    private TextView mTvDelete;
    private TextView mTvDone;
    private RecyclerView mRvPanel;
    private DeviceInfo mDevice;
    /**
     * Copy of the device's bindDevices. It supplies the dids passed to the selection screen and
     * the emptiness check in back().
     */
    private List<VBIndBean> mBindKeyList = new ArrayList<>();

    /**
     * Rows shown by the adapter, one per bound key plus an optional trailing add row. It is handed
     * to both the adapter constructor and the divider decoration, and refreshView clears and
     * refills it in place rather than replacing it.
     */
    private List<Bean> mContentList = new ArrayList<>();

    private BLProgressDialog mProgressDialog;

    private boolean mIsNew;

    private MyDevAdapter mPanelAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.activity_sync_bind_detail;
    }

    @Override
    protected void initData() {
        mDevice = getIntent().getParcelableExtra(TAG_DEV);
        // Defaults to false, so a caller that omits the flag never triggers the delete-on-back
        // path.
        mIsNew = getIntent().getBooleanExtra(TAG_NEW, false);
        // Without a device there is nothing to show, so the user gets a toast and the activity is
        // closed.
        if(mDevice == null){
            EToastUtils.show("dev is null.");
            finish();
        }
    }

    @Override
    protected void initView() {
        // Registration lets onEvent redraw the screen when a device change is posted.
        EventBus.getDefault().register(this);
        mRlName = findViewById(R.id.rl_name);
        mRlRoom = findViewById(R.id.rl_room);
        mTvName = findViewById(R.id.tv_name);
        mTvRoom = findViewById(R.id.tv_room);
        mLlBottom = findViewById(R.id.ll_bottom);
        mTvDelete = findViewById(R.id.tv_delete);
        mTvDone = findViewById(R.id.tv_done);
        mRvPanel = findViewById(R.id.rv_panel);

        mProgressDialog = BLProgressDialog.createDialog(mActivity);

        mPanelAdapter = new MyDevAdapter();
        mRvPanel.setLayoutManager(new LinearLayoutManager(mActivity));
        // The decoration is built over the same mContentList the adapter shows, with one spacing
        // argument of 5 dp converted to pixels.
        mRvPanel.addItemDecoration(EDividerUtil.getDefault(
                EAppUtils.getApp(), mContentList, true, true,
                0, EConvertUtils.dip2px(EAppUtils.getApp(), 5), 0,
                0, 0));
        mRvPanel.setAdapter(mPanelAdapter);

        // Runs after the adapter is attached so that its notifyDataSetChanged reaches the
        // RecyclerView.
        refreshView();

        // Read-only mode hides the delete and done bar, strips the edit arrows from name and room,
        // and installs no click listeners.
        if (StorageHelper.isPhoneB()) {
            mLlBottom.setVisibility(View.GONE);
            mTvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            mTvRoom.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            mRvPanel.setClickable(false);
        } else {
            mPanelAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
                @Override
                public void onClick(int position, int clickType) {
                    // For the add row dev is null, but only the case that handles bound-key rows
                    // reads it.
                    VBIndBean vbIndBean = mPanelAdapter.getItem(position).dev;
                    switch (clickType) {
                        // The click types use the same numbers as MyDevAdapter.TYPE_DEV (1) and
                        // TYPE_ADD_DEV (5).
                        case 1:
                            DeviceInfo panel = BLEControlHelper.getInstance().getDevById(vbIndBean.did);
                            // Only a panel that still exists and is a relay panel opens key
                            // selection. A click on any other row does nothing.
                            if (panel != null && BLEControlHelper.isRelayPanel(panel.getType())) {
                                EActivityStartHelper.build(mActivity, SyncBindSelectPanelKeyActivity.class)
                                        .withParcelable("FLAG_DATA", panel)
                                        .withParcelable("FLAG_SYNC_BIND_DEV", mDevice)
                                        .withParcelable("FLAG_PANEL_BTN", vbIndBean)
                                        .navigation();
                            }
                            break;
                        case 5:
                            gotoSelectDevActivity();
                            break;
                        default:
                            break;
                    }
                }
            });

            mTvDelete.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EAlertUtils.showSimpleCancelDialog(getString(R.string.tip_delete_sync_bind), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only after the user confirms the dialog, on the application's
                            // shared executor.
                            new DeleteSyncBindTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                        }
                    });
                }
            });

            mRlName.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EActivityStartHelper.build(mActivity, DevEditNameActivity.class)
                            .withParcelable("FLAG_DATA", mDevice)
                            .navigation();
                }
            });

            mRlRoom.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    EActivityStartHelper.build(mActivity, DevLocationActivity.class)
                            .withParcelable("FLAG_DATA", mDevice)
                            .withString("FLAG_FROM", "SyncBindDetailActivity")
                            .navigation();
                }
            });
        }
    }

    @Override
    protected void setListener() {
        mTvDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                finish();
            }
        });
    }

    //跳转到虚框管理添加
    private void gotoSelectDevActivity() {
        // Collects the dids already bound so the selection screen receives them. A panel bound
        // through two keys appears twice.
        ArrayList<String> selectDids = new ArrayList<>();
        for(VBIndBean b : mBindKeyList){
            selectDids.add(b.did);
        }
        EActivityStartHelper.build(mActivity, SceneSelectDevActivity.class)
                .withStringArray("FLAG_SELECTED_DID_LIST", selectDids)
                .withBoolean("FLAG_IS_PANEL", true)
                .withParcelable("FLAG_SYNC_BIND_DEV", mDevice)
                .navigation();
    }

    private void refreshView() {
        mTvName.setText(mDevice.name);

        DevExtendInfoBean extendInfoBean = mDevice.parseExtendInfo();
        // When bindDevices is null the list is left untouched, which means empty on first load,
        // and the title switches to the add wording.
        if(extendInfoBean.bindDevices != null){
            mBindKeyList.clear();
            mBindKeyList.addAll(extendInfoBean.bindDevices);
            setTitle(R.string.key_sync_title);
        }else{
            setTitle(R.string.key_sync_add);
        }

        // The room text is only set when the room id resolves. Otherwise the view keeps its
        // previous text.
        RoomInfo roomInfo = BLEControlHelper.getInstance().getRoomById(mDevice.roomId);
        if (roomInfo != null) {
            mTvRoom.setText(roomInfo.getName());
        }
        mContentList.clear();
        for(VBIndBean vb : mBindKeyList){
            mContentList.add(new Bean(MyDevAdapter.TYPE_DEV, vb));
        }
        // The add row always goes last and is omitted in read-only mode.
        if (!StorageHelper.isPhoneB()) {
            mContentList.add(new Bean(MyDevAdapter.TYPE_ADD_DEV));
        }
        mPanelAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDevChange event) {
        ELogUtils.w("jyq_add", "onEvent ---> " + JSON.toJSONString(event));
        // The event's device replaces mDevice as is, and the whole screen is rebuilt from it.
        if (event != null && event.mDevInfo != null) {
            mDevice = event.mDevInfo;
            refreshView();
        }
    }

    @Override
    protected void back() {
        // Example: a device opened with TAG_NEW true whose bindings are still empty is removed
        // from storage on back. With one binding, or with TAG_NEW false, it is kept.
        if(mIsNew && mBindKeyList != null && mBindKeyList.isEmpty()){
            StorageHelper.devDelete(mDevice);
        }
        super.back();
    }

    class MyDevAdapter extends EBaseRecyclerAdapter<Bean> {
        public static final int TYPE_DEV = 1;
        public static final int TYPE_ADD_DEV = 5;
        public MyDevAdapter() {
            super(mContentList);
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes straight from Bean.type, so each row picks its layout from how
            // it was created in refreshView.
            return getItem(position).type;
        }

        @Override
        protected int layoutId(int viewType) {
            switch (viewType) {
                case TYPE_DEV:
                    return R.layout.item_scene_dev;
                case TYPE_ADD_DEV:
                    return R.layout.item_bottom_scene_add;
            }
            // Any other type yields 0. Only types 1 and 5 are ever created.
            return 0;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            int type = getItemViewType(position);
            switch (type){
                case TYPE_DEV:
                    // The bound panel is looked up by did. If it no longer exists, the icon and
                    // names are not set for this row.
                    DeviceInfo dev = BLEControlHelper.getInstance().getDevById(getItem(position).dev.did);
                    if(dev != null){
                        holder.setImageResource(R.id.iv_icon, dev.parseIcon());
                        holder.setText(R.id.tv_name, dev.name);
                        // The default label formats the key number into the panel-key string. It
                        // is then replaced by the name stored in the panel's vGroups under that
                        // key.
                        String name = getString(R.string.pannel_key_name, getItem(position).dev.key);
                        try{
                            name = dev.parseExtendInfo().vGroups.get(getItem(position).dev.key).name;
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        holder.setText(R.id.tv_state, name);
                    }
                    // In read-only mode the trailing drawable on the state text is removed,
                    // matching the non-clickable rows.
                    if (StorageHelper.isPhoneB()) {
                        holder.setTextViewDrawable(R.id.tv_state, 0,0,0, 0);
                    }
                    break;
                case TYPE_ADD_DEV:
                    holder.setText(R.id.tv_title, getString(R.string.device_add_panel));
                    break;
            }
        }
    }

    /**
     * One adapter row. dev is set only for bound-key rows and stays null for the add row.
     */
    static class Bean {
        public int type;
        public VBIndBean dev;

        public Bean(int type) {
            this.type = type;
        }

        public Bean(int type, VBIndBean dev) {
            this.type = type;
            this.dev = dev;
        }
    }

    //解除同步绑定并删除设备
    class DeleteSyncBindTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The unbind command is sent twice, and both sends must succeed. With a pause of 600
            // ms after each, a full success takes at least 1200 ms before the stored device is
            // deleted.
            int requestCount = 2;
            for (int i=0;i<requestCount;i++) {
                boolean result = BLEFastconHelper.getInstance().controlVirDevUnBind(0, mDevice.addr);
                // On the first failed send the task returns false without deleting the stored
                // device, so the device stays listed.
                if (!result) {
                    return false;
                }
                SystemClock.sleep(600);
            }

            StorageHelper.devDelete(mDevice);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuc) {
            super.onPostExecute(isSuc);
            // The dialog is dismissed in both outcomes. Only success closes the screen, while
            // failure shows a toast and leaves the user here to retry.
            mProgressDialog.dismiss();
            if (isSuc) {
                EToastUtils.showSuccess();
                finish();
            } else {
                EToastUtils.showFail();
            }
        }
    }
}
