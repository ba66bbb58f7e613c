/*
 * Single-method callback that passes one value of type T to its receiver.
 */
package cn.com.broadlink.blelight.bean;

/**
 * 通用的回调接口
 */
public interface SimpleCallback<T> {
    void onCallback(T t);
}
