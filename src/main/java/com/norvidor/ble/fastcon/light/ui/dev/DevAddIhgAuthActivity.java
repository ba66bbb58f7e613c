/*
 * Shows an authorisation screen whose next button forwards the device, SSID, password and config
 * type it was started with to the next setup screen. Devices for which isLineIhg() is true go to
 * DevAddIhgActivity with SSID, password and device; all others go to DevConfigWifiActivity with
 * the device and config type.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.os.Bundle;
import android.view.View;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class DevAddIhgAuthActivity extends ETitleActivity {

    private ClickTextView mTvNext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ihg_device_auth);
        initView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Extras are read at click time from this activity's intent using
                // DevAddIhgActivity's keys, so this screen must be started with the same extras
                // that screen expects.
                final DeviceInfo dev = getIntent().getParcelableExtra(DevAddIhgActivity.TAG_DEV);
                final String cfgType = getIntent().getStringExtra("TAG_CFG_TYPE");
                final String ssid = getIntent().getStringExtra(DevAddIhgActivity.TAG_WIFI_SSID);
                final String pwd = getIntent().getStringExtra(DevAddIhgActivity.TAG_WIFI_PWD);
                if (dev.isLineIhg()) {
                    EActivityStartHelper.build(mActivity, DevAddIhgActivity.class)
                            .withString(DevAddIhgActivity.TAG_WIFI_SSID, ssid)
                            .withString(DevAddIhgActivity.TAG_WIFI_PWD, pwd)
                            .withParcelable(DevAddIhgActivity.TAG_DEV, dev)
                            .navigation();
                } else {
                    EActivityStartHelper.build(mActivity, DevConfigWifiActivity.class)
                            .withParcelable(DevAddIhgActivity.TAG_DEV, dev)
                            .withString("TAG_CFG_TYPE", cfgType)
                            .navigation();
                }
                // back() runs in both branches, after the next screen has been requested.
                back();
            }
        });
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_add_ihg_auth;
    }
}
