/*
 * Delivers preset points as an ArrayList of PrefabricationPointBean entries on success.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.PrefabricationPointBean;

import java.util.ArrayList;

/**
 * 获得预置点列表回调
 */
public interface IGetPresetListListCallback extends ICallBack{
    void onSuccess(ArrayList<PrefabricationPointBean> presetList);
}
