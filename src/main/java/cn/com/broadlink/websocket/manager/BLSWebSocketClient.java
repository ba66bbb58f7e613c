/*
 * Keeps one WebSocket connection to a relay server alive and routes its messages to a
 * BLSWebSocketCallback. init stores the url and callback and schedules a connect after 500 ms; the
 * reconnect timer runs doReconnect, which checks the familyId, the network and DNS for the domain,
 * then creates a MyWebSocketClient and blocks until it connects. On open the client sends an init
 * message, and a successful initk reply starts the heartbeat timer, which sends pings and forces a
 * close and a fast reconnect when replies stop. Timer threads and the socket's callback thread
 * share mWebSocketClient, mIsOpen, mNoPingCnt and both timers.
 */
package cn.com.broadlink.websocket.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.com.broadlink.base.BLCommonTools;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import cn.com.broadlink.websocket.BLSWebSocketImpl;
import cn.com.broadlink.websocket.bean.ParamWssBase;
import cn.com.broadlink.websocket.bean.ParamWssInit;
import cn.com.broadlink.websocket.bean.ResultWssBase;
import cn.com.broadlink.websocket.constant.BLSWebSocketConstants;
import cn.com.broadlink.websocket.constant.BLSWebSocketUrlApi;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Web socket client, used to connect and communicate with the server,
 * using the Web socket protocol
 */
public final class BLSWebSocketClient {

    /**
     * WebSocket reconnection frequency, default: 5000ms
     */
    public final static int RECONNECT_TIME_DEFAULT = 5000;

    /**
     * WebSocket heartbeat frequency, default: 30000ms
     */
    public final static int HEARTBEAT_TIME_DEFAULT = 30 * 1000;
    /**
     * Web socket callback
     */
    private BLSWebSocketCallback mCallback;
    /**
     * Web socket reconnection time
     */
    private int mReConnectTimeInMs = RECONNECT_TIME_DEFAULT;
    /**
     * Non-null while a reconnect is pending, which lets the regular-delay path skip scheduling a
     * second one; doReconnect clears it before trying so a failed attempt can schedule the next.
     */
    private Timer mReConnectTimer;
    /**
     * Web socket heartbeat frequency
     */
    private int mHeartBeatTimeInMs = HEARTBEAT_TIME_DEFAULT;
    /**
     * Non-null while the heartbeat runs; every reconnect scheduling cancels it, so pings resume
     * only after the next successful initk.
     */
    private Timer mHeartBeatTimer;
    /**
     * Current Web socket URL
     */
    private String mUrl;
    /**
     * WebSocket client
     */
    private volatile MyWebSocketClient mWebSocketClient;
    /**
     * Whether the Web socket is enabled
     */
    private volatile boolean mIsOpen = false;
    /**
     * No ping listen limit
     */
    private int mNoPingCntLimit = 2;
    /**
     * No ping count
     */
    private volatile int mNoPingCnt = 0;

    public int getHeartBeatTimeInMs() {
        return mHeartBeatTimeInMs;
    }

    public int getNoPingCntLimit() {
        return mNoPingCntLimit;
    }

    /**
     * Compared with mNoPingCnt on each heartbeat tick; with limit 2 and 30000 ms, ticks at 1 s and
     * 31 s send pings (count 1, 2), and the tick at 61 s reconnects unless a reply reset the
     * count.
     */
    public void setNoPingCntLimit(int noPingCntLimit) {
        this.mNoPingCntLimit = noPingCntLimit;
    }

    public int getReConnectTimeInMs() {
        return mReConnectTimeInMs;
    }

    /**
     * Set the reconnection time of WebSocket
     *
     * @param reConnectTimeInMs millisecond
     *
     * @return
     */
    public BLSWebSocketClient setReConnectTimeInMs(int reConnectTimeInMs) {

        // No validation: a value of 0 or below stops regular-delay reconnects, and a value of 500
        // makes the fast path behave like the regular one, because reConnectServiceTimer tells the
        // two apart only by comparing the delay with this field.
        mReConnectTimeInMs = reConnectTimeInMs;

        return this;
    }

