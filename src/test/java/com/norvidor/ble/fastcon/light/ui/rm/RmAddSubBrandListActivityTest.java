package com.norvidor.ble.fastcon.light.ui.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.ircode.BLIRCode;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmMatchTreeBean;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

import stubs.cloud.CloudStandIn;

/** From the IR hub's tile, a TV remote is added from the IR-code library: the hub is linked, the cloud's brands are listed, a brand's hot codes open the key test. */
@RunWith(RobolectricTestRunner.class)
public class RmAddSubBrandListActivityTest {

    @Test
    public void hubTileLeadsThroughTheBrandListToTheBrandsCodes() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            SentFrames.useCloud(cloud);
            BLIRCode.initBaseUrl("https://app-service-" + cloud.host());
            cloud.putBrands(1, "{\"brand\":[{\"brandid\":7,\"brand\":\"Acme\",\"enbrand\":\"Acme\",\"initials\":\"A\"},"
                    + "{\"brandid\":8,\"brand\":\"Zeta\",\"enbrand\":\"Zeta\",\"initials\":\"Z\"}]}");
            String[] asked = new String[1];
            cloud.route("/ircode/brand/country", (q, body) -> {
                asked[0] = body;
                return "{\"error\":0,\"msg\":\"ok\",\"respbody\":\"{\\\"hotircode\\\":{\\\"ircodeid\\\":[\\\"91\\\",\\\"92\\\"]}}\"}";
            });
            // the hub's BLE side: it advertises RMEMAX_<last 6 of its did> and offers its service (report 0xFE84)
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice radio = adapter.getRemoteDevice("C0:FF:EE:00:00:21");
            shadowOf(radio).setName("RMEMAX_000021");
            shadowOf(radio).setGattConnectionInterceptor(gatt -> {
                BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000FE81-0000-1000-8000-00805F9B34FB"),
                        BluetoothGattService.SERVICE_TYPE_PRIMARY);
                BluetoothGattCharacteristic report = new BluetoothGattCharacteristic(UUID.fromString("0000FE84-0000-1000-8000-00805F9B34FB"),
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
                service.addCharacteristic(report);
                shadowOf(gatt).addDiscoverableService(service);
                shadowOf(gatt).allowCharacteristicNotification(report);
                shadowOf(gatt).notifyConnection(radio.getAddress());
            });

            RmMainActivity hubPage = AppTestSupport.openFromTile("IR hub", 44939, 0x21, RmMainActivity.class);
            SentFrames.click(SentFrames.view(hubPage, R.id.bt_reload)); // "Add" on the hub without remotes
            RmAddSubMainActivity types = Robolectric.buildActivity(RmAddSubMainActivity.class,
                    SentFrames.started(hubPage, RmAddSubMainActivity.class)).setup().get();
            // the link task runs while the remote is added, so from here the steps wait for what they need
            DevTestRadio.waitFor("the hub link", () -> {
                DevTestRadio.advertise(radio, radio.getName(), -50);
                return AppTestSupport.findText(types.getWindow().getDecorView(), types.getString(R.string.rmac_bt_connect_success)) != null;
            });
            assertEquals("000000000021", RmBLEHelper.mRmDev.did); // the remote goes under this hub, in its first free slot
            assertEquals(1, RmBLEHelper.mAddIndex);

            RecyclerView cells = types.findViewById(R.id.rv_content);
            cells.findViewHolderForAdapterPosition(1).itemView.performClick(); // the TV
            assertEquals(44843, RmBLEHelper.mAddSubType);
            RmAddSubPreActivity pre = Robolectric.buildActivity(RmAddSubPreActivity.class,
                    SentFrames.started(types, RmAddSubPreActivity.class)).setup().get();
            pre.findViewById(R.id.tv_next).performClick();
            Intent list = SentFrames.started(pre, RmAddSubBrandListActivity.class);
            assertEquals(44843, list.getIntExtra("FLAG_DATA", 0));

            RmAddSubBrandListActivity brands = Robolectric.buildActivity(RmAddSubBrandListActivity.class, list).setup().get();
            DevTestRadio.waitFor("the brands", () -> AppTestSupport.findText(brands.getWindow().getDecorView(), "Acme") != null);
            assertNotNull(AppTestSupport.findText(brands.getWindow().getDecorView(), "Zeta"));
            assertEquals("000000000021", cloud.headers.get("/ircode/brand/list").get("mac").get(0)); // the library asks for the hub

