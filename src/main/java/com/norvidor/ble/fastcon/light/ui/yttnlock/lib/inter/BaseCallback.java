/*
 * Generic single-method callback that hands one value of type T to its listener.
 */
package com.norvidor.ble.fastcon.light.ui.yttnlock.lib.inter;

/**
 * 基本回调
 */
public interface BaseCallback<T> {

    void callback(T tData);

}
