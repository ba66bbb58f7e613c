/*
 * Base RxJava subscriber that logs errors under tag "msg" and ignores completion.
 */
package com.xc.august.ipc.util

import android.util.Log
import io.reactivex.subscribers.DisposableSubscriber

abstract class IpcSubscriber<T> : DisposableSubscriber<T>() {
    override fun onError(e: Throwable) {
        Log.e("msg", e.toString())
    }

    override fun onComplete() {
    }
}
