package com.norvidor.ble.fastcon.light.fenrofen.event;

/**
 * 摄像头登录通知事件
 */
public class OnCameraLoginEvent {
}
