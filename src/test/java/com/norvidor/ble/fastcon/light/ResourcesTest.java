package com.norvidor.ble.fastcon.light;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void givenIdsKeepTheirValuesAndResolve() {
        Context ctx = RuntimeEnvironment.getApplication();
        // values held by the given R files stay pinned, in the app package and the library packages
        assertEquals(2131297862, R.id.tv_rf_freq);
        assertEquals(0x7f110042, cn.com.broadlink.bleconfig.R.string.alert_ble_disabled);
        assertEquals(2131820610, cn.com.broadlink.blelight.R.string.alert_ble_disabled);
        assertEquals("tv_rf_freq", ctx.getResources().getResourceEntryName(2131297862));
        assertEquals("Alert ble disabled", ctx.getString(0x7f110042));
    }
}
