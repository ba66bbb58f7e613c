/*
 * Builds the settings screen as a list of rows and shows it in a RecyclerView. refreshView clears
 * and refills mSettings, then asks the adapter to redraw. The click listener set in initView sends
 * each tap to that row's callback. A hidden multi-click on the device-count row flips a stored
 * debug mode, which shows or hides three extra debug rows. Switch rows change their shown state
 * only when their callback returns true, so a refused action such as remote debug without an
 * online gateway leaves the switch as it was.
 */
package com.norvidor.ble.fastcon.light.ui.me;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.LangBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLESendReceiveDebugHelper;
import com.norvidor.ble.fastcon.light.helper.LogHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevPullActivity;
import com.norvidor.ble.fastcon.light.ui.fragment.MeFragment;
import com.norvidor.ble.fastcon.light.ui.h5.H5Activity;
import com.norvidor.ble.fastcon.light.ui.room.RoomManageActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EFileUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnMultiClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;
import com.norvidor.ble.fastcon.light.websocket.BLWebSocketHelper;

import java.util.ArrayList;
import java.util.List;

public class MeSettingActivity extends ETitleActivity {
    /**
     * Bound to the recycler in initView; each row is drawn by MyAdapter.
     */
    private RecyclerView                    mRvContent;
    /**
     * Row models in display order; refreshView clears and refills this list in place, so the list
     * object passed to MyAdapter and the divider decoration in initView stays the same one.
     */
    private List<MeFragment.SettingBean>    mSettings = new ArrayList<>();
    /**
     * Null until initView runs; refreshView checks for this before notifying.
     */
    private MyAdapter                       mAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.me_setting);
    }

    @Override
    protected void initData() {
        refreshView();
    }

    /**
     * Rebuilds every row from current storage and helper state. It is called again after actions
     * that change that state, such as the debug toggles, so counts, language and switch states are
     * re-read each time.
     */
    private void refreshView() {
        mSettings.clear();
        // The room management row is left out entirely when StorageHelper.isPhoneB() is true.
        if (!StorageHelper.isPhoneB()) {
            mSettings.add(new MeFragment.SettingBean(getString(R.string.device_title_room_manage), String.valueOf(StorageHelper.roomQueryAllNorFloor().size()), 0, new SimpleCallback<Void>() {
                @Override
                public boolean onCallback(Void aBoolean) {
                    EActivityStartHelper.build(mActivity, RoomManageActivity.class).navigation();
                    return true;
                }
            }));
        }
        // The device-count row has no normal callback, only a multi-click listener. It toggles the
        // debug mode between 0 and -1. Any non-zero mode makes the debug rows further down appear,
        // so mode 0 becomes -1 and shows them with the off state, and -1 becomes 0 and hides them.
        mSettings.add(new MeFragment.SettingBean(getString(R.string.me_family_dev_cnt), String.valueOf(StorageHelper.devQueryAll().size()), 0, new OnMultiClickListener(10) {
            @Override
            public void doOnClick(View view) {
                StorageHelper.setSendReceiveDebugMode(StorageHelper.getSendReceiveDebugMode() == 0 ? -1 : 0);
                refreshView();
            }
        }));
        // Maps each stored language code to the display name used as the language row's value.
        List<LangBean> langBeans = new ArrayList<>();
        langBeans.add(new LangBean("en", getString(R.string.me_lang_english)));
        langBeans.add(new LangBean("zh-cn", getString(R.string.me_lang_chinese)));
        langBeans.add(new LangBean("zh-tw", getString(R.string.me_lang_zh_tw)));
        langBeans.add(new LangBean("ru", getString(R.string.me_lang_ru)));
        langBeans.add(new LangBean("tr", getString(R.string.me_lang_tr)));
        langBeans.add(new LangBean("de", getString(R.string.me_lang_de)));
        langBeans.add(new LangBean("it", getString(R.string.me_lang_it)));
        langBeans.add(new LangBean("ja", getString(R.string.me_lang_ja)));
        langBeans.add(new LangBean("fr", getString(R.string.me_lang_fr)));
        langBeans.add(new LangBean("th", getString(R.string.me_lang_th)));
        langBeans.add(new LangBean("pt", getString(R.string.me_lang_pt)));
        langBeans.add(new LangBean("es", getString(R.string.me_lang_es)));
        langBeans.add(new LangBean("ko", getString(R.string.me_lang_ko)));
        langBeans.add(new LangBean("ar", getString(R.string.me_lang_ar)));
        langBeans.add(new LangBean("hi", getString(R.string.me_lang_hi)));
        langBeans.add(new LangBean("mr", getString(R.string.me_lang_mr)));
        langBeans.add(new LangBean("gu", getString(R.string.me_lang_gu)));
        langBeans.add(new LangBean("ta", getString(R.string.me_lang_ta)));
        langBeans.add(new LangBean("te", getString(R.string.me_lang_te)));
        langBeans.add(new LangBean("kn", getString(R.string.me_lang_kn)));
        langBeans.add(new LangBean("bn", getString(R.string.me_lang_bn)));
        // The match ignores case, so a stored "ZH-CN" still finds its entry. A code with no entry
        // is shown as the raw code. A null code matches nothing, and the row value stays null.
        String curLang = StorageHelper.readLang();
        for (int i = 0; i < langBeans.size(); i++) {
            if (langBeans.get(i).id.equalsIgnoreCase(curLang)) {
                curLang = langBeans.get(i).val;
                break;
            }
        }
        mSettings.add(new MeFragment.SettingBean(getString(R.string.me_language), curLang, 0, true, new SimpleCallback<Void>() {
            @Override
            public boolean onCallback(Void aBoolean) {
                EActivityStartHelper.build(mActivity, MeLanguageActivity.class).navigation();
                return true;
            }
        }));
        mSettings.add(new MeFragment.SettingBean(getString(R.string.me_wallpaper), null, 0, false, new SimpleCallback<Void>() {
            @Override
            public boolean onCallback(Void aBoolean) {
                EActivityStartHelper.build(mActivity, MeWallpaperActivity.class).navigation();
                return true;
            }
        }));
        // Debug mode values: 0 hides these rows, -1 shows them switched off, and 1 means
        // send/receive debugging is running.
        if (StorageHelper.getSendReceiveDebugMode() != 0) {
            // The state text shows the "open" string only for mode 1, so both -1 and any other
            // non-zero value show as closed.
            mSettings.add(new MeFragment.SettingBean(getString(R.string.ble_dbug_send_receive), StorageHelper.getSendReceiveDebugMode() == 1 ? getString(R.string.rm_key_motor_open) : getString(R.string.rm_key_motor_close), 0, true, new SimpleCallback<Void>() {
                @Override
                public boolean onCallback(Void aBoolean) {
                    // Turning debugging off sets -1 rather than 0, so the debug rows stay visible
                    // after stopping.
                    if (StorageHelper.getSendReceiveDebugMode() == 1) {
                        StorageHelper.setSendReceiveDebugMode(-1);
                        BLESendReceiveDebugHelper.stopDebug();
                        EToastUtils.show("调试已关闭");
                    } else {
                        StorageHelper.setSendReceiveDebugMode(1);
                        BLESendReceiveDebugHelper.startDebug();
                        EToastUtils.show("调试已开启");
                        // On start, the current family's name, id and token are written to the
                        // debug log, one per line. This assumes readCurrentFamilyGlobal returns a
                        // family, because its fields are read without a null check.
                        FamilyBean currentFamily = StorageHelper.readCurrentFamilyGlobal();
                        StringBuilder sb = new StringBuilder();
                        sb
                                .append("FamilyName: ")
                                .append(currentFamily.name)
                                .append("\n")
                                .append("FamilyId: ")
                                .append(currentFamily.did)
                                .append("\n")
                                .append("Token: ")
                                .append(currentFamily.token)
                                .append("\n");
                        LogHelper.writeLog(sb.toString());
                    }
                    // Rebuilds the list instead of relying on the switch flip in initView, so the
                    // state text follows the new mode.
                    refreshView();
                    return true;
                }
            }));
            mSettings.add(new MeFragment.SettingBean(getString(R.string.ble_dbug_receive), null, 0, false, new SimpleCallback<Void>() {
                @Override
                public boolean onCallback(Void aBoolean) {
                    BLESendReceiveDebugHelper.startReceive();
                    return true;
                }
            }));
            mSettings.add(new MeFragment.SettingBean(getString(R.string.ble_dbug_log_query), null, 0, false, new SimpleCallback<Void>() {
                @Override
                public boolean onCallback(Void aBoolean) {
                    EFileUtils.openFile(mActivity, LogHelper.getCurrentLogFile(mActivity));
                    return true;
                }
            }));
        }
        // The switch starts on only when gateway remote debug is enabled and not in its send-BLE
        // variant. The callback gets the requested new state, and returning false keeps the switch
        // unchanged.
        mSettings.add(new MeFragment.SettingBean(getString(R.string.remote_debug_title), true, BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE(), true, new SimpleCallback<Boolean>() {
            @Override
            public boolean onCallback(Boolean aBoolean) {
                boolean hasOnline = false;
                List<DeviceInfo> dataList = StorageHelper.devQueryGatewayList();
                // Without any stored gateway the request is refused with a dialog and the switch
                // stays put.
                if (dataList.isEmpty()) {
                    EAlertUtils.showSimpleDialog(getString(R.string.message_need_gateway_device), null);
                    return false;
                }
                for (DeviceInfo deviceInfo : dataList) {
                    // A gateway whose onlineState is 0 is counted as online, and the first such
                    // gateway ends the search.
                    if (BLSBleLight.queryDeviceInfoWithDid(deviceInfo.did).onlineState == 0) {
                        hasOnline = true;
                        break;
                    }
                }
                if (hasOnline) {
                    // The local mode and the websocket push are both set to the same requested
                    // value only when an online gateway was found.
                    BLEFastconHelper.getInstance().setGatewayRemoteDebugMode(aBoolean);
                    BLWebSocketHelper.sendDevPush(aBoolean);
                    return true;
                } else {
                    EAlertUtils.showSimpleDialog(getString(R.string.message_need_gateway_device_online), null);
                    return false;
                }
            }
        }));
        mSettings.add(new MeFragment.SettingBean(getString(R.string.find_device_by_upload), null, 0, true, new SimpleCallback<Void>() {
            @Override
            public boolean onCallback(Void aBoolean) {
                EActivityStartHelper.build(mActivity, DevPullActivity.class).navigation();
                return true;
            }
        }));
        mSettings.add(new MeFragment.SettingBean(getString(R.string.me_term_of_use), null, 0, true, new SimpleCallback<Void>() {
            @Override
            public boolean onCallback(Void aBoolean) {
                // The terms page is loaded from the app's bundled assets and titled with the row
                // name.
                EActivityStartHelper.build(mActivity, H5Activity.class).withString("FLAG_URL",
                        "file:///android_asset/config/app-h5-privacy_policy_term_of_use/index.html").withString("FLAG_TITLE", getString(R.string.me_term_of_use)).navigation();
                return true;
            }
        }));
        mSettings.add(new MeFragment.SettingBean(getString(R.string.me_privacy_notice), null, 0, false, new SimpleCallback<Void>() {
            @Override
            public boolean onCallback(Void aBoolean) {
                EActivityStartHelper.build(mActivity, H5Activity.class).withString("FLAG_URL",
                        "https://policy-host.example/privacy_zh").withString("FLAG_TITLE", getString(R.string.me_privacy_notice)).navigation();
                return true;
            }
        }));
        mSettings.add(new MeFragment.SettingBean(getString(R.string.me_about), null, 0, true, new SimpleCallback<Void>() {
            @Override
            public boolean onCallback(Void aBoolean) {
                EActivityStartHelper.build(mActivity, MeAboutActivity.class).navigation();
                return true;
            }
        }));
        // The null check covers calls that happen before initView has created the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        // The shared recycler layout's tip text is not used on this screen.
        findViewById(R.id.tv_tip).setVisibility(View.GONE);
        mRvContent = findViewById(R.id.rv_content);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSettings, true, 0, 1, 5, 0, 0));
        mRvContent.setAdapter(mAdapter);
        // Handles every row tap. Switch rows pass the negated current value to their callback, and
        // flip switchVal and redraw that row only when the callback returns true. Other rows with
        // a callback get null. Rows without a callback are ignored here.
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewId) {
                MeFragment.SettingBean settingBean = mAdapter.getItem(position);
                if (settingBean.callback != null) {
                    if (settingBean.isSwitch) {
                        if (settingBean.callback.onCallback(!settingBean.switchVal)) {
                            settingBean.switchVal = !settingBean.switchVal;
                            mAdapter.notifyItemChanged(position);
                        }
                    } else {
                        settingBean.callback.onCallback(null);
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }

    /**
     * Inner class so its constructor can hand the activity's mSettings list to the base adapter.
     */
    class MyAdapter extends EBaseRecyclerAdapter<MeFragment.SettingBean> {

        public MyAdapter() {
            super(mSettings, R.layout.item_single_text);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            MeFragment.SettingBean bean = getItem(position);
            holder.setBackgroundRes(R.id.rl_content, R.drawable.selector_white);
            holder.setText(R.id.tv_name, bean.name);
            holder.setTextViewDrawable(R.id.tv_name, bean.icon, 0, 0, 0);
            holder.setText(R.id.tv_state, bean.val);
            // The right-hand icon is picked in this order: a switch image for switch rows, a gray
            // arrow for rows with a callback, otherwise nothing.
            if (bean.isSwitch) {
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, bean.switchVal ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off, 0);
            } else if (bean.callback != null) {
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, R.mipmap.icon_arrow_right_gray, 0);
            } else {
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, 0, 0);
                // Only rows without a callback can get the hidden click listener, bound on the
                // whole row container.
                if (bean.hideClickCallback != null) {
                    holder.setOnClickListener(R.id.rl_content, bean.hideClickCallback);
                }
            }
            // Rows flagged marginTop get a 30 top margin, which splits the list into visual
            // groups; other rows get 0 so recycled views don't keep an old margin.
            holder.setViewGroupMargin(R.id.rl_content, 0, bean.marginTop ? 30 : 0, 0, 0);
        }
    }
}
