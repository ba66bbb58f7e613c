package com.norvidor.ble.fastcon.light.ui.cyclescene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.cloudtimer.GatewayMainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.cloud.CloudStandIn;

/** The gateway's cycle scenes are listed from the gateway, and the play button runs one on it. */
@RunWith(RobolectricTestRunner.class)
public class CycleSceneListActivityTest {

    @Test
    public void listedCycleSceneRunsOnTheGateway() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            cloud.trustInThisJvm(); // before the app makes its first TLS client
            AppTestSupport.startWithFamily();
            List<String> runs = new CopyOnWriteArrayList<>();
            cloud.route("/device/control/opencontrol/v2/control", (query, body) -> { // the gateway's cycle scenes
                JSONObject directive = JSON.parseObject(body).getJSONObject("directive");
                JSONObject payload = new JSONObject().fluentPut("status", 0);
                String act = directive.getJSONObject("payload").getString("act");
                if ("list".equals(act)) {
                    payload.put("list", JSON.parseArray("[{\"idx\":3,\"cnt\":2,\"name\":\"Party\"},{\"idx\":5,\"cnt\":1,\"name\":\"Night\"}]"));
                } else {
                    runs.add(directive.getJSONObject("header").getString("name") + " " + act + " "
                            + directive.getJSONObject("payload").getJSONObject("body").getIntValue("cscene_idx")
                            + " " + directive.getJSONObject("endpoint").getString("endpointId"));
                }
                return new JSONObject().fluentPut("event", new JSONObject().fluentPut("payload", payload)).toJSONString();
            });
            StorageHelper.saveRegion(cloud.host());
            DeviceInfo gateway = GatewayMainActivityTest.gateway("Hall gateway", 43500, 7);

            CycleSceneListActivity list = Robolectric.buildActivity(CycleSceneListActivity.class,
                    new Intent().putExtra(CycleSceneListActivity.FLAG_DATA, gateway)).setup().get();
            RecyclerView rv = list.findViewById(R.id.rv_content);
            for (int i = 0; i < 300 && rv.getAdapter().getItemCount() < 2; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            AppTestSupport.settle(() -> { });
            assertEquals(2, rv.getAdapter().getItemCount()); // no "stop" entry outside scene binding
            assertEquals("Night", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());

            rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_right).performClick();
            for (int i = 0; i < 300 && runs.isEmpty(); i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertEquals("[cscene execute 5 " + gateway.did + "]", runs.toString());
        }
    }
}
