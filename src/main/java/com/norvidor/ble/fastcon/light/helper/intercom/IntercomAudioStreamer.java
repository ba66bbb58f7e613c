/*
 * Captures microphone audio as 8 kHz mono 16-bit PCM from the voice-communication source and sends
 * each chunk read as one UDP datagram to a fixed port on the loopback address. start launches a
 * single worker thread that runs loop, which creates the recorder and socket, streams until the
 * running flag is cleared or the thread is interrupted, then releases both in its finally block.
 * stop clears the flag, interrupts the worker and also releases the recorder and socket itself.
 * Both paths null-check and null out these fields, so whichever runs second skips them.
 */
package com.norvidor.ble.fastcon.light.helper.intercom;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class IntercomAudioStreamer {

    private static final String TAG = "IntercomAudio";

    /**
     * Loopback means the receiver of these datagrams is on the same device, listening on
     * LOCAL_AUDIO_PORT.
     */
    private static final String LOCAL_HOST = "127.0.0.1";
    private static final int LOCAL_AUDIO_PORT = 10100;
    private static final int SAMPLE_RATE = 8000;
    /**
     * Bytes per read and per datagram: at 8000 Hz, 16-bit mono this is 640 samples, or 80 ms of
     * audio.
     */
    private static final int CHUNK_SIZE = 1280;

    /**
     * Volatile because start and stop write it on the caller's thread while the worker loop reads
     * it.
     */
    private volatile boolean mRunning;
    private Thread mThread;
    private AudioRecord mAudioRecord;
    private DatagramSocket mSocket;

    /**
     * A second call while running returns without making another thread. The flag is set before
     * the thread starts, so the loop's first check sees true.
     */
    public synchronized void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mThread = new Thread(this::loop, "IntercomAudioStreamer");
        mThread.start();
    }

    /**
     * Can be called when never started.
     */
    public synchronized void stop() {
        mRunning = false;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        releaseRecord();
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
    }

    /**
     * 必须在后台线程调用（AudioRecord.read 阻塞）。
     */
    private void loop() {
        try {
            int minBufferSize = AudioRecord.getMinBufferSize(
                    SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize returns a negative error code for unsupported parameters, so a
            // fixed size is used instead.
            if (minBufferSize <= 0) {
                minBufferSize = 2560;
            }
            // The buffer holds at least two chunks: a device minimum of 640 becomes 2560, so one
            // chunk can be read while the next fills.
            minBufferSize = Math.max(minBufferSize, CHUNK_SIZE * 2);

            mAudioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize);

            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                ELogUtils.e(TAG, "AudioRecord init failed");
                releaseRecord();
                return;
            }

            mSocket = new DatagramSocket();
            InetAddress address = InetAddress.getByName(LOCAL_HOST);
            // One buffer is reused for every read; each packet is sent before the next read
            // refills it.
            byte[] buffer = new byte[CHUNK_SIZE];

            mAudioRecord.startRecording();
            ELogUtils.d(TAG, "audio streaming started -> " + LOCAL_HOST + ":" + LOCAL_AUDIO_PORT);

            while (mRunning && !Thread.currentThread().isInterrupted()) {
                int read = mAudioRecord.read(buffer, 0, buffer.length);
                // Zero or negative error codes from read are skipped and the loop simply reads
                // again.
                if (read > 0) {
                    try {
                        DatagramPacket packet = new DatagramPacket(
                                buffer, read, address, LOCAL_AUDIO_PORT);
                        mSocket.send(packet);
                    } catch (Exception e) {
                        // Once stop has closed the socket, send failures are expected, so they are
                        // logged only while still running.
                        if (mRunning) {
                            ELogUtils.e(TAG, "send error: " + e.getMessage());
                        }
                    }
                }
            }
        } catch (Throwable e) {
            ELogUtils.e(TAG, "audio loop error: " + e.getMessage());
        } finally {
            releaseRecord();
            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
            ELogUtils.d(TAG, "audio streaming stopped");
        }
    }

    /**
     * stop() is called only while recording because AudioRecord throws IllegalStateException
     * otherwise. Each step swallows its own exceptions, so release is always attempted and the
     * field is always cleared.
     */
    private void releaseRecord() {
        if (mAudioRecord != null) {
            try {
                if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    mAudioRecord.stop();
                }
            } catch (Exception ignored) {
            }
            try {
                mAudioRecord.release();
            } catch (Exception ignored) {
            }
            mAudioRecord = null;
        }
    }
}
