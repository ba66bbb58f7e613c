/*
 * Receives a pass-through status code and its raw payload bytes.
 */
package cn.com.broadlink.blelight.interfaces;

public interface OnPassThroughCallback {
    void onCallback(int statusCode, byte[] payload);
}
