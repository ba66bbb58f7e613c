package com.fenrofen.sdk.callback;

/** Result callback that hands back one parsed model of type T. */
public interface IBaseModelCallback<T> {
    void onSuccess(T t);

    void onFailed(int code, String msg);
}
