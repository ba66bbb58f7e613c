/*
 * Runnable that reports a random outcome to an IResultCallback: either success, or an error with
 * code 1 whose message joins id, a fixed text and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

import java.util.Random;

// Random result task

public final class FakeResultTask implements Runnable {
    public final IResultCallback callback;
    public final String id;
    public final String message;

    public FakeResultTask(String id, String message, IResultCallback resultCallback) {
        this.callback = resultCallback;
        this.id = id;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // nextInt(5) gives 0 to 4, and only 1 and 3 are odd, so success comes 2 times in 5.
        if ((new Random().nextInt(5) & 1) == 1) {
            this.callback.onSuccess();
        } else {
            this.callback.onError(1, this.id + " 未实现 " + this.message);
        }
    }
}
