package com.norvidor.ble.fastcon.light.ui.dev;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.BLETimeInfo;
import cn.com.broadlink.blelight.bean.BLETimerAllInfo;
import cn.com.broadlink.blelight.interfaces.OnDevTimerCallback;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The timer slots stored in a light (not an RTC light; those use RtcTimerListActivity). The table
 * is read from the device on open; a tap edits a slot in DevTimerDetailActivity, and the switch
 * turns a slot on or off by writing the whole table back until the device echoes it.
 */
public class DevTimerListActivity extends ETitleActivity {

    private static final int REQ_DETAIL = 101;

    private DeviceInfo mDevInfo;
    private BLETimerAllInfo mTimerAllBean;
    private final List<BLETimeInfo> mTimerList = new ArrayList<>();
    private EBaseRecyclerAdapter<BLETimeInfo> mAdapter;
    private BLProgressDialog mProgressDialog;

    /** Set by the BLE callback thread; the tasks poll it. */
    private volatile BLETimerAllInfo mReceived;

    private final OnDevTimerCallback mOnTimerCallback = new OnDevTimerCallback() {
        @Override
        public void onCallback(int addr, BLETimerAllInfo info) {
            if (info != null && addr == mDevInfo.addr) {
                mReceived = info;
            }
        }
    };

    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_timer_list;
    }

    @Override
    protected void initData() {
        setTitle(R.string.device_fun_timer);
        mDevInfo = getIntent().getParcelableExtra("FLAG_DATA");
    }

    @Override
    protected void initView() {
        mProgressDialog = BLProgressDialog.createDialog(mActivity);
        RecyclerView rvContent = findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new EBaseRecyclerAdapter<BLETimeInfo>(mTimerList, R.layout.item_dev_timer) {
            @Override
            public void onBindViewHolder(EBaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                BLETimeInfo info = getItem(position);
                holder.setText(R.id.tv_name, String.format(Locale.ENGLISH, "%02d:%02d", info.hour, info.min));
                holder.setText(R.id.tv_desc, BLEControlHelper.parseTimerDesc(info));
                ImageView ivSwitch = holder.get(R.id.iv_switch);
                ivSwitch.setImageResource(info.enable == 1 ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                ivSwitch.setOnClickListener(v -> toggleEnable(holder.getAdapterPosition()));
            }
        };
        rvContent.setAdapter(mAdapter);
        new TimerTask(null).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener((position, viewType) -> {
            if (mTimerAllBean == null) {
                return;
            }
            EActivityStartHelper.build(mActivity, DevTimerDetailActivity.class)
                    .withParcelable(DevTimerDetailActivity.FLAG_DEV, mDevInfo)
                    .withParcelable(DevTimerDetailActivity.FLAG_TIMER_ALL, mTimerAllBean)
                    .withInt(DevTimerDetailActivity.FLAG_TIMER_INDEX, position)
                    .navigation(REQ_DETAIL);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_DETAIL && resultCode == RESULT_OK && data != null) {
            BLETimerAllInfo info = data.getParcelableExtra(DevTimerDetailActivity.FLAG_TIMER_ALL);
            if (info != null) {
                refresh(info);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BLSBleLight.setOnTimerCallback(null);
    }

    private void toggleEnable(int position) {
        if (mTimerAllBean == null || position < 0 || position >= mTimerAllBean.schedInfoList.size()) {
            return;
        }
        BLETimeInfo slot = mTimerAllBean.schedInfoList.get(position);
        slot.enable = slot.enable == 1 ? 0 : 1;
        new TimerTask(position).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    private void refresh(BLETimerAllInfo info) {
        mTimerAllBean = info;
        mTimerList.clear();
        mTimerList.addAll(info.schedInfoList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * With a null index it reads the table; with an index it writes mTimerAllBean and waits until
     * the device reports that slot's enable state. Up to 15 sends, 0.5 s apart.
     */
    class TimerTask extends AsyncTask<Void, Void, Boolean> {
        private final Integer mIndex;
        private final int mEnable;

        TimerTask(Integer index) {
            mIndex = index;
            mEnable = index == null ? 0 : mTimerAllBean.schedInfoList.get(index).enable;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog.show();
            mReceived = null;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // DevTimerDetailActivity clears the shared callback when it closes, so it is set again here.
            BLSBleLight.setOnTimerCallback(mOnTimerCallback);
            for (int count = 0; count < 15; count++) {
                boolean sent = mIndex == null ? BLEControlHelper.getInstance().controlLightTimerGet(mDevInfo.addr)
                        : BLEControlHelper.getInstance().controlLightTimerSet(mTimerAllBean);
                if (!sent) {
                    return false;
                }
                for (int j = 0; j < 10; j++) {
                    SystemClock.sleep(50);
                    BLETimerAllInfo info = mReceived;
                    if (info != null && (mIndex == null || (mIndex < info.schedInfoList.size()
                            && info.schedInfoList.get(mIndex).enable == mEnable))) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            mProgressDialog.dismiss();
            if (isFinishing()) {
                return;
            }
            if (ok) {
                refresh(mReceived);
            } else {
                if (mIndex != null) {
                    // Not confirmed: show the slot as it was.
                    mTimerAllBean.schedInfoList.get(mIndex).enable = mEnable == 1 ? 0 : 1;
                    mAdapter.notifyDataSetChanged();
                }
                BLEControlHelper.getInstance().showOprFailAlert(mActivity);
            }
        }
    }
}
