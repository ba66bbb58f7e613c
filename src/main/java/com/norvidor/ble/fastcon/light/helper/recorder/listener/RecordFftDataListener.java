package com.norvidor.ble.fastcon.light.helper.recorder.listener;

public interface RecordFftDataListener {
    /**
     * One FFT frame of the microphone signal in android.media.audiofx.Visualizer layout:
     * bytes [re0, reN/2, re1, im1, re2, im2, ...]. Called on the recording thread.
     */
    void onFftData(byte[] data);
}
