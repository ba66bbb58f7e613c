/*
 * Plain holder for one entry of the array that FenrofenMediaUtil.parseMrAvAlarmImages returns.
 */
package com.dormelin.utils;

public class MrNativeAlarmImage {
    public boolean isAlarmSource;
    public int sourceValue;
    public byte[] data;
}
