/*
 * Maps pan-tilt-zoom control commands to integer codes held in type. Code 10 stops motion, and 11
 * to 18 move in eight directions. Codes 19 to 24 adjust iris, focus and zoom, 25 to 30 manage
 * cruise points, and 31 to 35 cover auto scan, wiper and light. A second group, coded 100 to 105,
 * handles lifting, yaw angle, full turns, axis offsets and calibration. type is a var, and each
 * constant is a single shared instance, so a reassignment is seen by every user.
 */
package com.xc.august.ipc.util

enum class PtzCtrlType constructor(var type: Int) {
    /**
     * 关闭云台运动
     */
   E_FUNC_VIDEO_PTZ_CTRL_STOP(10),

    /**
     * 向上
     */
    E_FUNC_VIDEO_PTZ_CTRL_MOVE_UP(11),
    /**
     * 向下
     */
    E_FUNC_VIDEO_PTZ_CTRL_MOVE_DOWN(12),
    /**
     * 向左
     */
    E_FUNC_VIDEO_PTZ_CTRL_MOVE_LEFT(13),
    /**
     * 向右
     */
    E_FUNC_VIDEO_PTZ_CTRL_MOVE_RIGHT(14),
    /**
     * 向左上
     */
    E_FUNC_VIDEO_PTZ_CTRL_MOVE_UPLEFT(15),
    /**
     * 向左下
     */
    E_FUNC_VIDEO_PTZ_CTRL_MOVE_DOWNLEFT(16),
    /**
     * 向右上
     */
    E_FUNC_VIDEO_PTZ_CTRL_MOVE_UPRIGHT(17),
    /**
     * 向右下
     */
    E_FUNC_VIDEO_PTZ_CTRL_MOVE_DOWNRIGHT(18),
    /**
     * 增大光圈
     */
    E_FUNC_VIDEO_PTZ_CTRL_IRIS_IN(19),
    /**
     * 减小光圈
     */
    E_FUNC_VIDEO_PTZ_CTRL_IRIS_OUT(20),
    /**
     * 对焦+
     */
    E_FUNC_VIDEO_PTZ_CTRL_FOCUS_ON(21),
    /**
     * 对焦-
     */
    E_FUNC_VIDEO_PTZ_CTRL_FOCUS_OUT(22),

    /**
     * 变倍+
     */
    E_FUNC_VIDEO_PTZ_CTRL_ZOOM_IN(23),
    /**
     * 变倍-
     */
    E_FUNC_VIDEO_PTZ_CTRL_ZOOM_OUT(24),
    /**
     * 开始巡航设置
     */
    E_FUNC_VIDEO_PTZ_CTRL_BEGIN_CRUISE_SET(25),
    /**
     * 设置巡航点
     */
    E_FUNC_VIDEO_PTZ_CTRL_SET_CRUISE(26),
    /**
     * 结束巡航点设置
     */
    E_FUNC_VIDEO_PTZ_CTRL_END_CRUISE_SET(27),
    /**
     * 开始巡航
     */
    E_FUNC_VIDEO_PTZ_CTRL_CALL_CRUISE(28),
    /**
     * 删除指定巡航点
     */
    E_FUNC_VIDEO_PTZ_CTRL_DELETE_CRUISE(29),
    /**
     * 停止巡航
     */
    E_FUNC_VIDEO_PTZ_CTRL_STOP_CRUISE(30),

    /**
     * 开始自动扫描
     */
    E_FUNC_VIDEO_PTZ_CTRL_AUTO_SCAN(31),

    /**
     * 开启雨刷
     */
    E_FUNC_VIDEO_PTZ_CTRL_RAINBRUSH_START(32),
    /**
     * 关闭雨刷
     */
    E_FUNC_VIDEO_PTZ_CTRL_RAINBRUSH_STOP(33),
    /**
     * 开启灯光
     */
    E_FUNC_VIDEO_PTZ_CTRL_LIGHT_ON(34),
    /**
    * 关闭灯光
    */
    E_FUNC_VIDEO_PTZ_CTRL_LIGHT_OFF(35),

    /**
     * 36 is one past the highest standard code, 35; the second group starts its numbering
     * separately at 100.
     */
    E_FUNC_VIDEO_PTZ_CTRL_MAX(36),



    /**
     *linklemo命令收发处理：举机
     */
    E_FUNC_LINKLEMO_PTZ_LNG_LAT(100),

    /**
     *linklemo命令收发处理：调整相位角
     */
    LINKLEMO_PTZ_YAW_ANGLE(101),

    /**
     *linklemo命令收发处理：360度转圈
     */
    LINKLEMO_PTZ_TURN(102),

    /**
     *linklemo命令收发处理：微调方向(输入xy轴偏移)
     */
    LINKLEMO_PTZ_AXIS(103),

    /**
     *linklemo命令收发处理：唤醒机芯开始自动校准
     */
    LINKLEMO_PTZ_AUTOCAL(104),

    /**
     *linklemo命令收发处理：开启手动校准
     */
    LINKLEMO_PTZ_MANUALCAL(105);


}
