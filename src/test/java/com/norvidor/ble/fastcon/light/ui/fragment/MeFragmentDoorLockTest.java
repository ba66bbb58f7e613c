package com.norvidor.ble.fastcon.light.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.ui.flutter.MyFlutterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.flutter.embedding.engine.FlutterEngineCache;

/** Job 17: on an "sgp" region the Me tab offers the door-lock temporary password page, which opens as its Flutter page. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentDoorLockTest {
    private static final String ROUTE = "device_lock_temp_password";
    private static final String REGION = "sgp-standin@127.0.0.1:8443";

    @Test
    public void sgpRegionRowOpensTheTempPasswordPage() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        StorageHelper.saveGatewayDidToken("00112233445566778899aabbccddeeff", "0123456789abcdef0123456789abcdef");
        StorageHelper.saveRegion(REGION);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup menu = main.findViewById(R.id.ll_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View tab = menu.getChildAt(i);
            if ("TAB_ME".equals(tab.getTag())) {
                AppTestSupport.settle(tab::performClick);
            }
        }
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("TAB_ME").getView().findViewById(R.id.rv_content);
        View row = DevTestRadio.row(list, app.getString(R.string.temp_door_lock_pwd));
        AppTestSupport.settle(row::performClick);

        MyFlutterActivity page = Robolectric.buildActivity(MyFlutterActivity.class,
                DevTestRadio.started(main, MyFlutterActivity.class)).setup().get();
        assertEquals(ROUTE, page.getCachedEngineId());
        assertEquals(ROUTE, FlutterEngineCache.getInstance().get(ROUTE).getDartExecutor().getEntrypoint().dartEntrypointFunctionName);
        // the page is opened for no one device: it is asked about the family on this (sgp) server
        JSONObject dev = JSON.parseObject((String) DevTestRadio.dart(ROUTE, "getDeviceInfo", "{}"));
        assertEquals(0, dev.getIntValue("state"));
        assertFalse(dev.toJSONString(), dev.containsKey("did"));
        JSONObject home = JSON.parseObject((String) DevTestRadio.dart(ROUTE, "getHomeInfo", "{}"));
        assertEquals("https://app-service-" + REGION, home.getString("host"));
        assertEquals("00112233445566778899aabbccddeeff", home.getString("familyId"));
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
