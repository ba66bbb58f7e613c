/*
 * Searches locally stored groups, devices and room scenes by a case-insensitive substring and
 * keeps a persisted search history. initData loads the history JSON and all three kinds of records
 * into mAllList. A search from the button puts the query at the front of the history, saves it,
 * redraws the history chips and runs doSearch, which refills mSearchList, the list HomepageAdapter
 * displays. setListener uses mAdapter and the views bound in initViews, so it must run after
 * initView. Tapping a result opens the control page for a device or group, or runs a scene.
 */
package com.norvidor.ble.fastcon.light.ui.search;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.adapter.HomepageAdapter;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EKeyboardUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLInputTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;
import com.example.library.AutoFlowLayout;
import com.example.library.FlowAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchDevOrGroupActivity extends ETitleActivity{

    private BLInputTextView             mEtSearchContent;
    private TextView                    mBtnSearch;
    private ImageView                   mIvDelete;
    private TextView                    mTvSearchEmpty;
    private RecyclerView                mRcvSearchProduct;
    private LinearLayout   mLlSearch;
    private RelativeLayout mRlHistory;

    private AutoFlowLayout<String>    mRvHistory;

    private HomepageAdapter    mAdapter;
    /**
     * Newest query first. refreshHistory's flow adapter is built from this list, so chip positions
     * index straight into it.
     */
    private List<String>       mHistoryList    = new ArrayList<>();
    /**
     * The same instance is handed to HomepageAdapter and the divider decoration, so it is cleared
     * and refilled in place, never reassigned.
     */
    private List<Object>       mSearchList     = new ArrayList<>();
    /**
     * A snapshot of storage taken in initData. Records stored after that are not searched.
     */
    private List<Object>       mAllList        = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_search_dev_or_group;
    }

    @Override
    protected void initData() {
        String readSearchHistory = StorageHelper.readSearchHistory();
        // With no stored history, the initial empty list is kept.
        if (!TextUtils.isEmpty(readSearchHistory)) {
            mHistoryList = JSON.parseArray(readSearchHistory, String.class);
        }
        mAllList.addAll(StorageHelper.groupQueryAll());
        mAllList.addAll(StorageHelper.devQueryAll());
        mAllList.addAll(StorageHelper.queryRoomSceneAll());
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.title_search));
        initViews();
        refreshHistory();
    }

    @Override
    protected void setListener() {
        mRvHistory.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Searching from a chip does not add the query to the history again.
                mEtSearchContent.setText(mHistoryList.get(position));
                doSearch();
            }
        });

        mEtSearchContent.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean hasContent) {
                // Only emptying the field swaps back to the history panel. Editing the text leaves
                // the old results showing until the next search.
                if (!hasContent) {
                    mLlSearch.setVisibility(View.GONE);
                    mRlHistory.setVisibility(View.VISIBLE);
                }
            }
        });

        mIvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EAlertUtils.showSimpleCancelDialog(getString(R.string.alert_clear_search_history), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cleared in place, so the list that refreshHistory's adapter was built
                        // from stays the same object. The empty list is then saved as an empty
                        // JSON array.
                        mHistoryList.clear();
                        StorageHelper.saveSearchHistory(JSON.toJSONString(mHistoryList));
                        mRvHistory.clearViews();
                    }
                });
            }
        });

        mBtnSearch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Only zero-length text is rejected. A query of spaces passes and is searched as
                // typed.
                if (TextUtils.isEmpty(mEtSearchContent.getText())) {
                    EToastUtils.show(getString(R.string.toast_name_null));
                    return;
                }
                EKeyboardUtils.hideSoftInput(mEtSearchContent);
                // A repeated query is stored again as a new entry rather than moved to the front.
                mHistoryList.add(0, mEtSearchContent.getText());
                StorageHelper.saveSearchHistory(JSON.toJSONString(mHistoryList));
                refreshHistory();
                doSearch();
            }
        });

        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {
                // viewType is the item view type: 1 device, 3 group, 5 scene
                if (viewType == 1) {
                    // The cast relies on the adapter's view type matching the item's class. The
                    // room id passed is the cached current room, read at the time of the tap.
                    DeviceInfo info = (DeviceInfo) mAdapter.getItem(position);
                    BLEControlHelper.devGotoCtrlPage(mActivity, info, RoomCacheHelper.getRoomId());
                } else if (viewType == 3) {
                    FixedGroupInfo groupInfo = (FixedGroupInfo) mAdapter.getItem(position);
                    BLEControlHelper.groupGotoCtrlPage(mActivity, groupInfo, RoomCacheHelper.getRoomId());
                } else if (viewType == 5) {
                    RoomSceneInfo roomSceneInfo = (RoomSceneInfo) mAdapter.getItem(position);
                    BLEControlHelper.exeScene(roomSceneInfo);
                }
            }
        });
    }

    private void doSearch() {
        mSearchList.clear();
        // Both sides are lower-cased, so the query "LAMP" matches a device named "Desk lamp".
        String content = mEtSearchContent.getText().toLowerCase();
        List<Object> dev = new ArrayList<>();
        List<Object> group = new ArrayList<>();
        List<Object> scene = new ArrayList<>();
        for (Object object : mAllList) {
            if (object instanceof FixedGroupInfo) {
                FixedGroupInfo info = (FixedGroupInfo) object;
                if (info.name.toLowerCase().contains(content)) {
                    group.add(info);
                }
            } else if (object instanceof DeviceInfo) {
                DeviceInfo info = (DeviceInfo) object;
                // Devices also match on did, so typing part of an identifier finds a device even
                // when its name differs.
                if (info.name.toLowerCase().contains(content) || info.did.toLowerCase().contains(content)) {
                    dev.add(info);
                }
            } else if (object instanceof RoomSceneInfo) {
                RoomSceneInfo info = (RoomSceneInfo) object;
                if (info.name.toLowerCase().contains(content)) {
                    scene.add(info);
                }
            }
        }
        // Results are always grouped as devices, then groups, then scenes, whatever order mAllList
        // holds them in.
        mSearchList.addAll(dev);
        mSearchList.addAll(group);
        mSearchList.addAll(scene);
        mAdapter.notifyDataSetChanged();
        mLlSearch.setVisibility(View.VISIBLE);
        mRlHistory.setVisibility(View.GONE);

        // Must run after mSearchList is filled, because it picks the empty message or the grid
        // from the list size.
        checkEmpty();
    }

    private void initViews() {
        mEtSearchContent = findViewById(R.id.et_search_content);
        mEtSearchContent = findViewById(R.id.et_search_content);
        mBtnSearch = findViewById(R.id.btn_search);
        mTvSearchEmpty = findViewById(R.id.tv_search_empty);
        mRcvSearchProduct = findViewById(R.id.rcv_search_product);
        mIvDelete = findViewById(R.id.iv_delete);
        mRvHistory = findViewById(R.id.afl_history);
        mLlSearch = findViewById(R.id.ll_search);
        mRlHistory = findViewById(R.id.rl_history);

        mAdapter = new HomepageAdapter(mSearchList);
        // Two items per row.
        mRcvSearchProduct.setLayoutManager(new GridLayoutManager(EAppUtils.getApp(), 2));
        // Given mSearchList itself, so the decoration sees the same items the adapter shows.
        mRcvSearchProduct.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSearchList, true, 0, 30, 5, 5, 5));
        mRcvSearchProduct.setAdapter(mAdapter);
    }

    private void refreshHistory() {
        // Old chips are removed before a new adapter is set, so redrawing after each search does
        // not stack duplicate chips.
        mRvHistory.clearViews();
        mRvHistory.setAdapter(new FlowAdapter<String>(mHistoryList) {
            @Override
            public View getView(int position) {
                // Inflated with no parent, so AutoFlowLayout places each chip when it adds the
                // view.
                View v = getLayoutInflater().inflate(R.layout.item_history, null);
                TextView name = v.findViewById(R.id.tv_name);
                name.setText(mHistoryList.get(position));
                return v;
            }
        });
    }

    private void checkEmpty() {
        // Runs after every search, so a search with no hits hides the grid and shows the empty
        // message in its place.
        if (mSearchList.isEmpty()) {
            mTvSearchEmpty.setVisibility(View.VISIBLE);
            mRcvSearchProduct.setVisibility(View.GONE);
        } else {
            mTvSearchEmpty.setVisibility(View.GONE);
            mRcvSearchProduct.setVisibility(View.VISIBLE);
        }
    }
}
