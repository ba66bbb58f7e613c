/*
 * A generic single-method callback that takes a value and returns a boolean.
 */
package com.norvidor.ble.fastcon.light.bean;

public interface SimpleCallback<T> {
    boolean onCallback(T t);
}
