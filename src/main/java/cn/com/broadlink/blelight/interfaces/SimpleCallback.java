/*
 * Generic one-method callback that passes a single value of type T.
 */
package cn.com.broadlink.blelight.interfaces;

/**
 * Simple callback.
 * */
public interface SimpleCallback<T> {

    void onCallback(T type);
}
