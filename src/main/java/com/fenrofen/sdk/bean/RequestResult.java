package com.fenrofen.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class RequestResult {
    private List<CameraInfo> deviceList;
    private String errorMsg;
    private List<FenrofenFamily> familyList;
    private FenrofenDevice fenrofenDevice;
    private String result;
    private int resultCode;
    private boolean success;
    public List<CameraInfo> getDeviceList() { return deviceList; }
    public String getErrorMsg() { return errorMsg; }
    public List<FenrofenFamily> getFamilyList() { return familyList; }
    public String getResult() { return result; }
    public FenrofenDevice getFenrofenDevice() { return fenrofenDevice; }
    public int getResultCode() { return resultCode; }
    public boolean isSuccess() { return success; }
    public void setDeviceList(List<CameraInfo> deviceList) { this.deviceList = deviceList; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public void setFamilyList(List<FenrofenFamily> familyList) { this.familyList = familyList; }
    public void setFenrofenDevice(FenrofenDevice fenrofenDevice) { this.fenrofenDevice = fenrofenDevice; }
    public void setResult(String result) { this.result = result; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
    public void setSuccess(boolean success) { this.success = success; }
}
