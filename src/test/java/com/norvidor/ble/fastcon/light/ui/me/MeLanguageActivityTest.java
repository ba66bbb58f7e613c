package com.norvidor.ble.fastcon.light.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 62: choosing a language stores it, switches the app's locale and restarts from the splash screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for the generated layouts, which stack every view
public class MeLanguageActivityTest {

    @Test
    public void chosenLanguageIsStoredAppliedAndAppRestarts() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        MeLanguageActivity page = Robolectric.buildActivity(MeLanguageActivity.class).setup().get();
        RecyclerView list = AppTestSupport.view(page, R.id.rv_content);
        View german = AppTestSupport.row(list, 5);
        assertNotNull(AppTestSupport.findText(german, app.getString(R.string.me_lang_de)));
        AppTestSupport.settle(german::performClick);
        AppTestSupport.settle(() -> AppTestSupport.view(page, R.id.tv_right).performClick());

        assertEquals("de", StorageHelper.readLang());
        assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent restart = shadowOf(page).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(page.isFinishing());
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
