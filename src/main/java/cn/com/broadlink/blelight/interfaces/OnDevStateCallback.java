/*
 * Receives raw device state bytes with their packet ID and sequence number.
 */
package cn.com.broadlink.blelight.interfaces;

public interface OnDevStateCallback {

    void onCallback(int packetID, int packetSeq, byte[] data);

}
