package cn.com.broadlink.blelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import cn.com.broadlink.blelight.bean.BLEDeviceInfo;
import cn.com.broadlink.blelight.bean.BLETimeInfo;
import cn.com.broadlink.blelight.bean.BLETimerAllInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Rules of the fastcon engine: frame op codes, address bits, segmenting, key tag, address and scene-id allocation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BLSBleLightTest {
    private final List<String> sent = new ArrayList<>();

    @Before
    public void setUp() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        BLSBleLight.removeFamily();
        BLEFastconHelper.getInstance().setGatewayRemoteDebugMode(false);   // state other tests may leave
        BLEFastconHelper.setSendParam(1, 3000);
        BLEFastconHelper.getInstance().setCheckPermBeforeSendCmd(false);
        BLSBleLight.setBLEControlKey("11223344");
        BLEFastconHelper.getInstance().setOnBLESendCallback(map -> sent.add(map.get("frame")));
    }

    @After
    public void tearDown() {
        BLEFastconHelper.getInstance().setOnBLESendCallback(null);
        BLSBleLight.setOnDevScanCallback(null);
        BLSBleLight.setOnDevStateCallback(null);
        BLSBleLight.setOnTimerCallback(null);
        BLSBleLight.stopBleReceiveService();
    }

    /** Frame body from byte 4 on (after head flags, sequence and key tag). */
    private String body(int i) {
        return sent.get(i).substring(8);
    }

    @Test
    public void groupSceneManagementAndHighAddressFramesFollowTheirRules() {
        assertTrue(BLSBleLight.groupControlWithType(43050, 3, "80"));
        assertTrue(BLSBleLight.roomSceneControlWithSceneId(0x030201));
        assertTrue(BLSBleLight.controlWithDevice(0x12C, "ff"));
        assertTrue(BLSBleLight.controlSetAlexaState(7, 1));
        assertTrue(BLSBleLight.controlRtcTimerGet(1, 9, 2, false, false));
        assertEquals(5, sent.size());
        // every frame: primary 1, tag = key0^key2, key1^key3
        for (String f : sent) {
            assertEquals("2266", f.substring(4, 8));
        }
        assertEquals("10", sent.get(0).substring(0, 2));
        assertEquals("432aa80380", body(0));          // group: len 4, op 3, type LE, group, cmd
        assertEquals("34010203", body(1));            // scene: op 4, id LE
        assertEquals("11", sent.get(2).substring(0, 2)); // address bits 11-8 in the head
        assertEquals("222cff", body(2));              // single: op 2, address low byte
        assertEquals("45070e0501", body(3));          // device management: op 5, addr, sub, params
        assertEquals("46090b0002", body(4));          // group management: op 6
    }

    @Test
    public void longCommandGoesOutInSegmentsAndTooLongIsRefused() {
        String cmd = "000102030405060708090a0b0c0d0e0f";
        assertTrue(BLSBleLight.roomSceneAddWithDeviceAddr(5, 0x010203, cmd, 2000));
        assertEquals(1, sent.size());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(2, sent.size());
        String head = sent.get(0).substring(0, 8);
        assertEquals(head, sent.get(1).substring(0, 8));
        // segment header: chunk length + 1 << 4 | 0xF, then index << 4 | count
        assertEquals("df02", body(0).substring(0, 4));
        assertEquals("bf12", body(1).substring(0, 4));
        // the chunks rebuild the op byte (len capped at 15, op 5) and the whole body
        assertEquals("f5" + "0506" + "030201" + cmd, body(0).substring(4) + body(1).substring(4));

        sent.clear();
        char[] big = new char[400];
        Arrays.fill(big, 'a');
        assertFalse(BLSBleLight.roomSceneAddWithDeviceAddr(5, 1, new String(big), 2000));
        assertTrue(sent.isEmpty());
    }

    @Test
    public void fixedGroupRemovalConfirmsKeptDevicesAfterTheRemovedOnes() {
        assertEquals(900, BLSBleLight.removeFixGroupWithGroupId(200, new int[] {1, 2}, new int[] {3}));
        ShadowLooper.idleMainLooper(599, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("45010400c8", "45020400c8"), Arrays.asList(body(0), body(1)));  // remove 1, 2
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(3, sent.size());
        assertEquals("45030401c8", body(2));                                                      // then keep 3
    }

    /** Feeds a device frame, whitened as on air, to every scan callback the app has registered. */
    public static void deliver(byte[] frame) throws Exception {
        com.norvidor.ble.fastcon.light.SentFrames.deliver(frame);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static byte[] report(int tagHi, int tagLo, int addr, int kind, int... data) {
        byte[] f = new byte[22];
        f[0] = (byte) (0x40 | (addr >> 8));
        f[2] = (byte) tagHi;
        f[3] = (byte) tagLo;
        f[4] = (byte) addr;
        f[5] = (byte) kind;
        f[6] = (byte) (data.length << 4);
        for (int i = 0; i < data.length; i++) {
            f[7 + i] = (byte) data[i];
        }
        return f;
    }

    @Test
    public void reportsNeedTheFamilyKeyTagAndDiscoveryAdvertsNameTheNewDevice() throws Exception {
        BLEDeviceInfo dev = new BLEDeviceInfo();
        dev.addr = 0x105;
        dev.did = "00112233";
        dev.type = 43050;
        BLSBleLight.initDeviceList(new ArrayList<>(Arrays.asList(dev)), true);
        List<Integer> addrs = new ArrayList<>();
        BLSBleLight.setOnDevStateCallback((addr, seq, data) -> addrs.add(addr));

        deliver(report(0x00, 0x00, 0x105, 0, 0xE4));      // another family's tag
        assertTrue(addrs.isEmpty());
        deliver(report(0x22, 0x66, 0x105, 0, 0xE4));      // this family's tag, address > 255
        assertEquals(Arrays.asList(0x105), addrs);
        assertEquals("e4", BLSBleLight.queryDeviceInfoWithDid("00112233").state);

        BLSBleLight.setBLEControlKey("00000000");          // no key yet: any tag is taken
        deliver(report(0x12, 0x34, 0x105, 0, 0x64));
        assertEquals(2, addrs.size());

        List<BLEDeviceInfo> found = new ArrayList<>();
        BLSBleLight.setOnDevScanCallback(found::add);
        byte[] disc = new byte[22];
        disc[0] = 0x50;
        disc[4] = (byte) 0x2A;
        disc[5] = (byte) 0xA8;
        disc[6] = 0x30;
        disc[7] = (byte) 0xAB;
        disc[8] = (byte) 0xCD;
        disc[9] = (byte) 0xEF;
        deliver(disc);
        assertEquals(1, found.size());
        assertEquals("abcdef", found.get(0).did);
        assertEquals(43050, found.get(0).type);
    }

    @Test
    public void addressesAndSceneIdsSkipThoseInUse() {
        BLEDeviceInfo light = new BLEDeviceInfo();
        light.addr = 1;
        light.did = "a1";
        light.type = 43050;
        BLEDeviceInfo acGateway = new BLEDeviceInfo();
        acGateway.addr = 3;
        acGateway.did = "a3";
        acGateway.type = 43756;
        acGateway.cnt = 2;                                 // gateway 3 and its units 4, 5
        BLSBleLight.initDeviceList(new ArrayList<>(Arrays.asList(light, acGateway)));
        assertEquals(2, BLSBleLight.generateOneDeviceAddr(false));
        assertEquals(6, BLSBleLight.acGatewayAppendAddr(2, false));

        List<BLEDeviceInfo> full = new ArrayList<>();
        for (int a = 1; a <= 255; a++) {
            BLEDeviceInfo d = new BLEDeviceInfo();
            d.addr = a;
            d.did = "d" + a;
            full.add(d);
        }
        BLSBleLight.initDeviceList(full);
        assertEquals(-1, BLSBleLight.generateOneDeviceAddr(false));
        assertEquals(256, BLSBleLight.generateOneDeviceAddr(true));

        cn.com.broadlink.blelight.bean.BLERoomSceneInfo scene = new cn.com.broadlink.blelight.bean.BLERoomSceneInfo();
        scene.sceneId = (2 << 8) | 1;
        BLSBleLight.addRoomScene(scene);
        assertEquals((2 << 8) | 2, BLSBleLight.generateOneRoomSceneIdWithRoomId(2));
        assertEquals((3 << 8) | 1, BLSBleLight.generateOneRoomSceneIdWithRoomId(3));
    }
    @Test
    public void timerSlotsAreWrittenAndReadInOneLayout() throws Exception {
        BLETimerAllInfo info = new BLETimerAllInfo();
        BLETimeInfo t = new BLETimeInfo();
        t.enable = 1;
        t.repeat = 1;
        t.hour = 6;
        t.min = 30;
        info.schedInfoList.add(t);
        assertTrue(BLSBleLight.timerSettingWithDevice(7, info));
        // op 5, sub 0x0A set, one slot: index, enable | onoff << 1 | repeat << 2, hour, minute
        assertEquals("85070a01010005061e", body(0));

        BLSBleLight.startBleReceiveService();
        List<BLETimerAllInfo> got = new ArrayList<>();
        BLSBleLight.setOnTimerCallback((addr, all) -> got.add(all));
        deliver(report(0x22, 0x66, 7, 2, 2, 1, 0x02, 22, 5));   // two slots, slot 1: on, once, 22:05
        BLETimeInfo slot = got.get(0).schedInfoList.get(1);
        assertEquals(2, got.get(0).schedInfoList.size());
        assertEquals(0, slot.enable);
        assertEquals(1, slot.onoff);
        assertEquals(0, slot.repeat);
        assertEquals(22, slot.hour);
        assertEquals(5, slot.min);
    }
}
