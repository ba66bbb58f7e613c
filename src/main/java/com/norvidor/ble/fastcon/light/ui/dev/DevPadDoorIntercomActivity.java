package com.norvidor.ble.fastcon.light.ui.dev;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.SmartPadConfigSession;
import com.norvidor.ble.fastcon.light.helper.SmartPadMasterHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Door intercom settings of a master smart pad, on the configuration pulled by DevDataSyncCustomActivity
 * (SmartPadConfigSession): the project address the door station reaches the pad by
 * (project_addr_info), and the video door locks the pad will take intercom calls from (the
 * third_white_list built on upload). Save writes into the session; the parent page uploads it.
 */
public class DevPadDoorIntercomActivity extends ETitleActivity {

    private static final String[] ADDR_KEYS = {"country", "province", "city", "detailaddr"};
    /** Door lock types that can call the pad (as in SmartPadMasterHelper.buildThirdWhiteList). */
    private static final int[] LOCK_TYPES = {70731, 70759};

    private final ArrayList<Object> mItemList = new ArrayList<>();
    private final JSONObject mAddr = new JSONObject(true);
    private RecyclerView mRvContent;
    private MyAdapter    mAdapter;

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    protected void initData() {
        if (!SmartPadConfigSession.isReady()) {
            EToastUtils.showFail();
            finish();
            return;
        }
        String addrJson = null;
        for (NameValueBean<String> nv : SmartPadConfigSession.getMTags()) {
            if (SmartPadMasterHelper.MTAG_PROJECT_ADDR_INFO.equals(nv.name)) {
                addrJson = nv.val;
            }
        }
        if (TextUtils.isEmpty(addrJson)) {
            // Nothing stored on the pad yet: start from the phone's located address, if any.
            addrJson = FlutterHelper.getProjectAddrInfoJson();
        }
        JSONObject stored = null;
        try {
            stored = TextUtils.isEmpty(addrJson) ? null : JSON.parseObject(addrJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (String key : ADDR_KEYS) {
            String val = stored == null ? null : stored.getString(key);
            mAddr.put(key, val == null ? "" : val);
        }
    }

    @Override
    protected void initView() {
        if (!SmartPadConfigSession.isReady()) {
            return;
        }
        setTitle(R.string.smart_pad_door_intercom_config);
        findViewById(R.id.tv_tip).setVisibility(View.GONE);
        mRvContent = findViewById(R.id.rv_content);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mItemList, true,
                getResources().getColor(R.color.color_divide_line), 1, 16, 0, 0));
        mRvContent.setAdapter(mAdapter);
        refreshView();
    }

    @Override
    protected void setListener() {
        if (mAdapter == null) {
            return;
        }
        // Only the admin phone may change the pad's configuration, as on the parent page.
        if (!StorageHelper.isPhoneB()) {
            setRightOnClickListener(R.string.common_save, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    saveToSession();
                    EToastUtils.showSuccess();
                    finish();
                }
            });
        }
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {
                Object item = mAdapter.getItem(position);
                if (item instanceof NameValueBean && !StorageHelper.isPhoneB()) {
                    showEditDialog((NameValueBean<String>) item);
                }
            }
        });
    }

    private void refreshView() {
        mItemList.clear();
        mItemList.add(getString(R.string.smart_pad_project_addr));
        int[] names = {R.string.smart_pad_addr_country, R.string.smart_pad_addr_province,
                R.string.smart_pad_addr_city, R.string.smart_pad_addr_detail};
        for (int i = 0; i < ADDR_KEYS.length; i++) {
            // The row's name is the label; its key is looked up again by position in ADDR_KEYS.
            mItemList.add(new NameValueBean<>(getString(names[i]), mAddr.getString(ADDR_KEYS[i])));
        }
        mItemList.add(getString(R.string.smart_pad_door_intercom_locks));
        List<DeviceInfo> locks = StorageHelper.devQueryByType(LOCK_TYPES);
        boolean hasLock = false;
        if (locks != null) {
            for (DeviceInfo lock : locks) {
                DevExtendInfoBean bean = lock.parseExtendInfo();
                // A lock without its cloud id is not bound yet and cannot call the pad.
                if (!TextUtils.isEmpty(bean.xiaocao_did)) {
                    mItemList.add(lock);
                    hasLock = true;
                }
            }
        }
        if (!hasLock) {
            mItemList.add(getString(R.string.smart_pad_door_intercom_no_lock));
        }
        mAdapter.notifyDataSetChanged();
    }

    private void showEditDialog(final NameValueBean<String> row) {
        final int index = mItemList.indexOf(row) - 1;
        EEditAlert.show(mActivity, row.name, row.val, 64, "", new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String value) {
                String val = value == null ? "" : value.trim();
                mAddr.put(ADDR_KEYS[index], val);
                row.val = val;
                mAdapter.notifyItemChanged(index + 1);
                return true;
            }
        });
    }

    /** Stores project_addr_info in the session; an all-empty address is stored empty. */
    private void saveToSession() {
        boolean empty = true;
        for (String key : ADDR_KEYS) {
            if (!TextUtils.isEmpty(mAddr.getString(key))) {
                empty = false;
            }
        }
        String json = empty ? "" : mAddr.toJSONString();
        ArrayList<NameValueBean<String>> list = new ArrayList<>(SmartPadConfigSession.getMTags());
        boolean found = false;
        for (NameValueBean<String> nv : list) {
            if (SmartPadMasterHelper.MTAG_PROJECT_ADDR_INFO.equals(nv.name)) {
                nv.val = json;
                found = true;
            }
        }
        if (!found) {
            list.add(new NameValueBean<>(SmartPadMasterHelper.MTAG_PROJECT_ADDR_INFO, json));
        }
        SmartPadConfigSession.setMTags(list);
    }

    class MyAdapter extends EBaseRecyclerAdapter<Object> {
        static final int TYPE_TITLE = 0;
        static final int TYPE_ROW   = 1;

        MyAdapter() {
            super(mItemList);
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) instanceof String ? TYPE_TITLE : TYPE_ROW;
        }

        @Override
        protected int layoutId(int viewType) {
            return viewType == TYPE_TITLE ? R.layout.item_room_detail_title : R.layout.item_single_text;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Object item = getItem(position);
            if (item instanceof String) {
                holder.setText(R.id.tv_hint, (String) item);
            } else if (item instanceof NameValueBean) {
                NameValueBean<String> row = (NameValueBean<String>) item;
                holder.setText(R.id.tv_name, row.name);
                holder.setText(R.id.tv_state, row.val);
                holder.setTextViewDrawable(R.id.tv_state, 0, 0,
                        StorageHelper.isPhoneB() ? 0 : R.mipmap.icon_arrow_right_gray, 0);
            } else {
                DeviceInfo lock = (DeviceInfo) item;
                holder.setText(R.id.tv_name, lock.name);
                holder.setText(R.id.tv_state, lock.parseExtendInfo().xiaocao_did);
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, 0, 0);
            }
        }
    }
}
