/*
 * Result envelope that pairs a response code with a typed payload; only code 0 counts as success.
 */
package com.norvidor.ble.fastcon.light.ui.yttnlock.lib.model;

/**
 * 网络请求结果数据
 */
public class Response<T> {

    /**
     * 接口自定义返回码
     */
    public int code;
    
    /**
     * 返回数据
     */
    public T data;
    
    
    /**
     * 判断网络请求结果数据（逻辑）是否成功
     */
    public boolean isSuccess() {
        return code == 0;
    }

}
