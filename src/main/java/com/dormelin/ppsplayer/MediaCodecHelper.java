package com.dormelin.ppsplayer;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

/**
 * Low-latency decoder options. initialize records the GL renderer string of the display; the
 * options set depend on the decoder's vendor and, on the first try only, include vendor keys.
 */
public final class MediaCodecHelper {
    private static String glRenderer = "";

    private MediaCodecHelper() {
    }

    public static synchronized void initialize(Context context, String glRenderer) {
        MediaCodecHelper.glRenderer = glRenderer == null ? "" : glRenderer;
    }

    public static void setDecoderLowLatencyOptions(MediaFormat format, MediaCodecInfo info, int tryNumber) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && info.getCapabilitiesForType(format.getString(MediaFormat.KEY_MIME))
                .isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency)) {
            format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
        }
        if (tryNumber > 0) {
            return;
        }
        String name = info.getName().toLowerCase();
        if (name.contains("qcom") || name.contains("qti") || glRenderer.contains("Adreno")) {
            format.setInteger("vendor.qti-ext-dec-low-latency.enable", 1);
        } else if (name.contains("exynos")) {
            format.setInteger("vendor.rtc-ext-dec-low-latency.enable", 1);
        } else if (name.contains("hisi")) {
            format.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req", 1);
        }
    }
}
