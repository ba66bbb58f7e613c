/*
 * Serializable record of one AI detection whose public fields callers read and write directly. It
 * also holds string constants naming detection categories; the class has no methods.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class AiVideoInfo implements Serializable {
    public int left;
    public int top;
    public int width;
    public int height;
    /**
     * pts is kept as a String and score as a double with no accessor, so any parsing or range
     * check falls to the code that fills or reads these fields; the four int fields default to 0
     * when never set.
     */
    public String pts;
    public double score;
    public boolean isAiCustomerTag;
    public String name;
    public String frame;
    public String event;

    /**
     * Several constant names differ from their values, e.g. PERSON is "people", CRY is "babycry"
     * and ANIMAL is "wild_animal", so compare incoming strings against the constants with equals
     * rather than spelling values from the names.
     */
    public static final String PACKAGE = "package";
    public static final String PERSON = "people";
    public static final String CAR = "car";
    public static final String BICYCLE = "bicycle";
    public static final String BABY = "baby";
    public static final String CRY = "babycry";
    public static final String BARK = "dogbark";
    public static final String FALL = "fall";
    public static final String FIRE = "fire";
    public static final String GLASS_BROKEN = "glassbroken";
    public static final String WILD_BOAR = "wild_boar";
    public static final String TURKEY = "turkey";
    public static final String PET = "pet";
    public static final String BIRD = "bird";
    public static final String WILD_CAT = "wild_cat";
    public static final String SMOKE_FIRE = "smokefire";
    public static final String DEER = "deer";
    public static final String SHOT = "shot";
    public static final String ANIMAL = "wild_animal";
    public static final String BABY_COVER_FACE = "babyfaceocc"; //面部被遮挡
    public static final String BABY_LIE_DOWN = "babyfacedown"; //趴睡
    public static final String BABY_SMILE = "babysmile";       //笑脸
    public static final String WOLF = "wolf";                 //狼
    public static final String BEAR = "bear";                 //熊
}
