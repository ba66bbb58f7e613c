/*
 * String keys for passing values between screens as Intent extras; each key's value is the same
 * text as its constant name.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.helper;

/**
 * Intent extra 键。
 */
public class ConstantsFamily {
    public static final String INTENT_ID = "INTENT_ID";
    public static final String INTENT_NAME = "INTENT_NAME";
    public static final String INTENT_COUNTRY = "INTENT_COUNTRY";
    public static final String INTENT_PROVINCES = "INTENT_PROVINCES";
    public static final String INTENT_CITY = "INTENT_CITY";
    public static final String INTENT_FAMILY = "INTENT_FAMILY";
    public static final String INTENT_ADDRESS = "INTENT_ADDRESS";
    public static final String INTENT_VALUE = "INTENT_VALUE";
    public static final String INTENT_ARRAY = "INTENT_ARRAY";
}
