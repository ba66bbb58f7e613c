package com.norvidor.ble.fastcon.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.db.base.EDBHelperManger;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.PrivacyDialogHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.AiGuideActivity;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.com.broadlink.blelight.BLSBleLight;

/** The launcher start, the AI intro with the privacy consent, the main screen with its tabs, and a later start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartShowsMainScreenAndLaterStartOpensStoredFamily() throws Exception {
        // EBaseApplication.onCreate (init) already ran for this test, before any consent
        EBaseApplication app = AppTestSupport.prepare();
        assertFalse(PrivacyDialogHelper.isHasShowDialog());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.settle(() -> { });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // first start (app language en): MainActivity opens the AI intro, which asks for the privacy consent
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(AiGuideActivity.class.getName(), intro.getComponent().getClassName());
        AiGuideActivity guide = Robolectric.buildActivity(AiGuideActivity.class, intro).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals(app.getString(R.string.privacy_dialog_msg),
                ((TextView) privacy.findViewById(R.id.tv_alert_message)).getText().toString());
        assertTrue(StorageHelper.readAllFamilyList(false).isEmpty());

        // accepting calls initLater(true): the default family, its database and its rooms
        AppTestSupport.settle(() -> privacy.findViewById(R.id.btn_alert_confirm).performClick());
        assertFalse(privacy.isShowing());
        assertTrue(PrivacyDialogHelper.isHasShowDialog());
        assertTrue(StorageHelper.readAiGuideFlag());
        guide.finish();
        List<FamilyBean> families = StorageHelper.readAllFamilyList(false);
        assertEquals(1, families.size());
        FamilyBean family = StorageHelper.readCurrentFamilyGlobal();
        assertEquals(families.get(0).id, family.id);
        assertTrue(app.getDatabasePath(family.id).exists());
        assertEquals(5, StorageHelper.roomQueryAllNorFloor().size());

        ViewGroup menu = main.findViewById(R.id.ll_menu);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            tabs.add(((TextView) menu.getChildAt(i).findViewById(R.id.tv_me)).getText().toString());
        }
        assertEquals(List.of(app.getString(R.string.tab_device), app.getString(R.string.tab_scene),
                app.getString(R.string.tab_music), app.getString(R.string.tab_me)), tabs);
        List<String> screen = AppTestSupport.visibleTexts(main);
        System.out.println("MainActivity shows:\n  " + String.join("\n  ", screen));
        assertTrue(screen.containsAll(tabs));

        // a light added in this family, then the app starts again (process restart): no dialog, the stored family opens
        DeviceInfo light = AppTestSupport.storeLight("Desk lamp", 1, 5);
        main.finish();
        EDBHelperManger.getInstance().releaseDBHelper(); // what a new process starts without
        BLSBleLight.initDeviceList(new ArrayList<>(), true);
        EventBus.getDefault().unregister(app);
        long generation = EDBHelperManger.getSwitchGeneration();
        AppTestSupport.settle(app::onCreate);
        assertEquals(generation + 1, EDBHelperManger.getSwitchGeneration());
        assertEquals(family.id, StorageHelper.readCurrentFamilyGlobal().id);
        assertEquals(1, StorageHelper.readAllFamilyList(false).size());
        assertNotNull(BLSBleLight.queryDeviceInfoWithDid(light.did));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle(() -> { });
        assertTrue(ShadowDialog.getLatestDialog() == privacy || !ShadowDialog.getLatestDialog().isShowing());
        System.out.println("MainActivity on a later start shows:\n  " + String.join("\n  ", AppTestSupport.visibleTexts(again)));
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
