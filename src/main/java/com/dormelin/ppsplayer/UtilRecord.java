/*
 * Records 16-bit mono PCM from the microphone on a background thread and passes it to an
 * OnRecordListener in packets of sendLenInShort samples, plus a volume figure for each read.
 * startRecord ends any earlier thread and starts a new one. stopRecord only clears isRecording,
 * after which the thread stops and releases the AudioRecord it created lazily. When a read returns
 * fewer samples than a packet holds, they are gathered into one shared array until a full packet
 * is ready.
 */
package com.dormelin.ppsplayer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * 录音
 */
public class UtilRecord {

    private final int sampleRateInHz;

    public interface OnRecordListener {
        void showWarning();

        /**
         * length is the number of valid samples in buffer. It always equals sendLenInShort,
         * because partial reads are batched before they are sent.
         */
        void sound(short[] buffer, int length);

        void error(String err);

        void volume(int volume);
    }

    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;//单声道
    private int bufferSizeInBytes = 0;
    private Thread thread;
    private OnRecordListener onRecordListener;

    public UtilRecord() {
        this(8000);
    }


    public UtilRecord(int sampleRate) {
        if (sampleRate <= 0) {
            throw new IllegalArgumentException("sampleRate error");
        }
        sampleRateInHz = sampleRate;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // Packet size is 320 samples for every 8000 Hz, so 8000 gives 320 and 16000 gives 640,
        // both 40 ms of audio.
        sendLenInShort = sampleRate * 320 / 8000;
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    /**
     * 发送数据的长度
     */
    private final int sendLenInShort;

    public volatile boolean isRecording;
    private AudioRecord audioRecord;

    public void startRecord() {
        // The loop only checks isRecording, so the old thread is ended through the flag and
        // waited for before a new one uses audioRecord.
        if (thread != null) {
            isRecording = false;
            thread.interrupt();
            boolean interrupted = false;
            while (thread.isAlive()) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            // join's InterruptedException clears the caller's interrupt flag, so the flag is set
            // again once the old thread has ended.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        isRecording = true;
        thread = new Thread(recordRunable);
        thread.setName("VoiceRecord");
        thread.start();
    }

    private Runnable recordRunable = new Runnable() {


        @Override
        public void run() {

            try {
                // Created on the first run and set back to null after release, so each run that
                // follows a normal stop builds a fresh recorder.
                if (audioRecord == null) {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig,
                            audioFormat, bufferSizeInBytes);
                }
                try {
                    audioRecord.startRecording();
                } catch (IllegalStateException e) {
                    Log.e("UtilRecord", "找不到麦克风");
                    return;
                } catch (Exception e) {
                    Log.e("UtilRecord", "startRecording 错误");
                    return;
                }

                // Every batched packet reuses this one array, so a listener must copy it before
                // the next packet overwrites it.
                short[] data = new short[sendLenInShort];
                // 不足一包的数据跨多次读取累积
                int sendLen = 0;
                while (isRecording) {
                    short[] buffer = new short[sendLenInShort];
                    int bufferReadResult = audioRecord.read(buffer, 0, sendLenInShort);
                    // -3 ends the thread at once, without reaching the stop and release calls
                    // below the loop.
                    if (bufferReadResult == -3) {
                        return;
                    }
                    // Volume is the largest jump between neighbouring samples minus 127, with a
                    // floor of 0: samples 1000 then 400 give 600 - 127 = 473.
                    int max = 0;
                    for (int i = 0; i < buffer.length - 1; i++) {
                        int value = Math.abs(buffer[i] - buffer[i + 1]) - 127;
                        if (value > max) max = value;
                    }
                    onRecordListener.volume(max);
                    if (bufferReadResult != -3) {//AudioRecord.ERROR_INVALID_OPERATION
                        if (onRecordListener != null) {
                            if (bufferReadResult == sendLenInShort) {
                                onRecordListener.sound(buffer, bufferReadResult);
                            } else {
                                // For any other negative read result, this loop body never runs,
                                // so nothing is sent for that read.
                                int preIndex = 0;
                                while (bufferReadResult - preIndex > 0) {
                                    int reducelen = sendLen(bufferReadResult, preIndex, sendLenInShort, sendLen);
                                    System.arraycopy(buffer, preIndex, data, sendLen, reducelen);
                                    sendLen += reducelen;
                                    preIndex += reducelen;
                                    // With 320-sample packets, two reads of 200 copy 200, then
                                    // copy 120 to fill and send a packet, then put the last 80 at
                                    // the start of the next one.
                                    if (sendLen >= sendLenInShort) {
                                        Log.e("debug-voice", "不够320:" + bufferReadResult + "," + sendLenInShort);
                                        onRecordListener.sound(data, sendLenInShort);
                                        sendLen = 0;
                                    }
                                }
                            }
                        }
                    }
                }
                audioRecord.stop();
                audioRecord.release();//释放资源
                audioRecord = null;
            } catch (Exception e) {
            }
        }
    };

    /**
     * Returns how many samples to copy next: the smaller of what is left in this read and the
     * space left in the packet.
     */
    private int sendLen(int bufferReadResult, int preIndex, int sendLenInShort, int sendLen) {

        int unsent = bufferReadResult - preIndex;
        int remaining = sendLenInShort - sendLen;

        return Math.min(unsent, remaining);
    }

    /**
     * Only clears the flag. The thread finishes its current read, then stops and releases the
     * recorder.
     */
    public void stopRecord() {
        isRecording = false;
    }


}
