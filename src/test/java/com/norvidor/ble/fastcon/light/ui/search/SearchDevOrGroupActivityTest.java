package com.norvidor.ble.fastcon.light.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.view.BLInputTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search matches stored devices by name (any case), keeps the query in the history, and says when nothing matches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for the generated layouts, which stack every view
public class SearchDevOrGroupActivityTest {

    @Test
    public void searchFindsDevicesByNameAndKeepsHistory() throws Exception {
        AppTestSupport.startWithFamily();
        AppTestSupport.storeLight("Desk lamp", 1, 5);
        AppTestSupport.storeLight("Ceiling light", 2, 6);

        SearchDevOrGroupActivity search = Robolectric.buildActivity(SearchDevOrGroupActivity.class).setup().get();
        BLInputTextView input = AppTestSupport.view(search, R.id.et_search_content);
        RecyclerView results = AppTestSupport.view(search, R.id.rcv_search_product);
        input.setText("DESK");
        AppTestSupport.settle(() -> AppTestSupport.view(search, R.id.btn_search).performClick());
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(AppTestSupport.findText(AppTestSupport.row(results, 0), "Desk lamp") != null);
        assertTrue(StorageHelper.readSearchHistory().contains("DESK"));

        Thread.sleep(600); // the button takes one click per 500 ms
        input.setText("porch");
        AppTestSupport.settle(() -> AppTestSupport.view(search, R.id.btn_search).performClick());
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, AppTestSupport.view(search, R.id.tv_search_empty).getVisibility());
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
