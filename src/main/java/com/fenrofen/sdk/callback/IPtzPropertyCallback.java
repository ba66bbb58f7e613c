/*
 * Delivers the PtzDTO nested in PrefabricationPointBean as the result of PTZ property calls.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.PrefabricationPointBean;

/**
 * 设置、获取步距转速回调
 */
public interface IPtzPropertyCallback extends ICallBack{
    void onSuccess(PrefabricationPointBean.PtzDTO ptz);
}
