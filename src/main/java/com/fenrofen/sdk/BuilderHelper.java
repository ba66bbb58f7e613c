package com.fenrofen.sdk;

/**
 * StringBuilder 辅助类
 */
public abstract class BuilderHelper {
    
    /**
     * 使用 StringBuilder 连续追加多个字符串
     * 
     * @param builder StringBuilder 实例
     * @param s1 第一个字符串
     * @param s2 第二个字符串
     * @param s3 第三个字符串
     * @param s4 第四个字符串
     * @return StringBuilder
     */
    public static StringBuilder appendAll(StringBuilder builder, String s1, String s2, 
            String s3, String s4) {
        // Appends the strings in argument order and returns the same builder that was passed in.
        return builder.append(s1).append(s2).append(s3).append(s4);
    }
}
