/*
 * Callback given a uid and a did; it returns nothing.
 */
package com.xc.august.ipc.bean

interface XCConnectStateInterface {
    fun connCallback(uid: String, did: String)
}
