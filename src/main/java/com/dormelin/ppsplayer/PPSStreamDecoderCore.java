/*
 * Wraps an Android MediaCodec video decoder that renders straight to a Surface. The caller sets
 * width and height, then calls createCodec2. That call tries hardware decoders in a ranked order
 * and falls back to a generic decoder for the MIME type. Compressed frames go in through
 * feedforfirstrender or queueinputbuffer, and drainoutputbuffer releases decoded buffers to the
 * surface and notifies an optional listener. An end of stream is signalled by end, and output end
 * is detected either by the codec's EOS flag or by matching a recently queued input PTS. The feed
 * and drain methods share isPlaying, the end flags, a small PTS queue and an output-timeout
 * counter; stop2 releases the codec and resets that state.
 */
package com.dormelin.ppsplayer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.dormelin.DeviceSdkContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Runnable is implemented, but all decoding is driven by callers invoking the synchronized feed
 * and drain methods.
 */
public class PPSStreamDecoderCore implements Runnable {

    private static final String TAG = "mrsdk-Decoder-java";
    /**
     * Snapshot of every codec on the device (MediaCodecList.ALL_CODECS), taken once at
     * construction and scanned on each hardware lookup.
     */
    private final MediaCodecInfo[] mCodecInfos;
    /**
     * While true, codecs whose lowercase name contains "secure" are excluded from the hardware
     * candidate list.
     */
    private static final boolean NO_SECURE = true;
    /**
     * Gate for all feed and drain calls, which return -1 while it is false; it is cleared when end
     * of stream is detected and by stop2.
     */
    public boolean isPlaying;

    /**
     * Static switch shared by all instances: when true, toFile appends every queued input frame to
     * a file.
     */
    public static boolean testRecordFile = false;

    /**
     * A value of 1 blocks further input. createCodec2 and end reset it to 0, and stop2 sets it to
     * 1.
     */
    public int isInputEndSteam = 0;
    /**
     * Set to 1 once output end of stream is detected, after which drainoutputbuffer does nothing.
     */
    public int isOutputEndSteam = 0;
    /**
     * Set to 1 after feedforfirstrender gets its first decoded buffer; flush resets it to 0.
     */
    public int isFirstRender = 0;

    public MediaCodec mCodec;
    private MediaFormat mediaformat;
    private String mCodecType;
    /**
     * Requested size from setwidth and setheight; the mdec pair is updated from the codec's output
     * format on INFO_OUTPUT_FORMAT_CHANGED.
     */
    private int mwidth, mheight;
    private int mdecwidth, mdecheight;
    private Surface msurface;
    private boolean mpause;

    /**
     * Buffer arrays from the pre-Lollipop API, indexed by the values returned from
     * dequeueInputBuffer and dequeueOutputBuffer; the output array is refetched when the codec
     * reports its buffers changed.
     */
    ByteBuffer[] minputBuffers;
    ByteBuffer[] moutBuffers;
    MediaCodec.BufferInfo minfo;

    private static final int HEVC_FORMAT = 0;
    private static final int H264_FORMAT = 1;
    /**
     * While the input is full, feedforfirstrender makes up to 5 output attempts of 120 ms each,
     * about 600 ms in total, before giving up.
     */
    private static final long TRY_OUTPUT_TIMEOUT_US_FIRST_DECODE = 120000;
    private static final int MAX_TRY_OUTPUT_COUNT_FIRST_DECODE = 5;
    /**
     * Per-call dequeue timeouts in microseconds, chosen by createCodec2 from the frame area.
     */
    long inputTimeoutUs, outputTimeoutUs;

    /**
     * Evaluates to 2: after a successful end signal, only the two newest input PTS values are kept
     * for end detection.
     */
    private static final int MAX_PTS_CHECK_COUNT = Math.max(2, 1);
    private static final int MAX_PTS_CHECK_COUNT_WHEN_ERROR  = 5;
    private static final  long MAX_TRY_OUTPUT_TIMEOUT_US_FIRST_DECODE = 600000;

