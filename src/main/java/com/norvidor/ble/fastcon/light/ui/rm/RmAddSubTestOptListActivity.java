/*
 * Shows an ordered list of IR code ids as numbered test steps and walks the user through them one
 * at a time. The ids come from a match tree's hot codes or, failing that, a pair tree's download
 * info. The commit button fetches the code at mCurrentIndex, either from a file already on disk or
 * by downloading it. It then opens a detail test page picked by RmBLEHelper.mAddSubType and moves
 * to the next step. Rows for earlier steps offer a retry that reopens the page without advancing.
 * initData must fill mIrCodeList before initView hands it to the adapter and divider.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;
import cn.com.broadlink.ircode.BLIRCode;
import cn.com.broadlink.ircode.result.BLDownLoadIRCodeResult;
import cn.com.broadlink.sdk.BLLet;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.BLEHeartBeatTaskHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmMatchTreeBean;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmRemotePairTreeBean;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.BLFileUtils;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RmAddSubTestOptListActivity extends ETitleActivity {

    /**
     * Intent extra keys: FLAG_DATA carries an RmMatchTreeBean and FLAG_DATA1 an
     * RmRemotePairTreeBean; FLAG_DATA is checked first.
     */
    public static final String FLAG_DATA       = "FLAG_DATA";
    public static final String FLAG_DATA1      = "FLAG_DATA1";

    private RecyclerView            mRvContent;
    private ClickTextView           mTvCommit;

    /**
     * Shared by the adapter and the divider decoration, so it is only refilled in place with clear
     * and add and never reassigned.
     */
    private List<String>         mIrCodeList     = new ArrayList<>();

    /**
     * Zero-based step that commit acts on; only goNextOpt raises it, and it stops at the last
     * index, so with three codes it ends at 2.
     */
    private int                     mCurrentIndex   = 0;

    private MyAdapter               mAdapter;

    private BLProgressDialog        mProgressDialog;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_test_opt_list;
    }

    @Override
    protected void initData() {
        // When the match tree supplies hot code ids, the early return skips the pair tree extra;
        // when neither extra yields ids, the list stays empty and commit does nothing.
        RmMatchTreeBean dataBean = getIntent().getParcelableExtra(FLAG_DATA);
        if(dataBean != null && dataBean.hotircode != null && dataBean.hotircode.ircodeid != null){
            mIrCodeList.clear();
            mIrCodeList.addAll(dataBean.hotircode.ircodeid);
            return;
        }

        RmRemotePairTreeBean pairTreeBean = getIntent().getParcelableExtra(FLAG_DATA1);
        if(pairTreeBean != null){
            if(pairTreeBean.downloadinfo != null){
                mIrCodeList.clear();
                // Each download info entry adds one id, in the entry's order.
                for(RmRemotePairTreeBean.DownloadinfoBean downloadinfoBean : pairTreeBean.downloadinfo){
                    mIrCodeList.add(downloadinfoBean.ircodeid);
                }
            }
        }
    }

    @Override
    protected void initView() {
        setTitle(R.string.device_add_device);

        mRvContent = findViewById(R.id.rv_content);
        mTvCommit = findViewById(R.id.tv_commit);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mIrCodeList, false, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 5), 0,
                1, 1));
        mRvContent.setAdapter(mAdapter);

        // The first step is highlighted and labelled only when there is at least one code to test.
        if(!mIrCodeList.isEmpty()) {
            refreshView();
        }

        // Created after the views and later handed to the heartbeat helper for every download.
        mProgressDialog = BLProgressDialog.createDialog(mActivity);

    }

    private void refreshView() {
        // Single-select mode highlights only this row; the button shows the 1-based step, so index
        // 0 reads as step 1.
        mAdapter.selectPosition(mCurrentIndex);
        mTvCommit.setText(getString(R.string.rmac_bt_test_opt_fmt, mCurrentIndex + 1));
    }

    @Override
    protected void setListener() {
        mTvCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if(mIrCodeList.isEmpty()) {
                    return;
                }
                // Passing false means a successful or failed attempt advances to the next step.
                downloadIrCodeAndGoNext(mCurrentIndex, false);
            }
        });
    }

    private void gotoTestPage(String irPath, int position) {
        // Every branch passes the same extras to its detail page: the file path, a title built
        // from position + 1 and the list size, and whether this is the last step. Each also uses
        // request code 111. With 3 codes and position 2, the title uses 3 and 3 and FLAG_IS_LAST
        // is true.
        switch (RmBLEHelper.mAddSubType) {
            // TV-like categories
            case 44843:
            case 44844:
            case 44845:
            case 44847:
            case 45657:
            case 45661:
                EActivityStartHelper.build(mActivity, RmAddSubTestTvDetailActivity.class)
                        .withString("FLAG_DATA", irPath)
                        .withString("FLAG_TITLE", getString(R.string.rmac_test_opt_fmt, position + 1, mIrCodeList.size()))
                        .withBoolean("FLAG_IS_LAST", position == mIrCodeList.size()-1 )
                        .navigation(111);
                break;
            case 45660:
                EActivityStartHelper.build(mActivity, RmAddSubTestSoundDetailActivity.class)
                        .withString("FLAG_DATA", irPath)
                        .withString("FLAG_TITLE", getString(R.string.rmac_test_opt_fmt, position + 1, mIrCodeList.size()))
                        .withBoolean("FLAG_IS_LAST", position == mIrCodeList.size()-1)
                        .navigation(111);
                break;
            case 43919:
                EActivityStartHelper.build(mActivity, RmAddSubTestAcDetailActivity.class)
                        .withString("FLAG_DATA", irPath)
                        .withString("FLAG_TITLE", getString(R.string.rmac_test_opt_fmt, position + 1, mIrCodeList.size()))
                        .withBoolean("FLAG_IS_LAST", position == mIrCodeList.size()-1)
                        .navigation(111);
                break;
            default:
                EActivityStartHelper.build(mActivity, RmAddSubTestCommonDetailActivity.class)
                        .withString("FLAG_DATA", irPath)
                        .withString("FLAG_TITLE", getString(R.string.rmac_test_opt_fmt, position + 1, mIrCodeList.size()))
                        .withBoolean("FLAG_IS_LAST", position == mIrCodeList.size()-1)
                        .navigation(111);
                break;
        }
    }


    private void downloadIrCodeAndGoNext(int position, boolean isRetryClick) {
        String irFileType = "";
        String mSuffixName = ".json";
        // Type 43919 downloads with file type "xz" and a .lua suffix; every other type uses an
        // empty file type and .json.
        if (RmBLEHelper.mAddSubType == 43919) {
            irFileType = "xz";
            mSuffixName = ".lua";
        }
        // The position must be inside the list; a commit click with an empty list is skipped
        // before reaching here.
        String irCodeId = this.mIrCodeList.get(position);
        // Cache path is the SDK's IR code directory, a separator and the id; the suffix is added
        // on the next line.
        String mSavePath = BLLet.Controller.queryIRCodePath() + File.separator + irCodeId;
        final String savePath = mSavePath + mSuffixName;
        // A code already on disk opens its test page straight away and advances the step just as
        // a fresh download does.
        if(BLFileUtils.isFileExists(savePath)) {
            gotoTestPage(savePath, position);
            if(!isRetryClick) {
                goNextOpt();
            }
            return;
        }

        // Copied into a final local so the anonymous callback can read it.
        final String finalTypeXz = irFileType;
        // onExe performs the download and onResult receives its result; the progress dialog is
        // passed along with the callback.
        BLEHeartBeatTaskHelper.sendNorHeartbeatForResult(mProgressDialog, new BLEHeartBeatTaskHelper.ResultCallback<BLDownLoadIRCodeResult>() {
            @Override
            public BLDownLoadIRCodeResult onExe() {
                // "xz" scripts are downloaded to the path without suffix
                return BLIRCode.downloadIRCodeScriptById(finalTypeXz, irCodeId, finalTypeXz.equals("xz") ? mSavePath : savePath);
            }

            @Override
            public void onResult(BLDownLoadIRCodeResult result) {
                if(result != null && result.succeed()){
                    gotoTestPage(savePath, position);
                    // The step advances 200 ms after the test page is opened.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!isRetryClick) {
                                goNextOpt();
                            }
                        }
                    }, 200);
                } else {
                    // A failed download still advances the step on a normal click, so one bad code
                    // does not block the rest; the result passed to getErrStr may be null.
                    EToastUtils.showWarning(EAppUtils.getErrStr(result));
                    if (!isRetryClick) {
                        goNextOpt();
                    }
                }
            }
        });
    }

    private void goNextOpt() {
        // At the last index nothing changes, so further commits re-test the last code.
        if(mCurrentIndex < mIrCodeList.size()-1) {
            mCurrentIndex++;
            refreshView();
        }
    }

    class MyAdapter extends EBaseRecyclerAdapter<String> {

        public MyAdapter() {
            super(mIrCodeList, R.layout.item_rmac_opt_step);
            // Deselection is turned off and single-select is on, so clicking a row cannot leave
            // the list with no highlighted step.
            setCanAntiSelect(false);
            setSingleSelectMode(true);
        }

        @Override
        public void onBindViewHolder(final EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // The connector line is hidden on the first row only.
            holder.setVisible(R.id.v_line, position != 0);

            holder.setText(R.id.tv_index, String.valueOf(position+1));
            holder.setBackgroundRes(R.id.tv_index, isSelected(position) ? R.mipmap.icon_order_selected : R.mipmap.icon_order_default);
            Resources resources = RmAddSubTestOptListActivity.this.getResources();
            holder.setTextColor(R.id.tv_tip, isSelected(position) ? resources.getColor(R.color.theme_normal) : resources.getColor(R.color.text_music_gray));

            holder.setText(R.id.tv_tip, getString(R.string.rmac_test_opt1, position+1));

            // Retry appears only on steps already passed; with mCurrentIndex at 2, rows 0 and 1
            // show it.
            holder.setVisible(R.id.tv_retry, position < mCurrentIndex);
            holder.setOnClickListener(R.id.tv_retry, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // The position is read when the click happens, and passing true keeps
                    // mCurrentIndex where it is.
                    downloadIrCodeAndGoNext(holder.getAdapterPosition(), true);
                }
            });
        }
    }
}
