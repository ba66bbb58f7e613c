/*
 * Starts or stops a background push-subscription service for stored gateway devices. Both
 * subscribe paths wrap each stored gateway in a DataDevPush and send the list to
 * BLWebSocketService in an Intent of type TYPE_DEV_PUSH_SUB. Stopping destroys every websocket
 * link before stopping the service.
 */
package com.norvidor.ble.fastcon.light.websocket;

import android.content.Intent;
import android.util.Log;

import cn.com.broadlink.websocket.BLSWebSocket;

import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.websocket.data.DataDevPush;

import java.util.ArrayList;
import java.util.List;

public class BLWebSocketHelper {

    /**
     * True routes to startService and false to stopService, both under the class lock.
     */
    public synchronized static void sendDevPush(boolean sendDevPush) {

        if (sendDevPush) {//开始连接设备推送服务
            startService();
        } else {//断开联连接设备的推送服务
            stopService();
        }
    }

    /**
     * Sends the subscription intent even when no gateways are stored, putting an empty list in the
     * extra.
     */
    public synchronized static void ensureFamilyLink() {
        Intent intentService = new Intent(EAppUtils.getApp(), BLWebSocketService.class);
        intentService.putExtra("INTENT_TYPE", "TYPE_DEV_PUSH_SUB");
        List<DeviceInfo> devList = StorageHelper.devQueryGatewayListWithoutAbility();
        ArrayList<DataDevPush> devPushList = new ArrayList<>();
        for (DeviceInfo devInfo : devList) {
            DataDevPush data = new DataDevPush(devInfo);
            devPushList.add(data);
        }

        intentService.putExtra("INTENT_DATA_DEV_PUSH", devPushList);
        EAppUtils.getApp().startService(intentService);
        Log.w("websocket", "ensureFamilyLink gateways=" + devPushList.size());
    }

    private static void startService() {
        List<DeviceInfo> devList = StorageHelper.devQueryGatewayListWithoutAbility();

        // An empty list hands off to ensureFamilyLink and returns, so this method sends no second
        // intent.
        if (devList.isEmpty()) {//查找有支持设备推送服务的网关
            ensureFamilyLink();
            return;
        }

        ArrayList<DataDevPush> devPushList = new ArrayList<>();
        for (DeviceInfo devInfo : devList) {
            DataDevPush data = new DataDevPush(devInfo);
            devPushList.add(data);
        }
        Intent intentService = new Intent(EAppUtils.getApp(), BLWebSocketService.class);
        intentService.putExtra("INTENT_TYPE", "TYPE_DEV_PUSH_SUB");
        intentService.putExtra("INTENT_DATA_DEV_PUSH", devPushList);
        EAppUtils.getApp().startService(intentService);
        Log.w("websocket", "sendDevPush");
    }

    public static void stopService() {
        Log.w("websocket", "stop service");
        // Not synchronized, so it can run while a subscribe call holds the class lock.
        BLSWebSocket.destroyAllLink();
        EAppUtils.getApp().stopService(new Intent(EAppUtils.getApp(), BLWebSocketService.class));
    }
}
