/*
 * Supplies an RxJava source that, on subscription, emits one RequestResult marked successful and
 * carrying an empty device list.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.RequestResult;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EmptyDeviceListObservable implements ObservableOnSubscribe<RequestResult> {
    public final CloudRecordManager recordManager;
    public final Object request;

    public EmptyDeviceListObservable(CloudRecordManager recordManager, Object request) {
        this.recordManager = recordManager;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        RequestResult result = new RequestResult();
        // Either branch yields a successful result with a new empty ArrayList; the else branch
        // builds it by copying Collections.emptyList, so in both cases callers get a list they can
        // add to.
        if(FenrofenSmartSdk.partnerId.equals("39")) {
            result.setSuccess(true);
            result.setDeviceList(new ArrayList());
            emitter.onNext(result);
        } else {
            List devices = Collections.emptyList();
            result.setSuccess(true);
            result.setDeviceList(new ArrayList(devices));
            emitter.onNext(result);
        }

    }
}
