package com.fenrofen.sdk;

import app.http.RequestParams;

/**
 * 参数构建工具，用于创建包含两个参数的 RequestParams 对象。
 */
public abstract class ParamsBuilder {

    /**
     * 构建两个参数的 RequestParams 对象。
     *
     * @param key1 第一个参数的键名
     * @param val1 第一个参数的值
     * @param method 传给 RequestParams 构造函数的整数
     * @param key2 第二个参数的键名
     * @param val2 第二个参数的值
     * @return 配置完成的 RequestParams 对象
     */
    public static RequestParams buildParams(String key1, String val1, int method, String key2, String val2) {
        // The integer goes straight to the RequestParams constructor; this class gives it no
        // meaning of its own.
        RequestParams params = new RequestParams(method);
        // key1 is put before key2. If both keys are equal, the outcome depends on how putParam
        // handles a repeated key.
        params.putParam(key1, val1);
        params.putParam(key2, val2);
        return params;
    }
}
