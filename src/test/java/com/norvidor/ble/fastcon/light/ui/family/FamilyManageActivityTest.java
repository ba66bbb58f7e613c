package com.norvidor.ble.fastcon.light.ui.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 3: families listed, opened (each with its own database), renamed and deleted through their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for the generated layouts, which stack every view
public class FamilyManageActivityTest {

    @Test
    public void familiesAreListedOpenedRenamedAndDeleted() throws Exception {
        AppTestSupport.startWithFamily();
        FamilyBean home = StorageHelper.readCurrentFamilyGlobal();
        // a second family as the create screen leaves it once the cloud gave it an id
        FamilyBean office = new FamilyBean(1, "Office", null, true);
        AppTestSupport.settle(() -> FloorManageHelper.createDefaultFamily(office, null));
        AppTestSupport.storeLight("Office lamp", 1, 7);
        assertEquals("Office", StorageHelper.readCurrentFamilyGlobal().name);

        FamilyManageActivity manage = Robolectric.buildActivity(FamilyManageActivity.class).setup().get();
        AppTestSupport.settle(() -> { });
        RecyclerView list = AppTestSupport.view(manage, R.id.rv_content);
        assertEquals(2, list.getAdapter().getItemCount()); // by index: home, office
        assertNotNull(AppTestSupport.findText(AppTestSupport.row(list, 1), "Office"));
        // opening the first family switches to its own database: the office lamp is not in it
        View homeRow = AppTestSupport.row(list, 0);
        assertNotNull(AppTestSupport.findText(homeRow, home.name));
        AppTestSupport.settle(homeRow::performClick);
        Intent detail = shadowOf(manage).getNextStartedActivity();
        assertEquals(FamilyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(StorageHelper.devQueryAll().isEmpty());

        Intent rename = new Intent().putExtra(FamilyEditNameActivity.FLAG_DATA, StorageHelper.readInFamilyList(home.id));
        FamilyEditNameActivity edit = Robolectric.buildActivity(FamilyEditNameActivity.class, rename).setup().get();
        ((EditText) AppTestSupport.view(edit, R.id.tv_name)).setText("Office");
        AppTestSupport.settle(() -> AppTestSupport.view(edit, R.id.tv_reset).performClick());
        assertEquals(home.name, StorageHelper.readInFamilyList(home.id).name); // name clash refused
        ShadowDialog.getLatestDialog().dismiss();
        Thread.sleep(600); // the button takes one click per 500 ms
        ((EditText) AppTestSupport.view(edit, R.id.tv_name)).setText("Cottage");
        AppTestSupport.settle(() -> AppTestSupport.view(edit, R.id.tv_reset).performClick());
        assertEquals("Cottage", StorageHelper.readInFamilyList(home.id).name);

        FamilyDetailActivity del = Robolectric.buildActivity(FamilyDetailActivity.class, detail).setup().get();
        AppTestSupport.settle(() -> AppTestSupport.view(del, R.id.tv_delete).performClick());
        AppTestSupport.settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_confirm).performClick());
        List<FamilyBean> left = StorageHelper.readAllFamilyList(false);
        assertEquals(1, left.size());
        assertEquals(office.id, left.get(0).id);
        assertEquals("Office lamp", StorageHelper.devQueryAll().get(0).name);
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }
}
