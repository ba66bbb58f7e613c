/*
 * Pairs a did string with a BLStdData payload. The constructor routes both through the public
 * setters, so either value can be replaced after construction.
 */
package com.norvidor.ble.fastcon.light.fenrofen.event;

import cn.com.broadlink.sdk.data.controller.BLStdData;

/**
 * 设备刷新通知事件
 */
public class OnDeviceRefreshEvent {

    private String did;
    private BLStdData data;

    public OnDeviceRefreshEvent(String did, BLStdData data) {
        this.setDid(did);
        this.setData(data);
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public BLStdData getData() {
        return data;
    }

    public void setData(BLStdData data) {
        this.data = data;
    }
}
