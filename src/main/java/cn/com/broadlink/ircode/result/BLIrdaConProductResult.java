/*
 * Result wrapping a BLIrdaConProduct description alongside the base status fields; irdaInfo stays
 * null until set.
 */
package cn.com.broadlink.ircode.result;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.blirdaconlib.BLIrdaConProduct;

public class BLIrdaConProductResult extends BLBaseResult {
    private BLIrdaConProduct irdaInfo;

    public BLIrdaConProduct getIrdaInfo() {
        return irdaInfo;
    }

    public void setIrdaInfo(BLIrdaConProduct irdaInfo) {
        this.irdaInfo = irdaInfo;
    }
}