    /**
     * FIFO holding at most 5 of the most recent input PTS values; recordPTS evicts the oldest
     * entry when the queue is full.
     */
    private final ArrayBlockingQueue<Long> inputPTS = new ArrayBlockingQueue<>(MAX_PTS_CHECK_COUNT_WHEN_ERROR);
    /**
     * isEndSent marks that an end signal was attempted; isEndSentOk marks that the EOS buffer was
     * actually queued.
     */
    boolean isEndSent, isEndSentOk;
    /**
     * Number of hardware candidates found by the last lookup in createCodecByCodecNameAndStart.
     */
    int availableSize = 0;

    private PPSDecodeFrameAvailableListener frameAvailableListener;

    /**
     * Only stores the surface and loads the codec list; no codec exists until createCodec2 is
     * called.
     */
    public PPSStreamDecoderCore(Surface mSurface) {
        this.msurface = mSurface;
        mCodecInfos = new MediaCodecList(1).getCodecInfos();
    }

    /**
     * Returns true only when a codec was configured and started. That needs positive width and
     * height, a non-null surface and a format of 0 (HEVC) or 1 (H.264). Any exception is caught
     * and yields false.
     */
    public boolean createCodec2(int codecformat) {
        boolean isSuccess = false;
        try {
            if (mwidth <= 0 || mheight <= 0 || msurface == null) return false;
            if (codecformat == HEVC_FORMAT) mCodecType = MediaFormat.MIMETYPE_VIDEO_HEVC;
            else if (codecformat == H264_FORMAT) mCodecType = MediaFormat.MIMETYPE_VIDEO_AVC;
            else {
                fenrofenLog.getInstance().print(1,TAG, "invalid format:"+codecformat);
                return false;
            }
            // First attempt: on Android R and later the format requires the low-latency feature,
            // so isFormatSupported in the hardware lookup keeps only codecs that offer it.
            if (mCodec == null) {
                mediaformat = MediaFormat.createVideoFormat(mCodecType, mwidth, mheight);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    mediaformat.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency, true);
                }
                mCodec = createCodecByCodecNameAndStart(mediaformat);
            }
            // Second attempt: the same lookup without the feature requirement, so any hardware
            // codec supporting the size qualifies.
            if (mCodec == null) {
                mediaformat = MediaFormat.createVideoFormat(mCodecType, mwidth, mheight);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    mediaformat.removeFeature(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency);
                }
                mCodec = createCodecByCodecNameAndStart(mediaformat);
            }
            // Third attempt: the platform's default decoder for the MIME type. The feature set on
            // R is removed again on Q and later before configure, leaving only the KEY_LOW_LATENCY
            // hint.
            if (mCodec == null) {
                mediaformat = MediaFormat.createVideoFormat(mCodecType, mwidth, mheight);
                MediaCodec mediaCodec = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    mediaformat.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency, true);
                }
                try {
                    mediaCodec = MediaCodec.createDecoderByType(mCodecType);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        mediaformat.removeFeature(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency);
                    }
                    mediaformat.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
                    mediaCodec.configure(mediaformat, msurface, null, 0);
                    mediaCodec.start();
                    mCodec = mediaCodec;
                } catch (Exception e) {
                    fenrofenLog.getInstance().print(3,TAG, "createDecoderByType1 & start:" + e.toString());
                    if (mediaCodec != null) {
                        mediaCodec.release();
                    }
                }
            }
            // Last fallback: default decoder with a plain format and no low-latency hints.
            if (mCodec == null) {
                mediaformat = MediaFormat.createVideoFormat(mCodecType, mwidth, mheight);
                MediaCodec mediaCodec = null;
                try {
                    mediaCodec = MediaCodec.createDecoderByType(mCodecType);
                    mediaCodec.configure(mediaformat, msurface, null, 0);
                    mediaCodec.start();
                    mCodec = mediaCodec;
                } catch (Exception e) {
                    fenrofenLog.getInstance().print(3,TAG, "createDecoderByType2 & start:" + e.toString());
                    if (mediaCodec != null) {
                        mediaCodec.release();
                    }
                }
            }
            if (mCodec == null) {
                fenrofenLog.getInstance().print(3,TAG, "createDecoder fail! format:"+mediaformat);
                return false;
            }
            fenrofenLog.getInstance().print(3,TAG, "codecName:" + mCodec.getName() + ". format:"+mediaformat);
            // These arrays must be fetched after start, because dequeue indices refer into them.
            minputBuffers = mCodec.getInputBuffers();
            moutBuffers = mCodec.getOutputBuffers();
            minfo = new MediaCodec.BufferInfo();
            // Defaults are 12 ms for input and 15 ms for output. For example, 3840x2160 gives
            // 8,294,400 pixels, which is at least 8,000,000, so the timeouts become 20 ms and 30
            // ms.
            inputTimeoutUs = 12000;
            outputTimeoutUs = 15000;
            // larger timeouts for very high resolutions
            if (mwidth * mheight >= 8000000) {
                inputTimeoutUs = 20000;
                outputTimeoutUs = 30000;
            }
            // Reset the end flags so the feed and drain methods accept work for this new codec.
            isInputEndSteam = 0;
            isOutputEndSteam = 0;
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }


    /**
     * Returns the first ranked hardware codec that configures and starts, or null when the list is
     * empty or every candidate fails. Candidates are tried from forceIndex when it is in range,
     * otherwise from 0. With 3 candidates and forceIndex 2, only the third is tried; with 2
     * candidates, all are tried from 0.
     */
    private MediaCodec createCodecByCodecNameAndStart(MediaFormat mediaFormat) {
        ArrayList<MediaCodecInfo> hwList = findHwCodecForFormat(false, mediaFormat);
        ArrayList<String> names = new ArrayList<>();
        if (!hwList.isEmpty()) {
            for (int i = 0; i < hwList.size(); i++) {
                names.add(hwList.get(i).getName());
            }
        }
        fenrofenLog.getInstance().print(2,TAG, "mediaformat:"+mediaFormat);
        fenrofenLog.getInstance().print(2,TAG, "hwList:"+names);

        if (hwList.isEmpty()) {
            return null;
        }

        // The feature requirement has already filtered candidates in findHwCodecForFormat; from
        // here the format passed to configure carries only KEY_LOW_LATENCY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mediaFormat.removeFeature(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency);
        }
        mediaFormat.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);

        availableSize = hwList.size();
        int minIndex = forceIndex < hwList.size() ? forceIndex : 0;
        for (int i = minIndex; i < hwList.size(); i++) {
            MediaCodecInfo hwcodecInfo = hwList.get(i);
            MediaCodec mediaCodec = null;
            try {
                MediaCodecHelper.initialize(DeviceSdkContext.getInstance().getContext(),glRender);
                // A failure while setting the extra low-latency options is only printed, and
                // creation of this candidate still goes ahead.
                try {
                    MediaCodecHelper.setDecoderLowLatencyOptions(mediaFormat, hwcodecInfo, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mediaCodec = MediaCodec.createByCodecName(hwcodecInfo.getName());
                // On Android S and later the vendor parameters are only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    List<String> supportedVendorParameters = mediaCodec.getSupportedVendorParameters();
                    logE("createCodecByCodecNameAndStart: " + mediaCodec.getName() + " support vender params. " + supportedVendorParameters);
                }
                // Configuring with the surface means releaseOutputBuffer with render set to true
                // draws frames there.
                mediaCodec.configure(mediaFormat, msurface, null, 0);
                mediaCodec.start();
                return mediaCodec;
            } catch (Exception e) {
                e.printStackTrace();
                fenrofenLog.getInstance().print(3,TAG, "createByCodecName & start:" + e);
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
            }
        }
        return null;
    }

    /**
     * Lists hardware codecs supporting the format, low-latency codecs first.
     * When a "qti" codec is present, each group is reordered so that "qti" codecs come last.
     */
    private ArrayList<MediaCodecInfo> findHwCodecForFormat(boolean encoder, MediaFormat mediaFormat) {
        String mimeType = mediaFormat.getString(MediaFormat.KEY_MIME);
        boolean hasQti = false;
        ArrayList<MediaCodecInfo> hwCodecInfos = new ArrayList<>();
        int hwLowLatencyNum = 0;
        for (MediaCodecInfo codecInfo : mCodecInfos) {
            if (codecInfo.isEncoder() == encoder) {
                // Before Android Q the hardware and software-only queries don't exist, so every
                // codec of the requested direction is considered.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || (codecInfo.isHardwareAccelerated() && !codecInfo.isSoftwareOnly())) {
                    try {
                        // getCapabilitiesForType throws IllegalArgumentException for an
                        // unsupported MIME type; the empty catch below skips that codec.
                        MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(mimeType);
                        if (caps != null && caps.isFormatSupported(mediaFormat)) {
                            String name = codecInfo.getName().toLowerCase();
                            if (NO_SECURE && name.contains("secure")) {
                                continue;
                            }
                            if (!hasQti && 0 <= name.indexOf("qti")) {
                                hasQti = true;
                            }
                            // A low-latency match is prepended, so the first hwLowLatencyNum
                            // entries form the low-latency group, held in reverse scan order.
                            if (0 <= name.indexOf("low") && 0 <= name.indexOf("latency")) {
                                hwLowLatencyNum++;
                                hwCodecInfos.add(0, codecInfo);
                            } else {
                                hwCodecInfos.add(codecInfo);
                            }
                        }
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
        }
        // Within each group, non-"qti" entries are prepended and "qti" entries appended. For
        // example, scan order X.qti, Y, Z.qti becomes [X], then [Y, X], then [Y, X, Z].
        if (hasQti) {
            ArrayList<MediaCodecInfo> lowLatencyCodecs = null;
            ArrayList<MediaCodecInfo> otherCodecs = null;
            if (0 < hwLowLatencyNum) {
                lowLatencyCodecs = new ArrayList<>();
                for (int i = 0; i < hwLowLatencyNum; i++) {
                    MediaCodecInfo info = hwCodecInfos.get(i);
                    String name = info.getName().toLowerCase();
                    if (0 <= name.indexOf("qti")) {
                        lowLatencyCodecs.add(info);
                    } else {
                        lowLatencyCodecs.add(0, info);
                    }
                }
            }
            if (hwLowLatencyNum < hwCodecInfos.size()) {
                otherCodecs = new ArrayList<>();
                for (int i = hwLowLatencyNum; i < hwCodecInfos.size(); i++) {
                    MediaCodecInfo info = hwCodecInfos.get(i);
                    String name = info.getName().toLowerCase();
                    if (0 <= name.indexOf("qti")) {
                        otherCodecs.add(info);
                    } else {
                        otherCodecs.add(0, info);
                    }
                }
            }
            hwCodecInfos.clear();
            if (null != lowLatencyCodecs) hwCodecInfos.addAll(lowLatencyCodecs);
            if (null != otherCodecs) hwCodecInfos.addAll(otherCodecs);
        }
        return hwCodecInfos;
    }

    public void setFrameAvailableListener(PPSDecodeFrameAvailableListener listener) {
        frameAvailableListener = listener;
    }

    /**
     * Counts only -1 (INFO_TRY_AGAIN_LATER) results. The count is cumulative rather than
     * consecutive and is reset only by flush and stop2.
     */
    private void checkOutputError(int outindex) {
        if (outindex == -1) {
            outputErrorCount++;
        }
    }

    /**
     * When the queue already holds 5 values, the oldest is dropped first. For example, 1..5 plus 6
     * becomes 2..6.
     */
    private void recordPTS(long pts) {
        if (!inputPTS.offer(pts)) {
            inputPTS.poll();
            inputPTS.offer(pts);
        }
    }

    /**
     * Runs only after the EOS buffer was queued. It trims the queue to the 2 newest values, so
     * 2..6 becomes 5 and 6 and only the last frames can count as the end.
     */
    private void handleInputPts() {
        if (!isEndSentOk) return;
        final int max = MAX_PTS_CHECK_COUNT;
        while (inputPTS.size() > max) {
            inputPTS.poll();
        }
    }

    private boolean checkEnd(long pts) {
        return isEndSent && inputPTS.contains(pts);
    }

    private int outputErrorCount = 0;

    /**
     * Two or more output timeouts make queueinputbufferEnd refuse to send the end signal.
     */
    private boolean isExistOutputError() {
        boolean res = outputErrorCount >= 2;
        if (res) {
            logE("isExistOutputError: true");
        }
        return res;
    }

    /**
     * Queues one frame and waits for one decoded buffer. It returns 1 when both happen, 0 when
     * only the input was taken, -1 when not playing or the input was never queued, and -3 on
     * IllegalStateException while the surface is still valid. needEnd steps from 0 to 1 when no
     * input buffer is free, and from 1 to 2 once an output arrives, which allows one last input
     * retry.
     */
    public synchronized int feedforfirstrender(ByteBuffer data, int size, long pts, boolean forceRender) {
        if (!isPlaying) return -1;
        int decoderet = 1;
        boolean inputOk = false;
        boolean outputOk = false;
        Exception error = null;
        int testcout = 0;
        boolean needin = true;
        boolean needout = true;
        // 0: normal, 1: input full and waiting for output, 2: output received after waiting
        int needEnd = 0;
        try {
            while (needin || needout) {
                // Once input has ended, no more input is attempted.
                if (isInputEndSteam == 1) {
                    needin = false;
                }
                // While waiting for output because the input is full (needEnd 1), input attempts
                // pause.
                if (needin && needEnd != 1) {
                    int inputbufindex = mCodec.dequeueInputBuffer(inputTimeoutUs);
                    if (inputbufindex >= 0) {
                        ByteBuffer tmpbuffer = minputBuffers[inputbufindex];
                        tmpbuffer.clear();
                        // Copies size bytes from the start of the backing array at arrayOffset,
                        // ignoring position. A buffer without an accessible array makes array()
                        // throw, which lands in the catch block.
                        tmpbuffer.put(data.array(), data.arrayOffset(), size);
                        mCodec.queueInputBuffer(inputbufindex, 0, size, pts, 0);
                        recordPTS(pts);
                        toFile(data.array(), data.arrayOffset(), size, pts);
                        inputOk = true;
                        needin = false;// 总是只需要输入一次
                    } else {
                        if (needEnd == 0) {
                            logW("feedforfirstrender: input full ,wait  output!");
                            needEnd = 1;
                        }
                    }
                    // After the single retry that follows an output, input stops whether the retry
                    // succeeded or not.
                    if (needEnd == 2) {
                        logI("feedforfirstrender: after output! try input onece. inputOk=" + inputOk);
                        needin = false;
                    }
                }
                if (isOutputEndSteam == 1) needout = false;
                // After 5 waiting attempts both loops end, leaving the result to the inputOk and
                // outputOk mapping.
                if (testcout >= MAX_TRY_OUTPUT_COUNT_FIRST_DECODE) {
                    needin = needout = false;
                }
                if (needout) {
                    long finalOutputTimeUs = outputTimeoutUs;
                    // Each attempt made while the input is full counts toward the limit of 5 and
                    // uses the 120 ms timeout.
                    if (needEnd == 1) {
                        testcout++;
                        logW("feedforfirstrender: cache full. try output. cur=" + testcout);
                        finalOutputTimeUs = TRY_OUTPUT_TIMEOUT_US_FIRST_DECODE;
                    }
                    int outputbufindex = mCodec.dequeueOutputBuffer(minfo, finalOutputTimeUs);
                    if (outputbufindex >= 0) {
                        ByteBuffer buffer = moutBuffers[outputbufindex];
                        mCodec.releaseOutputBuffer(outputbufindex, forceRender);
                        PPSDecodeFrameAvailableListener frameAvailableListener = this.frameAvailableListener;
                        if(frameAvailableListener!=null && forceRender) {
                            frameAvailableListener.onFrameAvailable(minfo.presentationTimeUs);
                        }
                        isFirstRender = 1;
                        outputOk = true;
                        // Moving from 1 to 2 lets the next pass retry input once.
                        if (needEnd == 1) needEnd = 2;
                        needout = false;
                    } else {
                        if (outputbufindex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            Log.i(TAG, "dequeueOutputBuffer timed out!");
                        }
                        if (outputbufindex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            mediaformat = null;
                            mediaformat = mCodec.getOutputFormat();
                            mdecwidth = mediaformat.getInteger(MediaFormat.KEY_WIDTH);
                            Log.i(TAG, "width:" + mediaformat.getInteger(MediaFormat.KEY_WIDTH));
                            mdecheight = mediaformat.getInteger(MediaFormat.KEY_HEIGHT);
                            Log.i(TAG, "mediaformat:" + mediaformat);
                        }
                        if (outputbufindex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            Log.i(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                            moutBuffers = mCodec.getOutputBuffers();
                        }
                        // Once input is queued, a status result ends the wait instead of polling
                        // again.
                        if (inputOk) {
                            needout = false;
                        }
                    }
                    // An EOS flag stops playback, so later feed and drain calls return -1.
                    if ((minfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        logE("decode end --- end of stream. checkEnd");
                        fenrofenLog.getInstance().print(3,TAG, "decode end. end of stream. feed(BUFFER_FLAG)");
                        isOutputEndSteam = 1;
                        isPlaying = false;
                    }
                }
            }

        } catch (Exception e) {
            error = e;
            logE(e.toString());
        }
        // Maps the outcome to 1, 0 or -1 as described above.
        if (inputOk) {
            if (!outputOk) {
                decoderet = 0;
            }
        } else {
            decoderet = -1;
        }
        // A codec state error while the surface is still valid returns -3, which the log text
        // treats as a signal to restart the codec.
        if (error instanceof IllegalStateException) {
            logE("feedforfirstrender: error. surface?" + msurface.isValid() + ", codec state error!");
            if (msurface.isValid()) {
                logE("feedforfirstrender: error. need restart codec");
                decoderet = -3;
            }
        }
        return decoderet;
    }


    /**
     * Returns 0 when the frame was queued, -2 when no input buffer freed up within inputTimeoutUs,
     * and -1 when not playing, after input end, or on exception. The copy uses the same
     * backing-array rule as feedforfirstrender.
     */
    public synchronized int queueinputbuffer(ByteBuffer data, int size, long pts, boolean isKey) {
        if (!isPlaying) return -1;
        int ret = -1;
        try {
            if (isInputEndSteam == 0) {
                int inputbufindex = mCodec.dequeueInputBuffer(inputTimeoutUs);
                if (inputbufindex >= 0) {
                    ByteBuffer tmpbuffer = minputBuffers[inputbufindex];
                    tmpbuffer.clear();
                    tmpbuffer.put(data.array(), data.arrayOffset(), size);
                    mCodec.queueInputBuffer(inputbufindex, 0, size, pts, 0);
                    recordPTS(pts);
                    toFile(data.array(), data.arrayOffset(), size, pts);
                    ret = 0;
                } else {
                    ret = -2;
                }
            }
        } catch (Exception e) {
            logE(e.toString());
        }
        return ret;
    }

    /**
     * Queues an empty buffer flagged BUFFER_FLAG_END_OF_STREAM. It returns -2 after two or more
     * output timeouts, 0 when queued or on exception, and -1 when not playing or input already
     * ended. One extra dequeue is tried when the first finds no free buffer.
     */
    public synchronized int queueinputbufferEnd() {
        if (!isPlaying) return -1;
        int ret = -1;
        try {
            if(isExistOutputError()) {
                logW("isExistOutputError: true. [force] 【input end-flag】 -> failed");
                return -2;
            }
            if (isInputEndSteam == 0) {
                int inputbufindex = mCodec.dequeueInputBuffer(inputTimeoutUs);
                if (inputbufindex < 0) {
                    logI("queueInputBuffer: EOF 111 index---" + inputbufindex);
                    inputbufindex = mCodec.dequeueInputBuffer(inputTimeoutUs);
                }
                logI("queueInputBuffer: EOF 222  index---" + inputbufindex);
                mCodec.queueInputBuffer(inputbufindex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                logI("queueInputBuffer: EOF " + inputbufindex);
                ret = 0;
                // Marks the end as sent and trims the PTS queue so drainoutputbuffer can recognise
                // the last frames.
                isEndSent = true;
                isEndSentOk = true;
                handleInputPts();
            }
        } catch (Exception e) {
            e.printStackTrace();
            logE(e.toString());
            // The CodecException category only selects the log message.
            if (e instanceof MediaCodec.CodecException) {
                MediaCodec.CodecException ex = (MediaCodec.CodecException) e;
                if (ex.isRecoverable()) {
                    logE("CodecException Recoverable: " + ex.getErrorCode() + "_" + ex.getDiagnosticInfo());
                } else if (ex.isTransient()) {
                    logE("CodecException Transient: " + ex.getErrorCode() + "_" + ex.getDiagnosticInfo());
                } else {
                    logE("CodecException Fatal: " + ex.getErrorCode() + "_" + ex.getDiagnosticInfo());
                }
            }
            // Even on failure, isEndSent enables PTS-based end detection. Because isEndSentOk
            // stays false, the queue is not trimmed, so any of up to 5 recent PTS values can
            // match.
            isEndSent = true;
            isEndSentOk = false;
            return 0;
        }
        return ret;
    }

    /**
     * Releases one output buffer. It returns 0 for a normal frame, 2 at end of stream, and -1 on
     * timeout, other status codes, when not playing, or on exception. For example, if the trimmed
     * queue is 5 and 6 after end, an output with PTS 6 returns 2 and stops playback.
     */
    public synchronized int drainoutputbuffer(final boolean forceRender) {
        int ret = -1;
        try {
            if (!isPlaying) return ret;
            if (isOutputEndSteam == 0) {
                int outbufindex = mCodec.dequeueOutputBuffer(minfo, outputTimeoutUs);
                // Feeds the timeout counter consulted by queueinputbufferEnd.
                checkOutputError(outbufindex);
                if (outbufindex >= 0) {
                    ByteBuffer buffer = moutBuffers[outbufindex];
                    mCodec.releaseOutputBuffer(outbufindex, forceRender);
                    PPSDecodeFrameAvailableListener frameAvailableListener = this.frameAvailableListener;
                    if(frameAvailableListener!=null && forceRender) {
                        frameAvailableListener.onFrameAvailable(minfo.presentationTimeUs);
                    }
                    if (isEndSent && ((minfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)) {
                        logW("decode end --- end of stream");
                        fenrofenLog.getInstance().print(3,TAG, "decode end. end of stream. (BUFFER_FLAG)");
                        isOutputEndSteam = 1;
                        isPlaying = false;
                        ret = 2;
                    } else if(isEndSent && checkEnd(minfo.presentationTimeUs)) {
                        logW("decode end --- end of stream. checkEnd");
                        fenrofenLog.getInstance().print(3,TAG, "decode end. end of stream. (checkEnd)");
                        isOutputEndSteam = 1;
                        ret = 2;
                        isPlaying = false;
                    }else
                        ret = 0;
                } else {
                    if (outbufindex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        Log.i(TAG, "dequeueOutputBuffer timed out!");
                        ret = -1;
                    } else if (outbufindex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        mediaformat = null;
                        mediaformat = mCodec.getOutputFormat();
                        Log.i(TAG, "width:" + mediaformat.getInteger(MediaFormat.KEY_WIDTH));
                        mdecwidth = mediaformat.getInteger(MediaFormat.KEY_WIDTH);
                        Log.i(TAG, "height:" + mediaformat.getInteger(MediaFormat.KEY_HEIGHT));
                        mdecheight = mediaformat.getInteger(MediaFormat.KEY_HEIGHT);
                        Log.i(TAG, "mediaformat:" + mediaformat);
                    } else if (outbufindex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        moutBuffers = mCodec.getOutputBuffers();
                    }
                    // The EOS flag is also checked on the status-code path.
                    if ((minfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        Log.d(TAG, "deocode end --- end of stream");
                        isOutputEndSteam = 1;
                        isPlaying = false;
                        ret = 2;
                    }
                }
            }
        } catch (Exception e) {
            logE(e.toString());
        }
        return ret;
    }

    private void logE(String msg) {
        fenrofenLog.getInstance().e(TAG, msg);
    }

    private void logW(String msg) {
        fenrofenLog.getInstance().w(TAG, msg);
    }

    private void logI(String msg) {
        fenrofenLog.getInstance().i(TAG, msg);
    }

    /**
     * Clearing isPlaying first makes new feed and drain calls return -1. waitstop, being
     * synchronized, blocks until any in-progress synchronized call finishes, and only then is the
     * codec released. The end flags stay 1 until createCodec2 resets them.
     */
    public void stop2() {
        if (isPlaying) {
            isPlaying = false;
        }

        waitstop();
        release();
        isInputEndSteam = 1;
        isOutputEndSteam = 1;

        outputErrorCount = 0;
        inputPTS.clear();
        isEndSent = false;
        isEndSentOk = false;
    }


    @Override
    public synchronized void run() {

    }

    /**
     * Resets the input end flag so queueinputbufferEnd is able to queue the EOS buffer; it returns
     * that call's result, or -1 when not playing.
     */
    public int end() {
        int ret = -1;

        if (isPlaying) {
            isInputEndSteam = 0;
            ret = queueinputbufferEnd();
        }
        return ret;

    }

    /**
     * Discards all queued and pending buffers and resets end detection, so playback can resume,
     * for example after a seek. A flush error is only logged, and the state is still reset.
     * Returns 1 when playing, otherwise 0.
     */
    public int flush() {
        int ret = 0;

        if (isPlaying) {
            try {
                mCodec.flush();
            } catch (Exception e) {
                logE("flush: "+e+"_"+e.getMessage());
            }
            isFirstRender = 0;

            Log.i(TAG, "flush: video codec-buffer");
            ret = 1;

            outputErrorCount = 0;
            inputPTS.clear();
            isEndSent = false;
        }
        return ret;
    }


    /**
     * Stop and release sit in separate try blocks, so release still runs if stop throws. Setting
     * mCodec to null lets createCodec2 build a new codec.
     */
    private void release() {
        try {
            if (mCodec != null) {
                mCodec.stop();
                fenrofenLog.getInstance().print(3,TAG, "stop OK!");
            }
        } catch (Exception e) {
            fenrofenLog.getInstance().print(3,TAG, "stop. err." + e);
        }
        try {
            if (mCodec != null) {
                mCodec.release();
                mCodec = null;
                fenrofenLog.getInstance().print(3,TAG, "release OK!");
            }
        } catch (Exception e) {
            fenrofenLog.getInstance().print(3,TAG, "release " + e);
        }

    }

    /**
     * Must be called, together with setheight, with a positive value before createCodec2, which
     * rejects sizes of zero or below.
     */
    public void setwidth(int width) {
        this.mwidth = width;
    }

    public void setheight(int height) {
        this.mheight = height;
    }

    /**
     * The empty synchronized body only acquires and releases the monitor, so it returns once no
     * synchronized feed or drain call is running.
     */
    public synchronized void waitstop() {
    }

    /**
     * Opens the file in append mode on each call, so successive frames are concatenated into one
     * raw stream.
     */
    private void toFile(byte[] buf, int offset, int len, long pts) {
        if(!testRecordFile) return;
        logE("toFile: len="+len+"____pts="+pts);
        File f = new File("/sdcard/Android/data/com.example.camviewer/2.h264");
        try (FileOutputStream out = new FileOutputStream(f, true)) {
            out.write(buf, offset, len);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so the starting candidate index is shared by every decoder instance; an out-of-range
     * value falls back to 0.
     */
    static int forceIndex = 0;

    /**
     * Passed to MediaCodecHelper.initialize for each candidate; the setter ignores null, so the
     * value stays non-null.
     */
    private String glRender = "";
    public void setGlRenderStr(String val) {
        if(val!=null) glRender = val;
    }
}
