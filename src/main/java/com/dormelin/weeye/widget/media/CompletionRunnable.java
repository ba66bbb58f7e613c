/*
 * Posted for player event 1. It casts completionListener to IjkVideoViewCompletionListener, so any
 * other listener type throws ClassCastException and a null listener throws NullPointerException.
 */
package com.dormelin.weeye.widget.media;

public final class CompletionRunnable implements Runnable {
    public final FfplayMediaPlayer owner;

    public CompletionRunnable(FfplayMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ((IjkVideoViewCompletionListener) this.owner.completionListener).onCompletion();
    }
}
