/*
 * Provides getRealUrl, which returns its argument as given, and a private helper that reads a
 * named field from a class through reflection.
 */
package com.fenrofen.sdk.common;

import com.fenrofen.sdk.RequestManager;

import java.lang.reflect.Field;

public class ServerUrlUtils {
    /**
     * Scans declared fields only, so inherited fields are never found. Returns the matching
     * field's value, or null when no name matches or get throws IllegalAccessException.
     */
    private static Object getFieldValueByObject(Class cl, String fieldName) {
        Field[] fields = cl.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().equals(fieldName)) {
                try {
                    return field.get(cl);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String getRealUrl(String url) {
        String baseUrl = RequestManager.baseUrl;
        return url;
    }
}
