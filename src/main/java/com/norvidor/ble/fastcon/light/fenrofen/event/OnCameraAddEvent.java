package com.norvidor.ble.fastcon.light.fenrofen.event;

/**
 * 摄像头添加成功后通知事件
 */
public class OnCameraAddEvent {
}
