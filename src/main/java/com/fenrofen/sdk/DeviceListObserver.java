package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.RequestResult;
import com.fenrofen.sdk.callback.IDevListCallback;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Receives the merged device-list result and hands the device or the error to the callback. */
public final class DeviceListObserver implements Observer<Object> {
    public final CloudRecordManager manager;
    public final IDevListCallback callback;

    public DeviceListObserver(CloudRecordManager manager, IDevListCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Held where the manager keeps its other device-list subscription (the family list).
        manager.batchDisposable = d;
    }

    @Override
    public void onNext(Object o) {
        RequestResult result = (RequestResult) o;
        if (result.isSuccess()) {
            callback.onSuccess(result.getFenrofenDevice());
        } else {
            callback.onError(result.getResultCode(), result.getErrorMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(-1, String.valueOf(e.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
