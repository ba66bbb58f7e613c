/*
 * Receives raw device state bytes with packet ID, sequence number and RSSI.
 */
package cn.com.broadlink.blelight.interfaces;

public interface OnDevStateRssiCallback {

    void onCallback(int packetID, int packetSeq, byte[] data, int rssi);
}
