package com.norvidor.ble.fastcon.light.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;

/**
 * Scene content pages: reads a device's current state to prefill a scene command, and the
 * delete action used while editing a personalized command.
 */
public final class SceneGetDevStatusHelper {
    /** Result extra telling the personalized command page to drop the edited action. */
    public static final String FLAG_DELETE_COMMAND = "FLAG_DELETE_COMMAND";
    private static final int QUERY_TIMEOUT_MS = 3000;

    public interface OnStatusResult {
        /** The device's state as hex, or null when it did not answer in time. */
        void onResult(String status);
    }

    private SceneGetDevStatusHelper() {
    }

    /** The "get current state" row is offered for a single device outside panel-button (bf/cf) scenes. */
    public static boolean shouldShowGetStatus(DeviceInfo dev, boolean isBfCfScene) {
        return dev != null && !isBfCfScene;
    }

    /** Queries the device once and answers on the main thread while the page is still open. */
    public static void query(final Activity activity, final DeviceInfo dev, final OnStatusResult result) {
        if (dev == null) {
            result.onResult(null);
            return;
        }
        final DevUploadDataHelper helper = DevUploadDataHelper.getInstance();
        helper.startListen(dev, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String s) {
                return true;
            }
        });
        helper.clearAndSingleQuery(dev, QUERY_TIMEOUT_MS, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(final String status) {
                helper.stopListen();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            result.onResult(status);
                        }
                    }
                });
                return true;
            }
        });
    }

    /** Asks for confirmation, then runs onConfirm. */
    public static void confirmDeleteCommand(Activity activity, final Runnable onConfirm) {
        EAlertUtils.showSimpleCancelDialog(activity.getString(R.string.device_tip_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirm.run();
            }
        });
    }

    public static Intent createDeleteCommandResult() {
        return new Intent().putExtra(FLAG_DELETE_COMMAND, true);
    }
}
