package com.norvidor.ble.fastcon.light.ui.replace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Only other devices of the same type are offered, an older firmware is refused, a newer one goes on to the detail step. */
@RunWith(RobolectricTestRunner.class)
public class ReplaceSelectDevActivityTest {

    @Test
    public void sameTypeCandidatesAndOlderFirmwareRefused() throws Exception {
        AppTestSupport.startWithFamily();
        DeviceInfo broken = light("Broken", 5, "1.0.5");
        light("Older", 6, "1.0.4");
        DeviceInfo other = new DeviceInfo("Plug", 0, 43051);
        other.did = "00000000000007";
        other.addr = 7;
        StorageHelper.devCreateOrUpdate(other);

        ReplaceSelectDevActivity select = Robolectric.buildActivity(ReplaceSelectDevActivity.class,
                new Intent().putExtra(ReplaceSelectDevActivity.FLAG_DATA, broken)).setup().get();
        AppTestSupport.settle(() -> { });
        RecyclerView rv = select.findViewById(R.id.rv_scene_fixed);
        assertEquals(1, rv.getAdapter().getItemCount()); // not itself, not the plug
        AppTestSupport.view(select, R.id.tv_next).performClick(); // the rows repeat tv_next: the screen's own button
        assertEquals(select.getString(R.string.device_replace_not_support), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());

        DeviceInfo newer = light("Newer", 8, "1.0.6");
        select.finish();
        ReplaceSelectDevActivity again = Robolectric.buildActivity(ReplaceSelectDevActivity.class,
                new Intent().putExtra(ReplaceSelectDevActivity.FLAG_DATA, broken)).setup().get();
        AppTestSupport.settle(() -> { });
        // the first row comes selected and a tap on the selected row clears it: pick Older, then Newer
        RecyclerView list = again.findViewById(R.id.rv_scene_fixed);
        rowNamed(list, "Older").performClick();
        rowNamed(list, "Newer").performClick();
        AppTestSupport.view(again, R.id.tv_next).performClick();
        Intent detail = shadowOf(again).getNextStartedActivity();
        assertEquals(ReplaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(broken.did, ((DeviceInfo) detail.getParcelableExtra(ReplaceDetailActivity.FLAG_DEV_ORG)).did);
        assertEquals(newer.did, ((DeviceInfo) detail.getParcelableExtra(ReplaceDetailActivity.FLAG_DEV_NEW)).did);
    }

    @Test
    public void sceneStepBuildsTheReplacementLampsOwnCommand() throws Exception {
        AppTestSupport.startWithFamily();
        DeviceInfo broken = SentFrames.storeDev("Broken", 0, 44060, 5);     // a white-only lamp
        DeviceInfo newer = SentFrames.storeDev("Newer", 0, 44060, 8);
        RoomSceneInfo scene = new RoomSceneInfo();
        scene.sceneId = 3;
        scene.name = "Evening";
        SentFrames frames = SentFrames.listen();
        ReplaceSceneDetailActivity detail = Robolectric.buildActivity(ReplaceSceneDetailActivity.class, new Intent()
                .putExtra(ReplaceSceneDetailActivity.FLAG_DEV_ORG, broken)
                .putExtra(ReplaceSceneDetailActivity.FLAG_DEV_NEW, newer)
                .putParcelableArrayListExtra(ReplaceSceneDetailActivity.FLAG_SCENE_INFO_LIST, new ArrayList<>(List.of(scene))))
                .setup().get();
        AppTestSupport.settle(() -> { });

        assertEquals(View.GONE, detail.findViewById(R.id.ll_rgb_cw).getVisibility());   // no colour controls
        SentFrames.click(detail.findViewById(R.id.iv_plus));
        byte[] body = frames.last(2);
        assertEquals(8, body[0]);
        assertEquals(2, body.length);                          // brightness alone, no colour bytes
        assertEquals(0x80, body[1] & 0x80);
    }

    private static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = AppTestSupport.row(list, i);
            if (AppTestSupport.findText(row, name) != null) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static DeviceInfo light(String name, int addr, String version) {
        DeviceInfo dev = new DeviceInfo(name, 0, 43050);
        dev.did = String.format("0000000000%02x", addr);
        dev.addr = addr;
        dev.version = version;
        StorageHelper.devCreateOrUpdate(dev);
        return dev;
    }
}
