/*
 * Timer task type codes from 0 to 4: COMMON 0, DELAY 1, PERIOD 2, CYCLE 3 and RANDOM 4.
 */
package cn.com.broadlink.sdk.constants.controller;

public class BLDeviceTaskType {
    public static final int COMMON_TIMER_TASK = 0;
    public static final int CYCLE_TIMER_TASK = 3;
    public static final int DELAY_TIMER_TASK = 1;
    public static final int PERIOD_TIMER_TASK = 2;
    public static final int RANDOM_TIMER_TASK = 4;
}
