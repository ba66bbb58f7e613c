/*
 * Carries one public levelType string, null until a caller assigns it.
 */
package com.norvidor.ble.fastcon.light.fenrofen.event;

/**
 * 清晰度变更通知事件
 */
public class OnLevelChangeEvent {

    public String levelType;

}
