package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;

public class UserIdDebugPrinter {
    public static String printUserId(UserInfo userInfo, Object obj, PrintStream printStream, HashMap hashMap, String str) { return null; }
}
