package com.fenrofen.sdk.common;

/**
 * 存储策略
 */
public interface StorageType {

    /**
     * 活动存储
     */
    int EVENT = 0;

    /**
     * 连续存储
     */
    int CONTINUE = 1;
}
