/*
 * Gateway configuration listener with token and per-step state results plus timeout and stop
 * notices.
 */
package cn.com.broadlink.blelight.interfaces;

public interface OnGatewayConfigCallbackV2 {
    void onTokenReturn(int sign, String resp, String tokenId, boolean flag);
    void onStateResult(int seq, int resp, int errorCode);
    void onTimeout();
    void onStopped();
}
