/*
 * Gson-mapped settings for a buzzer and a prompt light, each described by an enable, a type and a
 * duration int. Every annotation repeats its field name, so renaming a field keeps the JSON key
 * unchanged.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class PetWarningBean {

    /**
     * All six fields are ints; a key missing from the JSON leaves its field at 0, which reads the
     * same as an explicit 0.
     */
    @SerializedName("buzzerDuration")
    private int buzzerDuration;
    @SerializedName("buzzerEnable")
    private int buzzerEnable;
    @SerializedName("buzzerType")
    private int buzzerType;
    /**
     * The prompt light trio mirrors the buzzer trio. No code links enable to type or duration, so
     * a duration can be set while enable is 0.
     */
    @SerializedName("promptLightDuration")
    private int promptLightDuration;
    @SerializedName("promptLightEnable")
    private int promptLightEnable;
    @SerializedName("promptLightType")
    private int promptLightType;

    public int getBuzzerDuration() {
        return buzzerDuration;
    }

    public int getBuzzerEnable() {
        return buzzerEnable;
    }

    public int getBuzzerType() {
        return buzzerType;
    }

    public int getPromptLightDuration() {
        return promptLightDuration;
    }

    public int getPromptLightEnable() {
        return promptLightEnable;
    }

    public int getPromptLightType() {
        return promptLightType;
    }

    public void setBuzzerDuration(int buzzerDuration) {
        this.buzzerDuration = buzzerDuration;
    }

    public void setBuzzerEnable(int buzzerEnable) {
        this.buzzerEnable = buzzerEnable;
    }

    public void setBuzzerType(int buzzerType) {
        this.buzzerType = buzzerType;
    }

    public void setPromptLightDuration(int promptLightDuration) {
        this.promptLightDuration = promptLightDuration;
    }

    public void setPromptLightEnable(int promptLightEnable) {
        this.promptLightEnable = promptLightEnable;
    }

    public void setPromptLightType(int promptLightType) {
        this.promptLightType = promptLightType;
    }
}
