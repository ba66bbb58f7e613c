/*
 * Holds a time string, a count that starts at 1 and a push flag that starts at 0, and compares
 * instances by value. Two instances are equal only when all three fields match.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.Objects;

public class PetNewFeedPlanInfo implements Serializable {
    private String time; //时间
    private int count = 1; //次数
    private int msg_enable = 0; //推送

    public int getCount() {
        return count;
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

    public void setMsg_enable(int msg_enable) {
        this.msg_enable = msg_enable;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The getClass test means an instance of a subclass is never equal to this class.
        // Objects.equals makes a null time on both sides count as equal.
        if (obj == null || obj != null && obj.getClass() != this.getClass()) {
            return false;
        } else {
            PetNewFeedPlanInfo info = (PetNewFeedPlanInfo) obj;
            return Objects.equals(this.time, info.time) && this.count == info.count && this.msg_enable == info.msg_enable;
        }

    }
}
