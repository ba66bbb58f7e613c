package com.norvidor.ble.fastcon.light.ui.push.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.messaging.RemoteMessage;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.ui.push.bean.PushMessageInfo;
import com.norvidor.ble.fastcon.light.ui.push.bean.SubscribeBean;
import com.norvidor.ble.fastcon.light.ui.push.fcm.services.BLFCMPushMessagingService;
import com.norvidor.ble.fastcon.light.ui.push.tools.PushMessagePool;
import com.norvidor.ble.fastcon.light.ui.push.tools.PushMsgHandleActivity;
import com.norvidor.ble.fastcon.light.ui.push.tools.ScreenLockMsgActivity;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.cloud.CloudStandIn;

/** A new FCM token registers the phone; the message centre asks for the history of the home's sensors and lists it; a sensor's messages are switched from its row in the per-device push settings. */
@RunWith(RobolectricTestRunner.class)
public class PushHistoryActivityTest {
    private static final String FAMILY_DID = "00112233445566778899aabbccddeeff";

    @Test
    public void historyOfTheHomesSensorsIsListed() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            cloud.trustInThisJvm();
            AppTestSupport.startWithFamily();
            StorageHelper.saveRegion(cloud.host()); // after the start: the new default family takes the default region
            AppTestSupport.renewHttpClient();
            List<String> regs = new CopyOnWriteArrayList<>();
            cloud.route("/appfront/v1/vthome/pusher/registerforremotenotify", (q, body) -> {
                regs.add(JSON.parseArray(body).getJSONObject(0).toJSONString());
                return "{\"status\":0,\"msg\":\"ok\"}";
            });
            String sensorId = sha256(FAMILY_DID + 9).substring(0, 32);
            List<String> asked = new CopyOnWriteArrayList<>();
            cloud.route("/appfront/v1/vthome/notifypush/query", (q, body) -> { // the push history service
                JSONObject in = JSON.parseObject(body);
                asked.add(in.getString("userid"));
                JSONArray data = new JSONArray();
                if (in.getJSONArray("dids").toJavaList(String.class).stream().anyMatch(sensorId::equalsIgnoreCase)) {
                    data.add(JSON.parseObject("{\"content\":\"Door opened\",\"pushtime\":\"2026-12-13 10:00:00\",\"recordid\":2}"));
                    data.add(JSON.parseObject("{\"content\":\"\",\"pushtime\":\"2026-12-13 09:00:00\",\"recordid\":1}"));
                }
                return new JSONObject().fluentPut("status", 0).fluentPut("data", data).toJSONString();
            });
            Set<String> subscribed = ConcurrentHashMap.newKeySet();
            cloud.route("/appfront/v1/vthome/pusher/subkey", (q, body) -> { // the subscriptions: kept as they are added and deleted
                JSONObject out = new JSONObject().fluentPut("status", 0);
                if ("action=query".equals(q)) {
                    JSONArray list = new JSONArray();
                    subscribed.forEach(k -> list.add(new JSONObject().fluentPut("subkey", k)));
                    out.put("subList", list);
                } else {
                    for (Object o : JSON.parseArray(body)) {
                        String key = ((JSONObject) o).getString("subkey").toLowerCase();
                        if ("action=add".equals(q)) {
                            subscribed.add(key);
                        } else {
                            subscribed.remove(key);
                        }
                    }
                }
                return out.toJSONString();
            });
            StorageHelper.saveGatewayDidToken(FAMILY_DID, "0123456789abcdef0123456789abcdef");
            DeviceInfo sensor = new DeviceInfo("Front door", 1, 43505);
            sensor.did = "00000000000009";
            sensor.addr = 9;
            StorageHelper.devCreateOrUpdate(sensor);
            DevTestRadio.waitFor("the phone registered", () -> cloud.requests.contains("/appfront/v1/vthome/privatelinkage")); // the new sensor registered the phone (install token)
            cloud.requests.clear();

