package com.xc.august.ipc.bean

interface XCFileInterface {

    /**
     * 服务端传递的数据
     * @param did 设备id
     * @param fileId 文件ID
     * @param offsfileCallbacket 文件偏移量
     * @param body 数据字节
     */
     fun fileCallback(did:String, fileId:Long, offsfileCallbacket:Long, body:ByteArray)
}
