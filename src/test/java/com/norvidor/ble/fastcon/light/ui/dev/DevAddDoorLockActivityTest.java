package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.flutter.MyFlutterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Door locks found by their BLE name are listed; "add" opens the lock's Flutter page, which stores the lock. */
@RunWith(RobolectricTestRunner.class)
public class DevAddDoorLockActivityTest {

    /** A lock advertising its name, then the scanner's one-second batch. */
    private static void advertise(String mac, String name, int rssi) throws Exception {
        BluetoothDevice dev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(dev).setName(name);
        DevTestRadio.advertise(dev, name, rssi);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void foundLockOpensItsFlutterPageWhichStoresIt() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        Intent intent = new Intent(app, DevAddDoorLockActivity.class).putExtra("FLAG_DATA", roomId);
        DevAddDoorLockActivity page = Robolectric.buildActivity(DevAddDoorLockActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_content);

        advertise("10:20:30:40:50:61", "AKOTA-8F21", -60);
        advertise("10:20:30:40:50:62", "AKOTA-FAR", -95);   // too weak: left out
        advertise("10:20:30:40:50:63", "Kitchen bulb", -40); // not a lock
        advertise("10:20:30:40:50:64", "LLM-0042", -60);    // video lock
        AppTestSupport.settle(() -> { });
        assertNull(AppTestSupport.findText(list, "AKOTA-FAR"));
        assertNull(AppTestSupport.findText(list, "Kitchen bulb"));

        DevTestRadio.row(list, "LLM-0042").findViewById(R.id.tv_ihg_wifi).performClick();
        Intent video = DevTestRadio.started(page, DevConfigWifiActivity.class);
        assertEquals(DevConfigWifiActivity.TAG_CFG_TYPE_YTTNlOCK, video.getStringExtra("TAG_CFG_TYPE"));
        assertEquals("LLM-0042", video.getStringExtra("TAG_VIDEO_DOOR_LOCK_MS_NAME"));

        DevTestRadio.row(list, "AKOTA-8F21").findViewById(R.id.tv_ihg_wifi).performClick();
        Intent flutter = DevTestRadio.started(page, MyFlutterActivity.class);
        Robolectric.buildActivity(MyFlutterActivity.class, flutter).setup();
        String engine = "device_45127";
        JSONObject ble = JSON.parseObject((String) DevTestRadio.dart(engine, "getBleSearchInfo", "{}"));
        assertEquals("AKOTA-8F21", ble.getString("bleName"));
        String key = ble.getString("bleToken");
        assertEquals(8, key.length());

        JSONObject add = new JSONObject();
        add.put("did", "0000a0b0c0d1");
        add.put("name", "Front door");
        add.put("type", 45127);
        add.put("addr", 0);
        add.put("key", key);
        assertEquals(0, JSON.parseObject((String) DevTestRadio.dart(engine, "addNewDevice", add.toJSONString())).getIntValue("state"));
        DeviceInfo lock = StorageHelper.devQueryById("0000a0b0c0d1");
        assertNotNull(lock);
        assertEquals(key, lock.key);
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
