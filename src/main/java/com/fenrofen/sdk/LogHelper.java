package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

/**
 * 日志辅助类
 */
public abstract class LogHelper {

    /** Logs prefix + message under tag. */
    public static void logMessage(String prefix, String message, String tag) {
        Logger.i(tag, prefix + message);
    }

    public static void log(String prefix, String message, String tag) {
        logMessage(prefix, message, tag);
    }
    
    /**
     * 格式化日志并创建新的 StringBuilder
     * 
     * @param prefix 日志前缀
     * @param message 中间消息
     * @param value 数值
     * @param suffix 日志后缀
     * @param tag 日志标签
     * @return 新的 StringBuilder 实例
     */
    public static StringBuilder logAndCreateBuilder(String prefix, String message, 
            int value, String suffix, String tag) {
        StringBuilder builder = new StringBuilder();
        // Appends in the order prefix, message, suffix, value: for example "a","b",5,"c" logs
        // "abc5".
        builder.append(prefix).append(message).append(suffix).append(value);
        Logger.i(tag, builder.toString());
        // Returns a new empty builder, not the one that was logged.
        return new StringBuilder();
    }
}
