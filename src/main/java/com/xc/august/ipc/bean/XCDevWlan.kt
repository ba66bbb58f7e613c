/*
 * Immutable data class pairing an ssid and pwd, with generated equals and copy.
 */
package com.xc.august.ipc.bean

data class XCDevWlan(val ssid: String, val pwd: String)
