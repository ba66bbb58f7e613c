/*
 * Single-method listener that reports a packet ID, a sequence number and a status code.
 */
package cn.com.broadlink.blelight.interfaces;

public interface OnAlexaStateCallback {

    void onCallback(int packetID, int packetSeq, int code);

}
