/*
 * Listener that receives one complete raw frame as bytes.
 */
package cn.com.broadlink.blelight.interfaces;

public interface OnReceiveFullFrameCallback {

    void onCallback(byte[] frame);
}
