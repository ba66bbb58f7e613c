/*
 * Keeps a relay WebSocket link for the stored gateway family, subscribes or unsubscribes gateway
 * devices for device pushes, splits pushed BLE payloads into packets for the mesh parser, and
 * forwards AI provisioning events to a static listener. onStartCommand initializes the socket
 * library from the current server and did/token, drops the link when the family did changes, then
 * either sends the intent's command on the existing link or creates one. Link creation resolves
 * the URL on a background executor, opens the link on the main thread and sends the pending
 * command once onInit reports status 0. The static sInstance lets sendTransitBleAiEvent reach the
 * live link, and AI events that arrive without a listener are queued with an age limit and
 * replayed when one is set. Every send runs on its own thread with retries.
 */
package com.norvidor.ble.fastcon.light.websocket;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;
import cn.com.broadlink.websocket.BLSWebSocket;
import cn.com.broadlink.websocket.bean.ParamWssBase;
import cn.com.broadlink.websocket.bean.ResultWssBase;
import cn.com.broadlink.websocket.bean.ResultWssUrl;
import cn.com.broadlink.websocket.constant.BLSWebSocketConstants;
import cn.com.broadlink.websocket.manager.BLSWebSocketCallback;
import cn.com.broadlink.websocket.manager.BLSWebSocketClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.ServerHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.UUIDHelper;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevDelete;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;
import com.norvidor.ble.fastcon.light.websocket.data.DataDevPush;
import com.norvidor.ble.fastcon.light.websocket.data.DataDevReceive;
import com.norvidor.ble.fastcon.light.websocket.data.DataDevSubK;
import com.norvidor.ble.fastcon.light.websocket.data.DataResultDevPush;
import com.norvidor.ble.fastcon.light.websocket.data.DataResultDevSubK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BLWebSocketService extends Service {
    private static final String TAG = "BLWebSocketService";

    /**
     * cmd
     */
    public static final String INTENT_TYPE = "INTENT_TYPE";
    /**
     * Values of INTENT_TYPE: the subscribe type sends a "subreset" request and the unsubscribe
     * type sends "unsub" for the DataDevPush list stored under INTENT_DATA_DEV_PUSH. Any other
     * value is ignored.
     */
    public static final String TYPE_DEV_PUSH_SUB = "TYPE_DEV_PUSH_SUB";
    public static final String TYPE_DEV_PUSH_UN_SUB = "TYPE_DEV_PUSH_UN_SUB";
    public static final String INTENT_DATA_DEV_PUSH = "INTENT_DATA_DEV_PUSH";

    /**
     * Null until doCreateLink runs and again after destroyWebSocketClient. Send threads read it on
     * every attempt, so they pick up a link that was recreated meanwhile.
     */
    private BLSWebSocketClient mWebSocketClient;
    /**
     * Set just before getLinkSingleton in doCreateLink and cleared in onInit. While it is true,
     * createWebSocketClient returns without starting another URL lookup.
     */
    private volatile boolean mIsCreating = false;

    /** 是否已启动 Service */
    private static volatile boolean sIsRunning = false;
    /** 当前 Service 实例，用于 sendTransitBleAiEvent 等静态方法 */
    private static volatile BLWebSocketService sInstance;

    /**
     * 收到 bleaievent 后的业务回调（已解析 biz）。
     */
    public interface AiProvisionListener {
        void onBizEvent(JSONObject biz);
    }

    /**
     * Dispatch reads this into a local before calling it, so a concurrent reset to null cannot
     * clear it between the check and the call.
     */
    private static volatile AiProvisionListener sAiProvisionListener;

    /**
     * 尚无监听时暂存 AI 事件，监听就绪后按序重放；与 {@link #setAiProvisionListener} 配合。
     */
    private static final Object PENDING_AI_LOCK = new Object();
    /**
     * Ordered oldest first and only touched while holding PENDING_AI_LOCK.
     */
    private static final LinkedList<PendingAiEvent> sPendingAiEvents = new LinkedList<>();
    /**
     * Events older than 15 s are pruned on enqueue and skipped on replay.
     */
    private static final long PENDING_AI_TTL_MS = 15_000L;
    /**
     * When 16 events are queued, the oldest is removed before the new one is added, so the queue
     * never holds more than 16.
     */
    private static final int PENDING_AI_MAX = 16;

    private static final class PendingAiEvent {
        /**
         * Stamped at construction. Because events are appended in arrival order, expired ones
         * collect at the head.
         */
        final long ts = System.currentTimeMillis();
        final JSONObject biz;

        PendingAiEvent(JSONObject biz) {
            this.biz = biz;
        }
    }

    /**
     * The field is assigned before the flush, so events arriving during the replay go straight to
     * the new listener. Replay runs on the caller's thread. Setting null discards everything
     * queued.
     */
    public static void setAiProvisionListener(AiProvisionListener listener) {
        sAiProvisionListener = listener;
        if (listener != null) {
            flushPendingAiEvents(listener);
        } else {
            synchronized (PENDING_AI_LOCK) {
                sPendingAiEvents.clear();
            }
        }
    }

    private static void enqueuePendingAiEvent(JSONObject biz) {
        if (biz == null) {
            return;
        }
        synchronized (PENDING_AI_LOCK) {
            long now = System.currentTimeMillis();
            // Pruning stops at the first fresh event. Example: with events at 0 s and 10 s and a
            // new one at 16 s, the 0 s event is removed (16 > 15) and the 10 s event stays.
            while (!sPendingAiEvents.isEmpty() && now - sPendingAiEvents.peekFirst().ts > PENDING_AI_TTL_MS) {
                sPendingAiEvents.removeFirst();
            }
            // Example: with a size of 16, one event is removed to make 15, then the add brings the
            // size back to 16.
            while (sPendingAiEvents.size() >= PENDING_AI_MAX) {
                sPendingAiEvents.removeFirst();
            }
            sPendingAiEvents.addLast(new PendingAiEvent(biz));
            Log.i("voiceAddDev-ws", "queued (no listener), size=" + sPendingAiEvents.size());
        }
    }

    /**
     * Takes a snapshot and clears the queue under the lock, then calls the listener outside it, so
     * a slow listener does not block enqueues from the socket thread.
     */
    private static void flushPendingAiEvents(AiProvisionListener listener) {
        final LinkedList<PendingAiEvent> copy;
        synchronized (PENDING_AI_LOCK) {
            if (sPendingAiEvents.isEmpty()) {
                return;
            }
            copy = new LinkedList<>(sPendingAiEvents);
            sPendingAiEvents.clear();
        }
        long now = System.currentTimeMillis();
        for (PendingAiEvent p : copy) {
            // Events that expired while queued are dropped, not requeued. A listener exception is
            // logged and does not stop replay of the remaining events.
            if (now - p.ts > PENDING_AI_TTL_MS) {
                continue;
            }
            try {
                Log.i("voiceAddDev-ws", "replay event=" + p.biz.getString("event"));
                listener.onBizEvent(p.biz);
            } catch (Exception e) {
                Log.w("voiceAddDev-ws", "replay fail: " + e.getMessage());
            }
        }
    }

    /**
     * 经当前 WebSocket 发送 {@code transit.bleaievent}。
     */
    public static boolean sendTransitBleAiEvent(JSONObject bleAiEvent) {
        // Returns false when no service instance exists, no link exists or the event is null. True
        // only means a send thread was started, not that the message was delivered. The data is
        // copied by re-serializing, sent without a message id and tried up to twice.
        BLWebSocketService s = sInstance;
        if (s == null || s.mWebSocketClient == null || bleAiEvent == null) {
            return false;
        }
        try {
            com.alibaba.fastjson.JSONObject data =
                    JSON.parseObject(bleAiEvent.toJSONString());
            s.doSendData(new ParamWssBase(null, "transit.bleaievent", data), 2);
            return true;
        } catch (Exception e) {
            Log.e("voiceAddDev-ws", "sendTransitBleAiEvent fail: " + e.getMessage());
            return false;
        }
    }

    public static boolean isRunning() {
        return sIsRunning;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Publishes the running flag and the instance for the static helpers, and registers for
        // EventDevDelete.
        sIsRunning = true;
        sInstance = this;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sIsRunning = false;
        // Clears the static only if it still points at this instance, so a newer instance is not
        // cleared.
        if (sInstance == this) {
            sInstance = null;
        }
        EventBus.getDefault().unregister(this);
        // Unregistering first stops delete events from queuing unsub sends on a link that is being
        // finished.
        destroyWebSocketClient();
    }

    /**
     * Did of the family whose did/token were used for the current link, recorded in doCreateLink.
     */
    private String mConnectedFamilyDid;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a current server and host there is nothing to connect to, so the command is
        // dropped and the service is not restarted.
        ServerInfo currentServer = ServerHelper.getInstance().getCurrent();
        // 服务器信息未就绪时跳过
        if (currentServer == null || TextUtils.isEmpty(currentServer.host)) {
            Log.w(TAG, "onStartCommand skip: server not ready");
            return START_NOT_STICKY;
        }
        String baseUrl = String.format("https://app-service-%s", currentServer.host);
        CloudShareHelper.DidTokenBean didTokenBean = StorageHelper.readGatewayDidToken();
        // Runs on every start command, before the intent is checked, with a 20000 timeout.
        // doCreateLink initializes again with 10000 right before linking.
        BLSWebSocket.init(EAppUtils.getApp(), currentServer.licenseId, baseUrl, didTokenBean.did, didTokenBean.token, BLSWebSocketConstants.RELAY_TYPE.SHARE, 20000);
        // A null intent (for example, on a sticky restart) only initializes the library and
        // creates no link.
        if (intent == null) {
            Log.w(TAG, "intent is null.");
            return START_NOT_STICKY;
        }
        Bundle bundle = intent.getExtras();
        // 切换家庭后重连
        if (mWebSocketClient != null && mConnectedFamilyDid != null
                && !mConnectedFamilyDid.equals(didTokenBean.did)) {
            // The link was opened with the old family's did and token headers, so it is finished
            // here. The branch below then creates a new link for the new family.
            Log.w(TAG, "family changed (" + mConnectedFamilyDid + " -> " + didTokenBean.did + "), recreate link");
            destroyWebSocketClient();
        }
        // With a live link the command is sent immediately. Otherwise the bundle is carried
        // through link creation and sent from onInit.
        if (mWebSocketClient != null) {
            sendCmdData(bundle);
        } else {
            createWebSocketClient(bundle);
        }
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 处理发送数据
     */
    public void sendCmdData(Bundle bundle) {
        // A null bundle, an unknown type or a missing list sends nothing.
        if (bundle != null) {
            ArrayList<DataDevPush> list = bundle.getParcelableArrayList(INTENT_DATA_DEV_PUSH);
            String cmd = bundle.getString(INTENT_TYPE, "");
            switch (cmd) {
                case TYPE_DEV_PUSH_SUB:
                    if (list != null) {
                        sendEndpointData(list, true);
                    }
                    break;
                case TYPE_DEV_PUSH_UN_SUB:
                    if (list != null) {
                        sendEndpointData(list, false);
                    }
                    break;
            }
        }
    }

    /**
     * 删除设备时：若为网关且有 token，自动 unsub 取消订阅。
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventDevDelete eventMessage) {
        // Runs on an EventBus background thread. Only deleted devices that are gateways and carry
        // a token are unsubscribed. If no link exists, sendEndpointData does nothing and the unsub
        // is not retried later.
        List<DeviceInfo> deleted = eventMessage.devList;
        if (deleted == null || deleted.isEmpty()) {
            return;
        }
        ArrayList<DataDevPush> gateways = new ArrayList<>();
        for (DeviceInfo dev : deleted) {
            if (BLEControlHelper.isGateway(dev) && !TextUtils.isEmpty(dev.token)) {
                gateways.add(new DataDevPush(dev));
            }
        }
        if (!gateways.isEmpty()) {
            Log.d(TAG, "EventDevDelete: unsub " + gateways.size() + " gateway(s)");
            sendEndpointData(gateways, false);
        }
    }

    /**
     * 创建WebSocket连接
     */
    private void createWebSocketClient(Bundle bundle) {
        // The guard only covers the span between doCreateLink and onInit, not the background URL
        // lookup before it.
        if (mIsCreating) {
            Log.w(TAG, "A link is creating already, try later.");
            return;
        }
        // 在后台线程获取url，并创建WebSocket连接
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // The server is read again here because it may have changed since onStartCommand.
                // A null result makes onPostExecute abort.
                ServerInfo currentServer = ServerHelper.getInstance().getCurrent();
                if (currentServer == null || TextUtils.isEmpty(currentServer.host)) {
                    Log.w(TAG, "getUrl skip: server not ready");
                    return null;
                }
                // Fallback relay URL on port 29990, used when no user id exists or the HTTP lookup
                // fails.
                String defaultUrl = String.format("wss://app-relay-%s:29990/appsync/apprelay/relayconnect", currentServer.host);
                int waitCount = 0;
                // Waits for UUIDHelper.UUID: up to 30 checks with a 500 ms sleep each, about 15 s
                // at most, then continues even if it is still null.
                while (waitCount++ < 30 && UUIDHelper.UUID == null) {
                    SystemClock.sleep(500);
                }
                // The account user id is preferred, and any Throwable from the account cache is
                // ignored. The UUID is the fallback.
                String userId = "";
                try {
                    userId = BLAccountCacheHelper.userInfo().getUserId();
                } catch (Throwable ignored) {
                }
                if (TextUtils.isEmpty(userId)) {
                    userId = UUIDHelper.UUID;
                }
                if (!TextUtils.isEmpty(userId)) {
                    BLSWebSocket.setUserId(userId);
                }
                // Headers with empty or null values are left out rather than sent empty.
                HashMap<String, String> header = new HashMap<>();
                putHeaderIfPresent(header, "language", "zh-cn");
                putHeaderIfPresent(header, "licenseid", currentServer.licenseId);
                putHeaderIfPresent(header, "companyid", currentServer.companyId);
                putHeaderIfPresent(header, "scopetype", "familyidtoken");
                putHeaderIfPresent(header, "familyid", StorageHelper.readGatewayDidToken().did);
                putHeaderIfPresent(header, "token", StorageHelper.readGatewayDidToken().token);
                putHeaderIfPresent(header, "userid", userId);
                // Without any user id the HTTP lookup is skipped and the fallback URL is used.
                if (TextUtils.isEmpty(userId)) {
                    Log.w(TAG, "getUrl skip: userid not ready, use default url");
                    return defaultUrl;
                }
                try {
                    // Only an available result replaces the fallback, and only its first URL
                    // (index 0) is used. Exceptions keep the fallback.
                    ResultWssUrl webSocketBean = BLSWebSocket.getUrl(header);
                    if (webSocketBean != null && webSocketBean.isUrlAvailable()) {
                        defaultUrl = webSocketBean.getFullUrl(0);
                        Log.w(TAG, "getUrl from http: " + defaultUrl);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "getUrl fail: " + e.getMessage());
                }
                return defaultUrl;
            }

            @Override
            protected void onPostExecute(String url) {
                super.onPostExecute(url);
                if (TextUtils.isEmpty(url)) {
                    Log.w(TAG, "create link abort: empty url");
                    return;
                }
                doCreateLink(bundle, url);
            }
        };
        task.executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    private static void putHeaderIfPresent(HashMap<String, String> header, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            header.put(key, value);
        }
    }

    /**
     * The server is checked once more, and the library is re-initialized with the current
     * did/token so that the link, the stored family did and the headers agree.
     */
    private void doCreateLink(Bundle bundle, String urlString) {
        ServerInfo currentServer = ServerHelper.getInstance().getCurrent();
        if (currentServer == null || TextUtils.isEmpty(currentServer.host)) {
            Log.w(TAG, "doCreateLink skip: server not ready");
            return;
        }
        String baseUrl = String.format("https://app-service-%s", currentServer.host);
        CloudShareHelper.DidTokenBean didTokenBean = StorageHelper.readGatewayDidToken();
        BLSWebSocket.init(EAppUtils.getApp(), currentServer.licenseId, baseUrl, didTokenBean.did, didTokenBean.token, BLSWebSocketConstants.RELAY_TYPE.SHARE, 10000);
        mConnectedFamilyDid = didTokenBean.did;
        Log.d(TAG, "getUrl: " + urlString);
        mIsCreating = true;
        mWebSocketClient = BLSWebSocket.getLinkSingleton(urlString, 10000, new BLSWebSocketCallback() {

            @Override
            public void onInit(ResultWssBase initSocketBean) {
                // The flag is cleared on any init result, but the pending command is sent only on
                // status 0. With another status the bundle is lost, and the link field stays set.
                mIsCreating = false;
                // 根据code 判断连接成功或者连接失败
                if (initSocketBean.getStatus() == 0) {
                    // 连接正常，发送数据
                    sendCmdData(bundle);
                }
            }

            @Override
            public void onReceive(ResultWssBase resultWssBase) {
                if (resultWssBase != null) {
                    try {
                        // 此处为接收数据回调
                        Log.e(TAG, String.format("receive < %s", JSON.toJSONString(resultWssBase)));
                        // Null msgtype or topic become empty strings, so the checks below never
                        // throw on them.
                        String msgType = resultWssBase.getMsgtype() != null ? resultWssBase.getMsgtype() : "";
                        String topic = resultWssBase.getTopic() != null ? resultWssBase.getTopic() : "";
                        // 应答类消息无需处理
                        if (!msgType.endsWith("k")
                                || !("pingk".equalsIgnoreCase(msgType)
                                || "initk".equalsIgnoreCase(msgType)
                                || "subk".equalsIgnoreCase(msgType)
                                || "transitk".equalsIgnoreCase(msgType)
                                || "transit.bleaieventk".equalsIgnoreCase(msgType))) {
                            // Getting here means the msgtype is not one of the five listed acks.
                            // For example, "subresetk" ends in k but is not listed, so it passes.
                            // Device pushes carry base64 BLE data in fcble, and a null data field
                            // throws into the outer catch.
                            if (msgType.equalsIgnoreCase("push") && topic.equals("devpush")) {
                                DataResultDevPush resultDevPush = JSON.parseObject(resultWssBase.getData().toString(), DataResultDevPush.class);
                                if (resultDevPush != null) {
                                    // 处理指令
                                    DataDevReceive dataDevReceive = resultDevPush.parseData();
                                    if (dataDevReceive != null && dataDevReceive.fcble != null) {
                                        // The decoded bytes hold records, each a 1-byte length
                                        // followed by that many bytes.
                                        byte[] data = EEncryptUtils.base64DecodeByte(dataDevReceive.fcble);
                                        // 一次可能包含多条，先按格式解析：每条以1字节长度开头
                                        List<String> dataList = new ArrayList<>();
                                        Log.w(TAG, String.format("receive data parse < %s", EConvertUtils.bytes2HexStr(data)));
                                        // Example: bytes 03 AA BB CC 02 DD EE give the packets
                                        // AABBCC and DDEE. The loop stops when a length byte is
                                        // not below the total size. Packets collected before an
                                        // exception are still parsed.
                                        int index = 0;
                                        try {
                                            while (index < data.length) {
                                                int length = data[index] & 0xff;
                                                if (length >= data.length) {
                                                    break;
                                                }
                                                dataList.add(EConvertUtils.bytes2HexStr(Arrays.copyOfRange(data, index + 1, index + 1 + length)));
                                                index += length + 1;
                                            }
                                        } catch (Exception e) {
                                            Log.w(TAG, String.format("receive data parse fail: %s", EConvertUtils.bytes2HexStr(data)));
                                            e.printStackTrace();
                                        }
                                        // Each packet is turned back into bytes and parsed with
                                        // the gateway did taken from the push.
                                        for (String packetHex : dataList) {
                                            // 解析
                                            BLEFastconHelper.getInstance().parseReceivePackage(dataDevReceive.did, EConvertUtils.hexStr2Bytes(packetHex));
                                        }
                                    } else {
                                        Log.w(TAG, String.format("receive data parse fail: %s", JSON.toJSONString(resultDevPush)));
                                    }
                                }
                            }
                            // Both branches pass the same data, and dispatch returns on null. So
                            // the data of every non-ack message, device pushes included, is
                            // checked for AI events.
                            if (msgType.equalsIgnoreCase("push") || topic.contains("/notify") || topic.contains("notify")) {
                                dispatchAiProvisionIfNeeded(resultWssBase.getData());
                            } else if (resultWssBase.getData() != null) {
                                dispatchAiProvisionIfNeeded(resultWssBase.getData());
                            }
                            if (msgType.equalsIgnoreCase("subresetk")) {
                                DataResultDevSubK devSubKData = JSON.parseObject(resultWssBase.getData().toString(), DataResultDevSubK.class);
                                if (devSubKData.devList != null && !devSubKData.devList.isEmpty()) {
                                    for (DataDevSubK devSubKData1 : devSubKData.devList) {
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.w(TAG, "onClose --> finish");
                // 此处为断开连接回调
            }
        });
    }

    private void destroyWebSocketClient() {
        // The family did is not reset here. It is overwritten the next time a link is created.
        Log.w(TAG, "destroyWebSocketClient");
        if (mWebSocketClient != null) {
            mWebSocketClient.finish();
            mWebSocketClient = null;
        }
    }

    /**
     * Sends {"devList": [...]} on topic "devpush" with up to 4 attempts. With no link, nothing is
     * sent or queued.
     */
    private void sendEndpointData(List<DataDevPush> devList, boolean isSub) {
        try {
            if (mWebSocketClient != null) {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("devList", devList);
                doSendData(new ParamWssBase("devpush", isSub ? "subreset" : "unsub", jsonObject), 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理发送的数据
     */
    private void doSendData(ParamWssBase paramWssBase, int reTryCnt) {
        // Each send gets a new thread. A failed send or a missing link sleeps 2 s, even after the
        // last attempt, so 4 failures take about 8 s.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < reTryCnt; i++) {
                        Log.i(TAG, String.format("[%d]send[%s]: %s", i, paramWssBase.getMessageid(), JSON.toJSONString(paramWssBase)));
                        if (mWebSocketClient != null && mWebSocketClient.send(paramWssBase)) {
                            break;
                        } else {
                            SystemClock.sleep(2000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 解析下发的 bleaievent；支持顶层 {@code event}、{@code data}/{@code payload}/{@code body} 内嵌、String JSON 及十六进制编码的 JSON。
     */
    private void dispatchAiProvisionIfNeeded(Object data) {
        if (data == null) {
            return;
        }
        try {
            JSONObject raw;
            // The incoming value is normalized to a JSONObject. An object is copied by
            // re-serializing, so listeners get their own instance rather than the message's.
            if (data instanceof com.alibaba.fastjson.JSONObject) {
                raw = JSON.parseObject(((com.alibaba.fastjson.JSONObject) data).toJSONString());
            } else if (data instanceof JSONObject) {
                raw = (JSONObject) data;
            } else {
                // A string made only of hex digits and of even length is decoded as UTF-8. For
                // example, "7b7d" becomes "{}". If decoding fails, the original text is kept.
                String str = String.valueOf(data).trim();
                if (str.isEmpty()) {
                    return;
                }
                if (str.matches("(?i)^[0-9a-f]+$") && str.length() % 2 == 0) {
                    try {
                        byte[] bytes = EConvertUtils.hexStr2Bytes(str);
                        str = new String(bytes, "UTF-8").trim();
                    } catch (Exception ignored) {
                        // keep original
                    }
                }
                // Text that does not look like JSON is ignored without logging.
                if (!str.startsWith("{") && !str.startsWith("[")) {
                    return;
                }
                raw = JSON.parseObject(str);
            }
            if (raw == null) {
                return;
            }
            JSONObject biz = unwrapAiBiz(raw);
            if (biz == null) {
                return;
            }
            // Only set_short_addr, ble_cmd or any object carrying blecmdhexs is forwarded. Other
            // events are dropped silently.
            String event = biz.getString("event");
            boolean hasCmds = biz.containsKey("blecmdhexs");
            if ("set_short_addr".equals(event) || "ble_cmd".equals(event) || hasCmds) {
                String type = biz.getString("type");
                JSONArray cmds = biz.getJSONArray("blecmdhexs");
                Log.i("voiceAddDev-ws", "event=" + event + " type=" + type
                        + " session=" + firstNonEmpty(biz.getString("sessionId"),
                        biz.getString("session_id"))
                        + " did=" + biz.getString("did")
                        + " shortaddr=" + biz.get("shortaddr")
                        + " cmds=" + (cmds == null ? 0 : cmds.size())
                        + " blecmdhexs=" + (cmds == null ? "[]" : cmds.toJSONString()));
                // With no listener, events are queued unless type equals "control", ignoring case.
                // A null type is queued, but a control command is dropped, so it cannot replay up
                // to 15 s later.
                AiProvisionListener l = sAiProvisionListener;
                if (l != null) {
                    l.onBizEvent(biz);
                } else if (!"control".equalsIgnoreCase(type)) {
                    enqueuePendingAiEvent(biz);
                } else {
                    Log.w("voiceAddDev-ws", "drop control ble_cmd, no AI listener");
                }
            }
        } catch (Exception e) {
            Log.w("voiceAddDev-ws", "dispatch fail: " + e.getMessage());
        }
    }

    /**
     * Depth-first search: returns the first object that has event or blecmdhexs, checking the
     * root, then data, payload and body in that order. Nested objects and strings starting with
     * "{" are searched recursively. Example: {"data":"{\"payload\":{\"event\":\"ble_cmd\"}}"}
     * returns the inner payload object. Unparsable strings are skipped, and null means nothing was
     * found.
     */
    private static JSONObject unwrapAiBiz(JSONObject root) {
        if (root == null) {
            return null;
        }
        if (root.containsKey("event") || root.containsKey("blecmdhexs")) {
            return root;
        }
        for (String key : new String[]{"data", "payload", "body"}) {
            Object inner = root.get(key);
            if (inner instanceof JSONObject) {
                JSONObject nested = unwrapAiBiz((JSONObject) inner);
                if (nested != null) {
                    return nested;
                }
            } else if (inner instanceof String) {
                String innerStr = ((String) inner).trim();
                if (innerStr.startsWith("{")) {
                    try {
                        JSONObject nested = unwrapAiBiz(JSON.parseObject(innerStr));
                        if (nested != null) {
                            return nested;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return null;
    }

    private static String firstNonEmpty(String a, String b) {
        // Returns b, even if it is null or empty, whenever a is null or empty.
        return TextUtils.isEmpty(a) ? b : a;
    }

}
