/*
 * Lists the timers stored on the gateway device passed in the intent, and lets the user open,
 * toggle, delete or add them. Every onResume clears mTimerList and reloads it through one of two
 * paths chosen by mIsNormalPad: a whole-list pull through DataUploadHelper, or a
 * GatewayTimerHelper query that also sorts by time of day and reads a count limit. Toggle and
 * delete split the same way: the first path uploads the complete edited list, while the second
 * sends only the one changed timer. mTimerList is shared with the adapter and passed to the detail
 * screen, and myNotifyDataSetChange switches between the list, the empty page and the error page.
 */
package com.norvidor.ble.fastcon.light.ui.cloudtimer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.bean.BLEGWTimerGetResult;
import cn.com.broadlink.blelight.bean.BLEGWTimerInfo;
import cn.com.broadlink.blelight.bean.BLEGWTimerSetResult;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.helper.GatewayTimerHelper;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.CloudTimerBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.CloudTimerConvertHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.DevConvertHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CloudTimerListActivity extends ETitleActivity {

    /**
     * Intent key for the gateway DeviceInfo parcelable read in initData.
     */
    public static final String FLAG_DATA = "FLAG_DATA";

    private RecyclerView mRvContent;
    private MyAdapter    mAdapter;
    /**
     * The adapter and the item decoration hold this same instance, so reloads clear and refill it
     * instead of replacing it.
     */
    private final ArrayList<CloudTimerBean> mTimerList   = new ArrayList<>();
    private       DeviceInfo                mGateway;
    private       LinearLayout              mLlEmpty;
    private       ClickTextView             mBtAdd;
    private       TextView                  mTvEmpty;
    private       Dialog                    mDelDialog;
    private       BLProgressDialog          mProgressDialog;
    /**
     * Timer count limit taken from the gateway query; while it is -1 or any value not above zero,
     * gotoAddTimer applies no limit, and the DataUploadHelper path never sets it.
     */
    private       int                       mMaxCnt      = -1;
    /**
     * True only when the gateway type passes BLEFastconHelper.isSmartPad and its version string is
     * empty; it selects the DataUploadHelper whole-list path over GatewayTimerHelper in load,
     * toggle and delete.
     */
    private       boolean                   mIsNormalPad = true;

    @Override
    protected int provideLayout() {
        return R.layout.activity_cloud_timer_list;
    }

    @Override
    protected void initData() {
        // The gateway must be present in the intent, because the next line dereferences it at
        // once.
        mGateway = getIntent().getParcelableExtra(FLAG_DATA);
        mIsNormalPad = BLEFastconHelper.isSmartPad(mGateway.getType()) && TextUtils.isEmpty(mGateway.version);
    }

    @Override
    protected void initView() {
        setTitle(R.string.device_fun_timer);

        mRvContent = findViewById(R.id.rv_content);
        mLlEmpty = findViewById(R.id.ll_empty);
        mBtAdd = findViewById(R.id.bt_add);
        mTvEmpty = findViewById(R.id.tv_tip);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mTimerList, true, false, 0, 5, 0, 5, 5));
        mRvContent.setAdapter(mAdapter);

        // B端禁止添加删除功能
        if (StorageHelper.isPhoneB()) {
            mBtAdd.setVisibility(View.GONE);
            return;
        }

        // 列表项点击
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewId) {
                EActivityStartHelper.build(mActivity, CloudTimerDetailActivity.class)
                        .withParcelable("FLAG_DEV", mGateway)
                        .withParcelable("FLAG_TIMER", mAdapter.getItem(position))
                        .withParcelableArrayList("FLAG_TIMER_LIST", mTimerList)
                        .navigation();
            }
        });

        // 列表项长按删除
        mAdapter.setOnItemLongClickListener(new EBaseRecyclerAdapter.OnLongClickListener() {
            @Override
            public boolean onLongClick(int position, int viewId) {
                // Ignores further long presses while a delete dialog is still open, so only one
                // confirmation can be pending; returning true consumes the press.
                if (mDelDialog != null && mDelDialog.isShowing()) {
                    return true;
                }
                mDelDialog = EAlertUtils.showSimpleCancelDialog(getString(R.string.gateway_timer_tip_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The position captured at long-press time is what deleteTimer uses to
                        // index mTimerList.
                        deleteTimer(position);
                    }
                });
                return true;
            }
        });

        // 添加定时器Or重新加载
        mBtAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The button label decides its role: onLoadFail sets it to the reload text and
                // onEmpty sets it back to the add text, so after a failed load the same button
                // retries.
                if (mBtAdd.getText().toString().equalsIgnoreCase(getString(R.string.common_reload))) {
                    getTimerList();
                    return;
                }

                gotoAddTimer();
            }
        });
    }

    /**
     * 跳转到添加定时器界面
     */
    private void gotoAddTimer() {
        // Refuses only when a positive limit is known and reached; for example, mMaxCnt 10 with 10
        // timers shows the full toast.
        if (mMaxCnt > 0 && mTimerList.size() >= mMaxCnt) {
            EToastUtils.show(R.string.gateway_timer_add_full);
            return;
        }

        String prefix = getString(R.string.device_fun_timer);
        int newTimerIndex = 0;

        // 定时器名字自动生成，不能重复，就地推名字后面的参数，规则为：名字+数字
        for (CloudTimerBean timer : mTimerList) {
            // Finds the highest number after the prefix among existing names: with a prefix of
            // "Timer" and names "Timer1", "Timer3" and "TimerA", the last fails to parse and is
            // skipped, the maximum is 3 and the new name is "Timer4". With no matching names the
            // index stays 0, so the first name ends in 1.
            if (timer.name.contains(prefix)) {
                try {
                    int current = Integer.parseInt(timer.name.trim().replace(prefix, ""));
                    newTimerIndex = Math.max(newTimerIndex, current);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }

        newTimerIndex++;
        String newTimerName = prefix + newTimerIndex;
        // Unlike the row click, this passes a generated name under FLAG_NAME and no FLAG_TIMER.
        EActivityStartHelper.build(mActivity, CloudTimerDetailActivity.class)
                .withParcelable("FLAG_DEV", mGateway)
                .withString("FLAG_NAME", newTimerName)
                .withParcelableArrayList("FLAG_TIMER_LIST", mTimerList)
                .navigation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first, so the list is fetched again each time the
        // screen returns to the foreground.
        getTimerList();
    }

    @Override
    protected void setListener() {
    }

    /**
     * 查询定时器列表
     */
    private void getTimerList() {

        // Clears the shared list before the request so old rows are neither shown nor toggled
        // while loading; both result paths then append into it.
        mTimerList.clear();
        mAdapter.notifyDataSetChanged();
        mProgressDialog = BLProgressDialog.createDialog(mActivity);
        mProgressDialog.show();

        if (mIsNormalPad) {
            DataUploadHelper.getInstance().pullTimerFromSmartPad(mGateway, new SimpleCallback<List<BLEGWTimerInfo>>() {
                @Override
                public boolean onCallback(List<BLEGWTimerInfo> timerList) {

                    // The UI work of this callback is posted with runOnUiThread; a null list is
                    // treated as a load failure with code 3001.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();

                            if (timerList == null) {
                                onLoadFail(3001);
                                return;
                            }

                            // This path keeps the order in which the list arrives; only the
                            // gateway path sorts.
                            for (BLEGWTimerInfo timerInfo : timerList) {
                                mTimerList.add(CloudTimerConvertHelper.sdk2App(timerInfo));
                            }

                            mAdapter.myNotifyDataSetChange();
                        }
                    });

                    return false;
                }
            });
            return;
        }

        // 查询定时器列表
        GatewayTimerHelper.getTimerList(DevConvertHelper.appDev2SdkDev(mGateway), new cn.com.broadlink.blelight.bean.SimpleCallback<BLEGWTimerGetResult>() {
            @Override
            public void onCallback(BLEGWTimerGetResult result) {
                mProgressDialog.dismiss();

                // A non-zero status or a missing list shows the error page, with the status used
                // as the error code.
                if (result.status != 0 || result.timerlist == null) {
                    onLoadFail(result.status);
                    return;
                }

                // 更新列表数据
                try {
                    // Element 1 of period_limits becomes the add limit; if the list is null or too
                    // short, the exception is swallowed and mMaxCnt keeps its previous value.
                    mMaxCnt = result.period_limits.get(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (BLEGWTimerInfo timerInfo : result.timerlist) {
                    mTimerList.add(CloudTimerConvertHelper.sdk2App(timerInfo));
                }

                // Sorts by seconds since midnight: 6:45:10 gives 24310 and 7:30:00 gives 27000, so
                // the 6:45:10 timer comes first.
                Collections.sort(mTimerList, new Comparator<CloudTimerBean>() {
                    @Override
                    public int compare(CloudTimerBean o1, CloudTimerBean o2) {
                        int timer1 = o1.hour * 3600 + o1.min * 60 + o1.sec;
                        int timer2 = o2.hour * 3600 + o2.min * 60 + o2.sec;
                        return timer1 - timer2;
                    }
                });

                mAdapter.myNotifyDataSetChange();
            }
        });
    }

    /**
     * 查询失败时显示错误信息
     */
    private void onLoadFail(int errCode) {
        // Hides the list and shows the shared empty layout with an error icon and the message for
        // errCode, then relabels mBtAdd to reload so its click handler fetches again.
        mRvContent.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.VISIBLE);

        String errStr = EAppUtils.getErrStr(errCode, null);
        mTvEmpty.setText(errStr);
        mTvEmpty.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.pic_default_error, 0, 0);
        mBtAdd.setText(R.string.common_reload);
    }

    /**
     * 列表为空时显示空页面
     */
    private void onEmpty() {
        // Reuses the same layout with the empty icon and text, and restores the add label so
        // mBtAdd opens the add screen again.
        mRvContent.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.VISIBLE);

        mTvEmpty.setText(R.string.gateway_timer_empty);
        mTvEmpty.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_timer_empty, 0, 0);
        mBtAdd.setText(R.string.gateway_timer_add);
    }

    private void onLoadSuccess() {
        mRvContent.setVisibility(View.VISIBLE);
        mLlEmpty.setVisibility(View.GONE);
    }

    /**
     * 设置定时器开关
     * 先执行，失败了再回滚
     */
    private void setTimer(final int pos, boolean isOn) {
        mProgressDialog = BLProgressDialog.createDialog(mActivity);
        mProgressDialog.show();

        final CloudTimerBean appTimer = mTimerList.get(pos);
        // enableOrg keeps the prior value because appTimer is the list's own object and is changed
        // before any request is sent.
        final boolean enableOrg = appTimer.enable;

        appTimer.enable = isOn;

        if (mIsNormalPad) {
            // The pad path converts every timer with app2Sdk, the toggled one already carrying its
            // new flag, and uploads the whole set.
            List<BLEGWTimerInfo> newTimerList = new ArrayList<>();
            for (int i = 0; i < mTimerList.size(); i++) {
                if (i == pos) {
                    BLEGWTimerInfo timerInfo = CloudTimerConvertHelper.app2Sdk(appTimer);
                    newTimerList.add(timerInfo);
                    continue;
                }
                BLEGWTimerInfo timerInfo = CloudTimerConvertHelper.app2Sdk(mTimerList.get(i));
                newTimerList.add(timerInfo);
            }
            DataUploadHelper.getInstance().uploadTimer2SmartPad(mGateway, newTimerList, new SimpleCallback<Boolean>() {
                @Override
                public boolean onCallback(Boolean result) {
                    mProgressDialog.dismiss();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure only the flag is restored and a toast is shown; the row
                            // is redrawn only on success.
                            if (!result) {
                                appTimer.enable = enableOrg;
                                EToastUtils.show(R.string.common_error_3001);
                                return;
                            }

                            mAdapter.notifyItemChanged(pos);

                        }
                    });

                    return false;
                }
            });
        } else {
            // 设置定时器
            GatewayTimerHelper.modifyTimer(DevConvertHelper.appDev2SdkDev(mGateway), CloudTimerConvertHelper.app2Sdk(appTimer), new cn.com.broadlink.blelight.bean.SimpleCallback<BLEGWTimerSetResult>() {
                @Override
                public void onCallback(BLEGWTimerSetResult result) {
                    mProgressDialog.dismiss();

                    // Success needs both a zero status and a non-null idlist.
                    if (result.status != 0 || result.idlist == null) {
                        // 失败时，界面回滚
                        appTimer.enable = enableOrg;
                        EToastUtils.show(R.string.common_error_3001);
                        return;
                    }

                    // 刷新列表
                    mAdapter.notifyItemChanged(pos);
                }
            });
        }
    }

    /**
     * 删除定时器
     */
    private void deleteTimer(final int pos) {
        mProgressDialog = BLProgressDialog.createDialog(mActivity);
        mProgressDialog.show();

        // appTimer is read only by the gateway branch, which sends that single timer to
        // GatewayTimerHelper.deleteTimer.
        final CloudTimerBean appTimer = mTimerList.get(pos);
        if (mIsNormalPad) {
            // The pad path builds a list without the item at pos and uploads it; mTimerList itself
            // stays unchanged until the upload succeeds.
            List<BLEGWTimerInfo> newTimerList = new ArrayList<>();
            for (int i = 0; i < mTimerList.size(); i++) {
                if (i != pos) {
                    BLEGWTimerInfo timerInfo = CloudTimerConvertHelper.app2Sdk(mTimerList.get(i));
                    newTimerList.add(timerInfo);
                }
            }
            DataUploadHelper.getInstance().uploadTimer2SmartPad(mGateway, newTimerList, new SimpleCallback<Boolean>() {
                @Override
                public boolean onCallback(Boolean result) {
                    mProgressDialog.dismiss();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!result) {
                                EToastUtils.show(R.string.common_error_3001);
                                return;
                            }

                            mTimerList.remove(pos);
                            // After removal, myNotifyDataSetChange shows the empty page and hides
                            // the title add icon if this was the last timer.
                            mAdapter.myNotifyDataSetChange();
                        }
                    });

                    return false;
                }
            });
        } else {
            GatewayTimerHelper.deleteTimer(DevConvertHelper.appDev2SdkDev(mGateway),
                    CloudTimerConvertHelper.app2Sdk(appTimer), new cn.com.broadlink.blelight.bean.SimpleCallback<BLEGWTimerSetResult>() {
                        @Override
                        public void onCallback(BLEGWTimerSetResult result) {
                            mProgressDialog.dismiss();

                            if (result.status != 0 || result.idlist == null) {
                                EToastUtils.show(R.string.common_error_3001);
                                return;
                            }
                            mTimerList.remove(pos);

                            mAdapter.myNotifyDataSetChange();
                        }
                    });
        }
    }


    /**
     * Adapter over mTimerList; each row shows the name, time and repeat days from the bean's parse
     * methods, plus a switch image for enable.
     */
    class MyAdapter extends EBaseRecyclerAdapter<CloudTimerBean> {

        public MyAdapter() {
            super(mTimerList, R.layout.item_cloud_timer);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(holder.getAdapterPosition()).parseDisplayName());
            holder.setText(R.id.tv_time, getItem(holder.getAdapterPosition()).parseTime());
            holder.setText(R.id.tv_repeat, getItem(holder.getAdapterPosition()).parseWeek());

            holder.setImageResource(R.id.iv_right, getItem(holder.getAdapterPosition()).enable ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
            holder.setOnClickListener(R.id.iv_right, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Reads the position and the current flag at tap time, not at bind time, and
                    // asks setTimer for the opposite state of the row as it stands.
                    setTimer(holder.getAdapterPosition(), !getItem(holder.getAdapterPosition()).enable);
                }
            });
        }

        /**
         * Use this after loads and deletes instead of plain notifyDataSetChanged: besides
         * redrawing, it picks the list or the empty page, and it shows the title add icon only for
         * a non-empty list when isPhoneB is false.
         */
        public void myNotifyDataSetChange() {
            super.notifyDataSetChanged();
            if (mTimerList.isEmpty()) {
                onEmpty();
                setRightGone();
            } else {
                onLoadSuccess();
                if (StorageHelper.isPhoneB()) {
                    setRightGone();
                    return;
                }
                setRightImgOnClickListener(R.mipmap.icon_title_right_add, new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        gotoAddTimer();
                    }
                });
            }
        }
    }

}