    /**
     * Initialize the server address and heartbeat time for the client
     *
     * @param url               server address
     * @param heartbeatTimeInMs Heartbeat detection frequency
     * @param callback          Callback class for message callbacks
     *
     * @return
     */
    public synchronized BLSWebSocketClient init(String url, int heartbeatTimeInMs,
            BLSWebSocketCallback callback) {
        // An empty url leaves the callback and url unchanged and schedules nothing.
        if (TextUtils.isEmpty(url)) {
            return this;
        }
        // Values from 1 to 999 are raised to 1000 (e.g. 300 becomes 1000); 0 or negative values
        // are stored as given, and startHeartBeat treats them as disabling the heartbeat.
        if (heartbeatTimeInMs > 0 && heartbeatTimeInMs < 1000) {
            BLCommonTools.error("WebSocket: heartbeat too small, use 1000");
            mHeartBeatTimeInMs = 1000;
        } else {
            mHeartBeatTimeInMs = heartbeatTimeInMs;
        }

        mCallback = callback;
        mUrl = url;
        // No connection is made here; it is attempted 500 ms later on a timer thread, and only if
        // a familyId is already set.
        reConnectServiceNow();
        return this;
    }

    public void finish() {

        // Runs before destroyWebSocketClient because that nulls the field whose hashCode is the
        // map key.
        if (mWebSocketClient != null) {
            BLSWebSocketImpl.getInstance()
                    .getClientMap()
                    .remove(mWebSocketClient.hashCode());
        }
        destroyWebSocketClient();
        if (mReConnectTimer != null) {
            mReConnectTimer.cancel();
            mReConnectTimer = null;
        }
        if (mHeartBeatTimer != null) {
            mHeartBeatTimer.cancel();
            mHeartBeatTimer = null;
        }
    }

    public MyWebSocketClient getWebSocketClient() {
        return mWebSocketClient;
    }

    /**
     * Reflects the library socket state, unlike mIsOpen, which send checks.
     */
    public boolean isOpen() {
        return mWebSocketClient != null && mWebSocketClient.isOpen();
    }

    /**
     * Returns the resolved addresses, or null when the name does not resolve or yields none; the
     * exception is swallowed, so callers only see null.
     */
    private String[] parseHostGetIPAddress(String url) {
        try {
            InetAddress[] inetAddresses = InetAddress.getAllByName(url);
            if (inetAddresses != null && inetAddresses.length > 0) {
                int count = inetAddresses.length;
                String[] hostAddresses = new String[count];
                for (int i = 0; i < count; i++) {
                    InetAddress inetAddress = inetAddresses[i];
                    hostAddresses[i] = inetAddress.getHostAddress();
                }
                return hostAddresses;
            }
        } catch (UnknownHostException e) {
        }
        return null;
    }

    private boolean checkNetwork() {
        Context context = BLSWebSocketImpl.getInstance()
                .getApplication();
        if (context == null) { return false; }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        String host = BLSWebSocketUrlApi.getDomain()
                .replace("https://", "")
                .replace("http://", "");
        String[] hostGetIPAddress = parseHostGetIPAddress(host);
        boolean hasHost = hostGetIPAddress != null;
        // True only when a context exists, the active network is connected and the host resolved.
        return networkInfo != null && networkInfo.isConnected() && hasHost;
    }

