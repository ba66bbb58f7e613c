package com.fenrofen.sdk.ble;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Automatically try again, at most once
 */
public final class RetryTransformer implements Function {
    /**
     * Current retry count
     */
    public int retryCount = 0;

    @Override
    public final Observable apply(Object observable) {
        return ((Observable) observable).flatMap(new RetryHandler(this));
    }
}
