package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;

import java.io.PrintStream;
import java.util.Map;

public abstract class UserIdLogger {
    /**
     * Appends the user ID to the builder and prints it, stores it in the map
     * under the given key, and returns the country code.
     */
    public static String putUserIdAndGetCountryCode(UserInfo userInfo, StringBuilder sb,
                                                    PrintStream console, Map map,
                                                    String userIdKey) {
        // The builder is changed in place by append, so the caller's builder keeps the appended
        // id.
        console.println(sb.append(userInfo.getUserID()).toString());

        // The map stores the id as a string, whatever type getUserID returns.
        String userIdStr = String.valueOf(userInfo.getUserID());
        map.put(userIdKey, userIdStr);

        return userInfo.getCountryCode();
    }
}
