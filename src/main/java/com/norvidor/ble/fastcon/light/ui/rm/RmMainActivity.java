/*
 * Shows the sub-devices stored under one remote-control device in a three-column grid and routes
 * taps either to opening a sub-device or to the add flow. The device comes in as a parcelable
 * extra in initData, and initView and onResume both dereference it, so initData has to run first.
 * onResume reloads the list from storage each time the screen returns, and unless isPhoneB is set
 * it puts a type-0 placeholder at the front, which the adapter maps to view type 2 and draws as
 * the add tile. Adding first makes sure a family id exists, then writes the lowest free index from
 * 1 to 24 into RmBLEHelper.mAddIndex and opens the add screen. A one-shot upload listener records
 * whether the remote reports a temperature sensor.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;
import cn.com.broadlink.ircode.BLIRCode;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.OtaVersionBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.DevUploadDataHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.GatewayOtaHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.cloudtimer.GatewayMainActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevAddIhgAuthActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevDetailActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevFuncSettingActivity;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.CommonPopup;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class RmMainActivity extends ETitleActivity {
    private LinearLayout mLlEmpty;
    private ClickTextView mBtReload;
    private TextView mTvEmpty;
    private DeviceInfo mDevInfo;
    /**
     * The adapter (through super(mDataList)) and the grid divider decoration hold this same list
     * instance, so it is only cleared and refilled in place and never reassigned; a new list would
     * leave both reading stale data.
     */
    private List<DeviceInfo> mDataList = new ArrayList<>();
    private RecyclerView mRvContent;
    private MyAdapter mAdapter;
    /**
     * Key for the DeviceInfo extra, read in initData and passed on to the detail, function-setting
     * and add-sub screens.
     */
    public static final String FLAG_DATA = "FLAG_DATA";

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared and refilled on every resume so that sub-devices added or removed on another
        // screen show up when the user comes back.
        mDataList.clear();
        mDataList.addAll(StorageHelper.devQueryRmSubList(mDevInfo.did));
        // The add tile is only inserted when real sub-devices exist. With none, refreshEmptyView
        // shows the empty layout, whose button also calls toAddSub. Example: two stored
        // sub-devices become three items, with the add tile at position 0.
        if (!mDataList.isEmpty() && !StorageHelper.isPhoneB()) {
            // placeholder entry (type 0) rendered as the "add device" item
            DeviceInfo addInfo = new DeviceInfo();
            addInfo.setType(0);
            mDataList.add(0, addInfo);
        }
        mAdapter.notifyDataSetChanged();
        refreshEmptyView();
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        String shortDid = EAppUtils.did2ShortDid(mDevInfo.did);
        // Hands the IR code library the shortened did and the device type of this remote before
        // any view is built.
        BLIRCode.setBLEParam(shortDid, mDevInfo.getType());
    }

    @Override
    protected void initView() {
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        setTitle(mDevInfo.name);
        mRvContent = findViewById(R.id.rv_content);
        mTvEmpty = findViewById(R.id.tv_empty);
        mBtReload = findViewById(R.id.bt_reload);
        mLlEmpty = findViewById(R.id.ll_empty);
        mTvEmpty.setText(R.string.common_no_device);
        mBtReload.setText(R.string.common_add);
        initRmSensorAviliable();

        mAdapter = new MyAdapter();
        // The column count given to the layout manager and to the divider helper must match (3
        // here); the helper also gets the shared list and 15dp spacing values.
        mRvContent.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvContent.addItemDecoration(EDividerUtil.getGrid(EAppUtils.getApp(), 3, mDataList, 0,
                EConvertUtils.dip2px(EAppUtils.getApp(), 15.0F), 0, EConvertUtils.dip2px(EAppUtils.getApp(), 15.0F)));
        mRvContent.setAdapter(mAdapter);

        setRightImgOnClickListener(R.mipmap.icon_title_detail, new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // In isPhoneB mode the detail icon goes straight to the detail screen. Otherwise a
                // popup lists three entries whose positions match the switch cases below.
                final boolean isPhoneB = StorageHelper.isPhoneB();
                if (isPhoneB) {
                    EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                            .withParcelable(FLAG_DATA, mDevInfo).navigation();
                } else {
                    final List<String> dataList = new ArrayList<>();
                    dataList.add(getString(R.string.device_detail));
                    dataList.add(getString(R.string.curtain_function_setting));
                    //gateway add auth
                    dataList.add(getString(R.string.ihg_device_auth));

                    new CommonPopup(mActivity, dataList, new EBaseRecyclerAdapter.OnClickListener() {
                        @Override
                        public void onClick(int index, int id) {
                            switch (index) {
                                case 0:
                                    EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                                            .withParcelable(FLAG_DATA, mDevInfo).navigation();
                                    break;
                                case 1:
                                    EActivityStartHelper.build(mActivity, DevFuncSettingActivity.class)
                                            .withParcelable(FLAG_DATA, mDevInfo).navigation();
                                    break;
                                case 2:
                                    // A device with a token opens the gateway screen, and one
                                    // without opens the auth screen. Both get the device under
                                    // "FLAG_DEV" plus the IHG config tag.
                                    Class<?> clz = mDevInfo.token != null ? GatewayMainActivity.class : DevAddIhgAuthActivity.class;
                                    EActivityStartHelper.build(mActivity, clz)
                                            .withParcelable("FLAG_DEV", mDevInfo)
                                            .withString("TAG_CFG_TYPE", "TAG_CFG_TYPE_IHG")
                                            .navigation();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show(mTvRight);
                }
            }
        });

        // Only gateway-type devices get an OTA check; the version callback is ignored, and a
        // success toast is shown once an upgrade completes.
        if(mDevInfo != null && BLEControlHelper.isGateway(mDevInfo)) {
            GatewayOtaHelper.getInstance().checkAndPromptUpgrade(mActivity, mDevInfo, new GatewayOtaHelper.OtaUiCallback() {
                @Override
                public void onVersionInfoUpdated(OtaVersionBean versionBean) {
                }

                @Override
                public void onUpgradeSuccess() {
                    EToastUtils.showSuccess();
                }
            });
        }

        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {
                // viewType comes from MyAdapter.getItemViewType: 1 opens the Flutter page for that
                // sub-device, 2 is the add tile.
                switch (viewType) {
                    case 1:
                        FlutterHelper.gotoFlutterActivity(mActivity, mDataList.get(position));
                        break;
                    case 2:
                        toAddSub();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initRmSensorAviliable() {
        // The flag is static and shared, so it is reset before listening; otherwise a value left
        // by an earlier remote would carry over to this one.
        RmBLEHelper.mCurrentRmHasTempSensor = false;
        DevUploadDataHelper.getInstance().startListen(mDevInfo, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String upData) {
                // The listener is stopped on the first upload, so only one report is ever read per
                // screen.
                DevUploadDataHelper.getInstance().stopListen();
                byte[] data = EConvertUtils.hexStr2Bytes(upData);
                // Only a 2-byte report with a nonzero second byte marks a sensor. Example: "0001"
                // gives {0x00, 0x01} and sets the flag, while "0100" leaves it false.
                if (data.length == 2 && data[1] != 0x00) {
                    RmBLEHelper.mCurrentRmHasTempSensor = true;
                }
                return false;
            }
        });
    }

    @Override
    protected void setListener() {
        mBtReload.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                toAddSub();
            }
        });
    }

    private void refreshEmptyView() {
        if (mDataList.isEmpty()) {
            mLlEmpty.setVisibility(View.VISIBLE);
            mRvContent.setVisibility(View.GONE);
            if (StorageHelper.isPhoneB()) {
                // INVISIBLE rather than GONE keeps the button's space, so the empty layout does
                // not shift when adding is not offered.
                mBtReload.setVisibility(View.INVISIBLE);
            } else {
                mBtReload.setVisibility(View.VISIBLE);
            }
        } else {
            mLlEmpty.setVisibility(View.GONE);
            mRvContent.setVisibility(View.VISIBLE);
        }
    }

    private void toAddSub() {
        // With no family did stored yet, a family id is requested on a heartbeat task behind the
        // loading dialog. Only status 0 continues to the add screen; any other status shows a
        // failure toast.
        if (TextUtils.isEmpty(StorageHelper.readCurrentFamilyGlobal().did)) {
            BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mLoadingDialog, new BLEHeartBeatTaskHelper.ResultCallback<Integer>() {
                @Override
                public Integer onExe() {
                    return DataUploadHelper.getInstance().applyFamilyId(null, null, false);
                }

                @Override
                public void onResult(Integer status) {
                    if (status == 0) {
                        doGotoAdd();
                    } else {
                        EToastUtils.showFail();
                    }
                }
            });
        } else {
            doGotoAdd();
        }
    }

    private void doGotoAdd() {
        if (!BLEControlHelper.getInstance().checkBluetoothEnable()) return;
        // The size includes the add tile when present. Example: 23 sub-devices plus the tile give
        // 24 and may add, while 24 plus the tile give 25 and are refused.
        if (mDataList.size() > 24) {
            EToastUtils.show(R.string.rm_add_sub_max);
            return;
        }
        // Picks the lowest slot from 1 to 24 not used by any listed item. Example: with indices 1,
        // 2 and 4 taken, index 3 is stored.
        for (int i = 0; i < 24; i++) {
            int index = i + 1;
            if (!isContain(index)) {
                RmBLEHelper.mAddIndex = index;
                break;
            }
        }
        EActivityStartHelper.build(mActivity, RmAddSubMainActivity.class).withParcelable(FLAG_DATA, mDevInfo).navigation();
    }

    /**
     * Linear scan over the whole list, placeholder included, comparing each item's parsed remote
     * index with the candidate.
     */
    private boolean isContain(int index) {
        boolean isContain = false;
        for (DeviceInfo info : mDataList) {
            if (info.parseRmIndex() == index) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the listener here as well, in case no upload arrived before the screen closed.
        DevUploadDataHelper.getInstance().stopListen();
    }

    /**
     * Both view types use the same item layout and differ only in the text, colour, icon and room
     * visibility set in onBindViewHolder.
     */
    class MyAdapter extends EBaseRecyclerAdapter<DeviceInfo> {

        public MyAdapter() {
            super(mDataList);
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.item_rm_sub;
        }

        @Override
        public int getItemViewType(int position) {
            DeviceInfo info = getItem(position);
            // The type-0 placeholder becomes view type 2 (add tile); every other device becomes
            // view type 1.
            if (info.getType() == 0) {
                return 2;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Recomputes the view type with the same mapping so the binding branch always matches
            // the type the click listener receives.
            final int itemType = getItemViewType(position);
            switch (itemType) {
                case 1:
                    holder.setText(R.id.tv_name, getItem(position).name);
                    holder.setTextColor(R.id.tv_name, getResources().getColor(R.color.text_music_black));
                    RoomInfo roomInfo = StorageHelper.roomQueryById(null, getItem(position).roomId);
                    // The room is looked up by the sub-device's roomId; when no room is found the
                    // room text is left as it was.
                    if (roomInfo != null) {
                        holder.setText(R.id.tv_room, roomInfo.getName());
                    }
                    holder.setImageResource(R.id.iv_icon, getItem(position).parseIcon());
                    break;
                case 2:
                    holder.setText(R.id.tv_name, R.string.device_add_device);
                    holder.setTextColor(R.id.tv_name, getResources().getColor(R.color.theme_normal));
                    // The add tile has no room, so its room label is hidden.
                    holder.setVisible(R.id.tv_room, false);
                    holder.setImageResource(R.id.iv_icon, R.mipmap.icon_rm_add_big);
                    break;
                default:
                    break;
            }
        }

    }
}
