/*
 * Reports to an implementer how much of one device's file has been received.
 */
package com.xc.august.ipc.bean

interface XCFileReceiveInterface {
    /**
     * 文件接收速率
     */
     fun fileReceiveRateCallback(did:String, fileid:Long, recvsize:Long)
}
