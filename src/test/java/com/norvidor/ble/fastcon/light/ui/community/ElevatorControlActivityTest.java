package com.norvidor.ble.fastcon.light.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.cloud.CloudStandIn;

/** Call the community elevator to the user's floor; the screen follows the car until it arrives. */
@RunWith(RobolectricTestRunner.class)
public class ElevatorControlActivityTest {

    @Test
    public void calledElevatorIsFollowedUntilItArrives() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            AtomicInteger car = new AtomicInteger(4); // the car's floor; it moves one floor per status query
            AtomicInteger target = new AtomicInteger(-1);
            List<String> calls = new CopyOnWriteArrayList<>();
            cloud.route("/appfront/v1/industrytrans/v1/syncdata", (q, body) ->
                    "{\"status\":0,\"elevatordevlist\":[{\"did\":\"el1\",\"projectid\":\"p1\",\"devicename\":\"Lift A\"}]}");
            cloud.route("/appfront/v1/industrytrans/v1/kvcontrol", (q, body) -> {
                JSONObject in = JSON.parseObject(body);
                String action = in.getJSONArray("vals").getJSONArray(0).getJSONObject(0).getString("val");
                if ("landingcall".equals(action)) {
                    calls.add(in.getString("did") + " dir=" + in.getJSONArray("vals").getJSONArray(1).getJSONObject(0).getIntValue("val"));
                    target.set(in.getJSONArray("vals").getJSONArray(2).getJSONObject(0).getIntValue("val"));
                    return "{\"status\":0}";
                }
                if (target.get() >= 0 && car.get() != target.get()) car.addAndGet(car.get() > target.get() ? -1 : 1);
                String data = "{\"params\":[\"status\"],\"vals\":[[{\"idx\":1,\"val\":" + car.get() + "}]]}";
                return new JSONObject().fluentPut("status", 0).fluentPut("data", new JSONObject().fluentPut("event",
                        new JSONObject().fluentPut("payload", new JSONObject().fluentPut("data", data)))).toJSONString();
            });
            StorageHelper.saveRegion(cloud.host());
            CommunityEditSortActivityTest.signedInToCommunity();

            ElevatorControlActivity lift = Robolectric.buildActivity(ElevatorControlActivity.class).setup().get();
            View call = lift.findViewById(R.id.btn_call);
            DevTestRadio.waitFor("the lift list", call::isEnabled);
            AppTestSupport.settle(() -> call.performClick());
            assertEquals("[el1 dir=2]", calls.toString()); // up, from the default floor 1
            assertEquals(1, target.get());
            View arrived = lift.findViewById(R.id.overlay_arrived);
            for (int i = 0; i < 40 && arrived.getVisibility() != View.VISIBLE; i++) {
                AppTestSupport.settle(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)));
            }
            assertEquals(View.VISIBLE, arrived.getVisibility());
            assertEquals(1, car.get());
            assertEquals(lift.getString(R.string.community_elevator_arrived_info, "Lift A", 1),
                    ((TextView) lift.findViewById(R.id.tv_arrive_info)).getText().toString());
            assertTrue(lift.findViewById(R.id.overlay_calling).getVisibility() != View.VISIBLE);
        }
    }
}
