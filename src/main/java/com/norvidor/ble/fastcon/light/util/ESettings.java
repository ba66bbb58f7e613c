/*
 * Holds process-wide static settings: a storage root path plus panel, status bar and navigation
 * bar sizes.
 */
package com.norvidor.ble.fastcon.light.util;

/**
 * 系统相关
 */
public class ESettings {

    //存储根目录
    public static String BASE_PATH;

    //面板宽高
    public static int P_WIDTH = 0;
    public static int P_HEIGHT = 0;

    //底部、顶部通知栏
    public static int STATUS_HEIGHT = 0;
    public static int NAVIGATION_HEIGHT = 0;

}
