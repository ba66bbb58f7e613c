package com.fenrofen.sdk.ble.callback;

/**
 * Receives heart rate and breathing rate data points as one string; the parsing is left to the
 * implementer.
 */
public interface FenrofenBleDpUploadListener extends FenrofenBleCommonDataListener {

    /**
     * 虚拟席子心率 和呼吸率dp点上报
     *
     * @param data 虚拟席子心率 和 呼吸率
     */
    void onDpDataUpload(String data);

}
