/*
 * Builds raw six-byte curtain motor frames and returns them as byte arrays, not hex strings: motor
 * moves, limit settings, a percent position, and day and night positions. Unset bytes stay zero.
 * 0xFF fills bytes 1 and 3 in motor and limit frames, and it also marks a non-private day or night
 * slot.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

public class BLECurtainHelper
{
    /**
     * 电机符合命令
     */
    public static class CurtainMotorStatus
    {
        public static final int up = 1;  // 上升
        public static final int down = 2;  // 下降
        public static final int pause = 3;  // 暂停
        public static final int best = 0x80;  // 最佳位置
        public static final int reverse = 0x0C;
    }


    /**
     * 窗帘极限符合命令
     */
    public static class CurtainLimit
    {
        public static final int setUpper = 1;  // 设置上限
        public static final int deleteUpper = 2;  // 删除上限
        public static final int setLower = 3;  // 设置下限
        public static final int deleteLower = 0x80;  // 删除下限
        public static final int third = 0x80;
        public static final int reset = 0x80;
    }

    /**
     * 控制上升、下降、暂停
     * @param cmd
     */
    public static byte[] genMotorCommand(int cmd)
    {
        byte[] curtainCommand = new byte[6];
        // cmd goes in byte 0 and bytes 1 and 3 are 0xFF, while bytes 2, 4 and 5 stay zero.
        curtainCommand[0] = (byte)cmd;
        curtainCommand[1] = (byte)0xFF;
        curtainCommand[3] = (byte)0xFF;
        return curtainCommand;
    }

    /**
     * 设置上下限
     * @param pos
     */
    public static byte[] genLimitCommand(int pos)
    {
        byte[] curtainCommand = new byte[6];
        curtainCommand[1] = (byte)0xFF;
        curtainCommand[3] = (byte)0xFF;
        curtainCommand[4] = (byte)pos;
        return curtainCommand;
    }

    /**
     * 设置百分位置
     * @param pos
     */
    public static byte[] genPercentCommand(int pos)
    {
        byte[] curtainCommand = new byte[6];
        // Only byte 1 holds the position, and a value above 255 keeps just its low eight bits.
        curtainCommand[1] = (byte)pos;
        return curtainCommand;
    }

    /**
     * 设置日夜位置
     * @param dayPos
     */
    public static byte[] genDayAndNightCommand(int dayPos, int nightPos, boolean isPrivateDay, boolean isPrivateNight)
    {
        byte[] curtainCommand = new byte[6];
        // A non-private day or night slot is sent as 0xFF instead of its position, so dayPos or
        // nightPos is ignored in that case.
        if(!isPrivateDay)
        {
            curtainCommand[1] = (byte)0xFF;
        }else{
            curtainCommand[1] = (byte)dayPos;
        }

        if(!isPrivateNight)
        {
            curtainCommand[3] = (byte)0xFF;
        }else{
            curtainCommand[3] = (byte)nightPos;
        }

        return curtainCommand;
    }

}
