/*
 * One no-argument action that callers run through execute.
 */
package com.fenrofen.sdk;

public interface ActionCallback {
    void execute();
}
