package com.norvidor.ble.fastcon.light.ui.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;

import cn.com.broadlink.blelight.util.EConvertUtils;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A curtain's tile opens its Flutter panel; the panel's calls drive the curtain, its reports reach the panel. */
@RunWith(RobolectricTestRunner.class)
public class MyFlutterActivityTest {
    private static final String CHANNEL = "com.norvidor.flutterPanel/device";

    private static List<String> methodsSent(FlutterEngine engine) {
        List<String> out = new ArrayList<>();
        for (MethodCall c : engine.getDartExecutor().getSentToDart(CHANNEL)) {
            out.add(c.method);
        }
        return out;
    }

    @Test
    public void curtainTileOpensItsPanelWhichControlsAndHearsTheCurtain() throws Exception {
        AppTestSupport.startWithFamily();
        RoomInfo room = StorageHelper.roomQueryAllNorFloor().get(0);
        DeviceInfo curtain = new DeviceInfo("Curtain", room.getId(), 44111);
        curtain.did = "0000000000c9";
        curtain.addr = 9;
        StorageHelper.devCreateOrUpdate(curtain);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // what a tap on the curtain's tile in its room page runs (DevRoomFragment)
        AppTestSupport.settle(() -> BLEControlHelper.devGotoCtrlPage(main, curtain, room.getId()));

        ActivityController<MyFlutterActivity> panel = Robolectric.buildActivity(MyFlutterActivity.class,
                DevTestRadio.started(main, MyFlutterActivity.class)).setup();
        String engineId = panel.get().getCachedEngineId();
        assertEquals("device_44111", engineId);
        FlutterEngine engine = FlutterEngineCache.getInstance().get(engineId);
        assertTrue(methodsSent(engine).contains("viewWillAppear"));

        Object ok = DevTestRadio.dart(engineId, "deviceControl", "{\"did\":\"0000000000c9\",\"command\":\"0132\"}");
        assertEquals(0, JSON.parseObject((String) ok).getIntValue("state"));
        String frame = EConvertUtils.bytes2HexStr(AppTestSupport.lastFrame());
        assertEquals("0132", frame.substring(12));              // to address 9, the panel's bytes as they are
        assertEquals("09", frame.substring(10, 12));
        Object missing = DevTestRadio.dart(engineId, "deviceControl", "{\"did\":\"ffff00000000\",\"command\":\"01\"}");
        assertEquals(-6001, JSON.parseObject((String) missing).getIntValue("state"));

        DevTestRadio.report(9, 0, 0x01, 0x40);                 // the curtain reports its state
        AppTestSupport.settle(() -> { });
        assertTrue(methodsSent(engine).toString(), methodsSent(engine).contains("deviceStatus"));

        panel.pause().stop().destroy();
        assertNull(FlutterEngineCache.getInstance().get(engineId));
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
