/*
 * Lists stored gateway devices so the user can pick one for Matter pairing. initData loads devices
 * of two type codes into mGatewayList and finds the row whose did matches the
 * FLAG_SELECTED_GATEWAY extra. initView binds that list to the adapter and divider, and switches
 * between the list and an empty view. Tapping a row marks its radio button and asks
 * MatterAPIHelper for a QR. On success the gateway did, QR and numeric code go to
 * MeVoiceMatterActivity and this screen closes. On failure a toast shows the status code and the
 * screen stays open. With no gateways, the add button opens the device-adding flow.
 */
package com.norvidor.ble.fastcon.light.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.bean.SimpleCallback;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.MatterAPIHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevAddPreActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MeVoiceMatterGatewaySelectActivity extends ETitleActivity {

    /**
     * The same key is used both to read the current gateway and to pass the chosen one on to
     * MeVoiceMatterActivity.
     */
    public static final String FLAG_SELECTED_GATEWAY = "FLAG_SELECTED_GATEWAY";

    private TextView mTvDescription;

    private RecyclerView mRvGatewayList;

    private LinearLayout mLlEmptyView;

    /**
     * The adapter and the divider decoration are given this same list instance, so it must stay
     * the one list; it is only filled in initData.
     */
    private List<DeviceInfo> mGatewayList = new ArrayList<>();

    private GatewayAdapter mAdapter;
    /**
     * -1 matches no adapter position, so no radio button is checked until a match or a tap sets
     * it.
     */
    private int mSelectedPosition = -1;
    private String mSelectedGatewayDid;

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_voice_matter_gateway_select;
    }

    @Override
    protected void initData() {
        mSelectedGatewayDid = getIntent().getStringExtra(FLAG_SELECTED_GATEWAY);

        //获取支持的网关列表
        List<DeviceInfo> gatewayList = StorageHelper.devQueryByType(new int[]{44939, 46013});
        if (gatewayList != null && !gatewayList.isEmpty()) {
            mGatewayList.addAll(gatewayList);
            for (int i = 0; i < mGatewayList.size(); i++) {
                // equalsIgnoreCase returns false for a null argument, so without the extra no row
                // is preselected. Example: devices A, B, C with the extra equal to B's did gives
                // mSelectedPosition 1.
                if (mGatewayList.get(i).did.equalsIgnoreCase(mSelectedGatewayDid)) {
                    mSelectedPosition = i;
                    break;
                }
            }
        }
    }

    @Override
    protected void initView() {
        // mLoadingDialog is an inherited field; it must exist before any tap calls
        // queryMatterQrAndNavigate.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);

        setTitle(R.string.matter_select_gateway_title);
        mTvDescription = findViewById(R.id.tv_description);
        mLlEmptyView = findViewById(R.id.ll_empty_view);
        mRvGatewayList = findViewById(R.id.rv_gateway_list);

        mRvGatewayList.setLayoutManager(new LinearLayoutManager(MeVoiceMatterGatewaySelectActivity.this));
        mRvGatewayList.addItemDecoration(EDividerUtil.getDefault(mActivity, mGatewayList, false, getColor(R.color.color_divide_line), 3, 0, 0,0));
        mAdapter = new GatewayAdapter();
        mRvGatewayList.setAdapter(mAdapter);

        // Reads mGatewayList as it is at this point, choosing between the list with its
        // description and the empty view.
        updateEmptyState();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_add_gateway).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, DevAddPreActivity.class)
                        .navigation();
            }
        });
    }


    private void updateEmptyState() {
        if (!mGatewayList.isEmpty()) {
            mTvDescription.setVisibility(View.VISIBLE);
            mRvGatewayList.setVisibility(View.VISIBLE);
            mLlEmptyView.setVisibility(View.GONE);
        } else {
            mTvDescription.setVisibility(View.GONE);
            mRvGatewayList.setVisibility(View.GONE);
            mLlEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void queryMatterQrAndNavigate(final DeviceInfo gateway) {
        mLoadingDialog.show();
        MatterAPIHelper.getInstance().queryQr(gateway, new SimpleCallback<MatterAPIHelper.MatterResult>() {
            @Override
            public void onCallback(final MatterAPIHelper.MatterResult result) {
                // The callback's thread is not tied to this screen, so the dialog and navigation
                // work is posted through mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog.dismiss();
                        if (BaseResult.isSuccess(result)) {
                            EActivityStartHelper.build(mActivity, MeVoiceMatterActivity.class)
                                    .withString("FLAG_SELECTED_GATEWAY", gateway.did)
                                    .withString("FLAG_QR_CODE", result.qr)
                                    .withString("FLAG_NUM_CODE", result.numcode)
                                    .navigation();
                            // Closing here means Back from the Matter screen skips the gateway
                            // picker.
                            finish();
                        } else {
                            // A null result gives no suffix; otherwise, for example, status 500
                            // adds "code(500)". Locale.ENGLISH keeps the digits ASCII.
                            String errorCode = result == null ? "" : String.format(Locale.ENGLISH, "code(%d)", result.status);
                            EToastUtils.show(getString(R.string.matter_qrcode_load_failed) + errorCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds mGatewayList rows; selection state lives in the activity's mSelectedPosition, not in
     * the items.
     */
    class GatewayAdapter extends EBaseRecyclerAdapter<DeviceInfo> {
        public GatewayAdapter() {
            super(mGatewayList, R.layout.item_matter_gateway);
        }

        @Override
        public void onBindViewHolder(final EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            DeviceInfo item = getItem(position);
            if (item == null) {
                return;
            }

            holder.setText(R.id.tv_gateway_name, item.name);

            ImageView icon = holder.get(R.id.iv_gateway_icon);
            icon.setImageResource(item.parseIcon());

            RadioButton rbSelect = holder.get(R.id.rb_select);
            // Each bind recomputes the radio state, so only the row at mSelectedPosition is
            // checked.
            rbSelect.setChecked(position == mSelectedPosition);

            View itemView = holder.itemView;
            // Only the bind of the last position sets a white background; other rows keep the
            // background from their layout.
            if (position == mGatewayList.size() - 1) {
                itemView.setBackgroundResource(R.color.white);
            }

            holder.setOnClickListener(R.id.ll_item, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // The position is read at click time, not captured at bind time, because a
                    // recycled holder's bind-time position can be stale; NO_POSITION means the row
                    // is not currently laid out.
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        mSelectedPosition = currentPosition;
                        // Rebinds every row so the old radio is unchecked and the new one checked.
                        notifyDataSetChanged();

                        DeviceInfo selectedGateway = getItem(currentPosition);
                        if (selectedGateway != null) {
                            // Each tap starts a new query; a failed one leaves the new selection
                            // marked so the user can tap again.
                            queryMatterQrAndNavigate(selectedGateway);
                        }
                    }
                }
            });
        }
    }
}
