package com.norvidor.ble.fastcon.light.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.BLSBleLightTest;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.jni.BLEUtil;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.db.base.EDBHelperManger;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A light switched through the app's BLE helper, and its answer coming back through the scanner. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BLEControlHelperTest {
    private BluetoothAdapter adapter;
    private DeviceInfo light;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        EAppUtils.init(app);
        EDBHelperManger.getInstance().releaseDBHelper();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        BLEFastconHelper.getInstance().setGatewayRemoteDebugMode(false);
        BLEFastconHelper.setSendParam(1, 3000);
        StorageHelper.saveSelfKey("11223344", "test");
        BLEControlHelper.initPhoneKey();
        light = new DeviceInfo();
        light.did = "a1b2c3d4e5f6";
        light.addr = 5;
        light.setType(43050);
        StorageHelper.devCreateOrUpdate(light, true);
        BLEControlHelper.getInstance().initDevList(true);
    }

    /** The frame on air now, with the whitening undone. */
    private String advertisedFrame() {
        byte[] wire = shadowOf(adapter.getBluetoothLeAdvertiser()).getLastAdvertisingData()
                .getManufacturerSpecificData().get(0xFFF0);
        byte[] frame = new byte[wire.length];
        BLEUtil.header_encrypt(wire, wire.length, frame);
        return EConvertUtils.bytes2HexStr(frame);
    }

    @Test
    public void lightOnAndOffAdvertiseTheAddressAndState() {
        assertTrue(BLEControlHelper.getInstance().controlLightSingle(light, true));
        String on = advertisedFrame();
        assertEquals("10", on.substring(0, 2));           // control frame, address bits 11-8 = 0
        assertEquals("2266", on.substring(4, 8));         // family key tag: 11^33, 22^44
        assertEquals("2205ff", on.substring(8));          // op 2 to address 5: power on, brightness 127
        assertTrue(BLEControlHelper.getInstance().controlLightSingle(light, false));
        assertEquals("22057f", advertisedFrame().substring(8));
        assertEquals(1, shadowOf(adapter.getBluetoothLeAdvertiser()).getAdvertisementRequestCount());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(0, shadowOf(adapter.getBluetoothLeAdvertiser()).getAdvertisementRequestCount());

        DeviceInfo compose = new DeviceInfo();
        compose.addr = 6;
        compose.setType(43709);                           // main and auxiliary channel together
        assertTrue(BLEControlHelper.getInstance().controlLightSingle(compose, true));
        assertEquals("3206ffff", advertisedFrame().substring(8));
    }

    @Test
    public void deviceAnswerReachesStateCallbackAndStoredState() throws Exception {
        List<String> got = new ArrayList<>();
        DevUploadDataHelper.getInstance().startListen(light, got::add);
        try {
            BLSBleLightTest.deliver(BLSBleLightTest.report(0x22, 0x66, 5, 0, 0xE4));
        } finally {
            DevUploadDataHelper.getInstance().stopListen();
        }
        assertEquals(Arrays.asList("e4"), got);
        assertEquals("e4", DevUploadDataHelper.getInstance().getDevCache(light.did));
        assertEquals("e4", BLSBleLight.queryDeviceInfoWithDid(light.did).state);
        Bundle state = BLEControlHelper.parseLightState(BLSBleLight.queryDeviceInfoWithDid(light.did).state);
        assertTrue(state.getBoolean("pwr"));
        assertEquals(100, state.getInt("lightness"));
    }
}
