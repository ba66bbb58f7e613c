package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.dev.ota.helper.DevOtaHelper;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.cloud.CloudStandIn;

/**
 * The newest firmware listed for the light's hardware code is downloaded, and the update screen sends its
 * image to the light: the OTA trigger over the mesh, the light's OTA name, GATT, and the image in order.
 */
@RunWith(RobolectricTestRunner.class)
public class DevOtaVersionActivityTest {

    @Test
    public void newestFirmwareIsDownloadedAndSentToTheLight() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            byte[] image = new byte[1500];
            new Random(42).nextBytes(image);
            byte[] zip = zip("light_8_12.bin", image);
            List<String> asked = new CopyOnWriteArrayList<>();
            cloud.route("/getfwversion", (q, body) -> {
                asked.add(q);
                return "{\"8\":{\"versions\":[{\"version\":\"6\",\"url\":\"/fw/6.zip\",\"changelog\":{\"en\":\"Old\"}},"
                        + "{\"version\":\"12\",\"url\":\"/fw/12.zip\",\"changelog\":{\"en\":\"Faster dimming\"}}]}}";
            });
            cloud.file("/fw/12.zip", zip);
            StorageHelper.saveRegion(cloud.host());
            DeviceInfo light = new DeviceInfo("Desk", 1, 43050);
            light.did = "00000000000005";
            light.addr = 5;
            light.version = "8.0.5"; // hardware code 8, firmware 5
            StorageHelper.devCreateOrUpdate(light);

            DevOtaVersionActivity ota = Robolectric.buildActivity(DevOtaVersionActivity.class,
                    new Intent().putExtra(DevOtaVersionActivity.FLAG_DATA, light)).setup().get();
            View update = ota.findViewById(R.id.tv_update);
            for (int i = 0; i < 300 && update.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertTrue(asked.get(0), asked.get(0).contains("devicetype=43050") && asked.get(0).contains("hwcode=8"));
            assertEquals("5", ((TextView) ota.findViewById(R.id.tv_ver_current)).getText().toString());
            assertEquals("12", ((TextView) ota.findViewById(R.id.tv_ver_server)).getText().toString());
            assertEquals("Faster dimming", ((TextView) ota.findViewById(R.id.tv_version)).getText().toString());

            update.performClick();
            Intent next = null;
            for (int i = 0; i < 300 && (next = shadowOf(ota).getNextStartedActivity()) == null; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertEquals(DevOtaUpdateActivity.class.getName(), next.getComponent().getClassName());
            assertArrayEquals(zip, Files.readAllBytes(new File(DevOtaHelper.getOtaZipFilePath("8")).toPath()));

            // The light hears the OTA trigger over the mesh, then advertises OTA_<last 4 of did> and answers on GATT.
            AtomicInteger triggers = new AtomicInteger();
            BLEFastconHelper.getInstance().setOnBLESendCallback(sent -> {
                byte[] f = EConvertUtils.hexStr2Bytes(sent.get("frame"));
                if ((f[4] & 0x0F) == BLEFastconHelper.OP_MGMT && (f[5] & 0xFF) == 5 && f[6] == BLEFastconHelper.SUB_OTA) {
                    triggers.incrementAndGet();
                }
            });
            BluetoothDevice otaMode = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:00:05");
            shadowOf(otaMode).setName("OTA_0005");
            OtaLight otaLight = new OtaLight();
            shadowOf(otaMode).setGattConnectionInterceptor(otaLight::accept);

            DevOtaUpdateActivity screen = Robolectric.buildActivity(DevOtaUpdateActivity.class, next).setup().get();
            DevTestRadio.waitFor("the app to connect to the light's OTA name", () -> {
                if (triggers.get() > 0) {
                    DevTestRadio.advertise(otaMode, "OTA_0005", -50);
                }
                return !shadowOf(otaMode).getBluetoothGatts().isEmpty();
            });
            TextView done = AppTestSupport.view(screen, R.id.tv_commit); // the screen's button (the step rows repeat its id)
            DevTestRadio.waitFor("the update's end", () -> done.getVisibility() == View.VISIBLE);
            assertEquals(screen.getString(R.string.common_done), done.getText().toString());
            assertEquals(Arrays.asList(1, 2, 2, 2, 3), otaLight.commands); // start, the image in 504-byte chunks (MTU 512), end
            assertArrayEquals(image, otaLight.image.toByteArray());
            assertEquals(Arrays.asList(0, 0), otaLight.answers); // start and end (CRC32 of what it received) accepted
        }
    }

    private static byte[] zip(String name, byte[] content) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry(name));
            z.write(content);
            z.closeEntry();
        }
        return out.toByteArray();
    }

    /**
     * The light in OTA mode on GATT: notify characteristic 0x7000 and data characteristic 0x7001 (it holds no image
     * yet: offset 0). It takes the start [01][size][crc32], the chunks [02][offset][data] in order and the end
     * [03][crc32], and answers start and end on 0x7000 with [cmd][status], the end checked against what it received.
     */
    private static final class OtaLight extends BluetoothGattCallback {
        private static final UUID NOTIFY = UUID.fromString("00007000-0000-1000-8000-00805F9B34FB");
        private static final UUID DATA = UUID.fromString("00007001-0000-1000-8000-00805F9B34FB");
        private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        final List<Integer> commands = new CopyOnWriteArrayList<>();
        final List<Integer> answers = new CopyOnWriteArrayList<>();
        final ByteArrayOutputStream image = new ByteArrayOutputStream();
        private int size;
        private int crc;
        private BluetoothGattCallback app;
        private BluetoothGattCharacteristic notify;

        /** A GATT connection from the app: the light offers its service, sits between the link and the app, and connects. */
        void accept(BluetoothGatt gatt) {
            BluetoothGattService service = new BluetoothGattService(UUID.fromString("00007002-0000-1000-8000-00805F9B34FB"),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(DATA,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            data.setValue(new byte[4]);
            service.addCharacteristic(notify);
            service.addCharacteristic(data);
            ShadowBluetoothGatt link = shadowOf(gatt);
            link.addDiscoverableService(service);
            link.allowCharacteristicNotification(notify);
            app = link.getGattCallback();
            link.setGattCallback(this);
            link.notifyConnection(gatt.getDevice().getAddress());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
            byte[] v = ch.getValue().clone();
            app.onCharacteristicWrite(gatt, ch, status);
            if (!DATA.equals(ch.getUuid())) {
                return;
            }
            commands.add(v[0] & 0xFF);
            if (v[0] == 0x01) {
                size = getInt(v, 1);
                crc = getInt(v, 5);
                image.reset();
                answer(gatt, 0x01, 0);
            } else if (v[0] == 0x02 && getInt(v, 1) == image.size()) {
                image.write(v, 5, v.length - 5);
            } else if (v[0] == 0x03) {
                CRC32 got = new CRC32();
                got.update(image.toByteArray());
                answer(gatt, 0x03, image.size() == size && (int) got.getValue() == crc && getInt(v, 1) == crc ? 0 : 1);
            }
        }

        private void answer(BluetoothGatt gatt, int cmd, int status) {
            answers.add(status);
            byte[] a = {(byte) cmd, (byte) status};
            notify.setValue(a);
            app.onCharacteristicChanged(gatt, notify, a);
        }

        private static int getInt(byte[] b, int at) {
            return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            app.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
            app.onCharacteristicRead(gatt, ch, status);
        }
    }
}
