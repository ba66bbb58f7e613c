/*
 * Maps a device configuration JSON object through Gson. Most top-level keys are numeric strings,
 * so the Java field names are the only readable labels. Scalars are ints; key 141 nests a
 * SmartDetDTO whose TypeDTO holds one int per named category, and key 144 holds an array of
 * SmartDetDeploymentTimeDTO start and stop pairs. The classes store values through getters and
 * setters, and each toString builds a one-line text dump that embeds the inner objects' own
 * toString output.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PairConfigBean {

    /**
     * The annotation value, not the field name, decides the JSON key. Renaming a field therefore
     * leaves parsing intact, while editing a number here changes which key is read and written.
     */
    @SerializedName("332")
    private int deviceResolution;
    @SerializedName("305")
    private int imageQuality;
    @SerializedName("227")
    private int imageRate;
    @SerializedName("346")
    private int longDistanceSensitivity;
    @SerializedName("340")
    private int longDistanceSwitch;
    @SerializedName("102")
    private int rotateEnable;
    /**
     * v_id is the only top-level key that is a word rather than a number.
     */
    @SerializedName("v_id")
    private int vId;
    /**
     * Key 141 is a nested JSON object; when it is absent, Gson leaves this field null, so
     * getSmartDetDTO can return null.
     */
    @SerializedName("141")
    private SmartDetDTO smartDetDTO;
    /**
     * Key 144 is a JSON array; an absent key leaves null here rather than an empty list.
     */
    @SerializedName("144")
    private List<SmartDetDeploymentTimeDTO> smartDetDeploymentTime;
    /**
     * An int field whose key is absent stays at 0, which reads the same as an explicit 0.
     */
    @SerializedName("142")
    private int smartDetFrame;
    @SerializedName("143")
    private int smartDetSensitivity;

    public int getDeviceResolution() {
        return deviceResolution;
    }

    public int getImageQuality() {
        return imageQuality;
    }

    public int getImageRate() {
        return imageRate;
    }

    public int getLongDistanceSensitivity() {
        return longDistanceSensitivity;
    }

    public int getLongDistanceSwitch() {
        return longDistanceSwitch;
    }

    public int getRotateEnable() {
        return rotateEnable;
    }

    public SmartDetDTO getSmartDetDTO() {
        return smartDetDTO;
    }

    /**
     * This accessor pair carries a DTO suffix that the field lacks. Gson reads and writes the
     * field directly, so these method names play no part in the mapping.
     */
    public List<SmartDetDeploymentTimeDTO> getSmartDetDeploymentTimeDTO() {
        return smartDetDeploymentTime;
    }

    public int getSmartDetFrame() {
        return smartDetFrame;
    }

    public int getSmartDetSensitivity() {
        return smartDetSensitivity;
    }

    public int getVId() {
        return vId;
    }

    public void setDeviceResolution(int deviceResolution) {
        this.deviceResolution = deviceResolution;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public void setImageRate(int imageRate) {
        this.imageRate = imageRate;
    }

    public void setLongDistanceSensitivity(int longDistanceSensitivity) {
        this.longDistanceSensitivity = longDistanceSensitivity;
    }

    public void setLongDistanceSwitch(int longDistanceSwitch) {
        this.longDistanceSwitch = longDistanceSwitch;
    }

    public void setRotateEnable(int rotateEnable) {
        this.rotateEnable = rotateEnable;
    }

    public void setSmartDetDTO(SmartDetDTO smartDetDTO) {
        this.smartDetDTO = smartDetDTO;
    }

    /**
     * The list is stored as passed, so later changes to the caller's list show through this
     * object.
     */
    public void setSmartDetDeploymentTimeDTO(List<SmartDetDeploymentTimeDTO> smartDetDeploymentTime) {
        this.smartDetDeploymentTime = smartDetDeploymentTime;
    }

    public void setSmartDetFrame(int smartDetFrame) {
        this.smartDetFrame = smartDetFrame;
    }

    public void setSmartDetSensitivity(int smartDetSensitivity) {
        this.smartDetSensitivity = smartDetSensitivity;
    }

    public void setVId(int vId) {
        this.vId = vId;
    }

    /**
     * Fields appear in an order fixed here rather than declaration order, and null nested values
     * print as the word null.
     */
    public String toString() {
        return "PairConfigBean{vId=" + this.vId + ", rotateEnable=" + this.rotateEnable + ", smartDetDTO=" + this.smartDetDTO + ", smartDetFrame=" + this.smartDetFrame + ", smartDetSensitivity=" + this.smartDetSensitivity + ", smartDetDeploymentTime=" + this.smartDetDeploymentTime + ", imageRate=" + this.imageRate + ", imageQuality=" + this.imageQuality + ", deviceResolution=" + this.deviceResolution + ", longDistanceSwitch=" + this.longDistanceSwitch + ", longDistanceSensitivity=" + this.longDistanceSensitivity + '}';
    }

    /**
     * Object under key 141, made of an enable int and a type object holding per-category ints.
     */
    public static class SmartDetDTO {
        @SerializedName("enable")
        private int enable;
        /**
         * type is a nested object, not a number; when it is absent this stays null, and toString
         * then prints null.
         */
        @SerializedName("type")
        private TypeDTO type;

        public int getEnable() {
            return this.enable;
        }

        public TypeDTO getType() {
            return this.type;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public void setType(TypeDTO type) {
            this.type = type;
        }

        public String toString() {
            return "SmartDetDTO{enable=" + this.enable + ", type=" + this.type + '}';
        }

        /**
         * Seven int fields keyed by plain words; each absent word leaves its field at 0.
         */
        public static class TypeDTO {
            @SerializedName("animal")
            private int animal;
            @SerializedName("bicycle")
            private int bicycle;
            @SerializedName("car")
            private int car;
            @SerializedName("fire")
            private int fire;
            /**
             * package is a Java keyword, so the field is named packageX while the annotation keeps
             * package as the JSON key.
             */
            @SerializedName("package")
            private int packageX;
            @SerializedName("person")
            private int person;
            @SerializedName("pet")
            private int pet;

            public int getAnimal() {
                return this.animal;
            }

            public int getBicycle() {
                return this.bicycle;
            }

            public int getCar() {
                return this.car;
            }

            public int getFire() {
                return this.fire;
            }

            public int getPackageX() {
                return this.packageX;
            }

            public int getPerson() {
                return this.person;
            }

            public int getPet() {
                return this.pet;
            }

            public void setAnimal(int animal) {
                this.animal = animal;
            }

            public void setBicycle(int bicycle) {
                this.bicycle = bicycle;
            }

            public void setCar(int car) {
                this.car = car;
            }

            public void setFire(int fire) {
                this.fire = fire;
            }

            public void setPackageX(int packageX) {
                this.packageX = packageX;
            }

            public void setPerson(int person) {
                this.person = person;
            }

            public void setPet(int pet) {
                this.pet = pet;
            }

            public String toString() {
                return "TypeDTO{person=" + this.person + ", pet=" + this.pet + ", car=" + this.car + ", packageX=" + this.packageX + ", fire=" + this.fire + ", bicycle=" + this.bicycle + '}';
            }
        }
    }

    /**
     * One element of the key-144 array, holding start_time and stop_time as raw strings; nothing
     * here parses them or checks their format or order.
     */
    public static class SmartDetDeploymentTimeDTO {
        @SerializedName("start_time")
        private String startTime;
        @SerializedName("stop_time")
        private String stopTime;

        public String getStartTime() {
            return this.startTime;
        }

        public String getStopTime() {
            return this.stopTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStopTime(String stopTime) {
            this.stopTime = stopTime;
        }

        /**
         * Both values are wrapped in single quotes, so a null prints as 'null' and an empty string
         * shows as ''.
         */
        public String toString() {
            return "SmartDetDeploymentTimeDTO{" + "startTime='" + this.startTime + '\'' + ", stopTime='" + this.stopTime + '\'' + '}';
        }
    }
}
