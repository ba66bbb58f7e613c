package com.norvidor.ble.fastcon.light.ui.community;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.cloud.CloudStandIn;

/** Community cameras are listed, the first one's preview stream is asked for and played; choosing another switches stream. */
@RunWith(RobolectricTestRunner.class)
public class AngelEyeActivityTest {

    @Test
    public void camerasArePreviewedOneAtATime() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443)) {
            AppTestSupport.startWithFamily(cloud);
            File stream = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gate.flv");
            Files.write(stream.toPath(), "FLV-stream-bytes".getBytes());
            List<String> previews = new CopyOnWriteArrayList<>();
            cloud.route("/appfront/v1/industrytrans/v1/syncdata", (q, body) -> "{\"status\":0,\"cameradevlist\":["
                    + "{\"did\":\"c1\",\"projectid\":\"p1\",\"pid\":\"cam\",\"devicename\":\"North gate\"},"
                    + "{\"did\":\"c2\",\"projectid\":\"p1\",\"pid\":\"cam\",\"devicename\":\"Car park\"}]}");
            cloud.route("/appfront/v1/industrytrans/v1/kvcontrol", (q, body) -> {
                String did = JSON.parseObject(body).getString("did");
                previews.add(did);
                String data = new JSONObject().fluentPut("did", did).fluentPut("params", JSON.parseArray("[\"httpflvURL\"]"))
                        .fluentPut("vals", JSON.parseArray("[[{\"idx\":0,\"val\":\"" + Uri.fromFile(stream) + "\"}]]")).toJSONString();
                return new JSONObject().fluentPut("status", 0).fluentPut("data", new JSONObject().fluentPut("event",
                        new JSONObject().fluentPut("payload", new JSONObject().fluentPut("data", data)))).toJSONString();
            });
            StorageHelper.saveRegion(cloud.host());
            CommunityEditSortActivityTest.signedInToCommunity();

            AngelEyeActivity eye = Robolectric.buildActivity(AngelEyeActivity.class).setup().get();
            TextView status = eye.findViewById(R.id.tv_status);
            String normal = eye.getString(R.string.community_system_normal);
            DevTestRadio.waitFor("the first preview", () -> normal.contentEquals(status.getText()));
            assertEquals("[c1]", previews.toString());

            RecyclerView cams = eye.findViewById(R.id.rv_cameras);
            assertEquals(2, cams.getAdapter().getItemCount());
            cams.scrollToPosition(1);
            cams.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            cams.layout(0, 0, 2000, 300); // both camera chips on screen
            cams.findViewHolderForAdapterPosition(1).itemView.performClick();
            DevTestRadio.waitFor("the second preview", () -> previews.size() == 2 && normal.contentEquals(status.getText()));
            assertEquals("[c1, c2]", previews.toString());
            assertEquals(normal, status.getText().toString());
        }
    }
}
