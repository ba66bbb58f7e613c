/*
 * Serializable pair of ints giving a capability's maximum space and the amount already used. For
 * example, maxVal 100 with curUsedVal 30 leaves 70.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class AddValueContent implements Serializable {
    private int curUsedVal; // 已使用的空间
    private int maxVal; // 最大空间

    public int getCurUsedVal() {
        return curUsedVal;
    }

    public void setCurUsedVal(int curUsedVal) {
        this.curUsedVal = curUsedVal;
    }

    public int getMaxVal() {
        return maxVal;
    }

    public void setMaxVal(int maxVal) {
        this.maxVal = maxVal;
    }
}
