package cn.com.broadlink.websocket.manager;

import cn.com.broadlink.websocket.bean.ResultWssBase;

/**
 * Web socket client communication callback, receiving various types of messages
 */
public interface BLSWebSocketCallback {

    /**
     * Called for every init reply, whether it succeeded or failed.
     */
    void onInit(ResultWssBase result);

    /**
     * Web socket received message
     */
    void onReceive(ResultWssBase result);

    /**
     * Web socket connection closes
     */
    void onClose(int code, String reason, boolean remote);

}
