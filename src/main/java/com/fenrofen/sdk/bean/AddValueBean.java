/*
 * Serializable holder for one value-added service capability: its type code, whether it is
 * switched on, and an AddValueContent giving maximum and used space.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * 增值服务的能力
 */
public class AddValueBean implements Serializable {
    private int capsType; // 业务类型
    private boolean enable; // 业务类型是否启用，true启用，false未启用
    /**
     * Null unless set, so read it with a null check before reading the limits.
     */
    private AddValueContent content; // 最大值及当前已使用空间

    public int getCapsType() {
        return capsType;
    }

    public void setCapsType(int capsType) {
        this.capsType = capsType;
    }

    public AddValueContent getContent() {
        return content;
    }

    public void setContent(AddValueContent content) {
        this.content = content;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
