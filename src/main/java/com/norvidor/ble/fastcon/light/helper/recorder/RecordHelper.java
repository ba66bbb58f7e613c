package com.norvidor.ble.fastcon.light.helper.recorder;

import android.annotation.SuppressLint;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.norvidor.ble.fastcon.light.helper.recorder.listener.RecordFftDataListener;
import com.norvidor.ble.fastcon.light.helper.recorder.listener.RecordResultListener;
import com.norvidor.ble.fastcon.light.helper.recorder.listener.RecordStateListener;
import com.norvidor.ble.fastcon.light.helper.recorder.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The recording engine: reads the microphone on its own thread, writes the samples to a file
 * (a WAV header is added when it stops, if the format is WAV) and hands an FFT of every frame to
 * the FFT listener.
 */
public class RecordHelper {
    private static final String TAG = "RecordHelper";
    /** Samples per FFT frame (a power of two). */
    private static final int FFT_SIZE = 1024;

    public enum RecordState {
        IDLE, RECORDING, STOP
    }

    private volatile RecordState state = RecordState.IDLE;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private RecordFftDataListener fftListener;
    private volatile AtomicBoolean running = new AtomicBoolean();

    RecordState getState() {
        return state;
    }

    void setListeners(RecordStateListener stateListener, RecordResultListener resultListener, RecordFftDataListener fftListener) {
        this.stateListener = stateListener;
        this.resultListener = resultListener;
        this.fftListener = fftListener;
    }

    private void setState(RecordState newState) {
        state = newState;
        RecordStateListener listener = stateListener;
        if (listener != null) {
            listener.onStateChange(newState);
        }
    }

    private void error(String msg) {
        Logger.e(TAG, msg);
        state = RecordState.IDLE;
        RecordStateListener listener = stateListener;
        if (listener != null) {
            listener.onError(msg);
        }
    }

    @SuppressLint("MissingPermission")
    synchronized void start(final File file, final RecordConfig config) {
        if (state == RecordState.RECORDING) {
            return;
        }
        final int minBuf = AudioRecord.getMinBufferSize(RecordConfig.SAMPLE_RATE, RecordConfig.CHANNEL_CONFIG, RecordConfig.ENCODING);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RecordConfig.SAMPLE_RATE, RecordConfig.CHANNEL_CONFIG,
                    RecordConfig.ENCODING, Math.max(minBuf, FFT_SIZE * 2));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                error("AudioRecord not initialized");
                return;
            }
            record.startRecording();
        } catch (RuntimeException e) {
            error("AudioRecord start failed: " + e.getMessage());
            return;
        }
        final AtomicBoolean flag = new AtomicBoolean(true);
        running = flag;
        setState(RecordState.RECORDING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loop(record, file, config, flag);
            }
        }, "RecordHelper").start();
    }

    synchronized void stop() {
        running.set(false);
        if (state == RecordState.RECORDING) {
            state = RecordState.STOP;
        }
    }

    private void loop(AudioRecord record, File file, RecordConfig config, AtomicBoolean flag) {
        short[] frame = new short[FFT_SIZE];
        byte[] bytes = new byte[FFT_SIZE * 2];
        long dataLen = 0;
        try (FileOutputStream out = file == null ? null : new FileOutputStream(file)) {
            if (out != null && config.getFormat() == RecordConfig.RecordFormat.WAV) {
                out.write(new byte[44]);
            }
            while (flag.get()) {
                int read = record.read(frame, 0, FFT_SIZE);
                if (read < 0) {
                    Logger.e(TAG, "read failed: %d", read);
                    break;
                }
                if (read == 0) {
                    SystemClock.sleep(10);
                    continue;
                }
                if (out != null) {
                    for (int i = 0; i < read; i++) {
                        bytes[2 * i] = (byte) frame[i];
                        bytes[2 * i + 1] = (byte) (frame[i] >> 8);
                    }
                    out.write(bytes, 0, read * 2);
                    dataLen += read * 2L;
                }
                RecordFftDataListener listener = fftListener;
                if (listener != null && read == FFT_SIZE) {
                    listener.onFftData(fft(frame));
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "write failed: %s", e.getMessage());
        } finally {
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
                // already stopped
            }
            record.release();
        }
        if (file != null && config.getFormat() == RecordConfig.RecordFormat.WAV) {
            writeWavHeader(file, dataLen);
        }
        if (running == flag) {
            setState(RecordState.STOP);
        }
        RecordResultListener listener = resultListener;
        if (listener != null) {
            listener.onResult(file);
        }
    }

    /** Visualizer-layout FFT bytes of one frame: [re0, reN/2, re1, im1, ...], scaled to -128..127. */
    static byte[] fft(short[] samples) {
        int n = samples.length;
        double[] re = new double[n];
        double[] im = new double[n];
        for (int i = 0; i < n; i++) {
            re[Integer.reverse(i) >>> (32 - Integer.numberOfTrailingZeros(n))] = samples[i] / 32768.0;
        }
        for (int len = 2; len <= n; len <<= 1) {
            double ang = -2 * Math.PI / len;
            for (int i = 0; i < n; i += len) {
                for (int j = 0; j < len / 2; j++) {
                    double wr = Math.cos(ang * j), wi = Math.sin(ang * j);
                    int a = i + j, b = i + j + len / 2;
                    double xr = re[b] * wr - im[b] * wi, xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr;
                    im[b] = im[a] - xi;
                    re[a] += xr;
                    im[a] += xi;
                }
            }
        }
        byte[] out = new byte[n];
        double scale = 256.0 / n;
        out[0] = clip(re[0] * scale);
        out[1] = clip(re[n / 2] * scale);
        for (int k = 1; k < n / 2; k++) {
            out[2 * k] = clip(re[k] * scale);
            out[2 * k + 1] = clip(im[k] * scale);
        }
        return out;
    }

    private static byte clip(double v) {
        return (byte) Math.max(-128, Math.min(127, Math.round(v)));
    }

    private static void writeWavHeader(File file, long dataLen) {
        int byteRate = RecordConfig.SAMPLE_RATE * 2;
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(0);
            raf.writeBytes("RIFF");
            raf.writeInt(Integer.reverseBytes((int) (36 + dataLen)));
            raf.writeBytes("WAVEfmt ");
            raf.writeInt(Integer.reverseBytes(16));
            raf.writeShort(Short.reverseBytes((short) 1));
            raf.writeShort(Short.reverseBytes((short) 1));
            raf.writeInt(Integer.reverseBytes(RecordConfig.SAMPLE_RATE));
            raf.writeInt(Integer.reverseBytes(byteRate));
            raf.writeShort(Short.reverseBytes((short) 2));
            raf.writeShort(Short.reverseBytes((short) 16));
            raf.writeBytes("data");
            raf.writeInt(Integer.reverseBytes((int) dataLen));
        } catch (IOException e) {
            Logger.e(TAG, "wav header failed: %s", e.getMessage());
        }
    }
}
