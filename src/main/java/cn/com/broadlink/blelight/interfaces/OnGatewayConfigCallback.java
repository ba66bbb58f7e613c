/*
 * Gateway configuration listener: a result with sign, device ID and token, a timeout, or a stop.
 */
package cn.com.broadlink.blelight.interfaces;

public interface OnGatewayConfigCallback {
    void onConfigResult(int sign, String devId, String token);
    void onTimeout();
    void onStopped();
}
