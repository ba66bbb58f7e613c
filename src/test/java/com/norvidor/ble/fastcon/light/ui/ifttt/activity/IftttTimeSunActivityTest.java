package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionTimeBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttCacheHelper;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.NewIftttHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 32: a new automation with a sunrise condition; the city is picked from the bundled country list and kept in the condition. */
@RunWith(RobolectricTestRunner.class)
public class IftttTimeSunActivityTest {

    @Test
    public void sunriseConditionNeedsACityFromTheCountryList() throws Exception {
        AppTestSupport.startWithFamily();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle(() -> NewIftttHelper.createAndGoNext(main));
        IftttSelectConditionActivity conditions = Robolectric.buildActivity(IftttSelectConditionActivity.class,
                SentFrames.started(main, IftttSelectConditionActivity.class)).setup().get();
        SentFrames.clickRow(SentFrames.view(conditions, R.id.rv_content), 0, 0); // timer
        IftttSelectTimeTypeActivity types = Robolectric.buildActivity(IftttSelectTimeTypeActivity.class,
                shadowOf(conditions).getNextStartedActivity()).setup().get();
        SentFrames.clickRow(SentFrames.view(types, R.id.rv_content), 1, 0); // sunrise
        IftttTimeSunActivity sun = Robolectric.buildActivity(IftttTimeSunActivity.class,
                shadowOf(types).getNextStartedActivity()).setup().get();

        AppTestSupport.settle(() -> SentFrames.titleRight(sun).performClick());
        assertEquals(sun.getString(R.string.location_not_yet_set), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sun).getNextStartedActivity());

        RecyclerView rows = SentFrames.view(sun, R.id.rv_content);
        SentFrames.clickRow(rows, 0, 0);
        ShadowActivity.IntentForResult ask = shadowOf(sun).getNextStartedActivityForResult();
        SelectCountryAndCityActivity city = Robolectric.buildActivity(SelectCountryAndCityActivity.class, ask.intent).setup().get();
        AppTestSupport.settle(() -> { });
        SentFrames.clickListText(SentFrames.view(city, R.id.body), "Germany");
        SentFrames.clickListText(SentFrames.view(city, R.id.body), "Bavaria");
        SentFrames.clickListText(SentFrames.view(city, R.id.body), "Munich");
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        AppTestSupport.settle(() -> shadowOf(sun).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(city).getResultIntent()));

        SentFrames.click(SentFrames.titleRight(sun));
        IftttConditionTimeBean saved = (IftttConditionTimeBean) BLIftttCacheHelper.getCurEditIftttInfo().condition.get(0);
        assertEquals(1, saved.type);
        assertEquals("DE", saved.countryCode);
        assertEquals("DE-BY", saved.provinceCode);
        assertEquals("DE-BY-01", saved.cityCode);
        Intent next = shadowOf(sun).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(1, next.getIntExtra("FLAG_TYPE", -1)); // on to the actions
    }
}
