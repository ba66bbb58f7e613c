/*
 * Tells whether a device's factory code equals CODE_MG (17); a null device gives false.
 */
package com.norvidor.ble.fastcon.light.helper;

import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;

public class FactoryCodeHelper {

    public static final int CODE_MG = 17;

    public static boolean isMg(DeviceInfo devInfo) {
        if (devInfo == null) {
            return false;
        }
        return devInfo.getFactoryCode() == CODE_MG;
    }

}
