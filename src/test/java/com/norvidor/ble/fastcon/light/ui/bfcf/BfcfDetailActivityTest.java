package com.norvidor.ble.fastcon.light.ui.bfcf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Arming the sound-and-light alarm: the alarm is told and answers; saving writes the arm actions into the devices. */
@RunWith(RobolectricTestRunner.class)
public class BfcfDetailActivityTest {

    @Test
    public void armingTellsAlarmAndSavingWritesArmScene() throws Exception {
        AppTestSupport.startWithFamily();
        int room = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        SentFrames.storeDev("Siren", room, 45558, 91);
        DeviceInfo armLight = AppTestSupport.storeLight("Red lamp", room, 92);
        DeviceInfo disarmLight = AppTestSupport.storeLight("Hall lamp", room, 93);
        int scene = BfcfHelper.getBfcfScene().sceneId;
        StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(scene, armLight.did, "ff|arm", -1));
        StorageHelper.createOrUpdateDevScene(new DeviceSceneInfo(scene, disarmLight.did, "7f|disarm", -1));
        SentFrames sent = SentFrames.listen().answer(91, 0, 1); // the siren reports its state

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup menu = SentFrames.view(main, R.id.ll_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("TAB_SCENE".equals(menu.getChildAt(i).getTag())) {
                View tab = menu.getChildAt(i);
                AppTestSupport.settle(tab::performClick);
            }
        }
        ViewPager rooms = main.getSupportFragmentManager().findFragmentByTag("TAB_SCENE").getView().findViewById(R.id.vp_device);
        AppTestSupport.settle(() -> rooms.setCurrentItem(0, false)); // the whole house
        View arm = SentFrames.view(rooms, R.id.tv_bf);
        assertEquals(View.VISIBLE, SentFrames.view(rooms, R.id.v_bfcf).getVisibility());
        AppTestSupport.settle(arm::performClick);
        assertArrayEquals(new byte[]{91, 0, 0, 0, 0, 0, 0, 1}, sent.last(2)); // single command: arm
        assertEquals(1, StorageHelper.readBfcfFlag());
        assertTrue(arm.isSelected());

        sent.clear();
        BfcfDetailActivity detail = Robolectric.buildActivity(BfcfDetailActivity.class).setup().get();
        AppTestSupport.settle(() -> SentFrames.view(detail, R.id.tv_save).performClick());
        List<String> writes = new ArrayList<>();
        for (byte[] f : sent.all()) { // management: addr, scene add 06 / delete 07, scene id 245
            writes.add(f[5] + ":" + f[6] + ":" + (f[7] & 0xFF) + (f.length > 10 ? ":" + (f[10] & 0xFF) : ""));
        }
        assertEquals(List.of("92:6:245:255", "93:7:245"), writes);
        assertTrue(detail.isFinishing());
    }
}
