/*
 * Exposes a DirectionView's position as an animatable Property, letting an animator read and write
 * it through getPosition and setPosition.
 */
package com.norvidor.ble.fastcon.light.fenrofen.ui.view;

import android.util.Property;

/**
 * 方向偏移
 */
public class PositionProperty extends Property<DirectionView, Position> {

    public PositionProperty(String name) {
        super(Position.class, name);
    }

    @Override
    public Position get(DirectionView object) {
        return object.getPosition();
    }

    @Override
    public void set(DirectionView object, Position value) {
        object.setPosition(value);
    }
}
