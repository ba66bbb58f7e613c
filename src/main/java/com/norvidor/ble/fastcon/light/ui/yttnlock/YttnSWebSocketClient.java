package com.norvidor.ble.fastcon.light.ui.yttnlock;

import com.norvidor.ble.fastcon.light.util.ELogUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/** Websocket to the video lock service (messages are logged); finish() closes it for good. */
public class YttnSWebSocketClient extends WebSocketClient {
    private static final String TAG = "YttnSWebSocket";

    public YttnSWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        ELogUtils.i(TAG, "open " + handshake.getHttpStatus());
    }

    @Override
    public void onMessage(String message) {
        ELogUtils.d(TAG, "message " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        ELogUtils.i(TAG, "close " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        ELogUtils.w(TAG, "error " + ex);
    }

    public void finish() {
        close();
    }
}
