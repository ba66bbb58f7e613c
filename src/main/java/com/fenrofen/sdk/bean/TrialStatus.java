/*
 * Carries two integer status values, one for AI and one for cloud, as a mutable serializable bean;
 * both read 0 until a setter runs.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class TrialStatus implements Serializable{

    private int aiStatus;
    private int cloudStatus;

    public int getAiStatus() {
        return aiStatus;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public void setAiStatus(int aiStatus) {
        this.aiStatus = aiStatus;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }
}
