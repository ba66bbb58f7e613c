package com.norvidor.ble.fastcon.light.ui.thermostat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.VThermostatBindBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLEThermostatBindHelper;
import com.norvidor.ble.fastcon.light.ui.cloudtimer.GatewayMainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.com.broadlink.blelight.util.EConvertUtils;

/** Bind a device to a thermostat: picker -> product type -> bind frame on air -> bind kept in the thermostat's record. */
@RunWith(RobolectricTestRunner.class)
public class ThermostatBindActivityTest {

    @Test
    public void pickedDeviceIsBoundInTheFirstFreeSlot() throws Exception {
        AppTestSupport.startWithFamily();
        DeviceInfo thermostat = AppTestSupport.storeLight("Thermostat", 1, 0x123);
        DeviceInfo ac = AppTestSupport.storeLight("Living AC", 2, 9);
        ThermostatBindActivity bind = Robolectric.buildActivity(ThermostatBindActivity.class,
                new Intent().putExtra(ThermostatBindActivity.FLAG_DATA, thermostat)).setup().get();
        AppTestSupport.settle(() -> { });
        RecyclerView rows = GatewayMainActivityTest.laidOut(bind.findViewById(R.id.rv_panel));
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.ll_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(ThermostatBindSelectDevActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(String.valueOf(pick.intent.getExtras().get(ThermostatBindSelectDevActivity.FLAG_EXCLUDE_DIDS)).contains(thermostat.did));

        shadowOf(bind).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(ThermostatBindSelectDevActivity.FLAG_RESULT, ac));
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView(); // product type picker
        AppTestSupport.settle(() -> types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0));

        String frame = EConvertUtils.bytes2HexStr(AppTestSupport.lastFrame()).toLowerCase();
        assertTrue(frame, frame.contains("2301000209")); // thermostat addr lo/hi, slot 0, room 2, device addr 9
        List<VThermostatBindBean> binds = StorageHelper.devQueryById(thermostat.did).parseExtendInfo().thermostatBinds;
        assertEquals(1, binds.size());
        VThermostatBindBean kept = binds.get(0);
        assertEquals(ac.did, kept.did);
        assertEquals(0, kept.index);
        assertEquals(BLEThermostatBindHelper.getProductTypeValues()[0], kept.productType);
        assertNotNull(AppTestSupport.findText(GatewayMainActivityTest.laidOut(rows), "Living AC"));
    }
}
