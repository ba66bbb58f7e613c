package com.fenrofen.sdk;

public class RequestCallback {
    public RequestCallback(CloudRecordManager cloudRecordManager, int[] ints, boolean[] booleans, ObservableEmitter<Object> observableEmitter) {}
}
