/*
 * Thin wrapper that forwards calls to objects from the user package. One shared LocalConnData
 * takes the device settings, JSON encoding and decoding, and small-packet calls, and a UserXcpp
 * does encode and decode. XsppDpcmd and Binpkt objects are created on demand. Every xspp method
 * except checkXsppDpcmd and createXsppDpcmd uses !! on xsppDpcmd, so one of those two must run
 * first or a NullPointerException is thrown. In the same way, createBinpkt must come before
 * setRul, unpack and parseBitByIdx.
 */
package com.xc.august.ipc.ble

import user.Binpkt
import user.LocalConnData
import user.User
import user.UserXcpp
import user.XsppDpcmd

/**
 * @Description:蓝牙相关的util
 */
class BleUtil {
  val localConnData = LocalConnData()
  val socket = UserXcpp()
  var binpkt: Binpkt? = null
  var xsppDpcmd: XsppDpcmd? = null
  fun setDevice(did: String, salt: String, sCode: String) =
    localConnData.setDevice(did, salt, sCode)

  fun setDeviceFromString(config: String) =
    localConnData.setDeviceFromString(config)

  fun encodeFromJSON(json: String): ByteArray = localConnData.encodeFromJSON(json)

  fun decodeToJSON(bytes: ByteArray): String = localConnData.decodeToJSON(bytes)

  /**
   * The mtu, which defaults to 20, is widened to Long for the call, and the returned total is
   * narrowed to Int.
   */
  fun packetGetTotal(bytes: ByteArray, mtu: Int = 20) =
    localConnData.smallPacketGetTotal(bytes, mtu.toLong()).toInt()

  fun packetSplit(bytes: ByteArray, index: Int, mtu: Int = 20): ByteArray =
    localConnData.smallPacketSplitByIdx(bytes, mtu.toLong(), index.toLong())

  fun packetClear() = localConnData.smallPacketClear()

  fun packetPut(bytes: ByteArray) = localConnData.smallPacketPut(bytes)

  fun packPack(): ByteArray = localConnData.smallPacketPack()

  fun encode(json: String): ByteArray = socket.encode(json)

  fun decode(bytes: ByteArray): String = socket.decode(bytes)

  fun checkXsppDpcmd(modelCode: String, count: String) {
    // If the field is null, a new XsppDpcmd is built. Otherwise the same instance is cleared and
    // given the new model code and count.
    xsppDpcmd.apply {
      if (this == null) {
        createXsppDpcmd(modelCode, count)
      } else {
        xsppClearData()
        xsppSetModelcodeAndCount(modelCode, count)
      }
    }
  }

  fun createXsppDpcmd(modelCode: String, count: String) {
    xsppDpcmd = XsppDpcmd(modelCode, count)
  }

  fun xsppDPEncode(json: String): ByteArray = xsppDpcmd!!.xsppDPEncode(json)

  fun xsppDPEncodeBybin(data: ByteArray): ByteArray =
    xsppDpcmd!!.xsppDPEncodeBybin(data)

  fun xsppPutData(data: ByteArray) = xsppDpcmd!!.putData(data)

  fun xsppGetDpcmd() = xsppDpcmd!!.dpcmd

  fun xsppSetModelcodeAndCount(modelCode: String, count: String) =
    xsppDpcmd!!.setModelcodeAndCount(modelCode, count)

  fun xsppClearData() = xsppDpcmd!!.clearData()

  fun xsppDebug(): String = xsppDpcmd!!.debug()
  fun createBinpkt() {
    binpkt = User.newBinpkt()
  }

  fun setRul(rules: String) {
    binpkt!!.setRules(rules)
  }

  fun unpack(data: ByteArray): String = binpkt!!.unpack(data)

  fun parseBitByIdx(idx: Long): ByteArray = binpkt!!.parseBitByIdx(idx)
}
