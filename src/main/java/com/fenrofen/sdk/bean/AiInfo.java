/*
 * Serializable result of an AI detection: an image link plus a list of labeled boxes, each with
 * four int edges and a double score.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AiInfo implements Serializable {
    public String imgUrl;

    /**
     * Starts as an empty list rather than null, so boxes can be added right after construction.
     */
    public List<RectInfo> rectInfoList = new ArrayList<>();

    public static class RectInfo implements Serializable {
        public String name;
        public int left;
        public int right;
        public int bottom;
        public int top;
        public double score;
    }

    public static final String PERSON = "person";
    public static final String PET = "pet";
    public static final String CAR = "car";
    /**
     * Uses "packageAi", the cloud spelling, not the local tag "package" that AiModel gives.
     */
    public static final String PACKAGE = "packageAi";
    public static final String FIRE = "fire";
    public static final String BICYCLE = "bicycle";
    public static final String ANIMAL = "animal";

}
