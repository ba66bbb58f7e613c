package com.norvidor.ble.fastcon.light.util.rxjava;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a Single's work on the IO scheduler and delivers its result on the main thread.
 */
public final class RxThreadSwitcher {
    private RxThreadSwitcher() {
    }

    public static <T> SingleTransformer<T, T> switchSingle() {
        return new SingleTransformer<T, T>() {
            @Override
            public SingleSource<T> apply(Single<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