            View acme = AppTestSupport.findText(brands.getWindow().getDecorView(), "Acme");
            while (!(acme.getParent() instanceof ListView)) {
                acme = (View) acme.getParent();
            }
            ListView rows = (ListView) acme.getParent();
            int at = rows.getPositionForView(acme);
            rows.performItemClick(acme, at, rows.getItemIdAtPosition(at));
            Intent[] next = new Intent[1];
            DevTestRadio.waitFor("the match tree", () -> (next[0] = shadowOf(brands).getNextStartedActivity()) != null);
            assertTrue(asked[0], asked[0].contains("\"brandid\":7") && asked[0].contains("\"devtypeid\":1"));
            assertEquals(RmAddSubTestOptListActivity.class.getName(), next[0].getComponent().getClassName());
            RmMatchTreeBean tree = next[0].getParcelableExtra("FLAG_DATA");
            assertEquals("[91, 92]", tree.hotircode.ircodeid.toString());
        }
    }

    @Test
    public void namingARemoteWithNoHubSetDoesNotCrash() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            SentFrames.useCloud(cloud);
            BLIRCode.initBaseUrl("https://app-service-" + cloud.host());
            RmBLEHelper.mRmDev = null; // e.g. the app was restored onto this screen
            RmAddSubBrandListActivity brands = Robolectric.buildActivity(RmAddSubBrandListActivity.class,
                    new Intent().putExtra("FLAG_DATA", 44843)).setup().get();
            AppTestSupport.settle(() -> { });

            SentFrames.click(SentFrames.view(brands, R.id.tv_commit)); // add without codes
            SentFrames.typeInDialog("Bed TV");
            assertNull(shadowOf(brands).getNextStartedActivity());
        }
    }

    @Test
    public void commitWithNoCodesToTestDoesNothing() throws Exception {
        AppTestSupport.startWithFamily();
        RmAddSubTestOptListActivity steps = Robolectric.buildActivity(RmAddSubTestOptListActivity.class, new Intent()).setup().get();
        SentFrames.click(SentFrames.view(steps, R.id.tv_commit));
        assertNull(shadowOf(steps).getNextStartedActivity());
    }

    @Test
    public void missingCodeFileShowsTheParseErrorOnEachTestPage() throws Exception {
        AppTestSupport.startWithFamily();
        RmBLEHelper.mAddSubType = 44846; // a fan: the common test page lists its keys
        String missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "91.json").getPath();
        for (Class<? extends Activity> page : Arrays.asList(RmAddSubTestSoundDetailActivity.class, RmAddSubTestCommonDetailActivity.class)) {
            Activity test = Robolectric.buildActivity(page, new Intent().putExtra("FLAG_DATA", missing)).setup().get();
            assertEquals(test.getString(R.string.rm_script_parse_error), SentFrames.alertMessage());
        }
    }

    @Test
    public void acCodeFileOffersItsOwnSpeeds() throws Exception {
        AppTestSupport.startWithFamily();
        File codes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "93.json");
        Files.write(codes.toPath(), "{\"temp_min\":16,\"temp_max\":30,\"mode\":[1,4],\"speed\":[0,1,2,3],\"codes\":{}}"
                .getBytes(StandardCharsets.UTF_8));
        RmAddSubTestAcDetailActivity ac = Robolectric.buildActivity(RmAddSubTestAcDetailActivity.class,
                new Intent().putExtra("FLAG_DATA", codes.getPath())).setup().get();
        assertEquals(2, SentFrames.<RecyclerView>view(ac, R.id.rv_mode).getAdapter().getItemCount()); // cool, heat
        assertEquals(4, SentFrames.<RecyclerView>view(ac, R.id.rv_speed).getAdapter().getItemCount()); // low, mid, high, auto
    }

    @Test
    public void codeFileWithANamelessEntryStillShowsTheTestKeys() throws Exception {
        AppTestSupport.startWithFamily();
        RmBLEHelper.mAddSubType = 44846;
        File codes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "92.json");
        Files.write(codes.toPath(), "{\"functionList\":[{\"code\":[38,0]},{\"function\":\"1\",\"code\":[38,0]}]}"
                .getBytes(StandardCharsets.UTF_8));
        Intent test = new Intent().putExtra("FLAG_DATA", codes.getPath());
        Robolectric.buildActivity(RmAddSubTestCommonDetailActivity.class, test).setup(); // the fan's keys
        RmAddSubTestTvDetailActivity tv = Robolectric.buildActivity(RmAddSubTestTvDetailActivity.class, test).setup().get();
        SentFrames.click(SentFrames.view(tv, R.id.bt_num)); // the number keys
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rv_groove));
    }
}
