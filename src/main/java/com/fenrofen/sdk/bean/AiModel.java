/*
 * Lists the AI detection categories and maps each to three spellings: a short type name, a cloud
 * tag and a local tag. Each mapping is a switch that falls back to "person" for any constant it
 * does not list, so an unmapped category reads as person without error.
 */
package com.fenrofen.sdk.bean;

/**
 * AI model types
 */
public enum AiModel {
    PERSON,
    PET,
    CAR,
    PACKAGE,
    CRY,
    BARK,
    WILD_ANIMAL,
    BIRDS,
    SHOT,
    GLASS_BROKEN,
    BABY_LIE_DOWN,
    BABY_COVER_FACE,
    BABY_SMILE,
    BABY,
    DEER,
    TURKEY,
    WOLF,
    BEAR,
    WILD_CAT,
    WILD_BOAR,
    FIRE,
    SMOKE_FIRE,
    FALL,
    BICYCLE,
    ANIMAL
    ;

    /**
     * Covers eleven constants. SHOT, FALL, SMOKE_FIRE and the baby and named-animal constants all
     * return "person". WILD_ANIMAL and ANIMAL both give "animal", so the result cannot be mapped
     * back to a single constant.
     */
    public String getStringType() {
        switch (this) {
            case PERSON:
                return "person";
            case PET:
                return "pet";
            case CAR:
                return "car";
            case PACKAGE:
                return "package";
            case CRY:
                return "cry";
            case BARK:
                return "bark";
            case WILD_ANIMAL:
                return "animal";
            case BIRDS:
                return "bird";
            case BICYCLE:
                return "bicycle";
            case FIRE:
                return "fire";
            case ANIMAL:
                return "animal";
        }
        return "person";
    }

    /**
     * Lists every constant except BICYCLE and ANIMAL, which both fall back to "person". These tags
     * match the JSON keys of AiAnalyzeProjectBean.ProjectsDTO; for example, PACKAGE gives
     * "packageAi" and WILD_ANIMAL gives "wild_animal".
     */
    public String getCloudTag() {
        switch (this) {
            case PERSON:
                return "person";
            case PET:
                return "pet";
            case CAR:
                return "car";
            case PACKAGE:
                return "packageAi";
            case CRY:
                return "cry";
            case BARK:
                return "bark";
            case WILD_ANIMAL:
                return "wild_animal";
            case BIRDS:
                return "bird";
            case FIRE:
                return "fire";
            case SHOT:
                return "shot";
            case GLASS_BROKEN:
                return "glassbroken";
            case BABY_COVER_FACE:
                return "baby_cover_face";
            case BABY_LIE_DOWN:
                return "baby_lie_down";
            case BABY_SMILE:
                return "babysmile";
            case BABY:
                return "baby";
            case DEER:
                return  "deer";
            case TURKEY:
                return "turkey";
            case WOLF:
                return "wolf";
            case BEAR:
                return  "bear";
            case WILD_CAT:
                return "wild_cat";
            case WILD_BOAR:
                return "wild_boar";
            case SMOKE_FIRE:
                return "smokefire";
            case FALL:
                return "fall";
        }
        return "person";
    }

    /**
     * Lists all 25 constants, so the trailing "person" is reached only by a constant added without
     * its own case. It differs from the cloud tag in three places: PACKAGE gives "package",
     * WILD_ANIMAL gives "wildlife" and BIRDS gives "birds".
     */
    public String getLocalTag() {
        switch (this) {
            case PERSON:
                return "person";
            case PET:
                return "pet";
            case CAR:
                return "car";
            case PACKAGE:
                return "package";
            case CRY:
                return "cry";
            case BARK:
                return "bark";
            case WILD_ANIMAL:
                return "wildlife";
            case BIRDS:
                return "birds";
            case BICYCLE:
                return "bicycle";
            case FIRE:
                return "fire";
            case ANIMAL:
                return "animal";
            case SHOT:
                return "shot";
            case GLASS_BROKEN:
                return "glassbroken";
            case BABY_COVER_FACE:
                return "baby_cover_face";
            case BABY_LIE_DOWN:
                return "baby_lie_down";
            case BABY_SMILE:
                return "babysmile";
            case BABY:
                return "baby";
            case DEER:
                return  "deer";
            case TURKEY:
                return "turkey";
            case WOLF:
                return "wolf";
            case BEAR:
                return  "bear";
            case WILD_CAT:
                return "wild_cat";
            case WILD_BOAR:
                return "wild_boar";
            case SMOKE_FIRE:
                return "smokefire";
            case FALL:
                return "fall";
        }
        return "person";
    }
}
