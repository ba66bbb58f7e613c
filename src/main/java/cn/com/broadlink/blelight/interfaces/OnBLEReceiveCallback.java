/*
 * Listener handed a string-to-string map of received values.
 */
package cn.com.broadlink.blelight.interfaces;

import java.util.Map;

public interface OnBLEReceiveCallback {

    void onCallback(Map<String, String> receiveMap);

}
