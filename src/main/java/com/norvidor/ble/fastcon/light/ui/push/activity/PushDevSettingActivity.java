/*
 * Shows the devices that can receive push messages, grouped under their room names, and lets a tap
 * switch each device's subscription on or off. getData asks BLPushHelper for the subscription
 * list. On the UI thread it regroups that list into one flat list: each room-name string is
 * followed by its SubscribeBean rows. myNotifyDataSetChange then refreshes the adapter and
 * switches between the list and the empty view. The list reloads on every onResume, after each
 * toggle call returns, and from the reload button.
 */
package com.norvidor.ble.fastcon.light.ui.push.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;
import cn.com.broadlink.blelight.bean.SimpleCallback;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;
import com.norvidor.ble.fastcon.light.ui.push.bean.SubscribeBean;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushDevSettingActivity extends ETitleActivity {

    private ClickTextView mBtReload;
    private RecyclerView   mRvContent;
    private LinearLayout   mLlEmpty;
    private MyAdapter      mAdapter;
    private TextView       mTvTip;
    /**
     * Mixed rows: a String is a room header and a SubscribeBean is a device row. The adapter and
     * the divider decoration are both built over this list, so getData clears and refills it in
     * place instead of assigning a new list.
     */
    private List<Object>   mLangList = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    protected void initData() {
        setTitle(R.string.common_message_push_support);
        // Starts empty; rows only ever come from getData.
        mLangList.clear();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initView means subscription states are fetched again every
        // time the screen returns to the foreground.
        getData();
    }

    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_content);
        mLlEmpty = findViewById(R.id.ll_empty);
        mBtReload = findViewById(R.id.bt_reload);
        mTvTip = findViewById(R.id.tv_tip);
        // The shared activity_recycler layout has a tip line; this screen shows it with an
        // explanation, while PushSettingActivity hides it.
        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(R.string.message_select_device_supports_message_push);
        mRvContent.setBackgroundResource(R.drawable.selector_white_round);
        // The cast needs the RecyclerView's parent in activity_recycler to be a RelativeLayout;
        // the 15dp side margins are converted to pixels before they are applied.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRvContent.getLayoutParams();
        layoutParams.setMargins(EConvertUtils.dip2px(mApplication, 15.0F), 0, EConvertUtils.dip2px(mApplication, 15.0F), 0);
        mRvContent.setLayoutParams(layoutParams);
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(
                EDividerUtil.getDefault(EAppUtils.getApp(), mLangList, false, getColor(R.color.color_divide_line), 3, 5, 7, 7));
        mRvContent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int clickType) {
                // Only click type 1 is acted on; any other click type is ignored.
                if (clickType == 1) {
                    SubscribeBean bean = (SubscribeBean) mAdapter.getItem(position);
                    // The tap flips the state the server last reported: an enabled subscription is
                    // deleted and a disabled one is added, both keyed by subKey. Each callback
                    // reloads the whole list whatever the BaseResult says, so the icon shows the
                    // server's state after the call rather than a local guess.
                    if (bean.isEnable) {
                        BLPushHelper.getInstance().deleteSubscribeAndTemp(bean.subKey, new SimpleCallback<BaseResult>() {
                            @Override
                            public void onCallback(BaseResult baseResult) {
                                getData();
                            }
                        });
                    } else {
                        BLPushHelper.getInstance().addSubscribeAndTemp(bean.subKey, new SimpleCallback<BaseResult>() {
                            @Override
                            public void onCallback(BaseResult baseResult) {
                                getData();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mBtReload.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                getData();
            }
        });
    }

    /**
     * The query callback may arrive off the main thread, so all list and view changes are posted
     * with runOnUiThread.
     */
    private void getData() {
        BLPushHelper.getInstance().querySubscribe(new SimpleCallback<List<SubscribeBean>>() {
            @Override
            public void onCallback(List<SubscribeBean> subscribeBeans) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first means a null result leaves the list empty, which shows
                        // the empty view and its reload button.
                        mLangList.clear();
                        if (subscribeBeans != null) {
                            // Example: beans A (Kitchen), B (Hall) and C (Kitchen) give
                            // Kitchen→[A, C] and Hall→[B]. A null roomName is a valid HashMap key
                            // and yields a null header row, which getItemViewType still treats as
                            // a title.
                            Map<String, List<SubscribeBean>> groupedBeans = new HashMap<>();
                            for (SubscribeBean bean : subscribeBeans) {
                                if (!groupedBeans.containsKey(bean.roomName)) {
                                    List<SubscribeBean> roomList = new ArrayList<>();
                                    roomList.add(bean);
                                    groupedBeans.put(bean.roomName, roomList);
                                } else {
                                    groupedBeans.get(bean.roomName).add(bean);
                                }
                            }
                            // Groups come out in HashMap iteration order, so rooms may not appear
                            // in the order the server sent them; within a room, beans keep their
                            // arrival order.
                            for (String roomName : groupedBeans.keySet()) {
                                mLangList.add(roomName);
                                mLangList.addAll(groupedBeans.get(roomName));
                            }
                        }
                        myNotifyDataSetChange();
                    }
                });
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void myNotifyDataSetChange() {
        // The adapter is notified before the visibility check, so the list is current whenever it
        // is shown again.
        mAdapter.notifyDataSetChanged();
        if (mLangList.isEmpty()) {
            mRvContent.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.VISIBLE);
        } else {
            mRvContent.setVisibility(View.VISIBLE);
            mLlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the mixed list with two view types: header rows show the room name and device rows
     * show the name with a switch icon.
     */
    class MyAdapter extends EBaseRecyclerAdapter<Object> {

        public static final int TYPE_TITLE = 2;
        public static final int TYPE_DEV   = 1;

        public MyAdapter() {
            super(mLangList);
        }

        @Override
        public int getItemViewType(int position) {
            // A null item or one of any other type falls through to TYPE_TITLE.
            Object object = getItem(position);
            if (object instanceof String) {
                return TYPE_TITLE;
            } else if (object instanceof SubscribeBean) {
                return TYPE_DEV;
            } else {
                return TYPE_TITLE;
            }
        }

        @Override
        protected int layoutId(int viewType) {
            switch (viewType) {
                case TYPE_TITLE:
                    return R.layout.item_room_detail_title;
                case TYPE_DEV:
                    return R.layout.item_single_text_simple;
                default:
                    break;
            }
            // getItemViewType only ever returns 1 or 2, so this fallback is not reached with the
            // current view types.
            return 0;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Object object = getItem(position);
            // The view type is worked out from the item again, so each cast below matches the
            // instanceof check made for that position.
            switch (getItemViewType(position)) {
                case TYPE_TITLE:
                    holder.setText(R.id.tv_hint, (String) object);
                    break;
                case TYPE_DEV:
                    SubscribeBean bean = (SubscribeBean) object;
                    holder.setText(R.id.tv_name, bean.name);
                    // The switch icon is the only cue to the subscription state and is picked from
                    // isEnable at bind time.
                    holder.setTextViewDrawable(R.id.tv_state, 0, 0, bean.isEnable ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off, 0);
                    break;
                default:
                    break;
            }
        }
    }
}
