/*
 * Receives UART device data: source MAC, two data strings, type and frame ID.
 */
package cn.com.broadlink.blelight.interfaces;

/**
 * Device data callback.
 * */
public interface OnUartDevReceiveCallback {
    void onReceive(String srcMac, String dataHex, String packetHex, int type, int frameId);
}
