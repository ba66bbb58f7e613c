/*
 * EnjoyInfo groups three EnjoyBean slots (ai, cloud and fourG) with a cacheTime long. Each
 * EnjoyBean carries a bind count, a start and end time, a jump flag and an order number. Both
 * classes are plain accessors with no checks, so any slot may be null until it is set.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Serializable holder for three EnjoyBean entries. EnjoyBean implements Serializable as well, so
 * an EnjoyInfo with non-null entries can be serialized.
 */
public class EnjoyInfo implements Serializable {

    private EnjoyBean aiEnjoy;
    /**
     * cacheTime changes only through setCacheTime; nothing here reads the clock or compares
     * against it, so deciding staleness is left to callers.
     */
    private long cacheTime;
    private EnjoyBean cloudEnjoy;
    private EnjoyBean fourGEnjoy;

    public EnjoyBean getAiEnjoy() {
        return aiEnjoy;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public EnjoyBean getCloudEnjoy() {
        return cloudEnjoy;
    }

    public EnjoyBean getFourGEnjoy() {
        return fourGEnjoy;
    }

    public void setAiEnjoy(EnjoyBean aiEnjoy) {
        this.aiEnjoy = aiEnjoy;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setCloudEnjoy(EnjoyBean cloudEnjoy) {
        this.cloudEnjoy = cloudEnjoy;
    }

    public void setFourGEnjoy(EnjoyBean fourGEnjoy) {
        this.fourGEnjoy = fourGEnjoy;
    }

    /**
     * Being a static nested class, EnjoyBean can be created on its own as new
     * EnjoyInfo.EnjoyBean() and set into any slot, and the same instance may sit in more than one
     * slot.
     */
    public static class EnjoyBean implements Serializable {
        private int bindNum;
        private long endTime;
        /**
         * An unset jump reads false, bindNum reads 0 and orderNum reads null.
         */
        private boolean jump;
        private String orderNum;
        private long startTime;

        public int getBindNum() {
            return bindNum;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public long getStartTime() {
            return startTime;
        }

        public boolean isJump() {
            return jump;
        }

        public void setBindNum(int bindNum) {
            this.bindNum = bindNum;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setJump(boolean jump) {
            this.jump = jump;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}
