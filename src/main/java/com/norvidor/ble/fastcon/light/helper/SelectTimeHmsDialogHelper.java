package com.norvidor.ble.fastcon.light.helper;

import android.app.Activity;
import android.os.Bundle;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.view.ESelectTimeAlert;

import cn.com.broadlink.blelight.interfaces.SimpleCallback;

/**
 * Picks a duration as minutes and seconds (0..59:59) on the two-wheel time sheet; the answer is in seconds.
 */
public final class SelectTimeHmsDialogHelper {
    private SelectTimeHmsDialogHelper() {
    }

    public static void show(Activity activity, int seconds, final SimpleCallback<Integer> callback) {
        int clamped = Math.max(0, Math.min(seconds, 59 * 60 + 59));
        ESelectTimeAlert.show(activity, activity.getString(R.string.radar_delay_light_off), clamped / 60, clamped % 60, true, 59,
                new com.norvidor.ble.fastcon.light.bean.SimpleCallback<Bundle>() {
                    @Override
                    public boolean onCallback(Bundle result) {
                        if (callback != null) {
                            callback.onCallback(result.getInt("hour") * 60 + result.getInt("min"));
                        }
                        return true;
                    }
                });
    }
}
