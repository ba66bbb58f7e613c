package com.fenrofen.sdk.ble;

import com.fenrofen.sdk.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * retryWhen handler that allows one retry after a 1-second delay, then emits an error.
 */
public final class RetryHandler implements Function {
    public final RetryTransformer retryState;

    public RetryHandler(RetryTransformer retryState) {
        this.retryState = retryState;
    }

    @Override
    public final Observable apply(Object object) {
        Throwable throwable = (Throwable) object;
        // The count lives in the shared RetryTransformer, so it carries across every error on that
        // stream.
        retryState.retryCount++;
        if (retryState.retryCount <= 1) {
            Logger.i("ble-log", "retry---");
            // Retry after a one second delay
            return Observable.timer(1000, TimeUnit.MILLISECONDS);
        }
        // If the specified number of retries is exceeded, an error is emitted
        Logger.i("ble-log", "retry---over");
        // The final error keeps the last error message.
        return Observable.error(new Throwable("try over! last msg: " + throwable.getMessage()));
    }
}
