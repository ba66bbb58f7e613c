// Stand-in for libVLC's Media: the location to play and its options.
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Media {
    final LibVLC libVLC;
    final Uri uri;
    final List<String> options = new ArrayList<>();
    boolean hwDecoder;

    public Media(LibVLC libVLC, Uri uri) {
        if (libVLC == null || libVLC.isReleased()) throw new IllegalStateException("LibVLC is released");
        this.libVLC = libVLC;
        this.uri = uri;
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        hwDecoder = enabled;
    }

    public void addOption(String option) {
        options.add(option);
    }

    public void release() {
        // the player keeps what it needs from setMedia
    }
}
