/*
 * A one-method listener given an int error code when a send fails.
 */
package cn.com.broadlink.bleconfig.interfaces;

public interface OnSendFailCallback {
    void onCallback(int errorCode);
}
