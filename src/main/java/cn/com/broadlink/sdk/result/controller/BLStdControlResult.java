package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

/** Answer of a standard device control. */
public class BLStdControlResult extends BLBaseResult {
}
