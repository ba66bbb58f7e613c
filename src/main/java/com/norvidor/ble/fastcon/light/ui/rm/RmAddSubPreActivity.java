/*
 * Handles the first screen of adding a sub-device. It reads the sub-type code from the launching
 * intent and uses it to choose the layout. When the next button is tapped, it passes that same
 * code unchanged to RmAddSubBrandListActivity. A help text, wired only when the chosen layout
 * contains it, opens RmAddSubHelpActivity.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.view.View;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class RmAddSubPreActivity extends ETitleActivity {
    public static final String FLAG_DATA = "FLAG_DATA";
    private ClickTextView mTvNext;
    private TextView      mTvHelpIrBle;
    private int           mRmSubType;

    @Override
    protected int provideLayout() {
        // The code is kept in a field as well as used here, because setListener forwards it later.
        // A missing extra gives 0.
        mRmSubType = getIntent().getIntExtra(FLAG_DATA, 0);
        switch (mRmSubType) {
            case 43919:
                return R.layout.activity_rm_add_pre_ac;
            case 44843:
                return R.layout.activity_rm_add_pre_tv;
            case 44844:
                return R.layout.activity_rm_add_pre_box;
            // Any unlisted code, 0 included, gets the same layout as 44844.
            default:
                return R.layout.activity_rm_add_pre_box;
        }
    }

    @Override
    protected void initView() {
        setTitle(R.string.device_add_device);
        mTvHelpIrBle = findViewById(R.id.tv_help_ir_ble);
        mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, RmAddSubBrandListActivity.class).withInt(FLAG_DATA, mRmSubType).navigation();
            }
        });
        // findViewById returns null when the inflated layout has no view with this id, and then
        // the help link is simply not wired.
        if (mTvHelpIrBle != null) {
            mTvHelpIrBle.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(mActivity, RmAddSubHelpActivity.class).navigation();
                }
            });
        }
    }

    @Override
    protected void initData() {

    }

}
