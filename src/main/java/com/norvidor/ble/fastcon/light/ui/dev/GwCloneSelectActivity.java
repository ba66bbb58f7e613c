/*
 * Lets the user pick another gateway of the same device type as a source gateway, then reads that
 * target's timers and opens GwCloneDataActivity with both sides' data. initData reads the source
 * gateway, its timer list and its cycle-scene list from the intent, and fills mGatewayList.
 * GatewayAdapter renders that list and marks the row at mSelectedPosition. Each row tap updates
 * the selection and the Next button's state. Next runs an asynchronous timer query against the
 * chosen gateway, and only a zero status moves on to the next screen.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.bean.BLECycleSceneInfo;
import cn.com.broadlink.blelight.bean.BLEGWTimerGetResult;
import cn.com.broadlink.blelight.bean.BLEGWTimerInfo;
import cn.com.broadlink.blelight.bean.SimpleCallback;
import cn.com.broadlink.blelight.helper.GatewayTimerHelper;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.CloudTimerBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.CloudTimerConvertHelper;
import com.norvidor.ble.fastcon.light.helper.DevConvertHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GwCloneSelectActivity extends ETitleActivity {

    public static final String FLAG_SRC_GATEWAY             = "FLAG_SRC_GATEWAY";
    public static final String FLAG_SRC_TIMER_LIST          = "FLAG_SRC_TIMER_LIST";
    public static final String FLAG_SRC_CYCLE_SCENE_LIST    = "FLAG_SRC_CYCLE_SCENE_LIST";

    private RecyclerView mRvGatewayList;
    private TextView     mBtnNext;

    private final List<DeviceInfo>      mGatewayList    = new ArrayList<>();
    private       GatewayAdapter        mAdapter;
    /**
     * Index into mGatewayList of the chosen row; -1 means nothing is selected yet, which keeps
     * Next disabled.
     */
    private       int                   mSelectedPosition = -1;
    private       DeviceInfo            mSrcGateway;
    private       ArrayList<CloudTimerBean>        mSrcTimerList;
    private       ArrayList<BLECycleSceneInfo>     mSrcCycleSceneList;

    @Override
    protected int provideLayout() {
        return R.layout.activity_gw_clone_select;
    }

    @Override
    protected void initData() {
        mSrcGateway         = getIntent().getParcelableExtra(FLAG_SRC_GATEWAY);
        mSrcTimerList       = getIntent().getParcelableArrayListExtra(FLAG_SRC_TIMER_LIST);
        mSrcCycleSceneList  = getIntent().getParcelableArrayListExtra(FLAG_SRC_CYCLE_SCENE_LIST);
        // Without a source gateway there is nothing to clone, so the screen closes right away.
        if (null == mSrcGateway) {
            finish();
            return;
        }
        // Missing lists become empty ones, so the next screen always receives non-null source
        // lists even when the source had no timers or scenes.
        if (mSrcTimerList == null) {
            mSrcTimerList = new ArrayList<>();
        }
        if (mSrcCycleSceneList == null) {
            mSrcCycleSceneList = new ArrayList<>();
        }
        // Other gateways of the same type as the source, excluding the source itself
        List<DeviceInfo> allGw = StorageHelper.devQueryByType(new int[]{mSrcGateway.getType()});
        if (allGw != null) {
            for (DeviceInfo dev : allGw) {
                // Gateways are matched on did, so only the source itself is dropped and every
                // other gateway of its type stays as a candidate.
                if (!dev.did.equals(mSrcGateway.did)) {
                    mGatewayList.add(dev);
                }
            }
        }
    }

    @Override
    protected void initView() {
        setTitle(R.string.gw_clone_select_gateway);
        mRvGatewayList  = findViewById(R.id.rv_gateway_list);
        mBtnNext        = findViewById(R.id.btn_next);

        mRvGatewayList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GatewayAdapter();
        mRvGatewayList.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewId) {
                mSelectedPosition = position;
                // A full refresh rebinds every row, which clears the check icon on the previously
                // selected row as well as setting it on the new one.
                mAdapter.notifyDataSetChanged();
                updateNextButton();
            }
        });

        updateNextButton();
    }

    @Override
    protected void setListener() {
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Re-checks the selection against the current list size, so a stale or unset index
                // never reaches mGatewayList.get in queryTargetGatewayTimers.
                if (mSelectedPosition < 0 || mSelectedPosition >= mGatewayList.size()) {
                    return;
                }
                queryTargetGatewayTimers();
            }
        });
    }

    private void updateNextButton() {
        // Enabled only for an in-range index; for example with 3 gateways, positions 0 to 2 enable
        // it while -1 leaves it disabled and drawn at half opacity.
        boolean enabled = mSelectedPosition >= 0 && mSelectedPosition < mGatewayList.size();
        mBtnNext.setEnabled(enabled);
        mBtnNext.setAlpha(enabled ? 1.0f : 0.5f);
    }

    private void queryTargetGatewayTimers() {
        final DeviceInfo targetGateway = mGatewayList.get(mSelectedPosition);
        showProgressDialog();
        // The target is converted to the SDK device form before the query; the result arrives
        // through the callback, not as a return value.
        GatewayTimerHelper.getTimerList(DevConvertHelper.appDev2SdkDev(targetGateway),
                new SimpleCallback<BLEGWTimerGetResult>() {
            @Override
            public void onCallback(final BLEGWTimerGetResult result) {
                // The callback's thread is not assumed, so dialog dismissal and navigation are
                // posted through mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // Status 0 is the only success case; a successful result with a null
                        // timerlist still continues, with an empty target list.
                        if (result != null && result.status == 0) {
                            ArrayList<CloudTimerBean> targetTimers = new ArrayList<>();
                            if (result.timerlist != null) {
                                for (BLEGWTimerInfo sdkTimer : result.timerlist) {
                                    targetTimers.add(CloudTimerConvertHelper.sdk2App(sdkTimer));
                                }
                            }
                            // The two target keys are plain string literals rather than constants
                            // of this class, so the receiving screen must read exactly these
                            // names.
                            EActivityStartHelper.build(mActivity, GwCloneDataActivity.class)
                                    .withParcelable(FLAG_SRC_GATEWAY,   mSrcGateway)
                                    .withParcelable("FLAG_TARGET_GATEWAY", targetGateway)
                                    .withParcelableArrayList(FLAG_SRC_TIMER_LIST,          mSrcTimerList)
                                    .withParcelableArrayList(FLAG_SRC_CYCLE_SCENE_LIST,    mSrcCycleSceneList)
                                    .withParcelableArrayList("FLAG_TARGET_TIMER_LIST",       targetTimers)
                                    .navigation();
                        } else {
                            // A null result is reported as status -1, so the toast always carries
                            // a number, for example "(-1)" when no result came back.
                            int status = result != null ? result.status : -1;
                            EToastUtils.show(getString(R.string.gw_clone_query_fail) + " (" + status + ")");
                        }
                    }
                });
            }
        });
    }

    class GatewayAdapter extends EBaseRecyclerAdapter<DeviceInfo> {

        public GatewayAdapter() {
            // The adapter is built over the same mGatewayList instance, so it shows the gateways
            // that initData collected.
            super(mGatewayList, R.layout.item_gw_clone_select);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            DeviceInfo dev = getItem(position);
            if (dev == null) {
                return;
            }

            holder.setText(R.id.tv_name, dev.name);

            // The room is looked up on every bind; a device whose room is not found shows the
            // generic all-rooms label instead.
            RoomInfo room = StorageHelper.roomQueryById(null, dev.roomId);
            if (room != null) {
                holder.setText(R.id.tv_room, room.getName());
            } else {
                holder.setText(R.id.tv_room, R.string.device_room_all);
            }

            ImageView ivIcon = (ImageView) holder.get(R.id.iv_icon);
            ivIcon.setImageResource(dev.parseIcon());

            ImageView ivCheck = (ImageView) holder.get(R.id.iv_check);
            // The check icon is chosen from the activity's mSelectedPosition, so selection state
            // lives only in the activity, not in the adapter.
            ivCheck.setImageResource(position == mSelectedPosition ? R.mipmap.icon_selected : R.mipmap.icon_select_nor);
        }
    }
}
