package com.norvidor.ble.fastcon.light.ui.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.broadlink.ircode.BLIRCode;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmMatchTreeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudStandIn;

/** Job 24: adding a TV remote from the IR-code library: the cloud's brands are listed, a brand's hot codes open the key test. */
@RunWith(RobolectricTestRunner.class)
public class RmAddSubBrandListActivityTest {

    @Test
    public void brandFromCloudLeadsToItsCodesTest() throws Exception {
        AppTestSupport.startWithFamily();
        try (CloudStandIn cloud = new CloudStandIn()) {
            cloud.trustInThisJvm();
            BLIRCode.initBaseUrl("https://app-service-" + cloud.host());
            cloud.putBrands(1, "{\"brand\":[{\"brandid\":7,\"brand\":\"Acme\",\"enbrand\":\"Acme\",\"initials\":\"A\"},"
                    + "{\"brandid\":8,\"brand\":\"Zeta\",\"enbrand\":\"Zeta\",\"initials\":\"Z\"}]}");
            String[] asked = new String[1];
            cloud.route("/ircode/brand/country", (q, body) -> {
                asked[0] = body;
                return "{\"error\":0,\"msg\":\"ok\",\"respbody\":\"{\\\"hotircode\\\":{\\\"ircodeid\\\":[\\\"91\\\",\\\"92\\\"]}}\"}";
            });

            RmAddSubBrandListActivity act = Robolectric.buildActivity(RmAddSubBrandListActivity.class,
                    new Intent().putExtra("FLAG_DATA", 44843)).setup().get();
            AppTestSupport.settle(() -> { });
            assertNotNull(AppTestSupport.visibleTexts(act).toString(), AppTestSupport.findText(act.getWindow().getDecorView(), "Acme"));
            assertNotNull(AppTestSupport.findText(act.getWindow().getDecorView(), "Zeta"));

            SentFrames.clickListText(SentFrames.view(act, R.id.fast_slide_list_view), "Acme");

            assertTrue(asked[0], asked[0].contains("\"brandid\":7") && asked[0].contains("\"devtypeid\":1"));
            Intent next = shadowOf(act).getNextStartedActivity();
            assertEquals(RmAddSubTestOptListActivity.class.getName(), next.getComponent().getClassName());
            RmMatchTreeBean tree = next.getParcelableExtra("FLAG_DATA");
            assertEquals("[91, 92]", tree.hotircode.ircodeid.toString());
        }
    }
}
