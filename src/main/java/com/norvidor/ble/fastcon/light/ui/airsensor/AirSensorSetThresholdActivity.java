/*
 * Lets the user edit an air sensor's threshold values, shown as a list of name and value rows
 * parsed from the stored device record. Tapping a row at position 0–3 opens a wheel picker, and
 * any later row opens a numeric text editor. On confirmation both paths update that row's
 * AirSensorData in place, redraw the row, send the new threshold to the device over BLE by its
 * address and save the data through BLEAirSensorHelper. Row position therefore decides the range,
 * the unit and the threshold slot passed to setThreshold.
 */
package com.norvidor.ble.fastcon.light.ui.airsensor;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLEAirSensorHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLEAirSensorHelper.AirSensorData;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AirSensorSetThresholdActivity extends ETitleActivity {

    /**
     * Intent extra key for the DeviceInfo whose thresholds are edited.
     */
    public static final String TAG_DEV = "TAG_DEV";

    /**
     * The same list instance is handed to the adapter and to the divider decoration, so it is
     * refilled in place rather than replaced.
     */
    private List<AirSensorData> mButtonList = new ArrayList<>();
    private DeviceInfo          mDevice;
    private MyAdapter           mAdapter;

    private TextView            mTvTip;
    private RecyclerView        mRvContent;

    @Override
    protected int provideLayout() {
        return R.layout.activity_recycler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.common_set_threshold);
    }

    @Override
    protected void initData() {
        mDevice = getIntent().getParcelableExtra(TAG_DEV);
        // The parcelled device is used only for its did; the record is re-read from storage so the
        // parsed thresholds reflect the saved state.
        if (mDevice != null) {
            mDevice = StorageHelper.devQueryById(mDevice.did);
        }
        refreshData();
    }

    private void refreshData() {
        // Cleared and refilled rather than reassigned, since MyAdapter and the divider keep a
        // reference to this list.
        mButtonList.clear();
        mButtonList.addAll(BLEAirSensorHelper.parseData(mDevice));
    }

    @Override
    protected void initView() {
        mTvTip = findViewById(R.id.tv_tip);
        mRvContent = findViewById(R.id.rv_content);

        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(R.string.common_set_sensor_threshold);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mButtonList, true, getResources().getColor(R.color.color_divide_line), 1, 10, 1, 1));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int flag) {
                // Rows 0–3 take small bounded values chosen on a wheel; rows from 4 onward accept
                // 0–9999 typed in.
                if (position >= 4) {
                    showEditDialog(position);
                } else {
                    showNumberDialog(position);
                }
            }
        });
    }

    private void showNumberDialog(final int position) {
        View view = getLayoutInflater().inflate(R.layout.view_wheel_dialog, null);
        final NumberPicker number = view.findViewById(R.id.wheel_count);
        TextView tvSave = view.findViewById(R.id.tv_save);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvUnit = view.findViewById(R.id.tv_unit);

        tvSave.setText(R.string.common_sure);
        tvTitle.setVisibility(View.INVISIBLE);

        // Ranges by row: 0–1 run from −10 to 50 ℃, and 2–3 from 0 to 99 %; other positions never
        // reach here from the click listener.
        switch (position) {
            case 0:
            case 1:
                number.setMaxValue(50);
                number.setMinValue(-10);
                tvUnit.setText("℃");
                break;
            case 2:
            case 3:
                number.setMaxValue(99);
                number.setMinValue(0);
                tvUnit.setText("%");
                break;
            default:
                break;
        }
        // Stops the picker's inner text field from taking focus, so values are chosen by scrolling
        // rather than by typing.
        number.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Locale.ENGLISH keeps Western digits and an ASCII minus sign whatever the device
                // locale, so −10 shows as "-10".
                return String.format(Locale.ENGLISH, "%d", value);
            }
        };
        number.setFormatter(formatter);

        final AirSensorData airSensorData = mButtonList.get(position);
        // Starts the wheel at the row's current threshold.
        number.setValue(airSensorData.val);

        final Dialog alert = EBottomAlert.createAlert(mActivity, view);
        tvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The model and row are updated before the command is sent, and the send result is
                // not checked.
                airSensorData.val = number.getValue();
                mAdapter.notifyItemChanged(position);
                alert.dismiss();
                // The threshold slot is the row position: picking 60 on row 2 sends
                // setThreshold(2, 60) to mDevice.addr.
                BLSBleLight.passThroughControlWithAddr(mDevice.addr, BLEAirSensorHelper.setThreshold(position, number.getValue()), false, true);
                BLEAirSensorHelper.saveData(mDevice, airSensorData);
            }
        });

        EBottomAlert.showFullBottom(alert);
    }

    private void showEditDialog(final int position) {
        final AirSensorData airSensorData = mButtonList.get(position);
        EEditAlert.show(mActivity, airSensorData.name, String.valueOf(airSensorData.val), 4, "0-9999", true, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String data) {
                // Empty input returns false and nothing is changed or sent.
                if (TextUtils.isEmpty(data)) {
                    return false;
                }
                int val = Integer.parseInt(data);
                // Out-of-range input such as 12000 shows a dialog naming the row and the allowed
                // range, and returns false.
                if (val >= 0 && val <= 9999) {
                    airSensorData.val = val;
                    mAdapter.notifyItemChanged(position);
                    BLSBleLight.passThroughControlWithAddr(mDevice.addr, BLEAirSensorHelper.setThreshold(position, val), false, true);
                    BLEAirSensorHelper.saveData(mDevice, airSensorData);
                    return true;
                }
                EAlertUtils.showSimpleDialog(airSensorData.name + ": 0-9999", null);
                return false;
            }
        });
    }

    /**
     * Binds each AirSensorData to a single-text row, with the name in tv_name and the value plus a
     * position-based unit in tv_state.
     */
    class MyAdapter extends EBaseRecyclerAdapter<AirSensorData> {

        public MyAdapter() {
            super(mButtonList, R.layout.item_single_text);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setBackgroundRes(R.id.rl_content, R.drawable.selector_white);
            holder.setText(R.id.tv_name, getItem(position).name);
            String unit = "";
            // Units follow the same grouping as the dialogs: 0–1 ℃, 2–3 %, 4–5 lx, and none beyond
            // that.
            switch (position) {
                case 0:
                case 1:
                    unit = "℃";
                    break;
                case 2:
                case 3:
                    unit = "%";
                    break;
                case 4:
                case 5:
                    unit = "lx";
                    break;
                default:
                    break;
            }
            holder.setText(R.id.tv_state, String.valueOf(getItem(position).val) + unit);
            // A top margin of 30 before rows 2 and 4 separates the ℃, % and lx groups.
            holder.setViewGroupMargin(R.id.rl_content, 0, position == 2 || position == 4 ? 30 : 0, 0, 0);
        }
    }
}
