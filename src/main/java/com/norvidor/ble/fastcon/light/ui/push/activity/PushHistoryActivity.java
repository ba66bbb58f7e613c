/*
 * Shows the push-message history as a paged list with pull-to-refresh and load-more. getData(true)
 * resets the offset and replaces the list, while getData(false) appends the next page from
 * mQueryIndex. Both call BLPushHelper.queryHistory and apply the result on the UI thread. The
 * RecyclerView's adapter is a LoadMoreWrapper around MyAdapter, so notifications go through the
 * wrapper. The wrapper's footer is set to loading before a page request and to done or
 * no-more-data a second after the reply. The title's right icon opens PushSettingActivity.
 */
package com.norvidor.ble.fastcon.light.ui.push.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.broadlink.blelight.bean.SimpleCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushResultHistoryQuery;
import com.norvidor.ble.fastcon.light.ui.push.tools.PushTimeTransferUtil;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.loadmore.listener.EndlessRecyclerOnScrollListener;
import com.norvidor.ble.fastcon.light.view.loadmore.wrapper.LoadMoreWrapper;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class PushHistoryActivity extends ETitleActivity {

    private SwipeRefreshLayout                        swipeRefreshLayout;
    private RecyclerView                              mRvContent;
    private MyAdapter                                 mAdapter;
    private LinearLayout                              mLlEmpty;
    private ClickTextView mBtAdd;
    /**
     * Holds only entries with non-empty content; MyAdapter and the divider decoration are both
     * built over this list.
     */
    private List<BLPushResultHistoryQuery.DataBean> mDataList = new ArrayList<>();
    private LoadMoreWrapper                                       mLoadMoreWrapper;
    /**
     * Offset for the next history query. It is reset to 0 on refresh and advanced by the number of
     * rows received after each successful page.
     */
    private int                                                   mQueryIndex = 0;

    @Override
    protected int provideLayout() {
        return R.layout.activity_push_history;
    }

    @Override
    protected void initData() {
        setTitle(R.string.common_message_center);
    }

    @Override
    protected void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mRvContent = findViewById(R.id.recycler_view);
        mLlEmpty = findViewById(R.id.ll_empty);
        mBtAdd = findViewById(R.id.bt_add);
        swipeRefreshLayout.setColorSchemeColors(getColor(R.color.theme_normal));
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mDataList, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 15.0F), 10, 7, 7));
        mRvContent.setAdapter(mAdapter);
        // The wrapper adds the load-more footer around MyAdapter and ends up as the adapter
        // attached to the RecyclerView, so data changes must be announced to it (see
        // myNotifyDataSetChange).
        mLoadMoreWrapper = new LoadMoreWrapper(mAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setAdapter(mLoadMoreWrapper);
        // The first page loads once on creation, not in onResume, so coming back from the settings
        // screen keeps the current list and offset.
        getData(true);
    }

    @Override
    protected void setListener() {
        setRightImgOnClickListener(R.mipmap.icon_title_detail, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, PushSettingActivity.class).navigation();
            }
        });

        mBtAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Calling setRefreshing(true) in code does not fire the OnRefreshListener, so the
                // spinner is started by hand and getData is called directly.
                swipeRefreshLayout.setRefreshing(true);
                getData(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh: the layout already shows its spinner, which getData later
                // stops.
                getData(true);
            }
        });

        //recyclerView滚动事件
        mRvContent.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // 1: loading
                mLoadMoreWrapper.setLoadState(1);
                // State 1 shows the footer as loading while the next page, starting at
                // mQueryIndex, is fetched.
                getData(false);
            }
        });

        //底部加载点击事件
        mLoadMoreWrapper.setLoadMoreClick(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // 1: loading
                mLoadMoreWrapper.setLoadState(1);
                getData(false);
            }
        });
    }

    /**
     * refreshOrLoadMore true means refresh (replace from offset 0); false means append the next
     * page.
     */
    private void getData(final boolean refreshOrLoadMore) {
        if (refreshOrLoadMore) {
            // The offset is reset before the request, so a refresh always asks for the first page.
            mQueryIndex = 0;
        }
        BLPushHelper.getInstance().queryHistory(mQueryIndex, new SimpleCallback<BLPushResultHistoryQuery>() {
            @Override
            public void onCallback(final BLPushResultHistoryQuery blPushResultHistoryQuery) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the list and offset stay as they were and a toast is shown;
                        // the views, spinner and footer are still settled below.
                        if (BaseResult.isSuccess(blPushResultHistoryQuery)) {
                            if (blPushResultHistoryQuery.data != null) {
                                if (refreshOrLoadMore) {
                                    mDataList.clear();
                                }
                                // Example: a refresh returning 10 rows, 2 with empty content,
                                // shows 8 rows and sets the offset to 10, so the next load-more
                                // asks from 10.
                                for (BLPushResultHistoryQuery.DataBean dataBean : blPushResultHistoryQuery.data) {
                                    // Entries with empty content are dropped from the display but
                                    // still count toward the offset.
                                    if (!TextUtils.isEmpty(dataBean.content)) {
                                        mDataList.add(dataBean);
                                    }
                                }
                                // The offset counts received rows, including skipped ones, so the
                                // next query starts after every entry already fetched.
                                mQueryIndex = (refreshOrLoadMore ? 0 : mQueryIndex) + blPushResultHistoryQuery.data.size();
                            }
                        } else {
                            EToastUtils.show(R.string.common_message_push_history_get_fail);
                        }
                        // Runs on success and on failure, so the empty view always matches the
                        // list.
                        myNotifyDataSetChange();
                        if (refreshOrLoadMore) {
                            // The spinner is stopped after a one-second delay; the check skips the
                            // call if refreshing has already ended.
                            swipeRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                            }, 1000);
                        } else {
                            // The footer state comes from this page alone: a page with rows sets 2
                            // so more can be requested, and an empty or null data list sets 3.
                            swipeRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 2: loading complete, 3: no more data
                                    if (blPushResultHistoryQuery.data != null && !blPushResultHistoryQuery.data.isEmpty()) {
                                        mLoadMoreWrapper.setLoadState(2);
                                    } else {
                                        mLoadMoreWrapper.setLoadState(3);
                                    }
                                }
                            }, 1000);
                        }
                    }
                });
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void myNotifyDataSetChange() {
        // The wrapper, not MyAdapter, is notified because the wrapper is the adapter the
        // RecyclerView uses.
        mLoadMoreWrapper.notifyDataSetChanged();
        if (mDataList.isEmpty()) {
            mRvContent.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.VISIBLE);
        } else {
            mRvContent.setVisibility(View.VISIBLE);
            mLlEmpty.setVisibility(View.GONE);
        }
    }

    class MyAdapter extends EBaseRecyclerAdapter<BLPushResultHistoryQuery.DataBean> {

        public MyAdapter() {
            // Each history entry binds into item_push_history.
            super(mDataList, R.layout.item_push_history);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // pushtime is formatted by PushTimeTransferUtil before display; content goes in
            // unchanged.
            holder.setText(R.id.tv_time, PushTimeTransferUtil.transferDate(getItem(position).pushtime));
            holder.setText(R.id.tv_name, getItem(position).content);
        }
    }

}
