/*
 * Single-method listener notified with a device MAC in hex form.
 */
package cn.com.broadlink.blelight.interfaces;

public interface OnReceiveDevCtrlCallback {

    /**
     * Device ctrl callback.
     * */
    void onCallback(String macHex);

}
