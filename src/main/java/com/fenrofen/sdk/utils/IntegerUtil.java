/*
 * Returns bit index of an int as 0 or 1, e.g. 6, index 1 gives 1.
 */
package com.fenrofen.sdk.utils;

public class IntegerUtil {

    public static int getIntegerBitValue(int dateValue,int index) {
        return (dateValue >> index) & 1;
    }
}
