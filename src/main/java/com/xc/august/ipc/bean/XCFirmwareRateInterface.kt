package com.xc.august.ipc.bean

interface XCFirmwareRateInterface {
    /**
     * 推送当前设备升级进度
     * @param did 设备id
     * @param channel 通道号
     * @param rate 升级百分比
     */
     fun rateCallback(did:String, channel:Int, rate:Int)
}
