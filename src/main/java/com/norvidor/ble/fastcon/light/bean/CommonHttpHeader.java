/*
 * Each new instance captures the stored language, the fixed system name "Android" and the current
 * Unix time in seconds as a string.
 */
package com.norvidor.ble.fastcon.light.bean;

import com.norvidor.ble.fastcon.light.helper.StorageHelper;

public class CommonHttpHeader {
    public String language = StorageHelper.readLang();
    public String system = "Android";
    public String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
}
