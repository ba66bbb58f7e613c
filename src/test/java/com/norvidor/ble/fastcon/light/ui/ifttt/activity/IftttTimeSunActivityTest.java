package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionTimeBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionTimeSpanBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttCacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.cloud.CloudStandIn;

/** A new automation, from "+" on the Scenes tab, with a sunrise condition (the city picked from the bundled country list and kept) and a scene to run, saved to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class IftttTimeSunActivityTest {

    @Test
    public void sunriseAutomationNeedsACityAndIsSaved() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            StorageHelper.saveRegion(cloud.host()); // after the start: the new default family takes the default region
            StorageHelper.saveGatewayDidToken("00112233445566778899aabbccddeeff", "0123456789abcdef0123456789abcdef");
            List<JSONObject> rules = new CopyOnWriteArrayList<>();
            cloud.route("/appfront/v1/vthome/privatelinkage", (q, body) -> { // the rule service: keeps what it is sent, gives new rules an id
                JSONArray kept = new JSONArray();
                if ("action=add".equals(q)) {
                    for (Object o : JSON.parseObject(body).getJSONArray("linkages")) {
                        JSONObject rule = (JSONObject) o;
                        if (rule.getString("ruleid") == null || rule.getString("ruleid").isEmpty()) {
                            rule.put("ruleid", "rule-" + (rules.size() + 1));
                        }
                        rules.add(rule);
                        kept.add(rule);
                    }
                }
                return new JSONObject().fluentPut("status", 0).fluentPut("linkages", kept).toJSONString();
            });
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppTestSupport.tapAddMenu(main, "TAB_SCENE", R.string.linkage_create); // "+" on the Scenes tab
            IftttSelectConditionActivity conditions = Robolectric.buildActivity(IftttSelectConditionActivity.class,
                    SentFrames.started(main, IftttSelectConditionActivity.class)).setup().get();
            SentFrames.clickRow(SentFrames.view(conditions, R.id.rv_content), 0, 0); // timer
            IftttSelectTimeTypeActivity types = Robolectric.buildActivity(IftttSelectTimeTypeActivity.class,
                    shadowOf(conditions).getNextStartedActivity()).setup().get();
            SentFrames.clickRow(SentFrames.view(types, R.id.rv_content), 1, 0); // sunrise
            IftttTimeSunActivity sun = Robolectric.buildActivity(IftttTimeSunActivity.class,
                    shadowOf(types).getNextStartedActivity()).setup().get();

            AppTestSupport.settle(() -> SentFrames.titleRight(sun).performClick());
            assertEquals(sun.getString(R.string.location_not_yet_set), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(sun).getNextStartedActivity());

            RecyclerView rows = SentFrames.view(sun, R.id.rv_content);
            SentFrames.clickRow(rows, 0, 0);
            ShadowActivity.IntentForResult ask = shadowOf(sun).getNextStartedActivityForResult();
            SelectCountryAndCityActivity city = Robolectric.buildActivity(SelectCountryAndCityActivity.class, ask.intent).setup().get();
            AppTestSupport.settle(() -> { });
            SentFrames.clickListText(SentFrames.view(city, R.id.body), "Germany");
            SentFrames.clickListText(SentFrames.view(city, R.id.body), "Bavaria");
            SentFrames.clickListText(SentFrames.view(city, R.id.body), "Munich");
            assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
            AppTestSupport.settle(() -> shadowOf(sun).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(city).getResultIntent()));

            SentFrames.click(SentFrames.titleRight(sun));
            IftttConditionTimeBean saved = (IftttConditionTimeBean) BLIftttCacheHelper.getCurEditIftttInfo().condition.get(0);
            assertEquals(1, saved.type);
            assertEquals("DE", saved.countryCode);
            assertEquals("DE-BY", saved.provinceCode);
            assertEquals("DE-BY-01", saved.cityCode);
            Intent next = shadowOf(sun).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(1, next.getIntExtra("FLAG_TYPE", -1)); // on to the actions

            RoomSceneInfo scene = new RoomSceneInfo();
            scene.roomId = RoomCacheHelper.getSceneRoomInfo().getId();
            scene.name = "Good morning";
            scene.type = 1;
            scene.sceneId = 0x000105;
            scene.image = "icon_scene_all_on";
            StorageHelper.updateRoomScene(scene);
            IftttSelectConditionActivity actions = Robolectric.buildActivity(IftttSelectConditionActivity.class, next).setup().get();
            SentFrames.clickRow(SentFrames.view(actions, R.id.rv_content), 1, 0); // run a scene
            IftttSelectSceneActivity scenes = Robolectric.buildActivity(IftttSelectSceneActivity.class,
                    shadowOf(actions).getNextStartedActivity()).setup().get();
            RecyclerView sceneRows = SentFrames.view(scenes, R.id.rv_scene_fixed);
            for (int i = 0; i < sceneRows.getAdapter().getItemCount(); i++) {
                if (AppTestSupport.findText(SentFrames.row(sceneRows, i), "Good morning") != null) {
                    SentFrames.clickRow(sceneRows, i, 0);
                }
            }
            IftttDetailActivity detail = Robolectric.buildActivity(IftttDetailActivity.class,
                    shadowOf(scenes).getNextStartedActivity()).setup().get();
            AppTestSupport.settle(() -> { });
            assertNotNull(AppTestSupport.findText(SentFrames.view(detail, R.id.rv_condition), detail.getString(R.string.linkage_mode_timer_sunrise)));
            assertNotNull(AppTestSupport.findText(SentFrames.view(detail, R.id.rv_action), "Good morning"));

            SentFrames.click(SentFrames.titleRight(detail)); // save
            DevTestRadio.waitFor("the rule saved", detail::isFinishing);
            assertEquals(1, rules.size());
            assertTrue(rules.get(0).toJSONString(), rules.get(0).toJSONString().contains("DE-BY-01"));
        }
    }

    @Test
    public void anEditedTimeSpanReplacesItsConditionAsTheSystemHandsItOn() throws Exception {
        AppTestSupport.startWithFamily();
        IftttConditionTimeSpanBean span = new IftttConditionTimeSpanBean();
        span.id = 42;
        IftttInfo rule = new IftttInfo();
        rule.condition_optional.add(span);
        BLIftttCacheHelper.setCurEditIftttInfo(rule);
        // the detail screen opens the condition; the system delivers the intent as a parcel
        Intent open = new Intent().putExtra(IftttTimeSpanActivity.FLAG_DATA, span);
        Parcel parcel = Parcel.obtain();
        open.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        delivered.setExtrasClassLoader(IftttConditionTimeSpanBean.class.getClassLoader());
        IftttTimeSpanActivity edit = Robolectric.buildActivity(IftttTimeSpanActivity.class, delivered).setup().get();
        SentFrames.click(SentFrames.titleRight(edit)); // save
        assertEquals(1, rule.condition_optional.size());
        assertEquals(42, rule.condition_optional.get(0).id);
    }
}
