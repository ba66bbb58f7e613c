/*
 * Carries a color int and an isFixed flag, which stay 0 and false when the no-argument constructor
 * is used.
 */
package com.norvidor.ble.fastcon.light.bean;

public class BaseCircleBean {
    public boolean isFixed;

    public int color;

    public BaseCircleBean() {
    }

    public BaseCircleBean(int color) {
        this.color = color;
    }

    public BaseCircleBean(int color, boolean isFixed) {
        this.color = color;
        this.isFixed = isFixed;
    }
}
