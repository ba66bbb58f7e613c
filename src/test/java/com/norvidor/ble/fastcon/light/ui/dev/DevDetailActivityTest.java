package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The device page renames a light (names unique within a room) and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class DevDetailActivityTest {

    private static DevEditNameActivity rename(DevDetailActivity detail, CharSequence name) {
        detail.findViewById(R.id.ll_name).performClick();
        DevEditNameActivity edit = Robolectric.buildActivity(DevEditNameActivity.class,
                DevTestRadio.started(detail, DevEditNameActivity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.tv_name)).setText(name);
        edit.findViewById(R.id.tv_reset).performClick();
        return edit;
    }

    @Test
    public void lightIsRenamedUnlessTheRoomHasTheNameAndIsDeleted() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo light = AppTestSupport.storeLight("Desk lamp", roomId, 5);
        AppTestSupport.storeLight("Ceiling", roomId, 6);
        BLEControlHelper.getInstance().initDevList(true);
        Intent intent = new Intent(app, DevDetailActivity.class).putExtra("FLAG_DATA", light);
        DevDetailActivity detail = Robolectric.buildActivity(DevDetailActivity.class, intent).setup().get();

        DevEditNameActivity taken = rename(detail, "ceiling");       // same room, other case
        assertFalse(taken.isFinishing());
        assertEquals("Desk lamp", StorageHelper.devQueryById(light.did).name);
        ShadowDialog.getLatestDialog().dismiss();

        Thread.sleep(600);                                          // the row takes one tap per 500 ms
        DevEditNameActivity edit = rename(detail, "  Reading lamp ");
        assertTrue(edit.isFinishing());
        assertEquals("Reading lamp", StorageHelper.devQueryById(light.did).name);

        detail.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.device_tip_delete),
                ((TextView) confirm.findViewById(R.id.tv_alert_message)).getText().toString());
        AppTestSupport.settle(() -> confirm.findViewById(R.id.btn_alert_confirm).performClick());
        assertNull(StorageHelper.devQueryById(light.did));
        DevTestRadio.started(detail, MainActivity.class);
        assertTrue(AppTestSupport.ERRORS.isEmpty());
    }

    @Test
    public void pastedStyledNameLosesOnlyItsEmoji() throws Exception {
        EBaseApplication app = AppTestSupport.startWithFamily();
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo light = AppTestSupport.storeLight("Desk lamp", roomId, 5);
        BLEControlHelper.getInstance().initDevList(true);
        DevDetailActivity detail = Robolectric.buildActivity(DevDetailActivity.class,
                new Intent(app, DevDetailActivity.class).putExtra("FLAG_DATA", light)).setup().get();

        SpannableString pasted = new SpannableString("Reading \uD83D\uDCA1lamp");
        pasted.setSpan(new StyleSpan(Typeface.BOLD), 0, pasted.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        DevEditNameActivity edit = rename(detail, pasted);
        assertTrue(edit.isFinishing());
        assertEquals("Reading lamp", StorageHelper.devQueryById(light.did).name);
    }
}
