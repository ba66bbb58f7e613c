package com.fenrofen.sdk.bean;

import java.util.List;
import java.util.Map;

public class CameraIotsInfo {
    private List dpGetParas;
    private Map<String, Object> dpSetParas;
    private int iotType;
    private String sn;
    private String thingName;
    public Map<String, Object> getDpSetParas() { return dpSetParas; }
    public int getIotType() { return iotType; }
    public String getSn() { return sn; }
    public String getThingName() { return thingName; }
    public void setDpGetParas(List dpGetParas) { this.dpGetParas = dpGetParas; }
    public void setIotType(int iotType) { this.iotType = iotType; }
    public void setSn(String sn) { this.sn = sn; }
    public void setThingName(String thingName) { this.thingName = thingName; }
    public String toGetParasString() {
        return dpGetParas == null ? "" : android.text.TextUtils.join(",", dpGetParas);
    }
}
