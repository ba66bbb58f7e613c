/*
 * Carries the same time, count and push values as PetNewFeedPlanInfo, plus its own enable value.
 * All its ints start at 0, and with no equals of its own, two copies compare by identity.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class PetTodayFeedPlanData implements Serializable {
    private String time; //时间
    private int enable; //开关
    private int count; //次数
    private int msg_enable; //推送

    public int getCount() {
        return count;
    }

    public int getEnable() {
        return enable;
    }

    public int getMsg_enable() {
        return msg_enable;
    }

    public String getTime() {
        return time;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setMsg_enable(int msg_enable) {
        this.msg_enable = msg_enable;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
