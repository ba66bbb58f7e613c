/*
 * Tests whether a value's string form is made only of the ASCII digits 0 to 9.
 */
package com.norvidor.ble.fastcon.light.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串相关
 */
public class EStringUtils {



    /**
     * 判断是否只由数字组成（空串也返回 true）
     */
    public static boolean isNumber(Object value){
        // The pattern uses *, so an empty string matches, while a null value becomes the text
        // "null" and fails.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(String.valueOf(value));
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }
}
