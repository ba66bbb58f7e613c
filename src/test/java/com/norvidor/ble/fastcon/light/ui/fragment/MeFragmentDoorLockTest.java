package com.norvidor.ble.fastcon.light.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.ui.family.FamilyEditNameActivity;
import com.norvidor.ble.fastcon.light.ui.flutter.MyFlutterActivity;
import com.norvidor.ble.fastcon.light.ui.login.ui.SelectServerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.flutter.embedding.engine.FlutterEngineCache;
import stubs.cloud.CloudStandIn;

/**
 * The Singapore region is offered like the others; picked for the account (SelectServerActivity) and for a
 * new home, it makes the Me tab offer the door-lock temporary password page, which opens as its Flutter page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for the generated layouts, which stack every view
public class MeFragmentDoorLockTest {
    private static final String ROUTE = "device_lock_temp_password";
    private static final String REGION = "sgp.example.com";

    @Test
    public void singaporeRegionRowOpensTheTempPasswordPage() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(443)) {   // app-service-sgp.example.com is this machine (standin-hosts)
            opensThePage(AppTestSupport.startWithFamily(cloud), cloud);
        }
    }

    private static void opensThePage(EBaseApplication app, CloudStandIn cloud) throws Exception {
        String singapore = app.getString(R.string.server_region_sgp);
        SelectServerActivity select = Robolectric.buildActivity(SelectServerActivity.class).setup().get();
        AppTestSupport.settle(() -> { });
        View account = AppTestSupport.rowOf(AppTestSupport.findText(select.getWindow().getDecorView(), singapore));
        AppTestSupport.settle(account::performClick);
        assertEquals(REGION, StorageHelper.readAccountRegion());
        // the row follows the home's region (ServerHelper): a new home on the Singapore region
        FamilyEditNameActivity create = Robolectric.buildActivity(FamilyEditNameActivity.class).setup().get();
        AppTestSupport.settle(() -> { });
        View home = AppTestSupport.rowOf(AppTestSupport.findText(AppTestSupport.view(create, R.id.rv_content), singapore));
        AppTestSupport.settle(home::performClick);
        ((EditText) AppTestSupport.view(create, R.id.tv_name)).setText("Singapore home");
        AppTestSupport.settle(() -> AppTestSupport.view(create, R.id.tv_reset).performClick());
        assertEquals(REGION, StorageHelper.readRegion());
        String familyId = StorageHelper.readCurrentFamilyGlobal().did;
        assertTrue(familyId, cloud.privateDataDids().contains(familyId));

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
        // the page is opened for no one device: it is asked about the home on the Singapore server
        JSONObject dev = JSON.parseObject((String) DevTestRadio.dart(ROUTE, "getDeviceInfo", "{}"));
        assertEquals(0, dev.getIntValue("state"));
        assertFalse(dev.toJSONString(), dev.containsKey("did"));
        JSONObject info = JSON.parseObject((String) DevTestRadio.dart(ROUTE, "getHomeInfo", "{}"));
        assertEquals("https://app-service-" + REGION, info.getString("host"));
        assertEquals(familyId, info.getString("familyId"));
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
