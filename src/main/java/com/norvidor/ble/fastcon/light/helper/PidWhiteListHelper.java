/*
 * Limits and remaps product ids using a JSON list compiled into BuildConfig. Both methods parse
 * that list lazily into sCache. With no list, or after a failed parse, every pid is accepted and
 * maps to itself, and the parse is tried again on the next call.
 */
package com.norvidor.ble.fastcon.light.helper;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.BuildConfig;

import java.util.List;

public class PidWhiteListHelper {

    private static List<PidBean> sCache;

    /**
     * With a parsed list, a pid is accepted only if some entry has the same pid, so an empty list
     * rejects all.
     */
    public static boolean canAdd(int pid) {
        if (BuildConfig.PID_WHITE_LIST != null) {
            if (sCache == null) {
                try {
                    sCache = JSON.parseArray(BuildConfig.PID_WHITE_LIST, PidBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (sCache != null) {
                for (PidBean bean : sCache) {
                    if (bean.pid == pid) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the bl_pid of the first entry whose pid matches, and otherwise returns the pid
     * unchanged.
     */
    public static int getBLPid(int pid) {
        if (BuildConfig.PID_WHITE_LIST != null) {
            if (sCache == null) {
                try {
                    sCache = JSON.parseArray(BuildConfig.PID_WHITE_LIST, PidBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (sCache != null) {
                for (PidBean bean : sCache) {
                    if (bean.pid == pid) {
                        return bean.bl_pid;
                    }
                }
                return pid;
            }
        }
        return pid;
    }

    private static class PidBean {
        public int pid;
        public int bl_pid;

        public PidBean() {
        }
    }

}
