// Stand-in for libVLC's MediaPlayer (native decoder not available on the JVM). It opens the media the
// way the player would and reads its data without decoding: file:// (a .sdp file: waits for RTP on the
// UDP ports of its m= lines), http(s)://; other schemes give EncounteredError. Events go to the
// listener on the main thread: Opening, Playing when the first data arrives, EndReached at the end of
// the data, Stopped after stop(), EncounteredError when the source cannot be opened or read.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import org.videolan.libvlc.util.VLCVideoLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {
    public static class Event {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;

        public final int type;

        Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final LibVLC libVLC;
    private final Handler main = new Handler(Looper.getMainLooper());
    private EventListener listener;
    private Media media;
    private VLCVideoLayout layout;
    private SurfaceView surface;
    private volatile boolean playing;
    private volatile Thread worker;
    private final List<java.io.Closeable> open = new ArrayList<>();

    public MediaPlayer(LibVLC libVLC) {
        if (libVLC == null || libVLC.isReleased()) throw new IllegalStateException("LibVLC is released");
        this.libVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void attachViews(VLCVideoLayout layout, Object displayManager, boolean enableSubtitles, boolean useTextureView) {
        detachViews();
        this.layout = layout;
        surface = new SurfaceView(layout.getContext());
        layout.addView(surface);
    }

    public void detachViews() {
        if (layout != null && surface != null) layout.removeView(surface);
        layout = null;
        surface = null;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public boolean isPlaying() {
        return playing;
    }

    public synchronized void play() {
        if (worker != null || media == null) return;
        final Media m = media;
        worker = new Thread(() -> run(m), "vlc-stand-in");
        worker.start();
    }

    public void stop() {
        Thread t;
        synchronized (this) {
            t = worker;
            worker = null;
        }
        if (t == null) return;
        closeAll();
        t.interrupt();
        try {
            t.join(2000);
        } catch (InterruptedException ignored) {
        }
        playing = false;
        post(Event.Stopped);
    }

    public void release() {
        listener = null;
        stop();
        detachViews();
    }

    private void run(Media m) {
        post(Event.Opening);
        Uri uri = m.uri;
        String scheme = uri == null ? null : uri.getScheme();
        try {
            if ("file".equals(scheme) && uri.getPath() != null && uri.getPath().endsWith(".sdp")) {
                readRtp(new File(uri.getPath()));
            } else if ("file".equals(scheme)) {
                read(register(new FileInputStream(uri.getPath())));
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                if (c.getResponseCode() / 100 != 2) throw new java.io.IOException("HTTP " + c.getResponseCode());
                read(register(c.getInputStream()));
            } else {
                throw new java.io.IOException("unsupported scheme " + scheme);
            }
            if (isCurrent()) finish(Event.EndReached);
        } catch (Exception e) {
            if (isCurrent()) finish(Event.EncounteredError);
        }
    }

    private void read(InputStream in) throws java.io.IOException {
        byte[] buf = new byte[16 * 1024];
        int n;
        boolean first = true;
        while (isCurrent() && (n = in.read(buf)) >= 0) {
            if (n > 0 && first) {
                first = false;
                started();
            }
        }
        if (first) throw new java.io.IOException("no data");
    }

    /** Binds the UDP ports of the m= lines of an SDP file; Playing on the first packet, EndReached after 10 s of silence. */
    private void readRtp(File sdp) throws Exception {
        List<DatagramSocket> sockets = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new FileReader(sdp))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.trim().split("\\s+");
                if (f.length >= 2 && f[0].startsWith("m=")) {
                    DatagramSocket s = new DatagramSocket(Integer.parseInt(f[1]));
                    s.setSoTimeout(200);
                    sockets.add(register(s));
                }
            }
        }
        if (sockets.isEmpty()) throw new java.io.IOException("no media in " + sdp);
        byte[] buf = new byte[2048];
        long last = System.currentTimeMillis();
        boolean first = true;
        while (isCurrent() && System.currentTimeMillis() - last < 10000) {
            for (DatagramSocket s : sockets) {
                try {
                    s.receive(new DatagramPacket(buf, buf.length));
                    last = System.currentTimeMillis();
                    if (first) {
                        first = false;
                        started();
                    }
                } catch (SocketTimeoutException ignored) {
                }
            }
        }
        if (first && isCurrent()) throw new java.io.IOException("no RTP received");
    }

    private <T extends java.io.Closeable> T register(T c) {
        synchronized (open) {
            open.add(c);
        }
        return c;
    }

    private void closeAll() {
        synchronized (open) {
            for (java.io.Closeable c : open) {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
            open.clear();
        }
    }

    private boolean isCurrent() {
        return worker == Thread.currentThread();
    }

    private void started() {
        playing = true;
        post(Event.Playing);
    }

    private void finish(int type) {
        synchronized (this) {
            if (worker == Thread.currentThread()) worker = null;
        }
        closeAll();
        playing = false;
        post(type);
    }

    private void post(final int type) {
        main.post(() -> {
            EventListener l = listener;
            if (l != null) l.onEvent(new Event(type));
        });
    }
}
