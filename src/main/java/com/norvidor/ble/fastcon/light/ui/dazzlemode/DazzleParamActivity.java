/*
 * Edits the light-strip parameters of one device (bead count, IC type and RGB order) and saves
 * them into that device's extended info. initData reads the device or group from the intent and
 * loads the two option arrays. initView finds the views and calls refreshView, which fills the
 * labels from the parsed bean and so relies on those arrays and views already being set. The bead
 * picker and both list alerts change only the shared in-memory mLightDazzleBean. The Save button
 * writes that bean into the extended info, stores the device and leaves the screen.
 */
package com.norvidor.ble.fastcon.light.ui.dazzlemode;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.VLightDazzleBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

public class DazzleParamActivity extends ETitleActivity {
    public static final String FLAG_DATA = "FLAG_DATA";
    public static final String FLAG_GROUP = "FLAG_GROUP";
    private DeviceInfo mDevInfo;
    private FixedGroupInfo mGroup;
    private LinearLayout mLlNumber;
    private LinearLayout mLlIcType;
    private LinearLayout mLlRgbSort;
    private TextView mTvNumber;
    private TextView mTvIcType;
    private TextView mTvRgbSort;
    private TextView mTvSave;
    private VLightDazzleBean mLightDazzleBean;
    private String[] mIcTypeArray = null;
    private String[] mRgbSortArray = null;

    @Override
    protected int provideLayout() {
        return R.layout.activity_dazzle_param;
    }

    @Override
    protected void initData() {
        // A device or a group is enough to stay open; when both extras are missing the screen
        // closes before anything else is read.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mGroup = getIntent().getParcelableExtra(FLAG_GROUP);
        if (mGroup == null && mDevInfo == null) {
            finish();
            return;
        }
        if (mDevInfo != null) {
            // The parceled copy is replaced with the instance BLEControlHelper holds for the same
            // did, so the extended info that is read and saved belongs to that instance.
            mDevInfo = BLEControlHelper.getInstance().getDevById(mDevInfo.did);
        }

        // Both arrays are indexed by the stored ic_type and beads_sort values, so the stored
        // values are positions in these lists.
        mIcTypeArray = getResources().getStringArray(R.array.light_dazzle_ic_list);
        mRgbSortArray = getResources().getStringArray(R.array.light_dazzle_rgb_list);
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.common_param_setting));
        mLlNumber = findViewById(R.id.ll_number);
        mLlIcType = findViewById(R.id.ll_ic);
        mLlRgbSort = findViewById(R.id.ll_rgb_sort);
        mTvNumber = findViewById(R.id.tv_number);
        mTvIcType = findViewById(R.id.tv_ic);
        mTvRgbSort = findViewById(R.id.tv_rgb_sort);
        mTvSave = findViewById(R.id.tv_save);
        refreshView();
    }

    private void refreshView() {
        if (mGroup == null && mDevInfo == null) {
            finish();
            return;
        }
        if (mDevInfo != null) {
            // When the device has no dazzle bean, a new VLightDazzleBean supplies the defaults and
            // the labels keep their layout text. With only a group, mLightDazzleBean stays null and
            // the pickers do nothing.
            VLightDazzleBean bean = mDevInfo.parseExtendInfo().lightDazzle;
            // The bean parsed from the device is edited in place by the pickers; nothing reaches
            // storage until Save.
            mLightDazzleBean = bean;
            if (bean == null) {
                mLightDazzleBean = new VLightDazzleBean();
                return;
            }
            // If ic_type is past the end of the IC list, the exception is only logged and the RGB
            // label after it is not set either, while the bean keeps its value.
            try {
                mTvNumber.setText(String.valueOf(bean.beads_number));
                mTvIcType.setText(mIcTypeArray[mLightDazzleBean.ic_type]);
                mTvRgbSort.setText(mRgbSortArray[mLightDazzleBean.beads_sort]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void setListener() {
        mLlIcType.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Only a group was passed, so there is no bean to edit and the tap is ignored.
                if (mLightDazzleBean == null) {
                    return;
                }
                BLListAlert.showAlert(mActivity, mIcTypeArray, new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int position) {
                        // The chosen list position is stored as is, so the saved value and the
                        // label index always match.
                        mLightDazzleBean.ic_type = position;
                        mTvIcType.setText(mIcTypeArray[position]);
                    }
                });
            }
        });
        mLlRgbSort.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mLightDazzleBean == null) {
                    return;
                }
                BLListAlert.showAlert(mActivity, mRgbSortArray, new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int position) {
                        mLightDazzleBean.beads_sort = position;
                        mTvRgbSort.setText(mRgbSortArray[position]);
                    }
                });
            }
        });
        mLlNumber.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showNumberDialog();
            }
        });
        mTvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // With only a group the Save tap does nothing and the screen stays open.
                if (mDevInfo != null) {
                    DevExtendInfoBean oldBean = mDevInfo.parseExtendInfo();
                    // Only lightDazzle is replaced in a freshly parsed copy, so other
                    // extended-info fields keep their stored values.
                    oldBean.lightDazzle = mLightDazzleBean;
                    mDevInfo.modifyExtend(oldBean);
                    // The device is stored only after modifyExtend has updated it, so the saved
                    // record carries the new parameters.
                    StorageHelper.devCreateOrUpdate(mDevInfo);
                    back();
                }
            }
        });
    }

    private void showNumberDialog() {
        if (mLightDazzleBean == null) {
            return;
        }
        View root = getLayoutInflater().inflate(R.layout.view_wheel_dialog, null);
        NumberPicker numberPicker = root.findViewById(R.id.wheel_count);
        TextView tvSave = root.findViewById(R.id.tv_save);
        // 设置最大值
        numberPicker.setMaxValue(2400);
        // 设置最小值
        numberPicker.setMinValue(10);
        // Blocking descendant focus keeps the picker's text field from taking focus, so values are
        // chosen by scrolling only.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Locale.ENGLISH keeps plain ASCII digits whatever the device language is.
                return String.format(Locale.ENGLISH, "%d", value);
            }
        });
        numberPicker.setValue(mLightDazzleBean.beads_number);
        final Dialog alert = EBottomAlert.createAlert(mActivity, root);
        tvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The value is copied only when the dialog's own save is tapped; closing the
                // dialog any other way leaves the bean unchanged, and it still needs the screen's
                // Save to be stored.
                mLightDazzleBean.beads_number = numberPicker.getValue();
                mTvNumber.setText(String.valueOf(mLightDazzleBean.beads_number));
                alert.dismiss();
            }
        });
        EBottomAlert.showFullBottom(alert);
    }
}
