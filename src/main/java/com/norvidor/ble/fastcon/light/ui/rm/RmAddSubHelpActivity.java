/*
 * Static help screen that shows activity_rm_add_help under the third-party help title, with no
 * data loading or listeners.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;

public class RmAddSubHelpActivity extends ETitleActivity {
    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_add_help;
    }

    @Override
    protected void initView() {
        setTitle(R.string.common_third_party_help);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }
}
