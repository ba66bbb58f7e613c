/*
 * Groups PetNewFeedPlanInfo entries under an enable value that starts at 1 and a repeat value that
 * starts at 0. The list starts as an empty ArrayList, and getList returns that same list, so
 * adding through it changes this object.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PetNewFeedPlanList implements Serializable {

    private int enable = 1; //开关
    private int repeat = 0;
    private List<PetNewFeedPlanInfo> list = new ArrayList<>();



    public int getEnable() {
        return enable;
    }


    public List<PetNewFeedPlanInfo> getList() {
        return list;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }


    public void setList(List<PetNewFeedPlanInfo> list) {
        this.list = list;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || obj != null && obj.getClass() != this.getClass()) {
            return false;
        } else {
            PetNewFeedPlanList list = (PetNewFeedPlanList) obj;
            // The lists are compared element by element, in order, using
            // PetNewFeedPlanInfo.equals. The same two entries in swapped order make the objects
            // unequal, while two null lists count as equal.
            return this.enable == list.enable && this.repeat == list.repeat && Objects.equals(this.list, list.list);
        }

    }
}
