package com.dormelin.ppsplayer;

/**
 * Translates a timestamp into display text.
 */
public interface TimestampTranslator {
    /**
     * Converts a play time in milliseconds into display text.
     */
    String translate2string(long curPlayTimeMs);
}
