package com.fenrofen.sdk.bean;

/**
 * Lists the two voice encodings, each tagged with a priority, a bit position and a player value.
 */
public enum VoiceEncodeType {
    /*0 -信令控制传播*/
    DEFAULT(0, 0, 0),
    /*1 -aac16k码流*/
    AAC16K(1, 1, 1);

    /**
     * 优先级
     */
    public final int priority;

    /**
     * 比特位的值
     */
    public final int bitIndex;

    /**
     * MrepPlayer的值
     */
    public final int mrPlayerValue;

    /**
     * DEFAULT sets all three numbers to 0 and AAC16K sets all three to 1. Because the numbers are
     * final, they are fixed per constant.
     */
    VoiceEncodeType(int priority, int bitIndex, int mrPlayerValue) {
        this.priority = priority;
        this.bitIndex = bitIndex;
        this.mrPlayerValue = mrPlayerValue;
    }
}
