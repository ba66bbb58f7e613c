/*
 * Listener handed a string-to-string map describing data that is sent.
 */
package cn.com.broadlink.blelight.interfaces;

import java.util.Map;

public interface OnBLESendCallback {

    void onCallback(Map<String, String> sendMap);

}