    /**
     * The timer executes a reconnection operation to the client
     */
    private void doReconnect() {
        // Without a familyId nothing is rescheduled, so the retry loop stops here.
        if (BLSWebSocketImpl.getInstance()
                .getFamilyId() == null) {
            BLCommonTools.error(formatLog("familyId is null, return"));
            return;
        }

        // Clearing the reference is needed because reConnectService below would otherwise see a
        // pending timer and refuse to schedule the retry.
        if (mReConnectTimer != null) {
            mReConnectTimer.cancel();
            mReConnectTimer = null;
        }

        try {
            if (!checkNetwork()) {
                BLCommonTools.debug(formatLog("internet not accessible, try later"));
                // Network or DNS unavailable: retry after the regular delay.
                reConnectService();
            } else {
                BLCommonTools.debug(formatLog("reconnect executed"));
                // The relay type string is sent as the relayrule header; the boolean result is
                // ignored.
                createWebSocketClient(BLSWebSocketImpl.getInstance()
                        .getRelayType()
                        .toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reConnectService() {
        // Regular path: does nothing if a reconnect is already pending.
        reConnectServiceTimer(mReConnectTimeInMs);
    }

    private void reConnectServiceNow() {
        // Fast path: replaces any pending reconnect with one due in 500 ms.
        reConnectServiceTimer(500);
    }

    private void reConnectServiceTimer(final int reConnectTimeInMs) {
        if (BLSWebSocketImpl.getInstance()
                .getFamilyId() == null) {
            BLCommonTools.error(formatLog("familyId is null, return"));
            return;
        }

        // The heartbeat is always stopped, even when no new timer is scheduled below.
        if (mHeartBeatTimer != null) {
            mHeartBeatTimer.cancel();
            mHeartBeatTimer = null;
        }

        // A delay equal to the configured one means the regular path, which respects a disabled
        // delay and an already pending timer; any other delay cancels the pending timer and takes
        // its place.
        if (reConnectTimeInMs == mReConnectTimeInMs) {
            if (mReConnectTimeInMs <= 0) {
                BLCommonTools.debug(formatLog("reconnect time <= 0, so we won't reconnect ---------> " + mReConnectTimeInMs));
                return;
            }

            if (mReConnectTimer != null) {
                BLCommonTools.debug(formatLog("reconnect timer already scheduled, wait"));
                return;
            }

            BLCommonTools.debug(formatLog("try reconnect timer start"));
        } else {
            if (mReConnectTimer != null) {
                mReConnectTimer.cancel();
                mReConnectTimer = null;
            }
        }

        // Each schedule creates a new Timer with its own thread; doReconnect or the fast path
        // cancels it later.
        mReConnectTimer = new Timer();
        try {
            mReConnectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    doReconnect();
                }
            }, reConnectTimeInMs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String formatLog(String info) {
        // Tags each log line with this outer instance's hashCode so several clients can be told
        // apart.
        return String.format("WebSocket[%d]: %s", BLSWebSocketClient.this.hashCode(), info);
    }

    /**
     * Create a WebSocket instance object
     *
     * @return
     */
    private boolean createWebSocketClient(String relayrule) {

        // An open socket is reused, so a late reconnect timer does not replace a live connection.
        if (mWebSocketClient != null && mWebSocketClient.isOpen()) {
            BLCommonTools.debug(formatLog("client is running, skip creation"));
            return true;
        }

        try {
            URI uri = new URI(mUrl);
            HashMap<String, String> header = new HashMap<>();
            header.put("relayrule", relayrule);
            // generateHead builds the handshake headers from the relayrule entry.
            Map<String, String> br_app_id = BLSWebSocketImpl.getInstance()
                    .generateHead(header);
            BLCommonTools.error(formatLog("client creating"));
            mWebSocketClient = new MyWebSocketClient(uri, br_app_id);
            try {
                // Reset so send refuses until onOpen of this new socket sets it again.
                mIsOpen = false;
                // Blocks the timer thread until the handshake succeeds or fails.
                return mWebSocketClient.connectBlocking();
            } catch (InterruptedException e) {
                // An interrupted connect or a malformed url falls back to a retry after the
                // regular delay.
                reConnectService();
                e.printStackTrace();
            }
        } catch (URISyntaxException e) {
            reConnectService();
            e.printStackTrace();
        }
        return false;
    }

    private void destroyWebSocketClient() {
        if (mWebSocketClient != null) {
            // Starts the close handshake; the reference is dropped at once, so later calls see no
            // client.
            mWebSocketClient.close();
            mWebSocketClient = null;
        }
    }

    /**
     * Returns true only if the text went out on an open socket; otherwise it schedules a regular
     * reconnect and returns false.
     */
    private boolean doSend(final String text) {

        try {

            if (mWebSocketClient != null && mWebSocketClient.isOpen()) {
                // The payload may carry the user token, so only its size is logged
                BLCommonTools.info(formatLog("send-> " + text.length() + " chars"));
                mWebSocketClient.send(text);
                return true;
            }

            reConnectService();

            return false;

        } catch (Exception e) {
            e.printStackTrace();
            reConnectService();
            // Rethrown after scheduling a reconnect, so send's caller sees the exception, while
            // sendHeartBeat and sendInit catch it and then replace the pending reconnect with a
            // 500 ms one.
            throw e;
        }
    }

    /**
     * Send a method of generating network messages
     *
     * @throws Exception
     */
    public boolean send(ParamWssBase data) throws Exception {
        final String strJM = JSON.toJSONString(data);
        // mIsOpen is set only in onOpen and cleared only when a new socket is created, so after a
        // close this passes and doSend's own isOpen check catches the closed socket.
        if (!mIsOpen) {
            BLCommonTools.debug(formatLog("client is not open yet, throw out."));
            return false;
        }
        if (doSend(strJM)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Start heartbeat detection
     */
    private void startHeartBeat() {

        // 0 or below disables the heartbeat entirely, including the no-reply detection.
        if (mHeartBeatTimeInMs <= 0) {
            BLCommonTools.debug(formatLog("heartbeat won't send, because heartbeat time <= 0 ------->" + mHeartBeatTimeInMs));
            return;
        }

        // Guards against a second timer if initk arrives more than once.
        if (mHeartBeatTimer != null) {
            BLCommonTools.debug(formatLog("heartbeat already scheduled"));
            return;
        }
        BLCommonTools.debug(formatLog("heartbeat start"));
        mHeartBeatTimer = new Timer();
        // The first tick comes after 1000 ms, then every mHeartBeatTimeInMs with fixed delay.
        mHeartBeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                if (mNoPingCnt >= mNoPingCntLimit) {
                    mNoPingCnt = 0;
                    BLCommonTools.error(formatLog(String.format("No ping count reach limit(%d), reconnect in 500ms", mNoPingCntLimit)));
                    // Local copy, because another thread may null the field between the check and
                    // the call.
                    MyWebSocketClient client = mWebSocketClient;
                    if (client != null) {
                        // Code 1006 makes onClose take its reconnect path; the reConnectServiceNow
                        // below also cancels this heartbeat timer from inside its own task.
                        client.closeConnection(1006, "no ping");
                    }
                    reConnectServiceNow();
                } else {
                    // The count rises before each ping and is reset by any reply other than initk.
                    mNoPingCnt++;
                    sendHeartBeat();
                }
            }
        }, 1000, mHeartBeatTimeInMs);
    }

    /**
     * Send a heartbeat message
     */
    private void sendHeartBeat() {
        try {
            if (null != mWebSocketClient) {
                // A ping carries no data; the server's pingk reply resets mNoPingCnt.
                ParamWssBase wssBase = new ParamWssBase(null, "ping", (JSONObject) null);
                String wssInitMsg = JSON.toJSONString(wssBase);
                doSend(wssInitMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reConnectServiceNow();
        }
    }

    /**
     * Sends the relay rule plus family, user and token scope; the server's initk reply is what
     * starts the heartbeat.
     */
    private void sendInit() {
        try {
            if (null != mWebSocketClient) {
                JSONObject dataBean = new JSONObject();
                dataBean.put("relayrule", BLSWebSocketImpl.getInstance()
                        .getRelayType()
                        .toString());

                ParamWssInit.ScopeBean scopeBean = new ParamWssInit.ScopeBean();
                scopeBean.setFamilyid(BLSWebSocketImpl.getInstance()
                        .getFamilyId());
                scopeBean.setUserid(BLSWebSocketImpl.getInstance()
                        .getUserId());

                scopeBean.setToken(BLSWebSocketImpl.getInstance()
                        .getToken());

                ParamWssInit wssBase = new ParamWssInit(null, "init", dataBean);
                wssBase.setScope(scopeBean);
                String wssInitMsg = JSON.toJSONString(wssBase);
                doSend(wssInitMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reConnectServiceNow();
        }
    }

    /**
     * Custom WebSocket
     */
    public final class MyWebSocketClient extends WebSocketClient {
        /**
         * Web socket construction method
         *
         * @param serverUri
         * @param httpHeaders
         */
        private MyWebSocketClient(URI serverUri, Map<String, String> httpHeaders) {
            super(serverUri, httpHeaders);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            BLCommonTools.debug(formatLog("onOpen: " + getURI()));
            // Set before sendInit so later send calls are accepted once the socket is open.
            mIsOpen = true;
            sendInit();
        }

        @Override
        public void onMessage(String message) {
            BLCommonTools.debug(formatLog("onMessage:" + message));
            // Messages that parse to null, or arrive with no callback set, are dropped without
            // resetting the ping count.
            ResultWssBase resultWssBase = JSON.parseObject(message, ResultWssBase.class);
            if (mCallback != null && resultWssBase != null) {
                switch (resultWssBase.getMsgtype()) {
                    case BLSWebSocketConstants.MSG_TYPE_RET.PING:
                        mNoPingCnt = 0;
                        break;
                    case BLSWebSocketConstants.MSG_TYPE_RET.INIT:
                        // onInit is called whatever the result, but a failed init starts no
                        // heartbeat, so that connection is not watched for missing pings.
                        mCallback.onInit(resultWssBase);
                        if (resultWssBase.succeed()) {
                            startHeartBeat();
                        }
                        break;
                    default:
                        // Any other message also counts as proof the connection is alive.
                        mNoPingCnt = 0;
                        mCallback.onReceive(resultWssBase);
                        break;
                }
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            BLCommonTools.debug(formatLog("onClose->code:" + code + ", reason:" + reason + ", remote:" + remote));
            // Remote closes, abnormal (1006), protocol error (1002) and -1 closes reconnect in 500
            // ms without telling the callback; other local closes tear everything down and notify
            // it.
            if (remote || code == 1006 || code == 1002 || code == -1) {
                reConnectServiceNow();
                return;
            }
            finish();
            if (mCallback != null) {
                mCallback.onClose(code, reason, remote);
            }
        }

        @Override
        public void onError(Exception ex) {
            BLCommonTools.debug(formatLog("onError->" + ex.toString()));
            // Every error schedules a fast reconnect; the close that may follow replaces it with
            // another 500 ms one.
            reConnectServiceNow();
        }
    }
}
