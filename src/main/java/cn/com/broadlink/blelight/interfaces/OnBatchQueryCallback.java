/*
 * Batch query listener: a start signal, a per-device success or timeout with its round-trip
 * milliseconds, and totals when done.
 */
package cn.com.broadlink.blelight.interfaces;

public interface OnBatchQueryCallback {
    void onStart();
    void onSuccess(int macSuffix, byte[] payload, long rttMs);
    void onTimeout(int macSuffix, long rttMs);
    void onDone(int successCount, int timeoutCount, long totalMs);
}
