/*
 * Integer codes for device protocol kinds: WIFI is 1 and VIRTUAL is 8.
 */
package cn.com.broadlink.sdk.constants.controller;

public class BLDevProtocol {
    public static final int VIRTUAL = 8;
    public static final int WIFI = 1;
}
