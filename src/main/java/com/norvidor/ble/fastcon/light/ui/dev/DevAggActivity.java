/*
 * Shows the devices of one aggregate type, or of a list of kinds, split into one ViewPager page
 * per room with a tab bar. onCreate resolves the type from the intent, builds mAgg, registers for
 * EventBus, and then sets up views, listeners and data in that order because setListener and
 * initData use views found in initViews. loadRoom queries the room groups on a worker thread and
 * applies them on the UI thread to the list the adapter shares. Device-change events trigger the
 * same reload when they concern the shown devices.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.AggBean;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.ui.adapter.RoomAggViewPageAdapter;
import com.norvidor.ble.fastcon.light.ui.base.EBaseActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.tablayout.BLTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevAggActivity extends EBaseActivity {
    public static final String TAG_KINDS    = "FLAG_KINDS";
    public static final String TAG_DEV      = "FLAG_DEV";
    public static final String TAG_AGG_TYPE = "FLAG_AGG_TYPE";
    public static final String TAG_ROOM_ID  = "FLAG_ROOM_ID";

    private ImageView           mIvBack;

    private ImageView mIvType;
    private TextView  mTvType;

    private RoomAggViewPageAdapter mRoomViewPagerAdapter;
    private BLTabLayout            mTlRoom;
    private ViewPager              mVpDevice;

    private FrameLayout mFlDevice;

    private View mVDiv;

    private ArrayList<Integer> mKinds;

    private int mFixedRoomId = -1;//固定下房间id

    private List<AggBean> mRoomAggList = new ArrayList<>();

    private AggBean mAgg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_agg);

        mKinds = getIntent().getIntegerArrayListExtra(TAG_KINDS);
        int type = getIntent().getIntExtra(TAG_AGG_TYPE, -1);
        // The fallback chain only matters when no kinds are given: with no type extra and no
        // TAG_DEV bean, the type becomes 1. When kinds are present, the type stays -1 and is not
        // used below.
        if (type == -1) {
            if (mKinds == null || mKinds.isEmpty()) {
                AggBean devInfo = getIntent().getParcelableExtra(TAG_DEV);
                if (devInfo != null) {
                    type = devInfo.type;
                } else {
                    type = 1;
                }
            }
        }
        mFixedRoomId = getIntent().getIntExtra(TAG_ROOM_ID, -1);
        mAgg = new AggBean();
        // A single kind acts as the type, with its name from getAggTypeName; for example kinds [3]
        // give type 3, while two or more kinds give type -1 and the generic device name.
        if (mKinds == null || mKinds.isEmpty()) {
            mAgg.type = type;
        } else {
            mAgg.type = mKinds.size() == 1 ? mKinds.get(0) : -1;
            mAgg.name = mKinds.size() == 1 ? BLEControlHelper.getAggTypeName(mKinds.get(0)) : getString(R.string.common_dev);
        }

        EventBus.getDefault().register(this);
        initViews();
        setListener();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDevChange event) {
        // needUpload forces a reload unconditionally; otherwise a reload happens only when the
        // changed device maps to the shown aggregate type or matches one of the kinds, and events
        // with neither flag nor device are ignored.
        if (event.needUpload) {
            loadRoom();
        } else if (event.mDevInfo != null) {
            if (mKinds == null || mKinds.isEmpty()) {
                int type = BLEControlHelper.getAggType(event.mDevInfo.getType());
                if (type == mAgg.type) {
                    loadRoom();
                }
            } else {
                boolean added = BLEControlHelper.isDevMatchAnyKind(event.mDevInfo, mKinds);
                if (added) {
                    loadRoom();
                }
            }
        }
    }

    private void setListener() {
        mIvBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });
    }

    private void initViews() {
        mIvBack = findViewById(R.id.iv_back);
        mIvType = findViewById(R.id.iv_type);
        mTvType = findViewById(R.id.tv_type);
        mVDiv = findViewById(R.id.v_div);
        mTlRoom = findViewById(R.id.tl_room);
        mVpDevice = findViewById(R.id.vp_device);
        mFlDevice = findViewById(R.id.fl_device);

        int type = mAgg.type;
        // A single kind takes priority over mAgg.type for the header; type 1 uses the light
        // resources, 3 and 6 share the panel resources, and every other value shows mAgg.name or
        // the generic device label.
        if (mKinds != null && mKinds.size() == 1) {
            type = mKinds.get(0);
        }
        switch (type) {
            case 1://灯
                mIvType.setImageResource(R.mipmap.icon_agg_light2);
                mTvType.setText(getString(R.string.agg_type_light));
                break;
            case 3:
            case 6:
                mIvType.setImageResource(R.mipmap.icon_agg_panel2);
                mTvType.setText(getString(R.string.agg_type_panel));
                break;
            default:
                mIvType.setImageResource(R.mipmap.icon_agg_light2);
                mTvType.setText(mAgg.name != null ? mAgg.name : getString(R.string.common_dev));
                break;
        }
    }

    private void initData() {
        // The adapter receives mRoomAggList itself, so loadRoom must refill that same list instead
        // of assigning a new one.
        mRoomViewPagerAdapter = new RoomAggViewPageAdapter(getSupportFragmentManager(), mRoomAggList, mKinds);
        mVpDevice.setAdapter(mRoomViewPagerAdapter);
        mTlRoom.setupWithViewPager(mVpDevice);

        loadRoom();
    }

    private void loadRoom() {
        // The room query runs off the main thread, and the result is applied through runOnUiThread
        // because the list and the pager belong to the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AggBean> list;
                if (mKinds == null || mKinds.isEmpty()) {
                    list = BLEControlHelper.getInstance().getAggRoomList(mAgg.type);
                } else {
                    list = BLEControlHelper.getInstance().getAggRoomListByKinds(mKinds);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity is already finishing, the result is dropped so views of
                        // a closing screen are not updated.
                        if (isFinishing()) {
                            return;
                        }
                        // Clearing and refilling in place keeps the list the adapter holds;
                        // notifyDataSetChanged then rebuilds the pages and, through
                        // setupWithViewPager, the tabs.
                        mRoomAggList.clear();
                        mRoomAggList.addAll(list);
                        if (mRoomViewPagerAdapter != null) {
                            mRoomViewPagerAdapter.notifyDataSetChanged();
                        }
                        scrollToCurrentRoom();
                    }
                });
            }
        }).start();
    }

    private void scrollToCurrentRoom() {
        // A fixed room id of 0 or more wins over the cached current room; the first page whose
        // room id matches is selected, pages with no roomInfo are skipped, and with no match the
        // pager stays where it is.
        int roomId = mFixedRoomId < 0 ? RoomCacheHelper.getRoomId() : mFixedRoomId;
        for (int i = 0; i < mRoomAggList.size(); i++) {
            if (mRoomAggList.get(i).roomInfo != null && mRoomAggList.get(i).roomInfo.getId() == roomId) {
                mVpDevice.setCurrentItem(i);
                break;
            }
        }
    }
}
