package com.norvidor.ble.fastcon.light.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.SplashActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.ui.h5.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Choosing a language stores it, switches the app's locale and restarts from the splash screen; the terms of
 * use (settings and about) load the page bundled in the app; in a web page, back returns from a followed link
 * to the page before it.
 */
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

    @Test
    public void termsOfUseLoadTheBundledPage() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        View terms = DevTestRadio.row(AppTestSupport.view(settings, R.id.rv_content), app.getString(R.string.me_term_of_use));
        AppTestSupport.settle(terms::performClick);
        Intent open = DevTestRadio.started(settings, H5Activity.class);
        H5Activity page = Robolectric.buildActivity(H5Activity.class, open).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        try (InputStream in = app.getAssets().open(url.substring("file:///android_asset/".length()).split("\\?")[0])) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h1>Terms of Use</h1>"));
        }

        MeAboutActivity about = Robolectric.buildActivity(MeAboutActivity.class).setup().get();
        View aboutTerms = DevTestRadio.row(AppTestSupport.view(about, R.id.rv_content), app.getString(R.string.me_term_of_use));
        AppTestSupport.settle(aboutTerms::performClick);
        assertEquals(open.getStringExtra(H5Activity.FLAG_URL), DevTestRadio.started(about, H5Activity.class).getStringExtra(H5Activity.FLAG_URL));
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }

    @Test
    public void backFromALinkedPageReturnsToThePageBefore() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        View notice = DevTestRadio.row(AppTestSupport.view(settings, R.id.rv_content), app.getString(R.string.me_privacy_notice));
        AppTestSupport.settle(notice::performClick);
        H5Activity page = Robolectric.buildActivity(H5Activity.class, DevTestRadio.started(settings, H5Activity.class)).setup().get();
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView shown = shadowOf(web);
        shown.pushEntryToHistory(shown.getLastLoadedUrl()); // the WebView's history: the first page, then the link followed
        String link = "https://policy-host.example/privacy_zh/contact";
        assertTrue(shown.getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shown.getLastLoadedUrl());
        shown.pushEntryToHistory(link);

        page.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shown.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.getOnBackPressedDispatcher().onBackPressed(); // back on the first page leaves
        assertTrue(page.isFinishing());
    }
}
