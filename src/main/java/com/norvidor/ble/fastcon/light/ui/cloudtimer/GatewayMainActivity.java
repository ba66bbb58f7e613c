/*
 * Shows a device's function menu as a list of GwItem rows and opens the matching screen when a row
 * is tapped. The rows are built in initData from the device passed under FLAG_DEV. Which rows
 * appear depends on BLEControlHelper checks, the device type code and isIhgType; a device for
 * which isICPad holds goes straight to DevDetailActivity and this screen closes. Taps are
 * dispatched by comparing the row name with the localized string each row was built from, so rows
 * and dispatch must use the same string resources. The activity also listens on EventBus for
 * changes to its device, starts an OTA check for gateways, and offers detail and function-setting
 * screens from the title-bar menu.
 */
package com.norvidor.ble.fastcon.light.ui.cloudtimer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.OtaVersionBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.GatewayOtaHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.cyclescene.CycleSceneListActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevAddIhgAuthActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevDetailActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevFuncSettingActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.ftp.FtpActivity;
import com.norvidor.ble.fastcon.light.ui.me.MeVoiceServiceActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.CommonPopup;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GatewayMainActivity extends ETitleActivity {

    private DeviceInfo             mDevInfo;
    public static final String     FLAG_DEV    = "FLAG_DEV";
    private TextView               mTvTip;
    private RecyclerView           mRvContent;
    private MyAdapter              mAdapter;
    /**
     * Filled in initData and handed to MyAdapter and the divider decoration in initView. Its order
     * is the display order.
     */
    private ArrayList<GwItem>      mSettingList = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    protected void initData() {
        // Registration is what lets onEvent receive EventDevChange posts while this screen exists.
        EventBus.getDefault().register(this);
        mDevInfo = getIntent().getParcelableExtra(FLAG_DEV);

        // IC pad devices skip the menu. Returning here leaves the list empty while the activity
        // finishes.
        if(BLEControlHelper.isICPad(mDevInfo)){
            EActivityStartHelper.build(mActivity, DevDetailActivity.class).withParcelable("FLAG_DATA", mDevInfo).navigation();
            finish();
            return;
        }

        // Devices with type code 43981 get only a timer row and an MP3 upload row. The early
        // return keeps the voice, cycle-scene and auth rows below off their list.
        if(mDevInfo.getType() == 43981 && !BLEControlHelper.isICPad(mDevInfo)) {
            mSettingList.add(new GwItem(getString(R.string.device_fun_timer), getString(R.string.gw_main_item_tip_1), R.mipmap.icon_gw_timer));
            mSettingList.add(new GwItem(getString(R.string.ftp_upload_mp3), getString(R.string.gw_main_item_tip_5), R.mipmap.icon_gw_voice));
            return;
        }

        // The voice-service row, named by user_third_third_title, is added for gateways.
        if(BLEControlHelper.isGateway(mDevInfo)) {
            mSettingList.add(new GwItem(getString(R.string.user_third_third_title), getString(R.string.gw_main_item_tip_1), R.mipmap.icon_gw_voice));
        }
        
        // Every type except 45814 gets the timer row. For example, a gateway of another type that
        // is not IHG shows three rows: voice, timer, cycle scene.
        if(mDevInfo.getType() != 45814) {
            mSettingList.add(new GwItem(getString(R.string.device_fun_timer), getString(R.string.gw_main_item_tip_2), R.mipmap.icon_gw_timer));
        }

        if(BLEControlHelper.isGateway(mDevInfo)) {
            mSettingList.add(new GwItem(getString(R.string.gateway_cycle_scene_title), getString(R.string.gw_main_item_tip_3), R.mipmap.icon_gw_cycler_timer));
        }
        // The authorization row appears only for devices where isIhgType is true, and it always
        // comes last.
        if (mDevInfo.isIhgType()) {
            mSettingList.add(new GwItem(getString(R.string.gateway_auth), getString(R.string.gw_main_item_tip_4), R.mipmap.icon_gw_auth));
        }
    }

    @Override
    protected void initView() {
        // The title starts as the device name; onEvent updates it when the device is renamed
        // elsewhere.
        setTitle(mDevInfo.name);
        mTvTip = findViewById(R.id.tv_tip);
        mRvContent = findViewById(R.id.rv_content);

        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(R.string.gateway_function_list);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSettingList, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 10), 0, 5, 5));
        mRvContent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int id) {
                // The first name that matches wins. Both timer rows use device_fun_timer, so each
                // opens CloudTimerListActivity with the device.
                GwItem item = mAdapter.getItem(position);

                if(getString(R.string.user_third_third_title).equals(item.name)){
                    EActivityStartHelper.build(mActivity, MeVoiceServiceActivity.class).withBoolean("TAG_IS_GATEWAY", true).withParcelable("FLAG_DATA", mDevInfo).navigation();
                    return;
                }
                if(getString(R.string.device_fun_timer).equals(item.name)){
                    EActivityStartHelper.build(mActivity, CloudTimerListActivity.class).withParcelable("FLAG_DATA", mDevInfo).navigation();
                    return;
                }
                if(getString(R.string.gateway_cycle_scene_title).equals(item.name)){
                    EActivityStartHelper.build(mActivity, CycleSceneListActivity.class).withParcelable("FLAG_DATA", mDevInfo).navigation();
                    return;
                }
                if(getString(R.string.ftp_upload_mp3).equals(item.name)){
                    // The MP3 upload screen is opened without any device extra.
                    EActivityStartHelper.build(mActivity, FtpActivity.class).navigation();
                    return;
                }
                if (getString(R.string.gateway_auth).equals(item.name)) {
                    // Unlike the other targets, the auth screen gets the device under FLAG_DEV
                    // instead of "FLAG_DATA", plus a config type marking the IHG flow.
                    EActivityStartHelper.build(mActivity, DevAddIhgAuthActivity.class).withParcelable(FLAG_DEV, mDevInfo).withString("TAG_CFG_TYPE", "TAG_CFG_TYPE_IHG").navigation();
                    return;
                }

            }
        });

        // Only gateways get the upgrade check. The callback reports only a successful upgrade, as
        // a success toast.
        if(mDevInfo != null && BLEControlHelper.isGateway(mDevInfo)){
            GatewayOtaHelper.getInstance().checkAndPromptUpgrade(mActivity, mDevInfo, new GatewayOtaHelper.OtaUiCallback() {
                @Override
                public void onVersionInfoUpdated(OtaVersionBean bean) {
                }

                @Override
                public void onUpgradeSuccess() {
                    EToastUtils.showSuccess();
                }
            });
        }
    }

    @Override
    protected void setListener() {
        setRightImgOnClickListener(R.mipmap.icon_menu_black, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // When StorageHelper.isPhoneB() is true, the menu icon opens device detail
                // directly. Otherwise a popup anchored on mTvRight lists two entries. The switch
                // maps those entries by position, so adding or reordering entries needs a matching
                // case.
                if (StorageHelper.isPhoneB()) {
                    EActivityStartHelper.build(mActivity, DevDetailActivity.class).withParcelable("FLAG_DATA", mDevInfo).navigation();
                } else {
                    ArrayList<String> moreList = new ArrayList<>();
                    moreList.add(getString(R.string.device_detail));
                    moreList.add(getString(R.string.curtain_function_setting));
                    new CommonPopup(mActivity, moreList, new EBaseRecyclerAdapter.OnClickListener() {
                        @Override
                        public void onClick(int position, int id) {
                            switch (position) {
                                case 0:
                                    EActivityStartHelper.build(mActivity, DevDetailActivity.class).withParcelable("FLAG_DATA", mDevInfo).navigation();
                                    break;
                                case 1:
                                    EActivityStartHelper.build(mActivity, DevFuncSettingActivity.class).withParcelable("FLAG_DATA", mDevInfo).navigation();
                                    break;
                            }
                        }
                    }).show(mTvRight);
                }
            }
        });
    }

    /**
     * An inner class, so it can hand the activity's mSettingList to the base adapter. Each bind
     * fills the row's name, tip and icon from that row's GwItem.
     */
    class MyAdapter extends EBaseRecyclerAdapter<GwItem> {

        public MyAdapter() {
            super(mSettingList, R.layout.item_gateway_main);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int i) {
            super.onBindViewHolder(holder, i);
            holder.setText(R.id.tv_name, getItem(i).name);
            holder.setText(R.id.tv_room, getItem(i).tip);
            holder.setImageResource(R.id.iv_icon, getItem(i).icon);
        }
    }

    /**
     * name is both the displayed label and the key the click handler matches on.
     */
    public static class GwItem {
        public String name;
        public String tip;
        public int icon;

        public GwItem(String name, String tip, int icon) {
            this.name = name;
            this.tip = tip;
            this.icon = icon;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDevChange eventDevChange) {
        if (eventDevChange == null) {
            return;
        }
        if (eventDevChange.mDevInfo == null) {
            return;
        }
        if (mDevInfo == null) {
            return;
        }
        if (mDevInfo.did.equalsIgnoreCase(eventDevChange.mDevInfo.did)) {
            mDevInfo = eventDevChange.mDevInfo;
            setTitle(mDevInfo.name);
        }
    }
}
