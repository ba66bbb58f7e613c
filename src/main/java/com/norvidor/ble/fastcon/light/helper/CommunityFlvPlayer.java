/*
 * Plays a network video stream into a VLCVideoLayout using LibVLC. attach must supply a layout
 * first; otherwise play reports an error through the Listener. ensurePlayer creates the LibVLC
 * instance and MediaPlayer lazily, with 1000 ms network and live caching, and routes player events
 * to the Listener. play switches to a new URL and remembers it for replayCurrent, while stop
 * forgets it. release frees both native objects, so a later attach builds new ones.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

public class CommunityFlvPlayer {

    private final Context mContext;
    private VLCVideoLayout mVideoLayout;
    private LibVLC mLibVlc;
    private MediaPlayer mMediaPlayer;
    private Listener mListener;
    private String mCurrentUrl;

    public CommunityFlvPlayer(Context context) {
        // Only the application context is kept, so the player holds no reference to an Activity.
        mContext = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void attach(VLCVideoLayout videoLayout) {
        if (videoLayout == null) {
            return;
        }
        // Re-attaching the same layout does nothing while a player exists; a different layout
        // first detaches the player's views from the old one.
        if (videoLayout == mVideoLayout && mMediaPlayer != null) {
            return;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.detachViews();
        }
        mVideoLayout = videoLayout;
        ensurePlayer();
        if (mMediaPlayer != null) {
            mMediaPlayer.attachViews(mVideoLayout, null, false, false);
        }
    }

    public void replayCurrent() {
        if (!TextUtils.isEmpty(mCurrentUrl)) {
            play(mCurrentUrl);
        }
    }

    /**
     * Start playing a stream URL. Reports an error when the URL is empty
     * or no video layout is attached.
     */
    public void play(String url) {
        if (TextUtils.isEmpty(url) || mVideoLayout == null) {
            notifyError();
            return;
        }
        // The previous stream is stopped without clearing mCurrentUrl, which is overwritten below
        // once a player is known to exist.
        stopInternal(false);
        ensurePlayer();
        if (mMediaPlayer == null) {
            notifyError();
            return;
        }
        mCurrentUrl = url;
        Media media = new Media(mLibVlc, Uri.parse(url));
        // Hardware decoding is enabled but not forced, so LibVLC may fall back to software
        // decoding.
        media.setHWDecoderEnabled(true, false);
        mMediaPlayer.setMedia(media);
        // The local Media reference is released right after being handed to the player.
        media.release();
        mMediaPlayer.play();
    }

    public void stop() {
        stopInternal(true);
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void release() {
        // Order matters: stop first, then detach views and release the player, and only then
        // release the LibVLC instance that created it.
        stopInternal(true);
        if (mMediaPlayer != null) {
            mMediaPlayer.detachViews();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mLibVlc != null) {
            mLibVlc.release();
            mLibVlc = null;
        }
        mVideoLayout = null;
        mCurrentUrl = null;
    }

    private void ensurePlayer() {
        if (mLibVlc == null || mMediaPlayer == null) {
            ArrayList<String> args = new ArrayList<>();
            args.add("--network-caching=1000");
            args.add("--live-caching=1000");
            mLibVlc = new LibVLC(mContext, args);
            mMediaPlayer = new MediaPlayer(mLibVlc);
            // Playing maps to onPlaying, EncounteredError maps to onError, and both end of stream
            // and stop map to onStopped. mListener is read when each event arrives, so a listener
            // set later still gets events.
            mMediaPlayer.setEventListener(event -> {
                switch (event.type) {
                    case MediaPlayer.Event.Playing:
                        if (mListener != null) {
                            mListener.onPlaying();
                        }
                        break;
                    case MediaPlayer.Event.EncounteredError:
                        if (mListener != null) {
                            mListener.onError();
                        }
                        break;
                    case MediaPlayer.Event.EndReached:
                    case MediaPlayer.Event.Stopped:
                        if (mListener != null) {
                            mListener.onStopped();
                        }
                        break;
                    default:
                        break;
                }
            });
        }
    }

    private void stopInternal(boolean clearCurrentUrl) {
        // stop is sent whenever a player exists, so a stream still opening or paused is stopped too.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        if (clearCurrentUrl) {
            mCurrentUrl = null;
        }
    }

    private void notifyError() {
        if (mListener != null) {
            mListener.onError();
        }
    }

    public interface Listener {
        void onPlaying();

        void onError();

        void onStopped();
    }
}
