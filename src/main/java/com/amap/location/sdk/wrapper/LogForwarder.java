/*
 * Passes e, s, i and w log calls unchanged to the logger fixed at construction and drops every
 * debug call, so d output never reaches it.
 */
package com.amap.location.sdk.wrapper;

import com.amap.location.support.log.ILog;

public class LogForwarder implements ILog {

    private final ILog target;

    public LogForwarder(ILog target) {
        this.target = target;
    }

    @Override
    public void e(String module, String message) {
        target.e(module, message);
    }

    @Override
    public void s(String module, String tag, String message) {
        target.s(module, tag, message);
    }

    @Override
    public void i(String module, String message) {
        target.i(module, message);
    }

    @Override
    public void d(String module, String message) {

    }

    @Override
    public void w(String module, String message) {
        target.w(module, message);
    }
}
