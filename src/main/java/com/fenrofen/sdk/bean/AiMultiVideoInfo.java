/*
 * Serializable grouping of detection entries under one camera ID. Unlike AiInfo's list, result has
 * no initializer and stays null until set.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class AiMultiVideoInfo implements Serializable {

    private String cameraID;
    private List<AiMultiLocationInfo> result;

    public String getCameraID() {
        return cameraID;
    }

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public List<AiMultiLocationInfo> getResult() {
        return result;
    }

    public void setResult(List<AiMultiLocationInfo> result) {
        this.result = result;
    }
}
