package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

/** An AC code file's profile (temperature range, modes, speeds...) as JSON text. */
public class BLIRCodeInfoResult extends BLBaseResult {

    private String infomation;

    public String getInfomation() {
        return infomation;
    }

    public void setInfomation(String infomation) {
        this.infomation = infomation;
    }
}