            BLFCMPushMessagingService fcm = Robolectric.buildService(BLFCMPushMessagingService.class).create().get();
            fcm.onStartCommand(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-tok-2"), 0, 1);
            DevTestRadio.waitFor("the push rules synced", () -> cloud.requests.contains("/appfront/v1/vthome/privatelinkage")); // registered, push rules synced
            assertTrue(regs.toString(), regs.get(regs.size() - 1).contains("fcm-tok-2"));

            PushHistoryActivity history = Robolectric.buildActivity(PushHistoryActivity.class).setup().get();
            RecyclerView rv = history.findViewById(R.id.recycler_view);
            DevTestRadio.waitFor("the history", () -> !asked.isEmpty() && rv.getAdapter().getItemCount() > 1);
            AppTestSupport.settle(() -> { });
            assertEquals("gcm_fcm-tok-2", asked.get(0));
            assertNotNull(AppTestSupport.findText(rv, "Door opened"));
            assertEquals(2, rv.getAdapter().getItemCount()); // one message (the empty one skipped) + the load-more footer

            SentFrames.click(SentFrames.titleRight(history)); // the push settings
            PushSettingActivity settings = Robolectric.buildActivity(PushSettingActivity.class,
                    SentFrames.started(history, PushSettingActivity.class)).setup().get();
            SentFrames.clickRow(SentFrames.view(settings, R.id.rv_content), 1, 0); // the devices that push
            PushDevSettingActivity devs = Robolectric.buildActivity(PushDevSettingActivity.class,
                    SentFrames.started(settings, PushDevSettingActivity.class)).setup().get();
            RecyclerView devRows = SentFrames.view(devs, R.id.rv_content);
            EBaseRecyclerAdapter<?> devList = (EBaseRecyclerAdapter<?>) devRows.getAdapter();
            DevTestRadio.waitFor("the devices", () -> devList.getItemCount() > 1);
            AppTestSupport.settle(() -> { });
            int row = -1;
            for (int i = 0; i < devList.getItemCount(); i++) {
                if (devList.getItem(i) instanceof SubscribeBean && "Front door".equals(((SubscribeBean) devList.getItem(i)).name)) {
                    row = i;
                }
            }
            assertTrue("no row Front door", row >= 0);
            SubscribeBean door = (SubscribeBean) devList.getItem(row);
            boolean was = subscribed.contains(door.subKey.toLowerCase());
            assertEquals(was, door.isEnable);
            SentFrames.clickRow(devRows, row, 0); // switches the sensor's messages
            final int at = row;
            DevTestRadio.waitFor("the switch", () -> subscribed.contains(door.subKey.toLowerCase()) != was
                    && devList.getItemCount() > at && ((SubscribeBean) devList.getItem(at)).isEnable != was);
        }
    }

    @Test
    public void pushWithATitleAndNoTextIsShownAsANotification() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        BLFCMPushMessagingService fcm = Robolectric.buildService(BLFCMPushMessagingService.class).create().get();
        Bundle push = new Bundle();
        push.putString("gcm.n.title", "Front door"); // a notification message without a body
        fcm.onMessageReceived(new RemoteMessage(push));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Front door", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
    }

    @Test
    public void messageDialogWhoseMessageIsGoneShowsItsTitle() throws Exception {
        EBaseApplication app = AppTestSupport.prepare();
        Intent reopened = new Intent(app, PushMsgHandleActivity.class) // e.g. recreated after the app process restarted: the pool is empty
                .putExtra("INTENT_MESSAGE_ID", "not-in-the-pool").putExtra("INTENT_TITLE", "Front door");
        Robolectric.buildActivity(PushMsgHandleActivity.class, reopened).setup();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Front door", ((TextView) shown.findViewById(R.id.tv_alert_title)).getText().toString());
    }

    @Test
    public void lockScreenCardWithoutStoragePermissionShowsTheMessage() throws Exception {
        AppTestSupport.prepare(); // READ_EXTERNAL_STORAGE is not granted
        PushMessageInfo info = new PushMessageInfo();
        info.setMsg("Door opened");
        PushMessagePool.getInstance().putMessage("lock-msg", info);
        ScreenLockMsgActivity card = Robolectric.buildActivity(ScreenLockMsgActivity.class, new Intent()
                .putExtra("INTENT_MESSAGE_ID", "lock-msg").putExtra("INTENT_TITLE", "Front door")).setup().get();
        assertEquals("Door opened", ((TextView) card.findViewById(R.id.push_msg)).getText().toString());
    }

    @Test
    public void callDialogsOpenWhenTheScreenTurnsDoNotHoldBackLaterCalls() throws Exception {
        AppTestSupport.prepare();
        PushMessageInfo call = new PushMessageInfo();
        call.setMsg("Someone is at the door");
        PushMessagePool.getInstance().putMessage("door-call", call);
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        for (int i = 0; i < 3; i++) {
            assertTrue(PushMsgHandleActivity.showForegroundDialog("Front door", "door-call"));
            screen.recreate(); // the screen turns: it is made anew and its open dialog goes with the old one
        }
        PushMessageInfo later = new PushMessageInfo();
        later.setMsg("Someone is at the door again");
        PushMessagePool.getInstance().putMessage("door-call-2", later);
        assertTrue(PushMsgHandleActivity.showForegroundDialog("Front door", "door-call-2"));
        assertEquals("Someone is at the door again",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_message)).getText().toString());
    }

    @Test
    public void videoLockCallPushedWhileTheAppIsOpenShowsItsDialog() throws Exception {
        AppTestSupport.prepare();
        Robolectric.buildActivity(FragmentActivity.class).setup();
        BLFCMPushMessagingService fcm = Robolectric.buildService(BLFCMPushMessagingService.class).create().get();
        Bundle push = new Bundle();
        push.putString("title", "Front door");
        push.putString("msg", "Someone is at the door");
        push.putString("body", "{\"page\":\"yttnControl\"}");
        Thread delivery = new Thread(() -> fcm.onMessageReceived(new RemoteMessage(push))); // FCM delivers on a worker thread
        delivery.start();
        delivery.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Someone is at the door",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_message)).getText().toString());
    }

    private static String sha256(String s) throws Exception {
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))));
    }
}
