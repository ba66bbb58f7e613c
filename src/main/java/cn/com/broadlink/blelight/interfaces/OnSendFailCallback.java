/*
 * Listener told the integer code of a failed send.
 */
package cn.com.broadlink.blelight.interfaces;

public interface OnSendFailCallback {

    void onCallback(int code);

}
