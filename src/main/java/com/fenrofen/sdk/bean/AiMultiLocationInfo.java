/*
 * Serializable, Gson-mapped entry for one detection: event and name strings plus a LocationDTO
 * box. Every box number, including the score, is kept as text, so callers must parse it, and a
 * null or non-numeric value fails only at that parse.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AiMultiLocationInfo implements Serializable {

    @SerializedName("location")
    private LocationDTO location;
    @SerializedName("event")
    private String event;
    @SerializedName("name")
    private String name;

    public LocationDTO getLocation() {
        return location;
    }

    public void setLocation(LocationDTO location) {
        this.location = location;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Holds left and top with width and height, unlike AiInfo.RectInfo, which stores four int
     * edges, so the two box types cannot be copied field for field.
     */
    public static class LocationDTO implements Serializable {

        @SerializedName("height")
        private String height;
        @SerializedName("left")
        private String left;
        /**
         * Text as well: a value such as "0.87" needs Double.parseDouble before it can be compared
         * with RectInfo's double score.
         */
        @SerializedName("score")
        private String score;
        @SerializedName("top")
        private String top;
        @SerializedName("width")
        private String width;

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getLeft() {
            return left;
        }

        public void setLeft(String left) {
            this.left = left;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }
}
