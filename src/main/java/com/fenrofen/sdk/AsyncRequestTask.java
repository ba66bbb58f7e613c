package com.fenrofen.sdk;

public class AsyncRequestTask {
    public AsyncRequestTask(ErrorCallbackForwarder errorCallbackForwarder) {}
    public AsyncRequestTask(StatusFailureForwarder statusFailureForwarder) {}
    public AsyncRequestTask(StreamFailureForwarder streamFailureForwarder) {}
    public AsyncRequestTask(StringErrorBridge stringErrorBridge) {}
    public AsyncRequestTask(SyncFailureForwarder syncFailureForwarder) {}
    public static String execute(Void[] voids) { return null; }
}
