package com.norvidor.ble.fastcon.light.fenrofen.ui.view;

/**
 * Offset of the DirectionView ball from the pad centre, in pixels.
 */
public class Position {
    public float x;
    public float y;

    public Position() {
    }

    public Position(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
