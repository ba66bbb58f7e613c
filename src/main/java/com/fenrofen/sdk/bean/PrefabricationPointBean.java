/*
 * Carries one camera preset point as Gson maps it from JSON through the keys named in
 * @SerializedName, with a nested PtzDTO holding the p, t and v_id integers. Callers read and set
 * its state through plain getters and setters, and nothing here checks or links the values. Both
 * classes implement Serializable, so a filled-in point and its ptz can travel through Java
 * serialization as one object graph.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrefabricationPointBean implements Serializable {
    /**
     * type : 4
     * selected : true
     * url :
     * idx : 2
     * ptz : {"p":1000,"t":1800,"v_id":150}
     * isTemp : true
     */
//预置点类型 0--自定义 1-测温预置点(圆圈) 2--信任区域预置点（三角形）
    @SerializedName("type")
    private Integer type=0;
    @SerializedName("selected")
    private boolean selected;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("url")
    private String url;
    @SerializedName("idx")
    private Integer idx;
    /**
     * Null when the JSON has no ptz object, so callers of getPtz must check for null before
     * reading p, t or v_id.
     */
    @SerializedName("ptz")
    private PtzDTO ptz;
    @SerializedName("isTemp")
    private boolean isTemp;
    /**
     * The class declares no constructor, so Gson builds it through the implicit no-argument one.
     * That runs this initializer, so uid stays -1 when the JSON lacks the key.
     */
    @SerializedName("uid")
    private Integer uid=-1;
    private boolean check;
    private boolean isWatchPosition;//看守位置

    public Integer getIdx() {
        return idx;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public PtzDTO getPtz() {
        return ptz;
    }

    public Integer getType() {
        return type;
    }

    public Integer getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isTemp() {
        return isTemp;
    }

    public boolean isWatchPosition() {
        return isWatchPosition;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPtz(PtzDTO ptz) {
        this.ptz = ptz;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTemp(boolean temp) {
        isTemp = temp;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWatchPosition(boolean watchPosition) {
        isWatchPosition = watchPosition;
    }

    @Override
    public String toString() {
        // ptz prints through Object.toString because PtzDTO does not override it, so the output
        // shows the class name and hash rather than p, t and v_id.
        return "PrefabricationPointBean{" +
                "type=" + type +
                ", selected=" + selected +
                ", imageUrl='" + imageUrl + '\'' +
                ", url='" + url + '\'' +
                ", idx=" + idx +
                ", ptz=" + ptz +
                ", isTemp=" + isTemp +
                ", uid=" + uid +
                '}';
    }

    /**
     * Must stay Serializable, or serializing an outer point with a non-null ptz throws
     * NotSerializableException.
     */
    public static class PtzDTO implements Serializable{
        /**
         * p : 1000
         * t : 1800
         * v_id : 150
         */
        @SerializedName("p")
        private Integer p;
        @SerializedName("t")
        private Integer t;
        /**
         * Maps the JSON key v_id. Like p and t it is a boxed Integer and is null when its key is
         * absent, so unboxing it into an int would throw NullPointerException.
         */
        @SerializedName("v_id")
        private Integer vId;

        public Integer getP() {
            return p;
        }

        public Integer getT() {
            return t;
        }

        public Integer getVId() {
            return vId;
        }

        public void setP(Integer p) {
            this.p = p;
        }

        public void setT(Integer t) {
            this.t = t;
        }

        public void setVId(Integer vId) {
            this.vId = vId;
        }
    }
}
