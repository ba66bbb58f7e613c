/*
 * Closing screen after a successful key learn; its button clears the learning screens and then
 * leaves.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.app.Activity;
import android.view.View;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.List;

public class RmTvKeyPairFinishActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";
    private ClickTextView mTvYes;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_tv_key_pair_finish;
    }

    @Override
    protected void initView() {

        setTitle(R.string.device_add_device);
        // Back is hidden, so the button is the expected exit.
        setBackGone();

        mTvYes = findViewById(R.id.tv_yes);
    }

    @Override
    protected void setListener() {

        mTvYes.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Finishes every open pre-learn and learn screen first, so back() does not return
                // to either of them.
                List<Activity> activityList = EAppUtils.getActivityList();
                for (Activity activity : activityList) {
                    if (activity instanceof RmTvKeyPairPreActivity
                            || activity instanceof RmTvKeyPairActivity) {
                        activity.finish();
                    }
                }
                back();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
