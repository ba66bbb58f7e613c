/*
 * Holds a camera's time zone in a public field that starts as null.
 */
package com.dormelin.ppsplayer;

import java.util.TimeZone;

public class InternalCameraInfo {

    /**
     * 时区
     */
    public TimeZone timeZone;


    public InternalCameraInfo() {
    }
}
