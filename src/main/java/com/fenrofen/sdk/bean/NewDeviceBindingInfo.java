/*
 * Public pair of one snNum plus a list of snNums; neither field is initialized.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class NewDeviceBindingInfo {
    public String snNum;//认证设备的snNum
    public List<String> bindSnNums;//即被绑定的socBell的snNum 集合
}
