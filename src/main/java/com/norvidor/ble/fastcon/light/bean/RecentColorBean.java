package com.norvidor.ble.fastcon.light.bean;

/**
 * A colour entry that also stores an angle. Only the angle-and-colour constructor sets the angle;
 * every other constructor leaves it at 999.
 */
public class RecentColorBean extends BaseCircleBean {
    public float angle = 999;

    public RecentColorBean() {
    }

    public RecentColorBean(float angle, int color) {
        this.angle = angle;
        // color is inherited from BaseCircleBean and assigned directly here, without calling a
        // superclass constructor that takes it.
        this.color = color;
    }

    public RecentColorBean(int color) {
        super(color);
    }

    public RecentColorBean(int color, boolean selected) {
        super(color,selected);
    }
}
