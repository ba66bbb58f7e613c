/*
 * Runnable that reports success or failure to an IResultCallback at random, each with an even
 * chance. A failure uses code 1 and a message of text, a fixed text and flag.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

import java.util.Random;

public final class RandomResultTask implements Runnable {
    public final IResultCallback callback;
    public final int flag;
    public final String text;

    public RandomResultTask(int flag, String id, IResultCallback resultCallback) {
        this.callback = resultCallback;
        this.text = id;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (new Random().nextBoolean()) {
            this.callback.onSuccess();
        } else {
            this.callback.onError(1, this.text + " 未实现 " + this.flag);
        }
    }
}
