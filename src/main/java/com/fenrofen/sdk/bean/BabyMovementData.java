/*
 * Groups two int counts, bodyMoveCount and downSleepCount, with a list of nested Date entries.
 * Each Date holds the two strings t and type.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class BabyMovementData {
    private int bodyMoveCount;
    private List<Date> dateList;
    private int downSleepCount;

    public int getBodyMoveCount() {
        return bodyMoveCount;
    }

    public List<Date> getDateList() {
        return dateList;
    }

    public int getDownSleepCount() {
        return downSleepCount;
    }

    public void setBodyMoveCount(int bodyMoveCount) {
        this.bodyMoveCount = bodyMoveCount;
    }

    public void setDateList(List<Date> dateList) {
        this.dateList = dateList;
    }

    public void setDownSleepCount(int downSleepCount) {
        this.downSleepCount = downSleepCount;
    }

    /**
     * This nested Date shadows java.util.Date inside this file; other classes name it
     * BabyMovementData.Date, as BabyOverviewData does.
     */
    public static class Date {
        private String t;
        private String type;

        public String getT() {
            return t;
        }

        public String getType() {
            return type;
        }

        public void setT(String t) {
            this.t = t;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
