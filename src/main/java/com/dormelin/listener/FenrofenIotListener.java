package com.dormelin.listener;

/**
 * Receives every native IoT result: its type, the message text and the length/result value.
 */
public interface FenrofenIotListener {
    void onReceived(int msgType, String message, int resultCode);
}
