package com.norvidor.ble.fastcon.light.ui.cloudtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.cloud.CloudStandIn;

/** The gateway's timers come through the cloud's remote control, sorted by time; the switch changes the gateway's timer. */
@RunWith(RobolectricTestRunner.class)
public class CloudTimerListActivityTest {

    @Test
    public void timersAreListedByTimeAndTheSwitchDisablesOne() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            cloud.trustInThisJvm(); // before the app makes its first TLS client
            AppTestSupport.startWithFamily();
            String cmd = Base64.encodeToString("{}".getBytes(), Base64.NO_WRAP);
            JSONArray timers = JSON.parseArray("[{\"id\":2,\"en\":1,\"name\":\"Late\",\"time\":\"00_30_12_*_*_*_*\",\"cmd\":\"" + cmd + "\"},"
                    + "{\"id\":1,\"en\":1,\"name\":\"Early\",\"time\":\"00_00_12_*_*_*_*\",\"cmd\":\"" + cmd + "\"}]");
            cloud.route("/device/control/opencontrol/v2/control", (query, body) -> { // the gateway's timer table
                JSONObject directive = JSON.parseObject(body).getJSONObject("directive");
                JSONObject payload = new JSONObject().fluentPut("status", 0);
                if ("get".equals(directive.getJSONObject("payload").getString("act"))) {
                    payload.fluentPut("timerlist", timers).fluentPut("period_limits", JSON.parseArray("[0,16]"));
                } else {
                    JSONObject changed = directive.getJSONObject("payload").getJSONObject("body").getJSONArray("timerlist").getJSONObject(0);
                    for (int i = 0; i < timers.size(); i++) {
                        if (timers.getJSONObject(i).getIntValue("id") == changed.getIntValue("id")) timers.set(i, changed);
                    }
                    payload.fluentPut("idlist", JSON.parseArray("[" + changed.getIntValue("id") + "]"));
                }
                return new JSONObject().fluentPut("event", new JSONObject().fluentPut("payload", payload)).toJSONString();
            });
            StorageHelper.saveRegion(cloud.host());
            DeviceInfo gateway = GatewayMainActivityTest.gateway("Hall gateway", 43500, 7);

            CloudTimerListActivity list = Robolectric.buildActivity(CloudTimerListActivity.class,
                    new Intent().putExtra(CloudTimerListActivity.FLAG_DATA, gateway)).setup().get();
            RecyclerView rv = list.findViewById(R.id.rv_content);
            for (int i = 0; i < 300 && rv.getAdapter().getItemCount() < 2; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            AppTestSupport.settle(() -> { });
            assertEquals("Early", name(rv, 0));
            assertEquals("Late", name(rv, 1));

            rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_right).performClick();
            for (int i = 0; i < 300 && timers.getJSONObject(0).getIntValue("en") == 1; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertEquals(0, timers.getJSONObject(0).getIntValue("en"));
            assertEquals("Late", timers.getJSONObject(0).getString("name"));
            assertTrue(timers.getJSONObject(1).getIntValue("en") == 1);
        }
    }

    private static String name(RecyclerView rv, int row) {
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_name)).getText().toString();
    }
}
