package com.norvidor.ble.fastcon.light.ui.cloudtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.ui.dev.GatewayOtaUpgradeActivity;
import com.norvidor.ble.fastcon.light.ui.ftp.FtpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.cloud.CloudStandIn;

/** The gateway's function list depends on its type, and each row opens its screen with the gateway. */
@RunWith(RobolectricTestRunner.class)
public class GatewayMainActivityTest {

    @Test
    public void rowsFollowTheGatewayTypeAndOpenTheirScreens() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) { // firmware check goes here (no answer)
            cloud.trustInThisJvm(); // before the app makes its first TLS client
            AppTestSupport.startWithFamily();
            StorageHelper.saveRegion(cloud.host());
            DeviceInfo gateway = gateway("Hall gateway", 43500, 7);
            GatewayMainActivity main = open(gateway);
            assertEquals(Arrays.asList(main.getString(R.string.user_third_third_title), main.getString(R.string.device_fun_timer),
                    main.getString(R.string.gateway_cycle_scene_title), main.getString(R.string.gateway_auth)), rows(main));
            click(main, 1);
            Intent timers = shadowOf(main).getNextStartedActivity();
            assertEquals(CloudTimerListActivity.class.getName(), timers.getComponent().getClassName());
            assertEquals(gateway.did, ((DeviceInfo) timers.getParcelableExtra("FLAG_DATA")).did);

            GatewayMainActivity pad = open(gateway("Pad", 43981, 8));
            assertEquals(Arrays.asList(pad.getString(R.string.device_fun_timer), pad.getString(R.string.ftp_upload_mp3)), rows(pad));
            click(pad, 1);
            assertEquals(FtpActivity.class.getName(), shadowOf(pad).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void firmwareUpgradeReadsAnEmptyOrUnreadableReplyAsAFailure() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            String fw = "/device/control/opencontrol/v2/firmware";
            String[] reply = {""};
            cloud.route(fw, (q, body) -> body.contains("OTAUpgrade") ? reply[0] : ""); // version queries: empty
            AppTestSupport.startWithFamily(cloud);
            StorageHelper.saveRegion(cloud.host());
            DeviceInfo gateway = gateway("Hall gateway", 43500, 7);
            for (String r : new String[]{"", "<html>busy</html>"}) {
                reply[0] = r;
                GatewayOtaUpgradeActivity a = openUpgrade(gateway);
                ShadowToast.reset();
                a.findViewById(R.id.btn_upgrade).performClick();
                DevTestRadio.waitFor("the error toast for [" + r + "]",
                        () -> a.getString(R.string.common_error_3001).equals(ShadowToast.getTextOfLatestToast()));
            }
            // Accepted: while the gateway reboots its version query answers empty, and polling goes on.
            reply[0] = "{\"status\":0}";
            GatewayOtaUpgradeActivity a = openUpgrade(gateway);
            a.findViewById(R.id.btn_upgrade).performClick();
            int before = cloud.requests.size();
            DevTestRadio.waitFor("a second version query", () -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return cloud.requests.stream().skip(before).filter(fw::equals).count() >= 2;
            });
            assertTrue(AppTestSupport.ERRORS.toString(), AppTestSupport.ERRORS.isEmpty());
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_state_upgrading).getVisibility());
        }
    }

    private static GatewayOtaUpgradeActivity openUpgrade(DeviceInfo gateway) {
        GatewayOtaUpgradeActivity a = Robolectric.buildActivity(GatewayOtaUpgradeActivity.class, new Intent()
                .putExtra(GatewayOtaUpgradeActivity.FLAG_DEV_INFO, gateway)
                .putExtra(GatewayOtaUpgradeActivity.FLAG_SERVER_VERSION, "12")
                .putExtra(GatewayOtaUpgradeActivity.FLAG_LOCAL_VERSION, "9")
                .putExtra(GatewayOtaUpgradeActivity.FLAG_UPGRADE_URL, "https://127.0.0.1/fw.bin")).setup().get();
        AppTestSupport.settle(() -> { });
        return a;
    }

    /** A stored gateway of this type, with its cloud pairing token. */
    public static DeviceInfo gateway(String name, int type, int addr) {
        DeviceInfo dev = new DeviceInfo(name, 1, type);
        dev.did = String.format("00000000000000%02x", addr);
        dev.addr = addr;
        dev.token = "00112233445566778899aabbccddeeff";
        StorageHelper.devCreateOrUpdate(dev);
        return dev;
    }

    private static GatewayMainActivity open(DeviceInfo dev) {
        GatewayMainActivity a = Robolectric.buildActivity(GatewayMainActivity.class,
                new Intent().putExtra(GatewayMainActivity.FLAG_DEV, dev)).setup().get();
        AppTestSupport.settle(() -> { });
        return a;
    }

    private static List<String> rows(GatewayMainActivity a) {
        RecyclerView rv = laidOut(a.findViewById(R.id.rv_content));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((android.widget.TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static void click(GatewayMainActivity a, int row) {
        laidOut(a.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** The list measured on a phone-sized area, so every row has a view. */
    public static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2400);
        return rv;
    }
}
