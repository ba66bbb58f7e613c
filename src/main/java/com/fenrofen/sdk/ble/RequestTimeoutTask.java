/*
 * Runs when a request's 6 s wait ends. It fails the request only if it can still remove the map
 * entry, so a request whose entry was already removed gets no timeout callback.
 */
package com.fenrofen.sdk.ble;

/**
 * 请求超时任务 <br>
 * 6秒后检查请求是否超时并清理 <br>
 */
public final class RequestTimeoutTask implements Runnable {

    public final RequestTimeoutCallback owner;
    public final long requestId;

    public RequestTimeoutTask(RequestTimeoutCallback owner, long requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        RequestTimeoutCallback old = owner.common.requestCallbackMap.remove(requestId);
        if (null != old) {
            owner.handleFailure(-1, "ble no response! " + owner.cmd);
        }
    }
}
