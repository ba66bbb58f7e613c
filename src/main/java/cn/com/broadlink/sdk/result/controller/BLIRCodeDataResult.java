package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

/** One IR code as hex text. */
public class BLIRCodeDataResult extends BLBaseResult {

    private String ircode;

    public String getIrcode() {
        return ircode;
    }

    public void setIrcode(String ircode) {
        this.ircode = ircode;
    }
}
