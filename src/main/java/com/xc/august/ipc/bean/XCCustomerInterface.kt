/*
 * Callback taking a device id and raw body bytes, returning a non-null XCCustom.
 */
package com.xc.august.ipc.bean

interface XCCustomerInterface {
    fun customerCallback(did: String, body: ByteArray): XCCustom
}
