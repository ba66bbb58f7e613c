/*
 * Keeps the command being edited in one static field shared across pages. getCurEditInfo creates
 * an empty one on first use or after clear, and setCurEditInfo replaces it.
 */
package com.norvidor.ble.fastcon.light.ui.personalcmd.helper;

import com.norvidor.ble.fastcon.light.ui.personalcmd.bean.PersonalizedCmdInfo;

/**
 * 个性化指令编辑流程中跨页面共享的静态缓存。
 */
public class PersonalizedCmdCacheHelper {

    private static PersonalizedCmdInfo sCurEditInfo;

    public static PersonalizedCmdInfo getCurEditInfo() {
        if (sCurEditInfo == null) {
            sCurEditInfo = new PersonalizedCmdInfo();
        }
        return sCurEditInfo;
    }

    public static void setCurEditInfo(PersonalizedCmdInfo info) {
        sCurEditInfo = info;
    }

    public static void clear() {
        sCurEditInfo = null;
    }
}
