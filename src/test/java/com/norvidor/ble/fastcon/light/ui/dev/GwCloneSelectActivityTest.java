package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.CloudTimerBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.CloudTimerConvertHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.cloudtimer.GatewayMainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.com.broadlink.blelight.bean.BLECycleSceneInfo;
import cn.com.broadlink.blelight.bean.BLEGWTimerInfo;
import stubs.cloud.CloudStandIn;

/** Clone a gateway: the target's timers are read, a timer it has is modified, a new one added, a cycle scene copied from the source. */
@RunWith(RobolectricTestRunner.class)
public class GwCloneSelectActivityTest {

    @Test
    public void timersAndCycleSceneAreCopiedToTheChosenGateway() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            cloud.trustInThisJvm(); // before the app makes its first TLS client
            AppTestSupport.startWithFamily();
            String cmd = Base64.encodeToString("{}".getBytes(), Base64.NO_WRAP);
            String t1 = "{\"id\":1,\"en\":1,\"name\":\"Wake\",\"time\":\"00_00_12_*_*_*_*\",\"cmd\":\"" + cmd + "\"}";
            String t2 = "{\"id\":2,\"en\":1,\"name\":\"Sleep\",\"time\":\"00_30_12_*_*_*_*\",\"cmd\":\"" + cmd + "\"}";
            List<String> log = new CopyOnWriteArrayList<>();
            cloud.route("/device/control/opencontrol/v2/control", (q, body) -> { // both gateways
                JSONObject d = JSON.parseObject(body).getJSONObject("directive");
                String name = d.getJSONObject("header").getString("name");
                String act = d.getJSONObject("payload").getString("act");
                JSONObject in = d.getJSONObject("payload").getJSONObject("body");
                String entry = name + " " + act + " " + d.getJSONObject("endpoint").getString("endpointId");
                JSONObject out = new JSONObject().fluentPut("status", 0);
                if ("timer".equals(name) && "get".equals(act)) {
                    out.put("timerlist", JSON.parseArray("[" + t1 + "]"));
                } else if ("timer".equals(name)) {
                    int id = in.getJSONArray("timerlist").getJSONObject(0).getIntValue("id");
                    entry += " " + id;
                    out.put("idlist", JSON.parseArray("[" + id + "]"));
                } else if ("get".equals(act)) {
                    entry += " " + in.getIntValue("cscene_idx");
                    out.put("data", JSON.parseObject("{\"idx\":3,\"cnt\":2,\"name\":\"Party\",\"commands\":[]}"));
                } else {
                    entry += " " + in.getJSONObject("data").getString("name");
                    out.put("idlist", JSON.parseArray("[3]"));
                }
                log.add(entry);
                return new JSONObject().fluentPut("event", new JSONObject().fluentPut("payload", out)).toJSONString();
            });
            StorageHelper.saveRegion(cloud.host());
            DeviceInfo src = GatewayMainActivityTest.gateway("Old gateway", 43500, 7);
            DeviceInfo target = GatewayMainActivityTest.gateway("New gateway", 43500, 8);
            ArrayList<CloudTimerBean> srcTimers = new ArrayList<>();
            srcTimers.add(CloudTimerConvertHelper.sdk2App(JSON.parseObject(t1, BLEGWTimerInfo.class)));
            srcTimers.add(CloudTimerConvertHelper.sdk2App(JSON.parseObject(t2, BLEGWTimerInfo.class)));
            ArrayList<BLECycleSceneInfo> srcCycles = new ArrayList<>();
            srcCycles.add(JSON.parseObject("{\"idx\":3,\"cnt\":2,\"name\":\"Party\"}", BLECycleSceneInfo.class));

            GwCloneSelectActivity select = Robolectric.buildActivity(GwCloneSelectActivity.class, new Intent()
                    .putExtra("FLAG_SRC_GATEWAY", src).putParcelableArrayListExtra("FLAG_SRC_TIMER_LIST", srcTimers)
                    .putParcelableArrayListExtra("FLAG_SRC_CYCLE_SCENE_LIST", srcCycles)).setup().get();
            AppTestSupport.settle(() -> { });
            AppTestSupport.rowOf(AppTestSupport.findText(select.getWindow().getDecorView(), "New gateway")).performClick();
            select.findViewById(R.id.btn_next).performClick();
            Intent data = null;
            for (int i = 0; i < 300 && (data = shadowOf(select).getNextStartedActivity()) == null; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            GwCloneDataActivity clone = Robolectric.buildActivity(GwCloneDataActivity.class, data).setup().get();
            AppTestSupport.settle(() -> { });
            ViewGroup screen = (ViewGroup) clone.findViewById(R.id.btn_copy).getParent(); // rows repeat the screen's ids: use the screen's own views
            own(screen, R.id.tv_timer_select_all).performClick();
            own(screen, R.id.tv_cycle_select_all).performClick();
            own(screen, R.id.btn_copy).performClick();
            TextView title = (TextView) own(screen, R.id.tv_result_title);
            String done = clone.getString(R.string.gw_clone_sync_success);
            for (int i = 0; i < 300 && !done.contentEquals(title.getText()); i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertEquals("[timer get " + target.did + ", timer modify " + target.did + " 1, timer add " + target.did + " 2, cscene get "
                    + src.did + " 3, cscene set " + target.did + " Party]", log.toString());
            assertEquals(done, title.getText().toString());
        }
    }

    private static View own(ViewGroup screen, int id) {
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == id) return screen.getChildAt(i);
        }
        throw new AssertionError("no view " + id);
    }
}
