/*
 * Gives each pan-tilt-zoom control command the integer code held in its type field. Codes 10 to 36
 * cover stop, movement, iris, focus, zoom, cruise, scan, rain brush and light. Codes 100 to 105
 * form a separate group. Because type is a var on a shared enum constant, changing it changes the
 * code everywhere that constant is used.
 */
package com.minotia.player

enum class InnerPtzCtrlType(var type: Int) {
    E_FUNC_VIDEO_PTZ_CTRL_STOP(10),
    E_FUNC_VIDEO_PTZ_CTRL_MOVE_UP(11),
    E_FUNC_VIDEO_PTZ_CTRL_MOVE_DOWN(12),
    E_FUNC_VIDEO_PTZ_CTRL_MOVE_LEFT(13),
    E_FUNC_VIDEO_PTZ_CTRL_MOVE_RIGHT(14),
    E_FUNC_VIDEO_PTZ_CTRL_MOVE_UPLEFT(15),
    E_FUNC_VIDEO_PTZ_CTRL_MOVE_DOWNLEFT(16),
    E_FUNC_VIDEO_PTZ_CTRL_MOVE_UPRIGHT(17),
    E_FUNC_VIDEO_PTZ_CTRL_MOVE_DOWNRIGHT(18),
    E_FUNC_VIDEO_PTZ_CTRL_IRIS_IN(19),
    E_FUNC_VIDEO_PTZ_CTRL_IRIS_OUT(20),
    E_FUNC_VIDEO_PTZ_CTRL_FOCUS_ON(21),
    E_FUNC_VIDEO_PTZ_CTRL_FOCUS_OUT(22),
    E_FUNC_VIDEO_PTZ_CTRL_ZOOM_IN(23),
    E_FUNC_VIDEO_PTZ_CTRL_ZOOM_OUT(24),

    /**
     * Codes 25 to 30 are the cruise commands.
     */
    E_FUNC_VIDEO_PTZ_CTRL_BEGIN_CRUISE_SET(25),
    E_FUNC_VIDEO_PTZ_CTRL_SET_CRUISE(26),
    E_FUNC_VIDEO_PTZ_CTRL_END_CRUISE_SET(27),
    E_FUNC_VIDEO_PTZ_CTRL_CALL_CRUISE(28),
    E_FUNC_VIDEO_PTZ_CTRL_DELETE_CRUISE(29),
    E_FUNC_VIDEO_PTZ_CTRL_STOP_CRUISE(30),
    E_FUNC_VIDEO_PTZ_CTRL_AUTO_SCAN(31),
    E_FUNC_VIDEO_PTZ_CTRL_RAINBRUSH_START(32),
    E_FUNC_VIDEO_PTZ_CTRL_RAINBRUSH_STOP(33),
    E_FUNC_VIDEO_PTZ_CTRL_LIGHT_ON(34),
    E_FUNC_VIDEO_PTZ_CTRL_LIGHT_OFF(35),
    /**
     * Code 36 sits one past LIGHT_OFF and closes the first group.
     */
    E_FUNC_VIDEO_PTZ_CTRL_MAX(36),


    E_FUNC_LINKLEMO_PTZ_LNG_LAT(100),
    LINKLEMO_PTZ_YAW_ANGLE(101),
    LINKLEMO_PTZ_TURN(102),
    LINKLEMO_PTZ_AXIS(103),			//转轴
    LINKLEMO_PTZ_AUTOCAL(104),		//自动校准
    LINKLEMO_PTZ_MANUALCAL(105),	//手动校准

}
