/*
 * Plays PCM audio through the platform AudioTrack, taking data from a shared 1024-byte direct
 * buffer and sending output to the speakerphone unless a wired headset is plugged in. The bstop
 * flag drives the lifecycle. play primes the track and clears bstop, update writes only while
 * bstop is clear, and stop sets it again. release frees the track only once bstop is set, so a
 * playing track must be stopped first.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.dormelin.DeviceSdkContext;

import java.nio.ByteBuffer;

public class AudioTrackPlayer extends AudioTrack {

    /**
     * The caller fills this before calling update, which writes it from its array offset. release
     * sets it to null.
     */
    public ByteBuffer buffer ;
    public boolean bstop;
    private final int expectBufferSize;

    /**
     * The size given to the super constructor is just uSampleSize, because getBufferSize ignores
     * rate, channel and format. The same value sizes the silence that play writes.
     */
    public AudioTrackPlayer(int streamType, int sampleRateInHz, int sampleChannel,
                            int audioFormat,int uSampleSize, int mode) {
        super(streamType, sampleRateInHz, sampleChannel,
                audioFormat,
                getBufferSize(sampleRateInHz, sampleChannel, audioFormat,uSampleSize),
                mode);
        buffer=ByteBuffer.allocateDirect(1024);
        Memng.insert("Aduiotrack_buffer",buffer,1024);
        bstop = true;

        expectBufferSize = getBufferSize(sampleRateInHz, sampleChannel, audioFormat,uSampleSize);
    }
    /**
     * Calls isWiredHeadsetOn by reflection and parses the result as text. Any exception counts as
     * no headset.
     */
    public static boolean isHeadsetPluged() {

        try {
            Context context = DeviceSdkContext.getInstance().getContext();
            AudioManager audioManager= (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            Class<?> clss = audioManager.getClass();
            Object obj = clss.getMethod("isWiredHeadsetOn").invoke(audioManager);
            return Boolean.parseBoolean(obj.toString());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void play() {
        // Does nothing unless the track is stopped and initialized, so repeated play calls are
        // ignored.
        if (bstop&&getState() == AudioTrack.STATE_INITIALIZED) {
            Context context = DeviceSdkContext.getInstance().getContext();
            AudioManager audioManager= (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(!isHeadsetPluged());
            try {
                // One full buffer of zeros is queued before starting; with uSampleSize 2048 that
                // is 2048 silent bytes. bstop is cleared even if the write or the start throws.
                byte[] silence = new byte[expectBufferSize];
                write(silence, 0, silence.length);
                super.play();
            } catch (IllegalStateException e) { }
            bstop = false;
        }
    }

    @Override
    public void release(){
        if(bstop){
            Memng.remove(buffer);
            buffer=null;
            super.release();


        }
    }

    @Override
    public int setVolume(float gain){
            // A released player only gets a log line here. The platform call still runs, and any
            // exception from it returns ERROR_INVALID_OPERATION.
            if(buffer==null){
                Log.e("AudioTrackPlayer","setVolume: state error. released");
            }
        try {
            return super.setVolume(gain);
        }catch (Exception e){
            e.printStackTrace();
        }
        return AudioTrack.ERROR_INVALID_OPERATION;
    }
    @Override
    public void stop() {
        if (!bstop&&getState() == AudioTrack.STATE_INITIALIZED) {
            Context context = DeviceSdkContext.getInstance().getContext();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(false);
            super.stop();
            bstop = true;
        }
    }

    public void update(int cnt){
        int writelen=-1;
        if((!bstop)&&(getState()== AudioTrack.STATE_INITIALIZED)) {
        try {
            // The write blocks until the track accepts cnt bytes. An exception leaves writelen at
            // -1, so both a failure and a short write are logged below.
            writelen=write(buffer.array() , buffer.arrayOffset(), cnt,AudioTrack.WRITE_BLOCKING);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(writelen!=cnt){
            Log.e("AUDIO","update: write["+writelen+"]___"+"need="+cnt);
        }
        }
    }
    private static int getBufferSize(int sampleRateInHz, int sampleChannel,
                                     int audioFormat,int uSampleSize){

        return uSampleSize;
    }
    private int getFrameSizeInBytes(int audioFormat, int channelCount) {
        int bytesPerSample = getSampleSizeInBytes(audioFormat);
        return bytesPerSample * channelCount;
    }
    private int getSampleSizeInBytes(int audioFormat) {
        switch(audioFormat) {
            case AudioFormat.ENCODING_PCM_16BIT:
                return 2;
            default:
                return 1;
        }
    }

    private int getBufferSize() {
        try {
            int bufferCapacityInFrames = getBufferCapacityInFrames();
            int frameSize = getFrameSizeInBytes(getAudioFormat(), getChannelCount());
            int bufferSizeToAdd = 32 * 80;
            return bufferCapacityInFrames * frameSize + bufferSizeToAdd;
        } catch (Exception e) {
        }
        return 0;
    }
}
