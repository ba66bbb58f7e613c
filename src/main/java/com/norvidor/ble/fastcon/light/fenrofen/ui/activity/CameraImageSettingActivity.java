/*
 * Shows and changes camera image settings: a mirror switch and a single-choice list of either
 * night-vision or full-color modes. refreshView reads the device parameters and, based on the dnm
 * value in the SDK's camera info, fills mColorModeList with the day/night set or the full-color
 * set, or hides the list when dnm is 0. Tapping a row sends its position as the mode value to the
 * setter chosen by mIsDayNightMode. If the call fails, the screen reads the device again to
 * restore the shown selection. The mirror switch sends the inverse of its cached flag and flips
 * the flag on success.
 */
package com.norvidor.ble.fastcon.light.fenrofen.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

import java.util.ArrayList;
import java.util.List;

public class CameraImageSettingActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";

    private DeviceInfo mDevInfo;

    private LinearLayout mLlTypeWholeDay;
    private ImageView mIvLensSwitch;
    private RecyclerView mRvContent;
    private MyAdapter mAdapter;
    /**
     * Cached mirror state; true only when the device reports exactly 1.
     */
    private boolean mIsMirrorEnable;
    /**
     * Picks which SDK setter a row tap calls. Set in refreshView and left unchanged when dnm is 0.
     */
    private boolean mIsDayNightMode;

    /**
     * Backing list for the adapter and the divider decoration, which both get this reference in
     * initView. It is cleared and refilled rather than reassigned, so both keep using the same
     * object.
     */
    private List<NameValueBean<String>> mColorModeList = new ArrayList<>();


    @Override
    protected int provideLayout() {
        return R.layout.activity_camera_image_setting;
    }

    @Override
    protected void initData() {
        if ((mDevInfo = getIntent().getParcelableExtra(FLAG_DATA)) != null) {
            mDevInfo = BLEControlHelper.getInstance().getDevById(mDevInfo.did);
        }
    }

    @Override
    protected void initView() {
        setTitle(R.string.camera_setting_image_setting);
        mLlTypeWholeDay = (LinearLayout) findViewById(R.id.ll_type_whole_day);
        mIvLensSwitch = (ImageView) findViewById(R.id.iv_lens_switch);
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(),
                mColorModeList, false, getColor(R.color.color_divide_line), 1, 0, 1, 1));
        mRvContent.setAdapter(mAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the switch and the mode list reflect the device each time the
        // screen is shown.
        refreshView();
    }


    private void refreshView() {
        FenrofenUser.getInstance().getDeviceParams(new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Mirror counts as on only for the value 1; any other value shows as off.
                        mIsMirrorEnable = deviceParams.getMirrorEnable() == 1;
                        mIvLensSwitch.setImageResource(mIsMirrorEnable ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);

                        // The mode family comes from the camera info held by the SDK, not from the
                        // fetched parameters.
                        int dnm = FenrofenUser.getInstance().getCameraInfo().getDnm();

                        switch (dnm) {
                            case 1:// day night
                                mIsDayNightMode = true;
                                mRvContent.setVisibility(View.VISIBLE);
                                mColorModeList.clear();
                                mColorModeList.add(new NameValueBean<>(getString(R.string.camera_night_vision_auto), getString(R.string.camera_night_vision_auto_msg)));
                                mColorModeList.add(new NameValueBean<>(getString(R.string.camera_night_vision_day), getString(R.string.camera_night_vision_day_msg)));
                                mColorModeList.add(new NameValueBean<>(getString(R.string.camera_night_vision_night), getString(R.string.camera_night_vision_night_msg)));
                                // The device's day/night value is used directly as the row index:
                                // 0 auto, 1 day, 2 night, in the order the rows were added above.
                                mAdapter.selectPosition(deviceParams.getDayNightMode());
                                break;
                            case 2:// full color
                                mIsDayNightMode = false;
                                mRvContent.setVisibility(View.VISIBLE);
                                mColorModeList.clear();
                                mColorModeList.add(new NameValueBean<>(getString(R.string.camera_full_color_auto), getString(R.string.camera_full_color_auto_msg)));
                                mColorModeList.add(new NameValueBean<>(getString(R.string.camera_full_color_normal), getString(R.string.camera_full_color_normal_msg)));
                                mColorModeList.add(new NameValueBean<>(getString(R.string.camera_full_color_night), getString(R.string.camera_full_color_night_msg)));
                                // Same for full color: 0 auto, 1 normal, 2 night.
                                mAdapter.selectPosition(deviceParams.getFullColorMode());
                                break;
                            // Hides the list; its contents and mIsDayNightMode keep their previous
                            // values. A dnm value outside 0 to 2 matches no case, so nothing
                            // changes.
                            case 0:
                                mRvContent.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EToastUtils.show(errorMessage);
                    }
                });
            }
        });
    }

    @Override
    protected void setListener() {
        mIvLensSwitch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Sends 0 while the mirror is on and 1 while off; the flag and icon flip only
                // after success.
                FenrofenUser.getInstance().setMirror(mIsMirrorEnable ? 0 : 1, new ISetDeviceParamsCallback() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIsMirrorEnable = !mIsMirrorEnable;
                                mIvLensSwitch.setImageResource(mIsMirrorEnable ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EToastUtils.show(msg);
                            }
                        });

                    }
                });
            }
        });

        // The row position is sent as the mode value, the inverse of the index mapping in
        // refreshView. On success nothing more is done here. On failure the message is shown and
        // refreshView reads the device again to restore its actual selection.
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int action) {
                if (mIsDayNightMode) {
                    FenrofenUser.getInstance().setDayNightMode(position, new ISetDeviceParamsCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EToastUtils.show(msg);
                                    refreshView();
                                }
                            });

                        }
                    });
                } else {
                    FenrofenUser.getInstance().setFullColorMode(position, new ISetDeviceParamsCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed(int code, String msg) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EToastUtils.show(msg);
                                    refreshView();
                                }
                            });

                        }
                    });
                }

            }
        });

    }

    /**
     * Single-select adapter over mColorModeList. Each bean's name and val fill two text views, and
     * a trailing icon shows whether the row is selected.
     */
    class MyAdapter extends EBaseRecyclerAdapter<NameValueBean<String>> {

        public MyAdapter() {
            super(mColorModeList, R.layout.item_2line_select);
            setAutoSelect(true);
            setSingleSelectMode(true);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).name);
            holder.setText(R.id.tv_room, getItem(position).val);
            // The icon is the only selection marker; it is chosen from the adapter's selection
            // state each time the row is bound.
            holder.setTextViewDrawable(R.id.tv_state, 0, 0,
                    isSelected(position) ? R.mipmap.icon_selected : R.mipmap.icon_select_nor, 0);

        }
    }
}
