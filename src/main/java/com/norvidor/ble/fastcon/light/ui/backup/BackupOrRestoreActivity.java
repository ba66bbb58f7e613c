/*
 * Fetches the list of stored backups and then either uploads a new backup or restores a chosen
 * one. Every visit starts with DownloadTask, which refills mFamilyList, the list that the adapter
 * and the divider decoration both read. In backup mode a successful download chains straight into
 * BackupTask; otherwise the user picks a row and RestoreTask writes it locally and switches to it.
 * The single bottom button picks its action from its current label, so each task leaves behind the
 * label that names the next step. mCanBack blocks leaving while a task runs, and a one-second
 * progress timer shows the failure panel once it reaches 100 ticks.
 */
package com.norvidor.ble.fastcon.light.ui.backup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.helper.BackupHelper;
import com.norvidor.ble.fastcon.light.helper.BackupHelper.UploadResult;
import com.norvidor.ble.fastcon.light.helper.BackupHelper.UploadResult.DataBean;
import com.norvidor.ble.fastcon.light.helper.FamilySwitchHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRedPoint;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EDateUtils;
import com.norvidor.ble.fastcon.light.view.BLDialProgressView;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class BackupOrRestoreActivity extends ETitleActivity {

    private RelativeLayout              mRlData;
    private TextView mTvHint;
    private ClickTextView mTvNext;
    private BLDialProgressView mVProgress;
    private RecyclerView    mRvContent;
    private MyAdapter       mAdapter;
    /**
     * Intent extra read in initData; when it is absent the screen runs in restore mode.
     */
    public static final String FLAG_IS_BACKUP = "FLAG_IS_BACKUP";
    /**
     * Decides whether DownloadTask's success starts an upload (true) or shows the list for
     * restoring (false).
     */
    private boolean mIsBackup;
    /**
     * Tick count shown by mVProgress, reset to 0 by each startProgressTimer call; reaching 100
     * means the task is treated as failed.
     */
    private int mProgressVal = 0;
    /**
     * Only one timer is kept; starting a new one cancels the old one, so progress never advances
     * twice per second.
     */
    private Timer mTimer;
    private LinearLayout mLlLoading;
    private LinearLayout mLlFail;
    private TextView mTvFail;
    /**
     * Backups sorted newest first by DownloadTask; the adapter and divider hold this same
     * instance, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<DataBean> mFamilyList  = new ArrayList<>();
    /**
     * Kept as a field so onPostExecute can still read the raw status, including the 1012 case,
     * after doInBackground returns.
     */
    private UploadResult mDownloadResult;

    @Override
    protected int provideLayout() {
        return R.layout.activity_backup_or_restore;
    }

    @Override
    protected void initData() {
        mIsBackup = getIntent().getBooleanExtra(FLAG_IS_BACKUP, false);
        setTitle(R.string.backup_restore_title);
    }

    @Override
    protected void initView() {
        mRlData = findViewById(R.id.rl_data);
        mRvContent = findViewById(R.id.rv_content);
        mTvNext = findViewById(R.id.tv_next);
        mLlLoading = findViewById(R.id.ll_loading);
        mVProgress = findViewById(R.id.v_progress);
        mTvHint = findViewById(R.id.tv_hint);
        mTvUpdateTime = findViewById(R.id.tv_time);
        mLlFail = findViewById(R.id.ll_fail);
        mTvFail = findViewById(R.id.tv_fail);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        // Passes mFamilyList itself so the divider follows the adapter's rows as the list is
        // refilled.
        mRvContent.addItemDecoration(
                EDividerUtil.getDefault(EAppUtils.getApp(), mFamilyList, true, true, getColor(R.color.color_divide_line), 2, 0, 5, 5));
        mRvContent.setAdapter(mAdapter);
        // The screen has no content until the download finishes, so it is started as soon as the
        // views exist.
        doDownload();
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Actions are matched on the visible label ignoring case; any label other than the
                // three checked here, such as the retry text, runs the download again.
                if (mTvNext.getText().toString().equalsIgnoreCase(getString(R.string.common_pop_root))){
                    back();
                }else if (mTvNext.getText().toString().equalsIgnoreCase(getString(R.string.backup_update))){
                    doBackup();
                }else if (mTvNext.getText().toString().equalsIgnoreCase(getString(R.string.restore_now))){
                    doRestore();
                }else {
                    doDownload();
                }
            }
        });
    }

    /**
     * Ticks start 100 ms after scheduling and repeat every 1000 ms, so the failure panel appears
     * about 100 seconds in unless stopProgressTimer runs first.
     */
    private void startProgressTimer() {
        mProgressVal = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The counter and the view are touched only inside runOnUiThread, so they
                        // change on the main thread.
                        mProgressVal++;
                        mVProgress.setProgress(mProgressVal);
                        // At 100 ticks the timer stops and the data and loading panels are
                        // replaced by the failure panel, while the task itself keeps running.
                        if (mProgressVal >= 100) {
                            stopProgressTimer();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRlData.setVisibility(View.GONE);
                                    mLlLoading.setVisibility(View.GONE);
                                    mLlFail.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                });
            }
        }, 100, 1000);
    }

    /**
     * Safe to call more than once and before any timer exists; a cancelled Timer is not reused,
     * because startProgressTimer creates a new one.
     */
    private void stopProgressTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void doBackup() {
        BackupTask backupTask = new BackupTask();
        backupTask.executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    private void doDownload() {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * Restores the first selected row; single-select mode, plus DownloadTask selecting row 0,
     * means a selection exists whenever this label is shown.
     */
    private void doRestore() {
        RestoreTask task = new RestoreTask();
        task.executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR, mAdapter.getSelection().get(0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the repeating timer so its ticks stop once the activity is destroyed.
        stopProgressTimer();
    }

    /**
     * Formats a backup's updatetime for display; when EDateUtils cannot parse it, the raw string
     * is shown unchanged.
     */
    private String getTimeStr(DataBean data){
        String tagStr = data.updatetime;
        Date date = EDateUtils.strToYearDate(tagStr);
        if (date == null){
            return tagStr;
        }
        // The zone and DST offsets are read here, before setTime, so they describe the current
        // moment rather than the stored date.
        Calendar mCalendar = Calendar.getInstance();
        // 获得当前的系统时区偏移，不计算夏令时差
        int zoneOffset = mCalendar.get(Calendar.ZONE_OFFSET); // 当时时区
        // 获得当前的夏令时差，如果是0，说明不是夏令时区
        int dstOffset = mCalendar.get(Calendar.DST_OFFSET);
        // 把设置的时间、分钟数、秒数设置到Calendar对象中,计算绝对的UTC毫秒数
        mCalendar.setTime(date);
        // UTC时间-时区差，得到UTC时间
        mCalendar.add(Calendar.HOUR_OF_DAY, -8);
        // Net shift is minus eight hours plus the device's offset; on a device at UTC+1 with no
        // DST the offset is 3600000 ms, so "12:00" is displayed as "05:00".
        mCalendar.add(Calendar.MILLISECOND, zoneOffset + dstOffset);

        return EDateUtils.getStringByFormat(mCalendar.getTimeInMillis(), null);
    }

    /**
     * Case-insensitive check whether a slot tag is already used by a downloaded backup.
     */
    private boolean isContain(String tag){
        for (DataBean dataBean : mFamilyList) {
            if (dataBean.mtag.equalsIgnoreCase(tag)){
                return true;
            }
        }
        return false;
    }

    /**
     * Writes one chosen backup entry into the local database and then switches to the family
     * parsed from it.
     */
    class RestoreTask extends AsyncTask<UploadResult.DataBean, Void, FamilyBean>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mRlData.setVisibility(View.GONE);
            mLlFail.setVisibility(View.GONE);
            mTvNext.setVisibility(View.GONE);
            mLlLoading.setVisibility(View.VISIBLE);
            mTvHint.setText(R.string.restore_update_tips);
            mVProgress.setProgress(0);
            startProgressTimer();
            // Back is blocked until onPostExecute, so the activity cannot be left halfway through
            // the database write.
            mCanBack = false;
        }

        @Override
        protected FamilyBean doInBackground(UploadResult.DataBean... params) {
            // Anything other than exactly one entry is skipped and yields null, which only leads
            // back.
            if (params != null && params.length == 1){
                BackupHelper.save2Database(params[0]);
                return BackupHelper.parseFirstRestoreFamily(params[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(FamilyBean familyBean) {
            super.onPostExecute(familyBean);
            stopProgressTimer();
            mLlLoading.setVisibility(View.GONE);
            mRlData.setVisibility(View.GONE);
            mLlFail.setVisibility(View.GONE);
            mTvNext.setVisibility(View.VISIBLE);
            // mCanBack must be true before back() is called below, because the overridden back()
            // ignores the call otherwise.
            mCanBack = true;
            if (familyBean != null) {
                // back() is deferred to the callback so the screen closes only after the switch
                // has run; with no parsed family it closes at once.
                FamilySwitchHelper.switchFamily(mActivity, familyBean, new Runnable() {
                    @Override
                    public void run() {
                        back();
                    }
                });
            } else {
                back();
            }
        }
    }

    /**
     * Fetches the backup list, with a modal progress dialog shown while it runs, and decides what
     * the screen shows next.
     */
    class DownloadTask extends AsyncTask<String, Void, UploadResult>{

        private BLProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mRlData.setVisibility(View.GONE);
            mLlFail.setVisibility(View.GONE);
            mTvNext.setVisibility(View.GONE);
            mLlLoading.setVisibility(View.GONE);
            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
            mCanBack = false;
        }

        @Override
        protected UploadResult doInBackground(String... params) {
            // download() and this task's work run on FULL_TASK_EXECUTOR, while the list itself
            // stays shared with the adapter.
            mDownloadResult = BackupHelper.getInstance().download();
            mFamilyList.clear();
            if (mDownloadResult.data != null) {
                mFamilyList.addAll(mDownloadResult.data);
                // Descending string comparison of updatetime; this is newest first only while all
                // strings share one fixed-width format, and BackupTask relies on the last element
                // being the oldest.
                Collections.sort(mFamilyList, new Comparator<DataBean>() {
                    @Override
                    public int compare(DataBean o1, DataBean o2) {
                        return o2.updatetime.compareTo(o1.updatetime);
                    }
                });
            }
            return mDownloadResult;
        }

        @Override
        protected void onPostExecute(UploadResult result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            mCanBack = true;
            // Success needs both status 0 and a non-null data list; an empty list still counts as
            // success.
            if (result.status == 0 && result.data != null) {
                if (mIsBackup){
                    doBackup();
                }else {
                    mTvNext.setVisibility(View.VISIBLE);
                    // With nothing to restore, the button becomes the backup action, so the user
                    // can create the first backup from here.
                    if (mFamilyList.isEmpty()){
                        mRlData.setVisibility(View.GONE);
                        mLlLoading.setVisibility(View.GONE);
                        mLlFail.setVisibility(View.VISIBLE);
                        mTvFail.setText(R.string.backup_empty);
                        mTvFail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.pic_default_empty, 0, 0);
                        mTvNext.setText(R.string.backup_update);
                    }else {
                        mRlData.setVisibility(View.VISIBLE);
                        mLlFail.setVisibility(View.GONE);
                        mLlLoading.setVisibility(View.GONE);
                        // Preselecting row 0, the newest backup, makes doRestore's get(0) valid
                        // without a tap.
                        mAdapter.selectPosition(0);
                        mTvNext.setText(R.string.restore_now);
                    }
                }
            } else {
                mRlData.setVisibility(View.GONE);
                mLlLoading.setVisibility(View.GONE);
                mLlFail.setVisibility(View.VISIBLE);
                mTvNext.setVisibility(View.VISIBLE);
                // Both 1012 and -1012 take this branch; confirming the dialog unregisters the
                // cached account, returns to MainActivity with clear-top and single-top, and
                // finishes this screen.
                if (Math.abs(mDownloadResult.status)== 1012){
                    EAlertUtils.showSimpleDialog(getString(R.string.common_error_1012),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    BLAccountCacheHelper.userInfo().unregister();
                                    EActivityStartHelper.build(mActivity, MainActivity.class)
                                            .addFlag(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .navigation();
                                    finish();
                                }
                            });
                }else {
                    mTvFail.setText(R.string.gateway_timer_error_get_data_fail);
                    mTvNext.setText(R.string.common_retry);
                }
            }
        }
    }

    private TextView mTvUpdateTime;
    /**
     * Uploads the current data into a free backup slot, or over the oldest backup when every slot
     * is taken.
     */
    class BackupTask extends AsyncTask<String, Void, UploadResult>{

        /**
         * Chosen slot tag, read again in onPostExecute.
         */
        String mTag = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mRlData.setVisibility(View.GONE);
            mLlFail.setVisibility(View.GONE);
            mTvNext.setVisibility(View.GONE);
            mLlLoading.setVisibility(View.VISIBLE);
            mTvHint.setText(R.string.backup_update_tips);
            mVProgress.setProgress(0);
            startProgressTimer();
            mCanBack = false;
        }

        @Override
        protected UploadResult doInBackground(String... params) {
            // There is no break, so when several tags are free the last free one in M_TAG_LIST
            // order wins.
            for (String tag : BackupHelper.M_TAG_LIST) {
                if (!isContain(tag)){
                    mTag = tag;
                }
            }
            // 所有备份位都已占用时，覆盖最旧的一份
            if (mTag == null){
                // Because mFamilyList is sorted newest first, its last element is the oldest
                // backup, and its tag is reused.
                mTag = mFamilyList.get(mFamilyList.size() - 1).mtag;
            }
            UploadResult result = BackupHelper.getInstance().upload(mTag);
            return result;
        }

        @Override
        protected void onPostExecute(UploadResult result) {
            super.onPostExecute(result);
            // Every outcome reuses the failure panel for the message, with a success or failure
            // icon and text chosen below.
            stopProgressTimer();
            mCanBack = true;
            mLlLoading.setVisibility(View.GONE);
            mRlData.setVisibility(View.GONE);
            mLlFail.setVisibility(View.VISIBLE);
            mTvNext.setVisibility(View.VISIBLE);
            if (result.status == 0) {
                mTvFail.setText(R.string.backup_upload_success);
                mTvFail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_update_success, 0, 0);
                mTvNext.setText(R.string.common_pop_root);
                int index = 0;
                for (int i = 0; i < BackupHelper.M_TAG_LIST.length; i++) {
                    if (mTag.equalsIgnoreCase(BackupHelper.M_TAG_LIST[i])){
                        index = i;
                        break;
                    }
                }
                // The time shown is the device's current date at completion, not a time returned
                // by the server.
                String timeStr = String.format(getString(R.string.backup_success_tip), EDateUtils.getCurrentDate());
                mTvUpdateTime.setText(timeStr);
                // Clears the stored red-point flag and posts EventRedPoint so any subscriber can
                // refresh its badge.
                StorageHelper.saveRedPoint(false);
                EventBus.getDefault().post(new EventRedPoint());
            } else {
                mTvFail.setText(R.string.gateway_timer_error_get_data_fail);
                mTvFail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_update_fail, 0, 0);
                mTvNext.setText(R.string.common_retry);
            }
        }
    }

    /**
     * Ignored while any task has mCanBack set to false; handleBackPressed below applies the same
     * rule to the system back key.
     */
    @Override
    protected void back() {
        if (mCanBack){
            super.back();
        }
    }

    @Override
    protected void handleBackPressed() {
        if (mCanBack){
            super.handleBackPressed();
        }
    }

    /**
     * True except between a task's onPreExecute and onPostExecute.
     */
    private boolean mCanBack = true;

    /**
     * Shows one row per downloaded backup, backed directly by mFamilyList.
     */
    class MyAdapter extends EBaseRecyclerAdapter<DataBean> {
        public MyAdapter() {
            super(mFamilyList, R.layout.item_single_text_simple);
            // Single-select mode with auto-select lets a tap move the one selection, and doRestore
            // reads that selection.
            setSingleSelectMode(true);
            setAutoSelect(true);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Rows are named by position, so after the newest-first sort "1" is always the most
            // recent backup.
            holder.setText(R.id.tv_name, getString(R.string.backup_show_name, position + 1));
            holder.setVisible(R.id.tv_room, true);
            holder.setText(R.id.tv_room, getTimeStr(getItem(position)));
            // The state icon is refreshed on every bind, so the check mark follows the current
            // selection.
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor, 0);
        }
    }
}
