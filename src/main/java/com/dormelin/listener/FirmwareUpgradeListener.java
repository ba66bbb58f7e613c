package com.dormelin.listener;

/**
 * Upgrade callbacks; state codes move from STATE_INIT to STATE_TRANSFER to STATE_UPGRADE, and
 * onSuccess or onFail ends the sequence.
 */
public interface FirmwareUpgradeListener {

    int STATE_INIT = 0;
    int STATE_TRANSFER = 1;
    int STATE_UPGRADE = 2;

    /**
     *  升级状态变化
     *  0:初始状态---1:传输中-----2:正在升级中
     * @param oldState
     * @param newState
     */
    void onStateChanged(int oldState,int newState);

    /**
     *  升级的进度
     * @param progress 0~100
     */
    default void onUpgradeProgress(int progress){

    }

    /**
     *  传输进度
     * @param progress 0~100
     */
    void onTransferProgress(int progress);
    /**
     *  升级成功
     */
    void onSuccess();
    /**
     *  升级失败
     */
    void onFail();
}
