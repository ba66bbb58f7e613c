/*
 * Listener given an action string for a device named by MAC suffix.
 */
package cn.com.broadlink.blelight.interfaces;

public interface OnDevUploadCallback {

    void onCallback(String macSuffix, String action);

}
