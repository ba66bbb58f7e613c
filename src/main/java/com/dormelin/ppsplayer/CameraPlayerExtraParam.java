package com.dormelin.ppsplayer;

/**
 *额外参数
 */
public enum CameraPlayerExtraParam {

    /**
     * 云端建议进行低频率获取画面，进行变焦,电动云台,无电池门铃，可以使用此参数，降低拉流帧率？
     */
    LOW_FPS
    ;
}
