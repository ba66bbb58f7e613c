package com.dormelin.weeye.widget.media;

/**
 * Delivers the prepared notice on the main thread, once the caller of prepareAsync has returned.
 */
public final class PreparedRunnable implements Runnable {
    public final FfplayMediaPlayer owner;

    public PreparedRunnable(FfplayMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.preparedListener != null) {
            owner.preparedListener.onPrepared(owner);
        }
    }
}
