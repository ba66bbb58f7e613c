/*
 * Device heartbeat listener carrying an integer MAC, a sign value and a UUID string.
 */
package cn.com.broadlink.blelight.interfaces;

public interface OnDevHeartBeatCallback {

    void onCallback(int mac, int sign, String uuid);

}
