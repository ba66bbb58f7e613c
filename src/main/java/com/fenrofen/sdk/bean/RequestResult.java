package com.fenrofen.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class RequestResult {
    private List deviceList;
    private String errorMsg;
    private List familyList;
    private FenrofenDevice fenrofenDevice;
    private String result;
    private int resultCode;
    private boolean success;
    public String getDeviceList() { return null; }
    public String getErrorMsg() { return errorMsg; }
    public FenrofenDevice getFenrofenDevice() { return fenrofenDevice; }
    public String getResultCode() { return null; }
    public boolean isSuccess() { return success; }
    public void setDeviceList(ArrayList arrayList) {}
    public void setDeviceList(List deviceList) { this.deviceList = deviceList; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public void setFamilyList(List familyList) { this.familyList = familyList; }
    public void setFenrofenDevice(FenrofenDevice fenrofenDevice) { this.fenrofenDevice = fenrofenDevice; }
    public void setResult(String result) { this.result = result; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
    public void setSuccess(boolean success) { this.success = success; }
}
