/*
 * Joins a list of strings, or an array of objects, with a delimiter. A null collection gives "",
 * and a null delimiter means no delimiter.
 */
package com.autonavi.aps.protocol.aps.common.util;

import java.util.List;

public class StringUtils {

    public static String join(List<String> tokens, String delimiter) {
        if (tokens == null) {
            return "";
        }

        if (delimiter == null) {
            delimiter = "";
        }

        StringBuilder result = new StringBuilder();

        if (tokens.size() > 0) {
            result.append(tokens.get(0));
        }

        for (int i = 1; i < tokens.size(); i++) {
            String s = tokens.get(i);

            // Nulls after the first token become empty strings, so ["a", null, "c"] joined with
            // "," gives "a,,c", and the delimiter always appears size minus one times.
            if (s == null) {
                s = "";
            }

            result.append(delimiter).append(s);
        }

        return result.toString();
    }

    public static String joinObjects(Object[] tokens, String delimiter) {
        if (tokens == null) {
            return "";
        }

        if (delimiter == null) {
            delimiter = "";
        }

        StringBuilder result = new StringBuilder();

        if (tokens.length > 0) {
            result.append(tokens[0]);
        }

        for (int i = 1; i < tokens.length; i++) {
            Object s = tokens[i];

            // Non-null objects are appended through their toString, and nulls after the first are
            // written as empty.
            if (s == null) {
                s = "";
            }

            result.append(delimiter).append(s);
        }

        return result.toString();
    }

}
