/*
 * Callback that receives each XCPush handed to an implementer.
 */
package com.xc.august.ipc.bean

interface XCPushInterface {
    fun pushCallback(push: XCPush)
}
