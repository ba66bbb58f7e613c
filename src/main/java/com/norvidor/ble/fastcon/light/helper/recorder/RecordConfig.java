package com.norvidor.ble.fastcon.light.helper.recorder;

import android.media.AudioFormat;

/**
 * Recording format: 16 kHz mono 16-bit PCM, saved raw (PCM) or with a WAV header.
 */
public class RecordConfig {
    public enum RecordFormat {
        PCM(".pcm"), WAV(".wav");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    public static final int SAMPLE_RATE = 16000;
    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    public static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private RecordFormat format = RecordFormat.WAV;

    public RecordFormat getFormat() {
        return format;
    }

    public void setFormat(RecordFormat format) {
        this.format = format;
    }
}
