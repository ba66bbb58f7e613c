/*
 * Extends the color-and-fixed-flag circle entry with an extra int w, which defaults to 0.
 */
package com.norvidor.ble.fastcon.light.bean;

public class ClassicCwBean extends BaseCircleBean{
    public int w =0;

    public ClassicCwBean() {
    }

    /**
     * The argument order is w first, then color; isFixed stays false.
     */
    public ClassicCwBean(int w,int c) {
        this.w = w;
        this.color = c;
    }

    public ClassicCwBean(int w,int color, boolean isFixed) {
        super(color, isFixed);
        this.w = w;
    }

}
