/*
 * A generic one-method listener that receives a single value of type T.
 */
package cn.com.broadlink.bleconfig.interfaces;

public interface SimpleCallback<T> {
    void onCallback(T data);
}
