/*
 * Reads device facts from version-1 advertisement reserved bytes. The first three bytes are
 * decoded as a string and mapped to a type or series id; bits of byte 3 mark supported features. A
 * null device, null ad, any other version or an exception yields -1 or false.
 */
package com.fenrofen.sdk.ble;

import com.fenrofen.ble.MrNativeBleAd;

public class FenrofenBleDeviceUtils {
    public static int getDeviceType(FenrofenBleDevice device) {
        if (device != null && device.getAd() != null) {
            MrNativeBleAd ad = device.getAd();
            // Only version 1 ads are read; for any other version the method falls through to -1.
            if (ad.getVersion() == 1) {
                byte[] reserved = ad.getReserved();
                try {
                    //保留字段前3字节
                    return DeviceSeriesTypeHelper.getDeviceTypeId(new String(reserved, 0, 3));
                } catch (Exception e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    public static int getdeviceTypeSeriesId(FenrofenBleDevice device) {
        if (device != null && device.getAd() != null) {
            MrNativeBleAd ad = device.getAd();
            if (ad.getVersion() == 1) {
                byte[] reserved = ad.getReserved();
                try {
                    // Same three-byte key as getDeviceType, looked up as a series id instead.
                    return DeviceSeriesTypeHelper.getDeviceSeriesId(new String(reserved, 0, 3));
                } catch (Exception e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    public static boolean isSupportBase(FenrofenBleDevice device) {
        if (device != null && device.getAd() != null) {
            MrNativeBleAd ad = device.getAd();
            if (ad.getVersion() == 1) {
                byte[] reserved = ad.getReserved();
                try {
                    //保留字段第4字节的第7位
                    if ((reserved[3] >> 7 & 1) == 1) {
                        return true;
                    }
                } catch (Exception e) {}
            }
        }
        return false;
    }

    public static boolean isSupportDHCP(FenrofenBleDevice device) {
        if (device != null && device.getAd() != null) {
            MrNativeBleAd ad = device.getAd();
            if (ad.getVersion() == 1) {
                byte[] reserved = ad.getReserved();
                try {
                    //保留字段第4字节的第5位
                    if ((reserved[3] >> 5 & 1) == 1) {
                        return true;
                    }
                } catch (Exception e) {}
            }
        }
        return false;
    }
}
