package com.norvidor.ble.fastcon.light.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** An assistant deep link turns the named light on over BLE; an unknown name sends nothing and says so. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Intent link(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("norvidorlight://assistant" + path));
    }

    @Test
    public void deepLinkTurnsNamedLightOn() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        AppTestSupport.storeLight("Desk lamp", 1, 5);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, link("/light/on?light_name=desk%20lamp")).setup();
        AppTestSupport.settle(() -> { });
        byte[] frame = AppTestSupport.lastFrame();
        assertEquals(2, frame[4] & 0x0F); // single device
        assertArrayEquals(new byte[]{5, (byte) 0x80}, Arrays.copyOfRange(frame, 5, 7));

        AppTestSupport.settle(() -> main.newIntent(link("/light/off?light_name=porch")));
        assertEquals(frame[1], AppTestSupport.lastFrame()[1]); // same advertisement: nothing new sent
        assertEquals(app.getString(R.string.common_dev_not_found), ShadowToast.getTextOfLatestToast());

        AppTestSupport.settle(() -> main.newIntent(link("/scene/exe?scene_name=movie&room_name=attic"))); // no such room
        assertEquals(app.getString(R.string.common_scene_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
