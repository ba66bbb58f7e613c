package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;

import java.io.PrintStream;

public abstract class UserTokenAppender {
    /**
     * Appends the user token to the builder, prints it, and returns a new builder
     * starting with the given text.
     */
    public static StringBuilder appendUserToken(UserInfo userInfo, StringBuilder sb, PrintStream console, String prefix) {
        String userToken = userInfo.getUserToken();
        // The caller's builder is changed in place; the returned builder is a fresh one.
        console.println(sb.append(userToken).toString());
        return new StringBuilder(prefix);
    }
}
