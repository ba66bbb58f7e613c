/*
 * Result pairing the base status fields with one BLQueryGroupIRCodeInfo, which stays null until
 * setInfo.
 */
package cn.com.broadlink.ircode.result;

import cn.com.broadlink.base.BLBaseResult;

public class BLQueryGroupIRCodeInfoResult extends BLBaseResult {
    private BLQueryGroupIRCodeInfo info;

    public BLQueryGroupIRCodeInfo getInfo() {
        return info;
    }

    public void setInfo(BLQueryGroupIRCodeInfo info) {
        this.info = info;
    }
}
