package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrofen.sdk.FenrofenIotController;
import com.fenrofen.sdk.utils.Logger;

// The SDK's receiver for screen on/off and connectivity changes: a regained network reconnects the IoT link.
public final class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.i("NetworkChangeReceiver", "--->onReceive: " + action);
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action) || Intent.ACTION_SCREEN_ON.equals(action)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                FenrofenIotController.getInstance().reconnect();
            }
        }
    }
}
