/*
 * A Runnable that, when run, passes the stored value to onSuccess of the listener held by the
 * given StartRecordPlayerListener. The notification therefore happens on whichever thread executes
 * it.
 */
package com.fenrofen.sdk;

public final class SuccessDispatchTask implements Runnable {
    public final String value;
    public final StartRecordPlayerListener holder;

    public SuccessDispatchTask(StartRecordPlayerListener holder, String value) {
        this.value = value;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.listener.onSuccess(value);
    }
}
