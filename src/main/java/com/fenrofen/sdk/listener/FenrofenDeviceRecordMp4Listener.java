/*
 * Single callback reporting an interrupted MP4 recording, with an error code and progress value.
 */
package com.fenrofen.sdk.listener;

public interface FenrofenDeviceRecordMp4Listener {
    public void recordMp4Interrupt(int errorCode, int progress);
}
