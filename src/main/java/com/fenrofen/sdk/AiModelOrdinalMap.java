/*
 * Builds a lookup table from each AiModel constant's ordinal to a small case number, so code can
 * switch on the array value instead of on the enum. The table is filled once, in the static
 * initializer, when the class first loads.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.AiModel;

/**
 * Switch table that maps {@link AiModel} ordinals to case indices.
 */
public abstract class AiModelOrdinalMap {
    /**
     * Sized to the number of enum constants; an ordinal that gets no assignment below keeps the
     * default 0.
     */
    public static final int[] $SwitchMap$com$fenrofen$sdk$bean$AiModel = new int[AiModel.values().length];

    static {
        // Each entry has its own try, so a constant missing at run time (NoSuchFieldError) skips
        // only that entry; PERSON maps to 1 and ANIMAL to 7.
        try {
            $SwitchMap$com$fenrofen$sdk$bean$AiModel[AiModel.PERSON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenrofen$sdk$bean$AiModel[AiModel.PET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenrofen$sdk$bean$AiModel[AiModel.CAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenrofen$sdk$bean$AiModel[AiModel.PACKAGE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenrofen$sdk$bean$AiModel[AiModel.FIRE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenrofen$sdk$bean$AiModel[AiModel.BICYCLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fenrofen$sdk$bean$AiModel[AiModel.ANIMAL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
