/*
 * Abstract type combining seven callback interfaces, adding no members of its own.
 */
package com.xc.august.ipc.bean

abstract class XCCallbackInterface : XCPushInterface, XCFileReceiveInterface,
    XCStorageFormatRateInterface, XCFirmwareRateInterface, XCCmdInterface,
    XCCustomerInterface, XCFileInterface
